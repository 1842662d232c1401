/*
 * Fetches papers that were already marked, either one or several, with batchMode choosing the
 * endpoint, the id parameter name and the result parser. setPageId or setPageIds stores the id
 * text with the paper id and arbitration flag. The response is parsed into questionDetail, which
 * getQuestionDetail returns and which stays null until a result arrives. The id text is sent
 * unchanged, so the batch mode should match the setter used: a single raw id, or a JSON array of
 * ids.
 */
package com.iflytek.mark.ui.mark.helper;

import android.app.Activity;

import com.google.gson.Gson;
import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.httphelper.bean.ResultJSONObjectInfor;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.PageListItemInfo;
import com.iflytek.mark.ui.mark.utils.QuestionJsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 单页加载已经阅过的卷子
 */
public class LoadMarkedHelper extends HttpHelperEx {
	/**
	 * 0 selects the single-paper endpoint and the "id" parameter; a positive value selects the
	 * batch endpoint and "ids".
	 */
	private int batchMode = 0; // 批量模式
	private String markingPaperId = "";
	private boolean isArbitration = false;
	private BaseQuestionDetailInfo questionDetail = null;
	private String idsJson = "";

	public LoadMarkedHelper(Activity activity) {
		super(activity);
	}

	public boolean setPageId(String markingPaperId, boolean isArbitration, PageListItemInfo pageInfo) {
		// Stores the raw id, not a JSON array.
		idsJson = pageInfo.getId();

		this.markingPaperId = markingPaperId;
		this.isArbitration = isArbitration;
		return true;
	}

	public boolean setPageIds(String markingPaperId, boolean isArbitration, List<PageListItemInfo> pageInfo) {
		// A null list returns false and leaves all earlier values in place; an empty list is sent
		// as "[]".
		if (pageInfo == null) {
			return false;
		}
		List<String> paperIds = new ArrayList<String>();
		for (PageListItemInfo p : pageInfo) {
			paperIds.add(p.getId());
		}
		Gson gson = new Gson();
		// For example, ids "a" and "b" become ["a","b"].
		idsJson = gson.toJson(paperIds);

		this.markingPaperId = markingPaperId;
		this.isArbitration = isArbitration;
		return true;
	}

	public BaseQuestionDetailInfo getQuestionDetail() {
		return questionDetail;
	}

	@Override
	protected boolean isJSONArray() {
		return false;
	}

	@Override
	protected String getRequestUrl() {
		return "https://app.marking.example/markingapp/" + (this.batchMode == 0 ? "marking/loadMarked" : "marking/loadMarkedBatch");
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams rp = new RequestParams();
		if (GlobalVariables.isTokenNotEmpty())
			rp.put("token", GlobalVariables.getToken());
		rp.put("markingPaperId", markingPaperId);
		rp.put("isArbitration", isArbitration);

		if (batchMode > 0) {
			rp.put("ids", idsJson);
		} else {
			rp.put("id", idsJson);
		}

		return rp;
	}

	@Override
	protected void setRequestResult(ResultJSONObjectInfor rsultJsonobjectinfor) {
		// Batch responses go through parseQuestionDetail, single ones through
		// parseQuestionDetailWithTopic; the previous detail is replaced either way.
		questionDetail = batchMode > 0 ? QuestionJsonParser.parseQuestionDetail(rsultJsonobjectinfor.getResult())
				: QuestionJsonParser.parseQuestionDetailWithTopic(rsultJsonobjectinfor.getResult());
	}

	/**
	 * @param batchMode the batchMode to set
	 */
	public void setBatchMode(int batchMode) {
		this.batchMode = batchMode;
	}

}
