/*
 * Click listeners are bound inside setOnTitleClickListener by looking up the two child views at
 * that moment. The handlers read mListener on each click, so a later call swaps the listener in
 * place.
 */
package com.iflytek.icola.lib_base.ui.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.newclass.app_teacher_core.R;

/**
 * A title bar whose back view (ib_itv_back) and right view (ib_itv_next) report clicks to one
 * listener.
 */
public class BaseHeader extends RelativeLayout {

    private OnTitleClickListener mListener;

    public BaseHeader(Context context) {
        super(context);
    }

    public BaseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mListener = listener;
        // Must be called after the children are inflated; a child missing at call time never gets
        // a click handler.
        View left = findViewById(R.id.ib_itv_back);
        if (left != null) {
            left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler sees null only if null was passed to the setter, and then clicks
                    // do nothing.
                    if (mListener != null) {
                        mListener.onLeftClick(v);
                    }
                }
            });
        }
        View right = findViewById(R.id.ib_itv_next);
        if (right != null) {
            right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRightClick(v);
                    }
                }
            });
        }
    }

    public interface OnTitleClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }
}
