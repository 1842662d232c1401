/*
 * Turns a JSON array of homework records into HomeWorkInfo objects. parseHomeWorkList walks the
 * array and hands each element to parseHomeWork, keeping only the results that are not null.
 * Top-level keys carry the class and its student counts, and a nested "homework" object carries
 * the homework's own fields and its first audience type. A record that throws while parsing is
 * dropped, and the rest of the list still comes back.
 */
package com.iflytek.homework.callback;

import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkParser {



    /**
     * Never returns null; a null array gives an empty list, and the list can be shorter than the
     * array.
     */
    public static List<HomeWorkInfo> parseHomeWorkList(JSONArray jsonArray) {
		List<HomeWorkInfo> homeWorkInfos = new ArrayList<HomeWorkInfo>();

		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = JsonUtils.getJSONObjectAt(jsonArray, i);
				// When getJSONObjectAt yields null for an element, parseHomeWork returns null and
				// the element is skipped below.
				HomeWorkInfo info = parseHomeWork(jsonObject);

				if (info != null) {
					homeWorkInfos.add(info);
				}
			}
		}

		return homeWorkInfos;
	}

	/**
	 * Returns null for a null object or on any exception, so one bad record cannot abort the whole
	 * list.
	 */
	private static HomeWorkInfo parseHomeWork(JSONObject jsonObject) {
		HomeWorkInfo info = null;
		if (jsonObject != null) {
			try {
				info = new HomeWorkInfo();
				info.setClassId(JsonUtils.getString(jsonObject, "classid"));
                info.setClassName(JsonUtils.getString(jsonObject,"className"));
				// The three student counts fall back to 0 when their keys are absent.
				info.setUndoCount(JsonUtils.getIntOrDefault(jsonObject, "undoStudentsCount", 0));
				info.setDoingCount(JsonUtils.getIntOrDefault(jsonObject, "doingStudentsCount", 0));
				info.setDoneCount(JsonUtils.getIntOrDefault(jsonObject, "doneStudentsCount", 0));
				info.setArrangeDetailUrl(JsonUtils.getString(jsonObject, "arrangeDetailUrl"));
				info.setClazzStatisticsUrl(JsonUtils.getString(jsonObject, "clazzStatisticsUrl"));
				info.setRealTimeSuperviseUrl(JsonUtils.getString(jsonObject, "realTimeSuperviseUrl"));
				info.setCompletionUrl(JsonUtils.getString(jsonObject, "completionUrl"));
				info.setHasSubject(JsonUtils.getBooleanOrDefault(jsonObject, "hasSubject", false));
                // optJSONObject gives null when "homework" is missing or not an object; the
                // homework fields then stay unset while the class fields are kept.
                JSONObject homeworkJson = jsonObject.optJSONObject("homework");
				if (homeworkJson != null) {
					info.setHomeWorkId(JsonUtils.getString(homeworkJson, "id"));
					info.setHomeWorkName(JsonUtils.getString(homeworkJson, "name"));
					info.setHomeWorkType(JsonUtils.getString(homeworkJson, "homeworkType"));
					info.setSubjectId(JsonUtils.getString(homeworkJson, "subjectId"));
					info.setSubjectName(JsonUtils.getString(homeworkJson, "subjectName"));
					info.setCreatorId(JsonUtils.getString(homeworkJson, "creatorId"));
					info.setBeginDate(JsonUtils.getString(homeworkJson, "beginDate"));
					info.setEndDate(JsonUtils.getString(homeworkJson, "endDate"));
					info.setCreateDate(JsonUtils.getString(homeworkJson, "createDate"));
                    info.setIsOpenAnswer(JsonUtils.getBoolean(homeworkJson,"isOpenAnswer"));
                    info.setTopicPackageId(JsonUtils.getString(homeworkJson,"topicPackageId"));
					// Only the first audience's type is kept; if "audiences" is present but not an
					// array, getJSONArray throws and the whole record is discarded by the catch
					// below.
					if (homeworkJson.has("audiences")) {
						JSONArray array = homeworkJson.getJSONArray("audiences");
						if (array.length() > 0) {
							JSONObject obj = array.getJSONObject(0);
							if (obj.has("type")) {
								info.setAudiencesType(obj.getString("type"));
							}
						}

					}
                    info.setOpenAnswerWay(JsonUtils.getString(homeworkJson,"openAnswerWay"));
                    info.setAllowmakeup(JsonUtils.getBoolean(homeworkJson,"allowMakeUp"));
					info.setIntellectCorrect(JsonUtils.getBoolean(homeworkJson, "intellectCorrect"));
				}
			} catch (Exception e) {
				// Resetting to null ensures a half-filled object is never returned.
				info = null;
				e.printStackTrace();
			}
		}
		return info;
	}
}
