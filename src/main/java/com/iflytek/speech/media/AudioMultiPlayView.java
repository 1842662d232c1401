/*
 * Plays a list of audio sources one after another behind a single play/pause button, using the
 * player returned by AudioPlay.getInstance. initData fills mSourceDataUrlList and a matching
 * mAudioFilePathList of resolved local paths that all start as null. playOrPauseAudio resolves the
 * entry at mPlayIndex to a local file, downloading a web URL into the app's audio directory when
 * no finished copy exists, then startPlayAudio passes that path to the player with this view as
 * listener. Downloads and replays after a download are posted through mHandler. onCompletion
 * advances mPlayIndex and nextPlay resolves the next entry until the last one ends and the
 * completion listener fires.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.DownloadUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IAudioPlayListener so the player reports preparation, completion and errors back to
 * the view that last passed itself to play.
 */
public class AudioMultiPlayView extends FrameLayout implements View.OnClickListener, AudioPlay.IAudioPlayListener{
    public static final String TAG = AudioMultiPlayView.class.getName();
    private static final String DOWNLOAD_AUDIO_DIR_NAME = "audio_download";
    private static final String DOWNLOAD_FILE_MD5_SUFFIX = "_file_md5";
    /**
     * Message codes for mHandler: MSG_PLAY_PAUSE re-enters playOrPauseAudio after a download
     * finishes, and MSG_DOWNLOAD_AUDIO runs downloadAudio.
     */
    private static final int MSG_PLAY_PAUSE = 1;
    private static final int MSG_DOWNLOAD_AUDIO = 2;
    Context mContext;
    private ImageButton mBtnPlayPause;
    private ImageView mIvLoadingAudio;
    private AudioPlay mAudioPlay;
    /**
     * Set when this view takes the player and cleared in endPlay; releaseAudio acts only while it
     * is true, so a release request to a view that is not playing leaves it untouched.
     */
    private boolean mIsCurrentObject = false;
    private AudioPlayCompleteListener mAudioPlayCompleteListener;

    public AudioMultiPlayView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public AudioMultiPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AudioMultiPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioMultiPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // Each view calls getInstance with its own context, which is why playOrPauseAudio checks
        // whose listener is currently registered before using the player.
        mAudioPlay = AudioPlay.getInstance(context);
        initUI();
    }

    private void initUI(){
        LayoutInflater.from(mContext).inflate(R.layout.audio_multi_view, this);
        mBtnPlayPause = (ImageButton) findViewById(R.id.btn_play);
        mIvLoadingAudio = (ImageView) findViewById(R.id.iv_audio_loading);
        mBtnPlayPause.setOnClickListener(this);
    }

    /**
     * True shows the pause image; false shows the play image and also stops the loading spinner
     * and re-enables the button if the spinner is showing.
     */
    final void playIcon(boolean isPlaying) {
        if (isPlaying) {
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
        if (v.getId() == R.id.btn_play) {
            playOrPauseAudio();
        }
    }

    /**
     * Needs initData to have run first, since an empty source list makes the get at mPlayIndex
     * throw. Checks for network, takes over the player, toggles play and pause, then resolves the
     * file for the current index.
     */
    public void playOrPauseAudio() {
        mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
        // A web source can still play without network when its downloaded file is already on disk,
        // so only the case with neither shows the toast and stops.
        if (mIsOnline && !NetUtils.isNetworkAvailable(mContext) && !FileUtil.isFileExist(getDownloadFilePath())) {
            ToastHelper.showToast(mContext, "音频播放错误，需要连接网络下载");
            return;
        }
        mIsCurrentObject = true;
        AudioPlay.IAudioPlayListener audioPlayListener = mAudioPlay.getAudioPlayListener();
        // Another view holding the player is told to release, and its releaseAudio runs endPlay on
        // that view, which releases the player.
        if (audioPlayListener != null && audioPlayListener != AudioMultiPlayView.this) {
            audioPlayListener.releaseAudio();
        }

        boolean isPlaying = mAudioPlay.isPlaying();
        MyLogUtil.d(TAG, "isPlaying-->" + isPlaying);
        // Three cases in order: an initialized player is released and the icon reset, ending here;
        // a player that is not playing gets the pause icon and the method goes on to find a file;
        // a playing player is paused.
        if (mAudioPlay.isInitialized()) {
            mAudioPlay.release();
            playIcon(false);
            return;
        } else if (!isPlaying) {
            playIcon(true);
        } else {
            playIcon(false);
            mAudioPlay.pause();
            return;
        }

        if (mIsOnline) {
            // The path is derived from the source URL, so the same URL always maps to the same
            // local file.
            final String downloadFilePath = getDownloadFilePath();
            if (!FileUtil.isFileExist(downloadFilePath)) {
                go2DownLoadAudio();
            } else {
                // the MD5 marker file is only created once the download has completed
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                            // The marker check hashes the whole file, so it runs on an io thread;
                            // results come back on the main thread because they change views.
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                e.onNext(FileUtil.isFileExist(getDownloadFileMD5Path(downloadFilePath)));
                                e.onComplete();
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean isExist) {
                                if (!isExist) {
                                    go2DownLoadAudio();
                                } else {
                                    // The file has its marker, so it is recorded as the resolved
                                    // path for this index and played without downloading.
                                    mAudioFilePathList.set(mPlayIndex, downloadFilePath);
                                    startPlayAudio();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLogUtil.e(TAG, "getDownloadFileMD5Path " + downloadFilePath + " exception", e);
                                // Any failure while checking the marker leads to a fresh download.
                                go2DownLoadAudio();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                // Returns because playback, if any, starts later from onNext.
                return;
            }
        } else {
            // A local path plays if the file exists. A URL entry whose mAudioFilePathList slot
            // already points to an existing file plays that file. Anything else shows a not-found
            // toast and stops.
            boolean isUrl = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
            if (!isUrl && FileUtil.isFileExist(mSourceDataUrlList.get(mPlayIndex))) {
                mAudioFilePathList.set(mPlayIndex, mSourceDataUrlList.get(mPlayIndex));
            } else if (isUrl && FileUtil.isFileExist(mAudioFilePathList.get(mPlayIndex))) {
            } else {
                ToastHelper.showToast(mContext, "对不起,未找到相应音频");
                return;
            }
        }
        startPlayAudio();
    }

    /**
     * Clears the slot first so startPlayAudio cannot play an old path. The download is queued
     * through mHandler, and the spinner shows with the button disabled until onPrepared or
     * playIcon(false) undoes it.
     */
    final void go2DownLoadAudio() {
        mAudioFilePathList.set(mPlayIndex, null);
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
        mIvLoadingAudio.setVisibility(VISIBLE);
        Animation audioLoadingAnim = audioLoadingAnim(mContext);
        mIvLoadingAudio.startAnimation(audioLoadingAnim);
        mBtnPlayPause.setEnabled(false);
    }

    /**
     * Does nothing while the slot is null or empty. A returned state of PAUSED or STARTED needs no
     * spinner; any other state shows it until onPrepared hides it.
     */
    final void startPlayAudio() {
        if (!TextUtils.isEmpty(mAudioFilePathList.get(mPlayIndex))) {
            AudioPlay.PLAYER_STATE state = mAudioPlay.play(mAudioFilePathList.get(mPlayIndex), AudioMultiPlayView.this);
            if (state == AudioPlay.PLAYER_STATE.PAUSED || state == AudioPlay.PLAYER_STATE.STARTED) {
            } else {
                mIvLoadingAudio.setVisibility(VISIBLE);
                Animation audioLoadingAnim = audioLoadingAnim(mContext);
                mIvLoadingAudio.startAnimation(audioLoadingAnim);
                mBtnPlayPause.setEnabled(false);
            }
        }
    }

    private String getDownloadFilePath() {
        // The file goes into the audio_download folder of the external files directory, so a
        // finished download is reused by any view playing the same URL.
        File file = new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME), getDownLoadAudioFileName());
        return file.getAbsolutePath();
    }

    final String getDownloadFileMD5Path(String filePath) {
        // The marker name is the MD5 of the file's contents plus the suffix. A file whose content
        // hash is h gets marker h_file_md5, so a file whose content differs from the one marked at
        // download time does not find its marker.
        String fileMD5 = MD5.getFileMD5(filePath) + DOWNLOAD_FILE_MD5_SUFFIX;
        File file = new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME), fileMD5);
        return file.getAbsolutePath();
    }

    /**
     * Builds the name from the MD5 of the URL string plus the extension MimeTypeMap reads from the
     * URL. A URL ending in /a.mp3 gives the hash followed by .mp3; a URL with no extension gives
     * the hash alone.
     */
    private String getDownLoadAudioFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append(MD5.getMD5Code(mSourceDataUrlList.get(mPlayIndex)));
        String extension = MimeTypeMap.getFileExtensionFromUrl(mSourceDataUrlList.get(mPlayIndex));
        if (!TextUtils.isEmpty(extension)) {
            sb.append(".").append(extension);
        }
        return sb.toString();
    }

    final void downloadAudio(){
        // The flag keeps repeated MSG_DOWNLOAD_AUDIO messages, such as one sent from onError, from
        // starting a second download while one is running.
        if(mIsDownLoading) return;
        mIsDownLoading = true;
        final String downloadFilePath = getDownloadFilePath();
        // Downloads the source at the current mPlayIndex to the path that getDownloadFilePath
        // computes for it.
        DownloadUtil.getInstance().download(mSourceDataUrlList.get(mPlayIndex), downloadFilePath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadStopped(int reasonCode) {

            }

            @Override
            public void onDownloadSuccess(final String filePath) {
                MyLogUtil.d(TAG, "download is success, url-->" + mSourceDataUrlList.get(mPlayIndex) + " filepath-->" + filePath);
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        String fileMD5Path = getDownloadFileMD5Path(filePath);
                        if (FileUtil.createFile(new File(fileMD5Path))) {
                            e.onNext(fileMD5Path);
                            e.onComplete();
                        } else {
                            e.onError(new RuntimeException("create file " + fileMD5Path + " failed!"));
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                // Records the path, clears the online and downloading flags, and
                                // posts MSG_PLAY_PAUSE. playOrPauseAudio then sets mIsOnline again
                                // from the URL, finds the file and its marker, and plays.
                                mAudioFilePathList.set(mPlayIndex, filePath);
                                mIsOnline = false;
                                mIsDownLoading = false;
                                mHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // If the marker cannot be created, the download is handled as
                                // failed, so the marker check can send the file to be downloaded
                                // again.
                                onDownloadFailed(e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }

            @Override
            public void onDownloadFailed(Throwable throwable) {
                MyLogUtil.e(TAG, "download is failed, url-->" + mSourceDataUrlList.get(mPlayIndex), throwable);
                ToastHelper.showCommonToast(mContext, "音频下载失败，请尝试重新下载!");
                mIsDownLoading = false;
                playIcon(false);
            }
        });
    }

    private RotateAnimation audioLoadingAnim(Context context) {
        // The cast expects R.anim.loading_audio to load as a RotateAnimation; the linear
        // interpolator keeps the spin speed constant.
        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
                R.anim.loading_audio);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }

    /**
     * Releases the player and resets mPlayIndex to 0, so the next tap starts again from the first
     * source.
     */
    private void endPlay() {
        mIsCurrentObject = false;
        mAudioPlay.release();
        mPlayIndex = 0;
        playIcon(false);
        if (mIvLoadingAudio.getVisibility() == VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(GONE);
            mBtnPlayPause.setEnabled(true);
        }
    }

    @Override
    public void releaseAudio() {
        if (mIsCurrentObject) {
            endPlay();
            playIcon(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAudio();
        if (mIsDownLoading) {
            DownloadUtil.getInstance().stopDownLoad();
            mIsDownLoading = false;
            playIcon(false);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MyLogUtil.d(TAG, "onCompletion"+ mPlayIndex);

        if (mPlayIndex < mSourceDataUrlList.size() - 1) {
            ++mPlayIndex;
            nextPlay();
        } else {
            endPlay();
            if (mAudioPlayCompleteListener != null) {
                mAudioPlayCompleteListener.audioPlayComplete();
            }
        }
    }

    /**
     * Resolves and starts the entry just advanced to, like the second half of playOrPauseAudio. It
     * has no network check, no takeover and no play/pause toggle, since it runs from a completion
     * callback.
     */
    private void nextPlay() {
        mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
        if (mIsOnline) {
            final String downloadFilePath = getDownloadFilePath();
            if (!FileUtil.isFileExist(downloadFilePath)) {
                go2DownLoadAudio();
            } else {
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                // As in playOrPauseAudio, the content hash is computed off the
                                // main thread, and a missing marker or an error sends the file to
                                // be downloaded again.
                                e.onNext(FileUtil.isFileExist(getDownloadFileMD5Path(downloadFilePath)));
                                e.onComplete();
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean isExist) {
                                if (!isExist) {
                                    go2DownLoadAudio();
                                } else {
                                    mAudioFilePathList.set(mPlayIndex, downloadFilePath);
                                    startPlayAudio();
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
                return;
            }
        } else {
            boolean isUrl = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
            if (!isUrl && FileUtil.isFileExist(mSourceDataUrlList.get(mPlayIndex))) {
                mAudioFilePathList.set(mPlayIndex, mSourceDataUrlList.get(mPlayIndex));
            } else if (isUrl && FileUtil.isFileExist(mAudioFilePathList.get(mPlayIndex))) {
            } else {
                ToastHelper.showToast(mContext, "对不起,未找到相应音频");
                return;
            }
        }
        startPlayAudio();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLogUtil.e(TAG, "onError what is " + what + ";extra is " + extra);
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
        int audioDuration = mp.getDuration();
        if (mIvLoadingAudio.getVisibility() == View.VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(View.GONE);
            mBtnPlayPause.setEnabled(true);
        }
        MyLogUtil.d(TAG, "audio duration is " + audioDuration);
    }

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that builds
     * the view.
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
     * Index into both lists at once, which initData keeps the same length.
     */
    int mPlayIndex = 0;
    List<String> mSourceDataUrlList = new ArrayList<>();
    /**
     * Resolved local file for each source, or null until a file is found or downloaded.
     */
    List<String> mAudioFilePathList = new ArrayList<>();
    boolean mIsOnline = false;

    public void initData(@NonNull String multiAudioUrl) {
        if (StringUtils.isEmpty(multiAudioUrl)) {
            return;
        }
        String[] split = multiAudioUrl.split(",");
        mSourceDataUrlList.clear();
        mAudioFilePathList.clear();
        for (int i = 0; i < split.length; i++) {
            mSourceDataUrlList.add(split[i]);
            mAudioFilePathList.add(null);
        }
        if (mSourceDataUrlList.size() > 0) {
            mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(0));
            mPlayIndex = 0;
        }
    }

    /**
     * Copies the list into the source list with a null path for each entry; an empty or null list
     * leaves earlier data untouched.
     */
    public void initData(@NonNull List<String> urlList) {
        if (CommonUtils.isEmpty(urlList)) {
            return;
        }
        mSourceDataUrlList.clear();
        mAudioFilePathList.clear();
        for (int i = 0; i < urlList.size(); i++) {
            mSourceDataUrlList.add(urlList.get(i));
            mAudioFilePathList.add(null);
        }
        if (mSourceDataUrlList.size() > 0) {
            mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(0));
            mPlayIndex = 0;
        }
    }

    /**
     * True from the start of downloadAudio until success, failure or detach.
     */
    boolean mIsDownLoading = false;

    public void setAudioPlayCompleteListner(AudioPlayCompleteListener audioPlayCompleteListner) {
        this.mAudioPlayCompleteListener = audioPlayCompleteListner;
    }


    /**
     * Called once, after the last source in the list finishes playing.
     */
    public interface AudioPlayCompleteListener {
        void audioPlayComplete();
    }
}
