/*
 * Shows the community home screen: a title bar, a tab strip and a ViewPager with one BoardFragment
 * per board. The view is inflated once and kept, and the first inflation fetches the board list
 * through the user manager. A non-empty list builds the pages; an empty list or a failed fetch
 * shows the prompt view, whose tap fetches again. Page changes and resume report the current board
 * ID to analytics, and onMessage passes host messages to the current page or to all board pages.
 */
package com.iflytek.elpmobile.marktool.ui.community;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.homework.ui.widget.check.PagerSlidingTabStrip;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.community.fragment.BoardFragment;
import com.iflytek.elpmobile.marktool.ui.community.model.Board;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区首页
 */
public class CommunityHomeFragment extends BaseFragment2 implements
        ViewPager.OnPageChangeListener,
        ExceptionalSituationPromptView.OnPromptClickListener, HeadView.HeadListener {

    /**
     * Kept across view re-creation, so the layout is built and the boards fetched once per
     * fragment instance.
     */
    private View rootView;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    // 板块列表
    List<Board> boards = new ArrayList<Board>();
    private LinearLayout tabLayout;
    private TabFragmentAdapter adapter;
    private ExceptionalSituationPromptView promptView;

    public static final String BOARD_KEY = "KEY_BOARD";
    /**
     * Set in onAttach and not cleared here; the fetch callbacks skip all view work while it is
     * still null.
     */
    Activity activity;
    /**
     * Index into boards of the selected page. onPageSelected updates it and resume reads it for
     * analytics; it starts at 0.
     */
    private int currentPosition;
    //头部控件
    private HeadView headView;

    public CommunityHomeFragment() {

    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the saved view, so initViews and loadBoards run only on the first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.community_home,
                    container, false);

            initViews();
            loadBoards();
        }
        // A reused rootView may still sit in its old container, and Android refuses to add a view
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tab_strip);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.community_view_pager);
        viewPager.addOnPageChangeListener(this);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.attachPromptView(true);
        headView = (HeadView) rootView.findViewById(R.id.main_head_view);
        headView.setHeadListener(this);
        promptView.setOnPromptClickListener(this);
        headView.setTitle("班级动态");

    }

    /**
     * 根据板块列表创建标签页
     */
    private void initBoards(List<Board> boards) {
        if (boards != null && boards.size() > 0) {
            // With exactly one board the tab strip is hidden, since there is nothing to switch
            // between.
            if (boards != null && boards.size() < 2) {
                tabStrip.setVisibility(View.GONE);
            }
            // Hides the prompt and shows the tab area before the pages are built.
            setLoading(false);
            List<Menu> menus = new ArrayList<Menu>();
            for (Board board : boards) {
                BoardFragment fragment = new BoardFragment();
                Bundle bundle = new Bundle();
                // Each page receives its Board through arguments under BOARD_KEY, which needs
                // Board to be Serializable.
                bundle.putSerializable(BOARD_KEY, board);
                fragment.setArguments(bundle);
                Menu menu = new Menu(fragment, board.boardName);
                menus.add(menu);
            }

            // The child fragment manager nests the pages under this fragment, so they follow its
            // lifecycle.
            adapter = new TabFragmentAdapter(getChildFragmentManager(), menus);

            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
        } else {
            // A null or empty list shows the prompt so the user can tap to fetch again.
            Log.e("异常", "initBoards失败");
            setLoading(true);
        }

    }

    /**
     * true shows the prompt and hides the tabs; false does the reverse.
     */
    private void setLoading(boolean flag) {
        togglePrompt(flag);
        if (flag) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page fragments are all created in initBoards, so getItem hands back the same instance
     * for a position each time instead of making a new one.
     */
    private class TabFragmentAdapter extends FragmentStatePagerAdapter {

        private List<Menu> menus = new ArrayList<Menu>();
        FragmentManager fm;

        public TabFragmentAdapter(FragmentManager fm, List<Menu> menus) {
            super(fm);
            this.menus = menus;
            this.fm = fm;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the data set
            // changes, so pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return menus.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menus.get(position).title;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no fragment states for the pager to restore.
            return null;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                // A NullPointerException from the base class is logged and swallowed, so the pager
                // update goes on.
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.e("CommunityHomeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

    /**
     * Pairs a page fragment with the title shown on its tab.
     */
    private class Menu {

        public Fragment fragment;
        public String title;

        public Menu(Fragment fragment, String title) {
            super();
            this.fragment = fragment;
            this.title = title;
        }

    }

    @Override
    public void onFragmentResume() {
        // Skipped until boards is non-empty. Because currentPosition stays 0 until a page is
        // selected, the first report names the first board.
        if (boards != null && boards.size() > 0) {
            String boardID = boards.get(currentPosition).id;
            Map<String, String> map = new HashMap<String, String>();
            map.put("boardID", boardID);
            LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
                    "1005", map);
        }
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
        return null;
    }

    private void loadBoards() {
        // 拉取板块列表
        ComponentFactory.getInstance().getUserManager().getBoards(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    // boards is replaced even while not attached, and onPageSelected,
                    // onFragmentResume and onMessage read the new list.
                    boards = Board.getBoardListFormJson(obj.toString());
                    // 解析列表
                    if (activity != null) {
                        initBoards(boards);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // 加载失败
                if (activity != null) {
                    setLoading(true);
                }
            }
        });
    }

    private void togglePrompt(boolean flag) {
        if (flag) {
            promptView.show();
        } else {
            promptView.hide();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 界面切换打点
        currentPosition = position;
        // The page index matches boards because initBoards made one page per board in list order.
        String boardID = boards.get(position).id;
        Map<String, String> map = new HashMap<String, String>();
        map.put("boardID", boardID);

        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
                "1005", map);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void promptClick() {
        // Tapping the prompt repeats the whole fetch; a success rebuilds the adapter.
        loadBoards();
    }

    @Override
    public void onLeftViewClick() {
        // Only a CommunityHomeActivity host is finished; in any other host the left button does
        // nothing.
        if (activity instanceof CommunityHomeActivity) {
            activity.finish();
        }
    }

    @Override
    public void onRightViewClick(View view, View view1) {

    }

    @Override
    public boolean onMessage(Message msg) {

        // With no adapter yet, messages are dropped; true is returned on every path.
        if (adapter == null || boards == null) {
            return true;
        }
        // Only 10001 goes to the page on screen; 10002 to 10005 reach every board page, and other
        // codes are ignored.
        if (10001 == msg.what) {
            // 只转发给当前显示的板块
            BoardFragment boardFragment = (BoardFragment)
                    adapter.getItem(viewPager.getCurrentItem());
            // getItem returns the fragment made in initBoards for this position.
            if (boardFragment != null) {
                boardFragment.onMessage(msg);
            }
        } else if (10001 == msg.what
                || 10002 == msg.what
                || 10003 == msg.what
                || 10004 == msg.what
                || 10005 == msg.what) {
            // 转发给所有板块
            // Each board's stored fragment receives the message, even pages that are not on
            // screen.
            int size = boards.size();
            for (int i = 0; i < size; i++) {
                BoardFragment boardFragment = (BoardFragment)
                        adapter.getItem(i);
                boardFragment.onMessage(msg);
            }

        }

        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for the fetch callbacks and the back button.
        this.activity = activity;
    }
}
