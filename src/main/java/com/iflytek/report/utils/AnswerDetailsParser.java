/*
 * Parses a response whose "userNames" field holds a JSON list of AnswerDetailsData, using Gson
 * with a TypeToken to express the generic list type. A separate helper maps one JSONObject's
 * "name" and "value" into an AnswerDetailsDataItem.
 */
package com.iflytek.report.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.report.model.AnswerDetailsData;
import com.iflytek.report.model.AnswerDetailsDataItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员答案json解析
 *
 */
public class AnswerDetailsParser {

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
	 * Never returns null. An empty list comes back when the input is null, is not a JSON object,
	 * lacks "userNames", or fails Gson parsing, and a null Gson result also keeps the empty list.
	 */
	public static List<AnswerDetailsData> parseUserNamesList(String responseJson) {
    	List<AnswerDetailsData> answerDetailsList = new ArrayList<AnswerDetailsData>();
		try {
			if (null != responseJson) {
				JSONObject object = new JSONObject(responseJson);
				String userNames = object.getString("userNames");
				Type listType = new TypeToken<ArrayList<AnswerDetailsData>>() {
				}.getType();
				Gson gson = new Gson();
				List<AnswerDetailsData> parsed = gson.fromJson(userNames, listType);
				if (parsed != null) {
					answerDetailsList = parsed;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return answerDetailsList;
    }
}
