/*
 * Keeps ItemDelegate instances in a HashMap keyed by view type. Registering ignores negative types
 * and null delegates, and replaces any delegate already held for that type.
 */
package com.iflytek.zkk.courselist.adapter;

import android.support.annotation.NonNull;

import java.util.HashMap;

public class DefaultItemDelegateManager implements ItemDelegateManager {

    private final HashMap<Integer, ItemDelegate<?, ?>> delegates = new HashMap<>();

    @Override
    public <T> void registerDelegate(@NonNull int viewType, @NonNull ItemDelegate<T, ?> itemDelegate) {
        // Negative types are dropped silently; for example, registerDelegate(-1, d) leaves the map
        // as it was.
        if (viewType >= 0 && itemDelegate != null) {
            delegates.put(viewType, itemDelegate);
        }
    }

    @Override
    public boolean unregisterDelegate(@NonNull int viewType) {
        if (delegates.containsKey(viewType)) {
            delegates.remove(viewType);
            return true;
        }
        return false;
    }

    @Override
    @NonNull
    public ItemDelegate<?, ?> getDelegate(int viewType) {
        // Returns whatever the map holds for the view type, with no fallback lookup.
        return delegates.get(viewType);
    }

}
