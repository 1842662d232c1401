/*
 * Carries a question id and its float rate as a Serializable object, and the rate is 0 until
 * setRate is called.
 */
package com.iflytek.report.model.entity;

import java.io.Serializable;

/**
 * 错题集中传递的对应的实体类
 */
public class WrongEntity implements Serializable{

    private String questionId;
    private float rate;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
