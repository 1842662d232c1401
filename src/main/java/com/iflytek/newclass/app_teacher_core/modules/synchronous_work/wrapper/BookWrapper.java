/*
 * Holds one book bean in a public field so the book can be passed around as its own wrapper type.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.wrapper;

import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse.ResultBean;

public class BookWrapper {
    public ResultBean.TeachingMaterialListBean.BookListBean book;

    public BookWrapper(ResultBean.TeachingMaterialListBean.BookListBean book) {
        this.book = book;
    }
}
