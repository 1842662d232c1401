/*
 * Drives the group-editing screen under Robolectric against canned server replies. Each test
 * registers replies, opens the screen through open(), waits for the loaded state, and then checks
 * what is shown and the parameters the screen sent. The first test follows one load and one save
 * until the screen finishes. The second checks three cases: a blank name is refused without a
 * request, an empty class puts its text in the prompt view, and a failed load puts the server's
 * message there while hiding the form. Replies are registered before open(), because opening the
 * screen is all it takes to start the member load.
 */
package com.iflytek.homework;

import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.activities.UpdateGroupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.ServerRule;

/** A group of a class is shown with its members and saved; a group needs a name, a class needs students. */
@RunWith(RobolectricTestRunner.class)
public class UpdateGroupTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own ServerRule
     * and its own set of replies.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** The screen with the extras the group list gives for an existing group. */
    private UpdateGroupActivity open() throws Exception {
        // Logs in against the same rule before the screen starts. The extras then describe an
        // existing group: subject 02, class c1, group g1 and its current name. These values come
        // back later as request parameters.
        login(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateGroupActivity.class);
        intent.putExtra("subjectCode", "02");
        intent.putExtra("classId", "c1");
        intent.putExtra("groupId", "g1");
        intent.putExtra("groupName", "第一组");
        return ShellLogin.start(UpdateGroupActivity.class, intent);
    }

    @Test
    public void showsTheMembersAndSavesTheGroup() throws Exception {
        server.reply(HW + "getStudentInfoByGroupId", ok("{\"clazzStudensInfo\":[{\"studentId\":\"s1\",\"studentName\":\"张三\"},"
                + "{\"studentId\":\"s2\",\"studentName\":\"李四\"}],\"groupStudentsInfo\":[{\"studentId\":\"s2\"}]}"));
        server.reply(HW + "addOrUpdateGroupInfo", ok("{}"));
        UpdateGroupActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The confirm label carries the count of picked members, so 确定(1) shows the reply has been
        // applied. Of s1 and s2, only s2 is listed in groupStudentsInfo, which gives a count of
        // one.
        ServerRule.await(() -> text(root, R.id.btn_confirm).equals("确定(1)"));
        assertEquals("第一组", text(root, R.id.et_group_name));
        // a row of students is a line high, not the whole list's height
        android.view.ViewGroup students = ShellLogin.layout(root).findViewById(R.id.recycler_view);
        // With two rows, the first row must be less than a quarter of the list's height. A row
        // stretched to the list's full height fails this check.
        assertTrue(students.getChildAt(0).getHeight() * 4 < students.getHeight());
        // Requests are looked up by the tail of their path. Note that the class id goes out under
        // the name clazzId, not classId.
        Map<String, String> params = server.request("teaapp/getStudentInfoByGroupId").params;
        assertEquals("g1", params.get("groupId"));
        assertEquals("c1", params.get("clazzId"));

        root.findViewById(R.id.btn_confirm).performClick();
        // Saving finishes the screen. Waiting for isFinishing keeps the toast and save-request
        // checks until after the save reply has been handled.
        ServerRule.await(activity::isFinishing);
        assertEquals("更新分组成功", ShadowToast.getTextOfLatestToast());
        params = server.request("teaapp/addOrUpdateGroupInfo").params;
        assertEquals("g1", params.get("groupId"));
        assertEquals("第一组", params.get("groupName"));
        // Only the picked member s2 is sent, not every student of the class.
        assertEquals("s2", params.get("studentIds"));
        assertEquals("02", params.get("subjectCode"));
    }

    @Test
    public void groupNeedsANameAndTheClassItsStudents() throws Exception {
        server.reply(HW + "getStudentInfoByGroupId", ok("{\"clazzStudensInfo\":[{\"studentId\":\"s1\",\"studentName\":\"张三\"}],"
                + "\"groupStudentsInfo\":[{\"studentId\":\"s1\"}]}"));
        UpdateGroupActivity activity = open();
        View root = activity.getWindow().getDecorView();
        ServerRule.await(() -> text(root, R.id.btn_confirm).equals("确定(1)"));
        ((EditText) root.findViewById(R.id.et_group_name)).setText("");
        root.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        // The refused save sends nothing and leaves the screen open.
        assertNull(server.request("teaapp/addOrUpdateGroupInfo"));
        assertFalse(activity.isFinishing());

        // An empty student list for the class produces the prompt text instead of a list. A second
        // screen is opened so it loads with this new reply.
        server.reply(HW + "getStudentInfoByGroupId", ok("{\"clazzStudensInfo\":[],\"groupStudentsInfo\":[]}"));
        UpdateGroupActivity empty = open();
        ServerRule.await(() -> text(empty.getWindow().getDecorView(), R.id.prompt_text).equals("班级数据为空"));

        // fail(1, ...) makes the member load fail with that message. The prompt then shows the
        // server's message as given.
        server.reply(HW + "getStudentInfoByGroupId", fail(1, "班级不存在"));
        UpdateGroupActivity failed = open();
        ServerRule.await(() -> text(failed.getWindow().getDecorView(), R.id.prompt_text).equals("班级不存在"));
        // the failed load shows its prompt without the group's name, students and 确定
        assertFalse(failed.findViewById(R.id.btn_confirm).isShown() || failed.findViewById(R.id.et_group_name).isShown());
    }
}
