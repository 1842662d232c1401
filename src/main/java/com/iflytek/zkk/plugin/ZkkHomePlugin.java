/*
 * Answers the framework's plugin hook calls for this product by opening ZkkMainActivity. openHome
 * opens it every time. openProduct opens it only when the product id matches ProductTag.ZKK_ID and
 * the params JSON names the home module.
 */
package com.iflytek.zkk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.zkk.activity.ZkkMainActivity;

import org.json.JSONObject;

/**
 * Hook registered by ZkkPluginActivator. Only openHome and openProduct act; the other methods
 * do nothing or return null.
 */
public class ZkkHomePlugin implements PluginHook {
    /**
     * Must equal the "module" field of openProduct's params. For example, params
     * {"module":"zkk_home"} together with the ZKK product id launches the main activity.
     */
    public static final String homeModule = "zkk_home";

    @Override
    public void openHome(Context context) {
        // openHome opens ZkkMainActivity directly.
        ZkkMainActivity.launch(context);
    }

    @Override
    public boolean openModule(Context context, String module) {
        // Returns true for every module name without opening anything.
        return true;
    }

    @Override
    public void openTask(Context context, String productId, String missionType, String params) {

    }

    @Override
    public Object getFragmentClass(Context context, String productId, String module) {
        return null;
    }

    @Override
    public void openProduct(Context context, String productId, String params) {
        if (TextUtils.equals(productId, ProductTag.ZKK_ID.getValue())) {
            try {
                // When "module" is missing, optString returns a value that cannot match
                // homeModule, so nothing opens. If params cannot be parsed, the exception goes to
                // the catch below, which prints it, and nothing launches.
                if (TextUtils.equals(new JSONObject(params).optString("module"), homeModule)) {
                    ZkkMainActivity.launch(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openProductHome(Context context, String productId, String params) {

    }

    @Override
    public BaseHomeTaskView createHomeTaskView(Context context, String productId, String params) {
        return null;
    }

    @Override
    public HomeDialog createHomeDialog(Context context, ProductTag productTag, String id) {
        return null;
    }
}
