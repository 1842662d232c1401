/*
 * Turns a JSON array of exam records into ExamRecordInfo objects, each with an optional menu of
 * report variants. parseExamRecordList walks the array and skips null objects. parseExamRecord
 * copies the plain fields and, only when customRuleList has entries, builds the menu list from
 * those rules. Each menu entry after the first carries the class and subject data read from its
 * rule.
 */
package com.iflytek.report.utils;

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.model.ExamReportMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考试记录工具类
 */
public class ExamRecordUtils {

    /**
     * 解析考试记录实体
     *
     * @param jsonObj
     * @return
     */
    private static ExamRecordInfo parseExamRecord(JSONObject jsonObj) {
        ExamRecordInfo examRecordInfo = null;
        if (jsonObj != null) {
            examRecordInfo = new ExamRecordInfo();
            examRecordInfo.setExamDate(JsonUtils.getString(jsonObj, "examDateTime"));
            examRecordInfo.setExamId(JsonUtils.getString(jsonObj, "examId"));
            examRecordInfo.setClassName(JsonUtils.getString(jsonObj, "className"));
            examRecordInfo.setExamSubjec(JsonUtils.getString(jsonObj, "subjectName"));
            examRecordInfo.setSubjecCode(JsonUtils.getString(jsonObj, "subjectCode"));
            examRecordInfo.setExamName(JsonUtils.getString(jsonObj, "examName"));
            examRecordInfo.setClassId(JsonUtils.getString(jsonObj, "classId"));
            examRecordInfo.setTopicSetId(JsonUtils.getString(jsonObj, "topicSetId"));
            examRecordInfo.setmZlsUrl(JsonUtils.getString(jsonObj, "selfStudyUrl"));
            // A missing isPublic counts as public, while a missing showComposition hides the
            // composition part.
            examRecordInfo.setPublic(JsonUtils.getBooleanOrDefault(jsonObj, "isPublic", true));

            examRecordInfo.setmIsShowComposition(JsonUtils.getBooleanOrDefault(jsonObj, "showComposition", false));

            //自定义报告数据
            JSONArray customRuleListArray = JsonUtils.getJSONArray(jsonObj, "customRuleList");
            // When the rule list is absent or empty, no menu list is set on the record at all.
            if (customRuleListArray == null || customRuleListArray.length() <= 0) {
                // 没有自定义报告数据
            } else {
                    List<ExamReportMenu> menuList = new ArrayList<>();
                    // The menu starts with a default report entry that has no class info attached,
                    // and the custom rules follow in array order. With two rules the list ends up
                    // with three entries.
                    ExamReportMenu mExamReportMenu = new ExamReportMenu("默认报告");
                    List<String> classList = new ArrayList<String>();

                    classList.add(JsonUtils.getString(jsonObj, "classId"));
                    menuList.add(mExamReportMenu);

                for (int i = 0; i < customRuleListArray.length(); i++) {
                    JSONObject customRuleJsonObj = customRuleListArray.optJSONObject(i);
                    // A rule without ruleName gets an empty string as its menu title.
                    ExamReportMenu examReportMenu = new ExamReportMenu(customRuleJsonObj.optString("ruleName"));

                    List<ClassInfo> classInfoList = new ArrayList<>();
                    JSONArray classJsonArray = customRuleJsonObj.optJSONArray("classList");
                    // Only the first class in a rule's classList is read and any further classes
                    // are ignored. A rule with no classes gets an empty class list.
                    if (classJsonArray != null && classJsonArray.length() > 0) {
                        JSONObject classInfoJsonObj = classJsonArray.optJSONObject(0);
                        ClassInfo classInfo = new ClassInfo();
                        // Missing class fields fall back to empty strings rather than null.
                        String classId = classInfoJsonObj.optString("classId","");
                        classInfo.setId(classId);
                        String examId = classInfoJsonObj.optString("examId","");
                        classInfo.setExamId(examId);
                        String className = classInfoJsonObj.optString("className","");
                        classInfo.setName(className);



                        List<Subject> subjectList = new ArrayList<>();
                        JSONArray examSubjectArray = classInfoJsonObj.optJSONArray("examSubjectList");

                        // Subjects are added in array order. A missing examSubjectList leaves the
                        // class with no subjects, and hasCmpAnalysis defaults to false.
                        if (examSubjectArray != null) {
                            for (int i2 = 0; i2 < examSubjectArray.length(); i2++) {
                                JSONObject examSubjectObject = examSubjectArray.optJSONObject(i2);
                                Subject subject = new Subject();
                                boolean hasCmpAnalysis = examSubjectObject.optBoolean("hasCmpAnalysis",false);
                                subject.setHasCmpAnalysis(hasCmpAnalysis);
                                String subjectCode = examSubjectObject.optString("subjectCode","");
                                subject.setCode(subjectCode);
                                String subjectName = examSubjectObject.optString("subjectName","");
                                subject.setName(subjectName);

                                String topicSetId = examSubjectObject.optString("topicSetId","");
                                subject.setTopicSetId(topicSetId);

                                subjectList.add(subject);
                            }
                        }
                        // The cast holds because subjectList is created as an ArrayList above.
                        // Changing that type would make the cast fail at run time.
                        classInfo.setSubjects((ArrayList<Subject>) subjectList);
                        classInfoList.add(classInfo);
                    }

                    examReportMenu.setClassInfoList(classInfoList);
                    menuList.add(examReportMenu);
                }
                examRecordInfo.setmExamReportMenuList(menuList);
            }
        }
        return examRecordInfo;
    }

    /**
     * 将JSONArray解析为List<ExamRecordInfo>
     *
     * @param jsonArray
     * @return
     */
    public static List<ExamRecordInfo> parseExamRecordList(JSONArray jsonArray) {
        // A null input array yields an empty list, never null.
        List<ExamRecordInfo> examRecordInfoList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject examRecordJsonObj = JsonUtils.getJSONObjectAt(jsonArray, i);
                ExamRecordInfo examRecordInfo = parseExamRecord(examRecordJsonObj);
                if (examRecordInfo != null) {
                    examRecordInfoList.add(examRecordInfo);
                }
            }
        }
        return examRecordInfoList;
    }
}
