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
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.text;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.AnswerCardPracticeActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishSectionSelectorActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.ESSAListTreeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.PublishWorkActivity;
import com.iflytek.newclass.app_teacher_core.modules.school_work.SchoolWorkActivity;
import com.iflytek.newclass.app_teacher_core.modules.school_work.adapter.SchoolWorkResourceMenuAdapter;
import com.iflytek.newclass.app_teacher_core.modules.smart.SmartQuestionActivity;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.ChapterPointAdapter;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** Part 2, J15-J19: each assigning flow opened with the phase, subject and type the type screen gives. */
@RunWith(RobolectricTestRunner.class)
public class AssignFlowsTest {

    static final String BOOK = "{\"teachingMaterialInfo\":{\"code\":\"m1\",\"name\":\"人教版\"},\"bookInfo\":{\"code\":\"b1\",\"name\":\"七上\"}}";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void syncPracticeChapterOpensTheAssigningPage() throws Exception {
        server.reply(C + "teaapp/getSelectedTeachingMaterialBook", ok(BOOK));
        server.reply(C + "teaapp/getTeachingMaterialBook", ok("{\"teachingMaterialList\":[{\"code\":\"m1\",\"name\":\"人教版\","
                + "\"bookList\":[{\"code\":\"b1\",\"name\":\"七上\"}]}]}"));
        server.reply(C + "teaapp/getChapterList", ok("{\"nodeList\":[{\"code\":\"c1\",\"name\":\"第一单元\",\"nodeList\":[]}]}"));
        server.reply(C + "teaapp/setSelectedChapterList", ok("{}"));
        login(server);
        SynchronousSelectionActivity.start(host(), "03", "02", "2");
        SynchronousSelectionActivity sync = startNext(SynchronousSelectionActivity.class);
        View screen = sync.getWindow().getDecorView();
        await(() -> list(screen, ChapterPointAdapter.class) != null && list(screen, ChapterPointAdapter.class).getAdapter().getItemCount() == 1);
        assertEquals("人教版(七上)", text(screen, R.id.tv_textbook_edition));
        View chapter = row(list(screen, ChapterPointAdapter.class), 0);
        assertEquals("第一单元", text(chapter, R.id.tv_name));
        String asked = params(server, "teaapp/getChapterList");
        assertTrue(asked, asked.contains("phaseCode=03") && asked.contains("subjectCode=02") && asked.contains("bookletCode=b1"));

        chapter.findViewById(R.id.ll_open_skip).performClick();
        HomeworkJsWebActivity web = startNext(HomeworkJsWebActivity.class);
        String url = web.getIntent().getStringExtra("KEY_URL");
        assertTrue(url, url.startsWith("http://h5.example/teacher/views/index.html#/sync-class?token=tk1&phaseCode=03&subjectCode=02"
                + "&homeworkTypeCode=2&bookCode=b1&pressCode=m1&chapterSelectedCode=c1"));
        await(() -> server.request("teaapp/setSelectedChapterList") != null);
    }

    @Test
    public void syncPracticeWithoutContentSaysSo() throws Exception {
        server.reply(C + "teaapp/getSelectedTeachingMaterialBook", fail(3010));
        login(server);
        SynchronousSelectionActivity.start(host(), "03", "02", "2");
        SynchronousSelectionActivity sync = startNext(SynchronousSelectionActivity.class);
        await(() -> texts(sync.getWindow().getDecorView()).contains("这里还什么都没有~"));
    }

    @Test
    public void englishSectionsOfTheSavedBookAreListed() throws Exception {
        server.reply(C + "teaapp/getSelectedTeachingMaterialBook", ok(BOOK));
        server.reply(C + "teaapp/getSyncRootChapterList", ok("{\"nodeList\":[{\"code\":\"u1\",\"name\":\"Unit 1\"}]}"));
        login(server);
        EnglishSectionSelectorActivity.start4(host(), "03", "05", "6");
        EnglishSectionSelectorActivity english = startNext(EnglishSectionSelectorActivity.class);
        View screen = english.getWindow().getDecorView();
        await(() -> list(screen, ESSAListTreeAdapter.class) != null && list(screen, ESSAListTreeAdapter.class).getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list(screen, ESSAListTreeAdapter.class), 0)).contains("Unit 1|"));
        assertEquals("人教版(七上)", text(screen, R.id.tv_head_teaching_material_version));
        String asked = params(server, "teaapp/getSyncRootChapterList");
        assertTrue(asked, asked.contains("phaseCode=03") && asked.contains("subjectCode=05") && asked.contains("bookletCode=b1"));
    }

    @Test
    public void smartArticleIsSavedAsADraftToPublish() throws Exception {
        server.reply(C + "teaapp/getFiltrationType", ok("{\"themesList\":[],\"inspectList\":[],\"discourseList\":[],"
                + "\"gradeList\":[],\"provinceList\":[]}"));
        server.reply(C + "teaapp/newGetEnglishArticleList", ok("[{\"topicId\":\"t1\",\"rawHtml\":\"My hometown\"}]"));
        server.reply(C + "teaapp/saveEnglishArticleTopic", ok("{\"draftId\":\"d7\"}"));
        login(server);
        SmartQuestionActivity.start(host(), "03", "05");
        SmartQuestionActivity smart = startNext(SmartQuestionActivity.class);
        RecyclerView list = smart.findViewById(R.id.recycle_view_question);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("1.My hometown", text(row(list, 0), R.id.tv_content));
        row(list, 0).findViewById(R.id.ll_send).performClick();
        PublishWorkActivity publish = startNext(PublishWorkActivity.class);
        assertEquals("d7", publish.getIntent().getStringExtra("draftId"));
        String sent = params(server, "teaapp/saveEnglishArticleTopic");
        assertTrue(sent, sent.contains("topicId=t1") && sent.contains("phaseCode=03") && sent.contains("subjectCode=05"));
    }

    @Test
    public void answerCardNeedsATitleAndQuestionsThenIsSaved() throws Exception {
        server.reply(C + "teaapp/saveAnswerCardHomeworkArrangeInfo", ok("{\"draftId\":\"d3\"}"));
        login(server);
        AnswerCardPracticeActivity.start(host(), "03", "02", "初中", "数学");
        AnswerCardPracticeActivity card = startNext(AnswerCardPracticeActivity.class);
        EditText title = card.findViewById(R.id.et_homework_title);
        title.setText("");
        card.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入练习名称", toast());
        title.setText("第一单元答题卡");
        card.findViewById(R.id.btn_next).performClick();
        assertEquals("您还未设置答题卡内容", toast());
        assertNull(server.request("teaapp/saveAnswerCardHomeworkArrangeInfo"));

        card.findViewById(R.id.itv_jdt).performClick();
        card.findViewById(R.id.popup_btn_save).performClick();
        card.findViewById(R.id.btn_next).performClick();
        PublishWorkActivity publish = startNext(PublishWorkActivity.class);
        assertEquals("d3", publish.getIntent().getStringExtra("draftId"));
        String sent = params(server, "teaapp/saveAnswerCardHomeworkArrangeInfo");
        assertTrue(sent, sent.contains("phaseCode=03") && sent.contains("subjectCode=02") && sent.contains("简答题"));
    }

    @Test
    public void schoolResourcesShowTheirTypesOrTheFailurePage() throws Exception {
        server.reply(C + "teaapp/getSchoolBookFilter", ok("{\"gradleList\":[{\"code\":\"07\",\"name\":\"七年级\"}],"
                + "\"categoryList\":[{\"code\":\"1\",\"name\":\"试卷\"}]}"));
        server.reply(C + "teaapp/getAssignCategory", ok("[{\"code\":\"r1\",\"name\":\"教辅资源\",\"isSelected\":true}]"));
        login(server);
        SchoolWorkActivity.start(host(), "03", "02");
        SchoolWorkActivity school = startNext(SchoolWorkActivity.class);
        View screen = school.getWindow().getDecorView();
        await(() -> list(screen, SchoolWorkResourceMenuAdapter.class) != null
                && list(screen, SchoolWorkResourceMenuAdapter.class).getAdapter().getItemCount() == 1);
        assertTrue(params(server, "teaapp/getSchoolBookFilter").contains("phaseCode=03"));
        // the selected resource type's page asks for its works
        await(() -> params(server, "teaapp/getSchoolWorkList").contains("paperResource=r1"));

        server.reply(C + "teaapp/getAssignCategory", fail(500));
        SchoolWorkActivity.start(host(), "03", "02");
        SchoolWorkActivity failed = startNext(SchoolWorkActivity.class);
        await(() -> texts(failed.getWindow().getDecorView()).contains("请求失败，点击重新尝试"));
    }
}
