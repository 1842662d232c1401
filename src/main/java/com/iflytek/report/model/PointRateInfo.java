package com.iflytek.report.model;

import com.iflytek.report.ui.widget.BasePopupEntity;

/**
 * Adapts a rate string to BasePopupEntity, with getId and getName both returning that same rate.
 */
public class PointRateInfo implements BasePopupEntity {
    
    private String rate;

    public String getRate() {
        return rate;
    }

    /**
     * Returns this so creation and setting can chain, as in new PointRateInfo().setRate(r).
     */
    public PointRateInfo setRate(String rate) {
        this.rate = rate;
        return this;
    }

    @Override
    public String getId() {
        return rate;
    }

    @Override
    public String getName() {
        return rate;
    }
}
