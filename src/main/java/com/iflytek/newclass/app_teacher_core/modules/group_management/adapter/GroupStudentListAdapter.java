/*
 * Shows one flat list in which each FlaggedListItem is drawn either as a class header or as a
 * student row, chosen by the item's view type. getItemViewType turns every type other than student
 * into the class type, so rows with an unknown type still get a GroupClassVH and are drawn by the
 * error branch of onBindViewHolder. Binding casts item.getData() to ClassInfo or StudentInfo by
 * that same type, so each item's data must match its type. The caller owns the list and each
 * item's expand flag. A tap on a row reports its position to the listener set for that kind of
 * row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.ClassInfo;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.FlaggedListItem;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.StudentInfo;

import java.util.ArrayList;

/**
 * @desp 分组 学生班级/学生列表 适配器
 */

public class GroupStudentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list object is kept as it is, so later changes to it show only after the caller
     * notifies the adapter. A null list gives a count of zero, so nothing is ever bound from it.
     */
    private ArrayList<FlaggedListItem> items;

    public GroupStudentListAdapter(Context context, ArrayList<FlaggedListItem> items) {
        this.context = context;
        this.items = items;
    }

    //view类型
    public static final int VIEW_TYPE_UNKNOWN = 0;//未知
    /**
     * Must match the values FlaggedListItem.getViewType returns; 0 or any other value is drawn as an
     * error row.
     */
    public static final int VIEW_TYPE_CLASS = 1;//班级
    public static final int VIEW_TYPE_STUDENT = 2;//学生

    //点击回调接口
    private OnClickGroupClassListListener classListListener;
    /**
     * Either listener may stay null; a tap on a row whose listener is unset does nothing.
     */
    private OnClickGroupStudentListListener studentListListener;

    //设置点击回调接口
    public void setOnClickGroupClassListListener(OnClickGroupClassListListener classListListener) {
        this.classListListener = classListListener;
    }

    public void setOnClickGroupStudentListListener(OnClickGroupStudentListListener studentListListener) {
        this.studentListListener = studentListListener;
    }


    /**
     * Inflates the layout for the view type. The final else is never reached from RecyclerView
     * because getItemViewType only returns the class or the student type, but it still returns a
     * non-null class holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_CLASS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_group_student_class, parent, false);
            holder = new GroupClassVH(view);
        } else if (viewType == VIEW_TYPE_STUDENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_group_student, parent, false);
            holder = new GroupStudentVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_group_student_class, parent, false);
            holder = new GroupClassVH(view);
        }
        return holder;
    }

    /**
     * Chooses the branch by the item's own view type. It does not branch on the holder. The casts
     * below hold only because getItemViewType gave the holder a matching layout.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FlaggedListItem item = items.get(position);

        if (item.getViewType() == VIEW_TYPE_CLASS) { //班级
            // A class-type item must carry a ClassInfo; any other object here throws
            // ClassCastException.
            ClassInfo classInfo = (ClassInfo) item.getData();//班级信息

            GroupClassVH classVH = (GroupClassVH) holder;//班级holder
            classVH.tv_name.setText(TextUtils.isEmpty(classInfo.getName()) ? "" : classInfo.getName());
            classVH.iv_more.setVisibility(View.VISIBLE);
            classVH.tv_number.setVisibility(View.VISIBLE);
            // The arrow is set on every bind because holders are reused, so an expanded row's icon
            // would otherwise carry over to a collapsed one.
            if (item.isExpand()) {
                classVH.iv_more.setBackgroundResource(R.mipmap.teac_ic_expanded);
            } else {
                classVH.iv_more.setBackgroundResource(R.mipmap.teac_ic_shrinked);
            }
            // Status 0 draws the name dark; any other status greys it out.
            if (classInfo.getStatus() == 0) {
                classVH.tv_name.setTextColor(Color.parseColor("#111111"));
            } else {
                classVH.tv_name.setTextColor(Color.parseColor("#CCCCCC"));
            }
            // Shows the size of the class's student list, for example "25" for 25 students, and
            // "0" when the list is null.
            classVH.tv_number.setText(classInfo.getStudentInfos() == null ? "0" : "" + classInfo.getStudentInfos().size());
        } else if (item.getViewType() == VIEW_TYPE_STUDENT) { //学生
            StudentInfo studentInfo = (StudentInfo) item.getData();//学生信息
            GroupStudentVH studentVH = (GroupStudentVH) holder;//学生holder
            studentVH.tv_name.setText(TextUtils.isEmpty(studentInfo.getName()) ? "" : studentInfo.getName());
            // Each branch sets both the colour and the hint visibility, because a reused holder
            // may still show a hint from its last row. Statuses 3 and 4 show the same hint text,
            // and any value above 4 falls through to the last branch.
            if (studentInfo.getStatus() == 0) {
                studentVH.tv_name.setTextColor(Color.parseColor("#444444"));
                studentVH.tv_hint.setVisibility(View.GONE);
            } else if (studentInfo.getStatus() == 1) {
                studentVH.tv_name.setTextColor(Color.parseColor("#CCCCCC"));
                studentVH.tv_hint.setVisibility(View.VISIBLE);
                studentVH.tv_hint.setText("未入学");
            } else if (studentInfo.getStatus() == 2) {
                studentVH.tv_name.setTextColor(Color.parseColor("#CCCCCC"));
                studentVH.tv_hint.setVisibility(View.VISIBLE);
                studentVH.tv_hint.setText("已毕业");
            } else if (studentInfo.getStatus() == 3) {
                studentVH.tv_name.setTextColor(Color.parseColor("#CCCCCC"));
                studentVH.tv_hint.setVisibility(View.VISIBLE);
                studentVH.tv_hint.setText("不在班级内");
            } else if (studentInfo.getStatus() == 4) {
                studentVH.tv_name.setTextColor(Color.parseColor("#CCCCCC"));
                studentVH.tv_hint.setVisibility(View.VISIBLE);
                studentVH.tv_hint.setText("不在班级内");
            } else {
                studentVH.tv_name.setTextColor(Color.parseColor("#CCCCCC"));
                studentVH.tv_hint.setVisibility(View.VISIBLE);
                studentVH.tv_hint.setText("未知");
            }
        } else { //未知
            // Error row for a type that is neither class nor student. The arrow and the count are
            // hidden here, and the class branch turns them back on when this holder is reused for
            // a real class.
            GroupClassVH classVH = (GroupClassVH) holder;//班级holder
            classVH.tv_name.setText("数据异常");
            classVH.iv_more.setVisibility(View.GONE);
            classVH.tv_number.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 maps to 1, type 2 maps to 2, and 0 or any other value, such as 5, maps to 1.
        // Those rows therefore get a class holder, which the error branch of onBindViewHolder
        // needs for its cast.
        return items.get(position).getViewType() == VIEW_TYPE_CLASS ? VIEW_TYPE_CLASS : items.get(position).getViewType() == VIEW_TYPE_STUDENT ? VIEW_TYPE_STUDENT : VIEW_TYPE_CLASS;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    //班级 ViewHolder
    class GroupClassVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Views of the class header row, looked up once here so that binding does not search the
         * layout again.
         */
        RelativeLayout rly_item;
        View iv_more;
        TextView tv_number;
        TextView tv_name;

        public GroupClassVH(View itemView) {
            super(itemView);

            rly_item = (RelativeLayout) itemView.findViewById(R.id.rly_item);
            iv_more = (View) itemView.findViewById(R.id.iv_more);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

            // Only the whole row takes clicks, so the onClick id check always matches rly_item.
            rly_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rly_item) { //item
                if (classListListener != null) {
                    // Sends the holder's current position, which the listener uses as an index
                    // into the same list to find the tapped class.
                    classListListener.OnClickItem(getPosition());
                }
            }
        }
    }

    //学生 ViewHolder
    class GroupStudentVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Views of the student row; tv_hint shows the status text for any student whose status is
         * not 0.
         */
        RelativeLayout rly_item;
        TextView tv_hint;//异常提示
        TextView tv_name;

        public GroupStudentVH(View itemView) {
            super(itemView);

            rly_item = (RelativeLayout) itemView.findViewById(R.id.rly_item);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

            // The student row works like the class row, but it reports taps to the student
            // listener.
            rly_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rly_item) { //item
                if (studentListListener != null) {
                    // Sends the row position only; the listener reads the StudentInfo from the
                    // list itself.
                    studentListListener.OnClickItem(getPosition());
                }
            }
        }
    }

    //点击 班级 回调接口
    public interface OnClickGroupClassListListener {
        //点击项目
        void OnClickItem(int position);
    }

    //点击 学生列表 回调接口
    public interface OnClickGroupStudentListListener {
        //点击项目
        void OnClickItem(int position);
    }

}
