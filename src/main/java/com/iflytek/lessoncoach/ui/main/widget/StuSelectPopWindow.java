/*
 * A full-width drop-down popup listing student groups, from which the user picks a student. The
 * constructor sizes the window, inflates the list, and sets focus, background and animation.
 * setGroups then installs a StuGroupAdapter, and showForUser marks a user as selected and shows
 * the popup just below the anchor view. Row clicks reach the listener set through
 * setOnItemClickListener.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.ui.main.adapter.StuGroupAdapter;
import com.iflytek.lessoncoach.ui.main.adapter.StuGroupItemAdapter;

import java.util.List;

public class StuSelectPopWindow extends CompatPopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private View anchorView;
    private String highlightId;
    private StuGroupAdapter groupAdapter;
    StuGroupItemAdapter.OnItemClickListener itemClickListener;

    public StuSelectPopWindow(Context context, View anchorView, String highlightId) {
        super();
        this.anchorView = anchorView;
        this.context = context;
        this.highlightId = highlightId;
        initSize();
        initContentView();
        initPopupStyle();
    }

    private void initContentView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lesson_stu_select_pop_window, null);
        LinearLayout popLayout = (LinearLayout) view.findViewById(R.id.stu_pop_ll);
        // On the channel checked here, the popup content is shifted right by 65 dp, converted to
        // pixels for the screen density.
        if(AppInfo.isZhiKeChannel()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)popLayout.getLayoutParams();
            if(params != null) {
                params.leftMargin = DensityUtils.dipToPx(context,65.0F);
                popLayout.setLayoutParams(params);
            }
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setOutsideTouchable(true);
        setContentView(view);
    }

    private void initPopupStyle() {
        setFocusable(true);
        // A PopupWindow needs a background for touches outside it to dismiss it, so an empty
        // BitmapDrawable is set for that.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(com.iflytek.app.framework.R.style.sel_popupwindow_animation);
    }

    public void setOnItemClickListener(StuGroupItemAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Before setGroups has run there is no adapter, so the popup is shown without any change to
     * the selection.
     */
    public void showForUser(String userId) {
        if(groupAdapter != null) {
            groupAdapter.setSelectedUserId(userId);
        }
        // Offsets of 0 place the popup directly under the anchor's bottom-left corner.
        showAsDropDown(anchorView, 0, 0);
    }

    protected void initSize() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected View createContentView() {
        View view = View.inflate(context, R.layout.lesson_stu_select_pop_window, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;

    }

    public void hide() {
        dismiss();
    }

    /**
     * Each call builds a new adapter seeded with the highlightId from construction. The forwarder
     * calls itemClickListener without a null check, so setOnItemClickListener must be called
     * before any row can be clicked.
     */
    public void setGroups(List<List<Student>> groups) {
        groupAdapter = new StuGroupAdapter(context, groups,highlightId);
        groupAdapter.setOnItemClickListener(new StuGroupItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, Student data) {
                itemClickListener.onClick(position,data);
            }
        });
        recyclerView.setAdapter(groupAdapter);
    }

}
