/*
 * Shows subject scores through an ArrayAdapter, one TextView per row that reads as the name, a
 * space and colon, and then the score. getView reuses rows through a holder kept in the view's
 * tag. applyStyledText then splits the label at the colon and gives the name and the score
 * separate text appearances. The highlighted flag, fixed at construction, picks which of two style
 * pairs every row uses. The constructor gives the same list to ArrayAdapter, so setScores refills
 * that list in place rather than swapping references.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.SubjectScore;

import java.util.List;

public class SubjectScoreAdapter extends ArrayAdapter {
    private final String tag = getClass().getSimpleName();
    private List<SubjectScore> scores;
    private int layoutRes;
    private Context context;
    private boolean highlighted;

    private LayoutInflater inflater;

    @Nullable
    @Override
    public Object getItem(int position) {
        return getSubjectScore(position);
    }


    /**
     * Does nothing when the adapter was built with a null list. Otherwise the shared list is
     * cleared and refilled, so getItem and getCount both see the new entries.
     */
    public void setScores(List<SubjectScore> scores) {
        if (this.scores != null) {
            this.scores.clear();
            this.scores.addAll(scores);
            notifyDataSetChanged();
        }
    }

    public SubjectScoreAdapter(Context context, int layoutRes, List<SubjectScore> scores, boolean selected) {
        super(context, layoutRes, scores);

        inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.scores = scores;
        this.context = context;
        this.highlighted = selected;
    }

    @Nullable
    public SubjectScore getSubjectScore(int position) {
        return (SubjectScore) super.getItem(position);
    }

    @Override
    public int getCount() {
        return scores == null ? 0 : scores.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListItemView item;

        if (convertView == null) {
            item = new ListItemView();
            convertView = inflater.inflate(layoutRes, null);

            item.mTxtName = (TextView) convertView.findViewById(R.id.txt_subject_name);

            convertView.setTag(item);
        } else {
            item = (ListItemView) convertView.getTag();
        }

        SubjectScore subjectScore = scores.get(position);

        if (subjectScore != null) {
            int rank = subjectScore.getmRank();
            String score = subjectScore.getmScore();
            // An empty or null score is shown as 0, so the label always has a value after the
            // colon.
            if (TextUtils.isEmpty(score)) {
                score = "0";
            }

            String title = subjectScore.getmName() + " :" + score;

            applyStyledText(title, item.mTxtName, rank, score);
        }
        return convertView;
    }


    static class ListItemView {
        TextView mTxtName;

    }

    public void applyStyledText(String text, TextView target, int rank, String score) {
        SpannableString generator = new SpannableString(text);

        int showStyle = R.style.subject_desc_style_prefix2;
        int showStyle1 = R.style.subject_desc_style_suffix2;

        if (highlighted) {
            showStyle = R.style.subject_desc_style_prefix1;
            showStyle1 = R.style.subject_desc_style_suffix1;
        }


        // For "Math :90" the colon is at index 5. The prefix style covers indices 0 to 4 ("Math")
        // and the suffix style covers 6 to 8 ("90"), while the space and colon keep the view's
        // default look.
        generator.setSpan(new TextAppearanceSpan(context, showStyle), 0, text.indexOf(":") >= 1 ? text.indexOf(":") - 1 : text.indexOf(":"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text.length() >= text.indexOf(":") + 1)
            generator.setSpan(new TextAppearanceSpan(context, showStyle1), text.indexOf(":") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        target.setText(generator);
    }
}
