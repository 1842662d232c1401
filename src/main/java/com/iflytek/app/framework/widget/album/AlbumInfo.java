/*
 * Holds one named album and its images in insertion order; the activity fills it while reading the
 * image query and then reads images by index.
 */
package com.iflytek.app.framework.widget.album;

import java.util.ArrayList;

public class AlbumInfo {
    private long mAlbumId;
    private String mAlbumName;
    private ArrayList<ItemImageInfo> mImageInfos = new ArrayList<>();


    public AlbumInfo(long albumId, String albumName) {
        this.mAlbumId = albumId;
        this.mAlbumName = albumName;
    }

    public ItemImageInfo getCover() {
        return getImageInfoByIndex(0);
    }

    public void addImageInfo(ItemImageInfo imageInfo) {
        mImageInfos.add(imageInfo);
    }

    public ItemImageInfo getImageInfoByIndex(int idx) {
        // Returns null when the index is at or past the end, such as index 0 of an empty album.
        return getPhotoSize() > idx ? mImageInfos.get(idx) : null;
    }

    /**
     * Returns the album's own list rather than a copy, so edits to it change the album.
     */
    public ArrayList<ItemImageInfo> getAllImageInfo() {
        return mImageInfos;
    }

    public int getPhotoSize() {
        return mImageInfos.size();
    }

    public long getAlbumId() {
        return this.mAlbumId;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

}
