/*
 * Screen that lists the remarks for one topic, given by a topic set id and a topic number from the
 * launching intent, and lets the user add a new one. initData shows any cached remarks at once
 * through RemarkAdapter. refresh then starts the header animation, and loadRemarks asks the
 * network helper for fresh data, handing results to LoadRemarksCallback. Pull-down repeats
 * refresh, while pull-up only ends the footer animation with a toast. submitRemark sends the
 * trimmed, filtered text and the login token, and passes this activity to SubmitRemarkCallback.
 * The refreshType field tells stopRefresh which animation to end.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.app.framework.utils.InputFilters;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.interaction.BaseAppealListView;
import com.iflytek.elpmobile.marktool.ui.report.adapter.RemarkAdapter;
import com.iflytek.elpmobile.marktool.ui.report.bean.MyRemark;

import java.util.ArrayList;
import java.util.List;

public class AddRemarkActivity extends BaseActivity implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener,DropdownFreshView.OnHeaderRefreshListener {
    private static String TAG = "report.AddRemarkActivity";

    /**
     * topicNumber travels as an int extra. initData reads it with a default of 0, so a launch that
     * skips start sees topic 0 and a null topicSetId.
     */
    public static void start(Activity activity, String topicSetId, int topicNumber) {
        Intent intent = new Intent(activity, AddRemarkActivity.class);
        intent.putExtra("topicSetId", topicSetId);
        intent.putExtra("topicNumber", topicNumber);
        activity.startActivity(intent);
    }

    private View touchView;
    Button addButton;
    private EditText remarkEdit;
    private ImageView closeImage;
    private ListView listView;

    RemarkAdapter adapter;
    /**
     * Holds either the cached list or a new empty one, and is never null after initData; the same
     * object is handed to the adapter.
     */
    List<MyRemark> remarks;
    private ImageView noDataView;

    private CacheManager cacheManager;
    private String topicSetId;
    private int topicNumber;

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.activity_add_remark);
        mNeedFinishAnim = false;
        initViews();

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
        return TAG;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private void initViews() {
        touchView = findViewById(R.id.touch_view);
        addButton = (Button) findViewById(R.id.btn_add);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        listView = (ListView) findViewById(R.id.lv_remarks);
        noDataView = (ImageView) findViewById(R.id.no_data_show);
        // refreshView is declared further down but must be set here, before initData, whose
        // refresh call starts the header animation on it.
        refreshView = (DropdownFreshView) findViewById(R.id.dropdown_refresh_view);
    }

    private void initData(){
        // Typed input is limited by the framework's content filter, which is set before any text
        // can be entered.
        InputFilter[] filters = new InputFilter[] { InputFilters.CONTENT_FILTER };
        remarkEdit.setFilters(filters);
        topicNumber = getIntent().getIntExtra("topicNumber",0);
        topicSetId = getIntent().getStringExtra("topicSetId");
        if (cacheManager == null) {
            cacheManager = CacheManager.getInstance();
        }
        // Unchecked cast: the cache returns an untyped object for CacheType.MyRemark that is taken
        // to be a List of MyRemark. A null entry falls back to an empty list, so the adapter
        // always gets a list.
        remarks = (List<MyRemark>) cacheManager.getCache(CacheType.MyRemark);
        remarks = remarks == null ? new ArrayList<MyRemark>() : remarks;
        adapter = new RemarkAdapter(this);
        adapter.setData(remarks);
        listView.setAdapter(adapter);
        // Cached entries are already bound to the list before refresh starts the network load.
        refresh();
    }

    private void bindListeners() {
        closeImage.setOnClickListener(this);
        addButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == closeImage.getId()){
            finish();
        }else if(v.getId() == addButton.getId()){
            submitRemark();
        }
    }

    private void showToast(String toast) {
        ToastUtil.show(this, toast, 2000);
    }

    /**
     * Switches the empty-state image between VISIBLE and GONE, so when hidden it takes no space in
     * the layout.
     */
    protected void setNoDataVisible(boolean isVisible) {
        if (isVisible) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    final void loadRemarks(){
        // Each early exit ends the refresh animation first; otherwise the header animation started
        // by refresh would keep running with no request to finish it.
        if (GlobalVariables.getLoginResult() == null){
            stopRefresh(refreshType);
            return;
        }
        String token = GlobalVariables.getToken();

        if(StringUtils.isEmpty((CharSequence) token)){
            stopRefresh(refreshType);
            return;
        }
        // Passes the activity itself to LoadRemarksCallback, which can then reach its
        // package-visible adapter and remarks fields.
        AppContext.getInstance().getNetworkHelper().getRemarks(topicSetId,topicNumber,token, new LoadRemarksCallback(this));
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView fr) {
        // Hides the empty-state image before reloading, so it does not sit over the list while the
        // new request runs.
        setNoDataVisible(false);
        refresh();
        Logger.e("onHeaderRefresh", "onHeaderRefresh");
    }

    @Override
    public void onFooterRefresh(DropdownFreshView fr) {
        // Pull-up loads nothing; it only ends the footer animation and shows a toast.
        stopRefresh(BaseAppealListView.RefreshType.Footer);
        showToast("无更多数据");
    }

    LoadingDialog loadingDialog;

    /**
     * Only refresh writes this field, always setting it to Normal, so the early exits in
     * loadRemarks end the header animation.
     */
    protected BaseAppealListView.RefreshType refreshType = BaseAppealListView.RefreshType.Normal;

    protected void stopRefresh(BaseAppealListView.RefreshType refreshType) {
        // Normal and Header both end the header animation, because refresh begins with
        // startHeaderRefresh; Footer ends the footer one. Example: refresh sets Normal,
        // loadRemarks finds no token and calls stopRefresh(Normal), which runs
        // onHeaderRefreshComplete.
        switch (refreshType) {
            case Normal:
            case Header:
                refreshView.onHeaderRefreshComplete();
                break;
            case Footer:
                refreshView.onFooterRefreshComplete();
                break;
        }
    }
    protected DropdownFreshView refreshView;

    private void refresh(){
        // Reset before loading, so any stopRefresh(refreshType) inside loadRemarks targets the
        // header animation started on the next line.
        refreshType = BaseAppealListView.RefreshType.Normal;
        refreshView.startHeaderRefresh();
        loadRemarks();
    }

    final void submitRemark(){
        // A missing login or token returns silently, with no toast and the button unchanged.
        if(GlobalVariables.getLoginResult() == null){
            return;
        }
        String token = GlobalVariables.getToken();

        if(StringUtils.isEmpty((CharSequence) token)){
            return;
        }

        String remark = remarkEdit.getText().toString().trim();
        if(TextUtils.isEmpty(remark)){
            showToast(getString(R.string.activity_remark_add_edit_text_toast));
            return;
        }


        // Disabled to block duplicate submits while the request runs; nothing in this class
        // enables it again.
        addButton.setEnabled(false);
        // Reuses a dialog that is still showing instead of opening a second one.
        if (loadingDialog == null || !loadingDialog.isShowing()){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.activity_remark_add_is_loading), false);
        }
        // Uses the same topic ids read from the intent, so the remark goes to the topic whose
        // remarks are listed.
        AppContext.getInstance().getNetworkHelper().addRemark(topicSetId,topicNumber,remark,token,new SubmitRemarkCallback(this));
    }
}
