/*
 * Two-tab training page for a report: a self-selected wrong-questions tab and an auto-composed
 * tab, each a fragment built from the ReportEntity, with the first also given the question ids
 * passed to start. Tablets get the Pad variants of both fragments and hide the shared submit
 * button. On phones that button calls submit on the fragment of the current tab. The tab titles,
 * pager and fragment list are wired once in onCreateActivity.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.adapter.FragmentListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.fragments.FreeFragment;
import com.iflytek.report.ui.fragments.IntelligenceFragment;
import com.iflytek.report.ui.fragments.PadFreeFragment;
import com.iflytek.report.ui.fragments.PadIntelligenceFragment;
import com.iflytek.report.ui.widget.TabPagerView;

import java.util.ArrayList;

public class IntensiveTrainingActivity extends BaseFragmentActivity {
    
    private ReportEntity entity;
    private ArrayList<String> questionIds;
    /**
     * Extra keys shared by start and onCreateActivity.
     */
    private static final String ENTITY_KEY = "key_entity";
    public static void start(Context context,
            ReportEntity entity,
            ArrayList<String> questionIds){
        Intent i = new Intent(context,IntensiveTrainingActivity.class);
        i.putExtra(ENTITY_KEY,entity);
        i.putExtra(QUESTION_IDS_KEY,questionIds);
        context.startActivity(i);
    }
    
    @Override
    public String getClassName() {
        return null;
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
    
    private static final String QUESTION_IDS_KEY = "key_question_ids";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.report_activity_intensive_tranin);
        Intent intent = getIntent();
        if (null != intent) {
            // entity and questionIds stay null if the intent lacks them, and the fragments are
            // created with whatever was read.
            entity = intent.getParcelableExtra(ENTITY_KEY);
            questionIds = intent.getStringArrayListExtra(QUESTION_IDS_KEY);
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TabPagerView tabPagerView = (TabPagerView) findViewById(R.id.tab_pager);
        tabPagerView.setTabTitle("自选错题", 0);
        tabPagerView.setTabTitle("智能组题", 1);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Index 0 is the free-selection fragment and index 1 the intelligence one; the submit
        // handler and the tab titles rely on this order.
        fragments.add(
                OSUtils.isTabletDevice(IntensiveTrainingActivity.this) ? 
                        PadFreeFragment.newInstance3(entity, questionIds) : 
                        FreeFragment.newInstance(entity, questionIds));
        fragments.add(OSUtils.isTabletDevice(IntensiveTrainingActivity.this) ?
                PadIntelligenceFragment.newInstance2(entity) :
                IntelligenceFragment.newInstance(entity));
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        tabPagerView.setViewPager(viewPager);

        // An empty, non-null id list opens the second tab; a null or non-empty list opens the
        // first. Example: start with an empty list selects tab 1.
        if (questionIds != null && questionIds.size() == 0) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        View submit = findViewById(R.id.next_btn);
        // On tablets the divider and button are hidden, so only phones can reach the listener
        // below.
        if(OSUtils.isTabletDevice(this)) {
            findViewById(R.id.view_line).setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        } 
        // submit is itself the next_btn view, so this lookup returns that same view.
        submit.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = viewPager.getCurrentItem();
                if (index == 0) {
                    Fragment fragent = fragments.get(0);
                    // The cast is guarded, so a fragment of another type at this index gets no
                    // submit call.
                    if (fragent instanceof FreeFragment) {
                        ((FreeFragment) fragent).submit();
                    }
                } else if (index == 1) {
                    Fragment fragent = fragments.get(1);
                    if (fragent instanceof IntelligenceFragment) {
                        ((IntelligenceFragment) fragent).submit();
                    }
                }
            }
        });
    }
    /**
     * Filled in onCreateActivity and read by the submit listener; each index matches its tab.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    
}
