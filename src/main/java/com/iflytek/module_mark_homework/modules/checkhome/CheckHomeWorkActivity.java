/*
 * Drives a screen where the user works through a list of students and each student's questions,
 * either scoring them (correction type 1) or accepting or rejecting them (correction type 2),
 * annotating answer pictures and attaching voice notes. initView asks for every student's question
 * list at once, and onStudentHomeworkDetailListSuccess stores the result in mStuQuestionMap and
 * selects the first question. A presenter request then fetches that question's resources, and
 * onCheckTopListSuccess groups them into resGroup by resource type and draws the question through
 * initTopicInfo, which builds one pager page per answer picture. Most methods read the shared
 * selection in mCurrStudentEntity, mCurrQuestionEntity, currTopicIndex and currentPicPosition.
 * Leaving a question or student first saves the shown page, queues uploads of local resources and,
 * for students, submits the question list, so these steps must run before the selection fields are
 * reassigned.
 */
package com.iflytek.module_mark_homework.modules.checkhome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntityDao;
import com.iflytek.icola.lib_base.db.entity.CorrectStudentEntity;
import com.iflytek.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.CorrectEvent;
import com.iflytek.icola.lib_base.net.upload.iview.ICorrectHomeworkView;
import com.iflytek.icola.lib_base.net.upload.presenter.CorrectHomeworkPresenter;
import com.iflytek.icola.lib_base.net.upload.tag.CorrectTag;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CustomViewPager;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.module_mark_homework.modules.checkhome.adapter.CorrectPageAdapter;
import com.iflytek.module_mark_homework.modules.checkhome.adapter.MarkStudentAdapter;
import com.iflytek.module_mark_homework.modules.checkhome.adapter.MarkTopicAdapter;
import com.iflytek.module_mark_homework.modules.checkhome.event.SetRedoEvent;
import com.iflytek.module_mark_homework.modules.checkhome.iview.ICheckHomeView;
import com.iflytek.module_mark_homework.modules.checkhome.iview.ISetStuHomeworkRedoView;
import com.iflytek.module_mark_homework.modules.checkhome.iview.IStudentHomeworkDetailListView;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.SetStuHomeworkRedoResponse;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.StudentHomeworkDetailListResponse;
import com.iflytek.module_mark_homework.modules.checkhome.presenter.SetStuHomeworkRedoPresenter;
import com.iflytek.module_mark_homework.modules.checkhome.presenter.StudentHomeworkDetailListPresenter;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.module_mark_homework.modules.correct.presenter.CheckHomePresenter;
import com.iflytek.module_mark_homework.modules.correct.vo.request.GetListByStuRequest;
import com.iflytek.newclass.app_teacher_core.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for its own buttons, the student and topic adapters, the scoring, revision
 * and picture fragments, and four presenters, so most state changes arrive here as callbacks
 * rather than from a single control loop.
 */
public class CheckHomeWorkActivity extends BaseMvpActivity
        implements View.OnClickListener, ICorrectHomeworkView,
        DoCorrectFragment.Callback, ICorrectInterface, IRecordStatusListener, RevisalFragment.PassCallback,
        UnMarkCheckDialogFragment.OnClickListener, MarkStudentAdapter.OnStudentClickListener, MarkTopicAdapter.OnTopicClickListener, ICheckHomeView, ISetStuHomeworkRedoView, IStudentHomeworkDetailListView {

    /**
     * Intent extra keys written by start and read back in initData; when an extra is missing,
     * initData falls back to correction type 1, homework type 0 and click position 0.
     */
    public static final String CLICK_POSITION = "click_pos";
    public static final String TOKEN = "token";
    public static final String HW_ID = "hw_id";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_HW_TYPE = "EXTRA_HW_TYPE";
    public static final String STUDENT_INFOS = "student_infos";
    public static final String EXTRA_CORR_TYPE = "EXTRA_CORR_TYPE";

    private TextView mMarkTvName;
    private TextView mMarkTvTitle;
    View mMarkTvSave;
    private TextView mMarkTvNextTopic;
    private TextView mMarkTvAboveTopic;
    private ImageView mMarkIvShrink;//收缩
    /**
     * Side panel holding the student list; showStuList and hideStuList slide it in and out, and
     * mMarkTvProcess is shown only while the panel is collapsed.
     */
    LinearLayout mMarkLlExpand;//展开
    private RecyclerView mMarkListStudent;
    RecyclerView mMarkListTopic;
    TextView mMarkTvProcess;
    private ImageView mMarkIvPicAbove;
    private ImageView mMarkIvPicNext;
    private TextView mMarkTvGrade;
    private ImageView mMarkIvRotate;
    private LinearLayout mVoiceLlShowIng;
    /**
     * One DoCorrectFragment per answer picture of the current question, in ascending sort-order
     * key order; setupViewPager rebuilds it for each question, and its index matches vp_correct's
     * current item and currentPicPosition.
     */
    List<DoCorrectFragment> mFragments;
    /**
     * Swiping is switched off in initView, so pages change only through the previous and next
     * picture buttons, which keeps currentPicPosition in step with the pager.
     */
    CustomViewPager vp_correct;
    /**
     * Created lazily the first time a type 1 question is drawn and reused afterwards through
     * initTopicInfo; mRevisalFragment plays the same part for type 2.
     */
    private CorrectFragment mCorrectFragment;
    private RevisalFragment mRevisalFragment;
    private UnMarkCheckDialogFragment mUnMarkCheckDialogFragment;
    private MarkStudentAdapter mMarkStudentAdapter;
    MarkTopicAdapter mMarkTopicAdapter;
    private String mToken;
    private String mHomeworkId;
    String mUserId;
    private int mHwType;
    /**
     * Selects the branch taken in initTopicInfo, extractAnswerRes, ifCorrectedOrAdpoted and
     * onSaveBitmap: 1 follows is_corrected and scores, 2 follows is_adopt; other values fall
     * through those branches.
     */
    private int corrType;
    /**
     * Throttled stream of save-button clicks set up in initEvent and disposed in onDestroy.
     */
    private Disposable mSubscribe;
    /**
     * Index of the answer page on show; it is reset to 0 whenever a question or student is chosen.
     */
    private int currentPicPosition;
    /**
     * Students passed in through the intent; their order decides where canDone searches next, and
     * onSetStuHomeworkRedoSuccess removes entries from it.
     */
    private ArrayList<CorrectStudentModel> mMStudentInfos;
    private CorrectQuestionEntity mCurrQuestionEntity;
    private CorrectStudentEntity mCurrStudentEntity;
    /**
     * Result of the latest extractAnswerRes call, keyed by parsed sort order; its size bounds the
     * next picture button.
     */
    private TreeMap<Integer, CorrectAnswerRes> mCurrAnsMap;

    /**
     * Resources of the current question grouped as resource type to sort order to resource; group
     * rebuilds it per question, and the audio and bitmap callbacks edit it in place.
     */
    private Map<Integer, TreeMap<Integer, CorrectAnswerRes>> resGroup = new TreeMap<>();

    private CorrectHomeworkPresenter mCorrectHomeworkPresenter;
    /**
     * Raw resource list of the current question as last loaded; onAudioRecordered scans it for an
     * existing type 4 entry.
     */
    private List<CorrectAnswerRes> mCorrectAnswerRes = new ArrayList<>();
    /**
     * Maps a stu_id to that student's ordered questions; positions in these lists are the topic
     * indices used by the topic adapter, the buttons and currTopicIndex.
     */
    private Map<String, List<CorrectQuestionEntity>> mStuQuestionMap = new HashMap<>();
    private CheckHomePresenter mPresenter;

    /**
     * Comma-joined ids of all students, built in initData with a trailing comma that initView
     * strips before sending.
     */
    private StringBuilder hwIds;
    private StringBuilder stuIds;


    /**
     * Position of the current question in the current student's list; onTopicClick compares
     * against it and onPass writes through it.
     */
    private int currTopicIndex = 0;
    private SetStuHomeworkRedoPresenter mSetStuHomeworkRedoPresenter;
    private StudentHomeworkDetailListPresenter mStudentHomeworkDetailListPresenter;
    private View iv_no_data;


    /**
     * clickPosition must be a valid index into mMStudentInfos, because initData reads that entry
     * directly to pick the first student shown.
     */
    public static void start(Context mContext, ArrayList<CorrectStudentModel> mMStudentInfos, String token, String hw_id, int clickPosition, int hw_type, String userId,
                             @GetListByStuRequest.GetListByStuType int correction_type) {
        Intent intent = new Intent(mContext, CheckHomeWorkActivity.class);
        intent.putExtra(TOKEN, token);
        intent.putExtra(HW_ID, hw_id);
        intent.putExtra(CLICK_POSITION, clickPosition);
        intent.putExtra(EXTRA_HW_TYPE, hw_type);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putParcelableArrayListExtra(STUDENT_INFOS, mMStudentInfos);
        intent.putExtra(EXTRA_CORR_TYPE, correction_type);
        mContext.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.mark_activity_check_homework;
    }

    @Override
    public void initData() {
        // The window is given a translucent pixel format before any view is bound.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Intent intent = getIntent();
        corrType = intent.getIntExtra(EXTRA_CORR_TYPE, 1);
        mHwType = intent.getIntExtra(EXTRA_HW_TYPE, 0);
        mToken = intent.getStringExtra(TOKEN);
        mHomeworkId = intent.getStringExtra(HW_ID);
        mUserId = intent.getStringExtra(EXTRA_USER_ID);
        int clickPosition = intent.getIntExtra(CLICK_POSITION, 0);
        mMStudentInfos = intent.getParcelableArrayListExtra(STUDENT_INFOS);
        // With the default click position 0 the first student is opened; the list must be
        // non-empty or this lookup fails.
        mCurrStudentEntity = mMStudentInfos.get(clickPosition).mStudentEntity;
        mCurrStudentEntity.isCurr = true;
        // The adapter starts on an empty list and is then filled with the intent's student models
        // through setDatas.
        List<CorrectStudentModel> list = new ArrayList<>();
        mMarkStudentAdapter = new MarkStudentAdapter(list);
        mMarkStudentAdapter.setDatas(mMStudentInfos);
        mPresenter = new CheckHomePresenter(this);
        mStudentHomeworkDetailListPresenter = new StudentHomeworkDetailListPresenter(this);
        mSetStuHomeworkRedoPresenter = new SetStuHomeworkRedoPresenter(this);
        hwIds = new StringBuilder();
        stuIds = new StringBuilder();
        // Each student adds its stu_hw_id and stu_id plus a comma; for two students the builders
        // read "h1,h2," and "s1,s2,".
        for (CorrectStudentModel correctStudentModel : mMStudentInfos) {
            hwIds.append(correctStudentModel.mStudentEntity.stu_hw_id).append(",");
            stuIds.append(correctStudentModel.mStudentEntity.stu_id).append(",");
        }
    }

    /**
     * Returns the question at the given position in the current student's list, so mStuQuestionMap
     * must already hold a list for mCurrStudentEntity and the position must be in range.
     */
    private CorrectQuestionEntity locationQuestion(int positionInStuList) {
        List<CorrectQuestionEntity> correctQuestionEntities = mStuQuestionMap.get(mCurrStudentEntity.getStu_id());
        return correctQuestionEntities.get(positionInStuList);
    }

    @Override
    public void initView() {
        iv_no_data = $(R.id.iv_no_data);
        mVoiceLlShowIng = $(R.id.voice_ll_show_ing);
        mMarkTvName = $(R.id.tv_mark_name);
        mMarkTvTitle = $(R.id.mark_tv_title);
        mMarkTvSave = $(R.id.mark_tv_save);
        mMarkTvNextTopic = $(R.id.mark_tv_next_topic);
        mMarkTvAboveTopic = $(R.id.mark_tv_above_topic);
        mMarkIvShrink = $(R.id.mark_iv_shrink);
        mMarkLlExpand = $(R.id.mark_ll_expand);
        mMarkTvProcess = $(R.id.mark_tv_process);
        vp_correct = $(R.id.vp_correct);
        // Paging is disabled so the user cannot drift away from currentPicPosition by swiping.
        vp_correct.setPagingEnabled(false);
        mMarkIvRotate = $(R.id.mark_iv_rotate);
        mMarkTvGrade = $(R.id.mark_tv_grade);
        mMarkIvPicNext = $(R.id.mark_iv_pic_next);
        mMarkIvPicAbove = $(R.id.mark_iv_pic_above);
        mMarkListStudent = $(R.id.mark_list_student);
        mMarkListTopic = $(R.id.mark_list_topic);
        mMarkListStudent.setLayoutManager(new LinearLayoutManager(this));
        mMarkListTopic.setLayoutManager(new LinearLayoutManager(this));
        // Only the student list gets its adapter here; the topic list is attached once the
        // question lists arrive.
        mMarkListStudent.setAdapter(mMarkStudentAdapter);
        mMarkTvName.setText(mCurrStudentEntity.stu_name + "的练习");
        // One request covers all students; lastIndexOf(",") cuts the trailing comma, turning
        // "h1,h2," into "h1,h2". The answer comes back in onStudentHomeworkDetailListSuccess.
        mStudentHomeworkDetailListPresenter.getStudentHomeworkDetailList(
                mToken, mHomeworkId,hwIds.substring(0,hwIds.lastIndexOf(",")) ,
                stuIds.substring(0,stuIds.lastIndexOf(",")) , mHwType, corrType
        );
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.mark_iv_back).setOnClickListener(this);
        mMarkTvAboveTopic.setOnClickListener(this);
        mMarkTvNextTopic.setOnClickListener(this);
        mMarkIvPicNext.setOnClickListener(this);
        mMarkIvPicAbove.setOnClickListener(this);
        mMarkIvShrink.setOnClickListener(this);
        // The click listener is installed when the stream is subscribed and pushes each click into
        // the emitter; throttleFirst lets the first click through and drops the rest for two
        // seconds, so taps at 0 s, 0.5 s and 2.1 s save at 0 s and 2.1 s only.
        mSubscribe = Flowable.create(new FlowableOnSubscribe<View>() {
            @Override
            public void subscribe(final FlowableEmitter<View> e) throws Exception {
                mMarkTvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        e.onNext(v);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View v) throws Exception {
                        MyLogUtil.d("CheckHomeWorkActivity", "2s一次点击事件");
                        saveCurr();
                    }
                });

        mMarkStudentAdapter.setOnStudentClickListener(this);
        // The progress label has its own listener rather than the shared onClick, and tapping it
        // opens the student panel.
        mMarkTvProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStuList();
            }
        });
        // The dialog fragment is built once and reused; cancelling it only hides it.
        if (mUnMarkCheckDialogFragment == null) {
            mUnMarkCheckDialogFragment = UnMarkCheckDialogFragment.newInstance();
            mUnMarkCheckDialogFragment.setOnClickListener(this);
        }
        // Rotation is forwarded to the page on show and does nothing while the pager has no pages.
        mMarkIvRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isEmpty(mFragments))
                    mFragments.get(vp_correct.getCurrentItem()).rotate();
            }
        });
    }

    /**
     * Compares by reference, so only the exact entity held in mMStudentInfos matches; returns -1
     * when the current student is not in the list.
     */
    private int getCurrStuIndex() {
        for (int i = 0; i < mMStudentInfos.size(); i++) {
            if (mMStudentInfos.get(i).mStudentEntity == mCurrStudentEntity) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the next item still needing work and returns a map with that single student and
     * question, or null when nothing is left. The first pass runs from the current student to the
     * end: for the current student it starts at the current question's index, and in this pass any
     * question sharing the current q_id is skipped for every student. The second pass wraps to the
     * first student and skips only the current question object itself. Example: student A has q1,
     * q2, q3 with q2 current and q3 done, and B has q1 pending, so the result is B with B's q1.
     */
    private Map<CorrectStudentEntity, CorrectQuestionEntity> canDone() {
        HashMap<CorrectStudentEntity, CorrectQuestionEntity> result = new HashMap<>();
        int currStuIndex = getCurrStuIndex();
        int size = mMStudentInfos.size();
        for (int i = currStuIndex; i < size; i++) {
            // 当前学生的时候要从当前选择的题目的下一题开始
            CorrectStudentEntity correctStudentEntity = mMStudentInfos.get(i).mStudentEntity;
            List<CorrectQuestionEntity> correctQuestionEntities = mStuQuestionMap.get(correctStudentEntity.getStu_id());
            if (correctStudentEntity == mCurrStudentEntity) {
                int indexOfCurrQuestion = findIndexOfCurrQuestion(mCurrQuestionEntity);
                for (int j = indexOfCurrQuestion; j < correctQuestionEntities.size(); j++) {
                    CorrectQuestionEntity correctQuestionEntity = correctQuestionEntities.get(j);
                    if (!correctQuestionEntity.q_id.equals(mCurrQuestionEntity.q_id)) {
                        if (ifCorrectedOrAdpoted(result, correctStudentEntity, correctQuestionEntity)) {
                            return result;
                        }
                    }
                }
            } else {
                for (int i1 = 0; i1 < correctQuestionEntities.size(); i1++) {
                    CorrectQuestionEntity correctQuestionEntity = correctQuestionEntities.get(i1);
                    if (!correctQuestionEntity.q_id.equals(mCurrQuestionEntity.q_id)) {
                        if (ifCorrectedOrAdpoted(result, correctStudentEntity, correctQuestionEntity)) {
                            return result;
                        }
                    }
                }
            }
        }
        // Wrap-around pass over every student from the start, which picks up items before the
        // current position and same-q_id questions of other students that the first pass skipped.
        for (int i = 0; i < size; i++) {
            CorrectStudentEntity correctStudentEntity = mMStudentInfos.get(i).mStudentEntity;
            List<CorrectQuestionEntity> correctQuestionEntities = mStuQuestionMap.get(correctStudentEntity.getStu_id());
            for (CorrectQuestionEntity correctQuestionEntity : correctQuestionEntities) {
                if (correctQuestionEntity == mCurrQuestionEntity) {
                    // 如果是当前已经选择的就跳过
                    continue;
                }
                if (ifCorrectedOrAdpoted(result, correctStudentEntity, correctQuestionEntity)) {
                    return result;
                }
            }
        }
        // Null means nothing is pending anywhere; canSetDone turns this into the "完成" label.
        return null;
    }

    /**
     * A question counts as pending when it is not corrected (type 1) or when is_adopt is 0 (type
     * 2); on a match it puts the pair into result and returns true so the caller stops, so result
     * never holds more than one entry.
     */
    private boolean ifCorrectedOrAdpoted(Map<CorrectStudentEntity, CorrectQuestionEntity> result, CorrectStudentEntity correctStudentEntity, CorrectQuestionEntity correctQuestionEntity) {
        if (corrType == 1) {
            if (!correctQuestionEntity.is_corrected) {
                result.put(correctStudentEntity, correctQuestionEntity);
                return true;
            }
        } else if (corrType == 2) {
            if (correctQuestionEntity.is_adopt == 0) {
                result.put(correctStudentEntity, correctQuestionEntity);
                return true;
            }
        }
        return false;
    }

    private void changeStudent(CorrectStudentEntity correctStudentEntity, int index) {
        changeStudent(correctStudentEntity, index, true);
    }

    /**
     * With needSave the old question's page is saved, its resources uploaded, its student's topic
     * flags cleared and the question list submitted, all before mCurrStudentEntity changes,
     * because each step reads the current selection. The new student's question at index is then
     * selected and its resources are requested; drawing happens later in onCheckTopListSuccess.
     */
    private void changeStudent(CorrectStudentEntity correctStudentEntity, int index, boolean needSave) {
        if (needSave) {
            saveCurrQuestionRes();
            uploadCurrStuQueRes();
            resetTopicStatus();
            saveTopic();
        }
        currentPicPosition = 0;
        setCurrStudentEntity(correctStudentEntity);
        mMarkTvName.setText(mCurrStudentEntity.stu_name + "的练习");
        // Reads the new student's question list, so that list must be present in mStuQuestionMap.
        resetQuestionEntity(index);
        getQuestionDetail();
    }

    /**
     * 保存当前学生的所有题目
     */
    final void saveCurr() {
        if (mCurrQuestionEntity == null) {
            return;
        }
        // The shown page is asked to save first, then local resources of this question are queued
        // for upload, then the question list is submitted if anything is done.
        saveCurrQuestionRes(false);
        uploadCurrStuQueRes();

        saveTopic();
    }

    /**
     * Reads from the database every resource for the current question's stu_id and q_id, queues
     * each one that still needs uploading, and then asks UploadHelper to retry pending uploads for
     * this stu_hw_id.
     */
    private void uploadCurrStuQueRes() {
        // 获取到当前题目所有的当前学生的批注 还有未上传的
        List<CorrectAnswerRes> aList = DBUtil.getDaoSession().getCorrectAnswerResDao()
                .queryBuilder()
                .where(
                        CorrectAnswerResDao.Properties.Stu_id.eq(mCurrQuestionEntity.getStu_id()),
                        CorrectAnswerResDao.Properties.Q_id.eq(mCurrQuestionEntity.q_id))
                .list();
        if (!CommonUtils.isEmpty(aList)) {
            for (CorrectAnswerRes correctAnswerRes : aList) {
                upload(correctAnswerRes);
            }
        }
        UploadHelper.reUpload(this, mCurrQuestionEntity.stu_hw_id, mUserId);
    }

    /**
     * Skips null resources, ones already uploaded and ones without a local path. The stu_hw_id and
     * q_id come from the current student and question, so this must run while they still point at
     * the resource's owner.
     */
    private void upload(CorrectAnswerRes correctAnswerRes) {
        if (correctAnswerRes != null && !correctAnswerRes.is_upload && !StringUtils.isEmpty(correctAnswerRes.local_path)) {
            UploadHelper.startUpload(
                    this, correctAnswerRes.local_path, mToken, correctAnswerRes.resource_type,
                    StringUtils.parseInt(correctAnswerRes.sort_order), "123", mUserId,
                    mCurrStudentEntity.stu_hw_id, 2, mCurrQuestionEntity.q_id,
                    0, mCurrStudentEntity.stu_hw_id);
        }
    }

    /**
     * Asks the page currently on show to save; with no pages nothing happens.
     */
    private void saveCurrQuestionRes(boolean showToast) {
        if (!CommonUtils.isEmpty(mFragments)) {
            mFragments.get(vp_correct.getCurrentItem()).save();
        }
    }

    private void saveCurrQuestionRes() {
        saveCurrQuestionRes(true);
    }

    /**
     * Requests the current question's resources; the reply is handled in onCheckTopListSuccess.
     */
    private void getQuestionDetail() {
        mPresenter.checkTopListForStu(mToken, mHomeworkId, mCurrStudentEntity.stu_hw_id, mCurrQuestionEntity, corrType);
    }

    /**
     * Replaces mCurrQuestionEntity with the database row for this question id and the current
     * entity's stu_id and stu_hw_id, which is why score and pass changes are also written to the
     * matching list entry.
     */
    private void getQuestionDetailFromDB(String question_id) {
        mCurrQuestionEntity = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder()
                .where(CorrectQuestionEntityDao.Properties.Q_id.eq(question_id),
                        CorrectQuestionEntityDao.Properties.Stu_id.eq(mCurrQuestionEntity.stu_id),
                        CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(mCurrQuestionEntity.stu_hw_id)).build().unique();
    }

    /**
     * Draws the current question: title and score, the type-specific panel, the grade label, the
     * answer pages and the navigation buttons, in that order.
     */
    private void initTopicInfo() {
        mMarkIvPicNext.setVisibility(View.INVISIBLE);
        mMarkIvPicAbove.setVisibility(View.INVISIBLE);
        // The position is 1-based in the title, so index 2 shows as 第3题.
        mMarkTvTitle.setText(" 第" + (findIndexOfCurrQuestion(mCurrQuestionEntity) + 1) + "题  ( 共" + mCurrQuestionEntity.getScore() + "分 )");


        if (corrType == 1) {
            // For type 1 the voice resource is the type 4 entry stored under sort order 1000, and
            // it may be null when none has been recorded.
            TreeMap<Integer, CorrectAnswerRes> treeMap = resGroup.get(4);
            CorrectAnswerRes correctAnswerRes = null;
            if (treeMap != null) {
                correctAnswerRes = treeMap.get(1000);
            }
            // The scoring fragment is added once with commitNowAllowingStateLoss so it exists
            // immediately; later questions only refresh it.
            if (mCorrectFragment == null) {
                mCorrectFragment = CorrectFragment.newInstance(correctAnswerRes, mCurrQuestionEntity);
                mCorrectFragment.setICorrectInterface(this);
                mCorrectFragment.setIRecordStatusListener(this);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_score_correct, mCorrectFragment).commitNowAllowingStateLoss();
            } else {
                mCorrectFragment.initTopicInfo(correctAnswerRes, mCurrQuestionEntity);
            }
            // The grade label is shown only for questions already marked corrected.
            if (mCurrQuestionEntity.is_corrected) {
                mMarkTvGrade.setVisibility(View.VISIBLE);
                mMarkTvGrade.setText(CommonUtils.getNumber(mCurrQuestionEntity.getStuScore(), 1) + "分");
            } else {
                mMarkTvGrade.setVisibility(View.GONE);
            }
        } else if (corrType == 2) {
            // The revision fragment is likewise added once and then fed the current is_adopt value
            // on each question.
            if (mRevisalFragment == null) {
                mRevisalFragment = RevisalFragment.newInstance(mCurrQuestionEntity.is_adopt);
                mRevisalFragment.setPassCallback(this);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_score_correct, mRevisalFragment).commitNowAllowingStateLoss();
            } else {
                mRevisalFragment.updateData(mCurrQuestionEntity.is_adopt);
            }
        }
        currentPicPosition = 0;
        extractAnswerRes();
        // A next-picture arrow appears only when there are at least two pages; the previous arrow
        // stays hidden because the position was just reset to 0.
        if (mCurrAnsMap != null && !mCurrAnsMap.isEmpty()) {
            if (mCurrAnsMap.size() > 1) {
                mMarkIvPicNext.setVisibility(View.VISIBLE);
            }
            vp_correct.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.GONE);
            setupViewPager();
        } else {
            mMarkIvPicNext.setVisibility(View.GONE);
            vp_correct.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        }
        mMarkIvPicAbove.setVisibility(currentPicPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        int index = findIndexOfCurrQuestion(mCurrQuestionEntity);
        // The next-topic button stays enabled everywhere; previous is disabled only at the current
        // student's first question.
        mMarkTvAboveTopic.setEnabled(true);
        mMarkTvNextTopic.setEnabled(true);
        if (index == 0) {
            mMarkTvAboveTopic.setEnabled(false);
        }

    }

    /**
     * Builds a fresh page list and adapter for the current question; extractAnswerRes runs again
     * here so mCurrAnsMap matches the pages created.
     */
    private void setupViewPager() {
        mFragments = new ArrayList<>();
        TreeMap<Integer, CorrectAnswerRes> currCorrAnsMap = extractAnswerRes();
        if (currCorrAnsMap != null && !currCorrAnsMap.isEmpty()) {
            for (Integer key : currCorrAnsMap.keySet()) {
                mFragments.add(DoCorrectFragment.newInstance(mCurrQuestionEntity.source_uestion_id, currCorrAnsMap.get(key), mHomeworkId, mHwType + ""));
            }
        }
        vp_correct.setAdapter(new CorrectPageAdapter(getSupportFragmentManager(), mFragments));
    }

    private TreeMap<Integer, CorrectAnswerRes> extractAnswerRes() {
        TreeMap<Integer, CorrectAnswerRes> currCorrAnsMap = new TreeMap<>();
        // 优先取第一组资源，缺少的序号再用第二组补齐
        if (corrType == 1) {
            // Example for type 1: type 6 holds sort orders 1 and 2 and type 3 holds 1, 2 and 3, so
            // the result is type 6's entries for 1 and 2 plus type 3's entry for 3.
            TreeMap<Integer, CorrectAnswerRes> correctAnswerRes = resGroup.get(3);
            TreeMap<Integer, CorrectAnswerRes> stuAuswerRes = resGroup.get(6);
            if (stuAuswerRes != null && !stuAuswerRes.isEmpty()) {
                Set<Map.Entry<Integer, CorrectAnswerRes>> entries = stuAuswerRes.entrySet();
                for (Map.Entry<Integer, CorrectAnswerRes> entry : entries) {
                    currCorrAnsMap.put(entry.getKey(), entry.getValue());
                }
                if (correctAnswerRes != null && !correctAnswerRes.isEmpty()) {
                    entries = correctAnswerRes.entrySet();
                    for (Map.Entry<Integer, CorrectAnswerRes> entry : entries) {
                        if (!currCorrAnsMap.containsKey(entry.getKey())) {
                            currCorrAnsMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } else {
                if (correctAnswerRes != null && !correctAnswerRes.isEmpty()) {
                    Set<Map.Entry<Integer, CorrectAnswerRes>> entries = correctAnswerRes.entrySet();
                    for (Map.Entry<Integer, CorrectAnswerRes> entry : entries) {
                        currCorrAnsMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } else if (corrType == 2) {
            // Type 2 merges the same way, with type 8 taking precedence over type 7 for each sort
            // order.
            TreeMap<Integer, CorrectAnswerRes> updateRes = resGroup.get(8);
            TreeMap<Integer, CorrectAnswerRes> originalRes = resGroup.get(7);
            if (updateRes != null && !updateRes.isEmpty()) {
                Set<Map.Entry<Integer, CorrectAnswerRes>> entries = updateRes.entrySet();
                for (Map.Entry<Integer, CorrectAnswerRes> entry : entries) {
                    currCorrAnsMap.put(entry.getKey(), entry.getValue());
                }
                if (originalRes != null && !originalRes.isEmpty()) {
                    entries = originalRes.entrySet();
                    for (Map.Entry<Integer, CorrectAnswerRes> entry : entries) {
                        if (!currCorrAnsMap.containsKey(entry.getKey())) {
                            currCorrAnsMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } else {
                if (originalRes != null && !originalRes.isEmpty()) {
                    Set<Map.Entry<Integer, CorrectAnswerRes>> entries = originalRes.entrySet();
                    for (Map.Entry<Integer, CorrectAnswerRes> entry : entries) {
                        currCorrAnsMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        // The merged map is also kept in mCurrAnsMap, which onClick uses to decide when to hide
        // the next-picture arrow.
        mCurrAnsMap = currCorrAnsMap;
        return currCorrAnsMap;
    }

    final void showStuList() {
        mMarkLlExpand.setVisibility(View.VISIBLE);
        mMarkTvProcess.setVisibility(View.GONE);
        // The panel is made visible first and then slides in from its own width to the left to 0
        // over 320 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMarkLlExpand, "translationX", -mMarkLlExpand.getWidth(), 0);
        animator.setDuration(320);
        animator.start();
    }

    private void hideStuList() {

        // The panel stays visible during the slide out; it is hidden and the progress label faded
        // back in only when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMarkLlExpand, "translationX", 0, -mMarkLlExpand.getWidth());
        animator.setDuration(320);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mMarkLlExpand.setVisibility(View.GONE);
                mMarkTvProcess.setVisibility(View.VISIBLE);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mMarkTvProcess, "alpha", 0, 1);
                animator1.setDuration(200);
                animator1.start();
            }
        });
        animator.start();
    }

    /**
     * Back, shrink and progress buttons work at any time; the picture and topic buttons need a
     * selected question and otherwise show a toast.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mark_iv_back) {
            finish();
        } else if (id == R.id.mark_iv_shrink) {
            hideStuList();
        } else if (id == R.id.mark_tv_process) {
            showStuList();
        } else if (mCurrQuestionEntity == null) {
            ToastHelper.showToast(this, "当前没有正在批改的题目");
        } else if (id == R.id.mark_iv_pic_above) {
            // The shown page is saved before moving so its edits are handled before another page
            // takes its place.
            saveCurrQuestionRes(false);
            currentPicPosition--;
            mMarkIvPicNext.setVisibility(View.VISIBLE);
            mMarkIvPicAbove.setVisibility(currentPicPosition == 0 ? View.INVISIBLE : View.VISIBLE);
            extractAnswerRes();
            vp_correct.setCurrentItem(currentPicPosition);
        } else if (id == R.id.mark_iv_pic_next) {
            saveCurrQuestionRes(false);
            currentPicPosition++;
            mMarkIvPicAbove.setVisibility(View.VISIBLE);
            extractAnswerRes();
            // With three pages, moving from 1 to 2 reaches size - 1 and hides the next arrow.
            if (currentPicPosition == mCurrAnsMap.size() - 1) {
                mMarkIvPicNext.setVisibility(View.INVISIBLE);
            }
            vp_correct.setCurrentItem(currentPicPosition);
        } else if (id == R.id.mark_tv_above_topic) {
            setTopicDataForPosition(1, 0);
        } else if (id == R.id.mark_tv_next_topic) {
            //完成操作
            if (mMarkTvNextTopic.getText().toString().equals("完成")) {
                saveAndFinish();
            } else {
                setTopicDataForPosition(2, 0);
            }
        }
    }

    private void saveAndFinish() {
        saveCurr();
        finish();
    }

    /**
     * Loads every question row for the current stu_hw_id and submits them through the presenter
     * only if at least one is done: corrected for type 1, is_adopt not 0 for any other type. With
     * nothing done, nothing is sent.
     */
    private void saveTopic() {
        List<CorrectQuestionEntity> correctQuestionEntities = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder()
                .where(CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(mCurrQuestionEntity.stu_hw_id))
                .list();
        boolean anyComplied = false;
        if (corrType == 1) {
            for (CorrectQuestionEntity correctQuestionEntity : correctQuestionEntities) {
                if (correctQuestionEntity.is_corrected) {
                    anyComplied = true;
                    break;
                }
            }
        } else {
            for (CorrectQuestionEntity correctQuestionEntity : correctQuestionEntities) {
                if (correctQuestionEntity.is_adopt != 0) {
                    anyComplied = true;
                    break;
                }
            }
        }
        if (anyComplied) {
            mPresenter.saveTopic(this, correctQuestionEntities, mHomeworkId, mCurrStudentEntity.stu_hw_id, mUserId);
        }
    }

    @Override
    public void onGetListByStuError(ApiException e) {

    }

    /**
     * Rebuilds the current student's question list from the database: type 1 takes every row for
     * this stu_hw_id and stu_id, type 2 only rows whose q_id is already in the list, ordered by
     * Index. It then reloads the current question, groups the returned resources and draws the
     * question at its found position; if the question is not found, nothing is drawn.
     */
    @Override
    public void onCheckTopListSuccess(List<CorrectAnswerRes> list) {
        List<CorrectQuestionEntity> correctQuestionEntities = new ArrayList<>();
        if (corrType == 1) {
            correctQuestionEntities = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder()
                    .where(CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(mCurrStudentEntity.stu_hw_id),
                            CorrectQuestionEntityDao.Properties.Stu_id.eq(mCurrStudentEntity.stu_id)).list();
        } else if (corrType == 2) {
            List<CorrectQuestionEntity> correctQuestionEntitiesInMap = mStuQuestionMap.get(mCurrStudentEntity.stu_id);
            if (!CommonUtils.isEmpty(correctQuestionEntitiesInMap)) {
                List<String> q_ids = new ArrayList<>();
                for (CorrectQuestionEntity correctQuestionEntity : correctQuestionEntitiesInMap) {
                    q_ids.add(correctQuestionEntity.q_id);
                }
                correctQuestionEntities = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder()
                        .where(CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(mCurrStudentEntity.stu_hw_id), CorrectQuestionEntityDao.Properties.Stu_id.eq(mCurrStudentEntity.stu_id), CorrectQuestionEntityDao.Properties.Q_id.in(q_ids)).orderAsc(CorrectQuestionEntityDao.Properties.Index).list();
            }
        }
        // For type 2 with no list in memory the stored value is the empty list created above.
        mStuQuestionMap.put(mCurrStudentEntity.stu_id, correctQuestionEntities);
        getQuestionDetailFromDB(mCurrQuestionEntity.q_id);
        mCorrectAnswerRes = list;
        group(list);
        int index = findIndexOfCurrQuestion(mCurrQuestionEntity);
        if (index != -1) {
            setTopicDataForPosition(0, index);
        }
    }

    /**
     * Matches by q_id against the current student's list, whatever student the given entity
     * belongs to; returns -1 when the list is missing, empty or has no match. For q_ids x, y, z
     * and an entity with y the result is 1.
     */
    private int findIndexOfCurrQuestion(CorrectQuestionEntity correctQuestionEntity) {
        List<CorrectQuestionEntity> correctQuestionEntities = mStuQuestionMap.get(mCurrStudentEntity.getStu_id());
        if (CommonUtils.isEmpty(correctQuestionEntities)) {
            return -1;
        }
        for (CorrectQuestionEntity questionEntity : correctQuestionEntities) {
            if (correctQuestionEntity.q_id.equals(questionEntity.q_id)) {
                return correctQuestionEntities.indexOf(questionEntity);
            }
        }
        return -1;
    }

    /**
     * Clears the previous question's groups before filing each resource by its type.
     */
    private void group(List<CorrectAnswerRes> list) {
        resGroup.clear();
        for (CorrectAnswerRes correctAnswerRes : list) {
            extractRes(correctAnswerRes, correctAnswerRes.resource_type);
        }
    }

    /**
     * The sort order string is parsed into the key, so a later resource with the same type and
     * sort order replaces the earlier one; a type 6 resource with sort order "2" lands in
     * resGroup[6][2].
     */
    private void extractRes(CorrectAnswerRes correctAnswerRes, int resourceType) {
        TreeMap<Integer, CorrectAnswerRes> correctAnswerResMap = resGroup.get(resourceType);
        if (correctAnswerResMap == null) {
            correctAnswerResMap = new TreeMap<>();
        }
        correctAnswerResMap.put(StringUtils.parseInt(correctAnswerRes.sort_order) , correctAnswerRes);
        resGroup.put(resourceType, correctAnswerResMap);
    }

    @Override
    public void onUnMarkClickCancel() {
        DialogFragmentHelper.hideFragmentDialog(mUnMarkCheckDialogFragment);
    }

    @Override
    public void onUnMarkClickConfirm() {
    }

    /**
     * Does nothing until the topic adapter exists. Mode 0 selects topicIndex of the current
     * student and redraws, mode 1 moves to the previous question of the same student, and mode 2
     * jumps to the next pending item found by canDone.
     */
    private void setTopicDataForPosition(int topicSelected, int topicIndex) {
        if (mMarkTopicAdapter != null) {
            List<CorrectQuestionEntity> list = mStuQuestionMap.get(mCurrStudentEntity.getStu_id());
            int studentIndex = mMStudentInfos.indexOf(mCurrStudentEntity);
            int i = findIndexOfCurrQuestion(mCurrQuestionEntity);
            if (topicSelected == 1 && studentIndex == 0 && i == 0) {
                ToastHelper.showToast(this, "已经在第一题了");
                return;
            }
            switch (topicSelected) {
                case 0:
                    // The adapter is given the current student's list first so the highlighted
                    // entry matches the new selection.
                    mMarkTopicAdapter.setDatas(list);
                    resetQuestionEntity(topicIndex);
                    currTopicIndex = findIndexOfCurrQuestion(mCurrQuestionEntity);
                    initTopicInfo();
                    // Rechecks whether anything is left so the next button can switch to "完成".
                    correctCanDone();
                    break;
                case 1:
                    // Moving back stays within the current student; at its first question only a
                    // toast is shown.
                    if (i == 0) {
                        ToastHelper.showToast(this, "已经在第一题了");
                        return;
                    }
                    changeTopic(list.get(i - 1));
                    break;
                case 2:
                    // canDone yields at most one entry, so element 0 of keys and values is the
                    // chosen pair; a null result leaves the screen as it is.
                    Map<CorrectStudentEntity, CorrectQuestionEntity> correctStudentEntityCorrectQuestionEntityMap = canDone();
                    if (correctStudentEntityCorrectQuestionEntityMap != null) {
                        Set<CorrectStudentEntity> correctStudentEntities = correctStudentEntityCorrectQuestionEntityMap.keySet();
                        Collection<CorrectQuestionEntity> correctQuestionEntities = correctStudentEntityCorrectQuestionEntityMap.values();
                        CorrectStudentEntity[] correctStudentEntity = correctStudentEntities.toArray(new CorrectStudentEntity[0]);
                        CorrectQuestionEntity[] correctQuestionEntity = correctQuestionEntities.toArray(new CorrectQuestionEntity[0]);
                        CorrectStudentEntity correctStudentEntity1 = correctStudentEntity[0];
                        CorrectQuestionEntity correctQuestionEntity1 = correctQuestionEntity[0];
                        List<CorrectQuestionEntity> correctQuestionEntitiesInMap = mStuQuestionMap.get(correctStudentEntity1.getStu_id());
                        int index = correctQuestionEntitiesInMap.indexOf(correctQuestionEntity1);
                        // Within the same student only the topic changes, and picking the already
                        // current question does nothing; another student is opened at the found
                        // question's index.
                        if (correctStudentEntity1 == mCurrStudentEntity) {
                            if (correctQuestionEntity1 != mCurrQuestionEntity) {
                                changeTopic(correctQuestionEntity1);
                            }
                        } else {
                            changeStudent(correctStudentEntity1, index);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCorrectSuccess(String uploadId, CorrectTag correctTag) {
        UploadHelper.setCorrectHomeworkSuccess(correctTag);
    }

    @Subscribe
    public void subscribeEvent(CorrectEvent event) {
        if (event.submit_status == 4) {
            ToastHelper.showToast(this, "批改保存失败");
        } else if (event.submit_status == 1) {
            ToastHelper.showToast(this, "批改保存成功");
        }
    }

    @Override
    public void onCorrectFail(String uploadId, CorrectTag correctTag) {
        UploadHelper.setCorrectHomeworkFail(correctTag.stu_homework_id, correctTag.user_id);
    }

    @Override
    public void onStudentHomeworkDetailListStart() {

    }

    @Override
    public void onStudentHomeworkDetailListSuccess(StudentHomeworkDetailListResponse response) {
        mStuQuestionMap = Mapper.saveResponse(response, mCurrStudentEntity.stu_hw_id);
        List<CorrectQuestionEntity> correctQuestionEntities = mStuQuestionMap.get(mCurrStudentEntity.stu_id);
        if (!CommonUtils.isEmpty(correctQuestionEntities)) {
            mMarkTopicAdapter = new MarkTopicAdapter(correctQuestionEntities);
            mMarkTopicAdapter.setOnTopicClickListener(this);
            resetQuestionEntity(0);
            mMarkListTopic.post(new Runnable() {
                @Override
                public void run() {
                    mMarkListTopic.setAdapter(mMarkTopicAdapter);
                }
            });
            getQuestionDetail();
        }
    }

    /**
     * Moves the isCurr highlight from the old student to the new one and refreshes the list.
     */
    private void setCurrStudentEntity(CorrectStudentEntity correctStudentEntity) {
        if (mCurrStudentEntity != null) {
            mCurrStudentEntity.isCurr = false;
        }
        mCurrStudentEntity = correctStudentEntity;
        mCurrStudentEntity.isCurr = true;
        mMarkStudentAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the isCurr highlight to the question at index in the current student's list, so
     * mCurrStudentEntity must already be the intended student.
     */
    private void resetQuestionEntity(int index) {
        if (mCurrQuestionEntity != null) {
            mCurrQuestionEntity.isCurr = false;
        }
        mCurrQuestionEntity = locationQuestion(index);
        if (mCurrQuestionEntity != null) {
            mCurrQuestionEntity.isCurr = true;
        }
        mMarkTopicAdapter.notifyDataSetChanged();
    }

    /**
     * Does not assign mCurrQuestionEntity; it only updates currTopicIndex and the highlight, and
     * changeTopic loads the entity afterwards.
     */
    private void setCurrQuestionEntity(CorrectQuestionEntity correctQuestionEntity) {
        currTopicIndex = findIndexOfCurrQuestion(correctQuestionEntity);
        resetTopicStatus();
        correctQuestionEntity.isCurr = true;
        mMarkTopicAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStudentHomeworkDetailListError() {

    }

    @Override
    public void onStudentClick(int position) {
        CorrectStudentModel correctStudentModel = mMStudentInfos.get(position);
        CorrectStudentEntity mStudentEntity = correctStudentModel.mStudentEntity;
        if (mCurrStudentEntity != mStudentEntity && mCurrQuestionEntity != null && mMarkTopicAdapter != null
                && !CommonUtils.isEmpty(mStuQuestionMap.get(mStudentEntity.getStu_id()))) {
            changeStudent(mStudentEntity, 0);
        }
    }

    @Override
    public void onTopicClick(int position) {
        List<CorrectQuestionEntity> correctQuestionEntityList = mStuQuestionMap.get(mCurrStudentEntity.getStu_id());
        CorrectQuestionEntity correctQuestionEntity = correctQuestionEntityList.get(position);
        if (currTopicIndex != position) {
            changeTopic(correctQuestionEntity);
        }
    }

    /**
     * Clears the isCurr flag on every question of the current student.
     */
    private void resetTopicStatus() {
        List<CorrectQuestionEntity> list = mStuQuestionMap.get(mCurrStudentEntity.getStu_id());
        if (!CommonUtils.isEmpty(list)) {
            for (CorrectQuestionEntity correctQuestionEntity : list) {
                correctQuestionEntity.isCurr = false;
            }
        }
    }

    /**
     * Saves and uploads the old question before reselecting, because both steps read
     * mCurrQuestionEntity. The new question's resources come straight from the database here,
     * while changeStudent asks the presenter instead.
     */
    private void changeTopic(CorrectQuestionEntity correctQuestionEntity) {
        saveCurrQuestionRes();
        uploadCurrStuQueRes();
        setCurrQuestionEntity(correctQuestionEntity);
        getQuestionDetailFromDB(correctQuestionEntity.q_id);
        mCorrectAnswerRes = DBUtil.getDaoSession().getCorrectAnswerResDao().
                queryBuilder().where(CorrectAnswerResDao.Properties.Stu_id.eq(correctQuestionEntity.getStu_id()),
                CorrectAnswerResDao.Properties.Q_id.eq(correctQuestionEntity.q_id)).list();
        group(mCorrectAnswerRes);
        initTopicInfo();
    }

    @Override
    public void onAudioRecordered(String localPath, long recordTime) {
        CorrectAnswerRes correctAnswerRes = new CorrectAnswerRes();
        for (CorrectAnswerRes c : mCorrectAnswerRes) {
            if (c.resource_type != 4) {
                continue;
            }
            correctAnswerRes = c;
        }
        TreeMap<Integer, CorrectAnswerRes> heldRes = resGroup.get(4);
        if (heldRes != null && heldRes.get(1000) != null) {
            correctAnswerRes = heldRes.get(1000);
        }
        correctAnswerRes.stu_hw_id = mCurrQuestionEntity.stu_hw_id;
        correctAnswerRes.sort_order = String.valueOf(1000);
        correctAnswerRes.q_id = mCurrQuestionEntity.q_id;
        correctAnswerRes.stu_id = mCurrStudentEntity.stu_id;
        correctAnswerRes.resource_type = 4;
        correctAnswerRes.local_path = localPath;
        // Milliseconds are cut down to whole seconds, so 65400 ms is stored as 65.
        correctAnswerRes.time = Long.valueOf(recordTime / 1000).intValue();
        TreeMap<Integer, CorrectAnswerRes> correctAnswerResTreeMap = resGroup.get(4);
        // Without an existing type 4 group the record is inserted; otherwise the stored record is
        // updated.
        if (correctAnswerResTreeMap == null || correctAnswerResTreeMap.isEmpty()) {
            correctAnswerResTreeMap = new TreeMap<>();
            correctAnswerResTreeMap.put(1000, correctAnswerRes);
            resGroup.put(correctAnswerRes.resource_type, correctAnswerResTreeMap);
            DBUtil.getDaoSession().getCorrectAnswerResDao().insert(correctAnswerRes);
        } else {
            correctAnswerResTreeMap.put(1000, correctAnswerRes);
            resGroup.put(correctAnswerRes.resource_type, correctAnswerResTreeMap);
            DBUtil.getDaoSession().getCorrectAnswerResDao().update(correctAnswerRes);
        }
        UploadHelper.startUpload(this, localPath, mToken, 4,
                1000 , "123", mUserId, mHomeworkId, 2,
                mCurrQuestionEntity.q_id, Long.valueOf(recordTime / 1000).intValue(),
                mCurrStudentEntity.stu_hw_id);

    }

    @Override
    public void onAudioDelete(CorrectAnswerRes correctAnswerRes) {
        TreeMap<Integer, CorrectAnswerRes> correctAnswerResTreeMap = resGroup.get(4);
        if (correctAnswerResTreeMap != null && !correctAnswerResTreeMap.isEmpty()) {
            correctAnswerResTreeMap.remove(1000);
            DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder()
                    .where(CorrectAnswerResDao.Properties.Sort_order.eq(1000),
                            CorrectAnswerResDao.Properties.Stu_hw_id.eq(correctAnswerRes.stu_hw_id),
                            CorrectAnswerResDao.Properties.Q_id.eq(correctAnswerRes.q_id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                    .where(UploadEntityDao.Properties.SortOrder.eq(1000),
                            UploadEntityDao.Properties.Business_id.eq(correctAnswerRes.stu_hw_id),
                            UploadEntityDao.Properties.Question_id.eq(correctAnswerRes.q_id)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    @Override
    public void onSetScore(int result_type, double score) {
        if (score == -1) {
            mMarkTvGrade.setVisibility(View.INVISIBLE);
        } else {
            mMarkTvGrade.setVisibility(View.VISIBLE);
            // The double is concatenated as is, so a score of 5 shows as "5.0分".
            mMarkTvGrade.setText(score + "分");

            mCurrQuestionEntity.stu_score = (float) score;
            mCurrQuestionEntity.result_type = result_type;
            mCurrQuestionEntity.is_corrected = true;
            CorrectQuestionEntity memoryCurrQuestionEntity = findMemoryCurrQuestion();
            if (memoryCurrQuestionEntity != null) {
                memoryCurrQuestionEntity.stu_score = (float) score;
                memoryCurrQuestionEntity.result_type = result_type;
                memoryCurrQuestionEntity.is_corrected = true;
            }
            if (mMarkTopicAdapter != null) {
                mMarkTopicAdapter.notifyDataSetChanged();
            }
            if (result_type == 1 || result_type == 2 || result_type == 4) {
                setTopicDataForPosition(2, 0);
            }
        }
    }

    /**
     * Returns the entry in the current student's list with the current question's q_id, or null
     * when there is none.
     */
    private CorrectQuestionEntity findMemoryCurrQuestion() {
        List<CorrectQuestionEntity> correctQuestionEntities = mStuQuestionMap.get(mCurrStudentEntity.stu_id);
        if (!CommonUtils.isEmpty(correctQuestionEntities)) {
            for (CorrectQuestionEntity correctQuestionEntity : correctQuestionEntities) {
                if (correctQuestionEntity.q_id.equals(mCurrQuestionEntity.q_id)) {
                    return correctQuestionEntity;
                }
            }
        }
        return null;
    }

    @Override
    public void correctCanDone() {
        canSetDone();
    }

    @Override
    public void onSetHwRedo(CorrectQuestionEntity correctQuestionEntity) {
        mSetStuHomeworkRedoPresenter.getSetStuHomeworkRedo(mHomeworkId, mCurrStudentEntity.stu_id);
    }

    @Override
    public void onRecording() {
        mVoiceLlShowIng.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopRecord() {
        mVoiceLlShowIng.setVisibility(View.GONE);
    }

    @Override
    public void onSaveBitmap(CorrectAnswerRes correctAnswerRes) {
        if (corrType == 1) {
            TreeMap<Integer, CorrectAnswerRes> treeMap = resGroup.get(6);
            CorrectAnswerRes local = treeMap.get(StringUtils.parseInt(correctAnswerRes.sort_order));
            local.local_path = correctAnswerRes.local_path;
            local.is_modify = true;
            local.is_upload = false;
        } else if (corrType == 2) {
            TreeMap<Integer, CorrectAnswerRes> treeMap = resGroup.get(7);
            CorrectAnswerRes local = treeMap.get(StringUtils.parseInt(correctAnswerRes.sort_order));
            local.local_path = correctAnswerRes.local_path;
            local.is_modify = true;
            local.is_upload = false;
        }
    }

    @Override
    public void onPass(int pass) {

        mCurrQuestionEntity.is_adopt = pass;
        mCurrQuestionEntity.reviseStatus = 4;
        mCurrQuestionEntity.is_corrected = true;


        CorrectQuestionEntity correctQuestionEntity = mStuQuestionMap.get(mCurrStudentEntity.getStu_id()).get(currTopicIndex);
        correctQuestionEntity.is_adopt = pass;
        correctQuestionEntity.reviseStatus = 4;
        correctQuestionEntity.is_corrected = true;

        DBUtil.getDaoSession().getCorrectQuestionEntityDao().update(mCurrQuestionEntity);
        canSetDone();
    }

    /**
     * Only ever switches the next button to "完成" when nothing is pending; nothing in this class
     * changes it back.
     */
    private void canSetDone() {
        Map<CorrectStudentEntity, CorrectQuestionEntity> correctStudentEntityCorrectQuestionEntityMap = canDone();
        if (correctStudentEntityCorrectQuestionEntityMap == null) {
            mMarkTvNextTopic.setText("完成");
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onSetStuHomeworkRedoSuccess(SetStuHomeworkRedoResponse setStuHomeworkRedoResponse, String stuId) {
        ToastHelper.showToast(this, "打回重做成功设置");
        EventBus.getDefault().post(new SetRedoEvent());
        final CorrectStudentModel correctStudentModel = findRedoStu(stuId);
        if (correctStudentModel != null) {
            int index = mMStudentInfos.indexOf(correctStudentModel);
            mMStudentInfos.remove(correctStudentModel);
            mMarkStudentAdapter.notifyDataSetChanged();

            mStuQuestionMap.remove(mCurrStudentEntity.getStu_id());
            mMarkTopicAdapter.clear();

            if (CommonUtils.isEmpty(mMStudentInfos)) {
                finish();
            } else {
                // If the removed student was last, the previous one opens; otherwise the student
                // that moved into its slot does. Removing C from A, B, C opens B, and removing A
                // opens B as well.
                if (index == mMStudentInfos.size()) {
                    changeStudent(mMStudentInfos.get(index > 0 ? index - 1 : 0).mStudentEntity, 0, false);
                } else {
                    changeStudent(mMStudentInfos.get(index == -1 ? 0 : index).mStudentEntity, 0, false);
                }
            }
            Observable.create(new ObservableOnSubscribe<CorrectStudentEntity>() {
                @Override
                public void subscribe(ObservableEmitter<CorrectStudentEntity> e) throws Exception {
                    DBUtil.getDaoSession().getCorrectStudentEntityDao().delete(correctStudentModel.mStudentEntity);
                    DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Uid.eq(mUserId), CorrectEntityDao.Properties.Stu_homework_id.eq(correctStudentModel.mStudentEntity.stu_hw_id)).buildDelete().executeDeleteWithoutDetachingEntities();
                    DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder().where(CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(correctStudentModel.mStudentEntity.stu_hw_id), CorrectQuestionEntityDao.Properties.Stu_id.eq(correctStudentModel.mStudentEntity.stu_id)).buildDelete().executeDeleteWithoutDetachingEntities();
                    DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(CorrectAnswerResDao.Properties.Stu_hw_id.eq(correctStudentModel.mStudentEntity.stu_hw_id), CorrectAnswerResDao.Properties.Stu_id.eq(correctStudentModel.mStudentEntity.stu_id)).buildDelete().executeDeleteWithoutDetachingEntities();
                    DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(correctStudentModel.mStudentEntity.stu_hw_id)).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }).subscribeOn(Schedulers.newThread()).subscribe();
        }

    }

    /**
     * Returns the first student whose stu_id matches, or null when none does.
     */
    private CorrectStudentModel findRedoStu(String stuId) {
        for (CorrectStudentModel mMStudentInfo : mMStudentInfos) {
            if (mMStudentInfo.mStudentEntity.stu_id.equals(stuId)) {
                return mMStudentInfo;
            }
        }
        return null;
    }

    @Override
    public void onSetStuHomeworkRedoError(String message) {
        ToastHelper.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }
}
