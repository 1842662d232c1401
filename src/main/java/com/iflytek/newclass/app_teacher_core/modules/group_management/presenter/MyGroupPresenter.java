package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.CustomGroupStudentInfoBean;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetMyGroupRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetMyGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GroupInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.CategoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for CategoryView that lists the teacher's groups with their members and deletes a
 * group.
 */
public class MyGroupPresenter extends BasePresenter<CategoryView> {

    /**
     * 构造函数
     *
     * @param view
     */
    public MyGroupPresenter(CategoryView view) {
        super(view);
    }

    /**
     * 获取我的分组
     *
     * @param token 用户凭证
     */
    public void getMyGroups(String token) {
        GetMyGroupRequest request = new GetMyGroupRequest(token);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getMyGroup(request.getParams())).subscribe(new MvpDefaultObserver<GetMyGroupResponse, CategoryView>(mView) {
            @Override
            protected void onSuccess(GetMyGroupResponse data) {
                // Builds one GroupInfo per group, with its students as CustomGroupStudentInfoBean
                // entries. A null or empty group list or student list becomes an empty list, so
                // showMessage never receives null.
                ArrayList<GroupInfo> groupInfos = new ArrayList<>();
                List<GetMyGroupResponse.ResultBean.GroupListBean> groups = data.getResult().getGroupList();
                if (groups != null && groups.size() > 0) {
                    for (GetMyGroupResponse.ResultBean.GroupListBean group : groups) {

                        GroupInfo groupInfo = new GroupInfo();
                        groupInfo.setGroupId(group.getGroupId());
                        groupInfo.setName(group.getName());
                        groupInfo.setClassSourceType(group.getClassSourceType());

                        ArrayList<CustomGroupStudentInfoBean> studentInfos = new ArrayList<>();
                        List<GetMyGroupResponse.ResultBean.GroupListBean.StudentListBean> studentList = group.getStudentList();
                        if (studentList != null && studentList.size() > 0) {
                            for (GetMyGroupResponse.ResultBean.GroupListBean.StudentListBean bean : studentList) {
                                CustomGroupStudentInfoBean studentInfo = new CustomGroupStudentInfoBean();
                                studentInfo.setStudentId(bean.getStudentId());
                                studentInfo.setName(bean.getName());
                                studentInfo.setImageUrl(bean.getImageUrl());
                                //判断String是否为空，如果为空设为默认值0
                                String header = bean.getAvatar();
                                int intHeader;
                                if (TextUtils.isEmpty(header)) {
                                    intHeader = 0;
                                } else {
                                    // A non-empty avatar must be decimal integer text such as "3",
                                    // which becomes 3. Integer.parseInt throws
                                    // NumberFormatException for anything else, and that happens
                                    // inside onSuccess.
                                    intHeader = Integer.parseInt(header);
                                }
                                studentInfo.setAvatar(intHeader);
                                studentInfo.setStudentNumber(bean.getStudentNumber());
                                studentInfo.setClassNumber(bean.getClassNumber());
                                studentInfos.add(studentInfo);
                            }
                        }
                        groupInfo.setStudentList(studentInfos);

                        groupInfos.add(groupInfo);
                    }
                }
                mView.get().showMessage(groupInfos);
            }

            @Override
            protected void onError(ApiException apiEx) {
                mView.get().showLoadError(apiEx);
            }
        });
    }

    /**
     * 删除分组
     *
     * @param token   用户凭证
     * @param groupId 分组id
     */
    public void deleteGroup(String token, String groupId) {
        // Unlike NewCreateGroupPresenter.deleteGroup, this request also carries the token.
        DeleteGroupRequest request = new DeleteGroupRequest();
        request.setToken(token);
        request.setGroupId(groupId);

        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .deleteGroup(request.getParams())).subscribe(new MvpDefaultObserver<DeleteGroupResponse,CategoryView>(mView) {
            @Override
            protected void onSuccess(DeleteGroupResponse data) {
                // groupId is the method argument captured by the callback. The view is told which
                // group to remove without the response being read.
                mView.get().hideDelete(groupId);
            }

            @Override
            protected void onError(ApiException apiEx) {
                mView.get().showLoadError(apiEx);
            }
        });
    }
}
