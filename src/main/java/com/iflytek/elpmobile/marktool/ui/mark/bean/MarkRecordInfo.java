/*
 * Pairs one page of marking records with its paging details; both fields start null, so readers
 * must check them before use or iteration.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

import java.util.List;

public class MarkRecordInfo {
	private MarkRecordPageInfo pageInfo = null;
	private List<PageListItemInfo> pageList = null;
	
	public MarkRecordPageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(MarkRecordPageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	public List<PageListItemInfo> getPageList() {
		return pageList;
	}
	public void setPageList(List<PageListItemInfo> pageList) {
		this.pageList = pageList;
	}
	
}
