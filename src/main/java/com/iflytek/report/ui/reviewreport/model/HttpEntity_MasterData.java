/*
 * Headmaster-role part of the report response: overall counts kept as strings, plus lists of the
 * most active classes and teachers. Each entry carries its own counts as strings.
 */
package com.iflytek.report.ui.reviewreport.model;

import java.util.ArrayList;
import java.util.List;

public class HttpEntity_MasterData {

    public String mainTitle;			//主文件标题
    public String testCount;			//考试次数
    public String homeworkCount;		//试题数
    public String schoolResources;
    /**
     * Both lists start empty, so callers can add to them or iterate them right after construction
     * without a null check.
     */
    public List<ActiveClassInfo> mostActiveClazzs = new ArrayList<>() ;
    public List<ActiveTeacherInfo> mostActiveTeachers = new ArrayList<>();
    public static class  ActiveTeacherInfo{
        public String photo; //老师头像
        public String teacherName; //老师姓名
        public String marking; //阅卷量
        public String schoolVolumeCount; //校本资源量
    }
    public static class ActiveClassInfo{
        public String className; //班级名称
        public String testCount; //考试次数
        public String homeworkCount; //作业次数
        public String homeworkRate; //批改率
    }
}
