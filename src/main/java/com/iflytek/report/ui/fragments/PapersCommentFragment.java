/*
 * Drives a landscape paper-review screen. It requests the exam's topic analysis through
 * AnalysisHttpHelper and falls back to a cached copy when that fails. It sorts the topics into a
 * tab strip and a navigation popup, then loads a report page into the web view with the topic
 * numbers in its query. Page scripts and network callbacks reach the fragment as MyHandler
 * messages, which run topic switches, A/B answer toggles and the remark, typical, extension,
 * recording and excellent-sheet actions on the handler's thread. Most methods read mList at the
 * selected index mTabSelIndex, so the selection must be set before answer details for a topic are
 * fetched. Per-topic answer records are cached, grouped into score bands for the answer-detail
 * popup, and excellent answers may be downloaded, saved as JPEG files and passed to an external
 * camera app.
 */
package com.iflytek.report.ui.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.context.AnalyticsHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.bridge.PapersCommentJSInterface;
import com.iflytek.report.bridge.ReportBaseInterface;
import com.iflytek.report.cache.ReportCacheType;
import com.iflytek.report.model.AnswerDetailsData;
import com.iflytek.report.model.AnswerDetailsDataItem;
import com.iflytek.report.model.AnswerRecord;
import com.iflytek.report.model.AnswerRecordDetail;
import com.iflytek.report.model.AnswerRecordItem;
import com.iflytek.report.model.IndexInfo;
import com.iflytek.report.model.PaperCommentTools;
import com.iflytek.report.model.TopicInfo;
import com.iflytek.report.model.UserAnswer;
import com.iflytek.report.ui.activities.AddRemarkActivity;
import com.iflytek.report.ui.activities.CheckGoodPaperActivity;
import com.iflytek.report.ui.activities.CheckSinglePaperActivity;
import com.iflytek.report.ui.activities.ReportExpandResourceActivity;
import com.iflytek.report.ui.activities.TypicalQuestionActivity;
import com.iflytek.report.ui.adpters.PaperCommentNavItemAdapter;
import com.iflytek.report.ui.widget.AnswerDetailPopUpWindow;
import com.iflytek.report.ui.widget.AnswerDetailsSItem;
import com.iflytek.report.ui.widget.CommonToolsItemView;
import com.iflytek.report.ui.widget.FunctionToolsWidget;
import com.iflytek.report.ui.widget.PaperCommentNavPopup;
import com.iflytek.report.ui.widget.TabScrollView;
import com.iflytek.report.ui.widget.TopicClickPopup;
import com.iflytek.report.utils.AnalysisHttpHelper;
import com.iflytek.report.utils.AnswerDetailsParser;
import com.iflytek.report.utils.AnswerRecordUtils;
import com.iflytek.report.utils.CacheTypeFactory;
import com.iflytek.report.utils.TopicInfoUtils;
import com.iflytek.report.utils.UserAnswerJsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷评讲Fragment
 */
public class PapersCommentFragment extends BaseReportFragment implements View.OnClickListener,
        MicroRecordHandler.CallBack, AnalysisHttpHelper.CallBack {
    /**
     * Message codes for MyHandler. Both analysis codes feed result(); they differ only in the
     * isLocal flag, which decides whether a parse failure may still fall back to the cache.
     */
    private static final int MSG_ANALYSIS_NET_RESULT = 1; // 网络请求解析结果
    private static final int MSG_ANALYSIS_LOCAL_RESULT = 2; // 本地缓存结果

    /**
     * These codes are public so that code holding mHandler, such as the JS interfaces it is passed
     * to, can send them. They are handled together with ReportBaseInterface's codes of the same
     * name.
     */
    public static final int MSG_SHOW_LOADING = 3; // 显示加载动画
    public static final int MSG_DISMISS_LOADING = 4; // 隐藏加载动画

    private static final int MSG_SHOW_TOAST = 5;
    public static final int MSG_TOPIC_CHANGED = 7;

    private static final int MSG_CHANGE_TOPIC = 8;
    private static final int MSG_UPDATE_VIEW = 9;
    public static final int MSG_SWITCH_AB = 10;
    public static final int MSG_UPDATE_TAB = 11;
    public static final int MSG_OPEN_MY_REMARK = 12;
    public static final int MSG_OPEN_TYPICAL = 13;
    public static final int MSG_OPEN_EXTENDS = 14;
    public static final int MSG_OPEN_RECORDS = 15;
    public static final int MSG_OPEN_EXCELENT_SHEET = 16;
    public static final int MSG_BOUCLE_CLICK_TOPIC = 17;


    /**
     * Tab strip of topic labels. After updateTab runs, its tab positions match the positions in
     * mIndexInfos and mList.
     */
    TabScrollView mTabScrollView;
    private FunctionToolsWidget mPaperCommentToolsWidget;

    /**
     * Logging tag, also returned by getClassName.
     */
    private static String tag = "report.AnalysisFragment";

    /**
     * Stores the whole analysis JSON under a key that joins class, exam and subject ids with no
     * separator, in that order and not in the parameter order. For example, class "c1", exam "e2"
     * and subject "03" give "c1e203". loadAnalysisFormCach must build the key the same way.
     */
    private void saveAnalysisToCach(String json, String examId, String classId, String subjectCode) {
        CacheType cacheType = CacheTypeFactory.buildReportCacheType(
                ReportCacheType.stringCacheTypeOne, "AnalysisInfo");
        CacheManager.getInstance().saveForTag(json, cacheType, classId + examId + subjectCode);
    }

    /**
     * Returns true when a non-empty cached copy exists. The copy is not parsed here but posted as
     * MSG_ANALYSIS_LOCAL_RESULT, so result() runs on the handler's thread with isLocal true. A bad
     * cached copy therefore stops there instead of reloading the cache again.
     */
    private boolean loadAnalysisFormCach(String examId, String classId, String subjectCode) {
        boolean result = false;
        CacheType cacheType = CacheTypeFactory.buildReportCacheType(
                ReportCacheType.stringCacheTypeOne, "AnalysisInfo");

        String json = (String) CacheManager.getInstance().getForTag(cacheType,
                classId + examId + subjectCode);
        if (!StringUtils2.isEmpty(json)) {
            result = true;
            Message msg = Message.obtain();
            msg.what = PapersCommentFragment.MSG_ANALYSIS_LOCAL_RESULT;
            msg.obj = json;
            mHandler.sendMessageDelayed(msg, 0);
        }
        return result;
    }

    /**
     * Caches the B-paper answer JSON for the selected topic, keyed per logged-in user. Nothing is
     * saved without a login or when mTabSelIndex is past mList. The key ends in the topic id, or
     * in the topic number when the id is empty: user "u", class "c", exam "e" and topic 5 with no
     * id give "uce5".
     */
    private void saveAnswerBToCach(String json) {
        if (GlobalVariables.getLoginResult() == null){
            return;
        }
        String username = GlobalVariables.getLoginResult().getUser().getId();
        if (mTabSelIndex >= mList.size()) {
            return;
        }
        String key;
        int topicNum = mList.get(mTabSelIndex).getTopicNumber();
        String topicId = mList.get(mTabSelIndex).getTopicId();
        if (StringUtils2.isEmpty(topicId)) {
            key = username + mClassId + mExamId + topicNum;
        } else {
            key = username + mClassId + mExamId + topicId;
        }
        CacheType cacheType = CacheTypeFactory.buildReportCacheType(
                ReportCacheType.stringCacheTypeFive, "AnswerB");
        CacheManager.getInstance().saveForTag(json, cacheType, key);
    }

    /**
     * Counts image loads in loadPictures that ended in any way; it is compared with the URL count
     * to decide when to start the save.
     */
    int count;

    /**
     * Builds the same key as saveAnswerBToCach and returns the cached JSON only if getIfFresh
     * accepts its age against DELETE_AFTER. Returns null when no user or user object is present,
     * or when the tab index is past mList.
     */
    private String loadAnswerBFormCach() {
        if (GlobalVariables.getLoginResult() == null || GlobalVariables.getLoginResult().getUser() == null){
            return null;
        }
        String username = GlobalVariables.getLoginResult().getUser().getId();
        if (mTabSelIndex >= mList.size()) {
            return null;
        }
        String key;
        int topicNum = mList.get(mTabSelIndex).getTopicNumber();
        String topicId = mList.get(mTabSelIndex).getTopicId();
        if (StringUtils2.isEmpty(topicId)) {
            key = username + mClassId + mExamId + topicNum;
        } else {
            key = username + mClassId + mExamId + topicId;
        }
        CacheType cacheType = CacheTypeFactory.buildReportCacheType(
                ReportCacheType.stringCacheTypeFive, "AnswerB");
        String json = (String) CacheManager.getInstance().getIfFresh(key, cacheType,
                DELETE_AFTER);
        return json;
    }

    /**
     * Answer records are keyed by class, topic set and topic number only, with no user part,
     * unlike the B-paper cache.
     */
    private void saveAnswerRecordsToCach(String json, int topicNum) {
        CacheType cacheType = CacheTypeFactory.buildReportCacheType(
                ReportCacheType.stringCacheTypeSix, "AnswerRecords");
        CacheManager.getInstance()
                .saveForTag(json, cacheType, mClassId + mTopicSetId + topicNum);
    }

    /**
     * Reads the record cache with the same key as saveAnswerRecordsToCach, subject to the
     * DELETE_AFTER freshness check.
     */
    private String loadAnswerRecordsFormCach(int topicNum) {
        CacheType cacheType = CacheTypeFactory.buildReportCacheType(
                ReportCacheType.stringCacheTypeSix, "AnswerRecords");
        String json = (String) CacheManager.getInstance().getIfFresh(
                mClassId + mTopicSetId + topicNum, cacheType, DELETE_AFTER);
        return json;
    }

    /**
     * Topics from the last parsed analysis, re-sorted in place by updateTab. Every index-based
     * lookup in the class reads this list at mTabSelIndex.
     */
    List<TopicInfo> mList = new ArrayList<TopicInfo>();

    /**
     * True sorts topics by score rate and false by topic number; switchSortList flips it.
     */
    private boolean mIsSort = true;


    /**
     * Rebuilt from mList by getIndexInfos, in the same order, so a position means the same topic
     * in both lists.
     */
    private ArrayList<IndexInfo> mIndexInfos = new ArrayList<IndexInfo>();

    /**
     * Selected position in mList and mIndexInfos. updateView resets it to 0, and the tab, popup,
     * topic-change and page messages move it.
     */
    int mTabSelIndex = 0;

    private boolean misAB = false; // 全卷是否有AB卷
    private boolean mIsRelated = true; // 判断是否显示显示相似
    /**
     * Set by refresh(false) so that the next onFragmentResume reloads the analysis once and clears
     * the flag.
     */
    private boolean isRefresh;

    private AnalysisHttpHelper mAnalysisHttpHelper;

    /**
     * Topic fields copied from the last typical or excellent request bundle. They are read back
     * when that response arrives; mTopicTitle comes only from the excellent request.
     */
    private String mTopicId;
    private int mTopicNum;
    private String mTopicTitle;

    /**
     * Created on the first updateTab that finds a topic at mTabSelIndex, then reused with new
     * data.
     */
    PaperCommentNavPopup mPaperCommentNavPopWindow;
    /**
     * Dimming overlay, shown while the navigation popup is open and hidden by the popup's dismiss
     * listener.
     */
    View mAlphaView;
    private boolean mIsComposition;
    private TbsWebView mTbsWeb;

    private FrameLayout mAnswerDetailsLayout;

    private AnswerDetailPopUpWindow mAnswerDetailPopUpWindow;
    private AnswerDetailsData mBAnswer;
    private boolean mIsB; // 是否是B卷
    private List<AnswerDetailsData> mUserNames; // AB卷数据

    /**
     * Paper-switch parameters stored by toSwitchAB from the page's bundle. changeAnswerDetailsView
     * reuses them for later B-paper requests.
     */
    private String mTopicType;
    private String mMarkingPaperTopicId;
    private TextView mTvAnsweDetail;
    private boolean mIsComplex;
    private String mPaperType = ""; // A卷：a，B卷：b

    private RelativeLayout mTipsLayout;
    /**
     * Parsed records of the current objective topic; changeAnswer flips their typical flags in
     * place.
     */
    private List<AnswerRecord> mAnswerRecords;
    /**
     * Freshness limit passed to CacheManager.getIfFresh for both per-topic caches, in whatever
     * unit that method uses.
     */
    private final int DELETE_AFTER = 3600;
    /**
     * Score bands built by getAnswerRecordsData, highest band first. Its positions are the row
     * numbers that mClickListener receives.
     */
    List<AnswerRecordItem> mAnswerRecordItems = new ArrayList<AnswerRecordItem>();
    /**
     * Root view's context, set in initView. Several methods cast it to Activity.
     */
    Context mContext;
    /**
     * Compared with paper-type strings from the page; only PAPER_B selects the B-paper path.
     */
    private static String PAPER_A = "a";
    private static String PAPER_B = "b";

    /**
     * Name under which the second bridge object is exposed to page scripts.
     */
    private final String JAVA_INTERFACE_NAME = "ExcellentImgInterface";
    private ImageView mNavigationImg;
    CommonToolsItemView commonToolsItemView;

    /**
     * Base address of the report page; loadUrl appends the query to it.
     */
    private String mUrl = "https://app.example/apparchive/class/getAnswerReport";

    /**
     * Single dispatcher for UI messages, created with the fragment. Both JS interfaces receive it,
     * and the posting helpers use it.
     */
    private final Handler mHandler  = new MyHandler(this);
    /**
     * Holds the fragment through a weak reference so queued messages do not keep it alive. Each
     * message is dropped once the fragment has been collected.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<PapersCommentFragment> mFragment;
        public MyHandler(PapersCommentFragment frag) {
            mFragment = new WeakReference<PapersCommentFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            if(mFragment.get() == null){
                return;
            }
            switch (msg.what) {
                // A local result and a network result differ only in the isLocal flag passed to
                // result().
                case MSG_ANALYSIS_LOCAL_RESULT:
                    mFragment.get().result((String) msg.obj, true);
                    break;
                case MSG_ANALYSIS_NET_RESULT:
                    mFragment.get().result((String) msg.obj, false);
                    break;
                case MSG_DISMISS_LOADING:
                case ReportBaseInterface.MSG_DISMISS_LOADING:
                    mFragment.get().dismissLoading();
                    break;
                case PapersCommentFragment.MSG_SHOW_LOADING:
                case ReportBaseInterface.MSG_SHOW_LOADING:
                    mFragment.get().showLoading((String) msg.obj);
                    break;
                case PapersCommentFragment.MSG_SHOW_TOAST:
                    mFragment.get().showToast((String) msg.obj);
                    break;

                // MSG_CHANGE_TOPIC carries a tab position in arg1, while MSG_TOPIC_CHANGED carries
                // a topic number and may carry a paper-type string. After either switch the zoom
                // is reset.
                case PapersCommentFragment.MSG_CHANGE_TOPIC:
                    mFragment.get().changeTopic(msg.arg1);
                    mFragment.get().resetScale();

                    break;
                case PapersCommentFragment.MSG_UPDATE_VIEW:
                    mFragment.get().updateView();
                    break;
                // Selects the tab of the page's topic number, then refreshes the answer details
                // for the given paper type when one is supplied.
                case PapersCommentFragment.MSG_TOPIC_CHANGED:
                    mFragment.get().setCurTabItem(msg.arg1);
                    mFragment.get().resetScale();
                    if (msg != null && msg.obj instanceof String) {
                        mFragment.get().changeAnswerDetailsView((String) msg.obj);
                    }
                    break;
                // Page request to switch between papers A and B; the bundle holds the parameters
                // read by toSwitchAB.
                case PapersCommentFragment.MSG_SWITCH_AB:
                    if (msg != null && msg.obj instanceof Bundle) {
                        mFragment.get().toSwitchAB((Bundle)msg.obj);
                    }
                    break;
                // obj is the new typical state of the current topic.
                case MSG_UPDATE_TAB:
                    mFragment.get().updateTabView((Boolean) msg.obj);
                    break;
                case MSG_OPEN_MY_REMARK:
                    mFragment.get().openMyRemark();
                    break;
                case MSG_OPEN_TYPICAL:
                    if (msg != null && msg.obj instanceof Bundle) {
                        mFragment.get().openTypical((Bundle)msg.obj);
                    }
                    break;
                case MSG_OPEN_EXTENDS:
                    if (msg != null && msg.obj instanceof Bundle) {
                        mFragment.get().openExtends((Bundle)msg.obj);
                    }
                    break;
                case MSG_OPEN_RECORDS:
                    mFragment.get().openRecords();
                    break;
                case MSG_OPEN_EXCELENT_SHEET:
                    if (msg != null && msg.obj instanceof Bundle) {
                        mFragment.get().openExcelentSheet((Bundle)msg.obj);
                    }
                    break;
                // The bundle carries the topic picture address under KEY_TOPIC_URL.
                case MSG_BOUCLE_CLICK_TOPIC:
                   mFragment.get().doubleClickTopic((Bundle)msg.obj);
                default:
                    break;
            }
        }
    };

    /**
     * Bundle key that doubleClickTopic reads the topic picture address from.
     */
    public static final String KEY_TOPIC_URL = "key_topic_url";

    /**
     * Lock shared by showLoading and dismissLoading, so that replacing and clearing mLoadingDialog
     * happen one at a time.
     */
    private final String DIALOG_LOCKER = "dialogLocker";
    private View mRootView;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    /**
     * Inflates and initialises the root view only on the first call; initView also starts the
     * first analysis request. Later calls reuse the same view and detach it from any earlier
     * parent first, because adding a view that already has a parent throws. Every call reports a
     * view event with the subject code and topic-set id.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.analysis_fragment, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            // 已有父容器时先移除，避免重复添加
            parent.removeView(mRootView);
        }

        Logger.debug(PapersCommentFragment.class.getName(), "埋点");
        Map<String, String> mapEvent = new HashMap<String, String>();
        mapEvent.put("subjectCode", this.mSubjectCode);
        mapEvent.put("topicSetId", this.mTopicSetId);
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1003", mapEvent);
        return mRootView;
    }

    /**
     * Runs a reload that refresh(false) deferred, once per deferral.
     */
    @Override
    public void onFragmentResume() {
        if (isRefresh) {
            isRefresh = false;
            mAnalysisHttpHelper.requestAnalysisInfo(mExamId, mClassId, mSubjectCode, mTopicSetId);
        }
    }

    @Override
    public void onFragmentPause() {

    }


    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    /**
     * Clears both per-topic caches completely and destroys the web view before releasing the
     * context.
     */
    @Override
    public void onFragmentDestroy() {
        cleanCache();
        if (mTbsWeb != null) {
            mTbsWeb.destroy();
        }
        ActivityUtils.release(mContext);
    }

    /**
     * Removes the whole AnswerRecords and AnswerB cache types, so entries for other classes and
     * topics go as well, not only the current keys.
     */
    private void cleanCache() {
        CacheType cacheType = CacheTypeFactory.buildReportCacheType(
                ReportCacheType.stringCacheTypeSix, "AnswerRecords");
        CacheManager.getInstance().remove(cacheType);

        cacheType = CacheTypeFactory.buildReportCacheType(
                ReportCacheType.stringCacheTypeFive, "AnswerB");
        CacheManager.getInstance().remove(cacheType);
    }

    /**
     * Forces landscape after every configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public String getClassName() {
        return tag;
    }


    /**
     * Binds the views, then starts the analysis request. mContext must be set before
     * initAnswerDetailsView, which passes it to the popup. showView(GONE) keeps the tabs and tips
     * hidden until updateTab finds a topic.
     */
    private void initView() {
        mTabScrollView = (TabScrollView) mRootView.findViewById(R.id.tab_scrollview);
        mTabScrollView.setOnTabReselectedListener(new TabScrollView.OnTabReselectedListener() {

            // Ignores positions outside either list. Otherwise it moves the selection and asks the
            // page script to show that tab's topic number, not its position. It then resets the
            // zoom and reloads the details as paper A. The reported topicNumber value is the tab
            // position.
            @Override
            public void onTabReselected(int position) {
                if (position < mIndexInfos.size() && position < mList.size()) {
                    mTabSelIndex = position;
                    int selDate = mIndexInfos.get(mTabSelIndex).getNumber();
                    mTbsWeb.loadUrl("javascript:showTopic(" + selDate + ");");
                    resetScale();
                    changeAnswerDetailsView(PAPER_A);

                    /*统计题号切换点击量*/
                    Logger.debug(PapersCommentFragment.class.getName(), "埋点题号切换");
                    Map<String, String> mapEvent = new HashMap<String, String>();
                    mapEvent.put("subjectCode", mSubjectCode);
                    mapEvent.put("topicSetId", mTopicSetId);
                    mapEvent.put("topicNumber", String.valueOf(mTabSelIndex));
                    LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "100401", mapEvent);
                }
            }
        });

        mAlphaView = mRootView.findViewById(R.id.bg_alph);
        mTipsLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_tips);
        mPaperCommentToolsWidget = (FunctionToolsWidget) mRootView.findViewById(R.id.paper_comment_tools_widget);
        mNavigationImg = (ImageView) mRootView.findViewById(R.id.navigation_img);
        mNavigationImg.setOnClickListener(this);
        mTbsWeb = (TbsWebView) mRootView.findViewById(R.id.topic_parse_webview);
        mContext = mRootView.getContext();
        mTvAnsweDetail = (TextView) mRootView.findViewById(R.id.tv_answer_detail);
        mTvAnsweDetail.setOnClickListener(this);

        initWebView();
        initAnswerDetailsView();

        showView(View.GONE);
        // The helper gets the mTopicSetId the fragment has now; result() later replaces that field
        // with the value from the response.
        mAnalysisHttpHelper = new AnalysisHttpHelper(getContext(), this, mTopicSetId);
        mAnalysisHttpHelper.requestAnalysisInfo(mExamId, mClassId, mSubjectCode, mTopicSetId);
    }



    /**
     * Records each started URL on the web view and recomputes the initial scale whenever a page
     * finishes. Two bridge objects of the same class share mHandler and are exposed under two
     * names, so scripts using either name send the same message codes.
     */
    private void initWebView() {

        mTbsWeb.setHorizontalScrollBarEnabled(false);
        mTbsWeb.setVerticalScrollBarEnabled(false);

        mTbsWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mTbsWeb.setPageUrl(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initWebViewScale();
            }
        });
        PapersCommentJSInterface jsInterface = new PapersCommentJSInterface(this.getActivity(),
                mTbsWeb, mHandler);
        jsInterface.setJSInterfaceName("AppKSBGInterface");
        mTbsWeb.addJavascriptInterface(jsInterface, "AppKSBGInterface");
        PapersCommentJSInterface imgJsInterface = new PapersCommentJSInterface(this.getActivity(),
                mTbsWeb, mHandler);
        imgJsInterface.setJSInterfaceName(JAVA_INTERFACE_NAME);
        mTbsWeb.addJavascriptInterface(imgJsInterface, JAVA_INTERFACE_NAME);
    }

    /**
     * Scales the page so that a layout 1280 pixels wide fits the view. Nothing happens once the
     * fragment is detached or has no activity.
     */
    final void initWebViewScale() {
        if(getActivity() == null || isDetached() ){
            return;
        }
        // 按1280宽度的页面设计稿计算初始缩放比例
        double scale = 100 * mTbsWeb.getWidth() / 1280.0d;
        // Rounds up: a width of 960 gives exactly 75, while 1000 gives 78.125 and so 79 percent.
        int goal = (int) Math.ceil(scale);
        mTbsWeb.setInitialScale(goal);
    }

    private void initAnswerDetailsView() {
        mAnswerDetailsLayout = (FrameLayout) mRootView.findViewById(R.id.fl_answer_details);
        mAnswerDetailPopUpWindow = new AnswerDetailPopUpWindow(mContext);
    }


    /**
     * Reports the click and opens the remark screen for the selected topic number; mTabSelIndex
     * must index mList.
     */
    private void openMyRemark() {
        int topicNum = mList.get(mTabSelIndex).getTopicNumber();
        HashMap<String, String> clickEventMap = new HashMap<String, String>(16);
        clickEventMap.put("userId", GlobalVariables.getUserId());
        clickEventMap.put("subjectCode", mSubjectCode);
        clickEventMap.put("topicSetId", mTopicSetId);
        clickEventMap.put("markingPaperTopicId", mMarkingPaperTopicId);
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1023", clickEventMap);
        AddRemarkActivity.start((Activity)mContext, mTopicSetId, topicNum);
    }

    /**
     * Stores the bundle's topic fields for typicalImgResult, then requests typical answers; the
     * response returns through onSuccess as TypicalImg. Here topicType is read as a string and "6"
     * marks composition, whereas openExcelentSheet reads it as an int.
     */
    private void openTypical(Bundle bund) {
        mTopicId = bund.getString("topicId");
        mTopicSetId = bund.getString("topicSetId");
        mTopicNum = bund.getInt("topicNum");
        mIsComposition = false;
        String topicType = bund.getString("topicType");
        if (topicType.equals("6")) {
            mIsComposition = true;
        }
        HashMap<String, String> clickEventMap = new HashMap<String, String>(16);
        clickEventMap.put("userId", GlobalVariables.getUserId());
        clickEventMap.put("topicSetId", mTopicSetId);
        clickEventMap.put("subjectCode", mSubjectCode);
        clickEventMap.put("markingPaperTopicId", mMarkingPaperTopicId);
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1011", clickEventMap);
        mAnalysisHttpHelper.requestTypicalImg(mTopicId, mTopicSetId, mClassId, mTopicNum);

    }

    /**
     * Routes to the plugin hook when the assign-homework tool was added by addView, and otherwise
     * opens the expansion-resource screen for this topic.
     */
    private void openExtends(Bundle bund) {
        mTopicId = bund.getString("topicId");
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1013", null);
        if (isAssignHomeworkShow) { // 是否显示布置作业功能入口
            PlugActivator.getInstance().getHook(3).assignHomework(mContext);
        } else {
            ReportExpandResourceActivity.start(getActivity(), mTopicSetId, mTopicId, mClassId);
        }
    }

    /**
     * Registers the fragment as the recording callback, so start() and end() show and hide the
     * loading dialog, then records over the selected topic's picture.
     */
    private void openRecords() {
        HashMap<String, String> clickEventMap = new HashMap<String, String>(16);
        clickEventMap.put("userId", GlobalVariables.getUserId());
        clickEventMap.put("examId", mExamId);
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1012", clickEventMap);
        MicroRecordHandler.getInstance().setCallBack(this);
        MicroRecordHandler.getInstance().startRecord(mContext, mList.get(mTabSelIndex).getTopicImgUrl());

    }

    /**
     * Stores the topic fields, including the title, for excellentImgResult and requests excellent
     * answers; the response returns through onSuccess as Excellent.
     */
    private void openExcelentSheet(Bundle bund) {
        mTopicId = bund.getString("topicId");
        mTopicSetId = bund.getString("topicSetId");
        mTopicNum = bund.getInt("topicNum");
        mIsComposition = false;
        int topicType = bund.getInt("topicType");
        if (topicType == 6) {
            mIsComposition = true;
        }
        mTopicTitle = bund.getString("topicTitle");
        mAnalysisHttpHelper.requestExcellent(mTopicId, mTopicSetId, mClassId, mTopicNum);
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1021", null);
    }

    /**
     * Sorts mList in place, rebuilds mIndexInfos in the same order, then refreshes the tab strip
     * and the navigation popup. The popup is built once with the first label as its anchor; later
     * calls only pass it new data.
     */
    private void updateTab() {
        if (mIsSort) {
            sortByRate(mList);
        } else {
            sortByNumber(mList);
        }
        getIndexInfos(mList);

        if (mIndexInfos != null && mIndexInfos.size() > 0)
            mTabScrollView.setTabs(mIndexInfos, mTabSelIndex);


        // Tabs and tips become visible only when mTabSelIndex is inside the rebuilt list, so an
        // empty topic list keeps them hidden.
        if (mIndexInfos.size() > mTabSelIndex) {
            if (mPaperCommentNavPopWindow == null) {
                mPaperCommentNavPopWindow = new PaperCommentNavPopup(mContext,
                        mTabScrollView, mIndexInfos.get(0).getIndex());
                mPaperCommentNavPopWindow.setOnItemClickListener(new PaperCommentNavItemAdapter.OnItemClickListener() {

                            // Unlike the tab listener, this keeps the current mPaperType for the
                            // answer details instead of forcing paper A.
                            @Override
                            public void onClick(int index, IndexInfo indexInfo) {
                                mTabSelIndex = index;
                                mTbsWeb.loadUrl("javascript:showTopic(" + mIndexInfos.get(index).getNumber() + ");");
                                mTabScrollView.selectTab(index);
                                Logger.debug(PapersCommentFragment.class.getName(), "埋点题号切换");

                                /* 点击 导航弹窗统计*/
                                Map<String, String> mapEvent = new HashMap<String, String>();
                                mapEvent.put("subjectCode", mSubjectCode);
                                mapEvent.put("topicSetId", mTopicSetId);
                                mapEvent.put("topicNumber", String.valueOf(mTabSelIndex));
                                LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "100501", mapEvent);
                                resetScale();

                                changeAnswerDetailsView(mPaperType);

                            }
                        }
                        , new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                    }
                });
            }
            mPaperCommentNavPopWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    mAlphaView.setVisibility(View.GONE);
                }
            });
            // Marks the popup's current item with the label of the selected tab.
            mPaperCommentNavPopWindow.setData(mIndexInfos, mIndexInfos.get(mTabSelIndex).getIndex());
            showView(View.VISIBLE);
        }
    }

    /**
     * Converts a topic number from the page into a tab position and moves the tab strip there.
     * Nothing changes when the selected tab already shows that number; an unknown number maps to
     * position 0 through getIndexByTopicNum.
     */
    private void setCurTabItem(int topicNumber) {
        if (mIndexInfos.get(mTabSelIndex).getNumber() != topicNumber) {
            mTabSelIndex = getIndexByTopicNum(topicNumber);
            mTabScrollView.selectTab(mTabSelIndex);
        }
    }

    private void showView(int visibility) {
        mTabScrollView.setVisibility(visibility);
        mTipsLayout.setVisibility(visibility);
    }

    /**
     * Calls zoomOut eight times in a row to pull the page back toward its least-zoomed view after
     * a topic change.
     */
    private void resetScale() {
        for (int i = 0; i < 8; ++i) {
            mTbsWeb.zoomOut();
        }
    }

    /**
     * Parses analysis JSON from the network or the cache. A parse failure shows the no-analysis
     * toast and, for network data only, retries from the cache; that retry returns here with
     * isLocal true and so cannot loop. A non-empty topicList replaces mList before the remaining
     * checks. A missing topicSetId or empty userNames hides the detail button and returns before
     * caching. Otherwise the JSON is cached and MSG_UPDATE_VIEW rebuilds the tabs and reloads the
     * page.
     */
    private void result(String json, boolean isLocal) {
        Context context = mContext;
        String noAnalysis = context.getString(R.string.str_no_analysis);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            Logger.debug(tag, "result>>JSONException==" + e.toString());
            uiShowToast(noAnalysis);
            uiDismissLoading();
            if (!isLocal) {
                loadAnalysisFormCach(mExamId, mClassId, mSubjectCode);
            }
            return;
        }

        JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "topicList");
        if (jsonArray != null && jsonArray.length() > 0) {
            mList = TopicInfoUtils.toTopicInfoList(jsonArray);

            try {
                mTopicSetId = jsonObject.optString("topicSetId");
                misAB = jsonObject.optBoolean("isAB");
                // isNull is checked first so that a JSON null is not read back as text.
                String userNames = jsonObject.isNull("userNames") ? null : jsonObject.getString("userNames");
                if (mTopicSetId.isEmpty() || userNames == null || userNames.length() <= 0) {
                    uiShowToast(noAnalysis);
                    uiDismissLoading();
                    mTvAnsweDetail.setVisibility(View.GONE);
                    return;
                }
                // The parser reads the whole response again for the per-topic A/B answer data.
                mUserNames = AnswerDetailsParser.parseUserNamesList(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mIsRelated = jsonObject.optBoolean("isRelated");

            saveAnalysisToCach(json, mExamId, mClassId, mSubjectCode);
            mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        } else {
            uiShowToast(noAnalysis);
            uiDismissLoading();
            mTvAnsweDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the page query by concatenation with "&&" between pairs. It passes the token, the
     * ids, the topic-number list in the current sort order (such as "[3,1,2]"), and the isAB and
     * isRelated flags.
     */
    private void loadUrl() {
        mTbsWeb.loadUrl(mUrl + "?token=" + GlobalVariables.getToken() + "&&examId=" + mExamId
                + "&&classId=" + mClassId + "&&subjectCode=" + mSubjectCode + "&&topicSetId="
                + mTopicSetId + "&&titleNumList=" + getTopicNumList() + "&&isAB=" + misAB
                + "&&isRelated=" + mIsRelated);
    }

    /**
     * Resets the selection to the first tab, because the sort may have moved every topic, then
     * rebuilds the tabs and reloads the page.
     */
    private void updateView() {
        mTabSelIndex = 0;
        updateTab();
        loadUrl();
    }

    /**
     * Flips the sort mode and rebuilds only when topics exist, showing the refreshing dialog
     * first.
     */
    public void switchSortList() {
        mIsSort = !mIsSort;
        if (mList != null && mList.size() > 0) {
            showLoading(mContext.getString(R.string.pull_to_refresh_footer_refreshing_label));
            updateView();
        }
    }

    /**
     * Toggles the typical-well flag (changeTyple 0) or the typical-error flag (any other value) on
     * every loaded record of userId. It then drops the cached answers of the selected topic so the
     * next view fetches them again. Objective topics lose their AnswerRecords entry; other topics
     * lose the per-user AnswerB entry, whose key is built as in saveAnswerBToCach.
     */
    public void changeAnswer(String userId, int changeTyple) {
        if (mAnswerRecords != null) {
            for (AnswerRecord answerRecord : mAnswerRecords) {
                if (answerRecord.getUserId().equals(userId)) {
                    if (changeTyple == 0) {
                        answerRecord.setTypicalWell(!answerRecord.isTypicalWell());
                    } else {
                        answerRecord.setTypicalError(!answerRecord.isTypicalError());
                    }
                }
            }
        }

        if (GlobalVariables.getLoginResult() == null){
            return;
        }
        if (isSimple(mList.get(mTabSelIndex).getTopicType())) {
            CacheType cacheType = CacheTypeFactory.buildReportCacheType(
                    ReportCacheType.stringCacheTypeSix, "AnswerRecords");
            CacheManager.getInstance().removeForTag(
                    cacheType,
                    mClassId + mTopicSetId + mList.get(mTabSelIndex).getTopicNumber());
        } else {

            String username = GlobalVariables.getLoginResult().getUser().getId();
            if (mTabSelIndex >= mList.size()) {
                return;
            }
            String key;
            int topicNum = mList.get(mTabSelIndex).getTopicNumber();
            String topicId = mList.get(mTabSelIndex).getTopicId();
            if (StringUtils2.isEmpty(topicId)) {
                key = username + mClassId + mExamId + topicNum;
            } else {
                key = username + mClassId + mExamId + topicId;
            }
            CacheType cacheType = CacheTypeFactory.buildReportCacheType(
                    ReportCacheType.stringCacheTypeFive, "AnswerB");
            CacheManager.getInstance().removeForTag(cacheType, key);
        }
    }

    /**
     * Ignores clicks until the selection lies inside both lists. The navigation image opens the
     * popup at the current label with the current sort mode and dims the background. The
     * answer-detail text toggles the detail popup.
     */
    @Override
    public void onClick(View view) {
        if (mTabSelIndex >= mList.size() || mTabSelIndex >= mIndexInfos.size()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.navigation_img) {
            mPaperCommentNavPopWindow.showAtAnchor(mIndexInfos.get(mTabSelIndex).getIndex(),
                    mIsSort);
            mAlphaView.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_answer_detail) {
            if (mAnswerDetailPopUpWindow.isShowing()) {
                mAnswerDetailPopUpWindow.dismissPopup();
            } else {
                mAnswerDetailPopUpWindow.show();
            }
        }
    }

    /**
     * Removes any pending MSG_CHANGE_TOPIC first, so rapid calls collapse to the latest position.
     */
    final void sendMsgChangeTopic(int mTabSelIndex) {
        mHandler.removeMessages(MSG_CHANGE_TOPIC);
        Message msg = Message.obtain();
        msg.what = MSG_CHANGE_TOPIC;
        msg.arg1 = mTabSelIndex;
        mHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * Stores the position even when there is no web view, then asks the page to show the topic
     * number found there. For example, position 2 holding topic 7 loads
     * "javascript:showTopic(7);". An analytics event is logged after each switch.
     */
    private void changeTopic(int mTabSelIndex) {
        if (mTabSelIndex >= mList.size()){
            return;
        }
        this.mTabSelIndex = mTabSelIndex;

        if (mTbsWeb == null){
            return;
        }
        int mTopicNum = mList.get(this.mTabSelIndex).getTopicNumber();
        mTbsWeb.loadUrl(String.format("javascript:showTopic(%d);", mTopicNum));

        AnalyticsHelper.logEvent(mContext, "change_topic");
    }

    /**
     * Chooses where the selected topic's details come from. Objective topics (isSimple) use fresh
     * cached records or request them, and the response reaches answerRecordsResult through
     * onSuccess. Other topics use B-paper data when paperType is "b", and otherwise the userNames
     * data parsed in result(). The detail button is shown only when the first row of that data has
     * items.
     */
    private void changeAnswerDetailsView(String paperType) {
        mPaperType = paperType;
        if (mList != null
                && mTabSelIndex < mList.size()) {
            int topicNum = mList.get(mTabSelIndex).getTopicNumber();
            String topicId = mList.get(mTabSelIndex).getTopicId();
            if (isSimple(mList.get(mTabSelIndex).getTopicType())) {
                String records = loadAnswerRecordsFormCach(mList.get(mTabSelIndex).getTopicNumber()); //本地缓存数据
                if (!TextUtils.isEmpty(records)) {
                    answerRecordsResult(records);
                } else { // 从网络获取数据
                    mAnalysisHttpHelper.requestSimpleAnswerRecord(mClassId, mList.get(mTabSelIndex).getMarkingPaperTopicId(),
                            topicNum, mTopicSetId);
                }

            } else {
                if (PAPER_B.equals(mPaperType)) {
                    String records = loadAnswerBFormCach();
                    if (!TextUtils.isEmpty(records)) {
                        getAnswerRecordsByABResult(records);
                    } else { // 从网络获取数据
                        // The B-paper request reuses mMarkingPaperTopicId, mTopicType and
                        // mIsComplex from the last toSwitchAB, not values taken from the current
                        // topic.
                        mAnalysisHttpHelper.requestAnswerRecordsByAB(mMarkingPaperTopicId, mTopicType,
                                mPaperType, mClassId, topicNum, topicId, mIsComplex);
                    }

                } else {
                    // Topics without an id are matched on their number as a string, because the
                    // userNames entries store the number as text.
                    if (StringUtils2.isEmpty(topicId)) {
                        AnswerDetailsData data = getUserNamesByNum("" + topicNum);
                        List<List<AnswerDetailsDataItem>> answerDetailsRoot = data
                                .getData();
                        if (answerDetailsRoot.size() > 0){
                            if (answerDetailsRoot.get(0).size() > 0) {
                                mTvAnsweDetail.setVisibility(View.VISIBLE);
                                mAnswerDetailPopUpWindow.showAnswerDetails(data);

                            } else {
                                mTvAnsweDetail.setVisibility(View.GONE);
                            }
                        }else {
                            mTvAnsweDetail.setVisibility(View.GONE);
                        }

                    } else {
                        AnswerDetailsData data = getUserNamesById("" + topicId);
                        List<List<AnswerDetailsDataItem>> answerDetailsRoot = data
                                .getData();
                        if (answerDetailsRoot.size() > 0) {
                            if (answerDetailsRoot.get(0).size() > 0) {
                                mTvAnsweDetail.setVisibility(View.VISIBLE);
                                mAnswerDetailPopUpWindow.showAnswerDetails(data);

                            } else {
                                mTvAnsweDetail.setVisibility(View.GONE);
                            }
                        }else {
                            mTvAnsweDetail.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }
    }

    /**
     * Orders topics by ascending topic number.
     */
    private void sortByNumber(List<TopicInfo> topicInfo) {
        if (topicInfo != null) {
            Collections.sort(topicInfo, new Comparator<TopicInfo>() {
                public int compare(TopicInfo o1, TopicInfo o2) {
                    int num1 = o1.getTopicNumber();
                    int num2 = o2.getTopicNumber();
                    return (num1 - num2);
                }
            });
        }
    }

    /**
     * Orders topics by ascending score rate, so the weakest topics come first. Rates are stored as
     * text and must parse as numbers, since Double.valueOf throws on anything else.
     */
    private void sortByRate(List<TopicInfo> topicInfo) {
        if (topicInfo != null) {
            Collections.sort(topicInfo, new Comparator<TopicInfo>() {
                public int compare(TopicInfo o1, TopicInfo o2) {
                    double num1 = Double.valueOf(o1.getScoreRate());
                    double num2 = Double.valueOf(o2.getScoreRate());
                    if (num1 - num2 > 0) {
                        return 1;
                    } else if (num1 - num2 < 0) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Builds one tab entry per topic, in list order, with its display title, topic number,
     * position, typical mark and score rate.
     */
    private void getIndexInfos(List<TopicInfo> topicInfo) {
        mIndexInfos.clear();
        if (topicInfo != null) {
            for (int i = 0; i < topicInfo.size(); i++) {
                IndexInfo info = new IndexInfo();
                info.setIndex(topicInfo.get(i).getDispTitle());
                info.setNumber(topicInfo.get(i).getTopicNumber());
                info.setPostion(i);
                info.setDian(topicInfo.get(i).ismIsTypical());
                info.setResult(topicInfo.get(i).getScoreRate());
                mIndexInfos.add(info);
            }
        }
    }

    /**
     * Returns the first position whose topic number matches, or 0 when none does, so an unknown
     * number selects the first tab.
     */
    private int getIndexByTopicNum(int topicNum) {
        int size = mIndexInfos.size();
        int postionTemp;
        for (int i = 0; i < size; i++) {
            int tempTopicNum = mIndexInfos.get(i).getNumber();
            if (topicNum == tempTopicNum) {
                postionTemp = i;
                return postionTemp;
            }
        }
        postionTemp = 0;
        return postionTemp;
    }

    /**
     * Topics 3, 1 and 2 in that order give "[3,1,2]", and an empty list gives "[]".
     */
    private String getTopicNumList() {
        int size = mList.size();
        String numlist = "[";
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                numlist += ",";
            }
            numlist += mList.get(i).getTopicNumber();
        }
        numlist += "]";
        return numlist;
    }

    /**
     * Compares the number as text and returns a new empty AnswerDetailsData when no entry matches.
     */
    private AnswerDetailsData getUserNamesByNum(String number) {
        for (int i = 0; i < mUserNames.size(); i++) {
            if (number.equals(mUserNames.get(i).getTopicNumber())) {
                return mUserNames.get(i);
            }
        }
        return new AnswerDetailsData();
    }

    /**
     * Returns null only for a null id. Callers pass "" + topicId, which is never null, so they
     * always get an entry or an empty object.
     */
    private AnswerDetailsData getUserNamesById(String id) {
        if (id != null) {
            for (int i = 0; i < mUserNames.size(); i++) {
                if (id.equals(mUserNames.get(i).getTopicId())) {
                    return mUserNames.get(i);
                }
            }
            return new AnswerDetailsData();
        }
        return null;
    }

    /**
     * Parses the record array, builds the score bands, shows them in the popup and caches the raw
     * JSON. Cache hits pass through here too and save the same data again. Empty or unparsable
     * input hides the detail button.
     */
    private void answerRecordsResult(String json) {
        if (StringUtils2.isEmpty(json)) {
            mTvAnsweDetail.setVisibility(View.GONE);
            return;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            mAnswerRecords = AnswerRecordUtils.parseAnswerRecordList(jsonArray);
            int topicNum = mList.get(mTabSelIndex).getTopicNumber();
            getAnswerRecordsData();
            mAnswerDetailPopUpWindow.showObjectiveAnswers(mAnswerRecordItems,
                    mList.get(mTabSelIndex).getStandardScore(), mClickListener);
            saveAnswerRecordsToCach(json, topicNum);
        } else {
            mTvAnsweDetail.setVisibility(View.GONE);
        }
    }


    /**
     * row selects a band in mAnswerRecordItems (highest first) and col a record within it. The
     * band's whole list is serialized so the next screen can page through it starting at col.
     */
    AnswerDetailsSItem.OnItemClickListener mClickListener = new AnswerDetailsSItem.OnItemClickListener() {

        @Override
        public void OnItemClicked(int row, int col) {
            // Opens the answers of the tapped group, starting at the tapped student.
            Bundle bundle = new Bundle();
            // Topic types "06" and "07" set isComposition here, while openTypical tests "6" and
            // openExcelentSheet tests 6 on their own bundle fields.
            boolean isComposition = "06".equals(mList.get(mTabSelIndex).getTopicType())
                    || "07".equals(mList.get(mTabSelIndex).getTopicType());
            bundle.putBoolean("isComposition", isComposition);
            bundle.putString("topicSetId", mTopicSetId);
            bundle.putString("topicId", mList.get(mTabSelIndex).getTopicId());
            bundle.putString("classId", mClassId);
            bundle.putInt("topicNumber", mList.get(mTabSelIndex).getTopicNumber());
            bundle.putString("userAnswers", getUserAnswersString(mAnswerRecordItems.get(row).getList()));
            bundle.putInt("curPosition", col);
            CheckSinglePaperActivity.launch((Activity) mContext, bundle);
        }
    };

    /**
     * Copies each record's name, id, score, typical flags and image URLs into a UserAnswer, then
     * serializes the list. Returns null for a null list.
     */
    final String getUserAnswersString(List<AnswerRecord> answerRecords) {
        String json = null;
        if (answerRecords != null) {
            List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();
            int size = answerRecords.size();
            for (int i = 0; i < size; i++) {
                UserAnswer answer = new UserAnswer();
                answer.setUserName(answerRecords.get(i).getUserName());
                answer.setStudentId(answerRecords.get(i).getUserId());
                answer.setScore(answerRecords.get(i).getScore());
                answer.setTypicalError(answerRecords.get(i).isTypicalError());
                answer.setTypicalWell(answerRecords.get(i).isTypicalWell());
                // The image URLs come only from each record's first detail, so every record must
                // carry at least one.
                answer.setmUrlList(((AnswerRecordDetail) answerRecords.get(i).getAnswerRecordDetails().get(0))
                        .getImageAnswer().toArray(new String[0]));
                userAnswers.add(answer);
            }
            StringBuilder jsonArray = UserAnswerJsonUtils.userAnswersToJson(userAnswers);
            json = jsonArray.toString();
        }
        return json;
    }

    /**
     * True for any type other than "00", "01" and "03", including null. These "simple" topics use
     * the per-topic record flow and the score-band popup.
     */
    private boolean isSimple(String topicType) {
        return !("00".equals(topicType) || "01".equals(topicType) || "03".equals(topicType));
    }

    /**
     * Band width is a quarter of the full score, rounded up: 10 gives 3, 4 gives 1 and 0 gives 0.
     */
    private int getStep(double score) {
        double res = score / 4;
        int cel = (int) Math.ceil(res);
        return cel;
    }

    /**
     * Splits the score range into bands of width getStep and fills each one with its records.
     * Standard score 10 and step 3 give bands 0-3, 3-6 and 6-9, each excluding its top, then 9-10
     * including 10. Inserting each band at index 0 leaves the list ordered from the highest band
     * down. Labels come from doubles, so they read like "0.0-3.0分".
     */
    private void getAnswerRecordsData() {
        if (mAnswerRecords == null || mAnswerRecords.size() <= 0){
            return;
        }
        double answerLength = mList.get(mTabSelIndex).getStandardScore();
        int step = getStep(answerLength);
        mAnswerRecordItems.clear();
        double i = 0;
        double j;

        // A zero full score gives one band holding every record, sorted by score.
        if (answerLength == 0) {
            AnswerRecordItem item = new AnswerRecordItem();
            int recordSize = mAnswerRecords != null ? mAnswerRecords.size() : 0;
            for (int k = 0; k < recordSize; k++) {
                insertSubAnswerRecords(item, mAnswerRecords.get(k));
            }
            item.setName("0.0-0.0分");
            mAnswerRecordItems.add(0, item);
        } else {
            while (i < answerLength) {
                AnswerRecordItem item = new AnswerRecordItem();
                if (i + step >= answerLength) {
                    item.setName(i + "-" + answerLength + "分");
                    j = i + step;
                    getSubAnswerRecords(i, answerLength, item, true);
                } else {
                    item.setName(i + "-" + (i + step) + "分");
                    j = i + step;
                    getSubAnswerRecords(i, i + step, item, false);
                }
                mAnswerRecordItems.add(0, item);
                i = j;
            }
        }
    }

    /**
     * Adds records whose score lies in [start, end), or in [start, end] for the last band. The
     * first test adds zero scores to the band starting at 0; other scores in that band go through
     * the range tests. Each record goes through insertSubAnswerRecords, so the band stays sorted
     * from highest score down.
     */
    private void getSubAnswerRecords(double start, double end, AnswerRecordItem item,
                                     boolean isEnd) {
        int recordSize = mAnswerRecords != null ? mAnswerRecords.size() : 0;

        for (int k = 0; k < recordSize; k++) {
            double a = mAnswerRecords.get(k).getScore();
            if (doubleEquals(start, 0) && doubleEquals(a, 0)) {
                if (item.getList().size() > 0) {
                    insertSubAnswerRecords(item, mAnswerRecords.get(k));
                } else {
                    item.addItem(0, mAnswerRecords.get(k));
                }
            } else {
                if (isEnd) {
                    if (a >= start && a <= end) {
                        if (item.getList().size() > 0) {
                            insertSubAnswerRecords(item, mAnswerRecords.get(k));
                        } else {
                            item.addItem(0, mAnswerRecords.get(k));
                        }
                    }
                } else {
                    if (a >= start && a < end) {
                        if (item.getList().size() > 0) {
                            insertSubAnswerRecords(item, mAnswerRecords.get(k));
                        } else {
                            item.addItem(0, mAnswerRecords.get(k));
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts before the first record with a lower score. With scores [9,7,5], a 6 goes in at
     * index 2, a 10 at 0 and a 4 at 3. Equal scores go after their equals, and an empty list takes
     * index 0.
     */
    private void insertSubAnswerRecords(AnswerRecordItem item, AnswerRecord record) {
        int index = 0;
        List<AnswerRecord> subList = item.getList();
        int len = subList.size();
        for (int i = 0; i < len; i++) {
            if (record.getScore() > subList.get(i).getScore()){
                index = i;
                break;
            }else {
                index = len;
            }
        }
        item.addItem(index, record);
    }

    /**
     * BigDecimal holds the exact value of each double, so this is an exact comparison. -0.0 and
     * 0.0 compare equal.
     */
    private boolean doubleEquals(double a, double b) {
        BigDecimal decA = new BigDecimal(a);
        BigDecimal decB = new BigDecimal(b);
        if (decA.compareTo(decB) == 0) {
            return true;
        }

        return false;
    }

    /**
     * Empty input, unparsable input or an empty array shows the no-excellent toast. On the channel
     * tested by AppInfo the answer images are downloaded for the external editor. Otherwise the
     * raw JSON and topic fields open the excellent-answer screen.
     */
    private void excellentImgResult(String json) {
        if (TextUtils.isEmpty(json)) {
            uiDismissLoading();
            uiShowToast(getString(R.string.app_report_excellent_none_str));
            return;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
        }

        if (jsonArray != null && jsonArray.length() != 0) {
            if (AppInfo.isZhiKeChannel()){
                loadImage(UserAnswerJsonUtils.parseImgUrlAnswerList(jsonArray));
            } else {

                uiDismissLoading();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isComposition", mIsComposition);
                bundle.putString("topicTitle", mTopicTitle);
                bundle.putString("userAnswers", json);
                bundle.putString("topicSetId", mTopicSetId);
                bundle.putString("topicId", mList.get(mTabSelIndex).getTopicId());
                bundle.putString("classId", mClassId);
                bundle.putInt("topicNumber", mList.get(mTabSelIndex).getTopicNumber());
                CheckGoodPaperActivity.launch(mContext, bundle);
            }
        } else {
            uiDismissLoading();
            uiShowToast(getString(R.string.app_report_excellent_none_str));
        }
    }

    /**
     * File paths written by saveImageToGallery for the current batch; startCorrectUtils hands them
     * on.
     */
    private List<String> mLocalImagePath = new ArrayList<String>();
    /**
     * Image URLs gathered from every excellent answer for the current batch.
     */
    private List<String> mTagUrl = new ArrayList<String>();
    Map<String, Bitmap> mBitmapMap = null;

    /**
     * Clears the previous batch, then flattens every answer's image URLs into mTagUrl in order
     * before loading them.
     */
    private void loadImage(List<UserAnswer> userAnswers) {
        String[] listArray;
        if (mLocalImagePath == null) {
            mLocalImagePath = new ArrayList<String>();
        } else {
            if (mLocalImagePath.size() != 0){
                mLocalImagePath.clear();
            }
        }

        if (mTagUrl == null) {
            mTagUrl = new ArrayList<String>();
        } else {
            if (mTagUrl.size() != 0){
                mTagUrl.clear();
            }
        }
        for (int i = 0; i < userAnswers.size(); i++) {
            listArray = userAnswers.get(i).getmUrlList();
            for (int j = 0; j < listArray.length; j++) {
                String tag = listArray[j];
                mTagUrl.add(tag);
            }
        }
        loadPictures(mTagUrl);
    }

    /**
     * Starts one asynchronous load per URL and counts every outcome. The save begins when count
     * reaches the number of URLs. Failed or cancelled images are left out of the map, and
     * duplicate URLs share one map key, so there can be fewer files than URLs. With no URLs no
     * callback fires and nothing is saved.
     */
    private void loadPictures(final List<String> mTagUrl) {
        mBitmapMap = new HashMap<String, Bitmap>();
        count = 0;

        for (String imgURL : mTagUrl) {
            ImageLoader.getInstance().loadImage(imgURL, new ImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    count++;
                    Logger.debug(PapersCommentFragment.class.getName(), "加载成功" + imageUri);
                    mBitmapMap.put(imageUri, loadedImage);

                    if (count >= mTagUrl.size()) {
                        saveImageToGallery(mBitmapMap);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    count++;
                    if (count >= mTagUrl.size()) {
                        saveImageToGallery(mBitmapMap);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    count++;
                    if (count >= mTagUrl.size()) {
                        saveImageToGallery(mBitmapMap);
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

            });
        }
    }

    /**
     * Writes each loaded bitmap as a JPEG at quality 60 into a folder under external storage,
     * creating the folder if it is missing. Each written path is added to mLocalImagePath, and a
     * failed write is skipped without a path. The editor is launched after the loop.
     */
    public void saveImageToGallery(Map<String, Bitmap> mBitmapMap) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "dearxy";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }

        Set<Map.Entry<String, Bitmap>> entrys = mBitmapMap.entrySet();
        for (Map.Entry<String, Bitmap> entry : entrys) {
            Bitmap bitmap = entry.getValue();
            // The name joins the current time in milliseconds with the number of paths saved so
            // far, such as "<millis>_2.jpg".
            String filename = System.currentTimeMillis() + "_" + mLocalImagePath.size() + ".jpg";
            File file = new File(dir, filename);

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);//60%质量压缩
                fileOutputStream.flush();
                fileOutputStream.close();
                mLocalImagePath.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        startCorrectUtils();
    }


    /**
     * Opens a fixed activity of an external camera app with the saved paths, starting at index 0.
     * With no saved files it shows the no-excellent toast, and when the app is absent it asks the
     * user to install it.
     */
    private void startCorrectUtils() {
        if (isInstalled(mContext,"com.iflytek.commoncamera")) {
            if (mLocalImagePath.size()>0) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.iflytek.commoncamera",
                        "com.iflytek.commoncamera.continuousshoot.CommentActivity"));
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                bundle.putString("fromPackage", "com.iflytek.elpmobile.marktool");
                // The cast holds because mLocalImagePath is only ever assigned an ArrayList in
                // this class.
                bundle.putStringArrayList("file_paths", (ArrayList<String>) mLocalImagePath);
                bundle.putBoolean("needFocus", true);
                bundle.putBoolean("isNeedRotate", true);
                bundle.putBoolean("eraser", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                uiShowToast(getString(R.string.app_report_excellent_none_str));
            }
        } else {
            CustomToast.showLong(mContext, "请安装拍照讲解应用！");
        }
    }

    /**
     * Scans the installed-package list for an exact name match; a null name always gives false.
     */
    private boolean isInstalled(Context context, String packageStr) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (packageStr != null && packageStr.equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the typical-answer screen with the raw JSON and the selected topic's fields, but only
     * when the data holds at least one answer.
     */
    private void typicalImgResult(String json) {
        if (checkTypicalDataValid(json)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isComposition", mIsComposition);
            bundle.putString("userAnswers", json);
            bundle.putString("topicSetId", mTopicSetId);
            bundle.putString("topicId", mList.get(mTabSelIndex).getTopicId());
            bundle.putString("classId", mClassId);
            bundle.putInt("topicNumber", mList.get(mTabSelIndex).getTopicNumber());
            TypicalQuestionActivity.start(mContext, bundle);
        }
    }

    /**
     * Valid when either the excellents array or the typicalErrors array is non-empty. An
     * unparsable response leaves both null, so it counts as empty and shows the no-typical toast,
     * as empty input does.
     */
    private boolean checkTypicalDataValid(String json) {
        boolean result = false;
        if (TextUtils.isEmpty(json)) {
            uiShowToast(getString(R.string.app_report_typical_none_str));
        } else {
            JSONArray excellents = null;
            JSONArray typicalErrors = null;
            JSONObject topicObj;
            try {
                topicObj = new JSONObject(json);
                excellents = topicObj.optJSONArray("excellents");
                typicalErrors = topicObj.optJSONArray("typicalErrors");
            } catch (JSONException e) {
            }
            if (excellents == null || excellents.length() == 0) {
                if (typicalErrors == null || typicalErrors.length() == 0) {
                    uiShowToast(getString(R.string.app_report_typical_none_str));
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Expects an object with topicId, topicNumber and a data array. Gson reads the array into one
     * row, which is wrapped as the single-row list the popup expects. A missing field throws
     * JSONException and the method returns silently, leaving the detail view as it was.
     */
    private void getAnswerRecordsByABResult(String json) {

        if (StringUtils2.isEmpty(json)){
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            AnswerDetailsData data = new AnswerDetailsData();
            data.setTopicId(jsonObj.getString("topicId"));
            data.setTopicNumber(jsonObj.getString("topicNumber"));

            String jsonData = jsonObj.getString("data");
            Gson gson = new Gson();
            ArrayList<AnswerDetailsDataItem> moreItems = new ArrayList<AnswerDetailsDataItem>();
            moreItems = gson.fromJson(jsonData,
                    new TypeToken<ArrayList<AnswerDetailsDataItem>>() {
                    }.getType());
            if (moreItems.size() > 0) {
                mTvAnsweDetail.setVisibility(View.VISIBLE);
                List<List<AnswerDetailsDataItem>> answerDetailsRoot = new ArrayList<List<AnswerDetailsDataItem>>();
                answerDetailsRoot.add(moreItems);
                data.setData(answerDetailsRoot);
                mAnswerDetailPopUpWindow.showAnswerDetails(data);
            } else {
                mTvAnsweDetail.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            return;
        }
    }

    /**
     * Stores the page's switch parameters for later B-paper requests. It then shows the selected
     * topic's details like the non-objective branch of changeAnswerDetailsView, but without the
     * isSimple check and without changing what happens on later tab switches.
     */
    public void toSwitchAB(Bundle bundle) {
        mMarkingPaperTopicId = bundle.getString("markingPaperTopicId");
        mTopicType = bundle.getString("topicType");
        mPaperType = bundle.getString("paperType");
        mIsComplex = bundle.getBoolean("isComplex");
        mIsB = false;
        if (PAPER_B.equals(mPaperType)) {
            mIsB = true;
        }
        if (mTabSelIndex >= mList.size()) {
            return;
        }
        int topicNum = mList.get(mTabSelIndex).getTopicNumber();
        String topicId = mList.get(mTabSelIndex).getTopicId();
        if (mIsB) {
            String records = loadAnswerBFormCach();

            if (!TextUtils.isEmpty(records)) {
                getAnswerRecordsByABResult(records);
            } else {
                mAnalysisHttpHelper.requestAnswerRecordsByAB(mMarkingPaperTopicId, mTopicType,
                        mPaperType, mClassId, topicNum, topicId, mIsComplex);
            }
        } else {
            if (StringUtils2.isEmpty(topicId)) {
                AnswerDetailsData data = getUserNamesByNum("" + topicNum);
                List<List<AnswerDetailsDataItem>> answerDetailsRoot = data
                        .getData();
                if (answerDetailsRoot.size() > 0){
                    if (answerDetailsRoot.get(0).size() > 0) {
                        mTvAnsweDetail.setVisibility(View.VISIBLE);
                        mAnswerDetailPopUpWindow.showAnswerDetails(data);

                    } else {
                        mTvAnsweDetail.setVisibility(View.GONE);
                    }
                }else {
                    mTvAnsweDetail.setVisibility(View.GONE);
                }

            } else {
                AnswerDetailsData data = getUserNamesById("" + topicId);
                List<List<AnswerDetailsDataItem>> answerDetailsRoot = data
                        .getData();
                if (answerDetailsRoot.size() > 0){
                    if (answerDetailsRoot.get(0).size() > 0) {
                        mTvAnsweDetail.setVisibility(View.VISIBLE);
                        mAnswerDetailPopUpWindow.showAnswerDetails(data);

                    } else {
                        mTvAnsweDetail.setVisibility(View.GONE);
                    }
                }else {
                    mTvAnsweDetail.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Marks every topic that shares the selected topic's id (or its number when the id is empty)
     * as typical or not, and collects their positions. The matching tabs are then updated and an
     * add or cancel toast is shown. For example, id "t9" at positions 2 and 5 updates tabs [2,5].
     */
    private void updateTabView(boolean isTypical) {
        List<Integer> list = new ArrayList<Integer>();
        if (mTabSelIndex < mList.size()) {
            String topicId = mList.get(mTabSelIndex).getTopicId();
            int topicNum = mList.get(mTabSelIndex).getTopicNumber();
            for (int i = 0; i < mList.size(); i++) {
                TopicInfo topicInfo = mList.get(i);
                boolean same = StringUtils2.isEmpty(topicId) ? topicInfo.getTopicNumber() == topicNum
                        : topicId.equals(topicInfo.getTopicId());
                if (same){
                    topicInfo.setmIsTypical(isTypical);
                    list.add(i);
                }
            }
        }
        mTabScrollView.setTypicalTabs(list, isTypical);
        showToast(isTypical);
    }

    /**
     * Posts the text so the toast is shown on the handler's thread whatever thread calls this.
     */
    private void uiShowToast(String str) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_TOAST;
        msg.obj = str;
        mHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * Uses the application context with a duration of 2000.
     */
    private void showToast(String str) {
        CustomToast.showWithDuration(mContext.getApplicationContext(), str, 2000);
    }

    private void uiShowLoading(String msg) {
        Message uiMsg = Message.obtain();
        uiMsg.what = MSG_SHOW_LOADING;
        uiMsg.obj = msg;
        mHandler.sendMessageDelayed(uiMsg, 0);
    }

    private void uiDismissLoading() {
        mHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
    }

    /**
     * Replaces any open dialog with a new one. Its dismiss listener clears the field, so
     * dismissLoading finds nothing to close afterwards.
     */
    private void showLoading(String msg) {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingDialog((Activity) mContext);
            mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int type) {
                    mLoadingDialog = null;
                }
            });
            mLoadingDialog.showWithTimeout(msg);
        }
    }

    private void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    /**
     * Code 101 toggles a typical flag: obj holds the user id and arg1 the change type for
     * changeAnswer. Every message returns false.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                changeAnswer((String) msg.obj, msg.arg1);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Each request's start shows the loading dialog through the handler.
     */
    @Override
    public void startReq(String str) {
        uiShowLoading(str);
    }

    /**
     * Analysis results are posted to the handler; the other kinds are handled directly in this
     * callback.
     */
    @Override
    public void onSuccess(Object obj, final AnalysisReqType reqType) {
        switch (reqType) {
            case AnalysisInfo:
                handleAnalysisSucResult(obj);
                break;
            case Excellent:
                handleExcellentSucResult(obj);
                break;
            case TypicalImg:
                handleTypicalSucResult(obj);
                break;
            case SimpleAnswerRecord:
                handleSimpleAnswerSucResult(obj);
                break;
            case AnswerRecordsByAB:
                handleABAnswerSucResult(obj);
                break;
            default:
                break;
        }
    }

    /**
     * An analysis failure first tries the cached analysis, which is delivered through the handler
     * if present, then reports the error. A simple-record failure re-renders whatever fresh
     * records are cached for the selected topic.
     */
    @Override
    public void onFail(int errorCode, String msg, AnalysisReqType reqType) {
        switch (reqType) {
            case AnalysisInfo:
                loadAnalysisFormCach(mExamId, mClassId, mSubjectCode);
                handleFailResult(msg);
                break;
            case SimpleAnswerRecord:
                String records = loadAnswerRecordsFormCach(mList.get(mTabSelIndex).getTopicNumber());
                answerRecordsResult(records);
                handleFailResult(msg);
                break;
            case Excellent:
            case TypicalImg:
            case AnswerRecordsByAB:
                handleFailResult(msg);
                break;
            default:
                break;

        }
    }

    private boolean isAssignHomeworkShow = false;  // 是否显示"个性化练习"功能
    private String mAssignHomeWorkUrl = "";
    private String assignViewtag = "个性化练习";
    /**
     * Set once the assign-homework tag is found in mTags, which keeps addView from running again.
     */
    private boolean isNew = false;
    /**
     * Tags of the tool views added by addView.
     */
    private List<String> mTags = new ArrayList<String>();

    /**
     * A true result adds the assign-homework tool once; its tag in mTags prevents duplicates on
     * later calls. A false result hides the whole tools widget.
     */
    @Override
    public void onAssignHomework(boolean result, final String url) {
        if (result) { // 设置是否显示个性化练习
            mAssignHomeWorkUrl = url;  // 跳转到'个性化练习'的url
            if (mTags.size() == 0) {
                addView(url);
            } else {
                for (int i = 0; i < mTags.size(); i++) {
                    if (mTags.get(i).equals(assignViewtag)) {
                        isNew = true;
                    }
                }
                if (!isNew) {
                    addView(url);
                }
            }

        } else {

            mPaperCommentToolsWidget.setVisibility(View.GONE);
        }

    }

    /**
     * Setting isAssignHomeworkShow also makes openExtends route to the plugin hook. A click does
     * nothing when the url is empty.
     */
    private void addView(final String url) {
        isAssignHomeworkShow = true;
        commonToolsItemView = new CommonToolsItemView(mContext, new PaperCommentTools(
                getString(R.string.report_assign_homework_title_str),
                R.drawable.icon_remarks_status_seletor));
        commonToolsItemView.setTag(assignViewtag);
        mTags.add(assignViewtag);
        mPaperCommentToolsWidget.addActionView(commonToolsItemView);
        commonToolsItemView.setItemViewListener(new CommonToolsItemView.OnItemViewInterface() {
            @Override
            public void onItemViewClick() {
                if (!TextUtils.isEmpty(url)) {
                    PlugActivator.getInstance().getHook(3).assignHomework(mContext);
                       /*统计布置作业*/
                    Map<String, String> mapEvent = new HashMap<String, String>();
                    mapEvent.put("subjectCode", mSubjectCode);
                    mapEvent.put("topicSetId", mTopicSetId);
                    mapEvent.put("markingPaperTopicId", mMarkingPaperTopicId);
                    mapEvent.put("topicType", mTopicType);
                    LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "100601", mapEvent);
                }
            }
        });

    }

    /**
     * Creates the helper if refresh arrives before initView and passes mTopicSetId to setUserId.
     * It then requests the analysis now, or defers the request to the next onFragmentResume.
     */
    @Override
    public void refresh(boolean refresh) {
        if (mAnalysisHttpHelper == null) {
            mAnalysisHttpHelper = new AnalysisHttpHelper(getContext(), this, mTopicSetId);
        }
        mAnalysisHttpHelper.setUserId(mTopicSetId);
        if (refresh) {
            mAnalysisHttpHelper.requestAnalysisInfo(mExamId, mClassId, mSubjectCode, mTopicSetId);
        } else {
            isRefresh = true;
        }
    }

    private void handleSimpleAnswerSucResult(Object obj) {
        if (obj != null && obj instanceof String) {
            answerRecordsResult(obj.toString());
        }
    }

    /**
     * The response is shown, then cached under the key of whichever tab is selected when it
     * arrives.
     */
    private void handleABAnswerSucResult(Object obj) {
        if (obj != null && obj instanceof String) {
            getAnswerRecordsByABResult(obj.toString());
            saveAnswerBToCach(obj.toString());
        }
    }

    /**
     * Dismisses loading before checking the data, because the typical path may open a new screen
     * or only show a toast.
     */
    private void handleTypicalSucResult(Object obj) {
        uiDismissLoading();
        if (obj != null && obj instanceof String) {
            Log.d(tag, "onSuccess::obj::" + obj);
            typicalImgResult(obj.toString());
        }
    }

    private void handleExcellentSucResult(Object obj) {
        if (obj != null && obj instanceof String) {
            Log.d(tag, "onSuccess::obj::" + obj);
            excellentImgResult(obj.toString());
        }
    }

    /**
     * The JSON is posted as MSG_ANALYSIS_NET_RESULT so result() runs on the handler's thread.
     */
    private void handleAnalysisSucResult(Object obj) {
        if (obj != null && obj instanceof String) {
            Message uiMsg = Message.obtain();
            uiMsg.what = MSG_ANALYSIS_NET_RESULT;
            uiMsg.obj = obj.toString();
            mHandler.sendMessageDelayed(uiMsg, 0);
        }
    }

    /**
     * Shows the server's message, or the disconnected text when it is empty.
     */
    private void handleFailResult(String msg) {
        uiDismissLoading();
        Log.d(tag, "onFailed::failed");
        if (!StringUtils2.isEmpty(msg)) {
            uiShowToast(msg);
        } else {
            uiShowToast(mContext.getString(R.string.str_disconnected));
        }
    }

    /**
     * Shows the add or cancel toast for the typical mark, passing a duration of 1.
     */
    private void showToast(boolean add) { // 显示典型错误操作提示
        if (add) {
            CustomToast.showWithDuration(mContext,
                    getString(R.string.app_report_typical_topic_add_success),
                    1);
        } else {
            CustomToast.showWithDuration(mContext,
                    getString(R.string.app_report_typical_topic_cancel_success),
                    1);
        }
    }

    /**
     * The start callback shows the picture-loading dialog directly, while end dismisses it through
     * the handler.
     */
    @Override
    public void start() {
        showLoading(getString(R.string.app_report_picture_loading_prompt_str));
    }

    @Override
    public void end() {
        uiDismissLoading();
    }

    /**
     * Shows a popup of the topic picture at the bundle's address; an empty address is ignored.
     */
    private void doubleClickTopic(Bundle bundle) {
        String url = bundle.getString(KEY_TOPIC_URL);
        if(TextUtils.isEmpty(url)){
            return;
        }
        TopicClickPopup clickPopup = new TopicClickPopup(mContext, url);
        clickPopup.show();

    }

    /**
     * Request kinds that onSuccess and onFail switch on, one handler per kind.
     */
    public enum AnalysisReqType {
        AnalysisInfo, Excellent, TypicalImg, SimpleAnswerRecord, AnswerRecordsByAB
    }
}
