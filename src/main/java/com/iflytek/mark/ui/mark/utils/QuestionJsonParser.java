/*
 * Turns the JSON responses of the marking screens into question-detail models, mainly
 * QuestionDetailInfo and its base type BaseQuestionDetailInfo. All public entry points start with
 * fillBaseQuestionDetail, which reads the fields shared by every response: steps, paths, counters,
 * teacher topics, paper topics, the cut block and the topic info list. Each entry point then adds
 * the parts only its response carries. These are per-topic scores, step records and a trace, or
 * the next topic. The methods are stateless static helpers, and nested objects are built by the
 * smaller parse methods further down. Null input objects give null results, and null arrays give
 * empty lists.
 */
package com.iflytek.mark.ui.mark.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.CutBlock;
import com.iflytek.mark.ui.mark.model.MarkStep;
import com.iflytek.mark.ui.mark.model.PaperTopicsItem;
import com.iflytek.mark.ui.mark.model.QuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.TeacherTopicItemInfo;
import com.iflytek.mark.ui.mark.model.TopicDetail;
import com.iflytek.mark.ui.mark.model.TopicDetailPaperImgIds;
import com.iflytek.mark.ui.mark.model.TopicDetailTopicImageIds;
import com.iflytek.mark.ui.mark.model.TopicDetailTopicNums;
import com.iflytek.mark.ui.mark.model.TopicInfo;
import com.iflytek.mark.ui.mark.model.TopicInfoListItem;
import com.iflytek.mark.ui.mark.model.TopicItemInfo;
import com.iflytek.mark.ui.mark.model.TopicMarkingScoresInfo;
import com.iflytek.mark.ui.mark.model.TopicMarkingScoresItemInfo;
import com.iflytek.mark.ui.mark.model.TopicTraceInfo;
import com.iflytek.mark.ui.mark.model.TraceScript;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目详情数据
 * 
 */
public class QuestionJsonParser {
	/**
	 * 题目详情, 包含topicInfoList中各题的得分.
	 * 
	 * @param json
	 * @return
	 */
	public static QuestionDetailInfo parseQuestionDetail(JSONObject json) {
		// A null response yields null rather than an empty model, so callers must check the
		// result.
		if (json == null) {
			return null;
		}
		QuestionDetailInfo detailInfo = new QuestionDetailInfo();
		// The base fields must be filled first, because the loop below reads the TopicInfoList
		// that this call builds from the same "topicInfoList" array.
		fillBaseQuestionDetail(detailInfo, json);

		JSONArray topicInfoList = json.optJSONArray("topicInfoList");
		if (topicInfoList != null) {
			for (int i = 0; i < topicInfoList.length(); i++) {
				JSONObject topicInfoJSON = topicInfoList.optJSONObject(i);
				TopicMarkingScoresInfo topicMarkingScores = parseMarkingScores(topicInfoJSON);
				// Scores are attached by position: element i of the JSON array updates entry i of
				// the list that fillBaseQuestionDetail parsed from that array.
				detailInfo.getTopicInfoList().get(i).setMarkingScores(topicMarkingScores);
			}
		}
		return detailInfo;
	}

	/**
	 * 题目详情, 包含topicInfo
	 * 
	 * @param json
	 * @return
	 */
	public static QuestionDetailInfo parseQuestionDetailWithTopic(JSONObject json) {
		if (json == null) {
			return null;
		}
		QuestionDetailInfo detailInfo = new QuestionDetailInfo();
		fillBaseQuestionDetail(detailInfo, json);

		JSONObject topicInfoJSON = json.optJSONObject("topicInfo");
		if (topicInfoJSON != null) {
			// getTopicInfo() is non-null here, because fillBaseQuestionDetail already passed this
			// same "topicInfo" object to parseTopicInfo, which returns a new TopicInfo for any
			// non-null input.
			detailInfo.getTopicInfo().setMarkingScores(parseMarkingScores(topicInfoJSON));
			detailInfo.getTopicInfo().setMarkingStepRecords(parseMarkingStepRecords(topicInfoJSON));
			// The trace sits one level deeper, under "trace" inside topicInfo, and stays null when
			// that key is absent.
			detailInfo.getTopicInfo().setTrace(parseTopicTrace(topicInfoJSON.optJSONObject("trace")));
		}
		return detailInfo;
	}

	/**
	 * 题目详情, 包含下一题信息.
	 * 
	 * @param json
	 * @return
	 */
	public static QuestionDetailInfo parseQuestionDetailWithNextTopic(JSONObject json) {
		if (json == null) {
			return null;
		}
		QuestionDetailInfo detailInfo = new QuestionDetailInfo();
		fillBaseQuestionDetail(detailInfo, json);

		// 下一题题目信息
		detailInfo.setNextTopicInfo(parseTopicInfo(json.optJSONObject("nextTopicInfo")));
		return detailInfo;
	}

	/**
	 * 基础详情. BaseQuestionDetail
	 * 
	 * @param json
	 * @return
	 */
	public static BaseQuestionDetailInfo parseBaseQuestionDetail(JSONObject json) {
		// Returns only the shared base fields, with no per-topic scores, trace or next topic.
		if (json == null) {
			return null;
		}
		BaseQuestionDetailInfo detailInfo = new BaseQuestionDetailInfo();
		fillBaseQuestionDetail(detailInfo, json);
		return detailInfo;
	}

	/**
	 * 填充属性
	 * 
	 * @param detailInfo
	 * @param json
	 */
	private static void fillBaseQuestionDetail(BaseQuestionDetailInfo detailInfo, JSONObject json) {
		// Keeps the target untouched when there is no JSON; callers pass a non-null detailInfo.
		if (json == null) {
			return;
		}
		// optString returns an empty string for a missing key, so an absent "steps" skips parsing
		// and the model keeps no steps.
		String steps = json.optString("steps");
		if (!TextUtils.isEmpty(steps)) {
			// "steps" arrives as JSON text inside a string and is decoded with fastjson. Any parse
			// failure is swallowed, so a bad value leaves steps unset instead of failing the whole
			// response.
			try {
				detailInfo.setSteps(JSON.parseObject(steps, MarkStep.class));
			} catch (Exception e) {
			}
		}
		detailInfo.setBasePath(json.optString("basePath"));
		detailInfo.setMarkingCropPath(json.optString("markingCropPath"));
		// JsonUtils reads the remaining scalar fields, and the int readers are given 0 as their
		// default.
		detailInfo.setHasNext(JsonUtils.getBoolean(json, "hasNext"));
		detailInfo.setHasPrev(JsonUtils.getBoolean(json, "hasPrev"));
		detailInfo.setMarkingCount(JsonUtils.getIntOrDefault(json, "markingCount", 0));
		detailInfo.setNormalPaper(JsonUtils.getIntOrDefault(json, "normalPaper", 0));
		detailInfo.setTaskLimit(JsonUtils.getIntOrDefault(json, "taskLimit", 0));
		// parseTeacherTopicItems, parsePaperTopicsList and parseTopicInfoList return empty lists
		// for a missing array. Only topicInfo and cutBlock can come back null.
		detailInfo.setTeacherTopic(parseTeacherTopicItems(JsonUtils.getJSONArray(json, "teacherTopic")));
		detailInfo.setTopicInfo(QuestionJsonParser.parseTopicInfo(json.optJSONObject("topicInfo")));
		detailInfo.setTopicNum(JsonUtils.getString(json, "topicNum"));
		detailInfo.setPaperTopics(QuestionJsonParser.parsePaperTopicsList(JsonUtils.getJSONArray(json, "paperTopics")));

		detailInfo.setCutBlock(QuestionJsonParser.parseCutBlock(json.optJSONObject("cutBlock")));
		detailInfo.setTopicInfoList(QuestionJsonParser.parseTopicInfoList(JsonUtils.getJSONArray(json, "topicInfoList")));
		// The JSON key carries an "is" prefix that the setter name drops.
		detailInfo.setShowMarkingTask(JsonUtils.getBoolean(json, "isShowMarkingTask"));
	}

	/**
	 * 得分详情
	 * 
	 * @param markingScoresInfo
	 * @return
	 */
	public static TopicMarkingScoresInfo parseMarkingScores(JSONObject markingScoresInfo) {
		// Reads the "markingScores" array of a topic object. parseMarkingStepRecords below does
		// the same for "markingStepRecords", and both produce the same model type.
		if (markingScoresInfo == null) {
			return null;
		}

		TopicMarkingScoresInfo detailInfo = new TopicMarkingScoresInfo();
		detailInfo.setMarkingScoresList(parseMarkingScoresList(JsonUtils.getJSONArray(markingScoresInfo, "markingScores")));
		return detailInfo;
	}

	/**
	 * 得分详情
	 * 
	 * @param markingScoresInfo
	 * @return
	 */
	public static TopicMarkingScoresInfo parseMarkingStepRecords(JSONObject markingScoresInfo) {
		// Wraps the "markingStepRecords" array in a TopicMarkingScoresInfo, so step records and
		// final scores share one shape.
		if (markingScoresInfo == null) {
			return null;
		}
		TopicMarkingScoresInfo detailInfo = new TopicMarkingScoresInfo();
		detailInfo.setMarkingScoresList(parseMarkingScoresList(JsonUtils.getJSONArray(markingScoresInfo, "markingStepRecords")));
		return detailInfo;
	}

	/**
	 * markingScores, markingStepRecords
	 * 
	 * @param scoreList
	 * @return
	 */
	public static List<TopicMarkingScoresItemInfo> parseMarkingScoresList(JSONArray scoreList) {
		// Always returns a list, empty when the array is null or empty. Elements that parse to
		// null are left out, so the list can be shorter than the array.
		List<TopicMarkingScoresItemInfo> list = new ArrayList<TopicMarkingScoresItemInfo>();
		if (scoreList != null) {
			for (int i = 0; i < scoreList.length(); i++) {
				JSONObject itemJSON = JsonUtils.getJSONObjectAt(scoreList, i);
				TopicMarkingScoresItemInfo item = parseMarkingScoresItem(itemJSON);
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * 得分详情中的item项
	 * 
	 * @param scoreItemJSON
	 * @return
	 */
	public static TopicMarkingScoresItemInfo parseMarkingScoresItem(JSONObject scoreItemJSON) {
		// Each score entry becomes one item. Both "score" and "stepScore" are read as doubles and
		// narrowed to float, and the two topic numbers default to 0.
		if (scoreItemJSON == null) {
			return null;
		}

		TopicMarkingScoresItemInfo item = new TopicMarkingScoresItemInfo();
		item.setCreateTime(JsonUtils.getLongOrDefault(scoreItemJSON, "createTime", 0L));
		item.setId(JsonUtils.getString(scoreItemJSON, "id"));
		item.setItemId(JsonUtils.getString(scoreItemJSON, "itemId"));
		item.setMarkPaperId(JsonUtils.getString(scoreItemJSON, "markPaperId"));
		item.setMarkingTeacherId(JsonUtils.getString(scoreItemJSON, "markingTeacherId"));
		item.setMarkingTeacherName(JsonUtils.getString(scoreItemJSON, "markingTeacherName"));
		item.setRole(JsonUtils.getString(scoreItemJSON, "role"));
		item.setScanRecordDetailId(JsonUtils.getString(scoreItemJSON, "scanRecordDetailId"));
		item.setScanRecordId(JsonUtils.getString(scoreItemJSON, "scanRecordId"));
		item.setScore((float) JsonUtils.getDouble(scoreItemJSON, "score"));
		item.setSubTopicNum(JsonUtils.getIntOrDefault(scoreItemJSON, "subTopicNum", 0));
		item.setTopicNum(JsonUtils.getIntOrDefault(scoreItemJSON, "topicNum", 0));
		item.setTraceId(JsonUtils.getString(scoreItemJSON, "traceId"));
		item.setUserCode(JsonUtils.getString(scoreItemJSON, "userCode"));
		item.setStepScore((float) JsonUtils.getDouble(scoreItemJSON, "stepScore"));
		return item;
	}

	/**
	 * 题目item信息
	 * 
	 * @param topicItem
	 * @return
	 */
	public static TopicItemInfo parseTopicItem(JSONObject topicItem) {
		// Builds the item half of a TopicInfo, holding status, step and the arbitration flags of
		// one marking task.
		if (topicItem == null) {
			return null;
		}
		TopicItemInfo item = new TopicItemInfo();
		item.setTopicStartNum(JsonUtils.getIntOrDefault(topicItem, "topicStartNum", 0));
		item.setMarkingTime(JsonUtils.getLongOrDefault(topicItem, "markingTime", 0L));
		item.setId(JsonUtils.getString(topicItem, "id"));
		// subTopicIndex defaults to -1, while the other ints in this method default to 0.
		item.setSubTopicIndex(JsonUtils.getIntOrDefault(topicItem, "subTopicIndex", -1));
		item.setSubTopicScore((float) JsonUtils.getDoubleOrDefault(topicItem, "subTopicScore", 0D));
		item.setCreateTime(JsonUtils.getLongOrDefault(topicItem, "createTime", 0L));
		item.setStatus(JsonUtils.getString(topicItem, "status"));
		item.setArbitration(JsonUtils.getBoolean(topicItem, "arbitration"));
		item.setMarkingPaperId(JsonUtils.getString(topicItem, "markingPaperId"));
		item.setDiplomark(JsonUtils.getBoolean(topicItem, "diplomark"));
		item.setTeacherId(JsonUtils.getString(topicItem, "teacherId"));
		item.setStep(JsonUtils.getString(topicItem, "step"));
		item.setDetailId(JsonUtils.getString(topicItem, "detailId"));
		return item;
	}

	/**
	 * 题目信息, 包含detail和item
	 * 
	 * @param topicInfo
	 * @return
	 */
	public static TopicInfo parseTopicInfo(JSONObject topicInfo) {
		// A TopicInfo is non-null whenever its JSON object is, even if "detail" or "item" is
		// missing and those parts stay null.
		if (topicInfo == null) {
			return null;
		}
		TopicInfo info = new TopicInfo();
		info.setDetail(QuestionJsonParser.parseTopicDetail(JsonUtils.getJSONObject(topicInfo, "detail")));
		info.setItem(QuestionJsonParser.parseTopicItem(JsonUtils.getJSONObject(topicInfo, "item")));
		return info;
	}

	/**
	 * 题目轨迹信息
	 * 
	 * @param trace
	 * @return
	 */
	public static TopicTraceInfo parseTopicTrace(JSONObject trace) {
		if (trace == null) {
			return null;
		}
		TopicTraceInfo traceInfo = new TopicTraceInfo();
		// Uses org.json opt readers, so missing keys give 0 or an empty string.
		traceInfo.setCreateTime(trace.optLong("createTime"));
		traceInfo.setId(trace.optString("id"));
		traceInfo.setItemId(trace.optString("itemId"));
		String markContent = trace.optString("markContent");
		// markContent is a bracketed list held in a string and is split by hand. For example,
		// ["a","b"] loses its brackets to give "a","b". That splits on each comma into "a" and
		// "b", and one leading and one trailing quote are removed from each, giving a and b.
		if (!TextUtils.isEmpty(markContent) && markContent.startsWith("[") && markContent.endsWith("]")) {
			// An empty list "[]" leaves an empty string, and splitting it gives one empty entry,
			// so markContent holds a single "" element.
			String[] contentArr = markContent.substring(1, markContent.length() - 1).split(",");
			List<String> markContentList = new ArrayList<String>();
			for (int i = 0; i < contentArr.length; i++) {
				String content = contentArr[i];
				if (content.startsWith("\"")) {
					content = content.substring(1);
				}
				if (content.endsWith("\"")) {
					content = content.substring(0, content.length() - 1);
				}
				markContentList.add(content);
			}
			traceInfo.setMarkContent(markContentList);
			// The raw string is kept next to the split list. Both stay unset when markContent is
			// empty or not wrapped in brackets.
			traceInfo.setMarkContentStr(markContent);
		}
		traceInfo.setMarkingPaperId(trace.optString("markingPaperId"));
		traceInfo.setRole(trace.optString("role"));
		traceInfo.setSuperiority(trace.optString("superiority"));
		traceInfo.setTeacherId(trace.optString("teacherId"));
		// optString turns the value into text whether it arrives as a string or as a nested
		// object, so parseTraceScript can always parse it as JSON.
		traceInfo.setTraceScript(parseTraceScript(trace.optString("traceScript")));
		return traceInfo;
	}

	/**
	 * Parses traceScript text into a TraceScript. It returns null for empty text, and for text
	 * that is not a JSON object, after printing the stack trace, so a half-filled script is never
	 * returned.
	 */
	private static TraceScript parseTraceScript(String trace) {
		if (TextUtils.isEmpty(trace)) {
			return null;
		}
		TraceScript traceScript = new TraceScript();
		try {
			JSONObject json = new JSONObject(trace);
			traceScript.setTeacherId(json.optString("teacherId"));
			traceScript.setCoordinate(json.optString("coordinate"));
			traceScript.setPath(json.optString("path"));
			traceScript.setFrom(json.optString("from"));
			traceScript.setFullUrl(json.optString("fullUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return traceScript;
	}

	/**
	 * 题目详情数据
	 * 
	 * @param detail
	 * @return
	 */
	public static TopicDetail parseTopicDetail(JSONObject detail) {
		if (detail == null) {
			return null;
		}
		// Fills one topic detail: scalar fields come through JsonUtils, and the three id arrays go
		// through the list helpers below.
		TopicDetail topicDetail = new TopicDetail();
		topicDetail.setCreateTime(JsonUtils.getLongOrDefault(detail, "createTime", 0L));
		topicDetail.setId(JsonUtils.getString(detail, "id"));
		topicDetail.setMarkingPaperId(JsonUtils.getString(detail, "markingPaperId"));
		topicDetail.setMarkingStatus(JsonUtils.getString(detail, "markingStatus"));
		topicDetail.setPaperImgIds(parsePaperImgIdsList(JsonUtils.getJSONArray(detail, "paperImgIds")));
		topicDetail.setScanRecordId(JsonUtils.getString(detail, "scanRecordId"));
		topicDetail.setTopicImageIds(parseTopicImageIdsList(JsonUtils.getJSONArray(detail, "topicImageIds")));
		topicDetail.setTopicNums(parseTopicNumsList(JsonUtils.getJSONArray(detail, "topicNums")));
		topicDetail.setTopicStartNum(JsonUtils.getIntOrDefault(detail, "topicStartNum", 0));
		topicDetail.setUserCode(JsonUtils.getString(detail, "userCode"));
		return topicDetail;
	}

	/**
	 * Each array element, read with optString, is wrapped in its own object. No element is
	 * skipped, so the list length always equals the array length, and a null array gives an empty
	 * list.
	 */
	public static List<TopicDetailTopicNums> parseTopicNumsList(JSONArray topicNums) {
		List<TopicDetailTopicNums> list = new ArrayList<TopicDetailTopicNums>();
		if (topicNums != null) {
			for (int i = 0; i < topicNums.length(); i++) {
				TopicDetailTopicNums TopicDetailTopicNums = new TopicDetailTopicNums();
				String value = topicNums.optString(i);
				TopicDetailTopicNums.setTopicNums(value);
				list.add(TopicDetailTopicNums);
			}
		}
		return list;
	}

	/**
	 * Works like parseTopicNumsList: one wrapper per element and no skipping.
	 */
	public static List<TopicDetailTopicImageIds> parseTopicImageIdsList(JSONArray topicImageIds) {
		List<TopicDetailTopicImageIds> list = new ArrayList<TopicDetailTopicImageIds>();
		if (topicImageIds != null) {
			for (int i = 0; i < topicImageIds.length(); i++) {
				TopicDetailTopicImageIds topicDetailTopicImageIds = new TopicDetailTopicImageIds();
				String value = topicImageIds.optString(i);
				topicDetailTopicImageIds.setTopicImageIds(value);
				list.add(topicDetailTopicImageIds);
			}
		}
		return list;
	}

	/**
	 * Works like parseTopicNumsList, wrapping each paper image id string.
	 */
	public static List<TopicDetailPaperImgIds> parsePaperImgIdsList(JSONArray paperImgIds) {
		List<TopicDetailPaperImgIds> list = new ArrayList<TopicDetailPaperImgIds>();
		if (paperImgIds != null) {
			for (int i = 0; i < paperImgIds.length(); i++) {
				TopicDetailPaperImgIds topicDetailPaperImgIds = new TopicDetailPaperImgIds();
				String value = paperImgIds.optString(i);
				topicDetailPaperImgIds.setPaperImgIds(value);
				list.add(topicDetailPaperImgIds);
			}
		}
		return list;
	}

	/**
	 * @param teacherTopic
	 * @return
	 */
	public static List<TeacherTopicItemInfo> parseTeacherTopicItems(JSONArray teacherTopic) {
		// Reads each "teacherTopic" element as an object. Elements that are not objects parse to
		// null and are dropped.
		List<TeacherTopicItemInfo> list = new ArrayList<TeacherTopicItemInfo>();
		if (teacherTopic != null) {
			for (int i = 0; i < teacherTopic.length(); i++) {
				JSONObject markingScores = JsonUtils.getJSONObjectAt(teacherTopic, i);
				TeacherTopicItemInfo item = parseTeacherTopicItem(markingScores);
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * @param topicInfoList
	 * @return
	 */
	public static List<TopicInfoListItem> parseTopicInfoList(JSONArray topicInfoList) {
		// Builds the list that parseQuestionDetail later indexes by the JSON array position.
		// Dropped elements would shift every later entry.
		List<TopicInfoListItem> list = new ArrayList<TopicInfoListItem>();
		if (topicInfoList != null) {
			for (int i = 0; i < topicInfoList.length(); i++) {
				JSONObject itemJSON = JsonUtils.getJSONObjectAt(topicInfoList, i);
				TopicInfoListItem item = parseTopicInfoListItem(itemJSON);
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * @param paperTopics
	 * @return
	 */
	public static List<PaperTopicsItem> parsePaperTopicsList(JSONArray paperTopics) {
		// Same pattern for "paperTopics": one PaperTopicsItem per object element, and nulls are
		// dropped.
		List<PaperTopicsItem> list = new ArrayList<PaperTopicsItem>();
		if (paperTopics != null) {
			for (int i = 0; i < paperTopics.length(); i++) {
				JSONObject itemJSON = JsonUtils.getJSONObjectAt(paperTopics, i);
				PaperTopicsItem item = parsePaperTopicsItem(itemJSON);
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * @param cutBlockObj
	 * @return
	 */
	public static CutBlock parseCutBlock(JSONObject cutBlockObj) {
		// Text fields use optString, so missing keys give empty strings.
		if (cutBlockObj == null) {
			return null;
		}
		CutBlock cutBlock = new CutBlock();
		cutBlock.setPosition(cutBlockObj.optString("position"));
		cutBlock.setMarkingPaperId(cutBlockObj.optString("markingPaperId"));
		cutBlock.setCoordinate(cutBlockObj.optString("coordinate"));
		cutBlock.setSubTopicScore((float) JsonUtils.getDoubleOrDefault(cutBlockObj, "subTopicScore", 0D));
		// Unlike the int subTopicIndex in parseTopicItem, here subTopicIndex is read as a double
		// narrowed to float, with 0 as its default.
		cutBlock.setSubTopicIndex((float) JsonUtils.getDoubleOrDefault(cutBlockObj, "subTopicIndex", 0D));
		cutBlock.setSpecialScoreSpan(cutBlockObj.optString("specialScoreSpan"));
		// scoreDiffer is kept as a string here, while parsePaperTopicsItem reads the same key as a
		// float.
		cutBlock.setScoreDiffer(cutBlockObj.optString("scoreDiffer"));
		return cutBlock;
	}

	/** 填充TeacherTopicItemInfo */
	public static TeacherTopicItemInfo parseTeacherTopicItem(JSONObject itemJSON) {
		if (itemJSON == null) {
			return null;
		}
		TeacherTopicItemInfo item = new TeacherTopicItemInfo();
		// The JSON key "isArbitration" feeds setArbitration, and the four counters default to 0.
		item.setArbitration(JsonUtils.getBoolean(itemJSON, "isArbitration"));
		item.setTeacherMarked(JsonUtils.getIntOrDefault(itemJSON, "teacherMarked", 0));
		item.setTeacherTodo(JsonUtils.getIntOrDefault(itemJSON, "teacherTodo", 0));
		item.setTopicMarked(JsonUtils.getIntOrDefault(itemJSON, "topicMarked", 0));
		item.setTopicNumStr(JsonUtils.getString(itemJSON, "topicNumStr"));
		item.setTopicSorts(JsonUtils.getString(itemJSON, "topicSorts"));
		item.setBatchSize(JsonUtils.getIntOrDefault(itemJSON, "batchSize", 0));
		return item;
	}

	/** 填充 TopicInfoListItem */
	public static TopicInfoListItem parseTopicInfoListItem(JSONObject itemJSON) {
		if (itemJSON == null) {
			return null;
		}
		// Same detail and item pair as parseTopicInfo, plus the display string for the topic
		// number.
		TopicInfoListItem item = new TopicInfoListItem();
		item.setDetail(QuestionJsonParser.parseTopicDetail(JsonUtils.getJSONObject(itemJSON, "detail")));
		item.setItem(QuestionJsonParser.parseTopicItem(JsonUtils.getJSONObject(itemJSON, "item")));
		item.SetTopicNumStr(JsonUtils.getString(itemJSON, "topicNumStr"));
		return item;
	}

	/** 填充PaperTopicsItem */
	public static PaperTopicsItem parsePaperTopicsItem(JSONObject itemJSON) {
		if (itemJSON == null) {
			return null;
		}
		PaperTopicsItem item = new PaperTopicsItem();
		// "isSubjective" feeds setSubjective. The score fields are read as doubles and narrowed to
		// float, and topicSort defaults to 0.
		item.setSubjective(JsonUtils.getBoolean(itemJSON, "isSubjective"));
		item.setTopicVersion(JsonUtils.getString(itemJSON, "topicVersion"));
		item.setScoreDiffer((float) JsonUtils.getDouble(itemJSON, "scoreDiffer"));
		item.setStandardScore((float) JsonUtils.getDouble(itemJSON, "standardScore"));
		item.setCategoryCode(JsonUtils.getString(itemJSON, "categoryCode"));
		item.setSubjectCode(JsonUtils.getString(itemJSON, "subjectCode"));
		item.setKnowledgeIds(JsonUtils.getString(itemJSON, "knowledgeIds"));
		item.setDispTitle(JsonUtils.getString(itemJSON, "dispTitle"));
		item.setTopicSort(JsonUtils.getIntOrDefault(itemJSON, "topicSort", 0));
		item.setId(JsonUtils.getString(itemJSON, "id"));
		item.setCategoryName(JsonUtils.getString(itemJSON, "categoryName"));
		item.setLeakageScore((float) JsonUtils.getDouble(itemJSON, "leakageScore"));
		item.setStandardAnswer(JsonUtils.getString(itemJSON, "standardAnswer"));
		item.setTopicId(JsonUtils.getString(itemJSON, "topicId"));
		item.setMarkingPaperId(JsonUtils.getString(itemJSON, "markingPaperId"));
		item.setKnowledgeNames(JsonUtils.getString(itemJSON, "knowledgeNames"));
		item.setDiplomark(JsonUtils.getBoolean(itemJSON, "diplomark"));
		// subTopicIndex defaults to -1, matching parseTopicItem, while topicSort above defaults to
		// 0.
		item.setSubTopicIndex(JsonUtils.getIntOrDefault(itemJSON, "subTopicIndex", -1));
		return item;
	}
}
