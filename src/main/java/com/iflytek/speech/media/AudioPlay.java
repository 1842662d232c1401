/*
 * Plays one audio file at a time through a single Android MediaPlayer, held by a process-wide
 * singleton. play() either resumes a paused track or discards the previous player and builds a new
 * one in init(). init() registers the caller's listener for buffering, completion and error
 * callbacks, and its own prepared listener that starts playback as soon as asynchronous
 * preparation finishes. A hand-kept PLAYER_STATE mirrors the player's lifecycle and guards start,
 * pause, seek and progress queries. release() drops the player and returns the state to IDLE.
 */
package com.iflytek.speech.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.IOException;

/**
 * 音频播放器
 *
 */

public class AudioPlay {

    public static final String TAG = AudioPlay.class.getName();
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AudioPlay sInstance = null;
    private String mAudioFilePath;
    MediaPlayer mMediaPlayer;
    /**
     * Duration in milliseconds, copied from the player once it is prepared; -1 until the first
     * prepare completes, and release does not reset it.
     */
    int mDuration = -1;
    /**
     * Tracked here rather than queried from MediaPlayer, which rejects some calls outside valid
     * lifecycle states; every guard in this class reads this field.
     */
    PLAYER_STATE mPlayerState = PLAYER_STATE.IDLE;
    IAudioPlayListener mAudioPlayListener;
    private Context mContext;
    private AudioManager mAudioManager;

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static AudioPlay getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AudioPlay.class) {
                if (sInstance == null) {
                    sInstance = new AudioPlay(context);
                }
            }
        }
        return sInstance;
    }

    private AudioPlay(Context context) {
        // Holds the application context so the singleton does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    public enum PLAYER_STATE {
        IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, END
    }

    public interface IAudioPlayListener extends OnBufferingUpdateListener,
            OnCompletionListener, OnErrorListener, OnPreparedListener {

        void releaseAudio();

    }

    /**
     * Records the duration before notifying the caller, so the caller's onPrepared can already use
     * getDuration, then starts playback itself; callers need not call start after play.
     */
    private OnPreparedListener mOnPreparedListener = new OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            mDuration = mMediaPlayer.getDuration();
            mAudioPlayListener.onPrepared(mp);
            mPlayerState = PLAYER_STATE.PREPARED;
            mMediaPlayer.start();
            mPlayerState = PLAYER_STATE.STARTED;
        }
    };

    /**
     * Returns the state right after the request: STARTED on resume, or INITIALIZED while
     * prepareAsync is still pending.
     */
    public PLAYER_STATE play(String audioFilePath,
                             IAudioPlayListener audioPlayListener) {
        // A paused player resumes when asked for the same file by the same listener; any other
        // request loads the new file.
        if (mPlayerState == PLAYER_STATE.PAUSED && TextUtils.equals(audioFilePath, mAudioFilePath)
                && audioPlayListener == mAudioPlayListener) {
            start();
        } else {
            // A playing track is stopped and released here; a paused one is left for init to
            // release.
            if (isPlaying()) {
                stop();
            }
            // Replaced before any error is reported, so the new caller receives it.
            mAudioPlayListener = audioPlayListener;
            if (TextUtils.isEmpty(audioFilePath)) {
                // An empty path builds no player; onError gets codes 0 and 0 and whatever player
                // is current.
                mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            } else {
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                init(audioFilePath);
            }
        }
        return mPlayerState;
    }

    private void init(String audioFilePath) {
        mAudioFilePath = audioFilePath;
        try {
            if (mMediaPlayer != null) {
                // Listeners are detached before reset and release, so the old player cannot fire
                // callbacks that change the shared state.
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            // failures while releasing the previous player are ignored
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mPlayerState = PLAYER_STATE.IDLE;
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnBufferingUpdateListener(mAudioPlayListener);
        mMediaPlayer.setOnCompletionListener(mAudioPlayListener);
        mMediaPlayer.setOnErrorListener(mAudioPlayListener);
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        // Set before setDataSource; on failure, release puts the state back to IDLE.
        mPlayerState = PLAYER_STATE.INITIALIZED;
        try {
            // Each failure path logs, reports onError with codes 0 and 0, releases the player and
            // returns without preparing.
            mMediaPlayer.setDataSource(mAudioFilePath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "init error");
            mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            release();
            return;
        } catch (SecurityException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "init error");
            mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            release();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "init error");
            mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            release();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "init error");
            mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            release();
            return;
        }
        // Returns at once; the state stays INITIALIZED until mOnPreparedListener starts playback.
        mMediaPlayer.prepareAsync();
    }

    public void start() {
        // Only resumes from PAUSED; a stopped or still-preparing player is not started here.
        if (mMediaPlayer != null && mPlayerState == PLAYER_STATE.PAUSED) {
            mMediaPlayer.start();
            mPlayerState = PLAYER_STATE.STARTED;
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mPlayerState = PLAYER_STATE.STOPPED;
        }
        // stop always ends in release, so a stopped track cannot be resumed and the next play
        // rebuilds the player.
        release();
    }

    public void pause() {
        if (mMediaPlayer != null && isPlaying()) {
            mMediaPlayer.pause();
            mPlayerState = PLAYER_STATE.PAUSED;
        }
    }

    /**
     * Pauses, seeks, then calls start, which resumes only from PAUSED. A playing or paused track
     * therefore ends up playing at msec.
     */
    public void seekTo(int msec) {
        pause();
        mMediaPlayer.seekTo(msec);
        start();
    }

    /**
     * Seeks only while paused and leaves the track paused.
     */
    public void pauseSeekTo(int msec) {
        if (mPlayerState == PLAYER_STATE.PAUSED) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        mPlayerState = PLAYER_STATE.IDLE;
    }

    public boolean isPlaying() {
        // IDLE and INITIALIZED skip the player call because the player is not yet prepared there.
        return (mMediaPlayer != null && mPlayerState != PLAYER_STATE.IDLE
                && mPlayerState != PLAYER_STATE.INITIALIZED) ? mMediaPlayer
                .isPlaying() : false;
    }

    public boolean isPaused() {
        return (mPlayerState == PLAYER_STATE.PAUSED) ? true : false;
    }

    public boolean isInitialized() {
        return (mPlayerState == PLAYER_STATE.INITIALIZED) ? true : false;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getCurrentProgress() {
        // Yields 0 when there is no player or the state is IDLE.
        return (mMediaPlayer != null && mPlayerState != PLAYER_STATE.IDLE && mPlayerState != PLAYER_STATE.END) ? mMediaPlayer
                .getCurrentPosition() : 0;
    }

    public IAudioPlayListener getAudioPlayListener() {
        return mAudioPlayListener;
    }

    /**
     * The next getInstance call builds a fresh instance.
     */
    public static void removeInstance() {
        // Releases any current player, then drops the reference.
        AudioPlay instance = sInstance;
        if (instance != null) {
            instance.release();
        }
        sInstance = null;
    }

    public PLAYER_STATE getPlayerState() {
        return mPlayerState;
    }

    public String getAudioFilePath() {
        return mAudioFilePath;
    }

}
