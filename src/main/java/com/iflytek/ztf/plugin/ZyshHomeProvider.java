/*
 * Hook the host calls to get this plugin's home card and to route entry points into it.
 * createHomeTaskView, openHome and openProduct do real work; the other methods return true or
 * null, or do nothing. openProduct opens the paper list only when the product id equals
 * ProductTag.ZYSH_ID and the JSON data's "module" field is "zysh_home".
 */
package com.iflytek.ztf.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.ztf.ui.home.PaperListActivity;

import org.json.JSONObject;

public class ZyshHomeProvider implements PluginHook {
    /**
     * Value of the "module" field in openProduct's data that leads to the paper list.
     */
    public static final String ZYSH_HOME_MODULE = "zysh_home";

    @Override
    public BaseHomeTaskView createHomeTaskView(Context context, String productTag, String params) {
        // productTag and params are ignored; each call builds a new card.
        return new ReviewTopicHomeTaskView(context);
    }

    @Override
    public boolean openModule(Context context, String module) {
        // Reports success without opening anything.
        return true;
    }

    @Override
    public void openTask(Context context, String productTag, String missionType, String params) {

    }

    @Override
    public Object getFragmentClass(Context context, String productTag, String module) {
        return null;
    }

    @Override
    public HomeDialog createHomeDialog(Context context, ProductTag productTag, String id) {
        return null;
    }

    @Override
    public void openHome(Context context) {
        //forward to review topic list
        PaperListActivity.start(context);
    }

    @Override
    public void openProductHome(Context context, String productId, String data) {

    }

    @Override
    public void openProduct(Context context, String productId, String data) {
        if (!TextUtils.equals(productId, ProductTag.ZYSH_ID.getValue())) {
            return;
        }

        try {
            // Null or malformed data throws, and the catch below swallows it, so nothing opens.
            JSONObject jsonObject = new JSONObject(data);
            // optString returns an empty string when the field is absent, which then fails the
            // module check.
            String module = jsonObject.optString("module");
            if (!TextUtils.equals(module, ZYSH_HOME_MODULE)) {
                return;
            }
            PaperListActivity.start(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
