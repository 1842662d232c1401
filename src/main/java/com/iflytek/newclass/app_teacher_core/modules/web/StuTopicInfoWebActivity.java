/*
 * Opens a homework web page that can read a student-topic JSON string passed in by the caller. The
 * two-argument start requires non-empty JSON and a logged-in token, then passes the token as a
 * parameter to the longer start. The longer start appends the parameters to the URL as a query
 * string and stores the URL and the JSON in the Intent. When the activity runs, initData reads the
 * JSON back and the JS interface returns it to page script from getStuTopics. Any failed check
 * only logs a warning, and nothing is launched.
 */
package com.iflytek.newclass.app_teacher_core.modules.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsInterface;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkWebActivity;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.HashMap;
import java.util.Map;

public class StuTopicInfoWebActivity extends HomeworkWebActivity {

    /**
     * Intent extra key that carries the JSON from start to initData.
     */
    public static final String KEY_STUTOPICS = "KEY_STUTOPICS";

    String stuTopics = "";

    public static void start(Context context, String url, String jsonData) {
        // Empty JSON or a missing token stops the launch silently, apart from a log line.
        if (TextUtils.isEmpty(jsonData)) {
            MyLogUtil.w("HomeworkWebActivity", "start方法:jsonData不能为空");
        } else {
            final String token = UserManager.INSTANCE.getToken();
            if (TextUtils.isEmpty(token)) {
                MyLogUtil.w("HomeworkWebActivity", "start方法:token不能为空");
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                start(context, url, jsonData, params);
            }
        }
    }

    public static void start(Context context, String url, String jsonData, HashMap<String, String> params) {
        if (context == null || TextUtils.isEmpty(url)) {
            MyLogUtil.w("HomeworkWebActivity", "start方法:url不能为空");
            return;
        }

        final Intent intent = new Intent(context, StuTopicInfoWebActivity.class);
        intent.putExtra(KEY_STUTOPICS, jsonData);
        //url后面拼接params
        if (params != null && params.size() > 0) {
            // Each entry with a non-empty key becomes "key=encodedValue&"; entries with an empty
            // key are skipped.
            final StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key).append("=").append(TextFormatUtils.urlEncode(value)).append("&");
                }
            }
            // Drops the trailing '&'; for example, the token "ab" gives "token=ab".
            final String paramsStr = sb.substring(0, sb.length() - 1);

            // TextFormatUtils.concatIfNotEmpty joins the URL and the query, and the result
            // replaces the plain URL under KEY_URL.
            final String concatUrl = TextFormatUtils.concatIfNotEmpty(url, paramsStr);
            intent.putExtra(KEY_URL, concatUrl);
        } else {
            intent.putExtra(KEY_URL, url);
        }

        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after super.initData has read the URL; a missing extra gives null here, replacing
        // the "" default.
        stuTopics = getIntent().getStringExtra(KEY_STUTOPICS);
    }

    @Override
    public HomeworkJsInterface getHomeworkJsInterface() {
        return new HomeworkJsInterface(StuTopicInfoWebActivity.this, homeworkWebView) {

            // @JavascriptInterface makes this callable from page JavaScript on the injected bridge
            // object; it returns the JSON read in initData.
            @JavascriptInterface
            public String getStuTopics() {
                return stuTopics;
            }
        };
    }
}
