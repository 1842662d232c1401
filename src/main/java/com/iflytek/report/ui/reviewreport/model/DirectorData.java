/*
 * Plain holder for a director or leader report, tagged by RoleType, with its summary counts kept
 * as strings and a list of focus classes.
 */
package com.iflytek.report.ui.reviewreport.model;

import java.util.ArrayList;
import java.util.List;

public class DirectorData {
    public RoleType roleType;//角色类型
    public String mainTitle;			//主文件标题
    public String modelOneTitle;	//模块一标题
    public String avWkTestCount;	//周均考试次数
    public String avWkHomeworkCount;//周均试题数
    public String testCount;			//考试次数
    public String homeworkCount;	//试题数
    public String lastWkState;		//上周情况
    /**
     * Starts as an empty list, so it is not null after construction.
     */
    public List<ClassInfo> focusOnClazzs = new ArrayList<>();

    public enum RoleType {
        DIRECTOR_ROLE, LEADER_ROLE
    }

    public static class ClassInfo {
        public String className; //班级名称
        public String weakKnowCount; //薄弱知识点个数
        public String commWrongQuesCount; //共错题个数
    }
}
