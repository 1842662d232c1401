/*
 * Requests the personal-center group management permission through the shared user manager. The
 * outcome goes to a PCenterReqCallBack tagged with PCenterReqType, so one receiver can handle
 * several request kinds. Unlike HomeHttpHelper, a null callback is allowed: the result is then
 * dropped without error.
 */
package com.iflytek.elpmobile.marktool.ui.main.utils;

import android.content.Context;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;

public class PCenterHttpHelper {

    PCenterReqCallBack callBack;

    private Context context;

    public PCenterHttpHelper(Context context, PCenterReqCallBack callBack) {
        super();
        this.context = context;
        this.callBack = callBack;
    }

    public void requestGroupManagement(){
        ComponentFactory.getInstance().getUserManager().getGroupPermission(context, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                // The null check lets the helper be built without a receiver and still send the
                // request safely.
                if(callBack != null){
                    callBack.onSuccess(object, PCenterReqType.GROUP_MANAGERMNET);
                }
            }

            @Override
            public void onFailed(int errCode, String message) {
                if(callBack != null){
                    callBack.onFail(errCode, message, PCenterReqType.GROUP_MANAGERMNET);
                }
            }
        });
    }


    public interface PCenterReqCallBack{
        public void onSuccess(Object object, PCenterReqType reqType);

        public void onFail(int errCode, String message, PCenterReqType reqType);
    }

    public enum PCenterReqType{
        GROUP_MANAGERMNET
    }
}
