/*
 * Wraps one scrolling child (an AdapterView, ScrollView or RecyclerView) in a vertical
 * LinearLayout, with a pull-to-refresh header above it and a load-more footer below it. Both are
 * driven only by the header's top margin. At rest the margin equals minus the header height.
 * Dragging down raises it toward 0 to reveal the header, and dragging up pushes it further
 * negative so the whole column slides up and the footer shows. onInterceptTouchEvent asks
 * canPullBy whether the content sits at an edge, which also records the drag direction in
 * scrollDirection; onTouchEvent then moves the margin, updates labels and arrows, and on release
 * starts a refresh or snaps back. A started refresh blocks new pulls until showHeaderPull,
 * showFooterPull, showPullState or reset clears that side's state.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.utils.OSUtils;

public class DropdownFreshView extends LinearLayout {
	/**
	 * Each side keeps its own state in headerState and footerState, and REFRESHING on either side
	 * makes canPullBy refuse every new pull.
	 */
	private static final int STATE_PULL = 2;
	private static final int STATE_RELEASE = 3;
	private static final int STATE_REFRESHING = 4;
	private static final int STATE_IDLE = 0;
	private static final int STATE_DONE = 1;
	/**
	 * Arrow flips: up turns 0 to -180 degrees when a pull crosses the release threshold, and down
	 * turns it back. fillAfter keeps the arrow at its end angle once the 250 ms run ends.
	 */
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	/**
	 * Text shown for each state, loaded from string resources at creation and replaceable through
	 * setLabels.
	 */
	private String headerPullLabel;
	private String headerReleaseLabel;
	private String headerRefreshingLabel;
	private String footerPullLabel;
	private String footerReleaseLabel;
	private String footerRefreshingLabel;

	private View headerView;
	private View footerView;
	private TextView headerTextView;
	private ImageView headerImage;
	private ImageView headerProgress;
	private TextView footerTextView;
	private ImageView footerImage;
	private ImageView footerProgress;

	private AdapterView<?> adapterView;
	private ScrollView scrollView;
	/**
	 * Measured once when each view is inflated; every margin threshold below is computed from
	 * these two heights.
	 */
	private int headerHeight = 0;
	private int footerHeight = 0;
	/**
	 * Raw screen y, set on ACTION_DOWN and then replaced on each move in onTouchEvent, so later
	 * deltas are measured from the previous move.
	 */
	private int touchDownY;
	// 记录在触发事件时用户横向滑动的位移.
	private int touchDownX;
	private int headerState = STATE_IDLE;
	private int footerState = STATE_IDLE;
	/**
	 * 1 when the current drag pulls the header down, 0 when it pulls the footer up. Written by the
	 * check*Pull methods during interception and read by onTouchEvent and moveHeaderBy.
	 */
	private int scrollDirection;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterRefreshListener footerRefreshListener;
	private OnReloadListener reloadListener;
	private LayoutInflater inflater;
	private DropMode mode = DropMode.ALL;
	/**
	 * When true, a drag that moved more than 5 dp sideways, and further sideways than vertically,
	 * is left to the child.
	 */
	private boolean checkHorizontalSlide = false;
	private RecyclerView recyclerView;
	/**
	 * Let callers turn off either pull for a RecyclerView child only; the AdapterView and
	 * ScrollView checks do not read them.
	 */
	private boolean recyclerPullDownEnabled = true;
	private boolean recyclerPullUpEnabled = true;

	public DropdownFreshView(Context context) {
		super(context);
		init();
	}

	public DropdownFreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Vertical order is what stacks header, content and footer, so that shifting the header
		// margin moves the whole column.
		setOrientation(VERTICAL);
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(getContext());
		initHeader();
	}

	private void initHeader() {
		// Inflated without attaching so it can be measured first, then added with a top margin of
		// minus its own height, which hides it above the content until a pull raises the margin.
		headerView = inflater.inflate(OSUtils.getResourceId("refresh_header","layout"), this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerTextView = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ImageView) headerView.findViewById(R.id.pull_to_refresh_progress);
		// The progress view's background must be an AnimationDrawable or this cast fails; it is
		// the frame animation run during a refresh.
		headerAnimation = (AnimationDrawable) headerProgress.getBackground();
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, params);
		initHeaderStrings();
	}

	private void initFooter() {
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerTextView = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ImageView) footerView.findViewById(R.id.pull_to_load_progress);
		footerAnimation = (AnimationDrawable) footerProgress.getBackground();
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		// No negative margin: the footer sits below the content and shows only when the header
		// margin is pushed below minus headerHeight.
		addView(footerView, params);
		initFooterStrings();
	}

	private void initHeaderStrings() {
		headerPullLabel = getResources().getString(R.string.pull_to_refresh_pull_label);
		headerReleaseLabel = getResources().getString(R.string.pull_to_refresh_release_label);
		headerRefreshingLabel = getResources().getString(R.string.pull_to_refresh_refreshing_label);
	}

	private void initFooterStrings() {
		footerPullLabel = getResources().getString(R.string.pull_to_refresh_footer_pull_label);
		footerReleaseLabel = getResources().getString(R.string.pull_to_refresh_footer_release_label);
		footerRefreshingLabel = getResources().getString(R.string.pull_to_refresh_footer_refreshing_label);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children are added, so the footer lands last, while the header added
		// in the constructor is already first. findListChild must run after this, since it skips
		// the final child.
		initFooter();
		findListChild();
	}

	/**
	 * Requires at least three children: header, content and footer. Every child except the last is
	 * scanned; if several of one kind exist, the later one wins, and at least one of the three
	 * kinds must be present.
	 */
	private void findListChild() {
		int childCount = getChildCount();
		if (childCount < 3) {
			throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		for (int index = 0; index < childCount - 1; index++) {
			View child = getChildAt(index);
			if (child instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) child;
			}
			if (child instanceof ScrollView) {
				scrollView = (ScrollView) child;
			}
			if(child instanceof RecyclerView){
				recyclerView = (RecyclerView) child;
			}
		}
		if (adapterView == null && scrollView == null&&recyclerView==null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * Measures a view before any layout pass so its height is known. A positive fixed height is
	 * measured exactly; anything else is unspecified, so the view reports its natural wrap-content
	 * height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// DISABLE never intercepts, so the whole gesture stays with the child.
		if (mode != DropMode.DISABLE) {
			int y = (int) ev.getRawY();
			int x = (int) ev.getRawX();
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Raw screen coordinates, so the content shifting as the margin changes does
					// not feed back into the deltas.
					touchDownY = y;
					touchDownX = x;
					break;
				case MotionEvent.ACTION_MOVE:
					// Total distance since the down event. Returning true hands the rest of the
					// gesture to onTouchEvent.
					int mm = y - touchDownY;
					if (canPullBy(mm)) {
						// 横向滑动距离大于纵向时不拦截.
						if (checkHorizontalSlide) {
							int horizontalSlideDistance = Math.abs(x - touchDownX);
							// Example: with the check on, a drag of 40 px sideways and 20 px down
							// stays with the child on a screen where 5 dp is under 40 px, since 40
							// > 20.
							if (horizontalSlideDistance > OSUtils.dipToPx(5.0f)) {
								if (horizontalSlideDistance > Math.abs(mm)) {
									break;
								}
							}
						}
						ret = true;
					}
					break;
			}
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int dis;
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				dis = (int) event.getRawY();
				// The first move after interception is measured from the down point and later ones
				// from the previous move, so m is the finger's step since the last event.
				int m = dis - touchDownY;
				if ((mode == DropMode.ALL || mode == DropMode.HEAD) && scrollDirection == 1) {
					updateHeaderState(m);
				} else if ((mode == DropMode.ALL || mode == DropMode.FOOTER) && scrollDirection == 0) {
					updateFooterState(m);
				}
				touchDownY = dis;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A header refresh needs the header fully shown (margin 0 or above). A footer
				// refresh needs the margin below minus headerHeight by at least footerHeight; with
				// header 150 and footer 120, that is -270 or lower. Otherwise the margin returns
				// to the resting minus headerHeight.
				int headerTopMargin = getHeaderTopMargin();
				if (scrollDirection == 1) {
					if (headerTopMargin >= 0) {
						startHeaderRefresh();
					} else {
						setHeaderTopMargin(-headerHeight);
					}
				} else if (scrollDirection == 0) {
					if (Math.abs(headerTopMargin) - headerHeight >= footerHeight) {
						startFooterRefresh();
					} else {
						setHeaderTopMargin(-headerHeight);
					}
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Asks each present child kind in the order adapter, scroll, recycler, and stops at the first
	 * that agrees. A true answer has already set scrollDirection as a side effect.
	 */
	private boolean canPullBy(int m) {
		// if refreshing return false
		if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
			return false;
		}

		boolean ret = false;
		if (adapterView != null && checkAdapterViewPull(m)) {
			ret = true;
		} else if (scrollView != null && checkScrollViewPull(m)) {
			ret = true;
		} else if (recyclerView != null && checkRecyclerViewPull(m)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Moves of 3 px or less never count. Down is allowed when the list is empty, or when position
	 * 0 is first and its top is at 0 or within 8 px of the top padding. Up is allowed when the
	 * list is empty, or when the adapter's last item is visible and its bottom fits within this
	 * layout's height.
	 */
	private boolean checkAdapterViewPull(int m) {
		if (adapterView == null) {
			return false;
		}
		if (m > 0 && Math.abs(m) > 3) {
			View childView = adapterView.getChildAt(0);
			if (childView == null) {
				scrollDirection = 1;
				return true;
			}
			if (adapterView.getFirstVisiblePosition() == 0 && childView.getTop() == 0) {
				scrollDirection = 1;
				return true;
			}
			int top = childView.getTop();
			int padding = adapterView.getPaddingTop();
			if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
				scrollDirection = 1;
				return true;
			}
		} else if (m < 0 && Math.abs(m) > 3) {
			View childView = adapterView.getChildAt(adapterView.getChildCount() - 1);
			if (childView == null) {
				scrollDirection = 0;
				return true;
			}
			if (childView.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
				scrollDirection = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Down needs scrollY 0. Up needs the scroll offset plus this layout's height to reach the
	 * child's height; e.g. a child of 2000, a height of 800 and scrollY 1200 give 2000 <= 2000, so
	 * the pull is accepted.
	 */
	private boolean checkScrollViewPull(int m) {
		if (scrollView == null) {
			return false;
		}
		View scrollViewChild = scrollView.getChildAt(0);
		if (m > 0 && Math.abs(m) > 3 && scrollView.getScrollY() == 0) {
			scrollDirection = 1;
			return true;
		} else if (m < 0 && Math.abs(m) > 3 && scrollViewChild.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
			scrollDirection = 0;
			return true;
		}
		return false;
	}

	private boolean checkRecyclerViewPull(int m) {
		if (recyclerView == null) {
			return false;
		}

		if (m > 0 && Math.abs(m) > 3) {
			//下拉刷新
			if (!recyclerPullDownEnabled) {
				return false;
			}
			View childView = recyclerView.getChildAt(0);
			if (childView == null) {
				scrollDirection = 1;
				return true;
			}
			// The layout manager must be a LinearLayoutManager or these casts fail.
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
			View firstVisibleChild = layoutManager.findViewByPosition(firstVisibleItemPosition);
			int top = firstVisibleChild.getTop();
			// Down counts only when position 0 is first visible and its top lies between 0 and 14
			// px.
			if (firstVisibleItemPosition == 0 && top <= 14 && top >= 0) {
				scrollDirection = 1;
				return true;
			}
		} else if (m < 0 && Math.abs(m) > 3) {
			//上拉加载
			if (!recyclerPullUpEnabled) {
				return false;
			}
			View childView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
			if (childView == null) {
				scrollDirection = 0;
				return true;
			}
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int visibleItemCount = layoutManager.getChildCount();
			int totalItemCount = layoutManager.getItemCount();
			int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
			// Visible count plus first visible position reaching the total means the last item is
			// on screen; e.g. 5 visible from position 15 of 20 gives 20 >= 20. Its bottom must
			// also fit within this layout's height.
			if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && childView.getBottom() <= getHeight()) {
				scrollDirection = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies the damped move, then changes label and arrow only on entering a new state. At
	 * margin 0 or above it becomes RELEASE and the arrow flips up. Between minus headerHeight and
	 * 0 it becomes PULL, flipping back only if it was RELEASE. A margin of exactly minus
	 * headerHeight changes nothing.
	 */
	private void updateHeaderState(int m) {
		int topMargin = moveHeaderBy(m);
		if (topMargin >= 0 && headerState != STATE_RELEASE) {
			headerTextView.setText(headerReleaseLabel);
			headerImage.clearAnimation();
			headerImage.startAnimation(flipUpAnimation);
			headerState = STATE_RELEASE;
		} else if (topMargin < 0 && topMargin > -headerHeight && headerState != STATE_PULL) {
			headerImage.clearAnimation();
			if (headerState == STATE_RELEASE) {
				headerImage.startAnimation(flipDownAnimation);
			}
			headerTextView.setText(headerPullLabel);
			headerState = STATE_PULL;
		}
	}

	private void updateFooterState(int m) {
		// A footer pull also moves the header margin, pushing it below minus headerHeight so the
		// whole column slides up.
		int topMargin = moveHeaderBy(m);
		// Same threshold as the touch-up check. The label and flip run only on first entering
		// each state.
		if (Math.abs(topMargin) - headerHeight >= footerHeight && footerState != STATE_RELEASE) {
			footerTextView.setText(footerReleaseLabel);
			footerImage.clearAnimation();
			footerImage.startAnimation(flipUpAnimation);
			footerState = STATE_RELEASE;
		} else if (Math.abs(topMargin) - headerHeight < footerHeight && footerState != STATE_PULL) {
			footerImage.clearAnimation();
			if (footerState == STATE_RELEASE) {
				footerImage.startAnimation(flipDownAnimation);
			}
			footerTextView.setText(footerPullLabel);
			footerState = STATE_PULL;
		}
	}

	/**
	 * Applies 30% of the finger's step, e.g. margin -150 with a 20 px step becomes -144. The
	 * margin is left unchanged when the step pushes back past rest: downward in a footer pull
	 * while the margin is within plus or minus headerHeight, or upward in a header pull once it is
	 * at minus headerHeight or lower.
	 */
	private int moveHeaderBy(int m) {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		float sp = lp.topMargin + m * 0.3f;
		if ((m > 0 && scrollDirection == 0 && Math.abs(lp.topMargin) <= headerHeight) || (m < 0 && scrollDirection == 1 && lp.topMargin <= -headerHeight)) {
			return lp.topMargin;
		}
		// The cast truncates toward zero, so at a negative margin a small upward step can be lost:
		// -50 + (-2 × 0.3) = -50.6 becomes -50.
		lp.topMargin = (int) sp;
		headerView.setLayoutParams(lp);
		invalidate();
		return lp.topMargin;
	}
	
	/**
	 * Shows the whole header (margin 0), swaps the arrow for the progress animation and notifies
	 * the header listener. Unlike startReload, it does not check for a refresh already running.
	 * The arrow drawable cleared here is why showHeaderPull sets it again.
	 */
	public void startHeaderRefresh() {
		headerState = STATE_REFRESHING;
		setHeaderTopMargin(0);
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		headerImage.setImageDrawable(null);
	    headerProgress.setVisibility(View.VISIBLE);
	    headerView.post(new Runnable() {
            @Override
            public void run() {
            	headerAnimation.start();
            }
        });
	     headerTextView.setText(headerRefreshingLabel);
	     if (headerRefreshListener != null) {
	    	 headerRefreshListener.onHeaderRefresh(this);
	     }
	}

	/**
	 * Same display as startHeaderRefresh, but it returns false and does nothing while either side
	 * is refreshing, and it notifies the reload listener instead.
	 */
	public boolean startReload() {
		if (headerState != STATE_REFRESHING && footerState != STATE_REFRESHING) {
			headerState = STATE_REFRESHING;
			setHeaderTopMargin(0);
			headerImage.setVisibility(View.GONE);
			headerImage.clearAnimation();
			headerImage.setImageDrawable(null);
			headerProgress.setVisibility(View.VISIBLE);
			headerView.post(new Runnable() {
				@Override
				public void run() {
					headerAnimation.start();
				}
			});
	     headerTextView.setText(headerRefreshingLabel);
	     if (reloadListener != null) {
	    	 reloadListener.onReload(this);
	     }
			return true;
		}
		return false;
	}

	private void startFooterRefresh() {
		footerState = STATE_REFRESHING;
		// A margin of minus (headerHeight + footerHeight) hides the header and lifts the column by
		// exactly the footer's height, so the footer stays fully visible while loading.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerImage.setVisibility(View.GONE);
		footerImage.clearAnimation();
		footerImage.setImageDrawable(null);
	    footerProgress.setVisibility(View.VISIBLE);
	    footerView.post(new Runnable() {
            @Override
            public void run() {
            	footerAnimation.start();
            }
        });
		footerTextView.setText(footerRefreshingLabel);
	    if (footerRefreshListener != null) {
	    	footerRefreshListener.onFooterRefresh(this);
	    }
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
	}

	/**
	 * Shows the refreshing header without notifying any listener. Its text comes straight from the
	 * string resource, so a label from setLabels is not used here.
	 */
	public void showRefreshing() {
		headerState = STATE_REFRESHING;
		setHeaderTopMargin(0);
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		headerImage.setImageDrawable(null);
	    headerProgress.setVisibility(View.VISIBLE);
	    headerView.post(new Runnable() {
            @Override
            public void run() {
            	headerAnimation.start();
            }
        });
		headerTextView.setText(R.string.pull_to_refresh_refreshing_label);
	}

	/**
	 * Ends a header refresh: hides the header, restores the arrow image cleared when the refresh
	 * began and sets PULL, which lets canPullBy accept pulls again. footerState is untouched.
	 */
	public void showHeaderPull() {
		setHeaderTopMargin(-headerHeight);
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setImageResource(R.drawable.icon_refresh_down);
		headerTextView.setText(headerPullLabel);
	    headerProgress.setVisibility(View.GONE);
	    headerView.post(new Runnable() {
            @Override
            public void run() {
            	headerAnimation.stop();
            }
        });
	    headerState = STATE_PULL;
	}

	/**
	 * Ends in showHeaderPull, so the header finishes hidden in the PULL state.
	 */
	public void showHeaderMessage(CharSequence message) {
		setRefreshMessage(message);
		showHeaderPull();
	}

	/**
	 * Ends a footer refresh: the margin goes back to minus headerHeight, which hides the footer;
	 * the up arrow is restored and footerState becomes PULL, with headerState left as it is.
	 */
	public void showFooterPull() {
		setHeaderTopMargin(-headerHeight);
		footerImage.setVisibility(View.VISIBLE);
		footerImage.setImageResource(R.drawable.icon_refresh_up);
		footerTextView.setText(footerPullLabel);
	    footerProgress.setVisibility(View.GONE);
	    footerView.post(new Runnable() {
            @Override
            public void run() {
            	footerAnimation.stop();
            }
        });
		footerState = STATE_PULL;
	}

	public boolean isRefreshing() {
		return headerState == STATE_REFRESHING || footerState == STATE_REFRESHING;
	}

	public void setRefreshMessage(CharSequence message) {
	}

	private void setImageSize(ImageView iv, int width, int height) {
		ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		iv.setLayoutParams(layoutParams);
	}

	private int getHeaderTopMargin() {
		return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
	}

	public void setOnReloadListener(OnReloadListener reloadListener) {
		this.reloadListener = reloadListener;
		Log.i("devtag5","mOnReloadListener =="+this.reloadListener);
	}

	/**
	 * Sets both states to IDLE so pulls are accepted again, but moves no view and leaves labels,
	 * arrows and animations as they are.
	 */
	public void reset() {
		headerState = STATE_IDLE;
		footerState = STATE_IDLE;
	}

	/**
	 * Read on each touch. In HEAD or FOOTER mode, a pull can still be intercepted in either
	 * direction, but onTouchEvent moves the margin only for the allowed side.
	 */
	public void setMode(DropMode mMode) {
		this.mode = mMode;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(DropdownFreshView layout);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(DropdownFreshView layout);
	}

	public interface OnReloadListener {
		void onReload(DropdownFreshView layout);
	}

	public static enum DropMode {
		ALL, // 可上可下
		HEAD, // 可以下拉,刷新
		FOOTER, // 可以上拉,加载更多
		DISABLE// 无
	}
	
	public interface MessageListAdapterListner{
		void onReplyClick(Object view);
	}

	/**
	 * A null or empty argument keeps the current label for that slot. New text appears at the next
	 * state change, since labels are set only on transitions.
	 */
	public void setLabels(String pullText, String releaseText, String refreshingText,
			String footerPullText, String footerReleaseText, String footerRefreshingText) {
		if (!TextUtils.isEmpty(pullText)) {
			headerPullLabel = pullText;
		}
		if (!TextUtils.isEmpty(releaseText)) {
			headerReleaseLabel = releaseText;
		}
		if (!TextUtils.isEmpty(refreshingText)) {
			headerRefreshingLabel = refreshingText;
		}
		
		if (!TextUtils.isEmpty(footerPullText)) {
			footerPullLabel = footerPullText;
		}
		if (!TextUtils.isEmpty(footerReleaseText)) {
			footerReleaseLabel = footerReleaseText;
		}
		if (!TextUtils.isEmpty(footerRefreshingText)) {
			footerRefreshingLabel = footerRefreshingText;
		}
	}

	public void setCheckHorizontalSlide(boolean checkHorizontalSlide) {
		this.checkHorizontalSlide = checkHorizontalSlide;
	}

	/**
	 * Frame animations from the progress views' backgrounds, set in initHeader and initFooter;
	 * started by the refresh methods and stopped by showHeaderPull and showFooterPull.
	 */
	AnimationDrawable headerAnimation, footerAnimation;

	/**
	 * 1 ends a footer refresh; any other value ends a header refresh.
	 */
	public void showPullState(int state) {
		if (state == 1) {
			showFooterPull();
		}else {
			showHeaderPull();
		}
	}

	/**
	 * The argument goes to setBackgroundColor, so it is taken as a color value and applied to the
	 * header's inner pull_to_refresh_header view.
	 */
	public void setHeaderBackgroundColor(int resid) {
		if (null != headerView) {
			headerView.findViewById(R.id.pull_to_refresh_header).setBackgroundColor(resid);
		}
	}

	public void setHeaderBackground(Drawable background) {
		if (null != headerView) {
			headerView.findViewById(R.id.pull_to_refresh_header).setBackground(background);
		}
	}

	public void setRecyclerPullDownEnabled(boolean recyclerPullDownEnabled) {
		this.recyclerPullDownEnabled = recyclerPullDownEnabled;
	}

	public void setRecyclerPullUpEnabled(boolean recyclerPullUpEnabled) {
		this.recyclerPullUpEnabled = recyclerPullUpEnabled;
	}
}
