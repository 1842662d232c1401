/*
 * Base fragment that shows a published homework's description, its question images and documents,
 * and its answer images and documents, all taken from a TopModel passed in the fragment arguments.
 * initData must run before initView, since initView reads topModel at once for the description
 * text and then calls bindContent. bindContent treats the content part and the answer part the
 * same way: a null model or one with no files hides both of its views. Otherwise images go to a
 * horizontal list and documents are turned into download items for a FileDownloadView.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.adapter.ImageAdapter2;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.DocumentModel;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.TopModel;
import com.iflytek.plugin.download_file.FileDownloadItemInfo;
import com.iflytek.plugin.download_file.FileDownloadView;
import com.iflytek.plugin.download_file.StoragePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看已发布作业详情
 */
public abstract class AbstractHomeworkDetailFragment extends BaseMvpFragment {
    /**
     * Argument key under which callers must put a Parcelable TopModel; initData reads it back.
     */
    protected static final String TOP_MODEL_KEY = "KEY_TOP_MODEL";

    protected TopModel topModel;           // 作业描述及答案内容
    protected RecyclerView contentRecyclerView;      // 题目描述照片
    protected FileDownloadView contentDocView;      // 题目描述文档
    protected RecyclerView answerRecyclerView;       // 作业答案照片
    protected FileDownloadView answerDocView;       // 作业答案文档
    protected TextView answerEmptyView;              // 作业答案为空时
    protected TextView descriptionView;

    @Override
    public void initData() {
        // The arguments must hold a TopModel under this key. If it is absent, topModel is null and
        // initView fails on its first access.
        topModel = getArguments().getParcelable(TOP_MODEL_KEY);
    }

    @Override
    public void initView() {
        contentRecyclerView = $(R.id.rv_content);
        answerEmptyView = $(R.id.tv_answer_no_data);
        descriptionView = $(R.id.tv_description);

        contentDocView = $(R.id.rv_doc);
        answerRecyclerView = $(R.id.rv_answer_img);
        answerDocView = $(R.id.rv_answer_doc);

        // Both download views are initialised with the host activity here, before bindContent may
        // give them items.
        contentDocView.init(mActivity);
        answerDocView.init(mActivity);

        SpannableStringBuilderCompact builder = new SpannableStringBuilderCompact();
        builder.append("练习内容：", new ForegroundColorSpan(Color.parseColor("#FF262729")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A missing content model or an empty description shows a default prompt after the
        // dark-coloured label, so the text is never left blank.
        builder.append(isContentMissing() || StringUtils.isEmpty(topModel.contentModel.description) ? "同学们要认真做练习哦" : topModel.contentModel.description);
        descriptionView.setText(builder);
        bindContent();
    }

    private void bindContent() {
        // Content with neither docs nor images hides both content views; unlike the answer part,
        // no empty-state text is shown.
        if (isContentMissing() || (CommonUtils.isEmpty(topModel.contentModel.docs) && CommonUtils.isEmpty(topModel.contentModel.imgs))) {
            showContentEmpty();
        } else {
            if (isContentMissing() || CommonUtils.isEmpty(topModel.contentModel.imgs)) {
                contentRecyclerView.setVisibility(View.GONE);
            } else {
                contentRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                contentRecyclerView.setAdapter(new ImageAdapter2(topModel.contentModel.imgs));
            }

            if (isContentMissing() || CommonUtils.isEmpty(topModel.contentModel.docs)) {
                contentDocView.setVisibility(View.GONE);
            } else {
                ArrayList<FileDownloadItemInfo> items = toDownloadItems(topModel.contentModel.docs);
                contentDocView.setItems(items);
            }
        }

        // A null answer model, or one with no files, makes answerEmptyView visible in place of
        // both answer views.
        if (isAnswerMissing() || (CommonUtils.isEmpty(topModel.answerModel.docs) && CommonUtils.isEmpty(topModel.answerModel.imgs))) {
            showAnswerEmpty();
        } else {
            if (isAnswerMissing() || CommonUtils.isEmpty(topModel.answerModel.imgs)) {
                answerRecyclerView.setVisibility(View.GONE);
            } else {
                answerRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                answerRecyclerView.setAdapter(new ImageAdapter2(topModel.answerModel.imgs));
            }

            if (isAnswerMissing() || CommonUtils.isEmpty(topModel.answerModel.docs)) {
                answerDocView.setVisibility(View.GONE);
            } else {
                ArrayList<FileDownloadItemInfo> items = toDownloadItems(topModel.answerModel.docs);
                answerDocView.setItems(items);
            }
        }
    }

    private boolean isContentMissing() {
        return topModel.contentModel == null;
    }

    private boolean isAnswerMissing() {
        return topModel.answerModel == null;
    }

    /**
     * Builds one download entry per document, in list order. Each entry points at a local path
     * made from the app's external files subdirectory for the document's resId plus its name, so
     * two documents with the same resId and name share one path.
     */
    private ArrayList<FileDownloadItemInfo> toDownloadItems(List<DocumentModel> docs) {
        ArrayList<FileDownloadItemInfo> items = new ArrayList<>();
        for (DocumentModel doc : docs) {
            FileDownloadItemInfo item = new FileDownloadItemInfo();
            item.setFileName(doc.name);
            item.setFileUrl(doc.url);

            String fileSubDir = StoragePaths.getExternalFilesSubDir(getAppContext(), doc.resId);
            String filePath = fileSubDir + "/" + doc.name;
            item.setFilePath(filePath);
            // A file already present at that path gets status 4, otherwise status 0; progress is
            // reset to 0 either way.
            if (StoragePaths.fileExists(filePath)) {
                item.setFileStatus(4);
            } else {
                item.setFileStatus(0);
            }

            // Maps the document's resType to the file type code used by the download view. Codes 1
            // to 5 each get their own value, while 6 and any unknown code share 0.
            switch (doc.resType) {
                case 1:
                    item.setFileType(401);
                    break;
                case 2:
                    item.setFileType(404);
                    break;
                case 3:
                    item.setFileType(403);
                    break;
                case 4:
                    item.setFileType(405);
                    break;
                case 5:
                    item.setFileType(402);
                    break;
                case 6:
                    item.setFileType(0);
                    break;
                default:
                    item.setFileType(0);
                    break;
            }
            item.setFileDownloadProgress(0);
            // The size comes from the document as given; nothing here reads the local file's
            // length.
            item.setFileByteSize(doc.size);
            items.add(item);
        }
        return items;
    }

    private void showAnswerEmpty() {
        answerDocView.setVisibility(View.GONE);
        answerRecyclerView.setVisibility(View.GONE);
        answerEmptyView.setVisibility(View.VISIBLE);
    }

    private void showContentEmpty() {
        contentRecyclerView.setVisibility(View.GONE);
        contentDocView.setVisibility(View.GONE);
    }
}
