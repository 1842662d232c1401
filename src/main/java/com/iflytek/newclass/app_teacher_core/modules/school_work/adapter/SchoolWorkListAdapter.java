/*
 * Lists school work items using easyrecyclerview's RecyclerArrayAdapter, which holds the data and
 * does the binding. Each row is a SchoolWorkViewHolder on the teac_item_true_title layout, and
 * every holder is created with the fixed work type code "03". SchoolWorkTypeAdapter does the same
 * with a code the caller chooses.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.holder.SchoolWorkViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SchoolWorkListAdapter extends RecyclerArrayAdapter<GetWorkListResponse.ResultBean.SchoolWorkListBean> {

    public SchoolWorkListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchoolWorkViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.teac_item_true_title, parent, false),"03");
    }

}
