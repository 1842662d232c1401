/*
 * Serializable wrapper for one page number, the element type of MarkRecordPageInfo's page list.
 */
package com.iflytek.mark.ui.mark.model;

import java.io.Serializable;

public class PageInfoItem implements Serializable {
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
