/*
 * Holds the content of one share (link, title, text, image, music, video or mini-program) for
 * UmengShareHelpler.postShare, which picks a share route from whichever of these are set. The
 * Context passed in is kept only to build UMImage objects in the setImage overloads.
 */
package com.iflytek.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

import java.io.File;

/**
 * 分享对象
 */

public class ShareParams {

    private Context mContext;
    /**
     * Starts as "" so postShare's emptiness check treats an unset link as absent and falls through
     * to image or text sharing.
     */
    private String targetUrl = "";
    private String content;
    private UMImage image;
    private UMusic music;
    private UMVideo video;
    private String title;
    private UMMin umMin;

    public ShareParams(Context context) {
        mContext = context;
    }

    public UMMin getUmMin() {
        return umMin;
    }

    public void setUmMin(UMMin umMin) {
        this.umMin = umMin;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public UMImage getImage() {
        return image;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    /**
     * Each setImage overload builds a new UMImage from its source and replaces any image set
     * before, so only one image is held at a time.
     */
    public void setImage(String url) {
        this.image = new UMImage(mContext, url);
    }

    public void setImage(int id) {
        this.image = new UMImage(mContext, id);
    }

    public void setImage(File file) {
        this.image = new UMImage(mContext, file);
    }

    public void setImage(Bitmap bitmap) {
        this.image = new UMImage(mContext, bitmap);
    }

    public void setImage(byte[] bytes) {
        this.image = new UMImage(mContext, bytes);
    }

    public UMusic getMusic() {
        return music;
    }

    public void setMusic(UMusic music) {
        this.music = music;
    }

    /**
     * Title and thumbnail are applied only when given, so an empty title or a null thumbnail
     * leaves them unset on the new UMusic.
     */
    public void setMusic(String musicUrl, String musicTitle, UMImage thumImage) {
        UMusic music = new UMusic(musicUrl);
        if (!TextUtils.isEmpty(musicTitle)) {
            music.setTitle(musicTitle);
        }
        if (thumImage != null) {
            music.setThumb(thumImage);
        }
        this.music = music;
    }

    public UMVideo getVideo() {
        return video;
    }

    public void setVideo(UMVideo video) {
        this.video = video;
    }

    /**
     * Builds the UMVideo the same way as setMusic, applying thumbnail and title only when present.
     */
    public void setVideo(String videoUrl, String videoTitle, UMImage thumImage) {
        UMVideo video = new UMVideo(videoUrl);
        if (thumImage != null) {
            video.setThumb(thumImage);
        }
        if (!TextUtils.isEmpty(videoTitle)) {
            video.setTitle(videoTitle);
        }
        this.video = video;
    }
}
