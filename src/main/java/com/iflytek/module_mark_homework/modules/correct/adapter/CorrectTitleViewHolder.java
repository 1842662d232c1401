/*
 * Binds a group title row for RefractorCorrectAdapter: the title with its student count, a fold
 * icon that expands or collapses the group's child rows by inserting them into or removing them
 * from the adapter's own list, and a warning link that resubmits the group's failed uploads. The
 * expanded state is not stored; it is read from whether the adapter list currently holds all of
 * the group's children. extraUploadFailed refreshes failedList on each bind, and the link's click
 * handler works on that list.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.module_mark_homework.modules.correct.model.RefractorCorrectModel;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

class CorrectTitleViewHolder extends BaseCorrectViewHolder {

    private final TextView mTitle;
    final ImageView mFold;
    final TextView mTvReUpload;


    RefractorCorrectAdapter mRefractorCorrectAdapter;

    /**
     * Set on each bind by extraUploadFailed and read by the re-upload link's click handler.
     */
    List<CorrectStudentModel> failedList;

    /**
     * userId is captured by the link's click handler and sent with each resubmission.
     */
    public CorrectTitleViewHolder(View itemView, RefractorCorrectAdapter correctAdapter, final String userId) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.tv_title);
        mFold = itemView.findViewById(R.id.iv_fold);
        mTvReUpload = itemView.findViewById(R.id.tv_re_upload);
        mRefractorCorrectAdapter = correctAdapter;

        String reUploadInfo = itemView.getContext().getString(R.string.mark_warning_info);
        SpannableString spannableString = new SpannableString(reUploadInfo);

        final Drawable  drawable = itemView.getContext().getResources().getDrawable(R.mipmap.warning);
        TextPaint tvReUploadPaint = mTvReUpload.getPaint();
        Rect rect = new Rect();
        // The icon's side is the height of the first three characters and it replaces the first
        // character; the link covers the last four, so the string needs at least four characters.
        tvReUploadPaint.getTextBounds(reUploadInfo,0,3,rect);
        drawable.setBounds(0,0,rect.height(),rect.height());
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick( final View widget) {
                // Each failed student is resubmitted and set to status 2 in place, so a later scan
                // for status 4 skips it; the link hides afterwards either way.
                if (!CommonUtils.isEmpty(failedList)) {
                    for (CorrectStudentModel model : failedList) {
                        UploadHelper.reSubmit(widget.getContext(), 2, model.mStudentEntity.stu_hw_id, userId);
                        model.submitStatus = 2;
                    }
                } else {
                    ToastHelper.showToast(widget.getContext(), "暂无上传失败");
                }
                mTvReUpload.setVisibility(View.GONE);
            }

            @Override
            public void updateDrawState( final TextPaint ds) {
                ds.setColor(Color.parseColor("#FF5050"));
                ds.setTextSize(ds.getTextSize() * 1.1f);
                ds.setUnderlineText(true);
            }
        }, reUploadInfo.length() - 4, reUploadInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvReUpload.setMovementMethod(LinkMovementMethod.getInstance());
        mTvReUpload.setText(spannableString);
    }

    @Override
    public void setData(final RefractorCorrectModel model,int position) {
        // The count shown is the number of students in the group, not the number of child rows.
        mTitle.setText(Html.fromHtml(String.format(model.title,model.mCorrectStudentModels.size())));
        final List<RefractorCorrectModel> mRefractorCorrectModelList = model.mRefractorCorrectModelList;
        // The fold icon appears only for groups with child rows and is selected (expanded) when
        // every child is already in the adapter's list.
        mFold.setVisibility(CommonUtils.isEmpty(mRefractorCorrectModelList) ? View.GONE : View.VISIBLE);
        mFold.setSelected(!CommonUtils.isEmpty(mRefractorCorrectModelList)
                && mRefractorCorrectAdapter.getDatas().containsAll(mRefractorCorrectModelList));
        mFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( final View v) {
                // only title items (type 1) expand or collapse their children
                if (model.type == 1) {
                    mFold.setSelected(!mFold.isSelected());
                    List<RefractorCorrectModel> datas = mRefractorCorrectAdapter.getDatas();
                    // Collapse if all children are present, else insert them right after this
                    // title, e.g. [A, B] with A's children [a1, a2] becomes [A, a1, a2, B]; if A
                    // is absent, indexOf gives -1 and they go to the front.
                    if (datas.containsAll(model.mRefractorCorrectModelList)) {
                        datas.removeAll(model.mRefractorCorrectModelList);
                    } else {
                        datas.addAll(datas.indexOf(model) + 1,model.mRefractorCorrectModelList);
                    }
                    // Full refresh, since rows were inserted or removed in the middle of the list.
                    mRefractorCorrectAdapter.notifyDataSetChanged();
                }
            }
        });
        // The link shows only while the group has at least one student at status 4.
        showReUpload(!CommonUtils.isEmpty(extraUploadFailed(model.mCorrectStudentModels)));
    }

    private void showReUpload( boolean visible) {
        mTvReUpload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private List<CorrectStudentModel> extraUploadFailed(List<CorrectStudentModel> correctStudentModels) {
        List<CorrectStudentModel> failedList = new ArrayList<>();
        if (!CommonUtils.isEmpty(correctStudentModels)) {
            for (CorrectStudentModel model : correctStudentModels) {
                // status 4 marks a failed upload
                if (model.submitStatus == 4) {
                    failedList.add(model);
                }
            }
        }
        this.failedList = failedList;
        return failedList;
    }
}
