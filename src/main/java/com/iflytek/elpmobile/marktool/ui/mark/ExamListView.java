/*
 * Shows a pull-to-refresh, paged list of exam progress items. ExamListLoader fetches a page at a
 * time and reports to loadCallback, an ExamListLoadCallback built with this view. currentPage goes
 * back to 1 on a refresh and goes up by one on each load-more. refreshType records which gesture
 * started the load so finishRefresh can stop the matching indicator. Data comes in through
 * setExamList and shows only after refreshList.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.interaction.BaseAppealListView;
import com.iflytek.elpmobile.marktool.ui.mark.adapter.ExamListAdapter;
import com.iflytek.elpmobile.marktool.ui.mark.bean.ExamProgressInfo;
import com.iflytek.elpmobile.marktool.ui.mark.loader.ExamListLoader;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpHelperEx;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

import java.util.List;

/**
 *  考试列表
 *
 */
public class ExamListView extends  BaseViewEx implements DropdownFreshView.OnLoadMoreListener, DropdownFreshView.OnRefreshListener
{
    protected DropdownFreshView refreshView;
    protected BaseAppealListView.RefreshType refreshType;
    private LinearLayout noneListLayout;

    /**
     * Passed on to both the adapter and the loader by setPickMode.
     */
    boolean pickMode = false;
    boolean hasMore = true;
    private ListView listView = null;
    private ExamListAdapter adapter = null;
    /**
     * A reference to the caller's list is kept, not a copy, so clearList empties the caller's list
     * too.
     */
    List<ExamProgressInfo> examList = null;
    ExamListLoader loader = null;
    int currentPage = 1;


    public ExamListView(Context context) {
        this(context, null);
    }

    public ExamListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void initViews()
    {
        listView = (ListView)findViewById(R.id.exam_list_view);
        adapter = new ExamListAdapter(getContext());
        listView.setAdapter(adapter);
        // The hosting context must be an Activity, or this cast throws a ClassCastException.
        loader = new ExamListLoader((Activity)getContext());
        loader.setCallback(loadCallback);

        refreshView = (DropdownFreshView) findViewById(R.id.dropdown_refresh_view);
        refreshView.setHeaderBackgroundColor(getResources().getColor(R.color.transparent));
        noneListLayout = (LinearLayout)findViewById(R.id.none_list_layout);

        // The view handles both the refresh and the load-more gestures itself.
        refreshView.setOnRefreshListener((DropdownFreshView.OnRefreshListener) this);
        refreshView.setOnLoadMoreListener((DropdownFreshView.OnLoadMoreListener) this);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.exam_list_item_view;
    }

    protected void updateEmptyView(boolean showEmpty, boolean isHistory) {
        // 仅在显示状态需要切换时更新
        if ((showEmpty && noneListLayout.getVisibility() != VISIBLE)
                || (!showEmpty && noneListLayout.getVisibility() == VISIBLE)) {
            ImageView emptyImageView = (ImageView) noneListLayout.findViewById(R.id.img_none_icon);
            if(isHistory) {
                emptyImageView.setImageResource(R.drawable.no_exam_history);
            }else{
                emptyImageView.setImageResource(R.drawable.no_exam_record);
            }

            if (showEmpty) {
                noneListLayout.setVisibility(VISIBLE);
            } else {
                noneListLayout.setVisibility(GONE);
            }
        }
    }


    public void setPickMode(boolean onOff) {
        pickMode = onOff;
        this.adapter.setPickMode(onOff);
        loader.setPickMode(onOff);
    }


    public void setExamList(List<ExamProgressInfo> examList) {
        this.examList = examList;

    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Does nothing while a load is running; otherwise it shows the header spinner from code and
     * reloads page 1 with the Normal type.
     */
    public void startRefresh(){
        if (!loader.isLoading()){
            this.refreshType = BaseAppealListView.RefreshType.Normal;
            this.refreshView.headerRefreshing();

            // Page numbers start at 1.
            this.currentPage =1 ;
            loader.setPage(currentPage);
            loader.setShowLoading(false);
            loader.load();
        }
    }

    /**
     * Hands the current examList to the adapter and redraws; call it after setExamList.
     */
    public void refreshList(){
        adapter.setData(examList);
        adapter.notifyDataSetChanged();
    }

    public void clearList() {
        // A null or already-empty list skips the adapter update.
        if (examList != null && !examList.isEmpty()) {
            examList.clear();
            refreshList();
        }
    }



    @Override
    public void onLoadMore(DropdownFreshView view)
    {
        this.refreshType=  BaseAppealListView.RefreshType.Footer;
        // The pre-increment makes the first load-more request page 2; neither hasMore nor
        // isLoading is checked here.
        loader.setPage(++currentPage);
        loader.setShowLoading(false);
        loader.load();
    }

    @Override
    public void onRefresh(DropdownFreshView view)
    {
        // A pull-down refresh resets hasMore before page 1 is requested again.
        this.hasMore = true;
        this.refreshType = BaseAppealListView.RefreshType.Header;
        this.currentPage = 1;
        loader.setPage(currentPage);
        loader.setShowLoading(false);
        loader.load();
    }

    protected void finishRefresh(BaseAppealListView.RefreshType refreshType){
        // Header and Normal loads both end the header indicator, and Footer ends the footer
        // indicator.
        switch (refreshType) {
            case Header:
            case Normal:
                refreshView.onHeaderRefreshComplete();
                break;
            case Footer:
                refreshView.onFooterRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 加载试卷回调
     */
    private HttpHelperEx.HttpCallback loadCallback = new ExamListLoadCallback(this);

}
