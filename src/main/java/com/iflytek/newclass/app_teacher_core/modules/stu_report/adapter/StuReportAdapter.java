/*
 * Binds a list of TopicModel entries to a RecyclerView, one row per topic, where each row shows a
 * numbered title and a GridView of that topic's answers driven by a new TopicAdapter. Report ids,
 * homework type and student name from setReportInfo are passed down to each TopicAdapter so its
 * cells can open the question report. Each row also passes its answer offset, the count of answers
 * in earlier topics.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.TopicModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.CachedViewHolder;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;

import java.util.List;

public class StuReportAdapter extends RecyclerView.Adapter<StuReportAdapter.StuReportViewHolder> {
    private List<TopicModel> topicModels;
    private Context context;
    private String stuHwId;
    private String homeWorkId;
    private int hwType;

    private String stuName;

    public static final int TYPE_OBJECT = 1;//客观题
    public static final int TYPE_SUBJECTIVE = 3;//主观题

    public StuReportAdapter(Context context, List<TopicModel> topicModels) {
        this.context = context;
        this.topicModels = topicModels;
    }

    /**
     * Stores the ids used when a cell is tapped and rebinds all rows, because TopicAdapter copies
     * these values when it is built; rows bound before this call keep the old values until they
     * are rebound.
     */
    public void setReportInfo(String stuHwId, String homeWorkId, int hwType, String stuName) {
        this.stuHwId = stuHwId;
        this.homeWorkId = homeWorkId;
        this.hwType = hwType;
        this.stuName = stuName;
        notifyDataSetChanged();
    }

    @Override
    public StuReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.teac_item_topic_choose, null);
        return new StuReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StuReportViewHolder holder, int position) {
        TopicModel topicModel = topicModels.get(position);
        holder.$(R.id.tv_title, TextView.class)
                .setText(StringUtils.num2Chinese(TextFormatUtils.parseAs(topicModel.getQuestionSort() + "", 1)) + "、" + topicModel.getQuestionName());
        GridView gridView = (GridView) holder.$(R.id.gv_gridView);
        // A new TopicAdapter is built on every bind, so the grid always matches this position's
        // answers, type and offset.
        gridView.setAdapter(new TopicAdapter(context, topicModel.getAnswerModelList(), getItemViewType(position), stuHwId, homeWorkId, hwType, getAnswerOffset(position), stuName));
    }

    // Number of answers in all topics before the given position
    private int getAnswerOffset(int position) {
        // Example: with topics holding 3, 2 and 4 answers, position 2 yields 3 + 2 = 5 and
        // position 0 yields 0. Each earlier topic's answer list is read with size() directly.
        int offset = 0;
        if (topicModels != null) {
            for (int i = 0; i < position; i++) {
                offset += topicModels.get(i).getAnswerModelList().size();
            }
        }
        return offset;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for objective and 3 for subjective topics; TopicAdapter uses this value to
        // pick how each answer cell is drawn.
        return topicModels.get(position).isObject() ? TYPE_OBJECT : TYPE_SUBJECTIVE;
    }

    @Override
    public int getItemCount() {
        return topicModels == null ? 0 : topicModels.size();
    }

    static class StuReportViewHolder extends CachedViewHolder {
        public StuReportViewHolder(View itemView) {
            super(itemView);
        }
    }
}
