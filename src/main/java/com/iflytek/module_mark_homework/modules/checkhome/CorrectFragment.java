/*
 * Grades one student answer and attaches an optional voice comment. The right, half and wrong
 * icons, a typed score from MarkInputView, and the excellence and error toggles each write to
 * mCorrectQuestionEntity, save it through the DAO, and report to ICorrectInterface. Recording runs
 * as press-and-hold: startRecord asks RecorderManager to record, and it calls back onStart, which
 * opens the AAC writer and sets mBeginTime; onRecordData, which appends PCM and enforces the time
 * cap; and onFinished, which closes the writer and posts a Message on the default EventBus.
 * onEvent receives that Message on the main thread and runs finishRecorderAct, which keeps or
 * deletes the file. These callbacks share mBeginTime, mAudioFilePath, mAacFile and the static
 * RECORDER_STATE.
 */
package com.iflytek.module_mark_homework.modules.checkhome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.module_mark_homework.widget.MarkInputView;
import com.iflytek.module_mark_homework.widget.RecognitionView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.record.IRecorderListener;
import com.iflytek.record.RecordParams;
import com.iflytek.record.RecordSettingAdapter;
import com.iflytek.record.RecorderManager;
import com.iflytek.record.file.AacFileWriter;
import com.iflytek.speech.media.AudioPlay;
import com.wrr.lib_event_log.MessageBuilder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CorrectFragment extends BaseMvpFragment implements CommonDialog.OnButtonClickListener, RecognitionView.resultSelectDataInterface, IRecorderListener {
    private static final String KEY_QUSTION_MODEL = "KEY_QUSTION_MODEL";
    private static final String KEY_RES_COMMENT = "KEY_RES_COMMENT";
    private static final int RECORDER_START = 1;
    private static final int RECORDER_FINISH = 0;
    private static final int RECORDER_CANCEL = 2;
    /**
     * Static, so every instance shares it. startRecord sets it to RECORDER_START and a swipe on
     * release sets it to RECORDER_CANCEL. It is only ever compared against RECORDER_CANCEL, and
     * its starting value 0 equals RECORDER_FINISH.
     */
    static int RECORDER_STATE = 0;
    private static final String AUDIO_FILE_SUFFIX = ".mp3";
    private static final String RECORD_AUDIO_DIR_NAME = "audio_record";
    /**
     * In milliseconds: clips shorter than 1000 ms are discarded, and onRecordData stops recording
     * at 120000 ms, which is two minutes.
     */
    private static final long MIN_RECORD_LENGTH = 1000;
    private static final long MAX_RECORD_LENGTH = 1000 * 120;
    private MarkInputView mMarkInputView;
    CorrectAnswerRes mCommentRes;
    private ImageView mVoiceIvClose;
    private TextView mVoiceTvTime;
    private ImageView mVoiceIvState;
    LinearLayout mVoiceLlPlay;
    private View mVoiceLlClickPlay;
    View mVoieLlStart;
    TextView mBottomTvError;
    TextView mBottomTvExcellence;
    private TextView mBottomTvRefuse;
    private ImageView iv_half;
    private ImageView iv_wrong;
    private ImageView iv_right;
    private TextView mVoiceTvStart;
    private AacFileWriter mAacFile;
    private RecorderManager mRecorderManager;
    /**
     * Wall-clock duration in ms, set in finishRecorderAct; doLog("1004") reports it as audio_time.
     */
    private long mRecordLength;
    /**
     * Stays 0 until onStart succeeds, so a zero value means no file was ever opened for this
     * press. finishRecorderAct relies on that to tell a real recording from a failed start.
     */
    private long mBeginTime;
    CorrectQuestionEntity mCorrectQuestionEntity;
    private String mAudioFilePath;
    private AudioPlay mAudioPlay;
    AnimationDrawable mAnimationDrawable;
    private IRecordStatusListener mIRecordStatusListener;
    CommonDialog mBackToRedoDialogFragment;
    ICorrectInterface mICorrectInterface;
    /**
     * Raw screen Y of the finger at press time; on release, the vertical distance from it decides
     * whether the press counts as a cancel.
     */
    float mMoveStartY;
    public void setICorrectInterface(ICorrectInterface mICorrectInterface) {
        this.mICorrectInterface = mICorrectInterface;
    }

    public void setIRecordStatusListener(IRecordStatusListener iRecordStatusListener) {
        this.mIRecordStatusListener = iRecordStatusListener;
    }

    /**
     * Both values travel as Parcelables and initData reads them back. commentRes may be null,
     * because initTopicInfo treats null as having no voice comment. The question entity must not
     * be null, because initTopicInfo reads its fields directly.
     */
    public static CorrectFragment newInstance(CorrectAnswerRes commentRes, CorrectQuestionEntity mCorrectQuestionEntity) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_QUSTION_MODEL, mCorrectQuestionEntity);
        args.putParcelable(KEY_RES_COMMENT, commentRes);
        CorrectFragment fragment = new CorrectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.mark_fragment_correct_right;
    }

    @Override
    public void initData() {
        // The arguments exist only when the fragment was built through newInstance; any other
        // construction leaves this bundle null.
        Bundle bundle = getArguments();
        mCommentRes = bundle.getParcelable(KEY_RES_COMMENT);
        mCorrectQuestionEntity = bundle.getParcelable(KEY_QUSTION_MODEL);
        mRecorderManager = RecorderManager.getInstance();
    }

    @Override
    public void initView() {
        mMarkInputView = $(R.id.mark_input_view);
        mVoieLlStart = $(R.id.voice_ll_start);
        mVoiceTvStart = $(R.id.voice_tv_start);
        mVoiceLlPlay = $(R.id.voice_ll_play);
        mVoiceLlClickPlay = $(R.id.voice_rl_click_play);
        mVoiceIvState = $(R.id.voice_iv_state);
        mVoiceTvTime = $(R.id.voice_tv_time);
        mVoiceIvClose = $(R.id.voice_iv_close);
        mBottomTvExcellence = $(R.id.bottom_tv_excellence);
        mBottomTvError = $(R.id.bottom_tv_error);
        mBottomTvRefuse = $(R.id.bottom_tv_refuse);
        iv_right = $(R.id.iv_mark_yes);
        iv_half = $(R.id.iv_mark_half);
        iv_wrong = $(R.id.iv_mark_wrong);
        // Runs after every view is bound, because initTopicInfo writes to those views.
        initTopicInfo(mCommentRes, mCorrectQuestionEntity);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        mMarkInputView.setInterface(this);
        // The state icon's background must be an AnimationDrawable, otherwise this cast throws;
        // playRecorder and stopPlay drive this animation.
        mAnimationDrawable = (AnimationDrawable) mVoiceIvState.getBackground();
        mVoiceTvStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true on ACTION_DOWN keeps the following UP and CANCEL events coming to
                // this listener. Any other action falls through and returns false.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mMoveStartY = motionEvent.getRawY();
                        startRecord();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Only the size of the move counts. For example, pressing at y=800 and
                        // releasing at y=650 gives -150, whose absolute value exceeds 100, so the
                        // clip is marked cancelled. Moving 150 px downward has the same effect.
                        float moveLngth = motionEvent.getRawY() - mMoveStartY;
                        if (Math.abs(moveLngth) > 100)
                            RECORDER_STATE = RECORDER_CANCEL;
                        stopRecord();
                        return true;
                }
                return false;
            }
        });
        mVoiceLlClickPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playRecorder();
            }
        });
        mVoiceIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the record button, stops playback and reports the current mCommentRes,
                // which may be null. The file and mAudioFilePath are left as they are.
                mVoieLlStart.setVisibility(View.VISIBLE);
                mVoiceLlPlay.setVisibility(View.GONE);
                stopPlay();
                if (null != mICorrectInterface)
                    mICorrectInterface.onAudioDelete(mCommentRes);
            }
        });
        $(R.id.ll_excellence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle writes answer_flag 2 when it turns on and 3 when it turns off, and
                // turning it on clears the error toggle. initTopicInfo maps flag 1 to error and 2
                // to excellence, so 3 shows neither. is_corrected becomes true even when the
                // toggle is turned off.
                mBottomTvExcellence.setSelected(!mBottomTvExcellence.isSelected());
                mCorrectQuestionEntity.answer_flag = 2;
                if (mBottomTvExcellence.isSelected()) {
                    mBottomTvError.setSelected(false);
                } else {
                    mCorrectQuestionEntity.answer_flag = 3;
                }
                mCorrectQuestionEntity.is_corrected = true;
                DBUtil.getDaoSession().getCorrectQuestionEntityDao().update(mCorrectQuestionEntity);
            }
        });
        $(R.id.ll_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the excellence toggle: answer_flag 1 when it turns on, 3 when it turns
                // off, and turning it on clears excellence.
                mBottomTvError.setSelected(!mBottomTvError.isSelected());
                mCorrectQuestionEntity.answer_flag = 1;
                if (mBottomTvError.isSelected()) {
                    mBottomTvExcellence.setSelected(false);
                } else {
                    mCorrectQuestionEntity.answer_flag = 3;
                }
                mCorrectQuestionEntity.is_corrected = true;
                DBUtil.getDaoSession().getCorrectQuestionEntityDao().update(mCorrectQuestionEntity);
            }
        });
        mBottomTvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the confirm dialog built at the end of initEvent; its right button leads
                // to onRightClicked.
                DialogFragmentHelper.showFragmentDialog(mBackToRedoDialogFragment, getChildFragmentManager(), "");
            }
        });
        iv_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Half credit gets result_type 4 and half the value getNumber returns for the full
                // score; if that value is 5, stu_score becomes 2.5. The entity is saved before
                // setChecked reports the score, and canDone runs last.
                float fullScore = CommonUtils.getNumber(mCorrectQuestionEntity.score, 2);
                mCorrectQuestionEntity.is_corrected = true;
                mCorrectQuestionEntity.result_type = 4;
                mCorrectQuestionEntity.stu_score = fullScore / 2f;
                DBUtil.getDaoSession().getCorrectQuestionEntityDao().update(mCorrectQuestionEntity);
                setChecked(mCorrectQuestionEntity.is_corrected, mCorrectQuestionEntity.result_type, mCorrectQuestionEntity.stu_score);
                doLog("1003");
                canDone();
            }
        });
        iv_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrong gets result_type 2 and a score of 0, then follows the same save, report
                // and canDone order as the other grade icons.
                mCorrectQuestionEntity.is_corrected = true;
                mCorrectQuestionEntity.result_type = 2;
                mCorrectQuestionEntity.stu_score = 0f;
                DBUtil.getDaoSession().getCorrectQuestionEntityDao().update(mCorrectQuestionEntity);
                setChecked(mCorrectQuestionEntity.is_corrected, mCorrectQuestionEntity.result_type, mCorrectQuestionEntity.stu_score);
                doLog("1003");
                canDone();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right gets result_type 1 and the full score as derived by getNumber.
                mCorrectQuestionEntity.is_corrected = true;
                float fullScore = CommonUtils.getNumber(mCorrectQuestionEntity.score, 2);
                mCorrectQuestionEntity.result_type = 1;
                mCorrectQuestionEntity.stu_score = fullScore;
                DBUtil.getDaoSession().getCorrectQuestionEntityDao().update(mCorrectQuestionEntity);
                setChecked(mCorrectQuestionEntity.is_corrected, mCorrectQuestionEntity.result_type, mCorrectQuestionEntity.stu_score);
                doLog("1003");
                canDone();
            }
        });
        // The dialog is built once and reused if initEvent runs again. This fragment is its button
        // listener.
        if (mBackToRedoDialogFragment == null) {
            mBackToRedoDialogFragment = DialogHelper.newInstanceTwoKey("打回重做？", "将打回整份练习，打回练习不受截止时间约束，是否确认打回？");
            mBackToRedoDialogFragment.setOnButtonClickListener(this);
        }

    }

    /**
     * The event id is the module id followed by the given code, so doLog("1003") logs event
     * "10041003". Only code "1004", the saved-recording event, also carries the clip length in ms.
     */
    final void doLog(String eventId) {
        MessageBuilder builder = new MessageBuilder()
                .setModuleId("1004")
                .setEventId("1004" + eventId)
                .addInfo("stu_hw_id", mCorrectQuestionEntity.stu_hw_id)
                .addInfo("q_id", mCorrectQuestionEntity.q_id)
                .addInfo("stu_id", mCorrectQuestionEntity.stu_id);
        if (eventId.equals("1004")) {
            builder.addInfo("audio_time", String.valueOf(mRecordLength));
        }
        LoggerStatic.doLog(builder.build());
    }

    /**
     * mBeginTime is cleared before recording starts so that a value from an earlier clip cannot
     * pass the checks in finishRecorderAct. If onStart then fails, mBeginTime stays 0.
     */
    final void startRecord() {
        RECORDER_STATE = RECORDER_START;
        mBeginTime = 0;
        RecordParams params = new RecordParams();
        mRecorderManager.startRecord(this, params, RecordSettingAdapter.getInstance());
        if (mIRecordStatusListener != null)
            mIRecordStatusListener.onRecording();
    }

    /**
     * Reached from a touch release, from onError, and from onRecordData once the time cap is hit,
     * so it can run more than once for the same clip.
     */
    final void stopRecord() {
        mRecorderManager.stopRecord(this);
        if (mIRecordStatusListener != null)
            mIRecordStatusListener.onStopRecord();
    }

    /**
     * Reads the buffer as 16-bit little-endian signed samples and returns the largest one. The
     * bytes {0x10, 0x02} give 0x0210, which is 528. Because vol starts at 0, negative samples
     * never raise the result, an empty buffer gives 0, and an odd trailing byte is skipped. The
     * result is only logged.
     */
    private int getDataVolume(byte[] data) {
        short vol = 0;
        for (int i = 0; i < data.length - 1; i += 2) {
            short temp = (short) ((data[i + 1] << 8) | (data[i] & 0xff));
            if (vol < temp) {
                vol = temp;
            }
        }
        return vol;
    }

    private void finishRecorderAct() {
        // When mBeginTime is 0 this difference equals the current epoch time. That is why both
        // branches also test mBeginTime > 0.
        mRecordLength = System.currentTimeMillis() - mBeginTime;
        MyLogUtil.d(TAG, "录制时间-->" + mRecordLength + "ms");
        //录制时间少于1s，删除音频文件
        if (!mRecorderManager.isRecording() && mRecordLength >= MIN_RECORD_LENGTH && mBeginTime > 0) {
            // A cancel swipe from the touch handler still reaches this branch, so a long enough
            // cancelled clip has its file deleted and is never handed to setAudio.
            if (RECORDER_STATE == RECORDER_CANCEL) {
                FileUtil.delete(new File(mAudioFilePath));
                ToastHelper.showToast(mActivity, "录音已取消");
            } else {
                mVoiceLlPlay.setVisibility(View.VISIBLE);
                mVoieLlStart.setVisibility(View.GONE);
                // Splits the length into minutes and rounded seconds, dropping the minute part
                // when it is zero. For example, 125400 ms gives min=2 and a remainder of 5400 ms,
                // which rounds to 5, so the label reads 2'5".
                long min = mRecordLength / 1000 / 60;
                String minStr = "";
                if (min > 0)
                    minStr = min + "\'";
                String secStr = Math.round((mRecordLength - min * 1000 * 60) / 1000.0) + "\"";
                String timeInfo = minStr + secStr;
                mVoiceTvTime.setText(timeInfo);
                // Creates a comment resource carrying the question's q_id and stu_hw_id when none
                // was passed in, so the close button has one to report.
                if (mCommentRes == null) {
                    mCommentRes = new CorrectAnswerRes();
                    mCommentRes.q_id = mCorrectQuestionEntity.q_id;
                    mCommentRes.stu_hw_id = mCorrectQuestionEntity.stu_hw_id;
                }
                setAudio(mAudioFilePath, mRecordLength);
                doLog("1004");
            }
        } else {
            // Covers three cases: a clip under 1 s, a recorder still running, or a start that
            // never opened a file. The "too short" toast appears only when recording had actually
            // begun.
            FileUtil.delete(new File(mAudioFilePath));
            if (mRecordLength < MIN_RECORD_LENGTH && mBeginTime > 0) {
                ToastHelper.showToast(mActivity, "录音时间太短");
            }
        }

    }

    @Override
    public void onDestroy() {
        // A recording still running at teardown is stopped with no listener. Its writer is closed
        // and the partial file deleted, so no half-written clip is left behind.
        if (mRecorderManager != null && mRecorderManager.isRecording()) {
            mRecorderManager.stopRecord(null);
            closeAacFile("onDestroy");
            FileUtil.delete(new File(mAudioFilePath));
        }
        stopPlay();
        super.onDestroy();
    }

    /**
     * Stops and releases the player but keeps the reference. The animation is stopped only if it
     * is running.
     */
    final void stopPlay() {
        if (mAudioPlay != null) {
            mAudioPlay.stop();
            mAudioPlay.release();
        }
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }

    /**
     * MarkInputView calls this with the typed score as text, after initEvent registers this
     * fragment with it.
     */
    @Override
    public void resultData(String values) {
        //设置分值
        if (mCorrectQuestionEntity == null) {
            ToastHelper.showToast(mActivity, "当前没有正在批改的题目");
            return;
        }
        // A value above the full score is replaced by the full score's text. With a full score of
        // 5, typing 7 stores 5.
        if (StringUtils.parseFloat(values) > mCorrectQuestionEntity.score) {
            values = String.valueOf(mCorrectQuestionEntity.score);
        }
        mCorrectQuestionEntity.stu_score = StringUtils.parseFloat(values);
        mCorrectQuestionEntity.is_corrected = true;
        // Result type 3 means a typed score; setChecked then picks the icon by comparing that
        // score with the full score.
        mCorrectQuestionEntity.result_type = 3;
        DBUtil.getDaoSession().getCorrectQuestionEntityDao().update(mCorrectQuestionEntity);
        setChecked(true, mCorrectQuestionEntity.result_type, mCorrectQuestionEntity.stu_score);
        canDone();
    }

    /**
     * 开始采集声音
     */
    @Override
    public boolean onStart(RecordParams params) {
        // Any earlier writer is closed first. The target file is recreated empty before the writer
        // opens it, and mBeginTime is set only after every step succeeds. Any exception returns
        // false and leaves mBeginTime at 0.
        try {
            if (mAacFile != null) {
                mAacFile.close();
            }
            mAacFile = new AacFileWriter();
            mAudioFilePath = getAudioFilePath(mActivity, RECORD_AUDIO_DIR_NAME, AUDIO_FILE_SUFFIX);
            File file = new File(mAudioFilePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            mAacFile.open(mAudioFilePath);
            mAacFile.init(params.getSampleRate());
            params.setFileId(mAudioFilePath);
            mBeginTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            MyLogUtil.e(TAG, "onStart Exception", e);
            return false;
        }
    }


    /**
     * Sets the field to null after closing, so a second call does nothing and onRecordData stops
     * writing. The caller label only tags the error log.
     */
    private void closeAacFile(String caller) {
        if (mAacFile != null) {
            try {
                mAacFile.close();
            } catch (IOException e) {
                MyLogUtil.e(TAG, caller + " Exception", e);
            }
            mAacFile = null;
        }
    }

    /**
     * Builds the name from a random UUID plus a timestamp, such as <uuid>_20240101_120000.mp3,
     * inside the named folder under the app's external files dir. The UUID keeps names distinct
     * even within the same second.
     */
    public String getAudioFilePath(Context context, String dir, String suffix) {
        File file = FileUtil.getExternalFilesDir(context, dir);
        String fileName = UUID.randomUUID() + "_" + StringUtils.getFormatTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + suffix;
        return new File(file, fileName).getAbsolutePath();
    }

    @Override
    public void onError(RecordParams params, int errorCode) {
        // Closes the writer before stopping, so no further data is appended. The partial file is
        // left for finishRecorderAct to judge.
        closeAacFile("onError");
        stopRecord();
    }

    /**
     * Data arriving after closeAacFile is dropped. The volume is computed for the debug log only.
     * Once 120000 ms have passed since mBeginTime, every chunk calls stopRecord until recording
     * ends.
     */
    @Override
    public int onRecordData(byte[] data) {
        if (mAacFile != null)
            mAacFile.appendPcmData(data, data.length);
        int volume = getDataVolume(data);
        MyLogUtil.d(TAG, "volume-->" + volume);
        long currentTime = System.currentTimeMillis();
        if (currentTime - mBeginTime >= MAX_RECORD_LENGTH)
            stopRecord();
        return data.length;
    }

    @Override
    public void onRecordInterrupt() {

    }

    /**
     * The Message uses what=RECORDER_FINISH, so finishRecorderAct runs on the main thread through
     * onEvent and can update views safely.
     */
    @Override
    public void onFinished(RecordParams params) {
        closeAacFile("onFinished");
        Message message = new Message();
        message.what = RECORDER_FINISH;
        EventBus.getDefault().post(message);

    }

    /**
     * 播放录音
     */
    final void playRecorder() {
        if (mAudioPlay == null)
            mAudioPlay = AudioPlay.getInstance(mActivity);
        mAnimationDrawable.start();
        mAudioPlay.play(mAudioFilePath, new AudioPlay.IAudioPlayListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                mAnimationDrawable.stop();
                mAnimationDrawable.selectDrawable(0);
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mAnimationDrawable.stop();
                mAnimationDrawable.selectDrawable(0);
                return false;
            }

            @Override
            public void releaseAudio() {

            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });
    }

    /**
     * Both setChecked and setCheckedNoCallback call this first, so at most one grade icon ends up
     * highlighted.
     */
    private void clearAll() {
        iv_wrong.setImageResource(R.mipmap.ic_mark_wrong);
        iv_half.setImageResource(R.mipmap.ic_mark_half);
        iv_right.setImageResource(R.mipmap.ic_mark_yes);
    }

    /**
     * drawableId is the result_type: 1 is right, 2 is wrong, 3 is a typed score, 4 is half. Each
     * branch also reports a score through setScore, and for wrong that score is always 0. For a
     * typed score with a full score of 10, a value of 10 highlights right, 0 highlights wrong and
     * 6 highlights half; when isChecked is false it reports -1 instead. Any other type leaves all
     * icons cleared and reports nothing.
     */
    final void setChecked(boolean isChecked, int drawableId, double score) {
        clearAll();
        double mScore = CommonUtils.getNumber(score, 2);
        switch (drawableId) {
            case 2:
                iv_wrong.setImageResource(R.mipmap.ic_mark_wrong_select);
                setScore(drawableId, 0);
                break;
            case 4:
                iv_half.setImageResource(R.mipmap.ic_mark_half_select);
                setScore(drawableId, mScore);
                break;
            case 1:
                iv_right.setImageResource(R.mipmap.ic_mark_yes_select);
                setScore(drawableId, mScore);
                break;
            case 3:
                if (isChecked) {
                    setScore(drawableId, mScore);
                    if (mScore == mCorrectQuestionEntity.score) {
                        iv_right.setImageResource(R.mipmap.ic_mark_yes_select);
                    } else if (mScore == 0) {
                        iv_wrong.setImageResource(R.mipmap.ic_mark_wrong_select);
                    } else {
                        iv_half.setImageResource(R.mipmap.ic_mark_half_select);
                    }
                } else {
                    setScore(drawableId, -1);
                }
                break;
        }
    }

    /**
     * Uses the same icon mapping as setChecked but never calls the listener, so loading a saved
     * question does not emit onSetScore. For type 3 it compares the raw stu_score without
     * rounding.
     */
    private void setCheckedNoCallback(int drawableId, boolean isCorrected) {
        clearAll();
        switch (drawableId) {
            case 2:
                iv_wrong.setImageResource(R.mipmap.ic_mark_wrong_select);
                break;
            case 4:
                iv_half.setImageResource(R.mipmap.ic_mark_half_select);
                break;
            case 1:
                iv_right.setImageResource(R.mipmap.ic_mark_yes_select);
                break;
            case 3:
                if (isCorrected) {
                    if (mCorrectQuestionEntity.stu_score == mCorrectQuestionEntity.score) {
                        iv_right.setImageResource(R.mipmap.ic_mark_yes_select);
                    } else if (mCorrectQuestionEntity.stu_score == 0) {
                        iv_wrong.setImageResource(R.mipmap.ic_mark_wrong_select);
                    } else {
                        iv_half.setImageResource(R.mipmap.ic_mark_half_select);
                    }
                }
                break;
        }
    }

    /**
     * setScore, setAudio and canDone forward to ICorrectInterface and do nothing when no listener
     * is set.
     */
    private void setScore(int type, double score) {
        if (mICorrectInterface != null) {
            mICorrectInterface.onSetScore(type, score);
        }
    }

    private void setAudio(String audioFilePath, long audioLength) {
        if (mICorrectInterface != null) {
            mICorrectInterface.onAudioRecordered(audioFilePath, audioLength);
        }
    }


    final void canDone() {
        if (mICorrectInterface != null) {
            mICorrectInterface.correctCanDone();
        }
    }


    /**
     * Any Message posted on the default bus reaches this method; only what=RECORDER_FINISH is
     * acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message event) {
        switch (event.what) {
            case RECORDER_FINISH: {
                finishRecorderAct();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Can be called again to load another question into the same views. It first resets both
     * panels and both toggles, then restores the saved comment, the grade icon and the answer
     * flag. topicModel must not be null.
     */
    public void initTopicInfo(CorrectAnswerRes commentRes, CorrectQuestionEntity topicModel) {
        mCorrectQuestionEntity = topicModel;
        mCommentRes = commentRes;
        mVoiceLlPlay.setVisibility(View.GONE);
        mVoieLlStart.setVisibility(View.VISIBLE);
        mBottomTvExcellence.setSelected(false);
        mBottomTvError.setSelected(false);
        if (mCommentRes != null) {
            // A non-empty local_path is preferred over resource_path for playback.
            mAudioFilePath = StringUtils.isEmpty(mCommentRes.local_path) ? mCommentRes.resource_path : mCommentRes.local_path;
            mVoiceLlPlay.setVisibility(View.VISIBLE);
            mVoieLlStart.setVisibility(View.GONE);
            // The saved comment time is divided by 60 to get minutes; for example 75 gives 1
            // minute plus 15 and reads 1'15". Clips recorded in this fragment are measured in ms
            // instead.
            long time = mCommentRes.time / 60;
            String minStr = "";
            if (time > 0)
                minStr = time + "\'";
            String secStr = (Math.round(mCommentRes.time - time * 60)) + "\"";
            String timeInfo = minStr + secStr;
            mVoiceTvTime.setText(timeInfo);
        }
        setCheckedNoCallback(topicModel.result_type, topicModel.is_corrected);

        int answerFlag = topicModel.answer_flag;
        if (1 == answerFlag) {
            mBottomTvError.setSelected(true);
        } else if (2 == answerFlag) {
            mBottomTvExcellence.setSelected(true);
        }
    }

    @Override
    public void onLeftClicked() {

    }

    /**
     * Confirming the redo dialog passes the current question entity to the listener.
     */
    @Override
    public void onRightClicked() {
        if (null != mICorrectInterface)
            mICorrectInterface.onSetHwRedo(mCorrectQuestionEntity);
    }
}
