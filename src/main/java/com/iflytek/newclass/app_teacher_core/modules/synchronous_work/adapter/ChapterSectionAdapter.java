/*
 * Lists ChapterItem entries through an easyrecyclerview RecyclerArrayAdapter and splits them into
 * two row kinds by their level. getViewType maps each item's level to a type constant.
 * OnCreateViewHolder then chooses the chapter or the section layout and its matching holder class.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.ChapterItem;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.viewholder.ChapterViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.viewholder.SectionViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ChapterSectionAdapter extends RecyclerArrayAdapter<ChapterItem> {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CHAPTER = 1;
    public static final int TYPE_SECTION = 2;

    public ChapterSectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // Level 1 maps to TYPE_CHAPTER and level 2 to TYPE_SECTION. Any other level, for example 0
        // or 3, falls back to TYPE_DEFAULT.
        return getItem(position).getLevel() == 1 ? TYPE_CHAPTER :
                getItem(position).getLevel() == 2 ? TYPE_SECTION :
                        TYPE_DEFAULT;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;

        // Only TYPE_CHAPTER gets the chapter layout. TYPE_SECTION and TYPE_DEFAULT both go to the
        // else branch, so items of any level other than 1 render as sections.
        if (viewType == TYPE_CHAPTER) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.teac_view_chapter_item,
                    parent, false);
            viewHolder = new ChapterViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.teac_view_section_item,
                    parent, false);
            viewHolder = new SectionViewHolder(itemView);
        }

        return viewHolder;
    }
}
