package com.iflytek.zkk.courselist.adapter;

import android.support.annotation.NonNull;

/**
 * Maps each view type to the ItemDelegate that creates and binds its rows. There is one delegate
 * per view type.
 */
public interface ItemDelegateManager {

    /**
     * Register your {@link ItemDelegate} instance to the manager.
     *
     * @param viewType  must be greater than or equal to 0.
     */
    <T> void registerDelegate(@NonNull int viewType, @NonNull ItemDelegate<T, ?> itemDelegate);

    /**
     * Unregister a Delegate instance from the manager.
     *
     * @return whether a delegate was registered for the view type
     */
    boolean unregisterDelegate(@NonNull int viewType);

    /**
     * Get the {@link ItemDelegate} instance registered for the view type.
     */
    @NonNull
    ItemDelegate<?, ?> getDelegate(int viewType);
}
