/*
 * Hosts the marking screen. It reads the paper id, exam id, subject code and arbitration flag from
 * the launch intent, then fires an initial request. Once paperDetail is filled, refreshContent
 * picks a batch layout, a single-question layout or an empty layout. Topics are fetched through a
 * lazily built LoadingDialog2 and scores are sent through a lazily built SubmitTask, and both
 * report to the shared requestCallback. Submit results come back through the SubmitListener and
 * PageListCallback methods, which either update a rechecked page or append the new page and let
 * checkSubmitNeeded choose between the finished dialog and loading another topic. markStatus and
 * batchMarkView share a recheck flag that page selection sets and topic switching clears.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.mark.bean.BaseQuestionDetailInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.PageListItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.TeacherTopicItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.dialog.TopicFinishedDialog;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpHelperEx;
import com.iflytek.elpmobile.marktool.ui.mark.panel.MarkImageView;
import com.iflytek.elpmobile.marktool.ui.mark.task.LoadingDialog2;
import com.iflytek.elpmobile.marktool.ui.mark.task.RequestTask;
import com.iflytek.elpmobile.marktool.ui.mark.task.SubmitTask;
import com.iflytek.elpmobile.marktool.ui.mark.util.MarkInfoHelper;
import com.iflytek.elpmobile.marktool.ui.widget.DialogBuilder;

import java.util.List;

/**
 * 阅卷
 */
public class ExamMarkActivity extends BaseActivity implements View.OnClickListener,
		BatchMarkView.PageListCallback, MarkSocreBottomView.OnPageSelectedListener,
		MarkSocrePanel.SubmitListener, MarkTopListener.TopItemClickListener {
	
	/** 调用本页面入口时，activity中需要添加extra数据 */
	public static void start(Context context, String markingPaperId,String examId,
			String subjectCode, boolean isArbitration) {
		// A null context or an empty paper id makes the call a no-op; the other three extras may
		// be null and are read back as null in onCreateActivity.
		if (null == context || TextUtils.isEmpty(markingPaperId))
			return;

		Intent intent = new Intent();
		intent.setClass(context, ExamMarkActivity.class);
		intent.putExtra("markingPaperId", markingPaperId);
		intent.putExtra("examId",examId);
		intent.putExtra("subjectCode",subjectCode);
		intent.putExtra("isArbitration", isArbitration);
		context.startActivity(intent);
	}

	/**
	 * Request-state tags handed to setState on loadingDialog and submitDialog, which both report
	 * to the same requestCallback.
	 */
	private static final int STATE_FETCH_PAPER = 200; 			// 标记请求试卷状态
	private static final int STATE_LOAD_TOPIC = 201; 			// 切换题目状态
	private static final int STATE_SUBMIT = 202; 				// 标记提交分数状态

	/**
	 * Filled with the topic string, the marked count and the target count; e.g. topic 1 with 2
	 * marked out of 3 gives 第1题（已阅2/3）.
	 */
	private static final String PROGRESS_FORMAT = "第%s题（已阅%d/%d）"; // 顶部标题格式

	/**
	  * 第 1 题（已阅 3/3,已超额完成 8 份)
	  */
	private static final String OVERFLOW_PROGRESS_FORMAT = "第%s题（已阅%d/%d,已超额完成%d份)"; // 超额完成格式(第 1 题（已阅 3/3,已超额完成 8 份)

	/** 日志打印标记 */
	private static String CLASS_TAG = "mark.ExamMarkActivity";

	/** 本次标识 */
	String markingPaperId = null;
	/** 考试科目代码 */
	private String subjectCode  = null;
	/** 考试ID  */
	private String examId  = null;

	/** 是否仲裁*/
	boolean arbitration = false;
	/** 最外层布局 */
	MarkSocreFoldingView foldingView = null;
	/** 第一个子试图 */
	private View rootView  = null;
	/** 第二个子布局 */
	private ExamContentMainView contentView  = null;
	/** 底部布局 */
	MarkSocreBottomView bottomView = null;
	/** 顶部标题弹窗 */
	private MarkTopListener topicPopup  = null;
	/** 单题试图 */
	private MarkImageView markImageView  = null;
	/** 多题试图 */
	BatchMarkView batchMarkView  = null;
	/** 打分提示文本 */
	private TextView scoreHintText = null;
	/** 打分面板 */
	private MarkSocrePanel scorePanel = null;
	/** 阅卷状态机 */
	MarkPageController markStatus = null;
	private ImageView noContentImg;    // 空试卷
	private ImageView noArbitrationImg;// 暂无仲裁讨论
	/** 标题下拉提示的箭头 */
	private ImageView headerMidImg = null;
	/** 标题文本 */
	private TextView titleText  = null;
	/** 试卷试题加载状态通过 loadingDialog类请求*/
	LoadingDialog2 loadingDialog  = null;
	/** 试卷详细数据 */
	BaseQuestionDetailInfo paperDetail = null;
	/** 当前题目标记数据 */
	TeacherTopicItemInfo topicInfo = null;
	/** 提交试卷 */
	SubmitTask submitDialog = null;
	/** 当前选中的页面数据 */
	private PageListItemInfo currentPage = null;
	/** 当前handler */
	private Handler handler = new MarkHandler(this);

	@Override
	public void onResumeActivity() {

	}

	
	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}

	/**
	 * The order here matters: the content view must be set before initViews, because initViews
	 * looks some views up through the activity itself. initViews must also run before the intent
	 * extras are pushed into scorePanel, since initViews is what assigns scorePanel.
	 */
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		
		foldingView = new MarkSocreFoldingView(this);
		contentView = new ExamContentMainView(this);
		rootView = foldingView.attach(contentView);

		// Keeps the display awake while this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(rootView);
		initViews();

		// start() stored these extras as Strings, which getCharSequenceExtra returns as
		// CharSequence; a missing key yields null.
		markingPaperId = (String) getIntent().getCharSequenceExtra("markingPaperId");
		examId = (String) getIntent().getCharSequenceExtra("examId");
		subjectCode = (String) getIntent().getCharSequenceExtra("subjectCode");
		arbitration = getIntent().getBooleanExtra("isArbitration", false);
		scorePanel.setPaperInfo(markingPaperId,examId,subjectCode,arbitration);
		
		// 开始请求数据
		requestPaperData();
	}

	/** 请求数据 */
	private void requestPaperData() {
		// Starts the first load without blocking; its result goes to InitRequestListener, which
		// holds this activity.
		RequestTask loader = new RequestTask(this);
		loader.setParams("MarkTooMark", RequestTask.TYPE_DEFAULT);
		loader.setListener(new InitRequestListener(this));
		loader.start();
	}

	/**
	 * Handles no messages here and returns false for every one.
	 */
	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	/**
	 * Caches child views of the folding and content views and wires the listeners. The score panel
	 * and bottom bar start hidden, and the show*Layout methods reveal the bottom bar once
	 * refreshContent picks a layout.
	 */
	private void initViews() {
		scoreHintText = (TextView) rootView
				.findViewById(R.id.marksocrepanel_text);
		scorePanel = contentView.getScorePanel();
		scorePanel.setVisibility(View.GONE);
		scorePanel.setListener(this);

		markStatus = contentView.getController();

		bottomView = foldingView.getBottomView();
		bottomView.setVisibility(View.GONE);

		headerMidImg = (ImageView) rootView.findViewById(R.id.head_midle_img);
		titleText = (TextView) rootView.findViewById(R.id.head_title);
		markImageView = contentView.getMarkImageView();
		// markImageView posts to the same MarkHandler that loadNextTopic uses for its delayed
		// runnable.
		markImageView.setHandler(handler);
		scorePanel.setMarkImageView(markImageView);

		noContentImg = (ImageView) findViewById(R.id.exam_nothing_img);
		noArbitrationImg = (ImageView) findViewById(R.id.exam_no_arbitration);
		batchMarkView = (BatchMarkView) rootView.findViewById(R.id.batch_mark_view);
		batchMarkView.setListener(this);

		rootView.findViewById(R.id.head_right_tx).setOnClickListener(this);
		rootView.findViewById(R.id.head_left_view).setOnClickListener(this);
		bottomView.setSelectionListener(this);
		scoreHintText.setOnClickListener(this);
	}

	/** 根据试题题号请求试题 */
	private void fetchTopic(String topicNum, boolean reset) {
		// The loading task is built once and then reused by every later topic request, including
		// onTopicItemClick and loadNextTopic, which call it directly.
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog2(this);
			loadingDialog.setCallback(requestCallback);
			loadingDialog.setLoadingText("小智正在找试卷，老师休息一下！…");
		}
		// 第一次加载状态
		if (reset) {
			loadingDialog.setRequestParams(true, null, false);
			loadingDialog.setState(STATE_FETCH_PAPER);
			// 标题重置为不重检
			markStatus.setRecheck(false);
			batchMarkView.setRecheck(false);
		} else {
			loadingDialog.setState(STATE_LOAD_TOPIC);
		}

		loadingDialog.setArbitration(arbitration);
		loadingDialog.setTopicNum(topicNum);
		loadingDialog.execute();
	}

	/** 显示打分布局 */
	private void showMarkingLayout() {
		// Single-question mode. The score panel's own visibility is left alone here; it is toggled
		// by tapping the hint text.
		noArbitrationImg.setVisibility(View.GONE);
		noContentImg.setVisibility(View.GONE);
		batchMarkView.setVisibility(View.GONE);
		markImageView.setVisibility(View.VISIBLE);
		scoreHintText.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);
		scorePanel.setItemVisibility(View.VISIBLE);
	}

	/** 显示多题打分布局  */
	private void showBatchLayout() {
		noArbitrationImg.setVisibility(View.GONE);
		noContentImg.setVisibility(View.GONE);

		markImageView.setVisibility(View.GONE);
		scoreHintText.setVisibility(View.GONE);
		scorePanel.setVisibility(View.GONE);
		scorePanel.setItemVisibility(View.GONE);
		batchMarkView.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);
	}

	/**
	  * 显示空布局
	  */
	private void showEmptyLayout() {
		// In arbitration mode, a missing topic, or a topic where this teacher has marked zero,
		// shows the no-arbitration image instead of the empty-paper image.
		if (arbitration && (null == topicInfo || topicInfo.getTeacherMarked() == 0)) {
			// 仲裁情况，但是没有仲裁数据
            noArbitrationImg.setVisibility(View.VISIBLE);
            noContentImg.setVisibility(View.GONE);
		} else {
			 noContentImg.setVisibility(View.VISIBLE);
             noArbitrationImg.setVisibility(View.GONE);
		}
		markImageView.setVisibility(View.GONE);
		batchMarkView.setVisibility(View.GONE);
		bottomView.setVisibility(View.VISIBLE);
		markStatus.getPageView().reset();
		// A positive batch size hides both the score panel and its hint. Otherwise only the hint
		// is shown and the panel keeps its current visibility.
		if (loadingDialog.getBatchSize() > 0) {
			scorePanel.setVisibility(View.GONE);
			scoreHintText.setVisibility(View.GONE); 
		} else {
			scoreHintText.setVisibility(View.VISIBLE);
		}
		scorePanel.setItemVisibility(View.GONE);
		scorePanel.resetPanel();
	}

	/**
	 * Rebuilds the screen from paperDetail and returns early until data has arrived. A non-empty
	 * topic list takes priority over a single topic; with neither, the empty layout is shown.
	 */
	final void refreshContent() {
		if (null == paperDetail)
			return;

		// 根据试券数据获取页面状态数据
		topicInfo = MarkInfoHelper.getTopicItem(paperDetail);
		/** 更新顶部文本 */
		updateTitle(0);

		// The batch size held by the loading task decides which bottom page buttons are visible.
		int pending = loadingDialog.getBatchSize();

		// 更新底部按钮状态
		bottomView.setPageButtonsVisible( pending );

		// 显示试题
		if (paperDetail.getTopicInfoList() != null
				&& paperDetail.getTopicInfoList().size() > 0) {
			// 多题目批量加载
			showBatchLayout();
			batchMarkView.setFinalMark(arbitration);
			batchMarkView.setQuestionDetail(paperDetail);

		} else if (paperDetail.getTopicInfo() != null) {
			// 单题加载
			showMarkingLayout();
			markImageView.bindQuestion(paperDetail);
			// The paper id is re-read from the new detail and pushed into scorePanel, so later
			// submissions carry the id of the question now shown; onPageSelected also reads this
			// field.
			markingPaperId = MarkInfoHelper.getMarkingPaperId(paperDetail);
			scorePanel.setPaperInfo(markingPaperId,examId,subjectCode,arbitration);
			markStatus.bindQuestion(paperDetail);
		} else {
			// 没数据
			showEmptyLayout();

		}
	}

	/** 设置顶部标题文字  */
	private void updateTitle(int overflow) {
		// overflow is added to the marked count before the comparison, so checkSubmitNeeded can
		// show counts that include the pages just sent. E.g. 2 marked plus overflow 1, against 3
		// to do, gives 已阅3/3; 4 against 3 switches to the overflow format with 1 extra. Nothing
		// changes while topicInfo is null.
		if (null != topicInfo) {
			String topicStr = MarkInfoHelper.getTopicTitle(paperDetail, topicInfo);

			int tMarked = topicInfo.getTeacherMarked() + overflow;
			int tTodo = topicInfo.getTeacherTodo();
			boolean outNumber = tMarked > tTodo;
			String format = outNumber ? OVERFLOW_PROGRESS_FORMAT
					: PROGRESS_FORMAT;
			if (outNumber) {
				titleText.setText(String.format(format, topicStr, tMarked, tTodo, tMarked
						- tTodo));
			} else {
				titleText.setText(String.format(format, topicStr, tMarked, tTodo));
			}
		}
	}

	/** 试卷标题弹窗 */
	private void showTopicPopup() {
		// The popup is created once and reused. Its data is refreshed from the current paperDetail
		// on every show, and its height comes from the content container.
		if (null == topicPopup) {
			topicPopup = new MarkTopListener(this);
			topicPopup.setListener((MarkTopListener.TopItemClickListener) this);
		}

		topicPopup.setQuestionDetail(paperDetail);
		topicPopup.showBelow(headerMidImg,
				contentView.getContainerRoot().getHeight());
	}

	/** 切换面板显示状态 */
	private void toggleScorePanel() {
		// Flips between VISIBLE and GONE, so a panel that is INVISIBLE becomes VISIBLE.
		scorePanel.setVisibility(scorePanel.getVisibility() == View.VISIBLE ? View.GONE	: View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header right text toggles the topic popup open or closed.
		case R.id.head_right_tx: {
			if (null != topicPopup && topicPopup.isShowing()) {
				topicPopup.dismiss();
			} else {
				showTopicPopup();
			}
		}
			break;
		case R.id.marksocrepanel_text: {
			toggleScorePanel();
		}
			break;
		// The header left view closes the activity.
		case R.id.head_left_view: {
			finish();
		}
			break;
		}
	}

	/**
	 * This empty override does not call super, so the back key does not finish this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/** 切换试题操作 */
	@Override
	public void onTopicItemClick(TeacherTopicItemInfo topicItemInfo) {
		// The popup is dismissed first. A request goes out only when no paper is loaded yet or the
		// chosen topic number differs from paperDetail's; switching topics also clears recheck on
		// both views.
		topicPopup.dismiss();
		// 如果切换的是同一题，就不再请求数据。
		if (null == paperDetail
				|| !StringUtils.isEqual(paperDetail.getTopicNum(), topicItemInfo.getTopicNumStr())) {
			// 点击试题列表切换题目，置为不检查状态
			markStatus.setRecheck(false);
			batchMarkView.setRecheck(false);
			loadingDialog.setRequestParams(false, topicItemInfo.getTopicNumStr(), true);
			loadingDialog.setState(STATE_LOAD_TOPIC);
			loadingDialog.execute();
		}
	}

	/** 点击提交事件   */
	@Override
	public void onSubmitStart() {
	}

	/**
	 * 问题试卷提交完成
	 * 
	 * @param pageInfo
	 */
	@Override
	public void onSubmitSuccess(PageListItemInfo pageInfo) {
		// Both outcomes go through handlePageChange; the flag only chooses the wording of the
		// recheck prompt.
		handlePageChange(true, pageInfo);
	}

	/**
	 * 分数提交完成
	 * 
	 * @param pageInfo
	 */
	@Override
	public void onSubmitFailure(PageListItemInfo pageInfo) {
		handlePageChange(false, pageInfo);
	}

	/**
	 * 多份试卷提交完成
	 */
	@Override
	public void onPagesSubmitted(List<PageListItemInfo> pages) {
		// Batch results always pass false, so any recheck prompt uses the score-submitted wording.
		handlePageListChange(false, pages);
	}

	/** 处理提交请求的结果  */
	private void handlePageChange(boolean succ, PageListItemInfo pageInfo) {
		// In recheck mode with a remembered currentPage, the returned total score overwrites that
		// page's score in place and the user is asked whether to continue. Otherwise the page is
		// appended to the bottom list, and the next topic loads unless checkSubmitNeeded has
		// already handled the end of the topic.
		boolean recheck = markStatus.isRecheck();
		if (recheck && currentPage != null) {
			// 重检状态调用改变当前页分数
			currentPage.setTotalScore(pageInfo.getTotalScore());
			bottomView.notifyAdapter();
			showSubmitPrompt(succ);
		} else {
			bottomView.addNewPage(pageInfo);
			if (!checkSubmitNeeded(1)) {
				loadNextTopic(false, false);
			}
		}
	}

	private void handlePageListChange(boolean succ,
			List<PageListItemInfo> pages) {

		// pages.size() is the commit count, so a batch of 4 counts as 4 marked papers. Unlike the
		// single-page path, the new pages are not appended here.
		boolean recheck = markStatus.isRecheck();
		if (recheck) {
			bottomView.updateScores(pages);
			showSubmitPrompt(succ);
		} else {
			if (!checkSubmitNeeded(pages.size())) {
				loadNextTopic(false, false);
			}
		}
	}

	/** 提交成功对话框  */
	private void showSubmitPrompt(boolean succ) {
		// ContinueRecheckListener receives the user's choice; nothing else changes here.
		DialogBuilder
				.create(this,
						succ ? "问题试卷原因提交成功，是否继续回评？" : "分数提交成功，是否继续回评？",
						new ContinueRecheckListener(this))
				.show();
	}

	/**
	 * 检查本题是否已阅完或已超额，并做相应处理
	 * 
	 * @param commitCount
	 *            提交试卷数量
	 * @return 已处理时返回 true
	 */
	private boolean checkSubmitNeeded(int commitCount) {
		// Returns false without any action while paper or topic data is missing.
		if (null == paperDetail || null == topicInfo)
			return false;

		int teacherMarked = topicInfo.getTeacherMarked();
		int topicMarked = topicInfo.getTopicMarked();
		int teacherTodo = topicInfo.getTeacherTodo();
		int allMarkCount = paperDetail.getNormalPaper();

		// total is this teacher's marked count after the commit.
		int total = teacherMarked + commitCount;

		// True when this commit crosses the teacher's target (below it before, at or above it
		// after), or when it brings the topic's overall marked count to exactly the normal paper
		// count. E.g. marked 2, to-do 3, commit 1: 2 < 3 and 3 >= 3, so the title shows 3/3 and
		// the finished dialog opens.
		boolean needSubmit = ((total - commitCount) < teacherTodo && total >= teacherTodo)
				|| (topicMarked + commitCount) == allMarkCount;
		if (needSubmit ) {
            updateTitle(commitCount);
			TopicFinishedDialog.create(this, new TopicFinishedListener(this)).show();
		}else if(total > teacherTodo)
        {
            loadNextTopic(false,true);
            return true;
        }

		// false lets the caller load the next topic; true means the finished dialog is now
		// showing.
		return needSubmit;
	}

	/**
	 * 加载下一道
	 */
	private void loadNextTopic(boolean hasProblem, boolean noScore) {
        // Schedules DelayedLoadRunnable one second later on the shared handler, independently of
        // the request issued below.
        handler.postDelayed(new DelayedLoadRunnable(this),1000);
		String topicStr = null;
		// When noScore is set, or the helper returns null, the current topic number is requested
		// again. A batch size of zero or below counts as one page, so single marking asks for the
		// topic that follows 1 page.
		if (!noScore) {
			int pending = loadingDialog.getBatchSize();
			if (pending <= 0) {
				pending = 1;
			}
			topicStr = MarkInfoHelper
					.getNextTopicNum(paperDetail, topicInfo, hasProblem, pending);
		}

		if (null == topicStr) {
			topicStr = paperDetail.getTopicNum();
		}

		loadingDialog.setState(STATE_LOAD_TOPIC);
		loadingDialog.setRequestParams(false, topicStr, true);
		loadingDialog.execute();
	}

	/**
	 * 提交所选试卷
	 */
	@Override
	public void onPageSelected(PageListItemInfo pageInfo, List<PageListItemInfo> pageList) {
			
		// The submit task is built once with the STATE_SUBMIT tag and the shared callback; only
		// its batch size and pages change on each call.
		if(null == submitDialog) {
			submitDialog = new SubmitTask(this);
			submitDialog.setCallback(requestCallback);
			submitDialog.setState(STATE_SUBMIT);
			submitDialog.setLoadingText("小智正在找试卷，老师休息一下！…");
		}
		int pending = loadingDialog.getBatchSize();
		submitDialog.setBatchSize(pending);
		boolean res = true;
		// Batch size 0 means single-page scoring, and currentPage is remembered so
		// handlePageChange can overwrite its score later. Otherwise the whole page list is
		// prepared.
		if (pending == 0) {
			// 打分
			currentPage = pageInfo;
			res = submitDialog.preparePage(markingPaperId,arbitration,pageInfo);
		} else {
			// 问题试卷
			res = submitDialog.preparePages(markingPaperId,arbitration, pageList); 
		}
		
		// If preparing fails, nothing is sent and the recheck flags stay as they were.
		if (!res) {
			return;
		}
		
		// Recheck is set on both views before the POST goes out; the result handlers branch on
		// markStatus.isRecheck().
		markStatus.setRecheck(true);
		batchMarkView.setRecheck(true);
		submitDialog.setMethod(HttpHelperEx.MethodType.POST);
		submitDialog.execute();
	}

	/**
	 * 网络层回调：包含本次试卷信息，题目集合，试卷提交
	  */
	private HttpHelperEx.HttpCallback requestCallback = new MarkRequestCallback(this);
	
}
