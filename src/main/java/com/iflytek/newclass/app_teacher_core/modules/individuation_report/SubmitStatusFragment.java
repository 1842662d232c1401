/*
 * Shows who has and who has not submitted one homework, as two six-column grids with counts and
 * empty-state labels. Like the student list, initData reads hwId3 and classId3 from this
 * fragment's own bundle rather than through the base class. initEvent and refreshData call
 * presenter.submitInfo, which answers through showLoading, showSubmitInfo or showError. When both
 * lists are present, showSubmitInfo reports the submitted count and the total to the host through
 * listener.onRangeChanged.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.IRSubmitAdapter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.SubmitInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter.IRSubmitPresenter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.SubmitInfoView;

import java.util.List;

public class SubmitStatusFragment extends HomeworkReportBaseFragment implements IndividuationReportActivity.FragmentInteract, SubmitInfoView {

    private static final String EXTRA_HW_ID = "EXTRA_HW_ID";
    private static final String EXTRA_CLASS_ID = "EXTRA_CLASS_ID";

    private String hwId3;
    private String classId3;
    private IRSubmitPresenter presenter;
    private RecyclerView unsubmittedList;
    private IRSubmitAdapter unsubmittedAdapter;
    private RecyclerView submittedList;
    private IRSubmitAdapter submittedAdapter;
    private View contentView;
    private LoadStateWidget loadStateWidget;

    /**
     * Only the two ids go into the bundle, and the fragment is added to the caller's interactList.
     */
    public static SubmitStatusFragment newInstance(@NonNull String hwId, @NonNull String classId, @NonNull List<IndividuationReportActivity.FragmentInteract> interactList) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_HW_ID, hwId);
        arguments.putString(EXTRA_CLASS_ID, classId);
        SubmitStatusFragment fragment = new SubmitStatusFragment();
        fragment.setArguments(arguments);
        interactList.add(fragment);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_fragment_individuation_report_submitt;
    }

    @Override
    public void initData() {
        presenter = new IRSubmitPresenter(this);
        unsubmittedAdapter = new IRSubmitAdapter(getContext());
        submittedAdapter = new IRSubmitAdapter(getContext());

        // A missing id shows a toast but does not finish the activity; the ids stay null, and
        // initEvent still sends the request with them.
        if (getArguments() != null && getArguments().getString(EXTRA_HW_ID) != null && getArguments().getString(EXTRA_CLASS_ID) != null) {
            hwId3 = getArguments().getString(EXTRA_HW_ID);
            classId3 = getArguments().getString(EXTRA_CLASS_ID);
        } else {
            ToastHelper.showToast(getContext(), "作业或班级信息有误~");
        }
    }

    @Override
    public void initView() {
        unsubmittedList = (RecyclerView) $(R.id.rv_un_submit);
        submittedList = (RecyclerView) $(R.id.rv_submit);
        contentView = $(R.id.nsv_container);
        // Both grids have six columns, and each gets a GridSpacingItemDecoration with dimen_35
        // spacing.
        unsubmittedList.setLayoutManager(new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false));
        submittedList.setLayoutManager(new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false));
        unsubmittedList.addItemDecoration(new GridSpacingItemDecoration(6, getResources().getDimensionPixelOffset(R.dimen.dimen_35), false));
        submittedList.addItemDecoration(new GridSpacingItemDecoration(6, getResources().getDimensionPixelOffset(R.dimen.dimen_35), false));
        unsubmittedList.setAdapter(unsubmittedAdapter);
        submittedList.setAdapter(submittedAdapter);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        // showError hides contentView and showSubmitInfo shows it again.
        loadStateWidget.setContextView(contentView);
    }

    @Override
    public void initEvent() {
        presenter.submitInfo(hwId3, classId3);
    }

    @Override
    public void refreshData(String classId) {
        this.classId3 = classId;
        presenter.submitInfo(hwId3, this.classId3);
    }

    @Override
    public void showLoading() {
        loadStateWidget.showEmbedLoading();
    }

    @Override
    public void showSubmitInfo(SubmitInfoResponse vo) {
        loadStateWidget.hideState();
        contentView.setVisibility(View.VISIBLE);
        // For each list, a null or empty list shows its empty label and hides its grid, and a
        // non-empty list does the reverse. The adapter is given the list either way.
        $(R.id.tv_un_submit_empty).setVisibility(CommonUtils.isEmpty(vo.result.unsubmited) ? View.VISIBLE : View.GONE);
        unsubmittedList.setVisibility(CommonUtils.isEmpty(vo.result.unsubmited) ? View.GONE : View.VISIBLE);
        unsubmittedAdapter.setSubmitList(vo.result.unsubmited);
        unsubmittedAdapter.notifyDataSetChanged();

        $(R.id.tv_submit_empty).setVisibility(CommonUtils.isEmpty(vo.result.submited) ? View.VISIBLE : View.GONE);
        submittedList.setVisibility(CommonUtils.isEmpty(vo.result.submited) ? View.GONE : View.VISIBLE);
        submittedAdapter.setSubmitList(vo.result.submited);
        submittedAdapter.notifyDataSetChanged();
        ((TextView)$(R.id.tv_un_submit_count)).setText(vo.result.unsubmited == null ? "--" : String.valueOf(vo.result.unsubmited.size())) ;
        ((TextView)$(R.id.tv_submit_count)).setText(vo.result.submited == null ? "--" : String.valueOf(vo.result.submited.size())) ;
        // Example: 18 submitted and 4 not submitted gives onRangeChanged(18, 22). The call is
        // skipped when either list is null; the count labels then show "--".
        if(listener != null && vo.result.submited != null && vo.result.unsubmited != null){
            listener.onRangeChanged(vo.result.submited.size(),vo.result.unsubmited.size() + vo.result.submited.size()) ;
        }
    }

    @Override
    public void showError(String msg) {
        // The content is hidden so only the network error state and the toast remain.
        loadStateWidget.showNetworkError();
        showToast(msg);
        contentView.setVisibility(View.GONE);
    }
}
