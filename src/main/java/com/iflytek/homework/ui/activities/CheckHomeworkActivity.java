/*
 * Shows a teacher's grading view for one homework in one class, one question per page, with a tab
 * strip driving a ViewPager whose adapter is fed the parsed check data. On creation it reads the
 * launch extras and shows any cached JSON at once, then requests fresh data from the homework
 * manager. A good response replaces the parsed state and rewrites the cache; a failure closes the
 * page only when nothing was loaded yet. The checkInfos field is the shared state that
 * refreshView, updateReportVisibility, the click handlers and the micro-video merge all read. An
 * upload-success broadcast makes the page fetch one question's micro videos two seconds later,
 * merge them into checkInfos, re-cache and redraw.
 */
package com.iflytek.homework.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AnalyticsHelper;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.helper.HomeworkListCacheHelper;
import com.iflytek.homework.model.HomeworkCheckInfo;
import com.iflytek.homework.model.HomeworkCheckInfos;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.ui.adapters.HomeworkCheckPagerAdapter;
import com.iflytek.homework.ui.widget.check.PagerSlidingTabStrip;
import com.iflytek.lib.tool.ZkToolsView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批改作业页面(试题信息)
 *
 */
public class CheckHomeworkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getClassName.
     */
    public static final String CLASS_NAME = "homework.CheckHomeworkActivity";
    private static final String CHANGE_QUESTION_NUM_EVENT = "checkHomework_changeQuestionNum";  //作业批改:切换题号页面
    /**
     * Only broadcasts with this action reach the receiver, and onReceive checks the action again.
     */
    private static final String UPLOAD_SUCCESS_ACTION = "com.iflytek.elpmobile.mcv.upload.success";

    private PagerSlidingTabStrip tabStrip = null;
    private ViewPager pager = null;
    private HomeworkCheckPagerAdapter adapter = null;
    /**
     * Null until the first parse reaches its assignment, so every reader checks for null first.
     */
    HomeworkCheckInfos checkInfos = null;
    String homeworkId = null, classId = null;
    HomeworkListCacheHelper homeworkCache = null;
    LoadingDialog loadingDialog;
    /**
     * Lets onDestroyActivity unregister only a receiver that was actually registered.
     */
    private boolean receiverRegistered = false;
    ImageView reportButton;
    TextView openAnswerButton;
    private String openAnswerWay;
    private TextView createReportButton;
    private boolean allowMakeUp = false;
    private boolean intellectCorrect = false;
    private int submitNum = 0;
    /**
     * Recomputed on every parse and used only for the create-report button.
     */
    private boolean allTopicsHavePigai = true;

    /**
     * Packs every argument into an extra. The extras are read back in initViews, loadData and
     * updateReportVisibility, and a missing boolean or int reads as false or 0. A null context
     * starts nothing.
     */
    public static void start(Context context, String classId,
                             String homeworkId, String type,
                             boolean isEnd, String openAnswerWay, boolean isOpenAnswer, boolean isAllowMakeUp, boolean isIntellectCorrect, int submitNum) {
        if (context != null) {
            Intent intent = new Intent(context, CheckHomeworkActivity.class);
            intent.putExtra("classId", classId);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("type", type);
            intent.putExtra("isEnd", isEnd);
            intent.putExtra("openAnswerWay", openAnswerWay);
            intent.putExtra("isOpenAnswer", isOpenAnswer);
            intent.putExtra("isAllowMakeUp", isAllowMakeUp);
            intent.putExtra("isIntellectCorrect",isIntellectCorrect);
            intent.putExtra("submitNum",submitNum);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated without a parent so the same view can be placed in the ZK tool container or set
        // directly as the content view.
        View child = LayoutInflater.from(this).inflate(R.layout.activity_check_homework, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(child);
        } else {
            setContentView(child);
        }
        LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name, "1044", null);
        initViews(child);
        // Registered on every creation and released in onDestroyActivity.
        registerUploadReceiver();
    }

    private void initViews(View view) {
        view.findViewById(R.id.head_right_img).setOnClickListener(this);
        view.findViewById(R.id.head_back_btn).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.head_title_tv)).setText(
                getResources().getString(R.string.activity_homework_check_title));
        reportButton = (ImageView)view.findViewById(R.id.btn_zwbg);
        openAnswerButton = (TextView) view.findViewById(R.id.btn_open_answer);
        createReportButton = (TextView) view.findViewById(R.id.btn_create_report);
        createReportButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.homework_check_tabs);

        tabStrip.setIndicatorColorResource(R.color.subject_color);
        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px36));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.px5));
        tabStrip.setTabPadding(0);
        tabStrip.setTabWidth(getResources().getDimensionPixelOffset(R.dimen.px90));
        tabStrip.setTabBackground(R.drawable.bg_check_homework_tab);
        tabStrip.setSelectedTabBackground(R.drawable.bg_check_homework_selected_tab);

        pager = (ViewPager)view.findViewById(R.id.homework_check_pager);
        // The adapter starts empty; topics arrive through refreshView once data is parsed.
        adapter = new HomeworkCheckPagerAdapter(this);
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);

        homeworkCache = new HomeworkListCacheHelper();

        openAnswerWay = getIntent().getStringExtra("openAnswerWay");
        // The publish button shows only for the "manualOpen" way. If answers are already open it
        // just shows the published label and gets no listener, so tapping it does nothing.
        if("manualOpen".equals(openAnswerWay)){
            openAnswerButton.setVisibility(View.VISIBLE);
            boolean isOpenAnswer = getIntent().getBooleanExtra("isOpenAnswer",false);
            if(isOpenAnswer){
                openAnswerButton.setText("已公布");
            }else{
                openAnswerButton.setOnClickListener(this);
            }
        }

        // These three extras must be read before loadData. A cached response is parsed
        // synchronously inside loadData, and parseCheckInfo uses them to decide the create-report
        // button.
        allowMakeUp = getIntent().getBooleanExtra("isAllowMakeUp",false);
        intellectCorrect = getIntent().getBooleanExtra("isIntellectCorrect",false);
        submitNum = getIntent().getIntExtra("submitNum",0);
        loadData(view);
        addPageListener();
    }
    private void addPageListener() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
        @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            }
        @Override
            public void onPageSelected(int position){
                // Each page change re-checks the report button against the newly selected topic.
                AnalyticsHelper.logEvent(CheckHomeworkActivity.this, CHANGE_QUESTION_NUM_EVENT);
                updateReportVisibility();
            }
        @Override
            public void onPageScrollStateChanged(int state){}
        });
    }

    // 加载批改数据
    private void loadData(View view) {
        classId = getIntent().getStringExtra("classId");
        homeworkId = getIntent().getStringExtra("homeworkId");
        String type = getIntent().getStringExtra("type");
        // TextUtils.equals tolerates null, so a missing type also hides the hurry button; only
        // "summer" keeps it.
        if (!TextUtils.equals(type, "summer")) {
            view.findViewById(R.id.head_right_img).setVisibility(View.INVISIBLE);
        }

        // The adapter gets the ids before any topics are set.
        adapter.setIds(homeworkId, classId);
        // Cached data is drawn first, but the network request below still runs, so the view can be
        // redrawn when it answers.
        String cache = homeworkCache.getCache(classId, homeworkId);
        if (!TextUtils.isEmpty(cache)) {
            parseCheckInfo(cache);
            updateReportVisibility();
        }

        // Created once here and reused by createReport and publishAnswer. Those depend on loadData
        // having run in onCreate.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show((CharSequence) "正在获取数据");
        ServiceLocator.getInstance().getHomeworkManager().checkHomework(
                homeworkId, classId, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        loadingDialog.dismiss();
                        // parseCheckInfo assigns a new object only when parsing succeeds. If
                        // checkInfos is still the same reference, the response was empty or
                        // unparsable and the existing cache is kept. For example, cached data A
                        // plus a blank response leaves checkInfos == A and no cache write.
                        HomeworkCheckInfos previous = checkInfos;
                        parseCheckInfo(data.toString());
                        if (checkInfos != null && checkInfos != previous) {
                            homeworkCache.putCache(classId, homeworkId, data.toString());
                        }
                        updateReportVisibility();
                    }
                    @Override
                    public void onFailed(int code, String msg) {
                        loadingDialog.dismiss();
                        // 没有已加载的数据时,提示并关闭页面
                        if (checkInfos == null) {
                            CustomToast.showLong(CheckHomeworkActivity.this, getString(R.string.str_disconnected));
                            finish();
                        }
                    }
                });
    }

    // 刷新数据

    final void refreshView() {
        // Does nothing before the first parse. The tab strip is notified too so its tab count
        // follows the topic count.
        if (checkInfos != null) {
            adapter.setItems(checkInfos.getTopicList());
            adapter.setCheckInfos(checkInfos);
            adapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }
    }

    @Override
    public void onResumeActivity() {
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_back_btn) {
            finish();
        } else if (v.getId() == R.id.head_right_img) {
            HurryHomeworkActivity.start(this, homeworkId, classId);
        } else if(v.getId() == R.id.btn_zwbg){
                // Indexes the topic list by the current page. The button is visible only when
                // updateReportVisibility found a topic with a pigai id at this index.
                HomeworkCheckInfo info = checkInfos.getTopicList().get(pager.getCurrentItem());
                Topic topic = info.getDetailDTO().getTopicDetail();
                // Builds the report query from the class id, homework id and the topic's sequence
                // number; role and subjectCode are fixed values.
                String url = "http://www.report-portal.example/automarkingteacher/app/report/englishSingleReport/classReport?"
                        +"classId="+classId+"&markingPaperId="+homeworkId+"&topicNo="+topic.getSeqNo()+"&role=teacher&subjectCode=03";
                PlugActivator.getInstance().openWebPage(mContext, url ,"作文分析报告");
        }else if(v.getId() == R.id.btn_open_answer){
            // publishAnswer runs only when the user confirms; cancel passes null and does nothing.
            MessageBox.createTextDialog(this, "温馨提示", "取消", "确定",
                    "公布后无法撤回答案，是否继续",
                    null,new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            publishAnswer();
                        }});
        }else if(v.getId() == R.id.btn_create_report){
            createReport();
        }
    }

    /**
     * Asks the server to refresh intelligent correction. Success only reveals the report button
     * and does not reload checkInfos; failure shows the server message.
     */
    private void createReport(){
        loadingDialog.show((CharSequence) "正在生成智批改报告~");
        ServiceLocator.getInstance().getHomeworkManager().refreshIntellectCorrect(this, homeworkId, new
                BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
                reportButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int code, String msg) {
                loadingDialog.dismiss();
                CustomToast.showLong(CheckHomeworkActivity.this,msg);
            }
        });
    }

    /**
     * After a successful publish the button shows the published label and loses its listener, so
     * answers cannot be published twice from this page. It also dispatches a message with what set
     * to 1024 through the app engine.
     */
    final void publishAnswer(){
        loadingDialog.show((CharSequence) "正在公布答案~");
        ServiceLocator.getInstance().getHomeworkManager().updateAnswerState(this, homeworkId, new
                BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
                CustomToast.showLong(CheckHomeworkActivity.this,"已公布答案");
                openAnswerButton.setText("已公布");
                openAnswerButton.setOnClickListener(null);
                Message msg = Message.obtain();
                msg.what = 1024;
                getAppEngine().dispatchMessage(msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                loadingDialog.dismiss();
                CustomToast.showLong(CheckHomeworkActivity.this,msg);
            }
        });
    }

    /**
     * Empty input is ignored. Any exception is printed and swallowed, so a bad response never
     * crashes the page.
     */
    private void parseCheckInfo(String checkInfoJson) {
        try {
            if (!TextUtils.isEmpty(checkInfoJson)) {
                checkInfos = JSON.parseObject(checkInfoJson, HomeworkCheckInfos.class);

                allTopicsHavePigai = true;
                // Stops at the first topic without a pigai id. With three topics where only the
                // second lacks one, the flag becomes false and the third is not checked.
                if (!CollectionUtils.isEmpty(checkInfos.getTopicList())) {
                    for(int i = 0; i < checkInfos.getTopicList().size(); i++){
                        if(TextUtils.isEmpty(checkInfos.getTopicList().get(i).getDetailDTO().getTopicDetail().getPigaiInstanceId())){
                            allTopicsHavePigai = false;
                            break;
                        }
                    }
                }

                // The create-report button needs all four conditions. A missing isAllowMakeUp,
                // isIntellectCorrect or submitNum extra defaults to false or 0, which keeps it
                // hidden. allTopicsHavePigai is reset to true on each parse, and the loop above
                // sets it to false when a topic lacks a pigai instance id.
                if (allowMakeUp && intellectCorrect && allTopicsHavePigai && submitNum > 0) {
                    // The button is only ever made visible here; a later parse that fails the test
                    // does not hide it again.
                    createReportButton.setVisibility(View.VISIBLE);
                }
                // Redraws the pager whenever parsing got this far, whether the JSON came from the
                // cache or the network.
                refreshView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For an ended homework (isEnd), the report button shows when the current topic has a pigai
     * id. Otherwise it also needs isHasSend to be true. Example: isEnd false, pigai id present,
     * hasSend false gives GONE.
     */
    public void updateReportVisibility(){
        if (getIntent().getBooleanExtra("isEnd",false)) {
            if(checkInfos != null && !CollectionUtils.isEmpty(checkInfos.getTopicList())
                    && !TextUtils.isEmpty(checkInfos.getTopicList().
                    get(pager.getCurrentItem()).getDetailDTO().getTopicDetail().getPigaiInstanceId())){
                reportButton.setVisibility(View.VISIBLE);
            } else {
                reportButton.setVisibility(View.GONE);
            }
        } else {
            if (checkInfos != null && !CollectionUtils.isEmpty(checkInfos.getTopicList())
                    && !TextUtils.isEmpty(checkInfos.getTopicList().get(pager.
                    getCurrentItem()).getDetailDTO().getTopicDetail().getPigaiInstanceId())
                    && checkInfos.isHasSend()) {
                reportButton.setVisibility(View.VISIBLE);
            } else {
                reportButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPauseActivity() {
    }
    @Override
    public void onDestroyActivity() {
        // Unregistering a receiver that was never registered would throw, hence the flag.
        if (receiverRegistered) {
            unregisterReceiver(microVideoReceiver);
        }
    }
    @Override
    public boolean onMessage(Message msg) {
        // Returns false for every message.
        return false;
    }
    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    private void registerUploadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPLOAD_SUCCESS_ACTION);
        microVideoReceiver = new MicroVideoReceiver();
        registerReceiver(microVideoReceiver, filter);
        receiverRegistered = true;
    }

    private MicroVideoReceiver microVideoReceiver;

    /**
     * Handles only upload-success broadcasts that carry a questionId. new Handler() binds to the
     * looper of the thread running onReceive, so loadMicroVideos runs on that thread 2000 ms
     * later.
     */
    class MicroVideoReceiver extends BroadcastReceiver {
        private MicroVideoReceiver() {
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPLOAD_SUCCESS_ACTION) && intent.hasExtra("questionId")) {
                final String questionId = intent.getStringExtra("questionId");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMicroVideos(questionId);
                    }
                }, 2000L);
            }
        }
    }

    /**
     * Does nothing without a login result or with an empty token. Request failures are ignored, so
     * the view simply keeps its current videos.
     */
    private void loadMicroVideos(final String questionId) {
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if (!StringUtils2.isEmpty((CharSequence) token)) {
                ServiceLocator.getInstance().getHomeworkManager().getMicroVideosByTopic(
                        questionId, token, new BaseResponseHandler.CommonHandler() {
                            @Override
                            public void onSuccess(Object data) {
                                try {
                                    // Data not loaded yet: the response is dropped and nothing is
                                    // cached.
                                    if (checkInfos == null) {
                                        return;
                                    }
                                    JSONObject jsonObject = new JSONObject(data.toString());
                                    String videos = jsonObject.optString("microVideos");
                                    List<MicroVideo> microVideos = JSON.parseArray(videos, MicroVideo.class);
                                    // Only the first topic whose id equals questionId gets the
                                    // videos. If none matches, the model is unchanged but it is
                                    // still re-cached and redrawn.
                                    for (int i = 0; i < checkInfos.getTopicList().size(); i++) {
                                        HomeworkCheckInfo checkInfo = checkInfos.getTopicList().get(i);
                                        if (questionId.equals(checkInfo.getDetailDTO().getTopicDetail().getTopicId())) {
                                            checkInfos.getTopicList().get(i).getDetailDTO().setMicroVideos(microVideos);
                                            break;
                                        }
                                    }
                                    // The whole updated model is serialised back into the cache,
                                    // so the next cached load already includes the merged videos.
                                    String checkInfoJson = JSON.toJSONString(checkInfos);
                                    homeworkCache.putCache(classId, homeworkId, checkInfoJson);
                                    refreshView();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                            }
                        });
            }
        }
    }
}
