/*
 * A text view that shows the chosen item's name next to an animated arrow, and on click opens a
 * PopupWindow holding a MaxWidthListView of the items. setDatas fills mDatas, which the inner
 * adapter reads directly; tapping a row sets the text, closes the popup, turns the arrow back and
 * tells the listener only when the position is new. mCurSelectPosition decides which row is
 * highlighted, while index holds the last position reported. bindingBookVersion switches the popup
 * width rule, whether setDatas resets the selection, and whether a pick resets the text color.
 */
package com.iflytek.icola.lib_base.views.spinnerView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerView<T extends SpinnerItemValue> extends AppCompatTextView implements View.OnClickListener {

    PopupWindow mPopup;
    private MaxWidthListView mListView;
    private CardView mCardView;
    /**
     * Filled in place by setDatas, so the adapter, which reads this list directly, sees the new
     * items after notifyDataSetChanged.
     */
    private ArrayList<SpinnerItemValue> mDatas = new ArrayList<>();
    private int mCurSelectPosition = 0;

    private ImageView iv_arrow_spinner;
    private Drawable mDrawable;
    /**
     * Last position passed to the listener; -1 means none yet, so the first pick always notifies.
     */
    public int index = -1;
    /** 文本选中的颜色 */
    private int selectedTextColor;
    /** 箭头资源文件 */
    private final int aniRes;
    /** 箭头的大小 */
    private int arrowSize = -1;
    //是否跟教材版本绑定
    private boolean bindingBookVersion = true;

    public boolean isBindingBookVersion() {
        return bindingBookVersion;
    }

    public void setBindingBookVersion(boolean bindingBookVersion) {
        this.bindingBookVersion = bindingBookVersion;
    }
    public SpinnerView(Context context) {
        this(context, null, 0);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView);
        // A value of -1 means the attribute is absent: no arrow resource falls back to the default
        // arrow, no color falls back to base_blue in the adapter, and no size uses the drawable's
        // own size.
        aniRes = typedArray.getResourceId(R.styleable.SpinnerView_arrow_resource, -1);
        // Kept as a color resource id, not a color value; the adapter turns it into a color with
        // getColor.
        selectedTextColor = typedArray.getResourceId(R.styleable.SpinnerView_selected_text_color, -1);
        arrowSize = typedArray.getDimensionPixelOffset(R.styleable.SpinnerView_arrow_size, -1);
        typedArray.recycle();
        init(context);


    }
    @Override
    public void onClick(View v) {
        if (mPopup.isShowing()) {
            animateArrow(false);
            mPopup.dismiss();
        } else {
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            int x = location[0];
            int  y = location[1];
            // getLocationOnScreen gives screen coordinates, so the popup's top-left corner lands
            // dimen_18 left of this view's left edge and dimen_18 below its bottom edge.
            mPopup.showAtLocation(SpinnerView.this, Gravity.NO_GRAVITY, x - getResources().getDimensionPixelSize(R.dimen.dimen_18),
                    y + getHeight() + getResources().getDimensionPixelSize(R.dimen.dimen_18));
            animateArrow(true);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    OnItemSelectedListener mOnItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }


    private void init(Context context) {
        if (aniRes == -1) {
            mDrawable = ContextCompat.getDrawable(context, R.anim.ani_select_default_arrow);
        } else {
            mDrawable = ContextCompat.getDrawable(context, aniRes);
        }
        // setCompoundDrawables draws with the bounds already set on the drawable, so they must be
        // set first; arrowSize gives a square of that many pixels.
        if (arrowSize == -1) {
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        } else {
            mDrawable.setBounds(0, 0, arrowSize, arrowSize);
        }
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        setCompoundDrawables(null, null, mDrawable, null);
        // Inflated without a parent because this root becomes the popup's content view.
        View root = View.inflate(context, R.layout.tea_spinner_view_layout, null);
        iv_arrow_spinner = root.findViewById(R.id.iv_arrow_spinner);
        mListView = root.findViewById(R.id.pc_class_list);
        mCardView = root.findViewById(R.id.card_v_spinner);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setHintText(position);
                mPopup.dismiss();
                animateArrow(false);
                // Picking the row already reported still updates the text and closes the popup,
                // but the listener is not called.
                if (index != position) {
                    index = position;
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(position);
                    }
                }
            }
        });
        mListView.setAdapter(new SpinnerItemAdapter(selectedTextColor));
        mPopup = new PopupWindow(context);
        mPopup.setContentView(root);
        // The transparent background together with focusable and outside-touchable lets a touch
        // outside close the popup, and onDismiss then turns the arrow back down.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(false);
            }
        });
        setOnClickListener(this);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Unbound, the popup is this view's width plus dimen_40; bound, it is the card's width
        // plus dimen_18, using the card size measured in onMeasure.
        if(!bindingBookVersion){
            mPopup.setWidth(MeasureSpec.getSize(getMeasuredWidth())
                    + getResources().getDimensionPixelSize(R.dimen.dimen_40) );
        }else {
            mPopup.setWidth(MeasureSpec.getSize(this.mCardView.getMeasuredWidth())
                    + getResources().getDimensionPixelSize(R.dimen.dimen_18));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list and card are measured with unspecified specs before their widths are read, so
        // the card reflects the widest row found by MaxWidthListView.
        mListView.measure(0, 0);
        mCardView.measure(0, 0);
        if(!bindingBookVersion){
            mPopup.setWidth(MeasureSpec.getSize(getMeasuredWidth())
                    + getResources().getDimensionPixelSize(R.dimen.dimen_40) );
        }else {
            mPopup.setWidth(MeasureSpec.getSize(this.mCardView.getMeasuredWidth())
                    + getResources().getDimensionPixelSize(R.dimen.dimen_18));
        }

        // The popup height is a fixed dimension whatever the number of items.
        mPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_415));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHintText(int position) {
        // position must be a valid index into mDatas, or get throws; the new value also moves the
        // highlight the next time rows are drawn.
        mCurSelectPosition = position;
        setText(mDatas.get(mCurSelectPosition).getSpinnerItemName());
        //设置默认颜色 #333333
        if(!bindingBookVersion) {
            // Only in unbound mode is the text reset to dark grey on each pick.
            setTextColor(Color.parseColor("#333333"));
        }
    }

    public void setDatas(List<T> list) {
        mDatas.clear();
        mDatas.addAll(list);
        if (mDatas != null && mDatas.size() > 0) {
            // In bound mode new data shows the first item and resets index to -1, so the next pick
            // of any row, row 0 included, notifies the listener; in unbound mode the text and
            // positions are left as they were.
            if(bindingBookVersion) {
                mCurSelectPosition = 0;
                index = -1;
                setText(mDatas.get(0).getSpinnerItemName());
            }
        }
        ((SpinnerItemAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Returns "-1" when there is no data; otherwise position must be in range.
     */
    public String getItemCode(int position) {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.get(position).getSpinnerItemCode();
        }
        return "-1";
    }

    /**
     * 调用该方法之前，必须先setDatas数据
     *
     * @param position
     */
    public void performItemClick(int position) {
        // Goes through the list's click listener above, so the text, popup, arrow and listener
        // change just as for a tap; that listener ignores the view argument.
        mListView.performItemClick(mListView.getChildAt(position),
                position, mListView.getItemIdAtPosition(position));
        mListView.setSelection(position);
    }

    /**
     * Moves the highlight and scroll position only; the text, index and listener are left
     * untouched.
     */
    public void setPosition(int position){
        mListView.setSelection(position);
        mCurSelectPosition = position;
    }

    private class SpinnerItemAdapter extends BaseAdapter{
        /** 设置的文本颜色 */
        private int selectedTextColor;

        public SpinnerItemAdapter(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public SpinnerItemValue getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // The ViewHolder kept in the tag lets a recycled row skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tea_item_list_spinner, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            SpinnerItemValue data = mDatas.get(position);
            if (null != data) {
                viewHolder.mItem.setText(data.getSpinnerItemName());
                // Only the row at mCurSelectPosition gets the selected color; every other row is
                // reset to the content color, which recycled rows need.
                if (mCurSelectPosition == position) {
                    // 是否指定了颜色
                    if(this.selectedTextColor == -1) {
                        viewHolder.mItem.setTextColor(getResources().getColorStateList(R.color.base_blue));
                    } else {
                        viewHolder.mItem.setTextColor(getResources().getColor(selectedTextColor));
                    }
                } else {
                    viewHolder.mItem.setTextColor(getResources().getColorStateList(R.color.content_text_color));
                }
            }
            return view;
        }

        public class ViewHolder {
            private TextView mItem;

            public ViewHolder(View v) {
                mItem = v.findViewById(R.id.text_item);
            }
        }

    }

    /**
     * Animates the arrow drawable's level from 0 to 10000, the full Drawable level range, when
     * opening and back when closing; the drawable's look follows its level, and invalidate on each
     * frame redraws this view so the change shows.
     */
    final void animateArrow(boolean shouldRotateUp){
        int start;
        int end;
        if (shouldRotateUp) {
            start = 0;
            end = 10000;
        } else {
            start = 10000;
            end = 0;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(mDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                invalidate();
            }
        });
        animator.start();
    }
}
