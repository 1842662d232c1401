/*
 * Follows the punch-card report into the per-question error screen, with the server stubbed, and
 * checks what that screen shows, what it asks for and how it closes. punchReport prepares the
 * report. The reply for getPunchHomeworkCardDetailsByQuestion supplies one question with one wrong
 * student. classReport opens the report, and a click on its answer row must start
 * StuErrorInfoActivity, which is then read through its decor view.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_error_info;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.awaitList;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.punchReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.rowWith;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.PunchCardReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter.StuAnwserAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** A question of the punch-card report's answer page lists the students who got it wrong. */
@RunWith(RobolectricTestRunner.class)
public class StuErrorInfoTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void questionListsTheStudentsWrongOnIt() throws Exception {
        punchReport(server);
        // The canned question detail sets every figure the screen shows: mistakeRate 0.5 must read
        // 50%, mistakeStampCount 1 and submitedCount 1 fill the two counters, and the single entry
        // of mistakeDetailsList gives the 张三 line.
        server.reply(R_ + "getPunchHomeworkCardDetailsByQuestion", ok("{\"questionTitle\":\"第1题\",\"mistakeRate\":0.5,"
                + "\"submitedCount\":1,\"mistakeStampCount\":1,\"mistakeDetailsList\":[{\"stuName\":\"张三\",\"answerResList\":[]}]}"));
        PunchCardReportActivity report = classReport(server, "13", PunchCardReportActivity.class);
        rowWith(awaitList(report, StuAnwserAdapter.class, 0), "50%").performClick();
        StuErrorInfoActivity errors = startNext(StuErrorInfoActivity.class);
        View screen = errors.getWindow().getDecorView();
        // The test waits on the student's line so that the detail reply has been applied before
        // the screen's texts are read.
        awaitText(screen, "张三做错了");
        assertTrue(texts(screen), texts(screen).startsWith("返回|第1题|") && texts(screen).contains("50%|")
                && texts(screen).contains("标错学生   1|") && texts(screen).contains("提交学生   1|"));
        // The detail request must carry the homework, class and question ids that belong to the
        // clicked row.
        String sent = params(server, "getPunchHomeworkCardDetailsByQuestion");
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1") && sent.contains("questionId=q1"));
        // Tapping 返回 must finish the error screen itself.
        tap(screen, "返回");
        assertTrue(errors.isFinishing());
    }
}
