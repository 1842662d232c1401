/*
 * Renames a group for MessageView. updateGroupInfo sends the group id and new name through the
 * TeacherHomeworkApi service and subscribes an anonymous observer. UpdateGroupNameObserver is a
 * static nested observer with the same two callbacks: onGroupNameUpdated on success, and
 * showMessage with the display message on failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.UpdateGroupInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.UpdateGroupInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.MessageView;

public class UpdateGroupInfoPresenter extends BasePresenter<MessageView> {

    /**
     * 构造函数
     *
     * @param view
     */
    public UpdateGroupInfoPresenter(MessageView view) {
        super(view);
    }

    /**
     * 更新分组名字
     *
     * @param groupId   分组id
     * @param tempStr   新分组名字
     */
    public void updateGroupInfo(String groupId, String tempStr) {
        // The response body is never read. Success calls onGroupNameUpdated, and any failure sends its
        // display message to showMessage.
        UpdateGroupInfoRequest request = new UpdateGroupInfoRequest(groupId, tempStr);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .updateGroupInfo(request.getParams())).subscribe(new MvpDefaultObserver<UpdateGroupInfoResponse,MessageView>(mView) {
            @Override
            protected void onSuccess(UpdateGroupInfoResponse data) {
                mView.get().onGroupNameUpdated();
            }

            @Override
            protected void onError(ApiException apiEx) {
                mView.get().showMessage(apiEx.getDisplayMessage());
            }
        });
    }

    /**
     * Holds the presenter and passes the view helper to MvpDefaultObserver, whose mView field the
     * callbacks use. Unlike NewCreateGroupPresenter.updateGroupInfo, no error code here leads to
     * the success callback.
     */
    private static class UpdateGroupNameObserver extends MvpDefaultObserver<UpdateGroupInfoResponse,MessageView>{
        final UpdateGroupInfoPresenter presenter;
        UpdateGroupNameObserver(UpdateGroupInfoPresenter presenter, WeakReferenceHelper helper) {
            super(helper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(UpdateGroupInfoResponse updateGroupInfoResponse) {
            // The reply body is not read; success only calls onGroupNameUpdated.
            mView.get().onGroupNameUpdated();
        }

        @Override
        protected void onError(ApiException e) {
            // Only the display message of the failure reaches the view.
            mView.get().showMessage(e.getDisplayMessage());
        }
    }
}
