package com.iflytek.elpmobile.marktool.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DuiBaPointStorJsInterface$AjcClosure1 extends AroundClosure {
    public DuiBaPointStorJsInterface$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DuiBaPointStorJsInterface.login_aroundBody0((DuiBaPointStorJsInterface) state[0], (JoinPoint) state[1]);
        return null;
    }
}
