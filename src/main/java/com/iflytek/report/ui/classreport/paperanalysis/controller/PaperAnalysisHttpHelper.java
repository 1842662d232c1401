/*
 * Loads the three parts of a class paper analysis for one paper, exam and class by sending three
 * report service requests at once: one for the section data, one for the question data and one for
 * the knowledge data. startLoad resets the shared state and increments a round counter. Each
 * response handler ignores itself if a newer round has begun. Otherwise it parses the JSON string
 * with Gson, reports success or failure to the listener, and marks its part done.
 * notifyIfAllLoaded sends onReqEnd once all three parts of the current round have answered,
 * whatever their outcome.
 */
package com.iflytek.report.ui.classreport.paperanalysis.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.ui.classreport.paperanalysis.model.KnowledgeAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.QuestionAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.SectionAnalysisInfo;

/**
 * 试卷基本信息load类
 */
public class PaperAnalysisHttpHelper {
    private Context context;
    /**
     * The three ids below are sent with every request, and startLoad does nothing unless all three
     * are non-empty.
     */
    private String paperId;
    private String classId;
    private String examId;
    /**
     * Parsed results of the current round. Each stays null until its request succeeds and parses,
     * and startLoad clears them again.
     */
    SectionAnalysisInfo sectionInfo;
    QuestionAnalysisInfo questionInfo;
    KnowledgeAnalysisInfo knowledgeInfo;
    /**
     * Completion flags for the current round. They are set on success, on parse failure and on
     * request failure alike, so onReqEnd still fires when a part fails.
     */
    boolean sectionLoaded = false;
    boolean questionLoaded = false;
    boolean knowledgeLoaded = false;
    OnRequestPaperAnalysisListener listener;
    /**
     * Incremented by each startLoad. A handler compares the value it captured with this one so
     * that replies from an earlier round are ignored.
     */
    private int loadRound = 0;

    /**
     * Only stores the ids; no request is sent until startLoad is called.
     */
    public PaperAnalysisHttpHelper(Context context, String paperId, String examId, String classId) {
        this.context = context;
        this.paperId = paperId;
        this.classId = classId;
        this.examId = examId;
    }

    /**
     * Changing ids does not cancel requests already in flight. Their replies are only discarded
     * once the next startLoad advances the round.
     */
    public void setIds(String paperId, String examId, String classId) {
        this.paperId = paperId;
        this.examId = examId;
        this.classId = classId;
    }

    /**
     * Returns this so that setting the listener can be chained after construction.
     */
    public PaperAnalysisHttpHelper setListener(OnRequestPaperAnalysisListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Leaves examId unchanged, so the next load still uses the previous exam.
     */
    public void setPaperAndClass(String paperId, String classId) {
        this.paperId = paperId;
        this.classId = classId;
    }

    /**
     * Returns silently when any id is empty, and in that case no callbacks arrive at all. A
     * listener must be set before calling, because onReqStart is invoked on it directly.
     */
    public void startLoad() {
        //加载数据
        if (   !StringUtils.isEmpty(paperId)
            && !StringUtils.isEmpty(classId)
            && !StringUtils.isEmpty(examId)
            ) {
            //回调
            listener.onReqStart("加载中...");
            // Flags and results are cleared before the requests go out. This way no completion or
            // data from the previous round can satisfy notifyIfAllLoaded or the getters in this
            // one.
            knowledgeLoaded = false;
            sectionLoaded = false;
            questionLoaded = false;
            sectionInfo = null;
            questionInfo = null;
            knowledgeInfo = null;
            // Example: calling startLoad twice moves the round from 1 to 2. A late reply captured
            // under round 1 then compares 1 with 2 and returns without touching any state.
            loadRound++;
            // The three requests are started back to back without waiting for each other, so their
            // replies may arrive in any order.
            requestSection();
            requestQuestion();
            requestKnowledge();
        }
    }

    /**
     * Null until the section reply of the current round has parsed, after a failure, or when no
     * listener was set at reply time.
     */
    public SectionAnalysisInfo getSectionInfo() {
        return sectionInfo;
    }

    public QuestionAnalysisInfo getQuestionInfo() {
        return questionInfo;
    }

    public KnowledgeAnalysisInfo getKnowledgeInfo() {
        return knowledgeInfo;
    }

    private void requestSection() {
        // Captures the round in force when the request is made, for the staleness check in both
        // callbacks.
        final int round = loadRound;
        ReportManager.getInstance()
                .getReportService()
                .getPaperDTAnswerInfo(context, paperId, examId, classId, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        if (round != loadRound) {
                            return;
                        }
                        // The response body reaches the handler as a String. A null from the
                        // parser is reported as error id -1 with PARSE-ERROR.
                        String rsp = (String) data;
                        SectionAnalysisInfo info = parseSectionInfo(rsp);
                        if (listener != null) {
                            if (info == null) {
                                //解析错误
                                listener.onReqSectionFailed(-1, "PARSE-ERROR");
                            } else {
                                sectionInfo = info;
                                listener.onReqSectionSuccess(info);
                            }
                        }
                        // Marked loaded even on parse failure, so the round can still complete.
                        sectionLoaded = true;
                        notifyIfAllLoaded();
                    }

                    @Override
                    public void onFailed(int errId, String errInfo) {
                        if (round != loadRound) {
                            return;
                        }
                        if (listener != null) {
                            listener.onReqSectionFailed(errId, errInfo);
                        }
                        sectionLoaded = true;
                        notifyIfAllLoaded();
                    }
                });

    }

    /**
     * Follows the same steps as requestSection for the per-question data, updating questionInfo
     * and questionLoaded instead.
     */
    private void requestQuestion() {
        final int round = loadRound;
        ReportManager.getInstance().getReportService().getPaperXTAnswerInfo(context,
                paperId, examId, classId,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        if (round != loadRound) {
                            return;
                        }
                        String rsp = (String) data;
                        QuestionAnalysisInfo info = parseQuestionInfo(rsp);
                        if (listener != null) {
                            if (info == null) {
                                listener.onReqQuestionFailed(-1, "PARSE-ERROR");
                            } else {
                                questionInfo = info;
                                listener.onReqQuestionSuccess(info);
                            }
                        }

                        questionLoaded = true;
                        notifyIfAllLoaded();
                    }

                    @Override
                    public void onFailed(int errId, String errInfo) {
                        if (round != loadRound) {
                            return;
                        }
                        if (listener != null) {
                            listener.onReqQuestionFailed(errId, errInfo);
                        }

                        questionLoaded = true;
                        notifyIfAllLoaded();
                    }
                });
    }

    /**
     * Follows the same steps as requestSection for the knowledge data, updating knowledgeInfo and
     * knowledgeLoaded instead.
     */
    private void requestKnowledge() {
        final int round = loadRound;
        ReportManager.getInstance().getReportService().getPaperKnowledgeAnalysis(context,
                paperId, examId, classId,
                new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        if (round != loadRound) {
                            return;
                        }
                        String rsp = (String) data;
                        KnowledgeAnalysisInfo info = parseKnowledgeInfo(rsp);
                        if (listener != null) {
                            if (info == null) {
                                listener.onReqKnowledgeFailed(-1, "PARSE-ERROR");
                            } else {
                                knowledgeInfo = info;
                                listener.onReqKnowledgeSuccess(info);
                            }
                        }

                        knowledgeLoaded = true;
                        notifyIfAllLoaded();
                    }

                    @Override
                    public void onFailed(int errId, String errInfo) {
                        if (round != loadRound) {
                            return;
                        }
                        if (listener != null) {
                            listener.onReqKnowledgeFailed(errId, errInfo);
                        }

                        knowledgeLoaded = true;
                        notifyIfAllLoaded();
                    }
                });
    }

    /**
     * Any exception thrown by Gson, such as malformed JSON or a type mismatch, is swallowed and
     * becomes a null return, which the callers report as a parse error.
     */
    private SectionAnalysisInfo parseSectionInfo(String rspStr) {
        SectionAnalysisInfo info = null;
        try {
            info = new Gson().fromJson(rspStr,
                    SectionAnalysisInfo.class);
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return info;
    }

    /**
     * Same contract as parseSectionInfo. A fresh Gson instance is built on every call.
     */
    final QuestionAnalysisInfo parseQuestionInfo(String rspStr) {
        QuestionAnalysisInfo info = null;
        try {
            info = new Gson().fromJson(rspStr,
                    QuestionAnalysisInfo.class);
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return info;
    }

    final KnowledgeAnalysisInfo parseKnowledgeInfo(String rspStr) {
        KnowledgeAnalysisInfo info = null;
        try {
            info = new Gson().fromJson(rspStr,
                    KnowledgeAnalysisInfo.class);
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return info;
    }


    /**
     * Checks all three flags together, so only the handler that completes the last outstanding
     * part sees them all true and triggers onReqEnd.
     */
    final void notifyIfAllLoaded() {
        if (   knowledgeLoaded
            && questionLoaded
            && sectionLoaded
            ) {
            if (listener != null) {
                listener.onReqEnd();
            }
        }
    }

    /**
     * Callbacks for one load: onReqStart at the beginning, then a success or failure call for each
     * part as it answers, then onReqEnd after all three parts.
     */
    public interface OnRequestPaperAnalysisListener {
        void onReqStart(String text);
        void onReqEnd();

        void onReqSectionSuccess(SectionAnalysisInfo info);
        void onReqSectionFailed(int errId, String errInfo);


        void onReqQuestionSuccess(QuestionAnalysisInfo info);
        void onReqQuestionFailed(int errId, String errInfo);

        void onReqKnowledgeSuccess(KnowledgeAnalysisInfo info);
        void onReqKnowledgeFailed(int errId, String errInfo);
    }
}
