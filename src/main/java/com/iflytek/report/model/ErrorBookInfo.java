package com.iflytek.report.model;

import com.iflytek.report.model.entity.ErrorTopicEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for error-book results: a total count kept as a String and a list of
 * ErrorTopicEntity items, both null until set.
 */
public class ErrorBookInfo implements Serializable{


    /**
     * The field is spelled totalcount while the accessors are getTotalCount and setTotalCount, so
     * field-based and property-based mapping see different names.
     */
    private String  totalcount;
    private List<ErrorTopicEntity> list;

    public String getTotalCount() {
        return totalcount;
    }

    public void setTotalCount(String mTotalCount) {
        this.totalcount = mTotalCount;
    }

    public List<ErrorTopicEntity> getList() {
        return list;
    }

    public void setList(List<ErrorTopicEntity> list) {
        this.list = list;
    }
}
