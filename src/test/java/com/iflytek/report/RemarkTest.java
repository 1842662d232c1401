/*
 * Drives the remark screen and the comment screen against a per-test stub server, checking both
 * the requests they send and what they show. Each test queues its replies with server.reply before
 * the screen opens, because the screens fetch as they start, and logs in first through
 * ReportTests.login. The screens load asynchronously, so every check on fetched data first waits
 * in ServerRule.await. ReportTests.sent then checks the parameters of the recorded request.
 */
package com.iflytek.report;

import static com.iflytek.report.ReportTests.EDU;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.model.MyComment;
import com.iflytek.report.ui.activities.AddCommentActivity;
import com.iflytek.report.ui.activities.AddRemarkActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** The teacher's note on a question, and a comment on a student's answer. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {

    /**
     * Path prefix of the class archive endpoints; each reply appends the action name, while the
     * lookups through server.request use only the tail, such as "class/getMyRemark".
     */
    static final String CLASS = EDU + "apparchive/class/";

    /**
     * JUnit builds a new test instance per test method, so each test gets its own ServerRule and
     * its own queued replies.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Logs in, then starts the remark screen from a plain host screen with topic set "ts1" and
     * topic number 3; these two values come back as topicSetId and topicNumber in the requests
     * checked below.
     */
    private AddRemarkActivity openRemarks() throws Exception {
        ReportTests.login(server);
        AddRemarkActivity.start(ReportTests.screen(), "ts1", 3);
        return ShellLogin.startNext(AddRemarkActivity.class);
    }

    @Test
    public void remarksListedAndNewRemarkSent() throws Exception {
        server.reply(CLASS + "getMyRemark", ok("[{\"note\":\"注意审题\"}]"));
        server.reply(CLASS + "setMyRemark", ok("\"\""));
        AddRemarkActivity activity = openRemarks();
        ListView list = activity.findViewById(R.id.lv_remarks);
        // The reply holds one remark, so a count of 1 means the fetched list has reached the
        // adapter.
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ReportTests.sent(server.request("class/getMyRemark"), "topicSetId=ts1");
        // A row shows its remark after its 1-based position, so the first remark reads "1.注意审题".
        assertEquals("1.注意审题", ShellLogin.text(list.getAdapter().getView(0, null, list), R.id.tv_remark_content));

        ((EditText) activity.findViewById(R.id.et_remark)).setText("  讲清步骤 ");
        // The typed text has spaces on both sides, and the check after sending expects note=讲清步骤,
        // so the screen trims the text before sending it.
        activity.findViewById(R.id.btn_add).performClick();
        // A successful send closes the screen, so waiting for isFinishing waits until setMyRemark
        // has been answered.
        ServerRule.await(activity::isFinishing);
        ReportTests.sent(server.request("class/setMyRemark"), "topicNumber=3", "topicSetId=ts1", "note=讲清步骤");
        assertEquals("讲评成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyRemarkIsRefusedAndFailedRequestShowsMessage() throws Exception {
        // A failing reply with code 2 surfaces its message as a toast.
        server.reply(CLASS + "getMyRemark", fail(2, "讲评加载失败"));
        AddRemarkActivity activity = openRemarks();
        ServerRule.await(() -> "讲评加载失败".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_remark)).setText("   ");
        activity.findViewById(R.id.btn_add).performClick();
        // Whitespace-only input counts as empty: the screen shows a prompt instead of sending.
        assertEquals("请输入讲评内容", ShadowToast.getTextOfLatestToast());
        // A null lookup shows that setMyRemark was never called.
        assertEquals(null, server.request("class/setMyRemark"));
    }

    @Test
    public void commentFetchedAndSent() throws Exception {
        server.reply(CLASS + "getMyComment", ok("{\"topicSetId\":\"ts1\",\"topicNumber\":\"3\",\"userId\":\"s1\",\"comment\":\"写得好\"}"));
        server.reply(CLASS + "setMyComment", ok("\"\""));
        ReportTests.login(server);
        MyComment comment = new MyComment();
        comment.setTopicSetId("ts1");
        comment.setTopicNumber("3");
        comment.setUserId("s1");
        // The comment screen takes its target as a MyComment extra under "myComment"; studentId=s1
        // and topicNumber=3 in the requests come from this object.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class).putExtra("myComment", comment);
        AddCommentActivity activity = ShellLogin.start(AddCommentActivity.class, intent);
        EditText input = activity.findViewById(R.id.et_remark);
        // The comment in the getMyComment reply is put into the input box.
        ServerRule.await(() -> "写得好".equals(input.getText().toString()));
        ReportTests.sent(server.request("class/getMyComment"), "studentId=s1");

        input.setText("");
        // Submit is tapped by its visible text here and by its id further down, so both routes are
        // covered; an empty box only gives a prompt.
        ShellLogin.tap(activity.getWindow().getDecorView(), "提交");
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
        input.setText("很好");
        activity.findViewById(R.id.btn_add).performClick();
        ServerRule.await(activity::isFinishing);
        ReportTests.sent(server.request("class/setMyComment"), "studentId=s1", "topicNumber=3");
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
    }
}
