/*
 * Drives the class report screen in Robolectric against a stub server, with canned ok or fail
 * replies for each endpoint. Each test starts from setUp, which logs in and answers the class-list
 * calls. It then opens ReportActivity through open(...), which builds an ExamRecordInfo row from
 * JSON the way the class report list does. Tabs are switched with selectTab. The tests wait for
 * asynchronous replies with ServerRule.await, read back the recorded request with
 * ReportTests.sent, and call the page's JS bridge objects directly in place of the web page.
 * Fragment tags are fixed per kind of tab, not per position: without the composition tab, position
 * 3 holds the fragment tagged "4".
 */
package com.iflytek.report;

import static com.iflytek.report.ReportTests.EDU;
import static com.iflytek.elpmobile.marktool.ShellLogin.at;
import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.report.bridge.AcademicOverviewJSInterface;
import com.iflytek.report.bridge.AppExpandResourceInterface;
import com.iflytek.report.bridge.OtherJSInterface;
import com.iflytek.report.bridge.PapersCommentJSInterface;
import com.iflytek.report.ui.activities.LookExamActivity;
import com.iflytek.report.ui.activities.LookResultActivity;
import com.iflytek.report.ui.activities.UserSheetActivity;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.ui.activities.AddRemarkActivity;
import com.iflytek.report.ui.activities.ReportExpandResourceActivity;
import com.iflytek.report.ui.activities.ReportActivity;
import com.iflytek.report.ui.activities.SchoolReportWebActivity;
import com.iflytek.report.ui.activities.StudentReportActivity;
import com.iflytek.report.utils.ExamRecordUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** One exam's class report and its tabs: overview, paper commentary (-> typical answers, the teacher's note, the extended resources), paper analysis, composition, score list -> a student's personal report, answer sheet. */
@RunWith(RobolectricTestRunner.class)
public class ClassReportTabsTest {

    /**
     * Replies are registered under this full prefix. Recorded requests are later fetched by the
     * shorter trailing path, such as "class/answerInfo".
     */
    static final String CLASS = EDU + "apparchive/class/";

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh stub
     * server and registers its own replies.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // The login must come first. Every URL asserted below ends in token=tk1, which comes from
        // this session.
        ReportTests.login(server);
        // One class c1 with one subject 02 (数学). The header later reads "1班数学", which is className
        // followed by subjectName.
        server.reply(CLASS + "getClassList", ok("[{\"classId\":\"c1\",\"className\":\"1班\",\"examId\":\"e1\","
                + "\"examSubjectList\":[{\"subjectCode\":\"02\",\"subjectName\":\"数学\",\"topicSetId\":\"ts1\"}]}]"));
        // Registered for every test, so the report screen's start-up request always gets an
        // answer, whichever tab the test opens.
        server.reply(CLASS + "hasOpenNewReport", ok("{\"hasOpenNewReport\":true}"));
    }

    /** Opens the report of a row of the class report list, as ClassReportFragment does. */
    private ReportActivity open() throws Exception {
        // The plain report: no composition tab, and no public school report.
        return open(false);
    }

    private ReportActivity open(boolean composition) throws Exception {
        // The school report stays off and has an empty URL, so the school report button plays no
        // part in most tests.
        return open(composition, false, "");
    }

    private ReportActivity open(boolean composition, boolean schoolPublic, String schoolUrl) throws Exception {
        // The boolean is joined into the JSON text as the literal true or false, so
        // showComposition parses as a JSON boolean.
        ExamRecordInfo row = ExamRecordUtils.parseExamRecordList(new JSONArray("[{\"examId\":\"e1\",\"examName\":\"期中\","
                + "\"classId\":\"c1\",\"className\":\"1班\",\"subjectCode\":\"02\",\"subjectName\":\"数学\",\"topicSetId\":\"ts1\","
                + "\"showComposition\":" + composition + "}]")).get(0);
        // ReportTests.screen() is the activity that starts the report. startNext then takes that
        // started intent and builds the ReportActivity it names.
        ReportActivity.start(ReportTests.screen(), row, null, "03", schoolPublic, schoolUrl);
        return ShellLogin.startNext(ReportActivity.class);
    }

    private void selectTab(ReportActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.report_tab_widget)).getChildAt(index).performClick();
        // Clicking a tab only queues the tab host's fragment change. Draining the main looper runs
        // it, so findFragmentByTag finds the new fragment right after this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void reportShowsClassAndOverviewPage() throws Exception {
        ReportActivity activity = open();
        // The header is filled only after getClassList answers, so it is polled rather than read
        // once.
        ServerRule.await(() -> "1班数学".equals(ShellLogin.text(activity.getWindow().getDecorView(), R.id.report_header_view)));
        ReportTests.sent(server.request("class/getClassList"), "examId=e1");
        ViewGroup tabWidget = activity.findViewById(R.id.report_tab_widget);
        // Four tabs when showComposition is false;
        // compositionTabShowsReportPageAndOpensExamAndResult expects five when it is true.
        assertEquals(4, tabWidget.getChildCount());
        // the chosen tab's white name stands on its own chosen background
        View tab = tabWidget.getChildAt(0);
        int[] name = at(tab.findViewById(R.id.report_tab_name)), back = at(tab.findViewById(R.id.tab_item_layout));
        // Entries 1 and 2 of the name's position must lie within those of the background. Both
        // arrays go into the message so a failure shows the numbers.
        assertTrue(Arrays.toString(name) + Arrays.toString(back), name[1] >= back[1] && name[2] <= back[2]);

        View web = activity.findViewById(R.id.webview);
        ServerRule.await(() -> ShellLogin.loadedUrl(web) != null);
        // The overview URL carries the token and the row's exam, class and subject: e1, c1 and 02.
        assertEquals("https://www.report-portal.example/appTeachSupervision/#/class_report/singleAcademicPad?token=tk1"
                + "&examId=e1&classId=c1&subjectCode=02", ShellLogin.loadedUrl(web));
        ReportTests.sent(server.request("class/hasOpenNewReport"), "examId=e1");

        // the overview page opens a student's answer sheet and switches to the paper commentary tab
        AcademicOverviewJSInterface page = (AcademicOverviewJSInterface) ReportTests.bridge(web, "AppKSBGInterface");
        // the page is given the token; a page of another site opened in the view gets no token and starts no screen
        android.webkit.WebView inner = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web).getView();
        // Starting a page on the shadow web view client is what sets the bridge's token. The
        // report's own URL yields tk1, and the other site's URL on the next step clears it to
        // null.
        shadowOf(inner).getWebViewClient().onPageStarted(inner, ShellLogin.loadedUrl(web), null);
        assertEquals("tk1", page.getToken());
        shadowOf(inner).getWebViewClient().onPageStarted(inner, "http://other.example/page", null);
        assertNull(page.getToken());
        // With no token, the page's request to start a screen by class name starts nothing, so
        // there is no started intent to peek at.
        page.startActivity(UserSheetActivity.class.getName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The first argument picks an entry from the comma lists, counting from zero. Index "1" of
        // "s1,s2" is s2, and of "张三,李四" is 李四; both are checked on the sheet.
        page.checkStuSheetForJs("1", "s1,s2", "张三,李四");
        UserSheetActivity sheet = ShellLogin.startNext(UserSheetActivity.class);
        assertEquals("https://app.school-report.example/apparchive/class/checkSheet?studentId=s2&topicSetId=ts1&token=tk1",
                ShellLogin.loadedUrl(sheet.findViewById(R.id.webview)));
        assertEquals("李四", ShellLogin.text(sheet.getWindow().getDecorView(), R.id.title_text));
        page.switchToPaperComment();
        // The tab change is posted, so the current tag is polled until it becomes "1".
        ServerRule.await(() -> "1".equals(((android.widget.TabHost) activity.findViewById(R.id.retport_tabhost)).getCurrentTabTag()));

        // on the ZhiKe channel a public school report has its button on the overview, which opens the school's report
        String channel = AppInfo.CHANNEL_NO;
        // CHANNEL_NO is a static shared by all tests. It is swapped here and restored in the
        // finally block, so a failed assertion cannot leave the other channel set for later tests.
        AppInfo.CHANNEL_NO = AppInfo.ZHIKE_CHANNEL_NO;
        try {
            // A second report, this time with a public school report and its URL, opened while the
            // channel is set.
            ReportActivity zk = open(false, true, "http://www.report-portal.example/school?id=e1");
            // The overview is the fragment tagged "0", and the school report button lives inside
            // that fragment's own view.
            ShellLogin.tapShown(zk.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.school_report_img));
            // The URL already has a query, so userId, examId and token are appended with "&".
            assertEquals("http://www.report-portal.example/school?id=e1&userId=u1&examId=e1&token=tk1",
                    ReportTests.next(SchoolReportWebActivity.class).getStringExtra("url"));
        } finally {
            AppInfo.CHANNEL_NO = channel;
        }
    }

    @Test
    public void paperCommentLoadsAnswersAndShowsAnswerPage() throws Exception {
        // One question, topic t1 with topicNumber 1, marked isTypicalTopic. That flag is what the
        // dot check below relies on.
        server.reply(CLASS + "answerInfo", ok("{\"topicSetId\":\"ts1\",\"isAB\":false,\"userNames\":[{\"userId\":\"s1\",\"userName\":\"张三\"}],"
                + "\"topicList\":[{\"topicNumber\":1,\"dispTitle\":\"1\",\"topicId\":\"t1\",\"topicType\":\"1\",\"markingPaperTopicId\":\"m1\","
                + "\"isTypicalTopic\":true}]}"));
        // An empty but successful reply, so this endpoint is answered when the tab calls it.
        server.reply(CLASS + "getZLSArrazngeUrl", ok("{}"));
        ReportActivity activity = open();
        selectTab(activity, 1);
        ServerRule.await(() -> server.request("class/answerInfo") != null);
        // The request for answers carries the row's exam and class and the class list's
        // topicSetId.
        ReportTests.sent(server.request("class/answerInfo"), "examId=e1", "classId=c1", "topicSetId=ts1");
        View web = activity.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.topic_parse_webview);
        ServerRule.await(() -> ShellLogin.loadedUrl(web) != null);
        // Only the start of the URL is compared. The rest of its query is not asserted.
        assertTrue(ShellLogin.loadedUrl(web), ShellLogin.loadedUrl(web).startsWith(
                "https://app.example/apparchive/class/getAnswerReport?token=tk1&&examId=e1&&classId=c1"));
        // a typical question's tab carries its dot
        View dot = activity.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.dian_flag);
        // Laying out the root first gives the dot a real height. Being shown alone would pass even
        // for a view with zero height.
        assertTrue(ShellLogin.layout(dot.getRootView()) != null && dot.isShown() && dot.getHeight() > 0);

        // the page's buttons: the teacher's note and the extended resources
        PapersCommentJSInterface page = (PapersCommentJSInterface) ReportTests.bridge(web, "AppKSBGInterface");
        page.openMyRemark();
        AddRemarkActivity remark = ShellLogin.startNext(AddRemarkActivity.class);
        // The remark screen gets the report's topicSetId and the question number from answerInfo.
        // The default 0 in getIntExtra means a missing extra fails the check.
        assertEquals("ts1", remark.getIntent().getStringExtra("topicSetId"));
        assertEquals(1, remark.getIntent().getIntExtra("topicNumber", 0));
        page.openNewExtends("t1", false, false);
        ReportExpandResourceActivity resource = ShellLogin.startNext(ReportExpandResourceActivity.class);
        // The resource URL takes its topicId from the bridge call and its classId from the
        // report's row.
        assertEquals("https://www.report-portal.example//appTeachSupervision/#/class_report/resource?token=tk1&topicSetId=ts1"
                + "&topicId=t1&classId=c1", ShellLogin.loadedUrl(resource.findViewById(R.id.expand_resource_web)));
        // a picture the page taps opens full screen; its close button closes it
        ((AppExpandResourceInterface) ReportTests.bridge(resource.findViewById(R.id.expand_resource_web), "AppExpandResourceInterface"))
                .openTopicPicture("http://img.example/q.png");
        // The picture dialog is shown through the main looper, so it is drained before the latest
        // dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog picture = ShadowDialog.getLatestDialog();
        ShellLogin.tapShown(picture.findViewById(R.id.btn_close));
        assertTrue(shadowOf(picture).hasBeenDismissed());

        // the question's typical answers: none gives the code's prompt, some open the typical-answer screen
        server.reply(CLASS + "getTypicalPaper", ok("{\"excellents\":[],\"typicalErrors\":[]}"));
        page.openTypical("t1", "ts1", "1", "1", "1");
        ServerRule.await(() -> "暂无典型错误".equals(ShadowToast.getTextOfLatestToast()));
        server.reply(CLASS + "getTypicalPaper", ok("{\"excellents\":[],\"typicalErrors\":[{\"userName\":\"张三\",\"userId\":\"s1\","
                + "\"score\":1,\"imgUrl\":[\"http://img.example/a.png\"]}]}"));
        // The same call with one typical error now starts TypicalQuestionActivity.
        page.openTypical("t1", "ts1", "1", "1", "1");
        com.iflytek.report.ui.activities.TypicalQuestionActivity typical =
                ShellLogin.startNext(com.iflytek.report.ui.activities.TypicalQuestionActivity.class);
        // The typical-paper request names the question by its id, its set, its number and the
        // class.
        ReportTests.sent(server.request("class/getTypicalPaper"), "topicId=t1", "topicSetId=ts1", "topicNumber=1", "classId=c1");
        // "1/1" means the first of one answer, since the reply holds a single typical error and no
        // excellents.
        assertEquals("1/1", ShellLogin.text(typical.getWindow().getDecorView(), R.id.tv_sort_num));
        // the whiteboard hands the shown answer's pictures to the recorder; img.example is no host here, so the code's message
        ShellLogin.tapShown(typical.findViewById(R.id.white_panel_img));
        // Awaited along with no open dialog, so the failure ends with the message alone and no
        // dialog left on screen.
        ServerRule.await(() -> "获取图片失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && ShellLogin.dialogTexts().isEmpty());
        // a reply without the excellents list opens the typical errors alone
        server.reply(CLASS + "getTypicalPaper", ok("{\"typicalErrors\":[{\"userName\":\"张三\",\"userId\":\"s1\",\"imgUrl\":[\"http://img.example/a.png\"]}]}"));
        page.openTypical("t1", "ts1", "1", "1", "1");
        typical = ShellLogin.startNext(com.iflytek.report.ui.activities.TypicalQuestionActivity.class);
        assertEquals("1/1", ShellLogin.text(typical.getWindow().getDecorView(), R.id.tv_sort_num));
    }

    @Test
    public void failedAnswerInfoShowsServerMessage() throws Exception {
        // fail(1, ...) makes the stub answer with an error carrying this message. The tab passes
        // that message on as the toast text.
        server.reply(CLASS + "answerInfo", fail(1, "暂无讲评"));
        ReportActivity activity = open();
        selectTab(activity, 1);
        ServerRule.await(() -> "暂无讲评".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paperAnalysisShowsSectionTable() throws Exception {
        String paper = EDU + "apparchive/paperAnalysis/";
        // One section with two classes' scores. The second class, 八(4)班 with 9, is the cell the
        // table checks below.
        server.reply(paper + "paperDTAnswerInfo", ok("{\"paperThemeArchive\":[{\"themeName\":\"选择题\",\"dispTitle\":[\"1\"],"
                + "\"standardScore\":5,\"score\":4,\"scoreRate\":0.8,\"classesThemeList\":[{\"className\":\"八(3)班\",\"score\":6},"
                + "{\"className\":\"八(4)班\",\"score\":9}]}]}"));
        // The question and knowledge requests fail, so the question part must fall back to its
        // no-data view while the section part shows data.
        server.reply(paper + "paperXTAnswerInfo", fail(1, "x"));
        server.reply(paper + "paperKnowledgeAnalysis", fail(1, "x"));
        ReportActivity activity = open();
        selectTab(activity, 2);
        View page = activity.getSupportFragmentManager().findFragmentByTag("2").getView();
        // Both parts finish at different times, so the section table and the question part's
        // no-data view are awaited together.
        ServerRule.await(() -> page.findViewById(R.id.pat_section).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.ll_question_no_data).getVisibility() == View.VISIBLE);
        // schoolId=s1 is sent alongside the set and the exam, though the row opened here carries
        // no school.
        ReportTests.sent(server.request("paperAnalysis/paperDTAnswerInfo"), "topicSetId=ts1", "schoolId=s1", "examId=e1");
        assertEquals(View.GONE, page.findViewById(R.id.ll_section_no_data).getVisibility());
        // the table's tabs open on 平均分, styled as chosen, and 得分率 as the other
        View tabs = page.findViewById(R.id.section_view_type_tab);
        // The four values are joined into one string so a failure shows them all. The visibilities
        // are Android's constants, 0 for VISIBLE and 4 for INVISIBLE, so the 得分率 indicator stays
        // laid out but hidden.
        assertEquals("ff3fc1c6 0 ff606d75 4", Integer.toHexString(((TextView) tabs.findViewById(R.id.average_score_tv)).getCurrentTextColor())
                + " " + tabs.findViewById(R.id.average_score_indicator).getVisibility() + " "
                + Integer.toHexString(((TextView) tabs.findViewById(R.id.rate_tv)).getCurrentTextColor())
                + " " + tabs.findViewById(R.id.rate_indicator).getVisibility());
        // a part without data says so
        assertEquals("暂无数据|", ShellLogin.texts(page.findViewById(R.id.ll_question_no_data)));
        // each table's 更多 stands under it, above the next table's tabs
        ShellLogin.layout(page.getRootView());
        assertTrue(page.findViewById(R.id.section_more).getBottom() <= page.findViewById(R.id.question_view_type_tab).getTop());
        // 平均分 and 得分率 stand side by side in one row
        View average = tabs.findViewById(R.id.average_score_tab), rate = tabs.findViewById(R.id.rate_tab);
        assertTrue(average.getTop() == rate.getTop() && average.getRight() <= rate.getLeft());
        // the section table reads as a table: headings above one line a row, 选择题 under 题型, 9 under 八(4)班
        View table = page.findViewById(R.id.pat_section);
        // Child 1 is the second entry of both the heading list and the data list, matching the
        // second class in the reply.
        View headed = ((ViewGroup) table.findViewById(R.id.class_name_columns_head_list)).getChildAt(1);
        View cellView = ((ViewGroup) table.findViewById(R.id.class_data_list)).getChildAt(1);
        assertEquals("八(4)班|9|", ShellLogin.texts(headed) + ShellLogin.texts(cellView));
        int[] title = at(table.findViewById(R.id.first_column_title)), value = at(table.findViewById(R.id.tv_tixing_value));
        int[] head = at(headed), cell = at(cellView);
        // The heading must end before the first value row begins, and each column must line up
        // with its cell by the same first entry.
        assertTrue(title[2] <= value[1] && head[2] <= value[1] && title[0] == value[0] && head[0] == cell[0]);
        // Every value in the row shares the same entry 1, so the row stays on one line.
        assertTrue(value[1] == cell[1] && value[1] == at(table.findViewById(R.id.tv_fenzhi_value))[1]
                && value[1] == at(table.findViewById(R.id.tv_zhanbi_value))[1]);
        // the values after the class part stand apart in columns, and the class part is as wide as the heading's, so both scroll alike
        View grade = table.findViewById(R.id.tv_nianji_value), score = table.findViewById(R.id.tv_fenzhi_value);
        // At least 40 pixels between the starts of neighbouring columns, so the values cannot
        // overlap.
        assertTrue(score.getLeft() - grade.getLeft() >= 40 && table.findViewById(R.id.tv_zhanbi_value).getLeft() - score.getLeft() >= 40);
        // The heading's and the rows' scrolling parts have the same width, so a shared scroll
        // offset keeps headings over their columns.
        assertEquals(table.findViewById(R.id.scroll_head_container).getWidth(), table.findViewById(R.id.scroll_part).getWidth());
        // the whole section table on its own screen
        page.findViewById(R.id.section_more).performClick();
        // The detail screen loads its own data, so its 选择题 row is awaited rather than read at
        // once.
        View detail = ShellLogin.startNext(com.iflytek.report.ui.classreport.paperanalysis.SectionAnalysisActivity.class)
                .getWindow().getDecorView();
        assertEquals("大题分析", ShellLogin.text(detail, R.id.tv_title));
        ShellLogin.awaitText(detail, "选择题");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void paperAnalysisScrollsToEveryPart() throws Exception {
        String paper = EDU + "apparchive/paperAnalysis/";
        StringBuilder sections = new StringBuilder(), questions = new StringBuilder(), knowledges = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // JSON arrays take no comma after their last item, so entry 6 gets an empty string.
            String comma = i < 6 ? "," : "";
            sections.append("{\"themeName\":\"大题" + i + "\",\"dispTitle\":[\"" + i + "\"]}" + comma);
            questions.append("{\"dispTitle\":\"" + i + "\",\"topicCategoryName\":\"选择\"}" + comma);
            knowledges.append("{\"knowledgeName\":\"知识" + i + "\",\"dispTitle\":[\"" + i + "\"]}" + comma);
        }
        server.reply(paper + "paperDTAnswerInfo", ok("{\"paperThemeArchive\":[" + sections + "]}"));
        server.reply(paper + "paperXTAnswerInfo", ok("{\"topicAnalysisInfo\":[" + questions + "]}"));
        server.reply(paper + "paperKnowledgeAnalysis", ok("{\"knowledgeArchiveList\":[" + knowledges + "]}"));
        ReportActivity activity = open();
        selectTab(activity, 2);
        View page = activity.getSupportFragmentManager().findFragmentByTag("2").getView();
        // All three tables must show before the page text is read.
        ServerRule.await(() -> page.findViewById(R.id.pat_section).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.pat_question).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.pat_knowledge).getVisibility() == View.VISIBLE);
        // five rows of each table, then its 更多; the page scrolls down to the knowledge points
        String shown = ShellLogin.texts(page);
        // The -1 limit keeps trailing empty pieces, so the split counts every occurrence exactly.
        // Three occurrences of 更多 give four pieces, one per table.
        assertTrue(shown, shown.contains("知识5|") && shown.split("更多", -1).length == 4);
        // at a phone's usual density each table's heading and rows keep room for the class part, both scroll as far,
        // and there a row's last value stands within the window
        for (int[] ids : new int[][] {{R.id.pat_section, R.id.tv_zhanbi_value}, {R.id.pat_question, R.id.tv_nianji_value},
                {R.id.pat_knowledge, R.id.tv_nianji_value}}) {
            View table = page.findViewById(ids[0]), last = table.findViewById(ids[1]);
            View head = table.findViewById(R.id.scroll_head_container), part = table.findViewById(R.id.scroll_part);
            // Both parts are pushed to the same far offset. The check then needs them to report
            // equal scrollX, and the last value to end within the root's width.
            head.scrollTo(100000, 0);
            part.scrollTo(100000, 0);
            int left = at(last)[0];
            assertTrue(head.getWidth() + " " + part.getWidth() + " " + head.getScrollX() + " " + part.getScrollX() + " " + left,
                    head.getWidth() > 0 && part.getWidth() > 0 && head.getScrollX() == part.getScrollX()
                    && left + last.getWidth() <= page.getRootView().getWidth());
        }
    }

    @Test
    public void compositionTabShowsReportPageAndOpensExamAndResult() throws Exception {
        ReportActivity activity = open(true);
        // showComposition true adds a fifth tab.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.report_tab_widget)).getChildCount());
        selectTab(activity, 3);
        // With composition on, position 3 is the composition tab, tagged "3".
        View web = activity.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.topic_parse_webview);
        ServerRule.await(() -> ShellLogin.loadedUrl(web) != null);
        // The composition page URL passes the teacher role along with the class, set, exam, school
        // and subject.
        assertEquals("https://www.school-report.example/automarkingteacher/app/report/reportIndex?token=tk1&classId=c1&topicSetId=ts1"
                + "&examId=e1&schoolId=s1&role=teacher&subjectCode=02", ShellLogin.loadedUrl(web));

        OtherJSInterface page = (OtherJSInterface) ReportTests.bridge(web, "AppKSBGInterface");
        page.lookExamForJS("http://www.school-report.example/exam?id=e1");
        LookExamActivity exam = ShellLogin.startNext(LookExamActivity.class);
        // The exam URL already has a query, so the token is appended with "&".
        assertEquals("http://www.school-report.example/exam?id=e1&token=tk1", ShellLogin.loadedUrl(exam.findViewById(R.id.broadcast_info_webview)));
        // the whiteboard asks for the recommended papers' pictures: none is recommended yet
        ShellLogin.tapShown(exam.findViewById(R.id.white_panel_img));
        // Read at once with no await, so this failure message is set during the tap itself.
        assertEquals("获取图片失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        page.lookResultForJS("http://www.school-report.example/result");
        LookResultActivity result = ShellLogin.startNext(LookResultActivity.class);
        // The result URL has no query, so the token starts one with "?". Compare the "&" on the
        // exam URL above.
        assertEquals("http://www.school-report.example/result?token=tk1", ShellLogin.loadedUrl(result.findViewById(R.id.broadcast_info_webview)));
        // 下一题 asks the page for the next question
        ShellLogin.tap(result.getWindow().getDecorView(), "下一题");
        // The button sends the page a javascript: URL, and that becomes the web view's last loaded
        // URL.
        assertEquals("javascript:nextClick();", ShellLogin.loadedUrl(result.findViewById(R.id.broadcast_info_webview)));
    }

    @Test
    public void scoreListOpensStudentReport() throws Exception {
        // One student with rank 1 in a single subject, the case where the row offers a report and
        // a sheet.
        server.reply(CLASS + "studentScoreDetail", ok("[{\"userId\":\"s1\",\"userName\":\"张三\",\"userCode\":\"01\",\"score\":\"90\","
                + "\"rank\":1,\"subjectCode\":\"02\",\"topicSetId\":\"ts1\",\"classId\":\"c1\"}]"));
        ReportActivity activity = open();
        selectTab(activity, 3);
        // Position 3 here, without composition, holds the score list tagged "4".
        View page = activity.getSupportFragmentManager().findFragmentByTag("4").getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The adapter fills when studentScoreDetail answers, so its count is polled.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        ReportTests.sent(server.request("class/studentScoreDetail"), "examId=e1", "classId=c1", "subjectCode=02");
        View row = ReportTests.row(list, 0);
        assertEquals("张三", ShellLogin.text(row, R.id.student_name));
        // a good reply shows the rows alone, without the page's failure prompt
        assertTrue(!page.findViewById(R.id.prompt_text).isShown());
        // a one-subject row offers its report and sheet, not the scores of each subject
        assertTrue(row.findViewById(R.id.student_check_sheet).isShown() && !row.findViewById(R.id.student_check_score).isShown());

        row.findViewById(R.id.student_check_report).performClick();
        StudentReportActivity student = ShellLogin.startNext(StudentReportActivity.class);
        View web = student.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.topic_parse_webview);
        ServerRule.await(() -> ShellLogin.loadedUrl(web) != null);
        // Again only the URL's start is compared: the student, token and set.
        assertTrue(ShellLogin.loadedUrl(web), ShellLogin.loadedUrl(web).startsWith(
                "https://app.school-report.example/apparchive/class/getStudentScoreReport?studentId=s1&token=tk1&topicSetId=ts1"));
        ShellLogin.tap(student.getWindow().getDecorView(), "分析");
        // Tapping 分析 switches the student report's tab host to tab 1.
        assertEquals(1, ((FragmentTabHost) student.findViewById(R.id.retport_tabhost)).getCurrentTab());
        ShellLogin.tap(student.getWindow().getDecorView(), "返回");
        assertTrue(student.isFinishing());
    }

    @Test
    public void scoreListOpensSheetsOfRankedStudentsAndFollows() throws Exception {
        // s1 is ranked and offers attention; s2 has rank 0 and no attention fields.
        server.reply(CLASS + "studentScoreDetail", ok("[{\"userId\":\"s1\",\"userName\":\"张三\",\"score\":\"90\",\"rank\":1,"
                + "\"subjectCode\":\"02\",\"topicSetId\":\"ts1\",\"isShowAttention\":true,\"attention\":false},"
                + "{\"userId\":\"s2\",\"userName\":\"李四\",\"score\":\"0\",\"rank\":0,\"subjectCode\":\"02\",\"topicSetId\":\"ts1\"}]"));
        // A successful reply whose data is the JSON empty string, which is all addAttention needs
        // here.
        server.reply(CLASS + "addAttention", ok("\"\""));
        ReportActivity activity = open();
        selectTab(activity, 3);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.recycler_view);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        // a student without a rank has no sheet to see; the sheet screen pages only through ranked students
        ReportTests.row(list, 1).findViewById(R.id.student_check_sheet).performClick();
        // The row with rank 0 opens no sheet and gives the no-sheet toast.
        assertEquals("该学生暂无答题卡", ShadowToast.getTextOfLatestToast());
        ReportTests.row(list, 0).findViewById(R.id.student_check_sheet).performClick();
        UserSheetActivity sheet = ShellLogin.startNext(UserSheetActivity.class);
        assertEquals("张三", ShellLogin.text(sheet.getWindow().getDecorView(), R.id.title_text));
        sheet.findViewById(R.id.bnt_next).performClick();
        // Only s1 is ranked, so the sheet screen has no next student and says so.
        assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());

        ReportTests.row(list, 0).findViewById(R.id.student_attention).performClick();
        ServerRule.await(() -> "已关注该学生".equals(ShadowToast.getTextOfLatestToast()));
        // type=1 is sent along with the student, class and set when attention is added.
        ReportTests.sent(server.request("class/addAttention"), "stdId=s1", "classId=c1", "topicSetId=ts1", "type=1");
    }

    @Test
    public void failedScoreListShowsServerMessage() throws Exception {
        server.reply(CLASS + "studentScoreDetail", fail(1, "没有成绩"));
        ReportActivity activity = open();
        selectTab(activity, 3);
        View page = activity.getSupportFragmentManager().findFragmentByTag("4").getView();
        ServerRule.await(() -> "没有成绩".equals(ShellLogin.text(page, R.id.prompt_text)));
        // On failure the content view is GONE and the prompt shows the server's message. The
        // summary header and list are therefore not shown either.
        assertEquals(View.GONE, page.findViewById(R.id.my_content_view).getVisibility());
        assertTrue(!page.findViewById(R.id.summary_header_view).isShown() && !page.findViewById(R.id.recycler_view).isShown());
    }
}
