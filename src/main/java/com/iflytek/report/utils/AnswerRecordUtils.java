/*
 * Converts a JSON array of answer records into AnswerRecord objects, each holding details with
 * image answers and marking contents. Parsing runs top down: parseAnswerRecordList walks the
 * array, parseAnswerRecord reads one record's fields and its answerRecordDetails array, and
 * parseAnswerRecordDetail reads each detail's two string arrays. A null object is skipped at each
 * level, so the returned list holds no null entries.
 */
package com.iflytek.report.utils;

import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.report.model.AnswerRecord;
import com.iflytek.report.model.AnswerRecordDetail;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerRecordUtils {

    /**
     * Rounds to one decimal by formatting with the pattern #.0 and parsing the text back. The root
     * locale fixes the separator to a dot, so parseDouble accepts it on any device locale. No
     * integer digit is forced, so 0.46 formats as .5 and parses to 0.5.
     */
    private static double roundToOneDecimal(double value) {
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String pattern = df.format(value);
        return Double.parseDouble(pattern);
    }

    /**
     * 解析AnswerRecordDetail的详细信息.
     *
     * @param jsonObj
     * @return {@link AnswerRecordDetail}
     */
    private static AnswerRecordDetail parseAnswerRecordDetail(JSONObject jsonObj) {
        AnswerRecordDetail answerRecordDetail = null;
        if (jsonObj != null) {
            answerRecordDetail = new AnswerRecordDetail();
            // imageAnswer

            String json = JsonUtils.getString(jsonObj, "imageAnswer");
            // The imageAnswer value is text holding a JSON array. If it does not parse, the error
            // is printed and no image answers are added, but the markingContents parsing below
            // still runs.
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString turns each element into a string, so non-string elements are added
                    // in their text form.
                    String imageAnswer = jsonArray.optString(i);
                    answerRecordDetail.addImageAnswer(imageAnswer);
                }
            }
            // markingContents
            String json2 = JsonUtils.getString(jsonObj, "markingContents");
            JSONArray jsonArray2 = null;
            try {
                jsonArray2 = new JSONArray(json2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray2 != null) {
                for (int i = 0; i < jsonArray2.length(); i++) {
                    String markingContents = jsonArray2.optString(i);
                    answerRecordDetail.addMarkingContents(markingContents);
                }
            }
        }
        return answerRecordDetail;
    }

    /**
     * 解析AnswerRecord的详细信息.
     *
     * @param jsonObj
     * @return
     */
    private static AnswerRecord parseAnswerRecord(JSONObject jsonObj) {
        AnswerRecord answerRecord = null;
        if (jsonObj != null) {
            answerRecord = new AnswerRecord();
            answerRecord.setUserName(JsonUtils.getString(jsonObj, "userName"));
            answerRecord.setUserId(JsonUtils.getString(jsonObj, "userId"));
            answerRecord.setTypicalError(JsonUtils.getBoolean(jsonObj, "isTypicalError"));
            answerRecord.setTypicalWell(JsonUtils.getBoolean(jsonObj, "isExcellent"));
            // The score is rounded to one decimal before it is stored, e.g. 86.25 becomes 86.2
            // under the format's default half-even rounding.
            answerRecord.setScore(roundToOneDecimal(JsonUtils.getDouble(jsonObj, "score")));

            JSONArray answerRecordDetailsJsonArray = JsonUtils.getJSONArray(jsonObj, "answerRecordDetails");
            AnswerRecordDetail answerRecordDetail = null;
            for (int i = 0; i < answerRecordDetailsJsonArray.length(); i++) {
                JSONObject answerRecordDetailJsonObj = JsonUtils.getJSONObjectAt(answerRecordDetailsJsonArray, i);
                // A null detail object yields null and is left out; the other details keep their
                // array order.
                answerRecordDetail = parseAnswerRecordDetail(answerRecordDetailJsonObj);
                if (answerRecordDetail != null) {
                    answerRecord.addItem(answerRecordDetail);
                }
            }
        }
        return answerRecord;
    }

    /**
     * 将JSONArray转换为List<AnswerRecord>
     *
     * @param jsonArray
     * @return
     */
    public static List<AnswerRecord> parseAnswerRecordList(JSONArray jsonArray) {
        // A null array gives an empty list, so callers always get a list back.
        List<AnswerRecord> recordList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject bigQuestionJsonObj = JsonUtils.getJSONObjectAt(jsonArray, i);
                AnswerRecord answerRecord = parseAnswerRecord(bigQuestionJsonObj);
                if (answerRecord != null) {
                    recordList.add(answerRecord);
                }
            }
        }
        return recordList;
    }
}
