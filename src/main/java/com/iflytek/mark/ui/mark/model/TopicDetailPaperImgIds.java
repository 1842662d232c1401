/*
 * Wraps one paper image id string that starts empty, so the getter returns null only if null was
 * set.
 */
package com.iflytek.mark.ui.mark.model;

public class TopicDetailPaperImgIds {
	private String paperImgIds = "";

	public String getPaperImgIds() {
		return paperImgIds;
	}

	public void setPaperImgIds(String paperImgIds) {
		this.paperImgIds = paperImgIds;
	}
}
