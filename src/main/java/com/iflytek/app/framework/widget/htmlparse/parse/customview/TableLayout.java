/*
 * Lays out a parsed table as a GridLayout of TdView cells and can capture itself as a scaled
 * BitmapDrawable. The constructors call init, which creates a border paint when the table border
 * is positive and then calls addCells. addCells first runs adjustSpans, which shifts each cell's
 * tdIndex past the columns taken by colspan and rowspan, then adds one TdView per cell, row by
 * row. draw adds the outer frame after the children, and hasVisibleContent lets callers skip
 * tables with no width and no cell text.
 */
package com.iflytek.app.framework.widget.htmlparse.parse.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

public class TableLayout extends GridLayout
{
    private TableInfo tableInfo;
    private HtmlTextView htmlView;
    /**
     * Upper limit for renderToDrawable's scale factor: 1 for the Context constructor, or the
     * HtmlTextView's line spacing multiplier.
     */
    private float scale = 1f;
    /**
     * Stays null when the border is 0 or less; it is also handed to every TdView.
     */
    private Paint borderPaint = null;

    public TableLayout(Context context, TableInfo tableInfo)
    {
        super(context);
        setBackgroundColor(Color.WHITE);
        this.tableInfo = tableInfo;
        init();

    }

    public TableLayout(HtmlTextView htmlView, TableInfo tableInfo)
    {
        super(htmlView.getContext());
        this.scale = htmlView.getLineSpacingMultiplier();
        this.htmlView = htmlView;
        setBackgroundColor(Color.WHITE);
        this.tableInfo = tableInfo;
        init();

    }

    private void init()
    {
        setOrientation(GridLayout.HORIZONTAL);
        if (tableInfo != null)
        {
            if (tableInfo.getBorder() > 0)
            {
                borderPaint = new Paint();
                borderPaint.setColor(Color.parseColor("#555555"));
                borderPaint.setStyle(Paint.Style.STROKE);
            }
            // Fixed padding; the frame drawn in draw sits inside it.
            setPadding(20, 10, 40, 10);
            addCells();
        }
    }

    private void addCells()
    {
        // Must run before the views are built, because it changes tdIndex inside TableInfo itself;
        // running it a second time would shift the indexes again.
        adjustSpans();
        for (int row = 0; row < tableInfo.getTrs().size(); row++)
        {
            TrInfo trInfo = tableInfo.getTrs().get(row);
            for (TdInfo tdInfo : trInfo.getTds())
            {
                TdView tdView = new TdView(this.getContext(), tdInfo, tableInfo.getBorder(), htmlView);
                tdView.setBorderPaint(borderPaint);

                addView(tdView);

            }
        }
    }

    /**
     * Applies colspan to every row first, then rowspan in row order, reading the indexes as they
     * are updated, so a rowspan sees the shifts already made by earlier rows.
     */
    private void adjustSpans()
    {
        ArrayList<TrInfo> trs = tableInfo.getTrs();
        TrInfo trInfo = null;
        TdInfo tdInfo = null;
        for (int row = 0; row < trs.size(); row++)
        {
            trInfo = trs.get(row);
            ArrayList<TdInfo> tds = trInfo.getTds();
            // Each row starts with offset 0, so a colspan affects only the cells after it in that
            // row.
            applyColspan(tds, 0, tds.size(), 0);
        }
        for (int row = 0; row < trs.size(); row++)
        {
            trInfo = trs.get(row);
            ArrayList<TdInfo> tds = trInfo.getTds();
            for (int col = 0; col < tds.size(); col++)
            {
                tdInfo = tds.get(col);
                int rowspan = tdInfo.getRowspan();
                // A rowspan only matters if a row follows; with rowspan 3 at row 0 of 5 rows, rows
                // 1 and 2 are shifted.
                if (rowspan > 1 && ((row + 1) < trs.size()))
                {
                    // The shift equals the colspan. For example, colspan 3 shifts by 3.
                    int colspan = 1;
                    if (tdInfo.getColspan() > 1)
                    {
                        colspan = tdInfo.getColspan();
                    }
                    applyRowspan(row + 1, row + rowspan, tdInfo.getTdIndex(), colspan);
                }
            }
        }

    }

    /**
     * Adds offset to each cell's tdIndex and, at a cell with colspan > 1, recurses for the rest
     * with offset + colspan - 1. E.g. indexes 0, 1, 2 with colspan 2 on the first cell become 0,
     * 2, 3.
     */
    private void applyColspan(ArrayList<TdInfo> tds, int begin, int end, int offset)
    {

        TdInfo info = null;
        for (int col = begin; col < end; col++)
        {
            info = tds.get(col);
            info.setTdIndex(info.getTdIndex() + offset);

            if (info.getColspan() > 1 && (col + 1 < end))
            {
                applyColspan(tds, col + 1, end, offset + info.getColspan() - 1);
                // The recursive call has already handled the remaining cells, so the loop must
                // stop here or they would be shifted twice.
                break;
            }
        }

    }

    /**
     * endRow is exclusive and is capped at the row count, so a rowspan longer than the table does
     * not run past the last row.
     */
    private void applyRowspan(int beginRow, int endRow, int tdIndex, int offset)
    {
        if (endRow > tableInfo.getTrs().size())
        {
            endRow = tableInfo.getTrs().size();
        }
        TrInfo trInfo = null;
        TdInfo tdInfo = null;
        for (int row = beginRow; row < endRow; row++)
        {
            trInfo = tableInfo.getTrs().get(row);
            ArrayList<TdInfo> tds = trInfo.getTds();
            for (int col = 0; col < tds.size(); col++)
            {
                tdInfo = tds.get(col);
                // ">=" also moves the cell that sits exactly at the spanned column, e.g. with
                // tdIndex 1 and offset 2, indexes 1 and 2 become 3 and 4.
                if (tdInfo.getTdIndex() >= tdIndex)
                {
                    tdInfo.setTdIndex(tdInfo.getTdIndex() + offset);
                }
            }
        }

    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        if (borderPaint != null)
        {//画table边框
            // The frame follows the padded content area, so it stays clear of the 20/10/40/10
            // padding.
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom(), borderPaint);
        }
    }


    /**
     * Measures with no limits so the table takes its natural size. A zero-sized result returns
     * null. A table wider than a non-zero maxWidth shrinks to fit, e.g. 1200 with maxWidth 600
     * gives 0.5. Otherwise the factor is the smaller of maxWidth / width and scale: width 400,
     * maxWidth 600 and scale 1.3 give 1.3. With maxWidth 0 the factor is scale.
     */
    public Drawable renderToDrawable(int maxWidth)
    {

        // UNSPECIFIED lets the table take its natural size, not the size of any parent.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(width, height);
        // Layout must come before building the drawing cache; without it the children have no
        // positions to draw at.
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        BitmapDrawable drawable = null;
        if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0)
        {
            buildDrawingCache();
            Bitmap b = getDrawingCache();
            // When getDrawingCache returns null, the view is drawn into a new bitmap by hand.
            if (b == null)
            {
                b = drawViewToBitmap(this);
            }
            drawable = new BitmapDrawable(getResources(), b);
            if (drawable.getIntrinsicWidth() > maxWidth && maxWidth != 0)
            {
                float tmpScale = maxWidth * 1.0f / drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * tmpScale), (int) (drawable.getIntrinsicHeight() * tmpScale));
            }
            else
            {
                float tmpScale = maxWidth == 0 ? scale : maxWidth * 1.0f / drawable.getIntrinsicWidth();
                if (scale < tmpScale)
                {
                    tmpScale = scale;
                }
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * tmpScale), (int) (drawable.getIntrinsicHeight() * tmpScale));
            }
        }
        return drawable;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size; that size must be non-zero,
     * because Bitmap.createBitmap rejects zero dimensions.
     */
    public static Bitmap drawViewToBitmap(View view)
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 判断表格是否包含可视内容
     */
    public static boolean hasVisibleContent(TableInfo tableInfo)
    {
        if (tableInfo == null)
        {
            return false;
        }
        // A positive table width counts as visible without looking at any cell.
        float width = tableInfo.getWidth();
        if (width <= 0)
        {
            List<TrInfo> trInfoList = tableInfo.getTrs();
            if (trInfoList != null && !trInfoList.isEmpty())
            {
                for (TrInfo info : trInfoList)
                {
                    ArrayList<TdInfo> tdInfoList = info.getTds();
                    // Otherwise any cell with non-empty html makes the table visible; no rows, or
                    // only empty cells, gives false.
                    for (TdInfo tdInfo : tdInfoList)
                    {
                        if (!TextUtils.isEmpty(tdInfo.getHtml()))
                        {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        else
        {
            return true;
        }
    }
}
