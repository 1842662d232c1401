/*
 * Tests correcting by student. It stubs the student's homework detail and the question list with
 * two answer pictures, logs in, and starts the correction screen for one student as the by-student
 * list would. The test waits for the pager to hold one page per picture. It then checks the title,
 * the next-picture arrow, the progress panel opened by 批改进度, the row heights of its two lists, and
 * the marker on the current question. Finally it checks the parameters of both requests, which
 * carry the homework, student and correction type passed at start.
 */
package com.iflytek.module_mark_homework;

import static com.iflytek.homework.HomeworkTests.MHS;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.homework.HomeworkTests.middle;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.icola.lib_base.db.entity.CorrectStudentEntity;
import com.iflytek.module_mark_homework.modules.checkhome.CheckHomeWorkActivity;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import stubserver.ServerRule;

/** Correcting by student shows the student's first question with a page per answer picture. */
@RunWith(RobolectricTestRunner.class)
public class CheckHomeWorkTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsTheStudentsQuestionWithItsAnswerPictures() throws Exception {
        // middle wraps the array as the reply's result; the one student s1 / sh1 has question q1
        // as the first option of the first main entry.
        server.reply(MHS + "getStudentHomeworkDetailList", middle("[{\"studentId\":\"s1\",\"stuHwId\":\"sh1\",\"mainList\":"
                + "[{\"sort\":1,\"optionList\":[{\"sort\":1,\"stuQuestionId\":\"q1\",\"score\":5,\"sortNum\":\"1\"}]}]}]"));
        // Two answer resources of type 3 are what make the pager's count 2.
        server.reply(MHS + "checkTopListForStu", middle("{\"stuHwId\":\"sh1\",\"mainList\":[{\"optionList\":[{\"stuQuestionId\":\"q1\","
                + "\"sort\":\"1\",\"score\":5,\"sourceQuestionId\":\"sq1\",\"answerResList\":["
                + "{\"resourceId\":\"r1\",\"resourceType\":3,\"resourcePath\":\"http://storage.example/a.jpg\",\"sortOrder\":\"1\"},"
                + "{\"resourceId\":\"r2\",\"resourceType\":3,\"resourcePath\":\"http://storage.example/b.jpg\",\"sortOrder\":\"2\"}]}]}]}"));
        Activity main = login(server);
        // stu_id and stu_hw_id become the stuIds and stuHwIds sent to
        // getStudentHomeworkDetailList, and stu_name fills the title.
        CorrectStudentModel student = new CorrectStudentModel();
        student.mStudentEntity = new CorrectStudentEntity();
        student.mStudentEntity.stu_id = "s1";
        student.mStudentEntity.stu_hw_id = "sh1";
        student.mStudentEntity.stu_name = "张三";
        ArrayList<CorrectStudentModel> students = new ArrayList<>();
        students.add(student);
        // as the by-student correction list opens it for its first student
        CheckHomeWorkActivity.start(main, students, "tk1", "h1", 0, 1, "u1", 1);
        CheckHomeWorkActivity activity = startNext(CheckHomeWorkActivity.class);
        View root = activity.getWindow().getDecorView();
        // The title is the student's name followed by 的练习.
        assertEquals("张三的练习", text(root, R.id.tv_mark_name));

        ViewPager pages = activity.findViewById(R.id.vp_correct);
        // Pages come from the asynchronous replies, so the test waits for an adapter holding both
        // pictures.
        ServerRule.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertTrue(text(root, R.id.mark_tv_title), text(root, R.id.mark_tv_title).contains("第1题"));
        // With a second picture to move to, the next-picture arrow is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mark_iv_pic_next).getVisibility());
        // the progress panel's lists show only once 批改进度 opens it
        assertFalse(activity.findViewById(R.id.mark_list_student).isShown());
        activity.findViewById(R.id.mark_tv_process).performClick();
        assertTrue(activity.findViewById(R.id.mark_list_student).isShown());
        // the student and question lists' rows are a line high, not each list's height
        for (int id : new int[] {R.id.mark_list_student, R.id.mark_list_topic}) {
            // Laying out the whole screen gives the rows real heights; a row less than a quarter
            // of the list's height shows rows are not stretched to fill the list.
            android.view.ViewGroup list = ShellLogin.layout(root).findViewById(id);
            assertTrue(list.getChildAt(0).getHeight() * 4 < list.getHeight());
        }
        // the question shown is marked in the question list
        View current = ((android.view.ViewGroup) activity.findViewById(R.id.mark_list_topic)).getChildAt(0).findViewById(R.id.topic_iv);
        // Row 0 is the question shown, and its marker must be visible and have a height.
        assertTrue(current.isShown() && current.getHeight() > 0);
        Map<String, String> params = server.request("teaapp/getStudentHomeworkDetailList").params;
        // The detail request takes the ids as stuHwIds and stuIds, while checkTopListForStu below
        // takes a single stuHwId.
        assertTrue(String.valueOf(params), "h1".equals(params.get("homeworkId")) && "sh1".equals(params.get("stuHwIds")) && "s1".equals(params.get("stuIds"))
                && "1".equals(params.get("correctType")) && "tk1".equals(params.get("token")));
        params = server.request("teaapp/checkTopListForStu").params;
        assertTrue(String.valueOf(params), "h1".equals(params.get("homeworkId")) && "sh1".equals(params.get("stuHwId")) && "1".equals(params.get("correctType")));
    }
}
