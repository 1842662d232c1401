package com.iflytek.app.framework.bridge;

/**
 * TraceAspect casts bridge targets to this type. It logs only when both getUrl and
 * getJSInterfaceName are non-empty.
 */
public abstract class BaseInterface {

    /**
     * @return 注入webview的JS 对象名
     */
    public abstract String getJSInterfaceName();

    public abstract String getUrl();

    /**
     * 设置JS 对象名
     *
     * @param JSInterfaceName 设置的 JS 对象名
     */
    public abstract void setJSInterfaceName(String JSInterfaceName);
}
