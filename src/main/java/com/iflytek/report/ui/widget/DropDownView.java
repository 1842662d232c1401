/*
 * Shows a single-column drop-down list of BasePopupEntity items in a PopupWindow under this text
 * view, displays the picked item's name and reports its id. Layouts, drawables, popup size and
 * offsets come from the view's styleable attributes in the constructor. The popup, list and
 * adapter are built only when a content layout is given, so setItems and setItemsAndSelect need
 * that attribute. A click on the view shows the popup and turns the arrow; a row tap updates the
 * text, notifies the OnDropClickListener, closes the popup and sends a log event.
 */
package com.iflytek.report.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.report.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：可用于筛选菜单的下拉选择组件
 */
@SuppressLint("AppCompatCustomView")
public class DropDownView extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Drawable arrowDrawable;

    private SpinnerItemAdapter adapter;
    /**
     * Position of the chosen item; getView highlights the row at this position.
     */
    private int selectedIndex = 0;
    private ListView listView;
    /**
     * PopupWindow的界面布局
     */
    private int contentLayoutId;

    /**
     * PopupWindow的背景样式
     */
    private int backgroundDrawableId;

    /**
     * 列表项的布局样式
     */
    private int itemLayoutId;

    private int normalDrawableId;
    private int selectedDrawableId;
    private int arrowDrawableId;

    private int popupWidth;
    private int popupHeight;
    private int popupXOffset;
    private int popupYOffset;
    /**
     * Chooses the sign of popupXOffset in onClick: 0 shifts the popup left, any other value right.
     */
    private int xOff;

    PopupWindow popupWindow;
    private OnDropClickListener dropClickListener;


    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClickable(true);
        setOnClickListener(this);

        // 加载自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropDownView);

        // -1 marks an absent content layout or background; without a content layout no popup, list
        // or adapter is created.
        contentLayoutId = ta.getResourceId(R.styleable.DropDownView_content_id, -1);
        backgroundDrawableId = ta.getResourceId(R.styleable.DropDownView_background_drawable_id, -1);

        itemLayoutId = ta.getResourceId(R.styleable.DropDownView_content_item_id, R.layout.adapter_drop_text_item);
        normalDrawableId = ta.getResourceId(R.styleable.DropDownView_choose_nor, R.drawable.text_choose_nor_drop);
        selectedDrawableId = ta.getResourceId(R.styleable.DropDownView_choose_pre, R.drawable.text_choose_pre_drop);
        arrowDrawableId = ta.getResourceId(R.styleable.DropDownView_arrow_drawable, R.anim.ic_rotate_arrow_down);

        // Dimensions are read in pixels; 0 keeps the popup at WRAP_CONTENT in that direction.
        popupWidth = (int) ta.getDimension(R.styleable.DropDownView_drop_popup_width, 0);
        popupHeight = (int) ta.getDimension(R.styleable.DropDownView_drop_popup_height, 0);
        popupXOffset = (int) ta.getDimension(R.styleable.DropDownView_drop_popup_xOff, 0);
        popupYOffset = (int) ta.getDimension(R.styleable.DropDownView_drop_popup_yOff, 0);
        xOff = ta.getInt(R.styleable.DropDownView_xOff, 0);
        ta.recycle();

        // Runs after the attributes are read, since initPopup uses the size and resource ids.
        if (contentLayoutId != -1) {
            initPopup();
        }

        // The arrow is attached whether or not a popup was built.
        arrowDrawable = ContextCompat.getDrawable(getContext(), arrowDrawableId);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        setCompoundDrawables(null, null, arrowDrawable, null);
    }

    private void initPopup() {
        View localView = LayoutInflater.from(getContext()).inflate(contentLayoutId, null, false);

        // 设置宽度、高度、焦点、触摸响应后隐藏
        popupWindow = new PopupWindow(localView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (popupWidth > 0) {
            popupWindow.setWidth(popupWidth);
        }
        if (popupHeight > 0) {
            popupWindow.setHeight(popupHeight);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景样式，默认全透明
        Drawable bdw = new ColorDrawable();
        if (backgroundDrawableId != -1) {
            bdw = ContextCompat.getDrawable(getContext(), backgroundDrawableId);
        }
        popupWindow.setBackgroundDrawable(bdw);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The content layout must contain a ListView with id drop_view_list.
        listView = (ListView) localView.findViewById(R.id.drop_view_list);
        listView.setOnItemClickListener(this);
        // 设置数据适配器
        adapter = new SpinnerItemAdapter(getContext());
        listView.setAdapter(adapter);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                startArrowAnimation(popupWindow.isShowing());
            }
        });
    }

    public void setItems(List<? extends BasePopupEntity> items) {
        // A null or empty list is ignored and the old items stay; otherwise the selection resets
        // to the first item, whose name becomes the text. The adapter keeps the caller's list
        // itself, not a copy.
        if (items != null && items.size() > 0) {
            selectedIndex = 0;
            setText(items.get(selectedIndex).getName());
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemsAndSelect(List<? extends BasePopupEntity> items, int select) {
        if (items != null && items.size() > 0) {
            // Out-of-range selections fall back to the first item: with 3 items, both 5 and -1
            // become 0.
            if (select >= items.size()) {
                select = 0;
            } else if (select < 0) {
                select = 0;
            }
            selectedIndex = select;
            setText(items.get(selectedIndex).getName());
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void clearItems() {
        if (adapter != null) {
            // The adapter holds the list passed to setItems, so this empties the caller's list;
            // the text and selectedIndex stay as they were.
            adapter.cleanItems();
        }
    }

    /**
     * 获取item数量
     *
     * @return 如果adapter初始化之前调用此方法，则返回0
     */
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onClick(View v) {
        if (adapter != null) {
            // An adapter exists only when the popup was built. When the popup is already showing,
            // this call only reverses the arrow.
            if (popupWindow.isShowing()) {
                startArrowAnimation(false);
            } else {
                startArrowAnimation(true);
                // With popupXOffset 20 and xOff 0 the popup opens 20 px left of the anchor; with
                // xOff 1 it opens 20 px right.
                popupWindow.showAsDropDown(this, xOff == 0 ? -popupXOffset : popupXOffset, popupYOffset);
            }
        }
    }

    private void startArrowAnimation(boolean isShow) {
        // Animates the drawable level over its full 0 to 10000 range, invalidating on each frame
        // so the compound drawable is redrawn.
        int startValue = isShow ? 0 : 10000;
        int endValue = !isShow ? 0 : 10000;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", startValue, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectedIndex = position;
        // The text and listener use the tapped item before the popup closes; the listener gets the
        // item's id, not its position.
        BasePopupEntity item = (BasePopupEntity) adapter.getItem(position);
        setText(item.getName());
        if (dropClickListener != null) {
            dropClickListener.onDropClick(item.getId());
        }
        popupWindow.dismiss();
        /**
         * 日志上报
         */
        Map<String, String> map = new HashMap<>(16);
        map.put("score", item.getName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_JZJX.name, "1008", map);
    }

    private class SpinnerItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        protected Context context;
        private List items;

        public SpinnerItemAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List items) {
            this.items = items;
        }

        public void cleanItems() {
            if(items!=null){
                items.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows use the layout from the item layout attribute, which must contain
                // drop_view_text_view.
                convertView = inflater.inflate(itemLayoutId, null);
                holder = new ViewHolder();
                holder.mName = (TextView) convertView.findViewById(R.id.drop_view_text_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows whose object is not a BasePopupEntity are left as inflated or recycled;
            // matching rows get the selected drawable at selectedIndex and the normal one
            // elsewhere.
            Object obj = items.get(position);
            if (obj != null && obj instanceof BasePopupEntity) {
                BasePopupEntity item = (BasePopupEntity) obj;
                holder.mName.setText(item.getName());
                if (position == selectedIndex) {
                    holder.mName.setBackgroundResource(selectedDrawableId);
                } else {
                    holder.mName.setBackgroundResource(normalDrawableId);
                }
            }
            return convertView;
        }
    }

    private class ViewHolder {
        TextView mName;
    }

    public interface OnDropClickListener {
        void onDropClick(String itemId);
    }

    public void setOnDropClickListener(OnDropClickListener dropClickListener) {
        this.dropClickListener = dropClickListener;
    }
}
