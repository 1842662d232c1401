/*
 * Keys for the shared Options map: app key, secret, host, token duration, version and SDK name.
 */
package com.iflytek.icola.lib_base.net.cy_storage.sdk;

public enum Option {
	
	APPKEY,
	
	APPSECRET,
    
    HOST,
    
    DURATION,
    
    VERSION,
    
    SDK,
}
