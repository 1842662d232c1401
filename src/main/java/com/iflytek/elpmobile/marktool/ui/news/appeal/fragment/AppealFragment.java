/*
 * Hosts two appeal lists, untreated and treated, in a ViewPager with two tab buttons above it. The
 * root view is inflated once and reused whenever the fragment's view is created again. initViews
 * wires the buttons, and initPager builds the pager with untreated at index 0 and treated at index
 * 1. Button clicks move the pager, and the page listener restyles the tabs through selectTab, so
 * the highlight follows the current page. Message 1002 makes both lists reload and notifies
 * NewsActivity through message 1004.
 */
package com.iflytek.elpmobile.marktool.ui.news.appeal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.adapter.ViewListPagerAdapter;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.news.appeal.widget.TreatedAppealListView;
import com.iflytek.elpmobile.marktool.ui.news.appeal.widget.UntreatedAppealListView;
import com.iflytek.elpmobile.marktool.ui.news.news.activities.NewsActivity;
import com.iflytek.elpmobile.marktool.ui.news.news.model.NewsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppealFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Name returned by getClassName.
     */
    private static String className = "news.AppealFragment";
    private ViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;


    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    private View rootView = null;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        {
            // Logs event 1019 with the appeal news type each time a view is requested, including
            // when the cached view is reused.
            Map<String, String> attr = new HashMap<String, String>();
            attr.put("title", NewsType.APPEAL.getType());
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1019", attr);
        }
        // Inflates and wires the views only once. Later calls return the same tree, so the lists
        // keep their state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_appeal, container, false);
            initViews();
        }
        // A view can have only one parent, so detaching it from its old container avoids an
        // exception when the framework adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }


    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }


    private TextView treatedButton;
    private TextView untreatedButton;

    private TreatedAppealListView treatedListView;

    private UntreatedAppealListView untreatedListView;


    private void initViews() {
        treatedButton = (TextView) rootView.findViewById(R.id.btn_treated_appeal_list);
        treatedButton.setOnClickListener(this);
        untreatedButton = (TextView) rootView.findViewById(R.id.btn_untreated_appeal_list);
        untreatedButton.setOnClickListener(this);
        initPager();
    }


    private void initPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.appeal_view_pager);
        // Page changes call selectTab, which keeps the tab styling in step with swipes as well as
        // with button clicks.
        viewPager.addOnPageChangeListener(pageListener);

        treatedListView = new TreatedAppealListView(getContext());
        untreatedListView = new UntreatedAppealListView(getContext());

        List<View> views = new ArrayList<View>();
        // Insertion order fixes the indexes: untreated is 0 and treated is 1, as onClick and
        // selectTab assume.
        views.add(untreatedListView);
        views.add(treatedListView);

        pagerAdapter = new ViewListPagerAdapter();
        pagerAdapter.setViews(views);
        viewPager.setAdapter(pagerAdapter);
        // Styles the first tab directly, because the pager opens on item 0 without any page
        // change.
        selectTab(0);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Moves the pager only when it is on the other page. The tab style is updated by the page
        // listener, not here.
        int current = viewPager.getCurrentItem();
        if (id == R.id.btn_untreated_appeal_list) {
            if (current != 0)
                viewPager.setCurrentItem(0);
        } else if (id == R.id.btn_treated_appeal_list) {
            if (current != 1)
                viewPager.setCurrentItem(1);
        }
    }

    /**
     * Tab 0 highlights the untreated button with the left shape, and any other value highlights
     * the treated button with the right shape. The other button gets background color 0, which is
     * fully transparent.
     */
    final void selectTab(int tab) {
        if (tab == 0) {
            treatedButton.setBackgroundColor(0);
            untreatedButton.setBackgroundResource(R.drawable.bg_appeal_title_shape_left_h);

            setTabTextColor(false, treatedButton);
            setTabTextColor(true, untreatedButton);
        } else {
            untreatedButton.setBackgroundColor(0);
            treatedButton.setBackgroundResource(R.drawable.bg_appeal_title_shape_right_h);

            setTabTextColor(true, treatedButton);
            setTabTextColor(false, untreatedButton);
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setTabTextColor(boolean selected, TextView btn) {
        // Selected tab text is white over its highlight shape, and unselected text is dark grey.
        btn.setTextColor(Color.parseColor(selected ? "#ffffff" : "#212426"));
    }


    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                // Message 1002 carries the handled row's position in arg1. NewsActivity is notified
                // with tag 1, and then both lists reload from their first page.
                int page = msg.arg1;
                notifyNewsFragment(1);
                treatedListView.loadPage(page);
                untreatedListView.loadPage(page);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * A tag of 0 sends nothing. Any other tag goes to NewsActivity as arg1 of message 1004.
     */
    private void notifyNewsFragment(int tag) {
        if (tag != 0) {
            Message msg = Message.obtain();
            msg.what = 1004;
            msg.arg1 = tag;
            // Delivery goes through the framework component and is addressed by the NewsActivity
            // class rather than by an instance.
            ComponentFactory.getInstance().getFrameworkComponent().dispatchMessageToClass(NewsActivity.class, msg);
        }
    }


    @Override
    public String getClassName() {
        return className;
    }


}
