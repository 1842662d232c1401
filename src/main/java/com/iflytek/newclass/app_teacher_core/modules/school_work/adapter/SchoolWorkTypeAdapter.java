/*
 * Lists school work items in the same way as SchoolWorkListAdapter, but every SchoolWorkViewHolder
 * it creates gets a work type code chosen by the caller in place of a fixed one. This lets one
 * adapter class serve several work types on the teac_item_true_title layout.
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

public class SchoolWorkTypeAdapter extends RecyclerArrayAdapter<GetWorkListResponse.ResultBean.SchoolWorkListBean> {

    /**
     * Set once in the constructor, and every holder this adapter creates receives this same value.
     */
    private String workType;

    public SchoolWorkTypeAdapter(Context context, String workType) {
        super(context);
        this.workType = workType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchoolWorkViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.teac_item_true_title, parent, false),workType);
    }

}
