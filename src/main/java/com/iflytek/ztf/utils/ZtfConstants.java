/*
 * Shared numeric limits, modes and storage key names for the package. CacheHelper reads the
 * one-day span and the guide-page, similar-tab, H5 URL and correction-info keys.
 */
package com.iflytek.ztf.utils;

public class ZtfConstants {


    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    /**
     * Equals 86,400,000 ms. isCacheExpired treats an age equal to this value as still fresh.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24L;
    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_THREE = 3;
    public final static int COUNT_THREE = 3;
    public final static int COUNT_FOUR = 4;
    public final static int PAGE_SIZE = 10;
    public final static int MAX_SIZE = 20;
    public final static int COUNT_FIVE = 5;
    public final static int LIMIT_TEN = 10;
    /**
     * Ten minutes, expressed in seconds, which is 600.
     */
    public static final int TIMEOUT_SECONDS = 10 * 60;
    public static final float RATIO_LARGE = 4;
    public static final float RATIO_SMALL = 2;

    public static final String KEY_REVIEW_COUNT = "key_review_count";
    public static final String KEY_COIN_COUNT = "key_coin_count";
    public final static int MAX_COUNT = 999;
    public static final String KEY_SEARCH_PROMPT = "ztf_key_search_prompt";
    public static final String KEY_REVIEW_SEARCH_PROMPT = "ztf_key_review_search_prompt";
    public static final String KEY_REVIEW_WORK_DETAIL_PROMPT = "ztf_key_review_work_detail_prompt";
    public final static String KEY_KNOWLEDGE_CACHE = "ztf_key_knowledge_cache";

    public static final int RETRY_COUNT = 3;
    public static final String LEVEL_ONE_NAME = "level1";
    public static final String LEVEL_TWO_NAME = "level2";

    //指导页历史记录
    public static final String KEY_GUIDE_PAGE_HISTORY = "key_guide_page_history";

    // 是否已经点击过 "相似题" Tab的History
    public static final String KEY_SIMILAR_TAB_CLICKED = "key_similar_tab_clicked";

    /**
     * Both the stored wrapper and its expiry check use this key, through saveH5Urls, getH5Urls and
     * isCacheExpired.
     */
    public static final String KEY_H5_URLS = "key_h5_urls";

    /**
     * saveCorrectErrorInfo and getCorrectErrorInfo read and write the wrapped JSON under this key.
     */
    public static final String KEY_CORRECT_ERROR_INFO = "key_correct_error_info";
}
