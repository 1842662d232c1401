// Stand-in for Doodle (cn.hzw.doodle): a doodle board (pen, shape, colour, rotation, clear, undo).
package cn.hzw.doodle.core;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;

public interface IDoodle {

    void setPen(DoodlePen pen);

    void setShape(DoodleShape shape);

    void setColor(DoodleColor color);

    void setDoodleRotation(int rotation);

    int getDoodleRotation();

    void clear();

    void undo();
}
