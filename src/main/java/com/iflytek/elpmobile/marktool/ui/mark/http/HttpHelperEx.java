/*
 * Base class for one HTTP call: a subclass supplies the URL, the parameters and whether the
 * response is a JSON array. Sending marks the helper busy, may show a loading dialog, and passes
 * the request to an HttpRequest2 that reports back through onResponse. onResponse parses the JSON
 * into one of four result types chosen by the flags, asks TokenAccessManager whether the error
 * code grants access, and then either feeds a protected hook and the HttpCallback or falls through
 * to handleFailure. Token and auth callbacks resend the default request up to three times.
 */
package com.iflytek.elpmobile.marktool.ui.mark.http;

import android.app.Activity;

import com.iflytek.app.framework.core.network.TokenAccessListener;
import com.iflytek.app.framework.core.network.TokenAccessManager;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.ui.mark.bean.ResultCodeInfor;
import com.iflytek.elpmobile.marktool.ui.mark.bean.ResultJSONArrayInfor;
import com.iflytek.elpmobile.marktool.ui.mark.bean.ResultJSONObjectInfor;
import com.iflytek.elpmobile.marktool.ui.mark.bean.ResultStringInfo;
import com.iflytek.elpmobile.marktool.ui.mark.parser.ResultParser;

import org.json.JSONObject;

public abstract class HttpHelperEx implements TokenAccessListener,
        HttpRequest2.ResponseListener {
    public static enum MethodType {
        GET, POST, PUT
    }

    /**
     * Set true when a send starts and false only on success or in handleFailure, so isRequesting
     * reports whether a response is pending.
     */
    private boolean requesting = false;
    private int loadingResId = -1;
    /**
     * Set these before sending; onResponse reads them to choose a parser and the matching hook.
     */
    private boolean resultCodeOnly = false;
    private boolean stringResult = false;
    private Activity activity = null;
    private LoadingDialog loadingDialog = null;
    private CharSequence loadingText = "正在加载数据...";
    private boolean showLoading = true;
    /**
     * When true, a successful response leaves the dialog open; handleFailure dismisses it
     * regardless.
     */
    private boolean keepDialog = false;
    private String errorMessage = "数据加载失败，请稍后重试!";

    private HttpCallback callback = null;
    /**
     * Counts resends triggered by token or auth callbacks; success and handleFailure both reset it
     * to 0.
     */
    protected int retryCount = 0;
    private MethodType methodType = MethodType.GET;

    protected abstract String getUrl();

    protected abstract RequestParams getParams();

    public HttpHelperEx() {
    }

    public HttpHelperEx(Activity activity) {
        this.activity = activity;
    }

    public void setMethodType(MethodType methodType) {
        this.methodType = methodType;
    }

    public void setLoadingResId(int loadingResId) {
        this.loadingResId = loadingResId;
    }

    public void setResultCodeOnly(boolean resultCodeOnly) {
        this.resultCodeOnly = resultCodeOnly;
    }

    public void setStringResult(boolean stringResult) {
        this.stringResult = stringResult;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setKeepDialog(boolean keepDialog) {
        this.keepDialog = keepDialog;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public int getLoadingResId() {
        return loadingResId;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public void setLoadingText(CharSequence loadingText) {
        this.loadingText = loadingText;
    }

    /**
     * Works only when an Activity was given and showLoading is true. It creates the dialog the
     * first time and reuses it after that, and it skips show when the dialog is already visible.
     */
    public void showLoadingDialog() {
        if (activity != null && showLoading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
        }

        if (activity != null && showLoading) {
            if (!loadingDialog.isShowing())
                loadingDialog.show(loadingText);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();

    }

    /**
     * handleAuthResult retries through this method, so a retry always uses getParams and never
     * reuses params that were passed to sendRequest.
     */
    public void sendDefaultRequest() {
        RequestParams params = getParams();
        execuRequest(getUrl(), params);
    }

    // 自定义参数
    public void sendRequest(RequestParams params) {
        execuRequest(getUrl(), params);
    }

    /**
     * Both send methods end up here. The listener is set before get or post so HttpRequest2 can
     * call onResponse, and a null params picks the overload that takes no parameters.
     */
    private void execuRequest(String url, RequestParams params) {
        requesting = true;
        // 调用HttpRequest成功，实现自动回调该助手类的onResponse()方法
        showLoadingDialog();
        HttpRequest2 httpRequest2 = new HttpRequest2();
        httpRequest2.setResponseListener(this);
        switch (methodType) {
            case GET:
                if (params != null)
                    httpRequest2.get(url, params);
                else
                    httpRequest2.get(url);
                break;
            case POST:
                if (params != null)
                    httpRequest2.post(url, params);
                else
                    httpRequest2.post(url);
                break;
            default:
                break;
        }
    }

    protected void onJsonObjectResult(ResultJSONObjectInfor result) {
    }

    protected void onJsonArrayResult(ResultJSONArrayInfor result) {
    }

    protected void onStringResult(ResultStringInfo result) {
    }

    protected void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void onResponse(Object result) {
        // Stays -1 unless the body is a JSONObject, so a null or non-object response never reaches
        // the success branch.
        int errorCode = -1;
        // 等或!=0 不一定是具体的错误码,但是是结果的错误码
        Object resultBase = null;
        // The instanceof check already excludes null. The first matching flag picks the parser:
        // resultCodeOnly, then stringResult, then isArrayResult, otherwise a JSON object. For
        // example, with both resultCodeOnly and stringResult true, only a ResultCodeInfor is
        // built.
        if (result != null && result instanceof JSONObject) {
            if (resultCodeOnly) {
                ResultCodeInfor resultCodeInfor = ResultParser
                        .parseResultCode((JSONObject) result);
                errorCode = resultCodeInfor.getErrorCode();
                resultBase = resultCodeInfor;
            } else if (stringResult) {
                ResultStringInfo resultStringInfo = ResultParser.parseString((JSONObject) result);
                errorCode = resultStringInfo.getResultCode().getErrorCode();
                resultBase = resultStringInfo;
            }else if (isArrayResult()) {
                ResultJSONArrayInfor resultJSONArrayInfor = ResultParser
                        .parseJSONArray((JSONObject) result);
                errorCode = resultJSONArrayInfor.getResultCode().getErrorCode();
                resultBase = resultJSONArrayInfor;
            } else {
                ResultJSONObjectInfor resultJSONObjectInfor = ResultParser
                        .parseJSONObject((JSONObject) result);
                errorCode = resultJSONObjectInfor.getResultCode().getErrorCode();
                resultBase = resultJSONObjectInfor;
            }
        }

        boolean accessed = false;
        // Without a callback no access check runs, and every response, even a successful one, goes
        // to handleFailure; a callback must therefore be set before sending.
        if (callback != null && result instanceof JSONObject)
            accessed = TokenAccessManager.getInstance().checkAccess(errorCode, this,
                    (JSONObject) result);
        else
            accessed = false;
        if (accessed) {
            // Success needs access granted, an error code of exactly 0 and a parsed result; any
            // other code goes to handleFailure even when access was granted.
            if (errorCode == 0 && resultBase != null) {
                if (!resultCodeOnly) {
                    // The hook runs before callback.onSuccess, so anything a subclass stores from
                    // the parsed result is ready when the callback reads this helper. With
                    // resultCodeOnly set, no hook runs.
                    if (stringResult)
                        onStringResult((ResultStringInfo) resultBase);
                    else if(isArrayResult())
                        onJsonArrayResult((ResultJSONArrayInfor) resultBase);
                    else
                        onJsonObjectResult((ResultJSONObjectInfor) resultBase);
                }
                retryCount = 0;
                callback.onSuccess(this);
                if (!keepDialog)
                    dismissLoading();
                requesting = false;
            } else {
                handleFailure();
            }
        } else {
            handleFailure();
        }
    }

    @Override
    public void handleFailure() {
        retryCount = 0;
        dismissLoading();
        if (callback != null)
            callback.onFailure(this);
        requesting = false;
    }

    /**
     * errorReason is ignored; only the success flag decides between retrying and failing.
     */
    @Override
    public void onTokenAccess(boolean isSuccess, String errorReason) {
        handleAuthResult(isSuccess);
    }

    // 授权成功时最多重试3次，否则通知失败
    private void handleAuthResult(boolean isSuccess) {
        // The post-increment compares before adding one: counts 0, 1 and 2 each trigger a resend,
        // and on the fourth call the count is 3, so handleFailure runs and resets it to 0.
        if (isSuccess) {
            if (retryCount++ < 3)
                sendDefaultRequest();
            else
                handleFailure();
        } else {
            handleFailure();
        }
    }

    @Override
    public void onAuthAccess(boolean isSuccess) {
        handleAuthResult(isSuccess);
    }

    // 用于内部确定是否返回JSONArray类型的结果
    protected abstract boolean isArrayResult();

    /**
     * Both methods receive the helper itself, so a listener can read the subclass's parsed fields
     * or getErrorMessage from it.
     */
    public static interface HttpCallback {
        public abstract void onSuccess(HttpHelperEx helper);

        public abstract void onFailure(HttpHelperEx helper);
    }
}
