/*
 * Builds the screen where a teacher assigns a set of topics as homework to classes or class
 * groups, then sends it. Launch extras supply the subject, phase, type and topic list.
 * onCreateActivity binds the views, then initScoring builds the class list, grouped and sorted by
 * grade, and for English composition fills the score and word-count fields with defaults by phase.
 * Clicks toggle the answer-opening, make-up and correction choices held in fields, onMessage
 * updates class groups, and the date dialogs store the picked times in milliseconds.
 * submitHomework checks all of this in order, copies it into a GroupArrangeParams, sends its JSON
 * and on success closes the screen and clears the topic basket.
 */
package com.iflytek.homework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.PhaseAndSubjectConstants;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.app.framework.utils.MaxLengthFilter;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.EventLogUtil;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.selecttime.SelectTimeDialog;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.callback.BasketHelper;
import com.iflytek.homework.helper.AddCoinHelper;
import com.iflytek.homework.model.ClassGroupInfo;
import com.iflytek.homework.model.ClassItem;
import com.iflytek.homework.model.GroupArrangeParams;
import com.iflytek.homework.model.HomeworkStandardInfo;
import com.iflytek.homework.ui.adapters.ClassRecyclerAdapter;
import com.iflytek.homework.ui.adapters.HeaderSpanSizeLookup;
import com.iflytek.homework.ui.widget.pop.FullScorePopupWindow;
import com.iflytek.lib.tool.ZkToolsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 布置作业的界面
 */
public class AssignhomeworkActivity extends BaseActivity implements View.OnClickListener, FullScorePopupWindow.OnScoreSelectListener {

    /**
     * Writes the extras that onCreateActivity reads back. No hasEnglishComposition extra is set,
     * so the field keeps its default false and the composition score panel stays hidden. A null
     * context makes the call do nothing.
     */
    public static void start(Context context, String type, String phaseCode, String subject, ArrayList<String> topicIdList, String from) {
        if (context != null) {
            Intent intent = new Intent(context, AssignhomeworkActivity.class);
            intent.putExtra("phaseCode", phaseCode);
            intent.putExtra("subjectCode", subject);
            intent.putExtra("type", type);
            intent.putExtra("from", from);
            intent.putExtra("topicIds", topicIdList);
            context.startActivity(intent);
        }
    }

    /**
     * Same extras as start plus hasEnglishComposition. When it is true, initViews shows the score
     * standard and correction-way sections and initScoring fills them with defaults.
     */
    public static void startWithComposition(Context context, String type, String phaseCode, String subject, ArrayList<String> topicIdList, String from, boolean hasEnglishComposition) {
        if (context != null) {
            Intent intent = new Intent(context, AssignhomeworkActivity.class);
            intent.putExtra("phaseCode", phaseCode);
            intent.putExtra("subjectCode", subject);
            intent.putExtra("type", type);
            intent.putExtra("from", from);
            intent.putExtra("hasEnglishComposition", hasEnglishComposition);
            intent.putExtra("topicIds", topicIdList);
            context.startActivity(intent);

        }
    }

    /**
     * Returned by getClassName.
     */
    private static final String CLASS_NAME_TAG = "homework.AssignhomeworkActivity";
    /**
     * Default word and score values: phase code "05" gets full score 25 and 100 to 120 words, any
     * other phase gets full score 15 and 80 to 100 words.
     */
    private static final int WORD_LIMIT_120 = 120;
    private static final int WORD_LIMIT_100 = 100;
    private static final int FULL_SCORE_25 = 25;
    private static final int WORD_LIMIT_80 = 80;
    private static final int FULL_SCORE_15 = 15;
    //字数范围
    private static final int WORD_MIN_60 = 60;
    /**
     * WORD_MIN_60 is an inclusive lower bound and WORD_MAX_180 an exclusive upper bound in
     * validateMinLength and validateMaxLength.
     */
    private static final int WORD_MAX_180 = 180;
    //评分下限
    private static final int SCORE_MIN_0 = 0;
    private static final int SCORE_LIMIT_100 = 100;
    /**
     * These composition fields are bound only when hasEnglishComposition is true, so they stay
     * null for other homework.
     */
    private LinearLayout standardLayout;
    private TextView fullScoreText;
    private EditText minLengthEdit;
    private EditText maxLengthEdit;
    private EditText averageScoreEdit;
    private EditText minScoreEdit;
    private EditText maxScoreEdit;
    private ImageView correctTipsImage;

    private ImageView upDownIcon;    //上下箭头图标
    /**
     * Used as the anchor view handed to FullScorePopupWindow.
     */
    private RelativeLayout rootView;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The content view is inflated first so it can either be hosted inside the ZkToolsView or
        // set directly as the screen.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_assign_homework, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(contentView);
        } else {
            setContentView(contentView);
        }

        // subjectCode must be non-null: loadTeacherClasses and hasSubject call equals on it.
        // phaseCode is read the same way in initScoring, but only for composition homework.
        Bundle data = getIntent().getExtras();
        topicIds = data.getStringArrayList("topicIds");
        phaseCode = data.getString("phaseCode");
        subjectCode = data.getString("subjectCode");
        fromSource = data.getString("from");
        subjectName = PhaseAndSubjectConstants.getSubjectName(subjectCode);
        homeworkType = data.getString("type");

        // Read before initViews and initScoring, because both branch on this flag to decide
        // whether the composition views are bound and filled.
        if (getIntent().hasExtra("hasEnglishComposition")) {
            hasEnglishComposition = getIntent().getBooleanExtra("hasEnglishComposition", false);
        }

        // initViews must come first. initScoring writes into the score fields it binds, and
        // refreshClassList needs classRecyclerView.
        initViews();
        initScoring();

        EventLogUtil.logEvent(EventLogUtil.ActionType.ADD_HOMEWORK.getValue(), "/homework/teacher/android/add");
    }

    /**
     * Fills classGroups from the teacher's own subject classes when teacher info exists, and
     * otherwise from the global class list, then hands them to the adapter. For composition
     * homework it also creates the score standard and seeds both the fields and the params. For
     * example, phase "05" gives full score 25, average 17, max 23, min 0 and 100 to 120 words.
     * submitHomework overwrites the params from the fields, so the field text is what gets sent.
     */
    private void initScoring() {

        if (GlobalVariables.getTeacherInfo() != null) {
            loadTeacherClasses();
        } else {
            loadAllClasses();
        }
        refreshClassList();

        // arrangeParams is created for every homework type, but only composition homework gets a
        // score standard. submitHomework touches that standard only behind the same flag.
        arrangeParams = new GroupArrangeParams();
        if (hasEnglishComposition) {
            setDefaultMinLength();
            setDefaultMaxLength();
            arrangeParams.setScoreStandard(new HomeworkStandardInfo());
            if (phaseCode.equals("05")) {
                fullScoreText.setText("25");
                averageScoreEdit.setText("" + averageScoreFor(FULL_SCORE_25));
                maxScoreEdit.setText("" + maxScoreFor(FULL_SCORE_25));
                arrangeParams.getScoreStandard().setTotalScore(FULL_SCORE_25);
                arrangeParams.getScoreStandard().setMaxWordCount(WORD_LIMIT_120);
                arrangeParams.getScoreStandard().setMinWordCount(WORD_LIMIT_100);
                arrangeParams.getScoreStandard().setAverageScore(averageScoreFor(FULL_SCORE_25));
                arrangeParams.getScoreStandard().setMaxScore(maxScoreFor(FULL_SCORE_25));
                // The popup receives the same options array that averageScoreFor and maxScoreFor
                // index, and starts at the current full score.
                fullScorePopup = new FullScorePopupWindow(mContext, scoreOptions, FULL_SCORE_25, rootView);
                fullScorePopup.setOnScoreSelectListener(this);
            } else {
                fullScoreText.setText("15");
                averageScoreEdit.setText("" + averageScoreFor(FULL_SCORE_15));
                maxScoreEdit.setText("" + maxScoreFor(FULL_SCORE_15));
                arrangeParams.getScoreStandard().setTotalScore(FULL_SCORE_15);
                arrangeParams.getScoreStandard().setMaxWordCount(WORD_LIMIT_100);
                arrangeParams.getScoreStandard().setMinWordCount(WORD_LIMIT_80);
                arrangeParams.getScoreStandard().setAverageScore(averageScoreFor(FULL_SCORE_15));
                arrangeParams.getScoreStandard().setMaxScore(maxScoreFor(FULL_SCORE_15));
                fullScorePopup = new FullScorePopupWindow(mContext, scoreOptions, FULL_SCORE_15, rootView);
                fullScorePopup.setOnScoreSelectListener(this);
            }

            // The minimum score defaults to 0 for both phases.
            minScoreEdit.setText("0");
            arrangeParams.getScoreStandard().setMinScore(0.0);
        }
    }

    /**
     * Parallel to scoreOptions by index: 15 maps to 10, 20 to 14, 25 to 17 and 100 to 70.
     */
    private int[] averageScores = {10, 14, 17, 70};

    /**
     * Linear search over scoreOptions. A score that is not listed falls back to index 0, so 30
     * gives 10, the value for 15.
     */
    private int averageScoreFor(int score) {
        for (int i = 0; i < scoreOptions.length; i++) {
            if (score == scoreOptions[i]) {
                return averageScores[i];
            }
        }
        return averageScores[0];
    }

    /**
     * Parallel to scoreOptions by index: 15 maps to 14, 20 to 19, 25 to 23 and 100 to 96.
     */
    private int[] maxScores = {14, 19, 23, 96};

    /**
     * Same lookup as averageScoreFor. An unlisted score falls back to 14.
     */
    private int maxScoreFor(int score) {
        for (int i = 0; i < scoreOptions.length; i++) {
            if (score == scoreOptions[i]) {
                return maxScores[i];
            }
        }
        return maxScores[0];
    }

    /**
     * The adapter and a 5-column grid are created only on the first call, with span sizes coming
     * from HeaderSpanSizeLookup. The adapter gets the classGroups list object itself, so later
     * edits to its items show up after notifyDataSetChanged.
     */
    private void refreshClassList() {
        if (classAdapter == null) {
            classAdapter = new ClassRecyclerAdapter(this);
            final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
            final HeaderSpanSizeLookup headerSpanSizeLookup = new HeaderSpanSizeLookup(classAdapter, layoutManager);
            layoutManager.setSpanSizeLookup(headerSpanSizeLookup);
            classRecyclerView.setLayoutManager(layoutManager);
            classRecyclerView.setAdapter(classAdapter);
        }

        classAdapter.setClassLists(classGroups);
    }

    /**
     * Walks every subject entry of the teacher and every class under it, building a ClassItem for
     * each. A class is added to its grade group only when the entry's subject code equals
     * subjectCode or the entry has no subject. Items for other subjects are marked not allowable
     * but never added. Sorting runs only when the teacher has at least one subject entry.
     */
    private void loadTeacherClasses() {
        ArrayList<ClassItem> teacherClasses = new ArrayList<>();
        // 判断老师的班级列表
        if (GlobalVariables.getTeacherInfo() != null && GlobalVariables.getTeacherInfo().getTeaSubjectClazz() != null && GlobalVariables.getTeacherInfo().getTeaSubjectClazz().size() > 0) {
            int size = GlobalVariables.getTeacherInfo().getTeaSubjectClazz().size();
            for (int i = 0; i < size; i++) {
                List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzs = GlobalVariables.getTeacherInfo().getTeaSubjectClazz().get(i).getClazzs();
                if (clazzs != null && clazzs.size() > 0) {
                    int classSize = clazzs.size();
                    for (int j = 0; j < classSize; j++) {
                        TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean temp = clazzs.get(j);
                        // Each class must carry a non-null grade; its code decides which group the
                        // class joins.
                        String gradeCode = temp.getGrade().getCode();

                        ClassItem classItem = new ClassItem();
                        classItem.setClassId(temp.getId());
                        classItem.setClassName(temp.getName());
                        classItem.setGradeCode(gradeCode);
                        classItem.setGradeName(temp.getGrade().getName());
                        classItem.setSelected(false);
                        if (GlobalVariables.getTeacherInfo().getTeaSubjectClazz().get(i).getSubject() != null) {
                            if (subjectCode.equals(GlobalVariables.getTeacherInfo().getTeaSubjectClazz().get(i).getSubject().getCode())) {
                                classItem.setAllowable(true);
                                gradeClassList(gradeCode).add(classItem);
                            } else {
                                classItem.setAllowable(false);
                            }
                        } else {
                            classItem.setAllowable(true);
                            gradeClassList(gradeCode).add(classItem);
                        }

                    }
                }

            }
            sortGrades();
        }
    }


    /**
     * Keeps each class whose subject list contains subjectCode, or which has no subjects at all,
     * and marks every kept class allowable. sortGrades still runs on an empty list, where it does
     * nothing.
     */
    private void loadAllClasses() {
        // 筛选系统中的班级，保留
        ArrayList<ClassInfo> classList = GlobalVariables.getAllClassList();
        if (classList != null && classList.size() > 0) {
            int size = classList.size();
            for (int i = 0; i < size; i++) {
                ClassInfo temp = classList.get(i);
                String gradeCode = temp.getGradeCode();

                ClassItem classItem = new ClassItem();
                classItem.setClassId(temp.getId());
                classItem.setClassName(temp.getName());
                classItem.setGradeCode(gradeCode);

                classItem.setGradeName(temp.getGradeName());
                classItem.setSelected(false);
                ArrayList<Subject> subjects = temp.getSubjects();
                classItem.setSubjects(subjects);

                if (hasSubject(subjectCode, subjects)) {
                    classItem.setAllowable(true);
                    if ("t01Manager".equals(temp.getClazzInfoType()) ||
                            "t03ManagerAndTeacher".equals(temp.getClazzInfoType()) ||
                            "t09GradeAndManager".equals(temp.getClazzInfoType()) ||
                            "t11GradeAndManagerAndTeacher".equals(temp.getClazzInfoType())) {
                        classItem.setAllowable(true);
                    }

                    gradeClassList(gradeCode).add(classItem);
                }
            }
        }
        sortGrades();
    }

    /**
     * Bubble sort of the grade groups by the grade code of each group's first item, compared with
     * String.compareTo, so codes are ordered character by character: "03" comes before "04". It
     * relies on every group holding at least one item, which gradeClassList and its callers
     * ensure. Afterwards the classes within each group are sorted.
     */
    private void sortGrades() {
        if (classGroups.size() > 0) {
            int size = classGroups.size();
            for (int i = 0; i < size - 1; i++) {
                for (int j = 1; j < size - i; j++) {
                    List<ClassItem> frontGradeClasses = classGroups.get(j - 1);
                    List<ClassItem> nextGradeClasses = classGroups.get(j);
                    String frontGradeCode = frontGradeClasses.get(0).getGradeCode();
                    String nextGradeCode = nextGradeClasses.get(0).getGradeCode();
                    // 比较, 前面的大于后面的对调
                    if (frontGradeCode.compareTo(nextGradeCode) > 0) {
                        classGroups.set(j - 1, nextGradeClasses);
                        classGroups.set(j, frontGradeClasses);
                    }
                }
            }

            // 排序每个班级的所有班级
            sortClasses();
        }
    }

    /**
     * classGroups 中每个年级下的班级按照班级名称的排序
     * <p>
     * <p>
     * 比如   (2班 9班 12班)
     */
    private void sortClasses() {
        // Bubble sort within each grade by the number that classNumberOf extracts. Equal numbers
        // are never swapped, so they keep their load order. Names without digits read as 0 and end
        // up before all numbered classes.
        int gradeNum = classGroups.size();
        for (int m = 0; m < gradeNum; m++) {
            List<ClassItem> classItems = classGroups.get(m);
            int classNum = classItems.size();
            for (int i = 0; i < classNum - 1; i++) {
                for (int j = 1; j < classNum - i; j++) {
                    ClassItem frontClass = classItems.get(j - 1);
                    ClassItem nextClass = classItems.get(j);
                    int frontNum = classNumberOf(frontClass.getClassName());
                    int nextNum = classNumberOf(nextClass.getClassName());
                    // 比较, 前面的大于后面的对调
                    if (frontNum > nextNum) {
                        classItems.set(j - 1, nextClass);
                        classItems.set(j, frontClass);
                    }
                }
            }

        }

    }

    // 取出班级名称中的数字，没有数字时为0
    private int classNumberOf(String className) {
        // Every digit in the name is concatenated. "2班" gives 2, "12班" gives 12, and "1年2班" also
        // gives 12. A name with no digits, or more digits than an int can hold, gives 0
        // through toInt.
        String trimedClassNumber = "";
        String trimedClassName = className.trim();

        if (trimedClassName != null && !"".equals(trimedClassName)) {
            for (int i = 0; i < trimedClassName.length(); i++) {
                if (trimedClassName.charAt(i) >= '0' && trimedClassName.charAt(i) <= '9') {
                    trimedClassNumber += trimedClassName.charAt(i);
                }
            }
        }

        return toInt(trimedClassNumber);
    }

    /**
     * Returns the group in classGroups whose first item has this grade code; if there is none, it
     * appends a new empty list and returns that. The caller must add an item right away, because
     * every lookup here and in sortGrades reads get(0). Loading grades "07", "07", "08" in turn
     * yields two groups.
     */
    private List gradeClassList(String gradeCode) {

        List<ClassItem> gradeClassList = null;

        int size = classGroups.size();
        for (int i = 0; i < size; i++) {
            List<ClassItem> tempClasses = classGroups.get(i);
            String frontGradeCode = tempClasses.get(0).getGradeCode();
            if (gradeCode.equals(frontGradeCode)) {
                gradeClassList = classGroups.get(i);
                break;
            }
        }

        if (gradeClassList == null) {
            gradeClassList = new ArrayList<>();
            classGroups.add(gradeClassList);
        }

        return gradeClassList;
    }

    /**
     * A null or empty subject list counts as a match, so classes without subjects are kept for
     * every subject.
     */
    private boolean hasSubject(String subjectCode, ArrayList<Subject> subjects) {
        if (subjects == null || subjects.size() <= 0) {
            return true;
        }

        int size = subjects.size();
        for (int i = 0; i < size; i++) {
            if (subjectCode.equals(subjects.get(i).getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the views and registers the click listeners. The composition-only views are bound and
     * given listeners only inside the hasEnglishComposition branch, so nothing outside that branch
     * reaches them through these registrations.
     */
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        assignButton = findViewById(R.id.bnt_assign);
        assignButton.setOnClickListener(this);

        beginDateText = (TextView) findViewById(R.id.tv_begindate);
        beginDateLayout = findViewById(R.id.rl_begindate);
        beginDateLayout.setOnClickListener(this);
        endDateText = (TextView) findViewById(R.id.tv_enddate);
        endDateLayout = findViewById(R.id.rl_enddate);
        endDateLayout.setOnClickListener(this);

        classListLayout = (LinearLayout) findViewById(R.id.ll_class_list);

        nameEdit = (EditText) findViewById(R.id.et_name);
        makeUpLayout = (LinearLayout) findViewById(R.id.layout_make_up);
        upDownIcon = (ImageView) findViewById(R.id.img_up_down);
        rootView = (RelativeLayout)findViewById(R.id.root_view);
        makeUpIcon = (ImageView) findViewById(R.id.img_can_make_up);
        endOpenLayout = (LinearLayout) findViewById(R.id.layout_end_open);
        submitOpenLayout = (LinearLayout) findViewById(R.id.layout_submit_open);
        manualOpenLayout = (LinearLayout) findViewById(R.id.layout_manual_open);
        endOpenIcon = (ImageView) findViewById(R.id.img_end_open);
        submitOpenIcon = (ImageView) findViewById(R.id.img_submit_open);
        manualOpenIcon = (ImageView) findViewById(R.id.img_manual_open);
        arrangeGroupButton = (TextView) findViewById(R.id.btn_arrange_group_homework);
        setGroupButton = (TextView) findViewById(R.id.btn_set_group);
        classRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        intellectCorrectLayout = (LinearLayout) findViewById(R.id.layout_intellect_correct);
        intellectCorrectIcon = (ImageView) findViewById(R.id.img_intellect_correct);
        selfCorrectLayout = (LinearLayout) findViewById(R.id.layout_self_correct);
        selfCorrectIcon = (ImageView) findViewById(R.id.img_self_correct);
        correctWayLayout = (LinearLayout) findViewById(R.id.layout_correct_way);
        correctTipsImage = (ImageView) findViewById(R.id.img_correct_tips);

        // Caps the homework name with MaxLengthFilter(20).
        InputFilter[] textFilters = {new MaxLengthFilter(20)};
        nameEdit.setFilters(textFilters);

        // Returning true consumes Enter key events from the name field. IME actions that arrive
        // without a key event return false and keep their default handling.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });


        if (hasEnglishComposition) {
            standardLayout = (LinearLayout) findViewById(R.id.layout_standard);
            fullScoreText = (TextView) findViewById(R.id.et_full_score);
            minLengthEdit = (EditText) findViewById(R.id.et_min_length);
            maxLengthEdit = (EditText) findViewById(R.id.et_max_length);
            averageScoreEdit = (EditText) findViewById(R.id.et_average_score);
            maxScoreEdit = (EditText) findViewById(R.id.et_max_score);
            minScoreEdit = (EditText) findViewById(R.id.et_min_score);

            standardLayout.setVisibility(View.VISIBLE);
            correctWayLayout.setVisibility(View.VISIBLE);

            fullScoreText.setOnClickListener(this);

            // All three score fields share one watcher that trims the number of decimal digits.
            averageScoreEdit.addTextChangedListener(decimalWatcher);
            maxScoreEdit.addTextChangedListener(decimalWatcher);
            minScoreEdit.addTextChangedListener(decimalWatcher);
        }
        // These listeners are registered for every homework type, not just composition.
        makeUpLayout.setOnClickListener(this);
        endOpenLayout.setOnClickListener(this);
        submitOpenLayout.setOnClickListener(this);
        manualOpenLayout.setOnClickListener(this);
        arrangeGroupButton.setOnClickListener(this);
        setGroupButton.setOnClickListener(this);
        intellectCorrectLayout.setOnClickListener(this);
        selfCorrectLayout.setOnClickListener(this);
        correctTipsImage.setOnClickListener(this);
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

    @Override
    public boolean onMessage(Message msg) {
        if (msg.what == 1022) {
            if (msg.getData() != null) {
                ArrayList<ClassGroupInfo.GroupsBean> groups = (ArrayList<ClassGroupInfo.GroupsBean>) msg.getData().getSerializable("groups");
                if (!CollectionUtils.isEmpty(classGroups)) {
                    for (int i = 0; i < classGroups.size(); i++) {
                        List<ClassItem> list = classGroups.get(i);
                        if (!CollectionUtils.isEmpty(list)) {
                            for (int j = 0; j < list.size(); j++) {
                                if (!CollectionUtils.isEmpty(groups)) {
                                    // A match sets the group and breaks out of the loop, while
                                    // each non-match first sets null. After the loop the class
                                    // therefore holds its match or null. With groups for class ids
                                    // A then B, class B is set to null on A and then to B's group.
                                    for (ClassGroupInfo.GroupsBean groupsBean : groups) {
                                        if (!TextUtils.isEmpty(list.get(j).getClassId())) {
                                            if (list.get(j).getClassId().equals(groupsBean.getClazzId())) {
                                                classGroups.get(i).get(j).setGroup(groupsBean);
                                                break;
                                            }
                                        }
                                        classGroups.get(i).get(j).setGroup(null);
                                    }
                                } else {
                                    classGroups.get(i).get(j).setGroup(null);
                                }
                            }
                        }
                    }
                    classAdapter.notifyDataSetChanged();

                }
            }
        } else if (msg.what == 1023) {
            if (msg.getData() != null) {
                String groupId = msg.getData().getString("groupId");
                if (!CollectionUtils.isEmpty(classGroups)) {
                    for (int i = 0; i < classGroups.size(); i++) {
                        List<ClassItem> list = classGroups.get(i);
                        if (!CollectionUtils.isEmpty(list)) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getGroup() != null) {
                                    // Every group that a class holds must have a non-null id for
                                    // this comparison.
                                    if (list.get(j).getGroup().getId().equals(groupId)) {
                                        list.get(j).setGroup(null);
                                    }
                                }
                            }
                        }
                    }
                    classAdapter.notifyDataSetChanged();

                }
            }
        }
        return false;
    }

    @Override
    public String getClassName() {
        return CLASS_NAME_TAG;
    }

    /**
     * Each toggle updates a field together with its icons: btn_selected_pre marks the chosen
     * option and btn_selected_namol an unchosen one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.rl_begindate) {// 开始时间
            showBeginDatePicker();
        } else if (v.getId() == R.id.rl_enddate) {// 结束时间
            showEndDatePicker();
        } else if (v.getId() == R.id.bnt_assign) {
            submitHomework();
        } else if (v.getId() == R.id.layout_make_up) {
            // allowMakeUp starts as true and flips on each click.
            if (allowMakeUp) {
                makeUpIcon.setBackgroundResource(R.drawable.btn_selected_namol);
                allowMakeUp = false;
            } else {
                makeUpIcon.setBackgroundResource(R.drawable.btn_selected_pre);
                allowMakeUp = true;
            }
        } else if (v.getId() == R.id.et_full_score) {

            // fullScorePopup exists only for composition homework, which is also the only case
            // where this view gets the click listener.
            fullScorePopup.showAsDropDown(findViewById(R.id.layout_fullscore), 0, 0);
            fullScorePopup.showUpArrow();

        } else if (v.getId() == R.id.layout_end_open) {
            // The three answer-opening options are exclusive. The stored string is sent as
            // openAnswerWay at submit, and clicking the option already chosen does nothing.
            if (!"homeworkEndOpen".equals(openAnswerWay)) {
                openAnswerWay = "homeworkEndOpen";
                endOpenIcon.setBackgroundResource(R.drawable.btn_selected_pre);
                submitOpenIcon.setBackgroundResource(R.drawable.btn_selected_namol);
                manualOpenIcon.setBackgroundResource(R.drawable.btn_selected_namol);
            }

        } else if (v.getId() == R.id.layout_submit_open) {
            if (!"studentSubmitOpen".equals(openAnswerWay)) {
                openAnswerWay = "studentSubmitOpen";
                endOpenIcon.setBackgroundResource(R.drawable.btn_selected_namol);
                submitOpenIcon.setBackgroundResource(R.drawable.btn_selected_pre);
                manualOpenIcon.setBackgroundResource(R.drawable.btn_selected_namol);
            }

        } else if (v.getId() == R.id.layout_manual_open) {
            if (!"manualOpen".equals(openAnswerWay)) {
                openAnswerWay = "manualOpen";
                endOpenIcon.setBackgroundResource(R.drawable.btn_selected_namol);
                submitOpenIcon.setBackgroundResource(R.drawable.btn_selected_namol);
                manualOpenIcon.setBackgroundResource(R.drawable.btn_selected_pre);
            }

        } else if (v.getId() == R.id.btn_arrange_group_homework) {
            //加入分组接口
            launchSelectGroup();
        } else if (v.getId() == R.id.btn_set_group) {
            //设置分组接口
            launchSetGroup();
        } else if (v.getId() == R.id.layout_intellect_correct) {
            // intellectCorrect starts as true. Choosing it shows the standard layout and
            // self-correction hides it. submitHomework still validates the score fields whenever
            // hasEnglishComposition is true, whichever option is chosen.
            if (!intellectCorrect) {
                intellectCorrect = true;
                standardLayout.setVisibility(View.VISIBLE);
                intellectCorrectIcon.setBackgroundResource(R.drawable.btn_selected_pre);
                selfCorrectIcon.setBackgroundResource(R.drawable.btn_selected_namol);
            }
        } else if (v.getId() == R.id.layout_self_correct) {
            if (intellectCorrect) {
                intellectCorrect = false;
                standardLayout.setVisibility(View.GONE);
                intellectCorrectIcon.setBackgroundResource(R.drawable.btn_selected_namol);
                selfCorrectIcon.setBackgroundResource(R.drawable.btn_selected_pre);
            }
        }else if(v.getId() == R.id.img_correct_tips){
            // The tip stays up for 4000 ms.
            CustomToast.showWithDuration(this, "勾选智能批改，机器自动辅助您评分，并提供智能批改报告", 4000);

        }
    }

    /**
     * Joins the ids of every loaded class, selected or not, with commas and then cuts the trailing
     * comma, so "a,b," becomes "a,b". With no classes, an empty string is passed on.
     */
    private void launchSetGroup() {
        //获取所有班级的id
        String classIds = "";
        if (!CollectionUtils.isEmpty(classGroups)) {
            for (int i = 0; i < classGroups.size(); i++) {
                List<ClassItem> list = classGroups.get(i);
                if (!CollectionUtils.isEmpty(list)) {
                    for (int j = 0; j < list.size(); j++) {
                        classIds += list.get(j).getClassId() + ",";
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(classIds)) {
            classIds = classIds.substring(0, classIds.length() - 1);
        }
        SetGroupActivity.start(this, subjectCode, classIds);
    }

    /**
     * Joins only the selected class ids, but groupIds collects the group id of every class that
     * holds one, selected or not. When no class is selected, only a toast is shown.
     */
    private void launchSelectGroup() {
        //选中的班级id
        String classIds = "";
        //选中的班级所在的已分组的信息
        ArrayList<String> groupIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(classGroups)) {
            for (int i = 0; i < classGroups.size(); i++) {
                List<ClassItem> list = classGroups.get(i);
                if (!CollectionUtils.isEmpty(list)) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).isSelected()) {
                            classIds += list.get(j).getClassId() + ",";
                        }
                        if (list.get(j).getGroup() != null) {
                            groupIds.add(list.get(j).getGroup().getId());
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(classIds)) {
            classIds = classIds.substring(0, classIds.length() - 1);
            SelectGroupActivity.start(this, subjectCode, classIds, groupIds);
        } else {
            CustomToast.showLong(this, "请至少选择一个班级");
        }

    }

    @Override
    public void chooseScore(int score) {
        fullScoreText.setText("" + score);
        averageScoreEdit.setText("" + averageScoreFor(score));
        maxScoreEdit.setText("" + maxScoreFor(score));

    }

    private boolean validateAll() {
        return validateMinLength() && validateMaxLength() && checkLengthRange()
                && validateMaxScore() && validateMinScore() && checkScoreRange()
                && validateAverageScore();
    }

    /**
     * Clears focus from all five fields so that the field which failed can request focus alone.
     */
    private void clearScoreFocus() {
        minLengthEdit.clearFocus();
        maxLengthEdit.clearFocus();
        averageScoreEdit.clearFocus();
        maxScoreEdit.clearFocus();
        minScoreEdit.clearFocus();
    }


    /**
     * Keeps at most two digits after the first '.'. For "12.345", idx is 2 and there are 3
     * decimals, so the character at idx + 3, the '5', is deleted to give "12.34". Editing s inside
     * afterTextChanged triggers the watcher again, so a longer tail shrinks by one character per
     * pass. A '.' at position 0 gives idx 0 and is not trimmed.
     */
    TextWatcher decimalWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            int idx = content.indexOf(".");
            if (idx > 0 && content.length() - idx - 1 > 2) {
                s.delete(idx + 3, idx + 4);
                CustomToast.showWithDuration(mContext, "只能输入2位小数", Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * Accepts only non-empty digit-only text in the range 60 up to but not including 180: 59
     * fails, 60 and 179 pass, and 180 fails. A digit string too long for an int becomes 0 through
     * toInt and fails as below 60.
     */
    private boolean validateMinLength() {
        String lengthString = minLengthEdit.getText().toString();
        if (!TextUtils.isEmpty(lengthString) && isDigits(lengthString)) {
            int length = toInt(lengthString);
            if (length < WORD_MIN_60) {
                CustomToast.showWithDuration(mContext, "字数不能少于" + WORD_MIN_60, Toast.LENGTH_LONG);
                clearScoreFocus();
                minLengthEdit.requestFocus();
                return false;
            }
            if (length >= WORD_MAX_180) {
                CustomToast.showWithDuration(mContext, "字数不能多于" + WORD_MAX_180, Toast.LENGTH_LONG);
                clearScoreFocus();
                minLengthEdit.requestFocus();
                return false;
            }
            return true;
        } else {
            CustomToast.showWithDuration(mContext, "请输入整数", Toast.LENGTH_LONG);
            clearScoreFocus();
            minLengthEdit.requestFocus();
            return false;
        }
    }

    /**
     * Applies the same bounds as validateMinLength to the max field. checkLengthRange checks how
     * the two fields relate to each other.
     */
    private boolean validateMaxLength() {
        String lengthString = maxLengthEdit.getText().toString();
        if (!TextUtils.isEmpty(lengthString) && isDigits(lengthString)) {
            int length = toInt(lengthString);
            if (length < WORD_MIN_60) {
                CustomToast.showWithDuration(mContext, "字数不能少于" + WORD_MIN_60, Toast.LENGTH_LONG);
                clearScoreFocus();
                maxLengthEdit.requestFocus();
                return false;
            }

            if (length >= WORD_MAX_180) {
                CustomToast.showWithDuration(mContext, "字数不能多于" + WORD_MAX_180, Toast.LENGTH_LONG);
                clearScoreFocus();
                maxLengthEdit.requestFocus();
                return false;
            }
            return true;
        } else {
            CustomToast.showWithDuration(mContext, "请输入整数", Toast.LENGTH_LONG);
            clearScoreFocus();
            maxLengthEdit.requestFocus();
            return false;
        }
    }

    /**
     * The average must be no higher than the max, no higher than the full score and no lower than
     * the min, checked in that order so only the first failure is shown. The full score comes from
     * fullScoreText through toInt.
     */
    private boolean validateAverageScore() {
        String averageScoreString = averageScoreEdit.getText().toString();
        int totalScore = toInt(fullScoreText.getText().toString());
        if (isNumeric(averageScoreString)) {
            Double averageScore = toDouble(averageScoreString);
            if (averageScore > toDouble(maxScoreEdit.getText().toString())) {
                CustomToast.showWithDuration(mContext, "平均分不能高于最高分", Toast.LENGTH_LONG);
                clearScoreFocus();
                averageScoreEdit.requestFocus();
                return false;
            } else if (averageScore > totalScore) {
                CustomToast.showWithDuration(mContext, "平均分不能高于满分", Toast.LENGTH_LONG);
                clearScoreFocus();
                averageScoreEdit.requestFocus();
                return false;
            } else if (averageScore < toDouble(minScoreEdit.getText().toString())) {
                CustomToast.showWithDuration(mContext, "平均分不能小于最低分", Toast.LENGTH_LONG);
                clearScoreFocus();
                averageScoreEdit.requestFocus();
                return false;
            } else {
                return true;
            }
        } else {
            CustomToast.showWithDuration(mContext, "请输入数字", Toast.LENGTH_LONG);
            clearScoreFocus();
            averageScoreEdit.requestFocus();
            return false;
        }
    }

    /**
     * The max must not exceed the full score: with full score 25, a max of 25 passes and 25.5
     * fails. There is no lower bound here.
     */
    private boolean validateMaxScore() {
        String maxScoreString = maxScoreEdit.getText().toString();
        int totalScore = toInt(fullScoreText.getText().toString());
        if (isNumeric(maxScoreString)) {
            Double maxScore = toDouble(maxScoreString);
            if (maxScore > totalScore) {
                CustomToast.showWithDuration(mContext, "最高分不能大于满分", Toast.LENGTH_LONG);
                clearScoreFocus();
                maxScoreEdit.requestFocus();
                return false;
            } else {
                return true;
            }
        } else {
            CustomToast.showWithDuration(mContext, "请输入数字", Toast.LENGTH_LONG);
            clearScoreFocus();
            maxScoreEdit.requestFocus();
            return false;
        }
    }

    /**
     * The min is checked only against the full score here; checkScoreRange orders it against the
     * max.
     */
    private boolean validateMinScore() {
        String minScoreString = minScoreEdit.getText().toString();
        int totalScore = toInt(fullScoreText.getText().toString());
        if (isNumeric(minScoreString)) {
            Double minScore = toDouble(minScoreString);
            if (minScore > totalScore) {
                CustomToast.showWithDuration(mContext, "最低分不能大于满分", Toast.LENGTH_LONG);
                clearScoreFocus();
                minScoreEdit.requestFocus();
                return false;
            } else {
                return true;
            }
        } else {
            CustomToast.showWithDuration(mContext, "请输入数字", Toast.LENGTH_LONG);
            clearScoreFocus();
            minScoreEdit.requestFocus();
            return false;
        }
    }

    /**
     * The min must be strictly below the max, so 100 and 100 fail. Unlike the single-field checks,
     * this one does not move focus.
     */
    private boolean checkLengthRange() {
        int minLength = toInt(minLengthEdit.getText().toString());
        int maxLength = toInt(maxLengthEdit.getText().toString());
        if (minLength >= maxLength) {
            CustomToast.showWithDuration(mContext, "最小字数不能多于最大字数", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * The min score must be strictly below the max score, so 0 and 0 fail. Focus is not moved here
     * either.
     */
    private boolean checkScoreRange() {
        double minScore = toDouble(minScoreEdit.getText().toString());
        double maxScore = toDouble(maxScoreEdit.getText().toString());
        if (minScore >= maxScore) {
            CustomToast.showWithDuration(mContext, "最低分数不能大于最高分数", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }


    /**
     * Phase "05" defaults to a minimum of 100 words and any other phase to 80, matching the params
     * that initScoring seeds.
     */
    private void setDefaultMinLength() {
        if (phaseCode.equals("05")) {
            minLengthEdit.setText("" + WORD_LIMIT_100);
        } else {
            minLengthEdit.setText("" + WORD_LIMIT_80);
        }

    }

    /**
     * Phase "05" defaults to a maximum of 120 words and any other phase to 100.
     */
    private void setDefaultMaxLength() {
        if (phaseCode.equals("05")) {
            maxLengthEdit.setText("" + WORD_LIMIT_120);
        } else {
            maxLengthEdit.setText("" + WORD_LIMIT_100);
        }
    }

    /**
     * Empty text, or text that is not an int literal in range, reads as 0 instead of failing.
     */
    private int toInt(String s) {
        try {
            // Integer.valueOf accepts a leading sign, so "-5" gives -5.
            return (!TextUtils.isEmpty(s)) ? Integer.valueOf(s) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Empty text gives 0.0. Anything else goes straight to Double.parseDouble, which throws
     * NumberFormatException on text such as "abc", so callers check the text with isNumeric first.
     */
    private double toDouble(String s) {
        return (!TextUtils.isEmpty(s)) ? Double.parseDouble(s) : 0.0;
    }

    // 判断是否为数字：非空，且只由数字组成或是可解析的小数
    public boolean isNumeric(String str) {
        // "12" passes through isDigits and "-3.5" through isDecimal, since parseDouble accepts a
        // sign. "1e3" fails both checks.
        return !TextUtils.isEmpty(str) && (isDigits(str) || isDecimal(str));
    }

    // 判断是否为带小数点的可解析数字
    public boolean isDecimal(String str) {
        // "12." and ".5" both parse and contain a dot, so they pass. "1e3" parses but has no dot,
        // so it fails.
        boolean result = false;
        try {
            Double.parseDouble(str);
            if (str.contains(".")) {
                result = true;
            }
        } catch (NumberFormatException e) {
            // 无法解析时不是小数
        }
        return result;
    }

    // 判断是否只由数字组成
    private boolean isDigits(String str) {
        // The * also matches the empty string, so "" returns true. Callers rule out empty text
        // before calling this.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }

    /**
     * Stores the picked time both as milliseconds for the submit checks and as text for display.
     * Text that parseTime cannot read leaves 0, which submitHomework rejects as an unset time.
     */
    private void showBeginDatePicker() {
        SelectTimeDialog selectTimeDialog = new SelectTimeDialog(this, new SelectTimeDialog.OnClickConfirmListener() {
            @Override
            public void onClickConfirm(String time) {
                beginTime = parseTime(time);
                beginDateText.setText(time);
            }
        });
        selectTimeDialog.show();
    }

    /**
     * Same as showBeginDatePicker, but for the end time. A time that cannot be parsed is stored as
     * 0 and is rejected at submit.
     */
    private void showEndDatePicker() {
        SelectTimeDialog selectTimeDialog = new SelectTimeDialog(this, new SelectTimeDialog.OnClickConfirmListener() {
            @Override
            public void onClickConfirm(String time) {
                endTime = parseTime(time);
                endDateText.setText(time);
            }
        });
        selectTimeDialog.show();
    }

    /**
     * Runs its checks in a fixed order: name, targets, begin and end times, login, then the
     * composition fields. The first failure shows a toast and returns, except a missing login,
     * which returns silently. Only after every check passes are the params filled and the request
     * sent.
     */
    private void submitHomework() {
        String homeworkName = nameEdit.getText().toString();
        if (StringUtils2.isEmpty(homeworkName)) {
            showToast("请输入作业名称");
            return;
        }
        List<String> classIds = collectClassIds();
        List<String> groupIds = collectGroupIds();
        // A class that already has a group counts through its group id, not its class id. Either
        // list being non-empty is enough to continue.
        if (CollectionUtils.isEmpty(classIds) && CollectionUtils.isEmpty(groupIds)) {
            showToast("请选择要布置的作业对象");
            return;
        }

        if (beginTime <= 0) {
            showToast("请设置开始时间");
            return;
        }
        if (endTime <= 0) {
            showToast("请设置结束时间");
            return;
        }

        // Now is cut to the whole minute to match the minute precision of the picked times. At
        // 10:05:30, now becomes 10:05:00, a begin time of 10:00 is raised to 10:05:00, and the end
        // time must be later than 10:05:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);

        long currentTimeMillis = calendar.getTimeInMillis();
        if(beginTime<currentTimeMillis){
            beginTime = currentTimeMillis; //开始时间早于当前时间时使用当前时间
        }

        if (endTime <= currentTimeMillis) {
            showToast("结束时间必须大于当前时间");
            return;
        }

        if (beginTime >= endTime) {
            showToast("结束时间必须大于开始时间");
            return;
        }

        // Without a login result or a token, the method ends here with no toast.
        if (GlobalVariables.getLoginResult() == null || StringUtils2.isEmpty(GlobalVariables.getToken())) {
            return;
        }

        // Validation and copying happen only for composition homework, the only case where
        // arrangeParams has a score standard. The field text is read again here, so edits made
        // after initScoring or chooseScore take effect.
        if (hasEnglishComposition) {
            if (!validateAll()) {
                return;
            } else {
                arrangeParams.getScoreStandard().setTotalScore(toInt(fullScoreText.getText().toString()));
                arrangeParams.getScoreStandard().setMinWordCount(toInt(minLengthEdit.getText().toString()));
                arrangeParams.getScoreStandard().setMaxWordCount(toInt(maxLengthEdit.getText().toString()));
                arrangeParams.getScoreStandard().setAverageScore(toDouble(averageScoreEdit.getText().toString()));
                arrangeParams.getScoreStandard().setMaxScore(toDouble(maxScoreEdit.getText().toString()));
                arrangeParams.getScoreStandard().setMinScore(toDouble(minScoreEdit.getText().toString()));
            }
        }

        // Times are sent as text in formatTime's pattern. openAnswerWay, allowMakeUp and
        // intellectCorrect carry the current toggle states.
        arrangeParams.setAllowMakeUp(allowMakeUp);
        arrangeParams.setClazzIds(classIds);
        arrangeParams.setEndTime(formatTime(endTime));
        arrangeParams.setStartTime(formatTime(beginTime));
        arrangeParams.setGroupIds(groupIds);
        arrangeParams.setHomeworkName(homeworkName);
        arrangeParams.setHomeworkType(homeworkType);
        arrangeParams.setOpenAnswerWay(openAnswerWay);
        arrangeParams.setSubjectCode(subjectCode);
        arrangeParams.setTopicIds(topicIds);
        arrangeParams.setIntellectCorrect(intellectCorrect);

        // The loading dialog opens before the request, and both callbacks close it.
        showLoading("正在布置...");
        String jsonString = arrangeParams.toJsonString();
        ServiceLocator.getInstance().getHomeworkManager().arrangeGroupHomework(this, jsonString, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object o) {
                // The reported event code depends on whether fromSource is "video", and the coin
                // type depends on whether homeworkType is "after".
                if ("video".equals(fromSource)) {
                    LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name, "1056", null);
                } else {
                    LogInfoClient.getInstance().report(LogModule.Module.HOMEWORK.name, "1045", null);
                }
                hideLoading();
                showToast("作业布置成功！");
                if ("after".equals(homeworkType)) {
                    AddCoinHelper.getInstance().addCoin(mContext, "ZY_ASSIGNMENT");
                } else {
                    AddCoinHelper.getInstance().addCoin(mContext, "ZY_VIDEO");
                }

                // The screen finishes before the basket for this type, phase and subject is
                // cleared and message 1009 is dispatched through the core module.
                finish();

                BasketHelper.clearBasket(mContext, homeworkType, phaseCode, subjectCode);

                Message msg = Message.obtain();
                msg.what = 1009;
                ServiceLocator.getInstance().getCoreModule().dispatchMessage(msg);
            }

            @Override
            public void onFailed(int code, String message) {
                hideLoading();
                // The server's message is shown when it is non-empty; otherwise a default failure
                // text is shown.
                if (StringUtils2.isEmpty(message)) {
                    showToast("作业布置失败。");
                } else {
                    showToast(message);
                }
            }
        });

    }

    /**
     * Collects selected classes that hold no group. A selected class in a group is sent through
     * collectGroupIds instead.
     */
    private List<String> collectClassIds() {
        int groupSize = classGroups.size();
        List<String> classIds = new ArrayList<>();
        for (int i = 0; i < groupSize; i++) {
            List<ClassItem> groups = classGroups.get(i);
            int classSize = groups.size();
            for (int j = 0; j < classSize; j++) {
                ClassItem classItem = groups.get(j);
                if (classItem.isSelected() && classItem.getGroup() == null) {
                    classIds.add(classItem.getClassId());
                }
            }
        }
        return classIds;
    }

    /**
     * Adds the group id of every class that holds one, selected or not. Two classes in the same
     * group add that id twice, since nothing removes duplicates.
     */
    private List<String> collectGroupIds() {
        List<String> groupIds = new ArrayList<>();
        for (int i = 0; i < classGroups.size(); i++) {
            List<ClassItem> groups = classGroups.get(i);
            int classSize = groups.size();
            for (int j = 0; j < classSize; j++) {
                ClassItem classItem = groups.get(j);
                if (classItem.getGroup() != null) {
                    groupIds.add(classItem.getGroup().getId());
                }
            }
        }
        return groupIds;
    }

    /**
     * Formats in the device's default time zone with the pattern "yyyy-MM-dd HH:mm:ss".
     */
    private String formatTime(long time) {
        Date curDate = new Date(time);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return date.format(curDate);
    }

    /**
     * The pattern, including the three spaces, must match the text that SelectTimeDialog returns.
     * A parse failure prints the stack trace and returns 0.
     */
    final long parseTime(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日   HH时mm分");
        Date date = null;
        long timeStamp = 0;
        try {
            date = df.parse(time);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    final void showToast(String msg) {
        // Uses the application context and shows for 2000 ms.
        CustomToast.showWithDuration(mContext.getApplicationContext(), msg, 2000);
    }

    private void showLoading(String text) {
        // Any earlier dialog is dismissed first, so only one dialog is tracked at a time. mContext
        // must be an Activity for the cast to succeed.
        synchronized (dialogLockName) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog((Activity) mContext);
            loadingDialog.show(text);
        }
    }

    final void hideLoading() {
        // With no dialog open, this does nothing, so both callbacks can call it.
        synchronized (dialogLockName) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

    }

    /**
     * The lock object that showLoading and hideLoading synchronize on.
     */
    private final String dialogLockName = "dialogLocker";

    private View assignButton;
    private LinearLayout classListLayout;
    private LinearLayout selfCorrectLayout;
    private ImageView selfCorrectIcon;
    private View beginDateLayout;
    TextView beginDateText;
    private View endDateLayout;
    TextView endDateText;
    private EditText nameEdit;
    private LinearLayout makeUpLayout;
    private ImageView makeUpIcon;
    private LinearLayout endOpenLayout;
    private LinearLayout submitOpenLayout;
    private LinearLayout manualOpenLayout;
    private ImageView endOpenIcon;
    private ImageView submitOpenIcon;
    private ImageView manualOpenIcon;
    private TextView arrangeGroupButton; //直接布置组作业 的标签
    private TextView setGroupButton;//设置组 的标签
    private RecyclerView classRecyclerView;
    private LinearLayout intellectCorrectLayout;
    private ImageView intellectCorrectIcon;

    private ClassRecyclerAdapter classAdapter;
    String homeworkType;
    String phaseCode;
    String subjectCode;
    private String subjectName;
    private LinearLayout correctWayLayout;
    /**
     * One inner list per grade code, each non-empty, sorted by grade code and then by class
     * number. The adapter shares this same list.
     */
    private List<List<ClassItem>> classGroups = new ArrayList<>();
    private ArrayList<String> topicIds;
    private LoadingDialog loadingDialog;
    private boolean pending = false;
    /**
     * beginTime and endTime are epoch milliseconds, and 0 means not set.
     */
    long beginTime = 0;
    long endTime = 0;
    private boolean allowMakeUp = true;
    /**
     * The first answer-opening option is the default and matches the icon state that the layout
     * starts with.
     */
    private String openAnswerWay = "homeworkEndOpen";
    private boolean intellectCorrect = true;
    private GroupArrangeParams arrangeParams;
    private boolean hasEnglishComposition = false;

    /**
     * Parallel by index to averageScores and maxScores.
     */
    private int[] scoreOptions = {FULL_SCORE_15, 20, FULL_SCORE_25, 100};
    private FullScorePopupWindow fullScorePopup;
    /**
     * Decides which event code is reported after a successful submit.
     */
    String fromSource;
}
