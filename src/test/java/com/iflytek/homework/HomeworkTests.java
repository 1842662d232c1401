package com.iflytek.homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.homework.plugin.HomeworkPluginActivator;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.newclass.app_teacher_core.TeacherPlugin;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Login and entry shared by the homework tests. */
final class HomeworkTests {

    /** The "result" of a login reply, as the shell's login parses it. */
    static final String LOGIN = "{\"user\":{\"id\":\"u1\",\"name\":\"张老师\",\"token\":\"tk1\",\"roles\":[\"teacher\"],"
            + "\"userInfo\":{\"id\":\"u1\",\"loginName\":\"t001\",\"school\":{\"schoolId\":\"s1\",\"schoolName\":\"一中\"}}},"
            + "\"classList\":[{\"id\":\"c1\",\"name\":\"1班\",\"phase\":\"03\",\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
            + "\"subjects\":[{\"code\":\"02\",\"name\":\"数学\"}]}],\"userRole\":\"teacher\"}";

    static final String HW = "app.homework.example/apphomework/teaapp/";

    private HomeworkTests() {
    }

    static String ok(String result) {
        return "{\"errorCode\":0,\"errorInfo\":\"\",\"result\":" + result + "}";
    }

    static String fail(int code, String info) {
        return "{\"errorCode\":" + code + ",\"errorInfo\":\"" + info + "\"}";
    }

    /** Logs in the way the shell's login does, with the homework plugin and the teacher core active. */
    static Application login(String loginJson) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (PlugActivator.getInstance().getHook(3) == null) {
            new HomeworkPluginActivator().activate(app);
        }
        if (RetrofitUtils.getRetrofit() == null) {
            new TeacherPlugin().activate(app);
        }
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject(loginJson)));
        return app;
    }

    static Application login() throws Exception {
        return login(LOGIN);
    }

    /** A screen of the program to start others from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity the program last asked for, as the system would. */
    static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
