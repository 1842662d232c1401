/*
 * Wraps a ProgressDialog that shows an animated spinner and a message. Each instance holds at most
 * one dialog, and both show methods do nothing while it is showing. Every close goes through
 * dismissDialog, which cancels any pending timeout, stops the animation, drops the dialog and
 * passes the close reason to the listener. When cancelling is enabled, the back key first cancels
 * the network requests for this context through NetworkClient.
 */
package com.iflytek.app.framework.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.core.network.CancelReason;
import com.iflytek.app.framework.core.network.NetworkClient;
import com.iflytek.app.framework.utils.logger.Logger;

/**
 * 弹出加载进度对话框Dialog封装类
 */
public class LoadingDialog {
    private static final String TAG = "LoadingDialog";
    /**
     * 点击back按钮关闭对话框
     */
    public static final int TYPE_USER_CANCEL = 2;
    /**
     * 请求超时关闭对话框
     */
    public static final int TYPE_TIMEOUT = 1;
    /**
     * 正常请求等dismiss调用关闭
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * Default timeout of 60 seconds.
     */
    private static final int TIMEOUT_MILLIS = 60000;
    private ProgressDialog progressDialog = null;
    Context context = null;
    private View dialogView = null;
    private TextView messageText = null;
    AnimationDrawable circleAnimation = null;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the timeout runs on that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Kept as one shared instance so that removeCallbacks in dismissDialog can cancel exactly this
     * timeout.
     */
    private Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			dismissDialog(TYPE_TIMEOUT);
		}
	};
    
    private DialogDismissListener dismissListener;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show(CharSequence msg) {
        show(msg, false);
    }
    
    /**
     * 点击back按钮取消弹出框,同时取消请求
     * @param isCancel
     */
    public void show(CharSequence msg,boolean isCancel){
    	if (!isShowing()) {
            try {
                Logger.debug(TAG,"showDialog msg = " + msg);
                // Failures while building or showing the dialog are only logged, not rethrown.
                createDialog(msg,isCancel);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG,"",e);
            }
        }
    }
    
    /**
     * 显示等待框,默认超时60s
     */
    public void showWithTimeout(String msg) {
        showWithTimeout(msg, TIMEOUT_MILLIS);
    }

    /**
     * 显示等待框,设置超时时间
     */
    public void showWithTimeout(String msg, int timeoutMillis) {
        if (!isShowing()) {
            try {
                Logger.debug(TAG,"showDialog msg = " + msg);
                createDialog(msg,true);
                // The timeout is posted only after the dialog was created. This path always
                // enables back-key cancelling.
                handler.postDelayed(timeoutRunnable, timeoutMillis);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG,"",e);
            }
        }
    }

    private void createDialog(CharSequence msg,boolean isCancel) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.big_loading, null);
        messageText = (TextView) dialogView.findViewById(R.id.loading_text);
        ImageView circle=(ImageView) dialogView.findViewById(R.id.big_circle);
        circleAnimation=(AnimationDrawable) circle.getBackground();
        
        messageText.setText(msg);

        progressDialog = new ProgressDialog(context, R.style.CustomProgressDialog);
        progressDialog.setCancelable(isCancel);
        // Touching outside never closes the dialog, even when it is cancelable.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            	Logger.debug(TAG,"onKey keycode = " + event.getKeyCode() + " action = " + event.getAction());
                // Reacts only to the down event, so a back press closes the dialog once. Returning
                // true consumes the key. When isCancel is false, the key falls through to a dialog
                // that is not cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                	if(isCancel){
                		NetworkClient.getInstance().cancelRequests(context, false, CancelReason.CANCEL_REASON_USER);
                		dismissDialog(TYPE_USER_CANCEL);
                		return true;
                	}
                }
                return false;
            }
        });
        // Set after show(), so it replaces the layout the ProgressDialog built while showing.
        progressDialog.setContentView(dialogView);
        // Posted, so the spinner starts after this call returns.
        dialogView.post(new Runnable() {
			
			@Override
			public void run() {
				circleAnimation.start();
			}
		});
    }


    public void dismiss() {
        dismissDialog(TYPE_NORMAL);
    }

    /**
     * Acts only while the dialog is showing, so repeated calls, or a dismiss after a timeout, do
     * nothing and the listener fires once per dialog. An IllegalArgumentException from dismiss is
     * ignored.
     */
    private void dismissDialog(int type) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
            	Logger.debug(TAG,"dismissDialog reason = "+type);
                handler.removeCallbacks(timeoutRunnable);
                circleAnimation.stop();
                progressDialog.dismiss();
                // Clearing the reference makes isShowing false, which lets the next show create a
                // new dialog.
                progressDialog = null;
                
                if(dismissListener!=null){
                	dismissListener.onDismiss(type);
                }
            }
        } catch (IllegalArgumentException e) {
            // Do nothing.
        }
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    
    public void setOnDismissListener(DialogDismissListener listener){
    	this.dismissListener=listener;
    }
    public interface DialogDismissListener {
		void onDismiss(int dismissType);
    }
}
