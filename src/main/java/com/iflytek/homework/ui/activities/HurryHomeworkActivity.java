/*
 * Shows, for one homework in one class, how many students have finished versus not, lists them on
 * a two-page pager, and offers a button that asks the server to push a reminder. start passes the
 * homework and class ids as intent extras, and onCreateActivity binds the views, loads data, then
 * wires the listeners. Loading first shows any cached HomeworkStat keyed by homework id, then
 * requests fresh stats, caches them and redraws. Page 0 holds finished students and other pages
 * the rest, and the radio buttons and page selection mirror each other.
 */
package com.iflytek.homework.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MyProgressBar;
import com.iflytek.app.framework.widget.NoScrollerViewPager;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.model.HomeworkStat;
import com.iflytek.homework.ui.adapters.HurryHomeworkPagerAdapter;
import com.iflytek.lib.tool.ZkToolsView;

/**
 * 催作业
 */
public class HurryHomeworkActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Returned by getClassName to the base activity as this screen's identifier.
     */
    private static String CLASS_NAME = "online.homework.HurryHomeworkActivity";
    /**
     * Read from the "homeworkId" extra in initData and used both as the cache key and as a request
     * parameter.
     */
    String homeworkId;

    private LinearLayout backButton;
    private TextView titleView;
    private LinearLayout hurryButton;

    private TextView hasDoneNumView;
    private TextView notDoneNumView;
    RadioButton hasDoneRadio;
    RadioButton notDoneRadio;
    private MyProgressBar progressBar;
    private NoScrollerViewPager studentPager;
    private HurryHomeworkPagerAdapter adapter;

    /**
     * Shared by fetchStat and hurryHomework; a new dialog is made only when none is showing, so
     * overlapping requests reuse one dialog and whichever callback returns first dismisses it.
     */
    LoadingDialog loadingDialog;
    /**
     * Set in initData before fetchStat runs, so the fetch callback can save to it without a null
     * check.
     */
    CacheManager cache;

    /**
     * Event name logged through AnalyticsHelper each time the reminder button is tapped.
     */
    private static String HURRY_TAG = "hurry_homework";

    private String classId;

    /**
     * The extra keys must match the ones read in initData; a caller passing null ids leaves
     * homeworkId and classId null for every request.
     */
    public static void start(Activity activity, String homeworkId, String classId) {
        Intent intent = new Intent(activity, HurryHomeworkActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated without a parent so the same view can become the content view directly or be
        // embedded in the tool view on the other channel.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_hurry_homework, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }
        // Reports an analytics event with a fixed code each time the screen is created.
        LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name, "1052", null);

        // Order matters: initViews must bind the view fields before initData writes to them and
        // before setListeners attaches handlers.
        initViews(view);
        initData();

        setListeners();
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
        return CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private void initViews(View view) {
        backButton = (LinearLayout) view.findViewById(R.id.btn_back);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        hurryButton = (LinearLayout) view.findViewById(R.id.ll_hurry_btn);
        hasDoneNumView = (TextView) view.findViewById(R.id.tv_has_done_num);
        notDoneNumView = (TextView) view.findViewById(R.id.tv_not_done_num);
        hasDoneRadio = (RadioButton) view.findViewById(R.id.rb_has_done);
        notDoneRadio = (RadioButton) view.findViewById(R.id.rb_not_done);
        progressBar = (MyProgressBar) view.findViewById(R.id.pb_homework);
        studentPager = (NoScrollerViewPager) view.findViewById(R.id.nvp_student_list);
    }

    private void initData() {
        homeworkId = getIntent().getStringExtra("homeworkId");
        classId = getIntent().getStringExtra("classId");
        titleView.setText(R.string.activity_hurry_homework_title);

        // Created here but attached to the pager only in showStat, so the pager stays empty until
        // some stats arrive.
        adapter = new HurryHomeworkPagerAdapter(mContext);

        if (cache == null) {
            cache = CacheManager.getInstance();
        }
        // Uses the same cache type and homeworkId key as the save in fetchStat; if the two differ,
        // cached stats are never found.
        CacheType type = CacheTypeFactory.create(HomeCacheType.HOMEWORK_STAT, "HomeworkStat");
        HomeworkStat stat = (HomeworkStat) cache.getForTag(type, homeworkId);
        // Cached stats give an immediate display, and the network fetch below then replaces them.
        if (stat != null) {
            showStat(stat);
        }
        fetchStat();
    }

    private void setListeners() {
        hurryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        hasDoneRadio.setOnClickListener(this);
        notDoneRadio.setOnClickListener(this);

        // keep the radio buttons in sync with the visible page
        studentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 checks the done radio, and any other position checks the not-done
                // radio.
                if (position == 0) {
                    hasDoneRadio.setChecked(true);
                } else {
                    notDoneRadio.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Matches by view id, so the four clickable views need distinct ids in the layout.
        if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == hasDoneRadio.getId()) {
            // Index 0 is the done page and index 1 the not-done page, the same mapping
            // onPageSelected uses.
            studentPager.setCurrentItem(0);
        } else if (v.getId() == notDoneRadio.getId()) {
            studentPager.setCurrentItem(1);
        } else if (v.getId() == hurryButton.getId()) {
            LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name, "1053", null);
            AnalyticsHelper.logEvent(mContext, HURRY_TAG);
            hurryHomework();
        }
    }

    private void hurryHomework() {
        // Without a login result or with an empty token it returns silently, showing no dialog or
        // message.
        if (GlobalVariables.getLoginResult() == null) return;

        String token = GlobalVariables.getToken();
        if (StringUtils2.isEmpty((CharSequence) token)) return;

        // If the stats loading dialog is still visible it is reused, so its loading text stays on
        // screen instead of the reminder text.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.activity_hurry_homework_is_hurry), false);
        }

        ServiceLocator.getInstance().getHomeworkManager().pushHomework(
                homeworkId, classId, token, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        // Success shows a fixed message for 2000 ms, and the response body is not
                        // used.
                        CustomToast.showWithDuration(mContext, getString(R.string.activity_hurry_homework_hurry_success), 2000);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // The server's error text is shown as received.
                        CustomToast.showWithDuration(mContext, error, 2000);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
        );


    }

    private void fetchStat() {
        // Same guards as hurryHomework; when they fail, the screen keeps whatever the cache
        // supplied.
        if (GlobalVariables.getLoginResult() == null) return;

        String token = GlobalVariables.getToken();
        if (StringUtils2.isEmpty((CharSequence) token)) return;

        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show(getString(R.string.activity_hurry_homework_is_loading), false);
        }

        ServiceLocator.getInstance().getHomeworkManager().getHomeworkStat(
                homeworkId, classId, token, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        // The dialog is dismissed before parsing, so a parse failure still closes
                        // it.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        HomeworkStat stat = null;
                        // A parse failure leaves stat null: a toast appears, nothing is cached and
                        // the previous display stays.
                        try {
                            stat = JSONObject.parseObject(response.toString(), HomeworkStat.class);
                        } catch (Exception e) {
                            CustomToast.showWithDuration(mContext, "数据出错", 2000);
                        }

                        if (stat != null) {
                            CacheType type = CacheTypeFactory.create(HomeCacheType.HOMEWORK_STAT, "HomeworkStat");
                            // Overwrites the cached stats for this homework so the next visit
                            // opens with them immediately.
                            cache.saveForTag(stat, type, homeworkId);

                            showStat(stat);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        CustomToast.showWithDuration(mContext, error, 2000);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    private void showStat(HomeworkStat stat) {
        // Students still doing the work count as not done; for example 20 done, 5 undone and 3
        // doing show 20 and 8, with bar max 28 and progress 20. All three lists are dereferenced,
        // so each must be non-null.
        int hasDone = stat.getDoneStudents().size();
        int notDone = stat.getUndoStudents().size()
                + stat.getDoingStudents().size();
        hasDoneNumView.setText(hasDone + "");
        notDoneNumView.setText(notDone + "");
        // When every list is empty, max and progress are both 0.
        progressBar.setMax(hasDone + notDone);
        progressBar.setProgress(hasDone);

        // Setting the adapter again on each call makes the pager rebuild its pages from the new
        // stat; this happens up to twice per screen, once from cache and once from the network.
        adapter.setStat(stat);
        studentPager.setAdapter(adapter);
    }

}
