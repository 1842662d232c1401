/*
 * Teacher screen for an individualized homework report. A left navigator with three tabs
 * (students, submission, knowledge mastery) drives a ViewPager that cannot be swiped, and a
 * spinner picks the class. Each tab fragment is created with the homework id, the first class id
 * and the shared fragmentInteracts list. Picking a class through ClassSpinnerListener calls
 * refreshData on every entry of that list. The fragments report back through PositionListener:
 * onRangeChanged writes a count on the submission tab, and onPositionChanged shows a red dot on a
 * tab until it is clicked.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CustomViewPager;
import com.iflytek.icola.lib_base.views.spinnerView.SpinnerView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.ClassModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter2.PositionListener;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.ReportBaseView;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter.ReportFragmentPagerAdapter;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性化报告
 */
public class IndividuationReportActivity extends BaseMvpActivity implements View.OnClickListener, PositionListener, ReportBaseView {

    /**
     * These public keys are part of this screen's launch contract with start().
     */
    public static final String HW_ID_KEY = "EXTRA_HW_ID";
    public static final String HW_TITLE_KEY = "EXTRA_HW_TITLE";
    public static final String HW_END_TIME_KEY = "EXTRA_HW_END_TIME";
    public static final String CLASS_INFOS_KEY = "EXTRA_CLASS_INFOS";
    private static final String POSITION_KEY = "EXTRA_POSITION";
    private static final String HW_TYPE_KEY = "EXTRA_HW_TYPE";
    /**
     * Package-visible so ClassSpinnerListener can read item codes from it.
     */
    SpinnerView classSpinner;
    private LinearLayout navigatorLayout;
    private TextView submitNumView;
    private int hwType;
    private int selectedTab;
    private String hwId;
    private List<ClassModel> classes = new ArrayList<>();
    /**
     * Holds the first class's id at start, or stays null when there are no classes.
     * ClassSpinnerListener replaces it on each pick.
     */
    String classId;
    private String tabCode;
    private CustomViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Passed to every fragment's newInstance. ClassSpinnerListener calls refreshData on each
     * entry.
     */
    List<FragmentInteract> fragmentInteracts = new ArrayList<>();

    /**
     * position is the tab index (0 to 2) to open first.
     */
    public static void start(Context context, int position, String hwType, String hwId, String hwTitle, long hwEndTime, ArrayList<ClassModel> classModels) {
        Intent intent = new Intent(context, IndividuationReportActivity.class);
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(HW_TYPE_KEY, hwType);
        intent.putExtra(HW_ID_KEY, hwId);
        intent.putExtra(HW_TITLE_KEY, hwTitle);
        intent.putExtra(HW_END_TIME_KEY, hwEndTime);
        intent.putParcelableArrayListExtra(CLASS_INFOS_KEY, classModels);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_individuation_report;
    }

    @Override
    public void initData() {
        selectedTab = getIntent().getIntExtra(POSITION_KEY, 0);
        // Falls back to 5 when the extra is absent. Because a String stored under an int key is
        // not returned by getIntExtra, the default applies there as well.
        hwType = getIntent().getIntExtra(HW_TYPE_KEY, 5);
        // start() stores the type as a string
        String hwTypeText = getIntent().getStringExtra(HW_TYPE_KEY);
        if (hwTypeText != null) {
            try {
                // On a parse failure the previous value is kept, so a text such as " 3 " gives 3
                // but "x" leaves 5.
                hwType = Integer.parseInt(hwTypeText.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        hwId = getIntent().getStringExtra(HW_ID_KEY);
        classes = getIntent().getParcelableArrayListExtra(CLASS_INFOS_KEY);
        if (!CommonUtils.isEmpty(classes) && classes.get(0).getId() != null) {
            classId = classes.get(0).getId();
        }
        // The order of fragments fixes the page index for each tab: 0 students, 1 submission, 2
        // knowledge mastery. createTabView and onClick rely on this order.
        fragments.add(StudentListFragment.newInstance(hwId, classId, fragmentInteracts));
        fragments.add(SubmitStatusFragment.newInstance(hwId, classId, fragmentInteracts));
        fragments.add(KnowledgeMasteryFragment.newInstance(hwId, classId, hwType, fragmentInteracts));

        viewPager = (CustomViewPager) findViewById(R.id.fragment_viewpager);
        // Paging is disabled, so only tab clicks in onClick change the page.
        viewPager.setPagingEnabled(false);
        ReportFragmentPagerAdapter adapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initView() {
        navigatorLayout = (LinearLayout) $(R.id.navigator);
        classSpinner = (SpinnerView) $(R.id.tea_spinner_class);
        List<ClassModel> models = classes;
        if (!CommonUtils.isEmpty(models)) {
            classSpinner.setDatas(models);
        }

        ((TextView) $(R.id.tv_title)).setText(getIntent().getStringExtra(HW_TITLE_KEY));
        ((TextView) $(R.id.tv_close_time)).setText(getAppContext().getString(R.string.tea_homework_list_close_time, TimeUtils.formatData(getIntent().getLongExtra(HW_END_TIME_KEY, 0L))));

        // The tab indices passed here become view tags and must match the fragment order in
        // initData.
        navigatorLayout.addView(createTabView(0, "学生情况"));
        navigatorLayout.addView(createTabView(1, "提交情况"));
        navigatorLayout.addView(createTabView(2, "知识点掌握情况"));

        // A limit of 3 is above the two other pages, so switching tabs never destroys a page.
        viewPager.setOffscreenPageLimit(3);
        // Selects the starting tab by running the same code as a real click.
        onClick(navigatorLayout.getChildAt(selectedTab));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        classSpinner.setOnItemSelectedListener(new ClassSpinnerListener(this));

        $(R.id.iv_back).setOnClickListener(new ReportBackClickListener(this));
    }

    private View createTabView(int position, String name) {
        boolean isSelected = position == selectedTab;
        View view = getLayoutInflater().inflate(R.layout.tea_report_tab_indicator, null);
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_tab_name);
        TextView numTextView = (TextView) view.findViewById(R.id.tv_submit_num);
        nameTextView.setText(name);
        nameTextView.setSelected(isSelected);
        view.findViewById(R.id.rl_item_navigator).setSelected(isSelected);
        view.findViewById(R.id.iv_arrow_to_right).setSelected(isSelected);
        // Only the first tab shows the divider, and only the second shows the count text.
        view.findViewById(R.id.v_spit).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        numTextView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        if (position == 1) {
            // Kept so onRangeChanged can update the count. It is set only for tab 1.
            submitNumView = numTextView;
        }
        view.setOnClickListener(this);
        // onClick reads this tag to choose the page and the log event.
        view.setTag(position);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clears every tab's selected state first, so that only the clicked tab stays highlighted.
        for (int i = 0; i < navigatorLayout.getChildCount(); i++) {
            View view = navigatorLayout.getChildAt(i);
            view.findViewById(R.id.tv_tab_name).setSelected(false);
            view.findViewById(R.id.rl_item_navigator).setSelected(false);
            view.findViewById(R.id.iv_arrow_to_right).setSelected(false);
            view.findViewById(R.id.v_select).setVisibility(View.GONE);
        }
        int tabPosition = (int) v.getTag();
        // Maps the tab to its event suffix: tab 1 logs event "10051017". Any other tag keeps the
        // previous suffix.
        if (tabPosition == 0) {
            tabCode = "1019";
        } else if (tabPosition == 1) {
            tabCode = "1017";
        } else if (tabPosition == 2) {
            tabCode = "1018";
        }
        LoggerStatic.doLog(new MessageBuilder().setModuleId("1005")
                .setEventId("1005" + tabCode)
                .addInfo("hwtype", hwType + "")
                .addInfo("hm_id", hwId)
                .build());
        viewPager.setCurrentItem(tabPosition, false);
        v.findViewById(R.id.tv_tab_name).setSelected(true);
        v.findViewById(R.id.rl_item_navigator).setSelected(true);
        v.findViewById(R.id.iv_arrow_to_right).setSelected(true);
        v.findViewById(R.id.v_select).setVisibility(View.VISIBLE);
        // Clicking a tab removes the red dot that onPositionChanged put there.
        v.findViewById(R.id.v_red_dot).setVisibility(View.GONE);
    }

    @Override
    public void onRangeChanged(int startIndex, int size) {
        // For startIndex 12 and size 30 the text is "12/30". The span covers as many leading
        // characters as String.valueOf(startIndex) has, here "12".
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("%1$s%2$s%3$s", StringUtils.convertInt(startIndex), "/", StringUtils.convertInt(size)));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#57595D")), 0, String.valueOf(startIndex).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        submitNumView.setText(builder);
    }

    @Override
    public void onPositionChanged(int position) {
        // Positions beyond the last tab are ignored.
        if (position < navigatorLayout.getChildCount()) {
            View redDotView = navigatorLayout.getChildAt(position).findViewById(R.id.v_red_dot);
            redDotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by tab content that must reload when the class changes. It receives the new
     * class id.
     */
    public interface FragmentInteract {
        void refreshData(String classId);
    }
}
