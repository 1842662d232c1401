/*
 * Binds a list of active teachers to list rows, one row per entry, each showing a rank, a name and
 * a photo. getView inflates a row only when no recycled one is passed in, and it refills every
 * field each time, so reused rows carry no stale data.
 */
package com.iflytek.report.ui.reviewreport.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_MasterData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 校长视图中第二名之后的活跃老师：名次、头像和姓名
 */
class MasterTeacherAdapter extends BaseAdapter {
    /**
     * Kept by reference as given; a null list would fail in getCount.
     */
    private final List<HttpEntity_MasterData.ActiveTeacherInfo> teachers;

    MasterTeacherAdapter(List<HttpEntity_MasterData.ActiveTeacherInfo> teachers) {
        this.teachers = teachers;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not follow a teacher if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_report_master_teacher_item, parent, false);
        }
        HttpEntity_MasterData.ActiveTeacherInfo teacher = teachers.get(position);
        // 第一名单独显示，这里从第二名开始
        ((TextView) convertView.findViewById(R.id.tv_report_master_teacher_item_rank)).setText(String.valueOf(position + 2));
        ((TextView) convertView.findViewById(R.id.tv_report_master_teacher_item_name)).setText(teacher.teacherName);
        ImageView photo = (ImageView) convertView.findViewById(R.id.iv_report_master_teacher_item_photo);
        // Resets to the default avatar before loading, so a recycled row does not show the
        // previous teacher's photo while the new image is loading.
        photo.setImageResource(R.drawable.nor_avatar1);
        ImageLoader.getInstance().displayImage(teacher.photo, photo);
        return convertView;
    }
}
