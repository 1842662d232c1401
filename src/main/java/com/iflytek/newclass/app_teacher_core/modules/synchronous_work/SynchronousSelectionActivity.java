/*
 * Hosts a two-page screen where a teacher picks content for synchronous lesson practice: a chapter
 * page and a knowledge-point page in a pager, both built from the same intent extras. start packs
 * the phase, subject and homework type codes into the intent, and initData finishes the activity
 * if the bundle or any code is missing. The title-bar button switches between the pages. It leaves
 * the chapter page only after onSelectedChanged has reported a textbook selection, and its text
 * colour reflects that flag.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CustomViewPager;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.FragmentListAdapter;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.listener.SelectionListener;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

public class SynchronousSelectionActivity extends BaseMvpActivity implements SelectionListener {
    CustomViewPager viewPager;
    IflytekTextView nextButton;
    public static final String EXTRA_PHASE_CODE = "EXTRA_PHASE_CODE";
    public static final String EXTRA_SUBJECT_CODE = "EXTRA_SUBJECT_CODE";
    public static final String EXTRA_HOMEWORK_TYPE_CODE = "EXTRA_HOMEWORK_TYPE_CODE";
    /**
     * Set only through onSelectedChanged and starts false from setupTitleBar; it gates the move
     * from page 0 to page 1.
     */
    boolean textbookSelected;
    /**
     * Kept from initData so initView can hand the same bundle to both fragments.
     */
    private Bundle extras;

    /**
     * Entry point for callers; the three codes are stored under the EXTRA_ keys that initData
     * reads back.
     */
    public static void start(Context context, String phaseCode, String subjectCode, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHASE_CODE, phaseCode);
        bundle.putString(EXTRA_SUBJECT_CODE, subjectCode);
        bundle.putString(EXTRA_HOMEWORK_TYPE_CODE, type);
        Intent intent = new Intent(context, SynchronousSelectionActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_synchronous_work;
    }

    @Override
    public void initData() {
        extras = getIntent().getExtras();
        if (extras == null) {
            MyLogUtil.w(TAG, "bundle为null");
            finish();
        } else {
            String phaseCode = extras.getString(EXTRA_PHASE_CODE);
            String subjectCode = extras.getString(EXTRA_SUBJECT_CODE);
            String homeworkTypeCode = extras.getString(EXTRA_HOMEWORK_TYPE_CODE);
            // TextUtils.isEmpty is true for both null and an empty string, so an absent key and a
            // blank value both end the activity.
            if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode) || TextUtils.isEmpty(homeworkTypeCode)) {
                MyLogUtil.w(TAG, "数据为空，phaseCode:" + phaseCode + "   subjectCode:" + subjectCode + "    homeworkTypeCode:" + homeworkTypeCode);
                finish();
            }
        }
    }

    @Override
    public void initView() {
        setupTitleBar();
        $(R.id.ib_itv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ChapterSelectionFragment.newInstance(extras));
        fragments.add(KnowledgePointSelectionFragment.newInstance(extras));
        viewPager = (CustomViewPager) $(R.id.vp_content);
        // With paging off, only the next button changes pages, so a swipe cannot skip the textbook
        // check.
        viewPager.setPagingEnabled(false);
        FragmentListAdapter fragmentStatePagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(fragmentStatePagerAdapter);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is the chapter fragment and page 1 the knowledge-point fragment, in the
                // order they were added above; the button text names the page it will switch to.
                int currentItem = viewPager.getCurrentItem();
                if (currentItem == 0) {
                    // On page 0 with no textbook chosen, the page stays put and a toast asks for
                    // the textbook version and volume first.
                    if (textbookSelected) {
                        viewPager.setCurrentItem(1, false);
                        nextButton.setText("章节选题");
                    } else {
                        showLongToast("请先选择教材版本及册别");
                    }
                } else {
                    viewPager.setCurrentItem(0, false);
                    nextButton.setText("知识点选题");
                    // An event is logged only when going back from the knowledge-point page to the
                    // chapter page.
                    LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021053").build());
                }
            }
        });
    }

    //设置头部
    private void setupTitleBar() {
        setTitle("同步课时练");
        nextButton = ((IflytekTextView) ($(R.id.ib_itv_next)));
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText("知识点选题");
        int color = ContextCompat.getColor(this, R.color.text_gray_title);
        nextButton.setTextColor(color);
        // Resets the selection flag to false and applies the gray colour. It must run after
        // nextButton is assigned above, because onSelectedChanged writes to it.
        onSelectedChanged(false);
    }

    @Override
    public void onSelectedChanged(boolean mTextbookSelected) {
        // For example, true stores the flag and switches to the right-side title colour, while
        // false restores text_gray_title, the same colour setupTitleBar sets.
        this.textbookSelected = mTextbookSelected;
        nextButton.setTextColor(mTextbookSelected ?
                ContextCompat.getColor(this, R.color.text_gray_title_right_color) :
                ContextCompat.getColor(this, R.color.text_gray_title));
    }
}
