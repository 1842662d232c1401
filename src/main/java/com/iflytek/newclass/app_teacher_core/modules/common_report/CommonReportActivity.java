/*
 * Shows one homework report, for homeType 3 or 7, with the class to view chosen from a spinner and
 * the sections laid out as tabs in a ViewPager. launch packs the homework id, title, type, start
 * and end times, class list and group flag into an Intent, and initData reads them back. initView
 * then builds the spinner, which sets classId, before the fragments that receive classId, and
 * starts the first load. Report results come back through the WorkReportResultView callbacks and
 * are passed to the header and the overview fragment. A redo event from EventBus triggers a reload
 * and submitted-student counting, and the count is posted back as a CodeName event when the
 * activity is destroyed.
 */
package com.iflytek.newclass.app_teacher_core.modules.common_report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_base.views.spinnerView.TeacherCoreSpinnerView;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.CodeName;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.EmptyHolder;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.ClassModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.LookAssignedHomeworkDetailActivity;
import com.iflytek.newclass.app_teacher_core.modules.share.ShareWebAcitivity;
import com.iflytek.newclass.app_teacher_core.modules.share.model.ShareModel;
import com.iflytek.newclass.app_teacher_core.modules.smart.SmartDetailActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.fragments.AnswerStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.work_report.fragments.LearningStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.ShareResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.WorkReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.presenter.SharePresenter;
import com.iflytek.newclass.app_teacher_core.modules.work_report.presenter.WorkReportPresenter;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.ShareResultView;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.WorkReportResultView;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用的作业报告页面
 * 支持 homeType 为 3 和 7 的报告
 */
public class CommonReportActivity extends BaseMvpActivity implements ShareResultView, WorkReportResultView {

    /**
     * Extra keys used both by launch to write the Intent and by initData to read it, so the two
     * sides must use the same constants.
     */
    private static final String WORD_ID_KEY = "KEY_DATA_WORDID";
    private static final String TITLE_KEY = "KEY_DATA_TITLE";
    private static final String START_TIME_KEY = "KEY_DATA_STARTTIME";
    private static final String HOME_TYPE_KEY = "KEY_DATA_HOME_TYPE";
    private static final String END_TIME_KEY = "KEY_DATA_ENDTIME";
    private static final String CLASSES_KEY = "KEY_DATA_CLASSES";
    private static final String GROUP_HOMEWORK_KEY = "KEY_DATA_GROUP_HOMEWORK";
    TeacherCoreSpinnerView classSpinner;

    /**
     * 班级列表，默认选中第一个
     */
    List<ClassModel> classes = new ArrayList<>();
    /**
     * Index into classes of the class whose report is shown; starts at 0 and is updated only by
     * the spinner listener.
     */
    int selectedPosition = 0;

    /**
     * 当前选中班级的作业报告
     */
    WorkReportModel report = null;

    private TextView titleView;
    private TextView bigTitleView;
    private TextView endTimeView;
    private TextView openTopicView;
    String homeworkId;
    int homeType;
    /**
     * Spinner item code of the selected class, sent with each report request and passed to the
     * answer fragment; it stays null when no class list was supplied.
     */
    String classId;
    private int groupHomework;
    private String title;
    private long startTime;
    /**
     * Set only by handleRedoEvent; once true, each loaded report recounts submissions and
     * onDestroy posts the count.
     */
    private boolean redoRequested = false;
    private int submitCount = 0;
    private long endTime;

    private WorkReportPresenter presenter;

    private View contentLayout;
    private View bottomBarLayout;
    private View noDataLayout;
    LoadStateWidget loadStateWidget;

    CommonTabLayout tabLayout;
    ViewPager contentPager;
    /**
     * Parallel to tabTitles: the adapter's page count comes from tabTitles, and getItem indexes
     * this array, so both need the same length.
     */
    private Fragment[] fragments;
    private String[] tabTitles;
    private LearningStatusFragment studyOverviewFragment;
    AnswerStatusFragment answerDetailFragment;


    /**
     * homeType arrives as a String and is parsed with Integer.valueOf here, so a non-numeric value
     * throws NumberFormatException before anything starts; a null context makes the call do
     * nothing.
     */
    public static void launch(Context context, String wordId, String title, String homeType, long startTime, long endTime, ArrayList<ClassModel> classes, int groupHomework) {

        if (context != null) {
            Intent intent = new Intent(context, CommonReportActivity.class);
            intent.putExtra(WORD_ID_KEY, wordId);
            intent.putExtra(TITLE_KEY, title);
            intent.putExtra(START_TIME_KEY, startTime);
            intent.putExtra(HOME_TYPE_KEY, Integer.valueOf(homeType));
            intent.putExtra(END_TIME_KEY, endTime);
            // The list is stored as a Serializable extra and cast back to ArrayList<ClassModel> in
            // initData.
            intent.putExtra(CLASSES_KEY, classes);
            intent.putExtra(GROUP_HOMEWORK_KEY, groupHomework);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_common_report;
    }

    @Override
    public void initData() {
        // The isRegistered check prevents a double registration; onDestroy unregisters with the
        // same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        homeworkId = intent.getStringExtra(WORD_ID_KEY);
        // When the extra is missing, the default is the field's current value, 0 on a fresh
        // instance, which fails isSupportedType and finishes the activity.
        homeType = intent.getIntExtra(HOME_TYPE_KEY, homeType);
        title = intent.getStringExtra(TITLE_KEY);
        homeworkId = intent.getStringExtra(WORD_ID_KEY);
        startTime = intent.getLongExtra(START_TIME_KEY, 0L);
        endTime = intent.getLongExtra(END_TIME_KEY, 0L);
        groupHomework = intent.getIntExtra(GROUP_HOMEWORK_KEY,0);
        // The type check runs before the class list is read, so an unsupported type returns
        // without filling classes.
        if (!isSupportedType()) {
            // 目前只支持这两种类型的报告
            MyLogUtil.e("CommonReportActivity目前不支持homeType=" + homeType + "的报告");
            finish();
            return;
        }
        //班级列表
        ArrayList<ClassModel> models = (ArrayList<ClassModel>) intent.getSerializableExtra(CLASSES_KEY);
        // A missing list leaves classes empty; setupSpinner then skips the spinner and classId is
        // never set.
        if (models != null) {
            classes.clear();
            classes.addAll(models);
        }
    }

    private boolean isSupportedType() {
        return (
                homeType == 7
                        || homeType == 3
        );
    }

    @Override
    public void initView() {
        //普通布局
        contentLayout = $(R.id.ll_linLayout);
        bottomBarLayout = $(R.id.bbl_layout);

        //加载失败时显示
        noDataLayout = $(R.id.ll_noDataLayout);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadWidget);

        titleView = (TextView) $(R.id.tv_title);
        bigTitleView = (TextView) $(R.id.tv_big_title);
        classSpinner = (TeacherCoreSpinnerView) $(R.id.tv_className);
        endTimeView = (TextView) $(R.id.tv_end_time);
        openTopicView = (TextView) $(R.id.tv_open_topic);

        if (titleView != null) {
            titleView.setText("练习详情");
        }

        tabLayout = (CommonTabLayout) $(R.id.tl_tabLayout);
        contentPager = (ViewPager) $(R.id.vp_content);
        // 初始默认状态
        noDataLayout.setVisibility(View.GONE);
        loadStateWidget.hideState();

        // Order matters: setupSpinner sets classId, which setupFragments hands to
        // AnswerStatusFragment, and updateHeader runs with a null report here, so it only sets the
        // share bar's visibility and the topic click handler.
        setupSpinner();
        setupFragments();
        updateHeader();
        showLoading();
    }


    @Override
    public void initEvent() {
        super.initEvent();
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Both back buttons, in the normal layout and the no-data layout, close the page.
        $(R.id.iv_no_back).setOnClickListener(closeListener);
        $(R.id.iv_back).setOnClickListener(closeListener);

        //点击再次加载
        loadStateWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error state shows an embedded spinner and forces a fresh load; the
                // result goes to onWorkReportLoaded or onWorkReportFailed.
                loadStateWidget.showEmbedLoading();
                loadReport(true);
            }
        });

        bottomBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored until a report has loaded; a new SharePresenter is made per
                // tap and calls back into onShareLoaded or onShareFailed.
                if (report != null) {
                    SharePresenter presenter = new SharePresenter(CommonReportActivity.this);
                    presenter.loadShare(homeworkId);
                }
            }
        });
    }

    /**
     * Called from initView before any data and again after every load; each call replaces the
     * topic click listener, so only the latest handler is active.
     */
    private void updateHeader() {
        if (report != null) {
            bigTitleView.setText(title);
            // The time range is shown only when both times are positive, formatted with the
            // pattern "yyyy/MM/dd HH:mm" and joined with " ~ ".
            if (startTime > 0 && endTime > 0) {
                String startTimeStr = StringUtils.getFormatTime(startTime, "yyyy/MM/dd HH:mm");
                String endTimeStr = StringUtils.getFormatTime(endTime, "yyyy/MM/dd HH:mm");
                endTimeView.setText(startTimeStr + " ~ " + endTimeStr);
            }
            if (studyOverviewFragment != null) {
                studyOverviewFragment.updateData(report,classId);
            }
        }

        // Type 7 hides the share bar and opens the smart detail using the report's topic id; every
        // other type, in practice 3, shows the bar and opens the assigned-homework detail by
        // homework id.
        if (homeType == 7) {
            // 不显示分享按钮
            bottomBarLayout.setVisibility(View.GONE);
            // 打开智能练习详情
            openTopicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (report != null) {
                        SmartDetailActivity.startViewMode(CommonReportActivity.this, report.getSmartArticleTopicId());
                    }
                }
            });
        } else {
            bottomBarLayout.setVisibility(View.VISIBLE);
            //打开已布置作业的详情页面
            openTopicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (report != null) {
                        LookAssignedHomeworkDetailActivity.start(v.getContext(), homeworkId);
                    }
                }
            });
        }
    }


    /**
     * Shows the content area and starts a forced load; the loading state itself is left to the
     * presenter and the widget.
     */
    private void showLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        loadReport(true);
    }

    /**
     * 获取作业报告页面的数据
     */
    public void loadReport(boolean isForce) {
        // The presenter is created lazily once and reused for every reload, from the spinner, the
        // retry tap, a redo event or an activity result.
        if (presenter == null) {
            presenter = new WorkReportPresenter(this);
        }
        presenter.loadWorkReport(isForce, UserManager.INSTANCE.getToken(), homeworkId, classId);
    }

    private void setupSpinner() {
        // Without classes the spinner gets no data or listener.
        if (classes.size() > 0) {
            classSpinner.setDatas(classes);
            classSpinner.setPosition(selectedPosition);
            classSpinner.setHintText(selectedPosition);
            classSpinner.setOnItemSelectedListener(new TeacherCoreSpinnerView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // Changing the class updates the index and classId, then reloads both the
                    // report and the answer fragment's list for the new class.
                    selectedPosition = position;
                    classSpinner.setPosition(position);

                    classId = classes.get(position).getSpinnerItemCode();
                    loadReport(true);
                    if (answerDetailFragment != null) {
                        answerDetailFragment.loadAnswers(classId);
                    }
                }
            });
            // Initial classId comes from position 0, so the first report request targets the first
            // class.
            classId = classes.get(selectedPosition).getSpinnerItemCode();
        }
    }

    private void setupFragments() {
        // Type 7 builds one overview tab; type 3 adds the answer tab. The overview fragment is
        // created with the still-null report and receives data later through updateData in
        // updateHeader.
        switch (homeType) {
            case 7:
                fragments = new Fragment[1];
                tabTitles = new String[]{"学情概况"};
                studyOverviewFragment = LearningStatusFragment.newInstance(report, groupHomework);
                fragments[0] = studyOverviewFragment;
                break;
            case 3:
                fragments = new Fragment[2];
                tabTitles = new String[]{"学情概况", "答题情况"};
                studyOverviewFragment = LearningStatusFragment.newInstance(report, groupHomework);
                // classId here is the value setupSpinner has just set, or null when there are no
                // classes.
                answerDetailFragment = AnswerStatusFragment.newInstance(homeworkId, classId, homeType);
                fragments[0] = studyOverviewFragment;
                fragments[1] = answerDetailFragment;
                break;
            default:
                break;
        }

        contentPager.setAdapter(new ReportPageAdapter(getSupportFragmentManager()));
        // 预加载所有子Fragment
        contentPager.setOffscreenPageLimit(3);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes; the tab listener below does
                // the reverse.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // Tabs carry titles only; 0 is passed for both icon resources.
        for (final String tabTitle : tabTitles) {
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return tabTitle;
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
        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                contentPager.setCurrentItem(position);
                // Position 1 is the answer tab, which exists only for type 3; opening it logs an
                // analytics event with the homework id, class id and type.
                if (position == 1) {
                    LoggerStatic.doLog(new MessageBuilder()
                            //答题情况
                            .setModuleId("1005")
                            .setEventId("10051013")
                            .addInfo("hw_id", homeworkId)
                            .addInfo("class_id", classId)
                            .addInfo("hw_type", homeType + "")
                            .build());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // 只有一个Tab，不显示
        if (homeType == 7) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShareLoaded(ShareResponse shareResponse) {
        // A share response is ignored when the report has not loaded or the server URL is empty.
        if (report == null) {
            return;
        }
        String url = shareResponse.result.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ShareModel model = new ShareModel();
        String requestDataStr = "hwId=%s&classId=%s&deviceType=1";
        String requestData = String.format(requestDataStr, homeworkId, classId);
        // Appends the query hwId=…&classId=…&deviceType=1: a URL without '?' gets "?" first, one
        // ending in '&' gets it directly, and any other URL gets "&" before it.
        if (url.contains("?")) {
            if (url.endsWith("&")) {
                url += requestData;
            } else {
                url += "&" + requestData;
            }
        } else {
            url += "?" + requestData;
        }
        model.url = url;
        // 标题：班级名 + 日期 + 学科名 + 练习表现
        String className = classes.isEmpty() ? "" : classes.get(selectedPosition).getSpinnerItemName();
        String dateStr = StringUtils.getFormatTime(startTime, "MM月dd日");
        model.title = String.format("%s练习表现,请家长查看!", (className + dateStr + shareResponse.result.subjectName));
        model.message = "请家长务必重视孩子的每次练习，及时发现并解决练习难题";
        model.iconResId = R.mipmap.teac_ic_launcher;
        ShareWebAcitivity.start(this, model, "分享预览", model.url);
    }

    /**
     * Share errors are dropped; the bottom bar stays tappable so the user can try again.
     */
    @Override
    public void onShareFailed(String errorMsg) {

    }


    @Override
    public void onWorkReportLoaded(WorkReportResponse workDetailResponse) {
        // The result is stamped with this page's homework id and type before use; a null result
        // still switches the page to the content view.
        report = workDetailResponse.result;
        if (report != null) {
            report.setHwId(homeworkId);
            report.setHwType(homeType);
            updateHeader();
            if (redoRequested) {
                submitCount = 0;
                // 重做后统计已提交的人数
                for (WorkReportModel.StuListBean submit : report.getStuList()) {
                    if (submit.isSubmit()) {
                        submitCount++;
                    }
                }
            }
        }
        contentLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        loadStateWidget.hideState();
    }

    @Override
    public void onWorkReportFailed(String errorMsg) {
        // Swaps to the no-data layout and shows the error state, whose click listener retries the
        // load.
        contentLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        loadStateWidget.showError();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1010 with RESULT_OK forces a reload; other results are left to the
        // base class.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            loadReport(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedoEvent(EmptyHolder emptyHolder) {
        redoRequested = true;
        loadReport(true);
        if (answerDetailFragment != null) {
            answerDetailFragment.loadAnswers(classId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // submitCount holds the count from the last report loaded after the redo, or 0 if no such
        // load finished.
        if (redoRequested) {
            CodeName event = new CodeName(submitCount, homeworkId);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Serves pages from the activity's arrays without copying them, so it reflects whatever
     * setupFragments stored.
     */
    private class ReportPageAdapter extends FragmentPagerAdapter {
        public ReportPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CommonReportActivity.this.tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return CommonReportActivity.this.fragments[position];
        }

        @Override
        public int getCount() {
            // A null tabTitles gives zero pages, so an unset array yields an empty pager instead
            // of an exception here.
            return CommonReportActivity.this.tabTitles == null ? 0 : CommonReportActivity.this.tabTitles.length;
        }
    }
}
