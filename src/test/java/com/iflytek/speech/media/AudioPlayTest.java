/*
 * Robolectric test of the process-wide `AudioPlay` player: with one file paused, calling `play`
 * with another file switches the player to the new path and the new listener.
 */
package com.iflytek.speech.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The shared player plays the file it is asked for, even while another one is paused. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayTest {

    /**
     * A listener that does nothing; `onError` returns false.
     */
    static class Listener implements AudioPlay.IAudioPlayListener {
        public void releaseAudio() {
        }

        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        public void onCompletion(MediaPlayer mp) {
        }

        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }

        public void onPrepared(MediaPlayer mp) {
        }
    }

    @After
    public void tearDown() {
        // Drops the shared instance so the next test's `getInstance` does not reuse this player.
        AudioPlay.removeInstance();
    }

    @Test
    public void playingAnotherFileWhileOneIsPausedLoadsTheOther() {
        // Registers each path with a 5000 ms duration and no preparation delay;
        // `ShadowMediaPlayer` rejects data sources it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.aac"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/b.aac"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioPlay player = AudioPlay.getInstance(RuntimeEnvironment.getApplication());
        player.play("/sdcard/a.aac", new Listener());
        // Runs the main looper so the first file finishes preparing before `pause`.
        shadowOf(Looper.getMainLooper()).idle();
        player.pause();
        assertEquals(AudioPlay.PLAYER_STATE.PAUSED, player.getPlayerState());

        Listener second = new Listener();
        player.play("/sdcard/b.aac", second);
        assertEquals("/sdcard/b.aac", player.getAudioFilePath());
        assertSame(second, player.getAudioPlayListener());
    }
}
