/*
 * Runs one marking session: it loads a question or a batch of questions, lays score item views
 * over the paper image, lets the teacher score them, and commits the result before fetching the
 * next question. Loads go through requestPaper, OnMarkTopViewItemClick, requestNextTopic or
 * OnReviewItemClick, and they all return to reviewHttpListener, which routes by request id into
 * refreshQuestion. Scores arrive from the panel list, the numeric panel or canvas taps, pass
 * through setScore or setAllScores, and reach commitScores. The commit path runs
 * uploadPaintScript, then submitMarking, then topicHttpListener, then finishSingleScore, then
 * onSingleScoreCommitted, which decides through checkPaperLimit whether to load another question.
 * The methods share the mutable fields currentQuestion, scoreItems, currentScoreItem,
 * currentTopicIndex and isReviewMode, plus the MarkState singleton, which holds the current topic
 * number and the orientation flag across activity recreation.
 */
package com.iflytek.mark.ui.mark.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.aliyun.OSSUtil;
import com.iflytek.app.framework.aliyun.model.OSSAppId;
import com.iflytek.app.framework.aliyun.model.OSSPathType;
import com.iflytek.app.framework.aliyun.model.OSSUploadResult;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.utils.BitmapUtils;
import com.iflytek.app.framework.utils.ClickThrottle;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.VDHRelativeLayout;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.home.fragment.ExamListFragment;
import com.iflytek.mark.ui.mark.common.MarkState;
import com.iflytek.mark.ui.mark.dialog.CommitLoadingDialog;
import com.iflytek.mark.ui.mark.dialog.QuestionPaperDialog;
import com.iflytek.mark.ui.mark.dialog.RequestChoiceDialog;
import com.iflytek.mark.ui.mark.dialog.ReviewToast;
import com.iflytek.mark.ui.mark.helper.CommitTopicHelper;
import com.iflytek.mark.ui.mark.helper.CreateReportHttpHelper;
import com.iflytek.mark.ui.mark.helper.GuideHelper;
import com.iflytek.mark.ui.mark.helper.LoadMarkedHelper;
import com.iflytek.mark.ui.mark.helper.QuestionDetailHelper;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.MarkSocreItemInfo;
import com.iflytek.mark.ui.mark.model.PageListItemInfo;
import com.iflytek.mark.ui.mark.model.PaintMark;
import com.iflytek.mark.ui.mark.model.TeacherTopicItemInfo;
import com.iflytek.mark.ui.mark.model.TraceScript;
import com.iflytek.mark.ui.mark.utils.MarkViewUtils;
import com.iflytek.mark.ui.mark.utils.ScoreTopicUtils;
import com.iflytek.mark.ui.mark.utils.SequenceGenerator;
import com.iflytek.mark.ui.mark.widget.markbatchview.BatchMarkView;
import com.iflytek.mark.ui.mark.widget.markview.MarkImageView;
import com.iflytek.mark.ui.mark.widget.more.MoreMenuPopWindow;
import com.iflytek.mark.ui.mark.widget.panel.PanelValueListener;
import com.iflytek.mark.ui.mark.widget.panel.PanelView;
import com.iflytek.mark.ui.mark.widget.panellist.PanelListRecyclerAdapter;
import com.iflytek.mark.ui.mark.widget.panellist.PanelListType;
import com.iflytek.mark.ui.mark.widget.panellist.PanelListView;
import com.iflytek.mark.ui.mark.widget.photoview.OnScaleListener;
import com.iflytek.mark.ui.mark.widget.photoview.draw.MarkListener;
import com.iflytek.mark.ui.mark.widget.review.ReviewListPopupWindow;
import com.iflytek.mark.ui.mark.widget.scoredetail.ScoreDetailPopupWindow;
import com.iflytek.mark.ui.mark.widget.scoreview.ScoreItemView;
import com.iflytek.mark.ui.mark.widget.toolview.ToolView;
import com.iflytek.mark.ui.mark.widget.toolview.ToolViewListener;
import com.iflytek.mark.ui.mark.widget.topiclist.TopicListPopupWindow;
import com.iflytek.mark.ui.mark.widget.viewpaperloop.LoopViewPager;
import com.iflytek.mark.ui.mark.widget.viewpaperloop.LoopViewPagerListener;
import com.iflytek.mark.ui.mark.widget.viewpaperloop.ViewListPagerAdapter;
import com.iflytek.mark.ui.set.activities.PanelSetActivity;
import com.iflytek.mark.ui.set.helper.PanelListSettings;
import com.iflytek.mark.ui.set.model.PanelListSetInfo;
import com.iflytek.mark.utils.MarkLogInfoClientUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view, popup and helper listener interfaces itself, so widgets, dialogs and HTTP
 * helpers call straight back into these methods instead of into separate listener objects.
 */
public class ExamMarkActivity extends BaseActivity implements View.OnClickListener,
        CreateReportHttpHelper.ReportHttpListener, BatchMarkView.BatchMarkCommitScoreListener,
        PanelValueListener, PanelListView.PanelListClickListener, MarkListener,
        TopicListPopupWindow.MarkTopPopupWindowListener, ReviewListPopupWindow.ReviewListClickListener {
    /**
     * Launches the screen only when a context is given and the paper id is non-empty; otherwise it
     * does nothing. The extras written here are the ones onCreateActivity reads back.
     */
    public static void start(Context context, String markingPaperId, String examId, String subject, boolean arbitration, boolean taskFlag) {
        if (context != null && !TextUtils.isEmpty(markingPaperId)) {
            Intent intent = new Intent();
            intent.setClass(context, ExamMarkActivity.class);
            intent.putExtra("markingPaperId", markingPaperId);
            intent.putExtra("examId", examId);
            intent.putExtra("subjectCode", subject);
            intent.putExtra("isArbitration", arbitration);
            intent.putExtra("isShowMarkingTask", taskFlag);
            context.startActivity(intent);
            // The singleton is cleared right after the launch is posted, so a fresh launch finds
            // no saved current paper and onCreateActivity shows the guide instead of reopening an
            // old topic.
            MarkState.clearInstance();
        }
    }

    /**
     * Returned by getClassName.
     */
    private static String TAG = "mark.ExamMarkActivity";

    /**
     * Request ids attached to the HTTP helpers and switched on in reviewHttpListener.
     * CODE_LOAD_PAPER asks for the next paper of the marking paper, CODE_LOAD_TOPIC loads a given
     * topic number, and CODE_LOAD_REVIEW reloads already marked pages.
     */
    private static final int CODE_LOAD_PAPER = 200;
    private static final int CODE_LOAD_TOPIC = 201;
    private static final int CODE_LOAD_REVIEW = 202;

    private static final String TOPIC_TITLE_FORMAT = "第%s题";
    private static final String PROGRESS_FORMAT = "（已阅%d/%d）";
    private static final String PROGRESS_FORMAT_COUNT = "（已阅%d份）";
    private static final String PROGRESS_FORMAT_OVERFLOW = "（已阅%d/%d,已超额完成%d份)";
    /**
     * Preference flag that makes the review hint appear only on the first run (see
     * checkInitReview).
     */
    private static final String KEY_INIT_SHOW_REVIEW = "key_init_show_review";

    /**
     * Created in onCreateActivity and used by uploadPaintScript to upload handwriting JSON before
     * the score commit.
     */
    private OSSUtil ossUtil;
    private CommitTopicHelper traceHelper;//提交
    QuestionPaperDialog questionPaperDialog;//问题卷
    private ScoreDetailPopupWindow scoreDetailPopup;//作答明细窗
    private TopicListPopupWindow topicPopup;//题窗
    ReviewListPopupWindow reviewPopup;//批阅明细窗

    /**
     * Always holds three pages: placeholders at 0 and 2 and the working view at 1. Swiping to a
     * side page is turned into previous/next navigation by pageChangeListener, which then snaps
     * back to page 1.
     */
    LoopViewPager viewPager;

    /**
     * Created by initViewPager only when a load reports a batch size above zero.
     */
    private BatchMarkView batchMarkView;//批量批阅

    /**
     * Created when initViews calls initViewPager(0). A later batch load adds a batch page but does
     * not replace this field, so the score item, canvas and panel code keep using it.
     */
    MarkImageView markImageView;//试卷
    /**
     * Its visibility gates canOperate, so no scoring happens while it shows. Its tag is Boolean
     * false while loading and true after a failure, and onLoadingClick reads it as the string
     * "true".
     */
    View loadingView;//正在加载
    private ImageView loadingImage;
    ToolView toolView;//工具栏
    private PanelView panelView;//分数编辑
    private PanelListView panelListView;//分数列表
    private VDHRelativeLayout scoreLayout;
    private TextView panelButton;
    private View fullScoreButton;
    private View zeroScoreButton;
    private TextView commitButton;
    private View moreButton;
    private TextView titleText;
    private TextView progressText;
    private TextView continueMarkButton;
    private TextView createReportText;
    private TextView completeText;//已阅完本批作业
    private ImageView nothingImage;
    private ImageView noArbitrationImage;//暂无仲裁任务
    ImageView leftArrow;
    ImageView rightArrow;

    /**
     * One view per score item of the current question, placed in the mark container. List order is
     * the order nextUnscored searches.
     */
    List<ScoreItemView> scoreItems = new ArrayList<>();

    private CommitLoadingDialog submitDialog;//提交
    private LoadingDialog loadingDialog;

    MoreMenuPopWindow moreMenuPopWindow;

    private CreateReportHttpHelper createReportHelper;//生成报告

    /**
     * Comes from the intent, and refreshQuestion overwrites it from each loaded single question.
     */
    String markingPaperId = null;
    String subjectCode = null;
    String examId = null;
    private boolean isArbitration = false;
    private boolean isShowMarkingTask = false;

    /**
     * Last pager position seen by pageChangeListener. The arrow buttons set it to 0 or 2 and then
     * call onPageSelected(1) to fake a swipe in that direction.
     */
    int pageIndex = 1;
    /**
     * Holds the batch size from the last successful load; 0 means single-paper marking. Compared
     * with each new batch size to decide whether the pager must be rebuilt, and passed to the
     * review popup and review helper as their mode.
     */
    int currentTopicIndex;//批量批阅数量
    /**
     * Set only by reviewHttpListener: true after a CODE_LOAD_REVIEW result, false after a paper or
     * topic result.
     */
    boolean isReviewMode;//是否回评

    QuestionDetailHelper topicHelper;
    BaseQuestionDetailInfo currentQuestion;//当前题目信息
    private TeacherTopicItemInfo teacherTopic;

    LoadMarkedHelper reviewHelper;
    /**
     * Topic number the score views were last built for. setupScoreItems and refreshReviewList
     * compare it with the new question to detect a topic change.
     */
    private String currentTopicNum;//当前题号
    /**
     * May be null between loads; currentScoreItem() falls back to the first item, so read it
     * through that method where a value is required.
     */
    ScoreItemView currentScoreItem;//当前分数项
    /**
     * Set after any successful non-review commit. Together with a change of isMarkingTask, it
     * makes onDestroyActivity send the refresh messages.
     */
    private boolean hasCommitted;//是否已提交
    /**
     * Starts equal to the intent flag and is replaced by each question's own flag in updateTitle.
     */
    private boolean isMarkingTask;//是否有任务
    /**
     * Callbacks for the problem-paper dialog opened from the tool view.
     */
    private QuestionPaperDialog.MarkQuestionPaperDialogListener dialogListener = new QuestionPaperDialog.MarkQuestionPaperDialogListener() {
        @Override
        public void onSubmitQuestion() {
            //设置所有分数为0
            setAllScores(0, false);
            // Scores are zeroed before the JSON is built, so the dialog submits a zero score for
            // every item. Passing false to setAllScores keeps auto-commit from firing in the
            // middle of the dialog.
            questionPaperDialog.setPaperInfo(markingPaperId, currentQuestion.getTopicInfo().getItem().getId(), examId, subjectCode, ScoreTopicUtils.buildScoreJson(currentQuestion, scoreItems), isReviewMode);
        }

        @Override
        public void onSubmitQuestionReasonSuccess() {
            // After a problem paper is accepted, a zero-score page item is built and passed on as
            // problemPaper true, so the logs record a problem paper and the session moves on as
            // after a normal commit.
            PageListItemInfo pageItem = new PageListItemInfo();//整页
            pageItem.setId(currentQuestion.getTopicInfo().getItem().getId());
            pageItem.setTotalScore(0);
            pageItem.setScore("");
            //设置已经评价
            onSingleScoreCommitted(true, pageItem);
            CustomToast.showLong(ExamMarkActivity.this, "问题卷提交成功");
            questionPaperDialog.dismiss();
        }
    };

    /**
     * Set in uploadPaintScript from the mark controller and logged by logMarkActions after a
     * successful commit.
     */
    private boolean hasPaintScript;//是否有笔迹
    /**
     * Composition display direction read from preferences. A change coming back from the settings
     * screen resets the topic and reloads the paper.
     */
    private boolean compositionHorizontal;//作文横向显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is applied before super.onCreate so the window starts in the saved
        // orientation. A missing preference counts as false, which means landscape.
        changeOrientation(SharedPrefsUtils.getBoolean2("key_is_screen_port", false));

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or the window feature
        // request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.exam_mark_layout);
        //判断横竖盘
        MarkState.getInstance().setMarkEnabled(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The extras were written as Strings by start, so the casts from CharSequence hold for
        // launches made through start.
        Intent intent = getIntent();
        markingPaperId = (String) intent.getCharSequenceExtra("markingPaperId");
        examId = (String) intent.getCharSequenceExtra("examId");
        subjectCode = (String) intent.getCharSequenceExtra("subjectCode");
        isArbitration = intent.getBooleanExtra("isArbitration", false);
        isShowMarkingTask = intent.getBooleanExtra("isShowMarkingTask", false);
        // Kept separate from isShowMarkingTask so onDestroyActivity can tell whether the task flag
        // changed during the session.
        isMarkingTask = isShowMarkingTask;

        initViews();
        readComposition();
        //oss上传
        this.ossUtil = new OSSUtil(getApplication(), OSSAppId.ZXT_APP, OSSPathType.YJZX);

        // A saved current paper means the activity was recreated, for example after
        // reviewHttpListener requested landscape for a batch. The saved topic is then reopened
        // through OnMarkTopViewItemClick, and the guide and first paper request are skipped.
        if (TextUtils.isEmpty(MarkState.getInstance().getCurrentPaper())) {
            showGuide();
        } else {
            TeacherTopicItemInfo item = new TeacherTopicItemInfo();
            item.setTopicNumStr(MarkState.getInstance().getCurrentPaper());
            OnMarkTopViewItemClick(item);
        }
    }

    /**
     * Both guide callbacks do the same thing, so the first paper is requested whether the guide
     * was just finished or had already been seen before.
     */
    private void showGuide() {
        GuideHelper helper = new GuideHelper(this);
        helper.setGuide("MarkTooMarkNew", GuideHelper.GUIDE_IMAGES);
        helper.setListener(new GuideHelper.GuideHelperListener() {
            @Override
            public void finishGuide() {
                requestPaper(markingPaperId, true);
                checkInitReview();
            }

            @Override
            public void alreadyGuide() {
                requestPaper(markingPaperId, true);
                checkInitReview();
            }

        });
        helper.show();
    }

    /**
     * Reconfigures the score list only when its stored value differs from the current topic
     * number, so refreshing the same topic again keeps the teacher's panel setup and selection.
     */
    private void refreshPanel() {
        if (currentQuestion != null && currentScoreItem() != null) {
            if (!TextUtils.equals(currentQuestion.getTopicNum(), panelListView.getCurrentValue())) {
                panelListView.setCurrentValue(currentQuestion.getTopicNum());
                PanelListType panelType;
                // Special sub-scores force the default list type and close the numeric panel,
                // because onPanelButtonClick refuses that panel for such questions.
                if (hasSubScore()) {
                    panelType = PanelListType.DEFAULT;
                    if (panelView.getVisibility() == View.VISIBLE) {
                        togglePanelView();
                    }
                } else {
                    panelType = PanelListSettings.getPanelType();
                }
                boolean autoCommit = PanelListSettings.isAutoCommit();
                // Settings are stored per topic under a key built from the paper id and question.
                // Without saved settings the step is 1 and there are no preset scores.
                PanelListSetInfo panelSetInfo = PanelListSettings.loadPanelListSetInfo(PanelListSettings.appendTopicNum(markingPaperId, currentQuestion));
                float stepValue = panelSetInfo != null ? panelSetInfo.getStepLength() : 1f;
                ArrayList<String> presetValues = panelSetInfo != null ? panelSetInfo.getLikeScore() : null;
                PanelListRecyclerAdapter panelListAdapter = panelListView.getAdapter();

                // 最大分数 做题方式 是否自动提交 步长 优选分数
                float maxScore = maxScore();
                panelListAdapter.configure(maxScore, panelType, autoCommit, stepValue, presetValues);
                // A current item with its own step values lists exactly those steps; otherwise the
                // adapter generates entries from the item's standard score.
                if (hasLikeScore()) {
                    panelListAdapter.setItems(currentScoreItem.getSteps());
                } else {
                    panelListAdapter.refreshItems(currentScoreItem.getStandardScore());
                }
            }
        }
    }

    /**
     * Shows the review hint once and then stores the flag, so later sessions skip it.
     */
    final void checkInitReview() {
        //第一次加载
        if (!SharedPrefsUtils.getBoolean2(KEY_INIT_SHOW_REVIEW, false)) {
            showReviewHint();
            SharedPrefsUtils.putBoolean2(KEY_INIT_SHOW_REVIEW, true);
        }
    }

    private void readComposition() {
        compositionHorizontal = SharedPrefsUtils.getBoolean2("key_composition_horizontal", false);
    }

    /**
     * Runs once from onCreateActivity. panelListView must be found before initViewPager(0),
     * because that call reads the list's item height for the mark controller.
     */
    private void initViews() {
        loadingView = findViewById(R.id.exam_view_loading);
        loadingView.setOnClickListener(this);
        loadingImage = (ImageView) findViewById(R.id.exam_img_loading);

        titleText = (TextView) findViewById(R.id.head_title);//题名字
        progressText = (TextView) findViewById(R.id.head_title_progress);
        //更多
        moreButton = findViewById(R.id.iv_menu_more);
        // The more button may be missing from the inflated layout, hence the null check; the other
        // views are used unchecked.
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }
        //左右图标
        leftArrow = (ImageView) findViewById(R.id.iv_review_arrow_left);
        leftArrow.setOnClickListener(this);
        rightArrow = (ImageView) findViewById(R.id.iv_review_arrow_right);
        rightArrow.setOnClickListener(this);

        toolView = (ToolView) findViewById(R.id.tool_view);
        toolView.setListener(toolListener);

        findViewById(R.id.head_topic).setOnClickListener(this);
        findViewById(R.id.head_left_view).setOnClickListener(this);
        findViewById(R.id.head_review).setOnClickListener(this);
        // Arbitration sessions hide the score-detail entry, so its click path is never wired.
        if (isArbitration) {
            findViewById(R.id.head_score_detail).setVisibility(View.GONE);
        } else {
            findViewById(R.id.head_score_detail).setOnClickListener(this);
        }

        continueMarkButton = (TextView) findViewById(R.id.head_continue_mark);
        continueMarkButton.setOnClickListener(this);
        panelButton = (TextView) findViewById(R.id.head_panel);//选择
        panelButton.setOnClickListener(this);
        panelListView = (PanelListView) findViewById(R.id.panel_list_view);//分数表
        panelListView.setClickListener(this);
        panelView = (PanelView) findViewById(R.id.pane_view);//分数筛选
        panelView.setListener(this);

        viewPager = (LoopViewPager) findViewById(R.id.view_pager);
        viewPager.setLoopListener(loopPageTouchListener);
        initViewPager(0);

        fullScoreButton = findViewById(R.id.tv_all_full_score);
        fullScoreButton.setOnClickListener(this);
        zeroScoreButton = findViewById(R.id.tv_all_zero_score);
        zeroScoreButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
        scoreLayout = (VDHRelativeLayout) findViewById(R.id.lay_vdl);
        // Registers the panel and the full/zero/commit button group as children the layout lets
        // the teacher drag.
        scoreLayout.addDraggableId(R.id.pane_view);
        scoreLayout.addDraggableId(R.id.lay_full_zero_commit);

    }

    /**
     * Clicks are throttled as a whole. The first chain of branches handles navigation in any
     * state. The second chain, for scoring, commit and arrows, runs only when a score item exists
     * and no loading view covers the paper.
     */
    @Override
    public void onClick(View v) {
        if (!ClickThrottle.isFrequentCall()) {
            int id = v.getId();
            // Leaving starts the home screen if it is not already on the stack, then finishes this
            // activity.
            if (id == R.id.head_left_view) {
                gotoHome();
                finish();
            } else if (id == R.id.head_topic) {
                showTopicPopup();
            } else if (id == R.id.head_panel) {
                onPanelButtonClick();
            } else if (id == R.id.head_review) {
                showReviewPopup();
            } else if (id == R.id.head_score_detail) {
                showScoreDetail();
            } else if (id == R.id.head_continue_mark) {
                requestPaper(markingPaperId, true);
            } else if (id == R.id.tv_report_create) {
                requestCreateReport();
            } else if (id == R.id.exam_view_loading) {
                onLoadingClick(v);
            } else if (id == R.id.iv_menu_more) {
                showMoreMenu(v);
            }
            // Full and zero scoring pass true, so they auto-commit when maybeCommit's conditions
            // hold.
            if (canOperate()) {
                if (id == R.id.tv_all_full_score) {
                    setAllScores(1, true);
                    MarkLogInfoClientUtils.allFullScore(true);
                } else if (id == R.id.tv_all_zero_score) {
                    setAllScores(0, true);
                    MarkLogInfoClientUtils.allFullScore(false);
                } else if (id == R.id.tv_commit) {
                    commitScores(true);
                } else if (id == R.id.iv_review_arrow_left) {
                    // Left arrow: pageIndex 0 then onPageSelected(1) takes the pageIndex <
                    // position branch, which asks the review popup for its next item. The right
                    // arrow uses 2 and reaches the previous-item branch.
                    if (canGoPrevious()) {
                        pageIndex = 0;
                        pageChangeListener.onPageSelected(1);
                    }
                } else if (id == R.id.iv_review_arrow_right) {
                    if (canGoNext()) {
                        pageIndex = 2;
                        pageChangeListener.onPageSelected(1);
                    }
                }
            }
        }
    }

    /**
     * Menu indexes 0, 1 and 2 open score detail, the review list and the topic list. The menu
     * closes after any choice.
     */
    private MoreMenuPopWindow.MoreMenuPopWindowListener moreMenuListener = new MoreMenuPopWindow.MoreMenuPopWindowListener() {
        @Override
        public void onMoreMenu(int index) {
            if (index == 0) {
                showScoreDetail();
            } else if (index == 1) {
                showReviewPopup();
            } else if (index == 2) {
                showTopicPopup();
            }
            if (moreMenuPopWindow != null) {
                moreMenuPopWindow.dismiss();
            }
        }
    };

    /**
     * Created on first use. A second tap closes the open menu instead of reopening it.
     */
    private void showMoreMenu(View view) {
        if (moreMenuPopWindow == null) {
            moreMenuPopWindow = new MoreMenuPopWindow(this, moreMenuListener);
        }
        if (moreMenuPopWindow.isShowing()) {
            moreMenuPopWindow.dismiss();
        } else {
            moreMenuPopWindow.showWithAnimation(view);
        }
    }

    /**
     * 初始化翻页视图
     */
    private void initViewPager(int topicCount) {
        ViewListPagerAdapter adapter = new ViewListPagerAdapter();
        List<View> views = new ArrayList<>();
        // Two placeholder pages are inflated, and the working view is inserted at index 1, which
        // gives the three-page loop pageChangeListener expects.
        for (int i = 0; i < 2; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.exam_mark_layout_loading, null);
            views.add(view);
        }
        // A batch build rebinds the empty, no-arbitration, complete and report views to the batch
        // page, so later visibility calls act on that page instead of the single-paper view.
        if (topicCount > 0) {
            batchMarkView = new BatchMarkView(this);
            batchMarkView.setCommitScoreListener(this);
            nothingImage = (ImageView) batchMarkView.findViewById(R.id.exam_nothing_img);
            noArbitrationImage = (ImageView) batchMarkView.findViewById(R.id.exam_no_arbitration);
            completeText = (TextView) batchMarkView.findViewById(R.id.tv_mark_all_complete);
            createReportText = (TextView) batchMarkView.findViewById(R.id.tv_report_create);
            views.add(1, batchMarkView);
        } else {
            markImageView = new MarkImageView(this);
            nothingImage = (ImageView) markImageView.findViewById(R.id.exam_nothing_img);
            noArbitrationImage = (ImageView) markImageView.findViewById(R.id.exam_no_arbitration);
            completeText = (TextView) markImageView.findViewById(R.id.tv_mark_all_complete);
            createReportText = (TextView) markImageView.findViewById(R.id.tv_report_create);
            markImageView.setHandler(guideHandler);
            markImageView.setScaleListener(photoScaleListener);
            markImageView.getCanvasPhotoView().setMarkListener(this);// 监听点选分数后放到画布里
            // The mark controller's split width is taken from the panel list's item height.
            markImageView.getMarkController().setSplitWidth(panelListView.getItemHeight());
            views.add(1, markImageView);
        }
        // The report link is wired on whichever page was just built, because its reference was
        // replaced above.
        createReportText.setOnClickListener(this);
        adapter.setViews(views);
        viewPager.setAdapter(adapter);
        // Starts on the middle page so a swipe in either direction reaches a placeholder and fires
        // navigation.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 无可批阅试卷时刷新界面
     */
    @Override
    public void onWhyMarkEmpty(int shijuanType, String pageShowNumIds) {
        if (shijuanType == 1) {
            showCompleteState(true);
            completeText.setText(pageShowNumIds);
        } else {
            showCompleteState(false);
        }
        dismissLoading();
    }

    /**
     * 生成报告结果返回
     */
    @Override
    public void onCreateReportResult(int type, String msg) {

        CustomToast.showLong(this, msg);
        dismissLoading();

    }

    /**
     * Command labels that the panels send as values. Each value is compared with these strings
     * first and is treated as a score only when none matches.
     */
    private final static String SCORE_CLEAR = "撤销";
    private final static String SCORE_FULL = "满分";
    private final static String SCORE_ZERO = "零分";
    private final static String SCORE_COMMIT = "提交";
    private final static String SCORE_SETTING = "设置";

    /**
     * 点击分数进行批阅
     */
    @Override
    public void onValueSelected(String value) {
        if (canOperate()) {
            if (TextUtils.equals(value, SCORE_COMMIT)) {
                commitScores(true);
            } else {
                //鼠标批阅过的情况下  点击右上角进行批阅
                if (markImageView.getPhotoLayout().hasChildren()) {
                    // Marks placed by tapping the canvas exist, so every score is reset first;
                    // numeric entry then starts from a blank set instead of mixing the two input
                    // methods.
                    setAllScores(-1, false);
                }
                if (TextUtils.equals(value, SCORE_CLEAR)) {
                    undoScore();
                } else if (TextUtils.equals(value, SCORE_FULL)) {
                    setAllScores(1, true);
                } else if (TextUtils.equals(value, SCORE_ZERO)) {
                    setAllScores(0, true);
                } else {
                    //覆盖上一次分数
                    float score = currentScoreItem.parseScore(!currentScoreItem.getModified(), value);
                    // parseScore receives true while the item is unmodified since selection, and
                    // -1 means the text did not match a valid score. After a match the modified
                    // flag is set, so the next keystroke is parsed with false.
                    if (score != -1) {//得分可以匹配
                        setScore(score, true);
                        currentScoreItem.setModified(true);
                    }
                }
            }
        }
    }

    /**
     * 点击Panel列表
     *
     * @param value 得分值
     */
    @Override
    public void onPanelListClickListener(String value) {

        // The settings button works even when no question is loaded. Every other value needs
        // canOperate.
        PanelListType panelType = panelListView.getListType();
        if (TextUtils.equals(value, SCORE_SETTING)) {
            openPanelSetting();
        } else if (canOperate()) {
            if (TextUtils.equals(value, SCORE_CLEAR)) {//如果点击撤销
                undoScore();
            } else {
                //用来判断当前鼠标画布的样式
                markImageView.getCanvasPhotoView().setPanelType(value);

                //全领域打分+同一道题使用两种不同的 打分模式  情况下恢复到原始状态
                if (panelType != markImageView.getPhotoLayout().getPanelType()) {
                    // Switching list types on the same question resets all scores, because tap
                    // marks placed under another mode would otherwise stay mixed in.
                    setAllScores(-1, false);
                }
                panelListView.getAdapter().setSelectedItem(value);
                // In add and reduce modes a click only selects the value and removes the last
                // canvas mark; the score is applied when the canvas is tapped (onPointTouched).
                if (panelType == PanelListType.ADD) {
                    markImageView.getCanvasPhotoView().undoMark();
                } else if (panelType == PanelListType.REDUCE) {
                    markImageView.getCanvasPhotoView().undoMark();
                } else {
                    //得到打分项
                    float score = currentScoreItem.parseInputScore(value);
                    // In default mode the value is the score. setModified(false) lets a later
                    // numeric entry start fresh. nextUnscored also moves the selection to the next
                    // empty item, and an empty result means all are scored, which can trigger
                    // auto-commit.
                    if (score != -1) {//得分可以匹配
                        setScore(score, true);//更新分数
                        currentScoreItem.setModified(false);
                        if (TextUtils.isEmpty(nextUnscored())) {
                            maybeCommit(true);
                        }
                    }
                }
            }
        }
    }

    //画布中得分值
    @Override
    public boolean onPointTouched(String point, float x, float y) {
        // Canvas taps score only in add or reduce mode with the list visible. Returns true only
        // when a mark was drawn and the score applied, so the canvas can tell whether the tap took
        // effect.
        boolean success = false;
        if (canOperate() && panelListView.getVisibility() != View.GONE) {
            PanelListType panelType = panelListView.getAdapter().getType();
            if (panelType != PanelListType.DEFAULT) {
                //全领域打分+同一道题使用两种不同的 打分模式  情况下恢复到原始状态
                if (panelType != markImageView.getPhotoLayout().getPanelType()) {
                    // Same reset as in onPanelListClickListener, for the case of a type change
                    // between taps.
                    setAllScores(-1, false);
                }
                String currentValue = panelListView.getAdapter().getSelectedItem();
                float maxValue = currentScoreItem.getStandardScore();
                // Missing selections and values larger in size than the item's standard score are
                // rejected with a toast; for example, a value of 12 against a 10-point item is
                // refused.
                if (TextUtils.isEmpty(currentValue) || Math.abs(Float.valueOf(currentValue)) > maxValue) {
                    CustomToast.showLong(this, "请先选择分数 !");
                } else {
                    // In reduce mode the first tap seeds an unscored item with its standard score,
                    // so the parsed tap value is applied to an item that already holds full marks.
                    if (panelType == PanelListType.REDUCE && !currentScoreItem.hasScore()) {//减分模式下 添加分数栏上方初始化打上满分
                        setScore(currentScoreItem.getStandardScore(), true);
                    }
                    float score = currentScoreItem.parseInputScore(currentValue);
                    if (score != -1) {//得分可以匹配
                        // The mark is drawn before the score is set, and only when parsing
                        // matched, so canvas and score stay in step.
                        markImageView.drawMark(currentScoreItem.getNumber(), currentValue, x, y);
                        setScore(score, true);
                    }
                    success = score != -1;
                }
            }
        }
        return success;
    }

    /**
     * With canvas marks present, every item is reset (and auto-commit may run, as the flag is
     * true). Otherwise only the current item is cleared and its state marker hidden.
     */
    private void undoScore() {
        if (markImageView.getPhotoLayout().hasChildren()) {
            setAllScores(-1, true);
        } else {
            setScore(-1, true);//更新所有按钮状态
            markImageView.showState(false, currentScoreItem.getNumber());
        }
    }

    /**
     * 点击题目跳转到相应的题
     *
     * @param item
     */
    @Override
    public void OnMarkTopViewItemClick(TeacherTopicItemInfo item) {
        // Reloading the topic already on screen is skipped. Also called from onCreateActivity to
        // reopen the topic saved in MarkState.
        if (topicPopup != null) {
            topicPopup.dismiss();
        }
        if (currentQuestion == null || !StringUtils2.isSameText(currentQuestion.getTopicNum(), item.getTopicNumStr())) {
            if (batchMarkView != null) {
                batchMarkView.setRescoring(false);
            }
            //如果为空new一个
            if (topicHelper == null) {
                topicHelper = new QuestionDetailHelper(this);
                topicHelper.setMarkingPaperId(markingPaperId);
                topicHelper.setHttpListener(reviewHttpListener);
                topicHelper.setLoadingTitle("小智正在找试卷，老师休息一下！…");
            }
            // Configures the helper for a named topic and tags the request CODE_LOAD_TOPIC, so the
            // result takes the topic branch of reviewHttpListener.
            topicHelper.configure(false, item.getTopicNumStr(), true);
            topicHelper.setId(CODE_LOAD_TOPIC);
            topicHelper.setArbitration(isArbitration);
            topicHelper.setShowDialog(false);
            showLoadingState();
            refreshReviewPopup();
            topicHelper.startRequest();
        }
    }

    /**
     * 批量提交分数成功
     *
     * @param list
     */
    @Override
    public void onBatchCommitScoreSuccess(List<PageListItemInfo> list) {
        // Batch commits are never problem papers, hence false.
        onBatchScoreCommitted(false, list);
    }

    /**
     * 设置界面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; openPanelSetting is the only caller of
        // startActivityForResult.
        if (resultCode == RESULT_OK) {
            // When the returned portrait flag changes the requested orientation, the rest of the
            // settings handling is skipped here.
            if (currentScoreItem() != null && !changeOrientation(data.getBooleanExtra("key_is_screen_port", false))) {
                String panelType = data.getStringExtra("key_panel_type");
                float stepValue = data.getFloatExtra("key_step_length", 1f);
                boolean autoCommit = data.getBooleanExtra("key_auto_commit", false);
                ArrayList<String> presetValues = data.getStringArrayListExtra("key_like_score");
                PanelListType type;
                //如果是特殊小题
                if (hasSubScore()) {
                    type = PanelListType.DEFAULT;
                } else {
                    type = PanelListType.getType(panelType);
                }
                // The settings are applied to the adapter directly; sub-score questions still get
                // the default type whatever was chosen.
                panelListView.getAdapter().configure(maxScore(), type, autoCommit, stepValue, presetValues);
                if (hasLikeScore()) {
                    panelListView.getAdapter().setItems(currentScoreItem.getSteps());
                } else {
                    panelListView.getAdapter().refreshItems(currentScoreItem.getStandardScore());
                }
                // A list type change clears every score, because scores entered under another mode
                // do not carry over.
                if (type != panelListView.getListType()) {
                    onPanelTypeChanged(type);
                }
                refreshButtons(true, false);
                // Changing the composition direction resets the topic on the image view and
                // reloads the current paper or review item.
                boolean horizontal = data.getBooleanExtra("key_composition_horizontal", false);
                if (horizontal != compositionHorizontal) {
                    compositionHorizontal = horizontal;
                    markImageView.resetTopicNum();
                    reloadIfNeeded();
                }
            }
        }
    }

    /**
     * 翻转切换界面
     *
     * @param port
     * @return 是否改变了方向
     */
    private boolean changeOrientation(boolean port) {
        // Returns true only when the requested orientation really changes. For example, port true
        // while landscape is requested switches to portrait and returns true; asking for the
        // orientation already set returns false.
        if (port) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return true;
            }
        }
        return false;
    }

    /**
     * 点击重新加载试卷
     *
     * @param v
     */
    private void onLoadingClick(View v) {
        // In review mode a tap retries only after a failure, when showLoadFailed set the tag to
        // true; taps during loading do nothing. Outside review mode any tap requests the next
        // paper.
        if (isReviewMode) {
            if (reviewPopup != null && v.getTag() != null && TextUtils.equals(v.getTag().toString(), "true")) {
                reviewPopup.getCurrentItem();
            }
        } else {
            requestPaper(markingPaperId, true);
        }
    }

    /**
     * 重新加载当前试卷
     */
    private void reloadIfNeeded() {
        // Same retry split as onLoadingClick but without the failure-tag check, for reloads after
        // a settings change.
        if (isReviewMode) {
            if (reviewPopup != null) {
                reviewPopup.getCurrentItem();
            }
        } else {
            requestPaper(markingPaperId, true);
        }
    }

    /**
     * 请求试卷
     *
     * @param markingPaperId
     */
    private void requestPaper(String markingPaperId, boolean id200) {
        // Lazily creates the shared detail helper, whose results go to reviewHttpListener.
        if (topicHelper == null) {
            topicHelper = new QuestionDetailHelper(this);
            topicHelper.setHttpListener(reviewHttpListener);
            topicHelper.setLoadingTitle("小智正在找试卷，老师休息一下！…");
        }
        // A paper request clears the topic configuration and tags CODE_LOAD_PAPER. With false the
        // helper keeps its last configuration and is tagged CODE_LOAD_TOPIC.
        if (id200) {
            topicHelper.configure(true, null, false);
            topicHelper.setId(CODE_LOAD_PAPER);
            if (batchMarkView != null) {
                batchMarkView.setRescoring(false);
            }
        } else {
            topicHelper.setId(CODE_LOAD_TOPIC);
        }
        topicHelper.setArbitration(isArbitration);
        topicHelper.setMarkingPaperId(markingPaperId);
        topicHelper.setShowDialog(false);
        showLoadingState();
        refreshReviewPopup();
        topicHelper.startRequest();
    }

    /**
     * 刷新批阅明细窗
     */
    private void refreshReviewPopup() {
        if (reviewPopup != null) {
            reviewPopup.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 继续批阅按钮显示状态
     */
    final void updateContinueButton() {
        // The continue button exists to leave review mode; it requests a fresh paper when clicked.
        continueMarkButton.setVisibility(isReviewMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 试卷加载状态
     */
    private void showLoadingState() {
        // Tag false keeps onLoadingClick from retrying in review mode while a load is still
        // running.
        loadingImage.setImageResource(R.drawable.img_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setTag(false);
    }

    /**
     * 加载失败
     */
    final void showLoadFailed() {
        // Tag true lets a tap on the failure image retry the review load.
        loadingImage.setImageResource(R.drawable.img_loading_fail);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setTag(true);
    }

    /**
     * 试卷状态改变箭头
     *
     * @param animated
     */
    private void updateArrows(boolean animated) {

        // Arrows appear only when the caller passes true and marking is single-paper. The right
        // one needs review mode and the left one needs a current review item, the same tests as
        // canGoNext and canGoPrevious.
        boolean newShowRightArrow = false;
        boolean newShowLeftArrow = false;

        //判断加载布局状态
        if (animated && currentTopicIndex == 0) {
            newShowRightArrow = isReviewMode;
            newShowLeftArrow = reviewPopup != null && viewPager != null && reviewPopup.getAdapter().getCurrentItem() != null;
        }
        if (newShowLeftArrow) {
            animateLeftArrow(true);
        } else {
            leftArrow.setVisibility(View.INVISIBLE);
        }
        if (newShowRightArrow) {
            animateRightArrow(true, panelListView.getVisibility() != View.GONE);
        } else {
            rightArrow.setVisibility(View.INVISIBLE);
        }
        // Pager touch interception follows the same flag, so arrows and swipe navigation are
        // enabled together.
        viewPager.setInterceptDisabled(animated);
    }

    /**
     * 判断工具栏已展开箭头要旋转
     */
    private void animateLeftArrow(boolean newShowLeftArrow) {
        // Animates only on a change: if the arrow is already visible and should stay so, nothing
        // happens. When called with false while visible, as from onFold, it just re-slides the
        // arrow.
        boolean oldShowArrow = leftArrow.getVisibility() == View.VISIBLE;
        if (oldShowArrow || newShowLeftArrow) {
            if (oldShowArrow && newShowLeftArrow) {
                // Already visible.
            } else {
                // The target x clears the tool view when it is expanded and is 0 otherwise.
                if (toolView.isExpanded()) {
                    MarkViewUtils.animateTranslationX(leftArrow, 200,
                            leftArrow.getX(), toolView.getWidth());
                } else {
                    MarkViewUtils.animateTranslationX(leftArrow, 200, leftArrow.getX(), 0);
                }
            }
        }
    }

    /**
     * 右箭头动画
     *
     * @param newShowRightArrow
     * @param isPaintMode
     */
    private void animateRightArrow(boolean newShowRightArrow, boolean isPaintMode) {
        // Same change-only rule as animateLeftArrow. In paint mode the arrow slides left by the
        // panel list's width so it does not cover the list.
        boolean oldShowArrow = rightArrow.getVisibility() == View.VISIBLE;
        if (oldShowArrow || newShowRightArrow) {
            if (oldShowArrow && newShowRightArrow) {
                // Already visible.
            } else {
                if (isPaintMode) {
                    MarkViewUtils.animateTranslationX(rightArrow, 200, rightArrow.getX(), -panelListView.getWidth());
                } else {
                    MarkViewUtils.animateTranslationX(rightArrow, 200, rightArrow.getX(), 0);
                }
            }
        }
    }

    /**
     * 批阅状态
     */
    private void showMarkingState() {
        // The panel list is shown unless the numeric panel is open, which keeps the teacher's
        // chosen input surface.
        setNoArbitrationVisibility(View.GONE);
        setNothingVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (batchMarkView != null) {
            batchMarkView.setMarkLayoutVisibility(View.GONE);
        }
        panelButton.setVisibility(View.VISIBLE);
        markImageView.setMarkLayoutVisibility(View.VISIBLE);
        toolView.setVisibility(View.VISIBLE);
        if (panelView.getVisibility() != View.VISIBLE) {
            panelListView.setVisibility(View.VISIBLE);
        }
        setCompleteVisibility(false);
        refreshButtons(false, false);
    }

    /**
     * 题目列表显示
     */
    private void showTopicListState() {
        // Batch layout: the single-paper view, tools and both panels are hidden, and only the
        // batch page is shown.
        setNoArbitrationVisibility(View.GONE);
        setNothingVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        markImageView.setMarkLayoutVisibility(View.INVISIBLE);
        toolView.setVisibility(View.INVISIBLE);
        panelButton.setVisibility(View.GONE);
        panelView.setVisibility(View.GONE);
        if (batchMarkView != null) {
            batchMarkView.setMarkLayoutVisibility(View.VISIBLE);
        }
        panelListView.setVisibility(View.GONE);
        setCompleteVisibility(false);
        refreshButtons(false, false);
    }

    /**
     * 加载结束显示的页面
     */
    private void showCompleteState(boolean complete) {
        // For an empty result, arbitration sessions with no topic info or zero marked show the
        // no-arbitration image; everything else shows the nothing image.
        if (!complete) {
            //如果是仲裁
            if (isArbitration && (teacherTopic == null || teacherTopic.getTeacherMarked() == 0)) {
                setNoArbitrationVisibility(View.VISIBLE);
                setNothingVisibility(View.GONE);
            } else {
                setNoArbitrationVisibility(View.GONE);
                setNothingVisibility(View.VISIBLE);
            }
        }
        // Paint mode is turned off, so marking and paging are re-enabled before the paper view is
        // hidden.
        toolListener.onPaint(false);
        markImageView.resetTopicNum();
        updateArrows(false);

        setCompleteVisibility(complete);
        loadingView.setVisibility(View.GONE);
        markImageView.setMarkLayoutVisibility(View.INVISIBLE);
        toolView.setVisibility(View.INVISIBLE);

        if (batchMarkView != null) {
            batchMarkView.setMarkLayoutVisibility(View.GONE);
        }

        panelButton.setVisibility(View.GONE);
        panelView.setVisibility(View.GONE);
        panelListView.setVisibility(View.GONE);
        refreshButtons(false, false);
    }

    private void setCompleteVisibility(boolean visible) {
        // Null check because these views come from whichever page initViewPager built last.
        if (completeText != null && createReportText != null) {
            if (visible) {
                completeText.setVisibility(View.VISIBLE);
                createReportText.setVisibility(View.VISIBLE);
            } else {
                completeText.setVisibility(View.GONE);
                createReportText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 第一次进行弹窗使用 给定默认窗口操作
     */
    private void showReviewHint() {

        // First-run hint shown by checkInitReview.
        ReviewToast.show(this);
    }

    final void syncPagerFlags() {
        // Called on touch down so the loop pager allows swiping forward only in review mode and
        // backward only when the review popup has a current item, matching canGoNext and
        // canGoPrevious.
        if (reviewPopup != null && viewPager != null) {
            viewPager.allowNext = isReviewMode;
            viewPager.allowPrevious = reviewPopup.getAdapter().getCurrentItem() != null;
        }
    }

    /**
     * Requires the review popup to exist and have a current item.
     */
    private boolean canGoPrevious() {
        return reviewPopup != null && viewPager != null && reviewPopup.getAdapter().getCurrentItem() != null;
    }

    private boolean canGoNext() {
        return isReviewMode;
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void setNoArbitrationVisibility(int visibility) {
        // The drawable is set only while visible and cleared when hidden, so a hidden image holds
        // no bitmap.
        noArbitrationImage.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            noArbitrationImage.setImageResource(R.drawable.bg_no_arbitration);
        } else {
            noArbitrationImage.setImageDrawable(null);
        }
    }

    private void setNothingVisibility(int visibility) {
        nothingImage.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            nothingImage.setImageResource(R.drawable.img_nothing);
        } else {
            nothingImage.setImageDrawable(null);
        }
    }

    /**
     * 根据当前题目刷新界面
     */
    final void refreshQuestion() {
        // Step order matters: score items are built before refreshPanel, which reads the current
        // item and sub-scores. teacherTopic is set before updateTitle, which reads it.
        if (currentQuestion != null) {
            commitButton.setText(isReviewMode ? getString(R.string.str_mark_recommit) : getString(R.string.str_mark_commit));
            panelView.setCommitText(isReviewMode ? getString(R.string.str_mark_recommit_panel) : getString(R.string.str_mark_commit));
            updateContinueButton();
            setupScoreItems();
            refreshPanel();
            teacherTopic = ScoreTopicUtils.getCurrentTeacherTopic(currentQuestion);
            updateTitle(0);
            // A question carrying a topic list is a batch; one topic info is a single paper;
            // neither means nothing is left to mark, so a report is requested.
            if (currentQuestion.getTopicInfoList() != null && currentQuestion.getTopicInfoList().size() > 0) {
                showTopicListState();
                if (batchMarkView != null) {
                    batchMarkView.setRechecking(isArbitration);
                    batchMarkView.setQuestionData(currentQuestion);
                }
            } else if (currentQuestion.getTopicInfo() != null) {
                showMarkingState();
                markImageView.loadQuestion(currentQuestion, toolView);
                // The marking paper id is taken from the loaded question, so later commits and
                // popups use the server's id.
                markingPaperId = ScoreTopicUtils.getMarkingPaperId2(currentQuestion);
            } else {
                requestCreateReportWithTopic();
            }
        }
    }

    /**
     * 分数项点击
     */
    private ScoreItemView.ScoreItemListener scoreItemListener = new ScoreItemView.ScoreItemListener() {
        @Override
        public void onClick(ScoreItemView scoreItem) {
            // Highlights only the clicked item. selectScoreItem also moves the controller, the
            // numeric panel and the list entries to the selected item.
            currentScoreItem = scoreItem;
            for (ScoreItemView view : scoreItems) {
                selectScoreItem(view, view == scoreItem);
            }
        }
    };

    private OnScaleListener photoScaleListener = new OnScaleListener() {

        @Override
        public void onScaleListener(boolean isMax) {
            // Scale changes show or hide the arrows (isMax passed as the flag), but not while a
            // paper is still loading.
            if (loadingView.getVisibility() == View.GONE) {
                updateArrows(isMax);
            }

        }
    };

    /**
     * 工具监听
     */
    private ToolViewListener toolListener = new ToolViewListener() {

        @Override
        public void onZoom() {
        }

        @Override
        public void onPaint(boolean chekOrientation) {
            // true turns canvas marking and pager paging off together; false turns both back on.
            // The tool's paint button state follows.
            if (chekOrientation) {
                markImageView.disableMarking();
                viewPager.setPagingEnabled(false);
                toolView.setPaintChecked(true);
            } else {
                markImageView.enableMarking();
                viewPager.setPagingEnabled(true);
                toolView.setPaintChecked(false);
            }
        }

        @Override
        public void onClear() {
            markImageView.confirmClearMarks();
        }

        @Override
        public void onTypical(boolean typical, boolean excellent) {
            markImageView.updateMarkIcon(toolView, typical, excellent);
        }

        @Override
        public void onProblem() {
            // A problem paper can only be reported for a loaded, scorable question.
            if (canOperate()) {
                showQuestionPaperDialog();
            }
        }

        @Override
        public void onFold(boolean fold) {
            // Folding the tool view changes its width, so a visible left arrow is slid to the new
            // position.
            animateLeftArrow(false);
        }
    };

    /**
     * Passed to the image view; every message is ignored.
     */
    private Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the topic helper and the review helper; helper.getId() tells which request
     * finished. Both paths close the commit dialog first, because a load also ends the commit
     * flow.
     */
    private HttpHelperEx.HttpHelperExListener reviewHttpListener = new HttpHelperEx.HttpHelperExListener() {

        @Override
        public void onRequestSuccess(HttpHelperEx helper) {
            showLoading(false);
            switch (helper.getId()) {
                case CODE_LOAD_PAPER:
                case CODE_LOAD_TOPIC:
                    isReviewMode = false;
                    currentQuestion = topicHelper.getQuestionDetail();
                    // The topic is saved before the orientation check, so a recreated activity can
                    // reopen it in onCreateActivity.
                    MarkState.getInstance().setCurrentPaper(ScoreTopicUtils.getTopicNum(currentQuestion));
                    int topicCount = topicHelper.getBatchSize();
                    //判断是不是横盘 请横盘
                    if (topicCount > 0 && !MarkState.getInstance().isMarkEnabled()) {
                        // Batch marking needs landscape. When marking is disabled (portrait),
                        // landscape is requested and the result is dropped; the reopened activity
                        // loads the saved topic again.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        return;
                    }
                    // The pager is rebuilt only when the batch size changes, for example from 0
                    // (single) to 5 or back.
                    if (topicCount != currentTopicIndex) {//横盘加载试卷
                        initViewPager(topicCount);
                    }
                    currentTopicIndex = topicCount;
                    // Runs before refreshQuestion because it compares the old currentTopicNum with
                    // the new question, and setupScoreItems overwrites that field.
                    refreshReviewList();
                    refreshQuestion();
                    break;
                case CODE_LOAD_REVIEW:
                    isReviewMode = true;
                    currentQuestion = reviewHelper.getQuestionDetail();
                    MarkState.getInstance().setCurrentPaper(ScoreTopicUtils.getTopicNum(currentQuestion));
                    // The batch size is read from the topic helper, not the review helper.
                    int topicCount1 = topicHelper.getBatchSize();
                    if (topicCount1 != currentTopicIndex) {
                        initViewPager(topicCount1);
                    }
                    currentTopicIndex = topicCount1;
                    refreshReviewList();
                    refreshQuestion();
                    // The review list closes once the chosen page is on screen.
                    if (reviewPopup != null) {
                        reviewPopup.dismiss();
                    }
                    break;
                default:
                    break;
            }

            // Visible arrows are refreshed against the new mode and state.
            if (leftArrow.getVisibility() == View.VISIBLE || rightArrow.getVisibility() == View.VISIBLE) {
                updateArrows(true);
            }
        }

        @Override
        public void onRequestFailure(HttpHelperEx helper) {
            showLoading(false);
            refreshReviewList();
            // The review list is refreshed first, whatever the request, so it reflects the state
            // before the error is shown.
            switch (helper.getId()) {
                case CODE_LOAD_PAPER:
                    // Error code 8001 on a paper load shows the empty state with the continue
                    // button; any other error shows the message and closes the screen.
                    if (helper.getErrorCode() == 8001) {
                        updateContinueButton();
                        showCompleteState(false);
                    } else {
                        CustomToast.showLong(ExamMarkActivity.this, helper.getErrorInfo());
                        finish();
                    }
                    break;
                // Topic and review failures keep the screen open, set the mode flag and show the
                // failure image with its retry tag.
                case CODE_LOAD_TOPIC:
                    isReviewMode = false;
                    updateContinueButton();
                    showLoadFailed();
                    CustomToast.showLong(ExamMarkActivity.this, helper.getErrorInfo());
                    break;
                case CODE_LOAD_REVIEW:
                    isReviewMode = true;
                    updateContinueButton();
                    showLoadFailed();
                    CustomToast.showLong(ExamMarkActivity.this, helper.getErrorInfo());
                    break;
                default:
                    break;
            }

            if (leftArrow.getVisibility() == View.VISIBLE || rightArrow.getVisibility() == View.VISIBLE) {
                updateArrows(true);
            }
        }
    };
    /**
     * Turns the three-page loop into navigation. A swipe to page 0 records pageIndex 0; snapping
     * back to page 1 then gives pageIndex < position and asks for the next review item. A swipe to
     * page 2 takes the previous-item branch.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 1) {//左右页切换
                // A null next item means the end of the review list, which is announced with a
                // toast.
                if (pageIndex < position) {
                    PageListItemInfo item = reviewPopup.getNextItem();
                    if (item == null) {
                        CustomToast.showLong(ExamMarkActivity.this, getString(R.string.str_no_more_record));
                    }

                } else if (pageIndex > position) {
                    // If there is no previous review item and no paper limit stops it, a new topic
                    // is loaded, which leaves review mode.
                    PageListItemInfo item = reviewPopup.getPreviousItem();
                    //查询前一条
                    if (item == null && !checkPaperLimit(currentTopicIndex)) {
                        requestNextTopic(isReviewMode, false);
                    }
                }
            }
            pageIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // After each settle the pager jumps back to the middle without animation, which fires
            // onPageSelected(1) for the step above.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }
    };
    private LoopViewPagerListener loopPageTouchListener = new LoopViewPagerListener() {

        @Override
        public void onLoopViewPagerTouchDown() {
            // Flags are refreshed on touch down, before the drag begins, so a swipe is checked
            // against current state.
            syncPagerFlags();
        }

        @Override
        public void onShowToast(boolean formatted) {
        }
    };

    /**
     * Listener of the commit helper. A success moves into the after-commit flow without a toast.
     */
    private HttpHelperEx.HttpHelperExListener topicHttpListener = new HttpHelperEx.HttpHelperExListener() {

        @Override
        public void onRequestSuccess(HttpHelperEx helper) {
            finishSingleScore(false);
        }

        @Override
        public void onRequestFailure(HttpHelperEx helper) {
            // Passing true to refreshButtons forces the commit button visible, so the teacher can
            // retry after the network failure.
            refreshButtons(false, true);
            showLoading(false);
            CustomToast.showLong(getContext(), "断网啦，快检查网络连接吧!");
        }
    };

    /**
     * 生成分数项
     */
    private void setupScoreItems() {
        // Views are rebuilt when the item count or the topic changes; otherwise the existing views
        // are rebound to the new values, keeping their positions.
        List<MarkSocreItemInfo> scores = ScoreTopicUtils.buildScoreItems(currentQuestion, isReviewMode);
        String topicNum = currentQuestion.getTopicNum();
        if (scoreItems.size() != scores.size() || !TextUtils.equals(currentTopicNum, topicNum)) {
            rebuildScoreItems(scores);
        } else {
            updateScoreItems(scores);
        }
        currentTopicNum = topicNum;
        // Clearing first makes currentScoreItem() fall back to the first item, so each load starts
        // with the first item selected.
        currentScoreItem = null;
        currentScoreItem = currentScoreItem();
        if (currentScoreItem != null) {
            scoreItemListener.onClick(currentScoreItem);
        }
    }

    /**
     * 重置scoreItems
     *
     * @param scores
     */
    private void rebuildScoreItems(List<MarkSocreItemInfo> scores) {
        // Old views and their draggable ids are removed before new ones are added.
        for (ScoreItemView view : scoreItems) {
            markImageView.getMarkContainer().removeView(view);
            markImageView.getMarkContainer().removeDraggableId(view.getId());
        }
        scoreItems.clear();
        Resources res = getResources();
        // Landscape sizes: a padding of px50, an item height of px50 plus px100, and a px150 width
        // used both as the minimum item width and as the left start offset. Margin is half the
        // landscape padding and is not halved again in portrait.
        int padding = res.getDimensionPixelOffset(R.dimen.px50);
        int itemHeight = padding + res.getDimensionPixelOffset(R.dimen.px100);
        int itemWidth = res.getDimensionPixelOffset(R.dimen.px150);
        int scoreMargin = res.getDimensionPixelOffset(R.dimen.px65);
        int margin = padding / 2;
        boolean enabled = MarkState.getInstance().isMarkEnabled();
        // Portrait shrinks the width to two thirds and halves the padding and the height.
        if (!enabled) {
            itemWidth = itemWidth * 2 / 3;   // 竖盘窄一点
            padding = padding / 2;           // 竖盘小一点
            itemHeight = itemHeight / 2;
        }
        // maxRight stops px65 short of the layout width so items do not overlap the tool score
        // area.
        int[] size = MarkViewUtils.getLayoutSize(scoreLayout, enabled);
        final int maxRight = size[0] - scoreMargin;// 不和工具栏分数覆盖
        final int maxBottom = size[1];
        // Items flow left to right from x = itemWidth and wrap when the next one would pass
        // maxRight.
        int left = itemWidth;
        int row = 0;
        String topicNum = currentQuestion.getTopicNum();
        for (MarkSocreItemInfo score : scores) {
            ScoreItemView scoreItem = new ScoreItemView(this);

            scoreItem.bind(topicNum, score);
            // Each view gets a fresh id so it can be registered as draggable and removed later by
            // id.
            int id = SequenceGenerator.nextId();
            scoreItem.setId(id);
            markImageView.getMarkContainer().addDraggableId(id);
            scoreItem.setSteps(ScoreTopicUtils.getSpecialScoreSpans(currentQuestion, score.getNumber(), score.getNumber()));
            // Width is the measured input plus padding, capped at half the free span. With
            // maxRight 1000 and itemWidth 150 the cap is 425; three 300-wide items land at 150 and
            // 450, and the third wraps to row 1 at 150 because 750 + 300 > 1000.
            int width = scoreItem.measureInputWidth() + padding;
            if (width > (maxRight - itemWidth) / 2) {
                width = (maxRight - itemWidth) / 2;
            }
            // The row changes only on overflow, so a single item wider than the free span still
            // stays on its row.
            if (left + width > maxRight) {
                row++;
                left = itemWidth;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, itemHeight);
            // Rows stack by item height, and any row past the bottom is clamped to the last
            // position that fits, so deep rows overlap instead of leaving the layout.
            int top1 = itemHeight * row + margin;
            if (top1 + itemHeight > maxBottom) {
                top1 = maxBottom - itemHeight;
            }
            params.topMargin = top1;
            params.leftMargin = left;
            scoreItem.setLayoutParams(params);
            scoreItem.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
            scoreItems.add(scoreItem);
            scoreItem.setListener(scoreItemListener);
            markImageView.getMarkContainer().addView(scoreItem);
            left += width;
        }
    }

    /**
     * 更新scoreItems
     *
     * @param scores
     */
    private void updateScoreItems(List<MarkSocreItemInfo> scores) {
        // Relies on the caller's size check that both lists have the same length. Resetting the
        // modified flag makes the next numeric entry replace the value.
        String topicNum = currentQuestion.getTopicNum();
        for (int i = 0; i < scoreItems.size(); i++) {
            ScoreItemView scoreItem = scoreItems.get(i);
            MarkSocreItemInfo score = scores.get(i);
            scoreItem.setModified(false);
            scoreItem.bind(topicNum, score);
        }
    }

    /**
     * 选中或取消选中分数项
     *
     * @param scoreItem
     * @param selected
     */
    private void selectScoreItem(ScoreItemView scoreItem, boolean selected) {
        // Selecting points the controller at this item, shows its score on the numeric panel, and
        // fills the list with its steps or with entries built from its standard score.
        if (scoreItem != null) {
            if (selected) {
                scoreItem.setHighlighted(true);
                markImageView.getMarkController().setTopicInfo(currentTopicNum, scoreItem.getNumber());
                panelView.setScore(scoreItem.getScore());
                if (scoreItem.getSteps() != null && scoreItem.getSteps().size() > 0) {
                    panelListView.getAdapter().setItems(scoreItem.getSteps());
                } else {
                    panelListView.getAdapter().refreshItems(scoreItem.getStandardScore());
                }
            } else {
                scoreItem.setHighlighted(false);
            }
        }
    }

    /**
     * 有那些特殊分数项
     *
     * @return
     */
    private boolean hasSubScore() {
        // True when any item has its own step list; such questions use the default list type and
        // cannot open the numeric panel.
        if (scoreItems != null) {
            for (ScoreItemView s : scoreItems) {
                if (s.getSteps() != null && s.getSteps().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有优选得分
     */
    private boolean hasLikeScore() {
        // Looks only at the current item's steps, unlike hasSubScore.
        return currentScoreItem != null && currentScoreItem.getSteps() != null && currentScoreItem.getSteps().size() > 0;
    }

    final boolean canOperate() {
        // Scoring needs at least one item and a hidden loading view.
        return currentScoreItem() != null && loadingView.getVisibility() == View.GONE;
    }

    private ScoreItemView currentScoreItem() {
        // Falls back to the first item when none is selected; returns null only when there are no
        // items.
        if (currentScoreItem == null) {
            if (scoreItems.size() > 0) {
                currentScoreItem = scoreItems.get(0);
            }
        }
        return currentScoreItem;
    }

    private void updateTitle(int commitCount) {
        // Outside review mode the title shows progress with commitCount added, which counts
        // commits not yet in teacherTopic. For example, 9 marked plus 1 of 10 assigned shows
        // 10/10, and 10 plus 1 shows the overflow form 11/10 with 1 extra.
        if (currentQuestion != null && teacherTopic != null) {
            String topicNum = ScoreTopicUtils.getTopicDisplayNum(teacherTopic);
            if (!isReviewMode && teacherTopic != null) {
                int teacherMarked = teacherTopic.getTeacherMarked() + commitCount;

                int teacherTodo = teacherTopic.getTeacherTodo();
                isMarkingTask = currentQuestion.isShowMarkingTask();
                // Without a marking task only the marked count is shown.
                if (!isMarkingTask) {
                    titleText.setText(String.format(TOPIC_TITLE_FORMAT, topicNum));
                    progressText.setText(String.format(PROGRESS_FORMAT_COUNT, teacherMarked));
                    progressText.setTextColor(0xff989ba8);
                } else {
                    if (teacherMarked > teacherTodo) {
                        titleText.setText(String.format(TOPIC_TITLE_FORMAT, topicNum));
                        progressText.setText(String.format(PROGRESS_FORMAT_OVERFLOW, teacherMarked, teacherTodo, teacherMarked - teacherTodo));
                        progressText.setTextColor(0xff989ba8);
                    } else {
                        titleText.setText(String.format(TOPIC_TITLE_FORMAT, topicNum));
                        progressText.setText(String.format(PROGRESS_FORMAT, teacherMarked, teacherTodo));
                        progressText.setTextColor(0xff989ba8);
                    }
                }
            } else if (isReviewMode) {
                // Review mode shows the review list's label in white in place of progress.
                titleText.setText(String.format(TOPIC_TITLE_FORMAT, topicNum));
                progressText.setText(reviewPopup.getAdapter().getReviewLabel());
                progressText.setTextColor(0xffffffff);
            }
        }
    }

    final void showTopicPopup() {
        // Acts as a toggle. The popup is created once with the layout height, and its data is
        // refreshed from the current question on every open.
        if (topicPopup != null && topicPopup.isShowing()) {
            topicPopup.dismiss();
        } else {
            if (topicPopup == null) {
                // Created lazily on first open.
                topicPopup = new TopicListPopupWindow(this, this, scoreLayout.getHeight());
            }
            topicPopup.updateData(currentQuestion);
            topicPopup.showAtBottom(titleText);
        }
    }

    final void showReviewPopup() {
        // Same toggle pattern as the topic list. The query is reset on each open, and nothing
        // opens before a question is loaded.
        if (reviewPopup != null && reviewPopup.isShowing()) {
            reviewPopup.dismiss();
        } else {
            if (reviewPopup == null) {
                reviewPopup = new ReviewListPopupWindow(this, this, scoreLayout.getHeight());
            }
            // No question means nothing to query, so the popup stays closed.
            if (currentQuestion != null) {
                reviewPopup.setQuery(markingPaperId, currentQuestion.getTopicNum(), isArbitration);
                reviewPopup.setMode(currentTopicIndex);
                reviewPopup.showAtBottom(titleText);
            }
        }
    }

    final void showScoreDetail() {
        if (scoreDetailPopup != null && scoreDetailPopup.isShowing()) {
            scoreDetailPopup.dismiss();
        } else {
            // The title is set once from the paper id at creation, and details are reloaded on
            // every open.
            if (scoreDetailPopup == null) {
                scoreDetailPopup = new ScoreDetailPopupWindow(this, scoreLayout.getHeight());
                scoreDetailPopup.setTitle(markingPaperId);
            }
            if (scoreDetailPopup != null) {
                scoreDetailPopup.loadDetail(currentQuestion, markingPaperId);
                scoreDetailPopup.show(titleText);

                MarkLogInfoClientUtils.scoreDetail();
            }
        }
    }

    final void refreshReviewList() {
        // Makes sure the popup exists, since navigation code uses it without null checks. The
        // query is reset only when the loaded topic differs from the one the views were built for.
        if (reviewPopup == null) {
            reviewPopup = new ReviewListPopupWindow(this, this, scoreLayout.getHeight());
        }
        // Relies on being called before setupScoreItems updates currentTopicNum.
        if (currentQuestion != null && !TextUtils.equals(currentTopicNum, currentQuestion.getTopicNum())) {
            reviewPopup.setQuery(markingPaperId, currentQuestion.getTopicNum(), isArbitration);
            reviewPopup.setMode(currentTopicIndex);
        }
    }

    private void onPanelButtonClick() {
        // Sub-score questions cannot open the numeric panel, but an already open panel can still
        // be closed.
        if (hasSubScore() && panelView.getVisibility() != View.VISIBLE) {//如果有特殊小分题
            CustomToast.showLong(this, getString(R.string.str_special_no_panel));
        } else {
            togglePanelView();
        }
    }

    /**
     * 切换分数盘
     */
    private void togglePanelView() {
        // Canvas marks are cleared on every switch, because the two input surfaces do not share
        // marks.
        markImageView.getCanvasPhotoView().clearMarks();
        if (panelView.getVisibility() == View.VISIBLE) {
            panelView.setVisibility(View.GONE);
            panelListView.setVisibility(View.VISIBLE);
            panelButton.setText(getResources().getString(R.string.str_mark_panel_list));
            markImageView.getMarkController().setDrawFirst(true);
            animateRightArrow(false, true);
        } else {
            panelView.setVisibility(View.VISIBLE);
            panelListView.setVisibility(View.GONE);
            panelButton.setText(getResources().getString(R.string.str_mark_panel));
            markImageView.getMarkController().setDrawFirst(false);
            animateRightArrow(false, false);
        }
        refreshButtons(true, false);
    }

    /**
     * 显示右下角分数按钮
     *
     * @param valueChanged
     * @param hideButtons
     */
    final void refreshButtons(boolean valueChanged, boolean hideButtons) {
        // Buttons appear only while the score list is visible. Full/zero replace commit when there
        // are several items, not all scored, in default mode.
        if (panelListView.getVisibility() == View.VISIBLE) {
            // All three conditions must hold for full and zero to be offered instead of the commit
            // button.
            if (scoreItems.size() > 1 && !allScored() && panelListView.getListType() == PanelListType.DEFAULT) {
                fullScoreButton.setVisibility(View.VISIBLE);
                zeroScoreButton.setVisibility(View.VISIBLE);
                commitButton.setVisibility(View.GONE);
                scoreLayout.requestLayout();// 全0和提交按钮的位置
            } else {
                fullScoreButton.setVisibility(View.GONE);
                zeroScoreButton.setVisibility(View.GONE);
                // Example: a single scored item in default mode, auto-commit on, not review,
                // valueChanged false; every clause holds, so commit stays hidden because commit
                // happens automatically.
                boolean allScored = allScored();
                // 显示提交按钮的情况:
                // 1. hideButtons 为 true
                // 2. 已全部打分且为回评
                // 3. 已全部打分且未开启自动提交
                // 4. 已全部打分且 valueChanged 为 true
                // 5. 列表类型不是默认类型
                if (!hideButtons && (!allScored || !isReviewMode)
                        && (!allScored || panelListView.getAdapter().isEnabled())
                        && (!allScored || !valueChanged) && panelListView.getListType() == PanelListType.DEFAULT) {
                    commitButton.setVisibility(View.GONE);
                } else {
                    commitButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            fullScoreButton.setVisibility(View.GONE);
            zeroScoreButton.setVisibility(View.GONE);
            commitButton.setVisibility(View.GONE);
        }
        // Undo is offered only in the add and reduce list modes.
        panelListView.setCancelVisible(panelListView.getListType() != PanelListType.DEFAULT);
    }

    private boolean allScored() {
        // An empty item list counts as all scored.
        for (ScoreItemView item : scoreItems) {
            if (!item.hasScore()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置分数按钮状态
     * 当前分数值item
     *
     * @param scoreValue
     * @param changed
     */
    private void setScore(float scoreValue, boolean changed) {
        if (currentScoreItem() != null) {
            // A negative value clears the current item and the panel; any other value is shown on
            // both. Passing false for valueChanged keeps the commit button hidden in auto-commit
            // mode.
            if (scoreValue < 0) {
                currentScoreItem.resetScore();
                panelView.setScore(-1);
            } else {
                currentScoreItem.showScore(scoreValue);
                panelView.setScore(scoreValue);
            }
        }
        if (changed) {
            refreshButtons(false, false);
        }
    }

    private void setAllScores(int fullOrZero, boolean commitIfFinished) {
        // 0 sets each item to its minimum, 1 to its maximum, and any other value clears it, as -1
        // does from the callers.
        for (ScoreItemView s : scoreItems) {
            if (fullOrZero == 0) {
                s.showScore(s.getMinScore());
            } else if (fullOrZero == 1) {
                s.showScore(s.getMaxScore());
            } else {
                s.resetScore();
            }
        }
        // Reselecting the current item syncs the numeric panel and list with the new values before
        // buttons and auto-commit are evaluated.
        if (currentScoreItem() != null) {
            selectScoreItem(currentScoreItem, true);
        }
        markImageView.showState(true, currentScoreItem.getNumber());
        refreshButtons(false, false);
        // Auto-commit runs only when the caller asked for it.
        maybeCommit(commitIfFinished);
    }

    private void maybeCommit(boolean commitIfFinished) {
        // Auto-commit needs all of: a caller request, fresh marking (not review), the score list
        // visible, and auto-commit enabled on the adapter.
        if (commitIfFinished && !isReviewMode && panelListView.getVisibility() == View.VISIBLE
                && panelListView.getAdapter().isEnabled()) {
            commitScores(commitIfFinished);
        }
    }

    private void onPanelTypeChanged(PanelListType type) {
        // Only a real type change clears all scores and shows the state markers.
        if (type != panelListView.getListType()) {
            for (ScoreItemView s : scoreItems) {
                s.resetScore();
            }
            markImageView.showState(true, currentScoreItem.getNumber());
        }
    }

    private String nextUnscored() {
        // Searches from the current item to the end, then wraps to the start. With four items,
        // current at index 2, items 2 and 3 scored and item 0 not, the second loop selects and
        // returns item 0. Returns null when all are scored.
        if (currentScoreItem() != null && currentQuestion != null) {
            int index = scoreItems.indexOf(currentScoreItem);
            int count = scoreItems.size();
            // The found item is also selected, so this call moves the selection as a side effect.
            if (index < count) {
                for (int i = index; i < count; i++) {
                    ScoreItemView s = scoreItems.get(i);
                    if (!s.hasScore()) {
                        scoreItemListener.onClick(s);//选中未打分的项
                        return s.getShowNumber();
                    }
                }
            }
            // Wraps around to the items before the current one.
            for (int i = 0; i < index; i++) {
                ScoreItemView s = scoreItems.get(i);
                if (!s.hasScore()) {
                    scoreItemListener.onClick(s);
                    return s.getShowNumber();
                }
            }
        }
        return null;
    }

    private void commitScores(boolean commitForceIfNeed) {
        // A forced commit of an unscored current item stops with a toast naming its number.
        if (currentScoreItem() != null && currentQuestion != null) {
            if (commitForceIfNeed && !currentScoreItem.hasScore()) {
                CustomToast.showLong(this, String.format("第%s题没有打分哦！", currentScoreItem.getShowNumber()));
            } else {
                // Even when not uploading, this call moves the selection to the next unscored
                // item; the upload starts only when none is left.
                String nextUnscored = nextUnscored();
                if (commitForceIfNeed && TextUtils.isEmpty(nextUnscored)) {
                    uploadPaintScript();//如果都已打分则进行提交
                }
            }
        }
    }

    private void uploadPaintScript() {
        // The commit dialog opens before the upload, and every exit of the commit path closes it.
        if (markImageView != null) {
            initUploadHelper();
            showLoading(true);
            List<PaintMark> paintMarks = markImageView.getPaintMarks(currentTopicNum);
            // Taken before the upload so logMarkActions can report it after success.
            hasPaintScript = markImageView.getMarkController().hasWriteMarks();
            // Handwriting marks are serialized with Gson and uploaded as a JSON file under a
            // generated name, and the returned relative path goes with the scores. With no marks
            // the scores are submitted directly.
            if (paintMarks != null && paintMarks.size() > 0) {
                Gson gson = new Gson();
                String jsonPaintMark = gson.toJson(paintMarks);
                String newId = ossUtil.getFileName("json");
                ossUtil.asyncPutObjectFromByteArray(OSSAppId.ZXT_APP, OSSPathType.YJZX, newId, jsonPaintMark.getBytes(), new OSSUtil.OSSHandler() {

                    @Override
                    public void onResult(OSSUploadResult ossUploadResult) {
                        // Error code 0 means success. Any failure puts the commit button back,
                        // closes the dialog and shows the upload's error or a network message.
                        if (ossUploadResult != null && ossUploadResult.getErrorCode() == 0) {
                            submitMarking(ossUploadResult.getRelativeUrl());
                        } else {
                            refreshButtons(false, true);
                            showLoading(false);
                            CustomToast.showShort(ExamMarkActivity.this, ossUploadResult != null ? ossUploadResult.getErrorInfo() : "断网啦，快检查网络连接吧!");
                        }
                    }
                });
            } else {
                // The cast picks the String overload of submitMarking for a null argument.
                submitMarking((String) null);
            }
        }

    }

    private void submitMarking(String jsonPaintMarkId) {
        initUploadHelper();
        showLoading(true);
        Bitmap bitmap = null;
        String path = AppInfo.getAppTempPath() + "quePic";
        if (bitmap != null && BitmapUtils.saveBitmap(bitmap, path)) {
            traceHelper.setPicture(path);
        } else {
            traceHelper.setPicture(null);
        }
        // Review resubmits carry the existing mark content when the question has any.
        if (isReviewMode) {
            String markContent = ScoreTopicUtils.getMarkContent(currentQuestion);
            if (!TextUtils.isEmpty(markContent)) {
                traceHelper.setMarkContent(markContent);
            }
        }
        TraceScript traceScript = null;//主观题截取(笔迹)
        // A trace script is attached only when handwriting was uploaded; it pairs the upload path
        // with the question's cut-block coordinates and the logged-in teacher's id.
        if (!TextUtils.isEmpty(jsonPaintMarkId) && currentQuestion != null) {
            traceScript = new TraceScript();
            traceScript.setCoordinate(currentQuestion.getCutBlock().getCoordinate());
            traceScript.setPath(jsonPaintMarkId);
            traceScript.setTeacherId(GlobalVariables.getLoginResult().getUser().getId());
        }
        // The score JSON comes from the item views, so it holds exactly what is on screen at
        // commit time.
        traceHelper.setParams(markingPaperId, ScoreTopicUtils.getTopicId(currentQuestion),
                ScoreTopicUtils.buildScoreJson(currentQuestion, scoreItems), //当前点击提交分数项
                toolView.getTypeState(), isReviewMode, isArbitration, markImageView.getPaintMarks(currentTopicNum), //笔迹
                traceScript //得分点(笔迹)
        );
        // The helper shows its own dialog only when the commit dialog is not already open, so only
        // one dialog shows at a time.
        traceHelper.setShowDialog(!isSubmitDialogShowing());
        traceHelper.startRequest();
    }

    //初始化帮助类
    private void initUploadHelper() {
        // Created once; its results go to topicHttpListener.
        if (traceHelper == null) {
            traceHelper = new CommitTopicHelper(this);
            traceHelper.setHttpListener(topicHttpListener);
            traceHelper.setShowDialog(false);
        }
    }

    final void showLoading(boolean show) {
        // The dialog is created lazily and shows the current total score; a second call while it
        // is showing does not reopen it.
        if (show) {
            if (submitDialog == null) {
                submitDialog = new CommitLoadingDialog(this);
            }
            if (!submitDialog.isShowing()) {
                // The message is computed once, when the dialog opens.
                submitDialog.showWithMessage(calcTotalScore());
            }
        } else if (submitDialog != null) {
            submitDialog.dismiss();
        }
    }

    /**
     * Decides whether the commit helper should show its own dialog.
     */
    private boolean isSubmitDialogShowing() {
        return submitDialog != null && submitDialog.isShowing();
    }

    private String calcTotalScore() {
        // Sums each item's current score and formats the total for display.
        float total = 0;
        for (ScoreItemView item : scoreItems) {
            total += item.getScore();
        }
        return ArrayUtils.formatDouble(total);
    }

    final void finishSingleScore(boolean showSuccessToast) {
        // Clears the picture left on the shared helper before building the committed page item
        // with the summed score.
        traceHelper.setPicture(null);

        PageListItemInfo pageItem = new PageListItemInfo();//整页
        pageItem.setId(currentQuestion.getTopicInfo().getItem().getId());
        // The total is summed again from the views for the review list entry.
        pageItem.setTotalScore(ScoreTopicUtils.sumScores(scoreItems));
        pageItem.setScore("");
        if (showSuccessToast) {
            onSingleScoreCommitted(true, pageItem);
        } else {
            onSingleScoreCommitted(false, pageItem);
        }
    }

    private void logMarkActions(boolean problemPaper) {
        // Handwriting is logged only for real commits; problem papers log their own event.
        if (!problemPaper) {
            MarkLogInfoClientUtils.hasPaintScript(hasPaintScript);
        }
        if (isReviewMode) {
            MarkLogInfoClientUtils.backScore();
        }
        if (ScoreTopicUtils.isComposition(currentQuestion)) {
            MarkLogInfoClientUtils.compositionDirection(compositionHorizontal);
        }
        if (!MarkState.getInstance().isMarkEnabled()) {
            MarkLogInfoClientUtils.verticalScreen(scoreItems.size());
        }
        if (problemPaper) {
            MarkLogInfoClientUtils.problemPaper();
        } else {
            MarkLogInfoClientUtils.commitPanelType(panelListView, isReviewMode);
            if (panelListView.getVisibility() == View.VISIBLE && panelListView.getAdapter().getStepValue() != 1) {
                MarkLogInfoClientUtils.stepLength();
            }
            if (panelListView.getVisibility() == View.VISIBLE && panelListView.getAdapter().getPresetValues() != null
                    && panelListView.getAdapter().getPresetValues().size() > 0) {
                MarkLogInfoClientUtils.likeScore();
            }
        }
    }

    //提交分数
    private void onSingleScoreCommitted(boolean problemPaper, PageListItemInfo pageItem) {
        // Review commits update the existing list entry and move to the next review item. Fresh
        // commits prepend a new entry and load the next topic, unless the paper limit dialog takes
        // over.
        logMarkActions(problemPaper);
        // In review mode the dialog closes here. For fresh commits it stays open until the next
        // load's result closes it.
        if (isReviewMode) {
            if (reviewPopup != null) {
                reviewPopup.getAdapter().updateScore(pageItem);
            }
            showLoading(false);
            afterCommit();
        } else {
            // Recorded so onDestroyActivity sends refresh messages.
            hasCommitted = true;
            if (reviewPopup != null) {
                reviewPopup.getAdapter().prependItem(pageItem);
            }
            // One page was just committed, so 1 is added to the marked count in the limit check.
            if (!checkPaperLimit(1)) {
                requestNextTopic(false, false);
            } else {
                showLoading(false);
            }
        }
    }

    /**
     * 批量提交后刷新数据
     *
     * @param problemPaper
     * @param pageItems
     */
    private void onBatchScoreCommitted(boolean problemPaper, List<PageListItemInfo> pageItems) {
        // Batch counterpart of onSingleScoreCommitted; the limit check adds the number of pages
        // committed.
        if (isReviewMode) {
            if (reviewPopup != null) {
                reviewPopup.getAdapter().updateScores(pageItems);
            }
            afterCommit();
        } else {
            hasCommitted = true;
            if (reviewPopup != null) {
                reviewPopup.getAdapter().addItems(pageItems);
            }
            // If the limit check returns true, it has already started its dialog or request, so
            // nothing more happens here.
            if (!checkPaperLimit(pageItems.size())) {
                requestNextTopic(false, false);
            }
        }
    }

    /**
     * 试卷提交后回调
     */
    private void afterCommit() {
        // In review mode the next step is simulated as a right-arrow press (pageIndex 2), which
        // takes the previous-item branch of pageChangeListener.
        if (canGoNext()) {
            pageIndex = 2;
            pageChangeListener.onPageSelected(1);
        } else if (!checkPaperLimit(currentTopicIndex)) {
            requestNextTopic(isReviewMode, false);
        }
    }

    //判断是否已达到阅卷数量
    private boolean checkPaperLimit(int commitCount) {
        // Returns true when it has taken over the flow with a dialog or a request. Example: normal
        // paper count 50 and 49 marked plus 1 gives the all-done dialog; 20 assigned, 19 plus 1,
        // with 50 normal gives the task-done dialog; 20 plus 1 over 20 assigned silently loads
        // more.
        if (currentQuestion != null && teacherTopic != null) {
            String msg = null;
            int marked = teacherTopic.getTeacherMarked();//已完成
            int teacherTodo = teacherTopic.getTeacherTodo();//试卷分配数量
            // The all-done check comes first, so when the assignment equals the normal count only
            // the all-done message is shown.
            if (marked + commitCount == currentQuestion.getNormalPaper()) {
                msg = "该题已全部阅完，请选择留在当前题或切换到下一题?";
            } else if (marked + commitCount == teacherTodo && teacherTodo != currentQuestion.getNormalPaper()) {
                msg = "您该题任务量已完成，请选择继续多阅或切换到下一题?";
            }
            // The title is updated with the pending count first, so the progress shown under the
            // dialog is already current.
            if (msg != null) {
                updateTitle(commitCount);
                // Both dialog choices load a topic; the second asks for more of the current one.
                RequestChoiceDialog dialog = RequestChoiceDialog.create(this, !isArbitration && currentQuestion.getTaskLimit() == 1, msg,
                        new RequestChoiceDialog.RequestChoiceListener() {

                            @Override
                            public void clickRequestNextQuestion() {
                                requestNextTopic(false, false);
                            }

                            @Override
                            public void clickRequestMoreQuestion() {
                                requestNextTopic(false, true);
                            }
                        });

                dialog.show();
                return true;
            } else if (marked + commitCount > teacherTodo) {
                // Past the assignment, more of the same topic is loaded without asking.
                requestNextTopic(false, true);
                return true;
            }
        }
        return false;
    }

    final void requestNextTopic(boolean forMore, boolean reqMore) {
        if (currentQuestion != null) {
            String nextTopic = reqMore ? null : ScoreTopicUtils.getNextTodoTopicNum(currentQuestion, teacherTopic, forMore,
                    currentTopicIndex > 0 ? currentTopicIndex : 1);
            // If no next topic is found, the current topic is reloaded.
            if (nextTopic == null) {
                nextTopic = currentQuestion.getTopicNum();
            }
            // Assumes the topic helper already exists, which holds once a question has loaded
            // through it.
            topicHelper.setId(CODE_LOAD_TOPIC);
            topicHelper.configure(false, nextTopic, true);
            topicHelper.setShowDialog(false);
            showLoadingState();
            refreshReviewPopup();
            topicHelper.startRequest();
        }
    }

    @Override
    public void OnReviewItemClick(PageListItemInfo item, List<PageListItemInfo> items) {
        // The review helper is created once with its id, so its results take the review branch of
        // reviewHttpListener.
        if (reviewHelper == null) {
            reviewHelper = new LoadMarkedHelper(this);
            reviewHelper.setHttpListener(reviewHttpListener);
            reviewHelper.setId(CODE_LOAD_REVIEW);
            reviewHelper.setLoadingTitle("小智正在找试卷，老师休息一下！…");
        }
        // Single mode reloads just the tapped page; batch mode sends every listed page.
        reviewHelper.setBatchMode(currentTopicIndex);
        if (currentTopicIndex == 0) {
            reviewHelper.setPageId(markingPaperId, isArbitration, item);
        } else {
            reviewHelper.setPageIds(markingPaperId, isArbitration, items);
        }
        if (batchMarkView != null) {
            batchMarkView.setRescoring(true);
        }
        // Review loads use POST.
        reviewHelper.setMothedType(HttpHelperEx.MethodType.POST);
        reviewHelper.setShowDialog(false);
        showLoadingState();
        reviewHelper.startRequest();
    }

    /**
     * 打开页面点击设置进入PanelSetActivity
     */
    private void openPanelSetting() {
        // Opens settings seeded with the adapter's current type, auto-commit, step and presets for
        // this topic; the result comes back to onActivityResult.
        if (currentQuestion != null) {
            PanelListRecyclerAdapter panelAdapter = panelListView.getAdapter();
            String topicId = PanelListSettings.appendTopicNum(markingPaperId, currentQuestion);
            Intent intent = PanelSetActivity.createIntent(this, topicId, panelAdapter.getType().getType(),
                    panelAdapter.isEnabled(), panelAdapter.getStepValue(), maxScore(),
                    panelAdapter.getPresetValues(), ScoreTopicUtils.isComposition(currentQuestion), hasSubScore());
            // Request code 1; onActivityResult does not check it.
            startActivityForResult(intent, 1);
        }
    }

    private float maxScore() {
        // Largest standard score among the items; 0 when there are none.
        float maxScore = 0;
        for (ScoreItemView scoreItem : scoreItems) {
            maxScore = scoreItem.getStandardScore() > maxScore ? scoreItem.getStandardScore() : maxScore;
        }
        return maxScore;
    }

    /**
     * 点击问题卷按钮
     */
    final void showQuestionPaperDialog() {
        // Created once, so the arbitration flag given at creation stays for the whole session.
        if (questionPaperDialog == null) {
            questionPaperDialog = new QuestionPaperDialog(getContext(), isArbitration);
            questionPaperDialog.setListener(dialogListener);
        }
        questionPaperDialog.show();
    }

    /**
     * Used when a loaded question has neither topic list nor topic info. The result arrives
     * through onWhyMarkEmpty or onCreateReportResult, which close the loading dialog.
     */
    private void requestCreateReportWithTopic() {
        if (currentQuestion != null) {
            if (createReportHelper == null) {
                createReportHelper = new CreateReportHttpHelper(this);
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // The cast selects the CharSequence overload of show.
            loadingDialog.show((CharSequence) "请稍等...");
            createReportHelper.createReport(this, markingPaperId, currentQuestion.getTopicNum(), ScoreTopicUtils.toTopicNumJson(currentQuestion.getTeacherTopic()));
        }

    }

    /**
     * Triggered by the report link on the complete page; it loads report info for the whole
     * marking paper instead of one topic.
     */
    private void requestCreateReport() {
        if (currentQuestion != null) {
            if (createReportHelper == null) {
                createReportHelper = new CreateReportHttpHelper(this);
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show((CharSequence) "请稍等...");
            createReportHelper.loadReportInfo(this, markingPaperId);
        }

    }

    private void sendRefreshPlugMessage() {
        // Sent only when something was committed or the task flag changed during the session.
        // Message 1012 goes to the current plug class.
        if (hasCommitted || isMarkingTask != isShowMarkingTask) {
            Message msg = Message.obtain();
            msg.what = 1012;
            AppEngine2.getInstance().dispatchMessageToClass(PlugActivator.getInstance().getCurrentPlug(), msg);
        }
    }

    private void sendRefreshHomeMessage() {
        // Same condition as sendRefreshPlugMessage, with message 1003 sent to the exam list
        // fragment.
        if (hasCommitted || isMarkingTask != isShowMarkingTask) {
            Message msg = Message.obtain();
            msg.what = 1003;
            AppEngine2.getInstance().dispatchMessageToClass(ExamListFragment.class, msg);
        }
    }

    private void gotoHome() {
        // The home class is the current plug class; a new instance starts only if none is on the
        // activity stack, so back navigation never stacks a second home.
        Class homeClss = PlugActivator.getInstance().getCurrentPlug();
        if (!getAppEngine().getActivityStack().hasActivityOfClass(homeClss)) {
            Intent intent = new Intent(getApplicationContext(), homeClss);
            this.startActivity(intent);
        }
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // The refresh messages go out while this activity is being torn down, so the home screens
        // update after marking.
        sendRefreshPlugMessage();
        sendRefreshHomeMessage();
        // Resets the review toast's state.
        ReviewToast.reset();
        if (markImageView != null) {
            // Releases the photo attacher of the single-paper view.
            markImageView.getCanvasPhotoView().getAttacher().cleanup();
        }
    }

    @Override
    public String getClassName() {
        return TAG;
    }


    @Override
    public boolean onMessage(Message msg) {
        // No engine message is handled here.
        return false;
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; gotoHome then starts home only if it is not already
        // on the stack.
        super.onBackPressed();
        gotoHome();
    }
}
