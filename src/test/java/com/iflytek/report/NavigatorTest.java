/*
 * Opens report screens the way other modules do, through the shared PlugActivator. The entry
 * points are openProduct with a module JSON, the methods of the REPORT hook, openWebPage and
 * getFragmentClass. Each test checks the screen that opens, the URL it loads with the login's
 * token tk1, and the requests it sends to the stub server. The review report tests answer
 * elasticFrame and reportData under REVIEW. They vary roleId and state to cover the home dialog,
 * the page drawn for each role, a report not yet opened to the user, and failed data.
 */
package com.iflytek.report;

import static com.iflytek.report.ReportTests.EDU;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.homedialog.HomeDialogTagManager;
import com.iflytek.elpmobile.marktool.plug.AppPluginEntry;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.plugin.ReportHostNavigator;
import com.iflytek.report.ui.activities.AccurateReportActivity;
import com.iflytek.report.ui.activities.ClassReportActivity;
import com.iflytek.report.ui.activities.SelfStudyWebViewActivity;
import com.iflytek.report.ui.activities.StudentReportActivity;
import com.iflytek.report.ui.activities.UserSheetActivity;
import com.iflytek.report.ui.activities.ZZWBackWebViewActivity;
import com.iflytek.report.ui.fragments.ClassReportFragment;
import com.iflytek.report.ui.fragments.SelfStudyWebViewFragment;
import com.iflytek.report.ui.reviewreport.ReviewReportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** Jobs other modules open through the report hook: the home menu, personal report, answer sheet, web page, review report (by role), self-study page. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    /**
     * A host of its own, without the EDU prefix.
     */
    static final String REVIEW = "pci.edu-report.example/precisionTeachingApp/reviewReport/";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void homeMenuOpensClassReportOrRefusesUnknownModule() throws Exception {
        Application app = ReportTests.login(server);
        // An empty class list, so the home screen's fragment can load without data.
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[]"));
        PlugActivator.getInstance().openProduct(ReportTests.screen(), "m_ksbg", "{\"module\":\"ksbg_home\",\"title\":\"学情报告\"}");
        ClassReportActivity activity = ShellLogin.startNext(ClassReportActivity.class);
        // The fragment fills the activity's content, so it is found by android.R.id.content rather
        // than by a tag.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof ClassReportFragment);
        assertEquals("学情报告", ShellLogin.text(fragment.getView(), R.id.head_title));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.btn_back).getVisibility());

        // An unknown module starts nothing, so the next started activity is null and only the
        // upgrade toast appears.
        PlugActivator.getInstance().openProduct(ReportTests.screen(), "m_ksbg", "{\"module\":\"ksbg_other\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("当前版本暂不支持，请升级到最新版本。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkSheetAndPersonalReportOfAStudent() throws Exception {
        Application app = ReportTests.login(server);
        // The sheet's picture request fails on purpose, to show the button coming back.
        server.reply(EDU + "apparchive/class/getSheetImg", fail(1, "x"));
        // The class id is passed, but the sheet URL below carries only the student, the set and
        // the token.
        PlugActivator.getInstance().getHook(ProductTag.REPORT.getSlot()).openCheckSheet(ReportTests.screen(), "s1", "c1", "ts1");
        UserSheetActivity sheet = ShellLogin.startNext(UserSheetActivity.class);
        View web = sheet.findViewById(R.id.webview);
        assertEquals("https://app.school-report.example/apparchive/class/checkSheet?studentId=s1&topicSetId=ts1&token=tk1",
                ShellLogin.loadedUrl(web));

        View panel = sheet.findViewById(R.id.white_panel_img);
        ShellLogin.tapShown(panel);
        // The button is disabled while the picture request runs, and enabled again once the
        // failure reply is handled.
        assertTrue(!panel.isEnabled());
        ServerRule.await(panel::isEnabled);
        ReportTests.sent(server.request("class/getSheetImg"), "studentId=s1", "topicSetId=ts1");

        // a student's personal report, as the lesson coach opens it
        PlugActivator.getInstance().getHook(ProductTag.REPORT.getSlot()).openPersonalReport(ReportTests.screen(), "s1", "e1", "ts1");
        StudentReportActivity report = ShellLogin.startNext(StudentReportActivity.class);
        View page = report.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.topic_parse_webview);
        ServerRule.await(() -> ShellLogin.loadedUrl(page) != null);
        assertTrue(ShellLogin.loadedUrl(page), ShellLogin.loadedUrl(page).startsWith(
                "https://app.school-report.example/apparchive/class/getStudentScoreReport?studentId=s1&token=tk1&topicSetId=ts1"));
    }

    @Test
    public void webPageOpensWithTokenAndTitle() throws Exception {
        Application app = ReportTests.login(server);
        // The title passed in is empty, yet the screen still shows 作文分析报告 in its title.
        PlugActivator.getInstance().openWebPage(ReportTests.screen(), "http://app.school-report.example/zw/report?id=1", "");
        ZZWBackWebViewActivity page = ShellLogin.startNext(ZZWBackWebViewActivity.class);
        assertEquals("作文分析报告", ShellLogin.text(page.getWindow().getDecorView(), R.id.tv_title));
        // The given URL has a query, so the token is appended with "&".
        assertEquals("http://app.school-report.example/zw/report?id=1&token=tk1", ShellLogin.loadedUrl(page.findViewById(R.id.webview)));

        // the page asks for a two-tab page; each tab is the report's self-study web fragment
        com.iflytek.report.bridge.ZZWBackJSInterface bridge = (com.iflytek.report.bridge.ZZWBackJSInterface)
                ReportTests.bridge(page.findViewById(R.id.webview), "AppKSBGInterface");
        bridge.openUrl("http://app.school-report.example/a?x=1", "班级", "http://app.school-report.example/b?x=2", "年级");
        // Asking for the two-tab page finishes the web screen that asked.
        assertTrue(page.isFinishing());
        com.iflytek.report.ui.activities.TwoTabUrlActivity tabs = ShellLogin.startNext(com.iflytek.report.ui.activities.TwoTabUrlActivity.class);
        Fragment first = tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content_layout);
        assertTrue(first instanceof SelfStudyWebViewFragment);
        // Each tab's URL gets the token the same way, as the first tab shows.
        assertEquals("http://app.school-report.example/a?x=1&token=tk1", ShellLogin.loadedUrl(first.getView().findViewById(R.id.webview)));
        // a tap on the other tab tells the page once
        java.util.List<Integer> taps = new java.util.ArrayList<>();
        com.iflytek.report.ui.widget.TabInTitleView title = tabs.findViewById(R.id.tab_in_title);
        // The recording listener passes each tap on to tabs.onTabClick, so the screen behaves as
        // before while the calls are counted.
        title.setOnTabClickListener(pos -> { taps.add(pos); tabs.onTabClick(pos); });
        title.findViewById(R.id.txt_right_tab).performClick();
        // One tap on the right-hand tab gives exactly one call, with position 1.
        assertEquals(java.util.Arrays.asList(1), taps);
    }

    @Test
    public void reviewReportPromptAndPage() throws Exception {
        server.reply(REVIEW + "elasticFrame", ok("{\"state\":1,\"examState\":\"期中复习\"}"));
        server.reply(REVIEW + "reportData", ok("{\"state\":0,\"roleId\":\"teacher\",\"classId\":\"c1\",\"gradeCode\":\"07\","
                + "\"sectionCode\":\"03\",\"subjectCode\":\"02\",\"teacherData\":{\"mainTitle\":\"七年级期中考试复习报告\","
                + "\"focusOnClazzs\":[{\"classSubjectName\":\"1班数学\",\"weakKnowCount\":\"3\"}]}}"));
        // The app plugin is activated only when its hook is missing, since PlugActivator is shared
        // by every test run in the same process.
        if (PlugActivator.getInstance().getHook(ProductTag.APP.getSlot()) == null) {
            new AppPluginEntry().activate(RuntimeEnvironment.getApplication());
        }
        // Clearing the dialog tags lets this test's dialog show even if an earlier test already
        // showed one.
        HomeDialogTagManager.getInstance().clear();
        ReportTests.login(server);
        // the login tells the report, which asks the home screen for its dialog, and the home screen shows the one the report gives
        ServerRule.await(() -> ShellLogin.dialogTexts().contains("您的期中复习"));
        ReportTests.sent(server.request("reviewReport/elasticFrame"), "token=tk1");

        PlugActivator.getInstance().openProduct(ReportTests.screen(), "m_ksbg", "{\"module\":\"ksbg_review_report\"}");
        ReviewReportActivity page = ShellLogin.startNext(ReviewReportActivity.class);
        View see = page.findViewById(R.id.see_more_btn);
        // The see-more button appears only once reportData has loaded, so it marks the page as
        // ready.
        ServerRule.await(() -> see.getVisibility() == View.VISIBLE);
        assertEquals("精准教学报表", ShellLogin.text(page.getWindow().getDecorView(), R.id.tv_title));
        View root = page.getWindow().getDecorView();
        // The main title is split in two: "七年级期中考试复习报告" shows as "七年级期中" and "考试复习报告".
        assertEquals("七年级期中", ShellLogin.text(root, R.id.exam_title_part1));
        assertEquals("考试复习报告", ShellLogin.text(root, R.id.exam_title_part2));
        assertEquals("1班数学", ShellLogin.text(root, R.id.rank1_class_name_view));

        see.performClick();
        AccurateReportActivity accurate = ShellLogin.startNext(AccurateReportActivity.class);
        ReportEntity entity = accurate.getIntent().getParcelableExtra("key_entity");
        // The accurate report receives the class and subject of the teacher's data as a parcelable
        // entity.
        assertEquals("c1", entity.getClassId());
        assertEquals("02", entity.getSubjectId());
    }

    @Test
    public void reviewReportWithoutReportOrFailedData() throws Exception {
        Application app = ReportTests.login(server);
        server.reply(REVIEW + "elasticFrame", ok("{\"state\":0}"));
        // Login is announced again on purpose, so the report asks elasticFrame under this test's
        // state 0 reply.
        PlugActivator.getInstance().notifyLogin();
        ServerRule.await(() -> server.request("reviewReport/elasticFrame") != null);
        // An absent dialog cannot be awaited, so the test waits half a second past the request
        // before checking that none was made.
        long answered = System.currentTimeMillis() + 500;
        ServerRule.await(() -> System.currentTimeMillis() > answered);
        // With state 0 the report gives the home screen no ReviewReport dialog.
        assertNull(PlugActivator.getInstance().getHomeDialog(app, ProductTag.REPORT, "ReviewReport"));

        server.reply(REVIEW + "reportData", fail(500, "err"));
        ReviewReportActivity.start(ReportTests.screen());
        ReviewReportActivity page = ShellLogin.startNext(ReviewReportActivity.class);
        ServerRule.await(() -> "加载失败".equals(ShellLogin.text(page.getWindow().getDecorView(), R.id.prompt_text)));
        // On failure the content stays INVISIBLE and the prompt reads 加载失败.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.content_view).getVisibility());
    }

    @Test
    public void reviewReportShowsTheViewOfEachRole() throws Exception {
        // The login is done as headmaster, the first role of the table below.
        ReportTests.login(server, "headmaster");
        String title = "\"mainTitle\":\"七年级期中考试复习报告\",\"testCount\":\"45\",\"avWkTestCount\":\"2\",\"lastWkState\":\"低于上周\"";
        // Each row gives the roleId, the key its data sits under, that data's own fields, and the
        // texts expected on screen joined by "|".
        String[][] roles = {
                {"headmaster", "masterData", "\"mostActiveClazzs\":[{\"className\":\"3班\",\"homeworkRate\":\"90\"}],\"mostActiveTeachers\":[{\"teacherName\":\"李老师\"}]", "3班|李老师|90%"},
                {"teamLeader", "directorData", "\"focusOnClazzs\":[{\"className\":\"2班\",\"weakKnowCount\":\"4\"}]", "重点关注班级|2班|低于上周"},
                {"headteacher", "leaderData", "\"focusOnSubjects\":[{\"subjectName\":\"语文\",\"weakKnowCount\":\"4\"}]", "重点关注学科|语文"}};
        for (String[] role : roles) {
            server.reply(REVIEW + "reportData", ok("{\"state\":0,\"roleId\":\"" + role[0] + "\",\"" + role[1] + "\":{" + title + "," + role[2] + "}}"));
            ReviewReportActivity.start(ReportTests.screen());
            ReviewReportActivity page = ShellLogin.startNext(ReviewReportActivity.class);
            View see = page.findViewById(R.id.see_more_btn);
            ServerRule.await(() -> see.getVisibility() == View.VISIBLE);
            String shown = ShellLogin.texts(page.getWindow().getDecorView());
            // "|" means alternation in a regular expression, so it is escaped to split on the
            // literal bar.
            for (String text : role[3].split("\\|")) {
                assertTrue(role[0] + ": " + shown, shown.contains(text));
            }
            assertEquals("七年级期中", ShellLogin.text(page.getWindow().getDecorView(), R.id.exam_title_part1));
            // Only the headmaster's see-more is followed; it opens the supervision screen.
            if (role[0].equals("headmaster")) {
                see.performClick();
                ReportTests.next(com.iflytek.supervision.ui.main.SupervisionActivity.class);
            }
        }
        // no active class: the class section goes, its first-class row with it
        server.reply(REVIEW + "reportData", ok("{\"state\":0,\"roleId\":\"headmaster\",\"masterData\":{" + title + ",\"mostActiveClazzs\":[]}}"));
        ReviewReportActivity.start(ReportTests.screen());
        ReviewReportActivity master = ShellLogin.startNext(ReviewReportActivity.class);
        ServerRule.await(() -> master.findViewById(R.id.see_more_btn).getVisibility() == View.VISIBLE);
        // With an empty mostActiveClazzs, the first-class row's rate view is no longer shown.
        assertTrue(!master.findViewById(R.id.tv_report_master_class_homework_rate_first).isShown());
        // a report not opened to the user tells what opening it would show
        server.reply(REVIEW + "reportData", ok("{\"state\":1,\"roleId\":\"teacher\",\"teacherData\":{\"mainTitle\":\"期中考试复习报告\"}}"));
        ReviewReportActivity.start(ReportTests.screen());
        ReviewReportActivity page = ShellLogin.startNext(ReviewReportActivity.class);
        // State 1 shows the opening prompt, which names the report's title, and hides see-more.
        ShellLogin.awaitText(page.getWindow().getDecorView(), "申请开通‘大数据精准教学’,您将看到期中考试复习报告");
        assertEquals(View.GONE, page.findViewById(R.id.see_more_btn).getVisibility());
    }

    @Test
    public void selfStudyTabLoadsPageAndAsksForHighErrorTopics() throws Exception {
        Application app = ReportTests.login(server);
        server.reply(EDU + "apphomework/teaapp/getHighErrorTopics", ok("{\"imgs\":[]}"));
        // The hook maps module m_ksbg and the name selfStudy to the fragment class, which is then
        // built by reflection like any caller would.
        Class<?> cls = (Class<?>) PlugActivator.getInstance().getFragmentClass(app, "m_ksbg", "selfStudy");
        assertEquals(SelfStudyWebViewFragment.class, cls);
        HomeWorkInfo info = new HomeWorkInfo();
        info.setClassId("c1");
        info.setTopicPackageId("tp1");
        info.setHomeWorkId("h1");
        Bundle args = new Bundle();
        args.putString("title", "作答详情");
        args.putString("url", "http://app.homework-h5.example/stat?id=h1");
        args.putSerializable("homeworkInfo", info);
        Fragment fragment = (Fragment) cls.newInstance();
        fragment.setArguments(args);
        ReportTests.show(fragment);
        // The token is appended with "&" because the URL already has a query.
        assertEquals("http://app.homework-h5.example/stat?id=h1&token=tk1", ShellLogin.loadedUrl(fragment.getView().findViewById(R.id.webview)));

        ShellLogin.tapShown(fragment.getView().findViewById(R.id.white_panel_img));
        ServerRule.await(() -> fragment.getString(R.string.app_report_white_get_picture_fail_prompt).equals(ShadowToast.getTextOfLatestToast()));
        // The ids for the whiteboard request come from the HomeWorkInfo in the arguments. The
        // empty imgs list ends in the failure toast.
        ReportTests.sent(server.request("teaapp/getHighErrorTopics"), "classId=c1", "topicPackageId=tp1", "homeworkId=h1");

        // the page as a screen of its own (the hook's upload): a 48dp head, the page under it, the white-panel button on screen
        ((ReportHostNavigator) PlugActivator.getInstance().getHook(ProductTag.REPORT.getSlot())).upload(ReportTests.screen(),
                "作答详情", "http://app.homework-h5.example/stat?id=h1", "c1", "tp1", "h1");
        SelfStudyWebViewActivity page = ShellLogin.startNext(SelfStudyWebViewActivity.class);
        View root = ShellLogin.layout(page.getWindow().getDecorView());
        int head = page.findViewById(R.id.head_view).getHeight();
        // 48dp in pixels is 48 times the density, rounded. At a density of 3.0 that is 144.
        assertEquals(Math.round(48 * page.getResources().getDisplayMetrics().density), head);
        // the web view is measured but not placed here (Robolectric's web view), so its measured height tells its share
        assertTrue(page.findViewById(R.id.webview).getMeasuredHeight() > 0);
        View button = page.findViewById(R.id.white_panel_img);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The button must be shown and must end within the window's height, so the page above does
        // not push it off screen.
        assertTrue(at[1] + " + " + button.getHeight() + " > " + root.getHeight(), button.isShown() && at[1] + button.getHeight() <= root.getHeight());
    }
}
