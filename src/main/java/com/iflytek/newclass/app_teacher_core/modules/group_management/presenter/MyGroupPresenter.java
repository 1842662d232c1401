package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetMyGroupRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.CategoryView;

/**
 * Presenter for CategoryView that lists the teacher's groups by category and deletes a group.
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
                        .getMyGroup(request.getParams())).subscribe(new MyGroupActPresenter$1(this, mView));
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
                        .deleteGroup(request.getParams())).subscribe(new MyGroupActPresenter$2(this, mView, groupId));
    }
}
