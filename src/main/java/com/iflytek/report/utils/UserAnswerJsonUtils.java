/*
 * Converts student answers between UserAnswer objects and JSON. userAnswersToJson builds a JSON
 * array string by concatenation. parseUserAnswer and parseImgUrlAnswer read two differently keyed
 * server formats back into UserAnswer. Each list parser wraps its object parser and drops null
 * results, while parseAnswerDetailsDataList hands a whole array to Gson.
 */
package com.iflytek.report.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.report.model.AnswerDetailsData;
import com.iflytek.report.model.AnswerDetailsDataItem;
import com.iflytek.report.model.UserAnswer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学生答案
 * 
 *
 */
public class UserAnswerJsonUtils {

    /**
     * Wraps each element in double quotes and joins them with commas, so {"a","b"} becomes
     * ["a","b"]; a null array gives [].
     */
    private static StringBuilder stringArrayToJson(String[] array) {
        StringBuilder str = new StringBuilder();
        str.append("[");
        if (array != null) {
            for (int i = 0, size = array.length; i < size; i++) {
                str.append("\"" + array[i] + "\"");
                if (i != size - 1) {
                    str.append(",");
                }
            }
        }
        str.append("]");
        return str;

    }

    /**
     * Keys match what parseUserAnswer reads, with isTypicalWell written under "isExcellent".
     * UserName and StudentId are quoted, while Score and the two flags are written as bare JSON
     * values. A null answer gives {}.
     */
    private static StringBuilder userAnswerToJsonBody(UserAnswer answer) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (answer != null) {
            sb.append("\"UserName\":\"").append(answer.getUserName()).append("\"");
            sb.append(",\"StudentId\":\"").append(answer.getStudentId()).append("\"");
            sb.append(",\"Score\":").append(answer.getScore());
            sb.append(",\"isTypicalError\":").append(answer.isTypicalError());
            sb.append(",\"isExcellent\":").append(answer.isTypicalWell());
            sb.append(",\"UrlList\":").append(stringArrayToJson(answer.getmUrlList()));
        }
        sb.append("}");
        return sb;
    }

    /**
     * Returns null for a null list rather than "[]". Otherwise elements are joined by commas, so
     * two answers give [{...},{...}].
     */
    public static StringBuilder userAnswersToJson(List<UserAnswer> list) {
        StringBuilder str = new StringBuilder();
        str.append("[");
        if (list == null) {
            return null;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            UserAnswer answer = list.get(i);
            str.append(userAnswerToJsonBody(answer));
            if (i != size - 1) {
                str.append(",");
            }
        }
        str.append("]");
        return str;
    }

    /**
     * Reads the capitalised key format; a missing Score becomes 0.0.
     */
    public static UserAnswer parseUserAnswer(JSONObject jo) {
        if (jo == null)
            return null;
        UserAnswer item = new UserAnswer();
        item.setUserName(JsonUtils.getString(jo, "UserName"));
        item.setStudentId(JsonUtils.getString(jo, "StudentId"));
        item.setScore(JsonUtils.getDoubleOrDefault(jo, "Score", 0.0));
        item.setTypicalError(JsonUtils.getBoolean(jo, "isTypicalError"));
        item.setTypicalWell(JsonUtils.getBoolean(jo, "isExcellent"));
        List<String> list = new ArrayList<String>();
        JSONArray array = JsonUtils.getJSONArray(jo, "UrlList");
        for (int i = 0; i < array.length(); i++) {
            JsonUtils.getJSONObjectAt(array, i);
            // optString takes each UrlList entry as text, and the collected list is then copied
            // into a String array for the model.
            list.add(array.optString(i));
        }
        item.setmUrlList(list.toArray(new String[] {}));
        return item;

    }

    public static List<UserAnswer> parseUserAnswerList(JSONArray array) {
        List<UserAnswer> list = new ArrayList<UserAnswer>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserAnswer item = parseUserAnswer(JsonUtils.getJSONObjectAt(array, i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

	public static List<UserAnswer> parseImgUrlAnswerList(JSONArray array) {
		List<UserAnswer> list = new ArrayList<UserAnswer>();
		
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				UserAnswer item = parseImgUrlAnswer(JsonUtils.getJSONObjectAt(array, i));
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}
	
	/**
	 * Reads the lower-case image-answer format, where userId becomes the student id. A missing
	 * score becomes -100.0 here instead of the 0.0 that parseUserAnswer uses.
	 */
	public static UserAnswer parseImgUrlAnswer(JSONObject jo) {
		if (jo == null)
			return null;
		UserAnswer item = new UserAnswer();
		item.setUserName(JsonUtils.getString(jo, "userName"));
		item.setStudentId(JsonUtils.getString(jo, "userId"));
		item.setScore(JsonUtils.getDoubleOrDefault(jo, "score", -100.0));
		item.setTypicalError(JsonUtils.getBoolean(jo, "isExcellent"));
		List<String> list = new ArrayList<String>();
		JSONArray array = JsonUtils.getJSONArray(jo, "imgUrl");

		for (int i = 0; i < array.length(); i++) {
			list.add(array.optString(i));
		}
		item.setmUrlList(list.toArray(new String[] {}));
		
		return item;
	}

    /**
     * Copies only "name" and "value" into a new item; null input gives null.
     */
    private static AnswerDetailsDataItem parseAnswerDetailsDataItem(JSONObject jo) {

        if (jo == null) {
            return null;
        }
        AnswerDetailsDataItem item = new AnswerDetailsDataItem();
        item.setName(JsonUtils.getString(jo, "name"));
        item.setValue(JsonUtils.getString(jo, "value"));
        return item;
    }

    /**
     * Serialises the array back to text and lets Gson map it to the generic list type. A null
     * array gives an empty list, and any exception during parsing is swallowed, leaving the empty
     * list.
     */
    public static List<AnswerDetailsData> parseAnswerDetailsDataList(JSONArray array) {
        List<AnswerDetailsData> list = new ArrayList<AnswerDetailsData>();

        try {
            if (array != null) {
                Type listType = new TypeToken<ArrayList<AnswerDetailsData>>() {
                }.getType();

                Gson gson = new Gson();

                list = gson.fromJson(array.toString(), listType);

            }
        } catch (Exception e) {

        }
        return list;
    }
}
