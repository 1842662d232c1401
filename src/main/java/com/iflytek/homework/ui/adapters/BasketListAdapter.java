/*
 * Groups a flat list of topics into sections for a pinned-header list, and draws a header per
 * section and a row per topic. setTopics has to run first. It rebuilds the ordered section list
 * and a map from section code to that section's topics, and every count, item and view method
 * reads these two. Row taps go to the adapter's own onClick, which opens one of two detail
 * activities depending on the constructor flag. Delete taps ask for confirmation, then pass the
 * listener the topic's flat index as computed by getFlatPosition.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.model.Section;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.homework.R;
import com.iflytek.homework.callback.TopicHtml;
import com.iflytek.homework.model.Topic;
import com.iflytek.homework.ui.activities.HomeworkShowDetailActivity;
import com.iflytek.homework.ui.activities.ShowDetailForThirdActivity;

import java.util.ArrayList;
import java.util.HashMap;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class BasketListAdapter extends SectionedBaseAdapter implements View.OnClickListener {
    protected Context context;
    private LayoutInflater inflater;
    protected ArrayList<Topic> topics;

    private String subjectId;
    private String homeworkId;
    private String classId;
    /**
     * Chooses which detail activity onClick opens for a tapped row.
     */
    private boolean useThirdDetail;
    private ArrayList<Section> sections;
    private HashMap<String, ArrayList<Topic>> topicsBySection;
    OnBasketDeleteClickListener deleteClickListener;

    public void setOnBasketDeleteClickListener(OnBasketDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public BasketListAdapter(Context context, String subjectId, String homeworkId, String classId, boolean useThirdDetail) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.homeworkId = homeworkId;
        this.classId = classId;
        this.subjectId = subjectId;
        this.useThirdDetail = useThirdDetail;
    }

    /**
     * Sections keep the order in which each is first met, and topics keep list order within their
     * section. For example, topics A(s1), B(s2), C(s1) give sections [s1, s2] and a map of s1 to
     * [A, C] and s2 to [B]. Sections are deduplicated by Section equality through contains, while
     * grouping keys on the section code. A null list throws. The list is not notified here.
     */
    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
        if (this.sections == null) {
            this.sections = new ArrayList<Section>();
        }
        this.sections.clear();

        if (this.topicsBySection == null) {
            this.topicsBySection = new HashMap<String, ArrayList<Topic>>();
        }
        this.topicsBySection.clear();

        // Both collections are cleared before this loop, so calling setTopics again replaces the
        // old grouping rather than adding to it.
        for (Topic t : topics
                ) {
            if (!sections.contains(t.getSection())) {
                sections.add(t.getSection());
            }
            if (!topicsBySection.containsKey(t.getSection().getCode())) {
                topicsBySection.put(t.getSection().getCode(), new ArrayList<Topic>());
            }
            ArrayList<Topic> topicsInSection = topicsBySection.get(t.getSection().getCode());
            topicsInSection.add(t);
            topicsBySection.put(t.getSection().getCode(), topicsInSection);
        }

    }

    @Override
    public int getCountForSection(int section) {
        // Before setTopics runs, the adapter reports no rows. After that, section must be a valid
        // section index.
        if (sections == null || sections.size() == 0) {
            return 0;
        }
        return topicsBySection.get(sections.get(section).getCode()).size();
    }

    @Override
    public Object getItem(int section, int position) {
        return topicsBySection.get(sections.get(section).getCode()).get(position);
    }

    /**
     * Adds up the row counts of every section before the given one, then adds the position within
     * that section. For example, with counts 3 and 2, section 1 position 1 gives 3 + 1 = 4. For
     * section 0 the result is simply the position.
     */
    public int getFlatPosition(int section, int position) {
        int totalSize = 0;
        for (int i = 0; i <= section; i++) {
            if (section == 0) {
                totalSize = position;
            } else {
                if (section != i) {
                    totalSize += getCountForSection(i);
                }
                if (section == i) {
                    totalSize += position;
                }
            }
        }
        return totalSize;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Reuses the recycled row and its holder when one is offered, and inflates a new row only
        // otherwise.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_topic_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.llContainer = convertView.findViewById(R.id.ll_container);
            viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
            viewHolder.tvSectionName = (TextView) convertView.findViewById(R.id.tv_section_name);
            viewHolder.tvPagerName = (TextView) convertView.findViewById(R.id.tv_pager_name);
            viewHolder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            viewHolder.ivHasUsed = (ImageView) convertView.findViewById(R.id.iv_has_used);
            viewHolder.htvStems = (HtmlTextView) convertView.findViewById(R.id.htv_stems);
            viewHolder.llCenter = (LinearLayout) convertView.findViewById(R.id.ll_center);


            // The listener is attached once per inflated row. onClick reads the topic from the
            // container's tag, so the tag has to be refreshed on every bind, below, or a recycled
            // row would open the wrong topic.
            viewHolder.llContainer.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Topic item = (Topic) getItem(section, position);
        viewHolder.llContainer.setTag(item);
        // Numbering is 1-based and restarts in each section, so position 0 shows "1". The + ""
        // makes a String, so the number is not taken as a resource id.
        viewHolder.tvPosition.setText(position + 1 + "");
        viewHolder.tvSectionName.setVisibility(View.GONE);
        // An empty paper name falls back to a fixed default source label.
        if (TextUtils.isEmpty(item.getPaperName())) {
            viewHolder.tvPagerName.setText("(来源：智学网)");
        } else {
            viewHolder.tvPagerName.setText("(来源：" + item.getPaperName() + ")");
        }

        try {
            // A version above zero shows the used marker; zero or a negative value hides it,
            // keeping its space.
            int version = Integer.valueOf(item.getVersion());
            if (version <= 0) {
                viewHolder.ivHasUsed.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ivHasUsed.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            // a non-numeric version leaves the indicator as it is
        }

        viewHolder.htvStems.setHtml(TopicHtml.getQuestionHtml(item));
        viewHolder.ivAdd.setBackgroundResource(R.drawable.btn_topic_deleted);
        // A new listener is set on every bind so that it captures this row's section and position,
        // not those of whatever row the view showed before.
        viewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBox.showConfirmById(context, R.string.activity_topic_basket_delete_msg, null,
                        new MessageBox.MessageBoxHandler() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                if (deleteClickListener != null) {
                                    // The flat index follows section-grouped order. It equals the
                                    // index in the list given to setTopics only when each
                                    // section's topics sit next to each other in that list.
                                    deleteClickListener.onTopicDeleted(getFlatPosition(section, position));
                                }
                            }
                        });
            }
        });

        return convertView;
    }

    @Override
    public int getSectionCount() {
        if (sections == null || sections.size() == 0) {
            return 0;
        }

        return sections.size();
    }

    @Override
    public View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent) {
        SectionViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SectionViewHolder();
            convertView = inflater.inflate(R.layout.adapter_topic_list_header_item, null);
            viewHolder.tvSectionName = (TextView) convertView.findViewById(R.id.tv_section_name);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SectionViewHolder) convertView.getTag();
        }
        // sectionIndex has to be below getSectionCount, which is 0 until setTopics runs.
        Section section = sections.get(sectionIndex);
        viewHolder.tvSectionName.setText(section.getName() + "");
        return convertView;
    }

    class SectionViewHolder {
        TextView tvSectionName;
    }

    class ViewHolder {
        View llContainer;
        TextView tvPosition;
        TextView tvSectionName;
        TextView tvPagerName;
        ImageView ivAdd;
        ImageView ivHasUsed;
        HtmlTextView htvStems;
        LinearLayout llCenter;
    }

    @Override
    public void onClick(View v) {
        // Only the row container carries this listener, and its tag holds the Topic bound last.
        switch (v.getId()) {
            case R.id.ll_container: {
                Topic topic = (Topic) v.getTag();
                if (useThirdDetail) {
                    ShowDetailForThirdActivity.start(context, subjectId, topic);
                } else {
                    HomeworkShowDetailActivity.launch(context, subjectId, topic);
                }
            }
            break;
        }
    }


    /**
     * 删除
     */
    public interface OnBasketDeleteClickListener {

        /**
         * Receives the index from getFlatPosition once the user confirms the deletion.
         */
        void onTopicDeleted(int flatPosition);
    }
}
