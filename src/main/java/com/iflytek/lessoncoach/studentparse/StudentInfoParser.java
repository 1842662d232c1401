/*
 * Turns a JSON object into StudentInfo. It reads five arrays by key and builds one list per
 * category through parseStudentList, tagging each student with that category's status. It then
 * joins the lists into a combined list in a fixed order and collects the category lists whose
 * first entry has a user id. A missing or empty array yields a single placeholder, so every
 * category list has at least one entry and the get(0) checks below never meet an empty list.
 */
package com.iflytek.lessoncoach.studentparse;

import android.text.TextUtils;

import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentInfoParser {
    public static StudentInfo parseStudentInfo(JSONObject json){
         StudentInfo info = new StudentInfo();
        // optJSONArray gives null for a missing key or a non-array value, and parseStudentList
        // turns that null into a placeholder.
        JSONArray attention = json.optJSONArray("attention");
        JSONArray flucuation = json.optJSONArray("fluctuation");
        JSONArray decline = json.optJSONArray("decline");
        JSONArray critical = json.optJSONArray("critical");
        JSONArray normal = json.optJSONArray("normal");
        info.setmAttentionList(parseStudentList(attention, Student.StudentStatus.ATTENTION));
        info.setmCriticalList(parseStudentList(critical, Student.StudentStatus.CRITICAL));
        info.setmDeclineList(parseStudentList(decline, Student.StudentStatus.DECLINE));
        info.setmFluctuationList(parseStudentList(flucuation, Student.StudentStatus.FLUCUATION));
        info.setmNormalList(parseStudentList(normal, Student.StudentStatus.NORMAL));
        // Placeholders are included: if only "attention" holds two students, this list has 2 real
        // entries plus 4 placeholders, 6 in all.
        List<Student> mAllList = new ArrayList<>();
        mAllList.addAll(info.getmAttentionList());
        mAllList.addAll(info.getmDeclineList());
        mAllList.addAll(info.getmFluctuationList());
        mAllList.addAll(info.getmCriticalList());
        mAllList.addAll(info.getmNormalList());
        info.setmAllList(mAllList);
        List<List<Student>> mTypeStuList = new ArrayList<>();
        // A placeholder's user id is null, and TextUtils.isEmpty treats null and "" as empty, so
        // categories with no students are skipped; a real first student whose userId key is absent
        // gets "" from optString and is skipped too.
        if(info.getmAttentionList().size()>0&&!TextUtils.isEmpty(info.getmAttentionList().get(0).getmUserId()))
        {
            mTypeStuList.add(info.getmAttentionList());
        }
        if(info.getmDeclineList().size()>0&&!TextUtils.isEmpty(info.getmDeclineList().get(0).getmUserId()))
        {
            mTypeStuList.add(info.getmDeclineList());
        }
        if(info.getmFluctuationList().size()>0&&!TextUtils.isEmpty(info.getmFluctuationList().get(0).getmUserId()))
        {
            mTypeStuList.add(info.getmFluctuationList());
        }
        if(info.getmCriticalList().size()>0&&!TextUtils.isEmpty(info.getmCriticalList().get(0).getmUserId()))
        {
            mTypeStuList.add(info.getmCriticalList());
        }
        if(info.getmNormalList().size()>0&&!TextUtils.isEmpty(info.getmNormalList().get(0).getmUserId()))
        {
            mTypeStuList.add(info.getmNormalList());
        }
        info.setmTypeStuList(mTypeStuList);
        return info;
    }
    /**
     * Builds one list for a single category, setting the given status on every entry.
     */
    private static List<Student> parseStudentList(JSONArray array,Student.StudentStatus status){
        List<Student> list = new ArrayList<Student>();
        if(array!=null&&array.length()>0) {
                for(int i = 0 ; i<array.length();i++) {
                    JSONObject obj = array.optJSONObject(i);
                    Student info = new Student();
                                info.setmStatus(status);
                                // optString gives "" for an absent key and optBoolean gives false,
                                // so missing fields become empty strings or false rather than
                                // null.
                                info.setmDeclineRank(obj.optString("declineRank"));
                                info.setmLastRank(obj.optString("lastRank"));
                                info.setmUserId(obj.optString("userId"));
                                info.setmUserName(obj.optString("userName"));
                                info.setAttention(obj.optBoolean("attention"));
                                info.setCritical(obj.optBoolean("critical"));
                                info.setDecline(obj.optBoolean("decline"));
                                info.setFluc(obj.optBoolean("fluctuation"));
                                info.setmHeadIcon(obj.optString("headIcon"));
                                list.add(info);
                }
        }else{
            // Placeholder entry carrying only the status, so the category is never empty
            Student empty = new Student();
            // Its user id stays null, which is what makes parseStudentInfo leave this list out of
            // the type list and makes equals compare it by status alone.
            empty.setmStatus(status);
            list.add(empty);
        }
        return list;
    }
}
