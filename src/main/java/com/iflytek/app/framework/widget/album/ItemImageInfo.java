/*
 * Holds one image's id, file path, size and orientation string, set once in the constructor and
 * read only through getters.
 */
package com.iflytek.app.framework.widget.album;

public class ItemImageInfo
{
	private long mImageId;
	private String mFilePath;
	private long mSize;
	private String mOrientation;
	public ItemImageInfo(long imageId, String filePath, long size, String orientation) {
		super();
		mImageId = imageId;
		mFilePath = filePath;
		mSize = size;
		mOrientation = orientation;
	}
	
	public long getImageId() {
		return mImageId;
	}
	public String getFilePath() {
		return mFilePath;
	}
	public long getSize() {
		return mSize;
	}
	public String getOrientation() {
		return mOrientation;
	}
	
}
