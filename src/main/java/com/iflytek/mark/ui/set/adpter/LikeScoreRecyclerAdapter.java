/*
 * Shows a list of selectable score steps, from 0 up to a full score, and tracks which steps the
 * user has marked as liked. buildScoreList fills stepScores, which sets the item count and the
 * label of each item. likeScores holds the chosen subset: bindScoreItem checks it, and clicks
 * change it through updateItemState, which also restyles the TextView and stores the chosen state
 * in the view's tag. onClick reads that tag to toggle the item and reports the change to a
 * listener if one is set. getLikeScore sorts the selection numerically before returning it.
 */
package com.iflytek.mark.ui.set.adpter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.mark.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LikeScoreRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Chosen score labels. setLikeScore may replace this with the caller's list object, so later
     * toggles change that same list.
     */
    private ArrayList<String> likeScores = new ArrayList<>();
    private LikeScoreClickListener clickListener;

    /**
     * Every step label in display order; its size is the item count, and its entries are the texts
     * matched against likeScores.
     */
    private List<String> stepScores = new ArrayList<>();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindScoreItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createScoreItem(parent, viewType);
    }

    /**
     * Parses each chosen label as a Float, sorts ascending, and rewrites likeScores in that order,
     * so the stored list is reordered as well as returned. Sorting by number puts "2.5" before
     * "10", which sorting by text would not. A label that is not a number makes Float.valueOf
     * throw NumberFormatException.
     */
    public ArrayList<String> getLikeScore() {
        ArrayList<Float> cacheInt = new ArrayList<>();
        for (String score : likeScores) {
            cacheInt.add(Float.valueOf(score));
        }
        Collections.sort(cacheInt);
        likeScores.clear();
        for (Float f : cacheInt) {
            likeScores.add(ArrayUtils.formatNumber(f));
        }
        return likeScores;
    }

    /**
     * A null argument clears the current list instead of storing null, so contains and remove in
     * this class always have a list to work on.
     */
    public void setLikeScore(ArrayList<String> likeScores) {
        if (likeScores != null) {
            this.likeScores = likeScores;
        } else {
            this.likeScores.clear();
        }
    }

    public void buildScoreList(float perfectScore, float stepLength) {
        buildScoreList(perfectScore, stepLength, likeScores);
    }

    /**
     * Adds 0, step, 2*step and so on while the value is below perfectScore, then adds perfectScore
     * itself, so the full score always ends the list; e.g. 10 with step 3 gives 0, 3, 6, 9, 10. If
     * perfectScore is 0 or less, only perfectScore is listed. stepLength must be positive for the
     * loop to end.
     */
    public void buildScoreList(float perfectScore, float stepLength, ArrayList<String> likeScores) {
        stepScores.clear();
        for (float s = 0; s < perfectScore; s += stepLength) {
            stepScores.add(ArrayUtils.formatNumber(s));
        }
        stepScores.add(ArrayUtils.formatNumber(perfectScore));
        // The selection is set before notifyDataSetChanged so the rebind already sees it.
        setLikeScore(likeScores);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return stepScores.size();
    }

    public ViewHolder createScoreItem(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mark_like_score_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // This one adapter handles clicks for every item; onClick finds the score from the view's
        // text, not from the adapter position.
        viewHolder.tvLikeScore.setOnClickListener(this);
        return viewHolder;
    }

    public void bindScoreItem(ViewHolder viewHolder, int position) {

        String score = stepScores.get(position);
        viewHolder.tvLikeScore.setText(score);
        // Highlighting depends on an exact string match, so liked scores must be formatted the
        // same way as the step labels.
        updateItemState(likeScores.contains(score), viewHolder.tvLikeScore, score);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_like_score) {
            TextView tvLikeScore = (TextView) v;
            String score = tvLikeScore.getText().toString();
            // The tag holds the Boolean set by updateItemState. Comparing its string form to
            // "true" treats an untagged view as not chosen.
            if (v.getTag() != null && TextUtils.equals(v.getTag().toString(), "true")) {
                updateItemState(false, tvLikeScore, score);
                if (clickListener != null)
                    clickListener.onLikeScore(false, score);
            } else {
                updateItemState(true, tvLikeScore, score);
                if (clickListener != null)
                    clickListener.onLikeScore(true, score);
            }
        }
    }

    /**
     * Keeps the tag, the likeScores list and the colors in step. Adding skips labels already
     * present, so the list holds no duplicates.
     */
    private void updateItemState(boolean isLike, TextView tvLikeScore, String score) {

        if (isLike) {
            tvLikeScore.setTag(true);
            if (!likeScores.contains(score)) {
                likeScores.add(score);
            }
            tvLikeScore.setTextColor(0xffe2f8f0);
            tvLikeScore.setBackgroundResource(R.drawable.shape_step_p);
        } else {
            tvLikeScore.setTag(false);
            likeScores.remove(score);
            tvLikeScore.setTextColor(0xff333333);
            tvLikeScore.setBackgroundResource(R.drawable.shape_step);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLikeScore;

        public ViewHolder(View itemView) {

            super(itemView);
            tvLikeScore = (TextView) itemView.findViewById(R.id.tv_like_score);
        }
    }

    public interface LikeScoreClickListener {

        void onLikeScore(boolean isLike, String score);
    }
}
