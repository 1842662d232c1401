/*
 * Shows a modal loading dialog that has an animated image and a message, built from one of two
 * layouts chosen by style. The show overloads do nothing while a dialog is already up; otherwise
 * they build it through createAndShow, and the timed ones post timeoutRunnable so the dialog
 * closes itself, after 20 seconds by default. Every close goes through dismissDialog, which
 * cancels the pending timeout, stops the animation, clears the dialog reference and reports a
 * reason code to the optional listener. The progressDialog reference is the shared state that
 * decides whether show is ignored and whether dismissal does anything.
 */
package com.iflytek.zkk.widget;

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

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.zkk.R;

/**
 * 加载等待菊花对话框
 *
 */
public class LoadingDialog {

    private static final String TAG = "LoadingDialog";

    /**
     * Reason codes handed to DialogDismissListener.onDismiss to tell a manual dismiss apart from a
     * timeout or a back-key press.
     */
    public static final int REASON_MANUAL = 0;
    public static final int REASON_TIMEOUT = 1;
    public static final int REASON_BACK_KEY = 2;

    /**
     * 默认超时时间
     */
    private static final int DEFAULT_TIMEOUT = 1000 * 20;


    private DialogDismissListener dismissListener;
    private ProgressDialog progressDialog = null;

    private Context context = null;
    private View contentView = null;
    private TextView loadingText = null;

    /**
     * Taken from the big_circle image's background in createAndShow, started once the view is
     * posted and stopped in dismissDialog.
     */
    AnimationDrawable animation = null;

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * timeout runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * 初始化为普通样式
     */
    private LoadingDialogStyle style = LoadingDialogStyle.NORMALSTYLE;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * @param context
     *            Dialog 上下文
     * @param style
     *            显示样式
     */
    public LoadingDialog(Context context,LoadingDialogStyle style) {
        this.context = context;
        this.style = style;
    }


    public void show(String msg) {
        show(msg, true, DEFAULT_TIMEOUT);
    }

    public void show(String msg, boolean cancelable) {
        show(msg, cancelable, DEFAULT_TIMEOUT);
    }

    public void show(String msg, int timeout) {
        show(msg, true, timeout);
    }

    /**
     * 显示一个加载指示对话框
     *
     * @param msg
     *            对话框显示的文字
     * @param cancelable
     *            对话框是否可以被取消
     */
    public void show(String msg, boolean cancelable, int timeout) {
        // A second call while showing keeps the old message and does not restart or add a timeout.
        if (isDialogShowing()) {
            return;
        }

        try {
            Logger.debug(TAG, "showDialog msg = " + msg);
            // The timeout is posted only after creation succeeds; if createAndShow throws, nothing
            // is scheduled.
            createAndShow(msg, cancelable);

            // 延迟超时时间是超时后自动销毁加载中界面
            handler.postDelayed(timeoutRunnable, timeout);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "", e);
        }
    }

    /**
     * @param style
     *            对话框的样式
     */
    public void setStyle(LoadingDialogStyle style) {
        this.style = style;
    }

    /**
     * 显示一个加载指示对话框, 注意，没有超时处理
     *
     * @param msg
     */
    public void showWithoutTimeout(String msg) {
        if (isDialogShowing()) {
            return;
        }

        try {
            Logger.debug(TAG, "showDialog msg = " + msg);
            // This overload passes false, so the back key neither cancels nor dismisses the
            // dialog.
            createAndShow(msg, false);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 显示一个加载指示对话框, 注意，没有超时处理
     *
     * @param msg
     */
    public void showWithoutTimeout(String msg, boolean cancelable) {
        if (isDialogShowing()) {
            return;
        }

        try {
            Logger.debug(TAG, "showDialog msg = " + msg);
            createAndShow(msg, cancelable);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 菊花是否显示
     *
     * @return
     */
    public boolean isShowing() {
        return this.progressDialog != null && this.progressDialog.isShowing();
    }

    private void createAndShow(String msg, final boolean cancelable) {
        // The style picks both the inflated layout and the dialog theme.
        switch (style) {
        // 大对话框样式
        case NORMALSTYLE:
            contentView = LayoutInflater.from(context).inflate(R.layout.big_loading, null);
            progressDialog = new ProgressDialog(context, R.style.CustomProgressDialog);
            break;
        // 特殊对话框样式
        case SPECIALSTYLE:
            contentView = LayoutInflater.from(context).inflate(R.layout.special_loding_layout, null);
            progressDialog = new ProgressDialog(context, R.style.TranslucentLoadingDialog);
            break;

        default:
            break;
        }

        // Both layouts must contain loading_text and big_circle, and big_circle's background must
        // be an AnimationDrawable; otherwise the exception lands in the caller's catch block.
        loadingText = (TextView) contentView.findViewById(R.id.loading_text);

        ImageView iv = (ImageView) contentView.findViewById(R.id.big_circle);
        animation = (AnimationDrawable) iv.getBackground();

        loadingText.setText(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // When cancelable, a back-key ACTION_DOWN closes the dialog through dismissDialog with
        // REASON_BACK_KEY and returns true, which consumes the event so the default cancel does
        // not run as well.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean rtn = false;

                Logger.debug(TAG, "onKey keycode = " + event.getKeyCode() + " action = " + event.getAction());

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (cancelable) {
                        dismissDialog(REASON_BACK_KEY);
                        rtn = true;
                    }

                }

                return rtn;
            }
        });
        progressDialog.setContentView(contentView);

        // Posting to the content view delays the animation start until the view has been attached.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
    }

    public void dismiss() {
        dismissDialog(REASON_MANUAL);
    }

    private void dismissDialog(int reason) {
        try {
            // This guard makes repeated dismiss calls, or a timeout after a manual dismiss, do
            // nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                Logger.debug(TAG, "dismissDialog reason = " + reason);

                // The pending timeout is removed first, so an earlier close never fires a later
                // REASON_TIMEOUT.
                handler.removeCallbacks(timeoutRunnable);
                animation.stop();
                progressDialog.dismiss();
                // Clearing the reference lets the next show build a fresh dialog.
                progressDialog = null;

                if (dismissListener != null) {
                    dismissListener.onDismiss(reason);
                }
            }
        } catch (final IllegalArgumentException e) {
            // ignored
        }
    }

    /**
     * For example, show("x") at t=0 posts this for 20000 ms; if nothing dismisses the dialog
     * before then, it closes at 20 s with REASON_TIMEOUT.
     */
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            dismissDialog(REASON_TIMEOUT);
        }
    };

    /**
     * 加载指示对话框的样式
     *
     */
    public enum LoadingDialogStyle {
        /**
         * Each constant carries a numeric code, 0 for NORMALSTYLE and 1 for SPECIALSTYLE, returned
         * by getDefine.
         */
        SPECIALSTYLE(1), NORMALSTYLE(0);

        private int define;

        LoadingDialogStyle(int define) {
            this.define = define;
        }

        /**
         * @return 0 is NORMALSTYLE, 1 is SPECIALSTYLE
         */
        public int getDefine() {
            return define;
        }
    }

    /**
     * @return the isShowing
     */
    public boolean isDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void setDismissListener(DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Called after the dialog closes, with one of the REASON_ constants; it is not called when
     * dismiss finds no dialog showing.
     */
    public interface DialogDismissListener {
        void onDismiss(int reason);
    }
}
