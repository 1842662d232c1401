/*
 * Checks whether the bundled user agreement is newer than the one last accepted, and builds an
 * asset URL for it. hasUpdate finds the first asset in the agreement directory whose name starts
 * with the prefix, reads the first run of digits in that name as its version, and compares it with
 * the stored version, which defaults to 0. It caches the preferences, asset path and version in
 * fields, so saveAgreementVersion and getAgreementUrl must follow a hasUpdate call that found a
 * matching asset.
 */
package com.iflytek.elpmobile.marktool.ui.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgreementManager {

	private static volatile AgreementManager instance;

	public AgreementManager() {
	}

	public static AgreementManager getInstance() {
		if (instance == null) {
			// Double-checked locking: the volatile field lets the unsynchronized first check see a
			// fully built instance.
			synchronized (AgreementManager.class) {
				if (instance == null) {
					instance = new AgreementManager();
				}
			}
		}
		return instance;
	}

	private final String ASSET_DIR = "UserAgreeMent";
	private final String FILE_PREFIX = "agreement";
	private final String VERSION_KEY = "agreement_no";

	private final String PREFS_NAME = "user_agreement";

	private SharedPreferences prefs;

	private String assetPath;
	private int agreementVersion;

	public boolean hasUpdate(Context context) {
		boolean newUpdate = false;
		try {
			String[] assets = context.getAssets().list(ASSET_DIR);
			if (assets.length > 0) {
				for (int i = 0; i < assets.length; i++) {
					// Only the first matching name is used, because the break below stops the
					// scan.
					if (assets[i].startsWith(FILE_PREFIX)) {
						if (prefs == null) {
							prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
						}
						assetPath = ASSET_DIR + "/" + assets[i];
						int preVersion = prefs.getInt(VERSION_KEY, 0);
						String versionStr = extractVersion(assets[i]);
						// A name like "agreement3.html" gives version 3. A name with no digits
						// gives "", so parseInt throws; the exception is caught below and the
						// result is false, though assetPath is already set.
						agreementVersion = Integer.parseInt(versionStr);
						// Equal versions are not an update. With nothing stored yet, any version
						// above 0 is.
						if (agreementVersion > preVersion) {
							newUpdate = true;
						}
						break;
					}
				}
			}
		} catch (Exception e) {

		}
		return newUpdate;
	}

	public void saveAgreementVersion() {
		prefs.edit().putInt(VERSION_KEY, agreementVersion).commit();
	}

	public String getAgreementUrl() {
		return "file:///android_asset/" + assetPath;
	}

	/**
	 * 根据正则表达式，提取字符串的数字
	 */
	private String extractVersion(String target) {
		String regEx = "\\d+";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(target);
		if (m.find())
			return m.group(0);
		return "";
	}

}
