/*
 * Builds the rows of the revise-and-correct student list. getViewType maps each StuBaseModel to a
 * type code by its runtime class: title rows get 1, sub-title rows get 2 and student cells get 3.
 * OnCreateViewHolder then inflates the matching holder layout for that code. Each holder binds its
 * own model through setData.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.holder.ReviseStuHolder;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.holder.StuTitleHolder;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.holder.SubStuTitleHolder;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.ReviseCorrectStuModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.StuBaseModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.StuTitleModel;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.SubStuTitleModel;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Items live in the RecyclerArrayAdapter base. UpdateFragment inserts and removes models on it
 * directly to expand and collapse groups.
 */
public class ReviseCorrectAdapter extends RecyclerArrayAdapter<StuBaseModel> {
    public ReviseCorrectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder =null;
        // These view types must match getViewType(int) below, and UpdateFragment relies on 3 meaning a
        // student cell. Any other value returns null.
        switch (viewType) {
            case 1:
                // Inflating with the parent and attachToRoot false gives the item the parent's
                // layout params without adding it to the parent twice.
                viewHolder = new StuTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_revise_correct_title, parent, false));
                break;
            case 2:
                viewHolder = new SubStuTitleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_revise_correct_sub_title, parent, false));
                break;
            case 3:
                viewHolder = new ReviseStuHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_revise_correct_stu, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getViewType(int position) {
        StuBaseModel stuBaseModel = getItem(position);
        // The checks run in this order, so an item that matches more than one class gets the code
        // of the first match.
        if (stuBaseModel instanceof ReviseCorrectStuModel) {
            return 3;
        } else if (stuBaseModel instanceof SubStuTitleModel) {
            return 2;
        } else if (stuBaseModel instanceof StuTitleModel) {
            return 1;
        } else {
            // Other model classes fall back to the base adapter's view type, but
            // OnCreateViewHolder only builds holders for 1, 2 and 3.
            return super.getViewType(position);
        }
    }
}
