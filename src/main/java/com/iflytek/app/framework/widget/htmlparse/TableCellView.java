/*
 * Renders one HTML table cell as a bordered LinearLayout that holds a single TextView, and places
 * it in a GridLayout by the row, column and spans taken from TdInfo. The constructor stores the
 * TdInfo and then calls setupCell. setupCell reads the display size before converting any dp, so
 * dpToPx depends on that order. A cell with a declared width gets a fixed width, and the others
 * wrap their content with side padding. onDraw then strokes a grey one-pixel frame on all four
 * edges.
 */
package com.iflytek.app.framework.widget.htmlparse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * TableCell View
 */
public class TableCellView extends LinearLayout
{
    /**
     * Fallback screen size for dpToPx; setupCell overwrites both values with the real display
     * metrics.
     */
    private int screenWidth = 720;
    private int screenHeight = 1280;

    private TdInfo tdInfo;
    private TextView textView;

    public TableCellView(Context context, TdInfo tdRect)
    {
        super(context);
        // LinearLayout is a ViewGroup and skips onDraw by default, so without this the cell border
        // is never drawn.
        setWillNotDraw(false);
        tdInfo = tdRect;
        setupCell();
    }

    private void setupCell()
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // A null TdInfo leaves the cell empty, with no layout params set and no TextView added.
        if (tdInfo != null)
        {
            if (tdInfo.getWidth() > 0)
            {
                // Adds 5 dp to the declared width: a width of 100 on a 720x1280 screen gives
                // dpToPx(105) = 128 px.
                setLayoutParams(new LayoutParams(dpToPx(tdInfo.getWidth() + 5), ViewGroup.LayoutParams.MATCH_PARENT));
            } else
            {
                setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                int padding = dpToPx(20);
                setPadding(padding, 0, padding, 0);
            }
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
            // Built from the params just set, so the GridLayout params keep the width and height
            // chosen above.
            GridLayout.LayoutParams glp = new GridLayout.LayoutParams(getLayoutParams());
            glp.columnSpec = GridLayout.spec(tdInfo.getTdIndex(), tdInfo.getColspan());
            glp.rowSpec = GridLayout.spec(tdInfo.getTrIndex(), tdInfo.getRowspan());
            glp.setGravity(55 | Gravity.FILL_VERTICAL | Gravity.FILL_HORIZONTAL);
            setLayoutParams(glp);

            textView = new TextView(getContext());
            textView.setTextColor(0xFF555555);
            textView.setText(tdInfo.getHtml());
            addView(textView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint paint =new Paint();
        paint.setColor(0xFF555555);
        // The lines sit at 0 and at width-1 or height-1, so each edge is the outermost visible
        // pixel row or column.
        canvas.drawLine(0,0,getWidth()-1,0,paint);
        canvas.drawLine(0,0,0,getHeight()-1,paint);
        canvas.drawLine(getWidth()-1,0,getWidth()-1,getHeight()-1,paint);
        canvas.drawLine(0,getHeight()-1,getWidth()-1,getHeight()-1,paint);
    }

    private int dpToPx(float dpValue)
    {
        // Scales by the average of width/600 and height/1024. On 720x1280 this is (1.2 + 1.25) / 2
        // = 1.225, so 20 dp becomes 24.5 and is truncated to 24 px.
        return (int)((screenWidth / 600f + screenHeight / 1024f) / 2 * dpValue);
    }
}
