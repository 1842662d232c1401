/*
 * Shows the full grid of menu entries passed in the launch intent, four per row, and launches a
 * tapped entry either as a web page or as a plugin product. It also uses message 1025 through the
 * framework's activity stack. On each resume it sends an empty 1025 to MainActivity.
 * sendMenusToMain dispatches 1025 with a menu list to DiscoveryActivity, where onMessage hands it
 * to showMenus to refresh the grid.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.adapters.AppMenuRecycleAdapter;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryActivity extends BaseActivity{

    private AppMenuRecycleAdapter adapter;
    private RecyclerView recyclerView;
    private List<AppMenu> menus;

    public static final String KEY_MENUS = "key_menus";

    /**
     * The runtime list must implement Serializable (ArrayList does), or the cast throws.
     */
    public static void start(Context context, List<AppMenu> menuList) {
        Intent intent = new Intent(context, DiscoveryActivity.class);
        intent.putExtra(KEY_MENUS, (Serializable) menuList);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_discovery_layout);
        loadMenus();
    }

    /**
     * Without the extra, the header and grid are never set up and recyclerView stays null.
     */
    private void loadMenus() {
        if (getIntent().hasExtra(KEY_MENUS)) {
            menus = (List<AppMenu>) getIntent().getSerializableExtra(KEY_MENUS);
            HeadView headView = (HeadView) findViewById(R.id.head_view);
            headView.setTitle(getString(R.string.home_app_memu_more));
            headView.setRightViewVisibility(View.GONE);
            headView.setHeadListener(new HeadView.HeadListener() {
                @Override
                public void onLeftViewClick() {
                    finish();
                }

                @Override
                public void onRightViewClick(View sender, View target) {

                }
            });
            initRecyclerView();
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.app_recycelerview);
        recyclerView.setHasFixedSize(true);
        // A span count of 4 lays out the menus four to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        showMenus(menus);
    }

    /**
     * The first non-empty list creates the adapter and its click listener. Later lists only
     * replace the data via setMenus. A null or empty list is ignored, so this method never clears
     * the grid.
     */
    public void showMenus(List<AppMenu> menus) {
        if (menus != null && menus.size() > 0) {
            if (adapter == null) {
                adapter = new AppMenuRecycleAdapter(getContext(), menus);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new AppMenuRecycleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, AppMenu menu) {
                        if (menu != null) {
                            //打点
                            Map<String, String> param = new HashMap<>();
                            // Every tap on a non-null menu is reported with its id and tag, even
                            // when nothing can be opened.
                            param.put("id", String.valueOf(menu.id));
                            param.put("appModule", menu.tag);
                            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1002", param);

                            // An entry with no otherInfo is reported but does nothing else.
                            if (!TextUtils.isEmpty(menu.otherInfo)) {
                                try {
                                    JSONObject orderObject = new JSONObject(menu.otherInfo);
                                    String productParams = orderObject.optString("productParams");
                                    // optString gives "" for a missing key. So only an openMode of
                                    // "web", in any case, opens linkUrl, and every other value,
                                    // including a missing one, goes to the plugin path with
                                    // menu.name and productParams.
                                    String openType = orderObject.optString("openMode");//区分是WebView打开还是插件式打开
                                    if ("web".equalsIgnoreCase(openType)) {
                                        WebDetailActivity.start(getContext(), menu.linkUrl, menu.title);
                                    } else {
                                        boolean startSuc = PlugActivator.getInstance().openProduct(getContext(), menu.name, productParams);
                                        // A false return from openProduct only shows a short
                                        // toast, with duration 0.
                                        if (!startSuc) {
                                            CustomToast.showWithDuration(getContext(), "暂不支持该功能", 0);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Logger.e("Fly", e.getMessage());
                                }
                            }
                        }
                    }
                });
            } else {
                adapter.setMenus(menus);
            }
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    /**
     * Runs on every resume, including the first, so MainActivity gets a 1025 with no payload each
     * time.
     */
    @Override
    public void onResumeActivity() {
        notifyMainRefresh();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        // Returns null rather than a class name.
        return null;
    }

    @Override
    public boolean onMessage(Message msg) {
        // Only 1025 is handled. The method returns false in every case.
        switch (msg.what) {
            case 1025:
                handleMenuMessage(msg.obj);
                break;
        }
        return false;
    }

    private void notifyMainRefresh() {
        ActivityStack activityStack = AppEngine2.getInstance().getActivityStack();
        Message msg = new Message();
        msg.what = 1025;
        activityStack.dispatchMessageToClass(MainActivity.class, msg);
    }

    /**
     * Static, so it can be called without an instance. The list travels as msg.obj to
     * DiscoveryActivity, not to MainActivity.
     */
    public static void sendMenusToMain(List<AppMenu> menus) {
        ActivityStack activityStack = AppEngine2.getInstance().getActivityStack();
        Message msg = new Message();
        msg.what = 1025;
        msg.obj = menus;
        activityStack.dispatchMessageToClass(DiscoveryActivity.class, msg);
    }

    /**
     * Ignores null and non-List payloads. The cast is unchecked, so element types are not verified
     * here.
     */
    private void handleMenuMessage(Object obj) {
        if (obj == null) return;
        if (obj instanceof List) {
            List<AppMenu> orderList = null;
            try {
                orderList = (List<AppMenu>) obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (orderList != null) {
                showMenus(orderList);
            }
        }

    }
}
