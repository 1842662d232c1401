/*
 * Shows a preview of a paper's topics, with each topic's HTML question, answer and analysis, its
 * knowledge points and its score. A category header appears wherever the category code changes
 * from the previous row. editMode shows or hides the score, delete, replace and edit-score
 * controls, and the paper mode and each topic's expand flag decide when replace is offered. Clicks
 * on these controls go to an optional TopicEditListener. Edit-score also passes along every topic
 * in the clicked topic's category. Toggling open or edit mode rebinds the whole list. scoresToJson
 * turns the current question scores into a JSON object in list order.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.TopicContentBean;
import com.iflytek.report.model.entity.EditScoreEntity;
import com.iflytek.report.model.enums.PaperMode;
import com.iflytek.report.ui.interaction.TopicEditListener;
import com.iflytek.report.ui.widget.ExpandStateView;
import com.iflytek.report.ui.widget.TopicHtmlView;
import com.iflytek.report.utils.AccessorieHtmlBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class PreviewAdapter extends RecyclerListAdapter {
    /**
     * Null-checked in every click handler, so without it delete, replace and edit-score clicks do
     * nothing.
     */
    TopicEditListener actionListener;
    private boolean editMode = false;
    /**
     * Fixed at construction; it decides when replace is offered and is copied into each entity
     * collectByCategory builds.
     */
    private final PaperMode mode;

    static class PreviewHolder extends RecyclerView.ViewHolder {
        private final TextView mCategoryName;
        private final View mContentLl;
        private final TextView mDeleteTopic;
        private final TextView mEditScore;
        private final TopicHtmlView mAnalysisHtml;
        private final TopicHtmlView mAnswerHtml;
        private final TextView mPointTv;
        private final View mRlHead;
        private final ExpandStateView mScreenBtn;
        private final TopicHtmlView mTopicHtml;
        private final TextView mReplaceTopic;
        private final TextView mTopicHead;
        private final TextView mTopicScore;

        public PreviewHolder(View itemView) {
            super(itemView);
            this.mTopicHead = (TextView) itemView.findViewById(R.id.topic_head);
            this.mTopicScore = (TextView) itemView.findViewById(R.id.topic_score);
            this.mReplaceTopic = (TextView) itemView.findViewById(R.id.replace_topic);
            this.mDeleteTopic = (TextView) itemView.findViewById(R.id.delete_topic);
            this.mScreenBtn = (ExpandStateView) itemView.findViewById(R.id.btn_screen);
            this.mTopicHtml = (TopicHtmlView) itemView.findViewById(R.id.html_topic);
            this.mAnswerHtml = (TopicHtmlView) itemView.findViewById(R.id.html_answer);
            this.mAnalysisHtml = (TopicHtmlView) itemView.findViewById(R.id.html_analysis);
            this.mContentLl = itemView.findViewById(R.id.content_ll);
            this.mCategoryName = (TextView) itemView.findViewById(R.id.category_name);
            this.mPointTv = (TextView) itemView.findViewById(R.id.point);
            this.mEditScore = (TextView) itemView.findViewById(R.id.edit_score);
            this.mRlHead = itemView.findViewById(R.id.rl_head);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        // Goes through createHolder so that a subclass can supply its own holder.
        return createHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Items must be TopicContentBean and holders must be PreviewHolder; anything else fails
        // the cast.
        bindTopic((PreviewHolder) holder, (TopicContentBean) item, position);
    }

    public PreviewAdapter(PaperMode mode) {
        this.mode = mode;
    }

    protected PreviewHolder createHolder(View itemView) {
        return new PreviewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.report_adapter_preview;
    }

    protected void bindTopic(PreviewHolder holder, final TopicContentBean bean, int position) {
        boolean isSameCategory;
        int i;
        int contentVisibility = View.GONE;
        // Prefixes the question number to the description HTML; for example number 3 gives "3."
        // followed by the built HTML.
        holder.mTopicHtml.setHtml(bean.getQuestionNum() + "." + AccessorieHtmlBuilder.buildDescriptionHtml(bean.getAccessories(), bean.getMaterial()));
        holder.mAnalysisHtml.setHtml(bean.getAnalysics());
        holder.mAnswerHtml.setHtml(bean.getAnswerContent());
        holder.mCategoryName.setText(bean.getCategoryName());
        // show the category header only on the first topic of each category
        if (position == 0) {
            holder.mRlHead.setVisibility(View.VISIBLE);
        } else {
            // Only the previous row is checked, so topics of one category share a single header
            // only if they are adjacent.
            isSameCategory = TextUtils.equals(((TopicContentBean) getItems().get(position - 1)).getCategoryCode(), bean.getCategoryCode());
            holder.mRlHead.setVisibility(isSameCategory ? View.GONE : View.VISIBLE);
        }
        holder.mTopicHead.setText(bean.getTitle());
        holder.mTopicScore.setText(String.format("本题 : %s 分", bean.getScore()));
        // INVISIBLE keeps the score's space when hidden; the edit-score button uses GONE instead.
        holder.mTopicScore.setVisibility(this.editMode ? View.VISIBLE : View.INVISIBLE);
        // From here isSameCategory holds whether this is an expanded topic in MODE_TWO.
        if (this.mode == PaperMode.MODE_TWO && bean.isExpand()) {
            isSameCategory = true;
        } else {
            isSameCategory = false;
        }
        // Replace shows only in edit mode, and then for every topic in MODE_EXPAND or only for
        // expanded topics in MODE_TWO.
        if (this.editMode && (isSameCategory || this.mode == PaperMode.MODE_EXPAND)) {
            i = View.VISIBLE;
        } else {
            i = View.INVISIBLE;
        }
        holder.mReplaceTopic.setVisibility(i);
        if (this.editMode) {
            i = View.VISIBLE;
        } else {
            i = View.INVISIBLE;
        }
        // Delete keeps its space when hidden, while the edit-score button below collapses.
        holder.mDeleteTopic.setVisibility(i);
        if (this.editMode) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        holder.mEditScore.setVisibility(i);
        // The content is shown only when the topic is open; ExpandStateView's STATE_SHRINK marks it
        // as open.
        if (bean.isOpen()) {
            contentVisibility = View.VISIBLE;
        }
        holder.mContentLl.setVisibility(contentVisibility);
        if (bean.isOpen()) {
            i = ExpandStateView.STATE_SHRINK;
        } else {
            i = ExpandStateView.STATE_EXPAND;
        }
        holder.mScreenBtn.setState(i);
        holder.mTopicHtml.setHtml(bean.getQuestionNum() + "." + AccessorieHtmlBuilder.buildDescriptionHtml(bean.getAccessories(), bean.getMaterial()));
        // The knowledge list must be non-null; an empty list gives empty text.
        List<String> points = bean.getKnowledge();
        StringBuffer buffer = new StringBuffer();
        // Points are joined with "；" and no trailing separator, for example ["a","b","c"] gives
        // "a；b；c". The position is counted in the loop, so only the final entry has no separator.
        int index = 0;
        for (String point : points) {
            if (++index == points.size()) {
                buffer.append(point);
            } else {
                buffer.append(String.format(Locale.CHINA, "%s；", point));
            }
        }
        holder.mPointTv.setText(buffer);
        // Flipping the open flag refreshes every row, not just this one; handlers are attached
        // again on each bind, so each one acts on the bean now shown.
        holder.mScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.setOpen(!bean.isOpen());
                PreviewAdapter.this.notifyDataSetChanged();
            }
        });
        holder.mDeleteTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreviewAdapter.this.actionListener != null) {
                    PreviewAdapter.this.actionListener.delete(bean);
                }
            }
        });
        holder.mReplaceTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreviewAdapter.this.actionListener != null) {
                    PreviewAdapter.this.actionListener.replace(bean);
                }
            }
        });
        holder.mEditScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreviewAdapter.this.actionListener != null) {
                    // Passes every topic of the same category, as built by collectByCategory,
                    // together with the clicked topic.
                    PreviewAdapter.this.actionListener.changeScore(PreviewAdapter.this.collectByCategory(bean.getCategoryCode()), bean);
                }
            }
        });
    }

    /**
     * Rebinds all rows so that every control's visibility follows the new mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Builds a new entity for each non-null topic with the given category code, in list order,
     * copying id, number, score and title and setting the two-mode flag from the paper mode. It
     * never returns null; with no items or no match the list is empty.
     */
    private ArrayList<EditScoreEntity> collectByCategory(String categoryCode) {
        ArrayList<EditScoreEntity> result = new ArrayList();
        if (getItemCount() > 0) {
            for (TopicContentBean item : (List<TopicContentBean>) getItems()) {
                if (item != null) {
                    if (TextUtils.equals(item.getCategoryCode(), categoryCode)) {
                        EditScoreEntity entity = new EditScoreEntity();
                        entity.setQuestionId(item.getQuestionId());
                        entity.setQuestionNum(item.getQuestionNum());
                        entity.setScore(item.getScore());
                        entity.setTitle(item.getTitle());
                        entity.setTwoMode(this.mode == PaperMode.MODE_TWO);
                        result.add(entity);
                    }
                }
            }
        }
        return result;
    }

    public String scoresToJson() {
        // LinkedHashMap keeps keys in list order; a repeated question id keeps its first position
        // but takes the later score.
        LinkedHashMap scores = new LinkedHashMap<>();
        List<TopicContentBean> items = getItems();
        if (items != null) {
            for (TopicContentBean bean : items) {
                if (bean != null) {
                    scores.put(bean.getQuestionId(), bean.getScore());
                }
            }
        }
        // Null items are skipped and a null or empty list gives "{}".
        return new Gson().toJson(scores);
    }

    public void setActionListener(TopicEditListener actionListener) {
        this.actionListener = actionListener;
    }
}
