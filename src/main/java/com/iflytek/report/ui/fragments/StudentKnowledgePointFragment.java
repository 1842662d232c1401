/*
 * Shows a student's knowledge-point mastery for one subject and one period. The student model and
 * the period come from the arguments. The view is inflated once, and then an analytics event is
 * logged and the report service is asked for the data. parseWeakSpots turns a reply's JSON into
 * the list shown by the adapter, or shows an empty or error prompt. Phones get a single-column
 * list and tablets a two-column grid with spacing.
 */
package com.iflytek.report.ui.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.utils.DensityUtils;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.model.WeakSpotInfo;
import com.iflytek.report.ui.adpters.StuKnowledgePointAdapter;
import com.iflytek.report.ui.widget.PointHeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "知识点掌握情况"页
 */

public class StudentKnowledgePointFragment extends BaseFragment2 {
    /**
     * Argument key for the period. newInstance stores it and onFragmentCreate reads it into
     * timeId.
     */
    private static final String TIME_ID_KEY = "timeId";
    public static String KEY_STUDENT_MODEL = "key_student_model";
    public RecyclerView recyclerView;
    public PointHeaderView pointHeader;
    public StuKnowledgePointAdapter knowledgePointAdapter;
    public ExceptionalSituationPromptView promptView;
    LinearLayout noticeLayout;
    /**
     * Period sent with both the request and the analytics event. SingleSubjectDetailFragment
     * passes halfYear.
     */
    String timeId;
    private StudentSituationModel studentModel;
    private View rootView;
    /**
     * Last parsed list. It is replaced on every non-empty reply and is null when Gson returns
     * null.
     */
    private List<WeakSpotInfo> weakSpots;

    public static StudentKnowledgePointFragment newInstance(StudentSituationModel studentModel, String time) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_STUDENT_MODEL, studentModel);
        args.putString(TIME_ID_KEY, time);
        StudentKnowledgePointFragment fragment = new StudentKnowledgePointFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Expects the arguments set by newInstance. Both values are read once here and kept for
        // the fragment's life.
        Bundle bundle = getArguments();
        studentModel = bundle.getParcelable(KEY_STUDENT_MODEL);
        timeId = bundle.getString(TIME_ID_KEY);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View setup and the first request happen only once. Later view creations reuse rootView
        // together with its loaded data.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_stu_knowledge_point, container, false);
            initViews();
            loadWeakSpots();
        }
        // The view is detached from a previous parent first, because Android refuses to add a view
        // that already has one.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    public void initViews() {
        TextView classRate = (TextView) rootView.findViewById(R.id.class_rate);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        pointHeader = (PointHeaderView) rootView.findViewById(R.id.point_header);
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.totice);
        // The layout's rate label is replaced so that it reads as the student's own mastery rate.
        classRate.setText("个人掌握率");
        knowledgePointAdapter = new StuKnowledgePointAdapter();
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        // Both managers are built and the choice is made below. GridLayoutManager extends
        // LinearLayoutManager, so one declared type fits both.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Tablets only: items at even adapter positions, which form the left column of the
        // two-wide grid, get 5dp on both sides, and every item gets 10dp below. For example,
        // positions 0 and 2 get side and bottom space, while 1 and 3 get only bottom space.
        if (OSUtils.isTabletCached()) {//平板
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    if (position % 2 == 0) {
                        outRect.left = DensityUtils.dip2px(getContext(), 5);
                        outRect.right = DensityUtils.dip2px(getContext(), 5);
                    }
                    outRect.bottom = DensityUtils.dip2px(getContext(), 10);
                }
            });
        }

        recyclerView.setAdapter(knowledgePointAdapter);
        recyclerView.setLayoutManager(!OSUtils.isTabletCached() ? layoutManager1 : layoutManager);

        // Prompt clicks and changes from the header's time control go to listener classes that
        // hold this fragment.
        promptView.setOnPromptClickListener(new StudentKnowledgePointPromptListener(this));

        pointHeader.setOnTimeListener(new StudentKnowledgePointTimeListener(this));
    }

    public void loadWeakSpots() {
        // Logs the period under the home module with action 1009 each time this runs.
        HashMap<String, String> options = new HashMap<>(16);
        options.put("time", timeId);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1009", options);

        // The request uses the student, subject and class ids from the model plus the period, and
        // the reply goes to StudentKnowledgePointResponseHandler.
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        ReportManager.getInstance().getReportService().getStudentKnowledge(getContext(),
                studentModel.getStuId(),
                studentModel.getSubjectId(),
                studentModel.getClassId(),
                timeId,
                new StudentKnowledgePointResponseHandler(this));
    }

    /**
     * Expects a JSON object whose "detail" field is a list of weak spots. getString returns that
     * array as JSON text, which Gson then turns into the list. Empty data changes nothing, and a
     * JSON error is logged, clears the list and shows the network-error prompt with its retry.
     */
    final void parseWeakSpots(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Reset before parsing, so after a JSON error this field holds an empty list rather
            // than the previous one.
            weakSpots = new ArrayList<>();
            Type type = new TypeToken<List<WeakSpotInfo>>() {
            }.getType();
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws JSONException when "detail" is missing, which leads to
                // showLoadError.
                String des = jsonObject.getString("detail");
                weakSpots = new Gson().fromJson(des, type);
                // A null or empty list clears the adapter, hides the notice row and shows the
                // no-data prompt.
                if (weakSpots == null || weakSpots.size() <= 0) {
                    knowledgePointAdapter.setItems(new ArrayList());
                    noticeLayout.setVisibility(View.GONE);
                    promptView.showWithText("暂无数据", R.drawable.excepion_empty_message);
                } else {
                    noticeLayout.setVisibility(View.VISIBLE);
                    knowledgePointAdapter.setItems(weakSpots);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showLoadError();
            }
        }
    }

    /**
     * Clears the items and hides the notice row, so old results are not left behind the error
     * prompt.
     */
    final void showLoadError() {
        knowledgePointAdapter.setItems(new ArrayList());
        noticeLayout.setVisibility(View.GONE);
        promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.NETWORKERROR);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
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
        return null;
    }
}
