/*
 * Float rectangle readable through getters only; with no setters or constructor here, each field
 * starts at 0.0.
 */
package com.iflytek.mark.ui.mark.model;

public class SplitImagePostionInfo {
    private float left;
    private float top;
    private float width;
    private float height;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
