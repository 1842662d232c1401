/*
 * Shows one exam's student score list for a class and subject, and handles sorting, row taps and
 * attention toggles. A sort click on the header goes through onClick and requestAttention to the
 * HTTP helper. The helper reports back through onReqStart, which opens the loading dialog, and
 * then through onReqSummarySuccess, onReqFailed or onAttentionSuccess, which close the dialog and
 * fill the adapter or show the prompt view. refresh() pushes the current ids into the helper and
 * either re-sorts at once or defers the sort to the next resume through needRefresh. Row taps
 * arrive as numbered types and are routed to the sheet, the student report, the subject dialog or
 * the attention toggle.
 */
package com.iflytek.report.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.report.ui.widget.ItemSpaceDecoration;
import com.iflytek.report.R;
import com.iflytek.report.model.StudentScoreInfo;
import com.iflytek.report.ui.activities.StudentReportActivity;
import com.iflytek.report.ui.activities.UserSheetActivity;
import com.iflytek.report.ui.adpters.SummaryAdapter;
import com.iflytek.report.ui.widget.SummaryHeaderView;
import com.iflytek.report.utils.SummaryHttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens both to the header's sort clicks and to the helper's request results, so each request
 * starts and ends in this fragment.
 */
public class SummaryFragment extends BaseReportFragment implements SummaryHeaderView
		.ClickListener, SummaryHttpHelper
		.HttpResultListener {
	/**
	 * Returned by getClassName as the page's identifying name.
	 */
	private static String className = "report.SummaryFragment";
	/**
	 * 容显示内容的view
	 */
	private LinearLayout contentView;
	/**
	 * 当前界面根布局
	 */
	private View rootView = null;
	/**
	 * 页面上下文
	 */
	private Context context;
	/**
	 * 异常提示view，用来显示无网络、正在加载中等异常情况
	 */
	ExceptionalSituationPromptView promptView;
	/**
	 * 查询回来的综合数据信息
	 */
	List<StudentScoreInfo> scoreInfos;

	/**
	 * Set by refresh(false) and read in onFragmentResume, which re-sorts once and clears it. A
	 * deferred refresh therefore costs one request when the page is shown again.
	 */
	private boolean needRefresh = false;
	/**
	 * 汇总顶部排序区域
	 */
	SummaryHeaderView headerView;
	/**
	 * 汇总查询的列表
	 */
	private RecyclerView recyclerView;
	/**
	 * 汇总列表适配器
	 */
	private SummaryAdapter adapter;
	/**
	 * 加载动画对话框
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Monitor shared by showLoading and dismissLoading, so replacing and clearing loadingDialog
	 * happen as whole steps.
	 */
	private final String dialogLocker = "dialogLocker";
	/**
	 * 汇总数据请求帮助类
	 */
	SummaryHttpHelper httpHelper;


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
		// The ids come from the base fragment. refresh() later replaces them through setParams.
		// Header clicks and refresh() call this helper, so it has to exist before either can
		// happen.
		httpHelper = new SummaryHttpHelper(getContext(), mExamId, mClassId, mSubjectCode, mTopicSetId);
		httpHelper.setListener(this);
	}

	@Nullable
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is inflated once and kept. Later view creations reuse the same views,
		// adapter and list.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.summary_fragment, container, false);
			initViews();
		}
		// A kept view may still be attached to its old container. Android throws when a view that
		// already has a parent is added again, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// Logs a page view on every view creation, including reuse of the kept root view.
		logPageView();
		return rootView;
	}

	private void logPageView() {
		// 根据当前科目上报打开界面的日志
		if (TextUtils.equals(mSubjectCode, "0")) {
			Map<String, String> map = new HashMap<>();
			map.put("examId", mExamId);
			LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1019", map);
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("examId", mExamId);
			LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1006", map);
		}
	}

	@Override
	public void onFragmentResume() {
		// Runs the sort that refresh(false) deferred, using the sort type the header currently
		// holds.
		if (needRefresh) {
			headerView.triggerSort();
			needRefresh = false;
		}
	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {

	}

	@Override
	public String getClassName() {
		return className;
	}

	private void initViews() {
		context = rootView.getContext();
		contentView = (LinearLayout) rootView.findViewById(R.id.my_content_view);
		promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
		// On a retry tap the prompt hides and the header sort runs again, so the failed request is
		// repeated with the current sort.
		promptView.attachPromptView(true);
		promptView.setOnPromptClickListener(new SortRetryPromptListener(this));
		headerView = (SummaryHeaderView) rootView.findViewById(R.id.summary_header_view);
		headerView.setClickListener(this);
		initRecyclerView();
	}

	/**
	 * 初始化综合列表的相关信息，初始化列表适配器，添加item点击监听
	 */
	private void initRecyclerView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		// The anonymous manager only turns off predictive item animations. The DefaultItemAnimator
		// set below still animates changes.
		LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
			@Override
			public boolean supportsPredictiveItemAnimations() {
				return false;
			}
		};

		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// The px1 dimension is truncated to whole pixels for the gap between rows; for example,
		// 1.5f becomes 1.
		recyclerView.addItemDecoration(new ItemSpaceDecoration((int) getResources().getDimension(R.dimen.px1)));

		// scoreInfos is usually still null at this point. The data reaches the adapter later
		// through setScores in the success callbacks.
		adapter = new SummaryAdapter(context, scoreInfos);
		adapter.setItemClickListener(new SummaryItemClickListener(this));

		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(String tikuSubjectCode, String sortType) {
		requestAttention(tikuSubjectCode, sortType);
	}

	/**
	 * 根据顶部区域的点击请求数据
	 *
	 * @param tikuSubjectCode 当前科目code
	 * @param sortType        排序方式
	 */
	private void requestAttention(String tikuSubjectCode, String sortType) {
		// Forwards the subject code and sort type unchanged. The helper's callbacks drive the
		// loading dialog and the list.
		httpHelper.requestSummary(tikuSubjectCode, sortType);
	}

	/**
	 * 打开学生答题卡
	 *
	 * @param position 答题卡对应的列表位置
	 */
	void openUserSheet(int position) {
		// Does nothing while the list is null or empty.
		if (scoreInfos != null && scoreInfos.size() > 0) {
			// Logs only for a specific subject, the reverse of the condition in showSubjectDialog.
			if (!TextUtils.equals(mSubjectCode, "0")) {
				HashMap<String, String> map = new HashMap<>(16);
				map.put("userId", GlobalVariables.getUserId());
				map.put("examId", mExamId);
				LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1015", map);
			}
			ArrayList<String> userNames = new ArrayList<>();
			ArrayList<String> userIds = new ArrayList<>();
			// 只保留有排名且成绩不为0的学生
			for (int index = 0; index < scoreInfos.size(); index++) {
				if (scoreInfos.get(index).getRank() > 0 && !TextUtils.equals(scoreInfos.get(index).getScore(), "0")) {
					userNames.add(scoreInfos.get(index).getUserName());
					userIds.add(scoreInfos.get(index).getUserId());
				}
			}
			// The opened student is the tapped row, even if that row was filtered out of the
			// lists. The topic set id is always taken from the first row.
			UserSheetActivity.launchById(context, scoreInfos.get(position).getUserId(), userNames, userIds,
					scoreInfos.get(0).getTopicSetId());
		}

	}

	/**
	 * 弹出科目成绩对话框
	 *
	 * @param position 对话框对应的position
	 */
	void showSubjectDialog(int position) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		SubjectsScoreDialogFragment subjectsScoreDialogFragment = new SubjectsScoreDialogFragment();
		Bundle bundle = new Bundle();
		// Both subject score lists of the tapped row are cast to ArrayList so they can be put in
		// the bundle as parcelable lists under the keys the dialog reads.
		bundle.putParcelableArrayList("list1", (ArrayList) scoreInfos.get(position).getmSubjectScoreList1());
		bundle.putParcelableArrayList("list2", (ArrayList) scoreInfos.get(position).getmSubjectScoreList2());
		subjectsScoreDialogFragment.setArguments(bundle);
		subjectsScoreDialogFragment.show(fragmentTransaction, "subject");
		// Logs only on the combined-subjects page (code "0").
		if (TextUtils.equals(mSubjectCode, "0")) {
			HashMap<String, String> map = new HashMap<>(16);
			map.put("userId", GlobalVariables.getUserId());
			map.put("examId", mExamId);
			LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1038", map);
		}
	}

	/**
	 * 打开学生的个人报告
	 *
	 * @param position 个人报告对应的position
	 */
	final void openStudentReport(int position) {
		if (!TextUtils.equals(mSubjectCode, "0")) {
			HashMap<String, String> map = new HashMap<>(16);
			map.put("userId", GlobalVariables.getUserId());
			map.put("examId", mExamId);
			LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1007", map);
		}
		// Passes the row's topic set id, the fragment's exam id and the row's user id to the
		// report screen.
		String tikuExamId = scoreInfos.get(position).getTopicSetId();
		String userId = scoreInfos.get(position).getUserId();
		StudentReportActivity.launch(context, tikuExamId, mExamId, userId);

	}

	@Override
	public boolean onMessage(Message msg) {
		// Returns false for every message, so this fragment handles none.
		return false;
	}

	@Override
	public void onReqStart(String tikuSubjectCode) {
		// The loading dialog shows the subject code as its text.
		showLoading(tikuSubjectCode);
	}

	@Override
	public void onAttentionSuccess(StudentScoreInfo scoreInfos, boolean attentionStatus) {
		dismissLoading();
		// Rebinds the adapter with the fragment's current list so the toggled row redraws. The
		// toast then follows the new status: false shows the cancel text and true shows the add
		// text.
		adapter.setScores(this.scoreInfos);
		if (!attentionStatus) {
			showToast(getString(R.string.report_summary_cancel_attention_prompt_str));
		} else {
			showToast(getString(R.string.report_summary_add_attention_prompt_str));
		}
	}

	@Override
	public void onReqFailed(int reqCode, String errorMsg) {
		dismissLoading();
		// The content is hidden and the white prompt replaces it. A non-empty server message is
		// shown; otherwise the no-network text is used. Its refresh button leads to
		// SortRetryPromptListener.
		contentView.setVisibility(View.GONE);
		promptView.setBackgroundColor(getResources().getColor(R.color.white));
		if (!TextUtils.isEmpty(errorMsg)) {
			promptView.showWithButton(errorMsg, R.drawable.excepion_empty_message, getString(R.string.report_refresh_btn_str));
		} else {
			promptView.showWithButton(getString(R.string.report_no_network_prompt), R.drawable.excepion_empty_message,
					getString(R.string.report_refresh_btn_str));
		}
	}

	@Override
	public void onReqSummarySuccess(List<StudentScoreInfo> scores) {
		dismissLoading();
		// The new list replaces the old one. openUserSheet, showSubjectDialog, openStudentReport
		// and the attention toggle all index into it by adapter position.
		this.scoreInfos = scores;
		// An empty or null result is treated like a failure: the prompt shows the network-error
		// icon with a refresh button and the list is hidden.
		if (this.scoreInfos == null || this.scoreInfos.size() == 0) {
			promptView.setBackgroundColor(getResources().getColor(R.color.white));
			promptView.showWithButton(getString(R.string.report_no_network_prompt), R.drawable
					.excepion_network_error, getString(R.string.report_refresh_btn_str));
			contentView.setVisibility(View.GONE);
		} else {
			promptView.setBackgroundColor(getResources().getColor(R.color.color_e6e8ec));
			contentView.setVisibility(View.VISIBLE);
			adapter.setScores(this.scoreInfos);
			// After each successful load the list jumps back to the first row.
			recyclerView.scrollToPosition(0);
			// Whether score sorting is offered depends only on the first row. A score of "-1"
			// there turns score sorting off; any other value turns it on.
			if (this.scoreInfos.get(0).getScore().equals("-1")) {
				headerView.setScoreSortable(false);
			} else {
				headerView.setScoreSortable(true);
			}
		}
	}

	void showToast(String text) {
		// Shows the toast for 1000 ms through the application context.
		CustomToast.showWithDuration(context.getApplicationContext(), text, 1000);
	}

	private void showLoading(String text) {
		// Any dialog still open is dismissed before a new one is made, so only one dialog is
		// tracked. The context comes from rootView and is cast to Activity here.
		synchronized (dialogLocker) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			loadingDialog = new LoadingDialog((Activity) context);
			// A dismissal by the user closes the screen.
			loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
			loadingDialog.show(text);
		}
	}

	private void dismissLoading() {
		// Does nothing when no dialog is open, so each result callback can call it without
		// checking.
		synchronized (dialogLocker) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	@Override
	public void refresh(boolean isNowRefresh) {
		// The ids are copied first so that the sort, whether run now or deferred, requests the
		// current exam, class, subject and topic set.
		httpHelper.setParams(mClassId, mSubjectCode, mTopicSetId, mExamId);
		if (isNowRefresh) {
			headerView.triggerSort();
		} else {
			needRefresh = true;
		}
	}

	/**
	 * The prompt's refresh button hides the prompt and re-runs the header's current sort.
	 */
	private static class SortRetryPromptListener implements ExceptionalSituationPromptView.OnPromptClickListener {
		final SummaryFragment fragment;

		SortRetryPromptListener(SummaryFragment summaryFragment) {
			fragment = summaryFragment;
		}

		@Override
		public void promptClick() {
			fragment.promptView.hide();
			fragment.headerView.triggerSort();
		}
	}

	private static class VerticalLayoutManager extends LinearLayoutManager {
		final SummaryFragment fragment;

		VerticalLayoutManager(SummaryFragment summaryFragment, Context context) {
			super(context);
			fragment = summaryFragment;
		}

		@Override
		public boolean canScrollVertically() {
			return true;
		}

		@Override
		public boolean canScrollHorizontally() {
			return false;
		}
	}

	/**
	 * Routes a row tap by type: 0 opens the answer sheet, 1 the student report, 2 the subject
	 * scores dialog, and 3 toggles attention. Any other type is ignored.
	 */
	private static class SummaryItemClickListener implements SummaryAdapter.OnItemClickListener {
		final SummaryFragment fragment;

		SummaryItemClickListener(SummaryFragment summaryFragment) {
			fragment = summaryFragment;
		}

		@Override
		public void onClick(int type, int index,boolean canOpen) {
			switch (type) {
				case 0:
					// When canOpen is false, a toast explains why instead of opening; types 1 and
					// 2 work the same way.
					if (canOpen) fragment.openUserSheet(index);
					else fragment.showToast(fragment.getString(R.string.report_summary_can_not_check_sheet));
					break;
				case 1:
					if (canOpen) fragment.openStudentReport(index);
					else fragment.showToast(fragment.getString(R.string.report_summary_can_not_check_stu_report));
					break;
				case 2:
					if (canOpen) fragment.showSubjectDialog(index);
					else fragment.showToast(fragment.getString(R.string.report_summary_can_not_check_stu_score));
					break;
				case 3:
					// Attention toggling does not check canOpen. The result comes back through
					// onAttentionSuccess.
					fragment.httpHelper.toggleAttention(fragment.scoreInfos.get(index));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Reacts to the loading dialog closing; only a user cancel leaves the page.
	 */
	private static class LoadingDismissListener implements LoadingDialog.DialogDismissListener {
		final SummaryFragment fragment;

		LoadingDismissListener(SummaryFragment summaryFragment) {
			fragment = summaryFragment;
		}

		@Override
		public void onDismiss(int dismissCode) {
			// Only dismiss code TYPE_USER_CANCEL finishes the host activity, and only while the fragment is still
			// attached.
			if (dismissCode == LoadingDialog.TYPE_USER_CANCEL) {
				if (fragment.getActivity() != null &&
						!fragment.isDetached()) {
					fragment.getActivity().finish();
				}
			}
		}
	}
}
