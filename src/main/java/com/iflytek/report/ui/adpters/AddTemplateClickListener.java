/*
 * Click handler for a TemplateFlowAdapter row that asks the adapter's template listener to add a
 * template, and does nothing while no listener is set.
 */
package com.iflytek.report.ui.adpters;

import android.view.View;

class AddTemplateClickListener implements View.OnClickListener {
    final TemplateFlowAdapter adapter;

    AddTemplateClickListener(TemplateFlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.templateListener != null) {
            adapter.templateListener.addTemplate();
        }
    }
}
