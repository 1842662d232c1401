/*
 * Shows a list of correction items as toggleable text chips and keeps track of which ones are
 * chosen. The list passed to the constructor is stored by reference, and the selection state lives
 * in its models rather than in the views. Each click flips the model's selected flag in place and
 * copies it onto the view. It then scans the whole list and tells an optional listener whether
 * anything is still selected. getSelectedErrorCodes later reads the same flags to build a JSON
 * array of the chosen error codes, so a selection survives scrolling and rebinding.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartCorrectModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SmartCorrectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list held by reference; each element carries its own selected flag, which both
     * clicks and getSelectedErrorCodes read.
     */
    List<SmartCorrectModel> models;
    SelectChangeListener selectListener;

    public SmartCorrectAdapter(List<SmartCorrectModel> models) {
        this.models = models;
    }

    public List<SmartCorrectModel> getModels() {
        return models;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its size is set explicitly: each chip wraps
        // its text in both directions.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_smart_correct, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WordsViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WordsViewHolder WordsViewHolder = (WordsViewHolder) holder;
        final SmartCorrectModel model = models.get(position);
        WordsViewHolder.tv_correct.setText(model.getErrorDesc());
        // The selected state is restored from the model on every bind, so a recycled holder never
        // shows the previous item's highlight.
        WordsViewHolder.tv_correct.setSelected(model.isSelected());
        WordsViewHolder.tv_correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated before the view and the listener, so both read the new
                // value.
                model.setSelected(!model.isSelected());
                v.setSelected(model.isSelected());
                if (selectListener != null) {
                    // reports whether at least one item is selected
                    boolean anySelected = false;
                    // The scan stops at the first hit. With three items where only the second is
                    // selected, it ends after two checks and reports true.
                    for (SmartCorrectModel object : models) {
                        if (object.isSelected()) {
                            anySelected = true;
                            break;
                        }
                    }
                    selectListener.onChanged(anySelected);
                }
            }
        });
    }

    /**
     * Codes are collected in list order from selected models only; with nothing selected the
     * result is an empty JSON array.
     */
    public JSONArray getSelectedErrorCodes(){
        List<Integer> codes = new ArrayList<>();
        for (SmartCorrectModel model : models) {
            if (model.isSelected()) codes.add(model.getErrorCode());
        }
        return new JSONArray(codes);
    }

    public void setSelectChangeListener(SelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    private class WordsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_correct;

        private WordsViewHolder(View itemView) {
            super(itemView);
            tv_correct = (TextView) itemView.findViewById(R.id.tv_correct);
        }
    }

    public interface SelectChangeListener {
        void onChanged(boolean anySelected);
    }
}
