/*
 * Robolectric tests of ExamMarkActivity after a login. open() starts the screen for paper p1 the
 * way the exam list would, then clicks the last decor child twice to get past the guide overlay,
 * after which the screen asks the server for the marking page. The stubbed getMarkingPage reply
 * decides each case: a refusal closes the screen with the server's message, a page with topics is
 * scored full and committed, and code 8001 shows an empty state while the screen stays open.
 */
package com.iflytek.mark;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.mark.ui.mark.activities.ExamMarkActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.ServerRule;

/** The marking screen asks for the task's next paper once the guide is through and shows its topic, score items and
 * progress; the given scores are committed; a refused paper is told. */
@RunWith(RobolectricTestRunner.class)
public class ExamMarkTest {

    static final String PAGE = "app.marking.example/markingapp/marking/getMarkingPage";

    @Rule
    public ServerRule server = new ServerRule();

    /** Opens the task as the exam list's row does, and taps through the guide. */
    private ExamMarkActivity open() throws Exception {
        Activity main = login(server);
        // Both flags are false, and the page request below must carry isArbitration=false.
        ExamMarkActivity.start(main, "p1", "e1", "02", false, false);
        ExamMarkActivity activity = startNext(ExamMarkActivity.class);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The guide is taken to be the topmost view, which is the last child added to the decor.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        guide.performClick();
        // Two clicks take the guide through to its end.
        guide.performClick();
        return activity;
    }

    @Test
    public void asksForThePaperAndClosesWhenRefused() throws Exception {
        // The server refuses with code 9 and a message; the screen must show that message and
        // finish.
        server.reply(PAGE, fail(9, "阅卷任务已结束"));
        ExamMarkActivity activity = open();
        // The screen finishes only after the reply arrives, so the test waits for it.
        ServerRule.await(activity::isFinishing);
        Map<String, String> params = server.request("marking/getMarkingPage").params;
        assertTrue(String.valueOf(params), "p1".equals(params.get("markingPaperId")) && "false".equals(params.get("isArbitration")) && "tk1".equals(params.get("token")));
        assertEquals("阅卷任务已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheTopicsPaperAndSendsTheGivenScore() throws Exception {
        // Two topics, sorts 12 and 13, with standard scores 5 and 3. The item's subTopicIndex is
        // -1, and the marker has done 2 of 10.
        server.reply(PAGE, ShellLogin.ok("{\"topicNum\":\"12,-1\",\"isShowMarkingTask\":true,\"teacherTopic\":[{\"topicNumStr\":\"12,-1\","
                + "\"teacherMarked\":2,\"teacherTodo\":10,\"batchSize\":0}],\"paperTopics\":[{\"topicSort\":12,\"dispTitle\":\"12\",\"standardScore\":5},"
                + "{\"topicSort\":13,\"dispTitle\":\"13\",\"standardScore\":3}],"
                + "\"cutBlock\":{\"coordinate\":\"0,0,10,10\"},\"topicInfo\":{\"detail\":{\"id\":\"d1\",\"markingPaperId\":\"p1\"},"
                + "\"item\":{\"id\":\"i1\",\"subTopicIndex\":-1,\"status\":\"Marking\"}}}"));
        server.reply("app.marking.example/markingapp/marking/commitTopicNoFile", ShellLogin.ok("{}"));
        ExamMarkActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The progress text is built from teacherMarked and teacherTodo: 2 of 10.
        ShellLogin.awaitText(root, "（已阅2/10）");
        assertTrue(ShellLogin.texts(root), ShellLogin.texts(root).contains("第12题") && ShellLogin.texts(root).contains("12.|")
                && ShellLogin.texts(root).contains("13.|"));
        // Advances the main looper a second before and after the full-score tap so that posted UI
        // work can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.tv_all_full_score).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShellLogin.tap(root, "提交");
        ServerRule.await(() -> server.request("marking/commitTopicNoFile") != null);
        Map<String, String> sent = server.request("marking/commitTopicNoFile").params;
        // Full score gives each topic its standardScore, keyed by topic sort and sub index:
        // "12,-1" gets 5.0 and "13,-1" gets 3.0.
        assertEquals("{'12,-1':5.0,'13,-1':3.0}", sent.get("markingScores"));
        // The commit names the paper and the item id taken from topicInfo.
        assertTrue(String.valueOf(sent), "p1".equals(sent.get("markingPaperId")) && "i1".equals(sent.get("id")));
    }

    @Test
    public void noPaperLeftShowsTheEmptyState() throws Exception {
        // Unlike the refusal above, this code leaves the screen open and shows its empty image.
        server.reply(PAGE, fail(8001, "没有试卷"));
        ExamMarkActivity activity = open();
        ServerRule.await(() -> server.request("marking/getMarkingPage") != null);
        View nothing = activity.findViewById(R.id.exam_nothing_img);
        ServerRule.await(() -> nothing.getVisibility() == View.VISIBLE);
        // The screen stays open in the empty state.
        assertFalse(activity.isFinishing());
    }
}
