/*
 * Shows an English homework preview as a RecyclerView list, with an optional header view, footer
 * view and empty-state view around the content rows. getItemCount adds one slot each for a set
 * header and a set footer, plus one for the empty view when the item list is null or empty.
 * getItemViewType maps adapter positions onto those slots, and toDataPosition shifts the remaining
 * positions back into list indexes. Content rows are inflated from the preview layout, and binding
 * decides whether to show a question-type heading by comparing each item with the one before it.
 * Row taps reach an ItemOnClickListener as list indexes rather than adapter positions.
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
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetEnglishHomeworkDetailResponse;

import java.util.List;

public class EnglishQuestionViewAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and stored in each ViewHolder; content is 0 and
     * the others count up from it, so all four stay distinct.
     */
    private int TYPE_CONTENT = 0;
    private int TYPE_HEADER = TYPE_CONTENT+1;
    private int TYPE_FOOTER = TYPE_CONTENT+2;
    private int TYPE_EMPTY = TYPE_CONTENT+3;

    /**
     * Shown as a single row only while the data list is null or empty; leaving it null means no
     * empty row.
     */
    private View emptyView;

    private View headerView;
    private View footerView;
    /**
     * Indexes into this list are data positions, which toDataPosition derives from adapter
     * positions.
     */
    private List<GetEnglishHomeworkDetailResponse.ResultBean.EnglishPreviewListBean> items;
    private Context context;
    private ItemOnClickListener itemClickListener;

    public EnglishQuestionViewAdapter(Context context,List<GetEnglishHomeworkDetailResponse.ResultBean.EnglishPreviewListBean> items){
        this.context = context;

        this.items = items;
    }

    public void setItemClickListener(ItemOnClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup,type);
    }

    /**
     * Header, empty and footer holders wrap the views given through the setters, so each must be
     * set before RecyclerView asks for that type. Any other type gets a fresh row inflated against
     * parent without being attached to it.
     */
    public ViewHolder createItemHolder(@NonNull  ViewGroup parent,int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_HEADER){
            holder = new ViewHolder(headerView,TYPE_HEADER);
        } else if (viewType == TYPE_EMPTY) {
            holder = new ViewHolder(emptyView,TYPE_EMPTY);
        }else if (viewType == TYPE_FOOTER){
            holder = new ViewHolder(footerView,TYPE_FOOTER);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.teac_item_english_question_preview, parent,false);
            holder = new ViewHolder(view,TYPE_CONTENT);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // Checks run header, then footer, then empty, so position 0 is the header whenever one is
        // set. Example: header, footer and 3 items give 5 positions, with 0 as header, 4 as footer
        // and 1 to 3 as content.
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }

        if (footerView != null && position == getItemCount()-1) {
            return TYPE_FOOTER;
        }

        // Any position left over while the list is empty becomes the empty row; with a non-empty
        // list this branch is skipped even when an empty view is set.
        if (emptyView != null && (items == null || items.size() == 0)){
            return TYPE_EMPTY;
        }

        return TYPE_CONTENT;
    }

    /**
     * Removes the header slot; with a header, adapter position 1 becomes list index 0. The footer
     * needs no adjustment because it comes after every data row.
     */
    private int toDataPosition(int position){
        if (headerView != null)
           return   position-1;

        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
          bindViewHolder((ViewHolder) holder,position);
    }

    public void bindViewHolder(@NonNull  ViewHolder holder, int position) {
        // Header, footer and empty holders show caller views with no bound data, so binding ends
        // here.
        if(holder.type == TYPE_HEADER){
            return;
        }

        if(holder.type == TYPE_FOOTER){
            return;
        }

        if(holder.type == TYPE_EMPTY){
            return;
        }


        GetEnglishHomeworkDetailResponse.ResultBean.EnglishPreviewListBean listBean = items.get(toDataPosition(position));

        // The first data row always shows the question-type heading but no divider line above it.
        if(toDataPosition(position) == 0
                ){
            holder.lly_question_type_content.setVisibility(View.VISIBLE);
            holder.v_top_line.setVisibility(View.GONE);
        }else {
            GetEnglishHomeworkDetailResponse.ResultBean.EnglishPreviewListBean pre = items.get(toDataPosition(position) - 1);

            // A heading with a top line appears only where a TextPreviewListBean is followed by a
            // WordPreviewListBean; every other pair hides both, so a run of items shares the
            // heading shown above its first row.
            if(pre instanceof GetEnglishHomeworkDetailResponse.ResultBean.TextPreviewListBean
            && listBean instanceof GetEnglishHomeworkDetailResponse.ResultBean.WordPreviewListBean){
                holder.lly_question_type_content.setVisibility(View.VISIBLE);
                holder.v_top_line.setVisibility(View.VISIBLE);
            }else{
                holder.lly_question_type_content.setVisibility(View.GONE);
                holder.v_top_line.setVisibility(View.GONE);
            }

        }

        // The question-type selection marker is always hidden in this preview.
        holder.v_question_type_select.setVisibility(View.GONE);

        // Reset on every bind so a recycled row does not keep a fixed height from an earlier use.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

    }


    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reports the new header as inserted at position 0, which moves every other row down by
        // one.
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // The field is set first, so getItemCount already counts the footer and the last position
        // is the new footer row.
        notifyItemInserted(getItemCount()-1);
    }

    public void setEmptyView(View view){
        this.emptyView = view;
        // Whether the empty row appears depends on the list size, so the whole data set is
        // refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: a header plus an empty view with no items gives 2 rows.
        int offset = items == null ? 0 : items.size();

        if(emptyView != null && offset == 0){
            offset++ ;
        }

       if(headerView != null){
           offset++ ;
       }

        if(footerView != null){
            offset++ ;
        }

        return offset;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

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

        public ViewHolder(View itemView,int type) {
            super(itemView);
            this.type = type;

            // Non-content holders wrap caller views that lack the row's child ids, so the lookups
            // are skipped and these fields stay null.
            if(type == TYPE_HEADER){
                return;
            }
            if(type == TYPE_FOOTER){
                return;
            }

            if(type == TYPE_EMPTY){
                return;
            }

            v_top_line = itemView.findViewById(R.id.v_top_line);

            lly_question_type_content = (LinearLayout) itemView.findViewById(R.id.lly_question_type_content);

            v_question_type_select = itemView.findViewById(R.id.v_question_type_select);

            tv_question_type_name = (TextView) itemView.findViewById(R.id.tv_question_type_name);

            lly_topic_content = (LinearLayout) itemView.findViewById(R.id.lly_topic_content);

            lly_topic_select= (LinearLayout) itemView.findViewById(R.id.lly_topic_select);

            v_topic_select = itemView.findViewById(R.id.v_topic_select);

            tv_topic_no = (TextView) itemView.findViewById(R.id.tv_topic_no);

            tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);

            tv_topic_subtitle = (TextView) itemView.findViewById(R.id.tv_topic_subtitle);

            tv_topic_content = (TextView) itemView.findViewById(R.id.tv_topic_content);

            rly_topic_expand = (RelativeLayout) itemView.findViewById(R.id.rly_topic_expand);

            v_topic_expand = itemView.findViewById(R.id.v_topic_expand);

            // Only the expand area and the topic content area react to taps, and both go through
            // onClick below.
            rly_topic_expand.setOnClickListener(this);

            lly_topic_content.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The tapped view's id picks the callback, and the position is turned into a list
            // index first so a header row does not offset it.
            if(v.getId() == R.id.rly_topic_expand){
                if(itemClickListener != null){
                    itemClickListener.onClickExpand(toDataPosition(getPosition()));
                }
            }else if(v.getId() == R.id.lly_topic_content){
                if(itemClickListener != null){
                    itemClickListener.onClickContent(toDataPosition(getPosition()));
                }
            }
        }
    }

    public interface ItemOnClickListener {
        void onClickExpand(int position);
        void onClickContent(int position);
    }
}
