package com.iflytek.report;

import static com.iflytek.report.ReportTests.PCI;
import static com.iflytek.report.ReportTests.fail;
import static com.iflytek.report.ReportTests.ok;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.ui.activities.StudentSituationActivity;
import com.iflytek.report.ui.activities.StudentSituationDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** J23 student situation: list by category, follow a student, open a student's details. */
@RunWith(RobolectricTestRunner.class)
public class StudentSituationTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The list's item at the position, after a layout pass of the whole screen. */
    private static View item(RecyclerView list, int position) {
        ReportTests.layout(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private StudentSituationActivity open() throws Exception {
        ReportTests.login();
        server.reply(PCI + "subjectList", ok("[{\"code\":\"02\",\"name\":\"数学\"}]"));
        StudentSituationActivity.launch(ReportTests.screen(), "02", "c1", "07");
        return ReportTests.startNext(StudentSituationActivity.class);
    }

    @Test
    public void studentsListedByCategoryAndFollowed() throws Exception {
        server.reply(PCI + "getAllStudentNew", ok("[{\"stuId\":\"s1\",\"stuName\":\"张三\",\"type\":\"2\",\"attentionFlag\":\"0\","
                + "\"classId\":\"c1\",\"subjectId\":\"02\"}]"));
        server.reply(PCI + "saveAttentionStudent", ok("true"));
        StudentSituationActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // five categories, each a header and its students or a no-data row
        ServerRule.await(() -> list.getAdapter().getItemCount() == 10);
        ReportTests.sent(server.request("phaseCondition/getAllStudentNew"), "classId=c1", "subjectId=02", "token=tk1");
        ReportTests.sent(server.request("phaseCondition/subjectList"), "classId=c1", "gradeId=07");
        assertEquals("大幅进步", ReportTests.text(item(list, 0), R.id.type_name));
        assertEquals("当前暂无大幅进步生", ReportTests.text(item(list, 1), R.id.empty_hint));
        View student = item(list, 3);
        assertEquals("张三", ReportTests.text(student, R.id.tv_stuName));

        stubserver.StubServer.clear();
        student.findViewById(R.id.iv_sign_attentived).performClick();
        ServerRule.await(() -> server.request("phaseCondition/getAllStudentNew") != null);
        ReportTests.settle();
        ReportTests.sent(server.request("phaseCondition/saveAttentionStudent"), "stuId=s1", "classId=c1", "type=1");

        item(list, 3).performClick();
        StudentSituationModel model = ReportTests.next(StudentSituationDetailsActivity.class).getParcelableExtra("studentModel");
        assertEquals("s1", model.getStuId());
        assertEquals("07", model.getGradeId());
    }

    @Test
    public void failedListAndFailedFollowShowMessages() throws Exception {
        server.reply(PCI + "getAllStudentNew", fail(500, "err"));
        StudentSituationActivity activity = open();
        ServerRule.await(() -> activity.getString(R.string.exception_network_error).equals(
                ReportTests.text(activity.findViewById(R.id.exceptionView), R.id.prompt_text)));
        assertEquals(View.GONE, activity.findViewById(R.id.pager_tab_strip).getVisibility());

        server.reply(PCI + "getAllStudentNew", ok("[{\"stuId\":\"s1\",\"stuName\":\"张三\",\"type\":\"1\",\"attentionFlag\":\"0\"}]"));
        server.reply(PCI + "saveAttentionStudent", fail(500, "err"));
        activity.findViewById(R.id.exceptionView).findViewById(R.id.prompt_btn).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 10);
        item(list, 1).findViewById(R.id.iv_sign_attentived).performClick();
        ServerRule.await(() -> "页面出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
