/*
 * Lists the teacher's groups sorted into categories and deletes a group on request. getMyGroups
 * sends the token. MyGroupObserver maps each category bean into a CategoryInfo holding GroupInfo
 * entries, attaching a TeachingRelationInfo when a group has a class source, before calling
 * showCategories. deleteGroup sends the token and group id. DeleteGroupObserver keeps that group
 * id and reports it through showMessage on success, or sends a display message to showWarning on
 * failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetMyGroupRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.GetMyGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.CategoryInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GroupInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.TeachingRelationInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.CategoryView;
import java.util.ArrayList;
import java.util.List;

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
        // The token is the only input. MyGroupObserver handles the reply.
        GetMyGroupRequest request = new GetMyGroupRequest(token);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getMyGroup(request.getParams())).subscribe(new MyGroupObserver(this, mView));
    }

    /**
     * 删除分组
     *
     * @param token   用户凭证
     * @param groupId 分组id
     */
    public void deleteGroup(String token, String groupId) {
        // The request bean is filled through setters, with both the token and the group id set.
        DeleteGroupRequest request = new DeleteGroupRequest();
        request.setToken(token);
        request.setGroupId(groupId);

        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .deleteGroup(request.getParams())).subscribe(new DeleteGroupObserver(this, mView, groupId));
    }

    private static class MyGroupObserver extends MvpDefaultObserver<GetMyGroupResponse,CategoryView>{
        final MyGroupPresenter presenter;
        MyGroupObserver(MyGroupPresenter presenter, WeakReferenceHelper helper){
            super(helper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(GetMyGroupResponse myGroupResponse) {
            ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
            // getResult() is read without a null check. A null or empty category list gives
            // showCategories an empty list.
            List<GetMyGroupResponse.ResultBean.CategoryListBean> categoryList = myGroupResponse.getResult().getCategoryList();
            if ( categoryList != null && categoryList.size() > 0) {
                for (GetMyGroupResponse.ResultBean.CategoryListBean categoryListBean : categoryList) {
                    // Category id, name, remark and icon URL come from the bean, and the last
                    // constructor argument is always false here.
                    CategoryInfo categoryInfo = new CategoryInfo(categoryListBean.getCategoryId(), categoryListBean.getName(), categoryListBean.getRemark(), categoryListBean.getIconUrl(), false);

                    List<GetMyGroupResponse.ResultBean.CategoryListBean.GroupListBean> groupList = categoryListBean.getGroupList();
                    ArrayList<GroupInfo> groupInfos = new ArrayList<>();
                    // setGroupInfos runs only when the group list is non-empty. A category with no
                    // groups keeps whatever group list CategoryInfo starts with.
                    if (groupList != null && groupList.size() > 0) {
                        for (GetMyGroupResponse.ResultBean.CategoryListBean.GroupListBean groupListBean : groupList) {
                            GroupInfo groupInfo = new GroupInfo(groupListBean.getGroupId(), groupListBean.getName(), groupListBean.getStudentTotal(), groupListBean.getStatus());

                            GetMyGroupResponse.ResultBean.CategoryListBean.GroupListBean.ClassSourceBean classSource = groupListBean.getClassSource();
                            // A group without a class source gets no TeachingRelationInfo.
                            if (classSource != null) {
                                groupInfo.setTeachingRelation(new TeachingRelationInfo(classSource.getClassSourceType(), classSource.getName()));
                            }
                            groupInfos.add(groupInfo);
                        }
                        categoryInfo.setGroupInfos(groupInfos);
                    }
                    categoryInfos.add(categoryInfo);
                }
            }

            mView.get().showCategories(categoryInfos);
        }

        @Override
        protected void onError(ApiException e) {
            mView.get().showError(e);
        }
    }

    /**
     * Keeps the group id given at subscribe time alongside the presenter and view helper.
     */
    private static class DeleteGroupObserver extends MvpDefaultObserver<DeleteGroupResponse, CategoryView>{
        final MyGroupPresenter presenter;
        final String groupId;

        DeleteGroupObserver(MyGroupPresenter presenter, WeakReferenceHelper helper, String groupId) {
            super(helper);
            this.presenter = presenter;
            this.groupId = groupId;
        }

        @Override
        protected void onSuccess(DeleteGroupResponse deleteGroupResponse) {
            // Success reports the captured group id, not anything from the reply.
            mView.get().showMessage(this.groupId);
        }

        @Override
        protected void onError(ApiException e) {
            // Failures send only the display message to showWarning.
            mView.get().showWarning(e.getDisplayMessage());
        }
    }
}
