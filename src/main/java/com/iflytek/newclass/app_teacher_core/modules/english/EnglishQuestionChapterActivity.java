/*
 * Shows the text sections of one chapter as a selectable list and sends the edited chapter back to
 * the screen that launched it. The model arrives through the launching intent, and the adapter
 * shows its section list. Row changes reach the activity through SelectNumChangedListener. The
 * check-all icon flips every section's flag at once. Both paths end in refreshSelectionState,
 * which recounts the flags, redraws the "n/total" counter and sets allSelected. Tapping OK returns
 * the same model, with its changed flags, and the chapter index as RESULT_OK.
 */
package com.iflytek.newclass.app_teacher_core.modules.english;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.EnglishQuestionChapterAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishChapterModel;

/**
 * 选择段落界面，用于筛选段落
 */

public class EnglishQuestionChapterActivity extends BaseMvpActivity {
    /**
     * Read from the launching intent; its section selection flags are edited in place, and the
     * object is returned as the result.
     */
    EnglishChapterModel chapterModel;
    /**
     * Passed back unchanged so the caller can tell which chapter the result belongs to; it is -1
     * when the extra is absent.
     */
    int chapterIndex;
    private TextView countText;
    private ImageView checkAllImage;
    private RecyclerView recyclerView;
    private TextView okText;
    EnglishQuestionChapterAdapter adapter;
    private String sectionName="";
    /**
     * Written only by refreshSelectionState and read by the check-all click to decide whether to
     * clear or fill every flag.
     */
    boolean allSelected = false;

    public static final String EXTRA_CHAPTER_MODEL = "chapter_model";
    public static final String EXTRA_CHAPTER_INDEX = "chapter_index";
    public static final String EXTRA_SECTION_NAME = "section_name";

    /**
     * Callback the adapter receives in initEvent; the activity answers each call by recounting the
     * selected sections.
     */
    public interface SelectNumChangedListener {
        void onChanged();
    }

    /**
     * Does nothing when activity is null; the edited model comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, EnglishChapterModel chapterModel, int chapterIndex, String sectionName) {
        if (activity != null) {
            Intent intent = new Intent(activity, EnglishQuestionChapterActivity.class);
            intent.putExtra(EXTRA_CHAPTER_MODEL, chapterModel);
            intent.putExtra(EXTRA_CHAPTER_INDEX, chapterIndex);
            intent.putExtra(EXTRA_SECTION_NAME,sectionName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_english_chapter;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        chapterModel = (EnglishChapterModel) intent.getSerializableExtra(EXTRA_CHAPTER_MODEL);
        chapterIndex = intent.getIntExtra(EXTRA_CHAPTER_INDEX, -1);
        // An index below zero means the extra was missing, because getIntExtra falls back to -1.
        if (chapterIndex < 0 || chapterModel == null) {
            ToastHelper.showToast(this, "题目信息错误");
            finish();
        }
        sectionName = intent.getStringExtra(EXTRA_SECTION_NAME);
    }

    @Override
    public void initView() {
        countText = $(R.id.tv_num);
        checkAllImage = $(R.id.iv_check_all);
        recyclerView = $(R.id.recycler_view);
        okText = $(R.id.tv_ok);

        adapter = new EnglishQuestionChapterAdapter(chapterModel.getTextSectionList());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        setTitle(sectionName);
        // Draws the starting counter and check-all icon from the flags already set in the incoming
        // model.
        refreshSelectionState();
    }

    @Override
    public void initEvent() {
        adapter.setSelectNumChangedListener(new SelectNumChangedListener() {
            @Override
            public void onChanged() {
                refreshSelectionState();
            }
        });

        checkAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All-or-nothing toggle: if every section is selected, all are cleared; otherwise
                // all are selected, even when only one was unselected. notifyDataSetChanged
                // redraws the rows, which relies on the adapter showing these same models.
                if (allSelected) {
                    for (EnglishChapterModel.ChapterModel model : chapterModel.getTextSectionList()) {
                        model.setSectionSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    refreshSelectionState();
                } else {
                    for (EnglishChapterModel.ChapterModel model : chapterModel.getTextSectionList()) {
                        model.setSectionSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                    refreshSelectionState();
                }
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The flags were changed on this object, so returning it carries the user's
                // selection back.
                intent.putExtra(EXTRA_CHAPTER_MODEL, chapterModel);
                intent.putExtra(EXTRA_CHAPTER_INDEX, chapterIndex);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Counts the flagged sections, rebuilds the counter text and keeps allSelected and the
     * check-all icon in step with that count.
     */
    final void refreshSelectionState() {
        int selectCount = 0;
        for (EnglishChapterModel.ChapterModel model : chapterModel.getTextSectionList()) {
            selectCount = model.isSectionSelected() ? selectCount + 1 : selectCount;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder
                ("选择段落（").append(String.valueOf(selectCount)).append("/").append(String.valueOf(chapterModel.getTextSectionList().size())).append("）");
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#57595D")), 0, String.valueOf(selectCount).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text starts with a five-character prefix, so the count digits begin at offset 5; for
        // example, a count of 12 colours the range [5, 7).
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#57595D")), 5, String.valueOf(selectCount).length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(builder);
        // An empty section list gives 0 == 0, so it counts as all selected and shows the checked
        // icon.
        if (selectCount == chapterModel.getTextSectionList().size()) {
            allSelected = true;
            checkAllImage.setImageResource(R.drawable.tea_english_icon_checkbox_checked);
        } else {
            allSelected = false;
            checkAllImage.setImageResource(R.drawable.tea_english_icon_checkbox_uncheck);
        }
    }
}
