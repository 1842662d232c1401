/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean2;

public class EmptySignal {
}
