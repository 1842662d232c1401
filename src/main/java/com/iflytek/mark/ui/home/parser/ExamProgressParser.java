/*
 * Converts the exam progress JSON array into ExamProgressInfo objects, each holding its nested
 * ExamInfo paper. parseProgressList walks the array, parseProgress reads one entry's flags and
 * counts, and parseExam reads that entry's markingPaper object. Entries that allow both
 * arbitration and marking appear twice in the result.
 */
package com.iflytek.mark.ui.home.parser;

import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.mark.ui.home.model.ExamInfo;
import com.iflytek.mark.ui.home.model.ExamProgressInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamProgressParser {
    /**
     * Returns null for a missing object, and the progress entry then has no paper.
     */
    private static ExamInfo parseExam(JSONObject json) {
        if (json == null)
            return null;
        ExamInfo ret = new ExamInfo();
        ret.setExamId(JsonUtils.getString(json, "examId"));
        ret.setExamName(JsonUtils.getString(json, "examName"));
        ret.setName(JsonUtils.getString(json, "name"));
        ret.setId(JsonUtils.getString(json, "id"));
        ret.setSubjectName(JsonUtils.getString(json, "subjectName"));
        ret.setSubjectCode(JsonUtils.getString(json, "subjectCode"));
        // A missing createDatetime becomes 0, and the count fields in parseProgress also default
        // to 0.
        ret.setCreateDatetime(JsonUtils.getLongOrDefault(json, "createDatetime", 0L));
        ret.setCreateUserId(JsonUtils.getString(json, "createUserId"));
        ret.setShowMarkingTask(JsonUtils.getBoolean(json, "isShowMarkingTask"));
        return ret;
    }

    private static ExamProgressInfo parseProgress(JSONObject json) {
        if (json == null)
            return null;
        ExamProgressInfo ret = new ExamProgressInfo();
        ret.setProgress((float) JsonUtils.getDouble(json, "progress"));
        ret.setScanedCount(JsonUtils.getIntOrDefault(json, "scanedCount", 0));
        ret.setCanStart(JsonUtils.getBoolean(json, "canStart"));
        ret.setCanComplete(JsonUtils.getBoolean(json, "canComplete"));
        ret.setCanMarking(JsonUtils.getBoolean(json, "canMarking"));
        ret.setCompleteCount(JsonUtils.getIntOrDefault(json, "completeCount", 0));
        ret.setDispStart(JsonUtils.getBoolean(json, "dispStart"));
        ret.setDispMarking(JsonUtils.getBoolean(json, "dispMarking"));
        ret.setDispComplete(JsonUtils.getBoolean(json, "dispComplete"));
        //isAdmin
        ret.setAdmin(JsonUtils.getBoolean(json, "isAdmin"));
        ret.setPaperTopicCount(JsonUtils.getIntOrDefault(json, "paperTopicCount", 0));
        ret.setCanArbitration(JsonUtils.getBoolean(json, "canArbitration"));
        ret.setMarkingPaper(parseExam(JsonUtils.getJSONObject(json, "markingPaper")));
        ret.setArAllCount(JsonUtils.getIntOrDefault(json, "arAllCount", 0));
        ret.setArCompleteCount(JsonUtils.getIntOrDefault(json, "arCompleteCount", 0));
        return ret;
    }

    /**
     * Never returns null: a null array gives an empty list, and entries that parse to null are
     * skipped.
     */
    public static List<ExamProgressInfo> parseProgressList(JSONArray array) {
        List<ExamProgressInfo> list = new ArrayList<>();
        if (array != null) {
            int count = array.length();
            for (int i = 0; i < count; i++) {
                ExamProgressInfo info = parseProgress(JsonUtils.getJSONObjectAt(array, i));
                if (info != null) {
                    list.add(info);
                    //既可仲裁又可阅卷时，额外添加一份非仲裁的副本
                    if (info.isCanArbitration() && info.isCanMarking()) {
                        ExamProgressInfo dupInfo = info.clone();
                        if (dupInfo != null) {
                            dupInfo.setCanArbitration(false);
                            list.add(dupInfo);
                        }
                    }
                }
            }
        }
        return list;
    }
}
