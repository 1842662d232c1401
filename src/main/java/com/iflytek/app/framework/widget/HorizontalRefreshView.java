/*
 * Horizontal pull-to-refresh container. It lays out a header, one content view (an AdapterView or
 * ScrollView) and a footer in a row. Dragging right while the content is at its start reveals the
 * header, and dragging left while it is at its end reveals the footer. The header's left margin is
 * the single scroll offset for the whole row: it starts at minus the header width, so the header
 * is hidden, and a drag moves it by 40% of the finger distance. onInterceptTouchEvent asks
 * checkPullDirection whether to take a gesture, then onTouchEvent applies the moves and, on
 * release, either triggers a refresh or snaps back. While either side is refreshing every touch is
 * consumed until resetHeader or resetFooter runs.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.app.framework.R;

public class HorizontalRefreshView extends LinearLayout {
	/**
	 * Pull directions and per-side states. headerState and footerState start at 0, which matches
	 * none of the STATE values, so the first drag into either zone always sets a label and an
	 * arrow animation.
	 */
	private static final int DIRECTION_FOOTER = 0;
	private static final int DIRECTION_HEADER = 1;
	private static final int STATE_PULL_TO_REFRESH = 2;
	private static final int STATE_RELEASE_TO_REFRESH = 3;
	private static final int STATE_REFRESHING = 4;
	
	AnimationDrawable headerAnimation;
	AnimationDrawable footerAnimation;
	private View headerView;
	private View footerView;
	private ImageView headerImage;
	private ImageView footerImage;
	private TextView headerText;
	private TextView footerText;
	private ImageView headerProgress;
	private ImageView footerProgress;
	private int headerState;
	private int footerState;
	private int headerWidth;
	private int footerWidth;
	/**
	 * Starts at 0, which equals DIRECTION_FOOTER. Only checkPullDirection overwrites it, so it
	 * keeps the last accepted direction between gestures.
	 */
	private int pullDirection;
	/**
	 * Raw screen x. Set on ACTION_DOWN and after every handled move, so the delta in
	 * onInterceptTouchEvent is measured from the down point, while the deltas in onTouchEvent are
	 * per-event increments.
	 */
	private int touchX;
	
	/**
	 * Each animation turns the arrow 180 degrees about its centre over 250 ms and keeps the final
	 * angle.
	 */
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	/**
	 * Filled by initContentView; checkPullDirection tests both fields, so either kind of content
	 * works.
	 */
	private AdapterView<?> contentAdapterView;
	private ScrollView contentScrollView;
	private LayoutInflater inflater;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public HorizontalRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HorizontalRefreshView(Context context) {
		super(context);
		init();
	}

	/**
	 * The header is added here, before the XML children are inflated into this layout, so it
	 * becomes child 0. The footer has to wait for onFinishInflate so that it lands after those
	 * children.
	 */
	private void init() {
		setOrientation(HORIZONTAL);
		flipUpAnimation = new RotateAnimation(90, -90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-90, 90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		this.initHeader();
	}

	private void initHeader() {
		// Inflated without attaching, so it can be added below with its own measured width.
		headerView = inflater.inflate(R.layout.h_refresh_header, this,false);
		headerImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);

		headerText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		headerAnimation = (AnimationDrawable) headerProgress.getBackground();
		// Measured now, before any layout pass, because the hiding margin needs the width up
		// front.
		measureChild(headerView);
		headerWidth = headerView.getMeasuredWidth();
		LinearLayout.LayoutParams headerViewLayoutParams = new LinearLayout.LayoutParams(headerWidth,
										ViewGroup.LayoutParams.MATCH_PARENT);
		// A negative margin equal to the width pushes the header off the left edge. Changing this
		// margin is how the entire row scrolls.
		headerViewLayoutParams.leftMargin = -headerWidth;
		addView(headerView,headerViewLayoutParams);		

	}

	private void initFooter() {
		footerView = inflater.inflate(R.layout.h_refresh_footer, this, false);
		footerImage = (ImageView) footerView
				.findViewById(R.id.pull_to_load_image);

		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ImageView) footerView
				.findViewById(R.id.pull_to_load_progress);
		footerAnimation = (AnimationDrawable) footerProgress.getBackground();
		measureChild(footerView);
		 footerWidth = footerView.getMeasuredWidth();
		LinearLayout.LayoutParams footerViewLayoutParams = new LinearLayout.LayoutParams(footerWidth,
						ViewGroup.LayoutParams.MATCH_PARENT);
		// No margin, so the footer sits right after the content and shows only once the header
		// margin drops below -headerWidth.
		addView(footerView,footerViewLayoutParams);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer must be appended before initContentView counts children, and the loop there
		// relies on it being the last child.
		initFooter();
		initContentView();
	}

	private void initContentView() {
		final int childCount = getChildCount();
		// Header and footer make two children, so this requires at least one XML child.
		if (childCount < 3) {
			throw new IllegalArgumentException(
					"This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		// Stops before the last child, which is the footer. If there are several matches, the last
		// one wins.
		for (int i = 0; i < childCount - 1; i++) {
			final View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				contentAdapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				contentScrollView = (ScrollView) view;
			}

		}
		if (contentAdapterView == null && contentScrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}

	}

	/**
	 * Measures a child with no parent limit. A positive params width becomes an EXACTLY spec;
	 * WRAP_CONTENT or MATCH_PARENT becomes UNSPECIFIED, so the child reports its natural width.
	 * The spec built from p.width is passed as measure's first (width) argument and the one from
	 * p.height as the second.
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// A parent spec of 0 is UNSPECIFIED with size 0. A fixed height therefore yields EXACTLY,
		// and MATCH_PARENT or WRAP_CONTENT yields UNSPECIFIED.
		int childWidthSpec = getChildMeasureSpec(0,0, p.height);
		int lpWidth = p.width;
		int childHeightSpec;
		if (lpWidth > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpWidth,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childHeightSpec, childWidthSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, every event is taken from the content, so it cannot scroll underneath.
		if (headerState == STATE_REFRESHING || footerState==STATE_REFRESHING) {
			return true;
		}
		
		boolean intercepted = false;
		final int x = (int) ev.getRawX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on down lets the content still receive the gesture until a pull is
			// recognised.
			touchX = x;
			intercepted = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Decided on the total move since down. Once this returns true, later events go to
			// onTouchEvent, whose first delta is still measured from the down point.
			intercepted = checkPullDirection(x - touchX);
			break;
		default:
			intercepted = false;
			break;
		}
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (headerState == STATE_REFRESHING || footerState==STATE_REFRESHING) {
			return true;
		}
		
		boolean ret = false;
		int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Distance since the previous handled event; positive means a rightward drag.
			int touchDelX = x - touchX;
			if (pullDirection == DIRECTION_HEADER) {
				updateHeaderState(touchDelX);

			} else if (pullDirection == DIRECTION_FOOTER) {
				updateFooterState(touchDelX);
			}
			// Reset the baseline so the next move applies only new distance.
			touchX = x;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Despite the name, this holds the header's left margin, the row offset.
			int topMargin = getHeaderMargin();
			if (pullDirection == DIRECTION_HEADER) {
				// Margin 0 or more means the header is fully shown. For example, with headerWidth
				// 200 the margin starts at -200, and at the 0.4 rate it takes 500 px of rightward
				// drag to reach 0.
				if (topMargin >= 0) {
					triggerHeaderRefresh();
				} else {
					setHeaderMargin(-headerWidth);
				}
			} else if (pullDirection == DIRECTION_FOOTER) {
				//如果拉动距离小于footer的宽度,此时不需要加载
				if(Math.abs(topMargin)-headerWidth>=footerWidth){
					// |margin| - headerWidth is how far the row has moved past its resting
					// position. With headerWidth 200 and footerWidth 150, a margin of -360 gives
					// 160, which is at least 150, so loading starts.
					triggerFooterRefresh();
				}else{
					// Snap both the row and the footer back to rest.
					setHeaderMargin(-headerWidth);
					setFooterMargin(0);
				}
			}  
			break;
		default:
			break;
		}
		ret = super.onTouchEvent(event);
		return ret;
	}

	public boolean isRefreshing() {
		return (headerState == STATE_REFRESHING || footerState==STATE_REFRESHING);
	}

	/**
	 * Decides from the total drag since down whether the content sits at the matching edge. Moves
	 * of 3 px or less are ignored. pullDirection is set only when a pull is accepted.
	 */
	private boolean checkPullDirection(int touchDelX) {
		boolean intercepted = false;
		if (headerState == STATE_REFRESHING || footerState==STATE_REFRESHING) {
			return false;
		}
		if (contentAdapterView != null) {
			if (touchDelX > 0 && Math.abs(touchDelX) > 3) {
				final View child = contentAdapterView.getChildAt(0);
				// An empty AdapterView counts as being at its start.
				if (child == null) {
					pullDirection = DIRECTION_HEADER;
					return true;
				}
				else{
					final int left = child.getLeft();
					// At the start only when item 0 is visible and its left edge is not scrolled
					// past the view's left.
					if (contentAdapterView.getFirstVisiblePosition() == 0 && left >= 0) {
						pullDirection = DIRECTION_HEADER;
						return true;
					}
				}
			} else if (touchDelX < 0 && Math.abs(touchDelX) > 3) {
				final View child = contentAdapterView.getChildAt(contentAdapterView
						.getChildCount() - 1);
				// An empty list never opens the footer.
				if (child == null) {
					return false;
				}else if (child.getWidth()*contentAdapterView.getCount() >= getWidth()) {
					// The last item must be visible and its right edge must not pass the footer's
					// left edge.
					if(child.getRight() <= footerView.getLeft()  && contentAdapterView.getLastVisiblePosition() == contentAdapterView
							.getCount() - 1){
						pullDirection = DIRECTION_FOOTER;
						return true;
					}
				}
			}
		}

		if (contentScrollView != null) {
			View child = contentScrollView.getChildAt(0);
			// A ScrollView counts as at its start when its horizontal scroll is 0.
			if (touchDelX > 0 && Math.abs(touchDelX) > 3
					&& contentScrollView.getScrollX() == 0) {
				intercepted=true;
				pullDirection = DIRECTION_HEADER;
			} else if (touchDelX < 0 && Math.abs(touchDelX) > 3
					&& (child.getMeasuredWidth()) <= getWidth()
							+ contentScrollView.getScrollX()) {
				// At the end once the child's width fits in the container width plus scrollX. For
				// example, a child of 1000 with width 400 and scrollX 600 qualifies.
				intercepted=true;
				pullDirection = DIRECTION_FOOTER;
			}
		}

		return intercepted;
	}

	private void updateHeaderState(int touchDelX) {
		// The label and arrow change only when the margin crosses a threshold, so each animation
		// starts once per crossing. At exactly -headerWidth neither branch runs.
		int topMarginOffset = applyDragOffset(touchDelX);
		// Mark header state
		if (topMarginOffset >= 0 && headerState != STATE_RELEASE_TO_REFRESH) {
			headerText
					.setText(R.string.pull_to_refresh_release_label);
			headerImage.clearAnimation();
			headerImage.startAnimation(flipUpAnimation);
			headerState = STATE_RELEASE_TO_REFRESH;
		} else if (topMarginOffset < 0 && topMarginOffset > -headerWidth
				&& headerState != STATE_PULL_TO_REFRESH) {
			headerImage.clearAnimation();
			headerImage.startAnimation(flipUpAnimation);
			headerText.setText(R.string.h_pull_to_refresh_pull_label);
			headerState = STATE_PULL_TO_REFRESH;
		}
	}

	private void setFooterMargin(int leftMargin){
		LayoutParams layoutParams=(LayoutParams) footerView.getLayoutParams();
		layoutParams.leftMargin=leftMargin;
		footerView.setLayoutParams(layoutParams);
		invalidate();
	}
	
	private void updateFooterState(int touchDelX) {
		int topMarginOffset = applyDragOffset(touchDelX);
		int marginLeft=Math.abs(((LayoutParams)headerView.getLayoutParams()).leftMargin);
		// The footer's margin becomes minus the amount the pull exceeds header plus footer width.
		// With headerWidth 200, a footer width of 150 and a header margin of -420, that gives -70.
		marginLeft=Math.max(marginLeft-headerWidth-footerView.getWidth(),0);
		marginLeft=-marginLeft;
		// Shift the footer left by however far the drag exceeds the footer width
		setFooterMargin(marginLeft);
		// Uses the same threshold that onTouchEvent checks on release, so the "release" label
		// means a release will load.
		if (Math.abs(topMarginOffset)-headerWidth >= footerWidth && footerState != STATE_RELEASE_TO_REFRESH) {
			footerText
					.setText(R.string.pull_to_refresh_footer_release_label);
			footerImage.clearAnimation();
			footerImage.startAnimation(flipUpAnimation);
			footerState = STATE_RELEASE_TO_REFRESH;
		} else if (Math.abs(topMarginOffset)-headerWidth < footerWidth
				&& footerState != STATE_PULL_TO_REFRESH) {
			footerImage.clearAnimation();
			footerImage.startAnimation(flipUpAnimation);
			footerText.setText(R.string.h_pull_to_refresh_footer_pull_label);
			footerState = STATE_PULL_TO_REFRESH;
		}
	}

	/**
	 * Scales the drag by 0.4, so a 50 px move shifts the margin by 20. The int cast truncates
	 * toward zero: -200 + 0.8 gives -199, while -200 - 0.8 stays -200.
	 */
	private int applyDragOffset(int touchDelX) {
		LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		float offset = touchDelX * 0.4f;
		final int originMargin = layoutParams.leftMargin;
		final float newTopMargin = originMargin + offset;
		// A footer pull moving back right stops changing the margin once the row is at or left of
		// rest.
		if (touchDelX > 0 && pullDirection == DIRECTION_FOOTER
				&& Math.abs(layoutParams.leftMargin) <= headerWidth) {
			return layoutParams.leftMargin;
		}

		// A header pull moving left stops at the hidden position, so the header cannot be pushed
		// further off.
		if (touchDelX < 0 && pullDirection == DIRECTION_HEADER
				&& layoutParams.leftMargin <= -headerWidth) {
			return layoutParams.leftMargin;
		}
		layoutParams.leftMargin = (int) newTopMargin;
		headerView.setLayoutParams(layoutParams);
		invalidate();
		return layoutParams.leftMargin;
	}

	/**
	 * Opens the header in the refreshing state from code, without calling the listener.
	 */
	public void beginHeaderRefresh() {
		headerState = STATE_REFRESHING;
		setHeaderMargin(0);
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		headerImage.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);

		// Deferred through the view's message queue rather than started inside this call.
		headerView.post(new Runnable() {

			@Override
			public void run() {
				headerAnimation.start();
			}
		});
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
	}

	/**
	 * Locks the header open at margin 0 and swaps the arrow for the progress animation, then
	 * notifies the listener. The refreshing state lasts until resetHeader is called.
	 */
	private void triggerHeaderRefresh() {
		headerState = STATE_REFRESHING;
		setHeaderMargin(0);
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
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	private void triggerFooterRefresh() {
		footerState = STATE_REFRESHING;
		// Hides the header and shifts the row by exactly the footer width, so the footer is fully
		// in view. The footer's own margin is left as the drag set it.
		setHeaderMargin(-(headerWidth+footerWidth));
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
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}
	
	private void setHeaderMargin(int leftMargin){
		LayoutParams headerLayoutParams=(LayoutParams) headerView.getLayoutParams();
		headerLayoutParams.leftMargin=leftMargin;
		headerView.setLayoutParams(headerLayoutParams);
		invalidate();
	}

	/**
	 * Restores the hidden header, the arrow icon and the pull label. The animation stop is posted
	 * the same way as its start.
	 */
	public void resetHeader() {
		setHeaderMargin(-headerWidth);
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setImageResource(R.drawable.icon_refresh_down);
		headerText.setText(R.string.h_pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		headerView.post(new Runnable() {
			@Override
			public void run() {
				headerAnimation.stop();
			}
		});
		headerState = STATE_PULL_TO_REFRESH;
	}

	/**
	 * Runs the onRefreshMessage hook before the header is reset.
	 */
	public void completeHeaderRefresh(CharSequence msgs) {
		onRefreshMessage(msgs);
		resetHeader();
	}
	
	/**
	 * Clears the footer shift and returns the row to rest, then restores the footer's icon, label
	 * and state.
	 */
	public void resetFooter() {
		setFooterMargin(0);
		setHeaderMargin(-headerWidth);
		footerImage.setVisibility(View.VISIBLE);
		footerImage.setImageResource(R.drawable.icon_refresh_up);
		footerText.setText(R.string.h_pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerView.post(new Runnable() {
			@Override
			public void run() {
				footerAnimation.stop();
			}
		});
		footerState = STATE_PULL_TO_REFRESH;
	}

	/**
	 * Empty hook that subclasses can override; completeHeaderRefresh calls it.
	 */
	public void onRefreshMessage(CharSequence msgs) {
	}

	private int getHeaderMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).leftMargin;
	}
	
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}
	
	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * Called when a released header drag starts a refresh; beginHeaderRefresh does not call it.
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(HorizontalRefreshView view);
	}
	
	/**
	 * Called when a released footer drag starts a load.
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(HorizontalRefreshView view);
	}

}
