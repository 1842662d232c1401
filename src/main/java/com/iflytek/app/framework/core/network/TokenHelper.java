package com.iflytek.app.framework.core.network;

import com.iflytek.app.framework.model.AppErrorConstants;

import org.json.JSONObject;

/**
 * Gets a new token when the server reports the token expired (3001). The program's login side sets
 * the OnTokenTimeoutListener that logs in again.
 */
public class TokenHelper {

    public interface OnTokenTimeoutListener {
        void onTokenTimeout(BaseResponseHandler.TokenHandler handler);
    }

    private static TokenHelper instance;
    private OnTokenTimeoutListener onTokenTimeoutListener;

    public static synchronized TokenHelper getInstance() {
        if (instance == null) {
            instance = new TokenHelper();
        }
        return instance;
    }

    public void setOnTokenTimeoutListener(OnTokenTimeoutListener listener) {
        this.onTokenTimeoutListener = listener;
    }

    /**
     * @return true when errorCode is no token error and the caller goes on with the reply; false
     * when a new token is being requested, and listener hears the outcome.
     */
    public boolean handleErrorCode(int errorCode, final AuthAccessListener listener, JSONObject json) {
        if (errorCode != AppErrorConstants.TOKEN_TIMEOUT) {
            return true;
        }
        requestToken(new BaseResponseHandler.TokenHandler() {
            @Override
            public void onTokenAccess(boolean success, String token) {
                if (listener != null) {
                    listener.onTokenAccess(success, token);
                }
            }
        });
        return false;
    }

    public void requestToken(BaseResponseHandler.TokenHandler handler) {
        if (onTokenTimeoutListener != null) {
            onTokenTimeoutListener.onTokenTimeout(handler);
        } else if (handler != null) {
            handler.onTokenAccess(false, "");
        }
    }
}
