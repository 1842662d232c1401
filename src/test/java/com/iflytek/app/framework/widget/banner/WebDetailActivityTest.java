/*
 * Drives the banner web screen under Robolectric with a stubbed token check and a login result
 * holding user u1 and token t1, starting the screen from a plain activity through the intent that
 * WebDetailActivity.start leaves on it. The first test follows the loaded URL, which carries the
 * user's parameters for the banner's own host only, and then the JavaScript bridge as it renews an
 * expired token, shows the hotline dialog and copies a share link, including calls made on the
 * bridge thread. The second test checks that the bridge opens app screens only while a page of
 * that host is loaded. TokenHelper is a shared singleton, so tearDown clears its listener after
 * each test.
 */
package com.iflytek.app.framework.widget.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.widget.CallPhoneDialog;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.ztf.FTests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class WebDetailActivityTest {

    /**
     * Holds the canned replies for the test: reply sets the body for a URL, and request finds a
     * request the code sent whose URL contains the given fragment.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Without this reset, the listener a test installs would keep answering token timeouts in
        // the tests that run after it.
        TokenHelper.getInstance().setOnTokenTimeoutListener(null);
    }

    @Test
    public void bannerPageOpensWithTheUsersParamsAndGetsARenewedToken() throws Exception {
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject("{\"user\":{\"id\":\"u1\",\"token\":\"t1\"}}")));
        // Answers the token validation the screen makes when it opens; the assertion below checks
        // that the request was sent.
        server.reply("app.service.example/appteacher/common/validateToken", "{\"errorCode\":0,\"result\":\"\"}");
        Activity home = ShellLogin.start(Activity.class, null);
        WebDetailActivity.start(home, "http://h5.example/act/index.html", "活动详情");
        // start only records an intent on the home activity; the test takes that intent and builds
        // the screen from it, as the system would.
        WebDetailActivity page = ShellLogin.start(WebDetailActivity.class, shadowOf(home).getNextStartedActivity());

        assertEquals("活动详情", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        WebView web = (WebView) page.webView.getView();
        // The page loads asynchronously, so the test waits until the web view has been asked to
        // load a URL.
        ServerRule.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertNotNull(server.request("common/validateToken"));
        String url = shadowOf(web).getLastLoadedUrl();
        // token=t1 and userId=u1 come from the login result set above, and app=1 is added too; the
        // assertion fixes only the base URL before the query, not the order of the parameters.
        assertTrue(url, url.startsWith("http://h5.example/act/index.html?")
                && url.contains("token=t1") && url.contains("userId=u1") && url.contains("app=1"));
        // a link on the same site gets them too, a link to another site none
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.example/act/rule.html");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("token=t1"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page.html");
        assertEquals("http://other.example/page.html", shadowOf(web).getLastLoadedUrl());

        // the page's request met an expired token: the app renews it and hands the new one to the page
        TokenHelper.getInstance().setOnTokenTimeoutListener(handler -> handler.onTokenAccess(true, "t2"));
        WebDetailActivity.AppInterface bridge = (WebDetailActivity.AppInterface) shadowOf(web).getJavascriptInterface("AppInterface");
        bridge.jsRequestToken("3001", "token expired", "{}");
        // The renewed token reaches the page only through work posted to the main looper, so the
        // looper must run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The token is handed over by loading a javascript: URL that calls the page's reset
        // function with it.
        assertEquals("javascript:AjaxRequestWithToken.ResetToken('t2');", shadowOf(web).getLastLoadedUrl());
        // the page calls the bridge on the web view's bridge thread, not the main thread
        TokenHelper.getInstance().setOnTokenTimeoutListener(handler -> handler.onTokenAccess(true, "t3"));
        FTests.callPageOnBridgeThread(page.webView, "AppInterface", "jsRequestToken", "3001", "token expired", "{}");
        assertEquals("javascript:AjaxRequestWithToken.ResetToken('t3');", shadowOf(web).getLastLoadedUrl());
        // the hotline dialog the page asks for from that thread shows on the main thread
        FTests.callPageOnBridgeThread(page.webView, "AppInterface", "callHotline", "4001234567");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallPhoneDialog && ShadowDialog.getLatestDialog().isShowing());
        // the page shares its link by copy: the clip is labelled with the page's share title
        FTests.callPageOnBridgeThread(page.webView, "AppInterface", "share", "COPY", "春季活动", "报名赢好礼", "http://h5.example/act/index.html", "", "");
        assertEquals("春季活动", String.valueOf(page.getSystemService(ClipboardManager.class).getPrimaryClip().getDescription().getLabel()));
        // a token that comes back after the screen closed is not handed to the gone page
        TokenHelper.getInstance().setOnTokenTimeoutListener(handler -> handler.onTokenAccess(true, "t4"));
        // The renewal is requested first and the screen is closed before the looper runs, so the
        // reply that was posted arrives after destroy.
        bridge.jsRequestToken("3001", "token expired", "{}");
        ShellLogin.closeAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The destroyed screen has cleared its webView field, so the late token had no web view to
        // load into.
        assertNull(page.webView);
    }

    @Test
    public void onlyTheBannerSitesPagesOpenAppScreens() throws Exception {
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject("{\"user\":{\"id\":\"u1\",\"token\":\"t1\"}}")));
        server.reply("app.service.example/appteacher/common/validateToken", "{\"errorCode\":0,\"result\":\"\"}");
        Activity home = ShellLogin.start(Activity.class, null);
        WebDetailActivity.start(home, "http://h5.example/act/index.html", "活动详情");
        WebDetailActivity page = ShellLogin.start(WebDetailActivity.class, shadowOf(home).getNextStartedActivity());
        WebView web = (WebView) page.webView.getView();
        ServerRule.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        WebDetailActivity.AppInterface bridge = (WebDetailActivity.AppInterface) shadowOf(web).getJavascriptInterface("AppInterface");

        // Tells the web client that a page of the banner's own host has started, which is the page
        // the bridge checks against.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        bridge.startActivity(WebDetailActivity.class.getName());
        assertEquals(WebDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // a page on another site asks for the same screen: nothing opens
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/page.html", null);
        bridge.startActivity(WebDetailActivity.class.getName());
        // getNextStartedActivity already took the earlier intent, so null here means this second
        // call started nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
