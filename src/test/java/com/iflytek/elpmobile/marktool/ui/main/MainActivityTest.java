/*
 * Robolectric tests that drive the main screen against a stub server. Each test first registers
 * canned replies on the ServerRule, then logs in through ShellLogin and waits for the views or
 * started activities that those replies should produce. A view's texts are read as one pipe-joined
 * string, so "首页|论坛|我|" means three tabs in that order. The requests the app sent are checked
 * afterwards through StubServer.requests() or server.request(path), which lets a test assert on
 * parameters such as token and tag. A reply must be registered before the screen that asks for it
 * starts.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import static com.iflytek.elpmobile.marktool.ShellLogin.API;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.manager.SplashAdManager;
import com.iflytek.elpmobile.marktool.ui.news.news.activities.NewsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Two tab entries. The forum entry maps to the app product and is expected to appear as 论坛
     * between 首页 and 我. The m_none entry is expected to be dropped.
     */
    private static final String FORUM_TAB = "[{\"title\":\"论坛\",\"icon\":{\"baseUrl\":\"http://img.example\",\"normal\":\"n.png\","
            + "\"selected\":\"s.png\"},\"otherInfo\":{\"productTag\":\"app\",\"productParams\":{\"module\":\"rq_forum\"}}},"
            // a tab of a product no plugin has is left out
            + "{\"title\":\"新功能\",\"icon\":{\"baseUrl\":\"http://img.example\",\"normal\":\"n.png\",\"selected\":\"s.png\"},\"otherInfo\":{\"productTag\":\"m_none\",\"productParams\":{\"module\":\"none_home\"}}}]";
    /**
     * Four home menus, one for each way a menu opens: a plugin module (m_yjzx), an in-app module
     * (news_home), a web link with openMode web, and an m_none product with empty params that ends
     * in a toast.
     */
    private static final String MENUS = "["
            + "{\"id\":1,\"name\":\"m_yjzx\",\"title\":\"阅卷\",\"otherInfo\":{\"productTag\":\"m_yjzx\",\"productParams\":{\"module\":\"yjzx_home\"}}},"
            + "{\"id\":2,\"name\":\"app\",\"title\":\"消息\",\"otherInfo\":{\"productTag\":\"app\",\"productParams\":{\"module\":\"news_home\"}}},"
            + "{\"id\":3,\"name\":\"web\",\"title\":\"活动\",\"linkUrl\":\"http://x.example/a\",\"otherInfo\":{\"openMode\":\"web\"}},"
            + "{\"id\":4,\"name\":\"m_none\",\"title\":\"新功能\",\"otherInfo\":{\"productTag\":\"m_none\",\"productParams\":{}}}]";

    /**
     * JUnit runs this rule around each test, so replies registered through it apply within that
     * test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theTabConfigDecidesTheTabsAndIsKeptForAFailedReload() {
        // With the menu request failing on the first start, only the two fixed tabs show.
        server.reply(API + "common/getMenuList", fail(500, "服务繁忙"));
        MainActivity first = ShellLogin.logIn(server);
        ShellLogin.settle();
        assertEquals("首页|我|", texts(first.findViewById(R.id.main_tabwidget)));

        server.reply(API + "common/getMenuList", ok(FORUM_TAB));
        // A new MainActivity sends a fresh menu request, now answered with FORUM_TAB. The check
        // polls because the reply arrives asynchronously.
        View tabs = ShellLogin.start(MainActivity.class, null).findViewById(R.id.main_tabwidget);
        ServerRule.await(() -> texts(tabs).equals("首页|论坛|我|"));
        // The tab config is fetched on the same getMenuList path as the home menus and is told
        // apart by tag=APP_TAB. The loop ORs over every recorded request, so any single match
        // passes.
        boolean asked = false;
        for (StubServer.Request request : StubServer.requests()) {
            asked |= request.path.endsWith("common/getMenuList") && "APP_TAB".equals(request.params.get("tag"));
        }
        // The request list is the failure message, so a miss shows what was actually asked.
        assertTrue(StubServer.requests().toString(), asked);

        // Opening the forum tab loads its module, which the sns/getBoards request confirms.
        ShellLogin.tap(tabs, "论坛");
        ServerRule.await(() -> server.request("sns/getBoards") != null);

        // The reload fails again, yet the restarted screen still lists 论坛, so the last good config
        // is kept rather than cleared.
        server.reply(API + "common/getMenuList", fail(500, "服务繁忙"));
        MainActivity restarted = ShellLogin.start(MainActivity.class, null);
        ShellLogin.settle();
        assertEquals("首页|论坛|我|", texts(restarted.findViewById(R.id.main_tabwidget)));
    }

    @Test
    public void theSplashAdIsFetchedForTheNextStart() {
        // The reply is keyed by path plus the tag after @. The image field is JSON held in a
        // string, and the window from 0 to a far end time covers the current time.
        server.reply(API + "common/getBannerList@tag=TEA_APP_ADV", ok("{\"banners\":[{\"id\":\"a1\",\"image\":"
                + "\"{\\\"baseUrl\\\":\\\"http://img.example/\\\",\\\"port\\\":\\\"ad.png\\\"}\",\"startTime\":0,\"endTime\":9999999999999}]}"));
        MainActivity main = ShellLogin.logIn(server);
        // Runs main-looper tasks posted up to 200 ms ahead before polling for the saved ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ServerRule.await(() -> SplashAdManager.getInstance().getCurrentAd(main) != null);
        String image = SplashAdManager.getInstance().getCurrentAd(main).getImgUri();
        assertTrue(image, image.endsWith("ad.png"));
    }

    @Test
    public void menusBeyondSevenAreOnTheMorePage() {
        // Builds nine menus, 应用1 to 应用9. The home grid is expected to end with 应用7 and a 更多 entry,
        // and 应用9 is expected only on the DiscoveryActivity page.
        StringBuilder menus = new StringBuilder("[");
        for (int i = 1; i <= 9; i++) {
            // The comma goes only before items after the first, which keeps the array valid JSON.
            menus.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"m").append(i)
                    .append("\",\"title\":\"应用").append(i).append("\",\"otherInfo\":{}}");
        }
        server.reply(API + "common/getMenuList", ok(menus + "]"));
        View content = ShellLogin.logIn(server).findViewById(R.id.tab_content_layout);
        ShellLogin.awaitText(content, "应用7|更多|");
        ShellLogin.tap(content, "更多");
        DiscoveryActivity more = ShellLogin.startNext(DiscoveryActivity.class);
        ShellLogin.awaitText(more.getWindow().getDecorView(), "应用9|");
    }

    @Test
    public void homeMenusOpenTheirModules() {
        server.reply(API + "common/getMenuList", ok(MENUS));
        server.reply(API + "message/systemList", ok("[{\"title\":\"通知\",\"content\":\"明天开会\"}]"));
        // One daily task whose missionExtra is a JSON string naming the yjzx_action module.
        // Tapping its title is expected to open the marking screen.
        server.reply(API + "common/daily", ok("[{\"type\":\"m_yjzx\",\"list\":[{\"missionTitle\":\"期中考试\",\"product\":\"m_yjzx\","
                + "\"subjectName\":\"数学\",\"missionExtra\":\"{\\\"productParams\\\":{\\\"module\\\":\\\"yjzx_action\\\",\\\"markingPaperId\\\":\\\"p1\\\"}}\"}]}]"));
        MainActivity main = ShellLogin.logIn(server);
        View content = main.findViewById(R.id.tab_content_layout);
        // All four menus show in server order, including m_none, which only fails when tapped.
        ShellLogin.awaitText(content, "阅卷|消息|活动|新功能|");
        ShellLogin.awaitText(content, "期中考试");
        ShellLogin.tap(content, "期中考试");
        assertEquals("com.iflytek.mark.ui.mark.activities.ExamMarkActivity", ShellLogin.nextStarted());

        ShellLogin.tap(content, "阅卷");
        assertEquals("com.iflytek.mark.ui.home.activities.ExamListActivity", ShellLogin.nextStarted());
        ShellLogin.tap(content, "活动");
        assertEquals(WebDetailActivity.class.getName(), ShellLogin.nextStarted());
        ShellLogin.tap(content, "新功能");
        // The m_none menu starts nothing and shows this toast instead.
        assertEquals("暂不支持该功能", String.valueOf(ShadowToast.getTextOfLatestToast()));

        ShellLogin.tap(content, "消息");
        NewsActivity news = ShellLogin.startNext(NewsActivity.class);
        ShellLogin.awaitText(news.getWindow().getDecorView(), "通知|明天开会|");
        StubServer.Request sent = server.request("message/systemList");
        assertNotNull(sent);
        // The news screen's first load sends the login token tk1 and pullType down.
        assertEquals("tk1", sent.params.get("token"));
        assertEquals("down", sent.params.get("pullType"));
    }

    /**
     * Tablet landscape at 1280x800 dp. Here the tab column also lists 阅卷 from MENUS, alongside the
     * home grid.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletTheHomeMenusAndTheTabColumnShowAndOpen() {
        server.reply(API + "common/getMenuList", ok(MENUS));
        MainActivity main = ShellLogin.logIn(server);
        View content = main.findViewById(R.id.tab_content_layout);
        View tabs = main.findViewById(R.id.main_tabwidget);
        ShellLogin.awaitText(content, "阅卷|消息|活动|新功能|");
        ShellLogin.awaitText(tabs, "首页|阅卷|我|");
        ShellLogin.tap(content, "阅卷");
        assertEquals("com.iflytek.mark.ui.home.activities.ExamListActivity", ShellLogin.nextStarted());
        ShellLogin.tap(tabs, "我");
        ShellLogin.awaitText(content, "退出登录");

        // the message icon stands at the right of the title bar, and only it opens the messages
        View bar = main.findViewById(R.id.main_title_bar);
        View icon = main.findViewById(R.id.head_right_view);
        // The icon's left edge must lie past 90% of the bar width. For example, a 1280-pixel bar
        // gives 1280*9/10 = 1152, so the left edge must be above 1152.
        assertTrue(icon.getLeft() + " of " + bar.getWidth(), icon.getLeft() > bar.getWidth() * 9 / 10);
        int y = icon.getTop() + icon.getHeight() / 2;
        // A touch at x=10 on the icon's row starts nothing. Only a touch at the icon's centre
        // opens NewsActivity.
        ShellLogin.touch(bar, 10, y);
        assertNull(ShellLogin.nextStarted());
        ShellLogin.touch(bar, icon.getLeft() + icon.getWidth() / 2, y);
        assertEquals(NewsActivity.class.getName(), ShellLogin.nextStarted());
    }
}
