/*
 * Supplies ExamListItemView rows for exam progress entries, creating each row in createView and
 * binding its data in setView.
 */
package com.iflytek.mark.ui.home.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.app.framework.adapter.FactoryListAdapter;
import com.iflytek.mark.ui.home.model.ExamProgressInfo;
import com.iflytek.mark.ui.home.widget.ExamListItemView;

public class ExamProgressAdapter extends FactoryListAdapter<ExamProgressInfo> {

    public ExamProgressAdapter(Context context) {
        super(context);
    }

    private boolean arbitrationMode = false;

    /**
     * Affects only rows created afterwards, because the flag is read in createView, so existing
     * rows keep their state.
     */
    public void setArbitrationMode(boolean mode) {
        arbitrationMode = mode;
    }

    @Override
    public View createView(int position) {
        View view = new ExamListItemView(mContext);
        // In arbitration mode each new row is marked ended; otherwise setEnded is not called at
        // all.
        if (arbitrationMode) {
            ((ExamListItemView) view).setEnded(arbitrationMode);
        }
        return view;
    }

    @Override
    public void setView(int position, View view, ExamProgressInfo object) {
        ((ExamListItemView) view).bind(object);
    }
}
