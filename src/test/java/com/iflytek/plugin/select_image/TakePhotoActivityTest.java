/*
 * Tests the two ways TakePhotoActivity ends: handing an album pick back to its caller, and closing
 * when camera and storage permissions are refused. open() starts the screen as a caller would,
 * through startForResult from a plain host. It builds the camera activity from the captured intent
 * and idles the main looper so that start-up work, including any permission request, has run
 * before the test acts.
 */
package com.iflytek.plugin.select_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    private TakePhotoActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first test reads the returned paths back under this same name, "photo_path"; 3 is
        // the request code.
        TakePhotoActivity.startForResult(host, "photo_path", 3);
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    @Test
    public void pictureChosenFromTheAlbumIsReturned() {
        // Permissions are granted before open(), so the screen starts without asking; the second
        // test leaves them out and sees the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TakePhotoActivity camera = open();

        // The album button must start a picker for a result with request code 1000.
        camera.findViewById(R.id.iv_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(1000, album.requestCode);
        // The fake album reply puts the paths under "select_result"; receiveResult delivers it as
        // if the album activity had returned.
        Intent picked = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList("/sdcard/DCIM/a.jpg")));
        shadowOf(camera).receiveResult(album.intent, Activity.RESULT_OK, picked);
        // The pick passes straight through: the screen finishes at once and returns the same
        // single path under the key given to startForResult.
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(Collections.singletonList("/sdcard/DCIM/a.jpg"),
                shadowOf(camera).getResultIntent().getStringArrayListExtra("photo_path"));
    }

    @Test
    public void withoutCameraPermissionTheScreenCloses() {
        TakePhotoActivity camera = open();
        // With no permissions granted, start-up asks for them with request code 1000.
        assertEquals(1000, shadowOf(camera).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED for both permissions; the denial must show the
        // toast and close the screen.
        camera.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});
        assertEquals("请赋予相机以及SD卡权限", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }
}
