/*
 * Requests workload data from the app's paper module and turns the response into a
 * WorkloadDtoBean, reporting through two abstract callbacks that a subclass supplies. Success
 * needs the handler's object to be a String that fastjson parses to a non-null bean. A null or
 * non-String object, a null parse result and a parse exception all report failure with code -1 and
 * an empty description, which the activity replaces with its default message. Network failures
 * pass the handler's code and message through unchanged.
 */
package com.iflytek.ztf.ui.workdetails;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.ztf.model.WorkloadDtoBean;
import com.iflytek.ztf.module.AppModule;

public abstract class WorkdetailModel implements WorkDetailMvpContract.IWorkDetailMvpModel {
    private final String TAG = "WorkdetailModel";
    /**
     * Code reported for every failure detected here rather than by the network layer.
     */
    private static final int ERRORCODE = -1;

    @Override
    public void requestData(Context context) {
        AppModule.getInstance().getPaperModule().requestWorkload(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object obj) {
                if(null==obj||!(obj instanceof String)){
                    requestDataFailure(ERRORCODE,"");
                    Logger.debug(TAG," obj not String");
                    return ;
                }
                // Catching exceptions turns malformed JSON into a failure callback instead of an
                // exception escaping the response handler.
                try {
                    String json = (String) obj;
                    WorkloadDtoBean workloadDtoBean = JSON.parseObject(json,WorkloadDtoBean.class);
                    if(null!=workloadDtoBean){
                       Logger.debug(TAG,"requestDataSuccess");
                        requestDataSuccess(workloadDtoBean);
                    }else{
                        Logger.debug(TAG," resultBean is null");
                        requestDataFailure(ERRORCODE,"");
                    }
                }catch (Exception e){
                    Logger.debug(TAG," resultBean json parse error");
                    requestDataFailure(ERRORCODE,"");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                requestDataFailure(code,msg);
            }
        });
    }


    public abstract void requestDataSuccess(WorkloadDtoBean workloadDtoBean);
    public abstract void requestDataFailure(int retCode,String desc);
}
