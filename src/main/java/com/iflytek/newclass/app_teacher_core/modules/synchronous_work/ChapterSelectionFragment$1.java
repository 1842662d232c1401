package com.iflytek.newclass.app_teacher_core.modules.synchronous_work;

import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.TextbookAdapter;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;

import java.util.List;

class ChapterSelectionFragment$1 implements TextbookAdapter.TextbookListListener {
    final ChapterSelectionFragment this$0;

    ChapterSelectionFragment$1(ChapterSelectionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClickListener(int position) {
        this.this$0.clearSelection();
        ((TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean)this.this$0.teachingMaterialList.get(position)).setIsSelected(true);
        this.this$0.bookList.clear();
        List<TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean> bookList = ((TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean)this.this$0.teachingMaterialList.get(position)).getBookList();
        if ((bookList != null) && (bookList.size() > 0)) {
            this.this$0.bookList.addAll(((TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean)this.this$0.teachingMaterialList.get(position)).getBookList());
        }
        this.this$0.textbookSbAdapter.notifyDataSetChanged();
        this.this$0.gradeAdapter.notifyDataSetChanged();
    }
}
