/*
 * Shows two web pages as tabs whose titles sit in a custom header. Both tabs use one fragment
 * class obtained from PlugActivator; each tab differs only in the url and title bundle it is
 * given. The FragmentTabHost's own tab widget is hidden, so tabs switch only through
 * TabInTitleView clicks. start() writes four string extras that readExtras must read before
 * initViews builds the tabs.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.report.ui.widget.TabInTitleView;
import com.iflytek.report.R;

public class TwoTabUrlActivity extends BaseFragmentActivity implements
        View.OnClickListener, TabInTitleView.OnTabClickListener {

    private TabInTitleView titleView;

    private FragmentTabHost tabHost;
    /**
     * Tab tags, also used as the indicators; "0" holds the first url and "1" the second.
     */
    private final String firstTag = "0";
    private final String secondTag = "1";

    /**
     * Filled by readExtras from the extras with the same keys that start() writes; they stay null
     * for any extra that was not supplied.
     */
    private String firstUrl;
    private String firstName;
    private String secondUrl;
    private String secondName;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(this).
                inflate(R.layout.activity_two_tab_url,null);
        setContentView(contentView);
        // Extras are read first because initViews uses them for the header titles and the tab
        // arguments.
        readExtras();
        initViews();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    private void readExtras(){
        Intent intent = getIntent();
        firstUrl = intent.getStringExtra("firstUrl");
        firstName = intent.getStringExtra("firstName");
        secondUrl = intent.getStringExtra("secondUrl");
        secondName = intent.getStringExtra("secondName");
    }

    private void initViews(){
        titleView = (TabInTitleView)findViewById(R.id.tab_in_title);
        titleView.setOnTabClickListener(this);

        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        // setup with the content container id must come before any addTab call.
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.tab_content_layout);
        // The built-in tab strip is hidden; switching is driven by onTabClick instead.
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);

        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(this);

        titleView.setLeftText(firstName);
        titleView.setRightText(secondName);
        // Header index 0 matches the first tab added below, which the tab host shows first.
        titleView.selectTab(0);

        // The plugin fragment class is looked up by the report product and the "selfStudy" module.
        final Class tabClass = (Class) PlugActivator.getInstance()
                .getFragmentClass(getContext(), "m_ksbg", "selfStudy");

        // Both tabs instantiate the same plugin class; only the argument bundles differ, and
        // zooming is off for both.
        tabHost.addTab(tabHost.newTabSpec(firstTag).setIndicator(firstTag),
                tabClass, buildTabArgs(firstUrl,firstName,false));
        tabHost.addTab(tabHost.newTabSpec(secondTag).setIndicator(secondTag),
                tabClass, buildTabArgs(secondUrl,secondName,false));
    }

    /**
     * The bundle becomes the fragment's arguments when the tab host creates it, under the keys
     * "title", "url" and "zoomable".
     */
    private Bundle buildTabArgs(String url,String title,boolean zoomAble){
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("url",url);
        bundle.putBoolean("zoomable",zoomAble);
        return bundle;
    }

    @Override
    public void onTabClick(int pos) {
        // The header index maps straight to the tab index, because tabs were added in header
        // order: 0 is first, 1 is second.
        tabHost.setCurrentTab(pos);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_back){
            finish();
        }
    }

    /**
     * A null context starts nothing; the extra keys must match those read in readExtras.
     */
    public static void start(Context context,String firstUrl,
                             String firstTabName,String secondUrl,
                             String secondTabName){
        if(context != null){
            Intent intent = new Intent(context,TwoTabUrlActivity.class);
            intent.putExtra("firstUrl",firstUrl);
            intent.putExtra("firstName",firstTabName);
            intent.putExtra("secondUrl",secondUrl);
            intent.putExtra("secondName",secondTabName);
            context.startActivity(intent);
        }
    }
}
