/*
 * Tests the points mall reached from the me tab. No reply is set at first for the mall's login
 * address route, so the first open must show the load failure toast and close. The test then sets
 * a reply with an address and opens the mall again. This time it stays open, shows its title and
 * loads that address, and its request carries the session token from the login.
 */
package com.iflytek.elpmobile.marktool.pointstore;

import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** The points mall from the "me" tab: it asks the mall server for its login address and opens it. */
@RunWith(RobolectricTestRunner.class)
public class PointStoreTest {

    /**
     * The mall's address route; it sits on the mall's own host and not under API, so it is
     * registered by its full path.
     */
    private static final String LOGIN_URL = "app.exam-platform.example/appteacher/mall/getLoginUrl";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void mallOpensTheAddressItsServerGivesOrClosesWithItsMessage() {
        MainActivity main = ShellLogin.logIn(server);
        // Lets the main screen finish its startup work before the tab is tapped.
        ShellLogin.settle();
        // Switches to the tab whose label is 我; the mall entry lives in that tab's content.
        tap(main.findViewById(R.id.main_tabwidget), "我");
        View me = main.findViewById(R.id.tab_content_layout);
        ShellLogin.awaitText(me, "魅力商城");

        tap(me, "魅力商城");
        // The first open meets no reply on the address route, so the activity gets a failure and
        // must close with the failure string as a toast.
        DuiBaPointStoreActivity failed = ShellLogin.startNext(DuiBaPointStoreActivity.class);
        String message = failed.getString(R.string.points_store_load_sign_url_failuer);
        ServerRule.await(() -> message.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(failed.isFinishing());

        // The reply body is a JSON string, which the mall takes as the address to load.
        server.reply(LOGIN_URL, ok("\"http://mall.example/x\""));
        tap(me, "魅力商城");
        DuiBaPointStoreActivity mall = ShellLogin.startNext(DuiBaPointStoreActivity.class);
        assertTrue(texts(mall.getWindow().getDecorView()).contains("魅力商城"));
        // The mall's webView field is cast to TbsWebView to read the loaded address; the load is
        // waited for because it follows the network reply.
        ServerRule.await(() -> "http://mall.example/x".equals(((TbsWebView) mall.webView).getUrl()));
        // tk1 is the token from ShellLogin.logIn's reply.
        assertEquals("tk1", server.request("mall/getLoginUrl").params.get("token"));
        assertFalse(mall.isFinishing());
    }
}
