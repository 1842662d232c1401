/*
 * Lets a teacher pick English word and text questions for one textbook section while keeping a
 * running total of selected questions capped at MAX_QUESTION_COUNT. initData reads the section
 * codes from the launching intent, then onCreate loads the stored total and asks the presenter for
 * the section's words and texts. showArticleInfo fills wordList and chapterList, merges saved
 * choices from EnglishQuestionStore in refreshSelectionState, and binds the adapter. Adapter
 * callbacks and results from the word, chapter and preview screens change selectedCount through
 * tryChangeSelectedCount. saveSelection writes chosen items to the store and deletes the rest, on
 * back and before preview.
 */
package com.iflytek.newclass.app_teacher_core.modules.english;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.EnglishQuestionAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english.view.ArticleInfoView;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishChapterModel;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishWordModel;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetArticleInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.presenter.EnglishQuestionPresenter;
import com.iflytek.newclass.app_teacher_core.modules.english.question.EnglishQuestionStore;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the screen and the ArticleInfoView callback target of EnglishQuestionPresenter;
 * adapter events arrive through the inner ItemClickListener.
 */
public class EnglishQuestionActivity extends BaseMvpActivity implements View.OnClickListener, ArticleInfoView {

    /**
     * Request codes passed to the child screens so onActivityResult can tell which result came
     * back.
     */
    public static final int REQUEST_WORD_SELECT = 1001;
    public static final int REQUEST_CHAPTER_SELECT = 1002;
    public static final int REQUEST_DRAMA_SELECT = 1003;
    public static final int REQUEST_PREVIEW = 1004;

    /**
     * Checked only when a change is applied through tryChangeSelectedCount; e.g. with 298
     * selected, an offset of 3 gives 301 and is refused.
     */
    public static final int MAX_QUESTION_COUNT = 300;

    private LoadStateWidget loadStateWidget;
    private TextView helpButton;
    private RecyclerView questionList;
    private EnglishQuestionAdapter adapter;
    private TextView selectedCountView;
    private TextView previewButton;

    /**
     * Intent keys written by start and startClearTop and read back in initData.
     */
    public static final String EXTRA_PHASE_CODE = "phaseCode";
    public static final String EXTRA_SUBJECT_CODE = "subjectCode";
    public static final String EXTRA_TEACHING_MATERIAL_CODE = "teachingMaterialCode";
    public static final String EXTRA_BOOK_CODE = "bookCode";
    public static final String EXTRA_SECTION_CODE = "sectionCode";
    public static final String EXTRA_UNIT_NAME = "unitName";
    public static final String EXTRA_SECTION_NAME = "sectionName";

    /**
     * The first five codes are required by initData; unitName and sectionName fall back to "".
     */
    private String phaseCode;
    private String subjectCode;
    private String teachingMaterialCode;
    private String bookCode;
    private String sectionCode;
    private String unitName;
    private String sectionName;

    private EnglishQuestionPresenter presenter;

    /**
     * The same chapterList instance is handed to the adapter, so it is refilled in place with
     * clear/addAll rather than reassigned.
     */
    private List<EnglishWordModel> wordList = new ArrayList<>();
    private List<EnglishChapterModel> chapterList = new ArrayList<>();

    /**
     * Total question count for this user, phase and subject as counted by EnglishQuestionStore,
     * not just this section; loaded by refreshSelectedCount and then adjusted by offsets.
     */
    private int selectedCount = 0;

    /**
     * Does nothing when context is null; values not given as extras are read back as null and
     * rejected in initData.
     */
    public static void start(Context context, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode, String unitName, String sectionName) {
        if (context != null) {
            Intent intent = new Intent(context, EnglishQuestionActivity.class);
            intent.putExtra(EXTRA_PHASE_CODE, phaseCode);
            intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
            intent.putExtra(EXTRA_TEACHING_MATERIAL_CODE, teachingMaterialCode);
            intent.putExtra(EXTRA_BOOK_CODE, bookCode);
            intent.putExtra(EXTRA_SECTION_CODE, sectionCode);
            intent.putExtra(EXTRA_UNIT_NAME, unitName);
            intent.putExtra(EXTRA_SECTION_NAME, sectionName);
            context.startActivity(intent);
        }
    }

    /**
     * Same extras as start, but FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above
     * an existing instance of this screen in the task.
     */
    public static void startClearTop(Context context, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode, String unitName, String sectionName) {
        if (context != null) {
            Intent intent = new Intent(context, EnglishQuestionActivity.class);
            intent.putExtra(EXTRA_PHASE_CODE, phaseCode);
            intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
            intent.putExtra(EXTRA_TEACHING_MATERIAL_CODE, teachingMaterialCode);
            intent.putExtra(EXTRA_BOOK_CODE, bookCode);
            intent.putExtra(EXTRA_SECTION_CODE, sectionCode);
            intent.putExtra(EXTRA_UNIT_NAME, unitName);
            intent.putExtra(EXTRA_SECTION_NAME, sectionName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_english_question;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        phaseCode = intent.getStringExtra(EXTRA_PHASE_CODE);
        subjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
        teachingMaterialCode = intent.getStringExtra(EXTRA_TEACHING_MATERIAL_CODE);
        bookCode = intent.getStringExtra(EXTRA_BOOK_CODE);
        sectionCode = intent.getStringExtra(EXTRA_SECTION_CODE);
        unitName = intent.getStringExtra(EXTRA_UNIT_NAME);
        sectionName = intent.getStringExtra(EXTRA_SECTION_NAME);

        // Any of the five codes missing or empty makes the screen show a toast and close, since
        // every store and presenter call is keyed by them.
        if (StringUtils.isEmpty(phaseCode) || StringUtils.isEmpty(subjectCode) || StringUtils.isEmpty(teachingMaterialCode)
                || StringUtils.isEmpty(bookCode) || StringUtils.isEmpty(sectionCode)) {
            ToastHelper.showToast(this, "参数不合法");
            // finish() does not return from this method, so the defaults and the presenter below
            // are still set up.
            finish();
        }

        // Turns null names into "" so setTitle and the section label built in saveSelection never
        // receive null.
        unitName = StringUtils.isEmpty(unitName) ? "" : unitName;
        sectionName = StringUtils.isEmpty(sectionName) ? "" : sectionName;

        //init presenter
        presenter = new EnglishQuestionPresenter(this);
    }

    @Override
    public void initView() {
        loadStateWidget = $(R.id.load_state_widget);
        helpButton = $(R.id.ib_itv_next);
        questionList = $(R.id.recycle_view_question);
        questionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A change duration of 0 makes item refreshes such as notifyChapterChanged redraw without
        // the change animation.
        questionList.getItemAnimator().setChangeDuration(0);

        selectedCountView = $(R.id.tv_select_num);
        previewButton = $(R.id.tv_next);

        setTitle(sectionName);

        helpButton.setText("题型介绍");

        // The loading state covers the list until showArticleInfo or onApiError hides it.
        loadStateWidget.setContextView($(R.id.recycle_view_question));
        loadStateWidget.showEmbedLoading();
    }

    @Override
    public void initEvent() {
        helpButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        $(R.id.ib_itv_back).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after super.onCreate because refreshSelectedCount and the presenter call use fields
        // that initView and initData assign.
        super.onCreate(savedInstanceState);
        refreshSelectedCount();
        presenter.loadArticleInfo(phaseCode, subjectCode, sectionCode);
    }

    @Override
    public void onClick(View v) {
        // The preview branch also checks isClickable, which refreshSelectedCount and
        // tryChangeSelectedCount turn off whenever selectedCount is 0 or less.
        if (v.getId() == R.id.ib_itv_next) {
            EnglishQuestionHelpActivity.start(this);
        } else if (v.getId() == R.id.tv_next && v.isClickable()) {
            // Choices are written to the store before preview opens; the REQUEST_PREVIEW result
            // then reloads counts and state from the store.
            saveSelection();
            EnglishQuestionPreviewActivity.start(this, REQUEST_PREVIEW, phaseCode, subjectCode);
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021058").build());
        } else if (v.getId() == R.id.ib_itv_back) {
            // Both the toolbar back button and the system back key save the current choices before
            // leaving.
            saveSelection();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        saveSelection();
        super.onBackPressed();
    }

    @Override
    public void showArticleInfo(GetArticleInfoResponse response) {
        // A null response is shown as a load failure; a non-null response is expected to carry a
        // result with word and text lists.
        if (response != null) {


            wordList.clear();
            wordList.addAll(response.getResult().getWordList());//单词列表
            chapterList.clear();
            chapterList.addAll(response.getResult().getTextList());//课文列表

            // With no words and no texts there is nothing to choose, so an empty view is shown and
            // no adapter is created; saveSelection then does nothing.
            if (wordList.size() + chapterList.size() == 0) {
                loadStateWidget.hideState();
                loadStateWidget.showEmptyView("该章节下木有单词和课文~");
                return;
            }

            // The adapter must exist before refreshSelectionState, which pushes the count and word
            // state into it, and it is attached to the list only after that merge.
            adapter = new EnglishQuestionAdapter(this, chapterList);
            refreshSelectionState();
            questionList.setAdapter(adapter);
            adapter.setItemClickListener(new ItemClickListener());

            loadStateWidget.hideState();
            return;
        }
        loadStateWidget.hideState();
        loadStateWidget.showFailError();
    }

    @Override
    public void onApiError(ApiException e) {
        loadStateWidget.hideState();
        loadStateWidget.showNetworkError();
    }

    /**
     * Merges saved choices into the freshly loaded lists. If the store holds no words for this
     * section, every word starts selected. Otherwise each word found saved and selected takes its
     * saved flags, and a word missing from the store is cleared; a saved but unselected word keeps
     * its loaded values. The combined flags go to adapter.setWordState.
     */
    private void refreshSelectionState() {
        int completedWordCount = EnglishQuestionStore.countWordsBySection(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode, teachingMaterialCode, bookCode, sectionCode);

        boolean hasRead = false;
        boolean hasSelect = false;
        boolean hasE2c = false;
        boolean hasC2e = false;
        boolean hasWrite = false;

        // First visit to this section: all words are selected and the completed count becomes the
        // word count.
        if (completedWordCount == 0) {//首次，初始化
            for (EnglishWordModel wordModel : wordList) {
                wordModel.setSelected(true);
            }
            completedWordCount = wordList.size();
        } else {
            for (EnglishWordModel wordModel : wordList) {
                EnglishWordModel localModel = EnglishQuestionStore.loadWord(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode, teachingMaterialCode, bookCode, sectionCode, wordModel.getQuestionId());
                if (localModel != null && localModel.isSelected()) {
                    // The flags build up with |= across the loop, so a word gets true once any
                    // earlier or current saved word had it. For words A, B, C saved with hasRead
                    // false, true, false, they end up false, true, true.
                    wordModel.setHasRead(hasRead |= localModel.isHasRead());
                    wordModel.setHasSelect(hasSelect |= localModel.isHasSelect());
                    wordModel.setHasE2C(hasE2c |= localModel.isHasE2C());
                    wordModel.setHasC2E(hasC2e |= localModel.isHasC2E());
                    wordModel.setHasWrite(hasWrite |= localModel.isHasWrite());
                    wordModel.setSelected(localModel.isSelected());
                    wordModel.setModifyTime(localModel.getModifyTime());
                } else if (localModel == null) {
                    wordModel.setHasRead(false);
                    wordModel.setHasSelect(false);
                    wordModel.setHasE2C(false);
                    wordModel.setHasC2E(false);
                    wordModel.setHasWrite(false);
                    wordModel.setSelected(false);
                }
            }
        }

        // Each text takes its saved sections and flags when found in the store; otherwise every
        // section and both flags are cleared.
        for (EnglishChapterModel chapterModel : chapterList) {
            EnglishChapterModel localModel = EnglishQuestionStore.loadChapter(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode, teachingMaterialCode, bookCode, sectionCode, chapterModel.getQuestionId());
            if (localModel != null) {
                chapterModel.setEssayId(localModel.getEssayId());
                chapterModel.setEssayCode(localModel.getEssayCode());
                chapterModel.setEssayTitle(localModel.getEssayTitle());
                chapterModel.setTextSectionList(localModel.getTextSectionList());
                chapterModel.setDialogSpeakList(localModel.getDialogSpeakList());
                chapterModel.setChapterSelected(localModel.isChapterSelected());
                chapterModel.setDramaSelected(localModel.isDramaSelected());

                chapterModel.setModifyTime(localModel.getModifyTime());
            } else {
                if (chapterModel.getTextSectionList() != null) {
                    for (EnglishChapterModel.ChapterModel model : chapterModel.getTextSectionList()) {
                        model.setSectionSelected(false);
                    }
                }
                chapterModel.setChapterSelected(false);
                chapterModel.setDramaSelected(false);
            }

            // A text of chapter type that is not chapter-selected then gets all its sections
            // selected by default.
            if (chapterModel.isChapter() && !chapterModel.isChapterSelected()) {
                if (chapterModel.getTextSectionList() != null) {
                    for (EnglishChapterModel.ChapterModel model : chapterModel.getTextSectionList()) {
                        model.setSectionSelected(true);
                    }
                }
            }
        }

        // Uses selectedCount as already loaded by refreshSelectedCount in onCreate or in the
        // preview result.
        adapter.setSelectedQuestionCount(selectedCount);
        adapter.setWordState(completedWordCount, wordList.size(), hasRead, hasSelect, hasE2c, hasC2e, hasWrite);
    }

    /**
     * The five question-type toggles live on the adapter and are copied into every word before
     * saving. A word is saved only when at least one toggle is on and the word itself is selected;
     * otherwise it is deleted. A text is saved when its chapter or drama flag is set. With no
     * adapter, nothing is saved or deleted.
     */
    private void saveSelection() {
        if (adapter != null) {
            // Raw lists, since word and text models go into the same save and delete lists.
            List needSaveWordList = new ArrayList<>();
            List needDeleteWordList = new ArrayList<>();

            boolean wordSelected = false;
            if (adapter.isReadSelected() || adapter.isSelectSelected() || adapter.isC2eSelected()
                    || adapter.isE2cSelected() || adapter.isWriteSelected()) {
                wordSelected = true;
            }

            for (EnglishWordModel wordModel : wordList) {
                wordModel.setHasRead(adapter.isReadSelected());
                wordModel.setHasSelect(adapter.isSelectSelected());
                wordModel.setHasC2E(adapter.isC2eSelected());
                wordModel.setHasE2C(adapter.isE2cSelected());
                wordModel.setHasWrite(adapter.isWriteSelected());

                if (wordSelected && wordModel.isSelected()) {
                    needSaveWordList.add(wordModel);
                } else {
                    needDeleteWordList.add(wordModel);
                }
            }

            for (EnglishChapterModel chapterModel : chapterList) {
                if (chapterModel.isChapterSelected() || chapterModel.isDramaSelected()) {
                    needSaveWordList.add(chapterModel);
                } else {
                    needDeleteWordList.add(chapterModel);
                }
            }

            // The stored label is "unit - section", or just the section name when the unit name is
            // empty; e.g. "Unit 1" and "Lesson 2" give "Unit 1 - Lesson 2".
            String sectionTemp = StringUtils.isEmpty(unitName) ? sectionName : unitName + " - " + sectionName;
            EnglishQuestionStore.saveQuestions(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode, teachingMaterialCode, bookCode, sectionCode, sectionTemp, needSaveWordList);
            EnglishQuestionStore.deleteQuestions(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode, needDeleteWordList);
        }
    }

    /**
     * Reads the total from the store rather than adjusting it, so it resyncs the count after other
     * screens may have changed stored questions.
     */
    private void refreshSelectedCount() {
        selectedCount = EnglishQuestionStore.countCompleted(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode);
        selectedCountView.setText(String.valueOf(selectedCount));

        // A count of 0 or less sets the first colour and makes the preview button unclickable; any
        // positive count enables it.
        if (selectedCount <= 0) {
            previewButton.setBackgroundColor(Color.parseColor("#A5A9AF"));
            previewButton.setClickable(false);
        } else {
            previewButton.setBackgroundColor(Color.parseColor("#05C1AE"));
            previewButton.setClickable(true);
        }
    }

    /**
     * Checks only the upper bound; decreases are always applied. A refused change shows a toast,
     * leaves the count untouched and returns false. E.g. at 295, an offset of 10 gives 305 and is
     * refused, while an offset of 5 gives exactly 300 and is accepted.
     */
    private boolean tryChangeSelectedCount(int offset) {
        if (selectedCount + offset > MAX_QUESTION_COUNT) {
            ToastHelper.showToast(this, "一次最多布置" + String.valueOf(MAX_QUESTION_COUNT) + "道题哦，请老师分批布置吧");
            return false;

        } else {
            selectedCount += offset;
            selectedCountView.setText(String.valueOf(selectedCount));
            adapter.setSelectedQuestionCount(selectedCount);
            if (selectedCount <= 0) {
                previewButton.setBackgroundColor(Color.parseColor("#A5A9AF"));
                previewButton.setClickable(false);
            } else {
                previewButton.setBackgroundColor(Color.parseColor("#05C1AE"));
                previewButton.setClickable(true);
            }
            return true;
        }
    }

    /**
     * Receives the adapter's selection events; each one stamps modify times and turns the change
     * into an offset for tryChangeSelectedCount.
     */
    class ItemClickListener implements EnglishQuestionAdapter.ItemClickListener {

        @Override
        public void wordQuestionChanged(boolean isSelected) {
            int countChanged = 0;
            for (EnglishWordModel wordModel : wordList) {
                if (wordModel.isSelected()) {
                    countChanged += 1;
                }

                wordModel.setModifyTime(System.currentTimeMillis());
            }

            if (isSelected) {
                tryChangeSelectedCount(countChanged);
            } else {
                tryChangeSelectedCount(-countChanged);
            }
        }

        @Override
        public void chapterQuestionChanged(boolean isChapterSelected, boolean isDramaSelected, int position) {
            boolean isSectionSelected = false;
            for (EnglishChapterModel.ChapterModel textSectionModel : chapterList.get(position).getTextSectionList()) {
                isSectionSelected |= textSectionModel.isSectionSelected();
            }

            chapterList.get(position).setModifyTime(System.currentTimeMillis());

            if (isSectionSelected && !isChapterSelected && isDramaSelected) {
                tryChangeSelectedCount(1);
            } else if (isSectionSelected && isChapterSelected && !isDramaSelected) {
                tryChangeSelectedCount(-1);
            }
        }

        @Override
        public void dramaQuestionChanged(boolean isChapterSelected, boolean isDramaSelected, int position) {

            chapterList.get(position).setModifyTime(System.currentTimeMillis());
            if (!isChapterSelected && isDramaSelected) {
                tryChangeSelectedCount(1);
            } else if (isChapterSelected && !isDramaSelected) {
                tryChangeSelectedCount(-1);
            }
        }

        @Override
        public void wordSelect() {
            int selectedWordCount = 0;
            selectedWordCount += adapter.isReadSelected() ? 1 : 0;
            selectedWordCount += adapter.isSelectSelected() ? 1 : 0;
            selectedWordCount += adapter.isE2cSelected() ? 1 : 0;
            selectedWordCount += adapter.isC2eSelected() ? 1 : 0;
            selectedWordCount += adapter.isWriteSelected() ? 1 : 0;

            EnglishQuestionWordsActivity.start(EnglishQuestionActivity.this, REQUEST_WORD_SELECT, wordList, sectionName, selectedWordCount, selectedCount);
        }

        @Override
        public void chapterSelect(int position) {
            EnglishQuestionChapterActivity.start(EnglishQuestionActivity.this, REQUEST_CHAPTER_SELECT, chapterList.get(position), position, sectionName);
        }

        @Override
        public void dramaSelect(int position) {
            EnglishQuestionDramaActivity.start(EnglishQuestionActivity.this, REQUEST_DRAMA_SELECT, chapterList.get(position), position, sectionName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Expects the word screen to return the full word list under "word_list".
        if (requestCode == REQUEST_WORD_SELECT && resultCode == RESULT_OK) {
            List<EnglishWordModel> list = (List<EnglishWordModel>) data.getSerializableExtra("word_list");
            if (list != null) {

                // Each selected word yields one question per enabled type, so the offset is the
                // change in selected words times the type count; e.g. 3 types, 10 words before and
                // 14 after gives +12.
                int questionCount = 0;
                questionCount += adapter.isReadSelected() ? 1 : 0;
                questionCount += adapter.isSelectSelected() ? 1 : 0;
                questionCount += adapter.isE2cSelected() ? 1 : 0;
                questionCount += adapter.isC2eSelected() ? 1 : 0;
                questionCount += adapter.isWriteSelected() ? 1 : 0;

                int beforeSelectedWordCount = 0;
                for (EnglishWordModel wordModel : wordList) {
                    beforeSelectedWordCount += wordModel.isSelected() ? 1 : 0;
                }

                int selectedWordCount = 0;
                for (EnglishWordModel wordModel : list) {
                    selectedWordCount += wordModel.isSelected() ? 1 : 0;
                }

                // The new list and word count are applied only if the change fits under the cap; a
                // refused change keeps the previous words.
                if (tryChangeSelectedCount((selectedWordCount - beforeSelectedWordCount) * questionCount)) {
                    adapter.setSelectedWordCount(selectedWordCount);

                    // Refills wordList in place and stamps every returned word with one modify
                    // time before adding them.
                    wordList.clear();
                    for (EnglishWordModel wordModel : list) {
                        wordModel.setModifyTime(System.currentTimeMillis());
                    }
                    wordList.addAll(list);
                    // With no words left selected, the adapter's word state is reset to zero
                    // completed and all types off.
                    if (selectedWordCount == 0) {
                        adapter.setWordState(0, wordList.size(), false, false, false, false, false);
                    }
                }
            }
        } else if (requestCode == REQUEST_CHAPTER_SELECT && resultCode == RESULT_OK) {
            EnglishChapterModel model = (EnglishChapterModel) data.getSerializableExtra("chapter_model");
            // -1 when the index extra is missing, which the check below rejects.
            int index = data.getIntExtra("chapter_index", -1);

            if (model != null && index >= 0) {
                EnglishChapterModel chapterModel = chapterList.get(index);

                // The local named dramaSelected holds the text's isChapterSelected value, and it
                // gates both count changes below.
                boolean dramaSelected = chapterModel.isChapterSelected();
                boolean isSectionSelect = false;
                for (EnglishChapterModel.ChapterModel textSectionModel : chapterModel.getTextSectionList()) {
                    isSectionSelect |= textSectionModel.isSectionSelected();
                }

                boolean isSectionSelectAfter = false;
                for (EnglishChapterModel.ChapterModel textSectionModel : model.getTextSectionList()) {
                    isSectionSelectAfter |= textSectionModel.isSectionSelected();
                }

                int length = 0;
                // The count goes up by 1 when the text had no selected sections before and has
                // some now, and down by 1 in the reverse case; otherwise the offset is 0, which
                // always succeeds.
                if (!isSectionSelect && isSectionSelectAfter && dramaSelected) {//则在原来基础上+1
                    length = 1;
                } else if (isSectionSelect && !isSectionSelectAfter && dramaSelected) {//在原来基础上-1
                    length = -1;
                }

                // Applies the returned sections to the existing model. If none are selected
                // afterwards, both flags are cleared so saveSelection will delete the text.
                if (tryChangeSelectedCount(length)) {
                    chapterModel.setTextSectionList(model.getTextSectionList());
                    chapterModel.setModifyTime(System.currentTimeMillis());
                    adapter.notifyChapterChanged(index);
                    if (!isSectionSelectAfter) {
                        chapterModel.setChapterSelected(false);
                        chapterModel.setDramaSelected(false);
                    }
                }
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            // Returning from preview reloads the total from the store, then re-merges saved state
            // into the lists and redraws every row when the adapter exists.
            refreshSelectedCount();
            if (adapter != null) {
                refreshSelectionState();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
