/*
 * Shows a drop-down menu of three entries below an anchor view and reports the tapped entry as an
 * index. The constructor inflates the menu layout and wires each entry to onClick, which maps the
 * tapped view's id to 0, 1 or 2 and passes it to the listener. showWithAnimation places the popup
 * under the anchor and unfolds the menu panel downward.
 */
package com.iflytek.mark.ui.mark.widget.more;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.app.framework.utils.ClickThrottle;
import com.iflytek.mark.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class MoreMenuPopWindow extends PopupWindow implements View.OnClickListener {


    private MoreMenuPopWindowListener listener;
    /**
     * Inner panel that showWithAnimation scales. It is a child of the content view, not the whole
     * popup.
     */
    private View menuView;


    public interface MoreMenuPopWindowListener {
        void onMoreMenu(int index);
    }


    public MoreMenuPopWindow(Context context, MoreMenuPopWindowListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mark_menu_more, null);
        this.setContentView(view);
        this.listener = listener;
        menuView = view.findViewById(R.id.lay_pop_menu_more);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        // An empty background drawable, together with focus and outside touch, lets a tap outside
        // the popup or the back key dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        this.setOutsideTouchable(true);
        bindMenuClicks(view);
    }


    private void bindMenuClicks(View menu) {
        menu.findViewById(R.id.tv_score_progress).setOnClickListener(this);
        menu.findViewById(R.id.tv_history).setOnClickListener(this);
        menu.findViewById(R.id.tv_topic).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A missing listener drops the click, and so does a rapid repeat tap as judged by
        // ClickThrottle.
        if (ClickThrottle.isFrequentCall() || listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_score_progress) {
            listener.onMoreMenu(0);
        } else if (id == R.id.tv_history) {
            listener.onMoreMenu(1);
        } else if (id == R.id.tv_topic) {
            listener.onMoreMenu(2);
        }
    }


    public void showWithAnimation(View view) {
        int[] offset = new int[2];
        view.getLocationInWindow(offset);
        // The popup's top-left sits at the anchor's left edge and 3 pixels above the anchor's
        // bottom edge, so the menu slightly overlaps the anchor.
        showAtLocation(view, Gravity.NO_GRAVITY, offset[0], offset[1] + view.getHeight() - 3);
        ObjectAnimator anim = ObjectAnimator.ofFloat(menuView, "scaleY", 0, 1);
        // With the pivot at the top, scaleY grows the panel downward from the anchor over 250 ms.
        menuView.setPivotY(0);
        anim.setDuration(250);
        anim.start();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


}
