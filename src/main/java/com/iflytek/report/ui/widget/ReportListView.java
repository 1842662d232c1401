/*
 * Shows a paged, pull-to-refresh list of either class exam records or school joint-exam reports,
 * chosen once by the reportType given to the constructor. A load call or a header or footer pull
 * sets the matching refresh type and page index, then requests one page through ReportManager's
 * report service. A successful reply is parsed and passed to showReports, which replaces or
 * appends items, shows empty or network prompts and toasts, resets the pull indicator and closes
 * the loading dialog; failures go to onLoadFailed instead. Item clicks are forwarded to the
 * externally set listener for the active type, and the class listener also receives schoolUrl and
 * isSchoolPublic from the last parsed class reply.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView.ExceptionType;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.model.SchoolReportListInfo;
import com.iflytek.report.model.enums.ReportType;
import com.iflytek.report.ui.adpters.ClassReportAdapter2;
import com.iflytek.report.ui.adpters.SchoolReportAdapter;
import com.iflytek.report.ui.interaction.ItemClickListener;
import com.iflytek.report.utils.ExamRecordUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh, prompt-retry and item-click listener, so every callback branches on
 * reportType; a value matching neither report type leaves the list without an adapter, and the
 * refresh, retry and click callbacks then do nothing.
 */
public class ReportListView extends BaseViewEx
		implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener,
		ExceptionalSituationPromptView.OnPromptClickListener,ItemClickListener {
	private ExceptionalSituationPromptView promptView;
	private DropdownFreshView refreshView;
	private RecyclerView recyclerView;

	/**
	 * Passed to classAdapter at construction and afterwards only cleared and refilled in place,
	 * each time followed by notifyDataSetChanged; onItemClick indexes into it with the adapter
	 * position.
	 */
	private ArrayList<ExamRecordInfo> examRecords;
	/**
	 * Backing list for schoolAdapter, kept the same way; showReports declares a local of the same
	 * name, so it reaches this field through this.schoolReports.
	 */
	private ArrayList<SchoolReportListInfo> schoolReports;
	private ClassReportAdapter2 classAdapter;
	private SchoolReportAdapter schoolAdapter;
	/**
	 * 全校联考科目id
	 */
	private String schoolSubjectId;
	/**
	 * 全校联考考试id
	 */
	private String schoolExamId;
	/**
	 * 班级报告--考试id
	 */
	private  String examId;
	/**
	 * 班级报告科目id
	 */
	private  String subjectId;
	/**
	 * Last requested class page, starting at 1. A footer pull increments it before requesting, and
	 * it is decremented again when that page comes back empty or fails, so the next pull asks for
	 * the same page. Example: at 2, a footer pull requests 3; an empty reply sets it back to 2.
	 */
	private int classPageIndex = 1;
	private int schoolPageIndex = 1;
	private Context context;
	/**
	 * 下拉刷新枚举
	 */
	protected RefreshType classRefreshType = RefreshType.Normal;
	/**
	 * Records which action started the school request: Normal for loadSchoolReports, Header for a
	 * top pull, Footer for a bottom pull. showReports and onLoadFailed read it to choose between
	 * replacing and appending and to pick which pull indicator to reset.
	 */
	protected RefreshType schoolRefreshType = RefreshType.Normal;
	/**
	 * 报告类型：班级报告或联考报告
	 */
	private int reportType;

	/**
	 * 班级报告或联考报告点击事件监听，由外部设置，由内部集合项分别调用
	 */
	private OnClassReportItemClickListener classReportItemClickListener;
	private OnSchoolReportItemClickListener schoolReportItemClickListener;
	private String extraParam;
	/**
	 * Set from the top-level schoolUrl field of every class reply that parses as a JSON object,
	 * and handed to the class item listener on click.
	 */
	private String schoolUrl;
	/**
	 * Also read from each class reply, falling back to false when the field is missing.
	 */
	private boolean isSchoolPublic;
	/**
	 * Holds at most one dialog; showLoading closes any open one before creating a new one, and
	 * dismissLoading clears the reference.
	 */
	private LoadingDialog loadingDialog;

	public ReportListView(Context context, int reportType) {
		super(context);
		this.context = context;
		// reportType is stored before initViews runs because initViews chooses the adapter from
		// it.
		this.reportType = reportType;
		initViews();
	}

	public OnClassReportItemClickListener getClassReportItemClickListener() {
		return classReportItemClickListener;
	}

	public void setClassReportItemClickListener(OnClassReportItemClickListener classReportItemClickListener) {
		this.classReportItemClickListener = classReportItemClickListener;
	}

	public OnSchoolReportItemClickListener getSchoolReportItemClickListener() {
		return schoolReportItemClickListener;
	}

	public void setSchoolReportItemClickListener(OnSchoolReportItemClickListener schoolReportItemClickListener) {
		this.schoolReportItemClickListener = schoolReportItemClickListener;
	}

	@Override
	protected void initViews() {
		promptView = (ExceptionalSituationPromptView) findViewById(R.id.report_list_prompt_view);
		refreshView = (DropdownFreshView) findViewById(R.id.dropdown_refresh_view);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		examRecords = new ArrayList<ExamRecordInfo>();
		schoolReports = new ArrayList<SchoolReportListInfo>();
		if (reportType == ReportType.CLASSREPORT.getReportType()) {
			classAdapter = new ClassReportAdapter2(context, examRecords);
			recyclerView.setAdapter(classAdapter);
			classAdapter.setItemClickListener(this);
		} else if (reportType == ReportType.SCHOOLREPORT.getReportType()) {
			schoolAdapter = new SchoolReportAdapter(context, schoolReports);
			schoolAdapter.setItemClickListener(this);
			recyclerView.setAdapter(schoolAdapter);
		}

		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);
	}

	/**
	 * 获取班级报告列表数据
	 */
	public void loadClassReports(String examId,String subjectId) {
		// The ids are kept so later pulls and the retry prompt can request the same exam and
		// subject.
		this.examId = examId;
		this.subjectId = subjectId;
		showLoading(getResources().getString(R.string.report_loading_msg));
		// Normal mode with page 1 makes showReports replace the current list instead of appending
		// to it.
		classRefreshType = RefreshType.Normal;
		classPageIndex = 1;
		requestClassReportPage(examId,subjectId,classPageIndex);
	}
	/**
	 * 获取联考报告列表数据
	 */
	public void loadSchoolReports(String schoolExamId,String schoolSubjectId) {
		this.schoolExamId = schoolExamId;
		this.schoolSubjectId = schoolSubjectId;
		showLoading(getResources().getString(R.string.report_loading_msg));
		// Same reset as for class reports: Normal mode and page 1, so the first reply replaces any
		// earlier list.
		schoolRefreshType = RefreshType.Normal;
		schoolPageIndex = 1;
		requestSchoolReportPage(schoolExamId,schoolSubjectId,schoolPageIndex);
	}
	/**
	 * RecyclerView 的item 点击事件
	 */
	@Override
	public void onItemClick(RecyclerView.Adapter adapter, ViewGroup parent, View view, int position) {
		if(reportType ==ReportType.CLASSREPORT.getReportType()) {
			// position indexes examRecords directly, since classAdapter was built over that list.
			ExamRecordInfo examRecordInfo = examRecords.get(position);
			if (classReportItemClickListener != null) {
				getClassReportItemClickListener().onClassReportItemClick(view, examRecordInfo, isSchoolPublic, schoolUrl);
			}
		}else if(reportType ==ReportType.SCHOOLREPORT.getReportType()){
			SchoolReportListInfo schoolReportInfo = schoolReports.get(position);
			if(schoolReportItemClickListener!=null){
				getSchoolReportItemClickListener().onSchoolReportItemClick(view,schoolReportInfo);
			}
		}
	}
	/**
	 * 停止刷新
	 */
	public void stopRefreshing(RefreshType refreshType) {
		// Footer resets the bottom pull indicator; Header and Normal both reset the top one, so a
		// first load also clears a top indicator.
		switch (refreshType) {
		case Footer:
			refreshView.showFooterPull();
			break;
		case Header:
		case Normal:
			refreshView.showHeaderPull();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_report_list;
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		if (reportType == ReportType.CLASSREPORT.getReportType()) {
			if (examRecords == null || examRecords.size() < 0) {
				return;
			} else {
				// The page is advanced before the request so the reply is appended; showReports or
				// onLoadFailed roll it back if that page is empty or fails.
				classRefreshType = RefreshType.Footer;
				classPageIndex = classPageIndex + 1;
				requestClassReportPage(examId,subjectId,classPageIndex);
			}
		} else if (reportType == ReportType.SCHOOLREPORT.getReportType()) {
			if (schoolReports == null || schoolReports.size() < 0) {
				return;
			} else {
				schoolRefreshType = RefreshType.Footer;
				schoolPageIndex = schoolPageIndex + 1;
				requestSchoolReportPage(schoolExamId,schoolSubjectId,schoolPageIndex);
			}
		}
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		if (reportType == ReportType.CLASSREPORT.getReportType()) {
			if (examRecords == null || examRecords.size() < 0) {
				return;
			} else {
				// A top pull reloads page 1, and Header mode makes showReports replace the whole
				// list with it.
				classRefreshType = RefreshType.Header;
				classPageIndex = 1;
				requestClassReportPage(examId,subjectId, 1);
			}
		} else if (reportType == ReportType.SCHOOLREPORT.getReportType()) {
			if (schoolReports == null || schoolReports.size() < 0) {
				return;
			} else {
 				schoolRefreshType = RefreshType.Header;
				schoolPageIndex = 1;
				requestSchoolReportPage(schoolExamId,schoolSubjectId,1);
			}
		}
	}

	/**
	 * 网络请求失败后，重新请求页面数据
	 */
	@Override
	public void promptClick() {
		if (reportType == ReportType.CLASSREPORT.getReportType()) {
			// Requests page 1 again with the stored ids; the refresh type and page index are left
			// unchanged, and no loading dialog is shown.
			requestClassReportPage(examId,subjectId,1);
		} else if (reportType == ReportType.SCHOOLREPORT.getReportType()) {
			requestSchoolReportPage(schoolExamId,schoolSubjectId,1);
		}
	}

	/**
	 * Takes the list produced by a success callback. A null list shows the network-error prompt
	 * when nothing is on screen, or a failure toast otherwise; an empty list means no further
	 * items; anything else is a page of results. Example: a Footer pull that returns 10 items
	 * appends them, while a Header or Normal load returning 10 items replaces the list.
	 */
	public void showReports(Object response) {
		if (reportType == ReportType.CLASSREPORT.getReportType()) {
			stopRefreshing(classRefreshType);
			try {
				ArrayList<ExamRecordInfo> reportInfos = (ArrayList<ExamRecordInfo>) response;
				if (reportInfos == null) {
					if (classAdapter.getItemCount() == 0) {
						promptView.setExceptionType(ExceptionType.NETWORKERROR);
						promptView.show();
					} else {
						CustomToast.showLong(getContext(), "数据加载失败，请稍后重试！");
						promptView.hide();
					}
				} else if (reportInfos.size() == 0) {
					if (classRefreshType != RefreshType.Footer) {
						examRecords.clear();
						classAdapter.notifyDataSetChanged();
					} else {
						// An empty page after a footer pull keeps the shown items and rolls the
						// page back, so the next bottom pull asks for the same page again; in
						// other modes the list is cleared.
						classPageIndex = classPageIndex - 1;
					}
					// The prompt is chosen from the adapter count after any clearing: nothing left
					// shows the empty-message prompt, otherwise the user gets an all-loaded toast.
					if (classAdapter.getItemCount() == 0) {
						promptView.setExceptionType(ExceptionType.EMPTYMESSAGE);
						promptView.show();
					} else {
						CustomToast.showLong(getContext(), "已加载完毕！");
						promptView.hide();
					}
				} else {
					promptView.hide();
					if (classRefreshType != RefreshType.Footer) {
						examRecords.clear();
					}
					examRecords.addAll(reportInfos);
					classAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		} else if (reportType == ReportType.SCHOOLREPORT.getReportType()) {
			stopRefreshing(schoolRefreshType);
			// This local shadows the field; the backing list below is reached as
			// this.schoolReports.
			ArrayList<SchoolReportListInfo> schoolReports = (ArrayList<SchoolReportListInfo>) response;
			if (schoolReports == null) {
				if (schoolAdapter.getItemCount() == 0) {
					promptView.setExceptionType(ExceptionType.NETWORKERROR);
					promptView.show();
				} else {
					CustomToast.showLong(getContext(), "数据加载失败，请稍后重试！");
					promptView.hide();
				}
			} else if (schoolReports.size() == 0) {
				if (schoolRefreshType != RefreshType.Footer) {
					this.schoolReports.clear();
					schoolAdapter.notifyDataSetChanged();
				} else {
					// Same rollback as for class pages: the failed footer page will be requested
					// again on the next pull.
					schoolPageIndex = schoolPageIndex - 1;
				}
				if (schoolAdapter.getItemCount() == 0) {
					promptView.setExceptionType(ExceptionType.EMPTYMESSAGE);
					promptView.show();
				} else {
					// Items are still shown only after a footer pull, which gets "all loaded";
					// a Normal load would get a "no report" toast.
					if (schoolRefreshType == RefreshType.Normal) {
						CustomToast.showLong(getContext(), "当前暂无报告");
					} else {
						CustomToast.showLong(getContext(), "已加载完毕！");
					}
					promptView.hide();
				}
			} else {
				promptView.hide();
				if (schoolRefreshType != RefreshType.Footer) {
					this.schoolReports.clear();
				}
				this.schoolReports.addAll(schoolReports);
				schoolAdapter.notifyDataSetChanged();
			}
		}

		// Runs for both report types and every reply shape, closing the dialog opened by
		// loadClassReports or loadSchoolReports.
		dismissLoading();
	}

	/**
	 * Failure resets the refresh indicator and closes the dialog. Items and prompt view are left as
	 * they are; a failed footer pull rolls its page index back.
	 */
	public void onLoadFailed(int rspCode, String errMsg) {
		if (reportType == ReportType.CLASSREPORT.getReportType()) {
			stopRefreshing(classRefreshType);
			if (classRefreshType == RefreshType.Footer) {
				classPageIndex = classPageIndex - 1;
			}
		} else if (reportType == ReportType.SCHOOLREPORT.getReportType()) {
			stopRefreshing(schoolRefreshType);
			if (schoolRefreshType == RefreshType.Footer) {
				schoolPageIndex = schoolPageIndex - 1;
			}
		}
		dismissLoading();
	}

	/**
	 * 显示空提示的类型
	 */
	public enum NoReportType {
		NoneClasses, NoReport, NoNetWork;
	}

	public void showEmptyPrompt(boolean isShow, NoReportType type) {
		// NoNetWork falls to the default case and keeps the network-error image with a blank
		// message.
		int imageId = R.drawable.excepion_network_error;
		String msg = " ";
		switch (type) {
		case NoneClasses:
			msg = context.getString(R.string.report_not_bind_class_prompt_str);
			imageId = R.drawable.report_no_classes_tied;
			break;
		case NoReport:
			msg = context.getString(R.string.report_not_make__prompt_str);
			imageId = R.drawable.report_no_classes_report;
			break;
		default:
			break;
		}
		if(isShow){
			refreshView.setVisibility(GONE);
			promptView.setExceptionType(ExceptionType.EMPTYMESSAGE);
			// Showing hides the whole refresh view and wires the prompt button back to promptClick
			// through this; hiding brings the refresh view back.
			promptView.showWithButtonListener(msg,imageId,context.getString(R.string.report_refresh_btn_str),this);
		}else{
			promptView.hide();
			refreshView.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * 设置组件的可见显示类型
	 * @param recyclerVisibility
	 * @param refreshViewVisibility
	 */
	public void setViewVisibilities(int recyclerVisibility,int refreshViewVisibility){
		recyclerView.setVisibility(recyclerVisibility);
		refreshView.setVisibility(refreshViewVisibility);
	}
	/**
	 * 班级报告切页加载*
	 * 
	 * @param examId
	 *            考试id
	 * @param subjectId
	 *            科目id
	 * @param pageIndex
	 *            加载的业务页（每次10条记录）
	 */
	public void requestClassReportPage(String examId,String subjectId,int pageIndex){
		// Page size is fixed at 10 and both paging values are sent as strings, with the token read
		// from GlobalVariables at call time. Only String replies are parsed and shown; other
		// response types are dropped.
		ReportManager.getInstance().getReportService().getClassReportList(context, examId, subjectId, "" + pageIndex, "10", GlobalVariables.getToken(), new BaseResponseHandler.CommonHandler() {
			@Override
			public void onSuccess(Object response) {
				if (response instanceof String) {
					ArrayList<ExamRecordInfo>  records = parseClassReports(response.toString());
					showReports(records);
				}
			}

			@Override
			public void onFailed(int rspCode, String errMsg) {
				onLoadFailed(rspCode, errMsg);
			}
		});
	}
	/**
	 * 加载联考报告切页数据*
	 * 
	 * @param schoolExamId
	 *            考试id
	 * @param schoolSubjectId
	 *            科目id
	 * @param pageIndex
	 *            切页索引
	 */
	public void requestSchoolReportPage(String schoolExamId,String schoolSubjectId,int pageIndex){
		// The school id is read through the login result chain, so this needs a logged-in user
		// with a school attached.
		ReportManager.getInstance().getReportService().getSchoolReportList(context, GlobalVariables.getToken(),	GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool().getSchoolId(),
				schoolExamId, schoolSubjectId, "" + pageIndex, new BaseResponseHandler.CommonHandler() {

					@Override
					public void onSuccess(Object response) {
						if (response instanceof String) {
							String result = response.toString();
							ArrayList<SchoolReportListInfo> schoolReportList = parseSchoolReports(result);
							showReports(schoolReportList);
						}
					}

					@Override
					public void onFailed(int rspCode, String errMsg) {
						onLoadFailed(rspCode, errMsg);
					}
				});
		}

	/**
	 * 解析班级报告列表Json数据
	 */
	private ArrayList<ExamRecordInfo> parseClassReports(String json) {
		// Returns null when the text is not a JSON object or lacks classExamArchiveList.list,
		// which showReports treats as a failed load; schoolUrl and isSchoolPublic are updated from
		// any reply that is a JSON object, even one without a list.
		ArrayList<ExamRecordInfo> list = null;
		JSONObject jo;
		try {
			jo = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			jo = null;
		}
		if(jo!=null){
		JSONObject jsonObject = jo.optJSONObject("classExamArchiveList");
		 schoolUrl = JsonUtils.getString(jo, "schoolUrl");
		 isSchoolPublic = JsonUtils.getBooleanOrDefault(jo, "isSchoolPublic", false);
		if (jsonObject != null) {
			JSONArray array = JsonUtils.getJSONArray(jsonObject, "list");
			if (array != null) {
				list = (ArrayList<ExamRecordInfo>) ExamRecordUtils.parseExamRecordList(array);
			}
		}
	}
		return list;
	}
	/**
	 * 解析全校联考报告列表Json数据
	 */
	final ArrayList<SchoolReportListInfo> parseSchoolReports(String json) {
		// Starts from an empty list, so a reply that is not JSON or has no reportList yields an
		// empty list, which showReports treats as no further items rather than as an error. The
		// array is turned back into text and mapped by Gson into SchoolReportListInfo objects.
		ArrayList<SchoolReportListInfo> schoolReports = new ArrayList<SchoolReportListInfo>();
		Gson gson = new Gson();
		try {
			JSONObject job = new JSONObject(json);
			JSONArray array = job.getJSONArray("reportList");
			Type type = new TypeToken<ArrayList<SchoolReportListInfo>>() {
			}.getType();
			schoolReports = gson.fromJson(array.toString(), type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return schoolReports;
	}
	/**
	 * showLoading and dismissLoading both synchronize on this string, so checking and replacing
	 * loadingDialog happen as one step.
	 */
	private final String loadingLockKey = "dialogLoading";
	private void showLoading(String message) {
		synchronized (loadingLockKey) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show(message);
		}
	}
	private void dismissLoading(){
		synchronized (loadingLockKey){
			if(loadingDialog!=null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}
	/**
	 * 班级报告条目点击监听接口，提供点击监听
	 */
	public interface OnClassReportItemClickListener {
		/**
		 * isSchoolPublic and schoolUrl come from the most recently parsed class reply, not from
		 * the clicked record.
		 */
		void onClassReportItemClick(View view, ExamRecordInfo record, boolean isSchoolPublic, String schoolUrl);
	}

	/**
	 * 全校联考条目点击监听接口，提供点击监听
	 */
	public interface OnSchoolReportItemClickListener {
		/**
		 * 条目点击监听
		 */
		void onSchoolReportItemClick(View view, SchoolReportListInfo schoolReport);
	}
}
