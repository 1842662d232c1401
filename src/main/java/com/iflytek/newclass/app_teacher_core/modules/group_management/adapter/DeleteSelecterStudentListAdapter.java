/*
 * Renders a mixed list of class header rows and student rows for choosing students to remove, with
 * each row built from a FlaggedListItem. The item's view type picks the layout, and its data is
 * cast to ClassInfo or StudentInfo. Here the selection icon follows isChecked alone for every
 * class and student row, and a student's status is shown as a hint label rather than blocking
 * selection. A view type other than class or student falls back to the class layout with an error
 * label. Taps are passed up by adapter position to the listeners the caller sets, and the caller
 * must update the items and notify the adapter.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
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
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.FlaggedListItem;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;

import java.util.ArrayList;

public class DeleteSelecterStudentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_UNKNOWN = 0;
    /**
     * These are compared with FlaggedListItem.getViewType(). getItemViewType reports anything
     * other than TYPE_STUDENT as TYPE_CLASS, so TYPE_UNKNOWN rows use the class layout.
     */
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_STUDENT = 2;
    /**
     * The list is stored as passed, not copied, and a null list counts as empty in getItemCount.
     */
    private ArrayList<FlaggedListItem> items;
    private Context context;

    /**
     * Either listener may be left null, and taps on that row type are then ignored.
     */
    private OnClickSelecterClassListListener classListener;
    private OnClickSelecterStudentListListener studentListener;


    public DeleteSelecterStudentListAdapter(Context context, ArrayList<FlaggedListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setClassListener(OnClickSelecterClassListListener classListener) {
        this.classListener = classListener;
    }

    public void setStudentListener(OnClickSelecterStudentListListener studentListener) {
        this.studentListener = studentListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_CLASS) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teac_item_selecter_student_class, viewGroup, false);
            viewHolder = new SelectClassVH(view);
        } else if (viewType == TYPE_STUDENT) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teac_item_selecter_student, viewGroup, false);
            viewHolder = new SelectStudentVH(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teac_item_selecter_student_class, viewGroup, false);
            viewHolder = new SelectClassVH(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {
        FlaggedListItem item = items.get(position);
        if (item.getViewType() == TYPE_CLASS) {
            ClassInfo info = (ClassInfo) item.getData();
            SelectClassVH holder = (SelectClassVH) vh;
            // A null or empty name is shown as an empty string.
            holder.tv_name.setText(TextUtils.isEmpty(info.getName())?"":info.getName());
            // These are made visible again because a recycled holder may have been hidden by the
            // error branch.
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.tv_number.setVisibility(View.VISIBLE);
            holder.iv_select.setVisibility(View.VISIBLE);
            if (item.isExpand()) {
                holder.iv_more.setBackgroundResource(R.mipmap.teac_ic_expanded);
            } else {
                holder.iv_more.setBackgroundResource(R.mipmap.teac_ic_shrinked);
            }

            // Class rows always get the dark name colour, and their icon depends only on
            // isChecked. Neither canSelected nor status is consulted here.
            holder.tv_name.setTextColor(Color.parseColor("#111111"));
            if (item.isChecked()) {
                ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_selected, holder.iv_select);
            } else {
                ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_unselected, holder.iv_select);
            }

            // The count is the size of the student list, or "0" when that list is null.
            holder.tv_number.setText(info.getStudentInfos() == null ? "0" : (info.getStudentInfos().size() + ""));
        } else if (item.getViewType() == TYPE_STUDENT) {
            StudentInfo info = (StudentInfo) item.getData();
            SelectStudentVH holder = (SelectStudentVH) vh;
            holder.tv_name.setText(TextUtils.isEmpty(info.getName())?"":info.getName());

            holder.tv_name.setTextColor(Color.parseColor("#444444"));
            if (item.isChecked()) {
                ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_selected, holder.iv_select);
            } else {
                ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_unselected, holder.iv_select);
            }
            // Status mapping: 0 hides the hint, 1 shows "not enrolled", 2 shows "graduated", and 3
            // and 4 both show "not in class". Any other value shows "unknown". Every branch sets
            // the hint's visibility, so a recycled holder never keeps a stale label.
            if(info.getStatus() == 0){
                holder.tv_hint.setVisibility(View.GONE);
            }else if(info.getStatus() == 1){
                // 未入学
                holder.tv_hint.setVisibility(View.VISIBLE);
                holder.tv_hint.setText("未入学");
            }else if(info.getStatus() == 2){
                // 已毕业
                holder.tv_hint.setVisibility(View.VISIBLE);
                holder.tv_hint.setText("已毕业");
            }else if(info.getStatus() == 3){
                // 不在班级内
                holder.tv_hint.setVisibility(View.VISIBLE);
                holder.tv_hint.setText("不在班级内");
            }else if(info.getStatus() == 4){
                // 不在班级内
                holder.tv_hint.setVisibility(View.VISIBLE);
                holder.tv_hint.setText("不在班级内");
            }else{
                holder.tv_hint.setVisibility(View.VISIBLE);
                holder.tv_hint.setText("未知");
            }

        } else {
            // This is the fallback for any other view type. The class holder's icons and count are
            // hidden, and the class branch makes them visible again when the holder is reused.
            SelectClassVH holder = (SelectClassVH) vh;
            holder.iv_select.setVisibility(View.GONE);
            holder.tv_name.setText("数据异常");
            holder.iv_more.setVisibility(View.GONE);
            holder.tv_number.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a view type of 0 maps to TYPE_CLASS, 2 to TYPE_STUDENT, and 7 to TYPE_CLASS.
        return items.get(position).getViewType() == TYPE_CLASS ? TYPE_CLASS : items.get(position).getViewType() == TYPE_STUDENT ? TYPE_STUDENT : TYPE_CLASS;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * The whole row reports OnClickItem and the select area reports OnClickSelect, each with the
     * position read at tap time.
     */
    class SelectClassVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rly_item;
        ImageView iv_select;
        View iv_more;
        TextView tv_number;
        TextView tv_name;
        RelativeLayout rly_select_onclick;

        public SelectClassVH(View itemView) {
            super(itemView);
            rly_item = itemView.findViewById(R.id.rly_item);
            iv_select = itemView.findViewById(R.id.iv_select);
            iv_more = itemView.findViewById(R.id.iv_more);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_name = itemView.findViewById(R.id.tv_name);
            rly_select_onclick = itemView.findViewById(R.id.rly_select_onclick);
            rly_item.setOnClickListener(this);
            rly_select_onclick.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rly_item) {
                if (classListener != null) {
                    classListener.OnClickItem(getPosition());
                }
            } else if (view.getId() == R.id.rly_select_onclick) {
                if (classListener != null) {
                    classListener.OnClickSelect(getPosition());
                }
            }
        }
    }

    /**
     * Unlike a class row, a student row carries tv_hint for the status label, and both of its tap
     * targets report OnClickItem.
     */
    class SelectStudentVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rly_item;
        ImageView iv_select;
        TextView tv_name;
        RelativeLayout rly_select_onclick;
        TextView tv_hint;


        public SelectStudentVH(View itemView) {
            super(itemView);
            rly_item = itemView.findViewById(R.id.rly_item);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_hint = itemView.findViewById(R.id.tv_hint);
            rly_select_onclick = itemView.findViewById(R.id.rly_select_onclick);
            rly_item.setOnClickListener(this);
            rly_select_onclick.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rly_item) {
                if (studentListener != null) {
                    studentListener.OnClickItem(getPosition());
                }
            } else if (view.getId() == R.id.rly_select_onclick) {
                if (studentListener != null) {
                    // The select area also calls OnClickItem, because the student listener has
                    // only that one method.
                    studentListener.OnClickItem(getPosition());
                }
            }
        }
    }

    public interface OnClickSelecterStudentListListener {
        void OnClickItem(int position);
    }

    /**
     * OnClickItem handles a tap on the class row and OnClickSelect a tap on its select area, and
     * both receive the adapter position.
     */
    public interface OnClickSelecterClassListListener {
        void OnClickItem(int position);

        void OnClickSelect(int position);
    }
}
