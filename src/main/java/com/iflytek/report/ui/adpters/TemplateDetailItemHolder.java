/*
 * Row holder for TemplateDetailAdapter that keeps a reference to that adapter alongside the row
 * view.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TemplateDetailItemHolder extends RecyclerView.ViewHolder {
    final TemplateDetailAdapter adapter;

    TemplateDetailItemHolder(TemplateDetailAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;
    }
}
