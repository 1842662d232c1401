/*
 * Robolectric tests that open each kind of class report for an ended homework against a stub
 * server, then check the request parameters, the student rows, the failure pages with their retry,
 * and which screen a tap starts. Each test queues replies on the ServerRule before opening the
 * report through classReport, because loading is asynchronous and starts when the screen opens.
 * The tests then poll with await or awaitText. A reply queued again mid-test answers the next
 * request for that endpoint, which is how a failure and a good reload are staged in turn. Expected
 * view texts are written as strings joined by "|", matching what the texts helper returns.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report;

import static com.iflytek.newclass.app_teacher_core.TeacherTests.REPORT;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.punchReport;
import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.list;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.nextStarted;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.rowWith;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.homework;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.listWith;
import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.common_report.CommonReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.english_report.EnglishReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.english_report.SubmitActivity;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.EmptyHolder;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.PunchCardReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.StuLearningAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

/** An ended homework opens the class report of its type with the server's results. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Holds the stub server for each test; replies are keyed by R_ plus the endpoint name.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void syncPracticeReportListsTheClass() throws Exception {
        // Queued before classReport, since the activity asks for its report as soon as it starts.
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        WorkReportActivity report = classReport(server, "2", WorkReportActivity.class);
        View screen = report.getWindow().getDecorView();
        // Three items are one class summary row (row 0), the submitter 张三 (row 1) and the
        // non-submitter 李四.
        await(() -> list(screen, StuLearningAdapter.class) != null && list(screen, StuLearningAdapter.class).getAdapter().getItemCount() == 3);
        // Checks that the homework id, class id and login token set up by classReport reach the
        // request as hwId=e, classId=c1 and token=tk1.
        String sent = params(server, "getTeaSyncPracticeReport");
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1") && sent.contains("token=tk1"));
        awaitText(screen, "张三");
        RecyclerView students = list(screen, StuLearningAdapter.class);
        // Row 0 is the class summary: its label, the average over the full mark, then two further
        // scores from REPORT.
        assertTrue(texts(row(students, 0)), texts(row(students, 0)).contains("班级平均分|80.0/100|95.0|60.0|"));
        assertEquals("张三", text(row(students, 1), R.id.tv_name));
        // This report shows the score as a percentage ("90%"); the common report shows "90.0" and
        // the English report "90" for the same student.
        assertEquals("90%", text(row(students, 1), R.id.tv_score));
        assertEquals("5分0秒", text(row(students, 1), R.id.tv_time));
        // rowWith finds the row by name, so the check does not depend on where the non-submitter
        // is sorted.
        assertEquals("尚未提交", text(rowWith(students, "李四"), R.id.tv_date));

        // a student who handed in opens the student's report
        row(students, 1).performClick();
        // nextStarted gives the class name of the activity the click started.
        assertEquals("StuReportActivity", nextStarted());

        // the class spinner lists both classes; the second asks for its report
        tap(screen, "七年级1班");
        // Tapping the current class name opens a popup window; Robolectric's application shadow
        // hands back the latest one, where the class list lives.
        ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pc_class_list);
        assertTrue(texts(classes), texts(classes).contains("七年级1班|七年级2班|"));
        // The failure is queued before the second class is picked, so that class's first request
        // gets the 500.
        server.reply(R_ + "getTeaSyncPracticeReport", fail(500));
        classes.performItemClick(classes.getChildAt(1), 1, 1);
        // The request is sent asynchronously, so the test waits until one carries classId=c2.
        await(() -> params(server, "getTeaSyncPracticeReport").contains("classId=c2"));

        // its report fails: the failure page covers the first class's report; the retry shows the second class
        awaitText(screen, "服务器开小差了，请稍后重试");
        // The first class's rows must not stay visible beside the failure page.
        assertFalse(texts(screen), texts(screen).contains("张三"));
        // Swapping 张三 for 王五 lets the test tell the retried second-class data apart from the first
        // load.
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT.replace("张三", "王五")));
        tap(screen, "服务器开小差了，请稍后重试");
        awaitText(screen, "王五");
        // After the retry the chooser still names the second class and the failure text is gone.
        assertTrue(texts(screen), texts(screen).contains("七年级2班") && !texts(screen).contains("服务器开小差了"));
    }

    @Test
    public void answerCardOrSmartReportShowsScores() throws Exception {
        // The first load fails, so the common report (type "7") opens on its failure page.
        server.reply(R_ + "getTeaSyncPracticeReport", fail(500));
        CommonReportActivity report = classReport(server, "7", CommonReportActivity.class);
        View screen = report.getWindow().getDecorView();
        // a failed report shows its failure page; a good reload shows the report with its header and class chooser again
        awaitText(screen, "服务器开小差了，请稍后重试");
        // String.replace changes every occurrence, so each submitted student in REPORT gets
        // exellentFlag, spelled as in the reply JSON.
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT.replace("\"isSubmit\":true", "\"isSubmit\":true,\"exellentFlag\":true")));
        tap(screen, "服务器开小差了，请稍后重试");
        awaitText(screen, "张三");
        // The reload must bring back the header and the class chooser along with the rows.
        assertTrue(texts(screen), texts(screen).contains("练习详情") && texts(screen).contains("七年级1班")
                && !texts(screen).contains("服务器开小差了"));
        await(() -> list(screen, StuLearningAdapter.class) != null && list(screen, StuLearningAdapter.class).getAdapter().getItemCount() == 3);
        awaitText(screen, "张三");
        View zhang = rowWith(list(screen, StuLearningAdapter.class), "张三");
        assertEquals("90.0", text(zhang, R.id.tv_score));
        // A width above zero means the view was laid out, which a GONE view is not; both the flag
        // icon and the open arrow must show.
        assertTrue(zhang.findViewById(R.id.iv_stu_good).getWidth() > 0 && zhang.findViewById(R.id.iv_open).getWidth() > 0);
        // a smart-article student opens the article report
        zhang.performClick();
        assertEquals("SmartSingleReportActivity", nextStarted());
    }

    @Test
    public void englishReportListsTheClass() throws Exception {
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        // One word, "apple", fills the answer tab so that the test can later see it disappear.
        server.reply(R_ + "getEnglishAnswerDetail", ok("{\"wordList\":[{\"wordId\":\"w1\",\"wordContext\":\"apple\",\"wordReachRate\":0.8}],"
                + "\"textList\":[]}"));
        EnglishReportActivity report = classReport(server, "6", EnglishReportActivity.class);
        View screen = report.getWindow().getDecorView();
        // This is the English report's own adapter class, not work_report's class of the same
        // name; the list must hold more than one item.
        await(() -> list(screen, com.iflytek.newclass.app_teacher_core.modules.english_report.adapter.StuLearningAdapter.class) != null
                && list(screen, com.iflytek.newclass.app_teacher_core.modules.english_report.adapter.StuLearningAdapter.class)
                .getAdapter().getItemCount() > 1);
        assertTrue(params(server, "getTeaSyncPracticeReport").contains("hwId=e"));
        awaitText(screen, "张三");
        RecyclerView students = list(screen, com.iflytek.newclass.app_teacher_core.modules.english_report.adapter.StuLearningAdapter.class);
        View zhang = rowWith(students, "张三");
        assertEquals("90", text(zhang, R.id.tv_score));
        assertTrue(zhang.findViewById(R.id.iv_open).getWidth() > 0);
        assertEquals("尚未提交", text(rowWith(students, "李四"), R.id.tv_date));
        // a redo reloads the answer tab: its failure page shows without the last answers beside it
        awaitText(screen, "apple");
        server.reply(R_ + "getEnglishAnswerDetail", fail(500));
        // Posting EmptyHolder on the default EventBus makes the answer tab reload; the failure
        // reply is queued first so that this reload fails.
        EventBus.getDefault().post(new EmptyHolder());
        await(() -> report.findViewById(R.id.answer_loadState).isShown());
        // The last loaded answers must be cleared rather than left beside the failure page.
        assertFalse(texts(screen).contains("apple"));
        zhang.performClick();
        assertEquals("StuEnglishReportActivity", nextStarted());

        // the submit row lists everyone who handed in
        server.reply(R_ + "getStuSubmitDetail", ok("{\"unsubmited\":[],\"uncorrected\":[],\"corrected\":[],\"submited\":"
                + "[{\"stuId\":\"s1\",\"stuName\":\"张三\"},{\"stuId\":\"s3\",\"stuName\":\"王五\"}]}"));
        // The summary row's submit toggle opens SubmitActivity with everyone who handed in.
        row(students, 0).findViewById(R.id.ll_submit_check_open).performClick();
        View submits = startNext(SubmitActivity.class).getWindow().getDecorView();
        awaitText(submits, "王五");
        assertTrue(texts(submits), texts(submits).contains("张三") && texts(submits).startsWith("返回|提交情况|"));
        // each row's arrow shows; a tap on the row folds its list away
        assertTrue(submits.findViewById(R.id.iv_open).getWidth() > 0 && submits.findViewById(R.id.iv_submit_open).isSelected());
        // The header counts 2 because the reply's submited list holds two students, 张三 and 王五.
        tap(submits, "已提交2人");
        assertFalse(texts(submits), submits.findViewById(R.id.iv_submit_open).isSelected() || texts(submits).contains("王五"));
    }

    @Test
    public void punchCardReportCountsMistakes() throws Exception {
        // punchReport queues the report itself; only the statistics call fails, so the student
        // list loads while the question tab shows its failure page.
        punchReport(server);
        server.reply(R_ + "getPunchHomeworkCardStatistics", fail(500));
        PunchCardReportActivity report = classReport(server, "13", PunchCardReportActivity.class);
        View screen = report.getWindow().getDecorView();
        Class<?> adapter = com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter.StuLearningAdapter.class;
        await(() -> list(screen, adapter) != null && list(screen, adapter).getAdapter().getItemCount() > 1);
        String sent = params(server, "getPunchHomeworkCardReport");
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1"));
        awaitText(screen, "张三");
        View zhang = rowWith(list(screen, adapter), "张三");
        // tv_num shows the count that punchReport's reply gives for 张三.
        assertEquals("2", text(zhang, R.id.tv_num));
        assertTrue(zhang.findViewById(R.id.iv_open).getWidth() > 0);
        // the question tab's failure page shows without its explanation link
        awaitText(screen, "服务器开小差了，请稍后重试");
        assertFalse(texts(screen).contains("查看说明"));
        assertEquals("尚未提交", text(rowWith(list(screen, adapter), "李四"), R.id.tv_date));
        zhang.performClick();
        assertEquals("StuPunchCardReportActivity", nextStarted());
    }

    @Test
    public void failedClassReportsShowTheFailurePage() throws Exception {
        // Both report endpoints fail, so every screen opened below should end on its failure page.
        server.reply(R_ + "getTeaSyncPracticeReport", fail(500));
        server.reply(R_ + "getPunchHomeworkCardReport", fail(500));
        // Four ended homeworks of types "2", "7", "6" and "13", in the same order as the screens
        // array below.
        RecyclerView list = listWith(server, 3, homework("a", "2", true), homework("b", "7", true), homework("c", "6", true),
                homework("d", "13", true));
        Class<?>[] screens = {WorkReportActivity.class, CommonReportActivity.class, EnglishReportActivity.class,
                PunchCardReportActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The click goes to the row's sl_content view, not the row itself.
            row(list, i).findViewById(R.id.sl_content).performClick();
            // asSubclass turns each Class<?> into a Class<? extends Activity> for startNext.
            Activity report = startNext(screens[i].asSubclass(Activity.class));
            awaitText(report.getWindow().getDecorView(), "服务器开小差了，请稍后重试");
            // the class and punch-card reports show the failure page without the report's header (a tab's own
            // failure page may show first)
            if (report instanceof CommonReportActivity || report instanceof PunchCardReportActivity) {
                // These two reports must not keep the header text once the report has failed; the
                // await allows for a tab's failure page showing first.
                await(() -> !texts(report.getWindow().getDecorView()).contains("查看题目"));
            }
        }
    }
}
