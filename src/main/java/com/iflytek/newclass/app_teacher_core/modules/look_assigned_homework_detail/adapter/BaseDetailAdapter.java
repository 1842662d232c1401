/*
 * Adapter base whose defaults report zero items and create no holder, so a subclass must override
 * getItemCount and createHolder to show anything.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh.PlainViewHolder;

/**
 * 基类：onCreateViewHolder 和 onBindViewHolder 分别交给 createHolder 和 bindHolder 处理
 */
public class BaseDetailAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public PlainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @NonNull
    public PlainViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public void bindHolder(@NonNull PlainViewHolder holder, int postion){

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast requires every holder in this adapter to be a PlainViewHolder, which
        // createHolder's return type ensures for holders made here.
        bindHolder((PlainViewHolder) viewHolder, position);
    }
}
