package com.iflytek.report.ui.fragments;

import com.iflytek.report.model.enums.PaperMode;
import com.iflytek.report.ui.widget.popup.BottomAdapter;
import com.iflytek.report.ui.widget.popup.BottomPopupEntity;

/**
 * Applies the paper mode picked from the bottom popup.
 */
class FreeFragment$2$1 implements BottomAdapter.OnItemEntityListener {
    final FreeFragment$2 this$1;

    FreeFragment$2$1(FreeFragment$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onItemEntity(BottomPopupEntity entity) {
        FreeFragment freeFragment = (FreeFragment) this.this$1.this$0;
        freeFragment.paperModeText.setText(entity.getName());
        // The entity value must be a PaperMode, or the cast throws.
        this.this$1.this$0.paperMode = (PaperMode) entity.getValue();
        // Run after paperMode changes, because the edit area's visibility depends on the mode.
        this.this$1.this$0.updateEditVisibility();
    }
}
