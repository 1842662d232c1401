/*
 * Serializable paging state: current, first, last, next and previous page numbers, page size,
 * total item and page counts, and the list of all pages as PageInfoItem objects. Each value is
 * stored as given; nothing here computes totalPage from totalCount and pageSize or keeps nextPage
 * and prevPage in step with currentPage.
 */
package com.iflytek.mark.ui.mark.model;

import java.io.Serializable;
import java.util.List;

public class MarkRecordPageInfo implements Serializable {
    /**
     * Primitive ints, so every number reads 0 until set.
     */
    private int currentPage;
    private int firstPage;
    private int lastPage;
    private int nextPage;
    private int prevPage;
    private int pageSize;
    private int totalCount;
    private int totalPage;
    /**
     * Held by reference and returned as the same list; null until set. Its elements are
     * Serializable, as serializing this object needs.
     */
    private List<PageInfoItem> allPages;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPrevPage() {
        return prevPage;
    }

    public void setPrevPage(int prevPage) {
        this.prevPage = prevPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<PageInfoItem> getAllPages() {
        return allPages;
    }

    public void setAllPages(List<PageInfoItem> allPages) {
        this.allPages = allPages;
    }
}
