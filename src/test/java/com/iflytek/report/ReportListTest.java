/*
 * Covers the report list tab reached through module "ksbg_new_schoolReport". It is a view pager
 * whose pages depend on the logged-in role: a school report page fed by the school report
 * endpoints and a class report page fed by the class archive endpoints. page() finds a page by the
 * adapter type of its list, so no test depends on page order. The tests log in as "headmaster" or
 * "teacher" by rewriting the role in the shared login reply and queue the stub replies. They then
 * follow a row to what it opens, either a started screen or the intent the program asked for.
 */
package com.iflytek.report;

import static com.iflytek.report.ReportTests.EDU;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.ui.activities.ReportActivity;
import com.iflytek.report.ui.activities.SchoolReportActivity;
import com.iflytek.report.ui.adpters.ClassReportAdapter2;
import com.iflytek.report.ui.adpters.SchoolReportAdapter;
import com.iflytek.report.ui.fragments.ReportListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

/** The test reports tab (school page by role) and the school report it opens. */
@RunWith(RobolectricTestRunner.class)
public class ReportListTest {

    /**
     * Prefix of the school report endpoints; requests are later looked up by the shorter
     * "schoolreportapp/..." tail.
     */
    static final String WWW = "www.edu-report.example/teacher/schoolreportapp/";

    @Rule
    public ServerRule server = new ServerRule();

    /** The page of the pager whose list has an adapter of the given kind. */
    static View page(ViewPager pager, Class<?> adapter) {
        // Lays out the whole screen first, since a ViewPager only adds its page views during
        // measure and layout.
        ShellLogin.layout(pager.getRootView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recyclerView);
            // A page without the list, or whose list holds another adapter, is skipped; the first
            // match is returned.
            if (list != null && adapter.isInstance(list.getAdapter())) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test outright when no page holds that adapter, instead of returning null to
        // the caller.
        throw new AssertionError("no page with " + adapter.getSimpleName());
    }

    @Test
    public void headmasterSeesSchoolReportsAndOpensOne() throws Exception {
        // The class page loads managed classes even for a headmaster; an empty list keeps that
        // page out of the way.
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[]"));
        // The first year and first grade are the starting selection, which is why the first
        // reportlist request carries schoolYear=2023 and gradeCode=07.
        server.reply(WWW + "listselectionconfig", ok("{\"schoolYear\":[{\"code\":\"2023\",\"name\":\"2023学年\"},{\"code\":\"2022\",\"name\":\"2022学年\"}],"
                + "\"gradeList\":[{\"code\":\"07\",\"name\":\"七年级\"},{\"code\":\"08\",\"name\":\"八年级\"}]}"));
        server.reply(WWW + "reportlist", ok("{\"reportList\":[{\"isPublic\":true,\"data\":{\"examId\":\"se1\",\"examName\":\"联考一\","
                + "\"gradeName\":\"七年级\",\"examDateTime\":1700000000000,\"subjectCodeList\":[{\"code\":\"02\",\"name\":\"数学\"}]}}]}"));
        server.reply(WWW + "subjectList", ok("{\"subjectList\":[{\"subjectCode\":\"02\",\"subjectName\":\"数学\"}]}"));
        ReportTests.login(server, "headmaster");

        Fragment fragment = ReportTests.showModule("ksbg_new_schoolReport");
        assertTrue(fragment instanceof ReportListFragment);
        ViewPager pager = fragment.getView().findViewById(R.id.report_list_view_pager);
        // A headmaster gets two pages, school first and class second; the teacher test below gets
        // only one.
        assertEquals(2, pager.getAdapter().getCount());
        // the two tabs switch the pages
        ShellLogin.tap(fragment.getView(), "班级报告");
        // Tapping a tab's visible text moves the pager, which confirms the tabs and pages are
        // wired together.
        assertEquals(1, pager.getCurrentItem());
        ShellLogin.tap(fragment.getView(), "学校报告");
        assertEquals(0, pager.getCurrentItem());
        RecyclerView schoolList = page(pager, SchoolReportAdapter.class).findViewById(R.id.recyclerView);
        ServerRule.await(() -> schoolList.getAdapter().getItemCount() == 1);
        // schoolId=s1 comes from the school in the shared login reply.
        ReportTests.sent(server.request("schoolreportapp/reportlist"), "schoolId=s1", "schoolYear=2023", "gradeCode=07");
        View row = ReportTests.row(schoolList, 0);
        assertEquals("联考一", ShellLogin.text(row, R.id.exam_name));
        // a finger on the school year chooser opens it; another year and grade reload the school reports with them
        ShellLogin.choose(fragment.getView().findViewById(R.id.school_year_popup), "2022学年", "八年级");
        // The earlier request had gradeCode 07, so waiting for 08 separates the reload from it.
        ServerRule.await(() -> "08".equals(server.request("schoolreportapp/reportlist").params.get("gradeCode")));
        ReportTests.sent(server.request("schoolreportapp/reportlist"), "schoolYear=2022");
        // The chooser label joins the chosen year and grade names with nothing between them:
        // "2022学年" followed by "八年级".
        assertEquals("2022学年八年级", ShellLogin.text(fragment.getView(), R.id.school_year_popup));
        ShellLogin.settle();
        // The row is taken again after the reload, so the click goes to a view bound to the
        // current list.
        row = ReportTests.row(schoolList, 0);

        row.performClick();
        // The row opens the school report screen for its exam, which then asks subjectList for
        // examId=se1.
        SchoolReportActivity school = ShellLogin.startNext(SchoolReportActivity.class);
        ServerRule.await(() -> server.request("schoolreportapp/subjectList") != null);
        ReportTests.sent(server.request("schoolreportapp/subjectList"), "examId=se1");
        ServerRule.await(() -> ShellLogin.loadedUrl(school.findViewById(R.id.school_report_webview)) != null);
        // The web view's address carries the login token tk1, the exam id and the school id s1 as
        // query parameters after the hash.
        assertEquals("https://www.report-portal.example/appteacherreport/#/?token=tk1&examId=se1&schoolId=s1",
                ShellLogin.loadedUrl(school.findViewById(R.id.school_report_webview)));
    }

    @Test
    public void gradeWithoutSchoolReportsEmptiesTheList() throws Exception {
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[]"));
        server.reply(WWW + "listselectionconfig", ok("{\"schoolYear\":[{\"code\":\"2023\",\"name\":\"2023学年\"}],"
                + "\"gradeList\":[{\"code\":\"07\",\"name\":\"七年级\"},{\"code\":\"08\",\"name\":\"八年级\"}]}"));
        server.reply(WWW + "reportlist", ok("{\"reportList\":[{\"isPublic\":true,\"data\":{\"examId\":\"se1\",\"examName\":\"联考一\","
                + "\"gradeName\":\"七年级\",\"examDateTime\":1700000000000}}]}"));
        ReportTests.login(server, "headmaster");
        Fragment fragment = ReportTests.showModule("ksbg_new_schoolReport");
        RecyclerView schoolList = page(fragment.getView().findViewById(R.id.report_list_view_pager), SchoolReportAdapter.class)
                .findViewById(R.id.recyclerView);
        ServerRule.await(() -> schoolList.getAdapter().getItemCount() == 1);
        // 八年级 has no reports: the 七年级 report is no longer listed
        server.reply(WWW + "reportlist", ok("{\"reportList\":[]}"));
        ShellLogin.choose(fragment.getView().findViewById(R.id.school_year_popup), "2023学年", "八年级");
        ServerRule.await(() -> "08".equals(server.request("schoolreportapp/reportlist").params.get("gradeCode")));
        ShellLogin.settle();
        // The list is emptied rather than left showing the stale 七年级 row.
        assertEquals(0, schoolList.getAdapter().getItemCount());
    }

    @Test
    public void backLeavesSchoolReportWhenSubjectsFail() throws Exception {
        // subjectList fails with code 1; the screen is started directly with the exam id, not from
        // a list row.
        server.reply(WWW + "subjectList", ShellLogin.fail(1, "失败"));
        ReportTests.login(server, "headmaster");
        SchoolReportActivity.start(ReportTests.screen(), "se1");
        SchoolReportActivity school = ShellLogin.startNext(SchoolReportActivity.class);
        ServerRule.await(() -> server.request("schoolreportapp/subjectList") != null);
        school.findViewById(R.id.btn_back).performClick();
        // Back still closes the screen after the failed subject request.
        assertTrue(school.isFinishing());
    }

    @Test
    public void teacherSeesOnlyClassReports() throws Exception {
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[]"));
        ReportTests.login(server, "teacher");
        Fragment fragment = ReportTests.showModule("ksbg_new_schoolReport");
        ViewPager pager = fragment.getView().findViewById(R.id.report_list_view_pager);
        // A teacher gets only the class page, and the school tab title is hidden.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.tv_title_schoolReport).getVisibility());
        // Waits for the managed-class request before inspecting the class page, whose prompt
        // depends on that reply.
        ServerRule.await(() -> server.request("getManageClazz/v2") != null);
        // no classes: the class page says so
        View classPage = page(pager, ClassReportAdapter2.class);
        // The prompt view may not exist until the empty reply is handled, so the wait checks for
        // null before reading its text.
        ServerRule.await(() -> classPage.findViewById(R.id.prompt_text) != null && ShellLogin.text(classPage, R.id.prompt_text).equals(
                fragment.getString(R.string.report_not_bind_class_prompt_str)));
    }

    /** Picks rule B on the first exam, then taps the second, which has no rules: the exams the two reports open. */
    private static String ruleThenNoRule(Runnable first, Runnable second) {
        // The first exam has a rule, so its click opens the popup menu; choosing "B规则" asks for
        // the report of the exam id the rule gives for the class.
        first.run();
        ShellLogin.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "B规则");
        // next() takes the intent that was asked for without running that activity, so the list
        // stays usable for the second click.
        String opened = ReportTests.next(ReportActivity.class).getStringExtra("examId");
        // The second exam has no customRuleList, so its click asks for its own report directly,
        // with no menu.
        second.run();
        // Returns the two exam ids joined by a comma, such as "eB,e2" for the replies in the next
        // test.
        return opened + "," + ReportTests.next(ReportActivity.class).getStringExtra("examId");
    }

    @Test
    public void examWithoutRulesOpensItsOwnReportInBothLists() throws Exception {
        // The exam object is left open without its closing brace, so the list below can add a
        // customRuleList to one copy and just close the other.
        String exam = "{\"examId\":\"e1\",\"examName\":\"期中考试\",\"examDateTime\":\"1700000000000\",\"classId\":\"c1\","
                + "\"subjectCode\":\"02\",\"subjectName\":\"数学\",\"topicSetId\":\"ts1\"";
        server.reply(ReportTests.PCI + "userModuleRight", ok("{\"modleId\":\"zx_xqbk\"}"));
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[{\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
                + "\"clazz\":[{\"id\":\"c1\",\"name\":\"1班\",\"subjects\":[{\"code\":\"02\",\"name\":\"数学\",\"topicSetId\":\"ts1\"}]},"
                + "{\"id\":\"c2\",\"name\":\"2班\",\"subjects\":[{\"code\":\"03\",\"name\":\"英语\",\"topicSetId\":\"ts2\"}]}]}]"));
        // Two exams: e1 with rule B, which maps class c1 to exam eB, and e2 (made by replacing
        // "e1", which occurs only as the exam id) with no rules.
        server.reply(EDU + "apparchive/class/classReportList", ok("{\"classExamArchiveList\":{\"totalCount\":2,\"list\":[" + exam
                + ",\"customRuleList\":[{\"ruleName\":\"B规则\",\"classList\":[{\"classId\":\"c1\",\"examId\":\"eB\"}]}]},"
                + exam.replace("e1", "e2") + "}]}}"));
        ReportTests.login(server);

        // the class report home
        Fragment home = ReportTests.showModule("ksbg_home");
        ServerRule.await(() -> home.getChildFragmentManager().findFragmentById(R.id.fragment_container) != null);
        android.widget.ListView exams = home.getChildFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.list_exam);
        ServerRule.await(() -> exams.getAdapter() != null && exams.getAdapter().getCount() == 2);
        // In the class report home, rule B on the first exam opens eB and the second exam opens
        // e2.
        assertEquals("eB,e2", ruleThenNoRule(() -> exams.performItemClick(exams.getAdapter().getView(0, null, exams), 0, 0),
                () -> exams.performItemClick(exams.getAdapter().getView(1, null, exams), 1, 1)));

        // the report list's class page
        Fragment fragment = ReportTests.showModule("ksbg_new_schoolReport");
        RecyclerView list = page(fragment.getView().findViewById(R.id.report_list_view_pager), ClassReportAdapter2.class).findViewById(R.id.recyclerView);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        // The report list's class page resolves the same two clicks to the same two exams.
        assertEquals("eB,e2", ruleThenNoRule(() -> ReportTests.row(list, 0).performClick(), () -> ReportTests.row(list, 1).performClick()));

        // a finger on the list's class chooser opens it; another class reloads the class reports of its subject
        ShellLogin.choose(fragment.getView().findViewById(R.id.sp_popup), "2班", "英语");
        // The first load asked for c1, so waiting for classId=c2 picks out the reload.
        ServerRule.await(() -> "c2".equals(server.request("class/classReportList").params.get("classId")));
        // The reload takes the subject of the newly chosen class, 03.
        ReportTests.sent(server.request("class/classReportList"), "subjectCode=03");
    }

    @Test
    public void examWithARuleOfNoClassesStillListed() throws Exception {
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[{\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
                + "\"clazz\":[{\"id\":\"c1\",\"name\":\"1班\",\"subjects\":[{\"code\":\"02\",\"name\":\"数学\",\"topicSetId\":\"ts1\"}]}]}]"));
        // The exam's only rule has an empty class list, so the rule matches no class.
        server.reply(EDU + "apparchive/class/classReportList", ok("{\"classExamArchiveList\":{\"totalCount\":1,\"list\":[{\"examId\":\"e1\","
                + "\"examName\":\"期中考试\",\"examDateTime\":\"1700000000000\",\"classId\":\"c1\",\"subjectCode\":\"02\",\"subjectName\":\"数学\","
                + "\"topicSetId\":\"ts1\",\"customRuleList\":[{\"ruleName\":\"B规则\",\"classList\":[]}]}]}}"));
        ReportTests.login(server, "teacher");
        Fragment fragment = ReportTests.showModule("ksbg_new_schoolReport");
        RecyclerView list = page(fragment.getView().findViewById(R.id.report_list_view_pager), ClassReportAdapter2.class).findViewById(R.id.recyclerView);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        // That rule does not hide the exam: its row is still listed, showing the exam's name.
        assertEquals("期中考试", ShellLogin.text(ReportTests.row(list, 0), R.id.exam_name));
    }
}
