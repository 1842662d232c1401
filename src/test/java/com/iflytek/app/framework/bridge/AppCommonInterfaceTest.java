/*
 * Drives the AppCommonInterface bridge that a TbsWebView creates, inside an activity started after
 * login. First, saveImageWithUrl is given an inline data URL and must write a file named after its
 * second argument with .jpg into the save-image directory, and confirm this with a toast. Then
 * saveActionLog must lead the log client to upload a batch whose Base64 contents hold the action,
 * module, parameters and logged-in user id.
 */
package com.iflytek.app.framework.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.iflytek.app.framework.application.AppStarter;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.utils.AppDirectories;
import com.iflytek.app.framework.utils.analytics.DBHelper;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.elpmobile.marktool.ShellLogin;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AppCommonInterfaceTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void pageSavesAnImageAndItsActionLogIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        AppStarter.start(app);
        // The user id u1 set here is one of the values the uploaded log must contain.
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject("{\"user\":{\"id\":\"u1\",\"token\":\"t1\"}}")));
        // A successful reply is registered for the batch upload so the log client sees its send
        // succeed.
        server.reply("www.service.example/log/userActionLog/batchCreate1", "{\"errorCode\":0}");
        Activity activity = ShellLogin.start(Activity.class, null);
        AppCommonInterface bridge = new TbsWebView(activity).commonInterface;

        // The image is passed inline as a data URL, so no download from the stub server is
        // involved.
        bridge.saveImageWithUrl("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", "poster");
        String path = AppDirectories.getSaveImageDir() + "poster.jpg";
        // The save completes asynchronously, so the test polls until the latest toast names the
        // exact saved path.
        ServerRule.await(() -> ("图片保存在" + path).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(path).isFile());

        // earlier test classes in this JVM leave logs stored and an upload whose reply was never handled:
        // a new install starts with neither
        DBHelper.getInstance().clearAll();
        // The fields are found by name through reflection, so renaming mAutoSendHelper or its
        // sending flag in the log client breaks this test with NoSuchFieldException.
        java.lang.reflect.Field sender = LogInfoClient.class.getDeclaredField("mAutoSendHelper");
        sender.setAccessible(true);
        java.lang.reflect.Field sending = sender.getType().getDeclaredField("sending");
        sending.setAccessible(true);
        // Setting sending to false lets the action log below start a fresh upload instead of
        // waiting on one marked as in flight.
        sending.setBoolean(sender.get(LogInfoClient.getInstance()), false);
        bridge.saveActionLog("h5_activity", "openPage", "{\"page\":\"p1\"}");
        ServerRule.await(() -> server.request("userActionLog/batchCreate1") != null);
        // The request body is JSON, and userActionLogBag.contents is the Base64 of the UTF-8 log
        // text.
        JSONObject bag = new JSONObject(server.request("userActionLog/batchCreate1").body).getJSONObject("userActionLogBag");
        String log = new String(Base64.decode(bag.getString("contents"), Base64.DEFAULT), "UTF-8");
        // Only substrings are checked, so the log's field order and layout may change without
        // breaking the test.
        assertTrue(log, log.contains("openPage") && log.contains("h5_activity") && log.contains("p1") && log.contains("u1"));
    }
}
