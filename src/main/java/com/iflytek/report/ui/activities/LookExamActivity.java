/*
 * Shows an exam paper analysis page in a TbsWebView and mirrors the page's state in a native
 * toolbar with back, previous, next, recommend and white-panel buttons. launch adds a token
 * parameter to the URL and starts the activity. onCreateActivity reads that URL, builds the views
 * and loads the page under two script bridge names, both bound to MyHandler. The handler's
 * messages update the title, the toolbar state and the comma-separated recommendIds. Toolbar taps
 * call page functions through javascript: URLs, and page loading and MicroRecordHandler callbacks
 * share one loadingDialog field.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.bridge.LookExamJSInterface;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Implements MicroRecordHandler.CallBack so the white-panel recorder can show and hide the loading
 * dialog through start and end.
 */
public class LookExamActivity extends BaseFragmentActivity implements View.OnClickListener,MicroRecordHandler.CallBack {
	private TbsWebView webView;
	/**
	 * Message codes read by MyHandler. LookResultActivity uses the same numbers, which does not
	 * clash because each activity has its own handler.
	 */
	public static final int MSG_SET_DATA = 1001;
	public static final int MSG_SET_TITLE = 1002;
	public static final int MSG_SET_RECOMMEND_IDS = 1003;
	private static String classNameTag = "report.LookExamActivity";
	private final String jsInterfaceName = "NativeAPI";
	private LinearLayout  backBtn;
	private TextView preBtn;
	private TextView nextBtn;
	private TextView titleText = null;
	private ImageView whitePanelImg;
	private String url;
	private LinearLayout recommendLayout;
	/**
	 * 0 means the current paper is not recommended and any other value means it already is.
	 * onRecommendClick sends it back to the page unchanged.
	 */
	private int recommendState = 0;
	/**
	 * Comma-separated ids from MSG_SET_RECOMMEND_IDS, split into the picture list for the white
	 * panel. It stays null until that message arrives.
	 */
	private String recommendIds;
	/**
	 * True when the paper is not recommended and the page reported whetherFive as 0.
	 * onRecommendClick then shows a toast instead of calling the page.
	 */
	private boolean recommendLimited;
	/**
	 * Created with the instance, so it already exists when initViews hands it to the bridge
	 * objects.
	 */
	private final Handler handler = new MyHandler(this);
	private LoadingDialog loadingDialog;


	/**试卷分析呈现
	 */
	public static void launch(Context context, String url,String title) {
		// A null context or an empty URL starts nothing. The token goes after '?' when no query
		// parameters parse, and otherwise after '&' unless a token key is present. For example,
		// page becomes page?token=<current token>, and page?id=5 becomes page?id=5&token=<current
		// token>.
		if(context!=null&&!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context,LookExamActivity.class);
			Map<String,String> paramsMap = StringUtils2.parseUrlParams(url);
			if(paramsMap == null || paramsMap.size() == 0){
				url = url + "?token="+ GlobalVariables.getToken();
			}else{	//判断url中是否包含令牌参数,如果有则不做处理,没有则增加令牌传递参数
				if(!paramsMap.containsKey("token")) {
					url = url + "&token=" + GlobalVariables.getToken();
				}
			}
			intent.putExtra("url", url);
			if(!TextUtils.isEmpty(title)) {
				intent.putExtra("title", title);
			}
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// Inflated without a parent, so it can become the content view or be placed into the
		// ZkToolsView when AppInfo.isZhiKeChannel() is true.
		View view = LayoutInflater.from(this).inflate(R.layout.look_exam_activity,null);
		if (AppInfo.isZhiKeChannel()) {
			setContentView(R.layout.zk_report_activity);
			mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
			mZkToolsView.showFragment(view);
		} else {
			setContentView(view);
		}
		url = getIntent().getStringExtra("url");
		// A missing URL finishes at once, so initViews and the page load never run and titleText
		// stays null.
		if(StringUtils2.isEmpty((CharSequence) url)){ //如果URL为空的话
			this.finish();
		}else {
			initViews(view);
			String title = getIntent().getStringExtra("title");
			titleText.setText(title);
			// The posted runnable runs after creation returns, shows the dialog and hides it 5000
			// ms later even if the page never reports finishing. If a later showLoading has made a
			// new dialog by then, that one is dismissed instead.
			final Handler delayHandler = new Handler();
			delayHandler.post(new Runnable() {
				@Override
				public void run() {
					showLoading("加载中...");
					delayHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							hideLoading();
						}
					},5*1000);
				}
			});
		}
	}

	private void initViews(View view) {
		titleText = (TextView) view.findViewById(R.id.title_text);
		webView = (TbsWebView) view.findViewById(R.id.broadcast_info_webview);

		backBtn = (LinearLayout)view.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);

		preBtn = (TextView)view.findViewById(R.id.btn_pre_tv);
		preBtn.setOnClickListener(this);

		nextBtn = (TextView)view.findViewById(R.id.btn_next_tv);
		nextBtn.setOnClickListener(this);

		whitePanelImg  = (ImageView)view.findViewById(R.id.white_panel_img);
		whitePanelImg.setOnClickListener(this);
		recommendLayout = (LinearLayout)view.findViewById(R.id.btn_recommend);
		recommendLayout.setOnClickListener(this);
		// Must run after whitePanelImg is found, since it only changes that view's visibility.
		hideWhitePanel();
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(webViewClient);
		// Two bridge objects share this handler and web view, so page script calling either
		// AppKSBGInterface or NativeAPI is bound to this activity.
		LookExamJSInterface ksbgInterface = new LookExamJSInterface(this,handler,webView);
		ksbgInterface.setJSInterfaceName("AppKSBGInterface");
		webView.addJavascriptInterface(ksbgInterface,"AppKSBGInterface");
		LookExamJSInterface nativeApiInterface = new LookExamJSInterface(this,handler,webView);
		nativeApiInterface.setJSInterfaceName("NativeAPI");
		webView.addJavascriptInterface(nativeApiInterface,"NativeAPI");
		// Loading goes last so the clients and both bridges are in place before the first page
		// callback.
		webView.loadUrl(url);

	}

	private void hideWhitePanel() {
        //如果是智科的话，不需要白板功能
        if(AppInfo.isZhiKeChannel()){
            whitePanelImg.setVisibility(View.GONE);
        }
	}

	/**
	 * Called for MSG_SET_DATA. whetherRecommend becomes recommendState, and a previous or next
	 * value of 0 disables that button.
	 */
	private void updateToolbar(int whetherRecommend,String title,int previous,int next,int whetherFive) {
		if(titleText != null){
			titleText.setText(title);
		}
		updateRecommend(whetherRecommend,whetherFive);
	    setPreEnabled(previous);
	    setNextEnabled(next);
	}

	private void setPreEnabled(int previous) {
		// Any nonzero value enables the button. Disabled buttons also get the grey text color.
		boolean enabled = (previous == 0 ? false:true);
		preBtn.setEnabled(enabled);
		if (enabled) {
            preBtn.setTextColor(Color.parseColor("#45c298"));
		} else {
            preBtn.setTextColor(Color.parseColor("#4f5a66"));
		}
	}

	private void setNextEnabled(int next) {
		boolean enabled = (next == 0 ? false:true);
		nextBtn.setEnabled(enabled);
		if (enabled) {
            nextBtn.setTextColor(Color.parseColor("#45c298"));
		} else {
            nextBtn.setTextColor(Color.parseColor("#4f5a66"));
		}
	}


	/**
	 * With state 0 and whetherFive 1 the button gets the active recommend look. With state 0 and
	 * whetherFive 0 it gets the grey look and recommendLimited is set. With state 1 it gets the
	 * already-recommended look and whetherFive is ignored. The code expects the first two children
	 * of recommendLayout to be an ImageView and a TextView.
	 */
	private void updateRecommend(int recommendState,int whetherFive) {
		boolean canRecommend = (whetherFive == 0? false : true);
		ImageView recommendImg = (ImageView)recommendLayout.getChildAt(0);
		TextView recommendText = (TextView) recommendLayout.getChildAt(1);
		this.recommendState = recommendState;
		// Cleared on every update so a limit from an earlier paper does not carry over.
		this.recommendLimited = false;
		if (this.recommendState == 0) {
			recommendText.setText(getString(R.string.str_recommend));
			if (canRecommend) {
				recommendImg.setImageResource(R.drawable.ic_recommend);
                recommendText.setTextColor(Color.parseColor("#45c298"));
			} else {
				this.recommendLimited = true;
				recommendImg.setImageResource(R.drawable.ic_recommend_grey);
                recommendText.setTextColor(Color.parseColor("#4f5a66"));
			}
		} else {
            recommendText.setTextColor(Color.parseColor("#45c298"));
			recommendImg.setImageResource(R.drawable.ic_has_recommend);
			recommendText.setText(getString(R.string.str_has_recommend));
		}
	}

	private void setTitle(String title) {
		if(titleText != null){
			titleText.setText(title);
		}
	}
	private void setRecommendIds(String recommendIds) {
		this.recommendIds = recommendIds;
	}


	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onDestroyActivity() {
		if(webView != null){
			webView.destroy();
		}
		ActivityUtils.release(this);
	}

	@Override
	public String getClassName() {
		return classNameTag;
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back first walks the web view's history. Only when no history is left does it finish the
		// activity, and the key still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back){
			finish();
		}else if (v.getId() == R.id.btn_recommend) {
			onRecommendClick();
		}else if (v.getId() == R.id.btn_pre_tv) {
			onPreClick();
		}else if (v.getId() == R.id.btn_next_tv) {
			onNextClick();
		}else if(v.getId() ==R.id.white_panel_img){
         // A null or empty id string gives a zero-length array, while "a,b" gives two entries.
         String [] pictures = new String [0];
         if(!TextUtils.isEmpty(recommendIds)) {
             pictures = recommendIds.split(",");
         }
         // The callback is set before recording starts so that start and end reach this activity.
         MicroRecordHandler.getInstance().setCallBack(this);
         MicroRecordHandler.getInstance().startRecord(this, pictures);
        }

	}



	//推荐按钮点击
	private void onRecommendClick() {
		// recommendState is passed as is, so state 1 sends javascript:setRecommend(1);.
		if (this.recommendLimited) {
			CustomToast.showWithDuration(this, getString(R.string.report_zzw_recommend_limit_str), 1);
		} else {
			webView.loadUrl(String.format("javascript:setRecommend(%d);", recommendState));
		}
	}

	//上一份试卷
	private void onPreClick() {
		// Cleared so the next recommend tap goes to the page until MSG_SET_DATA for the new paper
		// arrives.
		recommendLimited = false;
		webView.loadUrl("javascript:preOriginPaper();");

	}

	//下一份试卷
	private void onNextClick() {
		recommendLimited = false;
		webView.loadUrl("javascript:nextOriginPaper();");
	}


	/**
	 * 通用自定义WebViewClient
	 */
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
			return super.shouldOverrideUrlLoading(webView, s);
		}

		@Override
		public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap favicon) {
			// Stores each starting URL on the TbsWebView through setPageUrl.
			LookExamActivity.this.webView.setPageUrl(url);
			super.onPageStarted(webView, url, favicon);
		}

		@Override
		public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
			// Loading ends on finish or error, whichever comes first. Later hideLoading calls do
			// nothing once the field is null.
			hideLoading();
			super.onPageFinished(webView, url);
		}

		@Override
		public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
			hideLoading();
			super.onReceivedError(webView, errorCode, description, failingUrl);
		}
	};

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive. Messages
     * that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<LookExamActivity> mActivity ;
        public MyHandler(LookExamActivity activity) {
            mActivity = new WeakReference<LookExamActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(mActivity.get()!=null){
                switch (msg.what) {
                    case MSG_SET_DATA:
                        // Missing int keys read as 0, which disables previous and next, and a
                        // missing title reads as null.
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
							int whetherRecommend = bundle.getInt("type");
							String title = bundle.getString("title");
							int previous = bundle.getInt("previous");
							int next = bundle.getInt("next");
							int whetherFive = bundle.getInt("whetherFive");
							mActivity.get().updateToolbar(whetherRecommend,title,previous,next,whetherFive);
                        }
                        break;
                    case MSG_SET_TITLE:
                        // Null or non-string payloads are ignored.
                        if(msg.obj != null&& msg.obj instanceof String) {
                            mActivity.get().setTitle((String) msg.obj);
                        }
                        break;
                    case MSG_SET_RECOMMEND_IDS:
                        if(msg.obj != null&& msg.obj instanceof String) {
                            mActivity.get().setRecommendIds((String) msg.obj);
                        }

                    default:
                        break;
                }

            }
        }
    }

	/**
	 * The three-argument onShowCustomView and onHideCustomView have empty bodies, so those page
	 * requests do nothing here.
	 */
	class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
			super.onShowCustomView(view, customViewCallback);
		}

		@Override
		public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
		}

		@Override
		public void onHideCustomView() {
		}


	}
	final void showLoading(String text) {
		// Only one dialog exists at a time, so while one is showing, further calls and their text
		// are ignored. A user cancel finishes the activity.
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
				@Override
				public void onDismiss(int dismissType) {
					if (dismissType == LoadingDialog.TYPE_USER_CANCEL) {
						finish();
					}
				}
			});
			loadingDialog.showWithTimeout(text);
		}
	}


	final void hideLoading() {
		if(loadingDialog != null){
			loadingDialog.dismiss();
			// Nulling the field lets the next showLoading build a new dialog.
			loadingDialog = null;
		}
	}

    @Override
    public void start() {
	    // Reuses the page-loading dialog, so a recording started while the page is still loading
	    // keeps the page-load text.
	    showLoading(getString(R.string.app_report_picture_loading_prompt_str));
    }

    @Override
    public void end() {
	   hideLoading();
    }
}
