/*
 * Robolectric tests for the class-wide and the single-student exam point screens, started directly
 * with the extras they take and answered by stub replies on ServerRule. The first test follows the
 * class point screen into its topic box, files an error report on a question through a dialog, and
 * then publishes the box's questions to a class, checking the shown texts and the recorded request
 * parameters. The second checks how one student's mastery and prerequisites are shown. The third
 * runs the second again under a German default locale and restores the old locale afterwards.
 */
package com.iflytek.homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.activities.ArrangeHomeworkActivity;
import com.iflytek.homework.ui.activities.KnowledgeMapTopicBoxActivity;
import com.iflytek.homework.ui.activities.SinglePointActivity;
import com.iflytek.homework.ui.activities.StudentSinglePointActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;

import stubserver.ServerRule;

/** Nothing in the program opens it; the host starts it with the extras a map node would give. One exam point's students and topic box; the box's questions are arranged as homework. */
@RunWith(RobolectricTestRunner.class)
public class SinglePointTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsThePointsStudentsAndTopicBox() throws Exception {
        // One learned student and an empty needImproveStudents list give the "1人" and "0人" checked
        // below.
        server.reply(HW + "singlePoint/pointStudentsTopicsInfo", ok("{\"singleAnchorPointInfo\":{\"anchorTopicId\":\"a1\","
                + "\"anchorTopicComment\":\"分数加法\",\"topicPositionName\":\"第一单元\",\"scoringRate\":0.5,\"weaknessNum\":3,"
                + "\"learnedStudents\":[{\"studentId\":\"st1\",\"studentName\":\"王五\"}],\"needImproveStudents\":[],"
                + "\"topicsInfo\":[{\"id\":\"t3\",\"contentHtml\":\"计算1/2+1/3\"}]}}"));
        // The only reason has code "1", which is what the report later sends as commentCodes.
        server.reply(HW + "getCorrectTopicInfo", ok("{\"topicCommentInfos\":[{\"commentCode\":\"1\",\"commentContent\":\"答案有误\"}]}"));
        // The box has two items and only the first has a topicDetail, yet the count shown is "2"
        // and both topicIds are published.
        server.reply(HW + "topicBox/getTopics", ok("{\"boxTopics\":[{\"id\":\"b1\",\"topicId\":\"t1\",\"topicDetail\":{\"topicId\":\"t1\",\"rawHtml\":\"比较1/2和1/3\","
                + "\"knowledges\":[[{\"name\":\"数与代数>>分数的意义\"}]]}},{\"id\":\"b2\",\"topicId\":\"t2\"}]}"));
        SinglePointActivity.start(login(server), "s1", "07", "c1", "02", "a1", "must", "b1", "chapter", "u1", 0);
        SinglePointActivity point = startNext(SinglePointActivity.class);
        View root = point.getWindow().getDecorView();
        ShellLogin.awaitText(root, "分数加法");
        String shown = ShellLogin.texts(root);
        assertTrue(shown, shown.contains("第一单元") && shown.contains("1人") && shown.contains("0人"));
        ShellLogin.awaitText(root, "计算1/2+1/3");
        Map<String, String> params = server.request("singlePoint/pointStudentsTopicsInfo").params;
        assertTrue(String.valueOf(params), "c1".equals(params.get("clazzId")) && "a1".equals(params.get("anchorTopicId")));
        ServerRule.await(() -> server.request("topicBox/getTopics") != null);
        // The box count comes from its own request, so it is awaited apart from the point's texts.
        ServerRule.await(() -> "2".equals(text(root, R.id.txt_topic_num)));
        assertEquals("02", server.request("topicBox/getTopics").params.get("subjectCode"));

        // the topic box lists the box's questions; its arrange screen publishes them to the picked class
        server.reply(HW + "getTeachingTheSubjectClazzs", ok("{\"clazzs\":[{\"id\":\"c1\",\"name\":\"1班\"}]}"));
        server.reply(HW + "topicBoxHomework/arrange", ok("{}"));
        ShellLogin.tap(root, "选题篮");
        KnowledgeMapTopicBoxActivity box = startNext(KnowledgeMapTopicBoxActivity.class);
        ShellLogin.awaitText(box.getWindow().getDecorView(), "分数的意义");
        ShellLogin.awaitText(box.getWindow().getDecorView(), "比较1/2和1/3");
        // a question's error report is sent and earns the report's points
        server.reply(HW + "correctTopic", ok("{}"));
        // The 2 in addScoreResult is the number of points the toast reports below.
        server.reply(HW + "addScore", ok("{\"addScoreResult\":2}"));
        // the report's reasons come with their own request: a report opened before it answers has none
        ServerRule.await(() -> {
            ShellLogin.tap(box.getWindow().getDecorView(), "纠错");
            boolean ready = ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gird_view)).getCount() > 0;
            if (!ready) ShadowDialog.getLatestDialog().dismiss();
            return ready;
        });
        View report = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        GridView reasons = report.findViewById(R.id.gird_view);
        // Choosing reason 0 picks the only reason, code "1".
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        report.findViewById(R.id.btn_commit).performClick();
        ServerRule.await(() -> server.request("teaapp/addScore") != null);
        assertEquals("1", server.request("teaapp/correctTopic").params.get("commentCodes"));
        assertEquals("ZY_TP_COMMENT", server.request("teaapp/addScore").params.get("actionType"));
        ServerRule.await(() -> "感谢你！吐槽一次，帮助我们进步，获得2积分奖励！".equals(ShadowToast.getTextOfLatestToast()));
        box.findViewById(R.id.btn_arrange_homework).performClick();
        ArrangeHomeworkActivity arrange = startNext(ArrangeHomeworkActivity.class);
        ShellLogin.awaitText(arrange.getWindow().getDecorView(), "1班");
        assertEquals("02", server.request("getTeachingTheSubjectClazzs").params.get("subjectCode"));
        ((EditText) arrange.findViewById(R.id.edit_name)).setText("分数练习");
        GridView classes = arrange.findViewById(R.id.class_gridview);
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        HomeworkTests.pickTime(arrange, "开始时间", 1);
        HomeworkTests.pickTime(arrange, "截止时间", 2);
        arrange.findViewById(R.id.btn_arrange).performClick();
        ServerRule.await(arrange::isFinishing);
        assertEquals("布置成功", ShadowToast.getTextOfLatestToast());
        // topicIds lists the box items' topicId values, not their ids "b1" and "b2", in the box's
        // order.
        JSONObject sent = new JSONObject(server.request("topicBoxHomework/arrange").params.get("topicBoxParams"));
        assertEquals("分数练习", sent.getString("homeworkName"));
        assertEquals("[\"c1\"]", sent.getJSONArray("clazzIds").toString());
        assertEquals("[\"t1\",\"t2\"]", sent.getJSONArray("topicIds").toString());
    }

    @Test
    public void showsOneStudentsPoint() throws Exception {
        // A stuMastryDegree of 0.5 is shown as "50.0%", and the one empty object in
        // directPreKnowledges is counted as "1个".
        server.reply(HW + "stuSinglePoint/topicsInfo", ok("{\"stuSinglePointInfo\":{\"anchorTopicName\":\"分数加法\","
                + "\"topicPositionName\":\"第一单元\",\"stuMastryDegree\":0.5,\"directPreKnowledges\":[{}]}}"));
        server.reply(HW + "topicBox/getTopics", ok("{\"boxTopics\":[]}"));
        StudentSinglePointActivity.start(login(server), "s1", "07", "c1", "02", "a1", "must", "chapter", "st1");
        View root = startNext(StudentSinglePointActivity.class).getWindow().getDecorView();
        ShellLogin.awaitText(root, "分数加法");
        String shown = ShellLogin.texts(root);
        // texts joins the shown texts with "|", so this checks that the prerequisite label and its
        // count sit next to each other.
        assertTrue(shown, shown.contains("第一单元") && shown.contains("50.0%") && shown.contains("直接前置|1个"));
        assertEquals("st1", server.request("stuSinglePoint/topicsInfo").params.get("studentId"));
    }

    @Test
    public void showsOneStudentsPointWhereACommaMarksDecimals() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as the decimal mark, so the shared checks still expecting
        // "50.0%" prove that the percentage does not take the default locale's decimal mark.
        Locale.setDefault(Locale.GERMANY);
        try {
            showsOneStudentsPoint();
        } finally {
            Locale.setDefault(locale);
        }
    }
}
