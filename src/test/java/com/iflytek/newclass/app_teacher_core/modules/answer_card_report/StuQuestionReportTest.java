/*
 * Follows an answer-card class report (type "3") to a student's answer to one question. Tapping 张三
 * in the student list opens StuReportActivity, whose one topic row holds a grid with one cell. The
 * first click on that cell opens StuQuestionReportActivity on a failure page. A reply with two
 * options is then registered and a second click opens a new answer page. On that page the test
 * checks the title, two pages with no recording player, the not-answered prompt, the request
 * parameters, and 下一题 and 返回.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.REPORT;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.awaitList;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.rowWith;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.ServerRule.await;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.common_report.CommonReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.StuReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.StuLearningAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** In an answer-card student's report a question cell opens the student's answer to that question. */
@RunWith(RobolectricTestRunner.class)
public class StuQuestionReportTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void questionCellOpensTheStudentsAnswer() throws Exception {
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        // One objective question with one option, which gives the topic list one row and its grid
        // one cell.
        server.reply(R_ + "getStuSyncPracticeReport", ok("{\"studentScore\":2,\"fullScore\":2,\"answerTopicList\":[{\"isObject\":true,"
                + "\"questionType\":{\"code\":\"1\",\"name\":\"选择题\",\"sort\":1},\"optionList\":[{\"stuScore\":2,\"totalScore\":2,"
                + "\"isCorrected\":true,\"resultType\":1}]}]}"));
        CommonReportActivity report = classReport(server, "3", CommonReportActivity.class);
        // Wait for the student list to fill, then click the row that names 张三.
        rowWith(awaitList(report, StuLearningAdapter.class, 2), "张三").performClick();
        StuReportActivity student = startNext(StuReportActivity.class);
        RecyclerView topics = ((EasyRecyclerView) student.findViewById(R.id.lv_topic)).getRecyclerView();
        // The topics load asynchronously; one item matches the single entry of answerTopicList.
        await(() -> topics.getAdapter().getItemCount() == 1);
        GridView cells = row(topics, 0).findViewById(R.id.gv_gridView);
        // The cell is built afresh from the grid's adapter and the click goes to its ll_container.
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.ll_container).performClick();
        // with no answer to be had the failure page shows, without 下一题
        StuQuestionReportActivity failed = startNext(StuQuestionReportActivity.class);
        awaitText(failed.getWindow().getDecorView(), "服务器开小差了");
        assertFalse(texts(failed.getWindow().getDecorView()).contains("下一题"));
        // Two options in the one main question become two answer pages; ansResList is empty.
        server.reply(R_ + "getCardHomeworkReportByStudent", ok("{\"hwTitle\":\"答题卡\",\"hwTip\":\"认真作答\",\"mainList\":[{\"questionType\":\"02\","
                + "\"optionList\":[{\"reviseStatus\":0},{\"reviseStatus\":3}]}],"
                + "\"quesResList\":[],\"ansResList\":[]}"));
        // The same cell is clicked again, so a second activity is started with the reply now in
        // place.
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.ll_container).performClick();
        StuQuestionReportActivity answer = startNext(StuQuestionReportActivity.class);
        awaitText(answer.getWindow().getDecorView(), "练习内容：认真作答");
        // The title is the student's name followed by 的练习报告.
        assertTrue(texts(answer.getWindow().getDecorView()).startsWith("返回|张三的练习报告|"));
        // without a comment recording neither answer page shows the recording player
        ViewPager pages = answer.findViewById(R.id.viewpager_answer);
        // ViewPager's default offscreen limit of 1 keeps both pages as its children.
        await(() -> pages.getChildCount() == 2);
        assertFalse(pages.getChildAt(0).findViewById(R.id.audio_view).isShown() || pages.getChildAt(1).findViewById(R.id.audio_view).isShown());
        // neither question was answered, so both pages read the not-answered prompt
        assertTrue(texts(pages.getChildAt(0)).contains("未作答") && texts(pages.getChildAt(1)).contains("未作答"));
        String sent = params(server, "getCardHomeworkReportByStudent");
        // The request carries the homework id e and the student's homework id sh1.
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("stuHwId=sh1"));
        // 下一题 turns to the second (last) page and goes
        tap(answer.getWindow().getDecorView(), "下一题");
        // On the last page 下一题 is hidden, so the page count is also the point where it stops.
        assertTrue(pages.getCurrentItem() == 1 && !answer.findViewById(R.id.btn_next_question).isShown());
        tap(answer.getWindow().getDecorView(), "返回");
        // 返回 finishes the activity rather than going back a page.
        assertTrue(answer.isFinishing());
    }
}
