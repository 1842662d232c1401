/*
 * Shows a TextView with a trailing arrow that opens a PopupWindow listing SpinnerItem names when
 * clicked, and writes the picked name back into its own text. The constructor reads layout,
 * background, size and offset attributes, builds the popup only when a content layout is given,
 * and installs the arrow drawable. The list adapter lives inside that popup, so setItems must
 * follow construction with content_id set. selectedIndex is shared state: setItemsAndSelect and
 * onItemClick write it, and the adapter reads it to pick each row's background. Opening, item
 * picks and popup dismissal each animate the arrow's drawable level.
 */
package com.iflytek.supervision.ui.widget.customspinner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.supervision.R;

import java.util.List;

/**
 * 自定义spinner view
 */
@SuppressLint("AppCompatCustomView")
public class CustomSpinner extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Layout inflated as the popup content; -1 means the content_id attribute was absent, and then
     * no popup, list or adapter is created.
     */
    private int contentLayoutId;
    private int backgroundDrawableId;
    private int contentItemLayoutId;
    private int normalTextBackgroundId;
    private int selectedTextBackgroundId;
    private int arrowDrawableId;
    /**
     * Popup size in pixels, from getDimension truncated to int; 0, the default, keeps the popup at
     * WRAP_CONTENT in that direction.
     */
    private int dropPopupWidth;
    private int dropPopupHeight;

    /**
     * Offsets passed to showAsDropDown. xOff is a plain integer flag: when it is 0 the horizontal
     * offset is negated, so a dropPopupXOff of 20 moves the popup 20 px left, while any other xOff
     * moves it 20 px right.
     */
    private int dropPopupXOff;
    private int dropPopupYOff;
    private int xOff;


    private SpinnerItemAdapter adapter;
    private ListView listView;
    PopupWindow popupWindow;
    /**
     * 默认选中第一个
     */
    private int selectedIndex = 0;

    private OnItemSelectedListener itemSelectedListener;

    private Drawable arrowDrawable;

    public CustomSpinner(Context context) {
        this(context, null);
    }

    public CustomSpinner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinner);

        this.contentLayoutId = a.getResourceId(R.styleable.CustomSpinner_content_id, -1);
        this.backgroundDrawableId = a.getResourceId(R.styleable.CustomSpinner_background_drawable_id, -1);
        this.contentItemLayoutId = a.getResourceId(R.styleable.CustomSpinner_content_item_id, R.layout.supervision_spinner_item);

        this.normalTextBackgroundId = a.getResourceId(R.styleable.CustomSpinner_choose_nor, R.drawable.supervision_spinner_text_color_nor);
        this.selectedTextBackgroundId = a.getResourceId(R.styleable.CustomSpinner_choose_pre, R.drawable.supervision_spinner_text_color_sel);

        this.arrowDrawableId = a.getResourceId(R.styleable.CustomSpinner_arrow_drawable, R.anim.anim_supervision_arrow_rotate);

        this.dropPopupWidth = (int) a.getDimension(R.styleable.CustomSpinner_drop_popup_width, 0.0f);
        this.dropPopupHeight = (int) a.getDimension(R.styleable.CustomSpinner_drop_popup_height, 0.0f);

        this.dropPopupXOff = (int) a.getDimension(R.styleable.CustomSpinner_drop_popup_xOff, 0);
        this.dropPopupYOff = (int) a.getDimension(R.styleable.CustomSpinner_drop_popup_yOff, 0);
        this.xOff = a.getInt(R.styleable.CustomSpinner_xOff, 0);

        a.recycle();

        if (contentLayoutId != -1) {
            initPopup();
        }

        // The arrow defaults to an animation resource, and animateArrow later drives its level
        // between 0 and 10000. setBounds is needed because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws with the bounds already set.
        arrowDrawable = ContextCompat.getDrawable(getContext(), arrowDrawableId);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        // mutate gives this view its own drawable state, so level changes do not reach other users
        // of the same resource; it is applied only on API 26 and up.
        if (Build.VERSION.SDK_INT >= 26) {
            arrowDrawable.mutate();
        }
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px8));
        setCompoundDrawables(null, null, arrowDrawable, null);
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(contentLayoutId, null, false);
        // The popup starts at WRAP_CONTENT in both directions and is resized only for positive
        // configured dimensions.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (dropPopupWidth > 0) {
            popupWindow.setWidth(dropPopupWidth);
        }
        if (dropPopupHeight > 0) {
            popupWindow.setHeight(dropPopupHeight);
        }
        // Being focusable and outside-touchable lets a touch outside the popup dismiss it, which
        // then fires the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        Drawable drawable;
        if (backgroundDrawableId != -1) {
            drawable = ContextCompat.getDrawable(getContext(), backgroundDrawableId);
        } else {
            // With no configured background an empty ColorDrawable is used, so the popup always
            // gets a non-null background.
            drawable = new ColorDrawable();
        }
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The content layout must contain a ListView with id custom_spinner_list_view; it receives
        // item clicks, and the adapter is created empty here.
        listView = contentView.findViewById(R.id.custom_spinner_list_view);
        listView.setOnItemClickListener(this);
        adapter = new SpinnerItemAdapter(getContext());
        listView.setAdapter(adapter);

        // 弹窗关闭时箭头转回
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // By the time onDismiss runs the popup is no longer showing, so this passes false
                // and the arrow turns from level 10000 back to 0.
                animateArrow(popupWindow.isShowing());
            }
        });
    }

    /**
     * Selects the first item.
     */
    public void setItems(List<? extends SpinnerItem> items) {
        setItemsAndSelect(items, 0);
    }

    /**
     * 给spinner赋值
     *
     * @param items 数据
     * @param index 默认选中位置
     */
    public void setItemsAndSelect(List<? extends SpinnerItem> items, int index) {
        // Null or empty input hides the view but keeps its space (INVISIBLE), and leaves the
        // adapter and the selection untouched.
        if (items == null || items.size() <= 0) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        // Out-of-range indices fall back to the first item: with 3 items, index 5 and index -1
        // both become 0, while 2 stays 2.
        if (index < items.size()) {
            if (index < 0) {
                index = 0;
            }
        } else {
            index = 0;
        }
        selectedIndex = index;
        setText(items.get(selectedIndex).getSpinnerItemName());
        // 改变popup渲染
        adapter.setItems(items);
        // The adapter keeps the caller's list reference, and notifyDataSetChanged rebuilds the
        // rows so the new selectedIndex highlight shows.
        adapter.notifyDataSetChanged();
    }

    /**
     * 清除所有数据
     */
    public void clearItems() {
        if (null == adapter) {
            return;
        }
        // Only the adapter's list is dropped; the shown text, selectedIndex and visibility stay as
        // they were.
        adapter.cleanItems();
    }

    public int getItemCount() {
        // Returns 0 when no popup was built, and also when no items are set.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onClick(View view) {
        if (null != adapter) {
            // This branch only animates the arrow; dismissal comes through onItemClick or the
            // popup's outside-touch handling, and both of those reach the dismiss listener.
            if (popupWindow.isShowing()) {
                animateArrow(false);
            } else {
                animateArrow(true);
                popupWindow.showAsDropDown(this, xOff == 0 ? -dropPopupXOff : dropPopupXOff, dropPopupYOff);
            }
        }
    }

    /**
     * Animates the drawable's level property across the full Drawable level range: rotating up
     * runs 0 to 10000 and rotating down runs the reverse. invalidate runs on every frame so the
     * TextView redraws the arrow at each new level.
     */
    private void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The pick is stored first so the adapter highlights this row the next time rows are
        // built. The listener gets the clicked row view, its position and the item. Dismissing
        // last triggers the arrow's return animation.
        selectedIndex = i;
        SpinnerItem item = (SpinnerItem) adapter.getItem(i);
        setText(item.getSpinnerItemName());
        if (itemSelectedListener != null) {
            itemSelectedListener.onSelected(view, i, item);
        }
        popupWindow.dismiss();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Adapter that reads the outer class's selectedIndex, contentItemLayoutId and background ids,
     * and holds the caller's list directly.
     */
    private class SpinnerItemAdapter<T extends SpinnerItem> extends BaseAdapter {

        protected Context context;
        private List<T> items;
        private LayoutInflater inflater;

        SpinnerItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        void setItems(List<T> items) {
            this.items = items;
        }

        /**
         * Nulling the list makes getCount return 0 and getItem return null; notify runs only when
         * there was a list to drop.
         */
        void cleanItems() {
            if (null != items) {
                items = null;
                notifyDataSetChanged();
            }
        }

        @Override
        public T getItem(int i) {
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled through a ViewHolder tag, so findViewById runs only when a row is
         * first inflated; the item layout must contain a TextView with id
         * custom_spinner_text_view.
         */
        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            ViewHolder vh = null;
            if (contentView == null) {
                contentView = inflater.inflate(contentItemLayoutId, null);
                vh = new ViewHolder();
                vh.mName = contentView.findViewById(R.id.custom_spinner_text_view);
                contentView.setTag(vh);
            } else {
                vh = (ViewHolder) contentView.getTag();
            }
            //绑定数据
            SpinnerItem t = items.get(i);
            if (t != null) {
                vh.mName.setText(t.getSpinnerItemName());
                // The background is set on every bind, not only for the selected row, because a
                // recycled view may still carry the selected background from another position.
                if (i == selectedIndex) {
                    vh.mName.setBackgroundResource(selectedTextBackgroundId);
                } else {
                    vh.mName.setBackgroundResource(normalTextBackgroundId);
                }
            }
            return contentView;
        }
    }

    private class ViewHolder {
        TextView mName;
    }
}
