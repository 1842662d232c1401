/*
 * Built through Builder. onCreateView lays out a vertical list of TextView rows in item order,
 * with a fixed cancel row last. onStart then pins the dialog window to the bottom, at full width
 * and as tall as its content.
 */
package com.iflytek.icola.lib_base.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen: one row per item, then "取消". A row runs its listener
 * and closes the sheet.
 */
public class BottomDialogFragment extends DialogFragment {

    private final List<DialogItem> mItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog content is set, which happens
        // after onCreateView returns; getDialog is null when the fragment is not shown as a
        // dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (final DialogItem item : mItems) {
            root.addView(createRow(item.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes first, and a null listener makes the row only close the
                    // sheet.
                    dismissAllowingStateLoss();
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                }
            }));
        }
        root.addView(createRow("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        }));
        return root;
    }

    private View createRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        // Converts 16 dp into pixels: with density 2.0 this gives 32 pixels on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setTextColor(Color.parseColor("#FF333333"));
        row.setText(text);
        row.setOnClickListener(listener);
        return row;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The transparent background lets the white rows sit flush with the edges. MATCH_PARENT
        // width with WRAP_CONTENT height makes the sheet span the screen but only as tall as its
        // rows.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class DialogItem {
        final String text;
        final View.OnClickListener listener;

        public DialogItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final List<DialogItem> items = new ArrayList<>();

        public Builder addDialogItem(DialogItem item) {
            items.add(item);
            return this;
        }

        public BottomDialogFragment build() {
            BottomDialogFragment fragment = new BottomDialogFragment();
            // Items are copied, so later addDialogItem calls on the same builder do not reach this
            // fragment.
            fragment.mItems.addAll(items);
            return fragment;
        }
    }
}
