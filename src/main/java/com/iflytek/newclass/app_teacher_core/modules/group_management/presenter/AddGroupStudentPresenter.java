/*
 * Drives GradeStudentView for adding students to a group. It loads a group's current members,
 * loads the grade, class and student roster for a class code, and posts a set of student ids to
 * the group. Each public method builds a request bean and sends its params through NetWorks with
 * the TeacherHomeworkApi service. It then subscribes an observer that turns the nested response
 * beans into GradeInfo, ClassInfo and StudentInfo models before calling back into the view through
 * mView. The add reply arrives as a raw String that Gson parses twice, once for the status code
 * and once for a student list. Apart from mView, no state is shared between calls.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.AddGroupStudentRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.AddGroupStudentResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetGroupStudentRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetGroupStudentResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetStudentFromClassRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetStudentFromClassResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GradeStudentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every callback reaches the view through mView.get(). Each request method subscribes its own
 * observer, and nothing here orders or cancels earlier requests.
 */
public class AddGroupStudentPresenter extends BasePresenter<GradeStudentView> {

    /**
     * 构造函数
     *
     * @param view
     */
    public AddGroupStudentPresenter(GradeStudentView view) {
        super(view);
    }

    /**
     * 获取分组的学生
     *
     * @param groupId 分组id
     */
    public void getGroupStudents(String groupId) {
        // GroupStudentObserver handles the reply. It flattens the reply the same way
        // getStudentsFromClass does, but passes only the first grade to showGrade, and it sends
        // failures to showError rather than showLoadError.
        GetGroupStudentRequest request = new GetGroupStudentRequest(groupId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getGroupStudent(request.getParams())).subscribe(new GroupStudentObserver(this, mView));

    }

    /**
     * 获取班级学生名单
     *
     * @param token     用户token
     * @param classcode 班级code
     */
    public void getStudentsFromClass(String token, String classcode) {
        // Both the token and the class code go into the request bean. The anonymous observer below
        // maps the reply into grades and calls showGrades, or showLoadError on failure.
        GetStudentFromClassRequest request = new GetStudentFromClassRequest(token, classcode);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getStudentFromClass(request.getParams())).subscribe(new MvpDefaultObserver<GetStudentFromClassResponse, GradeStudentView>(mView) {
            @Override
            protected void onSuccess(GetStudentFromClassResponse data) {
                // Flattens the response into GradeInfo, ClassInfo and StudentInfo models. A null
                // or empty list at any level becomes an empty list there, so showGrades always
                // gets a non-null list.
                ArrayList<GradeInfo> list = new ArrayList<>();
                // getResult() is read without a null check. A reply whose result is missing throws
                // a NullPointerException here, and showGrades is not reached.
                List<GetStudentFromClassResponse.ResultBean.GradeListBean> gradeListBeans =
                        data.getResult().getGradeList();
                if (gradeListBeans != null && gradeListBeans.size() > 0) {
                    for (GetStudentFromClassResponse.ResultBean.GradeListBean bean : gradeListBeans) {
                        GradeInfo gradeInfo = new GradeInfo();
                        gradeInfo.setGradeId(bean.getGradeId());
                        gradeInfo.setName(bean.getName());
                        ArrayList<ClassInfo> infoList = new ArrayList<>();
                        List<GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean> clazzListBeans = bean.getClazzList();
                        if (clazzListBeans != null && clazzListBeans.size() > 0) {
                            for (GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean clazzListBean : clazzListBeans) {
                                ClassInfo classInfo = new ClassInfo();
                                classInfo.setClazzId(clazzListBean.getClazzId());
                                classInfo.setName(clazzListBean.getName());
                                classInfo.setStatus(clazzListBean.getStatus());
                                ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                                List<GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean> studentListBeans = clazzListBean.getStudentList();
                                if (studentListBeans != null && studentListBeans.size() > 0) {
                                    for (GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean studentListBean : studentListBeans) {
                                        StudentInfo studentInfo = new StudentInfo();
                                        studentInfo.setStudentId(studentListBean.getStudentId());
                                        studentInfo.setName(studentListBean.getName());
                                        // The student's status is copied from its enclosing class
                                        // bean, not from the student bean, so every student in one
                                        // class carries that class's status. GroupStudentObserver
                                        // reads each student's own status instead.
                                        studentInfo.setStatus(clazzListBean.getStatus());
                                        studentInfos.add(studentInfo);
                                    }
                                }
                                classInfo.setStudentInfos(studentInfos);
                                infoList.add(classInfo);
                            }
                        }
                        gradeInfo.setClassInfos(infoList);
                        list.add(gradeInfo);
                    }
                }

                mView.get().showGrades(list);
            }

            @Override
            protected void onError(ApiException apiEx) {
                // Load failures pass the ApiException itself to showLoadError. This keeps them
                // apart from showError, which the group-members request uses.
                mView.get().showLoadError(apiEx);
            }
        });
    }

    /**
     * 添加学生到分组中
     *
     * @param groupId      分组id
     * @param studentInfos 学生的信息
     */
    public void addGroupStudents(String groupId, ArrayList<StudentInfo> studentInfos) {
        // Student ids are joined into a bracketed string with a comma after every id, the last one
        // included. For example, ids 12 and 34 give "[12,34,]", and an empty list gives "[]".
        StringBuffer m = new StringBuffer();
        m.append("[");
        // The for-each needs a non-null list. A null studentInfos throws a NullPointerException
        // before any request is sent.
        for (StudentInfo studentInfo : studentInfos) {
            m.append(studentInfo.getStudentId());
            m.append(",");
        }
        m.append("]");
        // The group id and the joined string are the only inputs to the request. The reply is
        // typed as a raw String so its code can be read before choosing a view callback.
        AddGroupStudentRequest request = new AddGroupStudentRequest(groupId, m.toString());
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .addGroupStudent(request.getParams())).subscribe(new MvpDefaultObserver<String,GradeStudentView>(mView) {
            @Override
            protected void onSuccess(String data) {
                Gson gson = new Gson();;
                // This first parse reads only the code and info fields of BaseResponse. When the
                // code is not 200, the same body is parsed again below.
                BaseResponse response = gson.fromJson(data, BaseResponse.class);
                // Only code 200 counts as success. Every other code ends in showStudentsFor.
                if (response.code == 200) {
                    mView.get().onStudentsAdded();
                } else {
                    ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                    try {
                        // The second parse maps the body onto AddGroupStudentResponse. Any
                        // exception in parsing or mapping is caught and logged, and studentInfos
                        // keeps whatever was added before it. A missing result therefore leaves
                        // the list empty.
                        AddGroupStudentResponse addGroupStudentResponse = gson.fromJson(data, AddGroupStudentResponse.class);
                        List<AddGroupStudentResponse.ResultBean.StudentListBean> studentList = addGroupStudentResponse.getResult().getStudentList();
                        if (studentList != null && studentList.size() > 0) {
                            for (AddGroupStudentResponse.ResultBean.StudentListBean studentListBean : studentList) {
                                StudentInfo studentInfo = new StudentInfo();
                                studentInfo.setStudentId(studentListBean.getStudentId());
                                studentInfo.setName(studentListBean.getName());
                                // Here the status comes from each returned student bean.
                                studentInfo.setStatus(studentListBean.getStatus());
                                studentInfos.add(studentInfo);
                            }
                        }
                    } catch (Exception e) {
                        Log.i("Error", "AddGroupStudentActPresenter异常，详情查看相关代码注释（#1）");
                    }
                    // Code 3094 with at least one returned student sends an empty message. Every
                    // other case sends the server's info text. For example, code 3094 with two
                    // students gives showStudentsFor("", twoStudents), while code 3094 with no
                    // students gives showStudentsFor(info, emptyList).
                    if (response.code == 3094 && studentInfos.size() > 0) {
                        mView.get().showStudentsFor("", studentInfos);
                    } else {
                        mView.get().showStudentsFor(response.info, studentInfos);
                    }
                }
            }

            @Override
            protected void onError(ApiException apiEx) {
                // A request failure passes null as the list, not an empty one, so showStudentsFor
                // must accept null.
                mView.get().showStudentsFor(apiEx.getDisplayMessage(), null);
            }
        });

    }

    /**
     * Static nested observer that holds the presenter and passes the view helper to
     * MvpDefaultObserver, whose mView field its callbacks use.
     */
    private static class GroupStudentObserver extends MvpDefaultObserver<GetGroupStudentResponse, GradeStudentView>{
        final AddGroupStudentPresenter presenter;
        GroupStudentObserver(AddGroupStudentPresenter presenter, WeakReferenceHelper helper) {
            super(helper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(GetGroupStudentResponse getGroupStudentResponse) {
            ArrayList<GradeInfo> gradeInfos = new ArrayList<>();
            // getResult() is read without a null check. A null or empty list at any level of
            // grades, classes or students becomes an empty list.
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
                                    // Unlike the class roster mapping, each student keeps the
                                    // status from its own student bean.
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

            // Only the first grade is shown. A reply with grades A and B calls showGrade(A), and a
            // reply with no grades calls showGrade(null), so showGrade must accept null.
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

    /**
     * Maps a class roster reply with the same steps as the anonymous observer in
     * getStudentsFromClass, ending in showGrades or showLoadError.
     */
    private static class ClassStudentObserver extends MvpDefaultObserver<GetStudentFromClassResponse, GradeStudentView>{
        final AddGroupStudentPresenter presenter;
        ClassStudentObserver(AddGroupStudentPresenter presenter, WeakReferenceHelper helper) {
            super(helper);
            this.presenter = presenter;
        }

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
                    ArrayList<ClassInfo> classInfos = new ArrayList<>();
                    if (clazzList != null && clazzList.size() > 0) {
                        for (GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean clazzListBean : clazzList) {
                            ClassInfo classInfo = new ClassInfo();
                            classInfo.setClazzId(clazzListBean.getClazzId());
                            classInfo.setName(clazzListBean.getName());
                            classInfo.setStatus(clazzListBean.getStatus());

                            List<GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean> studentList = clazzListBean.getStudentList();
                            ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                            if (studentList != null && studentList.size() > 0) {
                                for (GetStudentFromClassResponse.ResultBean.GradeListBean.ClazzListBean.StudentListBean studentListBean : studentList) {
                                    StudentInfo studentInfo = new StudentInfo();
                                    studentInfo.setStudentId(studentListBean.getStudentId());
                                    studentInfo.setName(studentListBean.getName());
                                    // As in getStudentsFromClass, each student takes its class
                                    // bean's status.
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
            // The full grade list goes to showGrades. It is empty, not null, when the reply has no
            // grades.
            mView.get().showGrades(gradeInfos);

        }

        @Override
        protected void onError(ApiException e) {
            mView.get().showLoadError(e);
        }
    }

    /**
     * Handles an add-students reply with the same steps as the anonymous observer in
     * addGroupStudents. It parses the body for the code and calls onStudentsAdded on 200.
     * Otherwise it reparses the body for a student list and calls showStudentsFor.
     */
    private static class AddStudentObserver extends MvpDefaultObserver<String, GradeStudentView>{
        final AddGroupStudentPresenter presenter;
        AddStudentObserver(AddGroupStudentPresenter presenter, WeakReferenceHelper helper) {
            super(helper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(String bodyBean) {
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(bodyBean, BaseResponse.class);
            if(baseResponse.code == 200) {
                mView.get().onStudentsAdded();
            } else {
                ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                try {
                    AddGroupStudentResponse addGroupStudentResponse = gson.fromJson(bodyBean, AddGroupStudentResponse.class);
                    List<AddGroupStudentResponse.ResultBean.StudentListBean> studentList = addGroupStudentResponse.getResult().getStudentList();
                    if (studentList != null && studentList.size() > 0) {
                        for (AddGroupStudentResponse.ResultBean.StudentListBean studentListBean : studentList) {
                            StudentInfo studentInfo = new StudentInfo();
                            studentInfo.setStudentId(studentListBean.getStudentId());
                            studentInfo.setName(studentListBean.getName());
                            studentInfo.setStatus(studentListBean.getStatus());
                            studentInfos.add(studentInfo);
                        }
                    }
                } catch (Exception e1) {
                    Log.i("Error", "AddGroupStudentActPresenter异常，详情查看相关代码注释（#1）");
                }
                // Same rule as in addGroupStudents: code 3094 with a non-empty list sends an empty
                // message, and every other non-200 case sends baseResponse.info.
                if (baseResponse.code == 3094 && studentInfos.size() > 0) {
                    mView.get().showStudentsFor("", studentInfos);
                } else {
                    mView.get().showStudentsFor(baseResponse.info, studentInfos);
                }

            }
        }

        @Override
        protected void onError(ApiException e) {
            // A request failure sends null, not an empty list, as the students, so showStudentsFor
            // must accept null.
            mView.get().showStudentsFor(e.getDisplayMessage(), null);
        }
    }
}
