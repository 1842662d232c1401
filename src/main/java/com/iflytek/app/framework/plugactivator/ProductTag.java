package com.iflytek.app.framework.plugactivator;

/**
 * Products of the plugins, with the tag the server names them by and the slot their hook is
 * registered under.
 */
public enum ProductTag {
    APP("app", 0),
    MARK("m_yjzx", 1),
    REPORT("m_ksbg", 2),
    HOMEWORK("m_zyzx", 3),
    ONLINETEACH("m_ktjx", 4),
    SUPERVISION("m_jxjg", 5),
    LESSONCOACH("m_xyfd", 6),
    MENTIONTREASURE("m_fxjy", 7),
    ZKK_ID("m_zkk", 8),
    ZYSH_ID("m_zysh", 9);

    private final String value;
    private final int slot;

    ProductTag(String value, int slot) {
        this.value = value;
        this.slot = slot;
    }

    public String getValue() {
        return value;
    }

    public int getSlot() {
        return slot;
    }

    public static ProductTag fromValue(String value) {
        for (ProductTag tag : values()) {
            if (tag.value.equals(value)) {
                return tag;
            }
        }
        return null;
    }
}
