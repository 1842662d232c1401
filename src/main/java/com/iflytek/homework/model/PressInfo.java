/*
 * Adds a list of BookInfo entries to the fields inherited from BookInfo. Two presses count as
 * equal when their code and name both match.
 */
package com.iflytek.homework.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 
 * @Title: PressInfo.java
 * @描述: 出版社信息数据
 */

public class PressInfo extends BookInfo {

	private List<BookInfo> bookList = null;

	public List<BookInfo> getBookList() {
		return bookList;
	}

	public void setBookList(List<BookInfo> bookList) {
		this.bookList = bookList;
	}

	/**
	 * (描述) equals 出版社Code和名称都相同，即可认为是同一个出版社。
	 */
	@Override
	public boolean equals(Object o) 
	{
		// The instanceof check lets a subclass of PressInfo compare equal too. TextUtils.equals
		// treats two nulls as equal, so code "01" with name "A" matches another "01"/"A", and two
		// presses with null code and null name also match.
		if(null == o || !(o instanceof PressInfo)){
			return false;
		}
		
		PressInfo info = (PressInfo) o;
		return TextUtils.equals(getCode(), info.getCode()) && TextUtils.equals(getName(), info.getName());
	}
	
	/**
	 * (描述) hashCode 如果两个对象equals，其hashCode需要相等。
	 */
	@Override
	public int hashCode()
	{
		return super.hashCode();
	};
}
