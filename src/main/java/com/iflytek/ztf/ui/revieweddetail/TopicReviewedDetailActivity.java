/*
 * Shows a paged, pull-to-refresh list of reviewed-topic detail rows for one paper task passed in
 * through the intent. onCreate builds the views, reads the task and requests page one through the
 * presenter. Header pulls reload page one and footer pulls request mCurPage. Results come back
 * through requestDataSuccess or requestDataFailure, where mRefreshType decides whether rows
 * replace or extend the adapter's list, and mCurPage moves only on success. mExamDetails mirrors
 * the shown rows, and whether it is empty decides if loading and error states cover the whole
 * screen or appear as toasts.
 */
package com.iflytek.ztf.ui.revieweddetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.model.TopicCheckedDetailListBean;
import com.iflytek.ztf.ui.revieweddetail.adapter.TopicReviewedDetailListAdapter;
import com.iflytek.ztf.ui.workdetails.WorkDetailActivity;
import com.iflytek.ztf.utils.ZtfLogReporter;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the MVP view: the presenter it creates calls back into requestDataSuccess and
 * requestDataFailure after each request.
 */
public class TopicReviewedDetailActivity extends MvpActivity implements TopicReviewedDetailMvpContract.ITopicCheckedMvpView {

    private static final String LOG_TAG = "TopicCheckedDetail";

    TopicReviewedDetailListAdapter mAdapter;
    RecyclerView mRecyclerView;
    HeadView mHeadTitle;
    DropdownFreshView mRefreshView;
    ExceptionalSituationPromptView mViewPrompt;
    /**
     * Paper id, subject code and title start empty and stay empty when the intent has no task or
     * reading it throws before they are set.
     */
    String mPaperId = "";
    String mSubjectCode = "";
    String mPaperTitle = "";

    /**
     * Rebuilt on every load, so each request carries the current token and page values instead of
     * the previous request's.
     */
    TopicCheckedDetailListBean.ReqDetailBean mReqDetail = new TopicCheckedDetailListBean.ReqDetailBean();
    /**
     * Rows currently shown: replaced on a first-page success and appended to on a footer success.
     * Whether it is empty decides if loading and errors use the full-screen prompt.
     */
    private List<TopicCheckedDetailListBean.ExamDetailBean> mExamDetails = new LinkedList<>();
    private static final int PAGE_SIZE = 10; // 默认返回的数据条数 10条
    private static final int FIRST_PAGE = 1; // 默认从第一页开始加载
    private PaperTask mPaperTask;
    private int mPushStrategy;
    /**
     * Set by the pull listeners before a load. requestDataSuccess appends for Footer and replaces
     * the list for any other value.
     */
    RefreshType mRefreshType = RefreshType.Normal;
    /**
     * Next page number to request: 0 until the first page succeeds, then 2, then raised by one
     * after each non-empty footer page.
     */
    int mCurPage;
    /**
     * Last totalCount from a successful response. The footer listener compares it with mCurPage to
     * decide whether to load more.
     */
    int mTotalCount = 0;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // Delegates to newPresenter. getPresenter is later cast to the contract's presenter
        // interface when loading, so the returned type must implement it.
        return newPresenter();
    }

    /**
     * 启动方法
     *
     * @param context
     */
    public static void start(Context context, PaperTask paperTask) {
        // The key must match the one initData reads back with getSerializableExtra.
        Intent in = new Intent();
        in.putExtra("paper_task", paperTask);
        in.setClass(context, TopicReviewedDetailActivity.class);
        context.startActivity(in);
    }

    @NonNull
    public TopicReviewedDetailPresenter newPresenter() {
        return new TopicReviewedDetailPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run first, because initData uses the head view, refresh view and adapter
        // it creates.
        initViews();
        initData();
    }

    /**
     * 加载下一页
     * loadNextPage
     */
    final void loadNextPage() {
        // Requests mCurPage as it stands. The counter only moves on a non-empty success, so a
        // failed footer load retries the same page next time. No loading prompt is shown, so
        // existing rows stay visible.
        mReqDetail = new TopicCheckedDetailListBean.ReqDetailBean();
        mReqDetail.setToken(GlobalVariables.getToken());
        mReqDetail.setPaperId(mPaperId);
        mReqDetail.setCurPage(mCurPage + "");
        mReqDetail.setPageSize(PAGE_SIZE + "");
        mReqDetail.setSubjectCode(mSubjectCode);
        ((TopicReviewedDetailMvpContract.IExamCheckedDetailMvpAbsPresenter) getPresenter()).requestData(this, mReqDetail);
    }

    /**
     * 默认加载第一页
     * loadFirstPage
     */
    final void loadFirstPage() {
        // showLoading covers the screen only while no rows are shown. On a header refresh with
        // rows present, the existing list stays visible.
        showLoading();
        mReqDetail = new TopicCheckedDetailListBean.ReqDetailBean();
        mReqDetail.setToken(GlobalVariables.getToken());
        mReqDetail.setPaperId(mPaperId);
        mReqDetail.setSubjectCode(mSubjectCode);
        // Always page 1. mCurPage is left alone here and set to 2 only when this page returns
        // rows.
        mReqDetail.setCurPage(FIRST_PAGE + "");
        mReqDetail.setPageSize(PAGE_SIZE + "");
        ((TopicReviewedDetailMvpContract.IExamCheckedDetailMvpAbsPresenter) getPresenter()).requestData(this, mReqDetail);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        setContentView(R.layout.activity_check_topicdetail_list);
        mHeadTitle = (HeadView) findViewById(R.id.headTitle);
        mRecyclerView = (RecyclerView) findViewById(R.id.mExamContentRv);
        mViewPrompt = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Created here so initData can apply the display mode to it before the first load.
        mAdapter = new TopicReviewedDetailListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRefreshView = (DropdownFreshView) findViewById(R.id.mDropFreshView);
        TextView head_title = (TextView) mHeadTitle.getContentView().findViewById(R.id.head_title);
        // The title and right-hand text views are looked up inside the head view's content only to
        // bold them.
        head_title.getPaint().setFakeBoldText(true); //加粗
        TextView head_right_tx = (TextView) mHeadTitle.getContentView().findViewById(R.id.head_right_tx);
        head_right_tx.getPaint().setFakeBoldText(true); //加粗
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mHeadTitle.setTitleText(getString(R.string.examheadtitle));
        mHeadTitle.setRightImage(R.drawable.icon_work_details);

        mHeadTitle.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View v1, View v2) {
                // Reports the paper id with empty extra fields before opening the work details
                // screen.
                ZtfLogReporter.reportTaskStart(mPaperId, "", "");
                WorkDetailActivity.launch(getContext());
            }
        });

        // Enables both header and footer pulls, wired below to a page-one reload and a next-page
        // load.
        mRefreshView.setMode(DropdownFreshView.DropMode.ALL);
        mRefreshView.setOnHeaderRefreshListener(new DropdownFreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(DropdownFreshView view) {
                // Header makes requestDataSuccess replace the list instead of appending to it.
                mRefreshType = RefreshType.Header;
                loadFirstPage();
            }
        });

        mRefreshView.setOnFooterRefreshListener(new DropdownFreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(DropdownFreshView view) {
                // mCurPage is 0 until the first page succeeds, so a footer pull before then only
                // resets the footer.
                if (mCurPage < FIRST_PAGE) { // 还在请求第一页的数据
                    view.showFooterPull();
                } else {
                    // Example: with mTotalCount 3 and mCurPage 2, neither check holds and page 2
                    // is requested. Once mCurPage reaches 4, 3 < 4 holds and the toast shows
                    // instead. Any mTotalCount below 2 stops footer loading entirely.
                    if (mTotalCount < 2 || mTotalCount < mCurPage) {
                        CustomToast.showLong(getContext(), "没有更多数据了");
                        view.showFooterPull();
                    } else {
                        // Footer makes requestDataSuccess append the returned rows and advance
                        // mCurPage.
                        mRefreshType = RefreshType.Footer;
                        loadNextPage();
                    }
                }
            }
        });

        // With no task in the intent, no request is made and the screen stays as initViews left
        // it.
        mPaperTask = (PaperTask) getIntent().getSerializableExtra("paper_task");
        if (mPaperTask != null) {
            // Any exception while reading the task, such as a null subject, is only logged. Fields
            // read before it keep their values, later ones keep their defaults, and page one is
            // still requested.
            try {
                mPaperId = mPaperTask.getPaperId();
                mSubjectCode = mPaperTask.getSubject().getCode();
                mPaperTitle = mPaperTask.getPaperTitle();
                mPushStrategy = mPaperTask.getPushStrategyKey();

                // The display mode comes from the task's push strategy key, which is also reported
                // on destroy.
                mAdapter.setDisplayMode(mPushStrategy);
            } catch (Exception e) {
                Logger.debug(LOG_TAG, "get param is error");
            }
            loadFirstPage();
        }
    }

    @Override
    public void onDestroyActivity() {
        // Removes any loading or error prompt, then reports the paper id, title and push strategy.
        hideLoading();
        ZtfLogReporter.reportPaperVersion(mPaperId, mPaperTitle, mPushStrategy);
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void requestDataSuccess(List<TopicCheckedDetailListBean.ExamDetailBean> datas, int totalCount) {
        // The model always passes a list, possibly empty, so toString here does not hit null.
        Logger.debug(LOG_TAG, "requestDataSuccess text = " + datas.toString());
        hideLoading();
        // Both pull indicators are reset whatever the outcome, which ends any header or footer
        // refresh in progress.
        mRefreshView.showFooterPull();
        mRefreshView.showHeaderPull();
        mTotalCount = totalCount;
        // A Footer result appends to both the backing list and the adapter. An empty page only
        // shows a toast and leaves mCurPage unchanged.
        if (mRefreshType == RefreshType.Footer) {
            if (!CollectionUtils.isEmpty(datas)) {
                mExamDetails.addAll(datas);
                mAdapter.appendData(datas);
                mAdapter.notifyDataSetChanged();
                // Advance so the next footer pull asks for the following page.
                mCurPage++;
            } else {
                CustomToast.showLong(this, "没有更多数据了");
            }
        } else {
            // Normal and Header results replace the list. An empty result shows a full-screen
            // prompt whose button reloads page one.
            if (CollectionUtils.isEmpty(datas)) {
                mViewPrompt.setBackgroundColor(getResources().getColor(R.color.white));
                mViewPrompt.showWithButtonListener("暂无完成的审题任务", R.drawable.common_ztf_empty, getString(R.string.exception_btn_text), new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadFirstPage();
                    }
                });
            } else {
                // Page 1 is now shown, so the next footer pull requests page 2.
                mCurPage = 2;
                // Cleared and refilled before being handed to the adapter, so its contents match
                // what the adapter was given.
                mExamDetails.clear();
                mExamDetails.addAll(datas);
                mAdapter.setData(mExamDetails);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void requestDataFailure(int errorCode, String errorText) {
        mRefreshView.showFooterPull();
        mRefreshView.showHeaderPull();
        // The model reports null or unparsable responses with an empty text, so those cases show
        // this network message too.
        if (TextUtils.isEmpty(errorText)) {
            errorText = "无法连接至网络哦~";
        }
        // With no rows yet, the error fills the screen with a retry button that reloads page one.
        // Otherwise the rows stay and the error is only toasted.
        if (CollectionUtils.isEmpty(mExamDetails)) {
            mViewPrompt.showWithButtonListener(errorText, R.drawable.excepion_network_error, getString(R.string.exception_btn_text), new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    loadFirstPage();
                }
            });
        } else {
            CustomToast.showShort(getContext(), errorText);
        }
    }

    @Override
    public void showLoading() {
        // Shown only while the list is empty, so pulls over existing rows never hide them behind
        // the loading prompt.
        if (CollectionUtils.isEmpty(mExamDetails)) {
            mViewPrompt.attachPromptView(true);
            mViewPrompt.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    @Override
    public void hideLoading() {
        // Hides whichever prompt is showing, loading or error.
        mViewPrompt.hide();
    }
}
