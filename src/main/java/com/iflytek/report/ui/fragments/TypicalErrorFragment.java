/*
 * Shows the students' typical wrong answers as swipeable image pages in a landscape
 * PhotoViewPager. The data comes from the "typicalErrors" array in the fragment's JSON argument.
 * onFragmentCreate parses it through loadArguments before onCreateFragmentView. Only then can
 * initViews give the answer list and the start index to the adapter. Page changes send a one-based
 * "current/total" text with code 102 to TypicalQuestionActivity. startUserSheet opens
 * UserSheetActivity with every listed student's name and id at the current index.
 */
package com.iflytek.report.ui.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.PhotoViewPager;
import com.iflytek.report.R;
import com.iflytek.report.model.UserAnswer;
import com.iflytek.report.ui.activities.TypicalQuestionActivity;
import com.iflytek.report.ui.activities.UserSheetActivity;
import com.iflytek.report.ui.adpters.UserAnswerPagerAdapter;
import com.iflytek.report.utils.UserAnswerJsonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生典型错误Fragment
 */

public class TypicalErrorFragment extends BaseFragment2
        implements ViewPager.OnPageChangeListener, View.OnClickListener, UserAnswerPagerAdapter.UserAnswerPagerAdapterListener {

    /**
     * Kept after the first inflation, so later view creations reuse it instead of building the
     * pager again.
     */
    private View rootView = null;
    private PhotoViewPager viewPager = null;
    private UserAnswerPagerAdapter adapter = null;
    private Context context;

    private String userAnswersJson;
    private List<UserAnswer> answers;
    private boolean isComposition;
    private int currentPosition = 0;
    private String topicSetId;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        loadArguments();
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        userAnswersJson = bundle.getString("userAnswers");
        currentPosition = bundle.getInt("curPosition");

        JSONArray array = null;

        try {
            // A missing or non-array "typicalErrors" value, or JSON that fails to parse, leaves
            // array null and skips the empty check.
            array = new JSONObject(userAnswersJson).optJSONArray("typicalErrors");
        } catch (JSONException e) {
            // 解析失败时 array 保持为 null
        }

        if (null != array) {
            answers = UserAnswerJsonUtils.parseImgUrlAnswerList(array);
            // When parsing yields no answers, the host activity is finished and the remaining
            // arguments are not read.
            if (null == answers || answers.size() == 0) {
                getActivity().finish();
                return;
            }
        }

        isComposition = bundle.getBoolean("isComposition");
        topicSetId = bundle.getString("topicSetId");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (null == rootView) {
            // The orientation is set only when the view is first built.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rootView = inflater
                    .inflate(R.layout.fragment_report_typical_question, container, false);

            initViews();
        }

        // The reused view may still sit in a previous container; it is detached first because
        // Android will not add a view that has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        // 解决多个Fragment的FragmentView被添加到FragmentActivity的问题
        if (null != parent) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        context = getContext();
        viewPager = (PhotoViewPager) rootView.findViewById(R.id.viewpager);
        adapter = new UserAnswerPagerAdapter(getContext(), this, answers, isComposition);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Because currentPosition already equals this index, the guard in onPageSelected stops a
        // counter message for it.
        viewPager.setCurrentItem(currentPosition);
        rootView.findViewById(R.id.window).setBackgroundColor(Color.parseColor("#ffffff"));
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
        if (null != viewPager) {
            // The pager is emptied and released before the adapter recycles its bitmaps.
            viewPager.removeAllViews();
            viewPager = null;
        }

        if (null != adapter) {
            adapter.recycleBitmaps();
            adapter = null;
        }
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, selecting index 0 of 4 answers sends "1/4" with code 102.
        if (currentPosition != position) {
            currentPosition = position;
            Message message = Message.obtain();
            message.obj = (currentPosition + 1) + "/" + answers.size();
            message.what = 102;
            AppEngine2.getInstance().getActivityStack()
                    .dispatchMessageToClass(TypicalQuestionActivity.class, message);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {

    }

    public String[] getCurrentUrls() {
        // Gives the image URLs of the answer now on screen.
        return answers.get(currentPosition).getmUrlList();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    public void startUserSheet(){

        // Does nothing when there is no login result.
        if (GlobalVariables.getLoginResult() == null){
            return ;
        }
        ArrayList<String> studentNameList = new ArrayList<>();
        ArrayList<String> studentIdList = new ArrayList<>();
        for (int i = 0,size = answers.size();i < size;i++){
            // One null answer or blank student id stops the launch, so the name and id lists are
            // either complete or unused.
            if (answers.get(i) == null || TextUtils.isEmpty(answers.get(i).getStudentId())) return;
            studentNameList.add(answers.get(i).getUserName());
            studentIdList.add(answers.get(i).getStudentId());
        }

        String topicSetId = this.topicSetId;
        // The page index doubles as the student index, since both lists follow the answer order.
        int defaultPage = currentPosition;

        UserSheetActivity.launchAtPosition(context,defaultPage,studentNameList,studentIdList,topicSetId);
    }

}
