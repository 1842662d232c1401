/*
 * Checks the screen for choosing which kind of homework to assign. open() stubs the saved phase
 * and subject and the type list, then clicks the arrange button. Each type row leads to its
 * assigning flow with the phase and subject codes in its extras, or shows a toast for codes it
 * cannot handle. When no phase and subject are saved, the filter screen collects them, saves them,
 * and the choosing screen reloads with the new pair.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework;

import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.homework;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.listWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.nextStarted;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

/** "布置练习" lists the homework types of the saved phase and subject; a type code picks the assigning flow. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTypeTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The name is 类型 plus the code, so a row's title shows which code that row holds.
     */
    static String type(String code) {
        return "{\"code\":\"" + code + "\",\"name\":\"类型" + code + "\",\"desc\":\"说明\"}";
    }

    /**
     * Both replies are registered before the homework list opens. The arrange button is looked up
     * from the list's root view because it lives outside the list.
     */
    private SelectAssignHomeworkTypeActivity open(String selected, String... types) throws Exception {
        server.reply(C + "teaapp/getSelectedAssignHomeworkTypeFilters", ok(selected));
        server.reply(C + "teaapp/getAssignHomeworkTypes", ok("{\"homeworkTypeList\":[" + String.join(",", types) + "]}"));
        RecyclerView list = listWith(server, 2, homework("hw1", "2", true));
        list.getRootView().findViewById(R.id.rly_arrange_homework).performClick();
        return startNext(SelectAssignHomeworkTypeActivity.class);
    }

    @Test
    public void typeCodePicksTheAssigningFlow() throws Exception {
        // Eight types in this order. The first six map to flows, code 5 is tablet-only and code 99
        // is unknown.
        SelectAssignHomeworkTypeActivity choose = open("{\"phaseInfo\":{\"code\":\"03\",\"name\":\"初中\"},"
                + "\"subjectInfo\":{\"code\":\"02\",\"name\":\"数学\"}}", type("2"), type("3"), type("6"), type("7"),
                type("11"), type("13"), type("5"), type("99"));
        RecyclerView types = ((EasyRecyclerView) choose.findViewById(R.id.rv_content)).getRecyclerView();
        await(() -> types.getAdapter().getItemCount() == 8);
        // The header button joins the saved phase and subject names and adds two trailing spaces.
        assertEquals("初中数学  ", text(choose.getWindow().getDecorView(), R.id.ib_itv_next));
        String sent = params(server, "teaapp/getAssignHomeworkTypes");
        assertTrue(sent, sent.contains("phaseCode=03") && sent.contains("subjectCode=02") && sent.contains("token=tk1"));
        // Row 5 holds type 13, so rows follow the reply's order.
        assertEquals("类型13", text(row(types, 5), R.id.tv_title));
        // The first row carries a decoration image that is shown and has a drawable.
        android.widget.ImageView decoration = row(types, 0).findViewById(R.id.iv_tmp3);
        assertTrue(decoration.isShown() && decoration.getDrawable() != null);

        // The flows are listed in the order of codes 2, 3, 6, 7, 11 and 13.
        String[] flows = {"SynchronousSelectionActivity", "AnswerCardPracticeActivity", "EnglishSectionSelectorActivity",
                "SmartQuestionActivity", "SchoolWorkActivity", "DailycheckHomeworkActivity"};
        for (int i = 0; i < flows.length; i++) {
            row(types, i).findViewById(R.id.lly_show_content).performClick();
            // The whole Intent is read from Robolectric's shadow application because the extras
            // are checked as well as the class name.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(next.getComponent().getClassName().endsWith("." + flows[i]));
            // each flow gets the chosen phase and subject
            String extras = String.valueOf(next.getExtras());
            // The extras are checked through their string form, which must include both chosen
            // codes as values.
            assertTrue(extras, extras.contains("=03") && extras.contains("=02"));
        }
        // personalised homework is assigned on tablets only; an unknown code is refused
        row(types, 6).findViewById(R.id.lly_show_content).performClick();
        // On this default configuration, code 5 starts nothing.
        assertNull(nextStarted());
        assertEquals("请前往网页版或Android平板操作", toast());
        // Code 99 matches no flow, so it is refused with its own toast.
        row(types, 7).findViewById(R.id.lly_show_content).performClick();
        assertNull(nextStarted());
        assertEquals("暂不支持此类型", toast());
    }

    @Test
    public void withoutSavedFiltersTheTeacherPicksPhaseAndSubject() throws Exception {
        // Two phases are offered, and 英语 exists only under 高中.
        server.reply(C + "teaapp/getAssignHomeworkTypeFilters", ok("{\"phaseList\":[{\"code\":\"03\",\"name\":\"初中\","
                + "\"subjectList\":[{\"code\":\"02\",\"name\":\"数学\"}]},{\"code\":\"04\",\"name\":\"高中\","
                + "\"subjectList\":[{\"code\":\"02\",\"name\":\"数学\"},{\"code\":\"05\",\"name\":\"英语\"}]}]}"));
        server.reply(C + "teaapp/setAssignHomeworkTypeFilters", ok("{}"));
        // An empty saved reply means no phase or subject is chosen yet. The screen then asks for
        // them with a toast and starts the filter screen.
        SelectAssignHomeworkTypeActivity choose = open("{}", type("13"));
        await(() -> "请先选择一个学科、学段".equals(toast()));
        AssignHomeworkTypeFilterActivity filter = startNext(AssignHomeworkTypeFilterActivity.class);
        View screen = filter.getWindow().getDecorView();
        await(() -> texts(screen).contains("高中"));
        // 高中 is tapped first so that its subject list, which holds 英语, is shown.
        tap(screen, "高中");
        tap(screen, "英语");
        // The new saved pair is registered before confirming, so the choosing screen's reload
        // after the filter screen closes receives 04 and 05.
        server.reply(C + "teaapp/getSelectedAssignHomeworkTypeFilters", ok("{\"phaseInfo\":{\"code\":\"04\",\"name\":\"高中\"},"
                + "\"subjectInfo\":{\"code\":\"05\",\"name\":\"英语\"}}"));
        tap(screen, "确定");
        await(filter::isFinishing);
        // The choice is saved to the server with the picked phase and subject codes.
        String saved = params(server, "teaapp/setAssignHomeworkTypeFilters");
        assertTrue(saved, saved.contains("phaseCode=04") && saved.contains("subjectCode=05"));
        // the choosing screen takes the new phase and subject
        await(() -> params(server, "teaapp/getAssignHomeworkTypes").contains("phaseCode=04"));
        // The header now shows the new phase and subject names.
        assertEquals("高中英语  ", text(choose.getWindow().getDecorView(), R.id.ib_itv_next));
    }
}
