/*
 * Turns the review configuration response into the plain reason strings shown by a
 * ReviewReasonSelector, and shows a loading dialog in onReset that onPrepare dismisses. The
 * response is a JSON array of menus; each menu's extra-info field is itself a JSON object whose
 * infos array holds the reason texts. Fetching, caching and success or failure reporting come from
 * CachedDataHelper.
 */
package com.iflytek.ztf.ui.review.widget;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.interfaces.ActivityHost;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.ztf.model.ServerConfigMenu;
import com.iflytek.ztf.module.AppModule;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * dialog 数据帮助类
 */

public class ReviewMenuDataHelper extends CachedDataHelper<ReviewReasonSelector> {
    private LoadingDialog loadingDialog;

    public ReviewMenuDataHelper(ReviewReasonSelector dataType) {
        super(dataType);
    }

    @Override
    protected boolean parseResult(ReviewReasonSelector dataType, String result) {
        try {
            List<String> data = new ArrayList<>();
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<List<ServerConfigMenu>>() {
            }.getType();

            List<ServerConfigMenu> list = gson.fromJson(result, type);
            // A null list still yields an empty data list and a true result.
            if (list != null) {
                for (ServerConfigMenu menu : list) {
                    String otherInfo = menu.getOtherInfo();
                    JSONObject object;
                    // A menu whose extra info is not a valid JSON object is logged and skipped;
                    // the remaining menus are still read.
                    try {
                        object = new JSONObject(otherInfo);
                    } catch (Exception e) {
                        Log.w("ReviewMenuDataHelper", "skip menu with invalid extra info", e);
                        continue;
                    }

                    // A menu without an infos array adds nothing.
                    JSONArray jsonArray = object.optJSONArray("infos");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            data.add(jsonArray.optString(i));
                        }
                    }
                }
            }
            // The selector's data is replaced only when the whole response parsed; a failure below
            // leaves it untouched and returns false.
            dataType.setData(data);

            return true;
        } catch (Exception e) {
            Log.e("ReviewMenuDataHelper", "parse review menu failed", e);
        }

        return false;
    }

    @Override
    public void onReset() {
        // The loading dialog needs the current activity's context; without one nothing is shown.
        ActivityHost host = AppModule.getInstance().getFrameworkModule().getCurrentActivity();
        if (host == null || host.getContext() == null) {
            return;
        }

        loadingDialog = new LoadingDialog(host.getContext());
        loadingDialog.show("正在加载数据，请稍等!", false);
    }

    @Override
    public void onPrepare() {
        // Dismisses the loading dialog only if onReset created it and it is still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Type token for a list of ServerConfigMenu that also keeps a reference to a
     * ReviewMenuDataHelper.
     */
    private static class ServerConfigMenuListType extends TypeToken<List<ServerConfigMenu>> {
        final ReviewMenuDataHelper reviewMenuDataHelper;

        ServerConfigMenuListType(ReviewMenuDataHelper reviewMenuDataHelper) {
            super();
            this.reviewMenuDataHelper = reviewMenuDataHelper;
        }
    }
}
