/*
 * Wraps one MediaPlayer. Each factory returns a prepared helper, or null on failure. start posts
 * progressTask to the caller-supplied Handler, which reports position and duration every 200 ms
 * while playing and stops rescheduling once playback stops. setPlayerHandler must therefore be
 * called before start, or no progress is reported. Completion is forwarded through
 * completionListener, and release cancels the task and sets released.
 */
package com.iflytek.app.framework.utils.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Descriptions: MediaPlayer 包装：同步准备好播放源，播放时每 200ms 通过 Handler 报告进度
 */
public class MediaPlayerHelper {
    /**
     * 200 ms gives five progress reports per second.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final MediaPlayer player;
    private Handler playerHandler;
    private OnProgressListener progressListener;
    private OnCompletionListener completionListener;
    /**
     * Checked by progressTask and isPlaying, because a released MediaPlayer throws
     * IllegalStateException on most calls.
     */
    private boolean released;
    /**
     * Set only by pause and read by getPosition.
     */
    private int pausedPosition;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (released || playerHandler == null) {
                return;
            }
            if (player.isPlaying() && progressListener != null) {
                progressListener.OnProgress(MediaPlayerHelper.this, player.getCurrentPosition(), player.getDuration());
            }
            // released is checked again because the listener may have released the helper during
            // the callback. Once playback pauses or ends the loop stops, and only start posts it
            // again.
            if (!released && player.isPlaying()) {
                playerHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private MediaPlayerHelper(MediaPlayer player) {
        this.player = player;
        // Installed once here and read through the field, so the listener can be set or replaced
        // after creation.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(MediaPlayerHelper.this);
                }
            }
        });
    }

    public static MediaPlayerHelper create(Context context, Uri uri) {
        // MediaPlayer.create prepares synchronously and returns null on failure, which passes
        // through as a null helper.
        MediaPlayer mp = MediaPlayer.create(context, uri);
        return mp == null ? null : new MediaPlayerHelper(mp);
    }

    /**
     * @param path 本地文件路径；offset、length 为 0 时播放整个文件
     */
    public static MediaPlayerHelper create(Context context, String path, int offset, int length) {
        MediaPlayer mp = new MediaPlayer();
        try {
            // When offset and length are both 0 the whole file is played by path. Otherwise the
            // file is opened to get a descriptor for the byte range.
            if (offset == 0 && length == 0) {
                mp.setDataSource(path);
            } else {
                FileInputStream fis = new FileInputStream(path);
                try {
                    mp.setDataSource(fis.getFD(), offset, length);
                } finally {
                    // MediaPlayer lets the caller close the descriptor once setDataSource returns.
                    fis.close();
                }
            }
            // prepare blocks the calling thread until the source is ready.
            mp.prepare();
            return new MediaPlayerHelper(mp);
        } catch (Exception e) {
            // Releasing frees the native player before null is returned.
            mp.release();
            return null;
        }
    }

    /**
     * The caller keeps ownership of fd; it is not closed here.
     */
    public static MediaPlayerHelper create(Context context, FileDescriptor fd, int offset, int length) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(fd, offset, length);
            mp.prepare();
            return new MediaPlayerHelper(mp);
        } catch (Exception e) {
            mp.release();
            return null;
        }
    }

    public void setPlayerHandler(Handler handler) {
        this.playerHandler = handler;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void start() {
        player.start();
        if (playerHandler != null) {
            // Removing the task first keeps repeated start calls from running two loops at twice
            // the rate. start on a stopped player throws IllegalStateException.
            playerHandler.removeCallbacks(progressTask);
            playerHandler.post(progressTask);
        }
    }

    public void pause() {
        // Only a playing player records pausedPosition, so a second pause keeps the first value.
        if (player.isPlaying()) {
            pausedPosition = player.getCurrentPosition();
            player.pause();
        }
    }

    public void resume() {
        // Does not seek to pausedPosition; MediaPlayer continues from where it paused.
        start();
    }

    public void stop() {
        try {
            // stop throws IllegalStateException in states where it is invalid, and that is
            // swallowed. No prepare is exposed, so a stopped helper cannot play again.
            player.stop();
        } catch (IllegalStateException ignored) {
            // not started
        }
    }

    public void release() {
        if (playerHandler != null) {
            playerHandler.removeCallbacks(progressTask);
        }
        // After this call, start, seekTo and getCurrentPosition throw; only isReleased, isPlaying
        // and getPosition check the flag.
        player.release();
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return !released && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * 暂停时的位置
     */
    public int getPosition() {
        return pausedPosition;
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayerHelper mp);
    }

    public interface OnProgressListener {
        /**
         * total comes from MediaPlayer.getDuration, an int, widened to long.
         */
        void OnProgress(MediaPlayerHelper player, int current, long total);
    }
}
