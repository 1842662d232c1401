/*
 * Adds the current token to outgoing form POST and GET requests, and when a reply carries business
 * code 3001 it logs in again with stored credentials and retries once. intercept decides which
 * requests to touch, addTokenToRequest rewrites the form body or the query string, and
 * isTokenValid inspects a copy of the reply body. getUserToken performs a blocking login and
 * writes the new token into GlobalVariables, the same place UserManager.getToken reads from, so
 * the retry picks up the fresh token without it being passed along.
 */
package com.iflytek.xrx.module_user_manager.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.icola.lib_base.net.interceptors.LogInterceptor;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.model.SuperLoginResult;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 用户token处理类
 */

public class UserTokenInterceptor implements Interceptor {

    private Context mContext;

    public UserTokenInterceptor(Context context) {
        // Only the application context is kept, so the interceptor never holds an Activity alive.
        mContext = context.getApplicationContext();
    }

    private static final String TAG = "UserTokenInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        //只有有token,且不是存储或登录请求的才需要添加token
        if (StringUtils.isEmpty(UserManager.INSTANCE.getToken()) || request.url().toString().contains("storage.example")
                || request.url().toString().contains("homework_middle_service/main/login")
                || request.url().toString().contains("homework_middle_customer_service/main/login")) {
            // Requests pass through unchanged when there is no token yet, or when the URL contains
            // the storage host or either login path; the login-path check also matches any longer
            // path that begins with it.
            response = chain.proceed(request);
        } else {
            response = chain.proceed(addTokenToRequest(request));
            //重新请求token
            if (isTokenValid(response)) {
                // The first reply is closed before proceeding again so its connection is released.
                // Only one retry happens, and its reply is returned even if it also carries 3001.
                response.close();
                getUserToken();
                response = chain.proceed(addTokenToRequest(request));
            }
        }
        return response;
    }

    private Request addTokenToRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        // Only form-encoded POST bodies are rewritten; other POST bodies, and methods other than
        // GET, keep their original content because the builder is returned unchanged.
        if (request.method().equalsIgnoreCase("POST") && request.body() instanceof FormBody) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            if (formBody != null) {
                for (int i = 0; i < formBody.size(); i++) {
                    // Existing token fields are dropped without regard to case and the rest are
                    // copied in encoded form, so the token appears once, as the last field.
                    if (!formBody.encodedName(i).equalsIgnoreCase("token")) {
                        formBodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                    }
                }
            }
            String token = UserManager.INSTANCE.getToken();
            // If the stored token is empty, a login is attempted inline; a failed login gives an
            // empty token value.
            formBodyBuilder.addEncoded("token", StringUtils.isEmpty(token) ? getUserToken() : token);
            builder.method(request.method(), formBodyBuilder.build());
        } else if (request.method().equalsIgnoreCase("GET")) {
            HttpUrl url = request.url();
            // The query is rebuilt from a HashMap, so parameter order is not kept and a repeated
            // key keeps only its first value. Values are taken decoded and joined without
            // re-encoding. For example ?b=2&token=old&a=1 may become ?a=1&b=2&token=new.
            Map<String, String> parameterMap = new HashMap<>();
            for (String key : url.queryParameterNames()) {
                if (!key.equalsIgnoreCase("token")) {
                    parameterMap.put(key, url.queryParameter(key));
                }
            }
            String token = UserManager.INSTANCE.getToken();
            parameterMap.put("token", StringUtils.isEmpty(token) ? getUserToken() : token);
            StringBuilder builder1 = new StringBuilder();
            for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
                builder1.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            String queryString = StringUtils.isEmpty(builder1.toString()) ? "" : builder1.toString().substring(0, builder1.toString().length() - 1);
            String getTokenHead = url.toString();
            // Everything from the first ? onward is cut off before the rebuilt query is appended;
            // a URL without ? is used whole.
            int separator = getTokenHead.indexOf("?");
            if (separator > 0) {
                getTokenHead = getTokenHead.substring(0, separator);
            }
            if (!StringUtils.isEmpty(queryString)) {
                builder.url(getTokenHead + "?" + queryString);
            } else {
                builder.url(getTokenHead);
            }
        }
        return builder.build();
    }

    /**
     * 获取用户token
     */
    private String getUserToken() {
        // Returns an empty string when any step fails, including a non-JSON reply or a missing
        // result or user, since every exception is caught and only logged.
        String newToken = "";
        try {
            // The credentials, login type and login URL come from shared preferences; missing keys
            // default to empty strings.
            String loginType = SharedPrefsUtils.getString2("key_cur_login_type", "");
            String loginName = SharedPrefsUtils.getString2("key_cur_login_name", "");
            String password = SharedPrefsUtils.getString2("key_cur_login_pwd", "");
            String loginUrl = SharedPrefsUtils.getString2("key_cur_login_url", "");
            RequestParams param = new RequestParams();
            param.put("loginName", PackageUtils.jniEncryptPwd(loginName));
            param.put("password", PackageUtils.jniEncryptPwd(password));
            param.put("description", "{'encrypt':['loginName','password']}");
            param.put("type", loginType);
            // A separate client is built for each refresh, so this login request does not pass
            // through this interceptor. The call runs synchronously on the interceptor's thread,
            // with a 10 s connect timeout and 30 s read and write timeouts.
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(30000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new LogInterceptor())
                    .build();
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("loginName", PackageUtils.jniEncryptPwd(loginName));
            builder.add("password", PackageUtils.jniEncryptPwd(password));
            builder.add("description", "{'encrypt':['loginName','password']}");
            builder.add("type", loginType);
            FormBody body = builder.build();
            Request request = new Request.Builder().url(loginUrl).post(body).build();
            Response response = mOkHttpClient.newCall(request).execute();
            String result = response.body().string();
            SuperLoginResult loginResult = new Gson().fromJson(result, SuperLoginResult.class);
            newToken = loginResult.getResult().getUser().getToken();
            // Writing the token into GlobalVariables is what lets the retried request see it
            // through UserManager.getToken.
            GlobalVariables.getLoginResult().getUser().setToken(newToken);
        } catch (Exception e) {
            MyLogUtil.e("TokenInterceptor请求新token失败");
        }

        return newToken;
    }

    /**
     * 校验token是否失效
     */
    private boolean isTokenValid(Response response) {
        boolean isValid = false;
        try {
            // peekBody copies up to 1024*1024 bytes (1 MiB) without consuming the stream, so the
            // caller can still read the original body.
            String bodyString = response.peekBody(1024 * 1024).string();
            // Returns true only for HTTP 200 with a JSON body whose integer code is 3001; any
            // other status, an empty body or a body that does not parse gives false.
            if (response.code() == 200) {
                if (!TextUtils.isEmpty(bodyString)) {
                    JSONObject object = new JSONObject(bodyString);
                    int code = object.getInt("code");
                    if (code == 3001) {
                        isValid = true;
                    }
                }
            }
        } catch (Exception et) {
            MyLogUtil.e("校验token失败");
        }
        return isValid;
    }

    private LoginRequest getCacheLoginModel() {
        // 来自缓存取得的登录模型数据
        LoginRequest loginModel = LoginRequest.getLoginModelFromSp(mContext);
        return loginModel;
    }
}
