/*
 * Shows typical excellent answers and typical errors for a question in two tabs. It reads a
 * "userAnswers" JSON string from the launch extras, counts its "excellents" and "typicalErrors"
 * arrays, and picks a display mode that decides which tabs and buttons exist. A FragmentTabHost
 * with a hidden tab bar holds WellFragment and ErrorFragment, and the custom buttons switch tabs
 * and restore that tab's "current/total" counter. Messages 102 and 103 from the fragments update
 * the counters. The white panel image opens PhotoViewer with the current fragment's selected
 * items, and PhotoViewer's start and end callbacks show and hide a loading dialog.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppConfig2;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.marktool.ui.report.viewer.PhotoViewer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 典型错题/好题
 */
public class TypicalQuestionActivity extends BaseFragmentActivity implements View.OnClickListener, PhotoViewer.PhotoViewerListener {

    private static String tag = "report.TypicalQuesttionActivity";
    private FragmentTabHost tabHost;
    private ImageView whitePanelImage;
    private LinearLayout backButton;
    private LinearLayout wellButton;
    private LinearLayout errorButton;
    private LoadingDialog loadingDialog;
    private TextView sortNumView;
    /**
     * These tab tags also identify the tab fragments, so onClick finds them with
     * findFragmentByTag.
     */
    private final String wellTag = "0";
    private final String errorTag = "1";
    /**
     * The button currently styled as selected, compared by reference in onClick.
     */
    private LinearLayout selectedButton = null;


    /**
     * NOR means both lists are non-empty, EXCELLENT means only excellents exist, and ERROR covers
     * every other case, including both lists empty.
     */
    enum DisplayMode {
        NOR,
        ERROR,
        EXCELLENT
    }

    /**
     * Remains NOR if the JSON cannot be parsed.
     */
    private DisplayMode mode = DisplayMode.NOR;
    /**
     * Counter text for each tab, written back to sortNumView when that tab is selected.
     */
    private String errorText = "";
    private String wellText = "";

    /**
     * 跳转到该页面，需要设置参数
     *
     * @param context
     * @param bundle
     */
    public static void launch(Context context, Bundle bundle) {
        // The bundle must carry "userAnswers"; it is also passed as arguments to each tab
        // fragment.
        Intent intent = new Intent(context, TypicalQuestionActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_typical_question);

        // initViews must run first because parseUserAnswers writes to sortNumView, and
        // parseUserAnswers must run before initTabs because it sets mode.
        initViews();

        Bundle bundle = getIntent().getExtras();
        parseUserAnswers(bundle);
        initTabs(bundle);
    }

    private void parseUserAnswers(Bundle bundle) {
        String params = bundle.getString("userAnswers");
        JSONArray errorList = null;
        JSONArray wellList = null;
        JSONObject jResult = null;
        try {
            jResult = new JSONObject(params);
            wellList = jResult.optJSONArray("excellents");
            errorList = jResult.optJSONArray("typicalErrors");
            // A missing array is treated as empty.
            if (wellList == null) wellList = new JSONArray();
            if (errorList == null) errorList = new JSONArray();
        } catch (JSONException e) {
            // On a parse error, mode stays NOR and both counter texts stay empty, yet both tabs
            // are still added.
            return;
        }

        // For example, 3 excellents and 2 errors give NOR with "1/3" shown and "1/2" stored; 3
        // excellents and no errors give EXCELLENT with "1/3".
        if (wellList.length() > 0 && errorList.length() > 0) {
            mode = DisplayMode.NOR;
            wellText = "1/" + wellList.length();
            errorText = "1/" + errorList.length();
            sortNumView.setText(wellText);
        } else if (wellList.length() > 0) {
            mode = DisplayMode.EXCELLENT;
            wellText = "1/" + wellList.length();
            sortNumView.setText(wellText);
        } else {
            // Both lists empty also lands here, which shows "1/0".
            mode = DisplayMode.ERROR;
            errorText = "1/" + errorList.length();
            sortNumView.setText(errorText);
        }

    }


    private void updateWhitePanel() {
        // Only makes the image visible; it never hides it.
        if (AppConfig2.isWhitePanelEnabled()) {
            whitePanelImage.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        sortNumView = (TextView) findViewById(R.id.tv_sort_num);

        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        wellButton = (LinearLayout) findViewById(R.id.btn_typical_well);
        wellButton.setOnClickListener(this);
        errorButton = (LinearLayout) findViewById(R.id.btn_typical_error);
        errorButton.setOnClickListener(this);
        whitePanelImage = (ImageView) findViewById(R.id.white_panel_img);
        whitePanelImage.setOnClickListener(this);
        tabHost = (FragmentTabHost) findViewById(R.id.retport_tabhost);
        // The host must be set up before tabs are added in initTabs.
        tabHost.setup(this,
                getSupportFragmentManager(), R.id.tab_content_layout);
        // The tab bar is hidden, so the custom buttons are the only way to switch tabs.
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);
        updateWhitePanel();

    }

    private void initTabs(Bundle bundle) {

        switch (mode) {
            case NOR:
                // selectedButton is still null, so selectTab styles only the well button, and the
                // error button is styled as unselected explicitly.
                selectTab(wellButton, true);
                styleTab(errorButton, false);
                tabHost.addTab(
                        tabHost.newTabSpec(wellTag).setIndicator("Well"),
                        WellFragment.class, bundle);
                tabHost.addTab(
                        tabHost.newTabSpec(errorTag).setIndicator("Error"),
                        ErrorFragment.class, bundle);
                break;
            case EXCELLENT:
                selectTab(wellButton, true);
                // The button for a list that is absent is hidden.
                errorButton.setVisibility(View.GONE);
                tabHost.addTab(
                        tabHost.newTabSpec(wellTag).setIndicator("Well"),
                        WellFragment.class, bundle);
                break;
            case ERROR:
                selectTab(errorButton, true);
                wellButton.setVisibility(View.GONE);
                tabHost.addTab(
                        tabHost.newTabSpec(errorTag).setIndicator("Error"),
                        ErrorFragment.class, bundle);
                break;
        }
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        PhotoViewer.release();
    }

    @Override
    public String getClassName() {
        return tag;
    }

    @Override
    public boolean onMessage(Message message) {
        // 102 carries the error counter and 103 the well counter, each as a String; the counter is
        // shown at once and stored so switching tabs restores it.
        switch (message.what) {
            case 102:
                errorText = (String) message.obj;
                sortNumView.setText(errorText);
                break;
            case 103:
                wellText = (String) message.obj;
                sortNumView.setText(wellText);
                break;
        }
        return false;

    }

    private void styleTab(LinearLayout layout, boolean sel) {
        // The first child must be a TextView; selected text is black and unselected text is
        // "#45c298".
        TextView item = (TextView) layout.getChildAt(0);

        if (sel)
            item.setTextColor(Color.parseColor("#000000"));
        else
            item.setTextColor(Color.parseColor("#45c298"));
        int res = getTabBackground(layout.getId(), sel);
        layout.setBackgroundResource(res);
    }

    /**
     * In NOR mode the well and error buttons get left and right drawables; in single-list modes
     * both states use tab_single_center_pre, and an unknown id gives 0, which clears the
     * background.
     */
    private int getTabBackground(int layoutId, boolean pre) {
        int res = R.drawable.tab_single_center_pre;
        switch (layoutId) {
            case R.id.btn_typical_well:
                if (mode == DisplayMode.NOR) {
                    res = pre ? R.drawable.tab_left_pre : R.drawable.tab_left_nor;
                }
                break;
            case R.id.btn_typical_error:
                if (mode == DisplayMode.NOR) {
                    res = pre ? R.drawable.tab_right_pre : R.drawable.tab_right_nor;
                }
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

    /**
     * The previous selection is restyled as unselected before the new one is styled.
     */
    private void selectTab(LinearLayout layout, boolean remember) {
        if (selectedButton != null) {
            styleTab(selectedButton, false);
        }
        if (layout != null) {
            styleTab(layout, true);
            if (remember) {
                selectedButton = layout;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.white_panel_img://获取当前页面的所有图片，供查看大图使用
                String[] urls = null;
                // urls stays null if the fragment is not found and is passed to PhotoViewer as it
                // is.
                if(selectedButton==errorButton){
                    if (getSupportFragmentManager().findFragmentByTag(errorTag) != null) {
                        ErrorFragment errorFragment = (ErrorFragment) getSupportFragmentManager().findFragmentByTag(errorTag);
                        urls = errorFragment.getSelectedItems();
                    }
                }else{
                    if (getSupportFragmentManager().findFragmentByTag(wellTag) != null) {
                        WellFragment wellFragment = (WellFragment) getSupportFragmentManager().findFragmentByTag(wellTag);
                        urls = wellFragment.getSelectedItems();
                    }
                }
                PhotoViewer.getInstance(this).show(this, urls);
                break;
            case R.id.btn_typical_well:
                // Tapping the button that is already selected does nothing.
                if (selectedButton != v) {
                    tabHost.setCurrentTabByTag(wellTag);
                    sortNumView.setText(wellText);
                    selectTab((LinearLayout) v, true);
                }

                break;
            case R.id.btn_typical_error:
                if (selectedButton != v) {
                    tabHost.setCurrentTabByTag(errorTag);
                    sortNumView.setText(errorText);
                    selectTab((LinearLayout) v, true);
                }
                break;
        }
    }

    @Override
    public void start() {
        // PhotoViewer callback fired when picture loading starts; end closes the dialog.
        showLoading(getString(R.string.app_report_picture_loading_prompt_str));
    }

    @Override
    public void end() {
        dismissLoading();
    }

    /**
     * Lock that guards loadingDialog in showLoading and dismissLoading.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * A dialog that is already open is closed and replaced, so at most one is tracked.
     */
    private void showLoading(String message) {
        synchronized (DIALOG_LOCKER) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(message, false);
        }
    }

    private void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
}
