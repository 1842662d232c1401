/*
 * Lists English words as selectable items in a RecyclerView and toggles a word's selected flag
 * when its text is tapped. The flag lives on each EnglishWordModel, and the text view's selected
 * state mirrors it on every bind and tap. The adapter does not count selections itself: the caller
 * pushes running totals in through setSelectedCount and setExtraCount and learns of each change
 * through the SelectNumChangedListener.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.EnglishQuestionWordsActivity;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishWordModel;

import java.util.List;

public class EnglishQuestionWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public void setSelectNumChangedListener(EnglishQuestionWordsActivity.SelectNumChangedListener selectNumChangedListener) {
        this.selectNumChangedListener = selectNumChangedListener;
    }

    EnglishQuestionWordsActivity.SelectNumChangedListener selectNumChangedListener;
    Context context;
    private List<EnglishWordModel> words;
    /**
     * Both totals come from the caller; their sum is compared with a cap of 300 before a new word
     * may be selected.
     */
    int selectedCount = 0;
    int extraCount = 0;

    public EnglishQuestionWordsAdapter(Context context,List<EnglishWordModel> list){
       this.context =context;
       this.words = list;
    }

    public List<EnglishWordModel> getWords() {
        return words;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item has no layout params of its own; wrap content is
        // set here instead.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teac_item_english_question_words_item, null);
        view.setLayoutParams((new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        );
        return new WordsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WordsViewHolder wordsViewHolder = (WordsViewHolder) holder;
        final EnglishWordModel model = words.get(i);
        wordsViewHolder.tv_word.setText(model.getWordContext());
        wordsViewHolder.tv_word.setSelected(model.isSelected());
        wordsViewHolder.tv_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only adding a word is capped, and deselecting always works. The test is strictly
                // greater than 300: with selectedCount 250 and extraCount 50 the sum is 300 and
                // the tap still selects, while at 301 a toast appears and nothing changes.
                if(!model.isSelected() && (selectedCount + extraCount) > 300){
                    ToastHelper.showToast(context,
                            "一次最多布置"+String.valueOf(300)+"道题哦，请老师分批布置吧");
                   return;
                }
                model.setSelected(!model.isSelected());
                view.setSelected(model.isSelected());
                if(selectNumChangedListener != null){
                   // Receives the new state, true for added and false for removed, so the caller
                   // can adjust the counts it passes back in.
                   selectNumChangedListener.onChanged(model.isSelected());
                }
            }
        });
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    private class WordsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_word;

        private WordsViewHolder(View view) {
            super(view);
            tv_word = (TextView) view.findViewById(R.id.tv_word);
        }
    }
}
