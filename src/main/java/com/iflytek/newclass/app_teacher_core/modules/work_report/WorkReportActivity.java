/*
 * Displays a report for one homework, narrowed to one selected class, as a header above three
 * pager pages, and opens a share preview or a web topic preview from it. initData reads the launch
 * extras. initView then wires the class spinner, pager and tabs and requests the report through
 * WorkReportPresenter, which answers through onWorkReportLoaded or onWorkReportFailed. The loaded
 * report and the selected classId are shared state: the header, the first page, sharing and the
 * topic preview read them, and changing the class reloads the report and the other two pages. An
 * EmptyHolder event reloads everything, and onDestroy then posts the recounted submissions.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.CodeName;
import com.iflytek.newclass.app_teacher_core.modules.homepage.event.EmptyHolder;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.ClassModel;
import com.iflytek.newclass.app_teacher_core.modules.share.ShareWebAcitivity;
import com.iflytek.newclass.app_teacher_core.modules.share.model.ShareModel;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.fragments.AnswerStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.work_report.fragments.KnowledgePointStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.work_report.fragments.LearningStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.ShareResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.WorkReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.presenter.SharePresenter;
import com.iflytek.newclass.app_teacher_core.modules.work_report.presenter.WorkReportPresenter;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.ShareResultView;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.WorkReportResultView;
import com.iflytek.newclass.app_teacher_core.widget.BottomBtnLayout;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkReportActivity extends BaseMvpActivity implements ShareResultView, WorkReportResultView {
    /**
     * Intent extra keys that start writes and initData reads back; both must use the same constant
     * for a value to arrive.
     */
    private static final String EXTRA_WORD_ID = "KEY_DATA_WORDID";
    private static final String EXTRA_TITLE = "KEY_DATA_TITLE";
    private static final String EXTRA_START_TIME = "KEY_DATA_STARTTIME";
    private static final String EXTRA_END_TIME = "KEY_DATA_ENDTIME";
    private static final String EXTRA_CLASSES = "KEY_DATA_CLASSES";
    private static final String EXTRA_HOME_TYPE = "KEY_DATA_HOME_TYPE";
    private static final String EXTRA_GROUP_HOMEWORK="KEY_DATA_GROUP_HOMEWORK";

    /**
     * The query appended to the share URL in onShareLoaded; the two %s take the homework id and
     * then the selected class id.
     */
    public static final String SHARE_QUERY_FORMAT = "hwId=%s&classId=%s&deviceType=1";
    public static final String SHARE_TITLE_FORMAT = "%s练习表现,请家长查看!";
    public static final String SHARE_MESSAGE = "请家长务必重视孩子的每次练习，及时发现并解决练习难题";

    String homeworkId;
    int homeType;
    private String title;
    private long startTime;
    private long endTime;
    /**
     * Classes offered in the spinner. It is filled once from the launch extra and never replaced,
     * so classIndex always indexes into it.
     */
    List<ClassModel> classList = new ArrayList<>();
    /**
     * Class id sent with every report, knowledge and answer request; it stays null when classList
     * is empty, so those requests then carry null.
     */
    String classId;
    /**
     * Position of the selected class in classList; it starts at 0 and changes only through the
     * spinner.
     */
    int classIndex=0;
    private int groupHomework;
    private WorkReportPresenter reportPresenter;
    /**
     * Latest report result; null until a load succeeds, and sharing, topic preview and the header
     * refresh all do nothing while it is null.
     */
    WorkReportModel report = null;
    /**
     * Set by a redo event; from then on each report load recounts submissions, and onDestroy posts
     * the count.
     */
    private boolean redoRequested = false;
    private int submittedCount=0;

    private boolean lightTheme=true;
    private TextView titleView;
    private TextView bigTitleView;
    private ImageView backImage;
    TeacherCoreSpinnerView classSpinner;
    CommonTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Tab titles; their count also sets the adapter's page count, so it must stay equal to the
     * three slots of the fragments array.
     */
    private String[] tabTitles = {"学情概况", "知识点情况", "答题情况"};

    private View contentView;
    private BottomBtnLayout bottomBtnLayout;
    private View noDataLayout;
    private LoadStateWidget loadStateWidget;

    private AppBarLayout appBarLayout;
    Toolbar toolbar;

    private LearningStatusFragment overviewFragment;
    KnowledgePointStatusFragment knowledgeFragment;
    AnswerStatusFragment answerFragment;
    private Fragment[] fragments;
    private TextView endTimeView;
    private TextView openTopicView;

    /**
     * Packs the launch arguments into extras. hwTypeName must be a decimal integer string, since
     * Integer.valueOf throws NumberFormatException otherwise; a null context makes the call do
     * nothing.
     */
    public static void start(Context context, String homeWorkId, String title, String hwTypeName, long startTime, long endTime, ArrayList<ClassModel> classList,int groupHomework) {
        if (context != null) {
            Intent intent = new Intent(context, WorkReportActivity.class);
            intent.putExtra(EXTRA_WORD_ID, homeWorkId);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_START_TIME, startTime);
            intent.putExtra(EXTRA_HOME_TYPE, Integer.valueOf(hwTypeName));
            intent.putExtra(EXTRA_END_TIME, endTime);
            intent.putExtra(EXTRA_CLASSES, classList);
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
        // The guard keeps a repeated call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);
        homeworkId = intent.getStringExtra(EXTRA_WORD_ID);
        // Missing times default to 0, which refreshContent treats as absent and then leaves the
        // time range text unset.
        startTime = intent.getLongExtra(EXTRA_START_TIME,0);
        endTime = intent.getLongExtra(EXTRA_END_TIME,0);
        // The fallback is the field's own current value, which is 0 on a fresh activity.
        homeType =intent.getIntExtra(EXTRA_HOME_TYPE,homeType);
        groupHomework=intent.getIntExtra(EXTRA_GROUP_HOMEWORK,0);
        // The entries are copied into classList rather than the list being kept, and a missing
        // extra leaves classList empty.
        ArrayList<ClassModel> list = (ArrayList<ClassModel>) intent.getSerializableExtra(EXTRA_CLASSES);
        if (list != null) {
            classList.clear();
            classList.addAll(list);
        }
    }

    @Override
    public void initView() {
        contentView = $(R.id.ll_linLayout);
        bottomBtnLayout = $(R.id.bbl_layout);
        noDataLayout = $(R.id.ll_noDataLayout);
        loadStateWidget = $(R.id.lsw_loadWidget);
        appBarLayout = $(R.id.abl_bar_layout);
        toolbar = $(R.id.toolBar);
        titleView = $(R.id.tv_title);
        bigTitleView = $(R.id.tv_big_title);
        backImage = $(R.id.iv_back);
        classSpinner = $(R.id.tv_className);

        tabLayout = $(R.id.tl_tabLayout);
        viewPager = $(R.id.vp_content);
        endTimeView = $(R.id.tv_end_time);
        openTopicView= $(R.id.tv_open_topic);
        if (titleView!=null){
            titleView.setText("练习详情");
        }
        // Both the no-data layout and the load state start hidden; only onWorkReportFailed shows
        // them.
        noDataLayout.setVisibility(View.GONE);
        loadStateWidget.setContextView(contentView);
        loadStateWidget.hideState();

        // The spinner is set up before the pager because it fills classId, which the knowledge and
        // answer pages receive when created.
        setupClassSpinner();
        setupViewPager();

        // report is still null here, so this call changes nothing; the header is filled when
        // onWorkReportLoaded calls refreshContent again.
        refreshContent();
        loadData();
    }

    private void applyTheme(boolean light) {
        if (light!=lightTheme){
            lightTheme=light;
            int textColor;
            int backImageRes;
            int animRes;
            if (light){
                textColor=Color.parseColor("#ffffff");
                backImageRes=R.mipmap.teac_ic_wr_left_open_more;
                animRes=R.anim.teac_anim_report_filter_arrow;
            }else{
                textColor=Color.parseColor("#333333");
                backImageRes=R.drawable.common_iflytekbar_btn_back;
                animRes=R.anim.teac_anim_report_gray_filter_arrow;
            }
            titleView.setTextColor(textColor);
            backImage.setImageResource(backImageRes);
            classSpinner.setArrowResource(animRes);
            classSpinner.setTextColor(textColor);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        // Both back icons share one listener that closes the activity.
        $(R.id.iv_no_back).setOnClickListener(listener);
        $(R.id.iv_back).setOnClickListener(listener);
          appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < -toolbar.getHeight()) {
                }
            }
        });

        // Tapping the load state widget retries the report request.
        loadStateWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReport();
            }
        });

        bottomBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a loaded report; each tap builds a fresh SharePresenter, which
                // answers through onShareLoaded or onShareFailed.
                if (report!=null){
                    new SharePresenter(WorkReportActivity.this).loadShare(homeworkId);
                }
            }
        });

        openTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (report!=null){
                    // hwType and hwId are read from the report, where onWorkReportLoaded stored
                    // the launch values, so the preview page matches this homework.
                    HomeworkJsWebActivity.startWithToken(WorkReportActivity.this, H5RouterUrls.TEA_CORE_HOST + String.format("/views/index.html#/report/topic-preview?hwType=%s&hwId=%s", report.getHwType(), report.getHwId()));
                }
            }
        });
    }

    /**
     * Fills the header and the first page from report and does nothing while report is null. The
     * time range appears only when both start and end are positive, each formatted with the
     * yyyy/MM/dd HH:mm pattern and joined by " ~ ".
     */
    private void refreshContent() {
        if (report!=null){
            bigTitleView.setText(title);
            if (startTime>0&&endTime>0){
                endTimeView.setText(StringUtils.getFormatTime(startTime,"yyyy/MM/dd HH:mm")+" ~ "+StringUtils.getFormatTime(endTime,"yyyy/MM/dd HH:mm"));
            }
            if (overviewFragment!=null){
                overviewFragment.updateData(report,classId);
            }
        }
    }

    private void loadData() {
        loadReport();
    }

    /**
     * Creates the presenter on the first call and reuses it afterwards; each call requests the
     * report for the current homeworkId and classId with the user's token.
     */
    public void loadReport(){
        if (reportPresenter==null){
            reportPresenter=new WorkReportPresenter(this);
        }
        reportPresenter.loadWorkReport(UserManager.INSTANCE.getToken(),homeworkId,classId);
    }

    private void setupClassSpinner() {
        // With no classes the spinner gets no data and no listener, and classId stays null.
        if (classList.size()>0){
            classSpinner.setDatas(classList);
            classSpinner.setPosition(classIndex);
            classSpinner.setHintText(classIndex);

            classSpinner.setOnItemSelectedListener(new TeacherCoreSpinnerView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int i) {
                    // The shared classId is updated first, so the report reload and both page
                    // reloads below use the newly picked class.
                    classIndex = i;
                    classSpinner.setPosition(i);
                    classId = classList.get(i).getSpinnerItemCode();
                    loadReport();
                    answerFragment.loadAnswers(classId);
                    knowledgeFragment.loadKnowledge(classId);
                }
            });
            // Selects the class at classIndex, 0 at this point, before any request is made.
            classId=classList.get(classIndex).getSpinnerItemCode();
        }
    }

    private void setupViewPager() {
        fragments = new Fragment[3];

        // The first page is created with the still-null report and gets its data later through
        // updateData in refreshContent.
        overviewFragment = LearningStatusFragment.newInstance(report,groupHomework);
        knowledgeFragment = KnowledgePointStatusFragment.newInstance(homeworkId,classId);
        answerFragment = AnswerStatusFragment.newInstance(homeworkId,classId,homeType);

        fragments[0] = overviewFragment;
        fragments[1] = knowledgeFragment;
        fragments[2] = answerFragment;
        // getItem hands out these prebuilt instances, so the pager shows the very fragments that
        // the spinner and redo handlers call into.
        viewPager.setAdapter(new ReportPageAdapter(getSupportFragmentManager()));
        // A limit of three with three pages keeps every off-screen page attached instead of
        // letting the pager destroy its view when the user moves away.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping moves the tab indicator, and onTabSelect below moves the pager, so the
                // two stay in step in either direction.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String str : tabTitles) {
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    // str is the enhanced-for variable, effectively final, so each anonymous entry
                    // captures its own title.
                    return str;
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
        tabLayout.setTabData(tabs);
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
                // Only the second and third tabs log an event, each with its own event id plus the
                // homework id, class id and homework type.
                if (i==1) {
                    LoggerStatic.doLog(new MessageBuilder().setModuleId("1005").setEventId("10051012")
                            .addInfo("hw_id", homeworkId).addInfo("class_id", classId).addInfo("hw_type",homeType+"")
                            .build());
                }else if (i==2){
                    LoggerStatic.doLog(new MessageBuilder().setModuleId("1005").setEventId("10051013")
                            .addInfo("hw_id", homeworkId).addInfo("class_id", classId).addInfo("hw_type",homeType+"")
                            .build());

                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }

    @Override
    public void onShareLoaded(ShareResponse shareResponse) {
        // A share result that arrives while no report is loaded is ignored, as is an empty URL.
        if (report!=null){
            String shareUrl = shareResponse.result.url;
            if (!TextUtils.isEmpty(shareUrl)){
                ShareModel shareModel = new ShareModel();
                // With homework "H" and class "C" this gives "hwId=H&classId=C&deviceType=1".
                String query = String.format(SHARE_QUERY_FORMAT,homeworkId,classId);
                // The query is joined with the matching separator: a URL without '?' gets '?' then
                // the query, one like "p?a=1" gets '&' then the query, and one already ending in
                // '&' gets the query directly.
                if (shareUrl.contains("?")){
                    if (shareUrl.endsWith("&")) {
                        shareUrl = shareUrl + query;
                    }else{
                        shareUrl = shareUrl + "&"+query;
                    }
                }else{
                    shareUrl = shareUrl + "?"+query;
                }
                shareModel.url = shareUrl;
                // Name, date and subject are joined with no separator before formatting. For
                // example, class "A", start date "03月05日" and subject "Math" give
                // "A03月05日Math练习表现,请家长查看!". Without a class list the name part is empty.
                shareModel.title = String.format(SHARE_TITLE_FORMAT,(classIndex<classList.size()?classList.get(classIndex).getSpinnerItemName():"")+ StringUtils.getFormatTime(startTime,"MM月dd日")+shareResponse.result.subjectName);
                shareModel.message=SHARE_MESSAGE;
                shareModel.iconResId = R.mipmap.teac_ic_launcher;
                // The same built URL goes both inside shareModel and as the last argument.
                ShareWebAcitivity.start(this,shareModel,"分享预览",shareModel.url );
            }
        }
    }

    @Override
    public void onShareFailed(String errorMsg) {
    }

    @Override
    public void onWorkReportLoaded(WorkReportResponse workReportResponse) {
        // result may be null; the header then stays as it was, but the failure views below are
        // still cleared.
        report = workReportResponse.result;
        if (report !=null){
            // Stamps the launch id and type onto the report so the topic preview link can read
            // them from it.
            report.setHwId(homeworkId);
            report.setHwType(homeType);
            refreshContent();
            // Counting runs only after a redo: each student flagged as submitted adds one, so
            // three submitted out of five gives 3, which onDestroy posts.
            if (redoRequested) {
                submittedCount=0;
                List<WorkReportModel.StuListBean> stuList = report.getStuList();
                for (WorkReportModel.StuListBean stuItem : stuList) {
                    if (stuItem.isSubmit()) {
                      submittedCount++;
                    }
                }
            }
        }
        // This runs even when result is null, clearing any failure view from an earlier attempt.
        noDataLayout.setVisibility(View.GONE);
        loadStateWidget.hideState();

    }

    @Override
    public void onWorkReportFailed(String errorMsg) {
        // A failure shows the no-data layout and picks the message by connectivity: with a network
        // it shows the failure error, without one the network error.
        if ( loadStateWidget !=null){
            noDataLayout.setVisibility(View.VISIBLE);
            if (NetUtils.isNetworkAvailable(this)) {
                loadStateWidget.showFailError();
            }else {
                loadStateWidget.showNetworkError();
            }
        }
    }

    /**
     * Runs on the main thread; any EmptyHolder reloads the report and both class-dependent pages
     * for the current class, and the flag makes the next report load recount submissions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedoEvent(EmptyHolder emptyHolder){
        redoRequested=true;
        loadReport();
        answerFragment.loadAnswers(classId);
        knowledgeFragment.loadKnowledge(classId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops redo events from reaching an activity whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Reports the new submission count after a redo
        if (redoRequested){
            EventBus.getDefault().post(new CodeName(submittedCount,homeworkId));
        }
    }

    /**
     * Serves the three fixed pages from the fragments array, titled from tabTitles by the same
     * index.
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
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            // The count comes from tabTitles, three entries, which must match the fragments length
            // or getItem would index past the array.
            return tabTitles == null ? 0 : tabTitles.length;
        }

    }
}
