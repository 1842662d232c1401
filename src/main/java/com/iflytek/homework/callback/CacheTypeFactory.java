/*
 * Builds a cache type by passing both strings to the setType call of a new HomeCacheType builder.
 */
package com.iflytek.homework.callback;

import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.homework.cache.HomeCacheType;

public class CacheTypeFactory {
	public static CacheType create(String shapType, String type) {
		return new HomeCacheType.Builder().setType(shapType, type);
	}
}
