/*
 * Exposes four JavaScript-callable actions to a web page: opening a titled page with back
 * navigation, opening an exam view, opening a result view, and asking a plug-in hook to assign
 * homework. Each public method builds a JoinPoint from a static part prepared once in the static
 * initializer. It packs the receiver, its arguments and that JoinPoint into an Object array and
 * hands an AroundClosure over the array to TraceAspect.logAndExecute. The closure then runs the
 * matching static aroundBody method. Context, handler and web view come from ReportBaseInterface,
 * whose token and utility methods the page can also call.
 */
package com.iflytek.report.bridge;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.bridge.aop.TraceAspect;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.ui.activities.LookExamActivity;
import com.iflytek.report.ui.activities.LookResultActivity;
import com.iflytek.report.ui.activities.ZZWBackWebViewActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@AOPIntercept
public class OtherJSInterface extends ReportBaseInterface {
    /**
     * Descriptors shared by every instance and filled in once by ajc$preClinit: _0 describes
     * commonSetTitleAndBackJS, _1 lookExamForJS, _2 lookResultForJS and _3 assignHomework.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;
    private static JoinPoint.StaticPart ajc$tjp_3 = null;

    static {
        ajc$preClinit();
    }

    // join point descriptions for the woven JS methods
    private static void ajc$preClinit() {
        // Each signature gives the method name, its parameter types and names joined by colons,
        // and a void return. A renamed or retyped bridge method needs its entry here changed to
        // match.
        Factory factory = new Factory("OtherJSInterface.java", OtherJSInterface.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "commonSetTitleAndBackJS", "com.iflytek.report.bridge.OtherJSInterface",
                "java.lang.String:java.lang.String", "url:title", "", "void"), 34);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "lookExamForJS", "com.iflytek.report.bridge.OtherJSInterface",
                "java.lang.String", "url", "", "void"), 41);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "lookResultForJS", "com.iflytek.report.bridge.OtherJSInterface",
                "java.lang.String", "url", "", "void"), 49);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "assignHomework", "com.iflytek.report.bridge.OtherJSInterface", "", "", "",
                "void"), 57);
    }

    /**
     * Reorders the arguments, because the base constructor takes the handler before the web view.
     */
    public OtherJSInterface(Context context, TbsWebView tbsWebView, Handler handler) {

        super(context,handler,tbsWebView);
    }

    /**
     * Body that AjcClosure1 runs once the aspect proceeds; it starts ZZWBackWebViewActivity from
     * this interface's context with the page's url and title.
     */
    static final void commonSetTitleAndBackJS_aroundBody0(OtherJSInterface ajc$this, String url, String title,
            JoinPoint joinPoint) {
        ZZWBackWebViewActivity.start(ajc$this.mContext,url,title);
    }

    @JavascriptInterface
    public void commonSetTitleAndBackJS(String url,String title){
        try {
            // The array order (this, url, title, joinPoint) is the order AjcClosure1.run reads
            // back by index, so the two must change together; any Throwable from the aspect or the
            // body leaves unchecked.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, url, title);
            TraceAspect aspect = TraceAspect.aspectOf();
            Object[] state = {this, url, title, joinPoint};
            aspect.logAndExecute(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void lookExamForJS_aroundBody2(OtherJSInterface ajc$this, String url, JoinPoint joinPoint) {
        // Passes null as the third launch argument, so only the page's url reaches
        // LookExamActivity.
        LookExamActivity.launch(ajc$this.mContext,url,null);
    }

    @JavascriptInterface
    public void lookExamForJS(String url){
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, url);
            TraceAspect aspect = TraceAspect.aspectOf();
            Object[] state = {this, url, joinPoint};
            aspect.logAndExecute(new AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void lookResultForJS_aroundBody4(OtherJSInterface ajc$this, String url, JoinPoint joinPoint) {
        // Same as the exam case, but launches LookResultActivity.
        LookResultActivity.launch(ajc$this.mContext,url,null);
    }

    @JavascriptInterface
    public void lookResultForJS(String url){
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, url);
            TraceAspect aspect = TraceAspect.aspectOf();
            Object[] state = {this, url, joinPoint};
            aspect.logAndExecute(new AjcClosure5(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void assignHomework_aroundBody6(OtherJSInterface ajc$this, JoinPoint joinPoint) {
        // Delegates to the hook that PlugActivator holds under index 3, passing only the context.
        PlugActivator.getInstance().getHook(3).assignHomework(ajc$this.mContext);
    }

    @JavascriptInterface
    public void assignHomework(){
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);
            TraceAspect aspect = TraceAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.logAndExecute(new AjcClosure7(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, and T is inferred as RuntimeException at each call
        // site, so checked exceptions pass through with no throws clause. The return type exists
        // only so callers can write throw sneakyThrow(...); the method never returns.
        throw (T) thrown;
    }

    /**
     * Adapts the commonSetTitleAndBackJS body to AroundClosure. run ignores its own args and casts
     * the captured state: index 0 to the interface, 1 and 2 to url and title, 3 to the JoinPoint.
     */
    private static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            OtherJSInterface.commonSetTitleAndBackJS_aroundBody0((OtherJSInterface)state[0], (String)state[1], (String)state[2], (JoinPoint)state[3]);
            return null;
        }
    }

    /**
     * Same pattern for lookExamForJS; the state holds this, url and joinPoint.
     */
    private static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            OtherJSInterface.lookExamForJS_aroundBody2((OtherJSInterface)state[0], (String)state[1], (JoinPoint)state[2]);
            return null;
        }
    }

    /**
     * Same pattern for lookResultForJS; the state holds this, url and joinPoint.
     */
    private static class AjcClosure5 extends AroundClosure {
        public AjcClosure5(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            OtherJSInterface.lookResultForJS_aroundBody4((OtherJSInterface)state[0], (String)state[1], (JoinPoint)state[2]);
            return null;
        }
    }

    /**
     * Same pattern for assignHomework; the state holds only this and joinPoint.
     */
    private static class AjcClosure7 extends AroundClosure {
        public AjcClosure7(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            OtherJSInterface.assignHomework_aroundBody6((OtherJSInterface)state[0], (JoinPoint)state[1]);
            return null;
        }
    }
}
