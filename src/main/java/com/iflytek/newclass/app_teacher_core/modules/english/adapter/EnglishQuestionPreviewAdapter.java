/*
 * Lays out a question-list preview with optional header, footer and empty-state rows around the
 * data rows. Each data row shows its question-type heading only when its title differs from the
 * previous row's, so consecutive questions of one type appear under a single heading. The
 * adapter-wide expanded flag switches every row between selection mode, with checkboxes visible
 * and the expand arrow hidden, and reading mode, the reverse. A header shifts adapter positions by
 * one, and toDataPosition removes that offset both before indexing groups and before reporting
 * clicks, so listeners always receive data indices. Clicks only report positions; selection and
 * expansion state live in the items and must be changed by the listener and followed by a notify.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishItemHolder;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishListHolder;

import java.util.ArrayList;

/**
 * 题单预览列表适配器
 */
public class EnglishQuestionPreviewAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then counts no data rows.
     */
    private ArrayList<EnglishItemHolder<EnglishListHolder>> groups;
    private Context context;
    /**
     * View type codes; each holder stores the code it was created with, and bindItem uses it to
     * skip non-data rows.
     */
    private int viewTypeNormal = 0;
    private int viewTypeHeader = 1;
    private int viewTypeFooter = 2;
    private int viewTypeEmpty = 3;
    /**
     * Supplied by the caller; each one is wrapped in a holder as is, without inflation.
     */
    private View headerView, footerView, emptyView;
    private ItemOnClickListener itemOnClickListener;
    /**
     * Shared by all rows: true shows the selection boxes, false shows the content expand area.
     */
    private boolean expanded = false;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((EnglishQuestionPreviewAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPreviewViewHolder(parent, viewType);
    }

    public EnglishQuestionPreviewAdapter(Context context, ArrayList<EnglishItemHolder<EnglishListHolder>> list) {
        this.context = context;
        this.groups = list;
    }

    // item点击回调
    public interface ItemOnClickListener {
        // 题型点击
        void onClickQuestionTypeSelect(int position);

        // 题选择框点击
        void onClickTopicSelect(int position);

        // 体全文展开点击
        void onClickExpand(int position);

        // 题目内容点击
        void onClickContent(int position);
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    /**
     * Header, empty and footer types wrap the caller's views; any other type inflates a new
     * preview row.
     */
    public EnglishQuestionPreviewAdapter.ViewHolder createPreviewViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        EnglishQuestionPreviewAdapter.ViewHolder viewHolder;
        if (viewType == viewTypeHeader) {
            viewHolder = new EnglishQuestionPreviewAdapter.ViewHolder(headerView, viewTypeHeader);
        } else if (viewType == viewTypeEmpty) {
            viewHolder = new EnglishQuestionPreviewAdapter.ViewHolder(emptyView, viewTypeEmpty);
        } else if (viewType == viewTypeFooter) {
            viewHolder = new EnglishQuestionPreviewAdapter.ViewHolder(footerView, viewTypeFooter);
        } else {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.teac_item_english_question_preview, viewGroup, false);
            viewHolder = new EnglishQuestionPreviewAdapter.ViewHolder(view, viewTypeNormal);
        }
        return viewHolder;
    }

    /**
     * Checks run in order header, footer, empty. For example, with header, footer and empty view
     * set and no data, the count is 3, giving header at 0, empty at 1 and footer at 2.
     */
    @Override
    public int getItemViewType(int position) {
        return headerView != null && position == 0 ? viewTypeHeader
                : footerView != null && position == getItemCount() - 1 ? viewTypeFooter
                : emptyView != null && (groups == null || groups.size() == 0) ? viewTypeEmpty : viewTypeNormal;
    }

    /**
     * For example, with a header set, adapter position 3 maps to data index 2; without one,
     * positions map unchanged.
     */
    private int toDataPosition(int adapterPosition) {
        return headerView != null ? adapterPosition - 1 : adapterPosition;
    }

    public void bindItem(@NonNull EnglishQuestionPreviewAdapter.ViewHolder holder, int position) {
        // Header, footer and empty holders never look up the row's child views, so binding stops
        // here for them.
        if (holder.type == viewTypeHeader || holder.type == viewTypeFooter || holder.type == viewTypeEmpty) return;
        final EnglishItemHolder<EnglishListHolder> item = groups.get(toDataPosition(position));

        // 第一个元素项内容显示
        if (toDataPosition(position) == 0) {
            holder.lly_question_type_content.setVisibility(View.VISIBLE);
            holder.v_top_line.setVisibility(View.GONE);
        } else { // 当前项与上一项判断是否为同类，若同类，则只显示题目，不显示题型
            // For example, with titles A, A, B the second row hides its heading, and the third
            // shows the heading and the top line.
            if (groups.get(toDataPosition(position) - 1).getTitle().equals(item.getTitle())) {
                holder.lly_question_type_content.setVisibility(View.GONE);
                holder.v_top_line.setVisibility(View.GONE);
            } else {
                holder.lly_question_type_content.setVisibility(View.VISIBLE);
                holder.v_top_line.setVisibility(View.VISIBLE);
            }
        }

        // 展开才显示选择框，未展开不显示
        holder.v_question_type_select.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // 选中状态改变
        holder.v_question_type_select.setSelected(item.isEnabled());
        // Concatenation with an empty string turns each value into its text form before display.
        holder.tv_question_type_name.setText("" + item.getTitle());
        holder.v_topic_select.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // 选中状态改变
        holder.v_topic_select.setSelected(item.isChecked());
        holder.tv_topic_no.setText("" + item.getSubtitle());
        // Item fields map onto the row as subtitle to number, code to title, name to subtitle and
        // url to content text.
        holder.tv_topic_title.setText("" + item.getCode());
        holder.tv_topic_subtitle.setText("" + item.getName());
        holder.tv_topic_content.setText("" + item.getUrl());
        // 题目展开
        if (item.getCount() == 1) {
            // The expand arrow shows only when getCount() returns exactly 1; any other value hides
            // it.
            holder.v_topic_expand.setVisibility(View.VISIBLE);
        } else {
            holder.v_topic_expand.setVisibility(View.GONE);
        }
        // isVisible decides between full content with an up arrow and two lines with a down arrow.
        if (item.isVisible()) {
            holder.tv_topic_content.setMaxLines(Integer.MAX_VALUE);
            holder.v_topic_expand.setBackgroundResource(R.drawable.ic_correct_arrow_up);
        } else {
            holder.tv_topic_content.setMaxLines(2);
            holder.v_topic_expand.setBackgroundResource(R.drawable.ic_correct_arrow_down);
        }
        // In selection mode the expand area is hidden, so onClickExpand cannot fire from this row
        // then.
        holder.rly_topic_expand.setVisibility(expanded ? View.GONE : View.VISIBLE);
        // Resets the height on every bind so a recycled view shows its whole current content.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The header is assigned before notifying so the new count already includes it; every data row
     * then moves down one position.
     */
    public void setHeaderView(View header) {
        headerView = header;
        notifyItemInserted(0);
    }

    public void setFooterView(View footer) {
        this.footerView = footer;
        // After assignment the footer occupies the last position, which is what gets announced as
        // inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setEmptyView(View empty) {
        this.emptyView = empty;
        // Uses a full refresh because the empty row may appear in place of, or alongside, existing
        // rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 5 data items with header and footer give 7 rows; no data with empty view
        // and header gives 2.
        int count = groups == null ? 0 : groups.size();
        if (emptyView != null && count == 0) {
            count++;
        }
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }


    /**
     * The type is fixed at construction; data rows find their child views and register this holder
     * for four click areas.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int type;
        private View v_top_line;
        private LinearLayout lly_question_type_content;
        private View v_question_type_select;
        private TextView tv_question_type_name;
        private LinearLayout lly_topic_content;
        private LinearLayout lly_topic_select;
        private View v_topic_select;
        private TextView tv_topic_no;
        private TextView tv_topic_title;
        private TextView tv_topic_subtitle;
        private TextView tv_topic_content;
        private RelativeLayout rly_topic_expand;
        private View v_topic_expand;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            // Header, footer and empty views lack these ids, so their fields stay null and they
            // take no clicks.
            if (type == viewTypeHeader || type == viewTypeFooter || type == viewTypeEmpty) return;
            v_top_line = itemView.findViewById(R.id.v_top_line);
            lly_question_type_content = itemView.findViewById(R.id.lly_question_type_content);
            v_question_type_select = itemView.findViewById(R.id.v_question_type_select);
            tv_question_type_name = itemView.findViewById(R.id.tv_question_type_name);
            lly_topic_content = itemView.findViewById(R.id.lly_topic_content);
            lly_topic_select = itemView.findViewById(R.id.lly_topic_select);
            v_topic_select = itemView.findViewById(R.id.v_topic_select);
            tv_topic_no = itemView.findViewById(R.id.tv_topic_no);
            tv_topic_title = itemView.findViewById(R.id.tv_topic_title);
            tv_topic_subtitle = itemView.findViewById(R.id.tv_topic_subtitle);
            tv_topic_content = itemView.findViewById(R.id.tv_topic_content);
            rly_topic_expand = itemView.findViewById(R.id.rly_topic_expand);
            v_topic_expand = itemView.findViewById(R.id.v_topic_expand);
            lly_question_type_content.setOnClickListener(this);
            lly_topic_select.setOnClickListener(this);
            rly_topic_expand.setOnClickListener(this);
            lly_topic_content.setOnClickListener(this);
        }

        // item中各项点击回调
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.lly_question_type_content) {
                if (itemOnClickListener != null) {
                    // getPosition returns the holder's current position, and toDataPosition
                    // removes the header offset before it is reported.
                    itemOnClickListener.onClickQuestionTypeSelect(toDataPosition(getPosition()));
                }
            } else if (view.getId() == R.id.lly_topic_select) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClickTopicSelect(toDataPosition(getPosition()));
                }
            } else if (view.getId() == R.id.rly_topic_expand) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClickExpand(toDataPosition(getPosition()));
                }
            } else if (view.getId() == R.id.lly_topic_content) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClickContent(toDataPosition(getPosition()));
                }
            }
        }
    }

    /**
     * Uses a full refresh because the visibility of every row's selection boxes and expand area
     * depends on this flag.
     */
    public void toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
    }
}
