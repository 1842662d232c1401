/*
 * Hosts a two-page screen for one homework in one class: a submission status page and a correction
 * page, switched by a tab bar or by swiping. The class id, homework id and revise flag arrive as
 * intent extras, are read in initData and handed to the fragments built in initView. The tab bar
 * and pager update each other on selection, and usage events are logged with the homework id.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.fragments.SubmitStatusFragment;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.fragments.UpdateFragment;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;

public class SubmitAndCheckActivity extends BaseMvpActivity {
    /**
     * Intent extra keys written by start and read by initData, so both sides must use these same
     * constants.
     */
    private static final String CLASS_ID_EXTRA = "KEY_DATA_CLASSID";
    private static final String HW_ID_EXTRA = "KEY_DATA_HWID";
    private static final String NEED_REVISE_EXTRA = "EXTRA_NEED_REVISE";

    String hwId;
    CommonTabLayout tabLayout;
    ViewPager viewPager;

    private SubmitStatusFragment submitFragment;
    private UpdateFragment checkFragment;

    /**
     * Tab order fixes page order: index 0 is submission status and index 1 is correction, matching
     * the fragments array built in initView.
     */
    private String[] titles = new String[]{"提交", "批改"};

    private String classId;
    private Fragment[] fragments;

    @Override
    public int layoutId() {
        return R.layout.teac_activity_submit_check;
    }
    private boolean needRevise;
    @Override
    public void initData() {
        // A missing needRevise extra defaults to false; missing string extras leave classId and
        // hwId null, which the fragments then receive.
        Intent intent=getIntent();
        classId=intent.getStringExtra(CLASS_ID_EXTRA);
       hwId=intent.getStringExtra(HW_ID_EXTRA);
        needRevise = intent.getBooleanExtra(NEED_REVISE_EXTRA, false);
    }

    @Override
    public void initView() {
        tabLayout=$(R.id.tl_tabLayout);
        viewPager=$(R.id.vp_viewPager);
        // Both fragments are created once here and reused by the adapter, so getItem never builds
        // new ones.
        submitFragment=SubmitStatusFragment.newInstance(classId,hwId);
        checkFragment=UpdateFragment.newInstance(hwId,classId, needRevise);
        fragments=new Fragment[]{submitFragment,checkFragment};

        viewPager.setAdapter(new SubmitPageAdapter(getSupportFragmentManager()));

        // Each title becomes a tab entity that returns 0 for both icon resources.
        ArrayList<CustomTabEntity> entities=new ArrayList<>();
        for(String title:titles){
            entities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }
                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }
                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(entities);
        tabLayout.setCurrentTab(0);
        // Tab clicks move the pager, and page changes move the tab, keeping both in step whichever
        // one the user touches.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
                // Selecting the correction tab at index 1 logs an event with the homework id; the
                // submit tab logs nothing.
                if (i == 1) {
                    LoggerStatic.doLog(new MessageBuilder()
                            .setModuleId("1005")
                            .setEventId("10051008")
                            .addInfo("hm_id", hwId)
                            .build());
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Logs a screen-open event with the homework id once the view is set up.
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("1005")
                .setEventId("10051007")
                .addInfo("hm_id", hwId)
                .build());
    }
    /**
     * A null context makes this a no-op, so nothing is started and no error is raised.
     */
    public static void start(Context context,String classId,String hwId, boolean needRevise){
        if(context!=null){
            Intent intent=new Intent(context, SubmitAndCheckActivity.class);
            intent.putExtra(CLASS_ID_EXTRA,classId);
            intent.putExtra(HW_ID_EXTRA,hwId);
            intent.putExtra(NEED_REVISE_EXTRA,needRevise);
            context.startActivity(intent);
        }
    }

    private class SubmitPageAdapter extends FragmentPagerAdapter {


        public SubmitPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position; a position past the fragments array
            // would throw, so titles and fragments must stay the same length.
            return fragments[position];
        }

        @Override
        public int getCount() {
            // The page count follows titles, not fragments.
            return titles==null?0:titles.length;
        }
    }
}
