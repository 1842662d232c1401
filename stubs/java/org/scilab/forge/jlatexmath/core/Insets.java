// Stand-in for the JLaTeXMath Android port (org.scilab.forge.jlatexmath.core): the margins round a drawn formula.
package org.scilab.forge.jlatexmath.core;

public class Insets {

    public int top;
    public int left;
    public int bottom;
    public int right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
