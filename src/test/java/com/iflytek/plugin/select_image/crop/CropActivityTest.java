/*
 * Checks that CropActivity returns a cropped copy of a picture. A small solid-blue JPEG is written
 * to the cache and a crop is started on it through startCrop from a host. The test then presses ok
 * until the activity finishes and reads the output and input paths from its result.
 */
package com.iflytek.plugin.select_image.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void pictureIsCroppedAndTheCopysPathReturned() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.jpg");
        // Only a decodable JPEG file is needed, so a small solid-colour bitmap is enough.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 5 is the request code; the test then builds CropActivity from the captured intent.
        CropActivity.startCrop(host, photo.getPath(), 5);
        final CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // the picture loads on its own thread; "ok" answers once it is shown
        ServerRule.await(() -> {
            // Because ok is pressed on every pass, an early press must do no harm; the wait ends
            // on the first pass where the press finishes the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            crop.findViewById(R.id.iv_take_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return crop.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String output = shadowOf(crop).getResultIntent().getStringExtra(CropActivity.EXTRA_OUTPUT_PATH);
        // The output path is the failure message, so an empty or missing copy shows which file was
        // checked.
        assertTrue(output, new File(output).length() > 0);
        // The input path is handed back unchanged next to the output.
        assertEquals(photo.getPath(), shadowOf(crop).getResultIntent().getStringExtra(CropActivity.EXTRA_INPUT_PATH));
    }
}
