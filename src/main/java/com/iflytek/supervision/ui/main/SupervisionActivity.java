/*
 * Shows the teaching supervision screen, where academic year, grade and subject spinners and a
 * date picker sit above an embedded web page that renders the results. onCreate builds the views
 * and asks the presenter to load data. The SupervisionView callbacks then fill the spinners, show
 * the date or a prompt state, and call loadWeb with the current filters, while spinner and date
 * selections go back to the presenter. mWebStatus, set by the web view's page listeners, decides
 * whether loadWeb loads a full URL or pushes the filters into the loaded page through JavaScript.
 */
package com.iflytek.supervision.ui.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.supervision.R;
import com.iflytek.supervision.constants.UrlConstants;
import com.iflytek.supervision.ui.main.model.SupervisionFilterItem;
import com.iflytek.supervision.ui.widget.customspinner.CustomSpinner;
import com.iflytek.supervision.ui.widget.customspinner.OnItemSelectedListener;
import com.iflytek.supervision.ui.widget.customspinner.SpinnerItem;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class SupervisionActivity extends MvpActivity<SupervisionView, SupervisionPresenter> implements SupervisionView {
    private CustomSpinner mYearSpinner;//学年spinner
    private CustomSpinner mGradeSpinner;//年级spinner
    private CustomSpinner mSubjectSpinner;//科目spinner
    private TextView mDateTV;//日期TextView
    private LinearLayout mContentLayout;//内容
    private ExceptionalSituationPromptView mPromptView;
    TbsWebView mWebView;//网页
    ExceptionalSituationPromptView mWebLoadPromptView;//网页加载状态显示
    /**
     * Null until the first page starts loading; loadWeb treats null like FAILED and loads the full
     * URL.
     */
    WebStatus mWebStatus;
    ImageView mDataArrow;

    /**
     * LOADING lasts from page start to page finish, SUCCESS means the page can take JavaScript
     * updates, and FAILED holds after a load error until the next page start.
     */
    enum WebStatus {LOADING, SUCCESS, FAILED}


    /**
     * 进入新页面
     */
    public static void launch(Context context) {
        // Any exception from startActivity is printed and swallowed, so callers get no sign that
        // the screen failed to open.
        try {
            Intent intent = new Intent(context, SupervisionActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_supervision);
        // initView runs first so every field the view callbacks use is bound before the presenter
        // starts loading.
        initView();
        getPresenter().loadData(this);
    }


    @NonNull
    @Override
    public SupervisionPresenter createPresenter() {
        return new SupervisionPresenter();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("教学监管");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPromptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mYearSpinner = (CustomSpinner) findViewById(R.id.spinner_year);
        mGradeSpinner = (CustomSpinner) findViewById(R.id.spinner_grade);
        mSubjectSpinner = (CustomSpinner) findViewById(R.id.spinner_subject);
        mDateTV = (TextView) findViewById(R.id.date_btn);
        mDateTV.setOnClickListener(mDateViewClickListener);
        mDataArrow = (ImageView) findViewById(R.id.date_arrow);
        mDataArrow.setOnClickListener(mDateViewClickListener);
        initWebView();
    }

    private void initWebView() {
        mWebView = (TbsWebView) findViewById(R.id.webview);
        mWebLoadPromptView = (ExceptionalSituationPromptView) findViewById(R.id.web_load_prompt_view);
        mWebView.setLoadingEnabled(false);
        mWebView.setOnPageStartedListener(new TbsWebView.OnPageStartedListener() {
            @Override
            public void pageStarted(WebView webView) {
                // Every page start, including a retry reload, locks the filters and shows a
                // loading prompt until pageFinished or receivedError.
                mWebStatus = WebStatus.LOADING;
                disableSelector();
                mWebLoadPromptView.attachPromptView(true);
                mWebLoadPromptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }
        });
        mWebView.setOnReceivedErrorListener(new TbsWebView.OnReceivedErrorListener() {
            @Override
            public void receivedError(WebView webView, int i, String s) {
                mWebStatus = WebStatus.FAILED;
                disableSelector();
                // The page is hidden rather than removed, so the retry button can reload the same
                // web view in place.
                mWebView.setVisibility(View.INVISIBLE);
                mWebLoadPromptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
                mWebLoadPromptView.showWithButtonListener("加载失败", R.drawable.excepion_network_error, "重试", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        mWebView.reload();
                    }
                });
            }
        });
        mWebView.setOnPageFinishedListener(new TbsWebView.OnPageFinishedListener() {
            @Override
            public void pageFinished(WebView webView) {
                // Only a finish that follows a start with no error counts as success; after
                // receivedError the status stays FAILED, so the failure prompt remains and the
                // filters stay disabled.
                if(mWebStatus == WebStatus.LOADING) {
                    mWebStatus = WebStatus.SUCCESS;
                    mWebLoadPromptView.hide();
                    mWebView.setVisibility(View.VISIBLE);
                    enableSelector();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        mPromptView.attachPromptView(true);
        mPromptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }

    @Override
    public void showNoClassView() {
        mPromptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
        // Confirming the empty state closes the screen instead of retrying.
        mPromptView.showWithButtonListener("当前暂无数据", R.drawable.excepion_network_error, "确定", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                finish();
            }
        });
    }

    @Override
    public void showErrorView() {
        mPromptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        mPromptView.showWithButtonListener("加载失败", R.drawable.excepion_network_error, "重试", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                // Retry repeats the whole data load, not just the web page.
                getPresenter().loadData(SupervisionActivity.this);
            }
        });
    }

    @Override
    public void showYearSpinner(List<SupervisionFilterItem.Year> years) {
        // Of these callbacks only this one hides the main prompt and reveals the content area.
        mPromptView.hide();
        mContentLayout.setVisibility(View.VISIBLE);
        mYearSpinner.setVisibility(View.VISIBLE);
        mYearSpinner.setItems(years);
        mYearSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onSelected(View view, int selectedPosition, SpinnerItem spinnerItem) {
                // The presenter receives the selected item's code, not its position.
                getPresenter().changeYear(spinnerItem.getSpinnerItemCode());
            }
        });
    }

    @Override
    public void showGradeSpinner(List<SupervisionFilterItem.SupervisionGradeInfo> gradeInfos) {
        // The grade spinner, unlike the year and subject spinners, is filled with position 0
        // selected explicitly.
        mGradeSpinner.setItemsAndSelect(gradeInfos, 0);
        mGradeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onSelected(View view, int selectedPosition, SpinnerItem spinnerItem) {
                getPresenter().changeGrade(spinnerItem.getSpinnerItemCode());
            }
        });
    }

    @Override
    public void showSubjectSpinner(List<SupervisionFilterItem.SubjectInfo> subjects) {
        mSubjectSpinner.setItems(subjects);
        mSubjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onSelected(View view, int selectedPosition, SpinnerItem spinnerItem) {
                getPresenter().changeSubject(spinnerItem.getSpinnerItemCode());
            }
        });
    }

    @Override
    public void showDate(String date) {
        mDateTV.setText(date);
    }

    @Override
    public void loadWeb(String year, String grade, String subject, String from, String to) {
        // schoolId stays null when the global id is empty; String.format then writes the text null
        // inside the quotes, so the page receives 'null' as the school id.
        String schoolId = null;
        if (!TextUtils.isEmpty(GlobalVariables.getSchoolId())) {
            schoolId = GlobalVariables.getSchoolId();
        }
        // With a page already loaded, the new filters go to the page's
        // updateSuperviseParamsForNative function instead of a reload; the seventh argument is the
        // presenter's hasPermission result for the grade and subject.
        if (WebStatus.SUCCESS == mWebStatus) {
            String js = String.format("javascript:updateSuperviseParamsForNative('%s','%s','%s','%s','%s','%s','%s')", schoolId, year, grade, subject, from, to, getPresenter().hasPermission(grade, subject));
            mWebView.loadUrl(js);
        } else if(mWebStatus == null || WebStatus.FAILED == mWebStatus){
            String url = buildUrl(year, grade, subject, from, to);
            mWebView.loadUrl(url);
        }
    }

    private String buildUrl(String year, String grade, String subject, String from, String to) {
        StringBuilder sb = new StringBuilder();
        if(OSUtils.isTabletCached()){
            sb.append(UrlConstants.teachSupervisionPadUrl);
        }else{
            sb.append(UrlConstants.teachSupervisionUrl);
        }
        sb.append("?");
        // Parameters follow in the order token, academicYear, grade, subject, from, to, isLeader,
        // where isLeader is the same hasPermission result the JavaScript path sends.
        sb.append("token=").append(GlobalVariables.getToken()).append("&academicYear=").append(year).append("&grade=").append(grade).append("&subject=")
                .append(subject).append("&from=").append(from).append("&to=").append(to).append("&isLeader=").append(getPresenter().hasPermission(grade, subject));
        // schoolId is added only when non-empty, while the JavaScript path in loadWeb sends null
        // instead.
        if(!TextUtils.isEmpty(GlobalVariables.getSchoolId())){
            sb.append("&schoolId=").append(GlobalVariables.getSchoolId());
        }
        return sb.toString();
    }

    /**
     * Shared by the date text and its arrow, so tapping either one turns the arrow open and asks
     * the presenter for the picker; onDatePickerDismiss turns it back.
     */
    private View.OnClickListener mDateViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            animateDateArrow(true);
            getPresenter().showDatePicker(SupervisionActivity.this);
        }
    };

    @Override
    public void onDatePickerDismiss() {
        animateDateArrow(false);
    }

    /**
     * Greys out and disables all four filters; pageStarted and receivedError call it.
     */
    final void disableSelector() { //禁用选择
        mYearSpinner.setEnabled(false);
        mYearSpinner.setTextColor(Color.parseColor("#A5A9AF"));
        mGradeSpinner.setEnabled(false);
        mGradeSpinner.setTextColor(Color.parseColor("#A5A9AF"));
        mSubjectSpinner.setEnabled(false);
        mSubjectSpinner.setTextColor(Color.parseColor("#A5A9AF"));
        mDateTV.setEnabled(false);
        mDateTV.setTextColor(Color.parseColor("#A5A9AF"));
    }

    final void enableSelector() {
        mYearSpinner.setEnabled(true);
        // Only the year spinner uses a different color on tablets; the other filters use the same
        // color on every device.
        mYearSpinner.setTextColor(OSUtils.isTabletCached() ?Color.parseColor("#212426"):Color.parseColor("#57595B"));
        mGradeSpinner.setEnabled(true);
        mGradeSpinner.setTextColor(Color.parseColor("#57595B"));
        mSubjectSpinner.setEnabled(true);
        mSubjectSpinner.setTextColor(Color.parseColor("#57595B"));
        mDateTV.setEnabled(true);
        mDateTV.setTextColor(Color.parseColor("#57595B"));
    }

    final void animateDateArrow(boolean show){
        // Drawable levels run from 0 to 10000, so opening animates from 0 to 10000 and closing
        // from 10000 to 0; how each level looks is up to the arrow's background drawable.
        int start = show? 0 : 10000;
        int end = show? 10000 : 0;
        Drawable d = mDataArrow.getBackground();
        // Without a background there is nothing to animate and the call does nothing.
        if(d != null){
            // mutate gives this view its own drawable state, so changing the level does not change
            // other views that share the same resource.
            d.mutate();
            ObjectAnimator oa = (ObjectAnimator) ObjectAnimator.ofInt(d,"level", start, end);
            oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Redraws the arrow on each animation frame so the new level shows.
                    mDataArrow.postInvalidate();
                }
            });
            oa.start();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy, and the null check covers a destroy
        // that happens before initView has run.
        if(mWebView != null){
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

}
