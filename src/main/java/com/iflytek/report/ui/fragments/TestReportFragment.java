/*
 * Lists class exam reports filtered by school year or circle, grade, class and subject, with an
 * optional text search. Loading is a chain: onLoadData resets the selection data and calls
 * loadReports. That fetches school years, marks the cached selection, then fetches circles. Both
 * data sets go into the filter window's delegate and the filter button is enabled. A pick in the
 * window comes back through onSelected to applySelection, which stores the chosen entities, sets
 * the title, caches the result and restarts the refresh view. The refresh view's normal, header
 * and footer load listeners all call requestReports. Its callback replaces or appends rows through
 * updateList.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.network.DataCallback;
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
import com.iflytek.report.model.UserTeachingInfos;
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
 * Handles clicks on the search, cancel and filter buttons, and receives the filter window's result
 * through onSelected.
 */
public class TestReportFragment extends LoadingBaseFragment implements View.OnClickListener, AbsSelectDelegate.OnSelectedListener {
	private final String tag = "TestReportFragment";
	/**
	 * Filter panel: ReportSelectedEntity is the data fed in and SYResultSelectedEntity is the
	 * result handed back.
	 */
	AppSelectWindow<ReportSelectedEntity, SYResultSelectedEntity> selectWindow;
	/**
	 * Created anew in onLoadData and filled first with school-year data, then with circle data,
	 * before it is given to the filter window.
	 */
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
	/**
	 * When a school year is set, requests use "schoolYearType" with its begin and end times. When
	 * it is null, a circle selection must be set, or requestReports shows the empty prompt.
	 */
	private SYResultSelectedEntity.SYRSelectedItemEntity schoolYearEntity;
	SYResultSelectedEntity.BaseRSelectedItemEntity classEntity;
	SYResultSelectedEntity.BaseRSelectedItemEntity subjectEntity;

	@Override
	public void onSelected(BaseResultSelectedEntity selectedEntity) {
		// The delegate is a ReportSelectDelegate, so the result is cast to the result type the
		// window was built with.
		applySelection((SYResultSelectedEntity) selectedEntity);
	}

	/**
	 * Arguments are empty; initArguments reads nothing.
	 */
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
		// Pulling is disabled until the school years arrive; SchoolYearsCallback switches the mode
		// to ALL.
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
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				// On the keyboard's search action the keyboard is hidden and the list reloads with the
				// query; returning false leaves the event to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodUtils.hideSoftInput(getActivity());
					refreshView.init();
				}
				return false;
			}
		});
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		adapter = new TestReportAdapter();
		adapter.setOnItemClickListener(new ReportItemClickListener(this));
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		screenButton.setOnClickListener(this);
		// The filter window opens from the right at the px570 width and is hosted by the child
		// fragment manager.
		selectWindow = new AppSelectWindow.Builder<ReportSelectedEntity, SYResultSelectedEntity>().addSelectDelegate(new ReportSelectDelegate())
				.setFragmentManager(getChildFragmentManager())
				.setWidth(getResources().getDimensionPixelSize(R.dimen.px570))
				.setGravity(Gravity.RIGHT)
				.build();
		// Routes the user's choices back to onSelected.
		selectWindow.getSelectDelegate().setListener(this);
	}

	/**
	 * Logs a tap on an exam with its exam id only.
	 */
	void logExamClick(ExamRecordInfo examRecordInfo) {
		Map<String, String> map = new HashMap<>();
		map.put("examId", examRecordInfo.getExamId());
		LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1016", map);
	}

	@Override
	protected void bindListeners() {
		// Normal load replaces the list and shows the loading prompt, header load refreshes in
		// place, and footer load appends. The interceptor can stop any of them when offline.
		promptView.setOnPromptClickListener(new ReloadPromptListener(this));
		refreshView.setOnHeaderLoadListener(new HeaderLoadListener(this));
		refreshView.setOnFooterLoadListener(new FooterLoadListener(this));
		refreshView.setOnNormalLoadListener(new NormalLoadListener(this));
		refreshView.setNetWorkInterceptor(new NetworkCheckInterceptor(this));
	}

	@Override
	public void onClick(View v) {

		// The second search icon runs the search just like the keyboard's search action. Cancel
		// hides the keyboard and returns to the title header.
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
		// The popup is created on first use and reused afterwards.
		if (typePopupWindow == null) {
			typePopupWindow = new ReportTypePopupWindow(getContext());
		}
		typePopupWindow.show(rootView, isClass, examRecordInfo);
	}

	void hideSearch() {
		// Fades the search header out. When the fade ends, the list reloads and the title header
		// fades back in; the search text is not cleared here.
		ViewCompat.animate(secondHeadView).alpha(0f).alphaBy(1f).setDuration(200).setInterpolator(new LinearInterpolator())
				.setListener(new ViewPropertyAnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(View view) {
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
		// Fades the title header out and the search header in. Nothing reloads until a search is
		// run.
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
		// A fresh entity drops school-year and circle data from any earlier load before the chain
		// starts again.
		selectedEntity = new ReportSelectedEntity();
		loadReports();
	}

	final void loadReports() {
		// The full-page loading prompt covers the list, and the filter button stays disabled until
		// CirclesCallback gets a data or empty result.
		promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
		screenButton.setEnabled(false);
		// School years first, then the circles; the filter window opens on both.
		ReportManager.getInstance().getReportService().getSchoolYearTypes(mContext, new SchoolYearsCallback(this, promptView));
	}

	final void loadMoreReports() {
		// Second step of the chain, started only from SchoolYearsCallback.onData.
		ReportManager.getInstance().getReportService().getCirclesTypes(mContext, null, new CirclesCallback(this, promptView));
	}

	public void applySelection(SYResultSelectedEntity result) {
		// A null result keeps the previous selection but still rebuilds the title, clears the list
		// and reloads.
		if (result != null) {
			this.gradeEntity = result.getGradeSelectedEntity();
			this.classEntity = result.getClassesSelectedEntity();
			this.subjectEntity = result.getSubjectSelectedEntity();
			this.circlesEntity = result.getCirclesSelectedEntity();
			this.schoolYearEntity = result.getSyrSelectedEntity();
		}
		// Builds the title from grade, class and subject, using the "all" label for each part
		// chosen as all. For example, grade all, class "Class 3" and subject null give "全部年级Class
		// 3".
		String grade = this.gradeEntity == null ? "" : (this.gradeEntity.isAll() ? "全部年级" : this.gradeEntity.getName());
		String classS = this.classEntity == null ? "" : (this.classEntity.isAll() ? "全部班级" : this.classEntity.getName());
		String subject = this.subjectEntity == null ? "" : (this.subjectEntity.isAll() ? "全部学科" : this.subjectEntity.getName());
		titleView.setText(new StringBuffer().append(grade).append(classS).append(subject));
		// Old rows and the search text are cleared before reloading, so the new filter starts
		// without a query.
		adapter.setItems(new ArrayList());
		searchEditText.setText(null);
		// 上报当前的筛选方式

		Map<String, String> map = new HashMap<>(16);

		// The filter mode is logged: key m2 when no school year is chosen, key m1 otherwise.
		if (this.schoolYearEntity == null) {
			map.put("m2", "按级别");
		} else {
			map.put("m1", "按学年");
		}

		LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_CYBG.name, "1001", map);


		// The result, null included, is saved under the user id with this tag. SchoolYearsCallback
		// reads it back with the user id followed by the tag.
		CacheType type = CacheTypeFactory.buildReportCacheType(ReportCacheType.selectedEntityCacheType, "SYResultSelectedEntity");
		CacheManager.getInstance().saveWithKeyAndTag(GlobalVariables.getUserId(), result, type, "TestReportFragment");
		this.refreshView.init();
	}

	final void requestReports(final int page, final boolean append, final DropdownFreshViewEx.LoadCallBack callBack) {
		// Without a class and a subject, no request is sent. The list is cleared and the empty
		// prompt is shown.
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
		// Example: with no school year and circle code "c1", start and end are null, type is
		// "circlesType" and gradeId is "c1". An "all" grade, class or subject is sent as "all".
		String start = schoolYearEntity == null ? null : schoolYearEntity.getBeginTime();
		String end = schoolYearEntity == null ? null : schoolYearEntity.getEndTime();
		String type = schoolYearEntity == null ? "circlesType" : "schoolYearType";

		String gradeId = circlesEntity == null ? null : circlesEntity.getCode();
		String grade = gradeEntity == null ? null : (gradeEntity.isAll() ? "all" : gradeEntity.getCode());

		String classId = classEntity.isAll() ? "all" : classEntity.getCode();
		String subjectCode = subjectEntity.isAll() ? "all" : subjectEntity.getCode();
		// The current search text is sent with each page request. page is the mode the refresh
		// view passes to the listener.
		ReportManager.getInstance().getReportService().getMixClassReportList(getContext(), searchEditText.getText().toString(), grade, classId, subjectCode,
				start, end, page, type, gradeId, new ReportListCallback(this, promptView, callBack, append));

	}

	void showError(int code, String s) {
		// When rows are already shown, only a toast appears: the generic busy text when offline,
		// otherwise the server message. With no rows, the network-error prompt is shown as well.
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
		// The list must not be empty, which ReportListCallback ensures before calling. A first
		// page clears the old rows and expands its first item.
		if (!append) {
			adapter.setItems(new ArrayList());
			TestReportListInfo.ClassPaperSummaryListBean classPaperSummaryListBean = infos.get(0);
			if (null != classPaperSummaryListBean) {
				classPaperSummaryListBean.setExpand(true);
			}
		}
		// Appends to the adapter's current list, or to a new list when the adapter has none, and
		// then hands the list back to the adapter.
		List items = adapter.getItems() == null ? new ArrayList() : adapter.getItems();
		items.addAll(infos);
		adapter.setItems(items);

	}

	private static class SearchEditorActionListener implements TextView.OnEditorActionListener {
		SearchEditorActionListener(TestReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_NULL) {
				InputMethodUtils.hideSoftInput(fragment.getActivity());
				fragment.hideSearch();
				return true;
			}
			return false;
		}

		final TestReportFragment fragment;
	}

	/**
	 * Fills in a missing class id or subject code from the current filter before opening the
	 * popup. For the subject, "all" becomes "0"; a missing filter gives "".
	 */
	private static class ReportItemClickListener implements TestReportAdapter.OnItemClickListener {
		ReportItemClickListener(TestReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(boolean sync, ExamRecordInfo info) {
			if (info.getClassId() == null) {
				info.setClassId(fragment.classEntity == null ? "" : fragment.classEntity.getCode());
			}
			if (info.getSubjecCode() == null) {
				info.setSubjecCode(fragment.subjectEntity == null ? "" : (fragment.subjectEntity.isAll() ? "0" : fragment.subjectEntity.getCode()));
			}
			// Only non-sync taps are logged. sync is passed to the popup as its class flag.
			if(!sync){
				fragment.logExamClick(info);
			}
			fragment.showTypePopup(sync, info);
		}

		final TestReportFragment fragment;
	}

	/**
	 * Retry from the prompt restarts the whole chain from the school years.
	 */
	private static class ReloadPromptListener implements ExceptionalSituationPromptView.OnPromptClickListener {
		ReloadPromptListener(TestReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void promptClick() {
			fragment.loadReports();
		}

		final TestReportFragment fragment;
	}

	private static class NetworkCheckInterceptor implements DropdownFreshViewEx.NetWorkInterceptor {
		NetworkCheckInterceptor(TestReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean checkNetWorkOk() {
			// When offline, a toast is shown if rows exist, otherwise the network-error prompt.
			// The return value tells the refresh view whether to go on with the load.
			boolean isConnected = NetworkUtils.isNetworkAvailable(fragment.getContext());
			if (!isConnected) {
				if (fragment.adapter.getItemCount() > 0) {
					CustomToast.showShort(fragment.getContext(), "网络繁忙，请重试");
				}
				else if (fragment.promptView != null) {
					fragment.promptView.showWithText("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
				}
			}
			return isConnected;
		}

		final TestReportFragment fragment;
	}

	private static class NormalLoadListener implements DropdownFreshViewEx.OnNormalLoadListener {
		NormalLoadListener(TestReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onNormalLoad(int mode) {
			// Clears the rows and shows the loading prompt, then loads without a pull callback,
			// replacing the list.
			fragment.adapter.setItems(new ArrayList());
			if (fragment.promptView != null) {
				fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
			}
			fragment.requestReports(mode, false, null);
		}

		final TestReportFragment fragment;
	}

	private static class HeaderLoadListener implements DropdownFreshViewEx.OnHeaderLoadListener {
		HeaderLoadListener(TestReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onHeaderLoad(int mode, DropdownFreshViewEx.LoadCallBack loadCallBack) {
			// A pull-down reload replaces the list; the callback ends the header animation.
			fragment.requestReports(mode, false, loadCallBack);
		}

		final TestReportFragment fragment;
	}

	private static class FooterLoadListener implements DropdownFreshViewEx.OnFooterLoadListener {
		FooterLoadListener(TestReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onFooterLoad(int mode, DropdownFreshViewEx.LoadCallBack loadBack) {
			// Footer loads append the next page.
			fragment.requestReports(mode, true, loadBack);
		}

		final TestReportFragment fragment;
	}

	private static class ShowFirstHeaderListener implements ViewPropertyAnimatorListener {
		ShowFirstHeaderListener(TestReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAnimationStart(View view) {

		}

		@Override
		public void onAnimationEnd(View view) {
			fragment.secondHeadView.setVisibility(View.INVISIBLE);
			fragment.firstHeadView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationCancel(View view) {

		}

		final TestReportFragment fragment;
	}

	private static class ShowSecondHeaderListener implements ViewPropertyAnimatorListener {
		ShowSecondHeaderListener(TestReportFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAnimationStart(View view) {

		}

		@Override
		public void onAnimationEnd(View view) {
			fragment.firstHeadView.setVisibility(View.INVISIBLE);
			fragment.secondHeadView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationCancel(View view) {

		}

		final TestReportFragment fragment;
	}

	private static class SchoolYearsCallback extends DataCallback<UserTeachingInfos> {
		SchoolYearsCallback(TestReportFragment fragment, Object owner) {
			super(owner);
			this.fragment = fragment;
		}

		@Override
		public void onData(UserTeachingInfos data) {
			// Restore the selection cached for the current user
			CacheType cacheType = CacheTypeFactory
					.buildReportCacheType(ReportCacheType.selectedEntityCacheType, "SYResultSelectedEntity");
			// Restores the previous filter by marking matching entries in the fresh data: the
			// school year by name, the grade by code, within that grade the class by id, and
			// within that class the subject by code. Each level stops at its first match, and
			// marks are only set, never cleared.
			SYResultSelectedEntity selectedEntity = (SYResultSelectedEntity) CacheManager.getInstance()
					.getForTag(cacheType, GlobalVariables.getUserId() + "TestReportFragment");
			if (selectedEntity != null) {
				SYResultSelectedEntity.SYRSelectedItemEntity schoolYear = selectedEntity.getSyrSelectedEntity();
				List<UserTeachingInfos.AcademicYearsBean> academicYears = data.getAcademicYears();
				List<UserTeachingInfos.GradeClassSubjectDTOBean> gradeList = data.getGradeClassSubjectDTO();
				if (academicYears != null) {
					for (UserTeachingInfos.AcademicYearsBean bean : academicYears) {
						if (bean == null || schoolYear == null)
							continue;
						if (TextUtils.equals(schoolYear.getName(), bean.getAcademicYearName())) {
							bean.setSelected(true);
							break;
						}
					}
				}
				if (gradeList != null) {
					SYResultSelectedEntity.BaseRSelectedItemEntity gradeItem = selectedEntity.getGradeSelectedEntity();
					for (UserTeachingInfos.GradeClassSubjectDTOBean bean : gradeList) {
						if (bean == null || gradeItem == null)
							continue;
						if (TextUtils.equals(bean.getGradeCode(), gradeItem.getCode())) {
							bean.setSelected(true);
							SYResultSelectedEntity.BaseRSelectedItemEntity clazzItem = selectedEntity.getClassesSelectedEntity();
							List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean> clazzList = bean.getClasses();
							// A matched grade without classes ends the matching here
							if (clazzList == null)
								break;
							for (UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean clazz : clazzList) {
								if (clazz == null)
									continue;
								else if (TextUtils.equals(clazz.getClassId(), clazzItem.getCode())) {
									clazz.setSelected(true);
									SYResultSelectedEntity.BaseRSelectedItemEntity subjectItem = selectedEntity.getSubjectSelectedEntity();
									List<UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean> subjectList = clazz
											.getSubjects();
									// A matched class without subjects ends the matching here
									if (subjectList == null)
										break;
									for (UserTeachingInfos.GradeClassSubjectDTOBean.ClassesBean.SubjectsBean subject : subjectList) {
										if (subject == null)
											continue;
										else if (TextUtils.equals(subject.getSubjectCode(), subjectItem.getCode())) {
											subject.setSelected(true);
											break;
										}
									}
									break;
								}
							}
							break;
						}
					}
				}
			}
			// The data is stored and pulling enabled before circles are fetched. The filter button
			// is enabled only by CirclesCallback.
			fragment.selectedEntity.setSchoolYearData(data);
			fragment.refreshView.setMode(DropdownFreshView.DropMode.ALL);
			fragment.loadMoreReports();
		}

		@Override
		public void onEmpty() {
			// Both failure paths of the first step leave the filter button disabled and stop the
			// chain.
			fragment.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
		}

		@Override
		public void onError(int code, String msg) {
			fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
		}

		final TestReportFragment fragment;
	}

	private static class CirclesCallback extends DataCallback<UserTeachingInfos> {
		CirclesCallback(TestReportFragment fragment, Object owner) {
			super(owner);
			this.fragment = fragment;
		}

		@Override
		public void onData(UserTeachingInfos data) {
			// Fills in the second half of the filter data; selectedEntity already holds the school
			// years.
			fragment.selectedEntity.setCirclesData(data);
			// The window reads the data when it is shown next.
			fragment.selectWindow.getSelectDelegate().setData(fragment.selectedEntity);
			fragment.screenButton.setEnabled(true);
			fragment.promptView.hide();
		}

		@Override
		public void onEmpty() {
			fragment.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
			// An empty circle result still enables filtering, so the school-year options can be
			// used.
			fragment.screenButton.setEnabled(true);
		}

		@Override
		public void onError(int code, String msg) {
			// Unlike onEmpty, this leaves the filter button disabled; the prompt's retry restarts
			// the chain.
			fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
		}

		final TestReportFragment fragment;
	}

	/**
	 * isFooterLoad is true for appended pages and false for replacing loads.
	 */
	private static class ReportListCallback extends DataCallback<TestReportListInfo> {
		ReportListCallback(TestReportFragment fragment, Object owner, DropdownFreshViewEx.LoadCallBack callBack, boolean isFooterLoad) {
			super(owner);
			this.fragment = fragment;
			this.callBack = callBack;
			this.isFooterLoad = isFooterLoad;
		}

		@Override
		public void onData(TestReportListInfo data) {
			List<TestReportListInfo.ClassPaperSummaryListBean> reportList = data.getClassPaperSummaryList();
			// A null or empty list is treated like an empty response, which also keeps updateList
			// from reading a missing first item.
			if (reportList == null || reportList.size() == 0) {
				onEmpty();
				return;
			}
			if (callBack != null) {
				// The pull callback is told first, then the prompt hides and the rows are updated.
				callBack.onComplete();
			}
			fragment.promptView.hide();
			fragment.updateList(reportList, isFooterLoad);
		}

		@Override
		public void onEmpty() {
			if (callBack != null) {
				callBack.onEmpty();
			}
			fragment.promptView.hide();
			// A replacing load clears the list and shows the empty prompt. An appending load shows
			// a "no more data" toast when rows exist, otherwise the empty prompt.
			if (!isFooterLoad) {
				fragment.adapter.setItems(new ArrayList());
				fragment.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
			}
			else {
				if (fragment.adapter.getItemCount() > 0) {
					CustomToast.showWithDuration(fragment.getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
				}
				else {
					fragment.promptView.showWithText("暂无报告数据", R.drawable.excepion_empty_message);
				}
			}
		}

		@Override
		public void onError(int code, String msg) {
			if (callBack != null) {
				// The pull callback is told of the failure before showError picks a toast or the
				// prompt based on whether rows exist.
				callBack.onFailed();
			}
			fragment.promptView.hide();
			fragment.showError(code, msg);
		}

		final TestReportFragment fragment;
		private final DropdownFreshViewEx.LoadCallBack callBack;
		private final boolean isFooterLoad;
	}
}
