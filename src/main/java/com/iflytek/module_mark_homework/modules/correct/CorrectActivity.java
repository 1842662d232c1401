/*
 * Shows one homework on two swipeable pages in a ViewPager: a correcting fragment and a DingZheng
 * fragment. The screen also has a class spinner and a correct-now button. start packs the homework
 * data into Intent extras, and initData reads them back. initData must run before initView,
 * because initView uses mClassInfos and the fragments list that initData creates. initEvent wires
 * tab clicks, swipes and spinner picks so that each ends in a pager move or changTab, which keeps
 * the tab headers, indicators and button in step with the visible page.
 */
package com.iflytek.module_mark_homework.modules.correct;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.module_mark_homework.modules.correct.adapter.MainAdapter;
import com.iflytek.module_mark_homework.modules.correct.event.AiCorrectEvent;
import com.iflytek.module_mark_homework.modules.correct.model.ClassInfo;
import com.iflytek.module_mark_homework.widget.BlueSpinnerView;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CorrectActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * These keys are shared by both start overloads and initData; if one string changes on only
     * one side, that value is read back as null or 0.
     */
    private static final String TOKEN = "token";
    private static final String HOMEWORKID = "homeworkid";
    private static final String HOMEWORKTYPE = "HOMEWORKTYPE";
    private static final String CLASSID = "classid";
    private static final String USERID = "USERID";
    private static final String ENDTIME = "endtime";
    private static final String CLASSINFOS = "classinfos";

    /**
     * These are the page indexes of the two fragments, matching the order in which initView adds
     * them.
     */
    public static final int POSITION_CORRECT = 0;
    public static final int POSITION_DING_ZHENG = 1;

    private RelativeLayout mRlCorrect;
    private RelativeLayout mRlDingZheng;
    private CheckedTextView mCtvCorrect;
    private CheckedTextView mCtvDingZheng;
    private BlueSpinnerView mSpinnerView;
    ViewPager mViewPager;
    private View mCorrectIndicator;
    private View mDingZhengIndicator;
    private View mTvCorrectRightNow;

    List<ClassInfo> mClassInfos;
    String mToken;
    String mHomeWorkId;
    int mHmType;
    String mUserId;
    long mEndTime;
    int mPosition;
    List<Fragment> fragments;
    private MainAdapter mMainAdapter;

    private ImageView mIvBack;

    /**
     * This overload puts only the token, homework id and a one-class list. initData then reads the
     * numeric extras as 0.
     */
    public static void start(Context context, String token, String hwId, String classId) {
        Intent intent = new Intent(context, CorrectActivity.class);
        intent.putExtra(TOKEN, token);
        intent.putExtra(HOMEWORKID, hwId);
        ArrayList<ClassInfo> classInfos = new ArrayList<>();
        classInfos.add(new ClassInfo(classId, null));
        intent.putParcelableArrayListExtra(CLASSINFOS, classInfos);
        context.startActivity(intent);
    }

    /**
     * This overload sets every extra that initData reads, so no field falls back to a default.
     */
    public static void start(Context context, long endTime, String token, String hwId, ArrayList<ClassInfo> classInfos, int hwType, String userId) {
        Intent intent = new Intent(context, CorrectActivity.class);
        intent.putExtra(TOKEN, token);
        intent.putExtra(HOMEWORKID, hwId);
        intent.putParcelableArrayListExtra(CLASSINFOS, classInfos);
        intent.putExtra(HOMEWORKTYPE, hwType);
        intent.putExtra(USERID, userId);
        intent.putExtra(ENDTIME, endTime);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.mark_activity_correct;
    }

    @Override
    public void initData() {
        mToken = getIntent().getStringExtra(TOKEN);
        mHomeWorkId = getIntent().getStringExtra(HOMEWORKID);
        mHmType = getIntent().getIntExtra(HOMEWORKTYPE, 0);
        mUserId = getIntent().getStringExtra(USERID);
        mEndTime = getIntent().getLongExtra(ENDTIME, 0);
        // initView calls mClassInfos.get(0), so this list must be present and non-empty.
        mClassInfos = getIntent().getParcelableArrayListExtra(CLASSINFOS);
        fragments = new ArrayList<>();
    }

    @Override
    public void initView() {

        mTvCorrectRightNow = $(R.id.tv_correct_right_now);
        mIvBack = $(R.id.iv_back);
        mRlCorrect = $(R.id.rl_correct);
        mRlDingZheng = $(R.id.rl_dingzheng);
        mCorrectIndicator = $(R.id.indicator_correct);
        mDingZhengIndicator = $(R.id.indicator_dingzheng);
        mCtvCorrect = $(R.id.ctv_correct);
        mCtvDingZheng = $(R.id.ctv_dingzheng);
        mSpinnerView = $(R.id.spinner_class);
        mSpinnerView.setDatas(mClassInfos);
        mViewPager = $(R.id.viewPager);

        // Both fragments start on the first class. With a class list [A, B], both load A until the
        // spinner picks B.
        fragments.add(CorrectFragment.newInstance(mToken, mEndTime, mHomeWorkId, mClassInfos.get(0).getClassId(), mHmType, mUserId));
        fragments.add(DingZhengFragment.newInstance(mToken, mEndTime, mHomeWorkId, mClassInfos.get(0).getClassId(), mHmType, mUserId));

        mMainAdapter = new MainAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mMainAdapter);
        mViewPager.setCurrentItem(POSITION_CORRECT);

    }

    @Override
    public void initEvent() {
        super.initEvent();

        mIvBack.setOnClickListener(this);
        mRlCorrect.setOnClickListener(this);
        mRlDingZheng.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A swipe updates the tab widgets and stores the visible page in mPosition.
                changTab(position);
                mPosition = position;
            }
        });

        mSpinnerView.setOnItemSelectedListener(new BlueSpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                ((CorrectFragment) fragments.get(0)).updateData(mToken , mEndTime ,  mHomeWorkId, mClassInfos.get(position).getClassId(), mHmType,  mUserId);
                ((DingZhengFragment) fragments.get(1)).updateData(mToken , mEndTime ,  mHomeWorkId, mClassInfos.get(position).getClassId(), mHmType,  mUserId);
                mViewPager.setCurrentItem(0);
            }
        });

        mTvCorrectRightNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guards only against an empty list; a non-empty list is still assumed to
                // hold a CorrectFragment at index 0.
                if (fragments.size() > 0) {
                    ((CorrectFragment) fragments.get(0)).correctRightNow();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            backProcess();
        } else if (v.getId() == R.id.rl_correct) {
            changTab(POSITION_CORRECT);
        } else if (v.getId() == R.id.rl_dingzheng) {
            changTab(POSITION_DING_ZHENG);
        }
    }

    private void backProcess() {
        finish();
    }

    /**
     * Moves the pager, then sets the checked tab, the indicators and the correct-now button, which
     * is visible only on the correcting page. Positions other than the two constants move the
     * pager but leave all these widgets unchanged.
     */
    final void changTab(int position) {
        mViewPager.setCurrentItem(position);
        if (position == POSITION_CORRECT) {
            mCtvCorrect.setChecked(true);
            mCorrectIndicator.setVisibility(View.VISIBLE);
            mCtvDingZheng.setChecked(false);
            mDingZhengIndicator.setVisibility(View.GONE);
            mTvCorrectRightNow.setVisibility(View.VISIBLE);
        } else if (position == POSITION_DING_ZHENG) {
            mCtvCorrect.setChecked(false);
            mCorrectIndicator.setVisibility(View.GONE);
            mCtvDingZheng.setChecked(true);
            mDingZhengIndicator.setVisibility(View.VISIBLE);
            mTvCorrectRightNow.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void subscirbeAiCorrectEvent(AiCorrectEvent event) {
        mTvCorrectRightNow.setEnabled(false);
    }

}
