/*
 * Lists the parents of one class at a time and lets the user reset a listed account's password.
 * The classes come from GlobalVariables and fill a spinner; picking one calls requestParents,
 * which fetches parents over a window from 30 days before the corrected clock to one day past it.
 * Each reply is shown through the AdressAdapter and cached per class id, and on start a non-empty
 * cache entry is shown in place of a request. Rows report reset clicks to resetPwdListener, which
 * opens a confirm popup and calls resetStudentPassword. onCreateActivity runs initViews,
 * initListeners and loadClassData in that order, because the listeners need the views and loading
 * needs startTime and endTime.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.CancelReason;
import com.iflytek.app.framework.core.network.NetworkClient;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.Parent;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.cache.AppMainCacheType;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.adapter.AdressAdapter;
import com.iflytek.elpmobile.marktool.ui.personal.bean.ParentsInfo;
import com.iflytek.elpmobile.marktool.ui.personal.widget.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity implements View.OnClickListener {

	private SpinnerView spinnerView;
	private ImageView popupButton;
	private LinearLayout backButton;
	private ListView addressList;
	private PopupWindow spinnerPopup;
	/**
	 * Created once in initPopups and reused for every reset; its buttons get new listeners each
	 * time it opens.
	 */
	PopupWindow resetPwdPopup;

	private LoadingDialog loadingDialog;
	private ExceptionalSituationPromptView promptView;

	private ArrayList<ClassInfo> classList;
	private List<Parent> parentList = new ArrayList<Parent>();
	/**
	 * Holds the same list the adapter shows, so a row position from resetPwdListener indexes the
	 * right parent; it starts empty so that lookup is bounded before any data arrives.
	 */
	List<Parent> currentParents = new ArrayList<>();
	/**
	 * 86,400,000 times 30 is 2,592,000,000 ms; the L suffix keeps the product in long range.
	 */
	private long monthMillis = 86400000L * 30;
	private long dayMillis = 24 * 60 * 60 * 1000l;
	long startTime;
	long endTime;
	/**
	 * Class index of the list on screen; it changes only after a parsed reply, so a failed request
	 * leaves the spinner and cache key on the old class.
	 */
	int selectedPosition = 0;
	String userId;
	String confirmMessage;
	String userName;
	Button cancelButton;
	Button confirmButton;
	TextView userInfoText;
	LinearLayout overlayLayout;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_list);
		initViews();
		initListeners();
		loadClassData();
	}

	private void initViews() {
		spinnerView = (SpinnerView) findViewById(R.id.ns_address);
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		popupButton = (ImageView) findViewById(R.id.btn_popup);
		overlayLayout = (LinearLayout) findViewById(R.id.ll_mc);
		promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
		addressList = (ListView) findViewById(R.id.address_list);
		addressList.setSelector(getResources().getDrawable(android.R.color.transparent));
		initPopups();
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		popupButton.setOnClickListener(this);
		spinnerView.setOnItemSelectedListener(new SpinnerView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				requestParents(position, startTime, endTime);
			}
		});

		// Both ends of the window use the same corrected clock: with corrected time T, the request
		// covers T minus 2,592,000,000 up to T plus 86,400,000 once dayMillis is added.
		startTime = getCorrectedTime() - monthMillis;
		endTime = getCorrectedTime();
	}

	private void loadClassData() {
		classList = GlobalVariables.getManagerClassList();
		if (classList != null && classList.size() > 0) {
			spinnerView.setClassList(classList);
			// The adapter is set only when classes exist, and it receives resetPwdListener; as a
			// field initializer, that listener is already assigned before onCreateActivity runs.
			addressList.setAdapter(new AdressAdapter(this, resetPwdListener));

			// if have cache
			AppMainCacheType type = new AppMainCacheType.Builder().setType(AppMainCacheType.parentType, "ParentInfoList");

			// The cache tag is the class id as a string, so each class has its own entry.
			List<Parent>  list = CacheManager.getInstance().getListForTag(type, classList.get(selectedPosition).getId() + "");

			// A null or empty cache entry counts as a miss; since handleParentsInfo also caches
			// empty replies, a class with no parents is requested again on each start.
			if (list == null || list.size() == 0) {
				requestParents(selectedPosition, startTime, endTime);
			} else{
				updateParents(list);
			}

		} else {
			// With no classes, no adapter is set and no request is made.
			spinnerView.setText(null);
		}
	}

	private void initPopups() {
		View popupView = View.inflate(this, R.layout.pc_address_popup_use, null);
		spinnerPopup = new PopupWindow(popupView, -2, -2);
		Drawable bgDrawable = getResources().getDrawable(R.drawable.bg_address_spinner);
		spinnerPopup.setBackgroundDrawable(bgDrawable);
		spinnerPopup.setFocusable(true);
		spinnerPopup.setOutsideTouchable(true);

		// reset password popup
		View resetPwdContentView = View.inflate(mContext, R.layout.reset_stu_pwd_window, null);
		resetPwdPopup = new PopupWindow(resetPwdContentView, -2, -2);
		resetPwdPopup.setFocusable(true);
		resetPwdPopup.setOutsideTouchable(true);
		cancelButton = (Button) resetPwdContentView.findViewById(R.id.btn_cancel);
		confirmButton = (Button) resetPwdContentView.findViewById(R.id.btn_confirm);
		userInfoText = (TextView) resetPwdContentView.findViewById(R.id.user_info);
	}

	private long getCorrectedTime() {
		// Shifts the device clock by AppInfo.APP_TIME_D_VALUE so the time window uses the app's
		// corrected time.
		return System.currentTimeMillis() - AppInfo.APP_TIME_D_VALUE;
	}

	public void updateParents(List<Parent> parents) {
		// A null list is ignored, so the rows and currentParents keep their old contents.
		if (parents != null) {
			currentParents = parents;
			AdressAdapter adapter = (AdressAdapter) addressList.getAdapter();
			adapter.setParents(parents);
		}
	}

	public void requestParents(final int position, Long startTime, Long endTime) {

		// Any failed precondition (no login result, empty token, null class or empty class id)
		// returns before showLoading, so the loading dialog is never left open.
		if (GlobalVariables.getLoginResult() == null) {
			return;
		}
		String token = (GlobalVariables.getLoginResult()).getUser().getToken();

		if (TextUtils.isEmpty(token)) return;
		if (classList.get(position) == null || StringUtils2.isEmpty(classList.get(position).getId())) return;

		showLoading();
		// The window ends are sent as decimal strings, with one day added to the end.
		ComponentFactory.getInstance().getUserManager().getParentInfo(token, classList.get(position).getId(), "" + startTime, "" + (endTime + dayMillis), new BaseResponseHandler.CommonHandler() {

			@Override
			public void onSuccess(Object result) {
				hideLoading();
				// Replies that are not strings are dropped without a message; a reply that fails
				// to parse shows a toast and the list stays as it was.
				if (!(result instanceof String)) return;

				ParentsInfo parentsInfo = null;
				try {
					parentsInfo = JSONObject.parseObject(result.toString(), ParentsInfo.class);
				} catch (JSONException e) {
					CustomToast.showWithDuration(mContext, "数据出错", 2000);
				}
				if (parentsInfo == null) return;
				// Set before handleParentsInfo because that method uses selectedPosition to sync
				// the spinner and pick the cache key.
				selectedPosition = position;

				handleParentsInfo(parentsInfo);
			}

			@Override
			public void onFailed(int code, String error) {
				hideLoading();
				CustomToast.showWithDuration(mContext, error, 2000);
			}
		});
	}

	private void handleParentsInfo(ParentsInfo parentsInfo) {
		// An empty reply still reaches updateParents, which clears the rows, and is still cached;
		// only parentList keeps its previous value.
		if (parentsInfo.getParentList().size() == 0) {
			// empty message
			promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.EMPTYMESSAGE);
			promptView.showWithText("没有班级数据", R.drawable.report_no_classes_report);
		} else {
			parentList = parentsInfo.getParentList();
			promptView.hide();
		}
		spinnerView.setSelectedIndex(selectedPosition);
		updateParents(parentsInfo.getParentList());

		// save cache
		AppMainCacheType type = new AppMainCacheType.Builder().setType(AppMainCacheType.parentType, "ParentInfoList");
		CacheManager.getInstance().saveForTag(parentsInfo.getParentList(), type, classList.get(selectedPosition).getId() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_popup:
				View contentView = spinnerPopup.getContentView();
				// Measuring with zero specs (UNSPECIFIED) gives the content's natural width before
				// the popup is shown.
				contentView.measure(0, 0);
				if (spinnerPopup != null)
					spinnerPopup.showAsDropDown(popupButton, -contentView.getMeasuredWidth()
							+ getResources().getDimensionPixelSize(R.dimen.px50), 0);
				break;
		}
	}

	@Override
	public String getClassName() {
		return null;
	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onDestroyActivity() {
		// Cancels requests tied to this context when the activity is destroyed.
		NetworkClient.getInstance().cancelRequests(mContext, false, CancelReason.CANCEL_REASON_USER);
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	private void showLoading() {
		// The dialog is created on first use and reused after that.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}

		loadingDialog.show((CharSequence) "正在加载...");
	}

	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	class popupwindowdismisslistener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Hides the overlay that resetPwdOnClick shows, whether the popup closes by cancel,
			// outside touch or either reset callback.
			overlayLayout.setVisibility(View.GONE);
		}

	}

	private AdressAdapter.ResetPwdClickListener resetPwdListener = new AdressAdapter.ResetPwdClickListener(){

		@Override
		public void resetPwdOnClick(int position, View view) {
			// Ignores positions outside currentParents, such as a click that arrives after the
			// list has shrunk.
			if (currentParents == null || currentParents.size() <= position) return;
			overlayLayout.setVisibility(View.VISIBLE);
			// userId and userName are kept in fields because the confirm callbacks read them
			// later; the values from the most recent open win.
			userId = currentParents.get(position).getUserId();
			View mView = View.inflate(AddressListActivity.this, R.layout.activity_address_list, null);
			resetPwdPopup.showAtLocation(mView, Gravity.CENTER, 0, 0);
			userName = currentParents.get(position).getUserName();
			// Html.fromHtml renders the name in a larger, colored span inside the confirmation
			// text.
			confirmMessage = "确认将<font color='#3fc1c9'><big>"+ userName + "</big></font>的密码重置为其准考证号？";
			userInfoText.setText(Html.fromHtml(confirmMessage));
			resetPwdPopup.setOnDismissListener(new popupwindowdismisslistener());
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetPwdPopup.dismiss();
				}
			});
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Success and failure both dismiss the popup, which in turn hides the overlay
					// through the dismiss listener.
					ComponentFactory.getInstance().getUserManager().resetStudentPassword(userId, new BaseResponseHandler.CommonHandler() {
						@Override
						public void onSuccess(Object o) {
							resetPwdPopup.dismiss();
							CustomToast.showWithDuration(mContext, userName + "密码已成功重置", 1);
						}

						@Override
						public void onFailed(int i, String errorMsg) {
							resetPwdPopup.dismiss();
							CustomToast.showWithDuration(mContext, errorMsg, 1);
						}
					});
				}
			});
		}
	};
}
