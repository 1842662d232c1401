/*
 * Shows chapter sections as selectable cards, each with its index number and indented content
 * text, styled as selected or normal. Tapping a card flips the selection flag on the model itself,
 * asks for that row to be redrawn and then tells the activity's listener so it can react to the
 * new selection count. The list returned by getChapters is the same one the adapter changes, so
 * callers read selection state directly from the models.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishQuestionChapterActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishChapterModel;

import java.util.List;

public class EnglishQuestionChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; the selection state lives in these model objects, not in the adapter.
     */
    private List<EnglishChapterModel.ChapterModel> chapters;
    EnglishQuestionChapterActivity.SelectNumChangedListener selectNumChangedListener;

    public EnglishQuestionChapterAdapter(List<EnglishChapterModel.ChapterModel> chapters) {
        this.chapters = chapters;
    }

    public List<EnglishChapterModel.ChapterModel> getChapters() {
        return chapters;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root parameters, which is why
        // full-width, wrap-height parameters are set explicitly on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_english_question_chapter_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
        final EnglishChapterModel.ChapterModel model = chapters.get(i);
        viewHolder.tv_sort.setText(String.valueOf(model.getSectionIndex()));
        // The two leading ideographic spaces (U+3000) indent the first line of the content text.
        viewHolder.tv_chapter.setText("\u3000\u3000" + model.getSectionContext());
        // Selected cards get white numbers on the selected drawables; unselected ones get grey
        // numbers on the normal drawables.
        if (model.isSectionSelected()) {
            viewHolder.tv_sort.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.tv_sort.setBackgroundResource(R.drawable.teac_item_english_chapter_num_select);
            viewHolder.rl_chapter.setBackgroundResource(R.drawable.teac_item_english_chapter_select);
        } else {
            viewHolder.tv_sort.setTextColor(Color.parseColor("#A5A9AF"));
            viewHolder.tv_sort.setBackgroundResource(R.drawable.teac_item_english_chapter_num_normal);
            viewHolder.rl_chapter.setBackgroundResource(R.drawable.teac_item_english_chapter_normal);
        }

        viewHolder.rl_chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before notifyItemChanged so the rebind reads the new state
                // and swaps the styling.
                model.setSectionSelected(!model.isSectionSelected());

                // i is the position captured when this row was bound, not looked up at click time.
                notifyItemChanged(i);

                // Called after the redraw request; when no listener has been set, the toggle still
                // takes effect silently.
                if (selectNumChangedListener != null) {
                    selectNumChangedListener.onChanged();
                }
            }
        });
    }

    private class ChapterViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_chapter;
        private TextView tv_sort;
        private TextView tv_chapter;

        private ChapterViewHolder(View itemView) {
            super(itemView);
            rl_chapter = itemView.findViewById(R.id.rl_chapter);
            tv_sort = itemView.findViewById(R.id.tv_sort);
            tv_chapter = itemView.findViewById(R.id.tv_chapter);
        }
    }

    public void setSelectNumChangedListener(EnglishQuestionChapterActivity.SelectNumChangedListener selectNumChangedListener) {
        this.selectNumChangedListener = selectNumChangedListener;
    }
}
