/*
 * Line chart preset for comparing a teacher's scores with the average scores over the same score
 * points. Every constructor runs initChart, which fixes the styling once: no dragging or scaling,
 * x labels at the bottom, values on the left axis only, y starting at 0 with integer labels, no
 * legend. setData then rescales the y axis, limits the x labels to ten and draws the average
 * series beneath the teacher series, one point per list index.
 */
package com.iflytek.mark.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.mark.R;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends LineChart {

    /**
     * A pixel size, converted with px2dip for both axis label sizes.
     */
    private static final int TEXT_SIZE = 32;


    public LineChartView(Context context) {
        super(context);
        initChart(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart(context);
    }

    private void initChart(Context context) {
        setDrawGridBackground(false); // 是否显示表格颜色
        this.getDescription().setEnabled(false); // 设置描述显示

        setTouchEnabled(true); // 设置是否可以触摸
        setNoDataText("暂无数据");// 空数据展示时的描述文字
        setNoDataTextColor(Color.parseColor("#999999")); // 设置空数据状态下提示文字的颜色
        // PAINT_INFO is the paint used for the no-data message, so this sizes that message.
        getPaint(PAINT_INFO).setTextSize(32.0f); // 设置空数据状态下提示文字的大小

        // Dragging and scaling are off while touch stays on, so taps can still highlight points
        // and show the marker.
        setDragEnabled(false);
        setScaleEnabled(false); // 设置是否能扩大扩小
        setDrawBorders(false); // 设置背景阴影

        setMinOffset(-15f); // 设置左右两边的偏移

        setExtraBottomOffset(25.0f);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴显示在下面
        xAxis.setCenterAxisLabels(false);// 隐藏x轴默认划线
        xAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.color_d6d6d6));//X轴颜色
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));//设置x轴      文字颜色
        xAxis.setYOffset(5f);//x轴垂直偏移量
        xAxis.setDrawGridLines(true); //是否显示网格线
        // The 10 is only a starting value; setData recomputes the count from the number of labels,
        // and true forces exactly that many.
        xAxis.setLabelCount(10, true);
        xAxis.setDrawAxisLine(true); //是否显示x轴的线条
        xAxis.setTextSize(DensityUtils.px2dip(getContext(), TEXT_SIZE));

        /***Y轴相关设置***/
        YAxis leftAxis = this.getAxisLeft();
        leftAxis.setMinWidth(50f);
        leftAxis.setDrawZeroLine(false);
        // Left automatic here; setData sets an explicit maximum for each data set.
        leftAxis.resetAxisMaximum();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.white));
        leftAxis.setAxisLineColor(ContextCompat.getColor(getContext(), R.color.color_d6d6d6));//Y轴颜色
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));//设置Y轴      文字颜色
        leftAxis.setTextSize(DensityUtils.px2dip(getContext(), TEXT_SIZE));
        leftAxis.setXOffset(15f);

        leftAxis.setInverted(false);
        // Six forced labels split the range into five equal steps: with the maximum 50 from
        // setData they read 0, 10, 20, 30, 40, 50.
        leftAxis.setLabelCount(6, true); // Y轴刻度线数量

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels are truncated to int; 0 and positive values print as integers, negatives
                // print empty.
                int axisValue = (int) value;
                if (axisValue == 0) {
                    return "0";
                } else if (axisValue > 0) {
                    return "" + axisValue;
                }
                return "";
            }
        });

        // Only the left axis shows values.
        getAxisRight().setEnabled(false);

        animateXY(500, 500);
        invalidate();
        getLegend().setEnabled(false);
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<String> xAxisValue, List<Float> valueYTeacher, List<Float> valueYAvg, float maxValue) {
        // Previous data is dropped first, so a call that returns early for empty labels leaves the
        // chart in its no-data state.
        clear();

        // The maximum is maxValue truncated to a multiple of 10 plus 10: 37.5 gives 30 then 40, 40
        // gives 50, 10.5 gives 20, and anything up to 10 stays 10. It is applied even when the
        // label list turns out empty.
        int y = 10;
        if (maxValue > 10) {
            y = (int) maxValue / 10 * 10;
            y = 10 + y;
        }

        YAxis leftAxis = this.getAxisLeft();
        leftAxis.setAxisMaximum((float) y);

        int xSize = xAxisValue.size();
        if (xSize < 1) {
            return;
        }
        int xCount; // 设置X轴的个数
        // One label per point up to ten points, then a fixed ten.
        if (xSize <= 10) {
            xCount = xSize;
        } else {
            xCount = 10;
        }

        getXAxis().setLabelCount(xCount, true);
        getXAxis().setDrawAxisLine(true);
        getXAxis().setCenterAxisLabels(false);
        // Labels come from xAxisValue by index, matching the entries' x values 0, 1, 2, ….
        getXAxis().setValueFormatter(new LabelAxisFormatter(xAxisValue));

        ArrayList<Entry> yVals = new ArrayList<>();
        // Each score's list index becomes its x value, so both score lists are expected to line up
        // with xAxisValue.
        for (int i = 0; i < valueYTeacher.size(); i++) {
            float value = valueYTeacher.get(i);
            yVals.add(new Entry(i, value));
        }
        LineDataSet dataSet = createDataSet(yVals);

        ArrayList<Entry> yValsAvg = new ArrayList<>();
        for (int i = 0; i < valueYAvg.size(); i++) {
            float value = valueYAvg.get(i);
            yValsAvg.add(new Entry(i, value));
        }
        LineDataSet dataSetAvg = createDataSet(yValsAvg);
        // The average series replaces createDataSet's orange with teal; the teacher series keeps
        // orange.
        dataSetAvg.setCircleColor(ContextCompat.getColor(getContext(), R.color.color_3fc1c6));
        dataSetAvg.setColor(ContextCompat.getColor(getContext(), R.color.color_3fc1c6));


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Order matters: the average set is index 0 and the teacher set index 1, which the
        // activity's highlightValue(1.0f, 1) relies on.
        dataSets.add(dataSetAvg);// 平均分
        dataSets.add(dataSet);// 得分点

        // create a data object with the dataSets
        LineData data = new LineData(dataSets);

        // set data
        setData(data);
        invalidate();
    }

    /**
     * Styling shared by both series; callers may override the colours afterwards.
     */
    private LineDataSet createDataSet(ArrayList<Entry> yVals) {
        LineDataSet lineDataSet = new LineDataSet(yVals, "");
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.color_ffb73A));
        // 数据线颜色
        lineDataSet.setColor(ContextCompat.getColor(getContext(), R.color.color_ffb73A));
        // 线宽
        lineDataSet.setLineWidth(getResources().getDimension(R.dimen.px1));
        lineDataSet.setCircleRadius(getResources().getDimension(R.dimen.px4)); // 设置小圆点的半径
        lineDataSet.setDrawCircles(true); // 显示拐点

        lineDataSet.setValueTextSize(getResources().getDimension(R.dimen.px7));// 设置字体显示大小
        // Values stay hidden on the line; scores appear through the marker instead.
        lineDataSet.setDrawValues(false);// 是否显示曲线上面的数据
        lineDataSet.setHighLightColor(getResources().getColor(R.color.color_0ab8f));// 被选中点的颜色

        // 拐点设置
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);

        // Dashed highlight line: 14 long dashes, 8 gaps, phase 2.
        lineDataSet.enableDashedHighlightLine(14f, 8f, 2f);

        // LINEAR mode draws straight segments, so the cubic intensity below takes effect only in a
        // cubic mode.
        lineDataSet.setMode(LineDataSet.Mode.LINEAR); // 设置线是否为弯曲线
        lineDataSet.setCubicIntensity(0.2f); // 设置曲线弯曲度

        return lineDataSet;
    }


}
