/*
 * Shows a paged, pull-to-refresh list of exam progress entries, plus a prompt view for loading,
 * empty and network-error states. loadExams and a header pull restart at page 1, and a footer pull
 * asks for the next page; every request goes through the shared ExamListHttpHelper. Its listener
 * replaces examList on page 1 or when no list exists yet, and otherwise appends to it. The
 * listener rolls pageIndex back when a later page brings nothing or fails, then resets the pull
 * indicator and hands the list to the adapter. refreshType records which trigger started the
 * request, so the listener knows which indicator to reset and whether to toast on an empty page.
 */
package com.iflytek.mark.ui.home.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.widget.BaseViewEx;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.home.adapter.ExamProgressAdapter;
import com.iflytek.mark.ui.home.http.ExamListHttpHelper;
import com.iflytek.mark.ui.home.model.ExamProgressInfo;

import java.util.List;

public class ExamListView extends BaseViewEx implements DropdownFreshView.OnFooterRefreshListener,DropdownFreshView.OnHeaderRefreshListener {

    protected DropdownFreshView refreshView;
    protected RefreshType refreshType;
    private ExceptionalSituationPromptView promptView;
    /**
     * Chooses the empty-state text; setHistory also pushes this value to the adapter and
     * requester.
     */
    boolean history=false;
    boolean firstLoad=true;
    private ListView listView=null;
    private ExamProgressAdapter adapter=null;

    List<ExamProgressInfo> examList=null;
    ExamListHttpHelper requester=null;


    /**
     * 1-based page to request; a normal load or header pull resets it to 1, and a footer pull
     * raises it.
     */
    int pageIndex=1;
    public ExamListView(Context context) {
        this(context,null);
    }

    public ExamListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exam_list_item_view;
    }

    /**
     * Runs from the constructor body after the field initializers, so httpListener and
     * promptListener are already assigned when registered here. The cast requires the view's
     * context to be an Activity.
     */
    @Override
    protected void initViews() {
        listView=(ListView)findViewById(R.id.exam_list_view);
        adapter=new ExamProgressAdapter(this.getContext());
        listView.setAdapter(adapter);
        requester=new ExamListHttpHelper((Activity) getContext());
        requester.setHttpListener(httpListener);

        refreshView=(DropdownFreshView)findViewById(R.id.dropdown_refresh_view);
        refreshView.setHeaderBackgroundColor(getResources().getColor(R.color.transparent));
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        promptView=(ExceptionalSituationPromptView)findViewById(R.id.prompt_view);
        promptView.setOnPromptClickListener(promptListener);
    }

    /**
     * 设置是否显示历史记录
     * @param val
     */
    public void setHistory(boolean val){
        // adapter and requester exist once the constructor has run initViews, so this can be
        // called at any point after construction.
        this.history=val;
        adapter.setArbitrationMode(val);
        requester.setHistory(val);
    }

    /**
     * Stores the caller's list itself, so clearList and later page appends change that same list.
     */
    public void setExamList(List<ExamProgressInfo> source){
        this.examList=source;
    }

    /**
     * 设置是否是第一次加载
     * @param val
     */
    public void setFirstLoad(boolean val){
        this.firstLoad=val;
    }
    /**
     * 加载数据
     */
    public void loadExams(){
        // Ignored while a request is in flight; otherwise shows the loading prompt and restarts
        // from page 1 as a Normal refresh. Header and footer pulls do not make this check.
        if(requester.isRequesting()==false) {
            showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING, -1, -1);
            refreshType= RefreshType.Normal;
            pageIndex=1;
            requester.setPageIndex(pageIndex);
            requester.setShowDialog(false);
            requester.startRequest();
        }
    }

    /**
     * 刷新列表
     */
    public void refreshList(){
        adapter.setList(examList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clearList(){
        // Clears in place and refreshes only when there is something to remove; a null or empty
        // list is left as it is.
        if(examList!=null&&!examList.isEmpty()){
            examList.clear();
            refreshList();
        }
    }

    /**
     * 加载更多
     * @param pullToRefreshView
     */
    @Override
    public void onFooterRefresh(DropdownFreshView pullToRefreshView) {
        refreshType= RefreshType.Footer;
        // Raised before the request is sent; the listener lowers it again if the page is empty or
        // the request fails.
        pageIndex++;
        requester.setPageIndex(pageIndex);
        requester.setShowDialog(false);
        requester.startRequest();
    }

    private ExceptionalSituationPromptView.OnPromptClickListener promptListener=new ExceptionalSituationPromptView.OnPromptClickListener() {
        @Override
        public void promptClick() {
            showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING,-1,-1);
            loadExams();
        }
    };
    /**
     * netLoading and mesLoading are drawable and string resource ids, and a value of zero or less
     * keeps the prompt's current image or text. A null type hides the prompt instead.
     */
    final void showPrompt(ExceptionalSituationPromptView.ExceptionType excLoading, int netLoading, int mesLoading)
    {
        if (getResources() == null)
        {
            return;
        }
        if (excLoading != null)
        {
            promptView.setExceptionType(excLoading);
            // 配置资源图片
            if (netLoading > 0) {
                promptView.setImageDrawable(getResources().getDrawable(netLoading));
            }
            // 配置提示文字
            if (mesLoading > 0) {
                promptView.setPromptText(getResources().getString(mesLoading));
            }
            promptView.show();
        }
        else
        {
            promptView.hide();
        }
    }
    @Override
    public void onHeaderRefresh(DropdownFreshView pullToRefreshView) {
        // Unlike loadExams, this does not check isRequesting or show the loading prompt.
        firstLoad=true;
        refreshType= RefreshType.Header;
        pageIndex=1;
        requester.setPageIndex(pageIndex);
        requester.setShowDialog(false);
        requester.startRequest();
    }

    private HttpHelperEx.HttpHelperExListener httpListener=new HttpHelperEx.HttpHelperExListener() {
        @Override
        public void onRequestSuccess(HttpHelperEx httpHelperEx) {
            List<ExamProgressInfo> curList=requester.getProgressList();
            // An empty result to a footer pull means there are no more pages; the page number is
            // rolled back just below.
            if(refreshType== RefreshType.Footer&&(curList==null||curList.isEmpty())){
                CustomToast.showLong(getContext(),"已加载完毕！");
            }
            // Example: at page 3 with 20 loaded items, 10 new items are appended and pageIndex
            // stays 3. An empty page 3 leaves the list alone and sets pageIndex back to 2, so the
            // next pull asks for page 3 again. At page 1, or when no list exists yet, the result
            // replaces examList, even if it is null.
            if(examList!=null&&pageIndex!=1) {
                if (curList != null && curList.size() > 0 && pageIndex > 1) {
                    examList.addAll(curList);
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
            }
            else{
                examList=curList;
            }
            if(examList==null||examList.isEmpty()){
                showEmptyState(true,history);
            }
            else{
                showEmptyState(false,history);
            }
            onRefreshComplete(refreshType);

            refreshList();
            firstLoad=false;
        }

        @Override
        public void onRequestFailure(HttpHelperEx httpHelperEx) {
            // With nothing on screen, the full network-error prompt replaces the list; otherwise
            // the rows stay and only a toast appears.
            if(examList==null||examList.size()==0) {
                showPrompt(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR, -1, -1);
            }
            else{
                CustomToast.showLong(getContext(),"断网啦，快检查网络连接吧!");
            }
            // Undoes the footer increment so a retry asks for the same page.
            if(refreshType== RefreshType.Footer&&pageIndex>1){
                pageIndex--;
            }
            onRefreshComplete(refreshType);
        }
    };

    protected void onRefreshComplete(RefreshType refreshType){
        // Each trigger resets its own pull indicator; a Normal load shares the header one.
        switch (refreshType){
            case Footer:
                refreshView.showFooterPull();
                break;
            case Header:
            case Normal:
                refreshView.showHeaderPull();
                break;
            default:
                break;
        }
    }

    /**
     * 当没有数据时的显示
     */
    protected void showEmptyState(boolean showEmpty,boolean isHistory){
        // The empty state uses the shared empty icon with either the history label or the
        // current-exam label; otherwise the prompt is hidden so the list shows.
        if(showEmpty) {
            int labelRes=isHistory?R.string.str_no_history_record:R.string.str_no_exam_record;
            showPrompt(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE, R.drawable.ic_empty_mark, labelRes);
        }
        else{
            showPrompt(null,-1,-1);
        }
    }
}
