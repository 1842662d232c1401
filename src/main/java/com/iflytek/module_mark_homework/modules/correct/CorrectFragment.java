/*
 * Shows the correcting screen for one homework in one class. It reads its arguments, asks the
 * homework-install presenter for the homework's correcting settings, and from the reply shows who
 * corrects and loads either a per-student or a per-question view. The correcting rule (1 by
 * student, 2 by question) is read from SharedPreferences under the key classid-homeworkId and can
 * be switched in a dialog. Each change calls setRule to swap the visible lists and requestData to
 * reload through the matching presenter. Presenter callbacks flatten results into the adapters,
 * and EventBus events, pull-to-refresh and updateData all route back into requestData.
 */
package com.iflytek.module_mark_homework.modules.correct;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.CorrectEvent;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.module_mark_homework.modules.checkhome.CheckHomeWorkActivity;
import com.iflytek.module_mark_homework.modules.checkhome.QuestionStuCorrectActivity;
import com.iflytek.module_mark_homework.modules.checkhome.event.SetRedoEvent;
import com.iflytek.module_mark_homework.modules.correct.adapter.CorrectQuestionAdapter;
import com.iflytek.module_mark_homework.modules.correct.adapter.RefractorCorrectAdapter;
import com.iflytek.module_mark_homework.modules.correct.event.AiCorrectEvent;
import com.iflytek.module_mark_homework.modules.correct.event.SetRateEvent;
import com.iflytek.module_mark_homework.modules.correct.interfaces.IOnCorrectItemClickListener;
import com.iflytek.module_mark_homework.modules.correct.interfaces.IOnQuestionStuCorrectListener;
import com.iflytek.module_mark_homework.modules.correct.iview.ICorrectTypeInstallView;
import com.iflytek.module_mark_homework.modules.correct.iview.IGetListStuView;
import com.iflytek.module_mark_homework.modules.correct.iview.IHomeworkInstallView;
import com.iflytek.module_mark_homework.modules.correct.iview.IProgressListForTopicView;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel.StudentInfo;
import com.iflytek.module_mark_homework.modules.correct.model.RefractorCorrectModel;
import com.iflytek.module_mark_homework.modules.correct.model.vo.CorrectTypeInstallResponse;
import com.iflytek.module_mark_homework.modules.correct.model.vo.HomeworkInstallResponse;
import com.iflytek.module_mark_homework.modules.correct.presenter.CorrectTypeInstallPresenter;
import com.iflytek.module_mark_homework.modules.correct.presenter.GetListByStuPresenter;
import com.iflytek.module_mark_homework.modules.correct.presenter.HomeworkInstallPresenter;
import com.iflytek.module_mark_homework.modules.correct.presenter.ProgressListForTopicPresenter;
import com.iflytek.newclass.app_teacher_core.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for four presenters and as the click listener for both adapters, so data and
 * clicks all come back into this one object.
 */
public class CorrectFragment extends BaseMvpFragment
        implements IOnCorrectItemClickListener, IOnQuestionStuCorrectListener,
        ICorrectTypeInstallView, IGetListStuView, IHomeworkInstallView, IProgressListForTopicView {

    /**
     * Bundle keys that newInstance writes and initData reads back.
     */
    public static final String HOMEWORKID = "homeworkid";
    public static final String CLASSID = "classid";
    public static final String HOMEWORKTYPE = "HOMEWORKTYPE";
    public static final String USERID = "USERID";
    public static final String TOKEN = "token";
    public static final String ENDTIME = "endtime";

    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvEndTime;
    private View rl_container;
    TextView tv_upload_failed;
    private View rl_corrector;
    private View rl_correct_rule;
    private View rl_self_end_time;

    private TextView tv_corrector;
    private TextView tv_correct_rule;
    private TextView tv_self_end_time;

    private RecyclerView mListViewStudent;
    private RecyclerView recycle_view_question;

    private String mToken;
    String mHomeworkId;
    private int mHmType;
    String classid;
    String userId;
    private long endTime;

    /**
     * Student self-correct deadline from the homework settings, in the same milliseconds as
     * System.currentTimeMillis, against which onItemClickListener compares it.
     */
    private long mStuDeadline;

    /**
     * 1 means by student and 2 by question, per the labels in setRule; any other value is shown as
     * by student, but requestData then loads nothing.
     */
    int mCorrectRule;
    SelectRuleDialogFragment mSelectRuleDialogFragment;

    private SelectCorrectorDialogFragment mSelectCorrectorDialogFragment;

    /**
     * Packs every value into the arguments Bundle so that it survives fragment re-creation;
     * initData unpacks it.
     */
    public static CorrectFragment newInstance(String token, long endTime, String homeworkid, String classid, int type,
            String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, token);
        bundle.putString(HOMEWORKID, homeworkid);
        bundle.putString(CLASSID, classid);
        bundle.putInt(HOMEWORKTYPE, type);
        bundle.putString(USERID, userId);
        bundle.putLong(ENDTIME, endTime);
        CorrectFragment fragment = new CorrectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.mark_fragment_correct;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();

        mToken = bundle.getString(TOKEN);

        mHomeworkId = bundle.getString(HOMEWORKID);
        mHmType = bundle.getInt(HOMEWORKTYPE);
        userId = bundle.getString(USERID);
        endTime = bundle.getLong(ENDTIME);
        classid = bundle.getString(CLASSID);

        getCorrectRule();

        // Presenters are created here because initView calls mHomeworkInstallPresenter, so
        // initData has to run before initView.
        mHomeworkInstallPresenter = new HomeworkInstallPresenter(this);
        mCorrectTypeInstallPresenter = new CorrectTypeInstallPresenter(this);
    }

    private void getCorrectRule() {
        // Example: classid "c1" and homework "h9" give the key "c1-h9"; with nothing stored under
        // it, the rule falls back to 1.
        mCorrectRule =
                SharedPreferencesHelper.getInt(mActivity, classid + "-" + mHomeworkId, 1/*默认按人批改*/);
    }

    @Override
    public void initView() {
        mTvEndTime = $(R.id.tv_end_time);
        rl_container = $(R.id.rl_container);
        tv_upload_failed = $(R.id.tv_upload_failed);
        mTvEndTime.setText(CommonUtils.getDateTime2(endTime));

        mListViewStudent = $(R.id.lv_correct);
        mListViewStudent.setFocusable(false);

        mRefreshLayout = $(R.id.refreshLayout);
        rl_corrector = $(R.id.rl_corrector);
        rl_correct_rule = $(R.id.rl_correct_rule);
        rl_self_end_time = $(R.id.rl_self_end_time);

        tv_corrector = $(R.id.tv_corrector);
        tv_correct_rule = $(R.id.tv_correct_rule);
        tv_self_end_time = $(R.id.tv_self_end_time);

        recycle_view_question = $(R.id.recycle_view_question);
        // 13 columns: a type-1 item spans all 13 and every other item takes one cell, so question
        // cells wrap 13 to a row.
        final GridLayoutManager manager = new GridLayoutManager(mActivity, 13);
        recycle_view_question.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads mCorrectQuestionAdapter, which is only set once topic data arrives; the
                // grid asks for spans only for items its adapter holds.
                if (mCorrectQuestionAdapter.getDatas().get(position).type == 1) {
                    return 13;
                } else {
                    return 1;
                }
            }
        });

        // 6 columns: titles (type 1) and separators (type 3) span the whole row and students take
        // one cell each, so six students fit in a row.
        final GridLayoutManager manager2 = new GridLayoutManager(mActivity, 6);
        mListViewStudent.setLayoutManager(manager2);
        mListViewStudent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // Adds the same bottom gap under every item, whether it is a student, a title or a
                // separator.
                outRect.set(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_27));
            }
        });
        manager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RefractorCorrectModel progressListForTopicModel =
                        mRefractorCorrectAdapter.getDatas().get(position);
                if (progressListForTopicModel.type == 1 || progressListForTopicModel.type == 3) {
                    return 6;
                }
                return 1;
            }
        });

        // setRule only swaps visibility; the first data load waits for the homework-settings
        // callback, which then calls requestData.
        setRule();
        mHomeworkInstallPresenter.getHomeworkInstall(mHomeworkId, classid);
    }

    /**
     * Dispatches on mCorrectRule. Each presenter is created lazily on first use and then reused,
     * and a rule other than 1 or 2 makes no request.
     */
    final void requestData() {
        switch (mCorrectRule) {
            case 2:
                if (mProgressListForTopicPresenter == null) {
                    mProgressListForTopicPresenter = new ProgressListForTopicPresenter(this);
                }
                mProgressListForTopicPresenter.getProgressListForTopic(mHomeworkId, classid, userId);
                break;
            case 1:
                /*按人批改*/
                if (mGetListByStuPresenter == null) {
                    mGetListByStuPresenter = new GetListByStuPresenter(this);
                }
                mGetListByStuPresenter.getListByStu(mToken, userId, mHomeworkId, classid, 1);
                break;
            default:
                break;
        }

    }

    /**
     * Reloads for new arguments without re-creating the fragment: the rule is read again for the
     * new class-homework key, the views are swapped and data is requested. The homework settings
     * are not fetched again, so the corrector header keeps its previous state.
     */
    public void updateData(String token, long endTime, String homeworkid, String classid, int type,
            String userId) {
        mToken = token;
        mHomeworkId = homeworkid;
        mHmType = type;
        this.userId = userId;
        this.endTime = endTime;
        this.classid = classid;
        mTvEndTime.setText(CommonUtils.getDateTime2(endTime));
        getCorrectRule();
        setRule();
        requestData();
    }

    @Override
    public void initEvent() {
        // Pull-to-refresh reloads whatever the current rule shows; load-more is switched off
        // below.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        mRefreshLayout.setEnableLoadmore(false);
        rl_correct_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*选择批改规则*/
                mSelectRuleDialogFragment = SelectRuleDialogFragment.newInstance(classid, mHomeworkId);
                mSelectRuleDialogFragment
                        .setOnRuleSelectListener(new SelectRuleDialogFragment.OnRuleSelectListener() {
                            @Override
                            public void onRuleSelect(int rule) {
                                // Picking the rule already in force does nothing, so there is no
                                // reload and no log event.
                                if (mCorrectRule != rule) {
                                    mCorrectRule = rule;
                                    setRule();
                                    requestData();
                                }
                            }
                        });
                DialogFragmentHelper.showFragmentDialog(mSelectRuleDialogFragment,
                        getChildFragmentManager(), "rule");
            }
        });
    }
    //获取学生列表 start
    private GetListByStuPresenter mGetListByStuPresenter;
    /**
     * Students in group index 1 of the last per-student load; correctRightNow opens them starting
     * at position 0.
     */
    private List<CorrectStudentModel> mCorrectingList;

    @Override
    public void onGetListByStuStart() {

    }

    RefractorCorrectAdapter mRefractorCorrectAdapter;

    /**
     * Flattens the grouped students into one adapter list, and needs at least two groups because
     * of list.get(1). Example with group sizes 2, 0, 1: title, 2 students, separator, title,
     * separator, title, 1 student, which makes 8 items with no separator after the last group.
     * Groups past index 3 get no title text.
     */
    @Override
    public void onGetListByStuReturn(List<List<CorrectStudentModel>> list) {

        endRefresh();

        mCorrectingList = list.get(1);
        List<RefractorCorrectModel> refractorCorrectModels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<CorrectStudentModel> correctStudentModels = list.get(i);

            RefractorCorrectModel titleModel = new RefractorCorrectModel();
            if (i == 0) {
                titleModel.title = getString(R.string.mark_fmt_3);
            } else if (i == 1) {
                titleModel.title = getString(R.string.mark_fmt_5);
            } else if (i == 2) {
                titleModel.title = getString(R.string.mark_fmt_4);
            } else if (i == 3) {
                titleModel.title = getString(R.string.mark_fmt_to_submit);
            }
            // The title carries its group's size and type 1, the marker the span lookup uses to
            // give it a full row.
            titleModel.count = correctStudentModels.size();
            titleModel.type = 1;

            // The title and each student keep the whole group list, and each student also keeps
            // its index m, which match onItemClickListener's list and position arguments.
            titleModel.mCorrectStudentModels = correctStudentModels;

            List<RefractorCorrectModel> models = new ArrayList<>();

            for (int m = 0; m < correctStudentModels.size(); m++) {
                CorrectStudentModel correctStudentModel = correctStudentModels.get(m);
                RefractorCorrectModel model = new RefractorCorrectModel();
                model.mCorrectStudentModel = correctStudentModel;
                model.mCorrectStudentModels = correctStudentModels;
                model.type = 2;
                model.position = m;
                models.add(model);
            }

            titleModel.mRefractorCorrectModelList = models;

            refractorCorrectModels.add(titleModel);
            refractorCorrectModels.addAll(models);
            if (i != list.size()-1) {
                // Type 3 items are separators between groups; they also span a full row.
                refractorCorrectModels.add(new RefractorCorrectModel(3));
            }
        }

        // A new adapter is built on every load and replaces the previous one.
        mRefractorCorrectAdapter = new RefractorCorrectAdapter(mActivity, mToken, mHomeworkId, classid, mHmType, userId, this);
        mRefractorCorrectAdapter.setDatas(refractorCorrectModels);
        mListViewStudent.setAdapter(mRefractorCorrectAdapter);
    }

    private void endRefresh() {
        // Only finishes an active pull-to-refresh, so loads started by events or the dialog leave
        // the layout alone.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onGetListByStuError(ApiException e) {
        endRefresh();
    }

    /**
     * Each EventBus handler reloads the current rule's data. The first two use the default posting
     * mode and run on whichever thread posted; only the rate event is delivered on the main
     * thread.
     */
    @Subscribe
    public void subscribeEvent(CorrectEvent event) {
        requestData();
    }

    @Subscribe
    public void subscribeSetRedoEvent(SetRedoEvent event) {
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeSetRateEvent(SetRateEvent event) {
        requestData();
    }

    /**
     * Starts correcting at once. By student it opens the pending group from its first student; by
     * question it goes through toCorrect with no chosen topic. Rule values other than 1 and 2 do
     * nothing.
     */
    public void correctRightNow() {
        if (mCorrectRule == 1) {//按人批改
            if (CommonUtils.isEmpty(mCorrectingList)) {
                ToastHelper.showCommonToast(mActivity, "暂无待批改学生");
            } else {
                //从第一个学生开始批改
                CheckHomeWorkActivity
                        .start(mActivity, (ArrayList<CorrectStudentModel>) mCorrectingList, mToken,
                                mHomeworkId, 0, mHmType, userId, 1);
            }
        } else if (mCorrectRule == 2) {//按题批改
            toCorrect(true, null);
        }
    }

    //获取学生列表  end

    private HomeworkInstallPresenter mHomeworkInstallPresenter;

    @Override
    public void onHomeworkInstallSuccess(HomeworkInstallResponse response) {
        // Stores the corrector type and self-correct deadline, updates the header, then starts the
        // first data load.
        mCorrector = response.result.correctType;
        mStuDeadline = response.result.stuDeadline;

        setCorrector();
        requestData();

    }

    /**
     * Maps mCorrector to the header. 4 (student self-correct) shows the deadline and hides the
     * rule row; 1 (teacher) shows the rule row; 6 (AI) hides both and posts AiCorrectEvent; zero
     * or negative is turned into 1. Any other positive value leaves the views as they were.
     */
    private void setCorrector() {
        if (mCorrector == 4/*学生自批*/) {
            tv_corrector.setText("学生自批");
            rl_correct_rule.setVisibility(View.GONE);
            rl_self_end_time.setVisibility(View.VISIBLE);
            tv_self_end_time.setText(CommonUtils.getDateTime2(mStuDeadline));
        } else if (mCorrector == 1/*老师批改*/) {
            tv_corrector.setText("老师批改");
            rl_correct_rule.setVisibility(View.VISIBLE);
            rl_self_end_time.setVisibility(View.GONE);
        } else if (mCorrector == 6) {//Ai批改
            tv_corrector.setText("AI批改");
            rl_correct_rule.setVisibility(View.GONE);
            rl_self_end_time.setVisibility(View.GONE);

            EventBus.getDefault().post(new AiCorrectEvent());
        } else if (mCorrector <= 0) {/*默认老师批改*/
            mCorrector = 1;
            tv_corrector.setText("老师批改");
            rl_correct_rule.setVisibility(View.VISIBLE);
            rl_self_end_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHomeworkInstallError(String msg) {
        // Falls back to teacher correcting and still loads data; the rule row and deadline row
        // keep their current visibility.
        mCorrector = 1;
        tv_corrector.setText("老师批改");
        requestData();/*失败的时候也继续后续的加载*/
    }

    private CorrectTypeInstallPresenter mCorrectTypeInstallPresenter;

    @Override
    public void onCorrectTypeInstallSuccess(CorrectTypeInstallResponse response) {
        // Redraws the header from the stored mCorrector; nothing is read from the response.
        setCorrector();
    }

    @Override
    public void onCorrectTypeInstallError(String msg) {
    }
    private int mCorrector;

    /**
     * Swaps which list is shown: rule 2 shows the question grid and its container, and anything
     * else shows the student grid labelled by student. Every call also logs an event with the
     * rule, homework id and class id.
     */
    final void setRule() {
        switch (mCorrectRule) {
            case 1:/*按人批改*/
                tv_correct_rule.setText("按人批改");
                rl_container.setVisibility(View.GONE);
                mListViewStudent.setVisibility(View.VISIBLE);
                recycle_view_question.setVisibility(View.GONE);
                break;
            case 2:/*按题批改*/
                tv_correct_rule.setText("按题批改");
                rl_container.setVisibility(View.VISIBLE);
                mListViewStudent.setVisibility(View.GONE);
                recycle_view_question.setVisibility(View.VISIBLE);
                break;
            default:
                tv_correct_rule.setText("按人批改");
                rl_container.setVisibility(View.GONE);
                mListViewStudent.setVisibility(View.VISIBLE);
                recycle_view_question.setVisibility(View.GONE);
                break;
        }
        LoggerStatic.doLog(new MessageBuilder().setModuleId("1004")
                .setEventId("10041001")
                .addInfo("appraise_type", String.valueOf(mCorrectRule))
                .addInfo("hw_id", mHomeworkId)
                .addInfo("class_id", classid)
                .build());
    }

    //按题批改
    private ProgressListForTopicPresenter mProgressListForTopicPresenter;
    CorrectQuestionAdapter mCorrectQuestionAdapter;
    private List<ProgressListForTopicModel> mProgressListForTopicModels;

    @Override
    public void onProgressListForTopicSuccess(List<ProgressListForTopicModel> models) {
        // Keeps the full topic list, all types included, for extractProgressModel and
        // extraUploadFailed. The adapter is reused after the first load, and then the
        // upload-failed notice is refreshed.
        endRefresh();
        mProgressListForTopicModels = models;
        if (mCorrectQuestionAdapter == null) {
            mCorrectQuestionAdapter = new CorrectQuestionAdapter(mProgressListForTopicModels, this);
            recycle_view_question.setAdapter(mCorrectQuestionAdapter);
        } else {
            mCorrectQuestionAdapter.setDatas(models);
        }
        showUploadFailed();
    }

    @Override
    public void onProgressListForTopicError(String msg) {
        endRefresh();
    }

    @Override
    public void onItemClickListener(List<CorrectStudentModel> correctStudentModels, int position) {
        // Blocks opening while students are still self-correcting. With mCorrector 4 and a
        // deadline one hour ahead the toast shows; once the deadline passes, or for any other
        // corrector, the group opens at the clicked position.
        if (mCorrector == 4/*学生自批*/ && mStuDeadline > System.currentTimeMillis()) {
            ToastHelper
                    .showCommonToast(mActivity, "您已设置了学生自批，自批结束后老师可进行批改！");
        } else {
            CheckHomeWorkActivity
                    .start(mActivity, (ArrayList<CorrectStudentModel>) correctStudentModels, mToken,
                            mHomeworkId, position, mHmType, userId,
                            1);
        }
    }

    @Override
    public void onItemClick(ProgressListForTopicModel progressListForTopicModel, int position) {
        /*按题批改*/
        toCorrect(false, progressListForTopicModel);
    }

    //按题批改 跳到单题批改页面
    private void toCorrect(boolean rightNow, ProgressListForTopicModel progressListForTopicModel) {
        // Needs topics and at least one submission before it opens anything. commitCount sums
        // mStudentInfos over the type-2 topics, so 3 topics with 2, 0 and 5 entries give 7. When
        // rightNow is false the topic must be non-null, because its readIndex sets the starting
        // index.
        ArrayList<ProgressListForTopicModel> list = extractProgressModel();
        // extractProgressModel returns an empty list until a topic load has completed.
        if (CommonUtils.isEmpty(list)) {
            ToastHelper.showCommonToast(mActivity, "暂无批改题目");
            return;
        } else {
            /*提交的人数*/
            int commitCount = 0;
            for (ProgressListForTopicModel progressListForTopicModel1 : list) {
                List<StudentInfo> studentInfos = progressListForTopicModel1.mStudentInfos;
                if (!CommonUtils.isEmpty(studentInfos)) {
                    commitCount += studentInfos.size();
                }
            }

            if (commitCount == 0) {
                showToast("暂无学生提交");
                return;
            }

        }
        // The rightNow path passes the topic list with no topic index.
        if (rightNow) {
            QuestionStuCorrectActivity.startCorrectRightNow(mActivity, list, mToken, userId, mHomeworkId, mHmType);
            return;
        }
        // extractProgressModel runs again here and builds a new list holding the same topics.
        QuestionStuCorrectActivity
                .start(mActivity, extractProgressModel(), progressListForTopicModel.readIndex, mToken,
                        userId, mHomeworkId, mHmType);
    }

    /**
     * Returns only the type-2 entries of the last topic load, in their order; all other types are
     * left out. The list is empty before any topic load has finished.
     */
    private ArrayList<ProgressListForTopicModel> extractProgressModel() {
        ArrayList<ProgressListForTopicModel> list = new ArrayList<>();
        if (mProgressListForTopicModels == null) {
            return list;
        }
        for (ProgressListForTopicModel progressListForTopicModel : mProgressListForTopicModels) {
            if (progressListForTopicModel.type == 2) {
                list.add(progressListForTopicModel);
            }
        }
        return list;
    }

    private void showUploadFailed() {
        // Shows the notice when any student record has status 4, and hides it otherwise.
        final List<StudentInfo> studentInfos = extraUploadFailed();
        if (CommonUtils.isEmpty(studentInfos)) {
            tv_upload_failed.setVisibility(View.GONE);
        } else {
            tv_upload_failed.setVisibility(View.VISIBLE);

            String string =
                    getResources().getString(R.string.mark_warning_info);
            SpannableString spannableString = new SpannableString(string);
            Drawable drawable = getResources().getDrawable(R.mipmap.warning);
            TextPaint paint = tv_upload_failed.getPaint();
            Rect rect = new Rect();
            // The icon is sized to the text height measured over the first three characters and
            // replaces the first character through ImageSpan. The string resource therefore needs
            // at least four characters, which the link span below also uses.
            paint.getTextBounds(string, 0, 3, rect);
            drawable.setBounds(0, 0, rect.height(), rect.height());
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The link covers the last four characters. studentInfos is captured now, so a click
            // resubmits the records from this load even if the data has reloaded since; the notice
            // is hidden right after.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!CommonUtils.isEmpty(studentInfos)) {
                        for (ProgressListForTopicModel.StudentInfo info : studentInfos) {
                            UploadHelper.reSubmit(widget.getContext(), 2, info.mStuHwId, userId);
                        }
                    } else {
                        ToastHelper.showToast(widget.getContext(), "暂无上传失败");
                    }
                    tv_upload_failed.setVisibility(View.GONE);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FF5050"));
                    ds.setTextSize(ds.getTextSize() * 1.1f);
                    ds.setUnderlineText(true);
                }
            }, string.length() - 4, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            tv_upload_failed.setMovementMethod(LinkMovementMethod.getInstance());
            tv_upload_failed.setText(spannableString);
        }
    }

    /**
     * Collects every student record with status 4 across all topics; a student listed under
     * several topics is added once for each of them.
     */
    private List<StudentInfo> extraUploadFailed() {
        List<StudentInfo> uploadFailedList = new ArrayList<>();
        if (!CommonUtils.isEmpty(mProgressListForTopicModels)) {
            for (ProgressListForTopicModel model : mProgressListForTopicModels) {
                List<StudentInfo> studentInfos = model.mStudentInfos;
                if (!CommonUtils.isEmpty(studentInfos)) {
                    for (StudentInfo info : studentInfos) {
                        /*上传失败*/
                        if (info.status == 4) {
                            uploadFailedList.add(info);
                        }
                    }
                }
            }
        }
        return uploadFailedList;
    }

}
