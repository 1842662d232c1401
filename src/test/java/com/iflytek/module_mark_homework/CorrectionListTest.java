package com.iflytek.module_mark_homework;

import static com.iflytek.module_mark_homework.CorrectionTests.MHS;
import static com.iflytek.module_mark_homework.CorrectionTests.login;
import static com.iflytek.module_mark_homework.CorrectionTests.ok;
import static com.iflytek.module_mark_homework.CorrectionTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.module_mark_homework.modules.checkhome.CheckHomeWorkActivity;
import com.iflytek.module_mark_homework.modules.correct.CorrectFragment;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import stubserver.ServerRule;

/** M1: the correction page lists the class by student and opens one for correcting; students grading themselves block it. */
@RunWith(RobolectricTestRunner.class)
public class CorrectionListTest {

    static final String STUDENTS = "{\"stuCorrectedInfoList\":[{\"studentName\":\"张三\",\"studentId\":\"s1\",\"stuHwId\":\"sh1\","
            + "\"correctStatus\":2,\"isCommit\":1}],\"stuCorrectingInfoList\":[{\"studentName\":\"李四\",\"studentId\":\"s2\","
            + "\"stuHwId\":\"sh2\",\"isCommit\":1}]}";

    @Rule
    public ServerRule server = new ServerRule();

    /** The correction page as its screen gives it for the first class (that screen, a copy of the teacher core's, stays out of the build). */
    private static View open() throws Exception {
        login();
        Fragment page = CorrectFragment.newInstance("tk1", 0L, "h1", "c1", 1, "u1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    /** The row at the adapter position, made and bound by the list's own adapter as the list does. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** All text of the latest toast's own view. */
    private static String toastText() {
        StringBuilder sb = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast()));
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void listsTheClassByStudentAndOpensOne() throws Exception {
        server.reply(MHS + "getHomeworkInstall", ok("{\"correctType\":1,\"stuDeadline\":0}"));
        server.reply(MHS + "getHomeworkListByStu", ok(STUDENTS));
        View root = open();
        ServerRule.await(() -> "老师批改".equals(text(root, R.id.tv_corrector)));
        Map<String, String> params = server.request("teaapp/getHomeworkInstall").params;
        assertEquals("h1", params.get("hwId"));
        assertEquals("c1", params.get("classId"));

        RecyclerView list = root.findViewById(R.id.lv_correct);
        // four groups (corrected, AI, to correct, not handed in) with their titles and dividers
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);
        params = server.request("teaapp/getHomeworkListByStu").params;
        assertEquals("h1", params.get("homeworkId"));
        assertEquals("c1", params.get("classId"));
        assertEquals("1", params.get("correctType"));
        assertEquals("tk1", params.get("token"));

        row(list, 6).findViewById(R.id.rl_container).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckHomeWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h1", next.getStringExtra(CheckHomeWorkActivity.HW_ID));
        ArrayList<CorrectStudentModel> students = next.getParcelableArrayListExtra(CheckHomeWorkActivity.STUDENT_INFOS);
        assertEquals("李四", students.get(next.getIntExtra(CheckHomeWorkActivity.CLICK_POSITION, -1)).mStudentEntity.stu_name);
    }

    @Test
    public void studentsGradingThemselvesBlockTheTeacher() throws Exception {
        server.reply(MHS + "getHomeworkInstall", ok("{\"correctType\":4,\"stuDeadline\":" + (System.currentTimeMillis() + 3600000L) + "}"));
        server.reply(MHS + "getHomeworkListByStu", ok(STUDENTS));
        View root = open();
        ServerRule.await(() -> "学生自批".equals(text(root, R.id.tv_corrector)));
        assertEquals(View.GONE, root.findViewById(R.id.rl_correct_rule).getVisibility());
        RecyclerView list = root.findViewById(R.id.lv_correct);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);

        row(list, 6).findViewById(R.id.rl_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String toast = toastText();
        assertTrue(toast, toast.contains("您已设置了学生自批"));
    }
}
