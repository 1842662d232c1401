/*
 * Holds one home banner and builds a list of banners from a JSON array. toBannerInfoList copies
 * six fields from each object as plain strings, so image and internalLink stay as unparsed JSON
 * text. Parsing never sets emptyResource, so parsed banners keep -1; only setEmptyResource gives a
 * banner another value.
 */
package com.iflytek.elpmobile.marktool.ui.main.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home banner. image is JSON {"baseUrl", "land", "port"}; internalLink is a plugin link
 * {"productTag", "productParams"}, externalLink a web page. A banner with an empty resource is
 * the local placeholder page.
 */
public class BannerInfo implements Serializable {

    private String id;
    private String name;
    private String title;
    private String image;
    private String externalLink;
    private String internalLink;
    /**
     * -1 marks a banner with no local resource.
     */
    private int emptyResource = -1;

    /**
     * Null for empty or invalid text.
     */
    public static List<BannerInfo> toBannerInfoList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<BannerInfo> banners = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                BannerInfo banner = new BannerInfo();
                // optString gives an empty string for a missing key, so the parsed fields are not
                // null: {"id":"7"} yields an empty title.
                banner.id = object.optString("id");
                banner.name = object.optString("name");
                banner.title = object.optString("title");
                banner.image = object.optString("image");
                banner.externalLink = object.optString("externalLink");
                banner.internalLink = object.optString("internalLink");
                banners.add(banner);
            }
            return banners;
        } catch (JSONException e) {
            // Text that is not a JSON array gives null, so callers must check for null as well as
            // for an empty list.
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public void setInternalLink(String internalLink) {
        this.internalLink = internalLink;
    }

    public int getEmptyResource() {
        return emptyResource;
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }
}
