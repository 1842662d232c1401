// Stand-in for the Gensee live/recorded class SDK (com.gensee): the surface a class's documents are shown on; nothing is shown here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GSDocViewGx extends SurfaceView {

    private boolean touchForbidden;
    private boolean fill;

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchforbidden(boolean forbidden) {
        touchForbidden = forbidden;
    }

    public void showFillView() {
        fill = true;
    }

    public void showAdaptView() {
        fill = false;
    }

    public void destroy() {
    }
}
