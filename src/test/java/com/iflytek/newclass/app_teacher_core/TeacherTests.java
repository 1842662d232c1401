package com.iflytek.newclass.app_teacher_core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.homework.plugin.HomeworkPluginActivator;
import com.iflytek.homework.ui.fragments.controlfragment.ControlHomeworkFragment;
import com.iflytek.newclass.app_teacher_core.modules.homepage.HomeworkListFragment2;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ServerRule;
import stubserver.StubServer;

/** Login, entry and replies shared by the teacher core tests. */
public final class TeacherTests {

    /** The "result" of the shell's login reply for a teacher of one class. */
    static final String LOGIN = "{\"user\":{\"id\":\"u1\",\"name\":\"张老师\",\"token\":\"tk1\",\"roles\":[\"teacher\"],"
            + "\"userInfo\":{\"id\":\"u1\",\"loginName\":\"t001\",\"school\":{\"schoolId\":\"s1\",\"schoolName\":\"一中\"}}},"
            + "\"classList\":[{\"id\":\"c1\",\"name\":\"七年级1班\",\"phase\":\"03\",\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
            + "\"subjects\":[{\"code\":\"02\",\"name\":\"数学\"}]}],\"userRole\":\"teacher\"}";

    /** The teacher core's API host and service path. */
    public static final String C = "homework-api.example/homework_middle_customer_service/";
    public static final String R_ = C + "homeworkReportService/";

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private TeacherTests() {
    }

    /** The stand-in server for a test; afterwards the test's screens are closed as the system would (their fragments leave EventBus). */
    public static ServerRule server() {
        return new ServerRule() {
            @Override
            protected void after() {
                for (ActivityController<?> controller : OPEN) {
                    try {
                        controller.pause().stop().destroy();
                    } catch (RuntimeException e) {
                        // already finished
                    }
                }
                OPEN.clear();
                super.after();
            }
        };
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    public static String ok(String result) {
        return "{\"code\":200,\"info\":\"ok\",\"result\":" + result + "}";
    }

    public static String fail(int code) {
        return "{\"code\":" + code + ",\"info\":\"err\"}";
    }

    /** Logs in as the shell's login does; the Application's plugin start (homework plugin, teacher core) in place. */
    public static Application login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!app.getClass().getName().endsWith("MarkToolApplication")) {
            if (HomeworkPluginActivator.getAppContext() != app) {
                new HomeworkPluginActivator().activate(app);
            }
            if (TeacherPlugin.getContext() != app) {
                new TeacherPlugin().activate(app);
            }
        }
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject(LOGIN)));
        return app;
    }

    /** The homework tab the shell asks the homework hook for, shown in a screen; returns the list it embeds. */
    public static HomeworkListFragment2 homeworkTab(ServerRule server) throws Exception {
        server.reply(C + "commonapp/getAuthority", ok("{\"newHomeworkCenter\":true,\"oldHomeworkCenter\":false}"));
        server.reply(C + "teaapp/main/getSubjectPress", ok("[]"));
        Application app = login();
        Class<?> cls = (Class<?>) PlugActivator.getInstance().getFragmentClass(app, "m_zyzx", "zyzx_home");
        ControlHomeworkFragment control = (ControlHomeworkFragment) cls.newInstance();
        show(control);
        await(() -> control.getChildFragmentManager().findFragmentById(R.id.fl_content) != null
                && control.getChildFragmentManager().findFragmentById(R.id.fl_content).getView() != null);
        return (HomeworkListFragment2) control.getChildFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** A screen of the program's to start other screens from (starting one needs an activity). */
    public static FragmentActivity host() {
        return open(FragmentActivity.class, null);
    }

    public static FragmentActivity show(Fragment fragment) {
        FragmentActivity host = open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** A homework row of a list reply. */
    public static String homework(String id, String type, boolean canReport) {
        return "{\"id\":\"" + id + "\",\"name\":\"练习" + id + "\",\"startTime\":1700000000000,\"endTime\":1700086400000,"
                + "\"peopleCount\":40,\"submittedCount\":12,\"canJumpCorrection\":true,\"canJumpReport\":" + canReport
                + ",\"homeworkTypeInfo\":{\"code\":\"" + type + "\",\"name\":\"类型" + type + "\"},"
                + "\"classList\":[{\"id\":\"c1\",\"name\":\"七年级1班\"}]}";
    }

    /** Shows the homework tab with the default tab and the given rows; waits until the list shows them. */
    public static RecyclerView listWith(ServerRule server, int tab, String... rows) throws Exception {
        server.reply(C + "teaapp/getHomeworkListDefaultTabIndex", ok("{\"defaultTabIndex\":" + tab + ",\"homeworkList\":[]}"));
        server.reply(C + "teaapp/getHomeworkList", ok("{\"homeworkList\":[" + String.join(",", rows) + "]}"));
        HomeworkListFragment2 list = homeworkTab(server);
        RecyclerView rv = list.getView().findViewById(R.id.rv_content);
        await(() -> rv.getAdapter().getItemCount() == rows.length && server.request("teaapp/getHomeworkList") != null);
        return rv;
    }

    /** The row of the list at the position, laid out at phone size as the screen shows it. */
    public static View row(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row of the list showing the text. */
    public static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            View row = row(rv, i);
            if (texts(row).contains(text + "|")) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The list under root whose adapter is of the given class (several lists may share an id). */
    public static RecyclerView list(View root, Class<?> adapterClass) {
        if (root instanceof RecyclerView && adapterClass.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapterClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the shown text views under root, joined by "|". */
    public static String texts(View root) {
        layout(root);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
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

    /** Taps the shown text (a list row holding it is tapped as a list item), or its nearest parent that takes taps. */
    public static void tap(View root, String text) {
        layout(root);
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.hasOnClickListeners() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last (the program's toasts have their own views), or null. */
    public static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder out = new StringBuilder();
        collect(toast.getView(), out);
        return out.toString().replaceAll("\\|$", "");
    }

    /** Taps the text in the dialog shown last. */
    public static void tapDialog(String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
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

    /** Runs the main looper, its clock going on (delayed posts come due), until the condition holds; at most 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s; requests: " + StubServer.requests());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the activity the program last asked for, as the system would. */
    public static <T extends Activity> T startNext(Class<T> expected) {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", started " + intent);
        }
        return open(expected, intent);
    }

    /** The class name of the activity the program last asked for, or null. */
    public static String nextStarted() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null
                : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The query and form body of the last request whose path ends so, decoded; "" when none came. */
    public static String params(ServerRule server, String pathEnd) {
        StubServer.Request request = server.request(pathEnd);
        if (request == null) {
            return "";
        }
        try {
            return URLDecoder.decode(request.query + "&" + request.body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
