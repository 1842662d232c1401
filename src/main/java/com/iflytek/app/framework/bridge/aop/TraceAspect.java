/*
 * Defines AspectJ pointcuts that select JavaScript-bridge methods covered by AOPIntercept, either
 * directly or through an annotated class. Before each such method runs, its name, declaring class,
 * page URL and JS object name are reported to LogInfoClient. The reporting step swallows any
 * failure, so the bridged call still proceeds.
 */
package com.iflytek.app.framework.bridge.aop;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.app.framework.bridge.BaseInterface;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.CodeSignature;

@Aspect
public class TraceAspect {

    private static final String TAG = "AOP";

    private static final TraceAspect INSTANCE = new TraceAspect();

    /** The single instance woven bridge methods hand their join points to. */
    public static TraceAspect aspectOf() {
        return INSTANCE;
    }

    @Pointcut("within(@com.iflytek.app.framework.bridge.aop.AOPIntercept *)")
    public void withinAOPAnnotatedClass() {
    }

    @Pointcut("execution(@android.webkit.JavascriptInterface * *(..))")
    public void withinJavaScriptInterfaceMethod() {
    }

    @Pointcut("execution(!synthetic * *(..)) && withinAOPAnnotatedClass()")
    public void methodInsideAnnotatedType() {
    }

    @Pointcut("execution(!synthetic *.new(..)) && withinAOPAnnotatedClass()")
    public void constructorInsideAnnotatedType() {
    }

    @Pointcut("execution(@AOPIntercept * *(..)) || methodInsideAnnotatedType()")
    public void method() {
    }

    @Pointcut("execution(@AOPIntercept *.new(..)) || constructorInsideAnnotatedType()")
    public void constructor() {
    }

    @Pointcut("method() || constructor()")
    public void methodWithAOP() {
    }

    /**
     * Both conditions must hold, and the JavascriptInterface pointcut matches method executions
     * only, so constructors never reach this advice; reporting happens before proceed, so a call
     * is logged even if it then throws.
     */
    @Around("methodWithAOP() && withinJavaScriptInterfaceMethod()")
    public Object logAndExecute(ProceedingJoinPoint joinPoint) throws Throwable {
        enterMethod(joinPoint);
        return joinPoint.proceed();
    }

    private static void enterMethod(JoinPoint joinPoint) {
        try {
            CodeSignature codeSignature = (CodeSignature) joinPoint.getSignature();
            Class<?> cls = codeSignature.getDeclaringType();
            String methodName = codeSignature.getName();
            Object baseInterface = joinPoint.getTarget();
            BaseInterface thisInterface = null;
            // A static method has a null target and is skipped; a target that is not a
            // BaseInterface throws ClassCastException, which the outer catch absorbs, so nothing
            // is reported.
            if (null != baseInterface) {
                thisInterface = (BaseInterface) baseInterface;
            }
            if (null != thisInterface) {
                String url = thisInterface.getUrl();
                String JsName = thisInterface.getJSInterfaceName();
                // A report is sent only when both the page URL and the JS object name are
                // non-empty.
                if (null != url && !TextUtils.isEmpty(url)
                        && JsName != null && !TextUtils.isEmpty(JsName)) {
                    Map<String, String> mHashMap = new HashMap<>();
                    String value = "" + methodName;
                    mHashMap.put("method", value);

                    value = "" + url;
                    mHashMap.put("url", value);

                    // Concatenating a Class uses its toString, so the value reads like class
                    // com.pkg.Name.
                    value = "" + cls;
                    mHashMap.put("classPath", value);

                    value = "" + JsName;
                    mHashMap.put("JSName", value);

                    LogInfoClient.getInstance().report("rq_others", "1003", mHashMap);

                    Log.i(TAG, "" + methodName);
                    Log.i(TAG, "" + cls);
                    Log.i(TAG, "" + url);
                    Log.i(TAG, "" + JsName);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
