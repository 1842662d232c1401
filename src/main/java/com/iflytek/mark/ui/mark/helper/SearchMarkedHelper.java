/*
 * Searches the records already marked, ten per page, and parses the response with MarkRecordParser
 * into getMarkRecord. Unlike the other helpers, it keeps one RequestParams object for its whole
 * life and returns it unchanged from getRequestParams. Keys set by any configure or setter call
 * therefore persist into later requests until overwritten or removed.
 */
package com.iflytek.mark.ui.mark.helper;

import android.app.Activity;

import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.httphelper.bean.ResultJSONObjectInfor;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.mark.ui.mark.model.MarkRecordInfo;
import com.iflytek.mark.ui.mark.utils.MarkRecordParser;

/**
 * 查询已阅记录
 */
public class SearchMarkedHelper extends HttpHelperEx {
	private MarkRecordInfo markRecord = null;
	private int pageIndex = 0;
	private String paperIdText = "";
	private String topicNumText = "";
	private boolean isArbitrationFlag = false;
	/**
	 * The one params object sent with every request; it is edited in place by the configure
	 * methods and setPageIndex.
	 */
	private RequestParams params = new RequestParams();

	public SearchMarkedHelper(Activity activity) {
		super(activity);
	}

	/**
	 * Clears any pageIndex set by an earlier call. The page size is fixed at
	 * 10.
	 */
	public void configureFirstPage(String paperIdText, String topicNumText,
			boolean isArbitrationFlag) {
		// Removing the key means the first-page request carries no pageIndex at all.
		params.remove("pageIndex");
		params.put("markingPaperId", paperIdText);
		params.put("topicNumStr", topicNumText);
		params.put("isArbitration", isArbitrationFlag);
		params.put("pageSize", 10);
	}

	public void configurePage(String paperIdText, String topicNumText,
			boolean isArbitrationFlag, int pageIndex) {
		params.put("markingPaperId", paperIdText);
		params.put("topicNumStr", topicNumText);
		params.put("isArbitration", isArbitrationFlag);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 10);
	}

	/**
	 * Changes only the page; the paper id, topic and flag must already be in params from a
	 * configure call.
	 */
	public void setPageIndex(int pageIndex) {
		params.put("pageIndex", pageIndex);
	}

	public MarkRecordInfo getMarkRecord() {
		return markRecord;
	}

	@Override
	protected boolean isJSONArray() {
		return false;
	}

	@Override
	protected String getRequestUrl() {

		return "https://app.marking.example/markingapp/marking/searchMarked";
	}

	@Override
	protected RequestParams getRequestParams() {
		return params;
	}

	@Override
	protected void setRequestResult(ResultJSONObjectInfor rsultJsonobjectinfor) {
		// Replaces the previous record with the newly parsed one.
		markRecord = MarkRecordParser.parseMarkRecord(rsultJsonobjectinfor
				.getResult());
	}
}
