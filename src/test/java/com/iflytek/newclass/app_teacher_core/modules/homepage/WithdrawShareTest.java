/*
 * Covers the menu that a long press on a homework row opens. Withdrawing needs a confirmation and
 * calls deleteHomework. On success a toast appears and the row is dropped, and on failure the row
 * stays. Sharing opens the share screen, which fetches the homework's share info.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.homework;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.listWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tapDialog;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.support.v7.widget.RecyclerView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.share.PublishWorkShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** A long press on a homework offers to withdraw it (after a confirmation) or to share it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawShareTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void withdrawDeletesTheHomeworkAndDropsTheRow() throws Exception {
        // Withdrawal needs only a success reply, and its body is not read by these checks.
        server.reply(C + "teaapp/deleteHomework", ok("{}"));
        RecyclerView list = listWith(server, 2, homework("hw1", "2", true), homework("hw2", "2", true));
        // A long press on row 1 opens the menu. 撤销练习 picks withdrawal and 撤销 confirms it.
        row(list, 1).findViewById(R.id.sl_content).performLongClick();
        tapDialog("撤销练习");
        tapDialog("撤销");
        // The request and the row update are checked only after the success toast, which marks
        // that the reply has been handled.
        await(() -> "撤销练习成功".equals(toast()));
        String params = params(server, "teaapp/deleteHomework");
        assertTrue(params, params.contains("hwId=hw2") && params.contains("token=tk1"));
        // Only the withdrawn hw2 row goes, and hw1 stays at row 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("练习hw1", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void failedWithdrawKeepsTheRow() throws Exception {
        // A failing delete shows the generic message toast.
        server.reply(C + "teaapp/deleteHomework", fail(500));
        RecyclerView list = listWith(server, 2, homework("hw1", "2", true));
        row(list, 0).findViewById(R.id.sl_content).performLongClick();
        tapDialog("撤销练习");
        tapDialog("撤销");
        await(() -> "未知错误".equals(toast()));
        // After the failure, the single row is still in the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareOpensTheShareScreenOfTheHomework() throws Exception {
        // Only the title and the type name from this share-info reply are checked on screen.
        server.reply(R_ + "getShareHomeworkInfo", ok("{\"hwTitle\":\"第一单元\",\"hwTypeName\":\"打卡任务\","
                + "\"hwStartTime\":1700000000000,\"hwEndTime\":1700086400000}"));
        RecyclerView list = listWith(server, 2, homework("hw1", "13", true));
        row(list, 0).findViewById(R.id.sl_content).performLongClick();
        // The share entry starts the share screen straight away, with no confirmation step.
        tapDialog("分享练习");
        PublishWorkShareActivity share = startNext(PublishWorkShareActivity.class);
        await(() -> text(share.getWindow().getDecorView(), R.id.tv_work_type).equals("打卡任务"));
        assertEquals("第一单元", text(share.getWindow().getDecorView(), R.id.tv_work_title));
        // shared from the list: the share entries show, without the publish screen's 完成
        String shown = texts(share.getWindow().getDecorView());
        // The share targets are listed, but the publish screen's 完成 button is absent.
        assertTrue(shown, shown.contains("微信|QQ|") && !shown.contains("完成"));
        // The share-info request names the long-pressed homework.
        assertTrue(params(server, "getShareHomeworkInfo").contains("hwId=hw1"));
    }
}
