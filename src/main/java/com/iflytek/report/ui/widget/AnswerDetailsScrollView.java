/*
 * Shows a horizontally scrolling strip of tabs, one per IndexInfo, and keeps the selected tab
 * centred. setIndexInfos or populateTabs stores the data and selected position, then refreshTabs
 * rebuilds every TabView in the inner LinearLayout and queues a centring scroll. A click goes
 * through selectTab, which records the new position and scrolls to it, and then reaches the
 * reselect listener, while raw touches only restyle the pressed tab. The centring scroll is kept
 * in pendingScroll so that a newer request cancels an older one, and it is reposted or removed as
 * the view attaches or detaches.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.IndexInfo;

import java.util.ArrayList;

public class AnswerDetailsScrollView extends HorizontalScrollView {

	/**
	 * Called with the tab index on every tab click after selectTab has run, whether or not the
	 * index changed.
	 */
	public interface OnTabReselectedListener {
		  /**
		   * Callback when the selected tab has been reselected.
		   *
		   * @param position Position of the current center item.
		   */
		  void onTabReselected(int position);
		}
	/**
	 * Centring scroll waiting on the message queue; it is cleared once it has run.
	 */
	Runnable pendingScroll;
	private final LinearLayout tabContainer;
	OnTabReselectedListener tabReselectedListener;
	/**
	 * Upper bound on a TabView's measured width, set in onMeasure; -1 means no cap, and TabView
	 * only applies it when positive.
	 */
	private int tabMaxWidth;
	 /**
	  * Tab under the finger, set on ACTION_DOWN and restyled back on ACTION_UP or ACTION_CANCEL.
	  */
	 TabView pressedTab = null;
	public AnswerDetailsScrollView(Context context) {
		this(context, null);

	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		this.tabReselectedListener = listener;
	}

	public AnswerDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);

		// All tabs live in this one child; WRAP_CONTENT width lets the row grow past the viewport
		// so it can scroll.
		tabContainer = new LinearLayout(context);
		tabContainer.setGravity(Gravity.LEFT);
		addView(tabContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setIndexInfos(ArrayList<IndexInfo> indexInfos, int selectedIndex) {
		this.selectedIndex = selectedIndex;

		// Keeps the caller's list itself, so a later populateTabs clears and refills that same
		// list object.
		this.indexInfos = indexInfos;

		refreshTabs();
	}

	/**
	 * Builds num placeholder entries labelled "1" to num with result 0.0, so num 3 gives "1", "2",
	 * "3", and num 0 or less leaves the strip empty.
	 */
	public void populateTabs(int num, int selectedIndex) {
		this.selectedIndex = selectedIndex;

		this.indexInfos.clear();
		for (int i = 1; i <= num; i++) {
			IndexInfo idxInfo = new IndexInfo();
			idxInfo.setIndex(i + "");
			idxInfo.setResult(0.0);
			this.indexInfos.add(idxInfo);
		}
		refreshTabs();
	}

	private final View.OnClickListener tabClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// The index was fixed by addTab, so it equals the tab's child position in
			// tabContainer.
			final int index = ((TabView) v).getIndex();
			selectTab(index);

			if(tabReselectedListener != null){
				 tabReselectedListener.onTabReselected(index);
			 }
		}
	};
	/**
	    * Ensures the currently selected tab is centered when the layout size changes.
	    */
	  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    // An exact width lets the strip stretch to fill the viewport when the tabs are narrower
	    // than it.
	    final boolean remeasure = widthMode == MeasureSpec.EXACTLY;
	    setFillViewport(remeasure);

	    
	    final int tabCount = tabContainer.getChildCount();
	    // With more than two tabs each may take 40% of the width, with exactly two half; a 1000px
	    // spec gives 400 or 500. One tab or an UNSPECIFIED width removes the cap.
	    if (tabCount > 1
	        && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
	      if (tabCount > 2) {
	        tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
	      } else {
	        tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
	      }
	    } else {
	      tabMaxWidth = -1;
	    }

	    // Widths are compared across super.onMeasure so the selected tab is re-centred only when
	    // an exact-spec size actually changed.
	    final int oldWidth = getMeasuredWidth();
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    final int newWidth = getMeasuredWidth();

	    if (remeasure && oldWidth != newWidth && tabContainer.getChildAt(selectedIndex) != null) {
	      // Recenter the tab display if we're at a new (scrollable) size.
	      scrollToTab(selectedIndex);
	    }
	  }
	/**
	 * Highlights a tab only while it is pressed; returning false leaves the events unconsumed so
	 * the click listener still fires.
	 */
	private final View.OnTouchListener tabTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
           switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressedTab = (TabView)v;
				if(pressedTab != null)
					pressedTab.setText(true);
				break;
			case MotionEvent.ACTION_UP:
				if(pressedTab != null)
					pressedTab.setText(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				if(pressedTab != null)
					pressedTab.setText(false);
				break;
			default:
				
				break;
			}
			return false;
		}
	};
	private ArrayList<IndexInfo> indexInfos = new ArrayList<IndexInfo>();
	private int selectedIndex = 0;

	/**
	 * One tab: inflates R.layout.name_tab_view and shows "index(score)" from its IndexInfo, styled
	 * by pressed state and result.
	 */
	class TabView extends LinearLayout {
		private TextView mTxtTitleNormal;
		private Context mContext;
		private IndexInfo mInfo;
		private View mTitleView;

		public TabView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.mContext = context;
			initialize();
		}

		public TabView(Context context, IndexInfo info, int index) {
			super(context);

			this.mIndex = index;
			this.mInfo = info;


			this.mContext = context;
			initialize();
		}

		/**
		 * Position of this tab in the strip, counted from 0.
		 */
		private int mIndex = 0;
		@Override
		public void onMeasure(int origWidthMeasureSpec,
				int origHeightMeasureSpec) {
			super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
		    // Measures freely first and, only when that exceeds a positive tabMaxWidth, measures
		    // again at exactly that width; 620px natural width against a 400px cap gives 400px.
		    if (tabMaxWidth > 0 && getMeasuredWidth() > tabMaxWidth) {
		      super.onMeasure(MeasureSpec.makeMeasureSpec(tabMaxWidth, MeasureSpec.EXACTLY),
		          origHeightMeasureSpec);
		    }
		
		}
		public void setIndex(int index) {
			this.mIndex = index;
		}
		public int getIndex() {
			return mIndex;
		}

		private void initialize() {

		   inflate(mContext, R.layout.name_tab_view, this);
		    setGravity(Gravity.CENTER);

			mTitleView = findViewById(R.id.title_ll);
			mTxtTitleNormal = (TextView) findViewById(R.id.txt_title_normal);
			setText(false);
		}

		/**
		 * The flag comes from touch presses, not from selectedIndex. true draws every part in one
		 * colour on a filled background; false uses a transparent background and colours the score
		 * by result, with one colour for results below 1, including the 0.0 placeholders, and
		 * another for 1 or more.
		 */
		public void setText(boolean selected) {
			if(selected){
				mTxtTitleNormal.setText(Html
						.fromHtml(String.format("<font color=\"#ffffff\">" + mInfo.getIndex() + "(</font>"
								+ "<font color=\"#ffffff\">" + mInfo.getScore() + "</font>")
								+ "<font color=\"#ffffff\">)</font>"));
				mTitleView.setBackgroundColor(Color.parseColor("#3DC2C7"));
			}else{
				if(mInfo.getResult() < 1){
				mTxtTitleNormal.setText(Html
						.fromHtml(String.format("<font color=\"#59565e\">" + mInfo.getIndex() + "(</font>"
								+ "<font color=\"#f44343\">" + mInfo.getScore() + "</font>")
								+ "<font color=\"#59565e\">)</font>"));
				} else {
					mTxtTitleNormal.setText(Html
							.fromHtml(String.format("<font color=\"#59565e\">" + mInfo.getIndex() + "(</font>"
									+ "<font color=\"#3fc1c6\">" + mInfo.getScore() + "</font>")
									+ "<font color=\"#59565e\">)</font>"));
				}
				mTitleView.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}
	}


	/**
	 * Rebuilding drops any pressed styling. The scroll is queued only when selectedIndex names an
	 * existing child, so an index outside the list leaves the scroll position unchanged.
	 */
	private void refreshTabs() {
		tabContainer.removeAllViews();

		final int count = indexInfos.size();
		for (int i = 0; i < count; ++i) {
			addTab(i, indexInfos.get(i));
		}

		final TabView selectedChild = (TabView) tabContainer.getChildAt(selectedIndex);
		if (selectedChild != null) {
			scrollToTab(selectedIndex);
		}
	}

	/**
	 * The view is looked up now but its left and width are read when the runnable runs, after
	 * layout. scrollPos puts the tab's centre at the viewport's centre: left 600, viewport 400 and
	 * tab 100 give 600 - 150 = 450.
	 */
	private void scrollToTab(final int tabIndex) {
		final View tabView = tabContainer.getChildAt(tabIndex);
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
		pendingScroll = new Runnable() {
			@Override
			public void run() {
		       final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
		       smoothScrollTo(scrollPos, 0);
		       pendingScroll = null;

			}


	    };
		 post(pendingScroll);

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posts again a scroll that has not run yet; detaching removes it from the queue but keeps
		// the reference, so it still takes effect after reattaching.
		if (pendingScroll != null) {
			post(pendingScroll);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
	}

	private void addTab(final int index, IndexInfo info) {

		// Tabs are focusable and share one click listener and one touch listener; MATCH_PARENT
		// height makes each tab fill the strip's height.
		TabView titleView = new TabView(getContext(), info, index);
		titleView.setFocusable(true);

		titleView.setOnClickListener(tabClickListener);
		titleView.setOnTouchListener(tabTouchListener);

		tabContainer.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				           LinearLayout.LayoutParams.MATCH_PARENT));

	}
	
	/**
	 * Returns without change when position is already selected, or when the current selectedIndex
	 * has no child, as before any tabs are built; otherwise it records position and centres that
	 * tab.
	 */
	public void selectTab(int position) {
		  if (position == selectedIndex) {
		    // Already selected.
		    return;
		  }
		  final TabView currentTab = (TabView) tabContainer.getChildAt(selectedIndex);
		  if (currentTab == null) {
		    // Bad position.
		    return;
		  }
		  final TabView tab = (TabView) tabContainer.getChildAt(position);
		  selectedIndex = position;
		  scrollToTab(position);
	}

	
	public int getSelectedIndex() {
		return selectedIndex;
   }
}
