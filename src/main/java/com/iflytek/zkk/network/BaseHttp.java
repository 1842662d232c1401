/*
 * Runs an HTTP request through the app's ZkkNetworkManager and sends the reply to a listener,
 * showing a loading dialog and a failure toast along the way. A subclass supplies getUrl().
 * Callers set flags and a listener, then call request(), requestWithParams() or
 * requestWithMethod(), and all three end in doRequest. doRequest creates a MyCommanHandler and
 * records it in the static httpByHandler map so the callback can find its owner; for context-bound
 * requests it also files the handler under the context in handlersByContext. The callback runs
 * onRequestSucceeded or onRequestFailed and then drops those entries, while cancelRequests and
 * clearAll empty the maps.
 */
package com.iflytek.zkk.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.CancelReason;
import com.iflytek.app.framework.core.network.NetworkClient;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.zkk.AppEngine;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 基本的Http请求类
 *
 */
public abstract class BaseHttp {

    /**
     * 当前 id 标识符
     */
    private int requestId = -1;

    /**
     * 当前标识 tag
     */
    private Object tag = null;

    /**
     * 请求中的标志
     */
    private boolean requesting = false;

    /**
     * 请求所属的Activity
     */
    protected Activity activity = null;
    /**
     * Set only through setContext. Bound requests are registered under it, and in bound mode it is
     * also the context the failure toast is shown on.
     */
    private Context context;

    private static final String loadingMessage = "正在加载数据...";
    private static final String loadFailedMessage = "数据加载失败，请稍后重试!";

    /**
     * 提示信息加载框
     */
    private LoadingDialog loadingDialog = null;

    /**
     * 提示文字
     */
    private CharSequence loadingText = loadingMessage;

    /**
     * 是否显示提示信息加载框，默认显示
     */
    private boolean showLoading = true;

    /**
     * 请求完毕后是否继续显示提示信息
     */
    private boolean keepLoading = false;

    /**
     * 请求出现错误时是否执行默认处理操作
     * <p/>
     * <br/>如果为真，将会默认弹框显示加载错误信息
     */
    private boolean showToastOnFailure = true;

    /**
     * 是否绑定到context，如果绑定到context，当执行cancelRequests方法时，将会取消此context对应的请求。
     */
    private boolean contextBound = false;

    /**
     * 加载回调
     */
    private BaseHttpListener listener = null;

    /**
     * Maps a context's hashCode to the handlers of its bound requests that are still pending. Once
     * cancelRequests empties an entry, containsHandler returns false for those handlers, which
     * suppresses their failure toast.
     */
    private static final Map<Integer, List<MyCommanHandler>> handlersByContext = Collections.synchronizedMap(new HashMap<Integer, List<MyCommanHandler>>());
    /**
     * Maps a handler's hashCode to the BaseHttp that issued it; the handler callbacks find their
     * owner only through this map.
     */
    private static final Map<Integer, BaseHttp> httpByHandler = Collections.synchronizedMap(new HashMap<Integer, BaseHttp>());

    private String url;

    public BaseHttp() {
    }

    /**
     * 构造函数
     *
     * @param activity 运行的Activity上下文
     */
    public BaseHttp(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 设置是否绑定到context
     *
     * @param contextBound 是否绑定到context
     * @param context      绑定的上下文
     */
    public void setContext(boolean contextBound, Context context) {
        this.contextBound = contextBound;
        this.context = context;
    }

    /**
     * 设置请求的链接
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置是否显示提示信息，默认显示
     *
     * @param showLoading 是否显示提示信息
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * 设置请求完毕后是否继续显示提示信息
     *
     * @param keepLoading 请求完毕后是否继续显示提示信息
     */
    public void setKeepLoading(boolean keepLoading) {
        this.keepLoading = keepLoading;
    }

    /**
     * 设置请求失败时是否执行默认处理操作，如显示Toast
     *
     * @param showToastOnFailure 请求失败时是否执行默认处理操作
     */
    public void setShowToastOnFailure(boolean showToastOnFailure) {
        this.showToastOnFailure = showToastOnFailure;
    }

    /**
     * 设置请求id号
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * 获取请求id号
     */
    public int getRequestId() {
        return requestId;
    }

    /**
     * 设置标识tag
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 获取标识tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 是否在请求中
     */
    public boolean isRequesting() {
        return requesting;
    }

    /**
     * 设置监听者
     *
     * @param listener 监听者
     */
    public void setListener(BaseHttpListener listener) {
        this.listener = listener;
    }

    /**
     * 获取当前请求链接
     */
    protected abstract String getUrl();

    /**
     * 设置等待框提示信息
     *
     * @param text 提示信息--等待提示框
     */
    public void setLoadingText(CharSequence text) {
        this.loadingText = text;
    }

    /**
     * 显示提示等待框<br>
     * 已经显示了不再显示，未显示则根据条件显示
     */
    public void showLoadingDialog() {
        // The dialog is created once and reused by later requests. With activity null or
        // showLoading false, the second test stops before it reads loadingDialog, so nothing is
        // shown.
        if (activity != null && showLoading && loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }

        if (activity != null && showLoading && !loadingDialog.isShowing()) {
            loadingDialog.show(loadingText, contextBound);
        }
    }

    /**
     * 无论是否设置不显示提示框,强行显示提示框
     */
    public void forceShowLoadingDialog() {
        // Ignores showLoading but still needs an activity; with no activity it does nothing.
        if (activity != null && loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }

        if (activity != null && !loadingDialog.isShowing()) {
            loadingDialog.show(loadingText, contextBound);
        }
    }

    /**
     * 隐藏提示等待框
     */
    public void hideLoadingDialog() {
        // Does nothing when no dialog was ever created or when it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 执行请求
     */
    public void request() {
        requestWithParams(null);
    }

    /**
     * 执行请求
     */
    public void requestWithParams(RequestParams requestParams) {
        // Defaults to POST (method 1).
        requestWithMethod(requestParams, (byte) 1);
    }

    /**
     * 执行请求
     *
     * @param method 0 为 GET，1 为 POST
     */
    public void requestWithMethod(RequestParams requestParams, byte method) {
        doRequest(getUrl(), requestParams, method);
    }

    /**
     * 执行请求的过程
     *
     * @param requestParams 请求参数
     * @param method        0 为 GET，1 为 POST
     */
    private void doRequest(String url, RequestParams requestParams, byte method) {
        // The flag is set before the dialog appears and is cleared only in the success or failure
        // path, after the listener has run.
        requesting = true;
        showLoadingDialog();
        MyCommanHandler handler = null;
        // A handler is created only when something must react to the reply: a listener, or a
        // dialog that is actually showing and must be hidden. For example, with showLoading on, an
        // activity set and no listener, the dialog shows, so a handler is made to close it.
        // Otherwise a null handler is passed, and nothing is recorded in either map.
        if (listener != null || (showLoading && loadingDialog != null && loadingDialog.isShowing())) {
            handler = new MyCommanHandler(this);
            httpByHandler.put(handler.hashCode(), this);
        }

        // The manager is fetched from AppEngine on every call.
        ZkkNetworkManager zkkHttp = AppEngine.getInstance().getHttpService();
        // 0 sends GET and 1 sends POST; any other value matches no case, so no request is sent.
        switch (method) {
            case 0:
                // The handler is registered before the request starts, so it is already listed
                // when a failure arrives and containsHandler finds it. registerHandler ignores a
                // null handler.
                if (context != null && contextBound) {
                    registerHandler(context, handler);
                    zkkHttp.getRequest(context, url,
                            requestParams, handler);
                } else {
                    zkkHttp.getRequest(url,
                            requestParams, handler);
                }
                break;
            case 1:
                if (context != null && contextBound) {
                    registerHandler(context, handler);
                    zkkHttp.postRequest(context, url,
                            requestParams, handler);
                } else {
                    zkkHttp.postRequest(url,
                            requestParams, handler);
                }
                break;
        }
    }

    private static class MyCommanHandler implements BaseResponseHandler.CommonHandler {
        private BaseHttp mBaseHttp;

        MyCommanHandler(BaseHttp baseHttp) {

        }

        @Override
        public void onFailed(int status, String content) {
            // MyCommanHandler does not override hashCode, so this is the same identity-based key
            // that doRequest used when it stored this handler.
            int hashCode = hashCode();
            BaseHttp baseHttp = httpByHandler.get(hashCode);
            if (null != baseHttp) {
                baseHttp.onRequestFailed(status, content, this);
                // The entry is removed once the owner has been called, so a second callback for
                // the same handler finds nothing and is ignored.
                httpByHandler.remove(hashCode);
            }
        }

        @Override
        public void onSuccess(Object content) {
            int hashCode = hashCode();
            BaseHttp baseHttp = httpByHandler.get(hashCode);
            if (null != baseHttp) {
                baseHttp.onRequestSucceeded(content, this);
                httpByHandler.remove(hashCode);
            }
        }
    }

    private void onRequestSucceeded(Object content, MyCommanHandler handler) {
        final BaseHttp baseHttp = this;
        if (baseHttp == null) {
            return;
        }

        if (listener != null) {
            // The content is cast to String, so the response object delivered here has to be a
            // String or null.
            listener.onRequestSuccess(baseHttp, (String) content);
        }

        // With keepLoading set, the dialog stays up and the caller must close it with
        // hideLoadingDialog.
        if (!keepLoading) {
            hideLoadingDialog();
        }

        // Cleared only after the listener, so isRequesting() still returns true inside
        // onRequestSuccess.
        requesting = false;

        unregisterHandler(context, handler);
    }

    private void onRequestFailed(int statusCode, String content, MyCommanHandler handler) {
        final BaseHttp baseHttp = this;
        if (baseHttp == null) {
            return;
        }

        // On failure the dialog is hidden before the listener runs; on success it is hidden after
        // the listener.
        if (!keepLoading) {
            hideLoadingDialog();
        }

        if (listener != null) {
            // The default message replaces empty content only inside this listener branch. With no
            // listener, the toast below shows the content exactly as received.
            if (TextUtils.isEmpty(content)) {
                content = loadFailedMessage;
            }
            listener.onRequestFailure(baseHttp, statusCode, content);
        }

        // A bound request shows its toast on context, and only if its handler is still registered
        // there, so failures that arrive after cancelRequests(context) are silent. An unbound
        // request shows its toast on activity instead. Both toasts last 1000 ms.
        if (contextBound) {
            if (showToastOnFailure && containsHandler(context, handler)) {
                CustomToast.showWithDuration(context, content, 1000);
            }
        } else {
            if (showToastOnFailure && activity != null) {
                CustomToast.showWithDuration(activity, content, 1000);
            }
        }

        requesting = false;

        unregisterHandler(context, handler);
    }

    /**
     * Gives each context one synchronized LinkedList of handlers, created the first time a handler
     * is registered for that context.
     */
    private static void registerHandler(Context context, MyCommanHandler handler) {
        if (context == null || handler == null) {
            return;
        }

        Integer contextHash = context.hashCode();
        List<MyCommanHandler> handlers = handlersByContext.get(contextHash);
        // The list is created and stored while holding the map's lock, and the handler is added
        // after the lock is released.
        synchronized (handlersByContext) {
            if (handlers == null) {
                handlers = Collections.synchronizedList(new LinkedList<BaseHttp.MyCommanHandler>());
                handlersByContext.put(contextHash, handlers);
            }
        }
        handlers.add(handler);
    }

    private static boolean containsHandler(Context context, MyCommanHandler handler) {
        if (context == null || handler == null) {
            return false;
        }

        Integer contextHash = context.hashCode();
        List<MyCommanHandler> handlers = handlersByContext.get(contextHash);
        if (handlers != null) {
            return handlers.contains(handler);
        }
        return false;
    }

    /**
     * Removing an emptied list keeps the map free of keys for contexts with no pending handlers.
     * It does nothing for handlers that were never registered, such as those of unbound requests.
     */
    private static void unregisterHandler(Context context, MyCommanHandler handler) {
        if (context == null || handler == null) {
            return;
        }

        Integer contextHash = context.hashCode();
        List<MyCommanHandler> handlers = handlersByContext.get(contextHash);
        if (handlers != null) {
            handlers.remove(handler);
            if (handlers.isEmpty()) {
                handlersByContext.remove(contextHash);
            }
        }
    }

    /**
     * 取消一个绑定到context的请求
     *
     * @param context 请求绑定到的上下文
     */
    public static void cancelRequests(Context context) {
        // Clears and drops the context's handler list first, then asks NetworkClient to cancel
        // that context's requests with a user reason. Any failure callback that arrives afterwards
        // finds no registered handler and shows no toast. The httpByHandler entries remain, so the
        // listener is still called.
        if (context == null) {
            return;
        }

        Integer contextHash = context.hashCode();
        List<MyCommanHandler> handlers = handlersByContext.get(contextHash);
        if (handlers != null) {
            handlers.clear();
        }
        handlersByContext.remove(contextHash);
        NetworkClient.getInstance().cancelRequests(context, true, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Empties both maps. Callbacks still pending after this find no owner and are ignored
     * entirely.
     */
    public static void clearAll() {
        handlersByContext.clear();
        httpByHandler.clear();
    }

    /**
     * 回调接口
     *
     */
    public interface BaseHttpListener {

        /**
         * 请求成功的回调
         *
         * @param http            BaseHttp子类对象
         * @param responseContent 请求返回的结果
         */
        public void onRequestSuccess(BaseHttp http, String responseContent);

        /**
         * 请求失败的回调
         *
         * @param http         BaseHttp子类对象
         * @param statusCode   状态码
         * @param errorMessage 错误信息
         */
        public void onRequestFailure(BaseHttp http, int statusCode, String errorMessage);
    }
}
