/*
 * Checks the homework list's filter screen. It loads the filter options from the server and shows
 * an 全部 entry ahead of the server's choices. On confirm it closes and the list requests again with
 * the chosen phase, subject, class ids and type codes. When loading the options fails, the screen
 * shows a toast and its no-data view.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework;

import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.homework;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.listWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

/** The list's filter screen offers the server's phases, subjects, classes and types; confirming reloads the list. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkFilterTest {

    /**
     * One phase with one subject, two classes and two types, so each tap below has exactly one
     * match.
     */
    static final String FILTERS = "{\"phaseList\":[{\"code\":\"03\",\"name\":\"初中\",\"subjectList\":[{\"code\":\"02\","
            + "\"name\":\"数学\",\"classList\":[{\"id\":\"c1\",\"name\":\"1班\"},{\"id\":\"c2\",\"name\":\"2班\"}],"
            + "\"homeworkTypeList\":[{\"code\":\"2\",\"name\":\"同步\"},{\"code\":\"13\",\"name\":\"打卡\"}]}]}]}";

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void chosenFiltersReloadTheList() throws Exception {
        server.reply(C + "teaapp/getHomeworkListFilters", ok(FILTERS));
        RecyclerView list = listWith(server, 2, homework("hw1", "2", true));
        list.getRootView().findViewById(R.id.ssv_filter).performClick();
        HomeworkListFilterActivity filter = startNext(HomeworkListFilterActivity.class);
        View screen = filter.getWindow().getDecorView();
        await(() -> texts(screen).contains("初中"));
        // Each group begins with its 全部 entry, followed by the server's options.
        assertTrue(texts(screen), texts(screen).contains("全部学段|初中|") && texts(screen).contains("全部班级|"));

        // The taps follow the hierarchy: the phase reveals its subject, and the subject reveals
        // its classes and types.
        tap(screen, "初中");
        tap(screen, "数学");
        tap(screen, "1班");
        tap(screen, "打卡");
        tap(screen, "确定");
        // Confirming closes the filter screen at once, before the reload finishes.
        assertTrue(filter.isFinishing());
        // The test waits for the reload carrying the chosen phase, because the list request from
        // opening was sent without it.
        await(() -> params(server, "teaapp/getHomeworkList").contains("phaseCode=03"));
        String sent = params(server, "teaapp/getHomeworkList");
        // Class ids and type codes go out as JSON arrays, and the tab's homeworkStatus=2 is kept.
        assertTrue(sent, sent.contains("subjectCode=02") && sent.contains("classIds=[\"c1\"]")
                && sent.contains("homeworkTypeCodes=[\"13\"]") && sent.contains("homeworkStatus=2"));
    }

    @Test
    public void failedFiltersShowTheMessage() throws Exception {
        server.reply(C + "teaapp/getHomeworkListFilters", fail(500));
        RecyclerView list = listWith(server, 2, homework("hw1", "2", true));
        list.getRootView().findViewById(R.id.ssv_filter).performClick();
        HomeworkListFilterActivity filter = startNext(HomeworkListFilterActivity.class);
        await(() -> "未知错误".equals(toast()));
        // With no options to show, the filter screen shows its no-data view.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.lly_no_data).getVisibility());
    }
}
