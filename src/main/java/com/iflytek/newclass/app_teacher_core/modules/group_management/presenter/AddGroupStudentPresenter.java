package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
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
 * Presenter behind GradeStudentView. It reads a group's member ids, loads the class roster as a
 * grade → class → student tree, and adds chosen students to a group. Every result and every error
 * is handed to the view through mView.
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
        GetGroupStudentRequest request = new GetGroupStudentRequest(groupId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getGroupStudent(request.getParams())).subscribe(new AddGroupStudentActPresenter$1(this, mView));

    }

    /**
     * 获取班级学生名单
     *
     * @param token     用户token
     * @param classcode 班级code
     */
    public void getStudentsFromClass(String token, String classcode) {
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
                                        // Status is taken from the enclosing class entry, not the
                                        // student entry, so all students of one class carry the
                                        // same status.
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
        // A comma follows every id, including the last: ids 5 and 7 give "[5,7,]", and an empty
        // list gives "[]". studentInfos must not be null, since the loop reads it directly.
        StringBuffer m = new StringBuffer();
        m.append("[");
        for (StudentInfo studentInfo : studentInfos) {
            m.append(studentInfo.getStudentId());
            m.append(",");
        }
        m.append("]");
        AddGroupStudentRequest request = new AddGroupStudentRequest(groupId, m.toString());
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .addGroupStudent(request.getParams())).subscribe(new MvpDefaultObserver<String,GradeStudentView>(mView) {
            @Override
            protected void onSuccess(String data) {
                // The body comes in as a raw String and is parsed twice. The first pass reads it
                // as BaseResponse for code and info, the second as AddGroupStudentResponse for the
                // student list.
                Gson gson = new Gson();;
                BaseResponse response = gson.fromJson(data, BaseResponse.class);
                // Only code 200 counts as success. Every other code ends in showStudentsFor.
                if (response.code == 200) {
                    mView.get().showProgress2();
                } else {
                    ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                    // A body without a usable result or student list is caught here and only
                    // logged. studentInfos then stays empty instead of the callback failing.
                    try {
                        AddGroupStudentResponse addGroupStudentResponse = gson.fromJson(data, AddGroupStudentResponse.class);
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
                    } catch (Exception e) {
                        Log.i("Error", "AddGroupStudentActPresenter异常，详情查看相关代码注释（#1）");
                    }
                    // For code 3094 with returned students, the message is blanked and only the
                    // list is shown. Otherwise the server's info is shown with whatever students
                    // were parsed, possibly none.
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


}
