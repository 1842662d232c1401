/*
 * Exercises the homework tab fragment. It first asks the server for a default tab, then loads that
 * tab's homework page and renders the rows. Clicks on ended rows go to a report activity chosen by
 * the homework type code. listWith, homeworkTab and homework set up the stubbed replies and the
 * fragment, and the tests then read the requests the stub server received. One test holds the IO
 * scheduler so that a reply lands after the user has switched tabs. Two others check the fallback
 * to the ongoing tab when the default-tab reply fails or has no result.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.homework;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.homeworkTab;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.listWith;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.nextStarted;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.row;
import static com.iflytek.elpmobile.marktool.ShellLogin.tap;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;

/** The homework tab lists the teacher's homework of the tab the server picks; an ended row opens the report of its type. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void tabListsTheHomeworkOfTheDefaultTab() throws Exception {
        // The 3 given to listWith comes back as homeworkStatus=3 in the list request, as the next
        // checks show.
        RecyclerView list = listWith(server, 3, homework("hw1", "2", true));
        String first = params(server, "teaapp/getHomeworkListDefaultTabIndex");
        // Both requests use a page size of 10.
        assertTrue(first, first.contains("token=tk1") && first.contains("pageSize=10"));
        String params = params(server, "teaapp/getHomeworkList");
        // An unfiltered first page sends phaseCode=-1 and lastHomeworkId=0.
        assertTrue(params, params.contains("homeworkStatus=3") && params.contains("phaseCode=-1")
                && params.contains("pageSize=10") && params.contains("lastHomeworkId=0") && params.contains("token=tk1"));

        View row = row(list, 0);
        // The title is 练习 plus the id. Type code "2" renders as 同步课时练. The expected submitted text
        // keeps its trailing space.
        assertEquals("练习hw1", text(row, R.id.tv_title));
        assertEquals("同步课时练", text(row, R.id.tv_homework_type));
        assertEquals("七年级1班", text(row, R.id.tv_classes));
        assertEquals("已提交：12/40 ", text(row, R.id.tv_subtitle));
        assertEquals("批改", text(row, R.id.btn_method));
    }

    @Test
    public void endedRowOpensTheReportOfItsType() throws Exception {
        // Rows a to e map type codes 13, 6, 3, 7 and 2 to the expected reports in order, with
        // codes 3 and 7 sharing CommonReportActivity. Row f has code 5, and row g repeats code 2
        // with false as its last argument.
        RecyclerView list = listWith(server, 3, homework("a", "13", true), homework("b", "6", true), homework("c", "3", true),
                homework("d", "7", true), homework("e", "2", true), homework("f", "5", true), homework("g", "2", false));
        String[] expected = {"PunchCardReportActivity", "EnglishReportActivity", "CommonReportActivity",
                "CommonReportActivity", "WorkReportActivity"};
        // Each click is followed by exactly one check of the next started activity, so the index i
        // pairs row i with expected[i].
        for (int i = 0; i < expected.length; i++) {
            row(list, i).findViewById(R.id.sl_content).performClick();
            assertEquals(expected[i], nextStarted());
        }
        // personalised reports open on tablets only; a row without a report opens nothing
        row(list, 5).findViewById(R.id.sl_content).performClick();
        // Code 5 starts no activity and shows the tablet-only toast instead.
        assertNull(nextStarted());
        assertEquals("请去往PAD端查看练习", toast());
        // Clears the recorded toast so that the next assertion sees the toast raised by row 6, not
        // the one left by row 5.
        ShadowToast.reset();
        // Row g has code 2 like row e, but with false it opens nothing and shows the same toast.
        row(list, 6).findViewById(R.id.sl_content).performClick();
        assertNull(nextStarted());
        assertEquals("请去往PAD端查看练习", toast());
    }

    @Test
    public void lateReplyOfTheLeftTabStaysOutOfTheNewTab() throws Exception {
        // Default tab 3 with an empty embedded homeworkList, so the rows come from the separate
        // list request.
        server.reply(C + "teaapp/getHomeworkListDefaultTabIndex", ok("{\"defaultTabIndex\":3,\"homeworkList\":[]}"));
        server.reply(C + "teaapp/getHomeworkList", ok("{\"homeworkList\":[" + homework("e1", "2", true) + "]}"));
        HomeworkListFragment2 tab = homeworkTab(server);
        RecyclerView list = tab.getView().findViewById(R.id.rv_content);
        await(() -> list.getAdapter().getItemCount() == 1);
        // the ended tab is pulled again and the pending tab chosen while the reply is on its way
        TestScheduler held = new TestScheduler();
        // RxJava's IO scheduler is replaced by a TestScheduler, so the refresh's IO work stays
        // queued until triggerActions runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        tab.refreshLayout.autoRefresh();
        // Idles the main looper so the refresh actually starts and hands its request to the held
        // scheduler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The handler is reset at once, so the pending tab's later request runs on the normal IO
        // scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // The user switches to the pending tab while the ended tab's refresh is still held.
        tap(tab.getView(), "待发布");
        // Registered just before the held work runs, so the late reply carries e2 for the ended
        // tab.
        server.reply(C + "teaapp/getHomeworkList", ok("{\"homeworkList\":[" + homework("e2", "2", true) + "]}"));
        held.triggerActions();
        // The released request still belongs to the ended tab, so it was sent with
        // homeworkStatus=3.
        assertTrue(params(server, "teaapp/getHomeworkList").contains("homeworkStatus=3"));
        // the late reply stays out of the pending tab, which then shows its own homework
        server.reply(C + "teaapp/getHomeworkList", ok("{\"homeworkList\":[" + homework("p1", "2", true) + "]}"));
        // The pending tab's own request (homeworkStatus=1) must leave exactly its p1 row on
        // screen.
        await(() -> params(server, "teaapp/getHomeworkList").contains("homeworkStatus=1") && list.getAdapter().getItemCount() == 1
                && "练习p1".equals(text(row(list, 0), R.id.tv_title)));
        // The late e2 reply is kept in the fragment's ended-tab list, not shown in the adapter.
        assertEquals("e2", tab.endedHomeworks.get(0).getId());
    }

    @Test
    public void failedRepliesFallBackAndShowTheMessage() throws Exception {
        // Both requests fail, so the tab falls back to the ongoing tab, and that tab's list also
        // fails.
        server.reply(C + "teaapp/getHomeworkListDefaultTabIndex", fail(500));
        server.reply(C + "teaapp/getHomeworkList", fail(500));
        HomeworkListFragment2 tab = homeworkTab(server);
        // without a default tab the ongoing tab loads
        await(() -> server.request("teaapp/getHomeworkList") != null && toast() != null);
        // The fallback tab is sent as homeworkStatus=2.
        assertTrue(params(server, "teaapp/getHomeworkList").contains("homeworkStatus=2"));
        assertEquals("未知错误", toast());
        // The list's failure shows the no-data view together with the toast.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.lly_no_data).getVisibility());
    }

    @Test
    public void defaultTabReplyWithoutResultLoadsTheOngoingTab() throws Exception {
        // A success reply whose result is null takes the same path as a failure and loads the
        // ongoing tab.
        server.reply(C + "teaapp/getHomeworkListDefaultTabIndex", ok("null"));
        server.reply(C + "teaapp/getHomeworkList", ok("{\"homeworkList\":[" + homework("hw1", "2", true) + "]}"));
        RecyclerView list = homeworkTab(server).getView().findViewById(R.id.rv_content);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(params(server, "teaapp/getHomeworkList").contains("homeworkStatus=2"));
    }
}
