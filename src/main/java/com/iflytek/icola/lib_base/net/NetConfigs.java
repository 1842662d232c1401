/*
 * Holds process-wide, mutable network settings as static fields: a base URL with three endpoint
 * URLs derived from it, API gateway credentials and location, fixed timeouts and H5 page
 * addresses. Callers read whatever a field holds at that moment, so the init methods must run
 * before requests are built.
 */
package com.iflytek.icola.lib_base.net;

import android.net.Uri;

import com.iflytek.icola.lib_utils.MyLogUtil;

public class NetConfigs {

    public static String BASE_URL = "http://homework-api.example";

    /**
     * 提交作业地址
     */
    public static String SUBMIT_HOMEWORK;

    /**
     * 检测是否应该保存作业
     */
    public static String CHECK_SAVE;

    public static final String GET_TOKEN_URL = "/homework_middle_service/main/login";

    public static String NET_GATE_SECRET_KEY = "";//apigateway密钥
    public static String NET_GATE_APPID = "YOUR_NET_GATE_APP_ID";
    public static String NET_GATE_SCHEME = "http";
    public static String NET_GATE_HOST = "pre.gateway.example";
    public static String NET_GATE_STAGE = "TEST";


    public static final String GET_CORE_TOKEN_URL = "/homework_middle_customer_service/main/login";


    /**
     * 保存作业资源地址
     */
    public static String SAVE_HOME_RESOURCE;


    public static final long CONNECT_TIMEOUT = 10 * 1000;
    public static final long READ_TIMEOUT = 30 * 1000;
    public static final long WRITE_TIMEOUT = 30 * 1000;

    /**
     * 每日作业引导H5页面地址
     */
    public static final String H5_URL_DALIYHOMEWORKGUIDING = "https://h5.school.example/mhwpublic/daliyhomeworkguiding/daliyhomeworkguiding.html";

    /**
     * 批改作业页面地址
     */
    public static final String CORRECT_URL = "https://h5.school.example/mhwpublic/share/teaCorrectBootPage/teaCorrectBootPage.html";



    /**
     * Always replaces BASE_URL, but rebuilds the three endpoints only for exactly three suffixes,
     * indexes 0, 1, 2 going to submit, check-save and save-resource; e.g. base "B" with "/s" first
     * gives "B/s". Any other count keeps the old endpoints, null if never set.
     */
    public static void initUrl(String baseUrl, String... useUrls) {
        BASE_URL = baseUrl;
        if (useUrls != null && useUrls.length == 3) {
            SUBMIT_HOMEWORK = BASE_URL + useUrls[0];
            CHECK_SAVE = BASE_URL + useUrls[1];
            SAVE_HOME_RESOURCE = BASE_URL + useUrls[2];
        }
    }


    /**
     * If parsing throws, only a log is written and scheme, host and stage keep their old values;
     * key and appId are assigned regardless.
     */
    public static void initNetGate(String host, String key, String appId, String stage) {
        try {
            Uri uri = Uri.parse(host);
            NET_GATE_SCHEME = uri.getScheme();
            NET_GATE_HOST = uri.getHost();
            NET_GATE_STAGE = stage;
        } catch (Exception e) {
            MyLogUtil.e("网关地址不合法");
        }

        NET_GATE_SECRET_KEY = key;
        NET_GATE_APPID = appId;
    }


}
