/*
 * Lists appeals still awaiting a decision by requesting untreated-appeal pages with the user's
 * token. It keeps a running total that is pushed to the hosting AppealAcivity.
 */
package com.iflytek.elpmobile.marktool.ui.interaction;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;

import org.json.JSONException;
import org.json.JSONObject;

public class UntreatedAppealListView extends BaseAppealListView {

	public UntreatedAppealListView(Context context) {
		super(context);
		
		context3 = context;
	}

	public UntreatedAppealListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		context3 = context;
	}

	@Override
	protected void requestPage(int pageNo, RefreshType refreshType) {
		AppContext.getInstance().getRequestManager().requestUntreatedAppeals(GlobalVariables.getLoginResult().getUser().getToken(), pageNo, pageSize, new UntreatedAppealCallback(this, pageNo, refreshType));
	}
	
	/**
	 * Running count of untreated appeals shown to the activity.
	 */
	private int totalCount = 0;

	@Override
	protected AppealType getAppealType() {
		return AppealType.Untreated;
	}

	@Override
	protected void onItemRemoved(int position) {
		// The handled appeal is dropped in place; a first-page reload follows only once the list
		// is empty.
		this.appealInfos.remove(position);
		adapter.notifyDataSetChanged();
		
		if(this.appealInfos.size()==0) {
			refreshList(RefreshType.Header);
		}
		
		// The count never goes below zero; for example 1 becomes 0, and 0 stays 0.
		if(totalCount>0)
			totalCount--;
		
		((AppealAcivity)context3).updateMessageCount(totalCount);
	}

	private void parseTotalCount(String jsonString) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			
			// optInt gives 0 when the response has no totalCount, so the activity is then told 0.
			totalCount = jsonObject.optInt("totalCount");
			
			((AppealAcivity)context3).updateMessageCount(totalCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	Context context3;

}
