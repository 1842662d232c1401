/*
 * Robolectric tests for a lesson's detail screen and its absent-student list, run against a stub
 * server. They cover refreshing a finished lesson, requesting a participation-sheet export,
 * downloading the file and opening it. They also cover listing absentees grouped by class, texting
 * them, and the failure and empty texts. `FTests.login` runs before each test, so requests carry
 * user "u1".
 */
package com.iflytek.zkk;

import static com.iflytek.zkk.ZkkCourseTest.LIVE;
import static com.iflytek.zkk.ZkkCourseTest.ZKK;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.zkk.activity.NewCourseChapterActivity;
import com.iflytek.zkk.activity.OfflineListActivity;
import com.iflytek.ztf.FTests;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** Lesson detail (refresh, export a sheet and open it), absent students and their SMS. */
@RunWith(RobolectricTestRunner.class)
public class LessonDetailTest {

    /**
     * A finished lesson (`liveStatus` 2) with downloads enabled. Its 30 sign-ups and 20 online
     * viewers feed the counts line checked below.
     */
    static final String DONE = "{\"id\":\"l2\",\"title\":\"第二课\",\"courseId\":\"c1\",\"liveStatus\":2,\"beginTime\":1700000000000,"
            + "\"endTime\":1700003600000,\"teacherName\":\"王老师\",\"countBuyer\":30,\"countOnline\":20,\"workRate\":66,\"openDownloadSchool\":true}";

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        FTests.login(server);
    }

    /**
     * Launches the detail screen for a lesson id from the home screen and returns it once started.
     */
    static NewCourseChapterActivity open(String lessonId) {
        NewCourseChapterActivity.launch(FTests.home(), lessonId);
        return ShellLogin.startNext(NewCourseChapterActivity.class);
    }

    @Test
    public void finishedLessonExportsTheParticipationSheetAndOpensIt() {
        // Replies for the whole export flow: refresh, export task, task status with a download
        // URL, and the file itself.
        server.reply(ZKK + "lessionair/lession-refresh", ok(DONE));
        server.reply(ZKK + "exportAir/downLoad/task", ok("{}"));
        server.reply(ZKK + "exportAir/downLoad/task/status", ok("{\"status\":1,"
                + "\"downloadUrl\":\"https://www.school-platform.example/files/participate.xls\"}"));
        server.reply("www.school-platform.example/files/participate.xls", "xls");
        NewCourseChapterActivity detail = open("l2");
        ServerRule.await(() -> FTests.texts(detail).contains("第二课"));
        assertEquals("l2", server.request("lessionair/lession-refresh").params.get("lessionId"));
        assertEquals("u1", server.request("lessionair/lession-refresh").params.get("userId"));
        String shown = FTests.texts(detail);
        assertTrue(shown, shown.contains("| 王老师|") && shown.contains("参与率表") && shown.contains("签到表")
                && shown.contains("报名人数:30人   在线人数:20人"));

        // `findViewsWithText` also matches text that merely contains "生成", so only exact matches
        // are kept; the first is taken as the participation sheet's button.
        java.util.ArrayList<android.view.View> generate = new java.util.ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(generate, "生成", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View participate = generate.stream()
                .filter(v -> "生成".contentEquals(((android.widget.TextView) v).getText())).findFirst().get();
        participate.performClick();
        // The button's tag changes to "download_tag" once the export is ready.
        ServerRule.await(() -> "download_tag".equals(participate.getTag()));
        // Type "1" is the participation sheet's export.
        assertEquals("1", server.request("exportAir/downLoad/task").params.get("type"));
        assertEquals("l2", server.request("exportAir/downLoad/task").params.get("lessionId"));

        // A second tap downloads the file and opens it.
        participate.performClick();
        ServerRule.await(() -> server.request("files/participate.xls") != null);
        ServerRule.await(() -> {
            // Only peeks, so the intent is still there for the type check below.
            Intent open = org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity();
            return open != null && Intent.ACTION_VIEW.equals(open.getAction());
        });
        // The file is opened with the Excel MIME type.
        assertEquals("application/msexcel", org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity().getType());
    }

    @Test
    public void liveLessonListsAbsentStudentsAndTextsThem() throws Exception {
        // A lesson that is live, defined by the course tests.
        server.reply(ZKK + "lessionair/lession-refresh", ok(LIVE));
        // Absentees come grouped under their class name.
        server.reply(ZKK + "lessionair/notRunningStudentInfo", ok("{\"1班\":[{\"userId\":\"s1\",\"userName\":\"李雷\"},"
                + "{\"userId\":\"s2\",\"userName\":\"韩梅梅\"}]}"));
        server.reply(ZKK + "lessionair/online/sms", ok("[]"));
        NewCourseChapterActivity detail = open("l1");
        ServerRule.await(() -> FTests.texts(detail).contains("直播进行中，点击进入直播间"));
        ShellLogin.tap(detail.getWindow().getDecorView(), "查看名单");
        Intent absent = FTests.nextStarted();
        assertEquals(OfflineListActivity.class.getName(), absent.getComponent().getClassName());
        // Starts the list with the intent the detail screen built, so it carries course "c1" and
        // room "r1".
        OfflineListActivity offline = ShellLogin.start(OfflineListActivity.class, absent);
        ServerRule.await(() -> FTests.texts(offline).contains("韩梅梅"));
        assertEquals("c1", server.request("lessionair/notRunningStudentInfo").params.get("courseId"));
        assertEquals("r1", server.request("lessionair/notRunningStudentInfo").params.get("roomInfoId"));
        assertTrue(FTests.texts(offline).contains("1班"));

        offline.findViewById(R.id.ll_send_msg).performClick();
        // After sending, the button switches to the five-minute reminder text.
        ServerRule.await(() -> FTests.texts(offline).contains("5分钟后重新提醒"));
        // The SMS parameters are one JSON string under "data", listing the lesson and both
        // absentees in order.
        JSONObject sms = new JSONObject(server.request("lessionair/online/sms").params.get("data"));
        assertEquals("l1", sms.getString("lessionId"));
        assertEquals("[\"s1\",\"s2\"]", sms.getJSONArray("userIds").toString());
        assertEquals("已经短信提醒未在线学生", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresShowTheCodesMessages() {
        // A failed refresh shows the load-failure text.
        server.reply(ZKK + "lessionair/lession-refresh", fail(500, "busy"));
        NewCourseChapterActivity failed = open("l2");
        ServerRule.await(() -> FTests.texts(failed).contains("数据加载失败，请稍后重试"));

        server.reply(ZKK + "lessionair/lession-refresh", ok(DONE));
        // A failed export request shows its own toast.
        server.reply(ZKK + "exportAir/downLoad/task", fail(500, "busy"));
        NewCourseChapterActivity detail = open("l2");
        ServerRule.await(() -> FTests.texts(detail).contains("参与率表"));
        ShellLogin.tap(detail.getWindow().getDecorView(), "生成");
        ServerRule.await(() -> ShadowToast.showedToast("表格生成请求失败,请稍后重试。。。"));

        // An empty object means no classes, which shows the no-absentees text.
        server.reply(ZKK + "lessionair/notRunningStudentInfo", ok("{}"));
        OfflineListActivity.launch(FTests.home(), "l1", "c1", "r1");
        OfflineListActivity none = ShellLogin.startNext(OfflineListActivity.class);
        ServerRule.await(() -> FTests.texts(none).contains("暂无未在线学生"));
    }

    @Test
    public void unreadableAbsentListShowsTheFailure() {
        // An array where an object is expected is treated as a load failure.
        server.reply(ZKK + "lessionair/notRunningStudentInfo", ok("[]"));
        OfflineListActivity.launch(FTests.home(), "l1", "c1", "r1");
        OfflineListActivity offline = ShellLogin.startNext(OfflineListActivity.class);
        ServerRule.await(() -> FTests.texts(offline).contains("数据加载失败，请稍后重试"));
    }

    @Test
    public void localLoadingShowsItsDialog() {
        server.reply(ZKK + "lessionair/lession-refresh", ok(DONE));
        NewCourseChapterActivity detail = open("l2");
        // Shows the local loading dialog with a caption, which the screen then reports as loading.
        detail.showLocalLoading("加载中");
        assertTrue(detail.isLocalLoading());
    }
}
