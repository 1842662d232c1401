/*
 * Renders a single-choice filter list with one highlighted code, and hands clicks back to the
 * caller instead of changing the selection itself. setData replaces the models, the highlighted
 * code and a type tag together, then refreshes the whole list. The type is not used for drawing.
 * It is passed to the listener on each click along with the item's code and name, so the caller
 * can tell which filter category was clicked. To move the highlight, the caller calls setData
 * again.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartFilterModel;

import java.util.List;

public class SmartFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SmartFilterModel> models;
    ItemClickListener itemClickListener;
    private Context context;
    /**
     * Code of the highlighted row. It is compared with each model's code using equals, so a null
     * value highlights nothing.
     */
    private String selectedCode = "";

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELECTED = 1;
    public static final int TYPE_DISABLED = 2;
    /**
     * Category tag supplied by setData, normally one of the TYPE_ constants above; any int passes
     * through unchanged to the listener.
     */
    int selectedType = TYPE_NORMAL;

    public SmartFilterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SmartFilterModel> models,String selectedCode,int selectedType){
        this.models = models;
        this.selectedCode = selectedCode;
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    public List<SmartFilterModel> getModels() {
        return models;
    }

    public int getSelectedType(){
        return selectedType;
    }

    @Override
    public int getItemCount() {
        // models stays null until setData first runs, so the list reports zero rows until then.
        return models == null ? 0 : models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_smart_filter, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FilterHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterHolder filterHolder = (FilterHolder) holder;
        final SmartFilterModel model = models.get(position);
        filterHolder.tv_filter.setText(model.getName());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // highlight colors of the item it showed before.
        if(selectedCode != null && selectedCode.equals(model.getCode())){
            filterHolder.tv_filter.setBackgroundColor(Color.parseColor("#F1F1F1"));
            filterHolder.tv_filter.setTextColor(Color.parseColor("#05C1AE"));
        }else {
            filterHolder.tv_filter.setBackgroundColor(Color.parseColor("#FFFFFF"));
            filterHolder.tv_filter.setTextColor(Color.parseColor("#262729"));
        }
        filterHolder.tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is captured at bind time, but selectedType is read from the field at
                // click time. A setData call after binding therefore changes the type that is
                // reported.
                if(itemClickListener!=null){
                    itemClickListener.filterSelect(selectedType, model.getCode(), model.getName());
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class FilterHolder extends RecyclerView.ViewHolder {
        TextView tv_filter;

        private FilterHolder(View itemView) {
            super(itemView);
            tv_filter = (TextView) itemView.findViewById(R.id.tv_filter);
        }
    }

    public interface ItemClickListener {
        void filterSelect(int type, String code, String name);
    }

}
