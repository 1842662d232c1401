/*
 * Shows a strip of help images for the landscape English paper help page, one drawable resource id
 * per row, each row as wide as its content and as tall as the list.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.newclass.app_teacher_core.R;

/**
 * 英语试卷帮助页面（横屏）
 */
public class EnglishQuestionHelpLandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Drawable resource ids in display order; the item count is the array length.
     */
    private int[] images;

    public EnglishQuestionHelpLandAdapter(int[] images) {
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_english_question_help_land_item, null);
        // Inflated without a parent, so width is set to wrap the image and height to fill the
        // list.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new HelpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        HelpViewHolder viewHolder = (HelpViewHolder) holder;
        viewHolder.iv_img.setImageResource(images[i]);
    }

    private class HelpViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;

        private HelpViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
        }
    }
}
