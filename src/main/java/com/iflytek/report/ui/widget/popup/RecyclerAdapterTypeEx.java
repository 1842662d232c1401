/*
 * A generic RecyclerView adapter that maps each view type to a layout and, optionally, a holder
 * class, builds holders by reflection, and leaves only binding to subclasses. Each item reports
 * its own type through TypeEntity, so registration must cover every type the items can return. The
 * item list is held by reference: setItems stores the caller's list, and addItems and clearItems
 * then change that same list in place.
 */
package com.iflytek.report.ui.widget.popup;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <b>BaseAdapter except binding item only</b>
 */
public abstract class RecyclerAdapterTypeEx<T extends RecyclerAdapterTypeEx.TypeEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until set or first added to; getItemCount treats null as empty.
     */
    private List<T> items;
    /**
     * Both maps are keyed by view type; a type with a layout but no holder class gets a plain
     * holder.
     */
    private LinkedHashMap<Integer, Integer> layoutIds = new LinkedHashMap<>();
    private LinkedHashMap<Integer, Class<? extends RecyclerView.ViewHolder>> viewHolderClasses = new LinkedHashMap<>();

    public RecyclerAdapterTypeEx() {
        super();
    }

    public RecyclerAdapterTypeEx(List<T> dataList) {
        super();
        items = dataList;
    }

    /**
     * Registers a layout only, so holders of this type are plain ViewHolders with no view fields.
     */
    @NonNull
    public void registerLayout(int itemViewType, int layoutID) {
        layoutIds.put(itemViewType, layoutID);
    }

    /**
     * Registering a type again replaces its layout and holder class.
     */
    @NonNull
    public void registerViewHolder(int itemViewType, int layoutID, Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        layoutIds.put(itemViewType, layoutID);
        viewHolderClasses.put(itemViewType, viewHolderClass);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // An unregistered type yields a null holder.
        Integer layoutId = layoutIds.get(viewType);
        if (layoutId == null) {
            return null;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        Class<? extends RecyclerView.ViewHolder> viewHolderClass = viewHolderClasses.get(viewType);
        if (viewHolderClass == null) {
            holder = new RecyclerView.ViewHolder(view) {
            };
        } else {
            try {
                // The holder class must declare a constructor taking exactly one View.
                // Accessibility is forced, so private or package-private constructors work. Any
                // failure is printed and a null holder is returned.
                Constructor<? extends RecyclerView.ViewHolder> constructor = viewHolderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                holder = constructor.newInstance(view);
            } catch (Exception e) {
                holder = null;
                e.printStackTrace();
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped, and their holder keeps whatever it showed before.
        if (getItemCount() > 0 && items.get(position) != null) {
            bindItem(holder, items.get(position), position);
        }
    }

    protected abstract void bindItem(RecyclerView.ViewHolder holder, T entity, int position);


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 通过entity确定viewHolderType
        return items.get(position).getItemType();
    }

    /**
     * <b>注意！不要再外面new每次{@link #addItems}，不然要重新layout</b>
     *
     * @param list list
     */
    public void addItems(List<T> list) {
        // A null list is ignored. Otherwise the items are appended to the current list, which is
        // created here if absent, and the whole list is redrawn.
        if (list != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }

    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, so later addItems or clearItems calls modify the caller's list.
     */
    public void setItems(List<T> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Notifies only when something was removed.
        if (items != null && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }

    }

    public interface TypeEntity {

        int getItemType();

        void setItemType(int itemType);
    }
}
