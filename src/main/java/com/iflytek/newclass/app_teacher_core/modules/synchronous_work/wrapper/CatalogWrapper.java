/*
 * Holds one teaching-material bean in a public field, giving a material entry its own wrapper
 * type.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.wrapper;

import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse.ResultBean;

public class CatalogWrapper {
    public ResultBean.TeachingMaterialListBean catalog;

    public CatalogWrapper(ResultBean.TeachingMaterialListBean catalog) {
        this.catalog = catalog;
    }
}
