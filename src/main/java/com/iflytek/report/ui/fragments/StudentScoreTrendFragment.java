/*
 * Shows a student's score-direction chart in a web view and drives it from a native filter popup.
 * initViews loads the page and registers a JavaScript bridge that holds messageHandler. When the
 * page finishes loading, loadTrendData fetches the available school years, fills the popup's
 * delegate and pushes a default selection into the page as JSON. Later popup selections take the
 * same pushEntityToWeb path. MyHandler turns MSG_SHOW_EMPTY and MSG_UPDATE_TREND into an empty
 * prompt or into stored exam and paper ids, which control the two bottom buttons. The filter
 * button stays disabled until a non-empty year list arrives.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.bridge.AppJzjxInterface;
import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.model.YearInfo;
import com.iflytek.report.ui.activities.StudentReportActivity;
import com.iflytek.report.ui.activities.UserSheetActivity;
import com.iflytek.report.ui.widget.ExpandStateView;
import com.iflytek.report.ui.widget.popupselector.AbsSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.AppSelectWindow;
import com.iflytek.report.ui.widget.popupselector.delegate.StudentSituationSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SSSelectedEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SSSelectedResultEntity;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Type;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生得分率方向
 */
public class StudentScoreTrendFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Name under which the bridge object is exposed to page scripts, so the page must call it by
     * exactly this name.
     */
    public static final String JS_INTERFACE_NAME = "AppJzjxInterface";
    /**
     * Message codes handled by MyHandler: MSG_SHOW_EMPTY shows the empty prompt, and
     * MSG_UPDATE_TREND reads exam and paper ids from the message's data bundle.
     */
    public static final int MSG_SHOW_EMPTY = 1001;
    public static final int MSG_UPDATE_TREND = 1002;

    public static final String KEY_STUDENT_MODEL = "key_student_model";
    private TbsWebView webView;
    /**
     * Refers to the fragment only weakly, so pending messages do not keep a destroyed fragment
     * reachable; it is handed to the bridge in initViews.
     */
    private final Handler messageHandler = new MyHandler(this);
    private LinearLayout bottomLayout;
    /**
     * Set only through MSG_UPDATE_TREND. Both ids must be non-empty for the class report button to
     * do anything, and the test paper button needs paperId.
     */
    private String examId;
    private String paperId;
    ExceptionalSituationPromptView promptView;
    // 筛选按钮
    ExpandStateView screenButton;
    private TextView titleView;
    // 筛选窗口
    AppSelectWindow<SSSelectedEntity, SSSelectedResultEntity> selectWindow;
    /**
     * Read from the arguments in onFragmentCreate and may be null; in that case the year request
     * sends empty ids and popup selections are ignored.
     */
    StudentSituationModel studentModel;
    /**
     * Years in server order, replaced on each successful load; the last entry is the default
     * selection and the preselected popup item.
     */
    List<String> yearList = new ArrayList<>();
    private View rootView;
    public static final String KEY_PAPER_ID = "key_paper_id";
    public static final String KEY_EXAM_ID = "key_exam_id";

    /**
     * Puts the model into the argument bundle so that it survives fragment re-creation;
     * onFragmentCreate reads it back under the same key.
     */
    public static StudentScoreTrendFragment newInstance(StudentSituationModel studentModel) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_STUDENT_MODEL, studentModel);
        StudentScoreTrendFragment fragment = new StudentScoreTrendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // 获取传递过来的学生数据
        this.studentModel = getArguments().getParcelable(KEY_STUDENT_MODEL);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // The inflated view is cached and reused when the view is created again, so initViews and
        // the page load run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_student_score_trend, parent, false);
            initViews(rootView);
        }
        // A cached view may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before it is returned.
        ViewGroup rootViewGroup = (ViewGroup) rootView.getParent();
        if (rootViewGroup != null) {
            rootViewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        promptView =
                (ExceptionalSituationPromptView) rootView.findViewById(R.id.student_score_PromptView);
        rootView.findViewById(R.id.tv_check_class_report).setOnClickListener(this);
        rootView.findViewById(R.id.tv_check_test_paper).setOnClickListener(this);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        if (studentModel != null) {
            titleView.setText(studentModel.getClassName());
        }
        screenButton = (ExpandStateView) rootView.findViewById(R.id.btn_screen);
        // 初始化时筛选不可相应
        screenButton.setEnabled(false);
        webView = (TbsWebView) rootView.findViewById(R.id.web_view_tbs);
        screenButton.setOnClickListener(this);
        // 添加js接口
        AppJzjxInterface aji = new AppJzjxInterface(mContext, webView, messageHandler);
        webView.addJavascriptInterface(aji, JS_INTERFACE_NAME);
        // The session token from GlobalVariables travels in the query part of the page's hash
        // route.
        String url =
                "https://www.school-report.example/appteacherreport/#/scoreDirection?token=" + GlobalVariables.getToken();
        webView.loadUrl(url);
        // Popup anchored to the right with a single StudentSituationSelectDelegate; loadTrendData
        // casts getSelectDelegate back to that type, so the delegate type must stay the same.
        selectWindow =
                new AppSelectWindow.Builder<SSSelectedEntity, SSSelectedResultEntity>().addSelectDelegate(new StudentSituationSelectDelegate())
                        .setFragmentManager(getChildFragmentManager())
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.px570))
                        .setGravity(Gravity.RIGHT)
                        .build();
        // Years are requested only after the page has loaded, so the pushed default selection has
        // a page function to call.
        webView.setOnPageFinishedListener(new TbsWebView.OnPageFinishedListener() {
            @Override
            public void pageFinished(WebView view) {
                if (promptView != null) {
                    loadTrendData();
                    promptView.hide();
                }
            }
        });
        // On a load error the prompt is only hidden and no years are requested, so the filter
        // button stays disabled.
        webView.setOnReceivedErrorListener(new TbsWebView.OnReceivedErrorListener() {
            @Override
            public void receivedError(WebView view, int errorCode, String description) {
                if (promptView != null) {
                    promptView.hide();
                }
            }
        });
    }

    // 加载可选学年并推送默认筛选结果
    final void loadTrendData() {
        // Fixed indicator types offered in the popup; the first one is the default type both for
        // the initial push and for a null selection.
        final ArrayList<String> targets = new ArrayList<>();
        targets.add("班级名次");
        targets.add("年级名次");
        targets.add("标准分");
        // With no student model the request still goes out, using empty strings for the subject,
        // class and student ids.
        ReportManager.getInstance().getReportService().getTrendYear(mContext, studentModel == null ? "" :
                studentModel.getSubjectId(), studentModel == null ? "" :
                studentModel.getClassId(), studentModel == null ? "" :
                studentModel.getStuId(), new BaseResponseHandler.CommonHandler
                () {
            @Override
            public void onSuccess(Object data) {
                // An empty response leaves the filter button disabled but visible; otherwise the
                // body is parsed as a JSON array of strings into yearList.
                if (!TextUtils.isEmpty(data.toString())) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    yearList = gson.fromJson(data.toString(), type);
                    // Example: years [A, B, C] give a count of 3, so the default push uses C
                    // (index count - 1) with the first target, which matches the item
                    // buildYearInfos marks as checked.
                    int count = yearList.size();
                    if (count > 0) {
                        StudentSituationSelectDelegate delegate =
                                (StudentSituationSelectDelegate) selectWindow.getSelectDelegate();
                        delegate.setSchoolYears(buildYearInfos(yearList));
                        delegate.setTargets(targets);
                        SSSelectedResultEntity entity = new SSSelectedResultEntity();
                        entity.setClassId(studentModel.getClassId());
                        entity.setSubjectId(studentModel.getSubjectId());
                        entity.setStuId(studentModel.getStuId());
                        entity.setTrendYear(yearList.get(count - 1));
                        entity.setType(targets.get(0));
                        pushEntityToWeb(entity);
                        screenButton.setEnabled(true);
                    } else {
                        screenButton.setVisibility(View.GONE);
                    }
                }
            }

            // Failures are ignored, so the filter button stays disabled.
            @Override
            public void onFailed(int code, String msg) {

            }
        });
        // 设置选中后的结果回调和对回调数据的处理
        selectWindow.getSelectDelegate()
                .setListener(new AbsSelectDelegate.OnSelectedListener<SSSelectedResultEntity>() {
                    @Override
                    public void onSelected(SSSelectedResultEntity selected) {
                        if (studentModel != null) {
                            SSSelectedResultEntity entity = new SSSelectedResultEntity();
                            entity.setClassId(studentModel.getClassId());
                            entity.setSubjectId(studentModel.getSubjectId());
                            entity.setStuId(studentModel.getStuId());
                            entity.setTrendYear(selected == null ? yearList.get(0) :
                                    selected.getTrendYear());
                            entity.setType(selected == null ? targets.get(0) :
                                    selected.getType());
                            pushEntityToWeb(entity);
                        }
                    }
                });
    }

    // 向H5页面推送选中后的数据
    private void pushEntityToWeb(SSSelectedResultEntity entity) {
        // Serializes the entity with Gson and calls the page function
        // updateStudentSituationMsgFromNative with the JSON as a single-quoted string argument.
        // Does nothing once onFragmentDestroy has cleared webView.
        if (webView != null) {
            Gson gson = new Gson();
            String json = gson.toJson(entity);
            String url = String.format("javascript:updateStudentSituationMsgFromNative" + "('%s')",
                    json);
            webView.loadUrl(url);
        }
    }


    /**
     * Maps year strings to YearInfo items whose id is the position as text, with only the last
     * item checked. Example: [A, B, C] gives ids "0", "1", "2" with only C checked. A null or
     * empty input returns null, not an empty list.
     */
    private List<YearInfo> buildYearInfos(List<String> list) {
        List<YearInfo> yearInfos = null;
        if (list != null && list.size() > 0) {
            yearInfos = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                YearInfo yearInfo = new YearInfo();
                yearInfo.setName(list.get(i));
                yearInfo.setId(i + "");
                if (i == list.size() - 1) {
                    yearInfo.setIscheck(true);
                } else {
                    yearInfo.setIscheck(false);
                }
                yearInfos.add(yearInfo);
            }
        }
        return yearInfos;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    /**
     * Destroys the web view and clears the field, so later pushEntityToWeb calls do nothing.
     */
    @Override
    public void onFragmentDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_screen) {
            // The popup is reachable only after a successful year load has enabled this button.
            selectWindow.show();
        } else if (id == R.id.tv_check_class_report) {
            // 查看班级报告
            if (TextUtils.isEmpty(paperId) || TextUtils.isEmpty(examId)) {
                return;
            }
            // Records an analytics event before the report activity is launched.
            Map<String, String> params = new HashMap<>(16);
            params.put("m1", "查看报告");
            LogInfoClient.getInstance()
                    .report(LogModule.Module.ZXAPP_JZJX.name, "1013", params);
            StudentReportActivity.launch(mContext, paperId, examId, studentModel.getStuId());
        } else if (id == R.id.tv_check_test_paper) {
            // 查看原卷
            final ArrayList<String> names = new ArrayList<>();
            names.add(studentModel.getStuName());
            final ArrayList<String> ids = new ArrayList<>();
            ids.add(studentModel.getStuId());
            if (ids.size() > 0 && names.size() > 0 && !TextUtils.isEmpty(paperId)) {
                Map<String, String> params = new HashMap<>(16);
                params.put("m2", " 查看原卷");
                LogInfoClient.getInstance()
                        .report(LogModule.Module.ZXAPP_JZJX.name, "1013", params);
                UserSheetActivity.launchAtPosition(mContext, 0, names, ids, paperId);
            }
        }
    }

    private void showEmptyPrompt() {
        if (promptView != null) {
            promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
        }
    }

    /**
     * Stores the exam and paper ids from the message bundle and shows the bottom buttons only when
     * both are non-empty.
     */
    private void updateExamInfo(Bundle bundle) {
        examId = bundle.getString(KEY_EXAM_ID);
        paperId = bundle.getString(KEY_PAPER_ID);
        if (TextUtils.isEmpty(examId) || TextUtils.isEmpty(paperId)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<StudentScoreTrendFragment> fragmentRef;

        public MyHandler(StudentScoreTrendFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are dropped, and unknown
            // codes are ignored.
            if (fragmentRef.get() != null) {
                switch (msg.what) {
                    case MSG_SHOW_EMPTY:
                        fragmentRef.get().showEmptyPrompt();
                        break;
                    case MSG_UPDATE_TREND:
                        fragmentRef.get().updateExamInfo(msg.getData());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
