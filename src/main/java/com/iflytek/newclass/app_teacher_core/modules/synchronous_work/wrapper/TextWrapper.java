/*
 * Holds a single string in a public field.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.wrapper;

public class TextWrapper {
    public String text;

    public TextWrapper(String text) {
        this.text = text;
    }
}
