/*
 * Exercises the two tabs of AccurateReportActivity against a stub server. For the teaching tab,
 * the tests check the web page's start URL, the update call sent on resume, the teaching-info
 * request, and the bridge methods that open the subject and student situation screens with the
 * right extras. openTestReports is the shared set-up for the test-report tab. It stubs teaching
 * info and the report list, waits for the filter to enable, opens it, and waits for the list
 * request. Tests built on it cover the list, the filter, rotation, search, and the error and empty
 * prompts. The last two tests check that LinearLayoutForListView follows its adapter.
 */
package com.iflytek.report;

import static com.iflytek.report.ReportTests.EDU;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.bridge.AppJzjxInterface;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.activities.AccurateReportActivity;
import com.iflytek.report.ui.activities.StudentSituationActivity;
import com.iflytek.report.ui.activities.SubjectMatterActivity;
import com.iflytek.report.ui.fragments.TeachingReportFragment;
import com.iflytek.report.ui.fragments.TestReportFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** Precision-teaching report: the test-report list and the teaching page with the screens its page opens (subject situation, student situation). */
@RunWith(RobolectricTestRunner.class)
public class AccurateReportTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void teachingPageOpensSubjectAndStudentSituation() throws Exception {
        // Each test that uses the server logs in first; the s1 school id and tk1 token checked
        // below are not set anywhere else in this test.
        ReportTests.login(server);
        // Teaching info is made to fail, because this test checks only that the request goes out
        // with the right query, not what it returns.
        server.reply(EDU + "apparchive/mixReport/getUserTeachingInfos", fail(500, "err"));
        AccurateReportActivity.start(ReportTests.screen(),
                new ReportEntity().setClassId("c1").setSubjectId("02").setGradeId("07"));
        // the page is loaded once the tab shows; on resume the page is told to update
        ActivityController<AccurateReportActivity> controller =
                Robolectric.buildActivity(AccurateReportActivity.class, ReportTests.next(AccurateReportActivity.class)).create().start().visible();
        AccurateReportActivity activity = controller.get();
        // Forcing a layout attaches the tab's fragments and web view before they are looked up.
        ShellLogin.layout(activity.getWindow().getDecorView());
        TeachingReportFragment teaching = ReportTests.fragment(
                activity.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager(), TeachingReportFragment.class);
        View web = teaching.getView().findViewById(R.id.web_view_tbs);
        // The start URL carries the login token as a query parameter.
        assertEquals("https://www.school-report.example/appteacherreport/#/stageLearning?token=tk1", ShellLogin.loadedUrl(web));
        // Resume is driven only now so the start URL can be read first; the update script then
        // becomes the last URL loaded.
        controller.resume();
        assertEquals("javascript:notifyStudentWarningUpdate()", ShellLogin.loadedUrl(web));
        // The teaching-info request is sent asynchronously, so the test polls until the stub
        // server has recorded it.
        ServerRule.await(() -> server.request("mixReport/getUserTeachingInfos") != null);
        ReportTests.sent(server.request("mixReport/getUserTeachingInfos"), "schoolId=s1", "searchType=schoolYearType");

        // The object the web view exposes to page script under this name is called directly, as
        // the page would call it.
        AppJzjxInterface page = (AppJzjxInterface) ReportTests.bridge(web, "AppJzjxInterface");
        // The JSON keys map onto the entity as follows: phaseCode "03" becomes sectionId,
        // gradeCode "10" becomes gradeId, timeId "week" is kept, and classId "c1" is passed
        // through.
        page.skipToSubjectSituation("{\"subjectId\":\"02\",\"classId\":\"c1\",\"phaseCode\":\"03\",\"timeId\":\"week\",\"gradeCode\":\"10\"}");
        ReportEntity entity = ShellLogin.startNext(SubjectMatterActivity.class).getIntent().getParcelableExtra("key_entity");
        assertEquals("c1", entity.getClassId());
        assertEquals("week", entity.getTimeId());
        assertEquals("03", entity.getSectionId());
        assertEquals("10", entity.getGradeId());

        // The student-situation call needs only the class, which arrives as a plain string extra.
        page.skipToAllStudentSituation("{\"subjectId\":\"02\",\"classId\":\"c1\",\"gradeCode\":\"10\"}");
        StudentSituationActivity students = ShellLogin.startNext(StudentSituationActivity.class);
        assertEquals("c1", students.getIntent().getStringExtra("classId"));
    }

    /** Opens the test-report tab and its filter, which picks the first year and all grades, classes and subjects; the list loads for them. */
    private Fragment openTestReports(String list) throws Exception {
        // Earlier requests are cleared so that a second call within one test, as
        // failedOrEmptyTestReportsShowPrompts makes, waits for its own requests.
        stubserver.StubServer.clear();
        // One academic year, one circle and one grade with one class and one subject make the
        // filter's defaults predictable; the year's beginTime later appears as startTime in the
        // list request.
        server.reply(EDU + "apparchive/mixReport/getUserTeachingInfos", ok("{\"academicYears\":[{\"academicYearName\":\"2023学年\","
                + "\"beginTime\":\"1690000000000\",\"endTime\":\"1720000000000\"}],\"circleInfos\":[{\"circleYear\":\"2023\"}],"
                + "\"gradeClassSubjectDTO\":[{\"gradeCode\":\"07\",\"gradeName\":\"七年级\",\"classes\":[{\"classId\":\"c1\","
                + "\"className\":\"1班\",\"subjects\":[{\"subjectCode\":\"02\",\"subjectName\":\"数学\"}]}]}]}"));
        server.reply(EDU + "apparchive/mixReport/classReportList", list);
        AccurateReportActivity.start(ReportTests.screen(), new ReportEntity().setClassId("c1").setSubjectId("02").setGradeId("07"));
        AccurateReportActivity activity = ShellLogin.startNext(AccurateReportActivity.class);
        Fragment tests = ReportTests.fragment(
                activity.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager(), TestReportFragment.class);
        View filter = tests.getView().findViewById(R.id.btn_screen);
        // The filter stays disabled until teaching info has loaded.
        ServerRule.await(filter::isEnabled);
        ReportTests.sent(server.request("mixReport/getUserTeachingInfos"), "schoolId=s1");
        filter.performClick();
        // Only the request is awaited here; callers wait separately for rows or prompts.
        ServerRule.await(() -> server.request("mixReport/classReportList") != null);
        ShellLogin.settle();
        return tests;
    }

    @Test
    public void testReportsListedForTheFilterChosen() throws Exception {
        ReportTests.login(server);
        Fragment tests = openTestReports(ok("{\"classPaperSummaryList\":[{\"isPublic\":true,\"data\":{\"examId\":\"e1\","
                + "\"examName\":\"十月月考\",\"examDateTime\":1700000000000},\"zxSubjects\":[{\"code\":\"02\",\"name\":\"数学\"}]}]}"));
        android.support.v7.widget.RecyclerView list = tests.getView().findViewById(R.id.recycler_view);
        // Rows arrive asynchronously, so the test polls the adapter's count rather than the
        // visible children.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        // For example, the default filter sends "all" for grade, class and subject, the stubbed
        // beginTime as startTime, and page 1.
        ReportTests.sent(server.request("mixReport/classReportList"), "gradeCode=all", "classId=all", "subjectCode=all", "searchType=schoolYearType",
                "startTime=1690000000000", "pageIndex=1");
        assertEquals("十月月考", ShellLogin.text(ReportTests.row(list, 0), R.id.tv_report_name));
        // the filter's circles page: a circle whose grades fail to load shows the retry prompt in place of the selectors
        tests.getView().findViewById(R.id.btn_screen).performClick();
        ShellLogin.settle();
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 确定 applies the filter and closes it
        ShellLogin.tap(window, "确定");
        // After confirming, the latest dialog, which is the filter, must be closed.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        tests.getView().findViewById(R.id.btn_screen).performClick();
        ShellLogin.settle();
        window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The right-hand tab switches the reopened filter to its circles page.
        window.findViewById(R.id.txt_right_tab).performClick();
        ShellLogin.settle();
        // The stub is changed before the circle is tapped, so the grade load for that circle
        // fails.
        server.reply(EDU + "apparchive/mixReport/getUserTeachingInfos", fail(500, "err"));
        ShellLogin.tap(window, "2023");
        ShellLogin.awaitText(window, "重新加载");
        // The window's texts are the failure message; neither the year selector nor the class
        // selector may be visible.
        assertEquals(ShellLogin.texts(window), false, window.findViewById(R.id.school_year_expand).isShown() || window.findViewById(R.id.classes_expand).isShown());
        // 搜索 swaps the title bar for the search bar
        View search = tests.getView().findViewById(R.id.edit_text);
        // The search field starts hidden behind the title bar.
        assertEquals(false, search.isShown());
        tests.getView().findViewById(R.id.img_search).performClick();
        ServerRule.await(search::isShown);
        assertEquals(false, tests.getView().findViewById(R.id.btn_screen).isShown());
    }

    /** Turning the device while the filter is open closes the filter; the screen comes back. */
    @Test
    public void turningWithTheFilterOpenClosesIt() throws Exception {
        ReportTests.login(server);
        // An empty list is enough, since only the dialog matters here.
        Fragment tests = openTestReports(ok("{\"classPaperSummaryList\":[]}"));
        tests.getView().findViewById(R.id.btn_screen).performClick();
        ShellLogin.settle();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        // recreate() takes the activity through destroy and create as a configuration change does;
        // the filter dialog from before must not be showing afterwards.
        tests.getActivity().recreate();
        ShellLogin.settle();
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void keyboardSearchAsksForTheExamTyped() throws Exception {
        ReportTests.login(server);
        Fragment tests = openTestReports(ok("{\"classPaperSummaryList\":[]}"));
        tests.getView().findViewById(R.id.img_search).performClick();
        android.widget.EditText search = tests.getView().findViewById(R.id.edit_text);
        ServerRule.await(search::isShown);
        // Clearing here means the wait below can only be met by the search request, not by the
        // earlier list load.
        stubserver.StubServer.clear();
        search.setText("月考");
        // the keyboard's search key
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ServerRule.await(() -> server.request("mixReport/classReportList") != null);
        // The typed text is sent as examName.
        ReportTests.sent(server.request("mixReport/classReportList"), "examName=月考");
    }

    @Test
    public void failedOrEmptyTestReportsShowPrompts() throws Exception {
        ReportTests.login(server);
        // A failed list load must show the busy toast and also put the network-error text in the
        // list's prompt view.
        Fragment tests = openTestReports(fail(500, "err"));
        ServerRule.await(() -> "网络繁忙，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络连接错误，下拉刷新重试", ShellLogin.text(tests.getView().findViewById(R.id.prompt_view), R.id.prompt_text));
        // Closing every screen lets the second round start a fresh activity that startNext can
        // pick up.
        ShellLogin.closeAll();

        tests = openTestReports(ok("{\"classPaperSummaryList\":[]}"));
        assertEquals("暂无报告数据", ShellLogin.text(tests.getView().findViewById(R.id.prompt_view), R.id.prompt_text));
    }

    /** The rows under a report row, on screen before their adapter is set, follow later changes of it: added items show, removed ones go. */
    @Test
    public void rowListFollowsItsAdapterSetAfterAttach() {
        android.app.Activity screen = ReportTests.screen();
        com.iflytek.report.ui.widget.LinearLayoutForListView rows = new com.iflytek.report.ui.widget.LinearLayoutForListView(screen);
        screen.setContentView(rows);
        // A mutable ArrayList copy is needed because Arrays.asList is fixed-size and ArrayAdapter
        // add and remove would throw on it.
        android.widget.ArrayAdapter<String> items = new android.widget.ArrayAdapter<>(screen, android.R.layout.simple_list_item_1,
                new java.util.ArrayList<>(java.util.Arrays.asList("1班")));
        // The adapter is set after the view is attached to the window, and later changes must
        // still reach the rows.
        rows.setAdapter(items);
        // ArrayAdapter notifies its observers on add and remove by default, so no explicit notify
        // call is made.
        items.add("2班");
        assertEquals("2班", ((android.widget.TextView) rows.getChildAt(1)).getText().toString());
        items.remove("1班");
        assertEquals(1, rows.getChildCount());
        assertEquals("2班", ((android.widget.TextView) rows.getChildAt(0)).getText().toString());
    }

    /** A row list given its adapter a second time shows each item once. */
    @Test
    public void rowListSetTwiceShowsEachItemOnce() {
        android.app.Activity screen = ReportTests.screen();
        com.iflytek.report.ui.widget.LinearLayoutForListView rows = new com.iflytek.report.ui.widget.LinearLayoutForListView(screen);
        // A fixed-size list is enough here because the items are never changed.
        android.widget.ArrayAdapter<String> items = new android.widget.ArrayAdapter<>(screen, android.R.layout.simple_list_item_1,
                java.util.Arrays.asList("1班"));
        rows.setAdapter(items);
        // Setting the same adapter again must not add a second set of rows, so there is one child,
        // not two.
        rows.setAdapter(items);
        assertEquals(1, rows.getChildCount());
    }
}
