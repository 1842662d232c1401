/*
 * Gives the homework H5 page @JavascriptInterface methods that turn page calls into native
 * actions: logging an event, refreshing the token, opening the publish screen for a draft,
 * previewing images and handling a JSON call. Every method works through the context and
 * HomeworkWebView kept by the constructor. Token refresh is moved onto the main thread through the
 * web view's message handler.
 */
package com.iflytek.newclass.app_teacher_core.modules.web.base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.AppCommonInterface;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.loggerstatic.entity.Message;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.PublishWorkActivity;

import org.json.JSONObject;

/**
 * 练习js交互
 */

public class HomeworkJsInterface extends AppCommonInterface {
    private static final String JSNAME = "AppCommonInterface";

    public static final String tag = "HomeworkJsInterface";

    protected Context hwContext;
    protected HomeworkWebView hwWebView;
    /**
     * Prefix that HomeworkWebViewClient.loadCrossfileImage looks for and strips to turn a page URL
     * into a local file path.
     */
    public static final String PIC_SCHEMA = "crossfile://";

    public HomeworkJsInterface(Context context, HomeworkWebView webView) {
        super(context, webView);
        hwContext = context;
        hwWebView = webView;
    }

    @Override
    public String getJSInterfaceName() {
        return JSNAME;
    }

    public void registerJsToHtml (String jsName) {
    }

    @JavascriptInterface
    public void sendLogToClientAction(String appId, String eventCode, String inputData) {
        MyLogUtil.d(tag, "sendLogToClientAction");
        // Nothing is logged unless both appId and eventCode are non-empty; inputData is optional
        // and only set when present.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(eventCode)) {
            Message message =new Message();
            message.setModuleId(appId);
            message.setEvent(eventCode);
            if(!TextUtils.isEmpty(inputData)) {
                message.setInputData(inputData);
            }
            LoggerStatic.doLog(message);

        }
    }

    @JavascriptInterface
    @Override
    public void updateToken() {
        // On the main thread the parent refresh runs at once; from any other thread it is posted
        // to the web view's handler, and if that handler is null the refresh is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.updateToken();
        } else {
            if (hwWebView.messageHandler != null) {
                hwWebView.messageHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The qualified super is needed because a bare super inside the anonymous
                        // Runnable would refer to Object, not the parent bridge.
                        HomeworkJsInterface.super.updateToken();
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public boolean publishHomework(String draftId) {
        // Returns false without starting anything for a null or empty draft id; true only means
        // the start was requested.
        if (!TextUtils.isEmpty(draftId)) {
            PublishWorkActivity.startWithDraftId(hwContext, draftId);
        } else {
            MyLogUtil.w(tag, "布置练习mDraftId为null");
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public void previewImage(String[] pictures, int position) {
        // A null or empty array only logs a warning; position is passed to the preview as given.
        if (pictures != null && pictures.length != 0) {
            ImagePreviewActivity.actionStart(hwContext, position, pictures);
        } else {
            MyLogUtil.w(tag, "图片预览图片数组未空");
        }
    }

    /**
     * h5端调用方法，以 successName 回调传入的数据
     * @param jsonData 含 methodName、params、successName、failName 的JSON
     */
    @JavascriptInterface
    public void webCallMethod(String jsonData) {
        String methodName, params, successName, failName;

        if (TextUtils.isEmpty(jsonData)) {
            MyLogUtil.w(tag, "H5端调用方法参数异常；jsonData不能为空");
            return ;
        } else {
            try {
                JSONObject jsonInfo = new JSONObject(jsonData);
                methodName = jsonInfo.optString("methodName");
                params = jsonInfo.optString("params");
                successName = jsonInfo.optString("successName");
                failName = jsonInfo.optString("failName");
                // optString gives an empty string for a missing key; the script is successName
                // applied to the whole quoted input, so successName onOk with input {"a":1} gives
                // onOk("{\"a\":1}").
                hwWebView.showLoadingDialog(successName + "(" + JSONObject.quote(jsonData) + ")");
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.w(tag, "H5端调用方法参数异常；Json转换失败");
                return ;
            }
        }
    }

    /**
     * Task that refreshes the token on the given interface when run.
     */
    private static class UpdateTokenTask implements Runnable {
        final HomeworkJsInterface jsInterface;

        UpdateTokenTask(HomeworkJsInterface jsInterface) {
            this.jsInterface = jsInterface;
        }

        @Override
        public void run() {
            jsInterface.updateToken();
        }
    }
}
