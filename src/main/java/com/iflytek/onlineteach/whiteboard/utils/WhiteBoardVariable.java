/*
 * Defines the whiteboard's preset stroke colors and its pen and eraser widths in pixels. Each
 * value is computed through AppResources once, when its nested interface is first initialized, so
 * AppResources.init must have run before then.
 */
package com.iflytek.onlineteach.whiteboard.utils;

import com.iflytek.onlineteach.R;

/**
 * All static variable in whiteboard.
 */

public final class WhiteBoardVariable {

    public interface Color{
        int BLACK = AppResources.getColor(R.color.color_black);
        int YELLOW = AppResources.getColor(R.color.whiteboard_yellow);
        int RED = AppResources.getColor(R.color.whiteboard_red);
        int BULE = AppResources.getColor(R.color.whiteboard_bule);
        int GREEN = AppResources.getColor(R.color.whiteboard_green);
    }

    public interface PenSize{
        /**
         * These are dp values converted to pixels: at density 2.0, MIDDLE is 3 × 2 + 0.5 = 6.5,
         * truncated to 6 px.
         */
        int MINI = AppResources.dpToPx(2);
        int MIDDLE = AppResources.dpToPx(3);
        int LARRGE = AppResources.dpToPx(5);
    }

    public interface EraserSize{
        int MINI = AppResources.dpToPx(4);
        int MIDDLE = AppResources.dpToPx(12);
        int LARRGE = AppResources.dpToPx(16);
    }

}
