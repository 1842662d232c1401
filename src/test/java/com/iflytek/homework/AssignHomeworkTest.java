/*
 * Exercises the homework assign screen opened the way the basket opens it. The first test presses
 * assign after each missing field in turn and checks the toast that names it. It then publishes
 * and reads back the groupArrangeParams JSON the server received. The second test builds a class
 * with one empty group and five one-student groups, opens group selection, expands the empty group
 * and checks that no student name appears.
 */
package com.iflytek.homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.activities.AssignhomeworkActivity;
import com.iflytek.homework.ui.activities.SelectGroupActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ServerRule;

/** The basket's questions are published to a chosen class with a name and times; each missing entry is named. */
@RunWith(RobolectricTestRunner.class)
public class AssignHomeworkTest {

    /**
     * Each test gets its own server; login(server) signs in against it and returns what
     * startWithComposition launches from.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void publishesTheBasketToTheChosenClass() throws Exception {
        server.reply(HW + "arrangeGroupHomework", ok("{}"));
        // as the basket's assign button opens it
        AssignhomeworkActivity.startWithComposition(login(server), "after", "03", "02", new ArrayList<>(Arrays.asList("t1", "t2")),
                "homeworkafter", false);
        // The launch arguments come back in the request: after as homeworkType, 02 as subjectCode,
        // and t1 and t2 as topicIds.
        AssignhomeworkActivity screen = startNext(AssignhomeworkActivity.class);
        View root = screen.getWindow().getDecorView();
        View assign = screen.findViewById(R.id.bnt_assign);
        // homework without a composition offers no correction way and no scoring standard
        assertTrue(ShellLogin.texts(root), !ShellLogin.texts(root).contains("智能批改") && !screen.findViewById(R.id.et_min_length).isShown());

        // Validation runs in a fixed order: name, target class, start time, end time, then end
        // after start. Each press stops at the first problem, so a field is filled only after its
        // toast has been seen.
        assign.performClick();
        assertEquals("请输入作业名称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_name)).setText("周末作业");
        assign.performClick();
        assertEquals("请选择要布置的作业对象", ShadowToast.getTextOfLatestToast());
        ShellLogin.tap(root, "1班");
        assign.performClick();
        assertEquals("请设置开始时间", ShadowToast.getTextOfLatestToast());
        // pickTime's last argument picks a time for the field. With a start of 2, an end of 1 is
        // rejected as not later, while an end of 3 is accepted, so a larger number means a later
        // time.
        HomeworkTests.pickTime(screen, R.id.rl_begindate, 2);
        assign.performClick();
        assertEquals("请设置结束时间", ShadowToast.getTextOfLatestToast());
        HomeworkTests.pickTime(screen, R.id.rl_enddate, 1);
        assign.performClick();
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());

        HomeworkTests.pickTime(screen, R.id.rl_enddate, 3);
        ShellLogin.tap(root, "布置");
        // A successful publish closes the screen, so isFinishing marks that the reply was handled.
        ServerRule.await(screen::isFinishing);
        assertEquals("作业布置成功！", ShadowToast.getTextOfLatestToast());
        // All the publish data travels as a single JSON string in the groupArrangeParams form
        // field.
        JSONObject sent = new JSONObject(server.request("teaapp/arrangeGroupHomework").params.get("groupArrangeParams"));
        assertEquals("周末作业", sent.getString("homeworkName"));
        // clazzIds holds exactly one id, matching the single class that was tapped.
        assertEquals("[\"c1\"]", sent.getJSONArray("clazzIds").toString());
        assertEquals("[\"t1\",\"t2\"]", sent.getJSONArray("topicIds").toString());
        assertTrue(sent.toString(), "after".equals(sent.getString("homeworkType")) && "02".equals(sent.getString("subjectCode")));
    }

    /** Selecting a group redraws the rows on reused views; a group without students, expanded, then lists no names. */
    @Test
    public void anExpandedGroupWithoutStudentsListsNoNames() throws Exception {
        // Group g0 has no studentInfos key at all, while g1 to g5 each carry one student. Names
        // such as 学生1 therefore exist in the data and would show if the empty group took over
        // another group's rows.
        StringBuilder groups = new StringBuilder("{\"id\":\"g0\",\"name\":\"空组\"}");
        for (int i = 1; i <= 5; i++) {
            groups.append(",{\"id\":\"g").append(i).append("\",\"name\":\"组").append(i)
                    .append("\",\"studentInfos\":[{\"studentId\":\"s").append(i).append("\",\"studentName\":\"学生").append(i).append("\"}]}");
        }
        server.reply(HW + "getClazzsAndGroupsInfo", ok("{\"clazzAndGroupInfo\":[{\"clazzId\":\"c1\",\"clazzName\":\"1班\",\"groups\":[" + groups + "]}]}"));
        AssignhomeworkActivity.startWithComposition(login(server), "after", "03", "02", new ArrayList<>(Arrays.asList("t1")),
                "homeworkafter", false);
        AssignhomeworkActivity screen = startNext(AssignhomeworkActivity.class);
        ShellLogin.tap(screen.getWindow().getDecorView(), "1班");
        // 分组布置 opens SelectGroupActivity for the class tapped just before.
        ShellLogin.tap(screen.getWindow().getDecorView(), "分组布置");
        SelectGroupActivity select = startNext(SelectGroupActivity.class);
        View root = select.getWindow().getDecorView();
        ShellLogin.awaitText(root, "空组");
        // btn_select is pressed only after 空组 has appeared, so the redraw happens on rows that are
        // already filled.
        select.findViewById(R.id.btn_select).performClick();
        ShellLogin.texts(root);
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // Only rows currently attached as RecyclerView children are visited; a row is expanded
        // only when it has a spread button and its group name is 空组.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.btn_spread) != null && "空组".equals(ShellLogin.text(row, R.id.txt_group_name))) {
                row.findViewById(R.id.btn_spread).performClick();
            }
        }
        // The screen texts serve as the failure message. Every student name contains 学生, so its
        // absence means no student row is visible.
        assertTrue(ShellLogin.texts(root), ShellLogin.texts(root).contains("空组") && !ShellLogin.texts(root).contains("学生"));
    }
}
