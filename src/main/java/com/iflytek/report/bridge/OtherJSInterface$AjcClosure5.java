package com.iflytek.report.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OtherJSInterface$AjcClosure5 extends AroundClosure {
  public OtherJSInterface$AjcClosure5(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    OtherJSInterface.lookResultForJS_aroundBody4((OtherJSInterface)state[0], (String)state[1], (JoinPoint)state[2]);
    return null;
  }
}
