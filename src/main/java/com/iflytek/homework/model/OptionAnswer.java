/*
 * Pairs a choice question's answer text with its option count. Until set, answer is null and
 * optionCount is 0.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class OptionAnswer extends BaseBean{
	
	private String answer;
	private int optionCount; //选择题选项个数

	public int getOptionCount() {
		return optionCount;
	}

	public void setOptionCount(int optionCount) {
		this.optionCount = optionCount;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
