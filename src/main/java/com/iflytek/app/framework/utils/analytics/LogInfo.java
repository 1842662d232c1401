/*
 * Plain data holder that pairs device and app fields with a list of LogEntity events; it has
 * public fields and no logic.
 */
package com.iflytek.app.framework.utils.analytics;

import java.io.Serializable;
import java.util.List;

public class LogInfo implements Serializable {

    private static final long serialVersionUID = -3788222379629744424L;

    public String osVersion;
    public String channel;
    public String mac;
    public String imei;
    public String imsi;
    public String androidId;
    public String appVersion;
    public String brand;
    public String appName;

    public List<LogEntity> logs;
}
