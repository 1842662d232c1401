/*
 * Holds page numbers for paged lists. currentPage keeps the start page used by refresh, and
 * lastLoadedPage starts one below it. The cursor also holds the page size.
 */
package com.iflytek.zkk.widget.pagelist;

public abstract class BasePageCursor implements PageCursor {

    public static final int FIRST_PAGE = 1;

    public static final int DEFAULT_PAGE_SIZE = 10;

    public int currentPage;
    public int pageSize;
    public int lastLoadedPage;

    /**
     * 初始化第一页，构造默认的分页大小
     */
    public BasePageCursor() {
        this(FIRST_PAGE, DEFAULT_PAGE_SIZE);
    }

    /**
     * 初始化第一页
     *
     * @param pageSize 分页大小
     */
    public BasePageCursor(int firstPage, int pageSize) {
        // lastLoadedPage代表已加载到的页码，初始为firstPage - 1
        // currentPage保存起始页码
        this.lastLoadedPage = firstPage - 1;
        this.currentPage = firstPage;
        // A size of zero or less, for example 0 or -5, falls back to 10.
        if (pageSize <= 0) {
            this.pageSize = DEFAULT_PAGE_SIZE;
        } else {
            this.pageSize = pageSize;
        }
    }

    @Override
    public int getPage() {
        return this.currentPage;
    }

    @Override
    public int getPageSize() {
        return this.pageSize;
    }
}
