package com.iflytek.report.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelfStudyWebViewJSInterface$AjcClosure5 extends AroundClosure {
  public SelfStudyWebViewJSInterface$AjcClosure5(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SelfStudyWebViewJSInterface.refreshZZW_aroundBody4((SelfStudyWebViewJSInterface)state[0], (JoinPoint)state[1]);
    return null;
  }
}
