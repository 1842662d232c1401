/*
 * Shared registry of home-screen dialogs waiting to be shown, plus the tag of the dialog on
 * screen. addTag queues complete, non-duplicate tags in arrival order, getFirstTag peeks at the
 * oldest, and removeTag drops a match once its dialog shows. Two tags match when their product
 * tags are the same reference and their ids are equal text.
 */
package com.iflytek.app.framework.widget.homedialog;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Description: 首页应用组件弹窗管理器
 */
public class HomeDialogTagManager {
    private static HomeDialogTagManager instance = null;
    private ArrayList<HomeDialogTagInfo> tagList = new ArrayList<>();
    private HomeDialogTagInfo currentTag;

    public static HomeDialogTagManager getInstance() {
        if (instance == null) {
            instance = new HomeDialogTagManager();
        }
        return instance;
    }

    public void clear() {
        tagList.clear();
        currentTag = null;
    }

    public HomeDialogTagInfo getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(HomeDialogTagInfo tag) {
        this.currentTag = tag;
    }

    public HomeDialogTagInfo getFirstTag() {
        // Only peeks and does not remove; returns null when the queue is empty.
        return tagList != null && tagList.size() > 0 ? tagList.get(0) : null;
    }

    public void addTag(HomeDialogTagInfo tag) {
        // Tags that lack a product tag or have a null or empty id are dropped, so every queued
        // entry has both fields.
        if (tag == null || tag.getProductTag() == null || TextUtils.isEmpty(tag.getId())) {
            return;
        }
        boolean hasSameElement = false;
        for (int i = 0; i < tagList.size(); i++) {
            HomeDialogTagInfo element = tagList.get(i);
            if (tag.getProductTag() == element.getProductTag()) {
                if (TextUtils.equals(tag.getId(), element.getId())) {
                    hasSameElement = true;
                    break;
                }
            }
        }
        if (!hasSameElement) {
            tagList.add(tag);
        }
    }

    public void removeTag(HomeDialogTagInfo tag) {
        if (tag == null) {
            return;
        }
        for (int i = 0; i < tagList.size(); i++) {
            HomeDialogTagInfo element = tagList.get(i);
            if (element.getProductTag() == tag.getProductTag()) {
                if (TextUtils.equals(element.getId(), tag.getId())) {
                    // The loop stops right after removing, so at most one entry goes per call;
                    // addTag already keeps duplicates out.
                    tagList.remove(element);
                    break;
                }
            }
        }
    }

}
