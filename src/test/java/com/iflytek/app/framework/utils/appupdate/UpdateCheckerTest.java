/*
 * Walks the update check from request to download. The first check asks the server with the app
 * number and token and reports the new version's URL. The reply is cached per user, so a later
 * cached check still reports it after the server starts refusing, and it shows the update dialog.
 * Pressing the dialog's right button with install permission granted reports a non-forced choice
 * and starts DownloaderService with the URL and an apk path built from the version. A reply with
 * updateType 1 must still be reported as forced after the install permission is first denied and
 * then granted.
 */
package com.iflytek.app.framework.utils.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequest;
import com.iflytek.elpmobile.marktool.ShellLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @org.junit.Rule
    public ServerRule server = new ServerRule();

    /**
     * Listener records each outcome. chosen stays null until a choice, is set back to null on
     * cancel, and otherwise holds the isForce flag.
     */
    static class Listener implements UpdateListener {
        UpdateInfo hasNew;
        boolean alreadyNew;
        String failed;
        Boolean chosen;

        public void onAlreadyNew() {
            alreadyNew = true;
        }

        public void onHasNew(UpdateInfo updateInfo) {
            hasNew = updateInfo;
        }

        public void onFailed(String error) {
            failed = error;
        }

        public void onPostChoiced(boolean isForce) {
            chosen = isForce;
        }

        public void onCancelChoiced() {
            chosen = null;
        }
    }

    /**
     * The updateType inside versionUpdateInfo is 0 here, which the test expects to be reported as
     * a non-forced choice. The forced case swaps in 1.
     */
    private static final String NEW_VERSION = "{\"errorCode\":0,\"result\":{\"appVersionInfo\":{\"versionDesc\":\"9990\","
            + "\"versionUpdateDesc\":\"1、修复问题\",\"versionDownUrl\":\"http://app.example/a.apk\",\"versionNo\":\"9.9.9990\","
            + "\"secretKey\":\"k\",\"loginOutStatus\":0,\"versionUpdateInfo\":{\"updateType\":0}}}}";

    @Test
    public void newVersionIsAskedForCachedShownAndDownloaded() throws Exception {
        GlobalVariables.setLoginResult(LoginResult.parseJson(new JSONObject("{\"user\":{\"id\":\"u9\",\"token\":\"t\"}}")));
        server.reply("app.service.example/appteacher/home/checkUpdateByInfoNew", NEW_VERSION);
        Activity activity = ShellLogin.start(Activity.class, null);

        Listener asked = new Listener();
        new UpdateChecker(activity, false, asked).checkUpdate(false, -1);
        // The wait ends on any of the three outcomes, so a refusal fails at the next assertion
        // rather than as a timeout.
        ServerRule.await(() -> asked.hasNew != null || asked.failed != null || asked.alreadyNew);
        assertEquals("http://app.example/a.apk", asked.hasNew.getAppUrl());
        String sent = server.request("checkUpdateByInfoNew").body;
        // The request body must carry the teacher app number and the logged-in token.
        assertTrue(sent, sent.contains("appNo=TEACHER01") && sent.contains("token=t"));

        // the reply was cached for the user: the next check reads it back without asking the server
        server.reply("app.service.example/appteacher/home/checkUpdateByInfoNew", "{\"errorCode\":1,\"errorInfo\":\"x\"}");
        Listener cached = new Listener();
        new UpdateChecker(activity, true, cached).checkUpdate(true, -1);
        // This is asserted with no await, so a checkUpdate(true, ...) that finds the cached reply
        // reports it before returning.
        assertEquals("9.9.9990", cached.hasNew.getAppVersion());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After settling, the joined dialog texts must begin with the update dialog's title.
        ShellLogin.settle();
        assertTrue(ShellLogin.dialogTexts(), ShellLogin.dialogTexts().startsWith("版本更新|"));

        // The install permission is granted before the click so the download can start without a
        // permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        dialog.findViewById(R.id.dialog_right).performClick();
        // FALSE is the isForce value for the updateType 0 reply.
        assertEquals(Boolean.FALSE, cached.chosen);
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloaderService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://app.example/a.apk", service.getStringExtra("url"));
        // The apk file name ends with the reply's versionNo, 9.9.9990, inside a download
        // directory.
        assertTrue(service.getStringExtra("filePath").endsWith("/download/MarkToolApp_Android_9.9.9990.apk"));

        // a forced update stays forced when the install permission is refused first and then given
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        server.reply("app.service.example/appteacher/home/checkUpdateByInfoNew", NEW_VERSION.replace("\"updateType\":0", "\"updateType\":1"));
        Listener forced = new Listener();
        new UpdateChecker(activity, true, forced).checkUpdate(false, -1);
        ServerRule.await(() -> forced.hasNew != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        // The denial is delivered straight to the permission fragment found under its tag,
        // standing in for the system's permission answer.
        ShellLogin.settle();
        ((PermissionRequest.RequestFragment) activity.getFragmentManager().findFragmentByTag("permission_request")).onRequestPermissionsResult(
                0x5a, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        // The second click, after the grant, is the one expected to produce the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        // TRUE shows that the forced flag from updateType 1 survived the denied first attempt.
        assertEquals(Boolean.TRUE, forced.chosen);
    }
}
