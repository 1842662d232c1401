package com.iflytek.elpmobile.marktool.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DuiBaPointStorJsInterface$AjcClosure5 extends AroundClosure {
    public DuiBaPointStorJsInterface$AjcClosure5(Object[] state) {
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
