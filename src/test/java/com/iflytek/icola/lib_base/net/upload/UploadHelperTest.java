/*
 * Runs answer and correction uploads through UploadHelper and UploadService against canned
 * replies, then checks what is stored through DBUtil's DAO session. startUpload saves an upload
 * record and asks for the service. The test reads that start request off the host and builds the
 * service by hand with Robolectric, then delivers the command itself. The upload-type reply is
 * registered first, with mType 2, followed by the file server's reply when one is wanted. The last
 * test queues a picture upload and a correction save into the same service and gives the file
 * server no reply, then checks that the correction ends up in the failed state.
 */
package com.iflytek.icola.lib_base.net.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.net.upload.vo.CheckSaveRequest;
import com.iflytek.icola.lib_utils.StringUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class UploadHelperTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void answerFileGoesToTheFileServerAndItsAddressIsKept() throws Exception {
        // Each test sets its own login result, user u1 with token t1, instead of using the shared
        // login helper.
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject("{\"user\":{\"id\":\"u1\",\"token\":\"t1\"}}")));
        server.reply("homework-api.example/homework_middle_customer_service/teaapp/getUploadType", "{\"code\":200,\"result\":{\"mType\":2}}");
        server.reply("storage.example/v2/files/upload", "{\"contextId\":\"c1\",\"url\":\"http://storage.example/f/c1.jpg\"}");
        // A plain Activity serves as the host. Its cache directory holds the answer file, which
        // contains the four bytes JPEG.
        Activity host = ShellLogin.start(Activity.class, null);
        File answer = new File(host.getCacheDir(), "answer1.jpg");
        Files.write(answer.toPath(), "JPEG".getBytes());

        // startUpload returns the stored record's id, which is used below to load the record back.
        long id = UploadHelper.startUpload(host, answer.getPath(), "t1", 1, 0, "s1", "u1", "hw1", 1, "stuhw1");
        Intent command = shadowOf(host).getNextStartedService();
        assertEquals(UploadService.class.getName(), command.getComponent().getClassName());
        // Creates the service and delivers the start command with start id 1.
        Robolectric.buildService(UploadService.class, command).create().startCommand(0, 1);

        // The test waits for upload_status 1. The file server's contextId and url then appear as
        // resourceId and resourcePath, here c1 and its address.
        ServerRule.await(() -> DBUtil.getDaoSession().getUploadEntityDao().load(id).upload_status == 1);
        UploadEntity stored = DBUtil.getDaoSession().getUploadEntityDao().load(id);
        assertEquals("c1", stored.resourceId);
        assertEquals("http://storage.example/f/c1.jpg", stored.resourcePath);
        String sent = server.request("v2/files/upload").body;
        // The sent body must contain both the file bytes and a form part named token.
        assertTrue(sent.contains("JPEG") && sent.contains("name=\"token\""));
    }

    @Test
    public void answerFileWithoutExtensionIsUploadedToo() throws Exception {
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject("{\"user\":{\"id\":\"u1\",\"token\":\"t1\"}}")));
        server.reply("homework-api.example/homework_middle_customer_service/teaapp/getUploadType", "{\"code\":200,\"result\":{\"mType\":2}}");
        server.reply("storage.example/v2/files/upload", "{\"contextId\":\"c2\",\"url\":\"http://storage.example/f/c2\"}");
        Activity host = ShellLogin.start(Activity.class, null);
        // A file name with no extension must still upload and store contextId c2.
        File answer = new File(host.getCacheDir(), "answer2");
        Files.write(answer.toPath(), "JPEG".getBytes());

        long id = UploadHelper.startUpload(host, answer.getPath(), "t1", 1, 0, "s1", "u1", "hw1", 1, "stuhw1");
        Robolectric.buildService(UploadService.class, shadowOf(host).getNextStartedService()).create().startCommand(0, 1);

        ServerRule.await(() -> DBUtil.getDaoSession().getUploadEntityDao().load(id).upload_status == 1);
        assertEquals("c2", DBUtil.getDaoSession().getUploadEntityDao().load(id).resourceId);
    }

    @Test
    public void correctionWaitingForAPictureThatFailsIsMarkedFailed() throws Exception {
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject("{\"user\":{\"id\":\"u1\",\"token\":\"t1\"}}")));
        server.reply("homework-api.example/homework_middle_customer_service/teaapp/getUploadType", "{\"code\":200,\"result\":{\"mType\":2}}");
        Activity host = ShellLogin.start(Activity.class, null);
        File picture = new File(host.getCacheDir(), "mark1.jpg");
        Files.write(picture.toPath(), "JPEG".getBytes());
        // An empty per-question list is enough for the correction save request.
        CheckSaveRequest.CorrectParamsBean params = new CheckSaveRequest.CorrectParamsBean();
        params.setCorrectUserId("u1");
        params.setHwId("h1");
        params.setStuHwId("sh1");
        params.setStuQuesCorrectModelList(new ArrayList<>());

        // as the correcting screen uploads a marked picture and then saves; the file server has no answer
        UploadHelper.startUpload(host, picture.getPath(), "t1", 8, 1, "123", "u1", "sh1", 2, "q1", 0, "sh1");
        Intent upload = shadowOf(host).getNextStartedService();
        // The upload's start request was kept just above. submitCorrect then starts a second
        // request, so both commands are on hand.
        UploadHelper.submitCorrect(host, "h1", "u1", "sh1", StringUtils.serializeObject(params));
        // The correction command goes in as start 1 and the upload as start 2 to one service
        // instance. The correction is therefore queued while its picture is still pending.
        Robolectric.buildService(UploadService.class, shadowOf(host).getNextStartedService()).create().startCommand(0, 1)
                .withIntent(upload).startCommand(0, 2);

        // Waits until the correction's submit_status leaves 3, then expects 4 once the picture
        // upload has failed.
        ServerRule.await(() -> stored("sh1").submit_status != 3);
        assertEquals(4, stored("sh1").submit_status);
    }

    /**
     * Finds the stored correction by student homework id. get() throws if none was saved, which
     * fails the test.
     */
    private static CorrectEntity stored(String stuHwId) {
        return DBUtil.getDaoSession().getCorrectEntityDao().loadAll().stream()
                .filter(c -> stuHwId.equals(c.stu_homework_id)).findFirst().get();
    }
}
