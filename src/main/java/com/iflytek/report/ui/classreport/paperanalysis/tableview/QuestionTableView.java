/*
 * Sets up the shared paper-analysis table for question rows. It provides the adapter, the title
 * and width of the fixed first column, and a header with one cell per class taken from the first
 * row. The base view calls the adapter factory during its own construction. It calls the title,
 * width and header methods from setData only when the list is not empty.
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
import com.iflytek.report.ui.classreport.paperanalysis.model.QuestionAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter.QuestionAnalysisTableAdapter;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter.ScrollSyncTableAdapter;

import java.util.List;

public class QuestionTableView extends PaperAnalysisTableView<QuestionAnalysisInfo.TopicAnalysisInfoBean> {
    public QuestionTableView(Context context) {
        super(context);
    }

    public QuestionTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected ScrollSyncTableAdapter<QuestionAnalysisInfo.TopicAnalysisInfoBean> createAdapter(PaperAnalysisScrollView scrollView) {
        // Called from the base constructor before this subclass has finished initialising, so only
        // the context and base state are available.
        return new QuestionAnalysisTableAdapter(getContext(), scrollView);
    }

    @Override
    protected String getFirstColumnTitle() {
        return "题号";
    }

    @Override
    protected int getColumnWidth() {
        // Pixel width for the fixed first-column title, read from a dimension resource.
        return getContext().getResources().getDimensionPixelSize(R.dimen.px228);
    }

    @Override
    protected View createHeadView(List<QuestionAnalysisInfo.TopicAnalysisInfoBean> items) {
        View view = View.inflate(getContext(), R.layout.question_analysis_table_scroll_head, null);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.class_name_columns_head_list);

        // Only the first row's class list shapes the header. setData never passes an empty list,
        // so get(0) has an element to return.
        List<QuestionAnalysisInfo.TopicAnalysisInfoBean.ClassTopicListBean> classTopicList = items.get(0).getClassTopicList();

        // A null or empty list produces a header with no class cells.
        if (!CollectionUtils.isEmpty(classTopicList)) {
            for (QuestionAnalysisInfo.TopicAnalysisInfoBean.ClassTopicListBean classTopicListBean : classTopicList) {
                View itemView = inflate(getContext(), R.layout.paper_analysis_table_class_common_columns_head, null);
                TextView className = (TextView) itemView.findViewById(R.id.class_name);
                className.setText(formatClassName(classTopicListBean.getClassName()));
                // One cell per class, in list order, sized to its content in width and to the
                // header in height.
                container.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        return view;
    }
}
