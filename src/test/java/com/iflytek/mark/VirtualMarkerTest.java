/*
 * Tests the virtual marker screen, which loads the marker's name, current school and school list
 * from getVirtualTeacherInfo and saves them through bindVirtualTeacherInfo. open() logs in with
 * the marker login reply and builds the activity directly, so the info request goes out as soon as
 * it is set up. The first test expects the stored school to be shown, the name prefilled, and
 * confirming to bind, toast and close. The second test starts with no school: the first school is
 * offered, leaving is refused, a server refusal keeps the screen open, and the school entry opens
 * a picker.
 */
package com.iflytek.mark;

import static com.iflytek.homework.HomeworkTests.MARKER;
import static com.iflytek.homework.HomeworkTests.MARKING;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.mark.ui.virtual.VirtualMarkerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.ServerRule;

/** The virtual marker sets a name and school. */
@RunWith(RobolectricTestRunner.class)
public class VirtualMarkerTest {

    @Rule
    public ServerRule server = new ServerRule();

    private VirtualMarkerActivity open() throws Exception {
        // The marker login gives the token tk1 that the info request must carry.
        ShellLogin.logIn(server, MARKER);
        // setup() takes the activity through create, start and resume, which is when the info is
        // requested.
        return Robolectric.buildActivity(VirtualMarkerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VirtualMarkerActivity.class)).setup().get();
    }

    @Test
    public void showsTheMarkerAndBindsTheChosenSchool() throws Exception {
        // schoolId s2 matches the second list entry, so the screen has to show 二中 rather than fall
        // back to the first school.
        server.reply(MARKING + "getVirtualTeacherInfo", ok("{\"userName\":\"王老师\",\"schoolId\":\"s2\","
                + "\"schoolList\":[{\"id\":\"s1\",\"name\":\"一中\"},{\"id\":\"s2\",\"name\":\"二中\"}]}"));
        server.reply(MARKING + "bindVirtualTeacherInfo", ok("{}"));
        VirtualMarkerActivity activity = open();
        ServerRule.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_school_name).equals("二中"));
        assertEquals("王老师", text(activity.getWindow().getDecorView(), R.id.edt_user_name));
        assertEquals("tk1", server.request("marking/getVirtualTeacherInfo").params.get("token"));

        ShellLogin.tap(activity.getWindow().getDecorView(), "确定");
        // Finishing the screen is the sign that the bind reply was accepted.
        ServerRule.await(activity::isFinishing);
        Map<String, String> params = server.request("marking/bindVirtualTeacherInfo").params;
        assertTrue(String.valueOf(params), "s2".equals(params.get("schoolId")) && "王老师".equals(params.get("userName")));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutSchoolLeavingIsRefusedAndTheFirstSchoolIsOffered() throws Exception {
        // Empty userName and schoolId stand for a marker who has not set anything yet.
        server.reply(MARKING + "getVirtualTeacherInfo", ok("{\"userName\":\"\",\"schoolId\":\"\","
                + "\"schoolList\":[{\"id\":\"s1\",\"name\":\"一中\"},{\"id\":\"s2\",\"name\":\"二中\"}]}"));
        // A failing bind with code 1 carries the message the screen is expected to show as a
        // toast.
        server.reply(MARKING + "bindVirtualTeacherInfo", fail(1, "学校不存在"));
        VirtualMarkerActivity activity = open();
        // With no stored schoolId, the first school in the list, 一中, is offered.
        ServerRule.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_school_name).equals("一中"));

        // Both the back key and the title bar's back button are checked, and neither may close the
        // screen before the info is confirmed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("请先设置并确认您的个人信息", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_back).performClick();
        assertFalse(activity.isFinishing());

        // a refused binding shows the server's message and stays
        activity.findViewById(R.id.btn_sure).performClick();
        ServerRule.await(() -> "学校不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The bind sends s1, so the school offered by default is the one submitted.
        assertEquals("s1", server.request("marking/bindVirtualTeacherInfo").params.get("schoolId"));
        assertFalse(activity.isFinishing());

        // the school entry opens the picker with every school in a row of its own
        ShellLogin.tap(activity.getWindow().getDecorView(), "学校");
        // The picker's text is gathered into one string, and each row's text is followed by "|",
        // so the check matches whole row names.
        String picker = ShellLogin.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(picker, picker.contains("一中|") && picker.contains("二中|"));
    }
}
