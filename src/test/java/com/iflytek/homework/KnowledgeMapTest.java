package com.iflytek.homework;

import static com.iflytek.elpmobile.marktool.ShellLogin.fail;
import static com.iflytek.elpmobile.marktool.ShellLogin.ok;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.homework.HomeworkTests.HW;
import static com.iflytek.homework.HomeworkTests.login;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.homework.bridge.AppZYZXInterface;
import com.iflytek.homework.ui.activities.BriefSummaryKnowledgeMapActivity;
import com.iflytek.homework.ui.activities.KnowledgeMapActivity;
import com.iflytek.homework.ui.activities.PersonalRevisionActivity;
import com.iflytek.homework.ui.activities.SinglePointActivity;
import com.iflytek.homework.ui.activities.StudentProgressViewActivity;
import com.iflytek.homework.ui.widget.pop.MasterLowStudentPopUpWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Scanner;

import stubserver.ServerRule;

/** On a tablet the knowledge-map link opens the class map of the teacher's first class with its book's chapters;
 * its student tab lists the students and opens one's progress and a unit's summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class KnowledgeMapTest {

    /** A map of two points, one mastered, of each of the three kinds. */
    private static final String TYPE = "\"masterAnchorPoint\":1,\"totalAnchorPoint\":2,\"coverdAnchorPointMastery\":0.5,\"anchorPoints\":[]}";
    private static final String MAP = "{\"anchorMappingData\":[{}],\"coverdAnchorPointMastery\":0.5,\"studentTotalCount\":1,"
            + "\"totalAnchorPoint\":2,\"masterAnchorPoint\":1,\"anchorRouteData\":[],\"examinationTypeList\":[{\"examinationTypeCode\":\"definite\","
            + TYPE + ",{\"examinationTypeCode\":\"raise\"," + TYPE + ",{\"examinationTypeCode\":\"higher\"," + TYPE + "]}";
    /** The class's book version v1 with its book of two units, the first with a chapter, as both map screens read it. */
    private static final String BOOKS = ok("{\"bookChapters\":{\"name\":\"人教新版\",\"code\":\"v1\",\"books\":[{\"code\":\"b1\",\"name\":\"七年级上册\","
            + "\"units\":[{\"code\":\"u1\",\"name\":\"第一单元\",\"courses\":[{\"code\":\"k1\",\"name\":\"第一课\"}]},{\"code\":\"u2\",\"name\":\"第二单元\"}]}]}}");

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void tabletOpensTheClassMap() throws Exception {
        server.reply(HW + "getTeachingAnchorInfo", ok("{\"gradeClazzSubjectInfo\":[{\"grade\":{\"gradeCode\":\"07\",\"gradeName\":\"七年级\"},"
                + "\"clazzSubjects\":[{\"clazz\":{\"id\":\"c1\",\"name\":\"1班\",\"school\":{\"id\":\"s1\",\"phase\":{\"code\":\"04\",\"name\":\"初中\"}}},"
                + "\"subjectBookVersion\":[{\"subject\":{\"code\":\"02\",\"name\":\"数学\"},\"bookVersionCodes\":[{\"code\":\"p1\",\"name\":\"人教版\"},{\"code\":\"p3\",\"name\":\"北师大版\"}]}]},"
                + "{\"clazz\":{\"id\":\"c2\",\"name\":\"2班\",\"school\":{\"id\":\"s1\",\"phase\":{\"code\":\"04\",\"name\":\"初中\"}}},"
                + "\"subjectBookVersion\":[{\"subject\":{\"code\":\"03\",\"name\":\"英语\"},\"bookVersionCodes\":[{\"code\":\"p2\",\"name\":\"外研版\"}]}]}]}]}"));
        server.reply(HW + "isDemo", ok("{\"isDemo\":false}"));
        server.reply(HW + "getStudentsInfo", ok("[{\"studentId\":\"st1\",\"studentName\":\"王五\"},{\"studentId\":\"st2\",\"studentName\":\"赵六\"}]"));
        server.reply(HW + "getStuChaptersMastery", ok("{\"bookMastryDetail\":[{\"code\":\"b1\",\"name\":\"七年级上册\","
                + "\"unitMastyDetail\":[{\"code\":\"u1\",\"name\":\"第一单元\",\"anchorMastryRate\":0.5,\"doAnchorRate\":0.5}]}]}"));
        server.reply(HW + "getBookVersionInfo", fail(1, "出错了"));
        // the main screen finds the device a tablet; the server's link opens the map
        Activity main = login(server);
        PlugActivator.getInstance().openProduct(main, "m_zyzx", "{\"module\":\"knowledgemap\"}");
        KnowledgeMapActivity map = startNext(KnowledgeMapActivity.class);
        View root = map.getWindow().getDecorView();
        // the class's demo flag comes back and the tabs are made
        ServerRule.await(() -> ((TabHost) map.findViewById(R.id.tabhost)).getCurrentTabTag() != null);
        assertTrue("c1".equals(server.request("teaapp/isDemo").params.get("clazzId")));
        assertTrue(ShellLogin.texts(root), ShellLogin.texts(root).contains("1班数学"));
        // not a demo class: no stage buttons
        assertTrue(ShellLogin.texts(root), !ShellLogin.texts(root).contains("阶段"));

        // the student tab asks for the class's students and the first one's mastery; progress opens that student's
        // (the tabs are tapped: Robolectric's TabHost shows none until one is chosen)
        ShellLogin.tap(root, "学生图谱");
        ServerRule.await(() -> server.request("teaapp/getStuChaptersMastery") != null);
        Map<String, String> params = server.request("teaapp/getStuChaptersMastery").params;
        assertTrue(String.valueOf(params), "st1".equals(params.get("studentId")) && "c1".equals(params.get("clazzId")));
        ShellLogin.tap(root, "学习进度");
        StudentProgressViewActivity progress = startNext(StudentProgressViewActivity.class);
        assertTrue("st1".equals(progress.getIntent().getStringExtra("studentId")) && "c1".equals(progress.getIntent().getStringExtra("clazzId")));
        // a unit of the chapters opens that unit's summary for the student
        ShellLogin.awaitText(root, "第一单元");
        ShellLogin.tap(root, "第一单元");
        BriefSummaryKnowledgeMapActivity summary = startNext(BriefSummaryKnowledgeMapActivity.class);
        assertTrue("st1".equals(summary.getIntent().getStringExtra("studentId")) && "u1".equals(summary.getIntent().getStringExtra("unitCode")));
        // its chapters fail: their prompt shows alone, without the map's, whose load never began
        ShellLogin.awaitText(summary.getWindow().getDecorView(), "出错了");
        assertTrue(!summary.findViewById(R.id.map_prompt_view).findViewById(R.id.prompt_text).isShown());
        // another student's mastery fails: its prompt shows
        server.reply(HW + "getStuChaptersMastery", fail(1, "出错了"));
        ListView students = map.findViewById(R.id.student_list_view);
        students.performItemClick(students.getChildAt(1), 1, 1);
        ShellLogin.awaitText(root, "学生知识点掌握情况查询失败");

        ShellLogin.tap(root, "班级图谱");
        // the drawn map's page defines what the fragment calls and, on a tap, calls the bridge; the point's page opens
        String page = new Scanner(map.getAssets().open("echart/echarts.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("function setKnowledgeMapData(") && page.contains("AppZYZXInterface.showSinglePointDetail("));
        ServerRule.await(() -> map.findViewById(R.id.class_map_web_view) != null);
        WebView web = map.findViewById(R.id.class_map_web_view);
        ((AppZYZXInterface) shadowOf(web).getJavascriptInterface("AppZYZXInterface")).showSinglePointDetail("a1", "must", "u1");
        SinglePointActivity point = startNext(SinglePointActivity.class);
        assertTrue("a1".equals(point.getIntent().getStringExtra("anchorTopicId")) && "must".equals(point.getIntent().getStringExtra("layerType"))
                && "c1".equals(point.getIntent().getStringExtra("classId")));
        // a failed load of the chapters offers 刷新, which asks again; the book version shows and its first chapter's map
        // is drawn without a tap
        ShellLogin.awaitText(root, "刷新");
        assertTrue(ShellLogin.texts(root), !map.findViewById(R.id.rg_knowledge).isShown() && !map.findViewById(R.id.map_catalog_list_view).isShown());
        server.reply(HW + "getBookVersionInfo", BOOKS).reply(HW + "getMappingInfo", ok(MAP));
        ShellLogin.tap(root, "刷新");
        ShellLogin.awaitText(root, "1/2");
        assertTrue(ShellLogin.texts(root), ShellLogin.texts(root).contains("人教新版") && ShellLogin.texts(root).contains("七年级上册"));
        params = server.request("teaapp/getMappingInfo").params;
        assertTrue(String.valueOf(params), "k1".equals(params.get("queryCode")) && "chapter".equals(params.get("queryType")));
        params = server.request("teaapp/getBookVersionInfo").params;
        assertTrue(String.valueOf(params), "s1".equals(params.get("schoolId")) && "04".equals(params.get("phaseCode"))
                && "07".equals(params.get("gradeCode")) && "02".equals(params.get("subjectCode"))
                && "c1".equals(params.get("clazzId")) && "p1".equals(params.get("pressCode")));
        // the chapter rows: a book's or unit's name and its arrow (up while open) on one line, every row inside the list;
        // a finger on the unit's arrow area closes it and opens it again
        ListView chapters = ShellLogin.layout(root).findViewById(R.id.map_catalog_list_view);
        for (int i : new int[] {0, 1, 3}) {
            View name = chapters.getChildAt(i).findViewById(R.id.txt_category_name);
            View arrow = chapters.getChildAt(i).findViewById(R.id.arrow_view);
            int[] n = ShellLogin.at(name), a = ShellLogin.at(arrow);
            int picture = i < 3 ? R.drawable.ic_homework_arrow_up : R.drawable.ic_homework_arrow_down;
            assertTrue(i + " " + a[1] + " " + n[1], arrow.isShown() && arrow.getHeight() > 0 && a[1] < n[2]
                    && n[1] < a[2] && arrow.getBackground() != null
                    && shows(arrow, picture));
        }
        assertTrue(chapters.getChildCount() == 4 && chapters.getChildAt(3).getBottom() <= chapters.getHeight());
        ShellLogin.tapShown(chapters.getChildAt(1).findViewById(R.id.ll_view));
        assertTrue(ShellLogin.texts(chapters), ShellLogin.texts(chapters).equals("七年级上册|第一单元|第二单元|"));
        ShellLogin.tapShown(chapters.getChildAt(1).findViewById(R.id.ll_view));
        assertTrue(ShellLogin.texts(chapters), ShellLogin.texts(chapters).equals("七年级上册|第一单元|第一课|第二单元|"));
        // the loading prompts go once the chapters and their map are in, and again once a tapped unit's map is
        assertTrue(ShellLogin.texts(root), !ShellLogin.texts(root).contains("正在加载"));
        // a kind's weak students offer a correction that carries the book version
        server.reply(HW + "getMasteryLowStus", ok("{\"lowMastryStudentsInfo\":[{\"studentId\":\"st1\",\"studentName\":\"王五\"}]}"));
        map.findViewById(R.id.rb_must).performClick();
        // the weak students' row shows its arrow, and while their list is open its close mark instead
        ShellLogin.layout(root);
        assertTrue(map.findViewById(R.id.low_arrow).isShown() && map.findViewById(R.id.low_arrow).getWidth() > 0);
        ShellLogin.tap(root, "掌握度较低的学生");
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof MasterLowStudentPopUpWindow);
        ShellLogin.layout(root);
        assertTrue(map.findViewById(R.id.cancel_low).isShown() && map.findViewById(R.id.cancel_low).getWidth() > 0
                && !map.findViewById(R.id.low_arrow).isShown());
        ShellLogin.tapPopup(R.id.correct_tv);
        assertTrue("v1".equals(startNext(PersonalRevisionActivity.class).getIntent().getStringExtra("bookVersion")));
        ListView tree = map.findViewById(R.id.map_catalog_list_view);
        tree.performItemClick(tree.getChildAt(1), 1, 1);
        ServerRule.await(() -> "u1".equals(server.request("teaapp/getMappingInfo").params.get("queryCode")));
        ShellLogin.settle();
        assertTrue(ShellLogin.texts(root), !ShellLogin.texts(root).contains("正在加载"));

        // a finger on the class chooser opens it; another class, here a demo class, reloads the map with it and shows the stages
        server.reply(HW + "isDemo", ok("{\"isDemo\":true}"));
        ShellLogin.choose(map.findViewById(R.id.sp_popup), "2班", "外研版");
        ServerRule.await(() -> "c2".equals(server.request("teaapp/getBookVersionInfo").params.get("clazzId")));
        params = server.request("teaapp/getBookVersionInfo").params;
        assertTrue(String.valueOf(params), "03".equals(params.get("subjectCode")) && "p2".equals(params.get("pressCode")));
        ShellLogin.awaitText(root, "阶段一|阶段二|阶段三");
        // the same book's chapters come again, each row once
        ShellLogin.settle();
        assertTrue(ShellLogin.texts(tree), ShellLogin.texts(tree).equals("七年级上册|第一单元|第一课|第二单元|"));
        // 1班's second book, with one unit: the new tree, its book chosen and open (open arrow), folded by a finger on its arrow area
        server.reply(HW + "getBookVersionInfo", ok("{\"bookChapters\":{\"name\":\"北师大新版\",\"code\":\"v2\",\"books\":[{\"code\":\"b8\","
                + "\"name\":\"八年级全一册\",\"units\":[{\"code\":\"u8\",\"name\":\"第八章 压强\",\"courses\":[{\"code\":\"k81\",\"name\":\"8.1\"},"
                + "{\"code\":\"k82\",\"name\":\"8.2\"}]}]}]}}"));
        ShellLogin.choose(map.findViewById(R.id.sp_popup), "1班", "北师大版");
        ServerRule.await(() -> "p3".equals(server.request("teaapp/getBookVersionInfo").params.get("pressCode")));
        ShellLogin.settle();
        assertTrue(ShellLogin.texts(root), ShellLogin.texts(root).contains("北师大新版") && ShellLogin.texts(tree).equals("八年级全一册|第八章 压强|"));
        View arrow = tree.getChildAt(0).findViewById(R.id.arrow_view);
        assertTrue(shows(arrow, R.drawable.ic_homework_arrow_up)
                && ((ColorDrawable) tree.getChildAt(0).findViewById(R.id.layout_category).getBackground()).getColor() == 0xfff3f9fc);
        ShellLogin.tapShown(tree.getChildAt(0).findViewById(R.id.ll_view));
        assertTrue(ShellLogin.texts(tree), ShellLogin.texts(tree).equals("八年级全一册|"));
        // then 2班 (one book) closed by a touch outside the list: 2班 loads with its own book
        View list = ShellLogin.choose(map.findViewById(R.id.sp_popup), "2班");
        ShellLogin.awaitText(list, "外研版");
        // the blank book row under 外研版 takes no tap (the list lets go of a row it takes when it acts on it): nothing chosen
        ListView books = list.findViewById(R.id.report_book);
        ShellLogin.tapShown(books.getChildAt(1));
        ServerRule.await(() -> !books.isPressed());
        assertTrue(list.isShown() && "1班数学".equals(ShellLogin.text(root, R.id.sp_popup)));
        ShellLogin.touch(list.getRootView(), 10, -10);
        ServerRule.await(() -> "p2".equals(server.request("teaapp/getBookVersionInfo").params.get("pressCode")));
    }

    /** Whether the view's background draws as the given picture. */
    private static boolean shows(View view, int picture) {
        return ShellLogin.look(view.getBackground()).sameAs(ShellLogin.look(view.getContext().getDrawable(picture)));
    }

    @Test
    public void classWithoutStudentsShowsThePrompt() throws Exception {
        server.reply(HW + "getTeachingAnchorInfo", ok("{\"gradeClazzSubjectInfo\":[{\"grade\":{\"gradeCode\":\"07\",\"gradeName\":\"七年级\"},"
                + "\"clazzSubjects\":[{\"clazz\":{\"id\":\"c1\",\"name\":\"1班\",\"school\":{\"id\":\"s1\",\"phase\":{\"code\":\"04\",\"name\":\"初中\"}}},"
                + "\"subjectBookVersion\":[{\"subject\":{\"code\":\"02\",\"name\":\"数学\"},\"bookVersionCodes\":[{\"code\":\"p1\",\"name\":\"人教版\"}]}]}]}]}"));
        server.reply(HW + "isDemo", ok("{\"isDemo\":false}"));
        server.reply(HW + "getStudentsInfo", ok("[]"));
        server.reply(HW + "getBookVersionInfo", fail(1, "出错了"));
        PlugActivator.getInstance().openProduct(login(server), "m_zyzx", "{\"module\":\"knowledgemap\"}");
        KnowledgeMapActivity map = startNext(KnowledgeMapActivity.class);
        View root = map.getWindow().getDecorView();
        ServerRule.await(() -> ((TabHost) map.findViewById(R.id.tabhost)).getCurrentTabTag() != null);
        // a class with no students yet: the student tab tells so and asks for no mastery
        ShellLogin.tap(root, "学生图谱");
        ShellLogin.awaitText(root, "没有查询到班里的学生");
        assertTrue(server.request("teaapp/getStuChaptersMastery") == null);
    }

    @Test
    public void studentUnitSummaryOpens() throws Exception {
        server.reply(HW + "getBookVersionInfo", BOOKS);
        server.reply(HW + "getMappingInfo", fail(1, "出错了"));
        // started as the student tab's unit tap does (above), for student st1's unit u1
        Activity main = login(server);
        BriefSummaryKnowledgeMapActivity.launch(main, "s1", "07", "c1", "02", "st1", "04", 0, 0, "b1", "u1", "王五", -1, "p1");
        BriefSummaryKnowledgeMapActivity summary = startNext(BriefSummaryKnowledgeMapActivity.class);
        View root = summary.getWindow().getDecorView();
        // a failed map load shows its prompt without the kinds and the map; 刷新 loads it
        ShellLogin.awaitText(root, "刷新");
        assertTrue(ShellLogin.texts(root), !summary.findViewById(R.id.rg_knowledge).isShown());
        server.reply(HW + "getMappingInfo", ok(MAP));
        ShellLogin.tap(root, "刷新");
        ShellLogin.awaitText(root, "1/2");
        Map<String, String> params = server.request("teaapp/getMappingInfo").params;
        assertTrue(String.valueOf(params), "st1".equals(params.get("studentId")) && "u1".equals(params.get("queryCode")));
        assertTrue(ShellLogin.texts(root), ShellLogin.texts(root).matches("(?s).*全部.*必会.*提升.*拔高.*"));
    }
}
