package com.iflytek.mark;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.Map;

import stubserver.ServerRule;

/** K2: the marking screen asks for the task's next paper once the guide is through; a refused paper is told. */
@RunWith(RobolectricTestRunner.class)
public class ExamMarkTest {

    static final String PAGE = "app.marking.example/markingapp/marking/getMarkingPage";

    @Rule
    public ServerRule server = new ServerRule();

    /** Opens the task as the exam list's row does, and taps through the guide. */
    private ExamMarkActivity open() throws Exception {
        Activity main = login(server);
        ExamMarkActivity.start(main, "p1", "e1", "02", false, false);
        ExamMarkActivity activity = startNext(ExamMarkActivity.class);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        guide.performClick();
        guide.performClick();
        return activity;
    }

    @Test
    public void asksForThePaperAndClosesWhenRefused() throws Exception {
        server.reply(PAGE, fail(9, "阅卷任务已结束"));
        ExamMarkActivity activity = open();
        ServerRule.await(activity::isFinishing);
        Map<String, String> params = server.request("marking/getMarkingPage").params;
        assertTrue(String.valueOf(params), "p1".equals(params.get("markingPaperId")) && "false".equals(params.get("isArbitration")) && "tk1".equals(params.get("token")));
        assertEquals("阅卷任务已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPaperLeftShowsTheEmptyState() throws Exception {
        server.reply(PAGE, fail(8001, "没有试卷"));
        ExamMarkActivity activity = open();
        ServerRule.await(() -> server.request("marking/getMarkingPage") != null);
        View nothing = activity.findViewById(R.id.exam_nothing_img);
        ServerRule.await(() -> nothing.getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
    }
}
