package com.iflytek.report.ui.fragments;

import com.google.gson.Gson;
import com.iflytek.app.framework.widget.MessageBox;

import java.util.ArrayList;

    /**
     * Message-box handler that sends the stored string list back to the fragment as JSON.
     */
    class AbstractGroupQuestionFragment$3 extends MessageBox.MessageBoxHandler {
        final AbstractGroupQuestionFragment this$0;
        final ArrayList val$strings;

        AbstractGroupQuestionFragment$3(AbstractGroupQuestionFragment this$0, ArrayList arrayList) {
            this.this$0 = this$0;
            this.val$strings = arrayList;
        }

        public void commandHandler() {
            super.commandHandler();
            // Sends the list serialized as a JSON array with code 1 and passes null for the expand
            // map.
            this.this$0.onResponseMessage(1, new Gson().toJson(this.val$strings), null);
        }
    }
