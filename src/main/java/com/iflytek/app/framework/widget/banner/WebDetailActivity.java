/*
 * Shows a web page in a TbsWebView and exposes native features to its scripts through an object
 * registered as AppInterface. The static start methods build the launch Intent, add the user id,
 * token and app flag to the URL, and read a toolbarVisibility query parameter. onCreateActivity
 * calls initView, which sets up the header and WebView, then loadPage validates the token and
 * loads the page. Most AppInterface methods post a Message to MyHandler, which runs the matching
 * activity method on the thread that built the activity. backType, set by the page, decides
 * whether Back closes the activity, walks WebView history or calls a named script function.
 */
package com.iflytek.app.framework.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.iflytek.app.framework.R;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.AuthAccessListener;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.NetworkUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.utils.share.ShareParams2;
import com.iflytek.app.framework.utils.share.UmengShareHelper;
import com.iflytek.app.framework.utils.share.UmengShareHelper.ShareType;
import com.iflytek.app.framework.widget.CallPhoneDialog;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.framework.widget.TbsWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebDetailActivity extends BaseActivity {
	/**
	 * Bundle keys that AppInterface.share writes into the MSG_SHARE message and that handleShare
	 * reads back.
	 */
	private static final String KEY_SHARE_TYPE = "type";

	private static final String KEY_SHARE_TITLE = "title";

	private static final String KEY_SHARE_CONTENT = "content";

	private static final String KEY_SHARE_TARGET_URL = "targetUrl";

	private static final String KEY_SHARE_IMG_URL = "imgUrl";

	private static final String KEY_SHARE_CALLBACK = "callback";

	/**
	 * Message codes sent by AppInterface and switched on in MyHandler.handleMessage. Each code
	 * selects one activity method.
	 */
	private static final int MSG_SET_TITLE = 1;

	private static final int MSG_UPDATE_TOKEN = 2;

	private static final int MSG_SET_TOOLBAR = 3;

	private static final int MSG_SHOW_TOAST = 4;

	private static final int MSG_SHOW_TOAST_DURATION = 5;

	private static final int MSG_GO_BACK = 6;

	private static final int MSG_SHARE = 7;

	private static final int MSG_DIALOG = 8;

	private static final int MSG_TOKEN_REFRESHED = 9;

	private static final String TAG = "WebDetailActivity";

	/**
	 * Intent extra keys that start writes and initView reads.
	 */
	private static final String KEY_URL = "key_url";

	private static final String KEY_TITLE = "key_title";

	private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";

	/**
	 * The handler is created in a field initializer, so it binds to the looper of the thread that
	 * constructs the activity. MyHandler holds the activity only weakly.
	 */
	final Handler handler = new MyHandler(this);

	/**
	 * Page scripts reach the bridge under this name, for example AppInterface.goBack().
	 */
	private final String JS_INTERFACE_NAME = "AppInterface";

	/**
	 * This default is overwritten in initView by the KEY_TITLE extra, even when that extra is
	 * absent.
	 */
	private String title = "活动详情";

	/**
	 * Back-key mode, changed by setGoBackType and reset to NOR when a link is tapped while
	 * offline.
	 */
	BackType backType = BackType.NOR;

	TbsWebView webView;

	private LinearLayout rootView;
	private LinearLayout headLayout;

	private HeadView headView;
	Context context;

    private LoadingDialog loadingDialog;
	/**
	 * The callback name is stored on the JS enum constant itself. That constant is shared by the
	 * whole process, so the name outlives this activity instance.
	 */
	public static enum BackType {
		NOR, WEBVIEW, JS;

		private String callBackName;

		public void setCallBackName(String callBackName) {
			this.callBackName = callBackName;
		}

		public String getCallBackName() {
			return callBackName;
		}
	}

	public static void start(Context context, String url, String title) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, WebDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, appendUserParams(url, null));
		intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolbarVisibility(url));
		context.startActivity(intent);
	}

	/**
	 * Builds and starts the same Intent as the three-argument overload.
	 */
	public static void start(Context context, String url, String title, String extra) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, WebDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, appendUserParams(url, null));
		intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolbarVisibility(url));
		context.startActivity(intent);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_detail);

		// Kept so that the inner bridge, client and handler code can use the activity as a
		// Context.
		context = this;
		
		initView();
	}

	/**
	 * If the URL extra is empty, the method returns before any view is found. headLayout, headView
	 * and webView then stay null, which is why later code checks them for null.
	 */
	public void initView() {

		url = getIntent().getStringExtra(KEY_URL);
		title = getIntent().getStringExtra(KEY_TITLE);

		if (TextUtils.isEmpty(url)) {
			return;
		}

		rootView = (LinearLayout) findViewById(R.id.banner_detail_root_view);
		headLayout = (LinearLayout) findViewById(R.id.layout_head);
		headView = (HeadView) findViewById(R.id.head_view);
		headView.setRightViewVisibility(View.GONE);
		headView.setTitleText(title);
		headView.setHeadListener(new HeadView.HeadListener() {
			@Override
			public void onLeftViewClick() {
				onBackPressed();
			}

			@Override
			public void onRightViewClick(View view, View rightView) {
			}
		});

		// start always writes this extra. The check only matters for Intents built some other way.
		if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
			updateToolbar(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY,
					1));
		}


		webView = (TbsWebView) findViewById(R.id.banner_wbeview);

		// The bridge is registered before loadPage, so scripts can already call it during the
		// first page load.
		webView.addJavascriptInterface(new AppInterface(), JS_INTERFACE_NAME);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setVisibility(View.VISIBLE);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setLongClickable(false);
		webView.setWebViewClient(webViewClient);
		loadPage();

	}


	/**
	 * 先刷新用户信息，无论成功与否都拼接参数后加载页面
	 */
	private void loadPage(){
		// Both callbacks run appendUserParams again. If the stored token changed while validation
		// was running, the token parameter already in url is replaced with the current one before
		// the page loads.
		AppEngine2.getInstance().getApiClient().validateToken(new BaseResponseHandler.CommonHandler() {
			@Override
			public void onSuccess(Object model) {
				url = appendUserParams(url,null);
				if(webView != null){
					webView.loadUrl(url);
				}
			}

			@Override
			public void onFailed(int errorCode, String description) {
				url = appendUserParams(url,null);
				if(webView != null){
					webView.loadUrl(url);
				}
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to UMShareAPI so that share flows started in doShare can
		// complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * The start URL with user parameters added. shouldOverrideUrlLoading compares hosts against
	 * it, and isPageFromStartOrigin compares origins against it.
	 */
	String url;
	/**
	 * Written in onPageStarted on the UI thread and read by the startActivity bridge call from the
	 * script's thread, hence volatile.
	 */
	private volatile String pageUrl;
	
	
	/**
	 * Handler，控制UI
	 */
	private static class MyHandler extends Handler {
		/**
		 * The weak reference lets a finished activity be collected while messages are still
		 * queued. handleMessage drops any message that arrives after the activity is gone.
		 */
		private final WeakReference<WebDetailActivity> mAc;

		public MyHandler(WebDetailActivity ac) {
			mAc = new WeakReference<WebDetailActivity>(ac);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if (mAc.get() == null)
				return;

			switch (msg.what) {
			case MSG_SET_TITLE:
				if (msg.obj != null) {
					mAc.get().setHeadTitle((String) msg.obj);
				}
				break;
			case MSG_UPDATE_TOKEN:
				mAc.get().refreshToken();
				break;
			case MSG_SET_TOOLBAR:
				mAc.get().updateToolbar(msg.arg1);
				break;
			case MSG_SHOW_TOAST:

				mAc.get().showToastMessage((String) msg.obj);
				break;
			case MSG_SHOW_TOAST_DURATION:
				mAc.get().showToastMessage((String) msg.obj, msg.arg1);
				break;
			case MSG_GO_BACK:
				mAc.get().onBackPressed();
				break;
			case MSG_SHARE:
				mAc.get().handleShare(msg.getData());
				break;
			case MSG_DIALOG:
				// The instanceof check alone already rejects null.
				if (msg.obj != null && msg.obj instanceof String) {
					mAc.get().showDialog((String) msg.obj);
				}
				break;
			case MSG_TOKEN_REFRESHED:
				// Carries a token that jsRequestToken obtained from TokenHelper.
				mAc.get().resetToken((String) msg.obj);
				break;

			default:
				break;
			}

		}
	};

    /**
     * Builds and shows a dialog only when none exists. A call made while a dialog is showing
     * changes nothing, including its text. If the user cancels the dialog, the activity finishes.
     */
    final void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int reason) {
                    switch (reason) {
                        case LoadingDialog.TYPE_USER_CANCEL:
                            finish();
                            break;
                    }
                }
            });
            loadingDialog.show(message);
        }
    }

    /**
     * Clearing the reference lets the next showLoading build and show a new dialog.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

	/**
	 *
	 * 1.将重新刷新的token同步到webview
	 *
	 * @param token
	 */
	public void resetToken(final String token) {
		// Runs the page's AjaxRequestWithToken.ResetToken, with the token placed inside single
		// quotes in the script text.
		if (null != webView) {
			webView.loadUrl(String.format(
					"javascript:AjaxRequestWithToken.ResetToken('%s');",
					token));
		}

	}

	/**
	 * 设置标题
	 *
	 * @param title
	 */
	private void setHeadTitle(String title) {
		if (headView != null) {
			headView.setTitleText(title);
		}
	}

	/**
	 * 显示dialog
	 *
	 * @param message
	 */
	private void showDialog(String message) {
		// The dialog's only button finishes the activity.
		MessageBox.showWithYes(context, message, new MessageBox.MessageBoxHandler() {

			@Override
			public void commandHandler() {
				WebDetailActivity.this.finish();
			}
		});
	}

	private long lastShareTime = 0;

	/**
	 * 点击分享
	 *
	 * @param date
	 */
	private void handleShare(Bundle date) {
		// Drops repeated taps. Example: with lastShareTime at 5000, a call at 5600 is ignored,
		// while one at 6000 goes ahead and sets lastShareTime to 6000.
		long now = System.currentTimeMillis();
		if (now - lastShareTime < 1000) {
			return;
		}
		lastShareTime = now;
		String type = date.getString(KEY_SHARE_TYPE);

		ShareType sharetype = null;
		// Matches the page's type string against ShareType.toString(). When the type is null or
		// unknown, sharetype stays null and is passed on as null, which is the case for the legacy
		// four-argument share.
		for (ShareType shareType : ShareType.values()) {
			if (TextUtils.equals(shareType.toString(), type)) {
				sharetype = shareType;
				break;
			}

		}

		doShare(sharetype, date.getString(KEY_SHARE_TITLE),
				date.getString(KEY_SHARE_CONTENT),
				date.getString(KEY_SHARE_IMG_URL),
				date.getString(KEY_SHARE_TARGET_URL),
				date.getString(KEY_SHARE_CALLBACK));
	}

	private void doShare(ShareType shareType, String title, String content,
							 String imageUrl, String targetUrl, final String callback) {

		// The cast needs context to be an Activity, which holds because context is set to this.
		UmengShareHelper umengShareHelper = new UmengShareHelper((Activity) context);

		ShareParams2 params = new ShareParams2(context);
		params.setShareType(shareType);
		// A null or empty field is sent as "" so the share parameters never hold null text.
		params.setTitle(TextUtils.isEmpty(title) ? "" : title);
		params.setText(TextUtils.isEmpty(content) ? "" : content);
		params.setImageUrl(TextUtils.isEmpty(imageUrl) ? "" : imageUrl);
		params.setUrl(TextUtils.isEmpty(targetUrl) ? "" : targetUrl);

		umengShareHelper.share2(params, new UmengShareHelper.ShareCallBack() {
			@Override
			public void success(String platform, ShareType type) {
				// Calls the page callback as callback('TYPE',true), where TYPE is the ShareType
				// name. Nothing is called when the callback name is empty or the type is null.
				if (!TextUtils.isEmpty(callback) && type != null) {

					webView.loadUrl(String.format("javascript:%s('%s',%s)",
							callback, type.toString(), true));
				}

			}

			@Override
			public void cancel(String platform, ShareType type) {

				if (!TextUtils.isEmpty(callback) && type != null) {

					// On cancel, the same callback gets false as its second argument.
					webView.loadUrl(String.format("javascript:%s('%s',%s)",
							callback, type.toString(), false));
				}
			}
		});
	}



	/**
	 * Methods called from page scripts. UI work is passed to the main thread through handler or
	 * runOnUiThread, except close, which calls finish directly.
	 */
	class AppInterface {
		private Map<String, String> mCallBacks = new HashMap<String, String>();

		private AppInterface() {
		}

		@JavascriptInterface
		public void setGoBackType(int type, String callBackName) {
			switch (type) {
			case 0:
				backType = BackType.NOR;
				break;
			case 1:
				backType = BackType.WEBVIEW;
				break;
			case 2:
				if (!TextUtils.isEmpty(callBackName)) {
					backType = BackType.JS;
					backType.setCallBackName(callBackName);
				} else {
					backType = BackType.NOR;
				}
				break;
			}
		}

		@JavascriptInterface
		public void jsRequestToken(String code, String message, String headers) {

			JSONObject headjb;
			try {
				// headers must be a JSON object string. If parsing fails, null is passed to
				// TokenHelper as the header object.
				headjb = new JSONObject(headers);
			} catch (JSONException e) {
				e.printStackTrace();
				headjb = null;
			}

			final String loadingText = context
					.getString(R.string.pull_to_refresh_footer_refreshing_label);
			final JSONObject json = headjb;
			// Moves to the UI thread so the loading dialog can be shown. It then asks TokenHelper
			// to handle error code 3001.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoading(loadingText);

					TokenHelper.getInstance().handleErrorCode(3001, new AuthAccessListener() {

						@Override
						public void onAuthAccess(boolean isAuthed) {

						}

						@Override
						public void onTokenAccess(boolean isValid, String token) {
							// The dialog closes for both results. Only a valid token is pushed
							// into the page, through MSG_TOKEN_REFRESHED and resetToken.
							dismissLoading();
							if (isValid) {

								Message message = Message.obtain();
								message.what = MSG_TOKEN_REFRESHED;
								message.obj = token;

								// A zero delay queues the message the same way sendMessage does.
								handler.sendMessageDelayed(message, 0);
							}
						}
					}, json);
				}
			});

		}

		@JavascriptInterface
		public void goBack() {
			// Posting the message makes onBackPressed run on the handler's thread and follow the
			// current backType.
			Message message = Message.obtain();
			message.what = MSG_GO_BACK;
			handler.sendMessage(message);
		}

		@JavascriptInterface
		public void share(String type, String title, String content,
				String targetUrl, String imageUrl, final String callback) {

			if (handler != null) {
				Message message = Message.obtain();
				message.what = MSG_SHARE;
				Bundle data = new Bundle();
				data.putString(KEY_SHARE_TYPE, type);
				data.putString(KEY_SHARE_TITLE, title);
				data.putString(KEY_SHARE_CONTENT, content);
				data.putString(KEY_SHARE_TARGET_URL, targetUrl);
				data.putString(KEY_SHARE_IMG_URL, imageUrl);
				data.putString(KEY_SHARE_CALLBACK, callback);
				message.setData(data);
				handler.sendMessage(message);
			}
		}

		/**
		 * 旧版分享接口，不带分享类型和图片
		 *
		 * @param title
		 * @param content
		 * @param targetUrl
		 * @param callback
		 */
		@JavascriptInterface
		public void share(String title, String content, String targetUrl,
				String callback) {
			// Passes null for type and image. handleShare then finds no matching ShareType and
			// shares with a null type.
			share(null, title, content, targetUrl, null, callback);
		}

		@JavascriptInterface
		public void close() {
			WebDetailActivity.this.finish();
		}

		@JavascriptInterface
		public void showToast(String message) {

			// The one-argument form shows the toast for 2000 ms, through showToastMessage.
			Message msg = Message.obtain();
			msg.what = MSG_SHOW_TOAST;
			msg.obj = message;
			handler.sendMessage(msg);
		}

		/**
		 * @param message
		 * @param duration
		 */
		@JavascriptInterface
		public void showToast(String message, int duration) {

			Message msg = Message.obtain();
			msg.what = MSG_SHOW_TOAST_DURATION;
			// The page's duration is carried in arg1 and passed unchanged to CustomToast.show.
			msg.arg1 = duration;
			msg.obj = message;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void notifyMissionProgressUpdate(int progress) {
			// Only a progress value of exactly 100 closes the page. Every other value is just
			// logged.
			Logger.debug(TAG, "progress = " + progress);
			if (progress == 100) {
				closePage();
			}

		}

		@JavascriptInterface
		public void updateToken() {
			// Leads to refreshToken, which reports the result to the page as
			// onTokenAccess(valid,'data').
			if (handler != null) {
				Message message = Message.obtain();
				message.what = MSG_UPDATE_TOKEN;
				handler.sendMessage(message);
			}
		}

		/**
		 * 设置title
		 *
		 * @param title
		 */
		@JavascriptInterface
		public void setTitle(String title) {
			if (handler != null) {
				Message message = Message.obtain();
				message.what = MSG_SET_TITLE;
				message.obj = title;
				handler.sendMessage(message);
			}
		}

		@JavascriptInterface
		public int getAppVersion() {
			// Gives the page the build's APP_VERSION_CODE as an int.
			return AppInfo.APP_VERSION_CODE;
		}

		/**
		 * @param url
		 */
		@JavascriptInterface
		public void openBrowser(String url) {
			// Hands the URL to whichever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}

		/**
		 * 调用原生dialog
		 *
		 * @param msg
		 *            content of dialog
		 */
		@JavascriptInterface
		public void dialog(String msg) {
			if (handler != null) {
				Message message = Message.obtain();
				message.obj = msg;
				message.what = MSG_DIALOG;
				handler.sendMessage(message);
			}
		}

		@JavascriptInterface
		public void goIn(String url) {

		}

		/**
		 * 按类名启动Activity
		 *
		 * @param name
		 */
		@JavascriptInterface
		public void startActivity(String name) {
			// Acts only when TbsWebView.isSameOrigin says the page now loading matches the start
			// URL.
			if (!isPageFromStartOrigin())
				return;

			Class cls = null;
			try {
				// name must be a fully qualified class name. An unknown name is logged and
				// ignored.
				cls = Class.forName(name);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
			Intent intent = new Intent(context, cls);
			context.startActivity(intent);
		}

		@JavascriptInterface
		public void goBuy() {

		}

		/**
		 * 支付接口
		 *
		 */
		@JavascriptInterface
		public void payment() {

		}


		/**
		 * 获取用户的token
		 *
		 * @return
		 */
		@JavascriptInterface
		public String getToken() {
			// Values are read from GlobalVariables at call time, so they reflect any token refresh
			// done since the page loaded.
			return GlobalVariables.getToken();
		}

		/**
		 * 获取用户id
		 *
		 * @return
		 */
		@JavascriptInterface
		public String getUserId() {
			return GlobalVariables.getLoginResult().getUser().getId();
		}

		/**
		 * 获取用户信息
		 *
		 * @return
		 */
		@JavascriptInterface
		public String getUserInfo() {

			// Serialises the logged-in user's info object to a JSON string with Gson.
			return new Gson().toJson(GlobalVariables.getLoginResult().getUser()
					.getUserInfo());
		}

		/**
		 * 设置导航栏
		 *
		 * @param visible
		 *            0 不显示 1 显示 2 占位
		 */
		@JavascriptInterface
		public void setToolbarVisibility(int visible) {

			// Only 0, 1 and 2 are accepted here. updateToolbar would map any other value to
			// VISIBLE.
			if (visible < 0 || visible > 2) {
				return;
			}

			Message message = Message.obtain();
			message.what = MSG_SET_TOOLBAR;
			message.arg1 = visible;
			handler.sendMessage(message);
		}
		
		/**
		 *
		 *
		 * @param phone_num
		 *            可直接显示电话，拨打提示框
		 */
		@JavascriptInterface
		public void callHotline(final String phone_num) {

			// The dialog is built on the UI thread because bridge calls arrive on another thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new CallPhoneDialog(context, phone_num).show();
				}
			});
		}
		
		@JavascriptInterface
		public void productEntry(String json) {
			try {
				// Needs a non-empty productTag. optString returns "" when productParams is
				// missing. Malformed JSON is logged and ignored.
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject != null && jsonObject.has("productTag")) {
					String productTag = jsonObject.optString("productTag");
					String productParams = jsonObject.optString("productParams");
					if (!TextUtils.isEmpty(productTag)) {
						PlugActivator.getInstance().openProduct(context, productTag, productParams);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从url参数中读取toolbarVisibility
	 *
	 * @param url
	 * @return
	 */
	public static int getToolbarVisibility(String url) {

		// Returns 1 when the parameter is missing or is not a number. Example:
		// "...?toolbarVisibility=0" gives 0, and "...?toolbarVisibility=x" logs the error and
		// gives 1.
		Map<String, String> map = StringUtils2.parseUrlParams(url);
		if (map != null && map.containsKey("toolbarVisibility")) {
			try {
				return Integer.parseInt(map.get("toolbarVisibility"));
			} catch (NumberFormatException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		return 1;
	}

	/**
	 * 加入token与用户id
	 */
	public static String appendUserParams(String url, WebView view) {

		Map<String, String> map = StringUtils2.parseUrlParams(url);

		String userId = GlobalVariables.getLoginResult().getUser().getId();
		String token = GlobalVariables.getLoginResult().getUser().getToken();

		// When the URL has no parameters, it gets a fresh query string in the order token, userId,
		// app.
		if (map == null || map.size() == 0) {
			// 一个参数都没有

			url += "?token=" + token + "&userId=" + userId + "&app=1";

		} else {
				if (!map.containsKey("userId")) {
					url +=  "&userId=" + userId;
				}

				if (!map.containsKey("app") ) {

					url +=   "&app=1";
				}

				if (!map.containsKey("token")) {
					url +=  ("&token=" + token);
				} else {
					String s = map.get("token");
					// A null current token leaves the existing token parameter as it is.
					if (null != token && !token.equals(s)) {
						url = url.replaceAll("(token=[^&]*)", "token=" + token);

						if (null != view) {
							view.stopLoading();
							view.loadUrl(url);
						}
					}
				}
		}

		return url;

	}

	private boolean isPageFromStartOrigin() {
		return TbsWebView.isSameOrigin(pageUrl, url);
	}

	/**
	 * 是否显示顶部的状态栏
	 * @param state
	 */
	private void updateToolbar(int state) {
		// 0 hides the header and frees its space, 2 hides it but keeps its space, and 1 or any
		// other value shows it. headLayout is null when initView returned early.
		if (headLayout == null) {
			return;
		}

		if (state == 0)
			headLayout.setVisibility(View.GONE);
		else if (state == 1)
			headLayout.setVisibility(View.VISIBLE);
		else if (state == 2)
			headLayout.setVisibility(View.INVISIBLE);
		else
			headLayout.setVisibility(View.VISIBLE);
	}

	private void showToastMessage(String message) {
		CustomToast.show(context, message, 2000);
	}

	/**
	 * @param message
	 * @param duration
	 */
	private void showToastMessage(String message, int duration) {
		CustomToast.show(context, message, duration);
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	public void closePage() {

		// Reached from the bridge when notifyMissionProgressUpdate reports 100.
		finish();
	}

	@Override
	public void onBackPressed() {
		// WEBVIEW steps back through page history while there is history, and otherwise falls
		// through to close. JS calls the page's named function with no arguments and keeps the
		// activity open.
		switch (backType) {
		case NOR:
			super.onBackPressed();
			break;
		case WEBVIEW:
			if (null != webView && webView.canGoBack()) {
				webView.goBack();
				return;
			}
			break;
		case JS:
			String callBackName = backType.getCallBackName();
			if (null != webView && !TextUtils.isEmpty(callBackName)) {
				webView.loadUrl(String.format("javascript:%s()", callBackName));
				return;
			}
			break;
		default:
			super.onBackPressed();
			break;
		}

		super.onBackPressed();
	}

	/**
	 * Assigned in a field initializer, so it already exists when initView installs it.
	 */
	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // When offline, the link is cancelled, a toast is shown and backType is reset to NOR.
            if (!NetworkUtils.isConnected(context)) {
                CustomToast.showText(context, "似乎已断开与网络的链接，请稍后再试哦~");
				backType = BackType.NOR;
				return true;
			}
				if (null != webView) {
					// Only links on the start URL's host get user parameters. The toolbar state is
					// taken from each target URL, and the link is loaded in this WebView.
					if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebDetailActivity.this.url).getHost()))
						url = appendUserParams(url, null);
					int vis = getToolbarVisibility(url);

					updateToolbar(vis);

					webView.loadUrl(url);
					return true;
				}
				return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Records the URL for isPageFromStartOrigin, makes the page background transparent and
			// shows the loading dialog.
			pageUrl = url;
			view.setBackgroundColor(0);
			showLoading(getString(R.string.str_dialog_loading));
            super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
            dismissLoading();
			// Lets the page load network images.
			webView.getSettings().setBlockNetworkImage(false);
		}

	};

	public void refreshToken() {
		// Asks TokenHelper for a token and passes the validity flag and result to the page's
		// onTokenAccess function.
		TokenHelper.getInstance().requestToken(
				new BaseResponseHandler.TokenHandler() {

					@Override
					public void onTokenAccess(boolean isValid, String data) {
						if (null != webView) {
							webView.loadUrl(String.format(
									"javascript:onTokenAccess(%s,'%s')",
									isValid, data));
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Child views are removed before the WebView is destroyed. webView is then cleared so that
		// late callbacks find it null and skip their work.
		if (rootView != null) {
			rootView.removeAllViews();
		}
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public String getClassName() {
		return null;
	}

}
