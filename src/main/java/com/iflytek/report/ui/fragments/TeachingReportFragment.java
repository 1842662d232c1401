/*
 * Shows a teaching report as a web page inside an embedded WebView and drives its grade, class and
 * subject filter from native code. The report entity from the arguments seeds the view; loading
 * the page with the user token fires page callbacks, and a finished load requests the allowed
 * filter scope. When the scope arrives it is marked from the cached or seeded selection, placed in
 * a side selector and shown. A confirmed choice is cached, shown as the title and pushed to the
 * page as JSON. Page actions reach MyHandler as messages, which open native screens.
 */
package com.iflytek.report.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.bridge.AppJzjxInterface;
import com.iflytek.report.cache.ReportCacheType;
import com.iflytek.report.model.PTPhaseCondition;
import com.iflytek.report.model.StudentSituationModel;
import com.iflytek.report.model.entity.ReportEntity;
import com.iflytek.report.ui.activities.StudentSituationActivity;
import com.iflytek.report.ui.activities.StudentSituationDetailsActivity;
import com.iflytek.report.ui.activities.SubjectMatterActivity;
import com.iflytek.report.ui.widget.ExpandStateView;
import com.iflytek.report.ui.widget.popupselector.AbsSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.AppSelectWindow;
import com.iflytek.report.ui.widget.popupselector.delegate.PTSelectDelegate;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;
import com.iflytek.report.utils.CacheTypeFactory;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view fields are package-private so the static nested listener classes can read and change
 * them through their fragment reference.
 */
public class TeachingReportFragment extends BaseFragment2 {
    TbsWebView webView;
    ExpandStateView screenView;
    AppSelectWindow<PTPhaseCondition, SYResultSelectedEntity> selectWindow;
    TextView titleView;
    ExceptionalSituationPromptView promptView;

    /**
     * Name under which the bridge object is exposed to the page's JavaScript; the page must use
     * this exact name.
     */
    public static final String JS_INTERFACE_NAME = "AppJzjxInterface";
    /**
     * The three message codes are the what values that MyHandler dispatches on, and each is paired
     * with a KEY_H5 key naming the Bundle entry that holds the page's JSON.
     */
    public static final int MSG_SUBJECT_MATTER = 1001;
    public static final int MSG_ALL_STUDENTS = 1002;
    public static final int MSG_STUDENT = 1003;
    public static final String KEY_H5_MSG = "key_h5_msg";
    public static final String KEY_H5_ALL_STUDENT_MSG = "key_h5_all_student_msg";
    public static final String KEY_H5_STUDENT_MSG = "key_h5_student_msg";
    /**
     * Argument key for the parcelled ReportEntity written by newInstance and read back in
     * onFragmentCreate.
     */
    private static final String KEY_ENTITY = "key_entity";
    private View rootView;
    private ReportEntity reportEntity;
    private final String TAG = "TeachingReportFragment";
    /**
     * Class name from the last confirmed selection; openSubjectMatter copies it into the new
     * report, so it stays null until a selection is confirmed.
     */
    String className;
    /**
     * Built once per fragment and given to the JavaScript bridge, so the page's requests arrive
     * here on the handler's thread.
     */
    private final Handler handler = new MyHandler(this);

    /**
     * Use this factory rather than the constructor so the entity travels in the arguments Bundle
     * and is there again when the fragment is recreated.
     */
    public static TeachingReportFragment newInstance(ReportEntity reportEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ENTITY, reportEntity);
        TeachingReportFragment f = new TeachingReportFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // reportEntity stays null without arguments, and fillSelectedEntity then leaves the
            // cached selection untouched.
            reportEntity = bundle.getParcelable(KEY_ENTITY);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and its WebView are kept across view re-creation, so the page is
        // loaded only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_teaching_report, container, false);
            initViews();
        }
        // A View can have only one parent; a reused rootView still attached to an old container
        // must be detached, or adding it to the new one throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Runs after each finished page load; it attaches the confirm listener before requesting the
     * scope so a selection made in the window that onData shows is handled.
     */
    final void loadPhaseConditions() {
        selectWindow.getSelectDelegate().setListener(new SelectionConfirmedListener(this));
        ReportManager.getInstance().getReportService().getRightScope(mContext,
                new PhaseConditionCallback(this, getActivity()));
    }

    // Overrides the cached selection with the grade, class and subject of the report entity, if any
    SYResultSelectedEntity fillSelectedEntity(SYResultSelectedEntity syResultSelectedEntity) {
        // The three codes overwrite any cached grade, class and subject, so a report opened with
        // an entity always starts on that entity's filter; only codes are set, so names stay empty
        // until the user confirms.
        if (reportEntity != null) {
            if (syResultSelectedEntity == null) syResultSelectedEntity = new SYResultSelectedEntity();
            SYResultSelectedEntity.BaseRSelectedItemEntity gradeSelectedEntity = new SYResultSelectedEntity.BaseRSelectedItemEntity();
            gradeSelectedEntity.setCode(reportEntity.getGradeId());
            SYResultSelectedEntity.BaseRSelectedItemEntity classesSelectedEntity = new SYResultSelectedEntity.BaseRSelectedItemEntity();
            classesSelectedEntity.setCode(reportEntity.getClassId());
            SYResultSelectedEntity.BaseRSelectedItemEntity subjectSelectedEntity = new SYResultSelectedEntity.BaseRSelectedItemEntity();
            subjectSelectedEntity.setCode(reportEntity.getSubjectId());
            syResultSelectedEntity.setGradeSelectedEntity(gradeSelectedEntity);
            syResultSelectedEntity.setClassesSelectedEntity(classesSelectedEntity);
            syResultSelectedEntity.setSubjectSelectedEntity(subjectSelectedEntity);
        }
        return syResultSelectedEntity;
    }


    private void initViews() {
        webView = (TbsWebView) rootView.findViewById(R.id.web_view_tbs);
        // Loading and error feedback come from promptView through the page listeners, not from the
        // WebView itself.
        webView.setLoadingEnabled(false);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.teaching_exception);
        screenView = (ExpandStateView) rootView.findViewById(R.id.btn_screen);
        // The filter button stays disabled until the scope request answers, in either onData or
        // onError, so selectWindow is never shown without data.
        screenView.setEnabled(false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
        // The bridge gets the WebView and the handler; page calls that open native screens arrive
        // as MSG_SUBJECT_MATTER, MSG_ALL_STUDENTS or MSG_STUDENT messages.
        AppJzjxInterface aji = new AppJzjxInterface(mContext, webView, handler);
        webView.addJavascriptInterface(aji, JS_INTERFACE_NAME);
        // Tablets get the pad route of the same report page; the token is appended after the hash
        // route as a query parameter.
        String loadUrl = OSUtils.isTabletCached() ? "https://www.school-report.example/appteacherreport/#/stageLearningPad" : "https://www.school-report.example/appteacherreport/#/stageLearning";
        loadUrl += "?token=" + GlobalVariables.getToken();
        webView.loadUrl(loadUrl);
        // The selector uses child fragments of this fragment and opens from the right edge with a
        // fixed width from resources.
        selectWindow = new AppSelectWindow
                .Builder<PTPhaseCondition, SYResultSelectedEntity>()
                .addSelectDelegate(new PTSelectDelegate())
                .setFragmentManager(getChildFragmentManager())
                .setWidth(getResources().getDimensionPixelSize(R.dimen.px570))
                .setGravity(Gravity.RIGHT).build();
        // All listeners are static classes holding the fragment, so they do not capture an
        // implicit outer reference.
        screenView.setOnClickListener(new ScreenClickListener(this));
        webView.setOnPageStartedListener(new PageStartedListener(this));

        webView.setOnPageFinishedListener(new PageFinishedListener(this));

        webView.setOnReceivedErrorListener(new ReceivedErrorListener(this));

    }


    @Override
    public void onFragmentResume() {
        if (webView != null) {
            // Asks the page to refresh its student warnings each time the fragment resumes,
            // including the first resume.
            webView.loadUrl(String.format("javascript:notifyStudentWarningUpdate()"));
        }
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
        if (webView != null) {
            // Nulling the field after destroy lets SelectionConfirmedListener and onFragmentResume
            // skip the dead WebView.
            webView.destroy();
            webView = null;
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

    public void openSubjectMatter(Bundle bundle) {
        // The Bundle value is a JSON object string; a missing key among subjectId, classId,
        // phaseCode, timeId and gradeCode throws JSONException, and the broad catch then drops the
        // request without opening anything.
        String stRt = bundle.getString(KEY_H5_MSG);
        try {
            JSONObject json = new JSONObject(stRt);
            String subjectCode = json.getString("subjectId");
            String classId = json.getString("classId");
            String phaseCode = json.getString("phaseCode");
            String timeId = json.getString("timeId");
            String gradeCode = json.getString("gradeCode");
            // phaseCode becomes the section id and className comes from the last confirmed
            // selection, not from the page's JSON.
            ReportEntity reportEntity = new ReportEntity()
                    .setSubjectId(subjectCode)
                    .setTimeId(timeId)
                    .setClassId(classId)
                    .setClassName(className)
                    .setSectionId(phaseCode)
                    .setGradeId(gradeCode);
            SubjectMatterActivity.start(mContext, reportEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openStudentSituation(Bundle bundle) {
        String stRt = bundle.getString(KEY_H5_ALL_STUDENT_MSG);
        try {
            JSONObject json = new JSONObject(stRt);
            String subjectId = json.getString("subjectId");
            String classId = json.getString("classId");
            // gradeCode is read with optString, so a page that omits it still opens the screen
            // with an empty string; subjectId and classId remain required.
            String gradeCode = json.optString("gradeCode");
            StudentSituationActivity.launch(mContext, subjectId, classId, gradeCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openStudentDetails(Bundle bundle) {
        String stRt = bundle.getString(KEY_H5_STUDENT_MSG);
        try {
            JSONObject json = new JSONObject(stRt);
            // All six fields are required; any missing one skips both the analytics event and the
            // screen launch.
            String stuId = json.getString("stuId");
            String stuName = json.getString("stuName");
            String subjectId = json.getString("subjectId");
            String classId = json.getString("classId");
            String className = json.getString("className");
            String attentionFlag = json.getString("attentionFlag");
            StudentSituationModel model = new StudentSituationModel();
            model.setClassId(classId);
            model.setStuId(stuId);
            model.setStuName(stuName);
            model.setSubjectId(subjectId);
            model.setClassName(className);
            model.setAttentionFlag(attentionFlag);

            // Logs an analytics event with code 1011 under the ZXAPP_JZJX module, carrying one
            // fixed label under key m1, before the details screen opens.
            Map<String, String> map = new HashMap<>(16);
            map.put("m1", "学生姓名");
            LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_JZJX.name, "1011", map);

            StudentSituationDetailsActivity.launch(mContext, model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the fragment only weakly so pending messages do not keep a destroyed fragment in
     * memory; messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<TeachingReportFragment> mAc;

        public MyHandler(TeachingReportFragment view) {
            mAc = new WeakReference<>(view);
        }


        @Override
        public void handleMessage(Message msg) {
            // get() is called again in each case; the check above guards the common path, and
            // unknown what codes are ignored.
            if (mAc.get() != null) {
                switch (msg.what) {
                    case MSG_SUBJECT_MATTER:
                        mAc.get().openSubjectMatter(msg.getData());
                        break;
                    case MSG_ALL_STUDENTS:
                        mAc.get().openStudentSituation(msg.getData());
                        break;
                    case MSG_STUDENT:
                        mAc.get().openStudentDetails(msg.getData());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles a confirmed filter in three steps: cache it for the user, update the title and
     * className, then send it to the page.
     */
    private static class SelectionConfirmedListener implements AbsSelectDelegate.OnSelectedListener<SYResultSelectedEntity> {
        final TeachingReportFragment fragment;

        SelectionConfirmedListener(TeachingReportFragment teachingReportFragment) {
            fragment = teachingReportFragment;
        }

        @Override
        public void onSelected(SYResultSelectedEntity result) {
            if (result != null) {
                // Saved with the user id as key and the fragment name as tag;
                // PhaseConditionCallback reads this cache type back by user id plus fragment name.
                CacheType cacheType = CacheTypeFactory.buildReportCacheType(ReportCacheType.selectedEntityCacheType, "SYResultSelectedEntity");

                CacheManager.getInstance().saveWithKeyAndTag(
                        GlobalVariables.getUserId()
                        , result
                        , cacheType
                        , "TeachingReportFragment");

                SYResultSelectedEntity.BaseRSelectedItemEntity gradeSelectedEntity = result.getGradeSelectedEntity();
                SYResultSelectedEntity.BaseRSelectedItemEntity classesSelectedEntity = result.getClassesSelectedEntity();
                SYResultSelectedEntity.BaseRSelectedItemEntity subjectSelectedEntity = result.getSubjectSelectedEntity();
                // A missing grade, class or subject counts as an empty string, so the title never
                // shows the text null.
                String grade = gradeSelectedEntity == null ? "" : gradeSelectedEntity.getName();
                fragment.className = classesSelectedEntity == null ? "" : classesSelectedEntity.getName();
                String subject = subjectSelectedEntity == null ? "" : subjectSelectedEntity.getName();
                // The names are joined with no separator, for example grade Grade 7, class Class 2
                // and subject Math give Grade 7Class 2Math.
                fragment.titleView.setText(new StringBuffer()
                        .append(grade)
                        .append(fragment.className)
                        .append(subject));
                if (fragment.webView != null) {
                    // The school id is set on the result before it is serialized, so the page gets
                    // it inside the same JSON as the filter.
                    result.setSchoolId(GlobalVariables.getSchoolId());
                    // Calls the page function updateSubjectMsgFromNative with the selection JSON
                    // as one quoted argument.
                    fragment.webView.loadUrl(String.format("javascript:updateSubjectMsgFromNative('%s')", new Gson().toJson(result)));

                }
                Logger.log(TeachingReportFragment.class.getSimpleName(), result.toString());
            }
        }
    }

    /**
     * Receives the filter scope the user may view; both outcomes enable the filter button, but
     * only success fills and shows the selector.
     */
    private static class PhaseConditionCallback extends DataCallback<PTPhaseCondition> {
        final TeachingReportFragment fragment;

        PhaseConditionCallback(TeachingReportFragment teachingReportFragment, Object entity) {
            super(entity);

            fragment = teachingReportFragment;

        }


        @Override
        public void onData(PTPhaseCondition data) {
            // 有缓存，需要将缓存装饰后显示
            CacheType cacheType = CacheTypeFactory.buildReportCacheType(ReportCacheType.selectedEntityCacheType, "SYResultSelectedEntity");
            // Null when nothing is cached for this user; fillSelectedEntity then creates one only
            // if the fragment has a report entity.
            SYResultSelectedEntity syResultSelectedEntity =
                    (SYResultSelectedEntity) CacheManager.getInstance()
                            .getForTag(cacheType, GlobalVariables.getUserId() + "TeachingReportFragment");
            syResultSelectedEntity = fragment.fillSelectedEntity(syResultSelectedEntity);
            // With no cached or seeded selection nothing is pre-checked and the selector opens
            // with the scope as received.
            if (syResultSelectedEntity != null) {
                List<PTPhaseCondition.GradesBean> gradesBeanList = data.getGrades();
                if (gradesBeanList != null) {
                    SYResultSelectedEntity.BaseRSelectedItemEntity gradeSelectedEntityEntity = syResultSelectedEntity.getGradeSelectedEntity();
                    // Marks the path to the saved codes: the first grade whose code matches is
                    // checked, then the first matching class inside it, then the first matching
                    // subject inside that class. For example grade G7, class C2 and subject S1
                    // check exactly one bean on each level.
                    for (PTPhaseCondition.GradesBean gradesBean : gradesBeanList) {
                        if (gradesBean != null) {
                            if (gradeSelectedEntityEntity != null) {
                                if (TextUtils.equals(gradesBean.getGradeCode(), gradeSelectedEntityEntity.getCode())) {
                                    gradesBean.setCheck(true);
                                    List<PTPhaseCondition.GradesBean.ClassesBean> classesBeanList = gradesBean.getClasses();
                                    // A matching grade with no class list ends the whole search,
                                    // because break leaves the grade loop.
                                    if (classesBeanList == null) break;
                                    SYResultSelectedEntity.BaseRSelectedItemEntity classSelectedEntity = syResultSelectedEntity.getClassesSelectedEntity();
                                    for (PTPhaseCondition.GradesBean.ClassesBean classesBean : classesBeanList) {
                                        if (classesBean != null) {
                                            if (TextUtils.equals(classesBean.getClassCode(), classSelectedEntity.getCode())) {
                                                classesBean.setCheck(true);
                                                List<PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean> subjectsBeanList = classesBean.getSubjects();
                                                if (subjectsBeanList == null) break;
                                                SYResultSelectedEntity.BaseRSelectedItemEntity subjectsSelectedEntity = syResultSelectedEntity.getSubjectSelectedEntity();
                                                for (PTPhaseCondition.GradesBean.ClassesBean.SubjectsBean subjectsBean : subjectsBeanList) {
                                                    if (subjectsBean != null) {
                                                        if (TextUtils.equals(subjectsBean.getSubjectCode(), subjectsSelectedEntity.getCode())) {
                                                            subjectsBean.setCheck(true);
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Only the first class with a matching code is
                                                // searched; a class with a null subject list also
                                                // ends here.
                                                break;
                                            }
                                        }
                                    }
                                    // Only the first grade with a matching code is used, whether
                                    // or not a class or subject matched below it.
                                    break;
                                }

                            }

                        }
                    }
                }
            }
            // Data is set before show() so the window opens already filled and pre-checked.
            fragment.selectWindow.getSelectDelegate().setData(data);
            fragment.selectWindow.show();
            fragment.screenView.setEnabled(true);
        }


        @Override
        public void onError(int error, String message) {
            // Enables the button without showing the window; a later tap shows it with whatever
            // data it already holds.
            fragment.screenView.setEnabled(true);
        }
    }

    /**
     * Reopens the selector on tap; it is reachable only once the button is enabled by a scope
     * response.
     */
    private static class ScreenClickListener implements View.OnClickListener {
        final TeachingReportFragment fragment;

        ScreenClickListener(TeachingReportFragment teachingReportFragment) {
            fragment = teachingReportFragment;
        }

        @Override
        public void onClick(View v) {
            fragment.selectWindow.show();
        }
    }

    /**
     * Shows the loading state each time the page starts loading.
     */
    private static class PageStartedListener implements TbsWebView.OnPageStartedListener {
        final TeachingReportFragment fragment;

        PageStartedListener(TeachingReportFragment teachingReportFragment) {
            fragment = teachingReportFragment;
        }

        @Override
        public void pageStarted(WebView webView) {
            if (fragment.promptView != null) {
                fragment.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            }
        }
    }

    private static class PageFinishedListener implements TbsWebView.OnPageFinishedListener {
        final TeachingReportFragment fragment;

        PageFinishedListener(TeachingReportFragment teachingReportFragment) {
            fragment = teachingReportFragment;
        }

        @Override
        public void pageFinished(WebView webView) {
            // Each finished load requests the filter scope again, so a reload shows the selector
            // again.
            if (fragment.promptView != null) {
                fragment.loadPhaseConditions();
                fragment.promptView.hide();
            }
        }
    }

    /**
     * On a load error the loading state is removed; the scope request is not made, so the filter
     * button stays disabled.
     */
    private static class ReceivedErrorListener implements TbsWebView.OnReceivedErrorListener {
        final TeachingReportFragment fragment;

        ReceivedErrorListener(TeachingReportFragment teachingReportFragment) {
            fragment = teachingReportFragment;
        }

        @Override
        public void receivedError(WebView webView, int errorCode, String description) {
            if (fragment.promptView != null) {
                fragment.promptView.hide();
            }
        }
    }
}
