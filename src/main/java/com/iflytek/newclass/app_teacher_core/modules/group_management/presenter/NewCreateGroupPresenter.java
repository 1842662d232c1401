/*
 * Drives GroupView for creating and editing a group. It loads the teacher's class sources, loads a
 * class roster as grades, creates a group, adds students to it, deletes it and renames it. Each
 * method builds a request bean and sends its params through NetWorks with the TeacherHomeworkApi
 * service. It handles the reply in an anonymous MvpDefaultObserver that calls one GroupView method
 * on success and another on failure. The add-students reply is a raw String that Gson parses
 * twice, and a rename failure with code 3091 leads to the same callback as success. Apart from
 * mView, no state is shared between calls.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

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
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.CreateGroupRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.CreateGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetClassSourceListRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetClassSourceListResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetStudentFromClassRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetStudentFromClassResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.UpdateGroupInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.UpdateGroupInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassSourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GroupView;

import java.util.ArrayList;
import java.util.List;

public class NewCreateGroupPresenter extends BasePresenter<GroupView> {

    /**
     * 构造函数
     *
     * @param view
     */
    public NewCreateGroupPresenter(GroupView view) {
        super(view);
    }

    /**
     * 获取班级列表
     *
     * @param token 用户token
     */
    public void getClassSourceList(String token) {
        // Only the token is sent. The reply is mapped into ClassSourceInfo entries.
        GetClassSourceListRequest request = new GetClassSourceListRequest(token);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getClassSourceList(request.getParams())).subscribe(new MvpDefaultObserver<GetClassSourceListResponse, GroupView>(mView) {
            @Override
            protected void onSuccess(GetClassSourceListResponse data) {
                ArrayList<ClassSourceInfo> infos = new ArrayList<>();
                // getResult() is read without a null check. A null or empty source list still
                // reaches showClassSources as an empty list.
                List<GetClassSourceListResponse.ResultBean.ClassSourceListBean> classSourceListBeans =
                        data.getResult().getClassSourceList();
                if (classSourceListBeans != null && classSourceListBeans.size() > 0) {
                    for (GetClassSourceListResponse.ResultBean.ClassSourceListBean bean : classSourceListBeans) {
                        // Each source keeps its type, name and icon URL, in reply order.
                        ClassSourceInfo info = new ClassSourceInfo(bean.getClassSourceType(), bean.getName(), bean.getIconUrl());
                        infos.add(info);
                    }
                }
                mView.get().showClassSources(infos);
            }

            @Override
            protected void onError(ApiException apiEx) {
                // Failures pass the ApiException itself to showError.
                mView.get().showError(apiEx);
            }
        });
    }

    /**
     * 获取班级学生名单
     *
     * @param token     用户token
     * @param classcode 班级code
     */
    public void getStudentsFromClass(String token, String classcode) {
        // Sends the same roster request with the same mapping as
        // AddGroupStudentPresenter.getStudentsFromClass, but the results go to GroupView.
        GetStudentFromClassRequest request = new GetStudentFromClassRequest(token, classcode);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getStudentFromClass(request.getParams())).subscribe(new MvpDefaultObserver<GetStudentFromClassResponse, GroupView>(mView) {
            @Override
            protected void onSuccess(GetStudentFromClassResponse data) {
                ArrayList<GradeInfo> list = new ArrayList<>();
                // A missing result throws here. Null or empty lists at any level become empty
                // lists.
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
                                        // Each student takes its class bean's status rather than a
                                        // status from its own bean.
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

                // The full grade list goes to showGrades. It is empty, not null, when the reply
                // has no grades.
                mView.get().showGrades(list);
            }

            @Override
            protected void onError(ApiException apiEx) {
                // Roster failures go to showLoadError.
                mView.get().showLoadError(apiEx);
            }
        });
    }

    /**
     * 保存分组
     *
     * @param name    分组的名字
     * @param groupId 分组的id
     */
    public void createGroup(String name, String groupId) {
        // The name and the group id both go into the create request.
        CreateGroupRequest request = new CreateGroupRequest(name, groupId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .createGroup(request.getParams())).subscribe(new MvpDefaultObserver<CreateGroupResponse,GroupView>(mView) {
            @Override
            protected void onSuccess(CreateGroupResponse data) {
                // The group id is read from the reply's result and passed to showMessage. A reply
                // with no result throws here.
                String gId = data.getResult().getGroupId();
                mView.get().showMessage(gId);
            }

            @Override
            protected void onError(ApiException apiEx) {
                // Create failures go to showSaveError with the ApiException.
                mView.get().showSaveError(apiEx);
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
        // Ids are joined with a trailing comma. For example, ids 3 and 8 give "[3,8,]", and an
        // empty list gives "[]". A null list throws before any request is sent.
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
                        .addGroupStudent(request.getParams())).subscribe(new MvpDefaultObserver<String,GroupView>(mView) {
            @Override
            protected void onSuccess(String data) {
                Gson gson = new Gson();
                // This parse reads only code and info. When the code is not 200, the body is
                // parsed again below for a student list.
                BaseResponse response = gson.fromJson(data, BaseResponse.class);
                // Only code 200 is success and goes to onAddStudentsSuccess. Every other code ends in
                // showStudentsFor.
                if (response.code == 200) {
                    mView.get().onAddStudentsSuccess();
                } else {
                    ArrayList<StudentInfo> studentInfos = new ArrayList<>();
                    try {
                        // A missing result or an unparsable body throws here. The exception is
                        // caught and logged, and studentInfos keeps whatever was added before it,
                        // so a missing result leaves it empty.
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
                    // Code 3094 with at least one student gives showStudentsFor("", students).
                    // Code 3094 with no students, or any other code, gives the server's info text
                    // with the list, which may be empty.
                    if (response.code == 3094 && studentInfos.size() > 0) {
                        mView.get().showStudentsFor("", studentInfos);
                    } else {
                        mView.get().showStudentsFor(response.info, studentInfos);
                    }
                }
            }

            @Override
            protected void onError(ApiException apiEx) {
                // A request failure passes null, not an empty list, so showStudentsFor must accept
                // null.
                mView.get().showStudentsFor(apiEx.getDisplayMessage(), null);
            }
        });
    }

    /**
     * 删除分组
     *
     * @param groupId 分组id
     */
    public void deleteGroup(String groupId) {
        DeleteGroupRequest request = new DeleteGroupRequest();
        // Only the group id is set on this request; no token is added.
        request.setGroupId(groupId);

        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .deleteGroup(request.getParams())).subscribe(new MvpDefaultObserver<DeleteGroupResponse,GroupView>(mView) {
            @Override
            protected void onSuccess(DeleteGroupResponse data) {
                // The response body is not read.
                mView.get().onDeleteGroupSuccess();
            }

            @Override
            protected void onError(ApiException apiEx) {
                // Delete failures go to showDeleteError with the ApiException.
                mView.get().showDeleteError(apiEx);
            }
        });
    }

    /**
     * 更新分组名字
     *
     * @param groupId 分组id
     * @param name    新分组名字
     */
    public void updateGroupInfo(String groupId, String name) {
        // The group id and the new name go into the request. On success, the reply body is not
        // read.
        UpdateGroupInfoRequest request = new UpdateGroupInfoRequest(groupId, name);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .updateGroupInfo(request.getParams())).subscribe(new MvpDefaultObserver<UpdateGroupInfoResponse,GroupView>(mView) {
            @Override
            protected void onSuccess(UpdateGroupInfoResponse data) {
                mView.get().showEmpty();
            }

            @Override
            protected void onError(ApiException apiEx) {
                if (apiEx.getCode() == 3091) {//错误码3091也按成功处理
                    mView.get().showEmpty();
                } else {
                    // Every error code other than 3091 sends only its display message to
                    // showWarning.
                    mView.get().showWarning(apiEx.getDisplayMessage());
                }
            }
        });
    }
}
