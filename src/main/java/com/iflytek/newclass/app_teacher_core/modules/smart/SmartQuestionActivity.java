/*
 * Shows a paged list of writing prompts for the phase and subject passed in the launch Intent.
 * Users narrow the list with two single-choice dropdowns (themes, inspect) and a slide-in right
 * panel of three multi-select lists (discourse, grade, province). initData checks the extras and
 * creates both presenters, and onCreate requests the filter options. onFilterLoaded fills the
 * option lists, restores saved choices from shared preferences and builds the adapters, then
 * starts a refresh that loads page 1 through loadQuestions. The chosen codes live in fields that
 * the click handlers, loadQuestions and saveFilterState all read, and onStop writes them back.
 * Tapping a prompt either submits it and then opens the publish screen with the returned draft id,
 * or opens its detail screen.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.other.FlowLayoutManager;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.PublishWorkActivity;
import com.iflytek.newclass.app_teacher_core.modules.smart.view.SmartQuestionView;
import com.iflytek.newclass.app_teacher_core.modules.smart.view.SmartSubmitView;
import com.iflytek.newclass.app_teacher_core.modules.smart.adapter.SmartFilterAdapter;
import com.iflytek.newclass.app_teacher_core.modules.smart.adapter.SmartMultiFilterAdapter;
import com.iflytek.newclass.app_teacher_core.modules.smart.adapter.SmartQuestionAdapter;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartFilterModel;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartQuestionModel;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartFilterResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartQuestionResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.SmartSubmitResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.presenter.SmartQuestionPresenter;
import com.iflytek.newclass.app_teacher_core.modules.smart.presenter.SmartSubmitPresenter;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SmartQuestionActivity extends BaseMvpActivity implements View.OnClickListener, SmartQuestionView, SmartSubmitView
{
	/**
	 * Number of prompts asked for per request; onQuestionLoaded does not compare the returned
	 * count with this value.
	 */
	private static final int    PAGE_SIZE           = 10;

	// intent extra key
	private static final String KEY_PHASE_CODE      = "phaseCode";
	/**
	 * Both extras must be non-empty or initData closes the screen.
	 */
	private static final String KEY_SUBJECT_CODE       = "subjectCode";
	// shared preferences key
	private static final String KEY_THEMES      = "Themes";
	/**
	 * Each preference key is spKeyPrefix plus one of these suffixes, with no separator between
	 * them.
	 */
	private static final String KEY_INSPECT    = "Inspect";
	private static final String KEY_DISCOURSE        = "Discourse";
	private static final String KEY_GRADE           = "Grade";
	private static final String KEY_PROVINCE       = "Province";
	
	/**
	 * Phase and subject codes read from the launch Intent; they are sent with every filter,
	 * question, submit and detail request.
	 */
	String                   phaseCode;
	String                   subjectCode;
	/**
	 * Built from user id, phase code and subject code joined by underscores, so saved filters are
	 * kept per user, phase and subject. For example, user "100", phase "2" and subject "3" give
	 * "100_2_3", and the themes key becomes "100_2_3Themes".
	 */
	private String                         spKeyPrefix;

	// 筛选选项选择值
	private List<String>                   selectedDiscourses;
	/**
	 * Committed multi-select codes, which are null until restoreFilterState creates them. The
	 * right panel only copies its pending selection into them on OK or on a mask tap.
	 */
	private List<String>                   selectedGrades;
	private List<String>                   selectedProvinces;
	/**
	 * Dropdown adapter shared by the themes and inspect filters; the type passed to setData
	 * records which list is showing, with 0 meaning closed.
	 */
	private SmartFilterAdapter             filterAdapter;

	/**
	 * Pending selections of the right panel, each built in onFilterLoaded from one option list and
	 * its committed list.
	 */
	SmartMultiFilterAdapter          discourseAdapter;
	SmartMultiFilterAdapter          gradeAdapter;
	SmartMultiFilterAdapter          provinceAdapter;

	// presenter
	SmartQuestionPresenter               questionPresenter;
	/**
	 * Creates the homework draft for a chosen prompt; results arrive in onSubmitLoaded or
	 * onSubmitError.
	 */
	private SmartSubmitPresenter                 submitPresenter;

	// list
	private SmartQuestionAdapter           questionAdapter;

	// view
	private LinearLayout                   llFilter;
	private SmartRefreshLayout             refreshLayout;
	private RecyclerView                   rvQuestion;
	/**
	 * Overlays the refresh layout with loading, empty and error states.
	 */
	LoadStateWidget                  loadStateWidget;

	//筛选
	private View                        filterMask;
	/**
	 * Dropdown list of theme or inspect options, shown together with filterMask.
	 */
	private RecyclerView                   rvFilter;

	//左边
	private LinearLayout                   llFilterThemes;
	private LinearLayout                   llFilterInspect;
	private LinearLayout                   llFilterOther;
	private TextView                       tvFilterThemes;
	private TextView                       tvFilterInspect;
	private TextView                       tvFilterOther;
	private ImageView                      ivFilterThemes;
	private ImageView                      ivFilterInspect;
	private ImageView                      ivFilterOther;

	//右边
	View                             rightMask;
	/**
	 * Right panel that slides in and out by animating its translationX.
	 */
	LinearLayout                     llRight;
	private RecyclerView                   rvDiscourse;
	private RecyclerView                   rvGrade;
	private RecyclerView                   rvProvince;
	private TextView                       btnReset;// 重置
	private TextView                       btnOk;// 确认

	// data
	private List<SmartFilterModel> themesList = new ArrayList<>();
	private List<SmartFilterModel> inspectList = new ArrayList<>();
	private List<SmartFilterModel> discourseList = new ArrayList<>();
	private List<SmartFilterModel> gradeList = new ArrayList<>();
	private List<SmartFilterModel> provinceList = new ArrayList<>();
	/**
	 * Selected single-choice codes; an empty code matches the 不限 entry that onFilterLoaded puts
	 * first in both lists.
	 */
	private String                   themesCode       = "";
	private String                   inspectCode           = "";

	/**
	 * Backing list of questionAdapter; refreshes clear it and load-more appends to it.
	 */
	private List<SmartQuestionModel> questionList = new ArrayList<>();

	/**
	 * Page requested by the latest loadQuestions call; onQuestionLoaded moves it up by one after a
	 * non-empty page. For example, a refresh asks for page 1, 10 results come back, pageNo becomes
	 * 2 and the next load-more asks for page 2.
	 */
	int                        pageNo         = 1;

	/**
	 * Starts the screen with both codes as extras; with a null context nothing happens.
	 */
	public static void start(Context context, String phaseCode, String subjectCode)
	{
		if (context != null)
		{
			Intent intent = new Intent(context, SmartQuestionActivity.class);
			intent.putExtra(KEY_PHASE_CODE, phaseCode);
			intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
			context.startActivity(intent);
		}
	}

	@Override
	public int layoutId()
	{
		return R.layout.teac_activity_smart_question;
	}

	@Override
	public void initData()
	{
		// With an empty extra the presenters are never created and the activity finishes.
		Intent intent = getIntent();
		phaseCode = intent.getStringExtra(KEY_PHASE_CODE);
		subjectCode = intent.getStringExtra(KEY_SUBJECT_CODE);
		if (!StringUtils.isEmpty(phaseCode) && !StringUtils.isEmpty(subjectCode))
		{
			spKeyPrefix = UserManager.INSTANCE.getUserId() + "_" + phaseCode + "_" + subjectCode;
			questionPresenter = new SmartQuestionPresenter(this);
			submitPresenter = new SmartSubmitPresenter(this);
		}
		else
		{
			ToastHelper.showToast(this, "参数不合法");
			MyLogUtil.w(TAG, "进入页面参数不合法");
			finish();
		}
	}

	@Override
	public void initView()
	{
		// $ looks up views by id; the casts must match the layout types.
		llFilter = (LinearLayout) $(R.id.ll_filter);
		refreshLayout = (SmartRefreshLayout) $(R.id.srl_content);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadmore(true);
		filterMask = $(R.id.view_mask);
		rvFilter = (RecyclerView) $(R.id.recycle_view_filter);
		loadStateWidget = (LoadStateWidget) $(R.id.load_state_widget);
		llFilterThemes = (LinearLayout) $(R.id.ll_filter_themes);
		llFilterInspect = (LinearLayout) $(R.id.ll_filter_inspect);
		llFilterOther = (LinearLayout) $(R.id.ll_filter_other);
		tvFilterThemes = (TextView) $(R.id.tv_filter_themes);
		tvFilterInspect = (TextView) $(R.id.tv_filter_inspect);
		tvFilterOther = (TextView) $(R.id.tv_filter_other);
		ivFilterThemes = (ImageView) $(R.id.iv_filter_themes);
		ivFilterInspect = (ImageView) $(R.id.iv_filter_inspect);
		ivFilterOther = (ImageView) $(R.id.iv_filter_other);
		rvQuestion = (RecyclerView) $(R.id.recycle_view_question);
		rightMask = $(R.id.view_right_mask);
		llRight = (LinearLayout) $(R.id.ll_right);
		rvDiscourse = (RecyclerView) $(R.id.recycle_view_discourse);
		rvGrade = (RecyclerView) $(R.id.recycle_view_grade);
		rvProvince = (RecyclerView) $(R.id.recycle_view_provinces);
		btnReset = (TextView) $(R.id.btn_reset);
		btnOk = (TextView) $(R.id.btn_ok);

		rvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rvQuestion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// Flow layout managers wrap the multi-select options across rows.
		rvDiscourse.setLayoutManager(new FlowLayoutManager());
		rvGrade.setLayoutManager(new FlowLayoutManager());
		rvProvince.setLayoutManager(new FlowLayoutManager());
		setTitle("英语智作文");
		questionAdapter = new SmartQuestionAdapter(questionList);
		rvQuestion.setAdapter(questionAdapter);
		// The loading state stays on until the filter request answers.
		loadStateWidget.setContextView($(R.id.srl_content));
		loadStateWidget.showEmbedLoading();
	}

	@Override
	public void initEvent()
	{
		// Both callbacks pass through loadQuestions. Load-more uses the pageNo field, which
		// onQuestionLoaded has already advanced, and refresh starts again from page 1.
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener()
		{
			@Override
			public void onLoadmore(RefreshLayout refreshlayout)
			{
				// 加载更多
				loadQuestions(pageNo, false);
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout)
			{
				// 刷新
				loadQuestions(1, true);
			}
		});
		// The activity is the listener for all of these, and onClick tells them apart by view id.
		llFilterThemes.setOnClickListener(this);
		llFilterInspect.setOnClickListener(this);
		llFilterOther.setOnClickListener(this);
		filterMask.setOnClickListener(this);
		rightMask.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		$(R.id.ib_itv_back).setOnClickListener(this);
		questionAdapter.setItemClickListener(new QuestionItemClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Skips the filter request when finish has already been called, as initData does for bad
		// extras; questionPresenter is only created on the valid path.
		if (!isFinishing())
		{
			questionPresenter.loadFilters(phaseCode, subjectCode);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The themes and inspect headers work as toggles: tapping the header of the open dropdown
		// closes it. Tapping the other header switches the list and flips both arrows.
		if (v.getId() == R.id.ll_filter_themes)
		{
			// 选中主题
			if (filterAdapter.getSelectedType() != 1)
			{
				ivFilterThemes.setBackgroundResource(R.drawable.tec_icon_arrow_smart_up);
				ivFilterInspect.setBackgroundResource(R.drawable.tec_icon_arrow_smart_down);
				showFilterOptions(themesList, themesCode, 1);
			}
			else
			{
				hideFilterOptions();
			}
		}
		else if (v.getId() == R.id.ll_filter_inspect)
		{
			// 选中表现形式
			if (filterAdapter.getSelectedType() != 2)
			{
				ivFilterThemes.setBackgroundResource(R.drawable.tec_icon_arrow_smart_down);
				ivFilterInspect.setBackgroundResource(R.drawable.tec_icon_arrow_smart_up);
				showFilterOptions(inspectList, inspectCode, 2);
			}
			else
			{
				hideFilterOptions();
			}
		}
		else if (v.getId() == R.id.view_mask)
		{
			// 点击主题或者表现形式筛选mask
			hideFilterOptions();
		}
		else if (v.getId() == R.id.ll_filter_other)
		{
			// 点击其他筛选
			hideFilterOptions();
			// Any open dropdown is closed first so only one panel shows at a time.
			showRightPanel();
		}
		else if (v.getId() == R.id.view_right_mask || v.getId() == R.id.btn_ok)
		{
			// 点击右侧面板的确认或者mask
			// 内容是否有变化
			if (!(CommonUtils.isListEqual(selectedDiscourses, discourseAdapter.getSelectedCodes()) && CommonUtils.isListEqual(selectedGrades, gradeAdapter.getSelectedCodes())
					&& CommonUtils.isListEqual(selectedProvinces, provinceAdapter.getSelectedCodes())))
			{
				// 有变化
				selectedDiscourses.clear();
				selectedGrades.clear();
				selectedProvinces.clear();
				selectedDiscourses.addAll(discourseAdapter.getSelectedCodes());
				selectedGrades.addAll(gradeAdapter.getSelectedCodes());
				selectedProvinces.addAll(provinceAdapter.getSelectedCodes());
				loadStateWidget.showEmbedLoading();
				loadQuestions(1, true);
			}
			// The panel closes whether or not anything changed.
			hideRightPanel();
		}
		else if (v.getId() == R.id.btn_reset)
		{
			// 点击右侧面板的重置
			discourseAdapter.clearSelection();
			gradeAdapter.clearSelection();
			provinceAdapter.clearSelection();
			discourseAdapter.notifyDataSetChanged();
			gradeAdapter.notifyDataSetChanged();
			provinceAdapter.notifyDataSetChanged();
		}
		else if (v.getId() == R.id.ib_itv_back)
		{
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// 右侧面板展示状态
		if (rightMask.getVisibility() == View.VISIBLE)
		{
			// Back closes the right panel through dismissRightPanel, which neither compares nor
			// reloads, unlike OK and the mask tap.
			dismissRightPanel();
		}
		else if (filterAdapter == null || filterAdapter.getSelectedType() == 0)
		{
			super.onBackPressed();
		}
		else
		{// 第一侧面板展示状态
			hideFilterOptions();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Persists the current choices each time the screen stops, so they come back on the next
		// visit for the same user, phase and subject.
		saveFilterState();
	}

	@Override
	public void onFilterLoaded(GetSmartFilterResponse response)
	{
		// 筛选列表
		if (response != null && response.getResult() != null)
		{
			llFilter.setVisibility(View.VISIBLE);
			themesList.clear();

			inspectList.clear();

			discourseList.clear();

			gradeList.clear();

			provinceList.clear();
			// One shared "no limit" entry with an empty code heads both single-choice lists.
			SmartFilterModel filterModel = new SmartFilterModel();
			filterModel.setCode("");
			filterModel.setName("不限");
			themesList.add(filterModel);
			inspectList.add(filterModel);
			themesList.addAll(response.getResult().getThemesList());
			inspectList.addAll(response.getResult().getInspectList());
			discourseList.addAll(response.getResult().getDiscourseList());
			gradeList.addAll(response.getResult().getGradeList());
			provinceList.addAll(response.getResult().getProvinceList());

			// Restoring must come after the option lists are filled, because saved codes are
			// checked against them. It must also come before the adapters are built, because it
			// creates the selected lists they receive.
			this.restoreFilterState();
			filterAdapter = new SmartFilterAdapter(this);
			rvFilter.setAdapter(filterAdapter);
			filterAdapter.setItemClickListener(new FilterItemClickListener());


			discourseAdapter = new SmartMultiFilterAdapter(this, discourseList, selectedDiscourses);

			gradeAdapter = new SmartMultiFilterAdapter(this, gradeList, selectedGrades);

			provinceAdapter = new SmartMultiFilterAdapter(this, provinceList, selectedProvinces);
			rvDiscourse.setAdapter(discourseAdapter);
			rvGrade.setAdapter(gradeAdapter);
			rvProvince.setAdapter(provinceAdapter);
			loadStateWidget.hideState();
			// The refresh fires onRefresh, which loads page 1 with the restored filters.
			refreshLayout.autoRefresh();
		}
		else
		{
			loadStateWidget.hideState();
			// A null response or result shows a retry view that repeats the filter request.
			loadStateWidget.showErrorViewWithRefresh(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					questionPresenter.loadFilters(phaseCode, subjectCode);
					loadStateWidget.showEmbedLoading();
				}
			});
		}
	}

	@Override
	public void onFilterError(ApiException e)
	{
		loadStateWidget.hideState();
		// The retry repeats the filter request and shows loading again.
		loadStateWidget.showNetErrorViewWithRefresh(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				questionPresenter.loadFilters(phaseCode, subjectCode);
				loadStateWidget.showEmbedLoading();
			}
		});
	}

	@Override
	public void onQuestionLoaded(GetSmartQuestionResponse response, boolean isRefresh)
	{
		// 题目列表
		if (response != null && response.getResult() != null)
		{
			// A refresh replaces the list and scrolls to the top, while load-more appends to it.
			if (isRefresh)
			{
				questionList.clear();
			}
			questionList.addAll(response.getResult());
			questionAdapter.notifyDataSetChanged();
			if (isRefresh)
			{
				rvQuestion.scrollToPosition(0);
			}
			// An empty result means no matches only on page 1; on a later page it means the end of
			// the list. In that case pageNo does not change, so the next load-more asks for the
			// same page again.
			if (pageNo == 1 && response.getResult().size() == 0)
			{
				loadStateWidget.showEmptyView("没有找到符合条件的题目~");
			}
			else if (response.getResult().size() == 0)
			{
				// 如果不是第一页并且服务端返回空数据说明没有更多数据了
				ToastHelper.showToast(this, "没有更多数据了");
			}
			else
			{
				pageNo++;
				loadStateWidget.hideState();
			}
			// Whatever the outcome, the refresh or load-more indicator that started the request
			// must be stopped.
			if (isRefresh)
			{
				refreshLayout.finishRefresh();
			}
			else
			{
				refreshLayout.finishLoadmore();
			}
		}
		else
		{
			// A null response or result is handled like a network error, and its retry restarts
			// from page 1.
			loadStateWidget.hideState();
			if (isRefresh)
			{
				refreshLayout.finishRefresh();
			}
			else
			{
				refreshLayout.finishLoadmore();
			}
			loadStateWidget.showNetErrorViewWithRefresh(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					loadStateWidget.showEmbedLoading();
					loadQuestions(1, true);
				}
			});
		}
	}

	@Override
	public void onQuestionError(ApiException e, boolean isRefresh)
	{
		loadStateWidget.hideState();
		if (isRefresh)
		{
			refreshLayout.finishRefresh();
		}
		else
		{
			refreshLayout.finishLoadmore();
		}
		// The retry always restarts with a full refresh, even when a load-more failed.
		loadStateWidget.showNetErrorViewWithRefresh(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadStateWidget.showEmbedLoading();
				loadQuestions(1, true);
			}
		});
	}

	@Override
	public void onSubmitLoaded(SmartSubmitResponse response)
	{
		// Closes the progress dialog that sendClick opened.
		hideProgress();
		if (response != null && response.getResult() != null)
		{
			// Opens the publish screen with the draft the server created for the chosen prompt.
			PublishWorkActivity.startWithDraftId(this, response.getResult().getDraftId());
		}
		else
		{
			ToastHelper.showToast(this, "保存作业信息失败");
		}

	}

	@Override
	public void onSubmitError(ApiException e)
	{
		hideProgress();
		ToastHelper.showToast(this, "保存作业信息失败");
	}

	private void loadQuestions(int pageNo, boolean freshUI)
	{
		// The field is set before the request so onQuestionLoaded can tell page 1 from later
		// pages. The selected lists must already exist, which is only true once onFilterLoaded has
		// run restoreFilterState. Each list is sent as a JSON array string such as ["a","b"], and
		// an empty list as "[]".
		this.pageNo = pageNo;
		JSONArray discourseJson = new JSONArray(selectedDiscourses);
		JSONArray gradeJson = new JSONArray(selectedGrades);
		JSONArray provinceJson = new JSONArray(selectedProvinces);
		questionPresenter.loadQuestions(phaseCode, subjectCode, themesCode, inspectCode, discourseJson.toString(), gradeJson.toString(), provinceJson.toString(), pageNo, PAGE_SIZE, freshUI);
	}

	private void restoreFilterState()
	{
		// Restores the two single-choice codes and the three serialized lists stored under
		// spKeyPrefix.
		this.themesCode = SharedPreferencesHelper.getString(this, spKeyPrefix + KEY_THEMES, "");
		this.inspectCode = SharedPreferencesHelper.getString(this, spKeyPrefix + KEY_INSPECT, "");
		String discourse = SharedPreferencesHelper.getString(this, spKeyPrefix + KEY_DISCOURSE, "");
		String grade = SharedPreferencesHelper.getString(this, spKeyPrefix + KEY_GRADE, "");
		String province = SharedPreferencesHelper.getString(this, spKeyPrefix + KEY_PROVINCE, "");
		List<String> discourses;
		List<String> grades;
		List<String> provinces;
		// If a saved list cannot be read back, that filter falls back to no selection instead of
		// failing.
		try
		{
			discourses = (ArrayList<String>) StringUtils.stringSerializeObject(discourse);
		}
		catch (Exception e)
		{
			discourses = new ArrayList<>();
		}
		try
		{
			grades = (ArrayList<String>) StringUtils.stringSerializeObject(grade);
		}
		catch (Exception e)
		{
			grades = new ArrayList<>();
		}
		try
		{
			provinces = (ArrayList<String>) StringUtils.stringSerializeObject(province);
		}
		catch (Exception e)
		{
			provinces = new ArrayList<>();
		}
		// A saved theme code still offered by the server sets the header label, with the 不限 entry
		// showing the default label. A code that is no longer offered is dropped back to "".
		boolean gotIt = false;
		for (SmartFilterModel themes : themesList)
		{
			if (themesCode.equals(themes.getCode()))
			{
				if (StringUtils.isEmpty(themes.getCode()))
				{
					tvFilterThemes.setText("话题");
				}
				else
				{
					tvFilterThemes.setText(themes.getName());
				}
				gotIt = true;
				break;
			}
		}
		if (!gotIt)
		{
			themesCode = "";
		}
		// Same check for the inspect code, with its own default label.
		gotIt = false;
		for (SmartFilterModel inspect : inspectList)
		{
			if (inspectCode.equals(inspect.getCode()))
			{
				if (StringUtils.isEmpty(inspect.getCode()))
				{
					tvFilterInspect.setText("书面表达形式");
				}
				else
				{
					tvFilterInspect.setText(inspect.getName());
				}
				gotIt = true;
				break;
			}
		}
		if (!gotIt)
		{
			inspectCode = "";
		}
		// 比对保存的文体、年级、地区是否存在于服务返回的值，存在还原选中，不存在不还原
		selectedDiscourses = new ArrayList<>();
		if (discourses != null)
		{
			for (String discourse2 : discourses)
			{
				for (SmartFilterModel discourseModel : discourseList)
				{
					if (discourse2.equals(discourseModel.getCode()))
					{
						selectedDiscourses.add(discourse2);
						break;
					}
				}
			}
		}
		selectedGrades = new ArrayList<>();
		if (grades != null)
		{
			for (String grade2 : grades)
			{
				for (SmartFilterModel gradeModel : gradeList)
				{
					if (grade2.equals(gradeModel.getCode()))
					{
						selectedGrades.add(grade2);
						break;
					}
				}
			}
		}
		selectedProvinces = new ArrayList<>();
		if (provinces != null)
		{
			for (String province2 : provinces)
			{
				for (SmartFilterModel provinceModel : provinceList)
				{
					if (province2.equals(provinceModel.getCode()))
					{
						selectedProvinces.add(province2);
						break;
					}
				}
			}
		}
	}

	private void saveFilterState()
	{
		// Writes the same keys that restoreFilterState reads.
		SharedPreferencesHelper.putString(this, spKeyPrefix + KEY_THEMES, themesCode);
		SharedPreferencesHelper.putString(this, spKeyPrefix + KEY_INSPECT, inspectCode);
		String discourse = "";
		String grade = "";
		String province = "";
		// If a list fails to serialize, "" is stored under its key, and the next restore then
		// shows that filter unselected.
		try
		{
			discourse = selectedDiscourses != null ? StringUtils.serializeObject(selectedDiscourses) : "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			grade = selectedGrades != null ? StringUtils.serializeObject(selectedGrades) : "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			province = selectedProvinces != null ? StringUtils.serializeObject(selectedProvinces) : "";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		SharedPreferencesHelper.putString(this, spKeyPrefix + KEY_DISCOURSE, discourse);
		SharedPreferencesHelper.putString(this, spKeyPrefix + KEY_GRADE, grade);
		SharedPreferencesHelper.putString(this, spKeyPrefix + KEY_PROVINCE, province);
	}

	/**
	 * type is 1 for themes and 2 for inspect; onClick and onBackPressed read it back through
	 * getSelectedType.
	 */
	private void showFilterOptions(List<SmartFilterModel> list, String code, int type)
	{
		filterMask.setVisibility(View.VISIBLE);
		rvFilter.setVisibility(View.VISIBLE);
		filterAdapter.setData(list, code, type);
	}

	private void hideFilterOptions()
	{
		// An empty list with type 0 marks the dropdown as closed for onClick and onBackPressed.
		filterAdapter.setData(new ArrayList<SmartFilterModel>(), "", 0);
		filterMask.setVisibility(View.GONE);
		rvFilter.setVisibility(View.GONE);
		ivFilterThemes.setBackgroundResource(R.drawable.tec_icon_arrow_smart_down);
		ivFilterInspect.setBackgroundResource(R.drawable.tec_icon_arrow_smart_down);
	}

	private void showRightPanel()
	{
		// Slides the panel in from an offset of dimen_602 to 0 over 300 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(llRight, "translationX", getResources().getDimension(R.dimen.dimen_602), 0);
		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{
				// The mask appears as the slide starts, so it blocks taps behind the panel and
				// onBackPressed sees the panel as open at once.
				rightMask.setVisibility(View.VISIBLE);
			}
		});
		animator.start();
	}

	private void hideRightPanel()
	{
		ObjectAnimator animator = ObjectAnimator.ofFloat(llRight, "translationX", 0, getResources().getDimension(R.dimen.dimen_602));
		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter()
		{

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// The mask stays visible until the slide-out ends, so the panel still counts as
				// open during the animation.
				rightMask.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	private void dismissRightPanel()
	{
		// Same slide-out as hideRightPanel, but used by the back key with no check for changes.
		ObjectAnimator animator = ObjectAnimator.ofFloat(llRight, "translationX", 0, getResources().getDimension(R.dimen.dimen_602));
		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				rightMask.setVisibility(View.GONE);
				// 恢复选中状态
				discourseAdapter.applySelectedCodes();
				gradeAdapter.applySelectedCodes();
				provinceAdapter.applySelectedCodes();
				discourseAdapter.notifyDataSetChanged();
				gradeAdapter.notifyDataSetChanged();
				provinceAdapter.notifyDataSetChanged();
			}
		});
		animator.start();
	}

	/**
	 * Handles the two actions a prompt row offers: send it as homework, or view its detail.
	 */
	class QuestionItemClickListener implements SmartQuestionAdapter.ItemClickListener
	{

		@Override
		public void sendClick(int index, String topicId)
		{
			// Submits the chosen topic and shows progress until onSubmitLoaded or onSubmitError
			// closes it. The filter choices are then converted to JSON for the event log.
			submitPresenter.submit(subjectCode, phaseCode, 7, topicId);
			showProgress("正在保存作业信息");

			String discourse = "";
			String grades = "";
			String areas = "";
			try
			{
				discourse = selectedDiscourses != null ? CommonUtils.objectToJson(selectedDiscourses) : "";
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				grades = selectedGrades != null ? CommonUtils.objectToJson(selectedGrades) : "";
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				areas = selectedProvinces != null ? CommonUtils.objectToJson(selectedProvinces) : "";
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// 发送按钮埋点
			LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021065").addInfo("httype", themesCode)
					.addInfo("smbdtype", inspectCode).addInfo("yptype", discourse).addInfo("gradestype", grades).addInfo("areastype", areas).addInfo("phase_id", phaseCode).build());
		}

		@Override
		public void goDetail(int index, String topicId)
		{
			// Each filter list is converted to JSON, and a conversion failure sends "" for that
			// list.
			String discourse = "";
			String grade = "";
			String areas = "";
			try
			{
				discourse = selectedDiscourses != null ? CommonUtils.objectToJson(selectedDiscourses) : "";
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				grade = selectedGrades != null ? CommonUtils.objectToJson(selectedGrades) : "";
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				areas = selectedProvinces != null ? CommonUtils.objectToJson(selectedProvinces) : "";
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Passes the tapped index, the topic and every current filter value to the detail
			// screen.
			SmartDetailActivity.start(SmartQuestionActivity.this, index, topicId, phaseCode, subjectCode, themesCode, inspectCode, discourse, grade, areas);
		}
	}
	/**
	 * Receives choices from the themes and inspect dropdowns.
	 */
	class FilterItemClickListener implements SmartFilterAdapter.ItemClickListener
	{

		@Override
		public void filterSelect(int type, String code, String value)
		{
			// The filter is applied and page 1 reloaded only when the chosen code differs from the
			// current one; the empty code restores the default header label.
			if (type == 1 && !themesCode.equals(code))
			{
				themesCode = code;
				if (StringUtils.isEmpty(code))
				{
					tvFilterThemes.setText("话题");
				}
				else
				{
					tvFilterThemes.setText(value);
				}
				loadStateWidget.showEmbedLoading();
				loadQuestions(1, true);
			}
			else if (type == 2 && !inspectCode.equals(code))
			{
				inspectCode = code;
				if (StringUtils.isEmpty(code))
				{
					tvFilterInspect.setText("书面表达形式");
				}
				else
				{
					tvFilterInspect.setText(value);
				}
				loadStateWidget.showEmbedLoading();
				loadQuestions(1, true);
			}
			// The dropdown closes after every choice, including a repeat of the current one.
			hideFilterOptions();
		}
	}
}
