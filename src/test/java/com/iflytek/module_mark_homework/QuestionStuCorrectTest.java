/*
 * Tests correcting by question. Each test builds topic models with student entries and opens the
 * correction screen through startCorrectRightNow, as the by-question list's "correct now" would.
 * The first test marks one student corrected and one not, and expects the screen to load the one
 * not corrected, with a page per answer picture. It also checks the progress panel, the student
 * rows and the question row height. The second test puts a question with no students first: the
 * screen should open the next question, and choosing the empty one from the progress panel should
 * show the empty page.
 */
package com.iflytek.module_mark_homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.MHS;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.homework.HomeworkTests.middle;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.module_mark_homework.modules.checkhome.QuestionStuCorrectActivity;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;
import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

import stubserver.ServerRule;

/** Correcting by question opens the first student not yet corrected, with a page per answer picture. */
@RunWith(RobolectricTestRunner.class)
public class QuestionStuCorrectTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Ids derive from the student id, so student "s2" has stuHwId "hs2" and question id "qs2",
     * which the stubbed reply and the request check rely on.
     */
    private static ProgressListForTopicModel.StudentInfo student(String id, String name, boolean corrected) {
        ProgressListForTopicModel.StudentInfo info = new ProgressListForTopicModel.StudentInfo();
        info.stuId = id;
        info.mStuName = name;
        info.mStuHwId = "h" + id;
        info.mStuQId = "q" + id;
        info.mTotalScore = 5;
        info.isCorrected = corrected;
        return info;
    }

    @Test
    public void opensTheFirstStudentNotCorrected() throws Exception {
        // The reply is for hs2, the student not yet corrected, and holds two pictures.
        server.reply(MHS + "checkTopListForStu", middle("{\"stuHwId\":\"hs2\",\"mainList\":[{\"optionList\":[{\"stuQuestionId\":\"qs2\","
                + "\"sort\":\"1\",\"score\":5,\"sourceQuestionId\":\"sq1\",\"answerResList\":["
                + "{\"resourceId\":\"r1\",\"resourceType\":3,\"resourcePath\":\"http://storage.example/a.jpg\",\"sortOrder\":\"1\"},"
                + "{\"resourceId\":\"r2\",\"resourceType\":3,\"resourcePath\":\"http://storage.example/b.jpg\",\"sortOrder\":\"2\"}]}]}]}"));
        ProgressListForTopicModel topic = new ProgressListForTopicModel();
        topic.qId = "sq1";
        topic.sort = 1;
        topic.type = ProgressListForTopicModel.TYPE_QUESTION;
        topic.mStudentInfos = new ArrayList<>();
        // 张三 is already corrected, so the screen must skip to 李四.
        topic.mStudentInfos.add(student("s1", "张三", true));
        topic.mStudentInfos.add(student("s2", "李四", false));
        ArrayList<ProgressListForTopicModel> topics = new ArrayList<>();
        topics.add(topic);
        // as the by-question correction list's "correct now" opens it
        QuestionStuCorrectActivity.startCorrectRightNow(login(server), topics, "tk1", "u1", "h1", 1);
        QuestionStuCorrectActivity activity = startNext(QuestionStuCorrectActivity.class);
        View root = activity.getWindow().getDecorView();

        ViewPager pages = activity.findViewById(R.id.vp_correct);
        ServerRule.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertTrue(text(root, R.id.mark_tv_title), text(root, R.id.mark_tv_title).contains("第1题"));
        Map<String, String> params = server.request("teaapp/checkTopListForStu").params;
        // stuHwId hs2 proves the second student was chosen.
        assertTrue(String.valueOf(params), "h1".equals(params.get("homeworkId")) && "hs2".equals(params.get("stuHwId")) && "tk1".equals(params.get("token")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mark_iv_pic_next).getVisibility());
        // the progress panel's lists show only once 批改进度 opens it
        assertFalse(activity.findViewById(R.id.rv_student).isShown());
        activity.findViewById(R.id.tv_process).performClick();
        assertTrue(activity.findViewById(R.id.rv_student).isShown());
        // the student list shows both students, a row each; a question row is a line high
        String shown = ShellLogin.texts(root);
        // Each row's text is followed by "|", so both names must appear as whole rows.
        assertTrue(shown, shown.contains("张三|") && shown.contains("李四|"));
        android.view.ViewGroup topicRows = activity.findViewById(R.id.rv_topic);
        // A question row less than a quarter of the list's height shows rows are one line high
        // rather than stretched.
        assertTrue(topicRows.getChildAt(0).getHeight() * 4 < topicRows.getHeight());
    }

    @Test
    public void skipsAQuestionNobodyAnsweredAndShowsItEmptyWhenPicked() throws Exception {
        // The reply is for question sort 2, the only question with a student.
        server.reply(MHS + "checkTopListForStu", middle("{\"stuHwId\":\"hs2\",\"mainList\":[{\"optionList\":[{\"stuQuestionId\":\"qs2\","
                + "\"sort\":\"2\",\"score\":5,\"sourceQuestionId\":\"sq2\",\"answerResList\":["
                + "{\"resourceId\":\"r1\",\"resourceType\":3,\"resourcePath\":\"http://storage.example/a.jpg\",\"sortOrder\":\"1\"}]}]}]}"));
        // This topic gets no student list, so it stands for a question nobody answered.
        ProgressListForTopicModel empty = new ProgressListForTopicModel();
        empty.qId = "sq1";
        empty.sort = 1;
        empty.type = ProgressListForTopicModel.TYPE_QUESTION;
        ProgressListForTopicModel topic = new ProgressListForTopicModel();
        topic.qId = "sq2";
        topic.sort = 2;
        topic.type = ProgressListForTopicModel.TYPE_QUESTION;
        topic.mStudentInfos = new ArrayList<>();
        topic.mStudentInfos.add(student("s2", "李四", false));
        ArrayList<ProgressListForTopicModel> topics = new ArrayList<>();
        // Putting the empty question first makes the skip observable: opening it would show 第1题.
        topics.add(empty);
        topics.add(topic);
        // "correct now" opens the first question someone answered
        QuestionStuCorrectActivity.startCorrectRightNow(login(server), topics, "tk1", "u1", "h1", 1);
        QuestionStuCorrectActivity activity = startNext(QuestionStuCorrectActivity.class);
        View root = activity.getWindow().getDecorView();
        // The title reaching 第2题 shows the first answered question was opened.
        ServerRule.await(() -> text(root, R.id.mark_tv_title).contains("第2题"));
        assertEquals("hs2", server.request("teaapp/checkTopListForStu").params.get("stuHwId"));

        // picking the unanswered question shows the empty page
        activity.findViewById(R.id.tv_process).performClick();
        // The panel is laid out so the topic list has rows; row 0 is the unanswered question and
        // its index is clicked.
        ShellLogin.layout(root);
        ((android.view.ViewGroup) activity.findViewById(R.id.rv_topic)).getChildAt(0).findViewById(R.id.tv_topic_index).performClick();
        // Picking it shows the no-data image and hides the pager.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vp_correct).getVisibility());
    }
}
