/*
 * Takes the recording dialog through one take that is too short and one that is kept. The media
 * button toggles between start and stop. An immediate stop must show the too-short toast and keep
 * the dialog open. A take of about 1.3 s must report its duration and file to the listener and
 * close the dialog. The listener instance is passed only to newInstance, so its results are kept
 * in static fields the test can read.
 */
package com.iflytek.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RecordAudioBottomDialogFragmentTest {

    /**
     * The static fields receive the callback's values; the test reads them after waiting because
     * the callback may arrive later.
     */
    static class Comment implements RecordAudioBottomDialogFragment.IRecordCompleteListener {
        static long duration;
        static String path;

        @Override
        public void onRecordComplete(long duration, String filePath) {
            Comment.duration = duration;
            Comment.path = filePath;
        }
    }

    @Test
    public void commentIsRecordedAndATooShortOneDropped() throws Exception {
        FragmentActivity activity = ShellLogin.start(FragmentActivity.class, null);
        // RECORD_AUDIO is granted first so the start click records instead of asking for
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordAudioBottomDialogFragment recorder = RecordAudioBottomDialogFragment.newInstance(new Comment());
        recorder.show(activity.getSupportFragmentManager(), RecordAudioBottomDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = recorder.getDialog();
        assertEquals("点击开始录音（最多2分钟）", ((TextView) dialog.findViewById(R.id.tv_record_hint)).getText().toString());

        // stopped at once: too short, the dialog stays
        dialog.findViewById(R.id.iv_media_button).performClick();
        // The second click of the pair stops the take straight away.
        dialog.findViewById(R.id.iv_media_button).performClick();
        ServerRule.await(() -> ShadowToast.getLatestToast() != null && "录音时间太短".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString()));
        assertTrue(dialog.isShowing());

        // Clearing the path means the later wait can only be met by this take's callback.
        Comment.path = null;
        dialog.findViewById(R.id.iv_media_button).performClick();
        // Real time must pass, so the loop sleeps in 20 ms steps for about 1.3 s and idles the
        // main looper each time; this lets the duration check below, at least 1000 ms, hold.
        for (long end = System.currentTimeMillis() + 1300; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        dialog.findViewById(R.id.iv_media_button).performClick();
        ServerRule.await(() -> Comment.path != null);
        assertTrue(Comment.duration >= 1000);
        assertTrue(new File(Comment.path).isFile());
        // A take of sufficient length must close the dialog, unlike the short one above.
        assertFalse(dialog.isShowing());
    }
}
