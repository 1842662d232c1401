package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.popup.BottomAdapter;
import com.iflytek.report.ui.widget.popup.BottomPopupEntity;

/**
 * Applies the sort order picked from the bottom popup.
 */
class IntelligenceFragment$3$1 implements BottomAdapter.OnItemEntityListener {
    final IntelligenceFragment$3 this$1;

    IntelligenceFragment$3$1(IntelligenceFragment$3 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onItemEntity(BottomPopupEntity entity) {
        IntelligenceFragment intelligenceFragment = (IntelligenceFragment) this.this$1.this$0;
        intelligenceFragment.sortText.setText(entity.getName());
        // The entity value must be an Integer, or the cast throws.
        this.this$1.this$0.sortOrder = (Integer) entity.getValue();
    }
}
