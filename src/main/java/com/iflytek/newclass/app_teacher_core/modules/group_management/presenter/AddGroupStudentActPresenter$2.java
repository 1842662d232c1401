package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetStudentFromClassResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeStudentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer for loading class students on the add screen. Unlike the group query, it hands every
 * grade to the view, not just the first.
 */
class AddGroupStudentActPresenter$2 extends MvpDefaultObserver<GetStudentFromClassResponse, GradeStudentView>{
    final AddGroupStudentPresenter presenter;
    AddGroupStudentActPresenter$2(AddGroupStudentPresenter presenter, WeakReferenceHelper helper) {
        super(helper);
        this.presenter = presenter;
    }

    /**
     * Expects a non-null result. Grade, class and student lists may be null or empty; each then
     * becomes an empty list rather than null.
     */
    @Override
    protected void onSuccess(GetStudentFromClassResponse getStudentFromClassResponse) {
        ArrayList<GradeInfo> gradeInfos = new ArrayList<>();
        List<GetStudentFromClassResponse.ResultBean.GradeListBean> gradeList = getStudentFromClassResponse.getResult().getGradeList();
        if (gradeList != null && gradeList.size() > 0) {
            for (GetStudentFromClassResponse.ResultBean.GradeListBean gradeListBean : gradeList) {
                GradeInfo gradeInfo = new GradeInfo();
                gradeInfo.setGradeId(gradeListBean.getGradeId());
                gradeInfo.setName(gradeListBean.getName());

                List<GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean> clazzList = gradeListBean.getClazzList();
                // Each grade always gets a class list, even if it is empty, so consumers never see
                // null here.
                ArrayList<ClassInfo> classInfos = new ArrayList<>();
                if (clazzList != null && clazzList.size() > 0) {
                    for (GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean clazzListBean : clazzList) {
                        ClassInfo classInfo = new ClassInfo();
                        classInfo.setClazzId(clazzListBean.getClazzId());
                        classInfo.setName(clazzListBean.getName());
                        classInfo.setStatus(clazzListBean.getStatus());

                        List<GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean> studentList = clazzListBean.getStudentList();
                        // Each class always gets a student list, even if it is empty.
                        ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                        if (studentList != null && studentList.size() > 0) {
                            for (GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean studentListBean : studentList) {
                                StudentInfo studentInfo = new StudentInfo();
                                studentInfo.setStudentId(studentListBean.getStudentId());
                                studentInfo.setName(studentListBean.getName());
                                studentInfo.setStatus(clazzListBean.getStatus());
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
        // Always called on success. The list is never null but may be empty, in server order.
        mView.get().showGrades(gradeInfos);

    }

    /**
     * Load failures use showLoadError, kept apart from the other error path of this view.
     */
    @Override
    protected void onError(ApiException e) {
        mView.get().showLoadError(e);
    }
}
