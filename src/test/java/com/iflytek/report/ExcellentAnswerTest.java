/*
 * Opens CheckGoodPaperActivity with a bundle built the way the paper commentary builds it, holding
 * one student's answer. The tests then mark that answer through the toggleTypicalPaper endpoint of
 * the stub server. One test checks the request sent and the success toast, and the other checks
 * that a failure reply surfaces the server's message.
 */
package com.iflytek.report;

import static com.iflytek.report.ReportTests.EDU;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.ui.activities.CheckGoodPaperActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** Look at a student's answer to a question and mark it as an excellent answer. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentAnswerTest {

    /**
     * The full reply path; the recorded request is fetched below by its shorter trailing part.
     */
    static final String TOGGLE = EDU + "apparchive/class/toggleTypicalPaper";

    @Rule
    public ServerRule server = new ServerRule();

    /** Opens the answer the way the paper commentary does. */
    private CheckGoodPaperActivity open() throws Exception {
        // There is no @Before here. Each test registers its toggle reply first, and this login
        // runs inside open().
        ReportTests.login(server);
        Bundle bundle = new Bundle();
        // The answers travel as one JSON string. A single answer with isExcellent false makes the
        // tap an addition, sent as isAdd=true.
        bundle.putString("userAnswers", "[{\"userName\":\"张三\",\"userId\":\"s1\",\"score\":4,\"isExcellent\":false,"
                + "\"imgUrl\":[\"http://img.example/a.png\"]}]");
        bundle.putString("topicSetId", "ts1");
        bundle.putString("topicId", "t1");
        bundle.putString("classId", "c1");
        bundle.putString("topicTitle", "3");
        bundle.putInt("topicNumber", 3);
        // Position 0 of a one-item list, shown as "1/1".
        bundle.putInt("curPosition", 0);
        CheckGoodPaperActivity.launch(ReportTests.screen(), bundle);
        return ShellLogin.startNext(CheckGoodPaperActivity.class);
    }

    @Test
    public void answerMarkedExcellent() throws Exception {
        server.reply(TOGGLE, ok("\"\""));
        CheckGoodPaperActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertEquals("张三-第3题", ShellLogin.text(root, R.id.tv_title));
        assertEquals("1/1", ShellLogin.text(root, R.id.tv_sort_num));

        ShellLogin.tap(root, "优秀答案");
        ServerRule.await(() -> "已标记为优秀答案".equals(ShadowToast.getTextOfLatestToast()));
        // The student comes from the answer and the other ids from the bundle; isExcellent and
        // isAdd are both true.
        ReportTests.sent(server.request("class/toggleTypicalPaper"), "studentId=s1", "topicSetId=ts1", "classId=c1",
                "topicId=t1", "topicNumber=3", "isExcellent=true", "isAdd=true");
        // the whiteboard loads the answer's pictures for the recorder; img.example is no host here, so the code's message
        ShellLogin.tapShown(root.findViewById(R.id.white_panel_img));
        ServerRule.await(() -> "获取图片失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && ShellLogin.dialogTexts().isEmpty());
    }

    @Test
    public void failedMarkShowsServerMessage() throws Exception {
        server.reply(TOGGLE, fail(1, "标记失败"));
        CheckGoodPaperActivity activity = open();
        View mark = activity.findViewById(R.id.typical_well_tv);
        mark.performClick();
        ServerRule.await(() -> "标记失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed reply the mark button stays enabled, so it can be tapped again.
        assertEquals(true, mark.isEnabled());
    }
}
