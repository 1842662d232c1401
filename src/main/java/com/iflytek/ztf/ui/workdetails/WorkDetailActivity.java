/*
 * Shows a workload summary screen whose data is fetched through a presenter. On create it inflates
 * the layout, binds views, wires the expandable-list adapter and header, and starts the first load
 * behind a loading prompt. The presenter answers through requestDataSuccess or requestDataFailure.
 * Success fills the greeting and description texts, hands the bean to the adapter and expands the
 * last group. Failure hides the content and shows a network-error prompt whose button calls
 * loadData again. bindViews must run before setupAdapter, because setupAdapter uses the bound
 * views and starts the load, which uses promptView.
 */
package com.iflytek.ztf.ui.workdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.NoScrollExpandableListView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.WorkloadDtoBean;
import com.iflytek.ztf.ui.workdetails.adapter.WorkdetailListAdapter;

public class WorkDetailActivity extends MvpActivity implements WorkDetailMvpContract.IWorkDetailMvpView {
    private static final String TAG = "WorkDetailAct";


    NestedScrollView scrollView;
    NoScrollExpandableListView listView;
    HeadView headView;
    TextView teachNameView,teachDescView;
    ExceptionalSituationPromptView promptView;
    WorkdetailListAdapter adapter;


    /**
     * Delegates to the typed factory below; loadData casts getPresenter() to the contract's
     * presenter interface, so whatever is returned here must implement it.
     */
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return createWorkDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setupAdapter dereferences listView and headView and calls loadData, which
        // dereferences promptView, so all of them must be bound first.
        bindViews();
        setupAdapter();
    }


    /**
     * A null context is only logged, and any exception thrown while starting the activity is
     * caught and logged, so callers never see a failure.
     */
    public static void launch(Context context){
        if(context==null){
            Logger.debug(TAG," lauchActivity()  context is null");
        }else{
            try {
                Intent intent = new Intent(context,WorkDetailActivity.class);
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                Logger.debug(TAG," WorkDetailActivity is error");
            }
        }
    }


    /**
     * Attaches the adapter and configures the header, where the left view acts as back and the
     * right view is hidden with an empty handler. It ends by starting the first load.
     */
    private void setupAdapter(){
        adapter = new WorkdetailListAdapter(this);
        listView.setAdapter(adapter);
        headView.setTitle(getString(R.string.workcount));
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View rightSi, View rightSii) {

            }
        });
        loadData();

    }

    /**
     * The loading prompt goes up before the request so it is visible until a callback arrives; the
     * failure prompt's button reuses this method to retry.
     */
    final void loadData(){
        showLoading();
        ((WorkDetailMvpContract.IWorkDetailMvpAbsPresenter) getPresenter()).requestData(getContext());
    }

    private void bindViews() {
        setContentView(R.layout.activity_workdetail_list);
        scrollView = (NestedScrollView) findViewById(R.id.mSrollView);
        listView = (NoScrollExpandableListView) findViewById(R.id.mExListView);
        // Removes the default group indicator; the adapter draws its own arrow on the last group
        // instead.
        listView.setGroupIndicator(null);
        headView = (HeadView) findViewById(R.id.headTitle);
        teachNameView = (TextView) findViewById(R.id.mTvTeachName);
        teachDescView = (TextView) findViewById(R.id.mTvTeachDesc);
        headView = (HeadView) findViewById(R.id.headTitle);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);

        // The title view is looked up inside the header's layout and rendered with fake bold text.
        final TextView textView = (TextView) headView.getHeadLayout().findViewById(R.id.head_title);
        textView.getPaint().setFakeBoldText(true);
    }


    @NonNull
    public WorkDetailMvpContract.IWorkDetailMvpAbsPresenter createWorkDetailPresenter() {
        return new WorkDetailPresenter();
    }

    @Override
    public String getClassName() {
        return null;
    }


    /**
     * A null bean is logged and ignored. Otherwise a null user name becomes an empty string in the
     * greeting, and both numbers are turned into strings for the description. The last group is
     * expanded because it is the only one the adapter gives children; with three table rows this
     * calls expandGroup(2).
     */
    private void updateView2(WorkloadDtoBean workloadDtoBean){
        if(workloadDtoBean==null){
            Logger.e(TAG,"updateView() workloadDtoBean is null");
            return ;
        }

        scrollView.setVisibility(View.VISIBLE);
        teachNameView.setText(getString(R.string.teach_hello,null==workloadDtoBean.getUserName()?"":workloadDtoBean.getUserName()));
        teachDescView.setText(getString(R.string.teachdesc,workloadDtoBean.getTopicBagNum()+"",workloadDtoBean.getCoinTotalCount()+""));
        adapter.setData(workloadDtoBean);
        if (!CollectionUtils.isEmpty(workloadDtoBean.getTable())) {
            listView.expandGroup(workloadDtoBean.getTable().size() - 1);
        } else {
            Logger.debug(TAG, " getWorkloadTable is null ");
        }
    }

    @Override
    public void requestDataSuccess(WorkloadDtoBean workloadDtoBean) {
        // Loading is hidden before the null check, so even a null result clears the prompt, though
        // the content stays as it was.
        hideLoading();
        Logger.e(TAG,"requestDataSuccess()");
        if(workloadDtoBean==null){
            Logger.e(TAG,"workloadDtoBean is null");
            return ;
        }
        scrollView.setVisibility(View.VISIBLE);
        updateView2(workloadDtoBean);

    }

    @Override
    public void requestDataFailure(int retCode, String desc) {
        // Content is hidden and a null or empty description is replaced by a fixed network-error
        // message. The prompt's button calls loadData, which swaps the prompt back to its loading
        // state.
        scrollView.setVisibility(View.GONE);
        if(TextUtils.isEmpty(desc)){
            desc = "无法连接至网络哦~";
        }
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        promptView.showWithButtonListener(desc,R.drawable.excepion_network_error,getString(R.string.exception_btn_text),new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                loadData();
            }
        });
    }



    @Override
    public void showLoading() {
        // The prompt view is attached before its type is switched to LOADING.
        promptView.attachPromptView(true);
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    @Override
    public void hideLoading() {
        promptView.hide();
    }
}
