/*
 * Lists teaching-material entries in a RecyclerView, one text row per entry. Selected entries are
 * tinted teal and the others black. Taps on the text report the row position to a
 * TextbookListListener. clearSelection walks the same list and resets the selection flag on books
 * nested under every unselected entry. The rows use the same layout and click wiring as
 * GradeAdapter.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean;

import java.util.List;

public class TextbookAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TeachingMaterialListBean> textbooks;
    private TextbookListListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createTextbookViewHolder is the only holder factory.
        bindTextbookViewHolder((TextbookViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTextbookViewHolder(parent, viewType);
    }

    public TextbookAdapter(Context context, List<TeachingMaterialListBean> textbooks) {
        this.context = context;
        this.textbooks = textbooks;
    }

    public void setOnItemClickListener(TextbookListListener listener) {
        this.listener = listener;
    }

    /**
     * 创建TextbookViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public TextbookViewHolder createTextbookViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.teac_view_textbook_item, parent, false);
        return new TextbookViewHolder(view);
    }

    /**
     * 填充 TextbookViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindTextbookViewHolder(TextbookViewHolder holder, int position) {
        TeachingMaterialListBean textbook = textbooks.get(position);
        // A null entry skips binding, so the recycled holder keeps whatever it showed before.
        if (textbook != null) {
            if (!TextUtils.isEmpty(textbook.getName())) {
                holder.mTvTextbook.setText(textbook.getName());
            } else {
                // A missing name is cleared instead of skipped, so no stale name remains on a
                // reused row.
                holder.mTvTextbook.setText("");
            }

            if(textbook.isIsSelected()) {
                holder.mTvTextbook.setTextColor(Color.parseColor("#FF05C1AE"));
            } else {
                holder.mTvTextbook.setTextColor(Color.parseColor("#FF000000"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return textbooks == null ? 0 : textbooks.size();
    }

    /**
     * Clears the selected flag of every book under an unselected material and leaves books under a
     * selected material as they are. For example, with material A selected and material B not, a
     * selected book in B becomes unselected while a selected book in A stays selected. Only the
     * beans change; nothing is redrawn here.
     */
    public void clearSelection() {
        for(TeachingMaterialListBean bean : textbooks){
            if(!bean.isIsSelected()) {
                List<BookListBean> bookListBeans = bean.getBookList();
                // A material without a book list is skipped.
                if(null != bookListBeans) {
                    for(BookListBean book : bookListBeans){
                        if(book.isIsSelected()) {
                            book.setIsSelected(false);
                        }
                    }
                }
            }
        }
    }

    public class TextbookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTvTextbook;

        public TextbookViewHolder(View itemView) {
            super(itemView);
            mTvTextbook = (TextView) itemView.findViewById(R.id.tv_textbook);
            // Only the text view listens for clicks, not the whole item view.
            mTvTextbook.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the tap only when it came from the text view and a listener has been set.
            if (view.getId() == R.id.tv_textbook && listener != null) {
                listener.onItemClickListener(this.getPosition());
            }
        }
    }

    public interface TextbookListListener {
        void onItemClickListener(int position);
    }
}
