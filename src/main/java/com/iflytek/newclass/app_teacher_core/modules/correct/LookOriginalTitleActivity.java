/*
 * Shows a homework's task content: a hint line, then the question files and answer files loaded by
 * homework id. initView binds the views, shows a loading state and asks StuTopicPresenter to load,
 * which replies through onSuccess or onError. Each file list is sorted, and resource type 7 goes
 * to a horizontal image list. Every other file becomes a download item whose local path is the
 * resource name inside a per-resource external-files directory. A missing result or a failed load
 * shows an error view whose refresh repeats the request, and an empty answer list shows the
 * no-answer label instead.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.lib.tool.utils.AppInstallUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view.TopicView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.FileModel;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.TopicModel;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.TopicResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.presenter.StuTopicPresenter;
import com.iflytek.newclass.app_teacher_core.modules.correct.adapter.OriginalAnsweAdapter;
import com.iflytek.newclass.app_teacher_core.modules.correct.adapter.OriginalTitleAdapter;
import com.iflytek.plugin.download_file.FileDownloadItemInfo;
import com.iflytek.plugin.download_file.FileDownloadView;
import com.iflytek.plugin.download_file.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LookOriginalTitleActivity extends BaseMvpActivity implements TopicView {

    /**
     * Intent key written by start and read in initData.
     */
    private static final String KEY_HWID = "key_hwid";
    private TextView hintView;
    private TextView noAnswerView;
    private RecyclerView questionRecycler;
    private RecyclerView answerRecycler;
    private LinearLayout contentContainer;
    private View dividerView;
    /**
     * Stands in for contentContainer while loading or after an error.
     */
    LoadStateWidget loadStateWidget;
    StuTopicPresenter presenter;

    String homeworkId;

    private FileDownloadView questionFileView;
    private FileDownloadView answerFileView;

    public static void start(Context context, String homeworkId) {
        Intent intent = new Intent(context, LookOriginalTitleActivity.class);
        intent.putExtra(KEY_HWID, homeworkId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_look_original_titile;
    }

    @Override
    public void initData() {
        homeworkId = getIntent().getStringExtra(KEY_HWID);
        // Created here so that initView can start the request.
        presenter = new StuTopicPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("任务内容");
        hintView = (TextView) $(R.id.tv_hint);
        noAnswerView = (TextView) $(R.id.tv_noanswer);
        questionRecycler = (RecyclerView) $(R.id.rv_title);
        answerRecycler = (RecyclerView) $(R.id.rv_answer);

        contentContainer = (LinearLayout) $(R.id.ll_container);
        dividerView = $(R.id.line_view);

        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadWidget);
        // Binds the widget to the content container before any loading or error state is shown.
        loadStateWidget.setContextView(contentContainer);

        // Both file lists scroll horizontally.
        questionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        answerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        questionFileView = (FileDownloadView) $(R.id.fdv_doc);
        // Each download view is initialised here, before onSuccess gives it items.
        questionFileView.init(this);
        answerFileView = (FileDownloadView) $(R.id.fdv_doc_answer);
        answerFileView.init(this);

        // Loading is shown before the request; either callback then hides it.
        loadStateWidget.showEmbedLoading();
        presenter.loadStuTopic(homeworkId);
    }

    @Override
    public void onSuccess(TopicResponse topicResponse) {

        loadStateWidget.hideState();

        // A null response or null result is handled as an error, and its refresh button repeats
        // the request for the same homework id.
        if (topicResponse == null || topicResponse.result == null) {
            loadStateWidget.showErrorViewWithRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadStateWidget.showEmbedLoading();
                    presenter.loadStuTopic(homeworkId);
                }
            });
            return;
        } else {
            // The divider is shown only when a result is present.
            dividerView.setVisibility(View.VISIBLE);
        }
        TopicModel result = topicResponse.result;

        // Formats the hint with a default tip, replaced by the homework's own tip when that is
        // non-empty; Html.fromHtml renders any markup in the resource string.
        String hinText = String.format(getResources().getString(R.string.look_original_title_text),
                "同学们要认真做练习哦");
        if (!TextUtils.isEmpty(result.getHwTip()))
            hinText = String.format(getResources().getString(R.string.look_original_title_text),
                    result.getHwTip());

        hintView.setText(Html.fromHtml(hinText));

        // With no questions, this whole block is skipped and the question views keep their current
        // visibility.
        if (!AppInstallUtils.isEmpty(result.getQuestionList())) {

            // Sorts in place by FileModel's natural ordering, so the response's own list is
            // reordered too.
            Collections.sort(result.getQuestionList());
            List<FileModel> imgFiles = new ArrayList<>();
            List<FileModel> otherFiles = new ArrayList<>();

            // Resource type 7 is shown as an image, the rest as downloadable files
            for (FileModel fileModel : result.getQuestionList()) {
                if (fileModel.getResType() == 7)
                    imgFiles.add(fileModel);
                else
                    otherFiles.add(fileModel);
            }

            if (!CommonUtils.isEmpty(imgFiles)) {
                questionRecycler.setVisibility(View.VISIBLE);
                questionRecycler.setAdapter(new OriginalTitleAdapter(this, imgFiles));
            } else
                questionRecycler.setVisibility(View.GONE);

            if (!CommonUtils.isEmpty(otherFiles)) {
                questionFileView.setVisibility(View.VISIBLE);

                ArrayList<FileDownloadItemInfo> fileDownloadItemInfos = new ArrayList<>();
                // Turns each non-image resource into a download item for questionFileView.
                for (int i = 0; i < otherFiles.size(); i++) {
                    FileModel answerFileModel = otherFiles.get(i);
                    FileDownloadItemInfo fileDownloadItemInfo = new FileDownloadItemInfo();
                    fileDownloadItemInfo.setFileName(answerFileModel.getResourceName());

                    // Maps resource type to the download view's file type code; type 6 and any
                    // unlisted type both get 0.
                    switch (answerFileModel.getResType()) {
                        case 1:
                            fileDownloadItemInfo.setFileType(401);
                            break;
                        case 2:
                            fileDownloadItemInfo.setFileType(404);
                            break;
                        case 3:
                            fileDownloadItemInfo.setFileType(403);
                            break;
                        case 4:
                            fileDownloadItemInfo.setFileType(405);
                            break;
                        case 5:
                            fileDownloadItemInfo.setFileType(402);
                            break;
                        case 6:
                            fileDownloadItemInfo.setFileType(0);
                            break;
                        default:
                            fileDownloadItemInfo.setFileType(0);
                            break;
                    }
                    fileDownloadItemInfo.setFileUrl(answerFileModel.getResourcePath());


                    // The local path is the resource name inside the external-files subdirectory
                    // for the resource id. If resolveFilePath returns null, the item is skipped,
                    // so the view can list fewer items than otherFiles.
                    String path = resolveFilePath(StoragePaths.getExternalFilesSubDir(getAppContext(), answerFileModel.getResourceId()), answerFileModel.getResourceName());
                    if (path == null)
                        continue;
                    Log.i("测试", "文件目录" + 1 + ":" + path);
                    fileDownloadItemInfo.setFilePath(path);
                    // Status 4 when a file already exists at the path, otherwise 0; progress
                    // always starts at 0.
                    if (StoragePaths.fileExists(path))
                        fileDownloadItemInfo.setFileStatus(4);
                    else
                        fileDownloadItemInfo.setFileStatus(0);

                    fileDownloadItemInfo.setFileDownloadProgress(0);

                    fileDownloadItemInfo.setFileByteSize(answerFileModel.getResSize());
                    fileDownloadItemInfos.add(fileDownloadItemInfo);
                }
                questionFileView.setItems(fileDownloadItemInfos);

            } else
                questionFileView.setVisibility(View.GONE);
        }

        // The answer list is handled the same way as the questions, but it fills the answer views
        // and also drives the no-answer label.
        if (!AppInstallUtils.isEmpty(result.getAnswerList())) {
            Collections.sort(result.getAnswerList());
            List<FileModel> imgFiles = new ArrayList<>();
            List<FileModel> otherFiles = new ArrayList<>();

            for (FileModel fileModel : result.getAnswerList()) {
                if (fileModel.getResType() == 7)
                    imgFiles.add(fileModel);
                else
                    otherFiles.add(fileModel);
            }

            if (!CommonUtils.isEmpty(imgFiles)) {
                answerRecycler.setVisibility(View.VISIBLE);
                answerRecycler.setAdapter(new OriginalAnsweAdapter(this, imgFiles));
            } else
                answerRecycler.setVisibility(View.GONE);

            if (!CommonUtils.isEmpty(otherFiles)) {
                answerFileView.setVisibility(View.VISIBLE);

                ArrayList<FileDownloadItemInfo> fileDownloadItemInfos = new ArrayList<>();
                for (int i = 0; i < otherFiles.size(); i++) {
                    FileModel answerFileModel = otherFiles.get(i);
                    FileDownloadItemInfo fileDownloadItemInfo = new FileDownloadItemInfo();
                    fileDownloadItemInfo.setFileName(answerFileModel.getResourceName());

                    switch (answerFileModel.getResType()) {
                        case 1:
                            fileDownloadItemInfo.setFileType(401);
                            break;
                        case 2:
                            fileDownloadItemInfo.setFileType(404);
                            break;
                        case 3:
                            fileDownloadItemInfo.setFileType(403);
                            break;
                        case 4:
                            fileDownloadItemInfo.setFileType(405);
                            break;
                        case 5:
                            fileDownloadItemInfo.setFileType(402);
                            break;
                        case 6:
                            fileDownloadItemInfo.setFileType(0);
                            break;
                        default:
                            fileDownloadItemInfo.setFileType(0);
                            break;
                    }
                    fileDownloadItemInfo.setFileUrl(answerFileModel.getResourcePath());

                    // Same path rule as for questions: a name that resolves outside the resource's
                    // directory drops the item.
                    String path = resolveFilePath(StoragePaths.getExternalFilesSubDir(getAppContext(), answerFileModel.getResourceId()), answerFileModel.getResourceName());
                    if (path == null)
                        continue;
                    Log.i("测试", "文件目录" + 2 + ":" + path);
                    fileDownloadItemInfo.setFilePath(path);
                    if (StoragePaths.fileExists(path))
                        fileDownloadItemInfo.setFileStatus(4);
                    else
                        fileDownloadItemInfo.setFileStatus(0);

                    fileDownloadItemInfo.setFileDownloadProgress(0);

                    fileDownloadItemInfo.setFileByteSize(answerFileModel.getResSize());
                    fileDownloadItemInfos.add(fileDownloadItemInfo);
                }
                answerFileView.setItems(fileDownloadItemInfos);

            } else
                answerFileView.setVisibility(View.GONE);

            // The label is hidden whenever the answer list is non-empty, even if every answer file
            // was skipped.
            noAnswerView.setVisibility(View.GONE);
        } else {
            // With no answers, both answer views are hidden and only the no-answer label shows.
            answerRecycler.setVisibility(View.GONE);
            answerFileView.setVisibility(View.GONE);
            noAnswerView.setVisibility(View.VISIBLE);
        }

    }

    // Returns the path of the named file directly inside dir, or null if the name leads elsewhere
    private static String resolveFilePath(String dir, String name) {
        // Both sides are compared in canonical form. With dir "/a/b", the name "x.pdf" has parent
        // "/a/b" and returns "/a/b/x.pdf" as joined. "../x.pdf" has parent "/a" and "sub/x.pdf"
        // has parent "/a/b/sub", so both give null, as does any IOException.
        String path = dir + "/" + name;
        try {
            File base = new File(dir).getCanonicalFile();
            File parent = new File(path).getCanonicalFile().getParentFile();
            return base.equals(parent) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onError(String mess) {
        // On failure, the loading state is replaced by an error view whose refresh button shows
        // loading again and repeats the request.
        loadStateWidget.hideState();
        loadStateWidget.showErrorViewWithRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateWidget.showEmbedLoading();
                presenter.loadStuTopic(homeworkId);
            }
        });
    }

}
