/*
 * Builds the single-endpoint request that fetches one topic by id, adding the login token only
 * when one exists. setTopicId must be called before the request is built, because getRequestParams
 * reads the field at that point.
 */
package com.iflytek.homework.helper;

import android.app.Activity;

import com.iflytek.app.framework.httphelper.BaseHttpHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

public class TopicHttpHelper extends BaseHttpHelper {
	private String topicId;

	public TopicHttpHelper(Activity activity) {
		super(activity);

		topicId = null;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	@Override
	protected String getRequestUrl() {
		return "http://app.edu-platform.example/apphomework/teaapp/getTopic";
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		if (GlobalVariables.isTokenNotEmpty()) {
			params.put("token", GlobalVariables.getToken());
		}

		params.put("topicId", topicId);

		return params;
	}
}
