/*
 * Opens the weak point screen for the points the user has selected. Each WeakSpotInfo in
 * selectedSpots is copied into a KnowledgeEntity that carries only its name and id. The list is
 * passed, with the fragment's report entity, to WeakPointActivity.launch.
 */
package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.model.WeakSpotInfo;
import com.iflytek.report.model.entity.KnowledgeEntity;
import com.iflytek.report.ui.activities.WeakPointActivity;

import java.util.ArrayList;

class WeakPointClickListener implements View.OnClickListener {
    final KnowledgePointDetailFragment fragment;

    WeakPointClickListener(KnowledgePointDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArrayList<KnowledgeEntity> entities = new ArrayList<>();
        // Order follows the map's value iteration. With nothing selected, an empty list is passed.
        for (WeakSpotInfo item : fragment.selectedSpots.values()) {
            KnowledgeEntity entity = new KnowledgeEntity();
            entity.setKnowledgeName(item.getKnowledgeName());
            entity.setKnowledgeId(item.getKnowledgeId());
            entities.add(entity);
        }
        WeakPointActivity.launch(fragment.getActivity(), fragment.reportEntity, entities);
    }
}
