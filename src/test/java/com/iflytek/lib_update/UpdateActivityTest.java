/*
 * Robolectric tests for the app update flow. The stub server answers the version check, and
 * UpdateActivity is opened from a host activity. Robolectric only records service starts, so each
 * test builds UpgradeService by hand from the intent the screen started. Screen and service are
 * linked through the download progress shown on screen and through UpdateProgressEvent on
 * EventBus, which StopAtFirstProgress listens to in order to cancel a download partway. The cases
 * are a finished download, a stopped one, the back button on a forced update, and a file whose MD5
 * differs from the advertised one.
 */
package com.iflytek.lib_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.lib_update.event.UpdateProgressEvent;
import com.iflytek.lib_update.service.UpgradeService;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void newVersionIsShownDownloadedAndReadyToInstall() {
        // The download URL that open() puts in the check reply points here, so this body is the
        // whole downloaded file.
        server.reply("homework-api.example/apk/new", "APK-BYTES");
        // The extra fields add a version label and a change description for the screen to show.
        UpdateActivity screen = open(ShellLogin.start(Activity.class, null), "\"versionDesc\":\"v9\",\"versionUpdateDesc\":\"修复了批改问题\",", false);

        TextView description = screen.findViewById(R.id.tv_update_description);
        // The description only appears after the check request returns, so the test waits for it.
        ServerRule.await(() -> "修复了批改问题".equals(description.getText().toString()));
        String sent = server.request("main/checkUpdateInfo").body;
        // The check request must carry appNo and versionNo=1, which come from the arguments open()
        // passes; the sent body doubles as the failure message.
        assertTrue(sent, sent.contains("appNo=TEA01") && sent.contains("versionNo=1"));
        // The version name "1.0" passed to start is shown with a "v" prefix.
        assertEquals("当前版本号：v1.0", ((TextView) screen.findViewById(R.id.tv_curr_version)).getText().toString());

        screen.findViewById(R.id.btn_update).performClick();
        Intent download = shadowOf(screen).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), download.getComponent().getClassName());
        // Runs the service with the intent the screen started, using start id 1.
        UpgradeService service = Robolectric.buildService(UpgradeService.class, download).create().startCommand(0, 1).get();
        TextView progress = screen.findViewById(R.id.tv_update_progress);
        ServerRule.await(() -> "下载完成".equals(progress.getText().toString()));
        // Confirms that the service fetched the path named in versionDownUrl.
        assertEquals("/apk/new", server.request("apk/new").path);
        // Once the download has finished, the service stops itself.
        ServerRule.await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stoppedDownloadIsNeitherReportedDoneNorInstalled() {
        // 10000 copies of a 10-character piece make about 100000 bytes, long enough for progress
        // to be reported before the download ends.
        server.reply("homework-api.example/apk/new", String.join("", Collections.nCopies(10000, "APK-BYTES-")));
        UpdateActivity screen = open(ShellLogin.start(Activity.class, null), "", false);
        View update = screen.findViewById(R.id.btn_update);
        // The update button only acts once the check reply has filled downloadUrl, so the click
        // waits for that.
        ServerRule.await(() -> screen.downloadUrl != null);

        update.performClick();
        ServiceController<UpgradeService> download = Robolectric.buildService(UpgradeService.class, shadowOf(screen).getNextStartedService()).create();
        // The stopper is registered before startCommand, so the first progress event of this very
        // download triggers the stop.
        Object stopper = new StopAtFirstProgress(download.get());
        EventBus.getDefault().register(stopper);
        try {
            download.startCommand(0, 1);
            // A stopped download brings the update button back.
            ServerRule.await(() -> update.getVisibility() == View.VISIBLE);
        } finally {
            // Unregistering in finally keeps the stopper off the default bus, so it cannot react
            // to a later test's progress events.
            EventBus.getDefault().unregister(stopper);
        }
        // The progress text is hidden, so the download was not reported as done.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_update_progress).getVisibility());
    }

    /** Sends the service the stop command, as the system hands it one, on the download's thread at its first progress. */
    public static class StopAtFirstProgress {
        private final UpgradeService service;

        StopAtFirstProgress(UpgradeService service) {
            this.service = service;
        }

        @Subscribe
        public void onProgress(UpdateProgressEvent event) {
            try {
                // Sends the stop command with start id 2, as a second command after the start that
                // used id 1.
                service.onStartCommand(new Intent(service, UpgradeService.class).putExtra("cmd", UpgradeService.CMD_STOP_DOWNLOAD), 0, 2);
            } catch (RuntimeException e) {
                // A runtime failure is only printed, and the test then judges the outcome by the
                // screen's state.
                e.printStackTrace();
            }
        }
    }

    @Test
    public void backFromAForcedUpdateLeavesTheAppInsteadOfReturningToIt() {
        Activity host = ShellLogin.start(Activity.class, null);
        // The last argument marks this update as forced.
        UpdateActivity screen = open(host, "", true);

        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        // On a forced update, back finishes both the update screen and the host that opened it.
        assertTrue(host.isFinishing());
    }

    @Test
    public void packageNotMatchingItsMd5IsAFailedDownload() {
        server.reply("homework-api.example/apk/new", "APK-BYTES");
        // The advertised MD5 is taken from a different string than the served body, so the check
        // after the download must fail.
        UpdateActivity screen = open(ShellLogin.start(Activity.class, null), "\"fileMD5\":\"" + MD5.getMD5Code("APK-BYTES-WHOLE") + "\",", false);
        View update = screen.findViewById(R.id.btn_update);
        ServerRule.await(() -> screen.downloadUrl != null);

        update.performClick();
        Robolectric.buildService(UpgradeService.class, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        ServerRule.await(() -> update.getVisibility() == View.VISIBLE);
        // A failed check brings the update button back and hides the progress text, just as a
        // stopped download does.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_update_progress).getVisibility());
    }

    /** Answers the update check with a new version (the given result fields besides) and opens the update screen from host. */
    private UpdateActivity open(Activity host, String fields, boolean force) {
        // Answers with versionCode 9990 and versionNo 9.0. The given fields are spliced in between
        // versionNo and versionDownUrl, so a non-empty value must end with a comma.
        server.reply("homework-api.example/homework_middle_service/main/checkUpdateInfo", "{\"code\":200,\"info\":\"\",\"result\":{\"versionCode\":9990,"
                + "\"versionNo\":\"9.0\"," + fields + "\"versionDownUrl\":\"http://homework-api.example/apk/new\"}}");
        // Passes version code 1, the name "1.0" and the force flag. The screen is then read back
        // from the host's next started activity.
        UpdateActivity.start(host, UpdateActivity.TYPE_TEA, 1, "1.0", "作业", force);
        return ShellLogin.start(UpdateActivity.class, shadowOf(host).getNextStartedActivity());
    }
}
