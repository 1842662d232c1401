/*
 * Type with no fields or methods, so an instance carries only its class.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage.event;

public class EmptyHolder {

}
