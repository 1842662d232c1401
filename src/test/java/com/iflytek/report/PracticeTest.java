/*
 * Robolectric tests that drive the practice screens against a stub server, from a subject's weak
 * points or common wrong questions, through templates and training options, to a paper preview and
 * its publishing. Each test registers canned replies under PCI plus an endpoint name, opens a
 * screen, clicks and types through it, then checks the toasts, dialogs and lists shown and the
 * parameters of the recorded requests. Most replies are registered before the screen that asks for
 * them is started. A reply registered again mid-test, as after a 3003 answer, changes what the
 * next call to that endpoint returns. setUp logs in and builds the ReportEntity every test
 * launches with.
 */
package com.iflytek.report;

import static com.iflytek.report.ReportTests.PCI;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.report.ui.activities.AddTemplateActivity;
import com.iflytek.report.ui.activities.ChoseRateActivity;
import com.iflytek.report.ui.activities.IntensiveTrainingActivity;
import com.iflytek.report.ui.activities.SubjectMatterActivity;
import com.iflytek.report.ui.activities.WeakPointActivity;
import com.iflytek.report.ui.activities.WorkAssignmentActivity;
import com.iflytek.report.ui.activities.WorkPreviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** Subject situation -> weak-point practice (templates), training from common errors -> preview and publish. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * The paper JSON's quotes are escaped so it can sit inside the quoted data string of an ok
     * reply. In Java source each \\\" becomes \" in the string, which the outer JSON reads as a
     * quote within data. It holds one section with one question, and its paperName is the title
     * the preview checks expect.
     */
    static final String PAPER = "{\\\"paperId\\\":\\\"p1\\\",\\\"paperName\\\":\\\"薄弱点专练\\\",\\\"paperBody\\\":[{\\\"title\\\":\\\"一、选择题\\\","
            + "\\\"categoryCode\\\":\\\"01\\\",\\\"categoryName\\\":\\\"选择题\\\",\\\"topicContent\\\":[{\\\"questionId\\\":\\\"q1\\\",\\\"score\\\":\\\"5\\\"}]}]}";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule with
     * its own replies and recorded requests.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Rebuilt before each test; the ids set here are the values the request checks look for
     * (classId=c1, subjectId=02, sectionId or phaseId=02, gradeId=07, timeId=halfYear).
     */
    private ReportEntity entity;

    @Before
    public void setUp() throws Exception {
        // Logs in against this test's server before the entity is built.
        ReportTests.login(server);
        entity = new ReportEntity().setClassId("c1").setSubjectId("02").setSectionId("02").setGradeId("07")
                .setTimeId("halfYear").setClassName("1班");
    }

    /**
     * Walks the whole weak-point path: knowledge point list, weak-point page, generated paper,
     * preview editing, then the assigning page.
     */
    @Test
    public void weakPointsToPracticePaper() throws Exception {
        server.reply(PCI + "getSectionList", ok("[{\"sectionId\":\"02\",\"sectionName\":\"初中\"}]"));
        server.reply(PCI + "userTeachInfo", ok("[{\"gradeId\":\"07\",\"gradeName\":\"七年级\",\"classes\":[{\"classId\":\"c1\",\"className\":\"1班\"}]}]"));
        // Two weak points are returned, so the goto button's label counts 2 and the later paper
        // request lists both k1 and k2.
        server.reply(PCI + "weakSpot", ok("[{\"knowledgeId\":\"k1\",\"knowledgeName\":\"方程\",\"classRate\":\"0.5\"},"
                + "{\"knowledgeId\":\"k2\",\"knowledgeName\":\"函数\",\"classRate\":\"0.6\"}]"));
        // One history template with a single category, enough for the generate button to become
        // usable.
        server.reply(PCI + "templateDetail", ok("{\"historyDetail\":[{\"templateId\":\"tp1\",\"templateDetail\":[{\"categoryCode\":\"01\","
                + "\"categoryName\":\"选择题\",\"categoryCount\":5}]}],\"categoryTemplate\":[{\"categoryCode\":\"01\",\"categoryName\":\"选择题\"}]}"));
        // A code of 200 carries the paper itself as the data string.
        server.reply(PCI + "weakProductHomework", ok("{\"code\":200,\"data\":\"" + PAPER + "\"}"));

        SubjectMatterActivity.start(ReportTests.screen(), entity);
        SubjectMatterActivity subject = ShellLogin.startNext(SubjectMatterActivity.class);
        Fragment points = ReportTests.fragment(subject.getSupportFragmentManager(), com.iflytek.report.ui.fragments.KnowledgePointDetailFragment.class);
        TextView go = points.getView().findViewById(R.id.goto_btn);
        // Loading is asynchronous, so the test polls until the button label reflects the two
        // points from the weakSpot reply.
        ServerRule.await(() -> "针对2个知识点进行薄弱点专练".equals(go.getText().toString()));
        // The first weakSpot request carries the entity's class, subject, section and its halfYear
        // period.
        ReportTests.sent(server.request("phaseCondition/weakSpot"), "classId=c1", "subjectId=02", "timeId=halfYear", "sectionId=02");
        ReportTests.sent(server.request("phaseCondition/getSectionList"), "classId=c1", "subjectId=02");
        RecyclerView list = points.getView().findViewById(R.id.recycler_view);
        assertEquals("方程", ShellLogin.text(ReportTests.row(list, 0), R.id.tv_point_name));
        // the period tabs: 近一周 asks for the week's points
        ShellLogin.tap(points.getView(), "近一周");
        // Polls the recorded weakSpot request until its params show timeId=week after the tab tap.
        ServerRule.await(() -> String.valueOf(server.request("phaseCondition/weakSpot").params).contains("timeId=week"));

        go.performClick();
        WeakPointActivity weak = ShellLogin.startNext(WeakPointActivity.class);
        View page = weak.getSupportFragmentManager().getFragments().get(0).getView();
        View generate = page.findViewById(R.id.generate_btn);
        // Waits for the generate button to become enabled before checking that the templateDetail
        // request went out.
        ServerRule.await(generate::isEnabled);
        ReportTests.sent(server.request("phaseCondition/templateDetail"), "classId=c1", "subjectId=02");
        android.view.ViewGroup chips = page.findViewById(R.id.point_flow_layout);
        // The first chip shows the first point from the list, as passed along from the knowledge
        // page.
        assertEquals("方程", ((TextView) chips.getChildAt(0)).getText().toString());

        generate.performClick();
        WorkPreviewActivity preview = ShellLogin.startNext(WorkPreviewActivity.class);
        // knowledges holds both ids, so every point from the knowledge page reaches the paper
        // request.
        ReportTests.sent(server.request("phaseCondition/weakProductHomework"), "gradeId=07", "subjectId=02", "knowledges=[\"k1\",\"k2\"]");
        assertEquals("薄弱点专练", ShellLogin.text(preview.getWindow().getDecorView(), R.id.tv_title));
        // PAPER holds one section with one question, and the preview list shows one item.
        assertEquals(1, ((RecyclerView) preview.findViewById(R.id.preview_recycle)).getAdapter().getItemCount());
        // 编辑 turns to 完成 and hides 布置 until done; 布置 opens the assigning page
        View shown = preview.getWindow().getDecorView();
        ShellLogin.tap(shown, "编辑");
        // texts joins the visible labels with "|", so "完成|" matches the whole label; the joined
        // text is also the failure message.
        assertTrue(ShellLogin.texts(shown), ShellLogin.texts(shown).contains("完成|") && !ShellLogin.texts(shown).contains("布置"));
        ShellLogin.tap(shown, "完成");
        ShellLogin.tap(shown, "布置");
        // The assign button opens the assigning page; startNext fails the test if it is not the
        // activity that comes next.
        ShellLogin.startNext(WorkAssignmentActivity.class);
    }

    /**
     * A failed paper request shows a toast instead of opening the preview.
     */
    @Test
    public void failedPaperShowsPrompt() throws Exception {
        // A template with an empty detail list still lets the generate button enable.
        server.reply(PCI + "templateDetail", ok("{\"historyDetail\":[{\"templateId\":\"tp1\",\"templateDetail\":[]}]}"));
        server.reply(PCI + "weakProductHomework", fail(500, "err"));
        View generate = openWeakPoints().findViewById(R.id.generate_btn);
        ServerRule.await(generate::isEnabled);
        generate.performClick();
        ServerRule.await(() -> "试卷生成失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A 3003 answer is treated as a count of found questions that the teacher must confirm before
     * the paper is made.
     */
    @Test
    public void weakPointConfirmAsksPaperOfQuestionsFound() throws Exception {
        server.reply(PCI + "templateDetail", ok("{\"historyDetail\":[{\"templateId\":\"tp1\",\"templateDetail\":[]}]}"));
        // The 3003 data is a JSON array string of two ids, which is where the 2 in the dialog text
        // comes from.
        server.reply(PCI + "weakProductHomework", ok("{\"code\":3003,\"data\":\"[\\\"q1\\\",\\\"q2\\\"]\"}"));
        View generate = openWeakPoints().findViewById(R.id.generate_btn);
        ServerRule.await(generate::isEnabled);
        generate.performClick();
        ServerRule.await(() -> ShellLogin.dialogTexts().contains("此模板下找到2题，是否继续生成？"));
        // The reply is swapped before the confirm, so the second paper request gets the full paper
        // and the preview opens.
        server.reply(PCI + "weakProductHomework", ok("{\"code\":200,\"data\":\"" + PAPER + "\"}"));
        ShellLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ShellLogin.startNext(WorkPreviewActivity.class);
        // The confirmed request carries flag=1 and the question ids taken from the 3003 data.
        ReportTests.sent(server.request("phaseCondition/weakProductHomework"), "flag=1", "questionList=[\"q1\",\"q2\"]");
    }

    /** The weak-point page the knowledge page opens with one point. */
    private WeakPointActivity openWeakPoints() {
        // Builds a single point, k1, so the weak-point page shows one chip and one knowledge id.
        java.util.ArrayList<com.iflytek.report.model.entity.KnowledgeEntity> points = new java.util.ArrayList<>();
        com.iflytek.report.model.entity.KnowledgeEntity point = new com.iflytek.report.model.entity.KnowledgeEntity();
        point.setKnowledgeId("k1");
        point.setKnowledgeName("方程");
        points.add(point);
        // Launches straight onto the weak-point page with the shared entity, skipping the subject
        // and knowledge screens.
        WeakPointActivity.launch(ReportTests.screen(), entity, points);
        return ShellLogin.startNext(WeakPointActivity.class);
    }

    /**
     * Covers adding and deleting templates in the phone layout, then adding a template and
     * choosing training options in the pad layout.
     */
    @Test
    public void templateAddedOnPhoneAndOnPad() throws Exception {
        // Two categories, 01 and 02, give the add screen two count rows; the single history
        // template gives one list row.
        server.reply(PCI + "templateDetail", ok("{\"historyDetail\":[{\"templateId\":\"tp1\",\"templateDetail\":[]}],\"categoryTemplate\":"
                + "[{\"categoryCode\":\"01\",\"categoryName\":\"选择题\"},{\"categoryCode\":\"02\",\"categoryName\":\"填空题\"}]}"));
        // The created template's id comes back as a bare JSON string.
        server.reply(PCI + "templateOperation", ok("\"tp2\""));
        // phone: the add row opens the template screen; no count or over 100 in all is refused, a saved template joins the list
        WeakPointActivity weak = openWeakPoints();
        RecyclerView templates = weak.findViewById(R.id.recycler_template);
        // Two items are one template row plus the add row, which is row 1 here.
        ServerRule.await(() -> templates.getAdapter().getItemCount() == 2);
        ReportTests.sent(server.request("phaseCondition/templateDetail"), "classId=c1", "subjectId=02");
        ReportTests.row(templates, 1).findViewById(R.id.add_template_btn).performClick();
        AddTemplateActivity add = ShellLogin.startNext(AddTemplateActivity.class);
        // With every count still 0 the save is refused with a toast.
        add.findViewById(R.id.end_btn).performClick();
        assertEquals("请先设置题型数量", ShadowToast.getTextOfLatestToast());
        RecyclerView counts = add.findViewById(R.id.template_detail_recycle);
        // At count 0 the minus icon is dimmed to 0.5 while the plus icon stays at 1.0.
        assertEquals(0.5f, ReportTests.row(counts, 0).findViewById(R.id.img_minus).getAlpha(), 0f);
        assertEquals(1.0f, ReportTests.row(counts, 0).findViewById(R.id.img_add).getAlpha(), 0f);
        ((EditText) ReportTests.row(counts, 0).findViewById(R.id.edit_count)).setText("60");
        ((EditText) ReportTests.row(counts, 1).findViewById(R.id.edit_count)).setText("41");
        // 60 + 41 = 101 questions in all, over the limit of 100, so the save is refused.
        add.findViewById(R.id.end_btn).performClick();
        assertEquals("题目总数暂不支持超过100题哦，请做删减", ShadowToast.getTextOfLatestToast());
        ((EditText) ReportTests.row(counts, 1).findViewById(R.id.edit_count)).setText("0");
        ((EditText) ReportTests.row(counts, 0).findViewById(R.id.edit_count)).setText("3");
        // Counts of 3 and 0 give 3 in all, which is accepted, and the add screen finishes.
        add.findViewById(R.id.end_btn).performClick();
        ServerRule.await(add::isFinishing);
        // type=0 marks a create; phaseId carries the entity's section id.
        ReportTests.sent(server.request("phaseCondition/templateOperation"), "type=0", "classId=c1", "subjectId=02", "phaseId=02");
        String detail = server.request("phaseCondition/templateOperation").params.get("templateDetail");
        // The saved detail keeps category 01 with its count of 3.
        assertTrue(detail, detail.contains("\"categoryCode\":\"01\"") && detail.contains("\"categoryCount\":3"));
        // Robolectric does not pass the result back on its own, so the test hands the add screen's
        // result code and intent to the weak-point page.
        shadowOf(weak).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Three items: the older template, the new one and the add row.
        assertEquals(3, templates.getAdapter().getItemCount());
        assertTrue(weak.findViewById(R.id.generate_btn).isEnabled());
        // the unchecked older template is deleted on the server after a confirm, and leaves the list
        ReportTests.row(templates, 0).findViewById(R.id.template_state).performClick();
        ShellLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ServerRule.await(() -> templates.getAdapter().getItemCount() == 2);
        // type=1 marks the delete, sending tp1 with its empty detail.
        ReportTests.sent(server.request("phaseCondition/templateOperation"), "type=1", "templateId=tp1", "templateDetail=[]", "classId=c1");

        // pad: the add entry opens the dialog; a saved template joins the flow
        OSUtils.tabletState = 1;
        WeakPointActivity pad = openWeakPoints();
        android.view.ViewGroup flow = pad.findViewById(R.id.flow_template);
        // As on the phone, two children are the template plus the add entry.
        ServerRule.await(() -> flow.getChildCount() == 2);
        ShellLogin.tap(pad.getWindow().getDecorView(), "添加模板");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's confirm refuses a template with no counts, with the same toast as the phone
        // screen.
        ShellLogin.tap(dialog.getWindow().getDecorView(), "确定");
        assertEquals("请先设置题型数量", ShadowToast.getTextOfLatestToast());
        // the − and + icons show; − is dimmed at 0 and + at 100
        View row = ReportTests.row(dialog.findViewById(R.id.topic_recycler), 0);
        // Each call appends the minus and plus alphas as "minus,add|", building a trace of the
        // icon states.
        java.util.function.Supplier<String> icons = () -> row.findViewById(R.id.img_minus).getAlpha() + "," + row.findViewById(R.id.img_add).getAlpha() + "|";
        String alphas = icons.get();
        row.findViewById(R.id.btn_add).performClick();
        alphas += icons.get();
        ((EditText) row.findViewById(R.id.edit_count)).setText("100");
        alphas += icons.get();
        ((EditText) row.findViewById(R.id.edit_count)).setText("0");
        // Traced: at 0 "0.5,1.0", after one plus "1.0,1.0", at 100 "1.0,0.5", back at 0 "0.5,1.0".
        assertEquals("0.5,1.0|1.0,1.0|1.0,0.5|0.5,1.0|", alphas + icons.get());
        ((EditText) ReportTests.row(dialog.findViewById(R.id.topic_recycler), 0).findViewById(R.id.edit_count)).setText("2");
        // dialog_right saves the template with the count of 2 just typed.
        dialog.findViewById(R.id.dialog_right).performClick();
        ServerRule.await(() -> flow.getChildCount() == 3);
        assertTrue(server.request("phaseCondition/templateOperation").params.get("templateDetail").contains("\"categoryCount\":2"));
        assertTrue(pad.findViewById(R.id.generate_btn).isEnabled());

        // pad training: the extension count shows only in "redo + extend"
        IntensiveTrainingActivity.start(ReportTests.screen(), entity, new java.util.ArrayList<>(java.util.Arrays.asList("q1")));
        IntensiveTrainingActivity training = ShellLogin.startNext(IntensiveTrainingActivity.class);
        // The count box is found through the parent of btn_mode_two, so it is the one in that
        // mode's row.
        View count = ((View) training.findViewById(R.id.btn_mode_two).getParent()).findViewById(R.id.edit_count);
        assertTrue(!count.isShown());
        ShellLogin.tap(training.getWindow().getDecorView(), "错题重做+错题拓展");
        assertTrue(count.isShown());

        // pad smart tab: modes, orders and score ranges show their words, and the ones tapped go into the request
        ShellLogin.tap(training.getWindow().getDecorView(), "智能组题");
        View smart = ReportTests.fragment(training.getSupportFragmentManager(), com.iflytek.report.ui.fragments.PadIntelligenceFragment.class).getView();
        // The smart tab lists its two modes, two orders, four score ranges and the custom entry in
        // this order.
        assertTrue(ShellLogin.texts(smart), ShellLogin.texts(smart).contains("错题重做|错题拓展|从低到高排序|从高到低排序|0%~20%|20%~40%|40%~60%|60%~70%|自定义|"));
        ShellLogin.tap(smart, "错题拓展");
        ShellLogin.tap(smart, "从高到低排序");
        ShellLogin.tap(smart, "20%~40%");
        ShellLogin.tap(smart, "60%~70%");
        ShellLogin.tap(smart, "下一步");
        // The request goes out asynchronously, so the test waits until it is recorded.
        ServerRule.await(() -> server.request("phaseCondition/productHomeWork") != null);
        // Range labels are sent as fractions: "20%~40%" becomes "0.2~0.4" and "60%~70%" becomes
        // "0.6~0.7".
        ReportTests.sent(server.request("phaseCondition/productHomeWork"), "range=[\"0.2~0.4\",\"0.6~0.7\"]");
        detail = server.request("phaseCondition/productHomeWork").params.get("homeWorkDetail");
        // The test expects the two taps, 错题拓展 and 从高到低排序, to reach homeWorkDetail as model 1 and
        // sort 1.
        assertTrue(detail, detail.contains("\"model\":1") && detail.contains("\"sort\":1"));
    }

    /**
     * Picks a common wrong question, narrows the date range, then opens training from the pick and
     * chooses rates on the rate screen.
     */
    @Test
    public void commonErrorsOpenTrainingWithPicksAndChosenRates() throws Exception {
        server.reply(PCI + "getSectionList", ok("[{\"sectionId\":\"02\",\"sectionName\":\"初中\"}]"));
        // Two millisecond bounds for the halfYear period; the first classCommonWrong request sends
        // them as the day range in timeRange.
        server.reply(PCI + "timeMilliseconds", ok("{\"time\":\"halfYear\",\"millisecondsBefore\":1699963200000,\"millisecondsAfter\":1709985600000}"));
        // One wrong question whose rates are percent strings, so the list shows a single row.
        server.reply(PCI + "classCommonWrong", ok("{\"isPublish\":1,\"wrongDeatil\":[{\"questionId\":\"q1\",\"categoryName\":\"选择题\","
                + "\"classRate\":\"40%\",\"gradeRate\":\"50%\",\"sourceName\":\"期中\"}]}"));
        server.reply(PCI + "productHomeworkByType", ok("{\"code\":200,\"data\":\"" + PAPER + "\"}"));
        SubjectMatterActivity.start(ReportTests.screen(), entity);
        SubjectMatterActivity subject = ShellLogin.startNext(SubjectMatterActivity.class);
        ShellLogin.tap(subject.getWindow().getDecorView(), "班级共性错题");
        View page = ReportTests.fragment(subject.getSupportFragmentManager(), com.iflytek.report.ui.fragments.CommonProblemFragment.class).getView();
        RecyclerView problems = page.findViewById(R.id.recycler_view);
        ServerRule.await(() -> problems.getAdapter().getItemCount() == 1);
        // Besides the time range, the first request sends the default scoreRange of 0-0.6.
        ReportTests.sent(server.request("phaseCondition/classCommonWrong"), "classId=c1", "subjectId=02", "scoreRange=0-0.6", "timeRange=2023-11-14~2024-03-09");
        // 时间 opens the date range dialog: the first day tapped starts the range, the second ends it and the list reloads in it
        ShellLogin.tap(page, "时间");
        android.app.Dialog range = ShadowDialog.getLatestDialog();
        assertTrue(range instanceof com.iflytek.report.ui.widget.calenderView.TimerDialog && range.isShowing());
        // The first day tapped starts the range and the second ends it.
        ReportTests.tapRange(range, "2024-03-03", "2024-03-08");
        // Waits until the dialog has closed and the list has been requested again with the new
        // range.
        ServerRule.await(() -> !range.isShowing() && "2024-03-03~2024-03-08".equals(server.request("phaseCondition/classCommonWrong").params.get("timeRange")));
        ShellLogin.settle();
        // Picking the one question makes the next button count 1 picked question.
        ReportTests.row(problems, 0).findViewById(R.id.add_topic).performClick();
        TextView next = page.findViewById(R.id.next_btn);
        assertEquals("自选1题，针对错题进行专项训练", next.getText().toString());

        next.performClick();
        IntensiveTrainingActivity training = ShellLogin.startNext(IntensiveTrainingActivity.class);
        View root = training.getWindow().getDecorView();
        ShellLogin.awaitText(root, "已选：1 题");
        training.findViewById(R.id.next_btn).performClick();
        ShellLogin.startNext(WorkPreviewActivity.class);
        // The paper request lists only the picked question.
        ReportTests.sent(server.request("phaseCondition/productHomeworkByType"), "questionList=[\"q1\"]");

        // the smart tab takes its rates from the rate screen, which refuses no choice
        ShellLogin.tap(root, "智能组题");
        assertTrue(ShellLogin.texts(root), ShellLogin.texts(root).contains("错题重做|从低到高排序|"));
        training.findViewById(R.id.rateRl).performClick();
        ChoseRateActivity rates = ShellLogin.startNext(ChoseRateActivity.class);
        RecyclerView list = rates.findViewById(R.id.chose_rate_recycle);
        ReportTests.row(list, 0).findViewById(R.id.rate_state).performClick();
        rates.findViewById(R.id.end_btn).performClick();
        assertEquals("请选择得分率", ShadowToast.getTextOfLatestToast());
        ReportTests.row(list, 1).findViewById(R.id.rate_state).performClick();
        rates.findViewById(R.id.end_btn).performClick();
        // Hands the rate screen's result back to training, which then shows the chosen row 1
        // range.
        shadowOf(training).receiveResult(rates.getIntent(), shadowOf(rates).getResultCode(), shadowOf(rates).getResultIntent());
        ShellLogin.awaitText(root, "20%~40%");

        // 继续选题 goes back to the common errors to pick more
        ShellLogin.tap(root, "自选错题");
        ShellLogin.tap(root, "继续选题");
        // 继续选题 finishes training so the common wrong questions can be picked from again.
        assertTrue(training.isFinishing());
    }

    /**
     * Checks the refusals and failure prompts of the common-error list, the pick tab and the
     * custom rate range.
     */
    @Test
    public void trainingRefusesMissingInputAndShowsFailures() throws Exception {
        // a failed date range leaves the common errors on the network prompt
        server.reply(PCI + "getSectionList", ok("[{\"sectionId\":\"02\",\"sectionName\":\"初中\"}]"));
        server.reply(PCI + "timeMilliseconds", fail(500, "err"));
        SubjectMatterActivity.start(ReportTests.screen(), entity);
        SubjectMatterActivity subject = ShellLogin.startNext(SubjectMatterActivity.class);
        View prompt = ReportTests.fragment(subject.getSupportFragmentManager(), com.iflytek.report.ui.fragments.CommonProblemFragment.class)
                .getView().findViewById(R.id.prompt_view);
        ShellLogin.awaitText(prompt, "网络不给力，请检查网络设置");
        assertEquals(null, server.request("phaseCondition/classCommonWrong"));

        // no picked question, then a failed paper
        server.reply(PCI + "productHomeworkByType", fail(500, "err"));
        // Started with an empty pick list, so going on from 自选错题 is refused.
        IntensiveTrainingActivity.start(ReportTests.screen(), entity, new java.util.ArrayList<String>());
        IntensiveTrainingActivity training = ShellLogin.startNext(IntensiveTrainingActivity.class);
        ShellLogin.tap(training.getWindow().getDecorView(), "自选错题");
        training.findViewById(R.id.next_btn).performClick();
        assertEquals("请添加题目", ShadowToast.getTextOfLatestToast());
        IntensiveTrainingActivity.start(ReportTests.screen(), entity, new java.util.ArrayList<>(java.util.Arrays.asList("q1")));
        IntensiveTrainingActivity picked = ShellLogin.startNext(IntensiveTrainingActivity.class);
        picked.findViewById(R.id.next_btn).performClick();
        ServerRule.await(() -> "试卷生成失败".equals(ShadowToast.getTextOfLatestToast()));
        // "redo + extend" submits at once and shows the extension count, which may not then be emptied
        View free = ReportTests.fragment(picked.getSupportFragmentManager(), com.iflytek.report.ui.fragments.FreeFragment.class).getView();
        // The toast count taken here lets the next wait detect a new toast even if its text
        // matches an earlier one.
        int toasts = ShadowToast.shownToastCount();
        ShellLogin.tap(free, "错题重做");
        // Choosing "redo + extend" from the popup submits at once; the paper reply still fails, so
        // a new toast appears.
        ShellLogin.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "错题重做+错题拓展");
        ServerRule.await(() -> ShadowToast.shownToastCount() > toasts);
        String detail = server.request("phaseCondition/productHomeworkByType").params.get("homeWorkDetail");
        // The submitted detail carries model 2 and an extension count of 3, already set without
        // any typing.
        assertTrue(detail, detail.contains("\"model\":2") && detail.contains("\"expandNum\":3"));
        View countRow = free.findViewById(R.id.edit_count_rl);
        assertEquals(View.VISIBLE, countRow.getVisibility());
        ((EditText) countRow.findViewById(R.id.edit_count)).setText("");
        picked.findViewById(R.id.next_btn).performClick();
        // The extension count row, once shown, refuses an empty count.
        assertEquals("请输入拓展题数量", ShadowToast.getTextOfLatestToast());

        // a custom rate range must be entered and rise
        training.findViewById(R.id.rateRl).performClick();
        ChoseRateActivity rates = ShellLogin.startNext(ChoseRateActivity.class);
        // Row 4 is the custom entry, the fifth after the four fixed ranges.
        View custom = ReportTests.row(rates.findViewById(R.id.chose_rate_recycle), 4);
        custom.findViewById(R.id.rate_state).performClick();
        ((EditText) custom.findViewById(R.id.edit_start_rate)).setText("80");
        ((EditText) custom.findViewById(R.id.edit_end_rate)).setText("60");
        rates.findViewById(R.id.end_btn).performClick();
        // A start of 80 against an end of 60 is refused, since the start must be below the end.
        assertEquals("开始得分率不能大于或等于结束得分率", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.edit_end_rate)).setText("");
        rates.findViewById(R.id.end_btn).performClick();
        // An empty end rate is refused with its own toast, checked after the ordering rule.
        assertEquals("请输入得分率", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Covers the count checks of the smart tab and the confirm that follows a 3003 answer.
     */
    @Test
    public void intelligentTrainingAsksCountAndMakesPaper() throws Exception {
        // a 3003 answer names the wrong questions found; confirming asks for a paper of them
        server.reply(PCI + "productHomeWork", ok("{\"code\":3003,\"data\":\"[\\\"q1\\\",\\\"q2\\\"]\"}"));
        com.iflytek.report.ui.activities.IntensiveTrainingActivity.start(ReportTests.screen(), entity,
                new java.util.ArrayList<String>());
        com.iflytek.report.ui.activities.IntensiveTrainingActivity training =
                ShellLogin.startNext(com.iflytek.report.ui.activities.IntensiveTrainingActivity.class);
        View smart = ReportTests.fragment(training.getSupportFragmentManager(), com.iflytek.report.ui.fragments.IntelligenceFragment.class).getView();
        EditText count = smart.findViewById(R.id.edit_count);
        // An empty question count is refused before any request goes out.
        count.setText("");
        training.findViewById(R.id.next_btn).performClick();
        assertEquals("请输入试题数量", ShadowToast.getTextOfLatestToast());

        // the − and + buttons change the count in every mode of this tab
        count.setText("7");
        smart.findViewById(R.id.btn_add).performClick();
        smart.findViewById(R.id.btn_add).performClick();
        smart.findViewById(R.id.btn_minus).performClick();
        training.findViewById(R.id.next_btn).performClick();
        // The 2 in the dialog is the length of the id array in the 3003 data.
        ServerRule.await(() -> ShellLogin.dialogTexts().contains("该条件下找到2道错题记录"));
        // The first request sends an empty questionList; the found ids come only with the confirm.
        ReportTests.sent(server.request("phaseCondition/productHomeWork"), "questionList=[]");
        // The reply is swapped before the confirm so the next request returns the paper.
        server.reply(PCI + "productHomeWork", ok("{\"code\":200,\"data\":\"" + PAPER + "\"}"));
        ShellLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        WorkPreviewActivity preview = ShellLogin.startNext(WorkPreviewActivity.class);
        // The default range row is sent as 0~0.2, with the two ids from the 3003 answer.
        ReportTests.sent(server.request("phaseCondition/productHomeWork"), "range=[\"0~0.2\"]", "questionList=[\"q1\",\"q2\"]");
        String detail = server.request("phaseCondition/productHomeWork").params.get("homeWorkDetail");
        assertTrue(detail, detail.contains("\"questionNum\":8") && detail.contains("\"classId\":\"c1\"") && detail.contains("\"type\":1"));
        assertEquals("薄弱点专练", ShellLogin.text(preview.getWindow().getDecorView(), R.id.tv_title));
    }

    /**
     * Checks the assigning form's defaults and refusals, then a publish that succeeds.
     */
    @Test
    public void publishChecksFormAndSendsPractice() throws Exception {
        server.reply(PCI + "userTeachInfo", ok("[{\"gradeId\":\"07\",\"gradeName\":\"七年级\",\"classes\":[{\"classId\":\"c1\",\"className\":\"1班\"}]}]"));
        server.reply(PCI + "publishHomeWork", ok("{\"success\":true,\"results\":[{\"classId\":\"c1\"}]}"));
        com.iflytek.report.model.entity.PaperEntity paper = new com.iflytek.report.model.entity.PaperEntity();
        paper.setPaperId("p1");
        paper.setPaperName("薄弱点专练");
        // The paper gives the practice its default name; "[]" is passed as the last launch
        // argument.
        WorkAssignmentActivity.launch(ReportTests.screen(), entity, paper, "[]");
        WorkAssignmentActivity assign = ShellLogin.startNext(WorkAssignmentActivity.class);
        View page = assign.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView classes = page.findViewById(R.id.class_recycler);
        ServerRule.await(() -> classes.getAdapter().getItemCount() == 2);
        // the loading shown for the class list goes once the list is in
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        View publish = page.findViewById(R.id.publish_work_btn);
        // the answers' release starts on its default, after the practice ends
        assertTrue(ShellLogin.texts(page), ShellLogin.texts(page).contains("练习截止后|"));

        EditText title = page.findViewById(R.id.edit_title);
        // The title starts as the paper's name.
        assertEquals("薄弱点专练", title.getText().toString());
        title.setText("");
        publish.performClick();
        // An empty name is checked before the class choice.
        assertEquals("练习名称不能为空", ShadowToast.getTextOfLatestToast());
        title.setText("周末练习");
        publish.performClick();
        // With a name but no class chosen, publishing is refused.
        assertEquals("请选择布置对象", ShadowToast.getTextOfLatestToast());

        ReportTests.row(classes, 1).findViewById(R.id.class_state).performClick();
        page.findViewById(R.id.tv_start_time).performClick();
        // Opening the start time and confirming its dialog with sure sets the practice's start.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        publish.performClick();
        ServerRule.await(() -> "发布练习成功".equals(ShadowToast.getTextOfLatestToast()));
        ReportTests.sent(server.request("phaseCondition/publishHomeWork"), "publishInfo=[\"c1\"]");
        String detail = server.request("phaseCondition/publishHomeWork").params.get("homeWorkDetail");
        // The detail carries the typed name, the paper id and the entity's grade.
        assertTrue(detail, detail.contains("\"name\":\"周末练习\"") && detail.contains("\"paperId\":\"p1\"") && detail.contains("\"gradeId\":\"07\""));
        // After a successful publish the title box is emptied.
        assertEquals("", title.getText().toString());
    }
}
