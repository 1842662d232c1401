/*
 * Lays out the home menus as a grid of four columns. initMenuView builds the RecyclerView with an
 * empty adapter once, and each showMenus call hands the adapter the subset to display. Item clicks
 * go to a PhoneHomeItemClickListener that holds this fragment.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.main.adapters.AppMenuRecycleAdapter;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab on phones: a grid of four columns with the first seven menus and "more", which opens
 * all menus in DiscoveryActivity.
 */
public class PhoneHomeFragment extends HomeFragment {

    private static final int MAX_MENUS = 7;

    private AppMenuRecycleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_home;
    }

    @Override
    protected void initMenuView(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.app_recycelerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new AppMenuRecycleAdapter(mContext, new ArrayList<AppMenu>());
        adapter.setOnItemClickListener(new PhoneHomeItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void showMenus(List<AppMenu> menus) {
        List<AppMenu> shown = new ArrayList<>();
        // Up to eight menus are shown as they are. With more, the first seven are shown plus a
        // "more" tile, so the grid is at most two rows: 8 menus show all 8, and 9 show seven plus
        // more.
        if (menus.size() > MAX_MENUS + 1) {
            shown.addAll(menus.subList(0, MAX_MENUS));
            AppMenu more = new AppMenu();
            // The tile uses the string resource id as its id, and a local drawable instead of an
            // icon url.
            more.id = R.string.home_app_memu_more;
            more.title = getString(R.string.home_app_memu_more);
            more.defaultIcon = R.drawable.ic_app_more;
            shown.add(more);
        } else {
            shown.addAll(menus);
        }
        adapter.setMenus(shown);
    }
}
