/*
 * Tests the login screen and what comes after it, against the stub server. Covered are a good
 * login and what it remembers, empty fields, and server refusals. Also covered are the forced
 * password change that retries the login with the new password, and the forgot-password web page.
 * Credentials go to the server through PackageUtils.jniEncryptPwd, and the stored copies are
 * checked the same way through the stored helper. Dialog and toast texts are read through
 * ShellLogin helpers and waited on with ServerRule.await where a network reply comes first.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import static com.iflytek.elpmobile.marktool.ShellLogin.ACCOUNT;
import static com.iflytek.elpmobile.marktool.ShellLogin.API;
import static com.iflytek.elpmobile.marktool.ShellLogin.PASSWORD;
import static com.iflytek.elpmobile.marktool.ShellLogin.dialogTexts;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.bridge.WebForgotPwdJSInterface;
import com.iflytek.elpmobile.marktool.manager.AccountManager;
import com.iflytek.elpmobile.marktool.ui.personal.MandatoryChangePwdActivity;
import com.iflytek.elpmobile.marktool.ui.register.WebForgotPwdActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void logsInOpensMainAndRemembersTheAccount() throws Exception {
        MainActivity main = ShellLogin.logIn(server);

        // The first login posts to weakCheckLogin; server.request gives the parameters the app
        // sent there.
        StubServer.Request sent = server.request("home/weakCheckLogin");
        assertEquals("POST", sent.method);
        assertEquals(PackageUtils.jniEncryptPwd(ACCOUNT), sent.params.get("loginName"));
        assertEquals(PackageUtils.jniEncryptPwd(PASSWORD), sent.params.get("password"));
        // Unlike the token renewal login, which sends type zx, this one sends no type.
        assertFalse(sent.params.containsKey("type"));
        assertEquals("tk1", GlobalVariables.getToken());
        assertFalse(main.isFinishing());
        // kept for the token renewal, but not as typed
        assertEquals(PackageUtils.jniEncryptPwd(PASSWORD), stored("key_cur_login_pwd"));
        // The account list keeps the same encoded value in slot 0, and getPassword2 gives back the
        // typed password.
        assertEquals(PackageUtils.jniEncryptPwd(PASSWORD), stored("key_AccountPwd_0"));
        assertEquals(PASSWORD, new AccountManager().getPassword2(0));

        // A second login screen fills both fields from the remembered account.
        LoginActivity again = ShellLogin.start(LoginActivity.class, null);
        assertEquals(ACCOUNT, text(again, R.id.login_name));
        assertEquals(PASSWORD, text(again, R.id.login_pwd));
    }

    @Test
    public void emptyFieldsShowTheirMessagesAndSendNothing() {
        LoginActivity login = ShellLogin.openLogin();
        // Each empty field shows its own dialog message, checked field by field.
        submit(login, "", PASSWORD);
        assertTrue(dialogTexts(), dialogTexts().contains("请输入智学账号或手机号"));
        submit(login, ACCOUNT, "");
        assertTrue(dialogTexts(), dialogTexts().contains("请输入登录密码"));
        // Settling first makes sure no request was queued before checking the route saw none.
        ShellLogin.settle();
        assertNull(server.request("home/weakCheckLogin"));
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        // Code 1001 ends in a toast of the server's message; code 1013 below ends in a dialog.
        // Either way the screen stays open.
        server.reply(API + "home/weakCheckLogin", fail(1001, "账号或密码错误"));
        LoginActivity login = ShellLogin.openLogin();
        submit(login, ACCOUNT, PASSWORD);
        ServerRule.await(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());

        server.reply(API + "home/weakCheckLogin", fail(1013, "账户已冻结"));
        submit(login, ACCOUNT, PASSWORD);
        ServerRule.await(() -> dialogTexts().contains("账户已冻结"));
        assertFalse(login.isFinishing());

        // an answer that is no login result ends the wait with the general message
        server.reply(API + "home/weakCheckLogin", ok("[]"));
        submit(login, ACCOUNT, PASSWORD);
        ServerRule.await(() -> "数据加载失败，请稍后重试！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
    }

    @Test
    public void weakPasswordIsChangedThenLoginGoesOnWithTheNewOne() {
        // Code 1009 sends the user to the forced change screen. The validateRegx reply sets the
        // rule .{6,}, at least six characters, so xy7 fails and xyz789 passes.
        server.reply(API + "home/weakCheckLogin", fail(1009, "密码过于简单"));
        server.reply(API + "home/validateRegx", ok("{\"passWord\":\".{6,}\",\"funcopen\":\"true\"}"));
        server.reply(API + "home/modifyOriginPWD", ok("\"\""));
        LoginActivity login = ShellLogin.openLogin();
        submit(login, ACCOUNT, PASSWORD);
        MandatoryChangePwdActivity change = ShellLogin.startNext(MandatoryChangePwdActivity.class);
        // Lets the rule reply arrive before input is checked against it.
        ShellLogin.settle();

        setText(change, R.id.edit_new_pwd, "");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals(change.getString(R.string.mandatory_change_pwd_empty), String.valueOf(ShadowToast.getTextOfLatestToast()));
        setText(change, R.id.edit_new_pwd, "xy7");
        setText(change, R.id.edit_confirm_pwd, "xy7");
        change.findViewById(R.id.btn_submit).performClick();
        // xy7 has 3 characters, under the rule's 6, so the rule text shows and nothing is sent.
        assertEquals(View.VISIBLE, change.findViewById(R.id.txt_pwd_rule).getVisibility());
        assertNull(server.request("home/modifyOriginPWD"));

        // From here the login succeeds, so the retry after the change reaches the main screen.
        server.reply(API + "home/weakCheckLogin", ok(ShellLogin.USER));
        setText(change, R.id.edit_new_pwd, "xyz789");
        setText(change, R.id.edit_confirm_pwd, "xyz789");
        change.findViewById(R.id.btn_submit).performClick();
        ServerRule.await(login::isFinishing);

        Map<String, String> sent = server.request("home/modifyOriginPWD").params;
        // The account goes as typed here, while both passwords are encoded.
        assertEquals(ACCOUNT, sent.get("loginName"));
        assertEquals(PackageUtils.jniEncryptPwd(PASSWORD), sent.get("originPWD"));
        assertEquals(PackageUtils.jniEncryptPwd("xyz789"), sent.get("newPWD"));
        assertTrue(change.isFinishing());
        // The retried login uses the new password, encoded.
        assertEquals(PackageUtils.jniEncryptPwd("xyz789"), server.request("home/weakCheckLogin").params.get("password"));
        assertEquals(MainActivity.class.getName(), ShellLogin.nextStarted());
    }

    @Test
    public void aPasswordFoundOnTheWebPageLeadsBackToLogin() {
        LoginActivity login = ShellLogin.openLogin();
        login.findViewById(R.id.btn_forget).performClick();
        WebForgotPwdActivity page = ShellLogin.startNext(WebForgotPwdActivity.class);
        WebView web = (WebView) ((TbsWebView) page.findViewById(R.id.banner_wbeview)).getView();
        // The page opens the find-password address with the app's channel.
        assertEquals("https://www.portal.example/container/login/findPwd?channel=appTeacher_android", shadowOf(web).getLastLoadedUrl());
        // a link to the same site opens in the page, one to another site in the browser
        String help = "https://www.portal.example/container/login/help";
        // A link on the same site loads in the page, so the last loaded address becomes it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, help);
        assertEquals(help, shadowOf(web).getLastLoadedUrl());
        // A link to another site leaves the page's address unchanged and starts an activity whose
        // data is that link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page.html");
        assertEquals(help, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://other.example/page.html", shadowOf(page).getNextStartedActivity().getDataString());

        ((WebForgotPwdJSInterface) shadowOf(web).getJavascriptInterface("AppInterface")).findPwdSucess(ACCOUNT);
        ShellLogin.settle();
        assertEquals(LoginActivity.class.getName(), ShellLogin.nextStarted());
        assertTrue(page.isFinishing());
    }

    /** The value as written to the preferences file, before getString2 decodes it. */
    private static String stored(String key) throws Exception {
        // Reads the private static preferences field by reflection, hence get(null), to see the
        // raw stored string.
        Field preferences = SharedPrefsUtils.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        return ((SharedPreferences) preferences.get(null)).getString(key, null);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void setText(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
