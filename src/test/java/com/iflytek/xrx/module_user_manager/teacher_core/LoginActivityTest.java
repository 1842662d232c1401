/*
 * Robolectric tests of the teacher-core login screen against a stub server. Logging in posts
 * RC4-encrypted credentials, then fetches the teacher's profile with the shell's token, and each
 * outcome ends in a toast. When the profile call reports an expired token, the shell's saved login
 * is replayed to get a new token and the profile call is repeated with it.
 */
package com.iflytek.xrx.module_user_manager.teacher_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.icola.lib_utils.EncryptUtil;
import com.iflytek.newclass.app_teacher_core.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Login and profile endpoints; the tests queue replies for these paths.
     */
    private static final String LOGIN = "homework-api.example/homework_middle_customer_service/main/login";
    private static final String PROFILE = "homework-api.example/homework_middle_customer_service/teaapp/main/getTeaBaseInfo";

    @Rule
    public ServerRule server = new ServerRule();

    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        // the shell's login, which the teacher core's requests carry
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject("{\"user\":{\"id\":\"u0\",\"token\":\"old\"}}")));
        // Starts the login screen with no intent, after the shell login is set so requests can
        // carry its token "old".
        screen = ShellLogin.start(LoginActivity.class, null);
    }

    /**
     * Resets toasts first so the await only sees this attempt's toast. The text is read from the
     * toast's custom layout rather than from the toast itself.
     */
    private String login(String name, String password) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_username)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        ServerRule.await(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void teacherLogsInAndHerProfileIsLoaded() {
        // Login returns token "t9", yet the profile request below still carries the shell's "old"
        // token.
        server.reply(LOGIN, "{\"code\":200,\"info\":\"\",\"result\":{\"token\":\"t9\",\"userId\":\"u9\"}}");
        server.reply(PROFILE, "{\"code\":200,\"info\":\"\",\"result\":{}}");
        assertEquals("登录成功", login("tea01", "pw1"));
        String sent = server.request("main/login").body;
        // Both fields are sent through the same RC4 helper, with the teacher role type "01".
        assertTrue(sent, sent.contains("loginName=" + EncryptUtil.encryRC4String("tea01"))
                && sent.contains("password=" + EncryptUtil.encryRC4String("pw1")) && sent.contains("roleType=01"));
        assertTrue(server.request("main/getTeaBaseInfo").body.contains("token=old"));
        // A successful login closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFieldsAndFailedRequestsShowTheirTexts() {
        // Empty fields are caught before any request; the username is checked before the password.
        assertEquals("请输入用户名", login("", "pw1"));
        assertEquals("请输入密码", login("tea01", ""));
        assertEquals("服务器异常，请稍后重试", login("tea01", "pw1"));   // no reply: HTTP 404
        // A non-JSON body gives the parse-error text.
        server.reply(LOGIN, "<html>busy</html>");
        assertEquals("数据解析错误", login("tea01", "pw1"));
        // A non-200 code shows the server's `info` text as it is.
        server.reply(LOGIN, "{\"code\":3010,\"info\":\"用户名或密码错误\"}");
        assertEquals("用户名或密码错误", login("tea01", "pw1"));
    }

    @Test
    public void expiredTokenIsRenewedWithTheShellsSavedLogin() {
        // The shell's saved login name, password, type and URL are what the renewal replays.
        SharedPrefsUtils.putString2("key_cur_login_name", "tea01");
        SharedPrefsUtils.putString2("key_cur_login_pwd", "pw1");
        SharedPrefsUtils.putString2("key_cur_login_type", "zx");
        SharedPrefsUtils.putString2("key_cur_login_url", "http://api.school-portal.example/appteacher/home/login?");
        server.reply("api.school-portal.example/appteacher/home/login", "{\"errorCode\":0,\"result\":{\"user\":{\"token\":\"new\"}}}");
        server.reply(LOGIN, "{\"code\":200,\"result\":{\"token\":\"t9\",\"userId\":\"u9\"}}");
        // Only the profile request that carries `token=old` gets the expired code 3001; the retry
        // with the renewed token falls through to the plain reply below.
        server.reply(PROFILE + "@token=old", "{\"code\":3001,\"info\":\"token失效\"}");
        server.reply(PROFILE, "{\"code\":200,\"result\":{}}");

        assertEquals("登录成功", login("tea01", "pw1"));
        // The renewal posts the saved login type "zx".
        assertTrue(server.request("appteacher/home/login").body.contains("type=zx"));
        assertTrue(server.request("main/getTeaBaseInfo").body.contains("token=new"));
        // The renewed token replaces the shell's global token.
        assertEquals("new", GlobalVariables.getToken());
    }
}
