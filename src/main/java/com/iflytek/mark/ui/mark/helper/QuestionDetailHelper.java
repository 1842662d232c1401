/*
 * Loads the full detail of a question. useMarkingPage chooses between the marking-page request and
 * the scan-record request, and only the scan-record request also sends the topic number. The
 * response goes through the matching parser, and the batch size is then found by matching the
 * detail's topic number against its teacher topic list. Set the paper id, arbitration flag and
 * configure() before the request; read getQuestionDetail and getBatchSize after the result is
 * handled.
 */
package com.iflytek.mark.ui.mark.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.httphelper.bean.ResultJSONObjectInfor;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.TeacherTopicItemInfo;
import com.iflytek.mark.ui.mark.utils.QuestionJsonParser;

import java.util.List;

/**
 * 加载完整的题信息
 */
public class QuestionDetailHelper extends HttpHelperEx {
	private String markingPaperId = "";
	/**
	 * Defaults to true, so without configure() the marking-page endpoint is used and topicNumStr
	 * is not sent.
	 */
	private boolean useMarkingPage = true;
	private String topicNumStr = "";
	private boolean isSpecify = false;
	private BaseQuestionDetailInfo questionDetail = null;
	private boolean isArbitration = false;
	/**
	 * Stays 0 until a result is parsed, and is 0 whenever no teacher topic matches.
	 */
	private int batchSize = 0;

	public QuestionDetailHelper(Activity activity) {
		super(activity);
	}

	/**
	 * @return the isArbitration
	 */
	public boolean isArbitration() {
		return isArbitration;
	}

	/**
	 * @param isArbitration
	 *            the isArbitration to set
	 */
	public void setArbitration(boolean isArbitration) {
		this.isArbitration = isArbitration;
	}

	public void setMarkingPaperId(String markingPaperId) {
		// Null is stored as empty so the parameter is never null.
		this.markingPaperId = (markingPaperId != null) ? markingPaperId : "";
	}

	public void configure(boolean useMarkingPage, String topicNumStr,
			boolean isSpecify) {
		this.useMarkingPage = useMarkingPage;
		this.topicNumStr = topicNumStr;
		this.isSpecify = isSpecify;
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
		return useMarkingPage ? "https://app.marking.example/markingapp/marking/getMarkingPage"
				: "https://app.marking.example/markingapp/marking/getScanRecordDetail";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams rp = new RequestParams();
		if (GlobalVariables.isTokenNotEmpty())
			rp.put("token", GlobalVariables.getToken());
		rp.put("isArbitration", isArbitration);
		rp.put("markingPaperId", markingPaperId);
		if (!useMarkingPage) {
			rp.put("topicNumStr", topicNumStr);
			rp.put("isSpecify", true);
		}

		return rp;
	}

	@Override
	protected void setRequestResult(ResultJSONObjectInfor rsultJsonobjectinfor) {
		// Each endpoint's response has its own parser; the result may be null, which
		// updateBatchSize handles.
		questionDetail = useMarkingPage ? QuestionJsonParser
				.parseBaseQuestionDetail(rsultJsonobjectinfor.getResult())
				: QuestionJsonParser
						.parseQuestionDetailWithNextTopic(rsultJsonobjectinfor
								.getResult());

		// Recomputed after every response so a batch size never carries over from an earlier
		// question.
		updateBatchSize();
	}

	private void updateBatchSize() {
		// Reset first, so each early return leaves 0.
		batchSize = 0;
		if (questionDetail == null)
			return;
		String topicNum = questionDetail.getTopicNum();
		List<TeacherTopicItemInfo> teacherTopic = questionDetail
				.getTeacherTopic();
		if (topicNum == null || teacherTopic == null)
			return;
		// 找到当前题号对应的批次大小
		for (TeacherTopicItemInfo item : teacherTopic) {
			if (item == null)
				continue;
			// The first matching entry wins. Example: topic "3" with entries ("2", 5) and ("3",
			// 10) gives 10.
			if (TextUtils.equals(item.getTopicNumStr(), topicNum)) {
				batchSize = item.getBatchSize();
				return;
			}
		}
	}

	public int getBatchSize() {
		return batchSize;
	}
}
