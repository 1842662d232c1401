/*
 * Robolectric tests for the virtual marker's main tab. Each test scripts the stub server's
 * teacher-info and exam-list replies, logs in as MARKER through ShellLogin, and waits until the
 * fragment tagged yjzx_home has a view. From there the tests check the listed task row and the
 * intent a tap on it starts, the setup dialog shown when the teacher info has no school, and the
 * network prompt when the list request fails. pendingList and listedCount scan every pager page
 * instead of using a fixed index.
 */
package com.iflytek.mark;

import static com.iflytek.homework.HomeworkTests.EXAMS;
import static com.iflytek.homework.HomeworkTests.MARKER;
import static com.iflytek.homework.HomeworkTests.MARKING;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.mark.ui.home.fragment.ExamListFragment;
import com.iflytek.mark.ui.mark.activities.ExamMarkActivity;
import com.iflytek.mark.ui.virtual.VirtualMarkerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.ServerRule;

/** The virtual marker's fixed tab lists the marking tasks; a marker without a school is sent to set one. */
@RunWith(RobolectricTestRunner.class)
public class ExamListTest {

    /**
     * One marking task: paper p1 of exam e1, subject code 02, half done and open for marking. Its
     * ids reappear in the intent the row starts.
     */
    static final String EXAM = "[{\"markingPaper\":{\"id\":\"p1\",\"examId\":\"e1\",\"examName\":\"期中考试\",\"subjectName\":\"数学\","
            + "\"subjectCode\":\"02\",\"createDatetime\":0},\"progress\":0.5,\"canMarking\":true,\"dispMarking\":true}]";

    @Rule
    public ServerRule server = new ServerRule();

    /** The virtual marker's fixed main tab (m_yjzx / yjzx_home), as the main screen shows it after the login. */
    private Fragment tab() {
        FragmentActivity main = ShellLogin.logIn(server, MARKER);
        // The fragment exists before its view does, so the test waits for both before returning
        // the tab.
        ServerRule.await(() -> main.getSupportFragmentManager().findFragmentByTag("yjzx_home") != null
                && main.getSupportFragmentManager().findFragmentByTag("yjzx_home").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("yjzx_home");
    }

    @Test
    public void markerTabListsTheTasksAndOpensMarking() throws Exception {
        server.reply(MARKING + "getVirtualTeacherInfo", ok("{\"userName\":\"王老师\",\"schoolId\":\"s1\",\"schoolList\":[{\"id\":\"s1\",\"name\":\"一中\"}]}"));
        server.reply(EXAMS + "examList", ok(EXAM));
        Fragment fragment = tab();
        assertTrue(fragment instanceof ExamListFragment);

        // The list only fills after the exam-list reply, so the test waits for a page that holds
        // one row.
        ServerRule.await(() -> pendingList(fragment) != null);
        ListView list = pendingList(fragment);
        Map<String, String> params = server.request("marking/examList").params;
        // The first page is requested with ten rows per page and the token tk1 from the login.
        assertTrue(String.valueOf(params), "tk1".equals(params.get("token")) && "1".equals(params.get("pageIndex")) && "10".equals(params.get("pageSize")));
        // Builds the first row straight from the adapter in order to read its exam name.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("期中考试", text(row, R.id.exam_name).trim());
        // neither page shows a prompt: the loaded one has its tasks, the history one is not loaded yet
        ViewGroup pages = fragment.getView().findViewById(R.id.exam_list_view_pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertFalse(pages.getChildAt(i).findViewById(R.id.prompt_text).isShown());
        }
        // a marker with a school is not prompted
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.extra_text));
        }

        // Tapping the subject name in the row opens marking.
        ShellLogin.tap(fragment.getView(), "数学");
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExamMarkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", intent.getStringExtra("markingPaperId"));
        assertEquals("e1", intent.getStringExtra("examId"));
        assertEquals("02", intent.getStringExtra("subjectCode"));
        // The default is true, so this passes only if the extra is actually present and set to
        // false.
        assertFalse(intent.getBooleanExtra("isArbitration", true));
    }

    @Test
    public void markerWithoutSchoolIsSentToTheSetup() throws Exception {
        // An empty school id and an empty school list leave the marker without a school.
        server.reply(MARKING + "getVirtualTeacherInfo", ok("{\"userName\":\"\",\"schoolId\":\"\",\"schoolList\":[]}"));
        server.reply(EXAMS + "examList", ok("[]"));
        Fragment fragment = tab();
        // The dialog appears after the info reply, so the test waits until one is showing.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(fragment.getString(R.string.str_set_personal_info), text(dialog.getWindow().getDecorView(), R.id.extra_text));
        // Only the right button is offered; the left one is not visible.
        assertFalse(dialog.findViewById(R.id.dialog_left).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.dialog_right).performClick();
        // The right button starts the virtual marker setup screen.
        startNext(VirtualMarkerActivity.class);
    }

    @Test
    public void failedListShowsTheNetworkPrompt() throws Exception {
        server.reply(MARKING + "getVirtualTeacherInfo", ok("{\"userName\":\"王老师\",\"schoolId\":\"s1\",\"schoolList\":[]}"));
        // The exam list request fails with status 500.
        server.reply(EXAMS + "examList", fail(500, "err"));
        Fragment fragment = tab();
        // Waits until the list has been requested before looking for the prompt.
        ServerRule.await(() -> server.request("marking/examList") != null);
        // the pending page leaves its loading prompt for the network prompt (the history page is not loaded)
        ViewGroup pages = fragment.getView().findViewById(R.id.exam_list_view_pager);
        ServerRule.await(() -> ShellLogin.texts(pages).contains(fragment.getString(R.string.exception_network_error)));
        // After the failure, no page lists any task.
        assertEquals(0, listedCount(pages));
    }

    /** The list of the page that holds the loaded tasks (the pager's children come in no fixed order). */
    private static ListView pendingList(Fragment fragment) {
        ViewGroup pages = fragment.getView().findViewById(R.id.exam_list_view_pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView list = pages.getChildAt(i).findViewById(R.id.exam_list_view);
            // A page counts as the pending one only when its adapter holds exactly the single task
            // from EXAM. The method returns null until then, and the await keeps retrying.
            if (list != null && list.getAdapter().getCount() == 1) {
                return list;
            }
        }
        return null;
    }

    private static int listedCount(ViewGroup pages) {
        int count = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Each page is expected to hold an exam list with an adapter, and the row counts of
            // all pages are summed.
            count += ((ListView) pages.getChildAt(i).findViewById(R.id.exam_list_view)).getAdapter().getCount();
        }
        return count;
    }
}
