/*
 * A popup with a record button and a screenshot button. A click reports
 * StoragePaths.defaultPenSizeA or defaultPenSizeB to the listener set with
 * setOnOtherSelectListener. toggle opens it beside its anchor, and a dismiss timestamp keeps a tap
 * that has just closed it from reopening it.
 */
package com.iflytek.lib.tool;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.lib.tool.handwrite.StoragePaths;
import com.iflytek.lib.tool.utils.DensityUtil;

public class OtherPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private View recordButton;
    private View screenshotButton;
    private IOtherSelectListener selectListener;

    public OtherPopupWindow(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.other_menu_layout, null);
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

    void initViews() {
        recordButton = contentView.findViewById(R.id.btn_record);
        screenshotButton = contentView.findViewById(R.id.btn_screenshot);
        recordButton.setOnClickListener(this);
        screenshotButton.setOnClickListener(this);
    }

    /**
     * The listener is called without a null check, so setOnOtherSelectListener must be called
     * before either button can be clicked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_record) {
            selectListener.onSelected(StoragePaths.defaultPenSizeA);

        } else if (id == R.id.btn_screenshot) {
            selectListener.onSelected(StoragePaths.defaultPenSizeB);

        }
    }

    void setOnOtherSelectListener(IOtherSelectListener listener) {
        this.selectListener = listener;
    }

    long lastDismissTime;

    public void toggle(View anchor) {
        // Calls within 300 ms of the last dismiss are ignored, and 0 means the popup has never
        // been dismissed. Unlike the eraser popup, this one does not take its height from the
        // anchor.
        if (lastDismissTime == 0 || System.currentTimeMillis() - lastDismissTime >= 300) {
            if (isShowing()) {
                dismiss();
            } else {
                // The offsets put the popup's top-left corner at the anchor's top-right corner.
                showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
            }
        }
    }


    public interface IOtherSelectListener {
        void onSelected(int request);
    }
}
