/*
 * Shows a full-screen popup holding a grid of string choices, highlights the current one, and
 * passes item clicks to the caller's listener. The constructor creates a Config for sizes, then
 * the grid and its adapter, then the PopupWindow wrapped around the grid's root layout. The show
 * method fills the adapter and opens the popup below an anchor view. The mode, fixed at
 * construction, picks one column or four, the item layouts and the colors.
 */
package com.iflytek.app.framework.widget.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.logger.Logger;

public class CompositionPopWindow {
	private static final String TAG = "CompositionPopWindow";
	public static final int TYPE_SINGLE = 0;//单栏
	public static final int TYPE_MULTI = 1;//多栏
	
	private Context               context;
	private PopupWindow           popupWindow  = null;
	private RelativeLayout        rootLayout;
	private GridView              gridView;
	private CompositionPopAdapter adapter;
	private Config                config;
	private int mode;//类型

	
	/**
	 * @param context
	 * @param mode 0:单列布局;1:多列布局
	 */
	public CompositionPopWindow(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		// This must run after context is assigned, because Config's field initializers pass
		// context to DensityUtils. The grid setup that follows reads its sizes, and the popup
		// setup then wraps rootLayout.
		config = new Config();
		initGridView();
		initPopupWindow();
	}
	
	private void initGridView() {
		rootLayout = new RelativeLayout(context);
		gridView = new GridView(context);
		gridView.setVerticalScrollBarEnabled(false);
		adapter = new CompositionPopAdapter();
		gridView.setAdapter(adapter);
		if(mode == TYPE_SINGLE){
			gridView.setNumColumns(1);
			// In single-column mode the grid height is fixed at four times the px70 dimension,
			// whatever the item count, and there is no spacing or padding.
			gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px70) * 4));
		}else{
			gridView.setBackgroundColor(Color.WHITE);
			gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			gridView.setNumColumns(Config.MUTI_COLUMN_NUM);
			// The same spacing s pads all four sides and separates the columns, so Config
			// subtracts five spacings from the width. For example, width 1080 and s 45 give (1080
			// - 225) / 4 = 213 px per column after integer division.
			gridView.setColumnWidth(config.getItemWidth());
			int horSpacing = config.getHorSpacing();
			gridView.setHorizontalSpacing(horSpacing);
			gridView.setPadding(horSpacing, horSpacing, horSpacing, horSpacing);
			gridView.setVerticalSpacing(config.getVerSpacing());
		}
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.addView(gridView);
	}
	
	private void initPopupWindow() {
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(rootLayout);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.study_navigate_pop_cover)));
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// The grid sits at the top of the full-size root layout, so a click that reaches the root
		// rather than a grid item closes the popup.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public GridView getGridView() {
		return gridView;
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * This does nothing while the popup is already showing, so a list or index passed then is not
	 * applied. Otherwise it loads the list and highlight index, attaches the listener, scrolls the
	 * grid to currentIndex, and opens the popup directly below parent.
	 */
	public void show(View parent, String[] contentList, int currentIndex, AdapterView.OnItemClickListener listener) {
		if (popupWindow != null && !popupWindow.isShowing()) {
			adapter.setContentList(contentList, currentIndex);
			gridView.setOnItemClickListener(listener);
			gridView.setSelection(currentIndex);
			popupWindow.showAsDropDown(parent, 0, 0);
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * The adapter keeps the caller's array by reference, so after entries are changed in place
	 * this redraws them, keeping the highlight index from the last show.
	 */
	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}
	
	private class CompositionPopAdapter extends BaseAdapter {

		private String[] mContentList;
		private int      mCurrentIndex;

		@Override
		public int getCount() {
			// A null list reports zero items, so the grid asks for no views before show supplies
			// data.
			return mContentList == null ? 0 : mContentList.length;
		}

		@Override
		public String getItem(int position) {
			return mContentList == null ? null : mContentList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Logger.debug(TAG, "getView position = " + position + " mCurrentIndex = " + mCurrentIndex);
			View view = convertView;
			if (mContentList != null) {
				ViewHolder holder;
				// New cells inflate the layout for the mode and cache their text view in a
				// ViewHolder tag; recycled cells reuse that holder.
				if (view == null) {
					holder = new ViewHolder();
					if(mode == TYPE_SINGLE){
						view = LayoutInflater.from(context).inflate(R.layout.sel_subject_list_item, parent, false);
						holder.mContentText = (TextView) view.findViewById(R.id.txt_subject_name);
					}else{
						view = LayoutInflater.from(context).inflate(R.layout.composition_muti_pop, parent, false);
						holder.mContentText = (TextView) view.findViewById(R.id.composition_pop_muti_text);
					}
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				// Both branches set the text color and background, so a recycled cell that was
				// highlighted is reset when it shows another position.
				if(position == mCurrentIndex) {
					if(mode == TYPE_SINGLE){
						holder.mContentText.setTextColor(Color.WHITE);
						view.setBackgroundColor(context.getResources().getColor(R.color.video_green));
					}else if(mode == TYPE_MULTI){
						holder.mContentText.setTextColor(Color.WHITE);
						view.setBackgroundResource(R.drawable.studynavigate_blue_round_fill_rectangle_bg);
					}
				}else{
					if(mode == TYPE_SINGLE){
						holder.mContentText.setTextColor(context.getResources().getColor(R.color.video_lesson_text_color));
						view.setBackgroundColor(Color.WHITE);
					}else if(mode == TYPE_MULTI){
						holder.mContentText.setTextColor(Color.parseColor("#999999"));
						view.setBackgroundResource(R.drawable.btn_choice_subject_selector);
					}
				}
				holder.mContentText.setText(getItem(position));
				// Only layouts containing txt_subject_divider have a divider, and it is hidden on
				// the last item. With five items, positions 0 to 3 show it and 4 does not; setting
				// GONE first clears state left by a recycled cell.
				ImageView divider = (ImageView) view.findViewById(R.id.txt_subject_divider);
				if (divider != null) {
					divider.setVisibility(View.GONE);
					if (position != getCount() - 1) {
						divider.setVisibility(View.VISIBLE);
					}
				}
			}
			return view;
		}

		/**
		 * The list and highlight index are replaced together. An index outside the list matches no
		 * position, so nothing is highlighted.
		 */
		public void setContentList(String[] contentList, int currentIndex) {
			mContentList = contentList;
			mCurrentIndex = currentIndex;
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		TextView mContentText;
	}
	
	class Config {
		static final int MUTI_COLUMN_NUM = 4;
		
		private int      mSingleColumnWidth   = OSUtils.getScreenWidth();
		private int      mSingleColumnHeight  = DensityUtils.dipToPx(context, 60.0F);
		private int      mMutiColumnWidth;
		private int      mMutiColumnHeight;
		private int      mHorSpacing          = DensityUtils.dipToPx(context, 15.0F);
		private int      mVerSpacing          = DensityUtils.dipToPx(context, 10.0F);
		
		public Config() {
			mMutiColumnWidth = (OSUtils.getScreenWidth() - mHorSpacing * (MUTI_COLUMN_NUM + 1)) / MUTI_COLUMN_NUM;
			mMutiColumnHeight = DensityUtils.dipToPx(context, 35.0F);
		}
		
		public int getItemWidth() {
			return mode == TYPE_SINGLE ? mSingleColumnWidth : mMutiColumnWidth;
		}
		
		public int getItemHeight() {
			return mode == TYPE_SINGLE ? mSingleColumnHeight : mMutiColumnHeight;
		}
		
		public int getHorSpacing() {
			return mode == TYPE_SINGLE ? 0 : mHorSpacing;
		}
		
		public int getVerSpacing() {
			return mode == TYPE_SINGLE ? 0 : mVerSpacing;
		}
	}
}
