/*
 * Shows the notice list with a banner as its first header row, pull-down refresh and pull-up
 * paging through DropdownFreshView, and an empty placeholder when there is nothing to show. On
 * creation it fills the adapter from CacheManager's notice cache and then requests page 1 through
 * NoticeRequest, whose results go to NoticeListRequestCallback. loadMode, pageIndex and
 * needRefresh record which kind of load is running, and they are set before each request is sent.
 * Once the first layout pass has measured the root, the empty placeholder is pushed down by a
 * quarter of the root's height.
 */
package com.iflytek.elpmobile.marktool.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.cache.CacheManager;
import com.iflytek.elpmobile.marktool.cache.CacheType;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpHelperEx;
import com.iflytek.elpmobile.marktool.ui.notice.adapter.NoticeAdapter;
import com.iflytek.elpmobile.marktool.ui.notice.banner.BannerView;
import com.iflytek.elpmobile.marktool.ui.notice.bean.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.notice.request.NoticeRequest;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

import java.util.ArrayList;
import java.util.List;

public class NoticeMainView extends BaseViewEx implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {

	private ListView listView = null;
	
	DropdownFreshView refreshView = null;
	
	private LinearLayout emptyLayout;
	
	private NoticeAdapter noticeAdapter = null;
	
	List<NoticeInfo> notices = null;
	
	/**
	 * Load kinds kept in loadMode: MODE_INIT for the first or an external request, MODE_REFRESH
	 * for a pull-down, and MODE_LOAD_MORE for a pull-up.
	 */
	private final int MODE_INIT = -1;
	
	private final int MODE_REFRESH = 0;
	
	private final int MODE_LOAD_MORE = 1;
	
	int loadMode = MODE_INIT;
	
	NoticeRequest noticeRequest = null;
	
	int pageIndex = 1;
	
	boolean needRefresh = true;
	
	BannerView bannerView = null;
	
	public NoticeMainView(Context context) {
		this(context, null);
	}

	public NoticeMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.notice_main_view_layout;
	}

	@Override
	protected void initViews() {
		refreshView = (DropdownFreshView)findViewById(R.id.dropdown_refresh_view);
		refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
		refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
		refreshView.setRefreshBackgroundColor(getResources().getColor(R.color.transparent));
		listView = (ListView)findViewById(R.id.notice_list_view);
		View view = findViewById(R.id.notice_main_root);
		bannerView = new BannerView(getContext());
		int bannerHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.px348);
		// -1 is MATCH_PARENT, so the banner spans the list's width at a fixed height.
		bannerView.setLayoutParams(new AbsListView.LayoutParams(-1, bannerHeight));
		listView.addHeaderView(bannerView);
		// Registered before layout, because the root's height is 0 until it has been measured.
		watchRootLayout(view);
		emptyLayout = (LinearLayout)findViewById(R.id.none_list_layout);
		noticeAdapter = new NoticeAdapter(getContext());
		listView.setAdapter(noticeAdapter);
		// The cached list, which may be null or empty, is shown first so the screen has content
		// while the network request runs.
		notices = CacheManager.getInstance().getCachedList(CacheType.Notice);
		showCachedNotices();
		// requestCallback is a field initializer, which runs before this constructor-body call, so
		// the request gets a non-null callback.
		requestNotices();
	}
	
	private void watchRootLayout(final View view){
		ViewTreeObserver vto = view.getViewTreeObserver();  
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override  
		    public void onGlobalLayout() {  
		    	// Removed on the first call so the offset is applied only once; with a root 1200
		    	// px tall, the padding is 300 px plus px60.
		    	view.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
		    	applyEmptyLayoutTopOffset(view.getHeight() / 4);
		    }  
		});
	}
	
	/**
	 * 将emptyLayout的顶部偏移一段距离
	 */
	private void applyEmptyLayoutTopOffset(int topOffset){
		int offset = getResources().getDimensionPixelOffset(R.dimen.px60) + topOffset;
		// The new params fill the parent, and the offset goes into top padding rather than a
		// margin.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		params.setMargins(0, 0, 0, 0);
		emptyLayout.setPadding(0, offset, 0, 0);
		emptyLayout.setLayoutParams(params);
	}
	
	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
	
	public void requestNotices() {
		if (noticeRequest == null) {
			noticeRequest = new NoticeRequest((Activity)getContext());
			noticeRequest.setCallback(requestCallback);
			noticeRequest.setShowProgress(false);
		}
		// A request already in flight is left alone, so repeated calls do not reset paging during
		// a load.
		if (!noticeRequest.isRequesting()) {
			loadMode = MODE_INIT;
			refreshView.showHeaderRefreshing();
			pageIndex = 1;
			noticeRequest.setPageIndex(pageIndex);
			noticeRequest.request();
		}
	}
	
	private HttpHelperEx.HttpCallback requestCallback = new NoticeListRequestCallback(this);
	
	public void startBanner() {
		if (bannerView != null) {
			bannerView.startScroll();
		}
	}
	
	public void stopBanner() {
		if (bannerView != null) {
			bannerView.stopScroll();
		}
	}
	
	final void showCachedNotices() {
		// A null or empty cache is replaced by a new empty list, so the adapter always receives a
		// non-null list, and the placeholder is shown.
		if (notices == null || notices.size() == 0) {
			notices = new ArrayList<NoticeInfo>();
			showEmptyLayout(true);
		} else {
			showEmptyLayout(false);
		}
		noticeAdapter.setData(notices);
		noticeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		loadMode = MODE_LOAD_MORE;
		// Pre-increment: after page 1 this asks for page 2. noticeRequest already exists because
		// initViews called requestNotices.
		noticeRequest.setPageIndex(++pageIndex);
		noticeRequest.request();
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		if (bannerView != null) {
			bannerView.startScroll();
		}
		needRefresh = true;
		loadMode = MODE_REFRESH;
		pageIndex = 1;
		// Unlike requestNotices, a pull-down does not check isRequesting; it also restarts the
		// banner and sets needRefresh.
		noticeRequest.setPageIndex(pageIndex);
		noticeRequest.request();
	}
	
	/**
	 * 根据条件显示/隐藏空视图
	 * @param show
	 */
	protected void showEmptyLayout(boolean show){
		// The icon and its size are reset on every call; the size is applied only when the image
		// already has layout params.
		ImageView noneNoticeImage = (ImageView) emptyLayout.findViewById(R.id.img_none_icon);
		noneNoticeImage.setImageResource(R.drawable.no_notice);
		int width = (int) (getResources().getDimension(R.dimen.px358));
		int height = (int) (getResources().getDimension(R.dimen.px468));
		ViewGroup.LayoutParams lp = noneNoticeImage.getLayoutParams();
		if(lp != null){
			lp.width = width;
			lp.height = height;
			noneNoticeImage.setLayoutParams(lp);
		}
		
		if(show){
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
}
