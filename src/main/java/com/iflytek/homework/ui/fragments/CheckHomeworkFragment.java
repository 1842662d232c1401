/*
 * Shows a teacher's check results for one homework as tabbed pages, one per topic, with a
 * HomeworkCheckPagerAdapter under a PagerSlidingTabStrip. Once the view exists, initViews wires
 * the tabs and calls loadData. loadData reads the class and homework ids from the arguments, shows
 * any cached JSON at once, and requests fresh data, which it caches and renders on success. The
 * homeworkCheckInfos field is shared by parsing, refreshing, the report button's visibility and
 * micro-video updates. A broadcast receiver refetches a topic's micro videos after an upload and
 * writes the updated model back to the cache.
 */
package com.iflytek.homework.ui.fragments;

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
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.context.AnalyticsHelper;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.helper.HomeworkListCacheHelper;
import com.iflytek.homework.model.HomeworkCheckInfo;
import com.iflytek.homework.model.HomeworkCheckInfos;
import com.iflytek.homework.model.MicroVideo;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.ui.adapters.HomeworkCheckPagerAdapter;
import com.iflytek.homework.ui.widget.check.PagerSlidingTabStrip;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckHomeworkFragment extends BaseFragment2 implements View.OnClickListener {
    public static final String ACTIVITY_NAME = "homework.CheckHomeworkActivity";

    private static final String UPLOAD_SUCCESS_ACTION = "com.iflytek.elpmobile.mcv.upload.success";
    private static final String CHANGE_QUESTION_NUM_EVENT = "checkHomework_changeQuestionNum";
    private ImageView reportButton;

    private View rootView;

    @Override
    public void onFragmentCreate(Bundle bundle) {
        LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name, "1044", null);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is kept so loadData can reach the header image view.
        rootView = layoutInflater.inflate(R.layout.fragment_check_homework, viewGroup, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first because it creates cacheHelper and pagerAdapter, which the
        // receiver's refetch path uses later.
        initViews(view);
        registerMicroVideoReceiver();
    }

    private PagerSlidingTabStrip tabStrip = null;
    private ViewPager viewPager = null;
    private HomeworkCheckPagerAdapter pagerAdapter = null;

    private void initViews(View rootView) {
        reportButton = (ImageView) rootView.findViewById(R.id.btn_zwbg);
        reportButton.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.homework_check_tabs);
        tabStrip.setIndicatorColorResource(R.color.subject_color);
        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px36));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.px5));
        tabStrip.setTabPadding(0);
        tabStrip.setTabWidth(getResources().getDimensionPixelOffset(R.dimen.px90));
        tabStrip.setTabBackground(R.drawable.bg_check_homework_tab);
        tabStrip.setSelectedTabBackground(R.drawable.bg_check_homework_selected_tab);

        viewPager = (ViewPager) rootView.findViewById(R.id.homework_check_pager);
        pagerAdapter = new HomeworkCheckPagerAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);

        // cacheHelper must exist before loadData, which reads the cache straight away.
        cacheHelper = new HomeworkListCacheHelper();
        loadData();
        initPageListener();
    }

    private void initPageListener() {
        // Each page selection logs an analytics event and rechecks the report button for the topic
        // now shown.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               AnalyticsHelper.logEvent(getContext(), CHANGE_QUESTION_NUM_EVENT);
                updateReportButtonVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    HomeworkCheckInfos homeworkCheckInfos = null;
    String homeworkId = null;
    String classId = null;
    HomeworkListCacheHelper cacheHelper = null;

    private void loadData() {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // Without arguments, classId and homeworkId stay null and are passed on as they are.
            HomeWorkInfo homeworkInfo = (HomeWorkInfo) bundle.getSerializable("homeworkInfo");
            classId = homeworkInfo.getClassId();
            homeworkId = homeworkInfo.getHomeWorkId();
            //非暑假作业隐藏头部右侧图标
            if(!TextUtils.equals(homeworkInfo.getHomeWorkType(),"summer")&&rootView!=null&&rootView.findViewById(R.id.head_right_img)!=null){
                rootView.findViewById(R.id.head_right_img).setVisibility(View.INVISIBLE);

            }
        }

        // The ids reach the adapter before any cached or fresh data is shown.
        pagerAdapter.setIds(homeworkId, classId);

        // 先读取缓存
        String cachedJson = cacheHelper.getCache(classId, homeworkId);
        // Cached JSON renders at once; the network request below still runs and replaces it.
        if (!TextUtils.isEmpty(cachedJson)) {
            parseCheckInfo(cachedJson);
            updateReportButtonVisibility();
        }

        // The dialog is created once and reused on later loads.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show("正在获取数据");
        ServiceLocator.getInstance().getHomeworkManager()
                .checkHomework(homeworkId, classId, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        loadingDialog.dismiss();
                        // The raw server JSON is parsed for display and also stored in the cache
                        // as received.
                        parseCheckInfo(result.toString());
                        cacheHelper.putCache(classId, homeworkId, result.toString());
                        updateReportButtonVisibility();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        loadingDialog.dismiss();
                        // Closes the screen only when nothing has been parsed, not even from the
                        // cache. If cached data is on screen, the failure only dismisses the
                        // dialog.
                        if (homeworkCheckInfos == null && getActivity() != null) {
                            CustomToast.showLong(getActivity(), getString(R.string.str_disconnected));
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Pushes the topic list and the full check infos into the adapter, then refreshes both the
     * pager and the tab strip. Does nothing until some data has been parsed.
     */
    final void refreshViews() {
        if (homeworkCheckInfos != null) {
            pagerAdapter.setItems(homeworkCheckInfos.getTopicList());
            pagerAdapter.setCheckInfos(homeworkCheckInfos);

            pagerAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }
    }

    LoadingDialog loadingDialog;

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
        // Unregisters only when registration actually took place in registerMicroVideoReceiver.
        if (receiverRegistered) {
            getContext().unregisterReceiver(microVideoReceiver);
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_zwbg) {//报告
            // Opens the analysis report for the current page's topic, building the web address
            // from classId, homeworkId and the topic's seqNo. updateReportButtonVisibility makes
            // the button visible only when a topic exists for the current page.
            HomeworkCheckInfo homeworkCheckInfo = homeworkCheckInfos.getTopicList().get(viewPager.getCurrentItem());

            Topic topic = homeworkCheckInfo.getDetailDTO().getTopicDetail();
            String h5Url = "http://www.school-report.example/automarkingteacher/app/report/englishSingleReport/classReport?" +
                    "classId=" + classId + "&markingPaperId=" + homeworkId + "&topicNo=" + topic.getSeqNo() + "&role=teacher&subjectCode=03";
            PlugActivator.getInstance().openWebPage(mContext, h5Url, "作文分析报告");
        }
    }

    private void parseCheckInfo(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                // An empty string is ignored. A parse failure is logged and keeps the previous
                // homeworkCheckInfos.
                homeworkCheckInfos = JSON.parseObject(result, HomeworkCheckInfos.class);
                refreshViews();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the report button only when the isEnd argument is true and the current page's topic
     * has a non-empty pigai instance id. For example, the button is hidden when isEnd is false, or
     * on page index 3 of a three-topic list. Without arguments the button is left unchanged.
     */
    public void updateReportButtonVisibility() {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            if (bundle.getBoolean("isEnd", false)) {
                if (homeworkCheckInfos != null && homeworkCheckInfos.getTopicList() != null &&
                        viewPager.getCurrentItem() < homeworkCheckInfos.getTopicList().size() &&
                        !TextUtils.isEmpty(homeworkCheckInfos.getTopicList().get(viewPager.getCurrentItem())
                                .getDetailDTO().getTopicDetail().getPigaiInstanceId())) {
                    reportButton.setVisibility(View.VISIBLE);
                } else {
                    reportButton.setVisibility(View.GONE);
                }
            } else {
                reportButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 微视订正部分
     */
    private void registerMicroVideoReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPLOAD_SUCCESS_ACTION);

        microVideoReceiver = new MicroVideoReceiver();
        // Registered on the fragment's context; receiverRegistered lets onFragmentDestroy
        // unregister it.
        getContext().registerReceiver(microVideoReceiver, intentFilter);
        receiverRegistered = true;
    }

    class MicroVideoReceiver extends BroadcastReceiver {
        private MicroVideoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only upload broadcasts that carry a questionId trigger a refetch.
            if (intent.getAction().equals(UPLOAD_SUCCESS_ACTION) && intent.hasExtra("questionId")) {
                final String questionId = intent.getStringExtra("questionId");

                // Waits two seconds before requesting, using a Handler bound to the thread that
                // receives the broadcast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestMicroVideos(questionId);
                    }
                }, 2000);
            }
        }
    }

    private MicroVideoReceiver microVideoReceiver;
    private boolean receiverRegistered = false;

    final void requestMicroVideos(final String questionId) {
        // Skips the request when there is no login result or the token is empty.
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();

            if (!StringUtils2.isEmpty(token)) {
                ServiceLocator.getInstance().getHomeworkManager().getMicroVideosByTopic(questionId, token,
                        new BaseResponseHandler.CommonHandler() {
                            @Override
                            public void onSuccess(Object o) {
                                try {
                                    // The micro video array arrives as a JSON string under
                                    // "microVideos"; optString returns an empty string when the
                                    // key is absent.
                                    JSONObject jobj = new JSONObject(o.toString());
                                    List<MicroVideo> microVideos = JSON.parseArray(jobj.optString("microVideos"),
                                            MicroVideo.class);

                                    // Replaces the micro videos of the first topic whose topicId
                                    // equals questionId and leaves all other topics as they are.
                                    for (int i = 0; i < homeworkCheckInfos.getTopicList().size(); i++) {
                                        HomeworkCheckInfo chkif = homeworkCheckInfos.getTopicList().get(i);

                                        if (questionId.equals(chkif.getDetailDTO().getTopicDetail().getTopicId())) {
                                            homeworkCheckInfos.getTopicList().get(i).getDetailDTO()
                                                    .setMicroVideos(microVideos);
                                            break;
                                        }
                                    }

                                    // The whole updated model is serialized back into the cache,
                                    // so the next cached load includes the new videos, and then
                                    // the pages are refreshed.
                                    String cachedStr = JSON.toJSONString(homeworkCheckInfos);
                                    cacheHelper.putCache(classId, homeworkId, cachedStr);
                                    refreshViews();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int i, String s) {

                            }
                        }
                );
            }
        }
    }
}
