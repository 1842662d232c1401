/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.entity;

public class WeakPointPlaceholder {
}
