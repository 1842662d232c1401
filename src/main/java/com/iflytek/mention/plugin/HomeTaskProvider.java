/*
 * Routes the platform's plugin hooks for this module to the review list screen. Only openHome and
 * openProduct act, and both end in ReviewListActivity.launch. openProduct does so only when the
 * task matches the MENTIONTREASURE product tag and the JSON body's "module" field equals
 * HOME_MODULE. The remaining hooks return null or false, or do nothing, so the framework gets no
 * home view, dialog, fragment class or module handling from this provider.
 */
package com.iflytek.mention.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.mention.ui.review.activity.ReviewListActivity;

import org.json.JSONObject;

/**
 * 入口触发
 */

public class HomeTaskProvider implements PluginHook {

    /**
     * Matched against the "module" field of the product body in openProduct.
     */
    public static final String HOME_MODULE = "fxjy_home";

    @Override
    public BaseHomeTaskView createHomeTaskView(Context context, String tag, String data) {
        return null;
    }

    /**
     * Opens the same review list as a home-module click in openProduct.
     */
    @Override
    public void openHome(Context context) {
        //打开评阅列表
        ReviewListActivity.launch(context);
    }

    @Override
    public void openTask(Context context, String task, String jsonBodyStr, String jsonTaskStr) {

    }

    @Override
    public boolean openModule(Context context, String tag) {
        return false;
    }

    @Override
    public void openProduct(Context context, String task, String jsonBodyStr) {
        if (TextUtils.equals(task, ProductTag.MENTIONTREASURE.getValue())) {
            try {
                // A malformed or null body throws here, and the catch below swallows it, so
                // nothing opens.
                JSONObject object = new JSONObject(jsonBodyStr);
                // optString yields an empty string when the key is absent, which never matches
                // HOME_MODULE.
                String module = object.optString("module");
                if(TextUtils.equals(module, HOME_MODULE)){
                    //打开评阅列表
                    ReviewListActivity.launch(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public HomeDialog createHomeDialog(Context context, ProductTag productTag, String s) {
        return null;
    }

    @Override
    public void openProductHome(Context context, String tag, String data) {

    }

    @Override
    public Object getFragmentClass(Context context, String tag, String data) {
        return null;
    }

}
