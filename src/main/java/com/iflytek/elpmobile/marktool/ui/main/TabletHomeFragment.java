/*
 * Splits the menus, in order, into pages of six and hands the pages to the AppMenuView from the
 * tablet layout.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.view.View;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;
import com.iflytek.elpmobile.marktool.ui.main.widget.AppMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab on tablets: the menus in pages of one row each.
 */
public class TabletHomeFragment extends HomeFragment {

    private static final int MENUS_PER_PAGE = 6;

    private AppMenuView appMenuView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tablet_home;
    }

    @Override
    protected void initMenuView(View rootView) {
        appMenuView = (AppMenuView) rootView.findViewById(R.id.app_menu_view);
    }

    @Override
    protected void showMenus(List<AppMenu> menus) {
        List<List<AppMenu>> pages = new ArrayList<>();
        // Each page is a copy of its slice, and the last page may be shorter. For example, 14
        // menus give pages of 6, 6 and 2, and no menus give no pages.
        for (int i = 0; i < menus.size(); i += MENUS_PER_PAGE) {
            pages.add(new ArrayList<>(menus.subList(i, Math.min(i + MENUS_PER_PAGE, menus.size()))));
        }
        // The view is made visible on every call, even when there are no pages.
        appMenuView.setVisibility(View.VISIBLE);
        appMenuView.setMenus(pages);
    }
}
