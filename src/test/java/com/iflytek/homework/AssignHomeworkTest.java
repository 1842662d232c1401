package com.iflytek.homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.activities.AssignhomeworkActivity;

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

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void publishesTheBasketToTheChosenClass() throws Exception {
        server.reply(HW + "arrangeGroupHomework", ok("{}"));
        // as the basket's assign button opens it
        AssignhomeworkActivity.startWithComposition(login(server), "after", "03", "02", new ArrayList<>(Arrays.asList("t1", "t2")),
                "homeworkafter", false);
        AssignhomeworkActivity screen = startNext(AssignhomeworkActivity.class);
        View root = screen.getWindow().getDecorView();
        View assign = screen.findViewById(R.id.bnt_assign);
        // homework without a composition offers no correction way and no scoring standard
        assertTrue(ShellLogin.texts(root), !ShellLogin.texts(root).contains("智能批改") && !screen.findViewById(R.id.et_min_length).isShown());

        assign.performClick();
        assertEquals("请输入作业名称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_name)).setText("周末作业");
        assign.performClick();
        assertEquals("请选择要布置的作业对象", ShadowToast.getTextOfLatestToast());
        ShellLogin.tap(root, "1班");
        assign.performClick();
        assertEquals("请设置开始时间", ShadowToast.getTextOfLatestToast());
        HomeworkTests.pickTime(screen, R.id.rl_begindate, 2);
        assign.performClick();
        assertEquals("请设置结束时间", ShadowToast.getTextOfLatestToast());
        HomeworkTests.pickTime(screen, R.id.rl_enddate, 1);
        assign.performClick();
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());

        HomeworkTests.pickTime(screen, R.id.rl_enddate, 3);
        ShellLogin.tap(root, "布置");
        ServerRule.await(screen::isFinishing);
        assertEquals("作业布置成功！", ShadowToast.getTextOfLatestToast());
        JSONObject sent = new JSONObject(server.request("teaapp/arrangeGroupHomework").params.get("groupArrangeParams"));
        assertEquals("周末作业", sent.getString("homeworkName"));
        assertEquals("[\"c1\"]", sent.getJSONArray("clazzIds").toString());
        assertEquals("[\"t1\",\"t2\"]", sent.getJSONArray("topicIds").toString());
        assertTrue(sent.toString(), "after".equals(sent.getString("homeworkType")) && "02".equals(sent.getString("subjectCode")));
    }
}
