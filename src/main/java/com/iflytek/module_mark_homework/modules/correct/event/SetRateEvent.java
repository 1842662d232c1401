/*
 * Has no fields or methods; instances differ only by type.
 */
package com.iflytek.module_mark_homework.modules.correct.event;

public class SetRateEvent {
}
