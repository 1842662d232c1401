package com.iflytek.elpmobile.marktool.manager;

import android.text.TextUtils;

import com.iflytek.app.framework.widget.banner.AdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the splash ad out of a banner list reply.
 */
public class AdJsonParser {

    private static AdJsonParser instance;

    private AdJsonParser() {
    }

    public static synchronized AdJsonParser getInstance() {
        if (instance == null) {
            instance = new AdJsonParser();
        }
        return instance;
    }

    /**
     * banners is a JSON array of banners, or an object holding that array under the tag. Returns
     * null when there is no banner at pos.
     */
    public JSONObject getBannerAtPos(int pos, String banners, String tag) {
        if (TextUtils.isEmpty(banners)) {
            return null;
        }
        try {
            JSONArray array;
            if (banners.trim().startsWith("{")) {
                array = new JSONObject(banners).optJSONArray(tag);
            } else {
                array = new JSONArray(banners);
            }
            return array == null ? null : array.optJSONObject(pos);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The banner's image is {"baseUrl", "land", "port"}; the picture for this device goes into
     * the ad's image uri.
     */
    public AdInfo getHeaderFileData(JSONObject banner) {
        AdInfo info = new AdInfo();
        info.setId(banner.optString("id"));
        info.setImgUri(SplashAdManager.getInstance().getImagePath(banner.optString("image")));
        info.setExternalLinkUri(banner.optString("externalLink"));
        info.setInnerLinkUri(banner.optString("internalLink"));
        info.setTitle(banner.optString("title"));
        info.setType(banner.optString("type"));
        info.setOtherInfo(banner.optString("otherInfo"));
        info.setCreator(banner.optString("creator"));
        info.setCreatTime(banner.optLong("creatTime"));
        info.setStartTime(banner.optLong("startTime"));
        info.setEndTime(banner.optLong("endTime"));
        info.setUpdateTime(banner.optLong("updateTime"));
        return info;
    }
}
