/*
 * Shows answers to a subjective question, one page per entry of the loaded SubjectivePage, in a
 * vertical pager with a vertical tab strip. onCreateActivity inflates the layout, binds the views,
 * reads the intent extras, then shows any page cached under topicId at once. It then requests a
 * fresh copy from the server; a parsed response is cached under the same key and replaces what is
 * shown. showPage and showEmptyView switch between the pager and an empty-list layout, and each
 * page selection is logged as an analytics event.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AnalyticsHelper;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.model.SubjectivePage;
import com.iflytek.homework.ui.adapters.SubjectiveAnswerPagerAdapter;
import com.iflytek.homework.ui.widget.view.VertialPagerSlidingTabStrip;
import com.iflytek.homework.ui.widget.view.VerticalViewPager;
import com.iflytek.lib.tool.ZkToolsView;

/**
 * 题目类型为主观题时的查看答案
 */
public class SubjectiveAnswersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getClassName and used as the log tag for the raw server response.
     */
    static String className = "online.homework.SubjectiveAnswersActivity";
    /**
     * Analytics event name logged once for each page selection in the tab strip.
     */
    static String changeStudentNumAction = "subjetiveAnswer_changeStudentNum";

    private SubjectiveAnswerPagerAdapter adapter;
    private LinearLayout backButton;
    private TextView titleView;
    private VertialPagerSlidingTabStrip tabStrip;
    private VerticalViewPager viewPager;
    private LinearLayout noneListLayout;

    private String homeworkId;
    private String classId;
    private String topicPackId;
    /**
     * Besides being sent with the request, this is the tag under which the page is read from and
     * saved to the cache.
     */
    String topicId;

    /**
     * Created, shown and dismissed by requestData and its callbacks; null until the first request.
     */
    LoadingDialog loadingDialog;

    CacheManager cacheManager;

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static void start(Context context, String homeworkId, String classId, String topicPackId, String topicId) {
        Intent intent = new Intent(context, SubjectiveAnswersActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("classId", classId);
        intent.putExtra("topicPackId", topicPackId);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated without a parent so the same view can be set as content or handed to
        // mZkToolsView.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_subjective_answers, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }

        // initViews must run first because initData may call showPage on cached data, which needs
        // the pager, tab strip and empty layout. initListeners runs last because it attaches to
        // the tab strip.
        initViews(view);
        initData();
        initListeners();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }


    private void initViews(View view) {
        backButton = (LinearLayout) view.findViewById(R.id.btn_back);
        titleView = (TextView) view.findViewById(R.id.tv_title);

        tabStrip = (VertialPagerSlidingTabStrip) view.findViewById(R.id.psts_student_name);
        viewPager = (VerticalViewPager) view.findViewById(R.id.vp_homework_answer);
        noneListLayout = (LinearLayout) view.findViewById(R.id.none_list_layout);

        tabStrip.setSelectedTextColorResource(R.color.subject_color);
        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px36));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.px5));
        // Zero hides the underline, leaving only the selection indicator.
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTabBackground(R.drawable.bg_check_homework_tab);
        tabStrip.setSelectedTabBackground(R.drawable.bg_check_homework_selected_tab);
    }

    private void initData() {
        homeworkId = getIntent().getStringExtra("homeworkId");
        classId = getIntent().getStringExtra("classId");
        topicPackId = getIntent().getStringExtra("topicPackId");
        topicId = getIntent().getStringExtra("topicId");

        titleView.setText(R.string.activity_subjective_answers_title);
        adapter = new SubjectiveAnswerPagerAdapter(mContext);


        if (cacheManager == null)
            cacheManager = CacheManager.getInstance();

        // Must match the type built in onSuccess, or cached pages would never be read back.
        CacheType cacheType = CacheTypeFactory.create(HomeCacheType.subjectivePageType, "SubjectivePage");
        SubjectivePage subjectivePage = (SubjectivePage)cacheManager.getForTag(cacheType,topicId);
        // Cached content appears at once; with no cache entry the views stay as inflated until the
        // request returns.
        if (subjectivePage != null)
            showPage(subjectivePage);

        // Runs even when a cached page was shown, so the server copy replaces it on success.
        requestData();
    }

    private void initListeners() {
        backButton.setOnClickListener(this);

        addPageChangeListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            finish();
        }
    }

    private void requestData() {
        // Without a login result or token the method returns before any dialog is shown, so only
        // cached data, if any, is displayed.
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (StringUtils2.isEmpty((CharSequence)token)) {
            return;
        }

        // A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
        if (loadingDialog == null ||!loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.activity_subjective_answers_is_loading), false);
        }
        ServiceLocator.getInstance().getHomeworkManager().getSubjectivePage(
                homeworkId, classId, topicPackId, topicId, token, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Logs the whole response body at error level under className.
                        Log.e(className, result.toString());
                        SubjectivePage subjectivePage = null;
                        // If parsing throws, a toast is shown and subjectivePage stays null, so
                        // nothing is cached and the current display is kept.
                        try {
                            subjectivePage = JSONObject.parseObject(result.toString(),
                                    SubjectivePage.class);
                        } catch (Exception ex) {
                            CustomToast.showWithDuration(mContext, "数据出错", 2000);
                        }


                        // Saving overwrites the cache entry for this topicId, so the next launch
                        // for the same topic shows this copy first.
                        if (subjectivePage != null) {
                            CacheType cacheType = CacheTypeFactory.create(HomeCacheType.subjectivePageType, "SubjectivePage");
                            cacheManager.saveForTag(subjectivePage, cacheType, topicId);
                            showPage(subjectivePage);
                        }

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        // The server's message is shown, and whatever is already displayed, cached
                        // or empty, stays as it is.
                        CustomToast.showWithDuration(mContext, errorMessage, 2000);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * The same adapter is reused; each call gives it the new details and sets it on the pager
     * again, then rebinds the tab strip to rebuild its tabs.
     */
    private void showPage(SubjectivePage subjectivePage){
        // A null or empty detail list, for example zero answers, takes the else branch and shows
        // the empty layout.
        if (subjectivePage.getHwDetails() != null &&
                subjectivePage.getHwDetails().size() > 0) {
            adapter.setDetails(subjectivePage.getHwDetails());
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            showEmptyView(false);
        } else
            showEmptyView(true);

    }


    /**
     * Passing true shows the empty layout and hides the tab strip and pager; false does the
     * opposite.
     */
    protected void showEmptyView(boolean hide) {
        ImageView imgNoneIcon = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
        // If loading the image runs out of memory the icon is skipped, but the visibility switch
        // below still runs.
        try {
            imgNoneIcon.setImageResource(R.drawable.no_topics_basket);
        } catch (OutOfMemoryError e) {
            // ignore
        }

        if (hide) {
            noneListLayout.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            noneListLayout.setVisibility(View.GONE);
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    private void addPageChangeListener() {
        // The listener goes on the tab strip, not the pager, and only onPageSelected does any
        // work.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AnalyticsHelper.logEvent(SubjectiveAnswersActivity.this, changeStudentNumAction);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
