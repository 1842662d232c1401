/*
 * Shows a chapter's dialogue as read-only text. Each line is the speaker's role in bold, a
 * full-width colon and what was said, and every entry is followed by a blank line. The chapter
 * model and title come from the launching intent.
 */
package com.iflytek.newclass.app_teacher_core.modules.english;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishChapterModel;

/**
 * 对话内容界面
 */

public class EnglishQuestionDramaActivity extends BaseMvpActivity {
    private EnglishChapterModel chapterModel;
    private int chapterIndex;
    private TextView contentText;
    private String sectionName="";

    public static final String EXTRA_CHAPTER_MODEL = "chapter_model";
    public static final String EXTRA_CHAPTER_INDEX = "chapter_index";
    public static final String EXTRA_SECTION_NAME = "section_name";

    /**
     * Does nothing when activity is null; the chapter index and model are packed the same way as
     * for the chapter selection screen.
     */
    public static void start(Activity activity, int requestCode, EnglishChapterModel chapterModel, int chapterIndex, String sectionName) {
        if (activity != null) {
            Intent intent = new Intent(activity, EnglishQuestionDramaActivity.class);
            intent.putExtra(EXTRA_CHAPTER_MODEL, chapterModel);
            intent.putExtra(EXTRA_CHAPTER_INDEX, chapterIndex);
            intent.putExtra(EXTRA_SECTION_NAME,sectionName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_english_drama;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        chapterModel = (EnglishChapterModel) intent.getSerializableExtra(EXTRA_CHAPTER_MODEL);
        chapterIndex = intent.getIntExtra(EXTRA_CHAPTER_INDEX, -1);
        // A missing index defaults to -1, which triggers the error toast and finish.
        if (chapterIndex < 0 || chapterModel == null) {
            ToastHelper.showToast(this, "题目信息错误");
            finish();
        }
        sectionName = intent.getStringExtra(EXTRA_SECTION_NAME);
    }

    @Override
    public void initView() {
        contentText = $(R.id.tv_content);

        setTitle(sectionName);

        // Skips building the text when the model is missing, the same case initData reports with a
        // toast.
        if (chapterModel == null) {
            return;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (EnglishChapterModel.DramaModel model : chapterModel.getDialogSpeakList()) {
            String role = model.getRole();
            String speakContext = model.getSpeakContext();
            // Entries with neither a role nor any speech add nothing, so they leave no empty gap.
            if (StringUtils.isEmpty(role) && StringUtils.isEmpty(speakContext)) {
                continue;
            }
            // Without a role, only the speech is added, with no colon and no bold.
            if (StringUtils.isEmpty(role)) {
                stringBuilder.append(new SpannableStringBuilder(speakContext + "\n\n"));
                continue;
            }
            // For example, role "Tom" and speech "Hi" become "Tom：Hi" plus two newlines, and
            // characters [0, 3) are made bold so only the role is bold.
            SpannableStringBuilder builder = new SpannableStringBuilder(role + "：" + speakContext + "\n" + "\n");
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, role.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(builder);
        }

        contentText.setText(stringBuilder);
    }

    @Override
    public void initEvent() {
    }
}
