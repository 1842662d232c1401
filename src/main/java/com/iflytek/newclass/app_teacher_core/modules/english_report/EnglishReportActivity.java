/*
 * Shows a teacher's report for one English homework in a two-tab pager (overview and per-question
 * answers), filtered by a class chosen from a spinner. Callers launch it through start(); initData
 * reads the intent extras, and initView builds the spinner and pager and then asks
 * WorkReportPresenter for the report. The presenter calls back into showWorkReport or
 * showWorkReportError, which fill the overview fragment or show an error state. Picking a class
 * reloads the report and passes the new class id to the answer fragment. An EmptyHolder event on
 * the EventBus marks a redo; the page then counts submitted students and posts that count when it
 * is destroyed.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_base.views.spinnerView.TeacherCoreSpinnerView;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english_report.view.EnglishWorkReportView;
import com.iflytek.newclass.app_teacher_core.modules.english_report.fragments.EnglishAnswerStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.english_report.fragments.LearningStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo.EnglishWorkReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_report.presenter.WorkReportPresenter;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.CodeName;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.EmptyHolder;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.ClassModel;
import com.iflytek.newclass.app_teacher_core.widget.BottomBtnLayout;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnglishReportActivity extends BaseMvpActivity implements EnglishWorkReportView {

    private static final String EXTRA_WORD_ID = "KEY_DATA_WORDID";
    private static final String EXTRA_TITLE = "KEY_DATA_TITLE";
    private static final String EXTRA_START_TIME = "KEY_DATA_STARTTIME";
    private static final String EXTRA_HOME_TYPE = "KEY_DATA_HOME_TYPE";
    private static final String EXTRA_END_TIME = "KEY_DATA_ENDTIME";
    private static final String EXTRA_CLASSES = "KEY_DATA_CLASSES";//班级列表
    private static final String EXTRA_GROUP_HOMEWORK = "KEY_DATA_GROUP_HOMEWORK";

    private View contentLayout;
    private BottomBtnLayout bottomLayout;
    private View noDataLayout;
    private LoadStateWidget loadStateWidget;
    private TextView titleView;
    private TextView bigTitleView;
    private TextView endTimeView;
    private ImageView backView;
    private TeacherCoreSpinnerView classSpinner;

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private TextView openTopicView;

    private LearningStatusFragment overviewFragment;
    EnglishAnswerStatusFragment answerFragment;

    private Fragment[] fragments;

    private String[] tabTitles = {"学情概况" , "答题情况"};

    String wordId;
    private int homeType;
    //班级id-code
    String classId;
    //班级列表
    List<ClassModel> classes = new ArrayList<>();
    int classPosition = 0;

    private String title;
    private long startTime;
    private long endTime;
    WorkReportModel report = null;

    private WorkReportPresenter presenter;
    private int groupHomework;
    /*标记是否进行过重做，关闭页面时通知提交人数*/
    private boolean needRedo = false;
    private int submitCount = 0;

    /**
     * Does nothing when context is null. homeType must be a decimal integer string, because
     * Integer.valueOf throws NumberFormatException on anything else. classes travels as a
     * Serializable extra.
     */
    public static void start(Context context, String wordDesID, String title,String homeType, long startTime, long endTime, ArrayList<ClassModel> classes, int groupHomework) {
        if (context != null) {
            Intent intent = new Intent(context, EnglishReportActivity.class);
            intent.putExtra(EXTRA_WORD_ID, wordDesID);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_START_TIME,startTime);
            intent.putExtra(EXTRA_HOME_TYPE,Integer.valueOf(homeType));
            intent.putExtra(EXTRA_END_TIME,endTime);
            intent.putExtra(EXTRA_CLASSES,classes);
            intent.putExtra(EXTRA_GROUP_HOMEWORK,groupHomework);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_work_report;
    }

    @Override
    protected boolean needSetStatusBar() {
        return super.needSetStatusBar();
    }

    @Override
    public void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);
        wordId = intent.getStringExtra(EXTRA_WORD_ID);
        startTime = intent.getLongExtra(EXTRA_START_TIME,0);
        endTime = intent.getLongExtra(EXTRA_END_TIME,0);
        // The fallback is the field's current value, which is 0 on a new instance.
        homeType = intent.getIntExtra(EXTRA_HOME_TYPE,homeType);
        groupHomework = intent.getIntExtra(EXTRA_GROUP_HOMEWORK,0);
        // The extra is cast to a raw ArrayList. The list is copied into the field only when
        // present, so a missing extra leaves classes empty and the spinner unconfigured.
        ArrayList classes = (ArrayList) intent.getSerializableExtra(EXTRA_CLASSES);
        if(classes != null){
            this.classes.clear();
            this.classes.addAll(classes);
        }
    }

    @Override
    public void initView() {
        contentLayout = $(R.id.ll_linLayout);
        bottomLayout = (BottomBtnLayout) $(R.id.bbl_layout);
        noDataLayout = $(R.id.ll_noDataLayout);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadWidget);
        titleView = (TextView) $(R.id.tv_title);
        bigTitleView = (TextView) $(R.id.tv_big_title);
        backView = (ImageView) $(R.id.iv_back);
        classSpinner = (TeacherCoreSpinnerView) $(R.id.tv_className);

        tabLayout = (CommonTabLayout) $(R.id.tl_tabLayout);
        viewPager = (ViewPager) $(R.id.vp_content);
        endTimeView = (TextView) $(R.id.tv_end_time);


        openTopicView = (TextView) $(R.id.tv_open_topic);

        if(titleView != null){
            titleView.setText("练习详情");
        }

        bottomLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        loadStateWidget.setContextView(contentLayout);
        // Points the load-state widget at the content view and starts with no state shown, so
        // nothing covers the page before the first response.
        loadStateWidget.hideState();

        // The order matters. setupClassSpinner sets classId before setupViewPager hands it to the
        // answer fragment, and refreshReport here is a no-op because report is still null until
        // the presenter answers.
        setupClassSpinner();
        setupViewPager();
        refreshReport();
        loadData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        $(R.id.iv_no_back).setOnClickListener(backListener);
        $(R.id.iv_back).setOnClickListener(backListener);

        loadStateWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReport();
            }
        });

        openTopicView.setVisibility(View.GONE);

        openTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(report != null){
                }
            }
        });
    }

    //显示报告基本数据
    private void refreshReport(){
        if(report != null){
            bigTitleView.setText(title);
            if(startTime > 0 && endTime > 0){
                endTimeView .setText(StringUtils.getFormatTime(startTime,"yyyy/MM/dd HH:mm") + " ~ " + StringUtils.getFormatTime(endTime,"yyyy/MM/dd HH:mm"));
            }
            if(overviewFragment != null){
                overviewFragment.setReportData(report,classId);
            }
        }

    }

    private void loadData() {
        loadReport();
    }
    /**
     * Creates the presenter lazily and reuses it on every reload. The request uses the current
     * user token, the homework id and whatever classId is set at call time, which may be null when
     * no classes were passed.
     */
    public void loadReport(){
        if(presenter == null){
            presenter = new WorkReportPresenter(this);
        }
        presenter.loadWorkReport(UserManager.INSTANCE.getToken(),wordId,classId);
    }

    /**
     * Skipped entirely for an empty class list, which leaves classId null. Otherwise it selects
     * classPosition (initially 0) and takes that class's spinner code as classId.
     */
    private void setupClassSpinner(){
        if(classes.size() > 0){
            classSpinner.setDatas(classes);
            classSpinner.setPosition(classPosition);
            classSpinner.setHintText(classPosition);

            classSpinner.setOnItemSelectedListener(new TeacherCoreSpinnerView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    classPosition = position;
                    classSpinner.setPosition(position);
                    classId = classes.get(position).getSpinnerItemCode();
                    loadData();
                    //答题情况

                    answerFragment.setClassId(classId);

                }
            });
            classId = classes.get(classPosition).getSpinnerItemCode();
        }
    }

    private void setupViewPager(){

        // Both fragments are built once. The overview starts with a null report and receives data
        // later through setReportData, while the answer fragment receives the classId set by the
        // spinner.
        fragments = new Fragment[2];
        overviewFragment = LearningStatusFragment.newInstance(report,groupHomework);
        answerFragment = EnglishAnswerStatusFragment.newInstance(wordId,classId,homeType);

        fragments[0] = overviewFragment;
        fragments[1] = answerFragment;

        viewPager.setAdapter(new ReportPageAdapter(getSupportFragmentManager()));
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate the fragments
        // that this activity holds references to.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ArrayList<CustomTabEntity> list = new ArrayList();
        for (final String mTitle : tabTitles) {
            list.add(new CustomTabEntity() {

                @Override
                public String getTabTitle() {
                    return mTitle;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(list);
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                // Selecting the answer tab (index 1) logs an analytics event with the homework and
                // class ids current at that moment.
                if (position == 1) {
                    LoggerStatic.doLog(new MessageBuilder()
                            .setModuleId("1005")
                            .setEventId("10051012")
                            .addInfo("hw_id", wordId)
                            .addInfo("class_id", classId)
                            .build());
                } else if (position == 2) {
                    LoggerStatic.doLog(new MessageBuilder()
                            .setModuleId("1005")
                            .setEventId("10051013")
                            .addInfo("hw_id", wordId)
                            .addInfo("class_id", classId)
                            .build());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void showWorkReport(EnglishWorkReportResponse response) {
        // A null result still hides the error and no-data states, but refreshReport is skipped.
        // The hwId is attached before the overview fragment receives the report.
        report = response.result;
        if(report != null){
            report.setHwId(wordId);
            refreshReport();
        }
        noDataLayout.setVisibility(View.GONE);
        loadStateWidget.hideState();
        // After a redo, every report reload recounts submitted students. For example, a stuList of
        // 3 with 2 marked submitted gives submitCount 2. If the report is null, the previous count
        // is kept.
        if(needRedo && report != null){
            submitCount = 0;
            for(WorkReportModel.StuListBean bean : report.getStuList()){
                if(bean.isSubmit()){
                    submitCount++;
                }
            }
        }
    }

    @Override
    public void showWorkReportError(String msg) {
        // The error shown depends on connectivity: a failure error when the network is up, a
        // network error otherwise. Tapping the widget calls loadReport to retry.
        if(loadStateWidget != null){
            noDataLayout.setVisibility(View.VISIBLE);
            if(NetUtils.isNetworkAvailable(this)) {
                loadStateWidget.showFailError();
            }else {
                loadStateWidget.showNetworkError();
            }
        }
    }

    /**
     * Pages come from the prebuilt fragments array by index. The count follows tabTitles (2),
     * which must stay the same length as fragments.
     */
    private class ReportPageAdapter extends FragmentPagerAdapter {

        public ReportPageAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
        @Override
        public Fragment getItem(int position) {

            return fragments[position];
        }
        @Override
        public int getCount() {
            return tabTitles == null ? 0 : tabTitles.length;
        }
    }

    /**
     * 重做情况 &  请求
     */
    //只要进行了重做练习，无论是不是成功返回,重新获取报告
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedoEvent(EmptyHolder event){
        needRedo = true;
        loadReport();
        answerFragment.setClassId(classId);
    }

    @Override
    protected void onDestroy() {
        // The activity unregisters first, then posts CodeName only if a redo happened, carrying
        // the last computed submit count and the homework id.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(needRedo){
            EventBus.getDefault().post(new CodeName(submitCount , wordId));
        }
    }
}
