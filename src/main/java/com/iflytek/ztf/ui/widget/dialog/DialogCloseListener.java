package com.iflytek.ztf.ui.widget.dialog;

/**
 * Told when the user closes a dialog.
 */
public interface DialogCloseListener {
    void onClose();
}
