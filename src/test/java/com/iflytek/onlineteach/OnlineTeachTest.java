/*
 * Robolectric tests for the teaching module: archive list to teaching page, JavaScript calls from
 * the page that open other screens, deleting and adding expanded resources, and the failure and
 * empty states of the archive list. setUp logs in through FTests and queues one archive for class
 * c1 and topic set ts1; teach() then drives from the product entry through the list to the
 * teaching page. FTests.callPage calls a named interface method on a WebView as the page script
 * would. ShellLogin.loadedUrl reads the last URL a WebView loaded, and most assertions compare
 * those URLs with their expected query parameters.
 */
package com.iflytek.onlineteach;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.onlineteach.ui.activity.AddResourcesActivity;
import com.iflytek.onlineteach.ui.activity.ExpandResourcesActivity;
import com.iflytek.onlineteach.ui.activity.OnlineTeachActivity;
import com.iflytek.onlineteach.ui.activity.OnlineTeachListActivity;
import com.iflytek.onlineteach.ui.activity.WebActivity;
import com.iflytek.onlineteach.utils.OnlineTeachImagePagerActivity;
import com.iflytek.onlineteach.whiteboard.activity.WhiteBoardActivity;
import com.iflytek.ztf.FTests;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;
import stubserver.StubServer;

/** Typical-error archives, teaching page, expanded resources (delete with a reason), screens the page opens. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTeachTest {

    /**
     * Prefix that, with an endpoint path, keys replies on the stub server.
     */
    static final String API = "app.teaching-platform.example/teachingapp/";
    /**
     * Expected page URL: the login token plus the topic set and class of the archive queued in
     * setUp.
     */
    static final String PAGE = "https://app.onlineteach.example/teachingapp/home/index?token=tk1&topicSetId=ts1&classId=c1";

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        FTests.login(server);
        server.reply(API + "home/getClassTypicalPaperArchives", ok("{\"paperList\":[{\"classId\":\"c1\",\"className\":\"1班\","
                + "\"topicSetId\":\"ts1\",\"examName\":\"期中考试\",\"subjectName\":\"数学\",\"examDateTime\":\"1700000000000\"}]}"));
    }

    /** The teaching page as the list row opens it, its first-run guide tapped through. */
    private static OnlineTeachActivity teach() {
        // Opens the teaching list the way the home screen's product entry does.
        PlugActivator.getInstance().openProduct(FTests.home(), "m_ktjx", "{\"module\":\"ktjx_entry\"}");
        OnlineTeachListActivity list = ShellLogin.startNext(OnlineTeachListActivity.class);
        ServerRule.await(() -> FTests.texts(list).contains("期中考试"));
        assertTrue(FTests.texts(list).contains("班级:1班"));
        ShellLogin.tap(list.getWindow().getDecorView(), "期中考试");
        OnlineTeachActivity teach = ShellLogin.startNext(OnlineTeachActivity.class);
        ViewGroup decor = (ViewGroup) teach.getWindow().getDecorView();
        // Clicks the topmost child of the decor view, which is the guide overlay, until the
        // WebView has loaded a URL; at most three clicks, and none if the page already loaded.
        for (int i = 0; i < 3 && ShellLogin.loadedUrl(teach.findViewById(R.id.webview)) == null; i++) {
            decor.getChildAt(decor.getChildCount() - 1).performClick();
        }
        return teach;
    }

    /** The bar's collapse button leaves only the expand button, which brings the bar back. */
    private static void collapsesAndExpands(android.app.Activity page, int collapse, int spread, int bar) {
        // Collapsing hides the bar and shows the expand button; expanding must bring the bar back
        // and hide the button again.
        page.findViewById(collapse).performClick();
        assertTrue(page.findViewById(spread).isShown());
        page.findViewById(spread).performClick();
        assertTrue(page.findViewById(bar).isShown() && !page.findViewById(spread).isShown());
    }

    @Test
    public void archiveRowOpensTheTeachingPage() {
        OnlineTeachActivity teach = teach();
        // The archive list is requested from pageIndex 1 with the login token.
        assertEquals("1", server.request("home/getClassTypicalPaperArchives").params.get("pageIndex"));
        assertEquals("tk1", server.request("home/getClassTypicalPaperArchives").params.get("token"));
        assertEquals(PAGE, ShellLogin.loadedUrl(teach.findViewById(R.id.webview)));
        collapsesAndExpands(teach, R.id.ll_withdraw, R.id.rl_spread, R.id.ll_action);
    }

    @Test
    public void firstTapOnThePaintButtonTurnsThePenOn() {
        OnlineTeachActivity teach = teach();
        // One tap is enough to show the drawing layer.
        teach.findViewById(R.id.ll_paint).performClick();
        assertTrue(teach.findViewById(R.id.draw_view).isShown());
    }

    @Test
    public void pageOpensImagesWhiteboardWebPageAndResources() throws Exception {
        OnlineTeachActivity teach = teach();
        android.view.View web = teach.findViewById(R.id.webview);

        FTests.callPage(web, "AppInterface", "showImageList", 1, "[{\"imgUrl\":[\"http://img.example/a.png\"],\"userName\":\"李雷\"},"
                + "{\"imgUrl\":[\"http://img.example/b.png\"],\"userName\":\"韩梅梅\"}]", 1);
        OnlineTeachImagePagerActivity images = ShellLogin.startNext(OnlineTeachImagePagerActivity.class);
        // The pager's texts must include its heading and the second author's name.
        String shown = FTests.texts(images);
        assertTrue(shown, shown.contains("优秀解答") && shown.contains("韩梅梅"));

        // Pausing ImageLoader keeps the whiteboard picture loading, so its loading dialog can be
        // read; resume follows once the texts are captured.
        ImageLoader.getInstance().pause();
        FTests.callPage(web, "AppInterface", "callBackCurrentTopic", "http://img.example/a.png", 0, 1);
        WhiteBoardActivity board = ShellLogin.startNext(WhiteBoardActivity.class);
        ViewGroup decor = (ViewGroup) board.getWindow().getDecorView();
        // Clicks the topmost decor child up to five times until the board's tool text shows, to
        // get past any guide.
        for (int i = 0; i < 5 && !FTests.texts(board).contains("白板工具"); i++) {
            decor.getChildAt(decor.getChildCount() - 1).performClick();
        }
        // while the picture loads, its dialog shows and the board no prompt
        String loading = ShellLogin.dialogTexts();
        String whileLoading = FTests.texts(board);
        ImageLoader.getInstance().resume();
        assertTrue(loading, loading.contains("图片加载中，请稍候"));
        assertTrue(whileLoading, !whileLoading.contains("网络不给力"));
        // the board loads the image it was given (the stand-in has none: the code's own prompt); saving it needs a real
        // window (its screenshot is taken off the main thread), so it is not driven here
        ServerRule.await(() -> FTests.texts(board).contains("图片加载失败"));
        collapsesAndExpands(board, R.id.iv_withdraw, R.id.rl_spread, R.id.ll_action);

        FTests.callPage(web, "AppInterface", "launchWebActivity", "http://app.example/lesson/view");
        WebActivity page = ShellLogin.startNext(WebActivity.class);
        ServerRule.await(() -> ShellLogin.loadedUrl(page.findViewById(R.id.banner_wbeview)) != null);
        // WebActivity appends token, userId and app=1 to the URL the page passed.
        assertEquals("http://app.example/lesson/view?token=tk1&userId=u1&app=1", ShellLogin.loadedUrl(page.findViewById(R.id.banner_wbeview)));
        collapsesAndExpands(page, R.id.ll_withdraw_wbeview, R.id.rl_spread_wbeview, R.id.ll_action_wbeview);
        FTests.callPage(page.findViewById(R.id.banner_wbeview), "AppInterface", "skipToHomework");
        // skipToHomework starts the homework module's main screen, checked by its full class name.
        assertEquals("com.iflytek.homework.ui.activities.HomeworkMainActivity", ShellLogin.nextStarted());

        FTests.callPage(web, "AppInterface", "skipToExpandResource", "src1", "dajing", true);
        ExpandResourcesActivity expand = ShellLogin.startNext(ExpandResourcesActivity.class);
        // The URL carries the source topic from the call, the class and topic set of the current
        // page, and the from value "dajing".
        assertEquals("https://app.example/teachingapp/home/expandResource/?token=tk1&sourceTopicId=src1&classId=c1&topicSetId=ts1&from=dajing",
                ShellLogin.loadedUrl(expand.findViewById(R.id.expand_resources_webView)));
        collapsesAndExpands(expand, R.id.ll_withdraw, R.id.rl_spread, R.id.ll_action_wbeview);
        FTests.callPage(expand.findViewById(R.id.expand_resources_webView), "AppInterface", "showEmptyPage");
        // showEmptyPage hides the whiteboard button.
        assertTrue(!expand.findViewById(R.id.ll_whiteBoard).isShown());
    }

    @Test
    public void deletingAnExpandedTopicNeedsAReasonAndSendsIt() throws Exception {
        server.reply(API + "autoResource/delResourceTopic", ok("\"\""));
        ExpandResourcesActivity.launch(FTests.home(), "src1", "c1", "ts1", "dajing", true);
        ExpandResourcesActivity expand = ShellLogin.startNext(ExpandResourcesActivity.class);
        // The last argument, 2, comes back in the page callback once the delete succeeds.
        FTests.callPage(expand.findViewById(R.id.expand_resources_webView), "AppInterface", "deleteSubject",
                "t7", "src1", "c1", "ts1", "dajing", 2);
        ServerRule.await(() -> ShellLogin.dialogTexts().contains("与原题重复"));
        // Confirming with no reason chosen shows the reminder and sends nothing; request returns
        // null while no delete has arrived.
        FTests.dialog().findViewById(R.id.dialog_right).performClick();
        assertEquals(android.view.View.VISIBLE, FTests.dialog().findViewById(R.id.tv_remind).getVisibility());
        assertEquals(null, server.request("delResourceTopic"));

        // Tapping a reason selects it; the second confirm then sends the delete.
        ShellLogin.tap(FTests.dialog().getWindow().getDecorView(), "与原题重复");
        FTests.dialog().findViewById(R.id.dialog_right).performClick();
        ServerRule.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request delete = server.request("delResourceTopic");
        assertEquals("t7", delete.params.get("delTopicId"));
        assertEquals("src1", delete.params.get("sourceTopicId"));
        // The chosen reasons are sent as a JSON array.
        assertEquals("[\"与原题重复\"]", delete.params.get("comment"));
        // After the delete the page is told which item went, through deleteCallBack with the value
        // passed in.
        assertEquals("javascript:window.deleteCallBack('2')", ShellLogin.loadedUrl(expand.findViewById(R.id.expand_resources_webView)));
    }

    @Test
    public void addingResourcesOpensTheChooserWhichReturnsWhenDone() throws Exception {
        ExpandResourcesActivity.launch(FTests.home(), "src1", "c1", "ts1", "dajing", true);
        ExpandResourcesActivity expand = ShellLogin.startNext(ExpandResourcesActivity.class);
        android.view.View web = expand.findViewById(R.id.expand_resources_webView);
        // With "undefined" as the topic list, the add bar is hidden.
        FTests.callPage(web, "AppInterface", "skipToAddResource", "src1", "ts1", "c1", "undefined");
        assertEquals(android.view.View.GONE, expand.findViewById(R.id.ll_addResource).getVisibility());

        FTests.callPage(web, "AppInterface", "skipToAddResource", "src1", "ts1", "c1", "t1,t2");
        // The chooser is started for a result, so the intent is taken from the next
        // started-for-result activity.
        AddResourcesActivity add = ShellLogin.start(AddResourcesActivity.class,
                org.robolectric.Shadows.shadowOf(expand).getNextStartedActivityForResult().intent);
        android.view.View chooser = add.findViewById(R.id.expand_resources_webView);
        // The chooser URL passes the topic list through unchanged, with size=0.
        assertEquals("https://app.example/teachingapp/home/addResource/?token=tk1&sourceTopicId=src1&topicSetId=ts1&classId=c1"
                + "&topicIdList=t1,t2&size=0&requestFrom=defualt", ShellLogin.loadedUrl(chooser));
        ShellLogin.tap(add.getWindow().getDecorView(), "完成");
        // The done button asks the page script to finish the choice instead of closing the screen
        // itself.
        assertEquals("javascript:window.completeChoose()", ShellLogin.loadedUrl(chooser));
        FTests.callPage(chooser, "AppInterface", "addSuccess");
        // The page's addSuccess call finishes the chooser.
        assertTrue(add.isFinishing());
    }

    @Test
    public void failedOrEmptyArchiveListShowsTheCodesPrompts() {
        // A failed list shows the network prompt with a reload button; replying with the archive
        // again lets the reload fill the list.
        server.reply(API + "home/getClassTypicalPaperArchives", fail(500, "busy"));
        OnlineTeachListActivity.launch(FTests.home());
        OnlineTeachListActivity failed = ShellLogin.startNext(OnlineTeachListActivity.class);
        ServerRule.await(() -> FTests.texts(failed).contains("网络不给力，请检查网络设置|重新加载"));
        server.reply(API + "home/getClassTypicalPaperArchives", ok("{\"paperList\":[{\"classId\":\"c1\",\"className\":\"1班\","
                + "\"topicSetId\":\"ts1\",\"examName\":\"期中考试\",\"subjectName\":\"数学\",\"examDateTime\":\"1700000000000\"}]}"));
        ShellLogin.tap(failed.getWindow().getDecorView(), "重新加载");
        ServerRule.await(() -> FTests.texts(failed).contains("期中考试"));

        // An empty paperList shows the no-data text.
        server.reply(API + "home/getClassTypicalPaperArchives", ok("{\"paperList\":[]}"));
        OnlineTeachListActivity.launch(FTests.home());
        OnlineTeachListActivity empty = ShellLogin.startNext(OnlineTeachListActivity.class);
        ServerRule.await(() -> FTests.texts(empty).contains("暂无数据"));
    }
}
