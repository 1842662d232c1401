/*
 * Serializable record of one drawn mark: a type string, two number strings, content text, a float
 * box given by x, y, w and h, and nested integer lists. Values are stored as set.
 */
package com.iflytek.mark.ui.mark.model;

import java.io.Serializable;
import java.util.List;

public class PaintMark implements Serializable {
    /**
     * Plain text; nothing here ties it to the values of PaintMarkType.
     */
    private String type;
    private String topicNum;
    private String num;
    private String content;
    private float x;
    private float y;
    private float w;
    private float h;
    /**
     * List of integer lists held by reference; inner list sizes are not checked.
     */
    private List<List<Integer>> array;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setW(float w) {
        this.w = w;
    }

    public void setH(float h) {
        this.h = h;
    }

    public List<List<Integer>> getArray() {
        return array;
    }

    public void setArray(List<List<Integer>> array) {
        this.array = array;
    }
}
