package com.iflytek.elpmobile.marktool.ui.personal;

import com.iflytek.app.framework.widget.MessageBox;

class PCenterFragment$2 extends MessageBox.MessageBoxHandler {

    final PCenterFragment this$0;

    PCenterFragment$2(PCenterFragment pcenterfragment) {
        this$0 = pcenterfragment;
    }

    /**
     * Runs only the base handler and adds no extra action.
     */
    public void commandHandler() {
        super.commandHandler();
    }
}
