/*
 * Lists filter groups, one row per FilterModel with a title and a flow of tags, and lets
 * FilterClickListener toggle selection within a group. createFilterHolder stores the
 * LayoutInflater in a field that FilterItemAdapter uses to inflate tags, so tags can be built only
 * after a holder exists. After each tap the click listener calls notifyRefresh, which hands
 * redrawing to the owner's RefreshNotifyDataSetChanged. A redraw is needed because tag views read
 * isSelected only when they are built.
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

public class FilterAdapter extends RecyclerView.Adapter {

    private ArrayList<FilterModel> filterModels;

    LayoutInflater inflater;

    private Context context;

    /**
     * May be null, in which case notifyRefresh does nothing and a selection change stays unseen
     * until the rows are bound again.
     */
    private RefreshNotifyDataSetChanged refreshNotifier;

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

    public FilterAdapter(Context context, ArrayList<FilterModel> filterModels, RefreshNotifyDataSetChanged refreshNotifier){
        this.context = context;
        this.filterModels = filterModels;
        this.refreshNotifier = refreshNotifier;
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

        // Recycled holders keep the tags of their previous group unless those tags are cleared
        // here.
        holder.afl_cotent.clearViews();
        // A new tag adapter and listener on every bind tie the row to the current FilterModel,
        // whose items clicks change in place.
        holder.flowAdapter = new FilterItemAdapter(this, filterModel.getItems(), filterModel);

        holder.afl_cotent.setAdapter(holder.flowAdapter);

        holder.afl_cotent.setOnItemClickListener(new FilterClickListener(this, filterModel));
    }

    @Override
    public int getItemCount() {
        return filterModels == null ? 0 : filterModels.size();
    }
    public void notifyRefresh() {
        if(refreshNotifier != null) {
            refreshNotifier.refresh();
        }
    }

    /**
     * Called after every tag click so the owner can redraw the rows.
     */
    public interface RefreshNotifyDataSetChanged {
        public void refresh();
    }
}
