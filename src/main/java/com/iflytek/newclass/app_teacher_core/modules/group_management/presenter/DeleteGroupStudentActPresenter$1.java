package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupStudentResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer for removing students from a group. It reads the raw body so that a refused delete can
 * still return the grade tree.
 */
class DeleteGroupStudentActPresenter$1 extends MvpDefaultObserver<String, GradeView>{
    final DeleteGroupStudentPresenter presenter;
    DeleteGroupStudentActPresenter$1(DeleteGroupStudentPresenter presenter, WeakReferenceHelper helper){
        super(helper);
        this.presenter = presenter;
    }

    /**
     * The first parse only reads the code. A code of 200 means the delete went through, and no
     * tree is built.
     */
    @Override
    protected void onSuccess(String bodyBean) {
        Gson gson = new Gson();
        BaseResponse baseResponse = gson.fromJson(bodyBean, BaseResponse.class);
        if(baseResponse.code == 200) {
            mView.get().showProgress4();
        } else {
            ArrayList<GradeInfo> gradeInfos = new ArrayList<>();
            // Any exception while parsing or walking the tree is swallowed, including a missing
            // result. The grades finished before the failure are still sent; for example, a
            // failure inside the second grade still delivers the first.
            try {
                DeleteGroupStudentResponse deleteGroupStudentResponse = gson.fromJson(bodyBean, DeleteGroupStudentResponse.class);
                if (deleteGroupStudentResponse.getResult() != null) {
                }
                List<DeleteGroupStudentResponse.ResultBean.GradeListBean> gradeList = deleteGroupStudentResponse.getResult().getGradeList();
                if (gradeList != null && gradeList.size() > 0) {
                    for (DeleteGroupStudentResponse.ResultBean.GradeListBean gradeListBean : gradeList) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setGradeId(gradeListBean.getGradeId());
                        gradeInfo.setName(gradeListBean.getName());

                        List<DeleteGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean> clazzList = gradeListBean.getClazzList();
                        // Each grade always gets a class list, even if it is empty.
                        ArrayList<ClassInfo> classInfos = new ArrayList<>();
                        if (clazzList != null && clazzList.size() > 0) {
                            for (DeleteGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean clazzListBean : clazzList) {
                                ClassInfo classInfo = new ClassInfo();
                                classInfo.setClazzId(clazzListBean.getClazzId());
                                classInfo.setName(clazzListBean.getName());
                                classInfo.setStatus(clazzListBean.getStatus());

                                List<DeleteGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean> studentList = clazzListBean.getStudentList();
                                // Each class always gets a student list, even if it is empty.
                                ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                                if (studentList != null && studentList.size() > 0) {
                                    for (DeleteGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean studentListBean : studentList) {
                                        StudentInfo studentInfo = new StudentInfo();
                                        studentInfo.setStudentId(studentListBean.getStudentId());
                                        studentInfo.setName(studentListBean.getName());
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
            } catch (Exception e) {
            }
            // Every non-200 code sends the server's info with the grades, even when the list is
            // empty.
            mView.get().showGradesFor(baseResponse.info, gradeInfos);
        }
    }

    /**
     * On a transport error the list is null rather than empty, so the view must tell the two cases
     * apart.
     */
    @Override
    protected void onError(ApiException e) {
        mView.get().showGradesFor(e.getDisplayMessage(), null);
    }
}
