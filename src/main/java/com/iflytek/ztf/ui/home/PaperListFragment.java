/*
 * Shows a paged task list in a pull-to-refresh RecyclerView and opens a tapped task in one of two
 * activities, chosen by the examReviewed flag read from the arguments. The root view is inflated
 * and wired once, and that first pass sends a Normal request. Header pulls, footer pulls, both
 * retry buttons and message 1028 all go through PaperListPresenter.requestData. The presenter
 * answers through the view methods: updateView shows the refresh view with the full list,
 * showEmpty hides it behind the prompt view with a retry button, and showToast leaves the list as
 * it is.
 */
package com.iflytek.ztf.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.mvp.MvpFragment;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.ui.review.TopicReviewActivity;
import com.iflytek.ztf.ui.revieweddetail.TopicReviewedDetailActivity;
import com.iflytek.ztf.utils.ZtfLogReporter;

import java.util.List;

/**
 * 首页 ->  任务大厅fragment
 */
public class PaperListFragment extends MvpFragment implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, PaperListMvpContract.IPaperListMvpView {
    //是否是专家已审核的试卷
    boolean examReviewed;

    //根布局
    private View rootView;

    //刷新控件
    private DropdownFreshView freshView;
    //任务列表
    private RecyclerView recyclerView;
    //数据适配器
    private PaperListAdapter adapter;

    //页面异常 加载中提示控件
    private ExceptionalSituationPromptView promptView;


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments examReviewed stays false, so the list asks for unreviewed tasks
            // and a tap opens TopicReviewActivity.
            examReviewed = getArguments().getBoolean("is_exam_reviewed");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and loading happen only on the first call. Later calls return the same view
        // with its list intact, so coming back to this fragment does not reload the data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgent_home_paper_list, container, false);
            initContent();
        }
        //复用已创建的根布局，先从原父布局中移除
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 设置页面内容
     */
    private void initContent() {
        // bindViews must run first, because the presenter's answers call into promptView,
        // freshView and adapter, and these stay null until it runs.
        bindViews();
        // loadData always asks with RefreshType.Normal, which the presenter handles like a header
        // pull: it requests page one and replaces the list.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        ((PaperListPresenter) getPresenter()).requestData(mContext, examReviewed, RefreshType.Normal);
    }

    /**
     * 初始化页面控件
     */
    private void bindViews() {
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        // The prompt view starts in its loading state and covers the list until the presenter's
        // first answer calls dismissLoading or showEmpty.
        promptView.attachPromptView(true);
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);

        freshView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_fresh_view);
        freshView.setOnFooterRefreshListener(this);
        freshView.setOnHeaderRefreshListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * 绑定适配器
         */
        adapter = new PaperListAdapter(getContext(), null, examReviewed);
        // The adapter starts with a null task list; updateView fills it once the presenter
        // answers.
        recyclerView.setAdapter(adapter);
        // The listener is a static nested class that holds the fragment explicitly and reads
        // examReviewed at the moment of the click.
        adapter.setItemClickListener(new PaperClickListener(this));
    }

    @Override
    public boolean onMessage(Message message) {
        // 1028 is the code TopicReviewPresenter's handler dispatches after a review. It reloads the list
        // from page one.
        switch (message.what) {
            //刷新任务列表
            case 1028:
                loadData();
                break;
        }
        return false;
    }

    //////////////////////////////////////////////////////View接口/////////////////////////////////////////////////////

    @Override
    public void showLoading() {
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    @Override
    public void showEmpty(boolean failure, String showInfo) {
        // Both the header and the footer indicators are reset, so a running pull animation stops
        // whichever kind of refresh produced this result.
        resetRefresh();
        freshView.setVisibility(View.GONE);
        freshView.setBackgroundColor(getResources().getColor(R.color.white));
        // failure is true only when a request fails while no tasks are listed, and it shows the
        // network error image; false means the server returned no tasks. Both retry buttons
        // request page one as a header refresh.
        if (failure) {
            promptView.showWithButtonListener(showInfo, R.drawable.excepion_network_error, getString(R.string.exception_btn_text), new ErrorRetryClickListener(this));
        } else {
            promptView.showWithButtonListener(showInfo, R.drawable.common_ztf_empty, getString(R.string.exception_btn_text), new EmptyRetryClickListener(this));
        }
    }

    @Override
    public void dismissLoading() {
        // The presenter calls this before handling every successful result, so an earlier empty or
        // error prompt is hidden too.
        promptView.hide();
    }

    @Override
    public void updateView(List<PaperTask> tasks) {
        resetRefresh();
        // Making the refresh view visible again undoes what showEmpty did after an earlier empty
        // or failed load.
        freshView.setVisibility(View.VISIBLE);
        freshView.setBackgroundColor(getResources().getColor(R.color.color_f0fff9));
        adapter.setTasks(tasks);
    }

    @Override
    public void showToast(String hint) {
        // The presenter uses this for "no more" and for failures while tasks are already listed,
        // so the current list stays on screen.
        resetRefresh();
        CustomToast.showShort(mContext, hint);
    }

    private void resetRefresh() {
        freshView.showHeaderPull();
        freshView.showFooterPull();
    }

    @Override
    public String getClassName() {
        return null;
    }


    /**
     * Every cast of getPresenter() in this file assumes a PaperListPresenter, so any override of
     * this method must return one.
     */
    public PaperListPresenter newPresenter() {
        return new PaperListPresenter();
    }

    /**
     * A footer pull asks for the page number the presenter keeps; a header pull asks for page one
     * and replaces the whole list.
     */
    @Override
    public void onFooterRefresh(DropdownFreshView dropdownFreshView) {
        ((PaperListPresenter) getPresenter()).requestData(getActivity(), examReviewed, RefreshType.Footer);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropdownFreshView) {
        ((PaperListPresenter) getPresenter()).requestData(getActivity(), examReviewed, RefreshType.Header);

    }

    private static class PaperClickListener implements PaperListAdapter.OnItemClickListener {

        final PaperListFragment fragment;


        PaperClickListener(PaperListFragment paperlistfragment) {
            fragment = paperlistfragment;
        }

        @Override
        public void onItemClick(PaperTask task) {
            // examReviewed picks both the ZtfLogReporter call and the activity that receives the
            // task.
            if (fragment.examReviewed) {
                ZtfLogReporter.reportPaperClosed(task.getPaperId(), task.getPaperTitle());
                TopicReviewedDetailActivity.start(fragment.getContext(), task);
            } else {
                ZtfLogReporter.reportPaperOpened(task.getPaperId(), task.getPaperTitle());
                TopicReviewActivity.start(fragment.getContext(), task);
            }
        }
    }

    private static class ErrorRetryClickListener implements ExceptionalSituationPromptView.OnPromptClickListener {

        final PaperListFragment fragment;


        ErrorRetryClickListener(PaperListFragment paperlistfragment) {
            fragment = paperlistfragment;
        }

        /**
         * The retry is sent as a header refresh, so the presenter requests page one and replaces
         * paperList on success.
         */
        @Override
        public void promptClick() {
            ((PaperListPresenter) fragment.getPresenter()).requestData(fragment.getContext(), fragment.examReviewed, RefreshType.Header);
        }
    }

    private static class EmptyRetryClickListener implements ExceptionalSituationPromptView.OnPromptClickListener {

        final PaperListFragment fragment;


        EmptyRetryClickListener(PaperListFragment paperlistfragment) {
            fragment = paperlistfragment;
        }

        /**
         * This behaves like the error retry: a header request for page one.
         */
        @Override
        public void promptClick() {
            ((PaperListPresenter) fragment.getPresenter()).requestData(fragment.getContext(), fragment.examReviewed, RefreshType.Header);
        }
    }
}
