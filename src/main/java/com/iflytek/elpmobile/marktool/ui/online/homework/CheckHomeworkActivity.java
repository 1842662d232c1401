/*
 * Shows a homework's check results for one class as a pager of topics with a tab strip. launch
 * passes the class, homework, type and end flag as extras, and onCreateActivity reads them while
 * binding the views. loadData first shows any cached JSON for this class and homework, then asks
 * the server for fresh data. onSuccess parses the reply, refreshes the adapter and tabs, stores
 * new data in the cache and updates the report button. The checkInfos field is the shared state
 * that onClick, updateZwbgButton and onFailure all read, and a registered upload broadcast
 * schedules a delayed refresh for one question.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.application.AppConfig2;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.iflytek.elpmobile.marktool.ui.mark.http.HttpRequest;
import com.iflytek.elpmobile.marktool.ui.mark.http.MarkHttpClient;
import com.iflytek.elpmobile.marktool.ui.online.homework.adapter.TopicPagerAdapter;
import com.iflytek.elpmobile.marktool.ui.online.homework.request.CheckInfoCache;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.HomeworkCheckInfos;
import com.iflytek.elpmobile.marktool.ui.online.homework.bean.Topic;
import com.iflytek.elpmobile.marktool.ui.online.homework.check.PagerSlidingTabStrip;
import com.iflytek.elpmobile.marktool.ui.report.ZZWBackWebViewActivity;
import com.iflytek.elpmobile.marktool.utils.analytics.AnalyticsTracker;
import com.iflytek.elpmobile.marktool.utils.analytics.LogModule;

public class CheckHomeworkActivity extends BaseActivity implements View.OnClickListener, HttpRequest.HomeworkCheckInfosCallback {
	
	public static final String CLASS_NAME = "homework.CheckHomeworkActivity";
	
	private static final String CHANGE_QUESTION_NUM = "checkHomework_changeQuestionNum";
	private static final String UPLOAD_SUCCESS_ACTION = "com.iflytek.elpmobile.mcv.upload.success";
	private ImageView zwbgButton;
	
	/**
	 * A null context makes this a no-op. The extra keys must match the ones read later by loadData
	 * and updateZwbgButton.
	 */
	public static void launch(Context context, String classId, String homeworkId, String type, boolean isEnd){
		if(context != null) {
			Intent intent = new Intent(context, CheckHomeworkActivity.class);
			intent.putExtra("classId", classId);
			intent.putExtra("homeworkId", homeworkId);
			intent.putExtra("type", type);
			intent.putExtra("isEnd", isEnd);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_homework);
		AnalyticsTracker.getInstance().logEvent(LogModule.Module.HOMEWORK.name, "1044", null);
		bindViews();
		// The receiver stays registered for the activity's whole life and is released in
		// onDestroyActivity.
		registerUploadReceiver();
	}
	
	private PagerSlidingTabStrip tabStrip = null;
	private ViewPager viewPager = null;
	private TopicPagerAdapter topicAdapter = null;
	HomeworkCheckInfos checkInfos = null;
	String homeworkId = null;
	String classId = null;
	CheckInfoCache checkInfoCache = null;
	
	private void bindViews() {
		findViewById(R.id.head_right_img).setOnClickListener(this);
		findViewById(R.id.head_back_btn).setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.head_title_tv);
		title.setText(getResources().getString(R.string.activity_homework_check_title));
		
		zwbgButton = (ImageView) findViewById(R.id.btn_zwbg);
		zwbgButton.setOnClickListener(this);
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.homework_check_tabs);
		
		tabStrip.p(R.color.subject_color);
		tabStrip.n(R.color.white);
		tabStrip.l(getResources().getDimensionPixelOffset(R.dimen.px36));
		tabStrip.a(getResources().getDimensionPixelOffset(R.dimen.px5));
		
		tabStrip.j(0);
		tabStrip.s(getResources().getDimensionPixelOffset(R.dimen.px90));
		
		tabStrip.r(R.drawable.bg_check_homework_tab);
		tabStrip.q(R.drawable.bg_check_homework_selected_tab);
		
		viewPager = (ViewPager) findViewById(R.id.homework_check_pager);
		/**
		 * Create the pager adapter.
		 */
		topicAdapter = new TopicPagerAdapter(this);
		// The adapter must be set on the pager before the pager is handed to the tab strip on the
		// next line.
		viewPager.setAdapter(topicAdapter);
		tabStrip.a(viewPager);
		/**
		 * 检查作业缓存
		 */
		checkInfoCache = new CheckInfoCache();
		
		// loadData runs only after the adapter and cache exist, because it uses both at once.
		loadData();
		bindListeners();
	}
	
	private void bindListeners() {
		tabStrip.a(new TabListener(this));
	}
		
	private void loadData() {
		classId = getIntent().getStringExtra("classId");
		homeworkId = getIntent().getStringExtra("homeworkId");
		// TextUtils.equals treats a missing type as unequal, so the right header image stays
		// visible only for the exact type "summer".
		if (!TextUtils.equals(getIntent().getStringExtra("type"), "summer")) {
			findViewById(R.id.head_right_img).setVisibility(View.INVISIBLE);
		}
		// The adapter gets the ids before any topic list, so pages built later already know their
		// homework and class.
		topicAdapter.setHomeworkInfo(homeworkId, classId);
		/**
		 * 读取检查作业缓存
		 */
		String cached = checkInfoCache.getCache(classId, homeworkId);
		// With a cache hit, the page is filled before the network reply arrives.
		if (!TextUtils.isEmpty(cached)) {
			parseCheckInfo(cached);
			updateZwbgButton();
		}
		
		RequestParams params = new RequestParams();
		params.put("homeworkId", homeworkId);
		params.put("classId", classId);
		params.put("versionType", AppConfig2.versionType+"");
		// Show loading only when there is no cached content
		MarkHttpClient.getHomeworkCheckInfos(this, params, TextUtils.isEmpty(cached), this);
	}
	
	/**
	 * 刷新界面
	 */
	final void refreshViews() {
		// Does nothing while no data has been parsed yet, which happens on a cache miss before the
		// first reply.
		if (checkInfos != null) {
			topicAdapter.setTopicList(checkInfos.getTopicList());
			topicAdapter.setCheckInfos(checkInfos);
			topicAdapter.notifyDataSetChanged();
			tabStrip.a();
		}
	}

	@Override
	public void onResumeActivity() {
	}
	
	@Override
	public void onPauseActivity() {
	}
	
	@Override
	public void onDestroyActivity() {
		// unregisterReceiver throws for a receiver that was never registered, so the flag guards
		// that call.
		if (receiverRegistered) {
			unregisterReceiver(uploadReceiver);
		}
	}
	
	@Override
	public boolean onMessage(Message msg) {
		return false;
	}
	
	@Override
	public String getClassName() {
		return CLASS_NAME;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_right_img:
				HurryHomeworkActivity.start(this, homeworkId, classId);
				break;
			case R.id.head_back_btn:
				finish();
				break;
			case R.id.btn_zwbg:
				// Reads the topic on the pager's current page. Its sequence number picks the
				// report that is built next from the class and homework ids.
				Topic topic = checkInfos.getTopicList().get(viewPager.getCurrentItem()).getDetailDTO().getTopicDetail();
				String seqNo = "" + topic.getSeqNo();
				String url = "http://www.report.example/automarkingteacher/app/report/englishSingleReport/classReport?classId=" + classId
					+ "&markingPaperId=" + homeworkId
					+ "&topicNo="+seqNo
					+"&role=teacher&subjectCode=03";
				ZZWBackWebViewActivity.launch(mContext, url, "作文分析报告");
				break;
			default:
				break;
		}
	}
	
	/**
	 * 设置检查后台批改信息内容
	 * @param result
	 */
	private void parseCheckInfo(String result) {
		// Empty input and parse errors both leave checkInfos unchanged, so the view keeps showing
		// the older data.
		try {
			if (!TextUtils.isEmpty(result)) {
				checkInfos = JSON.parseObject(result, HomeworkCheckInfos.class);
				refreshViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the button only if the activity was launched with isEnd set and the topic on the
	 * current page has a non-empty instance id. The index check stops a stale page position from
	 * reading past the end of the list.
	 */
	public void updateZwbgButton() {
		if (getIntent().getBooleanExtra("isEnd", false)) {
			if (checkInfos != null && checkInfos.getTopicList() != null
					&& viewPager.getCurrentItem() < checkInfos.getTopicList().size()
					&& !TextUtils.isEmpty(checkInfos.getTopicList()
							.get(viewPager.getCurrentItem()).getDetailDTO()
							.getTopicDetail().getPigaiInstanceId())) {
				zwbgButton.setVisibility(View.VISIBLE);
			} else {
				zwbgButton.setVisibility(View.GONE);
			}
		} else {
			zwbgButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(HttpRequest request, String result) {
		/**
		 * 设置检查后台批改信息内容
		 */
		HomeworkCheckInfos previous = checkInfos;
		parseCheckInfo(result);
		/**
		 * 添加检查作业缓存
		 */
		if (checkInfos != null && checkInfos != previous) {
			checkInfoCache.putCache(classId, homeworkId, result);
		}
		updateZwbgButton();
	}

	@Override
	public void onFailure(HttpRequest request) {
		// The activity closes only when nothing has ever been shown and the failure is a network
		// error. With cached or earlier data, the failure is ignored.
		if (checkInfos == null && request.isNetworkError()) {
			ToastUtil.showToast(this, getString(R.string.str_disconnected));
			finish();
		}
	}
	
	//*************************************** 刷新详情 *******************************************
	private boolean receiverRegistered = false;
	class UploadSuccessReceiver extends BroadcastReceiver {
		
		private UploadSuccessReceiver() {
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a questionId are ignored, since the refresh needs it.
			if (intent.getAction().equals(UPLOAD_SUCCESS_ACTION) && intent.hasExtra("questionId")) {
				String questionId = intent.getStringExtra("questionId");
				// new Handler() binds to the looper of the thread running onReceive. For a
				// receiver registered this way, that is the main thread.
				Handler handler = new Handler();
				// Posts the refresh task for this question 2000 ms later rather than at once.
				handler.postDelayed(new DelayedRefreshTask(this, questionId), 2000);
			}
		}
		
	}

	private void registerUploadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPLOAD_SUCCESS_ACTION);
		uploadReceiver = new UploadSuccessReceiver();
		registerReceiver(uploadReceiver, intentFilter);
		receiverRegistered = true;
	}
	
	/**
	 * Asks for the question detail only when a login result exists and the token is non-empty.
	 * Otherwise the refresh is silently skipped.
	 */
	final void reloadCheckInfo(String questionId) {
		if (GlobalVariables.getLoginResult() != null) {
			String token = GlobalVariables.getToken();
			if (!StringUtils.isEmpty(token)) {
				AppContext.getInstance().getHttpManager().getQuestionDetail(questionId, token, new CheckInfoCallback(this, questionId));
			}
		}
	}
	
	private UploadSuccessReceiver uploadReceiver;
}
