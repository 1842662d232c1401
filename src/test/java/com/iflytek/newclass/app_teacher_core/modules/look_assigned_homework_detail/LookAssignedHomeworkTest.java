/*
 * Drives the assigned-homework detail screen from a punch-card class report: the detail endpoint
 * is stubbed, the report's tv_open_topic is tapped, and the LookAssignedHomeworkDetailActivity
 * that the tap launched is inspected. The first test checks that a type-13 reply is rendered, then
 * re-stubs the same endpoint with type 2 to reach the unsupported-type toast. The second test
 * checks that a failing reply surfaces as a toast.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.punchReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertTrue;
import static stubserver.ServerRule.await;

import android.view.View;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.PunchCardReportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** "View homework" of a punch-card report shows the assigned card; other types get the code's notice. */
@RunWith(RobolectricTestRunner.class)
public class LookAssignedHomeworkTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own ServerRule and
     * its own set of stubbed replies.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void punchCardContentShowsAndOtherTypesAreRefused() throws Exception {
        punchReport(server);
        // markedQuesCount 2 and hwTip are what the screen later shows as 2题 and as the tip text.
        server.reply(R_ + "getCardTypeHomeworkDetail", ok("{\"hwType\":13,\"hwTitle\":\"打卡\",\"hwTip\":\"背诵第一段\","
                + "\"isOpenMark\":true,\"markedQuesCount\":2,\"quesResList\":[],\"ansResList\":[]}"));
        PunchCardReportActivity report = classReport(server, "13", PunchCardReportActivity.class);
        // settle lets the report finish its pending work, so the tap below reaches a loaded
        // screen.
        ShellLogin.settle();
        report.findViewById(R.id.tv_open_topic).performClick();
        LookAssignedHomeworkDetailActivity detail = startNext(LookAssignedHomeworkDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        awaitText(screen, "2题");
        assertTrue(texts(screen), texts(screen).contains("背诵第一段"));
        assertTrue(params(server, "getCardTypeHomeworkDetail").contains("hwId=e"));
        // texts joins the screen's strings with |, so this pins the title bar to the back label
        // followed by hwTitle.
        assertTrue(texts(screen), texts(screen).startsWith("返回|打卡|"));
        detail.findViewById(R.id.ib_itv_back).performClick();
        assertTrue(detail.isFinishing());

        // Re-stubbing with hwType 2 sends the same tap down the branch for types that the detail
        // screen does not render.
        server.reply(R_ + "getCardTypeHomeworkDetail", ok("{\"hwType\":2,\"hwTitle\":\"同步\"}"));
        report.findViewById(R.id.tv_open_topic).performClick();
        startNext(LookAssignedHomeworkDetailActivity.class);
        await(() -> "暂不支持此类型".equals(toast()));
    }

    @Test
    public void failedDetailShowsTheMessage() throws Exception {
        punchReport(server);
        server.reply(R_ + "getCardTypeHomeworkDetail", fail(500));
        PunchCardReportActivity report = classReport(server, "13", PunchCardReportActivity.class);
        ShellLogin.settle();
        report.findViewById(R.id.tv_open_topic).performClick();
        startNext(LookAssignedHomeworkDetailActivity.class);
        await(() -> "err".equals(toast()));
    }
}
