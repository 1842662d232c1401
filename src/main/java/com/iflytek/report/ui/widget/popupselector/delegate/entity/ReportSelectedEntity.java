/*
 * Mutable holder pairing two UserTeachingInfos selections, one for the school year and one for
 * circles; both fields start null and are read and replaced only through these getters and
 * setters.
 */
package com.iflytek.report.ui.widget.popupselector.delegate.entity;

import com.iflytek.report.model.UserTeachingInfos;

public class ReportSelectedEntity {
    private UserTeachingInfos mSchoolYearData;
    private UserTeachingInfos mCirclesData;

    public UserTeachingInfos getSchoolYearData() {
        return mSchoolYearData;
    }

    public void setSchoolYearData(UserTeachingInfos aSchoolYearData) {
        mSchoolYearData = aSchoolYearData;
    }

    public UserTeachingInfos getCirclesData() {
        return mCirclesData;
    }

    public void setCirclesData(UserTeachingInfos aCirclesData) {
        mCirclesData = aCirclesData;
    }
}
