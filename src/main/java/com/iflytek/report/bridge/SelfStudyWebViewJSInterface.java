/*
 * Bridges three actions from a web page: closing the hosting screen, opening a titled page with
 * back navigation, and telling ReportActivity to refresh. Each public method builds a JoinPoint
 * from a static part set up once at class initialization. It stores the receiver, its arguments
 * and the JoinPoint in an Object array and passes an AroundClosure over it to
 * TraceAspect.logAndExecute, which reaches the matching static aroundBody method. The shared
 * context, handler, web view and the token and utility bridge methods come from
 * ReportBaseInterface.
 */
package com.iflytek.report.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.bridge.aop.TraceAspect;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.ui.activities.ReportActivity;
import com.iflytek.report.ui.activities.ZZWBackWebViewActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@AOPIntercept
public class SelfStudyWebViewJSInterface extends ReportBaseInterface {
    /**
     * Descriptors shared by all instances: _0 is for assignHomework, _1 for
     * commonSetTitleAndBackJS and _2 for refreshZZW. Each signature must match the public method
     * it describes.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    static {
        ajc$preClinit();
    }

    // join point descriptions for the woven JS methods
    private static void ajc$preClinit() {
        Factory factory = new Factory("SelfStudyWebViewJSInterface.java", SelfStudyWebViewJSInterface.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "assignHomework", "com.iflytek.report.bridge.SelfStudyWebViewJSInterface",
                "", "", "", "void"), 33);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "commonSetTitleAndBackJS",
                "com.iflytek.report.bridge.SelfStudyWebViewJSInterface", "java.lang.String:java.lang.String",
                "url:title", "", "void"), 44);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "refreshZZW", "com.iflytek.report.bridge.SelfStudyWebViewJSInterface", "",
                "", "", "void"), 52);
    }

    /**
     * Reorders the arguments into the base constructor's handler-first order.
     */
    public SelfStudyWebViewJSInterface(Context context, TbsWebView tbsWebView, Handler handler) {

        super(context, handler, tbsWebView);
    }

    /**
     * Here assignHomework only closes the screen, and only when the context is an Activity; any
     * other context makes it do nothing.
     */
    static final void assignHomework_aroundBody0(SelfStudyWebViewJSInterface ajc$this, JoinPoint joinPoint) {
        if (ajc$this.mContext instanceof Activity)
            ((Activity)ajc$this.mContext).finish();
    }

    @JavascriptInterface
    public void assignHomework() {
        try {
            // The state order (this, joinPoint) must match the indices AjcClosure1.run casts;
            // failures are rethrown unchecked.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            TraceAspect aspect = TraceAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.logAndExecute(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void commonSetTitleAndBackJS_aroundBody2(SelfStudyWebViewJSInterface ajc$this, String url,
            String title, JoinPoint joinPoint) {
        // Starts ZZWBackWebViewActivity from this interface's context with the page's url and
        // title.
        ZZWBackWebViewActivity.start(ajc$this.mContext,url,title);
    }

    @JavascriptInterface
    public void commonSetTitleAndBackJS(String url,String title) {
        try {
            // The state order (this, url, title, joinPoint) must match what AjcClosure3.run reads
            // back.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, url, title);
            TraceAspect aspect = TraceAspect.aspectOf();
            Object[] state = {this, url, title, joinPoint};
            aspect.logAndExecute(new AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void refreshZZW_aroundBody4(SelfStudyWebViewJSInterface ajc$this, JoinPoint joinPoint) {
        //通知ReportActivity刷新知行网
        Message message= Message.obtain();
        // The message carries only the what code 105 and no data, and AppEngine2 routes it by
        // class to ReportActivity.
        message.what= 105;
        AppEngine2.getInstance().dispatchMessageToClass(ReportActivity.class,message);
    }

    @JavascriptInterface
    public void refreshZZW() {
        try {
            // The state holds this and joinPoint, in the order AjcClosure5.run unpacks them.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
            TraceAspect aspect = TraceAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.logAndExecute(new AjcClosure5(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so a checked
        // Throwable escapes undeclared; the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Runs assignHomework's body from the captured state and ignores run's own args.
     */
    private static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            SelfStudyWebViewJSInterface.assignHomework_aroundBody0((SelfStudyWebViewJSInterface)state[0], (JoinPoint)state[1]);
            return null;
        }
    }

    /**
     * Casts state 1 and 2 to url and title before calling the commonSetTitleAndBackJS body.
     */
    private static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            SelfStudyWebViewJSInterface.commonSetTitleAndBackJS_aroundBody2((SelfStudyWebViewJSInterface)state[0], (String)state[1], (String)state[2], (JoinPoint)state[3]);
            return null;
        }
    }

    /**
     * Runs the refreshZZW body from the captured receiver and JoinPoint.
     */
    private static class AjcClosure5 extends AroundClosure {
        public AjcClosure5(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            SelfStudyWebViewJSInterface.refreshZZW_aroundBody4((SelfStudyWebViewJSInterface)state[0], (JoinPoint)state[1]);
            return null;
        }
    }
}
