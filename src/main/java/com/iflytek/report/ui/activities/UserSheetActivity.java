/*
 * Shows one student's answer sheet at a time in a web view, stepping through parallel lists of
 * student names and ids that either launcher passes in. The current index picks the student.
 * loadSheet builds the page request from that student's id, the topic set id and the global token,
 * sets the title, and shows a loading dialog. That dialog is closed by the page callbacks or by a
 * five-second timer. Tapping the white panel image fetches the sheet's image list and passes it to
 * MicroRecordHandler, whose end callback re-enables the image and closes the dialog through the
 * handler.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserSheetActivity extends BaseFragmentActivity implements View.OnClickListener, MicroRecordHandler.CallBack {

	private static String className = "report.UserSheetActivity";

	private TextView titleText = null;
	private TbsWebView webView;

	private ImageView whitePanelImage;

	private LinearLayout backButton;
	private View prevButton;
	private View nextButton;
	private TextView prevText;
	private TextView nextText;

	private LoadingDialog loadingDialog;

	/**
	 * Parallel lists: the same index in studentNames and studentIds refers to one student, and
	 * currentPosition indexes both.
	 */
	private ArrayList<String> studentNames;
	private ArrayList<String> studentIds;
	/**
	 * After stepping this stays in 0..size-1. It is -1 when launchById's id is not in studentIds;
	 * then loadSheet and requestSheetImages do nothing until the next button moves it from -1 to
	 * 0.
	 */
	private int currentPosition = 0;
	private String topicSetId;

	/**
	 * Created in onCreateActivity on the main thread, so posted runnables and MSG_LOADING_DONE are
	 * handled there.
	 */
	Handler handler;

	private static final int MSG_LOADING_DONE = 4;

	/**
	 * The bundle keys here must match those read in onCreateActivity; position is used as the
	 * starting index as given.
	 */
	public static void launchAtPosition(Context context, int position, ArrayList<String> names,
			ArrayList<String> ids, String topicSetId) {
		Intent intent = new Intent(context, UserSheetActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("names", names);
		bundle.putStringArrayList("ids", ids);
		bundle.putString("topicSetId", topicSetId);
		bundle.putInt("curPosition", position);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Passes an id instead of an index; onCreateActivity resolves it with indexOf, so the first
	 * matching entry in ids wins.
	 */
	public static void launchById(Context context, String id, ArrayList<String> names,
			ArrayList<String> ids, String topicSetId) {
		Intent intent = new Intent(context, UserSheetActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("names", names);
		bundle.putStringArrayList("ids", ids);
		bundle.putString("topicSetId", topicSetId);
		bundle.putString("id", id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// Inflated without a parent so it can either be hosted inside ZkToolsView or set as the
		// whole content; bindViews looks up views on this view, not on the activity.
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_user_sheet, null);
		if(AppInfo.isZhiKeChannel()){
			setContentView(R.layout.zk_report_activity);
			mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
			mZkToolsView.showFragment(contentView);
		}else{
			setContentView(contentView);
		}
		Bundle bundle = getIntent().getExtras();
		topicSetId = bundle.getString("topicSetId");
		currentPosition = bundle.getInt("curPosition", 0);
		studentNames = bundle.getStringArrayList("names");
		studentIds = bundle.getStringArrayList("ids");
		// An id extra overrides curPosition; launchById sets no curPosition, so the default 0 is
		// used only when the id is empty.
		if (!TextUtils.isEmpty(bundle.getString("id"))) {
			currentPosition = studentIds.indexOf(bundle.getString("id"));
		}

		// Must come before bindViews, because bindViews calls loadSheet, which posts to handler.
		handler = new MyHandler(this);
		
		bindViews(contentView);
	}
	
	private void bindViews(View contentView){
		titleText = (TextView) contentView.findViewById(R.id.title_text);
		webView = (TbsWebView) contentView.findViewById(R.id.webview);
		backButton = (LinearLayout) contentView.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		prevButton = contentView.findViewById(R.id.bnt_pre);
		prevButton.setOnClickListener(this);
		nextButton = contentView.findViewById(R.id.bnt_next);
		nextButton.setOnClickListener(this);

		prevText = (TextView) contentView.findViewById(R.id.pre_tv);
		nextText = (TextView) contentView.findViewById(R.id.next_tv);

		// setCompoundDrawables draws with the drawable's own bounds, so they are set explicitly to
		// px21 by px36; without setBounds the bounds stay empty and the icon is not shown.
		Drawable nextDrawable = getResources().getDrawable(R.drawable.ic_sheet_next);
		nextDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px21), getResources()
				.getDimensionPixelSize(R.dimen.px36));
		nextText.setCompoundDrawables(null, null, nextDrawable, null);

		Drawable prevDrawable = getResources().getDrawable(R.drawable.ic_sheet_previous);
		prevDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.px21), getResources()
				.getDimensionPixelSize(R.dimen.px36));
		prevText.setCompoundDrawables(prevDrawable, null, null, null);

		whitePanelImage = (ImageView) contentView.findViewById(R.id.white_panel_img);
		whitePanelImage.setOnClickListener(this);

		// Wide viewport plus built-in zoom lets the sheet page be pinched and zoomed.
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(webViewClient);
		loadSheet();

		// Hides the panel image only when AppInfo.isZhiKeChannel() is true; otherwise it stays
		// clickable.
		hideWhitePanelForZhike();
	}
	
	private void hideWhitePanelForZhike(){
		if(AppInfo.isZhiKeChannel()){
			whitePanelImage.setVisibility(View.GONE);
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
		// Drops pending runnables, including the five-second hide posted by loadSheet, so none of
		// them runs after destroy.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		hideLoadingDialog();
		if (webView != null) {
			webView.destroy();
		}
		ActivityUtils.release(this);
	}

	@Override
	public String getClassName() {
		return className;
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still passes the key event to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			this.finish();
		} else if (id == R.id.bnt_pre) {
			showPrevSheet();
		} else if (id == R.id.bnt_next) {
			showNextSheet();
		} else if (id == R.id.white_panel_img) {
			// Disabled until resetWhitePanel re-enables it, so taps during a request do not start
			// another one.
			whitePanelImage.setEnabled(false);
			showLoadingDialog(getString(R.string.app_report_picture_loading_prompt_str));
			requestSheetImages();
		}
	}

	/**
	 * On success the imgs array is copied into a String array, e.g. {"imgs":["a","b"]} gives two
	 * entries, and handed to MicroRecordHandler with this activity as callback. A null body, a
	 * missing or empty array, or any parse or cast error resets the panel at once instead.
	 */
	private void requestSheetImages() {
		// Same range guard as loadSheet.
		if (currentPosition < 0 || currentPosition >= studentIds.size()) {
			return;
		}

		ReportManager.getInstance().getReportService().getSheetImg(this, studentIds.get(currentPosition), topicSetId, new BaseResponseHandler.CommonHandler() {

			@Override
			public void onSuccess(Object obj) {
				if (obj != null) {
					try {
						String data = (String) obj;
						JSONObject jsonObject = new JSONObject(data);
						JSONArray array = jsonObject.optJSONArray("imgs");
						if (array != null && array.length() > 0) {
							String[] images = new String[array.length()];
							for (int i = 0; i < array.length(); i++) {
								images[i] = array.optString(i);
							}
							MicroRecordHandler.getInstance().setCallBack(UserSheetActivity.this);
							MicroRecordHandler.getInstance().startRecord(UserSheetActivity.this, images);
						} else {
							resetWhitePanel();
						}
					} catch (Exception e) {
						resetWhitePanel();
					}
				} else {
					resetWhitePanel();
				}
			}

			@Override
			public void onFailed(int code, String text) {
				resetWhitePanel();
			}
		});
	}

	/**
	 * At index 0 nothing is loaded and a one-second toast is shown instead.
	 */
	private void showPrevSheet() {
		if (currentPosition > 0) {
			--currentPosition;
			loadSheet();
		} else {
			String msg = getString(R.string.str_begin);
			CustomToast.showWithDuration(getApplicationContext(), msg, 1000);
		}
	}

	private void showNextSheet() {
		// The bound uses studentNames' size and relies on it matching studentIds. At the last
		// index a one-second toast replaces loading.
		if (currentPosition < studentNames.size() - 1) {
			++currentPosition;
			loadSheet();
		} else {
			String msg = getString(R.string.str_end);
			CustomToast.showWithDuration(getApplicationContext(), msg, 1000);
		}
	}

	private void loadSheet() {
		String token = GlobalVariables.getToken();
		// An index of -1 from an unmatched id, or any other out-of-range value, skips loading and
		// leaves the title unchanged.
		if (currentPosition < 0 || currentPosition >= studentIds.size()) {
			return;
		}
		String urlStr = "https://app.school-report.example/apparchive/class/checkSheet?"
				+ "studentId=" + studentIds.get(currentPosition) + "&topicSetId=" + topicSetId + "&token="
				+ token;
		webView.loadUrl(urlStr);
		// Taken from studentNames at the same index whose id went into the URL.
		titleText.setText(studentNames.get(currentPosition));

		// Show the loading dialog and close it after 5 seconds at the latest
		handler.post(new Runnable() {

			@Override
			public void run() {
				showLoadingDialog("加载中...");
				// The delayed hide is scheduled only after the dialog is shown, so the five
				// seconds count from that point.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						hideLoadingDialog();
					}
				}, 1000 * 5);
			}
		});
	}

	/**
	 * Closes the loading dialog as soon as the page finishes or fails, usually before the
	 * five-second timer fires; the other overrides only delegate to the base class.
	 */
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			hideLoadingDialog();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			hideLoadingDialog();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	};

	@Override
	public void start() {
	}

	@Override
	public void end() {
		// MicroRecordHandler calls this when it finishes, which re-enables the image and closes
		// the dialog.
		resetWhitePanel();
	}

	/**
	 * Closes the dialog by sending MSG_LOADING_DONE to handler, so the dismiss runs on the
	 * handler's thread whichever thread calls this.
	 */
	final void resetWhitePanel() {
		if (whitePanelImage != null) {
			whitePanelImage.setEnabled(true);
		}
		handler.sendEmptyMessage(MSG_LOADING_DONE);
	}

	private void showLoadingDialog(String tips) {
		// Only one dialog exists at a time: a call while one is shown does nothing and keeps the
		// first tips text.
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(UserSheetActivity.this);
			loadingDialog.show(tips, false);
		}
	}

	final void hideLoadingDialog() {
		if (loadingDialog != null) {
			// Nulling the field lets the next showLoadingDialog create a new dialog.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Only the two-argument onShowCustomView reaches the base class; the orientation overload and
	 * onHideCustomView have empty bodies.
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {

		}

		@Override
		public void onHideCustomView() {

		}
	}

	/**
	 * Static with a weak reference, so queued messages do not keep a finished activity alive;
	 * messages that arrive after the activity is collected are ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<UserSheetActivity> mActivity;

		public MyHandler(UserSheetActivity activity) {
			mActivity = new WeakReference<UserSheetActivity>(activity);
		}

		public void handleMessage(android.os.Message msg) {
			if (mActivity.get() != null) {
				switch (msg.what) {
					case MSG_LOADING_DONE:
						mActivity.get().hideLoadingDialog();
						break;
				}
			}
		}
	}
}
