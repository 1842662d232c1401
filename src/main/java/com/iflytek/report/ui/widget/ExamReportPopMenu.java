/*
 * Shows a full-width popup at the bottom of the host Activity that lists exam report menu entries
 * and a cancel button, and hands the entry reported by the adapter's item-click callback to a
 * MenuSelectListener. The constructor sets the size, builds the list content and then sets the
 * window behaviour. showMenu fills or refreshes the adapter and shows the window. Item clicks
 * reach the listener through a static nested class that holds this popup, so setMenuListener
 * should be called before an entry can be tapped.
 */
package com.iflytek.report.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.iflytek.app.framework.widget.CompatPopupWindow;
import com.iflytek.report.ui.widget.ItemSpaceDecoration;
import com.iflytek.report.R;
import com.iflytek.report.model.ExamReportMenu;
import com.iflytek.report.ui.adpters.ExamReportMenuAdapter;
import com.iflytek.report.ui.interaction.MenuSelectListener;

import java.util.List;

/**
 * Note    : 考试报告页面弹出popUpWindow
 */

public class ExamReportPopMenu extends CompatPopupWindow implements View.OnClickListener {
    private Context context;
    private View anchorView;
    private RecyclerView menuList;
    private ExamReportMenuAdapter menuAdapter;
    MenuSelectListener menuListener;

    public ExamReportPopMenu(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;
        configureSize();
        initRecyclerView();
        initPopupWindow();
    }

    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View menu = inflater.inflate(R.layout.popup_window_exam_report_menu, null);
        menuList = (RecyclerView) menu.findViewById(R.id.recycler_view);
        menuList.setHasFixedSize(true);
        menuList.setLayoutManager(new LinearLayoutManager(context));
        int spacing = (int) context.getResources().getDimension(R.dimen.px1);
        menuList.addItemDecoration(new ItemSpaceDecoration(spacing));
        menuList.setItemAnimator(new DefaultItemAnimator());
        menu.findViewById(R.id.cancel_tv).setOnClickListener(this);
        setOutsideTouchable(true);
        setContentView(menu);
    }

    private void initPopupWindow() {
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Together with setOutsideTouchable above, a non-null background lets a touch outside the
        // popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置进入和弹出动画
        setAnimationStyle(R.style.report_pop_menu_anim_style);
    }

    public void setMenuListener(MenuSelectListener listener) {
        this.menuListener = listener;
    }

    public boolean showMenu(List<ExamReportMenu> menuList) {
        // The adapter is created on the first call and reused afterwards. Clicks report the chosen
        // menu.
        if (menuAdapter == null) {
            menuAdapter = new ExamReportMenuAdapter(context, menuList);
            menuAdapter.setOnItemClickListener(new MenuItemClickListener(this));
            this.menuList.setAdapter(menuAdapter);
        } else {
            menuAdapter.setMenus(menuList);
        }

        // Showing needs an Activity to find its content frame. Any other context returns false
        // without showing, although the adapter has already been updated.
        if (context == null || !(context instanceof Activity)) {
            return false;
        }

        View root = ((Activity) context).findViewById(android.R.id.content);
        if (root == null || !(root instanceof ViewGroup)) {
            return false;
        }

        // The content frame's first child is the layout the Activity set. The popup is anchored
        // there, not to anchorView.
        root = ((ViewGroup) root).getChildAt(0);
        if (root == null) {
            return false;
        }

        // Zero offsets with this gravity place the popup flush against the bottom edge, centred
        // horizontally.
        showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return true;
    }

    protected void configureSize() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void dismissMenu() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_tv) {
            dismiss();
        }
    }

    private static class MenuItemClickListener implements ExamReportMenuAdapter.OnItemClickListener {
        final ExamReportPopMenu popMenu;

        MenuItemClickListener(ExamReportPopMenu popMenu) {
            this.popMenu = popMenu;
        }

        @Override
        public void onClick(int i, ExamReportMenu menu) {
            this.popMenu.menuListener.onMenuSelected(menu);
        }
    }
}
