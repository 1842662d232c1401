/*
 * Shows one student's homework report and lets the teacher step through the other submitted
 * students in the list passed by start, or send the whole homework back for redoing. initData
 * reads the intent and finds the starting student, initView uses that student and the group flag,
 * and initEvent wires the views that initView found, so they must run in that order. Each load
 * builds a request for the presenter, and the report it returns comes back through
 * showReport(response), which fills the header and rebuilds topicList, the list the recycler
 * adapter holds. hideLoading and onDestroy finish the redo flow: the first moves on or closes, the
 * second posts an event if any redo happened.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.EmptyHolder;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.adapter.StuReportAdapter;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.StuReportModel;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.TopicModel;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.StuReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.StuReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.presenter.StuReportPresenter;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.view.StuReportView;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;
import com.iflytek.newclass.app_teacher_core.widget.BottomBtnLayout;
import com.iflytek.newclass.app_teacher_core.widget.MorePopupWindow;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StuReportActivity extends BaseMvpActivity implements CommonDialog.OnButtonClickListener, StuReportView {

    /**
     * Intent keys written by start and read back in initData; the group flag key is private
     * because only start writes it.
     */
    public static final String EXTRA_DATA = "KEY_DATA";
    public static final String EXTRA_HW_ID = "KEY_HWID";
    public static final String EXTRA_HW_TYPE = "KEY_HWTYPE";
    public static final String EXTRA_CLASS_ID = "KEY_CLASSID";
    public static final String EXTRA_CUR_STU = "KEY_CURSTU";
    private static final String GROUP_HOMEWORK_KEY = "KEY_DATA_GROUP_HOMEWORK";
    /**
     * The bottom button's label doubles as its state: the click handler compares the shown text
     * with NEXT_LABEL to choose between moving on and finishing.
     */
    private static final String NEXT_LABEL = "下一位";
    private static final String BACK_HOME_LABEL = "返回报告首页";

    /**
     * Navigation order is the order of this list, and only entries whose isSubmit is true are ever
     * moved to.
     */
    private ArrayList<WorkReportModel.StuListBean> stuList;
    private String hwId;
    private int hwType;
    private String classId;
    private String curStuId;
    private WorkReportModel.StuListBean curStu;
    /**
     * Stays -1 when the starting student is not found; hasNextSubmit and goToNext then scan from
     * index 0, so any submitted student counts as a next one.
     */
    private int curIndex = -1;
    private boolean isGroupHomework;
    /**
     * Set once a redo succeeds in hideLoading; onDestroy reads it to decide whether to post the
     * event.
     */
    private boolean redone = false;
    CommonDialog redoDialog;
    MorePopupWindow morePopup;
    private StuReportModel report;
    IflytekTextView moreButton;
    private TextView avgScoreView;
    private TextView avgTimeView;
    private TextView averageScoreView;
    private TextView minScoreView;
    private TextView maxScoreView;
    private TextView averageTimeView;
    private TextView teacherView;
    private EasyRecyclerView topicRecycler;
    BottomBtnLayout bottomBtnLayout;
    private View emptyView;
    private TextView reviseStatusView;
    private TextView storeNameView;
    private TextView avgTimeNameView;
    /**
     * The same list object is handed to the adapter in initRecycler, so showReport clears and
     * refills it in place rather than assigning a new list.
     */
    private List<TopicModel> topicList = new ArrayList<>();
    private StuReportAdapter adapter;

    @Override
    public int layoutId() {
        return R.layout.teac_activity_stu_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        stuList = (ArrayList<WorkReportModel.StuListBean>) intent.getSerializableExtra(EXTRA_DATA);
        hwId = intent.getStringExtra(EXTRA_HW_ID);
        // Passing the field as the default leaves hwType at 0 when the extra is absent.
        hwType = intent.getIntExtra(EXTRA_HW_TYPE, hwType);
        classId = intent.getStringExtra(EXTRA_CLASS_ID);
        curStuId = intent.getStringExtra(EXTRA_CUR_STU);
        // start stores the group flag as an int, so any non-zero value means a group homework.
        isGroupHomework = (intent.getIntExtra(GROUP_HOMEWORK_KEY, 0)) != 0;
        // Returning early leaves curStu null and curIndex at -1; loadReport later reports this
        // with a parameter-error toast instead of sending a request.
        if (TextUtils.isEmpty(classId) || stuList == null) {
            return;
        }

        // The first entry whose id matches the requested student wins; later duplicates are
        // ignored.
        for (int i = 0; i < stuList.size(); i++) {
            WorkReportModel.StuListBean stu = stuList.get(i);
            if (curStuId.equals(stu.getStuId())) {
                curIndex = i;
                curStu = stu;
                break;
            }
        }
    }

    @Override
    public void initView() {
        reviseStatusView = (TextView) $(R.id.tv_revise_status);
        topicRecycler = (EasyRecyclerView) $(R.id.lv_topic);
        bottomBtnLayout = (BottomBtnLayout) $(R.id.bbl_layout);
        // Inflated without a parent and given to the recycler, which shows it while the topic list
        // is empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.teac_stu_answer_empty_view, null);
        topicRecycler.setEmptyView(emptyView);
        averageScoreView = (TextView) $(R.id.tv_averageScore);
        maxScoreView = (TextView) $(R.id.tv_maxScore);
        minScoreView = (TextView) $(R.id.tv_minScore);
        averageTimeView = (TextView) $(R.id.tv_averageTime);
        avgScoreView = (TextView) $(R.id.tv_store);
        avgTimeView = (TextView) $(R.id.tv_av_time);
        teacherView = (TextView) $(R.id.tv_teacher);
        moreButton = (IflytekTextView) $(R.id.ib_itv_next);
        moreButton.setIconNormal(getResources().getDrawable(R.mipmap.tea_icon_more));
        storeNameView = (TextView) $(R.id.tv_store_name);
        avgTimeNameView = (TextView) $(R.id.tv_av_time_name);
        // The two header captions read as class figures for normal homework and as group figures
        // for group homework.
        if (isGroupHomework == false) {
            storeNameView.setText("班级平均分：");
            avgTimeNameView.setText("班级用时：");
        } else {
            storeNameView.setText("小组平均分：");
            avgTimeNameView.setText("小组用时：");
        }

        // A provisional title; showReport replaces it with the name plus a report suffix once data
        // arrives.
        if (curStu != null) {
            setTitle(curStu.getStuName());
        }
        // The adapter is created before the first request is sent, because showReport calls
        // adapter.setReportInfo when filling the list.
        initRecycler();
        updateBottomButton();
        loadReport();
    }

    /**
     * Looks for a submitted student after curIndex. Example: with [A submitted, B not, C
     * submitted] and curIndex 0 it finds C and returns true; with curIndex 2 the bounds check
     * returns false at once.
     */
    private boolean hasNextSubmit() {
        if (stuList == null || curIndex >= stuList.size() - 1) {
            return false;
        }

        for (int i = curIndex + 1; i < stuList.size(); i++) {
            WorkReportModel.StuListBean nextStu = stuList.get(i);
            if (nextStu.isSubmit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same scan as hasNextSubmit but moves curStu and curIndex to the first hit and
     * reloads; with no hit nothing changes. The button label is only refreshed when the new report
     * arrives in showReport(response).
     */
    final void goToNext() {
        if (stuList == null || curIndex >= stuList.size() - 1) {
            return;
        }

        for (int i = curIndex + 1; i < stuList.size(); i++) {
            WorkReportModel.StuListBean nextStu = stuList.get(i);
            if (nextStu.isSubmit()) {
                curStu = nextStu;
                curIndex = i;
                loadReport();
                break;
            }
        }
    }

    private void updateBottomButton() {
        if (hasNextSubmit()) {
            bottomBtnLayout.setBtnText(NEXT_LABEL);
        } else {
            bottomBtnLayout.setBtnText(BACK_HOME_LABEL);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The handler trusts the label set by updateBottomButton rather than recomputing, so the
        // label must be kept in step with curIndex.
        bottomBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = bottomBtnLayout.getBtnText();
                if (NEXT_LABEL.equals(text)) {
                    goToNext();
                } else {
                    finish();
                }
            }
        });
        // Built once; this activity receives its button clicks, where onRightClicked sends the
        // redo request and onLeftClicked does nothing.
        if (redoDialog == null) {
            redoDialog = DialogHelper.newInstanceTwoKey("打回重做？",
                    "将打回整份作业，打回作业不受截止时间约束，是否确认打回？",
                    "取消", "打回");
            redoDialog.setOnButtonClickListener(this);
        }

        // The popup has a single entry, and the callback matches the chosen text against the same
        // literal, so the two strings must stay identical.
        if (morePopup == null) {
            List<String> strings = new ArrayList<>();
            strings.add("打回重做");
            morePopup = new MorePopupWindow(StuReportActivity.this,
                    new MorePopupWindow.CallBack() {
                        @Override
                        public void onClick(String s) {
                            if (s.equals("打回重做")) {
                                DialogFragmentHelper.showFragmentDialog(redoDialog,
                                        getSupportFragmentManager(),
                                        "");
                            }
                        }
                    }, strings);
        }

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.showPopup(moreButton);
            }
        });

        // Logged only when a starting student was resolved, because the record needs that
        // student's homework id.
        if (null != curStu) {
            LoggerStatic.doLog(new MessageBuilder()
                    .setModuleId("1005")
                    .setEventId("10051009")
                    .addInfo("hw_id", hwId)
                    .addInfo("class_id", classId)
                    .addInfo("stu_hw_id", curStu.getStuHwId())
                    .addInfo("hw_type", "" + hwType)
                    .build());

        }
    }

    /**
     * The presenter is created lazily here and in onRightClicked, whichever runs first; both share
     * the field declared below. The request carries the user token, the student's homework id, the
     * homework id, the class id and the student id.
     */
    private void loadReport() {
        if (presenter == null) {
            presenter = new StuReportPresenter(this);
        }
        if (curStu == null) {
            ToastHelper.showToast(this, "参数错误");
            return;
        }
        StuReportRequest request = new StuReportRequest(UserManager.INSTANCE.getToken(),
                curStu.getStuHwId(),
                hwId,
                classId,
                curStu.getStuId());
        presenter.requestStuReport(request);
    }

    private StuReportPresenter presenter;

    /**
     * Does nothing until a report has arrived. needRevise is checked before revised, so a report
     * flagged both ways shows the not-revised badge; with neither flag the badge is hidden.
     */
    private void showReport() {
        if (report != null) {
            if (report.needRevise()) {
                reviseStatusView.setText("未订");
                reviseStatusView.setVisibility(View.VISIBLE);
                reviseStatusView.setBackgroundResource(R.drawable.bg_stu_report_unrevise_item);
            } else if (report.revised()) {
                reviseStatusView.setText("已订");
                reviseStatusView.setVisibility(View.VISIBLE);
                reviseStatusView.setBackgroundResource(R.drawable.bg_stu_report_revised_item);
            } else {
                reviseStatusView.setVisibility(View.GONE);
            }
            if (curStu != null) {
                setTitle(curStu.getStuName() + "的练习报告");
                // The max-score view shows the student's objective score rate and the min-score
                // view the subjective rate, each through setRateText.
                setRateText(maxScoreView, curStu.getStuObjScoreRate());
                setRateText(minScoreView, curStu.getStuSubScoreRate());
                setTimeText(averageTimeView, curStu.getCostTime());
            }
            // The student's score over the full score, laid out by setScoreText.
            setScoreText(averageScoreView, report.studentScore, report.fullScore);
            // A negative average means no value and shows "--"; otherwise one decimal, e.g. 85.25
            // gives "85.3".
            avgScoreView.setText(report.avgScore < 0 ? "--" : String.format("%.1f", report.avgScore));
            avgTimeView.setText(formatSeconds(report.avgTime));
            teacherView.setText(report.correctUserName);
            // Cleared before refilling so a previous student's topics never remain when
            // answerTopicList is null.
            topicList.clear();
            if (report.answerTopicList != null) {
                topicList.addAll(buildTopicList());
                adapter.setReportInfo(curStu.getStuHwId(), hwId, hwType, curStu.getStuName());
            }
        }
    }

    /**
     * Builds one TopicModel per answer topic and one AnswerModel per option. The index runs on
     * across all topics from 1, so topics with 2 and 3 options get indexes 1 to 5.
     */
    private List<TopicModel> buildFlatTopicList() {
        List<TopicModel> topics = new ArrayList<>();
        int i = 0;
        for (StuReportModel.AnswerTopicListBean answerTopicListBean : report.answerTopicList) {
            TopicModel topic = new TopicModel();
            topic.setObject(answerTopicListBean.isObject);
            topic.setQuestionName(answerTopicListBean.questionType.name);
            topic.setQuestionSort(answerTopicListBean.questionType.sort);
            if (!CommonUtils.isEmpty(answerTopicListBean.optionList)) {

                for (StuReportModel.AnswerTopicListBean.OptionListBean optionListBean : answerTopicListBean.optionList) {
                    TopicModel.AnswerModel answerModel = new TopicModel.AnswerModel();

                    // A score with a fractional part gets one decimal, a whole one none: 2.5 gives
                    // "2.5" and 3.0 gives "3".
                    String stuStore = ((optionListBean.stuScore - (int) optionListBean.stuScore) > 0) ?
                            String.format("%.1f", optionListBean.stuScore) : "" + (int) optionListBean.stuScore;
                    String fullStore = ((optionListBean.totalScore - (int) optionListBean.totalScore) > 0) ?
                            String.format("%.1f", optionListBean.totalScore) : "" + (int) optionListBean.totalScore;

                    answerModel.setCurStore(stuStore);
                    answerModel.setFullStore(fullStore);

                    i++;
                    answerModel.setIndex(i + "");

                    answerModel.setFlagType(optionListBean.answerFlag);
                    // 评语赋值
                    answerModel.setCommentAudio(optionListBean.commentAudio);
                    // 做题结果显示
                    if (optionListBean.isCorrected) {
                        if (optionListBean.resultType == 3) {
                            if (optionListBean.stuScore == 0) {
                                answerModel.setResultType(2);
                            } else if (optionListBean.totalScore == optionListBean.stuScore) {
                                answerModel.setResultType(1);
                            } else {
                                answerModel.setResultType(4);
                            }
                        } else {
                            answerModel.setResultType(optionListBean.resultType);
                        }
                    } else {
                        answerModel.setResultType(3);
                    }

                    topic.getAnswerModelList().add(answerModel);
                }
            }

            topics.add(topic);
        }

        return topics;
    }

    /**
     * For hwType 3 each option becomes an answer; otherwise each answer topic becomes one answer,
     * and consecutive topics with the same question-type sort share one TopicModel.
     */
    public List<TopicModel> buildTopicList() {
        List<TopicModel> topics;
        if (hwType == 3) {
            // 每道题一组，每个选项一个答案
            topics = buildFlatTopicList();
        } else {
            topics = new ArrayList<>();
            TopicModel topic = null;
            for (StuReportModel.AnswerTopicListBean answerTopicListBean : report.answerTopicList) {

                TopicModel.AnswerModel answerModel = new TopicModel.AnswerModel();

                String stuStore = ((answerTopicListBean.stuScore - (int) answerTopicListBean.stuScore) > 0) ?
                        String.format("%.1f", answerTopicListBean.stuScore) : "" + (int) answerTopicListBean.stuScore;
                String fullStore = ((answerTopicListBean.totalScore - (int) answerTopicListBean.totalScore) > 0) ?
                        String.format("%.1f", answerTopicListBean.totalScore) : "" + (int) answerTopicListBean.totalScore;

                answerModel.setCurStore(stuStore);
                answerModel.setFullStore(fullStore);
                answerModel.setResultType(answerTopicListBean.resultType);
                answerModel.setIndex(answerTopicListBean.sort + "");

                // A new group starts whenever the sort differs from the previous entry's, so sorts
                // [1, 1, 2, 1] give three groups, not two.
                if ((topic == null) || (topic.getQuestionSort() != answerTopicListBean.questionType.sort)) {
                    topic = new TopicModel();
                    topic.setObject(answerTopicListBean.isObject);
                    topic.setQuestionName(answerTopicListBean.questionType.name);
                    topic.setQuestionSort(answerTopicListBean.questionType.sort);
                    topic.getAnswerModelList().add(answerModel);
                    topics.add(topic);
                } else {
                    topic.getAnswerModelList().add(answerModel);
                }

                // Uses the group's isObject, which was taken from the group's first entry, not the
                // current entry's own flag.
                if (!topic.isObject()) {
                    // 做题结果显示
                    if (answerModel.getResultType() == 3) {
                        if (answerTopicListBean.optionList != null &&
                                answerTopicListBean.optionList.size() > 0 &&
                                answerTopicListBean.optionList.get(0).isCorrected) {
                            if (answerTopicListBean.stuScore == 0) {
                                answerModel.setResultType(2);
                            } else if (answerTopicListBean.totalScore == answerTopicListBean.stuScore) {
                                answerModel.setResultType(1);
                            } else {
                                answerModel.setResultType(4);
                            }
                        }
                    }
                    // Flag and comment audio come only from the first option; answers without
                    // options keep the model's defaults.
                    if (answerTopicListBean.optionList != null && answerTopicListBean.optionList.size() > 0) {
                        StuReportModel.AnswerTopicListBean.OptionListBean optionListBean = answerTopicListBean.optionList.get(0);
                        answerModel.setFlagType(optionListBean.answerFlag);
                        // 评语赋值
                        answerModel.setCommentAudio(optionListBean.commentAudio);
                    }
                }
            }
        }
        return topics;
    }

    /**
     * Logs the event, then opens the web report for the current student, starting at topic index 0
     * and passing the name URL-encoded so it can sit in the query string.
     */
    public void openHomeworkReport() {
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("1005")
                .setEventId("10051011")
                .addInfo("hw_id", hwId)
                .addInfo("stu_hw_id", curStu.getStuHwId())
                .build());
        HomeworkJsWebActivity.startWithToken(this, H5RouterUrls.TEA_CORE_HOST + String.format("/views/index.html#/report/stu-homework-report?stuHwId=%s&homeWorkId=%s&topicIndex=%s&stuName=%s&hwType=syncReport",
                curStu.getStuHwId(), hwId, "0", URLEncoder.encode(curStu.getStuName())));
    }

    /**
     * Negative input gives "0''". Seconds are not zero-padded: 125 gives "2'5''" and 45 gives
     * "45''".
     */
    private String formatSeconds(int totalSeconds) {
        if (totalSeconds < 0) {
            return "0''";
        }
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        if (minutes > 0) {
            return minutes + "'" + seconds + "''";
        } else {
            return seconds + "''";
        }
    }

    /**
     * Like formatSeconds, but a negative value shows "--" and the result is styled: for 125 the
     * highlighted part is "2'" and the smaller part is "5''".
     */
    private void setTimeText(TextView textView, int totalSeconds) {
        if (totalSeconds < 0) {
            textView.setText("--");
        } else {
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            if (minutes > 0) {
                textView.setText(buildStyledText(minutes + "'", seconds + "''", ""));
            } else {
                textView.setText(buildStyledText(seconds + "''", "", ""));
            }
        }
    }

    /**
     * The rate is a fraction turned into a percent with one decimal: 0.8567 becomes 857 / 10 =
     * 85.7. The whole part is highlighted and the fraction follows, giving "85" + ".7" + "%".
     */
    private void setRateText(TextView textView, double rate) {
        if (rate < 0) {
            textView.setText("--");
        } else {
            double percent = Math.round(rate * 1000.0D) / 10.0D;
            int num;
            double extra;
            num = (int) percent;
            extra = percent - (double) num;
            // Clamps a negative or NaN remainder to 0. formatNumber then returns ".0", so 0.85
            // shows as "85.0%".
            if (!(extra > 0.0D)) {
                extra = 0.0D;
            }
            textView.setText(buildStyledText(num + "", formatNumber(extra), "%"));
        }
    }

    /**
     * The total is rounded to a whole number and a negative total shows "--". A negative score
     * shows "--/" before it.
     */
    private void setScoreText(TextView textView, double score, double total) {
        String totalText;
        if (total < 0) {
            totalText = "--";
        } else {
            totalText = "" + Math.round(total);
        }
        if (score < 0) {
            textView.setText(buildStyledText("--", "/", totalText));
        } else {
            // Rounding through a one-decimal string and parsing back makes the fraction match the
            // displayed decimal: 85.26 becomes 85.3, split into "85" and ".3/" followed by "100".
            String s = String.format("%.1f", score);
            double d = TextFormatUtils.parseAs(s, 0D);
            int i = (int) d;
            double f = d - i;
            String floatText = formatNumber(f);
            textView.setText(buildStyledText(i + "", floatText + "/", totalText));
        }
    }

    /**
     * Formats a fraction with at most one decimal and no integer digit, so 0.3 gives ".3" and 0
     * gives ".0". Trailing zeros and a bare point are stripped only when an integer digit appears,
     * as when 0.96 rounds to "1.0" and becomes "1".
     */
    private String formatNumber(double f) {
        DecimalFormat fm = new DecimalFormat(".0");
        String s = fm.format(f);
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * num gets the accent colour and the score text size, and step gets a middle size. A non-empty
     * n1 is appended with the grey colour and the smallest size. The offsets are computed before
     * n1 is appended, so stepIndex is where the suffix starts.
     */
    public SpannableStringBuilder buildStyledText(String num, String step, String n1) {
        StringBuilder builder = new StringBuilder();
        builder.append(num)
                .append(step);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);
        int startIndex = 0;
        int numIndex = startIndex + num.length();
        int stepIndex = numIndex + step.length();
        // 设置分数颜色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#05C1AE")),
                startIndex,
                numIndex,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置分数大小
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.teac_stu_report_score_text_size), false),
                startIndex,
                numIndex,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_30), false),
                numIndex,
                stepIndex,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(n1)) {
            spannableStringBuilder.append(n1);
            int endIndex = stepIndex + n1.length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#A7B2BC")),
                    stepIndex,
                    endIndex,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            // 设置后缀大小
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_20), false),
                    stepIndex,
                    endIndex,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    private void initRecycler() {
        topicRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The adapter keeps the topicList reference, which is why the list is mutated in place
        // elsewhere.
        adapter = new StuReportAdapter(this, topicList);
        topicRecycler.setAdapter(adapter);
    }

    @Override
    public void showReport(StuReportResponse response) {
        // Stored first because the no-argument showReport reads the field; a null result leaves
        // the views unchanged.
        report = response.result;

        showReport();
        // Refreshed here because goToNext and hideLoading change curIndex before the new report
        // arrives.
        updateBottomButton();
    }

    @Override
    public void showError(String message) {
    }

    /**
     * Shows a toast confirming the send-back, marks the redo, then moves to the next submitted
     * student as goToNext does. When there is none it closes the screen instead of staying.
     */
    @Override
    public void hideLoading() {
        showToast("已打回重做");
        redone = true;
        if (curIndex < stuList.size() - 1) {
            for (int i = curIndex + 1; i < stuList.size(); i++) {
                WorkReportModel.StuListBean nextStu = stuList.get(i);
                if (nextStu.isSubmit()) {
                    curStu = nextStu;
                    curIndex = i;
                    loadReport();
                    return;
                }
            }
        }
        finish();
    }

    @Override
    public void showWarning(String warning) {
        showToast(warning);
    }

    @Override
    public void onLeftClicked() {

    }

    /**
     * Uses the same lazy presenter creation and null-student guard as loadReport, then sends the
     * redo with the token, homework id, student id and student homework id.
     */
    @Override
    public void onRightClicked() {
        if (presenter == null) {
            presenter = new StuReportPresenter(this);
        }
        if (curStu == null) {
            ToastHelper.showToast(this, "参数错误");
            return;
        }
        presenter.redoCorrection(UserManager.INSTANCE.getToken(), hwId, curStu.getStuId(), curStu.getStuHwId());
    }

    /**
     * A null context is ignored. The student list goes in as a Serializable extra, and the group
     * flag is stored as an int that initData turns into a boolean.
     */
    public static void start(Context context, String hwId, int hwType, String curStuId, String classId, ArrayList<WorkReportModel.StuListBean> stuList, int isGroupHomework) {
        if (context == null) {
            return;
        }


        Intent intent = new Intent(context, StuReportActivity.class);
        intent.putExtra(EXTRA_DATA, stuList);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_HW_TYPE, hwType);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_CUR_STU, curStuId);
        intent.putExtra(GROUP_HOMEWORK_KEY, isGroupHomework);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts only if a redo happened while this screen was open, so subscribers hear of it once
        // the screen closes.
        if (redone) {
            EventBus.getDefault().post(new EmptyHolder());
        }
    }
}
