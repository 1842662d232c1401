/*
 * Tests how the homework module's entry fragment chooses its content from the getAuthority reply,
 * and how the old centre loads homework types and lists. tab() looks up the fragment class
 * registered under m_zyzx / zyzx_home and hosts a new instance in a bare FragmentActivity. child()
 * waits until fl_content holds a fragment, and homeworkList waits until a HomeworkListFragment
 * shows at least one row. Several tests re-register a reply and call tab() again: the same test
 * thus checks other authority outcomes, or what survives from one open to the next.
 */
package com.iflytek.homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.ui.activities.CheckHomeworkActivity;
import com.iflytek.homework.ui.activities.HomeworkMainActivity;
import com.iflytek.homework.ui.fragments.HomeworkListFragment;
import com.iflytek.homework.ui.fragments.HomeworkMainFragment;
import com.iflytek.homework.ui.fragments.controlfragment.ControlHomeworkFragment;
import com.iflytek.homework.ui.widget.view.XCArcMenuView;
import com.iflytek.newclass.app_teacher_core.modules.group_management.MyGroupActivity;
import com.iflytek.newclass.app_teacher_core.modules.homepage.HomeworkListFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.ServerRule;
import stubserver.StubServer;

/** The homework centre asks getAuthority which list applies; the old list shows the teacher's homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkCentreTest {

    /**
     * getAuthority is served by a different service from HW, so its path is given in full here.
     */
    static final String AUTH = "homework-api.example/homework_middle_customer_service/commonapp/getAuthority";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds a code-200 envelope with the two flags. For example, authority(false, true) gives
     * newHomeworkCenter false and oldHomeworkCenter true, which leads to the old centre's
     * HomeworkMainFragment.
     */
    static String authority(boolean newCentre, boolean oldCentre) {
        return "{\"code\":200,\"msg\":\"\",\"result\":{\"newHomeworkCenter\":" + newCentre
                + ",\"oldHomeworkCenter\":" + oldCentre + "}}";
    }

    /**
     * Polls first because the child is added only after the authority reply is handled.
     */
    private static Fragment child(Fragment control) {
        ServerRule.await(() -> control.getChildFragmentManager().findFragmentById(R.id.fl_content) != null);
        return control.getChildFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** The tab fragment the shell asks the homework hook for, in a screen. */
    private static ControlHomeworkFragment tab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getFragmentClass returns a plain Object, so it is cast to Class. newInstance needs the
        // fragment to have a public no-argument constructor.
        Class<?> cls = (Class<?>) PlugActivator.getInstance().getFragmentClass(app, "m_zyzx", "zyzx_home");
        ControlHomeworkFragment fragment = (ControlHomeworkFragment) cls.newInstance();
        FragmentActivity host = ShellLogin.start(FragmentActivity.class, null);
        // commitNow attaches the fragment synchronously, so its view exists when tab() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Waits until a HomeworkListFragment has a view whose list adapter has at least one row, then
     * returns that list. It returns null only if no HomeworkListFragment is present.
     */
    private static ListView homeworkList(Fragment main) {
        ServerRule.await(() -> {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (f instanceof HomeworkListFragment && f.getView() != null) {
                    ListView list = f.getView().findViewById(R.id.dfv_fresh_list_view);
                    return list.getAdapter() != null && list.getAdapter().getCount() > 0;
                }
            }
            return false;
        });
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeworkListFragment) {
                return f.getView().findViewById(R.id.dfv_fresh_list_view);
            }
        }
        return null;
    }

    @Test
    public void moduleOpensTheOldCentreWithTheTeachersHomework() throws Exception {
        server.reply(AUTH, authority(false, true));
        server.reply(HW + "getTeacherInitInfo", ok("{\"isCustomKQDX\":false,\"isAdapteCustomOn\":false}"));
        // Two types are offered: after-class homework with subject 01 and daily practice with
        // subject 02.
        server.reply(HW + "getTeaHomeworkInfo", ok("[{\"type\":\"after\",\"name\":\"课后作业\",\"subjects\":[{\"code\":\"01\",\"name\":\"语文\"}]},"
                + "{\"type\":\"daily\",\"name\":\"每日练\",\"subjects\":[{\"code\":\"02\",\"name\":\"数学\"}]}]"));
        server.reply(HW + "getHomeworkList", ok("{\"hmList\":{\"totalCount\":1,\"list\":[{\"homework\":{\"id\":\"h1\",\"name\":\"作业1\","
                + "\"homeworkType\":\"after\",\"openAnswerWay\":\"manualOpen\"},\"classid\":\"c1\",\"className\":\"1班\",\"undoStudentsCount\":2}]}}"));

        // openModule reports true when it starts the module, here from the main screen that login
        // returns.
        assertTrue(PlugActivator.getInstance().openModule(login(server), "m_zyzx", "zyzx_home"));
        HomeworkMainActivity activity = startNext(HomeworkMainActivity.class);
        Fragment control = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(control instanceof ControlHomeworkFragment);
        Fragment main = child(control);
        assertTrue(main instanceof HomeworkMainFragment);
        // The token tk1 comes from the LOGIN account and goes with the authority request.
        assertEquals("tk1", server.request("commonapp/getAuthority").params.get("token"));

        // the daily practice is chosen before the first type
        ServerRule.await(() -> text(main.getView(), R.id.txt_homework_type).equals("每日练"));
        // Index 2 of getCompoundDrawables is the right-hand drawable, the arrow. It is present
        // here with two types and absent in the one-type test below.
        assertTrue("no drop-down arrow", ((TextView) main.getView().findViewById(R.id.txt_homework_type)).getCompoundDrawables()[2] != null);
        ListView list = homeworkList(main);
        Map<String, String> params = server.request("teaapp/getHomeworkList").params;
        // The list request uses the daily type and its only subject, 02, asks for unfinished
        // homework, and carries the login token.
        assertTrue(String.valueOf(params), "02".equals(params.get("subjectCode")) && "daily".equals(params.get("homeworkType"))
                && "false".equals(params.get("hasEnded")) && "tk1".equals(params.get("token")));
        assertEquals(1, list.getAdapter().getCount());
        // The row is built fresh from the adapter, so its texts can be read and it can be clicked
        // without depending on what the list has laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("作业1", text(row, R.id.tv_exam_name));
        assertEquals("1班", text(row, R.id.tv_class_name));
        // the tabs and the list take the screen, with no empty band above them
        View root = ShellLogin.layout(main.getView().getRootView());
        int[] tab = new int[2];
        main.getView().findViewById(R.id.tv_unend).getLocationInWindow(tab);
        // The tab row must sit within the top quarter of the window, and the pager below it must
        // be taller than two thirds of the window.
        assertTrue("未结束 at y=" + tab[1], tab[1] < root.getHeight() / 4);
        assertTrue(main.getView().findViewById(R.id.vp_sub_content).getHeight() > root.getHeight() * 2 / 3);
        // the type chooser marks the type shown
        View types = ShellLogin.choose(main.getView().findViewById(R.id.txt_homework_type));
        ShellLogin.awaitText(types, "每日练");
        // Row 1 of the chooser is daily practice, the second type, and its name must carry the
        // highlight colour because it is the type shown.
        TextView daily = ((ListView) types.findViewById(R.id.list_view)).getChildAt(1).findViewById(R.id.tv_type_name);
        assertEquals(main.getResources().getColor(R.color.color_3fc1c6), daily.getCurrentTextColor());
        // Tapping the already shown type closes the chooser before the homework row is used.
        ShellLogin.tapShown(daily);

        // an after-class homework without subjective questions opens the check screen
        row.performClick();
        CheckHomeworkActivity check = startNext(CheckHomeworkActivity.class);
        assertEquals("h1", check.getIntent().getStringExtra("homeworkId"));
        assertEquals("c1", check.getIntent().getStringExtra("classId"));

        // 公布答案 there sets the centre back to the first type, after which 每日练 can be chosen again
        server.reply(HW + "updateAnswerState", ok("{}"));
        check.findViewById(R.id.btn_open_answer).performClick();
        ShellLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Once the answers are published, the centre goes back to its first type, 课后作业.
        ServerRule.await(() -> text(main.getView(), R.id.txt_homework_type).equals("课后作业"));
        ShellLogin.choose(main.getView().findViewById(R.id.txt_homework_type), "每日练");
        // Choosing daily practice again must both change the label and send a new list request for
        // the daily type.
        ServerRule.await(() -> text(main.getView(), R.id.txt_homework_type).equals("每日练")
                && "daily".equals(server.request("teaapp/getHomeworkList").params.get("homeworkType")));
    }

    @Test
    public void authorityChoosesTheNewOrOldListOrNone() throws Exception {
        login(server);
        server.reply(AUTH, authority(true, false));
        // Each tab() call creates a new fragment that sends its own authority request, so the
        // reply registered just before it decides the result. The new list is chosen whenever
        // newHomeworkCenter is true, whatever the old flag says.
        assertTrue(child(tab()) instanceof HomeworkListFragment2);

        server.reply(AUTH, authority(true, true));
        assertTrue(child(tab()) instanceof HomeworkListFragment2);

        server.reply(AUTH, authority(false, false));
        ControlHomeworkFragment none = tab();
        // The test waits for the load view to be hidden before checking that fl_content is empty;
        // checking earlier would pass before the reply was even handled.
        ServerRule.await(() -> none.getView().findViewById(R.id.lsw_loadState).getVisibility() == View.GONE);
        assertNull(none.getChildFragmentManager().findFragmentById(R.id.fl_content));

        // a reply that is not code 200 is the failure state
        server.reply(AUTH, "{\"code\":500,\"msg\":\"err\"}");
        ControlHomeworkFragment failed = tab();
        ServerRule.await(() -> text(failed.getView(), R.id.tv_errorMsg).equals(failed.getString(R.string.teac_load_state_serve_error))
                && failed.getView().findViewById(R.id.lsw_loadState).getVisibility() == View.VISIBLE);
        assertNull(failed.getChildFragmentManager().findFragmentById(R.id.fl_content));
    }

    @Test
    public void typesFailOrEmptyShowTheCodesPrompt() throws Exception {
        server.reply(AUTH, authority(false, true));
        server.reply(HW + "getTeacherInitInfo", ok("{}"));
        server.reply(HW + "getTeaHomeworkInfo", fail(500, "err"));
        login(server);
        Fragment main = child(tab());
        // The test waits for the types request so that the prompt check follows the failed reply,
        // not the initial state.
        ServerRule.await(() -> server.request("teaapp/getTeaHomeworkInfo") != null);
        ShellLogin.awaitText(main.getView(), main.getString(R.string.res_element_cloudtoolnet_fail));

        server.reply(HW + "getTeaHomeworkInfo", ok("[]"));
        // With an empty type list the prompt says there is no homework, and the type tabs are
        // hidden.
        Fragment empty = child(tab());
        ServerRule.await(() -> text(empty.getView(), R.id.prompt_text).equals(empty.getString(R.string.all_no_homework)));
        assertEquals(View.GONE, empty.getView().findViewById(R.id.pst_tab).getVisibility());
    }

    @Test
    public void anEmptyListShowsTheCodesPromptAskedForOncePerPage() throws Exception {
        server.reply(AUTH, authority(false, true));
        server.reply(HW + "getTeacherInitInfo", ok("{}"));
        server.reply(HW + "getTeaHomeworkInfo", ok("[{\"type\":\"after\",\"name\":\"课后作业\",\"subjects\":[{\"code\":\"01\",\"name\":\"语文\"}]}]"));
        server.reply(HW + "getHomeworkList", ok("{\"hmList\":{\"totalCount\":0,\"list\":[]}}"));
        login(server);
        Fragment main = child(tab());
        ShellLogin.awaitText(main.getView(), "此学科当前无进行中的作业，快去布置吧");
        // With a single type there is no right-hand arrow on the type label.
        assertNull(((TextView) main.getView().findViewById(R.id.txt_homework_type)).getCompoundDrawables()[2]);
        ShellLogin.settle();
        // After settle, the list endpoint must have been asked exactly once across the whole test,
        // so an empty page does not trigger a reload.
        assertEquals(1, StubServer.requests().stream().filter(r -> r.path.contains("getHomeworkList")).count());
    }

    @Test
    public void teacherInfoIsKeptForTheNextOpen() throws Exception {
        server.reply(AUTH, authority(false, true));
        server.reply(HW + "getTeacherInitInfo", ok("{\"isCustomKQDX\":true,\"isAdapteCustomOn\":false}"));
        server.reply(HW + "getTeaHomeworkInfo", ok("[]"));
        // Logs in with the default account but with its user id changed to u3. Teacher info says
        // isCustomKQDX true, which hides the arrange button.
        ShellLogin.logIn(server, HomeworkTests.LOGIN.replace("\"u1\"", "\"u3\""));
        Fragment first = child(tab());
        ServerRule.await(() -> first.getView().findViewById(R.id.btn_arrange_homework).getVisibility() == View.GONE);
        // an open arc menu closes on a touch on the work area below it
        XCArcMenuView arc = first.getView().findViewById(R.id.arcmenu);
        // The arc menu's first child is the view that opens it.
        arc.getChildAt(0).performClick();
        assertTrue(arc.isOpen());
        View work = ShellLogin.layout(first.getView());
        // The touch is in the middle, three quarters of the way down the laid-out work area.
        ShellLogin.touch(work, work.getWidth() / 2, work.getHeight() * 3 / 4);
        assertFalse(arc.isOpen());

        // opened again the same day with the server failing: the kept info still picks the arc menu
        server.reply(HW + "getTeacherInitInfo", fail(500, "教师信息失败"));
        Fragment second = child(tab());
        ServerRule.await(() -> server.request("teaapp/getTeaHomeworkInfo") != null);
        // The test waits for the types request and then settles, so the failed teacher-info reply
        // has been fully handled before the checks.
        ShellLogin.settle();
        assertEquals(View.GONE, second.getView().findViewById(R.id.btn_arrange_homework).getVisibility());
        assertEquals(View.VISIBLE, second.getView().findViewById(R.id.arcmenu).getVisibility());
        // The failure message must not be shown as a toast.
        assertTrue(!"教师信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void arrangingNeedsATaughtClass() throws Exception {
        server.reply(AUTH, authority(false, true));
        server.reply(HW + "getTeacherInitInfo", ok("{\"isCustomKQDX\":false,\"isAdapteCustomOn\":false}"));
        server.reply(HW + "getTeaHomeworkInfo", ok("[]"));
        // a head teacher whose classes have no subjects teaches none
        ShellLogin.logIn(server, "{\"user\":{\"id\":\"u2\",\"token\":\"tk2\",\"roles\":[\"headteacher\"],\"userInfo\":{\"loginName\":\"t001\"}},\"classList\":[{\"id\":\"c1\",\"name\":\"1班\"}]}");
        Fragment main = child(tab());
        View arrange = main.getView().findViewById(R.id.btn_arrange_homework);
        ServerRule.await(() -> arrange.getVisibility() == View.VISIBLE
                && text(main.getView(), R.id.prompt_text).equals(main.getString(R.string.all_no_homework)));
        arrange.performClick();
        assertEquals(main.getString(R.string.str_notteaching), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productLinksOpenTheirModule() throws Exception {
        Activity app = login(server);
        PlugActivator plugs = PlugActivator.getInstance();
        // One openProduct overload takes a single JSON string whose productParams is itself
        // escaped JSON. The other takes the tag and the params separately.
        assertTrue(plugs.openProduct(app, "{\"productTag\":\"m_zyzx\",\"productParams\":\"{\\\"module\\\":\\\"zyzx_home\\\"}\"}"));
        assertEquals(HomeworkMainActivity.class.getName(), ShellLogin.nextStarted());
        // The module midHwGroup_entry opens the group screen.
        plugs.openProduct(app, "m_zyzx", "{\"module\":\"midHwGroup_entry\"}");
        assertEquals(MyGroupActivity.class.getName(), ShellLogin.nextStarted());
        // the knowledge map is for tablets: a phone is told so and opens nothing
        plugs.openProduct(app, "m_zyzx", "{\"module\":\"knowledgemap\"}");
        assertEquals("请使用Pad或者电脑进行查看", ShadowToast.getTextOfLatestToast());
        // Besides the toast, no activity may have been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
