/*
 * Mutable holder for one web-page share, read by UmengShareHelper.share2 for the channel, title,
 * description, thumbnail URL and link. Only the Context is fixed at construction; every other
 * field stays null until its setter is called.
 */
package com.iflytek.app.framework.utils.share;

import android.content.Context;

/**
 * Descriptions: 一次网页分享的参数：分享渠道、标题、描述、缩略图地址、链接
 */
public class ShareParams2 {
    private final Context context;
    /**
     * Chooses the route in share2: COPY goes to the clipboard, and a null type reports cancel
     * without sharing.
     */
    private UmengShareHelper.ShareType shareType;
    private String title;
    /**
     * Used as the page description, not as the title.
     */
    private String text;
    /**
     * Optional; null or empty means the shared page has no thumbnail.
     */
    private String imageUrl;
    private String url;

    public ShareParams2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public UmengShareHelper.ShareType getShareType() {
        return shareType;
    }

    public void setShareType(UmengShareHelper.ShareType shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
