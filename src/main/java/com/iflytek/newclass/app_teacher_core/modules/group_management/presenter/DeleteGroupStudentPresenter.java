package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupStudentRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupStudentResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetGroupStudentRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetGroupStudentResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeView;

import java.util.ArrayList;

/**
 * Presenter for GradeView that removes students from a group and reads the group's current member
 * ids.
 */
public class DeleteGroupStudentPresenter extends BasePresenter<GradeView> {

    /**
     * 构造函数
     *
     * @param view
     */
    public DeleteGroupStudentPresenter(GradeView view) {
        super(view);
    }

    /**
     * 删除标签组学生名单
     *
     * @param groupId      标签组id
     * @param studentInfos 学生名单
     */
    public void deleteGroupStudents(String groupId, ArrayList<StudentInfo> studentInfos) {
        // Uses the same id format as adding, with a comma after every id: ids 5 and 7 give
        // "[5,7,]", and an empty list gives "[]". studentInfos must not be null.
        StringBuffer m = new StringBuffer();
        m.append("[");
        for (StudentInfo studentInfo : studentInfos) {
            m.append(studentInfo.getStudentId());
            m.append(",");
        }
        m.append("]");
        DeleteGroupStudentRequest request = new DeleteGroupStudentRequest(groupId, m.toString());
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .deleteGroupStudent(request.getParams())).subscribe(new DeleteGroupStudentActPresenter$1(this, mView));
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
                        .getGroupStudent(request.getParams())).subscribe(new DeleteGroupStudentActPresenter$2(this, mView));
    }
}
