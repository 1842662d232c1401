/*
 * Works out the next page as one past lastLoadedPage. Each successful load with a positive count
 * moves lastLoadedPage forward by one.
 */
package com.iflytek.zkk.widget.pagelist;

public class DefaultPageCursor extends BasePageCursor {

    public DefaultPageCursor() {
        super();
    }

    public DefaultPageCursor(int firstPage, int pageSize) {
        super(firstPage, pageSize);
    }

    @Override
    public void resetPage(int reset) {
        // Ignores the passed value. With start page 1, this sets lastLoadedPage to 1, so the next
        // page becomes 2.
        lastLoadedPage = currentPage;
    }

    @Override
    public void advancePage(int page) {
        if (page > 0)
            lastLoadedPage++;
    }

    @Override
    public int getNextPage() {
        return lastLoadedPage + 1;
    }
}
