/*
 * Holds five date-range labels as separate strings, one each for week, month, two months, half
 * year and academic year. Each is stored and returned as given, with no parsing, so its format is
 * whatever the setter received, and any label not set stays null.
 */
package com.iflytek.report.model;

/**
 * 各统计时段的日期范围文字
 */
public class TimeInfo {
    private String week;
    private String month;
    private String twoMonths;
    private String halfYear;
    private String academicYear;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTwoMonths() {
        return twoMonths;
    }

    public void setTwoMonths(String twoMonths) {
        this.twoMonths = twoMonths;
    }

    public String getHalfYear() {
        return halfYear;
    }

    public void setHalfYear(String halfYear) {
        this.halfYear = halfYear;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }
}
