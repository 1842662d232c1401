/*
 * Shows the book entries of one teaching-material list in a RecyclerView. Each row is a single
 * text view; selected books are tinted teal and the rest black, based on each bean's selection
 * flag. Taps on the text are reported as the row's position to a GradeListClickListener.
 * onCreateViewHolder and onBindViewHolder only delegate to the public createGradeViewHolder and
 * bindGradeViewHolder helpers.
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
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse.ResultBean.TeachingMaterialListBean.BookListBean;

import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BookListBean> grades;
    private GradeListClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces GradeViewHolder instances.
        bindGradeViewHolder((GradeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGradeViewHolder(parent, viewType);
    }

    public GradeAdapter(Context context, List<BookListBean> grades) {
        this.context = context;
        this.grades = grades;
    }

    public void setOnItemClickListener(GradeListClickListener listener) {
        this.listener = listener;
    }

    /**
     * 创建GradeViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public GradeViewHolder createGradeViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as TextbookAdapter; inflating with the parent but without
        // attaching keeps the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.teac_view_textbook_item, parent, false);
        return new GradeViewHolder(view);
    }

    /**
     * 填充 GradeViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindGradeViewHolder(GradeViewHolder holder, int position) {
        BookListBean grade = grades.get(position);
        // A null entry leaves the recycled holder untouched, so it keeps the text and colour from
        // its previous binding.
        if (grade != null) {
            if (!TextUtils.isEmpty(grade.getName())) {
                holder.mTvTextbook.setText(grade.getName());
            } else {
                // An empty or null name is cleared explicitly, so a recycled row does not keep an
                // earlier book's name.
                holder.mTvTextbook.setText("");
            }

            // Colour follows the bean's selection flag; the adapter does not change that flag
            // itself.
            if(grade.isIsSelected()) {
                holder.mTvTextbook.setTextColor(Color.parseColor("#FF05C1AE"));
            } else {
                holder.mTvTextbook.setTextColor(Color.parseColor("#FF000000"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return grades == null ? 0 : grades.size();
    }

    public class GradeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTvTextbook;

        public GradeViewHolder(View itemView) {
            super(itemView);
            mTvTextbook = (TextView) itemView.findViewById(R.id.tv_textbook);
            // The click is attached to the text view rather than to itemView, so only taps on the
            // text are reported.
            mTvTextbook.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The id check confirms the tap came from the text view. Without a listener set, taps
            // are ignored.
            if (view.getId() == R.id.tv_textbook && listener != null) {
                listener.onItemClickListener(this.getPosition());
            }
        }
    }

    public interface GradeListClickListener {
        void onItemClickListener(int position);
    }
}
