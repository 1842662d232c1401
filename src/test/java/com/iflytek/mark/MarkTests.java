package com.iflytek.mark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.mark.plugin.MarkPluginActivator;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Login and entry shared by the mark tests. */
final class MarkTests {

    /** The "result" of a login reply of a virtual marker (role lkRater), as the shell's login parses it. */
    static final String MARKER = "{\"user\":{\"id\":\"u1\",\"name\":\"阅卷员\",\"token\":\"tk1\",\"roles\":[]},\"userRole\":\"lkRater\"}";

    static final String MARKING = "app.marking.example/markingapp/marking/";
    static final String EXAMS = "app.marking-service.example/markingapp/marking/";

    private MarkTests() {
    }

    static String ok(String result) {
        return "{\"errorCode\":0,\"errorInfo\":\"\",\"result\":" + result + "}";
    }

    static String fail(int code, String info) {
        return "{\"errorCode\":" + code + ",\"errorInfo\":\"" + info + "\"}";
    }

    /** Logs in the way the shell's login does, with the mark plugin active. */
    static Application login(String loginJson) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (PlugActivator.getInstance().getHook(1) == null) {
            new MarkPluginActivator().activate(app);
        }
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject(loginJson)));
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
