/*
 * Backs a two-level expandable list of a homework report: each group is an AnswerModel section,
 * titled with its order in Chinese numerals, and each child is a ScoreModel question showing its
 * score rate as text and as a coloured bar. The constructor and updateClassId call rebuildIds,
 * which flattens all non-null questions into a topic id list and two JSON arrays kept in the same
 * order. Tapping a child opens one of two screens, depending on hwType. With hwType 3 it opens the
 * answer-card activity at an index taken from a question id list built at click time. Otherwise it
 * opens the web detail page with JSON built from the cached arrays. Both paths then log an event.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.StuAnswerCardInfoActivity;
import com.iflytek.newclass.app_teacher_core.modules.web.StuTopicInfoWebActivity;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.AnswerModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.ScoreModel;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:答题情况Adapter
 */

public class StuAnswerAdapter extends BaseExpandableListAdapter {

    /**
     * The list is kept as passed in, so the cached id arrays match its contents only as of the
     * last rebuildIds call.
     */
    List<AnswerModel> answerModels = null;
    Context context;
    String hwId;
    String classId;
    int hwType;

    public StuAnswerAdapter(List<AnswerModel> answerModels, Context context, String hwId, String classId, int hwType) {
        this.answerModels = answerModels;
        this.context = context;
        this.hwId = hwId;
        this.hwType = hwType;
        this.classId = classId;
        rebuildIds();
    }

    /**
     * The click handlers read classId when a row is tapped, and the id caches are rebuilt from the
     * current answerModels.
     */
    public void updateClassId(String classId) {
        this.classId = classId;
        notifyDataSetChanged();
        rebuildIds();
    }

    @Override
    public int getGroupCount() {
        // A null list shows as zero groups.
        return answerModels == null ? 0 : answerModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null model or a null question list at this position counts as zero children, but the
        // list itself must be non-null here.
        AnswerModel groupModel = answerModels.get(groupPosition);
        if (groupModel != null && groupModel.getSmallQuestionList() != null) {
            return groupModel.getSmallQuestionList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return answerModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this throws if the group's question list is null.
        return answerModels.get(groupPosition).getSmallQuestionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so child ids repeat across groups: child 0 of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    /**
     * Parallel to topicIdList: index i in all three refers to the same ScoreModel. Both arrays are
     * sent to the web detail page.
     */
    JSONArray topicIds;
    JSONArray questionIds;

    private ArrayList<String> topicIdList = new ArrayList<String>();

    /**
     * Walks the groups in order and skips null models, lists and questions. For example, groups
     * holding 2 and 3 questions give 5 entries, numbered 0 to 4 across both groups.
     */
    private void rebuildIds() {
        topicIdList.clear();
        topicIds = new JSONArray();
        questionIds = new JSONArray();
        if (getGroupCount() > 0) {
            for (AnswerModel model : answerModels) {
                if (model != null && model.getSmallQuestionList() != null) {
                    for (ScoreModel sModel : model.getSmallQuestionList()) {
                        if (sModel != null) {
                            topicIdList.add(sModel.getTopicId());
                            questionIds.put(sModel.getQuestionId());
                            topicIds.put(sModel.getTopicId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the flat position of the first matching topic id. It falls back to 0 when the id is
     * empty, is not found, or there are no ids, so an unknown topic opens at the first question.
     */
    final int indexOfTopic(String topicId) {
        if (this.topicIdList.size() > 0 && !TextUtils.isEmpty(topicId)) {
            for (int i = 0; i < topicIdList.size(); i++) {
                if (topicId.equals(topicIdList.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;

        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.teac_item_report_answer_group, null);
            groupViewHolder.tvPointTitle = (TextView) convertView.findViewById(R.id.tv_point);
            groupViewHolder.ivOpen = (ImageView) convertView.findViewById(R.id.iv_open);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        final AnswerModel groupModel = answerModels.get(groupPosition);
        // The section's sort order is parsed by TextFormatUtils.parseAs, turned into Chinese
        // numerals, and joined to the section title with "、".
        String groupTitle = StringUtils.num2Chinese(TextFormatUtils.parseAs(groupModel.getSortOrder(), 1)) + "、" + groupModel.getSortTitle();
        groupViewHolder.tvPointTitle.setText(groupTitle);
        // The indicator's selected state mirrors whether the group is expanded.
        groupViewHolder.ivOpen.setSelected(isExpanded);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder;

        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.teac_item_report_answer_child, null);
            childViewHolder.tvTopicId = (TextView) convertView.findViewById(R.id.tv_topic);
            childViewHolder.vDraw = (ProgressBar) convertView.findViewById(R.id.v_draw);
            childViewHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final ScoreModel childModel = answerModels.get(groupPosition).getSmallQuestionList().get(childPosition);
        double scoreRate = childModel.getScoreRate();
        // Graded questions show the rate rounded to a whole percent: 0.856 gives "86%". Ungraded
        // ones show the not-yet-graded label, yet their scoreRate still sets the bar colour and
        // width below.
        String korectStr = childModel.isCorrect() ? Math.round((100 * scoreRate)) + "%" : "尚未批改";
        childViewHolder.tvValue.setText(korectStr);
        childViewHolder.tvTopicId.setText(childModel.getSortOrder() + "");
        String color = "";
        // Bands are checked from the top. 0.95 takes the first colour, 0.85 the second, 0.75 the
        // third, and anything below 0.6, negatives included, takes the last.
        if (scoreRate >= 0.9) {
            color = "#FF08C0A0";
        } else if (scoreRate >= 0.8) {
            color = "#FF17DCBA";
        } else if (scoreRate >= 0.6) {
            color = "#FF82F2C8";
        } else {
            color = "#FFFF673E";
        }
        // The cast truncates rather than rounds, so 0.856 draws 85 while the text reads 86%. The
        // value is then clamped to 0..100.
        int drawProgress = (int) (scoreRate * 100);
        if (drawProgress > 100) drawProgress = 100;
        if (drawProgress < 0) drawProgress = 0;

        // A new drawable is made on each bind because the colour differs per row. ClipDrawable
        // levels run 0..10000, so the level is progress times 100: 85 becomes 8500.
        ClipDrawable d = new ClipDrawable(new ColorDrawable(Color.parseColor(color)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        childViewHolder.vDraw.setProgressDrawable(d);
        d.setLevel(100 * drawProgress);
        childViewHolder.vDraw.setProgress(drawProgress);

        // The listener is replaced on every bind because convertView is recycled; it holds this
        // bind's childModel.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsParams = null;
                try {
                    // This branch rebuilds a flat question id list from answerModels at click
                    // time, plus a map from question id to section title. currentIndex is the
                    // first match in that list, or 0 if none matches.
                    if (hwType == 3) {

                        ArrayList<String> qIdList = new ArrayList<String>();
                        HashMap<String, String> qTitle = new HashMap<String, String>();
                        for (AnswerModel model : answerModels) {
                            if (model.getSmallQuestionList() != null) {
                                for (ScoreModel sModel : model.getSmallQuestionList()) {
                                    qIdList.add(sModel.getQuestionId());
                                    qTitle.put(sModel.getQuestionId(), StringUtils.num2Chinese(TextFormatUtils.parseAs(model.getSortOrder(), 1)) +
                                            "、" + model.getSortTitle());
                                }
                            }
                        }
                        int currentIndex = 0;
                        for (int i = 0; i < qIdList.size(); i++) {
                            if(childModel.getQuestionId().equals(qIdList.get(i))){
                                currentIndex=i;
                                break;
                            }
                        }

                        StuAnswerCardInfoActivity.start(context, hwId, classId, currentIndex, qIdList, qTitle);
                    } else {
                        // This branch uses the arrays cached by rebuildIds. currentTopicIndex
                        // indexes into topicIds because both come from the same walk in the same
                        // order.
                        jsParams = new JSONObject();
                        jsParams.put("hwId", hwId);
                        jsParams.put("classId", classId);
                        jsParams.put("currentTopicIndex", indexOfTopic(childModel.getTopicId()));
                        jsParams.put("token", UserManager.INSTANCE.getToken());
                        jsParams.put("topicIds", topicIds);
                        jsParams.put("questionId", questionIds);
                        jsParams.put("hwType", hwType);
                        StuTopicInfoWebActivity.start(context, H5RouterUrls.TEA_CORE_HOST + "/views/index.html#/report/response-detail", jsParams.toString());
                    }
                    // The event is logged after either screen is started. If a JSON put throws,
                    // neither the web page nor the log call is reached.
                    LoggerStatic.doLog(new MessageBuilder()
                            .setModuleId("1005")
                            .setEventId("10051014")
                            .addInfo("hw_id", hwId)
                            .addInfo("class_id", classId)
                            .addInfo("topicId", childModel.getTopicId())
                            .addInfo("hw_type", hwType + "").build());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Row views are looked up once on inflate and reused through the view tag.
     */
    public static class ChildViewHolder {
        public TextView tvTopicId;
        public ProgressBar vDraw;
        public TextView tvValue;
    }

    public static class GroupViewHolder {
        public TextView tvPointTitle;
        public ImageView ivOpen;
    }

}
