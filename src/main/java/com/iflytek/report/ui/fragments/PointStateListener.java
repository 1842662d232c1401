/*
 * Keeps the fragment's selectedSpots map in step with selection changes from the knowledge point
 * adapter. After each change it asks the fragment to update its button.
 */
package com.iflytek.report.ui.fragments;

import com.iflytek.report.model.WeakSpotInfo;
import com.iflytek.report.ui.adpters.KnowledgePointAdapter;

class PointStateListener implements KnowledgePointAdapter.OnPointStateListener {
    final KnowledgePointDetailFragment fragment;

    PointStateListener(KnowledgePointDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPointState(WeakSpotInfo info) {
        if (info.isSelected()) {
            // Entries are keyed by knowledge id, so reselecting a point replaces its entry and
            // deselecting removes it.
            fragment.selectedSpots.put(info.getKnowledgeId(), info);
        } else {
            fragment.selectedSpots.remove(info.getKnowledgeId());
        }
        fragment.updateButton();
    }
}
