/*
 * Declares a data request taking an Android context and framework request parameters.
 */
package com.iflytek.ztf.ui.revieweddetail;

import android.content.Context;

import com.iflytek.app.framework.project.asynchttp.RequestParams;

public interface IBaseGetDateModel {
    void requestData(Context context, RequestParams requestParams);
}
