/*
 * Checks that PhotoViewActivity, started by startWithBitmap, still shows the very same Bitmap in
 * its iv_photo view after being recreated.
 */
package com.iflytek.elpmobile.marktool.ui.widget;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.iflytek.elpmobile.marktool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void aBitmapStaysShownWhenTheDeviceIsTurned() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        PhotoViewActivity.startWithBitmap(host, picture);
        // The viewer is built from the intent the host recorded, so it gets exactly the extras
        // startWithBitmap put there.
        ActivityController<PhotoViewActivity> viewer =
                Robolectric.buildActivity(PhotoViewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        viewer.recreate();
        // assertSame requires the identical Bitmap instance after recreation; an equal copy would
        // fail.
        assertSame(picture, ((BitmapDrawable) ((ImageView) viewer.get().findViewById(R.id.iv_photo)).getDrawable()).getBitmap());
    }
}
