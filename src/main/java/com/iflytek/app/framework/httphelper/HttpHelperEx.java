/*
 * Runs one HTTP request from start to callback. A subclass supplies the URL and parameters, and
 * startRequest marks the helper busy, shows an optional loading dialog and passes the call to the
 * shared API client with this object as the response handler. The client's onSuccess or onFailed
 * then parses the reply according to the mode flags and feeds the matching setRequestResult hook.
 * It then notifies the HttpHelperExListener, hides the dialog and clears the busy flag. The flags
 * are read only when the reply arrives, so changing them during a request changes how that reply
 * is handled.
 */
package com.iflytek.app.framework.httphelper;

import android.app.Activity;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.httphelper.bean.ResultJSONArrayInfor;
import com.iflytek.app.framework.httphelper.bean.ResultJSONObjectInfor;
import com.iflytek.app.framework.httphelper.bean.ResultStringInfo;
import com.iflytek.app.framework.httphelper.parse.ParseResultUtils;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.widget.LoadingDialog;

/**
 * 为了减少由http接口操作不完整的问题，开发一个封装的帮助类<br>
 * 
 * 这个帮助类封装了对接口操作的完整流程，项目组人员只需要调用start方法就可以实现把http请求发到服务器<br>
 * 并且对返回结果进行处理优化，子类只需要重写函数就可以拿到最近结果接口
 * 
 */
public abstract class HttpHelperEx implements BaseResponseHandler.CommonHandler {
	public enum MethodType {
		GET, POST, PUT
	}

	// 异常相关
    private static final String DEFAULT_ERROR_INFO = "数据加载失败，请稍后重试!";
    private static final String DEFAULT_TITLE = "正在加载数据...";

    private String mErrorInfo = DEFAULT_ERROR_INFO;
    /**
     * Stays -1 until a reply comes back; onSuccess sets it to 0, and onFailed sets it to the
     * client's code, or to -1 when parsing fails.
     */
    private int mErrorCode = -1;

    private CharSequence mLoadingTitle = DEFAULT_TITLE;

	private Activity mAct = null;

	private int mRequestId = -1;
	private MethodType mMothedType = MethodType.GET;
    /**
     * Set to true in request and back to false at the end of onSuccess or onFailed.
     */
    private boolean mIsRequesting = false; // 请求状态标志
    /**
     * Simple mode wins over string mode: onSuccess tests this flag first, turns the reply into a
     * string and skips every setRequestResult hook.
     */
    private boolean mIsSimpleResult = false; // 简单结果字符串标志
    private boolean mIsStringResult = false;

    private LoadingDialog mLoadingDialog = null;
    private boolean mIsShowDialog = true; // 设置是否显示加载对话框标志
    /**
     * When true, a successful reply leaves the dialog showing and the caller must hide it later; a
     * failure hides it regardless.
     */
    private boolean mIsDelayHideDialog = false; // 当前请求对话框是否延迟再消失
	
	// http返回结果处理
	private HttpHelperExListener mListener = null;

    // ////////////////////////////////////////////////////////////////////////////////
    // 构造函数
    // ////////////////////////////////////////////////////////////////////////////////
	public HttpHelperEx() {

	}

    public HttpHelperEx(Activity act) {
        this.mAct = act;
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // setter 和 getter
    // ////////////////////////////////////////////////////////////////////////////////
    /** 设置请求方法类型 */
    public void setMothedType(MethodType type) {
    	this.mMothedType = type;
    }
	
    /** 设置请求id */
	public void setId(int id) {
		this.mRequestId = id;
	}
	
    /** 设置简单结果集标志。简单结果返回后不调用setRequestResult方法 */
    public void setSimpleResult(boolean isSimple) {
        this.mIsSimpleResult = isSimple;
    }

    /**
     * 设置为直接返回字符串类型参数的httphelper
     */
    public void setStringResult(boolean isString) {
        this.mIsStringResult = isString;
    }
    
    /** 设置是否显示网络请求对話框 */
    public void setShowDialog(boolean isShow) {
    	this.mIsShowDialog = isShow;
    }

    /** 获取当前是否显示loading*/
    public boolean getShowDialogFlag() {
    	return this.mIsShowDialog;
    }
    
    /** 设置请求中的对话框是否延迟后续再隐藏 */
    public void setIsDelayHidenDialog(boolean isDelay) {
    	this.mIsDelayHideDialog = isDelay;
    }
    
    /** 获取请求状态 */
    public boolean isRequesting() {
        return this.mIsRequesting;
    }

    /** 获取请求id */
	public int getId() {
		return mRequestId;
	}
	
    /** 设置http返回结果监听器 */
    public void setHttpListener(HttpHelperExListener listener) {
        this.mListener = listener;
    }

    /** 设置加载对话框显示的文字 */
    public void setLoadingTitle(CharSequence title) {
        this.mLoadingTitle = title;
    }

    /**
     * Hooks for subclasses; onSuccess calls only the overload that matches the parse mode, and
     * these defaults ignore the result.
     */
    protected void setRequestResult(ResultJSONObjectInfor result) {
    }

    protected void setRequestResult(ResultJSONArrayInfor result) {
    }

    protected void setRequestResult(ResultStringInfo result) {
    }

    protected void setErrorInfo(String errInfo) {
        this.mErrorInfo = errInfo;
    }

    public String getErrorInfo() {
        return this.mErrorInfo;
    }

    /** 获取错误状态码 0代表成功，非零代表错误 **/
    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errCode) {
        this.mErrorCode = errCode;
    }

    /** 显示请求加载对话框 */
    public void showLoadingDialog() {
        // The dialog is built once, lazily, and reused for later requests; with no Activity, no
        // dialog is shown.
        if (null != mAct && mIsShowDialog && null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(mAct);
        }
    	// mLoadingDialog cannot be null here, because the same Activity and flag test created it
    	// just above.
    	if (null != mAct && mIsShowDialog && !mLoadingDialog.isShowing()) {
    		mLoadingDialog.show(mLoadingTitle);
    	}
    }
    
    /** 隐藏请求加载对话框 */
    public void hidenLoadingDialog() {
    	if (null != mLoadingDialog) {
    		mLoadingDialog.dismiss();
    	}
    }

    /** 启动请求(子类的http请求参数) */
    public void startRequest() {
        RequestParams params = getRequestParams();
        String url = getRequestUrl();
        request(url, params);
    }

    /** 启动请求(传入动态参数) */
    public void startRequest(RequestParams params) {
        // Uses the caller's parameters in place of getRequestParams, but the URL still comes from
        // the subclass.
        String url = getRequestUrl();     
        request(url, params);
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 内部函数
    // ////////////////////////////////////////////////////////////////////////////////
    private void request(String url, RequestParams params) {
        // The busy flag and the dialog are set before dispatch, so the reply callbacks find the
        // state they reset.
        mIsRequesting = true; // 进入请求状态
        showLoadingDialog();
        switch (mMothedType) {
        case GET:
		    // Passing this as the handler routes the client's reply to onSuccess or onFailed
		    // below.
		    AppEngine2.getInstance().getApiClient().getRequest(mAct, url, params, this);
    	    break;
        case POST:
        	AppEngine2.getInstance().getApiClient().postRequest(mAct, url, params, this);
    	    break;
        case PUT:
            
        	break;
        }
    }

    /** 获取请求参数:由子类实现 */
    protected abstract RequestParams getRequestParams();

    /** 获取请求Url:由子类实现 */
    protected abstract String getRequestUrl();
    
    /** 由子类实现是否返回了JSON数组，默认返回的是JSONObject对象 */
    protected abstract boolean isJSONArray();
	
    // ////////////////////////////////////////////////////////////////////////////////
    // 事件监听接口
    // ////////////////////////////////////////////////////////////////////////////////
    public interface HttpHelperExListener {

        /**
         * 请求成功
         * 
         * @param request
         *            异步请求基类
         */
        public void onRequestSuccess(HttpHelperEx request);

        /**
         * 请求失败
         * 
         * @param request
         *            异步请求基类
         */
        public void onRequestFailure(HttpHelperEx request);
    }


    // ////////////////////////////////////////////////////////////////////////////////
    // BaseResponseHandler.CommonHandler 回调
    // ////////////////////////////////////////////////////////////////////////////////

	@Override
    public void onSuccess(Object response) {
        // Set to 0 before parsing; a parse failure below overwrites it with -1 through onFailed.
        setErrorCode(0);   // 请求成功
        Object result = null;
        // Example: with simple mode on, any reply becomes a string via toStringOrEmpty; with only
        // string mode on, it becomes a ResultStringInfo; with both off, isJSONArray picks array or
        // object parsing.
        if (mIsSimpleResult) {
            result = ParseResultUtils.toStringOrEmpty(response);
        } else if (mIsStringResult) {
            result = ParseResultUtils.parseStringResult(response);
        } else {
        	if (this.isJSONArray()) {
                result = ParseResultUtils.parseJsonArrayResult(response);	
        	} else {
                result = ParseResultUtils.parseJsonObjectResult(response);
        	}
        }
        
        // A null parse result is treated as a failure: onFailed(-1, ...) hides the dialog, calls
        // onRequestFailure and clears the busy flag, so the listener sees no success for that
        // reply.
        if (null != result) {
            if (!mIsSimpleResult) {
            	if (mIsStringResult) {
                    // The cast matches the parser chosen above, because both branches test the
                    // same flags in the same order.
                    setRequestResult((ResultStringInfo)result);	
            	} else {
            		if (this.isJSONArray()) {
            			setRequestResult((ResultJSONArrayInfor)result);
            		} else {
            			setRequestResult((ResultJSONObjectInfor) result);
                    }
                }
            }
			
            // The listener is told before the dialog is hidden, so during the callback
            // isRequesting() still returns true.
            if (null != mListener) {
                mListener.onRequestSuccess(this);
            }

            if (!mIsDelayHideDialog) {
            	hidenLoadingDialog();
            }
            
            mIsRequesting = false;
        } else {
            onFailed(-1, "解析失败");
        }
    }

    @Override
    public void onFailed(int errCode, String err) {
        // Records the code and the message first, so the listener can read them through
        // getErrorCode and getErrorInfo.
        setErrorCode(errCode);
        setErrorInfo(err);
        // 隐藏对话框
        hidenLoadingDialog();

        if (null != mListener) {
            mListener.onRequestFailure(this);
        }
        mIsRequesting = false;
    }
}
