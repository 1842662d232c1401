/*
 * Lets a teacher publish a generated practice paper to chosen classes, with a title, a start and
 * end time, an on/off state and a publish mode. initArguments reads the report, paper and question
 * ids and fills the mode choices. initViews builds the grade grid and class list and fills the
 * title from the paper name, and onLoadData then loads the teacher's grades and classes, which
 * sets a default window and enables publishing. Tapping a time label opens a date-time picker
 * whose callback writes startTime or endTime and redraws both labels. publishWork validates the
 * form, sends the request and resets the form on success.
 */
package com.iflytek.report.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.api2.StringResponseHandler;
import com.iflytek.report.model.GradeClassBean;
import com.iflytek.report.model.entity.BottomPopupItemEntity;
import com.iflytek.report.model.entity.GradeEntity;
import com.iflytek.report.model.entity.PaperEntity;
import com.iflytek.report.model.entity.PublishWorkEntity;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.adpters.PublishClassAdapter;
import com.iflytek.report.ui.adpters.PublishGradeAdapter;
import com.iflytek.report.ui.dialog.ArrangeDateTimePickerDialog;
import com.iflytek.report.ui.widget.StateView;
import com.iflytek.report.ui.widget.popup.BottomAdapter;
import com.iflytek.report.ui.widget.popup.BottomPopupEntity;
import com.iflytek.report.ui.widget.popup.BottomPopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 作业发布
 */
public class AssignmentFragment extends LoadingBaseFragment {
    protected static final String KEY_ENTITY = "key_entity";
    protected static final String KEY_PAPER_ENTITY = "key_paper_entity";
    /**
     * Question ids arrive as a single string and are sent to the server unchanged.
     */
    protected static final String KEY_QUESTION_ID_LIST = "key_question_id_list";
    private String subjectId;
    private String sectionId;
    private ReportEntity reportEntity;
    private PaperEntity paperEntity;
    private String questionIds;

    private PublishGradeAdapter gradeAdapter;
    private EditText titleEdit;
    TextView publishButton;
    TextView publishModeView;
    TextView startTimeView;
    TextView endTimeView;

    /**
     * Epoch milliseconds. Both are 0 until the class load or a picker sets them, and return to 0
     * after a successful publish.
     */
    long startTime;
    long endTime;
    /**
     * Sent with the publish request. It starts true, matching the selected state that
     * bindListeners puts the state view in.
     */
    boolean enabledFlag = true;
    ArrayList<BottomPopupEntity> popupItems = new ArrayList<>();
    /**
     * Mode sent with the request; it stays 1 until a popup choice replaces it.
     */
    int chosenMode = 1;

    /**
     * Five minutes in milliseconds, 5 × 60 × 1000 = 300000; the start picker opens this far ahead
     * of now.
     */
    private final int timeoutMillis = 5 * 60 * 1000;
    /**
     * Main-thread handler. Message what 1 applies the popup option at index arg1, and what 2
     * publishes. onDestroyView clears it and sets it to null.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!popupItems.isEmpty()) {
                    // arg1 must be a valid index into popupItems, or get throws.
                    BottomPopupEntity item = popupItems.get(msg.arg1);
                    if (item != null) {
                        publishModeView.setText(item.getName());
                        // The cast needs the option's value to be an Integer.
                        chosenMode = (Integer) item.getValue();
                    }
                }
                return;
            }
            if (msg.what == 2) {
                publishWork();
            }
        }
    };

    public static AssignmentFragment newInstance(ReportEntity reportEntity, PaperEntity paperEntity, String questionIdList) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_ENTITY, reportEntity);
        args.putParcelable(KEY_PAPER_ENTITY, paperEntity);
        args.putString(KEY_QUESTION_ID_LIST, questionIdList);
        AssignmentFragment fragment = new AssignmentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    @CallSuper
    protected void initArguments(Bundle arguments) {
        reportEntity = arguments.getParcelable(KEY_ENTITY);
        paperEntity = arguments.getParcelable(KEY_PAPER_ENTITY);
        questionIds = arguments.getString(KEY_QUESTION_ID_LIST);
        if (reportEntity != null) {
            subjectId = reportEntity.getSubjectId();
            sectionId = reportEntity.getSectionId();
        }
        // Three popup rows; their order fixes the index that a what-1 message's arg1 selects.
        popupItems.add(new BottomPopupItemEntity("练习截止后", 1, 0));
        popupItems.add(new BottomPopupItemEntity("学生提交后", 2, 0));
        popupItems.add(new BottomPopupItemEntity("取消", -1, 1));
    }

    @Override
    protected int getLayoutId() {
        // Tablets get a separate layout, and initRecyclerViews uses the same check to widen the
        // grade grid.
        return OSUtils.isTabletDevice(getActivity()) ? R.layout.report_fragment_work_assignment_pad : R.layout.report_fragment_work_assignment;
    }

    @Override
    protected void bindListeners() {
        // The state view starts selected, which matches enabledFlag's initial true.
        StateView stateView = (StateView) rootView.findViewById(R.id.state_make_up);
        stateView.setOnStateChangeListener(new EnabledStateListener(this));
        stateView.setState(StateView.STATE_SELECTED);
        // These views are assigned in initViews, which the base class runs before bindListeners,
        // so they are non-null here.
        publishModeView.setOnClickListener(new PublishModeClickListener(this));
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker opens five minutes from now, not at the current startTime.
                showDateTimePicker(1, System.currentTimeMillis() + timeoutMillis);
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker opens at the chosen start time, so the end is picked relative to
                // it.
                showDateTimePicker(2, startTime);
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishWork();
            }
        });

    }

    @Override
    protected void initViews() {
        // Runs first so that gradeAdapter exists before onLoadData fills it.
        initRecyclerViews();
        titleEdit = (EditText) rootView.findViewById(R.id.edit_title);
        // paperEntity must be non-null here; the title starts as the paper name and the user may
        // edit it.
        titleEdit.setText(paperEntity.getPaperName());
        publishButton = (TextView) rootView.findViewById(R.id.publish_work_btn);
        publishModeView = (TextView) rootView.findViewById(R.id.btn_publish_chose_mode);
        startTimeView = (TextView) rootView.findViewById(R.id.tv_start_time);
        endTimeView = (TextView) rootView.findViewById(R.id.tv_end_time);
    }

    private void initRecyclerViews() {
        RecyclerView gradeRecycler = (RecyclerView) rootView.findViewById(R.id.grade_recycler);
        // 5 grade columns on phones and 8 on tablets.
        int gradeSpan = 5;
        if (OSUtils.isTabletDevice(getActivity())) {
            gradeSpan = 8;
        }
        gradeRecycler.setLayoutManager(new GridLayoutManager(getContext(), gradeSpan));
        RecyclerView classRecycler = (RecyclerView) rootView.findViewById(R.id.class_recycler);
        classRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        gradeAdapter = new PublishGradeAdapter();
        PublishClassAdapter classAdapter = new PublishClassAdapter();
        // Linking lets the grade adapter reach the class list. publishWork reads both the
        // selection and the class ids only through gradeAdapter.
        gradeAdapter.setClassAdapter(classAdapter);
        gradeRecycler.setAdapter(gradeAdapter);
        classRecycler.setAdapter(classAdapter);
    }

    @Override
    protected void onLoadData() {
        // The base class calls this after initViews and bindListeners, so the views and adapters
        // exist when the callback fires.
        loadClasses();
    }

    /**
     * 显示日期选择器
     *
     * @param type 1 开始时间，2 结束日期
     */
    void showDateTimePicker(final int type, long initDateTime) {
        ArrangeDateTimePickerDialog dialog = new ArrangeDateTimePickerDialog(getContext(), initDateTime, true);
        // FLAG_NOT_FOCUSABLE stops the dialog window from taking input focus.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnDateTimeSetListener(new ArrangeDateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(long date) {
                // Type 1 sets the start and moves the end to one day after it. Any other type sets
                // only the end, with no comparison to the start here; publishWork checks the order
                // later.
                if (type == 1) {
                    startTime = date;
                    setEndTimeToNextDay();
                } else {
                    endTime = date;
                }
                // Both labels are redrawn whichever field changed, because a new start also moves
                // the end.
                startTimeView.setText(getStartTimeText());
                endTimeView.setText(getEndTimeText());
            }
        });
        dialog.show();
    }

    /**
     * Labels the start relative to today. A time today at 14:30 gives the today prefix plus 14:30,
     * tomorrow gets the tomorrow prefix, and any other day gets the full yyyy-MM-dd HH:mm form.
     */
    final String getStartTimeText() {
        Calendar current = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(startTime);
        if (isDayOffset(current, target, 0)) {
            return "今天 " + formatTime("HH:mm", startTime);
        } else if (isDayOffset(current, target, 1)) {
            return "明天 " + formatTime("HH:mm", startTime);
        }
        return formatMinute(startTime);
    }

    /**
     * Same rules as getStartTimeText, applied to endTime.
     */
    final String getEndTimeText() {
        Calendar current = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(endTime);
        if (isDayOffset(current, target, 0)) {
            return "今天 " + formatTime("HH:mm", endTime);
        } else if (isDayOffset(current, target, 1)) {
            return "明天 " + formatTime("HH:mm", endTime);
        }
        return formatMinute(endTime);
    }

    /**
     * Compares calendar days, not 24-hour spans. The method shifts a clone of current by days,
     * leaving the caller's calendar untouched, then matches year and day of year. For example, on
     * Dec 31 with days 1, add rolls into Jan 1 of the next year, which still matches.
     */
    private static boolean isDayOffset(Calendar current, Calendar target, int days) {
        Calendar day = (Calendar) current.clone();
        day.add(Calendar.DAY_OF_YEAR, days);
        return day.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Adds one calendar day in local time. For example, a start of 09:00 on the 3rd gives an end
     * of 09:00 on the 4th.
     */
    final void setEndTimeToNextDay() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startTime);
        c.add(Calendar.DAY_OF_YEAR, 1);
        endTime = c.getTimeInMillis();
    }

    final void setEndTimeAfterFiveMinutes() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startTime);
        c.add(Calendar.MINUTE, 5);
        endTime = c.getTimeInMillis();
    }

    private String formatMinute(long time) {
        return formatTime("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Second-precision form, used for the times sent to the server.
     */
    private String formatSecond(long time) {
        return formatTime("yyyy-MM-dd HH:mm:ss", time);
    }

    private String formatTime(String pattern, long time) {
        // A new SimpleDateFormat per call, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns: title, class
     * selection, start against end, then both against now.
     */
    final void publishWork() {
        String name = titleEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            CustomToast.showShort(getContext(), "练习名称不能为空");
            return;
        }
        // At least one class must be checked.
        if (gradeAdapter.getSelectedClassCount() == 0) {
            CustomToast.showShort(getContext(), "请选择布置对象");
            return;
        }
        // Only a start label that reads exactly 立即开始 means start now. Otherwise the start must not
        // be later than the end.
        if (startTimeView.getText().equals("立即开始")) {
            startTime = System.currentTimeMillis();
        } else if (startTime > endTime) {
            CustomToast.showShort(getContext(), "开始时间不能大于截止时间");
            return;
        }

        // Allows one minute of slack. For example, a start set at load time is rejected once
        // publish is tapped more than 60 s later, unless a new start is picked. An end still at 0
        // always fails.
        long current = System.currentTimeMillis() - 60 * 1000;
        if (startTime < current || endTime < current) {
            CustomToast.showShort(getContext(), "开始时间不能小于当前时间");
            return;
        }
        // The text stays until the response callback dismisses it.
        showLoadingWithText("发布中。。。");
        // The grade id is that of the first checked grade, and the class ids go as one JSON string
        // built by the adapter.
        ReportManager.getInstance().getReportService().publishHomework(getContext(), name, formatSecond(startTime), formatSecond(endTime),
                enabledFlag, chosenMode, subjectId, sectionId, gradeAdapter.getFirstCheckedGradeId(),
                paperEntity.getPaperId(), questionIds, gradeAdapter.getSelectedClassIdsJson(),
                new StringResponseHandler() {
                    @Override
                    public void onResponse(String message) {
                        // The dialog closes before any outcome is reported.
                        dismissLoading();
                        if (!StringUtils2.isNotEmpty(message)) {
                            CustomToast.showShort(getContext(), "发布失败，请重试");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // Success needs success true and a non-empty results array. If either
                            // key is missing, getBoolean or getJSONArray throws, and the catch
                            // shows the retry toast.
                            if (jsonObject.getBoolean("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("results");
                                if ((jsonArray == null) || (jsonArray.length() <= 0)) {
                                    CustomToast.showShort(getContext(), "发布练习失败");
                                } else {
                                    CustomToast.showShort(getContext(), "发布练习成功");

                                    // After a success the form is reset: the title and class
                                    // checks are cleared, the start label is restored and both
                                    // times are zeroed, so another publish needs new times.
                                    titleEdit.setText("");
                                    gradeAdapter.clearOtherClassChecks(null);
                                    startTimeView.setText("选择时间");
                                    startTime = 0;
                                    endTime = 0;
                                }
                            } else {
                                CustomToast.showShort(getContext(), "发布练习失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showShort(getContext(), "发布失败，请重试");
                        }
                    }
                });
    }

    /**
     * Opens a screen by class name through reflection. If the class is not in the app, the
     * exception is printed and nothing opens.
     */
    final void openMarkTool() {
        try {
            startActivity(new Intent(getContext(),
                    Class.forName("com.iflytek.elpmobile.marktool.ui.main.MainActivity")));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadClasses() {
        // The loading dialog stays up until GradeClassesCallback dismisses it on data, empty or
        // error.
        showLoading();
        ReportManager.getInstance().getReportService().getUserTeachInfo(getContext(), subjectId, new GradeClassesCallback(this, this));
    }

    void fillGradeClasses(ArrayList<GradeClassBean> gradeClasses) {
        ArrayList<GradeEntity> gradeEntities = new ArrayList<>();
        // index counts input positions but is not advanced when a grade's classes list is null, so
        // the next grade takes that position. For example, with input [A with null classes, B], B
        // is preselected, but with [null, B] no grade is preselected.
        int index = 0;
        for (GradeClassBean gradeClassBean : gradeClasses) {
            if (gradeClassBean == null) {
                index++;
                continue;
            }
            GradeEntity gradeEntity = new GradeEntity();
            // Only the grade at index 0 starts selected.
            gradeEntity.setSelected(index == 0);
            gradeEntity.setGradeId(gradeClassBean.getGradeId());
            gradeEntity.setGradeName(gradeClassBean.getGradeName());
            List<GradeClassBean.ClassesBean> classes = gradeClassBean.getClasses();
            if (classes == null) {
                continue;
            }
            ArrayList<GradeEntity.ClassEntity> classEntities = new ArrayList<>();
            for (GradeClassBean.ClassesBean classesBean : classes) {
                if (classesBean == null) {
                    continue;
                }
                GradeEntity.ClassEntity classEntity = new GradeEntity.ClassEntity();
                classEntity.setAll(false);
                classEntity.setChecked(false);
                classEntity.setGradeId(gradeEntity.getGradeId());
                classEntity.setClassName(classesBean.getClassName());
                classEntity.setClassId(classesBean.getClassId());
                classEntities.add(classEntity);
            }
            // A grade is kept only if it has at least one non-null class. A synthetic all-classes
            // entry with setAll(true) is put first, so a grade with 3 classes gets 4 entries.
            if (classEntities.size() > 0) {
                GradeEntity.ClassEntity allClassEntity = new GradeEntity.ClassEntity();
                allClassEntity.setAll(true);
                allClassEntity.setClassName("全部班级");
                classEntities.add(0, allClassEntity);
                gradeEntity.setClasses(classEntities);
                gradeEntities.add(gradeEntity);
            }
            index++;
        }
        // Replaces the adapter's items with the built grades, which may be an empty list.
        gradeAdapter.setItems(gradeEntities);
    }

    @Override
    public void onDestroyView() {
        // Pending messages are removed and the handler is nulled, so no queued message runs
        // against the destroyed view.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Shows one toast per class that failed to publish, spaced 2 s apart, by re-posting itself through
     * the fragment's handler.
     */
    private static class FailedClassToastHandler extends Handler {
        final AssignmentFragment fragment;

        FailedClassToastHandler(AssignmentFragment fragment, Looper mainLooper) {
            super(mainLooper);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 is the index of the next class to show. The chain ends once it reaches the list size.
            if (msg.what == 1234) {
                Object messageObj = msg.obj;
                int index = msg.arg1;
                if (messageObj != null) {
                    ArrayList failedClasses = (ArrayList)msg.obj;
                    if (index < failedClasses.size()) {
                        index++;
                        CustomToast.showShort(this.fragment.getContext(), ((PublishWorkEntity.ClassEntity)failedClasses.get(index - 1)).getClassName() + "\u5e03\u7f6e\u5931\u8d25");
                        // Show the next failed class after a delay
                        Message next = new Message();
                        next.what = 1234;
                        next.obj = failedClasses;
                        next.arg1 = index;
                        this.fragment.handler.sendMessageDelayed(next, 2000L);
                    }
                }
            }

        }
    }

    /**
     * Keeps the fragment's enabledFlag in step with the state view. It is true only for STATE_SELECTED.
     */
    private static class EnabledStateListener implements StateView.OnStateChangeListener {
        final AssignmentFragment fragment;

        EnabledStateListener(AssignmentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChange(StateView stateView, int stateId) {
            // stateId is compared with STATE_SELECTED only, so any other state makes the flag
            // false.
            this.fragment.enabledFlag = stateId == StateView.STATE_SELECTED;
        }
    }

    /**
     * Builds a new bottom popup on every click from popupItems, anchored at anchorView, with outside
     * touches enabled.
     */
    private static class PublishModeClickListener implements View.OnClickListener {
        final AssignmentFragment fragment;

        PublishModeClickListener(AssignmentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            (new BottomPopupWindow(this.fragment.getContext())).withOutsideTouchable(true).setEntities(this.fragment.popupItems).setOnItemEntityListener(new PublishModeSelectListener(this)).showAtBottom(this.fragment.rootView);
        }

        /**
         * Applies the chosen publish mode. The label and chosenMode are set together, so the text always
         * matches the stored mode.
         */
        private static class PublishModeSelectListener implements BottomAdapter.OnItemEntityListener {
            final PublishModeClickListener clickListener;

            PublishModeSelectListener(PublishModeClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onItemEntity(BottomPopupEntity entity) {
                // Any popup row, including the last one, sets both the label and the mode.
                this.clickListener.fragment.publishModeView.setText(entity.getName());
                // The entity values in popupItems must be Integer, or this cast throws.
                this.clickListener.fragment.chosenMode = (Integer)entity.getValue();
            }
        }
    }

    /**
     * Opens the picker for the start time, preset to the current startTime value.
     */
    private static class StartTimeClickListener implements View.OnClickListener {
        final AssignmentFragment fragment;

        StartTimeClickListener(AssignmentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The view id tells the shared date-time callback which field to update.
            this.fragment.showDateTimePicker(R.id.tv_start_time, this.fragment.startTime);
        }
    }

    /**
     * Opens the picker for the end time, preset to the current endTime value.
     */
    private static class EndTimeClickListener implements View.OnClickListener {
        final AssignmentFragment fragment;

        EndTimeClickListener(AssignmentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            this.fragment.showDateTimePicker(R.id.tv_end_time, this.fragment.endTime);
        }
    }

    /**
     * The publish button hands off to publishWork.
     */
    private static class PublishClickListener implements View.OnClickListener {
        final AssignmentFragment fragment;

        PublishClickListener(AssignmentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            this.fragment.publishWork();
        }
    }

    /**
     * Handles a picked date-time for either field, selected by id. Any time before now is rejected and
     * changes nothing.
     */
    private static class DateTimeSetListener implements ArrangeDateTimePickerDialog.OnDateTimeSetListener {
        final AssignmentFragment fragment;
        final int id;

        DateTimeSetListener(AssignmentFragment fragment, int id) {
            this.fragment = fragment;
            this.id = id;
        }

        @Override
        public void OnDateTimeSet(long datetime) {
            if (datetime - System.currentTimeMillis() < 0L) {
                CustomToast.showShort(this.fragment.getContext(), "\u4e0d\u80fd\u9009\u62e9\u8fc7\u53bb\u7684\u65f6\u95f4");
            } else if (this.id == R.id.tv_start_time) {
                this.fragment.startTime = datetime;
                // Choosing a start time always resets the end time through setEndTimeToNextDay, so both
                // labels are redrawn.
                this.fragment.setEndTimeToNextDay();
                this.fragment.endTimeView.setText(this.fragment.getEndTimeText());
                this.fragment.startTimeView.setText(this.fragment.getStartTimeText());
            } else if (this.id == R.id.tv_end_time) {
                this.fragment.endTime = datetime;
                if (datetime < this.fragment.startTime) {
                    CustomToast.showShort(this.fragment.getContext(), "\u7ec3\u4e60\u622a\u81f3\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u7ec3\u4e60\u5f00\u59cb\u65f6\u95f4");
                } else {
                    // The end time must be at least 300000 ms (5 min) after the start. For example, a
                    // start of 10:00 and an end of 10:03 gives 180000 ms, which is too short, so
                    // setEndTimeAfterFiveMinutes is applied.
                    if (this.fragment.endTime - this.fragment.startTime < 300000L) {
                        this.fragment.setEndTimeAfterFiveMinutes();
                    }

                    this.fragment.endTimeView.setText(this.fragment.getEndTimeText());
                }
            }

        }
    }

    /**
     * Handles the publish response. dismissLoading is called first on every outcome.
     */
    private static class PublishWorkCallback extends DataCallback<PublishWorkEntity> {
        final AssignmentFragment fragment;

        PublishWorkCallback(AssignmentFragment fragment, Object refreshObject) {
            super(refreshObject);
            this.fragment = fragment;
        }

        @Override
        public void onData(PublishWorkEntity data) {
            this.fragment.dismissLoading();
            PublishWorkEntity.NewWorkResultEntity newHomeworkResult;
            // New-style homework reports a single result. Success needs a non-null result with isSuccess
            // true, and anything else gets the failure toast.
            if (data.isNewHomework()) {
                newHomeworkResult = data.getNewHomeworkResult();
                if (newHomeworkResult != null && newHomeworkResult.isSuccess()) {
                    CustomToast.showShort(this.fragment.getContext(), "\u53d1\u5e03\u6210\u529f\uff0c\u60a8\u53ef\u4ee5\u524d\u5f80\u201c\u7ec3\u4e60\u4e2d\u5fc3\u201d\u8fdb\u884c\u6279\u6539\u3002");
                    this.fragment.openMarkTool();
                } else {
                    CustomToast.showShort(this.fragment.getContext(), "\u5e03\u7f6e\u5931\u8d25");
                }
            } else {
                PublishWorkEntity.OldWorkResultEntity oldHomeworkResult = data.getOldHomeworkResult();
                if (oldHomeworkResult != null) {
                    ArrayList<PublishWorkEntity.ClassEntity> failClassList = oldHomeworkResult.getFailClassList();
                    // For old-style homework a null or empty fail list counts as full success, and the
                    // method returns before any handler message is sent.
                    if (failClassList == null || failClassList.isEmpty()) {
                        CustomToast.showShort(this.fragment.getContext(), "\u53d1\u5e03\u6210\u529f\uff0c\u60a8\u53ef\u4ee5\u524d\u5f80\u201c\u7ec3\u4e60\u4e2d\u5fc3\u201d\u8fdb\u884c\u6279\u6539\u3002");
                        this.fragment.openMarkTool();
                        return;
                    }

                    // Failed classes go to the handler starting at index 0, which toasts them one by one,
                    // 2 s apart.
                    Message msg = new Message();
                    msg.what = 1234;
                    msg.obj = failClassList;
                    msg.arg1 = 0;
                    this.fragment.handler.sendMessage(msg);
                } else {
                    CustomToast.showShort(this.fragment.getContext(), "\u5e03\u7f6e\u5931\u8d25");
                }
            }

        }

        @Override
        public void onEmpty() {
            this.fragment.dismissLoading();
        }

        @Override
        public void onError(int code, String msg) {
            this.fragment.dismissLoading();
            // A 408 code gets its own toast. Any other code shows the message passed in with the error.
            if (code == 408) {
                CustomToast.showShort(this.fragment.getContext(), "\u8bf7\u6c42\u8d85\u65f6");
            } else {
                CustomToast.showShort(this.fragment.getContext(), msg);
            }

        }
    }

    /**
     * Loads the grade and class list, which controls whether publishing is possible.
     */
    private static class GradeClassesCallback extends DataCallback<ArrayList<GradeClassBean>> {
        final AssignmentFragment fragment;

        GradeClassesCallback(AssignmentFragment fragment, Object refreshObject) {
            super(refreshObject);
            this.fragment = fragment;
        }

        @Override
        public void onData(ArrayList<GradeClassBean> data) {
            // Grades are filled before the dialog closes, and the default window is set
            // afterwards.
            this.fragment.fillGradeClasses(data);
            this.fragment.dismissLoading();
            // The default window starts now, and the end label is refreshed after setEndTimeToNextDay.
            this.fragment.startTime = System.currentTimeMillis();
            this.fragment.setEndTimeToNextDay();
            this.fragment.endTimeView.setText(this.fragment.getEndTimeText());
            // publishButton was set in initViews, which runs before onLoadData, so it exists when
            // this callback fires.
            this.fragment.publishButton.setEnabled(true);
        }

        @Override
        public void onEmpty() {
            // An empty list or an error leaves the publish button disabled.
            super.onEmpty();
            this.fragment.dismissLoading();
            this.fragment.publishButton.setEnabled(false);
        }

        @Override
        public void onError(int code, String msg) {
            this.fragment.dismissLoading();
            this.fragment.publishButton.setEnabled(false);
        }
    }
}
