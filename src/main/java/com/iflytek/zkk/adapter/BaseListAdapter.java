/*
 * Keeps a list of items for a ListView-style BaseAdapter and turns each position into a row view.
 * init supplies the Context and layout used to inflate rows, and the item methods replace, extend
 * or copy the list. getView inflates a new row only when no recycled view is given, then hands
 * non-null items to the subclass's bindView. init must run before the first inflation, because
 * context and layoutResId start as null and 0.
 */
package com.iflytek.zkk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {

	protected List<E> items = new ArrayList<E>();
	protected Context context = null;
	private int layoutResId = 0;

	public void init(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
	}

    /**
     * Replaces the contents by copying into the adapter's own list, so later changes to the
     * caller's list don't reach it; null or empty input leaves the adapter empty.
     */
    public void setItems(List<E> items) {
		this.items.clear();
		if (items != null && !items.isEmpty()) {
			this.items.addAll(items);
		}
    }
    
    public void clear() {
    	this.items.clear();
    }
    
    public void addItems(List<E> items) {
    	if (items != null && !items.isEmpty()) {
    		this.items.addAll(items);
    	}
    }
    
    /**
     * Returns a fresh copy, so callers can't alter the adapter's list through the result.
     */
    public List<E> getItems() {
    	List<E> result = new ArrayList<E>();
    	result.addAll(this.items);
    	return result;
    }

	public int getCount() {
		return items.size();
	}
	
	@Override
	public E getItem(int position) {
		// An out-of-range position gives null, which getView treats as nothing to bind.
		if (position < 0 || position >= this.getCount()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		E item = getItem(position);
		if (convertView != null) {
			if (item != null) {
				bindView(position, convertView, item);
			}
		} else {
			// 创建新的布局转化
			convertView = View.inflate(context, layoutResId, null);
			if (item != null) {
				bindView(position, convertView, item);
			}
		}

		return convertView;
	}

	/**
	 * 据数据配置View
	 *
	 * @param position
	 * @param view
	 * @param item
	 */
	public abstract void bindView(int position, View view, E item);
	
	public Context getContext() {
		return context;
	}



}
