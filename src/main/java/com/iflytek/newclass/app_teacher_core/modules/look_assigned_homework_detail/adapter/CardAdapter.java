/*
 * Answer-card adapter over a list of card models: getViewType returns each model's itemType, and
 * OnCreateViewHolder turns that number into the matching holder and layout. Binding a model to its
 * holder is left to the holder classes and the array adapter base.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card.BaseCardModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh.BaseCardViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh.DividerViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh.JudgeViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh.SelectionViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh.SubjectiveViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh.TextCardViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vh.TitleViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 作业答题卡
 */
public class CardAdapter extends RecyclerArrayAdapter<BaseCardModel> {

    public CardAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 to 5 map to title, divider, selection, subjective and judge holders; any other
        // value falls back to a text holder that reuses the subjective layout.
        BaseCardViewHolder cardViewHolder;
        switch (viewType) {
            case 1:
                // Inflating with attachToRoot false returns the item view itself and lets
                // RecyclerView add it; passing true would return the parent and hand that to the
                // holder.
                cardViewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_item_title, parent, false));
                break;
            case 2:
                cardViewHolder = new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_item_divider, parent, false));
                break;
            case 3:
                cardViewHolder = new SelectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_item_selection, parent, false));
                break;
            case 4:
                cardViewHolder = new SubjectiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_item_subjective, parent, false));
                break;
            case 5:
                cardViewHolder = new JudgeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_item_judge, parent, false));
                break;
            default:
                cardViewHolder = new TextCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_item_subjective, parent, false));
        }
        return cardViewHolder;
    }

    @Override
    public int getViewType(int position) {
        // Every card model must carry an itemType that matches one of the cases above, or it is
        // drawn with the fallback text holder.
        return getItem(position).itemType;
    }
}
