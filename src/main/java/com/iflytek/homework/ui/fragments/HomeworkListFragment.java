/*
 * Shows one paged homework list, either ongoing or ended, for a subject inside a pull-to-refresh
 * view. setSubject must supply the subject, query text and ended flag before the view is first
 * created, because initViews and initData read them. Header refresh, reloadList and initData
 * restart at page 1, while a footer refresh asks for the next page. Each request carries a serial,
 * so only the latest response is applied. A successful response is parsed into the shared
 * homeworkList and saved to cache, and a failed one falls back to the cached list; deletion runs
 * through ItemDeleteListener, deleteHomework and reloadList.
 */
package com.iflytek.homework.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.utils.JsonUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.CacheTypeFactory;
import com.iflytek.homework.callback.HomeWorkParser;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.model.HomeworkSubjectInfo;
import com.iflytek.homework.ui.adapters.HomeWorkListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业列表单独fragment
 */
public class HomeworkListFragment extends BaseFragment2 implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {
    /**
     * Cache tags that keep the ongoing and ended lists apart. Both use the same cache type and
     * key, so the stored list depends only on isEndedList, not on the subject or the query.
     */
    private static final String TYPE_UNEND = "unend";
    private static final String TYPE_END = "end";

    private DropdownFreshView freshView;
    private ListView listView;

    ExceptionalSituationPromptView promptView;
    private int position = 0;

    private HomeworkSubjectInfo subjectInfo;
    /**
     * The adapter holds this same list object, so every change here needs notifyDataSetChanged to
     * reach the screen.
     */
    List<HomeWorkInfo> homeworkList = new ArrayList<HomeWorkInfo>();
    private HomeWorkListAdapter adapter;
    private static final int PAGE_SIZE = 10;
    private String queryText;
    /**
     * Next page to request, starting at 1. parseHomeworkList advances it after each parsed page,
     * so a footer refresh fetches the following page.
     */
    private int pageIndex = 1;
    /**
     * While true, requestHomeworkList sends nothing and only ends the refresh with a toast. Every
     * page-1 reset clears it.
     */
    private boolean noMoreData = false;//是否已经没有数据了
    /**
     * Makes loadCache run once until saveCache or a page-1 reset clears it, so repeated failures
     * don't reload the same cache.
     */
    private boolean loadedFromCache = false;//缓存的数据是否已经加载

    /**
     * Read when a response arrives, not when its request was sent, so it reflects the latest
     * refresh action.
     */
    RefreshType refreshType;
    private boolean isEndedList = false;

    private int subjectType = 8;
    /**
     * -1 means the server total is not known yet; parseHomeworkList reads it only while it is
     * negative.
     */
    private int totalCount = -1;
    /**
     * Incremented for each request; a callback whose captured serial differs from it is dropped.
     */
    private int requestSerial = 0;

    /**
     * Written by ItemDeleteListener when a delete is started.
     */
    int pendingDeletePosition;

    private View rootView;


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        position = getArguments().getInt("position");
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so the list, adapter and paging
        // state survive. Views are built and the first load is started only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adapter_subject_pager, container, false);
            initViews();
            initData();
        }
        // A reused rootView may still sit in its previous container, and a View can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        freshView = (DropdownFreshView)rootView.findViewById(R.id.dfv_fresh);
        promptView = (ExceptionalSituationPromptView)rootView.findViewById(R.id.espv);
        listView = (ListView)rootView.findViewById(R.id.dfv_fresh_list_view);

        promptView.attachPromptView(true);

        if(homeworkList!=null)
        {
            // isEndedList is copied into the adapter once here; a later setSubject changes the
            // requests but not this adapter.
            adapter = new HomeWorkListAdapter(mContext,R.layout.adapter_homework_list_item,homeworkList,isEndedList);
            adapter.setOnItemClickListener(itemClickListener);
            listView.setAdapter(adapter);
        }
        freshView.setOnHeaderRefreshListener(this);
        freshView.setOnFooterRefreshListener(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setSubject(HomeworkSubjectInfo subject,String queryText,boolean isEndedList)
    {
        this.subjectInfo = subject;
        this.isEndedList = isEndedList;
        this.queryText = queryText;
    }

    private void initData() {
        refreshType = RefreshType.Normal;
        // The loading prompt stays until the first response. onSuccess hides it, and on failure
        // loadCache replaces it through showEmptyState.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        pageIndex = 1;
        noMoreData = false;
        loadedFromCache = false;
        requestHomeworkList(pageIndex);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onMessage(Message message) {

        int what = message.what;
        return true;
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentCreate(Bundle inState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Keeps pageIndex, so it requests the page after the last parsed one, for example page 2
        // after the first load.
        refreshType = RefreshType.Footer;
        requestHomeworkList(pageIndex);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        refreshType = RefreshType.Normal;
        // Clearing loadedFromCache lets a failure of this refresh fall back to the cache again.
        loadedFromCache = false;
        pageIndex = 1;
        noMoreData = false;

        requestHomeworkList(pageIndex);
    }


    /**
     * Same reset as a header refresh, but it also shows the refreshing indicator, since the user
     * did not pull. It runs after a successful delete.
     */
    final void reloadList()
    {
        refreshType = RefreshType.Normal;
        freshView.showRefreshing();
        pageIndex = 1;
        noMoreData = false;
        loadedFromCache = false;
        requestHomeworkList(pageIndex);
    }

    /**
     * Returns the pull view from its loading state to the footer or header state, matching the
     * refresh that started the request.
     */
    protected void finishRefresh(RefreshType type)
    {
        switch (type)
        {
            case Footer:
                freshView.showFooterPull();
                break;

            case Normal:
            case Header:
            default:
                freshView.showHeaderPull();
                break;
        }
    }
    /**
     * 请求在线作业列表数据
     */
    private void requestHomeworkList(final int pageIndex) {

        // Once the last page has been seen, a footer pull only ends its animation and shows a
        // toast. No request is made until a page-1 reset clears the flag.
        if(noMoreData){
            finishRefresh(refreshType);
            showToast("已加载完毕！");
        }else {
            String pageindex = pageIndex + "";
            String pageSize = PAGE_SIZE + "";
            // Each call bumps requestSerial and captures the new value. A response with an older
            // serial returns before touching views or data, for example a footer load overtaken by
            // a header refresh.
            final int serial = ++requestSerial;

            // subjectInfo must already be set by setSubject; its code, the query and the ended
            // flag select which list is returned.
            ServiceLocator.getInstance().getHomeworkManager().getHomeworkList(pageindex, pageSize, isEndedList, subjectType, queryText, this.subjectInfo.getCode(), new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object result) {
                    if (serial != requestSerial) {
                        return;
                    }

                    finishRefresh(refreshType);
                    promptView.hide();
                    // A non-String result still ends the refresh and hides the prompt, but leaves
                    // the list unchanged.
                    if(result instanceof String)
                        parseHomeworkList(result.toString());
                }

                @Override
                public void onFailed(int code, String desc) {
                    if (serial != requestSerial) {
                        return;
                    }

                    finishRefresh(refreshType);
                    // Shows the cached list for the current ended flag, at most once until the
                    // next saveCache or page-1 reset.
                    loadCache();

                }
            });
        }
    }

    /**
     * 解析作业列表JSON数据
     */
    private void parseHomeworkList(String content) {
        if (content != null) {
            //实例子JSON, JSONObject
            JSONObject jsonObject = null;
            try {
                // Malformed JSON is only logged: jsonObject stays null, and the list, pageIndex
                // and cache are left as they were.
                jsonObject = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                // Expected shape: an hmList object holding a list array and an optional
                // totalCount.
                JSONObject obj = jsonObject.optJSONObject("hmList");
                if (obj != null) {
                    JSONArray array = JsonUtils.getJSONArray(obj, "list");
                    if (array != null) {
                        List<HomeWorkInfo> hmList = HomeWorkParser.parseHomeWorkList(array);

                        // totalCount is taken from the first response that carries it and kept
                        // afterwards; while it is absent it stays -1.
                        if(totalCount<0)
                            totalCount = JsonUtils.getIntOrDefault(obj,"totalCount",-1);
                        // A page shorter than PAGE_SIZE ends paging only when totalCount is
                        // positive. For example, with totalCount 23, page 3 returns 3 rows, 3 <
                        // 10, so noMoreData becomes true; with totalCount still -1, the same short
                        // page leaves it false.
                        if (hmList.size() < PAGE_SIZE && totalCount > 0) {
                            noMoreData= true ;
                        }else {
                            noMoreData = false ;
                        }

                        // Normal and any page-1 request replace the list. Later footer pages append.
                        if(refreshType==RefreshType.Normal || pageIndex==1)
                            this.homeworkList.clear();

                        // This advances the field, not the pageIndex parameter of
                        // requestHomeworkList, and only after the replace-or-append check, so a
                        // first-page load leaves it at 2.
                        pageIndex++;

                        for (int i = 0; i < hmList.size(); i++) {
                            this.homeworkList.add(hmList.get(i));
                        }
                        adapter.notifyDataSetChanged();

                        // An empty list after a replace shows the no-homework prompt; otherwise
                        // the prompt is hidden.
                        if (this.homeworkList.size() == 0) {
                            showEmptyState(true, NoHomeWorkType.NoHomeWork);
                        } else {
                            showEmptyState(false, NoHomeWorkType.NoHomeWork);
                        }
                        // The whole accumulated list, not just this page, is written under the
                        // ended or ongoing tag.
                        saveCache(homeworkList);
                    }
                }
            }
        }
    }

    /**
     * 加载缓存数据
     */
    final void loadCache() {
        // Skipped when the cache was already shown since the last save or reset, so repeated
        // failed requests leave the list as it is.
        if (!loadedFromCache) {

            CacheType cacheTypes = CacheTypeFactory.create(HomeCacheType.homeWorkInfoType, "HomeWorkList");
            List<HomeWorkInfo> list = null;
            if (isEndedList) {
                list = CacheManager.getInstance().getListForTag(cacheTypes, TYPE_END);
            } else {
                list = CacheManager.getInstance().getListForTag(cacheTypes, TYPE_UNEND);
            }
            // A null cache result keeps whatever list is already shown; otherwise the cached rows
            // replace it.
            if (list != null) {
                this.homeworkList.clear();
                for(int i=0;i<list.size();i++)
                    this.homeworkList.add(list.get(i));
                adapter.notifyDataSetChanged();
            }

            // If the list is still empty the network-error prompt is shown; any rows, cached or
            // from earlier pages, hide it.
            if (this.homeworkList.size() <= 0) {
                showEmptyState(true, NoHomeWorkType.NoNetWork);
            } else {
                showEmptyState(false, NoHomeWorkType.NoNetWork);
            }
            // Set even when the cache held nothing.
            loadedFromCache = true;
        }
    }

    /**
     * 存储缓存数据
     */
    private void saveCache(List<HomeWorkInfo> list) {

        CacheType cacheTypes = CacheTypeFactory.create(HomeCacheType.homeWorkInfoType, "HomeWorkList");
        if (isEndedList) {
            CacheManager.getInstance().saveForTag(list, cacheTypes, TYPE_END);
        } else {
            CacheManager.getInstance().saveForTag(list, cacheTypes, TYPE_UNEND);
        }
        // Clearing the flag lets the next failed request show this freshly saved list.
        loadedFromCache = false;
    }

    /**
     * Built in a field initializer, so it already exists when onCreateView runs initViews and
     * hands it to the adapter.
     */
    HomeWorkListAdapter.OnItemClickListener itemClickListener = new ItemDeleteListener(this);

    void deleteHomework(int position)
    {
        // Without a login result, or with an empty token, the call does nothing and shows no
        // message.
        if(GlobalVariables.getLoginResult()!=null)
        {
            String token = GlobalVariables.getToken();
            if(!StringUtils2.isEmpty(token))
            {
                // position must index the current homeworkList; ItemDeleteListener resolves it by
                // id right before calling.
                String hid = homeworkList.get(position).getHomeWorkId();
                ServiceLocator.getInstance().getHomeworkManager().delHomework(hid, token, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object result) {

                        // On success the whole list reloads from page 1 instead of the row being
                        // removed locally.
                        reloadList();
                        showToast("该作业已经删除");
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        // The server's description is shown as it is, and the list stays
                        // unchanged.
                        showToast(desc);
                    }
                });
            }
        }
    }
    /**
     * 展示暂时没有作业状态
     *
     * 类型请参考NoHomeWorkType的枚举值
     */
    private void showEmptyState(boolean show,NoHomeWorkType type) {
        if (show) {

            // Starts with the network-error image and text; only NoHomeWork replaces them.
            int resid = R.drawable.excepion_network_error;
            String msg = promptView.getContext().getString(R.string.str_network_error);

            switch (type)
            {
                case NoHomeWork:
                    resid = R.drawable.ic_no_homework;
                    // The ended flag picks ended or ongoing wording, and the subject-specific text
                    // is used when the subject has a non-null code.
                    if (isEndedList) {
                        msg = (subjectInfo.getCode()!=null ? "此学科当前无已结束的作业" : "当前无已结束的作业");
                    } else {
                        msg = (subjectInfo.getCode()!=null ? "此学科当前无进行中的作业，快去布置吧" : "当前无进行中的作业，快去布置吧");
                    }
                    break;

                case NoNetWork:
                    msg = promptView.getContext().getString(R.string.str_network_error);

                    break;


            }

            // Both cases use the EMPTYMESSAGE prompt type, showing the chosen text and image.
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
            promptView.showWithText(msg, resid);

        } else {
            promptView.hide();
        }
    }

    private void showToast(String message) {
        CustomToast.showWithDuration(mContext.getApplicationContext(), message, 2000);
    }


    /**
     * Selects the prompt that showEmptyState shows: no homework after a successful load, network
     * error after falling back to the cache.
     */
    public enum NoHomeWorkType{
        NoHomeWork,
        NoNetWork
    }

    /**
     * Decides which pull indicator finishRefresh resets and whether parseHomeworkList replaces or
     * appends. This class assigns Normal for initial, header and reload loads, and Footer for
     * footer loads.
     */
    public enum RefreshType{
        Normal,
        Header,
        Footer
    }
}
