/*
 * Review report screen that builds its layout in onCreate and at once asks the presenter to load
 * the report; the presenter answers through the ReviewReportView methods below. Loading fills the
 * prompt view. Each data or message call hides the prompt, reveals the scroll content and appends
 * one panel to reportDataContainer. A network error hides the content and offers a retry that runs
 * loadData again. The see-more button hands off to the presenter's openReport, and both loadData
 * and that handler cast getPresenter() to the ReviewReportPresenter built by newPresenter.
 */
package com.iflytek.report.ui.reviewreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.mvp.MvpActivity;
import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.ui.reviewreport.model.DirectorData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_MasterData;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_TeacherData;
import com.iflytek.report.ui.reviewreport.view.DirectorView;
import com.iflytek.report.ui.reviewreport.view.MasterView;
import com.iflytek.report.ui.reviewreport.view.NoPermissionView;
import com.iflytek.report.ui.reviewreport.view.NormalTeacherView;

/**
 * 考试总结报告首页Activity
 */

public class ReviewReportActivity extends MvpActivity implements ReviewReportView {
    /**
     * Scrolling wrapper around the report; set INVISIBLE on network error, which keeps its layout
     * space, and VISIBLE when data or a message arrives.
     */
    private NestedScrollView contentView;
    /**
     * Shared area for the loading, error and retry states; hidden as soon as content or a message
     * is shown.
     */
    private ExceptionalSituationPromptView promptView;
    /**
     * Vertical container for the report panels; panels are appended rather than replaced, so every
     * show call adds one more child.
     */
    private LinearLayout reportDataContainer;
    /**
     * Made visible by showSeeMore, which the presenter calls only from its success callback; a tap
     * asks the presenter to open the detailed report.
     */
    private LinearLayout seeMoreButton;

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        // Returning the concrete ReviewReportPresenter is what makes the casts in loadData and the
        // see-more handler valid.
        return newPresenter();
    }

    /**
     * Static launcher: a null context does nothing, and an exception from startActivity is printed
     * instead of thrown.
     */
    public static void start(Context context){
        if(context!=null){
            try{
                Intent intent=new Intent(context,ReviewReportActivity.class);
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @NonNull
    public ReviewReportPresenter newPresenter() {
        return new ReviewReportPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews because loadReport calls showLoading at once, and that touches
        // promptView.
        loadData();
    }

    /**
     * 初始化views
     */
    private void initViews(){
        // Must come before the findViewById calls, which would otherwise return null.
        setContentView(R.layout.activity_review_report);
        initTitleBar();
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        contentView = (NestedScrollView) findViewById(R.id.content_view);
        reportDataContainer = (LinearLayout) findViewById(R.id.report_data_container);
        seeMoreButton = (LinearLayout) findViewById(R.id.see_more_btn);
        seeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReviewReportPresenter) getPresenter()).openReport(ReviewReportActivity.this);
            }
        });
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar(){
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText("精准教学报表");
    }
    
    /**
     * Also used as the retry action in showNetworkError, so each retry shows loading again and
     * sends a new request.
     */
    final void loadData(){
        ((ReviewReportPresenter) getPresenter()).loadReport();
    }

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }
    
    /**
     * The presenter splits the title so that part2 holds the last six characters, or is empty for
     * short titles.
     */
    @Override
    public void setExamTitle(String part1, String part2) {
        ((TextView)findViewById(R.id.exam_title_part1)).setText(part1);
        ((TextView)findViewById(R.id.exam_title_part2)).setText(part2);
    }
    
    @Override
    public void showSeeMore() {
        seeMoreButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Mvp 接口区
     */
    @Override
    public void showLoading() {
        // The prompt is attached before the loading type is shown.
        promptView.attachPromptView(true);
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
    }
    
    @Override
    public void showMasterData(HttpEntity_MasterData masterData) {
        // All three data methods follow the same steps: hide the prompt, show the content, append
        // a full-width, wrap-height role panel.
        promptView.hide();
        contentView.setVisibility(View.VISIBLE);
        MasterView masterView=new MasterView(ReviewReportActivity.this,masterData);
        reportDataContainer.addView(masterView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    @Override
    public void showDirectorData(DirectorData DirectorData) {
        promptView.hide();
        contentView.setVisibility(View.VISIBLE);
        // Team leaders and head teachers both end up here, with a DirectorData tagged by roleType.
        DirectorView directorView=new DirectorView(ReviewReportActivity.this,DirectorData);
        reportDataContainer.addView(directorView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void showTeacherData(HttpEntity_TeacherData teacherData) {
        promptView.hide();
        contentView.setVisibility(View.VISIBLE);
        NormalTeacherView teacherView=new NormalTeacherView(ReviewReportActivity.this,teacherData);
        reportDataContainer.addView(teacherView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    @Override
    public void showNetworkError() {
        // INVISIBLE rather than GONE, so the prompt appears over a layout that keeps its size.
        contentView.setVisibility(View.INVISIBLE);
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        // The retry button calls loadData, which restarts the whole load.
        promptView.showWithButtonListener("加载失败", R.drawable.excepion_network_error, "重试", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                loadData();
            }
        });
    }
    
    @Override
    public void showMessage(String message) {
        promptView.hide();
        contentView.setVisibility(View.VISIBLE);
        // The no-permission path: the message is the resolved exam title, shown inside a
        // NoPermissionView.
        reportDataContainer.addView(new NoPermissionView(ReviewReportActivity.this,message),new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        // Assumes contentView sits in a FrameLayout; only the bottom margin changes, to the px22
        // dimension.
        FrameLayout.LayoutParams contentLP= (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentLP.setMargins(contentLP.leftMargin,contentLP.topMargin,contentLP.rightMargin,getResources().getDimensionPixelSize(R.dimen.px22));
        contentView.setLayoutParams(contentLP);
        
        // A phone layout is detected when the inflated layout has a phone_layout view; phones get
        // px15 side margins, others px20.
        boolean isPhone=findViewById(R.id.phone_layout)!=null;
        int padding=isPhone ? getResources().getDimensionPixelSize(R.dimen.px15) : getResources().getDimensionPixelSize(R.dimen.px20);
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) reportDataContainer.getLayoutParams();
        // Only the left and right margins change; the top and bottom margins are kept.
        lp.setMargins(padding,lp.topMargin,padding,lp.bottomMargin);
        reportDataContainer.setLayoutParams(lp);
    }
}
