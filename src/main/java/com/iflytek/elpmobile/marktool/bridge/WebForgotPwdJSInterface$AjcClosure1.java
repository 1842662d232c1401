package com.iflytek.elpmobile.marktool.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebForgotPwdJSInterface$AjcClosure1 extends AroundClosure {
    public WebForgotPwdJSInterface$AjcClosure1(Object[] state) {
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
