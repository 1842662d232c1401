/*
 * Lists a class's students and shows the selected student's chapter mastery as a grid of books and
 * units; tapping a unit opens its summary. readArguments fills the request fields, and
 * loadStudentList fetches students into the outer prompt area. A non-empty list leads to
 * loadStudentMastery for selectedStudent, which fills masteryInfo and renders it under the inner
 * prompt. updateQuery swaps the class and restarts from the first student, and setStage reloads
 * only the mastery. The nested handlers parse raw JSON responses into the same students and
 * masteryInfo fields and offer retry buttons that rerun the matching load.
 */
package com.iflytek.homework.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ErrorInfo;
import com.iflytek.homework.api.HttpCallback;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.manager.HomeworkRequestManager;
import com.iflytek.homework.model.BookMastryDetail;
import com.iflytek.homework.model.StuChapterMastryInfo;
import com.iflytek.homework.model.StudentInfo;
import com.iflytek.homework.model.UnitMastyDetail;
import com.iflytek.homework.ui.activities.BriefSummaryKnowledgeMapActivity;
import com.iflytek.homework.ui.activities.StudentProgressViewActivity;
import com.iflytek.homework.ui.adapters.HeaderSpanSizeLookup;
import com.iflytek.homework.ui.adapters.StuChaptersRecyclerAdapter;
import com.iflytek.homework.ui.adapters.StudentListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudentKnowledgeMapFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    private View rootView;
    private ListView studentListView;
    private StudentListAdapter studentAdapter;
    private StuChaptersRecyclerAdapter chaptersAdapter;
    RelativeLayout studentLayout;
    ExceptionalSituationPromptView outPromptView, inPromptView;
    RecyclerView chaptersView;
    ArrayList<StudentInfo> students;
    StuChapterMastryInfo masteryInfo;

    /**
     * Obtained in onFragmentCreate, which runs before the view is built and the first request is
     * sent.
     */
    private HomeworkRequestManager service;

    private int selectedStudent = 0;
    /**
     * Stays -1 without arguments. Bundle.getInt returns 0 when the key is missing, so a bundle
     * without "stage" gives 0.
     */
    int stage = -1;

    /**
     * Request parameters for both loads; a key missing from the bundle leaves its field null.
     * studentId and studentName follow the selected student.
     */
    String schoolId, phaseCode, gradeCode, subjectCode, clazzId, pressCode, studentId, studentName;    //当前选中班级科目配置信息
    String reserveCode, extraCode;


    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        service = ServiceLocator.getInstance().getHomeworkManager();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The view and the first student load happen only once; later view creations reuse the
            // same root.
            rootView = inflater.inflate(R.layout.fragment_student_map, container, false);

            readArguments();
            initViews();
            loadStudentList();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void initViews() {
        studentListView = (ListView) rootView.findViewById(R.id.student_list_view);
        outPromptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.out_prompt_view);
        inPromptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.in_prompt_view);
        chaptersView = (RecyclerView) rootView.findViewById(R.id.rv_chapters);
        studentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_student);

        studentListView.setOnItemClickListener(this);
        outPromptView.attachPromptView(true);
        inPromptView.attachPromptView(true);
    }

    /**
     * 从外部传入的参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            //从外部传入的课程配置信息
            schoolId = bundle.getString("schoolId");
            phaseCode = bundle.getString("phaseCode");
            gradeCode = bundle.getString("gradeCode");
            subjectCode = bundle.getString("subjectCode");
            clazzId = bundle.getString("clazzId");
            pressCode = bundle.getString("pressCode");
            stage = bundle.getInt("stage");
        }
    }

    /**
     * 打开班级进度界面
     */
    public void openProgress() {
        // Uses the studentId set by the last loadStudentMastery, so it is null until a mastery
        // load has started.
        StudentProgressViewActivity.start(getContext(), schoolId
                , gradeCode, subjectCode, clazzId, studentId, stage);
    }

    /**
     * 在下拉框渲染学生列表
     */
    final void showStudentList() {
        // The adapter is created once and later lists replace its data.
        if (studentAdapter == null) {
            studentAdapter = new StudentListAdapter(mContext);
            studentListView.setAdapter(studentAdapter);
        }
        studentAdapter.setStudents(students);
    }

    /**
     * 显示页面信息
     */
    final void showChapters() {
        if (chaptersAdapter == null) {
            chaptersAdapter = new StuChaptersRecyclerAdapter(mContext);
            // Three columns per row, with span sizes supplied by HeaderSpanSizeLookup over the
            // chapters adapter.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(chaptersAdapter, gridLayoutManager));
            chaptersView.setLayoutManager(gridLayoutManager);
            chaptersView.setAdapter(chaptersAdapter);
            // A unit opens its summary for the current student; a unit not learned (a negative rate) does nothing.
            chaptersAdapter.setOnItemClickListener(new StuChaptersRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int sectionPosition, int position) {
                    BookMastryDetail book = masteryInfo.getBookMastryDetail().get(sectionPosition);
                    UnitMastyDetail unit = book.getUnitMastyDetail().get(position);
                    // Both rates must be zero or more. A unit with an anchor rate of 0.8 and a do
                    // rate of -1 opens nothing.
                    if (!(unit.getAnchorMastryRate() < 0.0d || unit.getDoAnchorRate() < 0.0d)) {
                        // The book and unit codes are stored on the fragment before being passed
                        // to the summary screen.
                        extraCode = book.getCode();
                        reserveCode = unit.getCode();
                        BriefSummaryKnowledgeMapActivity.launch(getContext(), schoolId, gradeCode, clazzId, subjectCode, studentId, phaseCode, sectionPosition, position, extraCode, reserveCode, studentName, stage, pressCode);
                    }
                }
            });
        }
        // Returns to the top so a newly selected student's chapters are shown from the first book.
        chaptersView.scrollToPosition(0);
        chaptersAdapter.setBooks(masteryInfo.getBookMastryDetail());
    }

    /**
     * 查询班级和科目
     */
    public void updateQuery(String schoolId, String phaseCode,
                            String gradeCode, String subCode, String clazzId, String pressCode, int stage) {

        this.schoolId = schoolId;
        this.phaseCode = phaseCode;
        this.gradeCode = gradeCode;
        this.subjectCode = subCode;
        this.clazzId = clazzId;
        // A new class has a new student list, so the selection goes back to its first entry.
        selectedStudent = 0;
        this.pressCode = pressCode;
        this.stage = stage;

        loadStudentList();
    }

    public void setStage(int stage) {
        this.stage = stage;
        // Only the mastery is reloaded, so students must already be loaded.
        loadStudentMastery();
    }

    /**
     * 加载学生列表
     */
    final void loadStudentList() {
        outPromptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        service.getStudentsInfo(mContext, clazzId, subjectCode, new HttpCallback<ArrayList<StudentInfo>>() {
            @Override
            public void onSuccess(ArrayList<StudentInfo> result) {

                // A null or empty result shows the empty prompt. A non-empty list goes on to load
                // mastery for selectedStudent.
                if (result != null && !result.isEmpty()) {
                    // An empty result leaves the previous students list in place and shows only
                    // the empty prompt.
                    students = result;
                    showStudentList();
                    outPromptView.hide();
                    loadStudentMastery();
                } else {
                    outPromptView.showWithText("没有查询到班里的学生", R.drawable.empty_icon_nocontent);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                outPromptView.showWithText("班级学生列表查询失败", R.drawable.exception_cloudtoolnet_fail);
            }
        });
    }

    /**
     * 加载学生掌握情况
     */
    final void loadStudentMastery() {
        // Needs students loaded and selectedStudent below its size. The id and name saved here are
        // later used by openProgress and the unit click.
        studentId = students.get(selectedStudent).getStudentId();
        studentName = students.get(selectedStudent).getStudentName();
        inPromptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        service.getStuChaptersMastery(mContext, schoolId, gradeCode, clazzId, subjectCode, studentId,
                stage, pressCode,
                new HttpCallback<StuChapterMastryInfo>() {
                    @Override
                    public void onSuccess(StuChapterMastryInfo result) {
                        StuChapterMastryInfo info = result;
                        // A null result keeps the previous masteryInfo and only shows the empty
                        // prompt in the inner area.
                        if (info != null) {
                            masteryInfo = info;
                            showChapters();
                            inPromptView.hide();
                        } else {
                            inPromptView.showWithText("没有查询到学生掌握情况", R.drawable.empty_icon_nocontent);
                        }

                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        inPromptView.showWithText("学生知识点掌握情况查询失败", R.drawable.exception_cloudtoolnet_fail);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already selected row does nothing; otherwise the row is highlighted and its
        // mastery fetched.
        if (selectedStudent != position) {
            selectedStudent = position;
            studentAdapter.setSelectedPosition(position);
            loadStudentMastery();
        }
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

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    /**
     * Parses a raw response into students, reading the "studentList" array with Gson. A parse
     * error is printed and processing continues with whatever students already holds. A non-empty
     * list is shown and its mastery loaded; otherwise the layout is hidden and a refresh button
     * reruns loadStudentList.
     */
    private static class StudentListHandler implements BaseResponseHandler.CommonHandler {

        final StudentKnowledgeMapFragment fragment;

        StudentListHandler(StudentKnowledgeMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
        public void onSuccess(Object obj) {
            this.fragment.outPromptView.hide();
            try {
                JSONObject jsonObject = new JSONObject(obj.toString());
                // Without the key, students keeps its earlier value, which the emptiness check
                // below then judges.
                if (jsonObject.has("studentList")) {
                    this.fragment.students = (ArrayList) new Gson().fromJson(jsonObject.getString("studentList"), new StudentListType(this).getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!CollectionUtils.isEmpty(this.fragment.students)) {
                this.fragment.showStudentList();
                this.fragment.loadStudentMastery();
                this.fragment.studentLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.fragment.outPromptView.showWithButtonListener("没有学生数据", R.drawable.excepion_empty_message, "刷新", new EmptyListRetryListener(this));
            this.fragment.studentLayout.setVisibility(View.GONE);
        }

        @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
        public void onFailed(int code, String message) {
            // The server message is shown as is, with a refresh button that reruns
            // loadStudentList.
            this.fragment.outPromptView.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new FailedRetryListener(this));
            this.fragment.studentLayout.setVisibility(View.GONE);
        }

        /**
         * The anonymous-subclass form of TypeToken keeps the List<StudentInfo> element type, which
         * Gson needs to build StudentInfo objects.
         */
        private static class StudentListType extends TypeToken<List<StudentInfo>> {
            final StudentListHandler handler;

            StudentListType(StudentListHandler handler) {
                this.handler = handler;
            }
        }

        private static class EmptyListRetryListener implements ExceptionalSituationPromptView.OnPromptClickListener {
            final StudentListHandler handler;

            EmptyListRetryListener(StudentListHandler handler) {
                this.handler = handler;
            }

            @Override
            public void promptClick() {
                this.handler.fragment.loadStudentList();
            }
        }

        private static class FailedRetryListener implements ExceptionalSituationPromptView.OnPromptClickListener {
            final StudentListHandler handler;

            FailedRetryListener(StudentListHandler handler) {
                this.handler = handler;
            }

            @Override
            public void promptClick() {
                this.handler.fragment.loadStudentList();
            }
        }
    }

    /**
     * Parses a raw response into masteryInfo from the "stuChapterMastry" object. A result with no
     * books shows an empty prompt and hides the grid, and both prompts' refresh buttons rerun
     * loadStudentMastery.
     */
    private static class MasteryHandler implements BaseResponseHandler.CommonHandler {

        final StudentKnowledgeMapFragment fragment;

        MasteryHandler(StudentKnowledgeMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
        public void onSuccess(Object obj) {
            this.fragment.inPromptView.hide();
            // Cleared before parsing, so a missing key or a parse error shows the empty prompt
            // instead of the previous student's chapters.
            this.fragment.masteryInfo = null;
            try {
                JSONObject jsonObject = new JSONObject(obj.toString());
                if (jsonObject.has("stuChapterMastry")) {
                    this.fragment.masteryInfo = new Gson().fromJson(jsonObject.getString("stuChapterMastry"), StuChapterMastryInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null object and an empty book list are treated the same, since there would be no
            // units to show.
            if (this.fragment.masteryInfo == null || CollectionUtils.isEmpty(this.fragment.masteryInfo.getBookMastryDetail())) {
                this.fragment.inPromptView.showWithButtonListener("没有章节数据", R.drawable.excepion_empty_message, "刷新", new EmptyChaptersRetryListener(this));
                this.fragment.chaptersView.setVisibility(View.GONE);
                return;
            }
            this.fragment.showChapters();
            this.fragment.chaptersView.setVisibility(View.VISIBLE);
        }

        @Override // com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler
        public void onFailed(int code, String message) {
            this.fragment.inPromptView.showWithButtonListener(message, R.drawable.excepion_network_error, "刷新", new FailedRetryListener(this));
            this.fragment.chaptersView.setVisibility(View.GONE);
        }

        private static class EmptyChaptersRetryListener implements ExceptionalSituationPromptView.OnPromptClickListener {
            final MasteryHandler handler;

            EmptyChaptersRetryListener(MasteryHandler handler) {
                this.handler = handler;
            }

            @Override
            public void promptClick() {
                this.handler.fragment.loadStudentMastery();
            }
        }

        private static class FailedRetryListener implements ExceptionalSituationPromptView.OnPromptClickListener {
            final MasteryHandler handler;

            FailedRetryListener(MasteryHandler handler) {
                this.handler = handler;
            }

            @Override
            public void promptClick() {
                this.handler.fragment.loadStudentMastery();
            }
        }
    }
}
