/*
 * Home-screen task card for inviting parents, filled from the first entry of a JSON array of
 * banner items. getInviteInfo parses the title, a banner image address chosen by device form
 * factor, a message nested in otherInfo, the external link and the id. It also keeps the raw entry
 * JSON. Parse errors are caught, so the method always returns an object, possibly only partly
 * filled.
 */
package com.iflytek.elpmobile.marktool.ui.main.bean;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.homeview.BaseTaskInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteParentTask extends BaseTaskInfo{
    private String adsTitle;
    private String adsMessage;
    private String adsBannerUrl;
    private String adsH5Url;
    private String json;

    public String getAdsTitle() {
        return adsTitle;
    }

    public void setAdsTitle(String adsTitle) {
        this.adsTitle = adsTitle;
    }

    public String getAdsMessage() {
        return adsMessage;
    }

    public void setAdsMessage(String adsMessage) {
        this.adsMessage = adsMessage;
    }

    public String getAdsBannerUrl() {
        return adsBannerUrl;
    }

    public void setAdsBannerUrl(String adsBannerUrl) {
        this.adsBannerUrl = adsBannerUrl;
    }
    
    /**
     * Never returns null: on a parse failure the result keeps whatever fields were set before the
     * failing step, for example a title without a banner URL.
     */
    public static InviteParentTask getInviteInfo(String infoJson){
        InviteParentTask inviteInfo = new InviteParentTask();
        try {
            JSONArray array = new JSONArray(infoJson);
            // Only element 0 is read; any further entries in the array are ignored.
            if(infoJson != null && array.length() >= 1){
                JSONObject inviteObj = array.optJSONObject(0);
                inviteInfo.setAdsTitle(inviteObj.optString("title"));
                String img = inviteObj.optString("image");
    
                // image and otherInfo are JSON strings inside the entry and are parsed again; if
                // either is not valid JSON, the later fields stay unset.
                JSONObject imgObj = new JSONObject(img);
                inviteInfo.setAdsBannerUrl(imgObj.optString("baseUrl") + "/" + imgObj.optString(OSUtils.isTabletCached() ? "land" : "port"));
                String otherInfo = inviteObj.optString("otherInfo");
                JSONObject otherInfoObj = new JSONObject(otherInfo);
                inviteInfo.setAdsMessage(otherInfoObj.optString("message"));
                inviteInfo.setAdsH5Url(inviteObj.optString("externalLink"));
                inviteInfo.setMissionId(inviteObj.optString("id"));
                // The full first entry is stored as text so it can be read again later without the
                // original array.
                inviteInfo.setJson(inviteObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inviteInfo;
    }

    public String getAdsH5Url() {
        return adsH5Url;
    }

    public void setAdsH5Url(String adsH5Url) {
        this.adsH5Url = adsH5Url;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
    
}
