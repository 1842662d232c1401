/*
 * Runs each touch through a small state machine shared by interception and touch handling. On a
 * down, beginTouch picks the row under the finger and either closes the open row, which swallows
 * the rest of the gesture, or moves to DOWN. startsSwipe turns DOWN into SWIPE once a horizontal
 * move passes the touch slop, or drops back to NONE on a vertical one. While in SWIPE, each move
 * sets the touched row's offset directly, and the release settles the row open or shut.
 * MenuAdapter wraps the caller's adapter so every row view is a MenuRow, and each bound row is
 * reset to closed.
 */
package com.iflytek.app.framework.widget.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows slide left under the finger to show the buttons of a SwipeMenu (filled by the
 * SwipeMenuCreator for each new row). A row opens when let go past half its menu width, and one row
 * is open at a time: any touch outside its menu closes it. A button tap tells the
 * OnMenuItemClickListener the row's adapter position and the button's index; unless the listener
 * returns true, the row closes.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_DOWN = 1;
    private static final int STATE_SWIPE = 2;
    private static final int STATE_CLOSING = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, which both advance it within the same
     * gesture.
     */
    private int mState = STATE_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * The row's offset when the gesture or swipe began, so the row follows the finger from where
     * it started, whether open or shut.
     */
    private int mStartOffset;
    private MenuRow mTouchRow;
    /**
     * The one open row, or null; it is cleared whenever that row closes or the adapter rebinds it.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapped so that every row the list receives is a MenuRow; getAdapter then returns the
        // wrapper, whose getWrappedAdapter gives back the original.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is recorded here because the list sees it before any child does; a down
                // that closes a row is intercepted, so the row under the finger never gets it.
                beginTouch(ev);
                if (mState == STATE_CLOSING) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a horizontal swipe starts, the list takes the gesture away from the child.
                if (startsSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A gesture that closed a row is swallowed to its end, so the tap that closed it cannot
        // also click or scroll.
        if (mState == STATE_CLOSING) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mState = STATE_NONE;
            }
            return true;
        }
        // This path is taken when no child took the down, so interception did not see the move;
        // the list's own pending touch is cancelled as the swipe begins.
        if (action == MotionEvent.ACTION_MOVE && mState == STATE_DOWN && startsSwipe(ev)) {
            cancelListTouch(ev);
        }
        if (mState == STATE_SWIPE) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Dragging left raises the offset: starting closed and moving 80 px left gives 0 -
                // (-80) = 80, which setOffset clamps to 0..menuWidth.
                mTouchRow.setOffset(mStartOffset - (int) (ev.getX() - mDownX));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Settles at release: with a 200 px menu, an offset of 101 opens fully and 100
                // closes.
                if (mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
                    mTouchRow.smoothScrollTo(mTouchRow.getMenuWidth());
                    mOpenRow = mTouchRow;
                } else {
                    mTouchRow.smoothScrollTo(0);
                    if (mOpenRow == mTouchRow) {
                        mOpenRow = null;
                    }
                }
                mState = STATE_NONE;
                // Ends ListView's own handling of the gesture, so the release is not treated as a
                // click or fling.
                cancelListTouch(ev);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mState = STATE_NONE;
        }
        return super.onTouchEvent(ev);
    }

    private void beginTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchRow = rowAt((int) mDownX, (int) mDownY);
        // Any down outside the open row's visible menu closes it, even on that row's own content;
        // subtracting the row's left turns the list x into the row x that isInMenu expects.
        if (mOpenRow != null && (mTouchRow != mOpenRow || !mOpenRow.isInMenu(mDownX - mOpenRow.getLeft()))) {
            mOpenRow.smoothScrollTo(0);
            mOpenRow = null;
            mState = STATE_CLOSING;
            return;
        }
        mState = STATE_DOWN;
        // A down with no row under it still enters DOWN, but startsSwipe cannot begin a swipe
        // without a row.
        mStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
    }

    private boolean startsSwipe(MotionEvent ev) {
        // Outside DOWN it only reports whether a swipe is already running, so repeated calls
        // during a swipe keep returning true.
        if (mState != STATE_DOWN) {
            return mState == STATE_SWIPE;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Needs a row with a non-empty menu and a move longer than the slop and more horizontal
        // than vertical: with a slop of 8, dx 12 and dy 5 start a swipe.
        if (mTouchRow != null && mTouchRow.getMenuWidth() > 0 && dx > mTouchSlop && dx > dy) {
            mState = STATE_SWIPE;
            // mDownX moves to the current x so the row does not jump by the slop distance as it
            // starts to follow.
            mDownX = ev.getX();
            // A running animation would overwrite the finger's offset, so it is stopped, and the
            // offset it reached becomes the start.
            mTouchRow.stopAnimation();
            mStartOffset = mTouchRow.getOffset();
            return true;
        }
        // A vertical move past the slop hands the gesture to list scrolling; no swipe can start
        // again until the next down.
        if (dy > mTouchSlop) {
            mState = STATE_NONE;
        }
        return false;
    }

    private void cancelListTouch(MotionEvent ev) {
        // A copy is sent as CANCEL to ListView's own handler so its pressed state and pending
        // click end; the copy is recycled and the original is left alone.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private MenuRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // Child indexes count from the first visible position, so position 12 with 10 first
        // visible is child 2; a child that is not a MenuRow gives null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void onMenuItemClick(MenuRow row, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            // row.position is set on every bind, so it is the adapter position the row shows now.
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        // The row closes unless the listener returned true, and it stops counting as open if it
        // was.
        if (!keepOpen) {
            row.smoothScrollTo(0);
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    /** A list row: the adapter's view, with the menu laid out just right of it; both slide by offset. */
    private class MenuRow extends ViewGroup {
        private View content;
        private final SwipeMenu menu;
        private final LinearLayout menuView;
        private int menuWidth;
        private int offset;
        private int position;
        private ValueAnimator animator;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            // One button is built per item in the order added; menuWidth is the sum of the item
            // widths, so items 180 and 120 wide give 300.
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView);
            setContent(content);
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            LayoutParams given = view.getLayoutParams();
            // A positive fixed height from the adapter's params is kept, otherwise the content
            // wraps; the width always matches the row.
            int height = given != null && given.height > 0 ? given.height : LayoutParams.WRAP_CONTENT;
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            // The current offset is applied so new content lines up with the menu's position.
            view.setTranslationX(-offset);
        }

        int getMenuWidth() {
            return menuWidth;
        }

        int getOffset() {
            return offset;
        }

        boolean isInMenu(float x) {
            // x is in row coordinates; the visible menu spans the rightmost offset pixels, so an
            // offset of 300 in a 1080 px row covers x from 780.
            return offset > 0 && x >= getWidth() - offset;
        }

        void setOffset(int px) {
            // Clamped to 0..menuWidth; both children shift left by the same amount, sliding the
            // menu in from the right edge.
            offset = Math.max(0, Math.min(menuWidth, px));
            content.setTranslationX(-offset);
            menuView.setTranslationX(-offset);
        }

        void stopAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        void smoothScrollTo(int target) {
            // A running animation is cancelled first so two never fight over the offset; the new
            // one runs from the current offset to the target over 200 ms.
            stopAnimation();
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            // Content always spans the row's width and takes its height from its own params; the
            // menu is then measured exactly menuWidth wide and as tall as the content.
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            // Under an UNSPECIFIED width the content's own measured width is used.
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            // The menu is placed just past the right edge, outside the row's bounds, and shows
            // only as the negative translation pulls it in.
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }

    /** Wraps each row of the given adapter in a MenuRow; everything else goes to the given adapter. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications reach the
            // list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // A reused MenuRow keeps its menu and hands its content back to the wrapped adapter
            // for reuse; it only swaps content when a different view comes back.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
            } else {
                // The creator runs only for new rows, so a row's menu is fixed when the row is
                // first built and is kept through reuse.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            // Each bound row is shown closed with no animation left running, and if the open row
            // is rebound to another item it stops counting as open.
            row.stopAnimation();
            row.setOffset(0);
            if (mOpenRow == row) {
                mOpenRow = null;
            }
            return row;
        }
    }
}
