/*
 * Converts a JSON array of topics into TopicInfo objects. It rounds the standard score to one
 * decimal and marks unselected candidate topics with a score rate of -1. Null array elements are
 * skipped, so the list keeps the order of the remaining topics.
 */
package com.iflytek.report.utils;

import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.report.model.TopicInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicInfoUtils {

    private static TopicInfo toTopicInfo(JSONObject jsonObj) {
        TopicInfo topicInfo = null;
        if (jsonObj != null) {
            topicInfo = new TopicInfo();
            topicInfo.setTopicNumber(JsonUtils.getIntOrDefault(jsonObj, "topicNumber", 0));
            topicInfo.setDispTitle(JsonUtils.getString(jsonObj, "dispTitle"));
            topicInfo.setScoreRate(JsonUtils.getDouble(jsonObj, "scoreRate"));
            topicInfo.setTopicId(JsonUtils.getString(jsonObj, "topicId"));
            topicInfo.setmIsTypical(JsonUtils.getBoolean(jsonObj, "isTypicalTopic"));
            topicInfo.setTopicImgUrl(JsonUtils.getString(jsonObj, "contentImg"));
            topicInfo.setTopicType(JsonUtils.getString(jsonObj, "topicType"));
            double standScore = JsonUtils.getDouble(jsonObj, "standardScore");
            // Defaults to -1, so a missing count never equals 0 and never triggers the candidate
            // rule below.
            int selectCount = JsonUtils.getIntOrDefault(jsonObj, "beSelectedStudentCount", -1);
            boolean isce = JsonUtils.getBooleanOrDefault(jsonObj, "isCandidate", false);
            topicInfo.setMarkingPaperTopicId(JsonUtils.getString(jsonObj, "markingPaperTopicId"));
            topicInfo.setStandardScore(setScale(standScore));
            // For example, isCandidate true with beSelectedStudentCount 0 replaces the parsed rate
            // with -1.0. With the count missing, the default of -1 keeps the parsed rate.
            if (isce && selectCount == 0) { // 候选题未被选中时得分率置为-1
                topicInfo.setScoreRate(-1.0);
            }
        }
        return topicInfo;
    }

    /**
     * 将JSONArray解析为TopicInfo的数据列表
     *
     * @param jsonArray
     * @return 返回TopicInfo的列表, 失败时返回空的列表, 不会为null
     */
    public static List<TopicInfo> toTopicInfoList(JSONArray jsonArray) {
        List<TopicInfo> topicInfoList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject topicInfoJsonObj = JsonUtils.getJSONObjectAt(jsonArray, i);
                TopicInfo topicInfo = toTopicInfo(topicInfoJsonObj);
                if (topicInfo != null) {
                    topicInfoList.add(topicInfo);
                }
            }
        }
        return topicInfoList;
    }

    /*
    * 保留一位小数
    * */
    private static double setScale(double data) {
        // Root-locale symbols keep the dot separator so parseDouble accepts the formatted text,
        // e.g. 4.06 becomes 4.1.
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.parseDouble(df.format(data));
    }

}
