/*
 * Pages a grid of app menu entries, where each item is one page's list of AppMenu objects.
 * createView inflates the page layout and bindView hands that list to its AppMenuPageView. When a
 * menu on the page is selected, the code logs an event and then opens the menu either as a web
 * page or through PlugActivator, based on JSON in the menu's otherInfo.
 */
package com.iflytek.elpmobile.marktool.ui.main.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.adapter.BasePagerAdapter;
import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;
import com.iflytek.elpmobile.marktool.ui.main.widget.AppMenuPageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMenuPagerAdapter extends BasePagerAdapter<List<AppMenu>> {

    /**
     * Set by createView and read by bindView, which configures this field rather than its view
     * argument. Each bindView call therefore acts on the page that createView built most recently.
     */
    private AppMenuPageView pageView;

    public AppMenuPagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including any position while items is null, return null instead
        // of throwing.
        return (position >= 0 && position < getCount()) ? items.get(position) : null;
    }

    @Override
    public View createView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_app_menu, null);
        pageView = (AppMenuPageView)view.findViewById(R.id.app_recycelerview);
        return view;
    }

    @Override
    public void bindView(View view, final List<AppMenu> menus, final int position) {
        pageView.setMenus(menus);
        pageView.setOnAppMenuSelectedListener(new AppMenuPageView.OnAppMenuSelectedListener() {
            @Override
            public void onAppMenuSelected(int position) {
                // This position is the index inside this page's menus list, and it shadows the
                // page position captured from bindView.
                AppMenu menu = menus.get(position);
                if (menu != null) {
                    /** 日志统计 */
                    Map<String, String> param = new HashMap<>();
                    param.put("id", String.valueOf(menu.id));
                    param.put("appModule", menu.tag);
                    LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1010", param);

                    // A menu with empty otherInfo is logged but opens nothing.
                    if (!TextUtils.isEmpty(menu.otherInfo)) {
                        try {
                            JSONObject jsonObject = new JSONObject(menu.otherInfo);
                            String openMode = jsonObject.optString("openMode");
                            // Only an openMode of web, in any letter case, opens linkUrl in
                            // WebDetailActivity. Any other or missing openMode hands the whole
                            // otherInfo string to PlugActivator, and a false result shows a toast.
                            if ("web".equalsIgnoreCase(openMode)) {
                                WebDetailActivity.start(context, menu.linkUrl, menu.title);
                            } else {
                                // 插件
                                if (!PlugActivator.getInstance().openProduct(context, menu.otherInfo)) {
                                    CustomToast.showWithDuration(context, "暂不支持该功能", 0);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed otherInfo is only logged, so the tap does nothing beyond
                            // the statistics report.
                            Logger.e("AppMenuPagerAdapter", e.getMessage());
                        }
                    }
                }
            }
        });
    }
}
