/*
 * Exposes one method to JavaScript running in a WebView; it packs its three string arguments into
 * a Bundle and posts them as message code 1 to the handler given at construction, so the work runs
 * on that handler's thread rather than the JavaScript bridge thread.
 */
package com.iflytek.homework.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class AppZYZXInterface {
    
    private Handler mHandler;
    
    private Context mContext;
    
    public AppZYZXInterface(Context c,Handler handler){
        mHandler = handler;
        mContext = c;
    }
    
    @JavascriptInterface   
    public void showSinglePointDetail( String anchorTopicId,String layerType,String code) {  
        // With no handler the call is dropped without any effect.
        if( mHandler!= null){
            Message m = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("anchorTopicId", anchorTopicId);
            bundle.putString("layerType", layerType);
            bundle.putString("code", code);
            m.what =1;
            m.setData(bundle);
            mHandler.sendMessage(m);
        }
    }   
}
