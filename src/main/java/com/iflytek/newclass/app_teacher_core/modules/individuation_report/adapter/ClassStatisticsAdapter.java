/*
 * Supplies the rows of a RecyclerArrayAdapter list of ClassStatisticsModel items by inflating one
 * tea_item_class_statistics row for each ClassStatisticsViewHolder it creates; this class only
 * creates holders.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.ClassStatisticsViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.ClassStatisticsModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ClassStatisticsAdapter extends RecyclerArrayAdapter<ClassStatisticsModel> {

    public ClassStatisticsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching it, so it gets parent's layout
        // params and the RecyclerView adds it itself.
        return new ClassStatisticsViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.tea_item_class_statistics,
                        parent, false));
    }
}
