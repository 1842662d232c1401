package com.iflytek.report.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OtherJSInterface$AjcClosure1 extends AroundClosure {
  public OtherJSInterface$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    OtherJSInterface.commonSetTitleAndBackJS_aroundBody0((OtherJSInterface)state[0], (String)state[1], (String)state[2], (JoinPoint)state[3]);
    return null;
  }
}
