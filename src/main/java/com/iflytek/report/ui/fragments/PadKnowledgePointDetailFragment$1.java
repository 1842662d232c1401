package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.model.PadWeakSpotInfo;
import com.iflytek.report.model.entity.KnowledgeEntity;
import com.iflytek.report.ui.activities.WeakPointActivity;

import java.util.ArrayList;
import java.util.Iterator;

class PadKnowledgePointDetailFragment$1 implements View.OnClickListener {
    final PadKnowledgePointDetailFragment this$0;

    PadKnowledgePointDetailFragment$1( PadKnowledgePointDetailFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        ArrayList<KnowledgeEntity> knowledges = new ArrayList();
        // Every currently selected spot is collected from the map kept up to date by the
        // point-state listener.
        Iterator<PadWeakSpotInfo> iterator = this.this$0.selectedSpots2.values().iterator();

        while(iterator.hasNext()) {
            PadWeakSpotInfo spot = iterator.next();
            // Only the id and name are carried over into the entity handed to the next screen.
            KnowledgeEntity entity = new KnowledgeEntity();
            entity.setKnowledgeId(spot.getId());
            entity.setKnowledgeName(spot.getName());
            knowledges.add(entity);
        }

        // This launches even when nothing is selected, passing an empty list.
        WeakPointActivity.launch(this.this$0.getActivity(), this.this$0.reportEntity, knowledges);
    }
}
