/*
 * Receives a page of orders with the refresh type it belongs to, a query failure, or the server's
 * cycle time.
 */
package com.iflytek.mention.ui.review.callback;

import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.mention.ui.review.model.ListInfo;

import java.util.List;

public interface ListCallback {
    void onListLoaded(RefreshType refreshType, List<ListInfo> listInfos);

    void onListFailed(RefreshType refreshType, int code, String message);

    void onCycleTimeChanged(long cycleTime);
}
