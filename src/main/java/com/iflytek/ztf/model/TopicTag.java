/*
 * A plain Serializable bean of descriptive tags for a topic. The type, push level, area, year and
 * type code are all held as Strings, and none of them is validated.
 */
package com.iflytek.ztf.model;

import java.io.Serializable;

public class TopicTag implements Serializable{

    private String topicType;
    private String pushLevel;
    private String area;
    private String year;
    private String topicTypeCode;

    /**
     * The only numeric field, a usage count. It defaults to 0 until setUseTimes is called.
     */
    private int useTimes;

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPushLevel() {
        return pushLevel;
    }

    public void setPushLevel(String pushLevel) {
        this.pushLevel = pushLevel;
    }

    public String getTopicTypeCode() {
        return topicTypeCode;
    }

    public void setTopicTypeCode(String topicTypeCode) {
        this.topicTypeCode = topicTypeCode;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
