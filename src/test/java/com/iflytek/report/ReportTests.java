package com.iflytek.report;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppStarter;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.report.plugin.ReportPluginActivator;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;
import stubserver.StubServer;

/** Login and entry shared by the report tests. */
final class ReportTests {

    /** The "result" of a login reply, as the shell's login parses it. */
    static final String LOGIN = "{\"user\":{\"id\":\"u1\",\"name\":\"张老师\",\"token\":\"tk1\",\"roles\":[\"teacher\"],"
            + "\"userInfo\":{\"id\":\"u1\",\"loginName\":\"t001\",\"school\":{\"schoolId\":\"s1\",\"schoolName\":\"一中\"}}},"
            + "\"classList\":[{\"id\":\"c1\",\"name\":\"1班\",\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
            + "\"subjects\":[{\"code\":\"02\",\"name\":\"数学\",\"topicSetId\":\"ts1\"}]}],\"userRole\":\"teacher\"}";

    static final String EDU = "app.edu-report.example/";
    static final String PCI = "pci.edu-report.example/precisionTeachingApp/phaseCondition/";

    private ReportTests() {
    }

    static String ok(String result) {
        return "{\"errorCode\":0,\"errorInfo\":\"\",\"result\":" + result + "}";
    }

    static String fail(int code, String info) {
        return "{\"errorCode\":" + code + ",\"errorInfo\":\"" + info + "\"}";
    }

    /** Logs in the way the shell's login does, and makes sure the report plugin is active. */
    static Application login() throws Exception {
        return login("teacher");
    }

    static Application login(String role) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (PlugActivator.getInstance().getHook(2) == null) {
            new ReportPluginActivator().activate(app);
        }
        // the splash's permissions granted, its start code run
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) { // the manifest's UMENG_CHANNEL meta-data, not there yet
            info.applicationInfo.metaData = new android.os.Bundle();
            info.applicationInfo.metaData.putInt("UMENG_CHANNEL", 31000001);
        }
        AppStarter.start(app);
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject(LOGIN.replace("teacher", role))));
        return app;
    }

    /** Puts the fragment class the report hook gives for the module into a screen, as the shell's tab does (after a login). */
    static Fragment showModule(String module) throws Exception {
        Class<?> cls = (Class<?>) PlugActivator.getInstance().getFragmentClass(RuntimeEnvironment.getApplication(), "m_ksbg", module);
        Fragment fragment = (Fragment) cls.newInstance();
        show(fragment);
        return fragment;
    }

    static FragmentActivity show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layout(host.getWindow().getDecorView());
        return host;
    }

    /** A screen of the host to start the report's screens from (they are started from activities). */
    static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity the program last asked for, as the system would. */
    static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = next(expected);
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        layout(activity.getWindow().getDecorView());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The intent of the activity the program last asked for. */
    static Intent next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + ", started " + intent);
        }
        return intent;
    }

    /** Lays the view out on a phone-sized screen, as a frame would. */
    static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The item view at the position, after a layout pass of the list. */
    static View row(android.support.v7.widget.RecyclerView list, int position) {
        return layout(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last URL the web view (X5 runs on the system web view here) was asked to load, or null. */
    static String loadedUrl(View view) {
        View inner = view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view;
        return shadowOf((android.webkit.WebView) inner).getLastLoadedUrl();
    }

    /** Waits until no request is under way and the main looper has handled every reply. */
    static void settle() {
        ServerRule.await(() -> com.iflytek.app.framework.core.network.NetworkClient.getInstance().getClient().dispatcher()
                .runningCallsCount() == 0 && shadowOf(android.os.Looper.getMainLooper()).isIdle());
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

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
