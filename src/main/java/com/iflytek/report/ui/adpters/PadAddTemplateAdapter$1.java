package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PadAddTemplateAdapter$1 extends RecyclerView.ViewHolder {
    final TemplateAddAdapter adapter;

    /**
     * A view holder that only keeps the adapter it was made for; it binds nothing itself.
     */
    PadAddTemplateAdapter$1(TemplateAddAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
