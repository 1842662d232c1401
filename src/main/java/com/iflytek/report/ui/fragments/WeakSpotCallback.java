/*
 * Network callback for the weak spot list. Data hides the prompt, shows the header list and hands
 * the items to applyWeakSpots. Empty or error results clear the adapter, hide the header list
 * while keeping its space, and show either an empty-data prompt or a network-error prompt.
 */
package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.model.WeakSpotInfo;

import java.util.ArrayList;

class WeakSpotCallback extends DataCallback<ArrayList<WeakSpotInfo>> {
    final KnowledgePointDetailFragment fragment;

    WeakSpotCallback(KnowledgePointDetailFragment fragment, Object owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    public void onData(ArrayList<WeakSpotInfo> data) {
        fragment.promptView.hide();
        fragment.headRecycleView.setVisibility(View.VISIBLE);
        fragment.applyWeakSpots(data);
    }

    @Override
    public void onEmpty() {
        // Clearing the adapter stops points from an earlier request showing behind the prompt.
        // INVISIBLE keeps the header's space in the layout.
        fragment.adapter.setItems(new ArrayList());
        fragment.headRecycleView.setVisibility(View.INVISIBLE);
        fragment.promptView.showWithText("暂无数据",
                R.drawable.excepion_empty_message);
    }

    @Override
    public void onError(int code, String msg) {
        // Same clearing as the empty case; only the prompt type differs, and the error code and
        // message are not used.
        fragment.adapter.setItems(new ArrayList());
        fragment.headRecycleView.setVisibility(View.INVISIBLE);
        fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    }
}
