/*
 * Creates list rows for section-level knowledge-point mastery entries, using the SetctionBean type
 * nested in KPMasteryResponse as the item type. Each holder is a KpMasteryViewHolder over one
 * tea_item_indi_kp_mastery row.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.KpMasteryViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.KPMasteryResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class KpMasteryAdapter extends
        RecyclerArrayAdapter<KPMasteryResponse.ResultBean.UnitChapterMasteriesBean.ChapterMastryDetailBean.SetctionBean> {


    public KpMasteryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored. The row is inflated against parent
        // but not attached, so it gets its layout params from the RecyclerView.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.tea_item_indi_kp_mastery, parent, false);
        return new KpMasteryViewHolder(view);
    }
}
