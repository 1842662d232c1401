/*
 * Lists homework entries as rows showing name, class, done count, date range and a type label, and
 * routes taps to the matching detail screen. getView reuses row views through a ViewHolder. It
 * keeps the row's HomeWorkInfo under a tag keyed by the layout id, and the row position on the
 * delete icon. Tapping a row calls openHomeWork, which branches on the type string, the isEnd flag
 * and the audience type. The result is HomeWorkDetailsActivity with a status,
 * CheckHomeworkActivity, or a web page. Tapping the delete icon only forwards the position to the
 * registered listener.
 */
package com.iflytek.homework.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.logger.EventLogUtil;
import com.iflytek.homework.R;
import com.iflytek.homework.ui.activities.CheckHomeworkActivity;
import com.iflytek.homework.ui.activities.HomeWorkDetailsActivity;

import java.util.List;

/**
 * @description 作业list Adapter
 */
@SuppressLint("ResourceAsColor")
public class HomeWorkListAdapter extends ArrayAdapter<HomeWorkInfo> {
    private final String simpleName = getClass().getSimpleName();
    int layoutRes;
    /**
     * Whether the listed homework has ended. It decides whether the undone-count column shows and
     * which screen a tap opens, and it is passed on to both activities.
     */
    boolean isEnd = false;
    private LayoutInflater inflater;
    private List<HomeWorkInfo> homeWorks;
    private Context context;
    private OnItemClickListener itemDelListener;

    public HomeWorkListAdapter(Context context, int rId, List<HomeWorkInfo> homeWorks, boolean isEnd) {
        super(context, rId, homeWorks);
        inflater = LayoutInflater.from(context);
        this.layoutRes = rId;
        this.homeWorks = homeWorks;
        this.context = context;
        this.isEnd = isEnd;
    }

    /**
     * @description 删除列表的焦点按钮回调
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemDelListener = listener;
    }

    /**
     * Only stores the flag; rows pick it up on their next getView.
     */
    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    @Override
    public int getCount() {
        // Reads the same list object handed to the constructor and to the ArrayAdapter base.
        return homeWorks.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewhld;
        if (convertView == null) {
            viewhld = new ViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            viewhld.mImgtype = (ImageView) convertView.findViewById(R.id.img_type);
            viewhld.mTxtType = (TextView) convertView.findViewById(R.id.tv_type);
            viewhld.mTxtExamName = (TextView) convertView.findViewById(R.id.tv_exam_name);
            viewhld.mTxtClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
            viewhld.mTxtCount = (TextView) convertView.findViewById(R.id.tv_count);
            viewhld.mTxtUndoCount = (TextView) convertView.findViewById(R.id.tv_undocount);
            viewhld.mTxtDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewhld.mUndoCountLayout = (LinearLayout) convertView.findViewById(R.id.undocount_layout);
            viewhld.mDelImg = (ImageView) convertView.findViewById(R.id.img_close);
            convertView.setTag(viewhld);
            // Listeners are set only when a row view is first created. They read the position and
            // HomeWorkInfo from tags, so a recycled row acts on the item it currently shows.
            viewhld.mDelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItem((Integer) view.getTag());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keyed by layoutRes because the plain tag already holds the ViewHolder.
                    HomeWorkInfo homeWorkInfo = (HomeWorkInfo) v.getTag(layoutRes);
                    openHomeWork(homeWorkInfo);
                }
            });
        } else {
            viewhld = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind, because a recycled row may have had the icon or the undone layout
        // hidden by an earlier zhuanti or exam row.
        viewhld.mDelImg.setTag(position);
        viewhld.mDelImg.setVisibility(View.VISIBLE);
        HomeWorkInfo home = homeWorks.get(position);
        convertView.setTag(layoutRes, home);
        if (null != home) {
            viewhld.mTxtExamName.setText(home.getHomeWorkName());
            viewhld.mTxtClassName.setText(home.getClassName());
            viewhld.mTxtCount.setText("" + home.getDoneCount());
            viewhld.mUndoCountLayout.setVisibility(View.VISIBLE);
            // While the homework is still running the undone column is hidden. Once it has ended,
            // the column shows doing plus undone; for example, 3 doing and 2 undone gives 5.
            if (!isEnd) {
                viewhld.mUndoCountLayout.setVisibility(View.GONE);
            } else {
                int undoCount = home.getDoingCount() + home.getUndoCount();
                viewhld.mTxtUndoCount.setText("" + undoCount);
            }
            if (null != viewhld.mTxtDate) {
                viewhld.mTxtDate.setText(context.getString(R.string.homework_time_prefix_str) + home.getBeginDate() + " — " + home.getEndDate());
            }
            // Type checks run in order and the first match wins. A type none of them knows,
            // including null, gets the after-class label.
            String type = home.getHomeWorkType();
            //纸笔作业，离线作业
            if (isOfflineType(type)) {
                bindTypeLabel(viewhld.mTxtType, viewhld.mImgtype, R.string.homework_type_zhibi_str, R.drawable.ic_kehou);
                // Offline homework overwrites the range set above with the begin date alone.
                viewhld.mTxtDate.setText(context.getString(R.string.homework_time_prefix_str) + home.getBeginDate());
            }
            // 课前作业
            else if (isVideoType(type)) {
                bindTypeLabel(viewhld.mTxtType, viewhld.mImgtype, R.string.homework_type_keqian_str, R.drawable.ic_keqian);
            }
            // 暑寒假专题，课后作业
            else if (isZhuantiType(type)) {
                bindTypeLabel(viewhld.mTxtType, viewhld.mImgtype, R.string.homework_type_summar_holiday_str, R.drawable.ic_kehou);
                viewhld.mDelImg.setVisibility(View.GONE);
            }
            //考试，个性化作业
            else if (isExamType(type)) {
                bindTypeLabel(viewhld.mTxtType, viewhld.mImgtype, R.string.homework_type_gxh_str, R.drawable.ic_gexing);
                // Exam rows hide the undone column even when isEnd is true.
                viewhld.mUndoCountLayout.setVisibility(View.GONE);
            } else {
                bindTypeLabel(viewhld.mTxtType, viewhld.mImgtype, R.string.homework_type_kehou_str, R.drawable.ic_kehou);
            }
        }
        return convertView;
    }

    /**
     * Shared by every type branch to set the label text and the icon drawable for the row.
     */
    private void bindTypeLabel(TextView typeTxt, ImageView typeImg, int txtRes, int imgRes) {
        typeTxt.setText(txtRes);
        typeImg.setBackgroundResource(imgRes);
    }

    /**
     * @description 根据状态，类型，打开相应的作业
     */
    private void openHomeWork(HomeWorkInfo home) {
        // isExamType matches only its four literal strings, so type is non-null wherever equals is
        // called on it below.
        String type = home.getHomeWorkType();
        // Exam types pick a monitoring status while running and an answer status once ended. For
        // group audiences, the custom types open a web page instead: the live supervision URL or
        // the class statistics URL.
        if (isExamType(type)) {
            //未结束--实时监督
            if (!isEnd) {
                //类型是：考后作答
                if (type.equals("after_exam_on") || type.equals("after_exam_off")) {
                    openDetailActivity(home, HomeWorkDetailsActivity.HomeWorkStatus.MONITOR_ASSIGNDETAIL.name);
                }
                // 按小组
                else if ("group".equals(home.getAudiencesType())) {
                    PlugActivator.getInstance().openWebPage(context, home.getRealTimeSuperviseUrl(), "实时监督", false);
                }
                else {
                    openDetailActivity(home, HomeWorkDetailsActivity.HomeWorkStatus.MONITOR_KNOWLEDGE.name);
                }
            }
            //结束--作答情况
            else {
                //类型是：考后作答
                if (type.equals("after_exam_on") || type.equals("after_exam_off")) {
                    openDetailActivity(home, HomeWorkDetailsActivity.HomeWorkStatus.ANSWER_ASSIGNDETAIL.name);
                }
                // 按小组
                else if ("group".equals(home.getAudiencesType())) {
                    PlugActivator.getInstance().openWebPage(context, home.getClazzStatisticsUrl(), "作答详情", false);
                } else {
                    openDetailActivity(home, HomeWorkDetailsActivity.HomeWorkStatus.ANSWER_KNOWLEDGE.name);
                }

            }

        } else if (isVideoType(type)) {// 课前作业
            openCheckHomework(home);
        } else  // 课后作业和暑寒假班的
        {
            if (home.isHasSubject()) {
                openDetailActivity(home, HomeWorkDetailsActivity.HomeWorkStatus.CHECK_CORRECT.name);
            } else {
                openCheckHomework(home);
            }
        }

    }

    // 考试 或 考试个性化分层
    private boolean isExamType(String type) {
        // Covers the two after-exam variants, which always open assignment-detail screens, and the
        // two custom variants, which go to web pages for group audiences.
        return "after_exam_on".equals(type) || "after_exam_off".equals(type)
                || "custom_off".equals(type) || "custom_on"
                .equals(type);
    }

    // 纸笔作业
    private boolean isOfflineType(String type) {
        return "jiaofu".equals(type) || "offline".equals(type)
                || "scan".equals(type);
    }

    // 课前作业
    private boolean isVideoType(String type) {
        return "video".equals(type) || "microVideo".equals(type);
    }

    // 暑寒假专题
    private boolean isZhuantiType(String type) {
        return "zhuanti".equals(type);
    }

    /**
     * @description 布置详情
     */
    private void openArrangeDetails(HomeWorkInfo home) {
        String historyUrl = home.getArrangeDetailUrl();
        PlugActivator.getInstance().openWebPage(context, historyUrl, context.getString(R.string.app_homework_assign_details_str));
    }

    /**
     * @description 跳转到作业详情
     */
    private void openDetailActivity(HomeWorkInfo homeWork, String status) {
        // Packs the homework and the ended flag under these keys; status is passed separately to
        // start.
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeworkInfo", homeWork);
        bundle.putBoolean("isEnd", isEnd);
        HomeWorkDetailsActivity.start(context, status, bundle);
    }

    private void openCheckHomework(HomeWorkInfo homeWork) {
        // Video, zhuanti and unrecognised types are all sent as "summer"; offline homework keeps
        // its own type value.
        String type = "summer";
        if (isOfflineType(homeWork.getHomeWorkType())) {
            type = homeWork.getHomeWorkType();
        }

        if (isZhuantiType(homeWork.getHomeWorkType())) {
            // The event is logged only for zhuanti homework.
            EventLogUtil.logEvent(EventLogUtil.ActionType.CHECK_ZHUANTI.getValue(), "/homework/teacher/android/check/zhuanti");
        }
        //对类型做处理，如果是离线作业类型，则类型为离线作业真实类型,即jiaofu，offline或scan
        CheckHomeworkActivity.start(context,
                homeWork.getClassId(),
                homeWork.getHomeWorkId(),
                type,
                isEnd,
                homeWork.getOpenAnswerWay(),
                homeWork.isOpenAnswer(),
                homeWork.isAllowmakeup(),
                homeWork.isIntellectCorrect(),
                homeWork.getDoneCount()
        );
    }

    private void deleteItem(int positon) {
        // Without a listener, a tap on the delete icon does nothing; the adapter itself never
        // removes the item.
        if (itemDelListener != null) {
            itemDelListener.OnItemDel(positon);
        }
    }

    public interface OnItemClickListener {
        /**
         * only del
         */
        void OnItemDel(int positon);
    }

    static class ViewHolder {
        ImageView mImgtype;
        TextView mTxtExamName;
        TextView mTxtClassName;
        TextView mTxtType;
        TextView mTxtCount;
        TextView mTxtUndoCount;
        TextView mTxtDate;
        LinearLayout mUndoCountLayout;
        ImageView mDelImg;
    }


}
