/*
 * Click handler that selects one row of a TemplateFlowAdapter and then refreshes the adapter.
 */
package com.iflytek.report.ui.adpters;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {
    final TemplateFlowAdapter adapter;
    final int position;

    SelectItemClickListener(TemplateFlowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection changes before the refresh so that the redraw shows the new state.
        adapter.selectItem(position);
        adapter.notifyDataChanged();
    }
}
