/*
 * Turns a JSON array of class transcript rows into StudentScoreInfo objects.
 * parseStudentScoreInfoList walks the array and skips positions where no JSONObject is obtained.
 * parseStudentScoreInfo then copies each field through JsonUtils, fills in fallback values for
 * keys that may be absent, and splits the per-subject scores into two lists.
 */
package com.iflytek.report.utils;

import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.report.model.StudentScoreInfo;
import com.iflytek.report.model.SubjectScore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级成绩单json解析
 *
 */
public class StudentScoreInfoParser {
    private static StudentScoreInfo parseStudentScoreInfo(JSONObject jo) {

        if (jo == null) {
            return null;
        }
        StudentScoreInfo info = new StudentScoreInfo();
        info.setClassId(JsonUtils.getString(jo, "classId"));
        info.setCompareRankEnable(JsonUtils.getBoolean(jo, "compareRankEnable"));
        info.setClassRankEnable(JsonUtils.getBoolean(jo, "classRankEnable"));
        // A missing createTime falls back to this fixed value, and missing rank, schoolRank and
        // lastRank fall back to -1.
        info.setCreateTime(JsonUtils.getLongOrDefault(jo, "createTime", 1429172224035L));
        info.setSigned(JsonUtils.getBoolean(jo, "isSigned"));
        info.setRank(JsonUtils.getIntOrDefault(jo, "rank", -1));
        info.setmSchoolRank(JsonUtils.getIntOrDefault(jo, "schoolRank", -1));
        info.setSchoolRankEnable(JsonUtils.getBoolean(jo, "schoolRankEnable"));
        info.setLastRank(JsonUtils.getIntOrDefault(jo, "lastRank", -1));
        info.setScore(JsonUtils.getString(jo, "score"));
        info.setScorePlugin(JsonUtils.getString(jo, "scorePlugin"));
        info.setSubjectCode(JsonUtils.getString(jo, "subjectCode"));
        info.setTopicSetId(JsonUtils.getString(jo, "topicSetId"));
        info.setUserCode(JsonUtils.getString(jo, "userCode"));
        info.setUserId(JsonUtils.getString(jo, "userId"));
        info.setUserName(JsonUtils.getString(jo, "userName"));
        info.setScoreMarkup(JsonUtils.getBoolean(jo, "isScoreMarkup"));
        JSONObject obj = JsonUtils.getJSONObject(jo, "tiArchive");

        // tiClassRank has two sentinels: -2 when the whole "tiArchive" object is absent, and -1
        // when the object is present but has no tiClassRank.
        if(obj != null) {
            info.setTiClassRank(JsonUtils.getIntOrDefault(obj, "tiClassRank", -1));
        }else{
            info.setTiClassRank(-2);
        }
        JSONArray array = JsonUtils.getJSONArray(jo, "singleScoreInfo");

        // Without "singleScoreInfo" both subject lists are left unset on the info; with an empty
        // array they are set to empty lists.
        if (array != null) {
            ArrayList<SubjectScore> scoreList1 = new ArrayList<>();
            ArrayList<SubjectScore> scoreList2 = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject joo = array.optJSONObject(i);
                SubjectScore score = new SubjectScore();
                score.setmName(JsonUtils.getString(joo, "subjectName"));
                // A subject with no rank defaults to 1, unlike the -1 default used for the
                // student's own ranks.
                int rank = JsonUtils.getIntOrDefault(joo, "rank", 1);
                score.setmRank(rank);
                score.setmScore(JsonUtils.getString(joo, "score"));
                // Subjects whose "count" flag is true go into list 1, and all others go into list
                // 2, keeping their array order.
                if (JsonUtils.getBoolean(joo, "count")) {
                    scoreList1.add(score);
                } else {
                    scoreList2.add(score);
                }
            }
            info.setmSubjectScoreList1(scoreList1);
            info.setmSubjectScoreList2(scoreList2);
        }
        info.setAttention(
                JsonUtils.getBooleanOrDefault(jo, "attention", false));
        info.setShowAttention(JsonUtils.getBooleanOrDefault(jo,"isShowAttention",false));
        return info;
    }

    /**
     * Never returns null; a null array yields an empty list.
     */
    public static List<StudentScoreInfo> parseStudentScoreInfoList(JSONArray array) {
        List<StudentScoreInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                StudentScoreInfo item = parseStudentScoreInfo(JsonUtils.getJSONObjectAt(array, i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
