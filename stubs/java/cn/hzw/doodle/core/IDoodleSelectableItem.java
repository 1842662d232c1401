// Stand-in for Doodle (cn.hzw.doodle): an item on the board that can be selected.
package cn.hzw.doodle.core;

public interface IDoodleSelectableItem {
}
