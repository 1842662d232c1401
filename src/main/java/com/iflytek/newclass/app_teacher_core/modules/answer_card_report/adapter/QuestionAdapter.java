/*
 * Supplies a grid or list widget with question images taken from a list of paths. Each cell loads
 * its image with a default placeholder. A tap opens the image preview at that cell's index, over
 * all the paths.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    ArrayList<String> imagePaths;
    Context context;
    private LayoutInflater inflater;

    public QuestionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setImagePaths(List<String> imagePaths) {
        // The passed list must really be an ArrayList, or this cast throws ClassCastException; it
        // is kept as is and shared, not copied.
        this.imagePaths = (ArrayList<String>) imagePaths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers identify a cell by its position, which also serves as
        // its id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a cell only when none is recycled and stores its holder in the view's tag, so
        // reused cells skip the findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.teac_stu_question_item, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img_question);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        if (!TextUtils.isEmpty(imagePaths.get(position))) {
            ImgLoader.INSTANCE
                    .loadImage(imagePaths.get(position), R.mipmap.teac_img_load_def, holder.img);
        } else {
            // Clearing the drawable for an empty path stops a recycled cell from still showing the
            // previous row's image.
            holder.img.setImageDrawable(null);
        }

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.actionStart(context, position, imagePaths);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView img;
    }
}
