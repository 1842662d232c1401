/*
 * Exercises the correction list and the marking screen of homework hw1, which is type "3" in these
 * tests. open() stubs the student list, clicks row 0's button and returns the CorrectListActivity
 * that starts. From there 立即批改 opens CorrectActivity, which loads the detail list and each
 * student's work from replies registered beforehand. The JSON fixtures and the option, work and
 * toMark builders fill those replies. markTwoQuestions keeps the list screen in the list field so
 * tests can leave the marking screen and start it again. The tests cover the header per student,
 * resuming after a partly marked work, a refused score, and an empty or failed list.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct;

import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.homework;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.listWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tap;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tapDialog;
import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** "批改" on an ongoing homework lists its students by status; "立即批改" opens the marking screen on the students to mark,
 * whose progress lists the students and their questions. */
@RunWith(RobolectricTestRunner.class)
public class CorrectionTest {

    /**
     * One student with correctStatus 1 to mark and one not yet submitted, giving the headings 待批改
     * 1 人 and 待提交 1 人.
     */
    static final String STUDENTS = "{\"stuCorrectingInfoList\":[{\"studentName\":\"张三\",\"studentId\":\"s1\",\"stuHwId\":\"sh1\","
            + "\"correctStatus\":1,\"isCommit\":1}],\"stuUncorrectInfoList\":[{\"studentName\":\"李四\",\"studentId\":\"s2\",\"stuHwId\":\"sh2\"}]}";
    /**
     * An array for the detail list: one question q1 with one 5-point option that is not yet
     * corrected.
     */
    static final String QUESTIONS = "[{\"hwId\":\"hw1\",\"stuHwId\":\"sh1\",\"studentId\":\"s1\",\"mainList\":[{\"id\":\"m1\","
            + "\"stuQuestionId\":\"q1\",\"sort\":1,\"typeName\":\"解答题\",\"optionList\":[{\"id\":\"o1\",\"stuQuestionId\":\"q1\",\"score\":5,"
            + "\"sort\":\"1\",\"resultType\":0,\"isCorrected\":false}]}]}]";

    /**
     * A single work object for checkTopListForStu, whose option carries a picture answer
     * (resourceType 3).
     */
    static final String TOPIC = "{\"hwId\":\"hw1\",\"stuHwId\":\"sh1\",\"studentId\":\"s1\",\"mainList\":[{\"id\":\"m1\","
            + "\"stuQuestionId\":\"q1\",\"sort\":1,\"typeName\":\"解答题\",\"totalScore\":5,\"optionList\":[{\"id\":\"o1\","
            + "\"stuQuestionId\":\"q1\",\"score\":5,\"sort\":1,\"stuAnswer\":\"x=1\",\"answerResList\":[{\"resourceId\":\"r1\","
            + "\"resourceType\":3,\"resourcePath\":\"http://storage.example/a.jpg\",\"sortOrder\":\"1\"}]}]}]}";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Replies the page loads from must be registered before calling this, since the list screen
     * starts loading as soon as it opens.
     */
    private CorrectListActivity open(String students) throws Exception {
        server.reply(C + "teaapp/getHomeworkListByStu", students);
        RecyclerView list = listWith(server, 2, homework("hw1", "3", true));
        row(list, 0).findViewById(R.id.btn_method).performClick();
        return startNext(CorrectListActivity.class);
    }

    @Test
    public void studentsToMarkOpenTheMarkingScreen() throws Exception {
        // Both marking replies go in before open, since the marking screen loads them as soon as
        // it starts.
        server.reply(C + "teaapp/getStudentHomeworkDetailList", ok(QUESTIONS));
        server.reply(C + "teaapp/checkTopListForStu", ok(TOPIC));
        CorrectListActivity correct = open(ok(STUDENTS));
        View screen = correct.getWindow().getDecorView();
        await(() -> texts(screen).contains("李四"));
        String sent = params(server, "teaapp/getHomeworkListByStu");
        assertTrue(sent, sent.contains("homeworkId=hw1") && sent.contains("classId=c1"));
        // Because texts are joined with "|", each heading must be followed directly by its own
        // student.
        assertTrue(texts(screen), texts(screen).contains("待批改 1 人|张三|") && texts(screen).contains("待提交 1 人|李四|"));

        correct.findViewById(R.id.btn_correct_right_now).performClick();
        CorrectActivity marking = startNext(CorrectActivity.class);
        // The request is made asynchronously; params is read only once it exists.
        await(() -> server.request("teaapp/getStudentHomeworkDetailList") != null);
        String asked = params(server, "teaapp/getStudentHomeworkDetailList");
        // Only the student to mark (sh1, s1) is sent, not 李四; hwType=3 is the homework's type.
        assertTrue(asked, asked.contains("homeworkId=hw1") && asked.contains("stuHwIds=sh1") && asked.contains("stuIds=s1")
                && asked.contains("hwType=3"));
        View marked = marking.getWindow().getDecorView();
        await(() -> texts(marked).contains("解答题"));
        // Sort 1 reads as 一 and totalScore 5 reads as 5.0 in the question header.
        assertTrue(texts(marked), texts(marked).contains("一、 解答题   第1题  ( 共5.0分 )|"));
        assertTrue("the screen draws its own title bar", marking.getSupportActionBar() == null);
        // the answer picture shows without the drawing pad's 取消 and 完成
        await(() -> marking.findViewById(R.id.tv_cancel) != null);
        // The view exists, so this checks that it is hidden rather than absent.
        assertFalse(marking.findViewById(R.id.tv_cancel).isShown());
        // "more" slides in the progress: the students and the questions of the one marked
        marking.findViewById(R.id.iv_more).performClick();
        // 0/1 means none of the one student is done; 张三 is listed with his question 1.
        assertTrue(texts(marked), texts(marked).contains("0/1|") && texts(marked).contains("张三|1|"));
        assertTrue(params(server, "teaapp/checkTopListForStu").contains("stuHwId=sh1"));
    }

    /**
     * Builds one 5-point option, e.g. option("q2", 2) gives
     * {"id":"o2","stuQuestionId":"q2","score":5,"sort":2}.
     */
    static String option(String q, int sort) {
        return "{\"id\":\"o" + sort + "\",\"stuQuestionId\":\"" + q + "\",\"score\":5,\"sort\":" + sort + "}";
    }

    /**
     * Wraps the options in a single 解答题 main question of hw1 for the given student homework sh and
     * student s.
     */
    static String work(String sh, String s, String... options) {
        return "{\"hwId\":\"hw1\",\"stuHwId\":\"" + sh + "\",\"studentId\":\"" + s + "\",\"mainList\":[{\"id\":\"m1\","
                + "\"sort\":1,\"typeName\":\"解答题\",\"optionList\":[" + String.join(",", options) + "]}]}";
    }

    /**
     * Set by markTwoQuestions and by the header test, and used to press 立即批改 again after leaving
     * the marking screen.
     */
    private CorrectListActivity list;

    /**
     * students is comma-joined student JSON; nobody is listed as not submitted.
     */
    static String toMark(String students) {
        return "{\"stuCorrectingInfoList\":[" + students + "],\"stuUncorrectInfoList\":[]}";
    }

    /** The marking screen on 张三's work of two questions, showing the first. */
    private CorrectActivity markTwoQuestions() throws Exception {
        // The same work answers both the detail list and the per-student check, so the screen
        // stays on 张三's two questions.
        String work = work("sh1", "s1", option("q1", 1), option("q2", 2));
        server.reply(C + "teaapp/getStudentHomeworkDetailList", ok("[" + work + "]"));
        server.reply(C + "teaapp/checkTopListForStu", ok(work));
        list = open(ok(toMark("{\"studentName\":\"张三\",\"studentId\":\"s1\",\"stuHwId\":\"sh1\",\"correctStatus\":1}")));
        await(() -> texts(list.getWindow().getDecorView()).contains("张三"));
        list.findViewById(R.id.btn_correct_right_now).performClick();
        CorrectActivity marking = startNext(CorrectActivity.class);
        awaitText(marking.getWindow().getDecorView(), "第1题");
        return marking;
    }

    @Test
    public void theHeaderNamesTheStudentBeingMarked() throws Exception {
        // Two students to mark; the check reply first returns 张三's work.
        server.reply(C + "teaapp/getStudentHomeworkDetailList", ok("[" + work("sh1", "s1", option("q1", 1)) + ","
                + work("sh3", "s3", option("q3", 1)) + "]"));
        server.reply(C + "teaapp/checkTopListForStu", ok(work("sh1", "s1", option("q1", 1))));
        list = open(ok(toMark("{\"studentName\":\"张三\",\"studentId\":\"s1\",\"stuHwId\":\"sh1\","
                + "\"correctStatus\":1},{\"studentName\":\"王五\",\"studentId\":\"s3\",\"stuHwId\":\"sh3\",\"correctStatus\":1}")));
        await(() -> texts(list.getWindow().getDecorView()).contains("王五"));
        list.findViewById(R.id.btn_correct_right_now).performClick();
        View marking = startNext(CorrectActivity.class).getWindow().getDecorView();
        awaitText(marking, "张三的练习");
        // Swapped before 下一题, because with one question per student the next question belongs to
        // 王五 and is loaded then.
        server.reply(C + "teaapp/checkTopListForStu", ok(work("sh3", "s3", option("q3", 1))));
        tap(marking, "下一题");
        awaitText(marking, "王五的练习");
    }

    @Test
    public void reopeningAPartlyMarkedWorkGoesOnFromTheNextQuestion() throws Exception {
        CorrectActivity marking = markTwoQuestions();
        // Marking the first question right moves progress to 1/2.
        marking.findViewById(R.id.iv_right).performClick();
        awaitText(marking.getWindow().getDecorView(), "1/2");
        // Leaving asks for confirmation; 确定 returns to the list with question 1 marked.
        marking.findViewById(R.id.ib_itv_back).performClick();
        tapDialog("确定");
        list.findViewById(R.id.btn_correct_right_now).performClick();
        // Reopening starts at question 2, the first one not yet marked.
        awaitText(startNext(CorrectActivity.class).getWindow().getDecorView(), "第2题");
    }

    @Test
    public void aRefusedScoreLeavesTheQuestionUnmarked() throws Exception {
        CorrectActivity marking = markTwoQuestions();
        View screen = marking.getWindow().getDecorView();
        ((EditText) marking.findViewById(R.id.et_score)).setText("9");
        marking.onOkClick();
        assertEquals("题目分数不能大于总分", toast());
        tap(screen, "下一题");
        // 下一题 moves on without marking question 1.
        await(() -> text(screen, R.id.tv_q_title).contains("第2题"));
        marking.findViewById(R.id.iv_right).performClick();
        // Marking question 2 returns to question 1, which the refused score left unmarked.
        awaitText(screen, "第1题");
    }

    @Test
    public void nobodyToMarkOrAFailedListShowTheCodesMessage() throws Exception {
        // With both lists empty the heading reads 0 and 立即批改 only toasts.
        CorrectListActivity correct = open(ok("{\"stuCorrectingInfoList\":[],\"stuUncorrectInfoList\":[]}"));
        await(() -> texts(correct.getWindow().getDecorView()).contains("待批改 0 人"));
        correct.findViewById(R.id.btn_correct_right_now).performClick();
        assertEquals("暂无可批改的学生", toast());

        CorrectListActivity failed = open(fail(500));
        // Wait for a toast other than the earlier one, since both come from the same toast()
        // check.
        await(() -> toast() != null && !"暂无可批改的学生".equals(toast()));
        // err is the message shown for the failed list reply.
        assertEquals("err", toast());
    }
}
