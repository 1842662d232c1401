/*
 * Specialises HttpHelperEx for requests whose reply is taken as a plain string and handed to a
 * simpler HttpHelperListener. Both constructors switch on string-result mode and register the
 * helper as its own HttpHelperExListener. A success travels from onSuccess to setRequestResult and
 * then to mListener.onRequestSuccess with the raw string. A failure travels from onFailed to
 * onRequestFailure here and then to mListener.onRequestFailure. Subclasses still supply the URL
 * and the parameters.
 */
package com.iflytek.app.framework.httphelper;

import android.app.Activity;

import com.iflytek.app.framework.httphelper.bean.ResultStringInfo;

/**
 * 为了减少由http接口操作不完整的问题，开发一个封装的帮助类<br>
 * 
 * 这个帮助类封装了对接口操作的完整流程，项目组人员只需要调用start方法就可以实现把http请求发到服务器<br>
 * 并且对返回结果进行处理优化，子类只需要重写函数就可以拿到最近结果接口
 * 
 */
public abstract class BaseHttpHelper extends HttpHelperEx implements HttpHelperEx.HttpHelperExListener {

    /**
     * May stay null; every call on it is guarded, so with no listener the results are simply
     * dropped.
     */
    protected HttpHelperListener mListener = null;

    // ////////////////////////////////////////////////////////////////////////////////
    // 构造函数
    // ////////////////////////////////////////////////////////////////////////////////
    public BaseHttpHelper() {
        super();
        setStringResult(true);
        setHttpListener(this);
    }

    public BaseHttpHelper(Activity act) {
        super(act);
        setStringResult(true);
        setHttpListener(this);
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // setter 和 getter
    // ////////////////////////////////////////////////////////////////////////////////
    /** 设置http返回结果监听器 */
    public void setHttpHelperListener(HttpHelperListener listener) {
        this.mListener = listener;
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 基类方法重写
    // ////////////////////////////////////////////////////////////////////////////////
    @Override
    protected boolean isJSONArray() {
        // Only consulted when string mode is off, because HttpHelperEx tests the string flag
        // before this one.
        return false;
    }

    @Override
    protected void setRequestResult(ResultStringInfo result) {
        if (null != mListener) {
            // If setSimpleResult(true) is called, the base class skips setRequestResult, so this
            // success callback is not reached.
            mListener.onRequestSuccess(this, result.getResult());
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 类方法重写
    // ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onRequestSuccess(HttpHelperEx helper) {
    }

    @Override
    public void onRequestFailure(HttpHelperEx helper) {
        if (null != mListener) {
            mListener.onRequestFailure(this);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 事件监听接口
    // ////////////////////////////////////////////////////////////////////////////////
    public interface HttpHelperListener {

        /**
         * 请求成功
         * 
         * @param request
         *            异步请求基类
         */
        public void onRequestSuccess(BaseHttpHelper request, String result);

        /**
         * 请求失败
         * 
         * @param request
         *            异步请求基类
         */
        public void onRequestFailure(BaseHttpHelper request);
    }
}
