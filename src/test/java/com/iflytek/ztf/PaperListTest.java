/*
 * Checks the review module's task list and its home card against replies queued per test. setUp
 * logs in and clears the cached H5 URL config, both in memory and in shared preferences, so each
 * test requests home/config again; it then queues that config and the one-paper list. Every test
 * first answers home/checkReviewPermission: with success to reach the tabs, or with an error code
 * to reach the prompt. The pending tab is the fragment tagged "0" and the reviewed tab the one
 * tagged "1". Both tabs request home/getPaperList, and their requests differ only in the reviewed
 * parameter.
 */
package com.iflytek.ztf;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.ui.home.PaperListActivity;
import com.iflytek.ztf.ui.home.PaperListFragment;
import com.iflytek.ztf.ui.review.TopicReviewActivity;
import com.iflytek.ztf.ui.revieweddetail.TopicReviewedDetailActivity;
import com.iflytek.ztf.utils.H5UrlsHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;
import stubserver.StubServer;

/** The review task list behind the permission check, and the home card with the pending count. */
@RunWith(RobolectricTestRunner.class)
public class PaperListTest {

    /**
     * Prefix of every reply path of this module; TopicReviewTest imports it too.
     */
    static final String ZTF = "review.service.example/tfbreviewtopicservice/";
    /**
     * One pending paper p1 (subject 02, grade 07). TopicReviewTest shares it and rewrites the
     * title to check that lists refresh.
     */
    static final String PAPERS = ok("{\"totalCount\":1,\"list\":[{\"paperId\":\"p1\",\"paperTitle\":\"期中审题\",\"pushStrategyKey\":1,"
            + "\"subject\":{\"code\":\"02\",\"name\":\"数学\"},\"grade\":{\"code\":\"07\",\"name\":\"七年级\"}}]}");

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        FTests.login(server);
        // Both caches are cleared. Otherwise a config left by an earlier test could remove the
        // home/config request that the first test asserts.
        H5UrlsHolder.cachedH5Urls = null;
        SharedPrefsUtils.remove2("key_h5_urls");
        // The config value in otherInfo is a JSON string that itself holds an infoDict of three
        // URLs, hence the double escaping. The query in standardUrl shows that the URL is kept
        // whole.
        server.reply(ZTF + "home/config@tag=ZTF_H5_URLS", ok("[{\"otherInfo\":\"{\\\"infoDict\\\":{\\\"explainUrl\\\":\\\"http://h5.example/e\\\","
                + "\\\"guidleUrl\\\":\\\"http://h5.example/g\\\",\\\"standardUrl\\\":\\\"http://h5.example/s?a=1\\\"}}\"}]"));
        server.reply(ZTF + "home/getPaperList", PAPERS);
    }

    /**
     * Opens the module through the shell without waiting; callers wait for the text they need.
     */
    private static PaperListActivity open() {
        PlugActivator.getInstance().openProduct(FTests.home(), "m_zysh", "{\"module\":\"zysh_home\"}");
        return ShellLogin.startNext(PaperListActivity.class);
    }

    /** Picks a tab as the user does (Robolectric's TabHost does not switch to the first tab when tabs are added, Android does). */
    private static void tab(PaperListActivity activity, String name) {
        // Waits for the label so the tap is not made before the tab exists.
        ServerRule.await(() -> FTests.texts(activity).contains(name));
        ShellLogin.tap(activity.findViewById(R.id.tab_widget), name);
    }

    /**
     * The latest pending-list request: it keeps getPaperList requests with reviewed=false,
     * ignoring trailing slashes on the path. The reduce then keeps the last match, and the result
     * is null when none has arrived yet.
     */
    private static StubServer.Request pendingList() {
        return StubServer.requests().stream().filter(r -> r.path.replaceAll("/+$", "").endsWith("home/getPaperList")
                && "false".equals(r.params.get("reviewed"))).reduce((first, last) -> last).orElse(null);
    }

    /**
     * Texts of the activity's own prompt view, which shows the permission and network messages
     * rather than a tab's.
     */
    private static String prompt(PaperListActivity activity) {
        return ShellLogin.texts(activity.findViewById(R.id.prompt_view));
    }

    @Test
    public void listsPendingPapersAndOpensReview() {
        server.reply(ZTF + "home/checkReviewPermission", ok("true"));
        PaperListActivity activity = open();
        // Choosing 已审任务 and then 待审任务 ensures the pending tab is shown.
        tab(activity, "已审任务");
        tab(activity, "待审任务");
        ServerRule.await(() -> FTests.texts(activity).contains("期中审题"));
        assertTrue(FTests.texts(activity).contains("待审任务|已审任务"));
        // The config request carries the tag from its reply key, and the parsed standard URL ends
        // up in H5UrlsHolder.
        assertEquals("ZTF_H5_URLS", server.request("home/config").params.get("tag"));
        assertEquals("http://h5.example/s?a=1", H5UrlsHolder.cachedH5Urls.getStandardUrl());
        // the two tabs' requests may reach the server in either order
        ServerRule.await(() -> pendingList() != null);
        assertEquals("1", pendingList().params.get("pageIndex"));
        assertEquals("tk1", pendingList().params.get("token"));

        // Tag "0" is the pending tab; its first row holds p1.
        PaperListFragment pending = (PaperListFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
        RecyclerView list = pending.getView().findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        Intent review = FTests.nextStarted();
        assertEquals(TopicReviewActivity.class.getName(), review.getComponent().getClassName());
        // The review screen receives the whole PaperTask as a serializable extra under paper_task.
        assertEquals("p1", ((PaperTask) review.getSerializableExtra("paper_task")).getPaperId());
    }

    @Test
    public void aFailedRetryAfterAnEmptyRefreshShowsTheFailure() {
        server.reply(ZTF + "home/checkReviewPermission", ok("true"));
        PaperListActivity activity = open();
        tab(activity, "已审任务");
        tab(activity, "待审任务");
        ServerRule.await(() -> FTests.texts(activity).contains("期中审题"));
        PaperListFragment pending = (PaperListFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
        View prompt = pending.getView().findViewById(R.id.prompt_view);

        // a pull-to-refresh finds no task left, then the retry fails
        server.reply(ZTF + "home/getPaperList", ok("{\"totalCount\":0,\"list\":[]}"));
        // Refreshes the pending fragment directly, passing no header view.
        pending.onHeaderRefresh(null);
        // An empty list replaces the rows with the no-tasks text and a 重新加载 button in the
        // fragment's prompt.
        ServerRule.await(() -> ShellLogin.texts(prompt).contains("暂无审题任务"));
        server.reply(ZTF + "home/getPaperList", fail(500, "列表服务繁忙"));
        // The retry must replace the empty-list text with the server's error message.
        ShellLogin.tap(prompt, "重新加载");
        ServerRule.await(() -> ShellLogin.texts(prompt).contains("列表服务繁忙"));
    }

    @Test
    public void reviewedTabOpensTheReviewedDetail() {
        server.reply(ZTF + "home/checkReviewPermission", ok("true"));
        server.reply(ZTF + "detail/getReviewedDetail", ok("{\"totalCount\":1,\"list\":[{\"originalTopic\":{\"topicId\":\"o1\","
                + "\"topicNum\":\"1\",\"cQuestion\":{\"content\":\"原题内容\"}},\"similarTopics\":[{\"topicId\":\"v1\",\"topicNum\":\"2\","
                + "\"cQuestion\":{\"content\":\"变式内容\"}}],\"anchorTopics\":[],\"userName\":\"王审\",\"userType\":1}]}"));
        PaperListActivity activity = open();
        tab(activity, "已审任务");
        // Waits until server.request returns a getPaperList request whose reviewed parameter is
        // true, not just any list request.
        ServerRule.await(() -> server.request("home/getPaperList") != null && "true".equals(server.request("home/getPaperList").params.get("reviewed")));
        ServerRule.await(() -> FTests.texts(activity).contains("期中审题"));

        // Tag "1" is the reviewed tab.
        PaperListFragment reviewed = (PaperListFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        ((RecyclerView) reviewed.getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        TopicReviewedDetailActivity detail = ShellLogin.startNext(TopicReviewedDetailActivity.class);
        ServerRule.await(() -> FTests.texts(detail).contains("王审"));
        StubServer.Request request = server.request("detail/getReviewedDetail");
        // The detail request carries the paper id, the paper's subject code and page 1.
        assertEquals("p1", request.params.get("paperId"));
        assertEquals("02", request.params.get("subjectCode"));
        assertEquals("1", request.params.get("curPage"));
    }

    @Test
    public void noPermissionShowsPromptWithoutRetryAndOtherErrorsRetry() {
        // Error code 1002 with the no-permission message. The prompt shows the message with its
        // button gone, and no list is requested.
        server.reply(ZTF + "home/checkReviewPermission", fail(1002, "您暂无审题权限"));
        PaperListActivity denied = open();
        ServerRule.await(() -> prompt(denied).contains("您暂无审题权限"));
        assertEquals(View.GONE, denied.findViewById(R.id.prompt_btn).getVisibility());
        assertEquals(null, server.request("home/getPaperList"));

        // Any other failure, here a 500 with an empty message, shows the generic network text with
        // a 重新加载 button.
        server.reply(ZTF + "home/checkReviewPermission", fail(500, ""));
        PaperListActivity failed = open();
        ServerRule.await(() -> prompt(failed).contains("网络不给力，请检查网络设置|重新加载"));
        server.reply(ZTF + "home/checkReviewPermission", ok("true"));
        // After the retried check succeeds, the tabs appear and the reviewed tab loads its list.
        failed.findViewById(R.id.prompt_btn).performClick();
        tab(failed, "已审任务");
        ServerRule.await(() -> FTests.texts(failed).contains("期中审题"));
    }

    @Test
    public void homeCardShowsPendingCountAndOpensTheOnlyPaper() {
        server.reply(ZTF + "home/checkReviewPermission", ok("true"));
        // The card is built directly through PlugActivator with an empty argument string and is
        // awaited until it becomes visible.
        BaseHomeTaskView card = PlugActivator.getInstance().getHomeTaskView(FTests.home(), "m_zysh", "");
        ServerRule.await(() -> card.getVisibility() == View.VISIBLE);
        assertTrue(ShellLogin.texts(card).contains("你有1份待审的试卷"));
        // The card asks for a page of 10 and shows the totalCount of 1 in its message.
        assertEquals("10", server.request("home/getPaperList").params.get("pageSize"));

        // With a single pending paper, tapping the count opens that paper's review directly.
        card.findViewById(R.id.review_task_num_tv).performClick();
        Intent review = FTests.nextStarted();
        assertEquals(TopicReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("期中审题", ((PaperTask) review.getSerializableExtra("paper_task")).getPaperTitle());
    }
}
