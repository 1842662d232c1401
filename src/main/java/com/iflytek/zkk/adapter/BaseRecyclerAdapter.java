/*
 * Holds a list of items for a RecyclerView and builds each row's ViewHolder by reflection. The
 * constructor reads the ViewHolder class from the concrete subclass's generic superclass.
 * onCreateViewHolder inflates the layout registered for the view type and calls that class's
 * (View) constructor. onBindViewHolder forwards non-null items to the subclass's bindViewHolder.
 * Layout ids are stored under keys 0, 1, 2… by view type, and getItemViewType returns 0 unless
 * overridden, so by default only the layout under key 0 is used.
 */
package com.iflytek.zkk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<E, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {

    protected List<E> items = new ArrayList<>();
    protected Class<VH> viewHolderClass;
    private SparseIntArray layoutIds = new SparseIntArray();

    private Context context;

    @SuppressWarnings("unchecked")
    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        // the second type argument of the concrete subclass is the ViewHolder class
        Type[] params = ((ParameterizedType)getClass().getGenericSuperclass())
                .getActualTypeArguments();
        // The cast to ParameterizedType works only when the runtime class extends this one with
        // type arguments, otherwise it throws ClassCastException; for class A extends
        // BaseRecyclerAdapter<Course, CourseHolder>, params[1] is CourseHolder.class.
        if (params != null && params.length > 1) {
            this.viewHolderClass = (Class<VH>) params[1];
        }
    }

    public void setLayoutId(int layoutId) {
        layoutIds.clear();
        layoutIds.put(0, layoutId);
    }

    public void addLayoutId(int layoutId) {
        // The new key is the current size, so after setLayoutIds({a, b}) a call addLayoutId(c)
        // stores c under view type 2.
        int key = layoutIds.size();
        layoutIds.put(key , layoutId);
    }

    public void setLayoutIds(int[] layoutIds) {
        this.layoutIds.clear();
        for (int i=0; i< layoutIds.length; i++) {
            this.layoutIds.put(i, layoutIds[i]);
        }
    }

    public void setItems(List<E> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public void clear() {
        this.items.clear();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addItems(List<E> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public List<E> getItems() {
        List<E> result = new ArrayList<>();
        result.addAll(this.items);
        return result;
    }

    public E getItem(int position) {
        if (position < 0 || position >= this.getItemCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    protected View inflateItemView(ViewGroup parent, int viewType) {
        // viewType is the key into layoutIds; a type with no registered layout reads 0 from
        // SparseIntArray.get, and inflating resource 0 fails.
        return LayoutInflater.from(getContext()).inflate(layoutIds.get(viewType), parent, false);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder = null;
        // When the constructor found no ViewHolder class, no holder is built and null is returned.
        if (viewHolderClass != null) {
        try {
            Class<?>[] args = new Class[]{View.class};
            final Constructor<VH> c;
            // getConstructor matches only a public constructor taking exactly one View; a
            // non-static inner holder class has an extra outer-instance parameter and is not
            // matched.
            c = viewHolderClass.getConstructor(args);
            Object[] objs = new Object[]{inflateItemView(parent, viewType)};
            c.setAccessible(true);
            viewHolder = c.newInstance(objs);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when construction succeeded, so overrides never receive null.
        onViewHolderCreated(viewHolder, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        E item = getItem(position);
        // For an out-of-range position nothing is bound, and the holder keeps whatever it showed
        // before.
        if(item != null) {
            bindViewHolder(viewHolder, item, position);
        }
    }

    protected abstract void bindViewHolder(VH baseHolder, E item, int position);


    /**
     * Hook for subclasses to set up each new holder once, for example its listeners, before any
     * binding; empty by default.
     */
    protected void onViewHolderCreated(VH viewHolder, int viewType) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Context getContext() {
        return this.context;
    }
}
