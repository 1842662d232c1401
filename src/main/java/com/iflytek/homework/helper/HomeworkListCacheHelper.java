/*
 * Stores and reads cached homework list text in a local table. Both methods build the key through
 * buildKey from the logged-in user, an update time and a version, so a matching pair is served
 * locally. Empty arguments make getCache return null and putCache do nothing.
 */
package com.iflytek.homework.helper;

import android.text.TextUtils;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.cache.HomeDaoSession;
import com.iflytek.homework.cache.cachedao.HomeworkListCache;
import com.iflytek.homework.cache.cachedao.HomeworkListCacheDao;

public class HomeworkListCacheHelper {
	private String userId;
	private HomeworkListCacheDao dao;

	public HomeworkListCacheHelper() {
		userId = null;
		dao = ((HomeDaoSession) ServiceLocator.getInstance().getDaoSession()).getHomeworkListCacheDao();

		// Read once at construction, so every key stays tied to the user logged in when this
		// helper was created.
		userId = GlobalVariables.getLoginResult().getUser().getId();
	}

	public String getCache(String updateTime, String version) {
		String result = null;

		if (!TextUtils.isEmpty(updateTime) && !TextUtils.isEmpty(version)) {
			HomeworkListCache cache = null;
			String key = null;

			key = buildKey(updateTime, version);
			cache = dao.load(key);
			result = (cache == null) ? null : cache.getContent();
		}

		return result;
	}

	public void putCache(String updateTime, String version, String content) {
		if (TextUtils.isEmpty(updateTime) || TextUtils.isEmpty(version) || TextUtils.isEmpty(content)) {
			return;
		}

		HomeworkListCache cache = null;
		String id = null;

		id = buildKey(updateTime, version);
		cache = new HomeworkListCache(id, System.currentTimeMillis(), content, null);
		// insertOrReplace overwrites any earlier content stored under the same key.
		dao.insertOrReplace(cache);
	}

	/**
	 * Example: user "u1", update time "t" and version "2" give "u1&t&2".
	 */
	private String buildKey(String updateTime, String version) {
		return String.format("%s&%s&%s", userId, updateTime, version);
	}
}
