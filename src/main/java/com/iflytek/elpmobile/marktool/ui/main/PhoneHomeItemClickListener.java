/*
 * Handles taps on PhoneHomeFragment's app menu items. Each non-null tap is first reported as event
 * 1010 with the item's id and tag. The "more" item then opens the discovery screen with the
 * fragment's menu list, and any other item is launched according to its otherInfo JSON.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.adapters.AppMenuRecycleAdapter;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneHomeItemClickListener implements AppMenuRecycleAdapter.OnItemClickListener {

    /**
     * Supplies the context for launches and toasts and the full menu list passed to
     * DiscoveryActivity.
     */
    final PhoneHomeFragment fragment;

    PhoneHomeItemClickListener(PhoneHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, AppMenu appMenu) {
        if (appMenu != null) {
            Map<String,String> logInfo = new HashMap<>();
            logInfo.put("id", String.valueOf(appMenu.id));
            logInfo.put("appModule",appMenu.tag);
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1010", logInfo);

            // The "more" item is recognised by its id equalling that string resource; it opens
            // DiscoveryActivity with all menus and skips the otherInfo handling below.
            if(appMenu.id == R.string.home_app_memu_more) {
                DiscoveryActivity.start(fragment.mContext, fragment.menus);

                return;
            }

        }


        // A null item gets no report and no action.
        if(appMenu == null) return;

        // otherInfo must be JSON. With openMode "web", linkUrl opens in a web page; otherwise the
        // full otherInfo string is passed to openProduct, and a false result shows a toast. Empty
        // otherInfo does nothing.
        if(!TextUtils.isEmpty(appMenu.otherInfo)){
            try {
                JSONObject json = new JSONObject(appMenu.otherInfo);
                String openMode = json.optString("openMode");
                if("web".equalsIgnoreCase(openMode)){
                    WebDetailActivity.start(fragment.getContext(),appMenu.linkUrl,appMenu.title);
                }else{
                    if(PlugActivator.getInstance().openProduct(fragment.mContext, appMenu.otherInfo)){

                    }else{
                        CustomToast.showWithDuration(fragment.getContext(),"暂不支持该功能",0);
                    }
                }

            } catch (JSONException e) {
                // Malformed otherInfo is only logged; the tap then does nothing further.
                Logger.e(PhoneHomeFragment.CLASS_NAME2, e.getMessage());
            }
        }

    }
}
