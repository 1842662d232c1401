/*
 * Keeps a topic basket per user in the shared CacheManager, stored under one cache type built from
 * HomeCacheType.topicType2 and "TopicBasket" and keyed by user name, session id and hidden oid
 * joined with "&". Every method first fetches the singleton manager into a static field if it is
 * still unset, then reads, rewrites or removes the whole stored list for that key. Adding and
 * removing read the list, change it and save it back, returning the new size. The read methods
 * treat a missing list as empty.
 */
package com.iflytek.homework.callback;

import android.content.Context;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地试题篮,按 userName&sessionId&hiddenOid 分别缓存.
 * 
 * */
public class TopicBasketCache {
	/**
	 * Set on first use by whichever method runs first; every method checks it before use.
	 */
	private static CacheManager cache;

	public static int addTopic(Context context, String userName,
			String sessionId, String hiddenOid,Topic topic) {
		if (cache == null) {
			cache = CacheManager.getInstance();
		}
		int count = 0;
		CacheType type = CacheTypeFactory
				.create(HomeCacheType.topicType2, "TopicBasket");
		// For user "a", session "1" and oid "x" the key is "a&1&x"; the same key is rebuilt in
		// each method.
		List<Topic> topics = cache.getListForTag(type, userName + "&"
				+ sessionId + "&" + hiddenOid);

		// A missing list starts a new one, so the first added topic is saved as a one-element
		// list.
		if (topics == null) {
			topics = new ArrayList<Topic>();
		}

		// Duplicates are not checked, so adding the same topic twice stores it twice and returns
		// 2.
		topics.add(topic);
		cache.saveForTag(topics, type, userName + "&" + sessionId + "&"
				+ hiddenOid);
		count = topics.size();
		return count;
	}

	public static int removeTopic(Context context, String userName,
			String sessionId, String hiddenOid,Topic topic) {
		if (cache == null) {
			cache = CacheManager.getInstance();
		}
		int count = 0;
		CacheType type = CacheTypeFactory
				.create(HomeCacheType.topicType2, "TopicBasket");
		List<Topic> topics = cache.getListForTag(type, userName + "&"
				+ sessionId + "&" + hiddenOid);

		if (topics == null) {
			count = 0;
		} else {

			// Removes only the first element equal to the topic under Topic's equals; the list is
			// saved back even when nothing matched.
			topics.remove(topic);
			
			cache.saveForTag(topics, type, userName + "&" + sessionId + "&"
					+ hiddenOid);
			count = topics.size();
		}

		return count;
	}

	public static void clear(Context context, String userName,
			String sessionId, String hiddenOid) {
		if (cache == null) {
			cache = CacheManager.getInstance();
		}

		CacheType type = CacheTypeFactory
				.create(HomeCacheType.topicType2, "TopicBasket");
		// Drops the whole list for the key; later reads see null and give empty, false or 0.
		cache.removeForTag(type, userName + "&"
				+ sessionId + "&" + hiddenOid);

	}

	public static boolean containsTopic(Context context, String userName,
			String sessionId, String hiddenOid,Topic topic) {
		if (cache == null) {
			cache = CacheManager.getInstance();
		}

		CacheType type = CacheTypeFactory
				.create(HomeCacheType.topicType2, "TopicBasket");
		List<Topic> topics = cache.getListForTag(type, userName + "&"
				+ sessionId + "&" + hiddenOid);

		if (topics == null) {
			return false;
		} else {
			// The match relies on Topic's equals.
			return topics.contains(topic);
		}
	}
	
	public static int getTopicCount(Context context, String userName,
			String sessionId, String hiddenOid) {
		if (cache == null) {
			cache = CacheManager.getInstance();
		}
		int count = 0;

		CacheType type = CacheTypeFactory
				.create(HomeCacheType.topicType2, "TopicBasket");
		List<Topic> topics = cache.getListForTag(type, userName + "&"
				+ sessionId + "&" + hiddenOid);
		if (topics == null) {
			count = 0;
		} else {
			count = topics.size();
		}

		return count;
	}
	
	public static List<Topic> getTopics(Context context, String userName,
			String sessionId, String hiddenOid) {
		if (cache == null) {
			cache = CacheManager.getInstance();
		}

		CacheType type = CacheTypeFactory
				.create(HomeCacheType.topicType2, "TopicBasket");
		List<Topic> topics = cache.getListForTag(type, userName + "&"
				+ sessionId + "&" + hiddenOid);

		// The fresh empty list is not saved, so adding to it does not reach the cache.
		if (topics == null) {
			topics = new ArrayList<Topic>();
		}

		return topics;
	}
	
	public static int addTopics(Context context, String userName, String sessionId,
			String hiddenOid, List<Topic> topics) {

		if (cache == null) {
			cache = CacheManager.getInstance();
		}
		CacheType type = CacheTypeFactory
				.create(HomeCacheType.topicType2, "TopicBasket");
	
		// Replaces whatever list is stored under the key rather than appending to it; the count
		// returned is the size of the given list.
		cache.saveForTag(topics, type, userName + "&" + sessionId + "&"
					+ hiddenOid);
		
		return topics.size();
	
	}
}
