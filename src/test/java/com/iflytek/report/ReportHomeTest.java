/*
 * Checks how the report tab picks its home page from the user's module right, and how the class
 * report lists a class's exams. ReportTests.showModule builds the fragment the report plugin hook
 * gives for a module key. That container asks userModuleRight and puts one child fragment into
 * R.id.fragment_container, and child() waits for it. The class report then loads the managed
 * classes and, for the chosen class and subject, its exam list. Each exam row opens a popup of
 * report variants. The failure tests check the prompt or toast shown when each call fails or
 * returns nothing.
 */
package com.iflytek.report;

import static com.iflytek.report.ReportTests.EDU;
import static com.iflytek.report.ReportTests.PCI;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.iflytek.report.ui.fragments.AccurateReportFragment;
import com.iflytek.report.ui.fragments.ClassReportFragment;
import com.iflytek.report.ui.fragments.ReportContainerFragment;
import com.iflytek.report.ui.fragments.ReportListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

/** The report tab asks which report home applies; the class report lists a class's exams. */
@RunWith(RobolectricTestRunner.class)
public class ReportHomeTest {

    /**
     * Template of a custom report rule; its only capital "R" is in the rule name, so replacing "R"
     * with "A" or "B" gives two rules that differ only in name, "A规则" and "B规则".
     */
    private static final String RULE = "{\"ruleName\":\"R规则\",\"classList\":[{\"classId\":\"c1\",\"className\":\"1班\"}]}";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Waits until the container has committed its child, which it does once the module-right reply
     * has been handled, then returns that child.
     */
    private Fragment child(Fragment container) {
        ServerRule.await(() -> container.getChildFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return container.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void tabShowsClassReportWithTheClassExams() throws Exception {
        // Like "other" in moduleRightChoosesTheReportHome, this module id leads to the class
        // report.
        server.reply(PCI + "userModuleRight", ok("{\"modleId\":\"zx_xqbk\"}"));
        // Two classes with one subject each: c1 with 02 and c2 with 03; the first class is
        // selected at the start, as the first classReportList request with classId=c1 shows.
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[{\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
                + "\"clazz\":[{\"id\":\"c1\",\"name\":\"1班\",\"subjects\":[{\"code\":\"02\",\"name\":\"数学\",\"topicSetId\":\"ts1\"}]},"
                + "{\"id\":\"c2\",\"name\":\"2班\",\"subjects\":[{\"code\":\"03\",\"name\":\"英语\",\"topicSetId\":\"ts2\"}]}]}]"));
        // One exam that carries the two rules built from RULE, which later fill its report menu.
        server.reply(EDU + "apparchive/class/classReportList", ok("{\"classExamArchiveList\":{\"totalCount\":1,\"list\":[{\"examId\":\"e1\","
                + "\"examName\":\"期中考试\",\"examDateTime\":\"1700000000000\",\"classId\":\"c1\",\"className\":\"1班\",\"subjectCode\":\"02\","
                + "\"subjectName\":\"数学\",\"topicSetId\":\"ts1\",\"customRuleList\":[" + RULE.replace("R", "A") + "," + RULE.replace("R", "B") + "]}]}}"));

        ReportTests.login(server);
        Fragment home = ReportTests.showModule("ksbg_home");
        assertTrue(home instanceof ReportContainerFragment);
        Fragment classReport = child(home);
        // The module right is asked for the user id u1 from the shared login reply.
        ReportTests.sent(server.request("phaseCondition/userModuleRight"), "userId=u1");
        assertTrue(classReport instanceof ClassReportFragment);

        ListView list = classReport.getView().findViewById(R.id.list_exam);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The exam list is paged from 1, and the first request uses the first class and its
        // subject.
        ReportTests.sent(server.request("class/classReportList"), "classId=c1", "subjectCode=02", "pageIndex=1");
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("期中考试", ShellLogin.text(row, R.id.exam_name));

        // a finger on the class chooser opens it; another class reloads the exams of its subject
        ShellLogin.choose(classReport.getView().findViewById(R.id.sp_popup), "2班", "英语");
        // The first request had c1, so waiting for classId=c2 is what tells the reload apart from
        // it.
        ServerRule.await(() -> "c2".equals(server.request("class/classReportList").params.get("classId")));
        // The reload uses the new class's own subject code, 03, not the previous 02.
        ReportTests.sent(server.request("class/classReportList"), "subjectCode=03", "pageIndex=1");
        // Lets the reload finish before the row taken from the first load is clicked at position
        // 0.
        ShellLogin.settle();

        // an exam with two custom report rules offers the default report and one per rule
        list.performItemClick(row, 0, 0);
        // The variant menu is a popup window; each item is created and bound by hand to read its
        // label without relying on a layout pass of the popup.
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        String shown = "";
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = menu.getAdapter().createViewHolder(menu, 0);
            menu.getAdapter().bindViewHolder(holder, i);
            shown += ShellLogin.text(holder.itemView, R.id.report_name_tv) + "|";
        }
        // One default entry and then one entry per rule in list order, so two rules give three
        // entries.
        assertEquals("默认报告|A规则|B规则|", shown);
    }

    @Test
    public void moduleRightChoosesTheReportHome() throws Exception {
        // The reply is changed before each showModule, so each new container reads a different
        // right: "zx_dj_ceyanbg" gives the report list, "zx_dj_jzjx" the accurate report and any
        // other id the class report.
        ReportTests.login(server);
        server.reply(PCI + "userModuleRight", ok("{\"modleId\":\"zx_dj_ceyanbg\"}"));
        assertTrue(child(ReportTests.showModule("")) instanceof ReportListFragment);

        server.reply(PCI + "userModuleRight", ok("{\"modleId\":\"zx_dj_jzjx\"}"));
        assertTrue(child(ReportTests.showModule("ksbg_home")) instanceof AccurateReportFragment);

        server.reply(PCI + "userModuleRight", ok("{\"modleId\":\"other\"}"));
        assertTrue(child(ReportTests.showModule("ksbg_home")) instanceof ClassReportFragment);
    }

    @Test
    public void classReportPromptsForNoClassNoSubjectAndFailedList() throws Exception {
        ReportTests.login(server);
        server.reply(PCI + "userModuleRight", ok("{\"modleId\":\"zx_xqbk\"}"));
        // No managed classes: the class report shows the not-bound prompt instead of a list.
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[]"));
        Fragment none = child(ReportTests.showModule("ksbg_home"));
        ServerRule.await(() -> none.getString(R.string.report_not_bind_class_prompt_str).equals(ShellLogin.text(none.getView(), R.id.prompt_text)));

        // A class with an empty subject list gives a toast, and the prompt says nothing has been
        // made.
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[{\"gradeCode\":\"07\",\"clazz\":[{\"id\":\"c1\",\"name\":\"1班\",\"subjects\":[]}]}]"));
        Fragment noSubject = child(ReportTests.showModule("ksbg_home"));
        ServerRule.await(() -> noSubject.getString(R.string.report_subject_update_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noSubject.getString(R.string.report_not_make__prompt_str), ShellLogin.text(noSubject.getView(), R.id.prompt_text));

        // This class has a subject without a topicSetId, and its exam list is still requested; the
        // 500 reply then shows the disconnected toast.
        server.reply(EDU + "appteacher/home/getManageClazz/v2", ok("[{\"gradeCode\":\"07\",\"clazz\":[{\"id\":\"c9\",\"name\":\"9班\","
                + "\"subjects\":[{\"code\":\"02\",\"name\":\"数学\"}]}]}]"));
        server.reply(EDU + "apparchive/class/classReportList", fail(500, "err"));
        Fragment failed = child(ReportTests.showModule("ksbg_home"));
        ServerRule.await(() -> failed.getString(R.string.str_disconnected).equals(ShadowToast.getTextOfLatestToast()));
        // The failed request still carried the only class, c9.
        ReportTests.sent(server.request("class/classReportList"), "classId=c9");
    }

    @Test
    public void failedModuleRightShowsNetworkError() throws Exception {
        server.reply(PCI + "userModuleRight", fail(500, "err"));
        ReportTests.login(server);
        Fragment home = ReportTests.showModule("ksbg_home");
        // Waits for the call itself first, so the prompt check runs only after the failed reply
        // could arrive.
        ServerRule.await(() -> server.request("phaseCondition/userModuleRight") != null);
        ServerRule.await(() -> ShellLogin.text(home.getView(), R.id.prompt_text).equals(
                home.getString(R.string.exception_network_error)));
        // On failure no child fragment is placed at all.
        assertEquals(null, home.getChildFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
