/*
 * Callback that CustomSpinner calls after the user picks a popup row.
 */
package com.iflytek.supervision.ui.widget.customspinner;

import android.view.View;

public interface OnItemSelectedListener {
    void onSelected(View view, int position, SpinnerItem item);
}
