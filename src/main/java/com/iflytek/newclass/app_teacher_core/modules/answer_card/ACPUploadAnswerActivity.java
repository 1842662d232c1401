/*
 * Lets the teacher build a list of answer attachments, either photos taken and then cropped or
 * files picked from local storage, and hands that list back to the caller. A caller opens it with
 * start, passing the current items under the "Data" key; initData reads them back and initEvent
 * gives them to the FileSelectView, which holds the list from then on. The add button opens a
 * bottom dialog that starts the camera or the file picker, and their results come back through
 * onActivityResult, which wraps each one in a FileSelectViewItemInfo and adds it to the view.
 * selectedFiles keeps the files chosen in the picker, and deletions keep it in step. Leaving by
 * the title bar or by back always sets result code 10086, and the list is attached only when every
 * item reports uploaded.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.presenter.AnswerCardPresenter;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.view.AnswerCardView;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.iflytek.plugin.file_picker.LocalFileActivity;
import com.iflytek.plugin.file_picker.model.LocalFileModel;
import com.iflytek.plugin.select_image.TakePhotoActivity;
import com.iflytek.plugin.select_image.crop.CropActivity;
import com.iflytek.plugin.upload_file.FileSelectView;
import com.iflytek.plugin.upload_file.FileSelectViewItemInfo;
import com.wrr.lib_event_log.MessageBuilder;

import java.util.ArrayList;

public class ACPUploadAnswerActivity extends BaseMvpActivity implements View.OnClickListener, AnswerCardView {
    //  拍照
    private static final int REQUEST_TAKE_PHOTO = 0x3E9;
    private static final int REQUEST_CROP = 0x3EB;
    private static final int REQUEST_LOCAL_FILE = 0x3EE;

    private static final String PHOTO_PATH = "photo_path";
    private AnswerCardPresenter presenter;

    /**
     * The context is cast to Activity, so it must be one; the result arrives in that activity's
     * onActivityResult under requestCode.
     */
    public static void start(Context context, int requestCode, ArrayList<FileSelectViewItemInfo> selectoredItems) {
        Intent intent = new Intent(context, ACPUploadAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", selectoredItems);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    FileSelectView fileSelectView;
    private ArrayList<FileSelectViewItemInfo> selectedItems;
    private LinearLayout leftLayout;
    private IflytekTextView backView;
    private IflytekTextView titleView;
    private IflytekTextView nextView;

    @Override
    public int layoutId() {
        return R.layout.activity_answer_card_upload_answer;
    }

    @Override
    public void initData() {
        presenter = new AnswerCardPresenter(this);
        this.addPresenter(presenter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("Data") != null) {
            // If the extra is missing, selectedItems stays null and that null is what initEvent
            // passes to setItemList.
            selectedItems = (ArrayList<FileSelectViewItemInfo>) bundle.getSerializable("Data");
        }
    }


    @Override
    public void initView() {
        initTitleBar2();
        fileSelectView = (FileSelectView) $(R.id.gv_content_imagers);
    }

    /**
     * Upper limit for items in the view; the file picker is only allowed what is left under it.
     */
    int maxCount = 9;
    /**
     * Files chosen in the picker, handed back to the picker on each launch and trimmed when their
     * item is deleted.
     */
    ArrayList<LocalFileModel> selectedFiles = new ArrayList<>();

    @Override
    public void initEvent() {
        fileSelectView.setItemList(selectedItems);
        fileSelectView.setListener(new FileSelectView.FileSelectViewListener() {
            @Override
            public void onClickItem(int _position) {

            }

            @Override
            public void onClickAdd() {
                DialogHelper.showBottomSelectorDialog(ACPUploadAnswerActivity.this, "拍照", "本地文件", new DialogHelper.BottomSelectorDialogListener() {
                    @Override
                    public void firstListener() {
                        TakePhotoActivity.startForResult(ACPUploadAnswerActivity.this, PHOTO_PATH, REQUEST_TAKE_PHOTO);
                    }

                    @Override
                    public void secondListener() {
                        // The picker limit is what remains of maxCount: with 3 items already shown
                        // it may return at most 6 more.
                        LocalFileActivity.startMultiSelect(ACPUploadAnswerActivity.this, selectedFiles, maxCount - fileSelectView.getRealItemCount(), REQUEST_LOCAL_FILE);
                    }

                    @Override
                    public void cancelListener() {

                    }
                });
            }

            @Override
            public void onClickItemDelete(int _position, FileSelectViewItemInfo item) {
                if (item == null) return;
                // Type 100 is given only to cropped photos in onActivityResult, and those never
                // enter selectedFiles, so only picker files need removing.
                if (item.getFileType() != 100) {
                    removeFileByPath(selectedFiles, item.getLocalPath());
                }
            }
        });
    }

    // Removes the last file in the list whose path matches
    final void removeFileByPath(ArrayList<LocalFileModel> list, String path) {
        LocalFileModel removeFile = null;
        if (list != null && list.size() > 0) {
            for (LocalFileModel file : list) {
                if (file.getPath().equals(path)) {
                    removeFile = file;
                }
            }
        }
        // Removal happens after the loop because removing inside the for-each would throw
        // ConcurrentModificationException.
        if (removeFile != null) {
            list.remove(removeFile);
        }
    }

    private void initTitleBar2() {
        leftLayout = (LinearLayout) $(R.id.ib_lly_left);
        backView = (IflytekTextView) $(R.id.ib_itv_back);
        backView.setVisibility(View.VISIBLE);
        nextView = (IflytekTextView) $(R.id.ib_itv_next);
        nextView.setVisibility(View.VISIBLE);
        nextView.setTextColor(Color.parseColor("#05C1AE"));
        nextView.setText("完成");
        titleView = (IflytekTextView) $(R.id.ib_itv_title);
        titleView.setText("上传答案");
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.ib_itv_back) {
            onBackPressed();
        } else if (resId == R.id.ib_itv_next) {
            //完成上传
            LoggerStatic.doLog(new MessageBuilder().setModuleId("1002")
                    .setEventId("10021063").build());
            // The done button refuses to finish while any item is still uploading and shows a
            // toast instead.
            if (!fileSelectView.isAllUploaded()) {
                showLongToast("仍有图片、文件未上传完成");
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", fileSelectView.getItemList());
                intent.putExtras(bundle);
                setResult(10086, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. When canExit shows its dialog, the activity stays open and the
        // dialog buttons decide how it finishes.
        boolean canPopFragment = canExit();
        if (canPopFragment) {
            Intent intent = new Intent();
            setResult(10086, intent);
            finish();
        }
    }

    private boolean canExit() {
        boolean isExit = true;
        // An empty list exits at once; any item triggers the save prompt.
        if (fileSelectView.getRealItemCount() != 0) {

            DialogHelper.showDefaultDialog(this, "温馨提示",
                    "您已上传答案，是否保存？", "不保存", "保存", new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void leftButtonListener() {
                            // Discarding finishes with no "Data" extra, so the caller receives an
                            // intent without a list.
                            Intent intent = new Intent();
                            setResult(10086, intent);
                            finish();
                        }

                        @Override
                        public void rightButtonListener() {
                            // Saving follows the same rule as the done button: it finishes only if
                            // every item is uploaded.
                            if (!fileSelectView.isAllUploaded()) {
                                showLongToast("仍有图片、文件未上传完成");
                            } else {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Data", fileSelectView.getItemList());
                                intent.putExtras(bundle);
                                setResult(10086, intent);
                                finish();
                            }
                        }
                    });
            // Returning false stops onBackPressed from finishing, since the dialog callbacks
            // handle that.
            isExit = false;
        }
        return isExit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //答题卡拍照返回
        super.onActivityResult(requestCode, resultCode, data);

        // The camera returns its paths as a string list under PHOTO_PATH; only the first one is
        // sent to cropping.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            CropActivity.startCrop(this, data.getStringArrayListExtra(PHOTO_PATH).get(0), REQUEST_CROP);

        } else if (requestCode == REQUEST_CROP && resultCode == 10000) {
            // Crop result codes 10000, 10001 and 10002 all reopen the camera instead of adding an
            // image.
            TakePhotoActivity.startForResult(this, PHOTO_PATH, REQUEST_TAKE_PHOTO);

        } else if (requestCode == REQUEST_CROP && resultCode == 10001) {
            TakePhotoActivity.startForResult(this, PHOTO_PATH, REQUEST_TAKE_PHOTO);

        } else if (requestCode == REQUEST_CROP && resultCode == 10002) {
            TakePhotoActivity.startForResult(this, PHOTO_PATH, REQUEST_TAKE_PHOTO);

        } else if (requestCode == REQUEST_CROP && data != null) {
            // Any other crop result carrying data is taken as a finished crop, and its file path
            // is read from "output_path".
            fileSelectView.setFocusable(true);
            fileSelectView.setFocusableInTouchMode(true);
            fileSelectView.requestFocus();
            String path = data.getStringExtra("output_path");
            if (path != null) {
                // A cropped photo becomes an item of type 100 with status 0 and size 0, deletable,
                // with resource type 2, matching the fields set for picker files below.
                FileSelectViewItemInfo item = new FileSelectViewItemInfo();
                item.setAdd(false);
                item.setFileType(100);
                item.setFileName("图片");
                item.setFileSize(0);
                item.setStatus(0);
                item.setLocalPath(path);
                item.setCanDelete(true);
                item.setResourceType(2);
                fileSelectView.addItem(item);
            }
        } else if (requestCode == REQUEST_LOCAL_FILE && data != null) {
            // The picker's choices come back under "key_selected_list"; a missing extra leaves
            // model null and nothing is added.
            ArrayList<LocalFileModel> model = data.getSerializableExtra("key_selected_list") == null ? null : (ArrayList<LocalFileModel>) data.getSerializableExtra("key_selected_list");
            if (model != null && model.size() > 0) {
                // Appended so that the next picker launch receives these files and deletions can
                // find them by path.
                selectedFiles.addAll(model);
                for (LocalFileModel file : model) {
                    FileSelectViewItemInfo item = new FileSelectViewItemInfo();
                    item.setAdd(false);
                    // Picker types 1 to 4 map to 401 to 404 (type 3 becomes 403); any other value
                    // becomes 0.
                    switch (file.getFileType()) {
                        case 1:
                            item.setFileType(401);
                            break;
                        case 2:
                            item.setFileType(402);
                            break;
                        case 3:
                            item.setFileType(403);
                            break;
                        case 4:
                            item.setFileType(404);
                            break;
                        default:// 未知类型
                            item.setFileType(0);
                            break;
                    }
                    item.setStatus(0);
                    item.setFileName(file.getName());
                    item.setFileSize(file.getSize());
                    item.setLocalPath(file.getPath());
                    item.setCanDelete(true);
                    item.setResourceType(2);
                    fileSelectView.addItem(item);
                }
            }
        }
    }


}
