/*
 * Renders a flat list of exam detail beans as a mixed RecyclerView list of question cards in three
 * layouts, section titles, a top description row, a footer and a no-similar-topic placeholder.
 * Each bean's exam type picks the row type in getItemViewType, buildViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it from the bean, its topic bean and that
 * topic's question. The adapter owns its own copy of the rows. setData, appendData and
 * setDisplayMode never call a notify method, so the caller must refresh the RecyclerView after
 * using them.
 */
package com.iflytek.ztf.ui.revieweddetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.model.TopicCheckedDetailListBean;
import com.iflytek.ztf.ui.widget.alltopic.ZtfGridView;
import com.iflytek.ztf.ui.widget.topic.view.TopicTagAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicReviewedDetailListAdapter extends RecyclerView.Adapter {

    /**
     * These row type numbers are also the exam type values that the beans carry: getItemViewType
     * matches a bean's exam type against these constants, so the two sets of numbers must stay
     * equal.
     */
    static final int VIEW_TYPE_OLD_EXAM = 0;
    static final int VIEW_TYPE_CHANGE_EXAM = 1;
    static final int VIEW_TYPE_CLASS_EXAM = 2;
    static final int VIEW_TYPE_TITLE = 3;
    static final int VIEW_TYPE_TOP_DESC = 4;
    static final int VIEW_TYPE_FOOTER = 5;
    static final int VIEW_TYPE_NO_SIMILAR = 6;
    private Context context;
    /**
     * Backing rows, created once and never reassigned; the setters copy elements in, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<TopicCheckedDetailListBean.ExamDetailBean> examDetails = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read only when a top description row is bound; mode 3 switches that row to per-resource-type
     * explanations, and the default is 0.
     */
    private int displayMode;

    public TopicReviewedDetailListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears every row.
     */
    public void setData(List<TopicCheckedDetailListBean.ExamDetailBean> list) {
        if (list == null) {
            return;
        }
        examDetails.clear();
        examDetails.addAll(list);
    }

    /**
     * Adds to the end of the existing rows; unlike setData there is no null check, so a null list
     * throws NullPointerException from addAll.
     */
    public void appendData(List<TopicCheckedDetailListBean.ExamDetailBean> list) {
        examDetails.addAll(list);
    }

    /**
     * Takes effect the next time a top description row is bound.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Each layout is inflated with attachToRoot false, because the RecyclerView attaches the item
     * view itself. Footer and no-similar rows get the plain base holder since nothing is bound
     * into them. Any type outside 0 to 6 returns null, but getItemViewType never produces such a
     * type.
     */
    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_OLD_EXAM:
                View oldExamView = inflater.inflate(R.layout.adapter_reviewed_topicdetail_list_item_oldexam, parent, false);
                holder = new OldViewHolder(oldExamView, viewType);
                break;
            case VIEW_TYPE_CHANGE_EXAM:
                View changeExamView = inflater.inflate(R.layout.adapter_reviewed_topicdetail_list_item_changeexam, parent, false);
                holder = new ChangeViewHolder(changeExamView, viewType);
                break;
            case VIEW_TYPE_CLASS_EXAM:
                View classExamView = inflater.inflate(R.layout.adapter_reviewed_topicdetail_list_item_classexam, parent, false);
                holder = new ClassViewHolder(classExamView, viewType);
                break;
            case VIEW_TYPE_TITLE:
                View titleView = inflater.inflate(R.layout.adapter_reviewed_topicdetail_list_item_title, parent, false);
                holder = new TitleViewHolder(titleView, viewType);
                break;
            case VIEW_TYPE_TOP_DESC:
                View topDescView = inflater.inflate(R.layout.adapter_reviewed_topicdetail_list_item_topdes, parent, false);
                holder = new TopViewHolder(topDescView, viewType);
                break;
            case VIEW_TYPE_FOOTER:
                View footerView = inflater.inflate(R.layout.adapter_review_topicdetail_list_item_footer, parent, false);
                holder = new ViewHolder(footerView, viewType);
                break;
            case VIEW_TYPE_NO_SIMILAR:
                View noSimilarView = inflater.inflate(R.layout.adapter_reviewed_topicdetail_list_nosimilar_topic, parent, false);
                holder = new ViewHolder(noSimilarView, viewType);
                break;
            default:
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The topic bean and its question may both be null; the three question card cases only
        // bind when the question is non-null, while title, top and footer rows do not use the
        // topic at all.
        TopicCheckedDetailListBean.ExamDetailBean bean = examDetails.get(position);
        TopicCheckedDetailListBean.TopicBean topicBean = bean.getTopicBean();
        Topic.CQuestion cQuestion = null;
        if (topicBean != null) {
            cQuestion = bean.getTopicBean().getcQuestion();
        }
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_OLD_EXAM:
                OldViewHolder oldViewHolder = (OldViewHolder) holder;
                // The item gap is shown only from position 2 onward. For example, position 1 is
                // hidden and position 2 is visible. Both branches set visibility, so a recycled
                // holder never keeps the previous row's state.
                if (position > 1) {
                    oldViewHolder.mItemGapView.setVisibility(View.VISIBLE);
                } else {
                    oldViewHolder.mItemGapView.setVisibility(View.GONE);
                }
                if (cQuestion != null) {
                    // The start number is turned into a String by concatenation so it can fill the
                    // topicnum format string; null HTML fields are replaced by an empty string
                    // before setHtml.
                    oldViewHolder.mTvExamId.setText(context.getString(R.string.topicnum, topicBean.getStartNum() + ""));
                    oldViewHolder.mTvHtmlContent.setHtml(cQuestion.getContent() == null ? "" : cQuestion.getContent());
                    oldViewHolder.mTvAnswer.setHtml(cQuestion.getAnswer() == null ? "" : cQuestion.getAnswer());
                    oldViewHolder.mTvHtmlDescAnswer.setHtml(cQuestion.getAnalysis() == null ? "" : cQuestion.getAnalysis());
                }
                break;
            case VIEW_TYPE_CHANGE_EXAM:
                if (cQuestion != null) {
                    ChangeViewHolder changeViewHolder = (ChangeViewHolder) holder;
                    // The change card shows the topic index text rather than the start number, and
                    // the topic number fills the examnumid format string below.
                    changeViewHolder.mTvExamId.setText(topicBean.getmTopicIndex() == null ? "" : topicBean.getmTopicIndex());
                    changeViewHolder.mTvHtmlContent.setHtml(cQuestion.getContent() == null ? "" : cQuestion.getContent());
                    changeViewHolder.mTvAnswer.setHtml(cQuestion.getAnswer() == null ? "" : cQuestion.getAnswer());
                    changeViewHolder.mTvHtmlDescAnswer.setHtml(cQuestion.getAnalysis() == null ? "" : cQuestion.getAnalysis());
                    changeViewHolder.mTvExamNumId.setText(context.getString(R.string.examnumid, topicBean.getTopicNum()));
                    // Tags are collected in the fixed order year, area, topic type, skipping empty
                    // values; for example a tag with an empty year but a set area and type yields
                    // two chips. A null tag object gives an empty list, and a new tag adapter is
                    // set on every bind.
                    List<String> list = new ArrayList<>();
                    if (topicBean.getTopicTag() != null) {
                        if (!TextUtils.isEmpty(topicBean.getTopicTag().getYear())) {
                            list.add(topicBean.getTopicTag().getYear());
                        }
                        if (!TextUtils.isEmpty(topicBean.getTopicTag().getArea())) {
                            list.add(topicBean.getTopicTag().getArea());
                        }
                        if (!TextUtils.isEmpty(topicBean.getTopicTag().getTopicType())) {
                            list.add(topicBean.getTopicTag().getTopicType());
                        }
                    }
                    changeViewHolder.mTagGridView.setAdapter(new TopicTagAdapter(context, list));
                    // The type label is first made visible so a holder recycled from a row that
                    // hid it shows again; it is then hidden when the resource type is null or
                    // empty, and otherwise shows that text.
                    changeViewHolder.mTopicTypeTv.setVisibility(View.VISIBLE);
                    if (topicBean.getStudyResourceType() != null) {
                        String studyResourceType = topicBean.getStudyResourceType();
                        if (TextUtils.isEmpty(studyResourceType)) {
                            changeViewHolder.mTopicTypeTv.setVisibility(View.GONE);
                        } else {
                            changeViewHolder.mTopicTypeTv.setText(studyResourceType);
                        }
                    } else {
                        changeViewHolder.mTopicTypeTv.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_CLASS_EXAM:
                if (cQuestion != null) {
                    ClassViewHolder classViewHolder = (ClassViewHolder) holder;
                    classViewHolder.mTvExamId.setText(topicBean.getmTopicIndex() == null ? "" : topicBean.getmTopicIndex());
                    // Unlike the other cards, missing HTML here is replaced by a single space
                    // rather than an empty string.
                    classViewHolder.mTvHtmlContent.setHtml(cQuestion.getContent() == null ? " " : cQuestion.getContent());
                    classViewHolder.mTvAnswer.setHtml(cQuestion.getAnswer() == null ? " " : cQuestion.getAnswer());
                    classViewHolder.mTvHtmlDescAnswer.setHtml(cQuestion.getAnalysis() == null ? " " : cQuestion.getAnalysis());
                    classViewHolder.mTvExamNumId.setText(context.getString(R.string.examnumid, topicBean.getTopicNum()));
                    // A null description is passed as an empty string into the classdesc format
                    // string.
                    classViewHolder.mTvExamDes.setText(context.getString(R.string.classdesc, topicBean.getDescription() == null ? "" : topicBean.getDescription()));
                }
                break;

            case VIEW_TYPE_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // Title and description are set directly from the bean; the user name label is
                // shown only when the name is non-empty.
                titleViewHolder.mTvExamDes.setText(bean.getTitleDesc());
                titleViewHolder.mTvTitle.setText(bean.getTitleName());
                if (!TextUtils.isEmpty(bean.getUserName())) {
                    titleViewHolder.mTvUserName.setVisibility(View.VISIBLE);
                    titleViewHolder.mTvUserName.setText(bean.getUserName());
                    // User type 3 gets the blue text and one background drawable; every other user
                    // type gets the green text and the other drawable.
                    if (bean.getUserType() == 3) {
                        titleViewHolder.mTvUserName.setTextColor(Color.parseColor("#2675D8"));
                        titleViewHolder.mTvUserName.setBackgroundResource(R.drawable.reviewed_topic_from_crow_bg);
                    } else {
                        titleViewHolder.mTvUserName.setTextColor(Color.parseColor("#05C1AE"));
                        titleViewHolder.mTvUserName.setBackgroundResource(R.drawable.reviewed_topic_from_teacher_bg);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the label's space, so the title row's
                    // layout does not shift when there is no user name.
                    titleViewHolder.mTvUserName.setVisibility(View.INVISIBLE);
                }
                break;
            case VIEW_TYPE_TOP_DESC:
                TopViewHolder topViewHolder = (TopViewHolder) holder;
                // Visibility is reset first so a recycled row hidden in mode 3 appears again.
                topViewHolder.mTvTopDesc.setVisibility(View.VISIBLE);
                if(displayMode == 3){
                    List<TopicCheckedDetailListBean.ExplainDetail>  studyResourceTypeExplainations = bean.getStudyResourceTypeExplainations();
                    if(studyResourceTypeExplainations != null && studyResourceTypeExplainations.size() > 0){
                        StringBuilder builder = new StringBuilder();
                        for (TopicCheckedDetailListBean.ExplainDetail expalainDetail : studyResourceTypeExplainations) {
                            // Each explanation becomes one line of the form value, full-width
                            // colon, explanation, newline. For two entries A with x and B with y
                            // the builder holds "A：x\nB：y\n", and the substring below cuts it to
                            // "A：x\nB：y".
                            builder.append(expalainDetail.getStudyResourceTypeValue()+"\uff1a"+expalainDetail.getExplaination()+"\n");
                        }
                        String resultStr = builder.toString();
                        // drop the trailing line break
                        topViewHolder.mTvTopDesc.setText(resultStr.substring(0 , resultStr.length() - 1));
                    }else{
                       // In mode 3, a null or empty explanation list hides the row entirely; any
                       // other mode shows the fixed string resource instead.
                       topViewHolder.mTvTopDesc.setVisibility(View.GONE);
                    }
                }else{
                    topViewHolder.mTvTopDesc.setText(context.getString(R.string.exam_checked_dettail_top));
                }
                break;
            // The footer has nothing to bind, and no-similar rows have no case, so both keep their
            // inflated layout as is.
            case VIEW_TYPE_FOOTER:

                break;
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Starts at 0, so an exam type matching none of the constants is shown as an old exam
        // card. Every listed case maps its exam type to the same number, so the mapping is
        // one-to-one for 0 to 6.
        int type = 0;
        switch (examDetails.get(position).getExamType()) {
            case VIEW_TYPE_OLD_EXAM:
                type = VIEW_TYPE_OLD_EXAM;
                break;
            case VIEW_TYPE_CHANGE_EXAM:
                type = VIEW_TYPE_CHANGE_EXAM;
                break;
            case VIEW_TYPE_CLASS_EXAM:
                type = VIEW_TYPE_CLASS_EXAM;
                break;
            case VIEW_TYPE_TITLE:
                type = VIEW_TYPE_TITLE;
                break;
            case VIEW_TYPE_TOP_DESC:
                type = VIEW_TYPE_TOP_DESC;
                break;
            case VIEW_TYPE_FOOTER:
                type = VIEW_TYPE_FOOTER;
                break;
            case VIEW_TYPE_NO_SIMILAR:
                type = VIEW_TYPE_NO_SIMILAR;
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // The field is assigned once at construction, so in practice this always returns the list
        // size, and 0 when the list is empty.
        return examDetails == null ? 0 : examDetails.size();
    }

    /**
     * Base holder that records the row type it was built for; footer and no-similar rows use it
     * without any view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        int type;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
        }
    }

    /**
     * Looks up its views once at creation so binding needs no further lookups. Each HTML field
     * receives the same setIndent(600, 4.0F) call, as in the change and class card holders.
     */
    class OldViewHolder extends ViewHolder {
        private View view;
        TextView mTvExamId;
        HtmlTextView mTvHtmlContent;
        HtmlTextView mTvHtmlDescAnswer;
        HtmlTextView mTvAnswer;
        View mItemGapView;
        public OldViewHolder(View itemView, int type) {
            super(itemView, type);
            view = itemView;
            mTvAnswer = (HtmlTextView) view.findViewById(R.id.mTvAnswer);
            mTvAnswer.setIndent(600, 4.0F);
            mItemGapView = view.findViewById(R.id.mItemGapView);
            mTvExamId = (TextView) view.findViewById(R.id.mTvExamId);
            mTvHtmlContent = (HtmlTextView) view.findViewById(R.id.mTvHtmlContent);
            mTvHtmlContent.setIndent(600, 4.0F);
            mTvHtmlDescAnswer = (HtmlTextView) view.findViewById(R.id.mTvHtmlDescAnswer);
            mTvHtmlDescAnswer.setIndent(600, 4.0F);
        }
    }

    /**
     * Same question fields as the old card, plus the tag grid, the resource type label and the
     * topic number text.
     */
    class ChangeViewHolder extends ViewHolder {

        private View view;
        ZtfGridView mTagGridView;
        TextView mTopicTypeTv;
        HtmlTextView mTvAnswer;
        TextView mTvExamNumId;
        TextView mTvExamId;
        HtmlTextView mTvHtmlContent;
        HtmlTextView mTvHtmlDescAnswer;

        public ChangeViewHolder(View itemView, int type) {
            super(itemView, type);
            view = itemView;
            // The grid and type label are found by the similar_topic_tag_gridview and
            // tv_similar_tag ids, which differ from the field names.
            mTagGridView = (ZtfGridView) view.findViewById(R.id.similar_topic_tag_gridview);
            mTopicTypeTv = (TextView) view.findViewById(R.id.tv_similar_tag);
            mTvAnswer = (HtmlTextView) view.findViewById(R.id.mTvAnswer);
            mTvAnswer.setIndent(600, 4.0F);
            mTvExamNumId = (TextView) view.findViewById(R.id.mTvExamNumId);
            mTvExamId = (TextView) view.findViewById(R.id.mTvExamId);
            mTvHtmlContent = (HtmlTextView) view.findViewById(R.id.mTvHtmlContent);
            mTvHtmlContent.setIndent(600, 4.0F);
            mTvHtmlDescAnswer = (HtmlTextView) view.findViewById(R.id.mTvHtmlDescAnswer);
            mTvHtmlDescAnswer.setIndent(600, 4.0F);
        }
    }

    /**
     * Same question fields as the change card, without tags or type label, plus a description text
     * filled through the classdesc format string.
     */
    class ClassViewHolder extends ViewHolder {
        private View view;

        HtmlTextView mTvAnswer;
        TextView mTvExamNumId;
        TextView mTvExamId;
        TextView mTvExamDes;
        HtmlTextView mTvHtmlContent;
        HtmlTextView mTvHtmlDescAnswer;

        public ClassViewHolder(View itemView, int type) {
            super(itemView, type);
            view = itemView;
            mTvAnswer = (HtmlTextView) view.findViewById(R.id.mTvAnswer);
            mTvAnswer.setIndent(600, 4.0F);
            mTvExamNumId = (TextView) view.findViewById(R.id.mTvExamNumId);
            mTvExamId = (TextView) view.findViewById(R.id.mTvExamId);
            mTvExamDes = (TextView) view.findViewById(R.id.mTvExamDes);
            mTvHtmlContent = (HtmlTextView) view.findViewById(R.id.mTvHtmlContent);
            mTvHtmlContent.setIndent(600, 4.0F);
            mTvHtmlDescAnswer = (HtmlTextView) view.findViewById(R.id.mTvHtmlDescAnswer);
            mTvHtmlDescAnswer.setIndent(600, 4.0F);
        }
    }

    /**
     * Holds the title, description and user name views of a section title row.
     */
    class TitleViewHolder extends ViewHolder {
        private View view;

        TextView mTvTitle;
        TextView mTvExamDes;
        TextView mTvUserName;
        public TitleViewHolder(View itemView, int type) {
            super(itemView, type);
            view = itemView;

            mTvTitle = (TextView) view.findViewById(R.id.mTvTitle);
            mTvExamDes = (TextView) view.findViewById(R.id.mTvExamDes);
            // The user name field is bound to the mTvTopicFrom id, not an id named after the
            // field.
            mTvUserName = (TextView) view.findViewById(R.id.mTvTopicFrom);
        }
    }

    /**
     * Holds the single text view of the top description row, whose text and visibility depend on
     * displayMode.
     */
    class TopViewHolder extends ViewHolder {
        private View view;
        TextView mTvTopDesc;
        public TopViewHolder(View itemView, int type) {
            super(itemView, type);
            view = itemView;
            mTvTopDesc = (TextView) view.findViewById(R.id.mTvTopDesc);
        }
    }
}
