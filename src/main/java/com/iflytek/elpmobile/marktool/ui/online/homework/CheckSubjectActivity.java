/*
 * Drives the marking screen for subjective answers: a student list, a topic list for the selected
 * student, a vertical pager of answer pages and a collapsible reference-answer panel. start passes
 * the homework, class and topic-pack identifiers in the intent, and onCreateActivity builds the
 * views before initData reads those identifiers and requests the marking list over HTTP.
 * selectStudent keeps the shared state in step: currentStudentIndex picks the entry in
 * checkSubjectInfos, and the pager's current item picks the topic in that student's detail list,
 * which every save, scribble and answer-toggle action reads. moveToNextTopic walks forward through
 * unmarked topics and students and can end in submitCheckResults, which asks for confirmation
 * before submitting.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.app.framework.widget.DialogUtil;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.SubjectAnswerController;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.StudentListAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.TopicListAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.CheckSubjectInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.SubjectHomeworkDetail;
import com.iflytek.elpmobile.marktool.ui.online.homework.view.VerticalViewPager;
import com.iflytek.elpmobile.marktool.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.marktool.utils.analytics.AnalyticsTracker;
import com.iflytek.elpmobile.marktool.utils.analytics.LogModule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主观题改卷页面
 */

public class CheckSubjectActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, SubjectAnswerController.AnswerActionListener {

    private LinearLayout backButton;
    private TextView titleView;
    private ListView studentListView;
    private ListView topicListView;
    private VerticalViewPager answerPager;
    private LinearLayout emptyLayout;
    private RelativeLayout guideLayout;
    private LinearLayout answerLayout;
    private TextView answerButton;
    private HtmlTextView answerView;
    private TextView countView;

    /**
     * Read from the intent in initData; homeworkId and topicPackId go into every request below,
     * while classId goes only into the list request.
     */
    String homeworkId;
    String classId;
    private String topicPackId;

    SubjectAnswerController answerPresenter;
    TopicListAdapter topicAdapter;
    StudentListAdapter studentAdapter;
    LoadingDialog loadingDialog;
    private View rootView;
    private SharedPreferences guidePrefs;

    /**
     * One entry per student; each entry's detail list is what the topic list, the pager and the
     * answer panel show for that student.
     */
    ArrayList<CheckSubjectInfo> checkSubjectInfos;
    /**
     * Reference answers, looked up by topic id in findDetailByTopicId.
     */
    ArrayList<SubjectHomeworkDetail> subjectHomeworkDetails;
    /**
     * Index into checkSubjectInfos; the pager's current item is in turn an index into this
     * student's detail list.
     */
    int currentStudentIndex = 0;
    /**
     * Number of students whose isChecked is true; it is compared with the list size to decide
     * whether every student is marked.
     */
    int checkedCount = 0;

    private GsonBuilder gsonBuilder;
    private Gson gson;
    TextView submitButton;
    String type;

    /**
     * The keys written here are the ones initData reads back with getStringExtra.
     */
    public static void start(Context activity, String homeworkId, String classId, String topicPackId, String type, boolean isEnd) {
        Intent intent = new Intent(activity, CheckSubjectActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("classId", classId);
        intent.putExtra("topicPackId", topicPackId);
        intent.putExtra("type", type);
        intent.putExtra("isEnd", isEnd);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_check_subject, null, false);
        setContentView(rootView);
        AnalyticsTracker.getInstance().onEvent(LogModule.Module.HOMEWORK.name, "1048", null);
        // The views must exist before initData, which writes to titleView and hands rootView to
        // the answer controller.
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        countView = (TextView) findViewById(R.id.tv_count);
        studentListView = (ListView) findViewById(R.id.listview_student_name);
        topicListView = (ListView) findViewById(R.id.listview_topic_number);
        answerPager = (VerticalViewPager) findViewById(R.id.vp_homework_answer);
        emptyLayout = (LinearLayout) findViewById(R.id.none_list_layout);
        guideLayout = (RelativeLayout) findViewById(R.id.layout_guide);
        answerLayout = (LinearLayout) findViewById(R.id.layout_answer);
        answerView = (HtmlTextView) findViewById(R.id.txt_answer);
        answerButton = (TextView) findViewById(R.id.btn_answer);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        answerPager.setOnPageChangeListener(this);

        studentListView.setOnItemClickListener(new StudentItemClickListener(this));
        topicListView.setOnItemClickListener(new TopicItemClickListener(this));
    }

    private void initData() {
        guidePrefs = getSharedPreferences("CheckSubjectGuider", Context.MODE_PRIVATE);
        // isGuideShown stays true until the third guide step is confirmed, so the three-step guide
        // appears on each launch until then.
        if (isGuideShown()) {
            guideLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_ok1).setOnClickListener(this);
            findViewById(R.id.btn_ok2).setOnClickListener(this);
            findViewById(R.id.btn_ok3).setOnClickListener(this);
        }

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        homeworkId = getIntent().getStringExtra("homeworkId");
        classId = getIntent().getStringExtra("classId");
        topicPackId = getIntent().getStringExtra("topicPackId");
        type = getIntent().getStringExtra("type");
        titleView.setText(R.string.str_check_subject);
        // The controller builds the pager pages inside rootView and calls back into saveOneResult
        // and openGraffiti through the listener set next.
        answerPresenter = new SubjectAnswerController(this, rootView);
        answerPresenter.setAnswerActionListener(this);

        loadCheckSubjects();
    }

    private void loadCheckSubjects() {
        // Without a login result or a token, nothing is requested and no dialog is shown.
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if (TextUtils.isEmpty(token)) {
                return;
            }
            // A dialog that is already showing is reused, so overlapping requests do not stack
            // loading dialogs.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show(getString(R.string.activity_subjective_answers_is_loading), false);
            }
            AppContext.getInstance().getHttpRequest().getCheckSubjectList(homeworkId, classId, topicPackId, token, new LoadSubjectCallback(this));
        }
    }

    /**
     * 过滤掉非主观题的数据
     */
    final void filterSubjectiveDetails() {
        // Each student's detail list is replaced by a new list holding only the subjective topics,
        // in their original order; for example, topics [objective, subjective, subjective] leave
        // two entries, and pager positions from then on index the filtered list.
        for (int i = 0; i < checkSubjectInfos.size(); i++) {
            CheckSubjectInfo checkSubjectInfo = checkSubjectInfos.get(i);
            ArrayList<CheckSubjectInfo.DeatilsBean> detailsBeans = new ArrayList<>();
            for (int j = 0; j < checkSubjectInfo.getDeatils().size(); j++) {
                CheckSubjectInfo.DeatilsBean detailsBean = checkSubjectInfo.getDeatils().get(j);
                if (detailsBean.getTopic().isIsSubjective()) {
                    detailsBeans.add(detailsBean);
                }
            }
            checkSubjectInfo.setDeatils(detailsBeans);
        }
    }

    /**
     * Recounts from scratch rather than adjusting the count, so it stays right however many flags
     * changed; the label then shows checked against total, for example 3 of 10.
     */
    private void updateCheckedCount() {
        int count = 0;
        for (int i = 0; i < checkSubjectInfos.size(); i++) {
            if (checkSubjectInfos.get(i).isChecked()) {
                count ++;
            }
        }
        checkedCount = count;
        countView.setText(String.format(getResources().getString(R.string.str_check_count),
                checkedCount + "", checkSubjectInfos.size() + ""));
    }

    private void showStudents(ArrayList<CheckSubjectInfo> students) {
        // A null or empty list goes to setEmptyState(true), which closes the screen.
        if (students != null && students.size() > 0) {
            studentAdapter = new StudentListAdapter(this, students);
            studentListView.setAdapter(studentAdapter);
            setEmptyState(false);

            // Adds one to checkedCount for each checked student and remembers the first unchecked
            // index. For example, flags [true, false, false] add 1 and pick index 1. With every
            // student checked, the index stays 0.
            boolean findFirstUnCheckedStudent = false;
            int firstUnCheckedStudent = 0;
            for (int i = 0; i < students.size(); i++) {
                boolean isChecked = students.get(i).isChecked();
                if (isChecked) {
                    checkedCount ++;
                    continue;
                }
                if (!findFirstUnCheckedStudent) {
                    firstUnCheckedStudent = i;
                    findFirstUnCheckedStudent = true;
                }
            }
            selectStudent(firstUnCheckedStudent, false);

            countView.setText(String.format(getResources().getString(R.string.str_check_count),
                    checkedCount + "", checkSubjectInfos.size() + ""));
        } else {
            setEmptyState(true);
        }

    }

    /**
     * With needFindNextUnCheckedStudent set, a student with no UNKNOWN topic is passed over for
     * the next one while some student is still unchecked; the recursion goes at most once per
     * remaining student.
     */
    private void selectStudent(int position, boolean needFindNextUnCheckedStudent) {
        currentStudentIndex = position;
        studentAdapter.setSelectedPosition(position);

        // After it is first created, one topic adapter is reused for every student and only its
        // data is swapped.
        if (topicAdapter == null) {
            topicAdapter = new TopicListAdapter(this, checkSubjectInfos.get(position).getDeatils());
        } else {
            topicAdapter.setData(checkSubjectInfos.get(position).getDeatils());
            topicAdapter.notifyDataSetChanged();
        }
        topicListView.setAdapter(topicAdapter);

        answerPresenter.setData(checkSubjectInfos.get(position).getDeatils(), subjectHomeworkDetails);
        answerPresenter.refresh();
        // Re-attaching the controller as pager adapter shows the new student's pages.
        // refreshAnswerView then reads the pager's current item, which must fit the new detail
        // list.
        answerPager.setAdapter(answerPresenter);
        refreshAnswerView();

        // The first topic whose result type is UNKNOWN is shown and the method ends there; for
        // example, types [other, UNKNOWN, UNKNOWN] scroll to 1.
        for (int i = 0; i < checkSubjectInfos.get(position).getDeatils().size(); i++) {
            CheckSubjectInfo.DeatilsBean detailsBean = checkSubjectInfos.get(position).getDeatils().get(i);
            if ("UNKNOWN".equals(detailsBean.getResultType())) {
                scrollToTopic(i);
                return;
            }
        }
        // When this student has no UNKNOWN topic, the method moves on only when asked to, when a
        // next student exists and when not every student is checked; otherwise it shows the first
        // topic. For example, student 2 with nothing UNKNOWN and student 3 with UNKNOWN at topic 1
        // end on student 3, topic 1.
        if (needFindNextUnCheckedStudent && (currentStudentIndex + 1) < checkSubjectInfos.size() && checkedCount != checkSubjectInfos.size()) {
            selectStudent(currentStudentIndex + 1, needFindNextUnCheckedStudent);
        } else {
            scrollToTopic(0);
        }
    }

    /**
     * The current pager item must be a valid index into the current student's details. With an
     * empty detail list the answer button and panel are hidden. The show-answer flag is stored
     * per topic, so the panel state comes back when a topic is revisited.
     */
    private void refreshAnswerView() {
        if (checkSubjectInfos.get(currentStudentIndex).getDeatils().isEmpty()) {
            answerButton.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            return;
        }
        answerButton.setVisibility(View.VISIBLE);
        boolean isShowAnswer = checkSubjectInfos
                .get(currentStudentIndex)
                .getDeatils()
                .get(answerPager.getCurrentItem()).getIsShowAnswer();
        if (isShowAnswer) {
            answerLayout.setVisibility(View.VISIBLE);
            answerButton.setText("点击收起");
        } else {
            answerLayout.setVisibility(View.GONE);
            answerButton.setText("展开答案");
        }
        // The reference answer is matched by topic id; the fallback text is shown when no answers
        // are loaded or none matches.
        SubjectHomeworkDetail homeworkDetail = findDetailByTopicId(checkSubjectInfos.get(currentStudentIndex)
                .getDeatils()
                .get(answerPager.getCurrentItem())
                .getTopic()
                .getId());
        if (homeworkDetail != null) {
            answerView.setHtml(homeworkDetail.getAnswerHtml());
        } else {
            answerView.setHtml("未获取到正确答案");
        }
    }


    /**
     * Keeps the pager and the topic-list highlight on the same index; callers pass indexes into
     * the current student's detail list.
     */
    private void scrollToTopic(int position) {
        answerPager.setCurrentItem(position);
        topicAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        topicAdapter.setSelectedPosition(position);
        refreshAnswerView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    /**
     * Builds a bracketed list of the quoted user ids of checked students. For example, ids a and b
     * give ["a","b",], and cutting the last character and appending the bracket yields ["a","b"].
     * With checkedCount 0, the value stays null.
     */
    private void submitCheckResults() {
        String teacherId = null;
        if (checkedCount != 0) {
            teacherId = "[";
            for (int i = 0; i < checkSubjectInfos.size(); i++) {
                CheckSubjectInfo info = checkSubjectInfos.get(i);
                if (info.isChecked()) {
                    teacherId += "\"" + info.getUserId() + "\",";
                }
            }
            teacherId = teacherId.substring(0, teacherId.length() - 1) + "]";
        }
        // If fewer students are checked than the total, the unfinished-warning dialog is shown;
        // otherwise the normal submit prompt appears. Both listeners receive the same id list.
        if (checkedCount < checkSubjectInfos.size()) {
            DialogUtil.showConfirmDialog(this, null, getString(R.string.str_confirm),
                    getString(R.string.str_rejest), getString(R.string.str_submit_undone_tips),
                    new SubmitConfirmListener(this, teacherId), null);
        } else {
            DialogUtil.showConfirmDialog(this, null, getString(R.string.str_confirm),
                    getString(R.string.str_rejest), getString(R.string.str_submit_tips),
                    new SubmitFinishListener(this, teacherId), null);
        }
    }

    @Override
    public void saveOneResult(String result) {
        // Results reported by the controller always apply to the topic shown in the pager at that
        // moment.
        saveOneResult(result, answerPager.getCurrentItem());
    }

    @Override
    public void openGraffiti(boolean isClear, int position) {
        // The scribble screen works on the topic shown in the pager for the current student.
        int page = answerPager.getCurrentItem();
        CheckSubjectInfo checkSubjectInfo = checkSubjectInfos.get(currentStudentIndex);
        CheckSubjectInfo.DeatilsBean detailsBean = checkSubjectInfo.getDeatils().get(page);
        String topicId = detailsBean.getTopic().getId();
        String questionNo = detailsBean.getTopic().getSeqNO() + "";
        ArrayList<String> commentImgList = new ArrayList<>();//批注图片
        ArrayList<String> tempImgList = new ArrayList<>();//题目图片
        ArrayList<String> allImgList = new ArrayList<>();//批注图片和题目图片的并集
        try {
            // The answer JSON holds a pic array of objects with a url field, and the comment JSON
            // holds a pics array of plain strings; an empty comment means there are no comment
            // images.
            JSONObject topicImg = new JSONObject(detailsBean.getAnswer());
            JSONObject imgComment = null;
            if (!TextUtils.isEmpty(detailsBean.getComment())) {
                imgComment = new JSONObject(detailsBean.getComment());
            }
            if (imgComment != null && imgComment.has("pics")) {
                JSONArray pics = imgComment.getJSONArray("pics");
                if (pics.length() > 0) {
                    for (int j = 0; j < pics.length(); j++) {
                        commentImgList.add(pics.getString(j));
                    }
                }
            }
            if (topicImg != null && topicImg.has("pic")) {
                JSONArray array = topicImg.getJSONArray("pic");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    tempImgList.add(object.getString("url"));
                }
            }

            // Merges by position, taking the comment image over the topic image at the same index:
            // topics [t0, t1, t2] with comments [c0] give [c0, t1, t2]. With no topic images, or
            // with more comment images than topic images, the merged list stays empty.
            if (tempImgList.size() > 0 && commentImgList.size() == 0) {
                allImgList.addAll(tempImgList);
            } else if (tempImgList.size() > 0 && commentImgList.size() > 0 && tempImgList.size() >= commentImgList.size()) {
                for (int i = 0; i < tempImgList.size(); i++) {
                    String imgUrl = (i < commentImgList.size() ? commentImgList.get(i) : tempImgList.get(i));
                    allImgList.add(imgUrl);
                }
            }
        } catch (Exception e) {

        }
        // The scribble screen is still opened after a parse failure, with whatever the lists held
        // by then; both the topic image list and the merged list are passed.
        GraffitiActivity.start(this, checkSubjectInfo.getUserId(), homeworkId, topicPackId, topicId, questionNo, tempImgList, allImgList, position, isClear);
    }

    private void saveOneResult(String result, int page) {
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if (TextUtils.isEmpty(token)) {
                return;
            }
            // The page, the result and the student's checked flag as it stood before this save are
            // captured before the request and handed to the callback.
            CheckSubjectInfo checkSubjectInfo = checkSubjectInfos.get(currentStudentIndex);
            CheckSubjectInfo.DeatilsBean detailsBean = checkSubjectInfo.getDeatils().get(page);
            boolean isChecked = checkSubjectInfo.isChecked();
            String topicId = detailsBean.getTopic().getId();
            String questionNo = detailsBean.getTopic().getSeqNO() + "";
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show(getString(R.string.str_save_onecheck_result), false);
            }
            AppContext.getInstance().getHttpRequest().saveOneCheckResult(checkSubjectInfo.getUserId(), homeworkId, topicPackId,
                    topicId, questionNo, result, token, new SaveOneResultCallback(this, page, result, isChecked));
        }
    }

    /**
     * Decides where marking goes after a topic. With force set, the very next topic is taken;
     * otherwise it is the next UNKNOWN topic after currentPos. For example, with size 3,
     * currentPos 0 and types [x, y, UNKNOWN], it scrolls to 2 without force and to 1 with force.
     */
    final void moveToNextTopic(final int currentPos, final boolean force) {
        CheckSubjectInfo info = checkSubjectInfos.get(currentStudentIndex);
        int size = info.getDeatils().size();

        if ((currentPos + 1) < size) {
            for (int i = currentPos + 1; i < size; i++) {
                boolean unknow = force || info.getDeatils().get(i).getResultType().equals("UNKNOWN");
                if (unknow) {
                    scrollToTopic(i);
                    return;
                }
            }
            //有题全部批完
            if (info.isChecked()) {
                updateCheckedCount();
                if (checkedCount == checkSubjectInfos.size()) {
                    submitCheckResults();
                    return;
                }
            }
            //选择下一个学生
            if (currentStudentIndex + 1 >= checkSubjectInfos.size()) {//最后一个学生，仍选择最后一个学生
                // On the last student, selection stays on that student and searches its topics for
                // UNKNOWN again; if none is found, it shows the first topic.
                selectStudent(checkSubjectInfos.size() - 1, true);
            } else {
                //选择下一个学生，默认找到第一个没有批的题目
                selectStudent(currentStudentIndex + 1, true);
            }

        } else {
            //有题全部批完 并不是强制跳转的
            if (info.isChecked() && !force) {
                updateCheckedCount();
                if (checkedCount == checkSubjectInfos.size()) {
                    submitCheckResults();
                    return;
                }
            }
            //选择下一个学生，并选择找到第一个没有批改的学生
            if (currentStudentIndex + 1 >= checkSubjectInfos.size()) {
                // The last student at the last topic opens the submit dialog whether or not
                // everyone is marked; submitCheckResults picks the warning text when some students
                // are not.
                submitCheckResults();
            } else {
                selectStudent(currentStudentIndex + 1, true);
            }
        }
    }

    /**
     * Linear search that returns the first detail with an equal topic id; it returns null when the
     * list is null or empty or has no match.
     */
    private SubjectHomeworkDetail findDetailByTopicId(String id) {
        if (subjectHomeworkDetails != null && subjectHomeworkDetails.size() > 0) {
            for (SubjectHomeworkDetail d : subjectHomeworkDetails) {
                if (d.getTopicId().equals(id)) {
                    return d;
                }
            }
        }
        return null;
    }

    protected void setEmptyState(boolean isEmpty) {
        ImageView nullImg = (ImageView) emptyLayout.findViewById(R.id.img_none_icon);
        // An OutOfMemoryError while decoding the placeholder image is ignored, so the visibility
        // changes below still run.
        try {
            nullImg.setImageResource(R.drawable.no_topics_basket);
        } catch (OutOfMemoryError e) {

        }
        if (isEmpty) {
            ToastUtil.show(this, "暂无学生提交", 1);
            // finish() only schedules the close, so the visibility lines after it still execute.
            finish();

            emptyLayout.setVisibility(View.VISIBLE);
            studentListView.setVisibility(View.GONE);
            topicListView.setVisibility(View.GONE);
            answerPager.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            studentListView.setVisibility(View.VISIBLE);
            topicListView.setVisibility(View.VISIBLE);
            answerPager.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    private void clearResult(String topicId) {
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            if (TextUtils.isEmpty(token)) {
                return;
            }
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show(getString(R.string.str_save_onecheck_result), false);
            }
            AppContext.getInstance().getHttpRequest().clearCheckResult(topicId, homeworkId, topicPackId, token, new ClearResultCallback(this));
        }
    }

    @Override
    public String getClassName() {
        return "online.homework.CheckSubjectActivity";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_submit:
                submitCheckResults();
                break;
            case R.id.btn_ok1:
                // The three guide pages advance one per button. Only the last button stores false,
                // so leaving the guide midway shows it again on the next launch.
                findViewById(R.id.layout_guide1).setVisibility(View.GONE);
                findViewById(R.id.layout_guide2).setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ok2:
                findViewById(R.id.layout_guide2).setVisibility(View.GONE);
                findViewById(R.id.layout_guide3).setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ok3:
                guideLayout.setVisibility(View.GONE);
                setGuideShown(false);
                break;
            case R.id.btn_answer:
                // The panel's open state is written to the current topic, so refreshAnswerView
                // restores it when the pager returns to that topic.
                if (answerLayout.getVisibility() == View.GONE) {
                    answerLayout.setVisibility(View.VISIBLE);
                    answerButton.setText("点击收起");
                    checkSubjectInfos.get(currentStudentIndex).getDeatils().get(answerPager.getCurrentItem()).setShowAnswer(true);
                } else {
                    answerLayout.setVisibility(View.GONE);
                    answerButton.setText("展开答案");
                    checkSubjectInfos.get(currentStudentIndex).getDeatils().get(answerPager.getCurrentItem()).setShowAnswer(false);
                }
                break;
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Message code 1010 carries a JSON string under result, and its comment field is stored on
        // the topic shown in the pager before the pages are refreshed. Parse errors and other
        // codes are ignored, and false is returned in every case.
        switch (message.what) {
            case 1010:
                String result = message.getData().getString("result");
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("comment")) {
                        checkSubjectInfos.get(currentStudentIndex).getDeatils().get(answerPager.getCurrentItem()).setComment(object.getString("comment"));
                        answerPresenter.refresh();
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The guide state is kept in a private preferences file, with the file name reused as the key.
     */
    private void setGuideShown(boolean shown) {
        SharedPreferences.Editor editor = guidePrefs.edit();
        editor.putBoolean("CheckSubjectGuider", shown);
        editor.commit();
    }

    private boolean isGuideShown() {
        // Defaults to true, so the guide shows until setGuideShown(false) has been stored.
        return guidePrefs.getBoolean("CheckSubjectGuider", true);
    }

}
