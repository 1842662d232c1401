/*
 * Renders one student's English report as a list whose rows are all of one kind, chosen at
 * construction: word rows, or dialogue or text rows drawn from the matching list in the report
 * model. Each bind fills labels, colors and result icons from the row's bean and wires its play
 * button. All rows share a single MediaPlayer and its current PlayListener, so starting a clip
 * releases the previous one and fires that row's end callback, which clears its playing flag and
 * selected icon.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.StuReportModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.CachedViewHolder;

public class StuAnwserAdapter extends RecyclerView.Adapter<StuAnwserAdapter.StuReportViewHolder> {
    public static final int TYPE_WORD = 1;
    public static final int TYPE_DIALOGUE = 2;
    public static final int TYPE_TEXT = 3;
    /**
     * Fixed for the adapter's life; it picks the layout, the bind path and which model list
     * getItemCount measures, rather than the viewType parameter RecyclerView passes in.
     */
    private int viewType = TYPE_WORD;
    private Context context;
    private StuReportModel reportModel;

    public StuAnwserAdapter(Context context, StuReportModel reportModel, int viewType) {
        this.context = context;
        this.reportModel = reportModel;
        this.viewType = viewType;
    }

    @Override
    public StuReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // TYPE_WORD gets the word layout; dialogue, text and any other value share the essay
        // layout.
        View view = TYPE_WORD == this.viewType ? inflater.inflate(R.layout.teac_item_english_stu_report_word, parent, false) : inflater.inflate(R.layout.teac_item_english_stu_report_essay, parent, false);
        return new StuReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StuReportViewHolder holder, int position) {
        // Any type other than TYPE_WORD goes to bindDialogueItem, which itself splits dialogue
        // from text.
        if (TYPE_WORD == this.viewType) {
            bindWordItem(holder, position);
        } else {
            bindDialogueItem(holder, position);
        }
    }

    private void bindDialogueItem(StuReportViewHolder holder, int position) {
        String context;
        String status;
        double score;
        String audioSrc;
        boolean showDivider = true;
        // Only TYPE_DIALOGUE reads the dialogue list; every other value reads the text list.
        if (this.viewType == TYPE_DIALOGUE) {
            StuReportModel.DialogueListBean dialogueListBean = reportModel.getDialogueList().get(position);
            audioSrc = dialogueListBean.getDialogueAuidoSrc();
            context = dialogueListBean.getDialogueContext();
            status = dialogueListBean.getDialogueContextStatus();
            score = dialogueListBean.getDialogueScore();
            // A divider starts a new group: it shows only when this row's sortIndex differs from
            // the row above, so the first row never has one, and rows with sortIndex 3, 3, 4 show
            // a divider only before the 4.
            showDivider = position == 0 ? false : reportModel.getDialogueList().get(position - 1).getSortIndex() != dialogueListBean.getSortIndex();
            // The bean is stored as the tag so the click handler can tell dialogue from text rows
            // and toggle that bean's playing flag; selected mirrors isPlaying so a recycled view
            // shows this row's state.
            holder.$(R.id.tv_play, ImageView.class).setTag(dialogueListBean);
            holder.$(R.id.tv_play, ImageView.class).setSelected(dialogueListBean.isPlaying());
        } else {
            StuReportModel.TextListBean textListBean = reportModel.getTextList().get(position);
            audioSrc = textListBean.getTextAuidoSrc();
            context = textListBean.getTextContext();
            status = textListBean.getTextStatus();
            score = textListBean.getTextScore();
            showDivider = position == 0 ? false : reportModel.getTextList().get(position - 1).getSortIndex() != textListBean.getSortIndex();
            holder.$(R.id.tv_play, ImageView.class).setTag(textListBean);
            holder.$(R.id.tv_play, ImageView.class).setSelected(textListBean.isPlaying());
        }
        holder.$(R.id.v_divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
        highlightErrors(holder.$(R.id.tv_context, TextView.class), context, status);
        holder.$(R.id.tv_result, TextView.class).setText(getScoreLabel(score));
        // Scores of 60 or more are grey with a blue icon, lower ones red with a red icon,
        // following isPassed.
        holder.$(R.id.tv_result, TextView.class).setTextColor(isPassed(score) ? Color.parseColor("#57595D") : Color.parseColor("#FF6F6F"));
        holder.$(R.id.tv_play, ImageView.class).setImageResource(isPassed(score) ? R.drawable.teac_stu_english_music_blue : R.drawable.teac_stu_english_music_red);
        holder.$(R.id.tv_play, ImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a playing row stops it and clears its flag at once; tapping an idle row
                // starts audioSrc, and the listener marks the row playing before preparation and
                // unmarks it when playback ends, fails or is replaced.
                if (v.getTag() instanceof StuReportModel.DialogueListBean) {
                    StuReportModel.DialogueListBean dialogueListBean = (StuReportModel.DialogueListBean) v.getTag();
                    if (dialogueListBean.isPlaying()) {
                        v.setSelected(false);
                        dialogueListBean.setPlaying(false);
                        stopAudio();
                    } else {
                        playAudio(audioSrc, new PlayListener() {
                            @Override
                            public void onEnd(MediaPlayer mp) {
                                super.onEnd(mp);
                                v.setSelected(false);
                                dialogueListBean.setPlaying(false);
                            }

                            @Override
                            public void onBeforePlay() {
                                super.onBeforePlay();
                                v.setSelected(true);
                                dialogueListBean.setPlaying(true);
                            }
                        });
                    }
                } else if (v.getTag() instanceof StuReportModel.TextListBean) {
                    StuReportModel.TextListBean textListBean = (StuReportModel.TextListBean) v.getTag();
                    if (textListBean.isPlaying()) {
                        v.setSelected(false);
                        textListBean.setPlaying(false);
                        stopAudio();
                    } else {
                        playAudio(audioSrc, new PlayListener() {
                            @Override
                            public void onEnd(MediaPlayer mp) {
                                super.onEnd(mp);
                                v.setSelected(false);
                                textListBean.setPlaying(false);
                            }

                            @Override
                            public void onBeforePlay() {
                                super.onBeforePlay();
                                v.setSelected(true);
                                textListBean.setPlaying(true);
                            }
                        });
                    }
                }
            }
        });
    }

    // Each character of status belongs to the word at the same index; "1" marks a word to highlight.
    private void highlightErrors(TextView tvContext, String data, String status) {
        // Empty content clears the view's text and returns.
        if (TextUtils.isEmpty(data)) {
            tvContext.setText(data);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(data);
        String[] stringArr = data.split(" ");
        for (int i = 0; i < stringArr.length; i++) {
            // Words beyond the status length are left uncolored, e.g. four words with status "10"
            // only checks the first two.
            if (i >= status.length()) break;
            if ("1".equals(status.substring(i, i + 1))) {
                int offset = wordOffset(stringArr, i);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F45653")), offset, offset + stringArr[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        tvContext.setText(builder);
    }

    /**
     * Returns where word idx starts in the original string by adding each earlier word's length
     * plus one for its separating space; for ["I","am","fine"] and idx 2 that is 2 + 3 = 5.
     */
    private int wordOffset(String[] stringArr, int idx) {
        int offset = 0;
        for (int i = 0; i < stringArr.length; i++) {
            if (i == idx) break;
            offset += stringArr[i].length() + 1;
        }
        return offset;
    }

    /**
     * State of the one clip playing across all rows; playListener is the callback of whichever row
     * started it and is cleared once playback completes or errors.
     */
    PlayListener playListener;
    MediaPlayer mediaPlayer;


    public void playAudio(String path, final PlayListener listener) {

        try {
            // Releasing first ends any current clip and fires its listener's onEnd, so the
            // previously playing row is unmarked before this one is marked.
            releasePlayer();
            // An empty path stops after that release without calling onBeforePlay, so no row is
            // marked playing.
            if (TextUtils.isEmpty(path)) return;
            playListener = listener;
            // onBeforePlay runs before the asynchronous prepare so the icon turns selected
            // immediately, not only once audio starts.
            if (playListener != null) playListener.onBeforePlay();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                        listener.onEnd(mp);
                    }
                    // Clearing the listener keeps a later releasePlayer from calling onEnd a
                    // second time for this clip.
                    playListener = null;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        listener.onError(mp, what, extra);
                        listener.onEnd(mp);
                    }
                    playListener = null;
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only here, once prepareAsync has finished preparing.
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // If setup throws after the player was created, releasing it also fires onEnd(null),
            // so the row just marked playing is reset.
            releasePlayer();
        }
    }

    /**
     * Stops playback but keeps the player and its listener; they are released, with a final onEnd,
     * on the next playAudio call.
     */
    public void stopAudio() {
        try {
            if (mediaPlayer != null) mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when no player exists; otherwise frees it and calls the current listener's
     * onEnd with null, since no player remains to pass.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (playListener != null) playListener.onEnd(null);
        }
    }

    /**
     * Base callback with empty methods so each row overrides only what it needs; onEnd follows
     * onCompletion or onError and also fires, with null, when the player is released.
     */
    class PlayListener {
        public void onBeforePlay() {
        }

        public void onCompletion(MediaPlayer mp) {

        }

        public void onError(MediaPlayer mp, int what, int extra) {

        }


        public void onEnd(MediaPlayer mp) {

        }
    }

    private void bindWordItem(StuReportViewHolder holder, int position) {
        final StuReportModel.WordListBean bean = reportModel.getWordList().get(position);
        holder.$(R.id.tv_word, TextView.class).setText(bean.getWordContent());
        setResultIcon(holder.$(R.id.tv_hear, TextView.class), bean.getIsRightWordSelect());
        setResultIcon(holder.$(R.id.tv_en_cn, TextView.class), bean.getIsRightEnToCn());
        setResultIcon(holder.$(R.id.tv_cn_en, TextView.class), bean.getIsRightCnToEn());
        setResultIcon(holder.$(R.id.tv_write, TextView.class), bean.getIsRightWriteWord());
        holder.$(R.id.tv_play, ImageView.class).setSelected(bean.isPlaying());
        // A negative read score means no reading result: the cell shows "--" and the play button
        // is hidden while keeping its space, with its listener removed so a recycled view cannot
        // play another word's audio.
        if (bean.getWordReadScore() < 0.0f) {
            showEmptyResult(holder.$(R.id.tv_read, TextView.class));
            holder.$(R.id.tv_play, ImageView.class).setVisibility(View.INVISIBLE);
            holder.$(R.id.tv_play, ImageView.class).setOnClickListener(null);
        } else {
            holder.$(R.id.tv_read, TextView.class).setText(getScoreLabel(bean.getWordReadScore()));
            holder.$(R.id.tv_read, TextView.class).setTextColor(isPassed(bean.getWordReadScore()) ? Color.parseColor("#57595D") : Color.parseColor("#FF6F6F"));
            holder.$(R.id.tv_play, ImageView.class).setVisibility(View.VISIBLE);
            holder.$(R.id.tv_play, ImageView.class).setImageResource(isPassed(bean.getWordReadScore()) ? R.drawable.teac_stu_english_music_blue : R.drawable.teac_stu_english_music_red);
            holder.$(R.id.tv_play, ImageView.class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isPlaying()) {
                        v.setSelected(false);
                        bean.setPlaying(false);
                        stopAudio();
                    } else {
                        playAudio(bean.getWordAudioSrc(), new PlayListener() {
                            @Override
                            public void onEnd(MediaPlayer mp) {
                                super.onEnd(mp);
                                v.setSelected(false);
                                bean.setPlaying(false);
                            }

                            @Override
                            public void onBeforePlay() {
                                super.onBeforePlay();
                                v.setSelected(true);
                                bean.setPlaying(true);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Flag 1 shows the correct icon, 2 the wrong icon, and any other value, such as 0, the "--"
     * placeholder; the text is emptied so only the background shows.
     */
    public void setResultIcon(TextView textView, int flag) {
        switch (flag) {
            case 1:
                textView.setText("");
                textView.setBackgroundResource(R.mipmap.teac_stu_english_result_ok);
                break;
            case 2:
                textView.setText("");
                textView.setBackgroundResource(R.mipmap.teac_stu_english_result_error);
                break;
            default:
                showEmptyResult(textView);
        }
    }

    public void showEmptyResult(TextView textView) {
        textView.setText("--");
        // Removing the background clears any icon left from an earlier binding of a recycled view.
        textView.setBackground(null);
    }

    /**
     * 60 is the same lower bound getScoreLabel uses for its passing label, so color and label
     * agree.
     */
    public boolean isPassed(double score) {
        return score >= 60.0f;
    }

    /**
     * Maps a score to a rating by descending thresholds: 90 and up excellent, 80 good, 60 pass,
     * below that not yet passing; e.g. 85 fails the first test and returns the good label.
     */
    public String getScoreLabel(double score) {
        if (score >= 90.0f) {
            return "优秀";
        } else if (score >= 80.0f) {
            return "良好";
        } else if (score >= 60.0f) {
            return "合格";
        } else {
            return "待合格";
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list matching viewType; a null model, a null list or an unknown type gives
        // zero rows.
        int count = 0;
        if (reportModel != null) {
            switch (this.viewType) {
                case TYPE_WORD:
                    if (reportModel.getWordList() != null) {
                        count = reportModel.getWordList().size();
                    }
                    break;
                case TYPE_DIALOGUE:
                    if (reportModel.getDialogueList() != null) {
                        count = reportModel.getDialogueList().size();
                    }
                    break;
                case TYPE_TEXT:
                    if (reportModel.getTextList() != null) {
                        count = reportModel.getTextList().size();
                    }
                    break;
                default:
                    break;
            }
        }
        return count;
    }

    /**
     * Adds nothing to CachedViewHolder; it only gives the adapter its holder type.
     */
    static class StuReportViewHolder extends CachedViewHolder {

        public StuReportViewHolder(View viewRoot) {
            super(viewRoot);
        }
    }
}
