package com.iflytek.app.framework.utils.analytics;

import java.util.Map;

/**
 * 日志信息模型
 */
public interface LogPayload {

    /**
     * log模块
     */
    String getModule();

    /**
     * 附加/扩展信息
     */
    Map<String, String> getOtherInfos();
}
