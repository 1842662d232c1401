/*
 * Walks a punch-card task from the edit screen through to sharing. DailycheckHomeworkActivity
 * saves the draft and hands its draftId to PublishWorkActivity. The publish screen loads the
 * draft, takes the chosen class back from SelectedPublishObjectActivity as an activity result, and
 * publishes to reach the share screen carrying the new homework id. The second test checks that a
 * blank title or an empty object list is refused before the save or publish call.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work;

import static stubserver.ServerRule.await;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.C;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.host;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.login;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.ok;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.params;
import static com.iflytek.elpmobile.marktool.ShellLogin.startNext;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tap;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.tapDialog;
import static com.iflytek.elpmobile.marktool.ShellLogin.text;
import static com.iflytek.elpmobile.marktool.ShellLogin.texts;
import static com.iflytek.newclass.app_teacher_core.TeacherTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.elpmobile.marktool.ShellLogin;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.DailycheckHomeworkActivity;
import com.iflytek.newclass.app_teacher_core.modules.share.PublishWorkShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

/** A punch-card task is saved as a draft, then published to a class and shared. */
@RunWith(RobolectricTestRunner.class)
public class PunchCardPublishTest {

    /**
     * Reply for getHomeworkAssignInfo. The draft's title 每日打卡 is what the publish screen is
     * awaited to show.
     */
    static final String DRAFT = "{\"homeworkAssignInfo\":{\"homeworkTitle\":\"每日打卡\",\"homeWorkTypeCode\":\"13\","
            + "\"gradeCode\":\"07\",\"phaseCode\":\"03\",\"subjectCode\":\"02\"}}";
    /**
     * One grade holding a single class, c1, which the publish call must send as classIds.
     */
    static final String OBJECTS = "{\"hasGroupPermission\":false,\"gradeList\":[{\"code\":\"07\",\"name\":\"七年级\","
            + "\"classList\":[{\"classId\":\"c1\",\"clazzName\":\"1班\"}]}]}";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Logs in and opens the punch-card editor for phase 03 and subject 02; these codes reappear
     * later in the saved form.
     */
    private DailycheckHomeworkActivity punchCard() throws Exception {
        login(server);
        DailycheckHomeworkActivity.start(host(), "03", "02", "初中", "数学");
        return startNext(DailycheckHomeworkActivity.class);
    }

    @Test
    public void punchCardIsSavedPublishedAndShared() throws Exception {
        server.reply(C + "teaapp/savePunchHomeworkInfo", ok("{\"draftId\":\"d1\"}"));
        server.reply(C + "teaapp/getHomeworkAssignInfo", ok(DRAFT));
        server.reply(C + "teaapp/getPublishObject", ok(OBJECTS));
        server.reply(C + "teaapp/questionArrangeHomework", ok("{\"hwId\":\"hw9\"}"));
        DailycheckHomeworkActivity punch = punchCard();
        // The title field is prefilled with a default that ends in the subject name plus 打卡任务.
        assertTrue(text(punch.getWindow().getDecorView(), R.id.et_homework_title).endsWith("数学打卡任务"));
        ((EditText) punch.findViewById(R.id.et_homework_title)).setText("每日打卡");
        ((EditText) punch.findViewById(R.id.et_homework_content)).setText("朗读课文");
        punch.findViewById(R.id.btn_next).performClick();
        // The next tap raises a dialog; 暂不设置 is the choice this test takes before the publish
        // screen starts.
        tapDialog("暂不设置");
        PublishWorkActivity publish = startNext(PublishWorkActivity.class);
        String saved = params(server, "teaapp/savePunchHomeworkInfo");
        assertTrue(saved, saved.contains("homeworkName=每日打卡") && saved.contains("homeworkContent=朗读课文")
                && saved.contains("hwType=13") && saved.contains("phaseCode=03") && saved.contains("subjectCode=02"));

        await(() -> text(publish.getWindow().getDecorView(), R.id.et_title).equals("每日打卡"));
        // The draftId d1 from the save reply is what the publish screen loads the draft by.
        assertTrue(params(server, "teaapp/getHomeworkAssignInfo").contains("draftId=d1"));
        publish.findViewById(R.id.ll_publish).performClick();
        // The picker's intent is captured here so the same intent can be paired with the picker's
        // result in receiveResult below.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        SelectedPublishObjectActivity objects = startNext(SelectedPublishObjectActivity.class);
        View screen = objects.getWindow().getDecorView();
        await(() -> texts(screen).contains("1班|"));
        tap(screen, "1班");
        objects.findViewById(R.id.tv_title_right).performClick();
        assertTrue(objects.isFinishing());
        // Robolectric does not pass results between activities on its own. This line feeds the
        // picker's result code and intent to the publish screen, which then counts one class.
        shadowOf(publish).receiveResult(pick, shadowOf(objects).getResultCode(), shadowOf(objects).getResultIntent());
        assertEquals("已添加1个班级", text(publish.getWindow().getDecorView(), R.id.tv_objects));

        publish.findViewById(R.id.bbl_layout).performClick();
        PublishWorkShareActivity share = startNext(PublishWorkShareActivity.class);
        String sent = params(server, "teaapp/questionArrangeHomework");
        // classIds goes out as a JSON array, here ["c1"] for the one picked class.
        assertTrue(sent, sent.contains("draftId=d1") && sent.contains("homeworkTitle=每日打卡") && sent.contains("classIds=[\"c1\"]"));
        // The share screen receives hw9, the hwId from the publish reply, under extra_hwid.
        assertEquals("hw9", share.getIntent().getStringExtra("extra_hwid"));
    }

    @Test
    public void missingTitleOrObjectsStopTheCode() throws Exception {
        server.reply(C + "teaapp/getHomeworkAssignInfo", ok(DRAFT));
        DailycheckHomeworkActivity punch = punchCard();
        ((EditText) punch.findViewById(R.id.et_homework_title)).setText(" ");
        punch.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入任务名称", toast());
        assertEquals(null, server.request("teaapp/savePunchHomeworkInfo"));

        // Opening the publish screen straight from a draft id skips the save step, so only
        // getHomeworkAssignInfo needs a stub.
        PublishWorkActivity.startWithDraftId(punch, "d1");
        PublishWorkActivity publish = startNext(PublishWorkActivity.class);
        await(() -> text(publish.getWindow().getDecorView(), R.id.et_title).equals("每日打卡"));
        // With a title but no class, the objects check fires. Blanking the title as well then
        // yields the title message, which shows the title is checked before the objects.
        publish.findViewById(R.id.bbl_layout).performClick();
        assertEquals("请选择布置对象", toast());
        ((EditText) publish.findViewById(R.id.et_title)).setText(" ");
        publish.findViewById(R.id.bbl_layout).performClick();
        assertEquals("练习名称不能为空", toast());
        assertEquals(null, server.request("teaapp/questionArrangeHomework"));
    }
}
