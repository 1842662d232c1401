/*
 * Runs the screen where a teacher assigns a set of topics as homework to one or more classes. At
 * creation it reads the launch extras, builds one sorted list of classes per grade from the global
 * teacher or class data, and shows each grade as a ClassListView whose check events feed a shared
 * select-all state. The teacher sets a name, start and end times, a hide-answer choice and, in
 * English-composition mode, a scoring standard made of full score, word limits and score bounds.
 * On submit, the inputs are checked in a fixed order and the request goes out through the app's
 * request helper while a loading dialog is shown.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.utils.MaxLengthFilter;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.app.framework.widget.selecttime.DateTimePickerDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.ClassInfo;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.model.PhaseAndSubjectConstants;
import com.iflytek.elpmobile.marktool.model.Subject;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.ClassItem;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.HomeworkStandardInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.TeacherInitInfo;
import com.iflytek.elpmobile.marktool.ui.online.homework.view.ScorePopupWindow;
import com.iflytek.elpmobile.marktool.utils.actionlog.EventLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for its own views, the check listener for every grade list it
 * builds, and the selection listener for the full-score popup.
 */
public class AssignhomeworkActivity extends BaseActivity implements View.OnClickListener,ClassListView.ClassCheckListener,ScorePopupWindow.ScoreSelectListener {

    private static final String CLASS_NAME = "homework.AssignhomeworkActivity";
    TextView beginDateText;
    TextView endDateText;
    String phaseCode;
    String subjectCode;
    String assignType;
    String from;
    private View beginDateLayout;
    private View endDateLayout;
    private LinearLayout classListContainer;
    private String subjectName;
    /**
     * One inner list of ClassItem per grade. Each inner list is non-empty because every group is
     * created only just before an item is added to it. Once loaded, groups are ordered by grade
     * code and the classes inside each group by class number.
     */
    private List<List> classGroups = new ArrayList<List>();
    private View selectAllBox;
    private View selectAllImage;
    /**
     * Mirrors the select-all icon. It is set by toggleSelectAll and by the grade-list callbacks in
     * onClassChecked.
     */
    private boolean allSelected = false;
    private View assignButton;
    /**
     * Times in epoch milliseconds. Zero means not yet chosen, and submitAssign rejects values of
     * zero or less. These fields and the two that follow are package-private, so other classes in
     * this package can read or write them.
     */
    long beginTime = 0;
    long endTime = 0;
    private LinearLayout hideAnswerLayout;
    private ImageView hideAnswerImage;
    /**
     * Sent with the request. The hide-answer row flips it, and English-composition mode forces it
     * to true while hiding that row.
     */
    private boolean hideAnswer = false;
    private EditText nameEditText;
    private String[] topicIds;
    /**
     * Comes from the launch extras only. When it is false, the standard fields, standardInfo and
     * scorePopup are never created.
     */
    private boolean hasEnglishComposition = false;
    private LoadingDialog loadingDialog;
    /**
     * Both dialog methods lock on this object, so closing and replacing the dialog cannot
     * interleave.
     */
    private final String DIALOG_LOCK_KEY = "dialogLocker";
    private LinearLayout standardLayout;
    private TextView fullScoreText;
    private EditText minLengthEdit;
    private EditText maxLengthEdit;
    private EditText averageScoreEdit;
    private EditText minScoreEdit;
    private EditText maxScoreEdit;
    private ImageView upDownImage;
    private ScorePopupWindow scorePopup;
    private RelativeLayout rootView;
    private HomeworkStandardInfo standardInfo;
    /**
     * Parallel arrays indexed together: full score fullScoreOptions[i] uses average
     * averageScoreTable[i] and highest score maxScoreTable[i]. For example, 20 maps to 14 and 19.
     */
    private int[] fullScoreOptions = {15, 20, 25,100};
    private int[] averageScoreTable = {10, 14, 17,70};
    private int[] maxScoreTable = {14, 19, 23,96};
    /**
     * Word-count bounds used by both length validators. The lower bound is inclusive and the upper
     * bound exclusive, so 60 through 179 pass.
     */
    private final static int MIN_WORD_LIMIT = 60;
    private final static int MAX_WORD_LIMIT = 180;
    /**
     * The HIGH_ values are the defaults when phaseCode is "05", and the LOW_ values are used for
     * every other phase.
     */
    private final static int LOW_MAX_WORD_COUNT = 100;
    private final static int HIGH_MAX_WORD_COUNT =120;
    private final static int LOW_MIN_WORD_COUNT = 80;
    private final static int HIGH_MIN_WORD_COUNT = 100;
    private final static int HIGH_FULL_SCORE=25;
    private final static int LOW_FULL_SCORE=15;

    private final static int DEFAULT_MIN_SCORE=0;
    /**
     * Packs the arguments into extras for onCreateActivity. topicIds go in through a Bundle so
     * they are read back with getStringArray. A null context starts nothing.
     */
    public static void launch(Context context, String type, String phaseCode, String subject,
                              String[] topicIds, String from) {
        if (context != null) {
            Intent intent = new Intent(context, AssignhomeworkActivity.class);
            intent.putExtra("phaseCode", phaseCode);
            intent.putExtra("subjectCode", subject);
            intent.putExtra("type", type);
            intent.putExtra("from", from);
            Bundle bundle = new Bundle();
            bundle.putStringArray("topicIds", topicIds);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Same as launch, plus the composition flag that switches the screen into scoring-standard
     * mode.
     */
    public static void launchWithEnglishComposition(Context context, String type, String phaseCode, String subject, String[] topicIds, String from, boolean hasEnglishComposition) {
        if (context != null) {
            Intent intent = new Intent(context, AssignhomeworkActivity.class);
            intent.putExtra("phaseCode", phaseCode);
            intent.putExtra("subjectCode", subject);
            intent.putExtra("type", type);
            intent.putExtra("from", from);
            intent.putExtra("hasEnglishComposition", hasEnglishComposition);
            Bundle bundle = new Bundle();
            bundle.putStringArray("topicIds", topicIds);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Reads every extra before initViews and initContent, because both branch on
     * hasEnglishComposition and initContent also uses phaseCode and subjectCode. initViews must
     * run first because initContent writes into the views it binds.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_assign_homework);
        Bundle bundle = getIntent().getExtras();
        topicIds = bundle.getStringArray("topicIds");
        phaseCode = bundle.getString("phaseCode");
        subjectCode = bundle.getString("subjectCode");
        from = bundle.getString("from");
        subjectName = PhaseAndSubjectConstants.getSubjectName(subjectCode);
        assignType = bundle.getString("type");
        // Without the extra the flag keeps its false default. This is the case when the screen was
        // opened through launch.
        if (getIntent().hasExtra("hasEnglishComposition")) {
            hasEnglishComposition = getIntent().getBooleanExtra("hasEnglishComposition", false);
        }
        // The order matters: initContent fills views and adds children to classListContainer,
        // which initViews looks up.
        initViews();
        initContent();
        EventLogUtil.logEvent(EventLogUtil.ActionType.ADD_HOMEWORK.getValue(),"/homework/teacher/android/add");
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
        return false;
    }

    @Override
    public String getClassName() {
        return CLASS_NAME;
    }

    private void initViews() {

        findViewById(R.id.btn_back).setOnClickListener(this);

        selectAllImage = findViewById(R.id.img_all);
        selectAllBox = findViewById(R.id.cb_all);

        assignButton = findViewById(R.id.bnt_assign);
        assignButton.setOnClickListener(this);

        beginDateText = (TextView) findViewById(R.id.tv_begindate);
        beginDateLayout = findViewById(R.id.rl_begindate);
        beginDateLayout.setOnClickListener(this);

        endDateText = (TextView) findViewById(R.id.tv_enddate);
        endDateLayout = findViewById(R.id.rl_enddate);
        endDateLayout.setOnClickListener(this);

        classListContainer = (LinearLayout) findViewById(R.id.ll_class_list);

        nameEditText = (EditText) findViewById(R.id.et_name);

        hideAnswerLayout = (LinearLayout) findViewById(R.id.layout_hide_answer);
        hideAnswerImage = (ImageView) findViewById(R.id.img_hide_answer);
        upDownImage=(ImageView)findViewById(R.id.img_up_down);

        rootView=(RelativeLayout)findViewById(R.id.root_view);

        InputFilter[] filters = new InputFilter[]{new MaxLengthFilter(20)};
        nameEditText.setFilters(filters);
        nameEditText.setOnEditorActionListener(new EditorActionHandler(this));

        // The standard fields are bound only in composition mode. Every later use of them, through
        // onScoreSelected, the et_full_score click or validateInputs, is reachable only in this
        // mode.
        if (hasEnglishComposition) {
            standardLayout = (LinearLayout) findViewById(R.id.layout_standard);
            fullScoreText = (TextView) findViewById(R.id.et_full_score);
            minLengthEdit = (EditText) findViewById(R.id.et_min_length);
            maxLengthEdit = (EditText) findViewById(R.id.et_max_length);
            averageScoreEdit = (EditText) findViewById(R.id.et_average_score);
            maxScoreEdit = (EditText) findViewById(R.id.et_max_score);
            minScoreEdit = (EditText) findViewById(R.id.et_min_score);
            standardLayout.setVisibility(View.VISIBLE);
            hideAnswerLayout.setVisibility(View.GONE);
            // Composition homework always goes out with hideAnswer set to true, since the row that
            // toggles it is hidden.
            hideAnswer = true;
            fullScoreText.setOnClickListener(this);
            averageScoreEdit.addTextChangedListener(scoreTextWatcher);
            maxScoreEdit.addTextChangedListener(scoreTextWatcher);
            minScoreEdit.addTextChangedListener(scoreTextWatcher);
        }
        // The listener is attached in both modes. In composition mode the layout is GONE, so it
        // cannot be clicked.
        hideAnswerLayout.setOnClickListener(this);
    }

    private void initContent() {

        // Teacher info, when present, takes priority. The full class list is used only when no
        // teacher info is loaded.
        if (GlobalVariables.getTeacherInfo() != null) {
            loadTeacherClasses();
        } else {
            loadAllClasses();
        }
        fillClassList();
        // Select-all stays without a listener when no loaded class is allowable, so tapping it
        // does nothing.
        if (hasAllowableClass()) {
            selectAllBox.setOnClickListener(this);
        }

        if (hasEnglishComposition) {
            standardInfo = new HomeworkStandardInfo();
            setDefaultMinWordCount();
            setDefaultMaxWordCount();
            // Phase "05" seeds full score 25, which looks up average 17 and highest 23, with words
            // 100 to 120. Any other phase seeds 15, which gives 10 and 14, with words 80 to 100.
            // phaseCode must be non-null here.
            if(phaseCode.equals("05")) {
                fullScoreText.setText("25");
                averageScoreEdit.setText("" + getAverageScoreFor(25));
                maxScoreEdit.setText("" + getMaxScoreFor(25));
                standardInfo.setTotalScore(HIGH_FULL_SCORE);
                standardInfo.setMaxWordCount(HIGH_MAX_WORD_COUNT);
                standardInfo.setMinWordCount(HIGH_MIN_WORD_COUNT);
                standardInfo.setAverageScore(getAverageScoreFor(HIGH_FULL_SCORE));
                standardInfo.setMaxScore(getMaxScoreFor(HIGH_FULL_SCORE));
                scorePopup=new ScorePopupWindow(mContext,fullScoreOptions,25,rootView);
                scorePopup.setScoreSelectListener(this);
            }else{
                fullScoreText.setText("15");
                averageScoreEdit.setText("" + getAverageScoreFor(15));
                maxScoreEdit.setText("" + getMaxScoreFor(15));
                standardInfo.setTotalScore(LOW_FULL_SCORE);
                standardInfo.setMaxWordCount(LOW_MAX_WORD_COUNT);
                standardInfo.setMinWordCount(LOW_MIN_WORD_COUNT);
                standardInfo.setAverageScore(getAverageScoreFor(LOW_FULL_SCORE));
                standardInfo.setMaxScore(getMaxScoreFor(LOW_FULL_SCORE));
                scorePopup=new ScorePopupWindow(mContext,fullScoreOptions,15,rootView);
                scorePopup.setScoreSelectListener(this);
            }
            // The lowest score defaults to zero in both branches. The popup is built with the same
            // starting full score that the text shows.
            minScoreEdit.setText("" + DEFAULT_MIN_SCORE);
            standardInfo.setMinScore(DEFAULT_MIN_SCORE);
        }
    }

    /**
     * Linear lookup in the parallel tables. For example, 100 is at index 3 and gives 70. A full
     * score not in fullScoreOptions falls back to index 0, which gives 10.
     */
    private int getAverageScoreFor(int totalScore){
        for(int i=0;i<fullScoreOptions.length;i++){
           if(totalScore==fullScoreOptions[i]){
              return averageScoreTable[i];
           }
        }
        return averageScoreTable[0];
    }

    /**
     * Same lookup against maxScoreTable. For example, 25 gives 23, and an unknown score gives 14.
     */
    private int getMaxScoreFor(int totalScore){
        for(int i=0;i<fullScoreOptions.length;i++){
            if(totalScore==fullScoreOptions[i]){
                return maxScoreTable[i];
            }
        }
        return maxScoreTable[0];
    }
    /**
     * Adds one ClassListView per grade group, in the sorted group order. This makes the
     * container's children line up with classGroups, and selectAllClasses and allClassesSelected
     * rely on that.
     */
    private void fillClassList() {
        if (classGroups.size() > 0) {
            ClassListView listView;
            int count = classGroups.size();
            for (int i = 0; i < count; i++) {
                listView = new ClassListView(this, subjectName, classGroups.get(i));
                listView.setClassCheckListener(this);
                classListContainer.addView(listView);
            }
        }
    }

    /**
     * Walks every subject-and-classes entry of the teacher info and keeps only the classes whose
     * entry subject code equals subjectCode. Classes in entries with a null subject, or with
     * another subject, get an allowable flag but are never added to a group, so they do not appear
     * in the list.
     */
    private void loadTeacherClasses() {
        List<ClassItem> gradeClassList = new ArrayList<ClassItem>();
        if (GlobalVariables.getTeacherInfo() != null && GlobalVariables.getTeacherInfo().getTeaSubjectClazz() != null) {
            if (GlobalVariables.getTeacherInfo().getTeaSubjectClazz().size() > 0) {
                for (int i = 0; i < GlobalVariables.getTeacherInfo().getTeaSubjectClazz().size(); i++) {
                    //获取班级list对象
                    List<TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean> clazzsList = GlobalVariables.getTeacherInfo().getTeaSubjectClazz().get(i).getClazzs();
                    if (clazzsList != null && clazzsList.size() > 0) {
                        int count = clazzsList.size();
                        for (int j = 0; j < count; j++) {
                            TeacherInitInfo.TeaSubjectClazzBean.ClazzsBean clazzsBean = clazzsList.get(j);
                            String gradeCode = clazzsBean.getGrade().getCode();
                            ClassItem item = new ClassItem();
                            item.setClassId(clazzsBean.getId());
                            item.setClassName(clazzsBean.getName());
                            item.setGradeCode(gradeCode);
                            item.setGradeName(clazzsBean.getGrade().getName());
                            item.setSelected(false);
                            // Only the middle branch calls getGradeClassList and add, so only
                            // matching-subject items end up in classGroups.
                            if (GlobalVariables.getTeacherInfo().getTeaSubjectClazz().get(i).getSubject() == null) {
                                item.setAllowable(true);
                            } else if (subjectCode.equals(GlobalVariables.getTeacherInfo().getTeaSubjectClazz().get(i).getSubject().getCode())) {
                                item.setAllowable(true);
                                gradeClassList = getGradeClassList(gradeCode);
                                gradeClassList.add(item);
                            } else {
                                item.setAllowable(false);
                            }
                        }
                    }
                }
                // Sorting runs only when the teacher has at least one subject entry.
                sortGrades();
            }
        }
    }

    /**
     * Builds groups from the global class list. A class is shown, as allowable, when
     * isSubjectOffered accepts it. That includes classes with no subject list at all.
     */
    private void loadAllClasses() {
        ArrayList<ClassInfo> classList = GlobalVariables.getAllClassList();
        List<ClassItem> gradeClassList;
        if (classList != null && classList.size() > 0) {
            int count = classList.size();
            for (int i = 0; i < count; i++) {
                ClassInfo classInfo = classList.get(i);
                String gradeCode = classInfo.getGradeCode();
                ClassItem item = new ClassItem();
                item.setClassId(classInfo.getId());
                item.setClassName(classInfo.getName());
                item.setGradeCode(gradeCode);
                item.setGradeName(classInfo.getGradeName());
                item.setSelected(false);
                ArrayList<Subject> subjects = classInfo.getSubjects();
                item.setSubjects(subjects);
                if (isSubjectOffered(subjectCode, subjects)) {
                    item.setAllowable(true);
                    if ("t01Manager".equals(classInfo.getClazzInfoType())
                            || "t03ManagerAndTeacher".equals(classInfo.getClazzInfoType())
                            || "t09GradeAndManager".equals(classInfo.getClazzInfoType())
                            || "t11GradeAndManagerAndTeacher".equals(classInfo.getClazzInfoType()))
                        item.setAllowable(true);
                    gradeClassList = getGradeClassList(gradeCode);
                    gradeClassList.add(item);
                }
            }
        }
        // Runs even when nothing was loaded. sortGrades itself does nothing when there are no
        // groups.
        sortGrades();
    }

    /**
     * Bubble sort of the groups by the grade code of each group's first item. This is safe because
     * every group holds at least one item. String comparison is lexicographic, so "07" sorts
     * before "08", but "10" would sort before "9".
     */
    private void sortGrades() {
        if (classGroups.size() > 0) {
            List dataList1, dataList2, temp;
            int count = classGroups.size();
            for (int i = 0; i < count - 1; i++) {
                for (int j = 1; j < count - i; j++) {
                    dataList1 = classGroups.get(j - 1);
                    dataList2 = classGroups.get(j);
                    ClassItem item1 = (ClassItem) dataList1.get(0);
                    ClassItem item2 = (ClassItem) dataList2.get(0);
                    // Swaps only when strictly greater, so groups with equal codes keep their load
                    // order.
                    if (item1.getGradeCode().compareTo(item2.getGradeCode()) > 0) {
                        temp = dataList1;
                        classGroups.set(j - 1, dataList2);
                        classGroups.set(j, temp);
                    }
                }
            }
            // Class order inside each grade is fixed only after the grades themselves are in
            // place.
            sortClassesByName();
        }
    }

    /**
     * Bubble sort inside each grade by the number taken from the class name. Numeric comparison
     * puts "2班" before "10班", where string comparison would not. Equal numbers keep their load
     * order, since only a strict greater-than triggers a swap.
     */
    private void sortClassesByName() {
        int groupCount = classGroups.size();
        ClassItem item1, item2;
        int num1, num2, classCount;
        for (int i = 0; i < groupCount; i++) {
            List<ClassItem> dataList = classGroups.get(i);
            classCount = dataList.size();
            for (int j = 0; j < classCount - 1; j++) {
                for (int k = 1; k < classCount - j; k++) {
                    item1 = dataList.get(k - 1);
                    item2 = dataList.get(k);
                    num1 = parseClassNumber(item1.getClassName());
                    num2 = parseClassNumber(item2.getClassName());
                    if (num1 > num2) {
                        dataList.set(k - 1, item2);
                        dataList.set(k, item1);
                    }
                }
            }
        }
    }

    /**
     * True as soon as any item in any group is allowable. With no groups it returns false.
     */
    private boolean hasAllowableClass() {
        int count = classGroups.size();
        List<ClassItem> gradeItems;
        for (int i = 0; i < count; i++) {
            gradeItems = classGroups.get(i);
            int classCount = gradeItems.size();
            for (int j = 0; j < classCount; j++) {
                if (gradeItems.get(j).isAllowable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins every digit in the trimmed name, wherever it appears, into one number. "高一(3)班" gives
     * 3, "2班1组" gives 21, and a name with no digits gives "", which becomes 0.
     */
    private int parseClassNumber(String className) {
        String numberStr = "";
        String name = className.trim();
        if (name != null && !"".equals(name)) {
            for (int i = 0; i < name.length(); i++) {
                if (name.charAt(i) >= '0' && name.charAt(i) <= '9') {
                    numberStr += name.charAt(i);
                }
            }
        }
        // A digit run too long for an int makes parseIntOrZero return 0, so such a class sorts
        // first.
        return parseIntOrZero(numberStr);
    }

    /**
     * Finds the group whose first item has this grade code, or appends a new empty group. The
     * caller must add an item straight away, since the sort and lookup code read get(0) from every
     * group.
     */
    private List getGradeClassList(String gradeCode) {
        int count = classGroups.size();
        List result = null;
        for (int i = 0; i < count; i++) {
            List temp = classGroups.get(i);
            ClassItem info = (ClassItem) temp.get(0);
            if (gradeCode.equals(info.getGradeCode())) {
                result = classGroups.get(i);
                break;
            }
        }
        // The new group is added to classGroups before it is returned, so the item the caller adds
        // lands in the shared structure.
        if (result == null) {
            result = new ArrayList<ClassItem>();
            classGroups.add(result);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The et_full_score case can only fire in composition mode, because
        // that listener and scorePopup exist only there.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_begindate:
                showBeginDatePicker();
                break;
            case R.id.rl_enddate:
                showEndDatePicker();
                break;
            // The icon follows the flag: btn_selected_pre when hideAnswer turns false,
            // btn_selected_namol when it turns true.
            case R.id.layout_hide_answer:
                if (hideAnswer) {
                    hideAnswerImage.setBackgroundResource(R.drawable.btn_selected_pre);
                    hideAnswer = false;
                } else {
                    hideAnswerImage.setBackgroundResource(R.drawable.btn_selected_namol);
                    hideAnswer = true;
                }
                break;
            case R.id.cb_all:
                toggleSelectAll();
                break;
            // The popup opens under the full-score row, and onShown is called after it appears.
            case R.id.et_full_score:
                scorePopup.showAsDropDown(findViewById(R.id.layout_fullscore),0,0);
                scorePopup.onShown();
                break;
            case R.id.bnt_assign:
                submitAssign();
                break;
        }
    }

    /**
     * Re-derives the average and highest score from the tables for the picked total. Picking 20
     * shows 14 and 19. standardInfo is not touched here; submitAssign copies the text fields into
     * it later.
     */
    @Override
    public void onScoreSelected(int total) {
        fullScoreText.setText(""+total);
        averageScoreEdit.setText(""+getAverageScoreFor(total));
        maxScoreEdit.setText(""+getMaxScoreFor(total));
    }


    /**
     * A single watcher instance is shared by the average, highest and lowest score fields. As an
     * instance initializer it exists before initViews attaches it.
     */
    TextWatcher scoreTextWatcher = new ScoreTextWatcher(this);

    /**
     * Checks run in order and stop at the first failure, so only that check's toast appears. The
     * format checks on each field come before the cross-field comparisons, so those comparisons
     * only parse text that has already been accepted.
     */
    private boolean validateInputs() {
        if (validateMinLength()
                && validateMaxLength()
                && validateLengthRange()
                && validateMaxScore()
                && validateMinScore()
                && validateScoreRange()
                && validateAverageScore()) {
            return true;
        }
        return false;
    }

    /**
     * Clears every standard field first, so the requestFocus that follows leaves the cursor only
     * on the field that failed.
     */
    private void clearAllFocus() {
        minLengthEdit.clearFocus();
        maxLengthEdit.clearFocus();
        averageScoreEdit.clearFocus();
        maxScoreEdit.clearFocus();
        minScoreEdit.clearFocus();
    }

    /**
     * Accepts only non-empty text made of digits with a value from 60 up to but not including 180.
     * For example, 59 and 180 fail and 179 passes.
     */
    private boolean validateMinLength() {
        String tempStr = minLengthEdit.getText().toString();
        // The emptiness test is needed because the digits pattern also matches an empty string.
        if (!TextUtils.isEmpty(tempStr) && isDigitsOnly(tempStr)) {
            int minLength = parseIntOrZero(tempStr);
            // An overlong digit string parses as 0 and so fails here with the "too few words"
            // message.
            if (minLength < MIN_WORD_LIMIT) {
                ToastUtil.show(mContext, "字数不能少于" + MIN_WORD_LIMIT, 1);
                clearAllFocus();
                minLengthEdit.requestFocus();

            } else if (minLength >=MAX_WORD_LIMIT) {
                ToastUtil.show(mContext, "字数不能多于" + MAX_WORD_LIMIT, 1);
                clearAllFocus();
                minLengthEdit.requestFocus();
            } else {
                return true;
            }
        } else {
            ToastUtil.show(mContext, "请输入整数", 1);
            clearAllFocus();
            minLengthEdit.requestFocus();
        }
        return false;
    }

    /**
     * Same rule as validateMinLength, applied to the maximum field and focusing that field on
     * failure.
     */
    private boolean validateMaxLength() {
        String tempStr = maxLengthEdit.getText().toString();
        if (!TextUtils.isEmpty(tempStr) && isDigitsOnly(tempStr)) {
            int maxLength = parseIntOrZero(tempStr);
            if (maxLength <MIN_WORD_LIMIT) {
                ToastUtil.show(mContext, "字数不能少于" + MIN_WORD_LIMIT, 1);
                clearAllFocus();
                maxLengthEdit.requestFocus();

            } else if (maxLength >=MAX_WORD_LIMIT) {
                ToastUtil.show(mContext, "字数不能多于" + MAX_WORD_LIMIT, 1);
                clearAllFocus();
                maxLengthEdit.requestFocus();
            } else {
                return true;
            }
        } else {
            ToastUtil.show(mContext, "请输入整数", 1);
            clearAllFocus();
            maxLengthEdit.requestFocus();
        }
        return false;
    }

    /**
     * The average must be a number no higher than the highest score, no higher than the full
     * score, and no lower than the lowest score. For example, with full 25, highest 23 and lowest
     * 0, an average of 24 fails the first test. The highest and lowest fields parse here without
     * error because the chain checked them earlier.
     */
    private boolean validateAverageScore() {
        String tempStr = averageScoreEdit.getText().toString();
        String tempAverageScore=fullScoreText.getText().toString();
        int fullScore=parseIntOrZero(tempAverageScore);
        if (isValidNumber(tempStr)) {
            Double tempNumber = parseDoubleOrZero(tempStr);
            // The full score comes from the popup-driven text view, parsed as an int, and is
            // compared with the average as a double.
            if (tempNumber > parseDoubleOrZero(maxScoreEdit.getText().toString())) {
                ToastUtil.show(mContext, "平均分不能高于最高分", 1);
                clearAllFocus();
                averageScoreEdit.requestFocus();

            } else if(tempNumber>fullScore){
                ToastUtil.show(mContext, "平均分不能高于满分", 1);
                clearAllFocus();
                averageScoreEdit.requestFocus();
            } else if (tempNumber < parseDoubleOrZero(minScoreEdit.getText().toString())) {
                ToastUtil.show(mContext, "平均分不能小于最低分", 1);
                clearAllFocus();
                averageScoreEdit.requestFocus();

            } else {
                return true;
            }
        } else {
            ToastUtil.show(mContext, "请输入数字", 1);
            clearAllFocus();
            averageScoreEdit.requestFocus();
        }
        return false;
    }

    /**
     * The highest score must be a number not above the full score, and equal is allowed. With full
     * 25, "25" passes and "25.5" fails.
     */
    private boolean validateMaxScore() {
        String tempStr = maxScoreEdit.getText().toString();
        String tempAverageScore=fullScoreText.getText().toString();
        int fullScore=parseIntOrZero(tempAverageScore);
        if (isValidNumber(tempStr)) {
            Double maxScore = parseDoubleOrZero(tempStr);
            // The limit check returns false directly, after showing the toast and moving focus.
            if(maxScore>fullScore){
                ToastUtil.show(mContext, "最高分不能大于满分", 1);
                clearAllFocus();
                maxScoreEdit.requestFocus();
                return false;
            }
            return true;
        } else {
            ToastUtil.show(mContext, "请输入数字", 1);
            clearAllFocus();
            maxScoreEdit.requestFocus();
        }
        return false;
    }

    /**
     * Applies the same number-and-full-score check to the lowest-score field.
     */
    private boolean validateMinScore(){
        String tempStr = minScoreEdit.getText().toString();
        String tempAverageScore=fullScoreText.getText().toString();
        int fullScore=parseIntOrZero(tempAverageScore);
        if (isValidNumber(tempStr)) {
            Double maxScore = parseDoubleOrZero(tempStr);
            if(maxScore>fullScore){
                ToastUtil.show(mContext, "最低分不能大于满分", 1);
                clearAllFocus();
                minScoreEdit.requestFocus();
                return false;
            }
            return true;
        } else {
            ToastUtil.show(mContext, "请输入数字", 1);
            clearAllFocus();
            minScoreEdit.requestFocus();
        }
        return false;
    }

    /**
     * The minimum must be strictly below the maximum, so 80 and 80 fail. Unlike the field checks,
     * no focus is moved. Both fields have already passed their own checks when this runs.
     */
    private boolean validateLengthRange() {
        int minLength = parseIntOrZero(minLengthEdit.getText().toString());
        int maxLength = parseIntOrZero(maxLengthEdit.getText().toString());
        if (minLength >= maxLength) {
            ToastUtil.show(mContext, "最小字数不能多于最大字数", 1);
            return false;
        }
        return true;
    }

    /**
     * The lowest score must be strictly below the highest, so 10 and 10 fail, even though the
     * message only mentions "greater than".
     */
    private boolean validateScoreRange() {
        double minScore = parseDoubleOrZero(minScoreEdit.getText().toString());
        double maxScore = parseDoubleOrZero(maxScoreEdit.getText().toString());
        if (minScore >= maxScore) {
            ToastUtil.show(mContext, "最低分数不能大于最高分数", 1);
            return false;
        }
        return true;
    }

    /**
     * Writes only the text. initContent stores the matching word count in standardInfo separately.
     */
    private void setDefaultMinWordCount(){
        if(phaseCode.equals("05")){
            minLengthEdit.setText("" + HIGH_MIN_WORD_COUNT);
        }else{
            minLengthEdit.setText("" + LOW_MIN_WORD_COUNT);
        }
    }

    private void setDefaultMaxWordCount(){
        if(phaseCode.equals("05")){
            maxLengthEdit.setText("" + HIGH_MAX_WORD_COUNT);
        }else{
            maxLengthEdit.setText("" + LOW_MAX_WORD_COUNT);
        }
    }

    /**
     * An empty string, or text that is not an int literal in range, gives 0.
     */
    private int parseIntOrZero(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.valueOf(str);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Empty text gives 0. Non-numeric text makes Double.parseDouble throw NumberFormatException.
     * Within validateInputs and submitAssign it is only reached for fields that isValidNumber has
     * already accepted.
     */
    private double parseDoubleOrZero(String str) {
        if (!TextUtils.isEmpty(str)) {
            return Double.parseDouble(str);
        }
        return 0;
    }

    /**
     * Accepts plain digit strings, or anything isDecimal accepts. "12" and "12.5" pass. "1e3"
     * fails because it has no dot, and empty text fails.
     */
    public  boolean isValidNumber(String str){
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (isDigitsOnly(str)) {
            return true;
        }
        if (isDecimal(str)) {
            return true;
        }
        return false;
    }

    /**
     * True only when Double.parseDouble accepts the text and the text contains a dot. ".5" passes,
     * while "3" and "1e3" give false here.
     */
    public boolean isDecimal(String str) {
        try {
            double number = Double.parseDouble(str);
            if (str.contains("."))
                return true;
        } catch (NumberFormatException ex) {
            return false;
        }
        return false;
    }

    /**
     * Whole-string match of zero or more ASCII digits, so "" matches and "12a" does not. The
     * pattern is compiled on every call.
     */
    private boolean isDigitsOnly(String str) {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * Receives one grade list's all-selected state. A grade that drops out turns select-all off at
     * once. A grade that becomes full turns it on only after every grade is checked, because one
     * full grade does not mean all grades are full.
     */
    @Override
    public void onClassChecked(String gradeCode, boolean allSelected) {
        if (this.allSelected && !allSelected) {
            this.allSelected = false;
            selectAllImage.setBackgroundResource(R.drawable.ic_unchecked_nor);
        } else if (!this.allSelected && allSelected) {
            if (allClassesSelected()) {
                this.allSelected = true;
                selectAllImage.setBackgroundResource(R.drawable.ic_checked_nor);
            }
        }
    }

    /**
     * Flips the icon and the flag, then pushes the new state to every grade list, so the lists and
     * the select-all state agree afterwards.
     */
    private void toggleSelectAll() {
        if (allSelected) {
            selectAllImage.setBackgroundResource(R.drawable.ic_unchecked_nor);
        } else {
            selectAllImage.setBackgroundResource(R.drawable.ic_checked_nor);
        }
        allSelected = !allSelected;
        selectAllClasses(allSelected);
    }

    /**
     * Casts each container child to ClassListView, which holds because fillClassList is the only
     * code that adds children to this container.
     */
    private void selectAllClasses(boolean all) {
        int count = classListContainer.getChildCount();
        ClassListView listView;
        for (int i = 0; i < count; i++) {
            listView = (ClassListView) classListContainer.getChildAt(i);
            listView.selectAll(all);
        }
    }

    /**
     * True only when every grade list reports all selected. An empty container returns true.
     */
    private boolean allClassesSelected() {
        int count = classListContainer.getChildCount();
        ClassListView listView;
        for (int i = 0; i < count; i++) {
            listView = (ClassListView) classListContainer.getChildAt(i);
            if (!listView.isAllSelected()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Each picker gets a new listener holding this activity. What it writes back is up to that
     * listener class.
     */
    private void showBeginDatePicker() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, new BeginDateSelectedListener(this));
        dialog.show();
    }

    private void showEndDatePicker() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, new EndDateSelectedListener(this));
        dialog.show();
    }

    //start submit
    final void submitAssign() {
        // Checks run in a fixed order: name, at least one selected class, both times set, then the
        // time rules. Each failure shows a toast and returns without sending anything.
        String name = nameEditText.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast("请输入作业名称");
            return;
        }
        List<String> classIds = getSelectedClassIds();
        if (classIds.size() <= 0) {
            showToast("请选择要布置的班级");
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

        // "Now" is truncated to the start of the current minute. At 14:30:45 it becomes 14:30:00,
        // which matches the minute-only precision of formatTime.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        long now = calendar.getTimeInMillis();
        // A start time in the past is moved up to now, and this is written back to the field, so
        // it stays even if a later check returns. An end time at or before now is rejected. With
        // start 14:00 and end 14:30 at 14:30:45, the start becomes 14:30 and the end fails.
        if (beginTime < now)
            beginTime = now;
        if (endTime <= now) {
            showToast("结束时间必须大于当前时间");
            return;
        }
        if (beginTime >= endTime) {
            showToast("结束时间必须大于开始时间");
            return;
        }
        // A missing login result or token returns silently, with no toast.
        if (GlobalVariables.getLoginResult() == null)
            return;
        String token = GlobalVariables.getToken();
        if (StringUtils.isEmpty(token)) {
            return;
        }
        String standard=null;
        // In composition mode the inputs must pass every validator. The current text values then
        // overwrite the defaults in standardInfo and are serialised to JSON. In other modes the
        // standard stays null.
        if (hasEnglishComposition) {
            if(!validateInputs()){
                return;
            }
            standardInfo.setTotalScore(parseIntOrZero(fullScoreText.getText().toString()));
            standardInfo.setMinWordCount(parseIntOrZero(minLengthEdit.getText().toString()));
            standardInfo.setMaxWordCount(parseIntOrZero(maxLengthEdit.getText().toString()));
            standardInfo.setAverageScore(parseDoubleOrZero(averageScoreEdit.getText().toString()));
            standardInfo.setMaxScore(parseDoubleOrZero(maxScoreEdit.getText().toString()));
            standardInfo.setMinScore(parseDoubleOrZero(minScoreEdit.getText().toString()));
            standard=standardInfo.toJsonString();
        }
        // The dialog opens just before the request. AssignResultCallback receives this activity,
        // and dismissLoadingDialog is package-private, so other classes in this package can call
        // it.
        showLoadingDialog("正在布置...");
        AppContext.getInstance().getRequestHelper().assignHomework(phaseCode, subjectCode, name, assignType,
                formatTime(beginTime), formatTime(endTime), classIds, topicIds, token,
                hideAnswer, standard, new AssignResultCallback(this));
    }

    /**
     * Collects the ids of items marked selected, in grade-then-class display order. These are the
     * same ClassItem objects that were handed to each ClassListView in fillClassList.
     */
    private List<String> getSelectedClassIds() {
        int dataCount = classGroups.size();
        List<ClassItem> gradeClasses;
        ClassItem item;
        int gradeClassCount;
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < dataCount; i++) {
            gradeClasses = classGroups.get(i);
            gradeClassCount = gradeClasses.size();
            for (int j = 0; j < gradeClassCount; j++) {
                item = gradeClasses.get(j);
                if (item.isSelected()) {
                    ids.add(item.getClassId());
                }
            }
        }
        return ids;
    }

    /**
     * Uses the device's default time zone and minute precision. Seconds are dropped, matching the
     * truncation in submitAssign.
     */
    private String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Expects the picker's display format, with three spaces between the date and the time. A
     * parse failure returns 0, the value submitAssign treats as no time chosen.
     */
    final long parseDateTime(String timeStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日   HH时mm分");
        long time = 0;
        try {
            time = format.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    final void showToast(String message) {
        ToastUtil.show(mContext.getApplicationContext(), message, 2000);
    }


    /**
     * Decides whether a class from the full list offers the subject being assigned. It returns
     * true on the first code match and false if the list has none.
     */
    private boolean isSubjectOffered(String subjectCode, ArrayList<Subject> subjects) {
        if (subjects != null && subjects.size() > 0) {
            int count = subjects.size();
            for (int i = 0; i < count; i++) {
                if (subjectCode.equals(subjects.get(i).getCode())) {
                    return true;
                }
            }
            return false;
        }
        // A null or empty subject list counts as offering every subject, so such classes are kept.
        return true;
    }

    /**
     * Closes any dialog still open before creating a new one, so at most one is held at a time.
     * mContext must be an Activity for the cast to succeed.
     */
    private void showLoadingDialog(String message) {
        synchronized (DIALOG_LOCK_KEY) {
            if (loadingDialog != null) {
                loadingDialog.close();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog((Activity) mContext);
            loadingDialog.showMessage(message);
        }
    }

    /**
     * Closes the dialog and clears the field. A second call finds null and does nothing.
     */
    final void dismissLoadingDialog() {
        synchronized (DIALOG_LOCK_KEY) {
            if (loadingDialog != null) {
                loadingDialog.close();
                loadingDialog = null;
            }
        }
    }
}
