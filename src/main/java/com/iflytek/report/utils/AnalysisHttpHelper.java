/*
 * Sends the report-analysis requests for one user and hands each result to a single CallBack.
 * Every public request first passes canRequest, which needs a callback, a user id, a login result
 * and a token. Each response is routed to onSuccess or onFail tagged with a
 * PapersCommentFragment.AnalysisReqType value, so one callback can tell which request answered.
 * requestAnalysisInfo also fires a homework-assignment lookup whose result arrives separately
 * through onAssignHomework. Only the summary, excellent and typical-error requests call startReq
 * with a loading message first.
 */
package com.iflytek.report.utils;

import android.content.Context;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.ui.fragments.PapersCommentFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisHttpHelper {
	/**
	 * Receiver for every result; when null, canRequest fails and no request is sent.
	 */
	CallBack callBack;
	private Context context;
	private String userId;

	public interface CallBack {

		void onSuccess(Object obj, PapersCommentFragment.AnalysisReqType anAnalysisReqType);

		void onFail(int errorCode, String message, PapersCommentFragment.AnalysisReqType anAnalysisReqType);

		void startReq(String msg);

		void onAssignHomework(boolean isOpen, String url);
	}

	/**
	 * The user id given here, or later through setUserId, must be non-empty or every request is
	 * skipped.
	 */
	public AnalysisHttpHelper(Context context, CallBack paramCallBack, String userId) {
		this.callBack = paramCallBack;
		this.userId = userId;
		this.context = context;

	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 各种结构的概述
	 */
	public void requestAnalysisInfo(String examId, String classId, String projectSubject, String subjectCode) {
		// The summary request needs exam, class and project subject; subjectCode is not checked
		// and is passed on as given.
		if (StringUtils2.isEmpty(examId) || StringUtils2.isEmpty(classId) || StringUtils2.isEmpty(projectSubject))
			return;

		if (!canRequest())
			return;

		// Sent before the summary request and on its own, so onAssignHomework may arrive before or
		// after the summary result.
		requestAssignHomework(examId, classId, subjectCode);

		String str = context.getString(R.string.str_loading_report);
		this.callBack.startReq(str);
		ReportManager.getInstance().getReportService().getAnswerInfo(context, examId, classId, projectSubject,
				subjectCode, GlobalVariables.getToken(),
				new BaseResponseHandler.CommonHandler() {
					public void onSuccess(Object obj) {
						callBack.onSuccess(obj, PapersCommentFragment.AnalysisReqType.AnalysisInfo);
					}

					public void onFailed(int errorCode, String message) {
						callBack.onFail(errorCode, message, PapersCommentFragment.AnalysisReqType.AnalysisInfo);
					}
				}
		);
	}

	/**
	 * 优秀解题
	 */
	public void requestExcellent(String examId, String subjectCode, String classId, int scoreRate) {
		// Unlike the summary request, no argument is checked here; only the login and callback
		// state is checked.
		if (!canRequest())
			return;
		String str = context.getString(R.string.str_loading_report);
		this.callBack.startReq(str);
		ReportManager.getInstance().getReportService()
				.getExcellentImgInfo(context, examId, subjectCode, scoreRate, GlobalVariables.getToken(), classId,
						new BaseResponseHandler.CommonHandler() {
							public void onSuccess(Object obj) {
								callBack.onSuccess(obj, PapersCommentFragment.AnalysisReqType.Excellent);
							}

							public void onFailed(int errorCode, String message) {
								callBack.onFail(errorCode, message, PapersCommentFragment.AnalysisReqType.Excellent);
							}
						}
				);
	}

	/**
	 * 典型错误
	 */
	public void requestTypicalImg(String examId, String subjectCode, String classId, int scoreRate) {
		if (!canRequest())
			return;
		String str = context.getString(R.string.str_loading_report);
		this.callBack.startReq(str);
		ReportManager.getInstance().getReportService()
				.getTypicalPaper(context, examId, subjectCode, scoreRate, GlobalVariables.getToken(), classId,
						new BaseResponseHandler.CommonHandler() {
							public void onSuccess(Object obj) {
								callBack.onSuccess(obj, PapersCommentFragment.AnalysisReqType.TypicalImg);
							}

							public void onFailed(int errorCode, String message) {
								callBack.onFail(errorCode, message, PapersCommentFragment.AnalysisReqType.TypicalImg);
							}
						}
				);
	}

	/**
	 * No startReq call here, so callers do not get a loading message for this request.
	 */
	public void requestSimpleAnswerRecord(String examId,String classId, int i, String paperId) {
		if (!canRequest())
			return;
		// This runs after canRequest, so a missing exam or paper id returns without a callback.
		if (StringUtils2.isEmpty(examId) || StringUtils2.isEmpty(paperId))
			return;
		// The int is sent as text, e.g. 3 becomes "3".
		ReportManager.getInstance().getReportService().getSimpleAnswerRecords(context, examId,
				paperId, i + "", GlobalVariables.getToken(),  classId,
				new BaseResponseHandler.CommonHandler() {
					@Override
					public void onSuccess(Object obj) {
						callBack.onSuccess(obj, PapersCommentFragment.AnalysisReqType.SimpleAnswerRecord);
					}

					@Override
					public void onFailed(int code, String message) {
						callBack.onFail(code, message, PapersCommentFragment.AnalysisReqType.SimpleAnswerRecord);
					}
				});
	}

	public void requestAnswerRecordsByAB(String examId, String classId, String projectSubject, String subjectCode, int classAvg, String paperId, boolean isFullMarkQuestion) {
		if (!canRequest())
			return;
		// Sends the stored userId with the token, and classAvg as text, e.g. 85 becomes "85"; no
		// loading message is raised.
		ReportManager.getInstance().getReportService().getAnswerRecordsByAB(context, GlobalVariables.getToken(), subjectCode,
                userId, paperId, classAvg + "", examId, classId, projectSubject, isFullMarkQuestion,
				new BaseResponseHandler.CommonHandler() {
					@Override
					public void onSuccess(Object obj) {
						callBack.onSuccess(obj, PapersCommentFragment.AnalysisReqType.AnswerRecordsByAB);
					}

					@Override
					public void onFailed(int code, String message) {
						callBack.onFail(code, message, PapersCommentFragment.AnalysisReqType.AnswerRecordsByAB);
					}
				});
	}

	/**
	 * 进布置作业
	 * @param aExamId
	 * @param aClassId
	 * @param aSubjectCode
	 */

	private void requestAssignHomework(String aExamId, String aClassId, String aSubjectCode) {

		// Arguments go in reverse order (subject, class, exam) after the handler, as
		// getZlsArrangeUrl takes them.
		ReportManager.getInstance().getReportService().getZlsArrangeUrl(context, new BaseResponseHandler.CommonHandler() {
			@Override
			public void onSuccess(Object data) {
				// Only a String body is parsed; any other success payload produces no
				// onAssignHomework call.
				if (data != null && data instanceof String) {
					try {
						JSONObject jsonObject = new JSONObject((String) data);
						// Missing keys fall back to false and "", so a body without them reports
						// no authority.
						callBack.onAssignHomework(jsonObject.optBoolean("hasZlsAuthority"),
								jsonObject.optString("zlsArrazngeUrl"));
					} catch (JSONException e) {
						// Malformed JSON only prints the trace and sends no onAssignHomework call.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailed(int i, String s) {
				// Failure reports no authority and an empty url, so callers can hide the homework
				// entry.
				callBack.onAssignHomework(false,"");
			}
		},aSubjectCode,aClassId,aExamId);

	}

	/**
	 * Gate shared by every public request: false if the callback is missing, the user id is empty,
	 * there is no login result, or the global token is empty.
	 */
	private boolean canRequest() {
		if ((this.callBack == null) || StringUtils2.isEmpty(this.userId)
				|| GlobalVariables.getLoginResult() == null
				|| StringUtils2.isEmpty(GlobalVariables.getToken())) {
			return false;
		}

		return true;
	}

}
