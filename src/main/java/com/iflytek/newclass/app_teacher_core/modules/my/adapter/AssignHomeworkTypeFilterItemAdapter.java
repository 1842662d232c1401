/*
 * Builds one tag view per item of a FilterModel for the flow layout in an
 * AssignHomeworkTypeFilterAdapter row, styling each tag from its item's selected flag.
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

class AssignHomeworkTypeFilterItemAdapter extends ItemArrayAdapter {

    final AssignHomeworkTypeFilterAdapter adapter;
    final FilterModel filterModel;

    AssignHomeworkTypeFilterItemAdapter(AssignHomeworkTypeFilterAdapter adapter, List items, FilterModel filterModel) {
        super(items);
        this.adapter = adapter;
        this.filterModel = filterModel;
    }

    @Override
    public View getView(int index) {
        // Reads from filterModel.getItems() rather than the list given to super; bindFilterHolder
        // passes that same list, so the indexes agree. Every item must be a BaseFilterModel, or
        // the cast fails.
        BaseFilterModel baseFilterModel = (BaseFilterModel) filterModel.getItems().get(index);

        // Relies on the parent adapter's inflater, which createFilterHolder sets before any row is
        // bound. A new view is inflated on every call.
        View convertView = adapter.inflater.inflate(R.layout.teac_item_filter_sub, null);

        TextView tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
        // The concatenation yields a String, so a null title appears as the text null.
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
