/*
 * Runs a FileDownloadView under Robolectric against a stub HTTP server and checks what a click on
 * a row does in each download state. Each test creates a host activity, attaches the view, passes
 * it a list of FileDownloadItemInfo and idles the main looper until there is one row per item. The
 * first test follows three steps: a download written to disk, a second click that opens the
 * preview screen, and a failed download whose toast shows the HTTP status. The second test checks
 * that cancelling the large-file prompt leaves the row able to ask again. The test keeps the items
 * list it gave the view and reads each download status directly from it.
 */
package com.iflytek.plugin.download_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadViewTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void attachmentIsDownloadedThenOpenedAndAFailureToldWithItsCause() throws Exception {
        // Only the plan URL is stubbed; the answer URL gets no reply here, and the last section
        // expects its download to fail with HTTP 404.
        server.reply("homework-api.example/att/plan", "%PDF-1.4 plan");
        FragmentActivity host = ShellLogin.start(FragmentActivity.class, null);
        final FileDownloadView view = new FileDownloadView(host);
        view.init(host);
        host.setContentView(view);
        File dir = new File(host.getCacheDir(), "att");
        ArrayList<FileDownloadItemInfo> items = new ArrayList<>();
        // The size argument, 13, equals the byte length of the stubbed body; the test never
        // creates the att directory in the cache.
        items.add(new FileDownloadItemInfo("教案.pdf", FileDownloadItemInfo.FILE_TYPE_DOCUMENT_PDF,
                "http://homework-api.example/att/plan", dir + "/plan.pdf", FileDownloadItemInfo.FILE_STATUS_UNDOWNLOADED, 0, 13, 0, 0));
        items.add(new FileDownloadItemInfo("答案.pdf", FileDownloadItemInfo.FILE_TYPE_DOCUMENT_PDF,
                "http://homework-api.example/att/answer", dir + "/answer.pdf", FileDownloadItemInfo.FILE_STATUS_UNDOWNLOADED, 0, 13, 0, 0));
        view.setItems(items);
        // Rows appear after posted work runs, so each pass of the wait idles the main looper for
        // 20 ms before counting the children.
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return view.getChildCount() == 2;
        });

        // A click on a row that is not yet downloaded starts the download; the test then waits on
        // the shared item's status, not on the UI.
        view.getChildAt(0).findViewById(R.id.rly_file).performClick();
        ServerRule.await(() -> items.get(0).getFileStatus() == FileDownloadItemInfo.FILE_STATUS_DOWNLOAD_SUCCESS);
        assertEquals("%PDF-1.4 plan", new String(Files.readAllBytes(new File(dir, "plan.pdf").toPath()), StandardCharsets.UTF_8));
        // After the status is success, the same click opens DocPreviewActivity with the saved path
        // instead of downloading again.
        view.getChildAt(0).findViewById(R.id.rly_file).performClick();
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(DocPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(dir + "/plan.pdf", preview.getStringExtra("extra_file_path"));

        // The second row's URL has no stub, so its download must end in the failed status with a
        // custom toast layout holding the cause text.
        view.getChildAt(1).findViewById(R.id.rly_file).performClick();
        ServerRule.await(() -> items.get(1).getFileStatus() == FileDownloadItemInfo.FILE_STATUS_DOWNLOAD_FAILED);
        TextView cause = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_error_cause);
        assertEquals("文件下载失败，HTTP 404", cause.getText().toString());
    }

    @Test
    public void cancellingTheMobileDataPromptLeavesTheFileToDownloadLater() throws Exception {
        // No stub is set here because the prompt is cancelled before any request is needed.
        FragmentActivity host = ShellLogin.start(FragmentActivity.class, null);
        final FileDownloadView view = new FileDownloadView(host);
        view.init(host);
        host.setContentView(view);
        ArrayList<FileDownloadItemInfo> items = new ArrayList<>();
        items.add(new FileDownloadItemInfo("课件.ppt", FileDownloadItemInfo.FILE_TYPE_DOCUMENT_PPT,
                "http://homework-api.example/att/big", host.getCacheDir() + "/big.ppt", FileDownloadItemInfo.FILE_STATUS_UNDOWNLOADED, 0, 6 * 1024 * 1024, 0, 0));
        view.setItems(items);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return view.getChildCount() == 1;
        });

        // Robolectric's network is mobile, so a file over 5 MB asks first
        view.getChildAt(0).findViewById(R.id.rly_file).performClick();
        // Idling lets the click's posted work show the confirmation dialog before the test looks
        // it up.
        shadowOf(Looper.getMainLooper()).idle();
        ShellLogin.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt appearing again shows that cancelling left the row in a state that still asks
        // before downloading.
        view.getChildAt(0).findViewById(R.id.rly_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog texts are the failure message, so a mismatch reports what was on screen.
        assertTrue(ShellLogin.dialogTexts(), ShellLogin.dialogTexts().contains("确定下载吗"));
    }
}
