/*
 * Shows one exam paper web page in a WebView, framed by a native header with a title, previous and
 * next buttons, and a recommend button. start() adds the login token to the URL. onCreateActivity
 * loads that URL and shows a loading dialog, which closes when the page finishes, fails, or after
 * five seconds. The page calls back through the NativeAPI bridge: initHeadForJS forwards the
 * header state through MyHandler to the main thread. The header buttons run JavaScript functions
 * in the page. Bridge calls that expose the token or launch intents first check that the current
 * page URL shares an origin with the starting URL.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppConfig2;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LookExamActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static String tag = "report.LookExamActivity";
	private final String JAVA_INTERFACE_NAME = "NativeAPI";
	private WebViewEx mWebEx;
	private LoadingDialog mLoadingDialog;
	private LinearLayout mBackBtn;
	private TextView mTxtTitle = null;
	private TextView mBtnPreTv;
	private TextView mBtnNextTv;
	private String mUrl;
	private volatile String mPageUrl;
	private LinearLayout mBtnRecommend;
	private int mRecommendType = 0;
	private boolean mIsWhetherFive;
	private static final int MSG_INIT_HEAD = 1001;

	/**
	 * Adds the token only when the URL lacks one. If parseParams finds parameters but no token,
	 * "&token=" is appended, so "h/p?id=3" becomes "h/p?id=3&token=T". If parseParams returns null
	 * or no entries, "?token=" is appended, so "h/p" becomes "h/p?token=T".
	 */
	static public void start(Context context, String url, String title) {
		if (context == null || TextUtils.isEmpty(url))
			return;
		Intent intent = new Intent(context, LookExamActivity.class);
		Map<String, String> kvMap = StringUtils.parseParams(url);
		if(kvMap != null && kvMap.size() != 0) {
			if(!kvMap.containsKey("token"))
				url = url + "&token=" + GlobalVariables.getToken();
		}
		else
			url = url + "?token=" + GlobalVariables.getToken();
		intent.putExtra("url", url);
		if (!TextUtils.isEmpty(title))
			intent.putExtra("title", title);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.look_exam_activity);
		mUrl = getIntent().getStringExtra("url");
		// A missing URL finishes the activity before initView runs, so no view or WebView is set
		// up.
		if(StringUtils.isEmpty(mUrl)) {
			finish();
			return;
		}
		initView();
		String title = getIntent().getStringExtra("title");
		mTxtTitle.setText(title); 
		
		// Posting defers the dialog until after onCreate returns. The 5000 ms fallback closes it
		// if the page neither finishes nor fails; a repeat dismiss does nothing because
		// dismissLoading clears the field.
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				showLoading("加载中...");
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
					}
				}, 5000);
			}
		});
	}

	private void initView() {
		mTxtTitle = (TextView) findViewById(R.id.title_text);
		mWebEx = (WebViewEx) findViewById(R.id.broadcast_info_webview);
		mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		mBtnPreTv = (TextView) findViewById(R.id.btn_pre_tv);
		mBtnPreTv.setOnClickListener(this);
		mBtnNextTv = (TextView) findViewById(R.id.btn_next_tv);
		mBtnNextTv.setOnClickListener(this);
		mBtnRecommend = (LinearLayout) findViewById(R.id.btn_recommend);
		mBtnRecommend.setOnClickListener(this);
		
		WebSettings settings = mWebEx.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		mWebEx.setup();
		mWebEx.setWebChromeClient(new MyWebChromeClient());
		mWebEx.setWebViewClient(client);
		// The bridge is registered before loadUrl so the first page load can already call
		// NativeAPI.
		mWebEx.addJavascriptInterface(new AppInterface(),
				JAVA_INTERFACE_NAME);
		mWebEx.loadUrl(mUrl);
	}
	
	/**
	 * Reached only through MyHandler, so the views are touched on the thread that created the
	 * activity.
	 */
	private void initHead(int type, String title, int previous, int next, int whetherFive) {
		if(mTxtTitle != null)
			mTxtTitle.setText(title);
		setBtnRecommendStatus(type, whetherFive);
		setBtnPreviousEnabled(previous);
		setBtnNextEnabled(next);
	}
	
	private void setBtnPreviousEnabled(int enabled) {
		// Any nonzero value enables the button, so 1 or -1 enables it and only 0 disables it; the
		// text color follows the same test.
		mBtnPreTv.setEnabled(enabled == 0? false: true);
		if(enabled != 0)
			mBtnPreTv.setTextColor(Color.parseColor("#45c298"));
		else
			mBtnPreTv.setTextColor(Color.parseColor("#4f5a66"));
	}
	
	private void setBtnNextEnabled(int enabled) {
		mBtnNextTv.setEnabled(enabled == 0? false: true);
		if(enabled != 0)
			mBtnNextTv.setTextColor(Color.parseColor("#45c298"));
		else
			mBtnNextTv.setTextColor(Color.parseColor("#4f5a66"));
	}
	
	/**
	 * Expects the recommend layout to hold an ImageView at child 0 and a TextView at child 1.
	 * mIsWhetherFive is reset each time and set only for type 0 with whetherFive 0. Type 0 with
	 * whetherFive 0 shows grey and sets the flag; type 0 with whetherFive 3 shows the active icon
	 * and clears it; a nonzero type shows the already-recommended state whatever whetherFive is.
	 */
	private void setBtnRecommendStatus(int type, int whetherFive) {
		boolean recommendEnable = (whetherFive == 0? false: true);
		ImageView btnImg = (ImageView) mBtnRecommend.getChildAt(0);
		TextView btnText = (TextView) mBtnRecommend.getChildAt(1);
		mRecommendType = type;
		mIsWhetherFive = false;
		if(mRecommendType == 0/* 未推荐 */) {
			btnText.setText(getString(R.string.str_recommend));
			if(recommendEnable) {
				btnImg.setImageResource(R.drawable.ic_recommend);
				btnText.setTextColor(Color.parseColor("#45c298"));
			}
			else {
				mIsWhetherFive = true;
				btnImg.setImageResource(R.drawable.ic_recommend_grey);
				btnText.setTextColor(Color.parseColor("#4f5a66"));
			}
		}
		else{
			btnText.setTextColor(Color.parseColor("#45c298"));
			btnImg.setImageResource(R.drawable.ic_has_recommend);
			btnText.setText(getString(R.string.str_has_recommend));
		}
	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onDestroyActivity() {
		if (mWebEx != null) {
			mWebEx.destroy();
		}
		ActivityUtils.remove(this);
	}

	@Override
	public String getClassName() {
		return tag;
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	/**
	 * Back first walks the WebView history; with no history left, the activity finishes and the
	 * key still goes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果可以后退
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebEx.canGoBack()) {
			// 每向后退一步
			mWebEx.goBack();
			return true;// 不退出当前Activity
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pre_tv:
			preUserSheet();
			break;
		case R.id.btn_recommend:
			setReommend();
			break;
		case R.id.btn_next_tv:
			nextUserSheet();
			break;
		}
	}

	// 推荐评讲
	private void setReommend() {
		// While the flag is set, a toast is shown and the page is not called.
		if(mIsWhetherFive) {
			ToastUtil.show(this, getString(R.string.report_zzw_recommend_limit_str),
					1);
			return;
		}
		// Passes the current type to the page, for example type 0 gives
		// "javascript:setRecommend(0);". The header changes only when the page later calls
		// initHeadForJS.
		mWebEx.loadUrl(String.format("javascript:setRecommend(%d);", mRecommendType));
	}
	
	// 打开上一份卷子
	private void preUserSheet() {
		// Clearing the flag means a limit reported for the previous paper does not block
		// recommending before the page reports the new head state.
		mIsWhetherFive = false;
		mWebEx.loadUrl("javascript:preOriginPaper();");
	}
	
	// 打开下一份卷子
	private void nextUserSheet() {
		mIsWhetherFive = false;
		mWebEx.loadUrl("javascript:nextOriginPaper();");
	}
	
	/**
	 * Creates and shows a dialog only when none exists; a call while one is showing is ignored and
	 * keeps the old message.
	 */
	final void showLoading(String message) {
		if(mLoadingDialog == null){
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setOnDismissListener(new LoadingDialog.OnDismissListener() {
				@Override
				public void onDismiss(int result) {
					if(result == 2) {
						finish();
					}
				}
			});
			mLoadingDialog.setMessage(message);
			mLoadingDialog.show();
		}
	}

	final void dismissLoading() {
		if(mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	/**
	 * Compares mPageUrl, recorded in onPageStarted, with the URL the activity was started with.
	 */
	private boolean isPageFromStartOrigin() {
		return TbsWebView.isSameOrigin(mPageUrl, mUrl);
	}


	/**
	 * JavascriptInterface methods run on the WebView's JavaScript thread, not the main thread.
	 * That is why mPageUrl is volatile and initHeadForJS goes through mHandler.
	 */
	private class AppInterface {
		@SuppressWarnings("unused")
		@JavascriptInterface
        public void openBrowser(String url) {
			// Only a page from the starting origin can open a URL in an external ACTION_VIEW
			// activity.
			if (!isPageFromStartOrigin())
				return;
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			LookExamActivity.this.startActivity(intent);
        }

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void setTitle(String strTitle) {
			// Calls Activity.setTitle, not the header TextView that initHead updates.
			LookExamActivity.this.setTitle(strTitle);
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public String getToken() {
			// Pages from another origin get null instead of the token.
			if (!isPageFromStartOrigin())
				return null;
			return GlobalVariables.getToken();
		}

		@SuppressWarnings({ "unused", "rawtypes" })
		@JavascriptInterface
		public void startActivity(String name) {
			if (!isPageFromStartOrigin())
				return;
			// Takes a fully qualified class name. An unknown name prints the stack trace and
			// starts nothing.
			Class cl = null;
			try {
				cl = Class.forName(name);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
			Intent intent = new Intent(LookExamActivity.this, cl);
			LookExamActivity.this.startActivity(intent);
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public int getAppVersion() {
			return AppConfig2.VERSION_CODE;
		}
		
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void showToast(String text) {
			// Uses a fixed duration of 2000; the two-argument overload lets the page choose.
			ToastUtil.show(LookExamActivity.this, text, 2000);
		}
		
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void showToast(String text, int showTime) {
			ToastUtil.show(LookExamActivity.this, text, showTime);
		}
		
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void initHeadForJS(int type, String title, int previous, int next, int whetherFive) {
			// Packs the arguments into a Bundle so MyHandler can rebuild the initHead call on the
			// main thread.
			Message msg = Message.obtain();
			msg.what = MSG_INIT_HEAD;
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putInt("type", type);
			bundle.putInt("previous", previous);
			bundle.putInt("next", next);
			bundle.putInt("whetherFive", whetherFive);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	WebViewClient client = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Updates on every navigation, so the origin check follows whatever page is currently
			// loading.
			mPageUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Closes the loading dialog as soon as any page finishes, before the five-second
			// fallback.
			dismissLoading();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			dismissLoading();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	};

	/**
	 * The three-argument onShowCustomView and onHideCustomView do nothing; only the two-argument
	 * onShowCustomView passes through to the default.
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view,
				int requestedOrientation,CustomViewCallback callback) {

		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {

		}

	}


	/**
	 * Created while the activity is constructed, so it uses the main thread's Looper.
	 */
	final private Handler mHandler = new MyHandler(this);

	/**
	 * Static, with only a weak reference, so a queued message does not keep a destroyed activity
	 * alive.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<LookExamActivity> mActivity;

		public MyHandler(LookExamActivity activity) {
			mActivity = new WeakReference<LookExamActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops the message once the activity has been collected.
			if (mActivity.get() == null) {
				return;
			}
			switch (msg.what) {
			case MSG_INIT_HEAD:
				Bundle data = msg.getData();
				if(data != null)  {
					mActivity.get().initHead(data.getInt("type"), data.getString("title"), data.getInt("previous"), data.getInt("next"), data.getInt("whetherFive"));
				}
				break;
			default:
				break;
			}
		}
	};
}
