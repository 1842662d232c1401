package com.iflytek.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.plugin.ReportPluginActivator;
import com.iflytek.report.ui.widget.calenderView.MonthView;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import stubserver.ServerRule;
import stubserver.StubServer;

/** Login, entry and checks shared by the report tests (the rest is ShellLogin's). */
public final class ReportTests {

    /** The "result" of the login reply: a teacher of one class. */
    static final String LOGIN = "{\"user\":{\"id\":\"u1\",\"name\":\"张老师\",\"token\":\"tk1\",\"roles\":[\"teacher\"],"
            + "\"userInfo\":{\"id\":\"u1\",\"loginName\":\"t001\",\"school\":{\"schoolId\":\"s1\",\"schoolName\":\"一中\"}}},"
            + "\"classList\":[{\"id\":\"c1\",\"name\":\"1班\",\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
            + "\"subjects\":[{\"code\":\"02\",\"name\":\"数学\",\"topicSetId\":\"ts1\"}]}],\"userRole\":\"teacher\"}";

    static final String EDU = "app.edu-report.example/";
    static final String PCI = "pci.edu-report.example/precisionTeachingApp/phaseCondition/";

    private ReportTests() {
    }

    static Application login(ServerRule server) {
        return login(server, "teacher");
    }

    /** Logs in through the shell's login screen with the given role; the report plugin is active. */
    static Application login(ServerRule server, String role) {
        Application app = RuntimeEnvironment.getApplication();
        if (PlugActivator.getInstance().getHook(2) == null) {
            new ReportPluginActivator().activate(app);
        }
        ShellLogin.logIn(server, LOGIN.replace("teacher", role));
        ShellLogin.settle();
        return app;
    }

    /** Puts the fragment class the report hook gives for the module into a screen, as the shell's tab does. */
    static Fragment showModule(String module) throws Exception {
        Class<?> cls = (Class<?>) PlugActivator.getInstance().getFragmentClass(RuntimeEnvironment.getApplication(), "m_ksbg", module);
        Fragment fragment = (Fragment) cls.newInstance();
        show(fragment);
        return fragment;
    }

    static FragmentActivity show(Fragment fragment) {
        FragmentActivity host = ShellLogin.start(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShellLogin.layout(host.getWindow().getDecorView());
        return host;
    }

    /** The last fragment of the given class that the manager holds. */
    static <F extends Fragment> F fragment(FragmentManager fragments, Class<F> type) {
        F found = null;
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /** A screen of the host to start the report's screens from. */
    static Activity screen() {
        return ShellLogin.start(Activity.class, null);
    }

    /** The intent of the activity the program last asked for (not started). */
    static Intent next(Class<? extends Activity> expected) {
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", started " + intent);
        }
        return intent;
    }

    /** The item view at the position, after a layout pass of the screen. */
    static View row(android.support.v7.widget.RecyclerView list, int position) {
        ShellLogin.layout(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the range's first and last day (yyyy-MM-dd) in the date range dialog; it stays open between the two. */
    public static void tapRange(android.app.Dialog range, String from, String to) throws java.text.ParseException {
        tapDay(range, from);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        if (!range.isShowing()) {
            throw new AssertionError("closed after the first day");
        }
        tapDay(range, to);
    }

    /** Taps the day (yyyy-MM-dd) in the month the date range dialog shows, as a finger would (its weeks start on Sunday). */
    private static void tapDay(android.app.Dialog range, String date) throws java.text.ParseException {
        android.support.v4.view.ViewPager months = range.findViewById(R.id.day_picker_view_pager);
        // the months turn as the frames a device draws run the pager's scroll
        ServerRule.await(() -> {
            ShellLogin.layout(range.getWindow().getDecorView());
            months.computeScroll();
            return months.getChildCount() > 0 && months.getScrollX() == months.getCurrentItem() * months.getWidth();
        });
        MonthView page = null;
        for (int i = 0; i < months.getChildCount(); i++) {
            if (months.getChildAt(i).getLeft() == months.getScrollX()) {
                page = (MonthView) months.getChildAt(i);
            }
        }
        Calendar day = Calendar.getInstance();
        day.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date));
        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
        day.set(Calendar.DAY_OF_MONTH, 1);
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int cell = offset + dayOfMonth - 1;
        int rows = (offset + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        int header = page.getScaledMonthHeight() + page.getResources().getDimensionPixelSize(R.dimen.date_picker_day_of_week_height);
        float rowHeight = (page.getHeight() - page.getPaddingTop() - page.getPaddingBottom() - header) / (float) rows;
        ShellLogin.touch(page, page.getPaddingLeft() + (cell % 7 + 0.5f) * page.getCellWidth(),
                page.getPaddingTop() + header + (cell / 7 + 0.5f) * rowHeight);
    }

    /** The bridge object the screen's web view gives its page under the name. */
    static Object bridge(View web, String name) {
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web).getView()).getJavascriptInterface(name);
    }

    /** Asserts the request was made with each NAME=VALUE parameter. */
    static void sent(StubServer.Request request, String... params) {
        if (request == null) {
            throw new AssertionError("no such request: " + StubServer.requests());
        }
        for (String param : params) {
            String[] kv = param.split("=", 2);
            if (!kv[1].equals(request.params.get(kv[0]))) {
                throw new AssertionError(param + " not sent: " + request.params);
            }
        }
    }
}
