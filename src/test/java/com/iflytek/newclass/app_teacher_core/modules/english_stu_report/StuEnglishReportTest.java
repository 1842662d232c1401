/*
 * Follows the English class report (type "6") to one student's English report. Tapping 张三's row
 * opens StuEnglishReportActivity, whose first load fails with 500 and shows the failure page
 * without any scores. A good reply is then registered and a tap on the failure page reloads it.
 * The test then checks the title, the class average, maximum and student scores, the word list,
 * and the homework and student-homework ids sent with the request.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.REPORT;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.awaitList;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.rowWith;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.english_report.EnglishReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.english_report.adapter.StuLearningAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** A student of the English class report opens the student's English report (after a failed load, on a tap). */
@RunWith(RobolectricTestRunner.class)
public class StuEnglishReportTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void englishReportShowsTheScoresAndTheWords() throws Exception {
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        // Empty word and text lists are enough for the class report page to fill.
        server.reply(R_ + "getEnglishAnswerDetail", ok("{\"wordList\":[],\"textList\":[]}"));
        // The student's report fails first, so the page opens on its failure page.
        server.reply(R_ + "getStuEnglishReport", fail(500));
        EnglishReportActivity report = classReport(server, "6", EnglishReportActivity.class);
        // Wait for the one student row, then click the row that names 张三.
        rowWith(awaitList(report, StuLearningAdapter.class, 1), "张三").performClick();
        StuEnglishReportActivity student = startNext(StuEnglishReportActivity.class);
        View screen = student.getWindow().getDecorView();
        // a failed load shows the failure page; a tap on it loads again
        awaitText(screen, "服务器开小差了，请稍后重试");
        // No score section shows while the failure page is up.
        assertFalse(texts(screen).contains("班级均分"));
        // Replacing the reply lets the tap below reload the report with scores and one word.
        server.reply(R_ + "getStuEnglishReport", ok("{\"classAveScore\":80,\"classMaxScore\":95,\"stuScore\":88,\"fullScore\":100,"
                + "\"wordList\":[{\"wordContent\":\"apple\",\"wordReadScore\":85}],\"dialogueList\":[],\"textList\":[]}"));
        tap(screen, "服务器开小差了，请稍后重试");
        awaitText(screen, "apple");
        assertTrue(texts(screen), texts(screen).startsWith("返回|张三的练习报告|"));
        // classAveScore 80 reads 80.0, classMaxScore 95 reads 95, and the student's 88 of 100
        // reads 88/100.
        assertTrue(texts(screen), texts(screen).contains("80.0|") && texts(screen).contains("95|") && texts(screen).contains("88/100|"));
        String sent = params(server, "getStuEnglishReport");
        // The request carries the homework id e and the student's homework id sh1.
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("stuHwId=sh1"));
    }
}
