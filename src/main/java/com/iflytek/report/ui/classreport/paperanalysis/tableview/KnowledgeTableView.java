/*
 * Sets up the shared paper-analysis table for knowledge rows. It supplies the row adapter, the
 * text and width of the fixed first-column title, and a scrolling header with one cell per class.
 * The base view calls createAdapter while it is being constructed. It calls the other three
 * methods from setData each time a non-empty list arrives.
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
import com.iflytek.report.ui.classreport.paperanalysis.model.KnowledgeAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter.KnowledgeAnalysisTableAdapter;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter.ScrollSyncTableAdapter;

import java.util.List;

public class KnowledgeTableView extends PaperAnalysisTableView<KnowledgeAnalysisInfo.KnowledgeArchiveListBean> {

    public KnowledgeTableView(Context context) {
        super(context);
    }

    public KnowledgeTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollSyncTableAdapter<KnowledgeAnalysisInfo.KnowledgeArchiveListBean> createAdapter(
            PaperAnalysisScrollView scrollView) {
        // Runs from the base constructor, before this subclass finishes initialising, so it may
        // use only state the base view already has, such as the context.
        return new KnowledgeAnalysisTableAdapter(getContext(), scrollView);
    }

    @Override
    protected String getFirstColumnTitle() {
        return "知识点";
    }

    @Override
    protected int getColumnWidth() {
        // Pixel width that the base view gives to the fixed first-column title.
        return getContext().getResources().getDimensionPixelSize(R.dimen.px629);
    }

    @Override
    protected View createHeadView(List<KnowledgeAnalysisInfo.KnowledgeArchiveListBean> items) {
        View view = View.inflate(getContext(), R.layout.knowledge_analysis_table_scroll_head, null);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.class_name_columns_head_list);

        // Header cells come from the first row's class list only. setData passes only non-empty
        // lists, so get(0) is safe on that path.
        List<KnowledgeAnalysisInfo.KnowledgeArchiveListBean.ClassKnowledgeListBean> classKnoledgeList =
                items.get(0).getClassKnoledgeList();

        // A null or empty class list leaves the header with only what the inflated head layout
        // itself contains.
        if (!CollectionUtils.isEmpty(classKnoledgeList)) {
            for (KnowledgeAnalysisInfo.KnowledgeArchiveListBean.ClassKnowledgeListBean classKnowledgeListBean : classKnoledgeList) {
                View itemView = inflate(getContext(), R.layout.paper_analysis_table_class_common_columns_head, null);
                TextView className = (TextView) itemView.findViewById(R.id.class_name);
                className.setText(formatClassName(classKnowledgeListBean.getClassName()));
                // Cells are appended in list order, each as wide as its content and as tall as the
                // header.
                container.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        return view;
    }
}
