package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetGroupStudentRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetGroupStudentResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeDetailView;

/**
 * Presenter for GradeDetailView that only reads a group's member ids.
 */
public class LookGroupStudentPresenter extends BasePresenter<GradeDetailView> {

    /**
     * 构造函数
     *
     * @param view
     */
    public LookGroupStudentPresenter(GradeDetailView view) {
        super(view);
    }

    /**
     * 获取分组的学生
     *
     * @param groupId 分组id
     */
    public void getGroupStudents(String groupId) {
        GetGroupStudentRequest request = new GetGroupStudentRequest(groupId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getGroupStudent(request.getParams())).subscribe(new LookGroupStudentActPresenter$1(this, mView));
    }
}
