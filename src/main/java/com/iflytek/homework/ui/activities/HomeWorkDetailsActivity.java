/*
 * Shows one homework's details as two pages in a FragmentTabHost whose own tab strip is hidden, so
 * two header buttons act as the tabs. The status extra picks one of five layouts, and each layout
 * pairs a tag from "0" to "5" with each button and adds tab specs under the same tags. A button
 * click switches the host to the tab named by that button's tag, and fragments are later found by
 * the second button's tag. In the correction layout, the header's submit, count, reminder and
 * publish-answer widgets are toggled per page, and publishing answers calls the server and then
 * broadcasts message 1024.
 */
package com.iflytek.homework.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.ui.fragments.CheckHomeworkFragment;
import com.iflytek.homework.ui.fragments.CheckSubjectFragment;
import com.iflytek.homework.ui.fragments.PhoneNotSupportFragment;
import com.iflytek.lib.tool.ZkToolsView;

/**
 * 作业详情界面（批改作业、监控作业、作业统计）
 */
public class HomeWorkDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FragmentTabHost tabHost;
    private LinearLayout firstButton, secondButton;
    private TextView submitView, countView;
    TextView openAnswerView;
    /**
     * These tags serve as tab spec tags, button tags and fragment-manager lookup tags at once, so
     * each button's tag must match a tab added under the same tag.
     */
    private final String tagZero = "0";
    private final String tagOne = "1";
    private final String tagTwo = "2";
    private final String tagThree = "3";
    private final String tagFour = "4";
    private final String tagFive = "5";
    private String status;
    private Bundle bundle;
    private HomeWorkInfo homeWorkInfo;
    LoadingDialog loadingDialog;
    private ImageView rightImage;
    /**
     * Starts as the first button, which matches the first tab the host shows after setup; onClick
     * compares against it to ignore clicks on the current page.
     */
    private LinearLayout selectedTab=null;
    /**
     * Remembers the visibility a fragment last requested for the submit button, so switching back
     * to the statistics page can restore it.
     */
    private int submitVisibility = View.GONE;
    /**
     * Status is matched against each constant's name field, such as "check_correct", and not
     * against Enum.name(), so callers must pass that string value.
     */
    public enum HomeWorkStatus {
        MONITOR_ASSIGNDETAIL("monitor_assign_detail"),
        CHECK_CORRECT("check_correct"),
        MONITOR_KNOWLEDGE("monitor_knowledge_detail"),
        ANSWER_KNOWLEDGE("answer_knowledge_detail"),
        ANSWER_ASSIGNDETAIL("answer_assign_detail");

        public String name;

        private HomeWorkStatus(String name) {
            this.name = name;
        }
    }

    /**
     * A null context starts nothing. The bundle must carry a serializable HomeWorkInfo under
     * "homeworkInfo", because initData reads it from there.
     */
    public static void start(Context context, String status, Bundle bundle) {
        if (context != null) {
            Intent intent = new Intent(context, HomeWorkDetailsActivity.class);
            intent.putExtra("bundle", bundle);
            intent.putExtra("status", status);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(final Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_homework_details, null);
        // On that channel the inflated layout is hosted inside a tools view, but initViews still
        // searches the inflated view, so control lookups work on either path.
        if(AppInfo.isZhiKeChannel()){
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(contentView);
        }else{
            setContentView(contentView);
        }
        // Must run before initViews, because setupTabs reads status and homeWorkInfo.
        initData();
        initViews(contentView);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            bundle = intent.getBundleExtra("bundle");
            status = intent.getStringExtra("status");
            homeWorkInfo = (HomeWorkInfo) bundle.getSerializable("homeworkInfo");
        }
    }

    /**
     * 初始化界面控件
     */
    private void initViews(View view) {
        tabHost = (FragmentTabHost) view.findViewById(R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        // The host's tab strip stays hidden; the two header buttons drive tab changes through
        // setCurrentTabByTag instead.
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);
        firstButton = (LinearLayout) view.findViewById(R.id.btn_first);
        firstButton.setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        secondButton = (LinearLayout) view.findViewById(R.id.btn_second);
        secondButton.setOnClickListener(this);

        submitView = (TextView) view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        countView = (TextView) view.findViewById(R.id.tv_count);
        rightImage = (ImageView) view.findViewById(R.id.head_right_img);
        rightImage.setOnClickListener(this);
        openAnswerView = (TextView) view.findViewById(R.id.btn_open_answer);
        selectedTab = firstButton;
        setupTabs();
    }

    /**
     * 设置选项卡标题和内容
     */
    private void setupTabs() {
        TextView firstText = (TextView) firstButton.getChildAt(0);
        TextView secondText = (TextView) secondButton.getChildAt(0);

        // Each branch tags both buttons and then adds tabs under those same tags. A status
        // matching none of the four branches, including MONITOR_ASSIGNDETAIL and null, falls into
        // the last branch.
        if (TextUtils.equals(status, HomeWorkStatus.ANSWER_ASSIGNDETAIL.name)) {// 统计详情(已结束)
            firstButton.setTag(tagFour);
            secondButton.setTag(tagThree);
            firstText.setText(getString(R.string.app_homework_answer_details_str));
            secondText.setText(getString(R.string.app_homework_assign_details_str));
            addAnswerAssignTabs();
        } else if (TextUtils.equals(status, HomeWorkStatus.CHECK_CORRECT.name)) {// 作业批改
            firstButton.setTag(tagZero);
            secondButton.setTag(tagOne);
            firstText.setText(getString(R.string.activity_homework_check_title));
            secondText.setText(getString(R.string.homework_corrent_title_str));
            // The publish control appears only for manually opened answers; when answers are
            // already open it shows the published text with no click listener, so it cannot be
            // triggered again.
            if("manualOpen".equals(homeWorkInfo.getOpenAnswerWay())){
                openAnswerView.setVisibility(View.VISIBLE);
                if(homeWorkInfo.isOpenAnswer()){
                    openAnswerView.setText("已公布");
                } else {
                    openAnswerView.setOnClickListener(this);
                }
            }
            rightImage.setVisibility(View.VISIBLE);
            addCheckTabs();
        } else if(TextUtils.equals(status, HomeWorkStatus.MONITOR_KNOWLEDGE.name)){// 实时进度(未结束-知识图谱)
            firstButton.setTag(tagTwo);
            secondButton.setTag(tagFive);
            firstText.setText(getString(R.string.app_homework_all_time_monitor_str));
            secondText.setText("知识图谱");
            addMonitorKnowledgeTabs();
        } else if(TextUtils.equals(status, HomeWorkStatus.ANSWER_KNOWLEDGE.name)){// 统计详情(已结束-知识图谱)
            firstButton.setTag(tagFour);
            secondButton.setTag(tagFive);
            firstText.setText(getString(R.string.app_homework_answer_details_str));
            secondText.setText("知识图谱");
            addAnswerKnowledgeTabs();
        } else {// 实时进度(未结束)
            firstButton.setTag(tagTwo);
            secondButton.setTag(tagThree);
            firstText.setText(getString(R.string.app_homework_all_time_monitor_str));
            secondText.setText(getString(R.string.app_homework_assign_details_str));
            addMonitorAssignTabs();
        }
    }

    /**
     * 添加H5界面 - 实时进度(知识图谱)
     */
    private void addMonitorKnowledgeTabs() {
        // The same plugin fragment class serves both pages, which differ only in the URL and title
        // passed through buildArgs.
        Class clazz = (Class) PlugActivator.getInstance().getFragmentClass(getContext(), "m_ksbg", "selfStudy");
        tabHost.addTab(tabHost.newTabSpec(tagTwo).setIndicator(tagTwo), clazz,buildArgs(homeWorkInfo.getRealTimeSuperviseUrl(), getString(R.string.app_homework_all_time_monitor_str), false));
        // Phones get a placeholder fragment for the graph page, built from the activity's own
        // bundle rather than a URL bundle.
        if (OSUtils.isTabletCached()) {
            tabHost.addTab(tabHost.newTabSpec(tagFive).setIndicator(tagFive), clazz, buildArgs(homeWorkInfo.getCompletionUrl(), "知识图谱", false));
        } else { // 机器不支持的提示
            tabHost.addTab(tabHost.newTabSpec(tagFive).setIndicator(tagFive), PhoneNotSupportFragment.class, bundle);
        }
    }

    /**
     * 添加H5界面 - 统计详情（知识图谱）
     */
    private void addAnswerKnowledgeTabs() {
        Class clazz = (Class) PlugActivator.getInstance().getFragmentClass(getContext(), "m_ksbg", "selfStudy");
        tabHost.addTab(tabHost.newTabSpec(tagFour).setIndicator(tagFour), clazz,buildArgs(homeWorkInfo.getClazzStatisticsUrl(), getString(R.string.app_homework_answer_details_str), false));
        if (OSUtils.isTabletCached()) {
            tabHost.addTab(tabHost.newTabSpec(tagFive).setIndicator(tagFive), clazz, buildArgs(homeWorkInfo.getCompletionUrl(), "知识图谱", false));
        } else { // 机器不支持的提示
            tabHost.addTab(tabHost.newTabSpec(tagFive).setIndicator(tagFive), PhoneNotSupportFragment.class, bundle);
        }
    }

    /**
     * 添加H5界面 - 统计详情（作业布置、作业统计）
     */
    private void addAnswerAssignTabs() {
        Class clazz = (Class) PlugActivator.getInstance().getFragmentClass(getContext(), "m_ksbg", "selfStudy");
        tabHost.addTab(tabHost.newTabSpec(tagFour).setIndicator(tagFour), clazz, buildArgs(homeWorkInfo.getClazzStatisticsUrl(), getString(R.string.app_homework_answer_details_str)));
        tabHost.addTab(tabHost.newTabSpec(tagThree).setIndicator(tagThree), clazz,buildArgs(homeWorkInfo.getArrangeDetailUrl(), getString(R.string.app_homework_assign_details_str)));
    }

    /**
     * 添加H5界面 - 实时进度（作业布置、实时进度）
     */
    private void addMonitorAssignTabs() {
        Class clazz = (Class) PlugActivator.getInstance().getFragmentClass(getContext(), "m_ksbg", "selfStudy");
        tabHost.addTab(tabHost.newTabSpec(tagTwo).setIndicator(tagTwo), clazz,buildArgs(homeWorkInfo.getRealTimeSuperviseUrl(), getString(R.string.app_homework_all_time_monitor_str)));
        tabHost.addTab(tabHost.newTabSpec(tagThree).setIndicator(tagThree), clazz,buildArgs(homeWorkInfo.getArrangeDetailUrl(), getString(R.string.app_homework_assign_details_str)));
    }

    /**
     * 构建H5界面参数
     * @param args url地址
     */
    private Bundle buildArgs(String args,String title) {
        // Each tab gets its own argument bundle holding the title, URL and shared homework info;
        // unlike the other overload, this one sets no "zoomable" key.
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("url", args);
        bundle.putSerializable("homeworkInfo",homeWorkInfo);
        return bundle;
    }

    /**
     * Used by both graph layouts, which pass false.
     */
    private Bundle buildArgs(String args,String title,boolean zoomable) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("url", args);
        bundle.putBoolean("zoomable",zoomable);
        bundle.putSerializable("homeworkInfo",homeWorkInfo);
        return bundle;
    }

    /**
     * 添加作业批改界面
     */
    private void addCheckTabs() {
        // The correction pages receive the activity's bundle directly, so they read the same
        // "homeworkInfo" entry that initData read.
        tabHost.addTab(tabHost.newTabSpec(tagZero).setIndicator(tagZero), CheckHomeworkFragment.class, bundle);
        tabHost.addTab(tabHost.newTabSpec(tagOne).setIndicator(tagOne), CheckSubjectFragment.class, bundle);
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message msg) {
        // Message 1010 goes to the fragment tagged with the second button's tag, and only when
        // that fragment is a CheckSubjectFragment, which holds only in the correction layout where
        // that tag is "1"; false is returned either way.
        switch (msg.what) {
            case 1010: // 转交给批改题目界面处理
                Fragment f = getSupportFragmentManager().findFragmentByTag(
                        (String) secondButton.getTag());
                if (f != null && f instanceof CheckSubjectFragment) {
                    ((CheckSubjectFragment) f).onMessage(msg);
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_first || id == R.id.btn_second) {
            // In the correction layout the header widgets are switched before the page changes:
            // the first page gets the correction set and the second gets the statistics set.
            if (selectedTab!=v) {
                if (TextUtils.equals(status,HomeWorkStatus.CHECK_CORRECT.name)) {//批改作业特殊处理
                    if (v.getId()==R.id.btn_first) {
                        showCheckMode();
                    } else {
                        showStatisticsMode();
                    }
                }
                tabHost.setCurrentTabByTag((String) v.getTag());
                selectTab((LinearLayout) v, true);
            }
        } else if (id == R.id.tv_submit) {
            // Submit is routed to the correction-by-question fragment, found through the same
            // second-button tag as in onMessage.
            Fragment f = getSupportFragmentManager().findFragmentByTag(
                    (String) secondButton.getTag());
            if (f != null && f instanceof CheckSubjectFragment) {
                ((CheckSubjectFragment) f).confirmSubmit();
            }
        } else if (id == R.id.head_right_img) {
            HurryHomeworkActivity.start(this,homeWorkInfo.getHomeWorkId(),homeWorkInfo.getClassId());
        } else if (id == R.id.btn_open_answer) {
            // The confirm handler is the only path to publishAnswer; cancelling does nothing.
            MessageBox.createTextDialog(this,"温馨提示",
                    "取消","确定","公布后无法撤回答案，是否继续",
                    null, new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            publishAnswer();
                        }
                    });
        }
    }
    /**
     * The loading dialog is created once and reused on later attempts.
     */
    final void publishAnswer(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show((CharSequence) "正在公布答案~");
        ServiceLocator.getInstance().getHomeworkManager().updateAnswerState(
                this,homeWorkInfo.getHomeWorkId(), new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                loadingDialog.dismiss();


                CustomToast.showLong(HomeWorkDetailsActivity.this,"已公布答案");
                // Clearing the listener after success keeps the published answers from being sent
                // again.
                openAnswerView.setText("已公布");
                openAnswerView.setOnClickListener(null);
                Message msg = Message.obtain();
                // Message 1024 goes through the app engine, so any component listening for it
                // learns the answers are now open.
                msg.what = 1024; // 通知答案已公布
                getAppEngine().dispatchMessage(msg);
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                // On failure the dialog closes and the error is shown; the button keeps its
                // listener so the user can try again.
                loadingDialog.dismiss();
                CustomToast.showLong(HomeWorkDetailsActivity.this,
                        TextUtils.isEmpty(strMsg) ? "公布答案失败" : strMsg);
            }
        });
    }

    public void setCountText(String string) {
        countView.setText(string);
    }

    /**
     * Stores the value even while the correction page hides the button, so showStatisticsMode can
     * restore it later.
     */
    public void setSubmitVisibility(int visibility) {
        submitVisibility = visibility;
        submitView.setVisibility(visibility);
    }

    /**
     * 显示作业批改模式
     */
    private void showCheckMode() {
        // Hides submit and count without touching submitVisibility, so the value a fragment set
        // survives the page switch.
        submitView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        // The publish control reappears only for manual opening, matching the check in setupTabs.
        if("manualOpen".equals(homeWorkInfo.getOpenAnswerWay())){
            openAnswerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示作业统计模式
     */
    private void showStatisticsMode() {
        countView.setVisibility(View.VISIBLE);
        submitView.setVisibility(submitVisibility);
        rightImage.setVisibility(View.GONE);
        openAnswerView.setVisibility(View.GONE);
    }

    /**
     * The previous tab is restyled as unselected first, so two buttons are never styled as
     * selected together; when isSetSelectedTab is false the new tab is styled but not recorded.
     */
    private void selectTab(LinearLayout lLayout, boolean isSetSelectedTab) {
        if (selectedTab != null) {
            updateTabStyle(selectedTab, false);
        }
        if (lLayout != null) {
            updateTabStyle(lLayout, true);
            if (isSetSelectedTab) {
                selectedTab = lLayout;
            }
        }
    }

    /**
     * Both the text color and the left or right background drawable follow the selected flag.
     */
    private void updateTabStyle(LinearLayout lLayout, boolean selected) {
        TextView text = (TextView) lLayout.getChildAt(0);
        if (selected) {
            text.setTextColor(Color.parseColor("#000000"));
        } else {
            text.setTextColor(Color.parseColor("#45c298"));
        }
        lLayout.setBackgroundResource(getTabBackground(lLayout.getId(),
                selected));
    }

    private int getTabBackground(int tabId, boolean selected) {
        // Any id other than the two buttons yields 0, and setBackgroundResource(0) removes the
        // background.
        int background = 0;
        if (tabId == R.id.btn_first) {
            background = selected ? R.drawable.tab_left_pre
                    : R.drawable.tab_left_nor;
        } else if (tabId == R.id.btn_second) {
            background = selected ? R.drawable.tab_right_pre
                    : R.drawable.tab_right_nor;
        }
        return background;
    }
}
