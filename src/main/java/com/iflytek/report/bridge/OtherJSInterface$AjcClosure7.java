package com.iflytek.report.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OtherJSInterface$AjcClosure7 extends AroundClosure {
  public OtherJSInterface$AjcClosure7(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    OtherJSInterface.assignHomework_aroundBody6((OtherJSInterface)state[0], (JoinPoint)state[1]);
    return null;
  }
}
