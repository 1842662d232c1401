/*
 * Shows one topic of an answer-card homework report. The top part holds the homework prompt, its
 * attachments and the reference answers; the lower part holds per-option or per-score-range answer
 * statistics for the current topic, with buttons to step between topics. Callers launch it through
 * start with a homework id, a class id, a starting index and matching lists of topic ids and
 * titles; initData checks these and initEvent starts the first load. getData asks one presenter
 * for the homework content, only until it has arrived, and another for the current topic's
 * answers. The two onSuccess callbacks render into separate parts of the layout. Stepping left or
 * right only changes position and reloads, and the bottom buttons are refreshed when the answer
 * callback lands.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view.TopicAnswerView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view.TopicView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.adapter.AnswerInfoAdapter;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.adapter.ImageAdapter;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.AnswerModel;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.FileModel;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.RespondenceModel;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.TopicModel;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.TopicAnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.TopicResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.presenter.StuAnswerPresenter;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.presenter.StuTopicPresenter;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;
import com.iflytek.plugin.download_file.FileDownloadItemInfo;
import com.iflytek.plugin.download_file.FileDownloadView;
import com.iflytek.plugin.download_file.StoragePaths;
import com.wrr.lib_event_log.MessageBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both presenter views, so one instance receives the answer statistics and the homework
 * content through the two onSuccess overloads.
 */
public class StuAnswerCardInfoActivity extends BaseMvpActivity implements View.OnClickListener, TopicAnswerView, TopicView {
    private static final String KEY_HWID = "KEY_HWID";
    private static final String KEY_CLASSID = "KEY_CLASSID";
    private static final String KEY_POSITION = "KEY_POSITION";
    private static final String KEY_TOPICIDS = "KEY_TOPICIDS";
    private static final String KEY_TITLES = "KEY_TITLES";
    /**
     * The header button shows DOWNSTRING while the exercise block is visible and UPSTRING while it
     * is collapsed; onClick reads the text back to decide which way to toggle, so these two
     * strings double as that state.
     */
    private static final String UPSTRING = "展开练习";
    private static final String DOWNSTRING = "收起练习";
    /**
     * Question-type codes compared against the objective result's question type; each of the three
     * choice codes produces one lettered row per option in packageData.
     */
    private static final String TYPE_JUDGE = "05";
    private static final String TYPE_CHOICE_MORE = "03";
    private static final String TYPE_CHOICE_TWO = "01";
    private static final String TYPE_CHOICE_ONE = "00";
    private TextView rightTitle;
    private TextView tvDescribe;
    private RecyclerView rvTopic;
    private FileDownloadView fdv_doc;
    private FileDownloadView fdv_doc_answer;

    private View llTopicsAnswers; // 题目加参考答案
    private View llResultOpen;  // 参考答案展开
    private View viewResult;      //收起参考答案
    private View noView;          //无图无答案
    private ImageView ivResultIcon;  //收起图标
    private RecyclerView rvResult;

    private TextView tvStuNum; // 作答信息
    private RecyclerView rvAnswer; //统计项
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvTopicTitle;
    private StuAnswerPresenter answerPresenter;
    private StuTopicPresenter topicPresenter;
    private String hwId;
    private String classId;
    /**
     * Index into topicIds of the topic on screen; initData requires it to be below
     * topicIds.size(), and the left and right buttons keep it within 0 to size-1.
     */
    private int position;
    /**
     * Topic ids in display order, with titles keyed by those ids; getTopicTitle looks up the
     * current title through topicIds.get(position), and initData rejects a map whose size differs
     * from the list.
     */
    private ArrayList<String> topicIds;
    private HashMap<String, String> titles;
    /**
     * Latest results from the two presenters; topicModel stays set once loaded, which makes
     * getData skip re-requesting the homework content when moving between topics.
     */
    private AnswerModel answerModel;
    private TopicModel topicModel;
    /**
     * Rows for rvAnswer, rebuilt from scratch by packageData on each answer result and handed to a
     * fresh AnswerInfoAdapter.
     */
    private ArrayList<RespondenceModel> respondenceModels = new ArrayList<>();
    private LoadStateWidget loadWidget;
    private View llContext;

    /**
     * Packs the launch arguments as intent extras; topicIds and titles go in as Serializable
     * collections and are read back with getSerializableExtra. A null context starts nothing.
     */
    public static void start(Context context, String hwId, String classId, int position, ArrayList<String> topicIds, HashMap<String, String> titles) {
        if (context != null) {
            Intent intent = new Intent(context, StuAnswerCardInfoActivity.class);
            intent.putExtra(KEY_HWID, hwId);
            intent.putExtra(KEY_CLASSID, classId);
            intent.putExtra(KEY_POSITION, position);
            intent.putExtra(KEY_TOPICIDS, topicIds);
            intent.putExtra(KEY_TITLES, titles);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_answer_card_info;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        hwId = intent.getStringExtra(KEY_HWID);
        classId = intent.getStringExtra(KEY_CLASSID);
        // A missing position defaults to the first topic.
        position = intent.getIntExtra(KEY_POSITION, 0);
        topicIds = (ArrayList<String>) intent.getSerializableExtra(KEY_TOPICIDS);
        titles = (HashMap<String, String>) intent.getSerializableExtra(KEY_TITLES);
        // Closes the screen unless both ids are non-empty, both collections exist with equal
        // sizes, and position is below the number of topics.
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(hwId) || topicIds == null || titles == null
                || topicIds.size() != titles.size() || position >= topicIds.size()) {
            MyLogUtil.d(String.format("StuAnswerCardInfoActivity参数错误;%s  %s  %s  %s", hwId, position, titles, topicIds));
            finish();
        }

    }

    @Override
    public void initView() {
        fdv_doc = (FileDownloadView) $(R.id.fdv_doc);
        fdv_doc.init(this);
        fdv_doc_answer = (FileDownloadView) $(R.id.fdv_doc_answer);
        fdv_doc_answer.init(this);
        rightTitle = (TextView) $(R.id.ib_itv_next);
        tvDescribe = (TextView) $(R.id.tv_describe);
        rvTopic = (RecyclerView) $(R.id.rv_topic);
        llTopicsAnswers = $(R.id.ll_topics_answer);
        viewResult = $(R.id.rl_result);
        llResultOpen = $(R.id.ll_result_open);
        ivResultIcon = (ImageView) $(R.id.iv_result_icon);
        rvResult = (RecyclerView) $(R.id.rv_result);
        noView = $(R.id.ll_result_no);
        tvStuNum = (TextView) $(R.id.tv_stu_num);
        tvTopicTitle = (TextView) $(R.id.tv_topic_title);
        rvAnswer = (RecyclerView) $(R.id.rv_answer);
        tvLeft = (TextView) $(R.id.tv_left);
        tvRight = (TextView) $(R.id.tv_right);
        llContext = $(R.id.ll_context);
        loadWidget = (LoadStateWidget) $(R.id.lsw_loadWidget);
        setTitle("作答详情");
        // The exercise block starts expanded, so the header button initially offers to collapse
        // it.
        rightTitle.setText(DOWNSTRING);
        rightTitle.setTextColor(Color.parseColor("#57595D"));
        // Registers llContext as the content that the load widget swaps with its loading and error
        // states.
        loadWidget.setContextView(llContext);
        initRecyclerView();
        // Sets the bottom buttons from the launch position before any data arrives.
        updateBottomBtn();
    }

    private void initRecyclerView() {
        // Question and reference images scroll horizontally; statistics rows stack vertically.
        rvTopic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvResult.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAnswer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Tapping the load widget, for instance in its error state, retries the whole load through
        // getData.
        loadWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        rightTitle.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        viewResult.setOnClickListener(this);
        // First load; it runs only after every listener above is attached.
        getData();
    }

    /**
     * Requests the homework content only while topicModel is still null, since that request
     * depends on hwId alone, and always requests the statistics for topicIds.get(position). Each
     * presenter is created on first use and reused for later requests.
     */
    final void getData() {
        if (topicModel == null) {
            if (topicPresenter == null) {
                topicPresenter = new StuTopicPresenter( this);
            }
            topicPresenter.loadStuTopic(hwId);
        }
        if (answerPresenter == null) {
            answerPresenter = new StuAnswerPresenter(this);
        }
        answerPresenter.loadStuAnswer(hwId, classId, topicIds.get(position));
    }

    @Override
    public void onClick(View view) {
        // Reference-answer header: the selected state of ivResultIcon records whether the answer
        // block is open, so a selected icon means this tap closes it; the flag is then flipped to
        // match.
        if (view.getId() == R.id.rl_result) {
            if (ivResultIcon.isSelected()) {
                llResultOpen.setVisibility(View.GONE);
            } else {
                llResultOpen.setVisibility(View.VISIBLE);
            }
            ivResultIcon.setSelected(!ivResultIcon.isSelected());
        } else if (view.getId() == R.id.ib_itv_next) {
            // The button text is the state: DOWNSTRING means the block is currently shown, so this
            // tap hides it and relabels the button. Each direction logs its own event id with the
            // same homework and class info.
            if (DOWNSTRING.equals(rightTitle.getText())) { // 收起题目
                llTopicsAnswers.setVisibility(View.GONE);
                rightTitle.setText(UPSTRING);
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1005")
                        .setEventId("10051015")
                        .addInfo("hw_id", hwId)
                        .addInfo("class_id", classId)
                        .addInfo("hw_type", "3")
                        .build());
            } else {
                llTopicsAnswers.setVisibility(View.VISIBLE);
                rightTitle.setText(DOWNSTRING);
                LoggerStatic.doLog(new MessageBuilder()
                        .setModuleId("1005")
                        .setEventId("10051016")
                        .addInfo("hw_id", hwId)
                        .addInfo("class_id", classId)
                        .addInfo("hw_type", "3")
                        .build());
            }
        } else if (view.getId() == R.id.tv_left) {
            // Previous topic; taps at the first topic do nothing, matching the disabled look set
            // by updateBottomBtn.
            if (position > 0) {
                position--;
                getData();
            }
        } else if (view.getId() == R.id.tv_right) {
            // Next topic, or back to the list from the last topic, where tvRight shows the return
            // label. The new position only reaches the buttons once onSuccess calls
            // updateBottomBtn.
            if (hasNext()) {
                position++;
                getData();
            } else {
                finish();
            }
        }
    }

    private void updateBottomBtn() {
        // Enables and tints the left button only past the first topic, and labels the right button
        // by whether a further topic exists.
        tvLeft.setEnabled(position > 0);
        tvLeft.setTextColor(position > 0 ? Color.parseColor("#05C1AE") : Color.parseColor("#C5C9CE"));
        tvRight.setText(hasNext() ? "下一题" : "返回列表");
    }

    /**
     * True while another topic follows; with five topics, position 3 gives 4 < 5 (true) and
     * position 4 gives 5 < 5 (false).
     */
    private boolean hasNext() {
        return position + 1 < topicIds.size();
    }

    //回调
    @Override
    public void onSuccess(TopicAnswerResponse response) {
        // Hides any loading or error state before replacing the statistics; the bottom buttons are
        // refreshed here because position may have changed since the last result.
        loadWidget.hideState();
        this.answerModel = response.result;
        updateAnswerView();
        updateBottomBtn();
    }

    /**
     * Does nothing when the response carries no result, which leaves the previous statistics on
     * screen.
     */
    private void updateAnswerView() {
        if (answerModel != null) {
            tvStuNum.setText(getAnswerScore());
            tvTopicTitle.setText(getTopicTitle());
            packageData();
        }
    }

    /**
     * Builds the title line from the topic's title in the titles map followed by a suffix with the
     * 1-based index; position 0 gives " 第1题". Only the suffix range, from the end of the title to
     * the end of the string, gets the smaller size, the grey colour and the normal style.
     */
    public SpannableStringBuilder getTopicTitle() {
        String topicTilte = titles.get(topicIds.get(position));
        String format = String.format(" 第%s题", position + 1);
        SpannableStringBuilder ssb = new SpannableStringBuilder(topicTilte + format);
        ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_22), false), topicTilte.length(), topicTilte.length() + format.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#a5a9af")), topicTilte.length(), topicTilte.length() + format.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.NORMAL), topicTilte.length(), topicTilte.length() + format.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * A topic counts as subjective whenever the answer result has no objective part. This choice
     * picks both the score-line layout below and the row builder in packageData.
     */
    public boolean isSubjectivity() {
        return answerModel.getObjResult() == null;
    }

    /**
     * Builds the statistics line and colours each number by computing its start offset from the
     * lengths of the fixed labels before it. Subjective topics show the rate, the corrected count
     * and the answered count; objective ones leave out the corrected count.
     */
    public SpannableStringBuilder getAnswerScore() {
        StringBuffer stringBuffer;
        SpannableStringBuilder ssb;
        String scoreRate = TextFormatUtils.toPercentString(answerModel.getScoreRate());
        String updateCount = answerModel.getCorrectedCount() + "";
        String submitCount = answerModel.getAnswererCount() + "";
        if (isSubjectivity()) {
            stringBuffer = new StringBuffer();
            stringBuffer.append("得分率 ").append(scoreRate)
                    .append("  批改 ").append(updateCount).append(" 人")
                    .append("  作答 ").append(submitCount).append(" 人");
            ssb = new SpannableStringBuilder(stringBuffer);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF673E")), "得分率 ".length(), "得分率 ".length() + scoreRate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Worked offsets: if the rate prints as "85%" and 10 were corrected, the rate spans
            // [4,7), and the corrected count starts at 4 + 3 + 5 = 12 and spans [12,14).
            int spanCount = "得分率 ".length() + scoreRate.length() + "  批改 ".length();
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF673E")), spanCount, spanCount + updateCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Skips the corrected count, " 人" and "  作答 ", so in the example the answered count
            // starts at 12 + 2 + 2 + 5 = 21.
            spanCount += updateCount.length() + " 人".length() + "  作答 ".length();
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF673E")), spanCount, spanCount + submitCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            stringBuffer = new StringBuffer();
            stringBuffer.append("得分率 ").append(scoreRate)
                    .append("  作答 ").append(submitCount).append(" 人");
            ssb = new SpannableStringBuilder(stringBuffer);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF673E")), "得分率 ".length(), "得分率 ".length() + scoreRate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Same arithmetic without the corrected block: a 3-character rate puts the answered
            // count at 4 + 3 + 5 = 12.
            int spanCount = "得分率 ".length() + scoreRate.length() + "  作答 ".length();
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF673E")), spanCount, spanCount + submitCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    private void packageData() {
        // Clears first so rows from the previous topic never carry over; the list is then refilled
        // and bound to a new adapter at the end.
        respondenceModels.clear();
        if (!isSubjectivity()) { // 客观题
            AnswerModel.ObjResultBean objResultBean = answerModel.getObjResult();
            // Single- and multi-choice topics get one type-1 row per option, lettered from A by
            // getItemTitle; an answer count of 4 yields rows A to D.
            if (TYPE_CHOICE_ONE.equalsIgnoreCase(objResultBean.getQuestionType()) || TYPE_CHOICE_TWO.equalsIgnoreCase(objResultBean.getQuestionType()) || TYPE_CHOICE_MORE.equalsIgnoreCase(objResultBean.getQuestionType())) {
                for (int i = 0; i < objResultBean.getAnswerCount(); i++) {
                    RespondenceModel respondenceModel = new RespondenceModel();
                    respondenceModel.setType(1);
                    String titleItem = getItemTitle(i);
                    respondenceModel.setItemTitle("[" + titleItem + "]");
                    // An option is marked correct when its letter appears anywhere in the
                    // upper-cased key, so a key of "ac" marks both A and C.
                    if (objResultBean.getAnswer().toUpperCase().contains(titleItem)) {
                        respondenceModel.setCorrect(true);
                    }
                    // Fills in the students who picked this letter and their count; the submitted
                    // and corrected totals are copied onto every row.
                    setStuStr(respondenceModel, titleItem, objResultBean.getStuList());
                    respondenceModel.setSubmitStuNum(answerModel.getAnswererCount());
                    respondenceModel.setUpdateStuNum(answerModel.getCorrectedCount());
                    respondenceModels.add(respondenceModel);
                }
            } else if (TYPE_JUDGE.endsWith(objResultBean.getQuestionType())) {
                // Two type-3 rows with the fixed letters A and B; each one is correct only when
                // the key equals that letter, ignoring case.
                RespondenceModel respondenceModel1 = new RespondenceModel();
                respondenceModel1.setType(3);
                respondenceModel1.setItemTitle("A");
                RespondenceModel respondenceModel2 = new RespondenceModel();
                respondenceModel2.setType(3);
                respondenceModel2.setItemTitle("B");
                respondenceModel1.setCorrect(objResultBean.getAnswer().equalsIgnoreCase("A"));
                setStuStr(respondenceModel1, "A", objResultBean.getStuList());
                respondenceModel1.setSubmitStuNum(answerModel.getAnswererCount());
                respondenceModel1.setUpdateStuNum(answerModel.getCorrectedCount());
                respondenceModel2.setCorrect(objResultBean.getAnswer().equalsIgnoreCase("B"));
                setStuStr(respondenceModel2, "B", objResultBean.getStuList());
                respondenceModel2.setSubmitStuNum(answerModel.getAnswererCount());
                respondenceModel2.setUpdateStuNum(answerModel.getCorrectedCount());
                // B is added ahead of A, so the list shows the B row first.
                respondenceModels.add(respondenceModel2);
                respondenceModels.add(respondenceModel1);
            }
        } else { // 主观题
            // Without a subjective result list no rows are added, and the adapter below gets an
            // empty list.
            if (answerModel.getSubResult() != null) {
                packageSubData();
            }
        }
        AnswerInfoAdapter answerInfoAdapter = new AnswerInfoAdapter(this, respondenceModels);
        rvAnswer.setAdapter(answerInfoAdapter);
    }

    /**
     * Builds the subjective rows in three groups: one type-5 row per score range, holding the
     * students whose result code matches that range; then answers with flag 2 under a type-7
     * header; then answers with flag 1 under a type-8 header. Each header's stuNum is the size of
     * the group it precedes, and a group with no answers gets no header.
     */
    private void packageSubData() {
        // 包装数据
        List<RespondenceModel> respondenceBoth = new ArrayList<>();
        List<RespondenceModel> respondenceRight = new ArrayList<>();
        List<RespondenceModel> respondenceWrong = new ArrayList<>();
        // Maps a range code to its row, so each student result can be counted into the range with
        // the same code.
        HashMap<Integer, RespondenceModel> codeMap = new HashMap<>();

        // 分数段
        if (!CommonUtils.isEmpty(answerModel.getScoreRange())) {
            for (AnswerModel.SubCodeBean bean : answerModel.getScoreRange()) {
                RespondenceModel respondenceModel = new RespondenceModel();
                respondenceModel.setType(5);
                // The range whose name ends in 100% is written closed on both sides, as "[...]";
                // every other range ends with ")", as a half-open interval.
                if (bean.getName().endsWith("100%")) {
                    respondenceModel.setItemTitle("[" + bean.getName() + "]");
                } else {
                    respondenceModel.setItemTitle("[" + bean.getName() + ")");
                }
                // Every range row is flagged correct except one whose code is 3.
                respondenceModel.setCorrect(bean.getCode() != 3);
                respondenceModel.setUpdateStuNum(answerModel.getCorrectedCount());
                respondenceModel.setSubmitStuNum(answerModel.getAnswererCount());
                respondenceRight.add(respondenceModel);
                // If two ranges share a code, the later one replaces the earlier in codeMap and
                // receives all of those students.
                codeMap.put(bean.getCode(), respondenceModel);
            }
        }
        for (AnswerModel.SubResultBean bean : answerModel.getSubResult()) {
            // A result whose code matches no range is not counted anywhere, but its answer
            // resources can still be listed below.
            RespondenceModel respondenceModel = codeMap.get(bean.getCode());
            if (respondenceModel != null) {
                respondenceModel.appendStuNum();
                respondenceModel.appendStuStr(bean.getUserName());
            }
            // Only students with uploaded resources get an answer row; each file keeps its sort
            // order and path.
            if (!CommonUtils.isEmpty(bean.getStuHwRes())) {
                RespondenceModel subModel = new RespondenceModel();
                subModel.setType(10);
                subModel.setSubAnswerTitle(bean.getUserName() + "的答案");
                ArrayList<FileModel> fileEntities = new ArrayList<>();
                for (AnswerModel.SubResultBean.StuHwResBean sBean : bean.getStuHwRes()) {
                    fileEntities.add(new FileModel(sBean.getSortOrder(), sBean.getResourcePath()));
                }
                subModel.setImgs(fileEntities);
                // Answer rows with a flag other than 1 or 2 are built but not added to either
                // group.
                if (bean.getAnswerFlag() == 1) {
                    respondenceBoth.add(subModel);
                } else if (bean.getAnswerFlag() == 2) {
                    respondenceWrong.add(subModel);
                }
            }
        }
        // Output order: range rows, then the flag-2 group, then the flag-1 group.
        respondenceModels.addAll(respondenceRight);
        if (!respondenceWrong.isEmpty()) {
            RespondenceModel worngModel = new RespondenceModel();
            worngModel.setType(7);
            worngModel.setStuNum(respondenceWrong.size());
            respondenceModels.add(worngModel);
            respondenceModels.addAll(respondenceWrong);
        }
        if (!respondenceBoth.isEmpty()) {
            RespondenceModel bothModel = new RespondenceModel();
            bothModel.setType(8);
            bothModel.setStuNum(respondenceBoth.size());
            respondenceModels.add(bothModel);
            respondenceModels.addAll(respondenceBoth);
        }
    }

    /**
     * 统计选择该选项的学生
     */
    private void setStuStr(RespondenceModel respondenceModel, String letter, List<AnswerModel.ObjResultBean.StuListBean> list) {
        // Collects students whose upper-cased answer contains the letter, so an answer "AC" is
        // counted under both A and C; blank answers are skipped.
        StringBuilder stringBuilder = new StringBuilder();
        int num = 0;
        for (AnswerModel.ObjResultBean.StuListBean bean : list) {
            if (!TextUtils.isEmpty(bean.getStuAnswer()) && bean.getStuAnswer().toUpperCase().contains(letter)) {
                stringBuilder.append(bean.getUserName()).append("/");
                num++;
            }
        }
        // Names are joined with "/" and the final slash is cut, so names x and y give "x/y"; no
        // match gives an empty string.
        respondenceModel.setStuStr(stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "");
        respondenceModel.setStuNum(num);
    }

    /**
     * Maps an option index to its letter by offset from character code 65: 0 gives "A", 2 gives
     * "C".
     */
    private String getItemTitle(int i) {
        return Character.toString((char) (i + 65)).toUpperCase();
    }

    @Override
    public void onSuccess(TopicResponse response) {
        // Stores the homework content, which getData then stops requesting, and renders it; this
        // callback leaves the load widget alone.
        this.topicModel = response.result;
        updateTopticView();
    }

    private void updateTopticView() {
        if (topicModel != null) {
            // Falls back to a default encouragement line when the homework tip is empty.
            String describe = !TextUtils.isEmpty(topicModel.getHwTip()) ? topicModel.getHwTip() : "同学们要认真做练习哦";
            tvDescribe.setText(describe);
            //题目图片
            if (!CommonUtils.isEmpty(topicModel.getQuestionList())) {
                List<FileModel> images = new ArrayList<>();
                List<FileModel> files = new ArrayList<>();
                // Splits question resources: type 7 goes to the horizontal image strip, and every
                // other type goes to the download list.
                for (int i = 0; i < topicModel.getQuestionList().size(); i++) {
                    FileModel fileEntity = (FileModel) topicModel.getQuestionList().get(i);
                    if (fileEntity.getResType() == 7) {
                        images.add(fileEntity);
                    } else {
                        files.add(fileEntity);
                    }
                }
                if (CommonUtils.isEmpty(images)) {
                    rvTopic.setVisibility(View.GONE);
                } else {
                    ImageAdapter imageAdapter = new ImageAdapter(this, images);
                    rvTopic.setAdapter(imageAdapter);
                    rvTopic.setVisibility(View.VISIBLE);
                }
                if (CommonUtils.isEmpty(files)) {
                    fdv_doc.setVisibility(View.GONE);
                } else {
                    fdv_doc.setVisibility(View.VISIBLE);
                    ArrayList<FileDownloadItemInfo> items = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        FileModel fileEntity = files.get(i);
                        // Skips any resource whose id or name, as text, is not a single path
                        // segment, because both are joined into the local file path below.
                        if (!isSingleNameComponent(String.valueOf(fileEntity.getResourceId()))
                                || !isSingleNameComponent(String.valueOf(fileEntity.getResourceName()))) {
                            continue;
                        }
                        FileDownloadItemInfo downloadItemInfo = new FileDownloadItemInfo();
                        downloadItemInfo.setFileName(fileEntity.getResourceName());
                        // Translates the resource type into the download view's file type; type 6
                        // and unknown types both map to 0.
                        switch (fileEntity.getResType()) {
                            case 1:
                                downloadItemInfo.setFileType(401);
                                break;

                            case 2:
                                downloadItemInfo.setFileType(404);
                                break;

                            case 3:
                                downloadItemInfo.setFileType(403);
                                break;

                            case 4:
                                downloadItemInfo.setFileType(405);
                                break;

                            case 5:
                                downloadItemInfo.setFileType(402);
                                break;

                            case 6:
                                downloadItemInfo.setFileType(0);
                                break;

                            default:
                                downloadItemInfo.setFileType(0);
                                break;
                        }
                        downloadItemInfo.setFileUrl(fileEntity.getResourcePath());
                        // Each file sits in a subdirectory for its resource id. A file already
                        // present there starts with status 4, any other with status 0, and
                        // progress always starts at 0.
                        String filePath = StoragePaths.getExternalFilesSubDir(getAppContext(), fileEntity.getResourceId()) + "/" + fileEntity.getResourceName();
                        Log.i("测试", "文件目录2:" + filePath);
                        downloadItemInfo.setFilePath(filePath);
                        if (StoragePaths.fileExists(filePath)) {
                            downloadItemInfo.setFileStatus(4);
                        } else {
                            downloadItemInfo.setFileStatus(0);
                        }
                        downloadItemInfo.setFileDownloadProgress(0);
                        downloadItemInfo.setFileByteSize(fileEntity.getResSize());
                        items.add(downloadItemInfo);
                    }
                    // Skipped entries are simply absent from the list handed to the view.
                    fdv_doc.setItems(items);

                }
            } else {
                // With no question resources at all, both the images and the download view are
                // hidden.
                fdv_doc.setVisibility(View.GONE);
                rvTopic.setVisibility(View.GONE);
            }

            //参考答案
            if (!CommonUtils.isEmpty(topicModel.getAnswerList())) {
                List<FileModel> images = new ArrayList<>();
                List<FileModel> files = new ArrayList<>();
                // Reference answers are split the same way as question resources: type 7 to
                // images, the rest to downloads.
                for (int i = 0; i < topicModel.getAnswerList().size(); i++) {
                    FileModel fileEntity = (FileModel) topicModel.getAnswerList().get(i);
                    if (fileEntity.getResType() == 7) {
                        images.add(fileEntity);
                    } else {
                        files.add(fileEntity);
                    }
                }
                // A non-empty answer list hides the no-answer placeholder.
                noView.setVisibility(View.GONE);
                if (CommonUtils.isEmpty(images)) {
                    rvResult.setVisibility(View.GONE);
                } else {
                    rvResult.setVisibility(View.VISIBLE);
                    ImageAdapter imageAdapter = new ImageAdapter(this, images);
                    rvResult.setAdapter(imageAdapter);
                }
                if (CommonUtils.isEmpty(files)) {
                    fdv_doc_answer.setVisibility(View.GONE);
                } else {
                    fdv_doc_answer.setVisibility(View.VISIBLE);
                    ArrayList<FileDownloadItemInfo> items = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        FileModel fileEntity = files.get(i);
                        // Same single-segment check as for question files.
                        if (!isSingleNameComponent(String.valueOf(fileEntity.getResourceId()))
                                || !isSingleNameComponent(String.valueOf(fileEntity.getResourceName()))) {
                            continue;
                        }
                        FileDownloadItemInfo downloadItemInfo = new FileDownloadItemInfo();
                        downloadItemInfo.setFileName(fileEntity.getResourceName());
                        switch (fileEntity.getResType()) {
                            case 1:
                                downloadItemInfo.setFileType(401);
                                break;

                            case 2:
                                downloadItemInfo.setFileType(404);
                                break;

                            case 3:
                                downloadItemInfo.setFileType(403);
                                break;

                            case 4:
                                downloadItemInfo.setFileType(405);
                                break;

                            case 5:
                                downloadItemInfo.setFileType(402);
                                break;

                            case 6:
                                downloadItemInfo.setFileType(0);
                                break;

                            default:
                                downloadItemInfo.setFileType(0);
                                break;
                        }
                        downloadItemInfo.setFileUrl(fileEntity.getResourcePath());
                        // Same local path layout and status rule as for question files.
                        String filePath = StoragePaths.getExternalFilesSubDir(getAppContext(), fileEntity.getResourceId()) + "/" + fileEntity.getResourceName();
                        Log.i("测试", "文件目录2:" + filePath);
                        downloadItemInfo.setFilePath(filePath);
                        if (StoragePaths.fileExists(filePath)) {
                            downloadItemInfo.setFileStatus(4);
                        } else {
                            downloadItemInfo.setFileStatus(0);
                        }
                        downloadItemInfo.setFileDownloadProgress(0);
                        downloadItemInfo.setFileByteSize(fileEntity.getResSize());
                        items.add(downloadItemInfo);
                    }
                    fdv_doc_answer.setItems(items);
                }
            } else {
                // With no reference answers, the placeholder shows instead of images and
                // downloads.
                fdv_doc_answer.setVisibility(View.GONE);
                rvResult.setVisibility(View.GONE);
                noView.setVisibility(View.VISIBLE);
            }
            //默认收起
            ivResultIcon.setSelected(false);
            // Clearing the icon flag and hiding the block together keeps the two in step, so the
            // next header tap in onClick opens it.
            llResultOpen.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts a name only if it is non-empty, is not "." or "..", and File.getName returns it
     * unchanged, meaning it has no directory part; "a.pdf" passes while "dir/a.pdf" fails.
     */
    private static boolean isSingleNameComponent(String name) {
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    //错误回调
    @Override
    public void onError(String errorMessage) {
        // Shows the error state; a tap on the widget then calls getData again.
        loadWidget.showError();
    }
}
