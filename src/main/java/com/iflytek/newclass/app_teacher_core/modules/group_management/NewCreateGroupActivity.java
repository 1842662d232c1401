/*
 * Drives the screen for building a new student group, where the user enters a name, picks a
 * student source, ticks students on per-grade pages and taps Done. Startup asks the presenter for
 * the source list, and showClassSources or showError answers it. Picking a source starts a pull
 * refresh: onRefresh clears the selection and requests students, and showGrades sorts them and
 * builds one fragment per grade. IndexedGrade events on EventBus rebuild selectedStudents and
 * selectedClasses. Done creates the group, showMessage receives its id, addGroupStudents follows,
 * and onAddStudentsSuccess posts BlankSignal and closes; leaving after creation deletes the group.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.BlankSignal;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.EmptySignal;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean2.IndexedGrade;
import com.iflytek.newclass.app_teacher_core.modules.group_management.adapter.GradeFragmentAdapter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.adapter.SelecterClassSourceAdapter;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.GroupView;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassSourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.presenter.NewCreateGroupPresenter;
import com.iflytek.newclass.app_teacher_core.utils.CharRemovalFilter;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.iflytek.newclass.app_teacher_core.widget.tab.GradeSelectorTabLayout;
import com.iflytek.plugin.window.CommonPopupWindow;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe 新建分组页面
 */

public class NewCreateGroupActivity extends BaseMvpActivity implements View.OnClickListener, GroupView, OnRefreshListener {
    private static final String TAG = "NewCreateGroupActivity";

    /**
     * Checked only when Done is tapped, against the number of distinct class ids in
     * selectedClasses: 50 classes pass, 51 show a toast and nothing is sent.
     */
    private static final int MAX_SELECTED_CLASSES = 50; // 创建分组最多能包含50个班级

    private LinearLayout leftLayout;
    private IflytekTextView backView;
    private IflytekTextView titleView;
    private IflytekTextView nextView;

    private View globalEmptyView;
    private ImageView globalEmptyImage;
    private TextView globalEmptyText;
    private View listEmptyView;
    private ImageView listEmptyImage;
    private TextView listEmptyText;
    private LinearLayout rootLayout;
    private LinearLayout groupNameLayout; // 分组名称编辑区域
    EditText groupNameEdit; // 分组名称
    TextView groupNameSizeText; // 分组名称长度
    private LinearLayout studentSourceLayout; // 学生来源布局
    TextView studentSourceText; // 选择的学生来源
    SmartRefreshLayout refreshLayout;
    private GradeSelectorTabLayout gradeTabLayout;
    private ViewPager contentPager;
    private TextView selectedNumberText;

    private GradeFragmentAdapter gradePagerAdapter;
    CommonPopupWindow sourcePopup;

    NewCreateGroupPresenter presenter;

    /**
     * Null until the first refresh or IndexedGrade event. Each refresh replaces it with an empty
     * list, and each event rebuilds it from scratch. This is the list sent to addGroupStudents.
     */
    ArrayList<StudentInfo> selectedStudents; // 当前已经选择的学生
    /**
     * Keyed by class id, so several students from one class count once. For example, three ticked
     * students spread over two classes give a size of 2.
     */
    private HashMap<String, ClassInfo> selectedClasses; // 当前已选择的学生列表对应的班级（主要用来检测已选择班级数量不超过上限）

    /**
     * Null until the user picks a source, or until showClassSources picks the only one. Done,
     * onRefresh and canExit all test it.
     */
    ClassSourceInfo selectedSource; // 当前选择的学生来源信息
    ArrayList<ClassSourceInfo> classSources; // 学生来源列表
    /**
     * This same list instance is handed to GradeFragmentAdapter, so the clear and addAll calls in
     * showGrades change the adapter's data directly.
     */
    private ArrayList<GradeInfo> grades; // 班级按年级分类（按年级切换fragment时使用）
    /**
     * Holds one fragment per entry of grades, in the same order. It is also shared with the
     * adapter and is refilled through replaceFragments.
     */
    private ArrayList<SelecterStudentListFragment> gradeFragments;

    /**
     * Stays empty until showMessage stores the id of a created group. Once set, Done calls update
     * instead of create, and confirming exit deletes the group.
     */
    String groupId;

    /**
     * Time of the last accepted click, used by onClick to drop repeated taps.
     */
    private long lastClickTime = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewCreateGroupActivity.class);
        context.startActivity(intent);
    }

    /**
     * Registration is guarded because EventBus throws if the same subscriber registers twice.
     * onDestroy undoes it with a matching guard.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_act_new_create_group;
    }

    @Override
    public void initData() {
        presenter = new NewCreateGroupPresenter(this);
        addPresenter(presenter);
    }

    @Override
    public void initView() {
        initToolbar();
        // Both empty views are includes of one layout and share inner ids, so each child is looked
        // up inside its own include rather than through the activity.
        globalEmptyView = $(R.id.include_global_common_empty_pager);
        globalEmptyView.setOnClickListener(this);
        globalEmptyImage = (ImageView) globalEmptyView.findViewById(R.id.tcep_iv_photo);
        globalEmptyText = (TextView) globalEmptyView.findViewById(R.id.tcep_tv_content);
        listEmptyView = $(R.id.include_list_common_empty_pager);
        listEmptyView.setOnClickListener(this);
        listEmptyImage = (ImageView) listEmptyView.findViewById(R.id.tcep_iv_photo);
        listEmptyText = (TextView) listEmptyView.findViewById(R.id.tcep_tv_content);
        rootLayout = $(R.id.lly_new_create_group);
        groupNameLayout = $(R.id.lly_group_name);
        groupNameEdit = $(R.id.et_group_name);
        groupNameSizeText = $(R.id.tv_group_name_size);
        studentSourceLayout = $(R.id.lly_student_source);
        studentSourceLayout.setOnClickListener(this);
        studentSourceText = $(R.id.tv_student_source);
        refreshLayout = $(R.id.srl_content);
        contentPager = $(R.id.vp_content);
        gradeTabLayout = $(R.id.tl_grade_tab);
        // Tabs stay hidden until showGrades has at least one grade to show.
        gradeTabLayout.setVisibility(View.GONE);
        selectedNumberText = $(R.id.tv_selected_number);

        // 配置RefreshLayout
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used, and each refresh reloads the students of the selected
        // source.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshListener(this);

        classSources = new ArrayList<>();
        grades = new ArrayList<>();
        gradeFragments = new ArrayList<>();
        // The adapter gets references to grades and gradeFragments, not copies made here, so later
        // changes to these fields reach it.
        gradePagerAdapter = new GradeFragmentAdapter(getSupportFragmentManager(), grades, gradeFragments);
        contentPager.setAdapter(gradePagerAdapter);
        gradeTabLayout.bindViewPager(0, contentPager);

        // 初始状态（进入页面后学生来源为空的时候）
        listEmptyView.setVisibility(View.VISIBLE);
        listEmptyImage.setVisibility(View.INVISIBLE);
        listEmptyText.setText("请先选择学生来源哦~");
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The input filter changes text before it is committed, so the watcher's length counter
        // sees the filtered text.
        groupNameEdit.setFilters(new CharRemovalFilter[]{CharRemovalFilter.defaultFilter()});
        groupNameEdit.addTextChangedListener(nameWatcher);
        // The source request starts as soon as listeners are wired, and the global empty view
        // shows loading until a reply arrives.
        loadClassSources();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        leftLayout = $(R.id.ib_lly_left);
        backView = $(R.id.ib_itv_back);
        backView.setVisibility(View.VISIBLE);
        nextView = $(R.id.ib_itv_next);
        nextView.setText("完成");
        nextView.setVisibility(View.VISIBLE);
        // Done stays disabled and grey until showClassSources succeeds, and showError disables it
        // again.
        nextView.setEnabled(false);
        nextView.setTextColor(Color.parseColor("#CCCCCC"));
        titleView = $(R.id.ib_itv_title);
        titleView.setText("新建分组");

        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 控制快速点击
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        if (v.getId() == backView.getId()) {
            onBackPressed();
        } else if (v.getId() == nextView.getId()) {
            // 校验输入后创建或更新分组
            if (TextUtils.isEmpty(groupNameEdit.getText())) {
                ToastHelper.showToast(this, "请输入分组名称");
            } else if (selectedSource == null) {
                ToastHelper.showToast(this, "请选择学生来源");
            } else if (selectedStudents == null || selectedStudents.size() == 0) {
                ToastHelper.showToast(this, "请选择学生");
            } else if (selectedClasses != null && selectedClasses.size() > MAX_SELECTED_CLASSES) {
                ToastHelper.showToast(this, "最多选择" + MAX_SELECTED_CLASSES + "个不同班级的学生");
            } else {
                showProgress();
                // An empty groupId means no group exists on the server yet, so the group is
                // created. Otherwise only its name is updated.
                if (TextUtils.isEmpty(groupId)) {
                    presenter.createGroup(selectedSource.getClassSourceType(), groupNameEdit.getText().toString());
                } else {
                    presenter.updateGroupInfo(groupId, groupNameEdit.getText().toString());
                }
            }
        } else if (v.getId() == globalEmptyView.getId()) {
            // Tapping the global empty view, whether it shows an error or no classes, retries the
            // source request.
            loadClassSources();
        } else if (v.getId() == listEmptyView.getId()) {
            // autoRefresh triggers onRefresh, which reloads students for the current source.
            refreshLayout.autoRefresh(); // 开始刷新
        } else if (v.getId() == studentSourceLayout.getId()) {
            showSourcePopup();
        }
    }

    /**
     * 显示学生来源选择弹窗
     */
    private void showSourcePopup() {
        // A new popup and adapter are built on every open. The adapter reads the shared
        // classSources list, so it shows the latest sources.
        sourcePopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.teac_popup_down_selecter_class_source)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        ImageView selecterClassSourceCloseImageView = view.findViewById(R.id.iv_selecter_class_source_close);
                        RecyclerView selecterClassSourceRecyclerView = view.findViewById(R.id.rv_selecter_class_source);
                        SelecterClassSourceAdapter selecterClassSourceAdapter = new SelecterClassSourceAdapter(NewCreateGroupActivity.this, classSources);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(NewCreateGroupActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        selecterClassSourceRecyclerView.setLayoutManager(layoutManager);
                        selecterClassSourceRecyclerView.setAdapter(selecterClassSourceAdapter);
                        selecterClassSourceAdapter.setOnClickSelecterClassSourceListener(new SelecterClassSourceAdapter.OnClickSelecterClassSourceListener() {
                            @Override
                            public void OnClickItem(int position) {
                                // The selection is stored before autoRefresh, because onRefresh
                                // reads selectedSource to decide whether to request students.
                                selectedSource = classSources.get(position);
                                // 点击条目后，开始刷新数据
                                refreshLayout.autoRefresh();
                                studentSourceText.setText("" + selectedSource.getName());
                                sourcePopup.dismiss();
                            }
                        });
                        selecterClassSourceCloseImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sourcePopup.dismiss();
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // 展示在底部
        sourcePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 加载班级来源
     */
    private void loadClassSources() {
        // The global empty view also serves as the loading indicator: an animated image plus a
        // waiting message until a reply replaces them.
        globalEmptyView.setVisibility(View.VISIBLE);
        ImgLoader.INSTANCE.loadGifImage(R.drawable.tea_common_embed_loading, R.drawable.tea_loading_bg, R.drawable.tea_loading_bg, globalEmptyImage);
        globalEmptyText.setText("正在请求，请稍后");
        presenter.getClassSourceList(UserManager.INSTANCE.getToken());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The selection and its counter are cleared on every refresh, even when no source is
        // chosen, so ticks from an earlier source never survive.
        selectedStudents = new ArrayList<>();
        selectedNumberText.setText("已选择0人");
        if (selectedSource == null) {
            ToastHelper.showToast(this, "请先选择学生来源");
            // Without a source nothing is requested, so the refresh is ended here to stop the
            // spinner.
            refreshLayout.finishRefresh();
        } else {
            listEmptyView.setVisibility(View.GONE);
            globalEmptyView.setVisibility(View.GONE);
            gradeTabLayout.setVisibility(View.GONE);
            contentPager.setVisibility(View.GONE);
            // Old grade pages are removed and the tabs reset before the request, so the previous
            // source's pages do not stay visible while loading.
            gradeFragments.clear();
            gradePagerAdapter.replaceFragments(gradeFragments);
            gradeTabLayout.reset();
            // The reply arrives in showGrades or showLoadError, and both end the refresh.
            presenter.getStudentsFromClass(UserManager.INSTANCE.getToken(), selectedSource.getClassSourceType());
        }
    }

    @Override
    public void showClassSources(ArrayList<ClassSourceInfo> classSources) {
        nextView.setEnabled(true);
        nextView.setTextColor(Color.parseColor("#111111"));
        this.classSources.clear();
        this.classSources.addAll(classSources);
        if (this.classSources.size() <= 0) {
            globalEmptyView.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, globalEmptyImage);
            globalEmptyText.setText("您无授课班级\n无法选择学生创建分组哦～");
        } else if (this.classSources.size() == 1) { // 学生来源只有一个的时候自动选择
            globalEmptyView.setVisibility(View.GONE);
            selectedSource = this.classSources.get(0);
            studentSourceText.setText("" + selectedSource.getName());
            refreshLayout.autoRefresh();
        } else {
            globalEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(ApiException e) {
        nextView.setEnabled(false);
        nextView.setTextColor(Color.parseColor("#CCCCCC"));
        Log.d(TAG, "获取我的班级关系失败：" + e.toString());
        // 判断网络异常
        if (e.getCode() == -1002) {
            globalEmptyView.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_net_error, globalEmptyImage);
            globalEmptyText.setText("无法连接至网络哦～");
        } else {
            globalEmptyView.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_fail_error, globalEmptyImage);
            globalEmptyText.setText("加载失败，请稍后重试～");
        }

    }

    @Override
    public void showGrades(ArrayList<GradeInfo> grades) {
        this.grades.clear();
        this.grades.addAll(grades);
        if (this.grades.size() <= 0) {
            gradeTabLayout.setVisibility(View.GONE);
            contentPager.setVisibility(View.GONE);
            listEmptyView.setVisibility(View.VISIBLE);
            listEmptyImage.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_empty_error, listEmptyImage);
            listEmptyText.setText((selectedSource != null ? selectedSource.getName() + "没有学生可选哦～" : "没有学生可选哦～"));
        } else {
            // Each class's student list is sorted by name before the fragments are made, so every
            // page shows them in that order.
            for (GradeInfo itemInfo : this.grades) {
                ArrayList<ClassInfo> classInfos = itemInfo.getClassInfos();
                if (classInfos != null) {
                    for (ClassInfo classInfo : classInfos) {
                        if (classInfo.getStudentInfos() != null) {
                            Collections.sort(classInfo.getStudentInfos(), new StudentComparator());
                        }
                    }
                }
            }
            gradeTabLayout.setVisibility(View.VISIBLE);
            contentPager.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.grades.size(); i++) {
                // The position i is passed with each grade, which lets a page identify its grade
                // to others.
                SelecterStudentListFragment scoreListFragment = SelecterStudentListFragment.newInstance(i, this.grades.get(i));
                gradeFragments.add(scoreListFragment);
            }
            gradePagerAdapter.replaceFragments(gradeFragments);
            gradeTabLayout.reset();
        }
        // The refresh is ended on both branches so the spinner always stops.
        refreshLayout.finishRefresh();
    }

    /**
     * Orders students by name with a Chinese-locale Collator and maps its result to -1, 0 or 1.
     */
    class StudentComparator implements Comparator<StudentInfo> {

        @Override
        public int compare(StudentInfo o1, StudentInfo o2) {
            String s1 = o1.getName();
            String s2 = o2.getName();

            Comparator comparator = Collator.getInstance(Locale.CHINA);
            if (comparator.compare(s1, s2) < 0) {
                return -1;
            } else if (comparator.compare(s1, s2) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void showLoadError(ApiException e) {
        Log.d(TAG, "获取对应班级关系下的学生列表失败：" + e.toString());
        // 判断网络异常
        if (e.getCode() == -1002) {
            listEmptyView.setVisibility(View.VISIBLE);
            gradeTabLayout.setVisibility(View.GONE);
            contentPager.setVisibility(View.GONE);
            listEmptyImage.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_net_error, listEmptyImage);
            listEmptyText.setText("无法连接至网络哦～");
        } else {
            gradeTabLayout.setVisibility(View.GONE);
            contentPager.setVisibility(View.GONE);
            listEmptyView.setVisibility(View.VISIBLE);
            listEmptyImage.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(R.mipmap.teac_common_load_fail_error, listEmptyImage);
            listEmptyText.setText("加载失败，请稍后重试～");
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void showMessage(String groupId) {
        this.groupId = groupId;
        if (TextUtils.isEmpty(groupId)) {
            Log.d(TAG, "创建分组失败：groupId为空");
            ToastHelper.showToast(this, "创建分组失败");
            hideProgress();
        } else {
            Log.d(TAG, "创建分组成功，groupId：" + groupId);
            presenter.addGroupStudents(groupId, selectedStudents);
        }
    }

    @Override
    public void showSaveError(ApiException e) {
        Log.d(TAG, "创建分组失败：" + e.getDisplayMessage());
        ToastHelper.showToast(this, "" + e.getDisplayMessage());
        hideProgress();
    }

    @Override
    public void showStudentsFor(String message, ArrayList<StudentInfo> abnormalStudents) {
        Log.d(TAG, "添加学生失败：" + message);
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(this, message);
        }
        hideProgress();
        if (abnormalStudents != null && abnormalStudents.size() > 0) {
            DialogHelper.showGroupStudentAbnormalDialog(this, abnormalStudents.size() + "个学生因账号异常无法被添加", abnormalStudents, new DialogHelper.GroupStudentAbnormalDialogListener() {
                @Override
                public void onRefreshListener() {
                    // Reload the students, which also clears the current selection in onRefresh.
                    refreshLayout.autoRefresh(); // 开始刷新
                }

                @Override
                public void onJumpListener() {
                    // 排除掉错误的学生
                    ArrayList<StudentInfo> temp = new ArrayList<>();
                    if (selectedStudents != null && selectedStudents.size() > 0) { // 将异常学生标记为未选择，并重新获取选择列表
                        for (StudentInfo itemInfo : selectedStudents) {
                            for (StudentInfo info : abnormalStudents) {
                                if (itemInfo.getStudentId().equals(info.getStudentId())) {
                                    itemInfo.setSelected(false);
                                }
                            }
                        }
                        for (StudentInfo itemInfo : selectedStudents) {
                            if (itemInfo.isSelected()) {
                                temp.add(itemInfo);
                            }
                        }
                    }
                    selectedStudents.clear();
                    selectedStudents.addAll(temp);
                    // 继续添加学生
                    if (selectedStudents != null && selectedStudents.size() > 0) {
                        showProgress();
                        presenter.addGroupStudents(groupId, selectedStudents);
                    } else {
                        ToastHelper.showToast(NewCreateGroupActivity.this, "学生无法添加");
                        refreshLayout.autoRefresh(); // 开始刷新
                    }
                }
            });
        }
    }

    @Override
    public void onAddStudentsSuccess() {
        Log.d(TAG, "添加学生成功");
        hideProgress();
        EventBus.getDefault().post(new BlankSignal());
        finish();
    }

    @Override
    public void onDeleteGroupSuccess() {
        Log.d(TAG, "删除分组成功：" + groupId);
        EventBus.getDefault().post(new EmptySignal());
        hideProgress();
        finish();
    }

    @Override
    public void showDeleteError(ApiException e) {
        Log.d(TAG, "删除分组失败：" + e.getDisplayMessage());
        EventBus.getDefault().post(new EmptySignal());
        hideProgress();
        finish();
    }

    @Override
    public void showEmpty() {
        this.presenter.addGroupStudents(this.groupId, this.selectedStudents);
    }

    @Override
    public void showWarning(String message) {
        ToastHelper.showToast(this, message);
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventUpdateSelected(IndexedGrade indexedGrade) {
        if (indexedGrade != null) {
            selectedStudents = new ArrayList<>();
            selectedClasses = new HashMap<>();
            ArrayList<ClassInfo> classInfos = indexedGrade.getGrade().getClassInfos();
            if (classInfos != null && classInfos.size() > 0) {
                for (ClassInfo classInfoItem : classInfos) {
                    ArrayList<StudentInfo> studentInfos = classInfoItem.getStudentInfos();
                    if (studentInfos != null && studentInfos.size() > 0) {
                        for (StudentInfo studentInfoItem : studentInfos) {
                            if (studentInfoItem.isSelected()) {
                                selectedStudents.add(studentInfoItem);
                                selectedClasses.put(classInfoItem.getClazzId(), classInfoItem);
                            }
                        }
                    }
                }
            }
            selectedNumberText.setText("已选择" + selectedStudents.size() + "人");
            gradePagerAdapter.resetOthers(indexedGrade.getIndex());
        }
    }

    @Override
    public void onBackPressed() {
        if (canExit()) {
            super.onBackPressed();
        }
    }

    /**
     * 是否可退出当前页面
     *
     * @return true 表示无编辑内容，可直接退出
     */
    private boolean canExit() {
        if (TextUtils.isEmpty(groupNameEdit.getText()) && selectedSource == null && (selectedStudents == null || selectedStudents.size() == 0)) {
            return true;
        }
        DialogHelper.showDefaultDialog(this, "温馨提示", "退出后将不保存当前编辑内容，是否确认退出？", "我要退出", "继续编辑", new DialogHelper.DefaultDialogListener() {
            @Override
            public void leftButtonListener() {
                if (TextUtils.isEmpty(groupId)) {
                    finish();
                } else {
                    showProgress();
                    presenter.deleteGroup(groupId);
                }
            }

            @Override
            public void rightButtonListener() {

            }
        });
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters so EventBus keeps no reference to a destroyed activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows the current name length next to the field. The text is captured in onTextChanged and
     * its length is written in afterTextChanged.
     */
    TextWatcher nameWatcher = new TextWatcher() {
        private CharSequence temp;// 当前文本
        private int editStart; // 光标开始位置
        private int editEnd; // 光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = groupNameEdit.getSelectionStart();
            editEnd = groupNameEdit.getSelectionEnd();
            groupNameSizeText.setText("" + temp.length());
        }
    };
}
