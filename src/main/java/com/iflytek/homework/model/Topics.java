/*
 * Holds one page of Topic items: the page index, a total count and the items of this page. Only
 * the page index has a setter.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class Topics extends BaseBean {
    private int pageIndex;
    private int totalCount;
    private List<Topic> list;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Topic> getList() {
        return list;
    }
}
