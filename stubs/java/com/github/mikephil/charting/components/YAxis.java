// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * These are stored only, and drawing never reads them.
     */
    private boolean mDrawZeroLine;
    private boolean mInverted;
    private float mMinWidth;

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public void setInverted(boolean enabled) {
        mInverted = enabled;
    }

    public void setMinWidth(float minWidth) {
        mMinWidth = minWidth;
    }
}
