/*
 * Stores values in the shared CacheManager singleton under a given CacheType.
 */
package com.iflytek.mark.data;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.context.ActivityStackType;

public class CacheWrapper implements ActivityStackType {
    private CacheManager cache;

    public CacheWrapper() {
        if (cache == null)
            cache = CacheManager.getInstance();
    }

    public void save(Object model, CacheType type) {
        // Only the model's toString() text is cached, not the object; a null model throws here.
        cache.save((Object) model.toString(), type);
    }

    @Override
    public byte getStackType() {
        return 4;
    }
}
