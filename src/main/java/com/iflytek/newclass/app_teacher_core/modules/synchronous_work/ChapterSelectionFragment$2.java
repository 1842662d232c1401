package com.iflytek.newclass.app_teacher_core.modules.synchronous_work;

import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter.GradeAdapter;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;

class ChapterSelectionFragment$2 implements GradeAdapter.GradeListClickListener {
    final ChapterSelectionFragment this$0;

    ChapterSelectionFragment$2(ChapterSelectionFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemClickListener(int position) {
        this.this$0.clearBookSelection();
        ((TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean)this.this$0.bookList.get(position)).setIsSelected(true);
        this.this$0.gradeAdapter.notifyDataSetChanged();
        this.this$0.applySelectedBook();
    }
}
