/*
 * Teacher-role part of the report response: a title and the classes to focus on, with the counts
 * for each class held as strings.
 */
package com.iflytek.report.ui.reviewreport.model;

import java.util.ArrayList;
import java.util.List;

//老师角色
public class HttpEntity_TeacherData {
    public String mainTitle;			//主文件标题
    /**
     * Empty by default. The teacher sample may leave it with zero entries.
     */
    public List<FocusClassInfo> focusOnClazzs = new ArrayList<>() ;

    public static class FocusClassInfo{
        public String classSubjectName; //班级学科名称
        public String weakKnowCount; //薄弱知识点个数
        public String commWrongQuesCount; //共错题个数
        public String sharpFallStuCount; //进步或退步较大人数
    }
}
