/*
 * Shows a fragment with up to two paged report lists, one school-level and one class-level, and
 * opens a report screen when a list item is picked. Views are built once in initViews, which asks
 * the report service for the managed classes and, when the user's roles allow it, for the
 * school-year selection config. The callbacks parse the JSON with Gson into gradeInfos, gradeList
 * and schoolYears and select the first entry of each. Drop-down callbacks update the selected
 * indexes or codes and reload the matching list. A class item with menu entries first shows a
 * popup menu, and the chosen entry reaches showExamReport through a delayed handler message.
 */
package com.iflytek.report.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.widget.adapter.ViewListPagerAdapter;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.CancelReason;
import com.iflytek.app.framework.core.network.NetworkClient;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.GradeInfo;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.model.enums.Role;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.NoScrollerViewPager;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.model.ExamReportMenu;
import com.iflytek.report.model.SchoolReportListInfo;
import com.iflytek.report.model.SchoolYearInfo;
import com.iflytek.report.model.enums.ReportType;
import com.iflytek.report.ui.activities.ReportActivity;
import com.iflytek.report.ui.activities.SchoolReportActivity;
import com.iflytek.report.ui.interaction.DialogListener;
import com.iflytek.report.ui.interaction.MenuSelectListener;
import com.iflytek.report.ui.widget.DropDownSecondLevelMenu;
import com.iflytek.report.ui.widget.DropDownTexView;
import com.iflytek.report.ui.widget.ExamReportPopMenu;
import com.iflytek.report.ui.widget.ReportListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListFragment extends BaseFragment2 implements View.OnClickListener, MenuSelectListener, DialogListener, DropDownSecondLevelMenu.OnClickItemIndexListener, DropDownTexView.OnClickItemIndexListener, ReportListView.OnClassReportItemClickListener, ReportListView.OnSchoolReportItemClickListener {
    /**
     * What of the message that MyHandler turns into showExamReport; onMenuSelected posts it and
     * onFragmentDestroy removes it.
     */
    private static final int MSG_SHOW_REPORT = 1;
    private static String TAG = "report.ReportListFragment";
    /**
     * Selected grade code for the school list, set by selectDefaultSchoolYear or
     * secondLevelMenuItemIndex and sent with schoolYearCode to loadSchoolReports.
     */
    private String gradeCode;
    private String reportTitle;
    /**
     * Created on the first click on a class item that has menu entries, then reused for later
     * clicks.
     */
    private ExamReportPopMenu examMenuPopup;
    /**
     * Menu entry passed to ReportActivity; null opens the report without a chosen entry.
     */
    private ExamReportMenu examReportMenu;
    /**
     * menuEnabled, reportTitle and examRecord are stored by onClassReportItemClick, so
     * showExamReport, which may run later from the handler, sees the values of the last click.
     */
    private boolean menuEnabled;
    private ExamRecordInfo examRecord;
    private View rootView;
    private View backButton;
    /**
     * Dimming layer shown and hidden through the DialogListener callbacks onShow and onDismiss;
     * wholeMaskView is the separate layer tied to the exam menu popup.
     */
    private View maskView;
    View wholeMaskView;
    private TextView classReportTab;
    private TextView schoolReportTab;
    private NoScrollerViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;
    private ReportListView classReportView;
    private ReportListView schoolReportView;
    DropDownTexView classDropDown;
    private List<Subject> subjects;
    DropDownSecondLevelMenu schoolYearMenu;
    private String schoolYearCode;
    private String classId;
    /**
     * Read from the fragment arguments; decides whether the back button is shown.
     */
    private boolean withBack = false;
    /**
     * Last page index reported by the pager; with the school page present, 0 is the school list
     * and 1 the class list.
     */
    int currentPage = 0;
    /**
     * Grades with their classes and subjects, replaced when the managed-class response is parsed;
     * the class drop-down supplies the indexes into it.
     */
    private List<GradeInfo> gradeInfos = new ArrayList();
    private int reportType = 0;
    private int subjectIndex = 0;
    /**
     * gradeIndex and classIndex stay -1 until resetSelection or a drop-down pick sets them; the
     * lookup helpers compare only against the upper bound, so they need non-negative values.
     */
    private int gradeIndex = -1;
    private int classIndex = -1;
    private ArrayList<SchoolYearInfo.SchoolYearBean> schoolYears = new ArrayList();
    private ArrayList<SchoolYearInfo.GradeListBean> gradeList = new ArrayList();
    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new MyHandler(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

    /**
     * Holds the fragment through a WeakReference so a queued message doesn't keep a discarded
     * fragment reachable; a message arriving after the fragment is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ReportListFragment> mFragment;

        public MyHandler(ReportListFragment reportListFragment) {
            this.mFragment = new WeakReference<>(reportListFragment);
        }

        @Override
        public void handleMessage(Message message) {
            if (this.mFragment.get() != null) {
                switch (message.what) {
                    // Same value as MSG_SHOW_REPORT.
                    case 1:
                        this.mFragment.get().showExamReport();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onDismiss() {
        this.maskView.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        this.maskView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {
        // newInstance supplies an empty bundle, so withBack stays false there because getBoolean
        // returns false for a missing key.
        Bundle arguments = getArguments();
        this.mContext = getActivity();
        if (arguments != null) {
            this.withBack = arguments.getBoolean("withBack");
        }
        // Logs event 1001 for the report module with no extra fields.
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1001", null);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated tree is kept across view recreation, so initViews and its two network loads
        // run only on the first call.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_report_list, viewGroup, false);
            initViews();
        }
        // A cached root may still be attached to the container of an earlier view; it is detached
        // because a view that has a parent can't be added to another one.
        ViewGroup viewGroup2 = (ViewGroup) this.rootView.getParent();
        if (viewGroup2 != null) {
            viewGroup2.removeView(this.rootView);
        }
        return this.rootView;
    }

    private void initViews() {
        this.classReportTab = (TextView) this.rootView.findViewById(R.id.tv_title_classReport);
        this.schoolReportTab = (TextView) this.rootView.findViewById(R.id.tv_title_schoolReport);
        this.schoolReportTab.setOnClickListener(this);
        this.classReportTab.setOnClickListener(this);
        this.maskView = this.rootView.findViewById(R.id.bg_alph);
        this.wholeMaskView = this.rootView.findViewById(R.id.bg_whole_alph);
        this.backButton = this.rootView.findViewById(R.id.btn_back);
        if (this.withBack) {
            this.backButton.setVisibility(View.VISIBLE);
        } else {
            this.backButton.setVisibility(View.GONE);
        }
        this.backButton.setOnClickListener(this);
        this.classDropDown = (DropDownTexView) this.rootView.findViewById(R.id.sp_popup);
        this.classDropDown.setOnItemClickIndexListener(this);
        this.schoolYearMenu = (DropDownSecondLevelMenu) this.rootView.findViewById(R.id.school_year_popup);
        this.schoolYearMenu.setOnClickItemIndexListener(this);
        this.viewPager = (NoScrollerViewPager) this.rootView.findViewById(R.id.report_list_view_pager);
        this.pagerAdapter = new ViewListPagerAdapter();
        List<View> views = new ArrayList<>();
        // With school access, the school list is page 0 and the class list page 1; without it, the
        // class list is the only page and the school tab and year menu are hidden.
        if (hasSchoolReportPermission()) {
            this.schoolReportView = new ReportListView(this.mContext, 1);
            this.schoolReportView.setSchoolReportItemClickListener(this);
            views.add(this.schoolReportView);
            this.schoolYearMenu.setVisibility(View.VISIBLE);
            this.classDropDown.setVisibility(View.GONE);
            // Starts on the school tab, matching page 0 as the pager's initial item.
            selectSchoolTab();
            loadSchoolYears();
        } else {
            this.schoolReportTab.setVisibility(View.GONE);
            this.schoolYearMenu.setVisibility(View.GONE);
            // Single-tab styling: black text on white instead of the highlighted drawable that
            // selectClassTab uses.
            this.classReportTab.setTextColor(getResources().getColor(R.color.black));
            this.classReportTab.setBackgroundColor(getResources().getColor(R.color.white));
        }
        this.classReportView = new ReportListView(this.mContext, ReportType.CLASSREPORT.getReportType());
        this.classReportView.setClassReportItemClickListener(this);
        views.add(this.classReportView);
        // Both requests are asynchronous; the lists are filled in later by ManageClassHandler and
        // SelectionConfigHandler, whatever order the responses arrive in.
        loadGrades();
        this.pagerAdapter.setViews(views);
        this.viewPager.setAdapter(this.pagerAdapter);
        // onPageSelected fires only on page changes, so the initial tab styling comes from the
        // branches above.
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * Loads the class list for the current grade, class and subject indexes. getSubjects returns
     * null past the end; a missing subject list or a subjectIndex outside it shows the empty prompt.
     */
    private void refreshClassReport() {
        // Both lookups return null when either index is past its list, for example gradeIndex 2
        // when there are two grades.
        this.classId = getClassId(this.gradeIndex, this.classIndex);
        this.subjects = getSubjects(this.gradeIndex, this.classIndex);
        if (this.classReportView == null) {
            this.classReportView = new ReportListView(this.mContext, ReportType.CLASSREPORT.getReportType());
            this.classReportView.setClassReportItemClickListener(this);
        }
        if (this.subjects == null || this.subjectIndex >= this.subjects.size()) {
            this.classReportView.showEmptyPrompt(true, ReportListView.NoReportType.NoneClasses);
            this.classReportView.setViewVisibilities(View.GONE, View.GONE);
            return;
        }
        // Reaching here means the same index checks passed for getSubjects, so classId comes from
        // the same class as the subject code.
        this.classReportView.loadClassReports(this.classId, this.subjects.get(this.subjectIndex).getCode());
    }

    private void refreshSchoolReport() {
        if (this.schoolReportView == null) {
            this.schoolReportView = new ReportListView(this.mContext, 1);
            this.schoolReportView.setSchoolReportItemClickListener(this);
        }
        // Reloads with the codes chosen last, either by selectDefaultSchoolYear or by the
        // second-level menu.
        this.schoolReportView.loadSchoolReports(this.schoolYearCode, this.gradeCode);
    }

    /**
     * Looks up a class id by grade and class position. It returns null if the grade position is
     * past gradeInfos, the grade has no class list, or the class position is past that list.
     * Positions must be non-negative, since only the upper bounds are checked.
     */
    private String getClassId(int gradePosition, int classPosition) {
        if (gradePosition < this.gradeInfos.size()) {
            List<ClassInfo> clazz = this.gradeInfos.get(gradePosition).getClazz();
            if (clazz != null && classPosition < clazz.size()) {
                return clazz.get(classPosition).getId();
            }
        }
        return null;
    }

    /**
     * Same bounds rules as getClassId, but returns the class's subject list instead of its id.
     */
    private ArrayList<Subject> getSubjects(int gradePosition, int classPosition) {
        if (gradePosition < this.gradeInfos.size()) {
            List<ClassInfo> clazz = this.gradeInfos.get(gradePosition).getClazz();
            if (clazz != null && classPosition < clazz.size()) {
                return clazz.get(classPosition).getSubjects();
            }
        }
        return null;
    }

    /**
     * Highlights the class tab with white text on the right-hand drawable, and sets the school tab
     * to dark text on a transparent background (color 0).
     */
    final void selectClassTab() {
        this.classReportTab.setTextColor(getResources().getColor(R.color.white));
        this.schoolReportTab.setTextColor(Color.parseColor("#212426"));
        this.classReportTab.setBackgroundResource(R.drawable.bg_appeal_title_shape_right_h);
        this.schoolReportTab.setBackgroundColor(0);
    }

    /**
     * Mirror of selectClassTab, with the left-hand drawable on the school tab.
     */
    final void selectSchoolTab() {
        this.schoolReportTab.setTextColor(getResources().getColor(R.color.white));
        this.classReportTab.setTextColor(Color.parseColor("#212426"));
        this.schoolReportTab.setBackgroundResource(R.drawable.bg_appeal_title_shape_left_h);
        this.classReportTab.setBackgroundColor(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            // Back closes the host activity, not just this fragment.
            getActivity().finish();
        } else if (id == R.id.tv_title_schoolReport) {
            this.reportType = ReportType.SCHOOLREPORT.getReportType();
            // Page 0 is the school list, matching the page order built in initViews; the pager's
            // listener then restyles the tabs.
            this.viewPager.setCurrentItem(0, true);
        } else if (id == R.id.tv_title_classReport) {
            this.reportType = ReportType.CLASSREPORT.getReportType();
            // Page 1 exists only with school access; otherwise the class tab is the only tab
            // shown.
            this.viewPager.setCurrentItem(1, true);
        }
    }

    // Without a leading role, teachers and head teachers only see class reports.
    private boolean hasSchoolReportPermission() {
        boolean hasPermission;
        GlobalVariables.isHeadTeacher();
        boolean isSubjectLeader = GlobalVariables.isSubjectLeader();
        boolean isGradeDirecter = GlobalVariables.isGradeDirecter();
        boolean isHeadMaster = GlobalVariables.isHeadMaster();
        ArrayList<String> roles = GlobalVariables.getRoles();
        // Non-short-circuit OR; any of the three roles grants access without consulting the role
        // list.
        if (isSubjectLeader | isGradeDirecter | isHeadMaster) {
            hasPermission = true;
        } else if (roles == null) {
            return false;
        } else {
            // Example: a list holding only the teacher role yields false, while an empty list also
            // yields true, since it contains neither role.
            if (roles.contains(Role.TEACHER.getRole()) | roles.contains(Role.HEAD_TEACHER.getRole())) {
                hasPermission = false;
            } else {
                hasPermission = true;
            }
        }
        return hasPermission;
    }

    private void loadGrades() {
        // The response goes to ManageClassHandler, which parses grades, or resets the selection on
        // failure.
        ReportManager.getInstance().getReportService().getManageClazz(this.mContext, new ManageClassHandler(this));
    }

    private void loadSchoolYears() {
        // The response goes to SelectionConfigHandler; this is called only when the school page
        // exists.
        ReportManager.getInstance().getReportService().getSelectionConfig(this.mContext, new SelectionConfigHandler(this));
    }

    void parseSchoolYears(String json) {
        Gson gson = new Gson();
        try {
            // A parse failure or a null result throws before the fields are assigned, so the catch
            // keeps the earlier lists.
            SchoolYearInfo schoolYearInfo = gson.fromJson(json, SchoolYearInfo.class);
            this.gradeList = (ArrayList) schoolYearInfo.getGradeList();
            this.schoolYears = (ArrayList) schoolYearInfo.getSchoolYear();
            if (this.gradeList == null || this.gradeList.size() <= 0 || this.schoolYears == null || this.schoolYears.size() <= 0) {
                this.schoolYearMenu.setText(null);
            } else {
                this.schoolYearMenu.bindData(schoolYearInfo, this);
                // The menu label joins the first school-year name and the first grade name with no
                // separator.
                this.schoolYearMenu.setText(this.schoolYears.get(0).getName() + this.gradeList.get(0).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the school list still shows either the first
        // selection or the empty prompt.
        selectDefaultSchoolYear();
    }

    final void parseGrades(String json) {
        // An empty response skips parsing but still resets the selection below.
        if (!TextUtils.isEmpty(json)) {
            try {
                // A TypeToken subclass carries the generic ArrayList<GradeInfo> type that Gson
                // needs to build typed elements.
                Type type = new GradeListTypeToken(this).getType();
                // If fromJson throws, gradeInfos is not reassigned and the exception is swallowed;
                // a JSON null instead sets gradeInfos to null, which resetSelection treats like an
                // empty list.
                this.gradeInfos = (List) new Gson().fromJson(json, type);
                if (this.gradeInfos == null || this.gradeInfos.size() <= 0) {
                    this.classDropDown.setText(null);
                } else {
                    this.classDropDown.setGrades(this.gradeInfos, this);
                }
            } catch (Exception e) {
            }
        }
        resetSelection();
    }

    /**
     * Selects the first grade, class and subject. View.GONE hides both list views behind the empty
     * prompt.
     */
    final void resetSelection() {
        // The indexes become 0 even when there are no grades, so later lookups never see the
        // initial -1.
        this.subjectIndex = 0;
        this.gradeIndex = 0;
        this.classIndex = 0;
        if (this.gradeInfos == null || this.gradeInfos.size() <= 0) {
            if (this.classReportView != null) {
                this.classReportView.showEmptyPrompt(true, ReportListView.NoReportType.NoneClasses);
                this.classReportView.setViewVisibilities(View.GONE, View.GONE);
                return;
            }
            return;
        }
        // Example: with grades present, all three indexes are 0 and refreshClassReport loads the
        // first subject of the first class, or shows the empty prompt if that class has no
        // subjects.
        refreshClassReport();
    }

    private void selectDefaultSchoolYear() {
        // Same emptiness test as parseSchoolYears; if either list is empty, the school list is
        // left in its empty state with the NoneClasses prompt.
        if (this.gradeList == null || this.gradeList.size() <= 0 || this.schoolYears == null || this.schoolYears.size() <= 0) {
            if (this.schoolReportView != null) {
                this.schoolReportView.showEmptyPrompt(true, ReportListView.NoReportType.NoneClasses);
                this.schoolReportView.setViewVisibilities(View.GONE, View.GONE);
                return;
            }
            return;
        }
        // Defaults to the first year and the first grade, matching the label set in
        // parseSchoolYears.
        this.schoolYearCode = this.schoolYears.get(0).getCode();
        this.gradeCode = this.gradeList.get(0).getCode();
        refreshSchoolReport();
    }

    /**
     * Creates the fragment with an empty argument bundle, so the back button stays hidden.
     */
    public static ReportListFragment newInstance() {
        Bundle bundle = new Bundle();
        ReportListFragment reportListFragment = new ReportListFragment();
        reportListFragment.setArguments(bundle);
        return reportListFragment;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        // Returns the cached root that onCreateFragmentView reuses.
        return this.rootView;
    }

    @Override
    public void onFragmentDestroy() {
        // Drops a pending delayed report open so it can't start ReportActivity after teardown,
        // then cancels the requests tied to this context.
        this.handler.removeMessages(1);
        NetworkClient.getInstance().cancelRequests(this.mContext, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public String getClassName() {
        return TAG;
    }

    @Override
    public void itemIndex(int gradeIndex, int classIndex, int subjectIndex) {
        this.gradeIndex = gradeIndex;
        this.classIndex = classIndex;
        this.subjectIndex = subjectIndex;
        refreshClassReport();
    }

    @Override
    public void secondLevelMenuItemIndex(String schoolYearCode, String gradeCode) {
        this.schoolYearCode = schoolYearCode;
        this.gradeCode = gradeCode;
        refreshSchoolReport();
    }

    /**
     * Opens the report directly when there are no menu entries or showMenu returns false.
     * Otherwise it shows the popup and fades the whole mask from 0 to 0.6 over 200 ms, and the
     * report opens after a menu choice. The popup is created once and anchored to the first
     * clicked view. A record without menu entries opens with no menu, its default report.
     */
    @Override
    public void onClassReportItemClick(View view, ExamRecordInfo examRecordInfo, boolean menuEnabled, String reportTitle) {
        this.menuEnabled = menuEnabled;
        this.reportTitle = reportTitle;
        this.examRecord = examRecordInfo;
        // examRecord must be non-null here; its menu list decides whether the popup is needed.
        if (this.examRecord.getmExamReportMenuList() == null || this.examRecord.getmExamReportMenuList().size() == 0) {
            this.examReportMenu = null;
            showExamReport();
            return;
        }
        if (this.examMenuPopup == null) {
            this.examMenuPopup = new ExamReportPopMenu(this.mContext, view);
            // The dismiss listener hides wholeMaskView whether the popup closes after a choice or
            // for any other reason.
            this.examMenuPopup.setOnDismissListener(new ExamMenuDismissListener(this));
            this.examMenuPopup.setMenuListener(this);
        }
        if (this.examMenuPopup.showMenu(this.examRecord.getmExamReportMenuList())) {
            startFadeAnimation(this.wholeMaskView, 0.0f, 0.6f, 200, Animation.RESTART, Animation.INFINITE);
            this.wholeMaskView.setVisibility(View.VISIBLE);
            return;
        }
        this.examReportMenu = null;
        showExamReport();
    }

    @Override
    public void onSchoolReportItemClick(View view, SchoolReportListInfo schoolReportListInfo) {
        // Only a record with data opens the school report; the log below is sent in every case,
        // with an empty examId when data is missing.
        if (schoolReportListInfo != null && schoolReportListInfo.getData() != null) {
            String examId = schoolReportListInfo.getData().getExamId();
            SchoolReportActivity.start(this.mContext, examId);
        }
        HashMap<String, String> hashMap = new HashMap<>(16);
        hashMap.put("userId", GlobalVariables.getUserId());
        hashMap.put("examId", schoolReportListInfo != null ? schoolReportListInfo.getData() != null ? schoolReportListInfo.getData().getExamId() : "" : "");
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1034", hashMap);
    }

    private void showExamReport() {
        HashMap<String, String> hashMap = new HashMap<>(16);
        // Uses examRecord from the last class item click; examReportMenu is either the chosen
        // entry or null.
        hashMap.put("examId", this.examRecord.getExamId());
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1016", hashMap);
        // The phase comes from the currently selected grade and class, not from the record.
        ReportActivity.start(getContext(), this.examRecord, this.examReportMenu, getPhase(this.gradeIndex, this.classIndex), this.menuEnabled, this.reportTitle);
    }

    @Override
    public void onMenuSelected(ExamReportMenu examReportMenu) {
        // Dismissing first lets the dismiss listener hide the mask; the report then opens 50 ms
        // later through the handler, not within this call.
        this.examReportMenu = examReportMenu;
        this.examMenuPopup.dismiss();
        this.handler.sendEmptyMessageDelayed(1, 50);
    }

    /**
     * Returns the phase of the selected class, or null when the grade position or class position
     * is past its list.
     */
    private String getPhase(int gradePosition, int classPosition) {
        if (gradePosition < this.gradeInfos.size()) {
            List<ClassInfo> clazz = this.gradeInfos.get(gradePosition).getClazz();
            if (classPosition < clazz.size()) {
                return clazz.get(classPosition).getPhase();
            }
        }
        return null;
    }

    /**
     * Sets and starts an alpha animation on the view. The repeat count is fixed at 0, so it plays
     * once; with no repeats, the passed repeatMode and repeatCount don't change the run.
     */
    public static void startFadeAnimation(View view, float fromAlpha, float toAlpha, long duration, int repeatMode, int repeatCount) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatMode(repeatMode);
        alphaAnimation.setRepeatCount(0);
        view.setAnimation(alphaAnimation);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Keeps the tab styling, the visible selector and the logging in step with the pager page.
     */
    private static class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        final ReportListFragment fragment;

        TabPageChangeListener(ReportListFragment reportListFragment) {
            this.fragment = reportListFragment;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 is treated as the school page, matching the page order initViews builds
            // when school access is granted.
            this.fragment.currentPage = position;
            Map<String, String> hashMap = new HashMap<>(16);
            if (this.fragment.currentPage == 0) {
                this.fragment.selectSchoolTab();
                this.fragment.schoolYearMenu.setVisibility(View.VISIBLE);
                this.fragment.classDropDown.setVisibility(View.GONE);
                hashMap.put("m3.1", "校级报告");
                // The school page also logs event 1033, without fields.
                LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1033", null);
            } else {
                this.fragment.selectClassTab();
                this.fragment.classDropDown.setVisibility(View.VISIBLE);
                this.fragment.schoolYearMenu.setVisibility(View.GONE);
                hashMap.put("m3.2", "班级报告");
            }
            // Both pages log event 1001 under ZXAPP_XQFX, with a one-entry map naming the page.
            LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_XQFX.name, "1001", hashMap);
        }
    }

    /**
     * Receives the managed-class response; success with empty content does nothing, so the class
     * list keeps its earlier state.
     */
    private static class ManageClassHandler implements BaseResponseHandler.CommonHandler {
        final ReportListFragment fragment;

        ManageClassHandler(ReportListFragment reportListFragment) {
            this.fragment = reportListFragment;
        }

        @Override
        public void onSuccess(Object content) {
            if (StringUtils2.isNotEmpty(content)) {
                this.fragment.parseGrades(content.toString());
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // On failure the selection still resets, which shows the empty prompt when no grades
            // were loaded before.
            this.fragment.resetSelection();
        }
    }

    /**
     * Receives the school-year selection config; the content is parsed only when its string form
     * is non-empty, and a failure leaves the school list as it is.
     */
    private static class SelectionConfigHandler implements BaseResponseHandler.CommonHandler {
        final ReportListFragment fragment;

        SelectionConfigHandler(ReportListFragment reportListFragment) {
            this.fragment = reportListFragment;
        }

        @Override
        public void onSuccess(Object content) {
            if (!TextUtils.isEmpty(content.toString())) {
                this.fragment.parseSchoolYears(content.toString());
            }
        }

        @Override
        public void onFailed(int code, String msg) {
        }
    }

    /**
     * Subclass so that getType returns ArrayList<GradeInfo> with its type argument intact.
     */
    private static class GradeListTypeToken extends TypeToken<ArrayList<GradeInfo>> {
        final ReportListFragment fragment;

        GradeListTypeToken(ReportListFragment reportListFragment) {
            this.fragment = reportListFragment;
        }
    }

    /**
     * Hides the whole-screen mask whenever the exam menu popup closes.
     */
    private static class ExamMenuDismissListener implements PopupWindow.OnDismissListener {
        final ReportListFragment fragment;

        ExamMenuDismissListener(ReportListFragment reportListFragment) {
            this.fragment = reportListFragment;
        }

        @Override
        public void onDismiss() {
            this.fragment.wholeMaskView.setVisibility(View.GONE);
        }
    }
}
