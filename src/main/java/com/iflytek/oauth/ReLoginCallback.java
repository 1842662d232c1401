/*
 * Delivers the silent login's final result to the authorize listener. A failure equal to
 * ErrorCodeCallback's fixed marker instead restarts authorize with the same activity and listener.
 */
package com.iflytek.oauth;

class ReLoginCallback implements AuthCallback {
    final AuthStartCallback parent;

    ReLoginCallback(AuthStartCallback c) {
        this.parent = c;
    }

    @Override
    public void onSuccess(String backJson) {
        parent.listener.onSuccess(backJson);
    }

    @Override
    public void onFailure(String backJson) {
        if("reLogin_errorCode(1003)".equals(backJson)){
            parent.owner.authorize(parent.activity, parent.listener);
        } else {
            parent.listener.onFailure(backJson);
        }
    }
}
