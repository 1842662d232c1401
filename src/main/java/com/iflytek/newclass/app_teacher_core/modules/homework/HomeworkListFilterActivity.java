/*
 * Lets a teacher choose homework-list filters (one school phase, one subject, and one or more
 * classes and exercise types) and sends the choice back as an EventBus event. The incoming
 * selection arrives as intent extras through start and initData. initEvent builds the presenter
 * and adapter and starts an auto-refresh; onRefresh asks the presenter for the filter tree, and
 * the reply comes to showPhases or showError. showPhases builds four FilterModel sections at fixed
 * indices 0–3 and reconciles the held selection with the fresh data. Taps in the adapter flow
 * through its refresh callback and refreshSelection, which cascade a change down from phase to
 * subject to classes and types.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.PhaseListView;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListFiltersRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoClass;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoHomeworkType;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.FilterModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomeworkListFiltersEvent;
import com.iflytek.newclass.app_teacher_core.modules.homework.presenter.HomeworkListFilterPresenter;
import com.iflytek.newclass.app_teacher_core.modules.my.adapter.FilterAdapter;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeworkListFilterActivity extends BaseMvpActivity implements View.OnClickListener, PhaseListView, OnRefreshListener {

    public static final String TAG = "TAG_HomeworkListFilterActivity";
    /**
     * Bundle keys written by start and read back by initData; both sides must use the same
     * constants.
     */
    private static final String KEY_PHASE = "DaoPhase";
    private static final String KEY_SUBJECT = "DaoSubject";
    private static final String KEY_CLASSES = "DaoClasses";
    private static final String KEY_HOMEWORK_TYPES = "DaoHomeworkTypes";
    private LinearLayoutManager layoutManager;

    private IflytekTextView cancelText;
    private LinearLayout leftLayout;
    private IflytekTextView titleText;
    private IflytekTextView nextText;
    private LinearLayout rightLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Receives the filterModels list itself in initEvent; showPhases refills that same list object
     * and then calls notifyDataSetChanged instead of creating a new adapter.
     */
    FilterAdapter adapter;

    private HomeworkListFilterPresenter presenter;

    private NestedScrollView emptyView;

    // 当前选择的 学段
    DaoPhase phase;
    // 当前选择的 学科
    DaoSubject subject;
    // 当前选择的 班级 list
    ArrayList<DaoClass> classes;
    // 当前选择的 作业类型 list
    ArrayList<DaoHomeworkType> homeworkTypes;

    /**
     * Once showPhases has run, this holds four sections: index 0 phases, 1 subjects of the
     * selected phase, 2 classes and 3 homework types of the selected subject. The refresh callback
     * and refreshSelection index into it directly, and it stays empty until the first successful
     * fetch.
     */
    ArrayList<FilterModel> filterModels = new ArrayList<>();

    /**
     * Packs the current selection as Serializable extras so the screen opens with the caller's
     * filters pre-selected.
     */
    public static void start(Context context, DaoPhase phase, DaoSubject subject, ArrayList<DaoClass> classes,
                             ArrayList<DaoHomeworkType> homeworkTypes) {
        Intent intent = new Intent(context, HomeworkListFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PHASE, phase);
        bundle.putSerializable(KEY_SUBJECT, subject);
        bundle.putSerializable(KEY_CLASSES, classes);
        bundle.putSerializable(KEY_HOMEWORK_TYPES, homeworkTypes);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_act_homework_list_filter;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();

        // A missing bundle or a missing entry falls back to a placeholder with code "-1" named
        // "全部". This keeps phase and subject non-null for the code comparisons in showPhases,
        // which then picks the first fetched entry if nothing matches.
        if (bundle == null) {
            phase = new DaoPhase("-1", "全部");
            subject = new DaoSubject("-1", "全部");
            classes = new ArrayList<>();
            classes.add(new DaoClass("-1", "全部"));
            homeworkTypes = new ArrayList<>();
            homeworkTypes.add(new DaoHomeworkType("-1", "全部"));
        } else {
            phase = (bundle.getSerializable(KEY_PHASE) == null) ? new DaoPhase("-1", "全部")
                    : (DaoPhase) bundle.getSerializable(KEY_PHASE);
            subject = (bundle.getSerializable(KEY_SUBJECT) == null) ? new DaoSubject("-1", "全部")
                    : (DaoSubject) bundle.getSerializable(KEY_SUBJECT);
            if (((ArrayList) bundle.getParcelableArrayList(KEY_CLASSES)) == null) {
                classes = new ArrayList<>();
                classes.add(new DaoClass("-1", "全部"));
            } else {
                classes = (ArrayList<DaoClass>) bundle.getSerializable(KEY_CLASSES);
            }
            if (((ArrayList) bundle.getParcelableArrayList(KEY_HOMEWORK_TYPES)) == null) {
                homeworkTypes = new ArrayList<>();
                homeworkTypes.add(new DaoHomeworkType("-1", "全部"));
            } else {
                homeworkTypes = (ArrayList<DaoHomeworkType>) bundle.getSerializable(KEY_HOMEWORK_TYPES);
            }
        }
    }

    @Override
    public void initView() {
        initTitleBar10();
        emptyView = $(R.id.lly_no_data);
        recyclerView = $(R.id.rv_content);
        refreshLayout = $(R.id.srl_content);
        // Pull-down refresh re-fetches the whole filter tree through onRefresh; load-more is
        // turned off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The presenter is given this activity and reports back through the PhaseListView methods
        // showPhases and showError.
        presenter = new HomeworkListFilterPresenter(this);

        addPresenter(presenter);

        adapter = new FilterAdapter(this, filterModels, new FilterAdapter.RefreshNotifyDataSetChanged() {
            @Override
            public void refresh() {
                // 处理选择
                for (DaoPhase p : (ArrayList<DaoPhase>) filterModels.get(0).getItems()) {
                    if (p.isSelected()) {
                        if (!p.getCode().equals(phase.getCode())) {
                            // For example, switching to a phase whose subjects are [Math, Chinese]
                            // sets subject to Math, classes to Math's first class and types to
                            // Math's first homework type.
                            subject = p.getSubjects().get(0);
                            ArrayList<DaoClass> cs = new ArrayList<>();
                            cs.add(p.getSubjects().get(0).getDaoClasses().get(0));
                            // classes and homeworkTypes are cleared and refilled rather than
                            // reassigned, so they remain the same list objects that initData set
                            // up.
                            classes.clear();
                            classes.addAll(cs);
                            ArrayList<DaoHomeworkType> hs = new ArrayList<>();
                            hs.add(p.getSubjects().get(0).getDaoHomeworkTypes().get(0));
                            homeworkTypes.clear();
                            homeworkTypes.addAll(hs);
                            phase = p;
                        } else {
                            phase = p;
                            // 处理选择
                            for (DaoSubject s : (ArrayList<DaoSubject>) filterModels.get(1).getItems()) {
                                if (s.isSelected()) {
                                    if (!s.getCode().equals(subject.getCode())) {
                                        ArrayList<DaoClass> cs = new ArrayList<>();
                                        cs.add(s.getDaoClasses().get(0));
                                        classes.clear();
                                        classes.addAll(cs);
                                        ArrayList<DaoHomeworkType> hs = new ArrayList<>();
                                        hs.add(s.getDaoHomeworkTypes().get(0));
                                        homeworkTypes.clear();
                                        homeworkTypes.addAll(hs);
                                        subject = s;
                                    } else {
                                        subject = s;
                                        // 处理选择
                                        ArrayList<DaoClass> cs = new ArrayList<>();
                                        // Collects every class row currently marked selected,
                                        // which keeps multi-selection; the list ends up empty if
                                        // no row is selected.
                                        for (DaoClass c : (ArrayList<DaoClass>) filterModels.get(2).getItems()) {
                                            if (c.isSelected()) {
                                                cs.add(c);
                                            }
                                        }
                                        classes.clear();
                                        classes.addAll(cs);
                                        // 处理选择
                                        ArrayList<DaoHomeworkType> hs = new ArrayList<>();
                                        for (DaoHomeworkType c : (ArrayList<DaoHomeworkType>) filterModels.get(3).getItems()) {
                                            if (c.isSelected()) {
                                                hs.add(c);
                                            }
                                        }
                                        homeworkTypes.clear();
                                        homeworkTypes.addAll(hs);
                                    }
                                }
                            }
                        }
                    }
                }
                // Rebuilds sections 1–3 from the updated phase and subject before the adapter
                // redraws.
                refreshSelection();
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);

        // Starts the refresh after a 300 ms delay, which calls onRefresh and so performs the first
        // fetch. This uses refreshLayout and recyclerView, so initView must already have run.
        refreshLayout.autoRefresh(300);
    }

    // 根据记录标记选择状态
    final void refreshSelection() {
        ArrayList<DaoSubject> subjects = new ArrayList<>();
        for (DaoSubject s : phase.getSubjects()) {
            s.setTitle(s.getName());
            if (subject.getCode().equals(s.getCode())) {
                s.setSelected(true);
                // Replaces subject with the matching object from the phase's own list, so the
                // class and type lists read below come from the same tree that is shown on screen.
                subject = s;
            } else {
                s.setSelected(false);
            }
            subjects.add(s);
        }
        // Empties the old section list before swapping in the new one; filterModels itself keeps
        // its four entries.
        filterModels.get(1).getItems().clear();
        filterModels.get(1).setItems(subjects);

        ArrayList<DaoClass> selectedClasses_r = new ArrayList<>();
        ArrayList<DaoClass> classes_r = new ArrayList<>();
        for (DaoClass c : subject.getDaoClasses()) {
            c.setTitle(c.getName());
            c.setSelected(false);
            for (DaoClass _c : classes) {
                if (_c.getId().equals(c.getId())) {
                    c.setSelected(true);
                    selectedClasses_r.add(c);
                }
            }
            classes_r.add(c);
        }
        // classes now holds the row objects from the subject's list, in that list's order, rather
        // than the objects it held before.
        classes.clear();
        classes.addAll(selectedClasses_r);
        filterModels.get(2).getItems().clear();
        filterModels.get(2).setItems(classes_r);
        ArrayList<DaoHomeworkType> selectedHomeworkTypes_r = new ArrayList<>();
        ArrayList<DaoHomeworkType> homeworkTypes_r = new ArrayList<>();
        for (DaoHomeworkType h : subject.getDaoHomeworkTypes()) {
            h.setTitle(h.getName());
            h.setSelected(false);
            for (DaoHomeworkType _h : homeworkTypes) {
                if (_h.getCode().equals(h.getCode())) {
                    h.setSelected(true);
                    selectedHomeworkTypes_r.add(h);
                }
            }
            homeworkTypes_r.add(h);
        }
        homeworkTypes.clear();
        homeworkTypes.addAll(selectedHomeworkTypes_r);
        filterModels.get(3).getItems().clear();
        filterModels.get(3).setItems(homeworkTypes_r);
    }

    private void initTitleBar10() {
        // Hides the back arrow and shows a dark "取消" (cancel) on the left and "确定" (confirm) on
        // the right, both handled by onClick.
        $(R.id.ib_itv_back).setVisibility(View.GONE);
        leftLayout = $(R.id.ib_lly_left);
        cancelText = $(R.id.ib_itv_cancel);
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText("取消");
        cancelText.setTextColor(Color.parseColor("#262729"));
        titleText = $(R.id.ib_itv_title);
        titleText.setText("筛选项设置");
        rightLayout = $(R.id.ib_lly_right);
        nextText = $(R.id.ib_itv_next);
        nextText.setText("确定");
        rightLayout.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.VISIBLE);

        cancelText.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ib_itv_cancel) {

            // Cancel leaves through onBackPressed without posting an event, so any selection made
            // here is dropped.
            onBackPressed();

        } else if (i == R.id.ib_itv_next) {

            // Confirm posts the four current selections on the default EventBus and then closes
            // the screen.
            HomeworkListFiltersEvent homeworkListFiltersEvent = new HomeworkListFiltersEvent();
            homeworkListFiltersEvent.setPhase(phase);
            homeworkListFiltersEvent.setSubject(subject);
            homeworkListFiltersEvent.setClasses(classes);
            homeworkListFiltersEvent.setHomeworkTypes(homeworkTypes);
            EventBus.getDefault().post(homeworkListFiltersEvent);

            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each refresh requests the full filter tree with the current user's token. The reply
        // arrives in showPhases or showError, and both of them end the refresh animation.
        presenter.fetchListFilters(new GetHomeworkListFiltersRequest(UserManager.INSTANCE.getToken()));
    }

    @Override
    public void showPhases(ArrayList<DaoPhase> daoPhases) {
        // Builds into a fresh list and swaps it into filterModels only at the end, so the adapter
        // never sees a half-built set of sections.
        ArrayList<FilterModel> filterModels_r = new ArrayList<>();

        filterModels_r.add(new FilterModel("学段", null));
        filterModels_r.add(new FilterModel("学科", null));
        filterModels_r.add(new FilterModel("班级（可多选）", null));
        filterModels_r.add(new FilterModel("练习类型（可多选）", null));

        // 检查请求到的 学段list中是否有之前选中的学段,如果未找到选择第一个学段
        ArrayList<DaoPhase> phase_r = new ArrayList<>();
        // flag stays true when nothing in the fetched list matched the held selection, and then
        // the first entry is chosen. This expects the response to hold at least one phase, and the
        // chosen phase and subject to hold at least one subject, class and type.
        boolean flag = true;
        for (DaoPhase p : daoPhases) {
            p.setTitle(p.getName());
            if (phase.getCode().equals(p.getCode())) {
                p.setSelected(true);
                phase = p;
                flag = false;
            } else {
                p.setSelected(false);
            }
            phase_r.add(p);
        }
        // For example, the placeholder code "-1" from initData matches none of the fetched phases
        // unless one of them has that code, so the first fetched phase becomes selected.
        if (flag) {
            phase_r.get(0).setSelected(true);
            phase = phase_r.get(0);
        }

        filterModels_r.get(0).setItems(phase_r);

        // 检查请求到的 学科list中是否有之前选中的学科,如果未找到选择第一个学科
        ArrayList<DaoSubject> subject_r = new ArrayList<>();
        flag = true;
        // Subjects are read from the phase chosen just above, so a changed phase also changes
        // which subjects are offered.
        for (DaoSubject s : phase.getSubjects()) {
            s.setTitle(s.getName());
            if (subject.getCode().equals(s.getCode())) {
                s.setSelected(true);
                subject = s;
                flag = false;
            } else {
                s.setSelected(false);
            }
            subject_r.add(s);
        }
        if (flag) {
            subject_r.get(0).setSelected(true);
            subject = subject_r.get(0);
        }

        filterModels_r.get(1).setItems(subject_r);

        // 检查请求到的 班级list中是否有之前选中的班级,如果未找到选择第一个班级
        ArrayList<DaoClass> selectedClasses_r = new ArrayList<>();
        ArrayList<DaoClass> classes_r = new ArrayList<>();
        flag = true;
        for (DaoClass c : subject.getDaoClasses()) {
            c.setTitle(c.getName());
            c.setSelected(false);
            // Matching each fetched class by id against every held class keeps multi-selection
            // across a refresh. For example, held ids 3 and 5 against fetched classes 3 and 4
            // select only class 3, and flag becomes false.
            for (DaoClass _c : classes) {
                if (_c.getId().equals(c.getId())) {
                    c.setSelected(true);
                    selectedClasses_r.add(c);
                    flag = false;
                }
            }
            classes_r.add(c);
        }
        // When none of the held classes exist in the fetched subject, the first class becomes the
        // sole selection.
        if (flag) {
            classes_r.get(0).setSelected(true);
            selectedClasses_r.add(classes_r.get(0));
        }
        classes.clear();
        classes.addAll(selectedClasses_r);

        filterModels_r.get(2).setItems(classes_r);

        // 检查请求到的作业类型list中是否有之前选中的作业类型,如果未找到选择第一个作业类型
        ArrayList<DaoHomeworkType> selectedHomeworkTypes_r = new ArrayList<>();
        ArrayList<DaoHomeworkType> homeworkTypes_r = new ArrayList<>();
        flag = true;
        for (DaoHomeworkType h : subject.getDaoHomeworkTypes()) {
            h.setTitle(h.getName());
            h.setSelected(false);
            for (DaoHomeworkType _h : homeworkTypes) {
                if (_h.getCode().equals(h.getCode())) {
                    h.setSelected(true);
                    selectedHomeworkTypes_r.add(h);
                    flag = false;
                }
            }
            homeworkTypes_r.add(h);
        }
        if (flag) {
            homeworkTypes_r.get(0).setSelected(true);
            selectedHomeworkTypes_r.add(homeworkTypes_r.get(0));
        }
        // homeworkTypes is refilled in place with the matched fetched objects, or with the first
        // type as a fallback.
        homeworkTypes.clear();
        homeworkTypes.addAll(selectedHomeworkTypes_r);

        filterModels_r.get(3).setItems(homeworkTypes_r);

        // Swaps in the new sections in place, so the list the adapter received stays the same
        // object.
        filterModels.clear();
        filterModels.addAll(filterModels_r);
        adapter.notifyDataSetChanged();
        // The empty-state view is shown only when the adapter reports no rows.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void showError(String error) {
        // Keeps whatever sections the last successful fetch produced. The empty view appears only
        // if there are none, for example when the very first fetch fails.
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
        ToastHelper.showToast(this, error);
    }
}
