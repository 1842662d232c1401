/*
 * Read-only wrapper around a list of BookMastryDetail entries, with no setter.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class StuChapterMastryInfo extends BaseBean {
    private List<BookMastryDetail> bookMastryDetail;

    public List<BookMastryDetail> getBookMastryDetail() {
        return bookMastryDetail;
    }
}
