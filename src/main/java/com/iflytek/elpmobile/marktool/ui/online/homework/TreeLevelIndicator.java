/*
 * Shows one tree-level icon centered in a square LinearLayout, chosen by an IndicatorType and a
 * depth level, and shrinks the square as the level grows. setIndicator picks the drawable and
 * calls updateSize to resize both this view and its inner ImageView. The current type and level
 * are kept in fields so that repeated calls with the same values do nothing. Those fields are also
 * written to the saved instance state and read back from it.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.elpmobile.marktool.R;

/**
 * 树结构目录导航
 */

public class TreeLevelIndicator extends LinearLayout {

    private static final String KEY_INSTANCE_STATE = "instance_state";
    private static final String KEY_INDICATOR_TYPE = "indicator_type";
    private static final String KEY_INDICATOR_LEVEL = "indicator_level";

    private static final int INDICATOR_SIZE_DP = 76;
    private static final float ZOOM_BASE = 1.25f;
    private Context context;
    private ImageView indicatorImage;
    private IndicatorType type = IndicatorType.Normal;
    private int level = 0;
    /**
     * Icon tables are indexed by level 0 to 2, and setIndicator maps every level above 2 onto the
     * last entry.
     */
    private int[] NORMAL_ICONS = new int[]{R.drawable.ic_indicator_1, R.drawable.ic_indicator_2, R.drawable.ic_indicator_2};
    private int[] EXPAND_ICONS = new int[]{R.drawable.ic_indicator_expand_1, R.drawable.ic_indicator_expand_2, R.drawable.ic_indicator_expand_1};
    private int[] FOLD_ICONS = new int[]{R.drawable.ic_indicator_fold_1, R.drawable.ic_indicator_fold_2, R.drawable.ic_indicator_fold_1};

    public TreeLevelIndicator(Context context) {
        super(context);
        initView();
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Builds the single child ImageView; both constructors call this, so the image exists before
     * setIndicator runs.
     */
    private void initView() {
        this.context = getContext();
        setGravity(Gravity.CENTER);
        indicatorImage = new ImageView(context);
        addView(indicatorImage);
    }

    public void setIndicator(IndicatorType type, int level) {
        // Redraws only when the type or level changes or no drawable is set yet; the drawable
        // check lets a first call with the default Normal and 0 still load an icon.
        if (this.type != type || this.level != level || indicatorImage.getDrawable() == null) {
            int icon = 0;
            switch (type) {
                case Normal:
                    // Levels above 2 use index 2, so level 5 gets the third icon; any other level
                    // is used as the index directly, so callers pass 0 or more.
                    icon = NORMAL_ICONS[level > 2 ? 2 : level];
                    break;
                case Expand:
                    icon = EXPAND_ICONS[level > 2 ? 2 : level];
                    break;
                case Fold:
                    icon = FOLD_ICONS[level > 2 ? 2 : level];
                    break;
            }
            indicatorImage.setImageResource(icon);
            updateSize(level);
            this.level = level;
            this.type = type;
        }
    }

    /**
     * Sets the square side to dip2px(76) divided by 1.25 to the power of level: level 0 keeps
     * 76dp, level 1 gives 60.8dp and level 2 about 48.6dp. It edits the view's existing layout
     * params, so the view must already have params from its parent, and the image is stretched to
     * fill the square.
     */
    private void updateSize(int level) {
        ViewGroup.LayoutParams parentParams = getLayoutParams();
        float zoom = (float) Math.pow(ZOOM_BASE, level);
        parentParams.width = parentParams.height = (int) (OSUtils.dip2px(INDICATOR_SIZE_DP) / zoom);
        ViewGroup.LayoutParams imageViewParams = indicatorImage.getLayoutParams();
        imageViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        imageViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        indicatorImage.setLayoutParams(imageViewParams);
        setLayoutParams(parentParams);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            String indicatorType = bundle.getString(KEY_INDICATOR_TYPE);
            level = bundle.getInt(KEY_INDICATOR_LEVEL);
            type = IndicatorType.valueOf(indicatorType);
            setIndicator(type, level);
            state = bundle.getParcelable(KEY_INSTANCE_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putString(KEY_INDICATOR_TYPE, type.name());
        bundle.putInt(KEY_INDICATOR_LEVEL, level);
        return bundle;
    }

    public enum IndicatorType {
        Normal,
        Expand,
        Fold
    }

}
