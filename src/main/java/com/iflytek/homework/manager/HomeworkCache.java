/*
 * Caches an object's toString() text through CacheManager under a given CacheType, and reports
 * activity stack type 4.
 */
package com.iflytek.homework.manager;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.context.ActivityStackType;

public class HomeworkCache implements ActivityStackType {
	
	
	private CacheManager cache;
	
	public HomeworkCache() {
		
		if(cache == null) {
			cache = CacheManager.getInstance();
		}
	}
	
	public void save(Object information, CacheType type) {
		// Only the string form is stored, and a null information throws NullPointerException here.
		cache.save((Object) information.toString(), type);
	}
	
	@Override
	public byte getStackType() {
		
		return 4;
	}
}
