/*
 * Shows textbook entries as rows titled by press name, marking selected entries with an indicator
 * view and a highlight color. The host supplies the list and a TextbookListOnClickListener. A tap
 * on a row's content area reports the row's adapter position. Selection flags are never changed
 * here; the host changes them and rebinds.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.my.model.TextbookModel;

import java.util.ArrayList;

public class TextbookAdapter extends RecyclerView.Adapter {

    private static final String TAG = "TextbookAdapter";

    private ArrayList<TextbookModel> textbooks;

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTextbookHolder((TextbookHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        TextbookHolder fromHolder = null;

        fromHolder = createTextbookHolder(parent, viewType);

       return fromHolder;
    }

    public TextbookAdapter(Context context, ArrayList<TextbookModel> textbooks){
        this.context = context;
        this.textbooks = textbooks;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface TextbookListOnClickListener {
        public void OnItemClickListener(int pos);
    }

    /**
     * Optional; while it is null, taps are ignored.
     */
    private TextbookListOnClickListener listener;

    public void setOnTextbookClickListener(TextbookListOnClickListener listener) {
        this.listener = listener;
    }

    public TextbookHolder createTextbookHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_textbook, parent, false);

        TextbookHolder holder = new TextbookHolder(view);

        return holder;
    }
    class TextbookHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout lly_show_content;
        View v_selected;
        TextView tv_title;

        public TextbookHolder(View itemView) {
            super(itemView);

            lly_show_content = (RelativeLayout) itemView.findViewById(R.id.lly_show_content);
            v_selected = (View) itemView.findViewById(R.id.v_selected);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

            // The holder itself handles the click, and onClick checks for this view's id.
            lly_show_content.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lly_show_content && listener != null) {
                // getAdapterPosition reflects inserts and removals that have already happened. It
                // returns RecyclerView.NO_POSITION (-1) when the row is no longer bound to an
                // item, so the listener can receive -1.
                listener.OnItemClickListener(getAdapterPosition());
            }
        }
    }

    //给Item设置View的方法
    public void bindTextbookHolder(TextbookHolder holder, int position) {
        // position comes from RecyclerView and lies between 0 and getItemCount() minus 1.
        final TextbookModel textbookModel = textbooks.get(position);

        holder.tv_title.setText(textbookModel.getPressName());

        // Both branches set the visibility and the color because holders are recycled; if only one
        // branch set them, a previous row's highlight could remain on an unselected row.
        if (textbookModel.isSelected()) {
            holder.v_selected.setVisibility(View.VISIBLE);
            holder.tv_title.setTextColor(Color.parseColor("#05c1ae"));
        } else {
            holder.v_selected.setVisibility(View.GONE);
            holder.tv_title.setTextColor(Color.parseColor("#57595D"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return textbooks != null ? textbooks.size() : 0;
    }
}
