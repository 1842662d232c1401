package com.iflytek.report;

import static com.iflytek.report.ReportTests.EDU;
import static com.iflytek.report.ReportTests.fail;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.iflytek.report.bridge.AppJzjxInterface;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.activities.AccurateReportActivity;
import com.iflytek.report.ui.activities.StudentSituationActivity;
import com.iflytek.report.ui.activities.SubjectMatterActivity;
import com.iflytek.report.ui.fragments.TeachingReportFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

/** J18 precision-teaching report: the teaching page and the screens its page opens (J19, J23). */
@RunWith(RobolectricTestRunner.class)
public class AccurateReportTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void teachingPageOpensSubjectAndStudentSituation() throws Exception {
        ReportTests.login();
        server.reply(EDU + "apparchive/mixReport/getUserTeachingInfos", fail(500, "err"));
        AccurateReportActivity.start(ReportTests.screen(),
                new ReportEntity().setClassId("c1").setSubjectId("02").setGradeId("07"));
        // the page is loaded once the tab shows; on resume the page is told to update
        ActivityController<AccurateReportActivity> controller =
                Robolectric.buildActivity(AccurateReportActivity.class, ReportTests.next(AccurateReportActivity.class)).create().start().visible();
        AccurateReportActivity activity = controller.get();
        ReportTests.layout(activity.getWindow().getDecorView());
        TeachingReportFragment teaching = null;
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof TeachingReportFragment) {
                teaching = (TeachingReportFragment) f;
            }
        }
        View web = teaching.getView().findViewById(R.id.web_view_tbs);
        assertEquals("https://www.school-report.example/appteacherreport/#/stageLearning?token=tk1", ReportTests.loadedUrl(web));
        controller.resume();
        assertEquals("javascript:notifyStudentWarningUpdate()", ReportTests.loadedUrl(web));
        ServerRule.await(() -> server.request("mixReport/getUserTeachingInfos") != null);
        ReportTests.sent(server.request("mixReport/getUserTeachingInfos"), "schoolId=s1", "searchType=schoolYearType");

        View inner = ((com.tencent.smtt.sdk.WebView) web).getView();
        AppJzjxInterface page = (AppJzjxInterface) shadowOf((android.webkit.WebView) inner).getJavascriptInterface("AppJzjxInterface");
        page.skipToSubjectSituation("{\"subjectId\":\"02\",\"classId\":\"c1\",\"phaseCode\":\"03\",\"timeId\":\"week\",\"gradeCode\":\"10\"}");
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ReportEntity entity = ReportTests.startNext(SubjectMatterActivity.class).getIntent().getParcelableExtra("key_entity");
        assertEquals("c1", entity.getClassId());
        assertEquals("week", entity.getTimeId());
        assertEquals("03", entity.getSectionId());
        assertEquals("10", entity.getGradeId());

        page.skipToAllStudentSituation("{\"subjectId\":\"02\",\"classId\":\"c1\",\"gradeCode\":\"10\"}");
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StudentSituationActivity students = ReportTests.startNext(StudentSituationActivity.class);
        assertEquals("c1", students.getIntent().getStringExtra("classId"));
    }
}
