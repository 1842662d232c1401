package com.iflytek.zkk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.c.i.UpdateHook;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.zkk.activity.ZkkMainActivity;

import org.json.JSONObject;

/**
 * Hook registered by ZkkPluginActivator. Only checkUpdate and launchModule act; the other methods
 * do nothing or return null.
 */
public class ZkkHomePlugin implements UpdateHook {
    public static final String homeModule = "zkk_home";

    @Override
    public void checkUpdate(Context context) {
        // checkUpdate opens ZkkMainActivity directly.
        ZkkMainActivity.launch(context);
    }

    @Override
    public boolean isAvailable(Context context, String productId) {
        return true;
    }

    @Override
    public void handleMessage(Context context, String productId, String params, String extra) {

    }

    @Override
    public Object getData(Context context, String productId, String params) {
        return null;
    }

    @Override
    public void launchModule(Context context, String productId, String params) {
        // Launches only when the product id matches ZKK_ID and the params JSON has module equal to
        // homeModule. If params is not a JSON object, the constructor throws, the exception is
        // caught, and nothing launches.
        if (TextUtils.equals(productId, ProductTag.ZKK_ID.getValue())) {
            try {
                if (TextUtils.equals(new JSONObject(params).optString("module"), homeModule)) {
                    ZkkMainActivity.launch(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleAction(Context context, String productId, String params) {

    }

    @Override
    public BaseHomeTaskView getHomeTaskView(Context context, String productId, String params) {
        return null;
    }

    @Override
    public HomeDialog getHomeDialog(Context context, ProductTag productTag, String params) {
        return null;
    }
}
