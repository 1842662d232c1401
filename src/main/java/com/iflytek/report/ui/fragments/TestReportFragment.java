package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.InputMethodUtils;
import com.iflytek.app.framework.utils.NetworkUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.cache.ReportCacheType;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.model.TestReportListInfo;
import com.iflytek.report.ui.adpters.TestReportAdapter;
import com.iflytek.report.ui.widget.DropdownFreshViewEx;
import com.iflytek.report.ui.widget.ExpandStateView;
import com.iflytek.report.ui.widget.ReportTypePopupWindow;
import com.iflytek.report.ui.widget.popupselector.AbsSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.AppSelectWindow;
import com.iflytek.report.ui.widget.popupselector.delegate.BaseResultSelectedEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.ReportSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.ReportSelectedEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;
import com.iflytek.report.utils.CacheTypeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exam report list with a filter window, a search header and paged loading.
 */
public class TestReportFragment extends LoadingBaseFragment implements View.OnClickListener, AbsSelectDelegate.OnSelectedListener {
	private final String tag = "TestReportFragment";
	AppSelectWindow<ReportSelectedEntity, SYResultSelectedEntity> selectWindow;
	ReportSelectedEntity selectedEntity;
	ExpandStateView screenButton;
	TestReportAdapter adapter;
	private RecyclerView recyclerView;
	private ReportTypePopupWindow typePopupWindow;
	DropdownFreshViewEx refreshView;
	View firstHeadView;
	View secondHeadView;
	private TextView titleView;
	private EditText searchEditText;
	ExceptionalSituationPromptView promptView;
	private SYResultSelectedEntity.BaseRSelectedItemEntity gradeEntity;
	private SYResultSelectedEntity.BaseRSelectedItemEntity circlesEntity;
	private SYResultSelectedEntity.SYRSelectedItemEntity schoolYearEntity;
	SYResultSelectedEntity.BaseRSelectedItemEntity classEntity;
	SYResultSelectedEntity.BaseRSelectedItemEntity subjectEntity;

	@Override
	public void onSelected(BaseResultSelectedEntity selectedEntity) {
		// The select delegate is expected to deliver an SYResultSelectedEntity; any other type
		// fails this cast.
		applySelection((SYResultSelectedEntity) selectedEntity);
	}

	public static TestReportFragment newInstance() {
		Bundle bundle = new Bundle();
		TestReportFragment fragment = new TestReportFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initArguments(Bundle args) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_test_report;
	}

	@Override
	protected void initViews() {
		firstHeadView = rootView.findViewById(R.id.rl_head1);
		secondHeadView = rootView.findViewById(R.id.rl_head2);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		screenButton = (ExpandStateView) rootView.findViewById(R.id.btn_screen);
		refreshView = (DropdownFreshViewEx) rootView.findViewById(R.id.dropdown_refresh_view);
		refreshView.setMode(DropdownFreshView.DropMode.DISABLE);
		promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
		View searchButton = rootView.findViewById(R.id.img_search);
		View searchButton2 = rootView.findViewById(R.id.img_search2);
		View cancelButton = rootView.findViewById(R.id.btn_cancel);
		searchButton.setOnClickListener(this);
		searchButton2.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchEditText = (EditText) rootView.findViewById(R.id.edit_text);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// On the keyboard's search action the keyboard is hidden and the list reloads with the
				// query; returning false leaves the event to default handling.
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodUtils.hideSoftInput(getActivity());
					refreshView.init();
				}
				return false;
			}
		});
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		adapter = new TestReportAdapter();
		adapter.setOnItemClickListener(new TestReportFragment$2(this));
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		screenButton.setOnClickListener(this);
		// The window uses the child fragment manager and opens from the right at the px570 width;
		// selections come back through onSelected.
		selectWindow = new AppSelectWindow.Builder<ReportSelectedEntity, SYResultSelectedEntity>().addSelectDelegate(new ReportSelectDelegate())
				.setFragmentManager(getChildFragmentManager())
				.setWidth(getResources().getDimensionPixelSize(R.dimen.px570))
				.setGravity(Gravity.RIGHT)
				.build();
		selectWindow.getSelectDelegate().setListener(this);
	}

	void logExamClick(ExamRecordInfo examRecordInfo) {
		Map<String, String> map = new HashMap<>();
		map.put("examId", examRecordInfo.getExamId());
		LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1016", map);
	}

	@Override
	protected void bindListeners() {
		promptView.setOnPromptClickListener(new TestReportFragment$3(this));
		refreshView.setOnHeaderLoadListener(new TestReportFragment$6(this));
		refreshView.setOnFooterLoadListener(new TestReportFragment$7(this));
		refreshView.setOnNormalLoadListener(new TestReportFragment$5(this));
		refreshView.setNetWorkInterceptor(new TestReportFragment$4(this));
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.img_search) {
			showSearch();
		} else if (v.getId() == R.id.btn_cancel) {
			InputMethodUtils.hideSoftInput(getActivity());
			hideSearch();
		} else if (v.getId() == R.id.img_search2) {
			InputMethodUtils.hideSoftInput(getActivity());
			refreshView.init();
		} else if (v.getId() == R.id.btn_screen) {
			selectWindow.show();
		}
	}

	void showTypePopup(boolean isClass, ExamRecordInfo examRecordInfo) {
		if (typePopupWindow == null) {
			typePopupWindow = new ReportTypePopupWindow(getContext());
		}
		typePopupWindow.show(rootView, isClass, examRecordInfo);
	}

	void hideSearch() {
		// Fades the search header out over 200 ms, then reloads, swaps the headers and fades the
		// normal header in over another 200 ms.
		ViewCompat.animate(secondHeadView).alpha(0f).alphaBy(1f).setDuration(200).setInterpolator(new LinearInterpolator())
				.setListener(new ViewPropertyAnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(View view) {
						// The end callback can run after the views are gone, so a missing refresh
						// view stops it.
						if (refreshView == null) {
							return;
						}
						refreshView.init();
						secondHeadView.setVisibility(View.GONE);
						firstHeadView.setVisibility(View.VISIBLE);
						ViewCompat.animate(firstHeadView).alpha(1f).alphaBy(0f).setDuration(200).setInterpolator(new LinearInterpolator())
								.setListener(null).start();
					}
				}).start();
	}

	private void showSearch() {
		ViewCompat.animate(firstHeadView).alpha(1f).alphaBy(0f).setDuration(200).setInterpolator(new LinearInterpolator())
				.setListener(new ViewPropertyAnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(View view) {
						firstHeadView.setVisibility(View.GONE);
						secondHeadView.setVisibility(View.VISIBLE);
						ViewCompat.animate(secondHeadView).alpha(0f).alphaBy(1f).setDuration(200).setInterpolator(new LinearInterpolator())
								.setListener(null).start();
					}
				}).start();
	}

	@Override
	protected void onLoadData() {
		selectedEntity = new ReportSelectedEntity();
		loadReports();
	}

	final void loadReports() {
		promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
		// The filter button stays disabled until the request starts or fails, so the window cannot
		// open before its parameters exist.
		screenButton.setEnabled(false);
		// School years first, then the circles; the filter window opens on both.
		ReportManager.getInstance().getReportService().getSchoolYearTypes(mContext, new TestReportFragment$10(this, promptView));
	}

	final void loadMoreReports() {
		ReportManager.getInstance().getReportService().getCirclesTypes(mContext, null, new TestReportFragment$11(this, promptView));
	}

	/**
	 * A null result keeps the previous selection and only rebuilds the title and reloads.
	 */
	public void applySelection(SYResultSelectedEntity result) {
		if (result != null) {
			this.gradeEntity = result.getGradeSelectedEntity();
			this.classEntity = result.getClassesSelectedEntity();
			this.subjectEntity = result.getSubjectSelectedEntity();
			this.circlesEntity = result.getCirclesSelectedEntity();
			this.schoolYearEntity = result.getSyrSelectedEntity();
		}
		// A missing entity adds nothing to the title. For example, all grades, class "1班" and
		// subject "数学" give "全部年级1班数学".
		String grade = this.gradeEntity == null ? "" : (this.gradeEntity.isAll() ? "全部年级" : this.gradeEntity.getName());
		String classS = this.classEntity == null ? "" : (this.classEntity.isAll() ? "全部班级" : this.classEntity.getName());
		String subject = this.subjectEntity == null ? "" : (this.subjectEntity.isAll() ? "全部学科" : this.subjectEntity.getName());
		titleView.setText(new StringBuffer().append(grade).append(classS).append(subject));
		adapter.setItems(new ArrayList());
		searchEditText.setText(null);
		// 上报当前的筛选方式

		Map<String, String> map = new HashMap<>(16);

		// The log key tells the two filter modes apart: m2 for levels, m1 for school years.
		if (this.schoolYearEntity == null) {
			map.put("m2", "按级别");
		} else {
			map.put("m1", "按学年");
		}

		LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_CYBG.name, "1001", map);


		CacheType type = CacheTypeFactory.buildReportCacheType(ReportCacheType.selectedEntityCacheType, "SYResultSelectedEntity");
		// The selection is stored under the current user id exactly as passed in.
		CacheManager.getInstance().saveWithKeyAndTag(GlobalVariables.getUserId(), result, type, "TestReportFragment");
		// The reload comes last, so it sees the new entities and the cleared search text.
		this.refreshView.init();
	}

	final void requestReports(final int page, final boolean append, final DropdownFreshViewEx.LoadCallBack callBack) {
		// A request needs a class and a subject, plus either a school year or a circle; otherwise
		// the list is cleared and the no-data prompt is shown without any request.
		if (classEntity == null || subjectEntity == null) {
			refreshView.initHeader();
			adapter.setItems(new ArrayList());
			promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
			return;
		}
		if (schoolYearEntity == null && circlesEntity == null) {
			refreshView.initHeader();
			adapter.setItems(new ArrayList());
			promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
			return;
		}
		// A school year sends its begin and end times and "schoolYearType"; without one the circle
		// code goes as gradeId with "circlesType". "all" stands for an all-selection.
		String start = schoolYearEntity == null ? null : schoolYearEntity.getBeginTime();
		String end = schoolYearEntity == null ? null : schoolYearEntity.getEndTime();
		String type = schoolYearEntity == null ? "circlesType" : "schoolYearType";

		String gradeId = circlesEntity == null ? null : circlesEntity.getCode();
		String grade = gradeEntity == null ? null : (gradeEntity.isAll() ? "all" : gradeEntity.getCode());

		String classId = classEntity.isAll() ? "all" : classEntity.getCode();
		String subjectCode = subjectEntity.isAll() ? "all" : subjectEntity.getCode();
		ReportManager.getInstance().getReportService().getMixClassReportList(getContext(), searchEditText.getText().toString(), grade, classId, subjectCode,
				start, end, page, type, gradeId, new TestReportFragment$12(this, promptView, callBack, append));

	}

	void showError(int code, String s) {
		// With items already listed, only a toast is shown: the busy text when offline, otherwise
		// the server message. An empty list also gets the error prompt.
		if (adapter.getItemCount() > 0) {
			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				CustomToast.showWithDuration(getContext(), "网络繁忙，请重试", 0);
			} else {
				CustomToast.showWithDuration(getContext(), s, 0);
			}
		} else {
			CustomToast.showWithDuration(getContext(), "网络繁忙，请重试", 0);
			if (promptView != null) {
				promptView.showWithText("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
			}
		}
	}

	void updateList(List<TestReportListInfo.ClassPaperSummaryListBean> infos, boolean append) {
		// A replacing load clears old items and expands the first new one; the caller guarantees
		// at least one item.
		if (!append) {
			adapter.setItems(new ArrayList());
			TestReportListInfo.ClassPaperSummaryListBean classPaperSummaryListBean = infos.get(0);
			if (null != classPaperSummaryListBean) {
				classPaperSummaryListBean.setExpand(true);
			}
		}
		List items = adapter.getItems() == null ? new ArrayList() : adapter.getItems();
		items.addAll(infos);
		adapter.setItems(items);

	}

}
