/*
 * Implements the plugin hook the host framework calls to enter the supervision feature. openHome
 * always opens SupervisionActivity, and openProduct opens it only when both the product tag and
 * the JSON module match. The other hook methods are empty or return null, so no tasks, fragments,
 * home views or dialogs are supplied.
 */
package com.iflytek.supervision.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.supervision.ui.main.SupervisionActivity;

import org.json.JSONObject;

public class SupervisionEntryHandler implements PluginHook {
    public static final String jxjgEntryModule = "jxjg_entry";

    @Override
    public void openHome(Context context) {
        SupervisionActivity.launch(context);
    }

    @Override
    public boolean openModule(Context context, String module) {
        // Reports success for every module name without opening anything.
        return true;
    }

    @Override
    public Object getFragmentClass(Context context, String productTag, String module) {
        return null;
    }

    @Override
    public void openTask(Context context, String productTag, String missionType, String params) {

    }

    @Override
    public BaseHomeTaskView createHomeTaskView(Context context, String productTag, String params) {
        return null;
    }

    @Override
    public HomeDialog createHomeDialog(Context context, ProductTag productTag, String id) {
        return null;
    }

    @Override
    public void openProductHome(Context context, String productTag, String params) {

    }

    @Override
    public void openProduct(Context context, String productTagString, String jsonData) {
        if (TextUtils.equals(productTagString, ProductTag.SUPERVISION.getValue())) {
            try {
                JSONObject jo = new JSONObject(jsonData);
                // optString returns an empty string when the key is missing, so a payload without
                // "module" never matches and nothing opens.
                String module = jo.optString("module");
                if (TextUtils.equals(module, jxjgEntryModule)) {
                    SupervisionActivity.launch(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
