/*
 * Shows a month calendar above a list of lessons for the clicked day, loading from a server both
 * the days that carry lessons and the lessons of one day. On view creation the two loaders are
 * built first, then the ListView gets three header views (month label, calendar pager, prompt
 * area) before the lesson adapter is set. A date click starts the first day-list request, asks for
 * that day's lessons, or clears the list, depending on selectedTimes and firstLoad. Responses
 * return through onRequestSuccess and onRequestFailure, told apart by the loader tag. The cards
 * read selectedTimes through needDrawBottomCircle to mark days, and an adapter observer keeps the
 * empty prompt in step with the list.
 */
package com.iflytek.zkk.coursecalendar;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.zkk.R;
import com.iflytek.zkk.adapter.MyCourseChapterAdapter;
import com.iflytek.zkk.base.BaseFragment2;
import com.iflytek.zkk.helper.LessionByDateHttp;
import com.iflytek.zkk.helper.LessionMonthHttp;
import com.iflytek.zkk.model.Lession;
import com.iflytek.zkk.model.LessionBean;
import com.iflytek.zkk.model.PocketConstants;
import com.iflytek.zkk.network.ApiUrls;
import com.iflytek.zkk.network.BaseHttp;
import com.iflytek.zkk.utils.DateUtils;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.utils.ToastUtils;
import com.iflytek.zkk.widget.calendar.CalendarPagerAdapter;
import com.iflytek.zkk.widget.calendar.CalendarUtils;
import com.iflytek.zkk.widget.calendar.CalendarView;
import com.iflytek.zkk.widget.calendar.CalendarViewBuilder;
import com.iflytek.zkk.widget.calendar.CalendarViewPager;
import com.iflytek.zkk.widget.calendar.CalendarViewPagerLisenter;
import com.iflytek.zkk.widget.calendar.CustomDate;

import java.util.ArrayList;
import java.util.List;

public class CourseCalendarFragment extends BaseFragment2 implements View.OnClickListener, BaseHttp.BaseHttpListener, CalendarView.CallBack {

    /**
     * Both -1 values are passed as the last two arguments of every lesson request.
     */
    private static final int INVALID_VALUE_1 = -1;
    private static final int INVALID_VALUE_2 = -1;
    /**
     * 日历viewpager的初始页
     */
    private static final int CENTER_PAGE_INDEX = 4980;
    /**
     * Used as both row limits of the pager and to size it: height is width times 6/7, so each of
     * the seven columns gets a square cell.
     */
    private static final int MONTH_ROWS = 6;
    private CalendarViewBuilder calendarBuilder = new CalendarViewBuilder();

    private CalendarViewPager calendarPager;
    private TextView dateText;
    View rightSwitch;
    View leftSwitch;
    private ListView listView;
    private ExceptionalSituationPromptView promptView;

    /**
     * Timestamps of days that have lessons in the requested month; parseDateResponse replaces the
     * whole list, and it is reset to an empty list if parsing yields null.
     */
    private List<Long> selectedTimes = new ArrayList<>();
    private List<Lession> lessons = new ArrayList<>();

    private MyCourseChapterAdapter courseAdapter = null;
    private LessionMonthHttp dateLoader = null;
    private LessionByDateHttp lessonLoader = null;

    /**
     * Only five cards are reused across all pager pages; page i shows card i % 5.
     */
    private CalendarView[] calendarViews;
    /**
     * 点击的日期
     */
    private CustomDate clickedDate;
    /**
     * 等待的日期
     */
    private CustomDate pendingDate;
    /**
     * 是否第一次请求数据
     */
    private boolean firstLoad = true;

    private View rootView;

    private static String CLASS_NAME = "zkk.CourseCalendarFragment";

    /**
     * The fragment takes no arguments; everything is loaded after the view exists.
     */
    public static CourseCalendarFragment newInstance() {
        CourseCalendarFragment fragment = new CourseCalendarFragment();
        fragment.setArguments(null);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_calendar, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoaders();
        initViews(view);
    }

    /**
     * 初始化视图
     */
    private void initViews(View contentView) {

        rootView = contentView.findViewById(R.id.root_course_calendar);
        listView = (ListView) contentView.findViewById(R.id.lv_calendar);

        // The month header, calendar header and prompt header must be added in this order and
        // before initAdapter calls setAdapter, which fixes their order above the lesson rows.
        initMonthHeader();//初始化月份头部
        initCalendarHeader();//初始化日历部分
        initCalendarPager();//初始化日历

        //被挤到列表头部的头部
        promptView = new ExceptionalSituationPromptView(mContext);
        // promptView must exist before this call because addPromptHeader puts it inside the header
        // frame.
        addPromptHeader();
        //课程列表
        initAdapter();
    }

    /**
     * 初始化月份头部
     */
    private void initMonthHeader() {
        View head = View.inflate(mContext, R.layout.view_pocket_my_course_calendar_month_des, null);
        head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px80)));
        listView.addHeaderView(head);

        dateText = (TextView) head.findViewById(R.id.txt_show_date_view);
    }

    /**
     * 初始化日历部分
     */
    private void initCalendarHeader() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_calendar_conatiner, null);
        calendarPager = (CalendarViewPager) contentView.findViewById(R.id.viewpager_calendar);
        RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) calendarPager.getLayoutParams();
        // The shorter screen side is used so the calendar size does not change with orientation.
        int width =
                OSUtils.getLimitedWidth() > OSUtils.getLimitedHeight() ? OSUtils.getLimitedHeight() : OSUtils.getLimitedWidth();
        // Example: a shorter side of 1080 px and a px80 dimension of 80 px give width 1000 and
        // height (int)(1000 * 6 / 7F) = 857.
        viewPagerParams.width = width - getResources().getDimensionPixelSize(R.dimen.px80);
        viewPagerParams.height = (int) (viewPagerParams.width * MONTH_ROWS / 7F);
        calendarPager.setLayoutParams(viewPagerParams);

        listView.addHeaderView(contentView);
        leftSwitch = contentView.findViewById(R.id.img_calendar_switch_left);
        leftSwitch.setOnClickListener(this);
        rightSwitch = contentView.findViewById(R.id.img_calendar_switch_right);
        rightSwitch.setOnClickListener(this);
    }

    /**
     * 添加提示信息的列表头部
     */
    private void addPromptHeader() {
        FrameLayout layout = new FrameLayout(mContext);
        layout.setBackgroundColor(getResources().getColor(R.color.pocket_split_view_line_color));
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // Starts visible so the prompt area takes space before any empty or error text is shown.
        promptView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, OSUtils.dipToPx(10.0F), 0, OSUtils.dipToPx(30.0F));
        layout.addView(promptView, contentParams);

        listView.addHeaderView(layout);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        courseAdapter = new MyCourseChapterAdapter(mContext);
        listView.setAdapter(courseAdapter);
        // Every notifyDataSetChanged on the adapter now runs updateEmptyView; onFragmentDestroy
        // unregisters it.
        courseAdapter.registerDataSetObserver(dataObserver);
    }

    /**
     * 初始化日历可滚动的viewpager
     */
    private void initCalendarPager() {
        calendarPager.setRowRange(MONTH_ROWS, MONTH_ROWS);
        //初始化5张卡片
        calendarViews = calendarBuilder.createCalendarViews(mContext, 5, this);
        CalendarPagerAdapter<CalendarView> adapter = new CalendarPagerAdapter<>(calendarViews);
        calendarPager.setAdapter(adapter);
        // 4980 % 5 = 0, so the first page shows card 0 and leaves thousands of pages to swipe in
        // either direction.
        calendarPager.setCurrentItem(CENTER_PAGE_INDEX);
        // The wrapper listener receives the adapter as well as pageChangeListener, which only
        // reacts once scrolling stops.
        calendarPager.addOnPageChangeListener(new CalendarViewPagerLisenter(adapter, pageChangeListener));
    }

    /**
     * 初始化请求
     */
    private void initLoaders() {
        dateLoader = new LessionMonthHttp(getActivity());
        dateLoader.setListener(this);
        lessonLoader = new LessionByDateHttp(getActivity());
        lessonLoader.setListener(this);
    }

    /**
     * 日历的左右箭头点击事件 ,左右箭头手动切换月份
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.img_calendar_switch_left == id) {
            switchMonth(true);
        } else if (R.id.img_calendar_switch_right == id) {
            switchMonth(false);
        }
    }

    /**
     * Moves one page with animation; the pager then goes idle and refreshCalendarView updates the
     * new card.
     */
    private void switchMonth(boolean pre) {
        int currentIndex = calendarPager.getCurrentItem();
        if (pre) {
            currentIndex--;
        } else {
            currentIndex++;
        }
        calendarPager.setCurrentItem(currentIndex, true);
    }

    /**
     * 点击日历上的日期,有课去服务器拉取课，反之去清空课程
     */
    @Override
    public void clickDate(CustomDate date) {
        this.clickedDate = date;
        //     首次还未拉取到有课的日期
        if (ListUtils.isEmpty(selectedTimes) && firstLoad) {
            this.pendingDate = date;
            dateLoader.requestDates(clickedDate.getTimeInMillis());
        } else if (ToastUtils.containsDate(selectedTimes, date)) {
            //有课去服务器拉去课
            loadLessonsForDate(date);
        } else {
            //无课清空课程
            clearLessons();
        }
    }

    /**
     * 去服务器拉取课
     */
    private void loadLessonsForDate(CustomDate date) {
        // Clears first so the previous day's lessons do not stay on screen while the request runs.
        clearLessons();
        lessonLoader.requestLessons(date.getTimeInMillis(), INVALID_VALUE_1, INVALID_VALUE_2);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void changeDate(CustomDate date) {
        // The month is zero-padded, so month 3 is shown as 03 followed by 月.
        dateText.setText(String.format("%d年%s月", date.getYear(), String.format("%02d", date.getMonth())));
        //切换年月,先从服务器拉取日期
        if (!firstLoad && null != clickedDate) {
            //根据是否有课调整列表UI
            if (0 != CalendarUtils.compareDates(clickedDate, date) || 0 == CalendarUtils.compareDates(clickedDate, date)
                    && ListUtils.isEmpty(selectedTimes)) {
                //换页，传递到服务器相对应的月份
                if (!dateLoader.isRequesting()) {//避免频繁点击
                    selectedTimes.clear();
                    lessons.clear();
                    clearLessons();
                    // The new day-list request is built from the timestamp of CalendarView.today,
                    // not from the date passed in.
                    CustomDate customDate = CalendarView.today;
                    dateLoader.requestDates(customDate.getTimeInMillis());
                }
            }
        }
    }

    /**
     * 遍历有课日期
     */
    @Override
    public boolean needDrawBottomCircle(CustomDate date) {
        // Called by the cards while drawing, to decide whether a day gets the lesson mark.
        return ToastUtils.containsDate(selectedTimes, date);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // 要等页面完全切换了之后重新刷新一下界面的选择
        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling and dragging states are ignored, so the card is refreshed once per page
            // change.
            if (ViewPager.SCROLL_STATE_IDLE == state) {
                refreshCalendarView();
            }
        }
    };

    /**
     * 刷新日历
     */
    private void refreshCalendarView() {
        // When the clicked date compares equal to today, or today is null, the visible card only
        // needs a redraw to show new marks; otherwise it is given a new date.
        if (null != clickedDate && (null == CalendarView.today
                || 0 == CalendarUtils.compareDates(clickedDate, CalendarView.today))) {
            if (!ListUtils.isEmpty(selectedTimes)) {
                int currentItem = calendarPager.getCurrentItem();
                // Example: page 4981 maps to card 4981 % 5 = 1.
                CalendarView wv = calendarViews[currentItem % calendarViews.length];
                wv.invalidate();
            }
        } else {
            //非同一月时调整下日历
            CustomDate currentDate = CalendarView.today;
            int currentItem = calendarPager.getCurrentItem();
            CalendarView wv = calendarViews[currentItem % calendarViews.length];
            //同一月时选中等待的日期，否则选中当月第一天
            if (0 == CalendarUtils.compareDates(currentDate, pendingDate)) {
                wv.setDate(pendingDate);
            } else {
                CustomDate date = new CustomDate(currentDate.getYear(), currentDate.getMonth(), 1);
                wv.setDate(date);
            }
        }
    }

    /**
     * 清空课程
     */
    private void clearLessons() {
        // Skips the notify when the adapter is already empty, so the observer is not triggered for
        // nothing.
        if (!courseAdapter.isEmpty()) {
            courseAdapter.clear();
            courseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求回调
     */
    @Override
    public void onRequestSuccess(BaseHttp fragment, String result) {
        if (ApiUrls.dateUrl.equals(fragment.getTag())) {
            //解析被选中月份中的日期,解析之后重新刷新日历
            parseDateResponse(result);
            refreshCalendarView();
            // firstLoad is cleared only after parsing, because parseDateResponse still needs it
            // true to load lessons for the first clicked date.
            firstLoad = false;
        } else if (ApiUrls.lessionListUrl.equals(fragment.getTag())) {
            //拉去课程
            parseLessonResponse(result);
        }
    }

    /**
     * 解析被选中月份中的日期
     */
    private void parseDateResponse(String jsonString) {
        try {
            selectedTimes = new Gson().fromJson(jsonString, new TypeToken<List<Long>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastUtils.showParseError(mContext);
        } finally {
            // The finally block runs after both a good parse and a syntax error, so the list is
            // always reset or reloaded.
            courseAdapter.setCourseId(DateUtils.getCurrentTime());
            if (firstLoad && !ListUtils.isEmpty(selectedTimes)) {
                loadLessonsForDate(clickedDate);
            } else {
                // Gson can return null, for example for empty input; an empty list keeps later
                // containsDate and isEmpty checks on a non-null list.
                if (null == selectedTimes) {
                    selectedTimes = new ArrayList<>();
                }
                clearLessons();
            }
        }
    }

    /**
     * 解析请求的课程
     */
    private void parseLessonResponse(String result) {
        try {
            // Reset before parsing so a syntax error leaves an empty list instead of the previous
            // day's lessons.
            lessons = new ArrayList<>();
            LessionBean bean = new Gson().fromJson(result, new TypeToken<LessionBean>() {
            }.getType());
            if (bean != null) {
                lessons = bean.getLessionAirs();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastUtils.showParseError(mContext);
        } finally {
            courseAdapter.setCourseId(DateUtils.getCurrentTime());
            if (!ListUtils.isEmpty(lessons)) {
                courseAdapter.setList(lessons);
                courseAdapter.notifyDataSetChanged();
            } else {
                // getLessionAirs may return null, which is replaced by an empty list.
                if (null == lessons) {
                    lessons = new ArrayList<>();
                }
                clearLessons();
            }
            // Called directly because clearLessons does not notify when the adapter is already
            // empty, so the observer would not fire.
            updateEmptyView();
        }

    }

    /**
     * 请求失败
     */
    @Override
    public void onRequestFailure(BaseHttp fragment, int statusCode, String failureMessage) {
        // A failed day-list request still refreshes the calendar and clears firstLoad, so later
        // clicks take the normal branch and clear the list.
        if (ApiUrls.dateUrl.equals(fragment.getTag())) {
            promptView.setVisibility(View.VISIBLE);
            promptView.showWithText(getString(R.string.str_request_data_failure), PocketConstants.NETWORKERROR_RES_IMG_ID);
            refreshCalendarView();
            firstLoad = false;
        } else if (ApiUrls.lessionListUrl.equals(fragment.getTag())) {
            promptView.setVisibility(View.VISIBLE);
            promptView.showWithText(getString(R.string.str_request_data_failure), PocketConstants.NETWORKERROR_RES_IMG_ID);
        }
    }

    /**
     *  返回刷新
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (!courseAdapter.isEmpty()) {//刷新课程状态
            // The first visible row is saved and restored so refreshing lesson states keeps the
            // scroll position.
            int position = listView.getFirstVisiblePosition();
            courseAdapter.setLessionId(DateUtils.getCurrentTime());
            listView.setSelection(position);
        }
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (null != courseAdapter) {
            courseAdapter.unregisterDataSetObserver(dataObserver);
        }
        // Releases the static cache kept by CalendarView.
        CalendarView.clearCache();
    }

    /**
     * Shows the empty-course prompt when the adapter has no rows and hides the prompt area
     * otherwise.
     */
    final void updateEmptyView() {
        if (courseAdapter.isEmpty()) {
            promptView.setVisibility(View.VISIBLE);
            promptView.showWithText(getString(R.string.str_pocket_my_course_empty), PocketConstants.EMPTYME_RES_IMG_ID);
        } else {
            promptView.setVisibility(View.GONE);
        }
    }

    /**
     * 每月六行，测量某一个格子的高度
     */
    @Override
    public void onMesureCellHeight(int cellSpace) {
    }


    //列表数据变化时刷新空视图
    private DataSetObserver dataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    /**
     * Fragment name
     */
    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

}
