/*
 * Holds one class's growth figures, mapped from JSON by fastjson annotations on the accessors.
 * There are text summaries for the class and for the grade, plus the average count and right rate
 * of each, all kept as strings.
 */
package com.iflytek.elpmobile.marktool.ui.growup.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.elpmobile.marktool.model.BaseBean;

public class ClassGrowUp extends BaseBean {

    /**
     * 班级总评
     */
    private String classAnalysis;

    /**
     * 班级
     */
    public String getClassAnalysis() {
        return classAnalysis;
    }

    public void setClassAnalysis(String classAnalysis) {
        this.classAnalysis = classAnalysis;
    }

    /**
     * 年级总评
     */
    private String gradeAnalysis;

    /**
     * 年级
     */
    public String getGradeAnalysis() {
        return gradeAnalysis;
    }

    public void setGradeAnalysis(String gradeAnalysis) {
        this.gradeAnalysis = gradeAnalysis;
    }

    private String classAvgCount;

    /**
     * The JSON key is spelled clazzAvgCount, so the annotation maps it onto this property; the
     * same pattern holds for clazzRightRate below.
     */
    @JSONField(name = "clazzAvgCount")
    public String getClassAvgCount() {
        return classAvgCount;
    }

    @JSONField(name = "clazzAvgCount")
    public void setClassAvgCount(String classAvgCount) {
        this.classAvgCount = classAvgCount;
    }

    private String classRightRate;

    @JSONField(name = "clazzRightRate")
    public String getClassRightRate() {
        return classRightRate;
    }

    @JSONField(name = "clazzRightRate")
    public void setClassRightRate(String classRightRate) {
        this.classRightRate = classRightRate;
    }

    private String gradeAvgCount;

    /**
     * This property has no annotation, so its JSON key is the default property name gradeAvgCount.
     */
    public String getGradeAvgCount() {
        return gradeAvgCount;
    }

    public void setGradeAvgCount(String gradeAvgCount) {
        this.gradeAvgCount = gradeAvgCount;
    }

    private String gradeRightRate;

    /**
     * The JSON key here is graderRightRate, which differs from the property name, so both
     * accessors carry the mapping.
     */
    @JSONField(name = "graderRightRate")
    public String getGradeRightRate() {
        return gradeRightRate;
    }

    @JSONField(name = "graderRightRate")
    public void setGradeRightRate(String gradeRightRate) {
        this.gradeRightRate = gradeRightRate;
    }
}
