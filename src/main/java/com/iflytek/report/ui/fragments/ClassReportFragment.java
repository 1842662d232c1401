/*
 * Loads the grades and classes from the report service and lets the user pick a grade, class and
 * subject through the drop-down. It then pages that class's exam records into a list, ten at a
 * time. The chain runs initViews, loadGrades, parseGrades, resetSelection, loadSubjectList,
 * switchClass, requestReportPage and parseReportList. Every accepted page is cached by class id,
 * and that cache is shown when a request fails. The paging fields pageIndex, totalCount,
 * isRefreshing, noMoreData and fromCache are shared by the refresh callbacks and the parser.
 * Tapping a record either opens its report at once or first shows a menu of report choices.
 */
package com.iflytek.report.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.CancelReason;
import com.iflytek.app.framework.core.network.NetworkClient;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.GradeInfo;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.cache.ReportCacheType;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.model.ExamReportMenu;
import com.iflytek.report.ui.activities.ReportActivity;
import com.iflytek.report.ui.adpters.ClassReportAdapter;
import com.iflytek.report.ui.interaction.DialogListener;
import com.iflytek.report.ui.interaction.MenuSelectListener;
import com.iflytek.report.ui.interaction.RefreshType;
import com.iflytek.report.ui.widget.DropDownTexView;
import com.iflytek.report.ui.widget.ExamReportPopMenu;
import com.iflytek.report.utils.CacheTypeFactory;
import com.iflytek.report.utils.ExamRecordUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassReportFragment extends BaseFragment2 implements View.OnClickListener,
        DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, MenuSelectListener, DialogListener, DropDownTexView.OnClickItemIndexListener {
    /**
     * Tag returned from getClassName.
     */
    private static String className = "report.ClassReportFragment";
    protected RefreshType refreshType;
    protected DropdownFreshView refreshView;
    ExceptionalSituationPromptView promptView;
    View wholeBackground;
    List<ExamRecordInfo> reportList;
    boolean isRefreshing;

    private static final int MSG_OPEN_REPORT = 1;
    private final int SECONDS_PER_DAY = 86400;
    private final Handler handler;
    private final String dialogLockKey;
    /**
     * Index into subjects for the current class; the drop-down sets it through itemIndex, and
     * resetSelection sets it to 0.
     */
    private int subjectIndex;
    /**
     * Starts at -1 and stays there until resetSelection selects the first grade.
     */
    private int gradeIndex;
    private int classIndex;
    /**
     * Id of the class whose records are listed; it is also the cache tag, so cached lists never
     * mix between classes.
     */
    private String classId;
    /**
     * One-based number of the next page to request; it is reset to 1 by a class switch or header
     * refresh and increased after each accepted page.
     */
    private int pageIndex;
    /**
     * Holds -1 until the first accepted page after a reset supplies totalCount; later pages do not
     * overwrite it.
     */
    private int totalCount;
    /**
     * True once the cached list has been shown after a failure, so further failures don't reload
     * it; storing a fresh list clears it.
     */
    private boolean fromCache;
    /**
     * Set when a page comes back short; while it is set, requestReportPage stops with an "all
     * loaded" toast instead of calling the service.
     */
    private boolean noMoreData;
    private Context context;
    private ListView listView;
    private ClassReportAdapter adapter;
    private View rootView;
    private String schoolUrl;
    private boolean schoolPublic;
    private List<GradeInfo> grades;
    private List<Subject> subjects;
    private ExamReportPopMenu menuPopup;
    private ExamReportMenu selectedMenu;
    private ExamRecordInfo selectedRecord;
    private DropDownTexView classPopupView;
    private View alphaBackground;
    private ExceptionalSituationPromptView.OnPromptClickListener promptClickListener;
    private boolean withBack;
    private String title;

    public enum NoReportType {
        NoneClasses, NoReport, NoNetWork
    }

    /**
     * Holds the fragment only weakly, so a delayed message does not keep a destroyed fragment
     * alive; the message is dropped if the fragment is gone.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ClassReportFragment> mFragment;

        public MyHandler(ClassReportFragment fragment) {
            mFragment = new WeakReference<ClassReportFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ClassReportFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case MSG_OPEN_REPORT:
                    fragment.openReport();
                    break;
            }
        }
    }

    /**
     * The initial state means nothing is selected yet, page 1 is next, and totalCount is unknown.
     */
    public ClassReportFragment() {
        rootView = null;
        reportList = new ArrayList<ExamRecordInfo>();
        isRefreshing = false;
        subjectIndex = 0;
        gradeIndex = -1;
        classIndex = -1;
        pageIndex = 1;
        totalCount = -1;
        fromCache = false;
        noMoreData = false;
        grades = new ArrayList<GradeInfo>();
        withBack = false;
        handler = new MyHandler(this);
        dialogLockKey = "dialogLocker";
    }

    /**
     * Arguments start empty, so withBack stays false and title stays null unless the caller adds
     * them to the bundle.
     */
    public static ClassReportFragment newInstance() {
        Bundle args = new Bundle();
        ClassReportFragment fragment = new ClassReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initViews reads withBack and title, so they must be taken from the arguments before the view
     * is first inflated.
     */
    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        context = getActivity();
        if (bundle != null) {
            withBack = bundle.getBoolean("withBack");
            title = bundle.getString("title");
        }
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1001", null);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime and only built once. It is
        // detached from any old parent before being returned, because Android refuses to add a
        // view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.class_report_fragment, container, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Binds the widgets and ends by calling loadGrades, so the whole loading chain starts once,
     * when the view is first built.
     */
    private void initViews() {
        classPopupView = (DropDownTexView) rootView.findViewById(R.id.sp_popup);
        classPopupView.setOnItemClickIndexListener(this);

        if (withBack) {
            rootView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            TextView txt = (TextView) rootView.findViewById(R.id.head_title);
            txt.setText(title);
        }

        rootView.findViewById(R.id.btn_back).setOnClickListener(this);

        alphaBackground = rootView.findViewById(R.id.bg_alph);
        wholeBackground = rootView.findViewById(R.id.bg_alph_whole);
        listView = (ListView) rootView.findViewById(R.id.list_exam);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExamRecordInfo record = (ExamRecordInfo) parent.getItemAtPosition(position);
                showMenu(view, record);
            }
        });
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_refresh_view);
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);

        // The retry button reruns loadSubjectList with the grades already held and does not fetch
        // the grades again.
        promptClickListener = new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                refreshView.setVisibility(View.VISIBLE);
                loadSubjectList();
            }
        };
        loadGrades();
    }

    /**
     * Plays one alpha animation on v from startAlpha to endAlpha over duration milliseconds;
     * showReportMenu uses it to fade the full-screen dim layer from 0 to 0.6 over 200 ms.
     */
    public static void fadeView(View v, float startAlpha, float endAlpha, long duration, int repeatMode, int repeatCount) {
        AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
        alpha.setDuration(duration);
        alpha.setRepeatMode(repeatMode);
        alpha.setRepeatCount(0);
        v.setAnimation(alpha);
        v.startAnimation(alpha);
    }

    private void showMenu(View view, ExamRecordInfo record) {
        selectedRecord = record;
        showReportMenu(view);
    }

    /**
     * A record with a null or empty menu list opens its report at once with selectedMenu null.
     * Otherwise the popup is built on first use and reused afterwards. Dismissing the popup hides
     * the dim layer, and if showMenu reports that the popup is not visible, the report opens
     * directly.
     */
    private void showReportMenu(View view) {
        if (selectedRecord.getmExamReportMenuList() == null || selectedRecord.getmExamReportMenuList().size() == 0) {
            selectedMenu = null;
            openReport();
        } else {
            if (menuPopup == null) {
                menuPopup = new ExamReportPopMenu(context, view);
                menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        wholeBackground.setVisibility(View.GONE);
                    }
                });
                menuPopup.setMenuListener(this);
            }

            boolean visible = menuPopup.showMenu(selectedRecord.getmExamReportMenuList());
            if (visible) {
                fadeView(wholeBackground, 0f, 0.6f, 200, Animation.RESTART, Animation.INFINITE);
                wholeBackground.setVisibility(View.VISIBLE);
            } else {
                openReport();
            }
        }
    }

    /**
     * Selects the first grade, class and subject. With no grades, for example after loadGrades
     * failed and grades is still the empty list from the constructor, it shows the no-classes
     * prompt and hides the list.
     */
    final void resetSelection() {
        gradeIndex = 0;
        classIndex = 0;
        subjectIndex = 0;

        if (grades.size() <= 0) {
            showPrompt(true, NoReportType.NoneClasses);
            setListVisibility(View.GONE, View.GONE);
        } else {
            loadSubjectList();
        }
    }

    private void loadGrades() {
        ReportManager.getInstance().getReportService().getManageClazz(context, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                parseGrades(result.toString());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                resetSelection();
            }
        });
    }

    /**
     * Turns the service result into GradeInfo objects with Gson. A parse exception leaves the
     * previous grades in place. An empty list blanks the drop-down text. resetSelection runs in
     * every case, including an empty result string.
     */
    private void parseGrades(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                Type listType = new TypeToken<ArrayList<GradeInfo>>() {}.getType();
                Gson gson = new Gson();
                grades = gson.fromJson(result, listType);

                if (grades != null && grades.size() > 0) {
                    classPopupView.setGrades(grades, this);
                }else {
                    classPopupView.setText(null);
                }
            } catch (Exception e) {
            }
        }
        resetSelection();
    }

    @Override
    public void onFragmentResume() {
    }

    /**
     * Looks up the subjects of the selected grade and class. A non-empty subject list shows the
     * list and reloads page 1 through switchClass. An out-of-range selection or a class without
     * subjects gives a toast and the no-report prompt.
     */
    final void loadSubjectList() {
        if (grades.size() <= 0) {
            showPrompt(true, NoReportType.NoneClasses);
            setListVisibility(View.GONE, View.GONE);
        } else {
            subjects = getClassSubjects(gradeIndex, classIndex);
            if (subjects != null && subjects.size() > 0) {
                setListVisibility(View.VISIBLE, View.VISIBLE);
                switchClass(gradeIndex, classIndex);
            } else {
                String msg = context.getString(R.string.report_subject_update_failure);
                CustomToast.showWithDuration(context, msg, 2000);
                showPrompt(true, NoReportType.NoReport);
                setListVisibility(View.GONE, View.GONE);
            }
        }
    }

    private void setListVisibility(int listVisibility, int refreshVisibility) {
        listView.setVisibility(listVisibility);
        refreshView.setVisibility(refreshVisibility);
    }

    /**
     * getString needs an attached activity, so nothing happens once the fragment has left it.
     * NoNetWork matches no case and keeps the defaults: a blank message and the network-error
     * icon. Showing the prompt hides the refresh view; hiding the prompt brings it back.
     */
    protected void showPrompt(boolean show, NoReportType type) {
        if (getActivity() == null || isDetached()) {
            return;
        }

        String promptMsg = " ";
        int icon = R.drawable.excepion_network_error;
        switch (type) {
            case NoneClasses:
                promptMsg = getString(R.string.report_not_bind_class_prompt_str);
                icon = R.drawable.report_no_classes_tied;
                break;

            case NoReport:
                promptMsg = getString(R.string.report_not_make__prompt_str);
                icon = R.drawable.report_no_classes_report;
                break;
        }

        if (show) {
            refreshView.setVisibility(View.GONE);
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
            promptView.showWithButtonListener(promptMsg, icon, getString(R.string.report_refresh_btn_str), promptClickListener);
        } else {
            promptView.hide();
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads only when at least one of the three indexes differs from the current selection, so
     * picking the same entry again sends no request.
     */
    @Override
    public void itemIndex(int gradeIndex, int classIndex, int subjectIndex) {
        if (this.gradeIndex != gradeIndex || this.classIndex != classIndex || this.subjectIndex != subjectIndex) {
            this.gradeIndex = gradeIndex;
            this.classIndex = classIndex;
            this.subjectIndex = subjectIndex;

            loadSubjectList();
        }
    }

    /**
     * The popup is dismissed first, and the report opens from the handler 50 ms later.
     * onFragmentDestroy removes that message, so no report opens after the fragment is destroyed.
     */
    @Override
    public void onMenuSelected(ExamReportMenu menu) {
        selectedMenu = menu;
        menuPopup.dismiss();
        handler.sendEmptyMessageDelayed(MSG_OPEN_REPORT, 50);
    }

    /**
     * Logs the open event with the exam id and starts ReportActivity. It passes the record, the
     * chosen menu (null when the record has none), the class phase, and the school flags read from
     * the most recently parsed page.
     */
    private void openReport() {
        HashMap<String, String> params = new HashMap<String, String>(16);
        params.put("examId", selectedRecord.getExamId());
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1016", params);
        ReportActivity.start(getContext(), selectedRecord, selectedMenu, getClassPhase(gradeIndex, classIndex), schoolPublic, schoolUrl);
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    /**
     * Drops a pending open-report message and cancels the network requests started with this
     * context, so their callbacks don't touch views that are being destroyed.
     */
    @Override
    public void onFragmentDestroy() {
        handler.removeMessages(MSG_OPEN_REPORT);
        NetworkClient.getInstance().cancelRequests(context, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            getActivity().finish();
        }
    }

    /**
     * pageIndex already points past the last accepted page. isRefreshing stays false here, so the
     * new page is appended instead of replacing the list.
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        if (subjects != null && subjects.size() > 0) {
            refreshType = RefreshType.Footer;
            requestReportPage(classId, subjects.get(subjectIndex).getCode(), pageIndex);
        }
    }

    /**
     * Resets paging to page 1. isRefreshing makes the success callback clear the old records
     * before the fresh first page is added.
     */
    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (subjects != null && subjects.size() > 0) {
            totalCount = -1;
            pageIndex = 1;
            isRefreshing = true;
            fromCache = false;
            noMoreData = false;
            refreshType = RefreshType.Normal;
            refreshView.showRefreshing();
            requestReportPage(classId, subjects.get(subjectIndex).getCode(), pageIndex);
        }
    }

    /**
     * Normal and Header both return the header to its pull state; Footer resets the footer.
     */
    protected void finishRefresh(RefreshType type) {
        switch (type) {
            case Normal:
                refreshView.showHeaderPull();
                break;

            case Header:
                refreshView.showHeaderPull();
                break;

            case Footer:
                refreshView.showFooterPull();
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when the grade or class index is past the end of the data. Otherwise it resets
     * paging, stores the new classId and requests page 1 of the selected subject with the reload
     * animation running.
     */
    private void switchClass(int gradeIndex, int classIndex) {
        if (gradeIndex >= grades.size() || classIndex >= grades.get(gradeIndex).getClazz().size()) {
            return;
        }
        totalCount = -1;
        pageIndex = 1;
        this.gradeIndex = gradeIndex;
        this.classIndex = classIndex;
        classId = getClassId(this.gradeIndex, this.classIndex);
        isRefreshing = true;
        fromCache = false;
        noMoreData = false;
        refreshType = RefreshType.Normal;
        refreshView.startReload();
        requestReportPage(classId, subjects.get(subjectIndex).getCode(), pageIndex);
    }

    /**
     * An unparsable response leaves jsResult null and changes nothing. schoolUrl and schoolPublic
     * are refreshed from every page that parses.
     */
    final void parseReportList(String schoolResult) {
        JSONObject jsResult = null;
        try {
            jsResult = new JSONObject(schoolResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsResult != null) {
            JSONObject jsList = jsResult.optJSONObject("classExamArchiveList");
            schoolUrl = JsonUtils.getString(jsResult, "schoolUrl");
            schoolPublic = JsonUtils.getBooleanOrDefault(jsResult, "isSchoolPublic", false);

            if (jsList != null) {
                JSONArray jsListArray = JsonUtils.getJSONArray(jsList, "list");

                if (jsListArray != null) {
                    List<ExamRecordInfo> list = ExamRecordUtils.parseExamRecordList(jsListArray);
                    // A page holds 10 records; a shorter page means everything is loaded.
                    if (list.size() < 10) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }

                    // An empty page is ignored on footer loads but still accepted on a refresh, so
                    // an empty first page shows the no-report prompt. For example, with 23
                    // records, pages 1 and 2 add 10 each and page 3 adds 3. That sets noMoreData
                    // and leaves pageIndex at 4, so the next footer pull only shows the "all
                    // loaded" toast.
                    if (isRefreshing || list.size() > 0) {
                        if (totalCount < 0) {
                            totalCount = JsonUtils.getIntOrDefault(jsList, "totalCount", -1);
                        }
                        ++pageIndex;

                        for (int i = 0; i < list.size(); ++i) {
                            reportList.add(list.get(i));
                        }

                        if (adapter == null) {
                            adapter = new ClassReportAdapter(context, R.layout.class_report_item, reportList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        if (reportList.size() == 0) {
                            showPrompt(true, NoReportType.NoReport);
                        } else {
                            showPrompt(false, NoReportType.NoReport);
                        }

                        // Caches the whole accumulated list under the current classId, not just
                        // this page.
                        cacheReportList(reportList);
                    }
                }
            }
        }
    }

    /**
     * Each early return still calls finishRefresh so the pull indicator never stays spinning. The
     * checks stop the request when there is no class or subject code, no login result or token, or
     * no more data.
     */
    private void requestReportPage(String classId, String subjectCode, int pageNumber) {
        if (StringUtils2.isEmpty((CharSequence) classId) || StringUtils2.isEmpty((CharSequence) subjectCode)) {
            finishRefresh(refreshType);
            return;
        }

        if (GlobalVariables.getLoginResult() == null) {
            finishRefresh(refreshType);
            return;
        }

        String token = GlobalVariables.getToken();
        if (StringUtils2.isEmpty((CharSequence) token)) {
            finishRefresh(refreshType);
            return;
        }

        if (noMoreData) {
            finishRefresh(refreshType);
            showToast(context.getString(R.string.activity_send_notification_load_all));
            return;
        }

        // The page size is sent as "10", which matches the length check in parseReportList.
        String page = "" + pageNumber;
        ReportManager.getInstance().getReportService().getClassReportList(context, classId, subjectCode, page, "10", token, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                finishRefresh(refreshType);
                // A refresh replaces the list: the old records are cleared just before page 1 is
                // added.
                if (isRefreshing) {
                    reportList.clear();
                }
                if (result instanceof String) {
                    parseReportList(result.toString());
                    isRefreshing = false;
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                finishRefresh(refreshType);
                // On a failed refresh the list is emptied and the adapter notified, then any
                // cached list for this class is shown in its place.
                if (isRefreshing) {
                    reportList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                isRefreshing = false;
                loadCachedReportList();
            }
        });
    }

    /**
     * Returns null when either index is past the end; a null classId makes requestReportPage stop
     * early.
     */
    private String getClassId(int gradeIndex, int classIndex) {
        if (gradeIndex < grades.size()) {
            List<ClassInfo> classList = grades.get(gradeIndex).getClazz();
            if (classIndex < classList.size()) {
                return classList.get(classIndex).getId();
            }
        }
        return null;
    }

    /**
     * Class phase forwarded to ReportActivity; null when the selection is out of range.
     */
    private String getClassPhase(int gradeIndex, int classIndex) {
        if (gradeIndex < grades.size()) {
            List<ClassInfo> classList = grades.get(gradeIndex).getClazz();
            if (classIndex < classList.size()) {
                return classList.get(classIndex).getPhase();
            }
        }
        return null;
    }

    /**
     * Returns the selected class's subject list, or null when either index is past the end of the
     * data.
     */
    private ArrayList<Subject> getClassSubjects(int gradeIndex, int classIndex) {
        if (gradeIndex < grades.size()) {
            List<ClassInfo> classList = grades.get(gradeIndex).getClazz();
            if (classIndex < classList.size()) {
                return classList.get(classIndex).getSubjects();

            }
        }
        return null;
    }

    /**
     * Stores the list with the same cache type and classId tag that loadCachedReportList reads.
     * fromCache is cleared so the next failure may load the cache again.
     */
    private void cacheReportList(List<ExamRecordInfo> reportList) {
        CacheType reportListCacheType = CacheTypeFactory.buildReportCacheType(ReportCacheType.examRecordCacheType, "ClassReportList");
        CacheManager.getInstance().saveForTag(reportList, reportListCacheType, classId);
        fromCache = false;
    }

    /**
     * Replaces the shown records with the cached list for classId, at most once until fresh data
     * is cached. When no cache exists the list is left as it is. The disconnected toast appears in
     * every case.
     */
    final void loadCachedReportList() {
        String disconnectedText = context.getString(R.string.str_disconnected);
        List<ExamRecordInfo> cachedReportList;

        if (!fromCache) {
            CacheType reportListCacheType = CacheTypeFactory.buildReportCacheType(ReportCacheType.examRecordCacheType, "ClassReportList");
            cachedReportList = CacheManager.getInstance().getListForTag(reportListCacheType, classId);
            if (cachedReportList != null) {
                this.reportList.clear();
                for (int i = 0; i < cachedReportList.size(); ++i) {
                    this.reportList.add(cachedReportList.get(i));
                }

                if (adapter == null) {
                    adapter = new ClassReportAdapter(context, R.layout.class_report_item, this.reportList);
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                showPrompt(false, NoReportType.NoNetWork);
                fromCache = true;
            }
        }
        showToast(disconnectedText);
    }

    /**
     * Every toast in this fragment stays up for 2000 ms.
     */
    private void showToast(String text) {
        CustomToast.showWithDuration(context, text, 2000);
    }

    /**
     * These DialogListener callbacks toggle the bg_alph dim layer, which is separate from the
     * full-screen layer behind the report menu popup.
     */
    @Override
    public void onDismiss() {
        alphaBackground.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        alphaBackground.setVisibility(View.VISIBLE);
    }
}
