/*
 * Binds WeaknessSolidifyListBean elements from GetWeakListResponse to rows through the
 * EasyRecyclerView RecyclerArrayAdapter base. Every view type inflates the same item layout into a
 * WeakAnalysisViewHolder, whose setData override casts each element back to this bean type.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListResponse;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.viewholder.WeakAnalysisViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class WeakAnalysisAdapter extends RecyclerArrayAdapter<GetWeakListResponse.ResultBean.WeaknessSolidifyListBean> {

    public WeakAnalysisAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeakAnalysisViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.teac_item_analysis_list, parent, false));
    }
}
