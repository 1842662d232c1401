package com.iflytek.report.ui.fragments;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

    /**
     * Captures the generic type ArrayList<String> so that Gson can read it at runtime.
     */
    class AbstractGroupQuestionFragment$2 extends TypeToken<ArrayList<String>> {
        final AbstractGroupQuestionFragment this$0;

        AbstractGroupQuestionFragment$2(AbstractGroupQuestionFragment this$0) {
            this.this$0 = this$0;
        }
    }
