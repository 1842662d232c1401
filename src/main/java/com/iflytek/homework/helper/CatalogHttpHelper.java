/*
 * Builds the three textbook lookups (press list, book list and catalog) on BaseHttpHelper,
 * choosing the request by getId(). Callers set the phase, subject, press and book codes first, and
 * getRequestUrl and getRequestParams read them for the current id. The useUncheckedHost flag,
 * fixed at construction, switches all three lookups to a second set of endpoints.
 */
package com.iflytek.homework.helper;

import android.app.Activity;

import com.iflytek.app.framework.httphelper.BaseHttpHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

public class CatalogHttpHelper extends BaseHttpHelper {
	private String bookCode;
	private String pressCode;
	private String phaseCode;
	private String subjectCode;

	private boolean useUncheckedHost;

	public CatalogHttpHelper(Activity activity, boolean useUncheckedHost) {
		super(activity);

		bookCode = null;
		pressCode = null;
		phaseCode = null;
		subjectCode = null;

		this.useUncheckedHost = useUncheckedHost;
	}

	public void setPhaseAndSubject(String phaseCode, String subjectCode) {
		this.phaseCode = phaseCode;
		this.subjectCode = subjectCode;
	}

	public String getPhaseCode() {
		return phaseCode;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setPressCode(String pressCode) {
		this.pressCode = pressCode;
	}
	
	public String getPressCode() {
		return pressCode;
	}

	public void setBookCode(String bookCode) {
		this.bookCode = bookCode;
	}
	
	public String getBookCode() {
		return bookCode;
	}

	/**
	 * Tells the base helper the response body is not a JSON array.
	 */
	@Override
	protected boolean isJSONArray() {
		return false;
	}

	@Override
	protected String getRequestUrl() {
		String url = null;

		// Ids 100, 101 and 102 select press list, book list and catalog. Any other id yields a
		// null url.
		switch (getId()) {
		case 100:
			url = useUncheckedHost ? "http://www.edu-platform.example/apphomework/teaUncheck/getPresses" : "http://app.edu-platform.example/apphomework/teaapp/getPresses";
			break;
		case 101:
			url = useUncheckedHost ? "http://www.edu-platform.example/apphomework/teaUncheck/getBooks" : "http://app.edu-platform.example/apphomework/teaapp/getBooks";
			break;
		case 102:
			url = useUncheckedHost ? "http://www.edu-platform.example/apphomework/teaUncheck/getMenu" : "http://app.edu-platform.example/apphomework/teaapp/getMenu";
			break;
		default:
			break;
		}

		return url;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();

		if (GlobalVariables.isTokenNotEmpty()) {
			params.put("token", GlobalVariables.getToken());
		}

		// Case 101 has no break and falls into case 100. A book-list request sends the press code
		// plus phase and subject, while a press-list request sends only phase and subject.
		switch (getId()) {
		case 101: {
			params.put("pressCode", pressCode);
		}
		case 100: {
			params.put("phaseCode", phaseCode);
			params.put("subjectCode", subjectCode);
		}
			break;
		case 102:
			params.put("bookCode", bookCode);
			break;
		default:
			break;
		}

		return params;
	}
}
