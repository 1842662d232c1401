/*
 * Opens the submit-and-check screen from the first row of the class report and checks the submit
 * lists it loads and the request behind them. The screen also sends the correction-and-revision
 * request without any tap, and that request is awaited separately. Both requests must carry the
 * homework and class ids of the report.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.REPORT;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.awaitList;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static org.junit.Assert.assertTrue;
import static stubserver.ServerRule.await;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.work_report.WorkReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.StuLearningAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** The class report's submit row opens who handed in and who did not, and the correction page. */
@RunWith(RobolectricTestRunner.class)
public class SubmitAndCheckTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void submitRowListsWhoHandedIn() throws Exception {
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        // One student who did not submit and one who did produce the counters 未提交1人 and 已提交1人. The
        // uncorrected and corrected lists are left empty.
        server.reply(R_ + "getStuSubmitDetail", ok("{\"unsubmited\":[{\"stuId\":\"s2\",\"stuName\":\"李四\"}],"
                + "\"submited\":[{\"stuId\":\"s1\",\"stuName\":\"张三\",\"submitDate\":1700000000000}],\"uncorrected\":[],\"corrected\":[]}"));
        WorkReportActivity report = classReport(server, "2", WorkReportActivity.class);
        // The click goes to the ll_submit_check_open view inside the first row, not to the row
        // itself.
        row(awaitList(report, StuLearningAdapter.class, 2), 0).findViewById(R.id.ll_submit_check_open).performClick();
        SubmitAndCheckActivity submits = startNext(SubmitAndCheckActivity.class);
        View screen = submits.getWindow().getDecorView();
        // 李四 appears only in the unsubmitted list, so waiting on that name means the submit detail
        // has been shown.
        awaitText(screen, "李四");
        assertTrue(texts(screen), texts(screen).contains("未提交1人|") && texts(screen).contains("已提交1人|") && texts(screen).contains("张三"));
        String sent = params(server, "getStuSubmitDetail");
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1"));
        // the correction page asks for who is corrected and who revises
        await(() -> server.request("getCorrectReviseStudentList") != null);
        sent = params(server, "getCorrectReviseStudentList");
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1"));
    }
}
