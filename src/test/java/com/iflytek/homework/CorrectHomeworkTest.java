/*
 * Robolectric tests of the teacher's correction of subjective answers, run against the stub server
 * that ServerRule sets up for each test. Each test first registers canned replies for the homework
 * endpoints, then drives real screens from the shell's login and checks both the views and the
 * parameters the app sent. openSubjectTab builds an after-class homework, opens
 * HomeWorkDetailsActivity on it, switches to the second tab and waits until CheckSubjectFragment's
 * student list has an adapter. judge taps a mark and waits for the save's loading dialog to close,
 * so each later lookup of the recorded save request and each count check sees that save. The
 * picture test calls the homework manager directly and inspects the multipart body the stub
 * received.
 */
package com.iflytek.homework;

import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.ui.activities.CheckHomeworkActivity;
import com.iflytek.homework.ui.activities.HomeWorkDetailsActivity;
import com.iflytek.homework.ui.fragments.CheckSubjectFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import stubserver.ServerRule;

/** The teacher judges each student's subjective answers and submits the correction. */
@RunWith(RobolectricTestRunner.class)
public class CorrectHomeworkTest {

    /**
     * Two subjective items, t1 with seqNO 2 and t2 with seqNO 3, each answered offline, with
     * result UNKNOWN and a zero mark. The answer is itself a JSON string, so its quotes are
     * escaped twice. The same two items go into both students' detail lists, which gives four
     * subjective answers to judge in all.
     */
    private static final String SUBJECTIVE = "{\"topic\":{\"id\":\"t1\",\"seqNO\":2,\"isSubjective\":true},\"answer\":\"{\\\"offline\\\":\\\"1\\\"}\",\"resultType\":\"UNKNOWN\",\"markScore\":0},"
            + "{\"topic\":{\"id\":\"t2\",\"seqNO\":3,\"isSubjective\":true},\"answer\":\"{\\\"offline\\\":\\\"1\\\"}\",\"resultType\":\"UNKNOWN\",\"markScore\":0}";

    /**
     * A fresh stub server per test; replies must be registered before the screen makes the request
     * they answer.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void judgesTheAnswersAndSubmits() throws Exception {
        // The topicPackId tp1 in this reply matches the pack id that the later
        // checkHomeworkSubject request is expected to carry.
        server.reply(HW + "checkHomework", ok("{\"topicPackId\":\"tp1\",\"topicList\":[]}"));
        // s1 has one objective item (t0) plus the two subjective ones, and s2 has only the
        // subjective ones. topicDetails gives t1 a full score of 4 and t2 a full score of 6, and
        // every markScore and red score checked below is derived from these numbers.
        server.reply(HW + "checkHomeworkSubject", ok("{\"homeworkDetails\":[{\"userId\":\"s1\",\"userName\":\"张三\",\"checked\":false,\"deatils\":["
                + "{\"topic\":{\"id\":\"t0\",\"seqNO\":1,\"isSubjective\":false},\"resultType\":\"CORRECT\"},"
                + SUBJECTIVE + "]},{\"userId\":\"s2\",\"userName\":\"李四\",\"checked\":false,\"deatils\":[" + SUBJECTIVE + "]}],\"topicDetails\":[{\"topicId\":\"t1\",\"material\":\"题干一\",\"answerHtml\":\"答案一\",\"score\":4},"
                + "{\"topicId\":\"t2\",\"material\":\"题干二\",\"answerHtml\":\"答案二\",\"score\":6}]}"));
        // Both the per-answer save and the final submit answer true, so no error path is taken in
        // this test.
        server.reply(HW + "correct/saveCorrectResult", ok("true"));
        server.reply(HW + "correct/submitCorrectResult", ok("true"));
        HomeWorkDetailsActivity activity = openSubjectTab();
        Fragment tab = subjectTab(activity);
        ListView students = tab.getView().findViewById(R.id.listview_student_name);
        // One row per student in the reply.
        assertEquals(2, students.getAdapter().getCount());
        ShellLogin.awaitText(activity.getWindow().getDecorView(), "张三|李四");
        // The stub's record of the subjective-detail request holds the ids of the homework that
        // openSubjectTab built.
        Map<String, String> params = server.request("teaapp/checkHomeworkSubject").params;
        assertEquals("h4", params.get("homeworkId"));
        assertEquals("tp1", params.get("topicPackId"));
        // the question's stem, standard answer and full score show
        tab.getView().findViewById(R.id.layout_showanswer).performClick();
        ShellLogin.awaitText(activity.getWindow().getDecorView(), "答案一|题干一");
        // The hint shows 4, t1's full score, which proves the first subjective topic is the
        // current one and that the objective t0 was skipped.
        assertEquals("总分:4", String.valueOf(((TextView) tab.getView().findViewById(R.id.panel_show_socre_tv)).getHint()));

        // the answers were given on paper: the offline flag shows over them
        ShellLogin.layout(activity.getWindow().getDecorView());
        // The layout pass just before this line gives the views real sizes; without it the width
        // would be 0 even if the flag were visible.
        View offline = tab.getView().findViewById(R.id.offline);
        assertTrue(offline.isShown() && offline.getWidth() > 0);
        // an answer not yet judged shows no red score
        assertFalse(tab.getView().findViewById(R.id.txt_redscore).isShown());
        // the objective item is left out; a student counts once both subjective ones are judged, then the next one's open
        judge(tab, R.id.btn_right);
        // The first judgment goes to s1's t1. CORRECT gives the full 4 points, sent as the float
        // text "4.0", and seqNo 2 comes from the topic's seqNO.
        params = server.request("correct/saveCorrectResult").params;
        assertEquals("s1", params.get("userId"));
        assertEquals("t1", params.get("topicId"));
        assertEquals("2", params.get("seqNo"));
        assertEquals("CORRECT", params.get("resultType"));
        assertEquals("4.0", params.get("markScore"));
        // One of s1's two subjective answers is judged, so no student is complete yet and the
        // count stays at 0 of 2.
        assertEquals("已批改0/2", text(activity.getWindow().getDecorView(), R.id.tv_count));
        // This judges s1's t2, which completes s1 and moves the count to 1 of 2.
        judge(tab, R.id.btn_right);
        assertEquals("已批改1/2", text(activity.getWindow().getDecorView(), R.id.tv_count));
        // The next answer in turn is s2's t1, so this save carries s2 and WRONG. The count stays
        // at 1 because s2 still has t2 to judge.
        judge(tab, R.id.btn_wrong);
        assertEquals("s2", server.request("correct/saveCorrectResult").params.get("userId"));
        assertEquals("WRONG", server.request("correct/saveCorrectResult").params.get("resultType"));
        assertEquals("已批改1/2", text(activity.getWindow().getDecorView(), R.id.tv_count));
        // three of four judged: submitting warns that a student is not done
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.str_submit_undone_tips), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.extra_text));
        // Judging continues after this tap, so dialog_right in this prompt must leave the marking
        // screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        // The half-right button's background is captured as a bitmap before it is used, so it can
        // be compared with how it looks afterwards.
        android.graphics.Bitmap unjudged = ShellLogin.look(tab.getView().findViewById(R.id.btn_halfright).getBackground());
        // This judges the last answer, s2's t2.
        judge(tab, R.id.btn_halfright);
        // the half-right mark, now given, looks otherwise than before
        assertFalse(unjudged.sameAs(ShellLogin.look(tab.getView().findViewById(R.id.btn_halfright).getBackground())));
        assertEquals("已批改2/2", text(activity.getWindow().getDecorView(), R.id.tv_count));
        // half right gives half the full score, shown in red over the answer
        assertEquals("3.0", server.request("correct/saveCorrectResult").params.get("markScore"));
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.txt_redscore));
        assertTrue(tab.getView().findViewById(R.id.txt_redscore).isShown());
        // the last answer judged shows its mark in the question list too
        ShellLogin.settle();
        ListView topics = tab.getView().findViewById(R.id.listview_topic_number);
        assertEquals(View.VISIBLE, topics.getChildAt(1).findViewById(R.id.iv_marked).getVisibility());
        // A second layout pass is needed so the mark icon's width can be checked, not just its
        // visibility flag.
        ShellLogin.layout(activity.getWindow().getDecorView());
        assertTrue(topics.getChildAt(1).findViewById(R.id.iv_marked).getWidth() > 0);

        // all judged: the submit prompt comes up; confirming sends the judged students and opens the homework's check screen
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.str_submit_tips), text(dialog.getWindow().getDecorView(), R.id.extra_text));
        // In this prompt dialog_left is the button that confirms, unlike in the undone-warning
        // prompt above.
        dialog.findViewById(R.id.dialog_left).performClick();
        ServerRule.await(activity::isFinishing);
        params = server.request("correct/submitCorrectResult").params;
        // stdIds is a JSON array holding both judged students, in the order they were listed.
        assertEquals("[\"s1\",\"s2\"]", params.get("stdIds"));
        assertEquals("h4", params.get("homeworkId"));
        // The extras the check screen receives are the homework id, class id and type set on the
        // HomeWorkInfo in openSubjectTab.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckHomeworkActivity.class.getName(), check.getComponent().getClassName());
        assertTrue("h4".equals(check.getStringExtra("homeworkId")) && "c1".equals(check.getStringExtra("classId")) && "after".equals(check.getStringExtra("type")));
    }

    @Test
    public void aStudentWithNoSubjectiveItemsGetsNoMarkingTools() throws Exception {
        // s1 is already checked and has only one objective item, and topicDetails is empty, so
        // there is nothing subjective to mark.
        server.reply(HW + "checkHomework", ok("{\"topicPackId\":\"tp1\",\"topicList\":[]}"));
        server.reply(HW + "checkHomeworkSubject", ok("{\"homeworkDetails\":[{\"userId\":\"s1\",\"userName\":\"张三\",\"checked\":true,\"deatils\":["
                + "{\"topic\":{\"id\":\"t0\",\"seqNO\":1,\"isSubjective\":false},\"resultType\":\"CORRECT\"}]}],\"topicDetails\":[]}"));
        View tab = subjectTab(openSubjectTab()).getView();
        ShellLogin.awaitText(tab, "暂无数据");
        // None of the six marking controls may be visible. On a failure, the message lists every
        // text in the tab so the wrong state can be seen.
        for (int tool : new int[] {R.id.btn_right, R.id.btn_wrong, R.id.btn_halfright, R.id.layout_score, R.id.layout_showanswer, R.id.layout_correct}) {
            assertFalse(ShellLogin.texts(tab), tab.findViewById(tool).isShown());
        }
    }

    /** The pages of a corrected answer go up together, each as a "file" part. */
    @Test
    public void everyCorrectedPictureIsUploaded() throws Exception {
        // The upload endpoint is registered first because the manager call sends its request
        // straight away.
        server.reply(HW + "correct/saveStuAnswerPicture", ok("true"));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File[] pictures = {new File(dir, "1000_01.jpg"), new File(dir, "1000_02.jpg")};
        for (File picture : pictures) {
            // The files are created empty in the app's cache directory; only the part headers in
            // the body are checked, not the bytes.
            picture.createNewFile();
        }
        // Both callbacks do nothing, because the result is read from the request the stub recorded
        // rather than from the handler.
        ServiceLocator.getInstance().getHomeworkManager().saveStuAnswerPictures("s1", "h4", "tp1", "t1", "2", pictures, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
            }
        });
        // The upload completes asynchronously, so the test polls until the stub has a request for
        // that path before reading its body.
        ServerRule.await(() -> server.request("correct/saveStuAnswerPicture") != null);
        String body = server.request("correct/saveStuAnswerPicture").body;
        assertTrue(body, body.contains("name=\"file\"; filename=\"1000_01.jpg\"") && body.contains("name=\"file\"; filename=\"1000_02.jpg\""));
    }

    /** Opens the subjective tab of an after-class homework as the homework list does, once its students are in. */
    private HomeWorkDetailsActivity openSubjectTab() {
        // login returns the shell's main screen, which is used as the context that starts the
        // details screen.
        Activity main = login(server);
        HomeWorkInfo homework = new HomeWorkInfo();
        homework.setHomeWorkId("h4");
        homework.setClassId("c1");
        homework.setTopicPackageId("tp1");
        homework.setHomeWorkType("after");
        homework.setHasSubject(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeworkInfo", homework);
        bundle.putBoolean("isEnd", false);
        // The status name CHECK_CORRECT and the bundle with homeworkInfo and isEnd are passed the
        // same way the homework list passes them. startNext then returns the activity this start
        // produced.
        HomeWorkDetailsActivity.start(main, HomeWorkDetailsActivity.HomeWorkStatus.CHECK_CORRECT.name, bundle);
        HomeWorkDetailsActivity activity = startNext(HomeWorkDetailsActivity.class);
        // at opening 提交 and its count wait for the second tab, and the first tab looks chosen as a tap styles it
        assertFalse(activity.findViewById(R.id.tv_submit).isShown() || activity.findViewById(R.id.tv_count).isShown());
        assertTrue(styled(activity, R.id.btn_first, R.drawable.tab_left_pre, "#000000") && styled(activity, R.id.btn_second, R.drawable.tab_right_nor, "#45c298"));
        activity.findViewById(R.id.btn_second).performClick();
        // The fragment, its view and the list adapter all appear after the tab change, so all
        // three are checked, in order, before anything is used.
        ServerRule.await(() -> subjectTab(activity) != null && subjectTab(activity).getView() != null
                && ((ListView) subjectTab(activity).getView().findViewById(R.id.listview_student_name)).getAdapter() != null);
        return activity;
    }

    /** Whether the tab has the background and text colour updateTabStyle gives. */
    private static boolean styled(Activity activity, int tab, int background, String color) {
        // A null background is checked first so that look is never handed null. Drawables are
        // compared as rendered bitmaps, and the text colour is read from the tab's first child,
        // which must be a TextView.
        ViewGroup view = activity.findViewById(tab);
        return view.getBackground() != null && ShellLogin.look(view.getBackground()).sameAs(ShellLogin.look(activity.getDrawable(background)))
                && ((TextView) view.getChildAt(0)).getCurrentTextColor() == Color.parseColor(color);
    }

    /** Taps a mark button and waits for the save's reply (its loading dialog closes). */
    private static void judge(Fragment tab, int button) {
        // The latest dialog taken right after the click is the save's loading dialog, and waiting
        // for it to close ensures the save reply has been handled.
        tab.getView().findViewById(button).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> !loading.isShowing());
    }

    /**
     * Returns the first CheckSubjectFragment among the activity's fragments, or null while none
     * has been added yet, which is why callers poll it.
     */
    private static Fragment subjectTab(HomeWorkDetailsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckSubjectFragment) {
                return f;
            }
        }
        return null;
    }
}
