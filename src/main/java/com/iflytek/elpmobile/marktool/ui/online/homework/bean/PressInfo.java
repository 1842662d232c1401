/*
 * A BookInfo that also carries its list of books.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 出版社信息
 */
public class PressInfo extends BookInfo {
    private List<BookInfo> bookList = null;

    public List<BookInfo> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookInfo> bookList) {
        this.bookList = bookList;
    }

    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof PressInfo) {
            PressInfo info = (PressInfo) o;
            // Two presses are equal when both code and name match; TextUtils.equals counts two
            // nulls as equal, and bookList is not compared.
            if(TextUtils.equals(getCode(), info.getCode()) && TextUtils.equals(getName(), info.getName())) {
                return true;
            }

        }
        return false;
    }
}
