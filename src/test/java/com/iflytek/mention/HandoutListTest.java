/*
 * Tests the handout order list. It filters orders by grade and subject, creates a handout, polls
 * its export status until it can be read, and opens the read page. setUp logs in, clears the
 * stored grade-and-subject choice and stubs three grades. open() enters the list through the
 * plugin activator. The first test also checks that a grade tapped but not completed with a
 * subject does not replace the chosen one, and that the choice is stored across reopening. The
 * second test shows that a list reply without cycleTime is treated as a network failure, and that
 * an empty list shows the no-data text.
 */
package com.iflytek.mention;

import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.mention.ui.review.activity.ReviewDetailActivity;
import com.iflytek.mention.ui.review.activity.ReviewListActivity;
import com.iflytek.ztf.FTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;
import stubserver.StubServer;

/** Handout orders (filter, create, poll until exported) and the order's review page. */
@RunWith(RobolectricTestRunner.class)
public class HandoutListTest {

    /**
     * Replies are stubbed under this full path, while requests are looked up by the shorter
     * "tfbservice/..." ending.
     */
    static final String API = "app.service.example/handout/tfbservice/";
    /**
     * teacherOrderId 11 is what createHandOut and the status poll are expected to send for this
     * order.
     */
    static final String ORDER = "{\"orderId\":\"o1\",\"teacherOrderId\":\"11\",\"displayName\":\"期中讲义\",\"orderCreateTime\":\"2020-01-01\","
            + "\"status\":2,\"testDetails\":[{\"paperName\":\"期中\"}]}";

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        FTests.login(server);
        // Clearing the stored choice makes each test start on the first grade and subject; the end
        // of the first test relies on the choice being stored again.
        SharedPrefsUtils.remove2("key_grade_subject");
        // 八年级 is the only grade with two subjects, 物理 then 英语, so it is used to check that the
        // subject list is rebuilt.
        server.reply(API + "getGradeSubjectInfo", ok("{\"gradeInfo\":[{\"gradeCode\":\"07\",\"gradeName\":\"七年级\",\"subjects\":[{\"subjectCode\":\"02\","
                + "\"subjectName\":\"数学\"}]},{\"gradeCode\":\"08\",\"gradeName\":\"八年级\",\"subjects\":[{\"subjectCode\":\"05\",\"subjectName\":\"物理\"},"
                + "{\"subjectCode\":\"03\",\"subjectName\":\"英语\"}]},{\"gradeCode\":\"09\",\"gradeName\":\"九年级\",\"subjects\":[{\"subjectCode\":\"06\",\"subjectName\":\"化学\"}]}]}"));
    }

    private static ReviewListActivity open() {
        PlugActivator.getInstance().openProduct(FTests.home(), "m_fxjy", "{\"module\":\"fxjy_home\"}");
        return ShellLogin.startNext(ReviewListActivity.class);
    }

    @Test
    public void createsAHandoutAndPollsUntilItCanBeRead() {
        // The reply carries cycleTime; the second test shows that a list without it is dropped.
        server.reply(API + "getOrderList", ok("{\"cycleTime\":3500,\"list\":[" + ORDER + "]}"));
        // createHandOut answers with status 3, which the row shows as 生成中... until the poll
        // reports otherwise.
        server.reply(API + "createHandOut", ok("{\"orderId\":\"o1\",\"status\":3}"));
        // The poll reports status 1 with htmlUrl, after which the row offers 查看讲义 and the read
        // page loads that URL.
        server.reply(API + "queryExportTaskStatus", ok("{\"list\":[{\"orderId\":\"o1\",\"status\":1,\"htmlUrl\":\"http://app.service.example/h/o1\"}]}"));
        ReviewListActivity list = open();
        ServerRule.await(() -> FTests.texts(list).contains("订单编号：o1"));
        StubServer.Request query = server.request("tfbservice/getOrderList");
        // With nothing stored, the first query uses the first grade, its first subject and page 1.
        assertEquals("07", query.params.get("gradeCode"));
        assertEquals("02", query.params.get("subjectCode"));
        assertEquals("1", query.params.get("currentPage"));
        assertTrue(FTests.texts(list).contains("七年级数学"));
        // 八年级 物理; then 九年级 and 七年级 tapped and the list closed outside: it opens again on 八年级 with its subjects
        View chooser = list.findViewById(R.id.drop_down_view);
        ShellLogin.choose(chooser, "八年级", "物理");
        ServerRule.await(() -> "05".equals(server.request("tfbservice/getOrderList").params.get("subjectCode")));
        // Choosing only a grade leaves the popup open on that grade's subjects (化学 for 九年级).
        View popup = ShellLogin.choose(chooser, "九年级");
        ListView grades = popup.findViewById(R.id.mention_grade);
        ShellLogin.awaitText(popup, "化学");
        // Child 0 is 七年级, the second grade tapped without choosing a subject.
        ShellLogin.tapShown(grades.getChildAt(0));
        ShellLogin.awaitText(popup, "数学");
        // A touch at (10, -10) lands outside the popup and closes it without a choice.
        ShellLogin.touch(popup.getRootView(), 10, -10);
        ShellLogin.choose(chooser);
        // When the chooser is reopened, row 1 (八年级) must still have the selected colour, so the
        // abandoned taps on 九年级 and 七年级 did not change the selection.
        assertEquals(ShellLogin.texts(grades), Color.parseColor("#3fc1c6"), ((TextView) grades.getChildAt(1).findViewById(R.id.tv_class_name)).getCurrentTextColor());
        ListView subjects = popup.findViewById(R.id.mention_subject);
        assertEquals("物理|英语|", ShellLogin.texts(subjects));
        ShellLogin.tapShown(subjects.getChildAt(1));
        ServerRule.await(() -> "03".equals(server.request("tfbservice/getOrderList").params.get("subjectCode")));
        // The grade code 08 is sent together with the new subject code 03.
        assertEquals("08", server.request("tfbservice/getOrderList").params.get("gradeCode"));
        ShellLogin.awaitText(chooser, "八年级英语");

        ShellLogin.tap(list.getWindow().getDecorView(), "生成讲义");
        ServerRule.await(() -> server.request("tfbservice/createHandOut") != null);
        assertEquals("11", server.request("tfbservice/createHandOut").params.get("teacherOrderId"));
        assertTrue(FTests.texts(list).contains("生成中..."));

        ServerRule.await(() -> FTests.texts(list).contains("查看讲义"));
        // The poll sends the order ids as a bracketed list, "[11]" for this single order.
        assertEquals("[11]", server.request("tfbservice/queryExportTaskStatus").params.get("teacherOrderIdList"));
        ShellLogin.tap(list.getWindow().getDecorView(), "查看讲义");
        ReviewDetailActivity detail = ShellLogin.startNext(ReviewDetailActivity.class);
        assertEquals("http://app.service.example/h/o1", ShellLogin.loadedUrl(detail.findViewById(R.id.web_view_review)));
        // 返回 twice and in again: the chooser opens on the stored 八年级 with both its subjects, and 英语, the marked one, takes a tap
        ShellLogin.tapShown(detail.findViewById(R.id.btn_back));
        ShellLogin.tapShown(list.findViewById(R.id.btn_back));
        // Reopening after both screens were closed reads the stored choice instead of the first
        // grade.
        ReviewListActivity again = open();
        ShellLogin.awaitText(again.findViewById(R.id.drop_down_view), "八年级英语");
        View reopened = ShellLogin.choose(again.findViewById(R.id.drop_down_view));
        ListView subjectsAgain = reopened.findViewById(R.id.mention_subject);
        assertEquals("物理|英语|", ShellLogin.texts(subjectsAgain));
        ShellLogin.tapShown(subjectsAgain.getChildAt(1));
        // Tapping the subject that is already marked must still close the popup.
        ServerRule.await(() -> !reopened.isShown());
    }

    @Test
    public void listWithoutCycleTimeIsDropped() {
        server.reply(API + "getOrderList", ok("{\"list\":[" + ORDER + "]}"));
        ReviewListActivity list = open();
        ServerRule.await(() -> server.request("tfbservice/getOrderList") != null);
        // The order row must not appear; the network message is shown instead.
        ServerRule.await(() -> FTests.texts(list).contains("网络不给力，请检查网络设置"));
        assertTrue(!FTests.texts(list).contains("订单编号：o1"));

        // A reply with cycleTime but an empty list shows the no-data string.
        server.reply(API + "getOrderList", ok("{\"cycleTime\":60000,\"list\":[]}"));
        ReviewListActivity empty = open();
        ServerRule.await(() -> FTests.texts(empty).contains(empty.getString(R.string.str_review_no_data)));
    }
}
