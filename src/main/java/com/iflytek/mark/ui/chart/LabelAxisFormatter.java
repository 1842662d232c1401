/*
 * Maps x-axis positions to text labels from a list, wrapping by the list size, and prints the raw
 * number when the list is null or empty.
 */
package com.iflytek.mark.ui.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;

import java.util.ArrayList;

/**
 * @Description: chart自定义X轴坐标
 */
public class LabelAxisFormatter implements IAxisValueFormatter {
    ArrayList<String> invokeMember;

    public LabelAxisFormatter(ArrayList<String> invokeMember) {
        this.invokeMember = invokeMember;

    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String languageInvokeMember = "";
        if (!CollectionUtils.isEmpty(invokeMember)) {
            // The cast binds before %, so the value is truncated and then wrapped: with 5 labels,
            // 12.7 gives 12 % 5 = 2, the third label. A negative value gives a negative index and
            // shows a blank.
            int index = (int) value % invokeMember.size();
            if (index >= 0 && index < invokeMember.size()) {
                languageInvokeMember = invokeMember.get(index);
            } else {
                languageInvokeMember = " ";
            }
        } else {
            languageInvokeMember = value + "";
        }

        return languageInvokeMember;
    }

}
