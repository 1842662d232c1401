/*
 * Renders one row per student mistake record in a RecyclerView: a row number, a two-colour title
 * built from the student name, and up to three answer images that open a preview when tapped.
 * onCreateViewHolder inflates the row layout into a StuReportViewHolder. onBindViewHolder casts
 * back to that holder and delegates to bindItemView, which reads the bean at that position from
 * the list given to the constructor. Rows with answer resources show the image strip, while rows
 * without them hide it and append a flag to the title instead.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_error_info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.StuErrorModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.CachedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StuErrorAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Kept as passed in, not copied; a null list gives an item count of zero.
     */
    private List<StuErrorModel.MistakeDetailsListBean> beans;

    public StuErrorAdapter(Context context, List<StuErrorModel.MistakeDetailsListBean> beans) {
        this.context = context;
        this.beans = beans;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public StuReportViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.teac_item_punchcard_error_info, null);
        return new StuReportViewHolder(view);
    }

    /**
     * Colours first over [0, first.length) and, when flag is non-empty, appends flag and colours
     * [first.length, first.length + flag.length) in a second colour; e.g. a 5-char first and
     * 9-char flag give spans 0–5 and 5–14. An empty flag leaves only the first span.
     */
    private SpannableStringBuilder buildErrorTitle(final String first, String flag) {
        SpannableStringBuilder builder = new SpannableStringBuilder(first);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#262729")), 0, first.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(flag)) {
            builder.append(flag);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#A5A9AF")), first.length(), first.length() + flag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public void bindItemView(StuReportViewHolder holder, final int position) {

        final StuErrorModel.MistakeDetailsListBean bean = beans.get(position);

        // A null bean leaves the holder's views as they were last bound.
        if (bean != null) {
            // Row numbers are one-based: position 0 shows 1.
            holder.$(R.id.tv_index, TextView.class).setText("" + (position + 1));
            if (bean.getAnswerResList() != null && bean.getAnswerResList().size() > 0) {

                holder.$(R.id.tv_error_title, TextView.class).setText(buildErrorTitle(bean.getStuName() + "做错了", ""));
                LinearLayout imgLayout = (LinearLayout) holder.$(R.id.ll_imgs);
                imgLayout.setVisibility(View.VISIBLE);
                // Holders are reused, so earlier images are cleared before new ones are added;
                // otherwise a recycled row would keep the previous student's images.
                imgLayout.removeAllViews();
                // show at most three answer images
                final int length = Math.min(3, bean.getAnswerResList().size());
                for (int i = 0; i < length; i++) {
                    final StuErrorModel.MistakeDetailsListBean.AnswerResListBean bean1 = bean.getAnswerResList().get(i);
                    // The same dimension is used for width and height, so each image view is
                    // square.
                    int densityDpi = context.getResources().getDimensionPixelOffset(R.dimen.dimen_156);
                    int leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_30);
                    ImageView temImg = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(densityDpi, densityDpi);
                    layoutParams.leftMargin = leftMargin;
                    temImg.setScaleType(ImageView.ScaleType.CENTER);
                    temImg.setLayoutParams(layoutParams);
                    imgLayout.addView(temImg);
                    // Copied into a final local so the anonymous click listener can capture the
                    // loop index.
                    final int temIndex = i;
                    temImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rebuilds the same first-three path list on each click, so the tapped
                            // index matches the image's position; e.g. five resources give three
                            // paths, and the third image opens at index 2.
                            ArrayList<String> list = new ArrayList<>();
                            for (StuErrorModel.MistakeDetailsListBean.AnswerResListBean item : bean.getAnswerResList()) {
                                if (list.size() >= 3) {
                                    break;
                                }
                                list.add(item.getResourcePath());
                            }
                            ImagePreviewActivity.actionStart(StuErrorAdapter.this.context, temIndex, list);
                        }
                    });
                    ImgLoader.INSTANCE.loadImage(bean1.getResourcePath(), R.mipmap.teac_img_load_def, temImg);
                }
            } else {
                // No resources: hide the strip and append the flag text in the second colour.
                holder.$(R.id.ll_imgs, LinearLayout.class).setVisibility(View.GONE);
                holder.$(R.id.tv_error_title, TextView.class).setText(buildErrorTitle(bean.getStuName() + "做错了", "(未提交错题记录)"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders from
        // createItemHolder.
        bindItemView((StuReportViewHolder) holder, position);
    }

    static class StuReportViewHolder extends CachedViewHolder {
        public StuReportViewHolder(View view) {
            super(view);
        }
    }

}
