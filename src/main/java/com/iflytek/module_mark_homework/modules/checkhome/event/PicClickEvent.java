/*
 * Empty marker event class; it carries no data, only its type.
 */
package com.iflytek.module_mark_homework.modules.checkhome.event;

public class PicClickEvent {
}
