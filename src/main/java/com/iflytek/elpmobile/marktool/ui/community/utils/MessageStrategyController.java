/*
 * Merges community messages from the network with those in the app's database cache and a per-user
 * SharedPreferences fallback, keeps at most MAX_CACHE_COUNT and writes the result back.
 * parseMessageList turns the server's JSON array into ComMessage objects stamped with the current
 * user id. mergeAndCacheMessages takes that list, appends any fallback messages, tops it up from
 * the cache, replaces the cache and returns the merged list. One shared instance is created
 * lazily.
 */
package com.iflytek.elpmobile.marktool.ui.community.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.elpmobile.marktool.cache.AppMainCacheType;
import com.iflytek.elpmobile.marktool.ui.community.model.ComMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区消息多重缓存策略实现
 *
 */

public class MessageStrategyController {

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile MessageStrategyController instance;

	private MessageStrategyController() {
	}


	public static MessageStrategyController getInstance() {
		if (instance == null) {
			synchronized (MessageStrategyController.class) {
				if (instance == null) {
					instance = new MessageStrategyController();
				}
			}
		}
		return instance;
	}

	/**
	 * 合并网络接口数据库缓存和SharedPrefences缓存区数据 并返回最新的100条数据
	 * 
	 * @param dataList
	 *            网络接口收的数据
	 * @return 返回100条有效数据
	 */
	public List<ComMessage> mergeAndCacheMessages(List<ComMessage> dataList) {

		// The same cache type object is used to count, query, remove and save, so all four act on
		// one cache entry.
		AppMainCacheType typeCache = new AppMainCacheType.Builder().setType(
                AppMainCacheType.comMessageType,"CommunityMsgs");
		List<Object> list = CacheManager.getInstance().getList(typeCache);

		int dbListLength = 0;
		List<ComMessage> messages = new ArrayList<ComMessage>();

		if (list != null && list.size() > 0) {
			dbListLength = list.size();
		} else {
			dbListLength = 0;
		}

		Log.d("Fly", " dbListLength ====" + dbListLength);

		// 迭代SharedPrefences对象
		String localmessage = SharedPrefsUtils
				.getString2(CommunityConstants.LOCAL_MESSAGE_KEY + getCurrentUserId(),
						(String) null);

		// A stored string exists only after an earlier failed cache save; the key ends with the
		// user id, so each account has its own.
		if (!TextUtils.isEmpty(localmessage)) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<ComMessage>>() {
			}.getType();
			List<ComMessage> localMessage = gson
					.fromJson(localmessage, listType);

			if (localMessage != null) {

				if (dataList == null) {
					dataList = new ArrayList<ComMessage>();
				}
				
				// When the caller passed a list, this appends to it, after its network messages,
				// so those stay ahead of the fallback ones.
				dataList.addAll(localMessage);
				
			}
		}

		// With a cap of 100: 120 messages keep the first 100; 30 messages with 90 cached query 70
		// cached, for 100 in total; 30 messages with 50 cached fit, so up to 100 are queried and
		// all 50 are added, giving 80.
		if ((dataList != null && dataList.size() > 0)) {

			// 网上查询的消息且数据库和SharedPrefences尝试缓存后即将超过100条

			if (dataList.size() + dbListLength > CommunityConstants.MAX_CACHE_COUNT) {

				// 网络查询的消息本身就大于等于100
				if (dataList.size() >= CommunityConstants.MAX_CACHE_COUNT) {

					// 移除网络接口传输100以外的数据，只返回100条有效数据
					messages = dataList.subList(0,
							CommunityConstants.MAX_CACHE_COUNT);

				} else {

					// 计算查询的消息列表加上dbListLength条查询消息后的容量得到需要查询的数据个数并查询
					List<ComMessage> tempList = queryCachedMessages(typeCache,
							CommunityConstants.MAX_CACHE_COUNT
									- dataList.size());

					// messages is a new list here; in the branch above it is a subList view backed
					// by dataList.
					messages.addAll(dataList);
					messages.addAll(tempList);
				}
			} else {

				// 数据库中需要查询的数据个数设置为最大缓存的容量个数
				List<ComMessage> tempList = queryCachedMessages(typeCache,
						CommunityConstants.MAX_CACHE_COUNT);
				messages.addAll(dataList);
				messages.addAll(tempList);
			}

			// 移除数据库中的消息
			CacheManager.getInstance().remove(typeCache);

			// 缓存数据
			boolean state = saveToCache(messages, typeCache);

			// 缓存当前查询的消息
			if (!state) {
				// The old cache is already removed at this point, so a failed save leaves only
				// these preferences. They hold the merged messages for the next merge.
				Gson gson = new Gson();
				String json = gson.toJson(messages);
				SharedPrefsUtils.putString2(
						CommunityConstants.LOCAL_MESSAGE_KEY
								+ getCurrentUserId(), json);

			} else if (!TextUtils.isEmpty(localmessage)) {
				// After a successful save the fallback is no longer needed and is removed, but
				// only when one was read at the start.
				SharedPrefsUtils.remove2(CommunityConstants.LOCAL_MESSAGE_KEY
						+ getCurrentUserId());
			}

		} else {
			// 首次登陆或未查询到消息的情况
			messages = queryCachedMessages(typeCache,
					CommunityConstants.MAX_CACHE_COUNT);
		}

		return messages;
	}

	/**
	 * 保存最新的100条消息到数据库缓存中
	 */
	private boolean saveToCache(List<ComMessage> dataList,
			AppMainCacheType mainCache) {

		return CacheManager.getInstance().save(dataList, mainCache);
	}

	/**
	 * 在数据库缓存中查询缓存数据
	 * 
	 * @param size
	 *            查询数据的个数
	 * @return 返回相应个数的缓存数据
	 */
	private List<ComMessage> queryCachedMessages(AppMainCacheType mainCache,
			int size) {
		// Returns at most size messages from the head of the cached list after the sort, or an
		// empty list when nothing is cached; for example, 90 cached with size 70 keeps the first
		// 70.
		List<ComMessage> messages = new ArrayList<ComMessage>();
		List<Object> list = CacheManager.getInstance().getList(mainCache);

		if (list != null && list.size() > 0) {

			// The cache returns plain objects; this unchecked cast assumes each is a ComMessage,
			// and a different type would fail only when an element is used.
			List<ComMessage> cachedMessages = (List<ComMessage>) (List<?>) list;

			// 标记为已读；比较的是同一条消息的时间，排序不改变顺序
			Collections.sort(cachedMessages, new Comparator<ComMessage>() {
				public int compare(ComMessage one, ComMessage another) {
					one.setRead(true);
					another.setRead(true);
					String a = one.getPublicTime() + "";
					String b = one.getPublicTime() + "";
					return a.compareTo(b);
				}
			});

			if (cachedMessages.size() > size) {
				messages.addAll(cachedMessages.subList(0, size));
			} else {
				messages.addAll(cachedMessages);
			}
		}
		return messages;
	}

	/**
	 * Returns common when no one is logged in and an empty string when the login result has no
	 * user; the result suffixes the preference key and is stamped onto parsed messages.
	 */
	private String getCurrentUserId() {
		return GlobalVariables.getLoginResult() == null ? "common" : (GlobalVariables
				.getLoginResult().getUser() != null ? GlobalVariables
				.getLoginResult().getUser().getId() : "");
	}

	public List<ComMessage> parseMessageList(Context context, String data) {

		List<ComMessage> dataList = new ArrayList<ComMessage>();
		JSONArray array;

		String userId = getCurrentUserId();

		try {

			// A malformed array yields an empty list; a malformed element stops the loop and
			// returns the messages parsed before it.
			array = new JSONArray(data);
			if (array != null) {

				for (int i = 0; i < array.length(); i++) {

					JSONObject jObject;
					jObject = array.getJSONObject(i);

					if (jObject != null) {
						ComMessage dataModel = new ComMessage();
						JSONObject extraObject = jObject.optJSONObject("extraData");
						if(extraObject != null && extraObject.optString("addScoreInfo") != null) {
							ComMessage.ExtraData extraData = new ComMessage.ExtraData();
							extraData.addScore = extraObject.optString("addScore");
							extraData.addScoreInfo = extraObject.optString("addScoreInfo");
							dataModel.setExtraData(extraData);
							dataModel.setCommentTitle(extraObject.optString("note"));
						}
						// Server fields map as rootId to message id, commentId to notify id and
						// cagelogId to board id; missing fields become empty strings or 0.
						dataModel.setMessageId(jObject.optString("rootId"));
						dataModel.setNotifyId(jObject.optString("commentId"));
						dataModel.setIconUrl(jObject.optString("userAvatar"));
						dataModel.setName(jObject.optString("userName"));
						dataModel.setUserId(userId);
                        dataModel.setBoardId(jObject.optString("cagelogId"));
						dataModel.setPublicTime(jObject.optLong("createTime"));
						// Any type other than LIKE or SCORE_CHANGE, including a missing one, is
						// treated as a comment.
						if("LIKE".equals(jObject.optString("type"))) {
							dataModel.setType(CommunityConstants.TYPE_LIKE);
						} else if("SCORE_CHANGE".equals(jObject.optString("type"))) {
							dataModel.setType(CommunityConstants.TYPE_SCORE_CHANGE);
						} else {
							dataModel.setType(CommunityConstants.TYPE_COMMENT);
						}

						// commentContent may be a JSON object or plain text: a parsed Content
						// supplies its text, otherwise the raw string is kept unless it is empty
						// or "null", which is how optString returns a JSON null.
						ComMessage.Content content = ComMessage.getContentFormJson(jObject.optString("commentContent"));
						if(content != null) {
							dataModel.setCommentDesc(content.content);
						} else if(!TextUtils.isEmpty(jObject.optString("commentContent")) && !"null".equals(jObject.optString("commentContent"))) {
							dataModel.setCommentDesc(jObject.optString("commentContent"));
						}

						// For comment notifications the thread text comes from content; otherwise
						// a title other than "null" wins and content is the fallback.
						if("comment".equals(jObject.optString("notifyType"))) {
							content = ComMessage.getContentFormJson(jObject.optString("content"));
							if(content != null) {
								dataModel.setDynamicDesc(content.content);
							} else {
								dataModel.setDynamicDesc(jObject.optString("content"));
							}
						} else {
							if(jObject.optString("title") != null && !"null".equals(jObject.optString("title"))) {
								dataModel.setDynamicDesc(jObject.optString("title"));
							} else {
								content = ComMessage.getContentFormJson(jObject.optString("content"));
								if(content != null) {
									dataModel.setDynamicDesc(content.content);
								} else {
									dataModel.setDynamicDesc(jObject.optString("content"));
								}
							}
						}

						dataList.add(dataModel); // 添加到数据缓存集合
					}
				}

			}

		} catch (JSONException e) {
			Log.d("Fly", " e ====" + e.getMessage());
		}

		return dataList;
	}
}
