/*
 * Tests how MicroRecordHandler hands a question picture to a camera app's comment screen. With no
 * callback set, startRecord refuses and toasts an error. With a callback set, the picture is
 * copied into a micro directory, and CommentActivity in the camera package is started with a
 * one-item file_paths list. Then the callback's end is called.
 */
package com.iflytek.app.framework.utils.microclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.iflytek.app.framework.application.AppStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MicroRecordHandlerTest {

    @Test
    public void questionPictureIsHandedToTheRecorderApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        AppStarter.start(app);
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.iflytek.commoncamera";
        // Installing a package under this name makes the package manager report the camera app as
        // present.
        shadowOf(app.getPackageManager()).installPackage(camera);
        File picture = new File(app.getCacheDir(), "q1.png");
        // A real 20x20 white PNG is written to disk, because the handler works from a file path,
        // not from a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity report = Robolectric.buildActivity(Activity.class).setup().get();
        MicroRecordHandler handler = MicroRecordHandler.getInstance();

        // nobody listens: the record is refused with the code's message
        handler.clearCallBack();
        handler.startRecord(report, "file://" + picture.getPath());
        assertEquals("获取图片失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper 800 ms lets the tasks the refused call posted run before the
        // callback is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        final boolean[] ended = {false};
        handler.setCallBack(new MicroRecordHandler.CallBack() {
            public void start() {
            }

            public void end() {
                ended[0] = true;
            }
        });
        handler.startRecord(report, "file://" + picture.getPath());
        // Each poll advances the main looper by 100 ms, so delayed tasks posted during the
        // hand-off get to run.
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ended[0];
        });
        Intent comment = shadowOf(report).getNextStartedActivity();
        assertEquals("com.iflytek.commoncamera.continuousshoot.CommentActivity", comment.getComponent().getClassName());
        ArrayList<String> paths = comment.getStringArrayListExtra("file_paths");
        assertEquals(1, paths.size());
        // The copy keeps the source file name q1.png under a micro directory, and it must exist on
        // disk.
        assertTrue(paths.get(0), paths.get(0).endsWith("/micro/q1.png") && new File(paths.get(0)).isFile());
    }
}
