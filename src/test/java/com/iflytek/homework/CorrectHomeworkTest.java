package com.iflytek.homework;

import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.homework.ui.activities.HomeWorkDetailsActivity;
import com.iflytek.homework.ui.fragments.CheckSubjectFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.ServerRule;

/** H4: the teacher judges each student's subjective answers and submits the correction. */
@RunWith(RobolectricTestRunner.class)
public class CorrectHomeworkTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void judgesTheAnswersAndSubmits() throws Exception {
        server.reply(HW + "checkHomework", ok("{\"topicPackId\":\"tp1\",\"topicList\":[]}"));
        server.reply(HW + "checkHomeworkSubject", ok("[{\"userId\":\"s1\",\"userName\":\"张三\",\"checked\":false,\"deatils\":["
                + "{\"topic\":{\"id\":\"t0\",\"seqNO\":1,\"isSubjective\":false},\"resultType\":\"CORRECT\"},"
                + "{\"topic\":{\"id\":\"t1\",\"seqNO\":2,\"isSubjective\":true},\"answer\":\"{}\",\"resultType\":\"UNKNOWN\",\"markScore\":0}]},"
                + "{\"userId\":\"s2\",\"userName\":\"李四\",\"checked\":false,\"deatils\":["
                + "{\"topic\":{\"id\":\"t1\",\"seqNO\":2,\"isSubjective\":true},\"answer\":\"{}\",\"resultType\":\"UNKNOWN\",\"markScore\":0}]}]"));
        server.reply(HW + "correct/saveCorrectResult", ok("true"));
        server.reply(HW + "correct/submitCorrectResult", ok("true"));
        Activity main = login(server);
        // as the homework list opens an after-class homework with subjective questions
        HomeWorkInfo homework = new HomeWorkInfo();
        homework.setHomeWorkId("h4");
        homework.setClassId("c1");
        homework.setTopicPackageId("tp1");
        homework.setHomeWorkType("after");
        homework.setHasSubject(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeworkInfo", homework);
        bundle.putBoolean("isEnd", false);
        HomeWorkDetailsActivity.start(main, HomeWorkDetailsActivity.HomeWorkStatus.CHECK_CORRECT.name, bundle);
        HomeWorkDetailsActivity activity = startNext(HomeWorkDetailsActivity.class);

        activity.findViewById(R.id.btn_second).performClick();
        ServerRule.await(() -> subjectTab(activity) != null && subjectTab(activity).getView() != null
                && ((ListView) subjectTab(activity).getView().findViewById(R.id.listview_student_name)).getAdapter() != null);
        Fragment tab = subjectTab(activity);
        ListView students = tab.getView().findViewById(R.id.listview_student_name);
        assertEquals(2, students.getAdapter().getCount());
        ShellLogin.awaitText(activity.getWindow().getDecorView(), "张三|李四");
        Map<String, String> params = server.request("teaapp/checkHomeworkSubject").params;
        assertEquals("h4", params.get("homeworkId"));
        assertEquals("tp1", params.get("topicPackId"));

        // the objective item is left out: judging the subjective one finishes the student and opens the next one's
        tab.getView().findViewById(R.id.btn_right).performClick();
        ServerRule.await(() -> server.request("correct/saveCorrectResult") != null);
        params = server.request("correct/saveCorrectResult").params;
        assertEquals("s1", params.get("userId"));
        assertEquals("t1", params.get("topicId"));
        assertEquals("2", params.get("seqNo"));
        assertEquals("CORRECT", params.get("resultType"));
        ServerRule.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_count).equals("已批改1/2"));
        tab.getView().findViewById(R.id.btn_wrong).performClick();
        ServerRule.await(() -> "s2".equals(server.request("correct/saveCorrectResult").params.get("userId")));
        assertEquals("WRONG", server.request("correct/saveCorrectResult").params.get("resultType"));
        ServerRule.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_count).equals("已批改2/2"));

        // all judged: the submit prompt comes up; confirming sends the judged students
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.str_submit_tips), text(dialog.getWindow().getDecorView(), R.id.extra_text));
        dialog.findViewById(R.id.dialog_left).performClick();
        ServerRule.await(activity::isFinishing);
        params = server.request("correct/submitCorrectResult").params;
        assertEquals("[\"s1\",\"s2\"]", params.get("stdIds"));
        assertEquals("h4", params.get("homeworkId"));
    }

    private static Fragment subjectTab(HomeWorkDetailsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckSubjectFragment) {
                return f;
            }
        }
        return null;
    }
}
