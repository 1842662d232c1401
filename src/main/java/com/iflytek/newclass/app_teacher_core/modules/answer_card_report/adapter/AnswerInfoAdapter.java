/*
 * Binds a mixed list of answer-card report rows, where each row's integer type picks both its
 * layout and how it is filled. Choice rows (types 1, 3 and 5) show a proportion bar and a student
 * list that can be expanded. Types 7 and 8 show a section title with a count. Type 10 holds a
 * nested horizontal image list. The open or closed state of each row's student list is kept on its
 * RespondenceModel, so it survives view recycling.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.RespondenceModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.CachedViewHolder;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;

import java.util.List;

public class AnswerInfoAdapter extends RecyclerView.Adapter<AnswerInfoAdapter.ComplexHolder> {

    private List<RespondenceModel> mData;
    private Context mContext;

    public AnswerInfoAdapter(Context mContext, List<RespondenceModel> mData) {
        this.mContext=mContext;
        this.mData=mData;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type drives both layout selection and the switch in onBindViewHolder, so every
        // view id read during binding must exist in the layout chosen here.
        return mData.get(position).getType();
    }

    @Override
    public ComplexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =null;
        switch (viewType){
            case 1:
                view = View.inflate(parent.getContext(), R.layout.teac_item_answercard_info_result_item, null);
                break;
            case 7:
                view = View.inflate(parent.getContext(), R.layout.teac_item_answercard_info_sub_title_item, null);
                break;
            case 8:
                view = View.inflate(parent.getContext(), R.layout.teac_item_answercard_info_sub_title_item, null);
                break;
            case 10:
                view = View.inflate(parent.getContext(), R.layout.teac_item_answercard_info_good_item, null);
                break;
            // Types 3 and 5, like any unlisted type, fall through to the same result layout as
            // type 1, which is what lets bindTopicView find its bar, count and student views for
            // them.
            default:
                view = View.inflate(parent.getContext(), R.layout.teac_item_answercard_info_result_item, null);
                break;
        }
        return new ComplexHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplexHolder holder, int position) {

        final RespondenceModel model=mData.get(position);
        int type =model.getType();
        switch (type){
            case 1: //选择题
                holder.$(R.id.iv_judge, ImageView.class).setVisibility(View.GONE);
                holder.$(R.id.tv_title, TextView.class).setVisibility(View.VISIBLE);
                holder.$(R.id.tv_title,TextView.class).setText(model.getItemTitle());
                //正确或者错误
                if(model.isCorrect()){
                    holder.$(R.id.tv_title,TextView.class).setTextColor(Color.parseColor("#05C1AE"));
                }else {
                    holder.$(R.id.tv_title,TextView.class).setTextColor(Color.parseColor("#57595D"));
                }
                //选择项数据绑定
                bindTopicView(holder,model);
                break;
            case 3: //判断题
                holder.$(R.id.iv_judge, ImageView.class).setVisibility(View.VISIBLE);
                if(model.getItemTitle().equalsIgnoreCase("A")){
                    holder.$(R.id.iv_judge, ImageView.class).setImageResource(R.mipmap.teac_item_answercard_judge_ok);
                }else{
                    holder.$(R.id.iv_judge, ImageView.class).setImageResource(R.mipmap.teac_item_answercard_judge_error);
                }
                //选择项数据绑定
                bindTopicView(holder,model);
                break;
            case 5:
                holder.$(R.id.iv_judge, ImageView.class).setVisibility(View.GONE);
                holder.$(R.id.tv_title, TextView.class).setVisibility(View.VISIBLE);
                holder.$(R.id.tv_title,TextView.class).setText(model.getItemTitle());
                holder.$(R.id.tv_title,TextView.class).setTextColor(Color.parseColor("#05C1AE"));
                //选择项数据绑定
                bindTopicView(holder,model);
                break;
            case 7: //优秀答案
                holder.$(R.id.tv_sub_result_title,TextView.class).setText("优秀答案");
                // Appends a unit suffix to the student count; types 7 and 8 differ only in their
                // title text.
                holder.$(R.id.tv_stu_num,TextView.class).setText(model.getStuNum()+"个");
                break;
            case 8: //典型错误
                holder.$(R.id.tv_sub_result_title,TextView.class).setText("典型错误");
                holder.$(R.id.tv_stu_num,TextView.class).setText(model.getStuNum()+"个");
                break;
            case 10: //优秀答案
                holder.$(R.id.tv_result_title,TextView.class).setText(model.getSubAnswerTitle());
                // Each bind installs a new horizontal layout manager and a new ImageAdapter on the
                // nested list, so a recycled holder always shows the current row's images.
                holder.$(R.id.rv_img,RecyclerView.class).setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                holder.$(R.id.rv_img,RecyclerView.class).setAdapter(new ImageAdapter(mContext,model.getImgs()));
                break;
            default:
                break;
        }
    }

    /**
     * 选择项数据绑定
     */
    private void bindTopicView(final ComplexHolder holder, final RespondenceModel model){
        //条幅总长度100
        double d=0;
        // A zero submit count gives a share of 0 and never reaches the division.
        if(model.getSubmitStuNum()==0){
            d=0;
        }else{
            // Adding d, still 0.0 at this point, makes the division floating point, so integer
            // counts do not truncate. For example, 3 of 12 students gives 0.25.
            d=(model.getStuNum())/(d+model.getSubmitStuNum());
        }
        holder.$(R.id.tv_content,TextView.class).setText(String.format("%s人/占%s",model.getStuNum(),TextFormatUtils.toPercentString(d)));
        //数据绘制
        String color="#05C1AE";
        if(!model.isCorrect()){
            color="#FF673E";
        }
        // The share is scaled to 0–100 and clamped. With 0.25 the ratio is 25, so the clip level
        // becomes 2500 of ClipDrawable's 10000 and the left quarter of the bar is coloured.
        int ratio =(int) (d*100);
        if(ratio>100){
            ratio=100;
        }
        if(ratio<0){
            ratio=0;
        }
        // A new drawable is built on every bind because its colour depends on whether this row is
        // correct.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(Color.parseColor(color)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        holder.$(R.id.v_draw,ProgressBar.class).setProgressDrawable(clipDrawable);
        clipDrawable.setLevel(ratio * 100);
        holder.$(R.id.v_draw,ProgressBar.class).setProgress(ratio);

        //展开学生名单
        holder.$(R.id.iv_open,ImageView.class).setSelected(model.isOpen());
        // The placeholder is shown when no student chose this option; otherwise the model's
        // prepared student string is used.
        String stuViewString="暂无学生~";
        if(model.getStuNum()>0){
            stuViewString=model.getStuStr();
        }
        holder.$(R.id.tv_stuView,TextView.class).setText(stuViewString);
        if(model.isOpen()){
            holder.$(R.id.tv_stuView,TextView.class).setVisibility(View.VISIBLE);
        }else{
            holder.$(R.id.tv_stuView,TextView.class).setVisibility(View.GONE);
        }

        //标题
        holder.$(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model.isOpen()){
                    holder.$(R.id.tv_stuView,TextView.class).setVisibility(View.GONE);
                    model.setOpen(false);
                }else{
                    holder.$(R.id.tv_stuView,TextView.class).setVisibility(View.VISIBLE);
                    model.setOpen(true);
                }
                holder.$(R.id.iv_open,ImageView.class).setSelected(model.isOpen());
            }
        });
    }

    @Override
    public int getItemCount() {
        return null==mData?0: mData.size();
    }

    /**
     * Adds nothing to CachedViewHolder; the adapter reads every child view through its $ lookup.
     */
    static class ComplexHolder extends CachedViewHolder{
        public ComplexHolder(View itemView) {
            super(itemView);
        }
    }

}
