/*
 * Lets a teacher pick one school phase and one subject for assigning homework, then saves the
 * choice and broadcasts it. A refresh asks the presenter for the phases, and showPhases rebuilds
 * two filter groups: group 0 holds the phases and group 1 the subjects of the chosen phase. The
 * adapter's switch listener keeps one selected item per group. Confirm sends both codes to the
 * presenter, and onFiltersSaved posts a HomeworkFilterCodeEvent with the choice before closing.
 * Cancel or back without an initial phase or subject posts an event with neither set.
 * selectedPhase and selectedSubject are shared by all these paths.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetAssignHomeworkTypeFiltersRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SetAssignHomeworkTypeFiltersRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.FilterModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomeworkFilterCodeEvent;
import com.iflytek.newclass.app_teacher_core.modules.homework.presenter.AssignHomeworkTypeFilterPresenter;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.PhaseView;
import com.iflytek.newclass.app_teacher_core.modules.my.adapter.AssignHomeworkTypeFilterAdapter;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 布置作业学段学科筛选类页面
 */
public class AssignHomeworkTypeFilterActivity extends BaseMvpActivity implements View.OnClickListener, PhaseView, OnRefreshListener {
    public static final String TAG = "TAG_HomeworkListFilterActivity";
    /**
     * Extra keys shared by start, which writes them, and initData, which reads them.
     */
    private static final String SUBJECT_KEY = "DaoSubject";
    private static final String PHASE_KEY = "DaoPhase";

    private IflytekTextView cancelView;
    private IflytekTextView titleView;
    private LinearLayout rightContainer;
    private IflytekTextView confirmView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NestedScrollView emptyView;
    private LinearLayoutManager layoutManager;

    /**
     * Phase and subject passed in by the caller; either may be null. They decide whether leaving
     * posts an event, and which subject is restored when the initial phase is picked again.
     */
    DaoSubject initialSubject;
    DaoPhase initialPhase;
    /**
     * The current choice; null means nothing is chosen, and confirm refuses to save in that case.
     */
    DaoPhase selectedPhase;
    DaoSubject selectedSubject;
    private AssignHomeworkTypeFilterPresenter presenter;
    /**
     * The adapter was built with this list, so showPhases clears and refills this same list
     * instead of replacing it.
     */
    ArrayList<FilterModel> filterModels = new ArrayList<>();
    AssignHomeworkTypeFilterAdapter filterAdapter;

    /**
     * Passes the current phase and subject as Serializable extras; a null value for either comes
     * back as null in initData.
     */
    public static void start(Context context, DaoPhase phase, DaoSubject subject) {
        Intent starter = new Intent(context, AssignHomeworkTypeFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PHASE_KEY, phase);
        bundle.putSerializable(SUBJECT_KEY, subject);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_act_assign_homework_type_filter;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives null; any other value is cast, and a value of another type would
            // throw ClassCastException.
            initialPhase = bundle.getSerializable(PHASE_KEY) == null ? null : (DaoPhase) bundle.getSerializable(PHASE_KEY);
            initialSubject = bundle.getSerializable(SUBJECT_KEY) == null ? null : (DaoSubject) bundle.getSerializable(SUBJECT_KEY);
        } else {
            initialPhase = null;
            initialSubject = null;
        }
    }


    @Override
    public void initView() {
        initTopBar();

        emptyView = (NestedScrollView) $(R.id.lly_no_data);
        recyclerView = (RecyclerView) $(R.id.rv_content);
        refreshLayout = (SmartRefreshLayout) $(R.id.srl_content);
        // Only pull-to-refresh is on; onRefresh loads the whole filter set at once.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // setAdapter and autoRefresh below use recyclerView and refreshLayout, so initView must
        // have run before this.
        presenter = new AssignHomeworkTypeFilterPresenter(this);
        filterAdapter = new AssignHomeworkTypeFilterAdapter(this, filterModels);
        filterAdapter.setSwitchOptionListener(new AssignHomeworkTypeFilterAdapter.SwitchOptionListener() {
            @Override
            public void switchOption(int groupPosition, int subPosition) {
                if (groupPosition == 0) {
                    //组0的学段被选中, 只会同时选中一个学段
                    ArrayList<DaoPhase> rawPhases = (ArrayList<DaoPhase>) filterModels.get(0).getItems();
                    // Every phase and every subject under it is cleared first, so subjects of the
                    // previously chosen phase do not stay marked.
                    for (DaoPhase daoPhase : rawPhases) {
                        daoPhase.setSelected(false);
                        List<DaoSubject> daoSubjects = daoPhase.getSubjects();
                        if (daoSubjects != null && daoSubjects.size() > 0) {
                            for (DaoSubject daoSubject : daoSubjects) {
                                daoSubject.setSelected(false);
                            }
                        }
                    }
                    for (int i = 0; i < filterModels.get(0).getItems().size(); i++) {
                        DaoPhase tempDaoPhase = (DaoPhase) filterModels.get(0).getItems().get(i);
                        // Example: tapping the second phase (subPosition 1) marks only that phase,
                        // resets selectedSubject, then chooses one of its subjects below.
                        if (i == subPosition) {
                            selectedPhase = tempDaoPhase;
                            tempDaoPhase.setSelected(true);
                            selectedSubject = null;
                            // 若为初始状态的学段学科，则入参的学科被设置为选中，否则默认选中学科组中的第一项
                            if (initialPhase != null && initialPhase.getCode().equals(tempDaoPhase.getCode())) {
                                if (tempDaoPhase.getSubjects() != null && tempDaoPhase.getSubjects().size() > 0) {
                                    for (DaoSubject subject : tempDaoPhase.getSubjects()) {
                                        // The title copies the name; with + "" a null name becomes
                                        // the text "null".
                                        subject.setTitle(subject.getName() + "");
                                        if (initialSubject != null && initialSubject.getCode().equals(subject.getCode())) {
                                            subject.setSelected(true);
                                            selectedSubject = subject;
                                        }
                                    }
                                    // The initial subject is not in this phase, so the first
                                    // subject is chosen instead.
                                    if (selectedSubject == null) {
                                        tempDaoPhase.getSubjects().get(0).setSelected(true);
                                        selectedSubject = tempDaoPhase.getSubjects().get(0);
                                    }
                                }
                            } else {
                                // A phase with no subjects leaves selectedSubject null, so confirm
                                // will ask for a subject.
                                if (tempDaoPhase.getSubjects() != null && tempDaoPhase.getSubjects().size() > 0) {
                                    for (DaoSubject subject : tempDaoPhase.getSubjects()) {
                                        subject.setTitle(subject.getName() + "");
                                    }
                                    tempDaoPhase.getSubjects().get(0).setSelected(true);
                                    selectedSubject = tempDaoPhase.getSubjects().get(0);
                                }
                            }

                            // Group 1 is refilled with this phase's subjects so the subject row
                            // always matches the chosen phase.
                            filterModels.get(1).getItems().clear();
                            filterModels.get(1).getItems().addAll(tempDaoPhase.getSubjects());
                        }
                    }
                } else if (groupPosition == 1) {
                    // Subjects are single choice: the tapped one is selected and every other one
                    // in the group is cleared.
                    for (int j = 0; j < filterModels.get(1).getItems().size(); j++) {
                        DaoSubject tempDaoSubject = (DaoSubject) filterModels.get(1).getItems().get(j);
                        if (j == subPosition) {
                            tempDaoSubject.setSelected(true);
                            selectedSubject = tempDaoSubject;
                        } else {
                            tempDaoSubject.setSelected(false);
                        }
                    }
                }

                // Both groups are redrawn, since a phase tap also changes the subject row.
                filterAdapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(filterAdapter);

        // Starts a refresh after a 300 ms delay, which calls onRefresh and loads the filters.
        refreshLayout.autoRefresh(300);
    }

    private void initTopBar() {
        // The back arrow is hidden and replaced by a text cancel button, and a confirm button is
        // shown on the right.
        $(R.id.ib_itv_back).setVisibility(View.GONE);
        cancelView = (IflytekTextView) $(R.id.ib_itv_cancel);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setText("取消");
        cancelView.setTextColor(Color.parseColor("#262729"));

        titleView = (IflytekTextView) $(R.id.ib_itv_title);
        titleView.setText("学段学科切换");

        rightContainer = (LinearLayout) $(R.id.ib_lly_right);
        confirmView = (IflytekTextView) $(R.id.ib_itv_next);
        confirmView.setText("确定");
        rightContainer.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_itv_cancel) {
            // Without both initial values, an event with no phase or subject is posted before
            // leaving; with both present, leaving posts nothing.
            if (initialPhase == null || initialSubject == null) {
                HomeworkFilterCodeEvent codeEvent = new HomeworkFilterCodeEvent();
                EventBus.getDefault().post(codeEvent);
            }
            onBackPressed();
        } else if (id == R.id.ib_itv_next) {
            // Phase is checked before subject, so a missing phase is the message the user sees
            // first.
            if (selectedPhase == null) {
                ToastHelper.showToast(this, "请选择学段");
            } else if (selectedSubject == null) {
                ToastHelper.showToast(this, "请选择学科");
            } else {
                // Progress is hidden again in onFiltersSaved or showSaveFiltersError.
                showProgress();
                // Sends the token with both codes; the change event is posted only once the save
                // succeeds, in onFiltersSaved.
                SetAssignHomeworkTypeFiltersRequest request = new SetAssignHomeworkTypeFiltersRequest(UserManager.INSTANCE.getToken(), selectedPhase.getCode(), selectedSubject.getCode());
                presenter.saveTypeFilters(request);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same event rule as cancel. Cancel calls onBackPressed directly,
        // which does not come through here, so each exit posts the event at most once.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (initialPhase == null || initialSubject == null) {
                    HomeworkFilterCodeEvent codeEvent = new HomeworkFilterCodeEvent();
                    EventBus.getDefault().post(codeEvent);
                }
                break;

            default:
        }

        // The key itself is still handed to the superclass.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each refresh fetches the full filter set again with the current user's token; showPhases
        // and showError both end the refresh.
        GetAssignHomeworkTypeFiltersRequest request = new GetAssignHomeworkTypeFiltersRequest(UserManager.INSTANCE.getToken());
        presenter.fetchTypeFilters(request);
    }

    @Override
    public void showPhases(ArrayList<DaoPhase> phases) {
        // Flags from the server win. Otherwise the first phase and its first subject are chosen.
        // If either list is empty, nothing is chosen from it.
        selectedPhase = null;
        selectedSubject = null;

        // This local list shadows the field; it is built in full and copied into the field list at
        // the end.
        ArrayList<FilterModel> filterModels = new ArrayList<>();
        filterModels.add(new FilterModel("学段", null));
        filterModels.add(new FilterModel("学科", null));

        ArrayList<DaoPhase> phaseSet = new ArrayList<>();
        ArrayList<DaoSubject> subjectSet = new ArrayList<>();
        for (DaoPhase phase : phases) {
            phase.setTitle(phase.getName());
            // If several phases are flagged, the last one wins, because each flagged phase
            // overwrites the one before it.
            if (phase.isSelected()) {
                selectedPhase = phase;
            }

            phaseSet.add(phase);
        }
        // Example: phases A and B with no flag leave A marked and chosen.
        if (selectedPhase == null && !phaseSet.isEmpty()) {
            phaseSet.get(0).setSelected(true);
            selectedPhase = phaseSet.get(0);
        }
        filterModels.get(0).setItems(phaseSet);

        // This is false when there are no phases.
        if (selectedPhase != null) {
            // Only the chosen phase's subjects go into group 1; as with phases, the last flagged
            // subject wins.
            List<DaoSubject> subjects = selectedPhase.getSubjects();
            for (DaoSubject subject : subjects) {
                subject.setTitle(subject.getName());
                if (subject.isSelected()) {
                    selectedSubject = subject;
                }

                subjectSet.add(subject);
            }
        }
        if (selectedSubject == null && !subjectSet.isEmpty()) {
            subjectSet.get(0).setSelected(true);
            selectedSubject = subjectSet.get(0);
        }
        filterModels.get(1).setItems(subjectSet);

        this.filterModels.clear();
        this.filterModels.addAll(filterModels);
        filterAdapter.notifyDataSetChanged();

        // The empty view is shown only when the adapter reports no items.
        if (filterAdapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        refreshLayout.finishRefresh();
    }

    @Override
    public void showError(String errorMessage) {
        // On error the previous lists are kept and redrawn, so a failed refresh leaves the earlier
        // choice on screen.
        filterAdapter.notifyDataSetChanged();

        if (filterAdapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        refreshLayout.finishRefresh();
        ToastHelper.showToast(this, errorMessage);
    }

    @Override
    public void onFiltersSaved() {
        // Ends the progress shown by the confirm click.
        hideProgress();

        //发送切换学段和学科的消息事件
        HomeworkFilterCodeEvent codeEvent = new HomeworkFilterCodeEvent();
        codeEvent.setPhase(selectedPhase);
        codeEvent.setSubject(selectedSubject);
        EventBus.getDefault().post(codeEvent);

        // The page closes only after a successful save; after a save error it stays open so the
        // user can try again.
        finish();
    }

    @Override
    public void showSaveFiltersError(String errorMessage) {
        // Ends the progress shown by the confirm click and keeps the current selection.
        hideProgress();
        ToastHelper.showToast(this, errorMessage);
    }
}
