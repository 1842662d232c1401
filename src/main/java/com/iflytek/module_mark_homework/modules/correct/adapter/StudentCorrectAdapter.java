/*
 * Binds a list of students to rows for an AdapterView, one row per CorrectStudentModel, showing
 * the student's name and a status label whose text, colour and visibility depend on the model's
 * type, submitStatus and isAdopt. Rows are recycled through a ViewHolder kept in the view's tag,
 * so each bind has to reset whatever an earlier row set. A tap on a row hands the whole list and
 * the row position to the click listener, except for rows whose type is TYPE_TO_REVISAL,
 * TYPE_REVISALED_CORRECTED or TYPE_TO_SUBMIT.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.module_mark_homework.modules.correct.interfaces.IOnCorrectItemClickListener;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.List;

public class StudentCorrectAdapter extends BaseAdapter {

    /**
     * The caller's list reference is kept as is, so edits to it show up after
     * notifyDataSetChanged.
     */
    List<CorrectStudentModel> mStudentInfos;
    private Context mContext;
    /**
     * May be null, in which case taps are ignored.
     */
    IOnCorrectItemClickListener mIOnCorrectItemClickListener;

    public StudentCorrectAdapter(List<CorrectStudentModel> studentInfos, IOnCorrectItemClickListener 
            mIOnCorrectItemClickListener, Context context) {
        mStudentInfos = studentInfos;
        mContext = context;
        this.mIOnCorrectItemClickListener = mIOnCorrectItemClickListener;
    }

    @Override
    public int getCount() {
        // When CommonUtils.isEmpty reports the list empty, zero rows are reported, so getView and
        // getItem are not asked to index into it.
        return CommonUtils.isEmpty(mStudentInfos) ? 0 : mStudentInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check is done; position must be below getCount().
        return mStudentInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CorrectStudentModel model = mStudentInfos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the item layout's root layout_ attributes are not
            // resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mark_item_student, null);
            holder = new ViewHolder();
            holder.rl_container = convertView.findViewById(R.id.rl_container);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_grade = convertView.findViewById(R.id.tv_grade);
            holder.divider = convertView.findViewById(R.id.divider);
            // Storing the holder in the tag lets recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If a model has no student entity, the recycled view's name and label are cleared.
        if (model.mStudentEntity != null) {
            holder.tv_name.setText(model.mStudentEntity.stu_name);
            // Visibility and text are reset first because a recycled row may have hidden the label
            // for a TYPE_TO_REVISAL or TYPE_TO_SUBMIT model, and the default branch relies on the
            // empty text.
            holder.tv_grade.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.tv_grade.setText("");
            switch (model.type) {
                case CorrectStudentModel.TYPE_CORRECTED:
                    //已批改
                    holder.tv_grade.setTextColor(Color.parseColor("#FF5050"));
                    // Corrected rows show the raw score instead of a status word.
                    holder.tv_grade.setText(String.valueOf(model.mStudentEntity.stu_score));
                    break;
                case CorrectStudentModel.TYPE_REVISALED_TO_CORRECT:
                    //待订正
                    if (model.submitStatus == 4) {
                        holder.tv_grade.setTextColor(Color.parseColor("#FFAD10"));
                        holder.tv_grade.setText("失败");
                    } else if (model.submitStatus == 2 || model.submitStatus == 3) {
                        holder.tv_grade.setTextColor(Color.parseColor("#00B4FF"));
                        holder.tv_grade.setText("批改");
                    } else {
                        holder.tv_grade.setTextColor(Color.parseColor("#00B4FF"));
                        holder.tv_grade.setText("批改");
                    }
                    break;
                case CorrectStudentModel.TYPE_TO_CORRECT:
                    //待批改
                    if (model.submitStatus == 4) {
                        holder.tv_grade.setTextColor(Color.parseColor("#FFAD10"));
                        holder.tv_grade.setText("失败");
                    } else if (model.submitStatus == 2 || model.submitStatus == 3) {
                        holder.tv_grade.setTextColor(Color.parseColor("#00B4FF"));
                        holder.tv_grade.setText("批改");
                    } else {
                        holder.tv_grade.setTextColor(Color.parseColor("#00B4FF"));
                        holder.tv_grade.setText("批改");
                    }
                    break;
                case CorrectStudentModel.TYPE_REVISALED_CORRECTED:
                    //订正结束
                    if (!model.isAdopt) {
                        holder.tv_grade.setTextColor(Color.parseColor("#FF5050"));
                        holder.tv_grade.setText("不通过");
                    } else {
                        holder.tv_grade.setTextColor(Color.parseColor("#12D062"));
                        holder.tv_grade.setText("通过");
                    }
                    break;
                case CorrectStudentModel.TYPE_TO_REVISAL:
                    //订正中
                    holder.tv_grade.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.INVISIBLE);
                    break;
                case CorrectStudentModel.TYPE_TO_SUBMIT:
                    //待提交
                    holder.tv_grade.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.INVISIBLE);
                    break;
                // TYPE_AI_CORRECTING and any unknown type land here and keep the empty, visible
                // label set above.
                default:
                    break;

            }
        } else {
            holder.tv_name.setText("");
            holder.tv_grade.setText("");
        }
        // A fresh listener is set on every bind so that the captured model and position match the
        // row currently shown.
        holder.rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows of any other type, including TYPE_AI_CORRECTING and models without a
                // student entity, reach the listener.
                if (model.type != CorrectStudentModel.TYPE_TO_REVISAL
                        && model.type != CorrectStudentModel.TYPE_REVISALED_CORRECTED && model
                        .type != CorrectStudentModel.TYPE_TO_SUBMIT) {
                    if (mIOnCorrectItemClickListener != null) {
                        // The receiver gets the adapter's own list reference and indexes it with
                        // position.
                        mIOnCorrectItemClickListener.onItemClickListener(mStudentInfos, position);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of one row; it is created once per inflated view.
     */
    class ViewHolder {
        LinearLayout rl_container;
        TextView tv_name;
        TextView tv_grade;
        View divider;
    }
}
