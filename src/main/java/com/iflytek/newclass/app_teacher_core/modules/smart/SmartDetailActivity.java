/*
 * Shows the detail of one smart question in five WebViews and lets the teacher either turn it into
 * a homework draft or open an error report for it. Callers enter through start, which carries the
 * question's position, codes and filter choices, or through startViewMode, which carries only the
 * topic id and keeps sending hidden. initData reads and checks the extras, onCreate asks
 * detailPresenter for the detail, and onDetailLoaded fills the title and WebViews and stores the
 * question that the report button needs. The send button calls submitReport, and onSubmitLoaded
 * then logs the filter choices and opens PublishWorkActivity with the returned draft id.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.PublishWorkActivity;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartQuestionModel;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.SmartSubmitResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.presenter.SmartDetailPresenter;
import com.iflytek.newclass.app_teacher_core.modules.smart.presenter.SmartSubmitPresenter;
import com.iflytek.newclass.app_teacher_core.modules.smart.view.SmartDetailView;
import com.iflytek.newclass.app_teacher_core.modules.smart.view.SmartSubmitView;
import com.wrr.lib_event_log.MessageBuilder;

public class SmartDetailActivity extends BaseMvpActivity implements View.OnClickListener, SmartDetailView, SmartSubmitView {
    /**
     * Extra keys that start and startViewMode write and initData reads back.
     */
    private static final String KEY_QUES_INDEX = "quesIndex";
    private static final String KEY_TOPIC_ID = "topicId";
    private static final String KEY_PHASE_CODE = "phaseCode";
    private static final String KEY_SUBJECT_CODE = "subjectCode";
    private static final String KEY_TYPE_VIEW = "type_view";

    /**
     * These five filter values are only carried through to the event log in onSubmitLoaded; no
     * other code in this class reads them.
     */
    private static final String KEY_SELECTED_THEME = "selectedTheme";//题目主题
    private static final String KEY_SELECTED_INSPECT = "selectedInspect";//巡查框架
    private static final String KEY_DISCOURSE_STR = "discourseStr";//语体
    private static final String KEY_GRADE_STR = "gradeStr";//年级
    private static final String KEY_PROVINCE_STR = "provinceStr";//地域

    private TextView reportButton;
    private TextView sendButton;
    private TextView titleView;
    private LinearLayout ideaLayout;
    private LinearLayout essayLayout;
    private LinearLayout outstandingLayout;
    private LinearLayout excellentLayout;

    private WebView rawWebView;
    private WebView ideaWebView;
    private WebView essayWebView;
    private WebView outstandingWebView;
    private WebView excellentWebView;

    /**
     * Body font size in CSS pixels for buildHtml, computed once in onCreate.
     */
    private int fontSize;
    /**
     * Zero-based position of the question, which onDetailLoaded shows as quesIndex + 1 in the
     * title; it is 0 in view mode because startViewMode does not pass it.
     */
    private int quesIndex;
    String topicId;
    private String phaseCode;
    private String subjectCode;
    /**
     * True only when the activity was opened through startViewMode; it relaxes the parameter check
     * and keeps the send button hidden.
     */
    private boolean typeViewEnabled = false;

    private String selectedTheme;//题目主题
    private String selectedInspect;//巡查框架
    private String discourseStr;//语体
    private String gradeStr;//年级
    private String provinceStr;//地域

    /**
     * Stays null until onDetailLoaded gets a result, and the report button does nothing while it
     * is null.
     */
    private SmartQuestionModel question;
    SmartDetailPresenter detailPresenter;
    private SmartSubmitPresenter submitPresenter;
    LoadStateWidget loadStateWidget;

    /**
     * Launches in send mode, where phaseCode and subjectCode must be non-empty or initData rejects
     * the launch; a null context is ignored without any error.
     */
    public static void start(Context context, int quesIndex, String topicId, String phaseCode, String subjectCode, String selectedTheme, String selectedInspect, String discourseStr, String gradeStr, String provinceStr){
        if(context != null){
            Intent intent = new Intent(context, SmartDetailActivity.class);
            intent.putExtra(KEY_QUES_INDEX, quesIndex);
            intent.putExtra(KEY_TOPIC_ID, topicId);
            intent.putExtra(KEY_PHASE_CODE, phaseCode);
            intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
            intent.putExtra(KEY_SELECTED_THEME, selectedTheme);
            intent.putExtra(KEY_SELECTED_INSPECT, selectedInspect);
            intent.putExtra(KEY_DISCOURSE_STR, discourseStr);
            intent.putExtra(KEY_GRADE_STR, gradeStr);
            intent.putExtra(KEY_PROVINCE_STR, provinceStr);
            context.startActivity(intent);
        }
    }

    /**
     * Launches read-only: no index, codes or filters are passed, so quesIndex is 0 and those
     * fields stay null.
     */
    public static void startViewMode(Context context, String topicId){
        if(context != null){
            Intent intent = new Intent(context, SmartDetailActivity.class);
            intent.putExtra(KEY_TOPIC_ID, topicId);
            intent.putExtra(KEY_TYPE_VIEW, true);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_smart_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Any missing extra falls back to 0, null or false.
        quesIndex = intent.getIntExtra(KEY_QUES_INDEX, 0);
        topicId = intent.getStringExtra(KEY_TOPIC_ID);
        phaseCode = intent.getStringExtra(KEY_PHASE_CODE);
        subjectCode = intent.getStringExtra(KEY_SUBJECT_CODE);
        typeViewEnabled = intent.getBooleanExtra(KEY_TYPE_VIEW, false);

        selectedTheme = intent.getStringExtra(KEY_SELECTED_THEME);
        selectedInspect = intent.getStringExtra(KEY_SELECTED_INSPECT);
        discourseStr = intent.getStringExtra(KEY_DISCOURSE_STR);
        gradeStr = intent.getStringExtra(KEY_GRADE_STR);
        provinceStr = intent.getStringExtra(KEY_PROVINCE_STR);

        // && binds tighter than ||, so topicId is always required, while phaseCode and subjectCode
        // are required only outside view mode. Example: startViewMode with a topic id and no codes
        // passes, but start with an empty subjectCode fails.
        if(StringUtils.isEmpty(topicId) || !typeViewEnabled && (StringUtils.isEmpty(phaseCode) || StringUtils.isEmpty(subjectCode))){
            ToastHelper.showToast(this, "参数不合法");
            MyLogUtil.w(TAG, "进入页面参数不合法");
            finish();
            // Returning here skips creating both presenters, so no later code may use them once
            // the activity is finishing.
            return;
        }
        detailPresenter = new SmartDetailPresenter(this);
        submitPresenter = new SmartSubmitPresenter(this);
    }

    @Override
    public void initView() {
        // The toolbar's next button is relabelled and reused as the report button.
        reportButton = $(R.id.ib_itv_next);
        reportButton.setText("报错");
        sendButton = $(R.id.tv_send);

        ideaLayout = $(R.id.ll_idea);
        essayLayout = $(R.id.ll_essay);
        outstandingLayout = $(R.id.ll_outstanding);
        excellentLayout = $(R.id.ll_excellent);

        titleView = $(R.id.tv_title);
        rawWebView = $(R.id.web_view_raw);
        ideaWebView = $(R.id.web_view_idea);
        essayWebView = $(R.id.web_view_essay);
        outstandingWebView = $(R.id.web_view_outstanding);
        excellentWebView = $(R.id.web_view_excellent);

        initWebView(rawWebView);
        initWebView(ideaWebView);
        initWebView(essayWebView);
        initWebView(outstandingWebView);
        initWebView(excellentWebView);

        loadStateWidget = $(R.id.load_state_widget);
        // 设置标题
        setTitle("题目详情");
        // 预览模式无需显示发送按钮
        if(typeViewEnabled) {
            // The button is hidden here, and onDetailLoaded only makes it visible outside view
            // mode, so it never appears in view mode.
            sendButton.setVisibility(View.GONE);
        }
        loadStateWidget.setContextView(($(R.id.sl_main)));
        // The loading state covers the main content until onDetailLoaded or onDetailError hides
        // it.
        loadStateWidget.showEmbedLoading();
    }

    @Override
    public void initEvent() {
        sendButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        $(R.id.ib_itv_back).setOnClickListener(this);
    }

    /**
     * Shared setup for each detail WebView; setting the default WebViewClient makes links load
     * inside the view instead of being handed to another app.
     */
    private void initWebView(WebView webView){
        // A hardware layer is requested only when the view is already hardware accelerated.
        if(webView.isHardwareAccelerated()){
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");// 设置文本编码
        webSettings.setDomStorageEnabled(true);// 开启localStorage
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.setWebViewClient(new WebViewClient());
        // TEXT_AUTOSIZING needs API 19 (KITKAT), so older versions use the NORMAL layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        else
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dimension comes back in device pixels and is converted on the next line, because the
        // device-width viewport in buildHtml makes CSS pixels track density-independent units.
        fontSize = getResources().getDimensionPixelSize(R.dimen.font_30);
        // Example: 45 px on a 480 dpi screen gives 160 * 45 / 480 = 15, and integer division drops
        // any fraction.
        fontSize = 160 * fontSize /getResources().getDisplayMetrics().densityDpi;
        // When initData rejected the parameters it called finish() without creating
        // detailPresenter, so this check skips the load in that case.
        if(!isFinishing()){
            detailPresenter.loadDetail(topicId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_itv_next) {
            // 报错按钮，详情未加载时不可用
            if (question == null) {
                return;
            }
            // Passes the loaded question's number and id, so this call must stay after the null
            // check above.
            SmartCorrectActivity.start(this,question.getTopicNum(),question.getTopicId());
            // The click is logged after the report screen has been started.
            LoggerStatic.doLog(new MessageBuilder()
                    .setModuleId("1002")
                    .setEventId("10021067")
                    .build());
        }
        else if (v.getId() == R.id.ib_itv_back) {
            // 返回按钮
            finish();
        }
        else if (v.getId() == R.id.tv_send) {
            // 发送按钮
            // 预览模式不会被执行
            submitReport();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDetailLoaded(GetSmartDetailResponse response) {
        if(response != null && response.getResult() != null){
            if(!typeViewEnabled) {
                sendButton.setVisibility(View.VISIBLE);
            }
            question = response.getResult();
            // Example: quesIndex 2 gives the title 第3题.
            titleView.setText("第"+String.valueOf(quesIndex+1)+"题");
            // With a null base URL, relative links or image paths in the fragment have nothing to
            // resolve against.
            rawWebView.loadDataWithBaseURL(null, buildHtml(question.getRawHtml()), "text/html;charset=utf-8", "utf-8", null);
            // Each of the four optional sections is hidden when its text is empty, so no empty
            // page is loaded for it.
            if(StringUtils.isEmpty(question.getIdeasExpliciting())){
                ideaLayout.setVisibility(View.GONE);
            }else{
                ideaWebView.loadDataWithBaseURL(null, buildHtml(question.getIdeasExpliciting()), "text/html;charset=utf-8", "utf-8", null);
            }
            if(StringUtils.isEmpty(question.getEssayAppreciating())){
                essayLayout.setVisibility(View.GONE);
            }else{
                essayWebView.loadDataWithBaseURL(null, buildHtml(question.getEssayAppreciating()), "text/html;charset=utf-8", "utf-8", null);
            }
            if(StringUtils.isEmpty(question.getOutstandingVocabulary())){
                outstandingLayout.setVisibility(View.GONE);
            }else{
                outstandingWebView.loadDataWithBaseURL(null, buildHtml(question.getOutstandingVocabulary()), "text/html;charset=utf-8", "utf-8", null);
            }
            if(StringUtils.isEmpty(question.getExcellentSentences())){
                excellentLayout.setVisibility(View.GONE);
            }else{
                excellentWebView.loadDataWithBaseURL(null, buildHtml(question.getExcellentSentences()), "text/html;charset=utf-8", "utf-8", null);
            }
            // The loading state is hidden only after every WebView has been given its content or
            // hidden.
            loadStateWidget.hideState();
        }else{
            loadStateWidget.hideState();
            // Retry calls loadDetail again and restores the loading state, and the result comes
            // back through this method or onDetailError.
            loadStateWidget.showErrorViewWithRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailPresenter.loadDetail(topicId);
                    loadStateWidget.showEmbedLoading();
                }
            });
        }
    }

    @Override
    public void onDetailError(ApiException e) {
        loadStateWidget.hideState();
        loadStateWidget.showNetErrorViewWithRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPresenter.loadDetail(topicId);
                loadStateWidget.showEmbedLoading();
            }
        });
    }

    @Override
    public void onSubmitLoaded(SmartSubmitResponse response) {
        // The progress dialog opened by submitReport is dismissed whether or not the response
        // holds a result.
        hideProgress();
        if (response != null && response.getResult() != null) {
            // Sends the filter choices carried over from start together with the save event.
            LoggerStatic.doLog(new MessageBuilder()
                    .setModuleId("1002")
                    .setEventId("10021066")
                    .addInfo("httype", selectedTheme)//题目主题
                    .addInfo("smbdtype", selectedInspect)//巡查框架
                    .addInfo("yptype", discourseStr)//语体
                    .addInfo("gradestype", gradeStr)//年级
                    .addInfo("areastype", provinceStr)//地域
                    .addInfo("phase_id", phaseCode)//phase学段code
                    .build());
            // PublishWorkActivity continues from the returned draft id, and this activity is not
            // finished here.
            PublishWorkActivity.startWithDraftId(this,response.getResult().getDraftId());
        } else {
            ToastHelper.showToast(this, "保存作业信息失败");
        }
    }

    @Override
    public void onSubmitError(ApiException e) {
        hideProgress();
        ToastHelper.showToast(this, "保存作业信息失败");
    }

    /**
     * Wraps an HTML fragment from the detail response in a full page with a fixed viewport and
     * styles sized by fontSize; the fragment goes between the body tags unchanged.
     */
    private String buildHtml(String data){
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>";
        // Images are capped at the view width, so a wide picture does not force horizontal
        // scrolling.
        head += "html{padding:0px;} body{word-wrap:break-word;font-size:"+fontSize+"px;padding:0px;margin:0px} " +
                "p{padding:0px;margin:0px;font-size:"+fontSize+";color:#262729;line-height:1.3;} " +
                "img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}";
        head += "</style></head>";
        String urlData = "<!DOCTYPE html>\n" +
                "<html>" +
                head +
                "<body>" + data + "</body>" +
                "</html>";
        return urlData;
    }

    /**
     * Asks the presenter to save the subject, phase and topic as a homework draft, then shows a
     * progress dialog that onSubmitLoaded or onSubmitError dismisses. Only the send button reaches
     * this method, and that button is hidden in view mode.
     */
    private void submitReport(){
        submitPresenter.submit(subjectCode,phaseCode,7,topicId);
        showProgress("正在保存作业信息");
    }
}
