/*
 * Plays back a recorded session, either from a finished local download or, failing that, by asking
 * the VOD site for a vod id and then playing online. Player and site callbacks set mPlayStatus and
 * other fields on the calling thread, then post view updates to mHandler. The seek bar, play
 * button, speed label and horizontal swipes over the document view all turn into seekTo, pause or
 * resume calls. mPlaybackProgress, created in onInit, follows the shown position, and onDestroy
 * reports it as a percentage for the lesson id taken from the intent.
 */
package com.iflytek.gensee.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.GenseeConfig;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.vod.VodSite;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.gensee.fragment.GenseeLiveStatusFragment;
import com.iflytek.gensee.model.PlaybackProgress;
import com.iflytek.gensee.widget.LargeSizeScreenView;
import com.iflytek.gensee.widget.LocalLoadingHelper;
import com.iflytek.zkk.AppEngine;
import com.iflytek.zkk.R;
import com.iflytek.zkk.db.PlaybackDownloadInfo;
import com.iflytek.zkk.db.PlaybackDownloadManager;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.utils.ToastUtils;
import com.iflytek.zkk.widget.LoadingDialog;

import java.util.List;

/**
 *         此类功能描述：口袋校园回放页面
 *
 */

public class PocketPlayBackActivity extends BasePlayActivity implements GSOLPlayer.OnOLPlayListener, VodSite.OnVodListener,
        LargeSizeScreenView.OnGestureScrollListener {

    /**
     * Created during activity construction with no looper argument, so it uses the creating
     * thread's looper. It moves player callbacks onto that thread and runs the delayed start of
     * playback; onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * Resolves the room parameters to a vod id. The answer comes back through onVodObject, or
     * through onVodErr on failure.
     */
    private VodSite mVodSite = new VodSite(this);
    /**
     * loading
     */
    View mLocalLoadingView;

    /**
     * Wraps mLocalLoadingView, so it can only be built after initView has looked that view up.
     */
    LocalLoadingHelper mLocalLoadingHelper;

    /**
     * 当前播放状态
     */
    int mPlayStatus = PlayStatus.INIT;

    /**
     * 总时长
     */
    int mDuration;

    /**
     * 当前播放进度
     */
    private int mCurrentProgress;

    /**
     * 大屏展示区的宽度
     */
    private int mLargeScreenWidth;

    /**
     * SeekBar 播放进度条
     */
    SeekBar sbProgress;

    /**
     * 当前播放时长
     */
    int mCurDuration;

    /**
     * 当前播放时间
     */
    TextView tvTime;

    /**
     * 播放总时间
     */
    TextView tvTotalTime;

    /**
     * 播放按钮
     */
    ImageView ivPlay;

    /**
     * Speed label; its tag holds the current speed step, 1 to 3, which setPlaySpeed advances.
     */
    TextView mTxtSpeed;

    /**
     * 播放状态
     */
    interface PlayStatus {

        /**
         * 初始状态
         */
        int INIT = 7;


        /**
         * 暂停
         */
        int ON_PAUSE = 9;

        /**
         * 恢复
         */
        int ON_RESUME = 10;

        /**
         * 停止
         */
        int ON_STOP = 8;
    }

    /**
     * Overlay shown while a swipe seek is in progress, with a direction icon and "current/total"
     * text.
     */
    private LinearLayout mScrollProgressLl;
    private TextView mScrollProgressTv;
    private ImageView mScrollIconIv;

    /**
     * Set only when a finished download exists. onError uses a non-empty value to tell local
     * playback from online playback.
     */
    String mLocalPath;
    /**
     * Comes from the download record or from onVodObject, and is copied into the progress record
     * in onInit.
     */
    String mVodId;

    /**
     * Stays null until onInit's posted runnable runs, so onDestroy skips the report when playback
     * never initialized.
     */
    PlaybackProgress mPlaybackProgress;
    /**
     * Delegates to the base launcher with this class as the target. onDestroy later reads the
     * "lessionId" extra from the intent.
     */
    public static void launch(Context context, String domain, String number, String userName, String joinPwd,
                                 long sessionId, String name, long startTime, long endTime, String lessionId) {
        launch(context, domain, number, userName, joinPwd, sessionId, "", name, startTime, endTime, lessionId,PocketPlayBackActivity.class);
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        GenseeConfig.isNeedChatMsg = true;
        setContentView(R.layout.activity_pocket_play_back_layout);
        // The layout is set first so that views looked up during base setup come from this layout.
        super.onCreateActivity(savedInstanceState);

        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mLocalLoadingHelper = new LocalLoadingHelper(mLocalLoadingView);

        // Playback starts only after the views and the loading helper exist.
        playFromLocalOrOnline();
    }

    /**
     * Prefers a finished download with a non-empty vod id; otherwise it asks mVodSite, whose
     * answer arrives in onVodObject. playOrPause calls this again to restart after a stop.
     */
    private void playFromLocalOrOnline() {
        PlaybackDownloadInfo playbackDownloadInfo = PlaybackDownloadManager.getInstance().findFinishedTask(mDomain,mJoinPwd,mRoomNumber);
        if(playbackDownloadInfo!=null&&!TextUtils.isEmpty(playbackDownloadInfo.getVodId())){ // 如果存在本地播放
            mVodId = playbackDownloadInfo.getVodId();
            mLocalPath = PlaybackDownloadManager.getInstance().getVodRecordPath(mVodId);
            playFormLocalPath();
        }else{
            mVodSite.getVodObject(mInitParam);
        }
    }

    private void playFormLocalPath() {
        // Waits 3000 ms before building the fragments and playing the local path. Because the
        // runnable is posted on mHandler, onDestroy cancels it if the activity goes away first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragment();
                mVodPlayer.play(mLocalPath, PocketPlayBackActivity.this, AppEngine.getInstance().getVideoDir(), false);
            }
        },3000);
    }
    @Override
    protected void initView() {
        super.initView();

        sbProgress = (SeekBar) findViewById(R.id.sb_progress);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        mScrollProgressLl = (LinearLayout)findViewById(R.id.scroll_progress_ll);
        mScrollIconIv = (ImageView) findViewById(R.id.scroll_icon_iv);
        mScrollProgressTv = (TextView) findViewById(R.id.scroll_progress_tv);

        showGuideFragment();
        // The chat input box is hidden on this page.
        findViewById(R.id.v_chat_input_box).setVisibility(View.GONE);

        mTxtSpeed = (TextView) findViewById(R.id.txt_set_speed);
        mLocalLoadingView = findViewById(R.id.v_loading_container);
    }

    @Override
    protected void initAction() {
        super.initAction();

        // Stays disabled until onInit sets isPlaySuccess.
        sbProgress.setEnabled(isPlaySuccess);

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Once playback has stopped, releasing the thumb restarts the whole flow through
                // playOrPause rather than seeking to the dragged position.
                if (mPlayStatus == PlayStatus.ON_STOP) {
                    playOrPause();
                } else {
                    if (mVodPlayer != null) {
                        // Progress uses the same unit as the duration, because onInit sets the
                        // seek bar max to mDuration, so the value goes straight to seekTo.
                        int seekTo = seekBar.getProgress();
                        mVodPlayer.seekTo(seekTo);
                    }
                }
                hideTopAndBottomBar(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                hideTopAndBottomBar(false);
                // Cancels the pending mHideToolBarRunnable while the thumb is held.
                getHandler().removeCallbacks(mHideToolBarRunnable);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mVodPlayer != null) {
                    // Milliseconds become whole seconds; for example, 75500 becomes 75, shown as
                    // "00:01:15".
                    tvTime.setText(getTime(progress / 1000));
                }
            }
        });

        ivPlay.setOnClickListener(this);
        mVodSite.setVodListener(this);
        mVChat.setEnabled(false);
        mDoc.setOnGestureScrollListener(this);
        mTxtSpeed.setOnClickListener(this);
        setRightToolbarBottomBtns();
    }

    private void setRightToolbarBottomBtns() {
        // 隐藏聊天按钮
        mVChat.setVisibility(View.GONE);
    }
    @Override
    public void showInputPopupWindow(View parent) {
    }

    @Override
    public Handler getHandler() {
        // Returns the same handler that carries the player callbacks, so onDestroy's clearing
        // cancels work posted through this getter too.
        return mHandler;
    }

    /**
     * 播放开始与暂停
     */
    final void playOrPause() {

        // Taps do nothing while the status is INIT, which holds until the player first reports a
        // position, pause, resume or stop.
        if (mVodPlayer == null || PlayStatus.INIT == mPlayStatus)
            return;

        // Pause and resume only issue the request; mPlayStatus changes when onPlayPause or
        // onPlayResume reports back.
        if (mPlayStatus == PlayStatus.ON_PAUSE) {
            mVodPlayer.resume();
        } else if (mPlayStatus == PlayStatus.ON_RESUME) {
            mVodPlayer.pause();
        } else if (mPlayStatus == PlayStatus.ON_STOP) {
            // The status goes back to INIT before the restart, so taps made during the restart are
            // ignored until new callbacks arrive.
            mPlayStatus = PlayStatus.INIT;
            releasePlayer();
            playFromLocalOrOnline();
        }
    }

    @SuppressLint("DefaultLocale")
    private void setPlaySpeed() {
        // Reached only through onClick after onInit, which has set the tag to 1.
        if (mVodPlayer == null || mPlayStatus == PlayStatus.ON_STOP) {
            return;
        }
        // Cycles 1→2→3→1. For example, tag 3 becomes 4, 4 % 4 is 0, and 0 is bumped to 1; an
        // unparsable tag counts as 1.
        int tag = ToastUtils.toInt(mTxtSpeed.getTag().toString(), 1) + 1;
        tag = (tag) % 4;
        if (tag == 0) {
            tag += 1;
        }
        mTxtSpeed.setTag(tag);
        switch (tag) {
            case 1:
                mVodPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                mTxtSpeed.setText(String.format("%.1fX", 1.0f));
                break;
            case 2:
                mVodPlayer.setSpeed(PlaySpeed.SPEED_150, null);
                mTxtSpeed.setText(String.format("%.1fX", 1.5f));
                break;
            case 3:
                mVodPlayer.setSpeed(PlaySpeed.SPEED_200, null);
                mTxtSpeed.setText(String.format("%.1fX", 2f));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Until onInit succeeds, every click goes to the base class, including play and speed.
        if (!isPlaySuccess) {
            super.onClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.iv_play:
                playOrPause();
                break;
            case R.id.txt_set_speed:
                setPlaySpeed();
                break;
            default:
                super.onClick(view);
                break;
        }

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onInit(final int err, final boolean haveVideoOrAudio, final int duration,
                       final List<DocInfo> docInfos) {
        // Any non-zero error code goes to onVodErr, and none of the view setup runs.
        if (err != 0) {
            onVodErr(err);
            return;
        }
        // The lock covers only the post; the runnable itself runs later on the handler thread,
        // outside the lock.
        synchronized (this) {
            mHandler.post(new Runnable() {
                public void run() {
                    /**
                     * 上报观看进度
                     */
                    mPlaybackProgress = new PlaybackProgress();
                    mPlaybackProgress.setDomain(mDomain);
                    mPlaybackProgress.setJoinPwd(mJoinPwd);
                    mPlaybackProgress.setRoomNumber(mRoomNumber);
                    mPlaybackProgress.setVodId(mVodId);
                    mPlaybackProgress.setUserId(GlobalVariables.getLoginResult().getUser().getId());
                    mPlaybackProgress.setDuration(duration);
                    mPlaybackProgress.setPosition(0);

                    // Duration is in milliseconds; the display divides it by 1000.
                    mDuration = duration;
                    isPlaySuccess = true;
                    mCurDuration = 0;

                    sbProgress.setEnabled(isPlaySuccess);

                    tvTotalTime.setText(getTime(mDuration / 1000));
                    sbProgress.setMax(mDuration);
                    mUserUseHabitsDialog.restoreUserSet();

                    // Resets the speed cycle to 1.0X for the new playback.
                    mTxtSpeed.setTag(1);
                    mTxtSpeed.setText(String.format("%.1fX", 1.0f));

                    removeGuideFragment();
                }
            });
        }
    }

    @Override
    public void onPlayStop() {
        // The status is set at once on the callback thread, and the views are updated through the
        // handler.
        mPlayStatus = PlayStatus.ON_STOP;
        mHandler.post(new Runnable() {
            public void run() {
                ivPlay.setImageResource(R.drawable.icon_play_selector);
                // If the last position fell short of the end, the bar snaps to the end and the
                // full duration is recorded, so onDestroy reports 100.
                if (mCurDuration < mDuration) {
                    mCurDuration = mDuration;
                    sbProgress.setProgress(mDuration);
                    tvTime.setText(getTime(mCurDuration / 1000));
                    mPlaybackProgress.setPosition(mDuration);
                }
                ToastUtils.showToast(getApplicationContext(), R.string.str_p_play_finish);
            }
        });
    }

    @Override
    public void onPlayPause() {
        mPlayStatus = PlayStatus.ON_PAUSE;
        mHandler.post(new Runnable() {
            public void run() {
                ivPlay.setImageResource(R.drawable.icon_play_selector);
            }
        });
    }

    @Override
    public void onPlayResume() {
        mPlayStatus = PlayStatus.ON_RESUME;
        mHandler.post(new Runnable() {
            public void run() {
                ivPlay.setImageResource(R.drawable.icon_pause_selector);
            }
        });
    }


    @Override
    public void onVideoSize(int position, int width, int height) {

    }

    @Override
    public void onPageSize(int position, int width, int height) {
    }

    @Override
    public void onPosition(final int position) {
        mCurDuration = position;
        // The status is ON_RESUME only when the duration is known and the position is before it. A
        // duration of 0, or a position equal to or past the duration, gives ON_STOP.
        mPlayStatus = mDuration > 0 && mDuration > position ? PlayStatus.ON_RESUME : PlayStatus.ON_STOP;
        mHandler.post(new Runnable() {
            public void run() {
                ivPlay.setImageResource(R.drawable.icon_pause_selector);
                // The shown position is clamped to the duration; for example, with duration 600000
                // and position 601200 the bar shows 600000.
                int curPosition = Math.min(mCurDuration, mDuration);
                sbProgress.setProgress(curPosition);
                tvTime.setText(getTime(curPosition / 1000));
                mPlaybackProgress.setPosition(curPosition);

            }
        });
        // Only a position strictly past a known duration triggers the stop handling; an exact
        // match does not.
        if ((mDuration > 0) && (mDuration < position)) {
            onPlayStop();
        }
    }

    @Override
    public void onSeek(final int startTime) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Clamps the seek target to the duration before updating the bar, time text and
                // progress record.
                int tmpStartTime = Math.min(startTime, mDuration);
                sbProgress.setProgress(tmpStartTime);
                tvTime.setText(getTime(tmpStartTime / 1000));
                mPlaybackProgress.setPosition(tmpStartTime);
            }
        });

        // Chat filtering runs directly on the callback thread and is not posted.
        if (mChatFragment != null) {
            mChatFragment.filterMessages(startTime);
        }
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onCaching(final boolean caching) {
        mHandler.post(new Runnable() {
            public void run() {
                // The loading overlay appears only while the activity is resumed and not already
                // showing it. It is hidden when caching ends, whether or not the activity is
                // resumed.
                if (isResume && caching && mLocalLoadingView.getVisibility() != View.VISIBLE) {
                    mLocalLoadingView.setVisibility(View.VISIBLE);
                    mLocalLoadingHelper.setTitle(getString(R.string.str_p_caching));
                    mLocalLoadingHelper.show();
                } else if (!caching && mLocalLoadingView.getVisibility() == View.VISIBLE) {
                    mLocalLoadingHelper.dismiss();
                    mLocalLoadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onChat(final List<ChatMsg> chatMsgs) {
        // 如果列表不为空
        if (mChatFragment != null && !ListUtils.isEmpty(chatMsgs))
            mChatFragment.addHistory(chatMsgs);
    }

    @Override
    public void onDocInfo(List<DocInfo> docInfos) {

    }

    @Override
    public void onChatCensor(String type, String id) {
    }

    @Override
    public void onError(int errCode) {
        // Only code 1 during local playback is handled here: it shows the failure and deletes the
        // finished-download record, so the next playFromLocalOrOnline goes online. Other codes are
        // ignored.
        if (1 == errCode) {
            // 点播文件异常
            if(!TextUtils.isEmpty(mLocalPath)){
                onVodErr(errCode);
                PlaybackDownloadManager.getInstance().deleteTask(mDomain,mJoinPwd,mRoomNumber);
            }
        }
    }

    @Override
    public void onChatHistory(String nextId, List<ChatMsg> msgs, int total, boolean isLivePlaying) {

    }

    @Override
    public void onQaHistory(String nextId, List<QAMsg> qaMsgs, int total, boolean isLivePlaying) {
    }

    @Override
    public void onVodErr(final int errCode) {

        mHandler.post(new Runnable() {
            public void run() {
                removeGuideFragment();
                showGenseeLiveStatusFragment(GenseeLiveStatusFragment.LiveStatus.PLAY_BACK_FAILURE);
                String msg = getErrMsg(errCode);
                // The toast is skipped when getErrMsg gives an empty message.
                if (!"".equals(msg)) {
                    ToastUtils.showToastText(getApplicationContext(), msg);

                }
            }
        });
    }

    /*
    * 播放服务器上vod id
    */
    @Override
    public void onVodObject(final String vodId) {
        // Online playback starts 2000 ms later on mHandler, after the fragments are built.
        mVodId = vodId;
        /**
         * 延时启动播放
         */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragment();
                mVodPlayer.play(mVodId, PocketPlayBackActivity.this, AppEngine.getInstance().getVideoDir(), false);
            }
        }, 2000l);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {
    }

    @Override
    protected void releasePlayer() {
        super.releasePlayer();
        // Clears the success flag and disables the seek bar, so clicks and gestures stay inactive
        // until the next onInit.
        isPlaySuccess = false;
        sbProgress.setEnabled(isPlaySuccess);
    }

    @Override
    protected void onDestroy() {

        // Removes every pending runnable, including a delayed play start, before base teardown.
        mHandler.removeCallbacksAndMessages(null); // 释放所有

        super.onDestroy();

        if(mPlaybackProgress!=null){
            // Percentage watched, using integer truncation; for example, position 450000 of 600000
            // gives 75. A duration of 0 gives 0.
            int result = mDuration > 0 ? (int) ((mPlaybackProgress.getPosition()*100.0f) / mDuration) : 0;
            String lessionId = getIntent().getStringExtra("lessionId");
            AppEngine.getInstance().getHttpService().reportReviewProgress(lessionId,result);
        }
    }

    @Override
    public void onGestureClick() {
        mScrollProgressLl.setVisibility(View.GONE);
        // Toggles the bars based on whether the toolbar is currently visible.
        hideTopAndBottomBar(mToolbar.getVisibility() == View.VISIBLE ? true : false);
    }

    @Override
    public void onGestureDown() {
        // Snapshots the current progress and the document view width as the baseline for the swipe
        // calculation.
        if (isPlaySuccess && mPlayStatus != PlayStatus.ON_STOP) {
            mCurrentProgress = sbProgress.getProgress();
            mLargeScreenWidth = mDoc.getWidth();
        }
    }

    @Override
    public void onGestureMove(float firstMotionDownX, float lastMotionDownX, float lastMotionX) {
        if (isPlaySuccess && mPlayStatus != PlayStatus.ON_STOP) {
            // The caching overlay is dismissed so it does not cover the swipe overlay.
            if (mLocalLoadingView.getVisibility() == View.VISIBLE) {
                mLocalLoadingHelper.dismiss();
                mLocalLoadingView.setVisibility(View.GONE);
            }

            int gestureProgress = getGestureProgress(firstMotionDownX, lastMotionDownX);

            // Out-of-range results, including -1 when the width is unknown, leave the bar
            // unchanged.
            if (gestureProgress < 0 || gestureProgress > sbProgress.getMax()) {
                return;
            }

            sbProgress.setProgress(gestureProgress);
            mScrollProgressLl.setVisibility(View.VISIBLE);
            // Movement toward a larger x shows the back icon; otherwise the forward icon is shown.
            if (lastMotionX > lastMotionDownX) {
                mScrollIconIv.setBackgroundResource(R.drawable.icon_screen_back);
            } else {
                mScrollIconIv.setBackgroundResource(R.drawable.icon_screen_forward);
            }

            setProgressText(gestureProgress);
        }
    }

    @Override
    public void onGestureUp(float firstMotionDownX, float lastMotionDownX) {
        if (isPlaySuccess && mPlayStatus != PlayStatus.ON_STOP) {
            mScrollProgressLl.setVisibility(View.GONE);
            int gestureProgress = getGestureProgress(firstMotionDownX, lastMotionDownX);

            if (gestureProgress < 0 || gestureProgress > sbProgress.getMax()) {
                return;
            }

            // The seek happens only when the finger lifts; during the move only the bar was
            // updated.
            mVodPlayer.seekTo(gestureProgress);
        }
    }

    /**
     * A backward swipe scales the current progress by the swiped fraction of the width, and a
     * forward swipe scales the remaining time. For example, with width 1000, progress 200000 and
     * max 600000, 250 px left gives 150000 and 500 px right gives 400000. A full-width swipe
     * reaches 0 or max.
     */
    private int getGestureProgress(float firstMotionDownX, float lastMotionDownX) {
        int gestureProgress = -1;
        if (mLargeScreenWidth > 0) {
            // 回退
            if (firstMotionDownX > lastMotionDownX) {
                gestureProgress = (int) (mCurrentProgress - (firstMotionDownX - lastMotionDownX) * mCurrentProgress / mLargeScreenWidth);
            } else {
                // 快进
                int maxProgress = sbProgress.getMax();
                gestureProgress = (int) (mCurrentProgress + (maxProgress - mCurrentProgress) * (lastMotionDownX - firstMotionDownX) / mLargeScreenWidth);
            }
        }
        return gestureProgress;
    }

    @SuppressLint("DefaultLocale")
    final String getTime(int time) {
        // Converts seconds to HH:MM:SS; for example, 3725 becomes "01:02:05". Hours above 99 widen
        // the field.
        String hours = String.format("%02d", time / 3600);
        String mins = String.format("%02d", (time % 3600) / 60);
        String sec = String.format("%02d", (time % 3600) % 60);
        return hours + ":" + mins + ":" + sec;
    }

    private void setProgressText(int progress) {
        String curStr = getTime(progress / 1000);
        String totalStr = getTime(mDuration / 1000);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(curStr);
        int startColorIndex = 0;
        int endColorIndex = builder.length();
        // The current time gets one color span, and the following "/total" text gets a second
        // span.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#02C2AE")), startColorIndex, endColorIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        startColorIndex = endColorIndex;
        builder.append("/").append(totalStr);
        endColorIndex = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), startColorIndex, endColorIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mScrollProgressTv.setText(builder);
    }

}
