/*
 * Vertical stack of slot views: one inner vertical LinearLayout fills this layout and receives
 * every slot added, in call order.
 */
package com.iflytek.ztf.ui.widget.topic.view.control;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 统一管理各种插槽视图的容器，容器的内部实现及子view的管理需要集中在容器内部进行
 */
public class SlotContainer extends LinearLayout {

    private Context hostContext;
    LinearLayout contentLayout;

    public SlotContainer(Context context) {
        super(context);
        this.hostContext = context;

        contentLayout = new LinearLayout(hostContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        addView(contentLayout);

    }

    public void addSlotView(SlotView view) {
        // Null views are ignored. Nothing here removes views, so rendering again appends after the
        // earlier slots.
        if (view != null&& contentLayout!=null) {
            contentLayout.addView(view);
        }
    }

    public Context getHostContext() {
        return hostContext;
    }
}
