/*
 * Holds a banner item's default drawable id, where -1 means none and callers treat only positive
 * ids as a placeholder.
 */
package com.iflytek.elpmobile.marktool.pointstore.model;

/**
 * Banner
 */

public class PointBannerInfo {

    private int emptyResource = -1;

    public int getEmptyResource() {
        return emptyResource;
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }
}
