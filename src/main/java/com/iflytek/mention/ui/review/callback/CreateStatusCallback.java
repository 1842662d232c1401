/*
 * Receives review-generation status entries, or a creation failure with its order id, error code
 * and message.
 */
package com.iflytek.mention.ui.review.callback;

import com.iflytek.mention.ui.review.model.CreateStatusInfo;

import java.util.List;

public interface CreateStatusCallback {
    void onCreateStatusLoaded(List<CreateStatusInfo> updateItems);

    void onCreateFailed(String orderId, int code, String message);
}
