/*
 * Shows a paged list of the user's current lessons: onCreateActivity sets the layout, initViews
 * wires the header, the PageView and the adapter, and loadData shows the full-page loader and asks
 * for page 1 with 10 rows. Refresh, load-more and retry all go through requestLessonList, whose
 * callback parses the JSON string into a LiveLessonList and either replaces or appends the
 * adapter's rows. Two flags shared with that callback choose the path: firstPageLoaded decides
 * between the error page and just ending a refresh, and loadingMore decides between append and
 * replace.
 */
package com.iflytek.zkk.livelesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.DropdownFreshView.DropMode;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.HeadView.HeadListener;
import com.iflytek.zkk.AppEngine;
import com.iflytek.zkk.R;
import com.iflytek.zkk.base.BaseLoadingActivity;
import com.iflytek.zkk.livelesson.adapter.LiveLessonAdapter;
import com.iflytek.zkk.model.LiveLessonList;
import com.iflytek.zkk.widget.pagelist.DefaultPageCursor;
import com.iflytek.zkk.widget.pagelist.PageView;
import com.iflytek.zkk.widget.pagelist.PageView.PageLoadingListener;

public class LiveLessonActivity extends BaseLoadingActivity {

	/**
	 * 启动“正在上课” Activity
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		// A null context does nothing, so a caller without one gets neither an error nor
		// navigation.
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, LiveLessonActivity.class);
			context.startActivity(intent);
		}
	}

	LiveLessonAdapter adapter;
	PageView pageView;
	DropdownFreshView freshView;

	private RecyclerView recyclerView;
	/**
	 * Set when the PageView asks for another page and cleared once that response or failure is
	 * handled; the callback reads it to choose append over replace.
	 */
	boolean loadingMore = false;
	boolean firstPageLoaded = false;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);

		setContentView(R.layout.activity_pocket_live_lesson);

		initViews();

		loadData();
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {

		HeadView headView = (HeadView) findViewById(R.id.live_lesson_head_view);
		headView.setTitle("正在上课");
		headView.getRightView().setVisibility(View.GONE);
		headView.setHeadListener(new HeadListener() {
			@Override
			public void onLeftViewClick() {
				LiveLessonActivity.this.finish();
			}

			@Override
			public void onRightViewClick(View headContainerView, View view) {
			}
		});

		pageView = (PageView) (findViewById(R.id.pv_lesson_list));
		pageView.setCursor(new DefaultPageCursor());
		pageView.setLoadingListener(new PageLoadingListener() {
			@Override
			public void onRefresh(int page, int pageSize) {
				requestLessonList(page, pageSize);
			}

			@Override
			public void onLoadMore(int page, int pageSize) {
				requestLessonList(page, pageSize);
				// The callback reads this flag to append the page and to end load-more rather than
				// refresh.
				loadingMore = true;
			}
		});

		recyclerView = pageView.getRecyclerView();

		if (adapter == null)
			adapter = new LiveLessonAdapter(this);
		recyclerView.setAdapter(adapter);

		freshView = pageView.getDropDownFreshView();
		// Pull-to-refresh stays off until the first parsed response switches it to ALL in the
		// callback.
		freshView.setMode(DropMode.DISABLE);
	}

	/**
	 * 从网络加载数据
	 */
	private void loadData() {
		showPageLoading();
		// The first load and onTryRefreshAgain both ask for page 1 with 10 rows, so a retry
		// restarts the list rather than resuming it.
		requestLessonList(1, 10);
	}

	@Override
	public void onTryRefreshAgain() {
		requestLessonList(1, 10);
	}

	/**
	 * 查询课堂列表
	 * 
	 * @param pageNum
	 * @param numPerPage
	 */
	final void requestLessonList(int pageNum, int numPerPage) {
		AppEngine.getInstance().getHttpService().getMyCurrentCourse(this, pageNum, numPerPage, new CommonHandler() {

			@Override
			public void onSuccess(Object result) {
				LiveLessonList lessonList = null;
				try {
					lessonList = new Gson().fromJson((String) result, LiveLessonList.class);
				} catch (Exception e) {
					// 解析失败时按请求失败处理
					onFailed(0, e.getMessage());
					return;
				}
					// The first parsed response ends the full-page loading.
					// The flag then stays true, so later failures only end the refresh or
					// load-more instead of showing the error page.
					if (!firstPageLoaded) {
						firstPageLoaded = true;
						stopPageLoading();
						freshView.setMode(DropMode.ALL);
					}

					if (loadingMore) {
						if (adapter != null && lessonList != null)
							adapter.appendLessons(lessonList.getList());
						loadingMore = false;
						// The count reported is the number of rows received, 0 when the body or
						// its list is null; e.g. a page of 10 lessons reports 10.
						if (pageView != null)
							pageView.onLoadMoreSuccess(lessonList == null ? 0 : (lessonList.getList() == null ? 0 : lessonList
									.getList().size()));
					} else {
						// A refresh replaces every row; a null body leaves the old rows in place
						// but still reports 0 to the PageView.
						if (adapter != null && lessonList != null)
							adapter.replaceLessons(lessonList);
						if (pageView != null)
							pageView.onRefreshSuccess(lessonList == null ? 0 : (lessonList.getList() == null ? 0
									: lessonList.getList().size()));
					}

			}

			@Override
			public void onFailed(int statusCode, String msg) {
				// Before any page has parsed, a failure shows the network error page, whose retry
				// goes to onTryRefreshAgain.
				if (!firstPageLoaded) {
					showNetworkErrorWithRefresh();
				} else {
					if (pageView != null) {
						// Only load-more clears its flag here, so the next response counts as a
						// refresh unless another load-more starts.
						if (loadingMore) {
							pageView.finishLoadMore();
							loadingMore = false;
						} else {
							pageView.finishRefresh();
						}
					}
				}
			}
		});
	}
}
