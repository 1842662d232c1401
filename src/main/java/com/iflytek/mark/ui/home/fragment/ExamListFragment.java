/*
 * Shows two pages of exams in a ViewPager, one for exams still to mark and one for marking
 * history, with two tabs that follow the selected page. The need-mark list loads when the views
 * are built, while the history list loads only when its page is first selected. needRefresh and
 * currentPage record that state, and refreshLists, run on message 1003, reloads the lists
 * according to it. The root view is cached across view recreation, and both lists are cleared if
 * the logged-in user has changed. For virtual markers, a school info request may prompt the user
 * with a settings dialog.
 */
package com.iflytek.mark.ui.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.widget.adapter.ViewListPagerAdapter;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.httphelper.SingleHandlerThread;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.mark.R;
import com.iflytek.mark.manager.ModuleManager;
import com.iflytek.mark.ui.home.widget.ExamListView;
import com.iflytek.mark.ui.virtual.VirtualMarkerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExamListFragment extends BaseFragment2 {
    private static String TAG = "mark.ExamListFragment";

    private View rootView = null;
    ViewPager viewPager = null;
    private ViewListPagerAdapter adapter = null;
    private ExamListView needMarkListView = null;
    ExamListView historyListView = null;
    private TextView needMarkTab = null;
    private TextView historyTab = null;
    private boolean pendingLoad = true;
    /**
     * Stays true until the history page has been selected once; after that, refreshLists also
     * reloads the history list.
     */
    boolean needRefresh = true;
    private String currentUserId = null;
    /**
     * Index of the page shown: 0 is need-mark and 1 is history.
     */
    int currentPage = 0;

    private boolean withBack = false;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // The returned instance is discarded, so the call only makes sure the singleton exists.
        SingleHandlerThread.getInstance();
        // withBack stays false when no arguments are given, which hides the back button.
        if (getArguments() != null) {
            withBack = getArguments().getBoolean("withBack");
        }
        if (GlobalVariables.isRoleVirtualMarker()) {
            requestSchoolInfo();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so later calls reuse it and its loaded lists
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.exam_list_layout, container, false);
            initViews();
            currentUserId = GlobalVariables.getLoginResult().getUser().getId();
        } else {
            //检查用户是否发生变化
            if (!TextUtils.equals(currentUserId, GlobalVariables.getLoginResult().getUser().getId())) {
                //发生了变化，刷新列表
                currentUserId = GlobalVariables.getLoginResult().getUser().getId();
                needMarkListView.clearList();
                historyListView.clearList();
            }
        }
        // A view may have only one parent, so the cached view is detached from its old container
        // before it is returned for the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void initViews() {
        View btnBack = rootView.findViewById(R.id.btn_back);
        // Without withBack the back button is hidden rather than left showing without a listener.
        if (btnBack != null && withBack) {
            btnBack.setOnClickListener(tabClickListener);
        } else if (btnBack != null) {
            btnBack.setVisibility(View.GONE);
        }
        needMarkTab = (TextView) rootView.findViewById(R.id.exam_need_mark_tv);
        historyTab = (TextView) rootView.findViewById(R.id.exam_mark_history_tv);
        needMarkTab.setOnClickListener(tabClickListener);
        historyTab.setOnClickListener(tabClickListener);

        //view pager
        viewPager = (ViewPager) rootView.findViewById(R.id.exam_list_view_pager);
        viewPager.setPageMargin(getActivity().getResources().getDimensionPixelOffset(R.dimen.px50));
        adapter = new ViewListPagerAdapter();
        needMarkListView = new ExamListView(getActivity());
        historyListView = new ExamListView(getActivity());
        historyListView.setHistory(true);
        // The order of viewList fixes the page indices that currentPage and the tab listener rely
        // on: need-mark at 0 and history at 1.
        List<View> viewList = new ArrayList<>();
        viewList.add(needMarkListView);
        viewList.add(historyListView);
        adapter.setViews(viewList);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(pageChangeListener);
        // Only the need-mark list loads here; the history list waits until its page is selected.
        needMarkListView.loadExams();
        selectNeedMarkTab();
    }

    /**
     * 选中左侧的tab
     */
    final void selectNeedMarkTab() {
        needMarkTab.setTextColor(Color.parseColor("#ffffff"));
        historyTab.setTextColor(Color.parseColor("#212426"));
        needMarkTab.setBackgroundResource(R.drawable.bg_appeal_title_shape_left_h);
        historyTab.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 选中右侧的tab
     */
    final void selectHistoryTab() {
        needMarkTab.setTextColor(Color.parseColor("#212426"));
        historyTab.setTextColor(Color.parseColor("#ffffff"));
        needMarkTab.setBackgroundResource(0);
        historyTab.setBackgroundResource(R.drawable.bg_appeal_title_shape_right_h);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Clicking the tab of the page already shown does nothing. Otherwise the pager scrolls
            // to that page and onPageSelected updates the tabs.
            if (id == R.id.exam_need_mark_tv && currentPage != 0) {
                viewPager.setCurrentItem(0, true);
            } else if (id == R.id.exam_mark_history_tv && currentPage != 1) {
                viewPager.setCurrentItem(1, true);
            } else if (id == R.id.btn_back) {
                //返回键
                getActivity().finish();
            }
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Tab styling follows the page, whether it was reached by a swipe or by a tab click.
            currentPage = position;
            if (currentPage == 0) {
                selectNeedMarkTab();
            } else {
                selectHistoryTab();
                // The first visit to history loads it with first-load set and clears needRefresh,
                // so later visits do not reload it here.
                if (needRefresh) {
                    //加载历史记录
                    historyListView.setFirstLoad(true);
                    needRefresh = false;
                    historyListView.loadExams();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void refreshLists() {
        // Both lists reload with first-load cleared, unlike the first history load in
        // onPageSelected.
        needMarkListView.setFirstLoad(false);
        historyListView.setFirstLoad(false);
        needMarkListView.loadExams();
        //只有当历史列表被打开或者已经加载过时才去加载历史列表
        if (currentPage == 1 || !needRefresh) {
            // For example, if history was never opened, currentPage is 0 and needRefresh is true,
            // so history is skipped and its first visit loads it instead.
            historyListView.loadExams();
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
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public String getClassName() {
        return TAG;
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                // The lists refresh only while the fragment is attached to an activity; otherwise
                // the message is ignored.
                if (getActivity() != null && !isDetached()) {
                    refreshLists();
                }
                break;
            default:
                break;
        }
        return false;
    }


    private void requestSchoolInfo() {
        ModuleManager.getInstance().getNetworkManager().getVirtualTeacherInfo(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                // optString gives an empty string when schoolId is absent, and a parse failure
                // leaves null; both cases open the dialog below.
                String schoolId = null;
                try {
                    JSONObject object = new JSONObject(response.toString());
                    schoolId = object.optString("schoolId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(schoolId)) {
                    // The dialog cannot be cancelled, and its command button opens
                    // VirtualMarkerActivity.
                    MessageBox.createTextDialog(getContext(), "提示", null, "前往设置",
                            getContext().getString(R.string.str_set_personal_info), null, new MessageBox.MessageBoxHandler() {
                                @Override
                                public void commandHandler() {
                                    super.commandHandler();
                                    VirtualMarkerActivity.start(ExamListFragment.this.getActivity());
                                }
                            }).setCancelable(false);
                }
            }

            // A failed request is ignored and shows no prompt.
            @Override
            public void onFailed(int errorNo, String errDesc) {

            }
        });
    }

}
