/*
 * Links the dialog's buttons to ParentSignActivity. Only the left or middle button acts, by
 * calling reloadSignList; the right button does nothing.
 */
package com.iflytek.elpmobile.marktool.ui.notice.parent.sign;

import android.view.View;

import com.iflytek.app.framework.widget.MessageDialog;

/**
 * Confirming the delete dialog sends the delete request.
 */
class DeleteConfirmListener implements MessageDialog.MessageDialogListener {

    private ParentSignActivity activity = null;

    DeleteConfirmListener(ParentSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftOrMidleClick(View view) {
        activity.reloadSignList();
    }

    @Override
    public void onRightClick(View view) {

    }
}
