/*
 * Shows homework types as a drop-down list under an anchor view and reports the tapped position to
 * a listener. The constructor inflates the content, sets the popup's behaviour and a width based
 * on screen size, and then fills the list. Before each showing, showPopup resizes the height from
 * the number of types. setSelectedType can preset the highlighted row.
 */
package com.iflytek.homework.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.HomeworkTypeInfo;
import com.iflytek.homework.ui.adapters.HomeworkTypeListAdapter;

import java.util.ArrayList;

public class HomeworktypePopupWindow extends PopupWindow implements
        AdapterView.OnItemClickListener {
    private ListView typeListView = null;
    private HomeworkTypeListAdapter adapter;
    private Context context;
    private ArrayList<HomeworkTypeInfo> typeInfos;
    private OnHomeworkTypeSelectListener listener;
    private View anchorView;
    private View contentView;

    /**
     * The context is cast to Activity for the screen-size checks here and in updateHeight, so it
     * must be an Activity.
     */
    public HomeworktypePopupWindow(Context context,
            ArrayList<HomeworkTypeInfo> infos, View anchorView) {
        super(context);
        this.context = context;
        this.typeInfos = infos;
        this.anchorView = anchorView;
        this.contentView = View.inflate(this.context, R.layout.homeworktype_popup_window, null);
        this.setContentView(this.contentView);
        this.setAnimationStyle(R.style.sel_popupwindow_animation);
        setFocusable(true);
        setTouchable(true);
        // Together with the background drawable set below, a touch outside the popup closes it.
        setOutsideTouchable(true);
        if (OSUtils.isLargeScreen((Activity) this.context))
            this.setWidth((int) this.context.getResources().getDimension(
                    R.dimen.px300));
        else
            this.setWidth((int) this.context.getResources().getDimension(
                    R.dimen.px180));
        this.setBackgroundDrawable(new ColorDrawable(0));

        initView();
    }

    public void setOnHomeworkTypeSelectListener(OnHomeworkTypeSelectListener listener) {
        this.listener = listener;
    }

    private void initView() {
        this.typeListView = (ListView) contentView.findViewById(R.id.list_view);
        this.typeListView.setOnItemClickListener(this);
        this.adapter = new HomeworkTypeListAdapter(this.context);
        this.adapter.setTypes(this.typeInfos);
        this.typeListView.setAdapter(this.adapter);
    }

    /**
     * The adapter's highlight moves, then the listener gets the position rather than the type
     * object, then the popup closes. A listener must be set beforehand.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        this.adapter.setSelectedIndex(position);
        this.listener.onHomeworkTypeSelect(position);
        dismiss();
    }

    public void setSelectedType(int position) {
        if (this.adapter != null)
            this.adapter.setSelectedIndex(position);
    }

    /**
     * The height has to be updated before the popup shows, because it depends on the current
     * adapter count. The popup drops below the anchor with a vertical offset taken from the px20
     * dimension.
     */
    public void showPopup() {
        updateHeight();
        int i = (int) context.getResources().getDimension(R.dimen.px50);
        int j = (int) context.getResources().getDimension(R.dimen.px20);
        showAsDropDown(anchorView, 0, j);
    }

    /**
     * With 1 to 6 types the height wraps the content. From 7 types on, the height is the count
     * times a per-row dimension, px90 on large screens and px70 otherwise: if px70 were 70 pixels,
     * 8 types would give 560. With no types the height is left as it was.
     */
    protected void updateHeight() {
        if (this.adapter.getCount() > 0) {
            if (this.adapter.getCount() < 7) {
                setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                if (OSUtils.isLargeScreen((Activity) this.context))
                    setHeight(this.adapter.getCount()
                            * (int) this.context.getResources().getDimension(
                                    R.dimen.px90));
                else
                    setHeight(this.adapter.getCount()
                            * (int) this.context.getResources().getDimension(
                                    R.dimen.px70));
            }
        }
    }

    public static abstract interface OnHomeworkTypeSelectListener {
        public abstract void onHomeworkTypeSelect(int position);
    }
}
