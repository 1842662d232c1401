/*
 * Backs a list of answers to one question, each row showing the answer's pictures, a one-based row
 * number and right/wrong icons. setData flattens the question's topic list into three maps keyed
 * by list index: image URLs, item ids, and a verdict that is true when the first score is above
 * zero. Binding reads these maps and tags every clickable view with its position, so one shared
 * onClick can find the row. Clicks on right or wrong update the verdict map before they notify the
 * listener. The row count comes from the item-id map, so rows appear only after setData has filled
 * it.
 */
package com.iflytek.mark.ui.mark.widget.markbatchview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.helper.ImageDisplayHelper;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.TopicDetailTopicImageIds;
import com.iflytek.mark.ui.mark.model.TopicInfoListItem;
import com.iflytek.mark.ui.mark.model.TopicMarkingScoresInfo;
import com.iflytek.mark.ui.mark.model.TopicMarkingScoresItemInfo;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchMarkRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private BaseQuestionDetailInfo questionInfo;

    private ImageDisplayHelper imageLoader;

    private OnItemWidgetClickListener listener;

    private int errorIcon = 0;
    private int rightIcon = 0;
    private int errorCheckedIcon = 0;
    private int rightCheckedIcon = 0;

    /**
     * Position to verdict: true is right and false is wrong. A missing key means the row is still
     * unmarked, and the view counts entries against getItemCount to block submitting.
     */
    private Map<Integer, Boolean> markStates = new HashMap<Integer, Boolean>();
    /**
     * Position to the id of the row's item, read back when the scores are submitted.
     */
    private Map<Integer, String> itemIds = new HashMap<Integer, String>();
    /**
     * Position to the row's image URLs, in the order the item's detail lists them.
     */
    private Map<Integer, ArrayList<String>> imageUrls = new HashMap<Integer, ArrayList<String>>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.updateItemView((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    /**
     * The loading listener is handed to the image helper that shows every row's pictures.
     */
    public BatchMarkRecyclerAdapter(ImageLoadingListener loadingListener) {
        imageLoader = new ImageDisplayHelper();
        imageLoader.setLoadingListener(loadingListener);
    }

    /**
     * Parameter order is error, error-checked, right, right-checked, which differs from the field
     * order; callers must match it.
     */
    public void setIconResources(int errIcon, int errCheckedIcon, int rightIcon, int rightCheckedIcon) {
        this.errorIcon = errIcon;
        this.rightIcon = rightIcon;
        this.errorCheckedIcon = errCheckedIcon;
        this.rightCheckedIcon = rightCheckedIcon;
    }

    /**
     * Replaces all three maps with fresh ones built from the given question.
     */
    public void setData(BaseQuestionDetailInfo questionInfo) {
        this.questionInfo = questionInfo;

        markStates.clear();
        itemIds.clear();
        imageUrls.clear();

        List<TopicInfoListItem> list = questionInfo.getTopicInfoList();
        // Any exception while reading an item drops all three maps, which leaves an empty list
        // instead of a partial one. Examples are a missing detail, or an empty score list where
        // get(0) throws.
        try {
            int size = list.size();
            for(int i=0; i<size; i++) {
                TopicInfoListItem item = list.get(i);

                // 获取图片地址
                List<TopicDetailTopicImageIds> urls = item.getDetail().getTopicImageIds();
                ArrayList<String> values = new ArrayList<String>();
                for(TopicDetailTopicImageIds img:urls) {
                    values.add(img.getTopicImageIds());
                }
                imageUrls.put(i, values);

                //itemIds键值对
                itemIds.put(i, item.getItem().getId());

                //获取markingScores评分，按第一个评分判断对错
                TopicMarkingScoresInfo scores = item.getMarkingScores();
                // An item without a scores object gets no entry and starts unmarked. A first score
                // of 2 marks the row right, and 0 or less marks it wrong.
                if(scores != null) {
                    List<TopicMarkingScoresItemInfo> scoreInfos = scores.getMarkingScoresList();
                    TopicMarkingScoresItemInfo score = scoreInfos.get(0);
                    if (score.getScore() > 0) {
                        markStates.put(i, true);
                    } else {
                        markStates.put(i, false);
                    }
                }
            }
        } catch (Exception e) {
            imageUrls.clear();
            itemIds.clear();
            markStates.clear();
        }
    }

    public Map<Integer, Boolean> getMarkStates() { return markStates; }
    public Map<Integer, String> getItemIds() { return itemIds; }

    @Override
    public long getItemId(int position) { return 0; }

    /**
     * Counted from itemIds because each fully read item has an id, while markStates may hold fewer
     * keys.
     */
    @Override
    public int getItemCount() { return itemIds.size(); }

    /**
     * The adapter itself is the click listener for all three buttons in every holder, and the row
     * comes from each view's tag.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_batch_mark_listview_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.btnPaper.setOnClickListener(this);
        holder.btnRight.setOnClickListener(this);
        holder.btnError.setOnClickListener(this);
        return holder;
    }

    public void updateItemView(ViewHolder holder, int position) {
        imageLoader.showPictures(holder.ivMark, imageUrls.get(position), questionInfo);

        holder.tvNumber.setText(String.format("%d", position + 1));
        // Null shows both plain icons, true shows the checked right icon, and false shows the
        // checked wrong icon.
        if (markStates.get(position) == null) {
            holder.btnRight.setImageResource(rightIcon);
            holder.btnError.setImageResource(errorIcon);
        } else {
            if (markStates.get(position)) {
                holder.btnRight.setImageResource(rightCheckedIcon);
                holder.btnError.setImageResource(errorIcon);
            } else {
                holder.btnRight.setImageResource(rightIcon);
                holder.btnError.setImageResource(errorCheckedIcon);
            }
        }

        // Tags are rewritten on every bind because holders are recycled. onClick and the view's
        // image-load callbacks read the position back from them.
        holder.ivMark.setTag(position);
        holder.btnPaper.setTag(position);
        holder.btnRight.setTag(position);
        holder.btnError.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // A view without an Integer tag ends the click silently.
        int position = 0;
        try {
            position = (Integer)v.getTag();
        } catch (Exception e) { return; }

        int id = v.getId();
        if (id == R.id.btn_origin_paper) {
            // listener is used without a null check, so setOnItemWidgetClickListener must be
            // called before rows can be clicked.
            listener.onPaperClickListener(imageUrls.get(position));
        } else if(id == R.id.btn_right) {
            // Only a change notifies the listener: tapping right on a row already marked right
            // does nothing. An unmarked or wrong row is set to true first, so the listener sees
            // the new state.
            if (markStates.get(position) == null || !markStates.get(position)) {
                markStates.put(position, true);
                listener.onRightClickListener(position);
            }
        } else if(id == R.id.btn_error) {
            if (markStates.get(position) == null || markStates.get(position)) {
                markStates.put(position, false);
                listener.onErrorClickListener(position);
            }
        }
    }

    public void setOnItemWidgetClickListener(OnItemWidgetClickListener listener) { this.listener = listener; }

    /**
     * Holds the row's number text, picture, original-paper button and the two verdict icons,
     * looked up once per inflated row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNumber;
        private ImageView ivMark;
        private TextView btnPaper;
        private ImageView btnRight, btnError;

        public ViewHolder(View itemView){
            super(itemView);
            tvNumber = (TextView)itemView.findViewById(R.id.tv_number);
            ivMark = (ImageView)itemView.findViewById(R.id.iv_mark);
            btnPaper = (TextView)itemView.findViewById(R.id.btn_origin_paper);
            btnRight = (ImageView)itemView.findViewById(R.id.btn_right);
            btnError = (ImageView)itemView.findViewById(R.id.btn_error);
        }
    }

    /**
     * onPaperClickListener receives the row's image URLs, and the other two methods receive the
     * row position after its verdict has been stored.
     */
    public interface OnItemWidgetClickListener {
        void onPaperClickListener(ArrayList<String> images);
        void onRightClickListener(int position);
        void onErrorClickListener(int position);
    }
}
