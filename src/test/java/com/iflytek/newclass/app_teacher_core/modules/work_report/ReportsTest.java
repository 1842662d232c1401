package com.iflytek.newclass.app_teacher_core.modules.work_report;

import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.homework;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.list;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.listWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.nextStarted;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.rowWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.startNext;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.text;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.TeacherTests;
import com.iflytek.newclass.app_teacher_core.modules.common_report.CommonReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.english_report.EnglishReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.PunchCardReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.StuLearningAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** Part 2, J1-J4: an ended homework opens the class report of its type with the server's results. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    static final String REPORT = "{\"hwId\":\"e\",\"title\":\"练习\",\"avgScore\":80,\"maxScore\":95,\"minScore\":60,\"fullScore\":100,"
            + "\"avgTime\":300,\"unSubmitedCount\":1,\"stuList\":[{\"stuId\":\"s1\",\"stuName\":\"张三\",\"stuHwId\":\"sh1\","
            + "\"isSubmit\":true,\"submitDate\":1700000000000,\"studentScore\":90,\"scoreRate\":0.9,\"costTime\":300},"
            + "{\"stuId\":\"s2\",\"stuName\":\"李四\",\"stuHwId\":\"sh2\",\"isSubmit\":false}]}";

    @Rule
    public ServerRule server = TeacherTests.server();

    private <T extends Activity> T report(String type, Class<T> screen) throws Exception {
        RecyclerView list = listWith(server, 3, homework("e", type, true));
        row(list, 0).findViewById(R.id.sl_content).performClick();
        return startNext(screen);
    }

    @Test
    public void syncPracticeReportListsTheClass() throws Exception {
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        WorkReportActivity report = report("2", WorkReportActivity.class);
        View screen = report.getWindow().getDecorView();
        await(() -> list(screen, StuLearningAdapter.class) != null && list(screen, StuLearningAdapter.class).getAdapter().getItemCount() == 3);
        String sent = params(server, "getTeaSyncPracticeReport");
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1") && sent.contains("token=tk1"));
        RecyclerView students = list(screen, StuLearningAdapter.class);
        assertTrue(texts(row(students, 0)), texts(row(students, 0)).contains("班级平均分|80.0/100|95.0|60.0|"));
        assertEquals("张三", text(row(students, 1), R.id.tv_name));
        assertEquals("李四", text(row(students, 2), R.id.tv_name));
        assertEquals("尚未提交", text(row(students, 2), R.id.tv_date));

        // a student who handed in opens the student's report
        row(students, 1).performClick();
        assertEquals("StuReportActivity", nextStarted());
    }

    @Test
    public void answerCardOrSmartReportShowsScores() throws Exception {
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        CommonReportActivity report = report("7", CommonReportActivity.class);
        View screen = report.getWindow().getDecorView();
        await(() -> list(screen, StuLearningAdapter.class) != null && list(screen, StuLearningAdapter.class).getAdapter().getItemCount() == 3);
        View zhang = rowWith(list(screen, StuLearningAdapter.class), "张三");
        assertEquals("90.0", text(zhang, R.id.tv_score));
        // a smart-article student opens the article report
        zhang.performClick();
        assertEquals("SmartSingleReportActivity", nextStarted());
    }

    @Test
    public void englishReportListsTheClass() throws Exception {
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        server.reply(R_ + "getEnglishAnswerDetail", ok("{\"wordList\":[{\"wordId\":\"w1\",\"wordContext\":\"apple\",\"wordReachRate\":0.8}],"
                + "\"textList\":[]}"));
        EnglishReportActivity report = report("6", EnglishReportActivity.class);
        View screen = report.getWindow().getDecorView();
        await(() -> list(screen, com.iflytek.newclass.app_teacher_core.modules.english_report.adapter.StuLearningAdapter.class) != null
                && list(screen, com.iflytek.newclass.app_teacher_core.modules.english_report.adapter.StuLearningAdapter.class)
                .getAdapter().getItemCount() > 1);
        assertTrue(params(server, "getTeaSyncPracticeReport").contains("hwId=e"));
        RecyclerView students = list(screen, com.iflytek.newclass.app_teacher_core.modules.english_report.adapter.StuLearningAdapter.class);
        View zhang = rowWith(students, "张三");
        assertEquals("90", text(zhang, R.id.tv_score));
        assertEquals("尚未提交", text(rowWith(students, "李四"), R.id.tv_date));
        zhang.performClick();
        assertEquals("StuEnglishReportActivity", nextStarted());
    }

    @Test
    public void punchCardReportCountsMistakes() throws Exception {
        server.reply(R_ + "getPunchHomeworkCardReport", ok("{\"id\":\"e\",\"hwTitle\":\"打卡\",\"isOpenMark\":true,"
                + "\"submitedCount\":1,\"unSubmitedCount\":1,\"studentList\":[{\"stuId\":\"s1\",\"stuName\":\"张三\","
                + "\"stuHwId\":\"sh1\",\"isSubmit\":true,\"submitDate\":1700000000000,\"mistakeStampCount\":2},"
                + "{\"stuId\":\"s2\",\"stuName\":\"李四\",\"stuHwId\":\"sh2\",\"isSubmit\":false}]}"));
        server.reply(R_ + "getPunchHomeworkCardStatistics", ok("{\"isSetStatistics\":true,\"questionList\":"
                + "[{\"questionId\":\"q1\",\"questionOrder\":1,\"mistakeRate\":0.5}]}"));
        PunchCardReportActivity report = report("13", PunchCardReportActivity.class);
        View screen = report.getWindow().getDecorView();
        Class<?> adapter = com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter.StuLearningAdapter.class;
        await(() -> list(screen, adapter) != null && list(screen, adapter).getAdapter().getItemCount() > 1);
        String sent = params(server, "getPunchHomeworkCardReport");
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1"));
        View zhang = rowWith(list(screen, adapter), "张三");
        assertEquals("2", text(zhang, R.id.tv_num));
        assertEquals("尚未提交", text(rowWith(list(screen, adapter), "李四"), R.id.tv_date));
        zhang.performClick();
        assertEquals("StuPunchCardReportActivity", nextStarted());
    }
}
