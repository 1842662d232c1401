/*
 * Lists a student's mistaken questions, one row per mistake, each showing the question order and
 * up to three answer thumbnails. A row with no answer resources hides the image strip and shows
 * the no-image text instead. The thumbnails are ImageViews built in code on every bind and added
 * to the row's LinearLayout. Tapping one opens ImagePreviewActivity with the paths of the first
 * three answers, starting at that thumbnail's index.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.StuReportModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.CachedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StuErrorAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Held by reference; a null list gives zero rows.
     */
    private List<StuReportModel.MistakeDetailsListBean> mistakes;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StuReportViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  inflateHolder(parent, viewType);
    }

    public StuErrorAdapter(Context context, List<StuReportModel.MistakeDetailsListBean> mistakes) {
        this.context = context;
        this.mistakes = mistakes;
    }

    public StuReportViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(parent.getContext(), R.layout.teac_item_punchcard_error, null);
        return new StuReportViewHolder(root);
    }

    public void bindHolder(final StuReportViewHolder holder, int position) {
        final StuReportModel.MistakeDetailsListBean bean = mistakes.get(position);
        if (bean != null) {
            // Concatenating with an empty string hands setText a String, whatever type the order
            // value has.
            holder.$(R.id.tv_index, TextView.class).setText(bean.getQuestionOrder() + "");
            if (bean.getAnswerResList() == null || bean.getAnswerResList().size() <= 0) {
                holder.$(R.id.ll_imgs, LinearLayout.class).setVisibility(View.GONE);
                holder.$(R.id.tv_noImg, TextView.class).setVisibility(View.VISIBLE);
            }else {
                holder.$(R.id.tv_noImg, TextView.class).setVisibility(View.GONE);
                LinearLayout ll_imgs = holder.$(R.id.ll_imgs);
                ll_imgs.setVisibility(View.VISIBLE);
                // A recycled holder still has the thumbnails from its previous binding, so the
                // strip is cleared before new ones are added.
                ll_imgs.removeAllViews();
                // Caps the thumbnails at three; e.g. five answers give three images and one answer
                // gives one.
                int countImg = Math.min(bean.getAnswerResList().size(), 3);

                for (int i = 0; i < countImg; i++) {
                    // Final copy of the loop index so the click listener can capture this
                    // thumbnail's position.
                    final int position2 = i;
                    StuReportModel.MistakeDetailsListBean.AnswerResListBeanX answer = bean.getAnswerResList().get(i);
                    int imgWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_156);
                    int imgLeftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_30);
//手动添加条目
                    ImageView img = new ImageView(context);
                    // Square thumbnails of dimen_156 per side, each with a dimen_30 left margin.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                    lp.leftMargin = imgLeftMargin;
                    img.setScaleType(ImageView.ScaleType.CENTER);
                    ll_imgs.addView(img, lp);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> paths = new ArrayList<>();
                            for (StuReportModel.MistakeDetailsListBean.AnswerResListBeanX answerResList : bean.getAnswerResList()) {
                                // Stops at three paths to match the thumbnails shown, so the index
                                // passed to the preview points at the tapped image; e.g. tapping
                                // the third thumbnail of five answers opens index 2 of three
                                // paths.
                                if (paths.size() >= 3) {
                                    break;
                                }
                                paths.add(answerResList.getResourcePath());
                            }
                            ImagePreviewActivity.actionStart(context, position2, paths);
                        }
                    });
                    ImgLoader.INSTANCE.loadImage(answer.getResourcePath(), R.mipmap.teac_img_load_def, img);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mistakes == null ? 0 : mistakes.size();
    }

    static class StuReportViewHolder extends CachedViewHolder {

        public StuReportViewHolder(View itemView) {
            super(itemView);
        }
    }
}
