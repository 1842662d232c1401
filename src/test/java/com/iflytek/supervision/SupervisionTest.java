/*
 * Robolectric tests for the teaching-supervision dashboard, run against a stub server. The
 * dashboard fetches the authority list and fills the year, grade and subject filters from it. It
 * then loads the H5 report URL with those filters, the date range and an `isLeader` flag taken
 * from the user's role. Failed or empty authority replies show a retry, and tapping it fetches the
 * list again.
 */
package com.iflytek.supervision;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.ReportTests;
import com.iflytek.supervision.ui.main.SupervisionActivity;
import com.iflytek.ztf.FTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.ServerRule;
import stubserver.StubServer;

/** Teaching-supervision dashboard: filters from the server's authority list, the H5 report with them and the leader flag. */
@RunWith(RobolectricTestRunner.class)
public class SupervisionTest {

    /**
     * The expected report URL; `String.format` fills `%s` with a boolean, giving "true" or "false"
     * for `isLeader`.
     */
    static final String AUTH = "supervision.example/djSupervisionApp/supervision/getAuthList";
    static final String PAGE = "http://www.school-portal.example/appTeachSupervision/#/?token=tk1&academicYear=2019-2020&grade=07"
            + "&subject=02&from=2019-08-15&to=2020-08-14&isLeader=%s&schoolId=s1";

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        FTests.login(server);
    }

    /**
     * One grade ("07") with one subject ("02"), two academic years, and one user entry of the form
     * grade|class|subject|role whose role is the argument.
     */
    private static String auth(String role) {
        return ok("{\"grade\":[{\"gradeCode\":\"07\",\"gradeName\":\"七年级\",\"subjects\":[{\"subjectCode\":\"02\",\"subjectName\":\"数学\"}]}],"
                + "\"academicYearList\":[\"2018-2019\",\"2019-2020\"],\"userInfoList\":[\"07|1班|02|" + role + "\"]}");
    }

    private static SupervisionActivity open() {
        // Opens the dashboard through the plug activator as product "m_jxjg" with the entry
        // module.
        PlugActivator.getInstance().openProduct(FTests.home(), "m_jxjg", "{\"module\":\"jxjg_entry\"}");
        return ShellLogin.startNext(SupervisionActivity.class);
    }

    @Test
    public void dashboardLoadsTheReportWithTheFirstFiltersAsLeader() throws Exception {
        // The "headmaster" role loads the report with `isLeader=true`.
        server.reply(AUTH, auth("headmaster"));
        SupervisionActivity dashboard = open();
        ServerRule.await(() -> ShellLogin.loadedUrl(dashboard.findViewById(R.id.webview)) != null);
        assertEquals(String.format(PAGE, true), ShellLogin.loadedUrl(dashboard.findViewById(R.id.webview)));
        assertEquals("s1", server.request("getAuthList").params.get("schoolId"));
        assertEquals("tk1", server.request("getAuthList").params.get("token"));
        String shown = FTests.texts(dashboard);
        // The date filter shows the range as yy-MM-dd dates joined by 至.
        assertTrue(shown, shown.contains("2019-2020") && shown.contains("七年级") && shown.contains("数学") && shown.contains("19-08-15至20-08-14"));

        // the date: the first day tapped starts the range, the second ends it and the report reloads with it
        ShellLogin.tap(dashboard.getWindow().getDecorView(), "19-08-15至20-08-14");
        android.app.Dialog range = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Picks a new range inside the dialog; the report URL must then carry these dates as
        // `from`/`to`.
        ReportTests.tapRange(range, "2020-08-03", "2020-08-12");
        ServerRule.await(() -> !range.isShowing() && ShellLogin.loadedUrl(dashboard.findViewById(R.id.webview)).contains("&from=2020-08-03&to=2020-08-12&"));
        assertTrue(FTests.texts(dashboard).contains("20-08-03至20-08-12"));
    }

    @Test
    public void teacherRoleIsNoLeaderAndFailuresOfferARetry() {
        // The "teacher" role yields `isLeader=false`.
        server.reply(AUTH, auth("teacher"));
        PlugActivator.getInstance().getHook(5).openHome(FTests.home()); // as the report's review screen does for head masters
        SupervisionActivity teacher = ShellLogin.startNext(SupervisionActivity.class);
        ServerRule.await(() -> ShellLogin.loadedUrl(teacher.findViewById(R.id.webview)) != null);
        assertEquals(String.format(PAGE, false), ShellLogin.loadedUrl(teacher.findViewById(R.id.webview)));

        // A 500 reply leaves the dashboard showing the failure text and a retry button.
        server.reply(AUTH, fail(500, "busy"));
        com.iflytek.app.framework.model.GlobalVariables.getLoginResult().getUser().setId("u2");
        SupervisionActivity failed = open();
        ServerRule.await(() -> FTests.texts(failed).contains("加载失败|重试"));
        // A reply with no grades and no years counts as a failure too, as the second await shows.
        server.reply(AUTH, ok("{\"grade\":[],\"academicYearList\":[]}"));
        // Ensures the await below sees only the request made by the retry tap.
        StubServer.clear();
        ShellLogin.tap(failed.getWindow().getDecorView(), "重试");
        ServerRule.await(() -> server.request("getAuthList") != null);
        ServerRule.await(() -> FTests.texts(failed).contains("加载失败|重试"));
        // With a full authority list queued, a retry finally loads the report.
        server.reply(AUTH, auth("headmaster"));
        ShellLogin.tap(failed.getWindow().getDecorView(), "重试");
        ServerRule.await(() -> ShellLogin.loadedUrl(failed.findViewById(R.id.webview)) != null);
    }

    @Test
    public void subjectChooserShowsAgainAfterAGradeWithoutSubjects() {
        // Grade "08" has an empty subject list, so choosing it leaves nothing to pick for the
        // subject.
        server.reply(AUTH, ok("{\"grade\":[{\"gradeCode\":\"07\",\"gradeName\":\"七年级\",\"subjects\":[{\"subjectCode\":\"02\",\"subjectName\":\"数学\"}]},"
                + "{\"gradeCode\":\"08\",\"gradeName\":\"八年级\",\"subjects\":[]}],"
                + "\"academicYearList\":[\"2019-2020\"],\"userInfoList\":[\"07|1班|02|headmaster\"]}"));
        SupervisionActivity dashboard = open();
        ServerRule.await(() -> ShellLogin.loadedUrl(dashboard.findViewById(R.id.webview)) != null);
        // a grade without subjects, then one with
        for (String grade : new String[] {"八年级", "七年级"}) {
            ShellLogin.choose(dashboard.findViewById(R.id.spinner_grade), grade);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list clicks after its press shows
        }
        // Returning to 七年级 must bring its subject 数学 back into the filter bar.
        assertTrue(FTests.texts(dashboard), FTests.texts(dashboard).contains("七年级|数学"));
    }
}
