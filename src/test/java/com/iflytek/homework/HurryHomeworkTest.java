/*
 * Tests the hurry screen opened directly with the homeworkId and classId extras. getHomeworkStat
 * fills the done and not-done counts and the name pages, a tap on 一键催交 sends pushHomework, and a
 * failed reply of either kind shows the server's message as a toast.
 */
package com.iflytek.homework;

import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.activities.HurryHomeworkActivity;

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

/** The hurry screen counts who has handed in and reminds the others. */
@RunWith(RobolectricTestRunner.class)
public class HurryHomeworkTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The screen with the extras the check screen's hurry button gives. */
    private HurryHomeworkActivity open() throws Exception {
        login(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HurryHomeworkActivity.class);
        intent.putExtra("homeworkId", "h1");
        intent.putExtra("classId", "c1");
        return ShellLogin.start(HurryHomeworkActivity.class, intent);
    }

    @Test
    public void countsTheStudentsAndRemindsThem() throws Exception {
        // One student each in done, undone and doing.
        server.reply(HW + "getHomeworkStat", ok("{\"doneStudents\":[{\"id\":\"s1\",\"name\":\"张三\"}],"
                + "\"undoStudents\":[{\"id\":\"s2\",\"name\":\"李四\"}],\"doingStudents\":[{\"id\":\"s3\",\"name\":\"王五\"}]}"));
        server.reply(HW + "pushHomework", ok("{}"));
        HurryHomeworkActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The done count is 1. The not-done count of 2 is the undone student plus the one still
        // doing the work.
        ServerRule.await(() -> text(root, R.id.tv_has_done_num).equals("1"));
        assertEquals("2", text(root, R.id.tv_not_done_num));
        ViewGroup pages = root.findViewById(R.id.nvp_student_list);
        // Two pages: one for the done student and one for the two not yet done.
        ServerRule.await(() -> pages.getChildCount() == 2);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            names.add(text(pages.getChildAt(i), R.id.tv_students));
        }
        // Each name is followed by an ideographic space. The pages are compared as a set because
        // their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("张三　", "李四　王五　")), names);
        Map<String, String> params = server.request("teaapp/getHomeworkStat").params;
        // The stat request carries the ids from the intent and the login token.
        assertTrue(String.valueOf(params), "h1".equals(params.get("homeworkId")) && "c1".equals(params.get("classId")) && "tk1".equals(params.get("token")));

        ShellLogin.tap(root, "一键催交");
        // Success is shown as a toast of the screen's own success string after the push reply.
        ServerRule.await(() -> activity.getString(R.string.activity_hurry_homework_hurry_success).equals(ShadowToast.getTextOfLatestToast()));
        params = server.request("teaapp/pushHomework").params;
        assertTrue(String.valueOf(params), "h1".equals(params.get("homeworkId")) && "c1".equals(params.get("classId")));
    }

    @Test
    public void failedRequestsShowTheServersMessage() throws Exception {
        // Both endpoints fail, each with its own code and message.
        server.reply(HW + "getHomeworkStat", fail(1, "作业不存在"));
        server.reply(HW + "pushHomework", fail(2, "提醒太频繁"));
        HurryHomeworkActivity activity = open();
        ServerRule.await(() -> "作业不存在".equals(ShadowToast.getTextOfLatestToast()));
        // ll_hurry_btn is tapped directly; the push's failure message must replace the stat's
        // failure message in the latest toast.
        activity.findViewById(R.id.ll_hurry_btn).performClick();
        ServerRule.await(() -> "提醒太频繁".equals(ShadowToast.getTextOfLatestToast()));
    }
}
