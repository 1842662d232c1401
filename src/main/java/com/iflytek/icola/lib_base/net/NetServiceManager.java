/*
 * Creates a new Retrofit proxy for the given interface on each call, with no caching.
 */
package com.iflytek.icola.lib_base.net;

public class NetServiceManager {
    public static <T> T getService(Class<T> clazz) {
        return RetrofitUtils.getRetrofit().create(clazz);
    }

}
