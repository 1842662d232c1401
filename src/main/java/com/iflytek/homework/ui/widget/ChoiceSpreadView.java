/*
 * A compound view that shows per-option answer statistics for one choice question. The constructor
 * inflates the layout and then finds the tab strip, pager and detail list. bindTopic must be
 * called after that and picks one of three states. With no option answers, the whole view is
 * hidden. With more than one answer, a swipeable pager with tabs shows every option group. With
 * exactly one, a fixed list shows only the first group and its total student count.
 */
package com.iflytek.homework.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.SingleAnchorTopicInfo;
import com.iflytek.homework.ui.adapters.OptionAnswerStatAdapter;
import com.iflytek.homework.ui.adapters.SingleAnchorPagerAdapter;
import com.iflytek.homework.ui.adapters.TopicOptionsStateAdapter;
import com.iflytek.homework.ui.widget.check.InnerViewPager;
import com.iflytek.homework.ui.widget.check.ListLinearLayout;
import com.iflytek.homework.ui.widget.check.PagerSlidingTabStrip;
import com.iflytek.homework.ui.widget.check.ScaleFadePageTransformer;

public class ChoiceSpreadView extends LinearLayout {
    //选择题内容
    InnerViewPager mViewPager = null;
    private SingleAnchorTopicInfo topicInfo;
    private PagerSlidingTabStrip mTabStrip = null;
    private Context context;
    //选择题按类别详情
    private ListLinearLayout mChoiceDetailsList = null;
    //设置详情数据
    private TopicOptionsStateAdapter optionsAdapter = null;

    public ChoiceSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        // The layout is inflated into this view before initViews, because initViews looks the
        // children up with findViewById and needs them to exist.
        LayoutInflater.from(getContext()).inflate(R.layout.choice_spread_view, this);
        this.context = context;
        initViews();
    }

    public ChoiceSpreadView(Context context) {
        this(context, null);
    }

    private void initViews() {
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.homework_check_single_tabs);
        mTabStrip.setTextColor(getResources().getColor(R.color.color_212426));
        mTabStrip.setSelectedTextColorResource(R.color.color_3fc1c6);
        mTabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px36));
        // Indicator, underline and tab backgrounds are all zeroed, so the selected tab differs
        // from the others only by its text color.
        mTabStrip.setIndicatorHeight(0);
        mTabStrip.setUnderlineHeight(0);
        mTabStrip.setTabPadding(getResources().getDimensionPixelOffset(R.dimen.px64));
        mTabStrip.setTabBackground(0);
        mTabStrip.setSelectedTabBackground(0);

        mViewPager = (InnerViewPager) findViewById(R.id.homework_check_single_vpager);
        mTabStrip.setOnPageChangeListener(pageChangeListener);

        mChoiceDetailsList = (ListLinearLayout) findViewById(R.id.homework_check_single_ques_details_listv);

    }

    /**
     * 设置选择题数据，多团体答案展示vp可以滑动，一个团体展示一个列表不能滑动
     *
     * @param topicInfo
     */
    public void bindTopic(SingleAnchorTopicInfo topicInfo) {
        this.topicInfo = topicInfo;
        // Both branches set the visibility, so a later bind with answers shows a view that an
        // earlier empty bind hid.
        if (CollectionUtils.isEmpty(this.topicInfo.getOptionAnswer())) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            // For example, two entries in getOptionAnswer take the pager path; a single entry
            // takes the list path.
            if (hasMultipleAnswers()) {//多团体答案
                mChoiceDetailsList.setVisibility(GONE);
                mViewPager.setVisibility(VISIBLE);
                mTabStrip.setVisibility(VISIBLE);
                // The pager gets its adapter and items before the transformer is set and before
                // the layout request is queued.
                setupPager();
                mViewPager.setPageTransformer(true, new ScaleFadePageTransformer());
                // The Runnable is queued on the UI thread to run after the current work, so the
                // pager lays itself out again once its new pages exist.
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.requestLayout();
                        Log.i("ChoiceSpreadView", "mViewPager.requestLayout()");
                    }
                });


            } else {//一个团队答案展示
                mChoiceDetailsList.setVisibility(VISIBLE);
                mViewPager.setVisibility(GONE);
                mTabStrip.setVisibility(GONE);
                setupDetails();
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        private void folded(int arg0) {
            int m = mViewPager.getChildCount();
            for (int n = 0; n < m; n++) {
                ListLinearLayout listView = (ListLinearLayout) mViewPager.getChildAt(n);
                if (listView.getAdapter() != null) {
                    ((OptionAnswerStatAdapter) ((ListLinearLayout) mViewPager.getChildAt(n)).getAdapter()).clearSelection();
                }
            }
        }
    };

    private void setupPager() {
        SingleAnchorPagerAdapter pagerAdapter = new SingleAnchorPagerAdapter(context);
        mViewPager.setAdapter(pagerAdapter);
        // The data is given to the adapter after setAdapter, and notifyDataSetChanged makes the
        // pager pick it up. setViewPager comes last so the strip reads its tabs from a pager that
        // already has pages.
        pagerAdapter.setSingleAnchorInfo(topicInfo);
        pagerAdapter.setItems(topicInfo.getTopicOptionsInfo());
        pagerAdapter.notifyDataSetChanged();
        mTabStrip.setViewPager(mViewPager);


    }

    private void setupDetails() {
        // bindTopic only calls this when getOptionAnswer has exactly one entry, so get(0) is that
        // single correct answer.
        String correctOption = topicInfo.getOptionAnswer().get(0).getAnswer();
        if (!CollectionUtils.isEmpty((topicInfo.getTopicOptionsInfo()))
                && !CollectionUtils.isEmpty(topicInfo.getTopicOptionsInfo().get(0))) {
            // totalNum counts students across every option of the first group, skipping empty
            // student lists. Options with 3, 5 and no students give 8.
            int totalNum = 0;
            for (int i = 0; i < topicInfo.getTopicOptionsInfo().get(0).size(); i++) {
                if (!CollectionUtils.isEmpty(topicInfo.getTopicOptionsInfo().get(0).get(i).getChoiceStudents()))
                    totalNum += topicInfo.getTopicOptionsInfo().get(0).get(i).getChoiceStudents().size();
            }
            optionsAdapter = new TopicOptionsStateAdapter(context);
            optionsAdapter.updateData(correctOption, totalNum, topicInfo.getTopicOptionsInfo().get(0));
            mChoiceDetailsList.setAdapter(optionsAdapter);
        } else {
            // Without option data only the list is hidden; the outer view stays visible.
            mChoiceDetailsList.setVisibility(GONE);
        }
    }

    private boolean hasMultipleAnswers() {
        // True only for two or more answers; the caller has already ruled out an empty list.
        return topicInfo.getOptionAnswer().size() > 1;
    }
}
