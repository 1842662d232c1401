/*
 * Pairs one answer string with the number of students who gave it; optionCount starts at 0 and
 * answer at null until set.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import com.iflytek.elpmobile.marktool.model.BaseBean;

/**
 * 选项情况 Bean
 */
public class OptionAnswer extends BaseBean {

    private String answer;// 单个答案
    private int optionCount; // 单个该答案做题的人数


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

}
