/*
 * Network callback for the grade and class list. It decides whether the fragment's goto button is
 * shown. In every outcome (data, empty or error) it then asks the fragment to reload its knowledge
 * points, so the point list loads whether or not this request succeeds.
 */
package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.report.model.GradeClassBean;

import java.util.ArrayList;

class GradeClassCallback extends DataCallback<ArrayList<GradeClassBean>> {
    final KnowledgePointDetailFragment fragment;

    GradeClassCallback(KnowledgePointDetailFragment fragment, Object owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    public void onData(ArrayList<GradeClassBean> data) {
        // The flag is true only when the returned list holds the fragment's current class. On
        // empty or error the flag keeps its earlier value and only the button is hidden.
        fragment.showSelection = fragment.containsCurrentClass(data);
        fragment.gotoButton.setVisibility(fragment.showSelection ? View.VISIBLE : View.GONE);
        fragment.refreshKnowledgePoints();
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        fragment.gotoButton.setVisibility(View.GONE);
        fragment.refreshKnowledgePoints();
    }

    @Override
    public void onError(int code, String msg) {
        fragment.gotoButton.setVisibility(View.GONE);
        fragment.refreshKnowledgePoints();
    }
}
