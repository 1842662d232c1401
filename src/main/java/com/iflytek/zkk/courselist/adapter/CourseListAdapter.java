/*
 * Holds a course list's rows as plain objects: CourseInfo entries, or a single NoCourse
 * placeholder that stands for an empty result. setCourses replaces the rows and appendCourses adds
 * a page. The showingNoCourse flag lets the first non-empty page replace the placeholder rather
 * than follow it. getItemViewType picks each row's layout by the object's class. Tapping a course
 * row opens the course homepage, and the placeholder text depends on the ongoing flag given at
 * construction.
 */
package com.iflytek.zkk.courselist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.zkk.R;
import com.iflytek.zkk.coursehomepage.CourseHomepageActivity;
import com.iflytek.zkk.model.CourseInfo;
import com.iflytek.zkk.model.TeacherInfo;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int TYPE_COURSE = 0;
    private static final int TYPE_NO_COURSE = 1;

    /**
     * Mixes CourseInfo and NoCourse objects; within this class, while showingNoCourse is true it
     * holds exactly the one placeholder.
     */
    List<Object> items = new ArrayList<>();

    private boolean showingNoCourse = false;

    final Context context;

    private boolean ongoing;


    public CourseListAdapter(Context context, boolean ongoing) {
        this.context = context;
        this.ongoing = ongoing;
    }

    /**
     * Empty or null input gives one placeholder row instead of an empty list, so the user sees the
     * no-course message; for example, setCourses(null) leaves one row.
     */
    public void setCourses(List<CourseInfo> courses) {
        items.clear();
        if (ListUtils.isEmpty(courses)) {
            items.add(new NoCourse());
            showingNoCourse = true;
        } else {
            showingNoCourse = false;
            items.addAll(courses);
        }
        notifyDataSetChanged();
    }

    public void appendCourses(List<CourseInfo> courses) {
        // While the placeholder shows, an empty page changes nothing. A non-empty page replaces
        // the placeholder with a full refresh, since both the row count and the row types change.
        if (showingNoCourse) {
            if (ListUtils.isEmpty(courses))
                return;
            else {
                items.clear();
                items.addAll(courses);
                showingNoCourse = false;
                notifyDataSetChanged();
                return;
            }
        }
        if (ListUtils.isEmpty(courses))
            return;

        // Position is read before adding so the insert notice covers only the new rows; for
        // example, with 10 rows and a page of 5 it reports positions 10 to 14.
        int position = getItemCount();
        items.addAll(courses);
        notifyItemRangeInserted(position, courses.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_COURSE:
                View courseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course_list_item, parent, false);
                final CourseItemViewHolder courseItemViewHolder = new CourseItemViewHolder(courseView);
                courseItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time, so the tap resolves against the current
                        // rows; NO_POSITION, as after notifyDataSetChanged before the next layout,
                        // is skipped.
                        int position = courseItemViewHolder.getAdapterPosition();
                        if (items != null && position != RecyclerView.NO_POSITION && items.get(position) instanceof CourseInfo) {
                            CourseInfo courseInfo = (CourseInfo) items.get(position);
                            if (courseInfo != null)
                                CourseHomepageActivity.start(context, courseInfo.getId());
                        }
                    }
                });
                viewHolder = courseItemViewHolder;
                break;
            case TYPE_NO_COURSE:
                View noCourseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_no_course, parent, false);
                viewHolder = new NoCourseItemViewHolder(noCourseView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        switch (holder.getItemViewType()) {
            case TYPE_COURSE:
                if (holder instanceof CourseItemViewHolder) {
                    CourseItemViewHolder courseHolder = (CourseItemViewHolder) holder;
                    CourseInfo courseInfo = null;
                    if (items.get(position) instanceof CourseInfo) {
                        courseInfo = (CourseInfo) items.get(position);
                    }
                    if (courseInfo == null) {
                        courseHolder.tvCourseProgress.setVisibility(View.GONE);
                    } else {
                        courseHolder.tvCourseName.setText(courseInfo.getName());
                        courseHolder.tvCourseTime.setText(TimeFormatUtils.formatRangeAuto(courseInfo.getBeginTime(),courseInfo.getEndTime()));

                        List<TeacherInfo> teachers = courseInfo.getLectures();
                        if (!ListUtils.isEmpty(teachers)) {
                            // Only the first lecturer is named, and the suffix is added when there
                            // is more than one.
                            String name = teachers.get(0).getName();
                            if (teachers.size() > 1) {
                                name = name + "等";
                            }
                            courseHolder.tvTeacherInfo.setVisibility(View.VISIBLE);
                            courseHolder.tvTeacherInfo.setText(String.format(context.getResources().getString(R.string.str_format_pocket_course_chapter_lecture), name));
                        } else {
                            courseHolder.tvTeacherInfo.setVisibility(View.GONE);
                        }
                        courseHolder.tvCourseProgress.setVisibility(View.VISIBLE);
                        courseHolder.tvCourseProgress.setText("课程进度:"+courseInfo.getProcess());
                    }

                }
                break;
            case TYPE_NO_COURSE:
                if (holder instanceof NoCourseItemViewHolder) {
                    NoCourseItemViewHolder itemViewHolder = (NoCourseItemViewHolder) holder;
                    // Text chosen by the ongoing flag fixed in the constructor, so each list shows
                    // its own empty message.
                    String noCourseTip = ongoing ? context.getResources().getString(R.string.str_pocket_no_doing_course) :
                            context.getResources().getString(R.string.str_pocket_no_done_course);
                    itemViewHolder.tvNoCourseInfo.setText(noCourseTip);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses by class: a CourseInfo gives the course layout, and anything else, the
        // placeholder or a null entry, gives the no-course layout.
        if (items.get(position) instanceof CourseInfo)
            return TYPE_COURSE;
        return TYPE_NO_COURSE;
    }

    /**
     * Looks up its four text views once at creation so binding does not search the view tree
     * again.
     */
    class CourseItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvCourseName;

        private final TextView tvCourseTime;

        private final TextView tvCourseProgress;

        private final TextView tvTeacherInfo;

        public CourseItemViewHolder(View itemView) {
            super(itemView);
            tvCourseName = (TextView) itemView.findViewById(R.id.tv_course_name);
            tvCourseTime = (TextView) itemView.findViewById(R.id.tv_course_time);
            tvCourseProgress = (TextView) itemView.findViewById(R.id.tv_course_progress);
            tvTeacherInfo = (TextView) itemView.findViewById(R.id.tv_teacher_info);
        }

    }

    class NoCourseItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvNoCourseInfo;

        public NoCourseItemViewHolder(View itemView) {
            super(itemView);
            tvNoCourseInfo = (TextView) itemView.findViewById(R.id.tv_no_course_info);
        }
    }

    /**
     * Carries no data; it only marks the empty-list row.
     */
    class NoCourse {


    }
}
