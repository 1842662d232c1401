package com.iflytek.elpmobile.marktool.ui.personal;

import android.content.Intent;

import com.iflytek.app.framework.widget.MessageBox;

class PCenterFragment$3 extends MessageBox.MessageBoxHandler {

    final PCenterFragment this$0;

    PCenterFragment$3(PCenterFragment pcenterfragment) {
        this$0 = pcenterfragment;
    }

    public void commandHandler() {
        super.commandHandler();
        // EXTRA_APPEAL is not passed, so ModifyTelephoneActivity starts at the normal password
        // step.
        Intent intent = new Intent(this$0.getContext(), ModifyTelephoneActivity.class);
        this$0.getContext().startActivity(intent);
    }
}
