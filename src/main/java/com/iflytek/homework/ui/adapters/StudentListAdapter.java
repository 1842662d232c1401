/*
 * Lists students with a round avatar and name, and highlights one row chosen by index. setStudents
 * and setSelectedPosition both redraw the whole list, and bindView styles each row by comparing
 * its position to that index. Avatars load through ImageLoaderHelper with options built per bind.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.widget.CCircleImageView;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.StudentInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class StudentListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StudentInfo> students;
    /**
     * Index of the highlighted row; at 0 by default, the first row starts highlighted.
     */
    private int selectedPosition = 0;

    public StudentListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setStudents(ArrayList<StudentInfo> students) {
        this.students = students;
        // New data always resets the highlight to the first row.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redrawing every row clears the old highlight, because bindView sets both the selected
        // and the unselected style.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(students) ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_student_map_student_list_item, null);
            holder.imgHead = (CCircleImageView) convertView.findViewById(R.id.img_head);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_student_name);
            holder.layoutStu = (LinearLayout) convertView.findViewById(R.id.layout_student);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ViewHolder holder) {
        holder.txtName.setText(students.get(position).getStudentName());
        // The selected row gets the color_f3f9fc background and a faux-bold name; every other row
        // is reset to white and normal weight.
        if (selectedPosition == position) {
            holder.layoutStu.setBackgroundColor(context.getResources().getColor(R.color.color_f3f9fc));
            holder.txtName.getPaint().setFakeBoldText(true);
        } else {
            holder.layoutStu.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.txtName.getPaint().setFakeBoldText(false);
        }
        ImageLoaderHelper.displayImage(students.get(position).getPhotoUrl(), holder.imgHead, createDisplayOptions());
    }

    /**
     * The options keep images in memory, show ic_default while loading, on failure and for an
     * empty URI, and follow EXIF orientation. They also decode to RGB_565, which takes two bytes
     * per pixel.
     */
    private DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageOnFail(R.drawable.ic_default)
                .showImageOnLoading(R.drawable.ic_default)
                .showImageForEmptyUri(R.drawable.ic_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private class ViewHolder {
        LinearLayout layoutStu;
        TextView txtName;
        CCircleImageView imgHead;
    }
}
