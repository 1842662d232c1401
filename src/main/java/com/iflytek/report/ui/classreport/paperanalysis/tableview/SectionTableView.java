/*
 * Sets up the shared paper-analysis table for section rows. It returns the section adapter, the
 * first-column title and width, and a header built from the classes in the first row. The adapter
 * is created during base construction. The header, title and width are requested again on every
 * non-empty setData call, so the header always reflects the latest list.
 */
package com.iflytek.report.ui.classreport.paperanalysis.tableview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.report.R;
import com.iflytek.report.ui.classreport.paperanalysis.model.SectionAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter.ScrollSyncTableAdapter;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter.SectionAnalysisTableAdapter;

import java.util.List;

public class SectionTableView extends PaperAnalysisTableView<SectionAnalysisInfo.PaperThemeArchiveBean> {

    public SectionTableView(Context context) {
        // Chains to the two-argument constructor with no attributes, so vertical_scrollable takes
        // its default of false.
        this(context, null);
    }

    public SectionTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ScrollSyncTableAdapter<SectionAnalysisInfo.PaperThemeArchiveBean> createAdapter(PaperAnalysisScrollView scrollView) {
        // Invoked while the base constructor is still running, so it must not depend on state that
        // this subclass sets up.
        return new SectionAnalysisTableAdapter(getContext(), scrollView);
    }

    @Override
    protected String getFirstColumnTitle() {
        return "题型";
    }

    @Override
    protected int getColumnWidth() {
        // Pixel width that the base view applies to the fixed first-column title.
        return getContext().getResources().getDimensionPixelSize(R.dimen.px325);
    }

    @Override
    protected View createHeadView(List<SectionAnalysisInfo.PaperThemeArchiveBean> items) {
        View view = View.inflate(getContext(), R.layout.section_analysis_table_scroll_head, null);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.class_name_columns_head_list);

        // Columns follow the first row's class list. get(0) cannot fail when reached through
        // setData, because empty lists stop there.
        List<SectionAnalysisInfo.PaperThemeArchiveBean.ClassesThemeListBean> classesThemeList = items.get(0).getClassesThemeList();

        // Without classes, the header keeps only the content of its inflated layout.
        if (!CollectionUtils.isEmpty(classesThemeList)) {
            for (SectionAnalysisInfo.PaperThemeArchiveBean.ClassesThemeListBean classesThemeListBean : classesThemeList) {
                View itemView = inflate(getContext(), R.layout.paper_analysis_table_class_common_columns_head, null);
                TextView className = (TextView) itemView.findViewById(R.id.class_name);
                className.setText(formatClassName(classesThemeListBean.getClassName()));
                // Cells are appended in list order, each wrapping its content in width and
                // matching the header's height.
                container.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        return view;
    }
}
