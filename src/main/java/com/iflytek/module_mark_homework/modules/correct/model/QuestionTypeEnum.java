/*
 * Pairs each question kind with a two-digit string code from "00" to "05" and a display name;
 * neither field has a getter.
 */
package com.iflytek.module_mark_homework.modules.correct.model;

public enum QuestionTypeEnum {
    //单选|多选|主观|双选|填空|判断
    SINGLE("00", "单选题"),
    MULTI("01", "多选题"),
    SUBJECTIVE("02", "主观题"),
    DOUBLE("03", "双选题"),
    FILL("04", "填空题"),
    JUDGE("05", "判断题");

    private String type;
    private String name;


    QuestionTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
