/*
 * Robolectric tests for the student-situation list and the student details screen, run against a
 * stub server. Each test queues canned replies per endpoint first, then opens a screen, then
 * checks both the request parameters the screen sent and the rows it drew. `open()` logs in,
 * queues the subject list and launches the list for subject "02", class "c1" and grade "07";
 * callers must queue `getAllStudentNew` before calling it. The details tests skip the list and
 * launch the details screen with a hand-built model. The screens fill in after their requests
 * return, so checks wait on `ServerRule.await` conditions rather than asserting at once.
 */
package com.iflytek.report;

import static com.iflytek.report.ReportTests.PCI;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.bridge.AppJzjxInterface;
import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.ui.activities.StudentReportActivity;
import com.iflytek.report.ui.activities.StudentSituationActivity;
import com.iflytek.report.ui.activities.StudentSituationDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** Student situation: list by category, follow a student, the student's details (trend, knowledge, error book, report). */
@RunWith(RobolectricTestRunner.class)
public class StudentSituationTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * `ServerRule`; a later `reply()` for the same path replaces the earlier one, as the retry
     * steps rely on.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Login must come first: the list request is expected to carry `token=tk1`. `subjectList` is
     * queued before the launch because the screen asks for it as it opens.
     */
    private StudentSituationActivity open() throws Exception {
        ReportTests.login(server);
        server.reply(PCI + "subjectList", ok("[{\"code\":\"02\",\"name\":\"数学\"}]"));
        // These three arguments reappear later: as the `classId`/`subjectId`/`gradeId` parameters
        // checked below and as the grade the details model carries.
        StudentSituationActivity.launch(ReportTests.screen(), "02", "c1", "07");
        return ShellLogin.startNext(StudentSituationActivity.class);
    }

    @Test
    public void studentsListedByCategoryAndFollowed() throws Exception {
        // `type` "2" files the student under the second category, and `attentionFlag` "0" means
        // not yet followed.
        server.reply(PCI + "getAllStudentNew", ok("[{\"stuId\":\"s1\",\"stuName\":\"张三\",\"type\":\"2\",\"attentionFlag\":\"0\","
                + "\"classId\":\"c1\",\"subjectId\":\"02\"}]"));
        server.reply(PCI + "saveAttentionStudent", ok("true"));
        StudentSituationActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // five categories, each a header and its students or a no-data row
        ServerRule.await(() -> list.getAdapter().getItemCount() == 10);
        ReportTests.sent(server.request("phaseCondition/getAllStudentNew"), "classId=c1", "subjectId=02", "token=tk1");
        ReportTests.sent(server.request("phaseCondition/subjectList"), "classId=c1", "gradeId=07");
        // Row 0 is the first category's header and row 1 its no-data row, so row 2 is the second
        // header and row 3 the type-2 student.
        assertEquals("大幅进步", ShellLogin.text(ReportTests.row(list, 0), R.id.type_name));
        assertEquals("当前暂无大幅进步生", ShellLogin.text(ReportTests.row(list, 1), R.id.empty_hint));
        View student = ReportTests.row(list, 3);
        assertEquals("张三", ShellLogin.text(student, R.id.tv_stuName));

        // After this, asking the server for the `getAllStudentNew` request only finds one made
        // after the follow tap, so the await below proves the list reloads once the follow is
        // saved.
        stubserver.StubServer.clear();
        student.findViewById(R.id.iv_sign_attentived).performClick();
        ServerRule.await(() -> server.request("phaseCondition/getAllStudentNew") != null);
        // Lets the reload finish before the follow request is checked and row 3 is tapped again.
        ShellLogin.settle();
        // Following a student with flag "0" sends `type=1`.
        ReportTests.sent(server.request("phaseCondition/saveAttentionStudent"), "stuId=s1", "classId=c1", "type=1");

        ReportTests.row(list, 3).performClick();
        // The reply carried no `gradeId`, so "07" here comes from the grade the list was launched
        // with.
        StudentSituationModel model = ReportTests.next(StudentSituationDetailsActivity.class).getParcelableExtra("studentModel");
        assertEquals("s1", model.getStuId());
        assertEquals("07", model.getGradeId());
    }

    @Test
    public void failedListAndFailedFollowShowMessages() throws Exception {
        // A 500 reply shows the network-error prompt and hides the category tabs.
        server.reply(PCI + "getAllStudentNew", fail(500, "err"));
        StudentSituationActivity activity = open();
        ServerRule.await(() -> activity.getString(R.string.exception_network_error).equals(
                ShellLogin.text(activity.findViewById(R.id.exceptionView), R.id.prompt_text)));
        assertEquals(View.GONE, activity.findViewById(R.id.pager_tab_strip).getVisibility());

        // The retry gets this reply instead; `type` "1" places the student at row 1, right under
        // the first header.
        server.reply(PCI + "getAllStudentNew", ok("[{\"stuId\":\"s1\",\"stuName\":\"张三\",\"type\":\"1\",\"attentionFlag\":\"0\"}]"));
        server.reply(PCI + "saveAttentionStudent", fail(500, "err"));
        // The prompt's button retries the list request with the reply queued just above.
        activity.findViewById(R.id.exceptionView).findViewById(R.id.prompt_btn).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 10);
        ReportTests.row(list, 1).findViewById(R.id.iv_sign_attentived).performClick();
        // A failed follow shows this fixed toast, not the server's "err".
        ServerRule.await(() -> "页面出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void studentDetailsShowTrendKnowledgeErrorBookAndOpenReport() throws Exception {
        ReportTests.login(server);
        // Two years are returned, and the trend page is later sent only the last one, "2023".
        server.reply(PCI + "trendYear", ok("[\"2022\",\"2023\"]"));
        server.reply(PCI + "studentKnowledge", ok("{\"detail\":[{\"knowledgeId\":\"k1\",\"knowledgeName\":\"方程\",\"personRate\":\"0.4\"}]}"));
        server.reply(PCI + "saveAttentionStudent", ok("true"));
        // the row the list gives for a student of one subject
        StudentSituationModel model = new StudentSituationModel();
        model.setStuId("s1");
        model.setStuName("张三");
        model.setClassId("c1");
        model.setSubjectId("02");
        model.setGradeId("07");
        model.setAttentionFlag("0");
        StudentSituationDetailsActivity.launch(ReportTests.screen(), model);
        StudentSituationDetailsActivity details = ShellLogin.startNext(StudentSituationDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        // The three tab titles in order, joined by `|`.
        ShellLogin.awaitText(root, "成绩趋势|知识点掌握情况|错题本|");
        assertEquals("张三", ShellLogin.text(root, R.id.tv_title));
        assertEquals("关注", ShellLogin.text(root, R.id.tv_attentived));

        // the trend page, once loaded, gets the student's last year; it tells which test was tapped
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) details.findViewById(R.id.web_view_tbs)).getView();
        assertEquals("https://www.school-report.example/appteacherreport/#/scoreDirection?token=tk1", ShellLogin.loadedUrl(web));
        // Robolectric runs no page, so the page-finished callback is invoked by hand to start the
        // native side's reply to the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, ShellLogin.loadedUrl(web));
        // The native side pushes data into the page by loading a `javascript:` URL, which becomes
        // the last loaded URL.
        ServerRule.await(() -> ShellLogin.loadedUrl(web).startsWith("javascript:updateStudentSituationMsgFromNative"));
        ReportTests.sent(server.request("phaseCondition/trendYear"), "subjectId=02", "classId=c1", "stuId=s1");
        assertTrue(ShellLogin.loadedUrl(web), ShellLogin.loadedUrl(web).contains("\"trendYear\":\"2023\""));
        // The knowledge tab asks for the half-year range by default.
        ReportTests.sent(server.request("phaseCondition/studentKnowledge"), "stuId=s1", "timeId=halfYear");
        RecyclerView points = details.findViewById(R.id.viewpager).findViewById(R.id.recycler_view);
        ServerRule.await(() -> points.getAdapter().getItemCount() == 1);
        assertEquals("方程", ShellLogin.text(ReportTests.row(points, 0), R.id.tv_point_name));

        // the report and paper buttons show only once a test is tapped
        assertTrue(!details.findViewById(R.id.tv_check_class_report).isShown() && !details.findViewById(R.id.tv_check_test_paper).isShown());
        ((AppJzjxInterface) shadowOf(web).getJavascriptInterface("AppJzjxInterface")).testItemClick("e1", "p1");
        ServerRule.await(() -> details.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_check_class_report).performClick();
        android.content.Intent report = ReportTests.next(StudentReportActivity.class);
        // The paper id "p1" is passed on as the report's `topicSetId`.
        assertEquals("p1", report.getStringExtra("topicSetId"));
        assertEquals("e1", report.getStringExtra("examId"));
        assertEquals("s1", report.getStringExtra("studentId"));

        // the error book page: the date range first, then the student's wrong topics in it
        server.reply(PCI + "getWrongTopicDuringDate", ok("{\"beginDate\":1690000000000,\"endDate\":1700000000000}"));
        server.reply(PCI + "getWrongtopic", ok("{\"totalcount\":\"1\",\"list\":[{\"topicId\":\"q1\",\"examName\":\"十月月考\","
                + "\"userScore\":\"3\",\"standardScore\":\"5\",\"scoreRate\":\"60\"}]}"));
        ((android.support.v4.view.ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The error-book fragment is a child of the fragment held in the container, so it is
        // looked up through that fragment's child manager.
        View book = ReportTests.fragment(details.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager(),
                com.iflytek.report.ui.fragments.ErrorBookFragment.class).getView();
        RecyclerView wrong = book.findViewById(R.id.recycler_view);
        ServerRule.await(() -> wrong.getAdapter().getItemCount() == 1);
        assertEquals("来源: 十月月考", ShellLogin.text(ReportTests.row(wrong, 0), R.id.source_name));
        ReportTests.sent(server.request("phaseCondition/getWrongtopic"), "studentId=s1", "classId=c1", "subjectCode=02");
        // 时间 opens the date range dialog
        ShellLogin.tap(book, "时间");
        android.app.Dialog range = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(range instanceof com.iflytek.report.ui.widget.calenderView.TimerDialog && range.isShowing());
        // its calendar turns to the range's last month; the arrow turns to the month before
        android.support.v4.view.ViewPager months = range.findViewById(R.id.day_picker_view_pager);
        // The calendar moves to the range's last month after it opens, so the page index is only
        // read once it is above 0.
        ServerRule.await(() -> months.getCurrentItem() > 0);
        int month = months.getCurrentItem();
        ShellLogin.tapShown(range.findViewById(R.id.prev));
        assertEquals(month - 1, months.getCurrentItem());
        // the first day tapped starts the range, the second ends it and the list reloads in it; a page without topics shows none
        server.reply(PCI + "getWrongtopic", ok("{\"totalcount\":\"0\"}"));
        ReportTests.tapRange(range, "2023-10-02", "2023-10-20");
        // Waits both for the dialog to close and for a `getWrongtopic` request carrying the chosen
        // end date.
        ServerRule.await(() -> !range.isShowing() && "2023-10-20".equals(server.request("phaseCondition/getWrongtopic").params.get("endTime")));
        ReportTests.sent(server.request("phaseCondition/getWrongtopic"), "beginTime=2023-10-02", "studentId=s1");
        ShellLogin.awaitText(book, "暂无错题本数据");

        details.findViewById(R.id.tv_attentived).performClick();
        ServerRule.await(() -> "已关注".equals(ShellLogin.text(root, R.id.tv_attentived)));
        ReportTests.sent(server.request("phaseCondition/saveAttentionStudent"), "stuId=s1", "type=1");
    }

    /** A topic's answer pictures: each a URL, the answer type that shows them in the grid. */
    private static String pictureTopic(int pictures) {
        // Builds the comma-separated JSON strings of `pictures` URLs; for example 2 gives
        // `".../0.png",".../1.png"`.
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < pictures; i++) {
            urls.append(i == 0 ? "" : ",").append("\"https://img.school-report.example/").append(i).append(".png\"");
        }
        // Wraps the URLs in a one-topic page whose answer type is the picture one.
        return ok("{\"totalcount\":\"1\",\"list\":[{\"topicId\":\"q1\",\"examName\":\"十月月考\",\"answerType\":\"s02Image\","
                + "\"imageAnswers\":[" + urls + "]}]}");
    }

    @Test
    public void errorBookPictureGridCountsTheTopicShownAfterAReload() throws Exception {
        ReportTests.login(server);
        server.reply(PCI + "trendYear", ok("[\"2023\"]"));
        // Only the ids the requests need are set; no name or follow flag is required here.
        StudentSituationModel model = new StudentSituationModel();
        model.setStuId("s1");
        model.setClassId("c1");
        model.setSubjectId("02");
        StudentSituationDetailsActivity.launch(ReportTests.screen(), model);
        StudentSituationDetailsActivity details = ShellLogin.startNext(StudentSituationDetailsActivity.class);
        // twelve pictures: the ninth cell tells that three more follow
        server.reply(PCI + "getWrongTopicDuringDate", ok("{\"beginDate\":1690000000000,\"endDate\":1700000000000}"));
        server.reply(PCI + "getWrongtopic", pictureTopic(12));
        ((android.support.v4.view.ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(2);
        View book = ReportTests.fragment(details.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager(),
                com.iflytek.report.ui.fragments.ErrorBookFragment.class).getView();
        RecyclerView wrong = book.findViewById(R.id.recycler_view);
        ServerRule.await(() -> wrong.getAdapter().getItemCount() == 1);
        android.view.ViewGroup grid = ReportTests.row(wrong, 0).findViewById(R.id.nine_grid);
        // The grid shows nine cells, and the ninth (index 8) counts the rest: 12 − 9 = 3.
        assertEquals(3, ((com.iflytek.report.ui.widget.nineGirdImage.NineGridViewWrapper) grid.getChildAt(8)).getOverflowCount());
        // another range lists a topic of nine pictures: none follow
        server.reply(PCI + "getWrongtopic", pictureTopic(9));
        ShellLogin.tap(book, "时间");
        android.app.Dialog range = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v4.view.ViewPager months = range.findViewById(R.id.day_picker_view_pager);
        ServerRule.await(() -> months.getCurrentItem() > 0);
        ShellLogin.tapShown(range.findViewById(R.id.prev));
        ReportTests.tapRange(range, "2023-10-02", "2023-10-20");
        ServerRule.await(() -> !range.isShowing() && "2023-10-20".equals(server.request("phaseCondition/getWrongtopic").params.get("endTime")));
        ShellLogin.settle();
        // The row is looked up again after the reload rather than reusing the earlier grid, so
        // this checks the grid drawn for the new topic: 9 cells and an overflow of 0, not the
        // earlier 3.
        grid = ReportTests.row(wrong, 0).findViewById(R.id.nine_grid);
        assertEquals(9, grid.getChildCount());
        assertEquals(0, ((com.iflytek.report.ui.widget.nineGirdImage.NineGridViewWrapper) grid.getChildAt(8)).getOverflowCount());
    }
}
