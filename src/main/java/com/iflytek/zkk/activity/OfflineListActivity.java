/*
 * Shows the students of a lesson who are offline, grouped by class, and lets the user send an SMS
 * reminder to the chosen class. The launch extras give the course, room and lesson ids;
 * onCreateActivity requests the list, and onRequestSuccess tells the list reply from the SMS reply
 * by comparing the helper instance. A list reply is parsed by initData into mListNames, then
 * initLabel builds the class tabs and picks the first one, and initViewsByData fills the count,
 * the grid and the send button. An SMS reply records a countdown under the lesson id joined with
 * the class name and marks each student's send status; onMessage later updates the countdown text.
 */
package com.iflytek.zkk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.zkk.R;
import com.iflytek.zkk.helper.NotRunningStudentHttp;
import com.iflytek.zkk.helper.OnlineSmsHttp;
import com.iflytek.zkk.model.PocketConstants;
import com.iflytek.zkk.network.BaseHttp;
import com.iflytek.zkk.utils.SMSTimeUtil;
import com.iflytek.zkk.view.ClassLabelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机端未在线学生名单界面
 * 
 */
public class OfflineListActivity extends BaseActivity implements OnClickListener,
		BaseHttp.BaseHttpListener {
	/** 保存地班级选择栏 */
	private LinearLayout mLlClassLabel;
	/** 请求数据的友好异常提示 */
	private ExceptionalSituationPromptView mExceptionView;
	/** 添加当前选择班级的条目 */
	private ClassLabelView mSelectedLabel;
	/** 选中的班级名字 */
	private String mSelectClass;
	/** 选择班级条目的集合 */
	private LinkedHashMap<String, List<HashMap<String, Object>>> mListNames;
	/** 选择班级下的学生集合 */
	private List<HashMap<String, Object>> mSelectedNames;
	/** 当前班级学生的人数 */
	private TextView mTvNumbers;
	/** 保存地当前班级学生姓名条目 */
	private GridView mGvOfflineNames;
	/** 名单内容的容器 */
	private RelativeLayout mRlContainer;
	/** 学生名字的适配器 */
	private OfflineAdapter mNamesAdapter;
	/** 发送短信的按钮 */
	LinearLayout mLlSendMsg;
	/** 等待发送的消息 */
	TextView mTvSendPending;
	/** 获取未在线学生名单的 http*/
	NotRunningStudentHttp mHttpHelper;
	/** 发短信的http请求 */
	OnlineSmsHttp mHttpHelperSMS;
	/** 时间工具 */
	private SMSTimeUtil mSendTimeRecord;
	// 数据解析
	private static String OFFLINE_ID = "userId";
	/**
	 * Used both as the JSON keys read from the response and as the keys of each student map.
	 */
	private static String OFFLINE_NAME = "userName";
	/** 是否发送短信状态的表示 */
	private static String SEND_STATUS = "send_status";
	/**
	 * Status values kept under SEND_STATUS: initData sets NOT_SEND for every student, and
	 * updateData sets SEND_SUCCESSFUL or SEND_FAILED after an SMS reply.
	 */
	private static Integer NOT_SEND = 0;

	private static Integer SEND_SUCCESSFUL = 1;
	/** 发送短信失败 */
	private static Integer SEND_FAILED = 2;
	/** 一默认的id来区分不同的短信倒计时 */
	private String mLessionId = "";
	/** 课程的id */
	String mCourseId = "";
	/** 房间号的id */
	String mRoomInfoId = "";
	/** dialog的同步锁 */
	private static final String DIALOG_LOCKER = "dialogLocker";

	/**
	 * Shared by showLoading and dismissLoading, and guarded by DIALOG_LOCKER, so at most one
	 * dialog is referenced at a time.
	 */
	private LoadingDialog mLoadingDialog;

	/** 启动离线列表Activity
	 * @param lessionId
	 *            发送短信时识别到底是点了哪个课程的发送短信按钮
	 */
	public static void launch(Context context, String lessionId, String courseId,
			String roomInfoId) {
		// A null context starts nothing.
		if (context != null) {
			Intent intent = new Intent();
			intent.putExtra("courseId", courseId);
			intent.putExtra("roomInfoId", roomInfoId);
			intent.putExtra("lessionId", lessionId);
			intent.setClass(context, OfflineListActivity.class);
			context.startActivity(intent);
		}
	}

	// ----------override方法----------
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_offline_list);
		// These ids feed the list request, the SMS payload and the countdown key; getStringExtra
		// gives null for an absent extra.
		mCourseId = getIntent().getStringExtra("courseId");
		mRoomInfoId = getIntent().getStringExtra("roomInfoId");
		mLessionId = getIntent().getStringExtra("lessionId");
		// 创建时间工具
		mSendTimeRecord = SMSTimeUtil.getInstance();
		// 初始化请求工具
		initHttpHelper();
		// Views are looked up here, before the request, because both response callbacks write to
		// them.
		initViews();
		// 请求名单数据
		mHttpHelper.requestStudents(mCourseId, mRoomInfoId);
		// Closed by dismissLoading at the start of both onRequestSuccess and onRequestFailure.
		showLoading("正在加载...");
	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public String getClassName() {
		return null;
	}

	// 初始化请求数据的工具
	private void initHttpHelper() {
		// Both helpers report to this activity, and the callbacks compare the helper instance to
		// tell the list reply from the SMS reply.
		mHttpHelper = new NotRunningStudentHttp(this);
		mHttpHelper.setListener(this);
		mHttpHelperSMS = new OnlineSmsHttp(this);
		mHttpHelperSMS.setListener(this);
	}

	// 初始化view
	private void initViews() {
		this.initHeadView();
		// 初始化班级条目
		this.mLlClassLabel = (LinearLayout) this.findViewById(R.id.ll_class_label);
		this.mTvNumbers = (TextView) this.findViewById(R.id.tv_numbers);
		this.mGvOfflineNames = (GridView) this.findViewById(R.id.gv_offline_names);
		this.mExceptionView = (ExceptionalSituationPromptView) this.findViewById(R.id.offline_exception_view);
		this.mRlContainer = (RelativeLayout) this.findViewById(R.id.rl_container);
		this.mLlSendMsg = (LinearLayout) this.findViewById(R.id.ll_send_msg);
		this.mLlSendMsg.setOnClickListener(this);
		this.mTvSendPending = (TextView) this.findViewById(R.id.tv_send_pending);
	}

	private void initHeadView() {
		HeadView headView = (HeadView) this.findViewById(R.id.head_view);
		headView.setTitle("未在线名单");
		// 0 is the value of View.VISIBLE, so the refresh icon on the right is shown.
		headView.setRightVisibility(0);
		headView.setRightImageResource(R.drawable.refresh);
		headView.setHeadListener(new com.iflytek.app.framework.widget.HeadView.HeadListener() {
			@Override
			public void onLeftViewClick() {
				OfflineListActivity.this.finish();
			}

			@Override
			public void onRightViewClick(View btn, View textView) {
				// 请求名单数据
				mHttpHelper.requestStudents(mCourseId, mRoomInfoId);
				showLoading("正在加载...");
			}
		});
	}

	// 根据数据初始化view
	private void initViewsByData() {
		this.initOffLineNumber();
		this.initOffLineNames();
		this.initSendButton();
	}

	// 初始化班级的条目
	private void initLabel() {
		// 清空原来的
		while (this.mLlClassLabel.getChildCount() > 1) {
			this.mLlClassLabel.removeViewAt(0);
		}
		// 解析班级集合
		boolean first = true;
		// The LinkedHashMap keeps the order in which initData put the classes, so the first class
		// parsed becomes the selected one.
		for (Map.Entry<String, List<HashMap<String, Object>>> item : this.mListNames.entrySet()) {
			ClassLabelView view = new ClassLabelView(this);
			view.setLabelText(item.getKey().toString());
			// 默认第一个
			if (first) {
				this.mSelectClass = item.getKey().toString();
				this.mSelectedLabel = view;
				this.mSelectedLabel.enableLabel();
				// Sets first to false, so only the first label is enabled.
				first = first == false;
			} else {
				view.disableLabel();
			}
			view.setOnClickListener(this);
			// Inserting at childCount - 1 places each new label before the trailing child that the
			// clearing loop kept.
			this.mLlClassLabel.addView(view, this.mLlClassLabel.getChildCount() - 1);
		}
	}

	// 初始化未在线人数的条目
	private void initOffLineNumber() {
		// 更新选择班级的人数
		String temp = "<font color = '#212426'> 未在线人数: </font>"
				+ "<font color = '#ea8c0c'>" + this.mListNames.get(this.mSelectClass).size()
				+ "人</font>";
		// For a selected class with 5 students the text reads "未在线人数: 5人", with the number in
		// orange.
		this.mTvNumbers.setText(Html.fromHtml(temp));
	}

	// 初始化未在线名单
	private void initOffLineNames() {
		// The adapter reads mSelectedNames directly, so it must be set before the adapter is
		// built; a new adapter is made on every class switch.
		this.mSelectedNames = this.mListNames.get(this.mSelectClass);
		this.mNamesAdapter = new OfflineAdapter();
		this.mGvOfflineNames.setAdapter(this.mNamesAdapter);
	}

	// 初始化发送按钮
	private void initSendButton() {
		// 改变发送按钮的状态
		if (this.mSendTimeRecord.isCountingDown(this.mLessionId + this.mSelectClass)) {
			// The countdown key is the lesson id plus the class name, so each class of a lesson
			// keeps its own countdown; while it runs, the button is hidden and the pending text is
			// shown.
			this.mLlSendMsg.setVisibility(View.GONE);
			this.mTvSendPending.setVisibility(View.VISIBLE);
		} else {
			this.mLlSendMsg.setVisibility(View.VISIBLE);
			this.mTvSendPending.setVisibility(View.GONE);
		}
	}

	// 请求成功
	@Override
	public void onRequestSuccess(BaseHttp httpBase, String resultString) {
		this.dismissLoading();
		// Identity comparison against the helper that made the request.
		if (httpBase == this.mHttpHelper) {
			// 请求未在线学生名册
			// 如果没数据展示友好异常提示
			if ("{}".equals(resultString) || "".equals(resultString)) {
				// An empty body or "{}" means there are no offline students, which is shown as a
				// prompt rather than an error.
				this.mRlContainer.setVisibility(View.GONE);
				this.mExceptionView.setVisibility(View.VISIBLE);
				this.mExceptionView.showWithText("暂无未在线学生", PocketConstants.NETWORKERROR_RES_IMG_ID);
			} else {
				this.mRlContainer.setVisibility(View.VISIBLE);
				this.mExceptionView.setVisibility(View.GONE);
				// 解析名单数据
				this.initData(resultString);
				// A map left empty means nothing could be parsed, so this is treated as a failure
				// with status code 0.
				if (this.mListNames.isEmpty()) {
					// 名单无法解析时按请求失败处理
					this.onRequestFailure(httpBase, 0, resultString);
					return;
				}
				// initLabel must run first because it sets mSelectClass, which initViewsByData
				// uses to look up the class.
				this.initLabel();
				this.initViewsByData();
			}
		} else {
			// 如果返回为空，发送短信失败的提示
			if ("{}".equals(resultString) || "".equals(resultString)) {
				// An empty SMS reply counts as a failed send, and the button state is left
				// unchanged.
				CustomToast.showWithDuration(this, "发送短信异常", Toast.LENGTH_SHORT);
			} else {
				// The send is recorded under the same key that initSendButton checks, so the
				// initViewsByData call below keeps the button hidden.
				this.mLlSendMsg.setVisibility(View.GONE);
				this.mTvSendPending.setVisibility(View.VISIBLE);
				this.mTvSendPending.setText("5分钟后重新提醒");
				// 记录发送短信的时间
				this.mSendTimeRecord.recordSend(this.mLessionId + this.mSelectClass);
				// 解析返回的id数组然后更新本地数据的发送状态
				this.updateData(resultString);
				this.initViewsByData();
			}

		}
	}

	// 请求失败
	@Override
	public void onRequestFailure(BaseHttp httpBase, int statusCode, String errorResp) {
		this.dismissLoading();
		// 请求失败
		if (httpBase == this.mHttpHelper) {
			// 请求未在线学生名单失败
			this.mRlContainer.setVisibility(View.GONE);
			this.mExceptionView.setVisibility(View.VISIBLE);
			this.mExceptionView.showWithText(
					this.getString(R.string.str_request_data_failure),
					PocketConstants.NETWORKERROR_RES_IMG_ID);
		} else {
			// 发送短信失败
			CustomToast.showWithDuration(this, "发送短信异常", Toast.LENGTH_SHORT);
		}
	}

	// 初始化数据
	private void initData(String resultString) {
		// A fresh map is made on each parse, replacing the old data; if parsing throws part way,
		// the classes already added stay in the map.
		this.mListNames = new LinkedHashMap<String, List<HashMap<String, Object>>>();
		try {
			JSONObject jsonObjAll = new JSONObject(resultString);
			Iterator<String> classNames = jsonObjAll.keys();
			while (classNames.hasNext()) {
				String key = classNames.next();
				// getJSONArray and getString throw when a value is missing or has the wrong type,
				// and the catch below then shows a server-data toast.
				JSONArray jsonArr = jsonObjAll.getJSONArray(key);
				// 班级下面学生名字的集合
				// 解析班级下所有学生
				List<HashMap<String, Object>> oneClass = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject temp = jsonArr.getJSONObject(i);
					HashMap<String, Object> student = new HashMap<String, Object>();
					student.put(OFFLINE_ID, temp.getString(OFFLINE_ID));
					student.put(OFFLINE_NAME, temp.getString(OFFLINE_NAME));
					// 默认0表示未发送 1表示发送成功 2表示发送失败
					student.put(SEND_STATUS, NOT_SEND);
					oneClass.add(student);
				}
				this.mListNames.put(key, oneClass);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.showWithDuration(this, "服务器数据异常", Toast.LENGTH_SHORT);
		}
	}

	// 解析返回的id数组然后更新本地数据的发送状态
	private void updateData(String resultString) {
		try {
			// The reply must be a JSON array; otherwise the toast below is shown and the statuses
			// stay as they were, although the countdown was already recorded.
			JSONArray jSONArray = new JSONArray(resultString);
			int wrong = this.mSelectedNames.size() - jSONArray.length();
			// An id found in the reply marks that student as failed, and any other student as
			// successful; with selected ids [a, b, c] and reply ["b"], a and c get 1 and b gets 2.
			for (int i = 0; i < this.mSelectedNames.size(); ++i) {
				// 返回的id数组中包含该学生表示发送失败
				boolean flag = true;
				for (int j = 0; j < jSONArray.length(); ++j) {
					if (jSONArray.getString(j)
							.equals(this.mSelectedNames.get(i).get(OFFLINE_ID))) {
						flag = false;
						break;
					}
				}
				if (flag) {
					this.mSelectedNames.get(i).put(SEND_STATUS, SEND_SUCCESSFUL);
				} else {
					this.mSelectedNames.get(i).put(SEND_STATUS, SEND_FAILED);
				}
			}
			CustomToast.showWithDuration(this, "已经短信提醒未在线学生", Toast.LENGTH_SHORT);
		} catch (JSONException e) {
			CustomToast.showWithDuration(this, "发送短信异常", Toast.LENGTH_SHORT);
		}
	}

	// 封装发送短信的请求参数
	private String makeSMSData() {
		// 拼接短信的JsonObject数据
		JSONObject jSONObject = new JSONObject();
		try {
			// Builds {"lessionId": ..., "type": "android", "userIds": [...]}, holding only the ids
			// of the currently selected class.
			jSONObject.put("lessionId", this.mLessionId);
			jSONObject.put("type", "android");
			// 添加userId的数组
			JSONArray userIds = new JSONArray();
			for (int i = 0; i < this.mSelectedNames.size(); ++i) {
				userIds.put(this.mSelectedNames.get(i).get(
						OfflineListActivity.OFFLINE_ID));
			}
			jSONObject.put("userIds", userIds);
			return jSONObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, and returns whatever fields were added before it.
		return jSONObject.toString();
	}

	// -----------monitor函数----------------
	@Override
	public void onClick(View v) {
		// Only the send button and the class labels have this listener, so any other view reaching
		// the branch below is a label; clicking the label already selected does nothing.
		if (v == this.mLlSendMsg) {
			// 点击了发送短信的按钮
			this.mHttpHelperSMS.sendSms(this.makeSMSData());
			this.showLoading("正在发送...");
		} else if (v != this.mSelectedLabel) {
			// 点击了学生选择条目
			// 先改变选中条目的背景色
			this.mSelectedLabel.disableLabel();
			// 添加选中的条目
			this.mSelectedLabel = (ClassLabelView) v;
			// The new label is enabled, and its text becomes the key used to look up the class in
			// mListNames.
			this.mSelectedLabel.enableLabel();
			// 更新当前选中班级的名称
			this.mSelectClass = this.mSelectedLabel.getLabelText();
			// 根据选中的班级更新界面
			this.initViewsByData();
		}
	}

	@Override
	public boolean onMessage(final Message msg) {
		// Message 70001 is a countdown tick: arg1 of 0 means it has ended and the button comes
		// back, otherwise obj is shown as the time left; runOnUiThread makes the views change on
		// the main thread.
		if (msg.what == 70001) {
			// 展示短信发送的剩余时间
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (msg.arg1 == 0) {
						OfflineListActivity.this.mLlSendMsg.setVisibility(View.VISIBLE);
						OfflineListActivity.this.mTvSendPending.setVisibility(View.GONE);
					} else {
						OfflineListActivity.this.mTvSendPending.setText(msg.obj
								+ "后重新提醒");
					}

				}
			});
		}
		return false;
	}

	final void showLoading(String tipContent) {
		// Any open dialog is closed before a new one is made, so repeated refreshes do not stack
		// dialogs.
		synchronized (DIALOG_LOCKER) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
			mLoadingDialog = new LoadingDialog((Activity) mContext);
			mLoadingDialog.show(tipContent);
		}
	}

	private void dismissLoading() {
		synchronized (DIALOG_LOCKER) {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
		}
	}
	/** 学生名字的适配器 */
	class OfflineAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		

		public OfflineAdapter() {
			this.mInflater = LayoutInflater.from(OfflineListActivity.this);
		}

		@Override
		public int getCount() {
			// Counts the selected class only; switching class replaces the adapter rather than
			// changing this list.
			return mSelectedNames.size();
		}

		@Override
		public Object getItem(int position) {
			return mSelectedNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> hashMap = mSelectedNames.get(position);
			TextView textView = null;
			// The inflated row stores its TextView as the tag, so a recycled row skips
			// findViewById.
			if (convertView == null) {
				convertView = this.mInflater.inflate(R.layout.item_offline_name, null);
				textView = (TextView) convertView.findViewById(R.id.tv_offline_name);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			// Only the name is shown; the send status in the map is not drawn.
			textView.setText(hashMap.get(OfflineListActivity.OFFLINE_NAME).toString());
			return convertView;
		}

	}
}
