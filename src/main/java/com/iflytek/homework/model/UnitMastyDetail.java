/*
 * Holds read-only values for one unit: a code, a name and two rates. There are no setters, so the
 * values can only reach the fields directly.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class UnitMastyDetail extends BaseBean {
    private String code;
    private String name;
    private double anchorMastryRate;
    private double doAnchorRate;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getAnchorMastryRate() {
        return anchorMastryRate;
    }

    public double getDoAnchorRate() {
        return doAnchorRate;
    }
}
