/*
 * Drives the lesson coach screens opened through PlugActivator with product key m_xyfd. These
 * cover the main list of a class's students grouped by status, following and unfollowing, the
 * class chooser, the student's web detail and the pages it opens, hotline and share calls from
 * that page, the tab widget, and the student chooser on the detail screen. setUp logs in and
 * registers the grade/class/subject tree and a default student list before each test. Tests that
 * need other student data register a new reply before opening. open() waits until 韩梅梅 shows, so
 * the list has been filled before any check.
 */
package com.iflytek.lessoncoach;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.widget.CallPhoneDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.model.TabInfo;
import com.iflytek.lessoncoach.ui.main.activity.CommonBackWebViewActivity;
import com.iflytek.lessoncoach.ui.main.activity.MainActivity;
import com.iflytek.lessoncoach.ui.main.activity.StuInfoDetailsActivity;
import com.iflytek.lessoncoach.ui.main.widget.TabWidget;
import com.iflytek.ztf.FTests;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;
import stubserver.StubServer;

/** Students of a class by learning status, follow/unfollow, the student's H5 detail, a page opened from it. */
@RunWith(RobolectricTestRunner.class)
public class LessonCoachTest {

    /**
     * Prefix of the lesson coach service paths. Requests are later looked up by their tail,
     * precision/....
     */
    static final String API = "api.lessons.example/appprecision/precision/";
    /**
     * Default students: 李雷, followed, in the attention group with last rank 3, and 韩梅梅 in the
     * decline group, down 5 places. The other three groups are empty.
     */
    static final String STUDENTS = ok("{\"attention\":[{\"userId\":\"s1\",\"userName\":\"李雷\",\"attention\":true,\"lastRank\":\"3\"}],"
            + "\"decline\":[{\"userId\":\"s2\",\"userName\":\"韩梅梅\",\"declineRank\":\"5\",\"decline\":true}],\"fluctuation\":[],\"critical\":[],\"normal\":[]}");

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        FTests.login(server);
        // Grade 07 holds class c1 with subject 02 and class c2 with subject 03. The first student
        // load asks for c1, 02 and 07.
        server.reply(API + "getGradeClassSubjectInfo", ok("[{\"gradeCode\":\"07\",\"gradeName\":\"七年级\",\"classes\":[{\"classId\":\"c1\","
                + "\"className\":\"1班\",\"subjects\":[{\"subjectCode\":\"02\",\"subjectName\":\"数学\"}]},{\"classId\":\"c2\",\"className\":\"2班\","
                + "\"subjects\":[{\"subjectCode\":\"03\",\"subjectName\":\"英语\"}]}]}]"));
        server.reply(API + "getUserAndSymbolInfo", STUDENTS);
    }

    private static MainActivity open() {
        // Opens the product from the home activity FTests holds, with module xyfd_home.
        PlugActivator.getInstance().openProduct(FTests.home(), "m_xyfd", "{\"module\":\"xyfd_home\"}");
        MainActivity main = ShellLogin.startNext(MainActivity.class);
        ServerRule.await(() -> FTests.texts(main).contains("韩梅梅"));
        return main;
    }

    @Test
    public void classStudentsShowByStatusAndFollowingToggles() {
        MainActivity main = open();
        StubServer.Request students = server.request("precision/getUserAndSymbolInfo");
        assertEquals("c1", students.params.get("classId"));
        assertEquals("02", students.params.get("subjectCode"));
        assertEquals("07", students.params.get("gradeCode"));
        String shown = FTests.texts(main);
        // A followed student shows 已关注, and decline rank 5 shows as 退步5名.
        assertTrue(shown, shown.contains("李雷|上次排名：3|") && shown.contains("已关注") && shown.contains("退步5名"));

        server.reply(API + "addAttention", ok("\"\""));
        // Tapping the followed label unfollows: the request sends stdId s1 with type 0, and the
        // toast confirms the cancel.
        ShellLogin.tap(main.getWindow().getDecorView(), "已关注");
        ServerRule.await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request follow = server.request("precision/addAttention");
        assertEquals("s1", follow.params.get("stdId"));
        assertEquals("0", follow.params.get("type"));

        // a finger on the class chooser opens it; another class reloads the students with it
        ShellLogin.choose(main.findViewById(R.id.sp_popup), "2班", "英语");
        ServerRule.await(() -> "c2".equals(server.request("precision/getUserAndSymbolInfo").params.get("classId")));
        assertEquals("03", server.request("precision/getUserAndSymbolInfo").params.get("subjectCode"));
        // The chooser's label joins the picked class and subject names, 2班 and 英语.
        assertEquals("2班英语", ShellLogin.text(main.getWindow().getDecorView(), R.id.sp_popup));
    }

    @Test
    public void studentDetailLoadsItsPageAndOpensLinkedPages() throws Exception {
        MainActivity main = open();
        ShellLogin.tap(main.getWindow().getDecorView(), "韩梅梅");
        StuInfoDetailsActivity detail = ShellLogin.startNext(StuInfoDetailsActivity.class);
        // The detail URL carries the token, the class, the student s2, the subject and the grade,
        // with isLarge false.
        assertEquals("https://app.coachhost.example/appprecision/precision/getStuDetails?token=tk1&classId=c1&studentId=s2"
                + "&subjectCode=02&gradeCode=07&isLarge=false", ShellLogin.loadedUrl(detail.findViewById(R.id.webview)));

        // A relative path passed to commonSetTitleAndBackJS opens a new page titled by the second
        // argument. Its address gets the portal host and the token added.
        FTests.callPage(detail.findViewById(R.id.webview), "AppInterface", "commonSetTitleAndBackJS", "report/personal?studentId=s2", "个人报告");
        CommonBackWebViewActivity page = ShellLogin.startNext(CommonBackWebViewActivity.class);
        assertTrue(FTests.texts(page).contains("个人报告"));
        String url = ShellLogin.loadedUrl(page.findViewById(R.id.webview));
        assertTrue(url, url.startsWith("http://portal.example/report/personal?studentId=s2&token=tk1"));
        // its bridge hands the token to its own page, not to a page on another host it goes on to
        TbsWebView web = page.findViewById(R.id.webview);
        // Runs the page-load client callbacks on the underlying WebView before the two loads
        // below.
        shadowOf((android.webkit.WebView) web.getView()).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(url);
        assertEquals("tk1", pageToken(web));
        web.loadUrl("https://other.example/page");
        assertNull(pageToken(web));

        // A full address on another host is opened without a token added to it.
        FTests.callPage(detail.findViewById(R.id.webview), "AppInterface", "commonSetTitleAndBackJS", "https://other.example/page?x=1", "外部");
        CommonBackWebViewActivity other = ShellLogin.startNext(CommonBackWebViewActivity.class);
        String otherUrl = ShellLogin.loadedUrl(other.findViewById(R.id.webview));
        assertFalse(otherUrl, otherUrl.contains("token"));
    }

    @Test
    public void hotlineAndShareAskedByTheDetailPageReachTheUser() throws Exception {
        MainActivity main = open();
        ShellLogin.tap(main.getWindow().getDecorView(), "韩梅梅");
        StuInfoDetailsActivity detail = ShellLogin.startNext(StuInfoDetailsActivity.class);
        // Called on the bridge thread, as a page's script would be. The hotline request must show
        // a CallPhoneDialog.
        FTests.callPageOnBridgeThread(detail.findViewById(R.id.webview), "AppInterface", "callHotline", "400-000-0000");
        assertTrue(FTests.dialog() instanceof CallPhoneDialog);
        // a shared link is copied under the page's share title
        FTests.callPageOnBridgeThread(detail.findViewById(R.id.webview), "AppInterface", "share", "COPY", "学情报告", "韩梅梅的学情", "http://portal.example/r", "", "");
        assertEquals("学情报告", String.valueOf(detail.getSystemService(ClipboardManager.class).getPrimaryClip().getDescription().getLabel()));
    }

    @Test
    public void tabsSetAgainWithFewerTabsStillHighlightTheTappedTab() {
        // Clicks the fifth tab, index 4, before the tabs are replaced by two. The old selection's
        // index is then past the end of the new tab list.
        TabWidget tabs = open().findViewById(R.id.tab_info_widget);
        tabs.getChildAt(4).performClick();
        ArrayList<TabInfo> two = new ArrayList<>();
        for (Student.StudentStatus status : new Student.StudentStatus[] {Student.StudentStatus.ATTENTION, Student.StudentStatus.DECLINE}) {
            TabInfo info = new TabInfo();
            info.setmStatus(status);
            info.setmName(status.getValue());
            two.add(info);
        }
        tabs.setTabs(two);
        tabs.getChildAt(1).performClick();
        // #3fc1c6 is the highlighted title color, and the tapped second tab must carry it after
        // the reset.
        assertEquals(Color.parseColor("#3fc1c6"), ((TextView) tabs.getChildAt(1).findViewById(R.id.txt_title)).getCurrentTextColor());
    }

    @Test
    public void studentChooserShowsEachGroupsOwnStudents() {
        View chooser = scrolledChooser();
        // After scrolling to the end, the first visible group is normal, with 13 students. A
        // reused group row must list normal1 and normal2, not names left from an earlier group.
        assertTrue(ShellLogin.texts(chooser), ShellLogin.texts(chooser).startsWith("正常|13人|normal1|normal2|"));
    }

    @Test
    public void studentChooserHighlightsTheStudentSwitchedTo() {
        View chooser = scrolledChooser();
        ShellLogin.tap(chooser, "normal2");
        StuInfoDetailsActivity detail = (StuInfoDetailsActivity) chooser.getContext();
        // Opens the chooser again after the switch, so its rows are shown anew for the check.
        ShellLogin.choose(detail.findViewById(R.id.head_title));
        ShellLogin.texts(chooser);
        assertEquals(Color.parseColor("#3fc1c6"), named(chooser, "normal2").getCurrentTextColor());
        // #212426 is the color of a student who is not the current one.
        assertEquals(Color.parseColor("#212426"), named(chooser, "normal1").getCurrentTextColor());
    }

    /**
     * Returns the first view whose text matches the name. get(0) throws if none matches.
     */
    private static TextView named(View root, String name) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    /** A class of 13 students a group, a group as tall as the student chooser, so scrolling it reuses group rows. */
    private View scrolledChooser() {
        // Builds one object with five groups of 13 ids each. The separator opens with {" for the
        // first group and with ],\" before each later one. For example, the text starts
        // {"attention":[{"userId":"attention1",... and the reply appends the final ]} to close it.
        StringBuilder json = new StringBuilder();
        for (String group : new String[] {"attention", "decline", "fluctuation", "critical", "normal"}) {
            json.append(json.length() == 0 ? "{\"" : "],\"").append(group).append("\":[");
            for (int i = 1; i <= 13; i++) {
                json.append(i == 1 ? "" : ",").append("{\"userId\":\"").append(group).append(i).append("\",\"userName\":\"").append(group).append(i).append("\"}");
            }
        }
        server.reply(API + "getUserAndSymbolInfo", ok(json + "]}"));
        PlugActivator.getInstance().openProduct(FTests.home(), "m_xyfd", "{\"module\":\"xyfd_home\"}");
        MainActivity main = ShellLogin.startNext(MainActivity.class);
        ShellLogin.awaitText(main.getWindow().getDecorView(), "attention1");
        ShellLogin.tap(main.getWindow().getDecorView(), "attention1");
        StuInfoDetailsActivity detail = ShellLogin.startNext(StuInfoDetailsActivity.class);
        View chooser = ShellLogin.choose(detail.findViewById(R.id.head_title));
        RecyclerView groups = ShellLogin.layout(chooser.getRootView()).findViewById(R.id.recycler_view);
        // Scrolls 100 pixels at a time until the list cannot move further down, so group rows get
        // reused.
        while (groups.canScrollVertically(1)) {
            groups.scrollBy(0, 100);
        }
        return chooser;
    }

    /**
     * Idles the main looper so the load has run, then calls getToken on the AppInterface bridge by
     * reflection. setAccessible allows the call even when the bridge class is not public.
     */
    private static Object pageToken(TbsWebView web) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("AppInterface");
        java.lang.reflect.Method getToken = bridge.getClass().getMethod("getToken");
        getToken.setAccessible(true);
        return getToken.invoke(bridge);
    }

    @Test
    public void failedFollowClosesItsLoadingDialog() {
        MainActivity main = open();
        // A follow that fails with code 500 shows the server message busy as a toast.
        server.reply(API + "addAttention", fail(500, "busy"));
        ShellLogin.tap(main.getWindow().getDecorView(), "已关注");
        ServerRule.await(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        // The most recent dialog, shown while the follow was in progress, must be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedStudentRequestShowsNetworkPromptAndRetries() {
        // The first student load fails, which shows the network prompt together with a 刷新 button.
        server.reply(API + "getUserAndSymbolInfo", fail(500, "busy"));
        PlugActivator.getInstance().openProduct(FTests.home(), "m_xyfd", "{\"module\":\"xyfd_home\"}");
        MainActivity main = ShellLogin.startNext(MainActivity.class);
        ServerRule.await(() -> FTests.texts(main).contains("网络不给力，请检查网络设置|刷新"));
        server.reply(API + "getUserAndSymbolInfo", STUDENTS);
        // With the default reply restored, tapping 刷新 must load the students on the same screen.
        ShellLogin.tap(main.getWindow().getDecorView(), "刷新");
        ServerRule.await(() -> FTests.texts(main).contains("韩梅梅"));

        // An empty grade tree on a freshly opened main screen gives the no-data text 暂无学情数据.
        server.reply(API + "getGradeClassSubjectInfo", ok("[]"));
        PlugActivator.getInstance().openProduct(FTests.home(), "m_xyfd", "{\"module\":\"xyfd_home\"}");
        MainActivity empty = ShellLogin.startNext(MainActivity.class);
        ServerRule.await(() -> FTests.texts(empty).contains("暂无学情数据"));
    }
}
