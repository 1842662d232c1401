/*
 * Adapter header holding a nested five-column grid of class statistics. The ClassStatisticsAdapter
 * is created in the constructor and attached when the header view is inflated. setStatistics
 * refills it, so data can be supplied before or after the header is created.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.icola.lib_base.views.GridSpacingItemDecoration;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.ClassStatisticsAdapter;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.ClassStatisticsModel;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class StatisticsHeaderItemView implements RecyclerArrayAdapter.ItemView {

    private Context context;
    private ClassStatisticsAdapter adapter;

    public StatisticsHeaderItemView(Context context) {
        this.context = context;
        adapter = new ClassStatisticsAdapter(this.context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Inflated with the parent's context, but the layout manager, spacing and adapter use the
        // constructor's context.
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tea_header_stu_report,
                parent, false);
        EasyRecyclerView recyclerView = headerView.findViewById(R.id.erv_container);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false));
        // Spacing of dimen_30 across 5 columns; the column count must match the
        // GridLayoutManager's span count above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, context.getResources()
                .getDimensionPixelOffset(R.dimen.dimen_30), true));
        recyclerView.setAdapter(adapter);
        return headerView;
    }

    @Override
    public void onBindView(View headerView) {

    }

    /**
     * Replaces rather than appends: the adapter is cleared before the new list is added and the
     * grid redrawn.
     */
    public void setStatistics(List<ClassStatisticsModel> data) {
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
