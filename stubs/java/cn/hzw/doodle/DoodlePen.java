// Stand-in for Doodle (cn.hzw.doodle): the pens.
package cn.hzw.doodle;

public enum DoodlePen {
    BRUSH
}
