/*
 * Holds one conversion's id, type, progress, status and results as public fields.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

public class GetConvertInfo {
    public String convId;
    public int type;
    public int progress;
    public int status;
    public String results;
}
