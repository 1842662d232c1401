package com.iflytek.elpmobile.marktool.ui.notice;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "view details" link of a notice item; a tap goes to its listener.
 */
public class DetailClickSpan extends ClickableSpan {

    public interface OnDetailClickListener {
        void onDetailClick(View view);
    }

    private OnDetailClickListener listener = null;

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onDetailClick(widget);
    }
}
