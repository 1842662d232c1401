/*
 * Home screen with a header that shows the user's current live lesson, and a pager that holds
 * ongoing and finished course lists under a sticky layout. onCreateActivity builds the views and
 * then requests the current courses; the reply is parsed with Gson and passed to
 * showCurrentLiveLesson, which fills the header or shows the no-lesson text. The two tab labels
 * and the pager stay in step through switchSelectedLessonTab and mSelectedIndex. Header scroll
 * states from StickyNavLayout switch pull-to-refresh and load-more on or off in both list
 * fragments.
 */
package com.iflytek.zkk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.zkk.AppEngine;
import com.iflytek.zkk.R;
import com.iflytek.zkk.coursecalendar.CourseCalendarActivity;
import com.iflytek.zkk.courselist.CourseListPagerAdapter;
import com.iflytek.zkk.courselist.FinishedCourseListFragment;
import com.iflytek.zkk.courselist.OngoingCourseListFragment;
import com.iflytek.zkk.livelesson.LiveLessonActivity;
import com.iflytek.zkk.model.CourseLesson;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.model.LiveLessonList;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.widget.StickyNavLayout;

import java.util.ArrayList;
import java.util.List;

public class ZkkMainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private CourseListPagerAdapter mPagerAdapter;

    private ViewPager mViewPager;

    /**
     * These indexes match the order in which the fragments are added in initViewPager: ongoing
     * first, finished second.
     */
    private static final int DOING_LESSON_INDEX = 0;

    private static final int DONE_LESSON_INDEX = 1;

    private TextView mTvDoneLesson;
    private TextView mTvDoingLesson;

    private LinearLayout mTvJoinLesson;

    OngoingCourseListFragment mDoingFragment;

    FinishedCourseListFragment mDoneFragment;

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ZkkMainActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zkk_main);
        initView();
        // Called after initView because the callback writes to the header views.
        getCurrentLiveLesson();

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

    private void initView() {
        StickyNavLayout stickyNavLayout = (StickyNavLayout) findViewById(R.id.sticky_nav_layout);
        stickyNavLayout.setOnHeaderListener(new StickyNavLayout.OnHeaderListener() {
            @Override
            public void onHeaderShow(int percentage) {
                // Maps the header state code: 0 gives refresh on and load-more off, 1 both off, 2
                // refresh off and load-more on, and any other value both on.
                boolean refreshEnabled = true;
                boolean loaderMoreEnabled = false;
                switch (percentage) {
                    case 0:
                        break;
                    case 1:
                        refreshEnabled = false;
                        break;
                    case 2:
                        refreshEnabled = false;
                        loaderMoreEnabled = true;
                        break;
                    default:
                        loaderMoreEnabled = true;
                        break;
                }
                // The listener is set before initViewPager creates the fragments, so either one
                // may still be null.
                if (mDoingFragment != null) {
                    mDoingFragment.setRefreshEnabled(refreshEnabled);
                    mDoingFragment.setLoadMoreEnabled(loaderMoreEnabled);
                }
                if (mDoneFragment != null) {
                    mDoneFragment.setRefreshEnabled(refreshEnabled);
                    mDoneFragment.setLoadMoreEnabled(loaderMoreEnabled);
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_course_calendar).setOnClickListener(this);
        // 直播课
        initCurrentLiveLessonView();
        // 初始化下方的viewPager
        initViewPager();
    }

    private TextView mTvShowAllLesson;

    private TextView mTvLessonCount;

    private TextView mTvNoLesson;

    private TextView mTvLessonTitle;

    private LinearLayout mLlLessonContainer;

    private void initCurrentLiveLessonView() {
        mLlLessonContainer = (LinearLayout) findViewById(R.id.ll_live_lesson_container);
        mTvNoLesson = (TextView) findViewById(R.id.tv_no_lesson);
        // Both the lesson block and the no-lesson text stay hidden until showCurrentLiveLesson
        // picks one.
        mTvNoLesson.setVisibility(View.GONE);
        mLlLessonContainer.setVisibility(View.GONE);

        mTvShowAllLesson = (TextView) findViewById(R.id.tv_show_all_lesson);
        mTvShowAllLesson.setOnClickListener(this);
        mTvLessonCount = (TextView) findViewById(R.id.tv_lesson_count);
        mTvLessonTitle = (TextView) findViewById(R.id.tv_lesson_title);
        mTvJoinLesson = (LinearLayout) findViewById(R.id.tv_join_lesson);
        mTvJoinLesson.setOnClickListener(this);

    }

    private void initViewPager() {
        mTvDoneLesson = (TextView) findViewById(R.id.tv_done_lesson);
        mTvDoneLesson.setOnClickListener(this);
        mTvDoingLesson = (TextView) findViewById(R.id.tv_doing_lesson);
        mTvDoingLesson.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.sticky_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        mDoingFragment = OngoingCourseListFragment.newInstance();
        mDoneFragment = FinishedCourseListFragment.newInstance();
        fragments.add(mDoingFragment);
        fragments.add(mDoneFragment);
        mPagerAdapter = new CourseListPagerAdapter(this, getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                switchSelectedLessonTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // onPageSelected does not fire for the first page, so the first tab is styled here.
        switchSelectedLessonTab(DOING_LESSON_INDEX);
    }

    private int mSelectedIndex;

    final void switchSelectedLessonTab(int position) {
        // mSelectedIndex lets onClick skip a tab that is already selected; the selected tab gets
        // white text and the other gets #05C1AE.
        mSelectedIndex = position;
        mTvDoingLesson.setSelected(position == DOING_LESSON_INDEX);
        mTvDoingLesson.setTextColor(Color.parseColor(position == DOING_LESSON_INDEX ? "#ffffff" : "#05C1AE"));
        mTvDoneLesson.setSelected(position == DONE_LESSON_INDEX);
        mTvDoneLesson.setTextColor(Color.parseColor(position == DONE_LESSON_INDEX ? "#ffffff" : "#05C1AE"));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; the branches are exclusive, so one click runs at most one
        // action.
        if (v.getId() == mTvJoinLesson.getId()) {
            if (mLiveLesson != null) {
                // mLiveLesson is set only by a successful reply that has a current lesson, so
                // before that a join click does nothing.
                NewCourseChapterActivity.launch(this, mLiveLesson.getId());
            }
        } else if (v.getId() == mTvShowAllLesson.getId()) {
            LiveLessonActivity.start(this);
        } else if (v.getId() == mTvDoingLesson.getId()) {
            if (mSelectedIndex != DOING_LESSON_INDEX) {
                // Jumps without animation, and onPageSelected then restyles the tabs.
                mViewPager.setCurrentItem(0, false);
            }
        } else if (v.getId() == mTvDoneLesson.getId()) {
            if (mSelectedIndex != DONE_LESSON_INDEX) {
                mViewPager.setCurrentItem(1, false);
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_course_calendar) {
            CourseCalendarActivity.start(this);
        }
    }

    private void getCurrentLiveLesson() {
        // Calls getMyCurrentCourse with 1 and 10; onFailed is empty, so on failure both the lesson
        // block and the no-lesson text stay hidden.
        AppEngine.getInstance().getHttpService().getMyCurrentCourse(this, 1, 10, new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object data) {
                LiveLessonList currentList = null;
                try {
                    String responseBody = (String) data;
                    // Any exception, including a failed cast to String, leaves the list null, and
                    // finally still calls showCurrentLiveLesson, so a bad reply shows the
                    // no-lesson text.
                    currentList = new Gson().fromJson(responseBody, LiveLessonList.class);
                } catch (Exception e) {
                    currentList = null;
                } finally {
                    showCurrentLiveLesson(currentList);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
            }
        });
    }

    private Lession mLiveLesson;

    final void showCurrentLiveLesson(LiveLessonList list) {
        // A null result or an empty list shows the no-lesson text instead of the lesson block.
        if (list == null || ListUtils.isEmpty(list.getList())) {
            mLlLessonContainer.setVisibility(View.GONE);
            mTvNoLesson.setVisibility(View.VISIBLE);
            return;
        }
        mTvNoLesson.setVisibility(View.GONE);
        mLlLessonContainer.setVisibility(View.VISIBLE);
        List<CourseLesson> lessonList = list.getList();
        // The "show all" link appears only when this reply holds more than one lesson.
        if (lessonList.size() == 1) {
            mTvShowAllLesson.setVisibility(View.GONE);
        } else {
            mTvShowAllLesson.setVisibility(View.VISIBLE);
        }
        // The count comes from getTotalCount, not from the number of items in this reply.
        mTvLessonCount.setText(getResources().getString(R.string.str_pocket_live_lesson_count, list.getTotalCount()));
        // Only the first item is read; if it or its current lesson is null, mLiveLesson keeps its
        // earlier value and the title is not changed.
        if (lessonList.get(0) != null && lessonList.get(0).getCurrentLession() != null) {
            mLiveLesson = lessonList.get(0).getCurrentLession();
        }
        if (mLiveLesson != null) {
            mTvLessonTitle.setText(mLiveLesson.getTitle());
        }

    }
}
