/*
 * Shows how many students of one class have and have not finished one homework, and lets the
 * teacher send a hurry request for it. start passes the homework and class ids as extras.
 * onCreateActivity binds the views, then loadData reads those extras, draws any cached
 * HomeworkStat at once and starts a network fetch, and only after that are listeners attached.
 * Both network calls share one LoadingDialog field and pass their results to listener objects
 * built around this activity. The two radio buttons and the two pages of the student pager are
 * kept in step in both directions.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MyProgressBar;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.manager.ActionLogger;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.mark.NoScrollerViewPager;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.HurryStudentAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.HomeworkStat;
import com.iflytek.elpmobile.marktool.utils.analytics.AnalyticsTracker;
import com.iflytek.elpmobile.marktool.utils.analytics.LogModule;

public class HurryHomeworkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getClassName as this screen's identifier.
     */
    private static String className = "online.homework.HurryHomeworkActivity";
    /**
     * Event name passed to ActionLogger each time the hurry button is pressed.
     */
    private static String hurryEventName = "hurry_homework";

    private LinearLayout backButton;
    private TextView titleView;
    /**
     * Read from the intent in loadData together with classId; both ids are sent with every network
     * call.
     */
    String homeworkId;
    private String classId;
    private LinearLayout hurryLayout;
    private TextView hasDoneNumView;
    private TextView notDoneNumView;
    RadioButton hasDoneRadio;
    RadioButton notDoneRadio;
    private MyProgressBar progressBar;
    private NoScrollerViewPager studentPager;
    private HurryStudentAdapter studentListAdapter;

    LoadingDialog loadingDialog;
    CacheManager cacheManager;

    public static void start(Activity activity, String homeworkId, String classId){
        Intent intent = new Intent(activity, HurryHomeworkActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hurry_homework);
        // Records an analytics event for opening the screen before any view is bound.
        AnalyticsTracker.getInstance().onEvent(LogModule.Module.HOMEWORK.name, "1052", null);

        bindViews();
        loadData();
        bindListeners();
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

    private void bindViews(){
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        hurryLayout = (LinearLayout) findViewById(R.id.ll_hurry_btn);
        hasDoneNumView = (TextView) findViewById(R.id.tv_has_done_num);
        notDoneNumView = (TextView) findViewById(R.id.tv_not_done_num);
        hasDoneRadio = (RadioButton) findViewById(R.id.rb_has_done);
        notDoneRadio = (RadioButton) findViewById(R.id.rb_not_done);
        progressBar = (MyProgressBar) findViewById(R.id.pb_homework);
        studentPager = (NoScrollerViewPager) findViewById(R.id.nvp_student_list);
    }

    /**
     * Must run after bindViews, since it writes to titleView and, through showStat, to the count
     * views, the progress bar and the pager.
     */
    private void loadData(){
        homeworkId = getIntent().getStringExtra("homeworkId");
        classId = getIntent().getStringExtra("classId");

        titleView.setText(R.string.activity_hurry_homework_title);

        studentListAdapter = new HurryStudentAdapter(mContext);

        if(cacheManager == null) {
            cacheManager = CacheManager.getInstance();
        }

        // The cache lookup uses homeworkId alone as its key. A hit lets the counts show before the
        // network answers, and a miss leaves the views empty until then.
        HomeworkStat stat = (HomeworkStat)cacheManager.getCache(CacheType.HomeworkStat, homeworkId);
        if(stat != null){
            showStat(stat);
        }

        // The fetch runs whether or not the cache hit, so cached numbers are always followed by a
        // fresh request.
        loadHomeworkStat();
    }

    private void bindListeners(){
        hurryLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        hasDoneRadio.setOnClickListener(this);
        notDoneRadio.setOnClickListener(this);
        // Page 0 holds finished students and page 1 the rest. Swiping checks the matching radio
        // button and onClick does the reverse, so the two stay in step.
        studentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    hasDoneRadio.setChecked(true);
                }else if(position == 1){
                    notDoneRadio.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, and a click on any other view is ignored.
        if(v.getId() == backButton.getId()){
            finish();
        }else if(v.getId() == hasDoneRadio.getId()){
            studentPager.setCurrentItem(0);
        }else if(v.getId() == notDoneRadio.getId()){
            studentPager.setCurrentItem(1);
        }else if(v.getId() == hurryLayout.getId()){
            AnalyticsTracker.getInstance().onEvent(LogModule.Module.HOMEWORK.name, "1053", null);
            ActionLogger.logEvent(mContext, hurryEventName);

            // Both events are logged before the request is sent, even when hurryHomework then
            // returns early for lack of a login.
            hurryHomework();
        }
    }

    /**
     * 催作业
     */
    final void hurryHomework(){
        // Does nothing when there is no login result or the token is empty, so no dialog appears
        // in that case.
        if(GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if(StringUtils.isEmpty(token)){
                return;
            }

            // A new dialog is created only when none is showing. Pressing hurry while the stat is
            // still loading therefore reuses the visible loading dialog instead of stacking a
            // second one.
            if(loadingDialog == null || !loadingDialog.isShowing()){
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show(getString(R.string.activity_hurry_homework_is_hurry), false);
            }
            AppContext.getInstance().getNetworkManager().hurryHomework(homeworkId, classId, token, new HurryHomeworkListener(this));
        }
    }

    /**
     * 获取作业信息
     */
    final void loadHomeworkStat(){
        // Same guards as hurryHomework: with no login result or an empty token there is no request
        // and no dialog.
        if(GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if(StringUtils.isEmpty(token)){
                return;
            }

            if(loadingDialog == null || !loadingDialog.isShowing()){
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show(getString(R.string.activity_hurry_homework_is_loading), false);
            }
            AppContext.getInstance().getNetworkManager().getHomeworkStat(homeworkId, classId, token, new HomeworkStatListener(this));
        }
    }

    /**
     * 显示状态信息
     */
    final void showStat(HomeworkStat stat){
        // Assumes all three student lists are non-null. Students still doing the homework count as
        // not done: with 12 done, 5 undone and 3 doing, the views show 12 and 8 and the bar is at
        // 12 of 20.
        int hasDoneNum = stat.getDoneStudents().size(); // 已完成
        int notDoneNum = stat.getUndoStudents().size() + stat.getDoingStudents().size(); // 未完成

        hasDoneNumView.setText(hasDoneNum + "");
        notDoneNumView.setText(notDoneNum + "");

        // With no students at all, both the maximum and the progress become 0.
        progressBar.setMax(hasDoneNum + notDoneNum);
        progressBar.setProgress(hasDoneNum);

        // The adapter is given the whole stat and reattached to the pager on every call, so a
        // later call replaces the pages drawn from the cache.
        studentListAdapter.setData(stat);
        studentPager.setAdapter(studentListAdapter);
    }
}
