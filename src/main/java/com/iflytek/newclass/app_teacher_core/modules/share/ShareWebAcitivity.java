/*
 * Shows a web page for a shared item and offers a share action built from a ShareModel. start
 * refuses to launch without a model that has a url, and initData closes the screen if the model is
 * missing from the intent. The page that is loaded is pageUrl, which is separate from the model's
 * url; the model's url is what gets shared. initEvent wires the bottom layout's click and loads
 * the page. Activity results are forwarded to UMShareAPI, which is released on destroy.
 */
package com.iflytek.newclass.app_teacher_core.modules.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.share.model.ShareModel;
import com.iflytek.newclass.app_teacher_core.modules.web.base.HomeworkWebView;
import com.iflytek.newclass.app_teacher_core.widget.BottomBtnLayout;
import com.iflytek.newclass.app_teacher_core.widget.ShareLauncher;
import com.iflytek.share.ShareParams;
import com.iflytek.share.UmengShareHelpler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

public class ShareWebAcitivity extends BaseMvpActivity implements View.OnClickListener {

  private static final String EXTRA_DATA = "KEY_DATA";
  private static final String EXTRA_TITLE = "KEY_TITLE";
  private static final String EXTRA_URL = "KEY_URL";

  public static void start(Context ctx, ShareModel shareModel, String title, String pageUrl) {

    // For a null model or an empty url this returns without starting anything, and it gives the
    // caller no signal.
    if (shareModel == null || TextUtils.isEmpty(shareModel.url)) {
      return;
    }

    Intent intent = new Intent(ctx, ShareWebAcitivity.class);
    intent.putExtra(EXTRA_DATA, shareModel);
    intent.putExtra(EXTRA_TITLE, title);
    intent.putExtra(EXTRA_URL, pageUrl);
    ctx.startActivity(intent);

  }

  private ShareModel shareModel;
  private String pageTitle;
  private String pageUrl;

  private HomeworkWebView webView;

  private BottomBtnLayout bottomLayout;

  @Override
  public int layoutId() {
    return R.layout.teac_activity_share;
  }

  @Override
  public void initData() {
    // The model travels in the intent as a Serializable extra.
    shareModel = (ShareModel) getIntent().getSerializableExtra(EXTRA_DATA);
    pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
    pageUrl = getIntent().getStringExtra(EXTRA_URL);
    if (shareModel == null) {
      finish();
    }
  }

  @Override
  public void initView() {

    setTitle(pageTitle);
    webView = (HomeworkWebView) findViewById(R.id.hWebView);
    initWebView();

    bottomLayout = (BottomBtnLayout) findViewById(R.id.bbl_layout);
  }

  private void initWebView() {
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling the handler stops any page whose certificate check fails instead of letting
        // it load.
        sslErrorHandler.cancel();
      }
    });
  }

  @Override
  public void initEvent() {
    bottomLayout.setOnClickListener(this);

    // The web view loads pageUrl, not shareModel.url.
    webView.loadUrl(pageUrl);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded so the Umeng share SDK can finish share flows that return through
    // another app's activity.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the share API held for this activity once the base class has finished destroying
    // it.
    UMShareAPI.get(this).release();
  }

  @Override
  public void onClick(View v) {
    // The shared title, link and text come from the model, and the image is always the fixed share
    // icon.
    ShareParams shareParams = new ShareParams(this);
    shareParams.setTitle(shareModel.title);
    shareParams.setTargetUrl(shareModel.url);
    shareParams.setContent(shareModel.message);
    shareParams.setImage(R.mipmap.teac_icon_share);

    ShareLauncher launcher = new ShareLauncher(this);
    launcher.setShareParams(shareParams);
    launcher.setShareCallBack(new UmengShareHelpler.ShareCallBack() {
      @Override
      public void success(String platform, UmengShareHelpler.ShareType shareType) {

      }

      @Override
      public void cancel(String platform, UmengShareHelpler.ShareType shareType) {

      }

      @Override
      public void error(String platform, UmengShareHelpler.ShareType shareType) {

      }
    });
  }
}
