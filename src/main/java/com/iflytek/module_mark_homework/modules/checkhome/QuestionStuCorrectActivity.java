/*
 * Drives a grading screen that shows one question of one student at a time, across a list of
 * topics that each hold a list of students. initData flattens the topic models into
 * mCorrectModels, one entry per topic and student with a corrected flag. The navigation methods
 * search that list to set mCurrTopicIndex and mCurrStuIndex, which most other methods then use
 * directly as list indexes. For each selection the presenter loads the answer resources; they are
 * grouped by type and sort order in resGroup, merged into mCurrAnsMap and shown one page per entry
 * in a pager, while a CorrectFragment handles scoring and audio. Before the selection changes, and
 * on save, the current page is saved, pending files are uploaded and graded questions are
 * submitted. A successful redo request removes the student from the models and deletes their local
 * rows.
 */
package com.iflytek.module_mark_homework.modules.checkhome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.TouchDelegate;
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
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.CorrectEvent;
import com.iflytek.icola.lib_base.net.upload.presenter.CorrectHomeworkPresenter;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CustomViewPager;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.module_mark_homework.modules.checkhome.adapter.CorrectPageAdapter;
import com.iflytek.module_mark_homework.modules.checkhome.adapter.CorrectStudentAdapter;
import com.iflytek.module_mark_homework.modules.checkhome.adapter.CorrectTopicAdapter;
import com.iflytek.module_mark_homework.modules.checkhome.event.SetRedoEvent;
import com.iflytek.module_mark_homework.modules.checkhome.iview.ICheckHomeView;
import com.iflytek.module_mark_homework.modules.checkhome.iview.ISetStuHomeworkRedoView;
import com.iflytek.module_mark_homework.modules.checkhome.interfaces.OnItemClickListener;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.SetStuHomeworkRedoResponse;
import com.iflytek.module_mark_homework.modules.checkhome.presenter.SetStuHomeworkRedoPresenter;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;
import com.iflytek.module_mark_homework.modules.correct.presenter.CheckHomePresenter;
import com.iflytek.newclass.app_teacher_core.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 操作逻辑：
// 1.在初始化的时候获得学生可批改的题目列表和学生可批改的学生的列表以及当前批改的题目
// 2.加载当前的题目和学生
// 3.批改成功后，显示当前的成绩
// 4.用户批改完当前学生，点击按钮是另外一个学生可批改的题目（轮询可批改的学生）
// 5.用户批改完当前题目，点击按钮是另外一个题目可批改的学生（轮询可批改的学生）
public class QuestionStuCorrectActivity extends BaseMvpActivity implements ICorrectInterface, IRecordStatusListener, ICheckHomeView, ISetStuHomeworkRedoView {

    /**
     * Pages of the current question keyed by sort order. extractAnswerRes rebuilds it on each
     * question load, and its size sets the last index the previous and next arrows can reach.
     */
    TreeMap<Integer, CorrectAnswerRes> mCurrAnsMap;
    /**
     * Intent keys written by start and read back in initData. EXTRA_POSITION holds a topic index,
     * where -1 lets findFirstUnCorrectedStu pick the starting topic.
     */
    public static final String EXTRA_TOKEN = "EXTRA_TOKEN";
    public static final String EXTRA_UID = "EXTRA_UID";
    public static final String EXTRA_HW_ID = "EXTRA_HW_ID";
    public static final String EXTRA_HW_TYPE = "EXTRA_HW_TYPE";
    public static final String EXTRA_MODEL = "EXTRA_MODEL";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";

    ImageView mark_iv_back;

    /**
     * tv_process is the collapsed toggle and ll_process is the sliding panel with the student and
     * topic lists. showStuList and hideStuList swap which one is visible.
     */
    View tv_process, ll_process;
    private View iv_shrink;

    /**
     * initView turns swiping off, so pages change only through the arrow handlers, and those save
     * the page being left first.
     */
    CustomViewPager vp_correct;
    private CorrectQuestionEntity mCurrQuestion;

    /**
     * Raw resource list from the last successful load. onAudioRecordered scans it for an existing
     * type-4 entry to reuse.
     */
    private List<CorrectAnswerRes> mCurrAnsRes;
    private TextView mMarkTvGrade;
    /**
     * Holds one DoCorrectFragment per mCurrAnsMap entry in ascending key order, so pager position
     * i matches the i-th key. rotate and save act only on the fragment at the pager's current
     * item.
     */
    List<DoCorrectFragment> mFragments;
    private String mToken;
    String mUserId;

    private RecyclerView rv_student;
    private RecyclerView rv_topic;
    private CorrectStudentAdapter mCorrectStudentAdapter;
    private CorrectTopicAdapter mCorrectTopicAdapter;
    private ArrayList<ProgressListForTopicModel> mProgressListForTopicModels;
    private Disposable mSubscribe;
    private TextView mMarkTvTitle;
    private View mMarkIvRotate;
    private CheckHomePresenter mCheckHomePresenter;
    private CorrectHomeworkPresenter mCorrectHomeworkPresenter;
    /**
     * Index into mProgressListForTopicModels. It is -1 only until initData resolves it.
     */
    private int mCurrTopicIndex = -1;
    /**
     * Index into the current topic's mStudentInfos, or -1 when that topic has no students.
     * getCurrStu and getQuestionDetail index the list with it directly, so callers must set it to
     * a real student first.
     */
    private int mCurrStuIndex = -1;

    /**
     * When models is empty this shows a toast and returns without opening the screen, so initData
     * can count on at least one topic. index is a topic index.
     */
    public static void start(Context context, ArrayList<ProgressListForTopicModel> models, int index, String token, String userId, String hwId, int hwType) {

        if (CommonUtils.isEmpty(models)) {
            ToastHelper.showCommonToast(context, "暂无需要批改的题目");
            return;
        }
        Intent intent = new Intent(context, QuestionStuCorrectActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MODEL, models);
        intent.putExtra(EXTRA_POSITION, index);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_UID, userId);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_HW_TYPE, hwType);
        context.startActivity(intent);
    }

    /**
     * Passes -1 as the topic index, so findFirstUnCorrectedStu chooses the starting student across
     * all topics.
     */
    public static void startCorrectRightNow(Context context, ArrayList<ProgressListForTopicModel> models, String token, String userId, String hwId, int hwType) {

        start(context, models, -1, token, userId, hwId, hwType);
    }

    @Override
    public int layoutId() {
        return R.layout.mark_activity_question_stu;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mToken = intent.getStringExtra(EXTRA_TOKEN);
        mUserId = intent.getStringExtra(EXTRA_UID);
        mHwId = intent.getStringExtra(EXTRA_HW_ID);
        mHwType = intent.getIntExtra(EXTRA_HW_TYPE, 0);
        mProgressListForTopicModels = intent.getParcelableArrayListExtra(EXTRA_MODEL);
        mCurrTopicIndex = intent.getIntExtra(EXTRA_POSITION, -1);

        // Flattens the topics into mCorrectModels in topic order, then student order. For example,
        // topics with 2, 0 and 1 students give the entries (0,0), (0,1), (1,-1), (2,0). A topic
        // without students still gets one placeholder entry, with student index -1 and isCorrected
        // left false.
        for (int i = 0; i < mProgressListForTopicModels.size(); i++) {
            ProgressListForTopicModel modelItem = mProgressListForTopicModels.get(i);
            List<ProgressListForTopicModel.StudentInfo> studentInfos = modelItem.mStudentInfos;
            if (!CommonUtils.isEmpty(studentInfos)) {
                for (int j = 0; j < studentInfos.size(); j++) {
                    ProgressListForTopicModel.StudentInfo item = studentInfos.get(j);
                    CorrectModel correctModel = new CorrectModel();
                    correctModel.mTopicIndex = i;
                    correctModel.mStudentIndex = j;
                    correctModel.isCorrected = item.isCorrected;
                    mCorrectModels.add(correctModel);
                }
            } else {
                CorrectModel correctModel = new CorrectModel();
                correctModel.mTopicIndex = i;
                correctModel.mStudentIndex = -1;
                mCorrectModels.add(correctModel);
            }
        }


        // Sets mCurrTopicIndex when it is -1, and sets mCurrStuIndex. The lines below need both to
        // flag the current topic and student.
        findSpecialTopicIndex();
        ProgressListForTopicModel progressListForTopicModel = mProgressListForTopicModels.get(mCurrTopicIndex);
        progressListForTopicModel.isCurr = true;
        List<ProgressListForTopicModel.StudentInfo> mStudentInfos = progressListForTopicModel.mStudentInfos;

        // A student is flagged only when the topic has students. Otherwise mCurrStuIndex stays -1
        // and nothing is flagged.
        if (!CommonUtils.isEmpty(mStudentInfos)) {
            ProgressListForTopicModel.StudentInfo studentInfo = mStudentInfos.get(mCurrStuIndex);
            studentInfo.mIsCurr = true;
        }
        // The student adapter gets the current topic's own list object, so flag and score changes
        // on those StudentInfo objects appear after a notify.
        mCorrectStudentAdapter = new CorrectStudentAdapter(progressListForTopicModel.mStudentInfos);
        mCorrectTopicAdapter = new CorrectTopicAdapter(mProgressListForTopicModels);

        mCheckHomePresenter = new CheckHomePresenter(this);
        mSetStuHomeworkRedoPresenter = new SetStuHomeworkRedoPresenter(this);
    }

    /**
     * Looks up the stored question row that matches the current student's question id, student id
     * and student homework id. greenDAO's unique() returns null when no row matches, and
     * initTopicInfo then shows the empty view.
     */
    private CorrectQuestionEntity queryQuestion() {
        ProgressListForTopicModel.StudentInfo studentInfo = getCurrStu();
        return DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder().where(
                CorrectQuestionEntityDao.Properties.Q_id.eq(studentInfo.mStuQId),
                CorrectQuestionEntityDao.Properties.Stu_id.eq(studentInfo.stuId),
                CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(studentInfo.mStuHwId)).build().unique();
    }

    /**
     * Chooses the student inside mCurrTopicIndex: the lowest-indexed ungraded student, else the
     * lowest-indexed student when all are graded, else -1 when the topic has none. For example,
     * topic entries (0 graded), (1 ungraded), (2 ungraded) give mCurrStuIndex 1. Callers use the
     * indexes it sets, and the return value goes unused.
     */
    private ProgressListForTopicModel.StudentInfo findSpecialTopicIndex() {
        // When no topic is chosen yet, the global search sets both indexes first. The scan below
        // then re-derives the student within the topic it picked.
        if (mCurrTopicIndex == -1) {
            findFirstUnCorrectedStu();
        }
        ProgressListForTopicModel.StudentInfo studentInfo = null;

        List<CorrectModel> singleTopicStu = new ArrayList<>();
        List<CorrectModel> singleTopicUnCorrectedStu = new ArrayList<>();
        for (int i = 0; i < mCorrectModels.size(); i++) {
            CorrectModel item = mCorrectModels.get(i);
            if (item.mTopicIndex == mCurrTopicIndex) {
                singleTopicStu.add(item);
                if (!item.isCorrected) {
                    singleTopicUnCorrectedStu.add(item);
                }
            }
        }
        // A topic without students still has its -1 placeholder in mCorrectModels, so
        // singleTopicStu can be non-empty while the student list is empty. The second test catches
        // that case.
        if (CommonUtils.isEmpty(singleTopicStu) || CommonUtils.isEmpty(mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos)) {
            mCurrStuIndex = -1;
        } else {
            // Sorting by student index makes position 0 the student nearest the top of the list.
            // removeCorrectModel shifts student indexes in place, so the sort keeps this ordering
            // after removals.
            Collections.sort(singleTopicStu, new Comparator<CorrectModel>() {
                @Override
                public int compare(CorrectModel o1, CorrectModel o2) {
                    return o1.mStudentIndex - o2.mStudentIndex;
                }
            });

            Collections.sort(singleTopicUnCorrectedStu, new Comparator<CorrectModel>() {
                @Override
                public int compare(CorrectModel o1, CorrectModel o2) {
                    return o1.mStudentIndex - o2.mStudentIndex;
                }
            });

            // When every student in the topic is graded, selection falls back to the lowest index
            // so the topic still opens on a real student.
            if (CommonUtils.isEmpty(singleTopicUnCorrectedStu)) {
                mCurrStuIndex = singleTopicStu.get(0).mStudentIndex;

                studentInfo = mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos.get(mCurrStuIndex);
            } else {
                mCurrStuIndex = singleTopicUnCorrectedStu.get(0).mStudentIndex;
                studentInfo = mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos.get(mCurrStuIndex);
            }
        }

        return studentInfo;
    }

    /**
     * Walks mCorrectModels in order and takes the first ungraded entry that has a real student,
     * setting both indexes. Placeholder entries with index -1 are skipped. If every student is
     * graded, it falls back to topic 0 and its first student, or to student -1 when topic 0 has no
     * students.
     */
    private ProgressListForTopicModel.StudentInfo findFirstUnCorrectedStu() {
        ProgressListForTopicModel.StudentInfo first = null;
        for (int i = 0; i < mCorrectModels.size(); i++) {
            CorrectModel item = mCorrectModels.get(i);
            if (!item.isCorrected && item.mStudentIndex != -1) {
                mCurrTopicIndex = item.mTopicIndex;
                mCurrStuIndex = item.mStudentIndex;
                first = mProgressListForTopicModels.get(item.mTopicIndex).mStudentInfos.get(item.mStudentIndex);
                return first;
            }
        }
        mCurrTopicIndex = 0;
        ProgressListForTopicModel progressListForTopicModel = mProgressListForTopicModels.get(mCurrTopicIndex);
        List<ProgressListForTopicModel.StudentInfo> mStudentInfos = progressListForTopicModel.mStudentInfos;
        mCurrStuIndex = -1;
        if (!CommonUtils.isEmpty(mStudentInfos)) {
            mCurrStuIndex = 0;
            return mStudentInfos.get(mCurrStuIndex);
        }
        return null;
    }

    /**
     * Moves both indexes to the next ungraded entry after the current one in mCorrectModels,
     * wrapping around to the start. Example: with five entries, the current one at position 3 and
     * only position 1 ungraded, the first loop checks 4 and the second loop checks 0 to 2 and
     * picks 1. Placeholders count as ungraded, so it can land on a topic without students and
     * return null.
     */
    private ProgressListForTopicModel.StudentInfo findNextUnCorrectedStu() {
        boolean hasFind = false;
        // Position of the current selection in mCorrectModels, or -1 when no entry matches both
        // indexes.
        int mCurrCorrStu = findCurrCorrIndex();
        for (int i = mCurrCorrStu; i < mCorrectModels.size(); i++) {
            // Skips the current entry so the search starts with the entry after it.
            if (mCurrCorrStu == i) {
                continue;
            }
            CorrectModel item = mCorrectModels.get(i);
            if (!item.isCorrected) {
                mCurrTopicIndex = item.mTopicIndex;
                mCurrStuIndex = item.mStudentIndex;
                hasFind = true;
                break;
            }
        }

        // The second loop covers the entries before the current one, which completes the
        // wraparound.
        if (!hasFind) {
            for (int i = 0; i < mCurrCorrStu; i++) {
                CorrectModel item = mCorrectModels.get(i);
                if (!item.isCorrected) {
                    mCurrTopicIndex = item.mTopicIndex;
                    mCurrStuIndex = item.mStudentIndex;
                    hasFind = true;
                    break;
                }
            }
        }

        ProgressListForTopicModel.StudentInfo next = null;
        // When nothing is left ungraded, it falls back to plain stepping. It stays on the current
        // student if that student's own flag is unset, else moves to the next student in the
        // topic. After a topic's last student it moves to the first student of the next topic, and
        // the topic index wraps to 0 after the last topic.
        if (!hasFind) {
            ProgressListForTopicModel progressListForTopicModel = mProgressListForTopicModels.get(mCurrTopicIndex);
            List<ProgressListForTopicModel.StudentInfo> mStudentInfos = progressListForTopicModel.mStudentInfos;
            if (!CommonUtils.isEmpty(mStudentInfos)) {
                ProgressListForTopicModel.StudentInfo studentInfo = mStudentInfos.get(mCurrStuIndex);
                // This reads StudentInfo.isCorrected, which onSetScore sets together with the
                // model entry's flag when a score other than -1 arrives.
                if (studentInfo.isCorrected) {
                    if (mCurrStuIndex == mStudentInfos.size() - 1) {
                        mCurrTopicIndex++;
                        if (mCurrTopicIndex == mProgressListForTopicModels.size()) {
                            mCurrTopicIndex = 0;
                        }
                        List<ProgressListForTopicModel.StudentInfo> studentInfos = mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos;
                        if (!CommonUtils.isEmpty(studentInfos)) {
                            mCurrStuIndex = 0;
                            next = studentInfos.get(mCurrStuIndex);
                        } else {
                            mCurrStuIndex = -1;
                        }
                    } else {
                        mCurrStuIndex = mCurrStuIndex + 1;
                        next = mStudentInfos.get(mCurrStuIndex);
                    }
                } else {
                    next = mStudentInfos.get(mCurrStuIndex);
                }
            } else {
                // The current topic has no students, so it moves to the next topic index and takes
                // that topic's first student, or -1 when that topic is also empty.
                mCurrTopicIndex++;
                List<ProgressListForTopicModel.StudentInfo> studentInfos = mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos;
                if (!CommonUtils.isEmpty(studentInfos)) {
                    mCurrStuIndex = 0;
                    next = studentInfos.get(mCurrStuIndex);
                } else {
                    mCurrStuIndex = -1;
                }
            }
        } else if (mCurrStuIndex != -1) {
            next = mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos.get(mCurrStuIndex);
        }

        return next;
    }

    /**
     * Linear search matching both indexes. When mCurrStuIndex is -1, it finds the placeholder
     * entry of the current topic.
     */
    private int findCurrCorrIndex() {
        for (int i = 0; i < mCorrectModels.size(); i++) {
            CorrectModel item = mCorrectModels.get(i);
            if (item.mTopicIndex == mCurrTopicIndex) {
                if (mCurrStuIndex == item.mStudentIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Flat grading state: one entry per topic-student pair, or one -1 entry per topic without
     * students. Its order drives the first and next searches, and canSetDone checks every entry.
     */
    private List<CorrectModel> mCorrectModels = new ArrayList<>();

    private View iv_no_data;

    /**
     * Mirrors the pager's page index so the arrow handlers can decide arrow visibility.
     * initTopicInfo resets it to 0 on each question load.
     */
    int currentPicPosition;

    @Override
    public void initView() {

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mMarkTvNextStu = (TextView) $(R.id.mark_tv_next_stu);
        mVoiceLlShowIng = (LinearLayout) $(R.id.voice_ll_show_ing);
        mMarkTvTitle = (TextView) $(R.id.mark_tv_title);
        mMarkIvRotate = $(R.id.mark_iv_rotate);

        mMarkTvGrade = (TextView) $(R.id.mark_tv_grade);

        mMarkIvPicNext = (ImageView) $(R.id.mark_iv_pic_next);
        mMarkIvPicAbove = (ImageView) $(R.id.mark_iv_pic_above);

        iv_no_data = $(R.id.iv_no_data);
        vp_correct = (CustomViewPager) $(R.id.vp_correct);
        tv_process = $(R.id.tv_process);
        iv_shrink = $(R.id.iv_shrink);
        ll_process = $(R.id.ll_process);
        mark_iv_back = (ImageView) $(R.id.mark_iv_back);
        rv_student = (RecyclerView) $(R.id.rv_student);
        rv_topic = (RecyclerView) $(R.id.rv_topic);

        // With swiping off, no page can be left without the arrow handlers saving it first.
        vp_correct.setPagingEnabled(false);

        rv_student.setLayoutManager(new LinearLayoutManager(this));
        rv_topic.setLayoutManager(new LinearLayoutManager(this));
        rv_student.setAdapter(mCorrectStudentAdapter);
        rv_topic.setAdapter(mCorrectTopicAdapter);

        // On opening, a topic without students shows the no-data image and starts no load.
        // Otherwise onCheckTopListSuccess fills the screen when the load returns.
        List<ProgressListForTopicModel.StudentInfo> studentInfos = mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos;
        if (CommonUtils.isEmpty(studentInfos)) {
            vp_correct.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        } else {
            getQuestionDetail();
        }
    }

    /**
     * Builds a placeholder question from the current student's ids and asks the presenter for its
     * resources. The reply arrives in onCheckTopListSuccess. mCurrStuIndex must point at a real
     * student, because it indexes the list directly.
     */
    private void getQuestionDetail() {
        ProgressListForTopicModel progressListForTopicModel = mProgressListForTopicModels.get(mCurrTopicIndex);
        List<ProgressListForTopicModel.StudentInfo> studentInfos = progressListForTopicModel.mStudentInfos;
        // This object is only used for the request. onCheckTopListSuccess replaces it with the
        // stored row.
        mCurrQuestion = new CorrectQuestionEntity();
        ProgressListForTopicModel.StudentInfo studentInfo = progressListForTopicModel.mStudentInfos.get(mCurrStuIndex);
        mCurrQuestion.stu_hw_id = studentInfo.mStuHwId;
        mCurrQuestion.stu_id = studentInfo.stuId;
        mCurrQuestion.q_id = studentInfo.mStuQId;
        mCheckHomePresenter.checkTopListForStu(mToken, mHwId, studentInfos.get(mCurrStuIndex).mStuHwId, mCurrQuestion, 1);
    }

    private int mHwType;


    @Override
    public void initEvent() {
        super.initEvent();
        // Posting waits until after layout, when getHitRect reports real bounds in the parent's
        // coordinates. The rect is grown 50 pixels right and down and set as the parent's
        // TouchDelegate, so taps just outside the icon also close the screen.
        mark_iv_back.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mark_iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                mark_iv_back.getHitRect(rect);
                rect.right += 50;
                rect.bottom += 50;
                TouchDelegate touchDelegate = new TouchDelegate(rect, mark_iv_back);
                if (View.class.isInstance(mark_iv_back.getParent())) {
                    ((View) mark_iv_back.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });


        tv_process.setOnClickListener(v -> {
            showStuList();
        });

        iv_shrink.setOnClickListener(v -> {
            hideStuList();
        });
        // Rotates only the page currently showing; other pages are left as they are.
        mMarkIvRotate.setOnClickListener(v -> {
            if (!CommonUtils.isEmpty(mFragments)) {
                mFragments.get(vp_correct.getCurrentItem()).rotate();
            }
        });

        // Gets the same enlarged hit area as the back icon, also grown 50 pixels upward. A tap
        // either finishes or moves to the next student, depending on the label.
        mMarkTvNextStu.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mMarkTvNextStu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is the only state that separates finishing from advancing.
                        // canSetDone sets it to 完成 once every entry in mCorrectModels is graded,
                        // and nothing in this class sets it back.
                        if (mMarkTvNextStu.getText().toString().equals("完成")) {
                            saveAndFinish();
                        } else {
                            nextStu();
                        }
                    }
                });
                mMarkTvNextStu.getHitRect(rect);
                rect.right += 50;
                rect.bottom += 50;
                rect.top -= 50;
                TouchDelegate touchDelegate = new TouchDelegate(rect, mMarkTvNextStu);
                if (View.class.isInstance(mMarkTvNextStu.getParent())) {
                    ((View) mMarkTvNextStu.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

        // Picking a student saves and submits the current one before switching, through
        // changeStu(position, true).
        mCorrectStudentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                changeStu(position);
            }
        });

        // Picking a topic saves the current page and uploads its files, then selects a student
        // inside the new topic.
        mCorrectTopicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                changeTopic(position);
            }
        });

        // save clicks are throttled to at most one every 2 seconds
        mSubscribe = Flowable.<View>create(e -> {
            // The save button's listener is installed only when the Flowable is subscribed, and
            // each click becomes one onNext. throttleFirst passes the first click in each 2-second
            // window and drops the rest. onDestroy disposes the subscription.
            $(R.id.mark_tv_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e.onNext(v);
                }
            });
        }, BackpressureStrategy.BUFFER).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                MyLogUtil.d("QuestionStuCorrectActivity", "2s一次点击事件");
                // Saves the visible page, uploads pending files and submits the student's graded
                // questions, without changing the selection.
                saveCurr();
            }
        });


        // Saves the page being left, then steps forward. The next arrow hides on reaching index
        // mCurrAnsMap.size() - 1. For example, with three pages, moving from 1 to 2 hides it and
        // shows the previous arrow.
        mMarkIvPicNext.setOnClickListener(v -> {
            saveCurrQuestionRes();
            this.currentPicPosition++;
            mMarkIvPicAbove.setVisibility(View.VISIBLE);
            if (this.currentPicPosition == mCurrAnsMap.size() - 1) {
                mMarkIvPicNext.setVisibility(View.INVISIBLE);
            }
            vp_correct.setCurrentItem(this.currentPicPosition);
        });
        // Mirror of the next handler: saves the page, steps back, shows the next arrow, and hides
        // the previous arrow once index 0 is reached.
        mMarkIvPicAbove.setOnClickListener(v -> {
            saveCurrQuestionRes();

            this.currentPicPosition--;
            mMarkIvPicNext.setVisibility(View.VISIBLE);
            mMarkIvPicAbove.setVisibility(currentPicPosition == 0 ? View.INVISIBLE : View.VISIBLE);
            vp_correct.setCurrentItem(this.currentPicPosition);
        });
    }

    /**
     * Makes the panel visible before animating it, then slides it in from one full width to the
     * left over 320 ms and hides the toggle at once.
     */
    final void showStuList() {
        ll_process.setVisibility(View.VISIBLE);
        tv_process.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_process, "translationX", -ll_process.getWidth(), 0f);
        animator.setDuration(320);
        animator.start();
    }

    /**
     * The panel slides out to the left first. Only when the animation ends is it hidden, and the
     * toggle fades in over 200 ms, so the panel stays visible while it moves.
     */
    final void hideStuList() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_process, "translationX", 0f, -ll_process.getWidth());
        animator.setDuration(320);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ll_process.setVisibility(View.GONE);
                tv_process.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(tv_process, "alpha", 0f, 1f);
                animator.setDuration(200);
                animator.start();
            }
        });
        animator.start();
    }

    @Override
    public void onGetListByStuError(ApiException e) {
    }

    /**
     * Order matters here. The stored question row and the grouped resources must both be ready
     * before initTopicInfo reads mCurrQuestion and resGroup.
     */
    @Override
    public void onCheckTopListSuccess(List<CorrectAnswerRes> response) {
        this.mCurrAnsRes = response;
        // Replaces the placeholder built in getQuestionDetail with the stored row. A null result
        // makes initTopicInfo show the empty view.
        mCurrQuestion = queryQuestion();
        group(mCurrAnsRes);
        initTopicInfo();
    }

    /**
     * Fills the screen for the current student. It sets the title from the topic's sort value and
     * the student's total score, passes the audio entry to the scoring fragment, shows the grade
     * when the question is graded, and builds the pages. Both arrows start hidden and are shown
     * again only as the page count allows.
     */
    private void initTopicInfo() {
        if (mCurrQuestion == null) {
            showEmpty();
        } else {
            mMarkIvPicNext.setVisibility(View.INVISIBLE);
            mMarkIvPicAbove.setVisibility(View.INVISIBLE);

            ProgressListForTopicModel progressListForTopicModel = mProgressListForTopicModels.get(mCurrTopicIndex);
            ProgressListForTopicModel.StudentInfo studentInfo = progressListForTopicModel.mStudentInfos.get(mCurrStuIndex);
            mMarkTvTitle.setText(" 第" + progressListForTopicModel.sort + "题" + "  ( 共" + studentInfo.mTotalScore + "分" + " )");

            // The type-4 group's entry at key 1000 is what the fragment receives as audioRes. It
            // is null when no such entry was loaded.
            TreeMap<Integer, CorrectAnswerRes> stringCorrectAnswerResTreeMap = resGroup.get(4);
            CorrectAnswerRes audioRes = null;
            if (stringCorrectAnswerResTreeMap != null) {
                audioRes = stringCorrectAnswerResTreeMap.get(1000);
            }
            // The scoring fragment is created and added into fl_score_correct only once, and its
            // listeners are set only then. Later loads reuse it through initTopicInfo.
            // commitNowAllowingStateLoss adds it at once, even if state has already been saved.
            if (mCorrectFragment == null) {
                mCorrectFragment = CorrectFragment.newInstance(audioRes, mCurrQuestion);
                mCorrectFragment.setICorrectInterface(QuestionStuCorrectActivity.this);
                mCorrectFragment.setIRecordStatusListener(QuestionStuCorrectActivity.this);

                getSupportFragmentManager().beginTransaction().add(R.id.fl_score_correct, mCorrectFragment).commitNowAllowingStateLoss();
            } else {
                mCorrectFragment.initTopicInfo(audioRes, mCurrQuestion);
            }

            // A graded question shows the student's stored score, formatted by
            // CommonUtils.getNumber with 1 as its second argument. An ungraded one hides the grade
            // label.
            if (mCurrQuestion.is_corrected) {
                mMarkTvGrade.setVisibility(View.VISIBLE);
                mMarkTvGrade.setText(CommonUtils.getNumber(studentInfo.mStuScore, 1) + "分");
            } else {
                mMarkTvGrade.setVisibility(View.GONE);
            }

            // The position is reset before building pages so the arrows start at page 0. The next
            // arrow is shown only when there is more than one page.
            this.currentPicPosition = 0;
            extractAnswerRes();
            if (mCurrAnsMap == null || mCurrAnsMap.isEmpty()) {
                showEmpty();
            } else {
                if (mCurrAnsMap.size() > 1) {
                    mMarkIvPicNext.setVisibility(View.VISIBLE);
                }

                vp_correct.setVisibility(View.VISIBLE);
                iv_no_data.setVisibility(View.GONE);
                setupViewPager();
            }
            mMarkIvPicAbove.setVisibility(currentPicPosition == 0 ? View.INVISIBLE : View.VISIBLE);

        }
    }

    /**
     * Hides the pager and the next arrow and shows the no-data image. The previous arrow's
     * visibility is left to the caller.
     */
    private void showEmpty() {
        mMarkIvPicNext.setVisibility(View.GONE);
        vp_correct.setVisibility(View.GONE);
        iv_no_data.setVisibility(View.VISIBLE);
    }

    /**
     * Resources of the current question grouped by resource_type. Each inner TreeMap is keyed by
     * the numeric sort order, so iteration follows that order. Entries with the same type and sort
     * order overwrite each other, and the last one seen wins.
     */
    private Map<Integer, TreeMap<Integer, CorrectAnswerRes>> resGroup = new TreeMap<>();

    /**
     * Clears the groups from the previous question before regrouping the new list.
     */
    private void group(List<CorrectAnswerRes> mCurrAnsRes) {
        resGroup.clear();
        for (CorrectAnswerRes res : mCurrAnsRes) {
            extractRes(res, res.resource_type);

        }
    }

    /**
     * Creates the type's inner map the first time the type appears, then files the resource under
     * its sort order as parsed by StringUtils.parseInt.
     */
    private void extractRes(CorrectAnswerRes res, int type) {
        TreeMap<Integer, CorrectAnswerRes> stringCorrectAnswerResMap = resGroup.get(type);
        if (stringCorrectAnswerResMap == null) {
            stringCorrectAnswerResMap = new TreeMap<>();
        }
        stringCorrectAnswerResMap.put(StringUtils.parseInt(res.sort_order), res);
        resGroup.put(type, stringCorrectAnswerResMap);
    }


    ImageView mMarkIvPicNext;
    ImageView mMarkIvPicAbove;
    TextView mMarkTvNextStu;
    private LinearLayout mVoiceLlShowIng;
    private String mHwId;
    private CorrectFragment mCorrectFragment;
    private SetStuHomeworkRedoPresenter mSetStuHomeworkRedoPresenter;

    /**
     * Builds a new adapter on every load, with pages in ascending key order, so the pager index
     * and currentPicPosition line up with mCurrAnsMap keys.
     */
    private void setupViewPager() {
        mFragments = new ArrayList<>();
        if (mCurrAnsMap != null && !mCurrAnsMap.isEmpty()) {
            Set<Integer> integers = mCurrAnsMap.keySet();
            for (Integer key : integers) {
                mFragments.add(DoCorrectFragment.newInstance(mCurrQuestion.source_uestion_id, mCurrAnsMap.get(key), mHwId, mHwType + ""));
            }
        }
        vp_correct.setAdapter(new CorrectPageAdapter(getSupportFragmentManager(), mFragments));
    }

    /**
     * Merges the type-6 group (zuowenMap) and the type-3 group (headerMap) into one page map. When
     * type 6 has entries, they take priority and type 3 only fills sort orders that are missing;
     * otherwise type 3 is used alone. Example: type 6 {1,2} and type 3 {2,3} give 1 and 2 from
     * type 6 and 3 from type 3. Other types, including 4, never become pages.
     */
    private void extractAnswerRes() {
        TreeMap<Integer, CorrectAnswerRes> newRes = new TreeMap<>();

        TreeMap<Integer, CorrectAnswerRes> headerMap = resGroup.get(3);
        TreeMap<Integer, CorrectAnswerRes> zuowenMap = resGroup.get(6);
        if (zuowenMap != null && !zuowenMap.isEmpty()) {
            Set<Map.Entry<Integer, CorrectAnswerRes>> entries = zuowenMap.entrySet();
            for (Map.Entry<Integer, CorrectAnswerRes> item : entries) {
                newRes.put(item.getKey(), item.getValue());
            }
            if (headerMap != null && !headerMap.isEmpty()) {
                Set<Map.Entry<Integer, CorrectAnswerRes>> entries1 = headerMap.entrySet();
                for (Map.Entry<Integer, CorrectAnswerRes> item : entries1) {
                    if (!newRes.containsKey(item.getKey())) {
                        newRes.put(item.getKey(), item.getValue());
                    }
                }
            }
        } else if (headerMap != null && !headerMap.isEmpty()) {
            Set<Map.Entry<Integer, CorrectAnswerRes>> entries = headerMap.entrySet();
            for (Map.Entry<Integer, CorrectAnswerRes> item : entries) {
                newRes.put(item.getKey(), item.getValue());
            }
        }
        this.mCurrAnsMap = newRes;
    }


    /**
     * Stores a new recording as the type-4 entry at sort order 1000 for the current student, saves
     * it to the database and starts its upload. The object reused is the type-4 entry in resGroup
     * at key 1000 if one exists. Otherwise it is the last type-4 item in mCurrAnsRes, or else a
     * new object.
     */
    @Override
    public void onAudioRecordered(String local_path, long duration) {

        CorrectAnswerRes correctAnswerRes = new CorrectAnswerRes();
        ProgressListForTopicModel.StudentInfo studentInfo = mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos.get(mCurrStuIndex);


        for (CorrectAnswerRes item : mCurrAnsRes) {
            if (item.resource_type != 4) {
                continue;
            }
            correctAnswerRes = item;
        }
        TreeMap<Integer, CorrectAnswerRes> heldRes = resGroup.get(4);
        if (heldRes != null && heldRes.get(1000) != null) {
            correctAnswerRes = heldRes.get(1000);
        }

        correctAnswerRes.stu_hw_id = studentInfo.mStuHwId;
        correctAnswerRes.sort_order = String.valueOf(1000);
        correctAnswerRes.q_id = studentInfo.mStuQId;
        correctAnswerRes.stu_id = studentInfo.stuId;
        correctAnswerRes.resource_type = 4;
        correctAnswerRes.local_path = local_path;
        // Integer division truncates the duration, so 2500 becomes 2.
        correctAnswerRes.time = Long.valueOf(duration / 1000).intValue();



        // When the type-4 group is empty, a new group is created and the row is inserted.
        // Otherwise key 1000 is replaced and the row is updated.
        TreeMap<Integer, CorrectAnswerRes> integerCorrectAnswerResTreeMap = resGroup.get(correctAnswerRes.resource_type);
        if (integerCorrectAnswerResTreeMap == null || integerCorrectAnswerResTreeMap.isEmpty()) {
            integerCorrectAnswerResTreeMap = new TreeMap<>();
            integerCorrectAnswerResTreeMap.put(1000, correctAnswerRes);
            resGroup.put(correctAnswerRes.resource_type, integerCorrectAnswerResTreeMap);

            DBUtil.getDaoSession().getCorrectAnswerResDao().insert(correctAnswerRes);
        } else {
            integerCorrectAnswerResTreeMap.put(1000, correctAnswerRes);

            resGroup.put(correctAnswerRes.resource_type, integerCorrectAnswerResTreeMap);
            DBUtil.getDaoSession().getCorrectAnswerResDao().update(correctAnswerRes);
        }
        // Starts the upload with type 4 and sort order 1000 for the current student's homework and
        // question, passing the truncated duration.
        UploadHelper.startUpload(this, local_path, mToken, 4, 1000, "123",
                mUserId, mHwId, 2, studentInfo.mStuQId, Long.valueOf(duration / 1000).intValue(), studentInfo.mStuHwId);
    }

    /**
     * Removes key 1000 from the in-memory type-4 group. It then deletes the matching stored answer
     * resource and upload queue rows, matched by sort order 1000 and the given resource's student
     * homework id and question id. Nothing is deleted when no type-4 group is loaded.
     */
    @Override
    public void onAudioDelete(CorrectAnswerRes audioRes) {
        TreeMap<Integer, CorrectAnswerRes> audios = resGroup.get(4);
        if (audios == null || audios.isEmpty()) {
            return;
        }
        audios.remove(1000);
        DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(CorrectAnswerResDao.Properties.Sort_order.eq(1000),
                CorrectAnswerResDao.Properties.Stu_hw_id.eq(audioRes.stu_hw_id),
                CorrectAnswerResDao.Properties.Q_id.eq(audioRes.q_id)
        ).buildDelete().executeDeleteWithoutDetachingEntities();


        DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                UploadEntityDao.Properties.SortOrder.eq(1000),
                UploadEntityDao.Properties.Business_id.eq(audioRes.stu_hw_id),
                UploadEntityDao.Properties.Question_id.eq(audioRes.q_id)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Marks the current model entry as graded whatever the score. A score of -1 only hides the
     * grade label. Any other score is written to the StudentInfo, refreshes that row and shows the
     * grade. Results 1, 2 and 4 also move straight to the next student through nextStu.
     */
    @Override
    public void onSetScore(int pfResult, double score) {
        for (CorrectModel item : mCorrectModels) {
            if (item.mTopicIndex == mCurrTopicIndex) {
                if (mCurrStuIndex == item.mStudentIndex) {
                    item.isCorrected = true;
                }
            }
        }


        if (score == -1) {
            mMarkTvGrade.setVisibility(View.INVISIBLE);
        } else {
            ProgressListForTopicModel.StudentInfo studentInfo = getCurrStu();

            mMarkTvGrade.setVisibility(View.VISIBLE);
            mMarkTvGrade.setText(score + "分");
            studentInfo.mStuScore = (float) score;
            studentInfo.mResultType = pfResult;
            studentInfo.isCorrected = true;
            if (mCorrectStudentAdapter != null) {
                mCorrectStudentAdapter.update(mCurrStuIndex);
            }

            if (pfResult == 1 || pfResult == 2 || pfResult == 4) {
                nextStu();
            }
        }
    }

    /**
     * Callback from the scoring fragment, which checks whether every entry is now graded.
     */
    @Override
    public void correctCanDone() {
        canSetDone();
    }

    /**
     * Asks for the student's whole homework to be set to redo. The outcome arrives in
     * onSetStuHomeworkRedoSuccess or onSetStuHomeworkRedoError.
     */
    @Override
    public void onSetHwRedo(CorrectQuestionEntity model) {

        mSetStuHomeworkRedoPresenter.getSetStuHomeworkRedo(mHwId, model.stu_id);
    }

    /**
     * The recording indicator is shown while the fragment reports that recording is in progress.
     */
    @Override
    public void onRecording() {
        mVoiceLlShowIng.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopRecord() {
        mVoiceLlShowIng.setVisibility(View.GONE);
    }

    /**
     * Saves the current page and uploads its files while the indexes still point at the old
     * selection. It then switches topic, picks a student there, clears the old flags, flags the
     * new topic and student, and refreshes both adapters before loading the question or showing
     * the empty view.
     */
    final void changeTopic(int topicIndex) {
        saveCurrTopic();

        this.mCurrTopicIndex = topicIndex;
        findSpecialTopicIndex();

        // resetModelStuInfo clears student flags only in the newly selected topic. resetModeStatus
        // clears isCurr on every topic before the new one is flagged.
        resetModelStuInfo();
        resetModeStatus();

        ProgressListForTopicModel progressListForTopicModel = mProgressListForTopicModels.get(this.mCurrTopicIndex);
        progressListForTopicModel.isCurr = true;
        List<ProgressListForTopicModel.StudentInfo> studentInfos = progressListForTopicModel.mStudentInfos;

        if (!CommonUtils.isEmpty(studentInfos)) {
            studentInfos.get(mCurrStuIndex).mIsCurr = true;
            mCorrectStudentAdapter.update(studentInfos);
        } else {
            mCorrectStudentAdapter.clear();
        }
        mCorrectTopicAdapter.notifyDataSetChanged();

        if (!CommonUtils.isEmpty(studentInfos)) {
            getQuestionDetail();
        } else {
            showEmpty();
        }

    }

    private void resetModeStatus() {
        for (ProgressListForTopicModel item : mProgressListForTopicModels) {
            item.isCurr = false;
        }
    }

    private void resetModelStuInfo() {

        List<ProgressListForTopicModel.StudentInfo> studentInfos = mProgressListForTopicModels.get(this.mCurrTopicIndex).mStudentInfos;
        if (!CommonUtils.isEmpty(studentInfos)) {
            for (ProgressListForTopicModel.StudentInfo item : studentInfos) {
                item.mIsCurr = false;
            }
        }
    }

    /**
     * shouldSaveCurr is false after a redo, when the old student has already been removed from the
     * list. Otherwise the current student's page is saved, files uploaded and questions submitted
     * before the index moves. stuIndex must be a valid position in the current topic's list,
     * because it is used directly.
     */
    private void changeStu(int stuIndex, boolean shouldSaveCurr) {
        if (shouldSaveCurr) {
            saveCurrTopic();

            saveTopic();
        }
        this.mCurrStuIndex = stuIndex;

        resetModelStuInfo();

        ProgressListForTopicModel progressListForTopicModel = mProgressListForTopicModels.get(mCurrTopicIndex);
        List<ProgressListForTopicModel.StudentInfo> studentInfos = progressListForTopicModel.mStudentInfos;
        if (!CommonUtils.isEmpty(studentInfos)) {
            studentInfos.get(mCurrStuIndex).mIsCurr = true;
            mCorrectStudentAdapter.notifyDataSetChanged();
        }


        getQuestionDetail();
    }

    final void changeStu(int stuIndex) {
        changeStu(stuIndex, true);
    }

    /**
     * Advances to the next topic and wraps to 0 after the last one. Both branches then choose a
     * student in that topic and refresh. Its only caller is the redo handler, when the current
     * topic has run out of students.
     */
    private void nextTopic() {
        mCurrTopicIndex++;

        if (mCurrTopicIndex == mProgressListForTopicModels.size()) {
            mCurrTopicIndex = 0;
            findSpecialTopicIndex();
            updateProgress();
        } else {
            findSpecialTopicIndex();
            updateProgress();
        }
    }

    /**
     * Must run after the indexes change. It clears all flags, flags the current topic and student,
     * refreshes both adapters, and then loads the question or shows the empty view for a topic
     * without students.
     */
    private void updateProgress() {
        resetModeStatus();
        resetModelStuInfo();

        ProgressListForTopicModel progressListForTopicModel = mProgressListForTopicModels.get(mCurrTopicIndex);
        progressListForTopicModel.isCurr = true;
        List<ProgressListForTopicModel.StudentInfo> studentInfos = progressListForTopicModel.mStudentInfos;

        if (!CommonUtils.isEmpty(studentInfos)) {
            studentInfos.get(mCurrStuIndex).mIsCurr = true;
            mCorrectStudentAdapter.update(studentInfos);
        } else {
            mCorrectStudentAdapter.clear();
        }
        mCorrectTopicAdapter.notifyDataSetChanged();

        if (!CommonUtils.isEmpty(studentInfos)) {
            getQuestionDetail();
        } else {
            showEmpty();
        }

    }

    /**
     * Saves the visible page before uploading, so the upload query sees the page's latest stored
     * resources.
     */
    private void saveCurrTopic() {
        saveCurrQuestionRes();
        uploadCurrStuQueRes();
    }

    /**
     * Only the visible page is saved here. The other pages were saved when the arrows moved away
     * from them.
     */
    final void saveCurrQuestionRes() {
        if (!CommonUtils.isEmpty(mFragments)) {
            mFragments.get(vp_correct.getCurrentItem()).save();
        }
    }

    /**
     * Queries every stored resource for the current student and question, and starts an upload for
     * each one still pending. It then asks UploadHelper to retry uploads for the student's
     * homework. It does nothing when there is no current student.
     */
    private void uploadCurrStuQueRes() {
        if (mCurrStuIndex == -1) {
            return;
        }
        ProgressListForTopicModel.StudentInfo studentInfo = getCurrStu();
        List<CorrectAnswerRes> correctAnswerRes = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(
                CorrectAnswerResDao.Properties.Stu_id.eq(studentInfo.stuId),
                CorrectAnswerResDao.Properties.Q_id.eq(studentInfo.mStuQId)
        ).list();
        if (!CommonUtils.isEmpty(correctAnswerRes)) {
            for (CorrectAnswerRes item : correctAnswerRes) {
                upload(item);
            }
        }


        UploadHelper.reUpload(this, studentInfo.mStuHwId, mUserId);
    }

    /**
     * Indexes both lists directly, so mCurrStuIndex must not be -1 here. uploadCurrStuQueRes and
     * saveTopic check for -1 before calling it.
     */
    private ProgressListForTopicModel.StudentInfo getCurrStu() {
        return mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos.get(mCurrStuIndex);
    }

    /**
     * Skips null items, items already marked as uploaded, and items without a local file.
     */
    private void upload(CorrectAnswerRes item) {
        ProgressListForTopicModel.StudentInfo studentInfo = getCurrStu();
        if (item == null) {
            return;
        }
        if (item.is_upload) {
            return;
        }
        if (StringUtils.isEmpty(item.local_path)) {
            return;
        }
        UploadHelper.startUpload(this, item.local_path, mToken, item.resource_type, StringUtils.parseInt(item.sort_order), "123", mUserId, studentInfo.mStuHwId,
                2, studentInfo.mStuQId, 0, studentInfo.mStuHwId);
    }

    /**
     * Reads every stored question row of the current student's homework and submits the whole list
     * through the presenter, but only if at least one row is graded. For example, three rows with
     * none graded submit nothing.
     */
    private void saveTopic() {
        boolean state = false;
        if (mCurrStuIndex == -1) {
            return;
        }

        ProgressListForTopicModel.StudentInfo studentInfo = getCurrStu();
        List<CorrectQuestionEntity> list = DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder().where(
                CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(studentInfo.mStuHwId)).list();

        for (CorrectQuestionEntity model : list) {
            if (model.is_corrected) {
                state = true;
                break;
            }
        }

        if (state) {
            mCheckHomePresenter.saveTopic(this, list, mHwId, studentInfo.mStuHwId, mUserId);
        }
    }

    /**
     * Order matters. The old student is saved and submitted while the indexes still point at them.
     * The indexes then move to the next ungraded entry, and updateProgress refreshes and loads.
     * The return value of findNextUnCorrectedStu is not used.
     */
    final void nextStu() {
        saveCurrTopic();
        saveTopic();

        findNextUnCorrectedStu();
        updateProgress();
    }

    /**
     * Does the same work as saveCurrTopic followed by saveTopic, without changing the selection.
     */
    final void saveCurr() {
        saveCurrQuestionRes();
        uploadCurrStuQueRes();
        saveTopic();
    }

    /**
     * Saves and submits the current student, then closes the screen.
     */
    final void saveAndFinish() {
        saveCurr();

        finish();
    }

    /**
     * isDone stays true only if every entry in mCorrectModels is graded. One ungraded entry,
     * including a topic placeholder, keeps the button's label unchanged.
     */
    private void canSetDone() {
        boolean isDone = true;
        for (CorrectModel item : mCorrectModels) {
            isDone = item.isCorrected ? isDone : false;
        }

        if (isDone) {
            mMarkTvNextStu.setText("完成");
        }
    }

    /**
     * Counts students across all topics. The redo handler closes the screen when this reaches
     * zero.
     */
    private boolean hasOneStuAtLeast() {
        int count = 0;
        for (ProgressListForTopicModel item : mProgressListForTopicModels) {
            List<ProgressListForTopicModel.StudentInfo> stuItem = item.mStudentInfos;
            if (!CommonUtils.isEmpty(stuItem)) {
                count += stuItem.size();
            }
        }

        return count != 0;
    }

    /**
     * After a successful redo, it posts SetRedoEvent and removes the student, matched by stuId,
     * from every topic's list while keeping mCorrectModels aligned. It then picks a new selection
     * without saving the removed student. Last, it deletes that student's stored rows on a new
     * thread.
     */
    @Override
    public void onSetStuHomeworkRedoSuccess(SetStuHomeworkRedoResponse response, String msg) {
        ToastHelper.showCommonToast(this, "打回重做成功设置");
        EventBus.getDefault().post(new SetRedoEvent());

        // The list object is captured before removal. The removal below shrinks this same list, so
        // its size afterwards reflects the remaining students.
        List<ProgressListForTopicModel.StudentInfo> singleTopicStus = mProgressListForTopicModels.get(mCurrTopicIndex).mStudentInfos;
        ProgressListForTopicModel.StudentInfo info = singleTopicStus.get(this.mCurrStuIndex);

        int topicIndex = -1;
        for (ProgressListForTopicModel item : mProgressListForTopicModels) {
            topicIndex++;
            List<ProgressListForTopicModel.StudentInfo> stuItem = item.mStudentInfos;
            if (CommonUtils.isEmpty(stuItem)) {
                continue;
            }

            Iterator<ProgressListForTopicModel.StudentInfo> iterator = stuItem.iterator();
            int stuIndex = 0;
            while (iterator.hasNext()) {
                ProgressListForTopicModel.StudentInfo studentInfo = iterator.next();
                // At most one entry is removed per topic, because the loop breaks after the first
                // match.
                if (studentInfo.stuId.equals(info.stuId)) {
                    iterator.remove();
                    // stuIndex is the removed student's position before removal, which
                    // removeCorrectModel needs in order to shift the later entries.
                    removeCorrectModel(topicIndex, stuIndex, stuItem.isEmpty());
                    break;
                }
                stuIndex++;
            }
        }


        // After removal, the same index points at the student who followed the removed one. If the
        // removed student was last, the index steps back one; if the topic is now empty, the next
        // topic is chosen. Example: three students, current 2 removed, size becomes 2, so
        // changeStu(1, false) runs.
        int i = mCurrStuIndex;
        mCorrectStudentAdapter.notifyDataSetChanged();
        if (!hasOneStuAtLeast()) {
            finish();
        } else {
            if (i == singleTopicStus.size() && !CommonUtils.isEmpty(singleTopicStus)) {
                i--;
                changeStu(i, false);
            } else if (!CommonUtils.isEmpty(singleTopicStus)) {
                changeStu(i, false);
            } else {
                nextTopic();
            }
        }


        // The local cleanup runs on a new thread and nothing waits for it. It deletes the student
        // row, the correct entity for this user and homework, the question rows, the answer
        // resources and the upload queue entries of the homework.
        Observable.<CorrectStudentEntity>create(emitter -> {
            DBUtil.getDaoSession().getCorrectStudentEntityDao().deleteByKey(info.stuId);
            DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Uid.eq(mUserId),
                    CorrectEntityDao.Properties.Stu_homework_id.eq(info.mStuHwId)
            ).buildDelete().executeDeleteWithoutDetachingEntities();

            DBUtil.getDaoSession().getCorrectQuestionEntityDao().queryBuilder().where(CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(info.mStuHwId),
                    CorrectQuestionEntityDao.Properties.Stu_id.eq(info.stuId)

            ).buildDelete().executeDeleteWithoutDetachingEntities();

            //删除资源包
            DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(CorrectAnswerResDao.Properties.Stu_hw_id.eq(info.mStuHwId),
                    CorrectAnswerResDao.Properties.Stu_id.eq(info.stuId)
            ).buildDelete().executeDeleteWithoutDetachingEntities();


            DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(info.mStuHwId)
            ).buildDelete().executeDeleteWithoutDetachingEntities();
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Keeps mCorrectModels aligned with a topic list that has lost one student. Example: removing
     * index 1 from three students deletes entry 1 and turns entry 2 into 1. If the topic becomes
     * empty, the entry is turned into an ungraded -1 placeholder instead of being deleted, so the
     * topic keeps one entry.
     */
    private void removeCorrectModel(int topicIndex, int stuIndex, boolean topicEmptied) {
        Iterator<CorrectModel> iterator = mCorrectModels.iterator();
        while (iterator.hasNext()) {
            CorrectModel model = iterator.next();
            if (model.mTopicIndex != topicIndex) {
                continue;
            }
            if (model.mStudentIndex == stuIndex) {
                if (topicEmptied) {
                    model.mStudentIndex = -1;
                    model.isCorrected = false;
                } else {
                    iterator.remove();
                }
            } else if (model.mStudentIndex > stuIndex) {
                model.mStudentIndex--;
            }
        }
    }

    @Override
    public void onSetStuHomeworkRedoError(String errMsg) {
        ToastHelper.showCommonToast(this, errMsg);
    }

    /**
     * EventBus handler for upload results. Status 4 shows the failure toast, status 1 shows the
     * success toast, and any other status is ignored.
     */
    @Subscribe
    public void subscribeEvent(CorrectEvent correctEvent) {

        if (correctEvent.submit_status == 4) {
            ToastHelper.showCommonToast(this, "批改保存失败");
        } else if (correctEvent.submit_status == 1) {
            ToastHelper.showCommonToast(this, "批改保存成功");
        }
    }

    /**
     * One grading entry: a topic index, a student index within that topic (-1 for the placeholder
     * of an empty topic), and whether it has been graded.
     */
    public class CorrectModel {
        public boolean isCorrected;
        public int mStudentIndex;
        public int mTopicIndex;
    }

    /**
     * Disposes the save-click subscription so the throttled stream does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }
}
