/*
 * Click handler that reports a template deletion, with the entity's id and its row position, to
 * the adapter's template listener.
 */
package com.iflytek.report.ui.adpters;

import android.view.View;

import com.iflytek.report.model.entity.TemplateEntity;

class DeleteTemplateClickListener implements View.OnClickListener {
    final TemplateFlowAdapter adapter;
    final TemplateEntity entity;
    final int position;

    DeleteTemplateClickListener(TemplateFlowAdapter adapter, TemplateEntity entity, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A checked entity is never reported for deletion, and nothing happens while the adapter
        // has no listener.
        if (adapter.templateListener != null && !entity.isChecked()) {
            adapter.templateListener.delTemplate(entity.getTemplateId(), position);
        }
    }
}
