/*
 * Saves and restores the most recent login account through DbManager, encrypting the display name
 * on save and decrypting it on load. The key for both steps comes from DeviceInfo under the seeder
 * entry. loadAccount returns the newest stored UserEntity, filtered by login name when one is
 * given, or a fresh empty entity when nothing matches. saveAccount builds a new entity on each
 * call and hands it to DbManager.save.
 */
package com.iflytek.oauth.request;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.db.DbManager;
import com.iflytek.oauth.user.UserEntity;
import com.iflytek.oauth.util.CryptoHelper;
import com.iflytek.oauth.util.DeviceInfo;

import java.util.Date;
import java.util.List;

/**
 * 保存登录账号信息
 */
public class AccountStore {

	/**
	 * 获取最近一次登录账号
	 */
	public static UserEntity loadAccount(Context context, String loginName) {
		// With no login name the filter stays null, so the query matches every stored account.
		ContentValues cv = null;
		if (!TextUtils.isEmpty(loginName)) {
			cv = new ContentValues();
			cv.put("loginName", loginName);
		}
		List dataList = DbManager.getInstance().query(UserEntity.class, cv, "",
				"updateTime desc", "");
		UserEntity entity = null;
		if (dataList != null && dataList.size() > 0) {
			// The query sorts by updateTime descending, so index 0 is the newest row.
			entity = (UserEntity) dataList.get(0);

			String name = entity.getDisplayName();
			entity.setDisplayName(name);
			if (!TextUtils.isEmpty(name)) {
				try {
					// the stored value is encrypted with the seeder key
					name = CryptoHelper.decrypt(context,
							DeviceInfo.getValue("com.iflytek.oauth.encrypt.seeder"), name);
					entity.setDisplayName(name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			entity = new UserEntity();
		}
		return entity;
	}

	/**
	 * 保存最近登录账号
	 */
	public static void saveAccount(Context context, String accountName, String name) {
		UserEntity entity = new UserEntity();
		entity.setAccountName(accountName);

		entity.setDisplayName(name);
		if (!TextUtils.isEmpty(name)) {
			try {
				name = CryptoHelper.encrypt(context,
						DeviceInfo.getValue("com.iflytek.oauth.encrypt.seeder"), name);
				entity.setDisplayName(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		entity.setExpireTime(new Date().getTime());
		DbManager.getInstance().save(entity);
	}

}
