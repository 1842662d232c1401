/*
 * Shows a horizontal strip of tabs for the marked answer-sheet pages of one question. The pages
 * are loaded from the server one page at a time through PageQueryHelper, and a search box jumps to
 * a record by its marking number. Two sets of state sit side by side: browse state (pageList,
 * recordInfo, currentPage, refreshType) and search state (searchPageList, searchRecordInfo, the
 * header, footer and normal page counters, and searchRefreshType). mode picks which set the
 * adapter, tab clicks and pull gestures use. loadTopic must run first to set paperId and topicNum.
 * Every reply then passes through requestCallback, which stops the matching refresh indicator and
 * hands the result to applyTopicPages or applySearchPages.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.HorizontalListView;
import com.iflytek.app.framework.widget.HorizontalRefreshView;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.interaction.BaseAppealListView;
import com.iflytek.elpmobile.marktool.ui.mark.adapter.PageListAdapter;
import com.iflytek.elpmobile.marktool.ui.mark.bean.BaseQuestionDetailInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.MarkRecordInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.MarkRecordPageInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.PageListItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.bean.TeacherTopicItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.helper.PageQueryHelper;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpHelperEx;
import com.iflytek.elpmobile.marktool.ui.mark.util.InputMethodHelper;
import com.iflytek.elpmobile.marktool.ui.widget.CBaseViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both refresh listeners, so a header pull lands in onHeaderRefresh and a footer pull
 * in onFooterRefresh.
 */
public class MarkSocreBottomView extends CBaseViewEx implements
		HorizontalRefreshView.OnFooterRefreshListener, HorizontalRefreshView.OnHeaderRefreshListener {

	// 操作类型：浏览
	private static final byte MODE_BROWSE = 60;
	// 操作类型：搜索
	private static final byte MODE_SEARCH = 61;
	// 每页最多请求项目数量
	private static final int PAGE_SIZE = 10;
	// 默认的每屏显示的tab数量
	private static final int DEFAULT_TAB_COUNT = 6;
	// 获取阅卷试卷页面的HTTP请求
	private static final int REQUEST_TOPIC_PAGES = 200;
	// 获取搜索试卷页面的HTTP请求
	private static final int REQUEST_SEARCH_PAGES = 201;

	// 上下页按钮及分隔线
	private TextView prevButton, nextButton, dividerView;

	// 下拉提示
	private ImageView dragImage = null;

	// 清除搜索图标
	ImageView searchClearImage = null;

	// 底部滑动布局主容器
	private View container = null;

	// 刷新类型
	BaseAppealListView.RefreshType refreshType = null;
	/**
	 * Refresh kind of the search request in flight. Search requests stop the indicator chosen by
	 * this field, while browse requests stop the one chosen by refreshType.
	 */
	BaseAppealListView.RefreshType searchRefreshType = null;
	// 刷新视图
	private HorizontalRefreshView refreshView = null;
	// 试卷页列表
	HorizontalListView tabsList = null;
	// 列表数据适配器
	PageListAdapter adapter = null;
	// 试卷页列表记录信息
	private List<PageListItemInfo> pageList = null;
	/**
	 * Search results shown while mode is MODE_SEARCH. A Normal search replaces this list, and
	 * header and footer loads grow it at either end.
	 */
	List<PageListItemInfo> searchPageList = null;
	// 列表项选择事件接口
	private OnPageSelectedListener listener = null;
	// 试卷页记录信息
	MarkRecordInfo recordInfo = null;
	/**
	 * Last server reply for a search. refreshSearchAdapter hands its page info to the adapter.
	 */
	MarkRecordInfo searchRecordInfo = null;
	// 试卷页及筛选服务数据请求助手
	PageQueryHelper requestHelper = null;
	// 当前选择项的索引
	int selectedIndex = 0;
	// 当前请求的题目
	private BaseQuestionDetailInfo questionDetail = null;
	// 当前请求的教师分配题目信息
	private TeacherTopicItemInfo topicItem = null;
	// 当前阅卷题目编号
	private String topicNum = null;
	// 当前请求的试卷ID
	private String paperId = null;
	// 当前阅卷题已阅数量，用于比较是否要刷新界面
	private int topicMarked = 0;
	// 当前请求的页码
	int currentPage = 1;
	// 搜索刷新、加载请求的页码
	int headerPage = 1;
	/**
	 * performSearch starts headerPage and footerPage on the same page, and they then move apart.
	 * Footer loads raise footerPage and header loads lower headerPage, so the loaded pages run
	 * from headerPage to footerPage.
	 */
	int footerPage = 1;
	/**
	 * Page of the first search request. performSearch copies it into headerPage and footerPage.
	 */
	int normalPage = 1;
	// 请求参数标记
	private boolean scoreOnly = false;
	// 搜索框
	EditText searchEdit = null;
	// 搜索编号标记，载入新题目时重置为-1
	int firstSearchNumber = -1;
	// 搜索请求试卷开始的位置
	int searchStartNo = -1;
	// 本地计算的搜索编号
	int searchNumber = -1;
	// 操作类型：搜索、浏览
	private byte mode = MODE_BROWSE;
	// 当前选择的位置
	private int selectedPosition = -1;
	/**
	 * updateSelection(false) copies this into selectedPosition, and updateSelection(true) resets
	 * both to -1.
	 */
	int pendingPosition = -1;
	// 大于0时显示翻页按钮并停用拖动刷新
	private int visibleCount = 0;

	// 搜索框文字变化监听
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 有内容时显示清除图标
			if (StringUtils.isEmpty(s)) {
				searchClearImage.setVisibility(View.INVISIBLE);
			} else {
				searchClearImage.setVisibility(View.VISIBLE);
			}
		}
	};

	// tab项单击
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Turns the adapter position into an index among the visible children, cast to byte so
			// it can match the Byte entries in the tag list. For example, with first visible
			// position 3, a click on position 5 gives 2.
			byte pos = (byte) (position - tabsList.getFirstVisiblePosition());
			// The parent's tag holds the visible child indexes that accept clicks. With no tag or
			// an empty list, every click is ignored.
			ArrayList<Byte> positionList = (ArrayList<Byte>) parent.getTag();
			boolean found = false;
			if (positionList == null || positionList.size() == 0) {
				found = false;
			} else {
				for (Byte p : positionList) {
					if (p.equals(pos)) {
						found = true;
						break;
					}
				}
			}

			if (!found)
				return;
			adapter.setSelection(position);
			// The item is taken from the list that matches the current mode, so the adapter must
			// be showing that same list for the position to line up.
			notifySelected((mode == MODE_SEARCH ? searchPageList : pageList).get(position));
		}
	};

	// Tab列表焦点定位
	private HorizontalListView.OnScrollStateChangedListener tabScrollListener = new HorizontalListView.OnScrollStateChangedListener() {
		@Override
		public void onScrollStateChanged(HorizontalListView listView, int state) {
			// When the scroll state reaches 0, the adapter highlight goes back to selectedIndex
			// and the tabs are redrawn.
			if (state == 0) {
				adapter.setSelection(selectedIndex);
				adapter.notifyDataSetChanged();
			}
		}
	};

	// 网络请求回调
	private HttpHelperEx.HttpCallback requestCallback = new HttpHelperEx.HttpCallback() {

		@Override
		public void preCheckInputs(int interfaceId) {

		}

		@Override
		public void preCheckData(int interfaceId) {

		}

		@Override
		public void operateAfterFail() {
			// 网络访问失败时停止刷新
			stopRefreshing(mode == MODE_SEARCH ? searchRefreshType : refreshType);

			if (searchRefreshType == BaseAppealListView.RefreshType.Footer) {
				if (footerPage > 1)
					footerPage--;
			} else if (searchRefreshType == BaseAppealListView.RefreshType.Normal) {
				normalPage = 1;
			}
		}

		@Override
		public void operate(int interfaceId, Object result) {
			// Stops the indicator tied to the request that finished, then stores and renders the
			// result. The cast expects a MarkRecordInfo for both request ids.
			stopRefreshing(interfaceId == REQUEST_SEARCH_PAGES ? searchRefreshType : refreshType);

			if (interfaceId == REQUEST_TOPIC_PAGES) {
				recordInfo = (MarkRecordInfo) result;
				applyTopicPages();
			} else if (interfaceId == REQUEST_SEARCH_PAGES) {
				searchRecordInfo = (MarkRecordInfo) result;
				applySearchPages();
			}
		}
	};

	/**
	 * initViews is called here, so every view field and the request helper are bound before the
	 * constructor returns.
	 */
	public MarkSocreBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public MarkSocreBottomView(Context context) {
		// Passes null attributes to the other constructor. MarkSocreFoldingView creates the panel
		// this way.
		this(context, null);
	}

	@Override
	protected void initViews() {

		container = findViewById(R.id.mark_socre_bottom_container);
		findViewById(R.id.mark_socre_bottom_search_container)
				.setBackgroundColor(Color.WHITE);

		prevButton = (TextView) findViewById(R.id.btn_prev_page);
		prevButton.setOnClickListener(this);
		nextButton = (TextView) findViewById(R.id.btn_next_page);
		nextButton.setOnClickListener(this);

		dividerView = (TextView) findViewById(R.id.tv_dividing_line);
		refreshView = (HorizontalRefreshView) findViewById(R.id.h_refresh_view);
		refreshView.setOnHeaderRefreshListener((HorizontalRefreshView.OnHeaderRefreshListener) this);
		refreshView.setOnFooterRefreshListener((HorizontalRefreshView.OnFooterRefreshListener) this);
		refreshView.setBackgroundColor(Color.WHITE);

		dragImage = (ImageView) findViewById(R.id.mark_socre_bottom_drag_img);

		tabsList = (HorizontalListView) findViewById(R.id.mark_socre_bottom_tabs);
		tabsList.setOnItemClickListener(itemClickListener);
		tabsList.setOnScrollStateChangedListener(tabScrollListener);

		searchClearImage = (ImageView) findViewById(R.id.mark_socre_bottom_search_clear_img);
		// Starts hidden; textWatcher shows it once the box has text.
		searchClearImage.setVisibility(View.INVISIBLE);
		bindClick(searchClearImage);
		bindClickById(R.id.mark_socre_bottom_search_sure_img);
		searchEdit = (EditText) findViewById(R.id.mark_socre_bottom_search_tv);
		searchEdit.setLongClickable(false);
		// 设置搜索文本改变监听
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setCursorVisible(false);
		searchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the IME Done action starts a search. Returning false lets the
						// editor also run its default handling for that action.
						if (actionId != EditorInfo.IME_ACTION_DONE) {
							return false;
						}
						performSearch();
						return false;
					}
				});

		adapter = new PageListAdapter(getContext());
		tabsList.bindAdapter(adapter);

		// The cast requires this view to be built with an Activity context.
		requestHelper = new PageQueryHelper((Activity) getContext());
		requestHelper.setCallback(requestCallback);
		requestHelper.setLoadingMessage("小智正在找试卷，老师请稍等…");
	}

	/**
	 * 设置tab选择事件监听
	 * 
	 * @param listener
	 */
	public void setSelectionListener(OnPageSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 通知选择事件监听
	 */
	private void notifySelected(PageListItemInfo item) {
		if (listener != null) {
			// The second argument is always pageList, whatever the current mode.
			listener.onPageSelected(item, pageList);
		}
	}

	/**
	 * 设置试卷页按钮是否可见
	 * 
	 * @param count 大于0时显示翻页按钮，为0时隐藏
	 */
	public void setPageButtonsVisible(int count) {
		// updateSelection and both pull callbacks read visibleCount. While it is positive, pulls
		// end at once and selection updates are skipped.
		visibleCount = count;
		// Visibility changes only when it differs, with nextButton standing for all three views. A
		// negative count changes nothing.
		if (count > 0 && nextButton.getVisibility() != View.VISIBLE) {
			nextButton.setVisibility(View.VISIBLE);
			prevButton.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		}

		if (count == 0 && nextButton.getVisibility() != View.GONE) {
			nextButton.setVisibility(View.GONE);
			prevButton.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置数据源
	 * 
	 * @param list
	 */
	public void setPageList(List<PageListItemInfo> list) {
		// Copies into the existing list instead of replacing it. When no list has been loaded yet
		// (pageList is null), or list is null, the call does nothing.
		if (pageList != null && list != null) {
			pageList.clear();
			pageList.addAll(list);
		}
	}

	/**
	 * 获取已展示试卷记录
	 * 
	 * @return
	 */
	public List<PageListItemInfo> getPageList() {
		// Returns the live browse list itself, so the caller sees later loads and inserts.
		return pageList;
	}

	/**
	 * 当前页打分后由主界面通知刷新列表
	 * 
	 * @param list
	 */
	public void updateScores(List<PageListItemInfo> list) {
		// Matches items by id and copies only the total score. Items in list with no match in
		// pageList are ignored. The nested scan compares every pair, so its cost is the two sizes
		// multiplied.
		if (list != null && pageList != null) {
			for (PageListItemInfo it : pageList) {
				for (PageListItemInfo iter : list) {
					if (TextUtils.equals(it.getId(), iter.getId())) {
						it.setTotalScore(iter.getTotalScore());
						break;
					}
				}
			}

			notifyAdapter();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.mark_socre_bottom_search_clear_img:
			resetSearch();
			break;
		case R.id.mark_socre_bottom_search_sure_img:
			performSearch();
			break;
		case R.id.btn_prev_page:
			goNextPage();
			break;
		case R.id.btn_next_page:
			goPrevPage();
			break;
		}
	}

	/**
	 * 载入题目
	 * 
	 * @param questionDetail
	 *            题目对象（必须）
	 * @param topicItem
	 *            分配项对象（可空）
	 */
	public void loadTopic(String paperId, TeacherTopicItemInfo topicItem,
			BaseQuestionDetailInfo questionDetail, boolean scoreOnly) {
		// Needs a question and a non-empty paper id. Otherwise the call returns before storing any
		// of its arguments.
		if (questionDetail == null || TextUtils.isEmpty(paperId))
			return;

		this.scoreOnly = scoreOnly;
		this.topicItem = topicItem;
		this.questionDetail = questionDetail;
		this.paperId = paperId;
		// 如果题目编号不相同也要刷新列表，或者老师分配的已阅数量比上次多了2份以上
		if (TextUtils.isEmpty(topicNum)
				|| !StringUtils.isEqual(topicNum, this.questionDetail.getTopicNum())
				|| (this.topicItem != null && (topicMarked + 1) < this.topicItem
				.getTopicMarked())) {

			// A reload happens in three cases: no topic has been loaded yet, the topic number
			// changed, or the assigned marked count grew by 2 or more. With topicMarked 5, a new
			// count of 7 reloads (5 + 1 < 7) while 6 does not. Selection, search results and mode
			// are reset so that old search state does not carry over.
			selectedPosition = -1;
			firstSearchNumber = -1;
			if (searchPageList != null)
				searchPageList.clear();
			mode = MODE_BROWSE;

			// Must be stored before requestTopicPages, which sends topicNum as a request
			// parameter.
			topicNum = this.questionDetail.getTopicNum();

			// Normal type with page 1 makes applyTopicPages replace pageList instead of appending
			// to it.
			refreshType = BaseAppealListView.RefreshType.Normal;
			currentPage = 1;
			// The header indicator is started here; stopRefreshing(Normal) in the callback ends
			// it.
			refreshView.startHeaderRefresh();
			requestTopicPages(true);

			// 清除搜索内容
			searchEdit.getEditableText().clear();
		}
		// Stored on every call, reload or not, so the next comparison measures growth since this
		// call.
		topicMarked = this.topicItem == null ? 0 : this.topicItem
				.getTopicMarked();
	}

	/**
	 * 请求阅卷记录
	 */
	private void requestTopicPages(boolean shouldToast) {
		// The id must be set on the shared helper before request(), because it decides which
		// branch of requestCallback.operate handles the reply.
		requestHelper.setRequestId(REQUEST_TOPIC_PAGES);
		requestHelper.setShowLoading(shouldToast);
		requestHelper.setParams(paperId, topicNum, scoreOnly, currentPage);
		requestHelper.request();
	}

	/**
	 * 阅卷进度记录搜索
	 */
	private void requestSearchPages(boolean shouldToast) {
		requestHelper.setRequestId(REQUEST_SEARCH_PAGES);
		requestHelper.setShowLoading(shouldToast);

		// Search requests send the same parameters as browsing and differ only in the page. That
		// page comes from the counter that matches searchRefreshType, and stays 0 if no type is
		// set.
		int searchPage = 0;
		if (searchRefreshType == BaseAppealListView.RefreshType.Footer) {
			searchPage = footerPage;
		} else if (searchRefreshType == BaseAppealListView.RefreshType.Header) {
			searchPage = headerPage;
		} else if (searchRefreshType == BaseAppealListView.RefreshType.Normal) {
			searchPage = normalPage;
		}

		requestHelper.setParams(paperId, topicNum, scoreOnly, searchPage);
		requestHelper.request();
	}

	/**
	 * 渲染阅卷进度记录
	 */
	final void applyTopicPages() {
		if (recordInfo != null) {
			// Footer loads append to pageList; every other type replaces pageList with the reply's
			// list.
			if (refreshType == BaseAppealListView.RefreshType.Footer) {
				List<PageListItemInfo> itemList = recordInfo.getPageList();
				if (itemList != null && itemList.size() > 0) {
					pageList.addAll(itemList);
				} else if (currentPage > 1) {
					--currentPage;
					ToastUtil.show(getContext(), "已加载完毕！", 1000);
					recordInfo.getPageInfo().setCurrentPage(
							(int) Math.ceil(1.0
									* recordInfo.getPageInfo().getTotalCount()
									/ PAGE_SIZE));
				}

			} else {
				// Takes the reply's list object itself, so later inserts into pageList also change
				// the list inside recordInfo.
				pageList = recordInfo.getPageList();
			}

			refreshTopicAdapter();
		}
	}

	/**
	 * 刷新阅卷进度列表
	 */
	private void refreshTopicAdapter() {
		// Skipped when pageList is null, as after a non-footer reply with no list.
		if (pageList != null) {
			adapter.setPageInfo(recordInfo.getPageInfo());
			adapter.setPageList(pageList);
			adapter.notifyDataSetChanged();
			if (pageList != null && pageList.size() > 0
					&& refreshType != BaseAppealListView.RefreshType.Footer) {
				// Non-footer refreshes scroll back to the first tab 100 ms after the data change,
				// while footer loads keep the scroll position.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						tabsList.smoothScrollToPosition(0);
					}
				}, 100);
			}
		}
	}

	/**
	 * 渲染搜索结果
	 */
	final void applySearchPages() {
		if (searchRecordInfo != null) {
			// 是否没有可用的数据
			boolean noAvailableData = searchRecordInfo.getPageList() == null
					|| searchRecordInfo.getPageList().size() == 0;

			// 集合拼装
			List<PageListItemInfo> itemList = searchRecordInfo.getPageList();

			// Footer appends at the end; an empty footer page undoes the footerPage step, but only
			// while it is above 1.
			if (searchRefreshType == BaseAppealListView.RefreshType.Footer) {
				if (!noAvailableData) {
					searchPageList.addAll(itemList);
				} else if (footerPage > 1) {
					ToastUtil.show(getContext(), "已加载完毕！", 1000);
					--footerPage;
				}
			} else if (searchRefreshType == BaseAppealListView.RefreshType.Header) {

				// Header inserts at the front; an empty header page moves headerPage forward
				// again, undoing the step taken in onHeaderRefresh.
				if (noAvailableData) {
					++headerPage;
				} else {
					searchPageList.addAll(0, itemList);
				}
			} else if (searchRefreshType == BaseAppealListView.RefreshType.Normal) {
				// Normal replaces searchPageList with the reply's list, which may be null;
				// refreshSearchAdapter then skips rendering.
				searchPageList = searchRecordInfo.getPageList();
			}
			refreshSearchAdapter();
		}
	}

	/**
	 * 刷新搜索结果
	 */
	private void refreshSearchAdapter() {
		if (searchPageList != null) {
			adapter.setPageInfo(searchRecordInfo.getPageInfo());
			if (searchRefreshType == BaseAppealListView.RefreshType.Normal
					&& searchPageList.size() == 0) {
				ToastUtil.show(getContext(), "没有搜索到相关阅卷记录哟！", 2000);
			}
			adapter.setPageList(searchPageList);
			adapter.notifyDataSetChanged();
			if (searchPageList != null && searchPageList.size() > 0
					&& searchRefreshType != BaseAppealListView.RefreshType.Footer) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						tabsList.smoothScrollToPosition(0);
					}
				}, 100);
			}
		}
	}

	/**
	 * 如果正在搜索就重置
	 */
	public void resetIfSearching() {
		// Leaves browse state alone if already browsing.
		if (mode == MODE_SEARCH) {
			resetSearch();
		}
	}

	/**
	 * 刷新UI
	 */
	public void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新UI的同时设置选择的项，不触发选择事件
	 */
	public void updateSelection(boolean clear) {
		// Only acts while the page buttons are hidden, that is, while visibleCount is 0 or less.
		if (visibleCount <= 0) {
			if (clear) {// 清除选择项
				// When clearing with nothing selected here or in the adapter, the method returns
				// early and skips a needless redraw.
				if (selectedPosition == -1 && adapter.getSelection() == -1)
					return;
				pendingPosition = -1;
				selectedPosition = -1;
			} else {
				selectedPosition = pendingPosition;
			}
			adapter.setSelection(selectedPosition);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 下拉图标
	 * 
	 * @return
	 */
	public ImageView getDragImage() {
		return dragImage;
	}

	/**
	 * tab容器
	 * 
	 * @return
	 */
	public HorizontalListView getTabsList() {
		return tabsList;
	}

	/**
	 * 底部滑动容器
	 * 
	 * @return
	 */
	public View getContainer() {
		return container;
	}

	/**
	 * 重置搜索
	 */
	private void resetSearch() {
		// Goes back to browse mode without a request by pointing the adapter at the pageList and
		// recordInfo already loaded. The scroll decision in refreshTopicAdapter uses the last
		// browse refreshType.
		mode = MODE_BROWSE;
		requestHelper.setRequestId(REQUEST_TOPIC_PAGES);
		searchEdit.getEditableText().clear();
		refreshTopicAdapter();
	}

	/**
	 * 执行搜索
	 */
	final void performSearch() {
		String searchStr = searchEdit.getText().toString();
		if (StringUtils.isEmpty(searchStr)) {
			ToastUtil.show(getContext(), "搜索内容不能为空", 2000);
		} else {
			searchStr = searchStr.trim();
			if (StringUtils.isEmpty(searchStr)) {
				ToastUtil.show(getContext(), "输入的搜索内容无效", 2000);
			} else {
				// Text that is not a number parses to 0. Like zero or a negative value, it resets
				// the search and shows the invalid-input toast.
				int num = StringUtils.parseInt(searchStr, 0);
				if (num > 0) {
					// 隐藏键盘
					InputMethodHelper.hideSoftInput((Activity) getContext());
					mode = MODE_SEARCH;
					// 计算已阅数量
					int markedCount = 0;
					// With browse data loaded, the number becomes an offset equal to totalCount
					// minus the number. For example, with 23 marked records, searching 5 gives
					// offset 18. If no browse data is loaded, the typed number is used as the
					// offset directly.
					if (recordInfo != null && recordInfo.getPageInfo() != null) {
						markedCount = recordInfo.getPageInfo().getTotalCount();
						if (markedCount == 0) {
							ToastUtil.show(getContext(), "还没有阅卷记录哟！", 2000);
							return;
						}
						searchNumber = num;
						num = markedCount - num;
					}
					// A number larger than the marked total makes the offset negative and is
					// refused.
					if (num < 0) {
						ToastUtil.show(getContext(), "搜索编号不能大于已阅的试卷份数",
								2000);
					} else {
						// 加载时使用计算的页面
						searchStartNo = num;
						// Offset 18 gives ceil(18.1 / 10) = 2, so page 2 is requested. The +0.1
						// puts an exact multiple such as 20 on page ceil(2.01) = 3, and offset 0
						// on page 1.
						int page = (int) Math.ceil((searchStartNo + 0.1)
								/ PAGE_SIZE);
						// All three search counters start on the same page, so header and footer
						// loads grow outward from it.
						normalPage = page < 1 ? 1 : page;
						headerPage = normalPage;
						footerPage = normalPage;
						searchRefreshType = BaseAppealListView.RefreshType.Normal;
						requestSearchPages(true);
					}
				} else {
					resetSearch();
					ToastUtil.show(getContext(), "输入的搜索内容无效", 2000);
				}
			}
		}
	}

	/**
	 * 前一页
	 */
	private void goPrevPage() {
		// Ignored while any request is in flight. The try block turns a missing recordInfo or page
		// info into a silent return.
		if (requestHelper.isRequesting())
			return;
		int prevPage = -1;
		int currentPage = -1;
		try {
			MarkRecordPageInfo pageInfo = recordInfo.getPageInfo();
			prevPage = pageInfo.getPrevPage();
			currentPage = pageInfo.getCurrentPage();
		} catch (Exception e) {
			return;
		}

		// Stops when the previous page is 0 or below, or equals the current page. Otherwise that
		// page is requested with the Header type, so applyTopicPages replaces the list with it.
		if (prevPage <= 0 || prevPage == currentPage) {
			ToastUtil.show(getContext(), "已经是最后一页！", 1000);
		} else {
			this.currentPage = prevPage;
			refreshType = BaseAppealListView.RefreshType.Header;
			requestTopicPages(true);
		}
	}

	/**
	 * 下一页
	 */
	private void goNextPage() {
		// Ignored while a request is in flight; a missing recordInfo or page info returns
		// silently.
		if (requestHelper.isRequesting())
			return;
		int nextPage = -1;
		int currentPage = -1;
		int totalPage = -1;
		try {
			MarkRecordPageInfo pageInfo = recordInfo.getPageInfo();
			nextPage = pageInfo.getNextPage();
			currentPage = pageInfo.getCurrentPage();
			totalPage = pageInfo.getTotalPage();
		} catch (Exception e) {
			return;
		}

		// Stops when the next page is past totalPage or equals the current page. Otherwise that
		// page replaces the list, since the Header type is set.
		if (nextPage > totalPage || nextPage == currentPage) {
			ToastUtil.show(getContext(), "已经是第一页！", 1000);
		} else {
			this.currentPage = nextPage;
			refreshType = BaseAppealListView.RefreshType.Header;
			requestTopicPages(true);
		}
	}

	/**
	 * 获取布局ID
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.mark_socre_bottom_layout;
	}

	/**
	 * 头部刷新
	 */
	@Override
	public void onHeaderRefresh(HorizontalRefreshView view) {
		// While page buttons are visible, the pull ends at once. When browsing, page 1 reloads
		// without a loading dialog. When searching, headerPage steps back one page and that page
		// loads; at page 1 the indicator is stopped here instead, because no request will call
		// back.
		if (visibleCount > 0) {
			refreshView.onHeaderRefreshComplete();
		} else {
			switch (mode) {
			case MODE_BROWSE:
				refreshType = BaseAppealListView.RefreshType.Header;
				currentPage = 1;
				requestTopicPages(false);
				break;
			case MODE_SEARCH:
				searchRefreshType = BaseAppealListView.RefreshType.Header;
				if (headerPage > 1) {
					--headerPage;
					requestSearchPages(false);
				} else {
					ToastUtil.show(getContext(), "已加载完毕！", 1000);
					stopRefreshing(searchRefreshType);
				}
				break;
			}
		}
	}

	/**
	 * 尾部加载更多
	 */
	@Override
	public void onFooterRefresh(HorizontalRefreshView view) {
		// Browsing raises currentPage and searching raises footerPage before the request.
		// applyTopicPages or applySearchPages undoes the step if the page comes back empty.
		if (visibleCount > 0) {
			refreshView.onFooterRefreshComplete();
		} else {
			switch (mode) {
			case MODE_BROWSE:
				refreshType = BaseAppealListView.RefreshType.Footer;
				currentPage++;
				requestTopicPages(false);
				break;
			case MODE_SEARCH:
				searchRefreshType = BaseAppealListView.RefreshType.Footer;
				footerPage++;
				requestSearchPages(false);
				break;
			}
		}
	}

	/**
	 * 停止刷新
	 */
	protected void stopRefreshing(BaseAppealListView.RefreshType refreshType) {
		// Header and Normal share the header indicator, since loadTopic starts Normal loads with
		// startHeaderRefresh.
		switch (refreshType) {
		case Header:
		case Normal:
			refreshView.onHeaderRefreshComplete();
			break;
		case Footer:
			refreshView.onFooterRefreshComplete();
			break;
		}
	}

	/**
	 * 在列表头部插入新的试卷页并更新总数
	 */
	public void addNewPage(PageListItemInfo scanResult) {
		// Creates the list when nothing is loaded. The new item is numbered 1 in an empty list,
		// otherwise one more than the front item's number.
		if (pageList == null) {
			pageList = new ArrayList<PageListItemInfo>();
		}
		if (pageList.size() > 0) {
			scanResult.setTopicNumber(pageList.get(0).getTopicNumber() + 1);
		} else {
			scanResult.setTopicNumber(1);
		}

		// Keeps pageList at no more than currentPage * 10 items. Below that size the item is
		// inserted at the front. At exactly that size the last item is dropped first, so with
		// currentPage 2 and 20 items the list stays at 20. A longer list is left unchanged and the
		// item is not inserted.
		if (pageList.size() < currentPage * 10) {
			pageList.add(0, scanResult);
		} else if (pageList.size() == currentPage * 10) {
			pageList.remove(pageList.size() - 1);
			pageList.add(0, scanResult);
		}
		// Requires recordInfo and its page info to be loaded. The total grows by one and the
		// current page becomes the page that holds the last record; for example, 21 records give
		// ceil(2.1) = 3.
		int totalCount = recordInfo.getPageInfo().getTotalCount() + 1;
		recordInfo.getPageInfo().setCurrentPage(
				(int) Math.ceil(1.0 * totalCount / PAGE_SIZE));
		recordInfo.getPageInfo().setTotalCount(totalCount);

		refreshTopicAdapter();
	}

	/**
	 * 选择项事件
	 */
	public static interface OnPageSelectedListener {

		/**
		 * 当选择项变化时
		 * 
		 * @param item
		 *            选择的试卷页信息
		 * @param list
		 *            试卷页列表
		 */
		public void onPageSelected(PageListItemInfo item,
				List<PageListItemInfo> list);
	}
}
