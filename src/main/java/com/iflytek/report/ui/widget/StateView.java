/*
 * Image view that switches between a normal and a selected drawable on each tap and reports the
 * new state to a listener. The two drawables and whether taps are handled come from XML
 * attributes, which the constructor reads before it registers the click listener.
 */
package com.iflytek.report.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.iflytek.report.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressLint("AppCompatCustomView")
public class StateView extends ImageView implements View.OnClickListener{

    public static final int STATE_NORMAL =1;
    public static final int STATE_SELECTED =2;

    /**
     * Has no members and is kept in source only, so it marks the state field without restricting
     * its values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }

    private int normalSrc;
    private int selectSrc;
    /**
     * Overwritten from the clickable XML attribute (default true), which is read before this view
     * is registered as the click listener.
     */
    private boolean clickable = true;
    private @State
    int state = STATE_NORMAL;
    private OnStateChangeListener onStateChangeListener;

    public StateView(Context context) {
        this(context,null);
    }

    public StateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
        // Relies on initAttributes having run; with clickable false no listener is set, so taps
        // never change the state.
        if(clickable) {
            setClickable(true);
            setOnClickListener(this);
        }
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StateView);
        normalSrc = a.getResourceId(R.styleable.StateView_norSrc,0);
        selectSrc = a.getResourceId(R.styleable.StateView_selectSrc,0);
        clickable = a.getBoolean(R.styleable.StateView_clickable,true);
        a.recycle();
        // Starts with the normal image; without a norSrc attribute the resource id is 0.
        setImageResource(normalSrc);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        // A clickable view asks its parent not to intercept each touch sequence, so a scrolling
        // parent cannot take the tap away.
        if(parent != null && clickable) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Toggles between 1 and 2; any other value set through setState counts as selected here
        // and flips to normal.
        state = state == STATE_NORMAL?STATE_SELECTED:STATE_NORMAL;
        setImageResource(state == STATE_NORMAL?normalSrc:selectSrc);
        if(onStateChangeListener != null) {
            onStateChangeListener.onChange(this, state);
        }
    }

    /**
     * Updates the image but never calls the listener. Any value other than STATE_NORMAL shows
     * selectSrc, e.g. setState(5) shows the selected image.
     */
    public void setState(int state) {
        this.state = state;
        setImageResource(this.state == STATE_NORMAL?normalSrc:selectSrc);
    }

    public int getState() {
        return state;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener){
        this.onStateChangeListener = listener;
    }

    public interface OnStateChangeListener{
        void onChange(StateView stateView, int state);
    }
}
