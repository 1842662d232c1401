/*
 * Wraps one int that is set once in the constructor and afterwards only read.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage.event;

public class IntHolder {
  private int value;

  public IntHolder(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
