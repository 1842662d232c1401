/*
 * Works like the student spinner: a text label with a trailing arrow that opens a PopupWindow
 * listing SpinnerItemValue entries, with the same selection, listener and arrow animation flow. It
 * differs in three ways. The label is kept to one line with an end ellipsis, and its width is
 * capped at 12 ems on tablets or 6 elsewhere. It uses the teacher layouts. The highlighted row
 * gets fixed color literals. mDatas is the single list shared by the label, the adapter and
 * getItemCode, and firstShow switches how setDatas, setHintText and the popup width behave.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherCoreSpinnerView extends AppCompatTextView implements View.OnClickListener {

    /**
     * Backing list for the label, the adapter and getItemCode. It is refilled in place by
     * setDatas, so the adapter created in init stays valid.
     */
    private ArrayList<SpinnerItemValue> mDatas = new ArrayList<>();
    PopupWindow mPopup;

    private MaxWidthListView mListView;

    private Drawable mDrawable;

    private CardView mCardView;

    /**
     * Row the adapter highlights. It starts at 0, so row 0 is highlighted before any pick.
     */
    private int mCurSelectPosition = 0;
    /**
     * Last position passed to the listener, with -1 meaning none. setDatas resets it when given
     * items, so the next pick of any row is reported.
     */
    public int index = -1;

    /**
     * True: setDatas labels item 0, the popup width follows the card, and the text color is left
     * alone. False: the popup width follows this view, and setHintText sets the text color.
     */
    private boolean firstShow = true;

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    OnItemSelectedListener mOnItemSelectedListener;

    private int aniRes;

    public TeacherCoreSpinnerView(Context context) {
        this(context, null);
    }

    public TeacherCoreSpinnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherCoreSpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView);
        // The -1 default marks a missing attribute, which makes init fall back to the default
        // arrow drawable.
        aniRes = typedArray.getResourceId(R.styleable.SpinnerView_arrow_resource, -1);
        typedArray.recycle();
        init(context);
    }

    /**
     * Non-positive ids are ignored. Only mDrawable changes, and animateArrow acts on whatever
     * mDrawable holds when it runs.
     */
    public void setArrowResource(int res) {
        if (res > 0) {
            this.aniRes = res;
            mDrawable = ContextCompat.getDrawable(getContext(), aniRes);
            // setCompoundDrawables draws with the drawable's current bounds, so the intrinsic size
            // is applied first.
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
            setCompoundDrawables(null, null, mDrawable, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking while the popup is open closes it; the dismiss listener animates the arrow down
        // as well.
        if (mPopup.isShowing()) {
            animateArrow(false);
            mPopup.dismiss();
        } else {
            mPopup.showAsDropDown(this, -getResources().getDimensionPixelSize(R.dimen.dimen_18), getResources().getDimensionPixelSize(R.dimen.dimen_18));
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            mPopup.showAtLocation(this, Gravity.NO_GRAVITY, x / 2, y + this.getHeight() + getResources().getDimensionPixelSize(R.dimen.dimen_18));
            // Raises the arrow's level from 0 to 10000 for the open state.
            animateArrow(true);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    private void init(Context context) {
        if (aniRes == -1) {
            mDrawable = ContextCompat.getDrawable(context, R.anim.ani_select_default_arrow);
        } else {
            mDrawable = ContextCompat.getDrawable(context, aniRes);
        }

        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        setCompoundDrawables(null, null, mDrawable, null);

        // Long names are cut to one line ending in an ellipsis. The 12 or 6 ems cap bounds the
        // label width, and it is chosen once, at construction.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        if (OSUtils.isTabletCached()) {
            setMaxEms(12);
        } else {
            setMaxEms(6);
        }
        // The inflated layout becomes the popup content; the list and card are kept for sizing in
        // onMeasure.
        View areaView = View.inflate(context, R.layout.teac_spinner_view_layout, null);
        mListView = areaView.findViewById(R.id.pc_class_list);
        mCardView = areaView.findViewById(R.id.card_v_spinner);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the label and highlight, closes the popup, then notifies the listener
                // only on a changed position. Tapping the selected row again only closes the
                // popup.
                setHintText(position);
                mPopup.dismiss();
                animateArrow(false);
                if (index != position) {
                    index = position;
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(position);
                    }
                }
            }
        });

        mListView.setAdapter(new SpinnerItemAdapter());

        mPopup = new PopupWindow(context);
        mPopup.setContentView(areaView);

        // A background plus outside-touchable makes touches outside the popup dismiss it.
        // Focusable routes key events to the popup.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);

        // Resets the arrow to level 0 whichever way the popup is dismissed.
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(false);
            }
        });

        this.setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the popup width with the same firstShow rule that onMeasure applies.
        if (!firstShow) {
            //第二次调整用这个
            mPopup.setWidth(MeasureSpec.getSize(getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_40));
        } else {
            mPopup.setWidth(MeasureSpec.getSize(mCardView.getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_18));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with 0, which is unspecified, gives the content width of the list and card
        // before this view's own measure.
        mListView.measure(0, 0);
        mCardView.measure(0, 0);
        //第一次调整用这个
        if (!firstShow) {
            mPopup.setWidth(MeasureSpec.getSize(getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_40));
        } else {
            mPopup.setWidth(MeasureSpec.getSize(mCardView.getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_18));
        }
        // The popup height is a fixed dimension, independent of how many rows there are.
        mPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_415));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * position must index mDatas. The adapter is not notified here, so the highlight updates the
     * next time rows are rebound.
     */
    public void setHintText(int position) {
        mCurSelectPosition = position;
        this.setText(mDatas.get(position).getSpinnerItemName());
        if (!firstShow) {
            this.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * With an empty list, the label, index and mCurSelectPosition stay unchanged. With items and
     * firstShow true, for example two classes, the label shows the first and row 0 is highlighted.
     */
    public void setDatas(List<? extends SpinnerItemValue> list) {
        mDatas.clear();
        mDatas.addAll(list);

        if (mDatas != null && mDatas.size() > 0) {
            index = -1;
            if (firstShow) {
                mCurSelectPosition = 0;
                this.setText(mDatas.get(0).getSpinnerItemName());
            }
        }
        ((TeacherCoreSpinnerView.SpinnerItemAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    public String getItemCode(int index) {
        // "-1" is returned only for an empty list; an index out of range on a non-empty list
        // throws.
        return (mDatas != null && mDatas.size() > 0) ? mDatas.get(index).getSpinnerItemCode() : "-1";
    }

    /**
     * Routes through the item click listener, so the label, popup, arrow and listener react
     * exactly as they do to a tap.
     */
    public void performItemClick(int index) {
        mListView.performItemClick(mListView.getChildAt(index), index, mListView.getItemIdAtPosition(index));
        mListView.setSelection(index);
    }

    /**
     * Sets the highlight and scroll without touching the label or the listener.
     */
    public void setPosition(int position) {
        mListView.setSelection(position);
        mCurSelectPosition = position;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Reads mDatas directly and uses each position as the item id.
     */
    private class SpinnerItemAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            TeacherCoreSpinnerView.SpinnerItemAdapter.ViewHolder holder;
            // Reuses row views, with the holder in the tag caching the text view.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_list_spinner, null);
                holder = new TeacherCoreSpinnerView.SpinnerItemAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TeacherCoreSpinnerView.SpinnerItemAdapter.ViewHolder) convertView.getTag();
            }

            SpinnerItemValue data = mDatas.get(position);
            if (data != null) {
                holder.mItem.setText(data.getSpinnerItemName());
                // The selected row uses fixed color literals, and other rows reset both text color
                // and background, so reused rows never carry a stale highlight.
                if (mCurSelectPosition == position) {
                    holder.mItem.setTextColor(Color.parseColor("#05C1AE"));
                    holder.mItem.setBackgroundColor(Color.parseColor("#F6FFFE"));
                } else {
                    holder.mItem.setTextColor(getResources().getColorStateList(R.color.content_text_color));
                    holder.mItem.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                }
            }
            return convertView;
        }

        public class ViewHolder {
            private TextView mItem;

            public ViewHolder(View view) {
                mItem = view.findViewById(R.id.text_item);
            }

        }
    }

    /**
     * Animates the drawable level between 0 and 10000; the drawable's own definition maps the
     * level to the arrow's appearance. invalidate on each frame redraws the compound drawable.
     */
    final void animateArrow(boolean shouldRotateUp) {
        final int start = shouldRotateUp ? 0 : 10000;
        final int end = shouldRotateUp ? 10000 : 0;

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
