/*
 * Fragment that shows a paged, pull-to-refresh list of exam papers loaded from the network. The
 * first time its view is created it inflates the layout, wires the views and adapter, shows a
 * loading prompt and requests page 1; later calls reuse the cached root view. requestPage reports
 * back through callbacks that reset the refresh indicator. On success they parse the "paperList"
 * array and either replace or append to examList, the list the adapter reads. pageIndex and
 * refreshType are shared state: a footer pull advances the page and appends, while a header pull
 * or a retry resets to page 1 and replaces. Tapping a row sends a log through a plugin hook with
 * that row's class, topic set and exam name.
 */
package com.iflytek.onlineteach.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.onlineteach.plugin.OnlineTeachPluginRulesImp;
import com.iflytek.app.framework.utils.RefreshType;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.api.OnlineTeachManager;
import com.iflytek.onlineteach.model.ExamListModel;
import com.iflytek.onlineteach.ui.adapter.OnlineTeachListRVAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineTeachListFragment extends BaseFragment2 implements View.OnClickListener,DropdownFreshView.OnFooterRefreshListener,DropdownFreshView.OnHeaderRefreshListener,ExceptionalSituationPromptView.OnPromptClickListener {
    private static String TAG = "OnlineTeachListFragment";
    private static int NO_INDEX = -1;
    private static int FIRST_PAGE_FLAG = 0;
    private View rootView;
    /**
     * Taken from the "withBack" argument; it stays false when the fragment has no arguments.
     */
    private boolean showBack;

    private RecyclerView recyclerView;
    OnlineTeachListRVAdapter adapter;
    private View backButton;
    private DropdownFreshView refreshView;
    ExceptionalSituationPromptView promptView;
    /**
     * Created in setupList and handed to the adapter by reference, so every change is made on this
     * list and followed by notifyDataSetChanged.
     */
    List<ExamListModel> examList = null;
    /**
     * Pages are numbered from 1.
     */
    private int pageIndex=1;
    /**
     * Decides whether a successful page replaces the list (Normal) or is appended (Footer), and
     * which indicator finishRefresh resets.
     */
    protected RefreshType refreshType = RefreshType.Normal;
    /**
     * A failId equal to this is treated as "no data" rather than a network error.
     */
    static int ERROR_EMPTY = 1;

    @Override
    public void onFragmentCreate(Bundle bundle) {
        if (getArguments() != null) {
            showBack = getArguments().getBoolean("withBack");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The layout, the list setup and the first request run only once; a later view creation
        // returns the same root view with its data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.onlineteach_fragment_onlineteach_list, container, false);
            findViews();
            setupList();
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.show();
            requestPage(pageIndex);

        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned for reuse.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void requestPage(int pageIndex) {
        // Both callbacks call finishRefresh first, so the pull indicator is reset whatever the
        // outcome.
        OnlineTeachManager.getInstance().getNetworkManager().loadTypicalPaperArchives(pageIndex, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                finishRefresh(refreshType);
                parseExamList(o);
            }

            @Override
            public void onFailed(int failId, String message) {
                finishRefresh(refreshType);
                // An empty result clears rows that are already shown and switches to the empty
                // prompt; notifyDataSetChanged is skipped when there was nothing to clear.
                if (failId == ERROR_EMPTY) {
                    if (adapter.getItemCount() != 0) {
                        examList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
                    promptView.show();
                } else {
                    // Steps back the page that onFooterRefresh advanced, so the next pull asks for
                    // the same page again; for example page 2 becomes 3 on the pull and returns to
                    // 2 on failure.
                    if (refreshType == RefreshType.Footer) {
                        OnlineTeachListFragment.this.pageIndex--;
                    }
                    // The full-screen error only replaces the list when there is nothing to show;
                    // otherwise the rows stay and the server message appears as a toast.
                    if (adapter.getItemCount() == 0) {
                        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
                        promptView.show();
                    } else {
                        CustomToast.showLong(getContext(), message);
                        promptView.hide();
                    }
                }
            }
        });
    }

    private void parseExamList(Object message) {
        Gson gson = new Gson();
        // This local list shadows the field, which is why the field is written as this.examList
        // below.
        ArrayList<ExamListModel> examList = null;
        try {
            // Any exception, such as invalid JSON or a missing "paperList" key, leaves the local
            // list null, which the branch below treats as a load failure.
            JSONObject json = new JSONObject(message.toString());
            JSONArray paperList = json.getJSONArray("paperList");
            Type listType = new TypeToken<ArrayList<ExamListModel>>(){}.getType();
            examList = gson.fromJson(paperList.toString(), listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The prompt is hidden first; the branches below show it again only when the list would
        // otherwise be empty.
        promptView.hide();
        if (null == examList) {
            if (adapter.getItemCount() == 0) {
                promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
            } else {
                CustomToast.showLong(getContext(), "数据加载失败，请稍后重试！");
            }
        } else if (examList.size() == 0) {
            //无数据
            if (adapter.getItemCount() == 0) {
                promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
            } else {
                CustomToast.showLong(getContext(), "已加载完毕！");
            }
        } else {
            // Normal replaces the rows (first load, header pull, retry), Footer appends them; for
            // example 20 rows plus a footer page of 10 gives 30.
            if (refreshType == RefreshType.Normal) {
                this.examList.clear();
            }
            this.examList.addAll(examList);
            adapter.notifyDataSetChanged();
        }
    }

    private void findViews() {
        backButton = rootView.findViewById(R.id.btn_back);
        TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.dropdown_refresh_view);
        recyclerView = ((RecyclerView) rootView.findViewById(R.id.recyclerView_onlineTeachList));
        backButton.setOnClickListener(this);
        promptView.setOnPromptClickListener(this);
        refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        title.setText(R.string.onlieteach_list_title_str);
    }

    private void setupList() {
        // INVISIBLE hides the button but keeps its space in the layout.
        if (showBack) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
        examList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new OnlineTeachListRVAdapter(getContext(), examList);
        recyclerView.setAdapter(adapter);
        // The list is still empty at this point, so no holder exists yet and every holder the
        // adapter creates later receives this listener.
        adapter.setItemClickListener(new OnlineTeachListRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OnlineTeachListRVAdapter adapter, View rootView, int position) {
                OnlineTeachPluginRulesImp trackingHook = (OnlineTeachPluginRulesImp) PlugActivator.getInstance().getHook(4);
                // The adapter position indexes examList directly, because the adapter reads this
                // same list.
                trackingHook.sendLog(getContext(), examList.get(position).getClassId(),examList.get(position).getTopicSetId(), examList.get(position).getExamName());
            }
        });
    }

    @Override
    public void promptClick() {
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.show();
        // Retry requests page 1 and resets pageIndex and refreshType so the result replaces the
        // list.
        refreshType = RefreshType.Normal;
        pageIndex = 1;
        requestPage(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Back closes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        // Returns the cached root so the same view can be reused the next time the view is
        // created.
        return rootView;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public String getClassName() {
        return TAG;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Does nothing before setupList has created the list.
        if (examList == null || examList.size() < 0) {
            return;
        }
        // pageIndex is advanced before the request and stepped back if the request fails.
        pageIndex++;
        // Set before the request so that the callbacks append the page and reset the footer
        // indicator.
        refreshType = RefreshType.Footer;
        requestPage(pageIndex);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (examList == null || examList.size() < 0) {
            return;
        }
        refreshType = RefreshType.Normal;
        pageIndex = 1;
        requestPage(pageIndex);
    }
    /**
     * Uses its parameter rather than the field, though the callbacks pass the field; Footer resets
     * the footer indicator, while Header and Normal reset the header indicator.
     */
    protected void finishRefresh(RefreshType refreshType) {
        switch (refreshType) {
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
}
