/*
 * Exposes a token request to JavaScript in a web view. jsRequestToken parses the page's JSON and,
 * on the handler's thread, shows a loading dialog and asks TokenHelper to handle error code 3001
 * with a MyAuthAccessListener. When the token arrives the dialog is dismissed and, on success, the
 * token and the page's paramName and paramObj are sent to the owner's handler as MSG_TOKEN_RESULT.
 */
package com.iflytek.supervision.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.AppInterface;
import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.core.network.AuthAccessListener;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.supervision.R;

import org.json.JSONException;
import org.json.JSONObject;

@AOPIntercept
public class APPJXJGInterface extends AppInterface {

	private final static int MSG_TOKEN_RESULT = 1;
	private Context mContext;
	Handler mHandler;
	LoadingDialog mLoadingDialog;
	String mParamName;
	String mParamObj;


	public APPJXJGInterface(Context mContext, TbsWebView webView, Handler handler) {
		super(mContext, webView);
		this.mContext = mContext;
		this.mHandler = handler;
		mLoadingDialog = new LoadingDialog(mContext);
	}

	@JavascriptInterface
	public void jsRequestToken(final String paramName, final String paramObj, String json) {
		// Malformed JSON leaves this null, and the null is still passed to TokenHelper.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 开启loading
		final String message = mContext.getString(R.string.pull_to_refresh_footer_refreshing_label);
		final JSONObject jsonParams = jsonObject;
		// JavaScript bridge calls arrive off the UI thread, so the dialog and token work are
		// posted to the handler.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog.show((CharSequence) message);
				// Kept in fields for MyAuthAccessListener, which copies them when it is made.
				mParamName = paramName;
				mParamObj = paramObj;

				TokenHelper.getInstance().handleErrorCode(3001, new APPJXJGInterface.MyAuthAccessListener(), jsonParams);
			}
		});

	}

	/**
	 * Field initializers copy the request parameters when the listener is built, so a later
	 * request cannot overwrite them.
	 */
	class MyAuthAccessListener implements AuthAccessListener {
		final String paramName = mParamName;
		final String paramObj = mParamObj;

		@Override
		public void onAuthAccess(boolean flag) {

		}

		@Override
		public void onTokenAccess(boolean flag, String token) {
			// loading消失
			mLoadingDialog.dismiss();
			// On failure only the dialog is dismissed and nothing is sent.
			if (flag) {
				Message msg = Message.obtain();
				msg.what = MSG_TOKEN_RESULT;
				// The token travels in obj, and the page parameters travel in the data bundle.
				msg.obj = token;
				Bundle bundle = new Bundle();
				bundle.putString("paramName", paramName);
				bundle.putString("paramObj", paramObj);
				msg.setData(bundle);
				mHandler.sendMessageDelayed(msg, 0);
			}
		}

	}
}
