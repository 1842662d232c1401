/*
 * Read-only record of a code and a name plus a list of UnitMastyDetail entries.
 * StuChapterMastryInfo holds a list of these.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class BookMastryDetail extends BaseBean {
    private String code;
    private String name;
    private List<UnitMastyDetail> unitMastyDetail;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<UnitMastyDetail> getUnitMastyDetail() {
        return unitMastyDetail;
    }
}
