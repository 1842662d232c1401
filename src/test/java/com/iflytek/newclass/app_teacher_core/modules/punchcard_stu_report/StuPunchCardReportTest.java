/*
 * Opens one student's punch-card report from the class punch-card report and checks what it
 * renders and sends. The first test follows a loaded report to the redo action, which closes the
 * screen. The second shows the student report and the per-question detail both answering with the
 * server error page, and a tap on that page reloading the student report.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.awaitList;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tap;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.punchReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.redo;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.rowWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.ServerRule.await;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.PunchCardReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter.StuAnwserAdapter;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter.StuLearningAdapter;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.StuErrorInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** A student of the punch-card report opens the student's marks; "more" sends the card back. */
@RunWith(RobolectricTestRunner.class)
public class StuPunchCardReportTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void punchReportListsTheMarkedQuestionsAndSendsBack() throws Exception {
        punchReport(server);
        // One mistake entry with questionOrder 3 is what later appears as 3| on the screen.
        server.reply(R_ + "getStudentPunchHomeworkCardReport", ok("{\"startTime\":1700000000000,\"endTime\":1700086400000,"
                + "\"isOpenMark\":true,\"answerResList\":[],\"mistakeDetailsList\":[{\"questionOrder\":3,\"answerResList\":[]}]}"));
        PunchCardReportActivity report = classReport(server, "13", PunchCardReportActivity.class);
        // Tapping the 张三 row in the class report's student list launches the student report.
        rowWith(awaitList(report, StuLearningAdapter.class, 1), "张三").performClick();
        StuPunchCardReportActivity student = startNext(StuPunchCardReportActivity.class);
        View screen = student.getWindow().getDecorView();
        // Waiting for " ~ " lets the report reply render before the texts are checked.
        awaitText(screen, " ~ ");
        assertTrue(texts(screen), texts(screen).contains("张三|") && texts(screen).contains("3|"));
        assertTrue(texts(screen), texts(screen).startsWith("返回|个人报告|"));
        String sent = params(server, "getStudentPunchHomeworkCardReport");
        // The report request names the tapped student as stuId, while the redo call below names
        // the same student as studentId.
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("stuId=s1"));

        server.reply(R_ + "redoCardHomeworkByStudent", ok("{}"));
        // redo drives the redo action on this screen; success is expected to close the screen and
        // toast 已打回重做.
        redo(student);
        await(student::isFinishing);
        assertEquals("已打回重做", toast());
        assertTrue(params(server, "redoCardHomeworkByStudent").contains("studentId=s1"));
    }

    @Test
    public void failedLoadsShowTheServersPageAndATapRetries() throws Exception {
        punchReport(server);
        // Both report calls fail, so the student report here and the per-question screen opened
        // later each show the error page.
        server.reply(R_ + "getStudentPunchHomeworkCardReport", fail(500));
        server.reply(R_ + "getPunchHomeworkCardDetailsByQuestion", fail(500));
        PunchCardReportActivity report = classReport(server, "13", PunchCardReportActivity.class);
        rowWith(awaitList(report, StuLearningAdapter.class, 1), "张三").performClick();
        StuPunchCardReportActivity student = startNext(StuPunchCardReportActivity.class);
        awaitText(student.getWindow().getDecorView(), "服务器开小差了，请稍后重试");
        // While the error page shows, the 查看说明 text is absent.
        assertFalse(texts(student.getWindow().getDecorView()).contains("查看说明"));
        server.reply(R_ + "getStudentPunchHomeworkCardReport", ok("{\"startTime\":1700000000000,\"endTime\":1700086400000,"
                + "\"isOpenMark\":false,\"answerResList\":[]}"));
        // With the stub now succeeding, tapping the error text retries the load.
        tap(student.getWindow().getDecorView(), "服务器开小差了，请稍后重试");
        awaitText(student.getWindow().getDecorView(), " ~ ");

        // Back on the class report, the 50% row of the answer list opens the per-question screen,
        // whose call is still stubbed to fail.
        rowWith(awaitList(report, StuAnwserAdapter.class, 0), "50%").performClick();
        StuErrorInfoActivity errors = startNext(StuErrorInfoActivity.class);
        awaitText(errors.getWindow().getDecorView(), "服务器开小差了，请稍后重试");
    }
}
