/*
 * Shows the available homework types as rows, each with a title, a description, a round icon and
 * one decorative image. bindHolder picks the decorative image from the row's position modulo 3.
 * The icon comes from the record's icon URL when there is one, and otherwise from a built-in image
 * chosen by type code. When a URL icon is used, all decorative images are hidden again. Taps on
 * the row body reach the listener with the adapter position, and setting a listener does not
 * rebind rows.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.HomewrokTypeModel;

import java.util.ArrayList;

/**
 * 功    能： 作业类型
 * */
public class HomeworkTypeAdapter extends RecyclerView.Adapter {
    private static final String TAG = "TextbookAdapter";

    /**
     * The list is held by reference from the constructor and may be null, in which case there are
     * no rows.
     */
    private ArrayList<HomewrokTypeModel> types;
    private Context context;
    private HomeworkTypeListOnClickListener listener;

    public HomeworkTypeAdapter(Context context, ArrayList<HomewrokTypeModel> textbooks) {
        this.context = context;
        this.types = textbooks;
    }

    public void setOnItemClickListener(HomeworkTypeListOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createHolder only ever returns HomeworkTypeHolder instances.
        bindHolder((HomeworkTypeAdapter.HomeworkTypeHolder) viewHolder, position);
    }

    public HomeworkTypeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_homework_type, parent, false);
        return new HomeworkTypeHolder(view);
    }

    public void bindHolder(HomeworkTypeHolder holder, int position) {
        HomewrokTypeModel tb = types.get(position);
        // Appending an empty string shows a null name or description as the text "null" instead of
        // throwing.
        holder.tv_title.setText(tb.getName() + "");
        holder.tv_subtitle.setText(tb.getDesc() + "");

        // The decorative image cycles with position. Position 0 shows iv_tmp3, 1 shows iv_tmp1, 2
        // shows iv_tmp2 and 3 shows iv_tmp3 again. Each branch sets all three views, so recycled
        // rows keep no earlier choice.
        if (position % 3 == 0) {
            holder.iv_tmp1.setVisibility(View.GONE);
            holder.iv_tmp2.setVisibility(View.GONE);
            holder.iv_tmp3.setVisibility(View.VISIBLE);
        } else if (position % 3 == 1) {
            holder.iv_tmp1.setVisibility(View.VISIBLE);
            holder.iv_tmp2.setVisibility(View.GONE);
            holder.iv_tmp3.setVisibility(View.GONE);
        } else if (position % 3 == 2) {
            holder.iv_tmp1.setVisibility(View.GONE);
            holder.iv_tmp2.setVisibility(View.VISIBLE);
            holder.iv_tmp3.setVisibility(View.GONE);
        } else {
            holder.iv_tmp1.setVisibility(View.GONE);
            holder.iv_tmp2.setVisibility(View.GONE);
            holder.iv_tmp3.setVisibility(View.GONE);
        }

        // With no icon URL, the icon falls back to a built-in image chosen by type code. Any code
        // not listed, such as "0", gets the default round image.
        if (TextUtils.isEmpty(tb.getIcon())) {
            if(TextUtils.equals(tb.getCode(), "2")){
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.teac_ic_sync_arrange, holder.iv_ico);
            }else if(TextUtils.equals(tb.getCode(), "11")){
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.teac_ic_school_arrange, holder.iv_ico);
            }else if(TextUtils.equals(tb.getCode(), "13")){
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.teac_ic_dailycheck_arrange, holder.iv_ico);
            }else if(TextUtils.equals(tb.getCode(), "6")){
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.teac_ic_english_speak, holder.iv_ico);
            }else if(TextUtils.equals(tb.getCode(), "7")){
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.teac_ic_wisdom_composition, holder.iv_ico);
            }else if(TextUtils.equals(tb.getCode(), "3")){
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.teac_ic_answer_card_practice, holder.iv_ico);
            }else if(TextUtils.equals(tb.getCode(), "5")){
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.teac_ic_personalize_icon, holder.iv_ico);
            }else {
                ImgLoader.INSTANCE.loadCircleImage(R.mipmap.teac_ico_default_round, holder.iv_ico);
            }
        } else {
            // A remote icon replaces the built-in fallback, and all three decorative images are
            // hidden, overriding the position-based choice above.
            ImgLoader.INSTANCE.loadCircleImage(tb.getIcon(), holder.iv_ico);

            holder.iv_tmp1.setVisibility(View.GONE);
            holder.iv_tmp2.setVisibility(View.GONE);
            holder.iv_tmp3.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of causing an exception.
        return types != null ? types.size() : 0;
    }

    class HomeworkTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout lly_show_content;
        ImageView iv_ico;
        TextView tv_title;
        TextView tv_subtitle;

        ImageView iv_tmp1;
        ImageView iv_tmp2;
        ImageView iv_tmp3;

        public HomeworkTypeHolder(View itemView) {
            super(itemView);
            lly_show_content = (RelativeLayout) itemView.findViewById(R.id.lly_show_content);
            iv_ico = (ImageView) itemView.findViewById(R.id.iv_ico);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            // Only the row body is clickable. The icon and text do not register their own
            // listeners here.
            lly_show_content.setOnClickListener(this);

            iv_tmp1 = (ImageView) itemView.findViewById(R.id.iv_tmp1);
            iv_tmp2 = (ImageView) itemView.findViewById(R.id.iv_tmp2);
            iv_tmp3 = (ImageView) itemView.findViewById(R.id.iv_tmp3);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lly_show_content && listener != null) {
                // The position comes from getAdapterPosition and may be NO_POSITION during pending
                // removals. It is passed on unchecked.
                listener.OnItemClickListener(getAdapterPosition());
            }
        }
    }

    /**
     * A single callback receives the adapter position of the tapped type row.
     */
    public interface HomeworkTypeListOnClickListener {
        public void OnItemClickListener(int position);
    }
}
