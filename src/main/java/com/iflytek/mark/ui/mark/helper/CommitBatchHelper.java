/*
 * Submits a batch of scores for one marking paper. prepare() turns each item's true/false mark
 * into a map from the item's value to either the full score or 0. It stores that map as JSON
 * together with the paper id, the topic number and two flags. getRequestParams() later sends
 * exactly these stored fields, so prepare() must run before the request is built; otherwise empty
 * strings and false flags go out.
 */
package com.iflytek.mark.ui.mark.helper;

import android.app.Activity;

import com.google.gson.Gson;
import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 批量打分操作
 */
public class CommitBatchHelper extends HttpHelperEx {
	/**
	 * Gson JSON of the item-to-score map built by buildScoreMap, in index order; reset to empty
	 * when prepare fails.
	 */
	private String markingScores = "";
	private String markingPaperId = "";
	private String topicNums = "";
	private boolean isArbitration = false;
	private boolean isBack = false;

	public CommitBatchHelper(Activity activity) {
		super(activity);
	}

	/**
	 * If any step throws, the three string fields are reset to empty but the two flags are not
	 * reset. Examples are a missing cut block, a key gap in scoreMap, or a null Boolean flag being
	 * unboxed.
	 */
	public void prepare(BaseQuestionDetailInfo baseQuestionDetailInfo, Boolean back,
			Boolean arbitration, Map<Integer, Boolean> scoreMap, Map<Integer, String> scoreValueMap) {
		Gson gson = new Gson();
		try {
			// The per-item full score comes from getScore, so every item marked true gets the same
			// value.
			markingScores = gson.toJson(buildScoreMap(scoreValueMap, scoreMap, getScore(baseQuestionDetailInfo)));
			markingPaperId = baseQuestionDetailInfo.getCutBlock().getMarkingPaperId();
			topicNums = baseQuestionDetailInfo.getTopicNum();
			isArbitration = arbitration;
			isBack = back;
		} catch (Exception e) {
			markingScores = "";
			markingPaperId = "";
			topicNums = "";
		}
	}

	@Override
	protected boolean isJSONArray() {
		return false;
	}

	@Override
	protected String getRequestUrl() {
		return "https://app.marking.example/markingapp/marking/commitBatch";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams rp = new RequestParams();
		if (GlobalVariables.isTokenNotEmpty())
			rp.put("token", GlobalVariables.getToken());
		rp.put("markingScores", markingScores);
		rp.put("markingPaperId", markingPaperId);
		rp.put("isArbitration", isArbitration);
		rp.put("isBack", isBack);
		rp.put("topicNums", topicNums);

		return rp;
	}

	/**
	 * 获取分数：题号不以 -1 结尾时取切块的小题分，否则取第一道题的标准分
	 */
	public float getScore(BaseQuestionDetailInfo baseQuestionDetailInfo) {
		// For example, topic "12-2" takes the cut block's sub-topic score, and topic "12-1" or a
		// null topic takes the first paper topic's standard score. With no paper topics the score
		// stays 0.
		float score = 0;
		boolean isFixed = baseQuestionDetailInfo != null
				&& baseQuestionDetailInfo.getTopicNum() != null
				&& !baseQuestionDetailInfo.getTopicNum().endsWith("-1");
		if (isFixed && baseQuestionDetailInfo.getCutBlock() != null) {
			score = baseQuestionDetailInfo.getCutBlock().getSubTopicScore();
		} else if (baseQuestionDetailInfo.getPaperTopics() != null
				&& baseQuestionDetailInfo.getPaperTopics().size() > 0) {
			score = baseQuestionDetailInfo.getPaperTopics().get(0)
					.getStandardScore(); // 标准分
		}
		return score;
	}

	/**
	 * Walks indexes 0 to size-1, so both maps must be keyed by those integers. A missing index in
	 * scoreMap unboxes null and throws, which prepare catches. Example: marks {0:true, 1:false},
	 * values {0:"A", 1:"B"}, score 5 gives {"A":5.0, "B":0.0}. A repeated value keeps its first
	 * position but takes the last score.
	 */
	private Map<String, Float> buildScoreMap(Map<Integer, String> scoreValueMap, Map<Integer, Boolean> scoreMap, float score) {
		Map<String, Float> markingScores = new LinkedHashMap<String, Float>();
		int length = scoreMap.size();
		for (int i = 0; i < length; i++) {
			if (scoreMap.get(i)) {
				markingScores.put(scoreValueMap.get(i), score);
			} else {
				markingScores.put(scoreValueMap.get(i), 0f);
			}
		}
		return markingScores;
	}
}
