/*
 * Shows the user's remarks on one question in a pull-to-refresh list and lets them add a new one.
 * start passes the set id and question number. initData fills the list first from the report
 * cache. refresh then requests the current remarks from the report service and replaces the
 * adapter's items when any arrive. Each load path ends in finishRefresh so the pull view leaves
 * its refreshing state. Submitting a remark posts the trimmed text with the login token and
 * finishes the activity on success.
 */
package com.iflytek.report.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.utils.CharFilterUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.cache.ReportCacheType;
import com.iflytek.report.model.MyRemark;
import com.iflytek.report.ui.adpters.RemarkListAdapter;
import com.iflytek.report.ui.interaction.RefreshType;
import com.iflytek.report.utils.CacheTypeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 写点评打标
 */
public class AddRemarkActivity extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {
    private static String className = "report.AddRemarkActivity";
    private EditText remarkInput;
    Button addButton;
    LoadingDialog loadingDialog;
    RemarkListAdapter adapter;
    List<MyRemark> remarks;
    protected DropdownFreshView refreshView;
    /**
     * Decides which pull indicator finishRefresh resets; refresh sets it to Normal before each
     * load.
     */
    protected RefreshType refreshType = RefreshType.Normal;
    private View touchView;
    private ImageView closeButton;
    private ListView remarkList;
    private ImageView emptyView;
    /**
     * Filled lazily in initData from CacheManager.getInstance.
     */
    private CacheManager cache;
    private String topicSetId;
    private int topicNumber;

    /**
     * initData reads these extras; a missing topicNumber becomes 0.
     */
    public static void start(Activity activty, String topicSetId, int topicNumber) {
        Intent intent = new Intent(activty, AddRemarkActivity.class);
        intent.putExtra("topicSetId", topicSetId);
        intent.putExtra("topicNumber", topicNumber);
        activty.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated detached so it can go inside the ZkToolsView on the ZhiKe channel or become the
        // content view directly.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_add_remark, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(contentView);
        } else {
            setContentView(contentView);
        }
        mNeedFinishAnim = false;
        // bindViews must run first, because initData sets the adapter on the list and refresh
        // drives refreshView.
        bindViews(contentView);
        initData();

        bindListeners();
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private void bindViews(View rootView) {
        touchView = rootView.findViewById(R.id.touch_view);
        addButton = (Button) rootView.findViewById(R.id.btn_add);
        remarkInput = (EditText) rootView.findViewById(R.id.et_remark);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        remarkList = (ListView) rootView.findViewById(R.id.lv_remarks);
        emptyView = (ImageView) rootView.findViewById(R.id.no_data_show);
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_refresh_view);
    }

    private void initData() {
        // Every character typed into the remark box passes through CharFilterUtils.charFilter.
        InputFilter[] filters = {CharFilterUtils.charFilter};
        remarkInput.setFilters(filters);
        topicNumber = getIntent().getIntExtra("topicNumber", 0);
        topicSetId = getIntent().getStringExtra("topicSetId");
        if (cache == null) {
            cache = CacheManager.getInstance();
        }
        CacheType type = CacheTypeFactory.buildReportCacheType(ReportCacheType.myRemarkCacheType, "MyRemark");
        // A missing cache entry gives an empty list, so the adapter never gets null; the cached
        // remarks show until the network load replaces them.
        remarks = (List<MyRemark>) ((cache.getList(type) == null) ? new ArrayList<MyRemark>() : cache.getList(type));
        adapter = new RemarkListAdapter(this);
        adapter.setItems(remarks);
        remarkList.setAdapter(adapter);
        // Loading starts at once, before the listeners are bound.
        refresh();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeButton.getId()) {
            finish();
        } else if (v.getId() == addButton.getId()) {
            submitRemark();
        }
    }

    /**
     * Every toast here lasts 2000 ms.
     */
    private void showToast(String text) {
        CustomToast.showWithDuration(AddRemarkActivity.this, text, 2000);
    }

    /**
     * Toggles only the empty image; the list itself stays visible.
     */
    protected void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Without a login result or token, the refreshing indicator is reset and no request is sent.
     */
    private void loadRemarks() {
        if (GlobalVariables.getLoginResult() == null) {
            finishRefresh(refreshType);
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils2.isEmpty((CharSequence) token)) {
            finishRefresh(refreshType);
            return;
        }
        ReportManager.getInstance().getReportService().getMyRemark(mContext, topicSetId, topicNumber, token, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                // The indicator is reset before parsing so it clears whatever the outcome.
                finishRefresh(refreshType);
                if (result instanceof String) {
                    try {
                        // The field now points to the freshly parsed list; it reaches the adapter
                        // only via setItems below.
                        remarks = JSONArray.parseArray(result.toString(), MyRemark.class);
                    } catch (Exception e) {
                        // A parse error clears the field, which leads to the empty view below.
                        remarks = null;
                        CustomToast.showWithDuration(mContext, "数据出错", 2000);
                    }
                    // Only a non-empty result reaches the adapter; an empty or failed parse shows
                    // the empty image while the adapter keeps its previous items.
                    if (remarks != null && remarks.size() > 0) {
                        setEmptyVisible(false);
                        adapter.setItems(remarks);
                        adapter.notifyDataSetChanged();
                    } else {
                        setEmptyVisible(true);
                    }


                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                // A failed request resets the indicator, logs the message and shows it, leaving
                // the list unchanged.
                finishRefresh(refreshType);
                Logger.e("errorDescription==", errorDescription);
                showToast(errorDescription);

            }
        });
    }


    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // The empty image is hidden while the new load runs; loadRemarks shows it again if nothing
        // comes back.
        setEmptyVisible(false);
        refresh();
        Logger.e("onHeaderRefresh", "onHeaderRefresh");
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // There is no paging: a footer pull is reset at once and the user is told there is no more
        // data.
        finishRefresh(RefreshType.Footer);

        showToast("无更多数据");
    }

    protected void finishRefresh(RefreshType type) {
        switch (type) {
            // Header falls through to Normal, so both restore the header pull state.
            case Header:
            case Normal:
                refreshView.showHeaderPull();
                break;
            case Footer:
                refreshView.showFooterPull();
                break;
        }
    }

    private void refresh() {
        // Sets Normal before loading so the callbacks in loadRemarks reset the header indicator.
        refreshType = RefreshType.Normal;
        refreshView.showRefreshing();
        loadRemarks();
    }

    /**
     * Returns silently without login or token; a remark that is blank after trimming only shows a
     * hint toast.
     */
    private void submitRemark() {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils2.isEmpty((CharSequence) token)) {
            return;
        }
        String remark = remarkInput.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            showToast(getString(R.string.activity_remark_add_edit_text_toast));
            return;
        }
        // The button stays disabled until failure so a pending request cannot be sent twice; a
        // dialog is created only when none is showing.
        addButton.setEnabled(false);
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.activity_remark_add_is_loading), false);
        }
        // On success the activity finishes with RESULT_OK without updating the list; on failure
        // the dialog closes and the button is enabled for a retry.
        ReportManager.getInstance().getReportService().setMyRemark(mContext, topicSetId, topicNumber, remark, token, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(getString(R.string.activity_remark_add_remarks_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(errorDescription);
                addButton.setEnabled(true);
            }
        });
    }

}
