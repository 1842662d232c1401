/*
 * Ends the self-service homework flow when the web page reports success, by opening the home
 * screen and then finishing the hosting activity.
 */
package com.iflytek.report.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.widget.TbsWebView;

/**
 * 自助布置作业与h5交互
 */
@AOPIntercept
public class AssignHomeworkJSInterface extends ReportBaseInterface {

	public AssignHomeworkJSInterface(Context context, Handler handler,
			TbsWebView gWebView) {
		super(context, handler, gWebView);
	}
	
	/**
	 * 自助布置作业成功，与h5交互
	 */
	@JavascriptInterface
	public void assignHomework(){
		// Hook 3 opens home with the stored context before the activity is finished; a context
		// that is not an Activity is left open.
		PlugActivator.getInstance().getHook(3).openHome(mContext);
		if (mContext != null 
				&&mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}

}
