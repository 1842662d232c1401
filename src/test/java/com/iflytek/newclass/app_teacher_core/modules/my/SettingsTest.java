/*
 * Covers the mine tab of the teacher home and two screens it opens. mineTab stubs the two
 * homework-list calls the home needs, logs in, routes to the home and waits for the profile. The
 * textbook test then changes the selected press and saves it. The logout test confirms that a
 * failing logout keeps the settings screen open, while a later success closes it and starts the
 * login screen.
 */
package com.iflytek.newclass.app_teacher_core.modules.my;

import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.host;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.login;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.nextStarted;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tap;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tapDialog;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.iflytek.icola.lib_router.RouterUrls;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homepage.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** The teacher home's mine tab shows the profile and opens the textbook-version and settings screens; settings log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * One phase with one subject and two presses. p2 starts out selected, so choosing 人教版 must
     * change the saved pressCode to p1.
     */
    static final String PRESSES = "[{\"phaseCode\":\"03\",\"phaseName\":\"初中\",\"phasePresses\":[{\"subjectCode\":\"02\","
            + "\"subjectName\":\"数学\",\"pressList\":[{\"pressCode\":\"p1\",\"pressName\":\"人教版\"},"
            + "{\"pressCode\":\"p2\",\"pressName\":\"北师大版\",\"selected\":true}]}]}]";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The list replies are registered before login and routing so they are already in place
     * whenever the home screen asks for them.
     */
    private View mineTab() throws Exception {
        server.reply(C + "teaapp/getHomeworkListDefaultTabIndex", ok("{\"defaultTabIndex\":1,\"homeworkList\":[]}"));
        server.reply(C + "teaapp/getHomeworkList", ok("{\"homeworkList\":[]}"));
        login(server);
        assertTrue(UIRouterManager.getInstance().openUri(host(), RouterUrls.HOME_TEACHER, null));
        HomeActivity home = startNext(HomeActivity.class);
        home.findViewById(R.id.ll_mine).performClick();
        View mine = home.getWindow().getDecorView();
        // The profile loads after the tab switch, so the test waits for the name before pinning
        // the order as name, subject, school.
        await(() -> texts(mine).contains("张老师"));
        assertTrue(texts(mine), texts(mine).contains("张老师|数学|一中|"));
        return mine;
    }

    @Test
    public void textbookVersionIsChosenAndSaved() throws Exception {
        server.reply(C + "teaapp/main/getSubjectPress", ok(PRESSES));
        server.reply(C + "teaapp/main/saveSubjectPress", ok("{}"));
        mineTab().findViewById(R.id.rly_material_management).performClick();
        SettingTextbookVersionActivity versions = startNext(SettingTextbookVersionActivity.class);
        View screen = versions.getWindow().getDecorView();
        await(() -> texts(screen).contains("北师大版"));
        tap(screen, "人教版");
        // Saving is expected to toast 保存成功 and close the screen. The sent form must carry the new
        // press p1 with phase 03, subject 02 and the session token tk1.
        tap(screen, "保存");
        await(() -> "保存成功".equals(toast()));
        String saved = params(server, "teaapp/main/saveSubjectPress");
        assertTrue(saved, saved.contains("pressCode=p1") && saved.contains("phaseCode=03") && saved.contains("subjectCode=02")
                && saved.contains("token=tk1"));
        assertTrue(versions.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndFailureSaysSo() throws Exception {
        // The first logout is stubbed to fail, so the error toast and the still-open screen can be
        // checked before the success path.
        server.reply(C + "main/loginOut", fail(500));
        mineTab().findViewById(R.id.rly_setting).performClick();
        SettingActivity settings = startNext(SettingActivity.class);
        settings.findViewById(R.id.rly_logout).performClick();
        tapDialog("退出");
        await(() -> "退出登录失败，请稍后重试".equals(toast()));
        assertFalse(settings.isFinishing());

        // Replacing the stub lets the same screen retry. On success the screen finishes, and the
        // next started activity is LoginActivity.
        server.reply(C + "main/loginOut", ok("{}"));
        settings.findViewById(R.id.rly_logout).performClick();
        tapDialog("退出");
        await(settings::isFinishing);
        assertTrue(params(server, "main/loginOut").contains("token=tk1"));
        assertEquals("LoginActivity", nextStarted());
    }
}
