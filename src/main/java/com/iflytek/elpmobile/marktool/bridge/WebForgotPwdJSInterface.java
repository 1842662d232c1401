/*
 * Bridge exposing findPwdSucess to a web page. The call is wrapped in an AspectJ join point and
 * closure and passed to TraceAspect, and the body forwards the username to the given Handler as a
 * Message whose what is CODE.
 */
package com.iflytek.elpmobile.marktool.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.AppInterface;
import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.bridge.aop.TraceAspect;
import com.iflytek.app.framework.widget.TbsWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@AOPIntercept
public class WebForgotPwdJSInterface extends AppInterface {
    private Handler mHandler;
    /**
     * The what code of the only message this bridge sends; the Handler reads the username from
     * obj.
     */
    public final static int CODE = 1000;
    private Context mContext;
    public WebForgotPwdJSInterface(Context context, TbsWebView webView, Handler handler) {
        // The superclass receives the context and web view; this class itself keeps only the
        // context and Handler.
        super(context, webView);
        mContext = context;
        mHandler = handler;
    }

    @JavascriptInterface
    public void findPwdSucess(String username) {
        try {
            // The state order, this, username, then join point, matches the casts in
            // AjcClosure1.run.
            JoinPoint joinPoint = Factory.makeJP(findPwdSucessStaticPart, this, this, username);
            TraceAspect aspect = new TraceAspect();
            Object[] state = {this, username, joinPoint};
            // 交由 TraceAspect 记录并执行方法体
            aspect.logAndExecute(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

//aspect's code~~~
    private static JoinPoint.StaticPart findPwdSucessStaticPart =null;
    static {
        // Placed after the field initializer, so that its null assignment runs first and does not
        // erase the descriptor.
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("WebForgotPwdJSInterface.java", WebForgotPwdJSInterface.class);
        findPwdSucessStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "findPwdSucess", "com.iflytek.elpmobile.marktool.bridge.WebForgotPwdJSInterface", "java.lang.String", "username", "", "void"), 35);
    }

        final static void findPwdSucess_aroundBody0(WebForgotPwdJSInterface jsInterface, String username, JoinPoint joinPoint){
        // With a null Handler the username is dropped and nothing else happens.
        if (jsInterface.mHandler != null){
            Message message = Message.obtain();
            message.obj = username;
            message.what = CODE;
            jsInterface.mHandler.sendMessage(message);
        }
    }

    // 原样抛出切面执行时的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any Throwable escapes undeclared; the return type only
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    private static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            WebForgotPwdJSInterface.findPwdSucess_aroundBody0((WebForgotPwdJSInterface) state[0], (String) state[1],
                    (JoinPoint) state[2]);
            return null;
        }
    }
}
