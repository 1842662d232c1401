/*
 * Drives a single MediaPlayerHelper from a Handler on the main looper and reports its life cycle
 * to one IPlayerCommand listener as MediaPlayerStatus values. A play request goes through
 * playRange. That method reuses the current player only while it is playing the same source and
 * type; otherwise it builds a new one from a URI, file path or asset. It then stores the range end
 * and seeks to the start. Playback actually begins in onSeekComplete, and OnProgress stops it once
 * the stored range end is reached. The stopped flag makes stop() act once per playback, and the
 * play, stop, pause, resume and release methods are synchronized on the instance.
 */
package com.iflytek.app.framework.utils.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.iflytek.app.framework.utils.StringUtils2;

/**
 * 播放器状态处理。封装了播放中各种异常情况和提供播放中资源的确保正确释放等处理。
 *
 */
public class MediaPlayerHandler extends Handler implements
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayerHelper.OnCompletionListener,
        MediaPlayerHelper.OnProgressListener {
    private static final String TAG = MediaPlayerHandler.class.getSimpleName();

    /**
     * 播放器辅助类
     */
    private MediaPlayerHelper player;

    /**
     * Context
     */
    private Context context;

    /**
     * 播放状态
     *
     */
    public static enum MediaPlayerStatus {

        /**
         * 播放器初始化
         */
        Idle,

        /**
         * 播放器Seek操作完成
         */
        SeekComplete,

        /**
         * 范围播放结束
         */
        RangePlayEnd,

        /**
         * 播放中
         */
        Playing,

        /**
         * 暂停
         */
        Pause,

        /**
         * 继续
         */
        Continue,

        /**
         * 停止
         */
        Stop,

        /**
         * 播放结束
         */
        Completion,

        /**
         * 播放器资源释放
         */
        Release,

        /**
         * 异常
         */
        Error,

        /**
         * 尾部播放警告
         */
        WarningCompletion,

        /**
         * SeekTo 阻塞提示
         */
        SeekPending

    }

    /**
     * 播放声音来源
     *
     */
    public static enum PlayType {

        /**
         * Uri
         */
        Uri,

        /**
         * 本地SD卡
         */
        SdCard,

        /**
         * 应用包资源
         */
        Assets
    }

    /**
     * 暂停或继续时记录的播放器位置
     */
    private int position;

    /**
     * 播放范围结束
     */
    private int rangeEnd;

    /**
     * 播放类型
     */
    private PlayType playType;

    /**
     * 播放资源
     */
    private String dataSource = "";


    /**
     * 声音播放状态
     *
     */
    public interface IPlayerCommand {

        /**
         * 播放状态更新
         *
         * @param status      播放状态 {@link MediaPlayerStatus}
         * @param description 附加描述
         */
        public void onStatus(MediaPlayerStatus status, Object description);

        /**
         * 播放位置更新
         *
         * @param current 当前位置
         * @param total   总计
         */
        public void onProgress(int current, long total);
    }


    /**
     * 播放器状态回调监听器
     */
    private IPlayerCommand commandListener;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     */
    public MediaPlayerHandler(Context context) {
        // Binding to the main looper means any messages this Handler receives are handled on the
        // app's main thread.
        super(context.getMainLooper());
        this.context = context;
        // The lock object is used only to guard the player assignment inside createPlayer.
        lock = new Object();
    }


    /**
     * 播放状态的回调监听
     *
     * @param commandListener 播放状态的回调
     */
    public void setCommandListener(IPlayerCommand commandListener) {
        // Stopping before the swap means the previous listener, not the new one, receives the Stop
        // notification, and the player is released; if playback is already stopped, nothing is
        // sent.
        stop();
        this.commandListener = commandListener;
    }

    /**
     * 获取当前播放位置
     *
     * @return 当前播放中的位置。不能播放时返回-1
     */
    public int getCurrentPosition() {
        // Returns -1 when no player was ever created and also when the last one was released,
        // because releasePlayer keeps the reference set.
        return (player != null && !player.isReleased()) ? player.getCurrentPosition() : -1;
    }

    /**
     * 播放资源是否变更
     *
     * @param playType   播放资源类型
     * @param dataSource 播放资源
     * @return true:变更 false:没有变更
     */
    private boolean isSourceChanged(PlayType playType, final String dataSource) {
        // Any non-playing state counts as a change, so a paused or finished player is rebuilt even
        // for the same source; only a playing player with an equal source and the same type is
        // reused. dataSource must not be null because equals is called on it.
        return !isPlaying() || !dataSource.equals(this.dataSource) || playType != this.playType;
    }

    /**
     * 是否在播放
     *
     * @return true:播放中 false:未在播放
     */
    public boolean isPlaying() {
        // Any exception thrown by the helper is printed and reported as not playing.
        if (player != null) {
            try {
                return player.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 播放
     *
     * @param playType   播放类型
     * @param dataSource 播放资源
     */
    public synchronized void playSource(PlayType playType, final String dataSource) {
        // A null playType throws from the enum switch; every branch passes start and end of 0, so
        // the whole source plays.
        switch (playType) {
            case Uri:
                playUri(dataSource);
                break;
            case SdCard:
                playSdCard(dataSource);
                break;
            case Assets:
                playAssets(dataSource);
                break;
        }
    }

    /**
     * 播放服务器声音。本接口为异步，声音需要在{@link IPlayerCommand#onStatus(MediaPlayerStatus, Object)}中进行状态判断
     *
     * @param uri 声音URI资源
     */
    public synchronized void playUri(String uri) {
        playRange(PlayType.Uri, uri, 0, 0);
    }

    /**
     * 播放SD卡中的声音。本接口为异步，声音需要在{@link IPlayerCommand#onStatus(MediaPlayerStatus, Object)}中进行状态判断
     *
     * @param filePath SD卡中声音的全路径名称
     */
    public synchronized void playSdCard(String filePath) {
        playRange(PlayType.SdCard, filePath, 0, 0);
    }

    /**
     * 播放应用包中的声音。本接口为异步，声音需要在{@link IPlayerCommand#onStatus(MediaPlayerStatus, Object)}中进行状态判断
     *
     * @param filePath 应用包中声音的全路径名称
     */
    public synchronized void playAssets(String filePath) {
        playRange(PlayType.Assets, filePath, 0, 0);
    }


    /**
     * 播放指定范围的声音
     *
     * @param playType   播放类型
     * @param dataSource 播放资源
     * @param start      起始位置
     * @param end        结束位置
     */
    public synchronized void playRange(PlayType playType, String dataSource, int start, int end) {

        // 1.重新创建播放器
        if (isSourceChanged(playType, dataSource)) {
            // On failure, such as an empty data source or an asset that cannot be opened, the
            // listener gets Error and no seek is made.
            if (!createPlayer(playType, dataSource)) {
                notifyStatus(MediaPlayerStatus.Error, null);
                return;
            }
            // Listeners are attached only to a newly created player; a reused player keeps the
            // ones it already has.
            player.setPlayerHandler(this);
            player.setOnSeekCompleteListener(this);
            player.setOnProgressListener(this);
            player.setOnCompletionListener(this);
        }
        // 2.播放
        rangeEnd = end;
        // rangeEnd is set before the seek so OnProgress checks the new end from the first update;
        // playback itself starts only in onSeekComplete. Example: playRange(SdCard, path, 2000,
        // 5000) seeks to 2000 and stops once progress reports 5000 or more.
        player.seekTo(start);
    }


    /**
     * 停止播放
     */
    public synchronized void stop() {
        // The stopped flag turns repeated stop calls into no-ops until startPlayer or resume
        // clears it; release never touches the flag.
        if (!stopped) {
            position = 0;
            rangeEnd = 0;
            releasePlayer();
            notifyStatus(MediaPlayerStatus.Stop, null);
            stopped = true;
        }
    }

    /**
     * 继续播放
     */
    public synchronized void resume() {
        // Re-attaches this handler's listeners before resuming and clears stopped so that a later
        // stop takes effect again.
        if (player != null) {
            player.setOnSeekCompleteListener(this);
            player.setOnProgressListener(this);
            player.setOnCompletionListener(this);
            position = player.getPosition();
            player.resume();
            notifyStatus(MediaPlayerStatus.Continue, null);
            stopped = false;
        }
    }


    /**
     * 暂停播放
     */
    public synchronized void pause() {
        // pause leaves stopped unchanged, so a stop after a pause still releases the player and
        // sends Stop.
        if (player != null) {
            position = player.getPosition();
            player.pause();
            notifyStatus(MediaPlayerStatus.Pause, null);
        }
    }

    /**
     * 释放并停止播放器
     */
    public synchronized void release() {
        // Unlike stop, this runs every time regardless of the stopped flag and sends Release
        // instead of Stop.
        position = 0;
        rangeEnd = 0;
        releasePlayer();
        notifyStatus(MediaPlayerStatus.Release, null);
    }


    /**
     * 开启播放器
     */
    private synchronized void startPlayer() {
        // Called only from onSeekComplete, so each play request starts after its seek finishes;
        // clearing stopped re-arms stop().
        player.start();
        notifyStatus(MediaPlayerStatus.Playing, null);
        stopped = false;
    }
    // //////////////////////////////////////////////////////////////////////////
    // private
    // //////////////////////////////////////////////////////////////////////////

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // stop is called before release on the same helper; with no player yet, nothing happens.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    private Object lock;


    /**
     * 创建播放器
     */
    private boolean createPlayer(PlayType playType, String dataSource) {
        boolean success = false;
        // An empty data source fails here without releasing the current player.
        if (!StringUtils2.isEmpty((CharSequence) dataSource)) {
            // 1.释放播放器
            releasePlayer();

            synchronized (lock) {
                // 2.创建播放器
                switch (playType) {
                    case Uri:
                        player = MediaPlayerHelper.create(context, Uri.parse(dataSource));
                        break;
                    case SdCard:
                        player = MediaPlayerHelper.create(context, dataSource, 0, 0);
                        break;
                    case Assets:
                        try {
                            AssetFileDescriptor afd = context.getAssets().openFd(dataSource);
                            // The descriptor's start offset and length locate the asset's bytes
                            // inside the package file; both are narrowed to int for the helper.
                            player = MediaPlayerHelper.create(context, afd.getFileDescriptor(), (int)afd.getStartOffset(), (int)afd.getLength());
                            // The descriptor is closed as soon as the helper has been created from
                            // it.
                            afd.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Returning here also exits the lock; the old player was already
                            // released before the lock was taken.
                            return success;
                        }
                        break;
                }
            }


            // For the URI and file cases, success depends only on the field being non-null after
            // creation.
            if (player != null) {
                success = true;
            }
        }

        return success;
    }

    /**
     * 状态更新通知
     *
     * @param status         播放状态
     * @param statusDescribe 附加描述
     */
    private void notifyStatus(MediaPlayerStatus status, Object statusDescribe) {
        // With no listener set, status changes are dropped.
        if (commandListener != null) {
            commandListener.onStatus(status, statusDescribe);
        }
    }

    /**
     * Starts false, so the first stop() acts even before anything has played and still sends Stop.
     */
    private boolean stopped = false;

    //////////////////////////////////////////////////////////////////////////
    /// Interfaces Implements
    //////////////////////////////////////////////////////////////////////////
    @Override
    public void OnProgress(MediaPlayerHelper player, int current, long total) {
        // Progress is forwarded before the range check, so the update that reaches the range end
        // is still delivered.
        if (commandListener != null) {
            commandListener.onProgress(current, total);
        }
        // A negative rangeEnd ends playback on the first progress update. A positive one ends it
        // once it is no greater than current. Zero, which the playUri, playSdCard and playAssets
        // calls pass, never ends it here. For example, rangeEnd 5000 stops once current reaches
        // 5000.
        if (rangeEnd < 0 || (rangeEnd > 0 && rangeEnd <= current)) {  //rangeEnd < 0 是全部尾部数据，全部播放结束
            // stop sends Stop first and RangePlayEnd follows, so listeners see both, in that
            // order.
            stop();
            notifyStatus(MediaPlayerStatus.RangePlayEnd, null);
        }
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Playing is reported before SeekComplete, because startPlayer notifies first.
        startPlayer();
        notifyStatus(MediaPlayerStatus.SeekComplete, null);
    }

    @Override
    public void onCompletion(MediaPlayerHelper mp) {
        // Completion resets the range and position but neither releases the player nor sets
        // stopped, so a later stop still releases it and sends Stop.
        position = 0;
        rangeEnd = 0;
        notifyStatus(MediaPlayerStatus.Completion, null);
    }

}
