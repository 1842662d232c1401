/*
 * A RelativeLayout whose children with chosen ids can be dragged by touch through ViewDragHelper
 * and are kept inside the layout's bounds. Touches reach the helper through onInterceptTouchEvent
 * and through this layout acting as its own touch listener, and tryCaptureView decides per child
 * from draggableIds. When a drag ends, the child's left and top are stored in layoutInfos by id.
 * onLayout puts the child back there after each normal layout pass, so a fresh layout does not
 * return it to its XML position.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VDHRelativeLayout extends RelativeLayout implements View.OnTouchListener{

    List<Integer> draggableIds = new ArrayList<>();
    Map<Integer, LayoutInfo> layoutInfos = new HashMap<>();

    boolean captured;
    /**
     * A non-null list is kept by reference, so later changes the caller makes to it change what
     * can be dragged; null clears the current list but not the saved positions.
     */
    public void setDraggableIds(List<Integer> ids){
        if(ids == null) draggableIds.clear();
        else draggableIds = ids;
    }

    public void addDraggableId(Integer id){
        draggableIds.add(id);
    }

    /**
     * The boxed Integer makes remove act by value, not by index; the saved position for that id is
     * dropped as well.
     */
    public void removeDraggableId(Integer id){
        draggableIds.remove(id);
        layoutInfos.remove(id);
    }

    /**
     * A view with a negative id, such as View.NO_ID (-1), falls back to an Integer tag; with no
     * such tag the negative id is returned.
     */
    private int getViewId(View view){
        int id = view.getId();
        if(id < 0) {//获取设置的tag值
            Object tag = view.getTag();
            if(tag instanceof Integer) id = Integer.valueOf(tag.toString());
        }
        return id;
    }

    private ViewDragHelper dragHelper = ViewDragHelper.create(this, 1.0f,
            new ViewDragHelper.Callback(){
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only visible children whose id is listed are captured; captured also decides what
            // onTouch returns.
            if(draggableIds != null && draggableIds.contains(getViewId(child))
                    && child.getVisibility() == View.VISIBLE) {
                captured = true;
            } else {
                captured = false;
            }
            return captured;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left between 0 and parent width minus child width; for example a 1080-wide
            // parent and a 200-wide child give 0 to 880.
            if(left < 0) left = 0;
            else if(left > getWidth() - child.getWidth()) {
                left = getWidth() - child.getWidth();
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if(top < 0) top = 0;
            else if(top > getHeight() - child.getHeight()) {
                top = getHeight() - child.getHeight();
            }
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range tells the helper the child can move along this axis.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            captured = false;
            //释放view，保留位置信息，使再次显示时不恢复到初始位置
            int id = getViewId(releasedChild);
            LayoutInfo lo;
            if(layoutInfos.containsKey(id)){
                lo = layoutInfos.get(id);
            } else {
                lo = new LayoutInfo();
            }
            lo.left = releasedChild.getLeft();
            lo.top = releasedChild.getTop();
            layoutInfos.put(id, lo);
        }
    });

    public VDHRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public VDHRelativeLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);//super方法进行view的layout
        int height = getHeight();
        int childCount = getChildCount();
        for(int i=0; i<childCount; i++){
            View view = getChildAt(i);
            int id = getViewId(view);
            if(draggableIds != null && draggableIds.contains(id)
                    && layoutInfos.containsKey(id)){
                LayoutInfo lo = layoutInfos.get(id);
                //容错位置调整
                if(lo.top + view.getHeight() > height){
                    lo.top = height - view.getHeight();
                }
                //恢复上一次的位置
                view.layout(lo.left, lo.top,
                        lo.left + view.getMeasuredWidth(),
                        lo.top + view.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        int action = MotionEventCompat.getActionMasked(ev);
        // On up or cancel the helper's drag is cancelled and the event is left to the children.
        if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            intercept = false;
        } else {
            intercept = dragHelper.shouldInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // The helper tries to capture on a down event, so returning captured keeps this listener
        // receiving the gesture only while a child is being dragged.
        return captured;
    }

    /**
     * Holds the last released position of one child in the parent's coordinates.
     */
    public class LayoutInfo {
        int left = 0;
        int top = 0;
    }
}
