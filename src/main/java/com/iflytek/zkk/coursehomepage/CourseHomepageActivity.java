/*
 * Shows the home page of one course: a loading prompt, then a detail request through the app HTTP
 * service whose JSON reply Gson parses into CourseDetailInfo. bindCourseDetail fills the name,
 * time range and progress texts and the horizontal teacher list, then bindTabs builds a tab pager
 * of lesson fragments. A parse failure shows a toast and closes the screen; a network failure
 * shows a prompt whose refresh button reruns loadCourseDetail. The upcoming-lessons tab comes
 * before the playback tab, and message 20002 passes a room id to the playback fragment.
 */
package com.iflytek.zkk.coursehomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.zkk.AppEngine;
import com.iflytek.zkk.R;
import com.iflytek.zkk.model.CourseDetailInfo;
import com.iflytek.zkk.model.CourseInfo;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.model.TeacherInfo;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.utils.LessionUtils;
import com.iflytek.zkk.utils.TimeFormatUtils;
import com.iflytek.zkk.utils.ToastUtils;
import com.iflytek.zkk.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CourseHomepageActivity extends BaseFragmentActivity {

    /**
     * Does nothing when context is null; the course id travels in the "courseId" extra that
     * onCreateActivity reads back.
     */
    public static final void start(Context context, String courseId) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("courseId", courseId);
            intent.setClass(context, CourseHomepageActivity.class);
            context.startActivity(intent);
        }
    }

    private ViewPager mStickyViewPager;
    private PagerSlidingTabStrip sticky_indicator;
    private String mCourseId;

    private RecyclerView rec_teacher_info;
    private TeacherInfoAdapter mTeacherAdapter;
    CourseDetailInfo mCourseDetailInfo;
    private LessonPagerAdapter mLessonPagerAdapter;
    private FragmentManager mFragmentManager;

    private AlreadyAttendLessonFragment mAlreadyLessonFragment;
    private ToAttendLessonFragment mToAttendLessonFragment;

    private TextView txt_course_name;
    private TextView txt_course_time;
    private TextView txt_live_pregress;
    ExceptionalSituationPromptView promptView;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_home_page);
        mCourseId = getIntent().getStringExtra("courseId");
        // initViews must run first because it assigns promptView, which the loading state then
        // uses.
        initViews();
        if (promptView != null) {
            promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
        loadCourseDetail();
    }

    private void initViews() {
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
        HeadView head_view = (HeadView) findViewById(R.id.head_view);
        head_view.setTitle("课程主页");
        // The right view has no action, so it is hidden and its click handler is left empty.
        head_view.setRightViewVisibility(View.GONE);
        head_view.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onLeftViewClick() {
                CourseHomepageActivity.this.finish();
            }

            @Override
            public void onRightViewClick(View view, View view1) {

            }
        });
        initCourseInfoViews();
        initTabStrip();

        mStickyViewPager = (ViewPager) findViewById(R.id.sticky_viewpager);
    }

    private void initCourseInfoViews() {
        txt_course_time = (TextView) findViewById(R.id.txt_course_time);
        txt_course_name = (TextView) findViewById(R.id.txt_course_name);
        txt_live_pregress = (TextView) findViewById(R.id.live_progress);
        rec_teacher_info = (RecyclerView) findViewById(R.id.rec_teacher_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Teachers are laid out in one horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_teacher_info.setLayoutManager(layoutManager);
    }

    private void initTabStrip() {
        sticky_indicator = (PagerSlidingTabStrip) findViewById(R.id.sticky_indicator);
        // Style 0 is Typeface.NORMAL; bindTabs switches to style 1, bold, when there is only one
        // tab.
        sticky_indicator.setTypeface(null, 0);
        sticky_indicator.setIndicatorColorResource(R.color.subject2_color);
        sticky_indicator.setTextSize(AppEngine.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.px30));
        sticky_indicator.setDividerPadding(0);
        sticky_indicator.setUnderlineHeight(0);
        sticky_indicator.setTabPaddingLeftRight(AppEngine.getInstance().getApplication().getResources()
                .getDimensionPixelOffset(R.dimen.px43));
        sticky_indicator.setUnderlineColorResource(android.R.color.transparent);
        sticky_indicator.setDividerColorResource(android.R.color.transparent);
        sticky_indicator.setTextColorResource(R.color.black);
        // Tabs expand to share the strip's width evenly.
        sticky_indicator.setShouldExpand(true);
    }

    final void loadCourseDetail() {
        AppEngine.getInstance().getHttpService().getCourseDetail(this, mCourseId, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                try {
                    // The handler gives the response as an Object; it is cast to the JSON String
                    // before parsing.
                    mCourseDetailInfo = gson.fromJson(((String) response), CourseDetailInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } finally {
                    // The loading prompt is removed in both outcomes, before deciding whether to
                    // bind or finish.
                    promptView.hide();
                    promptView.setVisibility(View.GONE);
                    // mCourseDetailInfo stays null when parsing throws or Gson returns null, in
                    // which case the screen closes after a toast.
                    if (mCourseDetailInfo != null) {
                        bindCourseDetail();
                    } else {
                        ToastUtils.showParseError(CourseHomepageActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // The refresh button shows the loading state again and repeats the same request
                // for mCourseId.
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
                promptView.showWithButtonListener(getContext().getString(R.string.str_p_has_no_network_connect),
                        R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                if (promptView != null) {
                                    promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                                }
                                loadCourseDetail();
                            }
                        });
            }
        });
    }

    final void bindCourseDetail() {
        // Lecturers are added before assistants; a missing course info leaves the list empty, and
        // the adapter still receives it.
        List<TeacherInfo> infos = new ArrayList<>();
        CourseInfo courseInfo = mCourseDetailInfo.getCourseInfo();
        if (courseInfo != null) {
            txt_course_name.setText(courseInfo.getName());
            txt_course_time.setText(TimeFormatUtils.formatTimeRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));
            txt_live_pregress.setText(String.format(getString(R.string.live_progress), courseInfo.getProcess()));

            boolean is_lection_empty = ListUtils.isEmpty(courseInfo.getLectures());
            boolean is_assistant_empty = ListUtils.isEmpty(courseInfo.getAssistants());
            if (!is_lection_empty) {
                infos.addAll(courseInfo.getLectures());
            }

            if (!is_assistant_empty) {
                infos.addAll(courseInfo.getAssistants());
            }
        }
        // The adapter is created on the first bind and reused afterwards, only its data is
        // replaced.
        if (mTeacherAdapter == null) {
            mTeacherAdapter = new TeacherInfoAdapter(this);
            rec_teacher_info.setAdapter(mTeacherAdapter);
        }
        mTeacherAdapter.setData(infos);
        bindTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onMessage(Message msg) {
        // Only what 20002 carries in obj is handled: a room id String forwarded to the playback
        // fragment if that tab was built; every message returns true.
        switch (msg.what) {
            case 20002:
                String roomId = (String)msg.obj;
                if (mAlreadyLessonFragment != null) {
                    mAlreadyLessonFragment.updateLessonStatus(roomId);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void bindTabs() {
        // buildFragments returns null when there are no lessons or the split fails; the strip is
        // shown only when ListUtils reports a non-empty list.
        List<Fragment> fragments = buildFragments(mCourseDetailInfo);
        if (!ListUtils.isEmpty(fragments)) {
            sticky_indicator.setVisibility(View.VISIBLE);
            // With a single tab the indicator line is hidden and the text is bold black, so the
            // strip reads as a title.
            if (fragments.size() == 1) {
                sticky_indicator.setIndicatorHeight(0);
                sticky_indicator.setTypeface(null, 1);
                sticky_indicator.setTextColor(getResources().getColor(R.color.black));
            }
            mFragmentManager = getSupportFragmentManager();
            mLessonPagerAdapter = new LessonPagerAdapter(this, mFragmentManager, fragments);
            mStickyViewPager.setAdapter(mLessonPagerAdapter);
            sticky_indicator.setViewPager(mStickyViewPager);
        } else {
            sticky_indicator.setVisibility(View.GONE);
        }
    }

    private List<Fragment> buildFragments(CourseDetailInfo mCourseDetailInfo) {
        List<Fragment> fragments = null;
        if (mCourseDetailInfo != null && !ListUtils.isEmpty(mCourseDetailInfo.getLessons())) {
            // splitLessons sorts the lessons inside LessionUtils, and the two getters then read
            // its upcoming and playback lists.
            if (LessionUtils.splitLessons(mCourseDetailInfo)) {
                fragments = new ArrayList<>();
                List<Lession> playbackLesions = LessionUtils.getPlaybackLessons();
                List<Lession> upcomingLesions = LessionUtils.getUpcomingLessons();
                if (!ListUtils.isEmpty(upcomingLesions)) {
                    // Kept in fields so onMessage can reach the playback fragment later; an empty
                    // group gets no tab.
                    mToAttendLessonFragment = ToAttendLessonFragment.newInstance(mCourseDetailInfo.getCourseInfo(), upcomingLesions);
                    fragments.add(mToAttendLessonFragment);
                }

                if (!ListUtils.isEmpty(playbackLesions)) {
                    mAlreadyLessonFragment = AlreadyAttendLessonFragment.newInstance(mCourseDetailInfo.getCourseInfo(), playbackLesions);
                    fragments.add(mAlreadyLessonFragment);
                }
            }
        }
        return fragments;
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
}
