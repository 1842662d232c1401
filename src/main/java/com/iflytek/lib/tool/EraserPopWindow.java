/*
 * A popup that lets the user pick one of two eraser types: type 1 from the qycc button and type 2
 * from the qbcc button. Picking a type marks only that button as selected and reports the type to
 * the listener set with setOnEraserSelectListener. toggle opens the popup beside its anchor at the
 * anchor's height. A dismiss timestamp keeps a tap that has just closed the popup from reopening
 * it at once.
 */
package com.iflytek.lib.tool;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.lib.tool.handwrite.HandWriteConfig;
import com.iflytek.lib.tool.utils.DensityUtil;

public class EraserPopWindow extends PopupWindow implements View.OnClickListener {
    private IEraserSelectListener selectListener;
    private View contentView;
    private View qyccButton;
    private View qbccButton;

    public EraserPopWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.eraser_select_popwindow, null);
        setContentView(contentView);
        setWidth(DensityUtil.dip2px(contentView.getContext(), 131.0F));
        setFocusable(false);
        setBackgroundDrawable(new PaintDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimationPreview);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lastDismissTime = System.currentTimeMillis();
            }
        });
        initViews();
    }

    private int getPixelOffset(Context context, int dimen) {
        return context.getResources().getDimensionPixelOffset(dimen);
    }

    private void initViews() {
        qbccButton = findView(R.id.btn_eraser_type_qbcc);
        qyccButton = findView(R.id.btn_eraser_type_qycc);
        qbccButton.setOnClickListener(this);
        qyccButton.setOnClickListener(this);
        // Runs inside the constructor, before any listener can be set, so the starting type from
        // HandWriteConfig.penType only updates the button states and is reported to nobody.
        setEraserType(HandWriteConfig.penType);
    }

    long lastDismissTime;

    public void toggle(View anchor) {
        // Calls within 300 ms of the last dismiss are ignored, so the tap that dismissed the popup
        // does not reopen it; a lastDismissTime of 0 means the popup has never been dismissed.
        if (lastDismissTime == 0 || System.currentTimeMillis() - lastDismissTime >= 300) {
            setHeight(anchor.getHeight());
            if (isShowing()) {
                dismiss();
            } else {
                // An x offset of the anchor's width and a y offset of minus its height put the
                // popup's top-left corner at the anchor's top-right corner.
                showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_eraser_type_qbcc) {
            setEraserType(2);
        } else if (v.getId() == R.id.btn_eraser_type_qycc) {
            setEraserType(1);
        }
    }

    public void setEraserType(int type) {
        qyccButton.setSelected(false);
        qbccButton.setSelected(false);
        // A type other than 1 or 2 leaves both buttons unselected but is still passed to the
        // listener.
        if (1 == type) {
            qyccButton.setSelected(true);
        } else if (2 == type) {
            qbccButton.setSelected(true);
        }
        if (selectListener != null) {
            selectListener.onEraserSelected(type);
        }
    }

    private View findView(int id) {
        return contentView.findViewById(id);
    }

    public void setOnEraserSelectListener(IEraserSelectListener listener) {
        this.selectListener = listener;
    }

    public interface IEraserSelectListener {
        void onEraserSelected(int type);
    }
}
