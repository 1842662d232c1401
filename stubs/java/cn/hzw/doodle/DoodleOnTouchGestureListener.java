// Stand-in for Doodle (cn.hzw.doodle): turns a finger's moves into strokes on the board.
package cn.hzw.doodle;

import android.view.MotionEvent;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener {

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView doodle;
    /**
     * This is stored but never called here, whereas the library reports item selection through it.
     */
    private final ISelectionListener selectionListener;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        this.doodle = doodle;
        this.selectionListener = listener;
    }

    void onScrollBegin(MotionEvent e) {
        doodle.beginStroke(e.getX(), e.getY());
    }

    void onScroll(MotionEvent e) {
        doodle.continueStroke(e.getX(), e.getY());
    }

    void onScrollEnd(MotionEvent e) {
        doodle.endStroke(e.getX(), e.getY());
    }
}
