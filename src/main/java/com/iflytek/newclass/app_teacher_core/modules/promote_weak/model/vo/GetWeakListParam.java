/*
 * Paging arguments for the weak list. The presenter serializes an instance to JSON with Gson and
 * sends that string as the param field of GetWeakListRequest.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * @ClassName: GetWeakListParam
 * @Package: com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo
 */
public class GetWeakListParam extends BaseRequest {
    private int pageIndex;
    private int pageSize;

    public GetWeakListParam(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
