/*
 * Wraps two network manager calls and reports their outcomes to one listener. createReport checks
 * for unmarked papers and answers through onWhyMarkEmpty; loadReportInfo archives an exam task and
 * answers through onCreateReportResult.
 */
package com.iflytek.mark.ui.mark.helper;

import android.content.Context;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.mark.manager.ModuleManager;

import org.json.JSONObject;

public class CreateReportHttpHelper {
	
	public interface ReportHttpListener {
		public void onWhyMarkEmpty(int errorCode, String hint);
		public void onCreateReportResult(int errorCode, String hint);
	}
	/**
	 * May be null; each callback checks it before use.
	 */
	ReportHttpListener listener = null;
	
	public CreateReportHttpHelper(ReportHttpListener listener) {
		this.listener = listener;
	}
	
	public void createReport(Context context, String paperId, String examId, String classId) {
		ModuleManager.getInstance().getNetworkManager().checkIfEmpty(context, paperId, examId, classId, new BaseResponseHandler.CommonHandler() {
			
			@Override
			public void onSuccess(Object result) {
				handleFinishedPapers(result);
			}
			
			@Override
			public void onFailed(int errCode, String message) {
				if (listener != null) {
					// A network failure reports code -1 with the server's message.
					listener.onWhyMarkEmpty(-1, message);
				}
			}
		});
	}
	
	final void handleFinishedPapers(Object result) {
		String classname = "";
		int errCode = -1;
		// If parsing fails or markingLite is absent, the class name stays empty and the code stays
		// -1, but the listener still gets the formatted hint.
		try {
			JSONObject object = new JSONObject(result.toString());
			JSONObject mark = object.optJSONObject("markingLite");
			classname = mark.optString("message");
			errCode = mark.optInt("code");
		} catch (Exception e) {
		}
		if (listener != null) {
			listener.onWhyMarkEmpty(errCode, String.format("您已阅完%s的全部试卷", classname));
		}
	}
	
	public void loadReportInfo(Context context, String examId) {
		ModuleManager.getInstance().getNetworkManager().archiveTask(context, examId, new BaseResponseHandler.CommonHandler() {
			
			@Override
			public void onSuccess(Object result) {
				handleCreateReportResponse(result);
			}
			
			@Override
			public void onFailed(int errCode, String message) {
				if (listener != null) {
					listener.onCreateReportResult(errCode, message);
				}
			}
		});
	}
	
	final void handleCreateReportResponse(Object result) {
		String message = "数据解析错误";
		try {
			JSONObject object = new JSONObject(result.toString());
			// A successful response always reports code 0. The default message remains only when
			// the JSON cannot be parsed; a missing msg key gives an empty string.
			message = object.optString("msg");
		} catch (Exception e) {
		}
		if (listener != null) {
			listener.onCreateReportResult(0, message);
		}
	}
}
