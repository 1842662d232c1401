/*
 * Sends export-report requests whose URL depends on the helper type chosen at construction.
 * GENERATE_TYPE goes to the export task URL; any other type, null included, goes to the status
 * URL. requestExport sends the user id, lesson id and type, and remembers the type.
 */
package com.iflytek.zkk.helper;

import android.app.Activity;

import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.zkk.network.ApiUrls;
import com.iflytek.zkk.network.BaseHttp;

/**
 * 生成excel报表接口
 */
public class ExcelExportHelper extends BaseHttp {

    private static final String tag = "ExcelExportHelper";
    public static enum HELPER_TYPE {
        GENERATE_TYPE, // 生成报表
        DOWNLOAD_TYPE // 下载已生成的报表
    }
    @Override
    protected String getUrl() {
        if (HELPER_TYPE.GENERATE_TYPE.equals(helperType)) {
            // 生成报表
            return ApiUrls.exportTaskUrl;
        } else {
            // 下载已生成的报表
            return ApiUrls.exportTaskStatusUrl;
        }
    }
    /**
     * 报表生成类型
     * 0：生成新的 1：下载已生成报表
     */
    public static final int TYPE_GENERATE = 0;
    public static final int TYPE_DOWNLOAD = 1;
    /**
     * Static, so getExportType on any instance returns the type last requested through any
     * instance.
     */
    private static int exportType = TYPE_GENERATE;
    public int getExportType() {
        return exportType;
    }
    private HELPER_TYPE helperType;
    public ExcelExportHelper (Activity context, HELPER_TYPE helperType) {
        super(context);
        setShowLoading(false);
        // 根据不同传递进来的参数type，选用不同的url
        this.helperType = helperType;
        setContext(true, context);
        // getUrl reads helperType, so the tag can only be set after that field is assigned.
        setTag(getUrl());
    }

    public void requestExport(String userId, String lessionId, int type) {
        exportType = type;
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("lessionId", lessionId);
        params.put("type", type);
        requestWithMethod(params, (byte) 0);
    }

}
