/*
 * Builds the request for each ticket operation and sends it with a fresh ApiClient, so results
 * arrive asynchronously on the given AuthCallback. Every method except getServiceTicket adds the
 * same device fields: client fixed to "app", the MAC address, and an extInfo JSON string that
 * merges the caller's extInfo with the device id. validateServiceTicket is the only call sent as
 * GET, so its parameters go into the query string instead of a form body.
 */
package com.iflytek.oauth.request;

import android.content.Context;

import com.iflytek.oauth.AuthCallback;
import com.iflytek.oauth.util.DeviceInfo;
import com.iflytek.oauth.util.RsaUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketApi {
	/**
	 * 根据TGT获取ST
	 */
	public static void getServiceTicket(Context context, String tgt, String service,
			AuthCallback callback) {
		// The TGT becomes a path segment as is; unlike values passed through ApiClient.buildQuery,
		// it is not URL-encoded.
		String url = "/v1/getTickets/" + tgt;
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", service);
		new ApiClient().post(context, url, params, callback);
	}

	/**
	 * 延长tgt
	 */
	public static void delayTgt(Context context, String loginName, String tgt, String extInfo,
			AuthCallback callback) {
		String url = "/v1/delayTickets";
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", loginName);
		params.put("tgt", tgt);
		params.put("client", "app");
		params.put("mac", DeviceInfo.getMacAddress(context));
		JSONObject ext;
		// Unparseable extInfo falls back to an empty object, so the request still carries the
		// device id; e.g. {"os":"x"} becomes {"os":"x","deviceId":...}.
		try {
			ext = new JSONObject(extInfo);
		} catch (JSONException e) {
			ext = new JSONObject();
		}
		try {
			// put replaces any deviceId the caller supplied in extInfo. The caught exception is
			// ignored, and extInfo is then sent without the id.
			ext.put("deviceId", DeviceInfo.getDeviceId(context));
		} catch (JSONException e) {
		}
		params.put("extInfo", ext.toString());
		new ApiClient().post(context, url, params, callback);
	}

	/**
	 * 申请票据
	 */
	public static void login(Context context, String username, String password, String appId,
			String key, String extInfo, AuthCallback callback) {
		// the password is sent RSA-encrypted with the server's public key
		String rsaPassword = RsaUtils.encrypt(
				RsaUtils.createPublicKey(
						"00ccd806a03c7391ee8f884f5902102d95f6d534d597ac42219dd8a79b1465e186c0162a6771b55e7be7422c4af494ba0112ede4eb00fc751723f2c235ca419876e7103ea904c29522b72d754f66ff1958098396f17c6cd2c9446e8c2bb5f4000a9c1c6577236a57e270bef07e7fe7bbec1f0e8993734c8bd4750e01feb21b6dc9",
						"010001"),
				RsaUtils.toBytes(password));
		// Only the encrypted form of the password goes into the parameters; username, key and
		// appId are passed through unchanged.
		String url = "/v1/getTickets";
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", rsaPassword);
		params.put("key", key);
		params.put("appId", appId);
		params.put("client", "app");
		params.put("mac", DeviceInfo.getMacAddress(context));
		JSONObject ext;
		try {
			ext = new JSONObject(extInfo);
		} catch (JSONException e) {
			ext = new JSONObject();
		}
		try {
			ext.put("deviceId", DeviceInfo.getDeviceId(context));
		} catch (JSONException e) {
		}
		params.put("extInfo", ext.toString());
		new ApiClient().post(context, url, params, callback);
	}

	public static void loginByThirdParty(Context context, String thirdUserId, String type,
			String appKey, String token, String sign, String extInfo, AuthCallback callback) {
		// The third-party token and sign are forwarded exactly as given; nothing here computes or
		// checks them.
		String url = "/v1/ticketsV2";
		Map<String, String> params = new HashMap<String, String>();
		params.put("thirdUserId", thirdUserId);
		params.put("type", type);
		params.put("appKey", appKey);
		params.put("token", token);
		params.put("sign", sign);
		params.put("client", "app");
		params.put("mac", DeviceInfo.getMacAddress(context));
		JSONObject ext;
		try {
			ext = new JSONObject(extInfo);
		} catch (JSONException e) {
			ext = new JSONObject();
		}
		try {
			ext.put("deviceId", DeviceInfo.getDeviceId(context));
		} catch (JSONException e) {
		}
		params.put("extInfo", ext.toString());
		new ApiClient().post(context, url, params, callback);
	}

	/**
	 * Sends the TGT to be deleted together with the same device fields as the other ticket calls.
	 */
	public static void deleteTgt(Context context, String tgt, String extInfo, AuthCallback callback) {
		String url = "/v1/deleteTgt";
		Map<String, String> params = new HashMap<String, String>();
		params.put("tgt", tgt);
		params.put("client", "app");
		params.put("mac", DeviceInfo.getMacAddress(context));
		JSONObject ext;
		try {
			ext = new JSONObject(extInfo);
		} catch (JSONException e) {
			ext = new JSONObject();
		}
		try {
			ext.put("deviceId", DeviceInfo.getDeviceId(context));
		} catch (JSONException e) {
		}

		params.put("extInfo", ext.toString());
		new ApiClient().post(context, url, params, callback);
	}

	public static void validateServiceTicket(Context context, String appKey, String tgt,
			String st, String service, String extInfo, AuthCallback callback) {
		String url = "/v1/validationV2";
		Map<String, String> params = new HashMap<String, String>();
		params.put("appKey", appKey);
		params.put("tgt", tgt);
		params.put("st", st);
		params.put("service", service);
		params.put("client", "app");
		params.put("mac", DeviceInfo.getMacAddress(context));
		JSONObject ext;
		try {
			ext = new JSONObject(extInfo);
		} catch (JSONException e) {
			ext = new JSONObject();
		}
		try {
			ext.put("deviceId", DeviceInfo.getDeviceId(context));
		} catch (JSONException e) {
		}

		params.put("extInfo", ext.toString());
		// Sent as GET, so buildQuery URL-encodes every value, the extInfo JSON included, into the
		// query string.
		new ApiClient().get(context, url, params, callback);
	}
}
