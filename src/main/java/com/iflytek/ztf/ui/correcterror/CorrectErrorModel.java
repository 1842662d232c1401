/*
 * Loads the list of correction reasons and handles submitting a corrected topic, reporting every
 * outcome through three abstract callbacks that a subclass supplies. The reason list comes from
 * CacheHelper unless the cache entry is expired. In that case it is requested through the paper
 * module, parsed with fastjson into CorrectErrorDtoBean, cached and then delivered. commitData
 * makes no request: for a non-null topic it reports success at once with that same topic.
 */
package com.iflytek.ztf.ui.correcterror;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.ztf.model.CorrectErrorDtoBean;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.module.AppModule;
import com.iflytek.ztf.utils.CacheHelper;

import java.util.List;

/**
 * Description : 纠错
 */
public abstract class CorrectErrorModel implements CorrectErrorMvpContract.ICorrectErrorMvpModel {
    private static final String TAG = "CEModel";


    private static final long SAVETIME = 3600 * 24;
    /**
     * Reported for parse failures together with an empty message, which the view replaces with its
     * default text.
     */
    private static final int ERRORCODE = -1;


    @Override
    public void commitData(Context context, Topic topic) {
        // A null topic produces no callback at all.
        if (topic != null) {
            //模拟成功
            Logger.log(TAG, "commitData correctErrorDtoBean");
            this.commitDataSuccess(topic);
        }
    }


    @Override
    public void getCorrectCkboxData(Context context) {

        boolean isCacheExpired = CacheHelper.isCacheExpired("key_correct_error_info");
        if (isCacheExpired) {

            AppModule.getInstance().getPaperModule().requestCorrectErrorInfo(new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object data) {
                    // Data that is null or not a String triggers neither callback.
                    if (null != data && data instanceof String) {
                        try {
                            List<CorrectErrorDtoBean> correctErrorDtoBean = JSON.parseArray((String) data, CorrectErrorDtoBean.class);
                            if (correctErrorDtoBean != null) {
                                // The raw JSON is cached only after it parses to a non-null list,
                                // so a bad response never replaces the cache.
                                CacheHelper.saveCorrectErrorInfo((String) data);
                                Logger.log(TAG, "save checkbox json is succ :" + data);
                                getCheckBoxDataSuccess(correctErrorDtoBean);
                            } else {
                                Logger.log(TAG, "resultbean is parse error");
                                getCheckBoxDataFail(ERRORCODE, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.log(TAG, "error:" + e.getMessage());
                            getCheckBoxDataFail(ERRORCODE, "");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    // The server's code and message are passed through unchanged.
                    getCheckBoxDataFail(code, message);
                }
            });

        } else {
            Logger.log(TAG, "use local correct data succ");
            this.getCheckBoxDataSuccess(CacheHelper.getCorrectErrorInfo());
        }

    }

    public abstract void commitDataSuccess(Topic topic);

    public abstract void getCheckBoxDataSuccess(List<CorrectErrorDtoBean> list);

    public abstract void getCheckBoxDataFail(int errorCode, String msg);

}
