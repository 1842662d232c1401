/*
 * Opens a weak-spot detail page with a JS bridge that gives page script a caller-supplied JSON
 * string. The first launcher checks phaseCode, subjectCode and the JSON in that order, then the
 * user token. Each failed check logs and stops. It then builds a map of token, phaseCode and
 * subjectCode and hands it to startWeakspotWithParams. That method turns the map into a URL query,
 * puts the URL and the JSON into the Intent, and starts this activity. initData reads the JSON
 * back, and getWeakspotsDetailParams returns it to the page.
 */
package com.iflytek.newclass.app_teacher_core.modules.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsInterface;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.HashMap;
import java.util.Map;

public class WeakspotWebActivity extends HomeworkJsWebActivity {

    /**
     * Intent extra key for the JSON; it is written in startWeakspotWithParams and read in
     * initData.
     */
    public static final String CUSTOM_JSON_KEY = "KEY_CUSTOMJSON";

    String customJson = "";

    /**
     * Only the first failing check is logged, because the else-if chain stops there.
     */
    public static void startWeakspotWithPhaseAndSubject(Context context, String url, String phaseCode, String subjectCode, String jsonData) {
        if (TextUtils.isEmpty(phaseCode)) {
            MyLogUtil.w("HomeworkWebActivity", "start方法:phaseCode不能为空");
        } else if (TextUtils.isEmpty(subjectCode)) {
            MyLogUtil.w("HomeworkWebActivity", "start方法:subjectCode不能为空");
        } else if (TextUtils.isEmpty(jsonData)) {
            MyLogUtil.w("HomeworkWebActivity", "start方法:jsonData不能为空");
        } else {
            final String token = UserManager.INSTANCE.getToken();
            if (TextUtils.isEmpty(token)) {
                MyLogUtil.w("HomeworkWebActivity", "start方法:token不能为空");
            } else {
                // The map is a HashMap, so the order of parameters in the query is not fixed; the
                // page must look them up by name.
                HashMap<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("phaseCode", phaseCode);
                params.put("subjectCode", subjectCode);

                startWeakspotWithParams(context, url, jsonData, params);
            }
        }
    }

    public static void startWeakspotWithParams(Context context, String url, String jsonData, HashMap<String, String> params) {
        if (context == null || TextUtils.isEmpty(url)) {
            MyLogUtil.w("HomeworkWebActivity", "start方法:url不能为空");
            return;
        }

        final Intent intent = new Intent(context, WeakspotWebActivity.class);
        // The JSON travels in the Intent, not in the URL, so it is not URL-encoded or
        // length-limited by the query.
        intent.putExtra(CUSTOM_JSON_KEY, jsonData);
        //url后面拼接params
        if (params != null && params.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key).append("=").append(TextFormatUtils.urlEncode(value)).append("&");
                }
            }
            // Removes the last '&'; for example, the parameters token=t, phaseCode=p and
            // subjectCode=s give those three pairs joined by '&', in map order.
            final String paramsStr = sb.substring(0, sb.length() - 1);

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

        // Read after the base initData has taken the URL; if the extra is missing, the field
        // becomes null.
        customJson = getIntent().getStringExtra(CUSTOM_JSON_KEY);
    }

    @Override
    public HomeworkJsInterface getHomeworkJsInterface() {
        return new HomeworkJsInterface(WeakspotWebActivity.this, homeworkWebView) {

            // Exposed to page JavaScript on the bridge object; returns the JSON stored at launch.
            @JavascriptInterface
            public String getWeakspotsDetailParams() {
                return customJson;
            }
        };
    }

}
