/*
 * Help dialog drawn with the MyDialog style. onCreate picks its text from type, and the confirm
 * button dismisses the dialog.
 */
package com.iflytek.elpmobile.marktool.ui.personal.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;

/**
 * Explains where to find the child's account and password (type 0) or the child's name.
 */
public class HelpDialog extends Dialog implements View.OnClickListener {

    private int type;

    public HelpDialog(Context context, int type) {
        super(context, R.style.MyDialog);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_child_help);
        TextView textView = (TextView) findViewById(R.id.txt_help);
        // Only type 0 gives the account-and-password help. Any other value, such as 1 or -1, falls
        // through to the name help text.
        textView.setText(type == 0 ? R.string.bind_child_help_account : R.string.bind_child_help_name);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
