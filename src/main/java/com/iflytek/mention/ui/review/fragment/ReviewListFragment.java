/*
 * Drives the review list screen. It loads the grade filter first, then fills a RecyclerView page
 * by page through pull-to-refresh at both ends. Items still being created are handed to polling.
 * Helpers report back through the callback interfaces this fragment implements: grade results feed
 * the screening view, list pages feed the adapter, and the lazily built PollingUtils and
 * CreateReviewUtils report status and failures. Most callbacks return early once the fragment has
 * no activity, so late results touch no views. Polling stops in onFragmentDestroy.
 */
package com.iflytek.mention.ui.review.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.mention.R;
import com.iflytek.mention.ui.review.activity.ReviewDetailActivity;
import com.iflytek.mention.ui.review.adapter.ListRecyclerAdapter;
import com.iflytek.mention.ui.review.callback.CreateStatusCallback;
import com.iflytek.mention.ui.review.callback.GradeCallback;
import com.iflytek.mention.ui.review.callback.ListCallback;
import com.iflytek.mention.ui.review.callback.ListItemCallback;
import com.iflytek.mention.ui.review.callback.ReviewResultCallback;
import com.iflytek.mention.ui.review.helper.CreateReviewUtils;
import com.iflytek.mention.ui.review.helper.GradeQueryUtils;
import com.iflytek.mention.ui.review.helper.ListQueryUtils;
import com.iflytek.mention.ui.review.helper.PollingUtils;
import com.iflytek.mention.ui.review.model.CreateStatusInfo;
import com.iflytek.mention.ui.review.model.GradeInfo;
import com.iflytek.mention.ui.review.model.ListInfo;
import com.iflytek.mention.ui.review.widget.DropDownScreeningTexView;

import java.util.List;

public class ReviewListFragment extends BaseFragment2 implements
        View.OnClickListener,
        DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnHeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener,
        ReviewResultCallback,
        GradeCallback,
        ListCallback, CreateStatusCallback,
        ListItemCallback {

    /**
     * Kept across view recreation, so the layout, adapter and helpers are built once per fragment
     * instance.
     */
    private View rootView = null;
    private DropDownScreeningTexView screeningView;
    private DropdownFreshView refreshView;

    /**
     * Taken from the "withBack" argument; ReviewListActivity passes true, and without arguments
     * the button is hidden.
     */
    private boolean showBackButton = false;
    private ListRecyclerAdapter adapter;

    private ListQueryUtils listHelper;
    private GradeQueryUtils gradeHelper;
    private PollingUtils pollingUtils;
    private CreateReviewUtils orderHelper;

    private ExceptionalSituationPromptView promptView;
    private LoadingDialog loadingDialog;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            showBackButton = getArguments().getBoolean("withBack");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView already exists, initViews and initHelpers are skipped, so the grade query
        // runs only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_review_list, container, false);
            initViews();
            initHelpers();
        }
        // A reused root may still hang on its former parent; detaching it avoids the
        // IllegalStateException raised when a view with a parent is added to the new container.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        View view = rootView.findViewById(R.id.btn_back);
        view.setOnClickListener(this);
        if (!showBackButton) {
            view.setVisibility(View.GONE);
        }
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(getContext().getString(R.string.app_review_title_str));

        screeningView = (DropDownScreeningTexView) rootView.findViewById(R.id.drop_down_view);
        screeningView.setScreeningListener(this);

        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.setOnPromptClickListener(this);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ListRecyclerAdapter();
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);

        refreshView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_refresh_view);
        // ALL enables both ends, so pull-down reaches onHeaderRefresh and pull-up reaches
        // onFooterRefresh.
        refreshView.setMode(DropdownFreshView.DropMode.ALL);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    private void initHelpers() {
        listHelper = new ListQueryUtils(getContext());
        listHelper.setListener(this);
        gradeHelper = new GradeQueryUtils(getContext());
        gradeHelper.setListener(this);
        // Only grades are requested here; the list itself is first queried by a later header
        // refresh.
        requestGradeInfo();
    }

    private void requestGradeInfo() {
        // An existing dialog is reused. Both grade callbacks dismiss it and null the field, so the
        // next request creates a fresh one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show(getString(R.string.str_get_grade_info));
        gradeHelper.queryGrades();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            getActivity().finish();
        }
    }

    @Override
    public void promptClick() {
        // Tapping the error prompt retries loading by starting a header refresh, the same path as
        // a pull-down.
        refreshView.startHeaderRefresh();
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Without grades no list is requested. The pull indicator is reset and grades are fetched
        // again, so pulling down also retries a failed grade load.
        if (screeningView.isGradesEmpty()) {
            refreshView.showHeaderPull();
            requestGradeInfo();
        } else {
            // Header type makes onListLoaded clear the adapter first; the footer path below
            // appends instead.
            listHelper.setRefreshType(RefreshType.Header);
            listHelper.queryList();
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        listHelper.setRefreshType(RefreshType.Footer);
        listHelper.queryList();
    }

    @Override
    public void onGradesLoaded(List<GradeInfo> grades) {
        if (!isViewAttached()) {
            return;
        }
        // A null or empty result leaves the screening view unchanged but still closes the dialog,
        // so the next pull may retry grades.
        if (grades != null && grades.size() > 0) {
            screeningView.setGrades(grades);
        }
        //关闭Dialog
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onGradeQueryFailed(int errorCode, String description) {
        if (!isViewAttached()) {
            return;
        }
        //关闭Dialog
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // The network-error prompt gives the user a retry through promptClick.
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        promptView.show();
    }

    @Override
    public void onReviewSubmitted(String keywords, String examinationId) {
        if (!isViewAttached()) {
            return;
        }
        // Keyword and filter are set before the refresh starts, so the refreshed first page
        // already uses them.
        listHelper.setKeyword(keywords);
        listHelper.setStatusFilter(examinationId);
        refreshView.startHeaderRefresh();
    }

    @Override
    public void onCreateStatusLoaded(List<CreateStatusInfo> infos) {
        // Null results are ignored. mergeCreateStatus returns the items still pending, which go to
        // polling with true, the same flag a header page uses.
        if (infos != null && isViewAttached()) {
            List<ListInfo> pendingItems = adapter.mergeCreateStatus(infos);
            getPollingUtils().addPendingItems(true, pendingItems);
        }
    }

    @Override
    public void onCreateFailed(String orderId, int errorCode, String description) {
        // Without an order id there is no row to mark.
        if (orderId == null || !isViewAttached()) {
            return;
        }
        adapter.markSubmitted(orderId);
        CustomToast.showShort(getContext(), description);
    }

    @Override
    public void onCreateReviewRequested(ListInfo pendingItem) {
        if (!isViewAttached() || pendingItem == null) {
            return;
        }
        // Opens the item's HTML page in ReviewDetailActivity.
        ReviewDetailActivity.launch(getContext(), pendingItem.getHtmlUrl());
    }

    @Override
    public void onSubmitReviewRequested(ListInfo pendingItem) {
        if (!isViewAttached() || pendingItem == null) {
            return;
        }
        // The create request is sent first, then the item goes to polling with false, the flag
        // used for footer pages.
        getOrderHelper().submitCreateReview(getContext(), pendingItem.getOrderId(), Integer.valueOf(pendingItem.getTeacherOrderId()));
        getPollingUtils().addPendingItem(false, pendingItem);
    }

    @Override
    public void onCycleTimeChanged(long milliseconds) {
        if (!isViewAttached()) {
            return;
        }
        // Calling getPollingUtils builds the poller if none exists yet, so the interval is kept
        // even before any polling.
        getPollingUtils().setIntervalMillis(milliseconds);
    }

    @Override
    public void onListLoaded(RefreshType refreshType, List<ListInfo> items) {
        if (!isViewAttached()) {
            return;
        }
        handleListResult(refreshType, items);
        // Every page goes to polling after the adapter is updated: header pages with true, footer
        // pages with false, even when the list is null or empty.
        getPollingUtils().addPendingItems(refreshType == RefreshType.Header, items);
    }

    @Override
    public void onListFailed(RefreshType refreshType, int errorCode, String description) {
        if (!isViewAttached()) {
            return;
        }
        // Resetting the matching end lets the user pull again.
        if (refreshType == RefreshType.Header) {
            refreshView.showHeaderPull();
        } else {
            refreshView.showFooterPull();
        }
        // With no rows, a full-screen prompt replaces the list; otherwise a toast appears and the
        // loaded rows stay visible.
        if (adapter.getItemCount() == 0) {
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
            promptView.show();
        } else {
            CustomToast.showLong(getContext(), description);
        }
    }

    /**
     * Built on first use, so a fragment that never polls creates none; that is why
     * onFragmentDestroy checks for null.
     */
    private PollingUtils getPollingUtils() {
        if (pollingUtils == null) {
            pollingUtils = new PollingUtils(getContext());
            pollingUtils.setListener(this);
        }
        return pollingUtils;
    }

    private CreateReviewUtils getOrderHelper() {
        if (orderHelper == null) {
            orderHelper = new CreateReviewUtils();
            orderHelper.setListener(this);
        }
        return orderHelper;
    }

    /**
     * Example: a header page with 0 items clears the adapter and shows the empty-data prompt; a
     * footer page with 0 items while 20 rows are shown keeps them and shows a toast instead.
     */
    private void handleListResult(RefreshType refreshType, List<ListInfo> items) {
        if (refreshType == RefreshType.Header) {
            // Clearing comes before the checks, so a null header result shows the network-error
            // prompt even when rows were shown before.
            adapter.clear();
        }
        if (items == null) {
            if (adapter.getItemCount() == 0) {
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
                promptView.show();
            } else {
                CustomToast.showLong(getContext(), "数据加载失败，请稍后重试！");
            }
        } else if (items.size() == 0) {
            if (adapter.getItemCount() == 0) {
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
                promptView.setPromptText(getString(R.string.str_review_no_data));
                promptView.show();
            } else {
                CustomToast.showLong(getContext(), "已加载完毕！");
            }
        } else {
            adapter.addItems(items);
            promptView.hide();
        }
        if (refreshType == RefreshType.Header) {
            refreshView.showHeaderPull();
        } else {
            refreshView.showFooterPull();
        }
        // Runs after every branch so that a clear with no new items also redraws.
        adapter.notifyDataSetChanged();
    }

    private boolean isViewAttached() {
        // Attached means the fragment has an activity and is not detached; callbacks use this
        // before touching views.
        return !(getActivity() == null || isDetached());
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        // Only polling is stopped here; the other helpers are left as they are.
        if (pollingUtils != null) {
            pollingUtils.stopPolling();
        }
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }
}
