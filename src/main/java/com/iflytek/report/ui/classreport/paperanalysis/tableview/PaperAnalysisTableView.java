/*
 * A vertical table base class: a fixed first-column title, a horizontally scrolling column header,
 * and a list of rows filled by an adapter from the subclass. The constructor reads the scroll
 * attribute, inflates the shared layout and builds the list and adapter. setData then pushes the
 * rows, the view type, the title and a freshly built header. Subclasses supply four pieces through
 * abstract methods; each is called from the base class.
 */
package com.iflytek.report.ui.classreport.paperanalysis.tableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.report.R;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter.ScrollSyncTableAdapter;
import com.iflytek.report.ui.widget.MeasureListView;

import java.util.List;

public abstract class PaperAnalysisTableView<T> extends LinearLayout {
    /**
     * Created once in initViews and reused by every later setData and setViewType call.
     */
    private ScrollSyncTableAdapter<T> adapter;
    private LinearLayout columnHead;
    /**
     * When true, the list sits inside a NestedScrollView; when false, it is added directly.
     */
    private boolean scrollable = false;

    public PaperAnalysisTableView(Context context) {
        this(context, null);
    }

    public PaperAnalysisTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads the vertical_scrollable flag, which defaults to false when absent, and recycles
        // the TypedArray right after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PaperAnalysisTableView);
        scrollable = a.getBoolean(R.styleable.PaperAnalysisTableView_vertical_scrollable, false);
        a.recycle();

        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_paper_analysis_table, this);
        // Must follow the inflate, because initViews looks up views that come from that layout.
        initViews();
    }

    public void setViewType(ViewType viewType) {
        if (adapter != null) {
            adapter.setViewType(viewType);
        }
    }

    private void initViews() {
        columnHead = (LinearLayout) findViewById(R.id.scroll_column_head);
        LinearLayout tableContent = (LinearLayout) findViewById(R.id.table_content);

        ListView listView = new MeasureListView(getContext());
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);

        PaperAnalysisScrollView scrollView = (PaperAnalysisScrollView) findViewById(R.id.scroll_head_container);
        // createAdapter is an override called during construction, so subclass fields are not yet
        // initialised at this point.
        adapter = createAdapter(scrollView);
        listView.setAdapter(adapter);

        // Clears anything the layout placed in the content area so that the list is its only
        // child.
        if (tableContent.getChildCount() > 0) {
            tableContent.removeAllViews();
        }

        if (!scrollable) {
            tableContent.addView(listView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            NestedScrollView nestedScrollView = new NestedScrollView(getContext());
            nestedScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
            nestedScrollView.setVerticalScrollBarEnabled(false);
            // The list gets WRAP_CONTENT height here so that it takes its full height, and the
            // NestedScrollView around it does the vertical scrolling.
            nestedScrollView.addView(listView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tableContent.addView(nestedScrollView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setData(ViewType viewType, List<T> items) {
        // A null or empty list is ignored: the adapter, title and header keep their earlier
        // content.
        if (!CollectionUtils.isEmpty(items)) {
            if (adapter != null) {
                // The view type is set before the items so that a single notifyDataSetChanged
                // draws the rows with both changes.
                adapter.setViewTypeQuietly(viewType);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            // The title and header are rebuilt on every non-empty call. The header is built from
            // this same list, so createHeadView never receives an empty list.
            setFirstColumnTitle(getFirstColumnTitle(), getColumnWidth());
            setHeadView(createHeadView(items));
        }
    }

    private void setFirstColumnTitle(String firstColumnTitle, int width) {
        TextView titleText = (TextView) findViewById(R.id.first_column_title);
        titleText.setText(firstColumnTitle);
        ViewGroup.LayoutParams params = titleText.getLayoutParams();
        // Changes only the width of the layout params the title already has from the inflated
        // layout.
        params.width = width;
        titleText.setLayoutParams(params);
    }

    private void setHeadView(View headView) {
        if (headView != null && columnHead != null) {
            // Drops the previous header so that repeated setData calls do not stack headers. A
            // null header leaves the old one in place.
            columnHead.removeAllViews();
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            columnHead.addView(headView, params);
        }
    }

    protected String formatClassName(String className) {
        // Trims the name, then removes every occurrence of the suffix; for example "  X年级Y "
        // becomes "XY". A null name throws.
        return className.trim().replace("年级", "");
    }

    /**
     * 创建scroll column header view
     */
    protected abstract View createHeadView(List<T> items);

    /**
     * 创建scroll view adapter
     */
    protected abstract ScrollSyncTableAdapter<T> createAdapter(PaperAnalysisScrollView scrollView);

    /**
     * 固定列标题文本
     */
    protected abstract String getFirstColumnTitle();

    /**
     * 固定列标宽度
     */
    protected abstract int getColumnWidth();
}
