/*
 * Shows a small non-focusable popup with three pen-width buttons and six pen-color buttons beside
 * an anchor view, and reports each pick to a single listener. Clicks go through onClick to
 * selectWidth or selectColor. Each of those clears the selected state in its group, marks the
 * matching button, and calls the listener with the new value paired with the other value read from
 * HandWriteConfig. The constructor marks the buttons from HandWriteConfig before any listener can
 * be set, so that first pass notifies nobody. A dismiss timestamp lets toggle skip the click that
 * comes right after an outside-touch dismiss.
 */
package com.iflytek.lib.tool;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.lib.tool.handwrite.HandWriteConfig;

/**
 * pen select popwindow
 *
 */
public class PenPopWindow extends PopupWindow implements View.OnClickListener {
    private LinearLayout widthBigButton = null;
    private LinearLayout widthMiddleButton = null;
    private LinearLayout widthSmallButton = null;
    private LinearLayout colorRedButton = null;
    private LinearLayout colorBlackButton = null;
    private LinearLayout colorBlueButton = null;
    private LinearLayout colorWhiteButton = null;
    private LinearLayout colorGreenButton = null;
    private LinearLayout colorYellowButton = null;

    private View contentView;
    private IPenSelectListener penSelectListener;
    /**
     * Wall-clock time of the last dismiss in milliseconds; 0 means the window was never dismissed,
     * which toggle treats as no pending debounce.
     */
    long lastDismissTime = 0;

    public PenPopWindow(Context context) {

        contentView = LayoutInflater.from(context).inflate(R.layout.pen_select_popwindow, null);
        setContentView(contentView);
        setWidth(getPixelOffset(context, R.dimen.pen_select_w));
        setHeight(getPixelOffset(context, R.dimen.pen_select_h));
        setFocusable(false);
        // A non-null background is set together with outside touch so that touches outside the
        // popup dismiss it.
        setBackgroundDrawable(new PaintDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimationPreview);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                lastDismissTime = System.currentTimeMillis();
            }
        });

        // Must run after setContentView, because findChild looks the buttons up inside
        // contentView.
        initViews();
    }

    private int getPixelOffset(Context context, int resId) {

        return context.getResources().getDimensionPixelOffset(resId);
    }

    private void initViews() {

        widthBigButton = (LinearLayout) findChild(R.id.btn_pen_widths_big);
        widthMiddleButton = (LinearLayout) findChild(R.id.btn_pen_widths_middle);
        widthSmallButton = (LinearLayout) findChild(R.id.btn_pen_widths_small);
        colorBlackButton = (LinearLayout) findChild(R.id.btn_pen_color_black);
        colorYellowButton = (LinearLayout) findChild(R.id.btn_pen_color_yellow);
        colorBlueButton = (LinearLayout) findChild(R.id.btn_pen_color_blue);
        colorWhiteButton = (LinearLayout) findChild(R.id.btn_pen_color_white);
        colorGreenButton = (LinearLayout) findChild(R.id.btn_pen_color_green);
        colorRedButton = (LinearLayout) findChild(R.id.btn_pen_color_red);

        widthBigButton.setOnClickListener(this);
        widthMiddleButton.setOnClickListener(this);
        widthSmallButton.setOnClickListener(this);
        colorBlackButton.setOnClickListener(this);
        colorYellowButton.setOnClickListener(this);
        colorBlueButton.setOnClickListener(this);
        colorWhiteButton.setOnClickListener(this);
        colorGreenButton.setOnClickListener(this);
        colorRedButton.setOnClickListener(this);

        // Runs inside the constructor, before setOnPenSelectListener can be called, so
        // penSelectListener is still null and only the selected states change.
        selectColor(HandWriteConfig.penColor);
        selectWidth(HandWriteConfig.penSize);
    }

    private View findChild(int resId) {

        return contentView.findViewById(resId);
    }

    public void setOnPenSelectListener(IPenSelectListener penSelectListener) {
        this.penSelectListener = penSelectListener;
    }

    public void toggle(View anchor) {
        // ignore a toggle that comes right after the window was dismissed by an outside touch
        if(lastDismissTime == 0 || System.currentTimeMillis() - lastDismissTime >= 300) {
            if(isShowing()) {
                dismiss();
            }else {
                // Drop-down placement starts at the anchor's bottom-left corner; shifting right by
                // its width and up by its height puts the popup's top-left at the anchor's
                // top-right corner.
                showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The width levels 3/2/1 and the color values here must equal those tested in selectWidth
        // and selectColor, or a click still notifies the listener but leaves no button marked.
        if(v.getId() == R.id.btn_pen_widths_big){
            selectWidth(3);
        }else if(v.getId() == R.id.btn_pen_widths_middle){
            selectWidth(2);
        }else if(v.getId() == R.id.btn_pen_widths_small){
            selectWidth(1);
        }else if(v.getId() == R.id.btn_pen_color_black){
            selectColor(0xFF000000);
        }else if(v.getId() == R.id.btn_pen_color_red){
            selectColor(0xFFFF0000);
        }else if(v.getId() == R.id.btn_pen_color_green){
            selectColor(0xFF5CC99F);
        }else if(v.getId() == R.id.btn_pen_color_white){
            selectColor(0xFFFFFFFF);
        }else if(v.getId() == R.id.btn_pen_color_yellow){
            selectColor(0xFFFDAF19);
        }else if(v.getId() == R.id.btn_pen_color_blue){
            selectColor(0xFF0000FF);
        }
    }

    /**
     * 选择画笔宽度
     *
     * @param value 宽度档位：1 小、2 中、3 大
     */
    public void selectWidth(int value) {

        // Clearing all three first keeps at most one width marked; a value outside 1 to 3 leaves
        // none marked but is still passed to the listener.
        widthBigButton.setSelected(false);
        widthMiddleButton.setSelected(false);
        widthSmallButton.setSelected(false);

        if(3 == value){
            widthBigButton.setSelected(true);
        }else if(2 == value){
            widthMiddleButton.setSelected(true);
        }else if(1 == value){
            widthSmallButton.setSelected(true);
        }

        if(null != penSelectListener) {
            // Pairs the new width with HandWriteConfig.penColor; this method does not write
            // HandWriteConfig, so the reported color is whatever that field currently holds.
            penSelectListener.onPenSelected(value, HandWriteConfig.penColor);
        }
    }

    public void selectColor(int color){
        colorRedButton.setSelected(false);
        colorYellowButton.setSelected(false);
        colorBlackButton.setSelected(false);
        colorBlueButton.setSelected(false);
        colorWhiteButton.setSelected(false);
        colorGreenButton.setSelected(false);

        // Compares the full ARGB int exactly, so the same color with a different alpha, or any
        // unlisted value, leaves all six unmarked yet still reaches the listener.
        if(0xFFFF0000 == color){
            colorRedButton.setSelected(true);
        }else if(0xFFFDAF19 == color){
            colorYellowButton.setSelected(true);
        }else if(0xFF0000FF == color){
            colorBlueButton.setSelected(true);
        }else if(0xFF000000 == color){
            colorBlackButton.setSelected(true);
        }else if(0xFFFFFFFF == color){
            colorWhiteButton.setSelected(true);
        }else if(0xFF5CC99F == color){
            colorGreenButton.setSelected(true);
        }
        if(null != penSelectListener) {
            // Pairs the new color with HandWriteConfig.penSize, read as it stands rather than
            // taken from the width buttons.
            penSelectListener.onPenSelected(HandWriteConfig.penSize, color);
        }
    }

    /**
     * Receives the full pen state on every change, so an implementation can apply both values
     * without tracking which one changed.
     */
    public interface IPenSelectListener {

        void onPenSelected(int width, int color);
    }
}
