/*
 * Keeps the paging state of the task list and turns model results into view calls. requestData
 * records the refresh type and the reviewed flag, then asks PaperListMvpModel for 10 tasks, from
 * page one on Normal or Header, or from page pageIndex on Footer. The model answers through
 * onRequestDataSuccess or onRequestDataFailure, and both read the recorded refresh type and the
 * current paperList.
 */
package com.iflytek.ztf.ui.home;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.model.PaperTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 -> 任务大厅 presenter
 */
public class PaperListPresenter extends MvpBasePresenter<PaperListMvpContract.IPaperListMvpView> implements PaperListMvpContract.IPaperListMvpPresenter, PaperListMvpModel.OnExamListMvpModelListener {

    //控制默认请求页码
    private final static int FIRST_PAGE = 1;
    //是否是专家专看已审核
    private boolean isExamReviewed;
    //界面刷新当前页
    private int pageIndex = FIRST_PAGE;
    //当前界面展示的试卷
    private List<PaperTask> paperList;
    //刷新类型 默认是 NORMAL 正常进入界面请求
    private RefreshType refreshType = RefreshType.Normal;

    private PaperListMvpModel model;

    public PaperListPresenter() {
        paperList = new ArrayList<>();

        model = new PaperListMvpModel(this);
    }

    @Override
    public void onRequestDataSuccess(List<PaperTask> tasks) {
        // Results that arrive after the view detaches are dropped, so paperList and pageIndex also
        // keep their old values.
        if (isViewAttached()) {
            String desInfo = isExamReviewed ? "暂无完成的审题任务" : "暂无审题任务";
            getView().dismissLoading();
            if (RefreshType.Footer == refreshType) {
                if (CollectionUtils.isEmpty(tasks)) {
                    if (CollectionUtils.isEmpty(paperList)) {
                        getView().showEmpty(false, desInfo);
                    }else {
                        getView().showToast("没有更多了");
                    }
                } else {
                    // Example: page one returns 10 tasks and pageIndex becomes 2; a footer pull
                    // then fetches page 2, appends its tasks and sets pageIndex to 3. An empty
                    // footer page leaves pageIndex unchanged.
                    pageIndex++;
                    paperList.addAll(tasks);
                    getView().updateView(paperList);
                }
            } else {
                //点击重试以及下拉刷新的操作
                if (CollectionUtils.isEmpty(tasks)) {
                    pageIndex = FIRST_PAGE;
                    paperList.clear();
                    getView().showEmpty(false, desInfo);
                } else {
                    // The value is fixed at 2 because this branch handles Normal and Header
                    // requests, and both fetch page one.
                    pageIndex = 2;
                    paperList.clear();
                    paperList.addAll(tasks);
                    getView().updateView(paperList);
                }
            }
        }
    }

    @Override
    public void onRequestDataFailure(int code, String hint) {
        if (isViewAttached()) {
            if (TextUtils.isEmpty(hint)) {
                hint = "无法连接至网络哦~";
            }
            //当前没有数据时用整页展示
            if (CollectionUtils.isEmpty(paperList)) {
                getView().showEmpty(true, hint);
            } else {
                getView().showToast(hint);
            }
        }
    }

    @Override
    public void requestData(Context context, boolean isExamReviewed, RefreshType refreshType) {
        this.refreshType = refreshType;
        this.isExamReviewed = isExamReviewed;
        if (this.refreshType == RefreshType.Header || this.refreshType == RefreshType.Normal) {
            model.requestData(context, FIRST_PAGE, 10, isExamReviewed);
        } else {
            model.requestData(context, pageIndex, 10, isExamReviewed);
        }
    }
}
