package com.iflytek.report.ui.adpters;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.iflytek.report.model.entity.CategoryTemplateEntity;

class PadAddTemplateAdapter$4 implements TextWatcher {
    final TemplateAddAdapter adapter;
    final EditText editCount;
    final CategoryTemplateEntity entity;
    final View imgMinus;
    final View imgAdd;

    PadAddTemplateAdapter$4(TemplateAddAdapter adapter, EditText editCount, CategoryTemplateEntity entity, View imgMinus, View imgAdd) {
        this.adapter = adapter;
        this.editCount = editCount;
        this.entity = entity;
        this.imgMinus = imgMinus;
        this.imgAdd = imgAdd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Calling setText from this callback runs the watcher again on the new text. Single characters
     * skip both checks, so "0" stays and one digit can never exceed 100. For example "05" becomes
     * "5" and "150" becomes "100".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // strip a leading zero
        if (s.length() > 1 && s.toString().startsWith("0")) {
            this.editCount.setText(s.subSequence(1, s.length()));
            this.editCount.setSelection(this.editCount.getText().length());
        }
        // cap the input at 100
        if (s.length() > 1 && Integer.parseInt(s.toString()) > 100) {
            this.editCount.setText("100");
            this.editCount.setSelection(this.editCount.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text stores a count of 0 and dims only the minus button. The add button's alpha is
        // left as it was.
        if (TextUtils.isEmpty(s)) {
            this.entity.setCategoryCount(0);
            this.imgMinus.setAlpha(0.5f);
            this.entity.setMinusAlpha(0.5f);
            return;
        }
        int count = Integer.parseInt(s.toString());
        // Clamp again so the stored count never exceeds 100, even if the text briefly does.
        if (count > 100) {
            count = 100;
        }
        this.entity.setCategoryCount(count);
        // dim the minus/add buttons at the limits
        if (this.entity.getCategoryCount() <= 0) {
            this.imgMinus.setAlpha(0.5f);
            this.imgAdd.setAlpha(1.0f);
            this.entity.setMinusAlpha(0.5f);
            this.entity.setAddAlpha(1.0f);
        } else if (this.entity.getCategoryCount() >= 100) {
            this.imgMinus.setAlpha(1.0f);
            this.imgAdd.setAlpha(0.5f);
            this.entity.setMinusAlpha(1.0f);
            this.entity.setAddAlpha(0.5f);
        } else {
            this.imgMinus.setAlpha(1.0f);
            this.imgAdd.setAlpha(1.0f);
            this.entity.setMinusAlpha(1.0f);
            this.entity.setAddAlpha(1.0f);
        }
    }
}
