/*
 * Bridge object whose three JavaScript-callable methods each build an AspectJ join point, wrap
 * their body in a closure and pass it to TraceAspect; the body then forwards the call to the
 * supplied Handler as a Message. The static join-point descriptors are built once in the static
 * initializer and reused on every call. Page calls thus become LOGIN, COPY_CODE or LOCAL_REFRESH
 * messages, with any string argument in obj, and they are handled on the Handler's own thread.
 */
package com.iflytek.elpmobile.marktool.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.BaseInterface;
import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.bridge.aop.TraceAspect;
import com.iflytek.app.framework.widget.TbsWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description:兑吧JSInterface
 */

@AOPIntercept
public class DuiBaPointStorJsInterface extends BaseInterface {
    /**
     * Receives every message this bridge sends; when it is null, all three calls are dropped
     * without any effect.
     */
    private Handler mHandler;
    private Context mContext;
    private TbsWebView mWebView;
    /**
     * Message what codes the Handler switches on; copyCode and localRefresh also put their string
     * in obj, while login sends no payload.
     */
    public final static int LOGIN = 10001;//登录
    public final static int COPY_CODE = 10002;//复制
    public final static int LOCAL_REFRESH = 10003;//刷新
    private String mJSInterfaceName;

    public DuiBaPointStorJsInterface(Context context, TbsWebView webView, Handler handler){
        mWebView=webView;
        mContext=context;
        mHandler = handler;
    }

    //实现H5页面某一功能调用的接口
    @JavascriptInterface
    public void login(){
        try {
            // makeJP takes the static descriptor and this as both caller and target; the state
            // array must list this, then the join point, the order in which AjcClosure1.run casts
            // them.
            JoinPoint joinPoint = Factory.makeJP(loginStaticPart, this, this);
            TraceAspect aspect = new TraceAspect();
            Object[] state = {this, joinPoint};
            // 交由 TraceAspect 记录并执行方法体
            aspect.logAndExecute(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    @JavascriptInterface
    public void copyCode(String code){
        try {
            // The state order, this, code, then join point, must match the casts in
            // AjcClosure3.run, or a ClassCastException follows.
            JoinPoint joinPoint = Factory.makeJP(copyCodeStaticPart, this, this, code);
            TraceAspect aspect = new TraceAspect();
            Object[] state = {this, code, joinPoint};
            aspect.logAndExecute(new AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @JavascriptInterface
    public void localRefresh(String credits){
        try {
            JoinPoint joinPoint = Factory.makeJP(localRefreshStaticPart, this, this, credits);
            TraceAspect aspect = new TraceAspect();
            Object[] state = {this, credits, joinPoint};
            aspect.logAndExecute(new AjcClosure5(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public String getJSInterfaceName() {
        return mJSInterfaceName;
    }

    @Override
    public void setJSInterfaceName(String name) {
        mJSInterfaceName = name;
    }

    @Override
    public String getUrl() {
        // Returns an empty string instead of null when no web view was given.
        return mWebView == null ? "" : mWebView.getUrl();
    }

//aspect's code~~~
    private static JoinPoint.StaticPart loginStaticPart = null;
    private static JoinPoint.StaticPart copyCodeStaticPart = null;
    private static JoinPoint.StaticPart localRefreshStaticPart = null;
    static{
        // This block must stay after the three field initializers above, which run first in
        // textual order; placed earlier, their null assignments would erase the parts built here.
        initJoinPoints();
    }

    private static void initJoinPoints(){
        // The signature strings give modifiers, method name, declaring type, parameter types,
        // parameter names, exceptions and return type, and they must match the real methods for
        // the aspect to see correct metadata.
        Factory factory = new Factory("DuiBaPointStorJsInterface.java", DuiBaPointStorJsInterface.class);
        loginStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "login", "com.iflytek.elpmobile.marktool.bridge.DuiBaPointStorJsInterface", "", "", "", "void"), 46);
        copyCodeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "copyCode", "com.iflytek.elpmobile.marktool.bridge.DuiBaPointStorJsInterface", "java.lang.String", "code", "", "void"), 54);
        localRefreshStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "localRefresh", "com.iflytek.elpmobile.marktool.bridge.DuiBaPointStorJsInterface", "java.lang.String", "credits", "", "void"), 65);
    }

    /**
     * Real body of login; in this class it is reached only through AjcClosure1.run, so nothing is
     * sent unless the aspect proceeds.
     */
    final static void login_aroundBody0(DuiBaPointStorJsInterface jsInterface, JoinPoint joinPoint){
        if (jsInterface.mHandler != null) {
            jsInterface.mHandler.sendEmptyMessage(LOGIN);
        }
    }

    final static void copyCode_aroundBody2(DuiBaPointStorJsInterface jsInterface, String code, JoinPoint joinPoint){
        if (jsInterface.mHandler != null) {
            // Message.obtain reuses a pooled instance, which the looper recycles after dispatch,
            // so it must not be touched after sendMessage.
            Message message = Message.obtain();
            message.obj = code;
            message.what = COPY_CODE;
            jsInterface.mHandler.sendMessage(message);
        }
    }

    final static void localRefresh_aroundBody4(DuiBaPointStorJsInterface jsInterface, String credits,JoinPoint joinPoint){
        if (jsInterface.mHandler != null) {
            Message message = Message.obtain();
            message.obj = credits;
            message.what = LOCAL_REFRESH;
            jsInterface.mHandler.sendMessage(message);
        }
    }

    // 原样抛出切面执行时的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without being declared; the
        // RuntimeException return type exists only so callers can write throw rethrow(...), and no
        // value is ever returned.
        throw (T) thrown;
    }

    /**
     * Carries the state array built in login and replays it as a call to login_aroundBody0; run
     * ignores its args and returns null for the void method.
     */
    private static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            DuiBaPointStorJsInterface.login_aroundBody0((DuiBaPointStorJsInterface) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

    /**
     * Replays copyCode with the code string taken from state index 1.
     */
    private static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            DuiBaPointStorJsInterface.copyCode_aroundBody2((DuiBaPointStorJsInterface) state[0], (String) state[1],
                    (JoinPoint) state[2]);
            return null;
        }
    }

    /**
     * Replays localRefresh with the credits taken from state index 1.
     */
    private static class AjcClosure5 extends AroundClosure {
        public AjcClosure5(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            DuiBaPointStorJsInterface.localRefresh_aroundBody4((DuiBaPointStorJsInterface) state[0], (String) state[1],
                    (JoinPoint) state[2]);
            return null;
        }
    }
}
