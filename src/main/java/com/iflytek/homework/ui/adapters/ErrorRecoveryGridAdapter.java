/*
 * Shows one text cell per error reason and styles each cell from that reason's isSelected flag:
 * selected cells get a green background with white text, the rest a gray background with dark
 * text. The list is held by reference, so selection changes made elsewhere show up after
 * notifyDataSetChanged.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.ErrorRecoveryInfo;

import java.util.List;

/**
 * Grid of error reasons of the error-recovery dialog; a reason's selected look comes from its own
 * isSelected flag.
 */
public class ErrorRecoveryGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ErrorRecoveryInfo> errors;

    public ErrorRecoveryGridAdapter(Context context, List<ErrorRecoveryInfo> errors) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.errors = errors;
    }

    /**
     * This only swaps the list. The grid redraws only after notifyDataSetChanged is called.
     */
    public void set(List<ErrorRecoveryInfo> errors) {
        this.errors = errors;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero cells.
        return CollectionUtils.isEmpty(errors) ? 0 : errors.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list. The grid only asks for positions below getCount.
        return errors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView reasonText;
        // The TextView is stored as the row's tag, so a recycled row reuses it without another
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_arrange_class_grid_item, null);
            reasonText = (TextView) convertView.findViewById(R.id.tv_class_name);
            convertView.setTag(reasonText);
        } else {
            reasonText = (TextView) convertView.getTag();
        }
        // Both branches set the background and text colour, because a recycled cell keeps whatever
        // style its last reason gave it.
        if (errors.get(position).isSelected()) {
            reasonText.setBackgroundResource(R.drawable.bg_green_conner_6px);
            reasonText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            reasonText.setBackgroundResource(R.drawable.bg_gray_conner_6px);
            reasonText.setTextColor(context.getResources().getColor(R.color.color_212426));
        }
        reasonText.setText(errors.get(position).getCommentContent());
        return convertView;
    }
}
