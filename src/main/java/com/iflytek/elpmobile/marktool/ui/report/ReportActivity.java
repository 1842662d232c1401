/*
 * Hosts a teacher-facing report screen whose tab set depends on the launching intent's extras. It
 * uses a FragmentTabHost with its own tab strip hidden, and a row of LinearLayout buttons drives
 * tab switching and highlighting. onCreateActivity reads the extras, initialize creates the
 * overview and analysis tabs, and initTab adds the rest according to the subject code and whether
 * a ZLS URL was supplied. The analysis tab gets a sort drop-down whose choice is forwarded to
 * AnalysisFragment. Fragments can read the exam context through the getters and can move between
 * tabs directly with switchTab or after a 200 ms delay with switchTabMessage.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.model.StudyConstants;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.marktool.ui.report.adapter.SortAdapter;
import com.iflytek.elpmobile.marktool.ui.report.adapter.SortAdapter.OnSortItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ReportActivity extends BaseFragmentActivity implements View.OnClickListener, PopupWindow.OnDismissListener,
        OnSortItemClickListener {

    /**
     * Tab layouts: NOR adds only Summary after Overview and Analysis; ZZW adds an OtherFragment
     * page before Summary; ZLS adds one after Summary; ZZW_AND_ZLS adds both, placing Summary
     * between them.
     */
    public static enum TabType {
        NOR, ZZW, ZLS, ZZW_AND_ZLS
    }

    /**
     * Exam context copied from the intent extras in onCreateActivity and exposed to fragments
     * through the public getters near the end of the class.
     */
    private String mExamId;
    private String mClassId;
    private String mSubjectName;
    private String mSubjectCode;
    private String mTopicSetId;
    private String mPhase;

    // Tab
    private LinearLayout mOverViewBtn;
    private LinearLayout mAnalysisBtn;
    private LinearLayout mSummaryBtn;
    private LinearLayout mZZWBtn;
    private LinearLayout mZLSBtn;


    /**
     * FragmentTabHost tags, used both when adding tabs and when forwarding messages to the
     * fragment registered under a tag.
     */
    private final String TAB_TAG_FOR_OVERVIEW = "0";
    private final String TAB_TAG_FOR_ANALYSIS = "1";
    private final String TAB_TAG_FOR_ZZW = "2";
    private final String TAB_TAG_FOR_SUMMARY = "3";
    private final String TAB_TAG_FOR_ZLS = "4";

    private FragmentTabHost mTabHost;

    // view
    private LinearLayout mBackBtn;
    private View mSortView;
    private Button mSortBtn;

    //list of popup
    private ArrayList<String> mList = new ArrayList<String>();

    /**
     * Index into mList of the chosen sort option; 0 is the first string added in initView.
     */
    private int mSortSelId = 0;
    /**
     * Non-null exactly while the sort popup is showing, because onDismiss sets it back to null;
     * the sort button uses this to toggle.
     */
    private PopupWindow mPopup;

    private ArrayAdapter<String> mAdapter;

    private ListView mListView;

    // 紫拉斯url
    private String mZLSUrl = null;

    /**
     * Chosen in initTab before any tab button is styled, because getTabBackgroundRes reads it to
     * decide whether Summary is drawn as a centre or right-edge tab.
     */
    private TabType mCurrTabType = TabType.NOR;

    private boolean mShowZLS = false;

    /**
     * The highlighted tab button; onClick compares against it so that pressing the active tab does
     * nothing.
     */
    private LinearLayout mCurrTab = null;

    /**
     * Carries delayed tab switches; the handler holds the activity only weakly, so a queued
     * message does not keep a finished activity in memory.
     */
    private final Handler mHandler = new WeakActivityHandler(this);
    private static final int MSG_SWITCH_TAB = 1;

    private static String tag = "report.ReportActivity";

    /**
     * Expects the intent to carry extras; without them getExtras returns null and the first
     * getString call fails.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Log.d(tag, "onCreateActivity");
        setContentView(R.layout.report_activity);
        Bundle bundle = getIntent().getExtras();
        mExamId = bundle.getString("examId");
        mClassId = bundle.getString("classId");

        mSubjectName = bundle.getString("subjectName");
        mSubjectCode = bundle.getString("subjectCode");
        mTopicSetId = bundle.getString("topicSetId");
        mPhase = bundle.getString("phase");
        mZLSUrl = bundle.getString("zlsUrl");
        // The ZLS page is offered only when the intent supplies a non-empty zlsUrl; null and ""
        // both leave mShowZLS false.
        if (!TextUtils.isEmpty(mZLSUrl)) {
            mShowZLS = true;
        }
        initialize();
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getClassName() {
        return tag;
    }

    /**
     * Forwards message 101 to the fragment under the analysis tag and 104 to the one under the ZLS
     * tag, if each exists and has the expected type; other codes are ignored and false is returned
     * in every case.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 101: {
                Fragment f = getSupportFragmentManager().findFragmentByTag(
                        TAB_TAG_FOR_ANALYSIS);
                if (f != null && f instanceof AnalysisFragment) {
                    ((AnalysisFragment) f).onMessage(msg);
                }
            }
            break;
            case 104: {
                Fragment f = getSupportFragmentManager().findFragmentByTag(
                        TAB_TAG_FOR_ZLS);
                if (f != null && f instanceof OtherFragment) {
                    ((OtherFragment) f).onMessage(msg);
                }
            }
            break;
        }
        return false;
    }

    /**
     * setup must run before addTab, since it binds the host to the fragment manager and the
     * container that shows tab content.
     */
    private void initialize() {
        mTabHost = (FragmentTabHost) findViewById(R.id.retport_tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);

        // The built-in tab widget is hidden because the custom buttons from initTab take its
        // place.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        mTabHost.getTabWidget().setDividerDrawable(null);

        //总览的tab
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_TAG_FOR_OVERVIEW).setIndicator("Overview"),
                StudentReportOverviewFragment.class, null);
        //分析的tab
        mTabHost.addTab(
                mTabHost.newTabSpec(TAB_TAG_FOR_ANALYSIS).setIndicator("Analysis"),
                AnalysisFragment.class, null);

        initView();

    }
    /**
     * The sort bar starts hidden; onTabChange shows it only while Analysis is the current tab.
     */
    private void initView() {
        mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mSortView = findViewById(R.id.rl_sort);
        mSortView.setVisibility(View.GONE);
        mSortBtn = (Button) findViewById(R.id.btn_sort);
        mSortBtn.setOnClickListener(this);
        // Option order matters: the index SortAdapter reports in OnItemClick is used to look up
        // the button label in this list.
        mList.add(getString(R.string.app_report_sort_score_str));
        mList.add(getString(R.string.app_report_sort_topic_num_str));
        initTab();
    }

    /**
     * Tab order, and therefore tab indices, follow from the branch taken. Overview is 0 and
     * Analysis is 1. NOR puts Summary at 2; ZZW puts ZZW at 2 and Summary at 3; ZLS puts Summary
     * at 2 and ZLS at 3; ZZW_AND_ZLS puts ZZW at 2, Summary at 3 and ZLS at 4.
     */
    private void initTab() {
        // A subject-code match selects a ZZW layout; otherwise the type stays NOR unless a ZLS URL
        // is present.
        if (StudyConstants.getSubjectCode("英语").equals(mSubjectCode)) {
            if (mShowZLS) {
                mCurrTabType = TabType.ZZW_AND_ZLS;
            } else {
                mCurrTabType = TabType.ZZW;
            }
        } else {
            if (mShowZLS) {
                mCurrTabType = TabType.ZLS;
            }
        }
        mAnalysisBtn = (LinearLayout) findViewById(R.id.btn_analysis);
        mAnalysisBtn.setOnClickListener(this);
        mSummaryBtn = (LinearLayout) findViewById(R.id.btn_summary);
        mSummaryBtn.setOnClickListener(this);
        mOverViewBtn = (LinearLayout) findViewById(R.id.btn_overview);
        mOverViewBtn.setOnClickListener(this);
        mZZWBtn = (LinearLayout) findViewById(R.id.btn_zzw);
        mZZWBtn.setOnClickListener(this);
        mZLSBtn = (LinearLayout) findViewById(R.id.btn_zls);
        mZLSBtn.setOnClickListener(this);
        // Overview is the first tab added, so it is already current; this call only gives its
        // button the selected look and records it in mCurrTab.
        onTabChange(mOverViewBtn, true);
        switch (mCurrTabType) {
            case NOR:
                mTabHost.addTab(
                        mTabHost.newTabSpec(TAB_TAG_FOR_SUMMARY).setIndicator("Summary"),
                        SummaryFragment.class, null);
                break;
            case ZZW:
                mZZWBtn.setVisibility(View.VISIBLE);
                // Styling the newly shown buttons here gives each its unselected colour and the
                // background that matches its position for the current mCurrTabType.
                setTabStyle(mZZWBtn, false);
                setTabStyle(mSummaryBtn, false);
                mTabHost.addTab(
                        mTabHost.newTabSpec(TAB_TAG_FOR_ZZW).setIndicator("ZZW"),
                        OtherFragment.class, getBundleEx(0));
                mTabHost.addTab(
                        mTabHost.newTabSpec(TAB_TAG_FOR_SUMMARY).setIndicator("Summary"),
                        SummaryFragment.class, null);
                break;
            case ZLS:
                mZLSBtn.setVisibility(View.VISIBLE);
                setTabStyle(mSummaryBtn, false);
                setTabStyle(mZLSBtn, false);
                mTabHost.addTab(
                        mTabHost.newTabSpec(TAB_TAG_FOR_SUMMARY).setIndicator("Summary"),
                        SummaryFragment.class, null);
                mTabHost.addTab(
                        mTabHost.newTabSpec(TAB_TAG_FOR_ZLS).setIndicator("ZLS"),
                        OtherFragment.class, getBundleEx(1));
                break;
            case ZZW_AND_ZLS:
                mZZWBtn.setVisibility(View.VISIBLE);
                mZLSBtn.setVisibility(View.VISIBLE);
                setTabStyle(mSummaryBtn, false);
                setTabStyle(mZZWBtn, false);
                setTabStyle(mZLSBtn, false);
                mTabHost.addTab(
                        mTabHost.newTabSpec(TAB_TAG_FOR_ZZW).setIndicator("ZZW"),
                        OtherFragment.class, getBundleEx(0));
                mTabHost.addTab(
                        mTabHost.newTabSpec(TAB_TAG_FOR_SUMMARY).setIndicator("Summary"),
                        SummaryFragment.class, null);
                mTabHost.addTab(
                        mTabHost.newTabSpec(TAB_TAG_FOR_ZLS).setIndicator("ZLS"),
                        OtherFragment.class, getBundleEx(1));
                break;
            default:
                break;
        }

    }

    /**
     * Returns the intent's extras with "url" and "type" filled in for an OtherFragment page; 0
     * builds the ZZW report URL and any other value builds the ZLS one.
     */
    private Bundle getBundleEx(int type) {
        Bundle bundle = getIntent().getExtras();
        if (type == 0) {
            // The query carries the token, class, topic set, exam, the logged-in user's school ID
            // and a fixed role; this requires a login result to be present in GlobalVariables.
            bundle.putString("url", String.format("%s?token=%s&classId=%s&topicSetId=%s&examId=%s&schoolId=%s&role=%s",
                    "http://www.report-service.example/automarkingteacher/app/report/reportIndex",
                    GlobalVariables.getToken(), mClassId, mTopicSetId, mExamId,
                    GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool().getSchoolId(), "teacher"));
            bundle.putString("type", "zzw");
        } else {
            // Appends with "&", so mZLSUrl is expected to already contain a query string; for
            // example "...?a=1" becomes "...?a=1&token=T".
            bundle.putString("url", String.format("%s&token=%s", mZLSUrl, GlobalVariables.getToken()));
            bundle.putString("type", "zls");
        }
        return bundle;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_overview:
                if (mCurrTab != v) {
                    mTabHost.setCurrentTabByTag(TAB_TAG_FOR_OVERVIEW);
                    onTabChange((LinearLayout) v, true);
                }
                break;
            case R.id.btn_analysis:
                if (mCurrTab != v) {
                    mTabHost.setCurrentTabByTag(TAB_TAG_FOR_ANALYSIS);
                    onTabChange((LinearLayout) v, true);
                }
                break;
            case R.id.btn_zzw:
                if (mCurrTab != v) {
                    mTabHost.setCurrentTabByTag(TAB_TAG_FOR_ZZW);
                    onTabChange((LinearLayout) v, true);
                }
                break;
            case R.id.btn_summary:
                if (mCurrTab != v) {
                    mTabHost.setCurrentTabByTag(TAB_TAG_FOR_SUMMARY);
                    onTabChange((LinearLayout) v, true);
                }
                break;
            // When the type is not ZLS, this button selects the tab registered under the ZZW tag;
            // only in ZLS mode does it select the ZLS tag.
            case R.id.btn_zls: {
                if (mCurrTab != v) {
                    if (mCurrTabType != TabType.ZLS) {
                        mTabHost.setCurrentTabByTag(TAB_TAG_FOR_ZZW);
                    } else {
                        mTabHost.setCurrentTabByTag(TAB_TAG_FOR_ZLS);
                    }

                    onTabChange((LinearLayout) v, true);
                }
            }
            break;
            // Acts as a toggle: a showing popup is dismissed, and otherwise a new one is built if
            // there are options to list.
            case R.id.btn_sort:
                if (mPopup != null) {
                    mPopup.dismiss();
                    mPopup = null;
                } else if (mList != null && mList.size() > 0) {
                    showPopup();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Clears the old highlight and then highlights the new button; mCurrTab is updated only when
     * isChecked is true. The sort bar is visible only when the new button is Analysis and
     * isChecked is true.
     */
    private void onTabChange(LinearLayout view, boolean isChecked) {
        if (mCurrTab != null) {
            setTabStyle(mCurrTab, false);
        }
        if (view != null) {
            setTabStyle(view, true);
            if (isChecked && view.getId() == R.id.btn_analysis) {
                mSortView.setVisibility(View.VISIBLE);
            } else {
                mSortView.setVisibility(View.GONE);
            }
            if (isChecked) {
                mCurrTab = view;
            }
        }
    }

    /**
     * The first child of each tab button must be a TextView, since it is cast directly; selected
     * tabs use black text and unselected tabs use the green shade.
     */
    private void setTabStyle(LinearLayout view, boolean selected) {
        TextView v = (TextView) view.getChildAt(0);
        if (selected) {
            v.setTextColor(Color.parseColor("#000000"));
        } else {
            v.setTextColor(Color.parseColor("#45c298"));
        }
        view.setBackgroundResource(getTabBackgroundRes(view.getId(), selected));
    }

    /**
     * Picks the drawable by the button's position in the strip. Overview is the left edge,
     * Analysis and ZZW are centre, and ZLS is the right edge. Summary is the right edge in NOR and
     * ZZW, where it comes last, and centre in ZLS and ZZW_AND_ZLS, where ZLS follows it. An
     * unknown id returns 0.
     */
    private int getTabBackgroundRes(int id, boolean selected) {
        int ret = 0;
        switch (id) {
            case R.id.btn_overview:
                ret = selected ? R.drawable.tab_left_pre : R.drawable.tab_left_nor;
                break;
            case R.id.btn_analysis:
            case R.id.btn_zzw:
                ret = selected ? R.drawable.tab_center_pre : R.drawable.tab_center_nor;
                break;
            case R.id.btn_summary: {
                if (mCurrTabType == TabType.NOR || mCurrTabType == TabType.ZZW) {
                    ret = selected ? R.drawable.tab_right_pre : R.drawable.tab_right_nor;
                } else {
                    ret = selected ? R.drawable.tab_center_pre : R.drawable.tab_center_nor;
                }
            }
            break;
            case R.id.btn_zls:
                ret = selected ? R.drawable.tab_right_pre : R.drawable.tab_right_nor;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Creates a new adapter, list and popup each time, and passes mSortSelId so the adapter can
     * mark the current choice.
     */
    private void showPopup() {
        mAdapter = new SortAdapter(this, R.layout.sort_item, mList, this.mSortSelId, this);
        mListView = new ListView(this);
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
        // The popup is wider than the sort bar by a dimension offset; for example, a 200 px bar
        // and an offset of 60 px give a 260 px popup.
        int width = mSortView.getWidth() + getResources().getDimensionPixelOffset(R.dimen.px120);
        mPopup = new PopupWindow(mListView, width, LayoutParams.MATCH_PARENT, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_xuanti));
        // Dismissal by an outside touch or by code both route through onDismiss, which keeps
        // mPopup consistent with what is on screen.
        mPopup.setOnDismissListener(this);
        mPopup.showAsDropDown(mSortView, 0, 0);
    }

    /**
     * Called by SortAdapter with the chosen option's index. Choosing the option that is already
     * selected only closes the popup; a new choice tells AnalysisFragment to switch its list and
     * then updates the stored index and the button label.
     */
    @Override
    public void OnItemClick(int id) {
        // dismiss triggers onDismiss, which clears mPopup, so the next sort-button press opens a
        // fresh popup.
        mPopup.dismiss();
        if (this.mSortSelId != id) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(TAB_TAG_FOR_ANALYSIS);
            if (f != null && f instanceof AnalysisFragment) {
                ((AnalysisFragment) f).switchSortList();
            }
            this.mSortSelId = id;
            mSortBtn.setText(mList.get(this.mSortSelId));
        }
    }

    @Override
    public void onDismiss() {
        mPopup = null;
    }

    public String getCurExamId() {
        return mExamId;
    }

    public String getCurClassId() {
        return mClassId;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public String getSubjectCode() {
        return mSubjectCode;
    }

    public String getTopicSetId() {
        return mTopicSetId;
    }

    public String getPhase() {
        return mPhase;
    }

    public void close() {
        finish();
    }

    /**
     * Switches the tab host by index and re-highlights a button only when the index differs from
     * the current tab. The button is chosen by a fixed index-to-button mapping in which only index
     * 3 depends on the layout, giving ZLS in ZLS mode and ZZW otherwise.
     */
    public void switchTab(int index) {
        if (mTabHost.getCurrentTab() != index) {
            mTabHost.setCurrentTab(index);

            LinearLayout v = null;
            switch (index) {
                case 0:
                    v = mOverViewBtn;
                    break;
                case 1:
                    v = mAnalysisBtn;
                    break;
                case 2:
                    v = mSummaryBtn;
                    break;
                case 3: {
                    if (mCurrTabType == TabType.ZLS) {
                        v = mZLSBtn;
                    } else {
                        v = mZZWBtn;
                    }
                }
                break;
                case 4: {
                    v = mZLSBtn;
                }
                break;
            }
            onTabChange(v, true);
        }
    }

    /**
     * Defers switchTab by 200 ms through mHandler, so the switch runs later on the handler's
     * looper rather than inside the caller.
     */
    public void switchTabMessage(int index) {
        Message msg = new Message();
        msg.what = MSG_SWITCH_TAB;
        msg.arg1 = index;
        mHandler.sendMessageDelayed(msg, 200);
    }



    private static class WeakActivityHandler extends Handler {
        public WeakActivityHandler(ReportActivity activity) {
            activityRef = new WeakReference<ReportActivity>(activity);
        }

        private final WeakReference<ReportActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case MSG_SWITCH_TAB:
                        activityRef.get().switchTab(msg.arg1);
                        break;
                }
            }
        }
    }



    private LoadingDialog mLoadingDialog;

    /**
     * Closes any open loading dialog before showing a new one, so at most one dialog is tracked;
     * the lock makes the check-and-replace a single step against dismissLoading.
     */
    private void showLoading(String message) {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.close();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.show((CharSequence) message);
        }

    }

    /**
     * Safe to call repeatedly: a second call finds the field null and does nothing.
     */
    private void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.close();
                mLoadingDialog = null;
            }
        }
    }

    /**
     * The monitor shared by showLoading and dismissLoading.
     */
    private final String DIALOG_LOCKER = "dialogLocker";
}
