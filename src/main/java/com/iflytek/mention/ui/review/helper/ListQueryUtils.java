/*
 * Loads review orders one page at a time and reports each page, together with the server's cycle
 * time, to a ListCallback. Paging and filters are set on the instance before queryList, which
 * sends the current page index, keyword and status filter. A successful non-empty page advances
 * the index, so the next call fetches the following page. Switching to a header refresh starts
 * again from page 1.
 */
package com.iflytek.mention.ui.review.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.mention.manager.MentionManager;
import com.iflytek.mention.ui.review.callback.ListCallback;
import com.iflytek.mention.ui.review.model.ListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讲评列表
 */
public class ListQueryUtils {
    private Context context;
    private ListCallback listener;

    private int pageIndex = 1;// 从第一页开始查询
    private String statusFilter = "00";
    private String keyword = "00";
    private RefreshType refreshType = RefreshType.Header;

    public ListQueryUtils(Context context) {
        this.context = context;
    }

    public void setListener(ListCallback listener) {
        this.listener = listener;
    }

    /**
     * The refresh type is read again when the response arrives, so changing it while a request is
     * running labels that result with the new type.
     */
    public void setRefreshType(RefreshType refreshType) {
        this.refreshType = refreshType;

        // 如果是刷新，从第一页去查询
        if (refreshType == RefreshType.Header) {
            pageIndex = 1;
        }
    }

    public void setPageIndex(int pageIndex) {
        // Negative values are ignored; 0 is accepted.
        if (pageIndex >= 0) {
            this.pageIndex = pageIndex;
        }
    }

    public void setStatusFilter(String statusFilter) {
        // A null filter keeps the previous value, as setKeyword does for the keyword.
        if (statusFilter != null) {
            this.statusFilter = statusFilter;
        }
    }

    public void setKeyword(String keyword) {
        if (keyword != null) {
            this.keyword = keyword;
        }
    }

    public void queryList() {
        MentionManager.getInstance().getHandoutApi().getOrderList(context, pageIndex, keyword, statusFilter, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                notifyListFailed(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object result) {
                handleListResponse(result);
            }
        });
    }

    private void handleListResponse(Object result) {
        // The 60 s default is still reported when cycleTime is missing or unreadable; if cycleTime
        // parses but the list does not, the parsed value is kept.
        long interval = 60 * 1000;
        List<ListInfo> listInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            interval = jsonObject.getLong("cycleTime");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            String json = jsonArray.toString();
            listInfos = new Gson().fromJson(json, new TypeToken<ArrayList<ListInfo>>() {
            }.getType());

        } catch (Exception e) {
            listInfos = null;
        }

        if (listInfos != null && listInfos.size() > 0) {// 有数据才继续下一页
            // A failed or empty page leaves pageIndex where it was, so the next queryList asks for
            // the same page again.
            ++pageIndex;
        }

        if (this.listener != null) {
            // The cycle time is delivered before the list, and listInfos is null after a parse
            // failure.
            this.listener.onCycleTimeChanged(interval);
            this.listener.onListLoaded(refreshType, listInfos);
        }
    }

    final void notifyListFailed(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onListFailed(refreshType, errorCode, errorMsg);
        }
    }
}
