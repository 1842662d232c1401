/*
 * Drives a RecyclerView in which a teacher picks question types for English material: an optional
 * word row at the top, followed by one row per chapter or drama entry from the supplied list. The
 * word row exists only while wordCount is above zero, so in that case a chapter row's adapter
 * position is its list index plus one, and every callback subtracts that offset again before
 * reporting an index. Each question-type tap first passes a can-toggle check that enforces a limit
 * of 300 and requires words or sections to be chosen first. It then flips the state, refreshes the
 * row and notifies the ItemClickListener. selectedQuestionCount is only read here, so the owner
 * must keep it current through its setter.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishChapterModel;

import java.util.List;

/**
 * Word-row state lives in this adapter's own fields, while chapter and drama selection state lives
 * in the EnglishChapterModel objects, which the click handlers change in place.
 */
public class EnglishQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for a model that is neither a chapter nor a drama;
     * onCreateViewHolder inflates no layout for this type.
     */
    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_WORDS = 1;
    private static final int VIEW_TYPE_CHAPTER = 2;
    private static final int VIEW_TYPE_DRAMA = 3;

    private Context context;
    /**
     * Held by reference, so toggles made here are visible to whoever holds the same list,
     * including callers of getChapterModels.
     */
    private List<EnglishChapterModel> chapterModels;
    /**
     * Number of words already chosen; shown as the numerator in the word row and required to be
     * above zero before any word question type can be turned on.
     */
    private int selectedWordCount = 0;
    /**
     * Total words available; zero hides the word row entirely and makes the header offset zero for
     * every position conversion.
     */
    int wordCount = 0;
    /**
     * One flag per word question type, each shown as one tappable block in the word row.
     */
    boolean readSelected = false;
    boolean selectSelected = false;
    boolean e2cSelected = false;
    boolean c2eSelected = false;
    boolean writeSelected = false;
    /**
     * Questions already assigned, used only by the 300 limit checks; nothing in this adapter
     * changes it except setSelectedQuestionCount.
     */
    private int selectedQuestionCount = 0;
    /**
     * May be null; every callback site checks before calling it.
     */
    ItemClickListener itemClickListener;

    public EnglishQuestionAdapter(Context context, List<EnglishChapterModel> chapterModels) {
        this.context = context;
        this.chapterModels = chapterModels;
    }

    public List<EnglishChapterModel> getChapterModels() {
        return chapterModels;
    }

    @Override
    public int getItemCount() {
        // The extra one is the word row. For example, 4 models with wordCount 10 give 5 rows, and
        // with wordCount 0 give 4.
        return chapterModels.size() + (wordCount == 0 ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_NONE;
        // Position 0 is the word row only when words exist; otherwise position 0 is the first
        // model. With wordCount 5, position 3 maps to model index 2.
        if (position == 0 && wordCount > 0) {
            return VIEW_TYPE_WORDS;
        } else {
            EnglishChapterModel model =
                    chapterModels.get(position - (wordCount == 0 ? 0 : 1));
            // Chapter is tested first, so a model flagged as both chapter and drama is shown as a
            // chapter row.
            if (model.isChapter()) {
                viewType = VIEW_TYPE_CHAPTER;
            } else if (chapterModels.get(position - (wordCount == 0 ? 0 : 1)).isDrama()) {
                viewType = VIEW_TYPE_DRAMA;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_WORDS) {
            // Inflating with a null root drops the layout's own root parameters, so full-width,
            // wrap-height parameters are set explicitly on each row type.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.teac_item_english_question_words, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new WordsViewHolder(view);
        } else if (viewType == VIEW_TYPE_CHAPTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.teac_item_english_question_chapter, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ChapterViewHolder(view);
        } else if (viewType == VIEW_TYPE_DRAMA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.teac_item_english_question_drama, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new DramaViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, fixed by onCreateViewHolder from the view type, decides which
        // binding branch runs.
        if (holder instanceof WordsViewHolder) {
            final WordsViewHolder viewHolder = (WordsViewHolder) holder;
            // For 12 chosen out of 30 words the text is "（12/30个）"; the span starts after the
            // opening bracket at index 1 and ends at index 3, coloring just "12".
            SpannableStringBuilder ssb = new SpannableStringBuilder("（" + selectedWordCount + "/" + wordCount + "个）");
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#57595D")),
                    1, String.valueOf(selectedWordCount).length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_count.setText(ssb);
            // Each of the five question types uses the same four views: container background, type
            // icon, label color and check mark, all switched by one flag.
            viewHolder.rl_read.setBackgroundResource(readSelected ?
                    R.drawable.teac_bg_english_word_select : R.drawable.teac_bg_english_word_normal);
            viewHolder.iv_read.setBackgroundResource(readSelected ?
                    R.drawable.teac_english_icon_read_select : R.drawable.teac_english_icon_read_normal);
            viewHolder.tv_read.setTextColor(readSelected ?
                    Color.parseColor("#05C1AE") : Color.parseColor("#262729"));
            viewHolder.iv_select_read.setBackgroundResource(readSelected ?
                    R.drawable.teac_english_icon_check : R.drawable.teac_english_icon_uncheck);

            viewHolder.rl_select.setBackgroundResource(selectSelected ?
                    R.drawable.teac_bg_english_word_select : R.drawable.teac_bg_english_word_normal);
            viewHolder.iv_select.setBackgroundResource(selectSelected ?
                    R.drawable.teac_english_icon_select_select : R.drawable.teac_english_icon_select_normal);
            viewHolder.tv_select.setTextColor(selectSelected ?
                    Color.parseColor("#05C1AE") : Color.parseColor("#262729"));
            viewHolder.iv_select_select.setBackgroundResource(selectSelected ?
                    R.drawable.teac_english_icon_check : R.drawable.teac_english_icon_uncheck);

            viewHolder.rl_e2c.setBackgroundResource(e2cSelected ?
                    R.drawable.teac_bg_english_word_select : R.drawable.teac_bg_english_word_normal);
            viewHolder.iv_e2c.setBackgroundResource(e2cSelected ?
                    R.drawable.teac_english_icon_e2c_select : R.drawable.teac_english_icon_e2c_normal);
            viewHolder.tv_e2c.setTextColor(e2cSelected ?
                    Color.parseColor("#05C1AE") : Color.parseColor("#262729"));
            viewHolder.iv_select_e2c.setBackgroundResource(e2cSelected ?
                    R.drawable.teac_english_icon_check : R.drawable.teac_english_icon_uncheck);

            viewHolder.rl_c2e.setBackgroundResource(c2eSelected ?
                    R.drawable.teac_bg_english_word_select : R.drawable.teac_bg_english_word_normal);
            viewHolder.iv_c2e.setBackgroundResource(c2eSelected ?
                    R.drawable.teac_english_icon_c2e_select : R.drawable.teac_english_icon_c2e_normal);
            viewHolder.tv_c2e.setTextColor(c2eSelected ?
                    Color.parseColor("#05C1AE") : Color.parseColor("#262729"));
            viewHolder.iv_select_c2e.setBackgroundResource(c2eSelected ?
                    R.drawable.teac_english_icon_check : R.drawable.teac_english_icon_uncheck);

            viewHolder.rl_write.setBackgroundResource(writeSelected ?
                    R.drawable.teac_bg_english_word_select : R.drawable.teac_bg_english_word_normal);
            viewHolder.iv_write.setBackgroundResource(writeSelected ?
                    R.drawable.teac_english_icon_write_select : R.drawable.teac_english_icon_write_normal);
            viewHolder.tv_write.setTextColor(writeSelected ?
                    Color.parseColor("#05C1AE") : Color.parseColor("#262729"));
            viewHolder.iv_select_write.setBackgroundResource(writeSelected ?
                    R.drawable.teac_english_icon_check : R.drawable.teac_english_icon_uncheck);

            // Listeners are replaced on every bind and capture the bound position;
            // notifyItemChanged then rebinds this row so all four views reflect the new flag.
            viewHolder.rl_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning a type off is always allowed; turning it on depends on word counts
                    // and the question limit.
                    if (canToggleWord(readSelected)) {
                        readSelected = !readSelected;
                        notifyItemChanged(position);
                        if (itemClickListener != null) {
                            // The listener receives only the new state, not which of the five
                            // types changed.
                            itemClickListener.wordQuestionChanged(readSelected);
                        }
                    }
                }
            });
            viewHolder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canToggleWord(selectSelected)) {
                        selectSelected = !selectSelected;
                        notifyItemChanged(position);
                        if (itemClickListener != null) {
                            itemClickListener.wordQuestionChanged(selectSelected);
                        }
                    }
                }
            });
            viewHolder.rl_e2c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canToggleWord(e2cSelected)) {
                        e2cSelected = !e2cSelected;
                        notifyItemChanged(position);
                        if (itemClickListener != null) {
                            itemClickListener.wordQuestionChanged(e2cSelected);
                        }
                    }
                }
            });
            viewHolder.rl_c2e.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canToggleWord(c2eSelected)) {
                        c2eSelected = !c2eSelected;
                        notifyItemChanged(position);
                        if (itemClickListener != null) {
                            itemClickListener.wordQuestionChanged(c2eSelected);
                        }
                    }
                }
            });
            viewHolder.rl_write.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canToggleWord(writeSelected)) {
                        writeSelected = !writeSelected;
                        notifyItemChanged(position);
                        if (itemClickListener != null) {
                            itemClickListener.wordQuestionChanged(writeSelected);
                        }
                    }
                }
            });
            // Tapping the row body asks the listener to open word selection; no state changes
            // here.
            viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.wordSelect();
                    }
                }
            });
        } else if (holder instanceof ChapterViewHolder) {
            final ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
            // Subtracts the header offset to turn the adapter position into an index into
            // chapterModels.
            final EnglishChapterModel model =
                    chapterModels.get(position - (wordCount == 0 ? 0 : 1));
            // Recounted on every bind from the section flags, so it follows section changes once
            // the row is refreshed, for example through notifyChapterChanged.
            int selectedSentenceCount = 0;
            for (EnglishChapterModel.ChapterModel textSection : model.getTextSectionList()) {
                if (textSection.isSectionSelected()) {
                    selectedSentenceCount++;
                }
            }
            // With 2 of 5 sections chosen the text is "（2/5段）" and the span colors only the "2" at
            // index 1.
            SpannableStringBuilder ssb = new SpannableStringBuilder("（" + String.valueOf(selectedSentenceCount) +
                    "/" + String.valueOf(model.getTextSectionList().size()) + "段）");
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#57595D")),
                    1, String.valueOf(selectedSentenceCount).length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_count.setText(ssb);

            viewHolder.tv_content.setText(model.getPreviewContent());
            // The chapter toggle shows selected or normal styling from the model's chapter flag.
            if (model.isChapterSelected()) {
                viewHolder.tv_chapter.setBackgroundResource(
                        R.drawable.teac_bg_english_chapter_select);
                viewHolder.tv_chapter.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                viewHolder.tv_chapter.setBackgroundResource(
                        R.drawable.teac_bg_english_chapter_normal);
                viewHolder.tv_chapter.setTextColor(Color.parseColor("#A5A9AF"));
            }
            viewHolder.tv_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting needs at least one chosen section and room under the limit;
                    // deselecting always passes.
                    if (canToggleChapter(model)) {
                        // Before and after values are captured around the flip so the listener can
                        // tell a selection from a deselection.
                        boolean selectedBefore = model.isChapterSelected();
                        model.setChapterSelected(!model.isChapterSelected());
                        boolean selectedNow = model.isChapterSelected();
                        notifyItemChanged(position);
                        if (itemClickListener != null) {
                            // Reports the list index, not the adapter position.
                            itemClickListener.chapterQuestionChanged(selectedBefore, selectedNow,
                                    position - (wordCount == 0 ? 0 : 1));
                        }
                    }
                }
            });
            // The row body and the preview text both open the chapter detail for the same list
            // index.
            viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.chapterSelect(position - (wordCount == 0 ? 0 : 1));
                    }
                }
            });
            viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.chapterSelect(position - (wordCount == 0 ? 0 : 1));
                    }
                }
            });
        } else if (holder instanceof DramaViewHolder) {
            final DramaViewHolder viewHolder = (DramaViewHolder) holder;
            final EnglishChapterModel model =
                    chapterModels.get(position - (wordCount == 0 ? 0 : 1));
            // Drama rows show no section count, only the preview and two independent toggles.
            viewHolder.tv_content.setText(model.getPreviewContent());
            if (model.isChapterSelected()) {
                viewHolder.tv_chapter.setBackgroundResource(
                        R.drawable.teac_bg_english_chapter_select);
                viewHolder.tv_chapter.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                viewHolder.tv_chapter.setBackgroundResource(
                        R.drawable.teac_bg_english_chapter_normal);
                viewHolder.tv_chapter.setTextColor(Color.parseColor("#A5A9AF"));
            }
            // The chapter and drama flags on the same model are styled and toggled separately, so
            // both can be on at once.
            if (model.isDramaSelected()) {
                viewHolder.tv_drama.setBackgroundResource(
                        R.drawable.teac_bg_english_chapter_select);
                viewHolder.tv_drama.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                viewHolder.tv_drama.setBackgroundResource(
                        R.drawable.teac_bg_english_chapter_normal);
                viewHolder.tv_drama.setTextColor(Color.parseColor("#A5A9AF"));
            }
            viewHolder.tv_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intended new state is computed before the check because canToggleDrama
                    // judges only the transition, refusing just an off-to-on change past the
                    // limit.
                    boolean chapterSelectedBefore = model.isChapterSelected();
                    boolean chapterSelectedNow = !model.isChapterSelected();
                    if (canToggleDrama(chapterSelectedBefore, chapterSelectedNow)) {
                        model.setChapterSelected(!model.isChapterSelected());
                        notifyItemChanged(position);
                        if (itemClickListener != null) {
                            itemClickListener.dramaQuestionChanged(chapterSelectedBefore,
                                    chapterSelectedNow, position - (wordCount == 0 ? 0 : 1));
                        }
                    }
                }
            });
            // Uses the same gate and callback as the chapter toggle, so the listener cannot tell
            // from the arguments which of the two toggles changed.
            viewHolder.tv_drama.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean dramaSelectedBefore = model.isDramaSelected();
                    boolean dramaSelectedNow = !model.isDramaSelected();
                    if (canToggleDrama(dramaSelectedBefore, dramaSelectedNow)) {
                        model.setDramaSelected(!model.isDramaSelected());
                        notifyItemChanged(position);
                        if (itemClickListener != null) {
                            itemClickListener.dramaQuestionChanged(dramaSelectedBefore,
                                    dramaSelectedNow, position - (wordCount == 0 ? 0 : 1));
                        }
                    }
                }
            });
            // As in chapter rows, the body and the preview both open the detail, here through
            // dramaSelect.
            viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.dramaSelect(position - (wordCount == 0 ? 0 : 1));
                    }
                }
            });
            viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.dramaSelect(position - (wordCount == 0 ? 0 : 1));
                    }
                }
            });
        }
    }

    /**
     * Shows a toast and returns false when a word type cannot be turned on; returns true in every
     * other case, including every deselection.
     */
    final boolean canToggleWord(boolean selectedBefore) {
        if (!selectedBefore) {
            if (wordCount == 0) {
                ToastHelper.showToast(context, "该章节没有单词无法选择题型");
                return false;
            } else if (selectedWordCount == 0) {
                ToastHelper.showToast(context, "您需要先选择单词才能选择题型");
                return false;
            } else if ((selectedWordCount + selectedQuestionCount) > 300) {
                ToastHelper.showToast(context, "一次最多布置" + String.valueOf(300)
                        + "道题哦，请老师分批布置吧");
                return false;
            } else {
                return true;
            }
        } else {
            // Deselecting never increases the total, so it is allowed even when the limit is
            // already exceeded.
            return true;
        }
    }

    /**
     * Same contract as canToggleWord, but for a chapter row's question toggle and based on that
     * model's sections.
     */
    private boolean canToggleChapter(EnglishChapterModel model) {
        boolean selectedBefore = model.isChapterSelected();
        if (selectedBefore) {
            return true;
        } else {
            int selectedSentenceCount = 0;
            for (EnglishChapterModel.ChapterModel textSection : model.getTextSectionList()) {
                if (textSection.isSectionSelected()) {
                    selectedSentenceCount++;
                }
            }
            // The checks run in order: no sections at all, then no section chosen, then the limit.
            if (CommonUtils.isEmpty(model.getTextSectionList())) {
                ToastHelper.showToast(context, "该课文没有段落无法选择题型");
                return false;
            } else if (selectedSentenceCount == 0) {
                ToastHelper.showToast(context, "您需要先选择段落才能选择题型");
                return false;
            } else if ((selectedSentenceCount > 0) && ((selectedQuestionCount +
                    1) > 300)) {
                ToastHelper.showToast(context, "一次最多布置" + String.valueOf(300)
                        + "道题哦，请老师分批布置吧");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Refuses only an off-to-on change when one more question would pass 300: with 299 assigned
     * the total becomes 300 and is allowed, with 300 it becomes 301 and is refused.
     */
    final boolean canToggleDrama(boolean selectedBefore, boolean selectedNow) {
        if (!selectedBefore && selectedNow && (selectedQuestionCount + 1) >
                300) {
            ToastHelper.showToast(context, "一次最多布置" + String.valueOf(300)
                    + "道题哦，请老师分批布置吧");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Binds the word row; each question type has a container, icon, label and check mark, and the
     * row body opens word selection.
     */
    private class WordsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_click;
        TextView tv_count;

        RelativeLayout rl_read;
        RelativeLayout rl_select;
        RelativeLayout rl_e2c;
        RelativeLayout rl_c2e;
        RelativeLayout rl_write;

        ImageView iv_read;
        ImageView iv_select;
        ImageView iv_e2c;
        ImageView iv_c2e;
        ImageView iv_write;

        TextView tv_read;
        TextView tv_select;
        TextView tv_e2c;
        TextView tv_c2e;
        TextView tv_write;

        ImageView iv_select_read;
        ImageView iv_select_select;
        ImageView iv_select_e2c;
        ImageView iv_select_c2e;
        ImageView iv_select_write;

        private WordsViewHolder(View itemView) {
            super(itemView);
            ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);

            tv_count = (TextView) itemView.findViewById(R.id.tv_count);

            rl_read = (RelativeLayout) itemView.findViewById(R.id.rl_read);
            rl_select = (RelativeLayout) itemView.findViewById(R.id.rl_select);
            rl_e2c = (RelativeLayout) itemView.findViewById(R.id.rl_e2c);
            rl_c2e = (RelativeLayout) itemView.findViewById(R.id.rl_c2e);
            rl_write = (RelativeLayout) itemView.findViewById(R.id.rl_write);

            iv_read = (ImageView) itemView.findViewById(R.id.iv_read);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            iv_e2c = (ImageView) itemView.findViewById(R.id.iv_e2c);
            iv_c2e = (ImageView) itemView.findViewById(R.id.iv_c2e);
            iv_write = (ImageView) itemView.findViewById(R.id.iv_write);

            tv_read = (TextView) itemView.findViewById(R.id.tv_read);
            tv_select = (TextView) itemView.findViewById(R.id.tv_select);
            tv_e2c = (TextView) itemView.findViewById(R.id.tv_e2c);
            tv_c2e = (TextView) itemView.findViewById(R.id.tv_c2e);
            tv_write = (TextView) itemView.findViewById(R.id.tv_write);

            iv_select_read = (ImageView) itemView.findViewById(R.id.iv_select_read);
            iv_select_select = (ImageView) itemView.findViewById(R.id.iv_select_select);
            iv_select_e2c = (ImageView) itemView.findViewById(R.id.iv_select_e2c);
            iv_select_c2e = (ImageView) itemView.findViewById(R.id.iv_select_c2e);
            iv_select_write = (ImageView) itemView.findViewById(R.id.iv_select_write);
        }
    }

    /**
     * Binds a chapter row: section count, preview text, the chapter toggle and the clickable body.
     */
    private class ChapterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_click;

        TextView tv_count;

        TextView tv_content;
        TextView tv_chapter;

        private ChapterViewHolder(View itemView) {
            super(itemView);
            ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_chapter = (TextView) itemView.findViewById(R.id.tv_chapter);
        }
    }

    /**
     * Binds a drama row: preview text plus separate chapter and drama toggles.
     */
    private class DramaViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_click;

        TextView tv_content;
        TextView tv_chapter;
        TextView tv_drama;

        private DramaViewHolder(View itemView) {
            super(itemView);
            ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_chapter = (TextView) itemView.findViewById(R.id.tv_chapter);
            tv_drama = (TextView) itemView.findViewById(R.id.tv_drama);
        }
    }

    /**
     * Takes a list index and adds the header offset; with words present, index 2 refreshes adapter
     * position 3.
     */
    public void notifyChapterChanged(int index) {
        notifyItemChanged(index + (wordCount == 0 ? 0 : 1));
    }

    /**
     * Replaces all word-row state in one call and refreshes position 0, which is the word row
     * whenever wordCount is non-zero. When the word row appears or disappears, every row moves,
     * so the whole list is refreshed instead.
     */
    public void setWordState(int selectedWordCount, int wordCount, boolean readSelected,
                             boolean selectSelected, boolean e2cSelected, boolean c2eSelected,
                             boolean writeSelected) {
        // True only when the word row appears or disappears, for example when wordCount goes from
        // 0 to 12, because every chapter row then shifts by one position.
        boolean rowsMoved = (this.wordCount == 0) != (wordCount == 0);
        this.selectedWordCount = selectedWordCount;
        this.wordCount = wordCount;
        this.readSelected = readSelected;
        this.selectSelected = selectSelected;
        this.e2cSelected = e2cSelected;
        this.c2eSelected = c2eSelected;
        this.writeSelected = writeSelected;
        if (rowsMoved) {
            notifyDataSetChanged();
        } else {
            // Row count is unchanged, so only the word row needs rebinding.
            notifyItemChanged(0);
        }
    }

    /**
     * Refreshes position 0, which is the word row whenever wordCount is above zero.
     */
    public void setSelectedWordCount(int selectedWordCount) {
        this.selectedWordCount = selectedWordCount;
        notifyItemChanged(0);
    }

    public boolean isReadSelected() {
        return readSelected;
    }

    /**
     * This setter and the other four flag setters only store the value; the row shows it only
     * after a refresh such as setWordState or notifyItemChanged.
     */
    public void setReadSelected(boolean readSelected) {
        this.readSelected = readSelected;
    }

    public boolean isSelectSelected() {
        return selectSelected;
    }

    public void setSelectSelected(boolean selectSelected) {
        this.selectSelected = selectSelected;
    }

    public boolean isE2cSelected() {
        return e2cSelected;
    }

    public void setE2cSelected(boolean e2cSelected) {
        this.e2cSelected = e2cSelected;
    }

    public boolean isC2eSelected() {
        return c2eSelected;
    }

    public void setC2eSelected(boolean c2eSelected) {
        this.c2eSelected = c2eSelected;
    }

    public boolean isWriteSelected() {
        return writeSelected;
    }

    public void setWriteSelected(boolean writeSelected) {
        this.writeSelected = writeSelected;
    }

    public int getSelectedQuestionCount() {
        return selectedQuestionCount;
    }

    /**
     * No refresh is needed because the value is not displayed; it only feeds the limit checks on
     * the next toggle.
     */
    public void setSelectedQuestionCount(int selectedQuestionCount) {
        this.selectedQuestionCount = selectedQuestionCount;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Every position argument in these callbacks is an index into chapterModels, with the word-row
     * offset already removed.
     */
    public interface ItemClickListener {
        /**
         * Called after a chapter row's question toggle flipped; before and after let the receiver
         * add or remove questions.
         */
        void chapterQuestionChanged(boolean selectedBefore, boolean selectedNow, int position);

        /**
         * Called after either toggle of a drama row flipped, with that toggle's before and after
         * values.
         */
        void dramaQuestionChanged(boolean selectedBefore, boolean selectedNow, int position);

        /**
         * Called when the word row body is tapped.
         */
        void wordSelect();

        /**
         * Called after any of the five word question types flipped, with its new state.
         */
        void wordQuestionChanged(boolean selectedNow);

        /**
         * Called when a chapter row's body or preview text is tapped.
         */
        void chapterSelect(int position);

        /**
         * Called when a drama row's body or preview text is tapped.
         */
        void dramaSelect(int position);
    }
}
