/*
 * Robolectric tests that start PersonalRevisionActivity against stub server replies, follow its
 * next button into ArrangePracticeActivity and check what is shown and what the requests carried.
 * Each test registers the replies for its endpoints before starting the screen, because the
 * screen's first requests go out as it starts. The first test begins with a failing point list,
 * reloads it with 刷新, then arranges the revision for the one passed student and reads the JSON
 * that was posted. The second starts with "tyxl" and no students, and only checks which controls
 * the arrange screen hides.
 */
package com.iflytek.homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.homework.HomeworkTests.pickTime;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.model.MasterLowStuInfo;
import com.iflytek.homework.ui.activities.ArrangePracticeActivity;
import com.iflytek.homework.ui.activities.PersonalRevisionActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import stubserver.ServerRule;

/** The weak students' targeted revision lists the exam points of the map's selection and arranges it for the chosen students. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRevisionTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own ServerRule
     * with its own replies and recorded requests.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void revisionIsArrangedForTheChosenStudents() throws Exception {
        // The failing reply is replaced at the refresh below, so the first request fails and the
        // one sent by 刷新 gets the point list.
        server.reply(HW + "getPointList", fail(1, "出错了"));
        server.reply(HW + "getPointTopicList", ok("{\"topicInfos\":[]}"));
        server.reply(HW + "arrangeGroupHomework", ok("{}"));
        ArrayList<MasterLowStuInfo.LowMastryStudentsInfoBean> students = new ArrayList<>();
        // Gson fills only studentId and studentName from this JSON, leaving the bean's other
        // fields at their defaults.
        students.add(new Gson().fromJson("{\"studentId\":\"st1\",\"studentName\":\"王五\"}", MasterLowStuInfo.LowMastryStudentsInfoBean.class));
        // as the class map's low-mastery popup's "correct" gives it
        PersonalRevisionActivity.start(login(server), "s1", "07", "02", "must", "c1", "b1", "p1", "chapter", "u1", "a1,a2", "gxdz", students, 0);
        PersonalRevisionActivity revision = startNext(PersonalRevisionActivity.class);
        View root = revision.getWindow().getDecorView();
        // a failed load of the points shows its prompt without the lists and 下一个; 刷新 loads them
        ShellLogin.awaitText(root, "刷新");
        // While the failure prompt shows, the 下一个 button stays hidden.
        assertTrue(ShellLogin.texts(root), !revision.findViewById(R.id.btn_next).isShown());
        server.reply(HW + "getPointList", ok("{\"examPoints\":[{\"anchorTopicId\":\"a1\",\"anchorComment\":\"分数加法\"}]}"));
        ShellLogin.tap(root, "刷新");
        ShellLogin.awaitText(root, "分数加法");
        assertEquals("个性订正", text(root, R.id.txt_title));
        Map<String, String> params = server.request("teaapp/getPointList").params;
        // The point list request carries the ids exactly as the single comma-joined string given
        // to start, "a1,a2", and the layer "must".
        assertTrue(String.valueOf(params), "a1,a2".equals(params.get("anchorTopicIds")) && "must".equals(params.get("layerType")));
        // The topic list request comes after the point list answers, so it is awaited. Its
        // anchorTopicIds is "a1", the one point that came back, not the "a1,a2" passed in.
        ServerRule.await(() -> server.request("teaapp/getPointTopicList") != null);
        params = server.request("teaapp/getPointTopicList").params;
        assertTrue(String.valueOf(params), "a1".equals(params.get("anchorTopicIds")) && "c1".equals(params.get("clazzId"))
                && "gxdz".equals(params.get("fromType")));

        revision.findViewById(R.id.btn_next).performClick();
        ArrangePracticeActivity arrange = startNext(ArrangePracticeActivity.class);
        View arrangeButton = arrange.findViewById(R.id.btn_arrange);
        ((EditText) arrange.findViewById(R.id.edit_name)).setText("订正一");
        // A name alone is not enough: with no student chosen, arranging only shows this toast.
        arrangeButton.performClick();
        assertEquals("请选择要布置的学生", ShadowToast.getTextOfLatestToast());
        GridView grid = arrange.findViewById(R.id.student_gridview);
        // getView builds a new row for item 0 instead of using a laid-out child, and the click
        // chooses student st1.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pickTime(arrange, "开始时间", 1);
        pickTime(arrange, "截止时间", 2);
        arrangeButton.performClick();
        // The arrange request is answered asynchronously, so the test waits until the screen
        // finishes before reading the toast and the request.
        ServerRule.await(arrange::isFinishing);
        assertEquals("布置成功", ShadowToast.getTextOfLatestToast());
        // groupArrangeParams is sent as one JSON string, so it is parsed here. studentIds holds
        // only st1, the single grid item chosen.
        JSONObject sent = new JSONObject(server.request("teaapp/arrangeGroupHomework").params.get("groupArrangeParams"));
        assertEquals("订正一", sent.getString("homeworkName"));
        assertEquals("[\"st1\"]", sent.getJSONArray("studentIds").toString());
        // clazzId and subjectCode are the "c1" and "02" given to start.
        assertTrue(sent.toString(), "c1".equals(sent.getString("clazzId")) && "02".equals(sent.getString("subjectCode")));
    }

    @Test
    public void practiceIsArrangedWithoutThePointCount() throws Exception {
        server.reply(HW + "getPointList", ok("{\"examPoints\":[{\"anchorTopicId\":\"a1\",\"anchorComment\":\"分数加法\"}]}"));
        server.reply(HW + "getPointTopicList", ok("{\"topicInfos\":[]}"));
        // as the class map's low-mastery popup's "practice" gives it
        PersonalRevisionActivity.start(login(server), "s1", "07", "02", "must", "c1", "b1", "p1", "chapter", "u1", "a1", "tyxl", new ArrayList<>(), 0);
        PersonalRevisionActivity revision = startNext(PersonalRevisionActivity.class);
        ShellLogin.awaitText(revision.getWindow().getDecorView(), "分数加法");
        revision.findViewById(R.id.btn_next).performClick();
        ArrangePracticeActivity arrange = startNext(ArrangePracticeActivity.class);
        // the point count and its buttons are for the correction alone
        assertTrue(!arrange.findViewById(R.id.edit_point_num).isShown() && !arrange.findViewById(R.id.btn_raise).isShown()
                && !arrange.findViewById(R.id.btn_reduce).isShown());
    }
}
