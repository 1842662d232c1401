package com.iflytek.report.ui.adpters;

import android.view.View;
import android.widget.EditText;

import com.iflytek.report.model.entity.CategoryTemplateEntity;

class PadAddTemplateAdapter$2 implements View.OnClickListener {
    final TemplateAddAdapter adapter;
    final CategoryTemplateEntity entity;
    final EditText editCount;

    PadAddTemplateAdapter$2(TemplateAddAdapter adapter, CategoryTemplateEntity entity, EditText editCount) {
        this.adapter = adapter;
        this.entity = entity;
        this.editCount = editCount;
    }

    @Override
    public void onClick(View v) {
        // The count is read from the entity, not parsed from the field, and only the field's text
        // is changed here. Nothing happens at 0, so the lower limit is 0.
        int categoryCount = this.entity.getCategoryCount();
        if (categoryCount > 0) {
            categoryCount--;
            this.editCount.setText(String.valueOf(categoryCount));
            // Keep the cursor after the last digit once the text is replaced.
            this.editCount.setSelection(this.editCount.getText().length());
        }
    }
}
