/*
 * Shows one icon, picked by indicator type and tree level, and sizes the view smaller for deeper
 * levels. Both the icon and the size are set in setIndicator.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.homework.R;

/**
 * 树结构目录导航: the level icon of a catalog or knowledge tree row, smaller for deeper levels.
 */
public class TreeLevelIndicator extends LinearLayout {

    private static final int INDICATOR_SIZE_DP = 76;
    /**
     * The size shrinks by this factor for each level: 76 dp / 1.25^level.
     */
    private static final float ZOOM_BASE = 1.25f;
    private ImageView indicatorImage;
    private IndicatorType type = IndicatorType.Normal;
    private int level = 0;
    /**
     * The icon tables are indexed by level clamped to 0..2, one table per indicator type.
     */
    private final int[] NORMAL_ICONS = new int[]{R.drawable.ic_indicator_1, R.drawable.ic_indicator_2, R.drawable.ic_indicator_2};
    private final int[] EXPAND_ICONS = new int[]{R.drawable.ic_indicator_expand_1, R.drawable.ic_indicator_expand_2, R.drawable.ic_indicator_expand_1};
    private final int[] FOLD_ICONS = new int[]{R.drawable.ic_indicator_fold_1, R.drawable.ic_indicator_fold_2, R.drawable.ic_indicator_fold_1};

    public TreeLevelIndicator(Context context) {
        super(context);
        initView();
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        indicatorImage = new ImageView(getContext());
        addView(indicatorImage);
    }

    public void setIndicator(IndicatorType type, int level) {
        // Work is skipped when neither type nor level changed. A missing drawable forces the first
        // call through even for the default Normal type at level 0.
        if (this.type != type || this.level != level || indicatorImage.getDrawable() == null) {
            // Levels deeper than 2 reuse the level-2 icon, but the size below still uses the real
            // level.
            int index = level > 2 ? 2 : level;
            int icon;
            switch (type) {
                case Expand:
                    icon = EXPAND_ICONS[index];
                    break;
                case Fold:
                    icon = FOLD_ICONS[index];
                    break;
                default:
                    icon = NORMAL_ICONS[index];
                    break;
            }
            indicatorImage.setImageResource(icon);
            updateSize(level);
            this.level = level;
            this.type = type;
        }
    }

    private void updateSize(int level) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, meaning the view has not been added to a parent yet, the size is
        // left alone.
        if (params == null) {
            return;
        }
        // Level 0 gives 76 passed through OSUtils.dipToPx. Level 1 divides that by 1.25 (60.8),
        // level 2 by 1.5625 (48.64) and level 3 by about 1.953 (38.9), each cut to an int.
        float zoom = (float) Math.pow(ZOOM_BASE, level);
        params.width = params.height = (int) (OSUtils.dipToPx(INDICATOR_SIZE_DP) / zoom);
        ViewGroup.LayoutParams imageParams = indicatorImage.getLayoutParams();
        // The image fills the resized box.
        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        indicatorImage.setLayoutParams(imageParams);
        setLayoutParams(params);
    }

    public enum IndicatorType {
        Normal,
        Expand,
        Fold
    }
}
