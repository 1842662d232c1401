/*
 * Drives GradeView for removing students from a group and for reloading that group's members.
 * deleteGroupStudents joins the chosen student ids into one string and posts it with the group id.
 * DeleteStudentObserver reads the raw String reply and calls onStudentsRemoved for code 200. For
 * any other code, it rebuilds a grade list from the body for showGradesFor. getGroupStudents shows
 * only the first grade of the group's members through GroupStudentObserver. Both observers are
 * static nested classes that reach the view through mView.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.BaseResponse;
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
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeView;

import java.util.ArrayList;
import java.util.List;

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
        // Ids are joined with a comma after each one, trailing comma included. For example, ids 5
        // and 9 give "[5,9,]", and no ids give "[]". A null list throws a NullPointerException at
        // the for-each before any request is made.
        StringBuffer m = new StringBuffer();
        m.append("[");
        for (StudentInfo studentInfo : studentInfos) {
            m.append(studentInfo.getStudentId());
            m.append(",");
        }
        m.append("]");
        DeleteGroupStudentRequest request = new DeleteGroupStudentRequest(groupId, m.toString());
        // DeleteStudentObserver handles the reply. It is built with this presenter and mView.
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .deleteGroupStudent(request.getParams())).subscribe(new DeleteStudentObserver(this, mView));
    }

    /**
     * 获取分组的学生
     *
     * @param groupId 分组id
     */
    public void getGroupStudents(String groupId) {
        GetGroupStudentRequest request = new GetGroupStudentRequest(groupId);
        // Sends the same group-members request as the add and view presenters. The reply is shown
        // through GroupStudentObserver.
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getGroupStudent(request.getParams())).subscribe(new GroupStudentObserver(this, mView));
    }

    /**
     * Receives the delete reply as a raw String so its code can be read before choosing between
     * onStudentsRemoved and showGradesFor.
     */
    private static class DeleteStudentObserver extends MvpDefaultObserver<String, GradeView>{
        final DeleteGroupStudentPresenter presenter;
        DeleteStudentObserver(DeleteGroupStudentPresenter presenter, WeakReferenceHelper helper){
            super(helper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(String bodyBean) {
            Gson gson = new Gson();
            // This first parse reads only code and info. For every code other than 200, the same
            // body is parsed again as DeleteGroupStudentResponse.
            BaseResponse baseResponse = gson.fromJson(bodyBean, BaseResponse.class);
            if(baseResponse.code == 200) {
                mView.get().onStudentsRemoved();
            } else {
                ArrayList<GradeInfo> gradeInfos = new ArrayList<>();
                try {
                    DeleteGroupStudentResponse deleteGroupStudentResponse = gson.fromJson(bodyBean, DeleteGroupStudentResponse.class);
                    if (deleteGroupStudentResponse.getResult() != null) {
                    }
                    // A reply without a result throws a NullPointerException here. The empty catch
                    // below swallows it, and gradeInfos stays empty.
                    List<DeleteGroupStudentResponse.ResultBean.GradeListBean> gradeList = deleteGroupStudentResponse.getResult().getGradeList();
                    if (gradeList != null && gradeList.size() > 0) {
                        for (DeleteGroupStudentResponse.ResultBean.GradeListBean gradeListBean : gradeList) {
                            GradeInfo gradeInfo = new GradeInfo();
                            gradeInfo.setGradeId(gradeListBean.getGradeId());
                            gradeInfo.setName(gradeListBean.getName());

                            List<DeleteGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean> clazzList = gradeListBean.getClazzList();
                            ArrayList<ClassInfo> classInfos = new ArrayList<>();
                            if (clazzList != null && clazzList.size() > 0) {
                                for (DeleteGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean clazzListBean : clazzList) {
                                    ClassInfo classInfo = new ClassInfo();
                                    classInfo.setClazzId(clazzListBean.getClazzId());
                                    classInfo.setName(clazzListBean.getName());
                                    classInfo.setStatus(clazzListBean.getStatus());

                                    List<DeleteGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean> studentList = clazzListBean.getStudentList();
                                    ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                                    if (studentList != null && studentList.size() > 0) {
                                        for (DeleteGroupStudentResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean studentListBean : studentList) {
                                            StudentInfo studentInfo = new StudentInfo();
                                            studentInfo.setStudentId(studentListBean.getStudentId());
                                            studentInfo.setName(studentListBean.getName());
                                            // Each student keeps the status from its own student
                                            // bean.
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
                // Every non-200 code reaches showGradesFor with the server's info text, whether or
                // not any grades were parsed. No code gets special handling here.
                mView.get().showGradesFor(baseResponse.info, gradeInfos);
            }
        }

        @Override
        protected void onError(ApiException e) {
            // A request failure passes null rather than an empty list, so showGradesFor must
            // accept null.
            mView.get().showGradesFor(e.getDisplayMessage(), null);
        }
    }

    /**
     * Copies grades, classes and students from the reply. A null or empty list at any level
     * becomes an empty one, and getResult() is read without a null check.
     */
    private static class GroupStudentObserver extends MvpDefaultObserver<GetGroupStudentResponse, GradeView>{
        final DeleteGroupStudentPresenter presenter;
        GroupStudentObserver(DeleteGroupStudentPresenter presenter, WeakReferenceHelper helper){
            super(helper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(GetGroupStudentResponse getGroupStudentResponse) {
            ArrayList<GradeInfo> gradeInfos = new ArrayList<>();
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

            // Only the first grade is passed on. Grades A and B give showGrade(A), and no grades
            // give showGrade(null).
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
