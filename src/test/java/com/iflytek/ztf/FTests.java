package com.iflytek.ztf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppStarter;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.lessoncoach.plugin.LessonCoachPlugin;
import com.iflytek.mention.plugin.MentionPlugin;
import com.iflytek.onlineteach.plugin.OnlineTeachPlugin;
import com.iflytek.supervision.plugin.SupervisionPlugin;
import com.iflytek.zkk.plugin.ZkkPluginActivator;
import com.iflytek.ztf.plugin.ZtfPluginActivator;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.ServerRule;

/** Login, entry and screen reading shared by the tests of ztf, zkk, gensee, lessoncoach, onlineteach, supervision, mention. */
public final class FTests {

    /** The "result" of a login reply, as the shell's login parses it. */
    public static final String LOGIN = "{\"user\":{\"id\":\"u1\",\"name\":\"张老师\",\"token\":\"tk1\",\"roles\":[\"teacher\"],"
            + "\"userInfo\":{\"id\":\"u1\",\"loginName\":\"t001\",\"school\":{\"schoolId\":\"s1\",\"schoolName\":\"一中\"}}},"
            + "\"classList\":[{\"id\":\"c1\",\"name\":\"1班\",\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
            + "\"subjects\":[{\"code\":\"02\",\"name\":\"数学\"}]}],\"userRole\":\"teacher\"}";

    private FTests() {
    }

    public static String ok(String result) {
        return "{\"errorCode\":0,\"errorInfo\":\"\",\"result\":" + result + "}";
    }

    public static String fail(int code, String info) {
        return "{\"errorCode\":" + code + ",\"errorInfo\":\"" + info + "\"}";
    }

    /** The program's start (permissions granted), the area's plugin entries as the Application activates them, and a login. */
    public static Application login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStarter.start(app);
        new ZtfPluginActivator().activate(app);
        new ZkkPluginActivator().activate(app);
        new LessonCoachPlugin().activate(app);
        new OnlineTeachPlugin().activate(app);
        new SupervisionPlugin().activate(app);
        new MentionPlugin().activate(app);
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject(LOGIN)));
        return app;
    }

    /** A screen of the shell (the home screen the menus and cards live on), to open the area's jobs from. */
    public static Activity home() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits for the program to ask for an activity, and starts it as the system would. */
    public static <T extends Activity> T startNext(Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        ServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The intent of the activity the program asked for last (taken off the queue), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the shown text views under root (laid out at phone size first), joined by "|". */
    public static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder("|");
        collect(root, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** How many requests the stand-in server got whose path ends so. */
    public static int count(String pathEnd) {
        int n = 0;
        for (stubserver.StubServer.Request r : stubserver.StubServer.requests()) {
            if (r.path.replaceAll("/+$", "").endsWith(pathEnd)) {
                n++;
            }
        }
        return n;
    }

    /** The text of a text view of the screen, shown or not. */
    public static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** Taps the shown view with the given text, or the nearest parent that takes taps. */
    public static void tap(View root, String text) {
        texts(root);
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first shown text view with the text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last URL the web view (X5 runs on the system web view here) was asked to load, or null. */
    public static String loadedUrl(View view) {
        View inner = view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view;
        return shadowOf((android.webkit.WebView) inner).getLastLoadedUrl();
    }

    /** Calls a method of the JS bridge the screen put into its web view, as the H5 page does. */
    public static void callPage(View view, String bridge, String method, Object... args) throws Exception {
        View inner = view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view;
        Object target = shadowOf((android.webkit.WebView) inner).getJavascriptInterface(bridge);
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                m.invoke(target, args);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + method + " on " + target);
    }

    /** The dialog shown last while it is showing, else null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog;
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    public static String dialogTexts() {
        Dialog dialog = dialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }
}
