/*
 * Feeds a RecyclerView with score labels and reports the tapped label to an OnItemClickListener.
 * After setItems or refreshItems, position 0 holds PanelLabels.SETTING. The remaining rows are
 * either the given strings or values generated from the step, minimum, presets and type prefix
 * stored by configure, so configure should come before refreshItems. Each row keeps its label as
 * the view tag, which onClick reads back, and selectedItem marks one row for highlighting.
 */
package com.iflytek.mark.ui.mark.widget.panellist;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.mark.R;

import java.util.ArrayList;
import java.util.List;

public class PanelListRecyclerAdapter extends RecyclerView.Adapter<PanelListRecyclerAdapter.ViewHolder>
        implements View.OnClickListener {

    private float minValue = 0;
    private float stepValue = 1;
    private PanelListType type = PanelListType.DEFAULT;

    private boolean enabled = false;
    private String selectedItem;
    private ArrayList<String> items = new ArrayList<>();
    private ArrayList<String> presetValues = new ArrayList<>();

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItem;


        public ViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.tv_item);
        }

    }

    public PanelListRecyclerAdapter(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void configure(float minValue, PanelListType type, boolean enabled, float stepValue, ArrayList<String> presetValues) {
        // The selection survives only if the type is unchanged and the label is still in the
        // current list. This check runs before the new settings apply.
        if (type != this.type || !items.contains(selectedItem)) {
            selectedItem = null;
        }
        this.type = type;
        this.minValue = minValue;
        this.enabled = enabled;
        this.stepValue = stepValue;
        this.presetValues = presetValues;
    }


    public void setItems(List<String> items) {
        // Plain items belong to DEFAULT, so a non-default type is reset here along with the
        // selection.
        if (type != PanelListType.DEFAULT || !items.contains(selectedItem)) {
            selectedItem = null;
            type = PanelListType.DEFAULT;
        }
        this.items.clear();
        this.items.add(PanelLabels.SETTING);
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds qualifying presets, then each step from 0 up to but not including maxValue, then
     * maxValue itself, and skips any label already present. Example with type ADD, step 1,
     * minValue 0.5, presets 0.5 and 3, and maxValue 4: 0.5 passes because it equals minValue, 3
     * passes as a multiple of the step, the loop adds 0, 1 and 2 and skips 3, and 4 is appended.
     * The result is SETTING, +0.5, +3, +0, +1, +2, +4.
     */
    public void refreshItems(float maxValue) {
        items.clear();
        items.add(PanelLabels.SETTING);
        if (presetValues != null) {
            for (String presetValue : presetValues) {
                // A preset that is not numeric makes Float.valueOf throw.
                Float fValue = Float.valueOf(presetValue);
                if ((fValue % stepValue == 0 || fValue == minValue) && fValue <= maxValue) {
                    String strValue = type.getType() + ArrayUtils.formatNumber((double)fValue);
                    items.add(strValue);
                }
            }
        }

        for (float value = 0; value < maxValue; value += stepValue) {
            String strValue = type.getType() + ArrayUtils.formatNumber((double)value);
            if (items.contains(strValue)) {
                continue;
            }
            items.add(strValue);
        }

        String strValue = type.getType() + ArrayUtils.formatNumber((double)maxValue);
        if (!items.contains(strValue)) {
            items.add(strValue);
        }
        notifyDataSetChanged();
    }

    public void setSelectedItem(String value) {
        // A value is accepted only if it carries a + or - prefix, or if it is null or empty, which
        // clears the selection. Unprefixed labels and a repeat of the current selection return
        // without a redraw.
        if ((selectedItem != null && TextUtils.equals(selectedItem, value))
                || (!TextUtils.isEmpty(value) && !value.contains(PanelListType.ADD.getType())
                && !value.contains(PanelListType.REDUCE.getType()))) {
            return;
        }
        selectedItem = value;
        notifyDataSetChanged();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getStepValue() {
        return stepValue;
    }

    public PanelListType getType() {
        return type;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public ArrayList<String> getPresetValues() {
        return presetValues;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        fillViewHolder(holder, position);
    }

    public interface OnItemClickListener {
        void onItemClickListener(String item);
    }

    private OnItemClickListener itemClickListener;


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_socre_list_view_item, parent, false);
        ViewHolder holder = new ViewHolder(v);

        holder.tvItem.setOnClickListener(this);

        return holder;
    }


    public void fillViewHolder(ViewHolder holder, int position) {
        String labelName = items.get(position);
        holder.tvItem.setText(labelName);
        holder.tvItem.setTag(labelName);
        // The selected row gets the highlight colours and every other row gets the grey selector
        // and dark text. Both branches set colours because a holder can be rebound.
        if (TextUtils.equals(labelName, selectedItem)) {
            holder.tvItem.setBackgroundColor(0xffe2f8f0);
            holder.tvItem.setTextColor(0xff45c298);
        } else {
            holder.tvItem.setBackgroundResource(R.drawable.bg_gray_selector_light);
            holder.tvItem.setTextColor(0xff333333);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_item && itemClickListener != null) {
            Object selectedItem = v.getTag();
            if (selectedItem instanceof String) {
                String item = selectedItem.toString();
                itemClickListener.onItemClickListener(item);
            }

        }

    }
}
