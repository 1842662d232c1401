/*
 * Supplies STS credentials to the OSS client by querying the server synchronously each time the
 * SDK asks for them. As a side effect it keeps OSSUtil's cached info and refresh time current.
 */
package com.iflytek.app.framework.aliyun;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.iflytek.app.framework.aliyun.helper.OSSInfoServer;
import com.iflytek.app.framework.aliyun.model.OSSInfo;

class FederationTokenProvider extends OSSFederationCredentialProvider {
    final OSSUtil ossUtil;
    FederationTokenProvider(OSSUtil ossUtil) {
        super();
        this.ossUtil = ossUtil;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        OSSInfo ossInfo = OSSInfoServer.synchQueryOSSInfo(ossUtil.mRequestConfig);
        OSSFederationToken federationToken = null;
        // A failed query returns null and leaves the cached info and its timestamp untouched.
        if (ossInfo != null) {
            ossUtil.mOSSInfo = ossInfo;
            ossUtil.mUpdateOSSInfoTimeMs =  System.currentTimeMillis();
            federationToken = new OSSFederationToken(ossInfo.getAccessKeyId(), ossInfo.getAccessKeySecret(), ossInfo.getSecurityToken(), ossInfo.getExpiration());
        } 
        return federationToken;
    }
}
