/*
 * Tests token renewal against the stub server. After a normal login, the children list request
 * gets error 3001, and the tests check what the app does next. In the first test the renewal login
 * succeeds with a new token. The test waits until that login reaches the server, then switches the
 * children reply to a success so the resent request can fill the list. In the second test the
 * renewal login is refused and the app must open the login screen instead. Replies are registered
 * before the screen starts, so its first request already meets them.
 */
package com.iflytek.elpmobile.marktool.manager;

import static com.iflytek.elpmobile.marktool.ShellLogin.ACCOUNT;
import static com.iflytek.elpmobile.marktool.ShellLogin.API;
import static com.iflytek.elpmobile.marktool.ShellLogin.PASSWORD;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.ui.main.LoginActivity;
import com.iflytek.elpmobile.marktool.ui.personal.ChildListActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

/** A reply with errorCode 3001 (token timed out): the remembered account logs in again and the request is resent. */
@RunWith(RobolectricTestRunner.class)
public class TokenRenewalTest {

    /**
     * One child entry, the shape the children list parses; the name inside is the text the first
     * test waits for on screen.
     */
    private static final String CHILDREN = "[{\"name\":\"小明\",\"vip\":false,\"vipLevel\":1,\"userInfo\":{\"id\":\"k1\",\"name\":\"小明\",\"avatar\":\"\"}}]";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void timedOutTokenIsRenewedAndTheRequestResent() throws Exception {
        ShellLogin.logIn(server);
        server.reply(API + "parent/children", fail(3001, "token超时"));
        // The renewal login answers with the logged-in user's reply, with tk1 replaced by tk2, so
        // the resent request can be told apart by its token.
        server.reply(API + "home/login", ok(ShellLogin.USER.replace("tk1", "tk2")));
        ChildListActivity children = ShellLogin.start(ChildListActivity.class, null);
        // the renewed login's reply reaches the main looper, which runs only when the test lets it
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds in steps of 20 ms; until the renewal login has been seen,
        // the children route must keep failing, or the first request would already succeed.
        while (server.request("home/login") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Swapped only after the renewal login, so this success can only answer the resent
        // request.
        server.reply(API + "parent/children", ok(CHILDREN));
        ShellLogin.awaitText(children.getWindow().getDecorView(), "小明");

        // The renewal logs in with the remembered credentials: both go through jniEncryptPwd, and
        // it adds type "zx", which the first login does not send.
        Map<String, String> login = server.request("home/login").params;
        assertEquals(PackageUtils.jniEncryptPwd(ACCOUNT), login.get("loginName"));
        assertEquals(PackageUtils.jniEncryptPwd(PASSWORD), login.get("password"));
        assertEquals("zx", login.get("type"));
        // request returns the last request on the route, so this is the resent one, carrying the
        // renewed token.
        assertEquals("tk2", server.request("parent/children").params.get("token"));
    }

    @Test
    public void failedRenewalOpensTheLoginScreenForTheSameAccount() {
        ShellLogin.logIn(server);
        server.reply(API + "parent/children", fail(3001, "token超时"));
        // The renewal login is refused as well, so no new token exists and the app must fall back
        // to the login screen.
        server.reply(API + "home/login", fail(1001, "密码已修改"));
        ShellLogin.start(ChildListActivity.class, null);
        // Waits without consuming the intent; peekNextStartedActivity leaves it for the next line
        // to take.
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is opened in show type 1, and the account is passed under
        // EXTRA_TOKEN_OUT_TIME so the same account can log in again.
        assertEquals(1, intent.getIntExtra(LoginActivity.EXTRA_SHOW_TYPE, 0));
        assertEquals(ACCOUNT, intent.getStringExtra(LoginActivity.EXTRA_TOKEN_OUT_TIME));
    }
}
