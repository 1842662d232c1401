/*
 * Lays out one row of app menu items, one per AppMenu in the list given to setMenus, with each
 * item taking a fifth of the row's width. Each item shows its title, an icon loaded from the
 * menu's URL over a local fallback drawable, and an optional corner badge. A tap reports the
 * item's position in that list to the registered listener. The inner item view reads the outer
 * view's default-icon map, so it needs an instance of this view.
 */
package com.iflytek.elpmobile.marktool.ui.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMenuPageView extends LinearLayout {

    /**
     * May stay null, in which case taps are ignored.
     */
    OnAppMenuSelectedListener listener;

    // 默认ICON
    private Map<String, Integer> defaultIcons = new HashMap<>();

    public AppMenuPageView(Context context) {
        this(context, null);
    }

    public AppMenuPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVerticalScrollBarEnabled(false);
        setGravity(Gravity.LEFT);
        setOrientation(HORIZONTAL);

        // Both sides get the same horizontal margin, taken from the px90 dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.px90);
        params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.px90);
        setLayoutParams(params);
        // With a weight sum of 5 and weight 1 per item, each item gets one fifth of the width.
        // Three items fill three fifths, and the rest stays empty on the right because gravity is
        // left.
        setWeightSum(5);

        // Maps menu titles to bundled icons, so a title must equal AppMenu.title exactly for the
        // lookup in initialize to find it.
        defaultIcons.put(context.getResources().getString(R.string.home_app_memu_mark), R.drawable.ic_mobile);
        defaultIcons.put(context.getResources().getString(R.string.home_app_memu_homework), R.drawable.ic_app_homework);
        defaultIcons.put(context.getResources().getString(R.string.home_app_memu_study), R.drawable.ic_app_study);
        defaultIcons.put(context.getResources().getString(R.string.home_app_memu_mirco_video), R.drawable.ic_app_video);
        defaultIcons.put(context.getResources().getString(R.string.home_app_memu_notification), R.drawable.ic_app_interactive);
        defaultIcons.put(context.getResources().getString(R.string.home_app_memu_report), R.drawable.ic_app_class);
        defaultIcons.put(context.getResources().getString(R.string.home_app_memu_zysg), R.drawable.ic_app_zysh);
    }

    public void setOnAppMenuSelectedListener(OnAppMenuSelectedListener listener) {
        this.listener = listener;
    }

    private void addMenuItem(int index, AppMenu appMenu) {
        AppMenuItemView item = new AppMenuItemView(this.getContext(), appMenu, index);
        item.setFocusable(true);
        item.setOnClickListener(itemClickListener);
        // A zero width with weight 1 lets the weight alone set each item's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            0, LayoutParams.WRAP_CONTENT, 1);
        addView(item, params);
    }

    private final OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only AppMenuItemView instances are given this listener, in addMenuItem, so the cast
            // matches.
            AppMenuItemView target = (AppMenuItemView)v;
            int targetIndex = target.getIndex();

            if (listener != null) {
                listener.onAppMenuSelected(targetIndex);
            }
        }
    };

    /**
     * Removing all children first keeps repeated calls from appending. Indices restart at 0 and
     * follow list order, and the list must not be null.
     */
    public void setMenus(List<AppMenu> list) {
        this.removeAllViews();
        int index = 0;
        for (AppMenu menu : list) {
            addMenuItem(index++, menu);
        }
    }

    public interface OnAppMenuSelectedListener {
        void onAppMenuSelected(int index);
    }

    class AppMenuItemView extends LinearLayout {
        private int mIndex = 0;
        ImageView mAppIcon;
        TextView mAppName;
        ImageView mCornerIcon;
        private AppMenu entity;

        public AppMenuItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initialize();
        }

        /**
         * Index and entity are set before initialize because initialize reads entity.
         */
        public AppMenuItemView(Context context, AppMenu entity, int index) {
            super(context);
            this.mIndex = index;
            this.entity = entity;
            initialize();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setIndex(int index) {
            this.mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }

        private void initialize() {
            inflate(getContext(), R.layout.adapter_app_menu_item, this);
            mAppIcon = (ImageView)findViewById(R.id.app_icon);
            mAppName = (TextView)findViewById(R.id.app_name);
            mCornerIcon = (ImageView)findViewById(R.id.iv_corner_mark);
            mAppName.setText(entity.title);

            // Fallback order is the menu's own defaultIcon if nonzero, then the drawable mapped to
            // its title, then ic_app_class. For example, defaultIcon 0 with the homework title
            // gives ic_app_homework.
            int resId = R.drawable.ic_app_class;
            if (entity.defaultIcon != 0) {
                resId = entity.defaultIcon;
            } else if (defaultIcons.containsKey(entity.title)) {
                resId = defaultIcons.get(entity.title);
            }

            // The local drawable shows at once, and the loader then fetches entity.icon with
            // options built from the same drawable.
            mAppIcon.setImageResource(resId);
            ImageLoaderHelper.displayImage(entity.icon, mAppIcon, ImageLoaderHelper.getDisplayOptions(resId));

            // The badge shows only when menuCorner exists and asks for it. An empty badge URL
            // falls back to the bundled "new" badge.
            if (entity.menuCorner != null && entity.menuCorner.showCornerMark) {
                String cornerIconUrl = entity.menuCorner.iconUrl;
                if (TextUtils.isEmpty(cornerIconUrl)) {
                    mCornerIcon.setImageResource(R.drawable.icon_corner_new);
                } else {
                    ImageLoaderHelper.displayImage(cornerIconUrl, mCornerIcon, ImageLoaderHelper.getDisplayOptions(R.drawable.icon_corner_new));
                }

                mCornerIcon.setVisibility(VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden badge takes no space.
                mCornerIcon.setVisibility(GONE);
            }
        }
    }
}
