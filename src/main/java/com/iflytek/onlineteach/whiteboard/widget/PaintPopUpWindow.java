/*
 * Shows a small popup above an anchor view with two choices, pen and eraser, and keeps one of them
 * highlighted. A click calls the matching callback on the optional button listener, stores the
 * choice in penSelected and restyles the icons and labels through updateSelection.
 * createContentView can be overridden, but initView then looks up fixed view ids, so a replacement
 * layout must contain the pen and eraser views, icons and labels. show(true) resets the highlight
 * to pen; show(false) keeps the last choice.
 */
package com.iflytek.onlineteach.whiteboard.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.onlineteach.R;

/**
 * 一级弹出窗，基础设置
 */

public class PaintPopUpWindow implements View.OnClickListener{
    protected Context context;
    protected PopupWindow popupWindow;
    protected int popupWidth;
    protected int popupHeight;
    protected View contentView;
    protected View anchorView;  //锚点View

    private LinearLayout penView;
    private LinearLayout eraserView;

    private ImageView penIcon;
    private ImageView eraserIcon;
    private TextView penText;
    private TextView eraserText;

    private PaintPopUpWindowButtonListener buttonListener;

    /**
     * The current highlight. It starts as pen and is kept across dismiss and show unless show is
     * called with true.
     */
    private boolean penSelected = true;

    public PaintPopUpWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        // initView calls createContentView from the constructor, so a subclass override runs
        // before that subclass's own fields are initialized.
        initView();
    }

    /*
     *初始化
     * */
    private void initView(){
        contentView = createContentView();
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentView);

        // 弹出窗宽高
        popupWidth=(int) context.getResources().getDimension(R.dimen.px252);
        popupHeight=(int) context.getResources().getDimension(R.dimen.px133);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);

        penView = (LinearLayout)contentView.findViewById(R.id.pen_view);
        eraserView = (LinearLayout)contentView.findViewById(R.id.eraser_view);

        penIcon = (ImageView)contentView.findViewById(R.id.iv_pen);
        eraserIcon = (ImageView)contentView.findViewById(R.id.iv_eraser);
        penText = (TextView)contentView.findViewById(R.id.tv_pen);
        eraserText = (TextView)contentView.findViewById(R.id.tv_eraser);
        updateSelection(penSelected);

        penView.setOnClickListener(this);
        eraserView.setOnClickListener(this);

        popupWindow.setTouchable(true);
        // Not focusable, so the popup does not take input focus from the activity while it is
        // shown.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(false);

        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED); //规定键盘的显示方式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     *显示弹出窗
     * @param topLevel
     */
    public void show(boolean topLevel) {
        int[] anchorViewLocation = new int[2];
        anchorView.getLocationOnScreen(anchorViewLocation);

        int margin = (int)context.getResources().getDimension(R.dimen.px16);

        // Centres the popup horizontally on the anchor and raises it by its own height plus the
        // margin. With the anchor at (300, 800) and 100 wide, a 200x100 popup and a margin of 10,
        // the popup is placed at (250, 690).
        int x = anchorViewLocation[0] + (anchorView.getWidth() / 2)- popupWidth/2;
        int y = anchorViewLocation[1] - popupHeight - margin;

        // 显示窗口
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        if(topLevel){
            penSelected = true;
        }
        // Runs after the window is shown, so the highlight matches penSelected each time the popup
        // opens.
        updateSelection(penSelected);

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.pen_view){
            if(buttonListener != null){
                // The callback runs before penSelected changes.
                buttonListener.checkPenStatus();
            }
            penSelected = true;
        }else if(v.getId()==R.id.eraser_view){
            if(buttonListener != null){
                buttonListener.checkEraserStatus();
            }
            penSelected = false;
        }
        updateSelection(penSelected);
    }

    /**
     * true highlights the pen icon and label and dims the eraser's; false does the reverse.
     */
    public void updateSelection(boolean pen){
        if(pen){
            penIcon.setImageResource(R.drawable.icon_pen_press);
            eraserIcon.setImageResource(R.drawable.icon_eraser_normal);
            penText.setTextColor(context.getResources().getColor(R.color.color_textView_choose));
            eraserText.setTextColor(context.getResources().getColor(R.color.color_textView));
        }else{
            penIcon.setImageResource(R.drawable.icon_pen_normal);
            eraserIcon.setImageResource(R.drawable.icon_eraser_press);
            penText.setTextColor(context.getResources().getColor(R.color.color_textView));
            eraserText.setTextColor(context.getResources().getColor(R.color.color_textView_choose));
        }
    }

    /*
    *
    * 获取弹出窗内容View，子类可重写
    * */
    protected View createContentView(){
        return View.inflate(context, R.layout.onlineteach_paint_pop_up_window, null);
    }

    /*
    * 关闭显示
    * */
    public void dismiss(){
        // Does nothing when the window is not showing.
        if(isShowing()){
            popupWindow.dismiss();
        }
    }

    /*
    * 获取显示的状态
    * */
    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setButtonListener(PaintPopUpWindowButtonListener listener){
        buttonListener = listener;
    }

    public interface PaintPopUpWindowButtonListener{
        public void checkPenStatus();
        public void checkEraserStatus();
    }
}
