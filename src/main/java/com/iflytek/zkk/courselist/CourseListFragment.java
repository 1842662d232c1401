/*
 * Shows one paged list of courses and loads it lazily: once the view is built, and whenever the
 * fragment becomes visible, it asks for the first page through a CourseListHelper. The helper's
 * callback feeds results into the PageView and the adapter. Subclasses choose the request by
 * implementing refreshData and loadMoreData. onInitView runs before the page list is set up, so
 * any ongoing flag it sets reaches the adapter created there. The loaded flag decides whether an
 * error fills the whole prompt view or only ends the pull-to-refresh gesture.
 */
package com.iflytek.zkk.courselist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.zkk.R;
import com.iflytek.zkk.base.BaseFragment2;
import com.iflytek.zkk.courselist.adapter.CourseListAdapter;
import com.iflytek.zkk.model.CourseInfo;
import com.iflytek.zkk.model.CourseListInfo;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.widget.pagelist.DefaultPageCursor;
import com.iflytek.zkk.widget.pagelist.PageView;

import java.util.List;

public abstract class CourseListFragment extends BaseFragment2 {

    /**
     * The tag returned by getClassName.
     */
    private static String className = "zkk.CourseListFragment";

    private View rootView;

    private RecyclerView recyclerView;

    /**
     * Created only when null, so a view rebuilt for the same fragment gets the same adapter and
     * its current rows.
     */
    CourseListAdapter adapter;

    PageView pageView;

    ExceptionalSituationPromptView promptView;

    public CourseListHelper helper;

    /**
     * Set by subclasses in onInitView and read only when the adapter is first created, so later
     * changes do not reach an existing adapter.
     */
    public boolean ongoing;

    DropdownFreshView freshView;

    /**
     * Becomes true on the first showCourseList call and never goes back. It stops later visibility
     * changes from reloading, and it switches error handling from the full-screen prompt to just
     * finishing the refresh.
     */
    boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout parameters are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_course_list, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before setupPageList so a subclass can set ongoing before the adapter is built with
        // it.
        onInitView(view);
        setupPageList(view);
        // loadIfVisible comes after the helper is created because both subclasses' refreshData do
        // nothing while helper is null.
        helper = new CourseListHelper();
        helper.setRequestCallBack(requestCallBack);
        loadIfVisible();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The rootView check skips loading until the view has been inflated; onViewCreated then
        // calls loadIfVisible itself.
        if (rootView != null)
            loadIfVisible();

    }

    private void loadIfVisible() {
        // Loads only for the visible page and only until the first list arrives; switching back to
        // a tab that already loaded does nothing here.
        if (getUserVisibleHint() && !loaded) {
            if (promptView != null)
                promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                // Runs whether or not promptView exists; only the loading indicator depends on it.
                refreshData();
        }
    }

    public abstract void onInitView(View view);

    public abstract void refreshData();

    public abstract void loadMoreData(int page, int pageSize);

    private void setupPageList(View view) {
        promptView = (ExceptionalSituationPromptView) view.findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
        pageView = (PageView) view.findViewById(R.id.pv_course_list);
        pageView.setCursor(new DefaultPageCursor());

        // Pull-down calls refreshData and pull-up calls loadMoreData with PageView's page and
        // size. The refresh page and size are not used, since both subclasses fetch a fixed first
        // page.
        pageView.setLoadingListener(new PageView.PageLoadingListener() {
            @Override
            public void onRefresh(int page, int pageSize) {
                refreshData();
            }

            @Override
            public void onLoadMore(int page, int pageSize) {
                loadMoreData(page, pageSize);
            }
        });
        recyclerView = pageView.getRecyclerView();
        if (adapter == null) {
            adapter = new CourseListAdapter(mContext, ongoing);
        }
        recyclerView.setAdapter(adapter);
        freshView = pageView.getDropDownFreshView();

        // Pulling stays disabled until the first successful load sets the mode to ALL in
        // showCourseList; a view recreated after that starts with ALL.
        freshView.setMode(loaded ? DropdownFreshView.DropMode.ALL : DropdownFreshView.DropMode.DISABLE);
        // Both pull directions start off. setRefreshEnabled and setLoadMoreEnabled turn them on
        // later, and their null checks make them no-ops before setupPageList has run.
        freshView.setRecyclerPullDownEnabled(false);
        freshView.setRecyclerPullUpEnabled(false);

    }

    public void setRefreshEnabled(boolean enable) {
        if (freshView!=null)
        freshView.setRecyclerPullDownEnabled(enable);
    }

    public void setLoadMoreEnabled(boolean enable) {
        if (freshView!=null)
        freshView.setRecyclerPullUpEnabled(enable);
    }

    @Override
    public String getClassName() {
        return className;
    }

    /**
     * Receives every helper result: showCourseList replaces the list, showMoreCourses appends, and
     * the two failure methods end the matching gesture.
     */
    private CourseListHelper.RequestCallBack requestCallBack = new CourseListHelper.RequestCallBack() {
        @Override
        public void showCourseList(CourseListInfo courseListInfo) {
            // A null response, as after a parse failure, still counts as a load: the prompt is
            // hidden, the adapter shows its no-course row, and PageView is told 0 items arrived.
            List<CourseInfo> courseList = null;
            if (courseListInfo != null)
                courseList = courseListInfo.getList();

            // On the first success only, hides the loading prompt and enables pulling.
            if (!loaded) {
                loaded = true;
                promptView.hide();
                freshView.setMode(DropdownFreshView.DropMode.ALL);
            }


            if (pageView != null)
                pageView.onRefreshSuccess(courseList == null ? 0 : courseList.size());
            if (adapter != null) {
                adapter.setCourses(courseList);
            }
        }

        @Override
        public void showMoreCourses(CourseListInfo courseListInfo) {
            List<CourseInfo> courseList = null;

            if (courseListInfo != null)
                courseList = courseListInfo.getList();
            // A null or empty page is not appended, but PageView still hears 0 items so it can
            // leave its load-more state.
            if (!ListUtils.isEmpty(courseList))
                if (adapter != null)
                    adapter.appendCourses(courseList);

            if (pageView != null)
                pageView.onLoadMoreSuccess(courseList == null ? 0 : courseList.size());

        }

        @Override
        public void loadMoreFailed() {
            if (pageView != null) {
                pageView.finishLoadMore();
            }
        }

        @Override
        public void showNetWorkError() {
            // Before anything has loaded, the whole prompt shows the network error with a retry
            // button. After that the existing list stays and only the refresh gesture is ended.
            if (!loaded) {
                promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
                promptView.showWithButtonListener(
                        promptView.getContext().getString(R.string.str_p_has_no_network_connect),
                        R.drawable.excepion_network_error,
                        "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                // Retry shows loading again and repeats the first-page request;
                                // loaded is still false, so another failure brings this prompt
                                // back.
                                if (promptView != null)
                                    promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                                refreshData();
                            }
                        });
            } else if (pageView != null)
                pageView.finishRefresh();
        }
    };
}
