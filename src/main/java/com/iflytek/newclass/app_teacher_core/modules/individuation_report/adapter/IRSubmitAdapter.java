/*
 * Plain RecyclerView adapter that shows one student name per row from a list of submitted-student
 * beans. The list comes in through setSubmitList. onCreateViewHolder and onBindViewHolder hand off
 * to the typed createSubmitViewHolder and bindSubmitViewHolder helpers. Each row's single TextView
 * is looked up once, in SubmitVH.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.SubmitInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class IRSubmitAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount is zero before any list is set.
     */
    private List<SubmitInfoResponse.ResultBean.SubmitedBean> submitList = new ArrayList<>();

    private Context context;

    public IRSubmitAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list by reference and does not notify the RecyclerView, so the caller
     * has to refresh it after setting. A null list is counted as empty by getItemCount.
     */
    public void setSubmitList(List<SubmitInfoResponse.ResultBean.SubmitedBean> submitList) {
        this.submitList = submitList;
    }

    public SubmitVH createSubmitViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.teac_item_individuation_report_submit, parent, false);
        return new SubmitVH(view);
    }

    public void bindSubmitViewHolder(SubmitVH holder, int position) {
        // A null entry leaves the recycled row's previous text as it was rather than clearing it.
        if (submitList.get(position) != null) {
            holder.stuNameTv.setText(submitList.get(position).stuName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSubmitViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns SubmitVH.
        bindSubmitViewHolder((SubmitVH) holder, position);
    }

    @Override
    public int getItemCount() {
        return submitList == null ? 0 : submitList.size();
    }

    /**
     * Finds the name TextView once at construction, so binding does not search the view tree
     * again.
     */
    static class SubmitVH extends RecyclerView.ViewHolder {
        TextView stuNameTv;

        SubmitVH(View itemView) {
            super(itemView);
            stuNameTv = itemView.findViewById(R.id.tv_name);
        }
    }
}
