/*
 * Opens CheckHomeworkActivity after logging in and checks what it builds from the checkHomework
 * reply: one pager page per question, titled by the question's pack numbers. It also checks the
 * hurry and per-student answer screens it launches. Other tests cover a failing load, an empty
 * question list, and a micro-lecture list that is fetched again when an upload broadcast names the
 * question. Tests register their replies before open() and then wait on pager state, since the
 * pager fills only after the reply arrives.
 */
package com.iflytek.homework;

import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.activities.CheckHomeworkActivity;
import com.iflytek.homework.ui.activities.HurryHomeworkActivity;
import com.iflytek.homework.ui.activities.SubjectiveAnswersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubserver.ServerRule;

/** The check screen shows the class's result per question; hurry opens the reminder screen. A recorded micro-lecture shows under its question. */
@RunWith(RobolectricTestRunner.class)
public class CheckHomeworkTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Opens the screen with the extras the homework list gives an after-class homework. */
    private CheckHomeworkActivity open(String homeworkId) throws Exception {
        // c1 and homeworkId reappear as classId and homeworkId in the requests and in the extras
        // of the screens this one starts.
        CheckHomeworkActivity.start(login(server), "c1", homeworkId, "summer", false, "", false, false, false, 0);
        return startNext(CheckHomeworkActivity.class);
    }

    @Test
    public void showsTheQuestionsAndOpensHurry() throws Exception {
        // There are two questions: t1 with pack number 1, and t2 spanning pack numbers 2 and 3.
        // This yields the page titles 1 and 2~3.
        server.reply(HW + "checkHomework", ok("{\"topicPackId\":\"tp1\",\"homeworkName\":\"作业1\",\"hasSend\":true,"
                + "\"topicList\":[{\"detailDTO\":{\"topicDetail\":{\"id\":\"t1\",\"seqNo\":1,\"material\":\"计算3+4的值\",\"subTopics\":[],\"section\":{\"categoryCode\":\"04\"}},"
                + "\"seqtNoOfTopicPack\":[\"1\"]},\"topicStatOfClassDTO\":{\"topicId\":\"t1\",\"seqNo\":1}},"
                + "{\"detailDTO\":{\"topicDetail\":{\"id\":\"t2\",\"seqNo\":2,\"subTopics\":[]},\"seqtNoOfTopicPack\":[\"2\",\"3\"]}}]}"));
        CheckHomeworkActivity activity = open("h1");
        ViewPager pager = activity.findViewById(R.id.homework_check_pager);
        // The adapter is only set once the reply is handled, so both its presence and its count
        // are awaited.
        ServerRule.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        Map<String, String> params = server.request("teaapp/checkHomework").params;
        assertTrue(String.valueOf(params), "h1".equals(params.get("homeworkId")) && "c1".equals(params.get("classId")) && "tk1".equals(params.get("token")));
        assertEquals("1", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("2~3", String.valueOf(pager.getAdapter().getPageTitle(1)));
        // The pages are awaited as children before their number views are read. A set is compared
        // because the pager's child order need not follow page order.
        ServerRule.await(() -> pager.getChildCount() == 2);
        Set<String> numbers = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            numbers.add(text(pager.getChildAt(i), R.id.check_ques_num_tv));
        }
        assertEquals(new HashSet<>(Arrays.asList("1", "2~3")), numbers);
        ShellLogin.awaitText(pager, "计算3+4的值");

        View hurry = activity.findViewById(R.id.head_right_img);
        assertEquals(View.VISIBLE, hurry.getVisibility());
        hurry.performClick();
        HurryHomeworkActivity next = startNext(HurryHomeworkActivity.class);
        assertEquals("h1", next.getIntent().getStringExtra("homeworkId"));
        assertEquals("c1", next.getIntent().getStringExtra("classId"));
    }

    @Test
    public void failedLoadWithoutDataClosesWithTheNetworkMessage() throws Exception {
        server.reply(HW + "checkHomework", fail(500, "err"));
        CheckHomeworkActivity activity = open("h3");
        // After the screen finishes, the latest toast must be the str_disconnected string, not the
        // err text from the server.
        ServerRule.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.str_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeworkWithoutQuestionsShowsNoReport() throws Exception {
        // An empty topicList gives zero pages and hides btn_zwbg, yet the screen stays open,
        // unlike after a failed load.
        server.reply(HW + "checkHomework", ok("{\"topicPackId\":\"tp1\",\"hasSend\":true,\"topicList\":[]}"));
        CheckHomeworkActivity activity = open("h4");
        ServerRule.await(() -> server.request("teaapp/checkHomework") != null);
        // Remaining queued work runs first, so the empty adapter is in place before the checks.
        ShellLogin.settle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.homework_check_pager)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_zwbg).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void classAnswersOfASubjectiveQuestionShowPerStudent() throws Exception {
        server.reply(HW + "checkHomework", ok("{\"topicPackId\":\"tp1\",\"topicList\":[{\"detailDTO\":{\"topicDetail\":"
                + "{\"id\":\"t1\",\"topicId\":\"t1\",\"seqNo\":1,\"subTopics\":[],\"section\":{\"categoryCode\":\"04\"}},\"seqtNoOfTopicPack\":[\"1\"]}}]}"));
        // There are two students: the first answer has offline 1 and the second offline 0, so
        // exactly one page should show the offline flag.
        server.reply(HW + "subjectivePage", ok("{\"studentCount\":2,\"submitCount\":2,\"hwDetails\":[{\"userName\":\"张三\","
                + "\"hwUserAnswerDTO\":{\"offline\":\"1\"}},{\"userName\":\"李四\",\"hwUserAnswerDTO\":{\"offline\":\"0\"}}]}"));
        CheckHomeworkActivity activity = open("h2");
        ViewPager pager = activity.findViewById(R.id.homework_check_pager);
        ServerRule.await(() -> pager.getChildCount() > 0);
        // The answers screen receives tp1 from topicPackId and t1 from topicId in the
        // checkHomework reply, along with the homework and class ids.
        ShellLogin.tap(pager, "大家答案");
        SubjectiveAnswersActivity answers = startNext(SubjectiveAnswersActivity.class);
        assertEquals("h2", answers.getIntent().getStringExtra("homeworkId"));
        assertEquals("c1", answers.getIntent().getStringExtra("classId"));
        assertEquals("tp1", answers.getIntent().getStringExtra("topicPackId"));
        assertEquals("t1", answers.getIntent().getStringExtra("topicId"));

        ViewPager students = answers.findViewById(R.id.vp_homework_answer);
        ServerRule.await(() -> students.getAdapter() != null && students.getAdapter().getCount() == 2);
        // Page titles are the userName of each hwDetails entry, in reply order, so index 1 is the
        // second student.
        assertEquals("李四", String.valueOf(students.getAdapter().getPageTitle(1)));
        // 张三 answered on paper: his page alone shows the offline flag
        ServerRule.await(() -> students.getChildCount() == 2);
        // The pages are laid out before the loop, because the width test below needs measured
        // views.
        ShellLogin.layout(answers.getWindow().getDecorView());
        int flagged = 0;
        for (int i = 0; i < students.getChildCount(); i++) {
            View flag = students.getChildAt(i).findViewById(R.id.offline);
            // A flag counts only when it is shown and wider than 0, so a view that is present but
            // hidden or collapsed adds nothing.
            flagged += flag.isShown() && flag.getWidth() > 0 ? 1 : 0;
        }
        assertEquals(1, flagged);
        Map<String, String> params = server.request("teaapp/subjectivePage").params;
        assertEquals("tk1", params.get("token"));
        assertEquals("t1", params.get("topicId"));
    }

    @Test
    public void uploadedMicroLectureShowsUnderItsQuestion() throws Exception {
        // The question starts with an empty microVideos list, so the grid is not shown at first.
        server.reply(HW + "checkHomework", ok("{\"topicPackId\":\"tp1\",\"topicList\":[{\"detailDTO\":{\"topicDetail\":"
                + "{\"id\":\"t1\",\"topicId\":\"t1\",\"seqNo\":1,\"subTopics\":[]},\"seqtNoOfTopicPack\":[\"1\"],\"microVideos\":[]}}]}"));
        // This reply is registered in advance but is only requested after the broadcast below.
        server.reply(HW + "getMicroVideos", ok("{\"microVideos\":[{\"id\":\"mv1\",\"title\":\"讲解\",\"url\":\"http://storage.example/v.mp4\"}]}"));
        CheckHomeworkActivity activity = open("h5");
        ViewPager pager = activity.findViewById(R.id.homework_check_pager);
        ServerRule.await(() -> pager.getChildCount() > 0);
        ShellLogin.settle();
        assertFalse(pager.findViewById(R.id.gv_micro_videos).isShown());
        // the micro-class app tells of the lecture it recorded for the question
        activity.sendBroadcast(new Intent("com.iflytek.elpmobile.mcv.upload.success").putExtra("questionId", "t1"));
        // The broadcast's questionId t1 is passed on as topicId in the getMicroVideos request.
        ServerRule.await(() -> server.request("teaapp/getMicroVideos") != null);
        assertEquals("t1", server.request("teaapp/getMicroVideos").params.get("topicId"));
        // The grid is looked up again on every check, so the condition always tests the view
        // currently in the pager; a count of 1 matches the single video in the reply.
        ServerRule.await(() -> {
            GridView grid = pager.findViewById(R.id.gv_micro_videos);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
        });
        assertTrue(pager.findViewById(R.id.gv_micro_videos).isShown());
    }
}
