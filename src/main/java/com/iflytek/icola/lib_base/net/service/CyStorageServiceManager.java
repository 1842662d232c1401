/*
 * Lazily creates one CyStorageService from the shared Retrofit instance and hands that same
 * instance back on later calls.
 */
package com.iflytek.icola.lib_base.net.service;

import com.iflytek.icola.lib_base.net.RetrofitUtils;

public class CyStorageServiceManager {
    private static CyStorageService sCyStorageService = null;

    public static CyStorageService getCyStorageService() {
        if (null == sCyStorageService) {
            sCyStorageService = RetrofitUtils.getRetrofit().create(CyStorageService.class);
        }
        return sCyStorageService;
    }
}
