/*
 * Shows the customer-service chat web page inside a TbsWebView, with a title bar whose back button
 * closes the screen. Page-start, error and finish listeners move the prompt view through loading,
 * retry and hidden states, while handler messages 0 and 1 show and hide a progress dialog around
 * navigations. JavaScript alerts become native dialogs, and the page's file-upload requests open
 * the system content chooser for images. The picked image comes back through onActivityResult to
 * whichever stored callback made the request, and the back key steps through web history before
 * leaving the screen.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.elpmobile.marktool.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CustomServiceActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The two request codes let onActivityResult tell which stored upload callback to answer.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x01;
    public static final int REQUEST_IMAGE_CHOOSER = 0x02;
    /**
     * Callback from the openFileChooser path, which takes a single Uri; it is held until
     * onActivityResult answers it and then cleared.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Callback from the onShowFileChooser path, which takes a Uri array; it too is held and
     * cleared in onActivityResult.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;

    TbsWebView webView;
    ExceptionalSituationPromptView promptView;
    ProgressDialog progressDialog;

    public static void start(Context context) {
        Intent it = new Intent(context, CustomServiceActivity.class);
        context.startActivity(it);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_service);
        initViews();
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {

    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.fragment_home_feedback_text));
        webView = (TbsWebView) findViewById(R.id.webview);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.promptView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        initWebView();

    }

    private void initWebView() {
        webView.loadUrl("http://kefu.example/webim/im.html?configId=YOUR_CONFIG_ID");
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Message 0 shows the progress dialog before the URL is loaded in this same view;
                // returning true keeps the navigation in this view.
                handler.sendEmptyMessage(0);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Message 1 hides the progress spinner once the page has loaded.
                handler.sendEmptyMessage(1);
                super.onPageFinished(view, url);
            }
        });
        webView.setOnPageStartedListener(new TbsWebView.OnPageStartedListener()
        {
            @Override
            public void pageStarted(WebView webView)
            {
                promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }
        });
        webView.setOnReceivedErrorListener(new TbsWebView.OnReceivedErrorListener()
        {
            @Override
            public void receivedError(WebView webView, int errorCode, String description)
            {
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
                // The retry button reloads the current page, and pageStarted then switches the
                // prompt back to the loading state.
                promptView.showWithButtonListener("加载失败", R.drawable.excepion_network_error, "重试", new ExceptionalSituationPromptView.OnPromptClickListener()
                {
                    @Override
                    public void promptClick()
                    {
                        CustomServiceActivity.this.webView.reload();
                    }
                });
            }
        });
        webView.setOnPageFinishedListener(new TbsWebView.OnPageFinishedListener()
        {
            @Override
            public void pageFinished(WebView webView)
            {
                promptView.hide();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext())
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", null);
                b2.setCancelable(false);
                b2.setIcon(R.drawable.ic_launcher);
                b2.create().show();
                // The alert is confirmed at once, without waiting for the dialog's button, so page
                // script continues while the dialog is still on screen; returning true marks the
                // alert as handled.
                result.confirm();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The callback is stored and the chooser started before the default implementation
                // runs.
                CustomServiceActivity.this.openFileChooser(uploadMsg);
                super.openFileChooser(uploadMsg, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means this callback will be answered later in onActivityResult.
                openImageChooser(filePathCallback);
                return true;
            }
        });
    }

    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, even though this path is named for general files.
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
    }

    final void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        uploadMessageAboveL = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // An explicit ACTION_CHOOSER wraps the picker intent so the user is asked which app to
        // use, titled via EXTRA_TITLE.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, REQUEST_IMAGE_CHOOSER);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are acted on only if the current thread is not interrupted; codes other
            // than 0 and 1 do nothing.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        progressDialog.show();
                        break;
                    case 1:
                        progressDialog.hide();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page only when the key is BACK and the history index is
        // above 0; otherwise default handling runs.
        if(webView.canGoBack() && event.getKeyCode()== KeyEvent.KEYCODE_BACK && webView.copyBackForwardList().getCurrentIndex()>0){
            webView.goBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null == uploadMessage)
                return;
            // A cancelled pick or a missing intent passes null, which tells the page that no file
            // was chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            uploadMessage.onReceiveValue(result);
            // Cleared after answering so each stored callback is delivered once.
            uploadMessage = null;

        } else if (requestCode == REQUEST_IMAGE_CHOOSER) {
            if (null == uploadMessageAboveL)
                return;
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (result != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
            } else {
                // A cancel delivers an empty array rather than null, so the page still gets an
                // answer.
                uploadMessageAboveL.onReceiveValue(new Uri[]{});
            }
            uploadMessageAboveL = null;
        }

    }

    @Override
    public String getClassName() {
        return null;
    }
}
