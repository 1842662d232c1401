/*
 * Hosts the paper task list as two tabs, pending and reviewed, which both use PaperListFragment
 * with a flag saying which kind to load. Startup runs in a fixed order: the views are built with a
 * loading prompt, then the review permission is checked, and only on success are the H5 URLs
 * loaded. Those URLs come from the in-memory holder if set, else from the local cache if it has
 * not expired, else from the network. Loading them always ends in showContent or showError. Errors
 * show either a no-permission picture or a retry button that restarts the whole chain at loadData.
 */
package com.iflytek.ztf.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.MyFragmentTabHost;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.H5UrlsEntity;
import com.iflytek.ztf.module.AppModule;
import com.iflytek.ztf.ui.widget.FragmentTabWidget;
import com.iflytek.ztf.utils.CacheHelper;
import com.iflytek.ztf.utils.H5UrlsHolder;
import com.iflytek.ztf.utils.ZtfLogReporter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class PaperListActivity extends BaseFragmentActivity implements FragmentTabWidget.OnTabSelectedListener {
    /**
     * Failure codes for missing review permission; showError gives them a picture without a retry
     * button.
     */
    private static final int CODE_PERMISSION_DENIED = 1001;
    private static final int CODE_REVIEW_DENIED = 1002;

    /**
     * Tab tags are the tab indices as strings, so onTabSelected can turn an index into a tag with
     * String.valueOf.
     */
    private static final String TAB_TAG_PENDING = "0";
    private static final String TAB_TAG_REVIEWED = "1";

    private MyFragmentTabHost tabHost;
    private FragmentTabWidget tabWidget;
    private HeadView headView;

    private ExceptionalSituationPromptView promptView;

    /**
     * The entry report is sent right after the start request, from whatever context is passed in.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PaperListActivity.class);
        context.startActivity(intent);

        ZtfLogReporter.reportZtfEntered();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_paper_list);
        initViews();

        // loadData runs after initViews because its callbacks use promptView, tabWidget and
        // tabHost.
        loadData();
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

    /**
     * Every fragment in the manager is cast to BaseFragment2 before the message is forwarded, so
     * any fragment added here must extend it. The method always returns false.
     */
    @Override
    public boolean onMessage(Message msg) {
        // 转发消息
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                ((BaseFragment2) fragment).onMessage(msg);
            }
        }
        switch (msg.what) {
            // Message 1028 selects the reviewed tab on both the visible tab widget and the tab
            // host, since each keeps its own selection.
            case 1028:
                tabWidget.selectTab(1);
                tabHost.setCurrentTabByTag(TAB_TAG_REVIEWED);
                break;
        }
        return false;
    }

    /**
     * The permission check comes first. Success moves on to loadUrls, and failure goes to
     * showError with the server's code and text.
     */
    final void loadData() {
        AppModule.getInstance().getPaperModule().checkReviewPermission(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                loadUrls();
            }

            @Override
            public void onFailed(int failureCode, String desc) {
                showError(failureCode, desc);
            }

        });
    }

    final void loadUrls() {
        // The in-memory holder is checked first, so once filled by either the cache or the
        // network, later loads skip both.
        if (null != H5UrlsHolder.cachedH5Urls) {
            showContent();
        } else {
            //先判断cache是不是过期
            if (!CacheHelper.isCacheExpired("key_h5_urls")) {
                //未过期
                Logger.debug("PaperListActivity", "use local h5urls data succ");
                H5UrlsHolder.cachedH5Urls = CacheHelper.getH5Urls();
                showContent();
                return;
            } else {
                //过期了
                //通过网络服务获取
                AppModule.getInstance().getPaperModule().requestH5Urls(new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        // A response that is not a String, or one that fails to parse, is only
                        // logged. Content is still shown and the holder stays null, so the next
                        // load goes to the network again.
                        if (response instanceof String) {
                            try {
                                JSONArray jsonArray = new JSONArray((String) response);
                                // Only the first array element is read. Its "otherInfo" field is
                                // itself a JSON string that is parsed again to reach "infoDict".
                                // getString throws if any of the three URL keys is missing, so in
                                // that case nothing is cached.
                                if (jsonArray.length() > 0) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                                    JSONObject object = new JSONObject(jsonObject.getString("otherInfo"));
                                    JSONObject infoObject = object.getJSONObject("infoDict");


                                    H5UrlsEntity h5UrlsEntity = new H5UrlsEntity();

                                    h5UrlsEntity.setExplainUrl(infoObject.getString("explainUrl"));
                                    h5UrlsEntity.setGuidleUrl(infoObject.getString("guidleUrl"));
                                    h5UrlsEntity.setStandardUrl(infoObject.getString("standardUrl"));

                                    H5UrlsHolder.cachedH5Urls = h5UrlsEntity;
                                    // The entity is stored as a fastjson string so that a later
                                    // CacheHelper.getH5Urls call can rebuild it while the cache is
                                    // unexpired.
                                    CacheHelper.saveH5Urls(JSON.toJSON(h5UrlsEntity).toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        showContent();
                    }

                    @Override
                    public void onFailed(int failureCode, String desc) {
                        showError(failureCode, desc);
                    }
                });
            }
        }
    }

    /**
     * Runs only while the activity is alive, because it may be called from a network callback
     * after the screen has closed.
     */
    final void showError(int failureCode, String desc) {
        if (isActivityAlive()) {
            findViewById(R.id.img_top).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);

            // An empty or null description falls back to the generic network error text.
            if (TextUtils.isEmpty(desc)) {
                desc = getString(R.string.exception_network_error);
            }

            if (failureCode == CODE_PERMISSION_DENIED || failureCode == CODE_REVIEW_DENIED) {
                promptView.showWithText(desc, R.drawable.home_no_permission_review);
            } else {
                promptView.showWithButtonListener(desc
                        , R.drawable.excepion_network_error
                        , getString(R.string.exception_btn_text)
                        , new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                // Retry restarts from the permission check, not from the URL step.
                                loadData();
                            }
                        });
            }
        }
    }

    /**
     * Shows the top image and line that showError hid, removes the prompt and builds the tabs.
     */
    final void showContent() {
        if (isActivityAlive()) {
            findViewById(R.id.img_top).setVisibility(View.VISIBLE);
            findViewById(R.id.line).setVisibility(View.VISIBLE);

            promptView.hide();
            setupTabs();
        }
    }

    private boolean isActivityAlive() {
        boolean isAlive;

        // isDestroyed is available only from API 17, so older devices check only isFinishing.
        if (Build.VERSION.SDK_INT < 17) {
            isAlive = this != null && !this.isFinishing();
        } else {
            isAlive = this != null && !this.isDestroyed() && !this.isFinishing();
        }

        return isAlive;
    }

    private void setupTabs() {
        // The child-count guard keeps a second showContent, for example after a retry, from adding
        // the tabs twice. Index 0 loads pending tasks with is_exam_reviewed false, and index 1
        // loads reviewed tasks with it true.
        if (tabWidget.getChildCount() <= 0) {
            tabWidget.setTabs(Arrays.asList("待审任务", "已审任务"), R.layout.view_home_paper_list_tab);
            tabWidget.selectFirstTab();

            Bundle unreviewedBundle = new Bundle();
            unreviewedBundle.putBoolean("is_exam_reviewed", false);
            tabHost.addTab(tabHost.newTabSpec(TAB_TAG_PENDING).setIndicator(TAB_TAG_PENDING), PaperListFragment.class,
                    unreviewedBundle);

            Bundle reviewedBundle = new Bundle();
            reviewedBundle.putBoolean("is_exam_reviewed", true);
            tabHost.addTab(tabHost.newTabSpec(TAB_TAG_REVIEWED).setIndicator(TAB_TAG_REVIEWED), PaperListFragment.class,
                    reviewedBundle);
        }
    }

    @Override
    public void onTabSelected(int index) {
        // Selecting index 1 in the widget switches the host to tag "1", the reviewed tab.
        tabHost.setCurrentTabByTag(String.valueOf(index));
    }


    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(getString(R.string.str_home_exam_title));
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View leftView, View rightView) {

            }
        });

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
        // The loading prompt stays until showContent hides it or showError replaces it.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);

        tabWidget = (FragmentTabWidget) findViewById(R.id.tab_widget);
        tabWidget.setTabSelectedListener(this);

        tabHost = (MyFragmentTabHost) findViewById(R.id.exam_tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        // The host's built-in tab strip is hidden because FragmentTabWidget draws the tabs and
        // reports selections through onTabSelected.
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);

        ((TextView) headView.getHeadLayout().findViewById(R.id.head_title)).getPaint().setFakeBoldText(true);
    }

}
