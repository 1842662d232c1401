/*
 * Shows the teacher's saved English exercises as one list, lets the teacher delete some of them,
 * and sends the rest off to be published. loadData reads word practice and text practice from
 * EnglishQuestionStore and rebuilds the shared items list, which the adapter shows. The adapter's
 * click callbacks and onClick change the checked and enabled flags on those items while edit mode
 * is on. The confirm dialog deletes the checked entries from the store, reloads the list and
 * leaves edit mode. Outside edit mode the next button builds one SaveEnglishModel per entry and
 * hands the list to SaveEnglishToPublishPresenter, which reports back through showPublishResult or
 * showMessage.
 */
package com.iflytek.newclass.app_teacher_core.modules.english;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english.adapter.EnglishQuestionPreviewAdapter;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EnglishBaseView;
import com.iflytek.newclass.app_teacher_core.modules.english.view.TopicPublishView;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishChapterModel;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishItemHolder;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishListHolder;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishWordModel;
import com.iflytek.newclass.app_teacher_core.modules.english.model.SaveEnglishModel;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.SaveEnglishTopicToPublishResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.presenter.EnglishPresenter;
import com.iflytek.newclass.app_teacher_core.modules.english.presenter.SaveEnglishToPublishPresenter;
import com.iflytek.newclass.app_teacher_core.modules.english.question.EnglishQuestionStore;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.PublishWorkActivity;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EnglishQuestionPreviewActivity extends BaseMvpActivity
        implements View.OnClickListener, EnglishBaseView, TopicPublishView {

    /**
     * Opens the preview with startActivityForResult, so the RESULT_OK or RESULT_CANCELED set in
     * onBackPressed reaches the caller under the given requestCode.
     */
    public static void start(Activity context, int requestCode, String phaseCode, String subjectCode) {
        // Both codes must be non-empty, since every later store call is keyed on them; otherwise a
        // toast is shown and nothing is started.
        if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
            ToastHelper.showToast(context, "数据异常");
            return;
        }

        Intent intent = new Intent(context, EnglishQuestionPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PHASE_CODE_KEY, phaseCode);
        bundle.putString(SUBJECT_CODE_KEY, subjectCode);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of this activity in
        // the task instead of stacking a second preview on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    private static final String PHASE_CODE_KEY = "phaseCode";
    private static final String SUBJECT_CODE_KEY = "subjectCode";

    private LinearLayout topLeftLayout;
    private IflytekTextView backView;
    private IflytekTextView cancelView;
    private IflytekTextView titleView;
    private LinearLayout topRightLayout;
    private IflytekTextView editView;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private RecyclerView contentView;
    /**
     * Built in initView over the same list object as items, so loadData must change that list in
     * place rather than replace it.
     */
    EnglishQuestionPreviewAdapter adapter;

    private LinearLayout totalLayout;
    View totalSelectView;
    private TextView totalNumView;

    private Button nextButton;

    /**
     * Set whenever the confirm dialog deletes something from the store; onBackPressed turns it
     * into RESULT_OK so the caller knows its data is out of date.
     */
    boolean dataChanged = false;

    String phaseCode = "";
    String subjectCode = "";
    /**
     * When true, taps on rows, group headers and the total row change selection, and the next
     * button deletes instead of publishing.
     */
    boolean editMode = false;
    /**
     * Each entry is one row: a word section or a text chapter, with the row's title used as its
     * group key during selection.
     */
    ArrayList<EnglishItemHolder<EnglishListHolder>> items = new ArrayList<>();

    private EnglishPresenter previewPresenter;

    @Override
    public int layoutId() {
        return R.layout.teac_activity_english_question_preview;
    }

    @Override
    public void initData() {
        // Registers the presenter with the base activity through addPresenter; it is held in a
        // field but not called anywhere else here.
        previewPresenter = new EnglishPresenter(this);
        addPresenter(previewPresenter);

        // Missing extras or an empty code finish the activity at once, because the store lookups
        // in loadData need both codes.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            phaseCode = bundle.getString(PHASE_CODE_KEY, "");
            subjectCode = bundle.getString(SUBJECT_CODE_KEY, "");
            if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
                showToast("数据异常");
                finish();
            }
        } else {
            showToast("数据异常");
            finish();
        }
    }

    @Override
    public void initView() {
        // Every view that loadData and toggleEditMode touch is looked up here, so this must run
        // before loadData.
        this.initTopBar();

        contentView = (RecyclerView) $(R.id.rv_content);
        nextButton = (Button) $(R.id.btn_next);
        nextButton.setOnClickListener(this);

        contentView.setVisibility(View.VISIBLE);
        contentView.setLayoutManager(new LinearLayoutManager(this));

        // The header is inflated with the RecyclerView as parent but not attached (false);
        // setHeaderView on the adapter places it in the list.
        View headView = LayoutInflater.from(this).inflate(R.layout.teac_activity_english_question_preview_head, contentView, false);
        totalLayout = (LinearLayout) headView.findViewById(R.id.lly_total);
        totalLayout.setOnClickListener(this);
        totalSelectView = headView.findViewById(R.id.v_total_select);
        // The select-all marker stays hidden until edit mode shows it.
        totalSelectView.setVisibility(View.GONE);
        totalNumView = (TextView) headView.findViewById(R.id.tv_total_num);

        // The adapter is given this exact list instance; later code fills and clears it without
        // reassigning it.
        items = new ArrayList<>();
        adapter = new EnglishQuestionPreviewAdapter(this, items);
        adapter.setItemOnClickListener(new EnglishQuestionPreviewAdapter.ItemOnClickListener() {
            @Override
            public void onClickQuestionTypeSelect(int position) {
                // Group header tap: flips the checked and enabled state of every row that shares
                // this row's title, then rechecks select-all. For example, two word rows and one
                // text row: selecting the word group checks both word rows, but select-all stays
                // off because the text row is unchecked.
                final EnglishItemHolder<EnglishListHolder> item = items.get(position);
                if (editMode) {
                    // The new state comes from the tapped row's enabled flag, which marks the
                    // whole group as selected.
                    boolean selectAction = !item.isEnabled();
                    for (EnglishItemHolder<EnglishListHolder> holder : items) {
                        if (holder.getTitle().equals(item.getTitle())) {
                            holder.setEnabled(selectAction);
                            holder.setChecked(selectAction);
                        }
                    }

                    // Select-all is on only if every row is checked; the scan stops at the first
                    // unchecked row.
                    totalSelectView.setSelected(true);
                    for (EnglishItemHolder<EnglishListHolder> holder : items) {
                        if (!holder.isChecked()) {
                            totalSelectView.setSelected(false);
                            break;
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onClickTopicSelect(int position) {
                // Single row tap in edit mode: toggles this row's checked flag, then works out
                // whether its group is fully selected.
                final EnglishItemHolder<EnglishListHolder> item = items.get(position);
                if (editMode) {
                    boolean action = !item.isChecked();
                    item.setChecked(action);

                    if (action) {
                        // A group counts as enabled only when all rows with the same title are
                        // checked. With three rows in a group, checking the third while the other
                        // two are checked enables all three.
                        boolean selectAll = true;
                        for (EnglishItemHolder<EnglishListHolder> holder : items) {
                            if (holder.getTitle().equals(item.getTitle()) && !holder.isChecked()) {
                                selectAll = false;
                            }
                        }
                        for (EnglishItemHolder<EnglishListHolder> holder : items) {
                            if (holder.getTitle().equals(item.getTitle())) {
                                holder.setEnabled(selectAll);
                            }
                        }

                        totalSelectView.setSelected(true);
                        for (EnglishItemHolder<EnglishListHolder> holder : items) {
                            if (!holder.isChecked()) {
                                totalSelectView.setSelected(false);
                                break;
                            }
                        }

                    } else {
                        // Unchecking any row always clears the group flag for every row with the
                        // same title.
                        for (EnglishItemHolder<EnglishListHolder> holder : items) {
                            if (holder.getTitle().equals(item.getTitle())) {
                                holder.setEnabled(false);
                            }
                        }
                        totalSelectView.setSelected(true);
                        for (EnglishItemHolder<EnglishListHolder> holder : items) {
                            if (!holder.isChecked()) {
                                totalSelectView.setSelected(false);
                                break;
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onClickExpand(int position) {
                // Flips only this row's expanded flag; it works in both modes.
                final EnglishItemHolder<EnglishListHolder> item = items.get(position);
                item.setVisible(!item.isVisible());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClickContent(int position) {
                // Tapping a row's body selects it in edit mode and expands or collapses it
                // otherwise.
                if (editMode) {
                    onClickTopicSelect(position);
                } else {
                    onClickExpand(position);
                }
            }
        });

        contentView.setAdapter(adapter);
        adapter.setHeaderView(headView);

        // The empty layout starts visible so that it can show the loading animation until loadData
        // has filled the list.
        emptyLayout = (LinearLayout) $(R.id.no_school_work_layout);
        emptyImage = (ImageView) $(R.id.iv_empty_img);
        emptyText = (TextView) $(R.id.tv_empty_text);

        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the top bar: back and edit are shown in normal mode, cancel and the edit button swap
     * places in edit mode, and all three route clicks through onClick.
     */
    private void initTopBar() {
        topLeftLayout = (LinearLayout) $(R.id.ib_lly_left);
        backView = (IflytekTextView) $(R.id.ib_itv_back);
        backView.setVisibility(View.VISIBLE);
        cancelView = (IflytekTextView) $(R.id.ib_itv_cancel);
        cancelView.setText("取消");
        cancelView.setTextColor(Color.parseColor("#333333"));
        cancelView.setVisibility(View.GONE);
        titleView = (IflytekTextView) $(R.id.ib_itv_title);
        topRightLayout = (LinearLayout) $(R.id.ib_lly_right);
        editView = (IflytekTextView) $(R.id.ib_itv_next);
        editView.setText("编辑");
        editView.setTextColor(Color.parseColor("#333333"));

        titleView.setText("试题预览");
        titleView.setTextColor(Color.parseColor("#262729"));

        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        // The store is read on every call to loadData; it is called here, after the confirm dialog
        // deletes, and from the empty image.
        this.loadData();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.ib_itv_back) {
            this.onBackPressed();

        } else if (viewId == R.id.ib_itv_cancel) {
            // Cancel and Edit both just flip the mode, since only one of them is visible at a
            // time.
            toggleEditMode();

        } else if (viewId == R.id.ib_itv_next) {
            toggleEditMode();

        } else if (viewId == R.id.lly_total) {
            // Select-all has no effect outside edit mode.
            if (!editMode) {
                return;
            }
            // Sets every row's checked and enabled flags to the opposite of the marker's current
            // state, so one tap selects all and the next clears all.
            if (!totalSelectView.isSelected()) {
                totalSelectView.setSelected(true);
                for (EnglishItemHolder<EnglishListHolder> item : items) {
                    item.setEnabled(true);
                    item.setChecked(true);
                }
            } else {
                totalSelectView.setSelected(false);
                for (EnglishItemHolder<EnglishListHolder> item : items) {
                    item.setEnabled(false);
                    item.setChecked(false);
                }
            }
            adapter.notifyDataSetChanged();

        } else if (viewId == R.id.btn_next) {
            // In edit mode this button deletes: it needs at least one checked row, then asks for
            // confirmation.
            if (editMode) {
                boolean select = false;
                for (EnglishItemHolder<EnglishListHolder> holder : items) {
                    if (holder.isChecked()) {
                        select = true;
                        break;
                    }
                }
                if (!select) {
                    ToastHelper.showToast(this, "当前未选择题目");
                    return;
                }

                DialogHelper.showDefaultDialog(
                        this,
                        "温馨提示",
                        "确定保存当前修改？",
                        "取消",
                        "确定",
                        new DialogHelper.DefaultDialogListener() {
                            @Override
                            public void leftButtonListener() {
                                // Choosing the left button leaves edit mode without deleting,
                                // which also clears all selections the next time edit mode is
                                // entered.
                                toggleEditMode();
                            }

                            @Override
                            public void rightButtonListener() {
                                // Only checked rows with a value are deleted. Text rows are
                                // removed by question id; word rows remove the whole section.
                                for (EnglishItemHolder<EnglishListHolder> holder : items) {
                                    if (!holder.isChecked() || holder.getValue() == null) {
                                        continue;
                                    }

                                    EnglishListHolder listHolder = holder.getValue();
                                    // Text rows carry a chapter and no word list, so they are
                                    // handled first and the loop moves on to the next row.
                                    if (listHolder.getChapter() != null) {
                                        EnglishChapterModel model = listHolder.getChapter();
                                        EnglishQuestionStore.deleteQuestion(
                                                UserManager.INSTANCE.getUserId(),
                                                phaseCode,
                                                subjectCode,
                                                model.getTeachingMaterialCode(),
                                                model.getBookCode(),
                                                model.getSectionCode(),
                                                model.getQuestionId()
                                        );
                                        dataChanged = true;
                                        continue;
                                    }

                                    ArrayList<EnglishWordModel> models = listHolder.getItems();
                                    if (models == null || models.size() <= 0) {
                                        continue;
                                    }
                                    // Every word in a holder has the same section code, so the
                                    // first word's codes identify the section to delete.
                                    EnglishWordModel model = models.get(0);
                                    EnglishQuestionStore.deleteWords(
                                            UserManager.INSTANCE.getUserId(),
                                            phaseCode,
                                            subjectCode,
                                            model.getTeachingMaterialCode(),
                                            model.getBookCode(),
                                            model.getSectionCode()
                                    );
                                    dataChanged = true;
                                }
                                // Reloads from the store so the list shows what is left after the
                                // deletes, then leaves edit mode.
                                loadData();
                                toggleEditMode();
                            }
                        }
                );
                return;
            }

            // Ignores taps that come within one second of the last accepted one. lastSubmitTime
            // starts at construction time, so the same window also applies just after the activity
            // is created.
            if (System.currentTimeMillis() - lastSubmitTime < 1000) {
                return;
            }
            lastSubmitTime = System.currentTimeMillis();
            this.showProgress();

            // Every row is sent, checked or not; selection only matters in edit mode.
            final List<SaveEnglishModel> list = new ArrayList<>();
            for (EnglishItemHolder<EnglishListHolder> holder : items) {
                SaveEnglishModel model = new SaveEnglishModel();
                model.speakingDatas = new ArrayList<>();
                SaveEnglishModel.SpeakingDatas data = new SaveEnglishModel.SpeakingDatas();
                data.essayList = new ArrayList<>();
                data.wordCodes = new ArrayList<>();
                data.wordTypes = new ArrayList<>();
                model.speakingDatas.add(data);
                EnglishListHolder englishListHolder = holder.getValue();

                // Word rows carry a word list and text rows carry a chapter; a row with neither is
                // skipped by the continue below.
                EnglishChapterModel chapterModel = englishListHolder.getChapter();
                ArrayList<EnglishWordModel> wordModels = englishListHolder.getItems();
                if (wordModels != null) {
                    for (EnglishWordModel wordModel : wordModels) {
                        // Chapter and book codes are written again for each word; since they share
                        // one section, the last word's values are the same as the first's.
                        model.chapterCode = wordModel.getSectionCode();
                        model.bookCode = wordModel.getBookCode();
                        data.wordCodes.add(wordModel.getWordCode());
                        // Word types are taken from the first word whose type list is not empty,
                        // not merged across all words.
                        if (CommonUtils.isEmpty(data.wordTypes)) {
                            data.wordTypes.addAll(wordModel.getWordTypeList());
                        }
                    }
                } else if (chapterModel != null) {
                    model.chapterCode = chapterModel.getSectionCode();
                    model.bookCode = chapterModel.getBookCode();
                    SaveEnglishModel.SpeakingDatas.EssayList essayList = new SaveEnglishModel.SpeakingDatas.EssayList();
                    essayList.essayCode = chapterModel.getEssayCode();
                    essayList.essayId = chapterModel.getEssayId();
                    // Marks the essay as a partial selection whenever it has any text sections;
                    // the selected section indexes go into subscripts below.
                    essayList.isSelection = !CommonUtils.isEmpty(chapterModel.getTextSectionList());
                    if (chapterModel.isChapterSelected()) {
                        essayList.speakingPracticeTypes.add("38");
                    }
                    if (chapterModel.isDramaSelected()) {
                        essayList.speakingPracticeTypes.add("39");
                    }

                    ArrayList<EnglishChapterModel.ChapterModel> tmps = chapterModel.getTextSectionList();
                    if (!CommonUtils.isEmpty(tmps)) {
                        for (EnglishChapterModel.ChapterModel tmp : tmps) {
                            if (tmp.isSectionSelected()) {
                                essayList.subscripts.add(tmp.getSectionIndex());
                            }
                        }
                    }
                    data.essayList.add(essayList);
                } else {
                    continue;
                }
                list.add(model);
            }

            // Created on first use and kept for later submits; its results come back through
            // showPublishResult or showMessage, both of which hide the progress shown above.
            if (publishPresenter == null) {
                publishPresenter = new SaveEnglishToPublishPresenter(EnglishQuestionPreviewActivity.this);
            }
            publishPresenter.saveAndPublishTopic(phaseCode, subjectCode, list);
        }
    }

    @Override
    public void onBackPressed() {
        // The Intent has no extras; the caller learns only whether anything was deleted.
        Intent intent = new Intent();
        setResult(dataChanged ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    final void loadData() {
        // Clears the list in place because the adapter holds this same list object.
        items.clear();
        adapter.notifyDataSetChanged();

        // Shows the loading animation; the cast needs frame_loading to be an animation drawable,
        // and the empty state below stops it again.
        emptyImage.setImageResource(R.drawable.frame_loading);
        ((AnimationDrawable) emptyImage.getDrawable()).start();
        emptyText.setText("正在加载数据，请稍后~");
        emptyLayout.setVisibility(View.VISIBLE);

        // Word practice: words are grouped by section code into holders, keeping the order in
        // which each section first appears in the LinkedHashMap.
        List<EnglishWordModel> words = EnglishQuestionStore.loadWords(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode);
        if (words != null && words.size() > 0) {
            LinkedHashMap<String, EnglishListHolder> holders = new LinkedHashMap<>();
            // label and content carry over from one word to the next and are reset only when a
            // section code is seen for the first time.
            String label = "";     // 题型
            String content = "";   // 内容
            for (EnglishWordModel item : words) {
                EnglishListHolder holder = holders.get(item.getSectionCode());
                if (holder == null) {
                    label = "";
                    content = "";
                    holder = new EnglishListHolder();
                    ArrayList<EnglishWordModel> models = new ArrayList<>();
                    holder.setItems(models);
                    holders.put(item.getSectionCode(), holder);
                }
                // The label is built from the first word in the group that has any flag set; each
                // part ends in " | ", for example "单词跟读 | 英译中 | ".
                if (TextUtils.isEmpty(label)) {
                    if (item.isHasRead()) {
                        label += "单词跟读 | ";
                    }
                    if (item.isHasSelect()) {
                        label += "听音选词 | ";
                    }
                    if (item.isHasE2C()) {
                        label += "英译中 | ";
                    }
                    if (item.isHasC2E()) {
                        label += "中译英 | ";
                    }
                    if (item.isHasWrite()) {
                        label += "单词拼写 | ";
                    }
                    holder.setCode(label);
                }
                // Word texts are joined with "、", so words a and b give "a、b、".
                content += item.getWordContext() + "、";
                holder.setKey(item.getSectionName());
                holder.setLabel(content);
                holder.getItems().add(item);
                holders.put(item.getSectionCode(), holder);
            }

            EnglishListHolder unit = new EnglishListHolder();
            unit.setItems(new ArrayList<EnglishWordModel>());

            Set<Map.Entry<String, EnglishListHolder>> iterator = holders.entrySet();
            for (Map.Entry<String, EnglishListHolder> entry : iterator) {
                EnglishListHolder holder = entry.getValue();
                EnglishItemHolder<EnglishListHolder> item = new EnglishItemHolder<>();
                item.setEnabled(false);
                item.setChecked(false);
                item.setTitle("一、单词练习");
                // Word rows are numbered 1, 2, 3 in the order of their sections.
                item.setSubtitle((items.size() + 1) + "");
                item.setCode(holder.getKey());
                if (holder.getCode().length() > 0) {
                    // The label ends in " | ", so cutting the last two characters leaves the text
                    // before the final bar; for "单词跟读 | 英译中 | " this is "单词跟读 | 英译中 ".
                    if (holder.getCode().charAt(holder.getCode().length() - 2) == '|') {
                        item.setName(holder.getCode().substring(0, holder.getCode().length() - 2));
                    } else {
                        item.setName(holder.getCode());
                    }
                } else {
                    item.setName("");
                }
                if (holder.getLabel().length() > 0) {
                    // Drops the trailing "、", so "a、b、" is shown as "a、b".
                    if (holder.getLabel().charAt(holder.getLabel().length() - 1) == '、') {
                        item.setUrl(holder.getLabel().substring(0, holder.getLabel().length() - 1));
                    } else {
                        item.setUrl(holder.getLabel());
                    }
                } else {
                    item.setUrl("");
                }
                item.setCount(1);
                item.setVisible(false);
                item.setValue(holder);
                items.add(item);
            }
        }

        // The number of word rows decides whether text practice is the first or second section and
        // where text numbering starts.
        int wordExerciseSize = items.size();
        List<EnglishChapterModel> chapters = EnglishQuestionStore.loadChapters(UserManager.INSTANCE.getUserId(), phaseCode, subjectCode);
        if (chapters != null && chapters.size() > 0) {
            for (EnglishChapterModel chapter : chapters) {
                EnglishListHolder holder = new EnglishListHolder();
                holder.setKey(chapter.getSectionName());
                String label = "";
                if (chapter.isDramaSelected()) {
                    label = "对话";
                }
                if (chapter.isChapterSelected()) {
                    // A chapter with reading selected is labelled "朗读"; one with only dialogue
                    // selected gets "对话"; one with both gets "朗读 | 对话".
                    label = "朗读";
                }
                if (chapter.isDramaSelected() && chapter.isChapterSelected()) {
                    label = "朗读 | 对话";
                }
                holder.setCode(label);
                holder.setLabel(chapter.getPreviewContentSelected());
                holder.setChapter(chapter);

                EnglishItemHolder<EnglishListHolder> item = new EnglishItemHolder<>();
                item.setEnabled(false);
                item.setChecked(false);
                item.setTitle(wordExerciseSize > 0 ? "二、课文练习" : "一、课文练习");
                // Text rows are numbered from 1 again after the word rows: with three word rows,
                // the first chapter gets 3 + 1 - 3 = 1.
                item.setSubtitle((items.size() + 1 - wordExerciseSize) + "");
                item.setCode(holder.getKey());
                item.setName(holder.getCode());
                item.setUrl(holder.getLabel());
                item.setCount(1);
                item.setVisible(false);
                item.setValue(holder);
                items.add(item);
            }
        }

        adapter.notifyDataSetChanged();

        // With no rows there is nothing to edit or publish, so the header, the next button and the
        // edit button are disabled or hidden.
        if (items.size() <= 0) {
            totalLayout.setVisibility(View.GONE);
            nextButton.setEnabled(false);
            editView.setVisibility(View.GONE);

            emptyLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) emptyImage.getDrawable()).stop();
            // The animation is stopped before its drawable is replaced; the empty image then
            // reloads from the store when tapped.
            emptyImage.setImageResource(R.mipmap.teac_icon_no_answer_empty);
            emptyText.setText("暂无数据～");
            emptyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            totalLayout.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
            editView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // The total comes from the store's completed count, not from the number of rows shown.
        totalNumView.setText("共" + EnglishQuestionStore.countCompleted(
                UserManager.INSTANCE.getUserId(), phaseCode, subjectCode) + "题"
        );
    }

    /**
     * Flips between browsing and edit mode; entering edit mode unchecks and collapses every row so
     * that no earlier selection carries over.
     */
    final void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            for (EnglishItemHolder<EnglishListHolder> item : items) {
                item.setEnabled(false);
                item.setEnabled(false);
                item.setChecked(false);
                item.setVisible(false);
            }
            backView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
            nextButton.setText("删除所选题目");
            nextButton.setBackgroundResource(R.drawable.teac_btn_orange);
            totalSelectView.setVisibility(View.VISIBLE);
            totalSelectView.setSelected(false);
            // The adapter is told about the mode change in both directions.
            adapter.toggleExpanded();
        } else {
            backView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            // Leaving edit mode shows the edit button only if rows are left, for example after
            // every row has been deleted.
            if (items.size() <= 0) {
                editView.setVisibility(View.GONE);
            } else {
                editView.setVisibility(View.VISIBLE);
            }
            nextButton.setText("去布置");
            nextButton.setBackgroundResource(R.drawable.teac_btn_green);
            totalSelectView.setVisibility(View.GONE);
            adapter.toggleExpanded();
        }
    }

    //接口请求回调
    private SaveEnglishToPublishPresenter publishPresenter;
    /**
     * Time of the last accepted publish tap, used by the one-second check in onClick.
     */
    long lastSubmitTime = System.currentTimeMillis();

    @Override
    public void showPublishResult(SaveEnglishTopicToPublishResponse result) {
        hideProgress();
        // A null inner result counts as a failure; otherwise its draftId opens the publish screen
        // and a usage event is logged.
        if (result.result != null) {
            PublishWorkActivity.startWithCodes(this, phaseCode, subjectCode, result.result.draftId);
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002").setEventId("10021059").build());
        } else {
            ToastHelper.showCommonToast(getAppContext(), "提交失败，请重试");
        }
    }

    @Override
    public void showMessage(String message) {
        // Used for request errors as well, so it also hides the progress shown when the publish
        // started.
        hideProgress();
        ToastHelper.showCommonToast(getAppContext(), message);
    }
}
