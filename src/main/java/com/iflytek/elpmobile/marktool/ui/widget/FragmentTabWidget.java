/*
 * Lays out one tab view per AppTabInfo, as a vertical column on tablets and a horizontal row
 * otherwise. selectedIndex records which child is highlighted. Clicks are ignored until
 * setClickEnabled(true); after that, a click on a different tab moves the highlight and notifies
 * the OnTabSelectedListener. Each tab shows a cached drawable from its AppTabInfo or loads the
 * icon from its URL through ImageLoader, caching the result back into that AppTabInfo.
 */
package com.iflytek.elpmobile.marktool.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppTabInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FragmentTabWidget extends LinearLayout {
    OnTabSelectedListener listener;
    /**
     * Tabs start unclickable; the click listener does nothing until this is set to true.
     */
    boolean clickEnabled = false;
    /**
     * Kept across setTabs, so rebuilding the tabs re-highlights the same position.
     */
    int selectedIndex = 0;

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public FragmentTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (OSUtils.isTabletCached()) {
            setVerticalScrollBarEnabled(false);
            this.setGravity(Gravity.CENTER_VERTICAL);
            this.setOrientation(VERTICAL);
        } else {
            this.setHorizontalScrollBarEnabled(false);
            this.setGravity(Gravity.CENTER_HORIZONTAL);
            this.setOrientation(HORIZONTAL);
        }
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
    }

    public FragmentTabWidget(Context context) {
        this(context, null);
    }


    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights child 0 only; selectedIndex and the other tabs' highlight are left as they are.
     */
    public void selectFirstTab() {
        AppTabView tabView = (AppTabView) getChildAt(0);
        if (tabView != null) {
            tabView.setSelectedStatus(true);
        }
    }

    /**
     * Only the index is reset; current highlights stay until the next setTabs or selectTab.
     */
    public void resetSelection() {
        selectedIndex = 0;
    }

    /**
     * For example, with selectedIndex 1, selectTab(3) clears tab 1, highlights tab 3 and stores 3.
     * If no child exists at selectedIndex, the method returns with nothing changed. An index with
     * no child still clears the old tab and is stored.
     */
    public void selectTab(int index) {
        if (index == selectedIndex) {
            return;
        }
        AppTabView lastTab = (AppTabView) getChildAt(selectedIndex);
        if (lastTab != null) {
            lastTab.setSelectedStatus(false);
        } else {
            return;
        }
        AppTabView curTab = (AppTabView) getChildAt(index);
        if (curTab != null) {
            curTab.setSelectedStatus(true);
        }
        selectedIndex = index;
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (clickEnabled) {
                // Each tab carries its own index from addTab, so the listener gets the position
                // without searching the children.
                int tabIndex = ((AppTabView) v).getIndex();
                if (tabIndex != selectedIndex) {
                    selectTab(tabIndex);
                    if (listener != null) {
                        listener.onTabSelected(tabIndex);
                    }
                }
            }
        }
    };

    public static interface OnTabSelectedListener {
        public void onTabSelected(int index);
    }

    class AppTabView extends LinearLayout {
        ImageView mImgIcon;
        AppTabInfo mInfo;
        private TextView mTxtTitle;
        private int mIndex = 0;
        private Context mContext;

        public AppTabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.mContext = context;
            initialize();
        }

        public AppTabView(Context context, AppTabInfo info, int index) {
            super(context);
            this.mIndex = index;
            this.mInfo = info;
            this.mContext = context;
            initialize();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }

        /**
         * Sets the title colour, then shows the cached icon for the state or, when none is cached,
         * starts loading it.
         */
        public void setSelectedStatus(boolean select) {
            if (select) {
                mTxtTitle.setTextColor(getResources().getColor(R.color.color_3fc1c6));
                if (mInfo.getmSelectedDrawable() == null) {
                    loadIcon(true);
                } else {
                    mImgIcon.setImageDrawable(mInfo.getmSelectedDrawable());
                }
            } else {
                mTxtTitle.setTextColor(getResources().getColor(R.color.color_777b88));
                if (mInfo.getmNorDrawable() == null) {
                    loadIcon(false);
                } else {
                    mImgIcon.setImageDrawable(mInfo.getmNorDrawable());
                }
            }
        }

        /**
         * A missing normal icon triggers a load, together with a preload of the selected icon if
         * that is missing too. When the normal icon is already cached, the selected icon is left
         * for setSelectedStatus to fetch.
         */
        private void initialize() {
            View.inflate(getContext(), R.layout.widget_main_tab_item, this);
            mTxtTitle = (TextView) findViewById(R.id.tab_item_text);
            mImgIcon = (ImageView) findViewById(R.id.tab_item_top_img);
            mTxtTitle.setText(mInfo.getmTabName());
            if (mInfo.getmNorDrawable() == null) {
                loadIcon(false);
                if (mInfo.getmSelectedDrawable() == null) {
                    loadIcon(true);
                }
            } else {
                mImgIcon.setImageDrawable(mInfo.getmNorDrawable());
            }
        }

        private void loadIcon(final boolean isSelected) {
            // The URL is chosen by state, and an empty URL leaves the icon as it is.
            String imgUrl = mInfo.getmNorDrawableUrl();
            if (isSelected) {
                imgUrl = mInfo.getmSelectedDrawableUrl();
            }
            if (TextUtils.isEmpty(imgUrl))
                return;
            ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The normal icon is shown and cached. The selected icon is only cached in
                    // mInfo, where setSelectedStatus finds it the next time the tab is selected.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
                    if (isSelected) {
                        mInfo.setmSelectedDrawable(bitmapDrawable);
                    } else {
                        mImgIcon.setImageDrawable(bitmapDrawable);
                        mInfo.setmNorDrawable(bitmapDrawable);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    public void addTab(int index, AppTabInfo info) {
        AppTabView tabView = new AppTabView(getContext(), info, index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        // Weight 1 along the layout's orientation makes all tabs share the space equally, with
        // zero height on tablets and zero width otherwise.
        if (OSUtils.isTabletCached()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            this.addView(tabView, params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            this.addView(tabView, params);
        }
    }

    /**
     * 更新tab项
     *
     * @param infoList
     */
    public void setTabs(List<AppTabInfo> infoList) {
        // Existing tabs are removed first, and each new tab's index is its list position. If
        // selectedIndex is past the new list's end, no tab is highlighted.
        this.removeAllViews();
        int size = infoList.size();
        for (int i = 0; i < size; i++) {
            addTab(i, infoList.get(i));
        }

        AppTabView tabView = (AppTabView) getChildAt(selectedIndex);
        if (tabView != null) {
            tabView.setSelectedStatus(true);
        }
    }
}
