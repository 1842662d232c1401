/*
 * Launches a web page that has the base JS bridge. Every launcher ends in startWithParams, which
 * appends URL-encoded parameters to the URL and starts this activity. startWithToken adds the user
 * token unless the URL already carries one. startWithPhaseAndSubject adds phase, subject and token
 * to the caller's map. Overriding getHomeworkJsInterface with a non-null bridge makes the base
 * activity register it on the web view.
 */
package com.iflytek.newclass.app_teacher_core.modules.web.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.HashMap;
import java.util.Map;

public class HomeworkJsWebActivity extends HomeworkWebActivity {

    /**
     * The token is added only when the URL is non-empty and does not contain "token" anywhere; for
     * example, "…?token=1" is used as is. An empty URL still reaches startWithParams, which logs
     * and returns.
     */
    public static void startWithToken(Context context, String url) {
        final HashMap<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(url) && !url.contains("token")) {
            final String token = UserManager.INSTANCE.getToken();
            if (TextUtils.isEmpty(token)) {
                MyLogUtil.w("HomeworkWebActivity", "start方法:token不能为空");
                return;
            }

            params.put("token", token);
        }

        startWithParams(context, url, params);
    }


    /**
     * The caller's map is changed in place; existing phaseCode, subjectCode or token entries are
     * overwritten. A null map is replaced by a new one.
     */
    public static void startWithPhaseAndSubject(Context context, String url, String phaseCode, String subjectCode, HashMap<String, String> params) {
        if (TextUtils.isEmpty(phaseCode)) {
            MyLogUtil.w("HomeworkWebActivity", "start方法:phaseCode不能为空");
        } else if (TextUtils.isEmpty(subjectCode)) {
            MyLogUtil.w("HomeworkWebActivity", "start方法:subjectCode不能为空");
        } else {
            final String token = UserManager.INSTANCE.getToken();
            if (TextUtils.isEmpty(token)) {
                MyLogUtil.w("HomeworkWebActivity", "start方法:token不能为空");
            } else {
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put("phaseCode", phaseCode);
                params.put("subjectCode", subjectCode);
                params.put("token", token);

                startWithParams(context, url, params);
            }
        }
    }

    public static void startWithParams(Context context, String url, HashMap<String, String> params) {
        if (context == null || TextUtils.isEmpty(url)) {
            MyLogUtil.w("HomeworkWebActivity", "start方法:url不能为空");
            return;
        }

        // This always starts HomeworkJsWebActivity itself, whatever subclass name was used to call
        // it.
        final Intent intent = new Intent(context, HomeworkJsWebActivity.class);
        if (params != null && params.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key).append("=").append(TextFormatUtils.urlEncode(value)).append("&");
                }
            }
            // Removes the trailing '&' from a string such as "token=t&phaseCode=p&".
            final String paramsStr = sb.substring(0, sb.length() - 1);

            final String concatUrl = TextFormatUtils.concatIfNotEmpty(url, paramsStr);
            intent.putExtra(KEY_URL, concatUrl);
        } else {
            intent.putExtra(KEY_URL, url);
        }

        context.startActivity(intent);
    }

    @Override
    public HomeworkJsInterface getHomeworkJsInterface() {
        // Returning non-null makes the base initEvent add this bridge under its
        // getJSInterfaceName().
        return new HomeworkJsInterface(HomeworkJsWebActivity.this, homeworkWebView);
    }

}
