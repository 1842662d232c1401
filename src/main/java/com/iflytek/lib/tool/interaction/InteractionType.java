/*
 * Lists the classroom interaction kinds, each with a fixed numeric code. toString returns the
 * constant name, which is the text sent as an intent extra, and parse maps that text back,
 * returning none for null or unknown values.
 */
package com.iflytek.lib.tool.interaction;

public enum InteractionType {
    question(0),
    vote(1),
    share(2),
    report(3),
    none(4),
    random(5),
    quick(6),
    talk(7),
    good(8),
    draft(9),
    pk(10),  //PK板
    tiku(11), //题库
    jiangping(12), // 一键讲评
	zhibi(13); // 指笔模式
    private int nCode;

    InteractionType(int code) {
        nCode = code;
    }

    public String toString() {
        return this.name();
    }

    public static InteractionType parse(String value) {
        try {
            return valueOf(value);
        } catch (Exception e) {
            return none;
        }
    }
}
