/*
 * Opens a smart-article student report from a type-7 class report and checks that it combines two
 * calls. teaGetClassIcReport supplies the class scores, and teaViewStuReport supplies the
 * student's marked essay. teaViewStuReport is not requested when the class report fails. The first
 * test checks the scores, the popup for a marked phrase, the redo menu and moving to the next
 * student. The second checks the reload page shown after a failed class report.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report;

import static com.iflytek.elpmobile.marktool.ShellLogin.awaitText;
import static com.iflytek.elpmobile.marktool.ShellLogin.layout;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.REPORT;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.R_;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.awaitList;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.classReport;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.fail;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tap;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.common_report.CommonReportActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.StuLearningAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

/** A student of a smart-article report opens the marked essay with the class's scores. */
@RunWith(RobolectricTestRunner.class)
public class SmartSingleReportTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void essayReportJoinsClassAndStudentScores() throws Exception {
        // Marks the student as submitted with a submitDate. The replace only takes effect if
        // REPORT contains the literal "isSubmit":false} text.
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT.replace("\"isSubmit\":false}", "\"isSubmit\":true,\"submitDate\":1700000001000}")));
        // canRedo true is what lets the more button appear later.
        server.reply(C + "teaapp/getHomeWorkCanReDo", ok("{\"canRedo\":true}"));
        server.reply(R_ + "teaGetClassIcReport", ok("{\"avgScore\":80,\"fullScore\":100,\"maxScore\":95}"));
        // One essay line with a Good comment on positions 2 to 4; personalizedComments 写得好 is the
        // text awaited below.
        server.reply(R_ + "teaViewStuReport", ok("{\"shwId\":\"sh1\",\"stuScore\":88,\"reportDetails\":"
                + "{\"personalizedComments\":\"写得好\",\"remarkResultList\":[],\"displayResultList\":[{\"lineStr\":\"我爱祖国\","
                + "\"startCharPos\":\"0\",\"lineResult\":[{\"comment\":\"用词好\",\"level\":\"Good\",\"position\":[{\"startPos\":\"2\",\"endPos\":\"4\"}]}]}]}}"));
        CommonReportActivity report = classReport(server, "7", CommonReportActivity.class);
        rowWith(awaitList(report, StuLearningAdapter.class, 2), "张三").performClick();
        SmartSingleReportActivity student = startNext(SmartSingleReportActivity.class);
        View screen = student.getWindow().getDecorView();
        awaitText(screen, "写得好");
        // maxScore 95 comes from the class reply, and 88/100 joins the student's stuScore with the
        // class fullScore.
        assertTrue(texts(screen), texts(screen).contains("95|") && texts(screen).contains("88/100|"));
        // a marked phrase shows its comment over the essay
        TextView essay = student.findViewById(R.id.tv_content);
        // Layout gives the views their sizes, which the popup arrow's height check below depends
        // on.
        layout(screen);
        ((Spanned) essay.getText()).getSpans(0, 4, ClickableSpan.class)[0].onClick(essay);
        assertTrue(texts(screen), texts(screen).contains("我爱祖国|用词好|"));
        assertTrue(student.findViewById(R.id.iv_pop_arrow).getHeight() > 0);
        // the title names the student; "more" (shown once a redo is allowed) opens the redo menu
        assertTrue(texts(screen), texts(screen).startsWith("返回|张三的学生报告|"));
        // The redo flag arrives with its own reply, so the test waits until the more button is
        // shown, then lays out again so the button has a width.
        ServerRule.await(() -> student.findViewById(R.id.iv_more).isShown());
        View more = layout(screen).findViewById(R.id.iv_more);
        assertTrue(more.getWidth() > 0);
        more.performClick();
        assertTrue(texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("打回重做"));
        // The class call is made for homework e and class c1, and the student call carries
        // stuHwId=sh1.
        String sent = params(server, "teaGetClassIcReport");
        assertTrue(sent, sent.contains("hwId=e") && sent.contains("classId=c1"));
        assertTrue(params(server, "teaViewStuReport"), params(server, "teaViewStuReport").contains("stuHwId=sh1"));
        // 下一位 names the next student in the title
        tap(screen, "下一位");
        assertTrue(texts(screen), texts(screen).startsWith("返回|李四的学生报告|"));
    }

    @Test
    public void failedClassReportOffersAReload() throws Exception {
        server.reply(R_ + "getTeaSyncPracticeReport", ok(REPORT));
        server.reply(R_ + "teaGetClassIcReport", fail(500));
        CommonReportActivity report = classReport(server, "7", CommonReportActivity.class);
        rowWith(awaitList(report, StuLearningAdapter.class, 2), "张三").performClick();
        SmartSingleReportActivity student = startNext(SmartSingleReportActivity.class);
        View screen = student.getWindow().getDecorView();
        awaitText(screen, "加载失败，请重试|重新加载|");
        // The exact content pins the failed state to the title, message, reload button and return
        // link, with no other text.
        assertEquals("返回|张三的学生报告|加载失败，请重试|重新加载|返回到报告首页|", texts(student.findViewById(android.R.id.content)));
        // With the class report failed, the student report has not been requested.
        assertNull(server.request("teaViewStuReport"));

        server.reply(R_ + "teaGetClassIcReport", ok("{\"avgScore\":80,\"fullScore\":100,\"maxScore\":95}"));
        // An empty personalizedComments after the reload is expected to show the 暂无点评 placeholder.
        server.reply(R_ + "teaViewStuReport", ok("{\"shwId\":\"sh1\",\"stuScore\":88,\"reportDetails\":{\"personalizedComments\":\"\",\"displayResultList\":[]}}"));
        tap(screen, "重新加载");
        awaitText(screen, "暂无点评");
    }
}
