/*
 * Sends course-list requests through the app's shared HTTP service and turns each JSON reply into
 * a CourseListInfo with Gson. Each outcome goes to a single RequestCallBack. loadCourseList serves
 * first-page loads and loadMoreCourses serves later pages; they send the same request but report
 * failures differently. The callback must be set before a reply arrives, because replies that come
 * in while no callback is set are dropped.
 */
package com.iflytek.zkk.courselist;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.zkk.AppEngine;
import com.iflytek.zkk.model.CourseListInfo;

public class CourseListHelper {

    RequestCallBack callBack;

    /**
     * Only one callback is kept; setting another replaces it.
     */
    public void setRequestCallBack(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * First-page load: every successful reply goes to showCourseList, with null if parsing failed,
     * and a failed request goes to showNetWorkError.
     */
    public void loadCourseList(Context context, int type, int pageNo, int pageSize) {
        AppEngine.getInstance().getHttpService().getCourseList(context, type, pageNo, pageSize, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                CourseListInfo courseListInfo = null;
                try {
                    // The cast is inside the try as well, so a non-string result is handled the
                    // same way as bad JSON.
                    String json = (String) result;
                    Gson gson = new Gson();
                    courseListInfo = gson.fromJson(json, CourseListInfo.class);
                } catch (Exception e) {
                    // a parse failure leaves courseListInfo null, which is reported below
                } finally {
                    // In finally so the callback runs even when parsing threw.
                    if (callBack != null)
                        callBack.showCourseList(courseListInfo);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // The error code and message are not passed on; the callback only learns that the
                // request failed.
                if (callBack != null)
                    callBack.showNetWorkError();
            }
        });
    }

    public void loadMoreCourses(Context context, int type, int pageNo, int pageSize) {
        AppEngine.getInstance().getHttpService().getCourseList(context, type, pageNo, pageSize, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                CourseListInfo courseListInfo = null;
                try {
                    String json = (String) result;
                    Gson gson = new Gson();
                    courseListInfo = gson.fromJson(json, CourseListInfo.class);
                } catch (Exception e) {
                    // a parse failure leaves courseListInfo null, which is reported below
                } finally {
                    // When parsing fails or gives null, loadMoreFailed is reported for that page
                    // instead.
                    if (callBack != null && courseListInfo != null)
                        callBack.showMoreCourses(courseListInfo);
                    else if (callBack != null)
                        callBack.loadMoreFailed();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A failed request for a later page goes to loadMoreFailed, leaving the rows
                // already shown untouched.
                if (callBack != null)
                    callBack.loadMoreFailed();
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface RequestCallBack {
        void showCourseList(CourseListInfo courseListInfo);

        void showMoreCourses(CourseListInfo courseListInfo);

        void loadMoreFailed();

        void showNetWorkError();
    }

}
