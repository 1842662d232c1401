package com.iflytek.report.ui.fragments;

import com.iflytek.report.model.PadWeakSpotInfo;
import com.iflytek.report.ui.adpters.PadKnowledgePointAdapter;

class PadKnowledgePointDetailFragment$2 implements PadKnowledgePointAdapter.OnPointStateListener {
    final PadKnowledgePointDetailFragment this$0;

    PadKnowledgePointDetailFragment$2( PadKnowledgePointDetailFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPointState(PadWeakSpotInfo point) {
        if (point.isSelected()) {
            // Keyed by id, so selecting the same point twice keeps a single entry.
            this.this$0.selectedSpots2.put(point.getId(), point);
        } else {
            this.this$0.selectedSpots2.remove(point.getId());
        }

        // Refreshes the button after every change, both select and deselect.
        this.this$0.updateButton();
    }
}
