package com.iflytek.report.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OtherJSInterface$AjcClosure3 extends AroundClosure {
  public OtherJSInterface$AjcClosure3(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    OtherJSInterface.lookExamForJS_aroundBody2((OtherJSInterface)state[0], (String)state[1], (JoinPoint)state[2]);
    return null;
  }
}
