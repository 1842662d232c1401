/*
 * Runs two scenarios from the class report of practice type 2 into StuReportActivity, with the
 * server stubbed. The first checks the student report's figures and its request, then calls redo
 * twice: once refused and once accepted. The second marks the report's other student as handed in,
 * so that 下一位 has someone to move to, and then checks the title row and 返回. Replies are registered
 * before the screens open. Between the redo attempts, a new reply for the same path takes the
 * place of the earlier one.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.REPORT;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.awaitList;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.rowWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tap;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.redo;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertTrue;
import static stubserver.ServerRule.await;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.work_report.WorkReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.StuLearningAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** A student's row of the class report opens the student's report; "more" sends the homework back. */
@RunWith(RobolectricTestRunner.class)
public class StuReportTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void studentReportShowsTheResultAndSendsBackForRedo() throws Exception {
        // The replace looks for the exact text "scoreRate":0.9 inside REPORT and adds
        // stuObjScoreRate right after it. If that text is not found, nothing is added and the
        // 29.0% check below fails.
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT.replace("\"scoreRate\":0.9", "\"scoreRate\":0.9,\"stuObjScoreRate\":0.29")));
        // a half point in the option results loads like any other score
        server.reply(R_ + "getStuSyncPracticeReport", ok("{\"studentScore\":90,\"fullScore\":100,\"avgScore\":80,\"avgTime\":300,\"optionRetList\":[{\"stuScore\":0.5}],"
                + "\"correctUserName\":\"王老师\",\"reviseStatus\":0,\"answerTopicList\":[{\"isObject\":true,\"sort\":17,\"resultType\":1,"
                + "\"questionType\":{\"name\":\"选择题\",\"sort\":1}},{\"isObject\":true,\"sort\":18,\"resultType\":2,\"questionType\":{\"name\":\"选择题\",\"sort\":1}}]}"));
        WorkReportActivity report = classReport(server, "2", WorkReportActivity.class);
        row(awaitList(report, StuLearningAdapter.class, 2), 1).performClick();
        StuReportActivity student = startNext(StuReportActivity.class);
        View screen = student.getWindow().getDecorView();
        // Waiting on the corrector's name from the student reply means the data has loaded. That
        // same reply's avgScore 80 must show as 80.0, and its two answer topics show their sort
        // numbers 17 and 18.
        awaitText(screen, "王老师");
        // an objective score rate of 0.29 reads 29.0%
        assertTrue(texts(screen), texts(screen).contains("张三的练习报告") && texts(screen).contains("80.0") && texts(screen).contains("|29.0%|")
                && texts(screen).contains("|17|") && texts(screen).contains("|18|"));
        String sent = params(server, "getStuSyncPracticeReport");
        // The student report request must carry the clicked student's homework id sh1 and student
        // id s1, together with the homework and class.
        assertTrue(sent, sent.contains("stuHwId=sh1") && sent.contains("hwId=e") && sent.contains("classId=c1") && sent.contains("stuId=s1"));

        // a refused redo shows the code's hint; an accepted one the code's notice, and the screen closes (nobody else handed in)
        server.reply(R_ + "redoCardHomeworkByStudent", fail(500));
        // The refusal is checked through its toast inside await, because the reply arrives
        // asynchronously.
        redo(student);
        await(() -> "未知错误".equals(toast()));
        // This accepted reply takes the place of the refused one on the same path before the
        // second attempt.
        server.reply(R_ + "redoCardHomeworkByStudent", ok("{}"));
        redo(student);
        // The test waits for the screen to close first, and only then reads the toast that came
        // with it.
        await(student::isFinishing);
        assertTrue(toast(), "已打回重做".equals(toast()));
        sent = params(server, "redoCardHomeworkByStudent");
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("studentId=s1"));
    }

    @Test
    public void nextGoesToTheNextStudentWhoHandedIn() throws Exception {
        // With isSubmit flipped to true and given a submitDate, the report's student who had not
        // handed in now counts as handed in. That gives 下一位 a student to move to, 李四.
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT.replace("\"isSubmit\":false", "\"isSubmit\":true,\"submitDate\":1700000100000")));
        // The same reply answers both student requests, so only the stuId sent tells the two
        // requests apart.
        server.reply(R_ + "getStuSyncPracticeReport", ok("{\"studentScore\":90,\"fullScore\":100,\"avgScore\":80,\"answerTopicList\":[]}"));
        WorkReportActivity report = classReport(server, "2", WorkReportActivity.class);
        // The row is found by the student's name rather than by its position.
        rowWith(awaitList(report, StuLearningAdapter.class, 2), "张三").performClick();
        StuReportActivity student = startNext(StuReportActivity.class);
        View screen = student.getWindow().getDecorView();
        awaitText(screen, "张三的练习报告");
        tap(screen, "下一位");
        awaitText(screen, "李四的练习报告");
        // Moving on must request the next student's report with stuId s2.
        assertTrue(params(server, "getStuSyncPracticeReport").contains("stuId=s2"));
        assertTrue(texts(screen), texts(screen).contains("返回报告首页"));
        // the title row stands at the top, and its 返回 closes the report
        assertTrue(texts(screen), texts(screen).startsWith("返回|李四的练习报告|"));
        tap(screen, "返回");
        assertTrue(student.isFinishing());
    }
}
