/*
 * Runs the teacher's screen for grading a set of students' homework one question at a time. The
 * intent supplies the homework id and student list. A presenter then returns every student's
 * questions (showQuestions), and choosing a student and question asks a second presenter for that
 * question's answer resources (showAnswers). showAnswers loads the question entity, shows the
 * answer images in a pager and enables scoring, tagging and voice comments. The shared state is
 * studentIndex/topicIndex, the progressStudents and checkModels lists, currentQuestion and
 * answerMap/answers. Scoring handlers read currentQuestion, so they depend on showAnswers having
 * run for the current selection. Graded questions are written to the local database and submitted
 * per student through saveTopics.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct;

import android.os.Bundle;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.permission.Permission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequest;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntityDao;
import com.iflytek.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.CustomViewPager;
import com.iflytek.icola.lib_imgpreview.fragment.ImagePreviewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.module_mark_homework.modules.checkhome.DialogCorrectFragment;
import com.iflytek.module_mark_homework.modules.checkhome.DoCorrectFragment;
import com.iflytek.module_mark_homework.modules.checkhome.adapter.CorrectPageAdapter;
import com.iflytek.module_mark_homework.modules.checkhome.event.PicClickEvent;
import com.iflytek.module_mark_homework.modules.checkhome.event.SetRedoEvent;
import com.iflytek.module_mark_homework.modules.checkhome.iview.ICheckHomeView;
import com.iflytek.module_mark_homework.modules.correct.presenter.CheckHomePresenter;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.adapter.CorrectProgressQuestionAdapter;
import com.iflytek.newclass.app_teacher_core.modules.correct.adapter.CorrectProgressStudentAdapter;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectItemModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressQuestionModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressStudentModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.presenter.CheckTopListForStuPresenter;
import com.iflytek.newclass.app_teacher_core.modules.correct.presenter.RedoPresenter;
import com.iflytek.newclass.app_teacher_core.modules.correct.presenter.StudentHomeworkDetailListPresenter2;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectAnswerView;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectNoticeView;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectProgressQuestionView;
import com.iflytek.newclass.app_teacher_core.modules.correct.widget.CountDownRecordView;
import com.iflytek.newclass.app_teacher_core.modules.correct.widget.GestureDetectorView;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.newclass.app_teacher_core.widget.HollowView;
import com.iflytek.record.IRecorderListener;
import com.iflytek.record.RecordParams;
import com.iflytek.record.RecordSettingAdapter;
import com.iflytek.record.RecorderManager;
import com.iflytek.record.file.AacFileWriter;
import com.iflytek.speech.media.AudioPlay;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.keyboard.KeyboardUtil;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for the question, answer, notice and grading presenters. It also listens to the
 * hold-to-record button's gestures, receives the recorder's callbacks, and handles the custom
 * keyboard's OK and show/hide events, so most of its public methods are called from outside rather
 * than from this class.
 */
public class CorrectActivity extends BaseMvpActivity implements DoCorrectFragment.Callback, ICheckHomeView,
        CorrectAnswerView, CorrectNoticeView, CorrectProgressQuestionView, GestureDetectorView.GestureListener,
        IRecorderListener, KeyboardUtil.OnOkClick, KeyboardUtil.ShowHideCallback {

    /**
     * One entry per (student, question) pair in checkModels, stored in student order and then
     * question order. The navigation methods scan it linearly to find the next ungraded pair.
     * mTopicIndex is -1 for a student who has no questions.
     */
    public class CorrectModel {
        public boolean isCorrected;

        public int mStudentIndex;

        public int mTopicIndex;
    }

    /**
     * Intent extra keys written by start() and read back in initData.
     */
    private static final String EXTRA_HOMEWORK_ID_KEY = "EXTRA_HOMEWORK_ID";

    private static final String AUDIO_RECORD_DIR = "audio_record";

    private static final String AUDIO_SUFFIX = ".mp3";

    /**
     * The record-state codes are assigned by the gesture and recorder callbacks.
     * handleRecordResult reads them once the recorder has finished, to decide whether the new
     * audio file is kept or deleted.
     */
    private static final int STATE_START = 0X01; // 开始录音

    private static final int STATE_FINISH = 0X02; // 录音结束

    private static final int STATE_CANCEL = 0X03; // 取消录音

    private static final int STATE_TOO_SHORT = 0X04; // 录音时间太短

    private static final int STATE_ERROR = 0X05; // 录音出错

    private static final String EXTRA_STUDENTS_KEY = "EXTRA_STUDENTS";

    private static final String EXTRA_HW_TYPE_KEY = "EXTRA_HW_TYPE";

    private static final String EXTRA_CLICK_INDEX_KEY = "EXTRA_CLICK_INDEX";

    private static final String EXTRA_CLASS_ID_KEY = "EXTRA_CLASS_ID";

    View guideThree;

    View markView;

    GestureDetectorView recordView;

    private View recordHintPanel;

    private CountDownRecordView recordCountView;

    private TextView recordHintText;

    View audioLayout;

    private ImageView audioPlayingIcon;

    private ImageView audioDeleteIcon;

    private TextView audioDurationText;

    private LinearLayout rightContainer;

    DoCorrectFragment markFragment;

    KeyboardUtil keyboardUtil;

    /**
     * Loads the students' question lists; its result arrives in showQuestions.
     */
    private StudentHomeworkDetailListPresenter2 dataPresenter;

    /**
     * Loads one question's answer resources; its result arrives in showAnswers.
     */
    private CheckTopListForStuPresenter questionPresenter;

    private View moreView;

    /**
     * Created lazily on the first confirmed redo request.
     */
    RedoPresenter redoPresenter;

    String homeworkId;

    /**
     * The student list passed through the intent, kept parallel to progressStudents. onRedoSuccess
     * removes entries from both.
     */
    private List<CorrectItemModel> students;

    private CorrectProgressStudentAdapter studentAdapter;

    private CorrectProgressQuestionAdapter questionAdapter;

    /**
     * The database entity for the selected student and question, replaced in loadQuestionEntity
     * each time answers arrive. Scoring, tagging, recording and logging all read it.
     */
    CorrectQuestionEntity currentQuestion;

    int hwType;

    String classId;

    private CheckHomePresenter checkHomePresenter;

    private RecorderManager recorderManager;

    private AacFileWriter audioWriter;

    /**
     * Path of the voice comment in use. onStart sets it to a new file for each recording, and
     * refreshMarkIcons sets it to the stored comment's path. Playback and file deletion use
     * whichever value was set last.
     */
    String audioPath;

    /**
     * Obtained lazily in startPlayback and reused for later plays.
     */
    AudioPlay audioPlay;

    /**
     * Set by the gesture and error callbacks before the recorder is stopped, and read afterwards
     * by handleRecordResult.
     */
    private int recordState;

    /**
     * The playing icon's frame animation. Its last frame is the idle look, so every place that
     * stops it selects that frame again.
     */
    AnimationDrawable audioAnimation;

    /**
     * The two flippers are always flipped together so their paired children stay in step.
     */
    private ViewFlipper sideFlipper;

    private ViewFlipper topFlipper;

    private View scoreLayout;

    private ImageView excellentIcon;

    private ImageView wrongIcon;

    private ImageView redoIcon;

    /**
     * Rebuilt in showPages for every displayed question, holding one page per answer image in the
     * key order of answers.
     */
    private List<DoCorrectFragment> pageFragments;

    /**
     * The merged map from sort order to answer image for the current question. Pager position i
     * shows the i-th key in ascending order.
     */
    TreeMap<Integer, CorrectAnswerRes> answers;

    private LinearLayout nextLayout;

    EditText scoreInput;

    private TextView picIndexText;

    private EasyRecyclerView studentList;

    private EasyRecyclerView questionList;

    View progressPanel;

    private View progressToggle;

    private TextView progressText;

    private TextView scoreText;

    private TextView questionTitleText;

    private View noDataView;

    private ImageView rightButton;

    private ImageView halfButton;

    private ImageView wrongButton;

    private TextView originalButton;

    CustomViewPager pager;

    TextView nextText;

    private HollowView hollowView;

    View guideOne;

    View guideTwo;

    private List<CorrectProgressStudentModel> progressStudents = new ArrayList<>();

    /**
     * Maps resource type to (sort order to answer) for the current question only; cacheAnswers
     * clears it on every load.
     */
    Map<Integer, TreeMap<Integer, CorrectAnswerRes>> answerMap = new TreeMap<>();

    /**
     * Starts as the tapped student index from the intent. A value of -1 means no student is chosen
     * yet, and showQuestions then picks the first ungraded one.
     */
    int studentIndex = -1;

    /**
     * Index into the current student's question list, or -1 when that student has no questions.
     */
    int topicIndex = -1;

    /**
     * Elapsed recording seconds, updated by onTime and used as the saved and uploaded duration.
     */
    private int recordSeconds = 0;

    /**
     * Filled once in showQuestions. Grading marks entries, and a redo removes or renumbers them.
     */
    private List<CorrectModel> checkModels = new ArrayList<>();

    /**
     * Flips only when an expand or collapse animation ends, so a tap during the 150 ms animation
     * still sees the old state.
     */
    boolean progressExpanded = false;

    /**
     * Suppresses showProgressSlide on the first question shown; it is cleared after that display.
     */
    private boolean firstShow = true;

    /**
     * Called by the annotation dialog after it saves an edited image. Only the fragment on the
     * visible pager page is refreshed.
     */
    @Override
    public void onSaveBitmap(CorrectAnswerRes correctAnswerRes) {
        //更新当前页面
        pageFragments.get(pager.getCurrentItem()).refresh();
    }


    /**
     * 禁用控件
     */
    private void disableControls() {
        // Shows the recording overlay first and then disables every grading, navigation and
        // keyboard control. This stops the teacher from switching question or score while audio
        // for the current question is being captured.
        recordHintPanel.setVisibility(View.VISIBLE);
        recordHintText.setVisibility(View.VISIBLE);
        recordCountView.setVisibility(View.VISIBLE);
        nextLayout.setEnabled(false);
        nextText.setEnabled(false);
        rightButton.setEnabled(false);
        halfButton.setEnabled(false);
        wrongButton.setEnabled(false);
        moreView.setEnabled(false);
        baseBackView.setEnabled(false);
        originalButton.setEnabled(false);
        progressToggle.setEnabled(false);
        redoIcon.setEnabled(false);
        excellentIcon.setEnabled(false);
        wrongIcon.setEnabled(false);
        scoreText.setEnabled(false);
        scoreLayout.setEnabled(false);
        scoreInput.setEnabled(false);
        keyboardUtil.disableKeyboard();
    }

    /**
     * 启用控件
     */
    private void enableControls() {
        // Mirrors disableControls exactly. Any control added there must be re-enabled here, or it
        // stays disabled after a recording ends.
        nextText.setEnabled(true);
        nextLayout.setEnabled(true);
        rightButton.setEnabled(true);
        halfButton.setEnabled(true);
        wrongButton.setEnabled(true);
        moreView.setEnabled(true);
        baseBackView.setEnabled(true);
        originalButton.setEnabled(true);
        progressToggle.setEnabled(true);
        redoIcon.setEnabled(true);
        excellentIcon.setEnabled(true);
        wrongIcon.setEnabled(true);
        scoreText.setEnabled(true);
        scoreLayout.setEnabled(true);
        scoreInput.setEnabled(true);
        keyboardUtil.enableKeyboard();
        recordHintPanel.setVisibility(View.GONE);
        recordHintText.setVisibility(View.GONE);
        recordCountView.setVisibility(View.GONE);
    }

    /**
     * Called when the record button is pressed. With the audio permission already granted it
     * starts at once; otherwise it only requests the permission.
     */
    @Override
    public void onPress() {
        if (PermissionRequest.hasPermission(this, Permission.Group.RECORD_AUDIO)) {
            startRecordingUi();
        } else {
            PermissionRequest.with(this).permission(Permission.Group.RECORD_AUDIO).request(new PermissionCallback() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {

                    // A partial grant goes to the denial path, which shows the settings prompt. A
                    // full grant does not start recording here, so the teacher presses again.
                    if (!isAll) {
                        noPermission(null, false);
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    PermissionRequest.showSettingsDialog(CorrectActivity.this, "请在设置中开启录音权限", true);
                }
            });
        }
    }

    private void startRecordingUi() {
        recordView.setText("正在录音...");
        recordView.setTextColor(Color.parseColor("#FFC5C9CE"));
        disableControls();
        recordCountView.showCountdown();
        recordHintText.setText("手指上滑，取消录音");
        // Guards against starting a second capture while the recorder is still running from an
        // earlier press.
        if (!recorderManager.isRecording()) {
            startRecord();
        }
    }

    @Override
    public void onCancel() {
        enableControls();
        // The state is set before stopRecord so that, when the recorder reports it has finished,
        // handleRecordResult reads the cancel state and deletes the file.
        recordState = STATE_CANCEL;
        recordView.setText("按住语音点评");
        recordView.setTextColor(Color.parseColor("#FF262729"));
        stopRecord();
    }

    /**
     * Only the UI changes while the finger is in the cancel zone. Recording goes on until onCancel
     * or onFinish.
     */
    @Override
    public void toCancel() {
        recordView.setText("即将取消...");
        recordCountView.showCancel();
        recordView.setTextColor(Color.parseColor("#FFC5C9CE"));
        recordHintText.setText("松开手指，取消录音");
    }

    @Override
    public void onFinish(int duration) {
        enableControls();
        // The kept duration comes from recordSeconds as tracked by onTime, not from the callback's
        // argument.
        recordState = STATE_FINISH;
        recordView.setText("按住语音点评");
        recordView.setTextColor(Color.parseColor("#FF262729"));
        stopRecord();
    }

    @Override
    public void onTime(int maxTime, int remain) {
        // For example, with maxTime 60 and remain 45 this gives 15 elapsed seconds, a progress of
        // 15*100/60 = 25, and the label "45".
        recordSeconds = maxTime - remain;
        recordCountView.updateCountdown((int) (recordSeconds * 100f / maxTime), String.valueOf(remain));
    }

    @Override
    public void tooShort() {
        enableControls();
        ToastHelper.showCommonToast(this, "录音时间太短");
        // As with cancel, the state is set before stopRecord so the short file is deleted once the
        // recorder finishes.
        recordState = STATE_TOO_SHORT;
        recordView.setText("按住语音点评");
        recordView.setTextColor(Color.parseColor("#FF262729"));
        stopRecord();
    }

    private void startRecord() {
        // The recorder calls this activity back through onStart, onRecordData and then onFinished
        // or onError.
        RecordParams params = new RecordParams();
        recorderManager.startRecord(this, params, RecordSettingAdapter.getInstance());
    }

    private void stopRecord() {
        recorderManager.stopRecord(this);
    }

    @Override
    protected void onPause() {
        // A recording still running when the screen pauses is stopped with no listener, and its
        // partial file is deleted here directly rather than through handleRecordResult.
        if (recorderManager != null && recorderManager.isRecording()) {
            recorderManager.stopRecord(null);
            FileUtil.delete(new File(audioPath));
        }
        stopPlayback();
        super.onPause();
    }

    /**
     * Can be called when nothing is playing. It stops the animation, if running, and makes the
     * duration label visible again, since startPlayback hides it.
     */
    final void stopPlayback() {
        if (audioPlay != null) {
            audioPlay.stop();
            audioPlay.release();
        }
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioAnimation.stop();
        }
        audioDurationText.setVisibility(View.VISIBLE);
    }

    final void startPlayback() {
        if (audioPlay == null) {
            audioPlay = AudioPlay.getInstance(this);
        }
        // The animation starts before playback. Both the completion and error callbacks stop it,
        // park it on the idle last frame and call refreshMarkIcons, which restores the panel from
        // the database record.
        audioAnimation.start();
        audioPlay.play(audioPath, new AudioPlay.IAudioPlayListener() {
            @Override
            public void releaseAudio() {

            }

            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                audioAnimation.stop();
                audioAnimation.selectDrawable(audioAnimation.getNumberOfFrames() - 1);
                refreshMarkIcons();
            }

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                audioAnimation.stop();
                audioAnimation.selectDrawable(audioAnimation.getNumberOfFrames() - 1);
                refreshMarkIcons();
                return false;
            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
        audioDurationText.setVisibility(View.GONE);
    }


    /**
     * Builds a unique file name from a random UUID, a timestamp in yyyyMMdd_HHmmss form and the
     * suffix, so each recording in onStart gets a fresh file inside the app's external files
     * subfolder.
     */
    public String buildAudioPath(Context c, String sub, String suffix) {
        File dir = FileUtil.getExternalFilesDir(c, sub);
        String audioName = UUID.randomUUID() + "_" + StringUtils.getFormatTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + suffix;
        File audioFile = new File(dir, audioName);
        return audioFile.getAbsolutePath();
    }

    final void handleRecordResult() {
        // Runs on the UI thread once the recorder has finished. FINISH saves and uploads the file;
        // CANCEL, ERROR and TOO_SHORT delete it; START leaves it on disk.
        switch (recordState) {
            case STATE_CANCEL:
                deleteAudioFile();
                break;
            case STATE_FINISH:
                saveAudioAnswer();
                break;
            case STATE_START:

                break;
            case STATE_ERROR:
                deleteAudioFile();
                break;
            case STATE_TOO_SHORT:
                deleteAudioFile();
                break;
        }
    }

    private void saveAudioAnswer() {
        // An existing voice comment row for this question is reused, so a new recording replaces
        // the old one and does not add a second row at the same sort order.
        CorrectAnswerRes entity = queryAudioAnswer();
        if (entity == null) {
            entity = new CorrectAnswerRes();
        }
        entity.stu_hw_id = currentQuestion.stu_hw_id;
        entity.sort_order = String.valueOf(1000);
        entity.q_id = currentQuestion.q_id;
        entity.stu_id = currentQuestion.stu_id;
        entity.resource_type = 4;
        entity.local_path = audioPath;
        // For example, if onTime last reported 14 elapsed seconds, the stored time is 15.
        entity.time = recordSeconds + 1;
        // Whether to insert or update is decided by whether answerMap already holds entries of
        // resource type 4 for this question.
        TreeMap<Integer, CorrectAnswerRes> m = answerMap.get(4);
        if (m == null || m.isEmpty()) {
            m = new TreeMap<>();
            m.put(1000, entity);
            answerMap.put(entity.resource_type, m);
            DBUtil.getDaoSession().getCorrectAnswerResDao().insert(entity);
        } else {
            m.put(1000, entity);
            answerMap.put(entity.resource_type, m);
            DBUtil.getDaoSession().getCorrectAnswerResDao().update(entity);
        }
        // When the teacher has no school id, a fixed placeholder string is sent in its place.
        String schoolId = UserManager.INSTANCE.getTeacherUserModel().getSchoolId();
        UploadHelper.startUpload(this,
                audioPath,
                UserManager.INSTANCE.getToken(),
                4,
                1000,
                StringUtils.isEmpty(schoolId) ? "000000" : schoolId,
                UserManager.INSTANCE.getUserId(),
                homeworkId,
                2,
                currentQuestion.q_id,
                recordSeconds,
                currentQuestion.stu_hw_id
        );

        // Re-queries the saved row so the playback panel replaces the record button, showing the
        // new duration.
        refreshMarkIcons();
        logEvent("1019");
    }

    /**
     * 查询老师点评的录音答案
     */
    private CorrectAnswerRes queryAudioAnswer() {
        // greenDAO's unique() returns null when no row matches and throws when several do. This
        // query reads currentQuestion, so a question must already be loaded.
        return DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(
                CorrectAnswerResDao.Properties.Q_id.eq(currentQuestion.q_id),
                CorrectAnswerResDao.Properties.Stu_hw_id.eq(currentQuestion.stu_hw_id),
                CorrectAnswerResDao.Properties.Sort_order.eq(1000),
                CorrectAnswerResDao.Properties.Resource_type.eq(4)).unique();
    }

    /**
     * The file is deleted on a separate thread. It uses audioPath as read when the method is
     * called, not when the thread runs.
     */
    private void deleteAudioFile() {
        final String path = audioPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty or null path is skipped, for example when no recording ever set one.
                if (!StringUtils.isEmpty(path)) {
                    FileUtil.delete(new File(path));
                }
            }
        }).start();
    }


    @Override
    public void onError(RecordParams params, int code) {
        // Closing the writer here finishes the partial file before the error state is recorded.
        if (audioWriter != null) {
            try {
                audioWriter.close();
            } catch (IOException e) {
                MyLogUtil.e(TAG, "onError Exception " + e);
            }
            audioWriter = null;
        }
        recordState = STATE_ERROR;
        // UI changes are posted to the record view so they run on the main thread whichever thread
        // the recorder calls from.
        recordView.post(new Runnable() {
            @Override
            public void run() {
                enableControls();
                recordView.setText("按住语音点评");
                recordView.setTextColor(Color.parseColor("#FF262729"));
            }
        });
        // recordState was set to the error state before this call, so the later result handling
        // deletes the file.
        stopRecord();
    }

    @Override
    public int onRecordData(byte[] bytes) {
        // Each PCM chunk is appended to the AAC writer opened in onStart. Returning the full
        // length reports the whole chunk as consumed.
        if (audioWriter != null) {
            audioWriter.appendPcmData(bytes, bytes.length);
        }
        int volume = maxAmplitude(bytes);
        MyLogUtil.d(TAG, "volume-->" + volume);
        return bytes.length;
    }

    // 按16位采样取最大值
    private int maxAmplitude(byte[] bytes) {
        // Reads the buffer as 16-bit little-endian samples. For example, bytes 0x10 and 0x02 give
        // (2 << 8) + 0x10 = 528. A trailing odd byte is skipped by the length - 1 bound, and
        // because the maximum starts at 0 a buffer of only negative samples yields 0.
        short max = 0;
        for (int i = 0; i < bytes.length - 1; i += 2) {
            short s = (short) ((bytes[i + 1] << 8) + (bytes[i] & 0xFF));
            if (max < s)
                max = s;
        }
        return max;
    }

    @Override
    public void onRecordInterrupt() {

    }

    @Override
    public boolean onStart(RecordParams params) {
        Log.e("录音", "onPress: 开始录音 时间戳 " + System.currentTimeMillis());
        boolean startSuccess = false;
        try {
            // A writer left over from an earlier session is closed before a new file is created.
            if (audioWriter != null) {
                audioWriter.close();
            }
            audioWriter = new AacFileWriter();
            audioPath = buildAudioPath(this, AUDIO_RECORD_DIR, AUDIO_SUFFIX);
            File f = new File(audioPath);
            if (f.exists()) {
                f.delete();
            }
            // The target file is deleted if present and then created empty, so the writer always
            // starts on a fresh file.
            f.createNewFile();
            audioWriter.open(audioPath);
            audioWriter.init(params.getSampleRate());
            params.setFileId(audioPath);

            // The button's timer is started on the UI thread; it drives onTime and the too-short
            // and maximum-length callbacks.
            recordView.post(new Runnable() {
                @Override
                public void run() {
                    recordView.startTimer();
                }
            });
            startSuccess = true;
        } catch (Exception e) {
            MyLogUtil.e(TAG, "onStart Exception " + e);
        }
        // Any exception while preparing the file leaves this false, which reports to the recorder
        // that the start failed.
        return startSuccess;
    }

    @Override
    public void onFinished(RecordParams params) {
        Log.e("录音", "onPress: 结束录音 时间戳" + System.currentTimeMillis());
        if (audioWriter != null) {
            try {
                audioWriter.close();
            } catch (IOException e) {
                MyLogUtil.e(TAG, "onFinished Exception " + e);
            }
            audioWriter = null;
        }

        // Posting makes handleRecordResult run on the UI thread after the state set by the gesture
        // or error callback.
        recordView.post(new Runnable() {
            @Override
            public void run() {
                handleRecordResult();
            }
        });
    }

    @Override
    public void onRedoSuccess(String stuId) {
        // Notifies other screens through EventBus that a student's homework was sent back, and
        // then drops that student from this session.
        EventBus.getDefault().post(new SetRedoEvent());
        int itemIndex = findItemIndex(stuId);
        if (itemIndex != -1) {
            students.remove(itemIndex);
        }
        int index = findStudentIndex(stuId);
        // If the removed student was the last in the list, the selection wraps to the first
        // student; otherwise the same index now points at the student who followed.
        if (index == progressStudents.size() - 1) {
            studentIndex = 0;
        } else {
            studentIndex = index;
        }
        if (index != -1) {
            progressStudents.remove(index);
        }
        // Entries of the removed student are dropped and those of later students shift down by
        // one. For example, removing index 1 of three students deletes the student-1 entries and
        // renumbers the student-2 entries to 1.
        Iterator<CorrectModel> iterator = checkModels.iterator();
        while (iterator.hasNext()) {
            CorrectModel model = iterator.next();
            if (model.mStudentIndex == index) {
                iterator.remove();
            } else if (index != -1 && model.mStudentIndex > index) {
                model.mStudentIndex--;
            }
        }
        // When no student is left there is nothing to grade, so the screen closes.
        if (CommonUtils.isEmpty(progressStudents)) {
            finish();
        } else {
            selectStudent(studentIndex);
            studentAdapter.clear();
            studentAdapter.addAll(progressStudents);
        }
    }

    /**
     * Linear search by student id over the intent list; returns the first match, or -1 when there
     * is none.
     */
    private int findItemIndex(String stuId) {
        for (int i = 0, size = students.size(); i < size; i++) {
            if (students.get(i).mCorrectStudentEntity.stu_id.equals(stuId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search over the progress list, which is the list the grading indices refer to.
     */
    private int findStudentIndex(String stuId) {
        for (int i = 0, size = progressStudents.size(); i < size; i++) {
            if (progressStudents.get(i).mStuId.equals(stuId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onRedoError(String msg) {
    }

    /**
     * Launches the screen. An index of -1 lets it select the first ungraded student itself once
     * the questions arrive.
     */
    public static void start(Context c,
                             String homeworkId,
                             ArrayList<CorrectItemModel> students,
                             int index,//点击到第index个学生
                             int hwType,
                             String classId
    ) {
        Intent intent = new Intent(c, CorrectActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID_KEY, homeworkId);
        intent.putExtra(EXTRA_STUDENTS_KEY, students);
        intent.putExtra(EXTRA_HW_TYPE_KEY, hwType);
        intent.putExtra(EXTRA_CLICK_INDEX_KEY, index);
        intent.putExtra(EXTRA_CLASS_ID_KEY, classId);
        c.startActivity(intent);
    }

    /**
     * Receives image taps posted through EventBus, which works only while onCreate's registration
     * is active.
     */
    @Subscribe
    public void subscribe(PicClickEvent picClickEvent) {
        showImagePreview(this);
    }

    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        // Locks the orientation before the layout is set: landscape on tablets, portrait
        // elsewhere.
        if (OSUtils.isTabletCached()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_correct;
    }

    @Override
    public void initData() {
        // Creates the presenters, keyboard and adapters and reads the extras. initView reads the
        // students list and keyboardUtil set here.
        checkHomePresenter = new CheckHomePresenter(this);
        questionPresenter = new CheckTopListForStuPresenter(this);
        dataPresenter = new StudentHomeworkDetailListPresenter2(this);
        keyboardUtil = new KeyboardUtil(this, false);
        Intent intent = getIntent();
        classId = intent.getStringExtra(EXTRA_CLASS_ID_KEY);
        hwType = intent.getIntExtra(EXTRA_HW_TYPE_KEY, 0);
        studentIndex = intent.getIntExtra(EXTRA_CLICK_INDEX_KEY, -1);
        homeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID_KEY);//上个页面传来的作业id
        students = intent.getParcelableArrayListExtra(EXTRA_STUDENTS_KEY);
        studentAdapter = new CorrectProgressStudentAdapter(this);
        questionAdapter = new CorrectProgressQuestionAdapter(this);
        recorderManager = RecorderManager.getInstance();
    }

    @Override
    public void initView() {
        audioLayout = $(R.id.rl_audio);
        audioDeleteIcon = (ImageView) $(R.id.iv_audio_delete);
        audioPlayingIcon = (ImageView) $(R.id.iv_audio_playing);
        audioDurationText = (TextView) $(R.id.tv_audio_duration);
        redoIcon = (ImageView) $(R.id.iv_redo);
        excellentIcon = (ImageView) $(R.id.iv_label_excellent);
        wrongIcon = (ImageView) $(R.id.iv_label_wrong);
        recordHintPanel = $(R.id.re_record);
        recordHintText = (TextView) $(R.id.tv_hint);
        recordCountView = (CountDownRecordView) $(R.id.count_view);
        recordView = (GestureDetectorView) $(R.id.tv_record);
        markView = $(R.id.iv_mark);
        moreView = $(R.id.iv_more);
        guideOne = $(R.id.guide_one);
        guideTwo = $(R.id.guide_two);
        guideThree = $(R.id.guide_three);
        hollowView = (HollowView) $(R.id.hollow);
        nextLayout = (LinearLayout) $(R.id.ll_next_q);
        nextText = (TextView) $(R.id.tv_next_q);
        picIndexText = (TextView) $(R.id.tv_pic_index);
        halfButton = (ImageView) $(R.id.iv_half);
        rightButton = (ImageView) $(R.id.iv_right);
        wrongButton = (ImageView) $(R.id.iv_wrong);
        noDataView = $(R.id.iv_no_data);
        pager = (CustomViewPager) $(R.id.vp_correct);
        pager.setPagingEnabled(true);
        progressToggle = $(R.id.ll_show_progress);
        progressPanel = $(R.id.ll_list_progress);
        progressText = (TextView) $(R.id.tv_progress);
        scoreText = (TextView) $(R.id.tv_score);
        questionTitleText = (TextView) $(R.id.tv_q_title);
        studentList = (EasyRecyclerView) $(R.id.recycler_student);
        questionList = (EasyRecyclerView) $(R.id.recycler_question);
        rightContainer = (LinearLayout) $(R.id.ib_lly_right);
        // The "原题" button is created in code and appended to the title bar's right container
        // rather than taken from the layout.
        originalButton = new TextView(this);
        originalButton.setGravity(Gravity.CENTER);
        originalButton.setTextColor(Color.parseColor("#57595D"));
        originalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_30));
        originalButton.setText("原题");
        rightContainer.addView(originalButton);
        scoreInput = (EditText) $(R.id.et_score);
        scoreLayout = $(R.id.ll_make_score);
        sideFlipper = (ViewFlipper) $(R.id.view_flipper);
        topFlipper = (ViewFlipper) $(R.id.view_flipper_desc);
        // The custom keyboard sends OK presses to onOkClick and show/hide events to onShow and
        // onHide.
        keyboardUtil.attachTo(scoreInput, this, this);
        audioAnimation = (AnimationDrawable) audioPlayingIcon.getBackground();
        // Parks the animation on its last frame so the icon shows the idle look before any
        // playback.
        audioAnimation.selectDrawable(audioAnimation.getNumberOfFrames() - 1);
        // The system soft keyboard is suppressed from API 21, so focus on the score field does not
        // raise it over the custom keyboard.
        if (Build.VERSION.SDK_INT >= 21) {//避免弹出系统软键盘
            scoreInput.setShowSoftInputOnFocus(false);
        }
        // The guide overlay is shown only on the first visit, tracked per user id. The markup
        // button stays hidden until the last guide step is dismissed.
        if (SharedPreferencesHelper.getBoolean(this, UserManager.INSTANCE.getUserId() + "_" + "first_correct", true)) {
            markView.setVisibility(View.GONE);
            guideOne.setVisibility(View.VISIBLE);
            hollowView.addShape(new HollowView.Rect($(R.id.ll_quick_score_content)));
        } else {
            guideOne.setVisibility(View.GONE);
            markView.setVisibility(View.VISIBLE);

        }
        // Builds comma-joined id lists and the progress model for each student. For example, ids a
        // and b give "a,b," and the substring calls below cut at the last comma to send "a,b".
        StringBuilder stuHwIds = new StringBuilder();
        StringBuilder stuIds = new StringBuilder();
        for (CorrectItemModel item : students) {
            stuHwIds.append(item.mCorrectStudentEntity.stu_hw_id).append(",");
            stuIds.append(item.mCorrectStudentEntity.stu_id).append(",");

            CorrectProgressStudentModel student = new CorrectProgressStudentModel();
            student.mStuId = item.mCorrectStudentEntity.stu_id;
            student.mName = item.mCorrectStudentEntity.stu_name;
            student.mStuHwId = item.mCorrectStudentEntity.stu_hw_id;
            progressStudents.add(student);
        }
        studentAdapter.addAll(progressStudents);
        studentList.setLayoutManager(new LinearLayoutManager(this));
        studentList.addItemDecoration(new DividerDecoration(Color.parseColor("#FFE9EDF1"), 1));
        studentList.setAdapter(studentAdapter);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.setAdapter(questionAdapter);
        // The result comes back through showQuestions, which makes the first selection.
        dataPresenter.loadStudentQuestions(homeworkId,
                stuHwIds.substring(0, stuHwIds.lastIndexOf(",")),
                stuIds.substring(0, stuIds.lastIndexOf(",")),
                hwType);
    }

    final void showProgressSlide() {
        // Shows the previous child of each flipper, with entry animations from the top and the
        // left.
        topFlipper.setInAnimation(this, R.anim.teac_top_in);
        topFlipper.setOutAnimation(this, R.anim.teac_bottom_out);
        sideFlipper.setInAnimation(this, R.anim.teac_left_in);
        sideFlipper.setOutAnimation(this, R.anim.teac_right_out);
        topFlipper.showPrevious();
        sideFlipper.showPrevious();
    }

    final void hideProgressSlide() {
        // Shows the next child of each flipper with the opposite animations, reversing
        // showProgressSlide.
        topFlipper.setInAnimation(this, R.anim.teac_bottom_in);
        topFlipper.setOutAnimation(this, R.anim.teac_top_out);
        sideFlipper.setInAnimation(this, R.anim.teac_right_in);
        sideFlipper.setOutAnimation(this, R.anim.teac_left_out);
        topFlipper.showNext();
        sideFlipper.showNext();
    }

    final void refreshMarkIcons() {
        CorrectAnswerRes voice = queryAudioAnswer();
        // answer_flag holds one tag at a time: 1 highlights the wrong-answer icon, 2 highlights
        // the excellent icon, and any other value highlights neither.
        if (currentQuestion.answer_flag == 1) {
            excellentIcon.setImageResource(R.mipmap.ic_correct_excellent_normal);
            wrongIcon.setImageResource(R.mipmap.ic_correct_wrong_checked);
        } else if (currentQuestion.answer_flag == 2) {
            excellentIcon.setImageResource(R.mipmap.ic_correct_excellent_checked);
            wrongIcon.setImageResource(R.mipmap.ic_correct_wrong_normal);
        } else {
            excellentIcon.setImageResource(R.mipmap.ic_correct_excellent_normal);
            wrongIcon.setImageResource(R.mipmap.ic_correct_wrong_normal);
        }
        // With a stored voice comment, the playback panel replaces the record button and shows a
        // duration such as "15''". The path points to the local file when there is one, and
        // otherwise to the remote resource path.
        if (voice != null) {
            audioLayout.setVisibility(View.VISIBLE);
            audioDurationText.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.GONE);
            audioDurationText.setText(voice.time + "''");
            audioPath = StringUtils.isEmpty(voice.local_path) ? voice.resource_path : voice.local_path;
        } else {
            audioLayout.setVisibility(View.GONE);
            recordView.setVisibility(View.VISIBLE);
        }

    }

    final void deleteAudioAnswer() {
        final CorrectAnswerRes voice = queryAudioAnswer();
        // Deletes the comment row, its queued upload rows with the same sort order, stu_hw_id and
        // question id, and the in-memory entry in one database transaction, so they are removed
        // together.
        DBUtil.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                DBUtil.getDaoSession().getCorrectAnswerResDao().delete(voice);
                DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                        UploadEntityDao.Properties.SortOrder.eq(1000),
                        UploadEntityDao.Properties.Business_id.eq(voice.stu_hw_id),
                        UploadEntityDao.Properties.Question_id.eq(voice.q_id)
                ).buildDelete().executeDeleteWithoutDetachingEntities();
                TreeMap<Integer, CorrectAnswerRes> audioMap = answerMap.get(4);
                if (audioMap != null && !audioMap.isEmpty()) {
                    audioMap.remove(1000);
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        super.initEvent();
        redoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CommonDialog dialog = CommonDialog.newInstance("打回重做？",
                        "打回整份练习，打回练习不受截止时间约束，是否确认打回？",
                        "取消", "确定", false);
                dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClicked() {

                    }

                    @Override
                    public void onRightClicked() {
                        // The redo result comes back through onRedoSuccess or onRedoError.
                        if (redoPresenter == null) {
                            redoPresenter = new RedoPresenter(CorrectActivity.this);
                        }
                        redoPresenter.redo(homeworkId, currentQuestion.stu_id, currentQuestion.stu_hw_id);
                    }
                });
                DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "redo");
                logEvent("1018");
            }
        });
        audioDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the record is deleted, so the player and animation
                // are not left running on a removed comment.
                stopPlayback();//停止播放的动画
                deleteAudioAnswer();
                audioLayout.setVisibility(View.GONE);
                recordView.setVisibility(View.VISIBLE);
            }
        });
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: a running player stops; otherwise playback starts, with the player
                // created on first use.
                if (audioPlay != null) {
                    if (audioPlay.isPlaying()) {
                        stopPlayback();
                    } else {
                        startPlayback();
                    }
                } else {
                    startPlayback();
                }
            }
        });
        excellentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the excellent icon clears the tag when it is already 2; otherwise it
                // sets 2, which also replaces a wrong-answer tag of 1.
                if (currentQuestion.answer_flag == 2) {
                    currentQuestion.answer_flag = 0;
                    ToastHelper.showToast(CorrectActivity.this, "已取消标记");
                } else {
                    ToastHelper.showToast(CorrectActivity.this, "已设置优秀答案");
                    currentQuestion.answer_flag = 2;
                }
                refreshMarkIcons();
                logEvent("1016");
            }
        });
        wrongIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the wrong-answer tag value 1, which replaces an excellent tag of
                // 2.
                if (currentQuestion.answer_flag == 1) {
                    currentQuestion.answer_flag = 0;
                    ToastHelper.showToast(CorrectActivity.this, "已取消标记");
                } else {
                    ToastHelper.showToast(CorrectActivity.this, "已设置典型错误");
                    currentQuestion.answer_flag = 1;
                }
                refreshMarkIcons();
                logEvent("1017");
            }
        });
        recordView.setListener(this);
        markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answers == null || answers.size() == 0) {
                    showToast("学生没有上传作答图片,无法批注");
                    return;
                }
                int position = pager.getCurrentItem();
                // The ascending TreeMap keys line up with pager positions. For example, keys {1,
                // 3} with the pager at position 1 open the image stored under key 3.
                Integer[] keys = answers.keySet().toArray(new Integer[]{0});
                int key = keys[position];//当前页面展示的图片
                markFragment = DialogCorrectFragment.newInstance(currentQuestion.source_uestion_id, answers.get(key), homeworkId, hwType + "");
                markFragment.setCallback(CorrectActivity.this);
                DialogFragmentHelper.showFragmentDialog(markFragment, getSupportFragmentManager(), "mark");
                logEvent("1014");
            }
        });
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressSlide();
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressSlide();
                logEvent("1015");
            }
        });
        scoreInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up it shows the cursor and the custom keyboard. Returning true
                // consumes that event, so the EditText's own handling of it does not run.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scoreInput.setCursorVisible(true); // 再次点击显示光标
                    keyboardUtil.showKeyboard();
                    return true;
                }
                return false;
            }
        });
        progressToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the flag set at the end of the animations to decide between collapsing and
                // expanding.
                if (progressExpanded) {
                    collapseProgressList();
                } else {
                    logEvent("1009");
                    expandProgressList();
                }
            }
        });
        questionAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on the already selected question is ignored, which avoids reloading its
                // answers.
                if (position == topicIndex) {
                    return;
                } else {
                    setCurrentTopic(position);//修改topicIndex 变量
                }
            }
        });
        studentAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on the current student is ignored, since selecting a student also saves
                // all graded topics.
                if (position == studentIndex) {
                    return;
                } else {
                    selectStudent(position);
                }
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkAllCorrected switches the label to "完成批改" once every question is graded.
                // From then on the button saves and closes instead of moving.
                if ("完成批改".equals(nextText.getText())) {
                    saveTopics();
                    finish();
                } else {
                    int oldStudentIndex = studentIndex;
                    int oldTopicIndex = topicIndex;
                    // When moveToNextUnmarked leaves both indices unchanged, there was nowhere to
                    // go, so the teacher is told this is the last question.
                    moveToNextUnmarked();
                    if (oldStudentIndex == studentIndex && oldTopicIndex == topicIndex) {
                        showToast("已经是最后一题了哦");
                    }
                }
            }
        });
        originalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("1008");
                // Type 3 homework opens a separate original-question screen. Other types open the
                // web page with the current question's ids in the query string.
                if (hwType != 3) {
                    //跳转原题
                    if (currentQuestion != null) {
                        HomeworkJsWebActivity.startWithToken(CorrectActivity.this, H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/topic-original?" +
                                "currentTopicIndex=1" +
                                "&topicId=" + currentQuestion.source_uestion_id +
                                "&hwType=" + hwType +
                                "&hwId=" + homeworkId +
                                "&classId=" + classId +
                                "&questionId=" + currentQuestion.q_id +
                                "&isDontNeedDistribution=1");
                    }
                } else {
                    LookOriginalTitleActivity.start(CorrectActivity.this, homeworkId);
                }
            }
        });
        wrongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("1012");
                // Result type 2 sets the score to 0. Like the other quick buttons, it moves on
                // only while ungraded questions remain.
                applyResultType(2);
                if (!checkAllCorrected()) {
                    moveToNextUnmarked();
                }
            }
        });
        halfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("1011");
                // Result type 4 gives half of the question's full score.
                applyResultType(4);
                if (!checkAllCorrected()) {
                    moveToNextUnmarked();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("1010");
                // Result type 1 gives the question's full score.
                applyResultType(1);
                if (!checkAllCorrected()) {
                    moveToNextUnmarked();
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the "n/total" label in step when the teacher swipes between images.
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The title-bar back button goes through the same save-and-exit dialog as the system back
        // key.
        baseBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        $(R.id.tv_know_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide steps advance one, two, three; only the third persists the flag and
                // reveals the markup button.
                guideOne.setVisibility(View.GONE);
                guideThree.setVisibility(View.GONE);
                guideTwo.setVisibility(View.VISIBLE);

            }
        });
        $(R.id.tv_know_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideOne.setVisibility(View.GONE);
                guideTwo.setVisibility(View.GONE);
                guideThree.setVisibility(View.VISIBLE);
            }
        });
        $(R.id.tv_know_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideOne.setVisibility(View.GONE);
                guideTwo.setVisibility(View.GONE);
                guideThree.setVisibility(View.GONE);
                markView.setVisibility(View.VISIBLE);
                // Storing false under the per-user key stops initView from showing the guide again
                // for this user.
                SharedPreferencesHelper.putBoolean(CorrectActivity.this, UserManager.INSTANCE.getUserId() + "_" + "first_correct", false);
            }
        });
    }

    private void showPage(int position) {
        // Also called when an image is chosen in the preview dialog. When called from the pager's
        // own page change, the pager is already on that page.
        picIndexText.setText(((position + 1) + "/" + pageFragments.size()));
        pager.setCurrentItem(position);
    }

    private void applyResultType(int resultType) {
        // Nothing is graded until showAnswers has loaded a question entity.
        if (currentQuestion == null) {
            return;
        }
        // A student without questions has a null or empty list, so there is nothing to score.
        List<CorrectProgressQuestionModel> questions = progressStudents.get(studentIndex).mQuestionModels;
        if (CommonUtils.isEmpty(questions)) {
            showToast("该学生没有提交，不需要打分");
            return;
        }
        currentQuestion.result_type = resultType;
        CorrectProgressQuestionModel question = questions.get(topicIndex);
        question.mResultType = resultType;
        question.isCorrect = true;
        currentQuestion.is_corrected = true;
        // Example with a full score of 5: type 1 stores 5, type 2 stores 0, and type 4 passes 2.5
        // through CommonUtils.getNumber with one decimal place. The same value is written to the
        // entity and to the list model so both show it.
        switch (resultType) {
            case 1:
                currentQuestion.stu_score = question.mStuScore = currentQuestion.score;
                break;
            case 2:
                currentQuestion.stu_score = 0;
                question.mStuScore = 0;
                break;
            case 4:
                currentQuestion.stu_score = question.mStuScore = CommonUtils.getNumber(currentQuestion.score / 2.0F, 1);
                break;
        }
        // Writes the entity at once, so the grade survives in the database before saveTopics
        // submits it.
        DBUtil.getDaoSession().getCorrectQuestionEntityDao().update(currentQuestion);
        questionAdapter.notifyDataSetChanged();
        updateScoreButtons(currentQuestion.result_type);
        markCurrentCorrected();
        showScore();
        checkAllCorrected();
    }

    private void updateScoreButtons(int resultType) {
        // Highlights the button for result types 1, 2 or 4. A typed score (type 3) and any other
        // value leave all three buttons unhighlighted.
        switch (resultType) {
            case 1:
                rightButton.setImageResource(R.mipmap.teac_ic_correct_right_pressed);
                halfButton.setImageResource(R.mipmap.teac_ic_correct_half_normal);
                wrongButton.setImageResource(R.mipmap.teac_ic_correct_wrong_normal);
                break;
            case 2:
                rightButton.setImageResource(R.mipmap.teac_ic_correct_right_normal);
                halfButton.setImageResource(R.mipmap.teac_ic_correct_half_normal);
                wrongButton.setImageResource(R.mipmap.teac_ic_correct_wrong_pressed);
                break;
            case 4:
                rightButton.setImageResource(R.mipmap.teac_ic_correct_right_normal);
                halfButton.setImageResource(R.mipmap.teac_ic_correct_half_pressed);
                wrongButton.setImageResource(R.mipmap.teac_ic_correct_wrong_normal);
                break;
            default:
                rightButton.setImageResource(R.mipmap.teac_ic_correct_right_normal);
                halfButton.setImageResource(R.mipmap.teac_ic_correct_half_normal);
                wrongButton.setImageResource(R.mipmap.teac_ic_correct_wrong_normal);
                break;
        }
    }

    @Override
    public void showQuestions(List<CorrectProgressQuestionModel> questions) {
        // Order matters: questions are attached to students before checkModels is built from them,
        // and the progress text is refreshed before the first student is selected.
        attachQuestions(questions);
        buildCheckModels();

        checkAllCorrected();
        if (studentIndex == -1) {
            selectFirstUnmarked();
        } else {
            selectStudent(studentIndex);
        }
    }

    private void buildCheckModels() {
        // Example: student 0 with two questions and student 1 with none gives entries (0,0), (0,1)
        // and (1,-1). The -1 entry keeps isCorrected false, so the next-ungraded search can stop
        // on that student.
        if (CommonUtils.isEmpty(progressStudents)) {
            return;
        }
        for (int i = 0; i < progressStudents.size(); i++) {
            CorrectProgressStudentModel student = progressStudents.get(i);
            if (!CommonUtils.isEmpty(student.mQuestionModels)) {
                for (int j = 0; j < student.mQuestionModels.size(); j++) {
                    CorrectProgressQuestionModel question = student.mQuestionModels.get(j);
                    CorrectModel model = new CorrectModel();
                    model.mTopicIndex = j;
                    model.mStudentIndex = i;
                    model.isCorrected = question.isCorrect;
                    checkModels.add(model);
                }
            } else {
                CorrectModel model = new CorrectModel();
                model.mTopicIndex = -1;
                model.mStudentIndex = i;
                checkModels.add(model);
            }
        }
    }

    private void attachQuestions(List<CorrectProgressQuestionModel> questions) {
        // Groups the flat question list by student id, keeping the server's order within each
        // student. A student with no questions gets null.
        Map<String, List<CorrectProgressQuestionModel>> m = new HashMap<>();
        for (CorrectProgressQuestionModel question : questions) {
            List<CorrectProgressQuestionModel> list = m.get(question.mStuId);
            if (list == null) {
                list = new ArrayList<>();
                m.put(question.mStuId, list);
            }
            list.add(question);
        }
        for (CorrectProgressStudentModel student : progressStudents) {
            student.mQuestionModels = m.get(student.mStuId);
        }
    }

    @Override
    public void showError(String msg) {
    }

    final void expandProgressList() {
        // The panel is made visible first and slides down from one panel height above its place to
        // 0.
        progressPanel.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressPanel,
                "translationY", -progressPanel.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressExpanded = true;
            }
        });
        animator.setDuration(150);
        animator.start();
    }

    final void collapseProgressList() {
        // Slides the panel up by its height and hides it only when the animation ends, so it stays
        // visible while moving.
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressPanel,
                "translationY", 0, -progressPanel.getHeight());
        animator.setDuration(150);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressPanel.setVisibility(View.GONE);
                progressExpanded = false;
            }
        });
        animator.start();
    }

    final CorrectProgressQuestionModel moveToNextUnmarked() {
        boolean found = false;
        CorrectProgressQuestionModel finded = null;
        int oldStudentIndex = studentIndex;
        int modelIndex = findCurrentModelIndex();
        // Scans forward from the current entry, skipping it, for the first ungraded pair, then
        // wraps to the start. When the current pair has no entry, modelIndex is -1 and the forward
        // scan covers the whole list. Example: entries (0,0) graded, (0,1) ungraded, (1,0)
        // ungraded with the current pair (1,0); nothing follows it, so the wrap finds (0,1).
        for (int i = modelIndex; i < checkModels.size(); i++) {
            if (modelIndex == i) {
                continue;
            }
            CorrectModel model = checkModels.get(i);
            if (!model.isCorrected) {
                topicIndex = model.mTopicIndex;
                studentIndex = model.mStudentIndex;
                found = true;
                break;
            }
        }
        if (!found) {
            for (int i = 0; i < modelIndex; i++) {
                CorrectModel model = checkModels.get(i);
                if (!model.isCorrected) {
                    topicIndex = model.mTopicIndex;
                    studentIndex = model.mStudentIndex;
                    found = true;
                    break;
                }
            }
        }
        // Reached only when every entry is graded. The selection then steps from the current
        // position instead of searching.
        if (!found) {
            if (studentIndex < 0) {
                studentIndex = 0;
                List<CorrectProgressQuestionModel> questions = progressStudents.get(studentIndex).mQuestionModels;
                if (!CommonUtils.isEmpty(questions)) {
                    topicIndex = 0;
                    refreshCurrentQuestion();
                    saveTopicsIfStudentChanged(oldStudentIndex);
                    finded = questions.get(studentIndex);
                } else {
                    refreshCurrentQuestion();
                    saveTopicsIfStudentChanged(oldStudentIndex);
                }

            } else {
                List<CorrectProgressQuestionModel> questions = progressStudents.get(studentIndex).mQuestionModels;
                if (!CommonUtils.isEmpty(questions)) {
                    if (questions.get(topicIndex).isCorrect) {
                        if (topicIndex == questions.size() - 1) {
                            studentIndex++;
                            if (studentIndex == progressStudents.size()) {
                                studentIndex = 0;
                            }
                            List<CorrectProgressQuestionModel> questions1 = progressStudents.get(studentIndex).mQuestionModels;
                            if (!CommonUtils.isEmpty(questions1)) {
                                topicIndex = 0;
                                finded = questions1.get(topicIndex);
                            } else {
                                topicIndex = -1;
                            }
                        } else {
                            topicIndex++;
                            finded = questions.get(topicIndex);
                        }
                    } else {
                        finded = questions.get(topicIndex);
                    }
                } else {
                    studentIndex++;
                    List<CorrectProgressQuestionModel> questions1 = progressStudents.get(studentIndex).mQuestionModels;
                    if (!CommonUtils.isEmpty(questions1)) {
                        topicIndex = 0;
                        finded = questions1.get(topicIndex);
                    } else {
                        topicIndex = -1;
                    }
                }
            }
        } else {
            // Refreshes the new selection, and saves the previous student's grades when the move
            // crossed to another student.
            refreshCurrentQuestion();
            saveTopicsIfStudentChanged(oldStudentIndex);
            finded = progressStudents.get(studentIndex).mQuestionModels.get(topicIndex);
        }
        return finded;
    }

    private void saveTopicsIfStudentChanged(int oldStudentIndex) {
        // Saves only on a student change, so moving between questions of one student does not
        // resubmit.
        if (oldStudentIndex != studentIndex) {
            saveTopics();
        }
    }

    private void selectFirstUnmarked() {
        // Picks the first ungraded pair in checkModels order; when all are graded, it falls back
        // to the first entry.
        if (!CommonUtils.isEmpty(checkModels)) {
            boolean found = false;
            for (CorrectModel model : checkModels) {
                if (model.isCorrected) {
                    continue;
                }
                topicIndex = model.mTopicIndex;
                studentIndex = model.mStudentIndex;
                found = true;
                break;
            }
            if (!found) {
                CorrectModel model = checkModels.get(0);
                topicIndex = model.mTopicIndex;
                studentIndex = model.mStudentIndex;
            }
        }
        refreshCurrentQuestion();
    }

    private int findCurrentModelIndex() {
        // Returns the position of the selected (student, question) pair in checkModels, or -1 when
        // no entry matches.
        for (int i = 0; i < checkModels.size(); i++) {
            CorrectModel model = checkModels.get(i);
            if (model.mTopicIndex == topicIndex && studentIndex == model.mStudentIndex) {
                return i;
            }
        }
        return -1;
    }

    private void refreshCurrentQuestion() {
        // Playback stops before the selection changes, so a comment from the previous question
        // does not keep playing.
        stopPlayback();
        clearCurrentFlags();
        CorrectProgressStudentModel student = progressStudents.get(studentIndex);
        student.isCurr = true;
        List<CorrectProgressQuestionModel> questions = student.mQuestionModels;
        if (!CommonUtils.isEmpty(questions)) {
            // A topic index of -1 is clamped to 0 whenever the student has questions, so the
            // highlight and the answer load always use a valid index.
            topicIndex = topicIndex < 0 ? 0 : topicIndex;
            questions.get(topicIndex).isCurr = true;
            questionAdapter.clear();
            questionAdapter.addAll(questions);
            questionAdapter.notifyDataSetChanged();
        }
        studentAdapter.notifyDataSetChanged();
        // Asks for the question's answers; the view is rebuilt when they arrive in showAnswers.
        loadQuestionAnswers();
    }

    private void setCurrentTopic(int position) {
        topicIndex = position;
        refreshCurrentQuestion();
    }

    private void selectStudent(int position) {
        // Saves before the index changes, so grades are submitted before the new student is shown.
        saveTopics();
        studentIndex = position;
        selectFirstUnmarkedInStudent();
        refreshCurrentQuestion();
    }

    private void selectFirstUnmarkedInStudent() {
        // Selects the student's first ungraded question, question 0 when all are graded, or -1
        // when the student has none.
        List<CorrectProgressQuestionModel> qs = progressStudents.get(studentIndex).mQuestionModels;
        if (!CommonUtils.isEmpty(qs)) {
            topicIndex = 0;
            for (int i = 0, size = qs.size(); i < size; i++) {
                if (!qs.get(i).isCorrect) {
                    topicIndex = i;
                    return;
                }
            }
        } else {
            topicIndex = -1;
        }
    }

    private void clearCurrentFlags() {
        // Clears every current-item flag so that only the pair marked in refreshCurrentQuestion is
        // highlighted in the lists.
        if (!CommonUtils.isEmpty(progressStudents)) {
            for (CorrectProgressStudentModel outerItem : progressStudents) {
                outerItem.isCurr = false;
                List<CorrectProgressQuestionModel> list = outerItem.mQuestionModels;
                if (!CommonUtils.isEmpty(list)) {
                    for (CorrectProgressQuestionModel innerItem : list) {
                        innerItem.isCurr = false;
                    }
                }
            }
        }
    }

    private void loadQuestionAnswers() {
        CorrectProgressStudentModel student = progressStudents.get(studentIndex);
        List<CorrectProgressQuestionModel> list = student.mQuestionModels;
        if (!CommonUtils.isEmpty(list)) {
            // Nothing is requested for a student without questions, so the previous question's
            // view stays on screen.
            questionPresenter.loadCheckTopList(homeworkId, student.mStuHwId, list.get(topicIndex));
        }
    }

    private void updateQuestionView() {
        CorrectProgressQuestionModel pro = progressStudents.get(studentIndex).mQuestionModels.get(topicIndex);

        // The title joins the type's sort number in Chinese numerals, the type name, the question
        // number and the full score.
        questionTitleText.setText(StringUtils.num2Chinese(pro.mTypeSort) + "、" + " " + pro.mTypeName + "   第" + currentQuestion.index + "题  ( 共" + currentQuestion.score + "分 )");
        setTitle(progressStudents.get(studentIndex).mName + "的练习");
        // The score field is cleared so a typed value does not carry over to the next question.
        scoreInput.setText(null);
        if (pro.isCorrect) {
            showScore();
        } else {
            scoreText.setVisibility(View.INVISIBLE);
        }
        updateScoreButtons(currentQuestion.result_type);
        // Every display after the first flips the flippers back with showProgressSlide.
        if (!firstShow) {
            showProgressSlide();
        }
        firstShow = false;
        // The mark icons are refreshed before the image pages are rebuilt.
        refreshMarkIcons();
        showPages();
    }

    private void showScore() {

        // For example, a score of 2.5 becomes "2.5分". Both spans stop one character before the
        // end, so only the number is coloured and enlarged.
        String scoreString = CommonUtils.getNumber(currentQuestion.stu_score, 1) + "分";
        SpannableStringBuilderCompact spn = new SpannableStringBuilderCompact(scoreString);
        spn.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF673E")), 0, scoreString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spn.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_48), false), 0, scoreString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setText(spn);
    }

    private void showPages() {//更新图片显示
        // A new fragment list and a new adapter are built for each question, so pages from the
        // previous question are not reused.
        pageFragments = new ArrayList<>();
        pager.setPagingEnabled(true);
        mergeAnswers();

        if (answers != null && !answers.isEmpty()) {
            for (Integer sortOrder : answers.keySet()) {
                pageFragments.add(DoCorrectFragment.newInstance(currentQuestion.source_uestion_id, answers.get(sortOrder), false, homeworkId, hwType + ""));
            }
        }
        if (CommonUtils.isEmpty(pageFragments)) {
            noDataView.setVisibility(View.VISIBLE);
            picIndexText.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            pager.setAdapter(new CorrectPageAdapter(getSupportFragmentManager(), pageFragments));
            picIndexText.setVisibility(View.VISIBLE);
            picIndexText.setText("1/" + pageFragments.size());
        }
    }

    // 类型6的图片优先，类型3的图片只补充缺少的序号
    private TreeMap<Integer, CorrectAnswerRes> mergeAnswers() {
        // Example: type 6 with keys {1, 2} and type 3 with keys {2, 3} give {1: type 6, 2: type 6,
        // 3: type 3}. The result is also stored in answers for the pager and preview.
        TreeMap<Integer, CorrectAnswerRes> photos = new TreeMap<>();
        TreeMap<Integer, CorrectAnswerRes> annotated = answerMap.get(3);
        TreeMap<Integer, CorrectAnswerRes> cropped = answerMap.get(6);
        if (cropped != null && !cropped.isEmpty()) {
            for (Map.Entry<Integer, CorrectAnswerRes> item : cropped.entrySet()) {
                photos.put(item.getKey(), item.getValue());
            }
            if (annotated != null && !annotated.isEmpty()) {
                for (Map.Entry<Integer, CorrectAnswerRes> item : annotated.entrySet()) {
                    if (!photos.containsKey(item.getKey())) {
                        photos.put(item.getKey(), item.getValue());
                    }
                }
            }
        } else if (annotated != null && !annotated.isEmpty()) {
            for (Map.Entry<Integer, CorrectAnswerRes> item : annotated.entrySet()) {
                photos.put(item.getKey(), item.getValue());
            }
        }
        answers = photos;
        return photos;
    }

    @Override
    public void showAnswers(List<CorrectAnswerRes> answers) {
        // Order matters: answers are cached and the entity is loaded before updateQuestionView
        // reads both.
        cacheAnswers(answers);
        loadQuestionEntity();
        updateQuestionView();
    }

    @Override
    public void showAnswersError(String msg) {
    }

    private void cacheAnswers(List<CorrectAnswerRes> answers) {
        // Cleared first so resources of the previous question do not mix into this one.
        answerMap.clear();
        for (CorrectAnswerRes item : answers) {
            putAnswer(item, item.resource_type);
        }
    }

    private void putAnswer(CorrectAnswerRes answer, int flag) {
        TreeMap<Integer, CorrectAnswerRes> m = answerMap.get(flag);
        if (m == null) {
            m = new TreeMap<>();
        }
        // The parsed sort order is the key, so a later resource with the same type and sort order
        // replaces the earlier one.
        m.put(StringUtils.parseInt(answer.sort_order), answer);
        answerMap.put(flag, m);
    }

    private void loadQuestionEntity() {
        CorrectProgressStudentModel progressStudent = progressStudents.get(studentIndex);
        CorrectProgressQuestionModel progressQuestion = progressStudent.mQuestionModels.get(topicIndex);
        // Picks the entity by question id and student id; unique() returns null when no row
        // matches.
        currentQuestion = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder().where(
                CorrectQuestionEntityDao.Properties.Q_id.eq(progressQuestion.mQId),
                CorrectQuestionEntityDao.Properties.Stu_id.eq(progressStudent.mStuId)
        ).unique();
    }

    @Override
    public void onOkClick() {
        List<CorrectProgressQuestionModel> questions = progressStudents.get(studentIndex).mQuestionModels;
        if (CommonUtils.isEmpty(questions)) {
            showToast("该学生没有提交，不需要打分");
            return;
        }
        logEvent("1013");
        CorrectProgressQuestionModel question = questions.get(topicIndex);
        String score = scoreInput.getText().toString();
        if (StringUtils.isEmpty(score)) {
            return;
        }
        // The field is cleared before validation, so a rejected value has to be typed again.
        // Example: with a full score of 10, "12" is rejected and "7.5" is stored as 7.5.
        scoreInput.setText("");
        float inputScore = StringUtils.parseFloat(score);
        if (currentQuestion.score < inputScore) {
            showToast("题目分数不能大于总分");
            return;
        }
        keyboardUtil.hideKeyboard();
        markCurrentCorrected();
        currentQuestion.stu_score = inputScore;
        question.mStuScore = inputScore;
        question.isCorrect = true;
        currentQuestion.is_corrected = true;
        // Result type 3 marks a typed score, so updateScoreButtons leaves all three quick buttons
        // unhighlighted.
        currentQuestion.result_type = 3;
        question.mResultType = currentQuestion.result_type;
        questionAdapter.notifyDataSetChanged();
        // As with the quick buttons, the entity is written at once and the progress text refreshed
        // by checkAllCorrected.
        DBUtil.getDaoSession().getCorrectQuestionEntityDao().update(currentQuestion);
        updateScoreButtons(3);
        showScore();
        checkAllCorrected();
    }

    final void logEvent(String id) {
        try {
            // The event id is "1004" followed by the given id; for example, "1010" becomes
            // "10041010". Any exception, including one from a missing currentQuestion, is caught
            // so logging never stops a grading action.
            LoggerStatic.doLog(
                    new MessageBuilder()
                            .setModuleId("1004")
                            .setEventId("1004" + id)
                            .addInfo("topicId", currentQuestion.source_uestion_id)
                            .addInfo("hwtype", hwType + "")
                            .addInfo("hm_id", homeworkId)
                            .build()
            );
        } catch (Exception e) {

        }
    }

    private void markCurrentCorrected() {
        // Marks the checkModels entry for the current (student, question) pair as graded, which
        // moveToNextUnmarked then skips.
        for (CorrectModel model : checkModels) {
            if (model.mTopicIndex == topicIndex) {
                if (studentIndex == model.mStudentIndex) {
                    model.isCorrected = true;
                }
            }
        }
    }

    final boolean checkAllCorrected() {
        // Refreshes the progress text first, then checks every question. Students without
        // questions are skipped, so they never block completion.
        countProgress();
        for (CorrectProgressStudentModel student : progressStudents) {
            List<CorrectProgressQuestionModel> questions = student.mQuestionModels;
            if (CommonUtils.isEmpty(questions)) {
                continue;
            }
            for (CorrectProgressQuestionModel question : questions) {
                if (!question.isCorrect) {
                    return false;
                }
            }
        }
        nextText.setText("完成批改");
        return true;
    }

    private List<CorrectProgressStudentModel> countProgress() {
        // Example: two students with questions (3 and 2), 4 of them graded, give "4/5" with the 4
        // drawn larger. The returned list holds only students with questions, for saveTopics.
        List<CorrectProgressStudentModel> students = new ArrayList<>();
        int correctCount = 0, totalCount = 0;
        for (CorrectProgressStudentModel student : progressStudents) {
            if (!CommonUtils.isEmpty(student.mQuestionModels)) {
                for (CorrectProgressQuestionModel question : student.mQuestionModels) {
                    if (question.isCorrect) {
                        correctCount++;
                    }
                    totalCount++;
                }
                students.add(student);
            }
        }
        SpannableStringBuilderCompact span = new SpannableStringBuilderCompact();
        span.append(correctCount + "", new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_35)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append("/" + totalCount);
        progressText.setText(span);
        return students;
    }

    final void saveTopics() {
        List<CorrectProgressStudentModel> students = countProgress();
        if (!CommonUtils.isEmpty(students)) {
            for (CorrectProgressStudentModel student : students) {
                // Loads every question entity of the student's homework from the database and
                // submits the whole list only if at least one is graded, so untouched students are
                // not sent.
                List<CorrectQuestionEntity> list = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder().where(
                        CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(student.mStuHwId)
                ).list();
                boolean needUpdate = false;
                for (CorrectQuestionEntity item : list) {
                    if (item.is_corrected) {
                        needUpdate = true;
                        break;
                    }
                }
                if (needUpdate) {
                    checkHomePresenter.saveTopic(this, list, homeworkId, student.mStuHwId, UserManager.INSTANCE.getUserId());
                }
            }
        }
    }


    @Override
    public void onGetListByStuError(ApiException e) {
    }


    @Override
    public void onCheckTopListSuccess(List<CorrectAnswerRes> correctAnswerRes) {

    }

    private void showImagePreview(Context context) {
        ArrayList<String> list = new ArrayList<>();
        Collection<CorrectAnswerRes> correctAnswerResCollection = answers.values();
        String path = null;
        // Picks a path for each image: an edited local copy first, then the remote path, then any
        // local path. The list follows the key order of answers, so preview positions match pager
        // positions.
        for (CorrectAnswerRes correctAnswerRes : correctAnswerResCollection) {
            if (correctAnswerRes.is_modify && !StringUtils.isEmpty(correctAnswerRes.local_path)) {
                path = correctAnswerRes.local_path;
            } else if (!StringUtils.isEmpty(correctAnswerRes.resource_path)) {
                path = correctAnswerRes.resource_path;
            } else if (!StringUtils.isEmpty(correctAnswerRes.local_path)) {
                path = correctAnswerRes.local_path;
            }
            list.add(path);
        }

        ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(context, pager.getCurrentItem(), list);
        fragment.setItemSelectedListener(new ImagePreviewFragment.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Choosing an image in the preview moves the pager to the same page.
                showPage(position);
            }
        });
        DialogFragmentHelper.showFragmentDialog(fragment, getSupportFragmentManager(), "preview");
    }
    @Override
    public void onBackPressed() {
        // Back is ignored while recording. Otherwise it opens the exit dialog; super is not
        // called, so the screen closes only through that dialog.
        if (!recorderManager.isRecording()) {
            showExitDialog();
        }
    }

    final void showExitDialog() {
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("退出批改？", "练习未批改完成，确定保存批改并退出吗？", "取消", "确定");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                // Confirming submits every student with graded questions before closing.
                saveTopics();
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "ensure");
    }

    @Override
    public void onShow() {//键盘弹出
        // On phones, the more button is hidden while the keyboard is up and the score field is
        // widened by the button's width plus its margins. For example, margins of 8 and 8 with a
        // width of 40 add 56 px; onHide subtracts the same amount.
        if (!OSUtils.isTabletCached()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreView.getLayoutParams();
            int margin = layoutParams.leftMargin + layoutParams.rightMargin + moreView.getMeasuredWidth();
            ViewGroup.LayoutParams LP = scoreInput.getLayoutParams();
            LP.width += margin;
            scoreInput.setLayoutParams(LP);
            moreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHide() {//收起键盘
        if (!OSUtils.isTabletCached()) {
            moreView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreView.getLayoutParams();
            int margin = layoutParams.leftMargin + layoutParams.rightMargin + moreView.getMeasuredWidth();
            ViewGroup.LayoutParams LP = scoreInput.getLayoutParams();
            LP.width -= margin;
            scoreInput.setLayoutParams(LP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so the check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers image-tap events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
