/*
 * Feeds a list-style AdapterView with one row per CorrectModel group: an icon, a title filled with
 * the group's student count, a GridView of students backed by StudentCorrectAdapter, a fold toggle
 * and a warning link for resubmitting failed uploads. getView inflates or reuses a row, keeps the
 * nested ViewHolder as the row's tag and rebinds it each time through setData. update can later
 * swap in another student list, reusing the title format and class info that setData stored on the
 * views. The list of failed uploads is shared between the scan in extraUploadFailed and the link's
 * click handler.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.module_mark_homework.modules.correct.interfaces.IOnCorrectItemClickListener;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectModel;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.module_mark_homework.modules.correct.vo.request.GetListByStuRequest;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

public class CorrectAdapter extends BaseAdapter {

    /**
     * Backing list, used as given; getCount, getItem and getView all read it directly, so it must
     * not be null.
     */
    List<CorrectModel> datas;

    Context mContext;
    private IOnCorrectItemClickListener mIOnCorrectItemClickListener;

    /**
     * One RevisingClassInfo built from the constructor arguments and handed to every row on each
     * bind.
     */
    RevisingClassInfo info;
    private String mUserId;

    public CorrectAdapter(Context context,List<CorrectModel> datas, String token, String homeWorkId, String classId, int hwType, String userId, IOnCorrectItemClickListener listener) {
        this.datas = datas;
        this.mContext = context;
        this.mUserId = userId;
        this.info = new RevisingClassInfo(token, homeWorkId, hwType, userId, classId);
        this.mIOnCorrectItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CorrectModel bean = datas.get(position);
        ViewHolder holder;
        // A fresh row is inflated and gets a new ViewHolder, whose constructor sets itself as the
        // row's tag; a recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mark_item_correct_layout, null);
            holder = new ViewHolder(convertView,mUserId,mIOnCorrectItemClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so every view state set in setData is
        // reset on reuse.
        holder.setData(bean, info,mIOnCorrectItemClickListener);
        return convertView;
    }

    /**
     * Caches one row's views and its current failed-upload list; created once per inflated row and
     * reused while the row is recycled.
     */
    public static class ViewHolder {
        ImageView imageView;
        TextView textView;
        GridView gridView;
        View root;
        final ImageView ivFold;
        final TextView tvReupload;
        private IOnCorrectItemClickListener mIOnCorrectItemClickListener;
        String mUserId;

        /**
         * Filled by extraUploadFailed on every bind or update and read when the re-upload link is
         * tapped, so a tap acts on the last scanned list.
         */
        List<CorrectStudentModel> failedList;

        public ViewHolder(View convertView, String userId, IOnCorrectItemClickListener listener) {
            this.root = convertView;
            mUserId = userId;
            mIOnCorrectItemClickListener = listener;

            imageView = root.findViewById(R.id.imageView);
            textView = root.findViewById(R.id.textView);
            gridView = root.findViewById(R.id.gridview);
            ivFold = root.findViewById(R.id.iv_fold);
            tvReupload = root.findViewById(R.id.tv_re_upload);
            root.setTag(this);

            // The warning string needs at least four characters: its first three are measured, its
            // first is covered by an icon and its last four become the link.
            String reUploadInfo = root.getContext().getString(R.string.mark_warning_info);
            SpannableString spannableString = new SpannableString(reUploadInfo);

            final Drawable  drawable = root.getContext().getResources().getDrawable(R.mipmap.warning);
            TextPaint tvReUploadPaint = tvReupload.getPaint();
            Rect rect = new Rect();
            // The height of the first three characters' bounds sizes the square icon, so it
            // matches this TextView's text size.
            tvReUploadPaint.getTextBounds(reUploadInfo,0,3,rect);
            drawable.setBounds(0,0,rect.height(),rect.height());
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick( final View widget) {
                    // Each student in the last scanned list is resubmitted and set to status 2 in
                    // place, so the grid redrawn below and any later scan no longer count it as
                    // failed.
                    if (!CommonUtils.isEmpty(failedList)) {
                        for (CorrectStudentModel model : failedList) {
                            UploadHelper.reSubmit(widget.getContext(), 2, model.mStudentEntity.stu_hw_id, mUserId);
                            model.submitStatus = 2;
                        }
                    } else {
                        ToastHelper.showToast(widget.getContext(), "暂无上传失败");
                    }
                    // The link hides whether or not anything was resubmitted; the grid adapter is
                    // always a StudentCorrectAdapter set by setData or update, refreshed here to
                    // show the changed statuses.
                    tvReupload.setVisibility(View.GONE);
                    StudentCorrectAdapter adapter = (StudentCorrectAdapter) gridView.getAdapter();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void updateDrawState( final TextPaint ds) {
                    // Link style: red, text 10% larger than the base size, underlined.
                    ds.setColor(Color.parseColor("#FF5050"));
                    ds.setTextSize(ds.getTextSize() * 1.1f);
                    ds.setUnderlineText(true);
                }
            }, reUploadInfo.length() - 4, reUploadInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets taps reach the ClickableSpan; without it the link text does
            // not respond.
            tvReupload.setMovementMethod(LinkMovementMethod.getInstance());
            tvReupload.setText(spannableString);
        }

        /**
         * The listener passed here replaces the one given at construction and is the one update
         * hands to later grids.
         */
        public void setData(CorrectModel bean, final RevisingClassInfo info, IOnCorrectItemClickListener listener) {
            mIOnCorrectItemClickListener = listener;

            // Class info is kept on the row under a tag id so update can read it back without a
            // reference to the adapter.
            root.setTag(R.id.key_iv_close, info);
            imageView.setImageResource(bean.getImageRes());
            final List<CorrectStudentModel> infos = bean.getmStudentInfos();
            // The format gets the student count, e.g. a format holding one %d with 3 students
            // yields 3 in its place, and the result is parsed as HTML.
            textView.setText(Html.fromHtml(String.format(bean.getTitleFmt(), infos.size())));
            // The raw format is kept in the tag so update can rebuild the title with a new count;
            // update therefore needs setData to have run first.
            textView.setTag(bean.getTitleFmt());
            gridView.setAdapter(new StudentCorrectAdapter(infos, listener, root.getContext()));
            // Each bind starts expanded: fold icon selected and grid visible.
            ivFold.setSelected(true);
            gridView.setVisibility(View.VISIBLE);
            ivFold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( final View v) {
                    ivFold.setSelected(!ivFold.isSelected());
                    // The icon state flips on every tap, but the grid toggles only when it has
                    // students; with an empty grid showReUpload hides the icon anyway.
                    if (gridView.getAdapter().getCount() > 0) {
                        gridView.setVisibility(gridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                }
            });

            // The scan also refreshes failedList, which the re-upload link acts on.
            showReUpload(!CommonUtils.isEmpty(extraUploadFailed(infos)));
        }

        /**
         * Replaces the grid with another student list and resets title, fold and re-upload state
         * as setData does; filterType is not read here.
         */
        public void update(List<CorrectStudentModel> correctStudentModels,@GetListByStuRequest.GetListByStuType int filterType) {
            final RevisingClassInfo info = (RevisingClassInfo) root.getTag(R.id.key_iv_close);
            textView.setText(Html.fromHtml(String.format(textView.getTag().toString(), correctStudentModels.size())));
            gridView.setAdapter(new StudentCorrectAdapter(correctStudentModels, mIOnCorrectItemClickListener, root.getContext()));
            ivFold.setSelected(true);
            gridView.setVisibility(View.VISIBLE);
            showReUpload(!CommonUtils.isEmpty(extraUploadFailed(correctStudentModels)));
        }

        private void showReUpload( boolean visible) {
            tvReupload.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The fold icon shows only when the current grid has at least one student, so this
            // must run after the grid adapter is set.
            ivFold.setVisibility(gridView.getAdapter().getCount() != 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Collects students at status 4, stores them in failedList and returns them; null or empty
         * input yields an empty list, never null.
         */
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

    /**
     * Request context shared by all rows; the constructor takes userId before classId.
     */
    public static class RevisingClassInfo {
        public String mToken;
        public String mHomeWorkId;
        public int mHwType;
        public String classId;
        public String userId;

        public RevisingClassInfo(String token, String homeWorkId, int hwType, String userId, String classId) {
            this.mToken = token;
            this.mHomeWorkId = homeWorkId;
            this.mHwType = hwType;
            this.classId = classId;
            this.userId = userId;
        }
    }
}
