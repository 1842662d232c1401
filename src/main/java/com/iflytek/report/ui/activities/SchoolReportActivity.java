/*
 * Shows a school-level score analysis for one exam in an embedded web page, with a native subject
 * picker above it. On creation it reads the exam id from the intent, wires the web view callbacks
 * and fetches the subject list. The first subject becomes current, and then the report page is
 * loaded. The webStatus and currentSubject fields are shared between the web view callbacks and
 * the picker. Page start sets LOADING and locks the picker, an error sets FAILED and shows a retry
 * prompt, and a finish after LOADING sets SUCCESS, pushes the current subject into the page by a
 * JavaScript call and unlocks the picker.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.SchoolReportSubjectInfo;
import com.iflytek.report.ui.interaction.DialogListener;
import com.iflytek.report.ui.widget.ReportSubjectChosseView;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校成绩分析
 */
public class SchoolReportActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra key under which start stores the exam id and onCreateActivity reads it back.
     */
    public static final String EXTRA_EXAM_ID = "examId";

    /**
     * Page state as seen by the web view callbacks; while the field is still null, no page load
     * has started.
     */
    enum WebStatus {
        LOADING,
        SUCCESS,
        FAILED
    }

    /**
     * 顶部的返回按钮
     */
    private View backButton;

    /**
     * 顶部居中标题
     */
    TextView titleView;

    /**
     * 顶部的科目选择器
     */
    private ReportSubjectChosseView subjectChooser;

    /**
     * 透明背景
     */
    private View alphaBackground;

    /**
     * 加载webview
     */
    TbsWebView webView;

    /**
     * 网页加载状态
     */
    WebStatus webStatus;

    /**
     * 异常提示页面
     */
    ExceptionalSituationPromptView promptView;

    /**
     * Exam id from the launching intent, used both for the subject list request and in the report
     * URL.
     */
    private String examId;

    /**
     * Stays null until the first non-empty subject response, and loadData checks its emptiness to
     * choose between a fresh fetch and a page reload.
     */
    List<SchoolReportSubjectInfo> subjects;

    /**
     * 当前选中的科目
     */
    SchoolReportSubjectInfo currentSubject;

    /**
     * 启动学校成绩分析页面
     */
    public static void start(Context context, String examId) {
        Intent intent = new Intent(context, SchoolReportActivity.class);
        intent.putExtra(EXTRA_EXAM_ID, examId);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_school_report);
        examId = getIntent().getStringExtra(EXTRA_EXAM_ID);
        initViews();
        // initViews must run first, because loadData uses promptView and webView, which are looked
        // up there.
        loadData();
    }

    /**
     * 初始化导航和webview
     */
    private void initViews(){
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("成绩分析");
        subjectChooser = (ReportSubjectChosseView) findViewById(R.id.report_tab_subject_choose);
        alphaBackground = findViewById(R.id.bg_alph);
        initWebView();
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        webView = (TbsWebView) findViewById(R.id.school_report_webview);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.load_prompt_view);
        webView.setLoadingEnabled(false);
        webView.setNativeViewListener(new TbsWebView.NativeViewListener() {
            @Override
            public void setSelfTitle(String title) {
                titleView.setText(title);
            }

            // Toolbar visibility requests from the page are accepted but have no effect.
            @Override
            public void setSelfToolbarVisibility(int visibility) {

            }
        });

        webView.setOnPageStartedListener(new TbsWebView.OnPageStartedListener() {
            @Override
            public void pageStarted(WebView webView) {
                //防止出现loading时, 用户切换科目
                webStatus = WebStatus.LOADING;
                disableSubjectChooser();
            }
        });

        // Because pageFinished only acts from LOADING, a finish reported after an error leaves the
        // error prompt showing and the picker disabled.
        webView.setOnReceivedErrorListener(new TbsWebView.OnReceivedErrorListener() {
            @Override
            public void receivedError(WebView webView, int i, String s) {
                webStatus = WebStatus.FAILED;
                disableSubjectChooser();
                showLoadError();
            }
        });

        webView.setOnPageFinishedListener(new TbsWebView.OnPageFinishedListener() {
            @Override
            public void pageFinished(WebView webView) {
                // Only the first finish after a page start counts, so a finish after FAILED or a
                // repeated finish changes nothing.
                if (webStatus == WebStatus.LOADING) {
                    webStatus = WebStatus.SUCCESS;
                    promptView.hide();
                    SchoolReportActivity.this.webView.setVisibility(View.VISIBLE);
                    //网页加载完毕后, 把当前选中的科目同步给网页
                    if (SchoolReportActivity.this.webView != null) {
                        // currentSubject is either the first subject or whatever was picked before
                        // the page finished; Gson serializes it, and the JSON is placed inside
                        // single quotes as the script argument.
                        String data = new Gson().toJson(currentSubject);
                        SchoolReportActivity.this.webView.loadUrl(String.format("javascript:window.updateSelectSubject('%s')", data));
                    }
                    enableSubjectChooser();
                }
            }
        });
    }

    /**
     * 获取学校成绩分析的科目列表
     */
    void loadData() {
        // Either path shows the loading prompt first, and the web callbacks or showLoadError
        // replace it later.
        promptView.attachPromptView(true);
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        if (!CollectionUtils.isEmpty(subjects)) {
            // Once subjects are known, a retry only reloads the page and keeps the current
            // selection.
            webView.reload();
        } else {
            BaseResponseHandler.CommonHandler handler = new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object data) {
                    String subjectStr = data.toString();
                    List<SchoolReportSubjectInfo> subjectInfos = parseSubjects(subjectStr);
                    if (!CollectionUtils.isEmpty(subjectInfos)) {
                        subjects = subjectInfos;
                        // The picker is set up before the URL is loaded, so it exists when
                        // pageStarted disables it.
                        currentSubject = subjects.get(0);
                        initSubjectChooser();
                        loadReportUrl();
                    } else {
                        // An empty or unparseable list is handled like a network failure, and
                        // because subjects stays null, a retry fetches the list again.
                        showLoadError();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    showLoadError();
                }
            };
            ReportManager.getInstance().getReportService().getSubjectList(SchoolReportActivity.this, examId, handler);
        }

    }

    /**
     * 从json数据中解析科目列表
     */
    final List<SchoolReportSubjectInfo> parseSubjects(String subjectStr) {
        // Expects an object with a subjectList array, so an input whose subjectList holds two
        // entries yields two items; empty input, a missing key or any parse error yields an empty
        // list, never null.
        List<SchoolReportSubjectInfo> subjectInfos = new ArrayList<SchoolReportSubjectInfo>();
        if (!TextUtils.isEmpty(subjectStr)) {
            try {
                JSONObject jsonObject = new JSONObject(subjectStr);
                JSONArray subjectArray = jsonObject.getJSONArray("subjectList");
                // The TypeToken keeps the generic element type, so Gson builds
                // SchoolReportSubjectInfo objects rather than plain maps.
                Type listType = new TypeToken<ArrayList<SchoolReportSubjectInfo>>(){}.getType();
                Gson gson = new Gson();
                subjectInfos = gson.fromJson(subjectArray.toString(), listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return subjectInfos;
    }

    /**
     * 加载学校成绩分析页面
     */
    final void loadReportUrl() {
        final String reportUrlFormat = "https://www.report-portal.example/appteacherreport/#/?token=%s&examId=%s&schoolId=%s";
        // Fills in the session token, the exam id and the school id of the logged-in user, so a
        // login result with user and school info must already exist.
        String url = String.format(reportUrlFormat, GlobalVariables.getToken(), examId, GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool().getSchoolId());
        webView.loadUrl(url);
    }

    /**
     * 初始化科目选择逻辑
     */
    final void initSubjectChooser(){
        subjectChooser.setVisibility(View.VISIBLE);
        subjectChooser.setSubjects(subjects, new DialogListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onShow() {
            }
        });
        // The label starts on the first subject, matching the currentSubject chosen in loadData.
        subjectChooser.setText(subjects.get(0).getSubjectName());
        subjectChooser.setSubjectChoiceListener(new ReportSubjectChosseView.SubjectChoiceListener() {
            @Override
            public void onSubjectChoice(SchoolReportSubjectInfo subjectInfo) {
                currentSubject = subjectInfo;
                // On SUCCESS the page is only told the new subject, without a reload; during
                // LOADING the choice is just stored, and pageFinished sends it; with no load yet
                // or after a failure, the whole report URL is loaded again.
                if (webStatus == WebStatus.SUCCESS) {
                    String data = new Gson().toJson(subjectInfo);
                    if (webView != null) {
                        webView.loadUrl(String.format("javascript:window.updateSelectSubject('%s')", data));
                    }
                } else if (webStatus == null || WebStatus.FAILED == webStatus) {
                    //网页尚未加载或加载失败时, 重新加载网页
                    loadReportUrl();
                }
            }
        });
    }

    /**
     * The picker is greyed out and disabled while the page is loading or has failed, and
     * enableSubjectChooser restores it.
     */
    final void disableSubjectChooser() {
        subjectChooser.setEnabled(false);
        subjectChooser.setTextColor(Color.parseColor("#A5A9AF"));
    }

    final void enableSubjectChooser() {
        subjectChooser.setEnabled(true);
        subjectChooser.setTextColor(Color.parseColor("#212426"));
    }

    /**
     * 显示加载错误提示界面
     */
    final void showLoadError(){
        // INVISIBLE keeps the web view's layout space while the error prompt covers it, and the
        // retry button goes back through loadData.
        webView.setVisibility(View.INVISIBLE);
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
        promptView.showWithButtonListener("加载失败", R.drawable.excepion_network_error, "重试", new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                loadData();
            }
        });
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        if (webView != null) {
            // Releases the web view together with the activity.
            webView.destroy();
        }
    }

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Once the page has loaded, back is handed to the page's own schoolReportGoBack script
            // instead of closing the activity; otherwise the activity finishes directly.
            if (webView != null && webStatus == WebStatus.SUCCESS) {
                webView.loadUrl(String.format("javascript:window.schoolReportGoBack()"));
            } else {
                finish();
            }
        }

    }
}
