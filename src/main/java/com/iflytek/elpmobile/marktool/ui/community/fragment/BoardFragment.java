/*
 * Shows one community board as a refreshable thread list, with pinned threads first and normal
 * threads after them, plus a button that opens the post screen. The first request runs from view
 * setup. Pull-down (onHeaderRefresh) and pull-up (onFooterRefresh) call loadThreads, and every
 * successful response flows through handleThreadResponse into setInitialData, refreshData or
 * appendMoreData. Those three methods rebuild threadList, the list the adapter displays, from
 * topList and normalList, and move the topId/bottomId paging cursors. onMessage applies outside
 * changes (removal, view and comment counts, forced refresh) to the same lists.
 */
package com.iflytek.elpmobile.marktool.ui.community.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.utils.NetworkUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.activity.PostActivity;
import com.iflytek.elpmobile.marktool.ui.community.adapter.CommunityThreadAdapter;
import com.iflytek.elpmobile.marktool.ui.community.model.Board;
import com.iflytek.elpmobile.marktool.ui.community.model.NoticeInfo;
import com.iflytek.elpmobile.marktool.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.marktool.ui.community.widget.BoardHeaderView;
import com.iflytek.elpmobile.marktool.ui.community.widget.BoardListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 板块碎片类
 */
public class BoardFragment extends BaseFragment2 implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {

    /**
     * Set in onAttach; the network callbacks check it for null before touching any views.
     */
    Activity activity;
    private View fragmentView;
    BoardListView listView;
    private DropdownFreshView dropdownView;
    private BoardHeaderView headerView;
    private Button postButton;
    private CommunityThreadAdapter adapter;
    private Animation inAnimation;
    private Animation outAnimation;
    private ExceptionalSituationPromptView promptView;
    /**
     * Read from the "KEY_BOARD" argument in initViews; its id keys every thread request and the
     * post screen.
     */
    Board board;
    private final int pageSize = 10;
    /**
     * Id of the first normal thread shown; sent as the start point of pull-down requests.
     */
    private String topId;
    /**
     * Id of the last normal thread shown; sent as the start point of pull-up requests, and while
     * it is null no pull-up request is made.
     */
    private String bottomId;
    private List<ThreadInfo> normalList;
    private List<ThreadInfo> topList;
    /**
     * Display list handed to the adapter: the pinned threads followed by the normal threads.
     */
    private List<ThreadInfo> threadList;
    /**
     * Filled by loadClassInfo; when it has no entries, a tap on the post button fetches it again
     * before opening the post screen.
     */
    protected ArrayList<ClassInfo> classInfoList;

    public BoardFragment() {
        this.normalList = new ArrayList<>();
        topList = new ArrayList<>();
        threadList = new ArrayList<>();
        classInfoList = new ArrayList<>();
    }

    /**
     * The string value, not the constant, is what loadThreads compares and passes to getPosts as
     * the pull direction.
     */
    public enum PullType {
        UP("up"), DOWN("down");

        private String value;

        PullType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    /**
     * Fragment的创建回调
     *
     * @param savedInstanceState 数据
     */
    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    /**
     * Fragment的布局创建回调
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState 数据
     * @return View
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once and then cached, so the list data survives the
        // fragment's view being recreated.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.board_fragment, container, false);
            initViews();
        }
        // A cached view may still be attached to its old container; it is removed from it because
        // Android throws when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    private void addHeaderView() {
        headerView = new BoardHeaderView(activity, board);
        // The header is added as not selectable, so list position 0 is the header and thread rows
        // start at position 1.
        listView.addHeaderView(headerView, null, false);
        // First load: a pull-down with a null start point and a page of pageSize threads.
        loadThreads(PullType.DOWN.getValue(), null, pageSize, false);
    }

    private void initViews() {
        Bundle bundle = getArguments();
        // All view lookups and listeners are set up only when the fragment has arguments.
        if (null != bundle) {
            board = (Board) bundle.getSerializable("KEY_BOARD");
            dropdownView = (DropdownFreshView) fragmentView.findViewById(R.id.list);
            listView = (BoardListView) fragmentView.findViewById(R.id.listView);
            promptView = (ExceptionalSituationPromptView) fragmentView.findViewById(R.id.prompt_view);
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.show();

            postButton = (Button) fragmentView.findViewById(R.id.button_post);
            inAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
            outAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);

            dropdownView.setOnHeaderRefreshListener(this);
            dropdownView.setOnFooterRefreshListener(this);
            // Scrolling up shows the post button and scrolling down hides it.
            listView.setScrollListener(new BoardListView.BoardListScrollListener() {

                @Override
                public void isScrollUp(boolean isUp) {
                    setPostButtonVisible(isUp);
                }
            });

            // The list gets no adapter until the first response arrives and refreshAdapter builds
            // one.
            listView.setAdapter(null);
            postButton.setOnClickListener(this);
            addHeaderView();
            loadClassInfo(true);
        }
    }

    private void loadThreads(final String pullType, String startTime, int itemCount, final boolean isReLoad) {
        // A pull-up with no start point means there is nothing more to page, so no request is made
        // and only the refresh indicators are reset.
        if (PullType.UP.getValue().equals(pullType) && startTime == null) {
            CustomToast.showWithDuration(getContext(), "没有更多了", Toast.LENGTH_SHORT);
            finishRefresh();
            return;
        }
        // Final copy so the anonymous handler can pass the request's start point on.
        final String time = startTime;
        ComponentFactory.getInstance().getUserManager().getPosts(board.id, pullType, startTime, itemCount, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int code, String message) {
                // Results that arrive after the fragment has lost its activity are ignored.
                if (null != activity) {
                    finishRefresh();
                    showNetworkError();
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (null != activity) {
                    // The empty prompt is hidden first; handleThreadResponse and refreshAdapter
                    // show it again if the list ends up empty.
                    setEmptyState(false);
                    finishRefresh();
                    if (data != null) {
                        handleThreadResponse(pullType, time, data, isReLoad);
                    }
                }
            }
        });
    }

    final void showNetworkError() {
        // With no threads on screen, the prompt explains the failure: a network error when
        // offline, otherwise the "no posts" empty state. With threads already shown, only a toast
        // appears and the list stays.
        if (threadList.size() < 1) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                CustomToast.showWithDuration(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
                listView.setBackgroundResource(R.color.white);
                if (promptView != null) {
                    promptView.showWithText("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
                }
            } else {
                setEmptyState(true);
            }
        } else {
            CustomToast.showWithDuration(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 处理板块列表回调数据
     *
     * @param pullType      上拉，下拉刷新
     * @param startTime     请求时的起始帖子id
     * @param data          回调数据
     * @param isReLoadTitle 是否重新创建适配器
     */
    private void handleThreadResponse(String pullType, String startTime, Object data, boolean isReLoadTitle) {
        List<ThreadInfo> tops = new ArrayList<>();
        List<ThreadInfo> nors = new ArrayList<>();
        // A parse failure is swallowed and leaves whichever list was not yet parsed empty, so a
        // bad response is handled as if it had no threads of that kind.
        try {
            tops = ThreadInfo.getTopPostListFormJson(data.toString());
            nors = ThreadInfo.getNorPostListFormJson(data.toString());
        } catch (Exception e) {
        }
        // An empty display list is always treated as an initial load, whatever the pull direction,
        // so after a load with no results the next refresh rebuilds from scratch.
        if (threadList.size() > 0) {
            if (PullType.DOWN.getValue().equals(pullType)) {
                refreshData(tops, nors);
                // Every call in this file passes false, so a pull-down normally keeps the adapter
                // and only updates its pinned count and redraws.
                if (isReLoadTitle) {
                    refreshAdapter();
                } else {
                    if (adapter != null) {
                        // The adapter is given the number of pinned threads that now lead
                        // threadList.
                        adapter.setSortMode(topList.size()); // 置顶数据长度
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (PullType.UP.getValue().equals(pullType)) {
                appendMoreData(tops, nors);
                if (adapter != null) {
                    adapter.setSortMode(topList.size());
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            setInitialData(tops, nors);
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        if (activity != null) {
            // A new adapter is built over threadList itself and replaces the list's adapter; the
            // empty state is then chosen from the size of threadList.
            adapter = new CommunityThreadAdapter(activity, threadList);
            adapter.setBoard(board);
            adapter.setSortMode(topList.size());
            listView.setAdapter(adapter);
        }
        if (threadList.size() < 1) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
        }
    }

    /**
     * 设置首次接口回调数据
     *
     * @param tops 置顶数据
     * @param nors 普通数据
     */
    private void setInitialData(List<ThreadInfo> tops, List<ThreadInfo> nors) {
        // The post button is shown on the first result; setPostButtonVisible still hides it when
        // the board gives no permission to post.
        setPostButtonVisible(true);
        if (tops != null && tops.size() > 0) {
            // Pinned threads go into the display list before any normal threads.
            threadList.addAll(tops);
            this.topList = tops;
        }
        // When the response has no normal posts, pinned posts are still shown, but normalList,
        // topId and bottomId stay as they were. bottomId then remains null, and the next up pull
        // stops at the "no more" guard.
        if (nors != null && nors.size() > 0) {
            if (tops != null && tops.size() > 0) {
                // filterRepeat is applied to the normal threads with the pinned list, so the same
                // thread is not listed in both sections.
                nors = ThreadInfo.filterRepeat(nors, tops);
            }
            if (nors.size() > 0) {
                // Cursors span the normal threads: for normals [a, b, c], topId becomes a and
                // bottomId becomes c. If filtering leaves no normals, the first and last pinned
                // ids serve as cursors instead.
                topId = nors.get(0).id;
                bottomId = nors.get(nors.size() - 1).id;
            } else {
                if (tops != null && tops.size() > 0) {
                    topId = tops.get(0).id;
                    bottomId = tops.get(tops.size() - 1).id;
                }
            }
            threadList.addAll(nors);
            this.normalList = nors;
            this.topList = tops;
        }
    }

    /**
     * 上拉加载追加后续数据
     *
     * @param tops 置顶数据
     * @param nors 普通数据
     */
    private void appendMoreData(List<ThreadInfo> tops, List<ThreadInfo> nors) {
        if (nors != null && nors.size() > 0) {
            // New normal threads are filtered against the pinned list already on screen; the
            // pinned list in the response does not change topList.
            nors = ThreadInfo.filterRepeat(nors, topList);
            if (nors.size() > 0) {
                // bottomId moves to the last new normal thread; when filtering leaves none, it
                // stays put and a "no more" toast appears.
                bottomId = nors.get(nors.size() - 1).id;
            } else {
                CustomToast.showWithDuration(getContext(), "没有更多了", Toast.LENGTH_SHORT);
            }
            threadList.addAll(nors);
            normalList.addAll(nors);
        } else {
            CustomToast.showWithDuration(getContext(), "没有更多了", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 刷新板块数据
     *
     * @param tops 置顶数据
     * @param nors 普通数据
     */
    private void refreshData(List<ThreadInfo> tops, List<ThreadInfo> nors) {
        // The display list is rebuilt from scratch: fresh pinned threads first, then the merged
        // normal threads.
        threadList.clear();
        if (tops != null && tops.size() > 0) {
            threadList.addAll(tops);
        }
        List<ThreadInfo> orginNorList = nors;
        if (orginNorList != null && orginNorList.size() > 0) {
            if (normalList != null && normalList.size() > 0) {
                // New normal threads are merged ahead of the ones already held, in the response's
                // own list: with held [c, d] and new [a, b], the result is [a, b, c, d]. If the
                // response has no normals, the held list is used as is.
                orginNorList.addAll(normalList);
            }
        } else {
            orginNorList = normalList;
        }
        if (orginNorList != null && orginNorList.size() > 0) {
            // The merged normals are filtered against the new pinned list, and topId moves to the
            // first remaining entry; bottomId is left unchanged, so pull-up continues from where
            // it stopped.
            orginNorList = ThreadInfo.filterRepeat(orginNorList, tops);
            if (orginNorList.size() > 0) {
                topId = orginNorList.get(0).id;
            }
        }
        threadList.addAll(orginNorList);
        this.normalList = orginNorList;
        this.topList = tops;
    }

    /**
     * 发帖按钮显示|隐藏
     *
     * @param isVisible 是否显示
     */
    private void setPostButtonVisible(boolean isVisible) {
        // The button only changes when its visibility actually changes, so repeated scroll events
        // in one direction do not restart the fade animation. isShown also takes the visibility of
        // the ancestor views into account.
        if (board.isPostPermission()) {
            if (isVisible && !postButton.isShown()) {
                postButton.setVisibility(View.VISIBLE);
                postButton.startAnimation(inAnimation);
            } else if (!isVisible && postButton.isShown()) {
                postButton.setVisibility(View.GONE);
                postButton.startAnimation(outAnimation);
            }
        } else {
            // Without permission to post, the button stays hidden, and any running fade is cleared
            // so it cannot show the button again.
            postButton.clearAnimation();
            postButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fragment的重新开始
     */
    @Override
    public void onFragmentResume() {

    }

    /**
     * Fragment的暂停
     */
    @Override
    public void onFragmentPause() {

    }

    /**
     * Fragment布局销毁回调
     */
    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    /**
     * Fragment销毁回调
     */
    @Override
    public void onFragmentDestroy() {

    }

    /**
     * 获取当前类名
     *
     * @return 当前类名
     */
    @Override
    public String getClassName() {
        return null;
    }


    /**
     * 点击事件
     *
     * @param v View对象
     */
    @Override
    public void onClick(View v) {
        // Tapping the button reports an analytics event first. The post screen opens at once only
        // when class info has already been loaded; otherwise the info is fetched and the screen
        // opens from that callback.
        if (v == postButton && activity != null) {
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1022", null);
            if (classInfoList != null && classInfoList.size() >= 1) {
                PostActivity.start(activity, board.id);
            } else {
                loadClassInfo(false);
            }
        }
    }

    /**
     * 加载班级数据
     *
     * @param isFirstLoad 是否是首次加载
     */
    private void loadClassInfo(final boolean isFirstLoad) {
        ComponentFactory.getInstance().getUserManager().getSendInfo(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                // An empty response, or one that does not parse, leaves classInfoList as it was.
                String resultStr = (String) data;
                if (!TextUtils.isEmpty(resultStr)) {
                    NoticeInfo info = NoticeInfo.getNoticeInfoFormJson(resultStr);
                    if (null != info) {
                        classInfoList = (ArrayList<ClassInfo>) info.getClassList();
                        // The first load, started from initViews, only caches the classes. A load
                        // started by a tap then opens the post screen, or shows a toast saying
                        // that no teaching classes are assigned.
                        if (!isFirstLoad) {
                            if (classInfoList != null && classInfoList.size() > 0) {
                                PostActivity.start(activity, board.id);
                            } else {
                                CustomToast.showShort(activity, "您还没有分配任课班级");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure, the server's message is shown as a toast.
                CustomToast.showShort(activity, message);
            }
        });
    }

    /**
     * 上拉加载
     *
     * @param view DropdownFreshView实例对象
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Pages older threads from bottomId; while bottomId is null, loadThreads stops before
        // making a request.
        loadThreads(PullType.UP.getValue(), bottomId, pageSize, false);
    }

    /**
     * 下拉刷新
     *
     * @param view DropdownFreshView实例对象
     */
    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (headerView != null) {
            // The header view is refreshed together with the thread list. The view argument is not
            // used, which lets refreshAndScrollTop pass null.
            headerView.refresh();
        }
        loadThreads(PullType.DOWN.getValue(), topId, pageSize, false);
    }

    /**
     * 设置空数据状态
     *
     * @param isShow 是否显示
     */
    final void setEmptyState(boolean isShow) {
        // Empty state uses a white background behind the "no posts" prompt; otherwise the list
        // background resource is restored and the prompt is hidden.
        if (isShow) {
            listView.setBackgroundResource(R.color.white);
            promptView.showWithText("暂无帖子", R.drawable.excepion_empty_message);
        } else {
            listView.setBackgroundResource(R.color.color_f4f5f7);
            promptView.hide();
        }
    }

    /**
     * 完成刷新显示数据
     */
    final void finishRefresh() {
        // Resets both the header and the footer to their pull state after a request ends, whether
        // it succeeded or failed.
        dropdownView.showHeaderPull();
        dropdownView.showFooterPull();
    }

    /**
     * 获取板块对象
     *
     * @return Board实例对象
     */
    public Board getBoard() {
        return board;
    }

    // 消息回调
    @Override
    public boolean onMessage(Message msg) {
        // Routes each message code to its handler. Codes 10003 and 10005 both go to
        // updateCommentCount, the first to add a comment and the second to remove one. Every
        // message, including unknown codes, is reported as handled.
        if (10001 == msg.what) {
            refreshAndScrollTop();
        } else if (10002 == msg.what) {
            removeThread((String) msg.obj);
        } else if (10003 == msg.what) {
            updateCommentCount((ThreadInfo) msg.obj, false);
        } else if (10004 == msg.what) {
            increaseViewCount((ThreadInfo) msg.obj);
        } else if (10005 == msg.what) {
            updateCommentCount((ThreadInfo) msg.obj, true);
        }
        return true;
    }

    private void increaseViewCount(ThreadInfo info) {
        String id = info.id;
        if (threadList.size() > 0) {
            // Every entry with the matching id is incremented. The ThreadInfo objects in
            // threadList are the ones held by topList and normalList, so the count is not kept
            // separately.
            for (ThreadInfo thread : threadList) {
                if (thread.id.equals(id)) {
                    thread.viewCount++;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateCommentCount(ThreadInfo info, boolean isDelete) {
        String id = info.id;
        if (threadList.size() > 0) {
            for (ThreadInfo thread : threadList) {
                if (thread.id.equals(id)) {
                    if (isDelete) {
                        thread.commentCount--;
                    } else {
                        thread.commentCount++;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a pull-down refresh, then queues the scroll on the list's handler so it runs after
     * the current work. Position 0 is the header view.
     */
    private void refreshAndScrollTop() {
        if (activity != null) {
            onHeaderRefresh(null);
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    listView.setSelection(0);
                }
            });
        }
    }

    private void removeThread(String id) {
        if (activity != null) {
            if (threadList.size() > 0) {
                // The id is removed from the display list and from both source lists, so a later
                // refreshData does not bring the thread back from normalList.
                Iterator<ThreadInfo> iterator = threadList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().id.equals(id)) {
                        iterator.remove();
                    }
                }

                Iterator<ThreadInfo> topIt = topList.iterator();
                while (topIt.hasNext()) {
                    if (topIt.next().id.equals(id)) {
                        topIt.remove();
                    }
                }

                Iterator<ThreadInfo> norIt = normalList.iterator();
                while (norIt.hasNext()) {
                    if (norIt.next().id.equals(id)) {
                        norIt.remove();
                    }
                }
                // If the removed thread held the topId cursor, both cursors are recomputed from
                // createTime across all remaining threads, pinned ones included. For times [5, 9,
                // 3], topId goes to the thread created at 9 and bottomId to the one created at 3.
                // bottomId changes only if some entry is older than the first entry; when the list
                // is now empty, both cursors keep their old values.
                if (topId != null && topId.equals(id)) {
                    if (threadList.size() > 0) {
                        long min = threadList.get(0).createTime;
                        long max = 0;
                        for (ThreadInfo pi : threadList) {
                            if (pi.createTime > max) {
                                max = pi.createTime;
                                topId = pi.id;
                            }
                            if (pi.createTime < min) {
                                min = pi.createTime;
                                bottomId = pi.id;
                            }
                        }
                    }
                }
            }
            if (adapter != null) {
                // The pinned count is updated because the removed thread may have been a pinned
                // one.
                adapter.setSortMode(topList.size());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 绑定Activity上下文
     *
     * @param activity 绑定Activity对象
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the network callbacks, which skip their UI work while it is null.
        this.activity = activity;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 销毁布局
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
