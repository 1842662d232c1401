/*
 * A FrameLayout that shows one audio clip (play/pause button, seek bar, elapsed and total time
 * labels, loading spinner, delete icon) and drives playback through the AudioPlay object from
 * getInstance, passing itself as the player listener. initData stores the source URL and duration;
 * playOrPauseAudio then releases, pauses, plays a local file, or downloads a web clip into the
 * app's external files folder. A finished download writes an MD5-named marker file, clears
 * mIsOnline and posts MSG_PLAY_PAUSE, so playback re-enters the same method and takes the local
 * branch. Progress uses two clocks: a Runnable that polls the player every 500 ms for the seek
 * bar, and a java.util.Timer that adds 1000 ms to mPlayedTime each second for the elapsed label.
 * Player callbacks, releaseAudio from another view and detaching all return the view to idle
 * through endPlay.
 */
package com.iflytek.speech.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_utils.DownloadUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * @Description :播放音频的视图
 */

public class AudioPlayView extends FrameLayout implements View.OnClickListener,AudioPlay.IAudioPlayListener {
    public static final String TAG = AudioPlayView.class.getName();

    /**
     * Subfolder of the external files dir that holds both downloaded clips and their marker files.
     */
    private static final String DOWNLOAD_AUDIO_DIR_NAME = "audio_download";
    /**
     * Appended to the MD5 of a downloaded file to name its marker; a clip counts as fully
     * downloaded only when this marker exists beside it.
     */
    private static final String DOWNLOAD_FILE_MD5_SUFFIX = "_file_md5";

    /**
     * Codes for mHandler only; TimerTaskImp reuses the same numbers on its own separate handler.
     */
    private static final int MSG_PLAY_PAUSE = 1;
    private static final int MSG_DOWNLOAD_AUDIO = MSG_PLAY_PAUSE + 1;

    private AudioPlayCompleteListner mAudioPlayCompleteListner;

    Context mContext;
    /**
     * Player whose state (isPlaying, isPaused, isInitialized, current listener) every branch below
     * reads before acting.
     */
    AudioPlay mAudioPlay;

    private ImageButton mBtnPlayPause;
    SeekBar mSeekBarAudio;
    private TextView mTvAudioDuration;
    private ImageView mIvDeleteAudioPlayView;

    /**
     * 音频加载的图标
     */
    private ImageView mIvLoadingAudio;
    /**
     * 已经播放时长控件
     */
    TextView mTvAudioStart;

    /**
     * 录音已经播放的时长毫秒数
     */
    long mPlayedTime;
    /**
     * 音频的总时长(毫秒)
     */
    long mDuration;
    /**
     * 是否是当前音频对象
     */
    boolean mIsCurrentObject = false;
    /**
     * 是否为网络音频
     */
    boolean mIsOnline = false;
    /**
     * 是否是模拟播放 或者是真的播放
     */
    boolean mIsSimulateView = true;
    /**
     * 播放音频的真实路径或者网络路径或者本地文件路径
     */
    String mAudioFilePath;
    /**
     * 外部创建音频时传入的保存或者播放音频的路径
     */
    String mSourceDataUrl;

    private IDeleteAudioPlayViewClickListener mDeleteAudioPlayViewClickListener;

    /**
     * Every constructor goes through initView, so the layout and player reference are ready
     * whichever one the framework calls.
     */
    public AudioPlayView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        this.mAudioPlay = AudioPlay.getInstance(context);

        initUI();
    }

    private void initUI() {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // which is why findViewById works right after.
        LayoutInflater.from(mContext).inflate(R.layout.audio_single_view, this);

        mIvDeleteAudioPlayView = (ImageView) findViewById(R.id.iv_delete_audio_play_view);
        // In a FrameLayout later children draw on top; bringToFront keeps the delete icon above
        // the other children.
        mIvDeleteAudioPlayView.bringToFront();
        mIvDeleteAudioPlayView.setOnClickListener(this);
        mBtnPlayPause = (ImageButton) findViewById(R.id.btn_play);
        mSeekBarAudio = (SeekBar) findViewById(R.id.seekbar_audio);
        mTvAudioDuration = (TextView) findViewById(R.id.tv_audio_duration);
        mIvLoadingAudio = (ImageView) findViewById(R.id.iv_audio_loading);
        mTvAudioStart = (TextView) findViewById(R.id.tv_audio_start);

        mBtnPlayPause.setOnClickListener(this);

        // Stays disabled until playOrPauseAudio enables it; endPlay disables it again.
        mSeekBarAudio.setEnabled(false);
        mSeekBarAudio.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    public void setDeleteAudioPlayViewVisible(boolean visible) {
        if (visible) {
            mIvDeleteAudioPlayView.setVisibility(VISIBLE);
            mIvDeleteAudioPlayView.bringToFront();
        } else {
            mIvDeleteAudioPlayView.setVisibility(GONE);
        }
    }

    public void setDeleteAudioPlayViewClickListener(IDeleteAudioPlayViewClickListener listener){
        this.mDeleteAudioPlayViewClickListener = listener;
    }

    /**
     * While the thumb is dragged the elapsed label follows the finger and playback is paused; on
     * release the player seeks and progress tracking restarts.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        /**
         * 用户拖动滑块开始时，记录音乐是否正在播放
         */
        private boolean isPlayingTracked = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {//已经播放的时间长度
                // The double cast avoids integer division; e.g. max 60000, progress 15000,
                // duration 60000 gives 15000 ms, shown as 00:15.
                mPlayedTime = (long) ((progress / (double) seekBar.getMax()) * mDuration);
                mTvAudioStart.setText(StringUtils.getFormatTime(mPlayedTime, "mm:ss"));
                // The timer is cancelled too, otherwise its 1 s ticks would keep moving
                // mPlayedTime away from the dragged value.
                if (mAudioPlay.isPlaying()) {
                    mAudioPlay.pause();
                    if (mTimerStart != null) {
                        mTimerStart.cancel();
                        mTimerStart = null;
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Recorded before onProgressChanged pauses the player, because by the time the finger
            // lifts isPlaying is usually false.
            isPlayingTracked = mAudioPlay.isPlaying();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (mIsCurrentObject) {
                // isPlayingTracked lets a drag that began during playback seek and restart the
                // refresh runnable and timer even though the player is now paused.
                if (mAudioPlay.isPlaying() || isPlayingTracked) {
                    mAudioPlay.seekTo(progress);
                    startSeekBarProgress(seekBar.getMax());
                } else if (mAudioPlay.isPaused()) {
                    // A clip that was paused before the drag is only repositioned and stays
                    // paused.
                    mAudioPlay.pauseSeekTo(progress);
                }

                mPlayedTime = (long) ((progress / (double) seekBar.getMax()) * mDuration);
                mTvAudioStart.setText(StringUtils.getFormatTime(mPlayedTime, "mm:ss"));
            } else {
                startSeekBarProgress(seekBar.getMax());
            }
        }
    };

    /**
     * removeCallbacks first so repeated calls never leave several copies of the runnable each
     * reposting every 500 ms.
     */
    final void startSeekBarProgress(int max) {
        mSeekBarAudio.setMax(max);
        mHandler.removeCallbacks(mRefreshSeekBarProgress);
        mHandler.postDelayed(mRefreshSeekBarProgress, 500);
        startTimer();
    }

    /**
     * 更新SeekBar播放时间的runnable实现
     */
    Runnable mRefreshSeekBarProgress = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while this view is current, the player is playing,
            // the thumb is not pressed and mIsSimulateView is true; any other outcome ends the
            // chain until something posts it again.
            if (!mIsCurrentObject) {//不是当前音频对象
                MyLogUtil.d(TAG, "isCurrentObject is false");
            } else if (mAudioPlay.isPlaying()) {
                if (!mSeekBarAudio.isPressed() && mIsSimulateView) {
                    int position = mAudioPlay.getCurrentProgress();
                    MyLogUtil.d(TAG, "is playing progress is " + position);
                    mSeekBarAudio.setProgress(position);
                    mHandler.postDelayed(this, 500);
                } else {
                    // When the thumb is pressed or the pause icon is not showing, the bar snaps to
                    // 0 and stopTimer resets the elapsed label.
                    mSeekBarAudio.setProgress(0);
                    stopTimer();
                }
            }
        }
    };

    /**
     * Non-null only while elapsed time is ticking; startTimer creates it, and stopTimer, pause and
     * drag paths cancel and null it.
     */
    Timer mTimerStart;


    private void setDuration(long duration) {
        mTvAudioDuration.setText(formatTime(duration, duration));
    }

    /**
     * Hours appear only when totalTime is at least one hour: 125000 ms gives 02:05, while 3725000
     * ms gives 1:02:05.
     */
    private String formatTime(long time, long totalTime) {
        String hour = String.valueOf(TimeUnit.MILLISECONDS.toHours(time));
        String min = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(time) % 60);
        String sec = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(time) % 60);
        return TimeUnit.MILLISECONDS.toHours(totalTime) == 0 ? min + ":" + sec : hour + ":" + min + ":" + sec;
    }

    /**
     * Besides the icon, records the state in mIsSimulateView, which the refresh runnable checks;
     * switching to the play icon also ends any loading spinner and re-enables the button.
     */
    final void playIcon(boolean isPlay) {
        this.mIsSimulateView = isPlay;
        if (isPlay) {
            mBtnPlayPause.setImageResource(R.drawable.audio_pause_btn_np_s);
        } else {
            mBtnPlayPause.setImageResource(R.drawable.audio_play_btn_np_s);
            if (mIvLoadingAudio.getVisibility() == VISIBLE) {
                mIvLoadingAudio.clearAnimation();
                mIvLoadingAudio.setVisibility(GONE);
                mBtnPlayPause.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_play) {
            playOrPauseAudio();
        } else if (i == R.id.iv_delete_audio_play_view) {
            // The view hides itself before the listener is told; playback is not stopped here,
            // though detaching later triggers releaseAudio.
            setVisibility(GONE);
            if (mDeleteAudioPlayViewClickListener != null) {
                mDeleteAudioPlayViewClickListener.onDeleteAudioPlayViewClicked(v, this);
            }
        }
    }

    /**
     * Created on the constructing thread, normally the main thread, so deferred play and download
     * requests and the refresh runnable all run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_PAUSE:
                    playOrPauseAudio();
                    break;
                case MSG_DOWNLOAD_AUDIO:
                    downloadAudio();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Branch order: offline guard, take over the player, then stop if initialized, start if idle,
     * or pause if playing.
     */
    public void playOrPauseAudio() {
        // A web clip with no network and no downloaded copy can neither stream nor play locally,
        // so it stops before any state changes.
        if (mIsOnline && !NetUtils.isNetworkAvailable(mContext) && !FileUtil.isFileExist(getDownloadFilePath())) {
            ToastHelper.showToast(mContext, "音频播放错误，需要连接网络下载");
            return;
        }
        mIsCurrentObject = true;
        AudioPlay.IAudioPlayListener audioPlayListener = mAudioPlay.getAudioPlayListener();
        // Releases the view that last drove the player so only one view shows progress at a time.
        if (audioPlayListener != null && audioPlayListener != this) {
            audioPlayListener.releaseAudio();
        }

        boolean isPlaying = mAudioPlay.isPlaying();
        MyLogUtil.d(TAG, "isPlaying-->" + isPlaying);
        mSeekBarAudio.setEnabled(true);

        // If the player reports initialized, this click releases it and resets icon and elapsed
        // time instead of starting playback.
        if (mAudioPlay.isInitialized()) {
            mAudioPlay.release();
            playIcon(false);
            stopTimer();
        } else if (!isPlaying) {
            playIcon(true);

            if (mIsOnline) {
                final String downloadFilePath = getDownloadFilePath();
                // A file alone may be a partial download; the marker check needs the file's MD5,
                // so it runs on the io scheduler. A missing marker or an error leads to a fresh
                // download.
                if (FileUtil.isFileExist(downloadFilePath)) {
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            boolean isFileExist = FileUtil.isFileExist(getDownloadFileMD5Path(downloadFilePath));
                            emitter.onNext(isFileExist);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean isExist) {
                                    if (isExist) {
                                        mAudioFilePath = downloadFilePath;
                                        startPlayAudio();
                                    } else {
                                        go2DownLoadAudio();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    MyLogUtil.e(TAG, "getDownloadFileMD5Path " + downloadFilePath + " exception", e);
                                    go2DownLoadAudio();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    // Returns because the observer continues the flow; falling through would call
                    // startPlayAudio with a stale or null path.
                    return;
                } else {
                    // After this the code falls through to startPlayAudio, which does nothing
                    // because go2DownLoadAudio cleared mAudioFilePath.
                    go2DownLoadAudio();
                }
            } else {
                // A local path that exists is played directly. A web URL reaches this branch only
                // after a download cleared mIsOnline; it then plays the downloaded mAudioFilePath
                // if that file exists, otherwise shows the not-found toast.
                final boolean isWebUrlString = StringUtils.isWebUrlString(mSourceDataUrl);
                if (!isWebUrlString && FileUtil.isFileExist(mSourceDataUrl)) {
                    this.mAudioFilePath = mSourceDataUrl;
                } else if (!isWebUrlString || !FileUtil.isFileExist(this.mAudioFilePath)) {
                    ToastHelper.showToast(mContext, "对不起,未找到相应音频");
                    return;
                }
            }

            startPlayAudio();
        } else {
            // Pausing cancels the timer directly instead of calling stopTimer, so the elapsed
            // label keeps its value for resuming.
            playIcon(false);
            mAudioPlay.pause();
            if (mTimerStart != null) {
                mTimerStart.cancel();
                mTimerStart = null;
            }
        }
    }

    /**
     * The download is posted rather than called, and the button stays disabled until
     * playIcon(false), onPrepared or endPlay hides the spinner.
     */
    final void go2DownLoadAudio() {
        mAudioFilePath = null;
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);

        mIvLoadingAudio.setVisibility(VISIBLE);
        mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
        mBtnPlayPause.setEnabled(false);
    }

    /**
     * A state other than PAUSED or STARTED is treated as buffering and shows the spinner; only
     * STARTED starts the refresh runnable and timer. An empty path does nothing.
     */
    final void startPlayAudio() {
        if (!TextUtils.isEmpty(mAudioFilePath)) {
            AudioPlay.PLAYER_STATE playerState = mAudioPlay.play(mAudioFilePath, this);
            //是否正在缓冲文件
            if (playerState != AudioPlay.PLAYER_STATE.PAUSED && playerState != AudioPlay.PLAYER_STATE.STARTED) {
                mIvLoadingAudio.setVisibility(VISIBLE);
                mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
                mBtnPlayPause.setEnabled(false);
            }
            //播放状态为开始的
            if (playerState == AudioPlay.PLAYER_STATE.STARTED) {
                mHandler.postDelayed(mRefreshSeekBarProgress, 500);
                startTimer();
            }
        }
    }

    private String getDownloadFilePath() {
        // The name depends only on the source URL, so later plays of the same URL find the same
        // file.
        return new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME), getDownLoadAudioFileName()).getAbsolutePath();
    }

    final String getDownloadFileMD5Path(String downloadPath) {
        // The marker name comes from the downloaded file's MD5, so a changed or truncated file no
        // longer matches its marker; both callers run this on the io scheduler.
        String md5FileName = MD5.getFileMD5(downloadPath) + DOWNLOAD_FILE_MD5_SUFFIX;
        return new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME), md5FileName).getAbsolutePath();
    }

    private String getDownLoadAudioFileName() {
        StringBuilder builder = new StringBuilder();
        // E.g. a URL ending in .mp3 gives <md5 of url>.mp3; with no extension the name is just the
        // hash.
        builder.append(MD5.getMD5Code(mSourceDataUrl));
        String fileSuffix = MimeTypeMap.getFileExtensionFromUrl(mSourceDataUrl);
        if (!TextUtils.isEmpty(fileSuffix)) {
            builder.append(".").append(fileSuffix);
        }
        return builder.toString();
    }

    /**
     * 是否正在下载音频
     */
    boolean mIsDownLoading = false;

    final void downloadAudio() {
        // Both go2DownLoadAudio and onError post MSG_DOWNLOAD_AUDIO; the flag keeps them from
        // starting parallel downloads and is cleared on success, failure or detach.
        if (!mIsDownLoading) {
            mIsDownLoading = true;

            final String downloadFilePath = getDownloadFilePath();
            DownloadUtil.getInstance().download(mSourceDataUrl, downloadFilePath, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadSuccess(final String filePath) {
                    MyLogUtil.d(TAG, "download is success, url-->" + mSourceDataUrl + " filepath-->" + filePath);
                    //创建下载文件对应的md5标记文件
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            String downloadFileMD5Path = getDownloadFileMD5Path(filePath);

                            // Marker creation failure goes to onDownloadFailed, so the clip is
                            // fetched again next time instead of playing unverified.
                            if (FileUtil.createFile(new File(downloadFileMD5Path))) {
                                emitter.onNext(downloadFileMD5Path);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new RuntimeException("create file " + downloadFileMD5Path + " failed!"));
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String result) {
                                    mAudioFilePath = filePath;

                                    //将判断是否是网络音频地址置为false
                                    mIsOnline = false;
                                    mIsDownLoading = false;
                                    mHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    onDownloadFailed(e);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed(Throwable t) {
                    MyLogUtil.e(TAG, "download is failed, url-->" + mSourceDataUrl, t);
                    ToastHelper.showCommonToast(mContext, "音频下载失败，请尝试重新下载!");
                    mIsDownLoading = false;

                    // Also hides the spinner and re-enables the button that go2DownLoadAudio
                    // disabled.
                    playIcon(false);
                }

                @Override
                public void onDownloadStopped(int status) {

                }
            });
        }
    }

    private RotateAnimation audioLoadingAnim(Context context) {
        // The cast requires the loading_audio resource to define a rotate animation.
        RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.loading_audio);
        animation.setInterpolator(new LinearInterpolator());

        return animation;
    }

    /**
     * 启动播放时间线程
     */
    private void startTimer() {
        // Cancel any earlier timer so only one ever adds to mPlayedTime.
        if (mTimerStart != null) {
            mTimerStart.cancel();
            mTimerStart = null;
        }

        mTimerStart = new Timer();
        // First tick after 1 s, then every 1 s, on the Timer's own thread.
        mTimerStart.schedule(new TimerTaskImp(), 1000, 1000);
    }

    /**
     * 停止播放时间线程
     */
    final void stopTimer() {
        if (mTimerStart != null) {
            mTimerStart.cancel();
            mTimerStart = null;
        }
        // Stopping always resets elapsed time to zero, unlike the pause paths that only cancel the
        // timer.
        mPlayedTime = 0;
        mTvAudioStart.setText("00:00");
    }

    /**
     * 结束当前音频的播放
     */
    private void endPlay() {
        // Returns this view to idle: not current, bar disabled and zeroed, player released, icon
        // reset, spinner hidden.
        mIsCurrentObject = false;
        mSeekBarAudio.setEnabled(false);
        mSeekBarAudio.setProgress(0);

        mAudioPlay.release();
        playIcon(false);
        stopTimer();
        if (mIvLoadingAudio.getVisibility() == VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(GONE);
            mBtnPlayPause.setEnabled(true);
        }
    }

    @Override
    public void releaseAudio() {
        // Only the current view releases, so a stale view cannot release a player that another
        // view is using.
        if (mIsCurrentObject) {
            endPlay();
            playIcon(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view stops any playback it owns and cancels its running download.
        releaseAudio();
        if (mIsDownLoading) {
            DownloadUtil.getInstance().stopDownLoad();
            mIsDownLoading = false;
        }
    }

    /**
     * 主要用于更新timer ,刷新播放时间
     */
    class TimerTaskImp extends TimerTask {
        public static final int MSG_UPDATE_PLAYED_TIME = 1;
        public static final int MSG_STOP_PLAYED_TIME = MSG_UPDATE_PLAYED_TIME + 1;

        @Override
        public void run() {
            // With duration 5000 and 3000 played, a tick sets 4000 and updates the label; the next
            // tick finds 5000 < 5000 false and stops, resetting the label to 00:00.
            if (mPlayedTime + 1000 < mDuration) {
                mPlayedTime = mPlayedTime + 1000;
                myHandler.sendEmptyMessage(MSG_UPDATE_PLAYED_TIME);
            } else {
                myHandler.sendEmptyMessage(MSG_STOP_PLAYED_TIME);
            }
        }

        /**
         * Built when startTimer creates the task, so it belongs to the calling thread's looper and
         * moves label updates off the Timer thread.
         */
        Handler myHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_PLAYED_TIME:
                        mTvAudioStart.setText(StringUtils.getFormatTime(mPlayedTime, "mm:ss"));
                        break;
                    case MSG_STOP_PLAYED_TIME:
                        stopTimer();
                        break;
                }
            }
        };

    }

    //=============================================================================//
    //                                                                             //
    //                          AudioPlay.IAudioPlayListener 回调接口                //
    //                                                                             //
    //=============================================================================//
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The long product avoids int overflow for long clips; e.g. max 200000 at 50 percent gives
        // secondary progress 100000.
        mSeekBarAudio.setSecondaryProgress((int) ((long) mSeekBarAudio.getMax() * percent / 100));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MyLogUtil.d(TAG, "onCompletion");
        // The view resets before the listener is told, so the listener sees an idle view.
        endPlay();

        if (mAudioPlayCompleteListner != null) {
            mAudioPlayCompleteListner.audioPlayComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLogUtil.e(TAG, "onError what is " + what + ";extra is " + extra);
        // A streamed web clip that fails falls back to downloading; a local one ends with a toast.
        // Returning true tells MediaPlayer the error was handled.
        if (mIsOnline) {
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
        } else {
            ToastHelper.showToast(mContext, "音频播放错误");
            endPlay();
        }

        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mp.getDuration();
        // The real duration replaces the value passed to initData and becomes the seek bar max, so
        // bar progress is in milliseconds.
        this.mDuration = duration;
        startSeekBarProgress(duration);

        if (mIvLoadingAudio.getVisibility() == VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(GONE);
            mBtnPlayPause.setEnabled(true);
        }

        MyLogUtil.d(TAG, "audio duration is " + duration);
        setDuration(duration);
    }

    //=============================================================================//
    //                          自定义接口                                           //
    //=============================================================================//

    /**
     * 初始化数据
     *
     * @param duration       音频的总时长毫秒数
     * @param audioPlayUrl   播放音频的地址(可以是网络音频也可以是本地音频地址)
     */
    public void initData(long duration, @NonNull String audioPlayUrl) {
        this.mDuration = duration;
        setDuration(duration);

        this.mSourceDataUrl = audioPlayUrl;
        this.mIsOnline = StringUtils.isWebUrlString(audioPlayUrl);
        // If the player is already playing this exact URL, the view becomes current and shows live
        // progress and the pause icon without restarting playback.
        if (TextUtils.equals(audioPlayUrl, mAudioPlay.getAudioFilePath()) && mAudioPlay.isPlaying()) {
            mIsCurrentObject = true;
            startSeekBarProgress(mAudioPlay.getDuration());
            playIcon(true);
        }
    }

    public void setAudioPlayCompleteListner(AudioPlayCompleteListner audioPlayCompleteListner) {
        this.mAudioPlayCompleteListner = audioPlayCompleteListner;
    }

    /**
     * 音频播放完成回调
     */
    public interface AudioPlayCompleteListner {
        void audioPlayComplete();
    }

    /**
     * 删除播放音频视图的点击事件监听
     */
    public interface IDeleteAudioPlayViewClickListener{
        void onDeleteAudioPlayViewClicked(View v ,AudioPlayView audioPlayView);
    }
}
