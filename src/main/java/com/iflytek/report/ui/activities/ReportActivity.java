/*
 * Shows an exam report screen. It reads exam, class, subject, topic set and phase ids from the
 * launching intent into a ReportEntity, builds the tab list with ReportTabUtils, and asks
 * ReportHttpHelper for the exam's classes. The class list fills the header's class and subject
 * picker. When the user picks a different pair, or the intent left ids empty and the header
 * supplies a default, reportEntity is rebuilt and refreshReport pushes it to each added
 * BaseReportFragment. The custom FragmentTabWidget decides which FragmentTabHost tab is shown. A
 * full-screen guide image covers the content until it is tapped away, and a SharedPreferences flag
 * records that.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.model.ExamReportMenu;
import com.iflytek.report.model.ReportTabInfo;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.fragments.BaseReportFragment;
import com.iflytek.report.ui.interaction.DialogListener;
import com.iflytek.report.ui.widget.FragmentTabWidget;
import com.iflytek.report.ui.widget.ReportHeaderTextView;
import com.iflytek.report.utils.ReportHttpHelper;
import com.iflytek.report.utils.ReportTabUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 报告界面的父
 *
 */
public class ReportActivity extends BaseFragmentActivity
        implements View.OnClickListener, DialogListener, FragmentTabWidget.OnTabSelectedListener,
        ReportHeaderTextView.GradeChoiceListener, ReportHttpHelper.ReportHttpResultListener {
    /**
     * log tag
     */
    private static String tag = "report.ReportActivity";
    /**
     * 主界面控件
     */
    private FragmentTabHost tabHost;
    /**
     * 标签控件
     */
    private FragmentTabWidget tabWidget;
    /**
     * 科目控件
     */
    private ReportHeaderTextView headerView;
    /**
     * 遮罩层
     */
    private View alphaBackground;

    /**
     * Created on the first showLoading call and reused for every later request.
     */
    private LoadingDialog loadingDialog;
    /**
     * 标签列表
     */
    private List<ReportTabInfo> tabInfos;
    /**
     * Decides whether tabs are built with the composition entry; it starts from the intent and is
     * later replaced by the chosen subject's isHasCmpAnalysis.
     */
    private boolean showComposition;
    //返回界面
    private LinearLayout backButton;
    //报告信息
    private ReportEntity reportEntity;


    /**
     * Created in requestExamData; its results come back to this activity through
     * onClassQuerySuccess, onReqFailed, showLoading and hideLoading.
     */
    private ReportHttpHelper httpHelper;

    //引导图片
    int[] guideImages = {R.drawable.analysis_guide_1};
    //引导下标
    int guideIndex = 0;
    /**
     * Holds the guide flag; opened in onCreateActivity before showGuide reads it.
     */
    private SharedPreferences prefs;

    /**
     * @param context          context
     * @param info             记录
     * @param menu             菜单
     * @param phase            当前学段
     * @param isSchoolPublic   是否学校公共报告
     */
    public static void start(Context context, ExamRecordInfo info, ExamReportMenu menu, String phase, boolean isSchoolPublic, String schoolUrl) {
        // Values from info are written first. If the menu has at least one class, the first
        // class's exam and class ids overwrite them, and if that class has subjects, the first
        // subject's name, code and topic set id overwrite those too. showComposition always comes
        // from info.
        Intent intent = new Intent(context, ReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("examId", info.getExamId());
        bundle.putString("classId", info.getClassId());
        bundle.putString("subjectName", info.getExamSubjec());
        bundle.putString("subjectCode", info.getSubjecCode());

        bundle.putString("topicSetId", info.getTopicSetId());
        bundle.putString("phase", phase);
        if (menu != null && menu.getClassInfoList() != null && menu.getClassInfoList().size() > 0) {
            ClassInfo classInfo = menu.getClassInfoList().get(0);
            bundle.putString("examId", classInfo.getExamId());
            bundle.putString("classId", classInfo.getId());
            if (classInfo.getSubjects() != null && classInfo.getSubjects().size() > 0) {
                Subject subject = classInfo.getSubjects().get(0);
                bundle.putString("subjectName", subject.getName());
                bundle.putString("subjectCode", subject.getCode());
                bundle.putString("topicSetId", subject.getTopicSetId());
            }
        }
        bundle.putBoolean("isSchoolPublic", isSchoolPublic);
        bundle.putString("schoolUrl", schoolUrl);
        bundle.putBoolean("showComposition", info.ismIsShowComposition());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Log.d(tag, "onCreateActivity");
        // Inflated once so the same report view can either be hosted inside the tool view or set
        // directly as the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.report_activity, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }
        Bundle bundle = getIntent().getExtras();
        // Keys match those written by start; "subjectCode" becomes the entity's subject id and
        // "phase" its section id.
        if (null != bundle) {
            reportEntity = new ReportEntity()
                    .setClassId(bundle.getString("classId"))
                    .setExamId(bundle.getString("examId"))
                    .setSubjectId(bundle.getString("subjectCode"))
                    .setSubjectName(bundle.getString("subjectName"))
                    .setTopicSetId(bundle.getString("topicSetId"))
                    .setSectionId(bundle.getString("phase"));
            showComposition = bundle.getBoolean("showComposition", false);
        }
        prefs = getSharedPreferences("MarkTooAnalysis", Context.MODE_PRIVATE);
        // initViews builds tabs from reportEntity and showComposition and starts the class query,
        // so the extras must be parsed before it runs.
        initViews(view);
        showGuide();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {
        if (tabInfos != null) {
            tabInfos.clear();
            tabInfos = null;
        }
    }

    @Override
    public String getClassName() {
        return tag;
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // Message 1016 switches to the tab tagged "1"; any other message is forwarded to each
            // fragment held by the support fragment manager.
            case 1016:
                selectTab("1");
                break;
            default:
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        ((BaseFragment2) fragment).onMessage(msg);
                    }
                }
                break;
        }
        // Returns false for every message.
        return false;
    }

    /**
     * 初始化界面
     */
    private void initViews(View rootView) {
        tabHost = (FragmentTabHost) rootView.findViewById(R.id.retport_tabhost);
        //创建TabView
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        // The host's own tab strip is hidden; the FragmentTabWidget shows the tabs and reports
        // taps through onTabSelected.
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);
        // bindViews loads tabs, which needs tabHost already set up; the class request comes last,
        // so its callbacks find headerView bound.
        bindViews(rootView);
        requestExamData();
    }

    private void bindViews(View rootView) {
        backButton = (LinearLayout) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        alphaBackground = rootView.findViewById(R.id.bg_alph);
        tabWidget = (FragmentTabWidget) rootView.findViewById(R.id.report_tab_widget);
        tabWidget.setOnTabSelectedListener(this);
        headerView = (ReportHeaderTextView) rootView.findViewById(R.id.report_header_view);
        headerView.setGradeChoiceListener(this);
        loadTabs();
    }

    /**
     * 请求考试可用班级列表
     */
    private void requestExamData() {
        httpHelper = new ReportHttpHelper(this);
        httpHelper.setResultListener(this);
        httpHelper.queryClasses(reportEntity.getExamId());
    }

    /**
     * 加载标签页
     */
    private void loadTabs() {
        // For subject code "0", tabs go to the title bar only and no fragments are added here.
        boolean isZeroSubject = TextUtils.equals("0", reportEntity.getSubjectId());
        tabInfos = ReportTabUtils.buildTabs(this, isZeroSubject, showComposition);
        //加载到Titlebar
        tabWidget.setTabs(tabInfos);
        if (isZeroSubject) {
            return;
        }
        //加载到FragmentTabHost
        addTabs();
    }

    /**
     * 添加标签Fragment
     */
    private void addTabs() {
        // The entity is handed to BaseReportFragment statically before tabs are added, so
        // fragments created later can read it.
        BaseReportFragment.setEntity(reportEntity);
        for (ReportTabInfo tabInfo : tabInfos) {
            Object tagObj = ReportTabUtils.getTabFragment(tabInfo.getmTag());
            // Tabs that ReportTabUtils maps to no fragment class stay in the title bar but get no
            // content fragment.
            if (tagObj == null) continue;
            Class<?> tagClass = (Class<?>) tagObj;
            //如果添加过，则不需要添加
            if (getSupportFragmentManager().findFragmentByTag(tabInfo.getmTag()) != null) {
                continue;
            }
            Bundle b = new Bundle();
            // The tag serves as both spec tag and indicator text; the indicator is never seen
            // because the host's tab strip is hidden.
            tabHost.addTab(tabHost.newTabSpec(tabInfo.getmTag()).setIndicator(tabInfo.getmTag()), tagClass, b);
        }
    }

    /**
     * 按钮点击事件
     *
     * @param v 点击的控件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            goBack();
        }
    }

    /**
     * 选中界面标签
     *
     * @param tag 标签
     */
    private void selectTab(String tag) {
        //设置界面选中状态
        tabWidget.selectTab(tag);
        //切换内容
        if (TextUtils.isEmpty(tag) || !tabInfos.contains(new ReportTabInfo(tag))) {
            //未设置当前tab，跳转到第一个位置
            if (tabInfos == null || tabInfos.size() == 0) {
                return;
            }
            // An empty tag, or one not in tabInfos, falls back to the first tab. For example, if
            // message 1016 asks for "1" and no tab has that tag, tabInfos[0]'s tag is shown.
            tabHost.setCurrentTabByTag(tabInfos.get(0).getmTag());
        } else if (!TextUtils.equals(tabHost.getCurrentTabTag(), tag)) {
            // Switches only when the requested tab differs from the current one.
            tabHost.setCurrentTabByTag(tag);
        }
    }

    /**
     * 页面选中事件
     *
     * @param position 选中下标
     */
    @Override
    public void onTabSelected(int position) {
        //设置日志
        HashMap<String, String> map = new HashMap<>(16);
        // position indexes tabInfos, the same list passed to tabWidget.setTabs, so position and
        // tag agree; the tab name is logged as "type" under event id "1032".
        map.put("type", tabInfos.get(position).getmName());
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name,
                "1032", map);

        tabHost.setCurrentTabByTag(tabInfos.get(position).getmTag());
    }

    /**
     * 退出界面
     */
    public void goBack() {
        finish();
    }

    //设置当前信息
    private void setSubjectInfo(ClassInfo classInfo, Subject subjectInfo) {
        // showComposition is updated before the next loadTabs call so tabs are rebuilt with the
        // new subject's composition flag.
        showComposition = subjectInfo.isHasCmpAnalysis();
        // The entity is replaced, not edited; phase still comes from the launching intent because
        // a class and subject pick does not carry it.
        reportEntity = new ReportEntity()
                .setExamId(classInfo.getExamId())
                .setClassId(classInfo.getId())
                .setSubjectName(subjectInfo.getName())
                .setSubjectId(subjectInfo.getCode())
                .setTopicSetId(subjectInfo.getTopicSetId())
                .setSectionId(getIntent().getStringExtra("phase"))
                .setShowComposition(subjectInfo.isHasCmpAnalysis());
    }

    @Override
    public void onSubjectChoice(ClassInfo classInfo, Subject subjectInfo) {
        // A refresh happens only when the subject code or class id changes; picking the same pair
        // again does nothing.
        if (!TextUtils.equals(reportEntity.getSubjectId(), subjectInfo.getCode())
                || !TextUtils.equals(reportEntity.getClassId(), classInfo.getId())) {
            LogInfoClient.getInstance().report(LogModule.Module.REPORT.name,
                    "1029", null);
            setSubjectInfo(classInfo, subjectInfo);
            refreshReport();
        }
    }

    @Override
    public void onClassQuerySuccess(List<ClassInfo> classInfos) {
        // A null or empty list, like onReqFailed, hides the class and subject header.
        if (classInfos == null || classInfos.size() == 0) {
            headerView.setVisibility(View.GONE);
            return;
        }
        // The header preselects using the current class and subject ids.
        headerView.setData(classInfos, reportEntity.getClassId(),
                reportEntity.getSubjectId(), this);
        //设置默认班级信息
        ClassInfo classInfo = headerView.getSelectedClassInfo();
        Subject mCurrentSubject = headerView.getSelectedSubject();
        // When the intent already gave class, subject and topic set ids, the header is filled but
        // the report is not reloaded. Otherwise the header's default selection fills in the entity
        // and triggers a refresh.
        if (!TextUtils.isEmpty(reportEntity.getClassId()) && !TextUtils.isEmpty(reportEntity.getSubjectId())
                && !TextUtils.isEmpty(reportEntity.getTopicSetId())) {
            return;
        }
        if (classInfo != null && mCurrentSubject != null) {
            setSubjectInfo(classInfo, mCurrentSubject);
            refreshReport();
        }
    }

    private void refreshReport() {
        // loadTabs rebuilds tabInfos for the new subject. For subject "0" it skips adding
        // fragments, so addTabs here is what adds them; tags whose fragment already exists are
        // skipped.
        loadTabs();
        addTabs();
        // Reselects the current tag so the title bar matches; a tag that is no longer listed falls
        // back to the first tab.
        selectTab(tabHost.getCurrentTabTag());
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        for (ReportTabInfo tabInfo : tabInfos) {
            String tag = tabInfo.getmTag();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            // Nothing is pushed when there is no current fragment. Fragments not created yet are
            // skipped; they read the static entity set in addTabs.
            if (currentFragment == null || fragment == null) continue;
            BaseReportFragment baseReportFragment = (BaseReportFragment) fragment;
            // The second argument is true only for the fragment of the current tab, matched by
            // hashCode.
            baseReportFragment.updateEntity(reportEntity, fragment.hashCode() == currentFragment.hashCode());
        }
    }

    @Override
    public void onReqFailed(int code, String msg) {
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        // The same dialog instance is shown again on every request.
        loadingDialog.show((CharSequence) "加载中。。。");
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // onShow and onDismiss from DialogListener turn the dim overlay view on and off.
        alphaBackground.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        alphaBackground.setVisibility(View.VISIBLE);
    }

    public void showGuide() {
        int sourceId = guideImages[0];
        View v = findViewById(R.id.my_content_view);
        // isGuideShown defaults to true, so the guide appears until the user taps past the last
        // image, which stores false.
        if (v == null || !isGuideShown()) {
            return;
        }
        ViewParent parent = v.getParent();
        // The overlay is added to the FrameLayout parent of my_content_view so it sits above the
        // content.
        if (!(parent instanceof FrameLayout)) {
            return;
        }
        final FrameLayout content = (FrameLayout) parent;
        if (sourceId == 0) return;
        final ImageView guide = new ImageView(ReportActivity.this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        guide.setLayoutParams(params);
        guide.setScaleType(ImageView.ScaleType.FIT_XY);
        guide.setBackgroundDrawable(new BitmapDrawable(
                loadGuideBitmap(sourceId)));
        // guideIndex points at the next image to show. With the single image here, the first tap
        // reaches the else branch and removes the overlay.
        guideIndex++;
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideIndex < guideImages.length) {
                    guide.setBackgroundDrawable(new BitmapDrawable(
                            loadGuideBitmap(guideImages[guideIndex])));
                    guideIndex++;
                } else {
                    guide.setBackgroundDrawable(null);
                    content.removeView(guide);
                    saveGuideShown(false);
                }
            }
        });
        content.addView(guide);
    }

    private Bitmap loadGuideBitmap(int sourceId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, at the cost of the alpha
        // channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = getResources().openRawResource(sourceId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                // The stream is closed in finally even if decoding throws; a close failure is only
                // logged.
                is.close();
            } catch (IOException e) {
                Log.w(tag, e);
            }
        }
    }

    private void saveGuideShown(boolean mShow) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isPaperCommentGuide", mShow);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    /**
     * 读取引导是否显示
     *
     * @return true:显示 false不显示
     */
    private boolean isGuideShown() {
        // Defaults to true when the key was never written.
        return prefs.getBoolean("isPaperCommentGuide", true);
    }


}
