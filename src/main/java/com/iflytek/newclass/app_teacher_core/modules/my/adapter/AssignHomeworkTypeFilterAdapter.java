/*
 * Shows a vertical list of filter groups, one row per FilterModel, each with a title and a flow
 * layout of tags. createFilterHolder stores the LayoutInflater in a shared field that
 * AssignHomeworkTypeFilterItemAdapter later uses to inflate each tag, so a holder must exist
 * before any tag view is built. Each bind gives the row a fresh tag adapter and a click listener
 * that report taps through SwitchOptionListener. This adapter never changes selection flags
 * itself; the listener's owner decides what a tap does.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.FilterModel;
import com.iflytek.newclass.app_teacher_core.widget.AutoFlowLayout;
import com.iflytek.newclass.app_teacher_core.widget.ItemArrayAdapter;

import java.util.ArrayList;

public class AssignHomeworkTypeFilterAdapter extends RecyclerView.Adapter {

    private ArrayList<FilterModel> filterModels;

    /**
     * Package-visible and assigned in createFilterHolder;
     * AssignHomeworkTypeFilterItemAdapter.getView reads it, so it is null until the first holder
     * has been created.
     */
    LayoutInflater inflater;

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterHolder((FilterHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        FilterHolder fromHolder = null;

        fromHolder = createFilterHolder(parent, viewType);

       return fromHolder;
    }

    public AssignHomeworkTypeFilterAdapter(Context context, ArrayList<FilterModel> filterModels){
        this.context = context;
        this.filterModels = filterModels;
    }

    /**
     * filterIndex is 0 for a DaoPhase tag and 1 for a DaoSubject tag; itemIndex is the tag's
     * position within its group's item list.
     */
    public interface SwitchOptionListener {
        public void switchOption(int filterIndex, int itemIndex);
    }

    /**
     * Package-visible so AssignHomeworkTypeFilterClickListener can read it; while it is null, taps
     * are ignored.
     */
    SwitchOptionListener switchOptionListener;

    public void setSwitchOptionListener(SwitchOptionListener switchOptionListener) {
        this.switchOptionListener = switchOptionListener;
    }

    public FilterHolder createFilterHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());

        final View view = inflater.inflate(R.layout.teac_item_filter, parent, false);

        FilterHolder holder = new FilterHolder(view);

        return holder;
    }
    class FilterHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        AutoFlowLayout afl_cotent;
        ItemArrayAdapter flowAdapter;

        public FilterHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            afl_cotent = (AutoFlowLayout) itemView.findViewById(R.id.afl_cotent);
        }
    }

    public void bindFilterHolder(FilterHolder holder, int position) {
        final FilterModel filterModel = filterModels.get(position);

        holder.tv_title.setText(filterModel.getTitle());

        // Holders are recycled across rows, so tags from the previous group must be removed before
        // the new ones are added.
        holder.afl_cotent.clearViews();
        holder.flowAdapter = new AssignHomeworkTypeFilterItemAdapter(this, filterModel.getItems(), filterModel);

        holder.afl_cotent.setAdapter(holder.flowAdapter);

        holder.afl_cotent.setOnItemClickListener(new AssignHomeworkTypeFilterClickListener(this, filterModel));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return filterModels == null ? 0 : filterModels.size();
    }
}
