/*
 * Builds the ordered list of bottom tabs for the main screen from a JSON array of configured tabs.
 * getConfigTabFormJson always frames the configured entries between a fixed Home tab and a fixed
 * Me tab, both built from local resources. Configured tabs carry only icon URLs, while the fixed
 * tabs carry loaded drawables. Each tab's product tag and module name say which module it opens.
 * For fixed tabs these come from Module, and for configured tabs they come from the JSON.
 */
package com.iflytek.elpmobile.marktool.ui.main.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.utils.Module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tab has either the two drawables (fixed tabs) or the two drawable URLs (configured tabs),
 * never both as built here, so display code must handle both forms.
 */
public class AppTabInfo {
    private Drawable mNorDrawable;
    private Drawable mSelectedDrawable;
    private String mTabName;
    private String mNorDrawableUrl;
    private String mSelectedDrawableUrl;

    private String mProductTag;

    private String mModule;

    public Drawable getmNorDrawable() {
        return mNorDrawable;
    }

    public void setmNorDrawable(Drawable mNorDrawable) {
        this.mNorDrawable = mNorDrawable;
    }

    public Drawable getmSelectedDrawable() {
        return mSelectedDrawable;
    }

    public void setmSelectedDrawable(Drawable mSelectedDrawable) {
        this.mSelectedDrawable = mSelectedDrawable;
    }

    public String getmTabName() {
        return mTabName;
    }

    public void setmTabName(String mTabName) {
        this.mTabName = mTabName;
    }

    public String getmNorDrawableUrl() {
        return mNorDrawableUrl;
    }

    public void setmNorDrawableUrl(String mNorDrawableUrl) {
        this.mNorDrawableUrl = mNorDrawableUrl;
    }

    public String getmSelectedDrawableUrl() {
        return mSelectedDrawableUrl;
    }

    public void setmSelectedDrawableUrl(String mSelectedDrawableUrl) {
        this.mSelectedDrawableUrl = mSelectedDrawableUrl;
    }

    /**
     * A null input falls back to the Home and Me tabs alone, but input that fails to parse returns
     * an empty list, so callers should expect zero tabs as a possible result.
     */
    public static List<AppTabInfo> getConfigTabFormJson(Context context, String js){
        if(js == null){
            return getEmptyConfigTab(context);
        }
        List<AppTabInfo> tabTitles = new ArrayList<AppTabInfo>();
        try {
            // 主页
            AppTabInfo t = new AppTabInfo();
            t.setmTabName(context.getString(R.string.str_home));
            t.setmNorDrawable(context.getResources().getDrawable(R.drawable.ic_home_nor));
            t.setmSelectedDrawable(context.getResources().getDrawable(R.drawable.ic_home_pre));
            t.setmProductTag(ProductTag.APP.getValue());
            t.setmModule(Module.HOME.name);
            tabTitles.add(t);
            // The Home tab is already in the list before parsing starts, which keeps it first; a
            // parse failure after this point still clears it in the catch.
            JSONArray array = new JSONArray(js);
            if(array != null && array.length() > 0){
                for(int i = 0; i < array.length() ; i++){
                    // optJSONObject returns null for an element that is not an object, and the
                    // next line then throws, which sends control to the catch and empties the
                    // whole list.
                    JSONObject obj = array.optJSONObject(i);
                    t = new AppTabInfo();
                    t.setmTabName(obj.optString("title"));
                    String icon = obj.optString("icon");
                    // The icon field is itself a JSON string that is parsed a second time; without
                    // it the tab keeps null URLs.
                    if(!TextUtils.isEmpty(icon)){
                        JSONObject iconObj = new JSONObject(icon);
                        t.setmNorDrawableUrl(iconObj.optString("baseUrl") + "/" + iconObj.optString("normal"));
                        t.setmSelectedDrawableUrl(iconObj.optString("baseUrl") + "/" + iconObj.optString("selected"));
                    }
                    // 添加各Tab模块所必须的一些基本属性
                    String otherInfo = obj.optString("otherInfo");
                    // productTag and module are set only when otherInfo holds a non-empty
                    // productParams; otherwise both stay null and the tab maps to no module.
                    if(!TextUtils.isEmpty(otherInfo)){
                        JSONObject otherInfoObj = new JSONObject(obj.optString("otherInfo"));
                        String productParams = otherInfoObj.optString("productParams");
                        if(!TextUtils.isEmpty(productParams)){
                            JSONObject productParamsObj = new JSONObject(productParams);
                            String module = productParamsObj.optString("module");
                            t.setmProductTag(otherInfoObj.optString("productTag"));
                            t.setmModule(module);

                        }
                    }
                    tabTitles.add(t);
                }
            }

            // 我
            t = new AppTabInfo();
            t.setmTabName(context.getString(R.string.str_me));
            t.setmNorDrawable(context.getResources().getDrawable(R.drawable.ic_mine_nor));
            t.setmSelectedDrawable(context.getResources().getDrawable(R.drawable.ic_mine_pre));
            t.setmProductTag(ProductTag.APP.getValue());
            t.setmModule(Module.ME.name);
            tabTitles.add(t);
        } catch (Exception e) {
            e.printStackTrace();
            tabTitles.clear();
        }
        return tabTitles;
    }

    /**
     * Returns only the fixed Home and Me tabs, built the same way as the first and last tabs of
     * getConfigTabFormJson, with a fresh list on each call.
     */
    public static List<AppTabInfo> getEmptyConfigTab(Context context){
        List<AppTabInfo> tabTitles = new ArrayList<AppTabInfo>();
        AppTabInfo t = new AppTabInfo();
        t.setmTabName(context.getString(R.string.str_home));
        t.setmNorDrawable(context.getResources().getDrawable(R.drawable.ic_home_nor));
        t.setmSelectedDrawable(context.getResources().getDrawable(R.drawable.ic_home_pre));
        t.setmProductTag(ProductTag.APP.getValue());
        t.setmModule(Module.HOME.name);
        tabTitles.add(t);

        t = new AppTabInfo();
        t.setmTabName(context.getString(R.string.str_me));
        t.setmNorDrawable(context.getResources().getDrawable(R.drawable.ic_mine_nor));
        t.setmSelectedDrawable(context.getResources().getDrawable(R.drawable.ic_mine_pre));
        t.setmProductTag(ProductTag.APP.getValue());
        t.setmModule(Module.ME.name);
        tabTitles.add(t);
        return tabTitles;
    }

    public String getmProductTag() {
        return mProductTag;
    }

    public void setmProductTag(String mProductTag) {
        this.mProductTag = mProductTag;
    }

    public String getmModule() {
        return mModule;
    }

    public void setmModule(String mModule) {
        this.mModule = mModule;
    }
}
