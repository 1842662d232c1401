// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a line chart that draws its data sets' points and lines, x labels and left-axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    /**
     * getPaint answers only this code and gives null for every other one, while the library also
     * returns its description paint for that paint's code.
     */
    public static final int PAINT_INFO = 7;

    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private LineData data;
    private String noDataText = "No chart data available.";
    /**
     * These three flags are stored, but no gesture handling reads them, whereas the library's
     * chart pans and zooms on touch.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    /**
     * The grid background and border flags are stored but never drawn, unlike in the library.
     */
    private boolean drawGridBackground;
    private boolean drawBorders;
    private float minOffset = 15f;
    private float extraBottomOffset;
    private MarkerView marker;
    private Entry highlighted;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        infoPaint.setColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        // This redraws at once without animating, where the library animates both axes over the
        // given durations.
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Highlights the entry at x of the data set and lets the marker show it. */
    public void highlightValue(float x, int dataSetIndex) {
        highlighted = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size()) {
            ILineDataSet set = data.getDataSets().get(dataSetIndex);
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i).getX() == x) {
                    highlighted = set.getEntryForIndex(i);
                }
            }
        }
        if (highlighted != null && marker != null) {
            marker.refreshContent(highlighted, new Highlight(x, highlighted.getY(), dataSetIndex));
        }
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || entryCount() == 0) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = xAxis.getTextSize() * density;
        float left = Math.max(0f, minOffset) + textSize * 2;
        float right = getWidth() - Math.max(0f, minOffset);
        float top = Math.max(0f, minOffset);
        float bottom = getHeight() - textSize * 2 - extraBottomOffset;

        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (axisLeft.isAxisMinCustom()) minY = axisLeft.mAxisMinimum;
        if (axisLeft.isAxisMaxCustom()) maxY = axisLeft.mAxisMaximum;
        float rangeX = maxX > minX ? maxX - minX : 1f;
        float rangeY = maxY > minY ? maxY - minY : 1f;

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        // X labels are drawn below the plot at each whole x, ignoring label count, axis position,
        // grid and axis lines. The right axis, legend, description, value texts and highlight
        // lines, which the library draws, are not drawn here.
        for (float x = (float) Math.ceil(minX); x <= maxX; x++) {
            canvas.drawText(xAxis.getFormattedLabel(x), left + (x - minX) / rangeX * (right - left), bottom + textSize * 1.5f, paint);
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            int count = axisLeft.getLabelCount();
            for (int i = 0; i < count; i++) {
                float value = minY + rangeY * i / (count - 1);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - textSize / 2, bottom - (value - minY) / rangeY * (bottom - top), paint);
            }
        }
        for (ILineDataSet set : data.getDataSets()) {
            paint.setStrokeWidth(Math.max(1f, set.getLineWidth()));
            float px = 0, py = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - minX) / rangeX * (right - left);
                float y = bottom - (e.getY() - minY) / rangeY * (bottom - top);
                paint.setColor(set.getColor());
                if (i > 0) {
                    // Points are joined by straight segments only, since the data set's mode and
                    // fill settings are not applied, unlike in the library.
                    canvas.drawLine(px, py, x, y, paint);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                }
                px = x;
                py = y;
                if (e == highlighted && marker != null) {
                    canvas.save();
                    canvas.translate(x - marker.getWidth() / 2f, y - marker.getHeight());
                    marker.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    private int entryCount() {
        int count = 0;
        for (ILineDataSet set : data.getDataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }
}
