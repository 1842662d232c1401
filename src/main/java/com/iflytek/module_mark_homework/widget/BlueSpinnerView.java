/*
 * Text view that shows the chosen item's name with a right-hand arrow and, on click, opens a popup
 * list built from mDatas. Picking a row sets the text and highlight index, closes the popup and
 * reports the row to an optional listener. setDatas or setDatas2 replaces the items and shows the
 * first one. The adapter reads mDatas and mCurSelectPosition directly, so both feed every row
 * redraw. The arrow drawable's level is animated from 0 to 10000 on open and back on close.
 */
package com.iflytek.module_mark_homework.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.icola.lib_base.views.spinnerView.SpinnerItemValue;
import com.iflytek.module_mark_homework.modules.correct.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 带下拉弹窗的单选控件
 */
public class BlueSpinnerView extends AppCompatTextView
		implements
		View.OnClickListener {
	/**
	 * Items for both the popup rows and the view text, replaced wholesale by setDatas and
	 * setDatas2. Positions passed to setHintText and getItemCode must be within its size.
	 */
	private ArrayList<SpinnerItemValue> mDatas = new ArrayList<>();

	private ListView mListView;
	/**
	 * Built once in init and reused for each open; onMeasure sets its width from the list's
	 * measured width.
	 */
	PopupWindow mPopup;
	/**
	 * May be null, in which case a pick only updates the text and highlight.
	 */
	OnItemSelectedListener mOnItemSelectedListener;
	/**
	 * Arrow drawable whose level animateArrow changes.
	 */
	private Drawable mDrawable;

	public BlueSpinnerView(final Context context, @Nullable final AttributeSet attrs,
										 final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public BlueSpinnerView(final Context context) {
		this(context, null);
	}

	public BlueSpinnerView(final Context context, @Nullable final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void onClick(final View v) {
		// A click while open closes the popup and turns the arrow back.
		if (mPopup.isShowing()) {
			animateArrow(false);
			mPopup.dismiss();
		} else {
			// Opens below this view, shifted left by the dimen_18 size.
			mPopup.showAsDropDown(BlueSpinnerView.this,
					-getResources().getDimensionPixelSize(R.dimen.dimen_18), 0);
			int[] location = new int[2];
			//获取在整个屏幕内的绝对坐标
			this.getLocationOnScreen(location);
			//得到x和y的坐标
			int x = location[0];
			int y = location[1];
			//控制显示的位置
			mPopup.showAtLocation(BlueSpinnerView.this, Gravity.NO_GRAVITY, x - this.getWidth() / 2,
					y + this.getHeight() + getResources().getDimensionPixelSize(R.dimen.dimen_20));
			// Arrow turns toward its open position as the popup shows.
			animateArrow(true);
		}
	}

	public void setOnItemSelectedListener(final OnItemSelectedListener onItemSelectedListener) {
		mOnItemSelectedListener = onItemSelectedListener;
	}

	/**
	 * Index shown in the highlight colour. It starts at 0, matching the first item that setDatas
	 * puts into the text, and setDatas resets it to 0 when it sets that text.
	 */
	private int mCurSelectPosition = 0;

	/**
	 * Sets the arrow as the right compound drawable, inflates the popup list and wires list
	 * clicks, popup dismissal and this view's own clicks. It runs from the three-argument
	 * constructor, which the other two constructors chain to.
	 */
	@SuppressLint("ResourceType")
	private void init(final Context context) {
		//右边图片
		mDrawable = ContextCompat.getDrawable(context, R.anim.mark_ic_arrow_down);
		// Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws the drawable at the bounds it already has.
		mDrawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_16), getResources().getDimensionPixelOffset(R.dimen.dimen_16));
		setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
		setCompoundDrawables(null, null, mDrawable, null);
		View mListViewLayout = View.inflate(context, R.layout.mark_spinner_view_layout, null);
		mListView = (ListView) mListViewLayout.findViewById(R.id.pc_class_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
				// Text and highlight index are updated before the listener runs, so the listener
				// already sees the new selection shown.
				setHintText(position);
				mPopup.dismiss();
				animateArrow(false);
				if (null != mOnItemSelectedListener) {
					mOnItemSelectedListener.onItemSelected(position);
				}
			}
		});
		mListView.setAdapter(new SpinnerItemAdapter());
		mPopup = new PopupWindow(context);
		mPopup.setContentView(mListViewLayout);
		// Colour 0 is fully transparent ARGB, so only the inflated layout is visible.
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		//点击外面的控件也可以使得PopUpWindow dimiss
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		// Also covers closes that skip onClick, such as touches outside, so the arrow turns back
		// however the popup is dismissed.
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				animateArrow(false);
			}
		});
		setOnClickListener(BlueSpinnerView.this);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// A spec of 0 is UNSPECIFIED with size 0, so the list reports its natural width. This
		// repeats on every measure of the spinner itself.
		mListView.measure(0, 0);
		mPopup.setWidth(MeasureSpec.getSize(mListView.getMeasuredWidth()));
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Stores the index the adapter highlights and shows that item's name. A position outside
	 * mDatas throws IndexOutOfBoundsException.
	 */
	public void setHintText(int position) {
		mCurSelectPosition = position;
		setText(mDatas.get(position).getSpinnerItemName());
	}

	/**
	 * Replaces the items; if the first is non-null, it shows that item and resets the highlight to
	 * 0. An empty list leaves the old text and index in place. The adapter is then told to
	 * rebuild.
	 */
	public void setDatas(List<ClassInfo> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		if (!mDatas.isEmpty() && mDatas.get(0) != null) {
			mCurSelectPosition = 0;
			setText(mDatas.get(0).getSpinnerItemName());
		}
		((SpinnerItemAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Like setDatas, except mCurSelectPosition keeps whatever value it had before.
	 */
	public void setDatas2(List<SpinnerItemValue> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		if (!mDatas.isEmpty() && mDatas.get(0) != null) {
			setText(mDatas.get(0).getSpinnerItemName());
		}
		((SpinnerItemAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * 取得Code
	 */
	public String getItemCode(int position) {
		// Throws IndexOutOfBoundsException for a position outside the current items.
		return mDatas.get(position).getSpinnerItemCode();
	}

	/**
	 * Adapter with no data of its own: count, items and rows read mDatas, and row colour reads
	 * mCurSelectPosition. notifyDataSetChanged after changing either refreshes the list.
	 */
	private class SpinnerItemAdapter extends BaseAdapter {

		public SpinnerItemAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public SpinnerItemValue getItem(final int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(final int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// A row is inflated only when no recycled view is given; its ViewHolder is kept as the
			// tag so later binds skip findViewById.
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_item_list_spinner, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			SpinnerItemValue classInfo = mDatas.get(position);
			// A null item leaves a recycled row showing the text and colour it had before.
			if (null != classInfo) {
				holder.mItem.setText(classInfo.getSpinnerItemName());
				//设置选中项的字体颜色
				if (mCurSelectPosition == position) {
					holder.mItem.setTextColor(Color.parseColor("#00b4ff"));
				} else {
					holder.mItem.setTextColor(getResources().getColorStateList(R.color.content_text_color));
				}
			}
			return view;
		}

		public class ViewHolder {
			public ViewHolder(View v) {
				mItem = (TextView) v.findViewById(R.id.text_item);
			}

			private TextView mItem;
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}

	/**
	 * Animates the drawable level between 0 and 10000, the full Drawable level range: up to 10000
	 * on open and down to 0 on close. The view is invalidated on each frame so the compound
	 * drawable redraws; how the level shows on screen depends on the drawable resource.
	 */
	final void animateArrow(final boolean shouldRotateUp) {
		final int start = shouldRotateUp ? 0 : 10000;
		final int end = shouldRotateUp ? 10000 : 0;
		ObjectAnimator animator = ObjectAnimator.ofInt(mDrawable, "level", start, end);
		animator.setInterpolator(new LinearOutSlowInInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(final ValueAnimator animator) {
				invalidate();
			}
		});
		animator.start();
	}
}
