/*
 * Lists the answer options of a single question. Each row shows how many students chose the
 * option, their share of totalStudents as a percentage and a bar, and a foldable list of their
 * names. updateData swaps in the option list, the selected option and the student total, then
 * refreshes the list. The selected option gets a green-cornered background and every other option
 * a red one. Each option bean carries its own fold flag, so whether its names show survives row
 * recycling and rebinding.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.SingleAnchorTopicInfo;

import java.util.List;

public class TopicOptionsStateAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;

    private List<SingleAnchorTopicInfo.TopicOptionsInfoBean> options;
    private String selectedOption;
    private int totalStudents;

    public TopicOptionsStateAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void updateData(String selectedOption, int students, List<SingleAnchorTopicInfo.TopicOptionsInfoBean> data) {
        this.options = data;
        this.selectedOption = selectedOption;
        this.totalStudents = students;
        notifyDataSetChanged();
    }

    /**
     * Rows exist only when CollectionUtils reports the options as non-empty, so getItem and
     * bindView need updateData to have supplied options.
     */
    @Override public int getCount() {
        return CollectionUtils.isEmpty(options) ? 0 : options.size();
    }

    @Override public Object getItem(int position) {
        return options.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_topic_options_state_item, null);
            viewHolder.option = (TextView) convertView.findViewById(R.id.option_tv);
            viewHolder.percentage = (TextView) convertView.findViewById(R.id.option_percentage_tv);
            viewHolder.percentageBar = (ProgressBar) convertView.findViewById(R.id.option_progress_pb);
            viewHolder.seeNamesContainer = convertView.findViewById(R.id.option_see_names_container);
            viewHolder.indicatorImg = (ImageView) convertView.findViewById(R.id.option_see_names_img);
            viewHolder.names = (TextView) convertView.findViewById(R.id.option_stus_names_tv);
            viewHolder.seeNamesContainer.setOnClickListener(this);
            // The holder is tagged on the names toggle so onClick can reach the row's views and
            // its current position.
            viewHolder.seeNamesContainer.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This is set on every bind, not only at creation, because a recycled row may now show a
        // different option.
        viewHolder.position = position;
        bindView(position, viewHolder);
        return convertView;
    }

    private void bindView(int position, ViewHolder viewHolder) {
        SingleAnchorTopicInfo.TopicOptionsInfoBean info = options.get(position);
        if (!TextUtils.isEmpty(info.getOptionChoice())) {
            viewHolder.option.setText(info.getOptionChoice());
        } else {
            viewHolder.option.setText("");
        }

        if (!TextUtils.isEmpty(selectedOption) && selectedOption.equals(info.getOptionChoice())) {
            viewHolder.option.setBackgroundResource(R.drawable.bg_green_left_conner_10px);
        } else {
            viewHolder.option.setBackgroundResource(R.drawable.bg_red_left_conner_10px);
        }

        if (!CollectionUtils.isEmpty(info.getChoiceStudents())) {
            // The share is the chosen students over totalStudents times 100, or 0 when the total
            // is 0. For 3 of 40 it gives 7.5, shown as the count 3人 padded to four characters
            // followed by 占比7.5%, with the bar at 7 because the cast truncates.
            float progress = totalStudents == 0 ? 0 : info.getChoiceStudents().size() * 1.0f/ totalStudents * 100;
            viewHolder.percentage.setText(String.format("%4s 占比%.1f%s", String.format("%d人", info.getChoiceStudents().size()), progress, "%"));
            viewHolder.percentageBar.setProgress((int)progress);
        } else {
            viewHolder.percentage.setText("");
            viewHolder.percentageBar.setProgress(0);
        }

        // Names are joined with two spaces and none after the last; when no student chose the
        // option, the placeholder text is shown instead.
        StringBuilder names = new StringBuilder();
        if (!CollectionUtils.isEmpty(info.getChoiceStudents())) {
            for (int index = 0; index < info.getChoiceStudents().size(); index++) {
                names.append(((SingleAnchorTopicInfo.TopicOptionsInfoBean.ChoiceStudentsBean) info.getChoiceStudents().get(index)).getStudentName());
                if (index < info.getChoiceStudents().size() - 1) {
                    names.append("  ");
                }
            }
        }

        String formatName = names.toString();
        if (TextUtils.isEmpty(formatName)) {
            formatName = "暂无学生名单";
        }

        viewHolder.names.setText(formatName);

        // The bean's fold flag, not the recycled view, decides the visibility and the arrow:
        // unfolded shows the names with the up arrow.
        if (!info.isFold()) {
            viewHolder.names.setVisibility(View.VISIBLE);
            viewHolder.indicatorImg.setImageResource(R.drawable.ic_topic_arrow_up);
        } else {
            viewHolder.indicatorImg.setImageResource(R.drawable.ic_topic_arrow_down);
            viewHolder.names.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the bean's fold flag and updates only that row's views directly, without refreshing
     * the list; the next bind reads the same flag.
     */
    @Override public void onClick(View v) {
        ViewHolder handle = (ViewHolder) v.getTag();
        int position = handle.position;

        if (options.get(position).isFold()) {
            handle.names.setVisibility(View.VISIBLE);
            options.get(position).setFold(false);
            handle.indicatorImg.setImageResource(R.drawable.ic_topic_arrow_up);
        } else {
            handle.names.setVisibility(View.GONE);
            options.get(position).setFold(true);
            handle.indicatorImg.setImageResource(R.drawable.ic_topic_arrow_down);
        }

    }

    private class ViewHolder {
        TextView option;
        TextView percentage;
        ProgressBar percentageBar;
        View seeNamesContainer;
        ImageView indicatorImg;
        TextView names;
        int position;

        ViewHolder() {
            position = 0;
        }
    }
}
