/*
 * Sends one create-review request for an order and reports the outcome to a CreateStatusCallback.
 * A successful response is parsed as a single CreateStatusInfo and delivered as a one-element
 * list, the same shape the poller delivers. A failure is reported with the order id captured when
 * the request was made.
 */
package com.iflytek.mention.ui.review.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.mention.manager.MentionManager;
import com.iflytek.mention.ui.review.callback.CreateStatusCallback;
import com.iflytek.mention.ui.review.model.CreateStatusInfo;

import java.util.ArrayList;

public class CreateReviewUtils {
    private CreateStatusCallback listener;

    public void setListener(CreateStatusCallback listener) {
        this.listener = listener;
    }

    public void submitCreateReview(Context ctx, final String orderId, Integer pageId) {
        MentionManager.getInstance().getHandoutApi().createHandOut(ctx, orderId, pageId, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                notifyCreateFailed(orderId, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object result) {
                handleCreateResponse(result);
            }
        });
    }

    private void handleCreateResponse(Object result) {
        ArrayList<CreateStatusInfo> uploadInfo = new ArrayList<>();
        try {
            CreateStatusInfo info = new Gson().fromJson(result.toString(), CreateStatusInfo.class);
            uploadInfo.add(info);
        } catch (Exception e) {
            // Any parse error becomes a null list, which is still passed to onCreateStatusLoaded,
            // so the listener must accept null.
            uploadInfo = null;
        }

        if (listener != null) {
            listener.onCreateStatusLoaded(uploadInfo);
        }
    }

    private void notifyCreateFailed(String orderId, int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onCreateFailed(orderId, errorCode, errorMsg);
        }
    }

}
