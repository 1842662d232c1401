/*
 * Renders the paper analysis tab as three previews: sections, questions and knowledge points, each
 * with a view-type tab, a no-data placeholder and a "more" link to a full page. onFragmentCreate
 * builds a PaperAnalysisHttpHelper with this fragment as listener. The first view creation wires
 * the widgets and calls loadData, and the helper reports back through the onReq callbacks, which
 * show or hide each block. The three view types are read from ViewTypePreferences when the
 * fragment is constructed and written back on every tab change, so the previews and the detail
 * pages use the same type. refresh either loads at once or defers the load to the next resume.
 */
package com.iflytek.report.ui.classreport.paperanalysis;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.report.R;
import com.iflytek.report.ui.classreport.paperanalysis.controller.PaperAnalysisHttpHelper;
import com.iflytek.report.ui.classreport.paperanalysis.controller.ViewTypePreferences;
import com.iflytek.report.ui.classreport.paperanalysis.model.KnowledgeAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.QuestionAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.SectionAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.KnowledgeTableView;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.QuestionTableView;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.SectionTableView;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.ViewTypeTabView;
import com.iflytek.report.ui.fragments.BaseReportFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：试卷分析
 */
public class PaperAnalysisFragment extends BaseReportFragment implements View.OnClickListener, PaperAnalysisHttpHelper.OnRequestPaperAnalysisListener {
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private View rootView;
    /**
     * Analytics parameters carrying the exam id; built in onFragmentCreate and sent with every
     * event this fragment reports.
     */
    Map<String, String> logParams;
    SectionTableView sectionTable;
    QuestionTableView questionTable;
    KnowledgeTableView knowledgeTable;

    private LinearLayout sectionMore;
    private LinearLayout questionMore;
    private LinearLayout knowledgeMore;

    /**
     * One placeholder per block, shown instead of the table after a failure or when the block has
     * no data.
     */
    private LinearLayout sectionNoData;
    private LinearLayout questionNoData;
    private LinearLayout knowledgeNoData;

    private ViewTypeTabView sectionTypeTab;
    private ViewTypeTabView questionTypeTab;
    private ViewTypeTabView knowledgeTypeTab;

    /**
     * Current view type per block, set from the saved preferences when the fragment is
     * constructed. The tab listeners keep these in step, and onClick passes them to the detail
     * pages.
     */
    ViewType sectionViewType = ViewTypePreferences.loadSectionViewType();
    ViewType questionViewType = ViewTypePreferences.loadQuestionViewType();
    ViewType knowledgeViewType = ViewTypePreferences.loadKnowledgeViewType();

    private String schoolId;
    /**
     * Set when refresh defers loading; onFragmentResume loads once and clears it.
     */
    private boolean reloadPending;
    private LoadingDialog loadingDialog;
    /**
     * Monitor shared by showLoadingDialog and dismissLoadingDialog, so replacing and dismissing
     * the single loadingDialog reference happen one at a time.
     */
    private final String dialogLock = "dialogLocker";
    /**
     * Fetches the three analyses and reports results to this fragment; its getters supply the data
     * that the "more" links pass to the detail pages.
     */
    private PaperAnalysisHttpHelper httpHelper;

    @Override
    public void onFragmentResume() {
        // Clearing the flag before loading means a deferred refresh causes one load, not one on
        // every later resume.
        if (reloadPending) {
            reloadPending = false;
            loadData();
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
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Reads the school id from the global login result; every object along this chain must be
        // non-null at this point.
        schoolId = GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool().getSchoolId();
        logParams = new HashMap<String, String>(){{put("examId",mExamId);}};
        // Built here with the current paper, school and exam ids. initViews later calls loadData
        // on it, so this must run before the first view is created.
        httpHelper = new PaperAnalysisHttpHelper(mContext, mTopicSetId, schoolId, mExamId).setListener(this);
        // Reports analytics event 1039 with the exam id when the fragment is created.
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1039",logParams);
    }

    @Override
    public void onFragmentDestroy() {
        // Closes any loading dialog still showing when the fragment is destroyed.
        dismissLoadingDialog();
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void refresh(boolean loadNow) {
        // A refresh that comes before onFragmentCreate builds the helper itself. Otherwise only
        // the paper and exam ids are swapped, and the school id and listener already set are kept.
        if (httpHelper == null) {
            httpHelper = new PaperAnalysisHttpHelper(mContext, mTopicSetId, schoolId, mExamId).setListener(this);
        } else {
            httpHelper.setPaperAndClass(mTopicSetId, mExamId);
        }
        // With loadNow false this only sets reloadPending; onFragmentResume then performs the
        // load.
        if (loadNow) loadData();
        else reloadPending = true;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused when the view is created again,
        // so initViews, and the first loadData inside it, also run only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_paper_analysis, container, false);
            initViews();
        }
        // A reused rootView may still be attached to its previous container. Android throws when a
        // view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Looks up the tables, placeholders and "more" links, sets each tab to its saved view type and
     * registers a change listener, then starts the first load. The lookups must come before
     * loadData because the callbacks touch these views.
     */
    private void initViews() {
        sectionTable = (SectionTableView) rootView.findViewById(R.id.pat_section);
        questionTable = (QuestionTableView) rootView.findViewById(R.id.pat_question);
        knowledgeTable = (KnowledgeTableView) rootView.findViewById(R.id.pat_knowledge);
        sectionNoData = (LinearLayout) rootView.findViewById(R.id.ll_section_no_data);
        questionNoData = (LinearLayout) rootView.findViewById(R.id.ll_question_no_data);
        knowledgeNoData = (LinearLayout) rootView.findViewById(R.id.ll_Knowledge_no_data);

        sectionMore = (LinearLayout) rootView.findViewById(R.id.section_more);
        sectionMore.setOnClickListener(this);
        questionMore = (LinearLayout) rootView.findViewById(R.id.question_more);
        questionMore.setOnClickListener(this);
        knowledgeMore = (LinearLayout) rootView.findViewById(R.id.knowledge_more);
        knowledgeMore.setOnClickListener(this);

        sectionTypeTab = (ViewTypeTabView) rootView.findViewById(R.id.section_view_type_tab);
        sectionTypeTab.setViewType(sectionViewType);
        // On a tab change the table is redrawn, the choice is saved, the field is updated for the
        // detail page, and an analytics event is reported. The question and knowledge tabs below
        // follow the same pattern with their own event codes.
        sectionTypeTab.setOnViewTypeChangedListener(new ViewTypeTabView.OnViewTypeChangedListener() {
            @Override
            public void onChanged(ViewType viewType) {
                sectionTable.setViewType(viewType);
                ViewTypePreferences.saveSectionViewType(viewType);
                sectionViewType = viewType;
                LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1040",logParams);
            }
        });
        questionTypeTab = (ViewTypeTabView) rootView.findViewById(R.id.question_view_type_tab);
        questionTypeTab.setViewType(questionViewType);
        questionTypeTab.setOnViewTypeChangedListener(new ViewTypeTabView.OnViewTypeChangedListener() {
            @Override
            public void onChanged(ViewType viewType) {
                questionTable.setViewType(viewType);
                ViewTypePreferences.saveQuestionViewType(viewType);
                questionViewType = viewType;
                LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1041",logParams);
            }
        });
        knowledgeTypeTab = (ViewTypeTabView) rootView.findViewById(R.id.knowledge_view_type_tab);
        knowledgeTypeTab.setViewType(knowledgeViewType);
        knowledgeTypeTab.setOnViewTypeChangedListener(new ViewTypeTabView.OnViewTypeChangedListener() {
            @Override
            public void onChanged(ViewType viewType) {
                knowledgeTable.setViewType(viewType);
                ViewTypePreferences.saveKnowledgeViewType(viewType);
                knowledgeViewType = viewType;
                LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1042",logParams);
            }
        });
        loadData();
    }

    /**
     * Every load goes through the helper; results arrive through the
     * OnRequestPaperAnalysisListener callbacks below.
     */
    private void loadData() {
        httpHelper.startLoad();
    }

    @Override
    public void onClick(View v) {
        // Each "more" link opens the full page for its block with the helper's current data and
        // that block's view type. The start methods return without opening anything when that data
        // is null.
        int id = v.getId();
        if (id == R.id.section_more) {
            // 更多
            SectionAnalysisActivity.start(getContext(), httpHelper.getSectionInfo(),sectionViewType);
        } else if (id == R.id.question_more) {
            // 更多
            LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1030",logParams);
            QuestionAnalysisActivity.start(getContext(), httpHelper.getQuestionInfo(),questionViewType);
        } else if (id == R.id.knowledge_more) {
            // 更多
            LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1031",logParams);
            KnowledgeAnalysisActivity.start(getContext(), httpHelper.getKnowledgeInfo(),knowledgeViewType);
        }

    }

    //====================================== Datas Handle ===================================================

    @Override
    public void onReqStart(String dialogMsg) {
        // A new request hides all three tables and shows a dialog with the given message; the
        // success and failure callbacks then decide what each block shows.
        showLoadingDialog(dialogMsg);
        sectionTable.setVisibility(View.GONE);
        questionTable.setVisibility(View.GONE);
        knowledgeTable.setVisibility(View.GONE);
    }

    @Override
    public void onReqEnd() {
        dismissLoadingDialog();
    }

    @Override
    public void onReqSectionFailed(int errorCode, String message) {
        // Failure shows the placeholder and hides the table. The "more" link and the tab are made
        // INVISIBLE, so they keep their space in the layout.
        sectionNoData.setVisibility(View.VISIBLE);
        sectionTable.setVisibility(View.GONE);
        sectionMore.setVisibility(View.INVISIBLE);
        sectionTypeTab.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReqSectionSuccess(SectionAnalysisInfo info) {
        // When isEmpty reports no sections, the block looks the same as after a failure. Otherwise
        // at most five rows are previewed: with 8 sections the table gets items 0 to 4 and "more"
        // is shown; with 5 or fewer, every row is shown and "more" stays hidden.
        if (CollectionUtils.isEmpty(info.getPaperThemeArchive())) {
            sectionNoData.setVisibility(View.VISIBLE);
            sectionTable.setVisibility(View.GONE);
            sectionMore.setVisibility(View.INVISIBLE);
            sectionTypeTab.setVisibility(View.INVISIBLE);
        } else {
            List<SectionAnalysisInfo.PaperThemeArchiveBean> paperThemeArchive = info.getPaperThemeArchive();
            if (paperThemeArchive.size() <= 5) {
                sectionMore.setVisibility(View.INVISIBLE);
            }else {
                sectionMore.setVisibility(View.VISIBLE);
                // subList is a view over the received list, not a copy; only the first five rows
                // reach the table.
                paperThemeArchive = paperThemeArchive.subList(0, 5);
            }
            sectionNoData.setVisibility(View.GONE);
            sectionTable.setVisibility(View.VISIBLE);
            sectionTable.setData(sectionViewType, paperThemeArchive);
            sectionTypeTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReqQuestionFailed(int errorCode, String message) {
        // Closes the loading dialog here as well as in onReqEnd. dismissLoadingDialog does nothing
        // once the reference is null, so calling it twice has no further effect.
        dismissLoadingDialog();
        questionNoData.setVisibility(View.VISIBLE);
        questionTable.setVisibility(View.GONE);
        questionMore.setVisibility(View.INVISIBLE);
        questionTypeTab.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReqQuestionSuccess(QuestionAnalysisInfo info) {
        dismissLoadingDialog();
        List<QuestionAnalysisInfo.TopicAnalysisInfoBean> topicAnalysisInfo = info.getTopicAnalysisInfo();
        // Uses the same five-row preview rule as the section block, applied to the topic analysis
        // entries.
        if (CollectionUtils.isEmpty(info.getTopicAnalysisInfo())) {
            questionNoData.setVisibility(View.VISIBLE);
            questionTable.setVisibility(View.GONE);
            questionMore.setVisibility(View.INVISIBLE);
            questionTypeTab.setVisibility(View.INVISIBLE);
        } else {
            if (info.getTopicAnalysisInfo().size() <= 5) {
                questionMore.setVisibility(View.INVISIBLE);
            } else {
                questionMore.setVisibility(View.VISIBLE);
                topicAnalysisInfo = topicAnalysisInfo.subList(0, 5);
            }
            questionNoData.setVisibility(View.GONE);
            questionTable.setVisibility(View.VISIBLE);
            questionTable.setData(questionViewType, topicAnalysisInfo);
            questionTypeTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReqKnowledgeFailed(int errorCode, String message) {
        knowledgeNoData.setVisibility(View.VISIBLE);
        knowledgeTable.setVisibility(View.GONE);
        knowledgeMore.setVisibility(View.INVISIBLE);
        knowledgeTypeTab.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReqKnowledgeSuccess(KnowledgeAnalysisInfo info) {
        List<KnowledgeAnalysisInfo.KnowledgeArchiveListBean> knowledgeArchiveList = info.getKnowledgeArchiveList();
        // Uses the same preview rule for knowledge points. With no entries, the "more" link is
        // removed with GONE rather than made INVISIBLE.
        if (CollectionUtils.isEmpty(knowledgeArchiveList)) {
            knowledgeNoData.setVisibility(View.VISIBLE);
            knowledgeTable.setVisibility(View.GONE);
            knowledgeMore.setVisibility(View.GONE);
            knowledgeTypeTab.setVisibility(View.INVISIBLE);
        } else {
            if (knowledgeArchiveList.size() <= 5) {
                knowledgeMore.setVisibility(View.INVISIBLE);
            } else {
                knowledgeMore.setVisibility(View.VISIBLE);
                knowledgeArchiveList = knowledgeArchiveList.subList(0, 5);
            }
            knowledgeNoData.setVisibility(View.GONE);
            knowledgeTable.setVisibility(View.VISIBLE);
            knowledgeTable.setData(knowledgeViewType, knowledgeArchiveList);
            knowledgeTypeTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any dialog already held is dismissed and replaced, so only one is referenced at a time. If
     * the user cancels it, the host activity is finished, but only while the fragment still has an
     * activity and is not detached.
     */
    private void showLoadingDialog(String loadingText) {
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int cause) {
                    switch (cause) {
                        // dismissed by the user: close the page as well
                        case LoadingDialog.TYPE_USER_CANCEL:
                            if(getActivity() != null && !isDetached())getActivity().finish();
                            break;
                        default:
                            break;
                    }
                }
            });
            loadingDialog.show(loadingText);
        }

    }

    /**
     * Does nothing when no dialog is held; otherwise dismisses it and clears the reference, so
     * later calls do nothing.
     */
    private void dismissLoadingDialog() {
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
}
