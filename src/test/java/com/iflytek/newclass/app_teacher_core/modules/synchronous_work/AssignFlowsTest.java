/*
 * Exercises the teacher's assigning flows against a stub server whose replies are registered first
 * and replaced between attempts. Every test logs in, then opens its activity through that
 * activity's static start with phase and subject codes, plus a type code where one is taken.
 * Synchronous practice picks an edition and a chapter or knowledge point, and ends on
 * HomeworkJsWebActivity with a built URL. English sections, smart articles and answer cards end on
 * PublishWorkActivity with the draftId that the save reply returned. School work ends on the web
 * page or on a resource list. Screens are read through their decor view, and every asynchronous
 * load is awaited before it is checked.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work;

import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.host;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.list;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.login;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.layout;
import static com.iflytek.elpmobile.marktool.ShellLogin.look;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.ACPUploadAnswerActivity;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.AnswerCardPracticeActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishQuestionActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishQuestionDramaActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishQuestionPreviewActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishQuestionWordsActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishSectionSelectorActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.ESSAListTreeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.EnglishQuestionAdapter;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.PublishWorkActivity;
import com.iflytek.newclass.app_teacher_core.modules.school_work.ResourceListActivity;
import com.iflytek.newclass.app_teacher_core.modules.school_work.SchoolWorkActivity;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.ResourceNewAdapter;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.SchoolWorkTypeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.smart.SmartCorrectActivity;
import com.iflytek.newclass.app_teacher_core.modules.smart.SmartDetailActivity;
import com.iflytek.newclass.app_teacher_core.modules.smart.SmartQuestionActivity;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.ChapterPointAdapter;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.KnowledgePointAdapter;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;

import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** Each assigning flow, opened with the phase, subject and type the type screen gives, reaches its publish step; a failed save shows the code's message. */
@RunWith(RobolectricTestRunner.class)
public class AssignFlowsTest {

    /**
     * The selected edition m1 and volume b1, shared by the tests that load the book first. Screens
     * show them as the edition name with the volume in brackets, 人教版(七上). Requests and URLs send
     * b1 as bookletCode or bookCode and m1 as pressCode.
     */
    static final String BOOK = "{\"teachingMaterialInfo\":{\"code\":\"m1\",\"name\":\"人教版\"},\"bookInfo\":{\"code\":\"b1\",\"name\":\"七上\"}}";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void syncPracticeChapterOrKnowledgePointOpensTheAssigningPage() throws Exception {
        // The stubs give one edition with one volume, one chapter and one knowledge point, none
        // with child nodes, so each list ends with exactly one row.
        server.reply(C + "teaapp/getSelectedTeachingMaterialBook", ok(BOOK));
        server.reply(C + "teaapp/getTeachingMaterialBook", ok("{\"teachingMaterialList\":[{\"code\":\"m1\",\"name\":\"人教版\","
                + "\"bookList\":[{\"code\":\"b1\",\"name\":\"七上\"}]}]}"));
        server.reply(C + "teaapp/getChapterList", ok("{\"nodeList\":[{\"code\":\"c1\",\"name\":\"第一单元\",\"nodeList\":[]}]}"));
        server.reply(C + "teaapp/setSelectedChapterList", ok("{}"));
        server.reply(C + "teaapp/getKnowledgePointSelectList", ok("{\"nodeList\":[{\"code\":\"k1\",\"name\":\"有理数\",\"nodeList\":[]}]}"));
        login(server);
        // The codes "03", "02" and "2" reappear in the requests and the URL as phaseCode,
        // subjectCode and homeworkTypeCode.
        SynchronousSelectionActivity.start(host(), "03", "02", "2");
        SynchronousSelectionActivity sync = startNext(SynchronousSelectionActivity.class);
        View screen = sync.getWindow().getDecorView();
        // Waiting until the chapter adapter holds one item means both the book reply and the
        // chapter reply have been applied.
        await(() -> list(screen, ChapterPointAdapter.class) != null && list(screen, ChapterPointAdapter.class).getAdapter().getItemCount() == 1);
        assertEquals("人教版(七上)", text(screen, R.id.tv_textbook_edition));
        assertTrue(texts(screen), texts(screen).startsWith("返回|同步课时练|知识点选题|"));
        // With a chapter loaded, neither the empty text nor the empty image may be shown.
        assertFalse(sync.findViewById(R.id.tv_list_empty_text).isShown() || sync.findViewById(R.id.iv_list_empty_img).isShown());
        View chapter = row(list(screen, ChapterPointAdapter.class), 0);
        assertEquals("第一单元", text(chapter, R.id.tv_name));
        // The chapter list is asked for under the selected volume b1 from BOOK, together with the
        // start codes.
        String asked = params(server, "teaapp/getChapterList");
        assertTrue(asked, asked.contains("phaseCode=03") && asked.contains("subjectCode=02") && asked.contains("bookletCode=b1"));

        // The URL is built, in this order, from the login token, the start codes, BOOK's b1 and
        // m1, and the tapped chapter's code c1.
        tap(chapter, "第一单元");
        HomeworkJsWebActivity web = startNext(HomeworkJsWebActivity.class);
        String url = web.getIntent().getStringExtra("KEY_URL");
        assertTrue(url, url.startsWith("http://h5.example/teacher/views/index.html#/sync-class?token=tk1&phaseCode=03&subjectCode=02"
                + "&homeworkTypeCode=2&bookCode=b1&pressCode=m1&chapterSelectedCode=c1"));
        // The chosen chapter is also saved through setSelectedChapterList. That request can arrive
        // after the web page has opened, so the test waits for it.
        await(() -> server.request("teaapp/setSelectedChapterList") != null);

        // "知识点选题" lists the knowledge points; one opens the same page on it
        sync.findViewById(R.id.ib_itv_next).performClick();
        await(() -> list(screen, KnowledgePointAdapter.class) != null && list(screen, KnowledgePointAdapter.class).getAdapter().getItemCount() == 1);
        assertTrue(params(server, "teaapp/getKnowledgePointSelectList").contains("phaseCode=03"));
        tap(row(list(screen, KnowledgePointAdapter.class), 0), "有理数");
        url = startNext(HomeworkJsWebActivity.class).getIntent().getStringExtra("KEY_URL");
        // The knowledge point k1 takes the chapter's place in the URL, while the type code 2 is
        // still sent.
        assertTrue(url, url.contains("#/sync-class?token=tk1") && url.contains("knowledgeCode=k1") && url.contains("homeworkTypeCode=2"));
    }

    @Test
    public void editionPickedButNotConfirmedIsUndoneOnClosing() throws Exception {
        // Two editions, each with one volume, let the test pick an edition whose volume list
        // differs from the confirmed one.
        server.reply(C + "teaapp/getSelectedTeachingMaterialBook", ok(BOOK));
        server.reply(C + "teaapp/getTeachingMaterialBook", ok("{\"teachingMaterialList\":[{\"code\":\"m1\",\"name\":\"人教版\","
                + "\"bookList\":[{\"code\":\"b1\",\"name\":\"七上\"}]},{\"code\":\"m2\",\"name\":\"北师大版\","
                + "\"bookList\":[{\"code\":\"b2\",\"name\":\"八上\"}]}]}"));
        server.reply(C + "teaapp/getChapterList", ok("{\"nodeList\":[{\"code\":\"c1\",\"name\":\"第一单元\",\"nodeList\":[]}]}"));
        login(server);
        SynchronousSelectionActivity.start(host(), "03", "02", "2");
        SynchronousSelectionActivity sync = startNext(SynchronousSelectionActivity.class);
        View screen = sync.getWindow().getDecorView();
        // rv_grade holds the volumes of the edition being looked at, and rv_textbook holds the
        // editions.
        RecyclerView books = sync.findViewById(R.id.rv_grade);
        View editions = sync.findViewById(R.id.rv_textbook), shadow = sync.findViewById(R.id.v_shadow);
        // closed, the lists and the shadow are hidden and the chapter list takes the space; the header opens them
        awaitText(screen, "人教版(七上)");
        // While the panel is closed, the chapter list must be taller than half the screen.
        assertTrue(!editions.isShown() && !books.isShown() && !shadow.isShown()
                && sync.findViewById(R.id.rv_chapter).getHeight() > screen.getHeight() / 2);
        android.widget.ImageView arrow = sync.findViewById(R.id.iv_expand);
        // The arrow's current bitmap is kept so that its look while open can be compared against
        // it.
        android.graphics.Bitmap closedLook = look(arrow.getDrawable());
        tap(screen, "人教版(七上)");
        await(() -> texts(editions).contains("北师大版") && books.isShown() && shadow.isShown());
        // the header's arrow shows, and looks otherwise while the panel is open
        assertTrue(arrow.isShown() && arrow.getWidth() > 0
                && !closedLook.sameAs(look(arrow.getDrawable())));
        // the header and the shadow each close the panel after another edition was picked without a volume
        for (int closer : new int[] {R.id.ll_expand, R.id.v_shadow}) {
            // Each round picks 北师大版 and sees only its volume 八上. It then closes the panel without
            // choosing a volume, reopens it and expects 七上 again, which shows the unconfirmed
            // edition was dropped and m1 kept.
            tap(screen, "北师大版");
            assertEquals("八上|", texts(books));
            sync.findViewById(closer).performClick();
            assertFalse(editions.isShown() || books.isShown() || shadow.isShown());
            tap(screen, "人教版(七上)");
            assertEquals("七上|", texts(books));
        }
    }

    @Test
    public void syncPracticeWithoutContentSaysSo() throws Exception {
        // When the selected-book request fails with code 3010, there is nothing to list. The empty
        // message must appear, and the edition header and chapter list must stay hidden.
        server.reply(C + "teaapp/getSelectedTeachingMaterialBook", fail(3010));
        login(server);
        SynchronousSelectionActivity.start(host(), "03", "02", "2");
        SynchronousSelectionActivity sync = startNext(SynchronousSelectionActivity.class);
        await(() -> texts(sync.getWindow().getDecorView()).contains("这里还什么都没有~"));
        assertFalse(sync.findViewById(R.id.ll_expand).isShown() || sync.findViewById(R.id.rv_chapter).isShown());
        // a failed chapter load shows its prompt in place of the chapter list, under the edition
        server.reply(C + "teaapp/getSelectedTeachingMaterialBook", ok(BOOK));
        server.reply(C + "teaapp/getChapterList", fail(500));
        SynchronousSelectionActivity.start(host(), "03", "02", "2");
        SynchronousSelectionActivity chapters = startNext(SynchronousSelectionActivity.class);
        // The prompt is awaited because the chapter failure arrives after the screen opens.
        await(() -> "请求超时，请重新加载~".equals(text(chapters.getWindow().getDecorView(), R.id.tv_list_empty_text)));
        assertTrue(chapters.findViewById(R.id.tv_list_empty_text).isShown() && chapters.findViewById(R.id.iv_list_empty_img).isShown()
                && chapters.findViewById(R.id.ll_expand).isShown() && !chapters.findViewById(R.id.rv_chapter).isShown());
    }

    @Test
    public void englishSectionIsChosenPreviewedAndSavedToPublish() throws Exception {
        server.reply(C + "teaapp/getSelectedTeachingMaterialBook", ok(BOOK));
        server.reply(C + "teaapp/getSyncRootChapterList", ok("{\"nodeList\":[{\"code\":\"u1\",\"name\":\"Unit 1\"}]}"));
        server.reply(C + "teaapp/setSelectedChapterList", ok("{}"));
        // Two words and two texts come back: e1 with one section and e2 with a dialogue. The
        // question list shows one word row above the two texts, so 1 + 2 = 3 rows.
        server.reply(C + "teaapp/getArticleInfo", ok("{\"wordList\":[{\"wordCode\":\"w1\",\"wordContext\":\"apple\"},"
                + "{\"wordCode\":\"w2\",\"wordContext\":\"bread\"}],\"textList\":[{\"essayId\":\"e1\",\"essayCode\":\"38\","
                + "\"essayTitle\":\"Hello\",\"textSectionList\":[{\"sectionIndex\":0,\"sectionContext\":\"Hello, Tom.\"}]},"
                + "{\"essayId\":\"e2\",\"essayCode\":\"39\",\"dialogSpeakList\":[{\"role\":\"Tom\",\"speakContext\":\"Hi\"}]}]}"));
        // This refusal is written out raw instead of going through ok. It carries code 500 and an
        // info text, and the preview must show that info text as its toast.
        server.reply(C + "teaapp/saveEnglishTopicToPublish", "{\"code\":500,\"info\":\"题目已下架\"}");
        login(server);
        EnglishSectionSelectorActivity.start(host(), "03", "05", "6");
        EnglishSectionSelectorActivity english = startNext(EnglishSectionSelectorActivity.class);
        View screen = english.getWindow().getDecorView();
        // Waiting for one item in the tree means the unit list has loaded for volume b1.
        await(() -> list(screen, ESSAListTreeAdapter.class) != null && list(screen, ESSAListTreeAdapter.class).getAdapter().getItemCount() == 1);
        View unit = row(list(screen, ESSAListTreeAdapter.class), 0);
        assertTrue(texts(unit).contains("Unit 1|"));
        // a section that opens shows its arrow
        assertTrue(unit.findViewById(R.id.iv_enter).isShown() && unit.findViewById(R.id.iv_enter).getWidth() > 0);
        // The header shows BOOK's edition with its volume in brackets.
        assertEquals("人教版(七上)", text(screen, R.id.tv_head_teaching_material_version));
        String asked = params(server, "teaapp/getSyncRootChapterList");
        assertTrue(asked, asked.contains("phaseCode=03") && asked.contains("subjectCode=05") && asked.contains("bookletCode=b1"));

        // the section opens its words and texts; the text is chosen, previewed and saved as a draft
        unit.findViewById(R.id.ll_open_skip).performClick();
        // Opening the section starts the question screen for unit u1.
        EnglishQuestionActivity question = startNext(EnglishQuestionActivity.class);
        // the section's name is the title, beside 返回
        assertTrue(texts(question.getWindow().getDecorView()), texts(question.getWindow().getDecorView()).startsWith("返回|Unit 1|"));
        RecyclerView texts = question.findViewById(R.id.recycle_view_question);
        await(() -> texts.getAdapter() != null && texts.getAdapter().getItemCount() == 3);
        // The article request must name the unit u1 whose row was opened.
        assertTrue(params(server, "teaapp/getArticleInfo").contains("u1"));
        // the text's and the dialogue's marks say what they choose
        assertTrue(texts(row(texts, 1)).endsWith("Hello, Tom.|朗读|") && texts(row(texts, 2)).endsWith("Tom:Hi|朗读|对话|"));
        // the words open on their own screen: each stands apart, and an untaken word looks otherwise than a taken one
        row(texts, 0).findViewById(R.id.ll_click).performClick();
        RecyclerView words = startNext(EnglishQuestionWordsActivity.class).findViewById(R.id.recycler_view);
        TextView apple = row(words, 0).findViewById(R.id.tv_word), bread = row(words, 1).findViewById(R.id.tv_word);
        // After apple is tapped, it is not selected while bread is. Each word's left and right
        // edges are given relative to its parent, so the parent's left is added to compare them in
        // one frame. Bread must start to the right of where apple ends.
        apple.performClick();
        assertTrue(!apple.isSelected() && bread.isSelected() && bread.getLeft() + ((View) bread.getParent()).getLeft()
                > apple.getRight() + ((View) apple.getParent()).getLeft());
        assertFalse(look(apple.getBackground()).sameAs(look(bread.getBackground())));
        // Choosing the first text sets the counter to 1.
        row(texts, 1).findViewById(R.id.tv_chapter).performClick();
        assertEquals("1", text(question.getWindow().getDecorView(), R.id.tv_select_num));
        tap(question.getWindow().getDecorView(), "预览");
        EnglishQuestionPreviewActivity preview = startNext(EnglishQuestionPreviewActivity.class);
        await(() -> texts(preview.getWindow().getDecorView()).contains("Hello, Tom."));
        assertTrue(texts(preview.getWindow().getDecorView()).startsWith("返回|试题预览|编辑|"));
        // the screen takes one tap a second (of the wall clock)
        Thread.sleep(1000);
        // The first send gets the raw refusal registered above, so it stays on the preview.
        tap(preview.getWindow().getDecorView(), "去布置");
        // a refusal shows the server's message
        await(() -> "题目已下架".equals(toast()));
        server.reply(C + "teaapp/saveEnglishTopicToPublish", ok("{\"draftId\":\"d6\"}"));
        Thread.sleep(1000);
        // The second send goes through btn_next and now gets draft d6. The publish screen receives
        // d6 as its draftId extra.
        preview.findViewById(R.id.btn_next).performClick();
        PublishWorkActivity publish = startNext(PublishWorkActivity.class);
        assertEquals("d6", publish.getIntent().getStringExtra("draftId"));
        String sent = params(server, "teaapp/saveEnglishTopicToPublish");
        // The saved topic names the chosen text in JSON by essayId e1 and essayCode 38, next to
        // the plain phase and subject parameters.
        assertTrue(sent, sent.contains("phaseCode=03") && sent.contains("subjectCode=05") && sent.contains("\"essayId\":\"e1\"")
                && sent.contains("\"38\""));
        // 编辑 shows the tick box that chooses every question
        tap(preview.getWindow().getDecorView(), "编辑");
        View all = preview.findViewById(R.id.v_total_select);
        // layout is run so that the tick box has a measured width before it is checked.
        layout(preview.getWindow().getDecorView());
        assertTrue(all.isShown() && all.getWidth() > 0 && all.getBackground() != null);
    }

    @Test
    public void textsMoveUpWhenTheWordRowGoes() throws Exception {
        server.reply(C + "teaapp/getArticleInfo", ok("{\"wordList\":[{\"wordCode\":\"w1\",\"wordContext\":\"apple\"}],\"textList\":["
                + "{\"essayId\":\"e1\",\"essayCode\":\"38\",\"textSectionList\":[{\"sectionIndex\":0,\"sectionContext\":\"Hello, Tom.\"}]},"
                + "{\"essayId\":\"e2\",\"essayCode\":\"39\",\"dialogSpeakList\":[{\"role\":\"Tom\",\"speakContext\":\"Hi\"}]}]}"));
        login(server);
        // The question screen is started directly with the codes a unit row passes, so no book or
        // chapter replies are needed.
        EnglishQuestionActivity.start(host(), "03", "05", "m1", "b1", "u1", "", "Unit 1");
        RecyclerView texts = startNext(EnglishQuestionActivity.class).findViewById(R.id.recycle_view_question);
        await(() -> texts.getAdapter() != null && texts.getAdapter().getItemCount() == 3);
        row(texts, 2);
        // without words the word row goes; each text moves up a row and still opens itself
        ((EnglishQuestionAdapter) texts.getAdapter()).setWordState(0, 0, false, false, false, false, false);
        assertTrue(texts(row(texts, 0)).endsWith("Hello, Tom.|朗读|") && texts(row(texts, 1)).endsWith("Tom:Hi|朗读|对话|"));
        // After the shift, the dialogue sits at row 1. Its drama screen gets chapter_index 1,
        // which is its place among the texts, not the row 2 it held before.
        row(texts, 1).findViewById(R.id.tv_content).performClick();
        assertEquals(1, startNext(EnglishQuestionDramaActivity.class).getIntent().getIntExtra("chapter_index", -1));
    }

    @Test
    public void aSectionInsideAnOpenUnitOpensToo() throws Exception {
        server.reply(C + "teaapp/getSelectedTeachingMaterialBook", ok(BOOK));
        // The unit reports a sub-list, and the first child reply gives Section A, which itself has
        // sub-nodes.
        server.reply(C + "teaapp/getSyncRootChapterList", ok("{\"nodeList\":[{\"code\":\"u1\",\"name\":\"Unit 1\",\"isHaveSubList\":true}]}"));
        server.reply(C + "teaapp/getSyncChildSectionsList", ok("{\"nodeList\":[{\"code\":\"s1\",\"name\":\"Section A\",\"isHaveSubNodeList\":true}]}"));
        login(server);
        EnglishSectionSelectorActivity.start(host(), "03", "05", "6");
        View screen = startNext(EnglishSectionSelectorActivity.class).getWindow().getDecorView();
        await(() -> list(screen, ESSAListTreeAdapter.class) != null && list(screen, ESSAListTreeAdapter.class).getAdapter().getItemCount() == 1);
        RecyclerView tree = list(screen, ESSAListTreeAdapter.class);
        // lly_left_add expands a node, and the tree grows from 1 row to 2.
        row(tree, 0).findViewById(R.id.lly_left_add).performClick();
        await(() -> tree.getAdapter().getItemCount() == 2);
        // the unit stays open while its section opens under it
        server.reply(C + "teaapp/getSyncChildSectionsList", ok("{\"nodeList\":[{\"code\":\"p1\",\"name\":\"Part 1\"}]}"));
        // Expanding Section A uses the swapped reply, and the tree grows to 3 rows, with Part 1
        // under Section A and the unit still shown above.
        row(tree, 1).findViewById(R.id.lly_left_add).performClick();
        await(() -> tree.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(tree, 1)).contains("Section A|") && texts(row(tree, 2)).contains("Part 1|"));
    }

    @Test
    public void smartArticleIsSavedAsADraftToPublish() throws Exception {
        // The filter reply has only empty lists. The article list comes back as a bare JSON array
        // with one topic.
        server.reply(C + "teaapp/getFiltrationType", ok("{\"themesList\":[],\"inspectList\":[],\"discourseList\":[],"
                + "\"gradeList\":[],\"provinceList\":[]}"));
        server.reply(C + "teaapp/newGetEnglishArticleList", ok("[{\"topicId\":\"t1\",\"rawHtml\":\"My hometown\"}]"));
        server.reply(C + "teaapp/saveEnglishArticleTopic", fail(500));
        login(server);
        SmartQuestionActivity.start(host(), "03", "05");
        SmartQuestionActivity smart = startNext(SmartQuestionActivity.class);
        RecyclerView list = smart.findViewById(R.id.recycle_view_question);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row puts the article's number before its rawHtml, so the first article reads 1.My
        // hometown.
        assertEquals("1.My hometown", text(row(list, 0), R.id.tv_content));
        // closed, the filter options and the side panel stand aside: the list takes the screen
        layout(smart.getWindow().getDecorView());
        assertTrue(texts(smart.getWindow().getDecorView()).startsWith("返回|英语智作文|"));
        assertFalse(smart.findViewById(R.id.recycle_view_filter).isShown());
        // A list taller than 1000 pixels shows that it fills the screen. The height is passed as
        // the message in case the check fails.
        assertTrue(String.valueOf(list.getHeight()), list.getHeight() > 1000);
        // The first send is refused and only raises a toast. The second send is answered with
        // draft d7 and opens the publish screen.
        row(list, 0).findViewById(R.id.ll_send).performClick();
        await(() -> "保存作业信息失败".equals(toast()));
        server.reply(C + "teaapp/saveEnglishArticleTopic", ok("{\"draftId\":\"d7\"}"));
        row(list, 0).findViewById(R.id.ll_send).performClick();
        PublishWorkActivity publish = startNext(PublishWorkActivity.class);
        assertEquals("d7", publish.getIntent().getStringExtra("draftId"));
        String sent = params(server, "teaapp/saveEnglishArticleTopic");
        // The save request names topic t1 together with the start codes.
        assertTrue(sent, sent.contains("topicId=t1") && sent.contains("phaseCode=03") && sent.contains("subjectCode=05"));
    }

    @Test
    public void smartArticleErrorIsReportedFromItsDetail() throws Exception {
        server.reply(C + "teaapp/getFiltrationType", ok("{\"themesList\":[],\"inspectList\":[],\"discourseList\":[],"
                + "\"gradeList\":[],\"provinceList\":[]}"));
        server.reply(C + "teaapp/newGetEnglishArticleList", ok("[{\"topicId\":\"t1\",\"rawHtml\":\"My hometown\"}]"));
        // The detail fails at first. Later it is answered with topicNum n1, which the error report
        // then sends.
        server.reply(C + "teaapp/getEnglishArticleDetail", fail(500));
        // One error option, code 1 with 答案有误, is all that the correction screen lists.
        server.reply(C + "commonapp/getTopicCorrectInfo", ok("{\"topicCorrectInfo\":[{\"errorCode\":1,\"errorDesc\":\"答案有误\"}]}"));
        server.reply(C + "commonapp/reportTopicError", fail(500));
        login(server);
        SmartQuestionActivity.start(host(), "03", "05");
        SmartQuestionActivity smart = startNext(SmartQuestionActivity.class);
        RecyclerView list = smart.findViewById(R.id.recycle_view_question);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.tv_content).performClick();
        SmartDetailActivity detail = startNext(SmartDetailActivity.class);
        // a failed load shows its failure page without the question or 发送 beside it
        await(() -> detail.findViewById(R.id.tv_refresh).isShown());
        assertFalse(detail.findViewById(R.id.web_view_raw).isShown() || detail.findViewById(R.id.tv_send).isShown());
        server.reply(C + "teaapp/getEnglishArticleDetail", ok("{\"topicId\":\"t1\",\"topicNum\":\"n1\",\"rawHtml\":\"My hometown\"}"));
        // tv_refresh loads the detail again, this time with the successful reply.
        detail.findViewById(R.id.tv_refresh).performClick();
        // The detail shows its single question as 第1题.
        awaitText(detail.getWindow().getDecorView(), "第1题");
        assertTrue(texts(detail.getWindow().getDecorView()).startsWith("返回|题目详情|报错|"));
        assertFalse(detail.findViewById(R.id.web_view_idea).isShown());
        assertTrue(params(server, "teaapp/getEnglishArticleDetail").contains("topicId=t1"));
        // ib_itv_next opens the correction screen for the loaded topic.
        detail.findViewById(R.id.ib_itv_next).performClick();
        SmartCorrectActivity correct = startNext(SmartCorrectActivity.class);
        View screen = correct.getWindow().getDecorView();
        awaitText(screen, "答案有误");
        assertTrue(texts(screen), texts(screen).startsWith("返回|英语智作文|"));
        // Picking the option selects error code 1, which the request sends as errorCodes=[1]. The
        // text typed next is sent as errorMsg.
        tap(screen, "答案有误");
        ((EditText) correct.findViewById(R.id.et_content)).setText("第二段");
        tap(screen, "提交");
        await(() -> "上报错误失败".equals(toast()));
        server.reply(C + "commonapp/reportTopicError", ok("{}"));
        // The first 提交 was refused. The retry goes through tv_send, and success closes the screen,
        // with the toast read after the close.
        correct.findViewById(R.id.tv_send).performClick();
        await(correct::isFinishing);
        assertEquals("已上报错误", toast());
        String sent = params(server, "commonapp/reportTopicError");
        assertTrue(sent, sent.contains("errorCodes=[1]") && sent.contains("topicId=t1") && sent.contains("topicNum=n1")
                && sent.contains("errorMsg=第二段"));
    }

    @Test
    public void answerCardNeedsATitleAndQuestionsThenIsSaved() throws Exception {
        // The save keeps failing until the reply is replaced further down.
        server.reply(C + "teaapp/saveAnswerCardHomeworkArrangeInfo", fail(500));
        login(server);
        // The phase and subject codes are passed together with their display names.
        AnswerCardPracticeActivity.start(host(), "03", "02", "初中", "数学");
        AnswerCardPracticeActivity card = startNext(AnswerCardPracticeActivity.class);
        // 上传答案 opens the upload page, whose 返回 closes it; the card's own 返回 asks before leaving
        tap(card.getWindow().getDecorView(), "上传答案");
        ACPUploadAnswerActivity upload = startNext(ACPUploadAnswerActivity.class);
        tap(upload.getWindow().getDecorView(), "返回");
        assertTrue(upload.isFinishing());
        tap(card.getWindow().getDecorView(), "返回");
        assertTrue(ShellLogin.dialogTexts(), ShellLogin.dialogTexts().contains("是否确认退出"));
        // 继续编辑 in the exit dialog keeps the card open for the checks that follow.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续编辑");
        EditText title = card.findViewById(R.id.et_homework_title);
        // An empty title is refused first, then a titled card with no questions. Neither attempt
        // sends a save request.
        title.setText("");
        card.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入练习名称", toast());
        title.setText("第一单元答题卡");
        card.findViewById(R.id.btn_next).performClick();
        assertEquals("您还未设置答题卡内容", toast());
        assertNull(server.request("teaapp/saveAnswerCardHomeworkArrangeInfo"));

        // Tapping 简答题 opens the popup holding the question-count wheel.
        tap(card.getWindow().getDecorView(), "简答题");
        // the question count's wheel is dragged up past the first count
        View wheel = card.findViewById(R.id.popup_operation_wp_topic_number);
        // The drag goes from y 500 to y 0 as down, move and up events, all with the same
        // timestamps.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        card.findViewById(R.id.popup_btn_save).performClick();
        // the question type's header stands on its first question only
        RecyclerView topics = card.findViewById(R.id.rv_content);
        // More than one row means the wheel chose a count above one.
        await(() -> topics.getAdapter().getItemCount() > 1);
        layout(card.getWindow().getDecorView());
        assertTrue(row(topics, 0).findViewById(R.id.tv_big_topic_name).isShown());
        assertFalse(row(topics, 1).findViewById(R.id.tv_big_topic_name).isShown());
        // With fail(500), the save shows the general 未知错误 toast and the card stays open.
        card.findViewById(R.id.btn_next).performClick();
        await(() -> "未知错误".equals(toast()));
        server.reply(C + "teaapp/saveAnswerCardHomeworkArrangeInfo", ok("{\"draftId\":\"d3\"}"));
        card.findViewById(R.id.btn_next).performClick();
        PublishWorkActivity publish = startNext(PublishWorkActivity.class);
        assertEquals("d3", publish.getIntent().getStringExtra("draftId"));
        String sent = params(server, "teaapp/saveAnswerCardHomeworkArrangeInfo");
        // The saved card includes the question type 简答题 along with the phase and subject.
        assertTrue(sent, sent.contains("phaseCode=03") && sent.contains("subjectCode=02") && sent.contains("简答题"));
    }

    @Test
    public void schoolResourceAndPaperOpenTheAssigningPagesOrTheFailurePage() throws Exception {
        // The filter gives grade 07 and category 1, and the assign category 03 arrives
        // preselected. So the paper request uses gradeCode=07 and paperResource=03.
        server.reply(C + "teaapp/getSchoolBookFilter", ok("{\"gradleList\":[{\"code\":\"07\",\"name\":\"七年级\"}],"
                + "\"categoryList\":[{\"code\":\"1\",\"name\":\"试卷\"}]}"));
        server.reply(C + "teaapp/getAssignCategory", ok("[{\"code\":\"03\",\"name\":\"教辅资源\",\"isSelected\":true}]"));
        // Resource k3, of type 3, opens the assigning page directly, while k2, of type 2, opens a
        // resource list.
        server.reply(C + "teaapp/getTeachingAssistantResource", ok("[{\"code\":\"k3\",\"name\":\"第一章测试\",\"type\":\"3\","
                + "\"isClickable\":true},{\"code\":\"k2\",\"name\":\"专题复习\",\"type\":\"2\",\"isClickable\":true}]"));
        server.reply(C + "teaapp/getSchoolWorkList", ok("{\"schoolWorkCount\":1,\"schoolWorkList\":[{\"id\":\"p1\",\"title\":\"期中卷\","
                + "\"grade\":[{\"code\":\"07\",\"name\":\"七年级\"}],\"paperType\":{\"code\":\"1\",\"name\":\"试卷\"}}]}"));
        login(server);
        SchoolWorkActivity.start(host(), "03", "02");
        SchoolWorkActivity school = startNext(SchoolWorkActivity.class);
        View screen = school.getWindow().getDecorView();
        // the type's page asks for its papers and resources with the chosen filters
        await(() -> list(screen, SchoolWorkTypeAdapter.class) != null && list(screen, SchoolWorkTypeAdapter.class).getAdapter().getItemCount() == 1
                && list(screen, ResourceNewAdapter.class).getAdapter().getItemCount() == 2
                && params(server, "teaapp/getSchoolWorkList").contains("gradeCode=07"));
        assertTrue(params(server, "teaapp/getSchoolBookFilter").contains("phaseCode=03"));
        // The wait before this line only ends once the paper request carries gradeCode=07 from the
        // filter reply.
        String asked = params(server, "teaapp/getSchoolWorkList");
        assertTrue(asked, asked.contains("paperResource=03") && asked.contains("phaseCode=03") && asked.contains("subjectCode=02"));
        assertEquals("期中卷", text(row(list(screen, SchoolWorkTypeAdapter.class), 0), R.id.tv_title_name));
        // both lists stand in the pull-to-refresh area whose refresh and load-more fill them
        View pull = school.findViewById(R.id.srl_content);
        // assertSame proves the two lists are the very views held inside srl_content.
        assertSame(list(screen, SchoolWorkTypeAdapter.class), pull.findViewById(R.id.rv_paper));
        assertSame(list(screen, ResourceNewAdapter.class), pull.findViewById(R.id.rv_resource));

        // a paper, and a paper of the resource tree, open the school-base assigning page; another resource opens its list
        row(list(screen, SchoolWorkTypeAdapter.class), 0).performClick();
        String url = startNext(HomeworkJsWebActivity.class).getIntent().getStringExtra("KEY_URL");
        // A paper opens the school-base page with hwType=11, its id p1 and the start codes.
        assertTrue(url, url.startsWith("http://h5.example/teacher/views/index.html#/school-base?hwType=11") && url.contains("paperId=p1")
                && url.contains("phaseCode=03") && url.contains("subjectCode=02"));
        RecyclerView resources = list(screen, ResourceNewAdapter.class);
        // The resource row is matched by its name inside 《》.
        tap(row(resources, 0), "《第一章测试》");
        url = startNext(HomeworkJsWebActivity.class).getIntent().getStringExtra("KEY_URL");
        assertTrue(url, url.contains("paperId=k3") && url.contains("hwType=11"));
        // a resource that opens shows its arrow
        assertTrue(row(resources, 1).findViewById(R.id.iv_enter).isShown() && row(resources, 1).findViewById(R.id.iv_enter).getWidth() > 0);
        row(resources, 1).findViewById(R.id.ll_open_skip).performClick();
        ResourceListActivity folder = startNext(ResourceListActivity.class);
        // The resource list receives the filter's grade 07 and the start codes.
        assertEquals("07", folder.getIntent().getStringExtra("gradeCode"));
        assertEquals("02", folder.getIntent().getStringExtra("subjectCode"));
        assertEquals("03", folder.getIntent().getStringExtra("phaseCode"));
        RecyclerView papers = ((EasyRecyclerView) folder.findViewById(R.id.erv_resource_list)).getRecyclerView();
        await(() -> papers.getAdapter().getItemCount() == 1);
        // Its papers are requested under catalog k2, the resource that was opened.
        assertTrue(params(server, "teaapp/getSchoolWorkList").contains("catalog=k2"));
        row(papers, 0).performClick();
        url = startNext(HomeworkJsWebActivity.class).getIntent().getStringExtra("KEY_URL");
        assertTrue(url, url.contains("paperId=p1") && url.contains("phaseCode=03") && url.contains("subjectCode=02"));
        // the section's name is the list's title; 返回 closes the list, the school screen's back arrow closes that
        View folderScreen = folder.getWindow().getDecorView();
        assertTrue(texts(folderScreen), texts(folderScreen).startsWith("返回|专题复习|"));
        tap(folderScreen, "返回");
        assertTrue(folder.isFinishing());
        // 筛选 opens the filter, with 取消 and 确定 in place of the back arrow and 筛选; 取消 closes it
        tap(screen, "筛选");
        assertTrue(texts(screen), texts(screen).contains("取消|确定|") && !texts(screen).contains("筛选"));
        tap(screen, "取消");
        assertTrue(texts(screen), texts(screen).contains("筛选") && !texts(screen).contains("取消"));
        // layout sets the sizes so that the back arrow's width can be checked.
        layout(screen);
        View back = school.findViewById(R.id.iv_left_back);
        assertTrue(back.isShown() && back.getWidth() > 0);
        back.performClick();
        assertTrue(school.isFinishing());

        // When the category load fails, a fresh school screen shows a retry prompt instead of the
        // lists.
        server.reply(C + "teaapp/getAssignCategory", fail(500));
        SchoolWorkActivity.start(host(), "03", "02");
        SchoolWorkActivity failed = startNext(SchoolWorkActivity.class);
        await(() -> texts(failed.getWindow().getDecorView()).contains("请求失败，点击重新尝试"));
    }
}
