/*
 * Renders a flat list of FlaggedListItem rows that mixes class headers and student rows, picking a
 * layout and holder from each item's view type. Class rows show the name, the student count, an
 * expand arrow and a selection icon. Student rows show the name and a selection icon. Either kind
 * is greyed out with the "noselected" icon when its status is nonzero. The adapter keeps no
 * selection or expansion state: the checked and expanded flags are read from the items. Clicks are
 * passed by adapter position to two optional listeners set from outside.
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
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.FlaggedListItem;

import java.util.ArrayList;

public class SelecterStudentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FlaggedListItem> items;
    /**
     * Only 1 and 2 get their own layouts; TYPE_NONE and any other value are drawn with the class
     * layout as a placeholder row.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_STUDENT = 2;
    private Context context;


    public SelecterStudentListAdapter(Context context, ArrayList<FlaggedListItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * May stay null, in which case taps on class rows do nothing.
     */
    private OnClickSelecterClassListListener classListener;

    /**
     * OnClickItem reports a tap on the row body (such as toggling expansion), and OnClickSelect
     * reports a tap on the selection area.
     */
    public interface OnClickSelecterClassListListener {

        void OnClickItem(int pos);

        void OnClickSelect(int pos);
    }

    public void setClassListener(OnClickSelecterClassListListener classListener) {
        this.classListener = classListener;
    }

    private OnClickSelecterStudentListListener studentListener;

    /**
     * Has a single callback because student rows report the body and the selection area as the
     * same click.
     */
    public interface OnClickSelecterStudentListListener {

        void OnClickItem(int pos);
    }

    public void setStudentListener(OnClickSelecterStudentListListener studentListener) {
        this.studentListener = studentListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown view types fall back to SelectClassVH, which keeps the placeholder branch of
        // onBindViewHolder safe when it casts to that holder.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == TYPE_CLASS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_selecter_student_class, parent, false);
            holder = new SelectClassVH(view);
        } else if (viewType == TYPE_STUDENT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_selecter_student, parent, false);
            holder = new SelectStudentVH(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_selecter_student_class, parent, false);
            holder = new SelectClassVH(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FlaggedListItem item = items.get(position);

        // The type is read again from the item, and getItemViewType maps it the same way, so each
        // branch's cast matches the holder created for that row.
        if (item.getViewType() == TYPE_CLASS) {
            ClassInfo classInfo = (ClassInfo) items.get(position).getData();

            SelectClassVH vh = ((SelectClassVH) holder);

            // A null or empty name shows as blank text instead of "null".
            vh.tv_name.setText(TextUtils.isEmpty(classInfo.getName()) ? "" : classInfo.getName());
            vh.iv_select.setVisibility(View.VISIBLE);
            vh.iv_more.setVisibility(View.VISIBLE);
            vh.tv_number.setVisibility(View.VISIBLE);

            if (item.isExpand()) {
                vh.iv_more.setBackgroundResource(R.mipmap.teac_ic_expanded);//展开
            } else {
                vh.iv_more.setBackgroundResource(R.mipmap.teac_ic_shrinked);//收缩
            }

            // A nonzero status overrides the checked flag: the row is drawn disabled whatever
            // isChecked returns.
            if (classInfo.getStatus() != 0) {
                ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_noselected, vh.iv_select);
                vh.tv_name.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                vh.tv_name.setTextColor(Color.parseColor("#111111"));
                if (item.isChecked()) {
                    ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_selected, vh.iv_select);
                } else {
                    ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_unselected, vh.iv_select);
                }
            }

            // A class with 25 students shows "25", and a class whose student list is null shows
            // "0".
            vh.tv_number.setText(classInfo.getStudentInfos() == null ? "0" : "" + classInfo.getStudentInfos().size());
        } else if (item.getViewType() == TYPE_STUDENT) {

            StudentInfo student = (StudentInfo) items.get(position).getData();

            SelectStudentVH vh = ((SelectStudentVH) holder);

            // A null or empty name shows as blank text instead of "null".
            vh.tv_name.setText(TextUtils.isEmpty(student.getName()) ? "" : student.getName());

            // Same disabled rule as class rows, but enabled student names use a lighter grey than
            // class names.
            if (student.getStatus() != 0) {
                ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_noselected, vh.iv_select);
                vh.tv_name.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                vh.tv_name.setTextColor(Color.parseColor("#444444"));
                if (item.isChecked()) {
                    ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_selected, vh.iv_select);
                } else {
                    ImgLoader.INSTANCE.loadImage(R.mipmap.teac_ic_round_unselected, vh.iv_select);
                }
            }
        } else {
            // The placeholder row hides the icon, arrow and count and shows only a "data error"
            // label.
            SelectClassVH vh = ((SelectClassVH) holder);

            vh.iv_select.setVisibility(View.GONE);
            vh.tv_name.setText("数据异常");
            vh.iv_more.setVisibility(View.GONE);
            vh.tv_number.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A stored type of 2 maps to TYPE_STUDENT, while 1, 0 or 7 all map to TYPE_CLASS, matching
        // the fallback in onCreateViewHolder.
        return items.get(position).getViewType() == 1 ? TYPE_CLASS : (items.get(position).getViewType() == 2 ? TYPE_STUDENT : TYPE_CLASS);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no binding is attempted.
        return items == null ? 0 : items.size();
    }

    /**
     * Holder for student rows; both the row body and the selection area use this holder as their
     * click listener.
     */
    class SelectStudentVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout rly_item;
        ImageView iv_select;
        TextView tv_name;
        RelativeLayout rly_select_onclick;

        public SelectStudentVH(@NonNull View itemView) {
            super(itemView);
            rly_item = (RelativeLayout) itemView.findViewById(R.id.rly_item);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rly_select_onclick = (RelativeLayout) itemView.findViewById(R.id.rly_select_onclick);

            rly_item.setOnClickListener(this);
            rly_select_onclick.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Both branches send OnClickItem, so the listener cannot tell a body tap from a
            // selection tap.
            if (v.getId() == R.id.rly_item) {
                if (studentListener != null) {
                    studentListener.OnClickItem(getPosition());
                }
            } else if (v.getId() == R.id.rly_select_onclick) {
                if (studentListener != null) {
                    studentListener.OnClickItem(getPosition());
                }
            }
        }
    }

    /**
     * Holder for class and placeholder rows; iv_more is typed as a plain View because only its
     * background and visibility are changed.
     */
    class SelectClassVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout rly_item;
        ImageView iv_select;
        View iv_more;
        TextView tv_number;
        TextView tv_name;
        RelativeLayout rly_select_onclick;


        public SelectClassVH(@NonNull View itemView) {
            super(itemView);

            rly_item = (RelativeLayout) itemView.findViewById(R.id.rly_item);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            iv_more = itemView.findViewById(R.id.iv_more);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rly_select_onclick = (RelativeLayout) itemView.findViewById(R.id.rly_select_onclick);

            rly_item.setOnClickListener(this);
            rly_select_onclick.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The body tap goes to OnClickItem and the selection-area tap goes to OnClickSelect,
            // so expand and select can be handled separately.
            if (v.getId() == R.id.rly_item) {
                if (classListener != null) {
                    classListener.OnClickItem(getPosition());
                }
            } else if (v.getId() == R.id.rly_select_onclick) {
                if (classListener != null) {
                    classListener.OnClickSelect(getPosition());
                }
            }
        }
    }

}
