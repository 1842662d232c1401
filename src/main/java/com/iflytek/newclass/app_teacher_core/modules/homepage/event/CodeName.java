/*
 * Plain pair of an integer code and a name; both fields are public and mutable.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage.event;

public class CodeName {
    public int code;
    public String name;
    public CodeName(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
