/*
 * Shows a landscape, per-topic analysis report for one exam, class and subject. On first view
 * creation it reads the exam, class, subject, topic-set and phase values from the hosting
 * ReportActivity and requests the report JSON, falling back to a cached copy when the request
 * fails. The parsed topic list feeds a tab strip, sorted by score rate or by topic number, and the
 * list is also sent as query parameters to a web page. That page calls back through the
 * AppInterface JavaScript bridge for topic changes, A/B paper switches, excellent or typical
 * answer lookups and token refreshes. Network listeners and bridge calls post their results to a
 * weak-referenced Handler, which applies them to mList, mTabSelIndex, mIndexInfos and the
 * answer-details panel.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.app.framework.application.AppConfig2;
import com.iflytek.app.framework.core.network.HttpRequest;
import com.iflytek.app.framework.core.network.TokenCallback;
import com.iflytek.app.framework.core.network.TokenManager;
import com.iflytek.app.framework.utils.ResourceReleaser;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.manager.ActionLogger;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragment;
import com.iflytek.elpmobile.marktool.ui.mark.util.JsonUtils;
import com.iflytek.elpmobile.marktool.ui.report.util.AnswerParser;
import com.iflytek.elpmobile.marktool.ui.report.util.AnswerRecordParser;
import com.iflytek.elpmobile.marktool.ui.report.util.PhotoViewer;
import com.iflytek.elpmobile.marktool.ui.report.util.TopicInfoParser;
import com.iflytek.elpmobile.marktool.ui.report.util.UserNameParser;
import com.iflytek.elpmobile.marktool.ui.report.bean.AnswerDetailsData;
import com.iflytek.elpmobile.marktool.ui.report.bean.AnswerRecord;
import com.iflytek.elpmobile.marktool.ui.report.bean.AnswerRecordDetail;
import com.iflytek.elpmobile.marktool.ui.report.bean.AnswerRecordItem;
import com.iflytek.elpmobile.marktool.ui.report.bean.IndexInfo;
import com.iflytek.elpmobile.marktool.ui.report.bean.TopicInfo;
import com.iflytek.elpmobile.marktool.ui.report.bean.UserAnswer;
import com.iflytek.elpmobile.marktool.ui.widget.TabScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisFragment extends BaseFragment implements View.OnClickListener, PhotoViewer.PhotoViewerListener {
    /**
     * Message codes that MyHandler dispatches. Code 101 in onMessage comes from a separate message
     * path and is not one of these.
     */
    private final static int MSG_ANALYSIS_NET_RESULT = 1;
    private final static int MSG_ANALYSIS_LOCAL_RESULT = 2;
    private final static int MSG_SHOW_LOADING = 3;
    private final static int MSG_DISMISS_LOADING = 4;
    private final static int MSG_SHOW_TOAST = 5;
    private final static int MSG_TOKEN_RESULT = 6;
    private final static int MSG_TOPIC_CHANGED = 7;
    private final static int MSG_CHANGE_TOPIC = 8;
    private final static int MSG_UPDATE_VIEW = 9;
    private final static int MSG_SWITCH_AB = 10;
    private final static int MSG_UPDATE_TAB= 11;

    /**
     * Equals 60 * 60 = 3600. It is passed to getTimedCache as the age limit for cached B-paper
     * answer results.
     */
    final private int DELETE_AFTER = 60 * 60;
    private View mRootView = null;
    /**
     * Base address of the report page. loadUrl appends the token, ids, topic-number list and flags
     * as a query string.
     */
    private String mUrl = "http://app.report.example/apparchive/class/getAnswerReport";

    /**
     * Name under which the page's JavaScript sees the AppInterface bridge object.
     */
    private final String JAVA_INTERFACE_NAME = "ExcellentImgInterface";

    private WebViewEx mWebEx;
    /**
     * These four ids are copied from ReportActivity in initView. mTopicSetId is later overwritten
     * by result() and by the openExcellentImg and openTypical bridge calls.
     */
    String mExamId;
    String mClassId;
    String mSubjectCode;
    String mTopicSetId;
    private String mTopicId;
    private int mTopicNum;
    private boolean mIsComposition;
    private String mSubjectName;
    private String mPhase;

    private TabScrollView mTabScrollView;
    private RelativeLayout mTipsLayout;

    private ImageView mWhitePanelImg;
    private ImageView mRecordImg;
    static String tag = "report.AnalysisFragment";
    /**
     * True sorts tabs by ascending score rate, false by topic number. switchSortList toggles it.
     */
    private boolean mIsSort = true;
    /**
     * Topics in the current tab order. updateTab sorts this list in place, so tab position i,
     * mIndexInfos[i] and mList[i] all describe the same topic. mTabSelIndex indexes into it.
     */
    List<TopicInfo> mList;
    private List<AnswerDetailsData> mUserNames;
    private ArrayList<IndexInfo> mIndexInfos = new ArrayList<IndexInfo>();
    private SharedPreferences mPreferences;
    private LoadingDialog mLoadingDialog;
    /**
     * Index of the selected tab in mList and mIndexInfos. Most handlers check it against
     * mList.size() before reading.
     */
    int mTabSelIndex = 0;
    Context mContext;

    // 展开试题信息
    private FrameLayout mAnswerDetailsLayout;
    /**
     * The isAB flag from the report JSON. It is only forwarded to the web page in the URL.
     */
    private boolean misAB = false;
    private boolean mIsRelated = true;
    private AnswerDetailsView mAnswerDetailsView;

    /**
     * Created at field initialisation, so it runs on the looper of the thread that constructs the
     * fragment. Network and bridge callbacks post here so that view updates run in queue order on
     * that thread.
     */
    private final Handler mHandler = new MyHandler(this);
    /**
     * Records parsed for the selected topic by answerRecordsResult. changeAnswer flips their
     * typical-error flag in place.
     */
    private List<AnswerRecord> mAnswerRecords = null;
    /**
     * Score-range buckets built by getAnswerRecordsData, highest range first. mClickListener
     * indexes this list by the position it receives.
     */
    List<AnswerRecordItem> mAnswerRecordItems = new ArrayList<AnswerRecordItem>();

    //B卷结果
    private AnswerDetailsData mBAnswer;
    /**
     * These fields come from the page's switchAB call. They are reused whenever a B-paper request
     * is made for the selected topic.
     */
    private String mTopicType;
    private String mMarkingPaperTopicId;
    private boolean mIsComplex = false;
    private boolean mIsB = false;
    //卷类型
    private String mPaperType = "";
    private static String PAPER_B = "b";

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated. initView, which
        // starts the report request, therefore runs only the first time.
        if (mRootView == null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mRootView = inflater.inflate(R.layout.analysis_fragment, container, false);
            initView();
        }
        // A view can have only one parent, so the reused root is detached from its previous
        // container before the framework adds it again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if(parent != null){
            parent.removeView(mRootView);
        }

        return mRootView;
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

    @Override
    public void onFragmentDestroy() {

        // Destroys the web view and releases the PhotoViewer singleton and context-bound resources
        // when the fragment itself is destroyed.
        if (mWebEx != null) {
            mWebEx.destroy();
        }
        PhotoViewer.release();
        ResourceReleaser.release(mContext);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the landscape lock after every configuration change.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, but addGuideImage returns at once after the guide has been shown or
        // dismissed.
        addGuideImage();
    }

    @Override
    public String getClassName() {
        return tag;
    }

    /**
     * The steps run in dependency order. The ids must be read before requestAnalysisInfo, and
     * mContext and mPreferences must be set before anything uses them. The tab strip, tips and
     * panel buttons stay hidden until a report arrives and the page finishes loading.
     */
    private void initView() {
        mTabScrollView = (TabScrollView) mRootView.findViewById(R.id.tab_scrollview);
        mTipsLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_tips);
        mWebEx = (WebViewEx) mRootView.findViewById(R.id.topic_parse_webview);
        mWhitePanelImg = (ImageView) mRootView.findViewById(R.id.white_panel_img);
        mWhitePanelImg.setOnClickListener(this);
        mRecordImg = (ImageView) mRootView.findViewById(R.id.record_img);
        mRecordImg.setOnClickListener(this);

        // The cast requires the host activity to be a ReportActivity. Any other host throws
        // ClassCastException here.
        mExamId = ((ReportActivity) getActivity()).getCurExamId();
        mClassId = ((ReportActivity) getActivity()).getCurClassId();
        mSubjectName = ((ReportActivity) getActivity()).getSubjectName();
        mSubjectCode = ((ReportActivity) getActivity()).getSubjectCode();
        mTopicSetId = ((ReportActivity) getActivity()).getTopicSetId();
        mPhase = ((ReportActivity) getActivity()).getPhase();


        mContext = mRootView.getContext();
        // This private preferences file holds only the isAnalysisFirst flag used by the guide
        // overlay.
        mPreferences = mContext.getSharedPreferences("MarkTooAnalysis", Activity.MODE_PRIVATE);
        intiTab();
        initWebView();
        initAnswerDetailsView();
        showView(View.GONE);
        showDragPanelView(View.GONE);
        requestAnalysisInfo(mExamId, mClassId, mSubjectCode, mTopicSetId);
    }

    /**
     * The white-panel button is toggled only when AppConfig2 enables it, so when it is disabled it
     * keeps its layout visibility. The record button always follows the argument.
     */
    final void showDragPanelView(int visible){
        if (AppConfig2.isWhitePanelEnabled()) {
            mWhitePanelImg.setVisibility(visible);
        }
        mRecordImg.setVisibility(visible);
    }

    private void initWebView() {

        mWebEx.setHorizontalScrollBarEnabled(false);
        mWebEx.setVerticalScrollBarEnabled(false);

        WebSettings settings = mWebEx.getSettings();
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        mWebEx.initZoom();
        settings.setUseWideViewPort(true);

        // The panel buttons appear only after the page finishes loading. Their click handlers read
        // mList, which is set before loadUrl is first called.
        mWebEx.setPageListener(new WebViewEx.PageListener() {
            @Override
            public void pageFinished(WebView view) {
                Log.d(tag, "pageFinished");
                initWebViewScale();
                showDragPanelView(View.VISIBLE);
            }
        });

        // Registers the bridge so page scripts can call the @JavascriptInterface methods of
        // AppInterface.
        mWebEx.addJavascriptInterface(new AppInterface(), JAVA_INTERFACE_NAME);
    }

    /**
     * Sets the initial zoom percentage so that 1280 page pixels span the display width. A
     * 1920-pixel screen gives ceil(192000 / 1280.0) = 150, and a 1024-pixel screen gives 80.
     */
    final void initWebViewScale() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        double initScale = Math.ceil(width * 100 / 1280.0);
        mWebEx.setInitialScale((int)initScale);
    }

    private void intiTab() {
        // Tapping the tab that is already selected posts a change-topic message for that position,
        // which makes the page show that topic again.
        mTabScrollView.setOnTabReselectedListener(new TabScrollView.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                sendMsgChangeTopic(position);
            }
        });
    }

    /**
     * The details panel is placed full width at the bottom of its FrameLayout container with zero
     * margins.
     */
    private void initAnswerDetailsView() {
        mAnswerDetailsLayout = (FrameLayout) mRootView.findViewById(R.id.fl_answer_details);
        mAnswerDetailsView = new AnswerDetailsView(mRootView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.setMargins(0, 0, 0, 0);
        mAnswerDetailsLayout.addView(mAnswerDetailsView);

        mAnswerDetailsLayout.setLayoutParams(params);
    }

    /**
     * Sorts mList in place with the current mode, then rebuilds mIndexInfos in the same order so
     * tab positions match list indices. The tab strip is given data only when there is at least
     * one topic, but the strip and tips are shown either way.
     */
    private void updateTab() {
        if (mIsSort) {
            sortByRate(mList);
        } else {
            sortByNumber(mList);
        }
        getIndexInfos(mList);
        if (mIndexInfos != null && mIndexInfos.size() > 0) {
            mTabScrollView.setData(mIndexInfos, mTabSelIndex);
        }
        showView(View.VISIBLE);
    }
    /**
     * The page reports a topic number, not a position. When the selected tab already shows that
     * number nothing changes. Otherwise the first tab with that number is selected, or tab 0 if
     * none matches. mIndexInfos must be non-empty for the first lookup.
     */
    private void setCurTabItem(int topicNum) {
        if (mIndexInfos.get(mTabSelIndex).getNumber() != topicNum) {
            mTabSelIndex = getIndexByTopicNum(topicNum);
            mTabScrollView.selectTab(mTabSelIndex);
        }
    }

    private void showView(int visible) {
        mTabScrollView.setVisibility(visible);
        mTipsLayout.setVisibility(visible);
    }

    /**
     * Eight zoomOut steps bring the web view back toward its smallest zoom after a topic switch.
     */
    private void resetScale() {
        for (int i = 0; i < 8; i++) {
            mWebEx.zoomOut();
        }
    }


    /**
     * The cache key is the plain concatenation userId + examId + subject. Callers pass the class
     * id as userId, so class "c1", exam "e9" and subject "02" give "c1e902".
     */
    private void saveAnalysisToCach(String paper, String examId, String userId, String subject) {
        CacheManager.getInstance().saveCache(paper, CacheType.AnalysisInfo, userId + examId + subject);
    }

    /**
     * On a hit, the cached report is posted as MSG_ANALYSIS_LOCAL_RESULT so that result() treats
     * it as coming from cache. It returns whether a cached report existed. A miss shows nothing.
     */
    final boolean loadAnalysisFormCach(String examId, String userId, String subject) {
        boolean b = false;
        String paper = (String) CacheManager.getInstance().getCache(CacheType.AnalysisInfo, userId + examId + subject);
        if (!StringUtils.isEmpty(paper)) {
            b = true;
            Message msg = new Message();
            msg.what = MSG_ANALYSIS_LOCAL_RESULT;
            msg.obj = paper;
            mHandler.sendMessageDelayed(msg, 0);

        }
        return b;
    }

    private void requestAnalysisInfo(String examId, String classId, String subject, String topicId) {
        // With a missing id, no login result or an empty token, the method returns before any
        // loading dialog is shown, so the view stays hidden. The fourth argument is the topic-set
        // id, not a topic id.
        boolean isCanRequest = !StringUtils.isEmpty(examId)
                && !StringUtils.isEmpty(classId) && !StringUtils.isEmpty(subject);
        if (!isCanRequest) {
            return;
        }
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            return;
        }
        uiShowLoading(mContext.getString(R.string.str_loading_report));

        AppContext.getInstance().getRequestManager().requestAnalysisInfo(examId, classId, subject, topicId, token, new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                //存储报告，成功拉取网络报告
                if (obj instanceof String) {
                    Message msg = new Message();
                    msg.what = MSG_ANALYSIS_NET_RESULT;
                    msg.obj = obj.toString();
                    mHandler.sendMessageDelayed(msg, 0);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Code -1 adds a "no analysis" toast. Code 5011 closes the hosting ReportActivity
                // instead of trying the cache. Every other code falls back to the cached report.
                uiDismissLoading();

                if (code == -1) {
                    String message = mContext.getString(R.string.str_no_analysis);
                    uiShowToast(message);
                }

                if (code == 5011) {
                    ((ReportActivity) getActivity()).close();
                } else {
                    loadAnalysisFormCach(mExamId, mClassId, mSubjectCode);
                }
            }
        });
    }

    //paper 试卷结果
    private void result(String paper, boolean isfromCache) {
        String message = mContext.getString(R.string.str_no_analysis);
        JSONObject topicResult = null;
        try {
            topicResult = new JSONObject(paper);
        } catch (JSONException e) {
            Logger.error(tag, "result>>JSONException==" + e.toString());
            uiShowToast(message);
            uiDismissLoading();
            if (!isfromCache) {
                loadAnalysisFormCach(mExamId, mClassId, mSubjectCode);
            }
            return;
        }

        //topic
        JSONArray ary = JsonUtils.getJSONArray(topicResult, "topicList");
        if (ary == null || ary.length() <= 0) {
            uiShowToast(message);
            uiDismissLoading();
            return;
        }
        mList = TopicInfoParser.parse(ary);

        //topic field
        mTopicSetId = topicResult.optString("topicSetId");
        misAB = topicResult.optBoolean("isAB");
        if (mTopicSetId.isEmpty()) {
            uiShowToast(message);
            uiDismissLoading();
        } else {
            //parse userNames
            ary = JsonUtils.getJSONArray(topicResult, "userNames");
            if (ary == null || ary.length() <= 0) {
                uiShowToast(message);
                uiDismissLoading();
            } else {
                mUserNames = UserNameParser.parseList(ary);
                mIsRelated = topicResult.optBoolean("isRelated");
                saveAnalysisToCach(paper, mExamId, mClassId, mSubjectCode);
                mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
            }
        }
    }

    /**
     * The query parameters are joined with "&&". titleNumList is the topic numbers in the current
     * tab order, for example "[3,1,2]", so the page can map its own positions onto the tabs.
     */
    private void loadUrl() {
        String url = mUrl + "?token=" + GlobalVariables.getToken() + "&&examId=" + mExamId
                + "&&classId=" + mClassId + "&&subjectCode=" + mSubjectCode + "&&topicSetId=" + mTopicSetId
                + "&&titleNumList=" + getTopicNumList() + "&&isAB=" + misAB + "&&isRelated=" + mIsRelated;
        mWebEx.loadUrl(url);
    }

    /**
     * Sorting may reorder topics, so the selection goes back to the first tab before the tabs are
     * rebuilt and the page reloads.
     */
    private void updateView() {
        mTabSelIndex = 0;
        updateTab();
        loadUrl();
    }

    /**
     * Toggles the sort mode and rebuilds everything only when a report is loaded. The loading
     * dialog is opened directly rather than through the handler, so this method is meant for the
     * UI thread.
     */
    public void switchSortList() {
        mIsSort = !mIsSort;
        //排序时重置一下位置
        if (mList != null && mList.size() > 0) {
            showLoading(mContext.getString(R.string.pull_to_refresh_footer_refreshing_label));
            updateView();
        }
    }

    /**
     * Flips the typical-error flag of every loaded record whose user id matches. It changes only
     * the models and does not redraw the panel.
     */
    public void changeAnswer(String stuId) {
        if (mAnswerRecords == null) {
            return;
        }

        for (AnswerRecord st : mAnswerRecords) {
            if (st.getUserId().equals(stuId)) {
                st.setTypicalError(!st.isTypicalError());
            }
        }
    }

    /**
     * Both buttons act on the topic in the selected tab. Any other view that uses this fragment as
     * its click listener toggles the sort order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_img:
                if (mTabSelIndex < mList.size()) {
                    PhotoViewer.getInstance(this)
                            .showRecord(mContext, mPhase, mSubjectName,
                                    mList.get(mTabSelIndex).getTopicImgUrl(),
                                    mList.get(mTabSelIndex).getTopicId(),
                                    false);
                }
                break;
            case R.id.white_panel_img:
                if (mTabSelIndex < mList.size()) {
                    // An empty topic image URL shows a long toast instead of opening the white
                    // panel.
                    if (TextUtils.isEmpty(mList.get(mTabSelIndex).getTopicImgUrl())) {
                        ToastUtil.show(mContext,
                                getString(R.string.app_report_white_panel_no_use_prompt),
                                Toast.LENGTH_LONG);
                    } else {
                        PhotoViewer.getInstance(this)
                                .showWhitePanel(mContext,
                                        mList.get(mTabSelIndex).getTopicImgUrl());
                    }

                }
                break;
            default:
                switchSortList();
                break;
        }
    }

    /**
     * Any pending change-topic message is removed first, so a burst of tab reselections results in
     * only the latest one being handled.
     */
    final void sendMsgChangeTopic(final int position) {
        mHandler.removeMessages(MSG_CHANGE_TOPIC);
        Message msg = new Message();
        msg.what = MSG_CHANGE_TOPIC;
        msg.arg1 = position;
        mHandler.sendMessageDelayed(msg, 0);
    }
    /**
     * Tells the page which topic to show by loading a javascript: URL. Position 2 of a list whose
     * third topic has number 7 loads "javascript:showTopic(7);". A position outside mList is
     * ignored.
     */
    private void changeTopic(int position){
        if (position < mList.size()) {
            mTabSelIndex = position;
            if (mWebEx != null) {
                int topicNum = mList.get(mTabSelIndex).getTopicNumber();
                String url = String.format("javascript:showTopic(%d);", topicNum);
                mWebEx.loadUrl(url);
                ActionLogger.logAction(mContext, "change_topic");
            }

        }
    }
    /*
    * 加载试题结果
    * */
    private void changeAnswerDetailsView() {
        if (mWebEx == null) {
            return;
        }
        if (mTabSelIndex < mList.size()) {
            int index = mList.get(mTabSelIndex).getTopicNumber();
            String id = mList.get(mTabSelIndex).getTopicId();
            if (isSimple(mList.get(mTabSelIndex).getTopicType())) {
                requestSimpleAnswerRecords(mClassId, index, mTopicSetId);
            } else if (PAPER_B.equals(mPaperType)) {
                String answerB = loadAnswerBFormCach();
                if (!TextUtils.isEmpty(answerB)) {
                    getAnswerRecordsByABResult(answerB);
                } else {
                    requestAnswerRecordsByAB(mMarkingPaperTopicId, mTopicType, mPaperType, mIsComplex);
                }
            } else if (StringUtils.isEmpty(id)) {
                mAnswerDetailsView.setDetailsData(getUserNamesByNum(index));
            } else {
                mAnswerDetailsView.setDetailsData(getUserNamesById(id));
            }
        }
    }


    /**
     * Sorts by ascending topic number.
     */
    private void sortByNumber(List<TopicInfo> result) {
        if (result == null) {
            return;
        }
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                TopicInfo left = (TopicInfo) lhs;
                TopicInfo right = (TopicInfo) rhs;
                return (new Integer(left.getTopicNumber())).compareTo(new Integer(right.getTopicNumber()));
            }
        });
    }

    /**
     * Topics with a negative rate sort first, ordered by number among themselves. The others
     * follow in ascending rate, with ties broken by number. Rates {2: 0.8, 1: -1, 5: 0.3, 4: 0.3}
     * give the order 1, 4, 5, 2.
     */
    private void sortByRate(List<TopicInfo> result) {
        if (result == null) {
            return;
        }

        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                TopicInfo left = (TopicInfo) lhs;
                TopicInfo right = (TopicInfo) rhs;
                if (left.getScoreRate() < 0 && right.getScoreRate() < 0) {
                    return (new Integer(left.getTopicNumber())).compareTo(new Integer(right.getTopicNumber()));
                } else if (left.getScoreRate() >= 0 && right.getScoreRate() >= 0) {
                    if (left.getScoreRate().doubleValue() == right.getScoreRate().doubleValue()) {
                        return (new Integer(left.getTopicNumber())).compareTo(new Integer(right.getTopicNumber()));
                    }
                    return (new Double(left.getScoreRate())).compareTo(new Double(right.getScoreRate()));
                } else {
                    return (new Double(left.getScoreRate())).compareTo(new Double(right.getScoreRate()));
                }
            }
        });
    }

    /**
     * Builds one tab descriptor per topic in list order. Each holds the display title, topic
     * number, position, typical-topic marker and score rate. The list is cleared first, so a null
     * list leaves no tabs.
     */
    private void getIndexInfos(List<TopicInfo> result) {
        mIndexInfos.clear();
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            IndexInfo info = new IndexInfo();
            info.setIndex(result.get(i).getDispTitle());
            info.setNumber(result.get(i).getTopicNumber());
            info.setPostion(i);
            info.setDian(result.get(i).ismIsTypical());
            info.setResult(result.get(i).getScoreRate());
            mIndexInfos.add(info);
        }
    }

    /**
     * Returns the first position whose topic number matches, or 0 when none does, so an unknown
     * number selects the first tab.
     */
    private int getIndexByTopicNum(int num) {
        for (int i = 0; i < mIndexInfos.size(); i++) {
            if (num == mIndexInfos.get(i).getNumber()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds a JSON-style array of topic numbers in tab order. Numbers 3, 1, 2 give "[3,1,2]", and
     * an empty list gives "[]".
     */
    private String getTopicNumList() {
        int size = mList.size();
        String str = "[";
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                str += ",";
            }
            str += mList.get(i).getTopicNumber();
        }
        str += "]";
        return str;
    }

    /**
     * Returns the first user-name entry with the given topic number, or null when none matches.
     * mUserNames is set only by a successful result().
     */
    private AnswerDetailsData getUserNamesByNum(int num) {
        int size = mUserNames.size();
        AnswerDetailsData data = null;
        for (int i = 0; i < size; i++) {
            if (num == mUserNames.get(i).getTopicNumber()) {
                return mUserNames.get(i);
            }
        }
        return data;
    }

    /**
     * Returns the entry whose topic id equals id. A null id or no match returns null.
     */
    private AnswerDetailsData getUserNamesById(String id) {
        int size = mUserNames.size();
        if (id == null) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            if (id.equals(mUserNames.get(i).getTopicId())) {
                return mUserNames.get(i);
            }
        }

        return null;
    }

    private void requestSimpleAnswerRecords(String classId, int topicNumber, String topicSetId) {
        // Integer.toString never returns an empty string, so in practice only the class id,
        // topic-set id, login and token gate the request.
        String topicNumStr = Integer.toString(topicNumber);
        boolean isCanRequest = !StringUtils.isEmpty(classId) && !StringUtils.isEmpty(topicSetId)
                && !StringUtils.isEmpty(topicNumStr);
        if (!isCanRequest) {
            return;
        }
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            return;
        }
        // The request also carries the marking-paper topic id of the selected tab, read when the
        // request is made.
        String topicId = mList.get(mTabSelIndex).getMarkingPaperTopicId();
        AppContext.getInstance().getRequestManager().requestSimpleAnswerRecords(classId, topicSetId, topicNumStr, token, topicId, new HttpRequest.ResponseListener() {

            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof String) {
                    answerRecordsResult(obj.toString());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Code 1 shows the "no analysis" toast. Other failures show the server message or
                // a disconnected notice. Then the cached records for the same class, topic set and
                // topic number are shown, or the panel is cleared when there are none.
                if (code == 1) {
                    String message = mContext.getString(R.string.str_no_analysis);
                    uiShowToast(message);
                } else {
                    if (!StringUtils.isEmpty(msg)) {
                        uiShowToast(msg);
                    } else {
                        String message = mContext.getString(R.string.str_disconnected);
                        uiShowToast(message);
                    }
                }
                String data = loadAnswerRecordsFormCach(
                        mClassId, mTopicSetId, mList.get(mTabSelIndex).getTopicNumber());
                answerRecordsResult(data);
            }
        });
    }

    /**
     * An empty string, malformed JSON or an empty array clears the panel. Otherwise the records
     * are bucketed by score and handed to the panel with the topic's standard score. The raw
     * string is then cached under class + topic set + topic number, even when it came from the
     * cache.
     */
    final void answerRecordsResult(String obj) {
        if (StringUtils.isEmpty(obj)) {
            mAnswerDetailsView.clearDetails();
            return;
        }
        JSONArray res = null;
        try {
            res = new JSONArray(obj);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (res == null || res.length() <= 0) {
            mAnswerDetailsView.clearDetails();
            return;
        }
        mAnswerRecords = AnswerRecordParser.parse(res);
        int index = mList.get(mTabSelIndex).getTopicNumber();
        getAnswerRecordsData();
        mAnswerDetailsView.setRecords(mAnswerRecordItems, mList.get(mTabSelIndex).getStandardScore(), mClickListener);
        saveAnswerRecordsToCach(obj, mClassId, mTopicSetId, index);
    }

    /**
     * Opens the single-paper viewer for the tapped bucket. It passes the JSON of every answer in
     * that bucket and the tapped child's index. Topic types 06 and 07 are flagged as compositions.
     */
    AnswerDetailsSItem.ItemClickListener mClickListener = new AnswerDetailsSItem.ItemClickListener() {
        @Override
        public void OnItemClicked(int position, int childPostion) {
            Bundle bundle = new Bundle();
            boolean ifCompositon = "06".equals(mList.get(mTabSelIndex).getTopicType())
                    || "07".equals(mList.get(mTabSelIndex).getTopicType());
            String userAnswers = getUserAnswersString(mAnswerRecordItems.get(position).getList());
            bundle.putBoolean("isComposition", ifCompositon);
            bundle.putString("topicSetId", mTopicSetId);
            bundle.putString("topicId", mList.get(mTabSelIndex).getTopicId());
            bundle.putString("classId", mClassId);
            bundle.putInt("topicNumber",
                    mList.get(mTabSelIndex).getTopicNumber());
            bundle.putString("userAnswers", userAnswers);
            bundle.putInt("curPosition", childPostion);
            CheckSinglePaperActivity.launch((Activity) mContext, bundle);
        }
    };

    /**
     * Converts each record into a UserAnswer with name, id, score, typical flag and the image URLs
     * of its first detail entry. Every record must have at least one detail. A null list returns
     * null rather than an empty array.
     */
    final String getUserAnswersString(List<AnswerRecord> records) {
        String userAnswers = null;
        if (records != null) {
            List<UserAnswer> userAnswersList = new ArrayList<UserAnswer>();
            int size = records.size();
            for (int i = 0; i < size; i++) {
                UserAnswer answer = new UserAnswer();
                answer.setUserName(records.get(i).getUserName());
                answer.setStudentId(records.get(i).getUserId());
                answer.setScore(records.get(i).getScore());
                answer.setTypicalError(records.get(i).isTypicalError());
                answer.setmUrlList(((AnswerRecordDetail) records.get(i).getAnswerRecordDetails()
                        .get(0)).getImageAnswer().toArray(new String[0]));
                userAnswersList.add(answer);
            }
            userAnswers = AnswerParser.toJson(userAnswersList).toString();
        }
        return userAnswers;
    }

    private void saveAnswerRecordsToCach(String paper, String userId,
                                         String topicSetId, int topicNumber) {
        CacheManager.getInstance().saveCache(paper, CacheType.AnswerRecords, userId + topicSetId + topicNumber);
    }

    final String loadAnswerRecordsFormCach(String userId,
                                           String topicSetId, int topicNumber) {
        return (String) CacheManager.getInstance().getCache(CacheType.AnswerRecords, userId + topicSetId + topicNumber);
    }

    /**
     * Returns false only for types "00", "01" and "03". Any other value, including null, counts as
     * simple and uses the per-student record request.
     */
    private boolean isSimple(String type) {
        if ("00".equals(type)
                || "01".equals(type)
                || "03".equals(type)) {
            return false;
        }

        return true;
    }


    /**
     * The bucket width is the full score divided by four, rounded up, so there are at most four
     * buckets. A full score of 10 gives 3, and 2 gives 1.
     */
    private int getStep(double max) {
        return (int) Math.ceil(max / 4.0);
    }

    /**
     * Splits the range from 0 to the standard score into step-wide buckets and inserts each at the
     * front, so the highest range is listed first. With max 10 and step 3 the result is 9.0-10.0,
     * 6.0-9.0, 3.0-6.0, 0.0-3.0, because the last bucket is capped at max. Scores below zero or
     * above max fall into no bucket.
     */
    private void getAnswerRecordsData() {
        if (mAnswerRecords == null || mAnswerRecords.size() <= 0) {
            return;
        }
        double max = mList.get(mTabSelIndex).getStandardScore();
        int step = getStep(max);
        mAnswerRecordItems.clear();
        double i = 0.0;

        // A full score of zero would give step 0 and never advance the loop. Instead, all records
        // go into a single "0.0-0.0分" bucket in descending score order.
        if (max == 0) {
            AnswerRecordItem temp = new AnswerRecordItem();
            int size = mAnswerRecords != null ? mAnswerRecords.size() : 0;
            for (int j = 0; j < size; j++) {
                insertSubAnswerRecords(temp, mAnswerRecords.get(j));
            }
            temp.setName("0.0-0.0分");
            mAnswerRecordItems.add(0, temp);
            return;
        }
        while (i < max) {
            AnswerRecordItem temp = new AnswerRecordItem();
            double tempNum = i + step > max ? max : i + step;
            temp.setName(i + "-" + tempNum + "分");
            getSubAnswerRecords(i, tempNum, temp);
            mAnswerRecordItems.add(0, temp);
            i = i + step;
        }
    }

    /*
    * @param start < score <= end
    * */
    private void getSubAnswerRecords(double start, double end, AnswerRecordItem temp) {
        int size = mAnswerRecords != null ? mAnswerRecords.size() : 0;
        for (int i = 0; i < size; i++) {
            double score = mAnswerRecords.get(i).getScore();

            if (doubleEquals(start, 0) && doubleEquals(score, 0)) {
                if (temp.getList().size() > 0) {
                    insertSubAnswerRecords(temp, mAnswerRecords.get(i));
                } else {
                    temp.addItem(0, mAnswerRecords.get(i));
                }
            } else {
                if (score > start && score <= end) {
                    if (temp.getList().size() > 0) {
                        insertSubAnswerRecords(temp, mAnswerRecords.get(i));
                    } else {
                        temp.addItem(0, mAnswerRecords.get(i));
                    }
                }
            }
        }
    }
    /**
     * Inserts before the first record with a lower score, so the list stays in descending order
     * and equal scores keep their arrival order. Inserting 7 into [9,7,7,3] gives [9,7,7,7,3].
     */
    private void insertSubAnswerRecords(AnswerRecordItem item, AnswerRecord record) {
        List<AnswerRecord> res = item.getList();
        int size = res.size();
        double score = record.getScore();
        int index = size;

        for (int i = 0; i < size; i++) {
            if (score > res.get(i).getScore()) {
                index = i;
                break;
            }
        }
        item.addItem(index, record);
    }


    /**
     * Compares the exact binary values. BigDecimal.compareTo ignores scale, and 0.0 and -0.0 both
     * become zero, so they count as equal.
     */
    private boolean doubleEquals(double x, double y) {
        BigDecimal a = new BigDecimal(x);
        BigDecimal b = new BigDecimal(y);

        if (a.compareTo(b) == 0) {
            return true;
        }

        return false;
    }

    /**
     * Only the topic-set id, login and token are checked. The loading dialog opened here is
     * dismissed on both success and failure.
     */
    private void requestExcellentImg(String topicId, String topicSetId, int topicNumber, final String topicTitle) {
        boolean isCanRequest = !StringUtils.isEmpty(topicSetId);

        if (!isCanRequest) {
            return;
        }
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            return;
        }
        uiShowLoading(mContext.getString(R.string.str_loading_report));

        AppContext.getInstance().getRequestManager().requestExcellentImg(topicId, topicSetId, topicNumber, token, mClassId, new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                uiDismissLoading();

                if ((obj != null) && (obj instanceof String)) {
                    Log.d(tag, "onSuccess::obj::" + obj);
                    excellentImgResult(obj.toString(), topicTitle);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                uiDismissLoading();
                Log.d(tag, "onFailed::failed");

                if (!StringUtils.isEmpty(msg)) {
                    uiShowToast(msg);
                } else {
                    String message = mContext.getString(R.string.str_disconnected);
                    uiShowToast(message);
                }
            }
        });
    }

    /**
     * Needs a non-empty JSON array. Malformed JSON is treated as empty and shows the "none" toast.
     * The launched screen gets the topic id and number of the selected tab, not the values the
     * page passed to the request.
     */
    final void excellentImgResult(String obj, String topicTitle) {
        if (TextUtils.isEmpty(obj)) {
            uiShowToast(getString(R.string.app_report_excellent_none_str));
            return;
        }
        JSONArray res = null;
        try {
            res = new JSONArray(obj);
        } catch (JSONException e1) {
        }
        if (res == null || res.length() == 0) {
            uiShowToast(getString(R.string.app_report_excellent_none_str));
            return;
        }
        //start Activity
        Bundle args = new Bundle();
        args.putString("topicTitle", topicTitle);
        args.putBoolean("isComposition", mIsComposition);
        args.putString("userAnswers", obj);
        args.putString("topicSetId", mTopicSetId);
        args.putString("topicSetId", mTopicSetId);
        args.putString("topicId", mList.get(mTabSelIndex).getTopicId());
        args.putString("classId", mClassId);
        args.putInt("topicNumber",
                mList.get(mTabSelIndex).getTopicNumber());
        CheckGoodPaperActivity.launch(mContext, args);
    }

    /**
     * Same gating and dialog handling as requestExcellentImg. The response goes to
     * typicalImgResult.
     */
    private void requestTypicalImg(String topicId, String topicSetId, int topicNumber) {
        boolean isCanRequest = !StringUtils.isEmpty(topicSetId);

        if (!isCanRequest) {
            return;
        }
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            return;
        }
        uiShowLoading(mContext.getString(R.string.str_loading_report));

        AppContext.getInstance().getRequestManager().requestTypicalImg(topicId, topicSetId, topicNumber, token, mClassId, new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                uiDismissLoading();

                if ((obj != null) && (obj instanceof String)) {
                    Log.d(tag, "onSuccess::obj::" + obj);
                    typicalImgResult(obj.toString());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                uiDismissLoading();
                Log.d(tag, "onFailed::failed");

                if (!StringUtils.isEmpty(msg)) {
                    uiShowToast(msg);
                } else {
                    String message = mContext.getString(R.string.str_disconnected);
                    uiShowToast(message);
                }
            }
        });
    }

    /**
     * Launches the typical-question screen only when checkTypicalDataValid accepts the payload.
     * The topic is taken from the selected tab.
     */
    final void typicalImgResult(String obj) {
        if (checkTypicalDataValid(obj)) {
            //start TypicalTopicActivity
            Bundle args = new Bundle();
            args.putBoolean("isComposition", mIsComposition);
            args.putString("userAnswers", obj);
            args.putString("topicSetId", mTopicSetId);
            args.putString("topicSetId", mTopicSetId);
            args.putString("topicId", mList.get(mTabSelIndex).getTopicId());
            args.putString("classId", mClassId);
            args.putInt("topicNumber",
                    mList.get(mTabSelIndex).getTopicNumber());
            TypicalQuestionActivity.launch(mContext, args);
        }
    }

    /**
     * The payload must be a JSON object with a non-empty "excellents" or "typicalErrors" array.
     * Malformed JSON leaves both arrays null, so it counts as invalid and shows the same toast as
     * an empty result.
     */
    private boolean checkTypicalDataValid(String obj) {
        if (TextUtils.isEmpty(obj)) {
            uiShowToast(getString(R.string.app_report_typical_none_str));
            return false;
        }

        JSONArray excellents = null;
        JSONArray typicalErrors = null;

        try {
            JSONObject res = new JSONObject(obj);
            excellents = res.optJSONArray("excellents");
            typicalErrors = res.optJSONArray("typicalErrors");
        } catch (JSONException e) {
        }
        boolean invalide = (excellents == null || excellents.length() == 0)
                && (typicalErrors == null || typicalErrors.length() == 0);
        if (invalide) {
            uiShowToast(getString(R.string.app_report_typical_none_str));
        }
        return !invalide;
    }


    /*
   * 加载AB卷考试结果
   * */

    private void requestAnswerRecordsByAB(String topicId, String topicType, String paperType, boolean isComplex) {

        boolean isCanRequest = !StringUtils.isEmpty(mTopicSetId);

        if (!isCanRequest) {
            return;
        }
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            return;
        }
        int index = mList.get(mTabSelIndex).getTopicNumber();
        String id = mList.get(mTabSelIndex).getTopicId();
        AppContext.getInstance().getRequestManager().requestAnswerRecordsByAB(token, mClassId, mTopicSetId, id,
                Integer.toString(index), topicId, topicType, paperType, isComplex,
                new HttpRequest.ResponseListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj instanceof String) {
                            Log.d(tag, "onSuccess::obj::" + obj);
                            getAnswerRecordsByABResult(obj.toString());
                            saveAnswerBToCach(obj.toString());
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        Log.d(tag, "onFailed::failed");
                    }
                });
    }

    /*
    * 加载AB卷结果
    * */
    final void getAnswerRecordsByABResult(String obj) {
        if (StringUtils.isEmpty(obj)) {
            return;
        }
        JSONObject res = null;
        try {
            res = new JSONObject(obj);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        mBAnswer = UserNameParser.parse(res);
        mAnswerDetailsView.setDetailsData(mBAnswer);
    }

    /*
    * 保存B卷到本地缓存
    * */
    final void saveAnswerBToCach(String b) {

        if (GlobalVariables.getLoginResult() == null
                || GlobalVariables.getLoginResult().getUser() == null) {
            return;
        }
        String userId = GlobalVariables.getLoginResult().getUser().getId();
        if (mTabSelIndex < mList.size()) {
            int index = mList.get(mTabSelIndex).getTopicNumber();
            String id = mList.get(mTabSelIndex).getTopicId();
            String key = StringUtils.isEmpty(id) ? userId + mClassId + mExamId + index :
                    userId + mClassId + mExamId + id;
            CacheManager.getInstance().saveTimedCache(key, b, CacheType.AnswerB);
        }
    }

    /*
    * 加载B卷缓存
    * */
    private String loadAnswerBFormCach() {
        String b = null;
        if (GlobalVariables.getLoginResult() == null
                || GlobalVariables.getLoginResult().getUser() == null) {
            return b;
        }
        String userId = GlobalVariables.getLoginResult().getUser().getId();
        if (mTabSelIndex < mList.size()) {
            int index = mList.get(mTabSelIndex).getTopicNumber();
            String id = mList.get(mTabSelIndex).getTopicId();
            String key = StringUtils.isEmpty(id) ? userId + mClassId + mExamId + index :
                    userId + mClassId + mExamId + id;
            b = (String) CacheManager.getInstance().getTimedCache(key, CacheType.AnswerB, DELETE_AFTER);

        }
        return b;
    }

    /**
     * In B mode the B result is taken from the timed cache or requested. Otherwise the A-side user
     * names for the selected topic are shown, looked up by id or, when the id is empty, by number.
     */
    public void toSwitchAB() {

        //当前处于B卷模式
        if (mIsB) {
            String b = loadAnswerBFormCach();
            if (!TextUtils.isEmpty(b)) {
                getAnswerRecordsByABResult(b);
            } else {
                requestAnswerRecordsByAB(mMarkingPaperTopicId, mTopicType, mPaperType, mIsComplex);
            }
        } else {
            if (mTabSelIndex < mList.size()) {
                int index = mList.get(mTabSelIndex).getTopicNumber();
                String id = mList.get(mTabSelIndex).getTopicId();
                if (StringUtils.isEmpty(id)) {
                    mAnswerDetailsView.setDetailsData(getUserNamesByNum(index));
                } else {
                    mAnswerDetailsView.setDetailsData(getUserNamesById(id));
                }
            }
        }
    }

    /**
     * Posting lets network and bridge threads request a toast. A zero delay simply queues it
     * behind earlier messages.
     */
    final void uiShowToast(String obj) {
        Message msg = new Message();
        msg.what = MSG_SHOW_TOAST;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, 0);
    }

    private void showToast(String obj) {
        ToastUtil.show(mContext.getApplicationContext(), obj, 2000);
    }

    private void uiShowLoading(String obj) {
        Message msg = new Message();
        msg.what = MSG_SHOW_LOADING;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * Every topic whose id equals the selected topic's id gets the new typical flag, and each of
     * its positions is sent to the tab strip. One topic id can therefore mark several tabs. A
     * success or cancel toast follows.
     */
    private void updateTabView(boolean isTypical){
        List<Integer> dianList = new ArrayList<Integer>();
        if (mTabSelIndex < mList.size()) {
            String topicId = mList.get(mTabSelIndex).getTopicId();
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                TopicInfo topic = mList.get(i);
                if (topic.getTopicId().equals(topicId)) {
                    topic.setmIsTypical(isTypical);
                    dianList.add(i);
                }
            }
        }
        mTabScrollView.setDianFlags(dianList, isTypical);
        showToast(isTypical);
    }

    final void uiDismissLoading() {
        mHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
    }

    /**
     * String literals are interned, so this lock object is shared by every instance. It guards the
     * swap of mLoadingDialog.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * Any open dialog is closed before a new one is created, so at most one is tracked. When the
     * dialog reports dismissal mode 2, the hosting activity is finished, provided the fragment is
     * still attached.
     */
    private void showLoading(String title) {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.close();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingDialog((Activity) mContext);
            mLoadingDialog.setDismissCallback(new LoadingDialog.DismissCallback() {
                @Override
                public void onDismiss(int mode) {
                    if (mode == 2) {
                        if (getActivity() != null && !isDetached()) {
                            getActivity().finish();
                        }
                    }
                }
            });
            mLoadingDialog.showMessage(title);
        }
    }


    /**
     * Closes and forgets the tracked dialog. It does nothing when none is open, so repeated
     * dismiss messages are harmless.
     */
    final void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.close();
                mLoadingDialog = null;
            }
        }
    }
    /*
   * 添加新手引导图片
   * */

    int[] mGuideImages = new int[]{R.drawable.analysis_guide_1};

    /**
     * Overlays a full-screen guide image on the FrameLayout that holds my_content_view. This
     * happens only while the isAnalysisFirst preference is true and no guide has been shown in
     * this instance. Each tap advances to the next image. After the last one the overlay is
     * removed and the preference cleared, so with a single image the first tap dismisses it for
     * good.
     */
    public void addGuideImage() {
        int res = mGuideImages[0];
        View m_v_root = mRootView.findViewById(R.id.my_content_view);
        if (m_v_root == null) {
            return;
        }

        if (!isFirst() || mGuideIndex > 0) {
            return;
        }

        ViewParent parent = m_v_root.getParent();
        if (parent instanceof FrameLayout) {
            final FrameLayout layout = (FrameLayout) parent;

            if (res != 0) {
                // 新建一个ImageView
                final ImageView guideView = new ImageView(mContext);
                // 设置布局参数
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT);

                guideView.setLayoutParams(layoutParams);
                // 设置缩放类型
                guideView.setScaleType(ImageView.ScaleType.FIT_XY);
                // 设置图片
                guideView.setBackgroundDrawable(new BitmapDrawable(getBitmap(res)));

                mGuideIndex++;
                //设置ImageView的点击事件
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGuideIndex < mGuideImages.length) {
                            guideView.setBackgroundDrawable(new BitmapDrawable(getBitmap(mGuideImages[mGuideIndex])));
                            mGuideIndex++;
                        } else {
                            guideView.setBackgroundDrawable(null);
                            layout.removeView(guideView);
                            setFirst(false);
                        }
                    }
                });
                // 添加进去
                layout.addView(guideView);
            }
        }
    }


    /**
     * Count of guide images already shown. A non-zero value also stops later onStart calls from
     * adding a second overlay.
     */
    int mGuideIndex = 0;

    /**
     * RGB_565 uses two bytes per pixel instead of four, halving the decoded size. The stream is
     * closed in finally, and a close failure is only logged.
     */
    final Bitmap getBitmap(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // 获取资源图片
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger.error(tag, "getBitmap>>IOException==" + e.toString());
            }
        }
    }

    //设置是否为第一次
    final void setFirst(boolean isFirst) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("isAnalysisFirst", isFirst);
        editor.commit();
    }

    //是否为第一次
    private boolean isFirst() {
        return mPreferences.getBoolean("isAnalysisFirst", true);
    }

    /*
    * 消息处理
    * */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 101: {
                changeAnswer((String) msg.obj);
                break;
            }
        }
        return false;
    }

    /**
     * 调用js要求设置Token
     */
    public void callJsSetToken(final String paramName, final String paramObj, final String token) {
        final String url = String.format("javascript:AjaxRequestWithToken.ResetToken('%s','%s','%s');"
                , escapeJsString(paramName), escapeJsString(paramObj), escapeJsString(token));
        mWebEx.loadUrl(url);
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    //显示典型试题提示
    private void showToast(boolean isSuccess) {
        if (isSuccess) {
            ToastUtil.show(mContext,
                    getString(R.string.app_report_typical_topic_add_success),
                    1);
        } else {
            ToastUtil.show(mContext,
                    getString(R.string.app_report_typical_topic_cancel_success),
                    1);
        }
    }


    /**
     * PhotoViewer calls start and end around picture loading. start opens the dialog directly, and
     * end posts the dismissal through the handler.
     */
    @Override
    public void start(){
        showLoading(getString(R.string.app_report_picture_loading_prompt_str));
    }

    @Override
    public void end(){
        uiDismissLoading();
    }

    /**
     * 界面静态内部类Handler
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AnalysisFragment> mFragment;

        public MyHandler(AnalysisFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() != null) {
                switch (msg.what) {
                    //报告分析成功
                    case MSG_ANALYSIS_NET_RESULT: {
                        mFragment.get().result((String) msg.obj, false);
                        break;
                    }
                    //结果显示
                    case MSG_ANALYSIS_LOCAL_RESULT: {
                        mFragment.get().result((String) msg.obj, true);
                        break;
                    }
                    //等待兑话框
                    case MSG_SHOW_LOADING: {
                        mFragment.get().showLoading((String) msg.obj);
                        break;
                    }

                    case MSG_DISMISS_LOADING: {
                        mFragment.get().dismissLoading();
                        break;
                    }

                    case MSG_SHOW_TOAST: {
                        mFragment.get().showToast((String) msg.obj);
                        break;
                    }

                    case MSG_TOKEN_RESULT: {
                        String[] args = (String[]) msg.obj;
                        mFragment.get().callJsSetToken(args[0], args[1], args[2]);
                        break;
                    }

                    //换题
                    case MSG_TOPIC_CHANGED: {
                        // setCurTabItem must run before changeAnswerDetailsView, because the
                        // details lookup reads the updated mTabSelIndex.
                        mFragment.get().setCurTabItem(msg.arg1);
                        mFragment.get().resetScale();
                        mFragment.get().changeAnswerDetailsView();
                        break;
                    }

                    case MSG_CHANGE_TOPIC: {
                        mFragment.get().changeTopic(msg.arg1);
                        mFragment.get().resetScale();
                        break;
                    }
                    case MSG_UPDATE_VIEW: {
                        mFragment.get().updateView();
                        break;
                    }
                    //试卷切换
                    case MSG_SWITCH_AB: {
                        mFragment.get().toSwitchAB();
                        break;
                    }

                    case MSG_UPDATE_TAB: {
                        // The payload is the Boolean boxed by toggleTopicSuccess and is unboxed
                        // here.
                        mFragment.get().updateTabView((Boolean)msg.obj);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Methods the web page calls through the JavaScript bridge. These calls arrive off the UI
     * thread, so most of them post to mHandler instead of touching views directly.
     */
    class AppInterface {
        private AppInterface() {
        }

        @JavascriptInterface
        public void getTokenForJS(final String obj1, final String obj2, String obj3) {
            //obj1 参数名称
            //obj2 参数obj

            JSONObject params = null;
            try {
                params = new JSONObject(obj3);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            uiShowLoading(mContext.getString(R.string.pull_to_refresh_footer_refreshing_label));
            TokenManager.getInstance().requestToken(3001, new TokenCallback() {
                @Override
                public void onAuthAccess(boolean valid) {

                }

                @Override
                public void onTokenAccess(boolean valid, String token) {

                    uiDismissLoading();
                    if (valid) {
                        Message msg = new Message();
                        msg.what = MSG_TOKEN_RESULT;
                        msg.obj = new String[]{obj1, obj2, token};
                        mHandler.sendMessageDelayed(msg, 0);
                    }
                }

            }, params);
        }

        @JavascriptInterface
        public void jsRequestToken(final String obj1, final String obj2, String obj3) {
            //obj1 参数名称
            //obj2 参数obj

            JSONObject params = null;
            try {
                params = new JSONObject(obj3);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            uiShowLoading(mContext.getString(R.string.pull_to_refresh_footer_refreshing_label));
            TokenManager.getInstance().requestToken(3001, new TokenCallback() {
                @Override
                public void onAuthAccess(boolean valid) {

                }

                @Override
                public void onTokenAccess(boolean valid, String token) {
                    uiDismissLoading();
                    if (valid) {
                        Message msg = new Message();
                        msg.what = MSG_TOKEN_RESULT;
                        msg.obj = new String[]{obj1, obj2, token};
                        mHandler.sendMessageDelayed(msg, 0);
                    }
                }

            }, params);
        }

        @JavascriptInterface
        public void switchAB(String markingPaperTopicId, String topicType,
                             String paperType, boolean isComplex) {
            mMarkingPaperTopicId = markingPaperTopicId;
            //topicType
            mTopicType = topicType;
            mPaperType = paperType;
            mIsComplex = isComplex;
            //paperType
            mIsB = false;
            if (PAPER_B.equals(paperType)) {
                mIsB = true;
            }
            Message msg = new Message();
            msg.what = MSG_SWITCH_AB;
            mHandler.sendMessageDelayed(msg, 0);
        }


        //obj 作文题
        @JavascriptInterface
        public void openExcellentImg(String topicId, String topicSetId,
                                     int topicNumber, int isComposition, String topicTitle) {

            mTopicId = topicId;
            mTopicSetId = topicSetId;
            mTopicNum = topicNumber;
            String tempTitle = topicTitle;

            mIsComposition = false;

            if (isComposition == 6) {
                mIsComposition = true;
            }
            requestExcellentImg(mTopicId, mTopicSetId, mTopicNum, tempTitle);
        }

        //obj 作文题 /6
        @JavascriptInterface
        public void openTypical(String topicId, String topicSetId,
                                String topicNumber, String isComposition, String topicTag) {
            //topicId
            mTopicId = topicId;
            //topicSetId
            mTopicSetId = topicSetId;
            //考题序号
            mTopicNum = Integer.parseInt(topicNumber);
            mIsComposition = false;

            if (isComposition.equals("6")) {
                mIsComposition = true;
            }
            //实例化，请求网络
            requestTypicalImg(mTopicId, mTopicSetId, mTopicNum);
        }


        @JavascriptInterface
        public void openMyRemark() {
            int index = mList.get(mTabSelIndex).getTopicNumber();
            AddRemarkActivity.start((Activity) mContext, mTopicSetId, index);
        }

        @JavascriptInterface
        public void openExtends(String path) {
            String url = "http://www.report.example/" + path;
            ZZWBackWebViewActivity.launch(mContext, url,
                    getString(R.string.app_report_resource_extends_title));
        }

        /**
         * Shows the page's message immediately with a duration of 2000.
         */
        @JavascriptInterface
        public void showToast(String obj) {
            ToastUtil.show(mContext, obj, 2000);
        }

        /*
        *
        *展示典型试题tab页的提示 isSuccess:是否成功
        * */
        @JavascriptInterface
        public void toggleTopicSuccess(boolean isSuccess) {
            Message msg = new Message();
            msg.what = MSG_UPDATE_TAB;
            msg.obj = isSuccess;
            mHandler.sendMessageDelayed(msg, 0);
        }

        @JavascriptInterface
        public void showLoading(String obj) {
            uiShowLoading(obj);
        }

        @JavascriptInterface
        public void dimissLoading() {
            dismissLoading();
        }

        /*
        *接收js切题时传过来的pos
        * */
        @JavascriptInterface
        public void topicChanged(int pos, String type) {
            mPaperType = type;
            Message msg = new Message();
            msg.what = MSG_TOPIC_CHANGED;
            msg.arg1 = pos;
            mHandler.sendMessageDelayed(msg, 0);
        }
    }
}
