/*
 * Runs the app's main screen: a bottom tab bar whose tabs are plugin fragments, plus the
 * app-update download, queued home dialogs and a double-back exit. On creation it picks a phone or
 * tablet layout and wires the visible tab widget to a MyFragmentTabHost. It then builds tabs from
 * the per-user cache and again from a menu-list request, and starts an update check. Widget and
 * host stay in step through appTabs, whose position is the widget index and whose module name is
 * the host tag. Download progress and a delayed splash-ad refresh both come back through the
 * main-looper handler.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.appupdate.DownloaderService;
import com.iflytek.app.framework.utils.appupdate.UpdateChecker;
import com.iflytek.app.framework.utils.appupdate.UpdateInfo;
import com.iflytek.app.framework.utils.appupdate.UpdateListener;
import com.iflytek.app.framework.utils.appupdate.UpdateProgressDialog;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MyFragmentTabHost;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homedialog.HomeDialogTagInfo;
import com.iflytek.app.framework.widget.homedialog.HomeDialogTagManager;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.manager.PluginConfigManager;
import com.iflytek.elpmobile.marktool.manager.SplashAdManager;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.CommunityHomeFragment;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppTabInfo;
import com.iflytek.elpmobile.marktool.ui.main.utils.AppTabFactory;
import com.iflytek.elpmobile.marktool.ui.main.utils.EditionManager;
import com.iflytek.elpmobile.marktool.ui.main.utils.Module;
import com.iflytek.elpmobile.marktool.ui.personal.PCenterFragment;
import com.iflytek.elpmobile.marktool.ui.widget.FragmentTabWidget;
import com.iflytek.elpmobile.marktool.utils.PushTagUtils;
import com.iflytek.elpmobile.marktool.utils.RqLogInfoUtils;
import com.iflytek.loggerstatic.LoggerStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP主界面
 *
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
        FragmentTabWidget.OnTabSelectedListener {
    /**
     * Holds the tab fragments; its own tab widget is hidden, so switching is driven by tabWidget
     * through module-name tags.
     */
    private MyFragmentTabHost tabHost;
    /**
     * Visible tab bar; it reports selections to onTabSelected as an index into appTabs.
     */
    FragmentTabWidget tabWidget;

    /**
     * Time of the press that opened the current exit window; 0 means back has not been pressed
     * yet.
     */
    private long lastBackPressTime;
    private long currentBackPressTime;

    private RelativeLayout headRightView;
    private ImageView promptImage;

    /**
     * Set when a saved tab index is found, so setupTabs adds host tabs even if a fragment with
     * that tag already exists; cleared by the first setup that yields at least one tab.
     */
    private boolean forceTabRefresh;

    // 应用更新相关
    UpdateInfo updateInfo;
    /**
     * Created on the first progress update and reused for later ones.
     */
    private UpdateProgressDialog updateDialog;
    DownloadServiceConn downloadConn;
    private DownloaderService.DownloadBinder downloadBinder;

    // 两次退出时间
    private final long doubleClickInterval = 3000;

    /**
     * Handler code for download progress; every other code sent to the handler refreshes the
     * splash ad instead.
     */
    private static final int MSG_UPDATE_PROGRESS = 3;

    // 本地存储app tab key
    private final String appTabCacheKey = "APP_TAB";

    /**
     * Index into appTabs of the selected tab; saved as "curr_index" and read back on recreation.
     */
    private int currentTabIndex = 0;

    private static String MAIN_CLASS_NAME = "main.MainActivity";

    /**
     * Only tabs whose fragment class resolved, in widget order, so a position here equals the
     * index the widget reports.
     */
    private List<AppTabInfo> appTabs = new ArrayList<>();
    /**
     * True between onResumeActivity and onPauseActivity; showHomeDialog does nothing while it is
     * false.
     */
    private boolean resumed = false;

    /**
     * 初始化UI
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        if (OSUtils.isTabletCached())
            setContentView(R.layout.main_tablet_activity);
        else
            setContentView(R.layout.main_activity);

        mNeedFinishAnim = false;

        // A saved index means the fragment manager may still hold the old tab fragments, so the
        // next setup is forced to add host tabs again.
        if (savedInstanceState != null) {
            int curr_index = savedInstanceState.getInt("curr_index", -1);
            if (curr_index != -1) {
                forceTabRefresh = true;
                currentTabIndex = curr_index;
            }
        }

        // Needs a logged-in user: the login result and its user are dereferenced without checks
        // here and in the tab cache keys.
        LoggerStatic.setUserId(GlobalVariables.getLoginResult().getUser().getId());
        RqLogInfoUtils.mainActivityTimes();

        initViews();
        initUtils();
        // Loads the tab config now and posts message 0 after 150 ms; the handler treats that
        // message as a splash-ad refresh, not a tab refresh.
        scheduleTabRefresh();
        checkAppUpdate();
    }

    private void initViews() {
        tabWidget = (FragmentTabWidget) findViewById(R.id.main_tabwidget);
        tabWidget.setOnTabSelectedListener(this);

        tabHost = (MyFragmentTabHost) findViewById(R.id.main_tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);

        // Only tablets wire the header news button; on phones headRightView and promptImage stay
        // null, and onMessage checks promptImage before use.
        if (OSUtils.isTabletDevice(this)) {

            headRightView = (RelativeLayout) findViewById(R.id.head_right_view);
            if (headRightView != null) {
                promptImage = (ImageView) findViewById(R.id.ic_prompt_img);
                headRightView.setOnClickListener(this);
            }

        }

    }

    /**
     * The pending plugin is cleared only after openProduct has been called; if the stored text
     * does not parse as JSON, it stays pending.
     */
    private void launchCachedPlugin() {
        String plugin = PluginConfigManager.getInstance().getPendingPlugin();
        try {
            JSONObject json = new JSONObject(plugin);
            String jsonString = json.toString();
            if (!TextUtils.isEmpty(jsonString)) {
                PlugActivator.getInstance().openProduct(this, jsonString);
                PluginConfigManager.getInstance().clearPendingPlugin();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initUtils() {
        PushTagUtils.setPushTags(this);
    }

    private void scheduleTabRefresh() {
        loadTabConfig(false);
        handler.sendEmptyMessageDelayed(0, 150);
    }

    /**
     * Rebuilds the widget and appTabs from a config list; null or empty input leaves the current
     * tabs as they are.
     */
    private void setupTabs(List<AppTabInfo> appTabs) {
        if (appTabs == null || appTabs.size() == 0) {

        } else {
            // clearTabs empties only the widget and appTabs, not the host, so the tag check below
            // keeps a host tab from being added again for a module whose fragment already exists.
            clearTabs();
            List<String> registedPlugins = new ArrayList<>();
            int i = 0;
            PlugActivator activator = PlugActivator.getInstance();
            for (int j = 0; j < appTabs.size(); j++) {
                AppTabInfo info = appTabs.get(j);
                String module = info.getmModule();

                if (info == null || TextUtils.isEmpty(module))
                    continue;

                // A tab whose plugin has no fragment class is dropped, and i counts only kept
                // tabs; three entries with the middle one unresolved give widget indices 0 and 1.
                Class mainClz = (Class<Fragment>) activator.getFragmentClass(this, info.getmProductTag(), module);
                if (mainClz != null) {
                    this.appTabs.add(info);
                    registedPlugins.add(module);

                    tabWidget.addTab(i++, info);

                    Bundle args = new Bundle();
                    args.putString("title", info.getmTabName());

                    if (forceTabRefresh ||
                            getSupportFragmentManager().findFragmentByTag(module) == null) {
                        tabHost.addTab(tabHost.newTabSpec(module).setIndicator(module),
                                mainClz, args);
                    }
                }
            }

            if (this.appTabs.size() > 0) {
                if (forceTabRefresh) forceTabRefresh = false;

                // The selection is reset and set to the first tab before the saved index is
                // applied; the host switch is bounds-checked because a saved index can exceed the
                // new count, e.g. index 3 with two tabs.
                tabWidget.resetSelection();
                tabWidget.selectFirstTab();
                tabWidget.selectTab(currentTabIndex);
                if (currentTabIndex < this.appTabs.size()) {
                    tabHost.setCurrentTabByTag(this.appTabs.get(currentTabIndex).getmModule());
                }
            }

        }
    }

    private void clearTabs() {
        tabWidget.removeAllViews();
        appTabs.clear();
    }

    /**
     * fromCache true skips the request and rebuilds from the cache only; virtual-marker users
     * always get the tabs from AppTabFactory, with no cache or request.
     */
    private void loadTabConfig(boolean fromCache) {
        if (GlobalVariables.isRoleVirtualMarker()) {
            tabWidget.setClickEnabled(true);
            setupTabs(AppTabFactory.getTabInfos(getContext()));

        } else {

            // Cached tabs show at once; the request below rebuilds them again when it succeeds, or
            // reloads the cache when it fails.
            loadCachedTabs();

            if (!fromCache)
                ComponentFactory.getInstance().getUserManager().getMenuList(this, appTabCacheKey, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int errorID, String message) {
                        tabWidget.setClickEnabled(true);
                        loadCachedTabs();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        tabWidget.setClickEnabled(true);
                        if (object != null) {
                            ACache manager = ACache.get(getContext());
                            // The cache key is per user, the key prefix plus the user id, and the
                            // entry is kept 24*60*60 = 86400 seconds, one day.
                            manager.put(appTabCacheKey + GlobalVariables.getLoginResult().getUser().getId(),
                                    (String) object, 24 * 60 * 60);

                            setupTabs(AppTabInfo.getConfigTabFormJson(getContext(), (String) object));
                        }
                    }
                });

        }
    }

    /**
     * With no cached JSON the empty config from AppTabInfo is used; either way tab clicks are
     * enabled again.
     */
    final void loadCachedTabs() {
        ACache manager = ACache.get(getContext());
        String json = manager.getAsString(appTabCacheKey + GlobalVariables.getLoginResult().getUser().getId());
        if (!TextUtils.isEmpty(json)) {
            setupTabs(AppTabInfo.getConfigTabFormJson(getContext(), json));
            tabWidget.setClickEnabled(true);
        } else {
            setupTabs(AppTabInfo.getEmptyConfigTab(getContext()));
            tabWidget.setClickEnabled(true);
        }
    }

    private void checkAppUpdate() {
        UpdateChecker checker = new UpdateChecker(this, true, new UpdateListener() {
            @Override
            public void onHasNew(UpdateInfo info) {
                // Kept for showUpdateProgress, which passes it to the progress dialog.
                updateInfo = info;
            }

            @Override
            public void onFailed(String errorMsg) {

            }

            @Override
            public void onAlreadyNew() {

            }

            @Override
            public void onPostChoiced(boolean confirmed) {
                // Only a confirmed choice binds DownloaderService; BIND_AUTO_CREATE creates the
                // service if needed, and DownloadServiceConn then hooks its progress.
                if (confirmed) {
                    Intent intent = new Intent(MainActivity.this, DownloaderService.class);
                    downloadConn = new DownloadServiceConn();
                    bindService(intent, downloadConn, Context.BIND_AUTO_CREATE);
                }
            }

            @Override
            public void onCancelChoiced() {

            }

        });
        checker.checkUpdate(false, 1);
    }

    private void showUpdateProgress(int progress) {
        // Progress arrives only through the handler, so the dialog is created and updated on the
        // main thread.
        if (updateDialog == null) {
            updateDialog = new UpdateProgressDialog(this, updateInfo);
            updateDialog.show();
        }

        updateDialog.setProgress(progress);
    }

    /**
     * 进入前台
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPauseActivity() {
        resumed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e("Fly", "  onSaveInstanceState ... ");
        if (outState != null) {
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            // Read back both in onCreateActivity and in onRestoreInstanceState.
            outState.putInt("curr_index", currentTabIndex);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.e("Fly", " onRestoreInstanceState ... ");
        if (savedInstanceState != null) {
            int curr_index = savedInstanceState.getInt("curr_index", -1);
            if (curr_index != -1) {
                forceTabRefresh = true;
                // Rebuilds from the cache only, with host tabs forced; currentTabIndex is set
                // afterwards, so this setup uses the value onCreateActivity already read from the
                // same bundle.
                loadTabConfig(true);
                currentTabIndex = curr_index;
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResumeActivity() {
        resumed = true;
        showHomeDialog();
    }

    private void showHomeDialog() {

        // resumed is checked before and after the dialog is built, and only when no tag is current
        // is the first queued tag shown, so one call shows at most one dialog.
        if (resumed) {
            HomeDialogTagManager homeDialogTagManager = HomeDialogTagManager.getInstance();
            if (homeDialogTagManager.getCurrentTag() == null) {
                HomeDialogTagInfo homeDialogTagInfo = homeDialogTagManager.getFirstTag();
                if (homeDialogTagInfo != null) {
                    HomeDialog homeDialog = PlugActivator.getInstance().getHomeDialog(this, homeDialogTagInfo.getProductTag(), homeDialogTagInfo.getId());
                    if (homeDialog != null && resumed) {
                        homeDialog.show();
                    }
                }
            }
        }

    }

    @Override
    public void onDestroyActivity() {
        EditionManager.getInstance().clearInstance();
    }

    @Override
    public String getClassName() {
        return MAIN_CLASS_NAME;
    }

    @Override
    public boolean onMessage(Message msg) {
        // Codes are forwarded to the tab fragment found by its module tag; if that fragment is
        // absent or of another type the message is dropped. Every case returns false.
        switch (msg.what) {
            case 1004:
            case 1012:
            case 1025:
            case 1026:
                Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(Module.HOME.name);
                if (homeFragment != null && homeFragment instanceof HomeFragment) {
                    ((HomeFragment) homeFragment).onMessage(msg);
                }
                break;
            case 1005:

                // 显示小红点新消息
                if (msg.obj != null && msg.obj instanceof Boolean) {
                    boolean hit = (boolean) msg.obj;
                    if (promptImage != null) {
                        if (hit) promptImage.setVisibility(View.VISIBLE);
                        else promptImage.setVisibility(View.INVISIBLE);
                    }
                }
                // falls through: the personal center fragment is notified as well

            case 1020:
                Fragment ucenterFragment = getSupportFragmentManager().findFragmentByTag(Module.ME.name);
                if (ucenterFragment != null && ucenterFragment instanceof PCenterFragment) {
                    ((PCenterFragment) ucenterFragment).onMessage(msg);
                }
                break;

            case 1013:
                // Clicks are disabled before the reload; every path of loadTabConfig enables them
                // again, the non-virtual path at once through loadCachedTabs.
                tabWidget.setClickEnabled(false);
                loadTabConfig(false);
                break;
            case 1037:
                // Retries the home dialog, which still shows nothing while the activity is paused.
                showHomeDialog();
                break;
            case 10001:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
                Fragment forumFragment = getSupportFragmentManager().findFragmentByTag(Module.FORUM.name);
                if (forumFragment != null && forumFragment instanceof CommunityHomeFragment) {
                    ((CommunityHomeFragment) forumFragment).onMessage(msg);
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_view:
                // Opens the news module through the plugin activator and reports event 1009.
                PlugActivator.getInstance().openModule(getContext(), Module.NEWS.productTag, Module.NEWS.name);

                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1009", null);
                break;
        }
    }


    class DownloadServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The progress callback posts a MSG_UPDATE_PROGRESS message with the percentage in
            // arg1 to the main-looper handler.
            downloadBinder = (DownloaderService.DownloadBinder) service;

            downloadBinder.getService().setProgressCallback(new DownloaderService.IProgressCallback() {
                @Override
                public void updateProgress(int progress) {
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_PROGRESS;
                    msg.arg1 = progress;

                    handler.sendMessage(msg);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * 后退时连续点击两次才会退出应用
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // Presses at 0 ms and 2500 ms exit; presses at 0 ms and 4000 ms exceed the 3000 ms window,
        // so the toast shows again and the window restarts at 4000 ms.
        if (lastBackPressTime == 0) {
            lastBackPressTime = System.currentTimeMillis();
            CustomToast.showWithDuration(this, getString(R.string.app_double_click_exit_prompt), 2*1000);

        } else {
            currentBackPressTime = System.currentTimeMillis();
            if (currentBackPressTime - lastBackPressTime > doubleClickInterval) {
                lastBackPressTime = currentBackPressTime;
                CustomToast.showWithDuration(this, getString(R.string.app_double_click_exit_prompt), 2*1000);
            } else {
                // Before finishing, the exit path clears the user token, ends the log client and
                // releases the component factory.
                GlobalVariables.getLoginResult().getUser().setToken(null);


                LogInfoClient.getInstance().exit();
                ComponentFactory.getInstance().release();
                finish();
            }
        }
    }


    @Override
    public void onTabSelected(int tabIndex) {
        // tabIndex must be within appTabs; the host is switched by the tab's module tag, then
        // event 1018 is reported with the tab name and user id.
        System.out.println("name" + appTabs.get(tabIndex).getmTabName());
        currentTabIndex = tabIndex;
        tabHost.setCurrentTabByTag(appTabs.get(tabIndex).getmModule());

        HashMap<String, String> params = new HashMap<>();
        params.put("appModule", appTabs.get(tabIndex).getmTabName());
        params.put("userId", GlobalVariables.getUserId());
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1018", params);

    }

    /**
     * Bound to the main looper, so messages run on the main thread whichever thread sends them.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PROGRESS) {
                showUpdateProgress(msg.arg1);
            } else {
                SplashAdManager.getInstance().refreshAd(MainActivity.this);
            }
        }
    };
}
