// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): a RecyclerView with empty and progress views.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {

    protected RecyclerView mRecycler;
    protected FrameLayout mProgressView;
    protected FrameLayout mEmptyView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These are plain children of this FrameLayout, while the library inflates its own layout
        // around a swipe-refresh container.
        mRecycler = new RecyclerView(context);
        mProgressView = new FrameLayout(context);
        mEmptyView = new FrameLayout(context);
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mProgressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show(mRecycler);
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycler.getAdapter();
    }

    /** Sets the adapter and shows the list, or the empty view while the adapter holds nothing. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update();
            }
        });
        show(mRecycler);
    }

    private void update() {
        RecyclerView.Adapter adapter = mRecycler.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        if (count == 0) {
            if (mEmptyView.getChildCount() > 0) {
                showEmpty();
            } else {
                showRecycler();
            }
        } else {
            showRecycler();
        }
    }

    public void setEmptyView(View emptyView) {
        setChild(mEmptyView, emptyView);
    }

    public void setProgressView(View progressView) {
        setChild(mProgressView, progressView);
    }

    private void setChild(FrameLayout holder, View child) {
        holder.removeAllViews();
        if (child != null) {
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            holder.addView(child);
        }
    }

    public void showEmpty() {
        show(mEmptyView.getChildCount() > 0 ? mEmptyView : mRecycler);
    }

    /** No error view can be set here, so the list stays shown. */
    public void showError() {
        show(mRecycler);
    }

    public void showProgress() {
        show(mProgressView.getChildCount() > 0 ? mProgressView : mRecycler);
    }

    public void showRecycler() {
        show(mRecycler);
    }

    private void show(View view) {
        mRecycler.setVisibility(view == mRecycler ? View.VISIBLE : View.INVISIBLE);
        mProgressView.setVisibility(view == mProgressView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(view == mEmptyView ? View.VISIBLE : View.GONE);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }
}
