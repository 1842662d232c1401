/*
 * Drives the homework catalog from both of its entry points against replies registered on the test
 * server. From the homework list, it loads presses, books and the unit menu, opens a unit's
 * question list and adds a question to the basket, checking the parameters of each request. When
 * started by another app's pick intent, it refuses first; on the ZHIKE_CHANNEL_NO channel it then
 * loads from teaUncheck paths and hands the saved basket to a service of another package. The last
 * two tests give failing replies and wait for the catalog's failure text and network-error dialog.
 */
package com.iflytek.homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.activities.HomeworkCatalogActivity;
import com.iflytek.homework.ui.activities.TopicBasketActivity;
import com.iflytek.homework.ui.activities.TopicListActivity;
import com.iflytek.homework.ui.fragments.KnowledgeTreeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.ServerRule;

/** The arrange button's catalog shows the teacher's book and units; a unit lists its questions, which go into the basket.
 * Another app's pick is for the ZhiKe channel only; there the basket's save hands the pick to the micro-class service. A failed catalog shows the code's messages. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * Prefix for the press, book and menu replies. The channel test shows that on ZHIKE_CHANNEL_NO
     * these requests go to a teaUncheck path on another host instead.
     */
    static final String EDU = "app.edu-platform.example/apphomework/teaapp/";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void unitListsItsQuestionsForTheBasket() throws Exception {
        // The basket already holds one entry, so the count starts at 1 and must read 2 after the
        // add.
        server.reply(HW + "getHomeworkBoxTopics", ok("{\"homeworkBoxTopics\":[{\"id\":\"bt1\",\"topicDetail\":{\"topicId\":\"t9\"}}]}"));
        server.reply(EDU + "getPresses", ok("{\"presses\":[{\"code\":\"p1\",\"name\":\"人教版\"}]}"));
        server.reply(EDU + "getBooks", ok("{\"books\":[{\"code\":\"b1\",\"name\":\"七年级上册\"}]}"));
        server.reply(EDU + "getMenu", ok("{\"bookMenu\":{\"units\":[{\"code\":\"u1\",\"name\":\"第一单元\"}]}}"));
        server.reply(HW + "getSections", ok("{\"sections\":[{\"code\":\"s1\",\"name\":\"选择题\"}]}"));
        // This is a single question; its paperName becomes the (来源：期中卷) source label and its
        // material becomes the shown text.
        server.reply(HW + "getTopicsBySource", ok("{\"totalCount\":1,\"list\":[{\"topicId\":\"t1\",\"paperName\":\"期中卷\",\"material\":\"计算3+4的值\",\"version\":\"2\","
                + "\"section\":{\"code\":\"s1\",\"name\":\"选择题\"},\"subTopics\":[]}]}"));
        server.reply(HW + "addTopicToHomeworkBox", ok("{\"id\":\"bt2\"}"));

        // as the homework list's arrange button opens it
        HomeworkCatalogActivity.startActivity(login(server), "after");
        HomeworkCatalogActivity catalog = startNext(HomeworkCatalogActivity.class);
        View root = catalog.getWindow().getDecorView();
        // Each call builds on the previous reply: pressCode p1 from getPresses goes into getBooks,
        // and bookCode b1 from getBooks goes into getMenu. Seeing the unit name therefore means
        // all three were answered.
        ShellLogin.awaitText(root, "第一单元");
        // The press title view shows the chosen book's name, not the press name.
        assertEquals("七年级上册", text(root, R.id.catalog_press_title));
        assertEquals("1", text(root, R.id.paper_question_num_tv));
        Map<String, String> params = server.request("teaapp/getBooks").params;
        // The parameter map is the failure message, so a mismatch prints every parameter that was
        // sent.
        assertTrue(String.valueOf(params), "03".equals(params.get("phaseCode")) && "02".equals(params.get("subjectCode"))
                && "p1".equals(params.get("pressCode")) && "tk1".equals(params.get("token")));
        assertEquals("b1", server.request("teaapp/getMenu").params.get("bookCode"));

        ListView tree = catalog.findViewById(R.id.homework_catalog_list_view);
        // Clicking the first tree row opens TopicListActivity for unit u1.
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        TopicListActivity topics = startNext(TopicListActivity.class);
        View list = topics.getWindow().getDecorView();
        ShellLogin.awaitText(list, "(来源：期中卷)");
        ShellLogin.awaitText(list, "计算3+4的值");
        params = server.request("teaapp/getTopicsBySource").params;
        assertTrue(String.valueOf(params), "03".equals(params.get("phaseCode")) && "02".equals(params.get("subjectCode"))
                && "p1".equals(params.get("pressCode")) && "u1".equals(params.get("bookCode")));
        assertEquals("第一单元", text(list, R.id.tv_title));

        // getView is called directly with no recycled view, so each call builds a fresh row. The
        // row is laid out before its width is read, because an unmeasured view reports a width of
        // 0.
        ListView rows = topics.findViewById(R.id.list_topics);
        // a question used before carries its badge
        assertTrue(ShellLogin.layout(rows.getAdapter().getView(0, null, rows)).findViewById(R.id.iv_has_used).getWidth() > 0);
        // The add button is clicked on a fresh row built by the adapter rather than on one
        // attached to the list; the awaited basket count shows that the click still reaches the
        // screen's handler.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_add).performClick();
        ServerRule.await(() -> "2".equals(text(list, R.id.tv_basket_num)));
        params = server.request("teaapp/addTopicToHomeworkBox").params;
        assertTrue(String.valueOf(params), "t1".equals(params.get("topicId")) && "02".equals(params.get("subjectCode")));
    }

    @Test
    public void anotherAppsPickNeedsTheZhiKeChannel() throws Exception {
        login(server);
        // as another app asks for questions (the manifest's filter takes the action)
        Intent pick = new Intent("com.iflytek.elpmobile.action.select.topics").putExtra("ExtStr", "tag1").putExtra("topicNum", 5);
        // Resolving through the package manager checks that the manifest maps this action to
        // HomeworkCatalogActivity. The resolved name is then set as the explicit component, so the
        // launch keeps the pick's extras.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pick, 0);
        assertEquals(HomeworkCatalogActivity.class.getName(), found.activityInfo.name);
        pick.setClassName(RuntimeEnvironment.getApplication(), found.activityInfo.name);
        HomeworkCatalogActivity refused = ShellLogin.start(HomeworkCatalogActivity.class, pick);
        // Off the channel, the screen finishes at once and toasts an update prompt.
        assertTrue(refused.isFinishing());
        assertEquals("请到应用商店更新最新智学app", ShadowToast.getTextOfLatestToast());

        // on the ZhiKe channel the catalog asks the unchecked service
        server.reply("www.edu-platform.example/apphomework/teaUncheck/getPresses", ok("{\"presses\":[{\"code\":\"p1\",\"name\":\"人教版\"}]}"));
        server.reply("www.edu-platform.example/apphomework/teaUncheck/getBooks", ok("{\"books\":[{\"code\":\"b3\",\"name\":\"必修一\"}]}"));
        server.reply("www.edu-platform.example/apphomework/teaUncheck/getMenu", ok("{\"bookMenu\":{\"units\":[{\"code\":\"u1\",\"name\":\"第一章\"}]}}"));
        // CHANNEL_NO is a static field shared across the process, so it is saved here and restored
        // in finally. Otherwise a failing assertion would leave later tests on ZHIKE_CHANNEL_NO.
        String channel = AppInfo.CHANNEL_NO;
        AppInfo.CHANNEL_NO = AppInfo.ZHIKE_CHANNEL_NO;
        try {
            // The same pick intent is started again and now passes the channel check.
            HomeworkCatalogActivity catalog = ShellLogin.start(HomeworkCatalogActivity.class, pick);
            ShellLogin.awaitText(catalog.getWindow().getDecorView(), "第一章");
            // The host check proves the menu came from the www host, not from the app host used in
            // EDU.
            assertEquals("www.edu-platform.example", server.request("teaUncheck/getMenu").host);
            // bookCode b3 comes from the teaUncheck getBooks reply, so the chain used those
            // replies.
            assertEquals("b3", server.request("teaUncheck/getMenu").params.get("bookCode"));

            // a unit's question goes into the local basket; the basket's save hands the pick to the micro-class service
            server.reply("www.homework.example/apphomework/teaUncheck/getTopics", ok("{\"totalCount\":1,\"list\":[{\"topicId\":\"t1\","
                    + "\"paperName\":\"期中卷\",\"section\":{\"code\":\"s1\",\"name\":\"选择题\"},\"subTopics\":[]}]}"));
            ListView tree = catalog.findViewById(R.id.homework_catalog_list_view);
            tree.performItemClick(tree.getChildAt(0), 0, 0);
            TopicListActivity topics = startNext(TopicListActivity.class);
            View list = topics.getWindow().getDecorView();
            ShellLogin.awaitText(list, "(来源：期中卷)");
            ListView rows = topics.findViewById(R.id.list_topics);
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_add).performClick();
            // One add gives a count of 1, so this local basket started empty, unlike the server
            // basket in the first test.
            assertEquals("1", text(list, R.id.tv_basket_num));
            ShellLogin.tap(list, "选题篓");
            TopicBasketActivity basket = startNext(TopicBasketActivity.class);
            ShellLogin.settle();
            basket.findViewById(R.id.btn_save).performClick();
            // The save starts a service rather than an activity. The shadow application records
            // the intent, so it can be read back even though no such service is installed.
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals("com.iflytek.mcv/com.iflytek.mcv.service.CommandHandlerService", sent.getComponent().flattenToString());
            assertEquals("com.iflytek.mcv.service.commandhandlerservice.interaction", sent.getAction());
            // The pick's ExtStr value tag1 is echoed as tiku_extstr, and the chosen question
            // travels as JSON inside tiku_topics.
            assertTrue(String.valueOf(sent.getExtras()), "tiku".equals(sent.getStringExtra("interaction_type")) && "save".equals(sent.getStringExtra("tiku_action"))
                    && "tag1".equals(sent.getStringExtra("tiku_extstr")) && sent.getStringExtra("tiku_topics").contains("\"topicId\":\"t1\""));
        } finally {
            AppInfo.CHANNEL_NO = channel;
        }
    }

    @Test
    public void failedCatalogShowsTheCodesMessages() throws Exception {
        // Only the first catalog call is answered, with a 500 failure.
        server.reply(EDU + "getPresses", fail(500, "err"));
        HomeworkCatalogActivity.startActivity(login(server), "after");
        HomeworkCatalogActivity failed = startNext(HomeworkCatalogActivity.class);
        ShellLogin.awaitText(failed.getWindow().getDecorView(), "目录加载失败");
        // the basket count failed too (no reply): its dialog offers a retry
        ServerRule.await(() -> ShellLogin.dialogTexts().contains(failed.getString(R.string.str_network_error)));
    }

    @Test
    public void failedKnowledgeTabSaysSo() throws Exception {
        // The press, book and menu chain succeeds so the catalog itself loads; only the knowledge
        // endpoint fails.
        server.reply(EDU + "getPresses", ok("{\"presses\":[{\"code\":\"p1\",\"name\":\"人教版\"}]}"));
        server.reply(EDU + "getBooks", ok("{\"books\":[{\"code\":\"b1\",\"name\":\"七年级上册\"}]}"));
        server.reply(EDU + "getMenu", ok("{\"bookMenu\":{\"units\":[{\"code\":\"u1\",\"name\":\"第一单元\"}]}}"));
        server.reply(HW + "knowledge/getKnowledges", fail(500, "err"));
        HomeworkCatalogActivity.startActivity(login(server), "after");
        HomeworkCatalogActivity catalog = startNext(HomeworkCatalogActivity.class);
        View root = catalog.getWindow().getDecorView();
        ShellLogin.awaitText(root, "第一单元");
        // Pressing btn_knowledge triggers the getKnowledges request, which is awaited before
        // looking for the failure text.
        catalog.findViewById(R.id.btn_knowledge).performClick();
        ServerRule.await(() -> server.request("knowledge/getKnowledges") != null);
        // The failure text is searched only inside the knowledge fragment's own view, so the same
        // text elsewhere on screen would not satisfy the check.
        ShellLogin.awaitText(knowledgeTab(catalog).getView(), "目录加载失败");
    }

    /**
     * Returns the first attached KnowledgeTreeFragment, or null when none has been added; in that
     * case the caller's getView call throws.
     */
    private static Fragment knowledgeTab(HomeworkCatalogActivity catalog) {
        for (Fragment f : catalog.getSupportFragmentManager().getFragments()) {
            if (f instanceof KnowledgeTreeFragment) {
                return f;
            }
        }
        return null;
    }
}
