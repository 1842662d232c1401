/*
 * One page of marking records: the paging info and the list of answer sheets on that page, both
 * null until their setters run.
 */
package com.iflytek.mark.ui.mark.model;

import java.util.List;

public class MarkRecordInfo {

	// 分页信息
	private MarkRecordPageInfo pageInfo = null;
	// 答卷列表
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
