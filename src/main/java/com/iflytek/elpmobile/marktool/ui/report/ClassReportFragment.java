/*
 * Shows a teacher's class exam records as a paged list, filtered by grade, class and subject. When
 * the view is first built, the grade and class list is read from a per-user cache or requested
 * from the network. It is then parsed with Gson into grades, and resetSelection picks the first
 * grade, class and subject. showReport either shows a "no classes" image or calls selectClass,
 * which resets the paging fields and requests page 1 with a page size of 5. Each accepted page is
 * appended to examRecords, pageNumber is advanced, and the accumulated list is cached under
 * classId. Pull-down restarts paging, pull-up asks for pageNumber, and showOfflineReports swaps in
 * the cached list when offline.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.model.ClassInfo;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.model.GradeInfo;
import com.iflytek.elpmobile.marktool.model.Subject;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragment;
import com.iflytek.elpmobile.marktool.ui.interaction.BaseAppealListView;
import com.iflytek.elpmobile.marktool.ui.mark.util.JsonUtils;
import com.iflytek.elpmobile.marktool.ui.report.adapter.ExamRecordAdapter;
import com.iflytek.elpmobile.marktool.ui.report.parser.ExamRecordParser;
import com.iflytek.elpmobile.marktool.ui.report.bean.ExamRecordInfo;
import com.iflytek.elpmobile.marktool.ui.widget.ClassPickerPopup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassReportFragment extends BaseFragment implements View.OnClickListener,
		DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {

	/**
	 * Returned by getClassName as this fragment's tag.
	 */
	private static String TAG = "report.ClassReportFragment";
	/** 无报告情况 */
	public static enum NoReportType {NoneClasses, NoReport};
	/** 切换年级布局 */
	private View gradeLayout;
	/** 切换年级按钮 */
	private Button gradeButton;
	/** 切换班主任班级布局 */
	private View classLayout;
	/** 切换班主任班级按钮 */
	private Button classButton;
	/** 切换科目布局 */
	private View subjectLayout;
	/** 切换科目按钮 */
	private Button subjectButton;
	/**
	 * Container of the empty-state image; it is shown or hidden independently of the list.
	 */
	private LinearLayout noneListLayout;
	private ListView examListView;
	/**
	 * Backed by the same examRecords list instance, so appending to that list and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private ExamRecordAdapter adapter;
	/**
	 * Kept across view recreations so the layout is inflated, and the class list loaded, only once
	 * per fragment instance.
	 */
	private View rootView = null;
	/**
	 * Taken from the root view and later cast to Activity when the loading dialog is built.
	 */
	private Context context;
	/** 班级考试列表数据 */
	List<ExamRecordInfo> examRecords = new ArrayList<ExamRecordInfo>();
	/** 是否正在刷新数据 */
	boolean isRefresh = false;
	/** 刷新类型 */
	protected BaseAppealListView.RefreshType refreshType;
	/** 当前科目序号 */
	int subjectIndex = 0;
	/** 选中的年级 */
	int gradeIndex = -1;
	/** 选中的班级 */
	int classIndex = -1;
	/** 当前选中班级的科目 */
	List<Subject> subjects;
	/** 当前班级Id */
	String classId;
	/** 当前页码 */
	int pageNumber = 1;
	/** 数据总条数 */
	private int totalCount = -1;
	/** 刷新框架 */
	protected DropdownFreshView dropdownRefreshView;
	/** 是否为离线缓存数据 */
	private boolean fromCache = false;
	/** 缓存过期时间（秒） */
	private final int CACHE_EXPIRE_SECONDS = 24 * 3600;
	/** 科目列表弹窗 */
	private ClassPickerPopup subjectPopup;
	/** 班级列表弹窗 */
	private ClassPickerPopup classPopup;
	/** 年级列表弹窗 */
	private ClassPickerPopup gradePopup;
	/** 加载提示框 */
	private LoadingDialog loadingDialog;
	private ArrayList<Subject> subjectList = new ArrayList<Subject>();
	/** 列表数据是否加载完毕 */
	private boolean noMoreData = false;
	// 用于获取班级列表的内容
	private List<GradeInfo> grades = new ArrayList<GradeInfo>();
	/** 加载框锁 */
	private final String dialogLock = "dialogLocker";

	// 供同包的回调类调用的入口
	static void doSelectClass(ClassReportFragment fragment, int gradePos, int classPos, String subjectCode) {
		// Each of these static entry points forwards its arguments unchanged to the matching
		// private method of the given fragment.
		fragment.selectClass(gradePos, classPos, subjectCode);
	}

	static void doParseExamRecords(ClassReportFragment fragment, String data) {
		fragment.parseExamRecords(data);
	}

	static void doLoadExamRecords(ClassReportFragment fragment, String classId, String subjectCode, int pageNumber) {
		fragment.loadExamRecords(classId, subjectCode, pageNumber);
	}

	static void doParseClassList(ClassReportFragment fragment, boolean saveCache, String data) {
		fragment.parseClassList(saveCache, data);
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public View onCreateFragmentView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflation and initViews run only on the first call; later calls return the same view
		// tree with its selection and list intact.
		if (rootView == null) {
			rootView = layoutInflater.inflate(
					R.layout.class_report_fragment, container, false);
			initViews();
		}

		// A View can have only one parent, so the retained root is detached from any old container
		// before the framework adds it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		classLayout = rootView.findViewById(R.id.btn_calss);
		subjectLayout = rootView.findViewById(R.id.btn_subject);
		gradeLayout = rootView.findViewById(R.id.btn_grade);
		gradeButton = (Button)rootView.findViewById(R.id.tv_grade);
		subjectButton = (Button)rootView.findViewById(R.id.tv_subject);
		classButton = (Button)rootView.findViewById(R.id.tv_calss);
		examListView = (ListView)rootView.findViewById(R.id.list_exam);
		noneListLayout = (LinearLayout)rootView.findViewById(R.id.none_list_layout);
		dropdownRefreshView = (DropdownFreshView)rootView.findViewById(R.id.dropdown_refresh_view);
		// 设置刷新器的各种监听
		dropdownRefreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener)this);
		dropdownRefreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener)this);
		
		subjectButton.setOnClickListener(this);
		classButton.setOnClickListener(this);
		gradeButton.setOnClickListener(this);
		context = rootView.getContext();
		// examRecords is initialised at declaration, so in practice the adapter is always created
		// here.
		if (examRecords != null) {
			adapter = new ExamRecordAdapter(context, R.layout.class_report_item, examRecords);
			examListView.setAdapter(adapter);
		}
		// Runs last because a cache hit leads synchronously to parseClassList and then
		// resetSelection, which touch the views found above.
		loadClassList(); // 加载年级班级主列表
	}

	@Override
	public void onFragmentResume() {
		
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
		return TAG;
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View view) {

		// The buttons are matched by id; every popup is created lazily once and then reused with
		// fresh data on each show.
		if (view.getId() == gradeButton.getId()) // 选择年级列表
		{
			if (gradePopup == null) {
				gradePopup = new ClassPickerPopup(context, new GradeSelectListener(this));
			}
			// All three popups are anchored to subjectLayout and pre-select the current index.
			gradePopup.show(subjectLayout, grades, gradeIndex);
		} 
		else if (view.getId() == classButton.getId()) // 选择班级列表
		{
			if (classPopup == null) {
				classPopup = new ClassPickerPopup(context, new ClassSelectListener(this));
			}
			// Lists only the classes of the currently selected grade.
			classPopup.show(subjectLayout, grades.get(gradeIndex).getClazz(), classIndex);
		} 
		else if (view.getId() == subjectButton.getId()) // 选择科目列表
		{
			// The subject picker opens only when the current class has at least one subject.
			if (subjects != null && subjects.size() > 0) {
				if (subjectPopup == null) {
					subjectPopup = new ClassPickerPopup(context, new SubjectSelectListener(this));
				}
				subjectPopup.show(subjectLayout, subjects, subjectIndex);
			}
		}
	}

	
	/**
	 * 初始化列表数据
	 */
	final void resetSelection() {
		// 默认显示第一个年级和班级
		gradeIndex = 0;
		// Called after every class list parse, so any new list always starts from its first grade,
		// class and subject.
		classIndex = 0;
		subjectIndex = 0;

		// With no grades, the "no classes" image is shown and every selector, the list and the
		// refresh view are hidden.
		if (grades.size() <= 0) {
			showNoReportView(true, NoReportType.NoneClasses);
			setViewsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		}
		else {
			showReport();
		}
	}
	
	/**
	 * 加载班级列表
	 */
	private void loadClassList() {
		// On a cache hit the dialog is closed straight away below; otherwise it is left open while
		// the network request runs.
		showLoading("正在获取班级列表...");
		String data;
		String strUserId = null;
		if (GlobalVariables.getLoginResult() != null
				&& GlobalVariables.getLoginResult().getUser() != null) {
			strUserId = GlobalVariables.getLoginResult().getUser().getId();
			// Cached by user id with an expiry of CACHE_EXPIRE_SECONDS, that is 86400 seconds.
			data = (String) CacheManager.getInstance().get(strUserId,
					CacheType.ClassList, CACHE_EXPIRE_SECONDS);
		}
		else {
			data = null;
		}
		// An empty value, or having no logged-in user, sends the request to the network instead.
		if (TextUtils.isEmpty(data)) {
			AppContext.getInstance().getNetworkManager()
					.requestClassList(new ClassListRequestCallback(this));
		}
		else { // 有缓存
			dismissLoading();
			// saveCache is false because this data was just read from the cache.
			parseClassList(false, data);
		}
	}
	
	/**
	 * 解析班级列表
	 * */
	private void parseClassList(boolean saveCache, String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				Gson gson = new Gson();
				// The type token supplies the generic list type, so Gson builds GradeInfo
				// elements.
				Type type = new GradeListTypeToken(this).getType();
				grades = gson.fromJson(data, type);
				// Only a non-empty parsed list is written back to the cache; malformed JSON is
				// caught below and leaves the previous grades unchanged.
				if (saveCache && grades != null && grades.size() > 0) {
					// 存储班级列表到本地缓存
					saveClassList(data);
				}
			} catch (JsonSyntaxException ignored) {}
		}
		
		// Runs even when data is empty or unparsable, so the view is updated in every case.
		resetSelection();
	}
	
	/**
	 * 再显示班级考试列表
	 */
	final void showReport() {
		if (grades.size() <= 0) {
			showNoReportView(true, NoReportType.NoneClasses);
			setViewsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		}
		else { // 如果存在老师关联的班级
			// Sets the subjects field that selectClass, onClick and both refresh handlers read.
			subjects = getClassSubjects(gradeIndex, classIndex);;
			if (subjects != null && subjects.size() > 0) {
				// The "no report" image is shown first; parseExamRecords hides it once the
				// accumulated list is non-empty.
				showNoReportView(true, NoReportType.NoReport);
				setViewsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, 
						View.VISIBLE, View.VISIBLE);
				selectClass(gradeIndex, classIndex, subjects.get(subjectIndex).getCode());
			}
			else {
				// The class has no subjects: a toast is shown, the list and refresh view are
				// hidden, and the grade and class names are still shown with an empty subject.
				String hint = context.getString(R.string.report_subject_update_failure);
				ToastUtil.show(context, hint, 2000);
				showNoReportView(true, NoReportType.NoReport);
				setViewsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, 
						View.GONE, View.GONE);
				// 显示班级名称
				gradeButton.setText(grades.get(gradeIndex).getGradeName());
				classButton.setText(grades.get(gradeIndex).getClazz().get(
						classIndex).getName());
				subjectButton.setText("");
			}
		}
	}
	
	/**
	 * 设置各个视图的可见性
	 * @param gradeVsb
	 * @param classVsb
	 * @param subjectVsb
	 * @param listVsb
	 * @param dropdwVsb
	 */
	private void setViewsVisibility(int gradeVsb, int classVsb, int subjectVsb,
			int listVsb, int dropdwVsb) {
		gradeLayout.setVisibility(gradeVsb);
		classLayout.setVisibility(classVsb);
		subjectLayout.setVisibility(subjectVsb);
		examListView.setVisibility(listVsb);
		dropdownRefreshView.setVisibility(dropdwVsb);
	}
	
	/**
	 * 显示教学报告提示
	 * @param show		显示和隐藏
	 * @param type  	无报告提示类型
	 */
	protected void showNoReportView(boolean show, NoReportType type) {
		// The image is switched to match the type even when the layout is being hidden.
		ImageView imgView = (ImageView)noneListLayout.findViewById(R.id.img_none_icon);
		switch (type) {
		case NoneClasses:
			imgView.setImageResource(R.drawable.no_classes_tied);
			break;
		case NoReport:
			imgView.setImageResource(R.drawable.no_classes_report);
			break;
		default:
			break;
		}
		
		if (show) {
			noneListLayout.setVisibility(View.VISIBLE);
		}
		else {
			noneListLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		if (subjects != null && subjects.size() > 0) {
			// Resets paging so page 1 is fetched and totalCount is read again from that response.
			totalCount = -1;
			pageNumber = 1;
			isRefresh = true;
			fromCache = false;
			noMoreData = false;
			refreshType = BaseAppealListView.RefreshType.Normal;
			dropdownRefreshView.showHeaderRefreshing();
			loadExamRecords(classId, subjects.get(subjectIndex).getCode(), pageNumber);
		}
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		if (subjects != null && subjects.size() > 0) {
			refreshType = BaseAppealListView.RefreshType.Footer;
			// Requests the page after the last accepted one, because parseExamRecords has already
			// advanced pageNumber; after two pages this asks for page 3. If noMoreData is set,
			// loadExamRecords ends the refresh instead.
			loadExamRecords(classId, subjects.get(subjectIndex).getCode(), pageNumber);
		}
	}
	
	/**
	 * 刷新完毕，隐藏刷新框架
	 * @param type
	 */
	protected void finishRefresh(BaseAppealListView.RefreshType type) {
		// Normal is grouped with Header because selectClass and onHeaderRefresh both start the
		// header indicator.
		switch (type) {
		case Header:
		case Normal:
			dropdownRefreshView.onHeaderRefreshComplete();
			break;
		case Footer:
			dropdownRefreshView.onFooterRefreshComplete();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 缓存班级列表
	 * @param data
	 */
	private void saveClassList(String data) {
		String strUserId;
		if (GlobalVariables.getLoginResult() != null
				&& GlobalVariables.getLoginResult().getUser() != null) {
			strUserId = GlobalVariables.getLoginResult().getUser().getId();
			// Stored under the same user-id key that loadClassList reads; with no user nothing is
			// stored.
			CacheManager.getInstance().put(strUserId, data,
					CacheType.ClassList);
		}
	}
	
	/**
	 * 加载缓存的科目列表数据
	 * @return  缓存数据
	 */
	private String loadCachedSubjects() {
		String subjects = null;
		if (GlobalVariables.getLoginResult() != null
				&& GlobalVariables.getLoginResult().getUser() != null) {
			String strUserId = GlobalVariables.getLoginResult().getUser().getId();
			// The key joins the user id with the class phase, so classes that share a phase share
			// one cache entry.
			String clazz = grades.get(gradeIndex).getClazz().get(classIndex).getPhase();
			subjects = (String) CacheManager.getInstance().get(strUserId + clazz,
					CacheType.Subjects, CACHE_EXPIRE_SECONDS);
		}
		return subjects;
	}
	
	/**
	 * 选中班级
	 * @param gradePos 年级索引
	 * @param classPos 班级索引
	 * @param subjectCode 科目编码
	 */
	private void selectClass(int gradePos, int classPos, String subjectCode) {
		// An index past the end makes the call do nothing, with no request and no label change.
		if (gradePos < grades.size() 
				&& classPos < grades.get(gradePos).getClazz().size()) {
			// 显示班级名称
			gradeButton.setText(grades.get(gradePos).getGradeName());
			classButton.setText(grades.get(gradePos).getClazz().get(
					classPos).getName());
			// The subject label and the request come from subjects and subjectIndex, so callers
			// set both before calling; the subjectCode argument is not read here.
			subjectButton.setText(subjects.get(subjectIndex).getName());
			
			totalCount = -1;
			pageNumber = 1;
			gradeIndex = gradePos;
			classIndex = classPos;
			// Stored in a field because footer refresh and exam-record caching both use it later.
			classId = getClassId(gradeIndex, classIndex);
			// 设置班级学段
			adapter.setPhase(getClassPhase(gradeIndex, classIndex));
			isRefresh = true;
			fromCache = false;
			noMoreData = false;
			refreshType = BaseAppealListView.RefreshType.Normal;
			dropdownRefreshView.showHeaderRefreshing();
			// 加载班级考试列表
			loadExamRecords(classId, subjects.get(subjectIndex).getCode(), pageNumber);
		}
	}
	
	/**
	 * 解析班级考试列表
	 * @param data 列表数据
	 */
	private void parseExamRecords(String data) {
		JSONObject json = null;
		try {
			// Malformed JSON leaves json null, and the method then changes nothing.
			json = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			// Expects an object of the form
			// {"classExamArchiveList":{"list":[...],"totalCount":n}}.
			JSONObject examRecordJson = json.optJSONObject("classExamArchiveList");
			if (examRecordJson != null) {
				JSONArray recordsArray = JsonUtils.getArray(examRecordJson, "list");
				if (recordsArray != null) {
					List<ExamRecordInfo> records = ExamRecordParser.parse(recordsArray);
					
					// This 5 matches the page size sent by loadExamRecords; for example, a page of
					// 3 records sets noMoreData, so the next footer refresh stops with the "all
					// loaded" toast.
					if (records.size() < 5) { // 数据不足5条表示列表加载完毕
						noMoreData = true;
					}
					else {
						noMoreData = false;
					}
					
					// An empty page is ignored unless isRefresh is set, and in that case
					// pageNumber is not advanced.
					if (isRefresh  || records.size() > 0) {
						// 如果没有获取过总条数，则获取
						if (totalCount < 0) {
							// Read only while totalCount is still at its reset value of -1, which
							// in practice means the first page after a reset; a missing field
							// leaves -1.
							totalCount = JsonUtils.getInt(examRecordJson, "totalCount", -1);
						}
						
						// pageNumber is advanced only for an accepted page, so a rejected page is
						// requested again on the next pull-up.
						pageNumber++; // 增加页码
						for (int i = 0; i < records.size(); i++) {
							examRecords.add(records.get(i));
						}
						adapter.notifyDataSetChanged(); // 更新考试列表
						if (examRecords.size() == 0) {
							showNoReportView(true, NoReportType.NoReport);
						} else {
							showNoReportView(false, NoReportType.NoReport);
						}
						// 缓存考试数据
						cacheExamRecords(examRecords);
					}
				}
			}
		}
	}
	
	/**
	 * 获取考试列表数据
	 */
	private void loadExamRecords(String classId, String subjectCode, int pageNumber) {
		// Every early return below first ends the active refresh indicator, so it never stays
		// spinning.
		boolean isValidRequest = false;
		
		if (!StringUtils.isEmpty(classId) && !StringUtils.isEmpty(subjectCode)) {
			isValidRequest = true;
		}
		
		if (!isValidRequest) { // 请求不合法
			finishRefresh(refreshType);
			return;
		}
		
		if (GlobalVariables.getLoginResult() == null) {
			finishRefresh(refreshType);
			return;
		}
		
		String userToken = GlobalVariables.getToken();
		if (StringUtils.isEmpty(userToken)) { // 用户未授权
			finishRefresh(refreshType);
			return;
		}
		
		// After a short page, further requests end at once and show the "all loaded" hint.
		if (noMoreData) {
			finishRefresh(refreshType);
			String hint = context.getString(
					R.string.activity_send_notification_load_all);
			showToast(hint);
			return;
		}

		String pageNo = "" + pageNumber;
		// Must stay equal to the 5 checked in parseExamRecords, which uses it to detect the last
		// page.
		String pageSize = "" + 5;
		
		AppContext.getInstance().getNetworkManager().requestClassExamList(classId, subjectCode, 
				pageNo, pageSize, userToken, 
				new ExamListRequestCallback(this));
	}
	
	/**
	 * 获取目标班级的班级号
	 * @param grade 班级所在的年级索引
	 * @param classIndex 班级在年级的班级列表中的索引
	 * @return 班级号
	 */
	private String getClassId(int grade, int classIndex) {
		// The three lookup helpers return null when either index is past the end of its list.
		if (grade < grades.size()) {
			List<ClassInfo> classInfoList = grades.get(grade).getClazz();
			if (classIndex < classInfoList.size()) {
				return classInfoList.get(classIndex).getId();
			}
		}
		return null;
	}
	
	/**
	 * 获取目标班级的学段
	 * @param grade 班级所在的年级索引
	 * @param classIndex 班级在年级的班级列表中的索引
	 * @return 学段
	 */
	private String getClassPhase(int grade, int classIndex) {
		if (grade < grades.size()) {
			List<ClassInfo> destClasses = grades.get(grade).getClazz();
			if (classIndex < destClasses.size()) {
				return destClasses.get(classIndex).getPhase();
			}
		}
		return null;
	}
	
	/**
	 * 从班级列表中获取该班级的科目信息
	 * @param grade         班级所在的年级索引
	 * @param classIndex 班级在年级的班级列表中的索引
	 * @return 班级目标班级对应的科目列表
	 */
	private ArrayList<Subject> getClassSubjects(int grade, int classIndex) {
		if (grade < grades.size()) {
			List<ClassInfo> destClasses = grades.get(grade).getClazz();
			if (classIndex < destClasses.size()) {
				return destClasses.get(classIndex).getSubjects();
			}
		}
		return null;
	}
	
	private boolean isManagerRole(String role) {
		return ("t01Manager".equals(role)
				|| "t03ManagerAndTeacher".equals(role)
				|| "t09GradeAndManager".equals(role)
				|| "t11GradeAndManagerAndTeacher".equals(role));
	}
	
	/**
	 * 提示Toast
	 * @param mesage 提示信息
	 */
	private void showToast(String mesage) {
		ToastUtil.show(context, mesage, 2000);
	}
	
	/**
	 * 缓存班级考试列表
	 * @param records   班级考试数据
	 */
	private void cacheExamRecords(List<ExamRecordInfo> records) {
		// Keyed by classId, which showOfflineReports uses to read the list back.
		CacheManager.getInstance().putList(records,
				CacheType.ClassReportList, classId);
		// Marks the displayed list as network data, so a later offline fallback may replace it
		// with the cached copy.
		fromCache = false;
	}
	
	final void showOfflineReports() {
		String errorHitn = context.getString(R.string.str_disconnected);
		
		// Checking fromCache first keeps repeated failures from reloading the same cached list;
		// without a cache entry the current list stays as it is.
		if (!fromCache) {
			List<ExamRecordInfo> cachedExamRecordList = CacheManager.getInstance().getList(
					CacheType.ClassReportList, classId);
			if (cachedExamRecordList != null) {
				
				// The displayed list is replaced, not appended to, so the cache contents are not
				// duplicated on screen.
				examRecords.clear();
				for (int i = 0; i < cachedExamRecordList.size(); i++) {
					examRecords.add(cachedExamRecordList.get(i));
				}
				adapter.notifyDataSetChanged(); // 更新考试列表
				showNoReportView(false, NoReportType.NoReport);
				fromCache = true;
			}
		}
		// The disconnected toast is shown whether or not cached data was found.
		showToast(errorHitn);
	}
	
	/**
	 * 显示加载框
	 */
	private void showLoading(String hint) {
		synchronized (dialogLock) {
			// Any open dialog is closed first, so at most one loading dialog is referenced at a
			// time.
			if (loadingDialog != null) {
				loadingDialog.close();
				loadingDialog = null;
			}
			loadingDialog = new LoadingDialog((Activity) context);
			loadingDialog.showMessage(hint);
		}
	}
	
	/**
	 * 隐藏加载框
	 */
	final void dismissLoading() {
		synchronized (dialogLock) {
			if (loadingDialog != null) {
				loadingDialog.close();
				loadingDialog = null;
			}
		}
	}
}
