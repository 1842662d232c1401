/*
 * Relays calls from page JavaScript in the web view to native code. Each method turns its
 * arguments into a Bundle, attaches it to a pooled Message with a code in what, and sends it to
 * the Handler given at construction, which does the real work on its own thread. The one exception
 * is showWebAlert, which shows a toast itself. When the handler is null, every call except
 * showWebAlert is dropped without notice.
 */
package com.iflytek.onlineteach.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.AppInterface;
import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.TbsWebView;

@AOPIntercept
public class OnlineTeachJSInterface extends AppInterface {
	/**
	 * These three codes are public constants the handler can switch on. The other codes (1, 2, 3,
	 * 4, 6) are bare literals, and several methods share them.
	 */
	public static final int MSG_LOAD_FINISHED = 100;
	public static final int MSG_SHOW_PAGE_NUM = 1001;
	public static final int MSG_SHOW_EMPTY_PAGE = 1002;
	/**
	 * Only showWebAlert reads this context. The superclass gets its own copy in the constructor.
	 */
	private Context mContext;
	/**
	 * This handler may be null, so each posting method checks it before building a message.
	 */
	private Handler mHandler;

	public OnlineTeachJSInterface(Context context, TbsWebView view, Handler handler) {
		super(context, view);
		this.mContext = context;
		this.mHandler = handler;
	}
	
	/**
	 * Sends code 2. The handler receives the raw jsonData string under "jsonData" along with
	 * "index" and "type", and must parse it itself.
	 */
	@JavascriptInterface
	public void showImageList(int index, String jsonData, int type) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			bundle.putInt("type", type);
			bundle.putString("jsonData", jsonData);
			msg.what = 2;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Code 1 is also sent by currentImgUrl and addSuccess. The handler can only tell them apart by
	 * the keys present, here "imgUrl", "type" and "isWhite".
	 */
	@JavascriptInterface
	public void callBackCurrentTopic(String imgUrl, int type, int isWhite) {
		if (mHandler != null) {
			Bundle bundle = new Bundle();
			bundle.putString("imgUrl", imgUrl);
			bundle.putInt("type", type);
			bundle.putInt("isWhite", isWhite);
			Message message = Message.obtain();
			message.setData(bundle);
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Shares code 3 with skipToAddResource. This message carries only a "status" key.
	 */
	@JavascriptInterface
	public void setSelectStatus(String status) {
		Log.i("AOP", "setSelectStatus: ");
		if (mHandler != null) {
			Bundle bundle = new Bundle();
			bundle.putString("status", status);
			Message message = Message.obtain();
			message.setData(bundle);
			message.what = 3;
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * Goes straight to a toast instead of through the handler, so it still shows when the handler
	 * is null.
	 */
	@JavascriptInterface
	public void showWebAlert(String msg) {
	    CustomToast.show(mContext, msg);
	}
	
	/**
	 * Shares code 4 with deleteSubject. This message has only a "url" key.
	 */
	@JavascriptInterface
	public void launchWebActivity(String url) {
		if (this.mHandler != null) {
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			Message message = Message.obtain();
			message.setData(bundle);
			message.what = 4;
			mHandler.sendMessage(message);
		}
	}
	
	@JavascriptInterface
	public void showPageNum(int index, int size) {
		Log.i("AOP", "showPageNum: ");
		if (mHandler != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			bundle.putInt("size", size);
			Message message = Message.obtain();
			message.setData(bundle);
			message.what = MSG_SHOW_PAGE_NUM;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Shares code 6 with showRemindMsg, and both carry "isShowAddResource". This one has
	 * "sourceTopicId" and "from", while that one has "reason".
	 */
	@JavascriptInterface
	public void skipToExpandResource(String sourceTopicId, String from, boolean isShowAddResource) {
		if (this.mHandler != null) {
			Bundle bundle = new Bundle();
			bundle.putString("sourceTopicId", sourceTopicId);
			bundle.putString("from", from);
			bundle.putBoolean("isShowAddResource", isShowAddResource);
			Message message = Message.obtain();
			message.setData(bundle);
			message.what = 6;
			mHandler.sendMessage(message);
		}
	}
	
	@JavascriptInterface
	public void currentImgUrl(String imgUrl) {
		if (mHandler != null) {
			Bundle bundle = new Bundle();
			bundle.putString("imgUrl", imgUrl);
			Message message = Message.obtain();
			message.setData(bundle);
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Sends code 1 with no bundle, so on the handler side Message.getData returns an empty Bundle
	 * and no "imgUrl" can be read.
	 */
	@JavascriptInterface
	public void addSuccess() {
		if (mHandler != null) {
			Message message = Message.obtain();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}
	
	@JavascriptInterface
	public void showEmptyPage() {
		if (mHandler != null) {
			Message message = Message.obtain();
			message.what = MSG_SHOW_EMPTY_PAGE;
			mHandler.sendMessage(message);
		}
	}
	
	
	/**
	 * Shares code 6 with skipToExpandResource. It is told apart by its "reason" key.
	 */
	@JavascriptInterface
	public void showRemindMsg(String reason, boolean isShowAddResource) {
		if (mHandler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString("reason", reason);
			bundle.putBoolean("isShowAddResource", isShowAddResource);
			message.setData(bundle);
			message.what = 6;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * topicIdList is passed as one string, so any list encoding chosen by the page is left to the
	 * handler to split.
	 */
	@JavascriptInterface
	public void skipToAddResource(String sourceTopicId, String topicSetId, String classId, String topicIdList) {
		if (mHandler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString("sourceTopicId", sourceTopicId);
			bundle.putString("topicSetId", topicSetId);
			bundle.putString("classId", classId);
			bundle.putString("topicIdList", topicIdList);
			message.setData(bundle);
			message.what = 3;
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * Sends MSG_LOAD_FINISHED (100) with no data, so it works as a plain signal.
	 */
	@JavascriptInterface
	public void loadFinished() {
		if (mHandler != null) {
			Message message = Message.obtain();
			message.what = MSG_LOAD_FINISHED;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Code 4 again, shared with launchWebActivity. This message carries five string keys plus the
	 * integer "index".
	 */
	@JavascriptInterface
	public void deleteSubject(String delTopicId, String sourceTopicId, String classId, String topicSetId,
			String from, int index) {

		if (mHandler != null) {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString("delTopicId", delTopicId);
			bundle.putString("sourceTopicId", sourceTopicId);
			bundle.putString("classId", classId);
			bundle.putString("topicSetId", topicSetId);
			bundle.putString("from", from);
			bundle.putInt("index", index);

			message.setData(bundle);
			message.what = 4;
			mHandler.sendMessage(message);
		}
	}
}
