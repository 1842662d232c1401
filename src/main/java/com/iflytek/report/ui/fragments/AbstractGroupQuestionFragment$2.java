package com.iflytek.report.ui.fragments;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

    /**
     * Captures the generic type ArrayList<String> so that Gson can read it at runtime.
     */
    class AbstractGroupQuestionFragment$2 extends TypeToken<ArrayList<String>> {
        final ReportBaseFragment this$0;

        AbstractGroupQuestionFragment$2(ReportBaseFragment this$0) {
            this.this$0 = this$0;
        }
    }
