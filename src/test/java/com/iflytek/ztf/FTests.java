package com.iflytek.ztf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.ShellLogin;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerRule;

/** What the tests of ztf, zkk, gensee, lessoncoach, onlineteach, supervision and mention share beyond ShellLogin. */
public final class FTests {

    /** The "result" of the login reply: a teacher of class c1 (七年级, 数学). */
    public static final String LOGIN = "{\"user\":{\"id\":\"u1\",\"name\":\"张老师\",\"token\":\"tk1\",\"roles\":[\"teacher\"],"
            + "\"userInfo\":{\"id\":\"u1\",\"loginName\":\"t001\",\"school\":{\"schoolId\":\"s1\",\"schoolName\":\"一中\"}}},"
            + "\"classList\":[{\"id\":\"c1\",\"name\":\"1班\",\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
            + "\"subjects\":[{\"code\":\"02\",\"name\":\"数学\"}]}],\"userRole\":\"teacher\"}";

    private FTests() {
    }

    /** Logs the sample teacher in through the shell's splash and login screen (on a device with its storage mounted); returns the main screen. */
    public static Activity login(ServerRule server) {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity main = ShellLogin.logIn(server, LOGIN);
        ShellLogin.settle();
        return main;
    }

    /** A screen of the shell to open the area's jobs from. */
    public static Activity home() {
        return ShellLogin.start(Activity.class, null);
    }

    /** The intent of the activity the program asked for last (taken off the queue), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String texts(Activity activity) {
        return ShellLogin.texts(activity.getWindow().getDecorView());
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

    /** Calls a method of the JS bridge the screen put into its web view, as the H5 page does. */
    public static void callPage(View view, String bridge, String method, Object... args) throws Exception {
        invokePage(view, bridge, method, false, args);
    }

    /** As callPage, but made on another thread, as the page's script calls the bridge; what the call throws there is dropped. */
    public static void callPageOnBridgeThread(View view, String bridge, String method, Object... args) throws Exception {
        invokePage(view, bridge, method, true, args);
    }

    private static void invokePage(View view, String bridge, String method, boolean onBridgeThread, Object... args) throws Exception {
        View inner = view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view;
        Object target = shadowOf((android.webkit.WebView) inner).getJavascriptInterface(bridge);
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                if (onBridgeThread) {
                    Thread thread = new Thread(() -> {
                        try {
                            m.invoke(target, args);
                        } catch (Exception e) {
                            // the call failed off the main thread
                        }
                    });
                    thread.start();
                    thread.join();
                } else {
                    m.invoke(target, args);
                }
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
}
