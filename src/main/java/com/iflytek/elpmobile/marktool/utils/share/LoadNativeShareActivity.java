/*
 * Screen that fetches a parent-registration invitation link for a chosen class and shares it
 * through the share helper or the clipboard. onCreateActivity checks the Intent extras, then runs
 * bindViews, initClassSpinner and bindListeners in that order, because the spinner setup and
 * listeners use the bound views. Each class selection posts the token and class id to inviteUrl.
 * The response text is stored in shareParam and appended to shareUrl to form the link. Sharing and
 * copying do nothing useful until shareParam is set, and updateShareText rewrites the shown text
 * and link for the selected class.
 */
package com.iflytek.elpmobile.marktool.utils.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.app.framework.widget.nicespinner.NiceSpinner;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.share.ShareParams;
import com.iflytek.share.UmengShareHelpler;

import java.util.List;

/**
 * 家长账号注册邀请分享页面
 *
 */
public class LoadNativeShareActivity extends BaseActivity
        implements View.OnClickListener, UmengShareHelpler.ShareCallBack {

    /**
     * Identifier returned by getClassName.
     */
    private static String className = "personal.InviteShareActivity";
    //分享 标题 内容
    private static String shareTitle = "智学网家长账号注册邀请";
    private NiceSpinner classSpinner;
    private ImageView closeButton;
    private ImageView qqShareButton;
    private ImageView qzoneShareButton;
    private ImageView wxShareButton;
    private ImageView wxCircleShareButton;
    private TextView contentText;
    TextView targetUrlText;
    /**
     * shareUrl is the base link with "?tpl=" already appended; inviteUrl is the endpoint that
     * returns the per-class parameter.
     */
    String shareUrl, inviteUrl;
    List<ClassInfo> classList;
    /**
     * Server result for the current class; it is null until the first successful request and is
     * checked before sharing or copying.
     */
    String shareParam;
    LoadingDialog loadingDialog;
    /**
     * Default share text; updateShareText replaces it with a version that names the class and the
     * teacher.
     */
    private String shareContent = "为方便您及时掌握孩子成绩，邀请您注册智学网家长账号";
    //默认分享图片
    private String imageUrl = "http://ww1.sinaimg.cn/mw690/be7515edgw1f1rida1g33j202o02ot8l.jpg";

    /**
     * Passes both URLs and the image as extras; onCreateActivity closes the screen only when both
     * URLs are empty.
     */
    public static void start(Context mContext, String shareUrl, String inviteUrl, String imageUrl) {
        Intent intent = new Intent(mContext, LoadNativeShareActivity.class);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("inviteUrl", inviteUrl);
        intent.putExtra("imageUrl", imageUrl);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_native_share);
        mNeedFinishAnim = false;

        // One non-empty URL is enough to continue; the screen finishes only when both extras are
        // empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("inviteUrl"))) {
            if (TextUtils.isEmpty(getIntent().getStringExtra("shareUrl"))) {
                ToastUtil.show(mContext, "链接为空,初始化失败");
                finish();
                return;
            }
        }


        inviteUrl = getIntent().getStringExtra("inviteUrl");
        // The link is base plus "?tpl=" plus the server parameter; for example, base ".../invite"
        // with parameter "abc" gives ".../invite?tpl=abc".
        shareUrl = getIntent().getStringExtra("shareUrl") + "?tpl=";

        Log.e("inviteUrl", String.valueOf(inviteUrl));
        Log.e("shareUrl", shareUrl);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("imageUrl"))) {
            imageUrl = getIntent().getStringExtra("imageUrl");
        }

        bindViews();
        initClassSpinner();
        bindListeners();
    }

    private void bindViews() {
        classSpinner = (NiceSpinner) findViewById(R.id.ns_class);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        qqShareButton = (ImageView) findViewById(R.id.iv_share_qq);
        qzoneShareButton = (ImageView) findViewById(R.id.iv_share_qzone);
        wxShareButton = (ImageView) findViewById(R.id.iv_share_wx);
        wxCircleShareButton = (ImageView) findViewById(R.id.iv_share_wxcircle);
        contentText = (TextView) findViewById(R.id.tv_content);
        targetUrlText = (TextView) findViewById(R.id.tv_target_url);


    }

    private void initClassSpinner() {
        classList = GlobalVariables.getAllClassList();
        classSpinner.attachDataSource(classList);
        // Needs at least one class, because the selected index is looked up in the list; this
        // requests the link for the initial selection right away.
        requestInvite(inviteUrl, classList.get(classSpinner.getSelectedIndex()).getId());
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        qqShareButton.setOnClickListener(this);
        qzoneShareButton.setOnClickListener(this);
        wxShareButton.setOnClickListener(this);
        wxCircleShareButton.setOnClickListener(this);

        targetUrlText.setOnClickListener(this);
        // Returning true consumes the long press, so onClick doesn't also fire for it.
        targetUrlText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                if (!TextUtils.isEmpty(shareParam)) {
                    // Copies the full link only once the parameter is known.
                    cm.setText(shareUrl + shareParam);
                }
                return true;
            }
        });
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection starts a new request; shareParam keeps the previous class's value
                // until the new response arrives.
                requestInvite(inviteUrl, classList.get(classSpinner.getSelectedIndex()).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view ids, so each button needs a distinct id in the layout.
        if (v.getId() == closeButton.getId()) {
            finish();
        } else if (v.getId() == qqShareButton.getId()) {
            share(UmengShareHelpler.ShareType.QQ, shareTitle, shareContent,
                    imageUrl, shareUrl + shareParam);
        } else if (v.getId() == qzoneShareButton.getId()) {
            share(UmengShareHelpler.ShareType.QQZONE, shareTitle, shareContent,
                    imageUrl, shareUrl + shareParam);
        } else if (v.getId() == wxShareButton.getId()) {
            share(UmengShareHelpler.ShareType.WX, shareTitle, shareContent,
                    imageUrl, shareUrl + shareParam);
        } else if (v.getId() == wxCircleShareButton.getId()) {
            share(UmengShareHelpler.ShareType.WXCIRCLE, shareTitle, shareContent,
                    imageUrl, shareUrl + shareParam);
        } else if (v.getId() == targetUrlText.getId()) {
            // Shows the long-press hint only once the link text has been filled in.
            if (!TextUtils.isEmpty(targetUrlText.getText())) {
                ToastUtil.show(mContext, "长按复制分享链接");
            }
        }
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private void share(UmengShareHelpler.ShareType shareType, String title,
                       String content, String imgUrl, String targetUrl) {
        // Stops here until a link parameter has been fetched; the targetUrl the caller built is
        // only complete after that.
        if (TextUtils.isEmpty(shareParam)) {
            ToastUtil.show(mContext, "分享链接尚未获取，请稍后再试");
            return;
        }
        ShareParams shareInfo = new ShareParams(mContext);
        shareInfo.setContent(content);
        shareInfo.setTitle(title);
        shareInfo.setImage(imgUrl);
        shareInfo.setTargetUrl(targetUrl);

        // The chosen platform is shared with this activity as the callback.
        UmengShareHelpler.getInstance().share((Activity) mContext, shareType, this, shareInfo);
    }

    @Override
    public void success(String msg, UmengShareHelpler.ShareType shareType) {
        // A successful share shows the helper's message.
        ToastUtil.show(mContext, msg);
    }

    /**
     * Failures and cancellations show nothing on this screen.
     */
    @Override
    public void error(String msg, UmengShareHelpler.ShareType shareType) {
    }

    @Override
    public void cancel(String msg, UmengShareHelpler.ShareType shareType) {
    }

    private void requestInvite(final String url,String classId) {

        // With no login result or an empty token, no request is sent and no dialog is shown.
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if (StringUtils.isEmpty((CharSequence) token)) {
                return;
            }

            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("classId", classId);
            ComponentFactory.getInstance().getUserManager().postRequest(url, params, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object result) {
                    // Both callbacks dismiss the loading dialog that was shown when the request
                    // was posted.
                    loadingDialog.dismiss();
                    // The response's text becomes the link parameter, and the shown text is then
                    // rebuilt.
                    shareParam = String.valueOf(result);
                    updateShareText();
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    loadingDialog.dismiss();
                    ToastUtil.show(mContext, message);
                }
            });
            // Reuses a dialog that is already showing, so quick repeated selections don't stack
            // dialogs.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show(getString(R.string.activity_invite_native_share_loading), false);
            }
        }
    }

    /**
     * 更新用于分享的文字信息
     */
    final void updateShareText() {
        // The class name and role come from the current spinner selection.
        String className = classList.get(classSpinner.getSelectedIndex()).getName();
        String roleStr;
        // Classes in the manager list label the sender as head teacher; other classes label them
        // as teacher.
        if (GlobalVariables.isInManagerList(classList.get(classSpinner.getSelectedIndex()))) {
            roleStr = "班主任";
        } else {
            roleStr = "教师";
        }

        String name = GlobalVariables.getLoginResult().getUser().getName();

        // The longer greeting is only displayed; the shorter shareContent is what the share
        // buttons send.
        String shareStr = "尊敬的家长，您好：\n  我是" + className + roleStr + name + "，为便于您掌握孩子的学习成绩，学校采用智学网考试学习平台。现邀您注册“智学网家长端”，请您点开链接按步骤进行注册，谢谢您的配合！";
        shareContent = "我是" + className + roleStr + name + "，为方便您及时掌握孩子成绩，邀请您注册智学网家长账号";
        contentText.setText(shareStr);
        // The link is drawn as an anchor with an empty href only for styling; copying goes through
        // the long-press listener.
        targetUrlText.setText(Html.fromHtml("链接:<a href=''>" + shareUrl + shareParam + "</a>"));
    }
}
