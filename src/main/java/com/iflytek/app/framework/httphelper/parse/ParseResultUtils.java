/*
 * Turns a raw HTTP response object into a string or a result bean by calling toString on it. Each
 * parse method returns a new bean even when parsing fails. A null response, or text that does not
 * parse, leaves the bean's result unset, and parse errors are logged, not thrown.
 */
package com.iflytek.app.framework.httphelper.parse;

import com.iflytek.app.framework.httphelper.bean.ResultJSONArrayInfor;
import com.iflytek.app.framework.httphelper.bean.ResultJSONObjectInfor;
import com.iflytek.app.framework.httphelper.bean.ResultStringInfo;
import com.iflytek.app.framework.utils.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析http请求结果的工具集
 */
public class ParseResultUtils {

    /**
     * 将结果转为字符串，为空时返回空字符串
     */
    public static String toStringOrEmpty(Object result) {
        // For example, null gives "" and the Integer 5 gives "5".
        return result == null ? "" : result.toString();
    }

    /**
     * 解析一个String的接口
     */
    public static ResultStringInfo parseStringResult(Object result) {
        ResultStringInfo infor = new ResultStringInfo();
        if (result != null) {
            // A null response leaves the result unset instead of storing an empty string.
            infor.setResult(result.toString());
        }
        return infor;
    }

    /**
     * 解析一个JSONArray 的接口
     */
    public static ResultJSONArrayInfor parseJsonArrayResult(Object result) {
        ResultJSONArrayInfor infor = new ResultJSONArrayInfor();
        if (result != null) {
            try {
                // This catches any Exception, not only JSONException, so a failure in toString is
                // also logged and leaves the result unset.
                infor.setResult(new JSONArray(result.toString()));
            } catch (Exception e) {
                Logger.e("ParseReslutUtils", e.toString());
            }
        }
        return infor;
    }

    /**
     * 解析一个JSONObject的接口
     */
    public static ResultJSONObjectInfor parseJsonObjectResult(Object result) {
        ResultJSONObjectInfor infor = new ResultJSONObjectInfor();
        if (result != null) {
            try {
                // Text that is a JSON array, such as "[1]", is not an object and fails here, which
                // leaves the bean's result unset.
                infor.setResult(new JSONObject(result.toString()));
            } catch (JSONException e) {
                Logger.e("ParseReslutUtils", e.toString());
            }
        }
        return infor;
    }
}
