// Stand-in for Doodle (cn.hzw.doodle): a pen colour.
package cn.hzw.doodle;

public class DoodleColor {

    private final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
