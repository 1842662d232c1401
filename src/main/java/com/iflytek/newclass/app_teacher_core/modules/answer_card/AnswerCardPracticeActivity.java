/*
 * Screen where a teacher builds an answer-card practice: a title, a note, attached images and
 * files, and a list of big topics that each hold small topics; the finished card is submitted
 * through AnswerCardPracticePresenter. bigTopicList is the model, and every add, edit or delete
 * changes it first; refreshQuestionSummary then flattens it into showTopicList, which drives the
 * RecyclerView rows, the count and score label, and whether the add buttons are enabled.
 * AnswerCardEditFragment is opened with a draft, and its generateTopic callback builds a new big
 * topic or replaces an existing one. submitHomework validates the form and turns the model, the
 * attachments and the answer files into a SaveAnswerCardHomeworkArrangeInfoRequest. showTitle and
 * showMessage hide the progress indicator and then either open the publish screen with the
 * returned draft id or show the message.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.view.AnswerCardMessageView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.adapter.AnswerCardTopicAdapter;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.bean.SaveAnswerCardHomeworkArrangeInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.bean.SaveAnswerCardHomeworkArrangeInfoRequest.HomeworkSources;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.bean.SaveAnswerCardHomeworkArrangeInfoRequest.HomeworkTopicInfos;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.bean.SaveAnswerCardHomeworkArrangeInfoRequest.SmallTopicInfos;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.bean.SaveAnswerCardHomeworkArrangeInfoRequest.Sources;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.model.ACPBigTopicInfo;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.model.ACPEditDraftInfo;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.model.ACPSelectItemInfo;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.model.ACPShowTopicInfo;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.model.ACPSmallTopicInfo;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.presenter.AnswerCardPracticePresenter;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.PublishWorkActivity;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.iflytek.plugin.file_picker.LocalFileActivity;
import com.iflytek.plugin.file_picker.model.LocalFileModel;
import com.iflytek.plugin.select_image.TakePhotoActivity;
import com.iflytek.plugin.select_image.crop.CropActivity;
import com.iflytek.plugin.upload_file.FileSelectView;
import com.iflytek.plugin.upload_file.FileSelectViewItemInfo;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 描述：创建答题卡练习
 */
public class AnswerCardPracticeActivity extends BaseMvpActivity implements View.OnClickListener, View.OnTouchListener, AnswerCardMessageView {

    /**
     * Serves as the request code when opening ACPUploadAnswerActivity, and also as the result code
     * that onActivityResult matches to accept the returned file list.
     */
    public static final int REQUEST_CODE_UPLOAD_ANSWER = 10086;

    // 题型
    public static final int TYPE_CHOICE_LIMIT = 3;
    /**
     * These type codes are shared by drafts, big topics and small topics. submitHomework sends
     * them as typeCode with a leading zero, so 4 becomes "04", and it treats choice (3) and judge
     * (5) as objective.
     */
    public static final int TYPE_FILL_BLANK_LIMIT = 4;
    public static final int TYPE_JUDGE_LIMIT = 5;
    public static final int TYPE_SHORT_ANSWER_LIMIT = 2;

    /**
     * 静态变量部分
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    /**
     * Photo flow: the camera returns on REQUEST_CODE_TAKE_PHOTO, its first photo goes to cropping
     * on REQUEST_CODE_CROP_PHOTO, and files from the local picker come back on
     * REQUEST_CODE_SELECT_FILE.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 1003;
    private static final int REQUEST_CODE_SELECT_FILE = 1005;
    /**
     * Extra key that TakePhotoActivity is given for its photo paths; onActivityResult reads them
     * back under the same key as a string list.
     */
    private static final String KEY_PHOTO_PATH = "photo_path";

    /**
     * Bundle keys written by start and read in initData. Both codes must be non-empty or the
     * screen closes.
     */
    private static final String KEY_PHASE_CODE = "phaseCode";
    private static final String KEY_SUBJECT_CODE = "subjectCode";
    private static final String KEY_PHASE_NAME = "phaseName";
    private static final String KEY_SUBJECT_NAME = "subjectName";

    /**
     * Shown as the denominator of the note's character counter, for example "12/1000".
     */
    private static final int CONTENT_LENGTH_LIMIT = 1000;

    /**
     * 初始化titlebar所使用控件变量部分
     */
    private LinearLayout titleBarLeft;

    private IflytekTextView backText;
    private IflytekTextView titleText;

    //其他变量
    private String hintShownKey = "IsAnswerCardPracticeHint:" + UserManager.INSTANCE.getUserId();
    /**
     * Controls whether the first-use hint overlay is shown. initData reads it from preferences
     * under hintShownKey, and that key includes the user id, so each account keeps its own flag.
     */
    private boolean showHint = true;

    //练习名称
    private EditText titleEdit;
    /**
     * Clear button next to the title. The title's TextWatcher in initView keeps it visible only
     * while the title has text.
     */
    View clearTitleView;

    /**
     * 备注
     */
    private EditText contentEdit;
    /**
     * Shows the note's current length against CONTENT_LENGTH_LIMIT and is rewritten on every text
     * change.
     */
    TextView contentSizeText;

    /**
     * 图片选择
     */
    FileSelectView imageSelectView;

    /**
     * 添加试题按钮变量
     */
    private IflytekTextView addChoiceView;
    private IflytekTextView addFillBlankView;
    private IflytekTextView addJudgeView;
    private IflytekTextView addShortAnswerView;

    /**
     * 上传答案按钮
     */
    private Button uploadAnswerButton;
    /**
     * Clicking it runs submitHomework and then logs an event.
     */
    private Button nextButton;

    /**
     * 试题列表变量部分
     */
    RecyclerView topicRecyclerView;
    private LinearLayoutManager layoutManager;
    private FragmentManager fragmentManager;
    /**
     * Added in a hidden state in initView. showEdit opens it with a draft, and its listener
     * returns saved drafts through generateTopic.
     */
    AnswerCardEditFragment editFragment;
    private AnswerCardTopicAdapter topicAdapter;
    /**
     * Two-step scroll state for targets below the visible rows. scrollToPosition sets both fields;
     * when the list goes idle, the scroll listener clears scrollPending and scrolls again to
     * scrollTargetPosition.
     */
    boolean scrollPending;
    int scrollTargetPosition;

    /**
     * 逻辑处理相关
     */
    private AnswerCardPracticePresenter presenter;

    /**
     * Stays null until showTitle stores the id handed back after a save. submitHomework sends
     * whatever value it holds, so a later submit carries the earlier id.
     */
    private String draftId = null;
    /**
     * Filled from the launch extras. Empty codes make initData close the screen, and subjectName
     * becomes part of the default title.
     */
    private String phaseCode = "";
    private String subjectCode = "";
    private String phaseName = "";
    private String subjectName = "";

    /**
     * 布局提示
     */
    private RelativeLayout hintLayout;
    private Button hintOkButton;

    /**
     * Launches the screen with the phase and subject codes and names in the extras. initData
     * rejects the launch if either code is empty.
     */
    public static void start(Context context, String phaseCode, String subjectCode, String phaseName, String subjectName) {
        Intent intent = new Intent(context, AnswerCardPracticeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHASE_CODE, phaseCode);
        bundle.putString(KEY_SUBJECT_CODE, subjectCode);
        bundle.putString(KEY_PHASE_NAME, phaseName);
        bundle.putString(KEY_SUBJECT_NAME, subjectName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_answer_card_practice;
    }

    @Override
    public void initData() {
        // The presenter is registered with the base activity through addPresenter; submitHomework
        // later hands it the finished request.
        presenter = new AnswerCardPracticePresenter(this);
        addPresenter(presenter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            phaseCode = extras.getString(KEY_PHASE_CODE, "");
            subjectCode = extras.getString(KEY_SUBJECT_CODE, "");
            phaseName = extras.getString(KEY_PHASE_NAME, "");
            subjectName = extras.getString(KEY_SUBJECT_NAME, "");

            // Missing codes show a toast and call finish. finish does not end this method, so the
            // preference read below still runs.
            if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
                showToast("数据异常");
                finish();
            }
        } else {
            showToast("数据异常");
            finish();
        }

        // Defaults to true, so the hint appears until this user has pressed its OK button.
        showHint = SharedPreferencesHelper.getBoolean(AnswerCardPracticeActivity.this, hintShownKey, true);
    }

    @Override
    public void initView() {
        // 初始化titlebar
        initTitleBar3();

        // Giving the overlay a click listener makes it clickable, so taps on it do not reach the
        // views beneath. onClick has no branch for it, so only the OK button hides it.
        hintLayout = (RelativeLayout) $(R.id.rly_answer_card_hint);
        hintLayout.setOnClickListener(this);
        hintOkButton = (Button) $(R.id.btn_answer_card_hint_ok);
        hintOkButton.setOnClickListener(this);

        // 练习标题
        titleEdit = (EditText) $(R.id.et_homework_title);
        clearTitleView = $(R.id.v_homework_title_clear);
        contentEdit = (EditText) $(R.id.et_homework_content);
        contentEdit.setOnTouchListener(this);
        contentSizeText = (TextView) $(R.id.tv_homework_content_size);
        imageSelectView = (FileSelectView) $(R.id.gv_content_imagers);
        // questionCountText is declared further down, beside the topic lists;
        // refreshQuestionSummary writes the count and total score into it.
        questionCountText = (TextView) $(R.id.tv_answer_card_num);
        uploadAnswerButton = (Button) $(R.id.btn_upload_answer);
        nextButton = (Button) $(R.id.btn_next);
        nextButton.setOnClickListener(this);
        uploadAnswerButton.setOnClickListener(this);
        addChoiceView = (IflytekTextView) $(R.id.itv_xzt);
        addChoiceView.setOnClickListener(this);
        addFillBlankView = (IflytekTextView) $(R.id.itv_tkt);
        addFillBlankView.setOnClickListener(this);
        addJudgeView = (IflytekTextView) $(R.id.itv_pdt);
        addJudgeView.setOnClickListener(this);
        addShortAnswerView = (IflytekTextView) $(R.id.itv_jdt);
        addShortAnswerView.setOnClickListener(this);

        //题目列表
        topicRecyclerView = (RecyclerView) $(R.id.rv_content);
        // Shows or hides the clear button depending on whether the title is empty. INVISIBLE keeps
        // the button's space, so the row layout does not shift.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    clearTitleView.setVisibility(View.INVISIBLE);
                } else {
                    clearTitleView.setVisibility(View.VISIBLE);
                }
            }
        });
        clearTitleView.setOnClickListener(this);

        // showTopicList is replaced here with a fresh list before the adapter is built from it.
        // From then on, refreshQuestionSummary clears and refills this same instance rather than
        // assigning a new one.
        showTopicList = new ArrayList<ACPShowTopicInfo>();
        topicAdapter = new AnswerCardTopicAdapter(AnswerCardPracticeActivity.this, showTopicList);
        layoutManager = new LinearLayoutManager(this);
        (layoutManager).setAutoMeasureEnabled((true));
        topicRecyclerView.setLayoutManager(layoutManager);
        topicRecyclerView.setAdapter(topicAdapter);
        // When a scroll ends and a follow-up is pending, the second scrollToPosition call finds
        // the target already visible and aligns it to the top.
        topicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollPending) {
                    scrollPending = false;
                    scrollToPosition(topicRecyclerView, scrollTargetPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // 编辑fragment控件
        fragmentManager = getSupportFragmentManager();
        // The edit fragment is added and hidden in one transaction, so it sits in the layout ready
        // for showEdit without appearing at start.
        editFragment = new AnswerCardEditFragment();
        fragmentManager.beginTransaction().add(R.id.fly_answer_card_edit_fragment, editFragment)
                .hide(editFragment).commit();
        // generateTopic is the one path by which drafts from the edit panel become big topics,
        // both for new topics and for edits of existing ones.
        editFragment.setTopicEditListener(new AnswerCardEditFragment.TopicEditListener() {
            @Override
            public void generateTopic(ACPEditDraftInfo draftInfo) {
                // The draft's big-topic count is passed as maxId, so a new big topic takes the
                // number of big topics that existed when the panel opened; after two existing
                // topics that id is 2. The fifth argument is always 0.
                onAddBtnClick(draftInfo.getType(), draftInfo.getName(), draftInfo.getItemNum(), draftInfo.getSmllTopicNum(),
                        0, draftInfo.getSingleScore(), draftInfo.getBigTopicNum(), draftInfo.getAcpBigTopicInfo());
            }

            // Builds a big topic with subjectCount small topics, all with the same score and item
            // count. It then appends the topic or swaps it in for editedTopic, and refreshes the
            // derived rows.
            void onAddBtnClick(int examType, String name, int optionCount, int subjectCount, int perSubjectCount, float score, int maxId, ACPBigTopicInfo editedTopic) {
                //创建新的大题
                ACPBigTopicInfo bigTopicInfo = new ACPBigTopicInfo();
                bigTopicInfo.setType(examType);
                bigTopicInfo.setName(name);
                bigTopicInfo.setId(maxId);

                ArrayList<ACPSmallTopicInfo> bigSmallTopics = new ArrayList<ACPSmallTopicInfo>();
                for (int i = 0; i < subjectCount; i++) {

                    ACPSmallTopicInfo smallTopicInfo = new ACPSmallTopicInfo();
                    // Judge topics always get the same two options, labelled A and B, both
                    // unselected, so a correct answer has to be picked later.
                    if (examType == TYPE_JUDGE_LIMIT) {
                        ArrayList<ACPSelectItemInfo> smallTopicContentList = new ArrayList<ACPSelectItemInfo>();
                        smallTopicContentList.add(new ACPSelectItemInfo());
                        smallTopicContentList.get(0).setLabel("A");
                        smallTopicContentList.get(0).setName("正确");
                        smallTopicContentList.get(0).setSelected(false);

                        smallTopicContentList.add(new ACPSelectItemInfo());
                        smallTopicContentList.get(1).setLabel("B");
                        smallTopicContentList.get(1).setName("错误");
                        smallTopicContentList.get(1).setSelected(false);
                        smallTopicInfo.setContentList(smallTopicContentList);
                    } else if (examType == TYPE_CHOICE_LIMIT) {
                        ArrayList<ACPSelectItemInfo> smallTopicContentList = new ArrayList<ACPSelectItemInfo>();
                        // Character.toChars(65) yields 'A', so option j is labelled 'A'+j. With
                        // optionCount 4, each small topic gets A, B, C and D, and the letter
                        // serves as both label and name.
                        char[] optionArray = Character.toChars(65);
                        for (int j = 0; j < optionCount; j++) {
                            smallTopicContentList.add(new ACPSelectItemInfo());
                            smallTopicContentList.get(j).setLabel(Character.toString((char) (optionArray[0] + j)));
                            smallTopicContentList.get(j).setName(Character.toString((char) (optionArray[0] + j)));
                            smallTopicContentList.get(j).setSelected(false);
                        }
                        smallTopicInfo.setContentList(smallTopicContentList);
                    }

                    // Ids are assigned per big topic, starting at 0, and onDeleteClick matches on
                    // them. Deletions leave gaps: deleting id 1 from 0, 1, 2 leaves 0 and 2.
                    smallTopicInfo.setId(i);
                    smallTopicInfo.setSingleScore(score);
                    smallTopicInfo.setType(examType);

                    // Judge items always count two options. Other types take optionCount from the
                    // draft, which is 0 in the fill-blank and short-answer defaults.
                    if (examType == TYPE_JUDGE_LIMIT) {
                        smallTopicInfo.setItemNum(2);
                    } else {
                        smallTopicInfo.setItemNum(optionCount);
                    }

                    bigSmallTopics.add(smallTopicInfo);
                }

                bigTopicInfo.setSmallTopicInfos(bigSmallTopics);
                bigTopicInfo.setSmllTopicNum(subjectCount);
                // Total score is the single score times the count; 5 small topics at 2.0 give
                // 10.0. onDeleteClick later subtracts one single score for each removal.
                bigTopicInfo.setTotalScore(score * subjectCount);
                // A null editedTopic means a new big topic. Otherwise indexOf finds the old object
                // and set replaces it at the same index, so the topic's place in the list is kept.
                if (editedTopic == null) {
                    bigTopicList.add(bigTopicInfo);
                } else {
                    // An edited big topic is rebuilt in place and keeps its id.
                    bigTopicInfo.setId(editedTopic.getId());
                    bigTopicList.set(bigTopicList.indexOf(editedTopic), bigTopicInfo);
                }

                // Rebuilds the rows from bigTopicList, so the new or changed small topics appear
                // and the totals update.
                refreshQuestionSummary();
            }

            void onEditBtnClick(int examType, String name, int optionCount, int subjectCount, int perSubjectCount, float score) {
            }

            void onClearBtnClick(long examID) {
            }

            void onAddSubjectBtnClick(long examID) {
            }

            void onCloseCallback() {
            }
        });
        topicAdapter.setItemOnClickListener(new AnswerCardTopicAdapter.ItemOnClickListener() {
            @Override
            public void onEditClick(int position) {
                // Clears any highlight that submitHomework set on this row as an unanswered
                // objective item.
                showTopicList.get(position).setHighlight(false);
                // The index into bigTopicList is looked up from the row's own big topic.
                int relyItemPosition = bigTopicList.indexOf(showTopicList.get(position).getAcpBigTopicInfo());
                ACPBigTopicInfo bigTopicInfo = bigTopicList.get(relyItemPosition);
                // The big topic opens in the edit panel; saving rebuilds it through generateTopic.
                // get(0) needs at least one small topic. That holds because deleting the last
                // small topic also removes its big topic.
                ACPEditDraftInfo editDraftInfo = new ACPEditDraftInfo();
                editDraftInfo.setAcpBigTopicInfo(bigTopicInfo);
                editDraftInfo.setType(bigTopicInfo.getType());
                editDraftInfo.setName(bigTopicInfo.getName());
                // The item count and single score come from the first small topic, because
                // generateTopic builds every small topic of one big topic with the same values.
                editDraftInfo.setItemNum(bigTopicInfo.getSmallTopicInfos().get(0).getItemNum());
                editDraftInfo.setSingleScore(bigTopicInfo.getSmallTopicInfos().get(0).getSingleScore());
                editDraftInfo.setSmllTopicNum(bigTopicInfo.getSmallTopicInfos().size());
                // The big-topic count is stored as the draft's bigTopicNum and arrives in
                // generateTopic as maxId, but an edit then overwrites that id with the edited
                // topic's own id.
                editDraftInfo.setBigTopicNum(bigTopicList.size());
                editFragment.showEdit(editDraftInfo, showTopicList.size());
            }

            @Override
            public void onAddTopicClick(int position) {
                // Adding small topics raises the count of the big topic in the same edit panel.
                onEditClick(position);
            }

            @Override
            public void onDeleteClick(int position) {
                showTopicList.get(position).setHighlight(false);

                // 从所属大题中移除该小题，大题中没有小题时移除大题
                ACPShowTopicInfo topicShowInfo = showTopicList.get(position);
                ACPSmallTopicInfo subTopicInfo = topicShowInfo.getAcpSmallTopicInfo();

                // Before the small topic is removed, its big topic's count and total drop by it: 3
                // items at 2.0 (total 6.0) become 2 items with total 4.0.
                int currentRelyItemPosition = bigTopicList.indexOf(topicShowInfo.getAcpBigTopicInfo());
                ACPBigTopicInfo bigTopicInfo = bigTopicList.get(currentRelyItemPosition);
                bigTopicInfo.setSmllTopicNum(bigTopicInfo.getSmllTopicNum() - 1);
                bigTopicInfo.setTotalScore(bigTopicInfo.getTotalScore() - subTopicInfo.getSingleScore());

                // The loop breaks right after removing, so the for-each iterator is not advanced
                // over a changed list, and only the first small topic with a matching id is
                // removed.
                for (ACPSmallTopicInfo smallTopicInfo : bigTopicInfo.getSmallTopicInfos()) {
                    if (smallTopicInfo.getId() == subTopicInfo.getId()) {
                        bigTopicInfo.getSmallTopicInfos().remove(smallTopicInfo);
                        break;
                    }
                }

                // When the count reaches 0 the big topic itself is removed, which keeps every
                // listed big topic holding at least one small topic.
                if (bigTopicInfo.getSmllTopicNum() == 0) {
                    bigTopicList.remove(bigTopicInfo);
                }
                showTopicList.remove(topicShowInfo);
                // The rebuild clears and refills all rows, so the remaining rows are renumbered
                // from 0.
                refreshQuestionSummary();
            }
        });
    }

    /**
     * 题目全局数组部分
     */
     ArrayList<ACPBigTopicInfo> bigTopicList = new ArrayList<ACPBigTopicInfo>();
     /**
      * bigTopicList is the model that edits change; showTopicList is its flattened form, one row
      * per small topic, rebuilt by refreshQuestionSummary.
      */
     ArrayList<ACPShowTopicInfo> showTopicList = new ArrayList<ACPShowTopicInfo>();
    /**
     * 文字aera变量部分
     */
    private TextView questionCountText;

    /**
     * Walks bigTopicList in order, adds one row per small topic with ids counted from 0, and sums
     * every single score. A choice topic with 3 items at 2.0 plus a short-answer topic with 1 item
     * at 8.0 gives rows 0 to 3 and the label 共4题，满分14.0分. A big topic whose small-topic list is
     * null or empty adds no rows.
     */
    final void refreshQuestionSummary() {
        showTopicList.clear();
        int curMask = 0;
        float curScore = 0;
        if (bigTopicList != null && bigTopicList.size() > 0) {
            for (ACPBigTopicInfo acpBigTopicInfo : bigTopicList) {
                ArrayList<ACPSmallTopicInfo> smallTopicList = acpBigTopicInfo.getSmallTopicInfos();
                if (smallTopicList != null && smallTopicList.size() > 0) {
                    for (ACPSmallTopicInfo acpSmallTopicInfo : smallTopicList) {
                        ACPShowTopicInfo acpShowTopicInfo = new ACPShowTopicInfo();
                        acpShowTopicInfo.setId(curMask);
                        acpShowTopicInfo.setAcpBigTopicInfo(acpBigTopicInfo);
                        acpShowTopicInfo.setAcpSmallTopicInfo(acpSmallTopicInfo);
                        showTopicList.add(acpShowTopicInfo);
                        curScore += acpSmallTopicInfo.getSingleScore();
                        curMask += 1;
                    }
                }
            }
        }
        // 更新试题数量view
        questionCountText.setText("共" + showTopicList.size() + "题，"
                + "满分" + String.format("%1.1f", curScore) + "分");

        // At 200 rows or more, all four add buttons are disabled and greyed out. Below that they
        // are re-enabled, so deleting a row after reaching the cap restores them.
        if (showTopicList.size() >= 200) {
            // 全部disable
            addChoiceView.setEnabled(false);
            addChoiceView.setTextColor(Color.parseColor("#DEE1E5"));
            addChoiceView.setBackgroundResource(R.drawable.bg_answer_card_questions_disable);
            addChoiceView.setIconNormal(getResources().getDrawable(R.mipmap.teac_ico_questions_add_selected));
            addFillBlankView.setEnabled(false);
            addFillBlankView.setTextColor(Color.parseColor("#DEE1E5"));
            addFillBlankView.setBackgroundResource(R.drawable.bg_answer_card_questions_disable);
            addFillBlankView.setIconNormal(getResources().getDrawable(R.mipmap.teac_ico_questions_add_selected));
            addJudgeView.setEnabled(false);
            addJudgeView.setTextColor(Color.parseColor("#DEE1E5"));
            addJudgeView.setBackgroundResource(R.drawable.bg_answer_card_questions_disable);
            addJudgeView.setIconNormal(getResources().getDrawable(R.mipmap.teac_ico_questions_add_selected));
            addShortAnswerView.setEnabled(false);
            addShortAnswerView.setTextColor(Color.parseColor("#DEE1E5"));
            addShortAnswerView.setBackgroundResource(R.drawable.bg_answer_card_questions_disable);
            addShortAnswerView.setIconNormal(getResources().getDrawable(R.mipmap.teac_ico_questions_add_selected));

        } else {
            // 全部able
            addChoiceView.setEnabled(true);
            addChoiceView.setTextColor(Color.parseColor("#05C1AE"));
            addChoiceView.setBackgroundResource(R.drawable.bg_answer_card_questions_available);
            addChoiceView.setIconNormal(getResources().getDrawable(R.mipmap.teac_ico_questions_add_green));
            addFillBlankView.setEnabled(true);
            addFillBlankView.setTextColor(Color.parseColor("#05C1AE"));
            addFillBlankView.setBackgroundResource(R.drawable.bg_answer_card_questions_available);
            addFillBlankView.setIconNormal(getResources().getDrawable(R.mipmap.teac_ico_questions_add_green));
            addJudgeView.setEnabled(true);
            addJudgeView.setTextColor(Color.parseColor("#05C1AE"));
            addJudgeView.setBackgroundResource(R.drawable.bg_answer_card_questions_available);
            addJudgeView.setIconNormal(getResources().getDrawable(R.mipmap.teac_ico_questions_add_green));
            addShortAnswerView.setEnabled(true);
            addShortAnswerView.setTextColor(Color.parseColor("#05C1AE"));
            addShortAnswerView.setBackgroundResource(R.drawable.bg_answer_card_questions_available);
            addShortAnswerView.setIconNormal(getResources().getDrawable(R.mipmap.teac_ico_questions_add_green));
        }
        // 刷新列表

        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {
        // Shows or hides the hint overlay according to the flag read in initData.
        if (showHint) {
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
        }
        // 默认练习名称：当日日期+学科+答题卡练习
        String currentAnswerTitle =
                CommonUtils.getDateTime(System.currentTimeMillis()) + subjectName + "答题卡练习";
        // The default title is the current date, then the subject name, then a fixed suffix, and
        // setSelection places the cursor at its end. Because the title starts non-empty,
        // confirmExit asks before leaving unless the user cleared it.
        titleEdit.setText(currentAnswerTitle);
        titleEdit.setSelection(currentAnswerTitle.length());
        // The counter starts at 0, and the watcher below rewrites it from s.length() on every
        // change; the watcher updates only this text.
        contentSizeText.setText(Html.fromHtml("<font color=\"#262729\">0</font>/<font color=\"#A5A9AF\">"
                + CONTENT_LENGTH_LIMIT + "</font>"));
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentSizeText.setText(Html.fromHtml("<font color=\"#262729\">"
                        + s.length() + "</font>/<font color=\"#A5A9AF\">"
                        + CONTENT_LENGTH_LIMIT + "</font>"));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The select view is emptied before its listener is attached, so the screen starts with no
        // attachments.
        imageSelectView.clearItems();
        imageSelectView.setListener(new FileSelectView.FileSelectViewListener() {
            @Override
            public void onClickAdd() {
                // The first choice opens the camera and the second opens the local file picker.
                DialogHelper.showBottomSelectorDialog(AnswerCardPracticeActivity.this, "拍照", "从相册选择",
                        new DialogHelper.BottomSelectorDialogListener() {
                            @Override
                            public void firstListener() {
                                TakePhotoActivity.startForResult(AnswerCardPracticeActivity.this
                                        , KEY_PHOTO_PATH, REQUEST_CODE_TAKE_PHOTO);
                            }

                            @Override
                            public void secondListener() {
                                // The picker receives the files already chosen and the number of
                                // free slots: with four attachments present it gets 9 - 4 = 5.
                                LocalFileActivity.startMultiSelect(AnswerCardPracticeActivity.this
                                        , selectedLocalFiles, maxFileCount - imageSelectView.getRealItemCount()
                                        , REQUEST_CODE_SELECT_FILE);
                            }

                            @Override
                            public void cancelListener() {
                            }
                        });
            }

            @Override
            public void onClickItem(int position) {

            }

            @Override
            public void onClickItemDelete(int position, FileSelectViewItemInfo item) {
                // Deleting an attachment also drops the entry with the same local path from
                // selectedLocalFiles. Camera photos were never added there, so deleting one
                // removes nothing from that list.
                removeLocalFile(selectedLocalFiles, item.getLocalPath());
            }
        });
    }

    /**
     * Scans the whole list, keeps the last model whose path equals delFilePath, then removes that
     * one object. With duplicate paths only the last match is removed, and a null or empty list
     * leaves everything unchanged.
     */
    private void removeLocalFile(ArrayList<LocalFileModel> localFileModels, String delFilePath) {
        LocalFileModel delFileModel = null;
        if (localFileModels != null && localFileModels.size() > 0) {
            for (LocalFileModel localFileModel : localFileModels) {
                if (localFileModel.getPath().equals(delFilePath)) {
                    delFileModel = localFileModel;
                }
            }
        }

        if (delFileModel != null) {
            localFileModels.remove(delFileModel);
        }
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar3() {
        // The back text is wired to onClick, which calls onBackPressed, so leaving always goes
        // through confirmExit.
        titleBarLeft = (LinearLayout) $(R.id.ib_lly_left);
        backText = (IflytekTextView) $(R.id.ib_itv_back);
        backText.setVisibility(View.VISIBLE);
        titleText = (IflytekTextView) $(R.id.ib_itv_title);
        titleText.setText("答题卡练习");

        backText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each add button opens the edit panel with a default draft: one small topic worth 2.0, or
        // 8.0 for short answer, with 4 options for choice, 2 for judge and 0 for the others.
        // bigTopicNum is the current number of big topics, which becomes the new topic's id.
        if (v.getId() == R.id.ib_itv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_answer_card_hint_ok) {
            // Writes false under this user's key, so the hint stays hidden on later visits.
            SharedPreferencesHelper.putBoolean(AnswerCardPracticeActivity.this, hintShownKey, false);
            hintLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.itv_xzt) {
            ACPEditDraftInfo acpEditDraftInfo = new ACPEditDraftInfo();
            acpEditDraftInfo.setType(TYPE_CHOICE_LIMIT);
            acpEditDraftInfo.setName("选择题");
            acpEditDraftInfo.setItemNum(4);
            acpEditDraftInfo.setBigTopicNum(bigTopicList == null ? 0 : bigTopicList.size());
            acpEditDraftInfo.setSmllTopicNum(1);
            acpEditDraftInfo.setSingleScore(2f);

            editFragment.showEdit(acpEditDraftInfo
                    , showTopicList == null ? 0 : showTopicList.size());
        } else if (v.getId() == R.id.itv_tkt) {
            ACPEditDraftInfo acpEditDraftInfo = new ACPEditDraftInfo();
            acpEditDraftInfo.setType(TYPE_FILL_BLANK_LIMIT);
            acpEditDraftInfo.setName("填空题");
            acpEditDraftInfo.setItemNum(0);
            acpEditDraftInfo.setBigTopicNum(bigTopicList == null ? 0 : bigTopicList.size());
            acpEditDraftInfo.setSmllTopicNum(1);
            acpEditDraftInfo.setSingleScore(2f);
            editFragment.showEdit(acpEditDraftInfo
                    , showTopicList == null ? 0 : showTopicList.size());
        } else if (v.getId() == R.id.itv_pdt) {
            ACPEditDraftInfo acpEditDraftInfo = new ACPEditDraftInfo();
            acpEditDraftInfo.setType(TYPE_JUDGE_LIMIT);
            acpEditDraftInfo.setName("判断题");
            acpEditDraftInfo.setItemNum(2);
            acpEditDraftInfo.setBigTopicNum(bigTopicList == null ? 0 : bigTopicList.size());
            acpEditDraftInfo.setSmllTopicNum(1);
            acpEditDraftInfo.setSingleScore(2f);
            editFragment.showEdit(acpEditDraftInfo
                    , showTopicList == null ? 0 : showTopicList.size());
        } else if (v.getId() == R.id.itv_jdt) {
            ACPEditDraftInfo acpEditDraftInfo = new ACPEditDraftInfo();
            acpEditDraftInfo.setType(TYPE_SHORT_ANSWER_LIMIT);
            acpEditDraftInfo.setName("简答题");
            acpEditDraftInfo.setItemNum(0);
            acpEditDraftInfo.setBigTopicNum(bigTopicList == null ? 0 : bigTopicList.size());
            acpEditDraftInfo.setSmllTopicNum(1);
            acpEditDraftInfo.setSingleScore(8f);
            editFragment.showEdit(acpEditDraftInfo
                    , showTopicList == null ? 0 : showTopicList.size());
        } else if (v.getId() == R.id.btn_upload_answer) {
            // Passes the current answer file list. The chosen files come back in onActivityResult
            // under the Data extra.
            ACPUploadAnswerActivity.start(AnswerCardPracticeActivity.this
                    , REQUEST_CODE_UPLOAD_ANSWER, uploadFileList);
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002")
                    .setEventId("10021062").build());
        } else if (v.getId() == R.id.btn_next) {
            submitHomework();
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002")
                    .setEventId("10021061").build());
        } else if (v.getId() == R.id.v_homework_title_clear) {
            // Clearing the text also hides the clear button, through the title's TextWatcher.
            titleEdit.setText("");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the first returned path is sent to cropping.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && data != null) {
            ArrayList<String> photoPathList =
                    data.getStringArrayListExtra(KEY_PHOTO_PATH);
            CropActivity.startCrop(AnswerCardPracticeActivity.this
                    , photoPathList.get(0), REQUEST_CODE_CROP_PHOTO);
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO && resultCode == 10000) {
            // Crop result codes 10000, 10001 and 10002 all reopen the camera. Any other crop
            // result that has data is treated as a finished crop.
            TakePhotoActivity.startForResult(AnswerCardPracticeActivity.this
                    , KEY_PHOTO_PATH, REQUEST_CODE_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO && resultCode == 10001) {
            TakePhotoActivity.startForResult(AnswerCardPracticeActivity.this
                    , KEY_PHOTO_PATH, REQUEST_CODE_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO && resultCode == 10002) {
            TakePhotoActivity.startForResult(AnswerCardPracticeActivity.this
                    , KEY_PHOTO_PATH, REQUEST_CODE_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO && data != null) {
            // 让图片选择控件获取焦点
            imageSelectView.setFocusable(true);
            imageSelectView.setFocusableInTouchMode(true);
            imageSelectView.requestFocus();

            // A finished crop adds one image item of file type 100 from output_path, with its size
            // recorded as 0. A null path adds nothing.
            String imagePath = data.getStringExtra("output_path");
            if (imagePath != null) {
                FileSelectViewItemInfo item = new FileSelectViewItemInfo();
                item.setAdd(false);
                item.setFileType(100);
                item.setStatus(0);
                item.setFileName("图片");
                item.setFileSize(0);
                item.setLocalPath(imagePath);
                item.setCanDelete(true);
                item.setResourceType(1);

                imageSelectView.addItem(item);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_FILE && data != null) {
            // Picker result: the files are appended to selectedLocalFiles and shown as items.
            // Picker types 1 to 4 map to 401 to 404 and anything else maps to 0; submitHomework
            // maps these again to resType, so picker type 2 becomes 402 and then 5.
            ArrayList<LocalFileModel> fileModelArrayList = data.getSerializableExtra("key_selected_list") == null ?
                    null : (ArrayList<LocalFileModel>) data.getSerializableExtra("key_selected_list");
            if (fileModelArrayList != null && fileModelArrayList.size() > 0) {
                selectedLocalFiles.addAll(fileModelArrayList);
                for (LocalFileModel fileModel : fileModelArrayList) {
                    FileSelectViewItemInfo item = new FileSelectViewItemInfo();
                    item.setAdd(false);
                    switch (fileModel.getFileType()) {
                    case 1:
                        item.setFileType(401);
                        break;
                    case 2:
                        item.setFileType(402);
                        break;
                    case 3:
                        item.setFileType(403);
                        break;
                    case 4:
                        item.setFileType(404);
                        break;
                    default:
                        item.setFileType(0);
                        break;
                    }
                    item.setStatus(0);
                    item.setFileName(fileModel.getName());
                    item.setLocalPath(fileModel.getPath());
                    item.setFileSize(fileModel.getSize());
                    item.setCanDelete(true);
                    item.setResourceType(1);

                    imageSelectView.addItem(item);
                }
            }
        } else if (resultCode == REQUEST_CODE_UPLOAD_ANSWER) {
            // This branch checks resultCode, not requestCode. The returned list replaces
            // uploadFileList, keeping only items whose isAdd is false; without a Data extra the
            // list is simply emptied.
            if (data.getExtras() != null && data.getExtras().getSerializable("Data") != null) {
                ArrayList<FileSelectViewItemInfo> fileList = (ArrayList<FileSelectViewItemInfo>)data.getExtras().getSerializable("Data");
                if (uploadFileList == null) {
                    uploadFileList = new ArrayList<FileSelectViewItemInfo>();
                }
                uploadFileList.clear();
                if (fileList != null)
                {
                    for (FileSelectViewItemInfo info: fileList)
                    {
                        if (!info.isAdd()) {
                            uploadFileList.add(info);
                        }
                    }
                }
            } else {
                if (uploadFileList == null) {
                    uploadFileList = new ArrayList<FileSelectViewItemInfo>();
                }
                uploadFileList.clear();
            }

            // The button label shows the file count, for example 上传答案(3) for three files, or the
            // plain label when the list is empty.
            if (uploadFileList.size() > 0) {
                uploadAnswerButton.setText("上传答案(" + uploadFileList.size() + ")");
            } else {
                uploadAnswerButton.setText("上传答案");
            }
        }
    }

    /**
     * Each call returns a new list holding the option-content array resource's strings in resource
     * order.
     */
    public ArrayList<String> getOptionContentList() {
        ArrayList<String> optionContentList = new ArrayList<String>();
        for (String string : Arrays.asList(getResources()
                .getStringArray(R.array.WheelArray_AnswerCardPractice_OptionContent))) {
            optionContentList.add(string);
        }
        return optionContentList;
    }

    /**
     * 文件上传相关部分
     */
    private ArrayList<FileSelectViewItemInfo> uploadFileList = new ArrayList<FileSelectViewItemInfo>();
    /**
     * Maximum number of attachments. The picker is offered maxFileCount minus the items already
     * shown.
     */
    int maxFileCount = 9;
    /**
     * Files chosen through the local picker, kept in step with the select view: they are added in
     * onActivityResult and removed by path when an item is deleted.
     */
    ArrayList<LocalFileModel> selectedLocalFiles = new ArrayList<LocalFileModel>();

    @Override
    public void onBackPressed() {
        // Back leaves immediately only when confirmExit reports that nothing was entered;
        // otherwise the dialog decides.
        if (confirmExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when the title, note, attachments and answer files are all empty.
     * Otherwise it shows a dialog and returns false. The dialog's left button calls the superclass
     * onBackPressed directly, skipping this check, so the dialog does not reopen.
     */
    private boolean confirmExit() {
        if (TextUtils.isEmpty(titleEdit.getText()) && TextUtils.isEmpty(contentEdit.getText()) &&
                imageSelectView.getRealItemCount() == 0 && (uploadFileList == null || uploadFileList.size() == 0)) {
            return true;
        }

        DialogHelper.showDefaultDialog(this, "温馨提示", "退出后将不保存当前编辑内容，是否确认退出？",
                "我要退出", "继续编辑", new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void leftButtonListener() {
                        AnswerCardPracticeActivity.super.onBackPressed();
                    }

                    @Override
                    public void rightButtonListener() {}
                });

        return false;
    }

    /**
     * The checks run in order and stop at the first failure: a non-blank title, all attachments
     * uploaded, at least one row, and then a chosen answer for every objective row.
     */
    private void submitHomework() {
        // check homework param
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            showLongToast("请输入练习名称");
            return;
        }

        if (!imageSelectView.isAllUploaded()) {
            showLongToast("仍有图片、文件未上传完成");
            return;
        }

        if (showTopicList == null || showTopicList.size() == 0) {
            showLongToast("您还未设置答题卡内容");
            return;
        }

        // 判断是否存在客观题未设置标准答案
        int firstItem = -1;
        boolean firstItemSelected = false;
        // isItemSelected starts true and turns false once any option is selected, so true marks an
        // unanswered choice or judge row. Each such row is highlighted, and the first index is
        // kept for scrolling. Rows with a null option list are skipped.
        for (int i = 0; i < showTopicList.size(); i++) {
            ACPShowTopicInfo item = showTopicList.get(i);
            if (item.getAcpSmallTopicInfo().getType() == TYPE_CHOICE_LIMIT ||
                    item.getAcpSmallTopicInfo().getType() == TYPE_JUDGE_LIMIT) {
                ArrayList<ACPSelectItemInfo> itemList = item.getAcpSmallTopicInfo().getContentList();
                if (itemList != null) {
                    boolean isItemSelected = true;
                    for (ACPSelectItemInfo selectItemInfo : itemList) {
                        if (selectItemInfo.isSelected()) {
                            isItemSelected = false;
                        }
                    }

                    if (isItemSelected) {
                        item.setHighlight(true);
                        if (firstItem == -1) {
                            firstItem = i;
                            firstItemSelected = true;
                        }
                    }
                }
            }
        }

        // The adapter is refreshed so the highlights show, the list scrolls to the first
        // unanswered row, and the submit stops there.
        if (firstItemSelected) {
            topicAdapter.notifyDataSetChanged();
            scrollToPosition(topicRecyclerView, topicAdapter.getItemPosition(firstItem));
            showLongToast("请设置客观题答案");
            return;
        }

        // 组装布置请求
        SaveAnswerCardHomeworkArrangeInfoRequest request =
                new SaveAnswerCardHomeworkArrangeInfoRequest();
        // The request carries the user token, the launch codes, the current draftId (null before
        // the first save) and the trimmed title.
        request.setToken(UserManager.INSTANCE.getToken());
        request.setSubjectCode(subjectCode);
        request.setPhaseCode(phaseCode);
        request.setDraftId(draftId);
        request.setHwType("3");
        request.setHomeworkName(titleEdit.getText().toString().trim());
        String content = contentEdit.getText().toString().trim();
        // A blank note is replaced by a fixed default text before sending.
        if (TextUtils.isEmpty(content)) {
            content = "同学们要认真做练习哦";
        }
        request.setHomeworkContent(content);

        ArrayList<HomeworkTopicInfos> bigTopicInfos = new ArrayList<HomeworkTopicInfos>();
        int smallCount = 0;

        // Produces one HomeworkTopicInfos per big topic, in list order. objectFlag is true for
        // choice and judge, typeCode is the type with a leading zero, and sortOrder is the big
        // topic's id.
        for (ACPBigTopicInfo bigTopic : bigTopicList) {
            HomeworkTopicInfos bigTopicInfo = new HomeworkTopicInfos();
            bigTopicInfo.setSmallTopicCount(bigTopic.getSmllTopicNum());
            bigTopicInfo.setTotalScore(bigTopic.getTotalScore());
            bigTopicInfo.setTitle(bigTopic.getName());
            if (bigTopic.getType() == TYPE_JUDGE_LIMIT || bigTopic.getType() == TYPE_CHOICE_LIMIT) {
                bigTopicInfo.setObjectFlag(true);
            } else {
                bigTopicInfo.setObjectFlag(false);
            }
            bigTopicInfo.setTypeCode("0" + bigTopic.getType());
            bigTopicInfo.setSortOrder(bigTopic.getId());

            ArrayList<SmallTopicInfos> smallTopicInfos = new ArrayList<SmallTopicInfos>();
            for (ACPSmallTopicInfo smallTopic : bigTopic.getSmallTopicInfos()) {
                // smallCount runs across all big topics, so orders go 1, 2, 3 and so on over the
                // whole card instead of restarting for each big topic.
                smallCount++;
                SmallTopicInfos smallTopicInfo = new SmallTopicInfos();
                String answerString = "";
                int blankCount = 0;
                // A judge answer is A when the first option is selected and B otherwise. A choice
                // answer joins the names of every selected option, so A and C give "AC". Other
                // types send an empty answer with blankCount 1.
                if (smallTopic.getType() == TYPE_JUDGE_LIMIT) {
                    smallTopicInfo.setBlankCount(0);
                    ArrayList<ACPSelectItemInfo> judgeOptions = smallTopic.getContentList();
                    if (judgeOptions.get(0).isSelected()) {
                        answerString = "A";
                    } else {
                        answerString = "B";
                    }
                } else if (smallTopic.getType() == TYPE_CHOICE_LIMIT) {
                    //选择题会有多个标准答案
                    smallTopicInfo.setBlankCount(0);
                    ArrayList<ACPSelectItemInfo> choiceOptions = smallTopic.getContentList();
                    for (ACPSelectItemInfo acpSelectItemInfo: choiceOptions) {
                        if (acpSelectItemInfo.isSelected()) {
                            answerString += acpSelectItemInfo.getName();
                        }
                    }
                } else {
                    blankCount = 1;
                    smallTopicInfo.setBlankCount(blankCount);
                }

                smallTopicInfo.setAnswer(answerString);

                smallTopicInfo.setOrder(smallCount);
                smallTopicInfo.setScore(smallTopic.getSingleScore());
                // optionsCount is the small topic's item count: 2 for judge, the option count for
                // choice, and the draft value for the other types.
                smallTopicInfo.setOptionsCount(smallTopic.getItemNum());
                smallTopicInfos.add(smallTopicInfo);
            }

            bigTopicInfo.setSmallTopicInfos(smallTopicInfos);
            bigTopicInfos.add(bigTopicInfo);
        }

        request.setHomeworkTopicInfos(bigTopicInfos);

        // Attachments from the select view go into a type-1 source group and answer files into a
        // type-2 group. Each group is added only when it has items, and the source list is set on
        // the request only when it is non-empty.
        ArrayList<HomeworkSources> homeworkSourceList = new ArrayList<HomeworkSources>();
        HomeworkSources imageHomeworkSources = new HomeworkSources();
        ArrayList<Sources> sources = new ArrayList<Sources>();
        if (imageSelectView.getItemList() != null) {
            for (FileSelectViewItemInfo item : imageSelectView.getItemList()) {
                if (!item.isAdd()) {
                    Sources source = new Sources();
                    source.setSourceId(item.getResourceId());
                    source.setSourceType(0);
                    // getNumber() must hold a decimal integer, because Integer.parseInt throws
                    // NumberFormatException otherwise.
                    source.setSortOrder(Integer.parseInt(item.getNumber()));
                    source.setSourceCount(1);
                    source.sourcePath = item.getUploadedUrl();
                    source.resourceName = item.getFileName();
                    source.resSize = item.getFileSize();
                    // The file types set when items were added are mapped to resType: 100 for a
                    // cropped photo becomes 7, and unknown types fall back to 6.
                    switch (item.getFileType()) {
                        case 0: source.resType = 6; break;
                        case 100: source.resType = 7; break;
                        case 401: source.resType = 1; break;
                        case 402: source.resType = 5; break;
                        case 403: source.resType = 3; break;
                        case 404: source.resType = 2; break;
                        case 405: source.resType = 4; break;
                        default: source.resType = 6; break;
                    }
                    sources.add(source);
                }
            }
        }

        imageHomeworkSources.setType(1);
        imageHomeworkSources.setSources(sources);

        if (sources != null & sources.size() > 0) {
            homeworkSourceList.add(imageHomeworkSources);
        }

        HomeworkSources uploadHomeworkSources = new HomeworkSources();
        ArrayList<Sources> uploadSources = new ArrayList<Sources>();
        if (uploadFileList != null) {
            // Applies the same conversion as for attachments to the list returned by the
            // upload-answer screen.
            for (FileSelectViewItemInfo item : uploadFileList) {
                if (!item.isAdd()) {
                    Sources source = new Sources();
                    source.setSourceId(item.getResourceId());
                    source.setSourceType(0);
                    source.setSortOrder(Integer.parseInt(item.getNumber()));
                    source.setSourceCount(1);
                    source.sourcePath = item.getUploadedUrl();
                    source.resourceName = item.getFileName();
                    source.resSize = item.getFileSize();
                    switch (item.getFileType()) {
                        case 0: source.resType = 6; break;
                        case 100: source.resType = 7; break;
                        case 401: source.resType = 1; break;
                        case 402: source.resType = 5; break;
                        case 403: source.resType = 3; break;
                        case 404: source.resType = 2; break;
                        case 405: source.resType = 4; break;
                        default: source.resType = 6; break;
                    }
                    uploadSources.add(source);
                }
            }
        }

        uploadHomeworkSources.setType(2);
        uploadHomeworkSources.setSources(uploadSources);

        if (uploadSources != null & uploadSources.size() > 0) {
            homeworkSourceList.add(uploadHomeworkSources);
        }

        if (homeworkSourceList != null && homeworkSourceList.size() > 0) {
            request.setHomeworkSources(homeworkSourceList);
        }

        // 请求
        showProgress();
        // The progress indicator shown just before this call is hidden again in showTitle or
        // showMessage.
        presenter.saveArrangeInfo(request);
    }

    /**
     * Brings position into view and aligns it to the top. If the target is above the visible rows,
     * smoothScrollToPosition is enough. If it is visible, its child index is position minus the
     * first visible position (target 7 with first 5 is child 2), and the list scrolls by that
     * child's top. If it is below, the list scrolls until the row shows and sets the pending flag,
     * so the idle listener repeats this call and hits the visible case.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(
                recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一个可见位置在目标位置之后
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 目标位置可见
            int left = position - firstItem;
            // The bounds check keeps getChildAt within the currently attached children.
            if (left >= 0 && left < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(left).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 目标位置不可见

            // 0.先滑动到期望位置(在屏幕显示的)
            recyclerView.smoothScrollToPosition(position);

            // 1.记录目标项位置
            scrollTargetPosition = position;
            // 2.标记待滚动，滚动停止后再定位到目标项
            scrollPending = true;
        }
    }

    @Override
    public void showTitle(String title) {
        hideProgress();
        // The string passed in is stored as draftId and handed to PublishWorkActivity, so a later
        // submit from this screen sends it.
        draftId = title;
        PublishWorkActivity.startWithDraftId(this, title);
    }

    @Override
    public void showMessage(String message) {
        // Hides the progress indicator and shows the given text as a long toast.
        hideProgress();
        showLongToast(message);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the note can scroll, the parent is asked not to intercept touches, so drags scroll
        // the text rather than the page; the request is lifted on ACTION_UP. Returning false lets
        // the EditText still handle the event.
        if (v.getId() == R.id.et_homework_content) {
            if (canScrollText(contentEdit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * 判断editText是否可以滚动
     * @param editText 要判断的输入框
     * @return 返回true说明是可以滚动的，返回false说明不是（可能没内容或者内容很少做不到滚动）
     */
    private boolean canScrollText(EditText editText) {
        // scrollDelta is the text layout's height minus the visible height. A layout of 600 in a
        // 400 view gives 200, so any scroll offset counts as scrollable. A layout of 300 gives
        // -100, and at offset 0 both tests fail, so the method returns false.
        int scrollTop = editText.getScrollY();
        int viewHeight = editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        int scrollRange = editText.getLayout().getHeight();
        int scrollDelta = scrollRange - viewHeight;
        if ((scrollDelta != 0) && (scrollTop > 0 || scrollTop < (scrollDelta - 1))) {
            return true;
        } else {
            return false;
        }
    }
}
