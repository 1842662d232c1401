/*
 * Requests a score award for one action type through the homework manager, then shows a toast
 * chosen by that type. On success it reads addScoreResult from the response JSON: a positive value
 * shows the points awarded, and zero or less shows a daily-limit message. Failures are ignored.
 */
package com.iflytek.homework.helper;

import android.content.Context;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.homework.api.ServiceLocator;

import org.json.JSONObject;

public class AddCoinHelper {
	private static AddCoinHelper instance;

	public AddCoinHelper() {
	}

	/**
	 * Creates the shared instance on first use and returns the same one afterwards.
	 */
	public static AddCoinHelper getInstance() {
		if (instance == null)
			instance = new AddCoinHelper();
		return instance;
	}

	public void addCoin(final Context context, final String actionType) {
		ServiceLocator.getInstance().getHomeworkManager()
				.addScore(context, actionType, new BaseResponseHandler.CommonHandler() {
					@Override
					public void onSuccess(Object object) {
						// Starts at 0, so a missing key or a parse error falls into the
						// daily-limit message for known types.
						int addScoreResult = 0;
						try {
							JSONObject json = new JSONObject(object.toString());
							if (json.has("addScoreResult")) {
								addScoreResult = json.getInt("addScoreResult");
							} else {
								addScoreResult = 0;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Only these four action types show a toast. Any other type gets nothing,
						// even when points were awarded.
						if ("ZY_TP_COMMENT".equals(actionType)) {
							if (addScoreResult > 0) {
								CustomToast
										.showLong(
												context,
												String.format(
														"感谢你！吐槽一次，帮助我们进步，获得%d积分奖励！",
														addScoreResult));
							} else {
								CustomToast.showLong(context,
										"报错的积分奖励已达今日上限啦，感谢您的贡献！");
							}
						} else if ("ZY_TP_ASSIGNMENT".equals(actionType)) {
							if (addScoreResult > 0) {
								CustomToast
										.showLong(
												context,
												String.format(
														"恭喜你！已成功布置个性化作业，获得%d积分！",
														addScoreResult));
							} else {
								CustomToast.showLong(context,
										"布置个性化作业的积分奖励已达今日上限，辛苦啦！");
							}
						} else if ("ZY_ASSIGNMENT".equals(actionType)) {
							if (addScoreResult > 0) {
								CustomToast
										.showLong(
												context,
												String.format(
														"恭喜你！已成功布置一次课后练习，获得%d积分！",
														addScoreResult));
							} else {
								CustomToast.showLong(context,
										"布置常规作业的积分奖励已达今日上限，辛苦啦！");
							}
						}else if("ZY_VIDEO".equals(actionType)){
							if (addScoreResult > 0) {
								CustomToast
										.showLong(
												context,
												String.format(
														"恭喜你！已成功布置一次课前导学，获得%d积分！",
														addScoreResult));
							} else {
								CustomToast.showLong(context,
										"布置常规作业的积分奖励已达今日上限，辛苦啦！");
							}
						}
					}

					// A failed request shows no message and changes nothing.
					@Override
					public void onFailed(int code, String msg) {
					}
				});
	}
}
