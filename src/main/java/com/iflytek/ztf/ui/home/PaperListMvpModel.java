/*
 * Fetches one page of paper tasks through the paper module and reports the result to the listener
 * given in the constructor. A String response is parsed as a JSON object whose "list" field, or an
 * empty string if absent, is turned into tasks by PaperTask. Parse errors are reported as failure
 * code -1 with a service-data message. Network failures are forwarded unchanged.
 */
package com.iflytek.ztf.ui.home;

import android.content.Context;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.module.AppModule;

import java.util.List;

import org.json.JSONObject;

public class PaperListMvpModel implements PaperListMvpContract.IPaperListMvpModel {
    /**
     * Must be non-null, because every callback path calls it without a check.
     */
    OnExamListMvpModelListener mOnMvpModelListener;

    public interface OnExamListMvpModelListener {
        public void onRequestDataSuccess(List<PaperTask> tasks);
        public void onRequestDataFailure(int failureCode, String desc);
    }

    public PaperListMvpModel(OnExamListMvpModelListener listener) {
        mOnMvpModelListener = listener;
    }

    @Override
    public void requestData(Context context, int current, int pageSize, boolean reviewed) {
        AppModule.getInstance().getPaperModule().requestPaperList(
                context, current, pageSize, reviewed, new BaseResponseHandler.CommonHandler() {

                    @Override
                    public void onSuccess(Object response) {
                        // A success response that is not a String triggers neither callback, so
                        // the caller gets no result at all.
                        if (response instanceof String) {
                            try {
                                String listJson = new JSONObject((String)response).optString("list");
                                List<PaperTask> tasks = PaperTask.getPaperListFormJson(listJson);

                                // This call is inside the try, so an exception thrown by the
                                // listener's own success handling is also reported as a -1
                                // failure.
                                mOnMvpModelListener.onRequestDataSuccess(tasks);

                            } catch (Exception e) {
                                mOnMvpModelListener.onRequestDataFailure(-1, "服务数据异常");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int failureCode, String desc) {
                        // The server's failure code and description are passed through unchanged.
                        mOnMvpModelListener.onRequestDataFailure(failureCode, desc);
                    }
                });
    }
}
