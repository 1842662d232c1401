package com.iflytek.module_mark_homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.newclass.app_teacher_core.TeacherPlugin;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Login and entry shared by the correction tests. */
final class CorrectionTests {

    static final String LOGIN = "{\"user\":{\"id\":\"u1\",\"name\":\"张老师\",\"token\":\"tk1\",\"roles\":[\"teacher\"]},"
            + "\"classList\":[{\"id\":\"c1\",\"name\":\"1班\"}],\"userRole\":\"teacher\"}";

    static final String MHS = "homework-api.example/homework_middle_service/teaapp/";

    private CorrectionTests() {
    }

    static String ok(String result) {
        return "{\"code\":200,\"msg\":\"\",\"result\":" + result + "}";
    }

    /** Logs in the way the shell's login does, with the teacher core (its network and database) active. */
    static Application login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (RetrofitUtils.getRetrofit() == null) {
            new TeacherPlugin().activate(app);
        }
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject(LOGIN)));
        return app;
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
