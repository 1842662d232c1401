/*
 * Leader-role part of the report response. It is laid out like the director data, but its focus
 * entries are per subject instead of per class.
 */
package com.iflytek.report.ui.reviewreport.model;

import java.util.ArrayList;
import java.util.List;

public class HttpEntity_LeaderData {
    public String mainTitle;			//主文件标题
    public String modelOneTitle;		//模块一标题
    public String avWkTestCount;		//周均考试次数
    public String avWkHomeworkCount;	//周均试题数
    public String testCount;			//考试次数
    public String homeworkCount;		//试题数
    public String lastWkState;			//上周情况
    /**
     * Empty by default, so a response without this key still yields a list that can be iterated.
     */
    public List<FocusSubjectInfo> focusOnSubjects = new ArrayList<>() ;

    public static class FocusSubjectInfo{
        public String subjectName; //学科名称
        public String weakKnowCount; //薄弱知识点个数
        public String commWrongQuesCount; //共错题个数
    }
}
