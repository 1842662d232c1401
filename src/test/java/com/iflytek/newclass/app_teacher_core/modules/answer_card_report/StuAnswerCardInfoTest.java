/*
 * Drives the class report of an answer-card homework (type "3") down to one question's
 * class-answer page. The report and detail replies give one question type with one question whose
 * 0.75 rate must read 75%, and clicking that question starts StuAnswerCardInfoActivity. IO work is
 * held on a TestScheduler, so the page can be read before its requests finish. Its class-answer
 * request fails first and a tap on the failure page retries it against a good reply. The test then
 * checks the summary, the title bar, the result tab, the collapse toggle and the parameters each
 * request sent.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.layout;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.REPORT;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.ServerRule.await;

import android.view.View;
import android.widget.ExpandableListView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.common_report.CommonReportActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** A question of an answer-card report's answer page opens the class's answers to it. */
@RunWith(RobolectricTestRunner.class)
public class StuAnswerCardInfoTest {

    /**
     * A new stub server for each test; a later reply() for the same path replaces the earlier one,
     * which the retry below relies on.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void questionShowsTheClassesRateAndCounts() throws Exception {
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        // One question type holding one small question with scoreRate 0.75, so the list has one
        // group with one child.
        server.reply(R_ + "getTeaSyncPracticeDetail", ok("{\"questionList\":[{\"sortOrder\":\"1\",\"sortTitle\":\"选择题\","
                + "\"smallQuestionList\":[{\"topicId\":\"t1\",\"questionId\":\"q1\",\"sortOrder\":1,\"scoreRate\":0.75,\"correct\":true}]}]}"));
        // The hwTip here is the practice text the info page must show only after a successful
        // load.
        server.reply(R_ + "getCardHomeworkQuesDetail", ok("{\"hwTip\":\"认真作答\",\"questionList\":[],\"answerList\":[]}"));
        // The class answers fail first, so the info page opens on its failure page.
        server.reply(R_ + "getClassQuesReport", fail(500));
        CommonReportActivity report = classReport(server, "3", CommonReportActivity.class);
        // The list fills asynchronously, so wait for the view and for its adapter to hold the
        // single question type.
        await(() -> report.findViewById(R.id.el_listView) != null
                && ((ExpandableListView) report.findViewById(R.id.el_listView)).getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListView answers = report.findViewById(R.id.el_listView);
        // getChildView builds the row for group 0, child 0 straight from the adapter, so it needs
        // no laid-out child of the list; its click must still start the info page.
        View question = answers.getExpandableListAdapter().getChildView(0, 0, true, null, answers);
        assertTrue(texts(question), texts(question).contains("75%"));
        // the question type's row shows its fold arrow
        layout(answers.getRootView());
        // Width stays 0 until layout runs, so the layout call above is needed before this check.
        assertTrue(answers.getChildAt(0).findViewById(R.id.iv_open).getWidth() > 0);
        // Mapping every IO scheduler to this TestScheduler keeps the page's requests queued until
        // triggerActions.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        question.performClick();
        StuAnswerCardInfoActivity info = startNext(StuAnswerCardInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        // while its replies are held back, the page shows nothing of a failure
        String loading = texts(screen);
        // Reset before triggering so the later retry runs on the normal IO scheduler; the tasks
        // already queued still run on held.
        RxJavaPlugins.setIoSchedulerHandler(null);
        held.triggerActions();
        assertFalse(loading, loading.contains("重新加载"));
        // a failed load shows the failure page; a tap on it loads again
        awaitText(screen, "服务器开小差了，请稍后重试");
        // The practice text reaches tv_describe even while the load has failed, yet it must not be
        // among the screen's texts.
        await(() -> "认真作答".equals(text(screen, R.id.tv_describe)));
        assertFalse(texts(screen), texts(screen).contains("认真作答"));
        // 0.8 must read 80%, with 3 marked and 10 answering.
        server.reply(R_ + "getClassQuesReport", ok("{\"scoreRate\":0.8,\"correctedCount\":3,\"answererCount\":10,\"subResult\":[],\"scoreRange\":[]}"));
        tap(screen, "服务器开小差了，请稍后重试");
        awaitText(screen, "得分率 80%  批改 3 人  作答 10 人");
        // The title is built from the type's sortOrder "1" as 一, its sortTitle and the question's
        // sortOrder 1.
        assertTrue(texts(screen), texts(screen).contains("一、选择题 第1题") && texts(screen).contains("认真作答"));
        // texts joins the shown texts with "|" in screen order, so this fixes the title bar: back,
        // page title, collapse toggle.
        assertTrue(texts(screen), texts(screen).startsWith("返回|作答详情|收起练习|"));
        tap(screen, "作答结果");
        assertTrue(info.findViewById(R.id.iv_result_icon).getWidth() > 0 && info.findViewById(R.id.iv_result_icon).isSelected());
        tap(screen, "收起练习");
        assertTrue(texts(screen), texts(screen).contains("展开练习") && !texts(screen).contains("认真作答"));
        String sent = params(server, "getClassQuesReport");
        // hwId and classId come from the report opened above, questionId from the detail reply's
        // question.
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1") && sent.contains("questionId=q1"));
        assertTrue(params(server, "getCardHomeworkQuesDetail").contains("hwId=e"));
    }
}
