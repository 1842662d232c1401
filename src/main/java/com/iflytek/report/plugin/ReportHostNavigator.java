/*
 * Implements the host's PluginHook so that navigation requests from the host open the report
 * module's screens. Each callback maps its arguments onto an activity launch, or returns a
 * fragment class or dialog. The class has no fields, so the callbacks share no state, and several
 * hooks are empty or return null. On login it asks the ReviewReportManager singleton to check for
 * a report, and createHomeDialog later takes its dialog from that same singleton before resetting
 * it.
 */
package com.iflytek.report.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.ProductTag;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.app.framework.widget.homeview.BaseHomeTaskView;
import com.iflytek.report.ui.activities.ClassReportActivity;
import com.iflytek.report.ui.activities.SelfStudyWebViewActivity;
import com.iflytek.report.ui.activities.StudentReportActivity;
import com.iflytek.report.ui.activities.UserSheetActivity;
import com.iflytek.report.ui.activities.ZZWBackWebViewActivity;
import com.iflytek.report.ui.fragments.ReportContainerFragment;
import com.iflytek.report.ui.fragments.ReportListFragment;
import com.iflytek.report.ui.fragments.SelfStudyWebViewFragment;
import com.iflytek.report.ui.reviewreport.ReviewReportActivity;
import com.iflytek.report.ui.reviewreport.controller.ReviewReportManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReportHostNavigator implements PluginHook {
    @Override
    public void onLogin() {
        ReviewReportManager.getInstance().checkReport();
    }

    @Override
    public void openWebPage(Context context, String path, String title) {
        // A null or empty title falls back to a fixed Chinese default title, so the page always
        // has a heading.
        if (TextUtils.isEmpty(title)) {
            ZZWBackWebViewActivity.start(context, path, "作文分析报告");
        } else {
            ZZWBackWebViewActivity.start(context, path, title);
        }
    }

    @Override
    public void openWebPage(Context context, String path, String title, boolean addParams) {
        // Uses the same title fallback as the three-argument overload; addParams passes through
        // unchanged.
        if (TextUtils.isEmpty(title)) {
            ZZWBackWebViewActivity.start(context, path, "作文分析报告", addParams);
        } else {
            ZZWBackWebViewActivity.start(context, path, title, addParams);
        }
    }

    /**
     * The title comes before the path in this method's parameters but after it in the launch call,
     * so keep the order when editing.
     */
    public void recordPage(Context context, String title, String path) {
        SelfStudyWebViewActivity.launch(context, path, title);
    }

    /**
     * The exam, subject and paper ids go to the activity in the same launch as the page.
     */
    public void upload(Context context, String title, String path, String examId, String subjectCode, String paperId) {
        SelfStudyWebViewActivity.launch(context, path, title, examId, subjectCode, paperId);
    }

    /**
     * Left empty, so a request to open a product home has no effect here.
     */
    @Override
    public void openProductHome(Context context, String module, String action) {

    }

    @Override
    public void openCheckSheet(Context context, String examId, String subjectCode, String paperId) {
        // With no login result nothing launches, so calls made before login are silently ignored.
        if (GlobalVariables.getLoginResult() == null) {
            return;
        }

        // The sheet activity takes lists, so the single exam and subject are each wrapped in a
        // one-item list.
        ArrayList<String> examList = new ArrayList<>();
        ArrayList<String> subjectList = new ArrayList<>();
        examList.add(examId);
        subjectList.add(subjectCode);

        // The first value is the student's id (the answer-sheet URL's studentId); the second only
        // labels the page.
        UserSheetActivity.launchAtPosition(context, 0, subjectList, examList, paperId);
    }

    @Override
    public void openPersonalReport(Context context, String userId, String examId, String paperId) {
        // The argument order changes between the hook and the launch: the launch takes paperId,
        // examId, userId.
        StudentReportActivity.launch(context, paperId, examId, userId);
    }

    /**
     * Left empty, so task requests are ignored by this plugin.
     */
    @Override
    public void openTask(Context context, String module, String type, String params) {

    }

    @Override
    public void openProduct(Context context, String product, String path) {
        // Only requests tagged with the report product are handled; any other product returns
        // without action.
        if (TextUtils.equals(product, ProductTag.REPORT.getValue())){
            try {
                // The path is parsed as JSON. For example, {"module":"ksbg_home","title":"X"}
                // opens ClassReportActivity with that module and title X. A path that is not valid
                // JSON throws and is caught below, so nothing opens.
                JSONObject param = new JSONObject(path);
                // optString does not throw on a missing key, so an object without module reaches
                // the final else and shows the toast.
                String module = param.optString("module");
                String title = param.optString("title");

                if (TextUtils.equals(module, "ksbg_home")){
                    ClassReportActivity.start(context, module, title);
                } else if (TextUtils.equals(module, "ksbg_review_report")) {
                    ReviewReportActivity.start(context);
                } else{
                    // Any other module shows a long toast asking the user to upgrade to the latest
                    // version.
                    CustomToast.showLong(context, "当前版本暂不支持，请升级到最新版本。");
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean openModule(Context context, String module) {
        // Returns true for any module name after opening ClassReportActivity with an empty title.
        ClassReportActivity.start(context, module, "");
        return true;
    }

    @Override
    public BaseHomeTaskView createHomeTaskView(Context context, String path, String module) {
        // Returning null means this plugin supplies no home task view.
        return null;
    }

    @Override
    public Object getFragmentClass(Context context, String product, String path) {
        // A null or empty path and "ksbg_home" both map to ReportContainerFragment; any unlisted
        // path returns null.
        if (TextUtils.isEmpty(path)) {
            return ReportContainerFragment.class;
        } else if (TextUtils.equals(path, "ksbg_home")) {
            return ReportContainerFragment.class;
        } else if (TextUtils.equals(path, "ksbg_new_schoolReport")) {
            return ReportListFragment.class;
        } else if (TextUtils.equals(path, "selfStudy")) {
            return SelfStudyWebViewFragment.class;
        }

        return null;
    }

    @Override
    public HomeDialog createHomeDialog(Context context, ProductTag tag, String path) {
        // The dialog is built before the static reset runs, so it reflects the manager's state
        // from before the reset.
        HomeDialog homeDialog = ReviewReportManager.getInstance().createDialog(context);
        ReviewReportManager.reset();

        return homeDialog;
    }
}
