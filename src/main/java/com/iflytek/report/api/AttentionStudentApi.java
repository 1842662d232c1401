/*
 * Adds nothing to BaseNetworkOperation except reporting KIND_6 as its activity stack type.
 */
package com.iflytek.report.api;

import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;

/**
 * 关注学生数据服务（ReportManager 服务类型 6）
 */
public class AttentionStudentApi extends BaseNetworkOperation implements ActivityStackType {

    @Override
    public byte getStackType() {
        return KIND_6;
    }
}
