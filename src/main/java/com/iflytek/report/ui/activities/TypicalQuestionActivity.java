/*
 * Shows the typical questions of a report in up to two tabs: excellent answers in
 * ExcellentFragment and typical errors in TypicalErrorFragment, switched by custom buttons while
 * the tab host's own widget stays hidden. The "userAnswers" JSON extra decides whether both tabs
 * or only one is shown and sets the initial "1/n" counter text. Messages 102 and 103 arriving in
 * onMessage later replace those counters. The whiteboard button collects image urls from the
 * visible fragment and starts MicroRecordHandler recording, with a loading dialog shown between
 * its start() and end() callbacks. On the Zhike channel the layout is embedded in ZkToolsView and
 * the whiteboard button is hidden.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.ui.fragments.ExcellentFragment;
import com.iflytek.report.ui.fragments.TypicalErrorFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 典型错题
 *
 */
public class TypicalQuestionActivity extends BaseFragmentActivity implements
        View.OnClickListener, MicroRecordHandler.CallBack {

    /**
     * Chosen in parseAnswers; it decides which tabs setupTabs adds and which backgrounds
     * getTabBackground picks.
     */
    enum TabType {
        NOR,//正常显示
        ERROR,// 只显示错题
        EXCELLENT // 只显示好题
    }

    /**
     * Returned by getClassName.
     */
    private static String TAG = "report.TypicalQuesttionActivity";

    private FragmentTabHost tabHost;
    private LinearLayout backButton; // 返回
    private LinearLayout wellButton; // 好题
    private LinearLayout errorButton; // 错题
    // 第几题
    private TextView sortNumView;
    private ImageView whitePanelImage;// 白板
    private TextView checkSheetView; // 答题卡
    private LoadingDialog loadingDialog;
    /**
     * Tab tags: "0" holds excellent answers and "1" errors; the same literals are used in
     * findFragmentByTag below.
     */
    private final String wellTag = "0";
    private final String errorTag = "1";
    /**
     * The highlighted button; it decides which fragment the whiteboard and answer-sheet actions
     * work on.
     */
    private LinearLayout selectedTabButton = null;
    private TabType tabType = TabType.NOR;

    /**
     * Per-tab "current/total" counter texts, swapped into sortNumView whenever the tab changes.
     */
    private String errorCountText = "";
    private String wellCountText = "";

    /**
     * The bundle becomes the intent extras; it must hold the "userAnswers" JSON string and is also
     * passed to each fragment as arguments.
     */
    public static void start(Context context, Bundle bundle) {

        Intent typicalQuesttionIntent = new Intent(context,
                TypicalQuestionActivity.class);
        typicalQuesttionIntent.putExtras(bundle);
        context.startActivity(typicalQuesttionIntent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        // The root is inflated on its own so it can either be embedded in ZkToolsView or set
        // directly; bindViews searches rootView, so it works in both cases.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_typical_question, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(rootView);
        } else {
            setContentView(rootView);
        }
        // Views are bound before parseAnswers, which writes sortNumView; parseAnswers runs before
        // setupTabs, which reads tabType.
        bindViews(rootView); // 绑定控件
        Bundle bundle = getIntent().getExtras();
        parseAnswers(bundle);
        setupTabs(bundle);
    }

    /**
     * Missing arrays count as empty. Example: 3 excellents and 0 errors give EXCELLENT with "1/3";
     * both empty give ERROR with "1/0". On a JSONException, tabType stays NOR and both counters
     * stay empty.
     */
    private void parseAnswers(Bundle bundle) {
        try {
            JSONObject object = new JSONObject(bundle.getString("userAnswers"));
            JSONArray excellents = object.optJSONArray("excellents");
            JSONArray errors = object.optJSONArray("typicalErrors");
            if (excellents == null) excellents = new JSONArray();
            if (errors == null) errors = new JSONArray();
            if (excellents.length() > 0 && errors.length() > 0) {
                tabType = TabType.NOR;
                wellCountText = "1/" + excellents.length();
                errorCountText = "1/" + errors.length();
                sortNumView.setText(wellCountText);
            } else if (excellents.length() > 0) {
                tabType = TabType.EXCELLENT;
                wellCountText = "1/" + excellents.length();
                sortNumView.setText(wellCountText);
            } else {
                tabType = TabType.ERROR;
                errorCountText = "1/" + errors.length();
                sortNumView.setText(errorCountText);
            }
        } catch (JSONException e) {
            // do nothing
        }
    }

    /**
     * Only the Zhike channel hides the whiteboard button; other channels keep it visible.
     */
    private void updateZhiKeVisibility() {
        if (!AppInfo.isZhiKeChannel()) {
            return;
        }
        whitePanelImage.setVisibility(View.GONE);
    }

    private void bindViews(View rootView) {
        sortNumView = (TextView) rootView.findViewById(R.id.tv_sort_num);
        backButton = (LinearLayout) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        wellButton = (LinearLayout) rootView.findViewById(R.id.btn_typical_well);
        wellButton.setOnClickListener(this);
        errorButton = (LinearLayout) rootView.findViewById(R.id.btn_typical_error);
        errorButton.setOnClickListener(this);
        whitePanelImage = (ImageView) rootView.findViewById(R.id.white_panel_img);
        whitePanelImage.setOnClickListener(this);
        checkSheetView = (TextView) rootView.findViewById(R.id.check_sheet_tv);
        checkSheetView.setOnClickListener(this);

        tabHost = (FragmentTabHost) rootView.findViewById(R.id.retport_tabhost);
        // setup with the content container must come before the tabs are added in setupTabs.
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);

        updateZhiKeVisibility();
    }

    /**
     * In ERROR or EXCELLENT mode only one tab is added and the other button is hidden. In NOR mode
     * the excellent tab is added first and selected, and the error button is styled as unselected.
     */
    private void setupTabs(Bundle bundle) {
        switch (tabType) {
            case ERROR:
                selectTab(errorButton, true);
                wellButton.setVisibility(View.GONE);
                tabHost.addTab(tabHost.newTabSpec(errorTag).setIndicator("Error"),
                        TypicalErrorFragment.class, bundle);
                break;
            case EXCELLENT:
                selectTab(wellButton, true);
                errorButton.setVisibility(View.GONE);
                tabHost.addTab(tabHost.newTabSpec(wellTag).setIndicator("Well"),
                        ExcellentFragment.class, bundle);
                break;
            case NOR:
                selectTab(wellButton, true);
                setTabStyle(errorButton, false);
                tabHost.addTab(tabHost.newTabSpec(wellTag).setIndicator("Well"),
                        ExcellentFragment.class, bundle);
                tabHost.addTab(tabHost.newTabSpec(errorTag).setIndicator("Error"),
                        TypicalErrorFragment.class, bundle);
                break;
        }
    }

    /**
     * 102 replaces the error counter and 103 the excellent counter, both shown at once whichever
     * tab is current; obj is cast to String, and false is always returned.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 102:
                errorCountText = (String) message.obj;
                sortNumView.setText(errorCountText);
                break;
            case 103:
                wellCountText = (String) message.obj;
                sortNumView.setText(wellCountText);
                break;
        }
        return false;
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) { // 返回键
            finish();
        } else if (id == R.id.btn_typical_error) { // 错题按钮
            // Clicking the already selected button does nothing.
            if (selectedTabButton != v) {
                tabHost.setCurrentTabByTag(errorTag);
                sortNumView.setText(errorCountText);
                selectTab((LinearLayout) v, true);
            }
        } else if (id == R.id.btn_typical_well) { // 好题按钮
            if (selectedTabButton != v) {
                tabHost.setCurrentTabByTag(wellTag);
                sortNumView.setText(wellCountText);
                selectTab((LinearLayout) v, true);
            }
        } else if (id == R.id.white_panel_img) { // 白板
            // urls stays null when the fragment is not found and is then passed as is to
            // startRecord.
            String[] urls = null;
            if (selectedTabButton == errorButton) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("1");
                if (fragment != null) {
                    urls = ((TypicalErrorFragment) fragment).getCurrentUrls();
                }
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("0");
                if (fragment != null) {
                    urls = ((ExcellentFragment) fragment).getCurrentUrls();
                }
            }
            // The callback is set before recording starts, so start() and end() reach this
            // activity.
            MicroRecordHandler.getInstance().setCallBack(this);
            MicroRecordHandler.getInstance().startRecord(this, urls);
        } else if (id == R.id.check_sheet_tv) { // 答题卡
            showCheckSheet();
        }
    }

    /**
     * Uses the same tab-to-fragment choice as the whiteboard button, using tag "1" for errors and
     * "0" for excellent answers.
     */
    private void showCheckSheet() {
        if (selectedTabButton == errorButton) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("1");
            if (fragment != null) {
                ((TypicalErrorFragment) fragment).startUserSheet();
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("0");
            if (fragment != null) {
                ((ExcellentFragment) fragment).startUserSheet();
            }
        }
    }

    /**
     * The tab's first child must be a TextView; it turns white when selected and dark otherwise,
     * and the background comes from getTabBackground.
     */
    private void setTabStyle(LinearLayout tab, boolean isSelect) {
        TextView tabText = (TextView) tab.getChildAt(0);
        if (isSelect) {
            tabText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tabText.setTextColor(Color.parseColor("#212426"));
        }
        tab.setBackgroundResource(getTabBackground(tab.getId(), isSelect));
    }

    /**
     * In NOR mode each button has a left or right pair of pressed and normal drawables; in
     * single-tab modes the centered pressed drawable is used whatever isPressed is. Any other id
     * returns 0.
     */
    private int getTabBackground(int resId, boolean isPressed) {
        int background = 0;
        if (resId == R.id.btn_typical_error) {
            if (tabType == TabType.NOR) {
                background = isPressed ? R.drawable.report_tab_right_pre
                        : R.drawable.report_tab_right_nor;
            } else {
                background = R.drawable.tab_single_center_pre;
            }
        } else if (resId == R.id.btn_typical_well) {
            if (tabType == TabType.NOR) {
                background = isPressed ? R.drawable.report_tab_left_pre
                        : R.drawable.report_tab_left_nor;
            } else {
                background = R.drawable.tab_single_center_pre;
            }
        }
        return background;
    }

    /**
     * The previous button is always restyled as unselected first; a null tabButton only clears the
     * highlight. With isChangeCurrent false the new button is highlighted but not recorded as
     * selected.
     */
    private void selectTab(LinearLayout tabButton, boolean isChangeCurrent) {
        if (selectedTabButton != null) {
            setTabStyle(selectedTabButton, false);
        }
        if (tabButton == null) {
            return;
        }
        setTabStyle(tabButton, true);

        if (isChangeCurrent) {
            selectedTabButton = tabButton;
        }
    }

    /**
     * Recording started: shows the picture-loading prompt until end() is called.
     */
    @Override
    public void start() {
        String msg = getString(R.string.app_report_picture_loading_prompt_str);
        showLoading(msg);
    }

    @Override
    public void end() {
        hideLoading();
    }

    /**
     * Lock object shared by showLoading and hideLoading so that creating and dismissing the dialog
     * never interleave.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    private void showLoading(String txt) {
        synchronized (DIALOG_LOCKER) {
            // Any dialog already shown is dismissed first, so at most one loading dialog is held
            // at a time.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(TypicalQuestionActivity.this);
            loadingDialog.show(txt, false);
        }
    }

    private void hideLoading() {
        synchronized (DIALOG_LOCKER) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
}
