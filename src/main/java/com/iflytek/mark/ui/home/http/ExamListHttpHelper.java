/*
 * Builds the paged request for either the exam list or the marking history and turns the JSON
 * array reply into ExamProgressInfo objects. Callers set the page index and the history flag
 * before the request runs, then read getProgressList once setRequestResult has filled it.
 */
package com.iflytek.mark.ui.home.http;

import android.app.Activity;

import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.httphelper.bean.ResultJSONArrayInfor;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.mark.ui.home.model.ExamProgressInfo;
import com.iflytek.mark.ui.home.parser.ExamProgressParser;

import java.util.List;

import org.json.JSONArray;

public class ExamListHttpHelper extends HttpHelperEx {

    //[Start] 请求参数
    private int pageIndex = 1;
    //是否展示历史记录
    private boolean history = false;

    //[End] 请求参数

    //[Start] 返回值
    private List<ExamProgressInfo> progressList = null;

    public ExamListHttpHelper(Activity activity) {
        super(activity);
    }

    //[End] 返回值

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setHistory(boolean isHistory) {
        this.history = isHistory;
    }

    /**
     * Null until a result has been parsed, and each new result replaces the previous list.
     */
    public List<ExamProgressInfo> getProgressList() {
        return progressList;
    }

    @Override
    protected boolean isJSONArray() {
        // Tells the base class that the reply's result is a JSON array.
        return true;
    }

    @Override
    protected String getRequestUrl() {
        // The history flag picks which endpoint is called; both use the same parameters.
        return history ? "https://app.marking-service.example/markingapp/marking/history"
                : "https://app.marking-service.example/markingapp/marking/examList";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        // The token is sent only when one is stored. Page size is fixed at 10, and pageIndex
        // starts at 1 unless setPageIndex changes it.
        if (GlobalVariables.isTokenNotEmpty()) {
            params.put("token", GlobalVariables.getToken());
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        return params;
    }

    @Override
    protected void setRequestResult(ResultJSONArrayInfor resultInfor) {
        JSONArray result = resultInfor.getResult();
        //解析结果
        progressList = ExamProgressParser.parseProgressList(result);
    }
}
