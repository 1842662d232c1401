/*
 * Watches the notice text field and, after each edit, writes straight to the activity's sendTv.
 */
package com.iflytek.elpmobile.marktool.ui.notification;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button is enabled only while the notice has some text.
 */
class ContentTextWatcher implements TextWatcher {

    private EditNotificationActivity activity;

    ContentTextWatcher(EditNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means blanks alone keep the button off: "  " trims to length 0 and disables it,
        // while " a" trims to length 1 and enables it.
        activity.sendTv.setEnabled(s.toString().trim().length() > 0);
    }
}
