/*
 * Stores small per-user flags and day-stamped JSON payloads through SharedPrefsUtils. The
 * guide-page and similar-tab checks read a string set and look for a "userId-page" entry. When the
 * entry is absent they add it, so the first call for a user and page returns the save result and
 * later calls return false. The H5 URL and correction-info savers wrap a payload string together
 * with an updateTime in milliseconds. isCacheExpired reads that stamp back for a key, and the two
 * getters unwrap "content" and parse it with fastjson.
 */
package com.iflytek.ztf.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.ztf.model.CorrectErrorDtoBean;
import com.iflytek.ztf.model.H5UrlsEntity;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheHelper {
    private static Set<String> getGuidePageHistory() {
        return SharedPrefsUtils.getStringSet2(ZtfConstants.KEY_GUIDE_PAGE_HISTORY, null);
    }

    private static boolean saveGuidePageHistory(String userId, Set<String> history) {
        // Copying into a fresh HashSet leaves the set read back from storage untouched and turns a
        // null history into an empty set before the new entry is added.
        history = history == null ? new HashSet<>() : new HashSet<>(history);
        history.add(userId);
        return SharedPrefsUtils.putStringSet2(ZtfConstants.KEY_GUIDE_PAGE_HISTORY, history);
    }

    /**
     * Checking also marks the page as shown. For user "42" and page "home" the entry is "42-home".
     * The first call writes it and returns true if the save succeeds; the next call finds it and
     * returns false. A null user id becomes the text "null" in the entry.
     */
    public static boolean shouldShowGuidePage(String page) {
        Set<String> guidePageHistory = getGuidePageHistory();
        String userId = GlobalVariables.getUserId();
        //是否展示过该页面了
        if (guidePageHistory != null && guidePageHistory.contains(userId+"-"+page)) {
            return false;
        }else {
            return saveGuidePageHistory(userId+"-"+page, guidePageHistory);
        }
    }

    /**
     * 是否点击过"相似题" Tab的History
     */
    private static Set<String> getSimilarTabClicked() {
        return SharedPrefsUtils.getStringSet2(ZtfConstants.KEY_SIMILAR_TAB_CLICKED, null);
    }

    private static boolean saveSimilarTabClicked(String page, Set<String> history) {
        history = history == null ? new HashSet<>() : new HashSet<>(history);
        history.add(page);
        return SharedPrefsUtils.putStringSet2(ZtfConstants.KEY_SIMILAR_TAB_CLICKED, history);
    }

    /**
     * Follows the same check-then-mark pattern as shouldShowGuidePage, but keeps its entries in a
     * separate stored set.
     */
    public static boolean markSimilarTabClicked(String page) {
        Set<String> similarTabClicked = getSimilarTabClicked();
        String userId = GlobalVariables.getUserId();
        //用户是否点击过
        if (similarTabClicked != null && similarTabClicked.contains(userId + "-" + page)) {
            return false;
        } else {
            return saveSimilarTabClicked(userId + "-" + page, similarTabClicked);
        }
    }


    /**
     * 缓存是否过期，缓存一天
     * @param cacheKey
     * @return true: 缓存过期
     */
    public static boolean isCacheExpired(String cacheKey) {
        // Any stored value that is missing or empty, is not valid JSON, or lacks a numeric
        // updateTime falls through to true. The limit is inclusive: with a stamp of 1000 and a
        // current time of 1000 + 86,400,000 the entry is still fresh, and one millisecond later it
        // is expired. A stamp in the future gives a negative age and counts as fresh.
        String cacheJson = SharedPrefsUtils.getString2(cacheKey, null);
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                JSONObject cacheJsonObject = new JSONObject(cacheJson);
                long resumeTime = cacheJsonObject.getLong("updateTime");
                long currentTime = DateUtils.toMillis(new Date());
                if (currentTime - resumeTime <= ZtfConstants.ONE_DAY_MILLIS) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }


    /**
     * The payload goes in as a plain string under "content", not as nested JSON. getH5Urls
     * therefore parses it a second time, and isCacheExpired(KEY_H5_URLS) reads the updateTime
     * written here.
     */
    public static void saveH5Urls(String data) {
        try {
            JSONObject cacheJsonObject = new JSONObject();
            cacheJsonObject.put("updateTime", DateUtils.toMillis(new Date()));
            cacheJsonObject.put("content", data);
            SharedPrefsUtils.putString2(ZtfConstants.KEY_H5_URLS, cacheJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same {updateTime, content} wrapper as saveH5Urls, under the correction-info key.
     */
    public static void saveCorrectErrorInfo(String json) {
        try {
            JSONObject cacheJsonObject = new JSONObject();
            cacheJsonObject.put("updateTime", DateUtils.toMillis(new Date()));
            cacheJsonObject.put("content", json);
            SharedPrefsUtils.putString2(ZtfConstants.KEY_CORRECT_ERROR_INFO, cacheJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or when the wrapper JSON cannot be read; otherwise
     * "content" is mapped onto an H5UrlsEntity. Expiry is not checked here, so callers pair this
     * with isCacheExpired.
     */
    public static H5UrlsEntity getH5Urls() {
        String cacheJson = SharedPrefsUtils.getString2(ZtfConstants.KEY_H5_URLS, null);
        H5UrlsEntity cacheData = null;
        try {
            if (!TextUtils.isEmpty(cacheJson)) {
                JSONObject cacheJsonObject = new JSONObject(cacheJson);
                cacheData = JSON.parseObject(cacheJsonObject.getString("content"), H5UrlsEntity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cacheData;
    }

    /**
     * "content" is parsed as a JSON array with one CorrectErrorDtoBean per element. The result is
     * null when nothing is stored.
     */
    public static List<CorrectErrorDtoBean> getCorrectErrorInfo() {
        String cacheJson = SharedPrefsUtils.getString2(ZtfConstants.KEY_CORRECT_ERROR_INFO, null);
        List<CorrectErrorDtoBean> cacheData = null;
        try {
            if (!TextUtils.isEmpty(cacheJson)) {
                JSONObject cacheJsonObject = new JSONObject(cacheJson);
                cacheData = JSON.parseArray(cacheJsonObject.getString("content"), CorrectErrorDtoBean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cacheData;
    }
}
