/*
 * Shows a student's answer images in a RecyclerView, one row per entry of the answer list given to
 * the constructor. Each bound row loads that entry's resource path into its image through
 * ImgLoader, with teac_img_load_def as the placeholder argument. A tap opens ImagePreviewActivity
 * with every answer's path and the tapped row's position, so the preview starts at that image.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.StuReportModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.CachedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StuAnwserAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Held by reference and not copied, and getItemCount reads it directly, so later changes to
     * the caller's list only show after a RecyclerView notify call.
     */
    List<StuReportModel.AnswerResListBean> answers;

    public StuAnwserAdapter(Context context, List<StuReportModel.AnswerResListBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StuReportViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public StuReportViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(parent.getContext(), R.layout.teac_item_punchcard_answer, null);
        return new StuReportViewHolder(root);
    }

    public void bindHolder(final StuReportViewHolder holder, final int position) {
        final StuReportModel.AnswerResListBean answer = answers.get(position);
        if (answer != null) {
            ImgLoader.INSTANCE.loadImage(answer.getResourcePath(), R.mipmap.teac_img_load_def, holder.$(R.id.iv_img, ImageView.class));
        }

        // The path list is rebuilt from the whole list when the image is tapped, so the preview
        // index matches the row order; e.g. tapping row 2 of four answers opens the preview at
        // index 2 of four paths.
        holder.$(R.id.iv_img, ImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (StuReportModel.AnswerResListBean answerResList : answers) {
                    paths.add(answerResList.getResourcePath());
                }
                ImagePreviewActivity.actionStart(context, position, paths);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return answers == null ? 0 : answers.size();
    }


    static class StuReportViewHolder extends CachedViewHolder {

        public StuReportViewHolder(View itemView) {
            super(itemView);
        }
    }
}
