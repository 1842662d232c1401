/*
 * Implements the cache with a WeakHashMap, guarded by a single lock object for put, get and clear.
 * Because the keys are weak, an entry can be discarded once its key string is no longer strongly
 * referenced elsewhere, so get may return null after a put.
 */
package com.iflytek.app.framework.widget.htmlparse.spancache;

import android.text.SpannableStringBuilder;

import java.util.Map;
import java.util.WeakHashMap;

public class SpannableCacheImpl implements SpannableCache{

    private final Map<String, SpannableStringBuilder> cache =  new WeakHashMap<>();
    private Object lock = new Object();

    @Override
    public void put(String uri, SpannableStringBuilder bitmap) {
        synchronized (lock) {
            cache.put(uri, bitmap);
        }

    }

    @Override
    public synchronized SpannableStringBuilder get(String uri) {

            synchronized (lock) {
             return   cache.get(uri);
            }

    }

    @Override
    public void clear() {
        synchronized (lock) {
            cache.clear();
        }
    }

}
