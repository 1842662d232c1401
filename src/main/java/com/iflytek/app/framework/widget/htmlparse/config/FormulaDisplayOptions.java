/*
 * Holds an immutable size and scale pair for formula display; both are set once in the constructor
 * and only read afterwards.
 */
package com.iflytek.app.framework.widget.htmlparse.config;

public class FormulaDisplayOptions {

    private int size;

    private float scale;

    public FormulaDisplayOptions(int size, float scale){
        this.size = size;
        this.scale = scale;
    }

    public int getSize() {
        return size;
    }

    public float getScale() {
        return scale;
    }
}
