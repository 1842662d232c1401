/*
 * Drives the correction screen's flat row list, where each RefractorCorrectModel's type is also
 * its view type: 1 makes a title holder, 2 a student row and 3 a divider. The constructor packs
 * token, homework id, homework type, user id and class id into one RevisingClassInfo. Title
 * holders receive the adapter itself and the user id, while student rows receive the list and the
 * item click listener. The nested ViewHolder is a plain, non-RecyclerView holder for one section:
 * an icon, an HTML title with a student count, a foldable GridView backed by
 * StudentCorrectAdapter, and a tappable hint that resubmits uploads whose submitStatus is 4.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.module_mark_homework.modules.correct.interfaces.IOnCorrectItemClickListener;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectModel;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.module_mark_homework.modules.correct.model.RefractorCorrectModel;
import com.iflytek.module_mark_homework.modules.correct.vo.request.GetListByStuRequest;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

public class RefractorCorrectAdapter extends RecyclerView.Adapter<BaseCorrectViewHolder> {

    List<RefractorCorrectModel> datas ;
    Context mContext;
    RevisingClassInfo info;
    private IOnCorrectItemClickListener mIOnCorrectItemClickListener;
    private String mUserId;

    public RefractorCorrectAdapter(Context mContext, String token, String id, String classId, int hwType,String userID,IOnCorrectItemClickListener mIOnCorrectItemClickListener) {
        this.datas = datas;
        this.mContext = mContext;
        mUserId=userID;
        info = new RevisingClassInfo(token, id, hwType,userID,classId);
        this.mIOnCorrectItemClickListener = mIOnCorrectItemClickListener;
    }

    public List<RefractorCorrectModel> getDatas() {
        return datas;
    }

    /**
     * The list is kept by reference and every row is rebound. Later edits made through getDatas
     * only appear after another notify call.
     */
    public void setDatas(List<RefractorCorrectModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public BaseCorrectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseCorrectViewHolder holder = null;
        // Types outside 1 to 3 leave holder null, so every model's type must be one of these
        // three.
        if(viewType==1){
            holder = new CorrectTitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mark_item_title_refractor, viewGroup, false), this,mUserId);
        }else if(viewType==2){
            holder = new CorrectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mark_item_student, viewGroup, false),datas,mIOnCorrectItemClickListener);
        }else if(viewType==3){
            holder = new CorrectDivider(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mark_item_divider, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseCorrectViewHolder holder, int i) {
        holder.setData(datas.get(i),i);
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).type;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.isEmpty(datas) ? 0 : datas.size();
    }

    /**
     * Built once in the constructor. Section holders receive it through setData, which stores it
     * on the root view's tag.
     */
    public static class RevisingClassInfo {
        public String mToken;
        public String mHomeWorkId;
        public int mHwType;
        public String userId;
        public String classId;

        public RevisingClassInfo(String token, String id, int hwType,String userId,String classId) {
            mToken = token;
            mHomeWorkId = id;
            mHwType = hwType;
            this.userId=userId;
            this.classId=classId;
        }
    }

   public static class ViewHolder {
        View root;
        ImageView imageView;
        TextView textView;
        ImageView ivFold;
        GridView gridView;
        TextView tvReupload;

        private IOnCorrectItemClickListener mIOnCorrectItemClickListener;
        List<CorrectStudentModel> failedList;
        String mUserId;

        public ViewHolder(View root, String userId, IOnCorrectItemClickListener mIOnCorrectItemClickListener) {
            this.root = root;
            mUserId=userId;
            this.mIOnCorrectItemClickListener = mIOnCorrectItemClickListener;
            imageView = this.root.findViewById(R.id.imageView);
            textView = this.root.findViewById(R.id.textView);
            gridView = this.root.findViewById(R.id.gridview);
            ivFold = this.root.findViewById(R.id.iv_fold);
            tvReupload = this.root.findViewById(R.id.tv_re_upload);

            // The holder stores itself as the root view's plain tag so code holding only the view
            // can get it back. setData later adds info under a keyed tag, which does not clash
            // with this one.
            this.root.setTag(this);

            String warningText = root.getContext().getString(R.string.mark_warning_info);
            SpannableString spannableString = new SpannableString(warningText);
            Drawable drawable = root.getContext().getResources().getDrawable(R.mipmap.warning);
            TextPaint textPaint = tvReupload.getPaint();
            Rect bounds = new Rect();
            // The icon is sized to the text height of the warning's first three characters, so the
            // string needs at least three characters. The image span then replaces its first
            // character.
            textPaint.getTextBounds(warningText, 0, 3, bounds);
            drawable.setBounds(0, 0, bounds.height(), bounds.height());
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The clickable span covers the warning's last four characters, so the string must
            // have at least four.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // failedList holds what the last setData or update collected, so the link acts
                    // on the students bound now. Each one is resubmitted with 2, its stu_hw_id and
                    // the user id, then marked submitStatus 2 locally.
                    if (!CommonUtils.isEmpty(failedList)) {
                        for (CorrectStudentModel model : failedList) {
                            UploadHelper.reSubmit(widget.getContext(), 2,
                                    model.mStudentEntity.stu_hw_id,mUserId);
                            model.submitStatus = 2;
                        }
                    } else {
                        ToastHelper.showToast(widget.getContext(), "暂无上传失败");
                    }
                    // The hint is hidden, and the grid's adapter, always a StudentCorrectAdapter
                    // installed by setData or update, is told to redraw the changed statuses.
                    tvReupload.setVisibility(View.GONE);
                    StudentCorrectAdapter adapter = (StudentCorrectAdapter) gridView.getAdapter();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link is drawn in #FF5050, 10% larger than the text around it, and
                    // underlined.
                    ds.setColor(Color.parseColor("#FF5050"));
                    ds.setTextSize(ds.getTextSize() * 1.1f);
                    ds.setUnderlineText(true);
                }
            }, warningText.length() - 4, warningText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
            tvReupload.setMovementMethod(LinkMovementMethod.getInstance());
            tvReupload.setText(spannableString);
        }

        public void setData(CorrectModel model, RevisingClassInfo info, IOnCorrectItemClickListener mIOnCorrectItemClickListener) {
            this.mIOnCorrectItemClickListener = mIOnCorrectItemClickListener;
            // Stored under key_iv_close so update can read the class info back without being
            // passed it again.
            root.setTag(R.id.key_iv_close, info);
            imageView.setImageResource(model.getImageRes());
            List<CorrectStudentModel> list = model.getmStudentInfos();
            // The count is put into the format before Html.fromHtml parses it; a format with one
            // %d and a three-student list yields a title with 3 in it. The raw format is saved on
            // the text view's tag for update to reuse.
            textView.setText(Html.fromHtml(String.format(model.getTitleFmt(), list.size())));
            textView.setTag(model.getTitleFmt());
            StudentCorrectAdapter sAdapter = new StudentCorrectAdapter(list, mIOnCorrectItemClickListener,root.getContext());
            gridView.setAdapter(sAdapter);
            // Every bind resets the fold icon to selected and the grid to visible.
            ivFold.setSelected(true);
            gridView.setVisibility(View.VISIBLE);
            ivFold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivFold.setSelected(!ivFold.isSelected());
                    // The selection always toggles, but the grid only shows or hides when it has
                    // students; with none, showReUpload has already hidden the fold icon.
                    if (gridView.getAdapter().getCount() > 0) {
                        gridView.setVisibility(gridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                }
            });
            boolean needShowFailedHint = !CommonUtils.isEmpty(extraUploadFailed(list));
            showReUpload(needShowFailedHint);
        }

        public void update(List<CorrectStudentModel> list, @GetListByStuRequest.GetListByStuType int type) {
            RevisingClassInfo classInfo = (RevisingClassInfo) root.getTag(R.id.key_iv_close);
            // The title format comes from the tag setData stored, so update must follow at least
            // one setData call.
            textView.setText(Html.fromHtml(String.format(textView.getTag().toString(), list.size())));
            StudentCorrectAdapter studentCorrectAdapter=new StudentCorrectAdapter(list,mIOnCorrectItemClickListener,root.getContext());
            gridView.setAdapter(studentCorrectAdapter);
            // Unlike setData, this keeps the user's fold state: the icon's selection just mirrors
            // the grid's current visibility.
            ivFold.setSelected(gridView.getVisibility() == View.VISIBLE);
            boolean needShowFailedHint = !CommonUtils.isEmpty(extraUploadFailed(list));
            showReUpload(needShowFailedHint);
        }

        /**
         * 是否显示重新上传的提示
         *
         * @param show
         */
        private void showReUpload(boolean show) {
            tvReupload.setVisibility(show ? View.VISIBLE : View.GONE);
            // Reads the grid's adapter, so it must run after setData or update installs one; the
            // fold icon is hidden whenever the list is empty.
            ivFold.setVisibility(gridView.getAdapter().getCount() == 0 ? View.GONE:View.VISIBLE);
        }

        /**
         * Collects the models with submitStatus 4 and also stores them in failedList for the
         * reupload link. For statuses 2, 4, 4 it returns two entries, so the hint is shown.
         */
        private List<CorrectStudentModel> extraUploadFailed(List<CorrectStudentModel> list) {
            List<CorrectStudentModel> failed = new ArrayList<>();
            if (!CommonUtils.isEmpty(list)) {
                for (CorrectStudentModel model : list) {
                    if (model.submitStatus == 4) {
                        failed.add(model);
                    }
                }
            }
            failedList = failed;
            return failed;
        }
    }
}
