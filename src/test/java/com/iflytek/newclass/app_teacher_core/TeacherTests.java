package com.iflytek.newclass.app_teacher_core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.fragments.controlfragment.ControlHomeworkFragment;
import com.iflytek.newclass.app_teacher_core.modules.homepage.HomeworkListFragment2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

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

    private TeacherTests() {
    }

    public static String ok(String result) {
        return "{\"code\":200,\"info\":\"ok\",\"result\":" + result + "}";
    }

    public static String fail(int code) {
        return "{\"code\":" + code + ",\"info\":\"err\"}";
    }

    /** Logs the sample teacher in through the shell's splash and login screen. */
    public static Application login(ServerRule server) {
        ShellLogin.logIn(server, LOGIN);
        ShellLogin.settle();
        return RuntimeEnvironment.getApplication();
    }

    /** The homework tab the shell asks the homework hook for, shown in a screen; returns the list it embeds. */
    public static HomeworkListFragment2 homeworkTab(ServerRule server) throws Exception {
        server.reply(C + "commonapp/getAuthority", ok("{\"newHomeworkCenter\":true,\"oldHomeworkCenter\":false}"));
        server.reply(C + "teaapp/main/getSubjectPress", ok("[]"));
        Application app = login(server);
        Class<?> cls = (Class<?>) PlugActivator.getInstance().getFragmentClass(app, "m_zyzx", "zyzx_home");
        ControlHomeworkFragment control = (ControlHomeworkFragment) cls.newInstance();
        show(control);
        ServerRule.await(() -> control.getChildFragmentManager().findFragmentById(R.id.fl_content) != null
                && control.getChildFragmentManager().findFragmentById(R.id.fl_content).getView() != null);
        return (HomeworkListFragment2) control.getChildFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** A screen of the program's to start other screens from (starting one needs an activity). */
    public static FragmentActivity host() {
        return ShellLogin.start(FragmentActivity.class, null);
    }

    public static FragmentActivity show(Fragment fragment) {
        FragmentActivity host = ShellLogin.start(FragmentActivity.class, null);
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
        ServerRule.await(() -> rv.getAdapter().getItemCount() == rows.length && server.request("teaapp/getHomeworkList") != null);
        return rv;
    }

    /** A class report reply: 张三 handed in (90%, 300 s), 李四 did not. */
    public static final String REPORT = "{\"hwId\":\"e\",\"title\":\"练习\",\"avgScore\":80,\"maxScore\":95,\"minScore\":60,\"fullScore\":100,"
            + "\"avgTime\":300,\"unSubmitedCount\":1,\"stuList\":[{\"stuId\":\"s1\",\"stuName\":\"张三\",\"stuHwId\":\"sh1\","
            + "\"isSubmit\":true,\"submitDate\":1700000000000,\"studentScore\":90,\"scoreRate\":0.9,\"costTime\":300},"
            + "{\"stuId\":\"s2\",\"stuName\":\"李四\",\"stuHwId\":\"sh2\",\"isSubmit\":false}]}";

    /** Answers the punch-card class report: 张三 handed in with 2 marks, 李四 did not; question q1 half wrong. */
    public static void punchReport(ServerRule server) {
        server.reply(R_ + "getPunchHomeworkCardReport", ok("{\"id\":\"e\",\"hwTitle\":\"打卡\",\"isOpenMark\":true,"
                + "\"submitedCount\":1,\"unSubmitedCount\":1,\"studentList\":[{\"stuId\":\"s1\",\"stuName\":\"张三\","
                + "\"stuHwId\":\"sh1\",\"isSubmit\":true,\"submitDate\":1700000000000,\"mistakeStampCount\":2},"
                + "{\"stuId\":\"s2\",\"stuName\":\"李四\",\"stuHwId\":\"sh2\",\"isSubmit\":false}]}"));
        server.reply(R_ + "getPunchHomeworkCardStatistics", ok("{\"isSetStatistics\":true,\"questionList\":"
                + "[{\"questionId\":\"q1\",\"questionOrder\":1,\"mistakeRate\":0.5}]}"));
    }

    /** Opens the class report the ended homework "e" of the type, set to two classes, opens from the homework list. */
    public static <T extends Activity> T classReport(ServerRule server, String type, Class<T> screen) throws Exception {
        RecyclerView list = listWith(server, 3, homework("e", type, true).replace("}]}", "},{\"id\":\"c2\",\"name\":\"七年级2班\"}]}"));
        row(list, 0).findViewById(R.id.sl_content).performClick();
        return ShellLogin.startNext(screen);
    }

    /** "More" (the title bar's right button), "打回重做", then "打回" in the confirm dialog: a student's report sends the homework back. */
    public static void redo(Activity student) {
        student.findViewById(R.id.ib_itv_next).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "打回重做");
        tapDialog("打回");
    }

    /** Waits until the screen shows a list with the adapter and more than min rows; returns it. */
    public static RecyclerView awaitList(Activity screen, Class<?> adapter, int min) {
        View root = screen.getWindow().getDecorView();
        ServerRule.await(() -> list(root, adapter) != null && list(root, adapter).getAdapter().getItemCount() > min);
        return list(root, adapter);
    }

    /** The row of the list at the position, scrolled to and shown as the screen laid out whole shows it. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        ShellLogin.layout(rv.getRootView());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row of the list showing the text. */
    public static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (ShellLogin.texts(row).contains(text + "|")) {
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

    /** Taps the shown text (a list row holding it is tapped as a list item), or its nearest parent that takes taps. */
    public static void tap(View root, String text) {
        ShellLogin.layout(root.getRootView());
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + ShellLogin.texts(root));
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
        return ShellLogin.texts(toast.getView()).replaceAll("\\|$", "");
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


    public static String nextStarted() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String started = ShellLogin.nextStarted();
        return started == null ? null : started.replaceAll(".*\\.", "");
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
}
