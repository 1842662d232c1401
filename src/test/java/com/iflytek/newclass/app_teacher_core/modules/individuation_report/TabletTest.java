/*
 * Runs on a 1280×800dp landscape configuration, where the app takes the device for a tablet. On
 * that configuration, personalised homework (type code 5) opens its class report, students open
 * their own report, and the assign flow leads to a web page. tabletList loads a list with one such
 * homework over two classes and first asserts the tablet check. marked() is used for the
 * selected-tab bars and red dots. S prefixes each report endpoint stubbed here.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.choose;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tap;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.homework;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.host;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.list;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.listWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.rowWith;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.SelectAssignHomeworkTypeActivity;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.StuNavAdapter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.StuReportAdapter2;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.StuSituationAdapter;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ServerRule;

/** On a tablet (the program's start tells it) personalised homework opens its report and its assigning page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabletTest {

    static final String S = "homework-api.example/homework_middle_service/homeworkReportService/";

    @Rule
    public ServerRule server = new ServerRule();

    private RecyclerView tabletList(int tab) throws Exception {
        // The stock homework JSON is edited at its closing }]} to add class c2 to its class list.
        // The report's class spinner switches to that class later.
        RecyclerView list = listWith(server, tab, homework("e", "5", true).replace("}]}", "},{\"id\":\"c2\",\"name\":\"七年级2班\"}]}"));
        // Every test depends on this check, so a change in the tablet rule fails here first.
        assertTrue(OSUtils.isTabletDevice(host()));
        return list;
    }

    /** A marker the code shows: on screen, with a size and a colour. */
    private static boolean marked(View marker) {
        // Each condition catches a different kind of absent marker: hidden, laid out with zero
        // size, or drawn with no background.
        return marker.isShown() && marker.getWidth() > 0 && marker.getHeight() > 0 && marker.getBackground() != null;
    }

    @Test
    public void personalisedReportListsTheStudents() throws Exception {
        // One chapter with one section, 加法, plus arrangeParams holding currentPoints as a JSON
        // string.
        server.reply(S + "getTeaAdaptiveKnowledgeMastery", ok("{\"arrangeParams\":{\"currentPoints\":\"[{}]\"},"
                + "\"unitChapterMasteries\":[{\"chapterMastryDetail\":[{\"name\":\"第一章\","
                + "\"setction\":[{\"anchorName\":\"加法\",\"anchorMastryRate\":0.6,\"progressRate\":0.5,\"weakStuCount\":2}]}]}]}"));
        // One student, s1, who has handed in.
        server.reply(S + "getTeaAdaptiveReport", ok("{\"studentCount\":2,"
                + "\"stuList\":[{\"stuId\":\"s1\",\"stuName\":\"张三\",\"stuHwId\":\"sh1\",\"isSubmit\":true,\"scoreRate\":0.5,"
                + "\"answerCount\":3,\"costTime\":60,\"submitDate\":1700000000000}]}"));
        // Clicking the type-5 row of tab 3 opens the personalised class report, not the
        // tablet-only toast.
        row(tabletList(3), 0).findViewById(R.id.sl_content).performClick();
        IndividuationReportActivity report = startNext(IndividuationReportActivity.class);
        View screen = report.getWindow().getDecorView();
        await(() -> texts(screen).contains("张三"));
        String sent = params(server, "getTeaAdaptiveReport");
        // The report is requested for the homework and for the first class, c1.
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1"));
        // the chosen tab is marked, the mastery tab has a red dot while its weak points are unseen,
        // and a handed-in student's submit time has its open arrow
        ViewGroup tabs = report.findViewById(R.id.navigator);
        // Only the first tab's select bar is marked.
        assertTrue(marked(tabs.getChildAt(0).findViewById(R.id.v_select)) && !tabs.getChildAt(1).findViewById(R.id.v_select).isShown());
        // The red dot is awaited because it appears only once the mastery data has arrived.
        await(() -> marked(tabs.getChildAt(2).findViewById(R.id.v_red_dot)));
        assertTrue(!tabs.getChildAt(0).findViewById(R.id.v_red_dot).isShown());
        // rowWith finds the situation-list row holding 张三, and cell 4 of that row is checked.
        ViewGroup cells = rowWith(list(screen, StuSituationAdapter.class), "张三").findViewById(R.id.rl_data_container);
        assertTrue(cells.getChildAt(4).findViewById(R.id.iv_arrow_to_right).getWidth() > 0);

        // the mastery tab shows each section's card
        tap(screen, "知识点掌握情况");
        // awaitText waits until the section card's name, 加法, is on screen.
        awaitText(screen, "加法");
        // The arrange button shows once a class's points have loaded.
        assertTrue(report.findViewById(R.id.tv_btn_jump_individual_report_arrange).isShown());
        // Opening the mastery tab moves the select bar to it and clears its red dot.
        assertTrue(marked(tabs.getChildAt(2).findViewById(R.id.v_select)) && !tabs.getChildAt(2).findViewById(R.id.v_red_dot).isShown());
        assertTrue(params(server, "getTeaAdaptiveKnowledgeMastery").contains("hwId=e"));

        // a class whose reply has no chapters empties the chapter pages
        server.reply(S + "getTeaAdaptiveKnowledgeMastery", ok("{\"unitChapterMasteries\":[]}"));
        // The empty reply was registered before the spinner change, so the request for c2 receives
        // no chapters.
        choose(report.findViewById(R.id.tea_spinner_class), "七年级2班");
        await(() -> params(server, "getTeaAdaptiveKnowledgeMastery").contains("classId=c2"));
        // The test waits until 加法 is gone, which shows the pages were emptied rather than left
        // stale.
        await(() -> !texts(screen).contains("加法"));
    }

    @Test
    public void failedMasteryShowsItsFailurePageAlone() throws Exception {
        // Only the mastery request fails, and the student list uses its default reply.
        server.reply(S + "getTeaAdaptiveKnowledgeMastery", fail(500));
        row(tabletList(3), 0).findViewById(R.id.sl_content).performClick();
        IndividuationReportActivity report = startNext(IndividuationReportActivity.class);
        tap(report.getWindow().getDecorView(), "知识点掌握情况");
        // First wait for the request, so that the progress check does not pass before loading has
        // even started.
        await(() -> server.request("getTeaAdaptiveKnowledgeMastery") != null);
        await(() -> !report.findViewById(R.id.arc_progress).isShown());
        // The load-state view takes the place of the progress arc.
        assertTrue(report.findViewById(R.id.lsw_loadState).isShown());
        // no 薄弱点巩固 without a loaded class's points
        assertTrue(!report.findViewById(R.id.tv_btn_jump_individual_report_arrange).isShown());
    }

    @Test
    public void studentReportShowsTheWeakPointsOrTheServersMessage() throws Exception {
        // One handed-in student, whose stuHwId sh1 is passed on to the student report request.
        server.reply(S + "getTeaAdaptiveReport", ok("{\"studentCount\":1,\"stuList\":[{\"stuId\":\"s1\",\"stuName\":\"张三\","
                + "\"stuHwId\":\"sh1\",\"isSubmit\":true,\"scoreRate\":0.5,\"answerCount\":3,\"costTime\":60,\"submitDate\":1700000000000}]}"));
        // One answer-card entry with a resource, and one point whose mastery rose from 0.2 to 0.6.
        server.reply(S + "getStuAnchorPointReport", ok("{\"accuracy\":0.5,\"answerCard\":[{\"sort\":1,\"resultType\":1,\"isResource\":true}],\"anchorPointMasteryDetail\":"
                + "[{\"anchorPointName\":\"加法\",\"beforeAnchorMastryRate\":0.2,\"anchorMastryRate\":0.6,\"anchorMastryFloatRate\":0.4,\"masteryImprove\":true}]}"));
        row(tabletList(3), 0).findViewById(R.id.sl_content).performClick();
        View screen = startNext(IndividuationReportActivity.class).getWindow().getDecorView();
        await(() -> texts(screen).contains("张三"));
        // Tapping the student's name opens that student's report.
        tap(screen, "张三");
        IRStudentReportActivity student = startNext(IRStudentReportActivity.class);
        awaitText(student.getWindow().getDecorView(), "加法");
        String shown = texts(student.getWindow().getDecorView());
        // The title is the student's name followed by 的作业报告.
        assertTrue(shown, shown.contains("张三的作业报告") && shown.contains("60%"));
        // The first entry in the student report's navigation is marked as chosen.
        assertTrue(marked(row(list(student.getWindow().getDecorView(), StuNavAdapter.class), 0).findViewById(R.id.v_select)));
        // an answer with a resource shows the attachment icon
        assertTrue(row(list(student.getWindow().getDecorView(), StuReportAdapter2.class), 1).findViewById(R.id.iv_attachment).getWidth() > 0);
        assertTrue(student.findViewById(R.id.iv_back).getWidth() > 0);
        student.findViewById(R.id.iv_back).performClick();
        // The back button finishes the student report.
        assertTrue(student.isFinishing());
        String sent = params(server, "getStuAnchorPointReport");
        // The request names the student, the student's homework and the homework.
        assertTrue(sent, sent.contains("stuId=s1") && sent.contains("stuHwId=sh1") && sent.contains("hwId=e"));

        // The failure is registered before the second tap, so the new student screen's request
        // receives it.
        server.reply(S + "getStuAnchorPointReport", fail(500));
        tap(screen, "张三");
        startNext(IRStudentReportActivity.class);
        // This screen toasts "err" for the failing reply, where the list screens show 未知错误.
        await(() -> "err".equals(toast()));
    }

    @Test
    public void personalisedHomeworkIsAssignedOnTheWebPage() throws Exception {
        // The saved phase and subject that the choosing screen sends with the types request.
        server.reply(C + "teaapp/getSelectedAssignHomeworkTypeFilters", ok("{\"phaseInfo\":{\"code\":\"03\",\"name\":\"初中\"},"
                + "\"subjectInfo\":{\"code\":\"02\",\"name\":\"数学\"}}"));
        // Only the personalised type is offered, so row 0 is code 5.
        server.reply(C + "teaapp/getAssignHomeworkTypes", ok("{\"homeworkTypeList\":[{\"code\":\"5\",\"name\":\"个性化练习\"}]}"));
        // The arrange button is reached from the list of tab 2.
        tabletList(2).getRootView().findViewById(R.id.rly_arrange_homework).performClick();
        SelectAssignHomeworkTypeActivity choose = startNext(SelectAssignHomeworkTypeActivity.class);
        RecyclerView types = ((EasyRecyclerView) choose.findViewById(R.id.rv_content)).getRecyclerView();
        await(() -> types.getAdapter().getItemCount() == 1);
        row(types, 0).findViewById(R.id.lly_show_content).performClick();
        // On a tablet, code 5 starts the web activity instead of the refusal toast seen on the
        // default configuration.
        HomeworkJsWebActivity web = startNext(HomeworkJsWebActivity.class);
        String url = web.getIntent().getStringExtra("KEY_URL");
        // The page URL carries the token, the saved phase and subject codes, and the logged-in
        // userId, u1.
        assertTrue(url, url.startsWith("http://h5.example/teacher/views/index.html#/personalize?") && url.contains("token=tk1")
                && url.contains("phaseCode=03") && url.contains("subjectCode=02") && url.contains("userId=u1"));
    }
}
