/*
 * Shows one of two hint texts and one of two compound icons, picked by an expand or shrink state.
 * All six settings come from XML attributes read once in the constructor. setState swaps the text
 * and the icon together. The icon goes on the side named by the position attribute, which is the
 * right side by default.
 */
package com.iflytek.report.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.report.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressLint("AppCompatCustomView")
public class ExpandStateView extends TextView {

    @IntDef({STATE_EXPAND, STATE_SHRINK})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    public static final int STATE_EXPAND = 0;
    public static final int STATE_SHRINK = 1;
    /**
     * Codes compared with the drawable_position attribute; final fields with constant values, so
     * they can be used as switch labels.
     */
    private final int positionLeft = 0;
    private final int positionTop = 1;
    private final int positionRight = 2;
    private final int positionBottom = 3;

    private int state = STATE_EXPAND;
    private int expandDrawableRes;
    private int shrinkDrawableRes;
    private CharSequence expandHint;
    private CharSequence shrinkHint;
    private int drawablePadding;  //文字与图标的间距
    private int drawablePosition;  // 图标的位置

    public ExpandStateView(Context context) {
        this(context, null);
    }

    public ExpandStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read with no default style, so defStyleAttr reaches only the TextView superclass.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandStateView);
        expandDrawableRes = ta.getResourceId(R.styleable.ExpandStateView_expand_src, 0);
        shrinkDrawableRes = ta.getResourceId(R.styleable.ExpandStateView_shrink_src, 0);
        expandHint = ta.getText(R.styleable.ExpandStateView_expand_hint);
        shrinkHint = ta.getText(R.styleable.ExpandStateView_shrink_hint);
        drawablePadding = ta.getDimensionPixelOffset(R.styleable.ExpandStateView_drawable_padding, 0);
        // A missing attribute falls back to positionRight, the same side the default branch uses
        // for codes it does not know.
        drawablePosition = ta.getInt(R.styleable.ExpandStateView_drawable_position, positionRight);
        ta.recycle();
        init();
    }

    private void init() {
        // The starting state is expand, so the expand hint replaces the text unless it is empty;
        // in that case any text from the layout stays.
        if (!TextUtils.isEmpty(expandHint)) {
            setText(expandHint);
        }
        updateDrawable();
    }

    public void setState(@State int state) {
        this.state = state;
        // Unlike init, this applies a null or empty hint as it is and clears the text.
        setText(this.state == STATE_EXPAND ? expandHint : shrinkHint);
        updateDrawable();
    }

    private void updateDrawable() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), state == STATE_EXPAND ? expandDrawableRes : shrinkDrawableRes);
        if (drawable != null) {
            // setCompoundDrawables does not size the drawable, so bounds are set here from its
            // minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        setCompoundDrawablePadding(drawablePadding);
        switch (drawablePosition) {
            case positionLeft:
                setCompoundDrawables(drawable, null, null, null);
                break;
            case positionTop:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case positionRight:
                setCompoundDrawables(null, null, drawable, null);
                break;
            case positionBottom:
                setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }

}
