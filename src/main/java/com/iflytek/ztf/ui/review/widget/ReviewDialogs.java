/*
 * Builds the review screen's dialogs: a full-screen guide, a single-choice picker for the resource
 * type a question is adopted as, and two reason pickers whose options are fetched from a remote
 * configuration. The reason pickers pair a ReviewReasonSelector with a ReviewMenuDataHelper that
 * requests the list by group and tag and caches it for an hour under the tag name. Only the guide
 * dialog is shown here; the others are returned for the caller to show.
 */
package com.iflytek.ztf.ui.review.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.StudyResTypeDesc;

import java.util.List;

/**
 * 阅卷-dialog 管理器
 */

public class ReviewDialogs {

    /**
     * 显示新手指引
     */
    public static Dialog showGuideDialog(Context context, View.OnClickListener listener) {
        // Full screen, dismissed by touching outside, and the listener fires when the guide layout
        // is tapped.
        Dialog mDailog = new CustomDialog.Builder()
                .isFullScreen(true)
                .setContentView(R.layout.dialog_guide_review_level)
                .setCanceledOnTouchOutside(true)
                .bindEvent(R.id.guide_layout, listener)
                .build(context);

        // Shown immediately; the dialog is also returned so the caller can dismiss it.
        mDailog.show();
        return mDailog;
    }

    /**
     * 阅卷采纳弹框
     */
    public CustomDialog showAdoptDialog(Context context, List<StudyResTypeDesc> data, BaseCustomDialogSelector.OnExclusiveSelectListener<StudyResTypeDesc> listener) {

        // Single-choice selector whose items are titled by their study resource type.
        BaseCustomDialogSelector<StudyResTypeDesc> selector = new BaseCustomDialogSelector<StudyResTypeDesc>() {
            @Override
            public String getItemDisplayTitle(StudyResTypeDesc item, int position) {
                return formatTitle(item, position);
            }

            public String formatTitle(StudyResTypeDesc item, int position) {
                return item.getStudyResourceType();
            }

        };
        selector.setData(data);
        selector.setMainTitle("将此题采纳为");
        // Options are laid out three per row.
        selector.setSpanNum(3);
        selector.setNegativeButtonTitle("取消");
        selector.setPositiveButtonTitle("提交");
        selector.setExclusiveSelectListener(listener);


        // The dialog is built but not shown, so the caller must call show on it.
        CustomDialog mDialog = (CustomDialog) new CustomDialog.Builder()
                .setContentView(R.layout.dialog_base_component_selector)
                .customize(selector)
                .build(context);
        return mDialog;

    }

    /**
     * 打回理由框
     */
    public Dialog showRollBackReasonDialog(Context context, final BaseCustomDialogSelector.OnMultipleSelectListener<String> listener) {
        // Reason texts are not passed in here; the data helper fills this selector once the
        // configuration loads.
        ReviewReasonSelector selector = new ReviewReasonSelector();
        selector.setMainTitle("找不到合适的题？您可以打回后台");
        selector.setSubTitle("请选择打回原因，帮助我们完善试题资源：");
        // Two columns with multi-select on, so the user may pick several reasons, delivered
        // through the multiple-select listener.
        selector.setSpanNum(2);
        selector.setMultiSelect(true);
        selector.setNegativeButtonTitle("取消");
        selector.setPositiveButtonTitle("确认打回");
        selector.setMultipleSelectListener(listener);

        ReviewMenuDataHelper dataHelper = new ReviewMenuDataHelper(selector);
        // The group and tag parameters pick which configured reason list the service returns.
        RequestParams params = new RequestParams();
        params.add("group","POCKET");
        params.add("tag","ZTF_ROLL_BACK_REASON");
        dataHelper.setRequest("http://review.service.example/tfbreviewtopicservice/home/config",params);
        // Cached for one hour under the tag name, so reopening within that hour uses the stored
        // list instead of the network.
        dataHelper.configureCache(true,"ZTF_ROLL_BACK_REASON",60*60);

        // Binding the data helper lets the dialog drive the load and show the reasons when the
        // helper reports success.
        Dialog mDialog = new CustomDialog.Builder()
                .setContentView(R.layout.dialog_base_component_selector)
                .bindDataHelper(dataHelper)
                .customize(selector)
                .build(context);
        return mDialog;
    }


    /**
     * 无需变式题
     */
    public Dialog showNoReviewReasonDialog(Context context, BaseCustomDialogSelector.OnExclusiveSelectListener<String> listener) {
        // Same setup as the roll-back dialog but single-choice, three columns, and a different tag
        // and cache key.
        ReviewReasonSelector selector = new ReviewReasonSelector();
        selector.setMainTitle("请选择无需变式题原因");
        selector.setSubTitle("个性化学习手册将仅展示原题");
        selector.setSpanNum(3);
        selector.setNegativeButtonTitle("取消");
        selector.setPositiveButtonTitle("提交");
        selector.setExclusiveSelectListener(listener);

        ReviewMenuDataHelper dataHelper = new ReviewMenuDataHelper(selector);
        RequestParams params = new RequestParams();
        params.add("group","POCKET");
        params.add("tag","ZTF_NO_REVIEW_REASON");
        dataHelper.setRequest("http://review.service.example/tfbreviewtopicservice/home/config",params);
        dataHelper.configureCache(true,"ZTF_NO_REVIEW_REASON",60*60);

        Dialog mDialog = new CustomDialog.Builder()
                .setContentView(R.layout.dialog_base_component_selector)
                .bindDataHelper(dataHelper)
                .customize(selector)
                .build(context);
        return mDialog;
    }

    /**
     * Selector that titles each study resource type by its type name; it keeps a reference to the
     * ReviewDialogs that created it.
     */
    private static class StudyResTypeSelector extends BaseCustomDialogSelector<StudyResTypeDesc> {
        final ReviewDialogs reviewDialogs;

        StudyResTypeSelector(ReviewDialogs reviewDialogs) {
            super();
            this.reviewDialogs = reviewDialogs;
        }

        @Override
        public String getItemDisplayTitle(StudyResTypeDesc data, int position) {
            return data.getStudyResourceType();
        }
    }
}
