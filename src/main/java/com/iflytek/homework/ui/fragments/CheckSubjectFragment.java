/*
 * Shows a grading screen for the subjective topics of one homework. It loads one record per
 * student and the shared topic details, then keeps only each student's subjective details. It
 * fills a student list, a topic-number list and a vertical answer pager. All views read the same
 * shared state: `checkSubjects`, `currentStudentIndex` and the pager's current item, which is a
 * position in that student's filtered details. Marking through the buttons, the score view or the
 * pager adapter saves one result through the homework manager, updates this state, then moves on
 * to the next ungraded topic or student. When grading ends, `confirmSubmit` posts the ids of the
 * checked students and opens the check overview. `loadHomeworkDetails` must succeed before any
 * selection method runs, because `checkSubjects` stays null until then.
 */
package com.iflytek.homework.ui.fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ErrorInfo;
import com.iflytek.homework.api.HttpCallback;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.model.CheckSubjectInfo;
import com.iflytek.homework.model.Option;
import com.iflytek.homework.model.SubjectHomeworkDetail;
import com.iflytek.homework.ui.activities.CheckHomeworkActivity;
import com.iflytek.homework.ui.activities.GraffitiActivity;
import com.iflytek.homework.ui.activities.HomeWorkDetailsActivity;
import com.iflytek.homework.ui.adapters.CheckSubjectNameListAdapter;
import com.iflytek.homework.ui.adapters.CheckSubjectPagerAdapter;
import com.iflytek.homework.ui.adapters.CheckSubjectTopicListAdapter;
import com.iflytek.homework.ui.widget.view.MarkScoreView;
import com.iflytek.homework.ui.widget.view.VerticalViewPager;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as listener on the pager, on the clickable views, on the pager adapter and on the
 * score view, so marking, page swipes and image editing all come back to this one object. The
 * adapter and score view deliver their events through `onSelect`, `onEditPic` and `onScoreMarked`.
 */
public class CheckSubjectFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener,
        View.OnClickListener, CheckSubjectPagerAdapter.ICheckSelectListener, MarkScoreView.MarkCommitScoreListener {
    /**
     * Inflated once per fragment instance and kept across view recreation, so the views and loaded
     * data survive when the fragment's view is rebuilt.
     */
    private View rootView;

    private ListView studentListView, topicNumberListView;
    private VerticalViewPager answerPager;
    private LinearLayout noneListLayout;

    CheckSubjectNameListAdapter nameListAdapter;
    CheckSubjectTopicListAdapter topicListAdapter;
    CheckSubjectPagerAdapter pagerAdapter;

    /**
     * One entry per student, each holding that student's per-topic details. After
     * `filterSubjectiveDetails` runs, each list holds only subjective topics. It is null until the
     * load succeeds.
     */
    ArrayList<CheckSubjectInfo> checkSubjects;
    /**
     * Topic stems, reference answers and full scores shared by all students, matched to a
     * student's detail through the topic id in `findDetailByTopicId`.
     */
    ArrayList<SubjectHomeworkDetail> homeworkDetails;

    /**
     * Index into `checkSubjects` for the student being graded. Every save, topic lookup and
     * advance step reads it at the moment it runs.
     */
    int currentStudentIndex = 0;
    /**
     * Number of students whose `isChecked()` is true. `showSubjects` adds to the current value,
     * while `updateCheckedCount` recounts it from zero.
     */
    int checkedCount = 0;

    String homeWorkId;
    String classId;
    private String topicPackageId;

    String homeWorkType;
    boolean isEnd;

    private HtmlTextView answerText, descText;
    /**
     * Cached by `showCurrentTopic` for the current topic, so opening the answer panel in `onClick`
     * can redisplay them without another lookup.
     */
    private String answerHtml, questionHtml;

    private RelativeLayout guideLayout;
    //打分界面
    private LinearLayout answerLayout, showAnswerLayout, correctLayout;
    private ImageView rightButton, halfRightButton, wrongButton;
    private TextView redScoreText;
    private LinearLayout redScoreLayout, scoreLayout;
    private ImageView scoreButton;
    private MarkScoreView markScoreView = null;
    private TextView scoreText, hideAnswerButton;
    private TextView noDataText;

    LoadingDialog loadingDialog;
    /**
     * Full score of the topic on screen, taken from its `SubjectHomeworkDetail`. `onSelect` and
     * `onScoreMarked` convert between result states and scores with it. It stays 0 until a topic
     * with a matching detail is shown.
     */
    private float fullScore = 0f;
    /**
     * Host activity, used to show the graded count and to toggle the submit control.
     */
    HomeWorkDetailsActivity activity;

    private View rightToolView;
    private SharedPreferences prefs;
    HomeWorkInfo homeWorkInfo;

    @Override
    public void onFragmentCreate(Bundle parms) {
        // The cast requires the fragment to be hosted by `HomeWorkDetailsActivity`; any other host
        // throws `ClassCastException` here.
        activity = (HomeWorkDetailsActivity) getActivity();

        LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name, "1048", null);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and data are set up only on the first call. Later calls return the same view, so
        // the network load runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_check_subject, container, false);

            initViews();
            initData();
        }
        // A view can belong to only one parent. The kept view is detached from its old container
        // first, so returning it for the new container does not throw `IllegalStateException`.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

    private void initViews() {
        studentListView = rootView.findViewById(R.id.listview_student_name);
        topicNumberListView = rootView.findViewById(R.id.listview_topic_number);
        answerPager = rootView.findViewById(R.id.vp_homework_answer);
        noneListLayout = rootView.findViewById(R.id.none_list_layout);
        guideLayout = rootView.findViewById(R.id.layout_guide);
        answerLayout = rootView.findViewById(R.id.layout_answer);
        answerText = rootView.findViewById(R.id.txt_answer);
        descText = rootView.findViewById(R.id.txt_desc);
        rightButton = rootView.findViewById(R.id.btn_right);
        wrongButton = rootView.findViewById(R.id.btn_wrong);
        halfRightButton = rootView.findViewById(R.id.btn_halfright);
        redScoreText = rootView.findViewById(R.id.txt_redscore);
        redScoreLayout = rootView.findViewById(R.id.layout_redscore);
        scoreLayout = rootView.findViewById(R.id.layout_score);
        scoreButton = rootView.findViewById(R.id.btn_score);
        markScoreView = rootView.findViewById(R.id.mark_score_view);
        scoreText = rootView.findViewById(R.id.txt_score);
        hideAnswerButton = rootView.findViewById(R.id.btn_hide_answer);
        showAnswerLayout = rootView.findViewById(R.id.layout_showanswer);
        correctLayout = rootView.findViewById(R.id.layout_correct);
        noDataText = rootView.findViewById(R.id.tv_no_data);
        rightToolView = rootView.findViewById(R.id.layout_right_tool);

        // Loads a bundled font from the assets folder for the large red score text.
        Typeface typeScore = Typeface.createFromAsset(getActivity().getAssets(), "fonts/5500xingkaixiu.ttf");
        redScoreText.setTypeface(typeScore);

        answerPager.setOnPageChangeListener(this);
        rightButton.setOnClickListener(this);
        wrongButton.setOnClickListener(this);
        halfRightButton.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        markScoreView.setListener(this);
        hideAnswerButton.setOnClickListener(this);
        showAnswerLayout.setOnClickListener(this);
        correctLayout.setOnClickListener(this);

        // Tapping a student passes `checkNext` false. The screen therefore stays on that student
        // even when all of their topics are already graded.
        studentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectStudent(position, false);
            }
        });

        // Tapping a topic number jumps the pager to that position in the current student's
        // filtered detail list.
        topicNumberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTopic(position);
            }
        });
    }

    /**
     * Shows the first-run guide when needed, reads the homework identifiers from the arguments,
     * then builds the pager adapter before starting the load that uses it.
     */
    private void initData() {
        //检测是否第一次显示引导页，是就显示
        prefs = getContext().getSharedPreferences("CheckSubjectGuider2", 0);
        if (isGuideShown()) {
            guideLayout.setVisibility(View.VISIBLE);
            // The three guide steps are advanced by these buttons in `onClick`: step 1 to step 2,
            // step 2 to step 3, then the guide is hidden.
            rootView.findViewById(R.id.btn_ok1).setOnClickListener(this);
            rootView.findViewById(R.id.btn_ok2).setOnClickListener(this);
            rootView.findViewById(R.id.btn_ok3).setOnClickListener(this);
        }
        Bundle bundle = getArguments();
        // When arguments exist they must carry a `HomeWorkInfo` under "homeworkInfo"; without it
        // the call to `getHomeWorkId` fails. Without arguments all ids stay null and are sent that
        // way.
        if (bundle != null) {
            homeWorkInfo = (HomeWorkInfo) bundle.getSerializable("homeworkInfo");
            homeWorkId = homeWorkInfo.getHomeWorkId();
            classId = homeWorkInfo.getClassId();
            topicPackageId = homeWorkInfo.getTopicPackageId();
            homeWorkType = homeWorkInfo.getHomeWorkType();
            isEnd = bundle.getBoolean("isEnd");
        }

        // Created before the load starts, because `selectStudent` feeds data into this adapter as
        // soon as the student list arrives.
        pagerAdapter = new CheckSubjectPagerAdapter(getContext());
        pagerAdapter.setSelectListener(this);
        loadHomeworkDetails();
    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * Message 1010 carries a JSON string under "result". If that JSON has a "comment" field, it
     * replaces the comment of the topic on screen and the pager is redrawn. Unparseable input is
     * ignored, and the method always returns false.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 1010:
                String result = message.getData().getString("result");
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("comment")) {
                        // Writes to the current student's detail at the pager's current item. This
                        // assumes the load has already filled `checkSubjects`.
                        checkSubjects.get(currentStudentIndex).getDeatils().get(answerPager.getCurrentItem())
                                .setComment(object.getString("comment"));
                        pagerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                break;
        }
        return false;
    }

    /**
     * Fetches the students and topic details for this homework, class and topic package. Without a
     * login result or a non-empty token it returns silently, and nothing is shown.
     */
    private void loadHomeworkDetails() {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        // The dialog is not cancelable while the subjective answers load.
        loadingDialog.show(getString(R.string.activity_subjective_answers_is_loading), false);

        ServiceLocator.getInstance().getHomeworkManager().checkHomeworkSubject(homeWorkId, classId, topicPackageId, token, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                // Dismissed before parsing, so a parse failure below leaves the dialog closed but
                // the screen empty.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Any exception in parsing or display is swallowed, and no message is shown to the
                // user.
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject((String) result);
                    // Names cross over: "homeworkDetails" holds the students, "topicDetails" the
                    // topics' stems, answers and full scores.
                    checkSubjects = gson.fromJson(json.optString("homeworkDetails"), new TypeToken<ArrayList<CheckSubjectInfo>>() {
                    }.getType());
                    // Topic details are kept whole and looked up by topic id. Only the students'
                    // detail lists are filtered below.
                    homeworkDetails = gson.fromJson(json.optString("topicDetails"), new TypeToken<ArrayList<SubjectHomeworkDetail>>() {
                    }.getType());
                    // Details are filtered before anything is shown. The topic list, the pager and
                    // saveResult index into the same filtered list, so their positions must line up.
                    // 先筛选出主观题的评判项
                    filterSubjectiveDetails();
                    // Fills the student list and selects the first student who is not yet checked.
                    showSubjects(checkSubjects);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On a first load `checkSubjects` is still null here. `showSubjects` then takes
                // its empty branch, which shows a toast and finishes the host activity; the error
                // toast follows.
                showSubjects(checkSubjects);
                CustomToast.showToast(getActivity(), errorMessage);
            }
        });
    }

    // 只筛选出主观题的评判项
    final void filterSubjectiveDetails() {
        for (int i = 0; i < checkSubjects.size(); i++) {
            CheckSubjectInfo checkSubject = checkSubjects.get(i);
            ArrayList<CheckSubjectInfo.DeatilsBean> deatils = new ArrayList<>();
            for (int j = 0; j < checkSubject.getDeatils().size(); j++) {
                CheckSubjectInfo.DeatilsBean deatilsBean = checkSubject.getDeatils().get(j);
                if (deatilsBean.getTopic().isIsSubjective()) {
                    deatils.add(deatilsBean);
                }
            }
            checkSubject.setDeatils(deatils);
        }
    }

    // 更新已批改数量
    private void updateCheckedCount() {
        int count = 0;
        for (int i = 0; i < checkSubjects.size(); i++) {
            if (checkSubjects.get(i).isChecked()) {
                count++;
            }
        }
        checkedCount = count;
        // The format string receives the checked count and the student total as strings, for
        // example "3" and "20".
        activity.setCountText(String.format(getResources().getString(R.string.str_check_count), "" + checkedCount, "" + checkSubjects.size()));
    }

    /**
     * With a non-empty list this binds the student names, adds each checked student to
     * `checkedCount` and selects the first unchecked student. With a null or empty list it shows
     * the empty state instead.
     */
    private void showSubjects(ArrayList<CheckSubjectInfo> data) {
        if (data != null && data.size() > 0) {
            rightToolView.setVisibility(View.VISIBLE);
            nameListAdapter = new CheckSubjectNameListAdapter(getContext(), data);
            studentListView.setAdapter(nameListAdapter);

            showEmptyState(false);

            // Stays 0 when every student is checked. For example, checked flags [true, true,
            // false, false] add 2 to `checkedCount` and select index 2.
            int nextUncheckedIndex = 0;
            boolean foundUncheckedStudent = false;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChecked()) {
                    checkedCount++;
                } else {
                    if (!foundUncheckedStudent) {
                        nextUncheckedIndex = i;
                        foundUncheckedStudent = true;
                    }
                }
            }
            selectStudent(nextUncheckedIndex, false);
            activity.setCountText(String.format(getResources().getString(R.string.str_check_count), "" + checkedCount, "" + checkSubjects.size()));
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Binds one student's filtered details to the topic list and the pager, then jumps to their
     * first UNKNOWN topic. If no topic is UNKNOWN and `checkNext` is true, it recurses to the next
     * student. The recursion stops at the last student or once every student is counted as
     * checked; otherwise topic 0 is selected. For example, with 3 students where student 1 is
     * fully graded, `selectStudent(1, true)` moves on to student 2.
     */
    final void selectStudent(int index, boolean checkNext) {
        currentStudentIndex = index;
        nameListAdapter.setSelectedPosition(index);

        // The topic adapter is built once and then given each new student's list, so its selection
        // state persists across students.
        if (topicListAdapter == null) {
            topicListAdapter = new CheckSubjectTopicListAdapter(getContext(), checkSubjects.get(index).getDeatils());
        } else {
            topicListAdapter.setDetails(checkSubjects.get(index).getDeatils());
            topicListAdapter.notifyDataSetChanged();
        }

        topicNumberListView.setAdapter(topicListAdapter);
        // The pager receives this student's filtered details together with all topic details, so
        // its pages line up with the topic numbers.
        pagerAdapter.setData(checkSubjects.get(index).getDeatils(), homeworkDetails);

        pagerAdapter.notifyDataSetChanged();
        answerPager.setAdapter(pagerAdapter);

        // Refreshes the side panel for the pager's current item. An empty detail list hides the
        // pager, the red score and the tool column.
        showCurrentTopic();
        for (int i = 0; i < checkSubjects.get(index).getDeatils().size(); i++) {
            if ("UNKNOWN".equals(checkSubjects.get(index).getDeatils().get(i).getResultType())) {
                selectTopic(i);
                return;
            }
        }

        // Used by the auto-advance path: after a student has nothing left UNKNOWN, grading
        // continues with the next student.
        if (checkNext && currentStudentIndex + 1 < checkSubjects.size() && checkedCount != checkSubjects.size()) {
            selectStudent(currentStudentIndex + 1, checkNext);
        } else {
            selectTopic(0);
        }
    }

    /**
     * For the current pager item, this looks up the topic detail by id. It builds the question
     * HTML from the material, then each subtopic's description and its options, each followed by
     * an empty paragraph. It also sets the full score, the red score and the mark buttons. For
     * example, material "M", subtopic description "D" and options A "x" and B "y" give
     * "MD<p></p>A. x<p></p>B. y<p></p>".
     */
    final void showCurrentTopic() {
        // Reads the same filtered list that the pager and topic list were bound to in
        // `selectStudent`.
        List<CheckSubjectInfo.DeatilsBean> details = checkSubjects.get(currentStudentIndex).getDeatils();
        if (CommonUtils.isEmpty(details)) {
            noDataText.setVisibility(View.VISIBLE);
            answerPager.setVisibility(View.GONE);
            redScoreLayout.setVisibility(View.GONE);
            rightToolView.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.GONE);
            answerPager.setVisibility(View.VISIBLE);
            redScoreLayout.setVisibility(View.VISIBLE);
            rightToolView.setVisibility(View.VISIBLE);
            //显示答案
            SubjectHomeworkDetail result = findDetailByTopicId(details.get(answerPager.getCurrentItem()).getTopic().getId());
            if (result != null) {
                answerHtml = result.getAnswerHtml();

                StringBuilder builder = new StringBuilder();
                // A literal "null" string from the server is treated like a missing material, so
                // the text "null" never appears in the question.
                builder.append(result.getMaterial() != null && !result.getMaterial().equals("null") ? result.getMaterial() : "");

                if (result.getSubTopics() != null && result.getSubTopics().size() > 0) {
                    for (int j = 0; j < result.getSubTopics().size(); j++) {
                        SubjectHomeworkDetail.SubTopicsBean subTopicsBean = result.getSubTopics().get(j);
                        if (!TextUtils.isEmpty(subTopicsBean.getDesc())) {
                            builder.append(subTopicsBean.getDesc());
                            builder.append("<p></p>");
                        }
                        if (subTopicsBean.getOptions() != null && subTopicsBean.getOptions().size() > 0) {
                            for (Option option : subTopicsBean.getOptions()) {
                                builder.append(option.getId());
                                builder.append(". ");
                                builder.append(option.getDesc() != null && !option.getDesc().equals("null") ? option.getDesc() : "");
                                builder.append("<p></p>");
                            }
                        }
                    }
                }
                questionHtml = builder.toString();
                descText.setHtml(questionHtml);
                answerText.setHtml(answerHtml);
                // Also caps the score view, so a free score can range from 0 to this value.
                fullScore = result.getScore();
                markScoreView.setMaxScore(fullScore);
                CheckSubjectInfo.DeatilsBean deatil = details.get(answerPager.getCurrentItem());
                CharSequence for_str = ArrayUtils.formatScore(deatil.getMarkScore());
                redScoreText.setText(for_str);
                // The result type is compared by calling `equals` on it, so a detail whose result
                // type is null throws here. An unrecognized value leaves the buttons and the red
                // score as they were.
                if (deatil.getResultType().equals("CORRECT")) {
                    redScoreLayout.setVisibility(View.VISIBLE);
                    updateMarkButtons("CORRECT");
                } else if (deatil.getResultType().equals("WRONG")) {
                    redScoreLayout.setVisibility(View.VISIBLE);
                    updateMarkButtons("WRONG");
                } else if (deatil.getResultType().equals("HALFCORRECT")) {
                    redScoreLayout.setVisibility(View.VISIBLE);
                    updateMarkButtons("HALFCORRECT");
                } else if (deatil.getResultType().equals("UNKNOWN")) {
                    updateMarkButtons("UNKNOWN");
                    redScoreLayout.setVisibility(View.GONE);
                }
                // The image-correction entry is hidden first. It becomes visible only when the
                // comment JSON has a non-empty "pics" array or the answer JSON has a non-empty
                // "pic" array. If the answer is not valid JSON, parsing stops before both checks
                // and the entry stays hidden.
                correctLayout.setVisibility(View.GONE);
                try {
                    String comment = deatil.getComment();
                    JSONObject answer = new JSONObject(deatil.getAnswer());
                    if (!TextUtils.isEmpty(comment)) {
                        JSONObject tmp = new JSONObject(comment);
                        if (tmp.has("pics") && tmp.getJSONArray("pics").length() > 0) {
                            correctLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (answer.has("pic") && answer.getJSONArray("pic").length() > 0) {
                        correctLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no matching topic detail, only the cached answer changes. The question
                // text, score and buttons still show the previous topic.
                answerHtml = getResources().getString(R.string.str_no_answer);
            }
        }
    }

    /**
     * Moves the pager and highlights the matching topic number. `topicListAdapter` must already
     * exist, so this runs only after `selectStudent` has bound a student.
     */
    private void selectTopic(int index) {
        answerPager.setCurrentItem(index);
        topicListAdapter.setSelectedPosition(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the topic-number highlight and the side panel in step when the teacher swipes between
     * answers.
     */
    @Override
    public void onPageSelected(int position) {
        topicListAdapter.setSelectedPosition(position);
        showCurrentTopic();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Turns a button state into a score before saving: CORRECT gives the full score, HALFCORRECT
     * half of it, and anything else 0. For example, a full score of 5 gives 2.5 for HALFCORRECT.
     */
    @Override
    public void onSelect(String state) {
        LogInfoClient.getInstance().report(LogModule.Module.TEAHOMEWORK.name, "1002", null);
        int defaultIndex = answerPager.getCurrentItem();
        float score = 0f;
        if ("CORRECT".equals(state)) {
            score = fullScore;
        } else if ("HALFCORRECT".equals(state)) {
            score = fullScore / 2;
        }
        saveResult(state, score, defaultIndex);
    }

    /**
     * Turns a free score into a result state before saving. With a full score of 10: 4 gives
     * HALFCORRECT, 0 gives WRONG and 10 gives CORRECT. A score above the full score or below zero
     * matches no branch and is saved with an empty state.
     */
    @Override
    public void onScoreMarked(float score) {
        LogInfoClient.getInstance().report(LogModule.Module.TEAHOMEWORK.name, "1003", null);
        int defaultIndex = answerPager.getCurrentItem();
        String scoreCode = "";
        if (score < fullScore && score > 0) {
            scoreCode = "HALFCORRECT";
        } else if (Math.abs(score - 0) < 0.0000001) {
            scoreCode = "WRONG";
        } else if (Math.abs(score - fullScore) < 0.0000001) {
            scoreCode = "CORRECT";
        }
        saveResult(scoreCode, score, defaultIndex);
    }

    /**
     * Opens the image editor for the current topic with two lists. The first holds the student's
     * original image URLs, read from the answer's "pic" entries. The second holds the images to
     * edit: the originals when there are no comment images, otherwise the comment images laid over
     * the originals by position. For example, 3 originals and 2 comment images give [c0, c1, o2].
     * When there are more comment images than originals, the second list is empty.
     */
    @Override
    public void onEditPic(boolean editable, int pageIndex) {
        int index = answerPager.getCurrentItem();
        CheckSubjectInfo info = checkSubjects.get(currentStudentIndex);
        CheckSubjectInfo.DeatilsBean deatilsBean = info.getDeatils().get(index);
        String topicId = deatilsBean.getTopic().getId();
        String seqNo = "" + deatilsBean.getTopic().getSeqNO();
        ArrayList<String> commentPics = new ArrayList<>(), originPics = new ArrayList<>(), userPics = new ArrayList<>();
        // A parse error leaves the lists as far as they were filled. The editor still opens with
        // them.
        try {
            JSONObject answer = new JSONObject(deatilsBean.getAnswer());
            JSONObject comment = null;
            if (!TextUtils.isEmpty(deatilsBean.getComment())) {
                comment = new JSONObject(deatilsBean.getComment());
            }
            if (comment != null && comment.has("pics")) {
                JSONArray pics = comment.getJSONArray("pics");
                if (pics.length() > 0) {
                    for (int i = 0; i < pics.length(); i++) {
                        commentPics.add(pics.getString(i));
                    }
                }
            }
            if (answer != null && answer.has("pic")) {
                JSONArray news = answer.getJSONArray("pic");
                for (int i = 0; i < news.length(); i++) {
                    originPics.add(news.getJSONObject(i).getString("url"));
                }
            }
            if (originPics.size() > 0 && commentPics.size() == 0) {
                userPics.addAll(originPics);
            } else {
                if (originPics.size() > 0 && commentPics.size() > 0 && originPics.size() >= commentPics.size()) {
                    for (int i = 0; i < originPics.size(); i++) {
                        if (i < commentPics.size()) {
                            userPics.add(commentPics.get(i));
                        } else {
                            userPics.add(originPics.get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GraffitiActivity.start(getContext(), info.getUserId(), homeWorkId, topicPackageId, topicId, seqNo, originPics, userPics, pageIndex, editable);
    }

    /**
     * Saves one topic's result for the current student at pager position `defaultIndex`. The
     * student's checked flag is captured before the request, so the callback can tell whether this
     * save completed the student. Without a login result or token, nothing is saved.
     */
    private void saveResult(String state, float score, int defaultIndex) {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        CheckSubjectInfo studentCheckSubject = checkSubjects.get(currentStudentIndex);  //当前状态的学生
        CheckSubjectInfo.DeatilsBean deatilsBean = studentCheckSubject.getDeatils().get(defaultIndex); //当前状态的题目
        final boolean isStudentAllChecked = studentCheckSubject.isChecked();
        final String topicId = deatilsBean.getTopic().getId();
        final String seqNo = "" + deatilsBean.getTopic().getSeqNO();
        // A new dialog is created only when none is showing, so a save started while another
        // dialog is up reuses that one.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show(getString(R.string.str_save_onecheck_result), false);
        }
        ServiceLocator.getInstance().getHomeworkManager().saveCorrectResult(studentCheckSubject.getUserId(), homeWorkId, topicPackageId, topicId, seqNo, state, score, token, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A first mark, where the topic was still UNKNOWN, keeps this true. That refreshes
                // the name list and count, and passes false to `selectNextTopic`, so only UNKNOWN
                // topics are visited next. When a student who was not yet checked is re-marked,
                // this becomes false and the next topic is selected whatever its state.
                boolean isStudentChecked = true;
                // Whether this topic was still UNKNOWN is read before the new state is stored
                // below. Re-marking an already judged topic keeps the student's earlier state.
                if (!"UNKNOWN".equals(checkSubjects.get(currentStudentIndex).getDeatils().get(defaultIndex).getResultType())) {
                    isStudentChecked = isStudentAllChecked;
                }
                updateMarkButtons(state);
                // This must stay after the UNKNOWN check above. If it were moved earlier, every
                // save would look like a re-mark.
                checkSubjects.get(currentStudentIndex).getDeatils().get(defaultIndex).setResultType(state);
                checkSubjects.get(currentStudentIndex).getDeatils().get(defaultIndex).setMarkScore(score);
                // Recounts before the name list and count are redrawn, so the checked total
                // reflects this save.
                updateCheckedCount();
                if (isStudentChecked) {
                    nameListAdapter.notifyDataSetChanged();
                    activity.setCountText(String.format(getResources().getString(R.string.str_check_count), "" + checkedCount, "" + checkSubjects.size()));
                }
                topicListAdapter.notifyDataSetChanged();
                showCurrentTopic();
                // `defaultIndex` is the position that was saved, not the pager's position at
                // callback time, so the advance starts from the topic that was actually marked.
                selectNextTopic(defaultIndex, !isStudentChecked);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The click already highlighted the new state in `onClick`. On failure the buttons
                // return to the state still stored for that topic.
                updateMarkButtons(checkSubjects.get(currentStudentIndex).getDeatils().get(defaultIndex).getResultType());
                CustomToast.showToast(getContext(), String.format(getString(R.string.str_set_result_error), errorInfo.getErrorDesc()));
            }
        });
    }

    /**
     * Chooses where to go after a save. If later topics exist, it selects the first later one that
     * is UNKNOWN, or simply the next one when `selectStudent` is true. Otherwise, if every student
     * is checked, it asks to submit; if not, it moves to the next student or reselects the last
     * one. At the last topic, it asks to submit when all are checked or this is the last student,
     * and otherwise moves to the next student. For example, finishing the last topic of the last
     * student always reaches `confirmSubmit`, even with other students unchecked.
     */
    final void selectNextTopic(int currentIndex, boolean selectStudent) {
        CheckSubjectInfo info = checkSubjects.get(currentStudentIndex);
        int size = info.getDeatils().size();
        if (currentIndex + 1 < size) {
            for (int i = currentIndex + 1; i < size; i++) {
                if (selectStudent || info.getDeatils().get(i).getResultType().equals("UNKNOWN")) {
                    selectTopic(i);
                    return;
                }
            }
            if (info.isChecked()) {
                updateCheckedCount();
                if (checkedCount == checkSubjects.size()) {
                    confirmSubmit();
                    return;
                }
            }
            if (currentStudentIndex + 1 < checkSubjects.size()) {
                selectStudent(currentStudentIndex + 1, true);
            } else {
                // On the last student with nothing UNKNOWN left after this topic, the same student
                // is selected again with auto-advance, which then stops at its first UNKNOWN topic
                // or at topic 0.
                selectStudent(checkSubjects.size() - 1, true);
            }
        } else {
            if (info.isChecked() && !selectStudent) {
                updateCheckedCount();
                if (checkedCount == checkSubjects.size()) {
                    confirmSubmit();
                    return;
                }
            }
            if (currentStudentIndex + 1 >= checkSubjects.size()) {
                confirmSubmit();
            } else {
                selectStudent(currentStudentIndex + 1, true);
            }
        }
    }

    /**
     * Linear search returning the first topic detail whose id matches. It returns null when the
     * list is null, empty or has no match.
     */
    private SubjectHomeworkDetail findDetailByTopicId(String topicId) {
        if (homeworkDetails == null || homeworkDetails.size() < 1) {
            return null;
        }
        for (SubjectHomeworkDetail detail : homeworkDetails) {
            if (detail.getTopicId().equals(topicId)) {
                return detail;
            }
        }
        return null;
    }

    // 显示数据为空视图
    protected void showEmptyState(boolean show) {
        ImageView imgNoneIcon = noneListLayout.findViewById(R.id.img_none_icon);
        try {
            imgNoneIcon.setImageResource(R.drawable.no_topics_basket);
        } catch (OutOfMemoryError e) {
        }
        if (show) {
            CustomToast.showWithDuration(getActivity(), "暂无学生提交", Toast.LENGTH_LONG);
            getActivity().finish();
            noneListLayout.setVisibility(View.VISIBLE);
            studentListView.setVisibility(View.GONE);
            topicNumberListView.setVisibility(View.GONE);
            answerPager.setVisibility(View.GONE);
            activity.setSubmitVisibility(View.GONE);
        } else {
            noneListLayout.setVisibility(View.GONE);
            studentListView.setVisibility(View.VISIBLE);
            topicNumberListView.setVisibility(View.VISIBLE);
            answerPager.setVisibility(View.VISIBLE);
            activity.setSubmitVisibility(View.VISIBLE);
        }
    }


    /**
     * Submits the grading for the given JSON array of user ids, which may be null when nobody is
     * checked. On success it opens the homework check screen and finishes the host activity. On
     * failure it shows the server's error text.
     */
    private void submitSubject(String userIds) {
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }
        String token = GlobalVariables.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show(getString(R.string.str_save_onecheck_result), false);
        }

        ServiceLocator.getInstance().getHomeworkManager().submitCorrectResult(userIds, homeWorkId, topicPackageId, token, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (homeWorkInfo != null) {
                    CheckHomeworkActivity.start(getContext(), classId, homeWorkId, homeWorkType, isEnd, homeWorkInfo.getOpenAnswerWay(), homeWorkInfo.isOpenAnswer(), homeWorkInfo.isAllowmakeup(), homeWorkInfo.isIntellectCorrect(), homeWorkInfo.getDoneCount());
                } else {
                    // Without a `HomeWorkInfo`, fixed defaults replace its answer settings and
                    // done count.
                    CheckHomeworkActivity.start(getContext(), classId, homeWorkId, homeWorkType, isEnd, "", true, true, false, 0);
                }
                getActivity().finish();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                CustomToast.showToast(getContext(), String.format(getString(R.string.str_submit_result_error), errorInfo.getErrorDesc()));
            }
        });
    }

    /**
     * Builds a JSON-style array of the checked students' user ids and asks for confirmation before
     * submitting. For checked users a and c, the loop gives `["a","c",` and the trailing comma is
     * cut before the closing bracket is added, giving `["a","c"]`.
     */
    public void confirmSubmit() {
        String submitIds = null;
        //没批改一个也是提交
        if (checkedCount != 0) {
            submitIds = "[";
            for (int i = 0; i < checkSubjects.size(); i++) {
                CheckSubjectInfo temp = checkSubjects.get(i);
                if (temp.isChecked()) {
                    submitIds += "\"" + temp.getUserId() + "\",";
                }
            }
            submitIds = submitIds.substring(0, submitIds.length() - 1) + "]";
        }
        final String userIds = submitIds;
        // The prompt text differs when some students are still unchecked, but both confirm
        // handlers submit the same ids. Declining does nothing.
        if (checkedCount < checkSubjects.size()) {  //未全部批改
            MessageBox.createTextDialog(getContext(), null,
                    getString(R.string.str_confirm), getString(R.string.str_rejest), getString(R.string.str_submit_undone_tips), new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            submitSubject(userIds);
                        }
                    }, null);
        } else {
            MessageBox.createTextDialog(getActivity(), null,
                    getString(R.string.str_confirm), getString(R.string.str_rejest), getString(R.string.str_submit_tips), new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            submitSubject(userIds);
                        }
                    }, null);
        }
    }

    /**
     * Handles the guide steps, the answer panel, the three mark buttons, the score view toggle and
     * the image-correction entry. The mark buttons highlight at once and then save through
     * `onSelect`.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok1) {
            rootView.findViewById(R.id.layout_guide1).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_guide2).setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_ok2) {
            rootView.findViewById(R.id.layout_guide2).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_guide3).setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_ok3) {
            guideLayout.setVisibility(View.GONE);
            saveGuideShown(false);
        } else if (id == R.id.layout_showanswer) {
            LogInfoClient.getInstance().report(LogModule.Module.TEAHOMEWORK.name, "1004", null);
            answerLayout.setVisibility(View.VISIBLE);
            // Redisplays the question and answer cached by the last `showCurrentTopic`.
            descText.setHtml(questionHtml);
            answerText.setHtml(answerHtml);
            hideAnswerButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_hide_answer) {
            answerLayout.setVisibility(View.GONE);
            hideAnswerButton.setVisibility(View.GONE);
        } else if (id == R.id.btn_right) {
            updateMarkButtons("CORRECT");
            onSelect("CORRECT");
        } else if (id == R.id.btn_wrong) {
            updateMarkButtons("WRONG");
            onSelect("WRONG");
        } else if (id == R.id.btn_halfright) {
            updateMarkButtons("HALFCORRECT");
            onSelect("HALFCORRECT");
        } else if (id == R.id.layout_score) {
            // The free-score view and its button style toggle together, so the button shows
            // whether the score view is open.
            if (markScoreView.getVisibility() == View.GONE) {
                markScoreView.setVisibility(View.VISIBLE);
                scoreButton.setBackgroundResource(R.drawable.btn_score_check);
                scoreText.setTextColor(getResources().getColor(R.color.edit_pic_pre));
            } else {
                markScoreView.setVisibility(View.GONE);
                scoreButton.setBackgroundResource(R.drawable.btn_score_uncheck);
                scoreText.setTextColor(getResources().getColor(R.color.color_525961));
            }
        } else if (id == R.id.layout_correct) {
            if (pagerAdapter != null) {
                // Opens the editor in editable mode at the page index the pager adapter reports
                // for the current item.
                onEditPic(true, pagerAdapter.getPageIndex(answerPager.getCurrentItem()));
            }
        }
    }

    /**
     * Highlights exactly one of the three mark buttons for CORRECT, WRONG or HALFCORRECT, and
     * clears all three for UNKNOWN. Any other value, such as the empty state from `onScoreMarked`,
     * leaves the buttons unchanged.
     */
    private void updateMarkButtons(String resultType) {
        if ("CORRECT".equals(resultType)) {
            rightButton.setBackgroundResource(R.drawable.btn_correct_check);
            wrongButton.setBackgroundResource(R.drawable.btn_wrong_uncheck);
            halfRightButton.setBackgroundResource(R.drawable.btn_halfcorrect_uncheck);
        } else if ("WRONG".equals(resultType)) {
            rightButton.setBackgroundResource(R.drawable.btn_correct_uncheck);
            wrongButton.setBackgroundResource(R.drawable.btn_wrong_check);
            halfRightButton.setBackgroundResource(R.drawable.btn_halfcorrect_uncheck);
        } else if ("HALFCORRECT".equals(resultType)) {
            rightButton.setBackgroundResource(R.drawable.btn_correct_uncheck);
            wrongButton.setBackgroundResource(R.drawable.btn_wrong_uncheck);
            halfRightButton.setBackgroundResource(R.drawable.btn_halfcorrect_check);
        } else if ("UNKNOWN".equals(resultType)) {
            rightButton.setBackgroundResource(R.drawable.btn_correct_uncheck);
            wrongButton.setBackgroundResource(R.drawable.btn_wrong_uncheck);
            halfRightButton.setBackgroundResource(R.drawable.btn_halfcorrect_uncheck);
        }
    }

    /**
     * `commit` writes synchronously. Storing false stops the guide from showing on later visits.
     */
    private void saveGuideShown(boolean state) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CheckSubjectGuider", state);
        editor.commit();
    }

    /**
     * True means the guide should be shown, so a fresh install sees it.
     */
    private boolean isGuideShown() {
        //默认有引导页
        return prefs.getBoolean("CheckSubjectGuider", true);
    }

    /**
     * Item listener that selects the tapped student without auto-advance, the same behaviour as
     * the inline student listener in `initViews`.
     */
    private static class StudentClickListener implements AdapterView.OnItemClickListener {
        final CheckSubjectFragment fragment;

        StudentClickListener(CheckSubjectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            this.fragment.selectStudent(position, false);
        }
    }

    /**
     * Response handler that carries the topic position, result state, score and advance flag for
     * one saved mark. On success it stores the state and score into that position of the student
     * current at callback time. It then refreshes the lists and panel and advances with
     * `isChecked` as the `selectStudent` flag. On failure it shows the message for 2000 ms and
     * redraws the pager.
     */
    private static class TopicCheckHandler implements BaseResponseHandler.CommonHandler {
        final CheckSubjectFragment fragment;
        final int topicPosition;
        final String checkResult;
        final float score;
        final boolean isChecked;

        TopicCheckHandler(CheckSubjectFragment fragment, int topicPosition, String checkResult, float score, boolean isChecked) {
            this.fragment = fragment;
            this.topicPosition = topicPosition;
            this.checkResult = checkResult;
            this.score = score;
            this.isChecked = isChecked;
        }

        @Override
        public void onFailed(int code, String message) {
            CustomToast.showWithDuration(this.fragment.getContext(), message, 2000);
            if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing())
                this.fragment.loadingDialog.dismiss(); 
            this.fragment.pagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSuccess(Object result) {
            if (this.fragment.loadingDialog != null && this.fragment.loadingDialog.isShowing())
                this.fragment.loadingDialog.dismiss(); 
            this.fragment.checkSubjects.get(this.fragment.currentStudentIndex).getDeatils().get(this.topicPosition).setResultType(this.checkResult);
            this.fragment.checkSubjects.get(this.fragment.currentStudentIndex).getDeatils().get(this.topicPosition).setMarkScore(this.score);
            this.fragment.nameListAdapter.notifyDataSetChanged();
            this.fragment.topicListAdapter.notifyDataSetChanged();
            this.fragment.showCurrentTopic();
            this.fragment.selectNextTopic(this.topicPosition, this.isChecked);
        }
    }
}
