package com.iflytek.elpmobile.marktool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.core.network.NetworkClient;
import com.iflytek.elpmobile.marktool.ui.main.LoginActivity;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;
import com.iflytek.elpmobile.marktool.ui.main.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.ServerRule;

/** Logs in the way a user does: the splash (permissions granted, closes at the signature check), then the login screen. */
public final class ShellLogin {

    public static final String API = "api.school-portal.example/appteacher/";
    public static final String ACCOUNT = "t001";
    public static final String PASSWORD = "abc123";
    /** The "result" of the login reply for the sample account: a teacher managing one class. */
    public static final String USER = "{\"user\":{\"id\":\"u1\",\"name\":\"张老师\",\"token\":\"tk1\",\"roles\":[\"teacher\"],"
            + "\"userInfo\":{\"id\":\"u1\",\"loginName\":\"t001\",\"mobile\":\"13800000000\",\"avatar\":\"\","
            + "\"school\":{\"schoolId\":\"s1\",\"schoolName\":\"一中\"}}},"
            + "\"classList\":[{\"id\":\"c1\",\"name\":\"高一(1)班\",\"clazzInfoType\":\"t01Manager\",\"gradeCode\":\"10\","
            + "\"gradeName\":\"高一\",\"subjects\":[{\"code\":\"02\",\"name\":\"数学\"}]}],\"userRole\":\"teacher\"}";

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private ShellLogin() {
    }

    public static String ok(String result) {
        return "{\"errorCode\":0,\"errorInfo\":\"\",\"result\":" + result + "}";
    }

    public static String fail(int code, String info) {
        return "{\"errorCode\":" + code + ",\"errorInfo\":\"" + info + "\"}";
    }

    /** Runs the launcher splash with its permissions granted, then opens the login screen it would open next. */
    public static LoginActivity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        start(SplashActivity.class, null);
        return start(LoginActivity.class, null);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Takes every activity started here through pause and destroy, as the system does on leaving (call @After). */
    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        OPEN.clear();
    }

    public static void submit(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Logs the sample account in with the server's login reply; returns the main screen the login opens. */
    public static MainActivity logIn(ServerRule server) {
        return logIn(server, USER);
    }

    /** Logs the sample account in with the given login result. */
    public static MainActivity logIn(ServerRule server, String user) {
        server.reply(API + "home/weakCheckLogin", ok(user));
        LoginActivity login = openLogin();
        submit(login, ACCOUNT, PASSWORD);
        ServerRule.await(login::isFinishing);
        return startNext(MainActivity.class);
    }

    /** Waits until no request is under way and the main looper has handled every reply. */
    public static void settle() {
        ServerRule.await(() -> NetworkClient.getInstance().getClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits for the program to ask for an activity, and starts it as the system would. */
    public static <T extends Activity> T startNext(Class<T> expected) {
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", started " + intent);
        }
        return start(expected, intent);
    }

    /** The class name of the activity the program last asked for, or null. */
    public static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The texts of the shown text views under root, joined by "|": the window is laid out whole first (tablet size
     *  when the program takes this for a tablet), and views of no size are not shown. */
    public static String texts(View root) {
        layout(root.getRootView());
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** Lays the view out on a phone-sized screen (tablet-sized when the program takes this for a tablet), as a frame would. */
    public static <V extends View> V layout(V view) {
        boolean pad = com.iflytek.app.framework.utils.OSUtils.tabletState == 1;
        int width = pad ? 1920 : 1080;
        int height = pad ? 1200 : 1920;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        return view;
    }

    /** The text of the text view with the id under root, shown or not. */
    public static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The last URL the web view (X5 runs on the system web view here) was asked to load, or null. */
    public static String loadedUrl(View view) {
        View inner = view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view;
        return shadowOf((android.webkit.WebView) inner).getLastLoadedUrl();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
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

    /** Waits until the text shows under root. */
    public static void awaitText(View root, String text) {
        try {
            ServerRule.await(() -> texts(root).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; shown: " + texts(root), e);
        }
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

    /** Touches the view at (x, y) in its own coordinates, as a finger's press and release do. */
    public static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view's left, top and bottom on the screen. */
    public static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new int[] {xy[0], xy[1], xy[1] + view.getHeight()};
    }

    /** Taps the view as a finger would, at its middle, after a layout pass of its window; fails when it shows at no size. */
    public static void tapShown(View view) {
        View root = layout(view.getRootView());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not shown: " + view + " " + view.getWidth() + "x" + view.getHeight());
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Opens the drop-down chooser with a finger, then taps each entry of its list in turn; gives the list's content. */
    public static View choose(View chooser, String... entries) {
        tapShown(chooser);
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (list == null || !list.isShowing()) {
            throw new AssertionError("chooser not open");
        }
        for (String entry : entries) {
            awaitText(list.getContentView(), entry);
            tapShown(find(list.getContentView(), entry));
        }
        return list.getContentView();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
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

    /** The picture a drawable shows in its current state (the placeholders are bitmaps), to compare two states' looks. */
    public static Bitmap look(Drawable drawable) {
        return ((BitmapDrawable) drawable.getCurrent()).getBitmap();
    }

    /** Taps the view with the given id in the popup window shown last. */
    public static void tapPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }
}
