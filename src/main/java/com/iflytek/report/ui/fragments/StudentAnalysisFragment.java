/*
 * Shows a student's exam performance page in a landscape TbsWebView. initView reads the topic set
 * and student IDs from the host StudentReportActivity, then loads the report URL if a login result
 * exists and shows a loading dialog. When the page finishes, the view switches from the empty text
 * to the web view. An error closes the dialog and shows the empty text after 200 ms, and tapping
 * that text retries. Both JavaScript bridges share mHandler and can show or close the dialog
 * through the ReportBaseInterface message codes.
 */
package com.iflytek.report.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.bridge.StudentAnalysisJSInterface;
import com.iflytek.report.bridge.ReportBaseInterface;
import com.iflytek.report.ui.activities.StudentReportActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * 学生报告-考试表现
 */
public class StudentAnalysisFragment extends BaseFragment2 implements View.OnClickListener {
	private static String tag = "report.StudentAnalysisFragment";
	private TbsWebView mTbsWeb;
	private TextView mEmptyTv;
	private String mTopicSetId;
	private String mStudentId;
	/**
	 * The base URL ends in "?" so the query parameters are appended directly.
	 */
	private String mUrl = "https://app.reports.example/apparchive/class/getStudentTopicAnalysis?";
	private final String JAVA_INTERFACE_NAME = "NativeAPI";
	private Context mContext;
	private View mRootView = null;
	private static final int MSG_TOKEN_RESULT = 1;
	private static final int MSG_EMPTY_RESULT = 2;
	private static final int MSG_LODA_DATA_RESULT = 3;

	/**
	 * MSG_SHOW_LOADING is acted on only when obj is a String, which becomes the dialog message.
	 * Any other obj is ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<StudentAnalysisFragment> mFragment;

		public MyHandler(StudentAnalysisFragment fragment) {
			mFragment = new WeakReference<StudentAnalysisFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mFragment.get() == null) {
				return;
			}
			switch (msg.what) {
			case MSG_EMPTY_RESULT:// 提示ui展示信息
				mFragment.get().onDisplayEmpty();
				break;
			case MSG_LODA_DATA_RESULT:// 加载数据
				mFragment.get().onDisplayData();
				break;
			case ReportBaseInterface.MSG_SHOW_LOADING:
				if (msg.obj != null && msg.obj instanceof String) {
					mFragment.get().showLoading((String) msg.obj);
				}
				break;
			case ReportBaseInterface.MSG_DISMISS_LOADING:
				mFragment.get().dismissLoading();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created when the field is initialised, so it exists before initWebView hands it to the
	 * bridges.
	 */
	final Handler mHandler = new MyHandler(this);

	private void onDisplayEmpty() {
		mEmptyTv.setVisibility(View.VISIBLE);
		mTbsWeb.setVisibility(View.GONE);
	}

	private void onDisplayData() {
		mEmptyTv.setVisibility(View.GONE);
		mTbsWeb.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public StudentAnalysisFragment() {
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mRootView = inflater.inflate(R.layout.report_webview_fragment, container, false);
			initView();
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null)
			parent.removeView(mRootView);
		return mRootView;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {
		if (null != mTbsWeb) {
			mTbsWeb.destroy();
		}
		com.iflytek.app.framework.utils.ActivityUtils.release(mContext);
	}

	/**
	 * Forces landscape again after every configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public String getClassName() {
		return tag;
	}

	private void initView() {
		mTbsWeb = (TbsWebView) mRootView.findViewById(R.id.topic_parse_webview);
		mEmptyTv = (TextView) mRootView.findViewById(R.id.topic_parse_empty);
		mEmptyTv.setOnClickListener(this);

		// Both casts require the host to be StudentReportActivity; any other host throws
		// ClassCastException here.
		mTopicSetId = ((StudentReportActivity) getActivity()).getTopicSetId();
		mStudentId = ((StudentReportActivity) getActivity()).getStudentId();
		// showLoading later casts this context to Activity.
		mContext = mRootView.getContext();

		initWebView();
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mTbsWeb.setPageUrl(url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Only swaps visibility, with zero delay; this callback does not close the loading
			// dialog itself.
			mHandler.sendEmptyMessageDelayed(MSG_LODA_DATA_RESULT, 0);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			dismissLoading();
			// 网络解析失败
			mHandler.sendEmptyMessageDelayed(MSG_EMPTY_RESULT, 200);
		}
	};

	private void initWebView() {
		mTbsWeb.setHorizontalScrollBarEnabled(false);
		mTbsWeb.setVerticalScrollBarEnabled(false);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Scales the page against a 1280-pixel-wide layout. A 1920-wide display gives
		// 1920*100/1280 = 150, so 150%. A 1366-wide display gives 106.71875, rounded up to 107.
		double factor = Math.ceil(display.getWidth() * 100.0 / 1280.0);
		mTbsWeb.setInitialScale((int) factor);
		mTbsWeb.setWebViewClient(mWebViewClient);
		// AppKSBGInterface的映射名称
		StudentAnalysisJSInterface jS1 = new StudentAnalysisJSInterface(getActivity(), mTbsWeb, mHandler);
		jS1.setJSInterfaceName("AppKSBGInterface");
		mTbsWeb.addJavascriptInterface(jS1, "AppKSBGInterface");

		StudentAnalysisJSInterface jS2 = new StudentAnalysisJSInterface(getActivity(), mTbsWeb, mHandler);
		jS2.setJSInterfaceName(JAVA_INTERFACE_NAME);
		mTbsWeb.addJavascriptInterface(jS2, JAVA_INTERFACE_NAME);
		onLaunchWebLoad();
	}

	private void onLaunchWebLoad() {
		// Without a login result nothing is loaded and no dialog is shown.
		if (GlobalVariables.getLoginResult() != null) {
			String token = GlobalVariables.getToken();
			// The loaded URL looks like base?studentId=S&token=T&topicSetId=P.
			mTbsWeb.loadUrl(mUrl + "studentId=" + mStudentId + "&" + "token=" + token + "&" + "topicSetId="
					+ mTopicSetId);
			showLoading("正在加载...");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.topic_parse_empty) {
			onLaunchWebLoad();
		}
	}

	/**
	 * Lock shared by showLoading and dismissLoading, so the dialog field is read and replaced as
	 * one step.
	 */
	private final String DIALOG_LOCKER = "dialogLocker";
	private LoadingDialog mLoadingDialog;

	/**
	 * Unlike a show-once guard, this always closes any existing dialog and opens a new one with a
	 * timeout.
	 */
	private void showLoading(String msg) {
		synchronized (DIALOG_LOCKER) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
			mLoadingDialog = new LoadingDialog((Activity) mContext);
			mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
				@Override
				public void onDismiss(int userAction) {
					// Only userAction TYPE_USER_CANCEL finishes the host, and only while the fragment is still
					// attached.
					if (userAction == LoadingDialog.TYPE_USER_CANCEL
							&& getActivity() != null && !isDetached()) {
						getActivity().finish();
					}
				}
			});
			mLoadingDialog.showWithTimeout(msg);
		}
	}

	final void dismissLoading() {
		synchronized (DIALOG_LOCKER) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
		}
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}
}
