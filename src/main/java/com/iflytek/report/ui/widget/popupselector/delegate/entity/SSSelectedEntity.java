/*
 * Selection result holding two YearInfo choices, a school year and a target, exposed as a
 * BaseResultSelectedEntity; both fields start null until a setter fills them.
 */
package com.iflytek.report.ui.widget.popupselector.delegate.entity;

import com.iflytek.report.model.YearInfo;
import com.iflytek.report.ui.widget.popupselector.delegate.BaseResultSelectedEntity;

public class SSSelectedEntity implements BaseResultSelectedEntity {

    private YearInfo schoolYearData;
    private YearInfo targetData;

    public YearInfo getSchoolYearData() {
        return schoolYearData;
    }

    public void setSchoolYearData(YearInfo aSchoolYearData) {
        schoolYearData = aSchoolYearData;
    }

    public YearInfo getTargetData() {
        return targetData;
    }

    public void setTargetData(YearInfo aTargetData) {
        targetData = aTargetData;
    }

}
