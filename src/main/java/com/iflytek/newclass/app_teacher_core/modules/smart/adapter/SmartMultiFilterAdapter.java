/*
 * Multi-choice filter list in which any number of codes can be toggled, with the selection stored
 * on the shared filter models. The constructor marks each model selected exactly when its code
 * appears in the given code list. After that, clicks flip the flags in place and clearSelection
 * unsets all of them. getSelectedCodes reads the flags back in list order. Neither
 * applySelectedCodes nor clearSelection notifies the adapter, so a list already on screen has to
 * be refreshed by the caller to show the change.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartFilterModel;

import java.util.ArrayList;
import java.util.List;

public class SmartMultiFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SmartFilterModel> models;
    /**
     * Initial choice, read only by applySelectedCodes; clicks change the models, never this list.
     */
    private List<String> selectedCodes;


    public SmartMultiFilterAdapter(Context context, List<SmartFilterModel> models, List<String> selectedCodes) {
        this.context = context;
        this.models = models;
        this.selectedCodes = selectedCodes;
        applySelectedCodes();
    }

    public List<SmartFilterModel> getModels() {
        return models;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_smart_filter_multi, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FilterHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterHolder filterHolder = (FilterHolder) holder;
        final SmartFilterModel model = models.get(position);
        filterHolder.tv_filter.setText(model.getName());
        // Bound from the model on every bind, so recycled views show the right item's state.
        filterHolder.tv_filter.setSelected(model.isSelected());
        filterHolder.tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setSelected(!model.isSelected());
                v.setSelected(model.isSelected());
            }
        });
    }

    /**
     * Overwrites every model's flag, including clearing flags whose code is absent. For example,
     * codes ["a"] over models a, b and c leaves only a selected. Calling it again restores the
     * initial choice after the user has toggled items.
     */
    public void applySelectedCodes(){
        for (SmartFilterModel model : models) {
            model.setSelected(selectedCodes.contains(model.getCode()));
        }
    }

    public void clearSelection(){
        for (SmartFilterModel model : models) {
            model.setSelected(false);
        }
    }

    /**
     * Builds a new list on each call, so callers may keep or change it without affecting the
     * models.
     */
    public List<String> getSelectedCodes(){
        List<String> codes = new ArrayList<>();
        for (SmartFilterModel model : models) {
            if(model.isSelected()) codes.add(model.getCode());
        }
        return codes;
    }

    private class FilterHolder extends RecyclerView.ViewHolder {
        TextView tv_filter;

        private FilterHolder(View itemView) {
            super(itemView);
            tv_filter = (TextView) itemView.findViewById(R.id.tv_filter);
        }
    }
}
