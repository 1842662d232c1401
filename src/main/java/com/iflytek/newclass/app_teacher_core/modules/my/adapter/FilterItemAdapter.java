/*
 * Builds the tag views for one FilterAdapter row, styling each from its item's selected flag;
 * FilterClickListener changes those flags, and the refresh it triggers redraws them.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.BaseFilterModel;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.FilterModel;
import com.iflytek.newclass.app_teacher_core.widget.ItemArrayAdapter;

import java.util.List;

class FilterItemAdapter extends ItemArrayAdapter {

    final FilterAdapter adapter;
    final FilterModel filterModel;

    FilterItemAdapter(FilterAdapter adapter, List items, FilterModel filterModel) {
        super(items);
        this.adapter = adapter;
        this.filterModel = filterModel;
    }

    @Override
    public View getView(int index) {
        // Reads from filterModel.getItems(), the same list bindFilterHolder passes to super, so
        // the indexes agree.
        BaseFilterModel baseFilterModel = (BaseFilterModel) filterModel.getItems().get(index);

        // Uses the inflater stored by FilterAdapter.createFilterHolder, which runs before any
        // bind. A fresh view is inflated on each call.
        View convertView = adapter.inflater.inflate(R.layout.teac_item_filter_sub, null);

        TextView tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
        // The concatenation yields a String, so a null title shows as the text null.
        tv_tab.setText(baseFilterModel.getTitle() + "");

        if (baseFilterModel.isSelected()) {
            tv_tab.setBackgroundResource(R.drawable.teac_item_filter_selected);
            tv_tab.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv_tab.setBackgroundResource(R.drawable.teac_item_filter_unselected);
            tv_tab.setTextColor(Color.parseColor("#262729"));
        }

        return convertView;
    }
}
