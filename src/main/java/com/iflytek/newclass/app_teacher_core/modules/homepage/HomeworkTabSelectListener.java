/*
 * Switches the homework list between the pending, ongoing and ended tabs by matching the chosen
 * tab's title. It points the adapter at the matching list, toggles the empty view, and decides
 * whether to pull a fresh copy.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

class HomeworkTabSelectListener implements OnTabSelectListener {

    final HomeworkListFragment2 fragment;

    final ArrayList tabEntities;

    HomeworkTabSelectListener(HomeworkListFragment2 fragment, ArrayList tabEntities) {
        this.fragment = fragment;
        this.tabEntities = tabEntities;
    }

    @Override
    public void onTabSelect(int position) {
        String tabTitle = ((CustomTabEntity) tabEntities.get(position)).getTabTitle();
        switch (tabTitle) {
            case "待发布":
                // selectedTabIndex keeps the previous tab so the refresh check below can tell a
                // real switch from a repeat.
                fragment.selectedTabIndex = fragment.currentTab;
                fragment.currentTab = 1;
                fragment.homeworkAdapter.setHomeworks(fragment.pendingHomeworks);
                break;
            case "进行中":
                fragment.selectedTabIndex = fragment.currentTab;
                fragment.currentTab = 2;
                fragment.homeworkAdapter.setHomeworks(fragment.ongoingHomeworks);
                break;
            case "已截止":
                fragment.selectedTabIndex = fragment.currentTab;
                fragment.currentTab = 3;
                fragment.homeworkAdapter.setHomeworks(fragment.endedHomeworks);
                break;
            default:
                // An unknown title leaves the adapter, the empty view and the refresh state
                // untouched.
                return;
        }
        fragment.homeworkAdapter.setViewMode(fragment.currentTab);
        fragment.homeworkAdapter.notifyDataSetChanged();
        // The empty view follows the item count of the list just swapped in.
        if (fragment.homeworkAdapter.getItemCount() > 0) {
            fragment.noDataLayout.setVisibility(View.GONE);
        } else {
            fragment.noDataLayout.setVisibility(View.VISIBLE);
        }

        // Refreshes on a tab change, or on picking the same tab more than five minutes (300000 ms)
        // after the last refresh. For example, picking 进行中 again 2 minutes later shows the list
        // already held without reloading.
        if (fragment.selectedTabIndex != fragment.currentTab || System.currentTimeMillis() - fragment.lastRefreshTime > 5 * 60 * 1000) {
            fragment.lastRefreshTime = System.currentTimeMillis();
            fragment.refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onTabReselect(int position) {
    }
}
