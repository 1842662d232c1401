package com.iflytek.report.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelfStudyWebViewJSInterface$AjcClosure3 extends AroundClosure {
  public SelfStudyWebViewJSInterface$AjcClosure3(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SelfStudyWebViewJSInterface.commonSetTitleAndBackJS_aroundBody2((SelfStudyWebViewJSInterface)state[0], (String)state[1], (String)state[2], (JoinPoint)state[3]);
    return null;
  }
}
