package com.iflytek.module_mark_homework.widget;

/**
 * Describe:  输入监听
 */
public interface IClickChangeInput {
	/**
	 * 转到键盘输入
	 */
	void toKeyBoard();

	/**
	 * 转到画板输入
	 */
	void toWrite();

}
