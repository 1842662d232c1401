package com.iflytek.supervision.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.c.h.PreloadHook;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.supervision.ui.main.SupervisionActivity;

import org.json.JSONObject;

public class SupervisionEntryHandler implements PreloadHook {
    public static final String jxjgEntryModule = "jxjg_entry";

    @Override
    public void preload(Context context) {
        SupervisionActivity.launch(context);
    }

    @Override
    public boolean isEnabled(Context context, String s) {
        return true;
    }

    @Override
    public Object createData(Context context, String s, String s1) {
        return null;
    }

    @Override
    public void onAction(Context context, String s, String s1, String s2) {

    }

    @Override
    public BaseHomeTaskView createTaskView(Context context, String s, String s1) {
        return null;
    }

    @Override
    public HomeDialog createDialog(Context context, ProductTag productTag, String s) {
        return null;
    }

    @Override
    public void onRefresh(Context context, String s, String s1) {

    }

    @Override
    public void onMessage(Context context, String productTagString, String jsonData) {
        if (TextUtils.equals(productTagString, ProductTag.SUPERVISION.getValue())) {
            try {
                JSONObject jo = new JSONObject(jsonData);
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
