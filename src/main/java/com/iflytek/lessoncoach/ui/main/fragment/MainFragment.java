/*
 * Loads a grade, class and subject hierarchy from the server, then loads and lists the students
 * for the chosen grade, class and subject, grouped by status under sticky headers and a status tab
 * bar. Control runs from view creation through fetchGrades, parseGrades, resetAndLoadClasses and
 * fetchStudents into showStudents, sharing gradeIndex, classIndex, subjectIndex, grades, subjects
 * and studentInfo. The drop-down (itemIndex) and attention toggles re-enter at fetchStudents with
 * new indices. Every failure ends in showPrompt, whose refresh button retries either the grade
 * request or only the student request, depending on whether grades were loaded.
 */
package com.iflytek.lessoncoach.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.manager.LessonCoachManager;
import com.iflytek.lessoncoach.model.ClassInfo;
import com.iflytek.lessoncoach.model.GradeInfo;
import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.model.StudentInfo;
import com.iflytek.lessoncoach.model.Subject;
import com.iflytek.lessoncoach.model.TabInfo;
import com.iflytek.lessoncoach.studentparse.StudentInfoParser;
import com.iflytek.lessoncoach.ui.common.widget.ObservableRecyclerView;
import com.iflytek.lessoncoach.ui.common.widget.ScrollListener;
import com.iflytek.lessoncoach.ui.common.widget.ScrollState;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.StickyHeaderListener;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.StickyHeadersDecoration;
import com.iflytek.lessoncoach.ui.main.activity.StuInfoDetailsActivity;
import com.iflytek.lessoncoach.ui.main.adapter.BaseAdapter;
import com.iflytek.lessoncoach.ui.main.adapter.StuAdapter;
import com.iflytek.lessoncoach.ui.main.adapter.TabletStuAdapter;
import com.iflytek.lessoncoach.ui.main.widget.DropDownTexView;
import com.iflytek.lessoncoach.ui.main.widget.PopupActionListener;
import com.iflytek.lessoncoach.ui.main.widget.TabWidget;
import com.iflytek.lib.tool.ZkToolsView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学管首页。
 */
public class MainFragment extends BaseFragment2 implements View.OnClickListener, StickyHeaderListener, BaseAdapter.OnItemClickListener, DropDownTexView.OnClickItemIndexListener, TabWidget.OnTabSelectedListener, PopupActionListener {

    /**
     * Captured in onFragmentCreate and used later to launch the detail activity and to show the
     * attention toast.
     */
    Context context;
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if(getArguments() != null){
            withBack = getArguments().getBoolean("withBack");
        }
        context = getContext();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(contentView == null){
            View mainView = inflater.inflate(R.layout.main_fragment,container,false);
            if(AppInfo.isZhiKeChannel()){
                View toolsV = inflater.inflate(R.layout.zk_main_fragment,container,false);
                zkToolsView = (ZkToolsView) toolsV.findViewById(R.id.zk_tool_view);
                zkToolsView.showFragment(mainView);
                contentView = toolsV;
            }else{
                contentView = mainView;
            }
            // Must run before fetchGrades, because the network callbacks use dropDownView,
            // promptView and recyclerView.
            initViews();
            fetchGrades();
        }
        // must remove the view, then add it
        ViewGroup oldV = (ViewGroup) contentView.getParent();
        // A cached view may still be attached to the container from an earlier pass, and Android
        // refuses to add a child that already has a parent.
        if(oldV!=null){
            oldV.removeView(contentView);
        }
        return contentView;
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
        return null;
    }

    /**
     * Set only on the Zhike channel; otherwise null, which isToolsVisible checks.
     */
    private ZkToolsView zkToolsView;
    private boolean withBack = false;
    private View contentView = null;
    /**
     * 当前选择的学科编码索引
     */
    private int subjectIndex =0;
    /**
     * 当前选择的年级编码索引
     */
    private int gradeIndex= -1;
    /**
     * 当前选择的班级编码索引
     */
    private int classIndex= -1;
    /**
     * 当前班级的学科数据
     */
    private List<Subject> subjects = new ArrayList<>();
    /**
     * Created lazily by onAttentionClick. It is dismissed by either fetchStudents callback, so it
     * stays up through the reload that follows an attention change.
     */
    LoadingDialog loadingDialog;
    ExceptionalSituationPromptView promptView;

    /**
     * 提示View中用于响应用户点击刷新页面动作的监听器。
     */
    private ExceptionalSituationPromptView.OnPromptClickListener promptClickListener;

    ObservableRecyclerView recyclerView;
    /**
     * 当前下拉数据项
     */
    List<GradeInfo> grades = new ArrayList<>();
    TabWidget tabWidget;
    /**
     * Replaced on each successful student response. The scroll listener and findStudentPosition
     * read its full list when running on a phone.
     */
    StudentInfo studentInfo = new StudentInfo();

    /**
     * Raw text of the last student response that parsed, passed unchanged to the detail activity.
     */
    private String jsonData;

    private void initViews(){
        // init base views
        initHeader();
        initPromptView();
        initList();
    }

    private DropDownTexView dropDownView;

    /**
     * The back button is shown only when withBack is set, but its click listener is attached
     * either way; onClick finishes the host activity.
     */
    private void initHeader(){
        dropDownView = (DropDownTexView)contentView.findViewById(R.id.sp_popup);
        dropDownView.setItemListener(this);

        if(withBack){
            contentView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        }else{
            contentView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * The prompt starts in the loading state. Its refresh action refetches the whole grade
     * hierarchy if no grades were loaded (null or empty); otherwise it refetches only the students
     * for the current indices.
     */
    private void initPromptView() {
        promptView = (ExceptionalSituationPromptView)contentView.findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptClickListener = new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                if(grades == null || grades.size() == 0){
                    fetchGrades();
                }else{
                    fetchStudents();
                }
            }
        };
    }

    /**
     * Blocks a second attention request while one is pending; both callbacks of that request reset
     * it.
     */
    boolean attentionEnabled = true;
    private View bgAlphaView;

    private void initList() {
        bgAlphaView = contentView.findViewById(R.id.bg_alph);
        tabWidget = (TabWidget)contentView.findViewById(R.id.tab_info_widget);
        tabWidget.setOnTabSelectedListener(this);

        recyclerView = (ObservableRecyclerView) contentView.findViewById(R.id.stu_recycelerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));

        recyclerView.setScrollListener(new ScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager){
                    // 从第一个可见的item的位置确定当前学生所在的状态
                    int pos = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
                    // Stays ATTENTION on a tablet when the adapter has no student map.
                    Student.StudentStatus tabId = Student.StudentStatus.ATTENTION;//关注状态
                    if(OSUtils.isTabletCached()){
                        if(adapter.getStudentMap() != null){
                            Student curS = adapter.getStudentMap().get(pos).get(0);
                            tabId = curS.getmStatus();
                        }
                    }else{
                        Student curS = studentInfo.getmAllList().get(pos);
                        tabId = curS.getmStatus();
                    }
                    tabWidget.selectTab(tabId.getId());
                }
            }
            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
    }

    /**
     * Tabs always appear in this fixed order: attention, decline, fluctuation, critical, normal.
     */
    private List<TabInfo> buildTabs() {
        List<TabInfo> tabInfos = new ArrayList<TabInfo>();
        tabInfos.add(createTab(Student.StudentStatus.ATTENTION));  //关注
        tabInfos.add(createTab(Student.StudentStatus.DECLINE)); // 退步
        tabInfos.add(createTab(Student.StudentStatus.FLUCUATION)); // 波动
        tabInfos.add(createTab(Student.StudentStatus.CRITICAL)); // 重点
        tabInfos.add(createTab(Student.StudentStatus.NORMAL)); // 一般

        return tabInfos;
    }

    /**
     * Names come from string resources; a status without a case here gets a TabInfo with only its
     * status set.
     */
    private TabInfo createTab(Student.StudentStatus tabId){
        TabInfo info = new TabInfo();
        info.setmStatus(tabId);
        switch (tabId){
            case DECLINE:
                info.setmName(getString(R.string.lesson_decline_stu_title_str));
                break;
            case ATTENTION:
                info.setmName(getString(R.string.lesson_attention_stu_title_str));
                break;
            case CRITICAL:
                info.setmName(getString(R.string.lesson_critical_stu_title_str));
                break;
            case FLUCUATION:
                info.setmName(getString(R.string.lesson_fluction_stu_title_str));
                break;
            case NORMAL:
                info.setmName(getString(R.string.lesson_normal_stu_title_str));
                break;
            default:
                break;
        }
        return info;
    }


    /**
     * Requests the hierarchy asynchronously. Both callbacks return early once the fragment has no
     * activity or is detached, since they would touch views and resources. A successful result
     * that is not a String is ignored.
     */
    final void fetchGrades(){
        LessonCoachManager.getInstance().getApi().getGradeClassSubjectInfo(getContext(), new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object obj) {
                if(getActivity() == null || isDetached()){
                    return;
                }
                if(obj != null && obj instanceof String){
                    parseGrades(obj.toString());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if(getActivity() == null || isDetached()){
                    return;
                }
                // On failure the network error prompt is shown; its refresh button requests the
                // grades again.
                showPrompt(NoDataType.NoNetWork);
            }
        });
    }

    /**
     * An empty response shows the no-subject prompt without touching the indices. Otherwise the
     * JSON array becomes the drop-down data, and resetAndLoadClasses selects the first entry and
     * loads its students; an empty array clears the drop-down text and ends in the no-subject
     * prompt there.
     */
    private void parseGrades(String json) {

        if(!TextUtils.isEmpty(json)){
            // A parse error shows the server error prompt and leaves grades as it was.
            try{
                // The anonymous TypeToken subclass keeps the element type GradeInfo at runtime, so
                // Gson builds GradeInfo objects instead of generic maps.
                Type type = new TypeToken<ArrayList<GradeInfo>>() {}.getType();
                grades = new Gson().fromJson(json, type);
                // Gson returns null for a JSON null literal; swapping in an empty list keeps the
                // later size() calls from failing.
                if(grades == null){
                    grades = new ArrayList<>();
                }
                if(grades != null && grades.size() >0){
                    dropDownView.setData(grades,this);
                }else{
                    dropDownView.setText(null);
                }
            }catch (Exception e){
                showPrompt(NoDataType.ServerException);
                return;
            }
            resetAndLoadClasses();
        }else{
            showPrompt(NoDataType.NoSubject);
        }
    }

    /**
     * 刷新数据重置默认显示的内容。
     */
    final void resetAndLoadClasses(){
        // 1.reset parameters.
        gradeIndex=0;
        classIndex =0;
        subjectIndex =0;
        // 2. show data.
        if(grades.size()>0){

            // Selects the subjects of the first class of the first grade. If that grade has no
            // classes, or the class has no subjects, the no-subject prompt is shown instead of a
            // student request.
            subjects = getSubjects2(gradeIndex, classIndex);
            if(subjects!=null && subjects.size() > 0){
                fetchStudents();
            }else {
                showPrompt(NoDataType.NoSubject);
            }

        }else {
            showPrompt(NoDataType.NoSubject);
        }
    }

    /**
     * Checks the upper bound of all three indices before building the request. If any is out of
     * range, e.g. a grade with no class list, no request is sent and the current view is left as
     * it is.
     */
    final void fetchStudents() {
        if(gradeIndex < grades.size() && grades.get(gradeIndex).getClasses() != null
                && classIndex <  grades.get(gradeIndex).getClasses().size() && subjects != null && subjectIndex < subjects.size()){
            String classId = getClassId2(gradeIndex,classIndex);
            String gradeCode = grades.get(gradeIndex).getGradeCode();
            String subjectCode = subjects.get(subjectIndex).getSubjectCode();
            // The class id, subject code and grade code all come from the current indices. On
            // success the prompt and loading dialog are hidden and the tab bar is shown before the
            // list is rendered.
            LessonCoachManager.getInstance().getApi().getUserAndSymbolInfo(getContext(), classId, subjectCode, gradeCode, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object obj) {
                    if(getActivity() == null || isDetached()){
                        return;
                    }
                    promptView.hide();
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    if(tabWidget != null){
                        tabWidget.setVisibility(View.VISIBLE);
                    }
                    if (obj instanceof String) {
                        showStudents(obj.toString());
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if(getActivity() == null || isDetached()){
                        return;
                    }
                    // Hides the loading state first, then showPrompt shows the prompt again with
                    // the network error text and refresh button.
                    promptView.hide();
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    // 显示网络异常提示view
                    showPrompt(NoDataType.NoNetWork);
                }
            });
        }

    }

    /**
     * The first non-empty response creates the adapter, choosing the tablet or phone layout, then
     * adds the sticky header decoration and builds the tabs. Later responses only hand the new
     * StudentInfo to the existing adapter. An empty string changes nothing.
     */
    final void showStudents(String json){
        try {
            if (!TextUtils.isEmpty(json)) {
                recyclerView.setVisibility(View.VISIBLE);
                studentInfo = StudentInfoParser.parseStudentInfo(new JSONObject(json));
               // Stored only after parsing succeeds, so the detail activity always receives a
               // response that parsed.
               jsonData = json;
                if (adapter == null) {
                    if(OSUtils.isTabletCached()){
                        adapter = new TabletStuAdapter(getContext(), studentInfo);
                    }else{
                        adapter = new StuAdapter(getContext(), studentInfo);
                    }

                    adapter.setOnItemClickListener(this);
                    recyclerView.setAdapter(adapter);
                    // The decoration caches header views. The observer below clears that cache
                    // whenever the adapter reports a full data change, so the headers are rebuilt
                    // for the new data.
                    final StickyHeadersDecoration headersDecor = new StickyHeadersDecoration(adapter,this);
                    recyclerView.addItemDecoration(headersDecor);

                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            headersDecor.invalidateHeaders();
                        }
                    });

                    tabWidget.resetSelection();
                    tabWidget.setVisibility(View.VISIBLE);
                    tabWidget.setTabs(buildTabs());
                } else {
                    adapter.updateData(studentInfo);
                }
            }
        }catch (Exception e){
            // Any parse or view error is logged and the server error prompt is shown.
            Logger.error("Fly","exception" + e.getMessage());
            showPrompt(NoDataType.ServerException);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_back){
            getActivity().finish();
        }
    }

    public enum NoDataType{
        NoStuList,
        NoSubject,
        ServerException,
        NoNetWork
    }

    /**
     * Returns early when the fragment has no activity, because getString needs an attached
     * fragment. The text and image default to the network error ones; ServerException has no case
     * of its own, so it shows those defaults. Each type shows the refresh button bound to
     * promptClickListener and hides the list.
     */
    protected void showPrompt(NoDataType type){
        if(getActivity() == null || isDetached()){
            return;
        }
        String prompStr = getString(R.string.exception_network_error);
        int resId = R.drawable.excepion_network_error;
        switch (type){
            case NoStuList:
                prompStr = getString(R.string.lesson_not_stu_prompt_str);
                resId = R.drawable.excepion_empty_message;
                break;
            case NoNetWork:
                prompStr = getString(R.string.exception_network_error);
                resId = R.drawable.excepion_network_error;
                break;
            case NoSubject:
                prompStr = getString(R.string.lesson_not_make_prompt_str);
                resId = R.drawable.excepion_empty_message;
                break;
        }
        promptView.setVisibility(View.VISIBLE);
        // The empty-message type is set before showing, so the prompt displays the given text,
        // image and button rather than the loading state.
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
        promptView.showWithButtonListener(prompStr, resId, getString(R.string.lesson_refresh_btn_str), promptClickListener);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Returns null when the grade index is out of range, when the grade has no class list, or when
     * the class index is past its end. Callers treat null the same as an empty list.
     */
    private ArrayList<Subject> getSubjects2(int gradeIndex, int classIndex) {
        if(gradeIndex < grades.size() ){
            List<ClassInfo> classInfos = grades.get(gradeIndex).getClasses();
            if(classInfos != null && classIndex < classInfos.size()){
                return classInfos.get(classIndex).getSubjects();
            }
        }
        return null;
    }

    /**
     * Same lookup as getSubjects2, but it returns the class id; null when the indices do not
     * resolve.
     */
    private String getClassId2(int gradeIndex, int classIndex) {
        if(gradeIndex < grades.size() ){
            List<ClassInfo> classInfos = grades.get(gradeIndex).getClasses();
            if(classInfos != null && classIndex < classInfos.size()){
                return classInfos.get(classIndex).getClassId();
            }
        }
        return null;
    }

    @Override
    public void onHeaderIndexChanged(int index) {

    }

    @Override
    public void itemIndex(int gIndex, int classIdx, int subjIdx) {
        if(gradeIndex != gIndex || classIndex != classIdx || subjectIndex != subjIdx){
            this.gradeIndex = gIndex;
            this.classIndex = classIdx;
            this.subjectIndex = subjIdx;
            subjects = getSubjects2(gIndex, classIdx);

            resetTabSelection();
            fetchStudents();
        }

    }

    /**
     * Shows the loading prompt, hides the tab bar and scrolls the current list to the attention
     * section while the new data loads.
     */
    private void resetTabSelection(){
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        tabWidget.setVisibility(View.GONE);
        onTabSelected(Student.StudentStatus.ATTENTION);
    }

    @Override
    public void onTabSelected(Student.StudentStatus tabId) {
        if(studentInfo != null){
            int selectPos = -1;
            switch (tabId){
                case ATTENTION: // 关注
                    selectPos = findStudentPosition(studentInfo.getmAttentionList());
                    break;
                case CRITICAL: // 重点
                    selectPos = findStudentPosition(studentInfo.getmCriticalList());
                    break;
                case FLUCUATION: // 波动
                    selectPos = findStudentPosition(studentInfo.getmFluctuationList());
                    break;
                case NORMAL:  // 一般
                    selectPos = findStudentPosition(studentInfo.getmNormalList());
                    break;
                case DECLINE: // 退步
                    selectPos = findStudentPosition(studentInfo.getmDeclineList());
                    break;
            }
            if(selectPos > -1){
                recyclerView.scrollToItem(selectPos);
            }
        }
    }


    /**
     * 查找列表中第一个学生在列表视图中的位置
     */
    private int findStudentPosition(List<Student> stuList) {
        // On tablets this returns the index of the first adapter row whose student list contains
        // the group's first student. On phones it returns that student's index in the full list,
        // e.g. 0 when the first attention student heads the full list. Matching relies on Student
        // equality, and a student that is not found gives -1.
        int insertPos= -1;
        if(stuList == null || stuList.size() == 0){
        }else{
            if(OSUtils.isTabletCached()) {
                for (int i = 0; i < adapter.getStudentMap().size(); i++) {
                    List<Student> curStudents = adapter.getStudentMap().get(i);
                    if (curStudents.contains(stuList.get(0))) {
                        insertPos = i;
                        break;
                    }
                }
            }else{
                insertPos = studentInfo.getmAllList().indexOf(stuList.get(0));
            }
        }
        return insertPos;
    }

    @Override
    public void onItemClick(View view, int position, Student student) {
        if(student != null && !TextUtils.isEmpty(student.getmUserId())){
            if(gradeIndex < grades.size() && grades.get(gradeIndex).getClasses() != null
                    && classIndex <  grades.get(gradeIndex).getClasses().size() && subjectIndex < subjects.size()){
                String classId = getClassId2(gradeIndex, classIndex);
                String subjectCode = subjects.get(subjectIndex).getSubjectCode();
                String gradeCode = grades.get(gradeIndex).getGradeCode();
                StuInfoDetailsActivity.launch(context, student.getmUserId(),classId,gradeCode,subjectCode,student.getmUserName(),jsonData);
            }
        }
    }

    /**
     * Created once in showStudents; its concrete type depends on whether the device is a tablet.
     */
    BaseAdapter adapter;

    @Override
    public void onAttentionClick(View view, int position, final Student student) {
        if(gradeIndex < grades.size() && grades.get(gradeIndex).getClasses() != null
                && classIndex <  grades.get(gradeIndex).getClasses().size() && subjectIndex < subjects.size() && attentionEnabled){
            attentionEnabled = false;
            String classId = getClassId2(gradeIndex, classIndex);
            String subjectCode = subjects.get(subjectIndex).getSubjectCode();
            String gradeCode = grades.get(gradeIndex).getGradeCode();
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog(getContext());
            }
            loadingDialog.show((CharSequence) getString(R.string.lesson_attention_dialog_prompt_str));
            LessonCoachManager.getInstance().getApi().addAttention(getContext(), student.getmUserId(), classId, subjectCode, gradeCode, student.isAttention() ? 0:1, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object obj) {
                    // Reset before the detachment check, so a response arriving after detachment
                    // cannot leave later clicks blocked.
                    attentionEnabled = true;
                    if(getActivity() == null || isDetached()){
                        return;
                    }
                    onTabSelected(Student.StudentStatus.ATTENTION);
                    // The message is chosen by reading student.isAttention() when the response
                    // arrives.
                    CustomToast.showShort(context,student.isAttention() ? getString(R.string.lesson_cancel_attention_success_str):getString(R.string.lesson_attention_success_str));
                    fetchStudents();
                }

                @Override
                public void onFailed(int code, String msg) {
                    attentionEnabled = true;
                    if(getActivity() == null || isDetached()){
                        return;
                    }
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    // Shows the failure message text passed to the callback.
                    CustomToast.showShort(getContext(), msg);
                }
            });
        }
    }

    @Override
    public void onPopupShow() {
        // The dim view is hidden while the drop-down popup is showing and shown again when it
        // closes.
        bgAlphaView.setVisibility(View.GONE);
    }

    @Override
    public void onPopupHide() {
        bgAlphaView.setVisibility(View.VISIBLE);
    }

    /**
     * On the Zhike channel this returns the result of hideFocusView; without a tools view it
     * returns true.
     */
    public boolean isToolsVisible(){
        if(zkToolsView != null){
          return zkToolsView.hideFocusView();
        }
        return true;
    }
}
