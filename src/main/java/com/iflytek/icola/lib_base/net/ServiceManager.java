/*
 * Lazily created singleton that caches one Retrofit service proxy per interface class, so repeated
 * lookups reuse a proxy instead of calling create again.
 */
package com.iflytek.icola.lib_base.net;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static ServiceManager INSTANCE;

    private Map<Class, Object> mServices;

    private ServiceManager() {
        mServices = new HashMap<>();
    }

    public static ServiceManager getInstance() {
        synchronized (ServiceManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new ServiceManager();
            }
        }

        return INSTANCE;
    }

    /**
     * Synchronized so two threads asking for the same class never store two proxies.
     */
    public synchronized <T> T getService(Class<T> clazz) {
        Object service = mServices.get(clazz);
        if (service == null) {
            service = RetrofitUtils.getRetrofit().create(clazz);
            mServices.put(clazz, service);
        }
        return (T) service;
    }

}
