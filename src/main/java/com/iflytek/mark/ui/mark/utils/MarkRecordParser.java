/*
 * Converts a marking-record JSON object into a MarkRecordInfo. parseMarkRecord sends the
 * "pageInfo" object to parsePageInfo and the "pageList" array to parsePageList. parsePageInfo
 * copies the paging counters and passes its "allPages" array of plain numbers to parsePageItems.
 * Both list parsers return an empty list when their array is absent, but a missing "pageInfo"
 * object leaves the page info null.
 */
package com.iflytek.mark.ui.mark.utils;

import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.mark.ui.mark.model.MarkRecordInfo;
import com.iflytek.mark.ui.mark.model.MarkRecordPageInfo;
import com.iflytek.mark.ui.mark.model.PageInfoItem;
import com.iflytek.mark.ui.mark.model.PageListItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkRecordParser {

    public static MarkRecordInfo parseMarkRecord(JSONObject json) {
        if (json == null) {
            return null;
        }
        MarkRecordInfo info = new MarkRecordInfo();
        MarkRecordPageInfo pageInfo = parsePageInfo(JsonUtils.getJSONObject(json, "pageInfo"));
        info.setPageInfo(pageInfo);
        List<PageListItemInfo> pageList = parsePageList(JsonUtils.getJSONArray(json, "pageList"));
        info.setPageList(pageList);
        return info;
    }

    private static MarkRecordPageInfo parsePageInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        MarkRecordPageInfo info = new MarkRecordPageInfo();
        // Each paging counter falls back to 0 when no value is read under its key, so a record
        // with no paging data reads as page 0 of 0.
        info.setCurrentPage(JsonUtils.getIntOrDefault(json, "currentPage", 0));
        info.setFirstPage(JsonUtils.getIntOrDefault(json, "firstPage", 0));
        info.setLastPage(JsonUtils.getIntOrDefault(json, "lastPage", 0));
        info.setNextPage(JsonUtils.getIntOrDefault(json, "nextPage", 0));
        info.setPageSize(JsonUtils.getIntOrDefault(json, "pageSize", 0));
        info.setPrevPage(JsonUtils.getIntOrDefault(json, "prevPage", 0));
        info.setTotalCount(JsonUtils.getIntOrDefault(json, "totalCount", 0));
        info.setTotalPage(JsonUtils.getIntOrDefault(json, "totalPage", 0));
        List<PageInfoItem> allPages = parsePageItems(JsonUtils.getJSONArray(json, "allPages"));
        info.setAllPages(allPages);
        return info;
    }

    private static List<PageInfoItem> parsePageItems(JSONArray jsonArray) {
        List<PageInfoItem> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PageInfoItem item = new PageInfoItem();
                // The entries are bare numbers, not objects. org.json's optInt yields 0 for an
                // element that is not a number, so [1, "x", 3] gives pages 1, 0 and 3.
                item.setPage(jsonArray.optInt(i));
                list.add(item);
            }
        }
        return list;
    }

    private static List<PageListItemInfo> parsePageList(JSONArray jsonArray) {
        List<PageListItemInfo> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectAt(jsonArray, i);
                PageListItemInfo item = new PageListItemInfo();
                item.setId(JsonUtils.getString(json, "id"));
                item.setScore(JsonUtils.getString(json, "score"));
                // topicNumber is read with org.json's optInt, which yields 0 when the key is
                // missing. totalScore is narrowed from double to float, so digits beyond float
                // precision are lost.
                item.setTopicNumber(json.optInt("topicNumber"));
                item.setTotalScore((float) JsonUtils.getDouble(json, "totalScore"));
                list.add(item);
            }
        }
        return list;
    }
}
