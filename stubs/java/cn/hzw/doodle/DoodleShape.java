// Stand-in for Doodle (cn.hzw.doodle): the shapes a pen draws.
package cn.hzw.doodle;

public enum DoodleShape {
    HAND_WRITE
}
