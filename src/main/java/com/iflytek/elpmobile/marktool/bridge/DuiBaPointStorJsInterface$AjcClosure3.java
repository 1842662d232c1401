package com.iflytek.elpmobile.marktool.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DuiBaPointStorJsInterface$AjcClosure3 extends AroundClosure {
    public DuiBaPointStorJsInterface$AjcClosure3(Object[] state) {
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
