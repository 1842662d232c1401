package com.iflytek.mark.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.b.e;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.b.f;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.m;
import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.mark.R;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends LineChart {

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
        m(false); // 是否显示表格颜色
        this.aw().h(false); // 设置描述显示

        v(true); // 设置是否可以触摸
        a("暂无数据");// 空数据展示时的描述文字
        g(Color.parseColor("#999999")); // 设置空数据状态下提示文字的颜色
        d(7).setTextSize(32.0f); // 设置空数据状态下提示文字的大小

        f(false);
        i(false); // 设置是否能扩大扩小
        q(false); // 设置背景阴影

        m(-15f); // 设置左右两边的偏移

        k(25.0f);

        XAxis xAxis = af();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);//设置X轴显示在下面
        xAxis.a(false);// 隐藏x轴默认划线
        xAxis.a(ContextCompat.getColor(getContext(), R.color.color_d6d6d6));//X轴颜色
        xAxis.e(ContextCompat.getColor(getContext(), R.color.color_333333));//设置x轴      文字颜色
        xAxis.k(5f);//x轴垂直偏移量
        xAxis.d(true); //是否显示网格线
        xAxis.a(10, true);
        xAxis.i(true); //是否显示x轴的线条
        xAxis.l(DensityUtils.px2dip(getContext(), TEXT_SIZE));

        /***Y轴相关设置***/
        YAxis leftAxis = this.I();
        leftAxis.o(50f);
        leftAxis.j(false);
        leftAxis.m();
        leftAxis.d(0f);
        leftAxis.i(true);
        leftAxis.b(ContextCompat.getColor(getContext(), R.color.white));
        leftAxis.a(ContextCompat.getColor(getContext(), R.color.color_d6d6d6));//Y轴颜色
        leftAxis.e(ContextCompat.getColor(getContext(), R.color.color_333333));//设置Y轴      文字颜色
        leftAxis.l(DensityUtils.px2dip(getContext(), TEXT_SIZE));
        leftAxis.j(15f);

        leftAxis.l(false);
        leftAxis.a(6, true); // Y轴刻度线数量

        leftAxis.a(new e() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.a axis) {
                int axisValue = (int) value;
                if (axisValue == 0) {
                    return "0";
                } else if (axisValue > 0) {
                    return "" + axisValue;
                }
                return "";
            }
        });

        J().h(false);

        a(500, 500);
        invalidate();
        ax().h(false);
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<String> xAxisValue, List<Float> valueYTeacher, List<Float> valueYAvg, float maxValue) {
        U();

        int y = 10;
        if (maxValue > 10) {
            y = (int) maxValue / 10 * 10;
            y = 10 + y;
        }

        YAxis leftAxis = this.I();
        leftAxis.f((float) y);

        int xSize = xAxisValue.size();
        if (xSize < 1) {
            return;
        }
        int xCount; // 设置X轴的个数
        if (xSize <= 10) {
            xCount = xSize;
        } else {
            xCount = 10;
        }

        af().a(xCount, true);
        af().i(true);
        af().c(false);
        af().a(new LabelAxisFormatter(xAxisValue));

        ArrayList<Entry> yVals = new ArrayList<>();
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
        dataSetAvg.h(ContextCompat.getColor(getContext(), R.color.color_3fc1c6));
        dataSetAvg.b(ContextCompat.getColor(getContext(), R.color.color_3fc1c6));


        ArrayList<f> dataSets = new ArrayList<>();
        dataSets.add(dataSetAvg);// 平均分
        dataSets.add(dataSet);// 得分点

        // create a data object with the dataSets
        m data = new m(dataSets);

        // set data
        a(data);
        invalidate();
    }

    private LineDataSet createDataSet(ArrayList<Entry> yVals) {
        LineDataSet lineDataSet = new LineDataSet(yVals, "");
        lineDataSet.c(false);
        lineDataSet.g(false);
        lineDataSet.h(ContextCompat.getColor(getContext(), R.color.color_ffb73A));
        // 数据线颜色
        lineDataSet.b(ContextCompat.getColor(getContext(), R.color.color_ffb73A));
        // 线宽
        lineDataSet.j(getResources().getDimension(R.dimen.px1));
        lineDataSet.f(getResources().getDimension(R.dimen.px4)); // 设置小圆点的半径
        lineDataSet.f(true); // 显示拐点

        lineDataSet.b(getResources().getDimension(R.dimen.px7));// 设置字体显示大小
        lineDataSet.b(false);// 是否显示曲线上面的数据
        lineDataSet.d(getResources().getColor(R.color.color_0ab8f));// 被选中点的颜色

        // 拐点设置
        lineDataSet.a(true);
        lineDataSet.i(true);
        lineDataSet.h(false);

        lineDataSet.b(14f, 8f, 2f);

        lineDataSet.a(LineDataSet.Mode.LINEAR); // 设置线是否为弯曲线
        lineDataSet.a(0.2f); // 设置曲线弯曲度

        return lineDataSet;
    }


}
