/*
 * Shows a report screen with two tabs: an overview of the assignment's results and per-question
 * error statistics, filtered by a class chosen from a spinner. The work id, home type and class
 * list arrive as Intent extras; the first class's code seeds both the report request and the error
 * tab. The presenter answers through showReport or showReportError, which swap the content and
 * empty views. A redo event on the default EventBus triggers a reload and a recount of submitted
 * students, and that count is posted back as a CodeName event when the screen is destroyed.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report;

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
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_base.views.spinnerView.TeacherCoreSpinnerView;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.CodeName;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.EmptyHolder;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.ClassModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.LookAssignedHomeworkDetailActivity;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.fragments.AnswerStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.fragments.LearningStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo.PunchCardReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.presenter.WorkReportPresenter;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.view.PunchCardReportView;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkWebActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 玩转打卡报告
 */
public class PunchCardReportActivity extends BaseMvpActivity implements PunchCardReportView {
    /**
     * Intent extra keys; startReport writes them and initData reads them back, so the two must
     * stay in sync. The title, start time and end time keys are never written or read here.
     */
    private static final String wordIdExtra = "KEY_DATA_WORDID";
    private static final String titleExtra = "KEY_DATA_TITLE";
    private static final String startTimeExtra = "KEY_DATA_STARTTIME";
    private static final String homeTypeExtra = "KEY_DATA_HOME_TYPE";
    private static final String endTimeExtra = "KEY_DATA_ENDTIME";
    private static final String classesExtra = "KEY_DATA_CLASSES";

    /**
     * Does nothing for a null context. homeType is parsed from a string, so "2" is stored as the
     * int extra 2; the class list travels as a Serializable ArrayList.
     */
    public static void startReport(Context context, String wordId, String homeType, ArrayList<ClassModel> classes) {
        if (context == null) {
            return;
        }
        Intent startIntent = new Intent(context, PunchCardReportActivity.class);
        startIntent.putExtra(wordIdExtra, wordId);
        startIntent.putExtra(homeTypeExtra, Integer.valueOf(homeType));
        startIntent.putExtra(classesExtra, classes);

        context.startActivity(startIntent);
    }

    /**
     * Opens the guide page in HomeworkWebActivity with a fixed title; unlike startReport, it
     * starts no instance of this activity.
     */
    public static void startGuide(Context context) {
        if (context == null) {
            return;
        }
        HomeworkWebActivity.start(context, "https://homework.example/mhwpublic/daliyhomeworkguiding/daliyhomeworkguiding.html", "玩转打卡任务", false);
    }

    private ImageView backView;
    private TextView openTopicView;
    private View contentView;
    private View emptyView;
    private TextView bigTitleView;
    private TextView endTimeView;

    private TextView titleView;
    LoadStateWidget loadStateView;

    TeacherCoreSpinnerView classSpinner;

    CommonTabLayout tabLayout;
    ViewPager viewPager;
    private Fragment[] tabFragments;
    private LearningStatusFragment overviewFragment;
    AnswerStatusFragment errorFragment;
    private WorkReportPresenter presenter;
    /**
     * Gives both the tab labels and the pager page titles; its length, two, is the page count and
     * must match tabFragments.
     */
    private String[] tabTitles = {"练习总览", "错题统计"};
    /**
     * Keeps 0 unless the Intent carries the home type extra, because initData uses this field's
     * current value as the getIntExtra default.
     */
    private int homeType;

    @Override
    public int layoutId() {
        return R.layout.teac_activity_punchcard_report;
    }

    @Override
    public void initData() {
        // Registration is guarded so a repeated initData call does not register twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        wordId = intent.getStringExtra(wordIdExtra);
        homeType = intent.getIntExtra(homeTypeExtra, homeType);

        // A missing extra leaves classList empty, so later no class code is chosen and the report
        // is requested with a null classCode.
        ArrayList<ClassModel> classes = (ArrayList<ClassModel>) intent.getSerializableExtra(classesExtra);
        if (classes != null) {
            classList.clear();
            classList.addAll(classes);
        }
    }

    @Override
    public void initView() {
        // The $ calls must all run before the setup below, which dereferences these views without
        // null checks, apart from titleView.
        contentView = $(R.id.ll_linLayout);
        emptyView = $(R.id.ll_noDataLayout);
        loadStateView = $(R.id.lsw_loadWidget);
        titleView = $(R.id.tv_title);
        bigTitleView = $(R.id.tv_big_title);
        backView = $(R.id.iv_back);
        classSpinner = $(R.id.tv_className);
        tabLayout = $(R.id.tl_tabLayout);
        viewPager = $(R.id.vp_content);
        endTimeView = $(R.id.tv_end_time);
        openTopicView = $(R.id.tv_open_topic);
        if (titleView != null) {
            titleView.setText("练习详情");
        }

        emptyView.setVisibility(View.GONE);
        loadStateView.hideState();
        // initClassSpinner must come before initTabs, since it sets classCode, which
        // AnswerStatusFragment.newInstance captures.
        initClassSpinner();
        initTabs();

        // report is still null on first entry, so nothing is bound here; the actual data is
        // applied later in showReport.
        bindReport();
        showLoading();
    }


    @Override
    public void initEvent() {
        super.initEvent();
        View.OnClickListener exit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        $(R.id.iv_no_back).setOnClickListener(exit);
        $(R.id.iv_back).setOnClickListener(exit);

        // Tapping the load-state widget after an error shows its embedded loading state and asks
        // the presenter for the report again.
        loadStateView.setOnClickListener((v) -> {
            loadStateView.showEmbedLoading();
            loadReport(true);
        });

        // Opening the assignment detail is ignored until a report has been loaded at least once.
        openTopicView.setOnClickListener((v) -> {
            if (report != null) {
                LookAssignedHomeworkDetailActivity.start(v.getContext(), wordId);
            }
        });
    }

    /**
     * Fills the header from the current report and hands the report and class code to the overview
     * tab. The time range is shown only when both timestamps are positive, so a report missing
     * either one keeps whatever text the view already had.
     */
    private void bindReport() {
        if (report != null) {
            bigTitleView.setText(report.getHwTitle());
            if (report.getStartTime() > 0 && report.getEndTime() > 0) {
                String sTime = StringUtils.getFormatTime(report.getStartTime(), "yyyy/MM/dd HH:mm");
                String eTime = StringUtils.getFormatTime(report.getEndTime(), "yyyy/MM/dd HH:mm");
                endTimeView.setText(sTime + " ~ " + eTime);
            }
            if (overviewFragment != null) {
                overviewFragment.updateReport(report, classCode);
            }
        }
    }

    String wordId;
    String classCode;
    /**
     * Stays null until the presenter's first successful response; several click and bind paths
     * check it before use.
     */
    WorkReportModel report = null;

    /**
     * Becomes true once a redo event arrives and is never reset; from then on each report response
     * recounts submissions, and onDestroy posts the last count.
     */
    private boolean redoRequested = false;
    private int redoSubmittedCount = 0;

    private void showLoading() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadReport(true);
    }

    /**
     * Creates the presenter on first use and sends the user token together with the current wordId
     * and classCode, so a class change only needs to update classCode before calling this.
     */
    public void loadReport(boolean showEmbedLoading) {
        if (presenter == null) {
            presenter = new WorkReportPresenter(this);
        }
        presenter.loadReport(showEmbedLoading, UserManager.INSTANCE.getToken(), wordId, classCode);
    }

    List<ClassModel> classList = new ArrayList<>();
    int classIndex = 0;

    /**
     * Skipped entirely when there are no classes, so classCode stays null and no selection
     * listener exists. Otherwise the spinner starts at classIndex 0 and classCode takes that
     * class's code.
     */
    private void initClassSpinner() {
        if (classList.size() > 0) {
            classSpinner.setDatas(classList);
            classSpinner.setPosition(classIndex);
            classSpinner.setHintText(classIndex);
            classSpinner.setOnItemSelectedListener(new TeacherCoreSpinnerView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // A selection updates classIndex and classCode, then reloads both the overview
                    // report and the error tab. For example, picking position 1 sends
                    // classList.get(1)'s code to both.
                    classIndex = position;
                    classSpinner.setPosition(classIndex);
                    ClassModel info = classList.get(position);
                    classCode = info.getSpinnerItemCode();
                    loadReport(true);
                    errorFragment.setClassIdAndLoad(classCode);
                }
            });
            classCode = classList.get(classIndex).getSpinnerItemCode();
        }
    }

    /**
     * Builds the two pages in tab order: overview at index 0, error statistics at index 1. The
     * overview fragment gets a null report here and is updated later through bindReport.
     */
    private void initTabs() {
        tabFragments = new Fragment[2];
        overviewFragment = LearningStatusFragment.newInstanceWithReport(report);
        errorFragment = AnswerStatusFragment.newInstance(wordId, classCode, homeType);
        tabFragments[0] = overviewFragment;
        tabFragments[1] = errorFragment;
        ReportPageAdapter adapterVp = new ReportPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapterVp);
        // With only two pages, a limit of 2 keeps both fragments alive, so errorFragment remains
        // valid for setClassIdAndLoad calls while the user is on the overview tab.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes; onTabSelect below handles the
                // opposite direction.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ArrayList<CustomTabEntity> entities = new ArrayList<>();
        for (String title : tabTitles) {
            // Each entity only returns a label. The icon values of 0 mean no icon resources are
            // supplied.
            entities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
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

        tabLayout.setTabData(entities);

        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void showReport(PunchCardReportResponse response) {
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // Reads result from the response; when it is null, the content view is shown but no fields
        // change. The id is set from this screen's wordId before the report is bound.
        report = response.result;
        if (report != null) {
            report.setId(wordId);
            bindReport();
            // After a redo, counts students whose isIsSubmit is true. Three students with two
            // submitted give redoSubmittedCount 2, replacing the earlier count.
            if (redoRequested) {
                redoSubmittedCount = 0;
                for (WorkReportModel.StudentListBean stu : report.getStudentList()) {
                    if (stu.isIsSubmit()) {
                        ++redoSubmittedCount;
                    }
                }
            }
        }
    }

    @Override
    public void showReportError(String error) {
        // Hides the content and shows the empty layout in its error state; tapping loadStateView
        // then retries through loadReport.
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadStateView.showError();
    }

    /**
     * Handled on the main thread because it touches fragments and views. Any EmptyHolder event
     * marks a redo and reloads both the report and the error tab for the current class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedoEvent(EmptyHolder holder) {
        redoRequested = true;
        loadReport(true);
        errorFragment.setClassIdAndLoad(classCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Posts only if a redo happened during this screen's lifetime, carrying the last counted
        // submissions and the work id, for example CodeName(2, wordId).
        if (redoRequested) {
            EventBus.getDefault().post(new CodeName(redoSubmittedCount, wordId));
        }
    }

    /**
     * Serves the fragments already built in tabFragments and does not create new ones in getItem,
     * so the pages are the same instances that errorFragment and overviewFragment point to.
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
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            return tabTitles == null ? 0 : tabTitles.length;
        }
    }
}
