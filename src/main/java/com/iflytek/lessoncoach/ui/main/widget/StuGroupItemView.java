/*
 * Shows one group of students under a header with the group's title and size, and lays the
 * students out in a grid. The constructor builds the header and a grid RecyclerView. setStudents
 * then fills the header from the first student and creates or refreshes the StuGroupItemAdapter.
 * The highlighted user id is kept here and passed to the adapter on each setStudents call, and row
 * clicks are forwarded to the listener given at construction.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.ui.main.adapter.StuGroupItemAdapter;

import java.util.List;

public class StuGroupItemView extends LinearLayout {

    private TextView typeTv;
    private TextView countTv;
    private RecyclerView recyclerView;
    protected LayoutInflater inflater;
    private StuGroupItemAdapter adapter;
    private Context context;
    /**
     * User id the adapter is told to mark as selected; setHighlightId only stores it until the
     * next setStudents call.
     */
    private String highlightId;
    StuGroupItemAdapter.OnItemClickListener itemClickListener;

    public StuGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initView();
    }

    public StuGroupItemView(Context context, StuGroupItemAdapter.OnItemClickListener listener,String highlightId) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        itemClickListener = listener;
        this.highlightId = highlightId;
        initView();
    }

    private void initView() {
        // Fills the parent's width and wraps its content in height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = inflater.inflate(R.layout.view_stu_group_item, this, false);
        typeTv = (TextView) view.findViewById(R.id.stu_type_tv);
        countTv = (TextView) view.findViewById(R.id.stu_count_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // tablets show twice as many columns
        int colums = 4;
        boolean isTablet = OSUtils.isTabletCached();
        if(isTablet) {
            colums = 8;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), colums));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        addView(view);
    }

    public void setHighlightId(String highlightId) {
        this.highlightId = highlightId;
    }

    public void setStudents(List<Student> students) {
        if(students != null && students.size() > 0) {
            // The title comes from the first student's status alone, so the list is expected to
            // hold a single status; a null or empty list leaves the header as it was.
            Student.StudentStatus status = students.get(0).getmStatus();
            switch (status) {
                case NORMAL:
                    bindHeader(countTv,typeTv,context.getString(R.string.lesson_normal_stu_title_str),students);
                    break;
                case DECLINE:
                    bindHeader(countTv,typeTv,context.getString(R.string.lesson_decline_stu_title_str),students);
                    break;
                case ATTENTION:
                    bindHeader(countTv, typeTv, context.getString(R.string.lesson_attention_stu_title_str),students);
                    break;
                case FLUCUATION:
                    bindHeader(countTv, typeTv, context.getString(R.string.lesson_fluction_stu_title_str),students);
                    break;
                case CRITICAL:
                    bindHeader(countTv, typeTv, context.getString(R.string.lesson_critical_stu_title_str),students);
                    break;
                default:
                    break;
            }
        }
        // The adapter is created on the first call only. Later calls hand it the new students list
        // and re-apply highlightId, which re-binds its rows.
        if(adapter != null) {
            adapter.setStudents(students);
            adapter.setSelectedUserId(highlightId);
        } else {
            adapter = new StuGroupItemAdapter(context, students,highlightId);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new StuGroupItemAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, Student student) {
                    if(itemClickListener != null) {
                        itemClickListener.onClick(position,student);
                    }
                }

            });
        }
    }

    /**
     * Does nothing for an empty list. The count is hidden when the first student has no user id,
     * yet its text is still set; for 12 students the count string is formatted with "12".
     */
    private void bindHeader(TextView countTv,TextView typeTv,String title,List<Student> data) {
        if(data == null || data.size() == 0) {
            return;
        }
        String userId = data.get(0).getmUserId();
        if(TextUtils.isEmpty(userId)) {
            countTv.setVisibility(GONE);
        } else  {
            countTv.setVisibility(VISIBLE);
        }
        countTv.setText(context.getString(R.string.lesson_stu_count_index_str, String.valueOf(data.size())));
        typeTv.setText(title);
    }
}
