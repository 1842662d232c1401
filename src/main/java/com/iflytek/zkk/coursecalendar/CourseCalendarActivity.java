/*
 * Shows a paged month calendar above a list of lessons for the chosen day. It uses two requests: a
 * month request that returns the day timestamps that have lessons (markedDates), and a per-day
 * lesson request whose result fills the list adapter. CalendarView callbacks (clickDate,
 * changeDate, needDrawBottomCircle) trigger the requests, and onRequestSuccess and
 * onRequestFailure route each response by its request tag. The firstLoad flag makes the first
 * clicked day wait for the month's marks before lessons are fetched. A prompt header shows empty
 * or failure states and is refreshed through a data set observer on the adapter.
 */
package com.iflytek.zkk.coursecalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.zkk.R;
import com.iflytek.zkk.adapter.MyCourseChapterAdapter;
import com.iflytek.zkk.base.BaseLoadingActivity;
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

public class CourseCalendarActivity extends BaseLoadingActivity implements View.OnClickListener, BaseHttp.BaseHttpListener, CalendarView.CallBack {
	/**
	 * Used for the calendar height ratio (six rows against seven columns) and as the pager's page
	 * range.
	 */
	private static final int ROWS_PER_MONTH = 6;
	/**
	 * Starting pager index. The arrows are hidden six or more pages away from it.
	 */
	private static final int CENTER_PAGE = 4980;

	/**
	 * Passed with NO_YEAR in place of month and year when lessons are requested for one day.
	 */
	private static final int NO_MONTH = -1;
	private static final int NO_YEAR = -1;

	private LessionMonthHttp dateHttpHelper = null;

	private LessionByDateHttp lessonHttpHelper = null;

	private ListView listView;

	private ExceptionalSituationPromptView promptView;

	private TextView dateTextView;

	private List<Lession> lessonList = new ArrayList<Lession>();
	/**
	 * Replaced as a whole by parseDates and set to an empty list there if parsing yields null. It
	 * gates lesson requests and the bottom circles.
	 */
	private List<Long> markedDates = new ArrayList<Long>();

	private MyCourseChapterAdapter adapter = null;

	private CalendarViewPager calendarViewPager;
	private CalendarView[] calendarViews;
	private CalendarViewBuilder calendarHelper = new CalendarViewBuilder();

	/**
	 * True until the first month response or failure has been handled.
	 */
	private boolean firstLoad = true;

	private CustomDate selectedDate;
	/**
	 * The day clicked before any marks were loaded. refreshCalendarView selects it again once the
	 * month response arrives.
	 */
	private CustomDate pendingDate;

	View leftArrow;
	View rightArrow;

	/**
	 * 初始化跳转Activity工具方法
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		// A null context starts nothing.
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, CourseCalendarActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pocket_course_calendar);
		initHttpHelpers();
		initViews();
	}

	private void initViews() {
		initHeadView();
		listView = (ListView) findViewById(R.id.lv_calendar);
		// Headers appear top to bottom in the order they are added: month label, calendar, then
		// prompt. All are added before setAdapter, which older ListView versions require.
		addMonthDescHeader();
		addCalendarHeader();
		initCalendarPager();
		// The prompt view must exist before addPromptHeader wraps it.
		promptView = new ExceptionalSituationPromptView(this);
		addPromptHeader();
		initAdapter();
	}

	private void addMonthDescHeader() {
		View monthView = View.inflate(this, R.layout.view_pocket_my_course_calendar_month_des, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.px80));
		monthView.setLayoutParams(params);
		listView.addHeaderView(monthView);
		dateTextView = (TextView) monthView.findViewById(R.id.txt_show_date_view);
	}

	private void addCalendarHeader() {
		View calendarContainer = LayoutInflater.from(this).inflate(R.layout.view_calendar_conatiner, null);
		calendarViewPager = (CalendarViewPager) calendarContainer.findViewById(R.id.viewpager_calendar);
		RelativeLayout.LayoutParams pagerLayoutParams = (RelativeLayout.LayoutParams) calendarViewPager
				.getLayoutParams();
		// Width is the smaller screen side minus the px80 padding, and height is width × 6 / 7,
		// giving square cells. For example, a 1080-pixel side with 80 pixels of padding gives a
		// width of 1000 and a height of 857 after truncating 857.14.
		int minDimension = OSUtils.getScreenWidth() > OSUtils.getScreenHeight() ? OSUtils.getScreenHeight() : OSUtils
				.getScreenWidth();
		int totalPadding = getResources().getDimensionPixelSize(R.dimen.px80);
		pagerLayoutParams.width = minDimension - totalPadding;
		pagerLayoutParams.height = (int) (pagerLayoutParams.width * ROWS_PER_MONTH / 7f);
		calendarViewPager.setLayoutParams(pagerLayoutParams);
		listView.addHeaderView(calendarContainer);
		leftArrow = calendarContainer.findViewById(R.id.img_calendar_switch_left);
		leftArrow.setOnClickListener(this);
		rightArrow = calendarContainer.findViewById(R.id.img_calendar_switch_right);
		rightArrow.setOnClickListener(this);
	}

	private void initHeadView() {
		HeadView headView = (HeadView) findViewById(R.id.head_view);
		headView.setTitle("课表");
		headView.setRightViewVisibility(View.GONE);
		headView.setHeadListener(new HeadView.HeadListener() {

			@Override
			public void onLeftViewClick() {
				finish();
			}

			@Override
			public void onRightViewClick(View view1, View view2) {
			}
		});
	}

	private void addPromptHeader() {
		FrameLayout container = new FrameLayout(this);
		container.setBackgroundColor(getResources().getColor(R.color.pocket_split_view_line_color));
		container.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		promptView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams promptLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		promptLayoutParams.setMargins(0, OSUtils.dipToPx(10.0F), 0, OSUtils.dipToPx(30.0F));
		container.addView(promptView, promptLayoutParams);
		listView.addHeaderView(container);
	}

	private void initAdapter() {
		adapter = new MyCourseChapterAdapter(this);
		listView.setAdapter(adapter);
		adapter.registerDataSetObserver(adapterObserver);
	}

	private void initCalendarPager() {
		calendarViewPager.setPageRange(ROWS_PER_MONTH, ROWS_PER_MONTH);
		// Five views are recycled across pages by position modulo their count. CENTER_PAGE 4980 %
		// 5 = 0, so the start page shows the first view.
		calendarViews = calendarHelper.buildCalendarViews(this, 5, this);
		CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter(calendarViews);
		calendarViewPager.setAdapter(pagerAdapter);
		calendarViewPager.setCurrentItem(CENTER_PAGE);
		calendarViewPager.addOnPageChangeListener(new CalendarViewPagerLisenter(pagerAdapter, pageChangeListener));

	}

	private void initHttpHelpers() {
		dateHttpHelper = new LessionMonthHttp(this);
		dateHttpHelper.setListener(this);
		lessonHttpHelper = new LessionByDateHttp(this);
		lessonHttpHelper.setListener(this);
	}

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
	 * 月切换
	 * 
	 * @param isPrevious
	 */
	private void switchMonth(boolean isPrevious) {
		// Moves one page back or forward with a smooth scroll.
		int currentItemIndex = calendarViewPager.getCurrentItem();
		if (isPrevious) {
			currentItemIndex--;
		} else {
			currentItemIndex++;
		}
		calendarViewPager.setCurrentItem(currentItemIndex, true);
	}

	@Override
	public void clickDate(CustomDate date) {
		this.selectedDate = date;
		if (ListUtils.isEmpty(markedDates) && firstLoad) {
			this.pendingDate = date;
			dateHttpHelper.requestDates(this.selectedDate.getTimeInMillis());
		} else {
			if (ToastUtils.containsDate(markedDates, date)) {
				requestLessons(date);
			} else {
				clearAdapter();
			}
		}
	}

	private void requestLessons(CustomDate date) {
		// Empties the list first so the previous day's lessons are not shown while the request
		// runs.
		clearAdapter();
		lessonHttpHelper.requestLessons(date.getTimeInMillis(), NO_MONTH, NO_YEAR);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void changeDate(CustomDate date) {
		// The month is zero-padded to two digits.
		dateTextView.setText(String.format("%d年%s月", date.getYear(), String.format("%02d", date.getMonth())));
		// After the first load, the marks are fetched again when the page's date differs from the
		// selected day, or matches it but no marks are loaded. While a month request is already
		// running the change is ignored. The request uses CalendarView.currentDate, not the date
		// argument.
		if (!firstLoad && selectedDate != null) {
			if (CalendarUtils.compareDates(selectedDate, date) != 0 || CalendarUtils.compareDates(selectedDate, date) == 0 && ListUtils.isEmpty(markedDates)) {
				if (!dateHttpHelper.isRequesting()) {
					markedDates.clear();
					lessonList.clear();
					clearAdapter();
					dateHttpHelper.requestDates(CalendarView.currentDate.getTimeInMillis());
				}
			}
		}
	}

	@Override
	public boolean needDrawBottomCircle(CustomDate currentDate) {
		return ToastUtils.containsDate(markedDates, currentDate);
	}

	/**
	 * With no selected day, or when the visible month's current date differs from the selection,
	 * the visible view selects pendingDate if it matches, otherwise the first day of the current
	 * month. Otherwise, when marks exist, the view is only redrawn so the circles appear. The
	 * visible view is calendarViews[currentItem % length].
	 */
	private void refreshCalendarView() {
		if (selectedDate == null || CalendarView.currentDate != null && CalendarUtils.compareDates(selectedDate, CalendarView.currentDate) != 0) {
			CustomDate current = CalendarView.currentDate;
			int index = calendarViewPager.getCurrentItem() % calendarViews.length;
			CalendarView calendarView = calendarViews[index];
			if (CalendarUtils.compareDates(current, pendingDate) == 0) {
				calendarView.selectDate(pendingDate);
			} else {
				calendarView.selectDate(new CustomDate(current.getYear(), current.getMonth(), 1));
			}
		} else if (!ListUtils.isEmpty(markedDates)) {
			int index = calendarViewPager.getCurrentItem() % calendarViews.length;
			CalendarView calendarView = calendarViews[index];
			calendarView.invalidate();
		}
	}

	private void clearAdapter() {
		// Clears and notifies only when the adapter has items, so an already empty list raises no
		// observer callback.
		if (!adapter.isEmpty()) {
			adapter.setList(null);
			adapter.notifyDataSetChanged();
		}
	}

	// ------------------------------HttpListener---------------------------------------//
	@Override
	public void onRequestSuccess(BaseHttp request, String result) {
		// The order matters here: parseDates still sees firstLoad as true, so on the first
		// response it fetches lessons for selectedDate, and only after that is the flag cleared.
		if (ApiUrls.dateUrl.equals(request.getTag())) {
			parseDates(result);
			refreshCalendarView();
			firstLoad = false;
		} else if (ApiUrls.lessionListUrl.equals(request.getTag())) {
			parseLessons(result);
		}
	}

	private void parseDates(String jsonString) {
		try {
			Gson gson = new Gson();
			markedDates = gson.fromJson(jsonString, new TypeToken<List<Long>>() {}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			ToastUtils.showParseError(this);
		} finally {
			// The finally block runs even after a parse error. On the first load with marks,
			// lessons are requested for selectedDate without checking that this day is marked.
			// Otherwise a null result becomes an empty list and the list is cleared.
			adapter.setCourseId(DateUtils.getCurrentTime());
			if (firstLoad && !ListUtils.isEmpty(markedDates)) {
				requestLessons(selectedDate);
			} else {
				if (markedDates == null) {
					markedDates = new ArrayList<Long>();
				}
				clearAdapter();
			}
		}
	}

	private void parseLessons(String jsonString) {
		try {
			Gson gson = new Gson();
			// Reset before parsing so a failed parse cannot leave the previous day's lessons in
			// place.
			lessonList = new ArrayList<Lession>();
			LessionBean lessonBean = gson.fromJson(jsonString, new TypeToken<LessionBean>() {}.getType());
			if (lessonBean != null) {
				// On a parse error or null bean, lessonList stays empty.
				lessonList = lessonBean.getLessionAirs();
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			ToastUtils.showParseError(this);
		} finally {
			adapter.setCourseId(DateUtils.getCurrentTime());
			if (!ListUtils.isEmpty(lessonList)) {
				adapter.setList(lessonList);
				adapter.notifyDataSetChanged();
			} else {
				if (lessonList == null) {
					lessonList = new ArrayList<Lession>();
				}
				clearAdapter();
			}
			// Called directly because clearAdapter skips notification when the list is already
			// empty, which would leave the prompt stale.
			updateEmptyView();
		}
	}

	@Override
	public void onRequestFailure(BaseHttp request, int errorCode, String statusDescription) {
		// A month failure also refreshes the calendar and ends firstLoad. Later clicks then take
		// the marks check, and with no marks they only empty the list.
		if (ApiUrls.dateUrl.equals(request.getTag())) {
			promptView.setVisibility(View.VISIBLE);
			promptView.showWithText(getString(R.string.str_request_data_failure),
					PocketConstants.NETWORKERROR_RES_IMG_ID);
			refreshCalendarView();
			firstLoad = false;
		} else if (ApiUrls.lessionListUrl.equals(request.getTag())) {
			promptView.setVisibility(View.VISIBLE);
			promptView.showWithText(getString(R.string.str_request_data_failure),
					PocketConstants.NETWORKERROR_RES_IMG_ID);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-stamps the adapter with the current time and restores the first visible row so the
		// scroll position is kept.
		if (!adapter.isEmpty()) {
			int currentFirstIndex = listView.getFirstVisiblePosition();
			adapter.setLessionId(DateUtils.getCurrentTime());
			listView.setSelection(currentFirstIndex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter!= null) {
			// Unregisters the observer first; the null check covers an adapter that was never
			// created. CalendarView.release is then called on the shared CalendarView state.
			adapter.unregisterDataSetObserver(adapterObserver);
		}
		CalendarView.release();
	}
	
	/**
	 * An empty adapter shows the empty-course prompt, and a non-empty one hides the prompt.
	 */
	final void updateEmptyView() {
		if (adapter.isEmpty()) {
			promptView.setVisibility(View.VISIBLE);
			promptView.showWithText(getString(R.string.str_pocket_my_course_empty),
					PocketConstants.EMPTYME_RES_IMG_ID);
		} else {
			promptView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMesureCellHeight(int cellSpace) {

	}

	/**
	 * Both arrows show within five pages of CENTER_PAGE. At 4986 or beyond the right arrow is
	 * hidden, and at 4974 or below the left one is. Outside that window only one arrow is touched,
	 * so moving back from 4986 to 4985 falls into the first branch and shows both again.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			if (position < CENTER_PAGE + 6 && position > CENTER_PAGE - 6) {
				rightArrow.setVisibility(View.VISIBLE);
				leftArrow.setVisibility(View.VISIBLE);
			} else {
				if (position > CENTER_PAGE) {
					if (position >= CENTER_PAGE + 6) {
						rightArrow.setVisibility(View.INVISIBLE);
					} else {
						rightArrow.setVisibility(View.VISIBLE);
					}
				} else if (position < CENTER_PAGE) {
					if (position <= CENTER_PAGE - 6) {
						leftArrow.setVisibility(View.INVISIBLE);
					} else {
						leftArrow.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Each adapter notification re-evaluates the empty prompt.
	 */
	private DataSetObserver adapterObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}
	};
}
