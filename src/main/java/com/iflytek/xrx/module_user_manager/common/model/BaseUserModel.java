/*
 * Declares an empty user model class with no fields or methods.
 */
package com.iflytek.xrx.module_user_manager.common.model;

public class BaseUserModel {

}
