/*
 * Turns calls from the teaching-analysis web page into Handler messages. Each method builds a
 * Message with a code and, for most methods, a Bundle of string arguments, then sends it at once.
 * Codes are shared: 1001 by skipToSubjectSituation and showEmptyView, and 1002 by
 * skipToAllStudentSituation and testItemClick. The receiving handler can therefore tell these
 * calls apart only by the keys in the data bundle.
 */
package com.iflytek.report.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.widget.TbsWebView;

/**
 * 精准教学分析脚本交互类
 */
public class AppJzjxInterface {

	private Context mContext;
	private Handler mHandler;

	/**
	 * A null handler is accepted; every method then drops its call without sending anything.
	 */
	public AppJzjxInterface(Context context, TbsWebView webView, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}
	
	/**
	 * 跳转学科情况统计
	 * @return void
	 */
	@JavascriptInterface
	public void skipToSubjectSituation(String msg) {
		 if (mHandler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("key_h5_msg",msg);
            message.what = 1001;
            // setData stores the bundle as the message data, which the handler reads back with
            // getData, not from obj.
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
	}
	
	/**
	 * 跳转全体情况统计
	 * @return void
	 */
	@JavascriptInterface
	public void skipToAllStudentSituation(String msg) {
		 if (mHandler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("key_h5_all_student_msg",msg);
            message.what = 1002;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
	}
	
	/**
	 * 跳转单个学生情况统计
	 * @return void
	 */
	@JavascriptInterface
	public void skipToSingleStudentSituation(String msg) {
		 if (mHandler != null) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("key_h5_student_msg",msg);
            message.what = 1003;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
	}

	@JavascriptInterface
	public void showEmptyView() {
		 if (mHandler != null) {
            Message message = Message.obtain();
            // No bundle is set, so getData on the handler side returns an empty Bundle and
            // key_h5_msg reads null; that null is what separates this call from
            // skipToSubjectSituation.
            message.what = 1001;
            mHandler.sendMessage(message);
        } 
	}

	@JavascriptInterface
    public void testItemClick(String examId,String paperId){
		 if (mHandler != null) {
           Message message = Message.obtain();
           Bundle bundle = new Bundle();
           bundle.putString("key_exam_id", examId);
           bundle.putString("key_paper_id", paperId);
           // This reuses the code from skipToAllStudentSituation and is recognised by the
           // key_exam_id and key_paper_id keys instead of key_h5_all_student_msg.
           message.what = 1002;
           message.setData(bundle);
           mHandler.sendMessage(message);
       }
   }

}
