/*
 * Loads one group's members for GradeDetailView. getGroupStudents sends the group id through the
 * TeacherHomeworkApi service. GroupStudentObserver then flattens the nested reply into GradeInfo,
 * ClassInfo and StudentInfo models and passes only the first grade to showGrade, or null when
 * there are none. Failures go to showError with the ApiException.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetGroupStudentRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetGroupStudentResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeDetailView;
import java.util.ArrayList;
import java.util.List;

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
        // Each call builds a fresh request and subscribes a fresh observer. Nothing here cancels
        // an earlier request.
        GetGroupStudentRequest request = new GetGroupStudentRequest(groupId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getGroupStudent(request.getParams())).subscribe(new GroupStudentObserver(this, mView));
    }

    /**
     * Holds the presenter and hands the view helper to MvpDefaultObserver, whose mView field the
     * callbacks use.
     */
    private static class GroupStudentObserver extends MvpDefaultObserver<GetGroupStudentResponse, GradeDetailView>{
        final LookGroupStudentPresenter presenter;
        GroupStudentObserver(LookGroupStudentPresenter presenter, WeakReferenceHelper helper){
            super(helper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(GetGroupStudentResponse getGroupStudentResponse) {
            ArrayList<GradeInfo> gradeInfos = new ArrayList<>();
            // getResult() is read without a null check, so a reply with no result throws here. A
            // null or empty list at any level becomes an empty list.
            List<GetGroupStudentResponse.ResultBean.GradeListBean> gradeList = getGroupStudentResponse.getResult().getGradeList();
            if (gradeList != null && gradeList.size() > 0) {
                for (GetGroupStudentResponse.ResultBean.GradeListBean gradeListBean : gradeList) {
                    GradeInfo gradeInfo = new GradeInfo();
                    gradeInfo.setGradeId(gradeListBean.getGradeId());
                    gradeInfo.setName(gradeListBean.getName());

                    List<GetGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean> clazzList = gradeListBean.getClazzList();
                    ArrayList<ClassInfo> classInfos = new ArrayList<>();
                    if (clazzList != null && clazzList.size() > 0) {
                        for (GetGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean clazzListBean : clazzList) {
                            ClassInfo classInfo = new ClassInfo();
                            classInfo.setClazzId(clazzListBean.getClazzId());
                            classInfo.setName(clazzListBean.getName());
                            classInfo.setStatus(clazzListBean.getStatus());

                            List<GetGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean> studentList = clazzListBean.getStudentList();
                            ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                            if (studentList != null && studentList.size() > 0) {
                                for (GetGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean studentListBean : studentList) {
                                    StudentInfo studentInfo = new StudentInfo();
                                    studentInfo.setStudentId(studentListBean.getStudentId());
                                    studentInfo.setName(studentListBean.getName());
                                    // The status comes from each student bean, not from its class.
                                    studentInfo.setStatus(studentListBean.getStatus());
                                    studentInfos.add(studentInfo);
                                }
                            }
                            classInfo.setStudentInfos(studentInfos);
                            classInfos.add(classInfo);
                        }
                    }
                    gradeInfo.setClassInfos(classInfos);
                    gradeInfos.add(gradeInfo);
                }
            }

            // A reply with grades A and B shows only A. A reply with no grades shows null, so
            // showGrade must handle null.
            if (gradeInfos.size() == 0) {
                mView.get().showGrade(null);
            } else {
                mView.get().showGrade(gradeInfos.get(0));
            }
        }

        @Override
        protected void onError(ApiException e) {
            // Failures pass the ApiException itself to showError.
            mView.get().showError(e);
        }
    }
}
