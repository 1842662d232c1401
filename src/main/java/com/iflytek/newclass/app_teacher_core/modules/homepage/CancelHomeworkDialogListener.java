/*
 * Handles the two buttons of the confirm-cancel dialog for one homework row. The left button does
 * nothing. The right one looks up the homework at the stored position in the list that matches the
 * fragment's current tab. It then asks the presenter to cancel it with the user's token, passing
 * the tab number and position along.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.CancelHomeworkRequest;
import com.iflytek.xrx.module_user_manager.common.UserManager;

class CancelHomeworkDialogListener implements CommonDialog.OnButtonClickListener {

    final HomeworkMoreActionListener moreListener;
    /**
     * Row index from the long press, looked up again at click time against the list of whatever
     * tab is current then.
     */
    final int position;

    CancelHomeworkDialogListener(HomeworkMoreActionListener moreListener, int position) {
        this.moreListener = moreListener;
        this.position = position;
    }

    //取消
    @Override
    public void onLeftClicked() {
    }

    //撤销
    @Override
    public void onRightClicked() {
        HomeworkListFragment2 fragment = moreListener.itemListener.fragment;
        // Tabs are numbered 1 pending, 2 ongoing and 3 ended, and any other value sends no
        // request.
        switch (fragment.currentTab) {
            case 1:
                CancelHomeworkRequest cancelRequest = new CancelHomeworkRequest(
                        UserManager.INSTANCE.getToken(), fragment.pendingHomeworks.get(position).getId());
                fragment.homeworkPresenter.cancelHomework(cancelRequest, 1, position);
                break;
            case 2:
                CancelHomeworkRequest cancelRequest1 = new CancelHomeworkRequest(
                        UserManager.INSTANCE.getToken(), fragment.ongoingHomeworks.get(position).getId());
                fragment.homeworkPresenter.cancelHomework(cancelRequest1, 2, position);
                break;
            case 3:
                CancelHomeworkRequest cancelRequest2 = new CancelHomeworkRequest(
                        UserManager.INSTANCE.getToken(), fragment.endedHomeworks.get(position).getId());
                fragment.homeworkPresenter.cancelHomework(cancelRequest2, 3, position);
                break;
        }
    }
}
