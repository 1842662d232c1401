/*
 * Holds a Context and a requestBackListener with success and failure callbacks; setListener
 * replaces the listener, which stays null until set.
 */
package com.iflytek.report.utils;

import android.content.Context;

public class ReportListHttpHelper {

    public interface requestBackListener {
        void onSuccess(Object obj);

        void onFailed(int code, String message);
    }

    private Context context;
    private requestBackListener listener;

    public ReportListHttpHelper(Context context) {
        this.context = context;
    }

    public void setListener(requestBackListener aListener) {
        listener = aListener;
    }
}
