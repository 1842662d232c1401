package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.MessageBox;

import org.json.JSONObject;

    /**
     * Message-box handler that forwards the stored JSON object's question list and expand map to
     * the fragment.
     */
    class AbstractGroupQuestionFragment$1 extends MessageBox.MessageBoxHandler {
        final AbstractGroupQuestionFragment outer$0;
        final JSONObject val$object;

        AbstractGroupQuestionFragment$1(AbstractGroupQuestionFragment reportBaseFragment, JSONObject jSONObject) {
            this.outer$0 = reportBaseFragment;
            this.val$object = jSONObject;
        }

        public void commandHandler() {
            super.commandHandler();
            // Both values are read as strings with optString and sent together with response code
            // 1.
            this.outer$0.onResponseMessage(1, this.val$object.optString("resultQueList"), this.val$object.optString("expandMap"));
        }
    }
